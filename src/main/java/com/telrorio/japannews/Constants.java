package com.telrorio.japannews;

import android.database.Cursor;
import android.database.MatrixCursor;

public final class Constants {

    /**
     * Held by the adapters while no loader has handed them a cursor.
     */
    public static final Cursor EMPTY_CURSOR = new MatrixCursor(new String[] { "_id" });
}
