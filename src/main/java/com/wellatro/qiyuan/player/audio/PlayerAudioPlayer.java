/*
 * Wraps an AliPlayer audio instance and an AudioControlView in a FrameLayout, and keeps the
 * on-screen controls and caller listeners in step with playback. Callers load a source with
 * prepareUrl or prepareVidAuth. Autoplay is on, so the player starts by itself once it is
 * prepared. Player callbacks arrive through static listener classes that hold the view only weakly
 * and forward to private handlers. The state callback is the only writer of the shared state field
 * that play, pause, resume and toggle read. Control-view clicks and seek stops route back into the
 * same methods, and release ends the player so later calls that check it do nothing.
 */
package com.wellatro.qiyuan.player.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.network2.ToastUtils;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

import java.lang.ref.WeakReference;

//阿里音频播放器
public class PlayerAudioPlayer extends FrameLayout {
    /**
     * Created in the constructor and set to null by release; the play, pause, stop, seek and
     * prepare methods check it for null, so they do nothing after release.
     */
    public AliPlayer player;
    // 播放器状态：0 空闲，2 准备完成，3 播放中，4 暂停，6 播放完成
    public int state = IPlayer.idle;
    /**
     * Stored by prepareUrl; together with playAuth it gates play, which returns when both are
     * empty.
     */
    public String url;
    public String vid;
    public String playAuth;
    public InfoListener infoListener;
    public MediaInfoListener mediaInfoListener;
    public CompletionListener completionListener;
    /**
     * Told true when a source starts loading, on play and on every seek, and false on a pause from
     * states 2 or 3 and on error.
     */
    public PlayStateChangeListener stateChangeListener;


    public PlayerAudioPlayer(@NonNull Context context) {
        this(context, null);
    }

