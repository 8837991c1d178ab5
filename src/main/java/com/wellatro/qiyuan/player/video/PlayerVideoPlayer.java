/*
 * Wraps an AliPlayer in a FrameLayout. The view stacks five full-size layers: video surface,
 * thumbnail, gesture layer, controls and status tips, with each later layer drawn over the earlier
 * ones. Callers pick a source with setUrlSource or setVidSource, which prepares the player with
 * autoplay on. Player callbacks arrive through static wrappers that hold weak references, and
 * private methods turn them into updates of the control and status layers. playState mirrors the
 * state the player last reported, and pause, resume and togglePlayback decide whether to touch the
 * player from it. release frees the player and unregisters the network monitor, and after it every
 * player call becomes a no-op.
 */
package com.wellatro.qiyuan.player.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.player.gesture.GestureView;
import app.player.tip.TipContainerView;
import app.network2.NetworkMonitor;
import app.network2.ScreenArea;
import app.network2.StatusBarUtils;
import app.network2.image.ImageLoader;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.lang.ref.WeakReference;

public class PlayerVideoPlayer extends FrameLayout {

    public SurfaceView surfaceView;
    public ImageView thumbView;
    public GestureView gestureView;
    public VideoControlView controlView;
    public TipContainerView statusView;
    public NetworkMonitor netMonitor;
    /**
     * Hold the last source given to setUrlSource or setVidSource. resume treats an empty url and
     * an empty playAuth as "no source yet" and does nothing.
     */
    public String url, vid, playAuth;
    public OnInfoListener infoListener;
    public OnBackClickListener backClickListener;
    public OnCompletionListener completionListener;
    public OnPlayStateChangeListener playStateListener;
    public OnNetConnectedListener netListener;
    public OnReplayListener replayListener;

    /**
     * Created in initPlayer and set to null by release. Each method here checks it for null first,
     * so calls after release are ignored.
     */
    public AliPlayer player;
    /**
     * These are the two values screenMode takes. setScreenMode treats any value other than
     * MODE_FULL as normal mode.
     */
    public final int MODE_FULL = 1;
    public final int MODE_NORMAL = 2;
    // 播放状态
    public int playState = IPlayer.idle;
    public int screenMode = MODE_NORMAL;
    
