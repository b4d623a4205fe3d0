/*
 * Bottom sheet variant of BaseDialogFragment. The dialog is a BottomSheetDialog whose sheet
 * container is made transparent. The sheet's peek height is set to the sheet's own measured
 * height, so the whole sheet shows when it opens.
 */
package happy.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welnetro.solo.R;

public abstract class BaseBottomSheetDialogFragment extends BaseDialogFragment {
    protected View sheetView;

    private void adjustPeekHeight() {
        // BottomSheetBehavior.from needs a view that carries bottom sheet behavior, which is why
        // the fragment view's parent container is used.
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheetView);
        behavior.setPeekHeight(sheetView.getHeight());
    }

    @ColorInt
    protected int getTransparentColor() {
        return getResources().getColor(R.color.transparent);
    }

    protected void schedulePeekHeight() {
        // Posted so the height is read after layout rather than as 0 right now.
        sheetView.post(this::adjustPeekHeight);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() == null) return;
        if (getView().getParent() == null) return;
        // The parent of the fragment's view is the sheet container, and its default background is
        // replaced below.
        sheetView = (View) getView().getParent();
        schedulePeekHeight();
        sheetView.setBackgroundColor(getTransparentColor());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.Dialog_Tip);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Overrides the sizes taken from the arguments: the sheet is always at the bottom, full
        // width and full height.
        setWindowAttr(Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public abstract int getLayoutResId();
}
