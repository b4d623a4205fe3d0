/*
 * Maps this module's data-binding layouts to their binding classes for the androidx data binding
 * framework. A static table turns each R.layout id into a local index from 1 to 78. getDataBinder
 * switches on that index, checks the root view's tag against the expected "layout/<name>_0" string
 * and constructs the matching binding, or returns null for layouts it does not know. getLayoutId
 * does the reverse lookup from tag string to R.layout id, convertBrIdToString names the five
 * binding variable ids, and collectDependencies hands back the mappers of dependency packages. All
 * lookup tables are static and are filled only in static initializers, so their contents never
 * change after a class is initialized.
 */
package com.zalveren.crystal;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalveren.crystal.databinding.BeautyCameraBindingImpl;
import com.zalveren.crystal.databinding.CreateRoomBinding;
import com.zalveren.crystal.databinding.PrivilegeBinding;
import com.zalveren.crystal.databinding.MyVoiceManagerLayoutBinding;
import com.zalveren.crystal.databinding.TitleLayoutBinding;
import com.zalveren.crystal.databinding.PersonCenterBinding;
import com.zalveren.crystal.databinding.RegionBindingImpl;
import com.zalveren.crystal.databinding.RegisterBindingImpl;
import com.zalveren.crystal.databinding.RoomSetBindingImpl;
import com.zalveren.crystal.databinding.SingleFrameBinding2;
import com.zalveren.crystal.databinding.LineMicDialogBinding;
import com.zalveren.crystal.databinding.VoiceJoinBinding;
import com.zalveren.crystal.databinding.DialogBinding;
import com.zalveren.crystal.databinding.EmojiPagerBindingImpl;
import com.zalveren.crystal.databinding.MemberActionBinding;
import com.zalveren.crystal.databinding.MuVideoModeBinding;
import com.zalveren.crystal.databinding.MoreMenuBinding;
import com.zalveren.crystal.databinding.PkEndBinding;
import com.zalveren.crystal.databinding.PkBinding;
import com.zalveren.crystal.databinding.DalviTecBinding;
import com.zalveren.crystal.databinding.ContainerBindingImpl;
import com.zalveren.crystal.databinding.LantaRenSetBindingImpl;
import com.zalveren.crystal.databinding.WheelDialogBinding;
import com.zalveren.crystal.databinding.EditSignBinding;
import com.zalveren.crystal.databinding.EditDialogBinding;
import com.zalveren.crystal.databinding.InputDialogBinding;
import com.zalveren.crystal.databinding.HeightWeightBindingImpl;
import com.zalveren.crystal.databinding.RegisterDialogBinding;
import com.zalveren.crystal.databinding.RoomRankBinding;
import com.zalveren.crystal.databinding.EmojiPanelBinding;
import com.zalveren.crystal.databinding.HomeMeBinding;
import com.zalveren.crystal.databinding.HomePagerBinding;
import com.zalveren.crystal.databinding.TitleBarBinding;
import com.zalveren.crystal.databinding.VoiceBgBindingImpl;
import com.zalveren.crystal.databinding.MultiUserVideoBindingImpl;
import com.zalveren.crystal.databinding.VoiceVideoBinding;
import com.zalveren.crystal.databinding.LantaRenInfoBinding;
import com.zalveren.crystal.databinding.RoomRankBinding2;
import com.zalveren.crystal.databinding.VoiceUserTabBinding2;
import com.zalveren.crystal.databinding.RecyclerBindingImpl;
import com.zalveren.crystal.databinding.VoiceExitBinding;
import com.zalveren.crystal.databinding.VoiceNoticeBinding;
import com.zalveren.crystal.databinding.SeatContainerLayoutBinding;
import com.zalveren.crystal.databinding.VoicePicBinding;
import com.zalveren.crystal.databinding.VoiceUserBinding;
import com.zalveren.crystal.databinding.RecyclerBinding2;
import com.zalveren.crystal.databinding.NoticeBindingImpl;
import com.zalveren.crystal.databinding.VoiceStartBindingImpl;
import com.zalveren.crystal.databinding.VoiceUserTabBinding;
import com.zalveren.crystal.databinding.UserInfoItemBinding;
import com.zalveren.crystal.databinding.VideoThreeBinding;
import com.zalveren.crystal.databinding.InterInviteItemBinding;
import com.zalveren.crystal.databinding.PartListItemBindingImpl;
import com.zalveren.crystal.databinding.DalviTecItemBinding;
import com.zalveren.crystal.databinding.DalviTecItemBinding2;
import com.zalveren.crystal.databinding.RegionItemLayoutBinding;
import com.zalveren.crystal.databinding.SeatNumItemBinding;
import com.zalveren.crystal.databinding.DualViewBinding;
import com.zalveren.crystal.databinding.FrameLayoutBindingImpl;
import com.zalveren.crystal.databinding.VoiceSeatBindingImpl;
import com.zalveren.crystal.databinding.RefreshHeaderBindingImpl;
import com.zalveren.crystal.databinding.ZegoStreamBinding;
import com.zalveren.crystal.databinding.RegionItemBinding2;
import com.zalveren.crystal.databinding.TitleBarBinding2;
import com.zalveren.crystal.databinding.TitleBarBinding3;
import com.zalveren.crystal.databinding.CarouselItemBindingImpl;
import com.zalveren.crystal.databinding.ViewGameRankIncludeBinding;
import com.zalveren.crystal.databinding.GiftPagerItemBinding;
import com.zalveren.crystal.databinding.GiftViewPagerLayoutBinding;
import com.zalveren.crystal.databinding.HomeBannerBinding;
import com.zalveren.crystal.databinding.MutilpeItemBinding;
import com.zalveren.crystal.databinding.GiftViewBindingImpl;
import com.zalveren.crystal.databinding.RedInputBindingImpl;
import com.zalveren.crystal.databinding.RoomRankTopBindingImpl;
import com.zalveren.crystal.databinding.LiveVideoBinding;
import com.zalveren.crystal.databinding.VoiceOptionBinding;
import com.zalveren.crystal.databinding.LantaRenHeaderBinding;
import com.zalveren.crystal.databinding.FragmentContainerBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Apart from the static tables, the mapper holds no state, so one instance can serve every lookup.
 * Each getDataBinder call constructs a fresh binding and returns it without keeping a reference.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * stay free to mean "not one of this module's layouts". The values are private to this class and
   * only need to be distinct and positive; each one selects one switch case below.
   */
  private static final int LAYOUT_ACTIVITYBEAUTYCAMERA = 1;
  private static final int LAYOUT_ACTIVITYCREATEMYROOM = 2;
  private static final int LAYOUT_ACTIVITYMYPRIVILEGE = 3;
  private static final int LAYOUT_ACTIVITYMYVOICEMANAGER = 4;
  private static final int LAYOUT_ACTIVITYNEWMESSAGELIST = 5;
  private static final int LAYOUT_ACTIVITYPERSONCENTER = 6;
  private static final int LAYOUT_ACTIVITYREGIONSELECT = 7;
  private static final int LAYOUT_ACTIVITYREGISTERUPDATEINFO = 8;
  private static final int LAYOUT_ACTIVITYROOMSET = 9;
  private static final int LAYOUT_ACTIVITYSEATNUMCHANGE = 10;
  private static final int LAYOUT_DFAPPLYMIC = 11;
  private static final int LAYOUT_DFBECOMEMEMBER = 12;
  private static final int LAYOUT_DFDOWNMIC = 13;
  private static final int LAYOUT_DFEMOJILIST = 14;
  private static final int LAYOUT_DFMEMBERACTION = 15;
  private static final int LAYOUT_DFMUTILVIDEOMODE = 16;
  private static final int LAYOUT_DFPARTMORE = 17;
  private static final int LAYOUT_DFPKEND = 18;
  private static final int LAYOUT_DFPKLANCHER = 19;
  private static final int LAYOUT_DFPKRESULTS = 20;
  private static final int LAYOUT_DFSEATMODE = 21;
  private static final int LAYOUT_DFVOICEMANAGERMORE = 22;
  private static final int LAYOUT_DFWHEELVIEW = 23;
  private static final int LAYOUT_DIALOGEDITMYSIGN = 24;
  private static final int LAYOUT_DIALOGEDITPHOTO = 25;
  private static final int LAYOUT_DIALOGEDITTXT = 26;
  private static final int LAYOUT_DIALOGEDITWEIGHTHEIGHT = 27;
  private static final int LAYOUT_DIALOGREGISTERGIFT = 28;
  private static final int LAYOUT_DIALOGROOMRANK = 29;
  private static final int LAYOUT_FRAGMENTEMOJIITEM = 30;
  private static final int LAYOUT_FRAGMENTHOMEME = 31;
  private static final int LAYOUT_FRAGMENTHOMERECOMMENDPART = 32;
  private static final int LAYOUT_FRAGMENTINTERACTIONCONTENT = 33;
  private static final int LAYOUT_FRAGMENTMULTIPEROOMCONTROLLER = 34;
  private static final int LAYOUT_FRAGMENTMUTILPEVIDEO = 35;
  private static final int LAYOUT_FRAGMENTMVIDEOROOM = 36;
  private static final int LAYOUT_FRAGMENTPERSONCENTERINFO = 37;
  private static final int LAYOUT_FRAGMENTROOMRANKLIST = 38;
  private static final int LAYOUT_FRAGMENTSEATMODE = 39;
  private static final int LAYOUT_FRAGMENTSEATNUMCHANGE = 40;
  private static final int LAYOUT_FRAGMENTVOICEEXIT = 41;
  private static final int LAYOUT_FRAGMENTVOICENOTICE = 42;
  private static final int LAYOUT_FRAGMENTVOICEPARTY = 43;
  private static final int LAYOUT_FRAGMENTVOICEPIC = 44;
  private static final int LAYOUT_FRAGMENTVOICEPLAYUI = 45;
  private static final int LAYOUT_FRAGMENTVOICEROOMMG = 46;
  private static final int LAYOUT_FRAGMENTVOICESEENOTICE = 47;
  private static final int LAYOUT_FRAGMENTVOICESTART = 48;
  private static final int LAYOUT_FRAGMENTVOICEUSER = 49;
  private static final int LAYOUT_HEADERIMUSERDETAIL = 50;
  /**
   * This index, 58, and 66 to 75 are the twelve layouts whose bindings are built from a View
   * array. Both getDataBinder overloads must list each of them.
   */
  private static final int LAYOUT_INCLUDEMUTILPEVIDEOSETSEAT = 51;
  private static final int LAYOUT_ITEMINTERACTION = 52;
  private static final int LAYOUT_ITEMPARTLIST = 53;
  private static final int LAYOUT_ITEMPKRESULTCOMMON = 54;
  private static final int LAYOUT_ITEMPKRESULTONE = 55;
  private static final int LAYOUT_ITEMREGIONCONTRY = 56;
  private static final int LAYOUT_ITEMSEATNUM = 57;
  private static final int LAYOUT_LAYOUTANIMTABITEM = 58;
  private static final int LAYOUT_LAYOUTFRAGMENT = 59;
  private static final int LAYOUT_LAYOUTSEATVOICE = 60;
  private static final int LAYOUT_REFRESHHEADERWEBP = 61;
  private static final int LAYOUT_SOLOFRAGMENTZEGO = 62;
  private static final int LAYOUT_TABITEMREGIONCONTRY = 63;
  private static final int LAYOUT_TITLE = 64;
  private static final int LAYOUT_TITLENEW = 65;
  private static final int LAYOUT_VIEWCAROUSEITEM = 66;
  private static final int LAYOUT_VIEWGAMERANK = 67;
  private static final int LAYOUT_VIEWGIFTVIEW = 68;
  private static final int LAYOUT_VIEWGIFTVIEWPAGER = 69;
  private static final int LAYOUT_VIEWHOMEBANNER = 70;
  private static final int LAYOUT_VIEWMVIDEOITEM = 71;
  private static final int LAYOUT_VIEWPACKAGEGIFT = 72;
  private static final int LAYOUT_VIEWREDINPUT = 73;
  private static final int LAYOUT_VIEWROOMRANKTOP = 74;
  private static final int LAYOUT_VIEWVIDEOVIEW = 75;
  private static final int LAYOUT_VOICEDFOPT = 76;
  private static final int LAYOUT_VOICEDFROOMINFO = 77;
  /**
   * This is the highest index and equals the entry count, 78, which is also the initial capacity
   * of layoutIds and of the tag map. A new layout would take 79 and needs its own constant,
   * layoutIds row, switch case and tag entry.
   */
  private static final int LAYOUT_VOICEDFROOMINFOMEMBER = 78;

  /**
   * This table is keyed by the resource id that callers pass in, not by the local index. A layout
   * absent here makes both getDataBinder overloads return null, even if a switch case exists for
   * its index.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(78);

  static {
    // Each row pairs an R.layout value with its local index. SparseIntArray keeps keys sorted
    // internally, so the order of the puts does not matter. Every index from 1 to 78 appears
    // exactly once, so every switch case below is reachable.
    layoutIds.put(R.layout.activity_beauty_camera, LAYOUT_ACTIVITYBEAUTYCAMERA);
    layoutIds.put(R.layout.activity_create_my_room, LAYOUT_ACTIVITYCREATEMYROOM);
    layoutIds.put(R.layout.activity_my_privilege, LAYOUT_ACTIVITYMYPRIVILEGE);
    layoutIds.put(R.layout.activity_my_voice_manager, LAYOUT_ACTIVITYMYVOICEMANAGER);
    layoutIds.put(R.layout.activity_new_message_list, LAYOUT_ACTIVITYNEWMESSAGELIST);
    layoutIds.put(R.layout.activity_person_center, LAYOUT_ACTIVITYPERSONCENTER);
    layoutIds.put(R.layout.activity_region_select, LAYOUT_ACTIVITYREGIONSELECT);
    layoutIds.put(R.layout.activity_register_update_info, LAYOUT_ACTIVITYREGISTERUPDATEINFO);
    layoutIds.put(R.layout.activity_room_set, LAYOUT_ACTIVITYROOMSET);
    layoutIds.put(R.layout.activity_seat_num_change, LAYOUT_ACTIVITYSEATNUMCHANGE);
    // The df_ rows from here to df_wheel_view all lead to bindings with a single-View constructor,
    // so they appear only in the first getDataBinder overload.
    layoutIds.put(R.layout.df_apply_mic, LAYOUT_DFAPPLYMIC);
    layoutIds.put(R.layout.df_become_member, LAYOUT_DFBECOMEMEMBER);
    layoutIds.put(R.layout.df_down_mic, LAYOUT_DFDOWNMIC);
    layoutIds.put(R.layout.df_emoji_list, LAYOUT_DFEMOJILIST);
    layoutIds.put(R.layout.df_member_action, LAYOUT_DFMEMBERACTION);
    layoutIds.put(R.layout.df_mutil_video_mode, LAYOUT_DFMUTILVIDEOMODE);
    layoutIds.put(R.layout.df_part_more, LAYOUT_DFPARTMORE);
    layoutIds.put(R.layout.df_pk_end, LAYOUT_DFPKEND);
    layoutIds.put(R.layout.df_pk_lancher, LAYOUT_DFPKLANCHER);
    layoutIds.put(R.layout.df_pk_results, LAYOUT_DFPKRESULTS);
    layoutIds.put(R.layout.df_seat_mode, LAYOUT_DFSEATMODE);
    layoutIds.put(R.layout.df_voice_manager_more, LAYOUT_DFVOICEMANAGERMORE);
    layoutIds.put(R.layout.df_wheel_view, LAYOUT_DFWHEELVIEW);
    layoutIds.put(R.layout.dialog_edit_my_sign, LAYOUT_DIALOGEDITMYSIGN);
    layoutIds.put(R.layout.dialog_edit_photo, LAYOUT_DIALOGEDITPHOTO);
    layoutIds.put(R.layout.dialog_edit_txt, LAYOUT_DIALOGEDITTXT);
    layoutIds.put(R.layout.dialog_edit_weight_height, LAYOUT_DIALOGEDITWEIGHTHEIGHT);
    layoutIds.put(R.layout.dialog_register_gift, LAYOUT_DIALOGREGISTERGIFT);
    layoutIds.put(R.layout.dialog_room_rank, LAYOUT_DIALOGROOMRANK);
    layoutIds.put(R.layout.fragment_emoji_item, LAYOUT_FRAGMENTEMOJIITEM);
    layoutIds.put(R.layout.fragment_home_me, LAYOUT_FRAGMENTHOMEME);
    layoutIds.put(R.layout.fragment_home_recommend_part, LAYOUT_FRAGMENTHOMERECOMMENDPART);
    layoutIds.put(R.layout.fragment_interaction_content, LAYOUT_FRAGMENTINTERACTIONCONTENT);
    layoutIds.put(R.layout.fragment_multipe_room_controller, LAYOUT_FRAGMENTMULTIPEROOMCONTROLLER);
    layoutIds.put(R.layout.fragment_mutilpe_video, LAYOUT_FRAGMENTMUTILPEVIDEO);
    layoutIds.put(R.layout.fragment_mvideo_room, LAYOUT_FRAGMENTMVIDEOROOM);
    layoutIds.put(R.layout.fragment_person_center_info, LAYOUT_FRAGMENTPERSONCENTERINFO);
    layoutIds.put(R.layout.fragment_room_rank_list, LAYOUT_FRAGMENTROOMRANKLIST);
    layoutIds.put(R.layout.fragment_seat_mode, LAYOUT_FRAGMENTSEATMODE);
    layoutIds.put(R.layout.fragment_seat_num_change, LAYOUT_FRAGMENTSEATNUMCHANGE);
    layoutIds.put(R.layout.fragment_voice_exit, LAYOUT_FRAGMENTVOICEEXIT);
    layoutIds.put(R.layout.fragment_voice_notice, LAYOUT_FRAGMENTVOICENOTICE);
    layoutIds.put(R.layout.fragment_voice_party, LAYOUT_FRAGMENTVOICEPARTY);
    layoutIds.put(R.layout.fragment_voice_pic, LAYOUT_FRAGMENTVOICEPIC);
    layoutIds.put(R.layout.fragment_voice_playui, LAYOUT_FRAGMENTVOICEPLAYUI);
    layoutIds.put(R.layout.fragment_voice_room_mg, LAYOUT_FRAGMENTVOICEROOMMG);
    layoutIds.put(R.layout.fragment_voice_see_notice, LAYOUT_FRAGMENTVOICESEENOTICE);
    layoutIds.put(R.layout.fragment_voice_start, LAYOUT_FRAGMENTVOICESTART);
    layoutIds.put(R.layout.fragment_voice_user, LAYOUT_FRAGMENTVOICEUSER);
    layoutIds.put(R.layout.header_im_user_detail, LAYOUT_HEADERIMUSERDETAIL);
    // This row, layout_anim_tab_item and the view_ rows from view_carouse_item to view_video_view
    // lead to bindings built from a View array. They are therefore also handled by the View[]
    // overload.
    layoutIds.put(R.layout.include_mutilpe_video_setseat, LAYOUT_INCLUDEMUTILPEVIDEOSETSEAT);
    layoutIds.put(R.layout.item_interaction, LAYOUT_ITEMINTERACTION);
    layoutIds.put(R.layout.item_part_list, LAYOUT_ITEMPARTLIST);
    layoutIds.put(R.layout.item_pk_result_common, LAYOUT_ITEMPKRESULTCOMMON);
    layoutIds.put(R.layout.item_pk_result_one, LAYOUT_ITEMPKRESULTONE);
    layoutIds.put(R.layout.item_region_contry, LAYOUT_ITEMREGIONCONTRY);
    layoutIds.put(R.layout.item_seat_num, LAYOUT_ITEMSEATNUM);
    layoutIds.put(R.layout.layout_anim_tab_item, LAYOUT_LAYOUTANIMTABITEM);
    layoutIds.put(R.layout.layout_fragment, LAYOUT_LAYOUTFRAGMENT);
    layoutIds.put(R.layout.layout_seat_voice, LAYOUT_LAYOUTSEATVOICE);
    layoutIds.put(R.layout.refresh_header_webp, LAYOUT_REFRESHHEADERWEBP);
    layoutIds.put(R.layout.solo_fragment_zego, LAYOUT_SOLOFRAGMENTZEGO);
    layoutIds.put(R.layout.tab_item_region_contry, LAYOUT_TABITEMREGIONCONTRY);
    layoutIds.put(R.layout.title, LAYOUT_TITLE);
    layoutIds.put(R.layout.title_new, LAYOUT_TITLENEW);
    layoutIds.put(R.layout.view_carouse_item, LAYOUT_VIEWCAROUSEITEM);
    layoutIds.put(R.layout.view_game_rank, LAYOUT_VIEWGAMERANK);
    layoutIds.put(R.layout.view_gift_view, LAYOUT_VIEWGIFTVIEW);
    layoutIds.put(R.layout.view_gift_viewpager, LAYOUT_VIEWGIFTVIEWPAGER);
    layoutIds.put(R.layout.view_home_banner, LAYOUT_VIEWHOMEBANNER);
    layoutIds.put(R.layout.view_mvideo_item, LAYOUT_VIEWMVIDEOITEM);
    layoutIds.put(R.layout.view_package_gift, LAYOUT_VIEWPACKAGEGIFT);
    layoutIds.put(R.layout.view_red_input, LAYOUT_VIEWREDINPUT);
    layoutIds.put(R.layout.view_room_rank_top, LAYOUT_VIEWROOMRANKTOP);
    layoutIds.put(R.layout.view_video_view, LAYOUT_VIEWVIDEOVIEW);
    layoutIds.put(R.layout.voice_df_opt, LAYOUT_VOICEDFOPT);
    layoutIds.put(R.layout.voice_df_room_info, LAYOUT_VOICEDFROOMINFO);
    // After this last row, layoutIds holds 78 entries, within its initial capacity of 78, so
    // filling it needs no growth of its backing arrays.
    layoutIds.put(R.layout.voice_df_roominfo_member, LAYOUT_VOICEDFROOMINFOMEMBER);
  }

  /**
   * Returns the binding for a single root view inflated from layoutId. The resource id is first
   * turned into a local index. An unknown id gives 0 and falls through to null, so the caller can
   * look elsewhere. A known id requires a non-null tag equal to that layout's "layout/<name>_0"
   * string; otherwise the method throws instead of returning null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // For example, layoutId R.layout.df_pk_end yields 18, which selects the LAYOUT_DFPKEND case
    // below. An id from any other module yields 0.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only positive indexes belong to this module. The tag is never read for unknown layouts, so
    // an untagged view from another module cannot trigger the exceptions below.
    if(localizedLayoutId > 0) {
      // The tag is read once and compared with String.equals in each case. A tag of another type,
      // such as an Integer, never equals a string, so it ends in the IllegalArgumentException of
      // its case.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to a binding. This unchecked
        // exception propagates to whoever asked for the binding.
        throw new RuntimeException("view must have a tag");
      }
      // Each case names one layout. Its tag literal must stay identical to that layout's key in
      // InnerLayoutIdLookup, or getLayoutId and getDataBinder will disagree about the same view.
      switch(localizedLayoutId) {
        // This pattern repeats in every case: construct the binding when the tag matches exactly,
        // otherwise throw with the received tag in the message. Every case ends in a return or a
        // throw, so none falls through to the next.
        case  LAYOUT_ACTIVITYBEAUTYCAMERA: {
          // The literal is the receiver of equals, so a tag of any type is compared without a cast
          // or null risk. The "_0" suffix is part of the match, so a tag that differs only in its
          // suffix is rejected.
          if ("layout/activity_beauty_camera_0".equals(tag)) {
            return new BeautyCameraBindingImpl(component, view);
          }
          // Reached when the view's tag differs from what layoutId promises. The message appends
          // the tag's string form to show what was actually found.
          throw new IllegalArgumentException("The tag for activity_beauty_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEMYROOM: {
          if ("layout/activity_create_my_room_0".equals(tag)) {
            // The binding class name need not resemble the layout name; here
            // activity_create_my_room builds CreateRoomBinding. This case is what ties the two
            // together, so renaming either side means editing it.
            return new CreateRoomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_my_room is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYPRIVILEGE: {
          if ("layout/activity_my_privilege_0".equals(tag)) {
            return new PrivilegeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_privilege is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYVOICEMANAGER: {
          if ("layout/activity_my_voice_manager_0".equals(tag)) {
            return new MyVoiceManagerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_voice_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWMESSAGELIST: {
          if ("layout/activity_new_message_list_0".equals(tag)) {
            // activity_new_message_list resolves to TitleLayoutBinding. Lookups go by resource id
            // and tag string, never by the class name.
            return new TitleLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_message_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERSONCENTER: {
          if ("layout/activity_person_center_0".equals(tag)) {
            return new PersonCenterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_person_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGIONSELECT: {
          if ("layout/activity_region_select_0".equals(tag)) {
            // activity_region_select builds RegionBindingImpl, while item_region_contry and
            // tab_item_region_contry further down build RegionItemLayoutBinding and
            // RegionItemBinding2. The three cases are independent, so changing one does not affect
            // the others.
            return new RegionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_region_select is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTERUPDATEINFO: {
          if ("layout/activity_register_update_info_0".equals(tag)) {
            return new RegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register_update_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYROOMSET: {
          if ("layout/activity_room_set_0".equals(tag)) {
            return new RoomSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_room_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEATNUMCHANGE: {
          if ("layout/activity_seat_num_change_0".equals(tag)) {
            return new SingleFrameBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_seat_num_change is invalid. Received: " + tag);
        }
        case  LAYOUT_DFAPPLYMIC: {
          if ("layout/df_apply_mic_0".equals(tag)) {
            // From df_apply_mic to df_wheel_view, every case passes the root View straight to the
            // binding's constructor.
            return new LineMicDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_apply_mic is invalid. Received: " + tag);
        }
        case  LAYOUT_DFBECOMEMEMBER: {
          if ("layout/df_become_member_0".equals(tag)) {
            return new VoiceJoinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_become_member is invalid. Received: " + tag);
        }
        case  LAYOUT_DFDOWNMIC: {
          if ("layout/df_down_mic_0".equals(tag)) {
            return new DialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_down_mic is invalid. Received: " + tag);
        }
        case  LAYOUT_DFEMOJILIST: {
          if ("layout/df_emoji_list_0".equals(tag)) {
            return new EmojiPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for df_emoji_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DFMEMBERACTION: {
          if ("layout/df_member_action_0".equals(tag)) {
            return new MemberActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_member_action is invalid. Received: " + tag);
        }
        case  LAYOUT_DFMUTILVIDEOMODE: {
          if ("layout/df_mutil_video_mode_0".equals(tag)) {
            return new MuVideoModeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_mutil_video_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_DFPARTMORE: {
          if ("layout/df_part_more_0".equals(tag)) {
            return new MoreMenuBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_part_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DFPKEND: {
          if ("layout/df_pk_end_0".equals(tag)) {
            return new PkEndBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_pk_end is invalid. Received: " + tag);
        }
        case  LAYOUT_DFPKLANCHER: {
          if ("layout/df_pk_lancher_0".equals(tag)) {
            return new PkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_pk_lancher is invalid. Received: " + tag);
        }
        case  LAYOUT_DFPKRESULTS: {
          if ("layout/df_pk_results_0".equals(tag)) {
            // df_pk_results builds DalviTecBinding, while the item_pk_result_common and
            // item_pk_result_one cases further down build DalviTecItemBinding and
            // DalviTecItemBinding2. Each of the three layouts has its own case and tag.
            return new DalviTecBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_pk_results is invalid. Received: " + tag);
        }
        case  LAYOUT_DFSEATMODE: {
          if ("layout/df_seat_mode_0".equals(tag)) {
            return new ContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for df_seat_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_DFVOICEMANAGERMORE: {
          if ("layout/df_voice_manager_more_0".equals(tag)) {
            return new LantaRenSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for df_voice_manager_more is invalid. Received: " + tag);
        }
        case  LAYOUT_DFWHEELVIEW: {
          if ("layout/df_wheel_view_0".equals(tag)) {
            return new WheelDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for df_wheel_view is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITMYSIGN: {
          if ("layout/dialog_edit_my_sign_0".equals(tag)) {
            return new EditSignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_my_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITPHOTO: {
          if ("layout/dialog_edit_photo_0".equals(tag)) {
            return new EditDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_photo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITTXT: {
          if ("layout/dialog_edit_txt_0".equals(tag)) {
            return new InputDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_txt is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITWEIGHTHEIGHT: {
          if ("layout/dialog_edit_weight_height_0".equals(tag)) {
            return new HeightWeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_weight_height is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREGISTERGIFT: {
          if ("layout/dialog_register_gift_0".equals(tag)) {
            return new RegisterDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_register_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGROOMRANK: {
          if ("layout/dialog_room_rank_0".equals(tag)) {
            // dialog_room_rank builds RoomRankBinding, while fragment_room_rank_list further down
            // builds RoomRankBinding2. The layouts are matched separately by their own tags.
            return new RoomRankBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_room_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMOJIITEM: {
          if ("layout/fragment_emoji_item_0".equals(tag)) {
            return new EmojiPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEME: {
          if ("layout/fragment_home_me_0".equals(tag)) {
            return new HomeMeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMERECOMMENDPART: {
          if ("layout/fragment_home_recommend_part_0".equals(tag)) {
            return new HomePagerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_recommend_part is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINTERACTIONCONTENT: {
          if ("layout/fragment_interaction_content_0".equals(tag)) {
            // fragment_interaction_content resolves to TitleBarBinding. The title and title_new
            // layouts near the end resolve to TitleBarBinding2 and TitleBarBinding3, each through
            // its own case.
            return new TitleBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_interaction_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMULTIPEROOMCONTROLLER: {
          if ("layout/fragment_multipe_room_controller_0".equals(tag)) {
            return new VoiceBgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_multipe_room_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMUTILPEVIDEO: {
          if ("layout/fragment_mutilpe_video_0".equals(tag)) {
            return new MultiUserVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mutilpe_video is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMVIDEOROOM: {
          if ("layout/fragment_mvideo_room_0".equals(tag)) {
            return new VoiceVideoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mvideo_room is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERSONCENTERINFO: {
          if ("layout/fragment_person_center_info_0".equals(tag)) {
            return new LantaRenInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_person_center_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTROOMRANKLIST: {
          if ("layout/fragment_room_rank_list_0".equals(tag)) {
            return new RoomRankBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_room_rank_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEATMODE: {
          if ("layout/fragment_seat_mode_0".equals(tag)) {
            // fragment_seat_mode builds VoiceUserTabBinding2, while fragment_voice_user further
            // down builds VoiceUserTabBinding. The numeric suffix of a class name says nothing
            // about which layout it serves.
            return new VoiceUserTabBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seat_mode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEATNUMCHANGE: {
          if ("layout/fragment_seat_num_change_0".equals(tag)) {
            // fragment_seat_num_change builds RecyclerBindingImpl, while fragment_voice_room_mg
            // further down builds RecyclerBinding2. Editing one of these cases leaves the other
            // unchanged.
            return new RecyclerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seat_num_change is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEEXIT: {
          if ("layout/fragment_voice_exit_0".equals(tag)) {
            return new VoiceExitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_exit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICENOTICE: {
          if ("layout/fragment_voice_notice_0".equals(tag)) {
            return new VoiceNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEPARTY: {
          if ("layout/fragment_voice_party_0".equals(tag)) {
            return new SeatContainerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_party is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEPIC: {
          if ("layout/fragment_voice_pic_0".equals(tag)) {
            return new VoicePicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_pic is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEPLAYUI: {
          if ("layout/fragment_voice_playui_0".equals(tag)) {
            return new VoiceUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_playui is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEROOMMG: {
          if ("layout/fragment_voice_room_mg_0".equals(tag)) {
            return new RecyclerBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_room_mg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICESEENOTICE: {
          if ("layout/fragment_voice_see_notice_0".equals(tag)) {
            return new NoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_see_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICESTART: {
          if ("layout/fragment_voice_start_0".equals(tag)) {
            return new VoiceStartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_start is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVOICEUSER: {
          if ("layout/fragment_voice_user_0".equals(tag)) {
            return new VoiceUserTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_voice_user is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERIMUSERDETAIL: {
          if ("layout/header_im_user_detail_0".equals(tag)) {
            return new UserInfoItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for header_im_user_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLUDEMUTILPEVIDEOSETSEAT: {
          if ("layout/include_mutilpe_video_setseat_0".equals(tag)) {
            // This binding is built from a View array, so the single root is wrapped in a
            // one-element array. The View[] overload below builds the same class from all roots of
            // the layout.
            return new VideoThreeBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for include_mutilpe_video_setseat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINTERACTION: {
          if ("layout/item_interaction_0".equals(tag)) {
            return new InterInviteItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_interaction is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTLIST: {
          if ("layout/item_part_list_0".equals(tag)) {
            return new PartListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_part_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPKRESULTCOMMON: {
          if ("layout/item_pk_result_common_0".equals(tag)) {
            return new DalviTecItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pk_result_common is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPKRESULTONE: {
          if ("layout/item_pk_result_one_0".equals(tag)) {
            return new DalviTecItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pk_result_one is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREGIONCONTRY: {
          if ("layout/item_region_contry_0".equals(tag)) {
            return new RegionItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_region_contry is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEATNUM: {
          if ("layout/item_seat_num_0".equals(tag)) {
            return new SeatNumItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_seat_num is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTANIMTABITEM: {
          if ("layout/layout_anim_tab_item_0".equals(tag)) {
            // This case uses the same wrapping as include_mutilpe_video_setseat: a one-element
            // array that holds the single root view.
            return new DualViewBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_anim_tab_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT: {
          if ("layout/layout_fragment_0".equals(tag)) {
            return new FrameLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSEATVOICE: {
          if ("layout/layout_seat_voice_0".equals(tag)) {
            return new VoiceSeatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_seat_voice is invalid. Received: " + tag);
        }
        case  LAYOUT_REFRESHHEADERWEBP: {
          if ("layout/refresh_header_webp_0".equals(tag)) {
            return new RefreshHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for refresh_header_webp is invalid. Received: " + tag);
        }
        case  LAYOUT_SOLOFRAGMENTZEGO: {
          if ("layout/solo_fragment_zego_0".equals(tag)) {
            return new ZegoStreamBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for solo_fragment_zego is invalid. Received: " + tag);
        }
        case  LAYOUT_TABITEMREGIONCONTRY: {
          if ("layout/tab_item_region_contry_0".equals(tag)) {
            return new RegionItemBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for tab_item_region_contry is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLE: {
          if ("layout/title_0".equals(tag)) {
            return new TitleBarBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for title is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLENEW: {
          if ("layout/title_new_0".equals(tag)) {
            return new TitleBarBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for title_new is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCAROUSEITEM: {
          if ("layout/view_carouse_item_0".equals(tag)) {
            // From here to view_video_view, every case wraps the root in an array. These ten cases
            // match the View[] overload's cases one for one.
            return new CarouselItemBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_carouse_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGAMERANK: {
          if ("layout/view_game_rank_0".equals(tag)) {
            return new ViewGameRankIncludeBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_game_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGIFTVIEW: {
          if ("layout/view_gift_view_0".equals(tag)) {
            return new GiftPagerItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_gift_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGIFTVIEWPAGER: {
          if ("layout/view_gift_viewpager_0".equals(tag)) {
            return new GiftViewPagerLayoutBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_gift_viewpager is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOMEBANNER: {
          if ("layout/view_home_banner_0".equals(tag)) {
            return new HomeBannerBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_home_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMVIDEOITEM: {
          if ("layout/view_mvideo_item_0".equals(tag)) {
            return new MutilpeItemBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_mvideo_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPACKAGEGIFT: {
          if ("layout/view_package_gift_0".equals(tag)) {
            return new GiftViewBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_package_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREDINPUT: {
          if ("layout/view_red_input_0".equals(tag)) {
            return new RedInputBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_red_input is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROOMRANKTOP: {
          if ("layout/view_room_rank_top_0".equals(tag)) {
            return new RoomRankTopBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_room_rank_top is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOVIEW: {
          if ("layout/view_video_view_0".equals(tag)) {
            return new LiveVideoBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_video_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VOICEDFOPT: {
          if ("layout/voice_df_opt_0".equals(tag)) {
            // The last three cases return to the plain single-View constructor.
            return new VoiceOptionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for voice_df_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_VOICEDFROOMINFO: {
          if ("layout/voice_df_room_info_0".equals(tag)) {
            return new LantaRenHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for voice_df_room_info is invalid. Received: " + tag);
        }
        case  LAYOUT_VOICEDFROOMINFOMEMBER: {
          if ("layout/voice_df_roominfo_member_0".equals(tag)) {
            return new FragmentContainerBinding(component, view);
          }
          // This is the last case of the switch. Because every index from 1 to 78 has a case, a
          // positive index never leaves the switch without returning or throwing.
          throw new IllegalArgumentException("The tag for voice_df_roominfo_member is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIds. Returning null instead of throwing tells the
    // caller this mapper has no binding for the layout.
    return null;
  }

  /**
   * This multi-root variant receives the roots produced for one layout in views, and only the tag
   * of views[0] is checked. Only the twelve layouts whose bindings take a View array are handled.
   * Any other known layout falls out of the switch and returns null, as an unknown one does.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array yields null before any lookup, so the views[0] access below is always
    // in range.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same resource-id-to-index step as in the single-view overload. For example,
    // R.layout.view_home_banner gives 70.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag decides the match. The other roots are handed to the binding
      // without being checked here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view overload, a known layout with an untagged first root throws rather
        // than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The twelve cases here each mirror an array-wrapping case in the overload above. The other
      // 66 local indexes have no case here.
      switch(localizedLayoutId) {
        // The whole array is passed on, so the binding receives every root, not only the tagged
        // first one.
        case  LAYOUT_INCLUDEMUTILPEVIDEOSETSEAT: {
          if ("layout/include_mutilpe_video_setseat_0".equals(tag)) {
            return new VideoThreeBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for include_mutilpe_video_setseat is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTANIMTABITEM: {
          if ("layout/layout_anim_tab_item_0".equals(tag)) {
            return new DualViewBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_anim_tab_item is invalid. Received: " + tag);
        }
        // The ten view_ cases below share one pattern and one tag format. Keep each in step with
        // its twin case in the single-view overload.
        case  LAYOUT_VIEWCAROUSEITEM: {
          if ("layout/view_carouse_item_0".equals(tag)) {
            return new CarouselItemBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_carouse_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGAMERANK: {
          if ("layout/view_game_rank_0".equals(tag)) {
            return new ViewGameRankIncludeBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_game_rank is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGIFTVIEW: {
          if ("layout/view_gift_view_0".equals(tag)) {
            return new GiftPagerItemBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_gift_view is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWGIFTVIEWPAGER: {
          if ("layout/view_gift_viewpager_0".equals(tag)) {
            return new GiftViewPagerLayoutBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_gift_viewpager is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOMEBANNER: {
          if ("layout/view_home_banner_0".equals(tag)) {
            return new HomeBannerBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_home_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMVIDEOITEM: {
          if ("layout/view_mvideo_item_0".equals(tag)) {
            return new MutilpeItemBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_mvideo_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPACKAGEGIFT: {
          if ("layout/view_package_gift_0".equals(tag)) {
            return new GiftViewBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_package_gift is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWREDINPUT: {
          if ("layout/view_red_input_0".equals(tag)) {
            return new RedInputBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_red_input is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWROOMRANKTOP: {
          if ("layout/view_room_rank_top_0".equals(tag)) {
            return new RoomRankTopBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_room_rank_top is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWVIDEOVIEW: {
          if ("layout/view_video_view_0".equals(tag)) {
            return new LiveVideoBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_video_view is invalid. Received: " + tag);
        }
      }
    }
    // Null here covers both layouts from other modules and this module's single-root layouts. For
    // example, df_pk_end has index 18 and no case in this switch, so it ends here.
    return null;
  }

  /**
   * Reverses getDataBinder's lookup: turns a root tag string into its R.layout id, or 0 when the
   * tag is null or not one of the 78 keys. For example, "layout/title_0" returns R.layout.title,
   * which can then be passed as layoutId to getDataBinder, while "layout/title" without the suffix
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // This check short-circuits before the map is touched and gives the same 0 an unknown tag
    // would.
    if (tag == null) {
      return 0;
    }
    // The first call here triggers InnerLayoutIdLookup's static block, so the 78-entry map is
    // built on first use rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key comes back as a null Integer and is mapped to 0 here. Auto-unboxing a null
    // Integer would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a binding variable id. Ids 0 to 4 return the names in InnerBrLookup, and any other id
   * returns null, which SparseArray.get gives for a missing key. For example, 3 returns "item" and
   * 7 returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with the layout map, the holder class is initialized on its first use, which is the first
    // call to this method.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers of dependency packages. This mapper answers null or 0 for their layouts, so
   * lookups for those layouts must be served by one of the mappers returned here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list of new mapper instances is built on every call. The capacity of 5 matches the
    // five entries added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    // The androidx base-adapters mapper comes first. The other four are mappers from dependency
    // packages, each created with its no-argument constructor.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.drake.brv.DataBinderMapperImpl());
    result.add(new com.welnetro.baselibs.DataBinderMapperImpl());
    result.add(new com.welnetro.solo.DataBinderMapperImpl());
    result.add(new com.tg.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table read by convertBrIdToString. Keeping the table in a nested
   * class defers building it until that method first runs.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 5 equals the number of entries, and the ids are dense from 0 to 4.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is bound to "_all", so convertBrIdToString(0) returns that string rather than null.
      sKeys.put(0, "_all");
      sKeys.put(1, "click");
      sKeys.put(2, "isShow");
      sKeys.put(3, "item");
      // This is the highest id in the table. Any id above 4 takes the missing-key path and yields
      // null.
      sKeys.put(4, "viewClick");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. Its keys are the same tag strings that
   * getDataBinder compares, and its values are R.layout ids rather than local indexes.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds an initial capacity of 78 up to a 128-slot table. At the default load factor
     * of 0.75 its resize threshold is 96, so the 78 puts below never trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(78);

    static {
      // Each key wraps the layout name as "layout/<name>_0". This one maps back to
      // R.layout.activity_beauty_camera, which layoutIds turns into index 1.
      sKeys.put("layout/activity_beauty_camera_0", com.zalveren.crystal.R.layout.activity_beauty_camera);
      sKeys.put("layout/activity_create_my_room_0", com.zalveren.crystal.R.layout.activity_create_my_room);
      sKeys.put("layout/activity_my_privilege_0", com.zalveren.crystal.R.layout.activity_my_privilege);
      sKeys.put("layout/activity_my_voice_manager_0", com.zalveren.crystal.R.layout.activity_my_voice_manager);
      sKeys.put("layout/activity_new_message_list_0", com.zalveren.crystal.R.layout.activity_new_message_list);
      sKeys.put("layout/activity_person_center_0", com.zalveren.crystal.R.layout.activity_person_center);
      sKeys.put("layout/activity_region_select_0", com.zalveren.crystal.R.layout.activity_region_select);
      sKeys.put("layout/activity_register_update_info_0", com.zalveren.crystal.R.layout.activity_register_update_info);
      sKeys.put("layout/activity_room_set_0", com.zalveren.crystal.R.layout.activity_room_set);
      sKeys.put("layout/activity_seat_num_change_0", com.zalveren.crystal.R.layout.activity_seat_num_change);
      sKeys.put("layout/df_apply_mic_0", com.zalveren.crystal.R.layout.df_apply_mic);
      sKeys.put("layout/df_become_member_0", com.zalveren.crystal.R.layout.df_become_member);
      sKeys.put("layout/df_down_mic_0", com.zalveren.crystal.R.layout.df_down_mic);
      sKeys.put("layout/df_emoji_list_0", com.zalveren.crystal.R.layout.df_emoji_list);
      sKeys.put("layout/df_member_action_0", com.zalveren.crystal.R.layout.df_member_action);
      sKeys.put("layout/df_mutil_video_mode_0", com.zalveren.crystal.R.layout.df_mutil_video_mode);
      sKeys.put("layout/df_part_more_0", com.zalveren.crystal.R.layout.df_part_more);
      sKeys.put("layout/df_pk_end_0", com.zalveren.crystal.R.layout.df_pk_end);
      sKeys.put("layout/df_pk_lancher_0", com.zalveren.crystal.R.layout.df_pk_lancher);
      sKeys.put("layout/df_pk_results_0", com.zalveren.crystal.R.layout.df_pk_results);
      sKeys.put("layout/df_seat_mode_0", com.zalveren.crystal.R.layout.df_seat_mode);
      sKeys.put("layout/df_voice_manager_more_0", com.zalveren.crystal.R.layout.df_voice_manager_more);
      sKeys.put("layout/df_wheel_view_0", com.zalveren.crystal.R.layout.df_wheel_view);
      sKeys.put("layout/dialog_edit_my_sign_0", com.zalveren.crystal.R.layout.dialog_edit_my_sign);
      sKeys.put("layout/dialog_edit_photo_0", com.zalveren.crystal.R.layout.dialog_edit_photo);
      sKeys.put("layout/dialog_edit_txt_0", com.zalveren.crystal.R.layout.dialog_edit_txt);
      sKeys.put("layout/dialog_edit_weight_height_0", com.zalveren.crystal.R.layout.dialog_edit_weight_height);
      sKeys.put("layout/dialog_register_gift_0", com.zalveren.crystal.R.layout.dialog_register_gift);
      sKeys.put("layout/dialog_room_rank_0", com.zalveren.crystal.R.layout.dialog_room_rank);
      sKeys.put("layout/fragment_emoji_item_0", com.zalveren.crystal.R.layout.fragment_emoji_item);
      sKeys.put("layout/fragment_home_me_0", com.zalveren.crystal.R.layout.fragment_home_me);
      sKeys.put("layout/fragment_home_recommend_part_0", com.zalveren.crystal.R.layout.fragment_home_recommend_part);
      sKeys.put("layout/fragment_interaction_content_0", com.zalveren.crystal.R.layout.fragment_interaction_content);
      sKeys.put("layout/fragment_multipe_room_controller_0", com.zalveren.crystal.R.layout.fragment_multipe_room_controller);
      sKeys.put("layout/fragment_mutilpe_video_0", com.zalveren.crystal.R.layout.fragment_mutilpe_video);
      sKeys.put("layout/fragment_mvideo_room_0", com.zalveren.crystal.R.layout.fragment_mvideo_room);
      sKeys.put("layout/fragment_person_center_info_0", com.zalveren.crystal.R.layout.fragment_person_center_info);
      sKeys.put("layout/fragment_room_rank_list_0", com.zalveren.crystal.R.layout.fragment_room_rank_list);
      sKeys.put("layout/fragment_seat_mode_0", com.zalveren.crystal.R.layout.fragment_seat_mode);
      sKeys.put("layout/fragment_seat_num_change_0", com.zalveren.crystal.R.layout.fragment_seat_num_change);
      sKeys.put("layout/fragment_voice_exit_0", com.zalveren.crystal.R.layout.fragment_voice_exit);
      sKeys.put("layout/fragment_voice_notice_0", com.zalveren.crystal.R.layout.fragment_voice_notice);
      sKeys.put("layout/fragment_voice_party_0", com.zalveren.crystal.R.layout.fragment_voice_party);
      sKeys.put("layout/fragment_voice_pic_0", com.zalveren.crystal.R.layout.fragment_voice_pic);
      sKeys.put("layout/fragment_voice_playui_0", com.zalveren.crystal.R.layout.fragment_voice_playui);
      sKeys.put("layout/fragment_voice_room_mg_0", com.zalveren.crystal.R.layout.fragment_voice_room_mg);
      sKeys.put("layout/fragment_voice_see_notice_0", com.zalveren.crystal.R.layout.fragment_voice_see_notice);
      sKeys.put("layout/fragment_voice_start_0", com.zalveren.crystal.R.layout.fragment_voice_start);
      sKeys.put("layout/fragment_voice_user_0", com.zalveren.crystal.R.layout.fragment_voice_user);
      sKeys.put("layout/header_im_user_detail_0", com.zalveren.crystal.R.layout.header_im_user_detail);
      // This key, layout_anim_tab_item and the view_ keys also serve the View[] overload, whose
      // check reads only the tag of the first root.
      sKeys.put("layout/include_mutilpe_video_setseat_0", com.zalveren.crystal.R.layout.include_mutilpe_video_setseat);
      sKeys.put("layout/item_interaction_0", com.zalveren.crystal.R.layout.item_interaction);
      sKeys.put("layout/item_part_list_0", com.zalveren.crystal.R.layout.item_part_list);
      sKeys.put("layout/item_pk_result_common_0", com.zalveren.crystal.R.layout.item_pk_result_common);
      sKeys.put("layout/item_pk_result_one_0", com.zalveren.crystal.R.layout.item_pk_result_one);
      sKeys.put("layout/item_region_contry_0", com.zalveren.crystal.R.layout.item_region_contry);
      sKeys.put("layout/item_seat_num_0", com.zalveren.crystal.R.layout.item_seat_num);
      sKeys.put("layout/layout_anim_tab_item_0", com.zalveren.crystal.R.layout.layout_anim_tab_item);
      sKeys.put("layout/layout_fragment_0", com.zalveren.crystal.R.layout.layout_fragment);
      sKeys.put("layout/layout_seat_voice_0", com.zalveren.crystal.R.layout.layout_seat_voice);
      sKeys.put("layout/refresh_header_webp_0", com.zalveren.crystal.R.layout.refresh_header_webp);
      sKeys.put("layout/solo_fragment_zego_0", com.zalveren.crystal.R.layout.solo_fragment_zego);
      sKeys.put("layout/tab_item_region_contry_0", com.zalveren.crystal.R.layout.tab_item_region_contry);
      // "layout/title_0" maps to R.layout.title, while "layout/title_new_0" on the next line is a
      // separate key. Lookup is by exact string, not by prefix.
      sKeys.put("layout/title_0", com.zalveren.crystal.R.layout.title);
      sKeys.put("layout/title_new_0", com.zalveren.crystal.R.layout.title_new);
      sKeys.put("layout/view_carouse_item_0", com.zalveren.crystal.R.layout.view_carouse_item);
      sKeys.put("layout/view_game_rank_0", com.zalveren.crystal.R.layout.view_game_rank);
      sKeys.put("layout/view_gift_view_0", com.zalveren.crystal.R.layout.view_gift_view);
      sKeys.put("layout/view_gift_viewpager_0", com.zalveren.crystal.R.layout.view_gift_viewpager);
      sKeys.put("layout/view_home_banner_0", com.zalveren.crystal.R.layout.view_home_banner);
      sKeys.put("layout/view_mvideo_item_0", com.zalveren.crystal.R.layout.view_mvideo_item);
      sKeys.put("layout/view_package_gift_0", com.zalveren.crystal.R.layout.view_package_gift);
      sKeys.put("layout/view_red_input_0", com.zalveren.crystal.R.layout.view_red_input);
      sKeys.put("layout/view_room_rank_top_0", com.zalveren.crystal.R.layout.view_room_rank_top);
      sKeys.put("layout/view_video_view_0", com.zalveren.crystal.R.layout.view_video_view);
      sKeys.put("layout/voice_df_opt_0", com.zalveren.crystal.R.layout.voice_df_opt);
      sKeys.put("layout/voice_df_room_info_0", com.zalveren.crystal.R.layout.voice_df_room_info);
      // This is the last of the 78 entries. A layout added to layoutIds and the switches but not
      // here would still bind, but getLayoutId would return 0 for its tag.
      sKeys.put("layout/voice_df_roominfo_member_0", com.zalveren.crystal.R.layout.voice_df_roominfo_member);
    }
  }
}
