/*
 * Plays the video items of one package as a selectable list. The package id arrives as the "id"
 * extra, and one request fills the shared videoList that the adapter also reads. playItemAt is the
 * single path that switches the current item; list taps, the play-all row and auto-advance on
 * completion all go through it. Each switch reports status 1 and each completion reports status 2.
 * The player is sized to 16:9 from the screen width, e.g. 1080 pixels wide gives 1080 * 9 / 16 =
 * 607.5, truncated to 607 high. Back presses leave full screen before closing the screen.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseActivity;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ScreenArea;
import app.network2.StatusBarUtils;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.PlayVideoListAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.VideoBaseBean;
import com.wellatro.qiyuan.bean.VideoBean;
import com.wellatro.qiyuan.player.video.PlayerVideoPlayer;
import com.wellatro.qiyuan.view.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoListActivity extends BaseActivity {

    @BindView(R.id.video_player)
    public PlayerVideoPlayer mVideoPlayer;
    @BindView(R.id.tv_video_count)
    public TextView mTvVideoCount;
    @BindView(R.id.rv)
    public RecyclerView mRv;

    public int packageId;
    /**
     * Index into videoList of the current item, or -1 before anything has played; only playItemAt
     * changes it.
     */
    public int playingIndex = -1;
    /**
     * Created once in initRecyclerView and held by the adapter too, so it is cleared and refilled
     * in place and never replaced.
     */
    public List<VideoBean> videoList;
    public PlayVideoListAdapter adapter;

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, PlayVideoListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_video_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Dark status-bar text is applied only on screens without a display cutout.
        if (!ScreenArea.hasDisplayCutout(this)) {
            StatusBarUtils.setStatusBarDarkText(this);
        }

        // An id of 0, which is also the default when the extra is missing, makes loadVideoList
        // skip the request.
        packageId = getIntent().getIntExtra("id", 0);
        // 设置显示区域的比例为 16 ： 9
        mVideoPlayer.getLayoutParams().height = (int) (ScreenArea.getScreenWidth(this) * 9 / 16f);

        // Listeners and the list are set up before the request, so the player callbacks, videoList
        // and adapter exist when onSuccess uses them.
        initListeners();
        initRecyclerView();
        loadVideoList();
    }

    private void loadVideoList() {
        if (packageId == 0) return;

        ApiClient.getInstance().createService(ApiService.class)
                .getVideo(APP.getInstance().getBaseUrl().mainbodyinfo.url, packageId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<VideoBaseBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<VideoBaseBean> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            // Clearing before adding keeps a repeated load from appending
                            // duplicate rows.
                            videoList.clear();
                            List<VideoBean> list = response.getData().getList();
                            if (list != null && !list.isEmpty()) {
                                videoList.addAll(list);
                                // Starts on the first item whose learn_id equals the package id;
                                // e.g. if only index 2 matches, index 2 plays and the loop stops.
                                for (int k = 0; k < videoList.size(); k++) {
                                    if (videoList.get(k).getLearn_id() == packageId) {
                                        playItemAt(k);
                                        break;
                                    }
                                }

                                // No match leaves playingIndex at -1, so playback falls back to
                                // the first item.
                                if (playingIndex == -1)
                                    playItemAt(0);

                            }
                            // Runs even for an empty list, so the rows always reflect the cleared
                            // and refilled data.
                            adapter.notifyDataSetChanged();

                            mTvVideoCount.setText("共" + videoList.size() + "节");
                        } else {
                            // A non-200 code or missing data shows the server message and leaves
                            // the list untouched.
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    private void initRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.addItemDecoration(new LinearItemDecoration(
                this,
                2.0F,
                R.color.color_E6E6E6,
                0.0F,
                getDimenRes(R.dimen.dp_20)
        ));

        videoList = new ArrayList<>();
        adapter = new PlayVideoListAdapter(videoList);
        mRv.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // RecyclerView reports -1 for a row that has no position; such taps are ignored.
            if (position < 0) return;
            playItemAt(position);
        });
    }

    /**
     * Clears the old row's playing flag only when the index changes, then marks the new row,
     * passes its title, thumbnail and mp4 source to the player and reports status 1. The same
     * index reloads the current item. The index must be valid for videoList.
     */
    private void playItemAt(int index) {
        if (index != playingIndex) {
            if (playingIndex != -1) {
                videoList.get(playingIndex).setPlaying(false);
                adapter.notifyItemChanged(playingIndex);
            }
            playingIndex = index;
        }
        VideoBean bean = videoList.get(playingIndex);
        // Type 1 becomes 2 when an item starts; a completed item keeps type 3 when replayed.
        if (bean.getType() == 1) {
            bean.setType(2);
        }
        bean.setPlaying(true);
        adapter.notifyItemChanged(playingIndex);
        mVideoPlayer.setTitle(bean.getTitle());
        mVideoPlayer.setThumb(bean.getThumb());
        mVideoPlayer.setUrlSource(bean.getMp4_id());
        reportStudy(bean.getLearn_id(), 1);
    }

    private void initListeners() {
        mVideoPlayer.setOnCompletionListener(() -> {
            if (playingIndex != -1) {
                VideoBean bean = videoList.get(playingIndex);
                // The item ends at type 3 either way; the check only skips rewriting an existing
                // 3.
                if (bean.getType() != 3) {
                    bean.setType(3);
                }
                bean.setPlaying(false);
                adapter.notifyItemChanged(playingIndex);

                reportStudy(bean.getLearn_id(), 2);
            }

            // Auto-advance stops after the last item; e.g. with 4 items, finishing index 3 plays
            // nothing further.
            if (playingIndex + 1 >= videoList.size()) return;

            playItemAt(playingIndex + 1);
        });

        // The player's own back button goes through onBackPressed, so full screen is left first.
        mVideoPlayer.setOnBackClickListener(() -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        /* 在全屏的情况下 退出全屏并返回 */
        if (mVideoPlayer != null && mVideoPlayer.isFullScreen()) {
            // In full screen, back only returns the player to normal mode; a second back finishes
            // the screen through super.
            mVideoPlayer.setScreenMode(mVideoPlayer.MODE_NORMAL);
            return;
        }

        super.onBackPressed();
    }

    @OnClick({R.id.ll_play_all})
    @SingleClick
    public void onViewClicked() {
        // An empty list, or one still loading, has nothing to play.
        if (videoList.isEmpty()) return;
        playItemAt(0);
    }

    // status: 1 when playback of an item starts, 2 when it completes
    private void reportStudy(int learnId, int status) {
        // The response is ignored in the success callback, so a failed report does not change the
        // list or playback.
        ApiClient.getInstance().createService(ApiService.class)
                .updateLearnStatus(APP.getInstance().getBaseUrl().uplearn.url, learnId, status)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean>(this) {
                    @Override
                    public void onSuccess(BaseBean response) {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // Nulled after release so the null checks in onResume, onStop and onBackPressed skip a
        // released player.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mVideoPlayer != null)
            mVideoPlayer.resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Pauses only when something is playing; onResume calls resume on return.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying())
            mVideoPlayer.pause();
        super.onStop();
    }
}
