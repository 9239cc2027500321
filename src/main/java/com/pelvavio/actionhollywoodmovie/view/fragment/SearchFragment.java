/*
 * Shows YouTube search results for a term passed in the fragment's arguments under "TEXT_SEARCH".
 * onCreateView sets up a list shared with a VideoAdapter and calls syncData once. syncData clears
 * that list, asks for one page of results for the term, and on success keeps only entries whose
 * title contains the term, ignoring case, then refreshes the adapter. There is no scroll paging,
 * so each view shows a single page at most. The host activity must implement
 * OnFragmentInteractionListener.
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

public class SearchFragment extends Fragment {


    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private ProgressWheel progressWheel;
    private AsyncHttpClient asyncHttpClient;
    private VideoAdapter adapter;

    private RecyclerView recyclerViewAuto;
    private List<Video> albumList;

    private Gson gson = new Gson();

    private String searchText = "";

    public SearchFragment() {
        // Required empty public constructor
    }


    public static SearchFragment newInstance(String param1, String param2) {
        SearchFragment fragment = new SearchFragment();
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
        View _view =  inflater.inflate(R.layout.fragment_search, container, false);

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getString(R.string.nav_menu_home));
        progressWheel = _view.findViewById(R.id.progress_wheel);

        recyclerViewAuto = _view.findViewById(R.id.tab_fragment_complete_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        // Tells the client to send the URL as built. syncData encodes the term itself with
        // Uri.encode, so the client must not encode it a second time.
        asyncHttpClient.setURLEncodingEnabled(false);
        albumList = new ArrayList<>();
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        // Requires arguments that carry a "TEXT_SEARCH" string. If no Bundle was set, getArguments
        // returns null and this line throws.
        searchText = getArguments().getString("TEXT_SEARCH");

        syncData(searchText);

        return _view;
    }

    /**
     * Passes the Uri to the host only while attached. Between onDetach and the next onAttach the
     * call is ignored.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws a RuntimeException
        // right away.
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
        mListener = null;
    }


    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    private void syncData(String search_text) {

        // Cleared before the request so that a new search replaces earlier results instead of
        // adding to them.
        albumList.clear();

        // The term is encoded for the URL, and the page token is always empty, so only the first
        // page of results is fetched.
        String search_url = String.format(Constant.API_YOUTUBE_SEARCH,Uri.encode(search_text),Constant.API_YOUTUBE_ORDER_BY_DATE,"");

        asyncHttpClient.get(getContext(), search_url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {

                progressWheel.stopSpinning();

                // The response body is decoded with the default charset and parsed into the same
                // Youtube model that the playlist screens use.
                Youtube youtube = gson.fromJson(new String(bytes),Youtube.class);

                for (int j = 0; j < youtube.getItems().size() ; j++) {

                    // skip private and deleted entries
                    if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("private video")){

                    }else if(youtube.getItems().get(j).getSnippet().getTitle().toLowerCase().contains("deleted video")){

                    }else {

                        String videoId = youtube.getItems().get(j).getSnippet().getResourceId().getVideoId();
                        String playlist_name = youtube.getItems().get(j).getSnippet().getTitle();
                        String img_url = "https://i.ytimg.com/vi/" + videoId + "/hqdefault.jpg";

                        System.out.println("playlist_name: "+ playlist_name);

                        // A second filter on top of the API's own results. For example, the term
                        // "Fast" and the title "The FAST Chase" both become lowercase, "the fast
                        // chase" contains "fast", and the entry is kept. A title without the term
                        // is dropped.
                        if(playlist_name.toLowerCase().contains(search_text.toLowerCase())){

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

                }


                // Redraws the list in one pass after the filtered results have been added.
                adapter.notifyDataSetChanged();

            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // On failure the list stays empty from the earlier clear, and only the progress
                // wheel stops.
                progressWheel.stopSpinning();
            }
        });

    }

}
