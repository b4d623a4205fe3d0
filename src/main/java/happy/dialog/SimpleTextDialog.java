/*
 * A TitleContentDialog whose title and content are fixed when it is built. createInfo returns that
 * preset, so the one-argument constructor leaves it null and the layout's own texts remain.
 */
package happy.dialog;

import android.content.Context;
import android.view.View;

public abstract class SimpleTextDialog extends TitleContentDialog {
    TextInfo presetInfo;

    public SimpleTextDialog(Context context) {
        super(context);
    }

    @Override
    public TextInfo createInfo() {
        return presetInfo;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public SimpleTextDialog(Context context, String title, String content) {
        this(context);
        TextInfo info = new TextInfo();
        info.title = title;
        info.content = content;
        presetInfo = info;
    }
}
