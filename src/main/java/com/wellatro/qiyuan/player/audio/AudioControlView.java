/*
 * A compact audio player panel that forwards seek-bar drags and previous, play/pause and next
 * clicks to two listener interfaces, and shows whatever state the caller pushes in. The caller
 * supplies duration through setMediaInfo or setAudioDuration, progress through setAudioPosition
 * and play state through setPlayState. The view never changes its own play state, so a play/pause
 * click only shows once the caller answers with setPlayState. setPlayState swaps the button icon
 * and starts or pauses a rotation of the thumbnail container. showLoading and hideLoading toggle
 * an overlay that swallows clicks.
 */
package com.wellatro.qiyuan.player.audio;

import androidx.annotation.NonNull;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.aop.SingleClick;
import app.network2.TimeFormat;
import app.network2.image.ImageLoader;

import com.aliyun.player.nativeclass.MediaInfo;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.view.MusicLoadingView;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class AudioControlView extends FrameLayout {
    public FrameLayout thumbContainer;
    public RoundedImageView thumbView;
    public TextView nameView;
    public TextView currentTimeView;
    public SeekBar seekBar;
    public FrameLayout loadingLayout;
    public MusicLoadingView loadingBar;
    public TextView totalTimeView;
    public ImageView previousButton;
    public ImageView playPauseButton;
    public ImageView nextButton;
    public AudioControlView.PlayState playState;
    public AudioControlView.SeekListener seekListener;
    public AudioControlView.PlayStateListener playStateListener;
    public ObjectAnimator rotateAnimator;
    /**
     * Last value passed to setAudioPosition; user drags on the seek bar do not update it.
     */
    public int position;

    public AudioControlView(@NonNull Context context) {
        super(context);
        this.playState = AudioControlView.PlayState.NotPlaying;
        // inflateViews finds the views that the listener and animator setup use, so it must run
        // first. The panel starts NotPlaying with the loading overlay hidden.
        this.inflateViews(context);
        this.initListeners();
        this.initAnimator();
        this.hideLoading();
    }

    private void initAnimator() {
        // One full turn every 10 seconds at constant speed, restarting from 0° without end until
        // paused or cancelled.
        this.rotateAnimator = ObjectAnimator.ofFloat(this.thumbContainer, "rotation", new float[]{0.0F, 360.0F});
        this.rotateAnimator.setDuration(10000L);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        this.rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
    }

    private void initListeners() {
        this.loadingLayout.setOnClickListener(v -> {
            // Consumes clicks while the loading overlay is shown
        });
        SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so setProgress called from setAudioPosition does
                // not echo back as a seek. The time label follows the thumb while dragging.
                if (fromUser) {
                    AudioControlView.this.currentTimeView.setText(TimeFormat.format(progress));
                    if (AudioControlView.this.seekListener != null) {
                        AudioControlView.this.seekListener.onSeekProgress(progress);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (AudioControlView.this.seekListener != null) {
                    // Start and stop report the progress at that moment, bracketing the
                    // onSeekProgress calls made in between.
                    AudioControlView.this.seekListener.onSeekStart(seekBar.getProgress());
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (AudioControlView.this.seekListener != null) {
                    AudioControlView.this.seekListener.onSeekStop(seekBar.getProgress());
                }

            }
        };
        this.seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        this.previousButton.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (AudioControlView.this.playStateListener != null) {
                    AudioControlView.this.playStateListener.onPreviousClick();
                }

            }
        });
        this.playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (AudioControlView.this.playStateListener != null) {
                    AudioControlView.this.playStateListener.onPlayPauseClick();
                }

            }
        });
        this.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (AudioControlView.this.playStateListener != null) {
                    AudioControlView.this.playStateListener.onNextClick();
                }

            }
        });
    }

    private void pauseAnimation() {
        // Unless the animator is both started and running it is cancelled first; pause then
        // freezes a running rotation at its current angle.
        if (!this.rotateAnimator.isStarted() || !this.rotateAnimator.isRunning()) {
            this.rotateAnimator.cancel();
        }

        this.rotateAnimator.pause();
    }

    private void startAnimation() {
        // If the animator reports running it is resumed from where it was; otherwise start begins
        // a new turn from 0°.
        if (!this.rotateAnimator.isRunning()) {
            this.rotateAnimator.start();
        } else {
            this.rotateAnimator.resume();
        }

    }

    private void refreshPlayStateIcon() {
        // NotPlaying shows icon_audio_stop and pauses the spin; Playing shows icon_audio_play and
        // starts it.
        if (this.playState == AudioControlView.PlayState.NotPlaying) {
            this.playPauseButton.setImageResource(R.drawable.icon_audio_stop);
            this.pauseAnimation();
        } else if (this.playState == AudioControlView.PlayState.Playing) {
            this.playPauseButton.setImageResource(R.drawable.icon_audio_play);
            this.startAnimation();
        }

    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Takes preformatted text, unlike setMediaInfo, which formats the duration with TimeFormat.
     */
    public void setAudioDuration(String duration) {
        this.totalTimeView.setText(duration);
    }

    public void setAudioPosition(int position) {
        this.position = position;
        this.seekBar.setProgress(position);
        this.currentTimeView.setText(TimeFormat.format(position));
    }

    public void setMediaInfo(MediaInfo info) {
        // The seek bar's maximum becomes the duration, so setAudioPosition values and seek
        // callbacks share the units of MediaInfo.getDuration.
        this.seekBar.setMax(info.getDuration());
        this.totalTimeView.setText(TimeFormat.format(info.getDuration()));
    }

    public void setName(String name) {
        this.nameView.setText(name);
    }

    public void setOnPlayStateClickListener(AudioControlView.PlayStateListener listener) {
        this.playStateListener = listener;
    }

    public void setOnSeekListener(AudioControlView.SeekListener listener) {
        this.seekListener = listener;
    }

    public void setPlayState(AudioControlView.PlayState state) {
        this.playState = state;
        this.refreshPlayStateIcon();
    }

    public void setThumb(String thumb) {
        // A null or empty thumb leaves the current image in place.
        if (!TextUtils.isEmpty(thumb)) {
            ImageLoader.getInstance().display(this.getContext(), thumb, this.thumbView);
        }

    }

    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.audio_control_view, this, true);
        this.thumbContainer = this.findViewById(R.id.fl_thumb);
        this.thumbView = this.findViewById(R.id.riv_thumb);
        this.nameView = this.findViewById(R.id.tv_audio_name);
        this.currentTimeView = this.findViewById(R.id.tv_cur_time);
        this.seekBar = this.findViewById(R.id.seek_bar);
        this.loadingLayout = this.findViewById(R.id.fl_loading_layout);
        this.loadingBar = this.findViewById(R.id.play_loading_bar);
        this.totalTimeView = this.findViewById(R.id.tv_all_time);
        this.previousButton = this.findViewById(R.id.iv_previous);
        this.playPauseButton = this.findViewById(R.id.iv_stop);
        this.nextButton = this.findViewById(R.id.iv_next);
    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.loadingBar.start();
    }

    public void stopAnimation() {
        this.rotateAnimator.cancel();
    }

    public void hideLoading() {
        this.loadingBar.stop();
        this.loadingLayout.setVisibility(View.GONE);
    }

    public enum PlayState {
        Playing,
        NotPlaying;

        private PlayState() {
        }
    }

    public interface PlayStateListener {
        void onPlayPauseClick();

        void onPreviousClick();

        void onNextClick();
    }

    /**
     * onSeekStart and onSeekStop come from the start and end of a touch on the seek bar, and
     * onSeekProgress from each user move in between. All three carry seek-bar progress.
     */
    public interface SeekListener {
        void onSeekProgress(int progress);

        void onSeekStart(int progress);

        void onSeekStop(int progress);
    }
}
