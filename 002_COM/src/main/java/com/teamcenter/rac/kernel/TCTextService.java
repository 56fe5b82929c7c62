package com.teamcenter.rac.kernel;

import com.teamcenter.rac.kernel.tcservices.TcSystemService;
import com.teamcenter.rac.kernel.textsrv.Element;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.services.loose.core._2008_06.Session;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Maps property names / text keys to their display values. Values come either
 * from a preloaded (shared) cache or, when not cached and the shared cache is
 * not enabled, from a server query.
 */
public class TCTextService extends AbstractTCService
{ 

	/** Prefix string that is returned from the server in the case of a query failure */
    public static final String TEXTSRV_FAILURE_PREFIX = "!!!";

	private static final Logger logger = Logger.getLogger(TCTextService.class);

	public static String TEXTSRV_TRUE_DSP_VALUE;
	public static String TEXTSRV_FALSE_DSP_VALUE;
	public static String TEXTSRV_LOGICAL_Y_DSP_VALUE;
	public static String TEXTSRV_LOGICAL_YE_DSP_VALUE;
	public static String TEXTSRV_LOGICAL_NO_DSP_VALUE;

	private static String TEXTSRV_TRUE_LABEL = "gk_logical_true_label";
	private static String TEXTSRV_FALSE_LABEL = "gk_logical_false_label";
	private static String TEXTSRV_LOGICAL_Y_LABEL = "gk_dsplabel_str02";
	private static String TEXTSRV_LOGICAL_YE_LABEL = "gk_dsplabel_str03";
	private static String TEXTSRV_NO_LABEL = "gk_dsplabel_str04";

	/**
	 * The "l18n" debug switch raises this logger to DEBUG, which turns on the failure tracking in
	 * setTextValue and getTextValue.
	 */
	static
	{
		// Turn on TextService logging.. DEBUG log level.
		if (!logger.isDebugEnabled() && Debug.isOn("l18n"))
		{
			logger.setLevel(Level.DEBUG);
		}
	}

    /** Keep a record of failed / unresolved text service references.  This is only used in trace mode */
    private Map<String, Integer> m_failedProperties;

	/** Keeping a record of those property names/display values that has been processed. */
	private Set<String> zSet_UntranslatedNames;
	
	/** Holds the value of the resource names and corresponding string values */
	private final Map<String, String> zMap_PropertyId2TextValue = new HashMap<String, String>();

	private TCTypeService m_typeSvc;
    private boolean m_sharedCacheEnabled;

    public TCTextService()
    {
        super();
        m_sharedCacheEnabled = false;
    }

    @Override
    protected Object fetchStub()
    {
        return null;
    }

    /**
     * Sets the type service used to resolve property display names.
     * 
     * @param typeService The type service to set
     * @exclude
     */
    public void setTypeService(TCTypeService typeService)
    {
		this.m_typeSvc = typeService;
    }
    
 	/**
	 * To load the name/display value into the Text Service Map.
	 * 
	 * @param key the Text Service Map key (this is typically the property name)
     * @param value the text value (typically the property display name string)
	 */
	public void setTextValue(String key, String value)
	{
        // Keys must not be null; a null value is accepted and stored.
        Assert.isNotNull(key, "Invalid arguments!");

        // Log untranslated names/values (only in trace mode)
		if (value == null || key.equals(value) || (value != null && value.startsWith(TCTextService.TEXTSRV_FAILURE_PREFIX)))
		{
			if (logger.isDebugEnabled())
			{
                if (m_failedProperties == null)
                {
                    m_failedProperties = new HashMap<String, Integer>();
                }
                Integer count = m_failedProperties.get(key);
                int failCount = count == null ? 0 : count.intValue();
                ++failCount;
                m_failedProperties.put(key, failCount);

				logger.debug("Invalid name/value! " + key + " = " + value
						+ " (failed queries=" + failCount + ')');
			}
		}

        // Save key <-> value in the Text Service Map
		zMap_PropertyId2TextValue.put(key, value);
	}

	/**
	 * To fetch a value from the Text Service Map.
	 * 
	 * @param key the key to lookup in the Text Service Map
	 * @return the text value (typically the property display name). If not found and not shared cache, the server is
	 *         queried; may be <code>null</code> if no value is found.
	 * @throws TCException
	 */
	public String getTextValue(String key) throws TCException
	{
        Assert.isNotNull(key, "Invalid input argument");

        // Look in the Text Service Map for the key
		String value = zMap_PropertyId2TextValue.get(key);
		// A null here means the key is absent or was stored with a null value. Either way the
		// server is queried, unless the shared cache is enabled.
		if (value == null && !m_sharedCacheEnabled)
		{
            // Value was not found in the Text Service Map; attempt a server query
			value = getTextValueFromSvr(key);
        }

        // Log untranslated names/values (only in trace mode)
		if (logger.isDebugEnabled())
		{
			if (zSet_UntranslatedNames == null)
            {
				zSet_UntranslatedNames = new HashSet<String>();
            }

            // HashSet.add returns false for a key already seen, so each untranslated key is logged
            // at most once, unlike setTextValue, which logs every failure with a running count.
            if ((value == null || value.equals(key) || value.startsWith(TEXTSRV_FAILURE_PREFIX)) && zSet_UntranslatedNames.add(key))
			{
                logger.debug("Invalid name & value! " + key + " / " + value);
			}
		}

		return value;
    }

