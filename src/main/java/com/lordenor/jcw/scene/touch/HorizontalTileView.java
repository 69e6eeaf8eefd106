package com.lordenor.jcw.scene.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Horizontal strip of thumbnail tiles under the gallery pager; the selected tile follows the page.
 */
@SuppressWarnings("deprecation")
public class HorizontalTileView extends Gallery {

	public HorizontalTileView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
