/*
 * Shows a centred confirmation popup over an activity, with a message and two buttons, and dims
 * the activity's window while it is open. The constructor inflates the layout and wires both
 * buttons to dismiss; the confirm button calls the listener first. The chainable setters fill in
 * the texts and the listener before show() is called. show() sets the window alpha to 0.6 and the
 * dismiss() override sets it back to 1.
 */
package app.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellatro.qiyuan.R;

public class MessagePopup extends PopupWindow {

    public Activity activity;

    public TextView cancelText, sureText, messageText;

    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public MessagePopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.message_pop_layout, null);
        setContentView(view);
        // The width is fixed from a dimension resource and the height wraps the message, so long
        // text makes the popup taller, not wider.
        setWidth(activity.getResources().getDimensionPixelOffset(R.dimen.dp_300));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        messageText = view.findViewById(R.id.tv_msg);
        cancelText = view.findViewById(R.id.tv_cancel);
        sureText = view.findViewById(R.id.tv_sure);
        cancelText.setOnClickListener(v -> dismiss());
        // The listener runs before dismiss(), so it runs while the popup is still showing; with no
        // listener set, confirm just closes it.
        sureText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        });
    }

    /**
     * Null or empty content keeps the layout's default label, unlike setMessage, which applies any
     * value as given.
     */
    public MessagePopup setCancelText(String content) {
        if (!TextUtils.isEmpty(content)) {
            cancelText.setText(content);
        }
        return this;
    }

    public MessagePopup setSureText(String content) {
        if (!TextUtils.isEmpty(content)) {
            sureText.setText(content);
        }
        return this;
    }

    public MessagePopup setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * Anchored to the activity's decor view at the centre with zero offsets; dimming happens only
     * after the popup is placed.
     */
    public MessagePopup show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setBackgroundAlpha(0.6f);
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    /**
     * Changes the alpha of the whole activity window, not of a background view: 0.6 dims it and 1
     * makes it opaque again.
     */
    public void setBackgroundAlpha(float value) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = value;
        activity.getWindow().setAttributes(layoutParams);
    }

    public MessagePopup setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
