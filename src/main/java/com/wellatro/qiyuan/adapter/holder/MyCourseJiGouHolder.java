/*
 * Binds a header row showing a logo and the busname of a CourseBean. The constructor caches the
 * item context and both views, so bindJiGou only loads the logo through ImageLoader and sets the
 * text.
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

public class MyCourseJiGouHolder extends BaseViewHolder {

    public Context context;
    public RoundedImageView logoView;
    public TextView nameView;

    public MyCourseJiGouHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        logoView = itemView.findViewById(R.id.riv_logo);
        nameView = itemView.findViewById(R.id.tv_name);
    }

    /**
     * Only getLogo and getBusname are read; the other CourseBean fields are ignored here.
     */
    public void bindJiGou(CourseBean bean) {
        ImageLoader.getInstance().display(context, bean.getLogo(), logoView);
        nameView.setText(bean.getBusname());
    }
}
