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
        idComboBox = new iComboBox(true);
        idComboBox.setEditable(true);
        idComboBox.setMultipleSelect(false);
        String s = TCSession.getServerEncodingName(session);
        FilterDocument filterdocument = new FilterDocument(128, s);
        idComboBox.getTextField().setDocument(filterdocument);
        // The parent's id field is replaced by an editable combo box. The row is rebuilt in order:
        // id, separator, revision, separator, name, assign button. It is then laid out again
        // because components changed on an existing container.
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
        // Ids are loaded before the listener is attached.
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
        String s = getType();
        setPanelForType(s, !isReviseId());
    }

    public void loadIds()
    {
        // The blank first entry stands for entering a new id. Picking an identifier component
        // means revising that identifier (see isReviseId).
        idComboBox.addItem("");
        revisePanel = (RevisePanel) controlWizardPanel;
        // Only the first paste target's alternate ids are offered.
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
        Object obj = idComboBox.getSelectedItem();
        boolean flag = true;
        if(obj instanceof TCComponent)
            flag = false;
        // Context and type are locked while an existing identifier is selected and unlocked for a
        // typed or blank id.
        contextComboBox.setEnabled(flag);
        typeComboBox.setEnabled(flag);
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
            String s = tccomponent.getProperty("object_type");
            String s2 = tccomponent.getProperty("object_name");
            nameTextField.setText(s2);
            int i = typeComboBox.getItemCount();
            // Matched by toString; if no entry matches, the type selection is left unchanged.
            for(int j = 0; j < i; j++)
                if(s.equals(typeComboBox.getItemAt(j).toString()))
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
                String s = getType();
                TCComponentIdentifierType tccomponentidentifiertype = (TCComponentIdentifierType) session.getTypeService().getTypeComponent(s);
                // Index 0 holds the new id and index 1 the new revision. Each is written only if
                // its field is enabled.
                String as[] = tccomponentidentifiertype.getNewAltIds(getContext());
                if(!isIdDisabled())
                    idComboBox.setSelectedItem(as[0]);
                if(!isRevDisabled())
                    revTextField.setText(as[1]);
            } else
            {
                TCComponentIdentifier tccomponentidentifier = getIdToRevise();
                if(tccomponentidentifier == null)
                    return;
                // When revising, only a new revision id is generated; the selected id stays.
                String s1 = tccomponentidentifier.getNewAltRevId();
                if(!isRevDisabled())
                    revTextField.setText(s1);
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
        Object obj = idComboBox.getSelectedItem();
        if(obj instanceof TCComponent)
            try
            {
                // If suppl_context is null or its lookup fails, this falls through and returns the
                // component's toString instead.
                TCComponent tccomponent = ((TCComponent) obj).getReferenceProperty("suppl_context");
                if(tccomponent != null)
                    return tccomponent.getProperty("idfr_id");
            }
            catch(TCException tcexception)
            {
                if(Debug.isOn("NewItem"))
                    tcexception.printStackTrace();
                MessageBox.post(parentFrame, tcexception);
            }
        // Typed text is returned as entered; no selection gives an empty string.
        if(obj != null)
            return obj.toString();
        else
            return "";
    }

    public TCComponentIdentifier getIdToRevise()
    {
        // Null for the blank entry or typed text.
        if(!isReviseId())
            return null;
        Object obj = idComboBox.getSelectedItem();
        if(obj instanceof TCComponent)
            return (TCComponentIdentifier) obj;
        else
            return null;
    }

    @Override
    public TCComponentIdContext[] getContextList(TCComponentType tccomponenttype)
    {
        // Stays null if the rule lookup fails, after the error has been shown.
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
        // Stays null if the rule lookup fails, after the error has been shown.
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
    public boolean isRequired(String s)
    {
        // Also stores the result in requiredFlag. A null type is never required.
        requiredFlag = false;
        if(s != null)
        {
            String s1 = "";
            try
            {
                TCComponentItemType tccomponentitemtype = (TCComponentItemType) session.getTypeComponent(s);
                s1 = tccomponentitemtype.getRevisionTypeName(s);
            }
            catch(TCException tcexception) { }
            if(Utilities.contains(s1, altIdRequiredTypes))
                requiredFlag = true;
        }
        return requiredFlag;
    }

    @Override
    public boolean isDeepCopyOperation()
    {
        return true;
    }

    public RevisePanel revisePanel;
    public iComboBox idComboBox;
}
