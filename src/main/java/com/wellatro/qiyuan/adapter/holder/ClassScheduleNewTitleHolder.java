/*
 * Holds the date header row of the class schedule list, caching tv_date once and filling it from
 * the CourseBean's title in bindTitle.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;

public class ClassScheduleNewTitleHolder extends BaseViewHolder {

    public TextView dateView;

    public ClassScheduleNewTitleHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(R.id.tv_date);
    }

    public void bindTitle(CourseBean bean) {
        dateView.setText(bean.getTitle());
    }
}
