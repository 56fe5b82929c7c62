/*
 * Provides the item-information step of a wizard that revises a signal item. When a type is
 * selected, it copies the ID, name, description and unit from the revision being revised, which is
 * the dialog's first paste target. It then locks the ID and unit fields and, through autoAssign,
 * may ask the signal type for the next revision ID. itemTypeSelected must run before
 * getAssignedIds, because it sets oldSignalComp, which getAssignedIds passes to the signal type.
 * The Assign button is switched by typing in the revision field, by autoAssign and by
 * getAssignedIds, while isPerformable drives the Next button only on this step.
 */
package com.teamcenter.rac.commands.revisesignal;

import com.teamcenter.rac.commands.newitem.ItemInfoPanel;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentPSSignal;
import com.teamcenter.rac.kernel.TCComponentPSSignalRev;
import com.teamcenter.rac.kernel.TCComponentPSSignalType;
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

public class ReviseSignalInfoPanel extends ItemInfoPanel
{
    // 待修订对象
    public TCComponentItem oldItemComp = null;   

    /**
     * The owning wizard, which supplies the paste targets, the selected item type, the list of
     * types with generated IDs, and the item-info step index.
     */
    public SignalRevisePanel revisePanel;

    /**
     * Set only when the item is a signal; otherwise it keeps its earlier value.
     */
    TCComponentPSSignal oldSignalComp = null;
    TCComponentPSSignalRev oldSignalRevComp = null;

