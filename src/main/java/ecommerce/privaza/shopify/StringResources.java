/*
 * Defines a flat table of named int constants that other classes read by static field access,
 * grouped loosely by name prefix. Every field is public, static, final and set from a literal, so
 * each one is a compile-time constant that the compiler copies into any class using it, rather
 * than a value read from this class at run time. No field depends on another, the class has no
 * methods beyond the implicit constructor, and nothing changes after class loading, so declaration
 * order has no effect on behavior. Values rise with line order, except for two entries placed
 * further down that fill a gap in the first block.
 */
package ecommerce.privaza.shopify;

/**
 * Because every field is inlined where it is used, changing a number here only reaches classes
 * that are recompiled afterwards; a stale class keeps the old number without any error. The fields
 * can also serve as switch case labels, and two labels with equal values in one switch fail to
 * compile, so new entries need numbers no other field uses. As written, no two fields share a
 * value: the sequence rises strictly by line, apart from the pair placed after clear_list, whose
 * two numbers appear nowhere else.
 */
public final class StringResources {
	/**
	 * The nineteen abc_ fields from here to abc_toolbar_collapse_description take consecutive
	 * values, 2131296256 through 2131296274, each one more than the field above. Inserting a field
	 * inside such a run by reusing the next number would give it the same value as an existing
	 * field, so a new entry needs a number not yet taken, such as one above the current maximum.
	 */
	public final static int abc_action_bar_home_description = 2131296256;
	public final static int abc_action_bar_home_description_format = 2131296257;
	public final static int abc_action_bar_home_subtitle_description_format = 2131296258;
	public final static int abc_action_bar_up_description = 2131296259;
	public final static int abc_action_menu_overflow_description = 2131296260;
	public final static int abc_action_mode_done = 2131296261;
	public final static int abc_activity_chooser_view_see_all = 2131296262;
	public final static int abc_activitychooserview_choose_application = 2131296263;
	public final static int abc_capital_off = 2131296264;
	public final static int abc_capital_on = 2131296265;
	public final static int abc_search_hint = 2131296266;
	public final static int abc_searchview_description_clear = 2131296267;
	public final static int abc_searchview_description_query = 2131296268;
	public final static int abc_searchview_description_search = 2131296269;
	public final static int abc_searchview_description_submit = 2131296270;
	public final static int abc_searchview_description_voice = 2131296271;
	public final static int abc_shareactionprovider_share_with = 2131296272;
	public final static int abc_shareactionprovider_share_with_application = 2131296273;
	public final static int abc_toolbar_collapse_description = 2131296274;
	/**
	 * The thirty-one common_ fields from here to common_signin_button_text_long continue the abc_
	 * run without a gap. They start at 2131296275, which is 2131296274 + 1, and end at 2131296305.
	 */
	public final static int common_google_play_services_api_unavailable_text = 2131296275;
	public final static int common_google_play_services_enable_button = 2131296276;
	public final static int common_google_play_services_enable_text = 2131296277;
	public final static int common_google_play_services_enable_title = 2131296278;
	public final static int common_google_play_services_install_button = 2131296279;
	public final static int common_google_play_services_install_text_phone = 2131296280;
	public final static int common_google_play_services_install_text_tablet = 2131296281;
	public final static int common_google_play_services_install_title = 2131296282;
	public final static int common_google_play_services_invalid_account_text = 2131296283;
	public final static int common_google_play_services_invalid_account_title = 2131296284;
	public final static int common_google_play_services_network_error_text = 2131296285;
	public final static int common_google_play_services_network_error_title = 2131296286;
	public final static int common_google_play_services_notification_ticker = 2131296287;
	public final static int common_google_play_services_resolution_required_text = 2131296288;
	public final static int common_google_play_services_resolution_required_title = 2131296289;
	public final static int common_google_play_services_restricted_profile_text = 2131296290;
	public final static int common_google_play_services_restricted_profile_title = 2131296291;
	public final static int common_google_play_services_sign_in_failed_text = 2131296292;
	public final static int common_google_play_services_sign_in_failed_title = 2131296293;
	public final static int common_google_play_services_unknown_issue = 2131296294;
	public final static int common_google_play_services_unsupported_text = 2131296295;
	public final static int common_google_play_services_unsupported_title = 2131296296;
	public final static int common_google_play_services_update_button = 2131296297;
	public final static int common_google_play_services_update_text = 2131296298;
	public final static int common_google_play_services_update_title = 2131296299;
	public final static int common_google_play_services_updating_text = 2131296300;
	public final static int common_google_play_services_updating_title = 2131296301;
	public final static int common_google_play_services_wear_update_text = 2131296302;
	public final static int common_open_on_phone = 2131296303;
	public final static int common_signin_button_text = 2131296304;
	public final static int common_signin_button_text_long = 2131296305;
	/**
	 * The twenty-four com_facebook_ fields from here to
	 * com_facebook_usersettingsfragment_not_logged_in run from 2131296308 to 2131296331 without
	 * gaps. They skip 2131296306 and 2131296307, which are given to the two fields declared after
	 * clear_list, so the numbers stay unique even though the run does not follow on directly from
	 * the one above.
	 */
	public final static int com_facebook_dialogloginactivity_ok_button = 2131296308;
	public final static int com_facebook_internet_permission_error_message = 2131296309;
	public final static int com_facebook_internet_permission_error_title = 2131296310;
	public final static int com_facebook_loading = 2131296311;
	public final static int com_facebook_loginview_cancel_action = 2131296312;
	public final static int com_facebook_loginview_log_in_button = 2131296313;
	public final static int com_facebook_loginview_log_out_action = 2131296314;
	public final static int com_facebook_loginview_log_out_button = 2131296315;
	public final static int com_facebook_loginview_logged_in_as = 2131296316;
	public final static int com_facebook_loginview_logged_in_using_facebook = 2131296317;
	public final static int com_facebook_logo_content_description = 2131296318;
	public final static int com_facebook_nearby = 2131296319;
	public final static int com_facebook_picker_done_button_text = 2131296320;
	public final static int com_facebook_placepicker_subtitle_catetory_only_format = 2131296321;
	public final static int com_facebook_placepicker_subtitle_format = 2131296322;
	public final static int com_facebook_placepicker_subtitle_were_here_only_format = 2131296323;
	public final static int com_facebook_requesterror_password_changed = 2131296324;
	public final static int com_facebook_requesterror_permissions = 2131296325;
	public final static int com_facebook_requesterror_reconnect = 2131296326;
	public final static int com_facebook_requesterror_relogin = 2131296327;
	public final static int com_facebook_requesterror_web_login = 2131296328;
	public final static int com_facebook_usersettingsfragment_log_in_button = 2131296329;
	public final static int com_facebook_usersettingsfragment_logged_in = 2131296330;
	public final static int com_facebook_usersettingsfragment_not_logged_in = 2131296331;
	/**
	 * Discount and discount further down are separate fields, because Java identifiers are
	 * case-sensitive; they hold 2131296332 and 2131296509. A reference with the wrong case still
	 * compiles and silently yields the other number. From this field onward, values still rise but
	 * leave gaps: 2131296332 is followed by 2131296335, skipping two numbers. Code that derives
	 * one field's value from another by adding an offset can therefore land on a number with no
	 * field behind it.
	 */
	public final static int Discount = 2131296332;
	public final static int What_New = 2131296335;
	public final static int action_add_to_cart = 2131296339;
	public final static int action_add_to_favorite = 2131296340;
	public final static int action_edit_from_cart = 2131296346;
	public final static int action_remove_from_cart = 2131296353;
	public final static int action_settings = 2131296355;
	public final static int add = 2131296358;
	public final static int add_all = 2131296360;
	public final static int add_to_fail = 2131296366;
	public final static int added_to_your_bag = 2131296367;
	public final static int adding_address = 2131296368;
	public final static int adding_to_cart = 2131296369;
	public final static int adding_to_wishlist = 2131296370;
	public final static int address_list = 2131296372;
	public final static int all_product_list_title_zeppo = 2131296373;
	public final static int amount_no_decimals = 2131296374;
	public final static int analyticstxt_address_click = 2131296375;
	public final static int analyticstxt_call_click = 2131296376;
	public final static int analyticstxt_direction_click = 2131296377;
	public final static int analyticstxt_failure = 2131296378;
	public final static int analyticstxt_plobalaboutus_email_click = 2131296379;
	public final static int analyticstxt_push_notification = 2131296380;
	public final static int analyticstxt_scan_click = 2131296381;
	public final static int analyticstxt_share_click = 2131296382;
	public final static int analyticstxt_sms_click = 2131296383;
	public final static int analyticstxt_submit_click = 2131296384;
	public final static int analyticstxt_success = 2131296385;
	public final static int analyticstxt_website_click = 2131296386;
	public final static int app_name = 2131296391;
	public final static int appbar_scrolling_view_behavior = 2131296392;
	public final static int avail_soting_type_list = 2131296394;
	public final static int bank_deposit = 2131296396;
	public final static int base_url_failure = 2131296399;
	public final static int bottom_sheet_behavior = 2131296404;
	public final static int bundle_info = 2131296405;
	public final static int bundle_more = 2131296406;
	public final static int bundle_page_container = 2131296407;
	public final static int call_back = 2131296408;
	public final static int call_conformation = 2131296409;
	public final static int cart = 2131296418;
	public final static int cartValid = 2131296419;
	public final static int cart_item = 2131296420;
	public final static int cart_order_details = 2131296421;
	public final static int cart_tab = 2131296422;
	public final static int category = 2131296426;
	public final static int category_product = 2131296433;
	public final static int category_tab = 2131296436;
	public final static int categorymodel = 2131296437;
	public final static int character_counter_pattern = 2131296439;
	public final static int check_internet = 2131296441;
	public final static int check_pincode = 2131296442;
	public final static int checkout_backpress = 2131296443;
	public final static int cities = 2131296447;
	public final static int clear_list = 2131296449;
	/**
	 * These two fields break the rising order. They hold 2131296307 and 2131296306, the two
	 * numbers left unused between common_signin_button_text_long (2131296305) and
	 * com_facebook_dialogloginactivity_ok_button (2131296308). Sorted by value, they sit between
	 * those two fields and in the reverse of the order written here, so line order and numeric
	 * order differ in this one place.
	 */
	public final static int com_facebook_choose_friends = 2131296307;
	public final static int status_bar_notification_info_overflow = 2131296306;
	/**
	 * com_facebook_tooltip_default, at 2131296453, lies far from the other com_facebook_ fields,
	 * which span 2131296307 to 2131296331. Sharing a name prefix does not mean sharing a
	 * contiguous block of numbers, so a range check on a prefix block would miss this field.
	 */
	public final static int com_facebook_tooltip_default = 2131296453;
	/**
	 * The twenty-five config_ fields from here to config_webview form a run with no gaps,
	 * 2131296454 through 2131296478. That is twenty-five numbers for twenty-five fields, each one
	 * more than the field before.
	 */
	public final static int config = 2131296454;
	public final static int config_about_plobal_apps = 2131296455;
	public final static int config_aboutus = 2131296456;
	public final static int config_enquries = 2131296457;
	public final static int config_events = 2131296458;
	public final static int config_feedback = 2131296459;
	public final static int config_feeds = 2131296460;
	public final static int config_gallery = 2131296461;
	public final static int config_location = 2131296462;
	public final static int config_login = 2131296463;
	public final static int config_loyalty = 2131296464;
	public final static int config_notification = 2131296465;
	public final static int config_privacy_policy = 2131296466;
	public final static int config_private_wall = 2131296467;
	public final static int config_reservation = 2131296468;
	public final static int config_review = 2131296469;
	public final static int config_settings = 2131296470;
	public final static int config_shop_cart = 2131296471;
	public final static int config_shop_categories = 2131296472;
	public final static int config_shop_home = 2131296473;
	public final static int config_shop_more = 2131296474;
	public final static int config_shop_profile = 2131296475;
	public final static int config_testimonials = 2131296476;
	public final static int config_wall = 2131296477;
	public final static int config_webview = 2131296478;
	public final static int confirm_noted_bank_details = 2131296481;
	public final static int contact_address = 2131296483;
	public final static int contact_number = 2131296484;
	public final static int countries = 2131296488;
	public final static int coupon = 2131296490;
	public final static int coupon_discount = 2131296491;
	public final static int create_account = 2131296492;
	public final static int custom_collection = 2131296498;
	public final static int default_title = 2131296501;
	public final static int delete = 2131296502;
	/**
	 * This is the lower-case counterpart of Discount. Only the exact spelling used at a reference
	 * decides which of the two numbers that reference receives.
	 */
	public final static int discount = 2131296509;
	public final static int dont_show = 2131296510;
	public final static int error = 2131296522;
	public final static int error_msg = 2131296523;
	public final static int favorite_tab = 2131296531;
	public final static int filter = 2131296532;
	public final static int get_banners = 2131296541;
	public final static int get_url = 2131296542;
	public final static int get_view_type = 2131296543;
	public final static int guest_login = 2131296545;
	public final static int hello_world = 2131296547;
	public final static int high_to_low = 2131296549;
	public final static int home_tab = 2131296552;
	public final static int init = 2131296559;
	public final static int input_type_email = 2131296560;
	public final static int input_type_star_rate = 2131296561;
	public final static int input_type_submit = 2131296562;
	public final static int input_type_text = 2131296563;
	public final static int is_contact_us = 2131296566;
	public final static int is_login_btn_req = 2131296568;
	public final static int is_more_section = 2131296569;
	public final static int is_myaccount_avail = 2131296570;
	public final static int is_pagination = 2131296571;
	public final static int is_show_your_love = 2131296572;
	public final static int is_user_loged_in = 2131296573;
	public final static int keywords = 2131296576;
	public final static int list = 2131296581;
	public final static int loading = 2131296582;
	public final static int loading_cities = 2131296583;
	public final static int loading_country = 2131296584;
	public final static int loading_order_details = 2131296585;
	public final static int loading_payment_options = 2131296586;
	public final static int loading_pincodes = 2131296587;
	public final static int loading_states = 2131296588;
	public final static int login = 2131296590;
	public final static int logout = 2131296594;
	public final static int low_to_high = 2131296595;
	/**
	 * The eight menu_type_ fields take consecutive values 2131296597 through 2131296604. No
	 * menu_type_8 is declared, and menu_type_9 takes 2131296604 directly after menu_type_7's
	 * 2131296603, so a field's suffix cannot be recovered from its value. For example, menu_type_9
	 * minus menu_type_1 is 7, not 8, and a computed "base plus suffix" lookup for 9 would return
	 * 2131296605, which is merge's value.
	 */
	public final static int menu_type_1 = 2131296597;
	public final static int menu_type_2 = 2131296598;
	public final static int menu_type_3 = 2131296599;
	public final static int menu_type_4 = 2131296600;
	public final static int menu_type_5 = 2131296601;
	public final static int menu_type_6 = 2131296602;
	public final static int menu_type_7 = 2131296603;
	public final static int menu_type_9 = 2131296604;
	public final static int merge = 2131296605;
	public final static int message = 2131296606;
	public final static int more_page = 2131296610;
	public final static int more_page_title = 2131296611;
	public final static int more_tab = 2131296612;
	public final static int my_address_edit_avail = 2131296617;
	public final static int my_address_remove_avail = 2131296618;
	public final static int my_currency_unit = 2131296621;
	public final static int no_address_added = 2131296624;
	public final static int no_categories = 2131296625;
	public final static int no_data_msg = 2131296626;
	public final static int no_filter_msg = 2131296628;
	public final static int no_quantity = 2131296630;
	public final static int order_not_accepted_error = 2131296639;
	public final static int param = 2131296651;
	public final static int pincode = 2131296660;
	public final static int play_store_base = 2131296665;
	public final static int please_enter_address = 2131296667;
	public final static int please_enter_city = 2131296668;
	public final static int please_enter_country = 2131296670;
	public final static int please_enter_mobile_number = 2131296672;
	public final static int please_enter_name = 2131296673;
	public final static int please_enter_pincode = 2131296675;
	public final static int please_enter_state = 2131296676;
	public final static int please_enter_valid_mobile = 2131296678;
	public final static int plobal_currency_format = 2131296685;
	public final static int plobal_currency_format_integer = 2131296686;
	public final static int popular_product_end_error = 2131296688;
	public final static int preview_fail_msg = 2131296691;
	public final static int product = 2131296695;
	public final static int product_added_to_cart = 2131296696;
	public final static int product_fetch_fail = 2131296700;
	public final static int product_list = 2131296704;
	public final static int product_list_end = 2131296705;
	public final static int product_list_title = 2131296706;
	public final static int product_list_title_shoppify = 2131296707;
	public final static int product_list_title_zeppo = 2131296708;
	public final static int product_shipping_charges = 2131296712;
	public final static int product_update_to_cart = 2131296724;
	public final static int quantity_difference = 2131296725;
	public final static int rate_our_app = 2131296726;
	public final static int rate_us_dontshow = 2131296727;
	public final static int rate_us_message = 2131296728;
	public final static int rate_us_visit = 2131296729;
	public final static int register = 2131296732;
	public final static int remove_from_wishlist = 2131296735;
	public final static int retry = 2131296738;
	public final static int review_client_details = 2131296743;
	public final static int search = 2131296746;
	public final static int select_payment_mode = 2131296752;
	public final static int share_app = 2131296759;
	public final static int shipping_applicable = 2131296762;
	public final static int shipping_charge = 2131296763;
	public final static int shipping_charges = 2131296764;
	public final static int smart_collection = 2131296776;
	public final static int states = 2131296782;
	public final static int status = 2131296783;
	public final static int sub_categories = 2131296784;
	public final static int sub_total = 2131296785;
	public final static int sync_cart_list = 2131296793;
	/**
	 * The twenty-six tag_ fields from here to tag_show_promo_images_on_home form another run with
	 * no gaps, 2131296794 through 2131296819 (2131296794 + 25 = 2131296819). Mixed-case names such
	 * as tag_displayShppingCharges and tag_moreInfoFromPDP are spelled exactly as they are
	 * referenced, so renaming one means changing every use.
	 */
	public final static int tag_apply = 2131296794;
	public final static int tag_banner_limit = 2131296795;
	public final static int tag_details = 2131296796;
	public final static int tag_displayShppingCharges = 2131296797;
	public final static int tag_favourites = 2131296798;
	public final static int tag_favourites_subtab = 2131296799;
	public final static int tag_featured_products = 2131296800;
	public final static int tag_info = 2131296801;
	public final static int tag_info_title = 2131296802;
	public final static int tag_is_category = 2131296803;
	public final static int tag_is_category_banner = 2131296804;
	public final static int tag_more = 2131296805;
	public final static int tag_moreInfoFromPDP = 2131296806;
	public final static int tag_more_title = 2131296807;
	public final static int tag_myAccount = 2131296808;
	public final static int tag_my_account_show = 2131296809;
	public final static int tag_page_info = 2131296810;
	public final static int tag_pagination = 2131296811;
	public final static int tag_policy_info = 2131296812;
	public final static int tag_promo_limit = 2131296813;
	public final static int tag_showContactUs = 2131296814;
	public final static int tag_showContactUs_title = 2131296815;
	public final static int tag_show_banner_images_on_home = 2131296816;
	public final static int tag_show_love = 2131296817;
	public final static int tag_show_love_title = 2131296818;
	public final static int tag_show_promo_images_on_home = 2131296819;
	public final static int thank_you = 2131296821;
	public final static int title = 2131296823;
	/**
	 * After title at 2131296823, this field jumps to 2131296845, a gap of twenty-two unused
	 * numbers. Gaps like this are simply numbers that no field in the table holds.
	 */
	public final static int title_payment_options = 2131296845;
	public final static int track_order_status = 2131296851;
	public final static int tryagain = 2131296852;
	public final static int type = 2131296855;
	public final static int update = 2131296857;
	public final static int update_fail = 2131296858;
	public final static int update_to_fail = 2131296859;
	public final static int updated_successfully = 2131296860;
	public final static int validate = 2131296862;
	public final static int validate_list = 2131296863;
	public final static int verify_login = 2131296864;
	public final static int webview = 2131296866;
	/**
	 * This is the largest value in the table, 2131296867. It is below Integer.MAX_VALUE
	 * (2147483647) by 16186780, so any new literal within that margin still fits in an int. A
	 * literal above 2147483647 is rejected at compile time rather than wrapping to a negative
	 * number.
	 */
	public final static int wish_list = 2131296867;
}
