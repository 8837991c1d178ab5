/*
 * Shows each DictDataBean's name in the tv view of item_select_dict_layout; the layout goes to the
 * base adapter's constructor, so no holder creation is overridden.
 */
package com.wellatro.qiyuan.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.DictDataBean;

import java.util.List;

public class SelectDictAdapter extends BaseQuickAdapter<DictDataBean, BaseViewHolder> {

    public SelectDictAdapter(List<DictDataBean> list) {
        super(R.layout.item_select_dict_layout, list);
    }

    @Override
    public void convert(BaseViewHolder helper, DictDataBean item) {
        helper.setText(R.id.tv, item.getName());
    }
}
