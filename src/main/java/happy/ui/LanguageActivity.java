/*
 * Lets the user pick the app language from eight options and marks the chosen one with a check
 * icon. A tap calls LanguageManager.setLanguage with that option's code and moves the icon.
 * onCreate marks the current choice from the saved preference or, when none is saved, from
 * Utility.getLanguage. When a StringValueEvent of type 1 arrives over EventBus, the activity shows
 * a loading fragment, saves the event's text as the language on a worker thread, then restarts the
 * app from the main thread.
 */
package happy.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalveren.crystal.R;

import happy.application.language.LanguageManager;
import happy.event.StringValueEvent;
import happy.ui.base.BaseActivity;
import happy.ui.main.fragment.LoadingFragment;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.util.Utility;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LanguageActivity extends BaseActivity {
    TextView zhCnView;
    TextView zhHkView;
    TextView zhTwView;
    TextView englishView;
    TextView thailandView;
    TextView arabView;
    TextView philippinesView;
    TextView indonesiaView;
    Drawable checkIcon;
    /**
     * Holds the eight options in the order set in onCreate; updateCheckIcon walks it to move the
     * icon.
     */
    TextView[] languageViews;

    private LoadingFragment mainFragment;

    /**
     * Runs on the worker thread started by the event handler. commit() writes synchronously, so
     * the value is stored before the restart is posted to the main thread through handler.
     */
    private void saveLanguage(StringValueEvent event) {

        //保存
        getSharedPreferences("setting_language", Context.MODE_PRIVATE).edit().putString("language", event.text).commit();
        //重启软件
        handler.post(()-> restartApp());
    }

    private void restartApp() {
        restartApplication(LanguageActivity.this);

    }

    /**
     * The option whose id matches gets the icon and every other option loses it; an id that
     * matches none clears them all.
     */
    private void updateCheckIcon(int clickViewId) {


        for (int i = 0; i < languageViews.length; i++) {
            if (languageViews[i].getId() != clickViewId) {
                languageViews[i].setCompoundDrawablesRelative(null, null, null, null);
            } else {
                languageViews[i].setCompoundDrawablesRelative(null, null, checkIcon, null);
            }
        }
    }

    /**
     * Created with the activity on the main thread, so the restart it posts runs there.
     */
    Handler handler = new Handler();

    /**
     * Each option passes its own language code; an id not listed here sets no language but still
     * reaches updateCheckIcon.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cn_zh:
                //中文简体
                LanguageManager.setLanguage(LanguageActivity.this, "zh-cn");
                break;
            case R.id.tv_cn_hk:
                //香港繁体
                LanguageManager.setLanguage(LanguageActivity.this, "zh-hk");
                break;
            case R.id.tv_cn_tw:
                //台湾繁体
                LanguageManager.setLanguage(LanguageActivity.this, "zh-tw");
                break;
            case R.id.tv_english:
                //英文
                LanguageManager.setLanguage(LanguageActivity.this, "en-us");
                break;
            case R.id.tv_thailand:
                //泰文
                LanguageManager.setLanguage(LanguageActivity.this, "th-th");
                break;
            case R.id.tv_arab:
                //阿拉伯文
                LanguageManager.setLanguage(LanguageActivity.this, "ar-ae");
                break;
            case R.id.tv_phili:
                //菲律宾
                LanguageManager.setLanguage(LanguageActivity.this, "en-ph");
                break;
            case R.id.tv_indonesia:
                //印尼语
                LanguageManager.setLanguage(LanguageActivity.this, "in-id");
                break;
        }
        updateCheckIcon(v.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        // Checking first avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        zhCnView = (TextView) findViewById(R.id.tv_cn_zh);
        zhHkView = (TextView) findViewById(R.id.tv_cn_hk);
        zhTwView = (TextView) findViewById(R.id.tv_cn_tw);
        englishView = (TextView) findViewById(R.id.tv_english);
        thailandView = (TextView) findViewById(R.id.tv_thailand);
        arabView = (TextView) findViewById(R.id.tv_arab);
        philippinesView = (TextView) findViewById(R.id.tv_phili);
        indonesiaView = (TextView) findViewById(R.id.tv_indonesia);
        languageViews = new TextView[]{zhCnView,zhHkView,zhTwView,englishView,thailandView,arabView,philippinesView,indonesiaView};

        zhCnView.setOnClickListener(this);
        zhHkView.setOnClickListener(this);
        zhTwView.setOnClickListener(this);
        englishView.setOnClickListener(this);
        thailandView.setOnClickListener(this);
        arabView.setOnClickListener(this);
        philippinesView.setOnClickListener(this);
        indonesiaView.setOnClickListener(this);

        setTitle(getString(R.string.set_language));

        // An empty default means no choice has been saved yet.
        String language = getSharedPreferences("setting_language", Context.MODE_PRIVATE).getString("language", "");

        Logger.debug("current language===>" + language);

        if (language.equals("")) {
            language = Utility.getLanguage();
            Logger.debug("" + language);
        }

        checkIcon = ContextCompat.getDrawable(this, R.drawable.language_right);//等比例显示
        // setCompoundDrawablesRelative draws the icon using the bounds it already has, so they are
        // set once here to its minimum size.
        checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(), checkIcon.getMinimumHeight());
        // Both the short and the region forms are matched, so "en" and "en-us" both mark English;
        // any code not listed here marks simplified Chinese.
        switch (language) {
            case "zh-hk":
                zhHkView.setCompoundDrawablesRelative(null, null, checkIcon,null);
                break;
            case "en-us":
                //英语(美)
                englishView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "ar-ae":
                //阿拉伯语
                arabView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "th-th":
                //泰语
                thailandView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "in-id":
                //印尼语
                indonesiaView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "en-ph":
                //菲律宾
                philippinesView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "en":
                //英语
                englishView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "zh-tw":
                //台湾繁体
                zhTwView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "ar":
                //阿拉伯语
                arabView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "th":
                //泰语
                thailandView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
            case "zh-cn":
            default:
                //默认中文简体
                zhCnView.setCompoundDrawablesRelative(null, null, checkIcon, null);
                break;
        }

    }


    @Override
    protected void onDestroy() {
        // The loading fragment is removed before super.onDestroy, and the EventBus subscription is
        // dropped after it.
        removeFragment();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMesage(final StringValueEvent event) {
        // Only events of type 1 trigger a save and restart; other types are ignored.
        if (event.type == 1) {
            ToastUtil.showToast(getString(R.string.restart));
            showFragment();
            // The preference is written off the main thread, and saveLanguage then hands the
            // restart back to the main thread.
            new Thread(() -> saveLanguage(event)).start();
        }
    }

    /**
     * 移除Fragment
     */
    public void removeFragment() {
        // Removed only if it was created and is still attached.
        if (mainFragment != null && mainFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(mainFragment).commit();
        }
    }

    public void restartApplication(Context context) {

        Intent intent = getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task and clears the old
        // task's activities.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空任务栈并在新的task中启动

        startActivity(intent);
        // Ends the process right after the launch intent is sent, so the relaunched activity runs
        // in a new process.
        System.exit(0);
    }

    public void showFragment() {
        // Created on first use and reused; the isAdded check keeps repeated events from adding it
        // twice.
        if (mainFragment == null) {
            mainFragment = new LoadingFragment();
        }

        if (!mainFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.root, mainFragment).commit();
        }
    }
}
