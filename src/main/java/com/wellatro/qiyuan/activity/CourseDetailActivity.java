/*
 * Shows one course's details for the id passed in the launch intent. initData reads that id, sets
 * up the horizontal book list and calls loadCourseDetail. The load callback fills the header,
 * teacher, objectives, report icon and extension books from the returned course and stores it in
 * course. The book list and the report row then open web pages from the data that load stored.
 * Tapping a book opens its URL, and tapping the report row opens the report URL, in
 * GeneralWebActivity.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.network2.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.BookAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.BookBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.widget.RoundTextView;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailActivity extends BaseActivity {

    /**
     * Stays null until a load succeeds, which the report click checks before using it.
     */
    public CourseBean course;
    /**
     * The adapter wraps this exact list, so the load callback refills it in place.
     */
    public List<BookBean> books;
    public BookAdapter bookAdapter;
    @BindView(R.id.rtv_tab)
    public RoundTextView mRtvTab;
    @BindView(R.id.tv_course_name)
    public TextView mTvCourseName;
    @BindView(R.id.tv_course_date)
    public TextView mTvCourseDate;
    @BindView(R.id.riv_avatar)
    public RoundedImageView mRivAvatar;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_objectives)
    public TextView mTvObjectives;
    @BindView(R.id.iv_report)
    public ImageView mIvReport;
    @BindView(R.id.tv_report_name)
    public TextView mTvReportName;
    @BindView(R.id.rtv_to_finish)
    public RoundTextView mRtvToFinish;
    @BindView(R.id.rtv_replay)
    public RoundTextView mRtvReplay;
    @BindView(R.id.rv)
    public RecyclerView mRv;
    @BindView(R.id.ll_task_layout)
    public LinearLayout mLLTaskLayout;
    @BindView(R.id.ll_objectives_layout)
    public LinearLayout mLLObjectivesLayout;
    @BindView(R.id.ll_yanshen_layout)
    public LinearLayout mLlYanshenLayout;


    /**
     * Lays the books out horizontally. A tap on a book without a URL does nothing.
     */
    private void initBookList() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        mRv.setLayoutManager(manager);
        bookAdapter = new BookAdapter(books);
        mRv.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BookBean bean = books.get(position);
                if(TextUtils.isEmpty(bean.getUrl()))return;
                InWebBean webBean = new InWebBean();
                webBean.setTitle(bean.getBookname());
                webBean.setUrl(bean.getUrl());
                GeneralWebActivity.start(activity, webBean);
            }
        });
    }

    private void loadCourseDetail(int id) {
        ApiClient.getInstance().createService(ApiService.class)
                .getCourseDetail(APP.getInstance().getBaseUrl().coursedetail.url, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<CourseBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<CourseBean> bean) {
                        if (bean.getCode() == 200) {
                            course = bean.getData();
                            mRtvTab.setText(course.getGroupname());
                            // The course's sequence number and name go into a fixed "lesson N"
                            // pattern, for example seq 3 and name "Shapes" give "第3课  Shapes".
                            mTvCourseName.setText(String.format("第%1s课  %2s", course.getSeq(), course.getCoursename()));
                            mTvCourseDate.setText(String.format("%1s  %2s", course.getSk_date(),course.getSk_time()));
                            ImageLoader.getInstance().display(activity, course.getTeacher_head_img(), mRivAvatar);
                            mTvName.setText(course.getTeacherName());
                            // The objectives block is hidden when the text is empty and shown with
                            // the text otherwise.
                            if(TextUtils.isEmpty(course.getObjectives())){
                                mLLObjectivesLayout.setVisibility(View.GONE);
                            }else{
                                mLLObjectivesLayout.setVisibility(View.VISIBLE);
                                mTvObjectives.setText(course.getObjectives());
                            }

                            // A grey report icon marks a course whose report URL is still empty.
                            mIvReport.setImageResource(TextUtils.isEmpty(course.getReportUrl()) ? R.drawable.icon_report_hui : R.drawable.icon_report);
                            mTvReportName.setText(String.format("%s学习报告",course.getCoursename()));
                            books.clear();
                            books.addAll(course.getBooks());
                            // The extension section is made visible, and the adapter refreshed,
                            // only when the course has at least one book.
                            if(!books.isEmpty()){
                                mLlYanshenLayout.setVisibility(View.VISIBLE);
                                bookAdapter.notifyDataSetChanged();
                            }

                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_detail_activity;
    }

    /**
     * The id travels as the "id" int extra, and initData reads it with 0 as the default.
     */
    public static void launch(Context context, int id) {
        Intent intent =new Intent(context, CourseDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.course_detail_title));
        int id = getIntent().getIntExtra("id", 0);
        // An id of 0 stops here, so books, the adapter and the loaded data all stay unset.
        if(id == 0)return;
        books = new ArrayList<>();
        initBookList();
        loadCourseDetail(id);
    }

    @SingleClick
    @OnClick({R.id.ll_in_report, R.id.rtv_to_finish, R.id.rtv_replay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_in_report:
                // The report opens only when the course has loaded and has a report URL.
                if (course == null || TextUtils.isEmpty(course.getReportUrl())) {
                    ToastUtils.show("报告暂未生成");
                    return;
                }
                // The report page opens in GeneralWebActivity with a fixed study-report title.
                InWebBean inWebBean = new InWebBean();
                inWebBean.setUrl(course.getReportUrl());
                inWebBean.setTitle("学习报告");
                GeneralWebActivity.start(this,inWebBean);
                break;
        }
    }


}
