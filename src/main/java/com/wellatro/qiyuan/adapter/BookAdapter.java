/*
 * Shows each book as one row holding its thumbnail and name, inflated from item_book_layout for
 * every row.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.ViewGroup;

import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.BookBean;

import java.util.List;

public class BookAdapter extends BaseQuickAdapter<BookBean, BaseViewHolder> {
    public BookAdapter(@Nullable List<BookBean> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_book_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BookBean item) {
        // The thumbnail loads through the shared ImageLoader with the adapter's context. The name
        // is then set. Both are rebound each time a row view is reused.
        ImageLoader.getInstance().display(mContext, item.getThumb(), helper.getView(R.id.iv_thumb));
        helper.setText(R.id.tv_name, item.getBookname());
    }
}
