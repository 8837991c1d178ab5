package com.wellatro.qiyuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellatro.qiyuan.R;

public class Loading extends Dialog {
    public TextView tv_text;

    public Loading(Context context) {
        super(context, R.style.LoadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.loding_layout, null);
        tv_text = view.findViewById(R.id.tv_text);
        setContentView(view);
        // Touches outside do not dismiss it; back-key cancelling keeps the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    public Loading(Context context, boolean isCancel) {
        super(context, R.style.LoadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.loding_layout, null);
        tv_text = view.findViewById(R.id.tv_text);
        setContentView(view);
        // Both back-key and outside-touch cancelling follow isCancel.
        setCancelable(isCancel);
        setCanceledOnTouchOutside(isCancel);
    }

    public Loading(Context context, String content) {
        super(context, R.style.LoadingDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.loding_layout, null);
        tv_text = view.findViewById(R.id.tv_text);
        // This runs before setContentView and still works, because tv_text was already looked up
        // in the inflated view.
        setContent(content);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }

    public void setContent(String content) {
        // A null or empty message hides the TextView instead of leaving a blank line.
        if (TextUtils.isEmpty(content)) {
            tv_text.setVisibility(View.GONE);
        } else {
            tv_text.setVisibility(View.VISIBLE);
            tv_text.setText(content);
        }
    }
}
