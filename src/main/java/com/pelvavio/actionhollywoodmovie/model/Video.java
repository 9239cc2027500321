package com.pelvavio.actionhollywoodmovie.model;

/**
 * One video of a list. The lists fill only the id, title, image and type.
 */
public class Video {

    private String id;
    private String title;
    private String image;
    private String type;

    /**
     * Twelve String parameters, so swapped arguments still compile. id, title, image and type are
     * arguments 1, 3, 5 and 7.
     */
    public Video(String id, String categoryId, String title, String description, String image, String thumbnail,
                 String type, String url, String duration, String views, String date, String status) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