    /**
     * The text value were not found in the Text Service Map. Query the server for the text value. If not found, the
     * <code>null</code> will be returned.
     * 
     * @param key
     * @return text value (typically the property display name) if any, otherwise <code>null</code>.
     * @throws TCException
     */
    private String getTextValueFromSvr(String key) throws TCException
    {
        String value = null;

        // Check whether "key" represents property name.
        // "key" should look like TYPE.PROPERTY_NAME
        int dotPosition = key.indexOf(".");
        // Only a key with at least one character before its first dot is tried as TYPE.PROPERTY.
        // The split is at the first dot, so "A.b.c" gives type "A" and property "b.c".
        if (dotPosition > 0)
        {
            String typeName = key.substring(0, dotPosition);
            String propertyName = key.substring(dotPosition + 1);
            try
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Querying for " + typeName + "." + propertyName);
                }
                TCComponentType ifsType = m_typeSvc.getTypeComponent(typeName);
                if (ifsType != null)
                {
                    value = ifsType.getPropertyDescriptor(propertyName).getDisplayName();
                }
            }
            catch (TCException e)
            {
                logger.debug("Querying for " + typeName + "." + propertyName + " - NOT FOUND!", e);
            }
        }

        // In case of failure ("value == null"), attempt to query via SOA.
        if (value == null)
        {
            try
            {
                if (logger.isDebugEnabled())
                {
                    logger.debug("Querying for " + key);
                }

                // Ask the server for the display string of the key; every returned key/value pair is
                // also stored in the Text Service Map.
                SessionService sessionService = SessionService.getService(getSession().getSoaConnection());
                Session.GetDisplayStringsResponse svrResponse = sessionService.getDisplayStrings(new String[] { key });
                SoaUtil.checkPartialErrors(svrResponse.serviceData);
                for (Session.GetDisplayStringsOutput queryResult : svrResponse.output)
                {
                    if (queryResult.key.equals(key))
                    {
                        value = queryResult.value;
                    }

                    // Every returned pair is stored, including null or TEXTSRV_FAILURE_PREFIX
                    // values, so setTextValue records those as failures. A later lookup of a
                    // non-null value is answered from the map without a new query.
                    setTextValue(queryResult.key, queryResult.value);
                }
            }
            catch (Exception ex1)
            {
                logger.debug(ex1.getLocalizedMessage(), ex1);
                // Non-TCException failures are converted by handleException, so callers only ever
                // see TCException from here.
                throw ex1 instanceof TCException ? (TCException) ex1 : handleException(ex1);
            }
        }
        return value;
    }

    /**
     * Get the text values (display names) for the specified property names
     * 
     * @param properties
     * @return string array with one text value per input property
     * @throws TCException
     */
    public String[] getTextValues(String[] properties) throws TCException
    {
        int length = properties.length;

        // Determine which properties are not cached
        Set<String> propSet = new HashSet<String>();
        for (int index = 0; index < length; ++index)
        {
            // containsKey counts a key stored with a null value as cached, so that key is not sent
            // to cacheTextValues, but getTextValue below may still query the server for it. The
            // set sends a duplicated name only once.
            if (!this.zMap_PropertyId2TextValue.containsKey(properties[index]))
                propSet.add(properties[index]);
        }

        // Cache the uncached properties
        if (!propSet.isEmpty())
        {
            try
            {
                TcSystemService.cacheTextValues(getSession(), propSet.toArray(new String[propSet.size()]));
            }
            catch (Exception ex)
            {
                // A prefetch failure is only logged; the loop below still resolves each name one
                // at a time.
                logger.error(ex.getLocalizedMessage(), ex);
            }
        }

        // Get the text service values (this will now work on cached properties)
        String[] values = new String[length];
        for (int index = 0; index < length; ++ index)
        {
            // Results keep the input order and length, with null for any name that could not be
            // resolved.
            values[index] = getTextValue(properties[index]);
        }

        return values;
    }

    /**
     * Loads the given elements into the Text Service Map and marks the shared cache as enabled.
     * 
     * @param elements
     */
    void setTextValues(List<Element> elements)
    {
        for (Element element : elements)
        {
            setTextValue(element.getKey(), element.getValue());
        }

        // After this, getTextValue answers a missing key with null instead of querying the server.
        // The flag is set back to false only in the constructor.
        this.m_sharedCacheEnabled = true;
    }

	public void getTrueStringValues()
	{
		try
		{
			// Each static value is filled at most once; a null result leaves the field null, so
			// the next call tries again. An exception skips the remaining lookups and is only
			// logged.
			if (TEXTSRV_LOGICAL_Y_DSP_VALUE == null)
			{
				TEXTSRV_LOGICAL_Y_DSP_VALUE = getTextValue(TEXTSRV_LOGICAL_Y_LABEL);
			}

			if (TEXTSRV_LOGICAL_YE_DSP_VALUE == null)
			{
				TEXTSRV_LOGICAL_YE_DSP_VALUE = getTextValue(TEXTSRV_LOGICAL_YE_LABEL);
			}

			if (TEXTSRV_TRUE_DSP_VALUE == null)
			{
				TEXTSRV_TRUE_DSP_VALUE = getTextValue(TEXTSRV_TRUE_LABEL);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}

	public void getFalseStringValues()
	{
		try
		{
			// Same rule as in getTrueStringValues: a null result is retried on the next call, and
			// an exception skips the rest.
			if (TEXTSRV_LOGICAL_NO_DSP_VALUE == null)
			{
				TEXTSRV_LOGICAL_NO_DSP_VALUE = getTextValue(TEXTSRV_NO_LABEL);
			}

			if (TEXTSRV_FALSE_DSP_VALUE == null)
			{
				TEXTSRV_FALSE_DSP_VALUE = getTextValue(TEXTSRV_FALSE_LABEL);
			}
		}
		catch (Exception ex)
		{
			logger.error(ex.getLocalizedMessage(), ex);
		}
	}
}
