/*
 * Saves an existing item revision as a new item, building on the new-item flow. executeOperation
 * drives a fixed sequence: validate the id and revision, copy form attributes, create the copy
 * with saveAsItem, unlock it, update its description, handle alternate ids, paste it, assign
 * projects, then check out and open or classify it. Where a progress indicator exists it is
 * advanced after each step. createComponent reads the Allow_Copy_As_Revision preference and sets
 * itemRevCreated, which pasteNewComponent later reads and resets.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newitem.NewItemOperation;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.kernel.DeepCopyInfo;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;

@Deprecated
public class SaveAsItemRevOperation extends NewItemOperation
{

	public TCComponentBOMLine bomLine;
	/**
	 * Copy choices taken from the dialog's target tree and handed to saveAsItem; they stay null
	 * when the operation is built from a command.
	 */
	public DeepCopyInfo deepCopyInfo[];
	/**
	 * True when the preference is on and an item with the requested id already exists;
	 * pasteNewComponent clears it again.
	 */
	public boolean itemRevCreated;
	/**
	 * Holds "false" until createComponent reads the preference.
	 */
	public String allowCopyAsRevisionPref;

	public SaveAsItemRevOperation(SaveAsItemRevDialog dialog)
	{
		super(dialog);
		bomLine = null;
		deepCopyInfo = null;
		itemRevCreated = false;
		allowCopyAsRevisionPref = "false";
		bomLine = dialog.bomLineComp;
		deepCopyInfo = dialog.getToTreeResult();
	}

	/**
	 * Fills the inherited name, id, revision, description, type and paste targets from the command
	 * instead of a dialog; bomLine and deepCopyInfo stay null.
	 */
	public SaveAsItemRevOperation(SaveAsItemRevCommand command)
	{
		bomLine = null;
		deepCopyInfo = null;
		itemRevCreated = false;
		allowCopyAsRevisionPref = "false";
		desktop = null;
		pasteTargets = command.targetArray;
		itemName = command.itemName;
		itemId = command.itemId;
		revId = command.itemRevId;
		itemDesc = command.itemDesc;
		itemType = command.itemType;
	}

	public void executeOperation()
		throws Exception
	{
		// A component already present on the dialog panel skips the id and revision check.
		newComp = dialog.dialogPanel.newComponent;
		if(newComp == null)
		{
			checkItemIdAndRev();
			if(processIndicator != null)
				processIndicator.setNextStep();
		}
		setFormAttrs();
		if(processIndicator != null)
			processIndicator.setNextStep();
		createComponent(Boolean.TRUE);
		// A failed creation leaves nothing to unlock, paste or open, so the remaining steps are
		// skipped.
		if(newComp == null)
			return;
		if(processIndicator != null)
			processIndicator.setNextStep();
		newComp.unlock();
		ArrayList list = new ArrayList(1);
		list.add(newComp);
		updateDescription(list, true);
		if(dialog != null && dialog.toCreateAlternateId())
		{
			operationForAlternateIds();
			if(processIndicator != null)
				processIndicator.setNextStep();
		}
		pasteNewComponent();
		if(processIndicator != null)
			processIndicator.setNextStep();
		if(projects != null && projects.length > 0)
		{
			assignToProjects();
			if(processIndicator != null)
				processIndicator.setNextStep();
		}
		// An abort request skips checkout, opening and classification and only sets an abort
		// status.
		if(!isAbortRequested())
		{
			dialog.getOperation().checkOutItemRev();
			if(newInApp() || !openOnCreateFlag)
				getSession().setReadyStatus();
			else
				openNewComponent();
			classifyNewComponent();
		} else
		{
			getSession().setStatus(Registry.getRegistry(this).getString("abort"));
		}
		if(processIndicator != null)
			processIndicator.setNextStep();
	}

	public void createComponent(Object obj)
		throws Exception
	{
		if(Debug.isOn("NewItem"))
			System.out.println("SaveAsItemRevOperation::createComponent()");
		Registry registry = Registry.getRegistry(this);
		getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("savingAsItemRev")))).append(" ").append(itemName).append(" ...").toString());
		boolean saveFlag = false;
		try
		{
			if(obj != null && (obj instanceof Boolean))
				saveFlag = ((Boolean)obj).booleanValue();
			// The first paste target must be an item revision; it is the source of the copy.
			TCComponentItemRevision revision = (TCComponentItemRevision)pasteTargets[0];
			allowCopyAsRevisionPref = getSession().getPreferenceService().getStringValue("Allow_Copy_As_Revision");
			// An existing item with this id means the copy becomes a new revision of it
			if(allowCopyAsRevisionPref.equalsIgnoreCase("true"))
			{
				TCComponentItem item = revision.getItem();
				// For example, with the preference "true" and an existing item of this type with
				// the given id, the copy is recorded as a new revision rather than a new item.
				if(item.getTypeComponent().find(itemId) != null)
					itemRevCreated = true;
			}
			// For each master form, the form panel wins over the stylesheet rendering; if neither
			// exists, null is passed to saveAsItem.
			AbstractTCForm formPanel = dialog.getItemMasterFormPanel();
			AbstractRendering formRendering = dialog.getItemMasterFormStyleSheetPanel();
			TCComponentForm itemMasterForm = null;
			if(formPanel != null)
				itemMasterForm = formPanel.getFormComponent();
			else
			if(formRendering != null)
				itemMasterForm = (TCComponentForm)formRendering.getComponent();
			formPanel = dialog.getItemRevMasterFormPanel();
			formRendering = dialog.getItemRevMasterFormStyleSheetPanel();
			TCComponentForm itemRevMasterForm = null;
			if(formPanel != null)
				itemRevMasterForm = formPanel.getFormComponent();
			else
			if(formRendering != null)
				itemRevMasterForm = (TCComponentForm)formRendering.getComponent();
			newComp = revision.saveAsItem(itemId, revId, itemName, itemDesc, saveFlag, deepCopyInfo, itemMasterForm, itemRevMasterForm);
		}
		catch(TCException e)
		{
			String message = (new StringBuilder(String.valueOf(registry.getString("failToSaveAs")))).append(" ").append(itemId).append("/").append(itemName).append(" - ").append(e.toString()).toString();
			String details = e.getDetailsMessage();
			boolean severeError = false;
			// Any entry with severity 3 or 4 marks the failure as severe, and only then is newComp
			// deleted.
			for(int i = 0; i < e.errorSeverities.length; i++)
				if(e.errorSeverities[i] == 3 || e.errorSeverities[i] == 4)
					severeError = true;

			if(newComp != null && severeError)
				removeComponent(newComp);
			if(desktop != null)
				MessageBox.post(desktop, message, details, registry.getString("error.TITLE"), 1, true);
			else
				System.out.println(message);
			successFlag = false;
			// Rethrown after reporting, so executeOperation stops before unlocking or pasting.
			throw e;
		}
	}

	public void setFormAttrs()
		throws Exception
	{
		// Called once with true and once with false before the inherited form step runs.
		copyFormAttributes(true);
		copyFormAttributes(false);
		super.setFormAttrs();
	}

	public void pasteNewComponent()
		throws Exception
	{
		if(Debug.isOn("NewItem"))
			System.out.println("SaveAsItemRevOperation::pasteNewComponent()");
		Registry registry = Registry.getRegistry(this);
		// No paste when the copy became a revision of an existing item and the user did not ask
		// for a new item. The flag is reset so a later run does not inherit it.
		if(allowCopyAsRevisionPref.equalsIgnoreCase("true") && itemRevCreated && !dialog.dialogPanel.createNewItem)
		{
			itemRevCreated = false;
			return;
		}
		dialog.dialogPanel.createNewItem = false;
		getSession().setStatus((new StringBuilder(String.valueOf(registry.getString("pastingNewItem")))).append(" ").append(itemName).append(" ...").toString());
		TCComponent components[] = {
			newComp
		};
		PasteCommand pasteCommand = (PasteCommand)registry.newInstanceForEx("pasteCommand", new Object[] {
			components, null, desktop
		});
		// The paste runs modally, with this operation listening for its property changes and the
		// inherited listener handling its command events.
		pasteCommand.setFailBackFlag(true);
		pasteCommand.addPropertyChangeListener(this);
		pasteCommand.addCommandListener(new NewItemOperation.IC_PasteCommandListener());
		pasteCommand.executeModal();
	}

	/**
	 * A null component is ignored, and a failed delete is swallowed, with its stack trace printed
	 * only when NewItem debugging is on.
	 */
	public void removeComponent(TCComponent component)
	{
		if(component == null)
			return;
		try
		{
			component.delete();
		}
		catch(Exception e)
		{
			if(Debug.isOn("NewItem"))
				e.printStackTrace();
		}
	}
}
