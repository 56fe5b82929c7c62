/*
 * Holds one classification instance in memory: its identifiers, owning site, access and instance
 * flags, ICO type flags, property values and views, all backed by an application stub that talks
 * to the ICS kernel. loadProperties pulls values from the kernel, keeping the main values as the
 * property array and routing the extra values by numeric id into fields and into the matching ICO
 * component's system properties. storeInstance goes the other way: it pushes the id, classified
 * object, ICO type, class and unit system one by one, then sends the whole property array.
 * getProperties returns the stored values as they are when the requested unit system matches, and
 * otherwise runs them through the session's unit definitions service to convert them. clear and
 * newInstance reset the shared state so one object can be reused for another instance.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentICO;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.ICCSApplicationObject;
import com.teamcenter.soaictstubs.ICCTException;
import com.teamcenter.soaictstubs.ICSProperty_s;
import com.teamcenter.soaictstubs.ICSProperty_sHolder;
import com.teamcenter.soaictstubs.icspropSeqHolder;
import com.teamcenter.soaictstubs.pftMappingIdValue_u;
import com.teamcenter.soaictstubs.pftMappingId_t;

import java.util.ArrayList;
import java.util.Arrays;

/**
 *   Class ICSBaseObject implements methods which are used primarily by ICS internally.</br>
 * @see  InterfaceActiveObject
 */

public class ICSBaseObject implements InterfaceActiveObject
{
    /**
     * Set by loadProperties from the extra property with id -591 and emptied by clear; both
     * constructors start it from their argument.
     */
    private String m_instanceUid;
    /**
     * Kept non-null: setInstanceId and clear turn null into "", and isPrivileged treats "" as
     * having no instance.
     */
    private String m_instanceId;
    private TCComponent m_classifiedObject;
    /**
     * May stay null after newInstance; getClassId then falls back to the form view's class id.
     */
    private String m_classId;
    private String m_className;
    private String m_owningSite; //TODO: maybe this should be ICSSite object
    private ICSTemplatePartID m_templatePartID;
    /**
     * Reference unit system of m_propertyValues; getProperties converts only when the caller asks
     * for a different one.
     */
    private int m_unitSystem;
    /**
     * Shared array: getProperties and setProperties hand over and keep this reference without
     * copying, so outside changes to its elements show here.
     */
    private ICSProperty[] m_propertyValues;
    private ICSView m_formView;
    private ICSView m_tableView;
    private ICCSApplicationObject m_appStub;
    private TCSession m_session;
    /**
     * Becomes true only after loadProperties has finished without an exception; nothing in this
     * class sets it back to false.
     */
    private boolean m_isLoaded;

    // Used to help set owner.
    protected boolean m_isLocallyOwned;

    // Default: no grant/read/write/delete privileges
    protected int m_accessFlags;

    // Default: no flags set
    private int m_instanceFlags;

    /**
     * Both ignore flags are set together by setIcoType, and separately by loadProperties from the
     * extra values -733 and -734.
     */
    private boolean m_ignoreMandatory = false;
    private boolean m_ignoreUnique = false;

    /**
     * Reset to "Default" by clear and newInstance; storeInstance sends it to the kernel under id
     * -732.
     */
    private String m_icoType; /* the type of ICO (Default, Generic, Need, ...) */
    private String m_wsoType;
    private String m_wsoName;
    private boolean m_isHidden = false;

    /**
     * Starts with no instance id, no owning site, no classified object and zero access and
     * instance flags, so isPrivileged only grants write access through a form view until values
     * are loaded.
     */
    public ICSBaseObject(ICCSApplicationObject appObject, TCSession session, String instanceUid, String classId) throws TCException
    {
        
        m_appStub = appObject;
        m_session = session;
        m_instanceUid = instanceUid;
        m_classId = classId;
        m_instanceId = "";
        m_isLoaded = false;
        m_owningSite = "";
        m_classifiedObject = null;
        m_accessFlags = 0;

        m_instanceFlags = 0;
    }

