package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Locale-sensitive string comparison and sorting helpers.
 *
 */
public class SortableUtil
{
	static Registry registry = Registry.getRegistry( new SortableUtil() );
	private static Collator collator = null;

	//Short program used to create the collator.  If this fails will do a case sensitive sort
    static
    {
		try
		{
			// Used to sort a list of strings
			// The strength is set to 1 to specify that case should not be
			// sorted.
			collator = Collator.getInstance( Locale.getDefault() );

			// SECONDARY ignores case but still distinguishes accents. For example, "apple" equals
			// "Apple" but not "äpple".
			collator.setStrength( Collator.SECONDARY );
		}
		catch ( Exception e )
		{
			MessageBox.post( registry.getString( "sortableutil.creation" ), registry.getString( "sortableutil.TITLE" ),
							 1 );
		}
    }

	/**
	 * Method to determine if one string is less than another.
	 *
	 * @param one a String
	 * @param two a String
	 * @return boolean
	 */
	public static boolean isLessThan( String one, String two )
	{
		if ( SortableUtil.compare( one, two ) < 0 )
		{
			return true;
		}

		return false;
	}

	/**
	 * Method to determine if one string is greater than another.
	 *
	 * @param one a String
	 * @param two a String
	 * @return boolean
	 */
	public static boolean isGreaterThan( String one, String two )
	{
		if ( SortableUtil.compare( one, two ) > 0 )
		{
			return true;
		}

		return false;
	}

	/**
	 * Used to compare two trimmed strings in a locale sensitive manner
	 *
	 * @param one
	 * @param two
	 * @return a positive value, 0, or a negative value if one is greater than two, equal to two, or less than two respectively
	 */
	public static int compare( String one, String two )
	{
		try
		{
			// Surrounding whitespace is ignored, so " b" equals "b". A null argument is caught
			// below, shows a message box, and the strings compare as equal (0).
			String first = one.trim();
			String second = two.trim();

			//If the collator was created
			if ( collator != null )
			{
				return collator.compare( first, second );
			}
			else
			{
				// Without a collator, uppercasing both strings makes the comparison ignore case.
				return first.toUpperCase().compareTo(second.toUpperCase() );
			}
		}
		catch ( Exception e )
		{
			MessageBox.post( registry.getString( "sortableutil.COMPARE" ),
							 registry.getString( "sortableutil.TITLE" ), 1 );

			return 0;
		}
	}

	/**
	 * This method will sort the supplied collection of strings.
	 * @param list a collection of strings
	 */
	public static void sort( List list )
	{
		boolean supported = false;

		if ( list != null )
		{
			if ( !list.isEmpty() )
			{
				// Only the first element is checked. Null, empty or non-String lists are left
				// untouched.
				supported = ( list.get( 0 ) instanceof String );
			}
		}

		if ( supported )
		{
			//Fall back to natural ordering if no collator is available
			if ( collator == null )
			{
				// Natural String order is case-sensitive, and neither branch trims, so results can
				// differ from compare().
				Collections.sort( list );
			}
			else
			{
				Collections.sort( list, collator );
			}
		}
	}
}
