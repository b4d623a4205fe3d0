package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.ui.voice.view.MutVideoMode;

/**
 * Binding for the video-mode picker. It holds the root, the mode view and the OK button, and binds
 * no variables.
 */
public class MuVideoModeBinding extends MuVideoModeBaseBinding {

    @Nullable
    private static final i sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slot 1 must be a MutVideoMode and slot 2 a Button, or the casts in the private
        // constructor fail.
        sViewsWithIds.put(R.id.mu_video_mode, 1);
        sViewsWithIds.put(R.id.mu_video_ok, 2);
    }

    @NonNull
    private final LinearLayout muVideoRoot;

    /**
     * Starts as -1, so J() is true until r() clears it.
     */
    private long dirtyFlags = -1;

    public MuVideoModeBinding(@Nullable androidx.databinding.d_2 bindingComponent, @NonNull View root) {
        // The count 3 is the root at slot 0 plus the two ids registered above.
        this(bindingComponent, root, ViewDataBinding.O(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private MuVideoModeBinding(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (MutVideoMode) bindings[1],
                (Button) bindings[2]);
        this.muVideoRoot = (LinearLayout) bindings[0];
        this.muVideoRoot.setTag(null);
        X(root);
        L();
    }

    @Override
    protected void r() {
        // dirtyFlags is a long, so every access holds this lock to avoid torn reads and writes.
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean J() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void L() {
        synchronized (this) {
            // Only the first bit is left set before U() runs.
            dirtyFlags = 0x1L;
        }
        U();
    }

    @Override
    protected boolean Q(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean Z(int variableId, @Nullable Object variable) {
        return true;
    }
}
