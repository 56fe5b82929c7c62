package com.teamcenter.fms.config;

import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * This class maps to the site tag of the config file.
 */
public class SiteFSC
{
	// How often can we try going to an FCC for config? (in ms)
	// Currently thirty seconds in milliseconds.
	public static final long RECONFIG_DELAY_MILLIS = 30 * 1000;
	
	// The 'site' element name
	public static final String ELEMENT_NAME         = "site";
	public static final String ATTR_ID              = "id";
	public static final String ATTR_OVERRIDABLE 	= "overridable";
	public static final String OVERRIDABLE_VALUE_TRUE   = "true";
	public static final String OVERRIDABLE_VALUE_FALSE  = "false";

	private final String id;
	private final boolean overridable;
	private PriorityList<ParentFSC> parentfscs = new PriorityList<ParentFSC>();
	private Assignment assignment = null;
	private FCCConfiguration fccConfiguration = null;
	
	// The time that the FCC was last tried for config.
	private long lastConfigAttempt = 0;
	
	@SuppressWarnings("unused")
	private SiteFSC()
	{
		throw new UnsupportedOperationException("Cannot construct default SiteFSC.");
	}

	public SiteFSC(String aID, boolean aOverridable) throws ConfigurationAttributeValueException
	{
		if (aID == null || aID.length() == 0)
		{
			throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_ID, null);
		}
		this.id = aID;
		this.overridable = aOverridable;
	}

	/**
	 * Will process a site element.
	 * 
	 * @param elem
	 * @return the domain object that represents this element in the configuration.
	 * @throws ConfigurationException 
	 */
	protected static SiteFSC processElement(Element elem, Element parent) throws ConfigurationException
	{
		String aID = elem.getAttributeValue(ATTR_ID);
		// A missing attribute means false. Only "true", ignoring case, gives true.
		String aOverridable = elem.getAttributeValue(ATTR_OVERRIDABLE,OVERRIDABLE_VALUE_FALSE);
		
		SiteFSC sitefsc = new SiteFSC(aID, Boolean.parseBoolean(aOverridable));
		
		// Process child tags
		Iterator<Element> i = ElementHelper.getChildren(elem).iterator();
		while (i.hasNext())
		{
			Element nestedElem = i.next();
			
			if ("parentfsc".equals(nestedElem.getName()))
			{
				ParentFSC parentFSC = ParentFSC.processElement(nestedElem, elem);

				// Compare this to others, making sure we don't have 2 of the same
				// parentFSC addresses
				Iterator<ParentFSC> parentIter = sitefsc.parentfscs.originalIterator();
				// Two parentfsc children may not share an address, even under different
				// priorities.
				while (parentIter.hasNext())
				{
					ParentFSC aParent = parentIter.next();
					if (aParent.getAddress().equals(parentFSC.getAddress()))
						throw new DuplicateConfigurationElementException("parentfsc",
								"address", parentFSC.getAddress(), null);
				}
				
				// Added under its own priority, so getParentFSCs() returns them ordered by
				// priority rather than by document order.
				sitefsc.parentfscs.add(parentFSC.priority, parentFSC);
			}
			else if ("assignment".equals(nestedElem.getName()))
			{
				Assignment aAssignment = Assignment.processElement(nestedElem, elem);
				// If several assignment elements appear, only the last one is kept.
				sitefsc.assignment = aAssignment;
			}
			else
			{
				// Unknown element nested under site element.
				FMSConfigParser.throwUnknownElementException(nestedElem.getName(), elem.getName());
			}
		}
		
		// A site needs at least one parentfsc.
		if (sitefsc.parentfscs.isEmpty())
		{
			throw new ConfigurationAttributeValueException(
					"CONFIGURATION_PARSE_ERROR_MISSING_3", "parentfsc", ELEMENT_NAME,
					aID);
		}
		
		return sitefsc;
	}

	protected Element generateElement(Document document)
	{
		// Create the new element
		Element newElem = new Element(ELEMENT_NAME);
		newElem.setAttribute(ATTR_ID, id);
		newElem.setAttribute(ATTR_OVERRIDABLE, Boolean.toString(overridable));
		
		// Add sub elements
		Iterator<ParentFSC> i = parentfscs.getOriginalList().iterator();
		while (i.hasNext())
		{
			ParentFSC parent = i.next();
			Element parentElem = parent.generateElement(document);
			newElem.addContent(parentElem);
		}

		if (this.assignment != null)
		{
			Element assignElem = assignment.generateElement(document);
			newElem.addContent(assignElem);
		}

		return newElem;

	}

	public String getId()
	{
		return id;
	}

	/**
	 * Returns the live list; changes made through it alter this site.
	 */
	public PriorityList<ParentFSC> getParentFSCs()
	{
		return parentfscs;
	}
	
	public Assignment getAssignment()
	{
		return assignment;
	}
	
	public FCCConfiguration getFCCConfiguration()
	{
		return fccConfiguration;
	}
	
	public void setFCCConfiguration(FCCConfiguration aFccConfiguration)
	{
		fccConfiguration = aFccConfiguration;
	}

	public boolean isOverridable() 
	{
		return overridable;
	}
	
	/**
	 * How often can we try going to an FCC for config?
	 * 
	 * @return true if we can attempt to contact an FCC for this site yet.
	 */
	public boolean isEligibleForConfigAttempt()
	{
		long currentTime = System.currentTimeMillis();
		// The first call passes because lastConfigAttempt starts at 0. If the clock moves
		// backwards, the difference is negative and calls fail until it catches up.
		if ((currentTime - lastConfigAttempt) < RECONFIG_DELAY_MILLIS) {
			return false;
		}

		// A true result records this attempt, so checking eligibility also starts the next waiting
		// period.
		lastConfigAttempt = currentTime;
		return true;
	}
}
