/*
 * Provides the item-information step of an item revision Save As wizard. It fills name,
 * description and unit of measure from the revision being copied, then either fills the new item
 * ID and revision ID itself or leaves the Assign button enabled for the user. Key listeners on the
 * ID and revision fields re-check Assign after each key release. Leaving the ID field with a
 * changed value clears the revision and runs auto-assignment again. isPerformable enables the
 * wizard's Next button only when the required fields are filled.
 */
package com.teamcenter.rac.commands.saveas;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.commands.revise.RevisionNamingRuleHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

@Deprecated
public class SaveAsItemInfoPanel extends ItemInfoPanel
{
	/**
	 * Holds the item that owns the source revision, not the revision itself; it is set in
	 * itemTypeSelected and passed to getNewID and isNewIDModifiable.
	 */
	public TCComponentItem oldItemRevComp;
	public SaveAsItemRevPanel saveAsPanel;
	/**
	 * Holds the last ID that was assigned or set. It stays null until getAssignedIds or
	 * setPrevEnteredId runs, so before then the focus-loss check does nothing.
	 */
	private String prevEnteredId;

	public SaveAsItemInfoPanel(Frame iFrame, TCSession iSession, SaveAsItemRevPanel iPanel)
	{
		super(iFrame, iSession,iPanel );
		saveAsPanel = iPanel;
		// Assign starts disabled; the itemTypeSelected call at the end of the constructor decides
		// whether to auto-assign or enable it.
		assignButton.setEnabled(false);

		revTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				validateAssignButton();
			}
		});

		idTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				validateAssignButton();
			}
		});

        idTextField.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
            }
            public void focusLost(FocusEvent e) {
                String lNewValue = SaveAsItemInfoPanel.this.idTextField.getText();
                // Acts only once an ID has been recorded and the text has changed. It clears the
                // revision and makes it editable, so that getAssignedIds looks up the new ID and
                // computes a revision for it.
                if(prevEnteredId != null && !prevEnteredId.equals(lNewValue)) {
                    SaveAsItemInfoPanel.this.revTextField.setText( "" );
                    SaveAsItemInfoPanel.this.revTextField.setEditable(true);
                    prevEnteredId = lNewValue;
                    autoAssign();
                }
            }
        });

		// Runs after saveAsPanel is assigned, because itemTypeSelected reads the paste targets
		// through saveAsPanel.dialog.
		itemTypeSelected();
	}

    public void itemTypeSelected()
    {

        super.itemTypeSelected();
         try
         {
            // The first paste target is read as the source item revision, and its owning item is
            // kept for ID generation.
            oldItemRevComp = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getItem();
            String objectName = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getProperty("object_name");

            String objectDesc = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getProperty("object_desc");

            String uomTag = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getProperty("uom_tag");

            // The name may be shown either as a plain text field or as a list of values, so the
            // copied name goes to whichever one is in use.
            if (this.getNameField() instanceof iTextField)
            {
            	nameTextField.setText(objectName);
            }
            else
            {
            	nameLOVUI.setSelectedValue(objectName);
            }
            descTextArea.setText(objectDesc);
            // The description stays required only when revDescRequired is set.
            if(!revDescRequired ) descTextArea.setRequired(false);


            uomLovComboBox.setSelectedValue(uomTag);
            // The unit of measure is copied from the source and locked; getUOMComp returns null.
            uomLovComboBox.setEnabled(false);

         }
         catch (TCException e)
         {
             if(Debug.isOn("NewItem"))
               Logger.getLogger(SaveAsItemInfoPanel.class).warn(e.getLocalizedMessage(), e);
             MessageBox.post(parentFrame, e);
             return;
         }
         // If neither combobox offers more than one choice (for example, counts of 1 and 0), IDs
         // are filled automatically; otherwise the user must choose, so Assign is enabled.
         if(this.revisionIdCombobox.getItemCount() <= 1 && this.itemIdCombobox.getItemCount() <= 1)
        	 autoAssign();
         else
        	 assignButton.setEnabled(true);
    }

	@Override
    public void autoAssign(){
		boolean isAutoEnabled = false;
		if ( saveAsPanel.idAutoGenerateTypes != null && saveAsPanel.idAutoGenerateTypes.length > 0 ) {
			for( String defType : saveAsPanel.idAutoGenerateTypes ) {
				if(saveAsPanel.selectedItemType.equals( defType ) ) {
					isAutoEnabled = true;
					getAssignedIds();
					SwingUtilities.invokeLater(new Runnable () {
						public void run () {
							SaveAsItemInfoPanel.this.nameTextField.requestFocusInWindow();
						}
					});
					break;
				}
			}
		}
		if ( !isAutoEnabled ) {
			assignButton.setEnabled(true);
		}
	}

       @Override
       public boolean validateId(){
               return true ;
       }

	@Override
	public void setButtons() {
		controlWizardPanel.getBackButton().setEnabled(false);
		controlWizardPanel.getHomeButton().setEnabled(false);
	}

	@Override
	public TCComponent getUOMComp(){
		return null;
	}

	@Override
	public boolean isPerformable(){
		String objectId = getItemID();
		String objectRev = getItemRev();
		String objectName = getItemName();
        String objectDesc = getItemDescription();

		int objectIdLength = objectId.trim().length();
		int objectRevLength = objectRev.trim().length();
		int objectNameLength = objectName.trim().length();
        int objectDescLength = objectDesc.trim().length();

		boolean enabledNext = (objectIdLength > 0) &&
			(objectRevLength > 0) && (objectNameLength > 0);
        if(enabledNext && descTextArea.isRequired() )
        {
            enabledNext = ( objectDescLength > 0 );
        }

		if(enabledNext)
		{
			if(controlWizardPanel.step == (saveAsPanel).getItemInfoStep())
			{
				controlWizardPanel.getNextButton().setEnabled(true);
			}
			return true;
		}
		else
		{
			if(controlWizardPanel.step == (saveAsPanel).getItemInfoStep())
			{
				controlWizardPanel.getNextButton().setEnabled(false);
			}
			return false;
		}
	}

	@Override
	public void getAssignedIds(){
		TCComponentItemType typeComponent = null;
        TCComponentItem item = null;

        try
        {
           typeComponent = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
           if(typeComponent == null)
           {
               Logger.getLogger(SaveAsItemInfoPanel.class).error( "Invalid type Component" );
               return ;
           }

           if(getItemID().length() == 0)
           {
        	   String newId = typeComponent.getNewID(oldItemRevComp);
               boolean idModifiable =  typeComponent.isNewIDModifiable(this.oldItemRevComp, newId);
               idTextField.setText(newId);
               prevEnteredId = newId;
               if(!idModifiable)
               {
               	idTextField.setEditable(false);
                   itemIdCombobox.setEnabled(false);
               }
           }
           else
           {
        	   if ( typeComponent != null ){
	        		TCComponentItem[] items = typeComponent.findItems(getItemID());
	        		if ( items != null && items.length > 0 ){
	                    item = items[0];
	        		}
	        	}
           }
        }
        catch(TCException e)
        {
        	  MessageBox.post(parentFrame, e);
              return;
        }
        try
        {
			boolean isValid = true;
        	if ( this.validateId() == false)
                {
                    idTextField.setText("");
                    prevEnteredId = "";
                    idTextField.requestFocusInWindow();
                    validateAssignButton();
                    return;
                }
			RevisionNamingRuleHelper.getInstance().loadRevNamingRuleDetails( session, typeComponent.getTypeName(), null);
			// If the first naming-rule format is 0, the type proposes the revision and says
			// whether it may be edited. Otherwise the first comma-separated token of the first
			// next-revision option is used; for example, "B,C" gives "B".
			int displayFormat = RevisionNamingRuleHelper.getInstance().getRevisionNamingRuleFormats()[0];
			String revId = null;
			if (displayFormat == 0)
			{
				revId = typeComponent.getNewRev(item);
				isValid = typeComponent.isNewRevModifiable(item, revId);
			}
			else
			{
				String[] revList = RevisionNamingRuleHelper.getInstance()
				.getAvailableNextRevOtions();
				String revListStr = revList[0];
				StringTokenizer st = new StringTokenizer(revListStr, ",");
				revId = st.nextToken();
			}
            revTextField.setText(revId);
			// isValid can become false only in the format-0 branch, so revisions taken from the
			// option list stay editable.
			if(!isValid)
			{
				revTextField.setEditable(false);
				revisionIdCombobox.setEnabled(false);
			}
			nameTextField.requestFocusInWindow();
        }
        catch(TCException e)
        {
        	  MessageBox.post(parentFrame, e);
              return;
        }
        // Both fields are normally filled by this point, so this call usually disables Assign.
        validateAssignButton();
	}

	protected void validateAssignButton() {

		String objectId = getItemID();
		String objectRev = getItemRev();
		int objectIdLength = objectId.trim().length();
		int objectRevLength = objectRev.trim().length();

		// Assign is enabled while either trimmed field is blank; for example, ID "1000" with an
		// empty revision enables it.
		assignButton.setEnabled( !((objectIdLength > 0) && (objectRevLength > 0)) );
	}

	/**
	 * Lets callers set the baseline against which the focus-loss listener compares the ID.
	 */
	protected void setPrevEnteredId( String newId){
		prevEnteredId = newId;
	}
}
