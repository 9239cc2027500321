package com.pelvavio.actionhollywoodmovie.model;

/**
 * One row of the player's playlist: a title and the YouTube id or web address to play.
 */
public class PlayListItem {

    private String title;
    private String url;

    /**
     * Only title and url are stored, the two values the row's tag carries.
     */
    public PlayListItem(String id, String title, String url, String image, String thumbnail) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
