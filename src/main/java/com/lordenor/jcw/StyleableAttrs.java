package com.lordenor.jcw;

/**
 * Styled attributes of the app's custom views. animatedSizingGallery holds, in this order,
 * duration (int), offsetRatio (float) and scaleFactor (float).
 */
public final class StyleableAttrs {

	public static final int[] animatedSizingGallery = R.styleable.AnimatedSizingGallery;

	private StyleableAttrs() {
	}
}
