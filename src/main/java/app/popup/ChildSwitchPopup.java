/*
 * Inflates a full-window popup, marks the child whose id equals the app's current child id, and
 * lists all children in a RecyclerView. A tap on a row or on the background dismisses it; a tap on
 * an unselected row also starts the server call first. show dims the activity window to half
 * opacity and dismiss restores it, so the two calls pair up. The server reply arrives after the
 * popup has closed, and only a 200 code changes the app's current child.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.model.TaggedValue;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.SelectChildAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ChildBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Full-screen popup listing the children, the current one checked. Choosing another child makes
 * it the default on the server, then the current child, and posts TaggedValue(2) so the tabs
 * reload for it.
 */
public class ChildSwitchPopup extends PopupWindow {

    public Activity activity;
    public List<ChildBean> childList;

    public ChildSwitchPopup(Activity activity) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.child_switch_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty ColorDrawable still counts as a background, which PopupWindow uses to handle
        // outside touches and dismissal.
        setBackgroundDrawable(new ColorDrawable());

        // The root fills the window, so a tap anywhere it is not covered by the list closes the
        // popup.
        view.setOnClickListener((View v) -> dismiss());
        childList = APP.getInstance().getChildList();
        // Selection is recomputed from the current child id each time the popup is built. Only a
        // child with an equal id is checked; if none match, no row is checked.
        for (ChildBean bean : childList) {
            bean.setSelect(bean.getChildren_id().equals(APP.getInstance().getChildId()));
        }
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        SelectChildAdapter adapter = new SelectChildAdapter(activity, childList);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adt, v, position) -> {
            // Picking the child that is already selected skips the request and only closes the
            // popup.
            if (!childList.get(position).isSelect()) {
                setDefaultChild(childList.get(position));
            }
            dismiss();
        });
    }

    private void setDefaultChild(ChildBean bean) {
        // Sends the chosen child's id to the set-default URL from the app's base-url config.
        // LoadingObserver is tied to the activity rather than to this popup, which is already
        // dismissed by then.
        ApiClient.getInstance().createService(ApiService.class)
                .setDefaultChild(APP.getInstance().getBaseUrl().setdefault.url, bean.getChildren_id())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean>(activity) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        // The local current child changes only when the server accepts. Any other
                        // code shows the server's message and leaves the current child as it was.
                        if (response.getCode() == 200) {
                            APP.getInstance().setChild(bean);
                            // Posted after setChild, so a receiver that reads the current child
                            // already sees the new one.
                            EventBus.getDefault().post(new TaggedValue<>(2));
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close that goes through dismiss restores the opacity that show lowered.
        this.setWindowAlpha(1.0f);
    }

    public ChildSwitchPopup show() {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        // This alpha applies to the whole activity window, not to the popup.
        setWindowAlpha(0.5f);
        return this;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }
}
