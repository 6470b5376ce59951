package com.nordedex.ashokauniversal;

/**
 * FullImageActivity for the document screens, whose "pic_url" is relative to the school's site
 * root (prefs "base1").
 */
public class FullImageActivityDocs extends FullImageActivity {

	@Override
	String imageUrl(int position) {
		return new SettingsApp(con).getApiTypeBase() + super.imageUrl(position);
	}
}
