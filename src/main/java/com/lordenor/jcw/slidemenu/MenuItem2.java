/*
 * Row model for the slide menu: a title, a header flag and the activity class to open, none of
 * which changes after construction; the class is null for headers and title-handled rows.
 */
package com.lordenor.jcw.slidemenu;

public final class MenuItem2 {
	private String title;

	private boolean header;
	private Class<?> targetActivity;

	
	public final boolean isHeader()
	{
		return header;
	}
	
	public final Class<?> getTargetActivity()
	{
		return targetActivity;
	}
	
	public MenuItem2(String s, boolean flag, Class<?> class1)
	{
		title = s;
		header = flag;
		targetActivity = class1;
	}
	
    public final String getTitle()
	{
		return title;
	}
}
