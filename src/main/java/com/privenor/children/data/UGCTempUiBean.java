/*
 * Holds an event's look settings as strings and one int, readable only through getters because it
 * has no setters. The outer class and both nested classes are Serializable with serialVersionUID
 * fixed at 1.
 */
package com.privenor.children.data;

import java.io.Serializable;

/**
 * An event's look: the colours ("#RRGGBB" or "#AARRGGBB") and icon addresses of its entry pages
 * (user) and of the event itself (activity: the title bar colour and the template, 1 being the one
 * without voting).
 */
public class UGCTempUiBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null when not filled, and nothing here supplies a default, so callers must check before
	 * reading its colours.
	 */
	private UserBean user;
	private ActivityBean activity;

	public UserBean getUser() {
		return user;
	}

	public ActivityBean getActivity() {
		return activity;
	}

	/**
	 * Inside this class, the name UserBean means this nested type, not the separate top-level
	 * UserBean in the same package. Outside, it must be written as UGCTempUiBean.UserBean.
	 */
	public static class UserBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * The colour strings are not checked here. A caller using Color.parseColor gets
		 * IllegalArgumentException for an empty or malformed value.
		 */
		private String main_bg;
		private String name_color;
		private String number_text_color;
		private String visit_num_text_color;
		private String video_intro_text_color;
		private String video_intro_bg;
		/**
		 * Icon fields hold addresses to load, not loaded images.
		 */
		private String number_icon;
		private String like_num_icon;
		private String play_icon;
		private String like_active_icon;

		public String getMain_bg() {
			return main_bg;
		}

		public String getName_color() {
			return name_color;
		}

		public String getNumber_text_color() {
			return number_text_color;
		}

		public String getVisit_num_text_color() {
			return visit_num_text_color;
		}

		public String getVideo_intro_text_color() {
			return video_intro_text_color;
		}

		public String getVideo_intro_bg() {
			return video_intro_bg;
		}

		public String getNumber_icon() {
			return number_icon;
		}

		public String getLike_num_icon() {
			return like_num_icon;
		}

		public String getPlay_icon() {
			return play_icon;
		}

		public String getLike_active_icon() {
			return like_active_icon;
		}
	}

	public static class ActivityBean implements Serializable {
		private static final long serialVersionUID = 1L;
		private String nav_bg;
		/**
		 * Defaults to 0 when not filled. Only the value 1 has a documented meaning.
		 */
		private int template;

		public String getNav_bg() {
			return nav_bg;
		}

		public int getTemplate() {
			return template;
		}
	}
}
