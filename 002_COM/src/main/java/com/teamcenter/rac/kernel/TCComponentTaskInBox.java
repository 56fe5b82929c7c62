/*
 * Serves both inbox and to-do folders: it returns the owning resource and the new-tasks flag, and
 * builds the folder's children. For the TasksToPerform and TasksToTrack types, children come from
 * the "contents" reference list. They are sorted by display name when the "treeDisplayOrder"
 * preference asks for it, completed tasks have a set viewed_by_me flag reset, and the resulting
 * context list is stored on the folder. Other folder types fall back to the parent folder
 * behaviour. Debug logging follows the "task" switch.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.Debug;

import java.util.Arrays;
import java.util.Comparator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * TCComponentTaskInBox - class to handle both InBox and To Do items in Tasks Application.
 * 
 */
public class TCComponentTaskInBox extends TCComponentFolder
{
    private static final Logger logger = Logger.getLogger(TCComponentTaskInBox.class);
    /**
     * Holds 1 for ascending, -1 for descending and 0 for no sort, and is multiplied into the name
     * comparison. It is refreshed by setSortIndex each time non-empty contents are sorted.
     */
    private int                 sortIndex      = 0;                                         // Default is no sort

    public static final String  INVALID_PROPERTY_FOR_INBOX = "Invalid property for the Inbox";
    public static final String  PROP_OWNING_RESOURCE       = "owner";                       // Owning Resource of the InBox
    public static final String  INBOX_REG_KEY              = "inbox";
    public static final String  PROP_NEW_TASKS             = "new_tasks_flag";              // Logical property indicates new tasks available

    /**
     * Runs once at class load, so turning on the "task" switch afterwards does not raise the
     * level.
     */
    static
    {
        // if debug is not on, turn it on if system switch is on
        if (logger.isDebugEnabled() == false && Debug.isOn("task"))
        {
            logger.setLevel((Level) Level.DEBUG);
        }
    }

    

    /**
     * Retrieves the component related to the task inbox through "owner"
     */
    public TCComponent getOwningResource() throws TCException
    {
        TCComponent tcComponent = null;
        tcComponent = getRelatedComponent(PROP_OWNING_RESOURCE);

        if (logger.isDebugEnabled())
        {
            if (tcComponent != null)
            {
                logger.debug("Got owning resource [" + tcComponent.toString() + "] of task inbox [" + this.toString()
                        + "]");
            }
            else
            {
                logger.debug("??? No owning resource for task inBox [" + this.toString() + "]");
            }
        }

        return tcComponent;
    }

    

