package com.teamcenter.rac.kernel;

/**
* <p>The <code>TCComponentReportDefinition</code> class represents a Report Definition
* object in the Teamcenter database.
* 
* @see TCComponentReportDefinitionType
* @see TCComponentReportDesign 
*/
public class TCComponentReportDefinition extends TCComponent
{
	/**
	 * Property string for the report definition ID.
	 */
	public static final String PROP_REPORT_ID = "rd_id";
	
	/**
	 * Property string for the report definition name.
	 */
	public static final String PROP_REPORT_NAME = "rd_name";
	
	/**
	 * Property string for the report definition description.
	 */
	public static final String PROP_REPORT_DESC = "rd_description";

	/**
	 * Property string for the report definition type.
	 */
	public static final String PROP_REPORT_TYPE = "rd_type";

	/**
	 * Property string for the report definition class name.
	 */
	public static final String PROP_REPORT_CLASS= "rd_class";

	/**
	 * Property string for the report definition state.
	 */
	public static final String PROP_REPORT_STATE = "rd_state";

	/**
	 * Property string for the report definition source.
	 */
	public static final String PROP_REPORT_SOURCE = "rd_source";

	/**
	 * Property string for the report definition folder name.
	 */
	public static final String PROP_REPORT_FOLDER_NAME = "rd_folder_name";

	/**
	 * Property string for the report definition query source.
	 */
	public static final String PROP_CRF_QUERY_SOURCE = "rd_query_source";
	
	/**
	 * Property string for the report definition property source.
	 */
	public static final String PROP_PROPERTY_SOURCE = "rd_property_source";

	/**
	 * Property string for the report definition stylesheets.
	 */
	public static final String PROP_REPORT_STYLESHEETS = "rd_style_sheets";

	/**
	 * Property string for the report definition parameters.
	 */
	public static final String PROP_REPORT_PARAMETERS = "rd_parameters";

	/**
	 * Property string for the report definition parameter values.
	 */
	public static final String PROP_REPORT_PARAM_VALUES = "rd_param_values";

	/**
	 * Flag to define the report type: CRF summary report. TCComponentReportDefinition.getReportType()
	 * returns an integer constant of one of the following report definition types: The CRF (Common Report 
	 * Format) is used to create a report definition.
	 * <ul>
	 * <li>CRF_REPORT_SUMMARY_REPORT
	 * <li>CRF_REPORT_ITEM_REPORT 
	 * <li>CRF_REPORT_CUSTOM_REPORT
	 * </ul> 
	 * 
	 */
	public static String CRF_REPORT_SUMMARY_REPORT = "0";

 	/**
	 * Flag to define the report type: CRF item report. TCComponentReportDefinition.getReportType()
	 * returns an integer constant of one of the following Report Definition types: The CRF (Common Report 
	 * Format) is used to create a report definition.
	 * <ul>
	 * <li>CRF_REPORT_SUMMARY_REPORT
	 * <li>CRF_REPORT_ITEM_REPORT 
	 * <li>CRF_REPORT_CUSTOM_REPORT
	 * </ul> 
	 * 
	 */
	public static String CRF_REPORT_ITEM_REPORT = "1";

	/**
	 * Flag to define the report type: CRF custom report. TCComponentReportDefinition.getReportType()
	 * returns an integer constant of one of the following Report Definition types: The CRF (Common Report 
	 * Format) is used to create a report definition.
	 * <ul>
	 * <li>CRF_REPORT_SUMMARY_REPORT
	 * <li>CRF_REPORT_ITEM_REPORT 
	 * <li>CRF_REPORT_CUSTOM_REPORT
	 * </ul> 
	 * 
	 */
	public static String CRF_REPORT_CUSTOM_REPORT = "2";



    /**  
     * Gets the report identification.
     * 
     * @return  The identification assigned to this Report Definition.
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */
    public String getReportDefinitionID() throws TCException 
    {
		// The ID has no setter in this class; it can only be read here.
		return  getProperty(PROP_REPORT_ID);
    }

    
    
    /**  
     * Sets the name of this Report, which should be unique in the site.
     * 
     * @param  name the name
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */     
	public void setReportDefinitionName(String name) throws TCException
	{
		// A null name is stored as an empty string, so the property never receives null.
		setProperty(PROP_REPORT_NAME, name==null?"":name);
	}

    
    
    /**  
     * Gets the name of this Report.
     * 
     * @return  the name
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */     
	public String getReportDefinitionName() throws TCException
	{
		return getProperty(PROP_REPORT_NAME);
	}

