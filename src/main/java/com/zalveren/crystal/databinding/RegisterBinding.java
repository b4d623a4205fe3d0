/*
 * Base binding for a register form: a FrameLayout holding a CircleImageView, an EditText, a
 * RadioGroup with two RadioButtons, and an ImageView. The constructor passes the component, root
 * and number of observed fields to ViewDataBinding, then stores each view in a public final field.
 * RegisterBindingImpl supplies the views from its id-mapped slots, and each field is set once.
 */
package com.zalveren.crystal.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.welnetro.view.CircleImageView;

public abstract class RegisterBinding extends ViewDataBinding {

    @NonNull
    public final RadioButton registerBoy;
    @NonNull
    public final RadioButton registerGirl;
    @NonNull
    public final CircleImageView registerHeader;
    @NonNull
    public final FrameLayout registerHeaderRoot;
    @NonNull
    public final EditText registerName;
    @NonNull
    public final RadioGroup registerSex;
    @NonNull
    public final ImageView registerUpdateBtn;

    /**
     * Parameters are in alphabetical field order, not layout order, so callers must reorder their
     * slots to match.
     */
    protected RegisterBinding(
            Object _bindingComponent,
            View _root,
            int localFieldCount,
            RadioButton registerBoy,
            RadioButton registerGirl,
            CircleImageView registerHeader,
            FrameLayout registerHeaderRoot,
            EditText registerName,
            RadioGroup registerSex,
            ImageView registerUpdateBtn
    ) {
        super(_bindingComponent, _root, localFieldCount);
        this.registerBoy = registerBoy;
        this.registerGirl = registerGirl;
        this.registerHeader = registerHeader;
        this.registerHeaderRoot = registerHeaderRoot;
        this.registerName = registerName;
        this.registerSex = registerSex;
        this.registerUpdateBtn = registerUpdateBtn;

    }
}