    /**
     * Returns the contents of this TaskInBox as an array of AIFComponentContext.
     * 
     * @return the <code>AIFComponentContext</code> array of the InBox's children.
     */
    @Override
    public AIFComponentContext[] getChildren() throws TCException
    {
        AIFComponentContext aif[] = null;

        // Remembers whether "children" debugging was already on, so it is switched off at the end
        // only if this call turned it on.
        boolean debugUp = Debug.isOn("children");
        if (debugUp == false && logger.isDebugEnabled())
        {
            Debug.on("children");
        }

        TCComponentContextList list = null;

        String taskType = this.getType();
        // Only these two inbox types build their children from "contents"; every other type uses
        // the folder implementation.
        if (taskType.equals("TasksToPerform") || taskType.equals("TasksToTrack"))
        {
            String refProp = "contents";
            String cids[] = new String[0];
            String tids[] = new String[0];
            String refs[] = new String[0];
            TCComponent[] childComps = this.getReferenceListProperty(refProp);

            if (childComps != null)
            {
                if (childComps.length > 0)
                {
                    cids = new String[childComps.length];
                    tids = new String[childComps.length];
                    refs = new String[childComps.length];

                    // Check to see if we need to sort the ToDo Items
                    setSortIndex();

                    if (sortIndex != 0)
                    {
                        // Sorting happens before the context arrays are filled, so the arrays
                        // follow the sorted order.
                        Arrays.sort(childComps, new Comparator<TCComponent>() {
                            @Override
                            public int compare(TCComponent component1, TCComponent component2) {
                                // Nulls go last and two nulls compare equal. For example, (null,
                                // x) returns 1 - 0 = 1.
                                if (component1 == null || component2 == null)
                                    return (component1 == null ? 1 : 0) - (component2 == null ? 1 : 0);
                                String name1 = component1.toDisplayString();
                                String name2 = component2.toDisplayString();
                                // With sortIndex -1, comparing "A" with "B" gives a positive
                                // result, so "B" comes before "A".
                                int compResult = sortIndex * name1.compareTo(name2);
                                return compResult;
                            }
                        });
                    }

                    // i advances only for children that are kept, which packs the kept entries at
                    // the front of the three arrays.
                    int i = 0;

                    for (TCComponent comp : childComps)
                    {

                        TCComponentType compType = (comp != null) ? comp.getTypeComponent() : null;

                        // if any child components are not available, skip on
                        if ((comp == null) || (compType == null))
                        {
                            continue;
                        }

                        // get the viewed_by_me property for the current comp
                        TCProperty viewedProp = null;
                        TCProperty stateProp = comp.getTCProperty("task_state");
                        if (stateProp != null)
                        {
                            String stateVal = stateProp.getPropertyValue().toString();
                            if (stateVal.equals("Completed"))
                            {
                                // viewed_by_me is only consulted for completed tasks, and only
                                // when it is already cached on the component.
                                if (comp.hasPropertyCached("viewed_by_me"))
                                {
                                    viewedProp = comp.getTCProperty("viewed_by_me");
                                }

                                try
                                {
                                	// reset the property only if it is currently set
                                	if(viewedProp!=null && viewedProp.getBoolValue()) {
                                		comp.updateTCProperty("viewed_by_me", "0");
                                	}
                                }
                                catch (Exception ex)
                                {
                                    // A failed reset is logged only in debug mode and otherwise
                                    // ignored, so building the list carries on for the remaining
                                    // children.
                                    if (logger.isDebugEnabled())
                                    {
                                        logger.error("Error in setting property: "
                                                + viewedProp.getPropertyValue().toString());
                                    }
                                }
                            }
                        }

                        cids[i] = comp.getUid();
                        tids[i] = compType.getUid();
                        refs[i] = refProp;
                        i += 1;
                    }

                }

            }

            // Null or empty contents leave zero-length arrays here, which yields an empty context
            // list rather than null.
            list = new TCComponentContextList(getComponentManager(), this, cids, tids, refs);

            // Stores the built list on the folder as its children before returning it as an array.
            setChildrenContextList(list);
            aif = list.toArray();

        }
        else
        {
            aif = super.getChildren();
        }

        if (logger.isDebugEnabled())
        {
            if (debugUp == false)
            {
                Debug.off("children");
            }

            logger.debug("Got " + aif.length + " tasks-to-perform and tasks-to-review in task inbox [" + this.toString()
                    + "]");
        }

        return aif;
    }

    
    
    /**
     * Returns the logical new_tasks_flag value. A missing property object is turned into a
     * TCException carrying the invalid-property message.
     */
    public boolean isNewTasks() throws TCException
    {       
        TCProperty newTasksProperty = this.getTCProperty(PROP_NEW_TASKS);

        if (newTasksProperty != null)
            return newTasksProperty.getLogicalValue();

        throw TCComponent.handleException(INVALID_PROPERTY_FOR_INBOX);
    }

    
    /*
     * Set the sorting order of the children ToDo Items
     */
    private void setSortIndex()
    {
        TCPreferenceService prefService = getSession().getPreferenceService();
        // Without a preference service, sortIndex keeps whatever value it last had.
        if (prefService == null)
            return; // Can't do nothing

        String orderString = prefService.getStringValue("treeDisplayOrder");
        if (orderString != null && orderString.trim().length() > 0)
        {
            // "ascending" or "0" maps to 1 and "descending" or "1" maps to -1. Any other text, a
            // blank value or no value maps to 0, meaning unsorted.
            if (orderString.equals("ascending") || orderString.equals("0"))
                sortIndex = 1;
            else if (orderString.equals("descending") || orderString.equals("1"))
                sortIndex = -1;
            else
                sortIndex = 0;
        }
        else
        {
            sortIndex = 0;
        }
    }
}
