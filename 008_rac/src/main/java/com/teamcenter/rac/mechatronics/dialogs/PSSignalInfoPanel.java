/*
 * Handles the item-info step for new signals. It proposes an ID and a revision from the selected
 * signal type, rejects an ID that already belongs to a signal, and switches the name field between
 * a list of values and plain text to suit the type. All three methods look up the type on the
 * session by the wizard's selectedItemType.
 */
package com.teamcenter.rac.mechatronics.dialogs;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentNameFieldType;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

@Deprecated
public class PSSignalInfoPanel extends ItemInfoPanel {

	public NewPSSignalPanel itemPanel;

	public PSSignalInfoPanel(Frame frame, TCSession session, NewPSSignalPanel controlWizard) {
		super(frame, session, controlWizard);
		
		this.itemPanel = controlWizard;
	}
	
	/**
	 * An ID is proposed only when the field is empty, and the field is locked if the type says
	 * that ID can't be changed. Next the ID is validated: a taken ID clears the field and returns
	 * before any revision is filled in. Otherwise a new revision is proposed, locked the same way,
	 * and focus moves to the name field.
	 */
	public void getAssignedIds()
	{
		int i = 1;
		TCComponentPSSignalType type = null;
		TCComponent tccomponent = null;		
		try
		{
			type = (TCComponentPSSignalType)session.getTypeComponent(itemPanel.selectedItemType);
			if(getItemID().length() == 0)
			{
				String newId = type.getNewID();
				boolean idModifiable = type.isNewIDModifiable(newId);
				idTextField.setText(newId);
				if(!idModifiable)
				{
					idTextField.setEditable(false);
				}
			}
		}
		catch(TCException tcexception)
		{
			if(Debug.isOn("NewItem"))
			{
				tcexception.printStackTrace();
			}
			MessageBox.post(parentFrame, tcexception);
			// Returning here matters: after a failed lookup, type may still be null, and the
			// revision step below would call it.
			return;
		}
		try
		{
			i=1;
			// The body always returns, so this loop runs at most once and acts as an if.
			while (!validateId()) 
			{
				idTextField.setText("");
				idTextField.requestFocus();
				return;
			}

			String newRev = type.getNewRev(null);
			boolean revModifiable = type.isNewRevModifiable(null, newRev);
			revTextField.setText(newRev);
			if(!revModifiable)
			{
				revTextField.setEditable(false);
			}
			nameTextField.requestFocus();
		}
		catch(TCException tcexception1)
		{
			if(Debug.isOn("NewItem"))
				tcexception1.printStackTrace();
			MessageBox.post(parentFrame, tcexception1);
		}
	}
	
	/**
	 * Returns true for an empty ID, and also when the type lookup or the search throws, so a
	 * failed search doesn't block the user. It returns false, after a warning, only when find
	 * returns an existing signal. A null type component leaves itemc7 null and gives true.
	 */
	public boolean validateId()
	{
		if(Debug.isOn("NewItem"))
			System.out.println("ItemInfoPanel::validateId()");

		TCComponent tccomponent = null;
		TCComponentPSSignal itemc7 = null;

		if(getItemID().length() > 0)
		{
			try
			{
				TCComponentPSSignalType tcicTypeComponent = (TCComponentPSSignalType)session.getTypeComponent(itemPanel.selectedItemType);
				if(tcicTypeComponent != null)
					itemc7 = (TCComponentPSSignal) tcicTypeComponent.find(getItemID()); 
			}
			catch(TCException tcexception)
			{
				tcexception = null;
				return true;
			}

			if (itemc7 != null)
			{
				Registry registry = Registry.getRegistry(this);
				MessageBox.post(parentFrame, registry.getString("sameAsOldId"), registry.getString("error.TITLE"), MessageBox.WARNING);
				return false;
			}
		}

		return true;

	}
	
	/**
	 * When the type's object_name property has a list of values attached, a mandatory LOVDisplayer
	 * replaces the text field; otherwise the plain text field is used. If the descriptor can't be
	 * read, the text field is put back.
	 */
	public void itemTypeSelected()
	{
		if(Debug.isOn("NewItem"))
			System.out.println("ItemInfoPanel::itemTypeSelected()");

		if(itemPanel.selectedItemType == null)
			return;

		try
		{
			TCPropertyDescriptor tcproperdesc = ((TCComponentPSSignalType)session.getTypeComponent(itemPanel.selectedItemType)).getPropertyDescriptor("object_name");
			if(tcproperdesc.hasLOVAttached())
			{
				nameLOVUI = new LOVDisplayer(tcproperdesc);
				nameLOVUI.setMandatory(true);
				namePanel.removeAll();
				namePanel.add("left.bind.left.center", nameLOVUI);
			} 
			else 
			{
				namePanel.removeAll();
				namePanel.add("left.bind.left.center", nameTextField);				
			}

			namePanel.revalidate();
			namePanel.repaint();

		} 
		catch(TCException tcexception)
		{
			namePanel.removeAll();
			namePanel.add("left.bind.left.center", nameTextField);

		}
		
		// Tooltips for the name, ID and revision fields come from the NameField rules, with
		// registry text passed as the default. Any failure here is only traced, and only when
		// NewItem debugging is on.
		try
		{
			Registry registry = Registry.getRegistry(this);
			TCComponentNameFieldType tcicnamefieldtype = (TCComponentNameFieldType)session.getTypeComponent("NameField");
			String nameTip = registry.getString("name.TOOLTIP");
			setToolTip(tcicnamefieldtype, "object_name", getNameField(), nameTip);
			String idTip = registry.getString("id.TOOLTIP");
			setToolTip(tcicnamefieldtype, "item_id", idTextField, idTip);
			String revTip = registry.getString("rev.TOOLTIP");
			setToolTip(tcicnamefieldtype, "item_revision_id", revTextField, revTip);

		} 
		catch (Exception exception) 
		{
			if(Debug.isOn("NewItem"))				
				exception.printStackTrace();
		}
		
	}
}
