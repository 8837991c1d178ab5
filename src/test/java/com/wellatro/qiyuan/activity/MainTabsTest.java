/*
 * Drives MainActivity under Robolectric against the backend that BackendRule provides. Each test
 * signs in through open, which can first change the server's default child, then builds the
 * activity and idles the main looper so posted work settles. Helpers switch tabs by clicking
 * navigation cells, tap list rows while counting adapter headers, and read the next started Intent
 * from the shadow, so assertions check fragment state, shown text or the screen an action opened.
 * Choreographer frames are paused and advance at 16 ms of looper time each, and teardown idles
 * before destroying whatever controller the test last stored.
 */
package com.wellatro.qiyuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.model.TaggedValue;
import app.network.ApiClient;

import com.wellatro.qiyuan.BackendRule;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.HomeBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.fragment.ClassScheduleNewFragment;
import com.wellatro.qiyuan.fragment.HomeFragment;
import com.wellatro.qiyuan.fragment.MineFragment;
import com.wellatro.qiyuan.fragment.ReportFragment;
import com.wellatro.qiyuan.widget.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The main screen and its four tabs, through MainActivity against the stand-in backend (seed user
 * with children 豆豆 c1, the default, and 朵朵 c2).
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * JUnit applies this rule around every test; open calls its signIn before building the
     * activity.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Shared by the helpers and by teardown, so a test that rebuilds the activity must reassign
     * both controller and main, or close would destroy a stale activity and tab would click in the
     * old one.
     */
    ActivityController<MainActivity> controller;
    MainActivity main;

    /** Signs in, makes `child` the server's default, and opens the main screen. */
    MainActivity open(String child) {
        // Signing in comes before the activity is built, so the main screen starts with a
        // signed-in user.
        backend.signIn("13800000000");
        // c1 is already the seed user's default, so only other children need a server call;
        // blockingFirst waits for the response so the new default exists before MainActivity
        // loads.
        if (!"c1".equals(child)) {
            ApiClient.getInstance().createService(ApiService.class)
                    .setDefaultChild(APP.getInstance().getBaseUrl().setdefault.url, child).blockingFirst();
        }
        // setup runs create, start, resume and visible; the idle after it lets posted work finish
        // so the tabs show loaded data.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        return main;
    }

    /** Frames wait for the clock, so a smooth scroll advances instead of spinning at one instant. */
    @Before
    public void frames() {
        // With paused frames each one waits 16 ms of looper time, so idle's one second advances
        // about 62 frames.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /** Idles first: ButterKnife re-enables clicks, app-wide, by a posted task. */
    @After
    public void close() {
        idle();
        // The null check covers a test that failed before open; a test that calls close itself and
        // reopens stores a new controller for this second call.
        if (controller != null) controller.pause().stop().destroy();
    }

    static void idle() {
        // One second of looper time runs every task due within it, including delayed ones and
        // frame callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void tab(int i) {
        // Navigation children are the tab cells in the order the tests use: 0 home, 1 schedule, 2
        // report, 3 mine.
        main.mNavigation.getChildAt(i).performClick();
        idle();
    }

    /** Taps the row of the list's item `position` (header rows not counted). */
    static void clickRow(RecyclerView rv, int position) {
        // BaseQuickAdapter counts header rows into adapter positions, so item 1 with one header is
        // adapter position 2; scrolling and idling first lays the row out, since
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        int header = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount();
        rv.scrollToPosition(position + header);
        idle();
        rv.findViewHolderForAdapterPosition(position + header).itemView.performClick();
        idle();
    }

    Intent next() {
        // Returns and removes the oldest started activity not yet read; null when none was
        // started.
        return shadowOf(main).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static float labelSize(BottomNavigationView nav) {
        // Takes cell 0, its first child, then that child's second child as the label TextView;
        // getTextSize is in pixels, so 12sp reads 36 at density 3.
        return ((TextView) ((ViewGroup) ((ViewGroup) nav.getChildAt(0)).getChildAt(0)).getChildAt(1)).getTextSize();
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void tabsSwitchKeepingOneFragmentEach() {
        open("c1");
        tab(1);
        // Kept to compare identity after a round trip: returning to the tab must reuse this
        // fragment, not add a new one.
        ClassScheduleNewFragment schedule = main.classScheduleFragment;
        tab(2);
        tab(3);
        tab(1);
        assertSame(schedule, main.classScheduleFragment);
        // Four fragments after visiting every tab, one per tab, each added once and afterwards
        // only shown or hidden.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the current tab's fragment is visible; every other one is hidden.
            assertEquals(f != schedule, f.isHidden());
        }
        tab(0);
        assertFalse(main.homeFragment.isHidden());
        assertTrue(schedule.isHidden());

        // Labels are 12sp, or the layout's size: 14sp is 42px at density 3.
        assertEquals(36f, labelSize(main.mNavigation), 0.01f);
        // A navigation built with bnv_textSize takes that size; setData with the same items builds
        // its cells so a label exists to measure.
        BottomNavigationView nav = new BottomNavigationView(main,
                Robolectric.buildAttributeSet().addAttribute(R.attr.bnv_textSize, "14sp").build());
        nav.setData(main.mNavigation.items);
        assertEquals(42f, labelSize(nav), 0.01f);
    }

    @Test
    public void backTwiceOrCodeOneCloses() {
        open("c1");
        // The first back only toasts the exit message; the second, right after it, finishes.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // close idles and destroys the first activity before a fresh one tests the event path.
        close();
        open("c1");
        // The test expects a TaggedValue of 1 on the default EventBus to finish the activity at
        // once, with no idle in between.
        EventBus.getDefault().post(new TaggedValue<>(1));
        assertTrue(main.isFinishing());
    }

    @Test
    public void recreatedActivityGetsItsFragmentsBack() {
        open("c1");
        tab(2);
        ReportFragment report = main.reportFragment;
        Bundle state = new Bundle();
        // Saving state before destroy lets setup(state) restore the fragments the manager held.
        controller.saveInstanceState(state).pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        main = controller.get();
        idle();
        assertNotNull(main.homeFragment);
        assertNotNull(main.reportFragment);
        // The restored report fragment is a new instance, not the old object.
        assertTrue(report != main.reportFragment);
        // Only the two fragments that existed before the save, home and report, come back into
        // fragmentList.
        assertEquals(2, main.fragmentList.size());
        tab(2);
        // Switching to report again reuses the restored fragment rather than adding a third.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        assertFalse(main.reportFragment.isHidden());
    }

    @Test
    public void homeShowsTheChildAndOpensItsSections() {
        HomeFragment home = open("c1").homeFragment;
        assertEquals("豆豆", home.mTvChildName.getText().toString());
        assertEquals(View.VISIBLE, home.mIvChildMore.getVisibility());
        StringBuilder types = new StringBuilder();
        // Each item appends its type digit, so the seven home items read 0,2,0,3,3,0,4.
        for (HomeBean bean : home.homeList) types.append(bean.getItemType());
        assertEquals("0203304", types.toString());
        assertEquals("春天的花", home.homeList.get(1).getCoursename());

        // Row 1 is a course row; its click opens CourseDetailActivity with the item's spc_id as
        // id.
        clickRow(home.mRv, 1);
        Intent intent = next();
        assertEquals(CourseDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(home.homeList.get(1).getSpc_id(), intent.getIntExtra("id", 0));

        // Row 3 opens the web screen with the item's url in its in_bean.
        clickRow(home.mRv, 3);
        assertEquals(home.homeList.get(3).getUrl(), ((InWebBean) next().getSerializableExtra("in_bean")).getUrl());

        home.bannerView.mVP.getChildAt(0).performClick();
        assertTrue(((InWebBean) next().getSerializableExtra("in_bean")).getUrl().contains("page/lessons/"));
        // Looping turned off leaves the two banners as two pages, which the pager lays out and turns.
        home.bannerView.setCanLoop(false);
        // Scrolling back to the top keeps the header with the banner laid out before the pager
        // turns.
        home.mRv.scrollToPosition(0);
        idle();
        home.bannerView.mVP.setCurrentItem(1);
        assertEquals(2, home.bannerView.mVP.getAdapter().getCount());
        assertEquals(1, home.bannerView.mVP.getCurrentItem());

        // The empty view's refresh reloads the page.
        home.homeList.clear();
        // With the list cleared, showing the empty state gives the empty view a single child
        // layout.
        home.emptyView.showEmpty(0);
        assertEquals(1, home.emptyView.getChildCount());
        home.emptyView.findViewById(R.id.tv_refresh).performClick();
        // The test expects the refresh click to refill homeList with seven items without an idle.
        assertEquals(7, home.homeList.size());
    }

    @Test
    public void switchingChildReloadsTheTabsForTheNewChild() {
        HomeFragment home = open("c1").homeFragment;
        tab(2);
        assertFalse(main.reportFragment.courses.isEmpty());
        tab(0);
        // fl_name, the child-name area on home, opens a popup listing the children.
        main.findViewById(R.id.fl_name).performClick();
        idle();
        PopupWindow popup = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Row 1 of the popup list is the second child, c2.
        clickRow(popup.getContentView().findViewById(R.id.rv), 1);

        // Choosing c2 closes the popup, stores c2 in APP and reloads home and report; c2's only
        // report course has no report URL.
        assertFalse(popup.isShowing());
        assertEquals("c2", APP.getInstance().getChildId());
        assertEquals("朵朵", home.mTvChildName.getText().toString());
        assertEquals("跳跃与平衡", home.homeList.get(1).getCoursename());
        assertEquals(1, main.reportFragment.courses.size());
        assertEquals(null, main.reportFragment.courses.get(0).getReportUrl());
    }

    /** The server's default child differs from the one kept: it is set before the tabs reload. */
    @Test
    public void serverDefaultChildIsTakenBeforeTheReload() {
        HomeFragment home = open("c2").homeFragment;
        // APP keeps the child that open made the server's default, not the seed default.
        assertEquals("c2", APP.getInstance().getChildId());
        assertEquals("朵朵", home.mTvChildName.getText().toString());
        assertEquals("跳跃与平衡", home.homeList.get(1).getCoursename());
    }

    @Test
    public void scheduleStepsByMonthAndOpensAClass() {
        open("c1");
        tab(1);
        ClassScheduleNewFragment schedule = main.classScheduleFragment;
        // date holds the shown month as yyyy年MM月, checked next against the current month.
        String month = schedule.date;
        assertEquals(java.time.YearMonth.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月")), month);
        schedule.ivDateRight.performClick();
        idle();
        // The right arrow moves to another month, and the title text follows date.
        assertTrue(!month.equals(schedule.date) && schedule.mTvDate.getText().toString().equals(schedule.date));
        // Called here only for its per-row month checks; the next month may list no classes.
        classesInShownMonth(schedule);
        main.findViewById(R.id.iv_date_left).performClick();
        idle();
        assertEquals(month, schedule.date);
        // Back in the current month at least one class is listed.
        assertTrue(classesInShownMonth(schedule) > 0);

        // Row 1 opens the class with its courseid as the id extra.
        clickRow(schedule.mRv, 1);
        assertEquals(schedule.courseList.get(1).getCourseid(), next().getIntExtra("id", 0));

        // Steps forward at most 24 months until one has no classes; the bound stops the loop if
        // every month had some, and then the message check fails.
        for (int i = 0; i < 24 && !schedule.courseList.isEmpty(); i++) {
            schedule.ivDateRight.performClick();
            idle();
        }
        assertEquals("咦，没有课程安排，可以休息一下啦～", schedule.emptyView.mTv.getText().toString());
    }

    /** Checks that every class listed falls in the month shown, and counts them. */
    static int classesInShownMonth(ClassScheduleNewFragment schedule) {
        // yyyy年MM月 becomes yyyy-MM, the prefix every class's sk_date must have.
        String ym = schedule.date.replace("年", "-").replace("月", "");
        int classes = 0;
        for (CourseBean bean : schedule.courseList) {
            // Only type 0 rows are classes; rows of other types are neither checked nor counted.
            if (bean.getItemType() == 0) {
                assertTrue(bean.getSk_date().startsWith(ym));
                classes++;
            }
        }
        return classes;
    }

    @Test
    public void reportOpensWithSharing() {
        open("c1");
        tab(2);
        ReportFragment report = main.reportFragment;
        // c1 has reports, so the empty view is gone.
        assertEquals(View.GONE, report.mEmptyView.getVisibility());
        clickRow(report.mRV, 0);
        InWebBean bean = (InWebBean) next().getSerializableExtra("in_bean");
        assertEquals(report.courses.get(0).getReportUrl(), bean.getUrl());
        assertEquals("学习报告", bean.getTitle());
        // Report pages open under the fixed title with sharing on.
        assertTrue(bean.isShare());
    }

    @Test
    public void noReportShowsTheEmptyViewAndAReportWithoutUrlToasts() {
        open("c2");
        tab(2);
        ReportFragment report = main.reportFragment;
        // For c2 the empty view shows yet row 0 exists: the course without a report URL, whose
        // click only toasts and starts nothing.
        assertEquals(View.VISIBLE, report.mEmptyView.getVisibility());
        clickRow(report.mRV, 0);
        assertEquals("报告暂未生成", ShadowToast.getTextOfLatestToast());
        assertEquals(null, next());
    }

    @Test
    public void mineShowsTheMemberAndSelectsTheCentreChild() {
        open("c1");
        tab(3);
        MineFragment mine = main.mineFragment;
        assertEquals("李梅", mine.mTvName.getText().toString());
        // The phone signed in with is kept in APP.
        assertEquals("13800000000", APP.getInstance().getPhone());
        assertEquals("豆豆", mine.mTvChildName.getText().toString());
        // c1 has two entries here; after switching to c2 there is one.
        assertEquals(2, mine.qinYouList.size());

        // The carousel starts its centring scroll before it is attached; under Robolectric its
        // first layout then waits for another request.
        main.getWindow().getDecorView().requestLayout();
        idle();
        // After its first centring scroll the carousel comes to rest, the centre child still shown.
        for (int i = 0; i < 100 && mine.mRvChild.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        // An array cell lets the anonymous listener count into a captured local.
        int[] stateChanges = {0};
        mine.mRvChild.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                stateChanges[0]++;
            }
        });
        // 300 frames of 16 ms, 4.8 seconds, with no state change show the carousel stays at rest
        // instead of scrolling again.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertEquals(0, stateChanges[0]);
        View first = mine.layoutManager.findViewByPosition(0);
        // centerX falls inside item 0, so the first child sits at the centre.
        assertTrue(mine.centerX >= first.getLeft() && mine.centerX < first.getRight());
        assertEquals("豆豆", mine.mTvChildName.getText().toString());
        View second = mine.layoutManager.findViewByPosition(1);
        // Scrolls by the distance from centerX to item 1's middle, bringing that item under the
        // centre so it becomes selected.
        mine.mRvChild.smoothScrollBy(second.getLeft() + second.getWidth() / 2 - mine.centerX, 0);
        idle();
        assertEquals(1, mine.selectedPosition);
        assertEquals("朵朵", mine.mTvChildName.getText().toString());
        assertEquals(1, mine.qinYouList.size());

        main.findViewById(R.id.ll_my_course).performClick();
        idle();
        assertEquals(MyCourseActivity.class.getName(), next().getComponent().getClassName());
        main.findViewById(R.id.fl_in_detail).performClick();
        assertEquals(UserDetailActivity.class.getName(), next().getComponent().getClassName());

        // A user without children: the empty strip comes to rest and selects nothing.
        close();
        // This seed user has no children.
        backend.signIn("13900000002");
        // No idle after setup; tab idles itself.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        tab(3);
        main.mineFragment.mRvChild.smoothScrollBy(100, 0);
        idle();
        // -1 means no child is selected.
        assertEquals(-1, main.mineFragment.selectedPosition);
    }
}
