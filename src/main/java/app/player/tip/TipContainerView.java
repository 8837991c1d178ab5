/*
 * Keeps two overlays in one FrameLayout: a centred loading label and a full-size dimmed panel with
 * a message and a button. Both start hidden. showLoading hides the panel and showTip hides the
 * label, so after either call at most one of them is visible. showTip records in replayTip which
 * kind of tip is up, and the button's click handler reads that flag to decide whether the replay
 * listener or the reload listener is called.
 */
package app.player.tip;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tips over the video: loading with a percent, and the replay and error messages with a button each.
 * Only a shown message takes touches; loading and an empty container let them through to the
 * controls and gestures below.
 */
public class TipContainerView extends FrameLayout {

    public TextView loadingView;
    public LinearLayout tipLayout;
    public TextView tipText;
    public TextView tipButton;
    /**
     * Set by showTip: true after showReplayMessage, false after showErrorMessage. Only the
     * button's click handler reads it, so it always reflects the last tip shown.
     */
    public boolean replayTip;
    public OnReplayListener replayListener;
    public OnReloadListener reloadListener;

    public TipContainerView(Context context) {
        super(context);
        loadingView = new TextView(context);
        loadingView.setTextColor(Color.WHITE);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setBackgroundColor(0xCC000000);
        // A clickable panel consumes the touches it receives while visible. The loading label is
        // not made clickable, so touches pass through it to the views below.
        tipLayout.setClickable(true);
        tipLayout.setVisibility(GONE);
        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipLayout.addView(tipText);
        tipButton = new TextView(context);
        tipButton.setTextColor(Color.WHITE);
        tipButton.setBackgroundColor(0xFFFF8A00);
        // Eight density-independent pixels converted to pixels. At density 2 this gives pad 16, so
        // the button has 32 by 16 px padding and a 32 px gap above it.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tipButton.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad * 2;
        tipLayout.addView(tipButton, buttonParams);
        tipButton.setOnClickListener(v -> {
            // The panel is hidden before the listener runs, so a listener that calls showLoading
            // or shows another tip is not undone afterwards.
            tipLayout.setVisibility(GONE);
            // Exactly one listener can be called, chosen by replayTip. If that listener is null,
            // the click only hides the panel.
            if (replayTip && replayListener != null) replayListener.onReplay();
            if (!replayTip && reloadListener != null) reloadListener.onReload();
        });
        addView(tipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A new load replaces any replay or error message. */
    public void showLoading() {
        tipLayout.setVisibility(GONE);
        // Resets the percent so the label does not show the last value of a previous load.
        setLoadingPercent(0);
        loadingView.setVisibility(VISIBLE);
    }

    public void setLoadingPercent(int percent) {
        loadingView.setText("加载中 " + percent + "%");
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showReplayMessage(String msg) {
        showTip(msg, "重新播放", true);
    }

    public void showErrorMessage(String msg) {
        showTip(msg, "重试", false);
    }

    private void showTip(String msg, String button, boolean replay) {
        // A tip ends any loading that is still shown.
        hideLoading();
        replayTip = replay;
        tipText.setText(msg);
        tipButton.setText(button);
        tipLayout.setVisibility(VISIBLE);
    }

    public void setOnReplayListener(OnReplayListener listener) {
        replayListener = listener;
    }

    public void setOnReloadListener(OnReloadListener listener) {
        reloadListener = listener;
    }

    public interface OnReplayListener {
        void onReplay();
    }

    public interface OnReloadListener {
        void onReload();
    }
}
