package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.services.rac.query._2007_06.SavedQuery;

import java.util.Objects;

import org.eclipse.core.runtime.Assert;

/**
 * A search wraps either a system query (SYSTEM_DEFINED_SEARCHES) or a saved search component
 * (MY_SAVED_SEARCHES). Criteria names, display values and internal values are held as parallel
 * arrays, matched by index.
 */
public class TCComponentSearch implements ISearch, Comparable
{
    /**
     * Values 1 to 3 are search categories. Values 4 to 7 are the codes returned by
     * getMySavedSearchDisplayProperty.
     */
    public static int SEARCH_HISTORY = 1;
    public static int MY_SAVED_SEARCHES = 2;
    public static int SYSTEM_DEFINED_SEARCHES = 3;
    public static int MSS_OWNED_BY_CURRENT_USER_NOT_SHARED = 4;
    public static int MSS_OWNED_CURRENT_USER_SHARED = 5;
    public static int MSS_NOT_OWNED_BY_CURRUSER_SHARED = 6;
    public static int MSS_NOT_OWNED_BY_CURRUSER_VISIBLE = 7;
    
    private String m_searchName;
    private String m_queryName;
    private TCComponentQuery m_query;
    private String[] m_criteriaNames;
    private String[] m_criteriaInternalValues;
    private String[] m_criteriaDisplayValues;
    private boolean m_resultsType = true;
    private int m_searchType;
    private String pid;
    private TCComponent m_mySavedSearch;
    private String m_locale;
    
    /**
     * @deprecated Replaced by
     *             {@link #TCComponentSearch(String,String,String[],String[],String[],boolean,int)}.
     */
    @Deprecated
    public TCComponentSearch(String searchName, String queryName, String[] criteriaNames, String[] criteriaDisplayValues, boolean resultsType, int searchType)
    {
     // Passes null internal values, so getCriteriaInternalValues falls back to the display values.
     this(searchName, queryName, criteriaNames, criteriaDisplayValues,null,resultsType, searchType);
    }
    
    public TCComponentSearch(String m_searchName, String m_queryName,
            String[] criteriaNames, String[] criteriaDisplayValues, String[] criteriaInternalValues, boolean m_resultsType,
            int m_searchType)
    {
        super();
        this.m_searchName = m_searchName;
        this.m_queryName = m_queryName;
        // Each array is copied element by element, so later changes to the caller's array do not
        // reach this search. A null or empty array leaves the field null, and the getters turn
        // that into an empty array.
        if (criteriaNames != null && criteriaNames.length > 0)
        {
            m_criteriaNames = new String[criteriaNames.length];
            for (int i = 0; i < criteriaNames.length; i++)
                m_criteriaNames[i] = criteriaNames[i];
        }
        if (criteriaDisplayValues != null && criteriaDisplayValues.length > 0)
        {
            m_criteriaDisplayValues = new String[criteriaDisplayValues.length];
            for (int i = 0; i < criteriaDisplayValues.length; i++)
                m_criteriaDisplayValues[i] = criteriaDisplayValues[i];
        }
        if (criteriaInternalValues != null && criteriaInternalValues.length > 0)
        {
            m_criteriaInternalValues = new String[criteriaInternalValues.length];
            for (int i = 0; i < criteriaInternalValues.length; i++)
            	m_criteriaInternalValues[i] = criteriaInternalValues[i];
        }
        this.m_resultsType = m_resultsType;
       
        this.m_searchType = m_searchType;
    }
    
    public TCComponentSearch(String searchName, TCComponentQuery query, String[] querCriteriaNames, String[] querCriteriaDisplayValues, boolean resultsType,
    		int searchType)
    {
        m_searchName = searchName;
        m_query = query;
        // Display values are read at the same indexes as the names. A display array shorter than
        // the name array throws ArrayIndexOutOfBoundsException, and a null one throws
        // NullPointerException.
        if (querCriteriaNames != null && querCriteriaNames.length > 0)
        {
            m_criteriaNames = new String[querCriteriaNames.length];
            m_criteriaDisplayValues = new String[querCriteriaNames.length];
            for (int i = 0; i < querCriteriaNames.length; i++)
            {
                m_criteriaNames[i] = querCriteriaNames[i];
                m_criteriaDisplayValues[i] = querCriteriaDisplayValues[i];
            }
        }
        m_resultsType = resultsType;
        m_searchType = searchType;
     }
    
