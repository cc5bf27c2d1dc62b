package com.miritix.camera.android.text.templet.montserrat2;

public final class R {

	public final static class string{
		public static final int app_name = 0x7f020000;
		public static final int text_templet_logo = 0x7f020001;
	}

	public final static class drawable {
		public static final int logo = 0x7f010000;
	}

}