    public ICSBaseObject(ICCSApplicationObject appObject, TCSession session) throws TCException
    {
        // An empty uid and a null class id leave getClassId to fall back to the form view.
        this(appObject, session, "", null);
    }

    public TCSession getTCSession()
    {
        return m_session;
    }

    public String getOwningSite()
    {
        return m_owningSite;
    }

    /*
     * override methods in interface InterfaceActiveObject
     */
    @Override
    public boolean canRemove()
    {
        // Every instance of this class reports that it can be removed, whatever its state.
        return true;
    }

    @Override
    public boolean isLocallyOwned()
    {
        return m_isLocallyOwned;
    }

    @Override
    public boolean isPrivileged(int accessType)
    {
        // Access flags are a bit mask tested against the requested bit; for example flags 6 and
        // accessType 2 give 6 & 2 = 2, so access is granted.
        boolean aPriv = false;
        // With an empty instance id the loaded flags are ignored; only write access (2) can then
        // be granted, and only by the form view.
        if (!"".equals(m_instanceId))
            aPriv = (m_accessFlags & accessType) != 0;
        else if (2 == accessType && m_formView != null)
        {
            // without an instance, write access follows the form view
            aPriv = m_formView.isWritePrivileged();
        }
        return aPriv;
    }

    /*
     * set owner if owner is null or empty string, set owner to empty string;
     * else owner is m_owningSite.
     */
    protected void setOwningSite(String owningSite)
    {
        // Null becomes "" so that setLocallyOwned can call equalsIgnoreCase on it without a null
        // check.
        m_owningSite = owningSite == null ? "" : owningSite;
        setLocallyOwned();
    }

    private void setLocallyOwned()
    {
        // Compares with the current site's name, ignoring case; if the site lookup throws, the
        // exception is dropped and the previous local-ownership flag stays as it was.
        try
        {
            if (m_owningSite.equalsIgnoreCase(m_session.getCurrentSite().getSiteInfo().getSiteName()))
            {
                m_isLocallyOwned = true;
            }
            else
            {
                m_isLocallyOwned = false;
            }
        }
        catch (Exception e)
        {
        }
    }

	/*
	 * Set classid of ico object
	 */
    
    public void setClassId(String classId)
    {
        m_classId = classId;
    }

    /*
	 * if instanceId is NULL, replace it with empty string
	 * if wsoUid is NULL, the classified object is cleared
	 */
    
    public void newInstance(String newInstanceId, String wsoUid)
    {
        // clear runs first and wipes every field, including the property values; the id and
        // classified object are then set, so their order after clear matters.
        try
        {
            clear();
            setInstanceId(newInstanceId);
            setClassifiedObject(wsoUid);
            // A null class id makes getClassId and getClassName read from the form view until a
            // class is set.
            m_classId = null;
            // The new instance counts as locally owned even when the site lookup below fails and
            // the owning site falls back to "".
            m_isLocallyOwned = true;
            m_icoType = "Default";
            m_isHidden = false;
            m_ignoreMandatory = false;
            m_ignoreUnique = false;
            // Reads the site name through the session; a failure here only resets the owning site
            // and is not passed on.
            m_owningSite = m_session.getCurrentSite().getSiteInfo().getSiteName();

        }
        catch (Exception e)
        {
            m_owningSite = "";
        }

        // Runs whether or not the lookup above failed.
        m_templatePartID = null;
    }

    public boolean isLoaded()
    {
        return m_isLoaded;
    }

    public boolean hasPropagationStartPoint()
    {
        // Tests the lowest bit of the instance flags: flags 5 give 5 & 1 = 1, so true; flags 4
        // give 0, so false.
        if ((m_instanceFlags & 1) > 0)
            return true;
        else
            return false;
    }
    
