/*
 * Connects ChangePhoneActivity's annotated fields and click handler to the views of its layout,
 * and undoes that on unbind. The constructor finds each required view by id under the source view,
 * casts it into the activity's field, and gives the send, confirm and acknowledge buttons
 * debouncing listeners that all forward to onViewClicked. It keeps the activity and the three
 * button views so unbind() can null the activity's view fields and remove the listeners. unbind
 * works once; a second call throws.
 */
package com.wellatro.qiyuan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.widget.RoundLinearLayout;
import com.wellatro.qiyuan.widget.RoundTextView;

public class ChangePhoneActivity_ViewBinding implements Unbinder {
    public ChangePhoneActivity activity;
    public View sendButton;
    public View sureButton;
    public View knownButton;


    /**
     * Uses the activity's decor view as the root for every lookup.
     */
    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity activity) {
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public ChangePhoneActivity_ViewBinding(ChangePhoneActivity activity, View source) {
        this.activity = activity;
        activity.mRLlOldPhoneLayout = Utils.findRequiredViewAsType(source, R.id.rll_old_phone_layout, "field 'mRLlOldPhoneLayout'", RoundLinearLayout.class);
        activity.mTvNewPhone = Utils.findRequiredViewAsType(source, R.id.tv_new_phone, "field 'mTvNewPhone'", TextView.class);
        activity.mEtOldPhone = Utils.findRequiredViewAsType(source, R.id.et_old_phone, "field 'mEtOldPhone'", EditText.class);
        activity.mEtNewPhone = Utils.findRequiredViewAsType(source, R.id.et_new_phone, "field 'mEtNewPhone'", EditText.class);
        activity.mEtCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        // The send view is both a field and a click target, so it is found once and then cast; the
        // description names both for the error message if the view is absent.
        View view = Utils.findRequiredView(source, R.id.rtv_send, "field 'mRTvSend' and method 'onViewClicked'");
        activity.mRTvSend = Utils.castView(view, R.id.rtv_send, "field 'mRTvSend'", RoundTextView.class);
        sendButton = view;
        // The debouncing listener filters rapid repeated clicks before doClick forwards the
        // clicked view to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        activity.mLlInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_input_layout, "field 'mLlInputLayout'", LinearLayout.class);
        activity.mLlSuccessLayout = Utils.findRequiredViewAsType(source, R.id.ll_success_layout, "field 'mLlSuccessLayout'", LinearLayout.class);
        activity.mTvSuccess = Utils.findRequiredViewAsType(source, R.id.tv_success, "field 'mTvSuccess'", TextView.class);
        activity.mTvSuccessHint = Utils.findRequiredViewAsType(source, R.id.tv_success_hint, "field 'mTvSuccessHint'", TextView.class);
        // The confirm and acknowledge buttons have no fields, only listeners, so they are looked
        // up without a cast.
        view = Utils.findRequiredView(source, R.id.rtv_sure, "method 'onViewClicked'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtv_known, "method 'onViewClicked'");
        knownButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A null activity marks bindings as already cleared.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            ChangePhoneActivity target = activity;
            // Cleared first, so any later unbind call reaches the exception.
            activity = null;
            target.mRLlOldPhoneLayout = null;
            target.mTvNewPhone = null;
            target.mEtOldPhone = null;
            target.mEtNewPhone = null;
            target.mEtCode = null;
            target.mRTvSend = null;
            target.mLlInputLayout = null;
            target.mLlSuccessLayout = null;
            target.mTvSuccess = null;
            target.mTvSuccessHint = null;

            // Removing the listeners drops the button views' references to the activity held by
            // the anonymous listeners.
            sendButton.setOnClickListener(null);
            sendButton = null;
            sureButton.setOnClickListener(null);
            sureButton = null;
            knownButton.setOnClickListener(null);
            knownButton = null;
        }
    }
}
