/*
 * Binding for a multi-root item layout that feeds fifteen views to FrameItemBaseBinding. Slots 0
 * to 3 (divider, image, card, text) are found by layout tags, and slots 4 to 14 are found through
 * the ids registered below. There are no variables, so the dirty-flag methods only record whether
 * the scheduled rebind has run.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class MutilpeItemBinding extends FrameItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Ids start at slot 4 because slots 0 to 3 hold the tag-located views. Adding an id needs
        // a fresh slot and a matching increase of the count passed to mapBindings.
        sViewsWithIds.put(R.id.item_mutilpe_push, 4);
        sViewsWithIds.put(R.id.item_mutilpe_player, 5);
        sViewsWithIds.put(R.id.item_mutilpe_conver, 6);
        sViewsWithIds.put(R.id.item_mutilpe_video_camera_root, 7);
        sViewsWithIds.put(R.id.item_mutilpe_video_camera, 8);
        sViewsWithIds.put(R.id.m_only_voice, 9);
        sViewsWithIds.put(R.id.item_mutilpe_video_name, 10);
        sViewsWithIds.put(R.id.m_video_host, 11);
        sViewsWithIds.put(R.id.item_mutilpe_video_consume_iv, 12);
        sViewsWithIds.put(R.id.item_mutilpe_video_consume, 13);
        sViewsWithIds.put(R.id.item_mutilpe_video_voice, 14);
    }

    private long mDirtyFlags = -1;

    public MutilpeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // Fifteen is the slot count, one more than the highest slot index, 14.
        this(bindingComponent, roots, ViewDataBinding.mapBindings(bindingComponent, roots, 15, sIncludes, sViewsWithIds));
    }

    private MutilpeItemBinding(DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // Arguments follow FrameItemBaseBinding's parameter order, not slot order. For example,
        // slot 13 is passed before slot 12, and slot 0, the divider, is the third view argument.
        super(bindingComponent, roots[0], 0, (android.widget.ImageView) bindings[1], (androidx.cardview.widget.CardView) bindings[2], (android.view.View) bindings[0],
        (android.widget.ImageView) bindings[6], (android.widget.FrameLayout) bindings[5], (android.widget.FrameLayout) bindings[4], (android.widget.ImageView) bindings[8],
        (android.widget.FrameLayout) bindings[7], (happy.view.MarqueeTextView) bindings[13], (android.widget.ImageView) bindings[12], (happy.view.MarqueeTextView) bindings[10],
        (android.widget.ImageView) bindings[14], (android.widget.TextView) bindings[3], (happy.view.HeadFrameIv) bindings[9], (android.widget.FrameLayout) bindings[11]);
        // Only slots 0 to 3 were located by tag, so only those four views have their tags cleared.
        this.imageView.setTag(null);
        this.cardView.setTag(null);
        this.divider.setTag(null);
        this.textView.setTag(null);
setRootTag(roots);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
	return true;
    }
}
