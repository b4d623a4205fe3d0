/*
 * Receives the WeChat SDK's result after a payment. The SDK API is built with the configured app
 * id, and each incoming intent, whether at creation or through a later onNewIntent, goes to
 * handleIntent, which calls back onResp on this activity. For a payment response the outcome is
 * shown as a toast and the activity closes; on success an event is also posted on the default
 * EventBus.
 */
package com.zalveren.crystal.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalveren.crystal.R;

import happy.event.ArgsEvent2;
import happy.pay.WeChatConfig;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        wxApi = WXAPIFactory.createWXAPI(this, WeChatConfig.wechatAppId);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity instance is
        // reused.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays empty for error codes other than 0, -1 and -2, so the toast then has no text.
        String result = "";
        // 5: 微信支付的回调类型
        if (baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case 0:
                    EventBus.getDefault().post(new ArgsEvent2(16384));
                    result = "支付成功,请重新登录以更新你的账户信息及余额!";
                    break;
                case -1:
                    result = "支付异常";
                    break;
                case -2:
                    result = "操作已取消";
                    break;
                default:
                    break;
            }
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
            finish();
        }

    }


}
