package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.loose.core.LOVService;
import com.teamcenter.services.loose.core._2013_05.LOV;
import com.teamcenter.soa.client.model.ModelObject;

import org.apache.log4j.Logger;

/**
 * The <code>TCQueryClause</code> class holds one term of a query expression.
 *
 */
public class TCQueryClause
{

    /**
     * Query component that owns this clause. getLOV uses it for the uid lookup, the business
     * object type, the session and the owning object of the LOV search.
     */
    private TCComponentQuery m_component;
    private String m_attributeName;
    private String m_userEntryName;
    private String m_userEntryNameDisplay = "";
    private String m_logicalOperator;
    private String m_mathOperator;
    private String m_displayValue;
    private Object m_realValue;
    /**
     * Starts as NULLUID so the boolean-flag constructor leaves no uid. getLOV then finds the LOV
     * through the LOV service and stores its uid here.
     */
    private String m_lovUid = TCComponent.NULLUID;
    private boolean m_hasLOV = false;
    private int m_attributeType = 0;
    private TCComponentListOfValues m_lov;
    /**
     * One int carries the attached order, the parent number and the description-attachment flag.
     * The getters near the end decode it through TCComponentListOfValues.
     */
    private int m_attachedSpecifier = 0;
    private TCQueryClause[] m_interdependentClauses;
    private int m_keyLOVId = 0;
    /**
     * Upper limit sent as maxResults in the LOV search. getLOVRowLoadCount caps the row count at
     * the same 2000, so numberToReturn never exceeds it.
     */
    private static final int MAX_RESULTS_TO_PROCESS_VALUE = 2000;

    /**
     * Creates clause object. The default value is used both as the display value and as the typed
     * value. <br>
     *
     * @param a_queryComponent
     *            Query component.
     * @param a_attributeName
     *            Internal attribute name. <br>
     * @param a_userEntryName
     *            User entry attribute name. <br>
     * @param a_userEntryNameDisplay
     *            User entry attribute name to be displayed. <br>
     * @param a_logicalOperator
     *            One of boolean operators like 'AND', 'OR', etc. <br>
     * @param a_mathOperator
     *            One of relational operators like '=', '>', '>=', etc. <br>
     * @param a_defaultValue
     *            Value of attribute. <br>
     * @param a_lovUid
     *            Uid string for the <code>TCComponentListOfValues</code> object that may be
     *            attached to this clause. May be <code>null</code> or
     *            {@link TCComponent#NULLUID} when no LOV is attached.
     * @param a_keyLOVId
     *            Id of the KeyLOV that may be attached to this clause.
     * @param a_attributeType
     *            Type of property being set.
     * @param a_diffLOVAttr
     *            0 if there is no differentiated LOV associated with another value attribute,
     *            otherwise see {@link TCComponentListOfValues#INTERREL_PARENT_NUM_MASK}.
     */
    public TCQueryClause(TCComponentQuery a_queryComponent, String a_attributeName,
            String a_userEntryName, String a_userEntryNameDisplay, String a_logicalOperator,
            String a_mathOperator, String a_defaultValue, String a_lovUid, int a_keyLOVId,
            int a_attributeType, int a_diffLOVAttr)
    {
        // The String uid argument selects the uid-based overload rather than the boolean one, so
        // whether an LOV is attached is derived from a_lovUid.
        this(a_queryComponent, a_attributeName, a_userEntryName, a_userEntryNameDisplay,
                a_logicalOperator, a_mathOperator, a_defaultValue, a_defaultValue, a_lovUid,
                a_keyLOVId, a_attributeType, a_diffLOVAttr);
    }

