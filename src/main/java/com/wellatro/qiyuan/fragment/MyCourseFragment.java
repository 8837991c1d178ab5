/*
 * Shows the user's courses, grouped under header rows, in a RecyclerView. initData reads the type
 * that newInstance stored, creates the courses list, builds the adapter over it and then requests
 * that type's courses. A successful response is flattened into courses, with each group's header
 * followed by that group's courses. Tapping a header does nothing; tapping a course opens
 * CoursePreviewActivity with its sp_id. courses must exist before initRecyclerView runs, because
 * the adapter is built from it.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseFragment;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.CoursePreviewActivity;
import com.wellatro.qiyuan.adapter.MyCourseAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.MyCourseBean;
import com.wellatro.qiyuan.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends BaseFragment {
  @BindView(R.id.rv)
  public RecyclerView mRv;

  public MyCourseAdapter adapter;

  public List<CourseBean> courses;

  public EmptyView emptyView;

  /**
   * Fetches the courses for the given type from the configured mycourse URL. Schedulers are
   * applied by RxSchedulers, and the LoadingObserver is given the empty view.
   */
  private void loadMyCourses(int type) {
    ApiClient.getInstance().createService(ApiService.class)
      .getMyCourses(APP.getInstance().getBaseUrl().mycourse.url, type)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new LoadingObserver<BaseBean<List<MyCourseBean>>>(context, emptyView) {
        @Override public void onSuccess(BaseBean<List<MyCourseBean>> bean) {
          if (bean.getCode() == 200) {
            // A null or empty list shows the no-course state and returns before courses is
            // cleared, so any earlier rows stay in the list.
            if (bean.getData() == null || bean.getData().isEmpty()) {
              emptyView.showEmpty(EmptyView.NOT_COURSE_DATA);
              return;
            }
            courses.clear();
            List<MyCourseBean> data = bean.getData();
            if (!data.isEmpty()) {
              for (MyCourseBean myCourseBean : data) {
                // Groups whose list is empty are skipped entirely and get no header. For example,
                // group A with two courses and group B with none give courses = [headerA, a1, a2].
                if (!myCourseBean.getList().isEmpty()) {
                  // Header item for each group, followed by its courses
                  CourseBean courseBean = new CourseBean();
                  courseBean.setBusname(myCourseBean.getBusname());
                  courseBean.setLogo(myCourseBean.getLogo());
                  // itemType 1 marks a header row. The click handler tests this value to ignore
                  // taps on headers.
                  courseBean.setItemType(1);
                  courses.add(courseBean);
                  courses.addAll(myCourseBean.getList());
                }
              }
            }
            adapter.notifyDataSetChanged();
          } else {
            // On any code other than 200, only the server's message is shown, and the current list
            // is left unchanged.
            ToastUtils.show(bean.getMsg());
          }
        }
      });
  }

  /**
   * Stores the type under "in_type", the key that initData reads back. The fragment should be
   * created this way so that getArguments() is set.
   */
  public static MyCourseFragment newInstance(int type) {
    MyCourseFragment fragment = new MyCourseFragment();
    Bundle args = new Bundle();
    args.putInt("in_type", type);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * The empty view is attached to the adapter before the adapter is set on the RecyclerView. The
   * adapter is built from courses, which initData has already created.
   */
  private void initRecyclerView() {
    mRv.setLayoutManager(new LinearLayoutManager(context));
    adapter = new MyCourseAdapter(courses);
    emptyView = new EmptyView(context);
    adapter.setEmptyView(emptyView);
    mRv.setAdapter(adapter);
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @SingleClick @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position is used directly as an index into courses, the same list the response
        // handler fills.
        CourseBean courseBean = courses.get(position);
        if (courseBean.getItemType() == 1) {
          return;
        }
        CoursePreviewActivity.start(context, courseBean.getSp_id());
      }
    });
  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {
    int type = getArguments().getInt("in_type");
    courses = new ArrayList<>();
    initRecyclerView();
    loadMyCourses(type);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_my_course;
  }
}
