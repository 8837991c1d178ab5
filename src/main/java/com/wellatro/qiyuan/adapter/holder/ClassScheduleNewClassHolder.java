/*
 * Holds and binds the course row of a class schedule list. The constructor looks up every child
 * view once and keeps each in a field. bindCourse then fills the group tag, course name,
 * thumbnail, time range, sp_name, logo and busname from a CourseBean. It also shows one of two
 * status views, chosen by the bean's type.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class ClassScheduleNewClassHolder extends BaseViewHolder {

    public Context context;
    public TextView tagView;
    public TextView nameView;
    public RoundedImageView thumbView;
    public TextView timeView;
    public TextView classNameView;
    public RoundedImageView logoView;
    public TextView orgNameView;
    public TextView statusView;
    public TextView absentView;

    public ClassScheduleNewClassHolder(View itemView) {
        super(itemView);
        // The item view's context is cached for the ImageLoader calls in bindCourse.
        context = itemView.getContext();
        tagView = itemView.findViewById(R.id.tv_course_tag);
        nameView = itemView.findViewById(R.id.tv_course_name);
        thumbView = itemView.findViewById(R.id.riv_course_thumb);
        timeView = itemView.findViewById(R.id.tv_course_time);
        classNameView = itemView.findViewById(R.id.tv_cass_name);
        logoView = itemView.findViewById(R.id.riv_jg_logo);
        orgNameView = itemView.findViewById(R.id.tv_jg_name);
        statusView = itemView.findViewById(R.id.tv_course_status);
        absentView = itemView.findViewById(R.id.tv_que_qin);
    }

    public void bindCourse(CourseBean bean) {
        tagView.setText(bean.getGroupname());
        nameView.setText(bean.getCoursename());
        ImageLoader.getInstance().display(context, bean.getThumb(), thumbView);
        // Start and end are joined with a spaced dash, so a start of A and an end of B display as
        // A - B.
        timeView.setText(bean.getStart_time() + " - " + bean.getEnd_time());
        classNameView.setText(bean.getSp_name());
        ImageLoader.getInstance().display(context, bean.getLogo(), logoView);
        orgNameView.setText(bean.getBusname());
        // Types 1 and 5 hide statusView and show absentView with a text label. Types 2, 3 and 4
        // hide absentView and show statusView with a type-specific background drawable and label.
        // Each branch sets both visibilities because the holder is reused, and any other type
        // value changes neither view.
        if (bean.getType() == 1) {
            statusView.setVisibility(View.GONE);
            absentView.setVisibility(View.VISIBLE);
            absentView.setText("缺勤");
        } else if (bean.getType() == 2) {
            absentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.icon_course_status_bg_no_class);
            statusView.setText("未开课");
        } else if (bean.getType() == 3) {
            absentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.icon_course_status_bg_class_starting);
            statusView.setText("开课中");
        } else if (bean.getType() == 4) {
            absentView.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundResource(R.drawable.icon_course_status_bg_class_ended);
            statusView.setText("已结课");
        } else if (bean.getType() == 5) {
            statusView.setVisibility(View.GONE);
            absentView.setVisibility(View.VISIBLE);
            absentView.setText("请假");
        }
    }
}
