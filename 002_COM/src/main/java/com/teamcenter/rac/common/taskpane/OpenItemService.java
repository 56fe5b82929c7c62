/*
 * Keeps one in-memory list of open components, driven by OSGi events. An Open event builds an
 * OpenComponent and stamps it with the current perspective unless the open is global. It then
 * derives the entry's id and drops the entry if an equal component is already tracked in a
 * conflicting scope; otherwise it adds the entry and fires an opened event. Close events and
 * view-closed events remove matching entries and fire a closed event listing the removed entries,
 * and a query title change rewrites the id of a saved-query entry. The stored perspective is
 * refreshed on each perspective activation and read by the Open and view-closed handling.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPartReference;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The <tt>OpenItemService</tt> implements {@link IOpenItemService} and handles AIF Open/Close events, thus keeping track of
 * all open components across all opened perspectives/views.
 */
public class OpenItemService implements IOpenItemService, EventHandler
{
    /**
     * getOpenComponents returns this live list directly, so callers see and can change the same
     * list; entries stay in insertion order.
     */
    private List<OpenComponent> m_openComponents = new ArrayList<IOpenItemService.OpenComponent>();
    /**
     * Definition of the most recently activated perspective; null until the first activation event
     * arrives.
     */
    private IPerspectiveDef m_perspDef;

    @Override
    public List<OpenComponent> getOpenComponents()
    {
        return m_openComponents;
    }

    /**
     * Removes every entry whose id equals the given id, not just the first one, and returns them;
     * removing through the iterator allows changes while scanning.
     */
    @Override
    public List<OpenComponent> removeComponents(String id)
    {
        List<OpenComponent> componentsRemoved = new ArrayList<IOpenItemService.OpenComponent>();
        Iterator<OpenComponent> it = m_openComponents.iterator();
        while (it.hasNext())
        {
            OpenComponent comp = it.next();
            if (comp.id.equals(id))
            {
                it.remove();
                componentsRemoved.add(comp);
            }
        }
        return componentsRemoved;
    }

    /**
     * Appends without any duplicate check; uniqueness is enforced only in the Open event handling.
     */
    @Override
    public void addComponent(OpenComponent component)
    {
        m_openComponents.add(component);
    }

    /**
     * Removes every list entry that equals any of the given entries.
     */
    @Override
    public void removeAll(List<OpenComponent> componentsRemoved)
    {
        m_openComponents.removeAll(componentsRemoved);
    }

    /**
     * Linear scan that returns the first entry with that id, or null if none matches.
     */
    @Override
    public OpenComponent getOpenComponent(String id)
    {
        for (OpenComponent comp : getOpenComponents())
        {
            if (comp.id.equals(id))
            {
                return comp;
            }
        }

        return null;
    }

