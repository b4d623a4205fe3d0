/*
 * Picks and builds the binding class for an inflated layout view, and converts between layout
 * tags, layout resource ids and property ids. A layout resource id is first narrowed to a local
 * index from 1 to 43 through layoutIds; the root view's tag string then has to match that layout
 * before the switch constructs its binding, and a mismatch throws instead of binding the wrong
 * class. getLayoutId runs the other way, turning a tag string back into a resource id, while
 * convertBrIdToString turns the ids declared in BR back into names. Both reverse tables sit in
 * nested holder classes, so each is built only when first read. collectDependencies adds the
 * mappers of three other modules alongside this one.
 */
package com.welnetro.solo;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welnetro.solo.databinding.ActivityUserInfoBindingImpl;
import com.welnetro.solo.databinding.AudioPlayItemBindingImpl;
import com.welnetro.solo.databinding.AuthenTipBindingImpl;
import com.welnetro.solo.databinding.CallEndBindingImpl;
import com.welnetro.solo.databinding.CallUpBindingImpl;
import com.welnetro.solo.databinding.CallUpBindingImpl2;
import com.welnetro.solo.databinding.CallingLayerFragmentBindingImpl;
import com.welnetro.solo.databinding.CallingMsgItemBindingImpl;
import com.welnetro.solo.databinding.CommonDialogBindingImpl;
import com.welnetro.solo.databinding.ContainerBinding;
import com.welnetro.solo.databinding.DfPublicEditBinding;
import com.welnetro.solo.databinding.DfRecordAudioBinding2;
import com.welnetro.solo.databinding.DialogConfirmBindingImpl;
import com.welnetro.solo.databinding.EvaluateBindingImpl;
import com.welnetro.solo.databinding.FragmentImContentBinding;
import com.welnetro.solo.databinding.FreeDfBinding;
import com.welnetro.solo.databinding.GreetVideoBindingImpl;
import com.welnetro.solo.databinding.ImChatItemBindingImpl;
import com.welnetro.solo.databinding.ImChatItemBindingImpl2;
import com.welnetro.solo.databinding.ItemBlackUserBinding;
import com.welnetro.solo.databinding.ItemImUserListBindingImpl;
import com.welnetro.solo.databinding.ItemImUserPhotoBindingImpl;
import com.welnetro.solo.databinding.ItemListBindingImpl;
import com.welnetro.solo.databinding.LoadingProgressBindingImpl;
import com.welnetro.solo.databinding.LocationBindingImpl;
import com.welnetro.solo.databinding.LocationItemBindingImpl;
import com.welnetro.solo.databinding.MainImageBindingImpl;
import com.welnetro.solo.databinding.ModeChooseBindingImpl;
import com.welnetro.solo.databinding.MsgTipBindingImpl;
import com.welnetro.solo.databinding.ProgressIndicatorBindingImpl;
import com.welnetro.solo.databinding.RecyclerBinding;
import com.welnetro.solo.databinding.SoloListBindingImpl;
import com.welnetro.solo.databinding.StatusBindingImpl;
import com.welnetro.solo.databinding.TipAuthenBindingImpl;
import com.welnetro.solo.databinding.TipQuickAnimBindingImpl;
import com.welnetro.solo.databinding.ViewInfoItemBinding;
import com.welnetro.solo.databinding.ViewInfoPicBinding;
import com.welnetro.solo.databinding.ViewInfoVoiceBinding;
import com.welnetro.solo.databinding.WaitOrderFragmentBindingImpl;
import com.welnetro.solo.databinding.ZegoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The same 43 layouts appear in three places: layoutIds, the getDataBinder switch, and
 * InnerLayoutIdLookup. Adding or renaming a layout means changing all three, or one direction of
 * the lookup will miss it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  // Maps layout resource ids to the local indices switched on in getDataBinder.
  private static final SparseIntArray layoutIds = new SparseIntArray(43);

  static {
    // The local indices run from 1 to 43 with no gaps and must stay above zero, because
    // SparseIntArray.get returns 0 for an absent key and getDataBinder reads 0 as a layout this
    // mapper does not handle.
    layoutIds.put(R.layout.activity_black_list, 1);
    layoutIds.put(R.layout.activity_call, 2);
    layoutIds.put(R.layout.activity_im_content, 3);
    layoutIds.put(R.layout.activity_location_area, 4);
    layoutIds.put(R.layout.activity_solo_information, 5);
    layoutIds.put(R.layout.df_common, 6);
    layoutIds.put(R.layout.df_evalute_anchor, 7);
    layoutIds.put(R.layout.df_get_free_card, 8);
    layoutIds.put(R.layout.df_im_content, 9);
    layoutIds.put(R.layout.df_msg_tip, 10);
    layoutIds.put(R.layout.df_pay_chat, 11);
    layoutIds.put(R.layout.df_public_edit, 12);
    layoutIds.put(R.layout.df_record_audio, 13);
    layoutIds.put(R.layout.df_solo_mode, 14);
    layoutIds.put(R.layout.df_tip_authen, 15);
    layoutIds.put(R.layout.df_tip_open_order, 16);
    layoutIds.put(R.layout.df_tip_quick_match, 17);
    layoutIds.put(R.layout.fragment_call_end, 18);
    layoutIds.put(R.layout.fragment_call_up_layer, 19);
    layoutIds.put(R.layout.fragment_calling, 20);
    layoutIds.put(R.layout.fragment_im_content, 21);
    layoutIds.put(R.layout.fragment_im_list, 22);
    layoutIds.put(R.layout.fragment_solo_list, 23);
    layoutIds.put(R.layout.fragment_wait_order, 24);
    layoutIds.put(R.layout.fragment_zego, 25);
    layoutIds.put(R.layout.item_black_user, 26);
    layoutIds.put(R.layout.item_calling_msg, 27);
    layoutIds.put(R.layout.item_chat_me, 28);
    layoutIds.put(R.layout.item_chat_other, 29);
    layoutIds.put(R.layout.item_im_audio_play, 30);
    layoutIds.put(R.layout.item_im_audio_play_other, 31);
    layoutIds.put(R.layout.item_im_user_list, 32);
    layoutIds.put(R.layout.item_im_user_photo, 33);
    layoutIds.put(R.layout.item_info, 34);
    layoutIds.put(R.layout.item_location, 35);
    layoutIds.put(R.layout.item_solo_list, 36);
    layoutIds.put(R.layout.pop_call_up, 37);
    layoutIds.put(R.layout.view_audio_play, 38);
    layoutIds.put(R.layout.view_info_pic, 39);
    layoutIds.put(R.layout.view_info_txt, 40);
    layoutIds.put(R.layout.view_info_video, 41);
    layoutIds.put(R.layout.view_info_voice, 42);
    // Index 43 is also the highest case in both getDataBinder overloads, so a new entry needs the
    // next free index and a matching case.
    layoutIds.put(R.layout.view_status, 43);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper instances are created on every call; nothing is cached, and the
    // list holds the three mappers in the order they are added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.welnetro.baselibs.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one inflated root view. An unknown layout id returns null rather than
   * failing. A known id with a null tag throws RuntimeException, and a known id whose tag differs
   * from the expected string throws IllegalArgumentException naming the layout and the tag
   * received.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example R.layout.df_common gives 6 here, and any id that was never put in the static
    // block gives 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only known layouts go on to the tag check; every other id skips straight to the final return
    // null.
    if(localizedLayoutId > 0) {
      // The tag is expected to be a string of the form layout/<name>_0 that was set on the root
      // view, and it is the only thing that confirms the view really came from this layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every index from 1 to 43 has a case, so in this overload a known layout never falls
      // through the switch: each case either returns a binding or throws.
      switch(localizedLayoutId) {
        case  1: {
          // The literal sits on the left of equals, so a tag of another type does not throw
          // ClassCastException; it simply fails the match and reaches the IllegalArgumentException
          // below.
          if ("layout/activity_black_list_0".equals(tag)) {
            return new com.welnetro.solo.databinding.BlackListBindingImpl(bindingComponent, view);
          }
          // The message includes the tag that was received, which shows which layout the view
          // really came from when it was passed with the wrong layout id.
          throw new IllegalArgumentException("The tag for activity_black_list is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_call_0".equals(tag)) {
            return new com.welnetro.solo.databinding.CallContainerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_call is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_im_content_0".equals(tag)) {
            return new MainImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_im_content is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_location_area_0".equals(tag)) {
            return new LocationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_area is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_solo_information_0".equals(tag)) {
            return new ActivityUserInfoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_solo_information is invalid. Received: " + tag);
        }
        case  6: {
          // Trace: layoutId R.layout.df_common gives index 6, the tag "layout/df_common_0"
          // matches, and a CommonDialogBindingImpl is returned; a view tagged
          // "layout/df_msg_tip_0" passed with the same id would throw here instead.
          if ("layout/df_common_0".equals(tag)) {
            return new CommonDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_common is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/df_evalute_anchor_0".equals(tag)) {
            return new EvaluateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_evalute_anchor is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/df_get_free_card_0".equals(tag)) {
            return new FreeDfBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_get_free_card is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/df_im_content_0".equals(tag)) {
            return new ContainerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_im_content is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/df_msg_tip_0".equals(tag)) {
            return new MsgTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_msg_tip is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/df_pay_chat_0".equals(tag)) {
            return new DialogConfirmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_pay_chat is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/df_public_edit_0".equals(tag)) {
            return new DfPublicEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_public_edit is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/df_record_audio_0".equals(tag)) {
            return new DfRecordAudioBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_record_audio is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/df_solo_mode_0".equals(tag)) {
            return new ModeChooseBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_solo_mode is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/df_tip_authen_0".equals(tag)) {
            return new AuthenTipBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_tip_authen is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/df_tip_open_order_0".equals(tag)) {
            return new TipAuthenBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_tip_open_order is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/df_tip_quick_match_0".equals(tag)) {
            return new TipQuickAnimBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for df_tip_quick_match is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_call_end_0".equals(tag)) {
            return new CallEndBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_end is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_call_up_layer_0".equals(tag)) {
            return new CallUpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_up_layer is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_calling_0".equals(tag)) {
            return new CallingLayerFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calling is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_im_content_0".equals(tag)) {
            return new FragmentImContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_content is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/fragment_im_list_0".equals(tag)) {
            return new RecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_im_list is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/fragment_solo_list_0".equals(tag)) {
            return new SoloListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_solo_list is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/fragment_wait_order_0".equals(tag)) {
            return new WaitOrderFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_wait_order is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/fragment_zego_0".equals(tag)) {
            return new ZegoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zego is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/item_black_user_0".equals(tag)) {
            return new com.welnetro.solo.databinding.ItemBlackUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_black_user is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/item_calling_msg_0".equals(tag)) {
            return new CallingMsgItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_calling_msg is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/item_chat_me_0".equals(tag)) {
            return new ImChatItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_me is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/item_chat_other_0".equals(tag)) {
            return new ImChatItemBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_chat_other is invalid. Received: " + tag);
        }
        // Indices 30, 31, 38 and 43 are the layouts whose bindings are built from a View array, so
        // this overload wraps the single root in a one-element array; these same four are the only
        // cases in the View[] overload below.
        case  30: {
          if ("layout/item_im_audio_play_0".equals(tag)) {
            return new ProgressIndicatorBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_im_audio_play is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/item_im_audio_play_other_0".equals(tag)) {
            return new LoadingProgressBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for item_im_audio_play_other is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/item_im_user_list_0".equals(tag)) {
            return new ItemImUserListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_im_user_list is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/item_im_user_photo_0".equals(tag)) {
            return new ItemImUserPhotoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_im_user_photo is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/item_info_0".equals(tag)) {
            return new ViewInfoItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_info is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/item_location_0".equals(tag)) {
            return new LocationItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_location is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/item_solo_list_0".equals(tag)) {
            return new ItemListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_solo_list is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/pop_call_up_0".equals(tag)) {
            return new CallUpBindingImpl2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pop_call_up is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/view_audio_play_0".equals(tag)) {
            return new AudioPlayItemBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_audio_play is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/view_info_pic_0".equals(tag)) {
            return new ViewInfoPicBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_info_pic is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/view_info_txt_0".equals(tag)) {
            return new com.welnetro.solo.databinding.AbstractAuthenTipBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_info_txt is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/view_info_video_0".equals(tag)) {
            return new GreetVideoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_info_video is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/view_info_voice_0".equals(tag)) {
            return new ViewInfoVoiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_info_voice is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/view_status_0".equals(tag)) {
            return new StatusBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_status is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutIds has no entry for the given layout id.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its layout resource id; for example "layout/view_status_0"
   * gives R.layout.view_status. 0 means not found, both for a null tag and for any string that is
   * not in the table.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The first call loads InnerLayoutIdLookup and runs its static block once; later calls reuse
    // the same map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check has to come before unboxing, or a missing key would throw
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload for bindings built from several root views. A null or empty array returns null before
   * any lookup, and the tag is read from the first view only.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked; the remaining views go to the constructor as they are, without
      // checking their tags.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the four array-based bindings have cases here. A known layout with any other index,
      // such as 6 for df_common, matches no case and returns null instead of throwing.
      switch(localizedLayoutId) {
        case  30: {
          if ("layout/item_im_audio_play_0".equals(tag)) {
            return new ProgressIndicatorBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for item_im_audio_play is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/item_im_audio_play_other_0".equals(tag)) {
            return new LoadingProgressBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for item_im_audio_play_other is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/view_audio_play_0".equals(tag)) {
            return new AudioPlayItemBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_audio_play is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/view_status_0".equals(tag)) {
            return new StatusBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_status is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layout ids and for known layouts that have no case in the switch above.
    return null;
  }

  /**
   * Returns the property name for a BR id; for example 2 gives "isShow". Any id outside 0 to 3
   * gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holder class, so under Java's class initialization rules the name table is built the first
   * time convertBrIdToString reads it, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Keys and names must match the constants in BR, where _all is 0, click 1, isShow 2 and item
      // 3; a new bindable property needs an entry in both places.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "isShow");
      sKeys.put(3, "item");
    }
  }

  /**
   * Holder for the tag-to-resource-id map read only by getLayoutId; it is initialized lazily in
   * the same way as InnerBrLookup.
   */
  private static class InnerLayoutIdLookup {
    /**
     * One entry per layout in layoutIds, so the initial capacity matches the entry count.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(43);

    static {
      // Each tag here is the same string the matching getDataBinder case expects, so the id that
      // getLayoutId returns for a view's tag leads getDataBinder to a case that accepts that view;
      // renaming the tag on only one side breaks this round trip.
      sKeys.put("layout/activity_black_list_0", com.welnetro.solo.R.layout.activity_black_list);
      sKeys.put("layout/activity_call_0", com.welnetro.solo.R.layout.activity_call);
      sKeys.put("layout/activity_im_content_0", com.welnetro.solo.R.layout.activity_im_content);
      sKeys.put("layout/activity_location_area_0", com.welnetro.solo.R.layout.activity_location_area);
      sKeys.put("layout/activity_solo_information_0", com.welnetro.solo.R.layout.activity_solo_information);
      sKeys.put("layout/df_common_0", com.welnetro.solo.R.layout.df_common);
      sKeys.put("layout/df_evalute_anchor_0", com.welnetro.solo.R.layout.df_evalute_anchor);
      sKeys.put("layout/df_get_free_card_0", com.welnetro.solo.R.layout.df_get_free_card);
      sKeys.put("layout/df_im_content_0", com.welnetro.solo.R.layout.df_im_content);
      sKeys.put("layout/df_msg_tip_0", com.welnetro.solo.R.layout.df_msg_tip);
      sKeys.put("layout/df_pay_chat_0", com.welnetro.solo.R.layout.df_pay_chat);
      sKeys.put("layout/df_public_edit_0", com.welnetro.solo.R.layout.df_public_edit);
      sKeys.put("layout/df_record_audio_0", com.welnetro.solo.R.layout.df_record_audio);
      sKeys.put("layout/df_solo_mode_0", com.welnetro.solo.R.layout.df_solo_mode);
      sKeys.put("layout/df_tip_authen_0", com.welnetro.solo.R.layout.df_tip_authen);
      sKeys.put("layout/df_tip_open_order_0", com.welnetro.solo.R.layout.df_tip_open_order);
      sKeys.put("layout/df_tip_quick_match_0", com.welnetro.solo.R.layout.df_tip_quick_match);
      sKeys.put("layout/fragment_call_end_0", com.welnetro.solo.R.layout.fragment_call_end);
      sKeys.put("layout/fragment_call_up_layer_0", com.welnetro.solo.R.layout.fragment_call_up_layer);
      sKeys.put("layout/fragment_calling_0", com.welnetro.solo.R.layout.fragment_calling);
      sKeys.put("layout/fragment_im_content_0", com.welnetro.solo.R.layout.fragment_im_content);
      sKeys.put("layout/fragment_im_list_0", com.welnetro.solo.R.layout.fragment_im_list);
      sKeys.put("layout/fragment_solo_list_0", com.welnetro.solo.R.layout.fragment_solo_list);
      sKeys.put("layout/fragment_wait_order_0", com.welnetro.solo.R.layout.fragment_wait_order);
      sKeys.put("layout/fragment_zego_0", com.welnetro.solo.R.layout.fragment_zego);
      sKeys.put("layout/item_black_user_0", com.welnetro.solo.R.layout.item_black_user);
      sKeys.put("layout/item_calling_msg_0", com.welnetro.solo.R.layout.item_calling_msg);
      sKeys.put("layout/item_chat_me_0", com.welnetro.solo.R.layout.item_chat_me);
      sKeys.put("layout/item_chat_other_0", com.welnetro.solo.R.layout.item_chat_other);
      sKeys.put("layout/item_im_audio_play_0", com.welnetro.solo.R.layout.item_im_audio_play);
      sKeys.put("layout/item_im_audio_play_other_0", com.welnetro.solo.R.layout.item_im_audio_play_other);
      sKeys.put("layout/item_im_user_list_0", com.welnetro.solo.R.layout.item_im_user_list);
      sKeys.put("layout/item_im_user_photo_0", com.welnetro.solo.R.layout.item_im_user_photo);
      sKeys.put("layout/item_info_0", com.welnetro.solo.R.layout.item_info);
      sKeys.put("layout/item_location_0", com.welnetro.solo.R.layout.item_location);
      sKeys.put("layout/item_solo_list_0", com.welnetro.solo.R.layout.item_solo_list);
      sKeys.put("layout/pop_call_up_0", com.welnetro.solo.R.layout.pop_call_up);
      sKeys.put("layout/view_audio_play_0", com.welnetro.solo.R.layout.view_audio_play);
      sKeys.put("layout/view_info_pic_0", com.welnetro.solo.R.layout.view_info_pic);
      sKeys.put("layout/view_info_txt_0", com.welnetro.solo.R.layout.view_info_txt);
      sKeys.put("layout/view_info_video_0", com.welnetro.solo.R.layout.view_info_video);
      sKeys.put("layout/view_info_voice_0", com.welnetro.solo.R.layout.view_info_voice);
      sKeys.put("layout/view_status_0", com.welnetro.solo.R.layout.view_status);
    }
  }
}
