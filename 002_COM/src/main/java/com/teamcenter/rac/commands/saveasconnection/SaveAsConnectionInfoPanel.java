/*
 * Copies a connection item through a save-as wizard step. When a type is chosen, it fills the
 * name, description and unit of measure from the item behind the first paste target. Then it
 * either fetches an ID and revision from the item type at once or leaves the assign button for the
 * user to press. Key listeners, validateAssignButton and isPerformable keep the assign and Next
 * buttons in step with what is typed. validateId stops an ID that resolves to an existing item the
 * wizard may not reuse.
 */
package com.teamcenter.rac.commands.saveasconnection;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

@Deprecated
public class SaveAsConnectionInfoPanel extends ItemInfoPanel
{

    /**
     * Assign starts disabled until autoAssign decides. After that, every key release in the ID or
     * revision field re-evaluates it, so typing both turns it off and clearing either turns it
     * back on.
     */
    public SaveAsConnectionInfoPanel(Frame frame, TCSession tcsession, SaveAsConnectionRevPanel saveasconnectionrevpanel)
    {
        super(frame, tcsession, saveasconnectionrevpanel);
        oldItemRevComp = null;
        saveAsPanel = saveasconnectionrevpanel;
        assignButton.setEnabled(false);
        revTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent)
            {
                validateAssignButton();
            }

        });
        idTextField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent keyevent)
            {
                validateAssignButton();
            }

        });
    }

    /**
     * Runs the base handling first, then overwrites the fields from the source item and ends with
     * autoAssign. The first paste target must be an item revision, because the cast below is not
     * guarded.
     */
    public void itemTypeSelected()
    {
        super.itemTypeSelected();
        try
        {
            // The owning item is kept so that validateId can refuse reusing the source's own ID.
            oldItemRevComp = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getItem();
            String objectName = oldItemRevComp.getProperty("object_name");
            String objectDesc = oldItemRevComp.getProperty("object_desc");
            String uom = oldItemRevComp.getProperty("uom_tag");
            // The name widget is either a plain text field or a list-of-values control, so the
            // copied name goes to whichever kind getNameField returns.
            if(getNameField() instanceof iTextField)
                nameTextField.setText(objectName);
            else
                nameLOVUI.setSelectedValue(objectName);
            descTextArea.setText(objectDesc);
            uomLovComboBox.setSelectedValue(uom);
            // The unit is copied and then locked, so the new item keeps the source's unit of
            // measure.
            uomLovComboBox.setEnabled(false);
        }
        catch(TCException tcexception1)
        {
            // A failed property read is only traced under this debug flag. Fields set before the
            // failure stay as they are, and autoAssign still runs.
            if(Debug.isOn("NewIConnection"))
                tcexception1.printStackTrace();
        }
        autoAssign();
    }

    /**
     * Auto-assigns only when the selected type is listed in idAutoGenerateTypes. In that case IDs
     * are fetched immediately and assign is disabled. For any other type, or a null or empty list,
     * assign is enabled for manual use. Example: with the list {A, B} and type B, the second pass
     * matches, calls getAssignedIds, and manualAssign stays false.
     */
    public void autoAssign()
    {
        if(saveAsPanel.idAutoGenerateTypes != null && saveAsPanel.idAutoGenerateTypes.length > 0)
        {
            boolean manualAssign = true;
            String as[] = saveAsPanel.idAutoGenerateTypes;
            int typeCount = as.length;
            for(int j = 0; j < typeCount; j++)
            {
                String autoType = as[j];
                if(!saveAsPanel.selectedItemType.equals(autoType))
                    continue;
                manualAssign = false;
                getAssignedIds();
                // Focus is requested after pending events, so it lands on the name field once the
                // ID and revision have been filled.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run()
                    {
                        nameTextField.requestFocusInWindow();
                    }

                });
                break;
            }

            assignButton.setEnabled(manualAssign);
        } else
        {
            assignButton.setEnabled(true);
        }
    }

    /**
     * Passes an empty ID, an ID whose type or item cannot be resolved (the TCException is
     * swallowed), or an ID naming the save-as panel's newComponent. If allowCopyAsRevision is
     * true, only the original item is refused. If it is false, any other existing item is refused.
     * Each refusal posts an error box.
     */
    public boolean validateId()
    {
        TCComponentItemType tccomponentitemtype = null;
        TCComponentItem tccomponentitem = null;
        if(getItemID().length() > 0)
        {
            try
            {
                tccomponentitemtype = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
                if(tccomponentitemtype != null)
                    tccomponentitem = tccomponentitemtype.find(getItemID());
            }
            catch(TCException tcexception) { }
            // Matches use object identity, so the found component must be the very instance held
            // in newComponent or oldItemRevComp.
            if(tccomponentitem != null)
                if(saveAsPanel.newComponent == tccomponentitem)
                    return true;
                else
                if(allowCopyAsRevision())
                {
                    if(oldItemRevComp == tccomponentitem)
                    {
                        Registry registry = Registry.getRegistry(this);
                        MessageBox.post(parentFrame, registry.getString("sameAsOldId"), registry.getString("error.TITLE"), 4);
                        return false;
                    }
                } else
                {
                    Registry registry1 = Registry.getRegistry(this);
                    MessageBox.post(parentFrame, registry1.getString("sameAsOldId"), registry1.getString("error.TITLE"), 4);
                    return false;
                }
        }
        return true;
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(false);
    }

    /**
     * Always returns null, whatever unit the locked combo box shows.
     */
    public TCComponent getUOMComp()
    {
        return null;
    }

    /**
     * Requires a non-blank ID, revision and name after trimming. It toggles Next only while the
     * wizard is on this panel's item-info step. Example: an ID of "  " trims to length 0, so the
     * method returns false and, on that step, disables Next.
     */
    public boolean isPerformable()
    {
        int idLength = getItemID().trim().length();
        int revLength = getItemRev().trim().length();
        int nameLength = getItemName().trim().length();
        if(idLength > 0 && revLength > 0 && nameLength > 0)
        {
            if(controlWizardPanel.step == saveAsPanel.getItemInfoStep())
                controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        }
        if(controlWizardPanel.step == saveAsPanel.getItemInfoStep())
            controlWizardPanel.getNextButton().setEnabled(false);
        return false;
    }

    /**
     * Works in two phases. First, an empty ID field gets a new ID from the type, and the field is
     * locked if the type says that ID is not modifiable. An ID already typed instead looks up its
     * existing item. Second, once validateId passes, the type supplies the next revision for that
     * item, which is null after a generated ID. Any TCException posts an error box and returns
     * without touching the assign button.
     */
    public void getAssignedIds()
    {
        TCComponentItemType tccomponentitemtype = null;
        TCComponentItem tccomponentitem = null;
        boolean modifiable = true;
        try
        {
            tccomponentitemtype = (TCComponentItemType)session.getTypeComponent(itemPanel.selectedItemType);
            if(getItemID().length() == 0)
            {
                String newId = tccomponentitemtype.getNewID();
                modifiable = tccomponentitemtype.isNewIDModifiable(newId);
                idTextField.setText(newId);
                if(!modifiable)
                    idTextField.setEditable(false);
            } else
            if(tccomponentitemtype != null)
                tccomponentitem = tccomponentitemtype.find(getItemID());
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewConnection"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
            return;
        }
        try
        {
            // A refused ID is cleared and refocused so the user must enter another. The revision
            // field is left untouched.
            if(!validateId())
            {
                idTextField.setText("");
                idTextField.requestFocusInWindow();
                return;
            }
            if(tccomponentitemtype != null)
            {
                String newRev = tccomponentitemtype.getNewRev(tccomponentitem);
                modifiable = tccomponentitemtype.isNewRevModifiable(tccomponentitem, newRev);
                revTextField.setText(newRev);
            }
            // Here modifiable holds the revision answer whenever the type resolved; otherwise it
            // is still true.
            if(!modifiable)
                revTextField.setEditable(false);
            nameTextField.requestFocusInWindow();
        }
        catch(TCException tcexception1)
        {
            if(Debug.isOn("NewConnection"))
                tcexception1.printStackTrace();
            MessageBox.post(parentFrame, tcexception1);
            return;
        }
        // Reached only on the success path, so every early return leaves the assign button as it
        // was.
        validateAssignButton();
    }

    /**
     * Assign is offered while the ID or the revision is blank after trimming. Example: ID "X1"
     * with revision "" gives revLength 0, so the button is enabled.
     */
    protected void validateAssignButton()
    {
        int idLength = getItemID().trim().length();
        int revLength = getItemRev().trim().length();
        if(idLength > 0 && revLength > 0)
            assignButton.setEnabled(false);
        else
            assignButton.setEnabled(true);
    }

    /**
     * The owning wizard panel. It supplies the dialog's paste targets, the auto-generate types,
     * the selected type and newComponent.
     */
    public SaveAsConnectionRevPanel saveAsPanel;
    /**
     * Holds the source item, not its revision. It is set in itemTypeSelected and compared in
     * validateId.
     */
    public TCComponentItem oldItemRevComp;

}
