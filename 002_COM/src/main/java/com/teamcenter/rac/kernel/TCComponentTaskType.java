/*
 * Forwards workflow task operations to a remote ICCTTask stub, addressing each task and component
 * by its UID. Each method maps the attachment scope to 0 (global) or 1 (local) where needed and
 * calls the stub, passing holder objects that the stub fills as out-parameters. Those holders are
 * then turned back into components by inherited helpers, and any stub exception is rethrown
 * through handleException as a TCException. Most methods that change a task end by firing a change
 * event so that listeners reload it. Tracing is written only when the "attachment,epm" or
 * "epm,epmaction" debug channels are on.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTTask;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Vector;

import org.apache.log4j.Logger;

public class TCComponentTaskType extends TCComponentType
{

	/**
	 * Used only to log a stub failure, with its class name and stack, just before it is rethrown.
	 */
	private static final Logger logger = Logger.getLogger(TCComponentTaskType.class);

	
    public TCComponentTaskType()
    {
    }

	/**
	 * Returns the task's attachments of one attachment type in the given scope. The stub fills two
	 * UID sequences, and componentArray builds the result from them.
	 */
	TCComponent[] getAttachments(TCComponentTask task, TCAttachmentScope scope, int attachmentType) throws TCException
	{
		ICCTTask	j_stub = (ICCTTask)getStub();
		uidSeq_tHolder			comps = new uidSeq_tHolder();
		uidSeq_tHolder			attachs = new uidSeq_tHolder();
		int					j_scope = 0;
		

		// Any scope other than LOCAL, including null, leaves 0 and so is sent as global.
		if (scope == TCAttachmentScope.GLOBAL) j_scope = 0;
		if (scope == TCAttachmentScope.LOCAL) j_scope = 1;
		
		try
		{
			j_stub.getAttachments(task.getUid(), j_scope, attachmentType, comps, attachs);
		}
		catch (Exception e)
		{
			throw handleException(e);
		}
		
		TCComponent[]	returnComps = componentArray(comps, attachs);
		// Testing the channel first means the listing loop and its string building run only when
		// tracing is on.
		if (Debug.isOn("attachment,epm"))
		{
			TCComponent[]	list = returnComps;
			Debug.println("Task [" + task.toString() + "] has " + list.length + " attachments " + "of type " + attachmentType);
			for (int idx = 0; idx < list.length; idx++)
			{
				TCComponent		att = list[idx];
				Debug.println("  attachment [" + att.toString() + "], uid " + 
										att.getUid() + ", TC Type [" + att.getType() + "]");
			}
		}

		return returnComps;
	}

    /**
     * Returns a flat Vector that alternates a component with its attachment type. For example, two
     * attachments give [compA, typeA, compB, typeB], of size 4, which is why the capacity is
     * max*2.
     */
    public Vector getAllAttachments(TCComponentTask task, TCAttachmentScope scope) throws TCException
    {
        longSeq_tHolder attachmentType = new longSeq_tHolder();
        uidSeq_tHolder comps = new uidSeq_tHolder();
        uidSeq_tHolder attachs = new uidSeq_tHolder();
		ICCTTask	j_stub = (ICCTTask)getStub();
		int					j_scope = 0;
		
		if (scope == TCAttachmentScope.GLOBAL) j_scope = 0;
		if (scope == TCAttachmentScope.LOCAL) j_scope = 1;
		
        try
        {
            j_stub.getAllAttachments(task.getUid(), j_scope, attachmentType, comps, attachs);
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
        	throw handleException(e);
        }
		TCComponent[]	returnComponents = componentArray(comps, attachs);
		// Types are paired with components by index below. If fewer components were built than
		// UIDs returned, the types would land on the wrong components, so this throws instead.
		if (returnComponents.length != comps.value.length) throw TCComponent.handleException("Unable to get all attachments");
		
		int max = returnComponents.length;
		Vector ret = new Vector(max*2);

		if (Debug.isOn("attachment,epm"))
			Debug.println("Task [" + task.toString() + "] has " + max + " attachments");

		for (int i = 0; i < max; i++)
		{
			ret.addElement(returnComponents[i]);
			ret.addElement(attachmentType.value[i]);
		}

		if (Debug.isOn("attachment,epm"))
		{
			for (int i = 0; i < max; i++)
			{
				Debug.println("  attachment type [" + attachmentType.value[i] + "], name [" +
						returnComponents[i].toString() + "], uid " + returnComponents[i].getUid() + ", TC Type [" + 
						returnComponents[i].getType() + "]");
			}
		}

		return ret;
	}

	/**
	 * components[i] is sent together with attachmentTypes[i], so the two arrays are meant to be
	 * parallel. A null components array fails at its length before any stub call.
	 */
	public void addAttachments(TCComponentTask task, TCAttachmentScope scope, TCComponent[] components,
																							int[] attachmentTypes)
	throws TCException
	{
		ICCTTask	j_stub = (ICCTTask)getStub();
		int				length = components.length;
		String[]		uids = new String[length];

		if (Debug.isOn("attachment,epm"))
			Debug.println("Adding " + uids.length + " attachments to task [" + task.toString() + "]");

		for (int i = 0; i < length; i++)
		{
			uids[i] = components[i].getUid();
			if (Debug.isOn("attachment,epm"))
				Debug.println("    [" + i + "] attachment uid " + uids[i] + ", name [" + components[i].toString() +
												"], TC Type [" + components[i].getType() + "]");
		}

		// As in the getters, a null or unknown scope is sent as global (0).
		int j_scope = 0;
		if (scope == TCAttachmentScope.GLOBAL) j_scope =0;
		if (scope == TCAttachmentScope.LOCAL)  j_scope =1;
		
		try
		{
			j_stub.addAttachments(task.getUid(), j_scope, attachmentTypes, uids);
		}
		catch (Exception e)
		{
            logger.error(e.getClass().getName(), e);
        	throw handleException(e);
		}
		if (Debug.isOn("attachment,epm"))
			Debug.println("Added " + uids.length + " attachments to task [" + task.toString() + "]");
		
		// Notifies through the component manager, not task.fireComponentChangeEvent as the other
		// methods do, so that listeners reload the task.
		getComponentManager().fireAIFComponentChangeEvent(task);

	}
    /**
     * Detaches the given components from the task by their UIDs; no scope is sent for the removal.
     */
    public void removeAttachments(TCComponentTask task, TCComponent attachments[])
        throws TCException
    {
        String tcUid;
        ICCTTask j_stub = (ICCTTask)getStub();
        int attSize = attachments.length;
        String attachUids[]= new String[attSize];
		// The channel is given as an argument, so the message prints only when that channel is on.
		Debug.println("attachment,epm", "Removing " + attSize + " task attachments:" );

        for(int i = 0; i < attSize; i++)
        {
            tcUid = attachments[i].getUid();
            attachUids[i] = tcUid;
            if (Debug.isOn("attachment,epm"))
                Debug.println("    [" + i + "] attachment uid " + tcUid + ", name [" +
										attachments[i].toString() + "], TC Type [" + attachments[i].getType() + "]");
        }

        try
        {
            j_stub.removeAttachments(task.getUid(), attachUids);
			Debug.println("attachment,epm", "Removed " + attSize + " task attachments" );
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);
        }
		// Fired only after the stub call succeeds; on failure the exception skips it.
		task.fireComponentChangeEvent();

    }

	/**
	 * Runs a workflow action on the task through the stub's secure call, which also carries a
	 * signer name. A null data or signer name is sent as an empty string.
	 */
	public void performAction(TCComponentTask task, int action, String data, String signerName)
											throws TCException
	{
		ICCTTask	j_stub = (ICCTTask)getStub();
		if (Debug.isOn("epm,epmaction"))
            Debug.println("Performed action " + action + " on task [" + task.toString() + "] of type [" + task.getTaskType() + "]");
        try
        {
            j_stub.performSecureAction(task.getUid(), action, data != null ? data : "", signerName != null ? signerName : "");
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);
        }

		if (Debug.isOn("epm,epmaction"))
            Debug.println("Performed action " + action + " on task [" + task.toString() + "] of type [" + task.getTaskType() + "]");
		task.fireComponentChangeEvent();
	}

	/**
	 * Runs a workflow action with optional comments. A null comment is sent as an empty string,
	 * and the task is then reloaded in part before listeners are told.
	 */
	public void performAction(TCComponentTask task, int action, String commands) throws TCException
	{
		ICCTTask	 j_stub = (ICCTTask)getStub();
		if (Debug.isOn("epm,epmaction"))
            Debug.println("Performing action " + action + " on task [" + task.toString() + "] of type [" + task.getTaskType() + "] with comments\n  [" + (commands != null ? commands : "") + "]");
        try
        {
            j_stub.performAction(task.getUid(), action, commands !=null ? commands : "");
        }
        catch(Exception e)
        {
            logger.error(e.getClass().getName(), e);
            throw handleException(e);
        }
		if (Debug.isOn("epm,epmaction"))
            Debug.println("Performed action " + action + " on task [" + task.toString() + "] of type [" + task.getTaskType() + "]");
		
		// Force a property reload on a select signoff task as the signoff attachment objects might have changed
     	if( EPM_SELECT_SIGNOFF_TASK_TYPE.equals(task.getTaskType()) )
        {
         	// Only these two properties are refreshed, and only for select-signoff tasks; other
         	// task types skip the reload.
         	String[] attribs= new String[2];
        	attribs[0]= "owning_object";
          	attribs[1]= "pseudo_folder";
        	task.updateProperties(attribs);
        }
     	
		// Uses the boolean overload with false, unlike the other methods, which call the
		// no-argument form.
		task.fireComponentChangeEvent(false);

	}

	/**
	 * Applies one action to the task's subtasks through the stub, with an empty comment string.
	 * The task itself is then announced as changed.
	 */
	public void performActionOnSubtasks(TCComponentTask task, int action) throws TCException
	{
		ICCTTask			j_stub = (ICCTTask)getStub();
		try
		{
			j_stub.performOnSubTasks(task.getUid(), action, "");
		}
		catch (Exception e)
		{
            logger.error(e.getClass().getName(), e);
			throw handleException(e);
		}
        if (Debug.isOn("epm,epmaction"))
            Debug.println("Performed action " + action + " on subtasks of task [" + task.toString() + "] of type [" + task.getTaskType() + "]");
		task.fireComponentChangeEvent();
	}

	/**
	 * The stub looks up a subtask of the given type and fills its UID and component type.
	 */
	public TCComponentTask getSubtask(TCComponentTask task, String type) throws TCException
	{
		ICCTTask			j_stub = (ICCTTask)getStub();
		StringHolder		uid = new StringHolder();
		StringHolder		compType = new StringHolder();
		
		try
		{
			j_stub.findSubtask(task.getUid(), type, uid, compType);
		}
		catch (Exception e)
		{
			throw handleException(e);
		}
		
		// NULLUID in the result means no matching subtask, so null is returned instead of building
		// a component.
		if (NULLUID.equals(uid.value)) return null;
				
		return (TCComponentTask)getTCComponent(uid, compType);
	}



	/**
	 * Asks the server whether the user is privileged for the task. Either argument may be null and
	 * is then sent as a null UID; the debug line also guards against null.
	 */
	public boolean isPrivilegedUser(TCComponentTask targetTask, TCComponentUser user) throws TCException
	{
		BooleanHolder	returnBoolean = new BooleanHolder();
		ICCTTask		j_stub = (ICCTTask)getStub();

		try {
			String	targetTaskUid = targetTask == null ? null : targetTask.getUid();
			String	userUid = user == null ? null : user.getUid();
			j_stub.isPrivilegedUser(targetTaskUid, userUid, returnBoolean);
			if (Debug.isOn("epm"))
				Debug.println("User " + userUid + " [" + (user == null ? "null" : user.toString()) + "] " +
				 (returnBoolean.value ? "IS" : "IS NOT") + " a privileged user for task " + targetTaskUid +
				 " [" + (targetTask == null ? "null" : targetTask.toString()) + "]");
		} catch (Exception e) {
            logger.error(e.getClass().getName(), e);
			throw handleException(e);
		}

		return returnBoolean.value;
	}

	/**
	 * Moves checkouts of the task's targets from oldOwner to newOwner and returns the components
	 * the stub reports. newOwner may be null and is sent as a null UID. No change event is fired
	 * here.
	 */
	public TCComponent[] transferCheckouts(TCComponentTask task, TCComponentUser oldOwner, TCComponentUser newOwner) throws TCException
	{
		uidSeqValue_uHolder comps = new uidSeqValue_uHolder();
		uidSeqValue_uHolder objs= new uidSeqValue_uHolder();
		
		try
		{
			String newOwnerUid = null;
						
			// oldOwner.getUid() runs inside the try, so a null oldOwner raises a
			// NullPointerException that reaches handleException like a stub error.
			if (newOwner!= null)
				newOwnerUid = newOwner.getUid();
				
			((ICCTTask)getStub()).transferCheckoutsOfTargets(task.getUid(), oldOwner.getUid(), newOwnerUid, comps, objs);
		}
		catch (Exception e)
		{
			throw handleException(e);
		}

		return getTCComponents(comps, objs);

	}

	/**
	 * Passes the task UID, the given user's UID and the allConds flag to the stub's setStandIn.
	 * The components it reports are returned, and the task is then announced as changed.
	 */
	TCComponent[] setStandIn(TCComponentTask task, TCComponent user, boolean allConds) throws TCException
	{
		ICCTTask			j_stub = (ICCTTask)getStub();
		uidSeqValue_uHolder comps = new uidSeqValue_uHolder();
		uidSeqValue_uHolder objs= new uidSeqValue_uHolder();
		
		try
		{
			j_stub.setStandIn(task.getUid(), user.getUid(), allConds, comps, objs);
		}
		catch (Exception e)
		{
			throw handleException(e);
		}
		TCComponent[]	returnComponents = getTCComponents(comps, objs);
		task.fireComponentChangeEvent();
		return returnComponents;
	}

	/**
	 * Passes the task UID and allConds to the stub's releaseStandIn. It returns the components the
	 * stub reports and then fires a change event on the task.
	 */
	TCComponent[] releaseStandIn(TCComponentTask task, boolean allConds) throws TCException
	{
		
        ICCTTask			j_stub = (ICCTTask)getStub();
		uidSeqValue_uHolder	comps = new uidSeqValue_uHolder();
		uidSeqValue_uHolder objs= new uidSeqValue_uHolder();
		try
		{
			j_stub.releaseStandIn(task.getUid(), allConds, comps, objs);
		}
		catch (Exception e)
		{
			throw handleException(e);
		}
		TCComponent[]	returnComponents = getTCComponents(comps, objs);
		task.fireComponentChangeEvent();
		return returnComponents;
	}
	
	/**
	* Task Types
	**/
	/** Type string for base EPMTask task object */
	public static final String EPM_TASK_TYPE = "EPMTask";
	/** Type string for EPMReviewTask task object */
	public final static String EPM_REVIEW_TASK_TYPE = "EPMReviewTask";
	/** Type string for EPMSelectSignoffTask task object */
	public final static String EPM_SELECT_SIGNOFF_TASK_TYPE = "EPMSelectSignoffTask";
	/** Type string for EPMPerformSignoffTask task object */
	public final static String EPM_PERFORM_SIGNOFF_TASK_TYPE = "EPMPerformSignoffTask"; 
	/** Type string for EPMDoTask task object */
	public final static String EPM_DO_TASK_TYPE = "EPMDoTask";
	/** Type string for EPMAcknowledgeTask task object */
	public final static String EPM_ACKNOWLEDGE_TASK_TYPE = "EPMAcknowledgeTask";
	/** Type string for EPMConditionTask task object */
	public final static String EPM_CONDITION_TASK_TYPE = "EPMConditionTask";
	/** Type string for EPMNotifyTask task object */
	public final static String EPM_NOTIFY_TASK_TYPE = "EPMNotifyTask";
	/** Type string for EPMRouteTask task object */
	public static final String EPM_ROUTE_TASK_TYPE = "EPMRouteTask";
	
}
