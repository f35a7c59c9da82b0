/*
 * Callback a host implements to receive a tapped entry's position, id and URI.
 */
package com.telrorio.japannews.fragment.tabfragments;

import android.net.Uri;

public interface OnNewsItemSelectedListener {
    public void onNewsItemSelected(int position, long id, Uri contentUri);
}
