/*
 * Keeps an in-memory list of components opened in the client's perspectives and updates it from
 * events. An Open event builds an OpenComponent and stamps it with the current perspective unless
 * it is opened globally. The handler then derives the entry's id and adds the entry unless an
 * equal component is already open where it would show. Close and view-closed events remove
 * entries, a query title change rewrites an entry's id, and a perspective activation records the
 * perspective that later events use. Each event handler that changes the list then fires a
 * deferred "opened", "closed" or "updated" event carrying the affected entries.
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
 * Listens to open, close and related events to maintain the list of open components.
 */
public class OpenItemService implements IOpenItemService, EventHandler
{

    /**
     * Open components (opened in Rich Client Perspectives)
     */
    private List<OpenComponent> m_openComponents = new ArrayList<OpenComponent>();

    /**
     * Null until the first perspective activation event. While it is null, Open events leave
     * perspectiveID null, so those entries behave as open in all perspectives.
     */
    private IPerspectiveDef m_perspDef;

    @Override
    public List<OpenComponent> getOpenComponents()
    {
        // Returns the live list, not a copy, so changes a caller makes alter this service's state.
        return m_openComponents;
    }

    @Override
    public List<OpenComponent> removeComponents(String id)
    {
        // Removes every entry with the given id, not just the first, since one id can be open in
        // several perspectives. It returns them so the closed event can name them all; an unknown
        // id yields an empty list.
        List<OpenComponent> removed = new ArrayList<OpenComponent>();
        Iterator<OpenComponent> itr = m_openComponents.iterator();
        while (itr.hasNext()) {
            OpenComponent oc = itr.next();
            if (oc.id.equals(id)) {
                itr.remove();
                removed.add(oc);
            }

        }

        return removed;
    }

    @Override
    public void addComponent(OpenComponent outtray)
    {
        m_openComponents.add(outtray);
    }

    @Override
    public void removeAll(List<OpenComponent> closeditems)
    {
        m_openComponents.removeAll(closeditems);
    }

    @Override
    public OpenComponent getOpenComponent(String id)
    {
        for (Iterator<OpenComponent> iter = this.getOpenComponents().iterator(); iter.hasNext();) {
            OpenComponent openNode = iter.next();

            // Returns the first entry whose id matches, or null when none does.
            if (openNode.id.equals(id)) {
                return openNode;
            }
        }

        return null;
    }

    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();

