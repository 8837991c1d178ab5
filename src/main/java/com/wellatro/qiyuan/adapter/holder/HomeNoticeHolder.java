/*
 * Binds a home notice row from a HomeBean: thumbnail, tag, course name, teacher name, logo and
 * busname. The constructor caches the item context and each child view once. bindNotice then only
 * sets values, loading both images through the shared ImageLoader instance.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.HomeBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class HomeNoticeHolder extends BaseViewHolder {

    public Context context;

    public ImageView thumbView;
    public TextView tagView;
    public TextView nameView;
    public TextView teacherView;
    public RoundedImageView logoView;
    public TextView orgNameView;

    public HomeNoticeHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        thumbView = itemView.findViewById(R.id.iv_course_thumb);
        tagView = itemView.findViewById(R.id.tv_course_tag);
        nameView = itemView.findViewById(R.id.tv_course_name);
        teacherView = itemView.findViewById(R.id.tv_teacher_name);
        logoView = itemView.findViewById(R.id.riv_jg_logo);
        orgNameView = itemView.findViewById(R.id.tv_jg_name);
    }

    public void bindNotice(HomeBean bean) {
        ImageLoader.getInstance().display(context, bean.getThumb(), thumbView);
        // The tag view is filled from the bean's title, not from a separate tag field.
        tagView.setText(bean.getTitle());
        nameView.setText(bean.getCoursename());
        teacherView.setText(bean.getTeacher_name());
        ImageLoader.getInstance().display(context, bean.getLogo(), logoView);
        orgNameView.setText(bean.getBusname());
    }
}