    /**
     * Constructs the clause object.
     *
     *
     * @param a_queryComponent
     *            Reference to query component.
     * @param a_attributeName
     *            internal attribute name.
     * @param a_userEntryName
     *            user entry attribute name.
     * @param a_userEntryNameDisplay
     *            user entry attribute name for display.
     * @param a_logicalOperator
     *            one of boolean operations like 'AND', 'OR', etc.
     * @param a_mathOperator
     *            one of relational operations like '=', '>', '>=', etc.
     * @param a_realValue
     *            typed value for attribute. This can be <code>String</code> or
     *            any of wrapper type of primitive data type.
     * @param a_defaultValue
     *            string value for attribute.
     * @param a_lovUid
     *            uid string for the <code>TCComponentListOfValues</code> object that may be
     *            attached to this clause. May be <code>null</code> or
     *            {@link TCComponent#NULLUID} when no LOV is attached.
     * @param a_keyLOVId
     *            Id of the KeyLOV that may be attached to this clause.
     * @param a_attributeType
     *            <c>com.teamcenter.rac.util.Property</c>
     *            Type of property being set.
     * @param a_diffLOVAttr
     *            information about differentiated LOV associated, <br>
     *            0 if there is no differentiated LOV associated with another value attribute <br>
     *            For differentiated LOV associated with other value attribute (at parent <br>
     *            number 3) <br> see {@link TCComponentListOfValues#INTERREL_PARENT_NUM_MASK}
     *            .
     *
     */
    public TCQueryClause(TCComponentQuery a_queryComponent, String a_attributeName,
            String a_userEntryName, String a_userEntryNameDisplay, String a_logicalOperator,
            String a_mathOperator, Object a_realValue, String a_defaultValue, String a_lovUid,
            int a_keyLOVId, int a_attributeType, int a_diffLOVAttr)
    {
        this.m_component = a_queryComponent;
        this.m_attributeName = a_attributeName;
        this.m_userEntryName = a_userEntryName;
        this.m_userEntryNameDisplay = a_userEntryNameDisplay;
        this.m_logicalOperator = a_logicalOperator;
        this.m_mathOperator = a_mathOperator;
        this.m_displayValue = a_defaultValue;
        this.m_realValue = a_realValue;
        this.m_lovUid = a_lovUid;
        this.m_keyLOVId = a_keyLOVId;
        this.m_attributeType = a_attributeType;
        this.m_attachedSpecifier = a_diffLOVAttr;
        // Only a non-empty uid that is not the NULLUID reference marks an LOV as attached. A null
        // or empty uid leaves m_hasLOV false, and getLOV then makes no server request.
        if (m_lovUid != null && m_lovUid != TCComponent.NULLUID && m_lovUid.length() > 0)
        {
            m_hasLOV = true;
        }
    }

    /**
     * Creates clause object. <br>
     *
     * @param a_queryComponent
     *            Query component.
     * @param a_attributeName
     *            Internal attribute name. <br>
     * @param a_userEntryName
     *            User entry attribute name. <br>
     * @param a_userEntryNameDisplay
     *            User entry attribute name to be displayed. <br>
     * @param a_logicalOperator
     *            One of boolean operators like 'AND', 'OR', etc. <br>
     * @param a_mathOperator
     *            One of relational operators like '=', '>', '>=', etc. <br>
     * @param a_realValue
     *            Typed value of attribute. <br>
     * @param a_defaultValue
     *            Value of attribute. <br>
     * @param a_hasLOV
     *            true if this clause is associated with LOV<br>
     * @param a_keyLOVId
     *            Id of the KeyLOV that may be attached to this clause. <br>
     * @param a_attributeType
     *            <c>com.teamcenter.rac.util.Property</c>
     *            Type of property being set.<br>
     * @param a_diffLOVAttr
     *            information about differentiated LOV associated with another <br>
     *            0 if there is no differentiated LOV associated with another value attribute <br>
     *            For differentiated LOV <br> associated with other value attribute (at <br>
     *            parent number 3) see <br> {@link TCComponentListOfValues#INTERREL_PARENT_NUM_MASK}
     *            .
     */
    public TCQueryClause(TCComponentQuery a_queryComponent, String a_attributeName,
            String a_userEntryName, String a_userEntryNameDisplay, String a_logicalOperator,
            String a_mathOperator, Object a_realValue, String a_defaultValue, boolean a_hasLOV,
            int a_keyLOVId, int a_attributeType, int a_diffLOVAttr)
    {
        this.m_component = a_queryComponent;
        this.m_attributeName = a_attributeName;
        this.m_userEntryName = a_userEntryName;
        this.m_userEntryNameDisplay = a_userEntryNameDisplay;
        this.m_logicalOperator = a_logicalOperator;
        this.m_mathOperator = a_mathOperator;
        this.m_displayValue = a_defaultValue;
        this.m_realValue = a_realValue;
        // No uid is taken here, so m_lovUid keeps its NULLUID initial value. When a_hasLOV is
        // true, getLOV resolves the LOV through the LOV service.
        this.m_hasLOV = a_hasLOV;
        this.m_keyLOVId = a_keyLOVId;
        this.m_attributeType = a_attributeType;
        this.m_attachedSpecifier = a_diffLOVAttr;
    }

