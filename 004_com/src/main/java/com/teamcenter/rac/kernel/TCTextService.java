package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcSystemService;
import com.teamcenter.rac.kernel.textsrv.Element;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2008_06.Session;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.Assert;

/**
 * Cache of display strings keyed by property ID. Values come from bulk loads, from type property
 * descriptors, or from the session display-strings operation.
 */
public class TCTextService extends AbstractTCService
{
    private static final TcLogger                 m_tcLogger                      =
            TcLogger.getLogger(TCTextService.class);
    /**
     * A text value starting with this prefix counts as a failed translation, both when it is
     * stored and when it is looked up.
     */
    public static final String                    TEXTSRV_FAILURE_PREFIX          = "!!!";
    /**
     * Static, so shared by every instance. These are filled lazily by getTrueStringValues and
     * getFalseStringValues, and stay null until then or after a failed lookup.
     */
    public static String                          TEXTSRV_TRUE_DSP_VALUE          =
            null;
    public static String                          TEXTSRV_FALSE_DSP_VALUE         =
            null;
    public static String                          TEXTSRV_LOGICAL_Y_DSP_VALUE     =
            null;
    public static String                          TEXTSRV_LOGICAL_YE_DSP_VALUE    =
            null;
    public static String                          TEXTSRV_LOGICAL_NO_DSP_VALUE    =
            null;
    private static String                         TEXTSRV_TRUE_LABEL              =
            "gk_logical_true_label";
    private static String                         TEXTSRV_FALSE_LABEL             =
            "gk_logical_false_label";
    private static String                         TEXTSRV_LOGICAL_Y_LABEL         =
            "gk_dsplabel_str02";
    private static String                         TEXTSRV_LOGICAL_YE_LABEL        =
            "gk_dsplabel_str03";
    private static String                         TEXTSRV_NO_LABEL                =
            "gk_dsplabel_str04";
    private Map<String, Integer>                  m_failedProperties;
    private Set<String>                           zSet_UntranslatedNames;
    private final Map<String, String>             zMap_PropertyId2TextValue       =
            new HashMap<>();
    private TCTypeService                         m_typeSvc;
    private boolean m_sharedCacheEnabled = false;
    
    static
    {
        // Enable debug logging when l18n debugging is switched on.
        if (!m_tcLogger.isDebugEnabled() && Debug.isOn("l18n"))
        {
            m_tcLogger.setDebugLevel();
        }
    }

    /**
     * No stub is used. Server lookups go through the type service and SessionService.
     */
    @Override
    protected Object fetchStub()
    {
        return null;
    }

    public void setTypeService(TCTypeService typeService)
    {
        this.m_typeSvc = typeService;
    }


    /**
     * Set a single property ID and its text value. 
     * 
     */
    public void setTextValue(String propertyID, String textValue)
    {
        Assert.isNotNull(propertyID, "Invalid arguments!");
        // A null value, a value equal to its ID, or a prefixed value counts as a failure. Failures
        // are counted only while debug logging is on.
        if (textValue == null || propertyID.equals(textValue) ||
            textValue != null && textValue.startsWith(TEXTSRV_FAILURE_PREFIX))
        {
            // Failed to (externalize) translate the property ID
            if (m_tcLogger.isDebugEnabled())
            {
                // The property ID or its text value is invalid, and put it in debug list
                if (m_failedProperties == null)
                {
                    m_failedProperties = new HashMap<>();
                }
                Integer value = m_failedProperties.get(propertyID);
                int cnt = 0;
                if (value != null)
                {
                    cnt = value.intValue();
                }
                cnt++;
                m_failedProperties.put(propertyID, cnt);
                m_tcLogger.debug("Invalid name/value! " + propertyID + " = " + textValue + " (failed queries="
                        + cnt + ')');
            }
        } 
        // Failures are stored too. A null value reads back as a miss and is queried again. An
        // echoed ID or a prefixed value is returned from the map without a new query.
        zMap_PropertyId2TextValue.put(propertyID, textValue);
    }

    
    /**
     * Return User friendly display name for the property ID passed in.
     * The cached value is used if present. Otherwise, unless the shared cache
     * has been enabled, the value is queried from the server.
     */
    public String getTextValue(String propertyID) throws TCException
    {
        Assert.isNotNull(propertyID, "Invalid input argument");
        String retVal = zMap_PropertyId2TextValue.get(propertyID);
        // Didn't find the property text in Map storage. Query the text service/service data
        if (retVal == null && !m_sharedCacheEnabled)
        {
            retVal = getTextValueFromSvr(propertyID);
        }
        if (m_tcLogger.isDebugEnabled())
        {
            // Each untranslated ID is logged only once per service instance.
            if (zSet_UntranslatedNames == null)
            {
                zSet_UntranslatedNames = new HashSet<>();
            }
            if (retVal == null || retVal.equals(propertyID) || retVal.startsWith(TEXTSRV_FAILURE_PREFIX))
            {
                // Untranslatable caching key and its value
                if (zSet_UntranslatedNames.add(propertyID))
                {
                    m_tcLogger.debug("Invalid name & value! " + propertyID + " / " + retVal);
                }
            }
        }
        return retVal;
    }
    

