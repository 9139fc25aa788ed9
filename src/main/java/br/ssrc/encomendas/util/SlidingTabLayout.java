/*
 * Keeps a row of tabs in step with a ViewPager. setViewPager builds one tab per adapter page and
 * registers a listener. Tapping a tab moves the pager, and each page selection calls selectTab,
 * which marks the tab, moves the indicator and scrolls the tab into view. setDistributeEvenly and
 * setCustomTabView take effect only if called before setViewPager, because tabs are built only
 * there.
 */
package br.ssrc.encomendas.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title in a horizontal scroll. Tapping a tab shows
 * its page, and the selected tab follows the pager with a line under it.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private boolean distributeEvenly;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs are narrower than the
        // view. Evenly distributed tabs need this to share the space.
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        // The strip is the scroll view's single child, and each tab is added to it.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /** Tabs share the width equally instead of taking their text's width. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /** Each tab is inflated from layoutResId and its title goes to the TextView textViewId. */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    /** The line under the selected tab takes colors[position % colors.length]. */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.colors = colors;
        tabStrip.invalidate();
    }

    /** Receives the pager's page changes after the strip has followed them. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first makes a later call rebuild the tabs instead of appending to them. A null
        // pager leaves the strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageChangeListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have its adapter, or getAdapter() returns null here. getCount is
        // read only now, so pages added later get no tab until setViewPager runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            // 0 means setCustomTabView was never called, so a plain TextView is built instead.
            if (tabViewLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // The custom layout must contain textViewId. Otherwise title is null and setText
                // below fails.
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                title = new TextView(getContext());
                title.setGravity(Gravity.CENTER);
                title.setAllCaps(true);
                // This is 12dp in pixels; at density 2.0 it is 24 px.
                int padding = (int) (12 * getResources().getDisplayMetrics().density);
                title.setPadding(padding, padding, padding, padding);
                // LinearLayout params are set so the cast below works. An inflated tab gets the
                // same type from tabStrip as its parent.
                title.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tab = title;
            }
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                // A width of 0 with weight 1 gives each tab an equal share. For example, three
                // tabs in a 900 px strip get 300 px each.
                lp.width = 0;
                lp.weight = 1;
            }
            title.setText(adapter.getPageTitle(i));
            // Copied into a final local so each click listener keeps its own tab's index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the page changes, the pager fires onPageSelected, which updates the
                    // strip through selectTab.
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // The pager does not report its current page when a listener is added, so the initial tab
        // is marked here.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            // setSelected lets state_selected drawables and text colors in the tab show the
            // choice.
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        tabStrip.selectedPosition = position;
        tabStrip.invalidate();
        // getChildAt returns null for a position out of range, such as when there are no tabs, so
        // the scroll is skipped.
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Scrolls so the tab's left edge aligns with the visible area's left edge, within the
            // scroll range.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    /**
     * Forwards every callback to the outer listener after the strip has updated. Only
     * onPageSelected moves the selection, so the indicator jumps when a page is selected rather
     * than sliding during a drag.
     */
    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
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
    }

    /** The row of tabs; draws the line under the selected one. */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private final int indicatorHeight;
        /**
         * The default is a single white indicator. setSelectedIndicatorColors replaces the whole
         * array.
         */
        private int[] colors = {0xFFFFFFFF};
        private int selectedPosition;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default. Without this, the indicator would never be
            // drawn.
            setWillNotDraw(false);
            // This is 3dp in pixels; at density 2.0 it is 6 px.
            indicatorHeight = (int) (3 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selectedPosition);
            // This covers a strip with no tab at that position and an empty color array. An empty
            // array would make the modulo below divide by zero.
            if (tab == null || colors.length == 0) {
                return;
            }
            // Colors cycle by position. With two colors, position 3 takes colors[3 % 2], the
            // second one.
            paint.setColor(colors[selectedPosition % colors.length]);
            // Fills the bottom indicatorHeight pixels across exactly the selected tab's
            // left-to-right span.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), paint);
        }
    }
}
