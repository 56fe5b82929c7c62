package com.teamcenter.rac.kernel;

import java.io.File;

/**
* <p>The <code>TCComponentReportDesign</code> class represents a Report Design 
* object in the Teamcenter database.
* 
* @see TCComponentReportDefinitionType 
*/
public class TCComponentReportDesign extends TCComponent
{
	/**
	 * Property string for the report design name. 
	 */
	public static final String PROP_DESIGN_NAME = "design_name";
	
	/**
	 * Property string for the report design description. 
	 */
	public static final String PROP_DESIGN_DESC = "design_desc";
	
	/**
	 * Property string for the report design query string. 
	 */
	public static final String PROP_QUERY = "iman_query";
	
	/**
	 * Property string for the report design data formatter string. 
	 */
	public static final String PROP_DATA_FORMATTER = "data_formatter";

	/**
	 * Property string for the report design formatter string. 
	 */
	public static final String PROP_REPORT_FORMATTERS = "report_formatters";

	/**  
     * Sets the query for the Report Design
     * 
     * @param query
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     <DL><DT> See Also</DL><DD> {@link TCComponentQuery}</DD>
     */            
	public void setQuery(TCComponentQuery query) throws TCException
	{
		// The query is attached with add() on the iman_query relation, and getQuery reads it back
		// as a single related component.
		add( PROP_QUERY, query);
	}
    
    
    /**  
     * Gets the query for the Report Design.
     * 
     * @return  the query used for this Report Design
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     <DL><DT> See Also</DL><DD> {@link TCComponentQuery}</DD>
     */            
    public TCComponentQuery getQuery() throws TCException    
    {
		// If the related component is not a TCComponentQuery, the cast throws ClassCastException.
		return (TCComponentQuery)getRelatedComponent( PROP_QUERY );
    }

    
    
        /**  
         * Sets the DATA_FORMATTER for the Report Design.
         * 
         * @param formatter
         * 
         * @throws com.teamcenter.rac.kernel.TCException
         <DL><DT> See Also</DL><DD> {@link TCComponentPff}</DD>
         */               
	public void setDataFormatter(TCComponentPff formatter) throws TCException
	{
		// The formatter is attached with add() on the data_formatter relation, and
		// getDataFormatter reads it back as a single related component.
		add( PROP_DATA_FORMATTER, formatter);
	}
    

    /**  
     * Gets the DATA_FORMATTER for the report design.
     * 
     * @return DATA_FORMATTER of the report design.
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     <DL><DT> See Also</DL><DD> {@link TCComponentPff}</DD>
     */            
    public TCComponentPff getDataFormatter() throws TCException
    {
		return (TCComponentPff)getRelatedComponent( PROP_DATA_FORMATTER );
    }

    
    
    /**  
     * Sets the report design name, which should be unique in the report definition.
     * 
     * @param designName the design name
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentDataset
     */ 
	public void setDesignName(String designName) throws TCException   
	{
		// A null name is stored as an empty string, so the property never receives null.
		setProperty(PROP_DESIGN_NAME, designName==null?"":designName);
	}
    
    
    /**  
     * Gets the name of the Report Design.
     * 
     * @return  the Report Design
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentDataset
     */ 
	public String getDesignName() throws TCException 
	{
		return getProperty(PROP_DESIGN_NAME);
	}

    
    
    /**  
     * Sets the report design description.
     * 
     * @param description
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentDataset 
     */    
	public void setDesignDescription(String description) throws TCException
	{
		// A null description is stored as an empty string.
		setProperty(PROP_DESIGN_DESC, description==null?"":description);
	}
   
    
    
    /**  
     * Gets the description for a report design.
     * @return description
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentDataset 
     */    
	public String getDesignDescription() throws TCException
	{
		return getProperty(PROP_DESIGN_DESC);
	}

    
    
    /**  
     * Sets the reported formatters (the length of this array should correspond with the 
     * length of the stylesheetDefNames array defined for the TCComponentReportDefinition
     * object associated with this instance).
     * 
     * @see TCComponentReportDefinition
     * @param formatters
     * @throws com.teamcenter.rac.kernel.TCException
     <DL><DT> See Also</DL><DD> {@link TCComponentDataset} </DD>
     */    
	public void setReportFormatters(TCComponentDataset[] formatters) throws TCException
	{
		TCComponent[] datasets;
		// A null array is passed on as an empty array, so the relation is set to hold no
		// formatters rather than receiving null.
		if(formatters == null) 
	       datasets = new TCComponent[0];
        else	
	       datasets = formatters;	

		setRelated( PROP_REPORT_FORMATTERS, datasets );
	}
    
    
    /**  
     * Gets the reported formatters (the length of this array should correspond with the 
     * length of the stylesheetDefNames array defined for the TCComponentReportDefinition
     * object associated with this instance).
     * 
     * @see TCComponentReportDefinition
     * @return reportFormatters
     * @throws com.teamcenter.rac.kernel.TCException
     * <DL><DT> See Also</DL><DD> {@link TCComponentDataset} </DD>
     */     
	public TCComponentDataset[] getReportFormatters() throws TCException
	{
		TCComponent[] datasets = null;
		TCComponentDataset[] formatters = null;	

		// Each related component is cast to TCComponentDataset below, so a non-dataset in this
		// relation throws ClassCastException.
		datasets = getRelatedComponents( PROP_REPORT_FORMATTERS );

		// A new array sized to the relation is always returned, and it is empty when there are no
		// formatters.
		formatters = new TCComponentDataset[datasets.length];           

		for(int i=0; i<formatters.length; i++)          
		{           
			formatters[i] = (TCComponentDataset)datasets[i];           
		}           
		return formatters;           
	}
    
    
    /**  
     * Generates a report that returns the File object to the newly created
     * temporary file. The received File object contains the temporary name that the server
     * generated.
     * 
     * @param paramNames
     * @param paramValues
     * @param parents
     * 
     * @return temporary report file
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentDataset
     * @see TCComponentItem
     */
    public File generateReport(String[] paramNames,
                           String[] paramValues,
                           TCComponent[] parents ) throws TCException
    {
	   // The work is delegated to the type component. That component must be a
	   // TCComponentReportDesignType, otherwise the cast throws ClassCastException.
	   return ((TCComponentReportDesignType)getTypeComponent()).
               generateReport(this, paramNames, paramValues, parents);
    }
}
