/*
 * Stand-in for AliPlayer of the Aliyun ApsaraVideo player SDK (com.aliyun.player), which no registry
 * serves. It has only the members PlayerAudioPlayer and PlayerVideoPlayer call. A UrlSource is played
 * by the platform's android.media.MediaPlayer; the player moves through the IPlayer states and calls
 * the listeners set on it: prepared, auto play start, position every 500 ms while started, loading,
 * rendering start, completion and errors. A VidAuth source needs Aliyun's VOD service and ends in an
 * error.
 */
package com.aliyun.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;

/**
 * Plays a URL through android.media.MediaPlayer and mirrors the SDK player's state codes.
 * setDataSource resets the player and moves it to initialized, prepare starts asynchronous
 * preparation, and the MediaPlayer callbacks wired in the constructor advance the state and
 * forward each event to whichever listener is set. While started, a main-thread Runnable reports
 * the position every 500 ms; pause, stop, errors, a new source and release cancel it.
 */
public class AliPlayer implements IPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = idle;
    private String uri;
    private boolean autoPlay, rendered, buffering;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnLoadingStatusListener loadingListener;
    private OnStateChangedListener stateListener;
    private OnRenderingStartListener renderingListener;

    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (state != started) return;
            info(InfoCode.CurrentPosition, mediaPlayer.getCurrentPosition());
            handler.postDelayed(this, 500);
        }
    };

    AliPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(prepared);
            if (preparedListener != null) preparedListener.onPrepared();
            if (autoPlay && state == prepared) {
                start();
                info(InfoCode.AutoPlayStart, 0);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            setState(completion);
            if (completionListener != null) completionListener.onCompletion();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            fail("播放出错（" + what + "，" + extra + "）");
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                buffering = what == MediaPlayer.MEDIA_INFO_BUFFERING_START;
                if (loadingListener == null) return true;
                if (buffering) loadingListener.onLoadingBegin();
                else loadingListener.onLoadingEnd();
            }
            return true;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (buffering && loadingListener != null) loadingListener.onLoadingProgress(percent, 0);
        });
    }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) stateListener.onStateChanged(newState);
    }

    private void info(InfoCode code, long value) {
        if (infoListener != null) infoListener.onInfo(new InfoBean(code, value));
    }

    private void fail(String msg) {
        handler.removeCallbacks(positionTicker);
        setState(error);
        if (errorListener != null) errorListener.onError(new ErrorInfo(msg));
    }

    /** Prepared, started, paused or completed: the states in which the media can be started or sought. */
    private boolean ready() {
        return state == prepared || state == started || state == paused || state == completion;
    }

    private void setSource(String uri) {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.reset();
        this.uri = uri;
        rendered = false;
        buffering = false;
        state = idle;
        try {
            if (uri == null) throw new IllegalArgumentException("VidAuth 需要阿里云点播服务");
            mediaPlayer.setDataSource(uri);
            setState(initialized);
        } catch (Exception e) {
            // Reported after the caller has finished setting up, as the SDK reports its errors.
            handler.post(() -> fail("无法播放：" + e.getMessage()));
        }
    }

    public void setDataSource(UrlSource source) {
        setSource(source.getUri());
    }

    public void setDataSource(VidAuth source) {
        setSource(null);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void prepare() {
        if (state == initialized) mediaPlayer.prepareAsync();
    }

    public void start() {
        if (!ready() || state == started) return;
        mediaPlayer.start();
        setState(started);
        handler.post(positionTicker);
        if (!rendered) {
            rendered = true;
            if (renderingListener != null) renderingListener.onRenderingStart();
        }
    }

    public void pause() {
        if (state != started) return;
        mediaPlayer.pause();
        handler.removeCallbacks(positionTicker);
        setState(paused);
    }

    /** Drops the prepared media; a new source or reload() prepares again. */
    public void stop() {
        if (state == idle || state == stopped) return;
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.reset();
        setState(stopped);
    }

    /**
     * The mode is ignored and MediaPlayer.seekTo(int) may land on a nearby sync frame, unlike the
     * SDK, which seeks to the exact position for SeekMode.Accurate.
     */
    public void seekTo(long position, SeekMode mode) {
        if (ready()) mediaPlayer.seekTo((int) position);
    }

    public void reload() {
        setSource(uri);
        prepare();
    }

    public MediaInfo getMediaInfo() {
        return new MediaInfo(ready() ? mediaPlayer.getDuration() : 0);
    }

    public void setDisplay(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    /** MediaPlayer redraws its surface by itself. */
    public void redraw() {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        mediaPlayer.release();
        state = idle;
    }

    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }

    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }

    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }

    public void setOnLoadingStatusListener(OnLoadingStatusListener l) { loadingListener = l; }

    public void setOnStateChangedListener(OnStateChangedListener l) { stateListener = l; }

    public void setOnRenderingStartListener(OnRenderingStartListener l) { renderingListener = l; }
}
