/*
 * Shows the videos of a YouTube playlist in a list that loads page by page as the user scrolls.
 * onCreateView creates one list that the adapter and the network callback share, asks for the
 * first page with an empty token, and adds a scroll listener that asks for the next page when the
 * end of the list comes into view. syncData builds the playlist URL, and its callbacks parse the
 * JSON, add the kept entries to the shared list, store the next token and clear the loading flag.
 * The host activity must implement OnFragmentInteractionListener.
 */
package com.pelvavio.actionhollywoodmovie.view.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.VideoAdapter;
import com.pelvavio.actionhollywoodmovie.adapter.ViewPagerAdapter;
import com.pelvavio.actionhollywoodmovie.api.Constant;
import com.pelvavio.actionhollywoodmovie.model.Video;
import com.pelvavio.actionhollywoodmovie.model.Youtube;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {


    private OnFragmentInteractionListener mListener;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPagerAdapter mViewPagerAdapter;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ProgressWheel progressWheel;
    private AsyncHttpClient asyncHttpClient;
    private VideoAdapter adapter;

    private RecyclerView recyclerViewAuto;
    private List<Video> albumList;

    /**
     * Starts true so the scroll listener cannot fire a second request before the first page
     * arrives; onSuccess and onFailure clear it, so a failed page is asked for again on the next
     * scroll to the end.
     */
    private boolean loading = true;
    /**
     * These scroll counters are refreshed on each downward scroll and are read only by the
     * end-of-list check in onScrolled.
     */
    private int pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0, indexPage = 0;

    private Gson gson = new Gson();

    /**
     * Empty for the first request. It becomes null after the last page, and that stops the scroll
     * listener from asking again.
     */
    private String nextPage = "";

    public HomeFragment() {
        // Required empty public constructor
    }


    /**
     * Puts both strings into the arguments Bundle under the param1 and param2 keys. The framework
     * keeps arguments when it recreates the fragment through the empty constructor, and it does
     * not keep plain fields.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View _view =  inflater.inflate(R.layout.fragment_home, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_menu_home));
        progressWheel = _view.findViewById(R.id.progress_wheel);

        recyclerViewAuto = _view.findViewById(R.id.tab_fragment_latest_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        // The adapter holds this same list, so callbacks change the list first and then notify the
        // adapter.
        albumList = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        // Resets the token so that each new view starts again from the first page.
        nextPage = "";
        syncData(nextPage);

        recyclerViewAuto.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Runs only when dy is positive, so scrolling up or a layout pass with no movement
                // never starts a load.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                    totalItemCount = recyclerView.getLayoutManager().getItemCount();
                    // The cast needs the RecyclerView's layout manager to be a LinearLayoutManager
                    // or a subclass of it.
                    pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    if (!loading && nextPage != null) {
                        // Example: 5 rows visible, first visible position 15, and 20 items in all
                        // gives 5 + 15 = 20, which is at least 20, so the next page loads.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Set before the request so that the scroll events that keep arriving
                            // while it runs do not send the same token again.
                            loading = true;
                            syncData(nextPage);
                        }
                    }
                }

            }
        });

        return _view;
    }

    /**
     * Forwards to the host only while the fragment is attached. After onDetach the listener is
     * null and the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the interface, or attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once the fragment leaves it.
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    private void syncData(String nextPageToken) {

        // Fills the placeholders of Constant.API_YOUTUBE_PLAYLIST in order with the date-order
        // value and the page token.
        String playlistUrl = String.format(Constant.API_YOUTUBE_PLAYLIST,Constant.API_YOUTUBE_ORDER_BY_DATE,nextPageToken);

        System.out.println("playlist_name: "+ playlistUrl);
        asyncHttpClient.get(getContext(), playlistUrl, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                progressWheel.stopSpinning();

                // Decodes the body with the platform's default charset and maps the JSON onto
                // Youtube.
                Youtube youtube = gson.fromJson(new String(bytes),Youtube.class);


                // The last page has no next-page token, so this is null and paging stops.
                nextPage = youtube.getNextPageToken();
                for (int j = 0; j < youtube.getItems().size() ; j++) {

                    // skip private and deleted entries
                    if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("private video")){

                    }else if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("deleted video")){

                    }else {

                        String videoId = youtube.getItems().get(j).getSnippet().getResourceId().getVideoId();
                        String playlist_name = youtube.getItems().get(j).getSnippet().getTitle();
                        String img_url = "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";

                        // Only the id, the title, the thumbnail URL and the tag "youtube" are
                        // filled in. The other string arguments are empty.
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


                // Cleared only after this page is added, so a scroll during the update cannot
                // start another request.
                loading = false;

                // Redraws the whole list, because items were added at the end in a batch.
                adapter.notifyDataSetChanged();


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // The list and nextPage stay as they were.
                progressWheel.stopSpinning();
                loading = false;
            }
        });

    }

}
