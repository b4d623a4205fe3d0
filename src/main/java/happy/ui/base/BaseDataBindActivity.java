/*
 * Sets the content view through DataBindingUtil with the subclass's layout, ties the binding to
 * this activity's lifecycle so LiveData-bound views update, and only then calls initView, so
 * mDataBind is ready there.
 */
package happy.ui.base;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBindActivity<T extends ViewDataBinding> extends BaseActivity {
    protected T mDataBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataBind = DataBindingUtil.setContentView(this, getLayoutResId());
        mDataBind.setLifecycleOwner(this);
        initView(savedInstanceState);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutResId();
}
