/*
 * Puts one shared click listener on every row view a RecyclerView attaches, and turns each tap
 * into a call on the registered OnItemClickListener with the row's adapter position and item id.
 */
package com.telrorio.japannews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands taps on a RecyclerView's rows to one listener, with the row's position and item id.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position, long id);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
            // setOnItemClickListener must have been called before the first tap reaches this line.
            onItemClickListener.onItemClick(recyclerView, view, holder.getAdapterPosition(), holder.getItemId());
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Rows get the listener as they attach, so views created or recycled later are covered
        // without the adapter's help.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(onClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Each call builds a new instance that adds its own attach listener to the view.
     */
    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }
}
