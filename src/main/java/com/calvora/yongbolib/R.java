package com.calvora.yongbolib;

public final class R {
	public static final class anim {
		public static final int base_slide_remain = 0x7f010002;
		public static final int base_slide_right_in = 0x7f010003;
		public static final int base_slide_right_out = 0x7f010004;
		public static final int genlib_dialog_anim = 0x7f010005;
		public static final int pullrefresh_slide_in_from_bottom = 0x7f010008;
		public static final int pullrefresh_slide_in_from_top = 0x7f010009;
		public static final int pullrefresh_slide_out_to_bottom = 0x7f01000a;
		public static final int pullrefresh_slide_out_to_top = 0x7f01000b;
	}
	public static final class attr {
		public static final int ptrAdapterViewBackground = 0x7f02000b;
		public static final int ptrAnimationStyle = 0x7f02000c;
		public static final int ptrDrawable = 0x7f02000d;
		public static final int ptrDrawableBottom = 0x7f02000e;
		public static final int ptrDrawableEnd = 0x7f02000f;
		public static final int ptrDrawableStart = 0x7f020010;
		public static final int ptrDrawableTop = 0x7f020011;
		public static final int ptrHeaderBackground = 0x7f020012;
		public static final int ptrHeaderSubTextColor = 0x7f020013;
		public static final int ptrHeaderTextAppearance = 0x7f020014;
		public static final int ptrHeaderTextColor = 0x7f020015;
		public static final int ptrListViewExtrasEnabled = 0x7f020016;
		public static final int ptrMode = 0x7f020017;
		public static final int ptrOverScroll = 0x7f020018;
		public static final int ptrRefreshableViewBackground = 0x7f020019;
		public static final int ptrRotateDrawableWhilePulling = 0x7f02001a;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f02001b;
		public static final int ptrShowIndicator = 0x7f02001c;
		public static final int ptrSubHeaderTextAppearance = 0x7f02001d;
		public static final int right_width = 0x7f02001e;
	}

	public static final class color {
		public static final int possible_result_points = 0x7f030031;
		public static final int result_view = 0x7f030034;
		public static final int viewfinder_frame = 0x7f030050;
		public static final int viewfinder_laser = 0x7f030051;
		public static final int viewfinder_mask = 0x7f030052;
	}
	public static final class dimen {
		public static final int header_footer_left_right_padding = 0x7f040024;
		public static final int header_footer_top_bottom_padding = 0x7f040025;
		public static final int indicator_corner_radius = 0x7f040029;
		public static final int indicator_internal_padding = 0x7f04002a;
		public static final int indicator_right_padding = 0x7f04002b;
		public static final int swipe_right = 0x7f040068;
	}
	public static final class drawable {
		public static final int blue_shape = 0x7f050029;
		public static final int btn_transparent_gray_border = 0x7f05002d;
		public static final int del_icon_normal = 0x7f05003e;
		public static final int genlib_shape_backgroud_custom = 0x7f050050;
		public static final int genlib_shape_border_bottom_topline = 0x7f050051;
		public static final int icon_point = 0x7f050062;
		public static final int icon_point_pre = 0x7f050063;
		public static final int kjfw_loading_icon = 0x7f05006d;
		public static final int pullrefresh_default_ptr_flip = 0x7f0500ab;
		public static final int pullrefresh_default_ptr_rotate = 0x7f0500ac;
		public static final int pullrefresh_indicator_arrow = 0x7f0500ad;
		public static final int pullrefresh_indicator_bg_bottom = 0x7f0500ae;
		public static final int pullrefresh_indicator_bg_top = 0x7f0500af;
		public static final int shadow_left = 0x7f0500ca;
		public static final int white_shape = 0x7f0500f2;
	}
	public static final class id {
		public static final int activity_root = 0x7f06000a;
		public static final int auto_focus = 0x7f060010;
		public static final int button_more_checkup_cancel = 0x7f06003d;
		public static final int decode = 0x7f060073;
		public static final int decode_failed = 0x7f060074;
		public static final int decode_succeeded = 0x7f060075;
		public static final int encode_failed = 0x7f060089;
		public static final int encode_succeeded = 0x7f06008a;
		public static final int fl_inner = 0x7f0600a7;
		public static final int gridview = 0x7f0600b1;
		public static final int image_indicator = 0x7f0600ba;
		public static final int launch_product_query = 0x7f0600e5;
		public static final int layout_viewager_content = 0x7f0600ee;
		public static final int layout_viewpager_indicator = 0x7f0600ef;
		public static final int linearlayout_body = 0x7f0600fe;
		public static final int linearlayout_custom_confirm = 0x7f0600ff;
		public static final int preview_view = 0x7f060143;
		public static final int progress_large = 0x7f06014f;
		public static final int pull_to_refresh_image = 0x7f06015e;
		public static final int pull_to_refresh_progress = 0x7f06015f;
		public static final int pull_to_refresh_sub_text = 0x7f060160;
		public static final int pull_to_refresh_text = 0x7f060161;
		public static final int quit = 0x7f06016b;
		public static final int relativelayout_body1 = 0x7f060175;
		public static final int restart_preview = 0x7f060177;
		public static final int return_scan_result = 0x7f060178;
		public static final int root_navigation = 0x7f060189;
		public static final int scrollview = 0x7f060196;
		public static final int scrollview_body = 0x7f060197;
		public static final int textview_custom_distribution_cancel = 0x7f0601e5;
		public static final int textview_custom_distribution_ok = 0x7f0601e6;
		public static final int textview_more_checkup = 0x7f0601e9;
		public static final int textview_more_checkup_info = 0x7f0601ea;
		public static final int viewPager = 0x7f060250;
		public static final int viewfinder_view = 0x7f060254;
		public static final int webview = 0x7f060258;
	}

