/*
 * Lists the signed-in user's notices from the local NoticeDao. With page_id 1, which is the
 * default, it shows every notice; any other value keeps only unread ones, and page 2 also writes
 * that list back when the screen closes. Tapping a row opens the notice's moment, and tapping an
 * avatar opens the sender's feed. An empty list shows the empty-state layout.
 */
package com.syronix.india.ui.feed.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syronix.india.app.UserManager;
import com.syronix.india.model.db.NoticeDao;
import com.syronix.india.model.entity.NoticeInfo;
import com.syronix.india.ui.base.BaseTitleActivity;
import com.syronix.india.ui.feed.adapter.NoticeAdapter;
import com.syronix.india.ui.homepage.UserFeedActivity;
import com.caishi.astraealib.adapter.BaseQuickAdapter;
import com.caishi.astraealib.adapter.listener.OnItemClickListener;
import com.live.hola.chat.R;

import java.util.Iterator;
import java.util.List;

public class NoticeActivity extends BaseTitleActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;

    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;

    @BindView(R.id.empty_tv)
    TextView empty_tv;

    @BindView(R.id.empty_iv)
    ImageView empty_iv;

    @BindView(R.id.toolbar_iv_back)
    ImageView mBack;

    @BindView(R.id.toolbar_tv_title)
    TextView mTitleText;


    private NoticeAdapter adapter;
    private List<NoticeInfo> notices;
    /**
     * Mode chosen by the page_id extra: 1 means all notices, anything else means unread only.
     */
    private int pageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        setMoreVisible(false);
        setTitleText(getString(R.string.moment_msg));
        pageId = getIntent().getIntExtra("page_id", 1);
        mRv.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Starts empty; loadNotices supplies the data.
        adapter = new NoticeAdapter(null);
        mRv.setAdapter(adapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the list loadNotices
                // passed in.
                NoticeInfo info = ((NoticeAdapter) NoticeActivity.this.adapter).getData().get(position);
                Intent intent = new Intent(NoticeActivity.this, MomentDetailsActivity.class);
                intent.putExtra("moment_id", info.momentId);
                intent.putExtra("page_id", 80000005);
                startActivity(intent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NoticeInfo user = (NoticeInfo) (NoticeActivity.this.adapter.getItem(position));
                switch (view.getId()) {
                    case R.id.avatar:
                        Intent intent = new Intent(NoticeActivity.this, UserFeedActivity.class);
                        intent.putExtra("nickname", user.senderNickName);
                        intent.putExtra("avatar", user.senderAvatar);
                        intent.putExtra("user_id", user.senderUserId);
                        // The page_id sent differs when the sender is the signed-in user.
                        intent.putExtra("page_id", TextUtils.equals(user.senderUserId, UserManager.getUser().user_id) ? 80000005 : 80000004);
                        startActivity(intent);
                        break;
                }
            }
        });
        loadNotices();
    }

    private void loadNotices() {
        // Loads every notice stored for the current user ID.
        notices = NoticeDao.getInstance(this).query(UserManager.getUser().user_id);
        if (pageId == 1) {
            adapter.setNewData(notices);
        } else {
            // show only unread notices
            for (Iterator<NoticeInfo> it = notices.iterator(); it.hasNext(); ) {
                NoticeInfo info = it.next();
                if (info.isRead) {
                    it.remove();
                }
            }
            adapter.setNewData(notices);
        }
        // The empty-state layout reflects the list after filtering.
        if (notices.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only page 2 saves; other non-1 values filter without saving.
        if (pageId == 2) {
            NoticeDao.getInstance(this).save(notices, true);
        }
    }
}
