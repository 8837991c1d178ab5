/*
 * Receives the results of WeChat SDK calls. onCreate builds the API object and hands it the
 * launching intent, and onNewIntent does the same for an intent delivered to a running instance.
 * The SDK then calls back onReq or onResp, and each of these finishes the screen.
 */
package com.wellatro.qiyuan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.model.TaggedValue;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat's callback screen. A successful SendAuth answer is posted as TaggedValue(6, code), which
 * LoginActivity (login) and AccountManageActivity (binding) receive; then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // When handleIntent returns false, the screen closes here, since otherwise only the
        // callbacks below would finish it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Cancelled or failed answers and non-auth responses post nothing, and the screen still
        // closes.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(new TaggedValue<>(6, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
