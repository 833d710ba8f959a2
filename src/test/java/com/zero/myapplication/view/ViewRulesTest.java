/*
 * Drives the app's custom views under Robolectric, all hosted by one plain Activity built for each
 * test instance. Each test builds a view, feeds it synthetic touches, scrolls, selections or a
 * draw, then asserts the visible effect: a drawable, text, a parent, a translation or a clip call.
 */
package com.zero.myapplication.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Builds a one-pointer touch at (x, 5) whose down and event times are both now; only x matters
     * to these tests, so y stays fixed.
     */
    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 5, 0);
    }

    @Test
    public void clearButtonShowsWhileTypingAndClearsTheField() {
        EditViewWithDel edit = new EditViewWithDel(activity);
        activity.setContentView(edit);
        edit.requestFocus();
        // Index 2 of the compound drawables is the right-hand one, where the clear button sits; an
        // empty field shows none.
        assertNull(edit.getCompoundDrawables()[2]);
        edit.setText("13800000000");
        assertNotNull(edit.getCompoundDrawables()[2]);
        // Giving the field a width of 400 puts a touch at x 399 on its right edge, over the clear
        // icon.
        edit.layout(0, 0, 400, 60);
        edit.onTouchEvent(event(MotionEvent.ACTION_UP, 399));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
    }

    @Test
    public void pagerIgnoresSwipesOnlyWhileScrollIsOff() {
        NoScrollViewPager pager = new NoScrollViewPager(activity);
        // With scrolling off, both intercept and touch handling return false, so the pager
        // consumes neither the down nor the move.
        pager.setNoScroll(true);
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10)));
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_MOVE, 50)));
    }

    @Test
    public void badgeGoesAwayWhenItsTabIsSelected() {
        BadgePagerTitleView title = new BadgePagerTitleView(activity);
        title.setInnerPagerTitleView(new SimplePagerTitleView(activity));
        TextView badge = new TextView(activity);
        title.setBadgeView(badge);
        // With auto-cancel off, selection leaves the badge attached to the title; once it is on,
        // onSelected detaches it.
        title.setAutoCancelBadge(false);
        title.onSelected(0, 2);
        assertSame(title, badge.getParent());
        title.setAutoCancelBadge(true);
        title.onSelected(0, 2);
        assertNull(badge.getParent());
    }

    @Test
    public void stickyChildStaysAtTheTopOnceScrolledPast() {
        StickyScrollView scroll = new StickyScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View header = new View(activity);
        View tabs = new View(activity);
        // Only the tagged view is pinned; the 300-high header above it puts the tabs' top at 300.
        tabs.setTag(StickyScrollView.STICKY_TAG);
        View body = new View(activity);
        content.addView(header, new LinearLayout.LayoutParams(100, 300));
        content.addView(tabs, new LinearLayout.LayoutParams(100, 50));
        content.addView(body, new LinearLayout.LayoutParams(100, 2000));
        scroll.addView(content);
        activity.setContentView(scroll, new android.view.ViewGroup.LayoutParams(100, 500));
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 100, 500);

        // At scroll 200 the tabs' top at 300 is still in view, so no offset. At scroll 450 they
        // are 150 past the top, and a translation of 450 − 300 = 150 holds them there.
        scroll.scrollTo(0, 200);
        assertEquals(0f, tabs.getTranslationY(), 0f);
        scroll.scrollTo(0, 450);
        assertEquals(150f, tabs.getTranslationY(), 0f);
    }

    @Test
    public void arcClipsItsChildrenWithoutABackground() {
        FrameLayout parent = new FrameLayout(activity);
        ArcLayout arc = new ArcLayout(activity);
        arc.addView(new View(activity));
        parent.addView(arc, new FrameLayout.LayoutParams(100, 100));
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        // A one-element array lets the anonymous Canvas record the call, since a captured local
        // must be effectively final.
        boolean[] clipped = {false};
        parent.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path path) {
                clipped[0] = true;
                return super.clipPath(path);
            }
        });
        // No background was set on the ArcLayout, yet drawing the parent still clipped a path.
        assertTrue(clipped[0]);
    }
}
