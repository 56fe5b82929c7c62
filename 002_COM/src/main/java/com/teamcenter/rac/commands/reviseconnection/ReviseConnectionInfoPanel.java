/*
 * Item-information step of the connection revise wizard, prefilled from the connection being
 * revised. itemTypeSelected copies the old ID (read-only), name, description and unit of measure
 * (locked) from the first paste target and its item. Blank name or description fall back to server
 * initial values, and autoAssign runs afterwards. autoAssign asks the connection type for a new
 * revision when the selected type is set for auto-generation, and otherwise leaves the Assign
 * button to the user. Typing in the revision field toggles that button. validateId rejects a
 * revision the source already has, and isPerformable gates Next on non-blank ID, revision and
 * name.
 */
package com.teamcenter.rac.commands.reviseconnection;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentPSConnection;
import com.teamcenter.rac.kernel.TCComponentPSConnectionRev;
import com.teamcenter.rac.kernel.TCComponentPSConnectionType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ReviseConnectionInfoPanel extends ItemInfoPanel
{
     /**
      * Both fields are set by itemTypeSelected and stay null when the paste target is not a
      * connection revision.
      */
     public TCComponentPSConnection oldConnectionComp;       // old connection component
     TCComponentPSConnectionRev oldConnectionRevComp;    // old connection revision component
     public ConnectionRevisePanel revisePanel;

    public ReviseConnectionInfoPanel(Frame frame, TCSession session, ConnectionRevisePanel wizardpanel)
    {
        super(frame, session, wizardpanel);
        oldConnectionComp = null;
        oldConnectionRevComp = null;
        this.revisePanel = wizardpanel;
        assignButton.setEnabled(false);
        // Assign is offered only while the revision field is blank, checked again on each key
        // release.
        revTextField.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent event)
                {
                    if (getItemRev().trim().length() == 0) {
                        assignButton.setEnabled(true);
                    }
                    else {
                        assignButton.setEnabled(false);
                    }
                }
            });
    }

    public void itemTypeSelected()
    {
       try {
        TCComponentItemRevision sourceRevision = (TCComponentItemRevision) revisePanel.dialog.pasteTargets[0];
        TCComponentItem item = sourceRevision.getItem();
        // If the item is not a connection, oldConnectionComp keeps its earlier value, and the next
        // line needs it to be non-null.
        if (item instanceof TCComponentPSConnection )
			oldConnectionComp = (TCComponentPSConnection) item;
         String oldID = oldConnectionComp.getProperty("item_id");
        String oldName = oldConnectionComp.getProperty("object_name");
        TCComponentItemRevision revision = (TCComponentItemRevision) revisePanel.dialog.pasteTargets[0];
        if (revision instanceof TCComponentPSConnectionRev )
			oldConnectionRevComp = (TCComponentPSConnectionRev) revision;
        String oldDesc = revision.getProperty("object_desc");
        String oldUOM  = revision.getProperty("uom_tag");
        if( getNameField() instanceof iTextField)
        	nameTextField .setText ( oldName) ;
        else
        	nameLOVUI.setSelectedValue( oldName );
        descTextArea.setText(oldDesc);
        String assignSvrValsProps[] = new String [2];
        assignSvrValsProps[0] = "object_name";
        assignSvrValsProps[1] = "object_desc";
        // val holds server initial values in the same order as assignSvrValsProps, and either
        // entry may be null.
        String val[] = PropertyConstantHelper.getInitialValueOnProperties( session , revision.getType() , assignSvrValsProps);
        // Example: an empty old name is replaced by the type's initial name when one exists, while
        // a non-empty old name is kept.
        if( oldName.equals("") && val[0] != null )
        	if( getNameField() instanceof iTextField)
        		nameTextField.setText(val[0]);
        	else
        		nameLOVUI.setDefaultValue( val[0] );
        if( oldDesc.equals("") && val[1] != null )
        	descTextArea.setText(val[1]);
        uomLovComboBox.setSelectedValue( oldUOM );
        uomLovComboBox.setEnabled( false );
        // A revise keeps the item ID, so the field shows the old ID and cannot be edited.
        idTextField.setText(oldID);
        idTextField.setEditable(false);
        idTextField.setEnabled(false);
        }catch (TCException exception)
        {
            if (Debug.isOn("NewConnection")) {
            	exception.printStackTrace();
            } 
            MessageBox.post(parentFrame, exception);
        }
        
        
        // Runs even after a TCException, which is posted.
        autoAssign();
    }
    
    /**
     * The classify checkbox appears only when classifyNewPref names ItemRevision and the type is
     * immediately classifiable, which is assumed when no type component is found. It starts
     * checked unless classifyPref is "0".
     */
    public void setOptions()
    {
        boolean classifiable = true;
        TCComponentType typeComponent = getTypeComponent();
        if(typeComponent != null)
            classifiable = typeComponent.isImmediatelyClassifiable();
        if(classifiable && classifyNewPref.equalsIgnoreCase("ItemRevision"))
        {
            classifyCheckBox.setVisible(true);
            if(classifyPref.equals("0"))
                classifyCheckBox.setSelected(false);
            else
                classifyCheckBox.setSelected(true);
        } else
        {
            classifyCheckBox.setVisible(false);
            classifyCheckBox.setSelected(false);
        }
    }

    /**
     * Asks the selected type for the next revision of oldConnectionComp, and does nothing if the
     * type is not a connection type. A non-empty proposal disables Assign, and a proposal the type
     * marks as not modifiable locks the revision field.
     */
    public void getAssignedIds() 
    {
        TCComponentPSConnectionType tcIdTypeComp = null ;
        TCComponentItemType idTypeComp;
        boolean isModifiable = true;
        try
        {
            idTypeComp = (TCComponentItemType) session.getTypeComponent(revisePanel.selectedItemType);
            if( idTypeComp instanceof TCComponentPSConnectionType)
  		    	tcIdTypeComp = (TCComponentPSConnectionType)idTypeComp ; 
           if (tcIdTypeComp != null)
           {
				String creds = tcIdTypeComp.getNewRev( oldConnectionComp );
				isModifiable = tcIdTypeComp.isNewRevModifiable( oldConnectionComp , creds);
				revTextField.setText(creds);
				if (creds != null && creds.length() > 0)
	                    assignButton.setEnabled(false);
           }
            if(!isModifiable)
                    revTextField.setEditable(false);
            nameTextField.requestFocusInWindow();
        }catch(TCException exception)
        {
            if (Debug.isOn("NewConnection")) {
            	exception.printStackTrace();
            } 
            MessageBox.post(parentFrame, exception);
        }
    }

    /**
     * Example: when idAutoGenerateTypes lists the selected type, the revision is generated at
     * once, Assign is disabled and focus moves to the name field. With no list Assign is enabled,
     * and with a list but no match it is enabled too.
     */
    public void autoAssign()
    {
        if(revisePanel.idAutoGenerateTypes != null && revisePanel.idAutoGenerateTypes.length > 0)
        {
            boolean manualAssign = true;
            String autoGenerateTypes[];
            int typeCount = (autoGenerateTypes = revisePanel.idAutoGenerateTypes).length;
            for(int i = 0; i < typeCount; i++)
            {
                String autoType = autoGenerateTypes[i];
                if(revisePanel.selectedItemType.equals(autoType))
                {
                    manualAssign = false;
                    getAssignedIds();
                    // The focus request is queued so it runs after the current event has been
                    // handled.
                    SwingUtilities.invokeLater( new Runnable()
                        {

                            public void run()
                            {
                                nameTextField.requestFocusInWindow();
                            }
                        } );
                    break;
                }
            }

            assignButton.setEnabled(manualAssign);
        } else
        {
            assignButton.setEnabled(true);
        }
    }

    /**
     * A blank revision or a failed lookup counts as valid here. Only a revision the source item
     * already has fails, which posts an error and refocuses the revision field.
     */
    public boolean validateId()
    {
        if (Debug.isOn("NewConnection")) {
        	System.out.println("ReviseConnectionInfoPanel::validateId()");
        } 
        TCComponentItemRevision foundItemRev = null ;
        if(getItemRev().length() <= 0)
            return true;
        try
        {
            foundItemRev = ((TCComponentItemRevision) revisePanel.dialog.pasteTargets[0]).findRevision( getItemRev() ) ;
        }catch (TCException exception)
        {
            return true;
        }
        if(foundItemRev != null)
        {
            Registry registry = Registry.getRegistry(this);
            MessageBox.post(parentFrame, registry.getString("sameAsOldRev"), registry.getString("error.TITLE"), 4);
            SwingUtilities.invokeLater(new Runnable()
                {

                    public void run()
                    {
                        revTextField.requestFocusInWindow();
                    }
                });
            return false;
        } else
        {
            return true;
        }
    }
    /**
     * Back and Home are disabled on this step, and Next is driven by isPerformable.
     */
    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(false);
    }
    /**
     * Next is updated only while the wizard is on this panel's step, so calls made from other
     * steps leave their buttons alone.
     */
    public boolean isPerformable()
    {
    	
        int idLength = getItemID().trim().length();
        int revLength = getItemRev().trim().length();
        int nameLength = getItemName().trim().length();
        if(idLength > 0 && revLength > 0 && nameLength > 0)
        {
            if(controlWizardPanel.step == revisePanel.getItemInfoStep())
                controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        } else
        {
            if(controlWizardPanel.step == revisePanel.getItemInfoStep())
                controlWizardPanel.getNextButton().setEnabled(false);
            return false;
        }
    }
    
    /**
     * Returns null, so no unit-of-measure component is passed on through this method even though
     * the combo shows the old value.
     */
    public TCComponent getUOMComp()
    {
    	return null;
    }
}