    /**
     * Create the search with the query name and criteria information.  The query name and criteria is normally
     * displayed to the user directly in the UI.
     * 
     * @param query The query to be used to perform the search.  This can then be amended 
     * @param querCriteriaNames  The user entry names for the query attributes
     * @param querCriteriaDisplayValues The user entry display values for the query attributes.  
     */
    public TCComponentSearch(TCComponentQuery query, String[] querCriteriaNames, String[] querCriteriaDisplayValues)
    {
        this( query, querCriteriaNames, querCriteriaDisplayValues, false);
     }
        
    /**
     * Create the search with the query name and criteria information.  The query name and criteria is normally
     * displayed to the user directly in the UI.
     * 
     * @param query The query to be used to perform the search.  This can then be amended 
     * @param querCriteriaNames  The user entry names for the query attributes
     * @param querCriteriaDisplayValues The user entry display values for the query attributes.  
     */
    public TCComponentSearch(TCComponentQuery query, String[] querCriteriaNames, String[] querCriteriaDisplayValues, boolean resultsType)
    {
        // this(query) sets the search type to SYSTEM_DEFINED_SEARCHES. The results type set below
        // then overrides the default.
        this(query);
        
        if (querCriteriaNames != null && querCriteriaNames.length > 0)
        {
            m_criteriaNames = new String[querCriteriaNames.length];
            m_criteriaDisplayValues = new String[querCriteriaNames.length];

            for (int i = 0; i < querCriteriaNames.length; i++)
            {
                m_criteriaNames[i] = querCriteriaNames[i];
                m_criteriaDisplayValues[i] = querCriteriaDisplayValues[i];
            }
        }
        m_resultsType = resultsType;
     }
        
    
    /**
     * This method is used to update the search object which differs only in the m_mySavedSearch object
     * @param search		The new Updated TCComponentSearch Object
     * @param queryName
     * @param querCriteriaNames
     * @param querCriteriaDisplayValues
     * @param resultsType
     * @param searchType
     * 
     */
    public TCComponentSearch(String searchName, Object search, String queryName, String[] querCriteriaNames, String[] querCriteriaDisplayValues, boolean resultsType,
            int searchType)
    {
        this(searchName, queryName, querCriteriaNames, querCriteriaDisplayValues, resultsType, searchType);
        // search must be a TCComponentSearch, or a ClassCastException is thrown. Only its saved
        // search component is taken; the type and criteria come from the other arguments.
        m_mySavedSearch = ((TCComponentSearch) search).getMySavedSearch();
    
    }

    public TCComponentSearch(TCComponentQuery query)
    {
        m_query = query;
        m_searchType = SYSTEM_DEFINED_SEARCHES;
     }

    public TCComponentSearch(SavedQuery.SaveSearchCriteriaInfo searchCriteria)
    {
        m_searchName = searchCriteria.searchName;
        m_queryName = searchCriteria.queryName;
        // keys and values are paired by index, so values must be at least as long as keys.
        if (searchCriteria.keys != null && searchCriteria.keys.length > 0)
        {
            m_criteriaNames = new String[searchCriteria.keys.length];
            m_criteriaDisplayValues = new String[searchCriteria.keys.length];
            for (int i = 0; i < searchCriteria.keys.length; i++)
            {
                m_criteriaNames[i] = searchCriteria.keys[i];
                m_criteriaDisplayValues[i] = searchCriteria.values[i];
            }
        }
        if (searchCriteria.resultsType != null && searchCriteria.resultsType.equals(SearchServiceManager.RESULTSTYPE_TRUE))
        {
            m_resultsType = true;
        }
        m_searchType = MY_SAVED_SEARCHES;
    }

    public TCComponentSearch(TCComponent mySavedQuery)
    {
        // A query component becomes a system-defined search. Any other component is kept as a
        // saved search with multi-level results on.
        if (mySavedQuery instanceof TCComponentQuery)
        {
            m_query = (TCComponentQuery) mySavedQuery;
            m_searchType = SYSTEM_DEFINED_SEARCHES;
        }
        else
        {
            m_resultsType = true;
            m_mySavedSearch = mySavedQuery;
            m_searchType = MY_SAVED_SEARCHES;
        }
    }