    /** 构造器 */
    public ReviseSignalInfoPanel(Frame parentFrame, TCSession session, SignalRevisePanel panel)
    {
        super(parentFrame, session, panel);

        this.revisePanel = panel;
        // Starts disabled; keyReleased and autoAssign decide later whether the user may request an
        // ID.
        assignButton.setEnabled(false);

        revTextField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                // A blank revision after trimming enables Assign, and any text disables it. For
                // example, "  " enables the button and "B" disables it.
                if(getItemRev().trim().length() == 0)
                    assignButton.setEnabled(true);
                else
                    assignButton.setEnabled(false);
            }
        });
    }

    /**
     * 选中的项目类别
     */
    @Override
    public void itemTypeSelected()
    {
        // The superclass handles the type change first, and the old object's values then overwrite
        // its field contents.
        super.itemTypeSelected();

        try
        {
            // 获取待修订对象
            oldItemComp = ((TCComponentItemRevision)revisePanel.dialog.pasteTargets[0]).getItem();

            if(oldItemComp instanceof TCComponentPSSignal)
            {
                oldSignalComp = (TCComponentPSSignal)oldItemComp;
            }

            // 待修订对象的ID
            String oldID = oldSignalComp.getProperty("item_id");
            // 待修订对象的名称
            String oldSignalName = oldSignalComp.getProperty("object_name");
            // 待修订对象的版本
            TCComponentItemRevision tcitemrev = (TCComponentItemRevision)revisePanel.dialog.pasteTargets[0];

            if(tcitemrev instanceof TCComponentPSSignalRev)
            {
                oldSignalRevComp = (TCComponentPSSignalRev)tcitemrev;
            }
            // 读取版本属性
            String rev_desc = tcitemrev.getProperty("object_desc");
            String oldUnit = tcitemrev.getProperty("uom_tag");

            // 修订后对象的名称
            JComponent jcom = getNameField();
            // The name field is either a plain text field or a list-of-values control, so the old
            // name goes to whichever one is in use.
            if(jcom instanceof iTextField)
            {
                // 修订后的名称
                nameTextField.setText(oldSignalName);
            }
            else
            {
                nameLOVUI.setSelectedValue(oldSignalName);
            }
            // 设置修订后说明
            descTextArea.setText(rev_desc);

            Object names[] = null;
            String propNames[] = new String[2];
            propNames[0] = "object_name";
            propNames[1] = "object_desc";
            // 初始设置属性值，与上面冲突
            String defaultValues[] = PropertyConstantHelper.getInitialValueOnProperties(session, tcitemrev.getType(), propNames);
            if(oldSignalName.equals("")&&defaultValues[0]!=null)
            {
                if(jcom instanceof iTextField)
                {
                    nameTextField.setText(defaultValues[0]);
                }
                else
                {
                    nameLOVUI.setDefaultValue(defaultValues[0]);

                }

            }
            if(rev_desc.equals("")&&defaultValues[1]!=null)
            {
                descTextArea.setText(defaultValues[1]);
            }

            // The unit and ID are copied from the old object and then disabled, so neither can be
            // changed in this step.
            uomLovComboBox.setSelectedValue(oldUnit);
            uomLovComboBox.setEnabled(false);
            // 打开修订框时，设置ID不可编辑
            idTextField.setText(oldID);
            idTextField.setEditable(false);
            idTextField.setEnabled(false);
        }
        catch(TCException ex)
        {
            if(Debug.isOn("NewSignal"))
                ex.printStackTrace();
            // The error is shown to the user, and execution still continues to autoAssign below.
            MessageBox.post(parentFrame, ex);
        }

        // This runs whether or not reading the old values succeeded.
        autoAssign();
    }

    @Override
    public void setOptions()
    {
        // When no type component is found, classification is assumed possible.
        boolean canBeClassified = true;
        TCComponentType type = getTypeComponent();
        if(type != null)
            canBeClassified = type.isImmediatelyClassifiable();
        // The checkbox is shown only if the type can be classified and the preference names
        // ItemRevision. A preference value of "0" unchecks it, and any other value checks it.
        if(canBeClassified && classifyNewPref.equalsIgnoreCase("ItemRevision"))
        {
            classifyCheckBox.setVisible(true);
            if(classifyPref.equals("0"))
                classifyCheckBox.setSelected(false);
            else
                classifyCheckBox.setSelected(true);

        }
        else
        {
            classifyCheckBox.setVisible(false);
            classifyCheckBox.setSelected(false);
        }
    }

    @Override
    public void getAssignedIds()
    {
        Object typeObj = null;
        int revIdAutoAssigned = 1;
        try
        {
            // set revision id
            TCComponentType tcType = (TCComponentItemType)session.getTypeComponent(revisePanel.selectedItemType);

            TCComponentPSSignalType signalType = null;
            if(tcType instanceof TCComponentPSSignalType)
                signalType = (TCComponentPSSignalType)tcType;
            if(signalType != null)
            {
                // The signal type derives the next revision ID from the old signal. A non-empty
                // result disables Assign, and an unmodifiable ID makes the field read-only;
                // nothing here re-enables either one.
                String revId = signalType.getNewRev(oldSignalComp);
                boolean canModify = signalType.isNewRevModifiable(oldSignalComp, revId);
                revTextField.setText(revId);
                if(revId != null && revId.length() > 0)
                    assignButton.setEnabled(false);
                if(!canModify)
                    revTextField.setEditable(false);
            }
            nameTextField.requestFocusInWindow();
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewSignal"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
        }
    }

    @Override
    public void autoAssign()
    {
        // If the selected type appears in idAutoGenerateTypes, IDs are fetched and Assign is
        // turned off; any other type turns Assign on. For example, with the list {"A","B"},
        // selecting "B" fetches IDs and disables the button, while selecting "C" enables it.
        if(revisePanel.idAutoGenerateTypes != null && revisePanel.idAutoGenerateTypes.length > 0)
        {
            boolean bool = true;
            int length = revisePanel.idAutoGenerateTypes.length;
            for(int i = 0; i < length; i++)
            {
                if(!revisePanel.selectedItemType.equals(revisePanel.idAutoGenerateTypes[i]))
                    continue;
                bool = false;
                getAssignedIds();
                // The focus request is deferred to the event queue so that it runs after the
                // current event has finished.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        nameTextField.requestFocusInWindow();
                    }
                });
                break;
            }
            assignButton.setEnabled(bool);
        }
        else
        {
            assignButton.setEnabled(true);
        }
    }

    @Override
    public boolean validateId()
    {
        if(Debug.isOn("NewSignal"))
            System.out.println("ReviseSignalInfoPanel::validateId()");

        // The check is skipped for an empty revision, and the value is not trimmed here.
        if(getItemRev().length() > 0)
        {
            TCComponentItemRevision defaultTcitemrev = null;
            try
            {
                // This looks up a revision with the typed ID on the same item. A lookup error is
                // treated as a valid ID.
                defaultTcitemrev = ((TCComponentItemRevision)revisePanel.dialog.pasteTargets[0]).findRevision(getItemRev());
            }
            catch(TCException ex2)
            {
                return true;
            }
            if(defaultTcitemrev != null)
            {
                Registry registry = Registry.getRegistry(this);
                // An existing revision with that ID produces an error dialog, focus returns to the
                // revision field afterwards, and the step is rejected.
                MessageBox.post(parentFrame, registry.getString("sameAsOldRev"), registry.getString("error.TITLE"), 4);

                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        revTextField.requestFocusInWindow();
                    }
                });
                return false;
            }
        }
        return true;
    }

    @Override
    public void setButtons()
    {
        // Back and Home stay disabled on this step, and the Next button is left to isPerformable.
        controlWizardPanel.getBackButton().setEnabled(false);
        controlWizardPanel.getHomeButton().setEnabled(false);
    }

    @Override
    public TCComponent getUOMComp()
    {
        return null;
    }

    @Override
    public boolean isPerformable()
    {
        String id = getItemID();
        String rev = getItemRev();
        String name = getItemName();
        int len = id.trim().length();
        int rLen = rev.trim().length();
        int nameLen = name.trim().length();
        // All three values must be non-blank after trimming. For example, ID "S1", revision "B"
        // and name " " gives false.
        if(len > 0 && rLen > 0 && nameLen > 0)
        {
            // The Next button is changed only while the wizard is on the item-info step, so calls
            // made from other steps just return the result.
            if(controlWizardPanel.step == revisePanel.getItemInfoStep())
                controlWizardPanel.getNextButton().setEnabled(true);
            return true;
        }
        else
        {
            if(controlWizardPanel.step == revisePanel.getItemInfoStep())
                controlWizardPanel.getNextButton().setEnabled(false);
            return false;
        }
    }
}
