/*
 * Base class for the app's activities. Before any resources load, attachBaseContext wraps the
 * context in the language saved in preferences. onCreate then registers the activity in
 * ActivityStack, sets TAG to the concrete class name and makes the status bar transparent, and
 * onDestroy removes the activity from the stack. The setTitle overloads fill the shared title bar
 * and route its back and right buttons to onClick, which calls back() or clickRight() for
 * subclasses to override. The class also offers full-screen toggles, a click debounce, an error
 * report upload, and a Handler that holds its activity and callback only weakly.
 */
package happy.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.application.ActivityStack;
import happy.application.AppStatus;
import happy.application.language.LanguageManager;
import happy.util.HttpUtils2;
import happy.util.Logger;
import happy.util.UrlBuilder2;
import happy.util.Utility;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Replaced in onCreate by the runtime class's simple name, so each subclass logs under its own
     * name.
     */
    public String TAG = "CrystalLive";
    protected long clickTime;
    /**
     * Saved by fullScreen before it changes the flags; clearfullScreen does not read it.
     */
    int originSystemUI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;


    public static void translucentStatusBar(Window mWindow) {
        translucentStatusBar(mWindow, true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language falls back to Utility.getLanguage() when none is stored. It must be
        // applied here because resources are resolved through the wrapped context.
        SharedPreferences settingLanguage = newBase.getSharedPreferences(
                "setting_language", 0);
        String newLanguage = settingLanguage.getString(
                "language", Utility.getLanguage());
        Logger.error("new language===>" + newLanguage);
        LanguageManager.restoreLanguage(newBase);
        super.attachBaseContext(LanguageManager.wrapContext(newBase, newLanguage));
    }

    public void back() {
        finish();
    }

    /**
     * Accepts at most one click per 500 ms, measured from the last accepted click. With clickTime
     * 1000, a click at 1300 is refused and leaves clickTime unchanged, while one at 1600 is
     * accepted and moves clickTime to 1600.
     */
    protected boolean canClicked() {
        long currentTime = System.currentTimeMillis();

        // 如果两次间隔超过500ms
        if (currentTime - clickTime > 500) {
            clickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * Empty hook run when title_right_btn is clicked; subclasses override it.
     */
    public void clickRight() {

    }

    protected void clearfullScreen() {
        // Resets every system UI flag, then reapplies the transparent status bar layout.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        BaseActivity.translucentStatusBar(getWindow());
    }

    protected void fullScreen() {
        originSystemUI = getWindow().getDecorView().getSystemUiVisibility();
        // Immersive sticky keeps the status and navigation bars hidden; a swipe shows them only
        // briefly.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        // 全屏
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        // 隐藏导航栏
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Carries the notifyType and chatUser extras from the current intent to the new one; each is
     * put as null when absent.
     */
    protected Intent getExtraIntent(Class<?> cls) {
        Intent in = new Intent(this, cls);
        Intent oldIn = getIntent();
        if (oldIn != null) {
            oldIn.hasExtra("notifyType");
            in.putExtra("notifyType", oldIn.getStringExtra("notifyType"));
            oldIn.hasExtra("chatUser");
            in.putExtra("chatUser", oldIn.getSerializableExtra("chatUser"));
        }
        return in;
    }

    /**
     * Starts the target and finishes this activity, so Back does not return here.
     */
    protected void next(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        finish();
    }

    protected void nextWithoutFinish(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the back area and the right text button are routed; clicks from views with other
        // ids do nothing here.
        switch (view.getId()) {
            case R.id.rl_back:
                back();
                break;
            case R.id.title_right_btn:
                clickRight();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
        TAG = getClass().getSimpleName();
        Logger.verbose(TAG, "onCreate time " + this);
        BaseActivity.translucentStatusBar(getWindow());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.removeActivity(this);
        Logger.verbose(TAG, "onDestroy " + this);
        setContentView(R.layout.ac_null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ImageView backImage = findViewById(R.id.iv_title_back);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        ((TextView) findViewById(R.id.title_name)).setText(title);
        // This overload does not check for title_name, so the layout must contain both title_name
        // and rl_back.
        findViewById(R.id.rl_back).setOnClickListener(this);
    }

    public void setTitle(String title, String rightBtnStr) {
        // Does nothing when the layout has no title bar. The right button is shown only for
        // non-empty text.
        if (findViewById(R.id.title_name) != null) {
            ((TextView) findViewById(R.id.title_name)).setText(title);

            findViewById(R.id.rl_back).setOnClickListener(this);
            if (!TextUtils.isEmpty(rightBtnStr)) {
                Button titleRightBtn = (Button) findViewById(R.id.title_right_btn);
                titleRightBtn.setText(rightBtnStr);
                titleRightBtn.setVisibility(View.VISIBLE);
                titleRightBtn.setOnClickListener(this);
            }
        }

    }

    public void setTitle(int title, int rightBtnStr) {
        if (findViewById(R.id.title_name) != null) {
            // Both arguments are string resource ids; 0 or a negative value skips the title or the
            // right button.
            if (title > 0) {
                ((TextView) findViewById(R.id.title_name)).setText(title);
            }
            findViewById(R.id.rl_back).setOnClickListener(this);
            if (rightBtnStr > 0) {
                Button titleRightBtn = (Button) findViewById(R.id.title_right_btn);
                titleRightBtn.setText(rightBtnStr);
                titleRightBtn.setVisibility(View.VISIBLE);
                titleRightBtn.setOnClickListener(this);
            }
        }
    }

    public void setTitle(String title, int rightResId) {
        if (findViewById(R.id.title_name) != null) {
            ((TextView) findViewById(R.id.title_name)).setText(title);
            findViewById(R.id.rl_back).setOnClickListener(this);
            // rightResId is a drawable id shown in title_right_pic; 0 leaves the picture hidden.
            if (rightResId > 0) {
                ImageView titleRightPic = findViewById(R.id.title_right_pic);
                titleRightPic.setVisibility(View.VISIBLE);
                titleRightPic.setImageResource(rightResId);
                titleRightPic.setOnClickListener(this);
            }
        }
    }

    /**
     * 沉浸式状态栏
     *
     * @param on true sets the translucent status flag, false clears it
     */
    @TargetApi(19)
    public void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the translucent-status bit and keeps the other window flags.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
        // On API 23 and later, this replaces all system UI visibility flags with the light status
        // bar flag alone.
        if (Build.VERSION.SDK_INT >= 23) {
            win.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void upErrorInfo(String url, int port, String errorString, int caseType,
                            String caseTag) {
        // The report is JSON text encoded as Base64, and Base64.DEFAULT inserts line breaks into
        // longer output.
        JSONObject error = new JSONObject();
        String info = "";
        try {
            error.put("url", url);
            error.put("port", port);
            error.put("error", errorString);
            error.put("ptype", "android");
            error.put("appName", "水晶直播");
            error.put("appVersion", AppStatus.versionName);
            error.put("pver", Build.VERSION.SDK_INT);
            info = Base64.encodeToString(
                    error.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.DEFAULT);

        } catch (Exception e) {
            // If building the JSON fails, info stays empty and the report is still sent with only
            // the type and id.
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("type", caseType);
        params.put("id", caseTag);
        params.put("info", info);
        // The response is ignored because the handler overrides nothing.
        HttpUtils2.request(UrlBuilder2.addExceptionUrl(), params, new com.loopj.android.http.JsonHttpResponseHandler() {
        });
    }

    public static void translucentStatusBar(Window mWindow, boolean hideStatusBarBackground) {
        if (mWindow == null) return;
        View decorView = mWindow.getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // These layout flags let content draw under the status bar while keeping insets stable.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

        vis |= flag;
        // true adds the light status bar flag, which gives dark status icons; false removes it.
        decorView.setSystemUiVisibility(hideStatusBarBackground ? (vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR));

        // The transparent status bar colour only takes effect when the window draws its own system
        // bar backgrounds.
        mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        mWindow.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Forwards messages to a MessageHandler while holding both the activity and the callback
     * through weak references, so a queued message does not keep them alive.
     */
    public static class CommandHandler extends Handler {
        // 1. 这里定义一个wr成员
        WeakReference<Activity> activityRef;
        WeakReference<MessageHandler> callbackRef;

        // 2. 初始化wr成员的构造函数
        public CommandHandler(Activity activity, MessageHandler callback) {
            activityRef = new WeakReference<Activity>(activity);
            callbackRef = new WeakReference<MessageHandler>(callback);
        }

        // 3. 在handleMessage接收到数据时，判断activity是否为空，如空则直接退出
        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            MessageHandler callback = callbackRef.get();
            // A message is dropped once either referent has been collected. Exceptions from the
            // callback are logged, not rethrown.
            if (activity != null && callback != null && msg != null) {
                try {
                    Logger.verbose("handler nCommand: " + msg.what);
                    callback.handleMessage2(msg);
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }

    }

}
