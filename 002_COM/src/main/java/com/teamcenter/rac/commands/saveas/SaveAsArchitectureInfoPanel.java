/*
 * Drives the item-information step of the wizard that saves an architecture revision under a new
 * identity. When an item type is chosen, it pre-fills name, description and unit of measure from
 * the item of the first paste target, and shows that item's generic component id. When the type is
 * one of the panel's auto-generate types, it also fills in a new id and revision. Key listeners,
 * `getAssignedIds` and `autoAssign` together keep the Assign button enabled only while the id or
 * the revision is still blank. `isPerformable` keeps the wizard's Next button in step with the
 * required fields.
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
	 * Item of the revision being copied, set in `itemTypeSelected`; `validateId` compares against
	 * it to reject saving over the source item.
	 */
	public TCComponentItem oldItemRevComp							= null;
	public SaveAsArchitectureRevPanel saveAsPanel;
	protected iTextField                gcidTxtField;

	public SaveAsArchitectureInfoPanel(Frame parentFrame, TCSession session, SaveAsArchitectureRevPanel panel)
    {
        super(parentFrame, session, panel);
        this.saveAsPanel = panel;
        
        // Both key listeners below re-run `validateAssignButton` on every keystroke, so Assign
        // turns off once the id and the revision are both non-blank.
        assignButton.setEnabled(false);
        revTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent event)
            {
            	validateAssignButton();
            }
        });

        idTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent event)
            {
            	validateAssignButton();
            }
        });
        
        // `gcidTxtField` must already exist here, because `itemTypeSelected` dereferences it.
        itemTypeSelected();
    }
	
	 public JPanel buildStaticPropertiesPanel()
	    {
	        JPanel jpanel = super.buildStaticPropertiesPanel();
	        String serverEncodingName = TCSession.getServerEncodingName(session);
	        Registry registry = Registry.getRegistry(this);
	        // Input is limited to 128 characters in the server's encoding, so an id typed here
	        // fits what the server stores.
	        com.teamcenter.rac.util.FilterDocument filterdocument = new com.teamcenter.rac.util.FilterDocument(128, serverEncodingName);
	        gcidTxtField = new iTextField(filterdocument, "", 20, 128, true, null);   
	        jpanel.add("2.1", new JLabel(registry.getString("gcidLabel")));
	        jpanel.add("2.2",gcidTxtField); 
	        
	        return jpanel;
	    }
	 
	 public iTextField getGenCompIDTextField()
	    {
	        return gcidTxtField;
	    }
	 
	 public String getComponentID()
	    {
	        return gcidTxtField.getText();
	    }
	 
	
	public void itemTypeSelected()
	{
		super.itemTypeSelected();
		
		
		try
		{
			TCComponentArchitectureRevision    oldItemRev 	= (TCComponentArchitectureRevision)( saveAsPanel.dialog.pasteTargets[0]);
			oldItemRevComp 			= oldItemRev.getItem();
			String                     oldName  	= oldItemRevComp.getProperty("object_name");
			String                     oldDesc  	= oldItemRevComp.getProperty("object_desc");
			String                     oldUOM	 	= oldItemRevComp.getProperty("uom_tag");
			String oldGcID = oldItemRevComp.getProperty("generic_component_id");
			// A source item with no generic component id leaves the field greyed out and disabled,
			// which also drops it from the required fields in `isPerformable`.
			if (oldGcID==null || oldGcID.length()==0)
			{
				gcidTxtField.setBackground(Color.LIGHT_GRAY);
				gcidTxtField.setEnabled(false);
			}
			else
			{
				gcidTxtField.setText(oldGcID);
			}
			
		
			// The name may be a free-text field or a list of values, depending on how the base
			// panel built it, so the old name goes to whichever one exists.
			if ( getNameField() instanceof iTextField  )
			{
				nameTextField.setText(oldName);	
			}
			else
			{
				nameLOVUI.setSelectedValue(oldName);
			}
			descTextArea.setText(oldDesc);	

			uomLovComboBox.setSelectedValue(oldUOM);
			// The unit of measure is locked to the source item's value.
			uomLovComboBox.setEnabled(false);
		}
		catch(TCException tcException)
		{
			if(Debug.isOn("NewArchitectureRevision"))
				tcException.printStackTrace();
			MessageBox.post(parentFrame, tcException);
		}
		// Runs even after a failed property read, so auto-generation of the id still happens.
		autoAssign();
	}
	
    /**
     * If the selected type is one of the panel's auto generate types, auto generate the item ID.
     */
	public void autoAssign()
	{
		String[] ids = saveAsPanel.idAutoGenerateTypes;
		// A null or empty auto-generate list leaves Assign enabled. A list with no match also
		// enables it. A match disables it after generating ids. For example, with the list
		// {"A","B"} and selected type "B", ids are generated and Assign ends disabled. This
		// overrides whatever `getAssignedIds` last set.
		if (ids != null && ids.length>0){
		    boolean active = true;
			for(String id: ids)
			{
				if (saveAsPanel.selectedItemType.equals(id))
				{
				    active = false;
					getAssignedIds();
					// Focus moves later on the event thread, after the id and revision fields have
					// been filled.
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							nameTextField.requestFocusInWindow();
						}
					});	
					break;
				}
			}
			assignButton.setEnabled(active);
		}else{
	        assignButton.setEnabled(true);
		}
	}

	public boolean validateId()
	{
		TCComponentItem item = null;
		// An empty id passes; `isPerformable` is what blocks an empty id.
		if(getItemID().length() > 0)
		{
			try
			{
				TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
				if(itemType != null)
					item = itemType.find(getItemID());
			}
			catch(TCException tcException)
			{
				Object unused[] = null;

				return true;
			}
			if(item != null)
			{
				// The component the wizard already created for this id counts as valid, so
				// re-validating after creation does not reject it.
				if (saveAsPanel.newComponent==item)
				{
					return true;
				}
				else if (!allowCopyAsRevision())
				{
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("sameAsOldId"), registry.getString("error.TITLE"), 4);
					return false;
					
				}
				else  if (oldItemRevComp==item)
				{
					Registry registry = Registry.getRegistry(this);
					MessageBox.post(parentFrame, registry.getString("sameAsOldId"), registry.getString("error.TITLE"), 4);
					return false;
				}
			}
		}
		return true;
	}

	public void setButtons()
	{
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
	}

	public TCComponent getUOMComp()
	{
		return null;
	}
	
	/**
	 * For example, with the component-id field enabled, id "A1", revision "A", name "X" and
	 * component id "  " (which trims to empty), the result is false and Next is disabled. A
	 * required description must also be non-blank.
	 */
	public boolean isPerformable()
	{
		int itemLength     = getItemID().trim().length();
		int revLength      = getItemRev().trim().length();
		int nameLength     = getItemName().trim().length();
		int descLength     = getItemDescription().trim().length();
		int gcidLength =  getComponentID().trim().length();
		boolean flag   = false;
		if ( gcidTxtField.isEnabled() )
		{
			if (itemLength > 0 && revLength > 0 && nameLength > 0 && gcidLength>0)
				flag = true;
		}
		else 
		{
			if (itemLength > 0 && revLength > 0 && nameLength > 0)
				flag = true;
		}
		
		if (flag && descTextArea.isRequired()) 
		{
				if (descLength > 0) 
					flag=true;
				else 
					flag=false;
		}
		if (flag)
		{
			// Next is touched only while the wizard is on the item-info step, so a call from
			// another step cannot change that step's buttons.
			if(controlWizardPanel.step == saveAsPanel.getItemInfoStep())
					controlWizardPanel.getNextButton().setEnabled(true);
			return true;
		}
		else
		{
			if(controlWizardPanel.step == saveAsPanel.getItemInfoStep())
				controlWizardPanel.getNextButton().setEnabled(false);
			return false;
		}
	}
	
	public void getAssignedIds()
	{
		TCComponentItem item = null;
		TCComponentItemType itemType;
		try
		{
			itemType = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
			// With no id typed, the type supplies a fresh id, and the field is locked when the
			// type says that id may not be changed. Otherwise the typed id is looked up so the
			// revision can be derived for that existing item.
			if(getItemID().length() == 0)
			{
				String newID = itemType.getNewID();
				boolean newIDModifiable = itemType.isNewIDModifiable(newID);
				idTextField.setText(newID);
				if(!newIDModifiable)
					idTextField.setEditable(false);
			}
			else
			{
				item = itemType.find(getItemID());
			}
		}
		catch(TCException tcException)
		{
			if(Debug.isOn("NewArchitectureRevision"))
				tcException.printStackTrace();
			MessageBox.post(parentFrame, tcException);
			return;
		}
		try
		{
			boolean ok = true;
			// A rejected id is cleared and refocused, and no revision is assigned.
			if (!validateId()) {
				idTextField.setText("");
				idTextField.requestFocusInWindow();
				return;
			}
				
			// `item` is null when the id was just generated, so the type supplies a first
			// revision. Otherwise the type supplies the next revision of the found item.
			String newRev = itemType.getNewRev(item);
			boolean newRevModifiable = itemType.isNewRevModifiable(item, newRev);
			revTextField.setText(newRev);
			if(!newRevModifiable)
				revTextField.setEditable(false);
			//initialize name textfield focus
			nameTextField.requestFocusInWindow();
		}
		catch(TCException tcException)
		{
			if(Debug.isOn("NewArchitectureRevision"))
				tcException.printStackTrace();
			MessageBox.post(parentFrame, tcException);
			return;
		}
		validateAssignButton();
	}
	
	protected void validateAssignButton()
	{
		// Blank-only input trims to length 0, so an id of "   " keeps Assign enabled.
		int itemLength     = getItemID().trim().length();
		int revLength      = getItemRev().trim().length();

		if (itemLength > 0 && revLength > 0)
			assignButton.setEnabled(false);
		else
			assignButton.setEnabled(true);
	}

}
