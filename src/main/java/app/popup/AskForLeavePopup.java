/*
 * Shows a full-screen confirmation popup over an activity and dims the activity's window while it
 * is open. show centres it over the decor view and lowers the window alpha, and every way of
 * closing goes through the overridden dismiss, which restores full alpha. The confirm button
 * notifies the listener, if one is set, before closing.
 */
package app.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.wellatro.qiyuan.R;

public class AskForLeavePopup extends PopupWindow {

    public Activity activity;
    public AskForLeaveListener listener;

    public AskForLeavePopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.ask_for_leave_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty drawable background lets the popup react to outside touches and the back key.
        setBackgroundDrawable(new ColorDrawable());

        // The content fills the screen, so a tap on any part that doesn't consume the click itself
        // closes the popup without calling the listener.
        view.setOnClickListener((View v) -> {
                dismiss();
        });
        view.findViewById(R.id.rtv_sure).setOnClickListener((View v) -> {
            if(listener != null){
                listener.onSureClick();
            }
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1.0f);
    }

    public AskForLeavePopup show(){
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
        return this;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    public interface AskForLeaveListener{
        void onSureClick();
    }

    public void setListener(AskForLeaveListener listener){
        this.listener = listener;
    }
}
