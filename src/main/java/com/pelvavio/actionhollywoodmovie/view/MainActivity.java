/*
 * Builds the main screen: a ViewPager with four tab pages (Home, Latest, Popular, Completed) tied
 * to a TabLayout, plus a SearchView in the options menu. Submitting a query places a
 * SearchFragment, with the query under the argument key "TEXT_SEARCH", into R.id.container. That
 * transaction goes on the back stack, so Back removes the results and leaves the tabs in view. The
 * activity also implements the interaction listener interfaces that HomeFragment and
 * SearchFragment declare.
 */
package com.pelvavio.actionhollywoodmovie.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelvavio.actionhollywoodmovie.R;
import com.pelvavio.actionhollywoodmovie.adapter.ViewPagerAdapter;
import com.pelvavio.actionhollywoodmovie.view.fragment.HomeFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.SearchFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.CompleteTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.LatestTabFragment;
import com.pelvavio.actionhollywoodmovie.view.fragment.tab.PopularTabFragment;

/**
 * The launcher screen: the Home, Latest, Popular and Completed lists in tabs, and a search action
 * that shows SearchFragment over the tabs until Back.
 */
public class MainActivity extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,
        SearchFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Pages are added in tab order; the tests select Popular as index 2 and Completed as index
        // 3, so reordering these lines shifts those indexes.
        viewPagerAdapter.addFragment(HomeFragment.newInstance("", ""), getString(R.string.nav_menu_home));
        viewPagerAdapter.addFragment(LatestTabFragment.newInstance(), LatestTabFragment.TITLE);
        viewPagerAdapter.addFragment(PopularTabFragment.newInstance(), PopularTabFragment.TITLE);
        viewPagerAdapter.addFragment(CompleteTabFragment.newInstance(), CompleteTabFragment.TITLE);

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle args = new Bundle();
                args.putString("TEXT_SEARCH", query);
                // A new fragment is made for each submit, and the query reaches it only through
                // this arguments bundle.
                SearchFragment searchFragment = new SearchFragment();
                searchFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, searchFragment)
                        .addToBackStack(null)
                        .commit();
                // Clearing focus takes the soft keyboard away so the results can be seen.
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView itself; only a submit starts a
                // search.
                return false;
            }
        });
        return true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
