/*
 * Binds each cursor row to an entry view by moving the shared cursor to the row's position before
 * reading title, date and image_url by column name, and reports the _id column as the stable item
 * id. swapCursor replaces the data wholesale and redraws all rows.
 */
package com.telrorio.japannews.adapter;

import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrorio.japannews.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * One row per entry of the cursor: its image (when images are shown), title and date. Item ids
 * are the entries' _id.
 */
public class SimpleCursorRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Cursor cursor;
    private final boolean showImages;

    public SimpleCursorRecyclerAdapter(Uri contentUri, Cursor cursor, boolean showImages) {
        this.cursor = cursor;
        this.showImages = showImages;
        // Stable ids let RecyclerView match rows across cursor swaps by their _id.
        setHasStableIds(true);
    }

    public void swapCursor(Cursor newCursor) {
        cursor = newCursor;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty cursor, such as the placeholder held before a loader delivers, gives no rows.
        return cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // The cursor's position is shared, so every read first moves it to the wanted row.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_entry, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each column read below must be in the cursor's projection, or getColumnIndexOrThrow
        // throws.
        cursor.moveToPosition(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) holder.itemView.findViewById(R.id.date)).setText(
                DateFormat.getDateTimeInstance().format(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")))));
        ImageView image = holder.itemView.findViewById(R.id.image);
        String imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
        // Visibility is set in both branches because a recycled view may still show an earlier
        // entry's image.
        if (showImages && imageUrl != null) {
            image.setVisibility(View.VISIBLE);
            Picasso.get().load(imageUrl).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }
}
