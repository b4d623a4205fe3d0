/*
 * Title-and-content confirmation dialog that reports a confirm to a ConfirmCallback and does
 * nothing when the callback is null. createInfo fills the inherited info object, or a new TextInfo
 * when that is null, with the stored title and content.
 */
package happy.ui.live;

import android.content.Context;

import happy.dialog.TitleContentDialog;

public class ConfirmDialog extends TitleContentDialog {
    String title;
    String content;
    ConfirmCallback listener;

    public ConfirmDialog(Context context, String title, String content, ConfirmCallback listener) {
        super(context);
        this.title = title;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if(listener != null) listener.onConfirmed();
    }

    @Override
    public TextInfo createInfo() {
        TextInfo info = this.info;
        if(info == null) info = new TextInfo();
        info.title = title;
        info.content = content;
        return info;
    }
}
