/*
 * A standalone event that does not extend BaseEvent, pairing an int type with a varargs array of
 * views.
 */
package happy.event;

import android.view.View;

public class ViewArrayEvent {
    public int type;
    public View[] views;

    public ViewArrayEvent(int type, View... views) {
        this.type = type;
        this.views = views;
    }
}
