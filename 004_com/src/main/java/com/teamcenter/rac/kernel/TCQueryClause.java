package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.LOVService;
import com.teamcenter.services.loose.core._2013_05.LOV;
import com.teamcenter.soa.client.model.ModelObject;

/**
 * A single clause of a query definition: an attribute, the operators applied to it, its value and
 * the List of Values information attached to it.
 */
public class TCQueryClause
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCQueryClause.class);
	private TCComponentQuery m_component ;
	private String m_attributeName ;
	private String m_userEntryName ;
	private String m_userEntryNameDisplay = "";
	private String m_logicalOperator ;
	private String m_mathOperator ;
	private String m_displayValue ;
	private Object m_realValue ;
    /**
     * NULLUID means no uid is known yet; getLOV replaces it with the uid of a list found through
     * the LOV service.
     */
    private String m_lovUid = TCComponent.NULLUID;
	private boolean m_hasLOV = false;
	private int		m_attributeType = 0;
	private TCComponentListOfValues m_lov =null;
	private int m_attachedSpecifier = 0;
	private TCQueryClause[] m_interdependentClauses;
	private int m_keyLOVId = 0;
	/**
	 * Shared cap for both the LOV page size and the total number of LOV results requested.
	 */
	private static final int MAX_RESULTS_TO_PROCESS_VALUE = 2000;

    public TCQueryClause(TCComponentQuery component, String attributeName,
                         String userEntryName, String userEntryNameDisplay,
                         String logicalOperator, String mathOperator,
                         String defaultValue, String lovUid, int keyLOVId,
                         int attributeType, int attachedSpecifier)
    {
        // defaultValue is passed as both the real value and the display value, so getRealValue and
        // getDefaultValue hold the same string for clauses built this way.
        this(component, attributeName, userEntryName, userEntryNameDisplay, logicalOperator,
                mathOperator, defaultValue, defaultValue, lovUid, keyLOVId,
                attributeType, attachedSpecifier);
    }

    /**
     * Constructs a QueryClause for the Query.
     *
     * @param component the query component
     * @param attributeName the name of the attribute in the .def file in Teamcenter
     * @param userEntryName the name of the attribute that is displayed to the user in Teamcenter
     * @param userEntryNameDisplay the unique name that is used internally to store the user entry name
     * @param logicalOperator the logical operator (And, Or, etc.) connecting this clause to the next
     * @param mathOperator the math operation (&#60;, &#62;, etc.)
     * @param realValue the actual value(s) or uids(s) that are used in the query
     * @param displayValue the display value(s) for the actual value(s) or uid(s)
     * @param lovUid The list of values uid applied to the attribute
     * @param keyLOVId The id Used to relate this clause to all clauses that are part of the same group within a saved query.
     * @param attributeType the type of attribute
     * @param attachedSpecifier an integer describing the specification of the LOV here.
     */
    public TCQueryClause(TCComponentQuery component, String attributeName,
                         String userEntryName, String userEntryNameDisplay,
                         String logicalOperator, String mathOperator,
                         Object realValue, String displayValue, String lovUid,
                         int keyLOVId, int attributeType, int attachedSpecifier)
    {
		m_component = component;
		m_attributeName 		= attributeName;
		m_userEntryName			= userEntryName;
		m_userEntryNameDisplay = userEntryNameDisplay;
		m_logicalOperator 			= logicalOperator;
		m_mathOperator 			= mathOperator;
		m_displayValue 			= displayValue;
		m_realValue 			= realValue ;
		m_lovUid = lovUid;
		m_keyLOVId = keyLOVId;
		m_attributeType = attributeType;
		m_attachedSpecifier = attachedSpecifier;

        // m_hasLOV is derived from the uid alone: it is set only when the uid is non-null, is not
        // the TCComponent.NULLUID reference and is non-empty; otherwise it keeps its false
        // default.
        if ((m_lovUid != null)
                && (m_lovUid != TCComponent.NULLUID) && (m_lovUid.length() > 0))
        {
			m_hasLOV = true;
		}

	}

    /**
     * Constructs a QueryClause with an explicit flag telling whether a List of Values is attached.
     *
     * @param component the query component
     * @param attributeName the name of the attribute in the .def file in Teamcenter
     * @param userEntryName the name of the attribute that is displayed to the user in Teamcenter
     * @param userEntryNameDisplay the unique name that is used internally to store the user entry name
     * @param logicalOperator the logical operator (And, Or, etc.) connecting this clause to the next
     * @param mathOperator the math operation (&#60;, &#62;, etc.)
     * @param realValue the actual value(s) or uids(s) that are used in the query
     * @param displayValue the display value(s) for the actual value(s) or uid(s)
     * @param hasLOV flag indicating if this query clause contains LOVs
     * @param keyLOVId The id Used to relate this clause to all clauses that are part of the same group within a saved query.
     * @param attributeType the type of attribute
     * @param attachedSpecifier an integer describing the specification of the LOV here.
     */
	public TCQueryClause( TCComponentQuery component, String attributeName, String userEntryName,
                          String userEntryNameDisplay, String logicalOperator, String mathOperator,
                          Object realValue, String displayValue, boolean hasLOV, int keyLOVId, int attributeType, int attachedSpecifier)
    {
        m_component = component;
        m_attributeName = attributeName;
        m_userEntryName = userEntryName;
        m_userEntryNameDisplay = userEntryNameDisplay;
        m_logicalOperator = logicalOperator;
        m_mathOperator = mathOperator;
        m_displayValue = displayValue;
        m_realValue = realValue;
        // Here the flag is taken as given and m_lovUid keeps its NULLUID default, so getLOV can
        // only find a list through the LOV service fallback.
        m_hasLOV = hasLOV;
        m_keyLOVId = keyLOVId;
        m_attributeType = attributeType;
        m_attachedSpecifier = attachedSpecifier;
    }

	/**
	 * Method to return the name of the attribute to be applied to a query in
	 * order to find objects that have such an attribute. The return value may be
	 * one of the search item attributes found in the definition (.def) file for
	 * teamcenter or it may be a uid of an object that is used as an anchor
	 * point in a relation search.
	 * @return the name of the attribute within the Query Definition
	 */
	public String getAttributeName(){
		return m_attributeName ;
	}

	/**
	 * Method to return the user visible name for this where clause - the user
	 * entry name. The value returned by this method is what the user will see
	 * when composing a WhereClause. Ex: "Owning User"
	 * 
	 * @return visible name for this where clause
	 */
	public String getUserEntryName(){
		return m_userEntryName ;
	}

    /**
     * Method to return the visible unique name for this user entry name.
     *
     * @return the user entry name
     */
    public String getUserEntryNameDisplay()
    {
        return m_userEntryNameDisplay;
    }

	/**
	 * Method to return the logical operator (And, Or, And Not) that fits
	 * between this where clause object and the next one. 
	 * 
	 * @return the logical operator that links this where clause to the next one
	 */
	public String getLogicalOperator(){
		return m_logicalOperator  ;
	}

	/**
	 * Method designed to return the math operation that this where clause uses
	 * between the needed attribute (the attribute returned by the method
	 * {@link #getAttributeName()}) and the value entered by the user.
	 * 
	 * @return the way in which the attribute contained in this where clause
	 *         relates to the value contained in this where clause.
	 */
	public String getMathOperator(){
		return m_mathOperator  ;
	}

	/**
	 * Method to return the display value that this clause uses to associate with the
	 * attribute name and the math operator.
	 * 
	 * @return value that this clause uses to associate with the attribute name
	 *         and the math operator.
	 */
	public String getDefaultValue(){
		return m_displayValue  ;
	}

	/**
	 * Method designed to return the real value that would be used in a query.  This value may be identical to the
	 * default value, or it may be a Teamcenter uid that refers to the Default Value's display value.  Returns a null
	 * if the real value is not defined.
	 * 
	 * @return the real value, null if this is not defined
	 * 
	 */
	public Object getRealValue() {
		return m_realValue;
	}
	
	/**
	 * Returns the List of Values for the QueryClause, if the QueryClause has one.  Returns null if the QueryClause
	 * does not have a List of Values.
	 * @return  TCComponentListOfValues -- null if there is no list of values to attach.
	 */	
	public TCComponentListOfValues getLOV() {
		// The list is resolved once and then cached in m_lov. A null outcome is not cached, so a
		// clause whose list cannot be found repeats the lookup, including the server call, on
		// every call.
		if (m_lov == null) {
            // A stored uid is resolved directly through the component manager, and the first
            // element of the returned array is cast to a list of values.
            if ((m_lovUid != TCComponent.NULLUID) && m_lovUid.length() > 0) {
                m_lov = (TCComponentListOfValues)m_component.getComponentManager().getAccessibleComponents(
                        new String[] {m_lovUid}, null)[0];
			}
			
            // Fallback for clauses flagged as having a list but holding no usable uid, such as
            // those built with the boolean constructor. The LOV service is asked for the initial
            // values of the property named by the user entry name, using the query's business
            // object type and the "Search" operation as context.
            if ((m_lov == null) && m_hasLOV) {
                LOV.InitialLovData initialData = new LOV.InitialLovData();
                    initialData.propertyName = this.m_userEntryName;
                    
                LOV.LOVInput input = new LOV.LOVInput();
                    input.owningObject = this.m_component;
                    input.boName = this.m_component.getType();
                    input.operationName = "Search";
                    
                    initialData.lovInput = input;
                    
                LOV.LovFilterData filterData = new LOV.LovFilterData();
                    // Page size comes from getLOVRowLoadCount, which is never above 2000, while
                    // maxResults bounds the whole result at the same 2000.
                    filterData.numberToReturn = getLOVRowLoadCount();
                    filterData.maxResults = MAX_RESULTS_TO_PROCESS_VALUE;
                    initialData.filterData = filterData;
                    
                ModelObject[] lovMO = LOVService.getService(this.m_component.getSession().getSoaConnection()).getInitialLOVValues(initialData).lovData.lovs;
               
                // Only a first element that is a TCComponentListOfValues is accepted; anything
                // else leaves m_lov null. Storing its uid lets later getLOVUid calls return it
                // without another lookup.
                if( (lovMO != null) && (lovMO.length > 0) && (lovMO[0] instanceof TCComponentListOfValues) ) {
                    this.m_lov = (TCComponentListOfValues)lovMO[0];
                    m_lovUid = m_lov.getUid();
                }
            } // If there should be an LOV here
        } // If there is no LOV cached in this QueryClause Object
        
		return m_lov;
	}
	
	/**
     * Returns number of rows to load at one time from the LOV.
     *
     * @return the number of LOV rows to load
     */
	private int getLOVRowLoadCount()
    {
    	//set default
    	int maxRows = 50;
    	// The default of 50 stays when the preference is missing, zero or negative, or when
    	// reading it throws; the exception is logged and not rethrown. Examples: 100 gives 100,
    	// 5000 gives 2000, 0 gives 50.
    	try{
    		//get the Max rows value from preference
	        TCPreferenceService preferenceService = (TCPreferenceService)OSGIUtil.getService(KernelPlugin.getDefault(),TCPreferenceService.class);
	        Integer integerValue = preferenceService.getIntegerValue("LOV_Row_Load_Count");
	        
	        if(integerValue != null && integerValue > 0)
	        {
	        	//Used to prevent loading all the rows for LOVs that have a large number of values.
	        	if(integerValue < MAX_RESULTS_TO_PROCESS_VALUE)
	        		maxRows = integerValue;
	        	//Larger values are capped at the maximum number of results processed.
	        	else
	        		maxRows = MAX_RESULTS_TO_PROCESS_VALUE;
	        }
	        
        }catch (Exception e) {
        	m_tcLogger.error(e.getLocalizedMessage(), e);
        }

		return maxRows;
	}
	/**
	 * Returns a boolean indicating whether this QueryClause has a list of values associated with it.  
	 * @return boolean -- true if there is a list of values, false otherwise.
	 */	
	public boolean hasLOVAttached() {
		return m_hasLOV;
	}
	
	/**
	 * Returns the name of the list of values associated with this QueryClause.
	 * @return the name of the list of values, null if there is none.
	 */	
	public String getLOVName() {
		// Forces the lazy lookup so the name reflects a list found through the service; the list's
		// toString is used as the name.
		if (m_lov == null) {
			getLOV();
		}
		
		if (m_lov == null)
			return null;
		
		return m_lov.toString();
	}

	/**
	 * Returns an integer value describing the type of the attribute.
	 * @return int value representing the attributes type
	 */	
	public int getAttributeType() {
		return m_attributeType;
	}
	
	/**
	 * Returns an integer that relates this clause to other clauses for purposes of the List Of Value. 
	 * Clauses that have the same keyID as this have some interdependency through List of Values.
	 * @return int value representing the keyID that relates this clause to other clauses.
	 */	
	public int getKeyLOVId() {
		return m_keyLOVId;
	}
    
    /**
     * Returns an integer that determines the order within the parent List Of
     * Value that this Clause attaches to.
     *
     * @return int representing order within the LOV parent hierarchy that is
     *         represented by keyID
     */
    public int getLOVAttachedOrder()
    {
		// The order, parent number and description flag are all decoded from the same raw
		// m_attachedSpecifier; this class stores only the integer.
		return TCComponentListOfValues.askOrderFromSpecifier(m_attachedSpecifier);
	}
	
	
    /**
     * Returns an integer that determines the parent of the List of Values that
     * this clause attaches to.
     * 
     * @return int representing order within the clauses that form the LOV
     *         parent hierarchy for this clause
     */
    public int getLOVAttachedParentNumber()
    {
		return TCComponentListOfValues.askParentNumFromSpecifier(m_attachedSpecifier);
	}
    
    /**
     * Returns an array of clauses that are interdependent with this clause with regards to List of Values.
     * @return array of TCQueryClause objects that have some interdependency between one another with respect 
     * to the List of Values.
     */
    public TCQueryClause[] getInterdependentClauses()
    {
		return m_interdependentClauses;
	}
	
	/**
	 * The array is stored by reference, not copied, so later changes to the caller's array show up
	 * in getInterdependentClauses.
	 */
	public void setInterdependentClauses(TCQueryClause[] interdependentClauses)
    {
		m_interdependentClauses = interdependentClauses;
	}
    
    /**
     * Returns whether the LOV order specifier indicates that descriptions
     * should be appended to the items in each row of this clause.
     *
     * @return true if descriptions should be appended, otherwise false
     */
    public boolean isDescriptionAttachment()
    {
		return TCComponentListOfValues.askDescAttachFromSpecifier(m_attachedSpecifier);
	}
	
	public String toString()
    {
		// Anything that renders clauses through toString shows the user entry name.
		return m_userEntryName;
	}
	
	public String getLOVUid()
    {
		// Triggers the lazy lookup when no uid is stored; the result can still be NULLUID or empty
		// if no list is found.
		if (m_lovUid == TCComponent.NULLUID
             || m_lovUid.isEmpty())
        {
            getLOV();
        }

		return m_lovUid;
	}
	
	/**
     * Returns the component associated with this object.
     */
    public TCComponent getTCComponent()
    {
		return m_component;
	}
}
