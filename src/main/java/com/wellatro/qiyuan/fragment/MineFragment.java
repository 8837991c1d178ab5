/*
 * Builds the "mine" tab: the user's avatar and name, a horizontal strip of children with one
 * selected child, and a horizontal list of that child's relations. loadMemberInfo fetches
 * everything in one request; on success it fills the user header, replaces childList, stores it on
 * APP and selects the first child. selectChild is the single path that changes the selection: it
 * smooth-scrolls the strip to the position and, only for a new position, rewrites the child's
 * details and the relations list. When a scroll comes to rest, the listener selects the item lying
 * under centerX, so dragging the strip also changes the selection.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.model.TaggedValue;
import app.network.LoadingObserver;
import app.network.ApiClient;
import app.network.util.RxSchedulers;
import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.ToastUtils;
import app.network2.image.ImageLoader;
import app.api.ApiService;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.MyCourseActivity;
import com.wellatro.qiyuan.activity.SetUpActivity;
import com.wellatro.qiyuan.activity.UserDetailActivity;
import com.wellatro.qiyuan.adapter.MineChildAdapter;
import com.wellatro.qiyuan.adapter.MineQinYouAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.MemberInfoBean;
import com.wellatro.qiyuan.bean.QinYouBean;
import com.wellatro.qiyuan.bean.UserInfoBean;
import com.wellatro.qiyuan.manager.CenterLayoutManager;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.view)
    public View view;
    @BindView(R.id.riv_avatar)
    public RoundedImageView mRIvAvatar;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.rv_child)
    public RecyclerView mRvChild;
    @BindView(R.id.iv_child_sex)
    public ImageView mIvChildSex;
    @BindView(R.id.tv_child_name)
    public TextView mTvChildName;
    @BindView(R.id.tv_child_age)
    public TextView mTvChildAge;
    @BindView(R.id.rv_qinyou)
    public RecyclerView mRvQinYou;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout mRefresh;

    /**
     * -1 means no child selected yet; it is an index into childList.
     */
    public int selectedPosition = -1;
    /**
     * The x position, in the strip's coordinates, that an item must cover to be picked when
     * scrolling stops.
     */
    public int centerX;
    /**
     * Kept for the detail screen opened from fl_in_detail; it is null until a response carries
     * user info.
     */
    public UserInfoBean userInfo;
    public List<ChildBean> childList;
    public List<QinYouBean> qinYouList;
    public CenterLayoutManager layoutManager;
    public MineChildAdapter childAdapter;
    public MineQinYouAdapter qinYouAdapter;
    /**
     * Set only by a response with code 200; onHiddenChanged retries the load until then.
     */
    public boolean dataLoaded;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Sizes the top spacer to the status bar height.
        view.getLayoutParams().height = ScreenArea.getStatusBarHeight(context);

        mRefresh.setColorSchemeResources(R.color.main_color_tone);
        mRefresh.setOnRefreshListener(this);

        childList = new ArrayList<>();
        qinYouList = new ArrayList<>();

        // Both adapters must exist before loadMemberInfo, because its success callback notifies
        // them.
        initChildList();
        initQinYouList();

        loadMemberInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when the tab becomes visible, but only if no response with code 200 has arrived
        // yet.
        if (!hidden && !dataLoaded) {
            loadMemberInfo();
        }
    }

    @Override
    public void onEventMessage(TaggedValue taggedValue) {
        // Event codes 3, 4 and 5 all reload the member info; any other code is ignored.
        switch (taggedValue.getCode()) {
            case 3:
            case 4:
            case 5:
                loadMemberInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadMemberInfo();
    }

    @SingleClick
    @OnClick({R.id.fl_in_detail, R.id.ll_my_course, R.id.ll_service, R.id.ll_welcome, R.id.ll_setup})
    public void onViewClicked(View view) {
        // Ids with no case here fall to default and do nothing.
        switch (view.getId()) {
            case R.id.ll_setup:
                SetUpActivity.start(context);
                break;
            case R.id.fl_in_detail:
                UserDetailActivity.start(context, userInfo);
                break;
            case R.id.ll_my_course:
                MyCourseActivity.start(context);
                break;
            default:
                break;
        }
    }

    /**
     * The spinner is cleared on both error and success, so a swipe refresh always stops.
     */
    private void loadMemberInfo() {
        ApiClient.getInstance().createService(ApiService.class)
                .getMemberInfo(APP.getInstance().getBaseUrl().member_info.url)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<MemberInfoBean>>(context, this) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        if (mRefresh.isRefreshing()) {
                            mRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<MemberInfoBean> data) {
                        if (mRefresh.isRefreshing()) {
                            mRefresh.setRefreshing(false);
                        }

                        if (data.getCode() == 200) {
                            dataLoaded = true;

                            // 填充用户信息
                            showUserInfo(data.getData().getUser_info());

                            // 填充宝贝列表
                            List<ChildBean> children = data.getData().getMychildres();
                            // A missing or empty child list returns here, leaving the previous
                            // children and selection in place.
                            if (children == null || children.isEmpty()) {
                                return;
                            }
                            childList.clear();
                            childList.addAll(children);
                            // The same children are stored on APP, where other screens read the
                            // child list.
                            APP.getInstance().setChildList(children);
                            childAdapter.notifyDataSetChanged();
                            // Without this reset, a reload while child 0 is already selected would
                            // hit the early return in selectChild and keep the old name, age and
                            // relations.
                            selectedPosition = -1;
                            selectChild(0);
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                });
    }

    /**
     * A null bean returns early, keeping the previous userInfo and header.
     */
    private void showUserInfo(UserInfoBean bean) {
        if (bean == null) {
            return;
        }
        userInfo = bean;

        ImageLoader.getInstance().display(context, bean.getU_head_img_url(), mRIvAvatar);
        mTvName.setText(bean.getName());

        // Also copies the phone number from tel and the token from unionid onto APP.
        APP.getInstance().setPhone(bean.getTel());
        APP.getInstance().setToken(bean.getUnionid());
    }

    private void initChildList() {
        layoutManager = new CenterLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvChild.setLayoutManager(layoutManager);
        childAdapter = new MineChildAdapter(context, childList);
        mRvChild.setAdapter(childAdapter);

        // Example: on a 1080 px screen where 58 dp converts to 174 px, centerX is (1080 - 174) / 2
        // = 453.
        centerX = (ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 58.0F)) / 2;
        mRvChild.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // once scrolling stops, select the child whose item covers the horizontal center
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The right edge is exclusive so that a point on a shared border matches only
                    // one item. Only another child is selected: the scroll started by selectChild
                    // ends in another idle state at the selected position, which starts no scroll.
                    // An empty strip has no visible item: both positions are -1 and its view null.
                    for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                        View child = layoutManager.findViewByPosition(i);
                        if (child != null && centerX >= child.getLeft() && centerX < child.getRight()) {
                            if (i != selectedPosition) {
                                selectChild(i);
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks every attached item view to redraw on each scroll step, not only when the
                // adapter changes.
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    recyclerView.getChildAt(i).invalidate();
                }
            }
        });

        // A tap selects the child and scrolls it toward the center; the idle state after that
        // scroll finds the same position and leaves it alone.
        childAdapter.setOnItemClickListener((adapter, view, position) -> selectChild(position));
    }

    /**
     * Scrolls before the check, so tapping the already-selected child still moves it back into
     * place.
     */
    private void selectChild(int position) {
        layoutManager.smoothScrollToPosition(mRvChild, new RecyclerView.State(), position);

        // A repeated position skips the rewrite below, so the relations list is not rebuilt
        // needlessly.
        if (position == selectedPosition) {
            return;
        }

        selectedPosition = position;

        ChildBean bean = childList.get(position);
        mTvChildName.setText(bean.getNickname());
        mTvChildAge.setText(bean.getHowOld());
        // A sex value of 1 picks icon_nansheng; any other value picks icon_nvsheng.
        mIvChildSex.setImageResource(bean.getSex() == 1 ? R.drawable.icon_nansheng : R.drawable.icon_nvsheng);

        qinYouList.clear();
        // qinYouList is the list the relations adapter holds, so it is refilled in place and then
        // notified.
        qinYouList.addAll(childList.get(position).getRelations());
        qinYouAdapter.notifyDataSetChanged();
    }

    /**
     * The relations list scrolls horizontally and only displays data; selectChild fills it.
     */
    private void initQinYouList() {
        LinearLayoutManager lm = new LinearLayoutManager(context);
        lm.setOrientation(RecyclerView.HORIZONTAL);
        mRvQinYou.setLayoutManager(lm);
        qinYouAdapter = new MineQinYouAdapter(qinYouList);
        mRvQinYou.setAdapter(qinYouAdapter);
    }
}
