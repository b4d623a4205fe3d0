/*
 * Concrete binding for a video grid: a background image, an anchor item view and five more item
 * views sit under a constraint-layout root. mapBindings fills eight slots by id, slot 0 being the
 * root kept here; the other seven go to the base class. No variables are bound, so executeBindings
 * only marks the binding clean.
 */
package com.zalveren.crystal.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.R;

public class VoiceVideoBinding extends MVideoGridBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The background takes slot 1, the anchor view slot 2, and the numbered videos slots 3 to 7,
     * one after another.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.voiceBg, 1);
        viewIds.put(R.id.m_video_anchor, 2);
        viewIds.put(R.id.m_video_1, 3);
        viewIds.put(R.id.m_video_2, 4);
        viewIds.put(R.id.m_video_3, 5);
        viewIds.put(R.id.m_video_4, 6);
        viewIds.put(R.id.m_video_5, 7);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public VoiceVideoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewIds));
    }

    private VoiceVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor wants the five numbered item views first, then the anchor, then the
        // background, so slots go in as 3, 4, 5, 6, 7, 2, 1; each cast is checked against the view
        // actually in its slot, so passing the slots in plain order would fail at run time with a
        // ClassCastException on the background ImageView.
        super(bindingComponent, root, 0
                , (happy.ui.voice.view.MVideoItemView) bindings[3]
                , (happy.ui.voice.view.MVideoItemView) bindings[4]
                , (happy.ui.voice.view.MVideoItemView) bindings[5]
                , (happy.ui.voice.view.MVideoItemView) bindings[6]
                , (happy.ui.voice.view.MVideoItemView) bindings[7]
                , (happy.ui.voice.view.MVideoItemView) bindings[2]
                , (android.widget.ImageView) bindings[1]
        );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
