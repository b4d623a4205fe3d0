/*
 * Resolves this module's one binding layout for DataBindingUtil: getDataBinder turns the framework
 * layout id into a local index, checks the root tag and builds ActivityTitleBarBindingImpl, while
 * getLayoutId maps a tag back to the layout id. collectDependencies adds the base-adapters mapper,
 * so a merged mapper reaches that one too.
 */
package com.welnetro.baselibs;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnetro.baselibs.databinding.ActivityTitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper of the baselibs module: its one data-binding layout, activity_title_bar.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an unknown key.
   */
  private static final int LAYOUT_ACTIVITYTITLEBAR = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_title_bar, LAYOUT_ACTIVITYTITLEBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layouts of other modules map to 0 and fall through to null, so a merged mapper can go on to
    // ask the next mapper.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if (localizedLayoutId == LAYOUT_ACTIVITYTITLEBAR) {
        // Only this exact root tag is accepted; any other tag throws instead of returning null.
        if ("layout/activity_title_bar_0".equals(tag)) {
          return new ActivityTitleBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_title_bar is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class: the tag map is built only when getLayoutId first touches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/activity_title_bar_0", com.welnetro.baselibs.R.layout.activity_title_bar);
    }
  }
}