        if ("com/teamcenter/rac/aifrcp/component/Open".equals(topic)) {
            OpenComponent newoc = new OpenComponent();

            newoc.source = event.getProperty("event.source");
            newoc.title = (String) event.getProperty("title");
            newoc.additionalInfo = (Object[]) event.getProperty("additionalInfo");

            newoc.component = (InterfaceAIFComponent) event.getProperty(InterfaceAIFComponent.class.getName());
            newoc.action = (String) event.getProperty("action");

            Object global_open = event.getProperty("global_open");
            // Only a Boolean true counts as global. A missing or non-Boolean value falls through
            // to the current perspective.
            if (global_open instanceof Boolean && ((Boolean) global_open).booleanValue()) {
                // open in all perspectives, don't set perspectiveID
            }
            else if (m_perspDef != null) {
                // only open in current perspective
                newoc.perspectiveID = m_perspDef.getId();
            }

            // A query's id joins its UID with the title from additionalInfo[0], so UID "Q1" and
            // title "Parts" give "Q1Parts". Other components use component_id if the event gave
            // one, else the UID. The Close and QueryTitleChange branches build the same form, so
            // their lookups match.
            if (newoc.component instanceof TCComponentQuery) {
                newoc.title = (String) newoc.additionalInfo[0];
                newoc.id = newoc.component.getUid() + newoc.title;
            }
            else {
                newoc.id = (String) event.getProperty("component_id");
                if (newoc.id == null) {
                    newoc.id = newoc.component.getUid();
                }
            }
            newoc.tooltip = (String) event.getProperty("tooltip");

            // put together a reasonable tip incase caller did not provide one
            if (!(newoc.tooltip != null && newoc.tooltip.trim().isEmpty() == false) && newoc.component != null) {
                newoc.tooltip = "<HTML><BODY style='overflow:hidden' topmargin='0'>" + newoc.component.toString()
                        + "</BODY></HTML>";
            }

            boolean addComponent = true;
            // Duplicate check. Entries without a component are skipped, and BOM lines are compared
            // by their underlying component. A component that is open globally, or is now being
            // opened globally, counts as a duplicate. Otherwise, only an equal perspective counts
            // as a duplicate. An entry whose underlying component resolves to null is skipped.
            for (Iterator<OpenComponent> iter = this.getOpenComponents().iterator(); iter.hasNext();) {
                OpenComponent openNode = iter.next();

                InterfaceAIFComponent component = openNode.component;
                if (component == null) {
                    continue;
                }

                if (component instanceof TCComponentBOMLine) {
                    try {
                        component = ((TCComponentBOMLine) component).getCachedUnderlyingComponent();
                    }
                    catch (TCException e) {
                        Logger.getLogger(OpenItemsSection.class).error(e.getLocalizedMessage(), e);
                    }
                }

                if (component == null) {
                    continue;
                }

                // An entry open in perspective "A" and the same component arriving with a null
                // (global) perspective stop here. So does a global entry meeting the component
                // from any perspective.
                if (component.equals(newoc.component)
                        && (openNode.perspectiveID == null || newoc.perspectiveID == null)) {
                    addComponent = false;
                    break;
                }
                else if (component.equals(newoc.component) && !(component instanceof TCComponentQuery)) {

                    // With both perspectives set, "A" against "A" is a duplicate and "A" against
                    // "B" is not, so one component can be listed once per perspective.
                    if (openNode.perspectiveID == null && newoc.perspectiveID == null
                            || openNode.perspectiveID != null && newoc.perspectiveID != null
                            && openNode.perspectiveID.equals(newoc.perspectiveID)) {
                        addComponent = false;
                        break;
                    }

                }
            }

            if (addComponent) {

                if (newoc.component != null) {

                    Logger.getLogger(OpenItemsSection.class).debug(
                            "Adding new open component: " + newoc.component.toString() + " from perspective : "
                                    + newoc.perspectiveID);
                }

                addComponent(newoc);
                // The opened event is fired later with the new entry under the component_parameter
                // key, and only when the entry was actually added.
                ClientEventDispatcher
                        .fireEventLater(
                                this,
                                "com/teamcenter/rac/aifrcp/lhn/ois/component/opened",
                                new Object[] {
                                        "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter",
                                        newoc });
            }
        }
        else if ("com/teamcenter/rac/aifrcp/component/Close".equals(topic)) {

            // The id is rebuilt by the same rules as on open. The removed list may be empty, and
            // the closed event is fired even then.
            String id = (String) event.getProperty("component_id");
            InterfaceAIFComponent component = (InterfaceAIFComponent) event.getProperty(InterfaceAIFComponent.class
                    .getName());
            if (component instanceof TCComponentQuery) {
                String title = (String) ((Object[]) event.getProperty("additionalInfo"))[0];
                id = component.getUid() + title;
            }
            else if (id == null) {
                id = component.getUid();
            }
            List<OpenComponent> closeditems = removeComponents(id);
            ClientEventDispatcher.fireEventLater(
                    this,
                    "com/teamcenter/rac/aifrcp/lhn/ois/component/closed",
                    new Object[] {
                            "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter",
                            closeditems });

        }
        else if ("org/eclipse/ui/Part/Closed".equals(topic)) {
            IWorkbenchPartReference partRef = (IWorkbenchPartReference) event.getProperty(IWorkbenchPartReference.class
                    .getName());
            if (partRef instanceof IViewReference) {
                // getView(false) does not restore a view that was never created. Entries whose
                // source is the closed view are collected and removed together.
                IViewPart viewPart = ((IViewReference) partRef).getView(false);
                Set<String> set = new HashSet<String>();
                List<OpenComponent> closeditems = new ArrayList<OpenComponent>();
                for (OpenComponent oc : getOpenComponents()) {
                    // Entries stamped with another perspective are skipped. Entries with a null
                    // perspective, which are open everywhere, and entries of the current
                    // perspective are checked.
                    if ((oc.perspectiveID != null)
                            && (oc.perspectiveID == null || !oc.perspectiveID.equals(m_perspDef.getId())))
                        continue; /* Only consider curr perspective open comps */
                    Object source = oc.source;
                    if (source instanceof IViewPart && source.equals(viewPart)) {
                        if (oc.component != null) {
                            set.add(oc.component.getUid());
                        }
                        closeditems.add(oc);
                    }
                }
                removeAll(closeditems);
                ClientEventDispatcher.fireEventLater(
                        this,
                        "com/teamcenter/rac/aifrcp/lhn/ois/component/closed",
                        new Object[] {
                                "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter",
                                closeditems });
            }
        }
        else if ("com/teamcenter/rac/aifrcp/lhn/QueryTitleChange".equals(topic)) {
            InterfaceAIFComponent component = (InterfaceAIFComponent) event.getProperty(InterfaceAIFComponent.class
                    .getName());
            String oldName = (String) event.getProperty("oldName");
            if (component != null) {
                String newName = (String) event.getProperty("newName");
                // The entry is found by its old id and given the new one, so UID "Q1" renamed from
                // "Parts" to "Tools" changes "Q1Parts" to "Q1Tools". The updated event is fired
                // even when no entry matched, and then it carries a null entry.
                OpenComponent changedItem = getOpenComponent(component.getUid() + oldName);
                String newCompID = component.getUid() + newName;
                if (changedItem != null) {
                    changedItem.id = newCompID;
                }
                ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/lhn/ois/component/updated",
                        new Object[] {
                                "com/teamcenter/rac/aifrcp/lhn/ois/component_parameter", changedItem, "oldName",
                                oldName,
                                "UID", component.getUid(),
                                "newName", newName });
            }
        }
        else if ("org/eclipse/ui/Perspective/Activated".equals(topic)) {
            // Recorded here so later Open and view-closed handling know the current perspective.
            m_perspDef = AIFUtility.getCurrentPerspectiveDef();
        }
    }
}
