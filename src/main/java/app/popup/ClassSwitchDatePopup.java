/*
 * Full-screen popup offering three period choices; each choice reports a fixed type code to the
 * listener and then closes. show centres it over the activity and dims the window slightly, and
 * the overridden dismiss undoes the dimming, so the alpha is restored whichever way the popup
 * closes.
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

public class ClassSwitchDatePopup extends PopupWindow {

    public Activity activity;
    public SwitchDateListener listener;

    public ClassSwitchDatePopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.class_switch_date_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        // Tapping the backdrop closes the popup without calling the listener.
        view.setOnClickListener((View v) -> {
            dismiss();
        });
        // Codes are positional: tv_week sends 1, tv_month sends 2 and tv_jidu sends 3, so callers
        // must switch on these exact numbers.
        view.findViewById(R.id.tv_week).setOnClickListener((View v) -> {
            if(listener != null){
                listener.onTypeSelected(1);
            }
            dismiss();
        });
        view.findViewById(R.id.tv_month).setOnClickListener((View v) -> {
            if(listener != null){
                listener.onTypeSelected(2);
            }
            dismiss();
        });
        view.findViewById(R.id.tv_jidu).setOnClickListener((View v) -> {
            if(listener != null){
                listener.onTypeSelected(3);
            }
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1.0f);
    }

    public ClassSwitchDatePopup show(){
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // Alpha 0.9 dims the host less than the other popups here, which use 0.5.
        setWindowAlpha(0.9f);
        return this;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * The listener is read at click time, so it may be set before or after show.
     */
    public interface SwitchDateListener{
        void onTypeSelected(int type);
    }

    public void setListener(SwitchDateListener listener){
        this.listener = listener;
    }
}