    /**
     * Returns the attribute name.
     *
     * @return The internal attribute name.
     */

    public String getAttributeName()
    {
        return m_attributeName;
    }

    /**
     * Returns the user entry attribute name.
     *
     * @return The user entry attribute name.
     */
    public String getUserEntryName()
    {
        return m_userEntryName;
    }

    /**
     * Returns the user entry attribute name for display.
     *
     * @return The user entry attribute name.
     */
    public String getUserEntryNameDisplay()
    {
        return m_userEntryNameDisplay;
    }

    /**
     * Returns the logical operator.
     *
     * @return The logical operator.
     */
    public String getLogicalOperator()
    {
        return m_logicalOperator;
    }

    /**
     * Returns the math operator.
     *
     * @return The math operator.
     */
    public String getMathOperator()
    {
        return m_mathOperator;
    }

    /**
     * Returns the initial user entry value for the attribute.
     *
     * @return The value of the attribute.
     */
    public String getDefaultValue()
    {
        return m_displayValue;
    }

    /**
     * Returns the typed value for the attribute.
     *
     * @return The typed value of the attribute.
     */
    public Object getRealValue()
    {
        return m_realValue;
    }

    /**
     * Returns the <code>TCComponentListOfValues</code> object attached to this clause if any.
     *
     * @return The new list of values object.
     */
    public TCComponentListOfValues getLOV()
    {
        // Direct lookup by uid comes first. The loaded object is kept in m_lov, so later calls
        // return it without another server round trip.
        if (m_lov == null && m_lovUid != null && m_lovUid != TCComponent.NULLUID
                && m_lovUid.length() > 0)
        {
            m_lov = (TCComponentListOfValues) (m_component.getComponentManager()
                    .getAccessibleComponents(new String[]
                    { m_lovUid }, null)[0]);
        }
        // Without a usable uid, the LOV is looked up from the query type and the user entry name,
        // in the context of a Search operation.
        if (m_lov == null && m_hasLOV)
        {
            LOV.InitialLovData lovData = new LOV.InitialLovData();
            lovData.propertyName = m_userEntryName;
            LOV.LOVInput lovInput = new LOV.LOVInput();
            lovInput.owningObject = m_component;
            lovInput.boName = m_component.getType();
            lovInput.operationName = "Search";
            lovData.lovInput = lovInput;
            LOV.LovFilterData filterData = new LOV.LovFilterData();
            // Rows per request come from a preference and lie between 1 and 2000, with 50 when
            // unset. maxResults bounds the whole search.
            filterData.numberToReturn = getLOVRowLoadCount();
            filterData.maxResults = MAX_RESULTS_TO_PROCESS_VALUE;
            lovData.filterData = filterData;
            LOVService lovService = LOVService.getService(m_component.getSession().getSoaConnection());
            ModelObject[] modelObjects = lovService.getInitialLOVValues(lovData).lovData.lovs;
            // Only the first returned object is used, and only if it is an LOV. Its uid is stored
            // so getLOVUid answers from memory next time. When nothing usable comes back, m_lov
            // stays null and each later call asks the service again.
            if (modelObjects != null && modelObjects.length > 0)
            {
                if ((modelObjects[0] instanceof TCComponentListOfValues))
                {
                    m_lov = (TCComponentListOfValues) modelObjects[0];
                    m_lovUid = m_lov.getUid();
                }
            }
        }
        return m_lov;
    }

