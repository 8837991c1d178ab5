/*
 * Binds a course row from a CourseBean: cover, a coloured state badge, course name, date range,
 * and a progress bar with a count. The status value drives both the badge colour and the badge
 * text, and both the bar and its text come from overcount and allcount.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.widget.RoundTextView;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class MyCourseClassHolder extends BaseViewHolder {

    public Context context;

    public RoundedImageView coverView;
    public RoundTextView stateView;
    public TextView nameView;
    public TextView dateView;
    public ProgressBar progressBar;
    public TextView progressText;

    public MyCourseClassHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverView = itemView.findViewById(R.id.riv_thumb);
        stateView = itemView.findViewById(R.id.rtv_state);
        nameView = itemView.findViewById(R.id.tv_course_name);
        dateView = itemView.findViewById(R.id.tv_date);
        progressBar = itemView.findViewById(R.id.pro);
        progressText = itemView.findViewById(R.id.tv_pro);
    }

    public void bindCourseClass(CourseBean bean) {
        ImageLoader.getInstance().display(context, bean.getCover_img(), coverView);
        // Status 3 gives color_1A8FFE with my_course_learning, and 4 gives color_ABCE21 with
        // my_course_class_ended. Any other value gives color_BDBDBD with my_course_no_class, and
        // the next line repeats the same test for the text.
        stateView.getDelegate().setBackgroundColor(context.getResources().getColor(bean.getStatus() == 3 ? R.color.color_1A8FFE : (bean.getStatus() == 4 ? R.color.color_ABCE21 : R.color.color_BDBDBD)));
        stateView.setText(context.getResources().getString(bean.getStatus() == 3 ? R.string.my_course_learning : (bean.getStatus() == 4 ? R.string.my_course_class_ended : R.string.my_course_no_class)));
        nameView.setText(bean.getSp_name());
        // %1s and %2s are minimum-width string specifiers, so the start and end dates are inserted
        // in order around the fixed separator.
        dateView.setText(String.format("%1s 至 %2s", bean.getStartdate(), bean.getEnddate()));
        // setMax comes before setProgress so the progress is not clamped to an older maximum. With
        // overcount 3 and allcount 10, the bar fills 3 of 10 and the text reads 3/10.
        progressBar.setMax(bean.getAllcount());
        progressBar.setProgress(bean.getOvercount());
        progressText.setText(String.format("%s/%s", bean.getOvercount(), bean.getAllcount()));
    }
}
