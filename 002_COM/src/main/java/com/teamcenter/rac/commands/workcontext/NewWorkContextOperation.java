/*
 * Creates a work context from the values captured at construction, then, if paste targets were
 * given, attaches it to them with the relation "TC_WorkContext_Relation". A creation failure is
 * reported, clears successFlag and is rethrown, so the paste step never runs for a context that
 * does not exist. A paste failure is reported but swallowed, leaving the new context created and
 * successFlag true. Callers read getNewWorkContext and getSuccessFlag after the operation has run.
 */
package com.teamcenter.rac.commands.workcontext;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCComponentWorkContextType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class NewWorkContextOperation extends AbstractAIFOperation
{

	private String wcName = null;
	private String wcDescription = null;
	private TCComponentGroup wcGroup = null;
	private TCComponentRole wcRole = null;
	private TCComponentUser wcUser = null;
	private TCComponentProject wcProject = null;
	private boolean allowSubgroups = true;
	private boolean userSettingModifiable = false;
	private InterfaceAIFComponent pasteTargets[] = null;
	private AIFDesktop desktop = null;
	private Registry registry;
	/**
	 * Starts true and is cleared only when create throws a TCException; any other exception type
	 * leaves it true.
	 */
	private boolean successFlag = true;
	/**
	 * Null until workContextType.create returns; it is still set even if the later paste fails.
	 */
	private TCComponentWorkContext newWorkContext = null;

	public NewWorkContextOperation(TCSession session, AIFDesktop desktop, String name, String description, TCComponentGroup group, TCComponentRole role, TCComponentUser user, TCComponentProject project, boolean allowSubgroups, boolean userSettingModifiable, 
			InterfaceAIFComponent pasteTargets[])
	{
		this.desktop = desktop;
		wcName = name;
		wcDescription = description;
		wcGroup = group;
		wcRole = role;
		wcUser = user;
		wcProject = project;
		this.allowSubgroups = allowSubgroups;
		this.userSettingModifiable = userSettingModifiable;
		this.pasteTargets = pasteTargets;
	}

	public TCComponentWorkContext getNewWorkContext()
	{
		return newWorkContext;
	}

	public boolean getSuccessFlag()
	{
		return successFlag;
	}

	public void executeOperation()
		throws Exception
	{
		// The registry is loaded when the operation runs, not in the constructor, so it is null
		// before executeOperation starts.
		registry = Registry.getRegistry(this);
		// For a context named WC1 the status reads the registry text, a space, then "WC1  ...".
		getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("creatingNewWorkContext")))).append(" ").append(wcName).append("  ...").toString());
		try
		{
			TCComponentWorkContextType workContextType = (TCComponentWorkContextType)((TCSession)getSession()).getTypeComponent("TC_WorkContext");
			// The two booleans are passed in the order allowSubgroups, userSettingModifiable.
			newWorkContext = workContextType.create(wcName, wcDescription, wcGroup, wcRole, wcUser, wcProject, allowSubgroups, userSettingModifiable);
		}
		catch(TCException e)
		{
			String msg = (new StringBuilder(String.valueOf(registry.getString("failToCreate")))).append(" ").append(wcName).append(" - ").append(e.toString()).toString();
			// Without a desktop there is no window to own a message box, so the message goes to
			// standard output instead.
			if(desktop != null)
				(new MessageBox(desktop, msg, null, registry.getString("newWorkContextError.TITLE"), 1, true)).setVisible(true);
			else
				System.out.println(msg);
			successFlag = false;
			// The rethrow skips both the paste block and setReadyStatus below.
			throw e;
		}
		// Null targets skip the paste; the context is still created and returned by
		// getNewWorkContext.
		if(pasteTargets != null)
			try
			{
				TCComponent newcomp[] = new TCComponent[1];
				newcomp[0] = newWorkContext;
				PasteCommand pasteCmd = (PasteCommand)registry.newInstanceForEx("pasteCommand", new Object[] {
					newcomp, pasteTargets, "TC_WorkContext_Relation", desktop
				});
				pasteCmd.setFailBackFlag(false);
				// The operation registers itself as a listener so it receives the paste command's
				// property changes.
				pasteCmd.addPropertyChangeListener(this);
				pasteCmd.executeModal();
			}
			catch(TCException e)
			{
				// The message spans three lines: the failure text with the name, the registry
				// explanation, and the exception text.
				String msg = (new StringBuilder(String.valueOf(registry.getString("failToPaste")))).append(" ").append(wcName).append("\n").append(registry.getString("pasteWorkContextError.MSG")).append("\n").append(e.toString()).toString();
				if(desktop != null)
					(new MessageBox(desktop, msg, null, registry.getString("pasteWorkContextError.TITLE"), 1, true)).setVisible(true);
				else
					System.out.println(msg);
			}
		// Reached after a successful creation, whether the paste succeeded, failed with a
		// TCException, or was skipped.
		getSession().setReadyStatus();
	}

}