	/**
	 * The display text is the report name, and it falls back to the superclass text if reading the
	 * name throws, so toString never throws TCException.
	 */
	public String toString()
	{
		String name;
		try
		{
			name = getProperty(PROP_REPORT_NAME);
		}
		catch(TCException e)
		{
			name = super.toString();
		}
		return name;
	}
    
    
    /**  
     * Sets the description of this Report.
     * 
     * @param   description
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */
	public void setReportDescription(String description) throws TCException
	{
		setProperty(PROP_REPORT_DESC, description==null?"":description);
	}
    

    /**  
     * Gets the description of this Report.
     * 
     * @return the description text.
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */
    public String getReportDescription() throws TCException
    {
		return getProperty(PROP_REPORT_DESC);
    }


    
    /**  
     * Sets the target folder where you want the generated report to be stored.
     * When more than one report is found, the first dataset is stored. If none found,
     * store a new dataset in the folder.
     * 
     * @param   folderName
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */     
	public void setReportFolderName(String folderName) throws TCException     
	{
		setProperty(PROP_REPORT_FOLDER_NAME, folderName==null?"":folderName);
	}

    
    /**  
     * Gets the target folder where you want the generated report to be stored.
     * When more than one report is found, the first dataset is stored. If none found,
     * store a new dataset in the folder.
     * 
     * @return  folderName
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */     
	public String getReportFolderName() throws TCException 
	{
		return getProperty(PROP_REPORT_FOLDER_NAME);
	}

    
    /**  
     * Sets the output class name. This has different meaning for different 
     * Report definition types, as it points to the actual class that implements the 
     * report. For example, for the CRF summary report,
     * this property points to one of the SAE2 schemas defined in the 
     * TCSummaryReportGenerator class.
     * 
     * @param   reportClass
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */        
	public void setReportClass(String reportClass) throws TCException  
	{
		setProperty(PROP_REPORT_CLASS, reportClass==null?"":reportClass);
	}

 
    
    
    /**  
     * Gets the output class name. This has different meaning for different 
     * Report definition types, as it points to the actual class that implements the 
     * report. For example, for the CRF summary report,
     * this property points to one of the SAE2 schemas defined in the 
     * TCSummaryReportGenerator class.
     * 
     * @return  reportClass
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */   
	public String getReportClass() throws TCException 
	{
		return getProperty(PROP_REPORT_CLASS);
	}

    
    /**  
     * Gets the type of report associated with
     * this report definitions.
     * @return  the report type
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */       
    public int getReportType() throws TCException
    {
        // The type is read as an int, but the CRF_REPORT_* constants are the strings "0", "1" and
        // "2". Compare against Integer.parseInt(CRF_REPORT_ITEM_REPORT), not with equals.
        return getIntProperty(PROP_REPORT_TYPE);
    }


    /**  
     * Sets the source of this reports, either 
     * TcRa or SchemeEditor, or unknown.
     * @param  source of this report
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */       
	public void setReportSource(String source ) throws TCException
	{
		// A null source is stored as an empty string. okToModify blocks changes only for the exact
		// value "TcRA".
		setProperty(PROP_REPORT_SOURCE, source==null?"":source);
	}
    
    
    /**  
     * Gets the source of this reports, either 
     * TcRA or SchemeEditor, or unknown.
     * @return  String value of source 
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */       
    public String getReportSource() throws TCException
    {
        return getProperty(PROP_REPORT_SOURCE);
    }

    
    /**  
     * Gets the source query for the Report definition. 
     * The caller is responsible for downcasting the return value to the actual query 
     * type and then working with the query object.
     * 
     * @return  the object associated with this report 
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see com.teamcenter.rac.kernel.TCComponentQuery
     */ 
    public TCComponentCrfQuerySource getCrfQuerySource() throws TCException
    {
        // If the reference holds an object of another class, the cast throws ClassCastException.
        return (TCComponentCrfQuerySource) getReferenceProperty( PROP_CRF_QUERY_SOURCE );
    }


    /**  
     * Sets the source of the property values. If this is set, then the properties specified 
     * by this object is used, otherwise the properties specified for the IMAN_std_props
     * property set is used. 
     * 
     * @param   srcpropset
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentPropertySet 
     */     
    public void setPropertySource(TCComponentPropertySet srcpropset) throws TCException
    {
        // The value is passed through unchanged, including null.
        setReferenceProperty(PROP_PROPERTY_SOURCE, srcpropset);
    }


    
    /**  
     * Gets the source of the property values. If this is set, then the properties specified 
     * by this object is used, otherwise the properties specified for the IMAN_std_props
     * property set is used. 
     * 
     * @return  propertySource
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     * @see TCComponentPropertySet
     */
    public TCComponentPropertySet getPropertySource() throws TCException
    {
        return (TCComponentPropertySet) getReferenceProperty(PROP_PROPERTY_SOURCE);
    }

    
    
