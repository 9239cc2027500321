/*
 * Inflates a tab layout that holds a progress wheel and a RecyclerView tied to a VideoAdapter over
 * an empty list. It makes no network request and adds no rows, so the list shows nothing until
 * items are added to albumList and the adapter is notified. TITLE is its public label text, and
 * newInstance returns a fresh instance with no arguments.
 */
package com.pelvavio.actionhollywoodmovie.view.fragment.tab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.VideoAdapter;
import com.pelvavio.actionhollywoodmovie.model.Video;

import java.util.ArrayList;
import java.util.List;

public class CompleteTabFragment extends Fragment {
    public static final String TITLE = "Completed";

    private ProgressWheel progressWheel;
    private AsyncHttpClient asyncHttpClient;
    private VideoAdapter adapter;

    private RecyclerView recyclerViewAuto;
    private Video video;
    private List<Video> albumList;

    private boolean loading = true;
    private int pastVisiblesItems = 0, visibleItemCount = 0, totalItemCount = 0, indexPage = 0;

    private Gson gson = new Gson();

    public static CompleteTabFragment newInstance() {
        return new CompleteTabFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_complete, container, false);

        progressWheel = view.findViewById(R.id.progress_wheel);

        recyclerViewAuto = view.findViewById(R.id.tab_fragment_complete_recycleview);
        recyclerViewAuto.setHasFixedSize(true);
        asyncHttpClient = new AsyncHttpClient();
        albumList = new ArrayList<>();
        // The adapter keeps the same list object as albumList, so any rows added later must go
        // into this list.
        adapter = new VideoAdapter(getContext(), albumList);
        recyclerViewAuto.setAdapter(adapter);

        return view;
    }
}
