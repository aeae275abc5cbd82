package com.leo.base;

/** 自动生成的资源类。 **/
public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom = 0x7f040017;
		public static final int slide_in_from_top = 0x7f040018;
		public static final int slide_out_to_bottom = 0x7f040019;
		public static final int slide_out_to_top = 0x7f04001a;
    }
	public static final class attr { 
		public static final int ptrRefreshableViewBackground = 0x7f010021;
		public static final int ptrHeaderBackground = 0x7f010022;
		public static final int ptrHeaderTextColor = 0x7f010023;
		public static final int ptrHeaderSubTextColor = 0x7f010024;
		public static final int ptrMode = 0x7f010025;
		public static final int ptrShowIndicator = 0x7f010026;
		public static final int ptrDrawable = 0x7f010027;
		public static final int ptrDrawableStart = 0x7f010028;
		public static final int ptrDrawableEnd = 0x7f010029;
		public static final int ptrOverScroll = 0x7f01002a;
		public static final int ptrHeaderTextAppearance = 0x7f01002b;
		public static final int ptrSubHeaderTextAppearance = 0x7f01002c;
		public static final int ptrAnimationStyle = 0x7f01002d;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01002e;
		public static final int ptrListViewExtrasEnabled = 0x7f01002f;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010030;
		public static final int ptrAdapterViewBackground = 0x7f010031;
		public static final int ptrDrawableTop = 0x7f010032;
		public static final int ptrDrawableBottom = 0x7f010033;
    }
	public static final class drawable { 
		public static final int address_item_bg;
		public static final int default_ptr_flip = 0x7f020052;
		public static final int default_ptr_rotate = 0x7f020053;
		public static final int ic_launcher = 0x7f02009b;
		public static final int indicator_arrow = 0x7f0200ba;
		public static final int indicator_bg_bottom = 0x7f0200bb;
		public static final int indicator_bg_top = 0x7f0200bc;
		public static final int wheel_bg;

		static {
			address_item_bg = 0x7f020001;
			wheel_bg = 0x7f0201e0;
		}
	}
	public static final class layout { 
		public static final int custom_toast_layout;
		public static final int pull_to_refresh_header_horizontal = 0x7f03005c;
		public static final int pull_to_refresh_header_vertical = 0x7f03005d;

		static {
			custom_toast_layout = 0x7f030035;
		}
	}
	public static final class id { 
		public static final int webview = 0x7f090010;
		public static final int scrollview = 0x7f09000d;
		public static final int gridview = 0x7f090008;
		
		public static final int both = 0x7f090014;
		public static final int disabled = 0x7f090015;
		public static final int manualOnly = 0x7f090016;
		public static final int pullDownFromTop = 0x7f090017;
		public static final int pullFromEnd = 0x7f090018;
		public static final int pullFromStart = 0x7f090019;
		public static final int pullUpFromBottom = 0x7f09001a;
		public static final int flip = 0x7f09001b;
		public static final int rotate = 0x7f09001c;
		public static final int toast_tv;
		public static final int fl_inner = 0x7f090170;
		public static final int pull_to_refresh_image = 0x7f090171;
		public static final int pull_to_refresh_progress = 0x7f090172;
		public static final int pull_to_refresh_text = 0x7f090173;
		public static final int pull_to_refresh_sub_text = 0x7f090174;

		static {
			toast_tv = 0x7f090100;
		}
	}
	public static final class string { 
		 
		
		public static final int app_name = 0x7f0a0005;
		public static final int pull_to_refresh_pull_label = 0x7f0a006c;
		public static final int pull_to_refresh_release_label = 0x7f0a006e;
		public static final int pull_to_refresh_refreshing_label = 0x7f0a006d;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0069;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a006b;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a006a;
	}
	public static final class styleable {
		public static final int[] PullToRefresh = {
				0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a,
				0x7f01002b, 0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
				0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
    }
	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070004;
	}
	public static final class dimen {
		public static final int header_footer_left_right_padding = 0x7f06000f;
		public static final int header_footer_top_bottom_padding = 0x7f060010;
		public static final int indicator_corner_radius = 0x7f060012;
		public static final int indicator_internal_padding = 0x7f060013;
		public static final int indicator_right_padding = 0x7f060014;
	}
}
