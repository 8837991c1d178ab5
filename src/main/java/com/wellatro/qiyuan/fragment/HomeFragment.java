/*
 * Builds the home tab: a status-bar spacer, the current child's avatar and name, and a
 * pull-to-refresh list made of an optional banner header plus titled sections. loadHomeData
 * fetches the page and flattens each server section into homeList as a title row followed by its
 * content rows, then redraws the adapter. loadChildren fetches the child list, stores it on APP
 * and, if the default child differs from the one shown, posts event code 2, which onEventMessage
 * answers by redrawing the child header and reloading the page. initViews must run before either
 * load, because both callbacks use the list, adapter and empty view it creates.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseFragment;
import app.model.TaggedValue;
import app.network.LoadingObserver;
import app.network.ApiClient;
import app.network.util.RxSchedulers;
import app.network2.ScreenArea;
import app.network2.ToastUtils;
import app.network2.image.ImageLoader;
import app.api.ApiService;
import app.popup.ChildSwitchPopup;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.CourseDetailActivity;
import com.wellatro.qiyuan.activity.GeneralWebActivity;
import com.wellatro.qiyuan.adapter.HomeAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BannerBean;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.HomeBaseBean;
import com.wellatro.qiyuan.bean.HomeBean;
import com.wellatro.qiyuan.bean.HomeDataBaseBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.view.BannerView;
import com.wellatro.qiyuan.view.EmptyView;
import com.wellatro.qiyuan.view.LinearItemDecoration;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.view)
    public View view;
    @BindView(R.id.tv_child_name)
    public TextView mTvChildName;
    @BindView(R.id.iv_child_more)
    public ImageView mIvChildMore;
    @BindView(R.id.rtv_child_avatar)
    public RoundedImageView mRtvChildAvatar;
    @BindView(R.id.iv_message_hint)
    public ImageView mIvMessageHint;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout mRefresh;

    /**
     * Becomes true on any response with code 200, even one with null data; onHiddenChanged uses it
     * to retry both loads when the tab is shown again.
     */
    public boolean dataLoaded;
    public HomeAdapter homeAdapter;
    /**
     * Backing list shared with homeAdapter; the item click handler reads it by position, so it
     * must change only together with a notifyDataSetChanged call.
     */
    public List<HomeBean> homeList;
    public EmptyView emptyView;
    /**
     * Stays null until the first non-empty banner list arrives, so every lifecycle method
     * null-checks it before pausing or starting playback.
     */
    public BannerView bannerView;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Sizes the top spacer to the status bar height so the header starts below it.
        view.getLayoutParams().height = ScreenArea.getStatusBarHeight(context);

        showChildInfo();
        // Must come before the loads: their callbacks use homeList, homeAdapter and mRefresh, and
        // emptyView is passed to the observer at subscribe time.
        initViews();

        loadHomeData();
        loadChildren();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The banner pauses while the tab is hidden and resumes when it is shown again.
        if (bannerView != null) {
            if (hidden) {
                bannerView.pause();
            } else {
                bannerView.start();
            }
        }
        // Retries only until one home response with code 200 has arrived; loadChildren is never
        // tracked, so it is repeated along with it.
        if (!hidden && !dataLoaded) {
            loadHomeData();
            loadChildren();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pausing here and restarting in onResume stops banner autoplay while the screen is not in
        // the foreground.
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerView != null) {
            bannerView.start();
        }
    }

    @Override
    public void onEventMessage(TaggedValue taggedValue) {
        // Code 2 redraws the child header and reloads the page, code 4 reloads only the child
        // list, and code 3 does both; other codes are ignored.
        switch (taggedValue.getCode()) {
            case 2:
                showChildInfo();
                loadHomeData();
                break;
            case 4:
                loadChildren();
                break;
            case 3:
                showChildInfo();
                loadHomeData();
                loadChildren();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadHomeData();
    }

    // The empty view's refresh button lands here.
    @Override
    public void onRetry() {
        loadHomeData();
    }

    @OnClick({R.id.fl_name, R.id.fl_message, R.id.rtv_child_avatar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_name:
            case R.id.rtv_child_avatar:
                // With zero or one child there is nothing to switch to, so the popup is not
                // opened.
                if (APP.getInstance().getChildList().size() <= 1) {
                    return;
                }
                new ChildSwitchPopup(getActivity()).show();
                break;
            default:
                break;
        }
    }

    /**
     * Any result clears the pull-to-refresh spinner, whether it fails or succeeds, so a swipe
     * never leaves it spinning.
     */
    private void loadHomeData() {
        ApiClient.getInstance().createService(ApiService.class)
                .getHomeData(APP.getInstance().getBaseUrl().index.url)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<HomeBaseBean>>(context, emptyView) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);

                        if (mRefresh.isRefreshing()) {
                            mRefresh.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(BaseBean<HomeBaseBean> data) {
                        if (mRefresh.isRefreshing()) {
                            mRefresh.setRefreshing(false);
                        }

                        // Other codes only show the server message; the list and dataLoaded stay
                        // as they were.
                        if (data.getCode() == 200) {
                            dataLoaded = true;

                            // A successful response without data empties the list and shows the
                            // error state in the empty view.
                            if (data.getData() == null) {
                                homeList.clear();
                                homeAdapter.notifyDataSetChanged();
                                emptyView.showEmpty(EmptyView.DEFAULT_ERR);
                                return;
                            }

                            // The banner updates before the section check below, so it can change
                            // even when no sections arrive.
                            showBanner(data.getData().getBanner());

                            List<HomeDataBaseBean> list = data.getData().getData();
                            // Returns before homeList is cleared, so rows from the last load stay
                            // on screen.
                            if (list.isEmpty()) {
                                return;
                            }
                            homeList.clear();
                            HomeBean titleBean;
                            // Example: sections of type 2 with info, then type 3 with two items,
                            // give five rows: title, info (itemType 2), title, item, item
                            // (itemType 3). Sections with missing content, and any type other than
                            // 2, 3 or 4, add nothing.
                            for (HomeDataBaseBean homeDataBaseBean : list) {
                                if (homeDataBaseBean.getType() == 2) {
                                    if (homeDataBaseBean.getInfo() == null) {
                                        continue;
                                    }
                                    titleBean = new HomeBean();
                                    titleBean.setItemType(0);
                                    titleBean.setTitle(homeDataBaseBean.getTitle());
                                    // Only a type 2 title row carries the section's sk_time.
                                    titleBean.setSk_time(homeDataBaseBean.getInfo().getSk_time());
                                    homeList.add(titleBean);
                                    // The content object itself is tagged and inserted, so the
                                    // adapter draws it with the layout for itemType 2.
                                    homeDataBaseBean.getInfo().setItemType(2);
                                    homeList.add(homeDataBaseBean.getInfo());
                                } else if (homeDataBaseBean.getType() == 3) {
                                    if (homeDataBaseBean.getHkjx() == null || homeDataBaseBean.getHkjx().isEmpty()) {
                                        continue;
                                    }

                                    titleBean = new HomeBean();
                                    titleBean.setItemType(0);
                                    titleBean.setTitle(homeDataBaseBean.getTitle());
                                    homeList.add(titleBean);
                                    for (HomeBean homeBean : homeDataBaseBean.getHkjx()) {
                                        homeBean.setItemType(3);
                                        homeList.add(homeBean);
                                    }
                                } else if (homeDataBaseBean.getType() == 4) {
                                    if (homeDataBaseBean.getJzkt() == null) {
                                        continue;
                                    }
                                    titleBean = new HomeBean();
                                    titleBean.setItemType(0);
                                    titleBean.setTitle(homeDataBaseBean.getTitle());
                                    homeList.add(titleBean);
                                    homeDataBaseBean.getJzkt().setItemType(4);
                                    homeList.add(homeDataBaseBean.getJzkt());
                                }
                            }

                            homeAdapter.notifyDataSetChanged();

                            // Every section may be skipped for missing content, which leaves the
                            // list empty, so the empty view is shown.
                            if (homeList.isEmpty()) {
                                emptyView.showEmpty(EmptyView.DEFAULT_ERR);
                            }
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }

                });
    }

    /**
     * Does nothing on a null or empty list, keeping the previous child state.
     */
    private void loadChildren() {
        // 宝贝列表
        ApiClient.getInstance()
                .createService(ApiService.class)
                .getChildList(APP.getInstance().getBaseUrl().children.url)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<List<ChildBean>>>(context) {
                    @Override
                    public void onSuccess(BaseBean<List<ChildBean>> data) {
                        if (data.getCode() == 200) {
                            List<ChildBean> beans = data.getData();
                            if (beans == null || beans.isEmpty()) {
                                return;
                            }

                            // INVISIBLE keeps the arrow's space in the layout, so the header does
                            // not shift when the child count changes.
                            mIvChildMore.setVisibility(beans.size() > 1 ? View.VISIBLE : View.INVISIBLE);
                            APP.getInstance().setChildList(beans);

                            for (int i = 0; i < beans.size(); i++) {
                                ChildBean bean = beans.get(i);
                                if (bean.getIs_default() == 1) {
                                    // Compared before setChild replaces the current child;
                                    // otherwise the new id would always match.
                                    boolean changed = !bean.getChildren_id().equals(APP.getInstance().getChildId());
                                    APP.getInstance().setChild(bean);
                                    if (changed) {
                                        // 当前显示的宝贝不是默认宝贝，切换默认宝贝并刷新数据
                                        EventBus.getDefault().post(new TaggedValue<>(2));
                                    }
                                    // The header is redrawn whether or not the child changed,
                                    // because setChild just replaced the stored child.
                                    showChildInfo();

                                    // i indexes beans, the list just passed to setChildList, so
                                    // the stored list and the index match.
                                    APP.getInstance().moveChildToFirst(i);
                                    break;
                                }
                            }
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                });
    }

    /**
     * A null or empty list returns early, leaving any banner already shown untouched.
     */
    private void showBanner(List<BannerBean> bannerList) {
        if (bannerList == null || bannerList.isEmpty()) {
            return;
        }

        if (bannerView == null) {
            // Example: if the screen is 1080 px wide and dp_30 is 90 px, widthPx is 990 and the
            // height below is 990 * 351 / 685 = 507 px after truncation.
            int widthPx = ScreenArea.getScreenWidth(context) - getDimenPixelSizeRes(R.dimen.dp_30);

            bannerView = new BannerView(context);
            bannerView.setCanLoop(true);
            bannerView.setAutoPlay(true);
            bannerView.setImageW(widthPx);
            // 685 * 351
            bannerView.setImageH((int) (widthPx * 351f / 685f));
            bannerView.setIndicatorRes(new int[] {R.drawable.icon_home_indicator_normal, R.drawable.icon_home_indicator_selected});
            bannerView.setIndicatorPadding(10);
            bannerView.setAddShadow(true);
            // Built and added as a header only once; later calls just swap its data.
            homeAdapter.addHeaderView(bannerView);
        }
        bannerView.setData(bannerList);
        // The listener is replaced on every call and captures this call's list, so a click
        // position always indexes the data just set.
        bannerView.setOnPageClickListener((view, position) -> {
            BannerBean bean = bannerList.get(position);
            if (TextUtils.isEmpty(bean.getUrl())) {
                return;
            }
            InWebBean webBean = new InWebBean();
            webBean.setUrl(bean.getUrl());
            GeneralWebActivity.start(context, webBean);
        });
    }

    private void showChildInfo() {
        // Reads avatar and name from APP each time, so it shows whichever child was stored there
        // last.
        ImageLoader.getInstance().display(context, APP.getInstance().getChildAvatar(), mRtvChildAvatar);
        mTvChildName.setText(APP.getInstance().getChildName());
    }

    private void initViews() {
        homeList = new ArrayList<>();

        mRefresh.setColorSchemeResources(R.color.main_color_tone);
        mRefresh.setOnRefreshListener(this);

        mRv.setLayoutManager(new LinearLayoutManager(context));
        // The three dimensions are passed in as spacing values for the item decoration.
        mRv.addItemDecoration(new LinearItemDecoration(context, getDimenRes(R.dimen.dp_10), getDimenRes(R.dimen.dp_15), getDimenRes(R.dimen.dp_15)));
        homeAdapter = new HomeAdapter(homeList);
        // Registering this fragment sends the empty view's retry action to onRetry.
        emptyView = new EmptyView(context).register(this);
        homeAdapter.setEmptyView(emptyView);
        mRv.setAdapter(homeAdapter);
        // Title rows (0) and itemType 4 rows do nothing, itemType 2 opens the course by spc_id,
        // and an itemType 3 row with a non-empty url opens it in the web screen.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            HomeBean bean = homeList.get(position);
            if (bean.getItemType() == 0 || bean.getItemType() == 4) {
                return;
            } else if (bean.getItemType() == 2) {
                CourseDetailActivity.launch(context, bean.getSpc_id());
                return;
            } else {
                if (TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
            }

            if (bean.getItemType() == 3) {
                InWebBean webBean = new InWebBean();
                webBean.setUrl(bean.getUrl());
                GeneralWebActivity.start(context, webBean);
            }
        });
    }
}
