/*
 * Lists ChildBean entries in item_select_child_layout rows, each showing an avatar, a nickname and
 * a selection mark. The mark follows each bean's isSelect flag, so changing the selection means
 * updating the beans and rebinding.
 */
package com.wellatro.qiyuan.adapter;

import android.content.Context;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.ChildBean;

import java.util.List;

public class SelectChildAdapter extends BaseQuickAdapter<ChildBean, BaseViewHolder> {

    /**
     * Kept from the constructor and passed to ImageLoader when avatars are loaded.
     */
    public Context context;

    public SelectChildAdapter(Context context, List<ChildBean> list) {
        super(R.layout.item_select_child_layout, list);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, ChildBean item) {
        ImageLoader.getInstance().display(context, item.getHead_portrait_url(), helper.getView(R.id.riv_avatar));
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setVisible(R.id.iv_select, item.isSelect());
    }
}