    /**  
     * Sets the style sheets associated with this report definitions.
     * 
     * @see TCComponentDataset
     * @param datasets
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */          
    public void setReportStylesheets( TCComponentDataset[] datasets) throws TCException
    {
		TCComponent[] dataset;
		// A null array is passed on as an empty array, so the relation is set to hold no
		// stylesheets rather than receiving null.
		if(datasets == null)
			dataset = (new TCComponent[0]);
		else
			dataset = datasets; 
			
		setRelated( PROP_REPORT_STYLESHEETS, dataset );
    }
    
    
    /**  
     * Gets the style sheets associated with this report definitions.
     * 
     * @return  an array with style sheet information
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */         
    public TCComponentDataset[] getReportStylesheets() throws TCException
    {
		TCComponentDataset[] sheets		=		null;
		// Each related component is cast to TCComponentDataset, so a non-dataset in this relation
		// throws ClassCastException.
		TCComponent[] datasets			=		getRelatedComponents( PROP_REPORT_STYLESHEETS );
		// A new array sized to the relation is always returned, and it is empty when there are no
		// stylesheets.
		sheets = new TCComponentDataset[datasets.length];           
		for(int i=0; i<sheets.length; i++)          
		{           
			sheets[i] = (TCComponentDataset)datasets[i];           
		}           
		return sheets;           
    }

    
    
    /**  
     * Gets a String array with parameter definitions that the report uses. 
     * This string array contains pairs of data. The even index value contains the 
     * parameter name and the odd index value in turn contains the type of the parameter.
     * 
     * @return String array with report parameters
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */         
    public String[] getReportParameters() throws TCException    
    {
        // Entries come in name/type pairs, so a valid array has even length. For example,
        // {"owner", "String", "date", "Date"} describes two parameters.
        return getTCProperty(PROP_REPORT_PARAMETERS).getStringValueArray();
    }

    
    
    /**  
     * Sets a String array with parameter definitions that the report uses. 
     * This string array contains pairs of data. The even index value contains the 
     * parameter name, and the odd index value contains the type of the parameter.
     * 
     * @param  parameters the String values for the parameters
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */               
    public void setReportParameters(String[] parameters) throws TCException
    {
        // Unlike the string setters, the array is passed through unchanged, including null.
        getTCProperty(PROP_REPORT_PARAMETERS).setStringValueArray(parameters);
    }

    
    
    /**  
     * Gets a String array with default parameter values that are associated with the 
     * defined parameters. It is possible to override these values, 
     * if the calling process has sufficient privileges.
     * 
     * @return value of input parameter
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */                   
    public String[] getReportParamValues() throws TCException
    {
        return getTCProperty(PROP_REPORT_PARAM_VALUES).getStringValueArray();
    }
    


    /**
     * Sets a String array with default parameter values that are associated with the 
     * defined parameters. It is possible to override these values, 
     * if the calling process has sufficient privileges.
     * 
     * @param value
     * 
     * @throws TCException
     */
    public void setReportParamValues(String[] value) throws TCException
    {
        // The array is passed through unchanged, including null.
        getTCProperty(PROP_REPORT_PARAM_VALUES).setStringValueArray(value);
    }

    
    
    /**  
     * Checks whether the report is safe to modify. 
     * 
     * 
     * @return True if it is safe to modify the Report; false otherwise.
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */
    public boolean okToModify() throws TCException
    {
		// The match is exact and case-sensitive: only "TcRA" blocks modification. Any other
		// source, such as "TCRA" or an empty string, falls through to the inherited check.
		if (this.getReportSource().equals("TcRA"))
			return false;
		else
			return super.okToModify();
    }    
    
    
    
    /**  
     * Subclasses of the default report definition type (such as the AuditLog type) can
     * override the default TCComponentReportDefinition.okToModify() to always return
     * false, as the TCComponentReportDefinition never allows you to modify the Report definition
     * because the report source is TCRA. This method makes available the original 
     * behavior of the okToModify method. 
     * 
     * @return TRUE if it is safe to modify. FALSE if it is not safe to modify.
     * 
     * @throws com.teamcenter.rac.kernel.TCException
     */          
    public boolean okToModifyTcRAReport() throws TCException 
	{
		// This skips the TcRA source check and applies only the TCComponent rule. It still reaches
		// that rule when a subclass overrides okToModify.
		return super.okToModify();
	}    
}