    /*
     * set class object to wsoUid
     * if wsoUid is NULL, set m_classifiedObject to NULL
     */
    public void setClassifiedObject(String wsoUid) throws TCException
    {
        // A non-null uid is resolved to a component through the classification service; any
        // TCException from that lookup goes to the caller.
        if (wsoUid != null)
        {
            m_classifiedObject = m_session.getClassificationService().getTCComponent(wsoUid);
        }
        else
        {
            m_classifiedObject = null;
        }
    }

    /*
     * load properties from the ICS kernel, then update local fields and the ICO's system
     * properties from the returned extra property values
     */
    public void loadProperties(String instanceUid, String classId) throws TCException
    {
        // Two holders receive the kernel's reply: the class property values and a second set of
        // extra values keyed by system property ids.
        Debug.println("ICS", "ICSBaseObject::loadProperties(icoUid=" + instanceUid + ", classId=" + classId + ")");

        try
        {
            icspropSeqHolder responseProperties_h = new icspropSeqHolder();
            icspropSeqHolder extraPropertyValues_h = new icspropSeqHolder();
            

            m_appStub.loadProperties(instanceUid, classId, responseProperties_h, extraPropertyValues_h);

            ICSProperty[] propArray = ICSApplicationHelper.ICCSProperties2ICSProperties(responseProperties_h.value);
            ICSProperty[] extraPropArray = ICSApplicationHelper.ICCSProperties2ICSProperties(extraPropertyValues_h.value);

            String define_temp_itemuid = null;
            String define_temp_name = null;

            // The ICO component for this uid is looked up first, because most cases below copy
            // their value into its system properties.
            TCComponentICO icoObject = m_session.getClassificationService().getTCComponentICO(instanceUid);

            //update some of local variables based on ICO properties
            
            for(ICSProperty p:extraPropArray)
            {
                // Ids not listed here are skipped; the order of the extra values matters, because
                // case -600 uses whatever m_classId holds when it is reached.
                switch (p.getId())
                {
                // ICO type
                case -732:
                    // Only the field is set here; setIcoType is not called, so the ignore and
                    // hidden flags come from their own extra values.
                    m_icoType = p.getValue();
                    break;

                //hidden_status flag
                case -735:
                    m_isHidden = Boolean.parseBoolean(p.getValue());
                    break;
                    
                // ignore mandatory flag
                case -733:
                    m_ignoreMandatory = Boolean.parseBoolean(p.getValue());
                    break;

                // ignore unique flag
                case -734:
                    m_ignoreUnique = Boolean.parseBoolean(p.getValue());
                    break;

                case -599:
                    // Besides the system property, the ICO's id is updated so that the component
                    // shows the same instance id.
                    m_instanceId = p.getValue();
                    icoObject.setSystemPropertyValue(-599, m_instanceId);
                    icoObject.setId(m_instanceId);

                    break;

                case -591:
                    m_instanceUid = p.getValue();
                    icoObject.setSystemPropertyValue(-591, m_instanceUid);

                    break;

                case -630:
                    // Integer.parseInt throws on a non-numeric value; the catch below turns that
                    // into a TCException and m_isLoaded stays false.
                    m_unitSystem = Integer.parseInt(p.getValue());
                    icoObject.setSystemPropertyValue(-630, p.getValue());

                    break;

                case -589:
                    // Resolves the value as a component uid, replacing the classified object that
                    // was held before.
                    setClassifiedObject(p.getValue());

                    icoObject.setSystemPropertyValue(-589, p.getValue());

                    break;

                case -611:
                    m_classId = p.getValue();
                    icoObject.setSystemPropertyValue(-611, m_classId);

                    break;

                case -607:
                    m_className = p.getValue();
                    icoObject.setSystemPropertyValue(-607, p.getValue());

                    break;

                case -554:
                    // Goes through setOwningSite so that the local-ownership flag is worked out
                    // again; the ICO then gets the normalised value, "" instead of null.
                    setOwningSite(p.getValue());
                    icoObject.setSystemPropertyValue(-554, getOwningSite());
                    break;

                case -570:
                    m_wsoType = p.getValue();
                    icoObject.setSystemPropertyValue(-570, p.getValue());
                    break;

                case -572:
                    // The name is kept locally only and is not copied into the ICO component.
                    m_wsoName = p.getValue();

                    break;

                case -600:
                    icoObject.setSystemPropertyValue(-600, p.getValue());
                    // Takes m_classId as it stands at this point; if -611 comes later in the
                    // array, the ICO gets the older class id.
                    icoObject.setClassId(m_classId);
                    break;

                case -642:
                    // Parsed into the bit mask that isPrivileged tests; a non-numeric value ends
                    // the load with a TCException.
                    m_accessFlags = Integer.parseInt(p.getValue());
                    icoObject.setSystemPropertyValue(-642, p.getValue());
                    break;

                case -624:
                    m_instanceFlags = Integer.parseInt(p.getValue());
                    icoObject.setSystemPropertyValue(-624, p.getValue());
                    break;

                // template name
                case -731:
                    define_temp_name = p.getValue();
                    break;

                // template item uid
                case -730:
                    define_temp_itemuid = p.getValue();
                    break;
                }
            } // end-for

            // Only the main response becomes the property array; the extra values live on only in
            // the fields and ICO properties set above.
            m_propertyValues = propArray;

            // Built from the template uid and name gathered in the loop; either one may still be
            // null here if its id was not returned.
            m_templatePartID = ICSTemplatePartID.getTemplateIdFromUid(define_temp_itemuid, define_temp_name, m_session);
            
            m_isLoaded = true;

            if (Debug.isOn("ICSDetails"))
            {
                dump();
            }
        }
        catch (Exception e)
        {
            Debug.println("ICS", "ICSBaseObject::loadProperties Exception " + e);
            // Any failure, including parse errors and ICO lookups, reaches the caller as a
            // TCException, with fields already updated before the failure left as they are.
            throw new TCException(e);
        }

    }

