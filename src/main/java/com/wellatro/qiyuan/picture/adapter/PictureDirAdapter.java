/*
 * Fills the folder list with one row per folder entry, labelled with its name and picture count;
 * row clicks are handled by the listener the activity sets when it creates this adapter.
 */
package com.wellatro.qiyuan.picture.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.bean.PictureDirBean;

import java.util.List;

public class PictureDirAdapter extends BaseQuickAdapter<PictureDirBean, BaseViewHolder> {

    /**
     * The activity passes its dirs list, so a row position is also that entry's index in dirs.
     */
    public PictureDirAdapter(@Nullable List<PictureDirBean> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_picture_dir_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PictureDirBean item) {
        // The label shows the folder name and its picture count, for example "Camera (12)".
        helper.setText(R.id.tv_dir_name, item.getDirName() + " (" + item.getPictures().size() + ")");
    }
}
