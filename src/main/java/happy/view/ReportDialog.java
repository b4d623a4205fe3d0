/*
 * Full-screen report dialog: the user picks one of seven preset reasons, may add free text, and
 * submits. onCreate loads the reason strings, then builds the content view, list and text watcher,
 * then the title bar, and each step relies on the one before. Submitting checks that a reason is
 * chosen and that the extra text is within the length limit, then joins the two into one remark.
 * It then starts an asynchronous request carrying the report type and the stored user index, and
 * dismisses. The response later reaches the ReportCallback as a JSON object, or as null on
 * failure.
 */
package happy.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalveren.crystal.R;

import happy.ui.main.MainActivity;
import happy.util.EmptyUtil;
import happy.util.HttpUtils2;
import happy.util.LiveKeyManager;
import happy.util.ToastUtil;
import happy.util.UrlBuilder2;
import happy.util.Utility;
import happy.util.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ReportDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private TitleBarHolder titleBar = null;
    private View contentView = null;
    private MyListView reasonList = null;
    private Button submitButton = null;

    private List<String> reasons = new ArrayList<String>();
    /**
     * Index into reasons of the chosen row; -1 means nothing is chosen yet and blocks submission.
     */
    private int selectedIndex = -1;
    private ReportCallback callback;
    private int reportType;
    /**
     * Latest text from the input box, updated on every edit; it stays null if the user never
     * types.
     */
    private String reportText;


    private static class ReasonViewHolder {
        private TextView reasonText;
        private ImageView checkIcon;
    }

    class ReasonAdapter extends BaseAdapter {
        private Context context;
        private Bitmap selectedIcon;
        private Bitmap normalIcon;

        public ReasonAdapter(Context context) {
            this.context = context;
            // Both icons are decoded once per adapter and reused for every row rather than decoded
            // on each getView.
            selectedIcon = BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.report_on);
            normalIcon = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.report_off);
        }

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ReasonViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.report_lv_item,
                        null);
                holder = new ReasonViewHolder();
                holder.reasonText = (TextView) convertView
                        .findViewById(R.id.report_item_msg);
                holder.checkIcon = (ImageView) convertView
                        .findViewById(R.id.report_item_select);
                convertView.setTag(holder);
            } else {
                holder = (ReasonViewHolder) convertView.getTag();
            }
            holder.reasonText.setText(reasons.get(position));
            // Only the row matching selectedIndex gets the checked icon, so at most one row
            // appears selected.
            if (position == selectedIndex)
                holder.checkIcon.setImageBitmap(selectedIcon);
            else
                holder.checkIcon.setImageBitmap(normalIcon);
            return convertView;
        }

    }

    public ReportDialog(Context context, int reportType) {
        // The full-screen no-title theme, together with the explicit size set in initContentView,
        // makes the dialog cover the screen.
        super(context, android.R.style.Theme_NoTitleBar_Fullscreen);
        this.context = context;
        this.reportType = reportType;
    }

    private String getResString(int res) {
        return context.getString(res);
    }

    private void initContentView() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.dlg_report, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setGravity(Gravity.CENTER);
        // Zero decor padding lets the content reach the window edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        // The size comes from screen dimensions held in MainActivity, so those must be set before
        // onCreate runs.
        p.width = MainActivity.screenWidth; // 宽度
        p.height = MainActivity.screenHeight;
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.animatedialog);

        reasonList = (MyListView) contentView.findViewById(R.id.report_lv);
        final ReasonAdapter adapter = new ReasonAdapter(context);
        reasonList.setAdapter(adapter);
        reasonList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Redrawing the list after changing selectedIndex moves the checked icon
                        // to the tapped row.
                        selectedIndex = position;
                        adapter.notifyDataSetChanged();
                    }
                });

        submitButton = (Button) contentView.findViewById(R.id.report_btn);
        submitButton.setOnClickListener(this);

        final EditText editText = (EditText) contentView.findViewById(R.id.et_report);
        final TextView countText = (TextView) contentView.findViewById(R.id.tv_count);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Runs after each edit, so the counter and reportText always match the box's
                // current contents.
                int count = editText.getText().length();
                countText.setText(count + getResString(R.string.zishu));
                reportText = editText.getText().toString();
            }
        });
    }

    private void initReasons() {
        reasons.add(getResString(R.string.report_reason1));
        reasons.add(getResString(R.string.report_reason2));
        reasons.add(getResString(R.string.report_reason3));
        reasons.add(getResString(R.string.report_reason4));
        reasons.add(getResString(R.string.report_reason5));
        reasons.add(getResString(R.string.report_reason6));
        reasons.add(getResString(R.string.report_reason7));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.report_btn:
                // If no reason is chosen, a toast prompts the user and nothing is sent.
                if (selectedIndex == -1) {
                    ToastUtil.showToast(R.string.report_title);
                    return;
                }

                // && binds tighter than ||, so this reads: text is present and either the locale
                // is Chinese with more than 39 characters or another locale with more than 119.
                // For example, 40 characters is rejected under Chinese but accepted otherwise.
                if(EmptyUtil.isNotEmpty(reportText) && (Utility.isChinese() && reportText.length() > 39 || !Utility.isChinese() && reportText.length() > 119)){
                    ToastUtil.showToast(R.string.report_error1);
                    return;
                }

                String wholeText = reasons.get(selectedIndex);
                // Free text is appended after a colon and space only when present: reason R with
                // text "spam" gives "R: spam", and with no text just "R".
                wholeText += TextUtils.isEmpty(reportText) ? "" : ": "+reportText;
                submitReport(reportType, UserPrefs.getIndexInt(), wholeText);
                // The dialog is dismissed right after the request starts; the result arrives later
                // through the callback.
                dismiss();

                break;
            default:
                break;
        }

    }

    private void submitReport(int reportType, long reporterIdx, String remark) {
        // The params stay empty; the report type, reporter index and remark are all carried in the
        // URL built by UrlBuilder2.
        RequestParams requestParam = new RequestParams();
        String liveKey = LiveKeyManager.buildLiveKey();
        String url = UrlBuilder2.reportUrl(reportType, reporterIdx,
                remark);
        HttpUtils2.getAsyncWithParams(url, liveKey, requestParam,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
                        super.onSuccess(statusCode, headers, jsonObject);
                        // Both handlers call callback without a null check, so setCallback must be
                        // called before the user can submit.
                        callback.onReport(jsonObject);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        // On failure the callback receives null, which is how callers tell a
                        // failure apart from a JSON reply.
                        callback.onReport(null);
                    }
                });
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    public interface ReportCallback {
        void onReport(JSONObject object);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reasons are loaded before the content view so the adapter sees the full list. The
        // content view comes before the title bar because the bar is looked up inside it.
        initReasons();
        initContentView();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = new TitleBarHolder(
                (RelativeLayout) contentView.findViewById(R.id.title_layout),
                getResString(R.string.report), true);
        // The title bar's back area closes the dialog without sending anything.
        titleBar.getBackLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
