/*
 * Shows a paged list of playlist videos in a RecyclerView. onCreateView builds the adapter over
 * the shared albumList, requests the first page with an empty token, and adds a scroll listener
 * that asks for the next page once the end of the list is visible. syncData fetches a page
 * asynchronously, parses the JSON with Gson, keeps the next-page token, appends the kept entries
 * and refreshes the adapter. The loading flag and nextPage are shared by the listener and the
 * response handlers, so scrolling starts at most one request at a time and stops once the token is
 * null.
 */
package com.pelvavio.actionhollywoodmovie.view.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.VideoAdapter;
import com.pelvavio.actionhollywoodmovie.api.Constant;
import com.pelvavio.actionhollywoodmovie.model.Video;
import com.pelvavio.actionhollywoodmovie.model.Youtube;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class PopularTabFragment extends Fragment {
    public static final String TITLE = "Popular";

    public static PopularTabFragment newInstance() {
        return new PopularTabFragment();
    }

    private ProgressWheel progressWheel;
    private RecyclerView recyclerViewAuto;
    private VideoAdapter adapter;
    private List<Video> albumList;
    private AsyncHttpClient asyncHttpClient;


    /**
     * Starts true so scrolling cannot trigger a second request before the first page arrives;
     * onSuccess and onFailure clear it.
     */
    private boolean loading = true;
    private int pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0, indexPage = 0;
    /**
     * Empty for the first request, then the token from the latest successful response; once that
     * is null, the scroll listener stops requesting pages.
     */
    private String nextPage = "";
    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tab_fragment_popular, container, false);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        recyclerViewAuto = rootView.findViewById(R.id.tab_fragment_popular_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        albumList = new ArrayList<>();
        // The adapter is given this same list object, so items appended in onSuccess appear after
        // notifyDataSetChanged.
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);
        nextPage = "";
        syncData(nextPage);
        recyclerViewAuto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) { //check for scroll down
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // The cast throws ClassCastException if the RecyclerView uses any other layout
                    // manager.
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                    if (!loading && nextPage != null) {
                        // Example: with 10 children on screen, the first at position 40, and 50
                        // items in total, 10 + 40 >= 50, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set before the request so that later scroll events cannot send the
                            // same page again while it is in flight.
                            loading = true;
                            syncData(nextPage);
                        }
                    }
                }
            }
        });
        return rootView;
    }

    private void syncData(String pageToken) {
        // The page token goes into the playlist URL template along with the view-order constant.
        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST, Constant.API_YOUTUBE_ORDER_BY_VIEW, pageToken);
        System.out.println("playlist_name: " + playlistUrl);
        asyncHttpClient.get(getContext(), playlistUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressWheel.stopSpinning();
                // The body is decoded with the platform default charset before Gson parses it.
                Youtube youtube = gson.fromJson(new String(responseBody), Youtube.class);
                // Saved before filtering, so the next request goes on from this page even if every
                // item here is skipped.
                nextPage = youtube.getNextPageToken();
                for (int i = 0; i < youtube.getItems().size(); i++) {
                    // skip private and deleted videos
                    if (!youtube.getItems().get(i).getSnippet().getTitle().toLowerCase().contains("private video") &&
                            !youtube.getItems().get(i).getSnippet().getTitle().toLowerCase().contains("deleted video")) {
                        String videoId = youtube.getItems().get(i).getSnippet().getResourceId().getVideoId();
                        String playlist_name = youtube.getItems().get(i).getSnippet().getTitle();
                        String playlist_thumnail = "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";

                        System.out.println("playlist_pid: " + videoId);
                        // Fields this response does not supply are passed as empty strings.
                        albumList.add(new Video(videoId, "", playlist_name, "", playlist_thumnail, "",
                                "youtube", "", "", "", "", ""));
                    }
                }
                loading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // nextPage is left as it was, so the next downward scroll at the end of the list
                // retries the same page.
                progressWheel.stopSpinning();
                loading = false;
            }
        });
    }
}
