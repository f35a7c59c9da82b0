/*
 * Holds a section's title and its papers, set through setters; SectionNewsPapersAdapter shows the
 * title as one row followed by one row per paper.
 */
package com.telrorio.japannews.model;

import java.util.List;

/**
 * A titled section of newspapers.
 */
public class SectionNewsModel {

    private String title;
    private List<NewsPaperItem> items;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<NewsPaperItem> getItems() {
        return items;
    }

    public void setItems(List<NewsPaperItem> items) {
        this.items = items;
    }
}
