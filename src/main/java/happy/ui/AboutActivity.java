/*
 * Shows the app's about page: a version label built from the installed package's version name,
 * plus a set of menu rows that each open a web page in WebViewActivity. onCreate reads the
 * version, relaxes the thread policy, inflates the layout and calls initView, which labels each
 * row and registers the activity as its click listener. onClick maps the clicked row's id to a
 * numeric page type, which openWebPage passes to UrlBuilder2.centerUrl along with the current user
 * id.
 */
package happy.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import com.zalveren.crystal.R;

import happy.entity.UserInformation;
import happy.ui.base.BaseActivity;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.Utility;

/**
 * 关于
 */
@SuppressWarnings("ConstantConditions")
public class AboutActivity extends BaseActivity {
    /**
     * This field is static, so it holds the last version name read by any instance. If the package
     * lookup fails, it keeps its earlier value, which is null before any successful read.
     */
    private static String appVersion;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("AboutActivity", "onCreate");
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Permits every operation on this thread under StrictMode, so work such as disk or network
        // access on the main thread is not flagged from here on.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll()
                .build());
        setContentView(R.layout.aboutpage);

        initView();
        setTitle(R.string.about_us, -1);
    }

    private void initView() {
        TextView version = (TextView) findViewById(R.id.about_ver);
        String verName = getResources().getString(
                com.zalveren.crystal.R.string.app_name);
        // With an app name of "App" and version "2.1" the label reads "App V2.1". This relies on
        // onCreate having set appVersion before initView runs.
        version.setText(verName + " V" + appVersion);
        //隐私条款
        bindMenuItem(R.id.ly_privacy, R.string.about_privacy_clause);
        //用户使用协议
        bindMenuItem(R.id.ly_service, R.string.string_service_term_protocol);
        //青少年模式宣导
        bindMenuItem(R.id.ly_children, R.string.about_children);
        //版权声明
        bindMenuItem(R.id.ly_copyright, R.string.about_copyright);
        //语音聊天收费
        bindMenuItem(R.id.ly_speech, R.string.about_speech);
        //用户个人信息收集清单
        bindMenuItem(R.id.ly_user_data, R.string.about_user_data);
        // The certification row stays visible only when Utility.isChinese() returns true.
        if (!Utility.isChinese()) {
            findViewById(R.id.ly_about_certify).setVisibility(View.GONE);
        }

    }

    /**
     * Builds the page URL from the row's type code and the current user id. It passes
     * WebViewActivity the URL under "weburl" and the localized title under "webtitle".
     */
    private void openWebPage(int type, int titleId) {
        Intent intent = new Intent(this, WebViewActivity.class);
        String url = UrlBuilder2.centerUrl(
                type,
                UserInformation.getInstance().getUserId()
        );
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", getString(titleId));
        startActivity(intent);
    }

    /**
     * Expects the row layout to contain a child TextView with id text. initView ignores the
     * returned view.
     */
    private View bindMenuItem(int id, int titleId) {
        View itemView = findViewById(id);
        TextView title = itemView.findViewById(com.zalveren.crystal.R.id.text);
        title.setText(titleId);
        itemView.setOnClickListener(this);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_privacy:
                //隐私条款
                openWebPage(2, R.string.about_privacy_clause);
                break;
            case R.id.ly_service:
                //用户使用协议
                openWebPage(3, R.string.string_service_term_protocol);
                break;
            case R.id.ly_children:
                //青少年模式宣导
                openWebPage(5, R.string.about_children);
                break;
            case R.id.ly_copyright:
                //版权声明
                openWebPage(6, R.string.about_copyright);
                break;
            case R.id.ly_speech:
                //语音聊天收费
                openWebPage(7, R.string.about_speech);
                break;
            case R.id.ly_user_data:
                //用户个人信息收集清单
                openWebPage(8, R.string.about_user_data);
                break;
        }
    }

}
