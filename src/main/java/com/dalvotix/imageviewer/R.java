package com.dalvotix.imageviewer;

public final class R {
	public static final class drawable {
		public static final int ic_launcher=0x7f02020d;
	}
	
	 public static final class dimen {
	        public static final int activity_horizontal_margin=0x7f080ba6;
	        public static final int activity_vertical_margin=0x7f080bda;
	    }
	 
	 public static final class string {
	        public static final int action_settings=0x7f06019b;
	        public static final int app_name=0x7f0600d4;
	        public static final int hello_world=0x7f0601b7;
	    }
}