    public String[] getCriteriaNames()
    {
    	if(m_criteriaNames != null)
    	{
    		return m_criteriaNames;
    	}
    	
        return new String[0];
    }
    
    
    /**
     * @deprecated It is recommended to use
     *             {@link #getCriteriaInternalValues()} or/and
     *             {@link #getCriteriaDisplayValues()}.
     */
    @Deprecated
    public String[] getCriteriaValues()
    {
        return getCriteriaDisplayValues();
    }

    /**
     * Returns the criteria attached to this search in their internal values.
     * 
     * @return an array of internal values of search criteria
     */
    public String[] getCriteriaInternalValues()
    {
    	// If no internal values were set, the display values are returned in their place.
    	if(m_criteriaInternalValues != null)
    	{
    		return m_criteriaInternalValues;
    	}
    	
        return getCriteriaDisplayValues();
    }

    /**
     * Returns the criteria attached to this search in their display values.
     * 
     * @return an array of display values of search criteria
     */
    public String[] getCriteriaDisplayValues()
    {
    	// The guard checks the names, not the display values. If names were set without display
    	// values, this returns null instead of an empty array.
    	if(m_criteriaNames != null)
    	{
    		return m_criteriaDisplayValues;
    	}
    	
        return new String[0];
    }

    public TCComponentQuery getQuery()
    {
    	// The query is resolved lazily by m_queryName in the active perspective session. If there
    	// is no TCSession, or the lookup fails, the error is swallowed and null is returned. Each
    	// later call retries the lookup while m_query stays null.
    	if (m_query == null)
		{
	        try
	        {
	        	// Look the query up by name in the active session
	        	ISessionService iss = Activator.getDefault().getSessionService();
	        	TCSession session = null;
	        	if(iss.getActivePerspectiveSession() instanceof TCSession)
	        	{
	        		session = (TCSession) iss.getActivePerspectiveSession();

	        		TCComponentQueryType type = (TCComponentQueryType) session.getTypeComponent("ImanQuery");		        				        	
	        		TCComponentQuery query = (TCComponentQuery)type.find(m_queryName);					
	        		m_query = query;
	        	}
	        } 
	        catch(Exception e )
	        {
			}
		}
        
        return m_query;
    }

    public String getSearchName()
    {
    	if (m_searchName != null)
    	{
    		return m_searchName;
    	}
    	else
    	{
	    	// When no name was given, a saved search uses its component's text. Otherwise the
	    	// query's text is used, which throws NullPointerException if the query cannot be
	    	// resolved.
	    	if (m_searchType == MY_SAVED_SEARCHES)
	        {
	        	return m_mySavedSearch.toString();
	        }
	        else
	        {
	            return getQuery().toString();
	        }
    	}
    }
    
    public String getQueryName()
    {
    	if (m_queryName != null)
    	{
    		return m_queryName;
    	}
    	else
    	{
    		// Like getSearchName, this throws NullPointerException when there is no name and the
    		// query cannot be resolved.
    		return getQuery().toString();
    	}
    }
    
    /**
     * Designates whether this is an multi level bill of material search
     * 
     * @return The result type of the query
     */
    public boolean isMultiLevelResults()
    {
    	// Any results_type other than "1" clears the flag, and it stays cleared until
    	// setMultiLevelResults or setQuery sets it again. If the lookup throws, for example
    	// because the query is null, the stored flag is returned unchanged.
    	try
    	{
			String value = getQuery().getProperty("results_type");
			if(value == null || !value.equals("1"))
			{
				m_resultsType = false;
			}
    	}
    	catch(Exception e)
    	{
    		
    	}
    	
     	return m_resultsType;
    }
    
    /**
     * Designates whether this is an multi level bill of material search or sets the m_resultsType field.  If the 
     * query should be amended make sure to set this field as it will be used to create a new search from the query.
     * 
     * @param bMBOM true if the search is an MBOM Multi level search false otherwise.
     */
    public void setMultiLevelResults(boolean bMBOM)
    {
    	m_resultsType = bMBOM;
    }
        
