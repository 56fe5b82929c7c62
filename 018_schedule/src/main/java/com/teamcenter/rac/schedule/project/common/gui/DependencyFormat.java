package com.teamcenter.rac.schedule.project.common.gui;

import com.teamcenter.rac.schedule.project.common.utils.StringUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Parse and format dependencies.
 */

public class DependencyFormat
{

	private static final String S = "S";
	private static final String F = "F";
	private static final String P = "P";
	private static final String PLUS = "+";
	private static final String MINUS = "-";
	

	public static final String SF = "SF";
	public static final String SS = "SS";
	public static final String FF = "FF";
	public static final String FS = "FS";
	public static final String PG = "PG";
	public static final String SEP = ", ";
	
	
	
	/**
	 * Format a List of <CODE>DependencyHolder</CODE> objects.
	 * @param depends List of <CODE>DependencyHolder</CODE> objects
	 * @return String list of formatted Dependencies
	 */
	public static String format( final List depends )
	{
		StringBuffer s = new StringBuffer();
		if( depends != null )
		{
			// Sorts the caller's list in place, by task ID through DependencyHolder.compareTo, so
			// the output order does not depend on the input order.
			Collections.sort( depends );
			boolean bFirst = true;
			for( Iterator it = depends.iterator(); it.hasNext(); )
			{
				DependencyHolder dep = (DependencyHolder)it.next();
				String f = formatSingle( dep );
				// A dependency whose type has no string form is dropped, and no separator is
				// written for it.
				if( f != null )
				{
					if( !bFirst )
					{
						s.append( SEP );
					}
					else
					{
						bFirst = false;
					}
					s.append( f );
				}
			}
		}
		return s.toString(); 
	}
	
	
	/**
	 * Parse a String of comma separated dependencies.
	 * @param s String containing comma separated dependencies
	 * @return List of <code>DependencyHolder</code> objects
	 * @throws ParseException thrown if error occurs during parsing
	 * @throws IllegalArgumentException thrown if the dependency list contains
	 * a duplicate dependency
	 */
	public static List parse( final String s )
		throws
			ParseException,
			IllegalArgumentException
	{
		if( s == null )
		{
			return null;
		}
		// StringTokenizer skips empty tokens, so "1,,2" gives two tokens. A blank token gives null
		// from parseSingle and is ignored.
		StringTokenizer st = new StringTokenizer( s, "," );
		List options = new ArrayList();
		while( st.hasMoreTokens() )
		{
			DependencyHolder dep = parseSingle( st.nextToken() );
			if( dep != null )
			{
				// contains() goes through DependencyHolder.equals, which compares only the task
				// ID. So "5FS, 5SS" counts as a duplicate even though the types differ.
				if( !options.contains( dep ) )
				{
					options.add( dep );
				}
				else
				{
					// The whole parse fails, and entries already collected are discarded.
					throw new IllegalArgumentException();
				}
			}
		}
		return options;
	}

	
	/**
	 * Find the changes in the dependencies represented by 
	 * two comma separated list of dependencies.
	 * @param oldDepends Old Dependency list to compare
	 * @param newDepends New Dependency list to compare
	 * @return List of <code>DependencyHolder</code> objects containing
	 * a tag specifying which dependencies have changed
	 * @throws ParseException thrown if an error occurs parsing the new list
	 * @throws IllegalArgumentException thrown if the new list contains a duplicate dependency 
	 */
	public static List findChanges( final String oldDepends, final String newDepends )
		throws
			ParseException
	{
		// A null string counts as an empty list, so every entry of the other list is reported as
		// added or deleted.
		List oldList = parse( oldDepends );
		if( oldList == null )
		{
			oldList = new ArrayList();
		}
		List newList = parse( newDepends );
		if( newList == null )
		{
			newList = new ArrayList();
		}
		return findChanges( oldList, newList );
	}
	
	
	/**
	 * Does the actual work of finding the difference 
	 * between two lists of dependencies.
	 * @param oldList Old dependencies
	 * @param newList New dependencies
	 * @return List of changed dependencies, sorted by task ID
	 */
	private static List findChanges( final List oldList, final List newList )
	{
		List changes = new ArrayList();
		for( Iterator it = oldList.iterator(); it.hasNext(); )
		{
			DependencyHolder dep = (DependencyHolder)it.next();
			// Entries are matched by task ID. isSame then compares type and lag to decide whether
			// the entry was updated.
			if( newList.contains( dep ) )
			{
				DependencyHolder update = (DependencyHolder)newList.get( newList.indexOf( dep ) );
				if( !update.isSame( dep ) )
				{
					int type = dep.getType();
					int newType = update.getType();
					// The entry from the new list is reported, so the change carries the new type
					// and lag.
					update.setUpdateType( DependencyHolder.UPDATED );
					changes.add( update );
				}
			}
			else
			{
				int type = dep.getType();
				// Marks the holder from the old list itself.
				dep.setUpdateType( DependencyHolder.DELETED );
				changes.add( dep );
			}
		}
		
		// Removes by task ID and changes newList in place. Only predecessors absent from the old
		// list are left, and those count as added.
		newList.removeAll( oldList );
		for( Iterator it = newList.iterator(); it.hasNext(); )
		{
			DependencyHolder dep = (DependencyHolder)it.next();
			dep.setUpdateType( DependencyHolder.ADDED );
			changes.add( dep );
		}
		Collections.sort( changes );
		return changes;
	}
	
	
	/**
	 * Parse a single dependency.
	 * @param s String representation of a dependency
	 * @return DependencyHolder object representing the dependency
	 * @throws ParseException thrown if any error occurs
	 */
	protected static DependencyHolder parseSingle( String s )
		throws
			ParseException
	{

		DependencyHolder depend = null;
		if( s != null && s.trim().length() > 0 )
		{
			try
			{
				int type = 0;
				int lag = 0;
				int idx = -1;
				// The string is normalised first so that lower-case type letters match the
				// upper-case constants.
				s = StringUtils.removeSpaces( s, false )
								.toUpperCase();

				// The type starts at the first S or F found, or failing that at P (for PG).
				idx = StringUtils.findFirstIndexOf( s, S, F );
				int idx1 = -1;
				if( idx == -1 )
				{
					idx = StringUtils.findFirstIndexOf( s, P, null );
				}
				boolean bDepend = (idx != -1 );

				idx1 = StringUtils.findFirstIndexOf( s, PLUS, MINUS );
				boolean bLag = (idx1 != -1 );

				// The task ID is the text before the type, else before the lag sign, else the
				// whole string. For example, "12SS+2" gives task 12, type "SS" and lag "2".
				int tvl = s.length();
				if( bDepend )
				{
					tvl = idx;
				}
				else if( bLag )
				{
					tvl = idx1;
				}
				int taskID = Integer.parseInt( s.substring( 0, tvl ));
				if( bDepend )
				{
					String t = null;
					if( bLag )
					{
						// If a lag sign comes before the type letters, this substring throws, and
						// the failure is reported as a ParseException.
						t = s.substring( idx, idx1 );
					}
					else
					{
						t = s.substring( idx ); 
					}
					type = getTypeFromString( t );
					if( type == -401 )
					{
						throw new ParseException( s, -1 );
					}
				}
				if( bLag )
				{
					// Only a leading "+" is stripped, so a negative lag reaches the parser with
					// its "-". A lag with no unit is read as days.
					String l = s.substring( idx1 ); 
					if( l.startsWith( PLUS ))
					{
						l = l.substring( 1 );
					}
					lag = HoursFormatter.getMinutes(l, true, "d");
				}
				depend = new DependencyHolder( taskID, type, lag );
			}
			catch( Exception e )
			{
				throw new ParseException( s, -1 );
			}
		}
		return depend;
	}
	
