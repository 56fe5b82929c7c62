/*
 * Represents a workflow process (EPMJob) whose instructions live in object_desc. Its workflow
 * actions, definition locking, saving and unlocking, deletion and sign-off reporting are delegated
 * to the process type. removeSubProcess instead edits the root task's sub-process list directly.
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class TCComponentProcess extends TCComponent
{
	public static final String TYPE_NAME = "EPMJob";

	public static final String PROP_OBJECT_DESCRIPTION = "object_desc";

	public static final String PROP_ROOT_TASK = "root_task";

	public static final String PROP_AUDIT_FILE = "audit_file_tag";

	private static final Logger logger = Logger.getLogger(TCComponentProcess.class);

	public String getName()
	{
		// The name is simply the component's string form.
		return toString();
	}

	public String getInstructions() throws TCException
	{
		return getProperty("object_desc");
	}

	public void setInstructions(String desc) throws TCException
	{
		if (desc == null)
		{
			desc = "";
		}
		setProperty("object_desc", desc);
	}

	public TCComponentTask getRootTask() throws TCException
	{
		TCComponent[] components = getRelatedComponents("root_task");

		// Only the first related component is used; a process with none yields null.
		TCComponentTask ret = components.length > 0 ? (TCComponentTask) components[0] : null;

		return ret;
	}

	public TCComponent getAuditFile() throws TCException
	{

		return getRelatedComponent("audit_file_tag");
	}

	public void performAction(int action, String commentsForParticipants)
			throws TCException
	{

		((TCComponentProcessType) getTypeComponent()).performAction(this, action, commentsForParticipants);
	}

	public TCComponentTaskTemplate lockProcessDefinition() throws TCException
	{

		return ((TCComponentProcessType) getTypeComponent()).lockProcessDefinition(this);
	}

	public void saveProcessDefinition() throws TCException
	{

		((TCComponentProcessType) getTypeComponent()).saveProcessDefinition(this);
	}

	public void unlockProcessDefinition() throws TCException
	{

		((TCComponentProcessType) getTypeComponent()).unlockProcessDefinition(this);
	}

	public void delete() throws TCException
	{

		getTypeComponent().delete(this);
	}

	public String[] generateSignoffReport() throws TCException
	{

		return ((TCComponentProcessType) getTypeComponent()).generateSignoffReport(this);
	}

	public void removeSubProcess(TCComponentProcess processToRemove, TCComponent task)
	{

		// Sub-processes are matched by UID, so every entry with that UID is dropped, and the list
		// is written back unchanged if none matches.
		String subProcessUid = processToRemove.getUid();
		try
		{

			TCProperty subProcessesProperty = getRootTask().getTCProperty("epm_subprocesses");

			TCComponent[] subProcesses = subProcessesProperty.getReferenceValueArray();

			java.util.List<TCComponent> alNew = new ArrayList<TCComponent>();

			// Keep every sub-process of the root task except the one being removed
			for (TCComponent tcComponent : subProcesses)
			{

				if (!tcComponent.getUid().equals(subProcessUid))
				{
					alNew.add(tcComponent);
				}
			}
			TCComponent[] newSubProcesses = new TCComponent[alNew.size()];
			for (int index = 0; index < alNew.size(); index++)
			{
				newSubProcesses[index] = alNew.get(index);
			}

			// The filtered array is set on the property, and the property is then written to the
			// root task, which a second getRootTask call fetches again.
			subProcessesProperty.setReferenceValueArray(newSubProcesses);
			getRootTask().setTCProperty(subProcessesProperty);
		}
		catch (TCException e)
		{
			// Failures are logged and not rethrown, so callers cannot tell whether the removal
			// happened.
			logger.error(e.getClass().getName(), e);
		}
	}
}
