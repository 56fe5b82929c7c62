package com.teamcenter.soa.common;

import java.util.StringTokenizer;

/**
 * Server version numbering, used to represent the major,
 * minor and maintenance (and hotfix) version of the 
 * server. Its String format is P or V - major.minor.maintenance
 */

public class Version 
{
	public static String TEAMCENTER_VERSION_LABLEL = "V11000.2.0.80_20191109.00";
	public static String TEAMCENTER_VERSION = "11000.2.0";
	public final int major;
	public final int minor;
	public final int maintenance;
	/**
	 * The hotfix number. It is zero unless parsed from a hotfix token, and it is ordered after
	 * maintenance in compareTo.
	 */
	public final int phase;       
    
    /**
     * Constructs a {@link Version} object
     * @param major
     * the server major version 
     * @param minor
     * the server minor version 
     * @param maintenance
     * the server maintenance and/or hotfix version
     */
	public Version(int major, int minor, int maintenance)
	{		
		this.major = major;
		this.minor = minor;		
		this.maintenance = maintenance;		
		this.phase = 0;
	}

    /**
     * Constructs a {@link Version} object
     * @param version
     * the server version in the format P or V - major.minor.maintenance
     */
	public Version(String version)
	{
		// expected format for version is [P|V.]<major>.<minor>.<maintenance>
		
		if(version.length()>0)
		{
			// 'P', 'V' and '.' are each separate delimiters, so a leading P or V simply vanishes:
			// "P10.1.3" gives 10, 1, 3. A missing token throws NoSuchElementException, and a
			// non-numeric one throws NumberFormatException.
			StringTokenizer st = new StringTokenizer(version, "PV.");
			major = Integer.parseInt(st.nextToken());
			minor = Integer.parseInt(st.nextToken());
			int temp = Integer.parseInt(st.nextToken());
			int temphotfix = 0;

            // A fourth token is used only if it contains "_". Without one, it is ignored.
            if (st.hasMoreTokens())
            {
                String hotfix = st.nextToken();
                if (hotfix.contains("_"))
                {
                    String hotfixToken[] = hotfix.split("_");
                    // Above major 11000, or exactly 11000.2 with maintenance of at least 4, the
                    // part before "_" becomes phase. For example "V11000.2.4.7_x" gives phase 7.
                    if (major > 11000 || (major == 11000 && minor == 2 && temp >= 4))
                    {
                        temphotfix = Integer.parseInt(hotfixToken[0]);
                    }
                    else
                    {
                        // Otherwise the first character of that part replaces maintenance. For
                        // example "V11000.2.0.80_x" gives maintenance 8 and phase 0.
                        temp = Integer.parseInt(hotfixToken[0].substring( 0, 1 ) );
                    }
                }
            }

            maintenance = temp;
            phase = temphotfix;
		}
		else
		{
			// Default version when no version string is given
			this.major    = 2005;
			// An empty string yields 2005.1.0. A null string throws NullPointerException on
			// length().
			this.minor    = 1;
			this.maintenance = 0;
			phase = 0;
		}
	}

	/**
	 * Function to see if the given version is equal to this version
	 * @param object
	 * object to compare
	 * @return
	 * boolean value comparing version
	 */
	public boolean equals(Object object)
	{
		if ( !(object instanceof Version) )
		{
			return false;
		}
		
		Version comp = (Version) object;
		// Equal means compareTo returns 0, that is, all four fields match.
		if ( this.compareTo( comp ) == 0 )
		{
			return true;
		}
		else
		{
			return false;
		}
		
	}
	
    public int hashCode()
    {
        // Equal versions have equal fields and so equal sums. Different versions may still
        // collide.
        return major + minor + maintenance + phase;
    }

    /**
     * This method compares one Version object with another and determines which
     * one is greater by following this process:
     * <ul>
     * <li>
     * It first compares <I>major</I> versions,
     * </li>
     * <li>
     * Then if <I>major</I> version is the same, it compares the <I>minor</I> versions,
     * </li>
     * <li>
     * Then if <I>major</I> and <I>minor</I> are the same, it compares <I>maintenance</I>
     * versions,
     * </li>
     * <li>
     * and Then if <I>major</I>, <I>minor</I>, <I>maintenance</I> are the same, it compares <I>Hot fix</I>
     * versions.
     * </li>
     * </ul>
	 * 
	 * @param version
	 * version object to be compared with
	 * @return
	 * <ul>
	 * <li>
	 * <I>-1</I> : phase of the specified object is greater than phase of this object.
	 * </li>
	 * <li>
	 * <I>0</I> : phase of the specified object is equal to phase of this object.
	 * </li>
	 * <li>
	 * <I>1</I> : phase of this object is greater than phase of the specified object.
	 * </li>
	 * <li>
	 * <I>-2</I> : maintenance of the specified object is greater than maintenance of this object.
	 * </li>
	 * <li>
	 * <I>2</I> : maintenance of this object is greater than maintenance of the specified object.
	 * </li>
	 * <li>
	 * <I>-3</I> : minor of the specified object is greater than minor of this object.
	 * </li>
	 * <li>
	 * <I>3</I> : minor of this object is greater than minor of the specified object.
	 * </li>
	 * <li>
	 * <I>-4</I> : major of the specified object is greater than major of this object.
	 * </li>
	 * <li>
	 * <I>4</I> : major of this object is greater than major of the specified object.
	 * </li>
	 * </ul>
	 */
	public int compareTo(Version version)
	{
		// The magnitude shows which field differed first, from 4 for major down to 1 for phase.
		// Callers that only need order should test the sign.
		if ( major > version.major )
			return 4;
		else if ( major < version.major )
			return -4;
		else
		{
			if ( minor > version.minor )
				return 3;
			else if (minor < version.minor )
				return -3;
			else
			{
				if ( maintenance > version.maintenance )
					return 2;
				else if ( maintenance < version.maintenance )
					return -2;
				else
				{
					if ( phase > version.phase )
						return 1;
					else if ( phase < version.phase )
						return -1;
					else
						return 0;
				}
			}
		}
	}

	public String toString()
	{
		// Phase is printed only when positive, so a zero phase gives three parts. The P or V
		// prefix is never written back.
		if (phase > 0)
		{
			return (major + "." + minor + "." + maintenance + "." + phase);
		}

		return (major + "." + minor + "." + maintenance);
	}
}
