/*
 * Lists the courses of a preview, one row per course. Each row shows a colored status block, a
 * two-digit position number, date, teacher and a report icon. Clicks on the report icon go to the
 * adapter's child-click listener. The icon is grey when the course has no report link.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.widget.RoundLinearLayout;

import java.util.List;

/**
 * 课程预览课程列表
 */
public class CoursePreviewAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {
    public CoursePreviewAdapter(@Nullable List<CourseBean> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_course_preview_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseBean item) {
        RoundLinearLayout layoutView = helper.getView(R.id.rll_layout);
        TextView stateView = helper.getView(R.id.tv_state);
        // Statuses 1 to 4 use the same color resources as the class schedule badge. Every other
        // status falls through to a grey block with the no-class text.
        if (item.getStatus() == 1) {//已签到
            layoutView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_248EFB));
            stateView.setText(mContext.getResources().getString(R.string.checked_in_hint));
        } else if (item.getStatus() == 2) {//请假中
            layoutView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FA8C15));
            stateView.setText(mContext.getResources().getString(R.string.ask_for_leave_hint1));
        } else if (item.getStatus() == 3) {//旷课，缺勤
            layoutView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_FE3053));
            stateView.setText(mContext.getResources().getString(R.string.absent_from_work_hint));
        } else if (item.getStatus() == 4) {//下课
            layoutView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_248EFB));
            stateView.setText(mContext.getResources().getString(R.string.my_course_class_ended));
        } else {
            layoutView.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_BDBDBD));
            stateView.setText(mContext.getResources().getString(R.string.my_course_no_class));
        }

        // Pads positions below 10 with a leading zero, so position 3 shows 03 and position 12
        // shows 12. The number is the row's adapter position, so the first row shows 00.
        helper.setText(R.id.tv_position, helper.getAdapterPosition() < 10 ? "0" + helper.getAdapterPosition() : String.valueOf(helper.getAdapterPosition()));
        helper.setText(R.id.tv_name, item.getCoursename());
        helper.setText(R.id.tv_date, item.getSk_date() + "   " + item.getSk_time());
        helper.setText(R.id.tv_teacher_name, "授课老师：" + item.getTeacherName());
        // The icon's click is registered whatever the report state. Only the icon image changes
        // below.
        helper.addOnClickListener(R.id.iv_report);

        ImageView reportView = helper.getView(R.id.iv_report);
        // A null or empty report URL picks the grey icon.
        reportView.setImageResource(TextUtils.isEmpty(item.getReportUrl()) ? R.drawable.icon_report_hui : R.drawable.icon_report);
    }
}
