/*
 * The pager drives the indicator through pagerListener, which records the page and offset for the
 * underline, redraws, selects the tab of each new page and then forwards every event to the
 * outside listener. Tabs are built only in setViewPager, so a change in the adapter's pages shows
 * only after calling it again. Tabs share the strip's width equally, and selecting one scrolls the
 * strip to center it.
 */
package com.syronix.india.ui.widgets.tabindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.hola.chat.R;

/**
 * Row of tabs over a ViewPager, one per page, titled by the adapter's page titles. The tab of the
 * current page is selected and underlined; page changes are passed on to the listener given to
 * setOnPageChangeListener, and tab taps to the OnTabClickListener before the pager moves.
 */
public class TabPagerIndicator extends HorizontalScrollView {

    /**
     * Sole child of the scroll view; holds one tab per page in page order, so child index equals
     * page index.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 2dp in pixels, e.g. 6 at density 3.
     */
    private final int indicatorHeight;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    /**
     * Page the underline starts from, set by the pager's scroll events and by selection, and read
     * by onDraw.
     */
    private int scrollPosition;
    /**
     * Fraction, 0 to 1, of the way from scrollPosition's tab toward the next one.
     */
    private float scrollOffset;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            scrollPosition = position;
            scrollOffset = positionOffset;
            // Redraws so the underline follows the swipe.
            invalidate();
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Tabs are updated before the outside listener runs, so it sees the new selection.
            selectTab(position);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public TabPagerIndicator(Context context) {
        this(context, null);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes the strip at least as wide as this view, so the weighted tabs
        // stretch across it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // Scroll views skip onDraw by default; the underline needs it.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) (2 * context.getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Builds one tab per page of the pager's adapter and follows the pager from then on.
     */
    public void setViewPager(ViewPager pager) {
        // Detaching from the previous pager stops its events from moving this indicator.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pagerListener);
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager without an adapter gives no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Width 0 with weight 1 splits the strip's width evenly among tabs.
            tabStrip.addView(createTab(adapter.getPageTitle(i), i),
                    new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // The underline starts at the current page without a slide.
        scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        selectTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setCurrentItem(int index) {
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
        // Selecting the page already shown raises no page change, so the tab is set here too.
        scrollPosition = index;
        scrollOffset = 0;
        selectTab(index);
    }

    private TextView createTab(CharSequence title, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setTextColor(getResources().getColorStateList(R.color.main_tab_text));
        // 12dp side padding in pixels.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        tab.setOnClickListener(v -> {
            // The listener sees the tap before the page changes, so it can tell a tap on the
            // current tab from a switch.
            if (tabClickListener != null) {
                tabClickListener.onTabClick(index);
            }
            if (viewPager != null) {
                viewPager.setCurrentItem(index);
            }
        });
        return tab;
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // At most one tab is selected; none if index is outside the tabs.
            tabStrip.getChildAt(i).setSelected(i == index);
        }
        // getChildAt returns null for an index outside the strip, so no scroll happens then.
        final View tab = tabStrip.getChildAt(index);
        if (tab != null) {
            // Posted so the tab has been laid out. E.g. tab left 300, width 200, view width 600
            // gives 300 - 200 = 100, centering the tab; smoothScrollTo keeps the target within the
            // scroll range.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No underline when there are no tabs or scrollPosition is outside them.
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null) {
            return;
        }
        // While the pager scrolls, the underline slides toward the next tab.
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0f) {
            // E.g. a tab over 0..200, the next over 200..400 and offset 0.25 put the underline at
            // 50..250.
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        // The underline lies along the bottom edge, indicatorHeight tall.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    public interface OnTabClickListener {
        /**
         * index is the tapped tab's page position.
         */
        void onTabClick(int index);
    }
}
