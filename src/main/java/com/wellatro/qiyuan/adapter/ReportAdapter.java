/*
 * Binds CourseBean entries into report cards: a logo in iv_avatar, the busname, the report time,
 * the group name tag, a title built from the course name, and a large thumbnail. The thumbnail
 * size is computed once in the constructor from the screen width and then applied to every row in
 * convert.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.ViewGroup;

import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.List;

public class ReportAdapter extends BaseQuickAdapter<CourseBean, BaseViewHolder> {

    public int itemWidth;
    public int itemHeight;

    public ReportAdapter(Context context, @Nullable List<CourseBean> data) {
        super(data);
        // Width is the screen width less 50dp. On a 1080px screen at density 3 this is 1080 - 150
        // = 930px, and the height below becomes 930 * 263 / 352 = 694 after truncation.
        itemWidth = ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 50.0F);
        // Thumbnail keeps a 352:263 aspect ratio
        itemHeight = (int) (itemWidth * 263.0F / 352.0F);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseBean item) {
        RoundedImageView view = helper.getView(R.id.riv_thumb);
        // The view's own LayoutParams object is edited in place, so the new size applies on that
        // row's next layout pass.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        ImageLoader.getInstance().display(mContext, item.getLogo(), helper.getView(R.id.iv_avatar));
        helper.setText(R.id.tv_name, item.getBusname());
        helper.setText(R.id.tv_date, item.getReport_time());
        helper.setText(R.id.rtv_tab, item.getGroupname());
        // The suffix is appended by string concatenation, so a null course name prints as the text
        // null followed by the suffix.
        helper.setText(R.id.tv_course_name, item.getCoursename() + "学习报告");
        ImageLoader.getInstance().display(mContext, item.getThumb(), helper.getView(R.id.riv_thumb));
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_report_layout, parent));
    }
}