    public void storeInstance() throws TCException
    {
        Debug.println("ICS", "ICSBaseObject.storeInstance() this = " + this);

        // The instance id is sent without its prefix, and before the property values, so the
        // kernel holds the id first.
        ICSBaseObjectId instanceID = new ICSBaseObjectId(this, false);
        srvSetPropertyVal(-599, instanceID.getIdString(false));

        // An instance with no classified object sends "" as its uid.
        srvSetPropertyVal(-589, getClassifiedObjectUid());
        srvSetPropertyVal(-732, m_icoType);

        // Class id and unit system come from the form view and the current field; without a form
        // view both are skipped and only a debug stack trace is written.
        if (m_formView != null)
        {
            srvSetPropertyVal(-611, m_formView.getViewID());
            srvSetPropertyVal(-630, Integer.toString(m_unitSystem));
        }
        else
        {
            Debug.printStackTrace("ICS", "m_formView is null during storeInstance()");
        }

        if (Debug.isOn("ICSDetails"))
            dump();

        // The full property array is sent last, after the single system values above.
        srvSetProperties(m_propertyValues);
    }

    public void loadView(String viewId) throws TCException
    {
        Debug.println("ICS", "ICSBaseObject.loadView(" + viewId + ")");

        try
        {
            // A new, empty form view replaces the current one; the viewId argument is only logged.
            m_formView = new ICSView(m_session, m_appStub);
        }
        catch (Exception e)
        {       
            Debug.println("ICS", "ICSBaseObject.loadView   Exception " + e);
            throw new TCException(e);
        }
    }

    public void loadICSDescriptionProperties()
    {
        // do nothing
    }

    public ICSPropertyDescription[] getICSPropertiesDescription()
    {
        // Needs a form view to be set beforehand.
        return m_formView.getPropertyDescriptions();
    }

