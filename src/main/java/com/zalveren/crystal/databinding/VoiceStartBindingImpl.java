/*
 * Turns an inflated start-a-voice-room fragment into a VoiceStartBinding by finding its eight
 * views by id and casting each to the type the base class expects. mapBindings fills a nine-slot
 * array: the FrameLayout root in slot 0 and the views in slots 1 to 8, in the order of the base
 * constructor's parameters. No data is bound. The binding's only state is a dirty flag, which
 * invalidateAll raises while scheduling a rebind and executeBindings lowers.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalveren.crystal.R;

/**
 * Binds fragment_voice_start.
 */
public class VoiceStartBindingImpl extends VoiceStartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The numbers are array slots, not positions in the layout. For example, video_mode at 7
     * reaches the MutVideoMode parameter, so a wrong number causes a ClassCastException during
     * construction.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.fragment_voice_start_cover_image, 1);
        sViewsWithIds.put(R.id.fragment_voice_start_edit_bg_text, 2);
        sViewsWithIds.put(R.id.fragment_voice_start_edit_cover_image, 3);
        sViewsWithIds.put(R.id.fragment_voice_start_edit_title_text, 4);
        sViewsWithIds.put(R.id.fragment_voice_start_seat_list, 5);
        sViewsWithIds.put(R.id.fragment_voice_start_start_button, 6);
        sViewsWithIds.put(R.id.fragment_voice_start_video_mode, 7);
        sViewsWithIds.put(R.id.fragment_voice_start_voice_start_bg, 8);
    }
    @NonNull
    private final android.widget.FrameLayout mRoot;

    private long mDirtyFlags = -1L;

    public VoiceStartBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VoiceStartBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.EditText) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (happy.ui.voice.view.MutVideoMode) bindings[7]
                , (android.widget.ImageView) bindings[8]
        );
        this.mRoot = (android.widget.FrameLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks the new binding dirty and schedules its first rebind; hasPendingBindings stays
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
