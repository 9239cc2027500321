/*
 * Gson model of a YouTube list response. Gson fills the private fields by reflection from JSON
 * keys of the same name, so the field names must match the API's keys. A key missing from the JSON
 * leaves its field null; for example, nextPageToken is null on the last page.
 */
package com.pelvavio.actionhollywoodmovie.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Gson model of a YouTube Data API list response: the next page's token and each item's snippet.
 */
public class Youtube {

    private String nextPageToken;
    private List<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public List<Item> getItems() {
        return items;
    }

    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private ResourceId resourceId;
        /**
         * Thumbnails are kept as a raw JsonObject, so any set of size keys parses and the caller
         * picks the size it wants.
         */
        private JsonObject thumbnails;

        public String getTitle() {
            return title;
        }

        public ResourceId getResourceId() {
            return resourceId;
        }

        public JsonObject getThumbnails() {
            return thumbnails;
        }
    }

    public static class ResourceId {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}
