/*
 * Robolectric tests of the account screens: Mine's header, user detail, name editing, settings,
 * logout, binding and phone change, run against the in-process backend that BackendRule starts.
 * Each test opens activities, clicks views and idles the main looper through the static helpers
 * here, then reads texts, started intents, results and toasts. Because the rule makes requests
 * synchronous, a click's reply has been applied by the time click returns. Every test begins
 * signed in as TEL, with Choreographer frames paused and paced.
 */
package com.wellatro.qiyuan;

import static com.wellatro.qiyuan.LoginTest.next;
import static com.wellatro.qiyuan.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.TaggedValue;

import com.wellatro.qiyuan.activity.AccountManageActivity;
import com.wellatro.qiyuan.activity.ChildDetailActivity;
import com.wellatro.qiyuan.activity.EditNameActivity;
import com.wellatro.qiyuan.activity.GeneralWebActivity;
import com.wellatro.qiyuan.activity.LoginActivity;
import com.wellatro.qiyuan.activity.MainActivity;
import com.wellatro.qiyuan.activity.SetUpActivity;
import com.wellatro.qiyuan.activity.UserDetailActivity;
import com.wellatro.qiyuan.base.APP;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account screens against the stand-in backend, signed in as the seed user. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * NEW is the number bound or switched to in the phone tests. Codes for it are read with
     * server.codeFor(NEW, "bindtel").
     */
    static final String TEL = LoginTest.TEL, NEW = "13900000000";

    @Before
    public void signIn() {
        // Main's lists animate on every frame: frames are paced so that the looper can idle.
        ShadowChoreographer.setPaused(true);
        // With frames paused and 16 ms apart, each one-second idle runs about 62 frames instead of
        // spinning on animation callbacks.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Sets uid, the default child and the endpoint table before any screen opens.
        backend.signIn(TEL);
    }

    /** ButterKnife re-enables clicks, app-wide, by a posted task: it runs before the next test. */
    @After
    public void settle() {
        idle();
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setup() runs create, start, resume and visible, so the returned activity is already laid
        // out.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void idle() {
        // Advances the paused clock one second and runs everything due in that window, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity a, int id) {
        // The idle after each click lets posted work from the handler run before the caller
        // asserts.
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(Activity a, int id) {
        // Icons are compared by the R.drawable id their drawable was created from, not by pixels.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    MainActivity openMine() {
        MainActivity main = open(MainActivity.class);
        // The fourth child (index 3) of mNavigation is clicked to show Mine.
        main.mNavigation.getChildAt(3).performClick();
        idle();
        return main;
    }

    /** Mine's header opens the user's detail; its rows open the name form and the children list. */
    @Test
    public void userDetailFromMine() {
        MainActivity main = openMine();
        click(main, R.id.fl_in_detail);
        // Robolectric records started activities instead of launching them, so the detail screen
        // is built from this intent by hand.
        Intent toDetail = shadowOf(main).getNextStartedActivity();
        UserDetailActivity detail = open(UserDetailActivity.class, toDetail);
        assertEquals("李梅", text(detail, R.id.tv_name));
        // The seed user's phone is shown with digits four to seven masked.
        assertEquals("138****0000", text(detail, R.id.tv_phone));
        click(detail, R.id.tv_child_detail);
        assertEquals(ChildDetailActivity.class, next(detail));
        click(detail, R.id.ll_name);
        Intent toName = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditNameActivity.class, shadowOf(toName).getIntentClass());
        // receiveResult delivers the name form's RESULT_OK intent to the detail screen's
        // onActivityResult.
        shadowOf(detail).receiveResult(toName, Activity.RESULT_OK, new Intent().putExtra("name", "王芳"));
        assertEquals("王芳", text(detail, R.id.tv_name));
    }

    /** The name is prefilled, blank disables "sure"; saving returns it and Mine reloads it from the server. */
    @Test
    public void realNameSavedAndMineReloads() {
        MainActivity main = openMine();
        click(main, R.id.fl_in_detail);
        UserDetailActivity detail = open(UserDetailActivity.class, shadowOf(main).getNextStartedActivity());
        click(detail, R.id.ll_name);
        EditNameActivity edit = open(EditNameActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("李梅", text(edit, R.id.et_name));
        assertTrue(edit.mBtnSure.isEnabled());
        type(edit, R.id.et_name, "   ");
        assertFalse(edit.mBtnSure.isEnabled());
        // The padded name is returned trimmed, as the result extra below checks.
        type(edit, R.id.et_name, " 王芳 ");
        click(edit, R.id.btn_sure);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王芳", shadowOf(edit).getResultIntent().getStringExtra("name"));
        assertTrue(edit.isFinishing());
        assertEquals("王芳", ((TextView) main.mineFragment.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    /** Settings: version, bind icons by state, the rows (icons included) and the agreement page. */
    @Test
    public void settingsRows() {
        // With a phone set and no WeChat binding, the two icons show opposite states.
        APP.getInstance().setPhone(TEL);
        SetUpActivity setUp = open(SetUpActivity.class);
        assertEquals("1.0", text(setUp, R.id.tv_version));
        assertEquals(R.drawable.icon_bind_phone, icon(setUp, R.id.iv_bind_phone));
        assertEquals(R.drawable.icon_un_bind_wechat, icon(setUp, R.id.iv_bind_wechat));
        click(setUp, R.id.ll_bind_layout);
        assertEquals(AccountManageActivity.class, next(setUp));
        click(setUp, R.id.iv_bind_wechat);
        assertEquals(AccountManageActivity.class, next(setUp));
        click(setUp, R.id.tv_yin_si);
        assertEquals(GeneralWebActivity.class, next(setUp));
    }

    /** Confirmed logout opens login and closes Main, settings and account management. */
    @Test
    public void logoutClosesOtherScreens() {
        MainActivity main = open(MainActivity.class);
        SetUpActivity setUp = open(SetUpActivity.class);
        AccountManageActivity account = open(AccountManageActivity.class);
        click(setUp, R.id.tv_login_out);
        assertTrue(setUp.logoutDialog.isShowing());
        // sureText is clicked directly, since the dialog's window is not part of the activity's
        // view tree.
        setUp.logoutDialog.sureText.performClick();
        assertEquals(LoginActivity.class, next(setUp));
        // All three screens were opened in this test, so each must have been finished by the
        // logout.
        assertTrue(main.isFinishing() && setUp.isFinishing() && account.isFinishing());
    }

    /** Buttons read "bind" or "change" by state; WeChat's code binds on the server and sets the token. */
    @Test
    public void accountBindButtonsAndWeChat() {
        // The controller is kept so pause and resume can be driven later, making the screen reread
        // the phone.
        ActivityController<AccountManageActivity> c = Robolectric.buildActivity(AccountManageActivity.class).setup();
        AccountManageActivity a = c.get();
        assertEquals("绑定", text(a, R.id.rtv_bind_phone));
        assertEquals("绑定", text(a, R.id.rtv_bind_wechat));
        click(a, R.id.rtv_bind_phone);
        Intent toPhone = shadowOf(a).getNextStartedActivity();
        assertTrue(toPhone.getBooleanExtra("is_bind", false));
        click(a, R.id.rtv_bind_wechat);
        // The post plays WXEntryActivity's part for a successful auth answer.
        EventBus.getDefault().post(new TaggedValue<>(6, "wx-auth-2"));
        idle();
        assertTrue(APP.getInstance().getToken().startsWith("wx"));
        assertEquals("更换", text(a, R.id.rtv_bind_wechat));
        APP.getInstance().setPhone(TEL);
        // The phone is set outside the screen, and pausing then resuming makes it refresh the
        // phone row and its button.
        c.pause().resume();
        assertEquals("138****0000", text(a, R.id.tv_phone));
        assertEquals("更换", text(a, R.id.rtv_bind_phone));
        click(a, R.id.rtv_bind_phone);
        // The default of true makes a missing extra fail this check, so change mode must send
        // is_bind false explicitly.
        assertFalse(shadowOf(a).getNextStartedActivity().getBooleanExtra("is_bind", true));
    }

    /** Bind mode: a phone typed with spaces gets the code, is bound and stored as checked; without WeChat "known" logs out. */
    @Test
    public void bindPhoneThenLogout() {
        ChangePhoneActivity a = open(ChangePhoneActivity.class, new Intent().putExtra("is_bind", true));
        // Bind mode has no old phone, so that row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.rll_old_phone_layout).getVisibility());
        // Despite the padding, the typed number must get the code the server issued for NEW.
        type(a, R.id.et_new_phone, " " + NEW + " ");
        click(a, R.id.rtv_send);
        // countDownTimer is set once the send has gone through.
        assertNotNull(a.countDownTimer);
        type(a, R.id.et_code, BackendRule.server.codeFor(NEW, "bindtel"));
        click(a, R.id.rtv_sure);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_success_layout).getVisibility());
        assertEquals(NEW, APP.getInstance().getPhone());
        // After binding here the child id is empty, whereas in change mode it stays c1.
        assertEquals("", APP.getInstance().getChildId());
        click(a, R.id.rtv_known);
        assertEquals(LoginActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    /** Change mode: each check's toast in order, the server's refusal, then success with WeChat bound stays signed in. */
    @Test
    public void changePhoneChecks() {
        APP.getInstance().setPhone(TEL);
        APP.getInstance().setToken("wx1");
        ChangePhoneActivity a = open(ChangePhoneActivity.class, new Intent().putExtra("is_bind", false));
        // Each row is old phone, new phone, code and the expected toast. Rows follow the order of
        // the checks, each fixing one more field. Row six pads the old phone with a space, which
        // must be trimmed to match TEL.
        String[][] steps = {
                {"", "", "", "请输入原手机号"},
                {"1380000", "", "", "请输入11位手机号"},
                {TEL, "", "", "请输入新手机号"},
                {TEL, "139", "", "请输入11位手机号"},
                {"13800000001", NEW, "", "请输入正确的原手机号"},
                {TEL + " ", NEW, "", "请输入验证码"},
                {TEL, NEW, "0000", "验证码错误"}};
        for (String[] s : steps) {
            type(a, R.id.et_old_phone, s[0]);
            type(a, R.id.et_new_phone, s[1]);
            type(a, R.id.et_code, s[2]);
            click(a, R.id.rtv_sure);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        click(a, R.id.rtv_send);
        type(a, R.id.et_code, BackendRule.server.codeFor(NEW, "bindtel"));
        click(a, R.id.rtv_sure);
        assertEquals(NEW, APP.getInstance().getPhone());
        // Unlike bind mode, the child id survives as c1 after success.
        assertEquals("c1", APP.getInstance().getChildId());
        a.onBackPressed();
        // Back after success starts no screen, and the activity only finishes.
        assertNull(next(a));
        assertTrue(a.isFinishing());
    }
}
