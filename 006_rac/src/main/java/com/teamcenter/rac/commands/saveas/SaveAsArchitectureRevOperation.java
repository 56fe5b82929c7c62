/*
 * Carries out the save-as of an architecture revision: it creates the new architecture, then
 * finishes it and puts it in place. The dialog constructor copies every input, including deep-copy
 * info and generic component ID. The command constructor sets only the basic item fields.
 * executeOperation runs the steps in a fixed order, advancing the progress indicator after each.
 * createComponent sets a flag that tells pasteNewComponent to skip pasting when the ID already
 * exists.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newitem.AbstractNewItemPanel;
import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;

public class SaveAsArchitectureRevOperation extends NewItemOperation
{
	public TCComponentBOMLine bomLine = null;
	public DeepCopyInfo deepCopyInfo[] = null;
	/**
	 * Set by createComponent when copy-as-revision is on and the ID already exists;
	 * pasteNewComponent reads it and resets it.
	 */
	public boolean itemRevCreated = false;
	/**
	 * Stays "false" until createComponent reads the preference.
	 */
	public String allowCopyAsRevisionPref = "false";
	/**
	 * Set only by the dialog constructor; with the command constructor it stays empty.
	 */
	private String gcID = new String();

	public SaveAsArchitectureRevOperation(SaveAsArchitectureRevDialog dialog)
	{
		super(dialog);
		this.dialog = dialog;
		itemName = dialog.getItemName();
		itemId = dialog.getItemId();
		revId = dialog.getItemRev();
		itemDesc = dialog.getItemDescription();
		itemType = dialog.getItemType();
		uomComp = dialog.getUOMComp();
		openOnCreateFlag = dialog.getOpenOnCreateFlag();
		classifyFlag = dialog.getClassifyFlag();
		classifyType = dialog.getClassifyType();
		pasteTargets = dialog.pasteTargets;
		newComp = dialog.dialogPanel.newComponent;
		newIds = dialog.dialogPanel.newIds;
		gcID = dialog.getGenericComponentId();
		projects = dialog.getSelectedProjects();
		processIndicator = ((AbstractNewItemPanel) dialog.dialogPanel).finishPanel.pi;
		bomLine = dialog.bomLineComp;
		deepCopyInfo = dialog.getToTreeResult();
	}

	/**
	 * Sets only targets, name, ID, revision, description and type. With desktop null, creation
	 * errors are printed rather than shown in a dialog.
	 */
	public SaveAsArchitectureRevOperation(SaveAsArchitectureRevCommand command)
	{
		desktop = null;
		pasteTargets = command.targetArray;
		itemName = command.itemName;
		itemId = command.itemId;
		revId = command.itemRevId;
		itemDesc = command.itemDesc;
		itemType = command.itemType;
	}

	/**
	 * The dialog's component is re-read because an earlier wizard step may already have created
	 * it. Only when nothing exists are the ID and revision checked and a component created. The
	 * rest runs in order: description, form attributes, optional alternate IDs, paste, projects,
	 * then open or ready status and classification. An abort skips the last steps and sets an
	 * abort status.
	 */
	public void executeOperation() throws Exception
	{
		if (dialog != null)
		{
			newComp = dialog.dialogPanel.newComponent;
		}
		if (newComp == null)
		{
			checkItemIdAndRev();
			if (processIndicator != null)
			{
				processIndicator.setNextStep();
			}
		}
		// Called only when nothing has been created yet, and it replaces newComp whenever the target is an
		// architecture type.
		if (newComp == null)
			createComponent(Boolean.TRUE);
		if (processIndicator != null)
			processIndicator.setNextStep();
		ArrayList arraylist = new ArrayList(1);
		arraylist.add(newComp);
		updateDescription(arraylist, true);
		setFormAttrs();
		if (processIndicator != null)
			processIndicator.setNextStep();
		if (dialog != null && dialog.toCreateAlternateId())
		{
			operationForAlternateIds();
			if (processIndicator != null)
			{
				processIndicator.setNextStep();
			}
		}
		pasteNewComponent();
		if (processIndicator != null)
		{
			processIndicator.setNextStep();
		}
		if (projects != null && projects.length > 0)
		{
			assignToProjects();
			if (processIndicator != null)
			{
				processIndicator.setNextStep();
			}
		}
		if (!isAbortRequested())
		{
			if (!newInApp() && openOnCreateFlag)
			{
				openNewComponent();
			} else
			{
				getSession().setReadyStatus();
			}
			classifyNewComponent();
		} else
		{
			getSession().setStatus(Registry.getRegistry(this).getString("abort"));
		}
		if (processIndicator != null)
		{
			processIndicator.setNextStep();
		}

	}

	/**
	 * A Boolean argument sets the save-as flag; anything else leaves it false. Creation happens
	 * only when the first target is an architecture or architecture revision. On a server error
	 * the message reads "<failToSaveAs> id/name - error". Any partly created component is deleted,
	 * the message is shown or printed, success is cleared and the exception is rethrown.
	 */
	public void createComponent(Object arg) throws Exception
	{
		if (Debug.isOn("NewArchitecture"))
		{
			System.out.println("SaveAsArchitectureRevOperation::createComponent()");
		}
		Registry registry = Registry.getRegistry(this);
		getSession()
				.setStatus((new StringBuilder(String.valueOf(registry.getString("savingAsItemRev")))).append(" ")
						.append(itemName).append(" ...").toString());
		boolean saveAsFlag = false;
		try
		{
			com.teamcenter.rac.kernel.TCComponentItemRevision argItemRev;
			String typeName;
			if (arg != null && (arg instanceof Boolean))
			{
				saveAsFlag = ((Boolean) arg).booleanValue();
			}
			argItemRev = (TCComponentItemRevision) pasteTargets[0];
			// Read under preference scope 3. It is compared case-insensitively, and the ID is then
			// searched within the source item's own type.
			allowCopyAsRevisionPref = getSession().getPreferenceService()
					.getString(3, "Allow_Copy_As_Revision");
			if (allowCopyAsRevisionPref.equalsIgnoreCase("true") &&
					argItemRev.getItem().getTypeComponent().find(itemId) != null)
			{
				itemRevCreated = true;
			}
			TCComponent tccomponent = (TCComponent) pasteTargets[0];
			if (tccomponent instanceof TCComponentArchitectureRevision || tccomponent instanceof TCComponentArchitecture)
			{
				TCComponentArchitectureRevision tccomponentarchitecturerevision = (TCComponentArchitectureRevision)
						pasteTargets[0];
				TCComponentArchitecture tccomponentarchitecture1 = (TCComponentArchitecture) (Object)
						tccomponentarchitecturerevision.getItem();
				typeName = tccomponentarchitecture1.getType();
				newComp = tccomponentarchitecturerevision.saveAsArchitecture(itemId, revId, typeName, itemName, itemDesc,
						gcID, saveAsFlag, deepCopyInfo);
			}
		} catch (TCException tcexception)
		{
			String message = (new StringBuilder(String.valueOf(registry.getString("failToSaveAs")))).append(" ")
					.append(itemId).append("/").append(itemName).append(" - ").append(tcexception.toString()).toString();
			String details = tcexception.getDetailsMessage();
			if (newComp != null)
			{
				removeComponent(newComp);
			}
			if (desktop != null)
			{
				MessageBox.post(desktop, message, details, registry.getString("error.TITLE"), 1, true);
			} else
			{
				System.out.println(message);
			}
			successFlag = false;
			throw tcexception;
		}
	}

	/**
	 * When the ID already existed under copy-as-revision, nothing is pasted and the flag is reset
	 * for the next run. Otherwise the registry's paste command is built with the new component, a
	 * null second argument and the desktop. It is run modally with fail-back on, and this
	 * operation listens for its property changes.
	 */
	public void pasteNewComponent() throws Exception
	{
		if (Debug.isOn("NewItem"))
			System.out.println("SaveAsArchitectureRevOperation::pasteNewComponent()");
		Registry registry = Registry.getRegistry(this);
		if (allowCopyAsRevisionPref.equalsIgnoreCase("true") && itemRevCreated)
		{
			itemRevCreated = false;
			return;
		} else
		{
			getSession()
					.setStatus(
							(new StringBuilder(String.valueOf(registry.getString("pastingNewItem")))).append(" ")
									.append(itemName).append(" ...").toString());
			TCComponent components[] =
					{
							newComp
					};
			Object args[] =
					{
							components, null, desktop
					};
			PasteCommand pastecommand = (PasteCommand) registry.newInstanceForEx("pasteCommand", args);
			pastecommand.setFailBackFlag(true);
			pastecommand.addPropertyChangeListener(this);
			pastecommand.executeModal();
			return;
		}
	}

	/**
	 * A null item is ignored. Delete errors are swallowed and printed only when debugging is on.
	 */
	public void removeComponent(TCComponent item)
	{
		if (item == null)
		{
			return;
		}
		try
		{
			item.delete();
		} catch (Exception exception)
		{
			if (Debug.isOn("NewItem"))
			{
				exception.printStackTrace();
			}
		}
	}
}
