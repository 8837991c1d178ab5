/*
 * Lists the user's courses as a mix of class rows (type 0) and institution rows (type 1). Each
 * type has its own holder, created for that type and cast back to it in convert.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.holder.MyCourseClassHolder;
import com.wellatro.qiyuan.adapter.holder.MyCourseJiGouHolder;
import com.wellatro.qiyuan.bean.CourseBean;

import java.util.List;

/**
 * 我的课程
 */
public class MyCourseAdapter extends BaseMultiItemQuickAdapter<CourseBean, BaseViewHolder> {

    public MyCourseAdapter(List<CourseBean> data) {
        super(data);
        addItemType(0, R.layout.item_my_course_class_layout);
        addItemType(1, R.layout.item_my_course_jigou_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseBean item) {
        // Null items are skipped, and types other than 0 and 1 are left unbound.
        if (item == null) return;
        switch (helper.getItemViewType()) {
            case 0:
                ((MyCourseClassHolder) helper).bindCourseClass(item);
                break;
            case 1:
                ((MyCourseJiGouHolder) helper).bindJiGou(item);
                break;
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new MyCourseClassHolder(getItemView(R.layout.item_my_course_class_layout, parent));
            case 1:
                return new MyCourseJiGouHolder(getItemView(R.layout.item_my_course_jigou_layout, parent));
        }
        // Types other than 0 and 1 fall back to the base adapter's default holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }
}
