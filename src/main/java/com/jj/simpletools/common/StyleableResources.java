/*
 * A one-element array of attribute ids built from R.attr.CircleProgressBarStyleable.
 */
package com.jj.simpletools.common;

public final class StyleableResources {
	public static final int[] styleableAttrs=new int[]{R.attr.CircleProgressBarStyleable};
	
}
