/*
 * Models a task inbox as a folder whose children are built by hand for TasksToPerform and
 * TasksToTrack inboxes and taken from the folder default for other inbox types. getChildren reads
 * the contents references and requests four task properties for them together. It then optionally
 * sorts them by display string using the sortIndex field, which setSortIndex refreshes from the
 * treeDisplayOrder preference on each call. Completed tasks have viewed_by_me cleared before a
 * TCComponentContextList is built from parallel uid arrays and stored as the children list.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The <code>TCComponentTaskInBox</code> class is the access point for all
 * aspects of Teamcenter <code>Task InBox objects</code>. Teamcenter Task
 * inBoxes are used to collect tasks assigned to the owning resource.
 */
public class TCComponentTaskInBox extends TCComponentFolder {

    /**
     * Shared by all inboxes; the static block below can raise its level to debug.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTaskInBox.class);

    /**
     * Sort direction multiplier for the comparator in getChildren: 1 ascending, -1 descending, 0
     * leaves the contents order unchanged. It keeps its previous value when no preference service
     * is available.
     */
    private int sortIndex = 0;
    /**
     * Maps "ascending" or "0" to 1, "descending" or "1" to -1, and any other value, null or blank
     * to 0. Note that "0" means ascending, not unsorted.
     */
    private void setSortIndex()
    {
        TCPreferenceService prefServ= getSession().getPreferenceService();
        if(prefServ!=null)
        {
            String prefVal=prefServ.getStringValue("treeDisplayOrder");
            if(prefVal!=null &&prefVal.trim().length()>0)
            {
                if(prefVal.equals("ascending")|| prefVal.equals("0"))
                {
                    sortIndex=1;
                }
                else if(prefVal.equals("descending")|| prefVal.equals("1"))
                {
                    sortIndex=-1;
                }
                else
                    sortIndex=0;
            }
            else
            {
                sortIndex=0;
            }
        }
    }
    public static final String  INVALID_PROPERTY_FOR_INBOX = "Invalid property for the Inbox";
    /**
	 * Property name for the owning resource of the inbox
	 */
    public static final String   PROP_OWNING_RESOURCE= "owner";
    
    public static final String   INBOX_REG_KEY              = "inbox";
    
    /**
	 * Property name of the new tasks flag
	 */
    public static final String   PROP_NEW_TASKS = "new_tasks_flag";

    /**
     * Turns on debug logging for this class when the "task" debug flag is set and the logger is
     * not already at debug level.
     */
    static
    {
        if(!m_tcLogger.isDebugEnabled() && Debug.isOn("task"))
        {
            m_tcLogger.setDebugLevel();
        }
    }

    /**
     * Returns the owning User or Group object for the task inBox. This is the
     * component that is related by the <code>owner</code> property of this
     * task inBox.
     * 
     * @return the owning User or Group object for the task inBox.
     */
    public TCComponent getOwningResource()
            throws TCException
    {
        // May be null; both outcomes are logged only at debug level.
        TCComponent retval = getRelatedComponent(PROP_OWNING_RESOURCE);
        if(m_tcLogger.isDebugEnabled())
        {
            if(retval != null)
            {
                m_tcLogger.debug(
                        "Got owning resource [" + retval.toString()  +
                        "] of task inbox [" + toString() + "]");
            }
            else
            {
                m_tcLogger.debug(
                        "??? No owning resource for task inBox [" + toString() + "]");
            }
        }
        return retval;
    }

