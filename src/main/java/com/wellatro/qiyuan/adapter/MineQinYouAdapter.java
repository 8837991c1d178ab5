/*
 * Lists relatives linked to the account. Each row shows the relative's avatar, their relation type
 * as the name, and a manage tag when is_manage is 1.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.ViewGroup;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.QinYouBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.List;

public class MineQinYouAdapter extends BaseQuickAdapter<QinYouBean, BaseViewHolder> {
    public MineQinYouAdapter(@Nullable List<QinYouBean> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_mine_qin_you_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, QinYouBean item) {
        RoundedImageView avatarView = helper.getView(R.id.riv_child_avatar);
        // Clears a recycled row's image first, so the previous relative's avatar does not show
        // while the new one loads.
        avatarView.setImageDrawable(null);
        ImageLoader.getInstance().display(mContext, item.getU_head_img_url(), avatarView);
        helper.setText(R.id.tv_name, item.getRelation_type());
        // Any is_manage value other than 1 hides the tag.
        helper.setVisible(R.id.rtv_manage, item.getIs_manage() == 1);
    }
}
