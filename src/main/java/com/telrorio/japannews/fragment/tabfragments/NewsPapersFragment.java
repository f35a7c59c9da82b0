/*
 * Builds a fixed, sectioned directory of newspapers from the parallel LOGOS, URLS and TITLES
 * arrays and shows it in a vertical RecyclerView. Each time the view is created, buildSections
 * refills the shared sections list and setUpList hands that list to a SectionNewsPapersAdapter, so
 * buildSections must run first. Tapping an entry reads the NewsPaperItem stored as the clicked
 * view's tag and opens its URL in WebViewActivity. The options menu is replaced with the
 * entry_list menu, and its items are left to the default handling.
 */
package com.telrorio.japannews.fragment.tabfragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrorio.japannews.R;
import com.telrorio.japannews.activity.WebViewActivity;
import com.telrorio.japannews.adapter.SectionNewsPapersAdapter;
import com.telrorio.japannews.model.NewsPaperItem;
import com.telrorio.japannews.model.SectionNewsModel;
import com.telrorio.japannews.utils.NewsPaperConstants;

import java.util.ArrayList;
import java.util.List;

public class NewsPapersFragment extends Fragment {

    /**
     * Replaced on every setUpList call, so each created view gets its own adapter over the same
     * sections list.
     */
    private SectionNewsPapersAdapter adapter;

    /**
     * Assigned in onCreateView before setUpList runs; setUpList called earlier would fail on a
     * null view.
     */
    RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * One list for the fragment's lifetime; buildSections clears and refills it, and the adapter
     * is given this same reference.
     */
    private List<SectionNewsModel> sections = new ArrayList<>();
    /**
     * Last tapped entry; null until the first click, and it is overwritten on every tap.
     */
    NewsPaperItem selectedItem = null;

    /**
     * Single point through which a tapped entry is opened, currently routed straight to the web
     * view.
     */
    private void openItem(NewsPaperItem item) {
        openInWebView(item);
    }