    public int getSearchType()
    {
        return m_searchType;
    }

    public void setName(String searchName)
    {
        m_searchName = searchName;
     }

    @Deprecated
    public void setCrieria(String[] criteriaNames, String[] criteriaDisplayValues)
    {
    	setCriteria(criteriaNames,criteriaDisplayValues,null);
        
     }

    public void setCriteria(String[] criteriaNames, String[] criteriaDisplayValues,String[] criteriaInternalValues)
    {
    	// All three arrays are replaced together. A null or empty argument clears that field to
    	// null rather than keeping the old value.
    	if (criteriaNames != null && criteriaNames.length > 0)
        {
            m_criteriaNames = new String[criteriaNames.length];
            for (int i = 0; i < criteriaNames.length; i++)
            {
                m_criteriaNames[i] = criteriaNames[i];
            }
        }
        else
            m_criteriaNames = null;
        
        if (criteriaDisplayValues != null && criteriaDisplayValues.length > 0)
        {
            m_criteriaDisplayValues = new String[criteriaDisplayValues.length];
            for (int i = 0; i < criteriaDisplayValues.length; i++)
            {
            	m_criteriaDisplayValues[i] = criteriaDisplayValues[i];
            }
        }
        else
        	m_criteriaDisplayValues = null;
        
        if (criteriaInternalValues != null && criteriaInternalValues.length > 0)
        {
        	m_criteriaInternalValues = new String[criteriaInternalValues.length];
            for (int i = 0; i < criteriaInternalValues.length; i++)
            {
            	m_criteriaInternalValues[i] = criteriaInternalValues[i];
            }
        }
        else
        	m_criteriaInternalValues = null;
        
              
    }
    
    /**
     * Support method to set the search criteria Internal Values.
     * 
     * @param criteriaInternalValues
     */
    public void setCriteriaInternalValues(String[] criteriaInternalValues)
    {
        if (criteriaInternalValues != null && criteriaInternalValues.length > 0)
        {
        	m_criteriaInternalValues = new String[criteriaInternalValues.length];
            for (int i = 0; i < criteriaInternalValues.length; i++)
            {
            	m_criteriaInternalValues[i] = criteriaInternalValues[i];
            }
        }
        else
        	m_criteriaInternalValues = null;
    }

    public String toString()
    {
    	return getSearchName();
    }

    public void setQuery(TCComponentQuery query)
    {
        // query must not be null. Setting a query also turns multi-level results on and makes the
        // query name match the query.
        m_query = query;
        m_resultsType = true;
        m_queryName = query.toString();
    }

    public void setPerspectiveID(String id)
    {
        this.pid = id;
    }
    
    public String getPerspectiveID()
    {
        return this.pid;
    }

    public void setLocale(String locale)
    {
        this.m_locale = locale;
    }
    
    public String getLocale()
    {
        return m_locale;
    }
    
    public TCComponent getMySavedSearch()
    {
        return m_mySavedSearch;
    }
    
    /**
     * Indicates if this is modifiable.  This  given by the is_modifiable
     * attribute on the Saved Search Object.
     * @return true if this object is modifiable
     * @throws TCException
     */
    public boolean getModifiable() throws TCException
    {
        boolean isModifiable = false;
        
        // Only saved searches read the component, which must be non-null. Every other type reports
        // false.
        if (m_searchType == MY_SAVED_SEARCHES)
        {
            isModifiable = m_mySavedSearch.getLogicalProperty("is_modifiable");
        }
        
        return isModifiable;
    }
    
    /**
     * Indicates if this is shared.  This given by the shared attribute on the Saved
     * Search Object.
	 * @return true if this object is shared
     * @throws TCException
     */
    public boolean getIsShared() throws TCException
    {
        boolean isShared = false;
        
        if (m_searchType == MY_SAVED_SEARCHES)
        {
            isShared = m_mySavedSearch.getLogicalProperty("shared");
        }
        
        return isShared;
        
    }
    