    /**
     * Dispatches on the event topic; topics not listed here are ignored.
     */
    public void handleEvent(org.osgi.service.event.Event e)
    {
        String topic = e.getTopic();
        if ("com/teamcenter/rac/aifrcp/component/Open".equals(topic))
        {
            OpenComponent comp = new IOpenItemService.OpenComponent();
            comp.source = e.getProperty("event.source");
            comp.title = (String) e.getProperty("title"); // may be null
            comp.additionalInfo = (Object[]) e.getProperty("additionalInfo"); // may be null
            comp.component = (InterfaceAIFComponent) e.getProperty(InterfaceAIFComponent.class.getName());
            comp.action = (String) e.getProperty("action"); // may be null
            Object globalOpen = e.getProperty("global_open");
            // Only a Boolean TRUE under global_open leaves perspectiveID null; a missing or
            // non-Boolean value counts as not global. If no perspective has been activated yet,
            // the entry also stays unscoped.
            if (!(globalOpen instanceof Boolean && ((Boolean) globalOpen).booleanValue()))
            {
                if (m_perspDef != null)
                {
                    comp.perspectiveID = m_perspDef.getId();
                }
            }
            if (comp.component instanceof TCComponentQuery)
            {
                // for savedQueries, the title will be part of the ID in order to allow multiple savedQueries opened
                // from same TCComponentQuery but with different titles
                comp.title = (String) comp.additionalInfo[0];
                // The title comes from the first additionalInfo element and replaces any title
                // property; for example, UID "q1" with title "Parts" gives the id "q1Parts".
                comp.id = comp.component.getUid() + comp.title;
            }
            else
            {
                // check if the event comes with an associated ID
                comp.id = (String) e.getProperty("component_id");
                if (comp.id == null)
                {
                    // by default, use UID
                    comp.id = comp.component.getUid();
                }
            }

            comp.tooltip = (String) e.getProperty("tooltip");
            // A blank or missing tooltip falls back to the component's text, wrapped in a minimal
            // HTML body.
            if ((comp.tooltip == null || comp.tooltip.trim().isEmpty()) && comp.component != null)
            {
                comp.tooltip = "<HTML><BODY style='overflow:hidden' topmargin='0'>" + comp.component.toString()
                        + "</BODY></HTML>";
            }

            // Duplicate check against every tracked entry; returning here drops the event with no
            // add and no opened notification.
            for (OpenComponent processedComp : getOpenComponents())
            {

                if (processedComp.component == null)
                {
                    continue;
                }
                InterfaceAIFComponent processedComponent = processedComp.component;
                // BOM lines are compared by their cached underlying component, so a BOM line and
                // the object it wraps count as the same; if the lookup throws, the BOM line itself
                // is compared.
                if (processedComponent instanceof TCComponentBOMLine)
                {
                    try
                    {
                        processedComponent = ((TCComponentBOMLine) processedComponent).getCachedUnderlyingComponent();
                    }
                    catch (TCException tce)
                    {
                        Logger.getLogger(OpenItemsSection.class).error(tce.getLocalizedMessage(), tce);
                    }
                }
                // Example: the same object opened from perspective A and then from perspective B
                // gives two entries, but if either entry is unscoped the new one is dropped. Two
                // opens of the same object in the same perspective collapse to one entry, except
                // saved queries, which reach the add.
                if (processedComponent == null)
                {
                    // A null underlying component skips just this entry.
                    continue;
                }
                else if (processedComponent.equals(comp.component)
                        && (processedComp.perspectiveID == null || comp.perspectiveID == null))
                {
                    // keep globally-opened components unique
                    return;
                }
                else if (processedComponent.equals(comp.component)
                        && !(processedComponent instanceof TCComponentQuery)// allow multiple different opened
                                                                            // savedqueries
                        && ((processedComp.perspectiveID == null && comp.perspectiveID == null) || (processedComp.perspectiveID != null
                                && comp.perspectiveID != null && processedComp.perspectiveID
                                    .equals(comp.perspectiveID))))
                {
                    // keep uniqueness on same perspective
                    return;
                }
            }
            if (comp.component != null)
            {
                Logger.getLogger(OpenItemsSection.class).debug(
                        "Adding new open component: " + comp.component.toString() + " from perspective : "
                                + comp.perspectiveID);
            }
            // The entry is added to the list before the opened event is fired with it as the
            // component_parameter.
            addComponent(comp);
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/ois/component/opened",
                    "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter", comp);
        }
        else if ("com/teamcenter/rac/aifrcp/component/Close".equals(topic))
        {
            // The id is rebuilt the same way Open built it: UID plus title for saved queries,
            // otherwise component_id or the UID. Every entry with that id is removed regardless of
            // perspective, and the closed event carries the removed list, which may be empty.
            String compUID = (String) e.getProperty("component_id");
            InterfaceAIFComponent component = (InterfaceAIFComponent) e.getProperty(InterfaceAIFComponent.class
                    .getName());
            if (component instanceof TCComponentQuery)
            {
                String title = (String) ((Object[]) e.getProperty("additionalInfo"))[0];
                compUID = component.getUid() + title;
            }
            else if (compUID == null)
            {
                compUID = component.getUid();
            }
            List<OpenComponent> componentsRemoved = removeComponents(compUID);
            ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/ois/component/closed",
                    "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter", componentsRemoved);
        }
        else if ("org/eclipse/ui/Part/Closed".equals(topic))
        {
            // Only views are handled; other part references are ignored. An entry is removed when
            // its source is the closed view and it is unscoped or belongs to the current
            // perspective, and the closed event is fired even when nothing matched.
            IWorkbenchPartReference viewRef = (IWorkbenchPartReference) e
                    .getProperty(IWorkbenchPartReference.class.getName());
            if (viewRef instanceof IViewReference)
            {
                IViewPart view = ((IViewReference) viewRef).getView(false);
                Set<String> removedUIDs = new HashSet<String>();
                List<OpenComponent> componentsRemoved = new ArrayList<IOpenItemService.OpenComponent>();
                // remove components for closed view
                for (OpenComponent comp : getOpenComponents())
                {
                    if (comp.perspectiveID == null
                            || (comp.perspectiveID != null && comp.perspectiveID.equals(m_perspDef.getId())))
                    {
                        Object source = comp.source;
                        if (source instanceof IViewPart && source.equals(view))
                        {
                            removedUIDs.add(comp.component != null ? comp.component.getUid() : comp.id);
                            componentsRemoved.add(comp);
                        }
                    }
                }
                // Entries are removed after the loop, so the list is not changed while it is being
                // iterated.
                removeAll(componentsRemoved);
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/ois/component/closed",
                        "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter", componentsRemoved);
            }
        }
        else if ("com/teamcenter/rac/aifrcp/lhn/QueryTitleChange".equals(topic))
        {
            InterfaceAIFComponent component = (InterfaceAIFComponent) e.getProperty(InterfaceAIFComponent.class
                    .getName());
            String oldName = (String) e.getProperty("oldName");
            if (component != null)
            {
                String newName = (String) e.getProperty("newName");
                // The entry is found by the id built when it was opened, UID plus old title;
                // renaming "Parts" to "Assemblies" turns "q1Parts" into "q1Assemblies". The
                // updated event is fired even when no entry matched, with a null
                // component_parameter.
                OpenComponent openComponent = getOpenComponent(component.getUid() + oldName);
                String newId =
                        component.getUid() + newName;
                if (openComponent != null)
                {
                    openComponent.id = newId;
                }
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/ois/component/updated",
                        "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter", openComponent, "oldName", oldName,
                        "UID", component.getUid(),
                        "newName", newName);
            }
        }
        else if ("org/eclipse/ui/Perspective/Activated".equals(topic))
        {
            // The stored value is used by later Open and view-closed events; entries already
            // tracked keep the perspectiveID they were given earlier.
            m_perspDef = AIFUtility.getCurrentPerspectiveDef();
        }
    }
}