	/**
	 * Case-insensitive. FS=0, FF=1, SS=2, SF=3, PG=4, and -401 for anything else, including null.
	 */
	protected static int getTypeFromString( final String s )
	{
		if( s == null )
		{
			return -401;
		}
		int type = -401;
		String ss = s.toUpperCase();
		if( ss.equals( FS ))
		{
			type = 0;
		}
		else if( ss.equals( FF ))
		{
			type = 1;
		}
		else if( ss.equals( SF ))
		{
			type = 3;
		}
		else if( ss.equals( SS ))
		{
			type = 2;
		}
		else if( ss.equals( PG ))
		{
			type = 4;
		}
		return type;
	}
	
	
	/**
	 * Inverse of getTypeFromString. Unknown codes give null.
	 */
	protected static String getStringFromType( int t )
	{
		String s = null;
		switch( t )
		{
		case 2:
			s = SS;
			break;
		case 3:
			s = SF;
			break;
		case 0:
			s = FS;
			break;
		case 1:
			s = FF;
			break;
		case 4:
			s = PG;
			break;
		}
		return s;
	}
	
	protected static String formatSingle( final DependencyHolder dep )
	{
		if( dep != null )
		{
			StringBuffer s = new StringBuffer();
			int tvl = dep.getTaskID();
			int t = dep.getType();
			int l = dep.getLagMinutes();
			s.append( tvl );
			// A type 0 (FS) entry with no lag is written as the bare task ID, for example "12".
			// parseSingle reads a bare ID back as type 0, so the two round-trip.
			if( t != 0 || l != 0 )
			{
				String sS = getStringFromType( t );
				if( sS == null )
				{
					return null;
				}
				s.append( sS );
			}
			if( l != 0 )
			{
				// Only a positive lag gets an explicit "+". The text for a negative lag comes
				// entirely from HoursFormatter.format.
				if( l > 0 )
				{
					s.append( PLUS );
				}
				s.append( HoursFormatter.format(l,"d" ) );
			}
			return s.toString();
		}
		return null;
	}
	
}
