/*
 * The teen-mode home screen. It loads the teen list page into a CrystalWebView and starts a
 * TeenModeTimerTask that runs at once and then every 5 minutes. The quit button opens
 * SetPasswordActivity with type 4. onDestroy cancels the task and the timer and destroys the web
 * view.
 */
package happy.ui.teenager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zalveren.crystal.R;

import happy.ui.base.BaseMainActivity;
import happy.util.UrlBuilder2;
import happy.view.webView.CrystalWebView;

import java.util.Timer;

public class TeenagerMainActivity extends BaseMainActivity {
    private CrystalWebView webView;
    private Timer timer;
    private TeenModeTimerTask timerTask;

    private void initWebView() {
        webView = findViewById(R.id.web);
        webView.setShowProgress(false);
        String homeUrl = UrlBuilder2.adolescentModelListUrl();
        webView.loadUrl(homeUrl);
    }

    private void startTimer() {
        timerTask = new TeenModeTimerTask(this);
        timer = new Timer();
        // A delay of 0 gives the task its check-only first run. The period of 300,000 ms matches
        // the 5 minutes the task adds per run.
        timer.schedule(timerTask, 0, 5 * 60 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teenager_main);
        initWebView();
        startTimer();
        findViewById(R.id.teen_quit).setOnClickListener(v -> {
            Intent intent = new Intent(this, SetPasswordActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        Log.i("TeenagerMainActivity", "onDestroy: ");
        // Cancelling both the task and the timer stops further runs, so the task no longer opens
        // password pages after this screen is gone.
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();
        if (webView != null) webView.destroyWebView(true);
        super.onDestroy();
    }

    @Override
    public boolean consumeBackKey(int type) {
        // Returns what webView.goBack() reports, and false when the web view was never set up.
        return webView != null && webView.goBack();
    }
}