    public final int initialMode = MODE_FULL;
    
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one handled. hideThumbDelayed sends it once the first frame
            // renders, and it hides the thumbnail and the loading tip.
            if (msg.what == 1) {
                if (thumbView != null && thumbView.getVisibility() != GONE) {
                    thumbView.setVisibility(View.GONE);
                }
                if (statusView != null) {
                    statusView.hideLoading();
                }
            }
        }
    };

    public PlayerVideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public PlayerVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerVideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Call order is also stacking order. The surface is added first (bottom) and the status
        // tips last (top). The network monitor is registered only after every layer exists.
        initPlayer(context);
        initSurface(context);
        initThumb(context);
        initGestureView(context);
        initControlView(context);
        initStatusView(context);
        initNetMonitor();
    }

    private void initPlayer(Context context) {
        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        // With autoplay, prepare() in the source setters starts playback without start().
        // handleInfo then sees InfoCode.AutoPlayStart and marks the controls Playing.
        player.setAutoPlay(true);
        // Each wrapper keeps only a weak reference to this view, so the player's listener slots do
        // not keep it reachable. Once the view is collected, callbacks are dropped.
        player.setOnCompletionListener(new WeakCompletionListener(this));
        player.setOnErrorListener(new WeakErrorListener(this));
        player.setOnPreparedListener(new WeakPreparedListener(this));
        player.setOnRenderingStartListener(new WeakRenderingListener(this));
        player.setOnInfoListener(new WeakInfoListener(this));
        player.setOnLoadingStatusListener(new WeakLoadingListener(this));
        player.setOnStateChangedListener(new WeakStateListener(this));
    }

    private void initSurface(Context context) {
        surfaceView = new SurfaceView(context);
        // Binds the player to the surface when it is created and redraws on size change. It
        // detaches the display on destroy so the player is not left pointing at a released
        // surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                    player.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) player.redraw();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) player.setDisplay(null);
            }
        });
        addFullView(surfaceView);
    }

    private void initThumb(Context context) {
        thumbView = new ImageView(context);
        // FIT_CENTER shows the whole thumbnail, keeping its aspect ratio, letterboxed inside the
        // player box.
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addFullView(thumbView);
    }

    private void initGestureView(Context context) {
        gestureView = new GestureView(context);
        // Single tap shows or hides the controls and double tap toggles playback. The seek,
        // brightness and volume gestures do nothing here.
        gestureView.setOnGestureListener(new GestureView.GestureListener() {
            @Override
            public void onSingleTap() {
                if (controlView != null) {
                    if (controlView.getVisibility() != VISIBLE) {
                        controlView.show();
                    } else {
                        controlView.hide();
                    }
                }
            }

            @Override
            public void onDoubleTap() {
                togglePlayback();
            }

            @Override
            public void onSeekChanged(float seek, float delta) {}

            @Override
            public void onBrightnessChanged(float value, float delta) {}

            @Override
            public void onVolumeChanged(float volume, float delta) {}

            @Override
            public void onGestureEnd() {}
        });
        addFullView(gestureView);
    }

    private void initControlView(Context context) {
        controlView = new VideoControlView(context);
        // The play button and a double tap both go through togglePlayback, so both follow the same
        // state rules.
        controlView.setOnPlayStateClickListener(() -> togglePlayback());
        controlView.setOnSeekListener(new VideoControlView.OnSeekListener() {
            @Override
            public void onSeekStart(int position) {}

            @Override
            public void onSeekProgress(int pos) {}

            @Override
            public void onSeekStop(int pos) {
                // Only the final drag position is applied. Start and progress events do not seek,
                // and seekTo also restarts playback.
                seekTo(pos);
            }
        });
        controlView.setOnBackClickListener(() -> {
            // In full screen, back first returns to normal mode. The outer back listener hears
            // about the press only when already in normal mode.
            if (screenMode == MODE_FULL) {
                setScreenMode(MODE_NORMAL);
            } else if (backClickListener != null) {
                backClickListener.onBackClick();
            }
        });
        controlView.setOnScreenModeClickListener(() -> setScreenMode(screenMode == MODE_NORMAL ? MODE_FULL : MODE_NORMAL));
        addFullView(controlView);
    }

    private void initStatusView(Context context) {
        statusView = new TipContainerView(context);
        statusView.setOnReplayListener(() -> {
            // Replay seeks to 0, and because seekTo calls start, playback resumes from the
            // beginning before the outer listener is told.
            seekTo(0);
            if (replayListener != null) replayListener.onReplay();
        });
        statusView.setOnReloadListener(() -> {
            if (player != null) player.reload();
        });
        addFullView(statusView);
    }

    private void initNetMonitor() {
        Context context = getContext();
        netMonitor = new NetworkMonitor(context);
        // Switch events (Wi-Fi to mobile and back) go through the weak wrapper. Connectivity lost
        // or restored events go to NetStateListener, which forwards them to netListener. register
        // here is paired with unregister in release.
        netMonitor.setSwitchListener(new WeakNetListener(this));
        netMonitor.setStateListener(new NetStateListener(this));
        netMonitor.register();
    }

    private void onWifiReconnected() {
    }

    private void onNetLost() {
    }

    private void pauseForNetwork() {
        // pause also marks the controls NotPlaying. Hiding the controls leaves only the video and
        // the tips visible.
        pause();
        if (controlView != null) {
            controlView.hide();
        }
    }

    private void notifyCompletion() {
        if (statusView != null) {
            // The controls are hidden so they do not cover the replay tip. That tip's replay
            // action runs seekTo(0).
            statusView.showReplayMessage("播放完成");
        }
        if (controlView != null) {
            controlView.hide();
        }
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    private void showError(ErrorInfo error) {
        // pause only calls the player when playState is started or prepared, and stop then halts
        // it in any state. The controls end up NotPlaying and hidden, while the status layer shows
        // the message carried by ErrorInfo.
        pause();
        stop();
        if (controlView != null) {
            controlView.setPlayState(VideoControlView.PlayState.NotPlaying);
            controlView.hide();
        }
        if (statusView != null) {
            statusView.showErrorMessage(error.getMsg());
        }
    }

    private void showLoading() {
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    private void hideLoading() {
        if (statusView != null) {
            statusView.hideLoading();
        }
    }

    private void hideThumbDelayed() {
        // Queued with no delay. The thumbnail disappears when the handler processes message 1 on
        // its looper.
        handler.sendEmptyMessage(1);
    }

    private void syncMediaInfo() {
        if (controlView != null && player != null) {
            // Runs from onPrepared, so the media info is read only after the source has been
            // prepared.
            controlView.setMediaInfo(player.getMediaInfo());
        }
    }

    /**
     * Only AutoPlayStart and CurrentPosition change anything, and the BufferedPosition branch is
     * empty. infoListener receives CurrentPosition events only, whatever the play state.
     */
    private void handleInfo(InfoBean info) {
        if (info.getCode() == InfoCode.AutoPlayStart) {
            if (controlView != null) {
                controlView.setPlayState(VideoControlView.PlayState.Playing);
            }
        } else if (info.getCode() == InfoCode.BufferedPosition) {
        } else if (info.getCode() == InfoCode.CurrentPosition) {
            long position = info.getExtraValue();
            // The seek bar follows the position only while started, so it holds still while
            // paused. The cast narrows the long to int, and values above Integer.MAX_VALUE would
            // wrap.
            if (controlView != null && playState == IPlayer.started) {
                controlView.setVideoPosition((int) position);
            }
            if (infoListener != null) {
                infoListener.onInfo(info);
            }
        }
    }

    /**
     * The field and the control button always update. Window, orientation and size change only
     * when the context is an Activity, so in any other context only the button changes.
     */
    public void setScreenMode(int mode) {
        screenMode = mode;

        if (controlView != null) {
            controlView.setScreenModeStatus(screenMode);
        }

        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (screenMode == MODE_FULL) {
                // If ScreenArea says the window is not already full screen, the status bar is
                // hidden through StatusBarUtils. Otherwise FLAG_FULLSCREEN is added to the window.
                boolean isFullScreen = ScreenArea.isFullScreen(activity);
                if (!isFullScreen) {
                    StatusBarUtils.hideStatusBar(activity);
                } else {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // getLayoutParams is null until this view has layout params, normally set when it
                // is added to a parent. Calling full mode from an Activity before then throws
                // NullPointerException. The params are changed in place.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // Mirror of the full branch: dark status bar text or clearing FLAG_FULLSCREEN,
                // then portrait.
                boolean isFullScreen = ScreenArea.isFullScreen(activity);
                if (!isFullScreen) {
                    StatusBarUtils.setStatusBarDarkText(activity);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                // Normal mode keeps a 16:9 box at the portrait width, the display's shorter side, as
                // the rotation to portrait comes later. For example, width 1080 gives
                // 9 * 1080 / 16 = 607.5, which the cast truncates to 607.
                int width = Math.min(ScreenArea.getScreenWidth(context), ScreenArea.getScreenHeight(context));
                layoutParams.height = (int) (9f * width / 16f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
    }

    private void addFullView(View view) {
        // Every layer gets MATCH_PARENT in both directions, so all of them cover the same box as
        // the player.
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void release() {
        // The player is stopped before release and then nulled, which turns later start, seek and
        // source calls into no-ops. Clearing url and playAuth also makes resume return early.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        infoListener = null;
        completionListener = null;
        playStateListener = null;
        netListener = null;
        playAuth = null;
        url = null;
        if (surfaceView != null) {
            surfaceView = null;
        }
        if (netMonitor != null) {
            // Unregistering stops further network callbacks from reaching this view.
            netMonitor.unregister();
        }
    }

    public void setVidSource(String vid, String playAuth) {
        // Returns before storing anything once released. The fields are set before prepare, so
        // resume sees a source as soon as this runs.
        if (player == null) return;
        this.vid = vid;
        this.playAuth = playAuth;
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setPlayAuth(playAuth);
        // The region is a fixed string and is not taken from the caller.
        vidAuth.setRegion("cn-shanghai");
        player.setDataSource(vidAuth);
        player.prepare();
        if (statusView != null) {
            // The loading tip stays up until the player reports loading end or the first frame
            // triggers message 1.
            statusView.showLoading();
        }
    }

    public void setUrlSource(String url) {
        // Same flow as setVidSource, with a plain URL and no auth.
        if (player == null) return;
        this.url = url;
        UrlSource source = new UrlSource();
        source.setUri(url);
        player.setDataSource(source);
        player.prepare();
        if (statusView != null) {
            statusView.showLoading();
        }
    }

    public void setThumb(String thumb) {
        // A null or empty thumb leaves the thumbnail view as it is. Otherwise the view is made
        // visible again and the image is loaded into it.
        if (TextUtils.isEmpty(thumb)) return;
        if (thumbView != null) {
            if (thumbView.getVisibility() != VISIBLE) thumbView.setVisibility(VISIBLE);
            ImageLoader.getInstance().display(getContext(), thumb, thumbView);
        }
    }

    public void setTitle(String title) {
        if (controlView != null) {
            controlView.setTitle(title);
        }
    }

    public void start() {
        // Unlike resume, this skips the source and state checks and does not update the control
        // view's play state.
        if (player != null) player.start();
    }

    public void pause() {
        // The button is set to NotPlaying before any check, so it changes even when the player is
        // null or in a state where pause is skipped.
        if (controlView != null) {
            controlView.setPlayState(VideoControlView.PlayState.NotPlaying);
        }
        if (player == null) return;
        if (playState == IPlayer.started || playState == IPlayer.prepared) player.pause();
    }

    public void resume() {
        // A vid source also sets playAuth, so either setter makes this pass.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(playAuth)) return;
        if (controlView != null) {
            controlView.setPlayState(VideoControlView.PlayState.Playing);
        }
        if (player == null) return;
        // Only paused or prepared states are restarted. From stopped, completed or error the
        // button reads Playing but the player is not started.
        if (playState == IPlayer.paused || playState == IPlayer.prepared) player.start();
    }

    public void stop() {
        if (player != null) player.stop();
        if (controlView != null) controlView.setPlayState(VideoControlView.PlayState.NotPlaying);
    }

    public void seekTo(long position) {
        if (player != null) {
            // Accurate mode lands on the exact position rather than a nearby keyframe. The start()
            // that follows resumes playback even if the player was paused or completed.
            player.seekTo(position, IPlayer.SeekMode.Accurate);
            player.start();
        }
    }

    private void togglePlayback() {
        // Started pauses, while paused or prepared resumes. Any other state, such as completion,
        // does nothing, so replay after the end goes through the status tip. The listener hears
        // false or true before the action runs.
        if (playState == IPlayer.started) {
            if (playStateListener != null) playStateListener.onPlayStateChange(false);
            pause();
        } else if (playState == IPlayer.paused || playState == IPlayer.prepared) {
            if (playStateListener != null) playStateListener.onPlayStateChange(true);
            resume();
        }
    }

    private void setLoadingProgress(int percent, float kbps) {
        // Only the percent is shown, and the bandwidth value is not used.
        if (statusView != null) statusView.setLoadingPercent(percent);
    }

    private void setPlayState(int state) {
        playState = state;
    }

    public boolean isPlaying() {
        return playState == IPlayer.started;
    }

    public boolean isFullScreen() {
        return screenMode == MODE_FULL;
    }

    public interface OnInfoListener {
        void onInfo(InfoBean info);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public interface OnPlayStateChangeListener {
        void onPlayStateChange(boolean isPlay);
    }

    public void setOnPlayStateChangeListener(OnPlayStateChangeListener listener) {
        this.playStateListener = listener;
    }

    public interface OnNetConnectedListener {
        void onNetStateChanged(boolean isWifi);
        void onNetDisconnected();
    }

    public void setNetConnectedListener(OnNetConnectedListener listener) {
        this.netListener = listener;
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.backClickListener = listener;
    }

    public interface OnReplayListener {
        void onReplay();
    }

    public void setOnReplayListener(OnReplayListener listener) {
        this.replayListener = listener;
    }

    public static class WeakErrorListener implements IPlayer.OnErrorListener {
        /**
         * Same pattern in every wrapper below: read the reference, and call into the view only if
         * it has not been collected.
         */
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakErrorListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.showError(errorInfo);
            }
        }
    }

    public static class WeakCompletionListener implements IPlayer.OnCompletionListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakCompletionListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCompletion() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.notifyCompletion();
            }
        }
    }

    public static class WeakPreparedListener implements IPlayer.OnPreparedListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakPreparedListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onPrepared() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.syncMediaInfo();
            }
        }
    }

    public static class WeakRenderingListener implements IPlayer.OnRenderingStartListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakRenderingListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onRenderingStart() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.hideThumbDelayed();
            }
        }
    }

    public static class WeakInfoListener implements IPlayer.OnInfoListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakInfoListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.handleInfo(infoBean);
            }
        }
    }

    public static class WeakLoadingListener implements IPlayer.OnLoadingStatusListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakLoadingListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onLoadingBegin() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.showLoading();
            }
        }

        @Override
        public void onLoadingProgress(int percent, float netKbps) {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.setLoadingProgress(percent, netKbps);
            }
        }

        @Override
        public void onLoadingEnd() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.hideLoading();
            }
        }
    }

    public static class WeakStateListener implements IPlayer.OnStateChangedListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakStateListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onStateChanged(int state) {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.setPlayState(state);
            }
        }
    }

    public static class WeakNetListener implements NetworkMonitor.NetworkSwitchListener {
        public WeakReference<PlayerVideoPlayer> playerRef;

        public WeakNetListener(PlayerVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onWifiTo4G() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                // Moving from Wi-Fi to mobile data pauses playback and hides the controls.
                player.pauseForNetwork();
            }
        }

        @Override
        public void on4GToWifi() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.onWifiReconnected();
            }
        }

        @Override
        public void onNetDisconnected() {
            PlayerVideoPlayer player = playerRef.get();
            if (player != null) {
                player.onNetLost();
            }
        }
    }

    /**
     * An inner class, so it reads the outer netListener field at each event. A listener set later
     * takes effect, and after release nulls it events are dropped.
     */
    public class NetStateListener implements NetworkMonitor.NetworkCallback {

        public NetStateListener(PlayerVideoPlayer player) {
        }

        @Override
        public void onNetworkLost() {
            if (netListener != null) {
                netListener.onNetDisconnected();
            }
        }

        @Override
        public void onNetworkRestored(boolean isWifi) {
            if (netListener != null) {
                netListener.onNetStateChanged(isWifi);
            }
        }
    }
}
