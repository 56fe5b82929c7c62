package com.teamcenter.rac.psebase.viewerprops;

import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.ugs.plmvis.components.mps.MPSStdProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * IC_PropertyKeyManager is used to cache the property keys and display names
 * of a class, one instance per class name.
 * 
 */
class IC_PropertyKeyManager
{
    /**
     * One manager per class name for the whole JVM. The session given on first creation is kept,
     * and sessions passed later for the same name are ignored.
     */
    private static final HashMap<String, IC_PropertyKeyManager> m_classToPropManagerMap = new HashMap<String, IC_PropertyKeyManager>();

    private static final String PREF_PROPS_RELEVANT_TO_VIS = "Interop_Vis_Attributes";
    private static final String PREF_PROPS_RELEVANT_TO_VIS_ADMIN_FILTER = "Interop_Vis_Attributes_Admin_Filter";
    private String m_className = null;
    private String[] m_propKeys = null;
    private String[] m_propDisplayNames = null;
    private TCSession m_session = null;
    private ArrayList<TCPropertyDescriptor> m_propDescList = null;
    private TCPreferenceService m_prefService = null;

    /**
     * @param className
     */
    private IC_PropertyKeyManager(String className, TCSession session) {
        // The constructor registers itself, which is why getPropKeyManager does not put into the
        // map.
        m_classToPropManagerMap.put(className, this);
        m_className = className;
        m_session = session;
        m_prefService = m_session.getPreferenceService();
    }

    /**
     * Get set of indexed prop keys and indexed display names
     * 
     * @return the names of the displayable properties of the class
     */
    public String[] getPropertyKeys()
    {
        // retrieve if not retrieved before
        if (m_propKeys == null)
        {

            // If retrieval failed, the list is empty and m_propKeys becomes an empty array. It is
            // then non-null, so retrieval is not retried.
            if ((m_propDescList == null) || (m_propDescList.size() == 0))
            {
                // get the prop descriptors
                retrievePropDescriptors();
            }

            // for displaying
            m_propKeys = new String[m_propDescList.size()];
            // Display names are parallel to m_propKeys by index. getPropertyDisplayNames relies on
            // this.
            m_propDisplayNames = new String[m_propDescList.size()];

            int i = 0;
            for (TCPropertyDescriptor temp : m_propDescList)
            {
                m_propKeys[i] = temp.getName();
                m_propDisplayNames[i++] = temp.getDisplayName();
            }

        }

        return m_propKeys;
    }

    /**
     * Gets the property key for a particular property HOWEVER this only works
     * for a limited set of required properties. Others yield an empty string.
     * 
     * @param aStdProp
     *            : the enum value whose key identifier we want to know
     * @return a string symbolizing the identifier for the standard property
     */
    public String getStdPropertyKey(MPSStdProperty aStdProp)
    {
        // Only IDs 1 and 2 have keys. Any other ID yields an empty string, never null.
        int stdPropIdx = aStdProp.getTypeID();

        String retVal = new String();

        switch (stdPropIdx)
        {
        case 1:
            retVal = "bl_rev_item_id";
            break;
        case 2:
            retVal = "bl_rev_item_revision_id";
            break;
        default:
        }

        return retVal;
    }

    /**
     * Get prop keys relevant to Visualization
     */
    public String[] getPropKeysRelevantToVis()
    {
        ArrayList<String> propKeys = new ArrayList<String>();
        // ensure if cache is loaded
        getPropertyKeys();
        String[] prefTempValues = m_prefService.getStringValues(PREF_PROPS_RELEVANT_TO_VIS);
        // The sort is required by the binarySearch below. The result keeps the class's property
        // order, not the preference order, and drops preference entries the class does not
        // display.
        Arrays.sort(prefTempValues);
        for (String propKey : m_propKeys)
        {
            if (Arrays.binarySearch(prefTempValues, propKey) >= 0)
            {
                propKeys.add(propKey);
            }
        }

        return propKeys.toArray(new String[0]);
    }

    /**
     * Get prop keys relevant to Visualization of admin panel configurable part
     */
    public String[] getPropKeysRelevantToVisAdminFilter()
    {
        ArrayList<String> propKeys = new ArrayList<String>();
        // ensure if cache is loaded
        getPropertyKeys();

        String[] prefTempValues = m_prefService.getStringValues(PREF_PROPS_RELEVANT_TO_VIS_ADMIN_FILTER);
        Arrays.sort(prefTempValues);
        for (String propKey : m_propKeys)
        {
            if (Arrays.binarySearch(prefTempValues, propKey) >= 0)
            {
                propKeys.add(propKey);
            }
        }
        return propKeys.toArray(new String[0]);

    }

    /**
     * Get the display names of the given prop keys
     * <p>
     * 
     * @param aPropTags
     *            prop keys; unknown keys are returned unchanged
     * @return
     */
    public String[] getPropertyDisplayNames(String[] aPropTags)
    {
        if (aPropTags == null)
            return null;

        // retrieve if not retrieved before
        if (m_propDisplayNames == null)
        {
            // Fills m_propKeys and m_propDisplayNames together.
            getPropertyKeys();
        }

        List<String> stringsAsList = Arrays.asList(m_propKeys);
        String[] retValDisplayNames = new String[aPropTags.length];
        int index = 0;
        int i = 0;
        for (String tempProp : aPropTags)
        {
            // Linear lookup per tag. A tag not among the keys, including null, is returned as
            // given.
            index = stringsAsList.indexOf(tempProp);
            retValDisplayNames[i++] = index >= 0 ? m_propDisplayNames[index] : tempProp;
        }

        return retValDisplayNames;
    }

    /**
     * Retrieve properties
     */
    private void retrievePropDescriptors()
    {
        // The list is created before the fetch, so a failure or null descriptors leave it empty
        // instead of null. Only displayable descriptors are kept.
        m_propDescList = new ArrayList<TCPropertyDescriptor>();
        try
        {
            // get property descriptors
            TCPropertyDescriptor[] propDescs = m_session.getTypeComponent(m_className).getPropertyDescriptors();
            if (propDescs == null)
            {
                return;
            }
            // check if it is displayable
            for (TCPropertyDescriptor propDescriptor : propDescs)
            {
                if (propDescriptor.isDisplayable())
                {
                    m_propDescList.add(propDescriptor);
                }
            }

        }
        catch (TCException e)
        {
            Logger.getLogger(IC_PropertyKeyManager.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Retrieve for each object one cache element being created or existing already
     * 
     * @param aClassName
     */
    public static IC_PropertyKeyManager getPropKeyManager(String aClassName, TCSession aSession)
    {
        // A new manager is cached by its constructor, so later calls with the same class name get
        // this instance.
        IC_PropertyKeyManager cache = m_classToPropManagerMap.get(aClassName);
        if (cache == null)
        {
            cache = new IC_PropertyKeyManager(aClassName, aSession);
        }

        return cache;
    }

}
