/*
 * Binds each picture to a grid cell: the cell height is fixed at one third of the screen width
 * minus 8dp, the image is loaded at twice that size, the check mark follows selectedPosition, and
 * taps on the check mark are passed to the activity as child clicks.
 */
package com.wellatro.qiyuan.picture.adapter;

import androidx.annotation.NonNull;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.bean.PictureBean;

import java.util.List;

public class PictureAdapter extends BaseQuickAdapter<PictureBean, BaseViewHolder> {

    /**
     * Computed on the first bind and then reused; zero means not yet computed.
     */
    public int itemHeight;
    /**
     * The selected picture's position, or -1; each row draws its check mark from it.
     */
    public int selectedPosition = -1;

    public PictureAdapter(List<PictureBean> data) {
        super(data);
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getItemView(R.layout.item_picture_layout, parent));
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PictureBean item) {
        if (itemHeight == 0) {
            // For example a 1080px wide screen at density 3 gives 8dp = 24px, so (1080 - 24) / 3 =
            // 352px.
            itemHeight = (ScreenArea.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 8.0F)) / 3;
        }
        ImageView view = helper.getView(R.id.iv_picture);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = itemHeight;
        // Asks the loader for a bitmap twice the cell height on each side, so it is decoded larger
        // than the cell.
        ImageLoader.getInstance().display(mContext, item.getPath(), view, itemHeight * 2, itemHeight * 2);
        // A recycled row takes the check mark of the picture it now shows.
        ((ImageView) helper.getView(R.id.iv_select)).setImageResource(helper.getAdapterPosition() == selectedPosition
                ? R.drawable.icon_picture_select : R.drawable.icon_picture_unselect);
        // 选中和取消事件监听
        helper.addOnClickListener(R.id.iv_select);
    }
}