    public PlayerAudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so every creation path builds the player
     * first and then the control view.
     */
    public PlayerAudioPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPlayer(context);
        initControlView(context);
    }

    public AudioControlView audioControlView;

    private void initControlView(Context context) {
        audioControlView = new AudioControlView(context);
        // Play/pause goes through togglePlayback, which picks an action by state; previous and
        // next are only forwarded to playClickListener, so without one those buttons do nothing.
        audioControlView.setOnPlayStateClickListener(new AudioControlView.PlayStateListener() {
            @Override
            public void onPlayPauseClick() {
                togglePlayback();
            }

            @Override
            public void onPreviousClick() {
                if (playClickListener != null) {
                    playClickListener.onPrevious();
                }
            }

            @Override
            public void onNextClick() {
                if (playClickListener != null) {
                    playClickListener.onNext();
                }
            }
        });
        // Only the end of a drag acts: start and progress are ignored, so audio keeps playing
        // while the thumb moves and jumps once on release.
        audioControlView.setOnSeekListener(new AudioControlView.SeekListener() {
            @Override
            public void onSeekStart(int progress) {
            }

            @Override
            public void onSeekProgress(int progress) {
            }

            @Override
            public void onSeekStop(int progress) {
                // seekTo also starts the player, so dropping the thumb resumes paused audio.
                seekTo(progress);
            }
        });
        addView(audioControlView);
    }

    public void setName(String name) {
        if (audioControlView != null) {
            audioControlView.setName(name);
        }
    }

    public void setThumb(String thumb) {
        if (audioControlView != null) {
            audioControlView.setThumb(thumb);
        }
    }

    /**
     * No start call is needed because initPlayer turns autoplay on; the loading shown here is
     * hidden by the AutoPlayStart info or by the loading-end callback.
     */
    public void prepareUrl(String url) {
        if (player == null) {
            return;
        }
        this.url = url;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(url);
        player.setDataSource(urlSource);
        player.prepare();
        if (audioControlView != null) {
            audioControlView.stopAnimation();
            audioControlView.showLoading();
        }
        if (stateChangeListener != null) {
            stateChangeListener.onPlayStateChanged(true);//加载状态算开始播放
        }
    }

    /**
     * Same flow as prepareUrl, with a vid and play-auth pair as the source; url is left as it was,
     * so play's empty check passes if either source was ever set.
     */
    public void prepareVidAuth(String vid, String playAuth) {
        if (player == null) {
            return;
        }
        this.vid = vid;
        this.playAuth = playAuth;
        VidAuth vidAuth = new VidAuth();
        vidAuth.setVid(vid);
        vidAuth.setPlayAuth(playAuth);
        player.setDataSource(vidAuth);
        player.prepare();
        if (audioControlView != null) {
            audioControlView.stopAnimation();
            audioControlView.showLoading();
        }
        if (stateChangeListener != null) {
            stateChangeListener.onPlayStateChanged(true);//加载状态算开始播放
        }
    }

    /**
     * Calls start directly, whatever the state, without touching the control view or the state
     * listener, unlike play.
     */
    public void startPlayback() {
        if (player != null) {
            player.start();
        }
    }

    public void pausePlayback() {
        // The button is flipped to not-playing even when the player is gone or the state blocks
        // the pause.
        if (audioControlView != null) {
            audioControlView.setPlayState(AudioControlView.PlayState.NotPlaying);
        }
        if (player == null) {
            return;
        }
        // In other states, such as idle, paused or completion, nothing is paused and the listener
        // is not told.
        if (state == IPlayer.started || state == IPlayer.prepared) {
            player.pause();
            if (stateChangeListener != null) {
                stateChangeListener.onPlayStateChanged(false);
            }
        }
    }

    /**
     * Example: after playback ended (state 6), play seeks to 0, which itself calls start, and then
     * starts again. From paused (4) or prepared (2) it just starts. Any other state only changes
     * the button.
     */
    public void play() {
        // Returns before touching the UI when neither prepare method has stored a source.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(playAuth)) {
            return;
        }
        if (audioControlView != null) {
            audioControlView.setPlayState(AudioControlView.PlayState.Playing);
        }
        if (player == null) {
            return;
        }
        //如果状态是暂停，准备完成，播放完成时，开始播放。播放完成要从0开始
        if (state == IPlayer.paused || state == IPlayer.prepared || state == IPlayer.completion) {
            if (state == IPlayer.completion) {
                seekTo(0);
            }
            player.start();
            if (stateChangeListener != null) {
                stateChangeListener.onPlayStateChanged(true);
            }
        }
    }

    /**
     * Restarts only a paused or prepared lesson, like the video player's resume.
     */
    public void resume() {
        if (state == IPlayer.paused || state == IPlayer.prepared) {
            play();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
        if (audioControlView != null) {
            audioControlView.setPlayState(AudioControlView.PlayState.NotPlaying);
        }
    }

    /**
     * Only the started state counts, so this is false while a new source is still loading, even
     * though the state listener was already told true.
     */
    public boolean isPlaying() {
        return state == IPlayer.started;
    }

    /**
     * The player is built from the application context, and each listener holds this view only
     * through a WeakReference, so the player's callbacks do not keep the view reachable.
     */
    private void initPlayer(Context context) {
        player = AliPlayerFactory.createAliPlayer(context.getApplicationContext());
        player.setAutoPlay(true); //设置自动播放
        player.setOnCompletionListener(new WeakCompletionListener(this)); // 设置播放完成监听器。

        player.setOnErrorListener(new WeakErrorListener(this));
        player.setOnPreparedListener(new WeakPreparedListener(this));

        player.setOnInfoListener(new WeakInfoListener(this));

        player.setOnLoadingStatusListener(new WeakLoadingListener(this));
        player.setOnStateChangedListener(new WeakStateListener(this));
    }

    /**
     * Seeks in Accurate mode and then always starts, so a seek never leaves the player paused; the
     * listener is told true even when the player is null.
     */
    public void seekTo(long progress) {
        if (player != null) {
            player.seekTo(progress, IPlayer.SeekMode.Accurate);
            player.start();
        }
        if (stateChangeListener != null) {
            stateChangeListener.onPlayStateChanged(true);
        }
    }

    /**
     * Resets the shown position to 0 before setting the duration text, as for a newly loaded
     * track.
     */
    public void setAudioDuration(String audioDuration) {
        if (audioControlView != null) {
            audioControlView.setAudioPosition(0);
        }
        audioControlView.setAudioDuration(audioDuration);
    }

    /**
     * Stops before releasing, then drops the reference so later calls return early, and clears the
     * info, media-info and completion listeners.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        completionListener = null;
        infoListener = null;
        mediaInfoListener = null;
    }

    /**
     * Like the other Weak listeners, it drops the callback once the view has been collected and
     * otherwise forwards to a private handler on the view.
     */
    public static class WeakInfoListener implements IPlayer.OnInfoListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakInfoListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.handleInfo(infoBean);
        }
    }

    /**
     * Codes other than the three checked here are ignored and are not forwarded.
     */
    private void handleInfo(InfoBean infoBean) {
        // With autoplay on, this code marks the first start after prepare, so it ends the loading
        // shown by the prepare methods and flips the button to playing.
        if (infoBean.getCode() == InfoCode.AutoPlayStart) {
            if (audioControlView != null) {
                audioControlView.hideLoading();
                audioControlView.setPlayState(AudioControlView.PlayState.Playing);
            }
        } else if (infoBean.getCode() == InfoCode.BufferedPosition) {
            // 缓冲位置，不处理
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            long position = infoBean.getExtraValue();// 当前位置
            // The bar moves only while started, so position reports that arrive after a pause do
            // not move it; the cast narrows the long position to int.
            if (audioControlView != null && state == IPlayer.started) {
                audioControlView.setAudioPosition((int) position);
            }
            // The listener gets every position report, whatever the state.
            if (infoListener != null) {
                infoListener.onInfo(infoBean);
            }
        }
    }

    /**
     * Runs onPlaybackCompleted on the view; the state callback separately moves state to
     * completion, which makes the next play restart from 0.
     */
    public static class WeakCompletionListener implements IPlayer.OnCompletionListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakCompletionListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCompletion() {
            //播放完成重置
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.onPlaybackCompleted();
        }
    }

    /**
     * Forwards to handleError, which stops playback and shows the player's message as a toast.
     */
    public static class WeakErrorListener implements IPlayer.OnErrorListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakErrorListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.handleError(errorInfo);
        }
    }

    private void handleError(ErrorInfo errorInfo) {
        // pausePlayback tells the listener false only in states 2 and 3, and stopPlayback stops
        // without telling it, so an error while loading is told here; prepare had said true.
        pausePlayback();
        stopPlayback();
        if (audioControlView != null) {
            audioControlView.setPlayState(AudioControlView.PlayState.NotPlaying);
        }
        if (stateChangeListener != null) {
            stateChangeListener.onPlayStateChanged(false);
        }
        ToastUtils.show(errorInfo.getMsg());
    }

    /**
     * Forwards to handlePrepared, which passes the prepared source's MediaInfo to the control view
     * and mediaInfoListener.
     */
    public static class WeakPreparedListener implements IPlayer.OnPreparedListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakPreparedListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onPrepared() {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.handlePrepared();
        }
    }

    /**
     * Buffering stalls show the control view's loading and hide it when loading ends; progress is
     * forwarded to a handler that does nothing.
     */
    public static class WeakLoadingListener implements IPlayer.OnLoadingStatusListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakLoadingListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onLoadingBegin() {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.showLoading();
        }

        @Override
        public void onLoadingProgress(int percent, float kbps) {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.setLoadingProgress(percent, kbps);
        }

        @Override
        public void onLoadingEnd() {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.hideLoading();
        }
    }

    /**
     * The only path that writes state; every state check in the view depends on this callback
     * having arrived.
     */
    public static class WeakStateListener implements IPlayer.OnStateChangedListener {
        public WeakReference<PlayerAudioPlayer> playerRef;

        public WeakStateListener(PlayerAudioPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onStateChanged(int newState) {
            PlayerAudioPlayer playerAudioPlayer = playerRef.get();
            if (playerAudioPlayer == null) {
                return;
            }
            playerAudioPlayer.setState(newState);
        }
    }

    /**
     * Notifies the caller first, then resets the button; the state listener is not told false
     * here.
     */
    private void onPlaybackCompleted() {
        //播放完成重置
        if (completionListener != null) {
            completionListener.onCompletion();
        }
        if (audioControlView != null) {
            audioControlView.setPlayState(AudioControlView.PlayState.NotPlaying);
        }
    }

    private void setState(int newState) {
        state = newState;
    }

    private void showLoading() {
        if (audioControlView != null) {
            audioControlView.showLoading();
        }
    }

    private void setLoadingProgress(int percent, float kbps) {
        // 加载进度不处理
    }

    private void hideLoading() {
        if (audioControlView != null) {
            audioControlView.hideLoading();
        }
    }

    /**
     * Reads MediaInfo from the player on each preparation, so each newly prepared source refreshes
     * the view's info.
     */
    private void handlePrepared() {
        if (audioControlView != null && player != null) {
            audioControlView.setMediaInfo(player.getMediaInfo());
        }
        if (mediaInfoListener != null) {
            mediaInfoListener.onMediaInfo(player.getMediaInfo());
        }
    }

    public void setOnInfoListener(InfoListener listener) {
        infoListener = listener;
    }

    public void setOnMediaInfoListener(MediaInfoListener listener) {
        mediaInfoListener = listener;
    }

    public void setOnCompletionListener(CompletionListener listener) {
        completionListener = listener;
    }

    public interface InfoListener {
        void onInfo(InfoBean infoBean);
    }

    public interface MediaInfoListener {
        void onMediaInfo(MediaInfo mediaInfo);
    }

    public interface CompletionListener {
        void onCompletion();
    }

    /**
     * The flag is true when loading starts, on play and on seeks, and false on pause and on
     * errors.
     */
    public interface PlayStateChangeListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    public void setOnPlayStateChangeListener(PlayStateChangeListener listener) {
        stateChangeListener = listener;
    }

    /**
     * Idle, stopped, error and other states match neither branch, so the button does nothing until
     * a source is prepared.
     */
    private void togglePlayback() {
        if (state == IPlayer.started) {
            pausePlayback();
        } else if (state == IPlayer.paused || state == IPlayer.prepared || state == IPlayer.completion) {
            play();
        }
    }

    public PlayClickListener playClickListener;

    public void setOnPlayClickListener(PlayClickListener listener) {
        playClickListener = listener;
    }

    /**
     * Previous and next are left entirely to the caller; this view keeps no list of tracks.
     */
    public interface PlayClickListener {
        void onPrevious();

        void onNext();
    }
}