    /**
     * Produces five sections in a fixed order; the same index into LOGOS, URLS and TITLES ties one
     * paper's logo, address and title together.
     */
    private void buildSections() {
        String sectionName;
        ArrayList<NewsPaperItem> items;
        // Emptied first so that a second onCreateView, such as after the view is recreated, does
        // not append duplicate sections.
        sections.clear();
        // Each value of i from 1 to 5 hits exactly one case, and the case order is the order the
        // sections appear on screen.
        for (int i = 1; i <= 5; i++) {
            SectionNewsModel section = new SectionNewsModel();
            switch (i) {
                case 1:
                    sectionName = "General";
                    section.setTitle(sectionName);
                    items = new ArrayList<>();
                    // General uses indexes 0 to 10, eleven papers.
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[0], NewsPaperConstants.URLS[0], NewsPaperConstants.TITLES[0]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[1], NewsPaperConstants.URLS[1], NewsPaperConstants.TITLES[1]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[2], NewsPaperConstants.URLS[2], NewsPaperConstants.TITLES[2]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[3], NewsPaperConstants.URLS[3], NewsPaperConstants.TITLES[3]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[4], NewsPaperConstants.URLS[4], NewsPaperConstants.TITLES[4]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[5], NewsPaperConstants.URLS[5], NewsPaperConstants.TITLES[5]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[6], NewsPaperConstants.URLS[6], NewsPaperConstants.TITLES[6]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[7], NewsPaperConstants.URLS[7], NewsPaperConstants.TITLES[7]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[8], NewsPaperConstants.URLS[8], NewsPaperConstants.TITLES[8]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[9], NewsPaperConstants.URLS[9], NewsPaperConstants.TITLES[9]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[10], NewsPaperConstants.URLS[10], NewsPaperConstants.TITLES[10]));
                    // Items are attached before the section is added, so the adapter never sees a
                    // section without its list.
                    section.setItems(items);
                    sections.add(section);
                    break;
                case 2:
                    sectionName = "Internet";
                    section.setTitle(sectionName);
                    items = new ArrayList<>();
                    // Internet uses indexes 11 to 14, four papers; adding a paper to an earlier
                    // section would shift every index from here on.
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[11], NewsPaperConstants.URLS[11], NewsPaperConstants.TITLES[11]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[12], NewsPaperConstants.URLS[12], NewsPaperConstants.TITLES[12]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[13], NewsPaperConstants.URLS[13], NewsPaperConstants.TITLES[13]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[14], NewsPaperConstants.URLS[14], NewsPaperConstants.TITLES[14]));
                    section.setItems(items);
                    sections.add(section);
                    break;
                case 3:
                    sectionName = "Broadcast";
                    section.setTitle(sectionName);
                    items = new ArrayList<>();
                    // Broadcast uses indexes 15 to 21, seven papers.
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[15], NewsPaperConstants.URLS[15], NewsPaperConstants.TITLES[15]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[16], NewsPaperConstants.URLS[16], NewsPaperConstants.TITLES[16]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[17], NewsPaperConstants.URLS[17], NewsPaperConstants.TITLES[17]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[18], NewsPaperConstants.URLS[18], NewsPaperConstants.TITLES[18]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[19], NewsPaperConstants.URLS[19], NewsPaperConstants.TITLES[19]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[20], NewsPaperConstants.URLS[20], NewsPaperConstants.TITLES[20]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[21], NewsPaperConstants.URLS[21], NewsPaperConstants.TITLES[21]));
                    section.setItems(items);
                    sections.add(section);
                    break;
                case 4:
                    sectionName = "Regional";
                    section.setTitle(sectionName);
                    items = new ArrayList<>();
                    // Regional uses indexes 22 to 64, forty-three papers, the largest section.
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[22], NewsPaperConstants.URLS[22], NewsPaperConstants.TITLES[22]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[23], NewsPaperConstants.URLS[23], NewsPaperConstants.TITLES[23]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[24], NewsPaperConstants.URLS[24], NewsPaperConstants.TITLES[24]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[25], NewsPaperConstants.URLS[25], NewsPaperConstants.TITLES[25]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[26], NewsPaperConstants.URLS[26], NewsPaperConstants.TITLES[26]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[27], NewsPaperConstants.URLS[27], NewsPaperConstants.TITLES[27]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[28], NewsPaperConstants.URLS[28], NewsPaperConstants.TITLES[28]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[29], NewsPaperConstants.URLS[29], NewsPaperConstants.TITLES[29]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[30], NewsPaperConstants.URLS[30], NewsPaperConstants.TITLES[30]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[31], NewsPaperConstants.URLS[31], NewsPaperConstants.TITLES[31]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[32], NewsPaperConstants.URLS[32], NewsPaperConstants.TITLES[32]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[33], NewsPaperConstants.URLS[33], NewsPaperConstants.TITLES[33]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[34], NewsPaperConstants.URLS[34], NewsPaperConstants.TITLES[34]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[35], NewsPaperConstants.URLS[35], NewsPaperConstants.TITLES[35]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[36], NewsPaperConstants.URLS[36], NewsPaperConstants.TITLES[36]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[37], NewsPaperConstants.URLS[37], NewsPaperConstants.TITLES[37]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[38], NewsPaperConstants.URLS[38], NewsPaperConstants.TITLES[38]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[39], NewsPaperConstants.URLS[39], NewsPaperConstants.TITLES[39]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[40], NewsPaperConstants.URLS[40], NewsPaperConstants.TITLES[40]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[41], NewsPaperConstants.URLS[41], NewsPaperConstants.TITLES[41]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[42], NewsPaperConstants.URLS[42], NewsPaperConstants.TITLES[42]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[43], NewsPaperConstants.URLS[43], NewsPaperConstants.TITLES[43]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[44], NewsPaperConstants.URLS[44], NewsPaperConstants.TITLES[44]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[45], NewsPaperConstants.URLS[45], NewsPaperConstants.TITLES[45]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[46], NewsPaperConstants.URLS[46], NewsPaperConstants.TITLES[46]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[47], NewsPaperConstants.URLS[47], NewsPaperConstants.TITLES[47]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[48], NewsPaperConstants.URLS[48], NewsPaperConstants.TITLES[48]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[49], NewsPaperConstants.URLS[49], NewsPaperConstants.TITLES[49]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[50], NewsPaperConstants.URLS[50], NewsPaperConstants.TITLES[50]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[51], NewsPaperConstants.URLS[51], NewsPaperConstants.TITLES[51]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[52], NewsPaperConstants.URLS[52], NewsPaperConstants.TITLES[52]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[53], NewsPaperConstants.URLS[53], NewsPaperConstants.TITLES[53]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[54], NewsPaperConstants.URLS[54], NewsPaperConstants.TITLES[54]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[55], NewsPaperConstants.URLS[55], NewsPaperConstants.TITLES[55]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[56], NewsPaperConstants.URLS[56], NewsPaperConstants.TITLES[56]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[57], NewsPaperConstants.URLS[57], NewsPaperConstants.TITLES[57]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[58], NewsPaperConstants.URLS[58], NewsPaperConstants.TITLES[58]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[59], NewsPaperConstants.URLS[59], NewsPaperConstants.TITLES[59]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[60], NewsPaperConstants.URLS[60], NewsPaperConstants.TITLES[60]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[61], NewsPaperConstants.URLS[61], NewsPaperConstants.TITLES[61]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[62], NewsPaperConstants.URLS[62], NewsPaperConstants.TITLES[62]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[63], NewsPaperConstants.URLS[63], NewsPaperConstants.TITLES[63]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[64], NewsPaperConstants.URLS[64], NewsPaperConstants.TITLES[64]));
                    section.setItems(items);
                    sections.add(section);
                    break;
                case 5:
                    sectionName = "Sports";
                    section.setTitle(sectionName);
                    items = new ArrayList<>();
                    // Sports uses indexes 65 to 67, three papers; since 67 is the highest index
                    // read, each of the three arrays needs at least 68 elements or this throws
                    // ArrayIndexOutOfBoundsException.
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[65], NewsPaperConstants.URLS[65], NewsPaperConstants.TITLES[65]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[66], NewsPaperConstants.URLS[66], NewsPaperConstants.TITLES[66]));
                    items.add(new NewsPaperItem(NewsPaperConstants.LOGOS[67], NewsPaperConstants.URLS[67], NewsPaperConstants.TITLES[67]));
                    section.setItems(items);
                    sections.add(section);
                    break;
            }
        }
    }

    /**
     * Wires the list: adapter over the sections, a vertical non-reversed linear layout, and a
     * click listener that opens the tapped paper.
     */
    private void setUpList() {
        adapter = new SectionNewsPapersAdapter(getActivity(), sections);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);


        // The list's size does not depend on its content, which lets RecyclerView skip a full
        // relayout when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);

        // The position argument is not used; the tapped paper comes from the view itself.
        adapter.setClickListener(new SectionNewsPapersAdapter.ClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The cast requires the adapter to have stored a NewsPaperItem as the clicked
                // view's tag; any other tag throws ClassCastException.
                selectedItem = (NewsPaperItem) v.getTag();
                openItem(selectedItem);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: recyclerView must be found before setUpList uses it, and sections must be
        // built before the adapter receives them.
        View view = inflater.inflate(R.layout.fragment_newspaper, container, false);
        recyclerView = view.findViewById(R.id.rv_newspapers);
        buildSections();
        setUpList();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu ids are handled here, so every item falls through to the default handling.
        switch (item.getItemId()) {

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts WebViewActivity with the paper's URL and title as extras keyed url and title.
     */
    private void openInWebView(NewsPaperItem item) {

        Intent i = new Intent(getActivity(), WebViewActivity.class);
        // set the url that will open in a webviewer
        i.putExtra("url", item.getUrl());
        i.putExtra("title", item.getTitle());
        // Transcoding is passed as false, so the page is requested as is.
        i.putExtra("transcode", false);
        startActivity(i);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so the entry_list items replace, and do not add to, items already in the
        // menu.
        menu.clear();
        inflater.inflate(R.menu.entry_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Unlike MoviesFragment, this fragment needs nothing from its host, so attaching only calls
     * the default.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
