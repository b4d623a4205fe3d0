/*
 * Concrete binding for the profile info layout: mapBindings walks the view tree once and fills a
 * twenty-slot array, of which slot 0 is the outer root kept here and slots 1 to 19 go to the base
 * class. Nothing is bound to variables, so the dirty flag only records whether a rebind is
 * pending, and executeBindings clears it without touching any view.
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

public class LantaRenInfoBinding extends AbstractLantaRenInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each layout id gets a fixed slot from 1 to 19; the constructor reads the slots by these
     * numbers, so renumbering an entry here means changing the matching index and cast below too.
     */
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.voice_room, 1);
        viewIds.put(R.id.voice_room_info, 2);
        viewIds.put(R.id.voice_room_cover, 3);
        viewIds.put(R.id.voice_room_living, 4);
        viewIds.put(R.id.voice_room_name, 5);
        viewIds.put(R.id.voice_room_num, 6);
        viewIds.put(R.id.line1, 7);
        viewIds.put(R.id.barrier, 8);
        viewIds.put(R.id.person_center_sign_tv, 9);
        viewIds.put(R.id.person_center_sign, 10);
        viewIds.put(R.id.person_center_id_tv, 11);
        viewIds.put(R.id.person_center_id, 12);
        viewIds.put(R.id.person_center_copy, 13);
        viewIds.put(R.id.person_center_height_tv, 14);
        viewIds.put(R.id.person_center_height, 15);
        viewIds.put(R.id.person_center_weight_tv, 16);
        viewIds.put(R.id.person_center_weight, 17);
        viewIds.put(R.id.person_center_birth_tv, 18);
        viewIds.put(R.id.person_center_birth, 19);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout3;
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    public LantaRenInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, includes, viewIds));
    }

    private LantaRenInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the base constructor's parameter order, not in slot order; for
        // example slot 19 (person_center_birth) becomes textOne, slot 18 (person_center_birth_tv)
        // becomes textTwo, and slots 5 and 6, the room name and number, end up as textTwelve and
        // textThirteen. Slot 2, voice_room_info, becomes the base class's rootLayout, which is a
        // different view from rootLayout3 below.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[8]
                , (android.view.View) bindings[7]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (androidx.constraintlayout.widget.Group) bindings[1]
                , (com.welnetro.view.RoundImageView) bindings[3]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        // rootLayout3 is the view in slot 0, the top of the inflated tree; clearing its tag drops
        // the layout marker mapBindings used to find it, and setRootTag then records this binding
        // on the root so it can be looked up from the view.
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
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
