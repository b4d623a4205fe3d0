/*
 * Keeps the SystemContentFragment passed at construction in a final field and implements
 * ItemImageClickListener without adding any methods.
 */
package happy.ui.im;

import listener.ItemImageClickListener;

public final class ImHolder implements ItemImageClickListener {

    public final SystemContentFragment controller;

    public ImHolder(SystemContentFragment controller) {
        this.controller = controller;
    }

}
