/*
 * Keeps a TabLayout and a ViewPager2 from one layout as final public fields, filled once by the
 * protected constructor; no code here links the tabs to the pager.
 */
package com.zalveren.crystal.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public abstract class EmojiPagerBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout emojiTab;

  @NonNull
  public final ViewPager2 emojiPager;

  protected EmojiPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout emojiTab, ViewPager2 emojiPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emojiTab = emojiTab;
    this.emojiPager = emojiPager;
  }
}