    /**
     * Return User friendly display name for the property ID passed in. 
     */
    private String getTextValueFromSvr(String propertyID) throws TCException
    {
        String retVal = null;
        // Splits at the first dot, e.g. "ItemRevision.object_name" gives type "ItemRevision" and
        // property "object_name", and "a.b.c" gives type "a" and property "b.c". No dot, or a
        // leading dot, skips the type lookup.
        int pdot = propertyID.indexOf(".") ;
        if(pdot > 0)
        {
            String typeName = propertyID.substring(0, pdot);
            String propertyName = propertyID.substring(pdot+1);

            try
            {
                if (m_tcLogger.isDebugEnabled())
                {
                    m_tcLogger.debug("Querying for " + typeName + "." + propertyName);
                }
                // setTypeService must have been called before any dotted ID reaches this point.
                TCComponentType tcType = this.m_typeSvc.getTypeComponent(typeName);
                if (tcType != null)
                {
                    retVal = tcType.getPropertyDescriptor(propertyName).getDisplayName();
                }
            }
            catch (TCException e)
            {
                // Property IDs that don't belong to any type are not put in the failed list.
                m_tcLogger.debug("Querying for " + typeName + "." + propertyName + " - NOT FOUND!", e);
            }
        }
        // Falls back to the display-strings operation when the ID has no type part or the type
        // lookup found nothing.
        if (retVal == null)
        {
            try
            {
                if (m_tcLogger.isDebugEnabled())
                {
                    m_tcLogger.debug("Querying for " + propertyID);
                }
                Session.GetDisplayStringsResponse resp = SessionService.getService(getSession().getSoaConnection()).getDisplayStrings(new String[] {propertyID});
                // Partial errors become an exception here and are handled by the catch below.
                SoaUtil.checkPartialErrors(resp.serviceData);
                for (Session.GetDisplayStringsOutput output : resp.output)
                {
                    if (output.key.equals(propertyID))
                    {
                        retVal = output.value;
                    }
                    // Every returned pair is cached, including keys other than propertyID, and
                    // replaces any earlier entry.
                    setTextValue(output.key, output.value);  // cache and overwrite what is not found
                }
                
            }
            catch (Exception e)
            {
                // (No cache) Failed query on the text service. 
                m_tcLogger.debug(e.getLocalizedMessage(), e);
                
                // TCExceptions are rethrown as they are; anything else is wrapped by
                // handleException.
                if (e instanceof TCException)
                {
                    throw (TCException) e;
                }
                else
                {
                    throw handleException(e);
                }
            }

        }
        return retVal;
    }
   
    
    /**
     * Return User friendly display names for the property IDs passed in. 
     */
    public String[] getTextValues(String[] propertyIDs) throws TCException
    {
        // Populate cache storage with the missing property text values
        int length = propertyIDs.length;
        // A set, so each missing ID is requested once even when it is repeated in the input.
        Set<String> missIDs = new HashSet<>();
        for (int i = 0; i < length; i++)
        {
            if (!zMap_PropertyId2TextValue.containsKey(propertyIDs[i]))
            {
                missIDs.add(propertyIDs[i]);
            }
        }
        if (!missIDs.isEmpty())
        {
            try
            {
                // A failed bulk load is only logged. getTextValue below then queries each
                // still-missing ID on its own, unless the shared cache is enabled.
                TcSystemService.cacheTextValues(this.getSession(), missIDs.toArray(new String[missIDs.size()]));
            }
            catch (Exception e)
            {
                // (Partial cached) Failed for whatever reason. Will get the value again later by either local memory or Text service
                m_tcLogger.error(e.getLocalizedMessage(), e);
            }
        }
        // Lookup the cache (perhaps having been populated above)
        String [] retVals = new String[length];
        // Results keep the input order and length. An empty input returns an empty array without
        // any server call.
        for (int i = 0; i < retVals.length; i++)
        {
            retVals[i] = getTextValue(propertyIDs[i]);
        }
        return retVals; 
    }
    
    /*
     * Caches the list of values in the local cache 
     */
    void setTextValues(List<Element> elements)
    {
        for(Element e : elements)
        {
            this.setTextValue(e.getKey(), e.getValue());
        }
        // From here on, cache misses no longer reach the server.
        m_sharedCacheEnabled = true;
    }

    public void getTrueStringValues()
    {
        try
        {
            // One try covers all three lookups, so an exception leaves the later values null, to
            // be fetched again on the next call.
            if((TEXTSRV_LOGICAL_Y_DSP_VALUE == null))
                TEXTSRV_LOGICAL_Y_DSP_VALUE = getTextValue(TEXTSRV_LOGICAL_Y_LABEL);
            if((TEXTSRV_LOGICAL_YE_DSP_VALUE == null))
                TEXTSRV_LOGICAL_YE_DSP_VALUE = getTextValue(TEXTSRV_LOGICAL_YE_LABEL);
            if((TEXTSRV_TRUE_DSP_VALUE == null))
                TEXTSRV_TRUE_DSP_VALUE = getTextValue(TEXTSRV_TRUE_LABEL);
        }
        catch(Exception e)
        {    
           m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }
    
    public void getFalseStringValues()
    {
        try
        {
            if((TEXTSRV_LOGICAL_NO_DSP_VALUE == null))
                TEXTSRV_LOGICAL_NO_DSP_VALUE = getTextValue(TEXTSRV_NO_LABEL);
            if((TEXTSRV_FALSE_DSP_VALUE == null))
                TEXTSRV_FALSE_DSP_VALUE = getTextValue(TEXTSRV_FALSE_LABEL);
        }
        catch(Exception e)
        {    
           m_tcLogger.error(e.getLocalizedMessage(), e);
        }
    }
    
}
