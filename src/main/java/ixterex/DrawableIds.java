/*
 * Holds int constants, one per name, listed in ascending name order with values that mostly rise
 * by one from line to line, so any value can be checked against its neighbours. Each field is a
 * static final constant initialised with a literal, so Java treats it as a compile-time constant
 * and copies its value into classes that read it; changing a value here does not reach those
 * classes until they are recompiled. The class is final and declares only static fields.
 */
package ixterex;

public final class DrawableIds {

   /**
    * The flag_ names run from flag_ae = 2131558400 to flag_za = 2131558443: 44 constants in
    * alphabetical order of their suffixes, each one above the last.
    */
   public static final int flag_ae = 2131558400;
   public static final int flag_ar = 2131558401;
   public static final int flag_at = 2131558402;
   public static final int flag_au = 2131558403;
   /**
    * flag_auto sorts between flag_au and flag_be because "au" is a prefix of "auto", so it takes
    * 2131558404 and every later flag sits one higher than it would without it.
    */
   public static final int flag_auto = 2131558404;
   public static final int flag_be = 2131558405;
   public static final int flag_bh = 2131558406;
   public static final int flag_br = 2131558407;
   public static final int flag_ca = 2131558408;
   public static final int flag_ch = 2131558409;
   public static final int flag_cn = 2131558410;
   public static final int flag_de = 2131558411;
   public static final int flag_dk = 2131558412;
   public static final int flag_eg = 2131558413;
   public static final int flag_es = 2131558414;
   public static final int flag_fi = 2131558415;
   public static final int flag_fr = 2131558416;
   public static final int flag_gb = 2131558417;
   public static final int flag_gr = 2131558418;
   public static final int flag_hk = 2131558419;
   public static final int flag_id = 2131558420;
   public static final int flag_ie = 2131558421;
   public static final int flag_il = 2131558422;
   public static final int flag_in = 2131558423;
   public static final int flag_is = 2131558424;
   public static final int flag_it = 2131558425;
   public static final int flag_jp = 2131558426;
   public static final int flag_kr = 2131558427;
   public static final int flag_lu = 2131558428;
   public static final int flag_mx = 2131558429;
   public static final int flag_my = 2131558430;
   public static final int flag_nl = 2131558431;
   public static final int flag_no = 2131558432;
   public static final int flag_nz = 2131558433;
   public static final int flag_ph = 2131558434;
   public static final int flag_pl = 2131558435;
   public static final int flag_ru = 2131558436;
   public static final int flag_se = 2131558437;
   public static final int flag_sg = 2131558438;
   public static final int flag_th = 2131558439;
   public static final int flag_tr = 2131558440;
   public static final int flag_tw = 2131558441;
   public static final int flag_us = 2131558442;
   public static final int flag_za = 2131558443;
   /**
    * Follows flag_za directly at 2131558444, so there is no gap between the flag block and the
    * rest.
    */
   public static final int home_connect_bg = 2131558444;
   public static final int ic_card_bg = 2131558445;
   public static final int ic_card_bg2 = 2131558446;
   /**
    * ic_card_bg2 is 2131558446 and this is 2131558451, so 2131558447 through 2131558450 belong to
    * no constant in this class; from here to the end each value is again one above the previous.
    */
   public static final int ic_marquee = 2131558451;
   public static final int ic_marquee_sel = 2131558452;
   public static final int ic_pop_close = 2131558453;
   public static final int ic_pop_score = 2131558454;
   public static final int ic_pop_score_sel = 2131558455;
   public static final int ic_popup_protecting = 2131558456;
   public static final int img_chat_pop = 2131558457;
   public static final int lemon_gp_star_img = 2131558458;
   public static final int lemon_gp_toast_scroll_point = 2131558459;
   public static final int lemon_guide_gesture_icon = 2131558460;
   /**
    * A name with no prefix group still sorts by its characters, so loading falls after lemon_ and
    * before ric_.
    */
   public static final int loading = 2131558461;
   /**
    * The ric_ic_ block runs from 2131558462 here to 2131558506 at ric_ic_unfold, 45 constants.
    */
   public static final int ric_ic_ad = 2131558462;
   public static final int ric_ic_ad_lable = 2131558463;
   public static final int ric_ic_back = 2131558464;
   public static final int ric_ic_chat_pop_close = 2131558465;
   public static final int ric_ic_choose = 2131558466;
   public static final int ric_ic_choose_sel = 2131558467;
   public static final int ric_ic_close_black = 2131558468;
   public static final int ric_ic_connect_rocket = 2131558469;
   public static final int ric_ic_connected_remain = 2131558470;
   public static final int ric_ic_copy = 2131558471;
   public static final int ric_ic_faq_unfold = 2131558472;
   public static final int ric_ic_feedback = 2131558473;
   public static final int ric_ic_fix_network_green = 2131558474;
   /**
    * fixnetwork_black comes after fix_network_green because '_' (95) sorts before lowercase
    * letters (97 and up).
    */
   public static final int ric_ic_fixnetwork_black = 2131558475;
   public static final int ric_ic_fold = 2131558476;
   public static final int ric_ic_google_play_logo = 2131558477;
   public static final int ric_ic_home_apps_using_vpn = 2131558478;
   public static final int ric_ic_home_back = 2131558479;
   public static final int ric_ic_more = 2131558480;
   public static final int ric_ic_net_download = 2131558481;
   public static final int ric_ic_net_upload = 2131558482;
   public static final int ric_ic_new_location = 2131558483;
   public static final int ric_ic_next = 2131558484;
   public static final int ric_ic_paste = 2131558485;
   public static final int ric_ic_popup_ad = 2131558486;
   public static final int ric_ic_popup_disconnect_close = 2131558487;
   public static final int ric_ic_popup_location_s = 2131558488;
   public static final int ric_ic_popup_protect = 2131558489;
   public static final int ric_ic_refresh = 2131558490;
   public static final int ric_ic_regions_location = 2131558491;
   public static final int ric_ic_server_region = 2131558492;
   public static final int ric_ic_server_smart = 2131558493;
   public static final int ric_ic_servers_new = 2131558494;
   public static final int ric_ic_side_privacy = 2131558495;
   public static final int ric_ic_side_update = 2131558496;
   /**
    * For the same reason, sidebar follows side_update: the names share "side", and '_' sorts
    * before 'b'.
    */
   public static final int ric_ic_sidebar = 2131558497;
   /**
    * The four signal constants are consecutive, so ric_ic_signal_n equals 2131558497 + n; for
    * example, n = 3 gives 2131558500.
    */
   public static final int ric_ic_signal_1 = 2131558498;
   public static final int ric_ic_signal_2 = 2131558499;
   public static final int ric_ic_signal_3 = 2131558500;
   public static final int ric_ic_signal_4 = 2131558501;
   public static final int ric_ic_smart_connect = 2131558502;
   public static final int ric_ic_star_finger = 2131558503;
   public static final int ric_ic_stop = 2131558504;
   public static final int ric_ic_strartpage_logo = 2131558505;
   public static final int ric_ic_unfold = 2131558506;
   /**
    * The ric_img_ names follow all ric_ic_ names because 'c' sorts before 'm'.
    */
   public static final int ric_img_addtime_guide_bg = 2131558507;
   public static final int ric_img_connect_time = 2131558508;
   public static final int ric_img_note = 2131558509;
   public static final int ric_img_quit = 2131558510;
   public static final int ric_img_rate = 2131558511;
   public static final int ric_img_reward = 2131558512;
   public static final int ric_img_update = 2131558513;
   public static final int ric_img_vip_server = 2131558514;
   /**
    * The six ric_menu_ constants run from 2131558515 to 2131558520.
    */
   public static final int ric_menu_about = 2131558515;
   public static final int ric_menu_gdpr = 2131558516;
   public static final int ric_menu_like_us = 2131558517;
   public static final int ric_menu_mannial = 2131558518;
   public static final int ric_menu_policy = 2131558519;
   public static final int ric_menu_suggestion = 2131558520;
   public static final int ric_notify = 2131558521;
   public static final int ric_pop_close = 2131558522;
   public static final int ric_servers_game = 2131558523;
   public static final int ric_servers_video = 2131558524;
   /**
    * richly_ sorts after every ric_ name because '_' sorts before 'h'.
    */
   public static final int richly_ic_guide_hand = 2131558525;
   /**
    * richly_logo_NNNNN equals 2131558526 + N, so richly_logo_00044 is 2131558570. The five-digit
    * zero padding keeps alphabetical order the same as numeric order: 00010 comes after 00009
    * rather than after 00001.
    */
   public static final int richly_logo_00000 = 2131558526;
   public static final int richly_logo_00001 = 2131558527;
   public static final int richly_logo_00002 = 2131558528;
   public static final int richly_logo_00003 = 2131558529;
   public static final int richly_logo_00004 = 2131558530;
   public static final int richly_logo_00005 = 2131558531;
   public static final int richly_logo_00006 = 2131558532;
   public static final int richly_logo_00007 = 2131558533;
   public static final int richly_logo_00008 = 2131558534;
   public static final int richly_logo_00009 = 2131558535;
   public static final int richly_logo_00010 = 2131558536;
   public static final int richly_logo_00011 = 2131558537;
   public static final int richly_logo_00012 = 2131558538;
   public static final int richly_logo_00013 = 2131558539;
   public static final int richly_logo_00014 = 2131558540;
   public static final int richly_logo_00015 = 2131558541;
   public static final int richly_logo_00016 = 2131558542;
   public static final int richly_logo_00017 = 2131558543;
   public static final int richly_logo_00018 = 2131558544;
   public static final int richly_logo_00019 = 2131558545;
   public static final int richly_logo_00020 = 2131558546;
   public static final int richly_logo_00021 = 2131558547;
   public static final int richly_logo_00022 = 2131558548;
   public static final int richly_logo_00023 = 2131558549;
   public static final int richly_logo_00024 = 2131558550;
   public static final int richly_logo_00025 = 2131558551;
   public static final int richly_logo_00026 = 2131558552;
   public static final int richly_logo_00027 = 2131558553;
   public static final int richly_logo_00028 = 2131558554;
   public static final int richly_logo_00029 = 2131558555;
   public static final int richly_logo_00030 = 2131558556;
   public static final int richly_logo_00031 = 2131558557;
   public static final int richly_logo_00032 = 2131558558;
   public static final int richly_logo_00033 = 2131558559;
   public static final int richly_logo_00034 = 2131558560;
   public static final int richly_logo_00035 = 2131558561;
   public static final int richly_logo_00036 = 2131558562;
   public static final int richly_logo_00037 = 2131558563;
   public static final int richly_logo_00038 = 2131558564;
   public static final int richly_logo_00039 = 2131558565;
   public static final int richly_logo_00040 = 2131558566;
   public static final int richly_logo_00041 = 2131558567;
   public static final int richly_logo_00042 = 2131558568;
   public static final int richly_logo_00043 = 2131558569;
   /**
    * This is the highest value, 2131558570; the span from flag_ae covers 171 values but holds 167
    * constants, the difference being the four skipped values after ic_card_bg2.
    */
   public static final int richly_logo_00044 = 2131558570;
}
