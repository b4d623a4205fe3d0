/*
 * Dialog fragment whose view comes from a data binding of getLayoutResId(), stored in mBind and
 * bound to the view lifecycle. Unlike in the base class, touching outside always cancels the
 * dialog, whatever isCancelable() returns.
 */
package happy.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDialogDataBindFragment<T extends ViewDataBinding> extends BaseDialogFragment {

    protected final String TAG = getClass().getSimpleName();
    protected T mBind;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        mBind = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        mBind.setLifecycleOwner(getViewLifecycleOwner());
        return mBind.getRoot();
    }
}
