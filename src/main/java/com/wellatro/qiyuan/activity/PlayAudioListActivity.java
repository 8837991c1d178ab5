/*
 * Plays the audio items of one package as a selectable list. The package id arrives as the "id"
 * extra, and one request fills the shared audioList that the adapter also reads. playItemAt is the
 * single path that switches the current item: list taps, the play-all row, the player's previous
 * and next buttons and auto-advance on completion all go through it. Each switch reports status 1
 * to the server, and each completion reports status 2. initData must build the list and adapter
 * before the request runs so the response has somewhere to go. Lifecycle callbacks pause, resume
 * and release the player.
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
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.PlayAudioListAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.AudioBaseBean;
import com.wellatro.qiyuan.bean.AudioBean;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.player.audio.PlayerAudioPlayer;
import com.wellatro.qiyuan.view.LinearItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PlayAudioListActivity extends BaseActivity {

    @BindView(R.id.audio_player)
    public PlayerAudioPlayer mAudioPlayer;
    @BindView(R.id.tv_audio_count)
    public TextView mTvAudioCount;
    @BindView(R.id.rv)
    public RecyclerView mRv;

    public int packageId;
    /**
     * Index into audioList of the current item, or -1 before anything has played; only playItemAt
     * changes it.
     */
    public int playingIndex = -1;
    /**
     * Created once in initRecyclerView and held by the adapter too, so it is cleared and refilled
     * in place and never replaced.
     */
    public List<AudioBean> audioList;
    public PlayAudioListAdapter adapter;

    /**
     * An id of 0, which is also the default when the extra is missing, makes loadAudioList skip
     * the request entirely.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, PlayAudioListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_audio_list;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        packageId = getIntent().getIntExtra("id", 0);

        // Listeners and the list are set up before the request, so the player callbacks, audioList
        // and adapter exist when onSuccess uses them.
        initListeners();
        initRecyclerView();
        loadAudioList();
    }

    private void loadAudioList() {
        if (packageId == 0) return;

        ApiClient.getInstance().createService(ApiService.class)
                .getAudio(APP.getInstance().getBaseUrl().mainbodyinfo.url, packageId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<AudioBaseBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<AudioBaseBean> response) {
                        if (response.getCode() == 200 && response.getData() != null) {
                            setTitleText(response.getData().getPackage_title());
                            // Clearing before adding keeps a repeated load from appending
                            // duplicate rows.
                            audioList.clear();
                            List<AudioBean> list = response.getData().getList();
                            if (list != null && !list.isEmpty()) {
                                audioList.addAll(list);
                                // Starts on the first item whose learn_id equals the package id;
                                // e.g. if only index 3 matches, index 3 plays and the loop stops.
                                for (int k = 0; k < audioList.size(); k++) {
                                    if (audioList.get(k).getLearn_id() == packageId) {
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

                            // The count shown is the list size, 0 when the server sent no items.
                            mTvAudioCount.setText("共" + audioList.size() + "节");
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

        audioList = new ArrayList<>();
        adapter = new PlayAudioListAdapter(audioList);
        mRv.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // RecyclerView reports -1 for a row that has no position; such taps are ignored.
            if (position < 0) return;
            playItemAt(position);
        });
    }

    /**
     * Clears the old row's playing flag only when the index changes, then marks the new row, loads
     * it into the player and reports status 1. Calling it with the current index reloads the same
     * item. The index must be valid for audioList; nothing here checks the bounds.
     */
    private void playItemAt(int index) {
        if (index != playingIndex) {
            if (playingIndex != -1) {
                audioList.get(playingIndex).setPlaying(false);
                adapter.notifyItemChanged(playingIndex);
            }
            playingIndex = index;
        }
        AudioBean bean = audioList.get(playingIndex);
        // Type 1 becomes 2 when an item starts; completion sets 3, and a replayed item stays at 3
        // because only 1 is changed here.
        if (bean.getType() == 1) {
            bean.setType(2);
        }
        bean.setPlaying(true);
        adapter.notifyItemChanged(playingIndex);
        mAudioPlayer.prepareUrl(bean.getMp3_id());
        mAudioPlayer.setName(bean.getTitle());
        mAudioPlayer.setThumb(bean.getThumb());
        mAudioPlayer.setAudioDuration(bean.getFiledTime());
        reportStudy(bean.getLearn_id(), 1);
    }

    private void initListeners() {
        // A finished item is marked type 3 and not playing and is reported with status 2; playback
        // then moves on unless it was the last item. For example, with 5 items, finishing index 4
        // stops there.
        mAudioPlayer.setOnCompletionListener(() -> {
            if (playingIndex != -1) {
                AudioBean bean = audioList.get(playingIndex);
                bean.setType(3);
                bean.setPlaying(false);
                adapter.notifyItemChanged(playingIndex);

                reportStudy(bean.getLearn_id(), 2);
            }

            if (playingIndex + 1 >= audioList.size()) return;

            playItemAt(playingIndex + 1);
        });

        mAudioPlayer.setOnPlayClickListener(new PlayerAudioPlayer.PlayClickListener() {
            @Override
            public void onPrevious() {
                // The first item, or nothing playing yet, gets the toast; any other index steps
                // back by one.
                if (playingIndex <= 0) {
                    ToastUtils.show("已是第一首");
                    return;
                }

                playItemAt(playingIndex - 1);
            }

            @Override
            public void onNext() {
                // With nothing played yet and a non-empty list, -1 + 1 plays index 0; at the last
                // index, or with an empty list, the toast is shown instead.
                if (playingIndex + 1 >= audioList.size()) {
                    ToastUtils.show("已是最后一首");
                    return;
                }

                playItemAt(playingIndex + 1);
            }
        });
    }

    @OnClick({R.id.ll_play_all})
    @SingleClick
    public void onViewClicked() {
        // Always restarts from the first item, even if it is already playing. An empty list, or one
        // still loading, has nothing to play.
        if (audioList.isEmpty()) return;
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
        // Nulled after release so the null checks in onResume and onStop skip a released player.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (mAudioPlayer != null)
            mAudioPlayer.resume();
        super.onResume();
    }

    @Override
    public void onStop() {
        // Pauses only when something is playing; onResume calls resume on return.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pausePlayback();
        }
        super.onStop();
    }
}
