/*
 * Holds one preference: its fixed name and disabled flag, its editable category, description,
 * protection scope, type, array flag, value origin and flags, and its values keyed by context
 * name. Values for the "Teamcenter" context live in their own array, while any other context goes
 * into a map made on first use. Every write of values passes through setContextValues, so callers
 * never see that split. search narrows by category and then tries the name, the values and the
 * description in that order, stopping at the first hit; checkPresence splits a delimited pattern
 * into tokens and match compares each token. Equality, hashing and ordering all go by the name
 * alone.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceProtectionScope;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceType;
import com.teamcenter.services.loose.administration._2012_09.PreferenceManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Assert;

public class PreferenceObject implements Comparable
{
    /**
     * Bit flags for the searchScope argument of search; they can be OR-ed together, and 0 searches
     * every field. For example 1|4 = 5 checks the name and then the description but skips values.
     */
    public static int PREFERENCE_SEARCH_ALL         = 0;
    public static int PREFERENCE_SEARCH_KEYS        = 1;
    public static int PREFERENCE_SEARCH_VALUES      = 2;
    public static int PREFERENCE_SEARCH_DESCRIPTION = 4;
    public static int PREFERENCE_SEARCH_CATEGORY    = 8;
    public static int PREFERENCE_SEARCH_SCOPE       = 16;
    private final String m_preferenceName;
    private String m_preferenceCategory;
    private String m_preferenceDescription;
    private TCPreferenceProtectionScope m_preferenceProtectionScope;
    private TCPreferenceType m_preferenceType;
    private boolean m_isArray;
	private final boolean m_isDisabled;
	/**
	 * Values of the "Teamcenter" context; null when unset or set to an empty array, so a non-null
	 * array here always has at least one element.
	 */
	private String[] m_defaultContextValues;
	private TCPreferenceLocation m_valueLocation;
	private boolean m_isEnvEnabled;
	private boolean m_isOOTBPreference;
	/**
	 * Values of every context other than "Teamcenter"; stays null until the first such context is
	 * set. Arrays are stored as given, without the clone the default context gets, and null or
	 * empty arrays are kept as entries.
	 */
	private Map<String, String[]> m_contextValues;
    
    public boolean isEnvEnabled( )
    {
        return m_isEnvEnabled;
    }
    
    public void setEnvEnabled( boolean _isEnvEnabled )
    {
        m_isEnvEnabled = _isEnvEnabled;
    }
    
    public boolean isOOTBPreference( )
    {
        return m_isOOTBPreference;
    }
    
    public void setOOTBPreference( boolean _isOOTBPreference )
    {
        m_isOOTBPreference = _isOOTBPreference;
    }
    
    public TCPreferenceLocation getValueLocation( )
    {
        return m_valueLocation;
    }
    
    public void setValueLocation( TCPreferenceLocation _valueLocation )
    {
        m_valueLocation = _valueLocation;
    }
    
    /**
     * Null inputs fall back to defaults: a null or empty category becomes "General", a null
     * description "", a null scope user protection, a null type string and a null location user
     * location; the name is kept as given, even null.
     */
    public PreferenceObject( String name, String description, String category, TCPreferenceProtectionScope protectionScope, TCPreferenceType type,
            boolean isArray, boolean isDisabled, Map<String, String[]> contextValues, TCPreferenceLocation valueLocation, boolean isEnvEnabled,
            boolean isOOTBPreference )
    {
        m_preferenceName = name;
        m_preferenceCategory = category != null && !category.equals( "" ) ? category : "General";
        m_preferenceDescription = description != null ? description : "";
        m_preferenceProtectionScope = protectionScope != null ? protectionScope : TCPreferenceService.TCPreferenceProtectionScope.USER_PROTECTION_SCOPE;
        m_preferenceType = type != null ? type : TCPreferenceService.TCPreferenceType.STRING_TYPE;
        m_isArray = isArray;
        m_isDisabled = isDisabled;
        m_valueLocation = valueLocation != null ? valueLocation : TCPreferenceService.TCPreferenceLocation.USER_LOCATION;
        m_isEnvEnabled = isEnvEnabled;
        m_isOOTBPreference = isOOTBPreference;
        if( contextValues != null )
        {
            // Each entry goes through setContextValues, so a "Teamcenter" key lands in the default
            // array (cloned, with empty becoming null) and any other key goes into the map.
            for( @SuppressWarnings( "rawtypes" ) final Iterator iterator = contextValues.entrySet( ).iterator( ); iterator.hasNext( ); )
            {
                @SuppressWarnings( "unchecked" )
                final Entry<String, String[]> entry = ( Map.Entry<String, String[]> )iterator.next( );
                setContextValues( entry.getKey( ), entry.getValue( ) );
            }

        }
    }

    public PreferenceObject( String name, String description, String category, TCPreferenceProtectionScope protectionScope, TCPreferenceType type,
            boolean isArray, boolean isDisabled, String contextName, TCPreferenceLocation valueLocation, String[] values, boolean isEnvEnabled,
            boolean isOOTBPreference )
    {
        // A null map is passed so that no values are set before the single context below.
        this( name, description, category, protectionScope, type, isArray, isDisabled, ( Map<String, String[]> )null, valueLocation, isEnvEnabled, isOOTBPreference);
        // A null context name stores the values under "Teamcenter".
        setContextValues( contextName == null ? "Teamcenter" : contextName, values );
    }

    /**
     * Copies the definition fields and only the "Teamcenter" values; other contexts are not
     * carried over. getContextValues hands back a clone and setContextValues clones again, so the
     * two objects never share that array.
     */
    public PreferenceObject(PreferenceObject newpobject)
    {
        m_preferenceName = newpobject.getPreferenceName();
        m_preferenceCategory = newpobject.getPreferenceCategory();
        m_preferenceDescription = newpobject.getPreferenceDescription();
        m_preferenceProtectionScope = newpobject.getPreferenceProtectionScope();
        m_preferenceType = newpobject.getPreferenceType();
        m_isArray = newpobject.isArray();
        m_isDisabled = newpobject.isDisabled();
    	m_valueLocation = newpobject.getValueLocation();
    	m_isEnvEnabled = newpobject.isEnvEnabled();
    	m_isOOTBPreference = newpobject.isOOTBPreference();
    	String[] default_values = newpobject.getContextValues("Teamcenter");
        setContextValues( "Teamcenter", default_values );
    }
    
    /**
     * The definition supplies name, text, scope, type and flags, converted into the client enums.
     * The values and their origination are stored under "Teamcenter" because the context name
     * passed is null.
     */
    public PreferenceObject( PreferenceManagement.CompletePreference prefObj )
    {
        this( prefObj.definition.name, 
                prefObj.definition.description, 
                prefObj.definition.category, 
    	        TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope( prefObj.definition.protectionScope ), 
    	        TCPreferenceService.TCPreferenceType.convertType( prefObj.definition.type ), 
    	        prefObj.definition.isArray, 
    	        prefObj.definition.isDisabled, 
    	        (String)null, 
    	        TCPreferenceService.TCPreferenceLocation.convertLocation( prefObj.values.valueOrigination ), 
    	        prefObj.values.values, 
    	        prefObj.definition.isEnvEnabled, 
    	        prefObj.definition.isOOTBPreference );
    }

    /**
     * Shorthand for setting the "Teamcenter" context.
     */
    public void setValues(String values[])
    {
        setContextValues("Teamcenter", values);
    }

    /**
     * contextName must not be null, since equals is called on it. For "Teamcenter" an empty array
     * is stored as null and a non-empty one is cloned, so later changes by the caller do not reach
     * this object; any other name is put in the map as is, replacing a previous entry.
     */
    public void setContextValues(String contextName, String values[])
    {
        if(contextName.equals("Teamcenter"))
            if(values != null)
            {
                if(values.length == 0)
                    m_defaultContextValues = null;
                else
                    m_defaultContextValues = values.clone();
            } else
            {
            	m_defaultContextValues = values;
            }
        else
        {
            if(m_contextValues == null)
                m_contextValues = new HashMap<String, String[]>();
            
            m_contextValues.put(contextName, values);
        }
    }
    
    public void setPreferenceCategory( String preferenceCategory )
    {
        m_preferenceCategory = preferenceCategory;
    }

    void setPreferenceDescription( String preferenceDescription )
    {
        m_preferenceDescription = preferenceDescription;
    }
    
    void setPreferenceEnvironmentEnabled( boolean isEnvEnabled )
    {
        m_isEnvEnabled = isEnvEnabled;
    }
    
    void setPreferenceProtectionScope( TCPreferenceService.TCPreferenceProtectionScope preferenceProtectionScope )
    {
        m_preferenceProtectionScope = preferenceProtectionScope;
    }
    
    public void setPreferenceType( TCPreferenceType preferenceType )
    {
        m_preferenceType = preferenceType;
    }
    
    public void setPreferenceArray(boolean array)
    {
        m_isArray = array;
    }
    
    public String getPreferenceName( )
    {
        return m_preferenceName;
    }

    public String getPreferenceCategory( )
    {
        return m_preferenceCategory;
    }
    
    public String getPreferenceDescription( )
    {
        return m_preferenceDescription;
    }
    
    public TCPreferenceService.TCPreferenceProtectionScope getPreferenceProtectionScope( )
    {
        return m_preferenceProtectionScope;
    }
    
    public TCPreferenceService.TCPreferenceType getPreferenceType( )
    {
        return m_preferenceType;
    }
    
    public boolean isArray( )
    {
        return m_isArray;
    }
    
    public boolean isDisabled( )
    {
        return m_isDisabled;
    }
    
    /**
     * Lists "Teamcenter" first when its array is set, then the map keys in HashMap order, which is
     * unspecified. Map keys whose value is null or empty are still listed. The first branch skips
     * building a list when only the default context exists.
     */
    String[] getContextNames( )
    {
    	if( m_defaultContextValues != null && m_contextValues == null )
    	    return new String[] {
                "Teamcenter"
            };
        
    	List<String> names = new ArrayList<String>();
	    if( m_defaultContextValues != null )
	        names.add( "Teamcenter" ); 
        if( m_contextValues != null )
            names.addAll( m_contextValues.keySet( ) );
        return names.toArray( new String[names.size( )] );
    }
    
    /**
     * "Teamcenter" values come back as a copy, so callers may change the result; arrays of other
     * contexts are returned as stored. When "Teamcenter" has no values the lookup falls through to
     * the map, which never holds that key, so the result is null.
     */
    public String[] getContextValues( String contextName )
    {
    	if( contextName.equals( "Teamcenter" ) && m_defaultContextValues != null
                )
        {
            return m_defaultContextValues.clone();
        } else
        {
        	if( m_contextValues != null )
                return m_contextValues.get( contextName );
            else
                return null;
        }
    }
    
    /**
     * Gives the first value, or null when the context is unset or its array is empty; e.g.
     * {"a","b"} gives "a".
     */
    public String getContextValue( String contextName )
    {
        String arr[] = getContextValues(contextName);
        if(arr != null && arr.length > 0)
            return arr[0];
        else
            return null;
    }
    
    public String toString()
    {
        return m_preferenceName;
    }

    /**
     * Only IGNORE_CASE_AND_WORD takes the MatchWhere position into account; see match.
     */
    public static enum MatchOption
    {
        CASE_ONLY, // The pattern match is case sensitive, but not word match sensitive.
        WORD_ONLY, // The pattern match is word sensitive, but not case match sensitive.
        CASE_AND_WORD, // The pattern match is both word and case sensitive.
        IGNORE_CASE_AND_WORD // The pattern match is neither word or case sensitive.
    }

    /**
     * Mark where the pattern should match.
     */
    private enum MatchWhere
    {
        BEGINNING, // Match at the beginning of the field.
        END, // Match at the end of the field.
        ANYWHERE // Match anywhere within the field.
    }
    
    /**
     * True only when category is "*" or equals this preference's category exactly, and then the
     * name, a value of any context or the description matches. category and the stored category
     * must be non-null. Each field is tried only when its bit is set in searchScope or searchScope
     * is 0, and later fields are skipped once an earlier one matched.
     */
    public boolean search(String pattern, String separator, String category, int searchScope, MatchOption matchOption)
    {
        boolean foundMatch = false;
        
        if(category.equals("*") || m_preferenceCategory.equals(category))
        {
            if( searchScope == 0 ||
                ( searchScope & PreferenceObject.PREFERENCE_SEARCH_KEYS ) == PreferenceObject.PREFERENCE_SEARCH_KEYS )
            {
                String compareTxt = getPreferenceName();
                foundMatch = checkPresence( compareTxt, pattern, separator, matchOption );
            }
            
            if( !foundMatch && 
                ( searchScope == 0 ||
                ( searchScope & PreferenceObject.PREFERENCE_SEARCH_VALUES ) == PreferenceObject.PREFERENCE_SEARCH_VALUES ) )
            {
                // Null arrays and null elements are skipped; the inner and outer breaks stop at
                // the first matching value in any context.
                for( String contextName : getContextNames( ) )
                {
                    String[] compareList = getContextValues( contextName );
                    for( int j = 0; compareList != null && j < compareList.length; j++ )
                    {
                        String compareTxt = compareList[j];
                        if( compareTxt != null )
                        {
                            foundMatch = checkPresence( compareTxt, pattern, separator, matchOption );
                            if( foundMatch )
                            {
                                break;
                            }
                        }
                    }
                    if( foundMatch )
                    {
                        break;
                    }
                }
            }
            
            if( !foundMatch && 
                ( searchScope == 0 ||
                ( searchScope & PreferenceObject.PREFERENCE_SEARCH_DESCRIPTION ) == PreferenceObject.PREFERENCE_SEARCH_DESCRIPTION ) )
            {
                String compareTxt = getPreferenceDescription();
                foundMatch = checkPresence( compareTxt, pattern, separator, matchOption );
            }
            
        }
        return foundMatch;
    }

    /**
     * Without a usable delimiter in the pattern, the whole pattern is matched at the start of the
     * field. Otherwise every trimmed token must match: the first is anchored at the start unless
     * the pattern begins with the delimiter, the last at the end unless the pattern ends with it,
     * and middle ones anywhere. Each token is tested on its own against the whole field, so their
     * order inside the field is not checked.
     */
    private boolean checkPresence( String compareString, String pattern, String delimiter, MatchOption matchOption )
    {
        /* If the delimiter is contained in the search string then determine the position of the delimiters and parse elements apart. */
        if( delimiter == null || delimiter.length() <= 0 || pattern.indexOf( delimiter ) < 0 )
        {
            return (match(compareString, pattern, matchOption, MatchWhere.BEGINNING));
        }
        
        // With delimiter "*", "ab*cd" gives tokens "ab" and "cd", so "abXcd" matches. "*ab" gives
        // one token tested anywhere. A single token takes only the first-token branch, so a
        // trailing delimiter does not change it.
        boolean lastDelimiter = pattern.endsWith( delimiter );
        final boolean firstDelimiter = pattern.startsWith( delimiter );
        // StringTokenizer treats each character of the delimiter as a separator and drops empty
        // tokens. A pattern made only of delimiters yields no tokens, and the method then returns
        // false.
        final StringTokenizer tokenizer = new StringTokenizer( pattern, delimiter );
        final List<String> tokenList = new ArrayList<String>();
        while( tokenizer.hasMoreElements( ) )
        {
            tokenList.add( tokenizer.nextToken( ).trim( ) );
        }
        
        /* Match elements sequentially */
        boolean found = false;
        for( int i = 0; i < tokenList.size( ); i++ )
        {
            String element = tokenList.get( i );
            if( i == 0 )
            {
            	if( firstDelimiter )
                    found = match(compareString, element, matchOption, MatchWhere.ANYWHERE);
                else
                    found = match(compareString, element, matchOption, MatchWhere.BEGINNING);
            }
            else if( i == tokenList.size( ) - 1 )
            {
            	if( lastDelimiter )
                    found = match(compareString, element, matchOption, MatchWhere.ANYWHERE);
                else
                    found = match(compareString, element, matchOption, MatchWhere.END);
            }
            else
            {
            	found = match(compareString, element, matchOption, MatchWhere.ANYWHERE);
            }
            
            // Stops at the first token that fails.
            if( !found )
            {
                return found;
            }
        }
        
        return found;
    }
    
    /**
     * matchWhere is used only for IGNORE_CASE_AND_WORD. CASE_AND_WORD needs case-sensitive
     * equality of the whole field, WORD_ONLY needs whole-field equality ignoring case, and
     * CASE_ONLY succeeds when the pattern occurs anywhere with the same case. A null matchOption
     * gives false.
     */
    private boolean match(String drivingString, String pattern, final MatchOption matchOption,
                           final MatchWhere matchWhere)
    {
        boolean matched = false;
        
        if( matchOption == MatchOption.IGNORE_CASE_AND_WORD )
        {
            // Both sides are lower-cased so every position test ignores case; e.g. "Foo_Bar" with
            // "foo" at BEGINNING matches.
            final String dStr = drivingString.toLowerCase( );
            final String pat = pattern.toLowerCase( );
            
            if( matchWhere == MatchWhere.BEGINNING )
            {
                matched = dStr.startsWith(pat);
            }
            else if( matchWhere == MatchWhere.END )
            {
                matched = dStr.endsWith(pat);
            }
            else if( matchWhere == MatchWhere.ANYWHERE )
            {
                matched = ( dStr.indexOf(pat) >= 0 );
            }
        }
        else if( matchOption == MatchOption.CASE_AND_WORD )
        {
            matched = drivingString.equals(pattern);
        }
        else if( matchOption == MatchOption.CASE_ONLY )
        {
            // When indexOf finds the pattern, the substring at firstLoc always equals it, so this
            // is a case-sensitive contains test; e.g. "ab" in "xaby" gives firstLoc 1 and true.
            final int firstLoc = drivingString.indexOf(pattern);
            if( firstLoc >= 0 )
            {
                matched = pattern.equals(drivingString.substring(firstLoc, firstLoc
                        + pattern.length()));
            }
        }
        else if( matchOption == MatchOption.WORD_ONLY )
        {
            matched = drivingString.equalsIgnoreCase( pattern );
        }
        
        return matched;
    }
    
    /**
     * Hash, equality and order all use the name returned by toString, so two objects with the same
     * name are equal whatever their values; a null name makes these throw NullPointerException.
     */
    public int hashCode()
    {
        return toString().hashCode();
    }

    public boolean equals( Object obj )
    {
        if( obj != null && (obj instanceof PreferenceObject) )
        {
        	if( compareTo(obj) == 0 )
        		return true;
        	else
        		return false;
        }
        else
            return false;
    }

    /**
     * Compares this name with the toString of any object, not only of a PreferenceObject; obj must
     * be non-null.
     */
    public int compareTo( Object obj )
    {
        return toString().compareTo( obj.toString() );
    }

    /**
     * True when no context holds a non-empty array. Because an empty "Teamcenter" array is stored
     * as null, a preference set to {} counts as empty.
     */
    public boolean isEmpty( )
    {
        boolean isEmpty = true;
    
        for ( String contextName : getContextNames() )
        {
            String[] values = getContextValues( contextName );
            if( values != null && values.length > 0 )
            {
                isEmpty = false;
                break;
            }
        }
        return isEmpty;
    }
    
    /**
     * Maps legacy integer codes 0 to 4 and type names to the five types, and converts to and from
     * TCPreferenceType. Unknown input goes to Assert.isLegal(false, ...), which throws
     * IllegalArgumentException, so the null or -1 return after it is not reached.
     */
    @Deprecated
    public static enum Type
    {
    	STRING, LOGICAL, INTEGER, DOUBLE, DATE;
    	public static Type valueOf( int value )
    	{
    		if( value == 0 )
    		{
    			return STRING;
    		}
    		else if( value == 1 )
    		{
    			return LOGICAL;
    		}
    		else if( value == 2 )
    		{
    			return INTEGER;
    		}
    		else if( value == 3 )
    		{
    			return DOUBLE;
    		}
    		else if( value == 4 )
    		{
    			return DATE;
    		}
    		else
    		{
    			Assert.isLegal( false, "Invalid preference type encounter - " + value );
    			return null;
    		}
    	}
    	public static Type valueOf2( String type )
    	{
    		// The input is upper-cased before it is compared with the constant names, so "logical"
    		// gives LOGICAL; a null input throws NullPointerException.
    		type = type.toUpperCase( );
    		if( STRING.toString( ).equals( type ) )
    		{
    			return STRING;
    		}
    		else if( LOGICAL.toString( ).equals( type ) )
    		{
    			return LOGICAL;
    		}
    		else if( INTEGER.toString( ).equals( type ) )
    		{
    			return INTEGER;
    		}
    		else if( DOUBLE.toString( ).equals( type ) )
    		{
    			return DOUBLE;
    		}
    		else if( DATE.toString( ).equals( type ) )
    		{
    			return DATE;
    		}
    		else
    		{
    			Assert.isLegal( false, "Invalid preference type encounter - " + type );
    			return null;
    		}
    	}
    	
    	/**
    	 * Inverse of valueOf(int); e.g. DOUBLE gives 3.
    	 */
    	public int toInt( )
    	{
    		if( this == Type.STRING )
    		{
    			return 0;
    		}
    		else if( this == Type.LOGICAL )
    		{
    			return 1;
    		}
    		else if( this == Type.INTEGER )
    		{
    			return 2;
    		}
    		else if( this == Type.DOUBLE )
    		{
    			return 3;
    		}
    		else if( this == Type.DATE )
    		{
    			return 4;
    		}
    		else
    		{
    			Assert.isLegal( false, "Invalid preference type encounter - " + this );
    			return -1;
    		}
    	}
    	public TCPreferenceType convertType( )
    	{
    		switch( this )
    		{
    			case STRING:
    				return TCPreferenceService.TCPreferenceType.STRING_TYPE;
   			
   				case LOGICAL:
   					return TCPreferenceService.TCPreferenceType.LOGICAL_TYPE;
 			
				case INTEGER:
   					return TCPreferenceService.TCPreferenceType.INTEGER_TYPE;
   			
   				case DOUBLE:
   					return TCPreferenceService.TCPreferenceType.DOUBLE_TYPE;
   			
   				case DATE:
   					return TCPreferenceService.TCPreferenceType.DATE_TYPE;
   			
   				default:
   					Assert.isLegal( false, "Invalid preference type encounter - " + this );
   					return null;
    		}
    	}
    	
    	/**
    	 * Inverse of the instance convertType(); a null type throws NullPointerException in the
    	 * switch.
    	 */
    	public static final Type convertType( TCPreferenceType type )
    	{
    		switch( type )
    		{
    			case STRING_TYPE:
    				return Type.STRING;
    				
    			case LOGICAL_TYPE:
    				return Type.LOGICAL;
    	    			
    			case INTEGER_TYPE:
    				return Type.INTEGER;
    	    	    
    	    	case DOUBLE_TYPE:
    	    		return Type.DOUBLE;
    	    			
   				case DATE_TYPE:
   					return Type.DATE;
    	    			
    			default:
    				Assert.isLegal( false, "Invalid preference type encounter - " + type );
    				return null;
    		}
    	}
    }
}
