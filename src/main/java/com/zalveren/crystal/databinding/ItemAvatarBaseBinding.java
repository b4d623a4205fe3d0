/*
 * Abstract binding base for two views, a TextView and a CircleImageView, which a subclass finds
 * and hands over once through the protected constructor. The first three arguments pass to
 * ViewDataBinding untouched.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;

public abstract class ItemAvatarBaseBinding extends ViewDataBinding {

    @NonNull
    public final TextView nameText;
    @NonNull
    public final CircleImageView itemDalviTecHeader;

    protected ItemAvatarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    TextView nameText, CircleImageView itemDalviTecHeader) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.itemDalviTecHeader = itemDalviTecHeader;
    }
}