    public void setView(String viewType, ICSView view)
    {
        // A null form view is ignored and the old one kept, but a null table view is stored, which
        // makes getView("Table") return the form view again.
        if (viewType.equals("Form"))
        {
            if (view != null) 
            {
                m_formView = view;
            }
        }
        else if (viewType.equals("Table"))
        {
            m_tableView = view;
        }
    }

    public ICSView getView(String viewType)
    {
        // No views are returned until a form view exists, and none when its class id is "ICM",
        // whatever type is asked for.
        if (m_formView == null)
        {
            return null;
        }
        if (m_formView.getClassID().equals("ICM"))
        {
            return null;
        }
        else if (viewType.equals("Form"))
        {
            return m_formView;
        }
        else if (viewType.equals("Table"))
        {
            // Without a separate table view, the form view serves as the table view.
            if (m_tableView == null)
            {
                return m_formView;
            }
            return m_tableView;
        }
        else
        {
            return null;
        }
    }

    public ICSView getView()
    {
        return getView("Form");
    }

    public boolean isRealViewLoaded()
    {
        // True when the form view's id equals this object's class id; it needs a form view to be
        // present.
        return m_formView.getViewID().equals(m_classId);
    }

    /**
     * Puts the object back into the state it has with no instance; the class id, class name, unit
     * system and views are kept.
     */
    public void clear()
    {
        m_instanceId = "";
        m_instanceUid = "";
        m_classifiedObject = null;
        m_owningSite = "";
        m_isLocallyOwned = false;
        m_templatePartID = null;
        m_accessFlags = 0;
        m_instanceFlags = 0;
        m_icoType = "Default";
        m_isHidden = false;
        m_ignoreMandatory = false;
        m_ignoreUnique = false;
        clearValues();
    }

    public void clearValues()
    {
        m_propertyValues = null;
    }

    public ICSProperty[] getProperties()
    {
        return getProperties(m_unitSystem, null, false);
    }

    public ICSProperty[] getProperties(int unit, ICSPropertyDescription[] propsDescr)
    {
        return getProperties(unit, propsDescr, false);
    }

    public ICSProperty[] getProperties(int unit, ICSPropertyDescription[] propsDescr, boolean addDefaultValue)
    {
        // A matching unit system returns the stored array itself; any other value gets converted
        // copies, built from the given descriptions.
        if (unit == m_unitSystem)
            return m_propertyValues;
        else
            return convertProperties(propsDescr, addDefaultValue);
    }

    /**
     * Stores the array reference as given; in debug mode it logs each entry, and a null array is
     * stored without logging.
     */
    public void setProperties(ICSProperty[] propArray)
    {
        m_propertyValues = propArray;

        if (Debug.isOn("ICS") && m_propertyValues != null)
        {
            Debug.println("ICSBaseObject::setProperties");

            for (int i = 0; i < m_propertyValues.length; i++)
            {
                Debug.println("  " + i + " = " + m_propertyValues[i]);
            }
        }
    }

    public void addProperty(ICSProperty prop)
    {
        ICSProperty tmpPropArray[];

        //append the input ICSProperty prop to m_propertyValues
        if (m_propertyValues != null )
        {
            // Copies into an array one longer and puts the new property in the last slot, for
            // example length 3 becomes 4 with the new property at index 3.
            tmpPropArray = Arrays.copyOf(m_propertyValues, m_propertyValues.length +1);
            tmpPropArray[tmpPropArray.length - 1] = prop;
        }
        else
        {
            tmpPropArray = new ICSProperty[1];
            tmpPropArray[0] = prop;
        }

        setProperties(tmpPropArray);
    }

    public String getInstanceUid()
    {
        return m_instanceUid;
    }

    public void setUnitSystem(int unitSystem)
    {
        m_unitSystem = unitSystem;
    }

    public int getUnitSystem()
    {
        return m_unitSystem;
    }

    public void setInstanceId(String instanceId)
    {
        // Null is stored as "", which isPrivileged reads as "no instance".
        m_instanceId = instanceId == null ? "" : instanceId;

    }