    /**
     * This method will fetch the Row LOV count preference value.
     *
     * @return int
     */
    private int getLOVRowLoadCount()
    {
        // Fallback of 50 rows when the LOV_Row_Load_Count preference is missing, zero, negative or
        // cannot be read.
        int rowLoadCount = 50;
        try
        {
            Integer value = OSGIUtil.getService(KernelPlugin.getDefault(),
                    TCPreferenceService.class).getIntegerValue("LOV_Row_Load_Count");
            // A positive preference is used up to 2000. For example, 300 gives 300 and 5000 gives
            // 2000.
            if (value != null && value.intValue() > 0)
            {
                rowLoadCount = value.intValue() < 2000 ? value : 2000;
            }
        }
        catch (Exception e)
        {
            // Any failure reading the preference is logged and the default is kept, so the LOV
            // search still goes ahead.
            Logger.getLogger(TCQueryClause.class).error(e.getLocalizedMessage(), e);
        }
        return rowLoadCount;
    }

    /**
     * Returns whether this property has an LOV that can be attached to it.
     *
     * @return True or false .
     */
    public boolean hasLOVAttached()
    {
        return m_hasLOV;
    }

    /**
     * Returns the name of the <code>TCComponentListOfValues</code> object attached to this
     * clause, loading the LOV if needed.
     *
     * @return LOV Name, or <code>null</code> if no LOV is attached.
     */
    public String getLOVName()
    {
        // Triggers the same loading as getLOV, which may call the server. Null is returned when
        // neither the uid nor the LOV service yields an LOV.
        if (m_lov == null)
        {
            getLOV();
        }
        if (m_lov == null)
        {
            return null;
        }
        return m_lov.toString();
    }

    /**
     * Returns the attribute type.
     *
     * @return The type of the attribute.
     */
    public int getAttributeType()
    {
        return m_attributeType;
    }

    /**
     * Returns the Id of the KeyLOV that may be attached to this clause.
     *
     * @return The KeyLOV Id
     */
    public int getKeyLOVId()
    {
        return m_keyLOVId;
    }

    /**
     * Returns the order of this LOV in the tree.
     *
     * @return int
     */
    public int getLOVAttachedOrder()
    {
        // Decoded from m_attachedSpecifier, the a_diffLOVAttr value given at construction, where 0
        // means no differentiated LOV.
        return TCComponentListOfValues.askOrderFromSpecifier(m_attachedSpecifier);
    }

    /**
     * Returns the parent number.
     *
     * @return int parent number
     */
    public int getLOVAttachedParentNumber()
    {
        return TCComponentListOfValues.askParentNumFromSpecifier(m_attachedSpecifier);
    }

    /**
     * Get the corresponding clauses of interdependent properties and LOVs.
     *
     * @return Array of clause object
     */
    public TCQueryClause[] getInterdependentClauses()
    {
        return m_interdependentClauses;
    }

    /**
     * Sets the interdependent clauses.
     *
     * @param a_interdependentClauses
     *            The interdependent clause to set.
     */
    public void setInterdependentClauses(TCQueryClause[] a_interdependentClauses)
    {
        // The array is stored as given. Changes the caller makes to it afterwards show through
        // getInterdependentClauses.
        m_interdependentClauses = a_interdependentClauses;
    }

    /**
     * Defines whether this LOV has its descriptions attached to this clause.
     *
     * @return true if the LOV has its descriptions attached to this clause.
     */
    public boolean isDescriptionAttachment()
    {
        return TCComponentListOfValues.askDescAttachFromSpecifier(m_attachedSpecifier);
    }

    /**
     * Returns a printable representation of this <code>TCQueryClause</code> object. For this
     * <code>TCQueryClause</code> object, this method returns the user entry name of this
     * <code>TCQueryClause</code> object.
     *
     * @return A string representation of this <code>TCQueryClause</code> object
     * @see Object#toString()
     */
    public String toString()
    {
        return m_userEntryName;
    }

    /**
     * Returns the LOV UID.
     *
     * @return The UID string of a <code>TCComponentListOfValues</code> object that is attached to
     *         this clause.
     */
    public String getLOVUid()
    {
        // An unset uid makes this getter load the LOV, which may call the server, and pick up the
        // uid the LOV service found. It can still return null, empty or NULLUID when no LOV is
        // found.
        if (m_lovUid == null || m_lovUid == TCComponent.NULLUID || m_lovUid.isEmpty())
        {
            getLOV();
        }
        return m_lovUid;
    }

    /**
     * Returns the query component passed to the constructor.
     */
    public TCComponent getTCComponent()
    {
        return m_component;
    }
}
