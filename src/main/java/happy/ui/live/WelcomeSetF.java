/*
 * Lets the user edit a welcome message. The input is prefilled from the saved "welcome" config
 * string. Recommended phrases fetched from the server are listed underneath as tappable text that
 * copies a phrase into the input. Views are bound with ButterKnife in onViewCreated and unbound in
 * onDestroyView, which sets the bound fields to null.
 */
package happy.ui.live;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalveren.crystal.R;

import happy.https.HttpManager;
import happy.ui.base.BaseFragment;
import happy.util.UrlBuilder2;
import happy.util.prefs.ShujingConfigPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeSetF extends BaseFragment {

    @BindView(R.id.recommend_view)
    LinearLayout  lyRecommend;
    @BindView(R.id.et_input)
    EditText      vInput;

    /**
     * Holds the first non-empty recommended phrase; later phrases do not replace it.
     */
    String defaultMessage;
    Unbinder unbinder;

    private void loadRecommendations(JSONObject object) throws Throwable {
        // Skip the response when the view has already been unbound.
        if (lyRecommend != null && object != null && object.has("data")) {
            JSONArray array = object.optJSONArray("data");
            if (array != null && array.length() > 0) {
                addRecommendViews(array);
            }
        }
    }

    private void addRecommendViews(JSONArray array) {
        // Empty entries are skipped and add no view.
        for (int i = 0; i < array.length(); i++) {
            String word = array.optString(i);
            if (!TextUtils.isEmpty(word)) {
                if (TextUtils.isEmpty(defaultMessage)) {
                    defaultMessage = word;
                }
                TextView textView = new TextView(getActivity());
                textView.setText(word);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(14f);
                textView.setOnClickListener(new RecommendClickListener(word));
                // Each phrase becomes a white 14sp text view with wrap-content size, appended in
                // array order.
                lyRecommend.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * Each listener keeps its own phrase, so a tap copies exactly that phrase into the input.
     */
    protected class RecommendClickListener implements View.OnClickListener {

        public RecommendClickListener(String message) {
            this.text = message;
        }

        String text;

        @Override
        public void onClick(View v) {
            vInput.setText(text);
        }
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        String message = ShujingConfigPrefs.getInstance().getConfigString("welcome", null);
        if (!TextUtils.isEmpty(message)) {
            vInput.setText(message);
        }
        // The response arrives after an unknown delay, which is why loadRecommendations checks
        // that the views are still bound. A failure is only printed and leaves the list empty.
        HttpManager.requestJsonMain(UrlBuilder2.welcomeMessageUrl()).subscribe(object -> WelcomeSetF.this.loadRecommendations(object), e -> e.printStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_welcome_set, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears vInput and lyRecommend, and the late-response check in loadRecommendations
        // relies on that.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
}
