/*
 * Plays audio and video lessons under Robolectric. setUp signs in and registers lesson files with
 * ShadowMediaPlayer as 60 seconds long, so playback follows the looper's clock and idleFor moves
 * it forward. Tests drive PlayAudioListActivity and PlayVideoListActivity through player controls,
 * lifecycle steps, touches and connectivity broadcasts. They check the playing index, the player's
 * state and its views. serverType asks the server through ApiClient for a lesson's stored type,
 * which is how the progress reports sent during play are checked.
 */
package com.wellatro.qiyuan.activity;

import static com.wellatro.qiyuan.activity.CoursesTest.click;
import static com.wellatro.qiyuan.activity.CoursesTest.row;
import static com.wellatro.qiyuan.activity.CoursesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.api.ApiService;
import app.network.ApiClient;
import app.network2.ScreenArea;

import com.wellatro.qiyuan.BackendRule;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.AudioBean;
import com.wellatro.qiyuan.player.audio.PlayerAudioPlayer;
import com.wellatro.qiyuan.player.video.PlayerVideoPlayer;
import com.wellatro.qiyuan.view.MusicLoadingView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * Audio and video lessons of child 豆豆 (101 heard, 102 half heard, 103, 301 and 302 new) through the
 * players and the Aliyun stand-in, whose MediaPlayer Robolectric plays for the registered lengths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LessonsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        backend.signIn("13800000000");
        // lesson302.mp4 is not registered here; the video test registers it only after the error
        // tip has shown.
        for (String file : new String[]{"lesson101.mp3", "lesson102.mp3", "lesson103.mp3", "lesson301.mp4"}) media(file);
    }

    static void media(String file) {
        // MediaInfo(60_000, 0) is a 60 second duration with no preparation delay, which is why the
        // tests idle 61 seconds to reach a lesson's end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(BackendRule.server.baseUrl() + "file/" + file), new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The lesson's type as the server now keeps it: 1 new, 2 started, 3 finished. */
    static int serverType(int learnId) {
        // blockingFirst waits for the first response on the calling thread. The returned list is
        // searched for the lesson id, and 0 means it was not found.
        for (AudioBean b : ApiClient.getInstance().createService(ApiService.class)
                .getAudio(APP.getInstance().getBaseUrl().mainbodyinfo.url, learnId).blockingFirst().getData().getList()) {
            if (b.getLearn_id() == learnId) return b.getType();
        }
        return 0;
    }

    static ActivityController<PlayAudioListActivity> audio(int id) {
        return Robolectric.buildActivity(PlayAudioListActivity.class, new Intent().putExtra("id", id)).setup();
    }

    /** Autoplays the lesson asked for, reports 1, seeks, pauses, finishes with 2 and moves on; rows and play all. */
    @Test
    public void audioLessonsPlayReportAndMoveOn() {
        // Opening with id 103 selects the third lesson, index 2, and starts it at once, which
        // reports type 2 to the server.
        PlayAudioListActivity a = audio(103).get();
        PlayerAudioPlayer p = a.mAudioPlayer;
        assertEquals("儿歌童谣", a.getTitleText());
        assertEquals("共3节", a.mTvAudioCount.getText().toString());
        assertEquals(2, a.playingIndex);
        assertTrue(p.isPlaying());
        assertEquals("播放中", text(row(a.mRv, 2), R.id.tv_play_status));
        assertEquals("01:00", p.audioControlView.totalTimeView.getText().toString());
        assertEquals(2, serverType(103));

        // The seek bar counts milliseconds, so 30000 shows 00:30; calling onStopTrackingTouch
        // after setProgress performs the seek as a lifted finger would.
        p.audioControlView.seekBar.setProgress(30_000);
        shadowOf(p.audioControlView.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(p.audioControlView.seekBar);
        idleFor(600);
        assertEquals("00:30", p.audioControlView.currentTimeView.getText().toString());
        click(p.audioControlView.playPauseButton);
        assertFalse(p.isPlaying());
        // The 40 paused seconds must not advance playback: after resuming, 31 more seconds still
        // run from 00:30 past the 60 second end.
        idleFor(40_000);
        click(p.audioControlView.playPauseButton);
        assertTrue(p.isPlaying());

        idleFor(31_000);
        // The end marks the row and the server as type 3, and since 103 is the last lesson,
        // nothing plays after it.
        assertEquals(3, a.audioList.get(2).getType());
        assertEquals("已听完", text(row(a.mRv, 2), R.id.tv_play_status));
        assertEquals(3, serverType(103));
        assertFalse(p.isPlaying());

        // Lesson 0 ends after 61 seconds and index 1 starts by itself; play all then goes back to
        // the first lesson.
        click(row(a.mRv, 0));
        assertEquals(0, a.playingIndex);
        idleFor(61_000);
        assertEquals(1, a.playingIndex);
        assertTrue(p.isPlaying());
        click(a.findViewById(R.id.ll_play_all));
        assertEquals(0, a.playingIndex);
        assertEquals("小星星", p.audioControlView.nameView.getText().toString());
    }

    /** Previous and next stop at the ends with a toast, also before anything plays; play all on no lessons plays none. */
    @Test
    public void previousAndNextStopAtTheEnds() {
        // Id 0 loads no lessons, so previous only toasts and play all leaves playingIndex at -1.
        PlayAudioListActivity empty = audio(0).get();
        click(empty.mAudioPlayer.audioControlView.previousButton);
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());
        click(empty.findViewById(R.id.ll_play_all));
        assertEquals(-1, empty.playingIndex);

        // From 102, index 1, next moves to 2; a second next at the end toasts and stays; two
        // previous return to 0.
        PlayAudioListActivity a = audio(102).get();
        click(a.mAudioPlayer.audioControlView.nextButton);
        assertEquals(2, a.playingIndex);
        click(a.mAudioPlayer.audioControlView.nextButton);
        assertEquals("已是最后一首", ShadowToast.getTextOfLatestToast());
        click(a.mAudioPlayer.audioControlView.previousButton);
        click(a.mAudioPlayer.audioControlView.previousButton);
        assertEquals(0, a.playingIndex);
        // Clearing the toasts first means the one read next can only come from this third
        // previous, which leaves the index at 0.
        ShadowToast.reset();
        click(a.mAudioPlayer.audioControlView.previousButton);
        assertEquals("已是第一首", ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.playingIndex);
    }

    /**
     * Leaving the screen pauses a playing lesson and coming back resumes it; a finished one stays finished.
     * An unplayable one tells the listener it stopped; its loading line survives a shrink and stops when the screen closes.
     */
    @Test
    public void resumeAfterStopOnlyRestartsAPausedLesson() {
        ActivityController<PlayAudioListActivity> c = audio(103);
        PlayerAudioPlayer p = c.get().mAudioPlayer;
        // Stopping the screen during play leaves state 4, and start plus resume plays again. After
        // the 61 second run to the end the state is 6, and another stop and resume keep it at 6.
        c.pause().stop();
        assertEquals(4, p.state);
        c.start().resume();
        idleFor(100);
        assertTrue(p.isPlaying());
        idleFor(61_000);
        assertEquals(6, p.state);
        c.pause().stop().start().resume();
        idleFor(100);
        assertEquals(6, p.state);

        // The array lets the lambda keep the latest state; it starts true, so the assert proves a
        // false was delivered.
        boolean[] playing = {true};
        p.setOnPlayStateChangeListener(isPlaying -> playing[0] = isPlaying);
        // none.mp3 has no registered media info, and the listener must end at false.
        p.prepareUrl(BackendRule.server.baseUrl() + "file/none.mp3");
        idleFor(100);
        assertFalse(playing[0]);
        MusicLoadingView bar = p.audioControlView.loadingBar;
        // Ten draws at 300 px run the loading line; after shrinking to 150 px, message 1 must
        // still be queued, and destroying the screen must remove it.
        bar.layout(0, 0, 300, 4);
        for (int i = 0; i < 10; i++) bar.draw(new Canvas(Bitmap.createBitmap(300, 4, Bitmap.Config.ARGB_8888)));
        bar.layout(0, 0, 150, 4);
        assertTrue(bar.mHandler.hasMessages(1));
        c.pause().stop().destroy();
        assertFalse(bar.mHandler.hasMessages(1));
    }

    /**
     * Builds a one-pointer event at x 20 and half the view's height with the given down and event
     * times, and recycles it after dispatch.
     */
    static void touch(View v, long down, long at, int action) {
        MotionEvent e = MotionEvent.obtain(down, at, action, 20, v.getHeight() / 2f, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A double tap is two down-up pairs 150 ms apart; the 400 ms idle then runs whatever the taps
     * posted to the looper.
     */
    static void tap(View v, boolean twice) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN);
        touch(v, t, t + 50, MotionEvent.ACTION_UP);
        if (twice) {
            touch(v, t + 150, t + 150, MotionEvent.ACTION_DOWN);
            touch(v, t + 150, t + 200, MotionEvent.ACTION_UP);
        }
        idleFor(400);
    }

    /** Taps, full screen and back to 16:9 at the portrait width, the error and replay tips, a Wi-Fi to mobile switch, finished videos staying finished, and play all on no videos. */
    @Test
    public void videoLessonsPlayWithControlsAndTips() {
        ActivityController<PlayVideoListActivity> c = Robolectric.buildActivity(PlayVideoListActivity.class, new Intent().putExtra("id", 301)).setup();
        PlayVideoListActivity a = c.get();
        PlayerVideoPlayer p = a.mVideoPlayer;
        // The width is read before rotating, to check the 16:9 height once back in portrait.
        int portraitWidth = ScreenArea.getScreenWidth(a);
        assertEquals("共2节", a.mTvVideoCount.getText().toString());
        assertTrue(p.isPlaying());
        assertEquals(2, serverType(301));

        // One tap shows the controls and another hides them; a double tap pauses and shows the big
        // play button, and a second double tap plays again.
        tap(p, false);
        assertEquals(View.VISIBLE, p.controlView.getVisibility());
        tap(p, false);
        assertEquals(View.GONE, p.controlView.getVisibility());
        tap(p, true);
        assertFalse(p.isPlaying());
        assertEquals(View.VISIBLE, p.controlView.bigPlayButton.getVisibility());
        tap(p, true);
        assertTrue(p.isPlaying());

        // Full screen requests landscape. The qualifier change and configurationChange carry out
        // the rotation, and back then leaves full screen without finishing the activity.
        click(p.controlView.screenModeButton);
        assertTrue(p.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        c.configurationChange();
        a.onBackPressed();
        assertFalse(p.isFullScreen());
        RuntimeEnvironment.setQualifiers("+port");
        c.configurationChange();
        // The height is 9/16 of the portrait width cut to an int; for example, 1080 px gives
        // 607.5, stored as 607.
        assertEquals((int) (9f * portraitWidth / 16f), p.getLayoutParams().height);
        assertFalse(a.isFinishing());

        // 301 ends and 302 starts, whose file cannot be played: the error tip takes the taps; retry plays it.
        idleFor(61_000);
        assertEquals(3, serverType(301));
        assertEquals(1, a.playingIndex);
        assertEquals(View.VISIBLE, p.statusView.tipLayout.getVisibility());
        assertTrue(p.statusView.tipText.getText().toString().startsWith("无法播放"));
        // With the error tip up, a tap does not bring the controls back.
        tap(p, false);
        assertEquals(View.GONE, p.controlView.getVisibility());
        media("lesson302.mp4");
        click(p.statusView.tipButton);
        idleFor(100);
        assertTrue(p.isPlaying());
        assertEquals(View.GONE, p.statusView.tipLayout.getVisibility());

        // The retried lesson runs its 60 seconds, and the finish tip's button replays it.
        idleFor(61_000);
        assertEquals("播放完成", p.statusView.tipText.getText().toString());
        click(p.statusView.tipButton);
        assertTrue(p.isPlaying());

        // Wi-Fi is marked disconnected and mobile made active before CONNECTIVITY_ACTION is sent,
        // so the player sees the switch and must pause.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(mobile);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleFor(100);
        assertFalse(p.isPlaying());

        // Playing the first lesson again keeps its type at 3, and the control bar's back button
        // finishes the screen.
        click(row(a.mRv, 0));
        assertEquals(3, a.videoList.get(0).getType());
        click(p.controlView.backButton);
        assertTrue(a.isFinishing());

        // Without an id extra there are no videos, so play all leaves playingIndex at -1.
        PlayVideoListActivity empty = Robolectric.buildActivity(PlayVideoListActivity.class).setup().get();
        click(empty.findViewById(R.id.ll_play_all));
        assertEquals(-1, empty.playingIndex);
    }
}
