/*
 * Fills one row of an audio play list for each AudioBean. Each row gets a zero-padded ordinal from
 * the adapter position, the title, the duration text from getFiledTime, and a status label with
 * its colour and icon. Rows are inflated from item_play_audio_list_layout, and convert runs on
 * every bind of a recycled row, so each status branch sets the title colour, label colour, label
 * text and icon together.
 */
package com.wellatro.qiyuan.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.AudioBean;

import java.util.List;

public class PlayAudioListAdapter extends BaseQuickAdapter<AudioBean, BaseViewHolder> {

    public PlayAudioListAdapter(@Nullable List<AudioBean> data) {
        super(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AudioBean item) {
        // A null item returns before any view is touched, so the row keeps whatever its previous
        // bind showed.
        if (item == null) {
            return;
        }
        int position = helper.getAdapterPosition();
        // Single-digit ordinals get a leading zero: position 0 shows 01, position 8 shows 09, and
        // position 9 shows 10 unpadded.
        helper.setText(R.id.tv_number, position < 9 ? ("0" + (position + 1)) : String.valueOf(position + 1));
        TextView tv_audio_name = helper.getView(R.id.tv_audio_name);
        tv_audio_name.setText(item.getTitle());
        helper.setText(R.id.tv_audio_duration, item.getFiledTime());
        TextView tv_play_status = helper.getView(R.id.tv_play_status);
        ImageView iv_play_status = helper.getView(R.id.iv_play_status);
        // isPlaying is tested first, so a playing item gets the color_F5A700 label and the wave
        // icon whatever its type. A non-playing item whose type is not 1, 2 or 3 matches no
        // branch, so its colours, label and icon stay as last set.
        if (item.isPlaying()) {
            tv_audio_name.setTextColor(tv_audio_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_F5A700));
            tv_play_status.setText("播放中");
            iv_play_status.setImageResource(R.drawable.icon_audio_bo_lang);
        } else if (item.getType() == 1) {
            tv_audio_name.setTextColor(tv_audio_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("未收听");
            // Resource id 0 removes the icon, clearing a wave drawable that a recycled row may
            // still hold.
            iv_play_status.setImageResource(0);
        } else if (item.getType() == 2) {
            tv_audio_name.setTextColor(tv_audio_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("未听完");
            iv_play_status.setImageResource(0);
        } else if (item.getType() == 3) {
            // Type 3 is the only branch that also switches the title from color_161616 to
            // color_666.
            tv_audio_name.setTextColor(tv_audio_name.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("已听完");
            iv_play_status.setImageResource(0);
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same item_play_audio_list_layout row.
        return new BaseViewHolder(getItemView(R.layout.item_play_audio_list_layout, parent));
    }
}
