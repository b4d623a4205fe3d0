/*
 * Binds a layout whose root is a LinearLayout holding a voice-play view and a record text view,
 * and it has no variables to bind. The public constructors map the view tree into an array, and
 * the private one casts its entries into the base-class fields. invalidateAll then marks the
 * binding dirty, so the next pass through executeBindings only clears the flag.
 */
package com.welnetro.solo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.welnetro.solo.R;
import com.welnetro.solo.ui.view.AudioPlayView;

public class AudioPlayItemBindingImpl extends AudioPlayItemBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings returns. Slot 0 is kept for
        // the root, so item_voice_play lands in bindings[1] and item_voice_record in bindings[2].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_voice_play, 1);
        sViewsWithIds.put(R.id.item_voice_record, 2);
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;

    /**
     * The mapper hands view_audio_play over as an array of roots; the first one is bound.
     */
    public AudioPlayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Only the first root is used, and an empty array throws before any mapping.
        this(bindingComponent, roots[0]);
    }

    public AudioPlayItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 is the root plus the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }



    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private AudioPlayItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (AudioPlayView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
