package com.telrorio.japannews.model;

/**
 * One newspaper site: its logo drawable, home page and title.
 */
public class NewsPaperItem {

    private final int logo;
    private final String url;
    private final String title;

    public NewsPaperItem(int logo, String url, String title) {
        this.logo = logo;
        this.url = url;
        this.title = title;
    }

    public int getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
