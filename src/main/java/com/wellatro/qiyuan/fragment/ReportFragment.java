/*
 * Lists course reports in a RecyclerView with pull-to-refresh. initData stretches the top view,
 * derives the empty view's offset, builds the list, then loads. loadReportList runs on that first
 * load, on pull-to-refresh, on event codes 2 and 3, and when the fragment is shown again before
 * any successful load. Each 200 response replaces the contents of courses. Tapping a row opens its
 * report URL in GeneralWebActivity, or shows a toast if the URL is empty.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseFragment;
import app.model.TaggedValue;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.GeneralWebActivity;
import com.wellatro.qiyuan.adapter.ReportAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ReportFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
  @BindView(R.id.view)
  public View view;
  @BindView(R.id.refresh)
  public SwipeRefreshLayout mRefresh;
  @BindView(R.id.rv)
  public RecyclerView mRV;
  @BindView(R.id.empty)
  public EmptyView mEmptyView;

  /**
   * Height in pixels used to offset the empty view. It is the screen width minus 30dp, scaled by
   * 108/387.
   */
  public int coverHeight;
  public ReportAdapter adapter;
  public List<CourseBean> courses;
  /**
   * Becomes true on the first response with code 200, even if that response is empty, and is never
   * reset.
   */
  public boolean dataLoaded;

  private void initRecyclerView() {
    mRefresh.setColorSchemeResources(R.color.main_color_tone);
    mRefresh.setOnRefreshListener(this);

    mRV.setLayoutManager(new LinearLayoutManager(context));
    adapter = new ReportAdapter(context, courses);
    mRV.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @SingleClick
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CourseBean courseBean = courses.get(position);
        // A row with an empty report URL only shows a toast, and no web page opens.
        if (TextUtils.isEmpty(courseBean.getReportUrl())) {
          ToastUtils.show("报告暂未生成");
          return;
        }
        InWebBean inWebBean = new InWebBean();
        inWebBean.setUrl(courseBean.getReportUrl());
        inWebBean.setTitle("学习报告");
        inWebBean.setShare(true);
        GeneralWebActivity.start(context, inWebBean);
      }
    });
  }

  private void loadReportList() {
    ApiClient.getInstance().createService(ApiService.class)
      .getCourseList(APP.getInstance().getBaseUrl().reportlist.url)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new LoadingObserver<BaseBean<List<CourseBean>>>(context, this) {
        // Stops the refresh spinner on failure, so a pull-to-refresh does not keep spinning.
        @Override public void onError(Throwable e) {
          super.onError(e);
          if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
          }
        }

        @Override public void onSuccess(BaseBean<List<CourseBean>> bean) {
          // The spinner is stopped for every response, including responses whose code is not 200.
          if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
          }
          if (bean.getCode() == 200) {
            dataLoaded = true;
            courses.clear();
            // After a successful empty result, courses holds one blank item rather than zero, and
            // the empty view is shown over it.
            if (bean.getData() == null || bean.getData().isEmpty()) {
              // Placeholder item shown together with the empty view
              courses.add(new CourseBean());
              adapter.notifyDataSetChanged();
              mEmptyView.showEmpty(EmptyView.NOT_REPORT_DATA);
              return;
            }
            // Hiding the empty view here clears any earlier empty state before real rows are
            // added.
            mEmptyView.hideEmpty();
            courses.addAll(bean.getData());
            adapter.notifyDataSetChanged();
          } else {
            ToastUtils.show(bean.getMsg());
          }
        }
      });
  }

  public static ReportFragment newInstance() {
    return new ReportFragment();
  }

  @OnClick(R.id.iv_shaixuan)
  @SingleClick
  public void onViewClicked() {
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // Sets the view's height to the screen height by changing its existing layout params.
    view.getLayoutParams().height = ScreenArea.getScreenHeight(context);
    courses = new ArrayList<>();
    // Multiplying before dividing keeps integer precision. For example, a 1080px width at 3x
    // density gives (1080 - 90) * 108 / 387 = 276. The top margin is then 276 + 45 = 321.
    coverHeight = (ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F))
      * 108 / 387;
    // This cast requires mEmptyView's parent to be a FrameLayout.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
    params.topMargin = coverHeight + DensityUtils.dp2px(context, 15.0F);
    initRecyclerView();
    loadReportList();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Reloads when the fragment becomes visible, but only while no successful load has happened
    // yet.
    if (!hidden && !dataLoaded) {
      loadReportList();
    }
  }

  @Override public void onEventMessage(TaggedValue msg) {
    // Event codes 2 and 3 trigger a reload, and every other code is ignored.
    switch (msg.getCode()) {
      case 2:
      case 3:
        loadReportList();
        break;
      default:
        break;
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_report;
  }


  /**
   * A pull-to-refresh reloads the list. The response or error callbacks then stop the spinner.
   */
  @Override public void onRefresh() {
    loadReportList();
  }
}
