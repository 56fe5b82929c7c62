package com.teamcenter.rac.kernel;

/**
 * A sort attribute of a query definition: the attribute to sort by and the sort order.
 */
public class TCQuerySortAttribute {
	
	public static final String descendingStr = "DESCENDING";
	public static final String ascendingStr = "ASCENDING";

	public TCQuerySortAttribute( TCComponentQuery component, String attributeName, String userEntryName, String userEntryNameDisplay, String sortOrder ){
		m_component = component ;
		m_attributeName = attributeName ;
		m_userEntryName = userEntryName ;
		m_userEntryNameDisplay = userEntryNameDisplay ;
		// The stored order is normalized: only a case-insensitive "DESCENDING" yields descending,
		// while null, empty or any other text, for example "desc", becomes ascending.
		m_orderBy = getSortOrderFromString(sortOrder) ;
	}
	
	/**
	 * Returns the name of the attribute that can be passed to a search component
	 * in order to find Teamcenter objects that have such an attribute. The
	 * return value may be one of the search item attributes found in the
	 * definition (.def) file for teamcenter or it may be a uid of an object that
	 * is used as an anchor point in a relation search.
	 * @return String -- the name of the attribute that can be searched for
	 */
	public String getAttributeName(){
		return m_attributeName ;
	}

	/**
	 * Returns the visible name for this where clause - the user entry name. 
	 * The value returned by this method is what the user will see
	 * when composing a WhereClause. 
	 * @return String -- visible name for this where clause
	 */
	public String getUserEntryName(){
		return m_userEntryName ;
	}
	
	  /**
     * Returns the unique name corresponding to a user entry name.
     * @return String -- visible unique name for this where clause
     */
    public String getUserEntryNameDisplay()
    {
        return m_userEntryNameDisplay;
    }

	/**
	 * Method to return the order by attribute for this sortattribute.
	 * 
	 * @return String that is the sort order
	 */
	public String getOrderBy(){
		return m_orderBy ;
	}
	
	/**
	 * returns the user entry name
	 */
	public String toString(){
		return m_userEntryName ;
	}
	
	public TCComponent getTCComponent() {
		return m_component ;
	}
	
	public static String getSortOrderFromString( String sortOrderStr ){
		if( sortOrderStr != null && 
			( sortOrderStr.equalsIgnoreCase(descendingStr) ) )
			return descendingStr ;
		else
			return ascendingStr ;
	}
	
	/**
	 * Unlike getSortOrderFromString, this rejects anything other than the two words (ignoring
	 * case), so input that would silently turn into ascending can be detected.
	 */
	public static boolean isValidSortOrderString( String sortOrderStr ){
		if( sortOrderStr != null && 
			( sortOrderStr.equalsIgnoreCase(descendingStr) ||
			  sortOrderStr.equalsIgnoreCase(ascendingStr) ) )
			return true ;
		else
			return false ;
	}
	
	private TCComponentQuery m_component ; 
	private String m_attributeName ;
	private String m_userEntryName;
	private String m_userEntryNameDisplay = "";
	/**
	 * The constructor always overwrites this default with the normalized order.
	 */
	private String m_orderBy = ascendingStr ;
}