    public boolean equals(Object obj)
    {
        boolean isEqual = false;
        if ( obj == this )
            return true;
        if ( obj instanceof TCComponentSearch)
        {
            TCComponentSearch objToCompare = (TCComponentSearch)obj;
            // Only saved and system-defined searches of the same type can compare equal. They use
            // the same fields that hashCode mixes in, so equal objects hash alike.
            if( objToCompare.getSearchType() == this.getSearchType() )
            {
                if( objToCompare.getSearchType() == MY_SAVED_SEARCHES )
                    isEqual = this.getMySavedSearch().equals( objToCompare.getMySavedSearch());
                else if( objToCompare.getSearchType() == SYSTEM_DEFINED_SEARCHES )
                {
                    TCComponentQuery query = this.getQuery();
                    TCComponentQuery otherQuery = objToCompare.getQuery();
                    isEqual = Objects.equals( this.searchNameOrNull( query ), objToCompare.searchNameOrNull( otherQuery ) )
                              && Objects.equals( query, otherQuery );
                }
            }
            
        }
        else
            isEqual = super.equals(obj);
        
        return isEqual;
    }
    
    public int hashCode()
    {
        // The hash starts at the search type. It then adds the component hash for saved searches,
        // or the name hash plus the query hash for system-defined ones.
        int hash = this.getSearchType();
        
        if ( this.getSearchType() == MY_SAVED_SEARCHES )
            hash += this.getMySavedSearch().hashCode();
        else if ( this.getSearchType() == SYSTEM_DEFINED_SEARCHES )
        {
            TCComponentQuery query = this.getQuery();
            String name = searchNameOrNull( query );
            hash = hash + Objects.hashCode( name ) + Objects.hashCode( query );
        }
        
        return hash;
    }

    private String searchNameOrNull(TCComponentQuery query)
    {
        if (m_searchName != null)
            return m_searchName;
        return query != null ? query.toString() : null;
    }
    /**
     * If this is a my saved search, then the criteria is set on this by 
     * calling {@link setQuery} before modification.  After successful modification,
     * the search criteria on this object no valid.  If the search criteria is needed
     * after modification of the underlying TCComponent then this method needs to be called
     * to repopulate the search with valid search criteria.
     * 
     * @throws Exception
     */
    public void populateSavedSearchDetails() throws Exception
    {
        if(m_searchType == MY_SAVED_SEARCHES)
        {
            initializeMySavedSearch(m_mySavedSearch);
        }
    }


