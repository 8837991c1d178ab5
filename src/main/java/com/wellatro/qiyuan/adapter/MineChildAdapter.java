/*
 * Shows the user's children as a horizontal row of avatar cells, each a quarter of the content
 * width. The first and last cells get extra margin so either end of the row can sit in the middle.
 * Each cell's scaling view is told where the row's center is.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.view.ScaleView;

import java.util.List;

/**
 * 我的孩子列表
 */
public class MineChildAdapter extends BaseQuickAdapter<ChildBean, BaseViewHolder> {

    public int contentWidth;//限制总宽度
    public int itemWidth;//item的宽度
    public int edgeMargin;//两边的预留距离

    public MineChildAdapter(Context context, @Nullable List<ChildBean> data) {
        super(data);
        contentWidth = ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 58f);
        itemWidth = contentWidth / 4;
        // Example: a 1080px screen at density 3 gives 1080 - 174 = 906px of content, 226px items
        // and a 339px edge margin. 339 plus half an item, 113, puts the first item's center at
        // about 906 / 2.
        edgeMargin = (int) (itemWidth * 1.5f);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_mine_child_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ChildBean item) {
        ScaleView scaleView = helper.getView(R.id.sv_layout);
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) scaleView.getLayoutParams();
        // With only one child, just this first branch runs, so the cell gets the left margin and
        // no right margin.
        if (helper.getAdapterPosition() == 0) {
            layoutParams.width = itemWidth;
            layoutParams.leftMargin = edgeMargin;
            layoutParams.rightMargin = 0;
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            layoutParams.width = itemWidth;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = edgeMargin;
        } else {
            layoutParams.width = itemWidth;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        scaleView.setCenterX(contentWidth / 2);
        ImageLoader.getInstance().display(mContext, item.getHead_portrait_url(), helper.getView(R.id.riv_child_avatar));
    }
}
