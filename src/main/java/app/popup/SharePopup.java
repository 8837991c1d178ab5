/*
 * Bottom popup with five share targets laid out in equal-width cells sized from the screen width.
 * The constructor computes cell, icon and popup sizes, applies them to each cell's layout params,
 * and maps each cell to a category number 1 to 5 passed to the listener through onShareClick,
 * which also closes the popup. show anchors it at the bottom and dims the window; dismiss restores
 * full alpha.
 */
package app.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.network2.ScreenArea;

import com.wellatro.qiyuan.R;

public class SharePopup extends PopupWindow {

    public Activity activity;
    public ShareListener listener;

    public SharePopup(final Activity activity) {
        this.activity = activity;
        // Five cells share the screen width minus dp_10: a 1080px screen with dp_10 at 30px gives
        // (1080 - 30) / 5 = 210px per cell, integer division dropping any remainder.
        int cellWidth = (ScreenArea.getScreenWidth(activity) - activity.getResources()
                .getDimensionPixelSize(R.dimen.dp_10)) / 5;
        // Icons are square and dp_10 narrower than their cell, 180px in that example.
        int iconSize = cellWidth - activity.getResources()
                .getDimensionPixelSize(R.dimen.dp_10);
        // Height is one cell plus dp_60, so 210 + 180 = 390px if dp_60 is 180px.
        int popupHeight = cellWidth + activity.getResources()
                .getDimensionPixelSize(R.dimen.dp_60);
        View view = LayoutInflater.from(activity).inflate(R.layout.share_pop_layout, null);
        setContentView(view);
        setAnimationStyle(R.style.pop_anim);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        LinearLayout ll_wx = view.findViewById(R.id.ll_wx);
        // Layout params are changed in place before the popup is first shown, so its first layout
        // already uses them.
        ll_wx.getLayoutParams().width = cellWidth;
        ImageView iv_wx = view.findViewById(R.id.iv_wx);
        ViewGroup.LayoutParams wxIconParams = iv_wx.getLayoutParams();
        wxIconParams.width = iconSize;
        wxIconParams.height = iconSize;
        LinearLayout ll_wx_moments = view.findViewById(R.id.ll_wx_moments);
        ll_wx_moments.getLayoutParams().width = cellWidth;
        ImageView iv_wx_moments = view.findViewById(R.id.iv_wx_moments);
        ViewGroup.LayoutParams wxMomentsIconParams = iv_wx_moments.getLayoutParams();
        wxMomentsIconParams.width = iconSize;
        wxMomentsIconParams.height = iconSize;
        LinearLayout ll_qq = view.findViewById(R.id.ll_qq);
        ll_qq.getLayoutParams().width = cellWidth;
        ImageView iv_qq = view.findViewById(R.id.iv_qq);
        ViewGroup.LayoutParams qqIconParams = iv_qq.getLayoutParams();
        qqIconParams.width = iconSize;
        qqIconParams.height = iconSize;
        LinearLayout ll_qq_zone = view.findViewById(R.id.ll_qq_zone);
        ll_qq_zone.getLayoutParams().width = cellWidth;
        ImageView iv_qq_zone = view.findViewById(R.id.iv_qq_zone);
        ViewGroup.LayoutParams qqZoneIconParams = iv_qq_zone.getLayoutParams();
        qqZoneIconParams.width = iconSize;
        qqZoneIconParams.height = iconSize;
        LinearLayout ll_wb = view.findViewById(R.id.ll_wb);
        ll_wb.getLayoutParams().width = cellWidth;
        ImageView iv_wb = view.findViewById(R.id.iv_wb);
        ViewGroup.LayoutParams wbIconParams = iv_wb.getLayoutParams();
        wbIconParams.width = iconSize;
        wbIconParams.height = iconSize;
        // Category codes follow the order of the cells and are the numbers ShareListener receives.
        ll_wx.setOnClickListener((View v) -> onShareClick(1));
        ll_wx_moments.setOnClickListener((View v) -> onShareClick(2));
        ll_qq.setOnClickListener((View v) -> onShareClick(3));
        ll_qq_zone.setOnClickListener((View v) -> onShareClick(4));
        ll_wb.setOnClickListener((View v) -> onShareClick(5));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1f);
    }

    /**
     * The listener is read at click time, so setShareListener can come after show; without one the
     * click only closes the popup.
     */
    private void onShareClick(int type) {
        if (listener != null) {
            listener.onShareSelected(type);
        }
        dismiss();
    }

    public SharePopup show() {
        showAtLocation(activity.getWindow()
                .getDecorView(), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
        return this;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow()
                .getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow()
                .setAttributes(layoutParams);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        // categorys: 1微信，2朋友圈，3qq，4空间，5微博
        void onShareSelected(int category);
    }

}
