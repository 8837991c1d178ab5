/*
 * Exercises EditChildActivity and ChildDetailActivity under Robolectric. The helpers clear
 * ClickUtils.lastClickTime and idle the looper around each click. They also pick an avatar through
 * PictureSelectActivity and PictureCropActivity, choose popup rows, and drag picker wheels with
 * touch events. fillAndSave chains these steps into one complete form. Tests that need a known
 * user sign in through BackendRule first. Results are read from toasts, the activity's fields, the
 * list's childList and APP.
 */
package com.wellatro.qiyuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.ClickUtils;
import app.network2.DateUtils;
import app.popup.DatePickerPopup;

import com.wellatro.qiyuan.BackendRule;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.picture.PictureCropActivity;
import com.wellatro.qiyuan.picture.PictureSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

/**
 * Children: the first child after sign-in, adding and editing from the list, against the
 * stand-in backend; and the form's rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h400dp") // a crop frame of 192 px: a crop small enough to be uploaded as it is
public class ChildrenTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * lastClickTime is cleared before every click, so the time of one click never carries over to
     * the next; idling afterwards runs what the click posted.
     */
    static void click(View v) {
        ClickUtils.lastClickTime = 0;
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * The extras choose the form's mode: none for the first child, in_type 1 when adding from the
     * list, in_bean for an existing child.
     */
    static EditChildActivity openEdit(Intent intent) {
        return Robolectric.buildActivity(EditChildActivity.class, intent).setup().get();
    }

    /** The avatar: permission, the picker for result, and a picked file that is uploaded. */
    static void pickAvatar(Activity a, View avatar) throws Exception {
        // The permission is granted before the click, so the click starts PictureSelectActivity
        // for a result, as the next assert expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES);
        click(avatar);
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        // A 40 by 40 PNG in the cache directory is the picked photo handed to the crop screen by
        // path.
        File picked = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker hands back the path that the crop screen writes: a small PNG, kept by compression.
        PictureCropActivity crop = Robolectric.buildActivity(PictureCropActivity.class,
                new Intent().putExtra("path", picked.getPath())).setup().get();
        // Confirming the crop sets a result intent with the path of the written file, which must
        // be non-empty and at most 200 * 1024 = 204800 bytes.
        click(crop, R.id.tv_title_operation);
        Intent result = shadowOf(crop).getResultIntent();
        File f = new File(result.getStringExtra("path"));
        assertTrue(f.length() > 0 && f.length() <= 200 * 1024);
        // Delivering that result to a as the picker's answer starts the upload; after idling, the
        // uploaded file must be gone.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("uploaded file is removed", !f.exists());
    }

    /**
     * Measuring and laying out the list by hand gives it child views, without which
     * findViewHolderForAdapterPosition returns null; position 1 is the second row.
     */
    static void pickRow(PopupWindow popup, int position) {
        RecyclerView rv = popup.getContentView().findViewById(R.id.rv);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Fills the required fields in order: avatar, name, birthday confirmed at the picker's
     * starting date, and relation row 1, then presses complete. It asserts nothing about the
     * outcome.
     */
    static void fillAndSave(EditChildActivity a, String name) throws Exception {
        pickAvatar(a, a.mRivChildAvatar);
        a.mEtChildName.setText(name);
        click(a, R.id.tv_child_birthday);
        click(a.datePicker.getContentView().findViewById(R.id.tv_confirm));
        click(a, R.id.tv_child_guanxi);
        pickRow(a.guanxiPicker, 1);
        click(a, R.id.tv_complete);
    }

    /** Type 0: each missing field stops "complete" with its toast; saving sets the child and opens Main. */
    @Test
    public void firstChildAfterSignIn() throws Exception {
        // Each press of complete reports the first missing field, in the order avatar, name,
        // birthday, relation, so the next check is reached only once the one before it is filled.
        backend.signIn("13900000001");
        EditChildActivity a = openEdit(new Intent(RuntimeEnvironment.getApplication(), EditChildActivity.class));
        click(a, R.id.tv_complete);
        assertToast("请上传宝贝头像");
        pickAvatar(a, a.mRivChildAvatar);
        assertTrue(a.avatarId.startsWith("up"));
        click(a, R.id.tv_complete);
        assertToast("请填写宝贝姓名");
        // The spaces are left in the field; the assert at the end shows APP stores the name
        // trimmed.
        a.mEtChildName.setText(" 小米 ");
        click(a, R.id.tv_complete);
        assertToast("请选择宝贝生日");
        click(a, R.id.iv_child_birthday);
        assertTrue(a.datePicker.isShowing());
        click(a.datePicker.getContentView().findViewById(R.id.tv_confirm));
        // Confirming without scrolling takes the picker's starting date, here 2018-08-08.
        assertEquals("2018-08-08", a.mTvChildBirthday.getText().toString());
        click(a, R.id.tv_complete);
        assertToast("请选择您与宝贝关系");
        click(a, R.id.iv_child_guanxi);
        // Row 1 of the relation list is its second entry, shown as 爸爸.
        pickRow(a.guanxiPicker, 1);
        assertEquals("爸爸", a.mTvChildGuanxi.getText().toString());
        click(a, R.id.tv_complete);

        assertEquals("小米", APP.getInstance().getChildName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** Sex 0 on an edited child is the one missing-field case a new child (preset to 1) can't reach; back from type 0 returns to login. */
    @Test
    public void sexToastAndBackToLogin() {
        // The bean has an avatar and a relation but no sex set, so sex is the first check to fail.
        ChildBean bean = new ChildBean("c1", "", "豆豆");
        bean.setHead_portrait("f1");
        bean.relation = 1;
        EditChildActivity a = openEdit(new Intent(RuntimeEnvironment.getApplication(), EditChildActivity.class).putExtra("in_bean", bean));
        click(a, R.id.tv_complete);
        assertToast("请选择宝贝性别");
        click(a, R.id.tv_child_sex);
        // Row 1 of the sex list sets childSex to 2 and the label to 女.
        pickRow(a.sexPicker, 1);
        assertEquals(2, a.childSex);
        assertEquals("女", a.mTvChildSex.getText().toString());

        // Opened without extras, the form is in first-child mode, where back starts LoginActivity
        // and finishes the form.
        EditChildActivity first = openEdit(new Intent(RuntimeEnvironment.getApplication(), EditChildActivity.class));
        first.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());
    }

    /** Drags a wheel of five 100 px entries down by two and a half entries, two entries back. */
    static void dragBackTwo(View wheel) {
        // A height of 500 px is what gives each of the five rows 100 px; with another height, the
        // same 250 px drag from y 100 to 350 moves a different number of rows.
        wheel.layout(0, 0, 300, 500);
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 350}, {MotionEvent.ACTION_UP, 350}}) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Birthdays run from 2008-08-08 to today: earlier and later dates move to the bounds. */
    @Test
    public void datePickerKeepsToItsBounds() {
        EditChildActivity a = openEdit(new Intent(RuntimeEnvironment.getApplication(), EditChildActivity.class));
        DatePickerPopup p = a.datePicker;
        // A date before the lower bound moves up to it: the lists start at 2008, 08 and 08, and
        // confirming stores 2008-08-08.
        p.setDate("2001-02-03");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2008年", p.yearList.get(0));
        assertEquals("08月", p.monthList.get(0));
        assertEquals("08日", p.dayList.get(0));
        click(p.getContentView().findViewById(R.id.tv_confirm));
        assertEquals("2008-08-08", a.childBirthday);

        // A date after today moves down to today. The year list ends at this year, and the month
        // list has Calendar.MONTH + 1 entries because MONTH counts from 0; in May that is 4 + 1 =
        // 5. The day list is cut to today's day of the month.
        p.setDate("2999-12-31");
        shadowOf(Looper.getMainLooper()).idle();
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年", p.yearList.get(p.yearList.size() - 1));
        assertEquals(now.get(Calendar.MONTH) + 1, p.monthList.size());
        assertEquals(now.get(Calendar.DAY_OF_MONTH), p.dayList.size());
        // Dragging the year wheel down by two and a half entries goes back two years.
        dragBackTwo(p.yearPicker);
        // Two years back is a whole past year, so all 12 months are offered again.
        assertEquals(12, p.monthList.size());
        click(p.getContentView().findViewById(R.id.tv_confirm));
        assertTrue(a.childBirthday.startsWith((now.get(Calendar.YEAR) - 2) + "-"));

        // From 2023-12-10: the twelve months of 2024 scroll; in 2025 (to 04-20) day 31 keeps to April, and 02-29 to February.
        DatePickerPopup q = new DatePickerPopup(a, d -> { }, DateUtils.parseTime("2023-12-10", false), DateUtils.parseTime("2025-04-20", false));
        q.setDate("2024-12-31");
        shadowOf(Looper.getMainLooper()).idle();
        // From December, dragging back two rows lands on October, and day 31 is kept since October
        // has 31 days.
        dragBackTwo(q.monthPicker);
        assertEquals("2024-10-31", DateUtils.formatMillis(q.selectedCalendar.getTimeInMillis(), false));
        // Choosing 2025 from 2024-10-31 lands past the upper bound, so after one second of idling
        // the date reads 2025-04-20.
        q.onPickerSelected(q.yearPicker, "2025年");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2025-04-20", DateUtils.formatMillis(q.selectedCalendar.getTimeInMillis(), false));
        // 2025 has no February 29, so the day falls back to the 28th.
        q.setDate("2024-02-29");
        q.onPickerSelected(q.yearPicker, "2025年");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2025-02-28", DateUtils.formatMillis(q.selectedCalendar.getTimeInMillis(), false));
    }

    /**
     * The signed-in user has two children; the assert pins that count so the add test can expect a
     * third.
     */
    private ChildDetailActivity openList() {
        backend.signIn("13800000000");
        ChildDetailActivity list = Robolectric.buildActivity(ChildDetailActivity.class).setup().get();
        assertEquals(2, list.adapter.getItemCount());
        return list;
    }

    /**
     * The width is fixed at exactly 1000 px and the list laid out 2000 px tall so that both cards
     * get view holders. After a click that changes a card, the tests fetch it again and use the
     * view returned then.
     */
    private static View card(ChildDetailActivity list, int position) {
        list.mRv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.mRv.layout(0, 0, 1000, 2000);
        return list.mRv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Type 1 from the list's title operation: saving posts 3, the list reloads, the form closes. */
    @Test
    public void addChildFromList() throws Exception {
        ChildDetailActivity list = openList();
        // The title operation starts the form with in_type 1. Saving that form finishes it, and
        // the list then holds three children, with the new one last and carrying the uploaded
        // avatar id.
        click(list, R.id.tv_title_operation);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("in_type", 0));
        EditChildActivity a = openEdit(intent);
        fillAndSave(a, "小新");
        assertTrue(a.isFinishing());
        assertEquals(3, list.adapter.getItemCount());
        assertEquals("小新", list.childList.get(2).getNickname());
        assertEquals(a.avatarId, list.childList.get(2).getHead_portrait());
    }

    /** A card of one's own child opens the form (event 4); its own edit mode saves name and sex in place, and its avatar is replaced. */
    @Test
    public void editChildFromList() throws Exception {
        ChildDetailActivity list = openList();
        // Tapping a card's body opens the full form for that child, with its name filled in;
        // saving it updates the list entry in place.
        click(card(list, 0));
        Intent intent = shadowOf(list).getNextStartedActivity();
        EditChildActivity a = openEdit(intent);
        assertEquals("豆豆", a.mEtChildName.getText().toString());
        a.mEtChildName.setText("豆豆二");
        click(a, R.id.tv_complete);
        assertTrue(a.isFinishing());
        assertEquals("豆豆二", list.childList.get(0).getNickname());

        // The sex picker, first opened on another card, then answers for the card that opens it.
        click(card(list, 0).findViewById(R.id.iv_edit));
        click(card(list, 0).findViewById(R.id.tv_child_sex));
        list.adapter.sexPicker.dismiss();
        View c = card(list, 1);
        // The save button is hidden until the card's iv_edit is clicked, after which its name
        // field shows, so edit mode belongs to the card clicked.
        assertEquals(View.GONE, c.findViewById(R.id.tv_save).getVisibility());
        click(c.findViewById(R.id.iv_edit));
        c = card(list, 1);
        assertEquals(View.VISIBLE, c.findViewById(R.id.et_child_name).getVisibility());
        ((TextView) c.findViewById(R.id.et_child_name)).setText("朵朵二");
        click(c.findViewById(R.id.tv_child_sex));
        // Row 0 of the sex list gives sex 1, which the saved child must carry.
        pickRow(list.adapter.sexPicker, 0);
        pickAvatar(list, c.findViewById(R.id.riv_avatar));
        // currentChild is the child of the card being edited, and the upload puts the new file id
        // on it before save.
        String fileId = list.currentChild.getHead_portrait();
        assertTrue(fileId.startsWith("up"));
        click(c.findViewById(R.id.tv_save));
        ChildBean saved = list.childList.get(1);
        assertEquals("朵朵二", saved.getNickname());
        assertEquals(1, saved.getSex());
        assertEquals(fileId, saved.getHead_portrait());
        // After saving, the list entry has an avatar URL as well as the file id.
        assertNotNull(saved.getHead_portrait_url());
    }
}
