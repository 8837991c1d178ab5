/*
 * Shows playback controls over a video: a top bar with a back button and title, a bottom bar with
 * a play toggle, elapsed time, seek bar, duration and screen-mode toggle, and a large centred play
 * button. Clicks are passed to optional listeners set by the host. The host pushes state back in
 * through setMediaInfo, setVideoPosition, setPlayState and setScreenModeStatus. When the view
 * becomes visible, a delayed message on ControlHideHandler hides it five seconds later unless a
 * seek drag is in progress, and ending a drag restarts that countdown. The view starts hidden, and
 * reset clears the media state and hides it again.
 */
package com.wellatro.qiyuan.player.video;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.aop.SingleClick;
import app.network2.ScreenArea;
import app.network2.TimeFormat;

import com.aliyun.player.nativeclass.MediaInfo;
import com.wellatro.qiyuan.R;

import java.lang.ref.WeakReference;

public class VideoControlView extends FrameLayout {

    /**
     * Delay in milliseconds before the automatic hide, counted from the view becoming visible or a
     * seek drag ending; 5000 is five seconds.
     */
    public static final int HIDE_DELAY_MILLIS = 5000;

    /**
     * The only message code this handler is sent; scheduleHide removes pending messages with this
     * code before posting, so each call leaves one queued.
     */
    public static final int MSG_HIDE_CONTROLS = 0;

    /**
     * Compared in setScreenModeStatus, where only screenModeFull changes the layout, so any other
     * int, including screenModeSmall, gets the non-full look.
     */
    public final int screenModeFull = 1;
    public final int screenModeSmall = 2;

    /**
     * Holds the view only through a weak reference, so a queued delayed hide does not hold a
     * strong reference to the view.
     */
    public ControlHideHandler hideHandler = new ControlHideHandler(this);

    public LinearLayout topStatusLayout;
    public ImageView backButton;
    public TextView titleView;

    public ImageView playButton;
    public TextView currentTimeView;
    public SeekBar seekBar;
    public TextView durationView;

    public ImageView screenModeButton;
    public ImageView bigPlayButton;
    /**
     * Last position pushed by setVideoPosition, in the same units as the duration given to the
     * seek bar; reset sets it back to 0.
     */
    public int position;

    public MediaInfo mediaInfo;
    public OnBackClickListener backListener;
    public OnPlayStateClickListener playStateListener;
    public OnScreenModeClickListener screenModeListener;
    public OnSeekListener seekListener;

    /**
     * True between the start and end of a user drag on the seek bar; while it is true the handler
     * skips hiding, so the controls stay up mid-drag.
     */
    public boolean seeking = false;
    public PlayState playState = PlayState.NotPlaying;


    /**
     * initView must run before initListeners, because the listeners are attached to the views that
     * initView looks up.
     */
    public VideoControlView(@NonNull Context context) {
        super(context);
        initView(context);
        initListeners();
        hide();
    }

