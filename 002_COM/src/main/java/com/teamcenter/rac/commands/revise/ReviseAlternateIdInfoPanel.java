/*
 * Alternate-ID panel for the revise wizard that lets the user either revise one of the source
 * object's existing alternate identifiers or enter a new one. initPanel replaces the parent's ID
 * field with an editable combo box, which loadIds fills with a blank entry plus the first paste
 * target's altid_list. A selected identifier component means revise mode and typed text means
 * new-ID mode. Selecting an entry runs updatePanel, which locks and fills the context and type
 * combos. getAssignedIds, getAlternateId and identifierTypeSelected branch on that mode, and
 * context and type choices come from the IdContextRule deep-copy alternates.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ReviseAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel
{

    public ReviseAlternateIdInfoPanel(Frame parentframe, TCSession session, RevisePanel revisePanel)
    {
        super(parentframe, session, revisePanel);
        this.revisePanel = revisePanel;
    }

    @Override
    public void initPanel()
    {
        super.initPanel();
        // The combo takes the place of the parent's ID field, so idComboBox is null until
        // initPanel runs, and every method below relies on it.
        idComboBox = new iComboBox(true);
        idComboBox.setEditable(true);
        idComboBox.setMultipleSelect(false);
        String encoding = TCSession.getServerEncodingName(session);
        FilterDocument filterdocument = new FilterDocument(128, encoding);
        idComboBox.getTextField().setDocument(filterdocument);
        // The row is cleared and rebuilt with the combo first, followed by the revision field, the
        // name panel and the assign button; the layout, revalidate and repaint calls make the swap
        // visible.
        textPanel.removeAll();
        textPanel.add("left.nobind", idComboBox);
        textPanel.add("left", new JLabel(idRevSeparator));
        textPanel.add("left.nobind", revTextField);
        textPanel.add("left", new JLabel(revNameSeparator));
        textPanel.add("left.nobind", namePanel);
        textPanel.add("left.nobind", assignButton);
        textPanel.doLayout();
        textPanel.revalidate();
        textPanel.repaint();
        itemInfoPanel.doLayout();
        itemInfoPanel.revalidate();
        itemInfoPanel.repaint();
        doLayout();
        repaint();
        // The list is loaded before the listener is attached, so filling it does not run
        // updatePanel.
        loadIds();
        idComboBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent actionevent)
            {
                updatePanel();
            }

        });
    }

    @Override
    public void identifierTypeSelected()
    {
        String typeName = getType();
        // The second argument is true in new-ID mode and false when an existing identifier is
        // selected.
        setPanelForType(typeName, !isReviseId());
    }

    public void loadIds()
    {
        // Selecting the blank first entry returns the panel to new-ID mode.
        idComboBox.addItem("");
        revisePanel = (RevisePanel) controlWizardPanel;
        // Only the first paste target's alternate IDs are listed. If reading them fails, the error
        // is posted and the list holds only the blank entry.
        TCComponent tccomponent = (TCComponent) revisePanel.dialog.pasteTargets[0];
        try
        {
            TCComponent atccomponent[] = tccomponent.getRelatedComponents("altid_list");
            if(atccomponent != null)
            {
                for(int i = 0; i < atccomponent.length; i++)
                    idComboBox.addItem(atccomponent[i]);

            }
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
        }
    }

    public void updatePanel()
    {
        Object selected = idComboBox.getSelectedItem();
        boolean unlocked = true;
        // An identifier selection fixes context and type to its own values, so those combos are
        // disabled. Any other selection re-enables them, and getIdToRevise then returns null, so
        // the method ends here.
        if(selected instanceof TCComponent)
            unlocked = false;
        contextComboBox.setEnabled(unlocked);
        typeComboBox.setEnabled(unlocked);
        TCComponentIdentifier tccomponentidentifier = getIdToRevise();
        if(tccomponentidentifier == null)
            return;
        // A null suppl_context stops the fill after the context; a failed read is posted and
        // unlocks the combos.
        try
        {
            TCComponent tccomponent1 = tccomponentidentifier.getReferenceProperty("idcontext");
            contextComboBox.setSelectedItem(tccomponent1);
            TCComponent tccomponent = tccomponentidentifier.getReferenceProperty("suppl_context");
            if(tccomponent == null)
                return;
            String objectType = tccomponent.getProperty("object_type");
            String objectName = tccomponent.getProperty("object_name");
            nameTextField.setText(objectName);
            int itemCount = typeComboBox.getItemCount();
            // The type is matched by comparing object_type with each entry's text; if nothing
            // matches, the current type selection stays.
            for(int j = 0; j < itemCount; j++)
                if(objectType.equals(typeComboBox.getItemAt(j).toString()))
                {
                    typeComboBox.setSelectedIndex(j);
                    break;
                }
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
            contextComboBox.setEnabled(true);
            typeComboBox.setEnabled(true);
            MessageBox.post(parentFrame, tcexception);
        }
    }

    @Override
    public void getAssignedIds()
    {
        try
        {
            if(!isReviseId())
            {
                String typeName = getType();
                TCComponentIdentifierType tccomponentidentifiertype = (TCComponentIdentifierType) session.getTypeService().getTypeComponent(typeName);
                // In new-ID mode the generated array supplies the ID at index 0 and the revision
                // at index 1, and each is written only if its field is enabled.
                String newIds[] = tccomponentidentifiertype.getNewAltIds(getContext());
                if(!isIdDisabled())
                    idComboBox.setSelectedItem(newIds[0]);
                if(!isRevDisabled())
                    revTextField.setText(newIds[1]);
            } else
            {
                TCComponentIdentifier tccomponentidentifier = getIdToRevise();
                if(tccomponentidentifier == null)
                    return;
                // In revise mode only a new revision ID is generated for the selected identifier,
                // and the ID field is left untouched.
                String newRevId = tccomponentidentifier.getNewAltRevId();
                if(!isRevDisabled())
                    revTextField.setText(newRevId);
            }
        }
        catch(TCException tcexception)
        {
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
            MessageBox.post(parentFrame, tcexception);
        }
    }

    public boolean isReviseId()
    {
        return idComboBox.getSelectedItem() instanceof TCComponent;
    }

    @Override
    public JComponent getIdField()
    {
        return idComboBox;
    }

    @Override
    public String getAlternateId()
    {
        Object selected = idComboBox.getSelectedItem();
        // For an identifier, the ID is read from its suppl_context's idfr_id. When that reference
        // is null or the read fails, the method falls through and returns the identifier's text
        // form.
        if(selected instanceof TCComponent)
            try
            {
                TCComponent tccomponent = ((TCComponent) selected).getReferenceProperty("suppl_context");
                if(tccomponent != null)
                    return tccomponent.getProperty("idfr_id");
            }
            catch(TCException tcexception)
            {
                if(Debug.isOn("NewItem"))
                    tcexception.printStackTrace();
                MessageBox.post(parentFrame, tcexception);
            }
        // A typed string is returned as it is, and an empty selection yields an empty string.
        if(selected != null)
            return selected.toString();
        else
            return "";
    }

    public TCComponentIdentifier getIdToRevise()
    {
        // Revise mode depends on the selected item being a TCComponent, which is then cast to an
        // identifier.
        if(!isReviseId())
            return null;
        Object selected = idComboBox.getSelectedItem();
        if(selected instanceof TCComponent)
            return (TCComponentIdentifier) selected;
        else
            return null;
    }

    @Override
    public TCComponentIdContext[] getContextList(TCComponentType tccomponenttype)
    {
        // Stays null if the rule lookup fails, after the error is posted, so callers get null
        // rather than an empty array.
        TCComponentIdContext atccomponentidcontext[] = null;
        try
        {
            TCComponentIdContextRuleType tccomponentidcontextruletype = (TCComponentIdContextRuleType) session.getTypeComponent("IdContextRule");
            atccomponentidcontext = tccomponentidcontextruletype.getDeepCopyAlternateContexts(tccomponenttype);
        }
        catch(TCException tcexception)
        {
            MessageBox.post(parentFrame, tcexception);
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
        }
        return atccomponentidcontext;
    }

    @Override
    public TCComponentIdentifierType[] getTypeList(TCComponentType tccomponenttype, TCComponentIdContext tccomponentidcontext)
    {
        // Follows the same failure rule as getContextList: the error is posted and null is
        // returned.
        TCComponentIdentifierType atccomponentidentifiertype[] = null;
        try
        {
            TCComponentIdContextRuleType tccomponentidcontextruletype = (TCComponentIdContextRuleType) session.getTypeService().getTypeComponent("IdContextRule");
            atccomponentidentifiertype = tccomponentidcontextruletype.getDeepCopyAlternateTypes(tccomponenttype, tccomponentidcontext);
        }
        catch(TCException tcexception)
        {
            MessageBox.post(parentFrame, tcexception);
            if(Debug.isOn("NewItem"))
                tcexception.printStackTrace();
        }
        return atccomponentidentifiertype;
    }

    @Override
    public boolean isRequired(String itemType)
    {
        // Reset on every call so an earlier true does not carry over; a null itemType returns
        // false.
        requiredFlag = false;
        if(itemType != null)
        {
            String revisionType = "";
            try
            {
                TCComponentItemType tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(itemType);
                // The item type is resolved to its revision type, which is what gets checked
                // against altIdRequiredTypes. If the lookup fails, the empty string is checked
                // instead.
                revisionType = tccomponentitemtype.getRevisionTypeName(itemType);
            }
            catch(TCException tcexception) { }
            if(Utilities.contains(revisionType, altIdRequiredTypes))
                requiredFlag = true;
        }
        return requiredFlag;
    }

    @Override
    public boolean isDeepCopyOperation()
    {
        return true;
    }

    /**
     * Set by the constructor and set again in loadIds from the wizard panel held by the parent
     * class.
     */
    public RevisePanel revisePanel;
    public iComboBox idComboBox;
}
