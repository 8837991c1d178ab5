/*
 * Drives the home feed from one list of HomeBean items. Each item is drawn by one of four holders
 * chosen by its item type: title, notice, single image or four-image block. onCreateDefViewHolder
 * builds the holder for a type and convert casts back to it, so the two switches must stay in
 * step.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.holder.HomeFourImgHolder;
import com.wellatro.qiyuan.adapter.holder.HomeNoticeHolder;
import com.wellatro.qiyuan.adapter.holder.HomeOneImgHolder;
import com.wellatro.qiyuan.adapter.holder.HomeTitleHolder;
import com.wellatro.qiyuan.bean.HomeBean;

import java.util.List;

/**
 * 主页
 */
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {
    //首页列表中的itemType(0代表标题item，2代表通知item，3代表单图数据item，4代表4图数据模板item)
    public final int titleType = 0;
    /**
     * Type 1 is not used. These fields are final with constant values, which lets the switches use
     * them as case labels.
     */
    public final int noticeType = 2;
    public final int oneImgType = 3;
    public final int fourImgType = 4;

    public HomeAdapter(List<HomeBean> data) {
        super(data);
        // Each type is registered with the same layout its holder is inflated from below.
        addItemType(titleType, R.layout.item_home_title_layout);
        addItemType(noticeType, R.layout.item_home_notice_layout);
        addItemType(oneImgType, R.layout.item_home_one_img_layout);
        addItemType(fourImgType, R.layout.item_home_four_img_layout);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeBean item) {
        if (item == null) return;
        switch (helper.getItemViewType()) {
            case titleType:
                ((HomeTitleHolder) helper).bindHomeTitle(item);
                break;
            case noticeType:
                ((HomeNoticeHolder) helper).bindNotice(item);
                break;
            case oneImgType:
                ((HomeOneImgHolder) helper).bindOneImg(item);
                break;
            case fourImgType:
                ((HomeFourImgHolder) helper).bindHome(item);
                break;
        }
    }


    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case titleType:
                return new HomeTitleHolder(getItemView(R.layout.item_home_title_layout, parent));
            case noticeType:
                return new HomeNoticeHolder(getItemView(R.layout.item_home_notice_layout, parent));
            case oneImgType:
                return new HomeOneImgHolder(getItemView(R.layout.item_home_one_img_layout, parent));
            case fourImgType:
                return new HomeFourImgHolder(getItemView(R.layout.item_home_four_img_layout, parent));
            // An unregistered type still gets a title holder, but convert has no case for it, so
            // that row is left unbound.
            default:
                return new HomeTitleHolder(getItemView(R.layout.item_home_title_layout, parent));
        }
    }
}
