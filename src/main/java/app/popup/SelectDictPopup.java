/*
 * Animated popup listing id and name pairs in a RecyclerView and returning the tapped pair to a
 * listener. The caller's list is shown as given; an empty one is replaced by a built-in list
 * chosen by type. Tapping a row, the cancel button or the backdrop closes the popup, and every
 * close restores the host window's alpha.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.SelectDictAdapter;
import com.wellatro.qiyuan.bean.DictDataBean;
import com.wellatro.qiyuan.view.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectDictPopup extends PopupWindow {

    public Activity activity;
    public View contentView;
    public List<DictDataBean> dictList;
    public interface DictSelectListener{
        public void onDictSelected(int id, String name);
    }
    public DictSelectListener dictListener;
    /**
     * list must not be null, since isEmpty is called on it; type is only read when list is empty.
     */
    public SelectDictPopup(Activity activity,List<DictDataBean> list,int type) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.select_dict_dialog_layout, null);
        setContentView(contentView);
        setAnimationStyle(R.style.pop_anim);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        // The content view fills the screen, so a tap on the backdrop dismisses without notifying
        // the listener.
        contentView.setOnClickListener((View v) -> {
                dismiss();
        });
        contentView.findViewById(R.id.tv_cancel).setOnClickListener((View v) -> {
                dismiss();
        });
        // An empty list means the built-in entries for the given type are used
        if(list.isEmpty())
        loadDictItems(type);
        else dictList = list;

        // When non-empty, dictList is the caller's list object itself, so row positions index into
        // that same list.
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.addItemDecoration(new LinearItemDecoration(activity, 2.0f, R.color.color_CECECE));
        BaseQuickAdapter adapter = new SelectDictAdapter(dictList);
        rv.setAdapter(adapter);
        // The adapter was built from dictList, so the click position picks the same entry the row
        // shows.
        adapter.setOnItemClickListener((BaseQuickAdapter adt, View v, int position) -> {
                if(dictListener != null){
                    dictListener.onDictSelected(dictList.get(position).getId(), dictList.get(position).getName());
                }
                dismiss();
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.setWindowAlpha(1.0f);
    }

    /**
     * Returns this so the call can chain straight into show.
     */
    public SelectDictPopup setDictSelectListener(DictSelectListener listener){
        dictListener = listener;
        return this;
    }

    public SelectDictPopup show(){
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
        return this;
    }

    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        layoutParams.alpha = alpha;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Type 1 gives seven entries with ids 1 to 7 and type 2 six entries with ids 1 to 6; any other
     * type leaves the list empty, so the popup shows no rows.
     */
    private void loadDictItems(int type) {
        dictList = new ArrayList<>();
        if(type == 1) {
            dictList.add(new DictDataBean(1, "妈妈"));
            dictList.add(new DictDataBean(2, "爸爸"));
            dictList.add(new DictDataBean(3, "奶奶"));
            dictList.add(new DictDataBean(4, "爷爷"));
            dictList.add(new DictDataBean(5, "外公"));
            dictList.add(new DictDataBean(6, "外婆"));
            dictList.add(new DictDataBean(7, "其它"));
        }
        else if(type == 2) {
            dictList.add(new DictDataBean(1,"幼前"));
            dictList.add(new DictDataBean(2,"小班"));
            dictList.add(new DictDataBean(3,"中班"));
            dictList.add(new DictDataBean(4,"大班"));
            dictList.add(new DictDataBean(5,"学前"));
            dictList.add(new DictDataBean(6,"小学"));

        }
    }
}