    public String getInstanceId()
    {
        return m_instanceId;
    }

    public ICSBaseObjectId getICSBaseObjectId(boolean usePrefix)
    {
        return new ICSBaseObjectId(this, usePrefix);
    }

    public String getObjectDisplayName()
    {
        // The display name is the id string with its prefix included.
        return getICSBaseObjectId(true).getIdString(true);
    }

    public String getClassId()
    {
        String cid = m_classId;
        // The field wins when set; only a null class id falls back to the form view's class.
        if (m_classId == null && m_formView != null)
        {
            cid = m_formView.getClassID();
        }
        return cid;
    }

    public String getClassName()
    {
        if (m_className == null && m_formView != null)
            return m_formView.getClassName();
        else
            return m_className;
    }
    
    public boolean isClassifying() 
    {
        
        if (m_classifiedObject != null)
            return true;
        else
            return false;
        
    }

    /*
     * Return the classifyObject from TcComponent; if there is not m_classifiedObject, return empty string
     */
    public String getClassifiedObjectUid()
    {
        TCComponent wso = getClassifiedComponent();
        if (wso != null)
            return wso.getUid();
        else
            return "";
    }

    public TCComponent getClassifiedComponent()
    {
        return m_classifiedObject;
    }

    /*
     * Return the wso type name; If this ICO does not belong to any WSO, return empty string
     */
    
    public String getClassifiedObjectTypeName()
    {
        TCComponent wso = getClassifiedComponent();
        if (wso != null)
            return wso.getType();
        else
            return "";
    }

    public void setIcoType(String icoType)
    {
        m_icoType = icoType;
        m_isHidden = false;
        m_ignoreMandatory = false;
        m_ignoreUnique = false;
        // Any ICO type is taken here, and the three flags are reset first; only "Generic" or
        // "Need", in any letter case, turn on the ignore flags.
        if (m_icoType.equalsIgnoreCase("Generic") || m_icoType.equalsIgnoreCase("Need"))
        {
            /* Generic and Need ICOs ignore mandatory and unique checks */
            m_ignoreMandatory = true;
            m_ignoreUnique = true;
            
            /* the ICO is hidden if its type is listed in the ICS_hidden_ico_types preference */
            String[] prefValues = m_session.getPreferenceService().getStringValues("ICS_hidden_ico_types");
            // The hidden check uses List.contains, which is case sensitive: type "generic" passes
            // the test above but only counts as hidden if the preference lists exactly "generic".
            if (null != prefValues && Arrays.asList(prefValues).contains(m_icoType))
            {
            	m_isHidden = true;
            }
        }
    }

    /**
     * @return the m_IcoType
     */
    public String getIcoType()
    {
        return m_icoType;
    }

    /**
     * Get WSO type
     */
    public String getWSOType()
    {
        return m_wsoType;
    }

    /**
     * Get WSO name
     */
    public String getWSOName()
    {
        return m_wsoName;
    }

    public boolean getIgnoreMandatory()
    {
        return m_ignoreMandatory;
    }

    public boolean getIgnoreUnique()
    {
        return m_ignoreUnique;
    }
    
    public boolean getIsHidden()
    {
        return m_isHidden;
    }

    public void dump()
    {
        Debug.println("===ICSBaseObject==========");
        // When there are no property values the exception from .length is dropped, so only the
        // header lines and the closing line are printed.
        try
        {
            Debug.println("=  Uid = " + m_instanceUid);
            Debug.println("=  id  = " + m_instanceId);
            Debug.println("=  cid = \"" + m_classId + "::" + (m_formView != null ? m_formView.getViewID() : "") + "\"");
            Debug.println("=  WSO Uid = " + getClassifiedObjectUid());
            Debug.println("=  propertyCount = " + m_propertyValues.length);

            for (int i = 0; i < m_propertyValues.length; i++)
            {
                Debug.println("=  [" + i + "] = " + m_propertyValues[i].toString());
            }
        }
        catch (Exception e)
        {
        }
        Debug.println("===========================");
    }
  