    /**
     * Inflates the layout into this view and caches each child. The top bar gets top padding equal
     * to the status bar height so the title sits below the status bar; setScreenModeStatus changes
     * that padding later.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.video_control_view, this, true);

        topStatusLayout = findViewById(R.id.ll_top_status);
        backButton = findViewById(R.id.iv_video_back);
        titleView = findViewById(R.id.tv_video_title);

        playButton = findViewById(R.id.iv_player);
        currentTimeView = findViewById(R.id.tv_cur_time);
        seekBar = findViewById(R.id.seek_bar);
        durationView = findViewById(R.id.tv_all_time);

        screenModeButton = findViewById(R.id.iv_screen);
        bigPlayButton = findViewById(R.id.iv_player_big);

        topStatusLayout.setPadding(0, ScreenArea.getStatusBarHeight(context), 0, 0);
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onVisibilityChanged(@Nullable View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only a change to VISIBLE schedules the hide. The callback also fires when an ancestor's
        // visibility changes, so the countdown restarts when a parent becomes visible. Hiding does
        // not cancel a pending message, which then just calls hide() again.
        if (visibility == VISIBLE) {
            scheduleHide();
        }
    }

    private void scheduleHide() {
        // Removing the pending message first means each call restarts the full countdown instead
        // of queueing a second hide.
        hideHandler.removeMessages(MSG_HIDE_CONTROLS);
        hideHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, HIDE_DELAY_MILLIS);
    }

    /**
     * Each handler checks its listener for null at click time, so listeners can be set or replaced
     * after construction. Both play buttons report the same onPlayStateClick; the host chooses the
     * new state and calls setPlayState.
     */
    private void initListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (playStateListener != null) {
                    playStateListener.onPlayStateClick();
                }
            }
        });
        bigPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (playStateListener != null) {
                    playStateListener.onPlayStateClick();
                }
            }
        });
        SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label and notify the listener. setVideoPosition
                // also changes progress, but that arrives with fromUser false and is filtered out
                // here, so host updates are not reported back as seeks.
                if (fromUser) {
                    currentTimeView.setText(TimeFormat.format(progress));
                    if (seekListener != null) {
                        seekListener.onSeekProgress(progress);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Set before notifying, so a hide message that arrives during the drag finds it
                // true and leaves the controls shown.
                seeking = true;

                if (seekListener != null) {
                    seekListener.onSeekStart(seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                scheduleHide();

                if (seekListener != null) {
                    seekListener.onSeekStop(seekBar.getProgress());
                }
            }
        };
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        screenModeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (screenModeListener != null) {
                    screenModeListener.onScreenModeClick();
                }
            }
        });
    }

    /**
     * Picks the small button's icon from the state and shows the big centre button only when not
     * playing; the enum has just these two values, so every state is covered.
     */
    private void updatePlayButton() {
        if (playState == PlayState.NotPlaying) {
            playButton.setImageResource(R.drawable.icon_video_stop);
            bigPlayButton.setVisibility(View.VISIBLE);
        } else if (playState == PlayState.Playing) {
            playButton.setImageResource(R.drawable.icon_video_play);
            bigPlayButton.setVisibility(View.GONE);
        }
    }


    /**
     * Clears per-video state so the view can be reused; the title, seek bar progress, time labels
     * and screen mode keep whatever they last showed.
     */
    public void reset() {
        mediaInfo = null;
        position = 0;
        playState = PlayState.NotPlaying;

        updatePlayButton();
        hide();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        // mediaInfo must not be null, since getDuration is called on it. The duration becomes the
        // seek bar maximum, so progress from setVideoPosition and from drags uses the same units.
        seekBar.setMax(mediaInfo.getDuration());
        durationView.setText(TimeFormat.format(this.mediaInfo.getDuration()));
    }

    public void setPlayState(PlayState playState) {
        this.playState = playState;
        updatePlayButton();
    }

    public void setVideoPosition(int position) {
        this.position = position;
        // The progress change reaches onProgressChanged with fromUser false, so no seek is
        // reported to the listener.
        seekBar.setProgress(position);
        currentTimeView.setText(TimeFormat.format(this.position));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setScreenModeStatus(int screenMode) {
        // Full-screen mode drops the top padding to 0, and any other mode restores the status bar
        // height. The button icon switches between the two screen-mode drawables to match.
        topStatusLayout.setPadding(0, screenMode == screenModeFull ? 0 : ScreenArea.getStatusBarHeight(getContext()), 0, 0);
        screenModeButton.setImageResource(screenMode == screenModeFull ?
                R.drawable.icon_player_video_small : R.drawable.icon_player_video_screen);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
    }

    public void setOnPlayStateClickListener(OnPlayStateClickListener listener) {
        playStateListener = listener;
    }

    public void setOnScreenModeClickListener(OnScreenModeClickListener listener) {
        screenModeListener = listener;
    }

    public void setOnSeekListener(OnSeekListener listener) {
        seekListener = listener;
    }


    /**
     * Hides the owner when the delayed message arrives, unless the view has been collected or a
     * seek drag is in progress. A hide skipped during a drag is not re-posted here;
     * onStopTrackingTouch schedules a new one.
     */
    public static class ControlHideHandler extends Handler {
        public WeakReference<VideoControlView> ownerRef;

        public ControlHideHandler(VideoControlView owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoControlView owner = ownerRef.get();
            if (owner != null && !owner.seeking) {
                owner.hide();
            }

            super.handleMessage(msg);
        }
    }


    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnPlayStateClickListener {
        void onPlayStateClick();
    }

    public interface OnScreenModeClickListener {
        void onScreenModeClick();
    }

    /**
     * All three methods receive seek bar progress in the duration units set by setMediaInfo;
     * onSeekProgress fires repeatedly between onSeekStart and onSeekStop during a drag.
     */
    public interface OnSeekListener {
        void onSeekProgress(int progress);

        void onSeekStart(int progress);

        void onSeekStop(int progress);
    }


    public static enum PlayState {
        Playing, NotPlaying
    }

}
