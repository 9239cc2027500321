package com.pelvavio.actionhollywoodmovie.api;

/**
 * Keys and YouTube Data API v3 addresses. The keys are placeholders to be replaced with real ones.
 * The API's base address is the system property "api.youtube.base", so that a run or a test can
 * point the app at a local stand-in server.
 */
public class Constant {

    public static final String TAG = "ActionHollywoodMovie";

    public static final String APP_KEY = "IRONSOURCE_APP_KEY";

    public static final String FALLBACK_USER_ID = "userId";

    public static final String API_YOUTUBE_KEY = "YOUTUBE_API_KEY";

    /**
     * Read once, when Constant is first loaded, so the property must be set before then; AppTest
     * sets it in a static block. Without it, requests go to the public API.
     */
    public static final String API_YOUTUBE_BASE = System.getProperty("api.youtube.base", "https://www.googleapis.com");

    /** The app's playlist; %s takes the order, then the page token. */
    public static final String API_YOUTUBE_PLAYLIST = API_YOUTUBE_BASE
            + "/youtube/v3/playlistItems?part=snippet&maxResults=10&playlistId=PLaHmKx1Qe0ActionMovies"
            + "&key=" + API_YOUTUBE_KEY + "&order=%s&pageToken=%s";

    /** %s takes the search term, the order and the page token. */
    public static final String API_YOUTUBE_SEARCH = API_YOUTUBE_BASE
            + "/youtube/v3/search?part=snippet&type=video&maxResults=10"
            + "&key=" + API_YOUTUBE_KEY + "&q=%s&order=%s&pageToken=%s";

    /**
     * The order value for the playlist address's first %s or the search address's second %s.
     */
    public static final String API_YOUTUBE_ORDER_BY_DATE = "date";

    public static final String API_YOUTUBE_ORDER_BY_VIEW = "viewCount";
}
