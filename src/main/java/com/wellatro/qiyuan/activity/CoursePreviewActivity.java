/*
 * Shows one course package: a header with cover, status, date range, progress and the
 * institution's contact details, followed by the list of its courses. start passes the package id
 * as an extra; initData reads it, inflates the header and requests the package detail. On a
 * successful response, bindPackageInfo fills the header and setupList builds the adapter over
 * courseList with the header attached. Tapping a row opens that course's detail page, and tapping
 * a child view in a row opens its learning report in a web page.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.base.BaseActivity;
import app.api.ApiService;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ToastUtils;
import app.network2.image.ImageLoader;
import app.aop.SingleClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.CoursePreviewAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.bean.PackageBaseBean;
import com.wellatro.qiyuan.bean.PackageInfoBean;
import com.wellatro.qiyuan.widget.RoundTextView;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CoursePreviewActivity extends BaseActivity {

    @BindView(R.id.rv)
    public RecyclerView mRv;

    public View headerView;
    public RoundedImageView thumbImage;
    public RoundTextView stateText;
    public TextView classNameText;
    public TextView dateText;
    public ProgressBar progressBar;
    public TextView progressText;
    public RoundedImageView logoImage;
    public TextView busNameText;
    public TextView telText;
    public TextView addressText;

    public List<CourseBean> courseList;
    public CoursePreviewAdapter courseAdapter;

    /**
     * initData treats an id of 0 as absent, so callers must pass a nonzero id or nothing is
     * loaded.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, CoursePreviewActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_course_preview;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.course_preview_title));
        setOperationText(getString(R.string.course_preview_operation));

        // A missing extra yields 0, so the page returns early with only its title set: no header,
        // no request, and courseList left null.
        int id = getIntent().getIntExtra("id", 0);
        if (id == 0) {
            return;
        }
        courseList = new ArrayList<>();

        initHeaderView();
        loadPackageInfo(id);
    }

    private void initHeaderView() {
        // Inflated with a null parent because the adapter attaches it later as a header view; with
        // no parent, the root's layout params from the XML are not applied.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_course_preview_layout, null);
        thumbImage = headerView.findViewById(R.id.riv_thumb);
        stateText = headerView.findViewById(R.id.rtv_state);
        classNameText = headerView.findViewById(R.id.tv_class_name);
        dateText = headerView.findViewById(R.id.tv_date);
        progressBar = headerView.findViewById(R.id.pro);
        progressText = headerView.findViewById(R.id.tv_pro);
        logoImage = headerView.findViewById(R.id.riv_logo);
        busNameText = headerView.findViewById(R.id.tv_jigou_name);
        telText = headerView.findViewById(R.id.tv_tel);
        addressText = headerView.findViewById(R.id.tv_address);

    }

    /**
     * Status is chosen by sp_status: 3 gives color_1A8FFE with the learning text, 4 gives
     * color_ABCE21 with the class-ended text, and any other value gives color_BDBDBD with the
     * no-class text.
     */
    private void bindPackageInfo(PackageInfoBean packageInfo) {
        ImageLoader.getInstance().display(this, packageInfo.getCover_img(), thumbImage);
        stateText.getDelegate().setBackgroundColor(
                getColorRes(packageInfo.getSp_status() == 3 ? R.color.color_1A8FFE : packageInfo.getSp_status() == 4 ? R.color.color_ABCE21 : R.color.color_BDBDBD));
        stateText.setText(getStringRes(packageInfo.getSp_status() == 3 ? R.string.my_course_learning : packageInfo.getSp_status() == 4 ? R.string.my_course_class_ended : R.string.my_course_no_class));
        classNameText.setText(packageInfo.getSp_name());
        dateText.setText(String.format("%1s 至 %2s", packageInfo.getStartdate(), packageInfo.getEnddate()));
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. Example: allcount 12 and overcount 5 give a bar at 5 of 12 and the text "5/12".
        progressBar.setMax(packageInfo.getAllcount());
        progressBar.setProgress(packageInfo.getOvercount());
        progressText.setText(String.format("%d/%d", packageInfo.getOvercount(), packageInfo.getAllcount()));
        ImageLoader.getInstance().display(this, packageInfo.getLogo(), logoImage);
        busNameText.setText(packageInfo.getBusname());
        telText.setText(String.format("电话：%s", packageInfo.getTel()));
        addressText.setText(String.format("地址：%s", packageInfo.getAddress()));
    }

    /**
     * Runs from onSuccess after courseList has been filled, and each run builds a new adapter with
     * the header attached.
     */
    private void setupList() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        courseAdapter = new CoursePreviewAdapter(courseList);
        // The header is added before setAdapter, so it is already present when the list first lays
        // out.
        courseAdapter.addHeaderView(headerView);
        mRv.setAdapter(courseAdapter);
        courseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @SingleClick
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used directly as an index into courseList, the same list the
                // adapter was built on.
                CourseBean courseBean = courseList.get(position);
                // A null or empty report URL shows a toast instead of opening an empty web page.
                if (TextUtils.isEmpty(courseBean.getReportUrl())) {
                    ToastUtils.show("报告暂未生成");
                    return;
                }
                InWebBean inWebBean = new InWebBean();
                inWebBean.setUrl(courseBean.getReportUrl());
                inWebBean.setTitle("学习报告");
                GeneralWebActivity.start(activity, inWebBean);
            }
        });

        courseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @SingleClick
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseBean courseBean = courseList.get(position);
                CourseDetailActivity.launch(activity, courseBean.getId());
            }
        });
    }

    private void loadPackageInfo(int id) {
        ApiClient.getInstance().createService(ApiService.class).getPackage(APP.getInstance().getBaseUrl().packagedetail.url, id)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<PackageBaseBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<PackageBaseBean> response) {
                        // Only code 200 updates the page; for any other code the server message is
                        // toasted and the header and list are left untouched.
                        if (response.getCode() == 200) {
                            bindPackageInfo(response.getData().getPackinfo());
                            // The list is cleared and refilled rather than replaced, so the
                            // adapter and both click handlers keep reading the same list instance.
                            courseList.clear();
                            courseList.addAll(response.getData().getCourselist());
                            setupList();
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * The operation text set in initData has no action on tap.
     */
    @Override
    public void onOperationTextClick() {

    }
}
