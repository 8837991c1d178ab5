/*
 * Binds the class schedule list, one card per course. Each card has a thumbnail sized to the
 * screen, the institution logo and an operation badge whose look depends on the course status.
 * Badge clicks go to the adapter's child-click listener, but only the leave-request style leaves
 * the badge enabled. Card sizes are computed once in the constructor and applied to every bound
 * row.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.ViewGroup;

import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.widget.RoundTextView;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.List;

/**
 * 课程表
 */
public class ClassScheduleAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public Context context;
    /**
     * Screen width minus 54dp of side spacing. For example, a 1080px screen at density 3 gives
     * 1080 - 162 = 918px.
     */
    public int itemWidth;//item图片宽度
    /**
     * Keeps a 352:263 width-to-height ratio. A 918px width gives 918 * 263 / 352 = 685.9,
     * truncated to 685px.
     */
    public int itemHeight;//item图片高度

    public ClassScheduleAdapter(Context context, @Nullable List<CourseBean> data) {
        super(data);
        this.context = context;
        itemWidth = ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 54f);
        itemHeight = (int) (itemWidth * 263f / 352f);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_class_schedule_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseBean item) {
        // Registers the badge with the adapter's child-click handling, so the hosting screen
        // reacts to it by view id.
        helper.addOnClickListener(R.id.rtv_operation);
        RoundedImageView thumbView = helper.getView(R.id.riv_thumb);
        // The row's existing layout params are changed in place, so every thumbnail gets the
        // precomputed size before its image loads.
        ViewGroup.LayoutParams layoutParams = thumbView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;

        //机构头像
        ImageLoader.getInstance().display(context, item.getLogo(), helper.getView(R.id.iv_logo));
        helper.setText(R.id.tv_name, item.getBusname());
        //0显示可请假，1已签到，2请假中，3旷课
        RoundTextView operationView = helper.getView(R.id.rtv_operation);
        // Statuses 1 to 4 all show a filled, borderless, disabled badge. Blue is shared by checked
        // in and class ended.
        if (item.getStatus() == 1) {//已签到
            operationView.getDelegate().setStrokeWidth(0);
            operationView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_248EFB));//背景色
            operationView.setTextColor(context.getResources().getColor(R.color.white));
            operationView.setText(context.getResources().getString(R.string.checked_in_hint));
            operationView.setEnabled(false);
        } else if (item.getStatus() == 2) {//请假中
            operationView.getDelegate().setStrokeWidth(0);
            operationView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_FA8C15));//背景色
            operationView.setTextColor(context.getResources().getColor(R.color.white));
            operationView.setText(context.getResources().getString(R.string.ask_for_leave_hint1));
            operationView.setEnabled(false);
        } else if (item.getStatus() == 3) {//旷课，缺勤
            operationView.getDelegate().setStrokeWidth(0);
            operationView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_FE3053));//背景色
            operationView.setTextColor(context.getResources().getColor(R.color.white));
            operationView.setText(context.getResources().getString(R.string.absent_from_work_hint));
            operationView.setEnabled(false);
        } else if (item.getStatus() == 4) {//下课
            operationView.getDelegate().setStrokeWidth(0);
            operationView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_248EFB));//背景色
            operationView.setTextColor(context.getResources().getColor(R.color.white));
            operationView.setText(context.getResources().getString(R.string.my_course_class_ended));
            operationView.setEnabled(false);
        } else {
            // Every other status gets a white badge with a stroke width of 1 and orange text. This
            // is the only enabled state, so only these cards can send a badge click.
            operationView.getDelegate().setStrokeWidth(1);
            operationView.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.white));//背景色
            operationView.setTextColor(context.getResources().getColor(R.color.color_FA8C15));
            operationView.setText(context.getResources().getString(R.string.ask_for_leave_hint));
            operationView.setEnabled(true);
        }
        helper.setText(R.id.tv_date_time, item.getSk_time());
        helper.setText(R.id.tv_date, item.getSk_date());
        // Puts the lesson sequence number in front of the course name on one text line.
        helper.setText(R.id.tv_course_name, "第" + item.getSeq() + "课   " + item.getCoursename());
        final RoundTextView tabTv = helper.getView(R.id.rtv_tab);
        tabTv.setText(item.getGroupname());
        helper.setText(R.id.tv_room_name, item.getSp_name());
        ImageLoader.getInstance().display(context, item.getThumb(), thumbView);
    }
}
