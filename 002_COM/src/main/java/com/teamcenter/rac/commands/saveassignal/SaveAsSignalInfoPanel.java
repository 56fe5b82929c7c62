package com.teamcenter.rac.commands.saveassignal;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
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
public class SaveAsSignalInfoPanel extends ItemInfoPanel
{

    /**
     * The assign button is disabled here and settled later by autoAssign. The two listeners then
     * keep it enabled only while the ID or revision is blank.
     */
    public SaveAsSignalInfoPanel(Frame frame, TCSession tcsession, SaveAsSignalRevPanel saveassignalrevpanel)
    {
        super(frame, tcsession, saveassignalrevpanel);
        oldItemComp = null;
        oldSignalComp = null;
        saveAsPanel = saveassignalrevpanel;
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
     * The base handler runs first, then the fields are overwritten from the source signal, and
     * autoAssign runs even if reading properties failed.
     */
    public void itemTypeSelected()
    {
        super.itemTypeSelected();
        try
        {
            // The first paste target is cast to an item revision without a check. Its item is
            // narrowed to a PSSignal only when it is one, and properties are then read through
            // oldSignalComp.
            oldItemComp = ((TCComponentItemRevision)saveAsPanel.dialog.pasteTargets[0]).getItem();
            if(oldItemComp instanceof TCComponentPSSignal)
                oldSignalComp = (TCComponentPSSignal)oldItemComp;
            String objectName = oldSignalComp.getProperty("object_name");
            String objectDesc = oldSignalComp.getProperty("object_desc");
            String uom = oldSignalComp.getProperty("uom_tag");
            // The name goes to the text field or the list-of-values control, depending on which
            // kind getNameField returns.
            if(getNameField() instanceof iTextField)
                nameTextField.setText(objectName);
            else
                nameLOVUI.setSelectedValue(objectName);
            descTextArea.setText(objectDesc);
            uomLovComboBox.setSelectedValue(uom);
            // The unit is locked, so the copy keeps the source signal's unit of measure.
            uomLovComboBox.setEnabled(false);
        }
        catch(TCException tcexception1)
        {
            // Property errors are traced only when the NewSignal debug flag is on; nothing is
            // shown to the user.
            if(Debug.isOn("NewSignal"))
                tcexception1.printStackTrace();
        }
        autoAssign();
    }

    /**
     * Scans idAutoGenerateTypes for the selected type. On a match, it fetches the ID and revision,
     * queues a focus move to the name field, and disables assign. With no match, or a null or
     * empty list, assign is enabled. Example: list {X} and type Y never match, so manualAssign
     * stays true.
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
                // Queued on the event thread so the focus request runs after the fields filled by
                // getAssignedIds.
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
     * An empty or unresolvable ID passes, because lookup errors are swallowed. An ID naming the
     * save-as panel's newComponent also passes. When allowCopyAsRevision is true, only the source
     * signal's own item is refused. When it is false, every other existing item is refused.
     * Refusals post an error box and return false.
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
            if(tccomponentitem != null)
                if(saveAsPanel.newComponent == tccomponentitem)
                    return true;
                else
                if(allowCopyAsRevision())
                {
                    // Compared by identity with the narrowed signal item, so this is never true
                    // when the source item was not a PSSignal.
                    if(oldSignalComp == tccomponentitem)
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
     * Returns null in all cases; the unit exists only as the copied, locked combo box value.
     */
    public TCComponent getUOMComp()
    {
        return null;
    }

    /**
     * Trims the ID, revision and name, and needs all three non-empty. The Next button is changed
     * only while the wizard is on the item-info step. Example: ID "S1", revision "A" and name ""
     * give nameLength 0, so the method returns false.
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
     * With no ID typed, asks the type for a fresh ID and may lock the ID field. Otherwise it looks
     * up the item for the typed ID. After validateId passes, it asks for the next revision of that
     * item, passing null for a fresh ID. The revision field is locked only when the type says the
     * revision is not modifiable. Errors post a message and skip the assign-button update.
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
            if(Debug.isOn("NewSignal"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
            return;
        }
        try
        {
            // A refused ID empties the field and puts focus back, ending the method before any
            // revision is assigned.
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
                if(!modifiable)
                    revTextField.setEditable(false);
            }
            nameTextField.requestFocusInWindow();
        }
        catch(TCException tcexception1)
        {
            if(Debug.isOn("NewSignal"))
                tcexception1.printStackTrace();
            MessageBox.post(parentFrame, tcexception1);
            return;
        }
        // Runs only when both phases succeed.
        validateAssignButton();
    }

    /**
     * Enables assign exactly when the trimmed ID or revision is empty. Example: ID "S1" with
     * revision "B" disables it.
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
     * The owning wizard panel, read for paste targets, auto-generate types, the selected type and
     * newComponent.
     */
    public SaveAsSignalRevPanel saveAsPanel;
    public TCComponentItem oldItemComp;
    /**
     * Set only when the source item is a PSSignal; otherwise it stays null.
     */
    TCComponentPSSignal oldSignalComp;

}