	public static final class layout {
		public static final int base = 0x7f07002d;
		public static final int genlib_dialog_wait = 0x7f070053;
		public static final int genlib_popup_more_message = 0x7f070054;
		public static final int genlib_view_layout_bottom_menu = 0x7f070055;
		public static final int genlib_view_root = 0x7f070056;
		public static final int pullrefresh_header_horizontal = 0x7f070071;
		public static final int pullrefresh_header_vertical = 0x7f070072;
		public static final int qr_aty_qrcode_scan = 0x7f070073;
		public static final int view_cycle_viewpager_contet = 0x7f07009f;
		public static final int view_cycle_viewpager_indicator = 0x7f0700a0;
		public static final int view_popup_custom_confirm = 0x7f0700a9;
	}


	public static final class string {
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080019;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f08001a;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f08001b;
		public static final int pull_to_refresh_pull_label = 0x7f08001c;
		public static final int pull_to_refresh_refreshing_label = 0x7f08001d;
		public static final int pull_to_refresh_release_label = 0x7f08001e;
	}
	
	public static final class style {
		public static final int customProgressBar = 0x7f090005;
	}

	public static final class styleable {
		public static final int[] PullToRefresh = { 0x7f02000b, 0x7f02000c,0x7f02000d, 0x7f02000e, 0x7f02000f, 0x7f020010, 0x7f020011,
				0x7f020012, 0x7f020013, 0x7f020014, 0x7f020015, 0x7f020016, 0x7f020017, 0x7f020018, 0x7f020019, 0x7f02001a, 0x7f02001b,
				0x7f02001c, 0x7f02001d };
		public static final int PullToRefresh_ptrAdapterViewBackground = 0;
		public static final int PullToRefresh_ptrAnimationStyle = 1;
		public static final int PullToRefresh_ptrDrawable = 2;
		public static final int PullToRefresh_ptrDrawableBottom = 3;
		public static final int PullToRefresh_ptrDrawableEnd = 4;
		public static final int PullToRefresh_ptrDrawableStart = 5;
		public static final int PullToRefresh_ptrDrawableTop = 6;
		public static final int PullToRefresh_ptrHeaderBackground = 7;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
		public static final int PullToRefresh_ptrHeaderTextColor = 10;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
		public static final int PullToRefresh_ptrMode = 12;
		public static final int PullToRefresh_ptrOverScroll = 13;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
		public static final int PullToRefresh_ptrShowIndicator = 17;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
		public static final int[] swipelistviewstyle = { 0x7f02001e };
		public static final int swipelistviewstyle_right_width = 0;
	}
}
