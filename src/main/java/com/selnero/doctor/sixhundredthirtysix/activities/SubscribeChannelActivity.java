/*
 * Lists the channels the user subscribes to, as fetched from the server, with a local search
 * filter in the action bar. getSubscribeChannelList posts a CMDSubscriberChannel request through
 * WSInteraction, with this activity as listener. onWSResultEvent stores the parsed channels in
 * subscribeChannelList and rebuilds the adapter. Typing in the search view fills searchList with
 * channels whose names contain the query, ignoring case, and shows those instead; clearing the
 * text restores the full list. The refresh item repeats the request, and the search item is shown
 * only when the full list is non-empty.
 */
package com.selnero.doctor.sixhundredthirtysix.activities;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnero.doctor.sixhundredthirtysix.R;
import com.selnero.doctor.sixhundredthirtysix.adapters.SubscribeChannelListAdapter;
import com.selnero.doctor.sixhundredthirtysix.datamodels.Channel;
import com.selnero.doctor.sixhundredthirtysix.datamodels.ChannelListParser;
import com.selnero.doctor.sixhundredthirtysix.network.NetworkResponse;
import com.selnero.doctor.sixhundredthirtysix.network.WSEventListener;
import com.selnero.doctor.sixhundredthirtysix.network.WSInteraction;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.CMDSubscriberChannel;
import com.selnero.doctor.sixhundredthirtysix.network.cmds.Cmd;
import com.selnero.doctor.sixhundredthirtysix.utilities.AppPreferences;
import com.selnero.doctor.sixhundredthirtysix.utilities.Util;

import java.util.ArrayList;

public class SubscribeChannelActivity extends BaseActivity implements WSEventListener {

    private ListView lvSubscribeChannel;
    private TextView txtNoChannel;
    /**
     * Full result of the last successful response. Each response replaces it entirely; search
     * reads it but never changes it.
     */
    private ArrayList<Channel> subscribeChannelList = new ArrayList<Channel>();
    /**
     * Reused buffer of matches, cleared at the start of every non-empty search.
     */
    private ArrayList<Channel> searchList = new ArrayList<>();
    private SubscribeChannelListAdapter channelListAdapter;

    private MenuItem mRefresh;
    private MenuItem mSearchMenuItem;
    private SearchView mSearchView;
    private ProgressBar pbImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mb_subscribe_channels);
        initialize();
    }

    private void initialize() {
        setActionBarHeader();
        Util.statusBarColorChange(this);
        Util.callGoogleAnalytics(this, getString(R.string.Subscribe_Channels));

        lvSubscribeChannel = (ListView) findViewById(R.id.lvSubscribeChannel);
        txtNoChannel = (TextView) findViewById(R.id.txtNoChannel);
        pbImage = (ProgressBar) findViewById(R.id.pbImage);
        getSubscribeChannelList();
    }

    private void setActionBarHeader() {
        SpannableString s = new SpannableString(getResources().getString(R.string.Subscribe_Channels));
        s.setSpan(new TypefaceSpan("sans-serif-medium"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.themeColorBlue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Collapses the search box and clears its query without submitting it whenever the screen
        // leaves the foreground.
        closeSearchView();
    }

    private void closeSearchView() {
        if (mSearchView != null && mSearchView.isShown()) {
            mSearchMenuItem.collapseActionView();
            mSearchView.setQuery("", false);
            mSearchView.setIconified(true);
        }
    }

    private void getSubscribeChannelList() {
        pbImage.setVisibility(View.VISIBLE);
        Cmd cmd = new CMDSubscriberChannel();
        // Sends a last_id of "0" and an empty keyword; name filtering happens locally in search,
        // not through this request.
        cmd.addData("last_id", "0");
        cmd.addData("mobile", AppPreferences.getInstance(this).getMobileNo());
        cmd.addData("keyword", "");
        // The parsed ChannelListParser result comes back through onWSResultEvent, because this
        // activity is passed in as the listener.
        WSInteraction wsi= WSInteraction.getInstance("post",cmd.getJsonData(),cmd.getCmd(),ChannelListParser.class,this);
        wsi.execute();
    }

    @Override
    public void onWSResultEvent(NetworkResponse value) {
        // The spinner is hidden on success and failure alike. On failure nothing else changes, so
        // the list already on screen stays.
        pbImage.setVisibility(View.GONE);
        if (value.isSuccess()) {
            if (value.data != null) {
                // Replaces the whole list rather than appending, so a refresh never duplicates
                // entries.
                subscribeChannelList = ((ChannelListParser) value.data).getChannels();
                setSubscribeChannellist();
            } else {
                txtNoChannel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        mRefresh = menu.findItem(R.id.action_refresh);
        mRefresh.setVisible(true);
        mSearchMenuItem = menu.findItem(R.id.action_search);
        // Covers a response that arrived before the menu existed. If the menu comes first, the
        // list is still empty and the item stays hidden until setSubscribeChannellist re-checks
        // it.
        setSearchVisiblity();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                Util.hideKeyBordOnStartup(SubscribeChannelActivity.this);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full list, since search ignores empty strings.
                if (newText.length() > 0) {
                    search(newText);
                } else {
                    setSubscribeChannellist();
                }
                return true;
            }
        });

        return true;
    }

    private void setSearchVisiblity() {
        if (subscribeChannelList.size() > 0) {
            mSearchMenuItem.setVisible(true);
        } else {
            mSearchMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in setActionBarHeader arrives with this id.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_refresh) {
            getSubscribeChannelList();
        }
        return false;
    }

    private void search(String str) {
        try {
            // The query and each name are lowercased before matching, and channels with null names
            // are skipped. For example, "car" matches "Cardiology Today" and "Heart Care".
            // subSequence(0, textlength) is the whole query.
            int textlength = str.length();
            if (textlength > 0) {
                searchList.clear();
                for (int i = 0; i < subscribeChannelList.size(); i++) {
                    if (subscribeChannelList.get(i).getChannel_name() != null && subscribeChannelList.get(i)
                            .getChannel_name().toString().toLowerCase().contains(str.toLowerCase().subSequence(0, textlength))) {
                        searchList.add(subscribeChannelList.get(i));
                    }
                }
                setSearchChannelList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSubscribeChannellist() {
        if (subscribeChannelList.size() > 0) {
            // A new adapter is built on every call, so it always wraps the current list object.
            channelListAdapter = new SubscribeChannelListAdapter(SubscribeChannelActivity.this, subscribeChannelList);
            lvSubscribeChannel.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
            setSearchVisiblity();
            txtNoChannel.setVisibility(View.GONE);
        } else {
            lvSubscribeChannel.setAdapter(null);
            // Guarded because this can run from onWSResultEvent before onCreateOptionsMenu has
            // assigned mSearchMenuItem.
            if (mSearchMenuItem != null) {
                setSearchVisiblity();
            }
            txtNoChannel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the matches, or the no_result_found text with an empty list when nothing matches.
     */
    private void setSearchChannelList() {
        if (searchList.size() > 0) {
            txtNoChannel.setVisibility(View.GONE);
            channelListAdapter = new SubscribeChannelListAdapter(SubscribeChannelActivity.this, searchList);
            lvSubscribeChannel.setAdapter(channelListAdapter);
            channelListAdapter.notifyDataSetChanged();
        } else {
            txtNoChannel.setVisibility(View.VISIBLE);
            txtNoChannel.setText(getString(R.string.no_result_found));
            lvSubscribeChannel.setAdapter(null);
        }
    }
}
