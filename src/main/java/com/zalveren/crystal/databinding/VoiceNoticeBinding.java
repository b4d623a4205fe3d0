/*
 * Binds a layout with a LinearLayout root to VoiceNoticeBaseBinding's five views. mapBindings
 * fills a six-slot array once, and the private constructor casts five slots into the superclass
 * and then requests the first rebind. No variables or observed fields exist, so each method works
 * only on dirtyFlags under the instance lock.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class VoiceNoticeBinding extends VoiceNoticeBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids take slots 1 to 5, because the root found by tag occupies slot 0.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.voice_notic_ed, 2);
        sViewsWithIds.put(R.id.voice_notic_counter, 3);
        sViewsWithIds.put(R.id.voice_notic_cancel, 4);
        sViewsWithIds.put(R.id.voice_notic_set, 5);
    }

    @NonNull
    private final LinearLayout voiceNoticeRoot;
    /**
     * -1 sets every bit, so hasPendingBindings() is true until executeBindings() zeroes the flags.
     */
    private long dirtyFlags = -1;

    public VoiceNoticeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 = the root plus the five mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private VoiceNoticeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Traced through the superclass constructor: titleText gets slot 1, counterText slot 4,
        // cancelText slot 3, noticeEdit slot 2 and confirmButton slot 5. Slot 2 must be an
        // EditText or its cast throws.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[4],
                (TextView) bindings[3], (EditText) bindings[2], (TextView) bindings[5]);
        this.voiceNoticeRoot = (LinearLayout) bindings[0];
        // Clears the root's lookup tag, and setRootTag then links this binding to the root.
        this.voiceNoticeRoot.setTag(null);
        setRootTag(root);
        // Placed last so the requested rebind follows every assignment.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view is written; this only clears the pending flags.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        // Outside the lock, it schedules a later executeBindings pass.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no observed field can change and false is returned.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
