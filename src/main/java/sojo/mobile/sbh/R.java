package sojo.mobile.sbh;

public final class R {
    public static final class anim {
        public static final int image_enlarger_animation=0x7f040000;
        public static final int progressbar_animation=0x7f040001;
    }
    public static final class array {
        public static final int busscreen_list_menu_options=0x7f060001;
        public static final int main_list_menu_options=0x7f060000;
        public static final int sort_by_options=0x7f060002;
        public static final int sort_by_values=0x7f060003;
    }
    public static final class attr {
        public static final int counterItemHeight=0x7f010001;
        public static final int counterItemSpacing=0x7f010002;
        public static final int counterItemBackground=0x7f010003;
        public static final int counterItemSelected=0x7f010004;
        public static final int borderColor=0x7f010005;
        public static final int pointStartColor=0x7f010009;
        public static final int counterItemWidth=0x7f010000;
        public static final int titleTextSize=0x7f010006;
        public static final int titleText=0x7f010007;
        public static final int pointEndColor=0x7f01000a;
        public static final int titleTextColor=0x7f010008;
        public static final int pointBorderColor=0x7f01000b;
        public static final int pointRadius=0x7f01000d;
        public static final int pointTextColor=0x7f01000c;
        public static final int pointBorderWidth=0x7f01000f;
        public static final int pointTextSize=0x7f01000e;
    }
    public static final class color {
        public static final int window_color=0x7f070000;
        public static final int standard_text_color_light=0x7f070001;
        public static final int standard_text_color_dark=0x7f070002;
        public static final int standard_border=0x7f070003;
        public static final int standard_background=0x7f070004;
        public static final int standard_gradient_start=0x7f070005;
        public static final int standard_gradient_end=0x7f070006;
        public static final int standard_row_color=0x7f070007;
        public static final int list_selected_border=0x7f070008;
        public static final int list_selected_gradient_start=0x7f070009;
        public static final int list_selected_gradient_end=0x7f07000a;
        public static final int list_divider=0x7f07000b;
        public static final int gallery_gradient_start=0x7f07000c;
        public static final int gallery_gradient_middle=0x7f07000d;
        public static final int gallery_gradient_end=0x7f07000e;
        public static final int header_gradient_start=0x7f07000f;
        public static final int header_gradient_middle=0x7f070010;
        public static final int header_gradient_end=0x7f070011;
        public static final int small_header_gradient_start=0x7f070012;
        public static final int small_header_gradient_middle=0x7f070013;
        public static final int small_header_gradient_end=0x7f070014;
    }
    public static final class drawable {
        public static final int gallery_background=0x7f020000;
        public static final int gallery_image_background=0x7f020001;
        public static final int gallery_sub_header=0x7f020002;
        public static final int home_button_states=0x7f020003;
        public static final int ic_menu_close_clear_cancel=0x7f020004;
        public static final int ic_menu_home=0x7f020005;
        public static final int ic_menu_home_focused=0x7f020006;
        public static final int ic_menu_home_pressed=0x7f020007;
        public static final int ic_menu_info_details=0x7f020008;
        public static final int ic_menu_manage=0x7f020009;
        public static final int ic_menu_search=0x7f02000a;
        public static final int ic_menu_search_focused=0x7f02000b;
        public static final int ic_menu_search_pressed=0x7f02000c;
        public static final int imageview_background=0x7f02000d;
        public static final int lightbulb=0x7f02000e;
        public static final int list_rounded_corners_shape=0x7f02000f;
        public static final int list_rounded_corners_shape_pressed=0x7f020010;
        public static final int menu_item_selector=0x7f020011;
        public static final int progress_shape=0x7f020012;
        public static final int sbh_horizontal_counter_background=0x7f020013;
        public static final int sbh_horizontal_counter_selected=0x7f020014;
        public static final int sbh_image_dialog_close_btn=0x7f020015;
        public static final int sbh_launcher_icon=0x7f020016;
        public static final int sbh_mobile_image_downloading=0x7f020017;
        public static final int sbh_mobile_menu_arrow=0x7f020018;
        public static final int search_button_states=0x7f020019;
        public static final int small_header_shape=0x7f02001a;
        public static final int standard_background=0x7f02001b;
        public static final int sub_title_shape=0x7f02001c;
        public static final int title_shape=0x7f02001d;
        public static final int window_background=0x7f02001e;
        public static final int transparent=0x7f02001f;
        public static final int background=0x7f020020;
    }
    public static final class id {
        public static final int body_screen_body=0x7f0b0004;
        public static final int body_screen_body_manufacturer=0x7f0b0003;
        public static final int body_screen_body_nr=0x7f0b0005;
        public static final int body_screen_chassi=0x7f0b0001;
        public static final int body_screen_chassi_manufacturer=0x7f0b0000;
        public static final int body_screen_chassi_nr=0x7f0b0002;
        public static final int body_screen_engine=0x7f0b0006;
        public static final int body_screen_gearbox=0x7f0b0007;
        public static final int body_screen_rear_axle=0x7f0b0008;
        public static final int bus_screen_header=0x7f0b0011;
        public static final int bus_screen_menu_layout=0x7f0b0019;
        public static final int bus_screen_misc_info=0x7f0b001b;
        public static final int bus_screen_misc_info_header=0x7f0b001a;
        public static final int bus_view_item_body=0x7f0b000f;
        public static final int bus_view_item_chassi=0x7f0b000e;
        public static final int bus_view_item_image=0x7f0b000a;
        public static final int bus_view_item_last_updated=0x7f0b0009;
        public static final int bus_view_item_owner=0x7f0b000d;
        public static final int bus_view_item_regnr=0x7f0b000b;
        public static final int bus_view_item_year_modell=0x7f0b000c;
        public static final int busscreen_image=0x7f0b0018;
        public static final int busscreen_regnr=0x7f0b0013;
        public static final int busscreen_regnr_header=0x7f0b0012;
        public static final int busscreen_shown=0x7f0b0015;
        public static final int busscreen_shown_header=0x7f0b0014;
        public static final int busscreen_table=0x7f0b0010;
        public static final int busscreen_updated=0x7f0b0017;
        public static final int busscreen_updated_header=0x7f0b0016;
        public static final int default_menu_about=0x7f0b0054;
        public static final int default_menu_search=0x7f0b0052;
        public static final int default_menu_settings=0x7f0b0053;
        public static final int dialog_content=0x7f0b001d;
        public static final int dialog_message=0x7f0b001e;
        public static final int dialog_negativeButton=0x7f0b0021;
        public static final int dialog_positiveButton=0x7f0b0020;
        public static final int dialog_sub_message=0x7f0b001f;
        public static final int dialog_title=0x7f0b001c;
        public static final int gallery_layout=0x7f0b0028;
        public static final int image_dialog_btn_close=0x7f0b0023;
        public static final int image_dialog_image=0x7f0b0022;
        public static final int list_screen_empty_prog_bar=0x7f0b0025;
        public static final int list_screen_empty_prog_message=0x7f0b0024;
        public static final int listview_footer_progressbar=0x7f0b0026;
        public static final int main_screen_scroll=0x7f0b0027;
        public static final int main_gallery=0x7f0b002c;
        public static final int main_gallery_counter=0x7f0b002b;
        public static final int main_gallery_header=0x7f0b002a;
        public static final int main_gallery_header_layout=0x7f0b0029;
        public static final int main_gallery_sub_header=0x7f0b002d;
        public static final int main_list_divider=0x7f0b0031;
        public static final int main_screen_menu_layout=0x7f0b002e;
        public static final int main_text_amount_of_busses=0x7f0b002f;
        public static final int main_text_amount_of_busses_pictures=0x7f0b0030;
        public static final int menu_button=0x7f0b0032;
        public static final int ownerhistory_row_data=0x7f0b0035;
        public static final int ownerhistory_row_date=0x7f0b0033;
        public static final int ownerhistory_row_name=0x7f0b0034;
        public static final int ownerhistory_screen_layout=0x7f0b0036;
        public static final int registration_screen_brr_undeployed=0x7f0b003a;
        public static final int registration_screen_reg_date=0x7f0b0039;
        public static final int registration_screen_regnr=0x7f0b0037;
        public static final int registration_screen_unregistered_date=0x7f0b003b;
        public static final int registration_screen_unregistered_reason=0x7f0b003c;
        public static final int registration_screen_year_modell=0x7f0b0038;
        public static final int sbh_title_home_button=0x7f0b0041;
        public static final int sbh_title_home_button_divider=0x7f0b0042;
        public static final int sbh_title_progressbar=0x7f0b0043;
        public static final int sbh_title_search_button=0x7f0b003f;
        public static final int sbh_title_search_button_divider=0x7f0b0040;
        public static final int sbh_title_sub=0x7f0b003d;
        public static final int sbh_title_text=0x7f0b003e;
        public static final int technicaldata_screen_table=0x7f0b0044;
        public static final int technicaldata_view_axle_distance=0x7f0b0048;
        public static final int technicaldata_view_date=0x7f0b0045;
        public static final int technicaldata_view_doors=0x7f0b004e;
        public static final int technicaldata_view_fuel=0x7f0b004b;
        public static final int technicaldata_view_horse_power=0x7f0b004c;
        public static final int technicaldata_view_length=0x7f0b0046;
        public static final int technicaldata_view_passengers=0x7f0b004d;
        public static final int technicaldata_view_service_weight=0x7f0b0049;
        public static final int technicaldata_view_total_weight=0x7f0b004a;
        public static final int technicaldata_view_width=0x7f0b0047;
        public static final int toast_text=0x7f0b004f;
        public static final int zoom_screen_zoom_controls=0x7f0b0051;
        public static final int zoom_screen_zoomview=0x7f0b0050;
    }
    public static final class layout {
        public static final int body_screen=0x7f030000;
        public static final int bus_view_item=0x7f030001;
        public static final int busscreen=0x7f030002;
        public static final int dialog=0x7f030003;
        public static final int image_dialog=0x7f030004;
        public static final int list_screen=0x7f030005;
        public static final int listview_footer=0x7f030006;
        public static final int main=0x7f030007;
        public static final int main_list_divider=0x7f030008;
        public static final int main_list_menu=0x7f030009;
        public static final int ownerhistory_row=0x7f03000a;
        public static final int ownerhistory_screen=0x7f03000b;
        public static final int preference_category=0x7f03000c;
        public static final int registration_screen=0x7f03000d;
        public static final int sbh_sub_title=0x7f03000e;
        public static final int sbh_title=0x7f03000f;
        public static final int technicaldata_screen=0x7f030010;
        public static final int technicaldata_view=0x7f030011;
        public static final int toast=0x7f030012;
        public static final int zoom_screen=0x7f030013;
    }
    public static final class menu {
        public static final int default_menu=0x7f0a0000;
    }
    public static final class string {
        public static final int about=0x7f08006d;
        public static final int about_text=0x7f08006e;
        public static final int about_copyright=0x7f08006f;
        public static final int settings_misc=0x7f08005a;
        public static final int settings=0x7f080057;
        public static final int loading=0x7f080019;
        public static final int can_update_version=0x7f080024;
        public static final int button_yes=0x7f080005;
        public static final int list_body=0x7f080011;
        public static final int list_chassi=0x7f080010;
        public static final int sort_order=0x7f08005d;
        public static final int loading_bus=0x7f08001e;
        public static final int rear_axle=0x7f080048;
        public static final int list_owner=0x7f080012;
        public static final int app_name_full=0x7f080001;
        public static final int unactive_version=0x7f080025;
        public static final int body_nr=0x7f080044;
        public static final int empty_list=0x7f080023;
        public static final int updated=0x7f080036;
        public static final int loading_fetch_list=0x7f08001a;
        public static final int top_25=0x7f080013;
        public static final int search_text_hint=0x7f08000d;
        public static final int empty_technical_data=0x7f08001f;
        public static final int doors=0x7f080052;
        public static final int app_name=0x7f080000;
        public static final int button_ok=0x7f080004;
        public static final int service_weight=0x7f08004d;
        public static final int sort_order_summary=0x7f08005e;
        public static final int loading_fetch_picture=0x7f08001d;
        public static final int sort_by=0x7f08005b;
        public static final int engine=0x7f080046;
        public static final int body_manufacturer=0x7f080043;
        public static final int gearbox=0x7f080047;
        public static final int loading_fetch_pictures=0x7f08001c;
        public static final int latest_pictures=0x7f080018;
        public static final int total_weight=0x7f08004e;
        public static final int search_result_screen_sub_header=0x7f08000f;
        public static final int loading_set_adapter=0x7f08001b;
        public static final int unknown_version=0x7f080026;
        public static final int horse_power=0x7f080050;
        public static final int reg_date=0x7f080039;
        public static final int width=0x7f08004b;
        public static final int couldnt_connect_to_sbh_database=0x7f080028;
        public static final int axle_distance=0x7f08004c;
        public static final int body=0x7f080041;
        public static final int body_type=0x7f080042;
        public static final int brr_undeployed=0x7f08003a;
        public static final int busses_pictures=0x7f080032;
        public static final int button_cancel=0x7f080008;
        public static final int button_close=0x7f08000b;
        public static final int button_no=0x7f080006;
        public static final int button_reset=0x7f08000c;
        public static final int button_search=0x7f080003;
        public static final int button_take_me_there=0x7f080009;
        public static final int button_try_again=0x7f080007;
        public static final int button_update_later=0x7f08000a;
        public static final int chassi=0x7f08003d;
        public static final int chassi_manufacturer=0x7f080040;
        public static final int chassi_nr=0x7f08003f;
        public static final int chassi_type=0x7f08003e;
        public static final int clear_cache=0x7f080067;
        public static final int clear_cache_message=0x7f080069;
        public static final int clear_cache_summary=0x7f080068;
        public static final int clear_cache_toast=0x7f08006a;
        public static final int clear_searchhistory=0x7f080063;
        public static final int clear_searchhistory_message=0x7f080065;
        public static final int clear_searchhistory_summary=0x7f080064;
        public static final int clear_searchhistory_toast=0x7f080066;
        public static final int close=0x7f080002;
        public static final int date=0x7f080049;
        public static final int detailed_info=0x7f080056;
        public static final int driveline=0x7f080045;
        public static final int empty_owner_history=0x7f080020;
        public static final int empty_search_list=0x7f080022;
        public static final int empty_search_text=0x7f080021;
        public static final int error_fetch_bus=0x7f08002a;
        public static final int error_fetch_data=0x7f08002c;
        public static final int error_fetch_image=0x7f08002d;
        public static final int error_fetch_images=0x7f08002e;
        public static final int error_fetch_list=0x7f080029;
        public static final int error_fetch_search=0x7f08002b;
        public static final int error_fetch_statistics=0x7f08002f;
        public static final int error_search_try_again=0x7f080030;
        public static final int fuel=0x7f08004f;
        public static final int inventory_nr=0x7f080054;
        public static final int length=0x7f08004a;
        public static final int main_partial_download=0x7f08006b;
        public static final int main_partial_download_summary=0x7f08006c;
        public static final int main_screen_sub_header=0x7f08000e;
        public static final int misc_info=0x7f080055;
        public static final int new_registrations=0x7f080014;
        public static final int no_internet_connection=0x7f080027;
        public static final int not_unregistered=0x7f080061;
        public static final int not_unregistered_summary=0x7f080062;
        public static final int only_pictures=0x7f08005f;
        public static final int only_pictures_summary=0x7f080060;
        public static final int owner_changes=0x7f080017;
        public static final int owner_name=0x7f080053;
        public static final int passengers=0x7f080051;
        public static final int regnr=0x7f080037;
        public static final int settings_cache=0x7f080059;
        public static final int settings_search=0x7f080058;
        public static final int shown=0x7f080035;
        public static final int sort_by_summary=0x7f08005c;
        public static final int total_amount_of_busses=0x7f080031;
        public static final int unknown_regnr=0x7f080034;
        public static final int unregistered_date=0x7f08003b;
        public static final int unregistered_reason=0x7f08003c;
        public static final int unregistrations=0x7f080015;
        public static final int updates=0x7f080016;
        public static final int vehicle=0x7f080033;
        public static final int year_modell=0x7f080038;
    }
    public static final class style {
        public static final int textview_emphasized_header=0x7f090005;
        public static final int sbh_default=0x7f090000;
        public static final int DialogSubMessage=0x7f090009;
        public static final int sbh_title=0x7f090002;
        public static final int Dialog=0x7f090007;
        public static final int DialogMessage=0x7f090008;
        public static final int default_listView=0x7f090003;
        public static final int preference_category_textview=0x7f09000b;
        public static final int sbh_no_title=0x7f090001;
        public static final int sbh_preference_category=0x7f09000a;
        public static final int textview_big_header=0x7f090004;
        public static final int textview_small_header=0x7f090006;
    }
    public static final class styleable {
        public static final int HorizontalCounter_counterItemHeight = 1;
        public static final int HorizontalCounter_counterItemSpacing = 2;
        public static final int HorizontalCounter_counterItemBackground = 3;
        public static final int HorizontalCounter_counterItemSelected = 4;
        public static final int[] ImageZoomView = {
            0x7f010005
        };
        public static final int ImageZoomView_borderColor = 0;
        public static final int[] HorizontalCounter = {
            0x7f010000,		//counterItemWidth
            0x7f010001,		//counterItemHeight
            0x7f010002,		//counterItemSpacing
            0x7f010003,		//counterItemBackground
            0x7f010004,		//counterItemSelected
        };
        public static final int HorizontalCounter_counterItemWidth = 0;
        public static final int GalleryHeader_pointBorderColor = 5;
        public static final int GalleryHeader_pointBorderWidth = 9;
        public static final int GalleryHeader_pointEndColor = 4;
        public static final int GalleryHeader_pointRadius = 7;
        public static final int GalleryHeader_pointStartColor = 3;
        public static final int GalleryHeader_pointTextColor = 6;
        public static final int GalleryHeader_pointTextSize = 8;
        public static final int GalleryHeader_titleText = 1;
        public static final int GalleryHeader_titleTextColor = 2;
        public static final int GalleryHeader_titleTextSize = 0;
        public static final int[] GalleryHeader = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
    }
    public static final class xml {
        public static final int searchable=0x7f050000;
        public static final int settings=0x7f050001;
    }
}