    /**
     * Get all the tasks-to-perform and tasks-to-review in the task inbox
     * 
     * @return The children in the task inbox
     */
    public AIFComponentContext[] getChildren()
        throws TCException
    {
        AIFComponentContext[] retval = null;
        // Remembers whether the "children" flag was already on, so the end of the method switches
        // it off only if this method turned it on.
        boolean enabled = Debug.isOn("children");
        if(!enabled && m_tcLogger.isDebugEnabled())
        {
            Debug.on("children");
        }

        String inBoxType = getType();
        if(inBoxType.equals("TasksToPerform")
                || inBoxType.equals("TasksToTrack"))
        {
            String  relationName = "contents";
            // Empty defaults mean an inbox with no contents still produces an empty context list.
            String[] uids        = new String[0];
            String[] typeUids    = new String[0];
            String[] relNames    = new String[0];

            TCComponent[] toPerformRefs = getReferenceListProperty(relationName);
            if((toPerformRefs != null) && (toPerformRefs.length > 0))
            {
                int inBoxCount = toPerformRefs.length;
                
                uids        = new String[inBoxCount];
                typeUids    = new String[inBoxCount];
                relNames    = new String[inBoxCount];
                String[] propeties = new String[]
                {
                        "job_name", "object_name", "task_state", "viewed_by_me"
                };
                // Null references are left out of the property request.
                List<TCComponent> components = new ArrayList<>();
                for (int i = 0; i < toPerformRefs.length; i++)
                {
                    if (toPerformRefs[i] != null )
                    {
                        components.add(toPerformRefs[i]);
                    }
                }
                TCComponentType.getTCPropertiesSet(components, propeties);
                // Re-read on every call, so a preference change applies to the next listing.
                setSortIndex();
                if(sortIndex!=0)
                {
                	Arrays.sort(toPerformRefs, new Comparator<TCComponent>(){

                		@Override
                		public int compare(TCComponent o1, TCComponent o2) {
                			
                			// Puts nulls last in either direction. For example, with o1 null and
                			// o2 not null, the result is 1 - 0 = 1; with both null it is 0.
                			if (o1 == null || o2 == null)
                			{
                				return (o1 == null ? 1 : 0) - (o2 == null ? 1 : 0);
                			}
                			// With sortIndex -1, "A" against "B" gives -1 * negative, which is
                			// positive, so "B" comes first.
                			return sortIndex*(o1.toDisplayString().compareTo(o2.toDisplayString()));
                		}
                	});
                }
                // Next free slot in the parallel arrays; it advances only for non-null tasks that
                // have a type component.
                int h = 0;
                for (TCComponent toPerf : toPerformRefs)
                {
                    if (toPerf != null)
                    {
                        TCComponentType toPerfType = (toPerf != null) ? toPerf.getTypeComponent() : null;
                        if(toPerf != null  && toPerfType != null )
                        {
                            TCProperty propState = toPerf.getTCProperty("task_state");
                            if(propState != null && propState.getPropertyValue().toString().equals("Completed"))
                            {
                                TCProperty tcProp= null;
                                // When viewed_by_me is not cached, tcProp stays null and no reset
                                // is attempted.
                                if (toPerf.hasPropertyCached("viewed_by_me"))
                                {
                                    tcProp = toPerf.getTCProperty("viewed_by_me");
                                }
                                try
                                {
                                    if(tcProp != null && tcProp.getBoolValue())
                                    {
                                        toPerf.updateTCProperty("viewed_by_me", "0");
                                    }
                                }
                                catch (Exception localException)
                                {
                                	// A failed update is swallowed so the listing continues; it is
                                	// logged only in debug mode.
                                	if(m_tcLogger.isDebugEnabled())
                                	{
                                		m_tcLogger.error("Error in setting property: " + tcProp.getPropertyValue().toString());
                                	}
                                }
                            }
                            // Uid, type uid and relation name share index h, which is how the
                            // context list pairs them.
                            uids[h] = toPerf.getUid();
                            typeUids[h] = toPerfType.getUid();
                            relNames[h] = relationName;
                            h++;
                        }
                    }
                }
            }
            
            TCComponentContextList newList = new TCComponentContextList(getComponentManager(),
                                                                        this,
                                                                        uids,
                                                                        typeUids,
                                                                        relNames);

            // Stores the built list as this folder's children before returning it as an array.
            setChildrenContextList(newList);
            retval = newList.toArray();
        }
        else
        {
            // Inbox types other than the two above use the folder's ordinary child lookup.
            retval = super.getChildren();
        }

        if(m_tcLogger.isDebugEnabled())
        {
            if(!enabled)
            {
                Debug.off("children");
            }
            m_tcLogger.debug("Got " + retval.length +
                    " tasks-to-perform and tasks-to-review" +
                    " in task inbox [" + toString() + "]");
        }
        return retval;
    }

    /**
     * Return if there is any new task assigned to the InBox, read from the
     * new tasks flag property of the TaskInBox object.
     */
    public boolean isNewTasks()
            throws TCException
    {
        // A missing new_tasks_flag property is reported through handleException using
        // INVALID_PROPERTY_FOR_INBOX.
        TCProperty tcnewTask = getTCProperty(PROP_NEW_TASKS);
        if (tcnewTask != null)
        {
            return tcnewTask.getLogicalValue();
        }
        else
            throw TCComponent.handleException(INVALID_PROPERTY_FOR_INBOX);
    }

}
