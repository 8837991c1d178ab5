/*
 * Modal dialog asking the user to accept an agreement text, with two clickable phrases that lead
 * to documents and agree and disagree buttons. onCreate inflates the layout and wires the spans
 * and buttons; every user action is passed to PrivacyListener, which is read at click time and may
 * be null. Outside taps do not close it.
 */
package app.popup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.aop.SingleClick;

import com.wellatro.qiyuan.R;

public class PrivacyDialog extends Dialog {

    public PrivacyListener listener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agree_layout);
        initAgreementText();
        // Only outside touches are blocked here; cancelable stays at the Dialog default, so the
        // back key can still close the dialog without onDisagree being called.
        setCanceledOnTouchOutside(false);
        // The transparent window background and full-screen size let the inflated layout draw its
        // own frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void initAgreementText() {
        TextView tvContent = findViewById(R.id.tv_content);
        String content = getContext().getResources().getString(R.string.splash_pop_content);
        SpannableString spannableString = new SpannableString(content);
        // Each span passes a fixed title and document address to the listener; the dialog itself
        // opens nothing.
        final ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            @SingleClick
            public void onClick(@NonNull View widget) {
                if (listener != null) {
                    listener.onUserAgreementClick("用户协议", "http://policy.example/yinsizhengce5.html");
                }
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                // Blue text without underline marks the phrase as a link.
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        // Offsets are character positions in the splash_pop_content string, end exclusive; if that
        // text is edited they must be moved with it, and an end past the string's length makes
        // setSpan throw.
        spannableString.setSpan(userAgreementSpan, 47, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            @SingleClick
            public void onClick(@NonNull View view) {
                if (listener != null) {
                    listener.onPrivacyClick("隐私政策", "http://policy.example/yinsizhengce4.html");
                }
            }

            @Override
            @SuppressLint("ResourceAsColor")
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(privacySpan, 58, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // A transparent highlight stops the tapped phrase from showing a pressed background.
        tvContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // phrases do not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.rtv_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDisagree();
                }
                // Disagree notifies before dismissing, while agree below dismisses first and then
                // notifies.
                dismiss();
            }
        });
        findViewById(R.id.rtv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
            }
        });
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public interface PrivacyListener {
        void onUserAgreementClick(String title, String url);

        void onPrivacyClick(String title, String url);

        void onDisagree();

        void onAgree();
    }

}
