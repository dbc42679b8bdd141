/*
 * Shows a full-screen, swipeable preview of the photos held by GalleryActivity.GalleryHolder,
 * starting at the index given in the intent, with a one-based "current/total" page label. The
 * photo list is not carried in the intent. The launching screen puts it into the holder first,
 * loadIntentData reads it, and onDestroy clears the holder. When the delete button is shown,
 * deleting removes the current photo from that shared list, posts a PhotoDeletedEvent with its
 * index for the publish screen, and refreshes the pager and label, closing once the list is empty.
 */
package com.syronix.india.ui.publish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syronix.india.model.entity.PhotoEntry;
import com.syronix.india.model.event.PhotoDeletedEvent;
import com.syronix.india.ui.ScalePageTransformer;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.feed.adapter.PhotoPagerAdapter;
import com.syronix.india.ui.widgets.FixedViewPager;
import com.syronix.india.ui.widgets.PhotoView;
import com.caishi.astraealib.util.EventBus;
import com.live.hola.chat.R;

import java.util.ArrayList;
import java.util.Locale;

public class PhotoPreviewActivity extends BaseActivity {

    @BindView(R.id.preview_vp)
    FixedViewPager mViewPager;
    @BindView(R.id.preview_frame_root)
    View mContentView;
    @BindView(R.id.preview_tv_page)
    TextView mTvPage;
    @BindView(R.id.preview_iv_del)
    ImageView mIvDel;

    private ArrayList<PhotoEntry> mPhotos;
    private int mIndex;

    private PhotoPagerAdapter mAdapter;
    private int mPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_preview);
        ButterKnife.bind(this);

        loadIntentData();

        mContentView.setBackgroundColor(0xFF000000);

        // The delete button appears only when page_id is 3, which is also the value used when the
        // extra is absent.
        mIvDel.setVisibility(mPageId == 3 ? View.VISIBLE : View.GONE);
        // Locale.ROOT keeps the digits in ASCII. With index 0 and three photos the label reads
        // 1/3, and a null list gives a total of 0.
        mTvPage.setText(String.format(Locale.ROOT, "%d/%d", mIndex + 1, mPhotos == null ? 0 : mPhotos.size()));

        mAdapter = new PhotoPagerAdapter<PhotoEntry>(LayoutInflater.from(this), mPhotos) {
            @Override
            protected void bindPhoto(PhotoView view, PhotoEntry photo, int position) {
                // Entries hold local file paths, so the file scheme is prefixed to form a URL the
                // view can load.
                view.setImageUrl("file://" + photo.path);
            }

            @Override
            public int getItemPosition(Object object) {
                //默认是PagerAdapter.POSITION_UNCHANGED，刷新无效
                return POSITION_NONE;
            }
        };
        mViewPager.setPageTransformer(false, new ScalePageTransformer());
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mIndex);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvPage.setText(String.format(Locale.ROOT, "%d/%d",
                                              position + 1, mPhotos.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void loadIntentData() {
        final Intent intent = getIntent();
        mPageId = intent.getIntExtra("page_id", 3);
        // The list comes from the shared holder rather than the intent, so it must be set there
        // before this activity starts.
        mPhotos = GalleryActivity.GalleryHolder.getInstance().getPhotos();
        mIndex = intent.getIntExtra("index", 0);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @OnClick(R.id.preview_iv_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.preview_iv_del)
    public void onClickDel() {
        if (mPhotos != null) {
            // The pager's current item is both the list index removed and the index subscribers
            // receive in the event.
            int index = mViewPager.getCurrentItem();
            try {
                mPhotos.remove(index);
                // 通知发布Activity删除子项
                EventBus.getInstance().post(new PhotoDeletedEvent(index));

                // 刷新ViewPager
                mAdapter.notifyDataSetChanged();

                // 刷新页码显示
                if (mPhotos.size() == 0) {
                    finish();
                } else {
                    // Reads the current item again after the refresh instead of reusing index,
                    // because the refresh may have moved the pager, for example when the last page
                    // was removed.
                    mTvPage.setText(String.format(Locale.ROOT, "%d/%d",
                                                  mViewPager.getCurrentItem() + 1, mPhotos.size()));
                }
            } catch (Exception e) {
                // If remove throws, for example on an out-of-range index, no event is posted and
                // the list and label stay as they were.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared holder so the list is not kept once the preview closes.
        GalleryActivity.GalleryHolder.getInstance().setPhotos(null);
    }
}
