/*
 * Fills one row of a video play list for each VideoBean, in the same shape as the audio list
 * adapter. Each row shows a zero-padded ordinal from the adapter position, the title, the duration
 * text from getFiledTime, and a status label coloured by the bean's state. Rows come from
 * item_play_video_list_layout and are recycled, so each status branch resets all four status
 * properties at once.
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
import com.wellatro.qiyuan.bean.VideoBean;

import java.util.List;

public class PlayVideoListAdapter extends BaseQuickAdapter<VideoBean, BaseViewHolder> {

    public PlayVideoListAdapter(@Nullable List<VideoBean> data) {
        super(data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, VideoBean item) {
        // Null items are skipped entirely, leaving the recycled row's earlier contents on screen.
        if (item == null) {
            return;
        }
        int position = helper.getAdapterPosition();
        // Adding 1 makes the count start at one; the padding rule yields 01 through 09, then 10,
        // 11 and onward.
        helper.setText(R.id.tv_number, position < 9 ? ("0" + (position + 1)) : String.valueOf(position + 1));
        TextView tv_video_name = helper.getView(R.id.tv_video_name);
        tv_video_name.setText(item.getTitle());
        helper.setText(R.id.tv_video_duration, item.getFiledTime());
        TextView tv_play_status = helper.getView(R.id.tv_play_status);
        ImageView iv_play_status = helper.getView(R.id.iv_play_status);
        // Playing overrides type and shows icon_player_play with a color_F5A700 label. Otherwise
        // types 1 and 2 keep the title at color_161616, and type 3 greys both the title and the
        // label with color_666.
        if (item.isPlaying()) {
            tv_video_name.setTextColor(tv_video_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_F5A700));
            tv_play_status.setText("播放中");
            iv_play_status.setImageResource(R.drawable.icon_player_play);
        } else if (item.getType() == 1) {
            tv_video_name.setTextColor(tv_video_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("未观看");
            // Setting resource 0 clears the play icon that a row bound while playing would
            // otherwise keep.
            iv_play_status.setImageResource(0);
        } else if (item.getType() == 2) {
            tv_video_name.setTextColor(tv_video_name.getContext().getResources().getColor(R.color.color_161616));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("未看完");
            iv_play_status.setImageResource(0);
        } else if (item.getType() == 3) {
            tv_video_name.setTextColor(tv_video_name.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setTextColor(tv_play_status.getContext().getResources().getColor(R.color.color_666));
            tv_play_status.setText("已看完");
            iv_play_status.setImageResource(0);
        }
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_play_video_list_layout, parent));
    }
}
