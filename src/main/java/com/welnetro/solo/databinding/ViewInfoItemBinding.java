/*
 * Binds a card whose frame includes four sub-layouts, for text, picture, voice and video, and
 * shows the ones matching a MaterialItem. Setting the item marks bit 0x10 and schedules a rebind.
 * executeBindings then reads the item's four type flags, checks the matching radio buttons and
 * makes each include visible or gone. The four included bindings are registered as contained
 * bindings and observed as local fields 0 to 3. Invalidation, pending checks, the lifecycle owner
 * and bind passes are all passed down to them.
 */
package com.welnetro.solo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.BR;
import com.welnetro.solo.R;

public class ViewInfoItemBinding extends ItemInfoBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    /**
     * Include layouts go into slots 6 to 9 in the order text, picture, voice, video. The three
     * arrays must stay aligned index by index.
     */
    private static final int[] INCLUDES = {6, 7, 8, 9};
    private static final int[] RES_ARRAY = {R.layout.view_info_txt, R.layout.view_info_pic, R.layout.view_info_voice, R.layout.view_info_video};
    private static final String[] INCLUDE_LAYOUT = {"view_info_txt", "view_info_pic", "view_info_voice", "view_info_video"};
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The four layouts are included inside the view in slot 5, the root frame. Slot 0 is the
        // card and slots 10 to 12 are the views with ids, making 13 slots in all.
        sIncludes.setIncludes(5, INCLUDE_LAYOUT,INCLUDES,RES_ARRAY);
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.info_item_type_root, 10);
        sViewsWithIds.put(R.id.info_item_type, 11);
        sViewsWithIds.put(R.id.item_greet_save, 12);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView cardView;
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public ViewInfoItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ViewInfoItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed here is the number of local fields observed, matching the four include
        // cases in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.RadioGroup) bindings[11]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (com.welnetro.solo.databinding.GreetBinding) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (com.welnetro.solo.databinding.AbstractGreetEditBinding) bindings[6]
            , (com.welnetro.solo.databinding.AbstractGreetVideoBinding) bindings[9]
            , (com.welnetro.solo.databinding.AudioPlayItemBinding) bindings[8]
            );
        this.infoItemTypePic.setTag(null);
        this.infoItemTypeTxt.setTag(null);
        this.infoItemTypeVideo.setTag(null);
        this.infoItemTypeVoice.setTag(null);
        // Registering each include as a contained binding links it to this one, so rebinds it
        // requests are run through this binding.
        setContainedBinding(this.itemGreetPic);
        setContainedBinding(this.itemGreetTxt);
        setContainedBinding(this.itemGreetVideo);
        setContainedBinding(this.itemGreetVoice);
        this.cardView = (androidx.cardview.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.rootFrame = (android.widget.FrameLayout) bindings[5];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Pending if this binding has any dirty bit, or if any include has work left. The includes are
     * checked in the order text, picture, voice, video.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (itemGreetTxt.hasPendingBindings()) {
            return true;
        }
        if (itemGreetPic.hasPendingBindings()) {
            return true;
        }
        if (itemGreetVoice.hasPendingBindings()) {
            return true;
        }
        if (itemGreetVideo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bits 0x1, 0x2, 0x4 and 0x8 mean the text, picture, video and voice include changed. 0x10
     * means the item was set and 0x40 means a full invalidate. Higher bits appear only in the
     * local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 alone triggers a full recompute, since executeBindings tests the mask 0x50.
                // The includes are invalidated too, so their own views are redone.
                mDirtyFlags = 0x40L;
        }
        itemGreetTxt.invalidateAll();
        itemGreetPic.invalidateAll();
        itemGreetVoice.invalidateAll();
        itemGreetVideo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.item sets the item, and BR.isShow goes to setChecked. Any other id returns false.
        if (BR.item == variableId) {
            // A value of the wrong type fails with a ClassCastException in the cast.
            setMaterialItem((com.welnetro.solo.bean.MaterialItem) variable);
        }
        else if (BR.isShow == variableId) {
            setChecked((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMaterialItem(@Nullable com.welnetro.solo.bean.MaterialItem MaterialItem) {
        // Stores the item, marks 0x10, tells observers of BR.item and schedules a bind. A null
        // item is allowed and hides all four includes on the next pass.
        this.materialItem = MaterialItem;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        this.notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    public void setChecked(@Nullable Boolean Checked) {
        // Only stores the value. No dirty bit is set, no rebind is requested, and executeBindings
        // here does not read selected.
        this.selected = Checked;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Each include gets the same owner, so any LiveData it observes follows the same
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        itemGreetTxt.setLifecycleOwner(lifecycleOwner);
        itemGreetPic.setLifecycleOwner(lifecycleOwner);
        itemGreetVoice.setLifecycleOwner(lifecycleOwner);
        itemGreetVideo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 3 are the text, picture, video and voice includes. Any other id
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeTxt((com.welnetro.solo.databinding.AbstractGreetEditBinding) object, fieldId);
            case 1 :
                return onChangeIncludePic((com.welnetro.solo.databinding.GreetBinding) object, fieldId);
            case 2 :
                return onChangeIncludeVideo((com.welnetro.solo.databinding.AbstractGreetVideoBinding) object, fieldId);
            case 3 :
                return onChangeIncludeVoice((com.welnetro.solo.databinding.AudioPlayItemBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeTxt(com.welnetro.solo.databinding.AbstractGreetEditBinding IncludeTxt, int fieldId) {
        // Only a whole-object change (BR._all) is tracked. Other property ids return false.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludePic(com.welnetro.solo.databinding.GreetBinding IncludePic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Sets 0x2, which lies outside the mask 0x50, so the next pass only runs the
                // includes' own bindings.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeVideo(com.welnetro.solo.databinding.AbstractGreetVideoBinding IncludeVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludeVoice(com.welnetro.solo.databinding.AudioPlayItemBinding IncludeVoice, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. Changes arriving during the pass set fresh
        // bits for a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean ItemIsVideo = false;
        com.welnetro.solo.bean.MaterialItem item = materialItem;
        boolean ItemIsPic = false;
        boolean ItemIsVoice = false;
        boolean ItemIsTxt = false;
        int itemIsTxtVISIBLEItemIsTxt0 = 0;
        int itemIsVoiceVISIBLEItemIsVoice1 = 0;
        int itemIsPicVISIBLEItemIsPic2 = 0;
        int itemIsVideoVISIBLEItemIsVideo3 = 0;

        // Runs only when the item was set (0x10) or everything was invalidated (0x40). Changes
        // from includes alone skip straight to the executeBindingsOn calls.
        if ((dirtyFlags & 0x50L) != 0) {



                // With a null item all four flags stay false, so every radio button is unchecked
                // and every include is gone.
                if (item != null) {
                    // read item.video
                    ItemIsVideo = item.isVideo();
                    // read item.voiceType
                    ItemIsVoice = item.isVoiceType();
                    // read item.txt
                    ItemIsTxt = item.isTxt();
                    // read item.pic
                    ItemIsPic = item.isPic();
                }
            if((dirtyFlags & 0x50L) != 0) {
                if(ItemIsVideo) {
                        // These bits are written to the local dirtyFlags only and are not stored
                        // back into mDirtyFlags.
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(ItemIsVoice) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(ItemIsTxt) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x50L) != 0) {
                if(ItemIsPic) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }


                // read item.txt ? View.VISIBLE : View.GONE
                itemIsTxtVISIBLEItemIsTxt0 = ItemIsTxt ? View.VISIBLE : View.GONE;
                // read item.voiceType ? View.VISIBLE : View.GONE
                itemIsVoiceVISIBLEItemIsVoice1 = ItemIsVoice ? View.VISIBLE : View.GONE;
                // read item.pic ? View.VISIBLE : View.GONE
                itemIsPicVISIBLEItemIsPic2 = ItemIsPic ? View.VISIBLE : View.GONE;
                // read item.video ? View.VISIBLE : View.GONE
                itemIsVideoVISIBLEItemIsVideo3 = ItemIsVideo ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x50L) != 0) {

            // Example: an item whose isPic is true and the rest false checks only the picture
            // radio button. The picture include becomes VISIBLE and the other three GONE. If
            // several flags are true, each of those includes is shown.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.infoItemTypePic, ItemIsPic);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.infoItemTypeTxt, ItemIsTxt);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.infoItemTypeVideo, ItemIsVideo);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.infoItemTypeVoice, ItemIsVoice);
            this.itemGreetPic.getRoot().setVisibility(itemIsPicVISIBLEItemIsPic2);
            this.itemGreetTxt.getRoot().setVisibility(itemIsTxtVISIBLEItemIsTxt0);
            this.itemGreetVideo.getRoot().setVisibility(itemIsVideoVISIBLEItemIsVideo3);
            this.itemGreetVoice.getRoot().setVisibility(itemIsVoiceVISIBLEItemIsVoice1);
        }
        // Runs every include's pending bindings on each pass, whether or not the 0x50 block ran,
        // so changes from includes alone are applied here.
        ViewDataBinding.executeBindingsOn(itemGreetTxt);
        ViewDataBinding.executeBindingsOn(itemGreetPic);
        ViewDataBinding.executeBindingsOn(itemGreetVoice);
        ViewDataBinding.executeBindingsOn(itemGreetVideo);
    }
}
