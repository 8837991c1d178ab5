/*
 * Binds a home section with an icon, title, age range, wide cover image and description. The
 * cover's height is fixed once in the constructor from the screen width, so every later bind
 * reuses that size and only swaps content.
 */
package com.wellatro.qiyuan.adapter.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.HomeBean;

public class HomeOneImgHolder extends BaseViewHolder {

    public Context context;
    public ImageView iconView;
    public TextView nameView;
    public TextView ageView;
    public ImageView coverView;
    public TextView descView;

    public HomeOneImgHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        iconView = itemView.findViewById(R.id.iv_home_def);
        nameView = itemView.findViewById(R.id.tv_course_name);
        ageView = itemView.findViewById(R.id.tv_age_range);
        coverView = itemView.findViewById(R.id.iv_course_thumb);
        int screenWidth = ScreenArea.getScreenWidth(context);
        // With a 1080px screen and dp_30 resolving to 90px, the width is 990, and the integer
        // height below is 990 * 155 / 345 = 444.
        int coverWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.dp_30);
        // Cover keeps a 345:155 aspect ratio
        int coverHeight = coverWidth * 155 / 345;
        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        // Only the height is written to the existing params, so the width stays as the layout
        // defines it. The change takes effect on the next layout pass.
        coverParams.height = coverHeight;
        descView = itemView.findViewById(R.id.tv_course_des);
    }

    public void bindOneImg(HomeBean bean) {
        ImageLoader.getInstance().display(context, bean.getIcon(), iconView);
        nameView.setText(bean.getTitle());
        ageView.setText(bean.getAge());
        ImageLoader.getInstance().display(context, bean.getCover_img(), coverView);
        descView.setText(bean.getEdu_cont());
    }
}
