/*
 * Plays one video full screen, through the YouTube player when the PLAYLIST_TYPE extra is
 * "youtube" and through a WebView otherwise, with a one-row playlist beneath it. onCreate reads
 * the intent extras into videoId and, through syncPlayList, videoType, then starts the player.
 * onInitializationSuccess cues the video or loads it as a URL, then applies the orientation layout
 * through setScreen. Row clicks and orientation changes reuse the same two fields. No ad SDK is
 * called here: setScreen only shows or hides the two ad containers.
 */
package com.pelvavio.actionhollywoodmovie.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.PlayListAdapter;
import com.pelvavio.actionhollywoodmovie.api.Constant;
import com.pelvavio.actionhollywoodmovie.listener.RecyclerItemClickListener;
import com.pelvavio.actionhollywoodmovie.model.PlayListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for YouTube player initialization; onClick is an empty View.OnClickListener
 * implementation.
 */
public class PlayVideoActivity1 extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener {

    private LinearLayout adContainer1, adContainer2;

    private IronSourceBannerLayout mIronSourceBannerLayout1;

    private IronSourceBannerLayout mIronSourceBannerLayout2;

    private AsyncHttpClient asyncHttpClient;
    private Gson gson = new Gson();
    private RecyclerView recyclerView;
    private PlayListAdapter mAdapter;
    private List<PlayListItem> playList;
    private PlayListItem playListItem;
    /**
     * Only the exact value "youtube" picks the player; this starting empty string and any other
     * type pick the WebView.
     */
    private String videoType = "";
    /**
     * Read from PLAYLIST_ID; serves as the YouTube id or as the URL loaded in the WebView.
     */
    private String videoId = "";

    private WebView webView;

    YouTubePlayerView youTubePlayerView;

    private YouTubePlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects feature requests once content has
        // been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playvideo);

        adContainer1 = findViewById(R.id.adContainer1);
        adContainer2 = findViewById(R.id.adContainer2);


        recyclerView = findViewById(R.id.fra_property_recycleview);
        webView = findViewById(R.id.webView);

        asyncHttpClient = new AsyncHttpClient();

        playList = new ArrayList<>();
        // The adapter shares the playList object, so rows added in syncPlayList show after
        // notifyDataSetChanged.
        mAdapter = new PlayListAdapter(PlayVideoActivity1.this, playList);

        // This client is overwritten a few lines on, so MyBrowser does not handle navigation.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        enableSettingWebView();

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // mPlayer stays null until onInitializationSuccess. If initialization fails, the failure
        // callback says so, and later YouTube calls leave the player alone.
        youTubePlayerView.initialize(Constant.API_YOUTUBE_KEY, this);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        final Intent intent = getIntent();
        videoId = intent.getStringExtra("PLAYLIST_ID");
        String videoTitle = intent.getStringExtra("PLAYLIST_NAME");
        String videoImage = intent.getStringExtra("PLAYLIST_IMAGE");
        String videosType = intent.getStringExtra("PLAYLIST_TYPE");

        // Sets videoType before the click handler or the player callback reads it, and adds the
        // one starting row.
        syncPlayList(videoId, videoTitle, videoImage, videosType);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PlayVideoActivity1.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reads the List tag on the row's name view: index 0 as the title and index 1 as
                // the id or URL.
                String title = (String) ((List) view.findViewById(R.id.name).getTag()).get(0);
                String videoId = (String) ((List) view.findViewById(R.id.name).getTag()).get(1);
                // The branch follows the screen's videoType, not the clicked row, so every row
                // goes through the same path.
                if (videoType.equals("youtube")) {
                    playYoutube(title, videoId);
                } else {
                    loadURL(title, videoId);
                }
            }
        }));
    }

    private void enableSettingWebView() {

        // DOM storage is turned on, and UTF-8 becomes the encoding for pages that declare none.
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // set zoom control
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setLoadWithOverviewMode(true);

        // Sets a fixed user agent in place of the WebView default.
        webView.getSettings().setUserAgentString("Android WebView");
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Shows the WebView, hides the player and anchors adContainer1 below the WebView before
     * loading url.
     */
    private void loadURL(String title, String url) {


        ((RelativeLayout.LayoutParams) adContainer1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.webView);
        webView.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * Only cues the video, once mPlayer is set.
     */
    public void playYoutube(String title, String youtubeId) {

        ((RelativeLayout.LayoutParams) adContainer1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.youtube_player_view);
        webView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        System.out.println("youtubeId: " + youtubeId);
        if (mPlayer != null) mPlayer.cueVideo(youtubeId);
    }

    /**
     * The YouTube path only toggles the player's fullscreen mode; the web path swaps in fresh
     * layout params, full size in landscape and R.dimen.video_height tall in portrait, which also
     * drops any layout rules the WebView had. Other orientations change nothing.
     */
    private void setScreen(Configuration newConfig) {
        // Landscape hides the ads and fills the screen; portrait restores them

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                adContainer1.setVisibility(View.GONE);
                adContainer2.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                if (videoType.equals("youtube")) {
                    if (mPlayer != null) mPlayer.setFullscreen(true);
                } else {
                    webView.setLayoutParams(params);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:

                adContainer1.setVisibility(View.VISIBLE);
                adContainer2.setVisibility(View.VISIBLE);


                // getDimension returns density-scaled pixels as a float; the cast truncates, so
                // 180.5 becomes 180.
                int height = (int) getResources().getDimension(R.dimen.video_height);
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                if (videoType.equals("youtube")) {
                    if (mPlayer != null) mPlayer.setFullscreen(false);
                } else {
                    webView.setLayoutParams(params1);
                }
                break;
            default:
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //Screen orientation changed: set the correct screen mode
        super.onConfigurationChanged(newConfig);
        // Only the orientation in the new configuration is used.
        setScreen(newConfig);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // mPlayer is only ever assigned a non-null player.
        if (player == null) return;
        mPlayer = player;
        // On the web path the URL load also waits for this callback, so it depends on successful
        // player initialization.
        if (videoType.equals("youtube")) {
            mPlayer.cueVideo(videoId);
        } else {
            loadURL(playListItem.getTitle(), videoId);
        }
        // Applies the layout for the orientation already in effect, since any earlier
        // configuration change found mPlayer null and skipped fullscreen.
        setScreen(getResources().getConfiguration());
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Failure is only shown as a toast; mPlayer stays null, so the null-checked player calls
        // do nothing afterwards.
        Toast.makeText(this, "YouTube player failed to initialize: " + result, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the type and builds the lone playlist entry, passing videoId as the first and third
     * constructor arguments and videoImage as the fourth and fifth; onCreate is the only caller.
     */
    private void syncPlayList(final String videoId, final String videoTitle, final String videoImage, String videoType) {

        this.videoType = videoType;

        System.out.println("playlist_videoId: " + videoId);
        System.out.println("playlist_video_url: " + videoId);

        playListItem = new PlayListItem(videoId, videoTitle, videoId, videoImage, videoImage);
        playList.add(playListItem);

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
