/*
 * Builds a class schedule from one flat course list. Each item's type marks it as a section title
 * (1) or a class row (0), and each type has its own holder that does the binding.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.holder.ClassScheduleNewClassHolder;
import com.wellatro.qiyuan.adapter.holder.ClassScheduleNewTitleHolder;
import com.wellatro.qiyuan.bean.CourseBean;

import java.util.List;

/**
 * 课程表
 */
public class ClassScheduleNewAdapter extends BaseMultiItemQuickAdapter<CourseBean, BaseViewHolder> {


    public ClassScheduleNewAdapter(List<CourseBean> data) {
        super(data);
        addItemType(0, R.layout.item_class_schedule_new_class_layout);
        addItemType(1, R.layout.item_class_schedule_new_title_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseBean item) {
        // Null items are skipped. The casts below rely on onCreateDefViewHolder having built the
        // holder that matches the type.
        if (item == null) return;
        switch (helper.getItemViewType()) {
            case 1:
                ((ClassScheduleNewTitleHolder) helper).bindTitle(item);
                break;
            case 0:
                ((ClassScheduleNewClassHolder) helper).bindCourse(item);
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new ClassScheduleNewTitleHolder(getItemView(R.layout.item_class_schedule_new_title_layout, parent));
            case 0:
            // Any type other than 1 falls back to a class-row holder.
            default:
                return new ClassScheduleNewClassHolder(getItemView(R.layout.item_class_schedule_new_class_layout, parent));
        }
    }
}
