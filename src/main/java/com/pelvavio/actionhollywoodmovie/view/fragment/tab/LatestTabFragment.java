/*
 * Shows the videos of a YouTube playlist in a tab, one page at a time, as the user scrolls.
 * onCreateView sets up a list shared with the adapter, asks for the first page with an empty
 * token, and adds a scroll listener that asks for the next stored token when the end of the list
 * is reached. The loading flag stays set from the start of a request until its callback, so one
 * request is in flight at a time. Unlike the home screen, it needs no listener from the host.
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

public class LatestTabFragment extends Fragment {

    public static final String TITLE = "Latest";

    private ProgressWheel progressWheel;
    private AsyncHttpClient asyncHttpClient;
    private VideoAdapter adapter;

    private RecyclerView recyclerViewAuto;
    private List<Video> albumList;

    /**
     * Starts true so that no scroll can start a second request before the first page arrives. Each
     * callback clears it.
     */
    private boolean loading = true;
    private int pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0, indexPage = 0;

    private Gson gson = new Gson();

    /**
     * Empty for the first page. After the last page the response has no token, this becomes null,
     * and paging stops.
     */
    private String nextPage = "";

    public static LatestTabFragment newInstance() {
        return new LatestTabFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_latest, container, false);

        progressWheel = view.findViewById(R.id.progress_wheel);

        recyclerViewAuto = view.findViewById(R.id.tab_fragment_latest_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        albumList = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        // Resets the token so that a recreated view loads again from the first page.
        nextPage = "";
        syncData(nextPage);

        recyclerViewAuto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Positive dy means the content moved up, which is a scroll toward the end of the
                // list.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // Skips the check while a request is running or when no further page exists.
                    if (!loading && nextPage != null) {
                        // Example: 6 rows visible starting at position 14 with 20 items gives 6 +
                        // 14 = 20, which is at least 20, so the next page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set before the call so that more scroll events cannot send the same
                            // token twice.
                            loading = true;
                            syncData(nextPage);
                        }
                    }
                }

            }
        });

        return view;

    }


    private void syncData(String nextPageToken) {

        // Fills the playlist URL's placeholders in order with the date-order value and the page
        // token.
        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST,Constant.API_YOUTUBE_ORDER_BY_DATE,nextPageToken);

        System.out.println("playlist_name: "+ playlistUrl);
        asyncHttpClient.get(getContext(), playlistUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                progressWheel.stopSpinning();

                // Parses the body, decoded with the default charset, into the Youtube model.
                Youtube youtube = gson.fromJson(new String(bytes),Youtube.class);


                // Stored before the items are read, so the scroll listener's next call uses the
                // token from this response.
                nextPage = youtube.getNextPageToken();
                for (int j = 0; j < youtube.getItems().size() ; j++) {

                    System.out.println("playlist_pid: "+ youtube.getItems().get(j).getSnippet().getThumbnails());

                    // skip private and deleted entries
                    if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("private video")){

                    }else if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("deleted video")){

                    }else {

                        String videoId = youtube.getItems().get(j).getSnippet().getResourceId().getVideoId();
                        String playlist_name = youtube.getItems().get(j).getSnippet().getTitle();
                        String img_url = "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";

                        System.out.println("playlist_pid: "+ videoId);

                        // Only the id, the title, the thumbnail URL and the tag "youtube" are set.
                        // The other arguments are empty strings.
                        albumList.add(new Video(
                                videoId,
                                "",
                                playlist_name,
                                "",
                                img_url,
                                "",
                                "youtube","","","","",""));
                    }

                }


                // Cleared after this page is added so that the next scroll to the end can ask for
                // another page.
                loading = false;

                adapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The list and nextPage stay unchanged, so the next scroll to the end asks for the
                // same token again.
                progressWheel.stopSpinning();
                loading = false;
            }
        });

    }

}
