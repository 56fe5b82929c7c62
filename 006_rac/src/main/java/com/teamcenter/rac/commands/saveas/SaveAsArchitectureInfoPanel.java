/*
 * Collects the item details for saving an architecture revision under a new item in a wizard,
 * prefilled from the item behind the first paste target. It adds a generic component ID field,
 * locks the unit of measure, and either fills in IDs automatically or leaves the assign button to
 * the user. Key listeners, `autoAssign` and `getAssignedIds` keep the assign button in step with
 * the ID and revision fields. `isPerformable` decides whether the wizard's Next button is enabled.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SaveAsArchitectureInfoPanel extends ItemInfoPanel
{
	/**
	 * Item (not revision) of the first paste target, set in itemTypeSelected; validateId compares
	 * it by reference with the item found for the typed ID.
	 */
	public TCComponentItem oldItemRevComp;
	public SaveAsArchitectureRevPanel saveAsPanel;
	/**
	 * Created in buildStaticPropertiesPanel; disabled and greyed when the source item has no
	 * generic component ID, which drops it from the isPerformable check.
	 */
	protected iTextField gcidTxtField;

	/**
	 * Assign starts disabled; every key release in the ID or revision field rechecks it.
	 * itemTypeSelected runs last, so fields are prefilled and IDs possibly assigned before the
	 * panel is shown.
	 */
	public SaveAsArchitectureInfoPanel(java.awt.Frame parentFrame, TCSession session, SaveAsArchitectureRevPanel panel)
	{
		super(parentFrame, session, panel);
		this.oldItemRevComp = null;
		this.saveAsPanel = panel;
		this.assignButton.setEnabled(false);
		this.revTextField.addKeyListener(
				new KeyAdapter()
		{
					public void keyReleased(KeyEvent e)
					{
						SaveAsArchitectureInfoPanel.this.validateAssignButton();
					}
		});
		this.idTextField.addKeyListener(
				new KeyAdapter()
		{
					public void keyReleased(KeyEvent e)
					{
						SaveAsArchitectureInfoPanel.this.validateAssignButton();
					}
		});
		itemTypeSelected();
	}

	/**
	 * Adds the generic component ID row at cells 2.1 and 2.2. Input is limited to 128 characters
	 * under the server's encoding.
	 */
	public JPanel buildStaticPropertiesPanel()
	{
		JPanel panel = super.buildStaticPropertiesPanel();
		String encodingName = TCSession.getServerEncodingName(session);
		Registry registry = Registry.getRegistry(this);
		FilterDocument filterdocument = new FilterDocument(128, encodingName);
		gcidTxtField = new iTextField(filterdocument, "", 20, 128, true, null);
		panel.add("2.1", new JLabel(registry.getString("gcidLabel")));
		panel.add("2.2", gcidTxtField);
		return panel;
	}

	public iTextField getGenCompIDTextField()
	{
		return gcidTxtField;
	}

	public String getComponentID()
	{
		return gcidTxtField.getText();
	}

	/**
	 * After the base handling, copies name, description and unit of measure from the source item
	 * into the form. The ID field takes the source's generic component ID, or is disabled if there
	 * is none. The unit of measure is locked. A lookup error is posted to the user, but autoAssign
	 * still runs afterwards.
	 */
	public void itemTypeSelected()
	{
		super.itemTypeSelected();
		try
		{
			oldItemRevComp = ((TCComponentArchitectureRevision)
					((SaveAsArchitectureRevPanel) saveAsPanel).dialog.pasteTargets[0]).getItem();
			String name = oldItemRevComp.getProperty("object_name");
			String description = oldItemRevComp.getProperty("object_desc");
			String uom = oldItemRevComp.getProperty("uom_tag");
			String genericComponentId = oldItemRevComp.getProperty("generic_component_id");
			if (genericComponentId == null || genericComponentId.length() == 0)
			{
				gcidTxtField.setBackground(Color.LIGHT_GRAY);
				gcidTxtField.setEnabled(false);
			} else
			{
				gcidTxtField.setText(genericComponentId);
			}
			// The name may be a plain text field or a list of values, so each is filled its own
			// way.
			if (getNameField() instanceof iTextField)
			{
				nameTextField.setText(name);
			} else
			{
				nameLOVUI.setSelectedValue(name);
			}
			descTextArea.setText(description);
			uomLovComboBox.setSelectedValue(uom);
			uomLovComboBox.setEnabled(false);
		} catch (TCException tcexception)
		{
			if (Debug.isOn("NewArchitectureRevision"))
			{
				tcexception.printStackTrace();
			}
			MessageBox.post(parentFrame, tcexception);
		}
		autoAssign();
	}

	/**
	 * If the selected type is in the auto-generate list, IDs are fetched at once and assign stays
	 * disabled. For example, with list {"A","B"} and type "B", assign is disabled and
	 * getAssignedIds runs. With no list, or no match, assign is enabled.
	 */
	public void autoAssign()
	{
		if (saveAsPanel.idAutoGenerateTypes != null && saveAsPanel.idAutoGenerateTypes.length > 0)
		{
			boolean enableAssign = true;
			String autoGenerateTypes[];
			int count = (autoGenerateTypes = saveAsPanel.idAutoGenerateTypes).length;
			for (int i = 0; i < count; i++)
			{
				String type = autoGenerateTypes[i];
				if (saveAsPanel.selectedItemType.equals(type))
				{
					enableAssign = false;
					getAssignedIds();
					// Focus is requested later on the event thread so it lands after the current
					// event finishes.
					SwingUtilities.invokeLater(
							new Runnable()
					{
								public void run()
								{
									nameTextField.requestFocusInWindow();
								}
					});
					break;
				}
			}
			assignButton.setEnabled(enableAssign);
		} else
		{
			assignButton.setEnabled(true);
		}
	}

	/**
	 * Returns true for an empty ID, a failed lookup, an unknown ID, or an ID that resolves to the
	 * component already created. An existing item is rejected outright unless copy-as-revision is
	 * allowed. If it is allowed, only the source item itself is rejected.
	 */
	public boolean validateId()
	{
		TCComponentItemType tccomponentitemtype = null;
		TCComponentItem tccomponentitem = null;
		if (getItemID().length() > 0)
		{
			try
			{
				tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(itemPanel.selectedItemType);
				if (tccomponentitemtype != null)
				{
					tccomponentitem = tccomponentitemtype.find(getItemID());
				}
			} catch (TCException tcexception)
			{
				return true;
			}
			if (tccomponentitem != null)
			{
				if (saveAsPanel.newComponent == tccomponentitem)
				{
					return true;
				}
				if (!allowCopyAsRevision())
				{
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("sameAsOldId"),
							registry.getString("error.TITLE"), 4);
					return false;
				} else if (oldItemRevComp == tccomponentitem)
				{
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("sameAsOldId"),
							registry.getString("error.TITLE"), 4);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Back and Home stay disabled on this step.
	 */
	public void setButtons()
	{
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
	}

	/**
	 * No unit-of-measure component is passed on; the value is only displayed and locked.
	 */
	public TCComponent getUOMComp()
	{
		return null;
	}

	/**
	 * Needs trimmed ID, revision and name to be non-empty. The generic component ID is also needed
	 * when its field is enabled, and the description only when marked required. For example, ID
	 * "X1", revision "A", name "  " gives name length 0, so false. The Next button is changed only
	 * while the wizard is on the item info step, but the result is returned either way.
	 */
	public boolean isPerformable()
	{
		int idLength = getItemID().trim().length();
		int revLength = getItemRev().trim().length();
		int nameLength = getItemName().trim().length();
		int descLength = getItemDescription().trim().length();
		int gcidLength = getComponentID().trim().length();
		boolean performable = false;
		if (gcidTxtField.isEnabled())
		{
			if (idLength > 0 && revLength > 0 && nameLength > 0 && gcidLength > 0)
			{
				performable = true;
			}
		} else if (idLength > 0 && revLength > 0 && nameLength > 0)
		{
			performable = true;
		}
		if (performable && descTextArea.isRequired())
		{
			if (descLength > 0)
			{
				performable = true;
			} else
			{
				performable = false;
			}
		}
		if (performable)
		{
			if (controlWizardPanel.step == saveAsPanel.getItemInfoStep())
			{
				controlWizardPanel.getNextButton().setEnabled(true);
			}
			return true;
		} else
		{
			if (controlWizardPanel.step == saveAsPanel.getItemInfoStep())
			{
				controlWizardPanel.getNextButton().setEnabled(false);
			}
			return false;
		}
	}

	/**
	 * With an empty ID, asks the type for a new ID and locks the field if that ID may not be
	 * changed. Otherwise it looks up the existing item, which then seeds the new revision; an
	 * unknown ID seeds it with null. A rejected ID clears the field and refocuses it. Any server
	 * error is posted and returns early, skipping the assign button update.
	 */
	public void getAssignedIds()
	{
		TCComponentItemType tccomponentitemtype = null;
		TCComponentItem tccomponentitem = null;
		try
		{
			tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(itemPanel.selectedItemType);
			if (getItemID().length() == 0)
			{
				String newId = tccomponentitemtype.getNewID();
				boolean newIdModifiable = tccomponentitemtype.isNewIDModifiable(newId);
				idTextField.setText(newId);
				if (!newIdModifiable)
				{
					idTextField.setEditable(false);
				}
			} else
			{
				tccomponentitem = tccomponentitemtype.find(getItemID());
			}
		} catch (TCException tcexception)
		{
			if (Debug.isOn("NewArchitectureRevision"))
			{
				tcexception.printStackTrace();
			}
			MessageBox.post(parentFrame, tcexception);
			return;
		}
		try
		{
			if (!validateId())
			{
				idTextField.setText("");
				idTextField.requestFocusInWindow();
				return;
			} else
			{
				String newRev = tccomponentitemtype.getNewRev(tccomponentitem);
				boolean newRevModifiable = tccomponentitemtype.isNewRevModifiable(tccomponentitem, newRev);
				revTextField.setText(newRev);
				if (!newRevModifiable)
				{
					revTextField.setEditable(false);
				}
				nameTextField.requestFocusInWindow();
			}
		} catch (TCException tcexception1)
		{
			if (Debug.isOn("NewArchitectureRevision"))
			{
				tcexception1.printStackTrace();
			}
			MessageBox.post(parentFrame, tcexception1);
			return;
		}
		validateAssignButton();
	}

	/**
	 * Assign stays enabled only while the ID or revision is blank; once both are filled it is
	 * disabled.
	 */
	protected void validateAssignButton()
	{
		int idLength = getItemID().trim().length();
		int revLength = getItemRev().trim().length();
		if (idLength > 0 && revLength > 0)
		{
			assignButton.setEnabled(false);
		} else
		{
			assignButton.setEnabled(true);
		}
	}
}
