/*
 * Connects PlayAudioListActivity to its layout. The constructor looks up the player, the count
 * text and the list by id, writes them into the activity's fields, and routes clicks on the
 * play-all row to onViewClicked. unbind undoes this exactly once; a second call throws because
 * target is already null.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.player.audio.PlayerAudioPlayer;

public class PlayAudioListActivity_ViewBinding implements Unbinder {
  public PlayAudioListActivity target;

  public View playAllView;

  @UiThread
  public PlayAudioListActivity_ViewBinding(PlayAudioListActivity target) {
    // Without an explicit root view, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayAudioListActivity_ViewBinding(final PlayAudioListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has another view type, and names the
    // field in the message.
    target.mAudioPlayer = Utils.findRequiredViewAsType(source, R.id.audio_player, "field 'mAudioPlayer'", PlayerAudioPlayer.class);
    target.mTvAudioCount = Utils.findRequiredViewAsType(source, R.id.tv_audio_count, "field 'mTvAudioCount'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_play_all, "method 'onViewClicked'");
    playAllView = view;
    // Repeat clicks that arrive in quick succession are dropped before reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayAudioListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAudioPlayer = null;
    target.mTvAudioCount = null;
    target.mRv = null;

    // Removing the listener drops the click callback's reference to the old target.
    playAllView.setOnClickListener(null);
    playAllView = null;
  }
}
