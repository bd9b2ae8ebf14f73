/*
 * A pager for the device window that is always exactly three title heights tall. It ignores touch,
 * so pages change only when code calls setCurrentItem. It slides between pages over a fixed 700
 * ms. Both constructors swap ViewPager's private scroller for a DurationScroller by reflection and
 * read the height from resources.
 */
package com.hpplay.link;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.ali.fixHelper;
import com.happly.link.R;

import java.lang.reflect.Field;

public class HpplayWrapContentHeightViewPager extends ViewPager {
    /**
     * Three times the layout_title_height_51dp dimension, in pixels; for example, a dimension that
     * resolves to 102 px gives 306 px.
     */
    private int fixedHeight;
    private Context context;

    static {
        fixHelper.fixfunc(new int[]{970, 971, 972});
    }

    public HpplayWrapContentHeightViewPager(Context context) {
        super(context);
        this.context = context;
        // swap the pager's private scroller for our own via reflection
        try {
            Field mField;
            // If the field is missing or cannot be set, the exceptions are swallowed and the pager
            // keeps its stock scroller.
            mField =ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            DurationScroller scroller = new DurationScroller(context,interpolator);
            mField.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        // The float product is truncated to an int; for example, 3 × 51.5 = 154.5 becomes 154.
        fixedHeight = (int) (context.getResources().getDimension(R.dimen.layout_title_height_51dp) * 3);
    }

    public HpplayWrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fixedHeight = (int) (context.getResources().getDimension(R.dimen.layout_title_height_51dp) * 3);
        // swap the pager's private scroller for our own via reflection
        try {
            Field mField;
            mField =ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            DurationScroller scroller = new DurationScroller(context,interpolator);
            mField.set(this, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }

    @Override
    /**
     * Pages change by the window's tabs, not by swiping.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced EXACTLY to fixedHeight whatever the parent offers, while the width
        // follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(fixedHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here, as in onInterceptTouchEvent, means drags are neither taken from
        // child views nor acted on, so there is no swipe paging.
        return false;
    }

    static class DurationScroller extends Scroller {
        /**
         * Duration in milliseconds used by every scroll started through the five-argument
         * startScroll.
         */
        private int duration = 700;

        static {
            fixHelper.fixfunc(new int[]{669, 670});
        }

        public DurationScroller(Context context, Interpolator interpolator) {
            super(context,interpolator);
        }

        @Override
        public native void startScroll(int startX, int startY, int dx, int dy) ;
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The caller's duration is replaced by the fixed one, so every animated page change
            // the pager starts takes 700 ms.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
