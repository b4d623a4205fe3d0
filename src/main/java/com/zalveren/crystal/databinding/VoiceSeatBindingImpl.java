/*
 * Binds the seat layout, whose root is a ConstraintLayout, to VoiceSeatBinding. mapBindings
 * returns a fourteen-slot array with the root in slot 0 and thirteen child views placed by id in
 * slots 1 to 13. The private constructor reorders those slots into the superclass's parameter
 * order, keeps the root in mRoot, clears its tag and schedules a first rebind. No variables or
 * observable fields are bound, so setVariable keeps nothing and onFieldChange never asks for a
 * rebind. executeBindings only clears the dirty flag read by hasPendingBindings.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

import happy.view.HeadFrameIv;
import happy.view.MarqueeTextView;

public class VoiceSeatBindingImpl extends VoiceSeatBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;    //是否是嵌入式布局
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();   //父布局下 子view 和 其id 的关系
    static {
        sViewsWithIds.put(R.id.seat_speaking, 1);
        sViewsWithIds.put(R.id.seat_header_center, 2);
        sViewsWithIds.put(R.id.seat_center, 3);
        sViewsWithIds.put(R.id.seat_empty, 4);
        sViewsWithIds.put(R.id.seat_lock, 5);
        sViewsWithIds.put(R.id.seat_header, 6);
        sViewsWithIds.put(R.id.seat_audio, 7);
        sViewsWithIds.put(R.id.seat_name_index, 8);
        sViewsWithIds.put(R.id.seat_consume_root, 9);
        sViewsWithIds.put(R.id.seat_consume_iv, 10);
        sViewsWithIds.put(R.id.seat_consume_tv, 11);
        sViewsWithIds.put(R.id.seat_emoji, 12);
        sViewsWithIds.put(R.id.voice_seat_manager, 13);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;

    private long mDirtyFlags = -1L;

    public VoiceSeatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root's slot plus the thirteen id slots, 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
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
    public void invalidateAll() {
        // The lock guards mDirtyFlags against a concurrent executeBindings. requestRebind runs
        // after the lock is released.
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(
            int variableId,
            @Nullable Object variable) {
        // Returns true for every variable id without storing it.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing to 0 is the only effect of a rebind here, since no expressions write to the
            // views.
            mDirtyFlags = 0L;
        }
    }

    private VoiceSeatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view class in the layout, or construction throws
        // ClassCastException. For example, slot 7, seat_audio, is cast to ImageView and passed
        // first as seatAudio, and slot 2 stays a plain View for seatHeaderCenter.
        super(bindingComponent, root,
                0,
                (ImageView) bindings[7],
                (FrameLayout) bindings[3],
                (ImageView) bindings[10],
                (LinearLayout) bindings[9],
                (MarqueeTextView) bindings[11],
                (ImageView) bindings[12],
                (ImageView) bindings[4],
                (HeadFrameIv) bindings[6],
                (View) bindings[2],
                (ImageView) bindings[5],
                (MarqueeTextView) bindings[8],
                (ImageView) bindings[1],
                (ImageView) bindings[13]
        );


        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The root's tag is cleared after mapping, before setRootTag ties the root to this binding
        // and invalidateAll schedules the first rebind.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
