/*
 * Checks the course screens under Robolectric with a signed-in user. These are MyCourseActivity's
 * four status tabs and their fragments, CoursePreviewActivity's header and course rows, and
 * CourseDetailActivity's sections and report row. Screens receive their target through an int id
 * extra via open(). Rows are read through row() after idling, so the RecyclerView has bound them.
 * next() and page() check which activity a click started, and page() pulls out the InWebBean
 * handed to GeneralWebActivity.
 */
package com.wellatro.qiyuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.qiyuan.BackendRule;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.fragment.MyCourseFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My courses, package preview and course detail against the stand-in backend (child 豆豆: packages 11 and 12). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CoursesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every screen here takes its target as the int extra id; the tests pass 0 when no item should
     * load.
     */
    static <T extends Activity> T open(Class<T> type, int id) {
        return Robolectric.buildActivity(type, new Intent().putExtra("id", id)).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles after the click, so ButterKnife's debouncer is enabled again for the next one. */
    static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position without a bound holder, so
     * itemView then throws a NullPointerException.
     */
    static View row(RecyclerView rv, int position) {
        idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Consumes the next started intent and asserts its target class, then returns it so callers
     * can read its extras.
     */
    static Intent next(Activity a, Class<?> expected) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(expected, shadowOf(intent).getIntentClass());
        return intent;
    }

    /**
     * Web pages open in GeneralWebActivity with an InWebBean under in_bean, which carries the
     * title and URL the tests check.
     */
    static InWebBean page(Activity a) {
        return (InWebBean) next(a, GeneralWebActivity.class).getSerializableExtra("in_bean");
    }

    /** The tabs load the server's status codes all 1, learning 3, not started 2, ended 4; a package opens its preview; recreation keeps one fragment a tab. */
    @Test
    public void myCoursesTabsListPackagesByStatus() {
        backend.signIn("13800000000");
        ActivityController<MyCourseActivity> c = Robolectric.buildActivity(MyCourseActivity.class).setup();
        MyCourseActivity a = c.get();
        // All is clicked last, after the other three tabs.
        int[][] tabs = {{R.id.ll_learning_layout, 3}, {R.id.ll_no_class_layout, 2}, {R.id.ll_class_ended_layout, 4}, {R.id.ll_all_layout, 1}};
        String[] names = {"[启元艺术中心, 创意美术春季班]", "[]", "[启元艺术中心, 儿童书法入门]", "[启元艺术中心, 创意美术春季班, 儿童书法入门]"};
        for (int i = 0; i < tabs.length; i++) {
            click(a.findViewById(tabs[i][0]));
            // The all fragment exists from the start at index 0, and the others are added in click
            // order at 1 to 3; for example, the ended tab, i = 2, reads index 3.
            MyCourseFragment f = (MyCourseFragment) a.getSupportFragmentManager().getFragments().get(i == 3 ? 0 : i + 1);
            assertEquals(tabs[i][1], f.getArguments().getInt("in_type"));
            StringBuilder shown = new StringBuilder();
            for (int k = 0; k < f.courses.size(); k++) {
                // Item type 1 rows show the business name, and other rows show the package name,
                // joined here into one list string per tab.
                shown.append(k == 0 ? "" : ", ").append(f.courses.get(k).getItemType() == 1 ? f.courses.get(k).getBusname() : f.courses.get(k).getSp_name());
            }
            assertEquals(names[i], "[" + shown + "]");
            assertFalse(f.isHidden());
        }
        // The not-started tab has no courses, so its empty view shows; the last clicked tab, all,
        // is the one highlighted.
        assertEquals(View.VISIBLE, a.noClassFragment.emptyView.getVisibility());
        assertEquals(a.getColor(R.color.main_color_tone), a.mTvAllName.getCurrentTextColor());
        assertEquals(a.getColor(R.color.color_424242), a.mTvLearningName.getCurrentTextColor());

        MyCourseFragment all = a.allFragment;
        // Row 1 is a package at 3 of 5. Row 0 is a type 1 row and opens nothing. Row 2 opens the
        // preview for package 12.
        assertEquals("3/5", text(row(all.mRv, 1), R.id.tv_pro));
        click(row(all.mRv, 0));
        assertNull(shadowOf(a).getNextStartedActivity());
        click(row(all.mRv, 2));
        assertEquals(12, next(a, CoursePreviewActivity.class).getIntExtra("id", 0));

        // Recreated: the four tabs keep their four fragments, and a tab shows only its own.
        a = c.recreate().get();
        // After recreate, the fragment manager must hold the same four fragments rather than four
        // more. Switching tab must hide every fragment but classEndedFragment.
        idle();
        List<Fragment> restored = a.getSupportFragmentManager().getFragments();
        assertEquals(4, restored.size());
        click(a.findViewById(R.id.ll_class_ended_layout));
        assertEquals(4, a.getSupportFragmentManager().getFragments().size());
        for (Fragment f : restored) assertEquals(f != a.classEndedFragment, f.isHidden());
    }

    /** The header shows the package; a course opens its detail; the report icon opens the report or toasts. */
    @Test
    public void packagePreviewShowsHeaderAndCourses() {
        backend.signIn("13800000000");
        CoursePreviewActivity a = open(CoursePreviewActivity.class, 11);
        assertEquals("创意美术春季班", a.classNameText.getText().toString());
        assertEquals(a.getString(R.string.my_course_learning), a.stateText.getText().toString());
        assertEquals("3/5", a.progressText.getText().toString());
        assertEquals(3, a.progressBar.getProgress());
        assertEquals("启元艺术中心", a.busNameText.getText().toString());
        assertEquals("电话：0571-88660001", a.telText.getText().toString());
        assertEquals(5, a.courseList.size());
        assertEquals("认识三原色", text(row(a.mRv, 1), R.id.tv_name));

        // Row 2's course has no report yet, so it toasts and starts nothing; row 1's opens the
        // report page for course 1101 and child c1.
        click(row(a.mRv, 2).findViewById(R.id.iv_report));
        assertEquals("报告暂未生成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(row(a.mRv, 1).findViewById(R.id.iv_report));
        InWebBean report = page(a);
        assertEquals("学习报告", report.getTitle());
        assertEquals(BackendRule.server.baseUrl() + "page/report/1101/c1", report.getUrl());

        // Clicking a course row itself opens CourseDetailActivity with that course's id.
        click(row(a.mRv, 3));
        assertEquals(1103, next(a, CourseDetailActivity.class).getIntExtra("id", 0));
    }

    /** Detail fills every section; a book opens its page; the report row opens the report or toasts, also before a course loads. */
    @Test
    public void courseDetailShowsTeacherObjectivesReportAndBooks() {
        backend.signIn("13800000000");
        CourseDetailActivity a = open(CourseDetailActivity.class, 1101);
        assertEquals("美术", a.mRtvTab.getText().toString());
        assertEquals("第1课  认识三原色", a.mTvCourseName.getText().toString());
        assertEquals("王老师", a.mTvName.getText().toString());
        assertEquals(View.VISIBLE, a.mLLObjectivesLayout.getVisibility());
        assertEquals("认识三原色学习报告", a.mTvReportName.getText().toString());
        assertEquals(View.VISIBLE, a.mLlYanshenLayout.getVisibility());
        // The extended-reading books scroll sideways, and tapping one opens its page titled by the
        // book.
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) a.mRv.getLayoutManager()).getOrientation());

        click(row(a.mRv, 0));
        assertEquals("颜色的故事", page(a).getTitle());
        click(a.findViewById(R.id.ll_in_report));
        assertEquals(BackendRule.server.baseUrl() + "page/report/1101/c1", page(a).getUrl());

        // A coming course: no objectives, no books, no report yet.
        a = open(CourseDetailActivity.class, 1105);
        // Course 1105 hides both sections, and its report row only toasts.
        assertEquals(View.GONE, a.mLLObjectivesLayout.getVisibility());
        assertEquals(View.GONE, a.mLlYanshenLayout.getVisibility());
        click(a.findViewById(R.id.ll_in_report));
        assertEquals("报告暂未生成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // No course loaded (no id): the report row only toasts.
        ShadowToast.reset();
        // The toast list was reset just before, so the toast read here can only come from this
        // click on a screen opened with id 0.
        click(open(CourseDetailActivity.class, 0).findViewById(R.id.ll_in_report));
        assertEquals("报告暂未生成", ShadowToast.getTextOfLatestToast());
    }
}
