/*
 * Hosts one list fragment chosen by the "page_id" extra. Each known id picks a title. The
 * following, fans, others' follow and fans, and blacklist ids use FeedUserListFragment with the
 * "user_id" and "isremoveitem" extras, while the rest use FeedFragment. The fragment is marked
 * visible only while the activity is resumed.
 */
package com.syronix.india.ui.usercenter.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.feed.views.FeedFragment;
import com.syronix.india.ui.feed.views.FeedUserListFragment;
import com.live.hola.chat.R;

public class ListActivity extends BaseTitleActivity {
    private int pageId;
    private String userId;
    private Fragment contentFragment;
    private boolean removeItems;
    private boolean useFeedFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // With no extra, page_id is 80000005, which gives the mine_moments title and hides the
        // toolbar; "isremoveitem" defaults to true.
        pageId = intent.getIntExtra("page_id", 80000005);
        userId = intent.getStringExtra("user_id");
        removeItems = intent.getBooleanExtra("isremoveitem", true);

        String title = "";
        switch (pageId) {
            case 80000005:
                title = getString(R.string.mine_moments);
                setToolbarVisible(false);
                break;
            case 80000006:
                title = getString(R.string.mine_following);
                useFeedFragment = false;
                break;
            case 80000012:
                title = getString(R.string.my_fans);
                useFeedFragment = false;
                break;
            case 80000010:
                title = getString(R.string.ta_follow);
                useFeedFragment = false;
                break;
            case 80000011:
                title = getString(R.string.ta_fans);
                useFeedFragment = false;
                break;
            case 80000026:
                title = getString(R.string.blacklist);
                useFeedFragment = false;
                break;
            case 80000007:
                title = getString(R.string.my_orders);
                break;
            // Any id not listed above gets the mine_like title and a FeedFragment.
            default:
                title = getString(R.string.mine_like);
                break;
        }

        setTitleText(title);
        setMoreVisible(false);
        statsDisabled = true;

        // userId and removeItems reach only FeedUserListFragment; FeedFragment receives the id,
        // title and 0.
        contentFragment = useFeedFragment ?
                FeedFragment.newInstance(pageId, title, 0) :
                FeedUserListFragment.newInstance(pageId, title, userId, removeItems);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mine_container, contentFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so the fragment is flagged visible only while the activity is in the
        // foreground.
        contentFragment.setUserVisibleHint(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        contentFragment.setUserVisibleHint(false);
    }
}