    private void initializeMySavedSearch(TCComponent mySavedSearch) throws Exception
    {
        String[] propertyNames = new String[3];
        propertyNames[0] = "savedsearch_attr_names";
        propertyNames[1] = "savedsearch_attr_values";
        propertyNames[2] = "saved_search_criteria";

        String criteriaNames [] = new String [0];
        String criteriaValues [] = new String [0];
        String displaycriteriaValues [] = new String [0];
        
        // Properties are matched by name. Any property other than the first two is treated as
        // saved_search_criteria.
        TCProperty[] properties = mySavedSearch.getTCProperties(propertyNames);
        for (TCProperty property : properties)
        {
            if(property.getPropertyName().equals(propertyNames[0]))
            {
                criteriaNames = property.getStringValueArray();
            }
            else if(property.getPropertyName().equals(propertyNames[1]))
            {
                criteriaValues = property.getStringValueArray();
            }
            else
            {
            	// Display values come from the saved_search_criteria object
            	TCComponent criteriaObject = property.getReferenceValue();
            	TCProperty displayValuesProperty = criteriaObject.getTCProperty("fnd0AttributeDisplayValues");
            	displaycriteriaValues = displayValuesProperty.getStringArrayValue();
            }
        }
        
        // Start with the internal values; display values are overwritten below where available
        if(criteriaValues != null)
        {
	        m_criteriaDisplayValues = new String[criteriaValues.length];
	        m_criteriaInternalValues = new String[criteriaValues.length];
        }
        
        Assert.isNotNull(criteriaValues);
        for(int ii = 0; ii < criteriaValues.length; ii++)
        {
        	// Null saved values become "" in both arrays, so callers never see null entries.
        	if(criteriaValues[ii] == null)
        	{
        		m_criteriaInternalValues[ii] = "";
        		m_criteriaDisplayValues[ii] = "";
        	}
        	else
        	{
        		m_criteriaInternalValues[ii] = criteriaValues[ii];
        		m_criteriaDisplayValues[ii] = criteriaValues[ii];
        	}
        }
        
        
        // Display values overwrite the internal copies by position. There must not be more of them
        // than internal values, or the array index overflows.
        for(int ii = 0; ii < displaycriteriaValues.length; ii++)
        {
        	m_criteriaDisplayValues[ii] = displaycriteriaValues[ii]; 
        }
        
        // The array is sized to the number of saved names. Each entry stays at its saved name's
        // index; a name with no matching clause keeps its saved name.
        m_criteriaNames = new String[criteriaNames.length];
        m_query = (TCComponentQuery)mySavedSearch.getReferenceProperty("savedsearch_query");

        // get all user entry names of current query & compare
        // with criteriaNames
        // and show user entry name display to m_criteriaNames

        TCQueryClause[] clauses;
        clauses = m_query.describe();
        boolean isClassificationSearch = false;
        for(int ii = 0; ii < criteriaNames.length; ii++)
        {
//	         Checks whether the saved search is a classification search;
//        	 if so the criteria names are used as they are.
        	 
        	 if(criteriaNames[ii].equals("$IMAN_classification"))
        	 {
        		isClassificationSearch = true;
        	 }
        	 if(!isClassificationSearch)
        	 {
        		m_criteriaNames[ii] = criteriaNames[ii];
        		for (int kk=0; kk<clauses.length; kk++)
                {
                    if(clauses[kk].getUserEntryName().equals(criteriaNames[ii]))
                    {
                        m_criteriaNames[ii]
                                = clauses[kk].getUserEntryNameDisplay();
                         break;
                    }
                }
        	 }
        	 else
        	 {
        		m_criteriaNames[ii]=criteriaNames[ii];
        	 }
        }
    }
    
    /**
     * Returns the display property to show in the saved search panel table.
     * 
     * @return the column display property
     */
    public int getMySavedSearchDisplayProperty()
    {
    	try
    	{
	        int propNo = -1;   
	        // Returns -1 for non-saved searches and on any exception. Otherwise the code depends
	        // on sharing and ownership: shared and own is 5, shared and another owner is 6, not
	        // shared and own is 4, and not shared with another owner is 7.
	        if (m_searchType != MY_SAVED_SEARCHES)
	        {
	            return propNo;
	        }
	        TCComponent owner = m_mySavedSearch.getReferenceProperty("owning_user");
	        if (m_mySavedSearch.getLogicalProperty("shared"))
	        {
	            if ( m_mySavedSearch.getSession().getUser().equals(owner) )
	            {
	                propNo = MSS_OWNED_CURRENT_USER_SHARED;
	            }
	            else
	            {
	                propNo = MSS_NOT_OWNED_BY_CURRUSER_SHARED;
	            }
	        }
	        else
	        {
	        	if ( m_mySavedSearch.getSession().getUser().equals(owner) )
	            {
	                propNo = MSS_OWNED_BY_CURRENT_USER_NOT_SHARED;
	            }
	            else
	            {
	                propNo = MSS_NOT_OWNED_BY_CURRUSER_VISIBLE;
	            }
	        }
	        
	        return propNo;
    	}
    	catch(Exception e)
    	{
    		return -1;
    	}
    }
    
    /**
     *  This method returns search component type. It is used for search Tab TCComponentSearch class object.
     *  @return <code>TCComponentType</code> row component type.
     */
    public TCComponentType getSearchComponentType()
    {
    	// Throws NullPointerException if the query cannot be resolved.
    	return getQuery().getQueryResultType();
    }

	/**
	 *  This method returns unique search item identifier.It is used in search tab.
	 *  @return search id as <code>String</code>.
	 */
    public String getSearchID()
    {
    	// The id is the query name, so two searches built on the same query share an id.
    	return getQueryName();
    }
    
    // Sorts alphabetically by display name
    public int compareTo(Object aQuery)
	{
		// Ordering is by search name using case-sensitive String comparison. A null argument
		// throws NullPointerException.
		return this.toString().compareTo(aQuery.toString());
	}
	
    
}
