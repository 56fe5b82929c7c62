/*
 * Parses and regenerates a grouproute element: a required destination and a PriorityList of
 * routethrough children placed at their priority. processElement rejects a routethrough that
 * repeats an earlier one's groups or priority and adds the rest. It finally empties the list when
 * no routethrough names any group. generateElement walks the list with originalIterator and writes
 * each routethrough under the destination.
 */
package com.teamcenter.fms.config;

import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;

/**
 * The route to a destination group, given as a priority list of routethrough elements.
 *
 */
public class GroupRoute
{
    public static final String ELEMENT_NAME = "grouproute";

    public static final String ATTR_DESTINATION = "destination";

    /**
     * Public and mutable: other code can read or replace the destination and the list directly.
     */
    public String destination;

    public PriorityList<RouteThrough> routethroughs;

    private GroupRoute()
    {
        routethroughs = new PriorityList<RouteThrough>();
    }

    public GroupRoute(String aDestination) throws ConfigurationAttributeValueException
    {
        routethroughs = new PriorityList<RouteThrough>();

        // Null and empty destinations both fail.
        if (aDestination == null || aDestination.length() == 0)
            throw new ConfigurationAttributeValueException(ELEMENT_NAME, ATTR_DESTINATION, null);

        destination = aDestination;
    }

    protected static GroupRoute processElement(Element elem, Element parent) throws ConfigurationException
    {
        Element nestedElem;
        RouteThrough routeThrough, aRouteThrough;
        String aDestination = elem.getAttributeValue(ATTR_DESTINATION);
        GroupRoute groupRoute = new GroupRoute(aDestination);

        Iterator<Element> i = ElementHelper.getChildren(elem).iterator();
        while (i.hasNext())
        {
            nestedElem = i.next();

            if ("routethrough".equals(nestedElem.getName()))
            {
                routeThrough = RouteThrough.processElement(nestedElem, elem);

                // Each new routethrough is compared with every earlier one; the first clash throws
                // before the new entry is added.
                Iterator<RouteThrough> routethroughIter = groupRoute.routethroughs.originalIterator();
                while (routethroughIter.hasNext())
                {
                    aRouteThrough = routethroughIter.next();
                    // A null groups value on an earlier entry skips this comparison but not the
                    // priority one below.
                    if (aRouteThrough.groups != null && aRouteThrough.groups.equals(routeThrough.groups))
                    {
                        throw new DuplicateConfigurationElementException("routethrough",
                                "groups", routeThrough.groups, null);
                    }

                    // Priority is also the list position, so two entries at priority 1 are refused
                    // even when their groups differ.
                    if (aRouteThrough.priority == routeThrough.priority)
                    {
                        throw new DuplicateConfigurationElementException("routethrough",
                                "priority", String.valueOf(routeThrough.priority), null);
                    }
                }
                groupRoute.routethroughs.add(routeThrough.priority, routeThrough);
            }
            else
            {
                FMSConfigParser.throwUnknownElementException(nestedElem.getName(), elem.getName());
            }
        }
        // If no routethrough names any groups, the list is cleared.
        boolean openWide = true;
        Iterator<RouteThrough> routethroughIter = groupRoute.routethroughs.originalIterator();
        while (routethroughIter.hasNext())
        {
            aRouteThrough = routethroughIter.next();
            // Because equal groups strings are rejected above, at most one entry can have empty
            // groups. A route whose only routethrough has groups="" therefore ends with an empty
            // list, just like a route with no routethrough at all.
            if (aRouteThrough.groups.length() > 0)
            {
                openWide = false;
            }
        }
        if (openWide)
        {
            // A fresh empty list replaces the old one rather than clearing it in place.
            groupRoute.routethroughs = new PriorityList<RouteThrough>();
        }
        return groupRoute;
    }

    protected Element generateElement(Document document)
    {
        Element newElem;

        Element childElem = null;
        newElem = new Element(ELEMENT_NAME);
        newElem.setAttribute(ATTR_DESTINATION, destination);

        RouteThrough routeThrough;
        Iterator<RouteThrough> routethroughIter = routethroughs.originalIterator();
        while (routethroughIter.hasNext())
        {
            routeThrough = routethroughIter.next();
            childElem = routeThrough.generateElement(document);
            newElem.addContent(childElem);
        }

        return newElem;
    }

}
