/*
 * A horizontal row of text tabs for a ViewPager, with a bar drawn under the selected tab. The
 * style setters must be called before setViewPager, because that call builds the tabs from the
 * adapter's page titles using the values stored at that moment. Clicking a tab moves the pager. A
 * page selection marks the matching tab, redraws the bar and is passed on to the listener given to
 * setOnPageChangeListener.
 */
package app.theme.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends LinearLayout implements View.OnClickListener {

    private final Paint indicatorPaint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;
    private ColorStateList textColors;
    private int tabPaddingLeft;
    private int tabPaddingRight;
    private int indicatorHeight;
    private int textSize;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; turning this off lets the indicator bar be drawn.
        setWillNotDraw(false);
    }

    /**
     * An overload, not View's four-argument setPadding: it sets each tab's side padding and the
     * indicator height, not this strip's padding.
     */
    public void setPadding(int left, int right, int indicatorHeight) {
        tabPaddingLeft = left;
        tabPaddingRight = right;
        this.indicatorHeight = indicatorHeight;
    }

    public void setTextSize(int px) {
        textSize = px;
    }

    public void setTextColorStateList(int resId) {
        textColors = getResources().getColorStateList(resId);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Replaces any listener set on the pager directly, so other code must pass its listener
        // through setOnPageChangeListener to be called.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A child's index equals its page index, because tabs are added in adapter order.
                for (int i = 0; i < getChildCount(); i++) {
                    getChildAt(i).setSelected(i == position);
                }
                // Redraws so that onDraw moves the bar to the newly selected tab.
                invalidate();
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }
        });
        // Existing children are not removed, so calling setViewPager a second time appends a
        // second set of tabs.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPaddingLeft, 0, tabPaddingRight, 0);
            // The size is taken in pixels, not sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(textColors);
            tab.setOnClickListener(this);
            // Marks the tab of the current page now, since onPageSelected fires only on later
            // changes.
            tab.setSelected(i == pager.getCurrentItem());
            // With shouldExpand, width 0 and weight 1 split the strip evenly among the tabs;
            // otherwise each tab is as wide as its text plus padding.
            addView(tab, new LayoutParams(shouldExpand ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, shouldExpand ? 1 : 0));
        }
    }

    @Override
    public void onClick(View tab) {
        // indexOfChild gives the page number because every child is a tab in page order.
        pager.setCurrentItem(indexOfChild(tab));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            if (tab.isSelected()) {
                // The bar spans the tab from left to right across the bottom indicatorHeight
                // pixels of the strip; for example, a height of 48 and an indicator of 4 fill rows
                // 44 to 48.
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
