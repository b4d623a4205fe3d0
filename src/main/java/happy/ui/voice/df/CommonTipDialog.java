/*
 * A tip dialog built on ConfirmDialog, whose OK and cancel buttons both only dismiss it, with the
 * cancelable flag also controlling outside-touch cancel. Subclasses override the text getters or
 * createParams to fill the DialogParams shown in the shared layout.
 */
package happy.ui.voice.df;

import android.content.Context;

import com.welnetro.solo.R;

import happy.dialog.ConfirmDialog;

public class CommonTipDialog extends ConfirmDialog {

    public CommonTipDialog(Context context, boolean cancelable) {
        super(context, R.style.Dialog_Tip);
        this.context = context;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onCancelClick(ConfirmDialog dlg) {
        dismiss();
    }

    @Override
    public void onOkClick(ConfirmDialog dlg) {
        dismiss();
    }

    @Override
    public DialogParams createParams() {
        // Every field comes from an overridable getter, so a subclass changes the text by
        // overriding that getter; note that content takes getTitle() and title takes getContent().
        DialogParams data = new DialogParams();
        data.content = getTitle();
        data.title = getContent();
        data.cancelText = getCancelText();
        data.okText = getConfirmText();
        return data;
    }

    public String getConfirmText() {
        return "";
    }

    public String getCancelText() {
        return "";
    }

    @Override
    public int getLayoutId() {
        return com.zalveren.crystal.R.layout.dialog_voice_common;
    }

    public String getTitle() {
        return "系统提示";
    }

    public String getContent() {
        return null;
    }
}
