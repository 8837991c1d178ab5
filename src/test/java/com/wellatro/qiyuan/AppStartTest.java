/*
 * Robolectric tests of APP, the Application. They check that APP is the instance Robolectric
 * creates, that the login screen starts with phone and code inputs visible and login disabled, and
 * how the child, phone and logout state persist in prefs. All tests share the one Application
 * object.
 */
package com.wellatro.qiyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.network2.ConfigPrefs;

import com.wellatro.qiyuan.activity.LoginActivity;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.ChildBean;

/**
 * The start: the Application comes up and the launcher screen shows; and the session rules it
 * rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndLoginScreenShows() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        assertSame(app, APP.getInstance());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.VISIBLE, login.etPhone.getVisibility());
        assertEquals(View.VISIBLE, login.etCode.getVisibility());
        assertEquals(View.GONE, login.tvGetCode.getVisibility());
        assertFalse(login.btnLogin.isEnabled());
    }

    @Test
    public void childIsRestoredFromPrefsOnCreate() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        app.setChild(new ChildBean("7", "http://127.0.0.1/a.png", "Mia"));
        // Clearing the in-memory child and calling onCreate again shows the child is read back
        // from prefs, not kept in the field.
        app.child = null;
        app.onCreate();
        assertEquals("7", app.getChildId());
        assertEquals("Mia", app.getChildName());
        assertEquals("http://127.0.0.1/a.png", app.getChildAvatar());

        app.logout();
        app.child = null;
        // After logout the same reload finds nothing, so logout must have cleared the stored
        // child.
        app.onCreate();
        assertNull(app.getChild());
    }

    @Test
    public void logoutClearsChildAndPrefs() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        ChildBean child = new ChildBean("7", "", "Mia");
        app.setChild(child);
        app.setChildList(new ArrayList<>(Arrays.asList(child)));
        ConfigPrefs.putString("uid", "u1");
        app.logout();
        assertNull(app.getChild());
        assertTrue(app.getChildList().isEmpty());
        // Logout leaves empty strings in prefs for uid and child_id, not missing entries.
        assertEquals("", ConfigPrefs.getStringOrNull("uid"));
        assertEquals("", ConfigPrefs.getStringOrNull("child_id"));
    }

    @Test
    public void maskedPhoneHidesTheMiddleDigits() {
        APP app = (APP) RuntimeEnvironment.getApplication();
        app.setPhone("13812345678");
        // For 11 digits the first 3 and last 4 are kept and the middle 4 become asterisks; an
        // empty phone stays empty.
        assertEquals("138****5678", app.getMaskedPhone());
        app.setPhone("");
        assertEquals("", app.getMaskedPhone());
    }
}
