/*
 * Checks the Newspapers tab's sections and paper counts, and that tapping a paper opens
 * WebViewActivity on its home page with its title.
 */
package com.telrorio.japannews.fragment.tabfragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrorio.japannews.Launch;
import com.telrorio.japannews.R;
import com.telrorio.japannews.activity.MainActivity;
import com.telrorio.japannews.activity.WebViewActivity;
import com.telrorio.japannews.model.NewsPaperItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsPapersFragmentTest {

    @Test
    public void listsSectionsAndOpensAPaper() {
        MainActivity activity = Launch.start();
        RecyclerView list = activity.findViewById(R.id.rv_newspapers);
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder shown = new StringBuilder();
        int papers = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position counts every row, not only those
            // laid out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            // Paper rows carry their NewsPaperItem as tag; any other row is a section title.
            if (holder.itemView.getTag() instanceof NewsPaperItem) {
                papers++;
            } else {
                // Each title after the first is preceded by the count of papers since the previous
                // title; the last count is appended after the loop.
                shown.append(i == 0 ? "" : " " + papers + ", ").append(((TextView) holder.itemView).getText());
                papers = 0;
            }
        }
        shown.append(' ').append(papers);
        assertEquals("General 11, Internet 4, Broadcast 7, Regional 43, Sports 3", shown.toString());

        // With the list at its top, child 0 is the first section's title, so child 2 is that
        // section's second paper.
        list.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.yomiuri.co.jp/", intent.getStringExtra("url"));
        assertEquals("The Yomiuri Shimbun", intent.getStringExtra("title"));

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // WebViewActivity sets the WebView as its content view, so it is the content frame's only
        // child.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.yomiuri.co.jp/", shadowOf(webView).getLastLoadedUrl());
        assertEquals("The Yomiuri Shimbun", page.getTitle());
    }
}
