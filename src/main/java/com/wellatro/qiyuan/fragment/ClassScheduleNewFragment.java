/*
 * Shows one month's courses grouped by day, with arrows to step to the previous or next month.
 * loadCourseList sends the current date text. The response title becomes the new date and label,
 * and each day is flattened into courseList as a header row of item type 1 followed by that day's
 * courses. Because date starts null, the first request goes out without a date, and the arrows do
 * nothing until a response supplies one. Refresh, event codes 2 and 3, and un-hiding before any
 * successful load all reload the current month.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.network.LoadingObserver;
import app.network.ApiClient;
import app.network.util.RxSchedulers;
import app.network2.DateUtils;
import app.network2.ScreenArea;
import app.api.ApiService;
import app.model.TaggedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.CourseDetailActivity;
import com.wellatro.qiyuan.adapter.ClassScheduleNewAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ClassSchedulBaseBean;
import com.wellatro.qiyuan.bean.ClassScheduleDayBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleNewFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.fl_date_layout)
    public FrameLayout mFlDateLayout;
    @BindView(R.id.tv_date)
    public TextView mTvDate;
    @BindView(R.id.iv_date_right)
    public ImageView ivDateRight;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout mRefresh;
    public List<CourseBean> courseList;
    public ClassScheduleNewAdapter adapter;
    public EmptyView emptyView;

    /**
     * Month label that the arrow handlers read with the pattern yyyy年MM月; it stays null until the
     * first successful response.
     */
    public String date;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_class_schedule_new;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Retries on being shown again only if no load has succeeded yet.
        if (!hidden && !loaded)
            loadCourseList();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        view.getLayoutParams().height = ScreenArea.getStatusBarHeight(context);
        initView();
        loadCourseList();
    }

    @Override
    public void onEventMessage(TaggedValue tag) {
        if (tag.getCode() == 2 || tag.getCode() == 3) {
            loadCourseList();
        }
    }

    private void initView() {
        // Built here before the adapter that is given it; afterwards it is only cleared and
        // refilled.
        courseList = new ArrayList<>();
        mRefresh.setColorSchemeResources(R.color.main_color_tone);
        mRefresh.setOnRefreshListener(this);
        mRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassScheduleNewAdapter(courseList);
        emptyView = new EmptyView(context);
        adapter.setEmptyView(emptyView);
        //课程详情页
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // day header rows are not clickable
                if (courseList.get(position).getItemType() == 1) {
                    return;
                }
                // Header rows share courseList, so positions count them too; a course's position
                // is not its index within its day.
                CourseDetailActivity.launch(context, courseList.get(position).getCourseid());
            }
        });
    }

    public boolean loaded;

    private void loadCourseList() {
        ApiClient.getInstance().createService(ApiService.class)
                .getSchedule(APP.getInstance().getBaseUrl().courselists.url, date)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<ClassSchedulBaseBean>>(context, this, emptyView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mRefresh.isRefreshing())
                            mRefresh.setRefreshing(false);
                        // On failure the empty view is switched to its no-class state.
                        emptyView.showEmpty(EmptyView.NOT_CLASS_DATA);
                    }

                    @Override
                    public void onSuccess(BaseBean<ClassSchedulBaseBean> response) {
                        if (mRefresh.isRefreshing())
                            mRefresh.setRefreshing(false);
                        // The list is cleared before the code check, so a failed code or an empty
                        // day list leaves no old rows behind.
                        courseList.clear();
                        // Null data is handled like a failed code: the title is not updated and
                        // the no-class empty view is shown.
                        if (response.getCode() == 200 && response.getData() != null) {
                            loaded = true;
                            // The returned title replaces date, so the next arrow click steps from
                            // the month the server reported.
                            setDateText(response.getData().getTitle());
                            List<ClassScheduleDayBean> list = response.getData().getList();
                            // notifyDataSetChanged runs before the early return so the adapter
                            // drops the rows cleared above.
                            if (list == null || list.isEmpty()) {
                                adapter.notifyDataSetChanged();
                                emptyView.showEmpty(EmptyView.NOT_CLASS_DATA);
                                return;
                            }
                            // each day becomes a header row followed by its courses
                            for (ClassScheduleDayBean bean : list) {
                                CourseBean header = new CourseBean();
                                header.setTitle(bean.getTime());
                                header.setItemType(1);
                                courseList.add(header);
                                // A day with null or no courses still gets its header row.
                                if (bean.getData() != null && !bean.getData().isEmpty())
                                    courseList.addAll(bean.getData());
                            }
                            adapter.notifyDataSetChanged();
                        } else {

                            adapter.notifyDataSetChanged();
                            emptyView.showEmpty(EmptyView.NOT_CLASS_DATA);
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadCourseList();
    }

    public static ClassScheduleNewFragment newInstance() {
        return new ClassScheduleNewFragment();
    }

    @OnClick({R.id.iv_date_left, R.id.iv_date_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_date_left:
                // Without a date from an earlier response there is no month to step from, so the
                // click is ignored.
                if (TextUtils.isEmpty(date))
                    return;
                // The label and date change before the request returns, so the shown month moves
                // even if the load then fails.
                setDateText(DateUtils.subtractMonth(date, "yyyy年MM月"));
                loadCourseList();
                break;
            case R.id.iv_date_right:
                if (TextUtils.isEmpty(date))
                    return;
                setDateText(DateUtils.addMonth(date, "yyyy年MM月"));
                loadCourseList();
                break;
        }
    }

    private void setDateText(String date) {
        this.date = date;
        mTvDate.setText(date);
    }

}
