package com.galnorio.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/** The horizontal picker of the filter and house forms: a Gallery of choices (GalleryAdapter, Gallery1Adapter). */
@SuppressWarnings("deprecation")
public class FilterGallery extends Gallery {

	public FilterGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
