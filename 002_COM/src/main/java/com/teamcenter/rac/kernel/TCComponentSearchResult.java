package com.teamcenter.rac.kernel;

/**
 * Every query delegates to TCComponentSearchResultType. getTypeComponent() must return that type,
 * or the cast throws ClassCastException.
 */
public class TCComponentSearchResult extends TCComponent
{
    /**
     * Type name of this component
     */
    public static final String PROP_SEARCHRESULT_TYPE = "AppearancesSearchResult";
    
    /**
     * Name of the search result
     */
    public static final String PROP_SEARCHRESULT_NAME = "AppearancesSearchResult";


    /**
     * Returns the number of results
     *
     * @return Number of results in the search 
     */
    public int askBOMLineNumber() throws TCException
    {
        // The count is fetched from the server on each call and is not cached here.
        return ((TCComponentSearchResultType)getTypeComponent()).askBOMLineNumber( this );
    }
    
    /**
     * Returns the BOMLines for next range of the search results
     *
     * @param range The range starting from the current position
     * 
     * @return The BOMlines of this search query
     */
    public TCComponentBOMLine[] askNextBOMLines(  int range ) throws TCException
    {
        return ((TCComponentSearchResultType)getTypeComponent()).askNextBOMLines( this, range );
    }

    /**
     * Returns all the BOMLines of this query
     *
     * @return All the BOMLines of this search query 
     */
    public TCComponentBOMLine[] askAllBOMLines() throws TCException
    {
        return ((TCComponentSearchResultType)getTypeComponent()).askAllBOMLines( this );
    }
    
    /**
     * Returns all the appearances of this query
     *
     * @return All the appearances of this search query 
     */
    public TCComponentAppearance[] askAllAppearances() throws TCException
    {
        return ((TCComponentSearchResultType)getTypeComponent()).askAllAppearances( this );
    }
}
