package com.teamcenter.rac.schedule.project.common.gui;

/**
 * General String holder class which is used for representing both
 * Strings and Internal Strings and to holding both the 
 * internal and displayed representations.
 */
public class StringHolder
{
	/**
	 * After construction neither field is null. display falls back to internal, and internal falls
	 * back to "".
	 */
	private String internal;
	private String display;
	
	public static final StringHolder EMPTY = new StringHolder( "", "" );
	
	public StringHolder( final String internal, final String display )
	{
		this.internal = internal;
		this.display = display;
		if( internal == null )
		{
			this.internal = "";
		}
		// A whitespace-only display also falls back, so ("ABC", " ") displays as "ABC".
		if( display == null || display.trim().length() == 0 )
		{
			this.display = this.internal;
		}
	}

	/**
	 * Returns the internal String representation of the holder.
	 * @return String
	 */
	public String toString()
	{
		return internal;
	}
	/**
	 * Returns the internal String representation of the holder.
	 * @return String
	 */
	public String getInternal()
	{
		return internal;
	}
	
	/**
	 * Finds the internal value in the holder array
	 * @param holders
	 * @param internal
	 * @return int
	 */
	public static int findInternal( StringHolder[] holders, String internal )
	{
		int i = -1;
		if( holders != null )
		{
			int cnt = holders.length;
			for( i=0; i<cnt; i++ )
			{
				StringHolder h = holders[i];
				// Null entries are skipped. A null search value never matches, because
				// equals(null) is false.
				if( h != null && 
					h.internal.equals(internal) )
				{
					break;
				}
			}
		}
		// With no match the loop leaves i equal to the length, and this resets it to -1. An empty
		// or null array also gives -1.
		if( holders != null && i >= holders.length )
		{
			i = -1;
		}
		return i;
	}
	
	/**
	 * Find the internal value of the StringHolder with the given display name.
	 * @param holders The StringHolder array.
	 * @param internal The display name to find.
	 * @return The internal value of the matching StringHolder, null otherwise.
	 */
	public static String findInternalValue( StringHolder[] holders, String internal )
	{
		// The argument is compared with each display value, and the internal value of the first
		// match is returned.
		String sh = null;
		if( holders != null )
		{
			for( StringHolder h : holders )
			{
				if( h != null && 
					h.display.equals(internal) )
				{
					sh = h.internal;
					break;
				}
			}
		}
		return sh;
	}
	
	/**
	 * Finds the display value in the holder array
	 * @param holders
	 * @param display
	 * @return int
	 */
	public static int findDisplay( StringHolder[] holders, String display )
	{
		int i = -1;
		if( holders != null )
		{
			int cnt = holders.length;
			for( i=0; i<cnt; i++ )
			{
				StringHolder h = holders[i];
				if( h != null && 
					h.display.equals(display) )
				{
					break;
				}
			}
		}
		if( holders != null && i >= holders.length )
		{
			i = -1;
		}
		return i;
	}
	
	/**
	 * Gets the display value of the holders in array form in
	 * the same order as the original holder array
	 * @param holders
	 * @return String[]
	 */
	public static String[] getDisplay( StringHolder[] holders )
	{
		// A null array gives an empty array rather than null, and each null entry becomes "".
		String[] disp = new String[0];
		if( holders != null )
		{
			int cnt = holders.length;
			disp = new String[cnt];
			for( int i=0; i<cnt; i++ )
			{
				StringHolder h = holders[i];
				if( h != null )
				{
					disp[i] = h.display;
				}
				else
				{
					disp[i] = "";
				}
			}
		}
		return disp;
	}
}
