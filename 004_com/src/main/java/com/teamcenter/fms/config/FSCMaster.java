/*
 * Holds the fscmaster setting for a site: either this FSC serves as the master itself (serves
 * true, no address) or it points at a master elsewhere (serves false, address required), plus a
 * validated priority. processElement reads the three attributes and passes them to the
 * constructor, which enforces these rules and throws ConfigurationException with code -4008 when
 * they are broken. generateElement writes the values back in the same shape. After construction,
 * address is non-null exactly when serves is false.
 */
package com.teamcenter.fms.config;

import com.teamcenter.fms.i18n.LocalizableMessage;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Information about the FileCacheMaster for this site.
 *
 */
public class FSCMaster
{
    public static final String ELEMENT_NAME = "fscmaster";

    public static final String ATTR_ADDRESS = "address";

	public static final String ATTR_SERVES = "serves";

    public static final String ATTR_PRIORITY = "priority";

    private final String address;

    private final String resolvedAddress;

    private final boolean serves;

    private final int priority;

    public FSCMaster(String aAddress, String aServes, String aPriority) throws ConfigurationException
    {
        // An empty address string is treated as absent, leaving both address fields null.
        if (aAddress == null || aAddress.length() == 0)
        {
            address = null;
            resolvedAddress = null;
        }
        else
        {
            address = aAddress;
            // Placeholders are resolved first and the result expanded to a full URI; getAddress
            // returns this form, while generateElement writes the raw text.
            resolvedAddress = URIHelper.getAddressFullUri(ConfigValueParser.parsePlatformString(aAddress));
        }

        // Only a case-insensitive "true" selects serving; a missing attribute or any other text
        // such as "yes" means false, which then requires an address.
        serves = "true".equalsIgnoreCase(aServes);
        // Tests the raw attribute rather than the normalized field, so address="" together with
        // serves="true" is rejected here too.
        if (aAddress != null && serves)
        {
        	String errorMsg = "If the \'serves\' attributes is \'true\'," +
        			" the \'address\' attribute should not be specfied for a \'fscmaster\' element.";
        	throw new ConfigurationException(LocalizableMessage.placeMsgParams(
        			"BAD_SERVES_DATA_FOR_FSCMASTER_3",
        			ATTR_SERVES,
        			ATTR_ADDRESS,
        			ELEMENT_NAME),
        			errorMsg,
        			-4008);
        }
        else if (address == null && !serves)
        {
        	// Example: serves="false" with no address attribute, or with address="", ends up in
        	// this branch.
        	String errorMsg = "If the \'serves\' attributes is \'false\'," +
        			" the \'address\' attribute must be specfied for a \'fscmaster\' element.";
        	throw new ConfigurationException(LocalizableMessage.placeMsgParams(
        			"BAD_SERVES_DATA_FOR_FSCMASTER_3",
        			ATTR_SERVES,
        			ATTR_ADDRESS,
        			ELEMENT_NAME),
        			errorMsg,
        			-4008);
        }
        else if (serves && aPriority != null && aPriority.length() == 0)
        {
        	String errorMsg = "If the \'serves\' attributes is \'true\'," +
        			" the \'priority\' attribute should not be specfied for a \'fscmaster\' element.";
        	throw new ConfigurationException(LocalizableMessage.placeMsgParams(
        			"BAD_SERVES_DATA_FOR_FSCMASTER_3",
        			ATTR_SERVES,
        			ATTR_PRIORITY,
        			ELEMENT_NAME),
        			errorMsg,
        			-4008);
        }
        priority = FMSConfigParser.validatePriorityAttribute(aPriority, ELEMENT_NAME);
    }

    protected static FSCMaster processElement(Element elem, Element parent) throws ConfigurationException
    {
        String aAddress = elem.getAttributeValue(ATTR_ADDRESS);
        String aServes = elem.getAttributeValue(ATTR_SERVES);
        String aPriority = elem.getAttributeValue(ATTR_PRIORITY);

        FSCMaster fscMaster = new FSCMaster(aAddress, aServes, aPriority);

        // No child elements
        return fscMaster;
    }

    protected Element generateElement(Document document)
    {
        Element newElem = new Element(ELEMENT_NAME);


        // When serves is false the constructor has ensured a non-null address; a serving master
        // gets no address attribute at all.
        if (!serves)
        	newElem.setAttribute(ATTR_ADDRESS, address);

        if (serves) 
        	newElem.setAttribute(ATTR_SERVES, "true"); 
        else
        	newElem.setAttribute(ATTR_SERVES, "false");

        // Priority is always written, even for a serving master, as the number
        // validatePriorityAttribute produced.
        newElem.setAttribute(ATTR_PRIORITY, String.valueOf(priority));

        return newElem;
    }

    /**
     * Used to get full address of the server.
     *
     * @return The address
     */
    public String getAddress()
    {
        // Null when this FSC serves as the master.
        return resolvedAddress;
    }

    /**
     * Get the priority.
     *
     * @return The priority.
     */
    public int getPriority()
    {
        return priority;
    }


	public boolean getServes()
	{
		return serves;
	}

}
