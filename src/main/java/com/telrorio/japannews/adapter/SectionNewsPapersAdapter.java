/*
 * Flattens a list of sections into one row list where each section title is followed by its
 * papers, and shows it with two view types: a text row for titles and a logo-and-title row for
 * papers. Only paper rows react to taps, passing the tapped adapter position and view to the
 * ClickListener.
 */
package com.telrorio.japannews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrorio.japannews.R;
import com.telrorio.japannews.model.NewsPaperItem;
import com.telrorio.japannews.model.SectionNewsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each section's title, then its papers with logo and title. A paper's view carries its
 * NewsPaperItem as its tag.
 */
public class SectionNewsPapersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ClickListener {
        void onItemClick(int position, View v);
    }

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_PAPER = 1;

    private final LayoutInflater inflater;
    /**
     * Section titles (String) and papers (NewsPaperItem) in the order they are shown.
     */
    private final List<Object> rows = new ArrayList<>();
    private ClickListener clickListener;

    /**
     * For sections A with papers p1, p2 and B with p3, rows becomes A, p1, p2, B, p3, five rows in
     * all.
     */
    public SectionNewsPapersAdapter(Context context, List<SectionNewsModel> sections) {
        inflater = LayoutInflater.from(context);
        for (SectionNewsModel section : sections) {
            rows.add(section.getTitle());
            rows.addAll(section.getItems());
        }
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class picks the view type, so any row that is not a NewsPaperItem is drawn as
        // a section title, whose layout must have a TextView as its root.
        return rows.get(position) instanceof NewsPaperItem ? TYPE_PAPER : TYPE_SECTION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(viewType == TYPE_PAPER ? R.layout.item_newspaper : R.layout.item_section, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Section title rows get no click listener, so taps on them are ignored.
        if (viewType == TYPE_PAPER) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, so it follows the holder after
                    // rows move.
                    clickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof NewsPaperItem) {
            NewsPaperItem item = (NewsPaperItem) row;
            // The tag lets a click handler get the paper from the view alone.
            holder.itemView.setTag(item);
            ((ImageView) holder.itemView.findViewById(R.id.logo)).setImageResource(item.getLogo());
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
        } else {
            ((TextView) holder.itemView).setText((String) row);
        }
    }
}
