package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTTask;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Vector;

/**
 * Type-level wrapper around the ICCTTask service. Each method takes the task it acts on, and most
 * fire a change event on it after the server call succeeds.
 */
public class TCComponentTaskType extends TCComponentType
{
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentTaskType.class);
	
    /**
     * Compared against getTaskType(). Within this class only EPM_SELECT_SIGNOFF_TASK_TYPE changes
     * behaviour.
     */
    public static final String EPM_TASK_TYPE                = "EPMTask";
    public static final String EPM_REVIEW_TASK_TYPE         = "EPMReviewTask";
    public static final String EPM_SELECT_SIGNOFF_TASK_TYPE = "EPMSelectSignoffTask";
    public static final String EPM_PERFORM_SIGNOFF_TASK_TYPE= "EPMPerformSignoffTask";
    public static final String EPM_DO_TASK_TYPE             = "EPMDoTask";
    public static final String EPM_ACKNOWLEDGE_TASK_TYPE    = "EPMAcknowledgeTask";
    public static final String EPM_CONDITION_TASK_TYPE      = "EPMConditionTask";
    public static final String EPM_NOTIFY_TASK_TYPE         = "EPMNotifyTask";
    public static final String EPM_ROUTE_TASK_TYPE          = "EPMRouteTask";


    /**
     * Return the attachments of a task.
     * 
     * @param task The task to get the attachments of.
     * @param scope The component context for the requested attachments.
     * @param type The attachment type to return.
     * 
     * @return A array containing the attachments of the requested type.
     */
    TCComponent[] getAttachments(
    				TCComponentTask task, 
    				TCAttachmentScope scope, 
    				int type)
            throws TCException
    {
        // Returns the attachments of the given type. type is passed through unchanged.
        ICCTTask stub = (ICCTTask) getStub();
        uidSeq_tHolder typeHolder = new uidSeq_tHolder();
        uidSeq_tHolder uidHolder  = new uidSeq_tHolder();
        
        // The scope is sent as an int. GLOBAL gives 0, LOCAL gives 1, and any other scope,
        // including null, gives 0. The same mapping is repeated in getAllAttachments and
        // addAttachments.
        int typeInt = 0;
        if(scope == TCAttachmentScope.GLOBAL)
        {
            typeInt = 0;
        }
        if(scope == TCAttachmentScope.LOCAL)
        {
            typeInt = 1;
        }
        try
        {
            stub.getAttachments(task.getUid(), typeInt, type, uidHolder, typeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        // Builds the components from the parallel uid and type sequences.
        TCComponent[] retval = componentArray(uidHolder, typeHolder);
        
        if(Debug.isOn("attachment,epm"))
        {
            Debug.println("Task [" + task.toString()  +
                "] has " + retval.length + " attachments of type " + type);
            for(TCComponent tc: retval)
            {
                Debug.println("  attachment [" + tc.toString() +
                    "], uid " + tc.getUid() + ", TC Type [" + tc.getType() + "]");
            }
        }
        return retval;
    }

    /**
     * Return the Vector of attachments attached to the task
     * 
     * @param scope The component context for the requested attachments.
     * 
     * @return The Vector of attachments attached to the task
     */
    public Vector getAllAttachments(TCComponentTask task, TCAttachmentScope scope)
            throws TCException
    {
        // The returned Vector alternates each component with its attachment type. For example, 3
        // attachments give [c0, t0, c1, t1, c2, t2], 6 elements in all.
        longSeq_tHolder attachmentHolder = new longSeq_tHolder();
        uidSeq_tHolder uidHolder  = new uidSeq_tHolder();
        uidSeq_tHolder typeHolder = new uidSeq_tHolder();

        ICCTTask stub = (ICCTTask) getStub();
        int scopeType = 0;

        if(scope == TCAttachmentScope.GLOBAL)
        {
            scopeType = 0;
        }
        if(scope == TCAttachmentScope.LOCAL)
        {
            scopeType = 1;
        }

        try
        {
            stub.getAllAttachments(task.getUid(), scopeType, attachmentHolder, uidHolder, typeHolder);
        }
        catch(Exception e)
        {
        	m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }

        TCComponent[] attachments = componentArray(uidHolder, typeHolder);
        // If any uid failed to become a component, the pairing with attachmentHolder would shift,
        // so the whole call fails.
        if(attachments.length != uidHolder.value.length)
        {
            throw TCComponent.handleException("Unable to get all attachments");
        }

        // Capacity 2n matches the alternating component and type layout.
        Vector vector = new Vector(attachments.length * 2);

        if(Debug.isOn("attachment,epm"))
        {
            Debug.println("Task [" + task.toString() +
                          "] has " + attachments.length + " attachments");
        }

        for(int i = 0; i < attachments.length; i++)
        {
            vector.addElement(attachments[i]);
            vector.addElement(attachmentHolder.value[i]);
        }

        if(Debug.isOn("attachment,epm"))
        {
            for(int i = 0; i < attachments.length; i++)
            {
                Debug.println
                    ("  attachment type [" + attachmentHolder.value[i] +
                     "], name [" + attachments[i].toString() + "], uid " +
                     attachments[i].getUid() + ", TC Type [" +
                     attachments[i].getType() + "]");
            }
        }

        return vector;
    }

    /**
     * Add attachments to a task of a specified type.
     * 
     * @param task The task to which to add attachments.
     * @param scope The component context for which to add the attachments.
     * @param attachments The attachments to be added.
     * @param attachmentTypes The type of each attachment.
     * 
     */
    public void addAttachments
        (TCComponentTask task, TCAttachmentScope scope,
         TCComponent[] attachments, int[] attachmentTypes)
            throws TCException
    {
        // attachmentTypes[i] is the type of attachments[i]. The two lengths are not checked
        // against each other here.
        ICCTTask stub = (ICCTTask) getStub();
        int attachmentsCount = attachments.length;
        String[] attachmentsAuid = new String[attachmentsCount];

        if(Debug.isOn("attachment,epm"))
        {
            Debug.println("Adding " + attachmentsCount +" attachments to task [" +
                      task.toString() + "]");
        }

        for(int i = 0; i < attachmentsCount; i++)
        {
            attachmentsAuid[i] = attachments[i].getUid();

            if(Debug.isOn("attachment,epm"))
            {
                Debug.println
                    ("    [" + i + "] attachment uid " + attachmentsAuid[i] +
                     ", name [" + attachments[i].toString() + "], TC Type [" +
                     attachments[i].getType() + "]");
            }
        }

        int scopeInt = 0;
        if(scope == TCAttachmentScope.GLOBAL)
        {
            scopeInt = 0;
        }
        if(scope == TCAttachmentScope.LOCAL)
        {
            scopeInt = 1;
        }
        try
        {
            stub.addAttachments(task.getUid(), scopeInt, attachmentTypes, attachmentsAuid);
        }
        catch(Exception e)
        {
        	m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }

        if(Debug.isOn("attachment,epm"))
        {
            Debug.println("Added " + attachmentsCount + " attachments to task [" +
                      task.toString() + "]");
        }
        // Reached only when the stub call succeeded. The event goes through the component manager,
        // not the task itself.
        getComponentManager().fireAIFComponentChangeEvent(task);
    }

    /**
     * Remove attachments of a task.
     * 
     * @param task The task from which to remove attachments.
     * @param attachments The attachments to be removed.
     */
    public void removeAttachments
        (TCComponentTask task, TCComponent[] attachments)
            throws TCException
    {
        // Removes attachments by uid. A null element fails before any server call.
        ICCTTask stub = (ICCTTask) getStub();
        int attachmentsCount = attachments.length;
        String[] attachmentsAuid = new String[attachmentsCount];
        Debug.println("attachment,epm", "Removing " + attachmentsCount + " task attachments:");

        for(int i = 0; i < attachmentsCount; i++)
        {
            attachmentsAuid[i] = attachments[i].getUid();
            if(Debug.isOn("attachment,epm"))
            {
                Debug.println
                    ("    [" + i + "] attachment uid " + attachmentsAuid[i] +
                     ", name [" + attachments[i].toString() + "], TC Type [" +
                     attachments[i].getType() + "]");
            }
        }

        try
        {
            stub.removeAttachments(task.getUid(), attachmentsAuid);
            Debug.println("attachment,epm","Removed " + attachmentsCount + " task attachments");
        }
        catch(Exception e)
        {
        	m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }
        // Fires only after a successful removal.
        task.fireComponentChangeEvent();
    }

    /**
     * Perform the specified action as a secure action.
     * 
     * @param task the <code>TCComponentTask</code> that is need 
     * 				to be performed.
     * @param action Select the needed action.
     * @param comment the comments of the action
     * @param signoffAssignments The secure options passed with the action.
     */
    public void performAction(
    		TCComponentTask task,
    		int action, 
    		String comment,
    		String signoffAssignments) 
                    throws TCException
    {

        // Performs the action through performSecureAction. A null comment or signoffAssignments is
        // sent as an empty string.
        ICCTTask stub = (ICCTTask) getStub();
        if(Debug.isOn("epm,epmaction"))
        {
            Debug.println("Performed action " + action + " on task [" +
                      task.toString() + "] of type [" +
                      task.getTaskType() + "]");
        }
        String _comment = comment != null ? comment : "";
        String _secOptions = signoffAssignments != null ? signoffAssignments : "";
        try
        {
            stub.performSecureAction(task.getUid(), action, _comment, _secOptions);
        }
        catch(Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }
        
        if(Debug.isOn("epm,epmaction"))
        {
            Debug.println("Performed action " + action + " on task [" +
                      task.toString() + "] of type [" +
                      task.getTaskType() + "]");
        }
        task.fireComponentChangeEvent();
    }

    /**
     * Perform the specified action dynamically.
     * 
     * @param task the <code>TCComponentTask</code> that is need 
     * 				to be performed.
     * @param action Select the needed action.
     * @param comment the comments of the action
     */
    public void performAction
        (TCComponentTask task, int action, String comment)
            throws TCException
    {
        ICCTTask stub = (ICCTTask) getStub();

        if(Debug.isOn("epm,epmaction"))
        {
            Debug.println("Performing action " + action + " on task [" +
                      task.toString() + "] of type [" +
                      task.getTaskType() + "] with comments\n  [" +
                      (comment != null ? comment : "") + "]");
        }
        try
        {
            // The server never receives a null comment.
            stub.performAction(task.getUid(), action, comment != null ? comment : "");
        }
        catch(Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }

        if(Debug.isOn("epm,epmaction"))
        {
            Debug.println("Performed action " + action + " on task [" +
                      task.toString() + "] of type [" +
                      task.getTaskType() + "]");
        }
        // After an action on a select-signoff task these two properties are reloaded, as its
        // signoff attachments may have changed.
        if ( EPM_SELECT_SIGNOFF_TASK_TYPE.equals(task.getTaskType()))
        {
        	task.updateProperties( new String[]{"owning_object","pseudo_folder"});
        }

        // Uses the fireComponentChangeEvent(false) overload, unlike the other actions in this
        // class.
        task.fireComponentChangeEvent(false);
    }

    /**
     * Perform the specified action dynamically.
     * 
     * @param task Perform the specified action on sub-tasks.
     * @param action Select the needed action
     */
    public void performActionOnSubtasks
        (TCComponentTask task, int action)
            throws TCException
    {
        ICCTTask stub = (ICCTTask) getStub();
        try
        {
            // Subtask actions are always sent with an empty comment.
            stub.performOnSubTasks(task.getUid(), action, "");
        }
        catch(Exception e)
        {
            m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }

        if(Debug.isOn("epm,epmaction"))
        {
            Debug.println
                ("Performed action " + action + " on subtasks of task [" +
                 task.toString() + "] of type [" + task.getTaskType() + "]");
        }
        task.fireComponentChangeEvent();
    }

    /**
     * Get a subtask of a task.
     * 
     * @param task The task from which to return a subtask.
     * @param name The name of the requested subtask.
     * 
     * @return The task subtask object.
     */
    public TCComponentTask getSubtask
        (TCComponentTask task, String name)
            throws TCException
    {
        // Returns null when the task has no subtask with that name.
        ICCTTask stub = (ICCTTask) getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();

        try
        {
            stub.findSubtask(task.getUid(), name, uidHolder, typeHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        /*if TCOM does not find the subtask, it returns a null component.
        Hence we need to check for NULLUID before creating the TCComponent*/
        if(TCComponent.NULLUID.equals(uidHolder.value))
            return null;

        return (TCComponentTask) getTCComponent(uidHolder, typeHolder);
    }

    /**
     * Determine if a particular user is a privileged user.
     * 
     * @param task the task that need check for privileged uer
     * @param user the privileged user
     */
    public boolean isPrivilegedUser(
    		TCComponentTask task,
    		TCComponentUser user)
                        throws TCException
    {
        // A null task or user is sent to the server as a null uid instead of being rejected here.
        BooleanHolder bhTaskPrivUser = new BooleanHolder();
        ICCTTask stub = (ICCTTask) getStub();

        try
        {
            String taskuid = task == null ? null : task.getUid();
            String useruid = user == null ? null : user.getUid();
            stub.isPrivilegedUser(taskuid, useruid, bhTaskPrivUser);
            if(Debug.isOn("epm"))
            {
                Debug.println("User " + useruid + " [" +
                                  (user == null ? "null" : user.toString()) +
                              "] " + (bhTaskPrivUser.value ? "IS" : "IS NOT") +
                              " a privileged user for task " + taskuid +
                                 " [" +
                              (task == null ? "null" : task.toString()) + "]");
            }
        }
        catch(Exception e)
        {
        	m_tcLogger.error(e.getClass().getName(), e);
            throw TCComponent.handleException(e);
        }
        return bhTaskPrivUser.value;
    }

    /**
     * Transfer all checkouts of the task targets from one user to another.
     */
    public TCComponent[] transferCheckouts
        (TCComponentTask task, TCComponentUser from, TCComponentUser to)
            throws TCException
    {
        // task and from must be non-null. A null to is passed through as a null uid.
        uidSeqValue_uHolder typeholder= 
            new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidholder= 
            new uidSeqValue_uHolder();
       
        try
        {
            String touid = (to == null) ? null : to.getUid();
            
            ICCTTask stub = (ICCTTask) getStub();
            stub.transferCheckoutsOfTargets(task.getUid(), from.getUid(), touid,
                                     typeholder, uidholder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }

        // getTCComponents takes the type holder first, then the uid holder.
        return getTCComponents(typeholder, uidholder);
    }

    /**
     * Set the standin of this task
     */
    TCComponent[] setStandIn(
    		TCComponentTask task,
    		TCComponent  standInComp,
    		boolean  prop)
                            throws TCException
    {
        ICCTTask stub = (ICCTTask) getStub();
        uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder compHolder  = new uidSeqValue_uHolder();
        
        try
        {
            stub.setStandIn(task.getUid(), standInComp.getUid(), prop, typeHolder, compHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        TCComponent[] relResults = getTCComponents(typeHolder, compHolder);
        task.fireComponentChangeEvent();
        return relResults;
    }

    /**
     * Release the standin of this task
     */
    TCComponent[] releaseStandIn(TCComponentTask task, boolean applySubtasks)
            throws TCException
    {
        // applySubtasks is passed to the server unchanged. The change event fires only on success.
        ICCTTask stub = (ICCTTask) getStub();
        uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder compHolder  = new uidSeqValue_uHolder();
        try
        {
            stub.releaseStandIn(task.getUid(), applySubtasks, typeHolder, compHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        
        TCComponent[] retval = getTCComponents(typeHolder, compHolder);
        task.fireComponentChangeEvent();
        return retval;
    }

}
