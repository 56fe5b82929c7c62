package com.teamcenter.fms.config;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * Route Through tags are used to reroute traffic written to the current site
 * through another site.
 * 
 * Example tag:
 * <routethrough groups="basement,ground,first" priority="1"/>
 * 
 * Attributes:
 * <ul>
 * <li>groups - A comma-delimited list of groups you want to route through.
 * Each group is the identifier of a <group> tag in the structure
 * of groups defined on this site. An empty value or "*" allows any group.</li>
 * <li>priority - An integer defining priority of this routethrough
 * configuration [optional].</li>
 * </ul>
 */
public class RouteThrough
{
	// tag
	public static final String ELEMENT_NAME = "routethrough";

	public static final String ATTR_GROUPS      = "groups";
	public static final String ATTR_PRIORITY    = "priority";

	public static final String GROUP_SEPERATOR_STR = ",";

	// The comma-delimited list of groups to route through.  Each group is the ID of a <group> tag
	// in the structure of groups.
	public String	groups;
	
	// The priority of this dataflow for the Priority List comparator
	public int priority = 0;
	
	@SuppressWarnings("unused")
	private RouteThrough()
	{
		// This blank constructor should never be called.
	}
	
	public RouteThrough(String aGroups, String aPriority) throws ConfigurationAttributeValueException
	{
		// A missing, blank or "*" value all mean any group and are stored alike as "".
		if (aGroups == null || aGroups.trim().length() == 0
				|| aGroups.trim().equals("*"))
		{
			this.groups = ""; // Allow any group
		}
		else
		{
			groups = aGroups.trim();
			// Are there double commas or trailing commas?
			if (groups.startsWith(GROUP_SEPERATOR_STR)
					|| groups.endsWith(GROUP_SEPERATOR_STR)
					|| groups.indexOf(GROUP_SEPERATOR_STR
							+ GROUP_SEPERATOR_STR) >= 0)
			{
				throw new ConfigurationAttributeValueException(
						ELEMENT_NAME, ATTR_GROUPS, null);
			}
		}
		
		this.priority = FMSConfigParser.validatePriorityAttribute(aPriority, ELEMENT_NAME);
	}
	
	/**
	 * Will process a routethrough element nested under <site>.
	 * 
	 * @param elem
	 * @return the domain object that represents this element in the
	 *         configuration.
	 * @throws ConfigurationAttributeValueException 
	 */
	protected static RouteThrough processElement(Element elem, Element parent)
			throws ConfigurationAttributeValueException
	{
		String aGroups = elem.getAttributeValue(ATTR_GROUPS);
		String aPriority = elem.getAttributeValue(ATTR_PRIORITY);

		RouteThrough routeThrough = new RouteThrough(aGroups, aPriority);
		
		return routeThrough;
	}

	/**
	 * Creates a <routethrough> tag based on the data contained in this object.
	 * @param document 
	 */
	protected Element generateElement(Document document)
	{
		Element newElem = new Element(ELEMENT_NAME);

		// Writes "" for any group, so a "*" read in comes back out as an empty attribute.
		newElem.setAttribute(ATTR_GROUPS, groups);
		// Always written, even when the priority was absent on input.
		newElem.setAttribute(ATTR_PRIORITY, String.valueOf(this.priority));
		
		return newElem;
	}
	
	/**
	 * Parses the route through the groups from this RouteThrough attribute.
	 * 
	 * @return the <code>groups</code> attribute split by the comma delimiter,
	 *         or null if there are no groups.
	 */
	public List<String> parseRoute()
	{
		List<String> route = new ArrayList<String>();
		// StringTokenizer skips empty tokens, and each name is trimmed. For example, "basement,
		// ground" becomes [basement, ground].
		StringTokenizer st = new StringTokenizer(groups, GROUP_SEPERATOR_STR);
		while (st.hasMoreTokens())
		{
			String token = st.nextToken();
			route.add(token.trim());
		}
		if (route.size() > 0)
		{
			return route;
		}
		else
		{
			// Returns null rather than an empty list; this happens when groups is "", meaning any
			// group.
			return null;
		}
	}
}
