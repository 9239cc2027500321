/*
 * Plays one video full screen, through the YouTube player when the PLAYLIST_TYPE extra is
 * "youtube" and through a WebView otherwise, and shows ad banners and an interstitial around it.
 * onCreate reads the intent extras, puts a single row in the RecyclerView list and starts the
 * player. onInitializationSuccess then cues the video or loads it as a URL and applies the
 * orientation layout. videoType and videoId are shared by the row click handler, setScreen and
 * that callback. Ad setup waits for a background advertiser-id lookup, then attaches the
 * interstitial listener and two banners.
 */
package com.pelvavio.actionhollywoodmovie.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.loopj.android.http.AsyncHttpClient;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.PlayListAdapter;
import com.pelvavio.actionhollywoodmovie.api.Constant;
import com.pelvavio.actionhollywoodmovie.listener.RecyclerItemClickListener;
import com.pelvavio.actionhollywoodmovie.model.PlayListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Registered as the YouTube initialization listener in onCreate and as the interstitial listener
 * in initIronSource; onClick is an empty implementation of View.OnClickListener.
 */
public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener, View.OnClickListener,
        InterstitialListener {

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
     * Set from the PLAYLIST_TYPE extra in syncPlayList; only the exact string "youtube" selects
     * the player, and every other value, including this starting empty string, selects the WebView
     * path.
     */
    private String videoType = "";
    /**
     * Holds the PLAYLIST_ID extra, used as a YouTube video id on the player path and as the URL
     * given to the WebView on the other path.
     */
    private String videoId = "";

    private WebView webView;

    YouTubePlayerView youTubePlayerView;

    private YouTubePlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting one after content is
        // set makes Android throw.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_playvideo);

        adContainer1 = findViewById(R.id.adContainer1);
        adContainer2 = findViewById(R.id.adContainer2);

        // The ad containers are looked up first because the setup this starts later adds banners
        // into them.
        startIronSourceInitTask();

        IronSource.shouldTrackNetworkState(this, true);

        recyclerView = findViewById(R.id.fra_property_recycleview);
        webView = findViewById(R.id.webView);

        asyncHttpClient = new AsyncHttpClient();

        playList = new ArrayList<>();
        // The adapter is built on the same list object that syncPlayList appends to, so
        // notifyDataSetChanged there is enough to show the new row.
        mAdapter = new PlayListAdapter(PlayVideoActivity.this, playList);

        // The client set below is replaced a few lines on, so shouldOverrideUrlLoading in
        // MyBrowser never runs here.
        webView.setWebViewClient(new MyBrowser());
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);

        enableSettingWebView();

        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Initialization is asynchronous. mPlayer stays null until onInitializationSuccess runs,
        // and playYoutube and setScreen leave the player alone before then.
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

        // Runs after the adapter is attached, so its one row appears at once, and it sets
        // videoType before any click or the player callback reads it.
        syncPlayList(videoId, videoTitle, videoImage, videosType);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PlayVideoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The row's name view carries a List tag; element 0 is read as the title and
                // element 1 as the video id or URL, and both casts assume String elements.
                String title = (String) ((List) view.findViewById(R.id.name).getTag()).get(0);
                String videoId = (String) ((List) view.findViewById(R.id.name).getTag()).get(1);
                // The choice uses the screen-wide videoType, not anything from the clicked row, so
                // every row plays through the same path as the item that opened the screen.
                if (videoType.equals("youtube")) {
                    playYoutube(title, videoId);
                } else {
                    loadURL(title, videoId);
                }
            }
        }));
    }

    private void enableSettingWebView() {

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // set zoom control
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setLoadWithOverviewMode(true);

        // Replaces the whole default user agent with this fixed string rather than appending to
        // it.
        webView.getSettings().setUserAgentString("Android WebView");
        // Multiple windows are allowed, while the next line stops scripts from opening them
        // automatically.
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
     * Switches to the web path: adContainer1 is anchored below the WebView, the WebView is shown
     * and the player hidden, then url is loaded.
     */
    private void loadURL(String title, String url) {


        ((RelativeLayout.LayoutParams) adContainer1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.webView);
        webView.setVisibility(View.VISIBLE);
        youTubePlayerView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /**
     * The mirror of loadURL. It cues the video without playing it, once mPlayer is initialized.
     */
    public void playYoutube(String title, String youtubeId) {

        ((RelativeLayout.LayoutParams) adContainer1.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.youtube_player_view);
        webView.setVisibility(View.GONE);
        youTubePlayerView.setVisibility(View.VISIBLE);
        System.out.println("youtubeId: " + youtubeId);
        if (mPlayer != null) mPlayer.cueVideo(youtubeId);
    }

    /**
     * On the YouTube path only the player's fullscreen mode is toggled and the WebView is left
     * alone; on the web path the WebView's layout params are replaced, MATCH_PARENT both ways in
     * landscape and MATCH_PARENT wide by R.dimen.video_height tall in portrait. Any other
     * orientation value reaches the empty default and changes nothing.
     */
    private void setScreen(Configuration newConfig) {
        // Landscape hides the ads and fills the screen; portrait restores them

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:

                adContainer1.setVisibility(View.GONE);
                adContainer2.setVisibility(View.GONE);

                // A new params object carries no positioning rules, so any rules the layout gave
                // the WebView are replaced along with its size.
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


                // getDimension already converts to pixels for the screen density and returns a
                // float; the cast drops the fraction, so 240.75 px becomes 240.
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
        // Activity requires the super call; setScreen then reacts to the orientation in the new
        // configuration.
        setScreen(newConfig);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // Keeps mPlayer from ever being assigned a null player.
        if (player == null) return;
        mPlayer = player;
        // For non-YouTube types the WebView load also happens here, so on that path the first
        // video loads only after the YouTube player has initialized successfully.
        if (videoType.equals("youtube")) {
            mPlayer.cueVideo(videoId);
        } else {
            loadURL(playListItem.getTitle(), videoId);
        }
        // Applies the current orientation once the player exists, because a configuration change
        // that happened earlier skipped setFullscreen on the null player.
        setScreen(getResources().getConfiguration());
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Only a toast reports the failure; mPlayer stays null, so later null-checked player calls
        // do nothing.
        Toast.makeText(this, "YouTube player failed to initialize: " + result, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInterstitialAdReady() {

        // Coin flip: when the SDK reports an interstitial ready, it is shown on about half of
        // these callbacks and not shown on the rest.
        boolean randomBoolean = new Random().nextBoolean();

        System.out.println("IronSource.isInterstitialReady(): " + IronSource.isInterstitialReady());

        if (IronSource.isInterstitialReady() && randomBoolean) {
            IronSource.showInterstitial();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    /**
     * Keeps the type for later branching and builds the playlist entry, passing videoId as the
     * first and third constructor arguments and videoImage as the fourth and fifth; onCreate is
     * its only caller, so the list holds this one entry.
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

    //IronSource Start
    private void startIronSourceInitTask() {
        // getAdvertiserId runs on a background thread; onPostExecute returns to the main thread,
        // so SDK init and the banner views it adds happen there.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return IronSource.getAdvertiserId(PlayVideoActivity.this);
            }

            @Override
            protected void onPostExecute(String s) {
                // TextUtils.isEmpty is true for both null and "", so either result falls back to
                // Constant.FALLBACK_USER_ID.
                String userId = TextUtils.isEmpty(s) ? Constant.FALLBACK_USER_ID : s;
                initIronSource(Constant.APP_KEY, userId);

            }
        }.execute();
    }

    private void initIronSource(String appKey, String userId) {

        // The listener and user id are set before init, and the interstitial load comes after it,
        // so onInterstitialAdReady reaches this activity.
        IronSource.setInterstitialListener(this);

        IronSource.setUserId(userId);
        IronSource.init(this, appKey);

        IronSource.loadInterstitial();

        // Each call creates its own banner and inserts it into the given container.
        createAndloadBanner(adContainer2, mIronSourceBannerLayout2);
        createAndloadBanner(adContainer1, mIronSourceBannerLayout1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the SDK follow the activity's foreground state.
        IronSource.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    /**
     * Creates a BANNER-size layout, adds it as the first child of adContainer filling the
     * container, attaches a listener and requests an ad. The container is made visible only when
     * onBannerAdLoaded fires; load failures and the other events are only logged. If createBanner
     * returns null, nothing is loaded and a toast is shown.
     */
    private void createAndloadBanner(final LinearLayout adContainer, IronSourceBannerLayout mIronSourceBannerLayout) {
        mIronSourceBannerLayout = IronSource.createBanner(this, ISBannerSize.BANNER);

        if (mIronSourceBannerLayout != null) {
            adContainer.addView(mIronSourceBannerLayout, 0, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));

            // set the banner listener
            mIronSourceBannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    Log.d(Constant.TAG, "onBannerAdLoaded");
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Log.d(Constant.TAG, "onBannerAdLoadFailed " + error);
                }

                @Override
                public void onBannerAdClicked() {

                    Log.d(Constant.TAG, "onBannerAdClicked");
                }

                @Override
                public void onBannerAdScreenPresented() {
                    Log.d(Constant.TAG, "onBannerAdScreenPresented");
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Log.d(Constant.TAG, "onBannerAdScreenDismissed");
                }

                @Override
                public void onBannerAdLeftApplication() {
                    Log.d(Constant.TAG, "onBannerAdLeftApplication");
                }
            });
            IronSource.loadBanner(mIronSourceBannerLayout);

        } else {
            Toast.makeText(this, "IronSource.createBanner returned null", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Destroys the banner through the SDK first, then removes its view from the container when a
     * container is given.
     */
    private void destroyAndDetachBanner(LinearLayout adContainer, IronSourceBannerLayout mIronSourceBannerLayout) {
        IronSource.destroyBanner(mIronSourceBannerLayout);
        if (adContainer != null) {
            adContainer.removeView(mIronSourceBannerLayout);
        }
    }

}
