/*
 * Shows a post's images in a swipeable pager with a page counter, and closes when a photo is
 * tapped. onCreate chooses the image list and builds an adapter that sets each page's photo URL.
 * It then opens the pager at the requested index and keeps the counter current through a
 * page-change listener. showPage depends on the images field and on pageText, so both are set
 * before its first call.
 */
package com.syronix.india.ui.feed.views;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syronix.india.model.entity.ImageBean;
import com.syronix.india.model.entity.ImageInfo;
import com.syronix.india.ui.base.BaseActivity;
import com.syronix.india.ui.feed.adapter.PhotoPagerAdapter;
import com.syronix.india.ui.widgets.PhotoView;
import com.caishi.astraealib.util.ImageLoader;
import com.live.hola.chat.R;

import java.util.List;
import java.util.Locale;

/**
 * Full-screen pager over a post's images: the ImageBean in the "image_list" extra (its full-size
 * list, or the thumbnails when that is missing), opened at the "index" extra. Tapping a photo
 * closes the screen.
 */
public class AtlasActivity extends BaseActivity {

    private TextView pageText;
    private List<ImageInfo> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atlas);
        ImageBean imageBean = getIntent().getParcelableExtra("image_list");
        if (imageBean != null) {
            // An empty full-size list falls back to the thumbnails, the same as a null one.
            images = imageBean.big != null && !imageBean.big.isEmpty() ? imageBean.big : imageBean.small;
        }
        int index = getIntent().getIntExtra("index", 0);

        PhotoPagerAdapter<ImageInfo> adapter = new PhotoPagerAdapter<ImageInfo>(LayoutInflater.from(this), images) {
            @Override
            protected void bindPhoto(PhotoView photoView, ImageInfo image, int position) {
                photoView.setImageUrl(ImageLoader.getImageUrl(image.image_url));
            }
        };
        adapter.setListener(AtlasClickListener.create(this));
        ViewPager pager = (ViewPager) findViewById(R.id.atlas_vp);
        // This is looked up before showPage runs below, because showPage writes to it.
        pageText = (TextView) findViewById(R.id.atlas_tv_page);
        pager.setAdapter(adapter);
        pager.setCurrentItem(index);
        // This uses the item the pager settled on rather than the raw extra. It is called directly
        // because the listener is only added afterwards, so the listener misses the starting page.
        showPage(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** The 1-based page label, e.g. "2/5"; a single image gets none. */
    private void showPage(int position) {
        // With no image list the count is 0 and the label stays hidden; position 1 of 5 reads 2/5.
        int count = images == null ? 0 : images.size();
        pageText.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        // Locale.ROOT keeps the digits ASCII whatever the device locale.
        pageText.setText(String.format(Locale.ROOT, "%d/%d", position + 1, count));
    }

    static void onPhotoClick(AtlasActivity activity, View view) {
        activity.finish();
    }
}
