/*
 * Holds a home title row, caching two text views and filling them from a HomeBean's title and
 * sk_time.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.HomeBean;

public class HomeTitleHolder extends BaseViewHolder {

    public TextView titleView;
    public TextView subtitleView;

    public HomeTitleHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        subtitleView = itemView.findViewById(R.id.tv_title_des);
    }

    public void bindHomeTitle(HomeBean bean) {
        titleView.setText(bean.getTitle());
        // The subtitle view shows getSk_time rather than a dedicated subtitle field.
        subtitleView.setText(bean.getSk_time());
    }
}
