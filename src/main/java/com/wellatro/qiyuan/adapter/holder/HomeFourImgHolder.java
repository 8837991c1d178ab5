/*
 * Binds a home section with a title, a HomeFlowLayout of ImgBean images and a description. The
 * constructor registers the click handler once; a tap opens GeneralWebActivity with the clicked
 * image's url. bindHome replaces the image list contents on every bind.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.GeneralWebActivity;
import com.wellatro.qiyuan.bean.HomeBean;
import com.wellatro.qiyuan.bean.ImgBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.widget.HomeFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFourImgHolder extends BaseViewHolder {

    public Context context;
    public TextView titleView;
    public HomeFlowLayout flowLayout;
    public TextView descView;

    public List<ImgBean> imgList = new ArrayList<>();

    public HomeFourImgHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        titleView = itemView.findViewById(R.id.tv_course_des_0);
        flowLayout = itemView.findViewById(R.id.flow_layout);
        descView = itemView.findViewById(R.id.tv_course_des);
        flowLayout.setOnViewClickListener(bean -> {
            // Images whose url is null or empty do nothing when tapped.
            if (TextUtils.isEmpty(bean.getUrl())) {
                return;
            }
            InWebBean inWebBean = new InWebBean();
            inWebBean.setUrl(bean.getUrl());
            GeneralWebActivity.start(context, inWebBean);
        });
    }

    public void bindHome(HomeBean bean) {
        titleView.setText(bean.getTitle());
        // The same imgList instance is cleared, refilled and handed to setData on each bind.
        // ArrayList.addAll throws NullPointerException if getList returns null.
        imgList.clear();
        imgList.addAll(bean.getList());
        flowLayout.setData(imgList);
        descView.setText(bean.getCont());
    }
}
