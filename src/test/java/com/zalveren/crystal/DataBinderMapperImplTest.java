/*
 * Inflates three layouts and checks that data binding maps each to its generated binding class and
 * that each field is the right view. The first test inflates through DataBindingUtil, the second
 * inflates plainly and binds afterwards, and the third inflates a merge layout into a parent.
 */
package com.zalveren.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.databinding.DialogBindingBase;
import com.zalveren.crystal.databinding.RegionItemBinding;
import com.zalveren.crystal.databinding.VideoThreeBaseBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bindings are found through DataBindingUtil and the app's mapper, from the tag the layout's
 * root carries, and each field is the view of its layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {
    /**
     * Built again before each test from the Robolectric application context.
     */
    private LayoutInflater inflater;

    @Before
    public void setUp() {
        inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    @Test
    public void inflatesTheDialogBindingWithItsViews() {
        // Null parent and attachToParent false: the binding's root is returned on its own.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.df_down_mic, null, false);
        assertTrue(binding instanceof DialogBindingBase);
        DialogBindingBase dialog = (DialogBindingBase) binding;
        assertEquals(R.id.df_down_mic_ok_text, dialog.okText.getId());
        assertEquals(R.id.df_down_mic_cancel_text, dialog.cancelText.getId());
        // getBinding on the root gives back the same object, so the binding is recorded on its
        // root view.
        assertSame(dialog, DataBindingUtil.getBinding(dialog.getRoot()));
    }

    @Test
    public void bindsTheRegionItemThroughItsConcreteClass() {
        View item = inflater.inflate(R.layout.item_region_contry, null, false);
        // bind works on a view inflated without data binding; a non-null result means the root's
        // tag was recognised.
        RegionItemBinding binding = DataBindingUtil.bind(item);
        assertNotNull(binding);
        assertEquals(R.id.item_region_icon, binding.icon.getId());
        assertEquals(R.id.item_region_name, binding.name.getId());
    }

    @Test
    public void bindsAllRootsOfAMergeLayout() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A merge layout has no single root: with attachToParent true its three views go straight
        // into parent in layout order, and each field must be the very child at that position.
        VideoThreeBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.include_mutilpe_video_setseat, parent, true);
        assertEquals(3, parent.getChildCount());
        assertSame(parent.getChildAt(0), binding.fourLabel);
        assertSame(parent.getChildAt(1), binding.nineLabel);
        assertSame(parent.getChildAt(2), binding.sixLabel);
    }
}