    /**
     * 
     * @param pid_of_system_prop
     * @param value
     * @throws TCException
     * 
     * internal use, mainly used for ICS property storing in memory of ICS kernel 
     */

    private void srvSetPropertyVal(int pid_of_system_prop, String value) throws TCException
    {
        // Sends one system property value to the kernel; any error, a checked stub exception or
        // otherwise, comes back as a TCException.
        try
        {
            Debug.println("ICS", "ICSBaseObject.srvSetPropertyVal( " + pid_of_system_prop + ", " + value + ")");
            m_appStub.setPropertyVal(pid_of_system_prop, value);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    protected String srvGetPropertyValue(int propertyId) throws TCException
    {
        try
        {
            ICSProperty_sHolder icspropHolder = new ICSProperty_sHolder();
            m_appStub.askPropertyValue(propertyId, icspropHolder);
            // Only the first element of the returned value array is given back.
            return icspropHolder.value.values[0];
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    private void srvSetProperties(ICSProperty[] propArray) throws TCException
    {
        try
        {
            ICSProperty copyPropArray[] = null;

            // The new array holds the same property objects, so swapping null values for "" also
            // changes the entries of m_propertyValues.
            if (propArray != null && propArray.length != 0)
            {
                copyPropArray = new ICSProperty[propArray.length];
                
                for (int i = 0; i < propArray.length; i++)
                {
                    ICSProperty property = propArray[i];
                    String[] nub = property.getValues();
                    if (nub != null)
                    {
                        for (int j = 0; j < nub.length; j++)
                            if (nub[j] == null)
                                nub[j] = "";
                        property.setValues(nub);
                    }
                    copyPropArray[i] = property;
                }

            }
            else
            {
                // A null or empty array is handed on unchanged to the conversion helper.
                copyPropArray = propArray;
            }

            ICSProperty_s[] icspropArray = ICSApplicationHelper.ICSProperties2ICCSProperties(copyPropArray);
           
            // The kernel receives every property in a single call.
            m_appStub.setAllPropertyValues(icspropArray);

        }
        catch (ICCTException iccde)
        {
            throw new TCException(iccde);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
    }

    public ICSTemplatePartID getTemplatePartID()
    {
        return m_templatePartID;
    }

    protected ICSTemplatePartID toICSPFTMappingID(pftMappingIdValue_u u)
    {
        ICSTemplatePartID pftMappingID = null;

        // Gives null when the union does not hold a mapping value; otherwise builds the template
        // part id from the item or revision uid and the name.
        if (u.is_pftMappingId_value())
        {
            pftMappingId_t pftMapping = u.pftMappingId_value();
            pftMappingID = new ICSTemplatePartID(pftMapping.itemOrRevUid, pftMapping.name);
        }

        return pftMappingID;
    }

    private ICSProperty[] convertProperties(ICSPropertyDescription[] propsDescr, boolean addDefaultValue)
    {
        // Without stored values or descriptions the result is an empty array, not null.
        ICSProperty[] result = new ICSProperty[0];
        if (m_propertyValues != null && propsDescr != null)
            try
            {
                result = convertAttributeValues(m_propertyValues, propsDescr, addDefaultValue);
            }
            catch (Exception e)
            {
                // A failure is shown to the user in a message box, and the empty result is
                // returned.
                MessageBox.post(e, "Attribute Properties are not converted");
            }
        return result;
    }

    private ICSProperty[] convertAttributeValues(ICSProperty[] propArray, ICSPropertyDescription[] propsDescr, boolean flag)
    {
        Object obj = null;

        // Works on copies, so the stored properties keep their values in the original unit system.
        ICSProperty[] new_max_propArray = new ICSProperty[m_propertyValues.length];

        for (int i = 0; i < m_propertyValues.length; i++)
        {           
            new_max_propArray[i] = new ICSProperty(m_propertyValues[i]);
        }

        ICSProperty[] resultProps = null;

        try
        {
            ArrayList<String> ids = new ArrayList<String>();
            ArrayList<String> altUnits = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            ArrayList<String> units = new ArrayList<String>();

            ArrayList<ICSFormat> formats = new ArrayList<ICSFormat>();
            ArrayList<Integer> indexes = new ArrayList<Integer>();

            for (int i = 0; i < propArray.length; i++)
            {
                // Each value of a convertible property is queued on its own with the same id,
                // units and format; values are read with one-based indexes, so index j + 1.
                for (int j = 0; j < propArray[i].length(); j++)
                {
                    ICSPropertyDescription convertiblePropDescr = getConvertiblePropertyDescription(propArray[i], propsDescr);
                    if (convertiblePropDescr != null)
                    {

                        ids.add(Integer.toString(propArray[i].getId()));
                        altUnits.add(convertiblePropDescr.getAltUnit());
                        values.add(propArray[i].getValue(j + 1));
                        units.add(convertiblePropDescr.getUnit());
                        formats.add(convertiblePropDescr.getFormat());
                        // The index list is filled but not passed to the conversion call below.
                        indexes.add(new Integer(j));
                    }
                }
            }

            int arraySize = ids.size();

            String[] idsArray = new String[arraySize];
            String[] altUnitsArray = new String[arraySize];
            String[] valuesArray = new String[arraySize];
            String[] unitsArray = new String[arraySize];
            int[] formatsArray = new int[arraySize];
            int[] indexesArray = new int[arraySize];
            
            ids.toArray(idsArray);
            altUnits.toArray(altUnitsArray);
            values.toArray(valuesArray);
            units.toArray(unitsArray);

            for (int i = 0; i < arraySize; i++)
            {
                formatsArray[i] = formats.get(i).getFormat();
                indexesArray[i] = indexes.get(i).intValue();
            }
            
            // One call to the session's unit definitions converts all queued values, with flag
            // passed on as the add-default-value option.
            resultProps = m_session.getClassificationService().getUnitDefinitions().convertAttributeValues(idsArray, altUnitsArray, valuesArray, unitsArray, formatsArray, flag);
            
            for (ICSProperty property : resultProps)
            {
                for (int j = 0; j < propArray.length; j++)
                {
                    // Each converted property is matched by id to the first input with that id,
                    // and its values are copied by position into the copy at that index.
                    if (propArray[j].getId() == property.getId())
                    {
                        for (int k = 1; k <= propArray[j].length(); k++)
                        {
                            new_max_propArray[j].setValue(k, property.getValue(k));
                        }   
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e, "Attribute Properties");
            // On any failure the caller gets an empty array in place of partly converted values.
            new_max_propArray = new ICSProperty[0];
        }
        return new_max_propArray;
    
    }

    private ICSPropertyDescription getConvertiblePropertyDescription(ICSProperty attribute, ICSPropertyDescription[] propsDescr)
    {
        // Only the first description whose id matches is looked at; the break below ends the
        // search even when that one cannot be converted.
        for (int i = 0; i < propsDescr.length; i++)
        {
            if (attribute.getId() != propsDescr[i].getId())
                continue;

            // Convertible only when both formats are integer or real, both units are non-empty and
            // the units differ ignoring case; for example "mm" and "MM" do not count as different.
            if ((propsDescr[i].getFormat().isInteger() || propsDescr[i].getFormat().isReal())
                    && (propsDescr[i].getAltFormat().isInteger() || propsDescr[i].getAltFormat().isReal())
                    && (propsDescr[i].getAltUnit().length() > 0)
                    && (propsDescr[i].getUnit().length() > 0)
                    && !propsDescr[i].getAltUnit().equalsIgnoreCase(propsDescr[i].getUnit()))
                return propsDescr[i];

            break;
        }

        return null;
    }
}
