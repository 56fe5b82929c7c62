/*
 * Turns the alternate-id step of the revise wizard into a choice between revising an existing
 * alternate identifier of the selected revision and entering a new one. initPanel swaps the
 * inherited id field for an editable combo box filled from the revision's altid_list. Picking an
 * identifier component locks the context and type combos and syncs them to it, while typed text
 * leaves them free. getAssignedIds, getAlternateId and getIdToRevise all apply the same test to
 * the combo's current selection, so each follows whatever the combo holds when it is called.
 */
package com.teamcenter.rac.commands.revise;

import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdContext;
import com.teamcenter.rac.kernel.TCComponentIdContextRuleType;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class ReviseArchitectureAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel {

    /**
     * Set by the constructor and set again from controlWizardPanel in loadIds; its dialog supplies
     * the revision whose identifiers are listed.
     */
    public ReviseArchitecturePanel revisePanel;
    public iComboBox idComboBox;

    public ReviseArchitectureAlternateIdInfoPanel(Frame parentFrame, TCSession session, ReviseArchitecturePanel wizardPanel) {
        super(parentFrame, session, wizardPanel);
        this.revisePanel = wizardPanel;
    }

    @Override
    public void initPanel()
    {
        super.initPanel();

        // Editable, so a user can type a new id as well as pick an existing identifier; it
        // replaces the inherited id field and is what getIdField returns.
        idComboBox = new iComboBox(true);

        idComboBox.setEditable(true);

        idComboBox.setMultipleSelect(false);

        String encoding = TCSession.getServerEncodingName(session);

        // Typed input passes through a FilterDocument built from the value 128 and the server's
        // encoding name, in place of the field's default document.
        FilterDocument fd = new FilterDocument(128, encoding);
        idComboBox.getTextField().setDocument(fd);

        // Clearing textPanel and re-adding each piece puts the combo first in the row, then the
        // inherited separators, revision field, name panel and assign button.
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

        // The listener is attached only after loadIds, so filling the list does not run
        // updatePanel.
        loadIds();

        idComboBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                updatePanel();
            }
        });
    }

    @Override
    public void identifierTypeSelected() {
        // The second argument is true only while the combo holds typed text or the blank entry,
        // not an existing identifier.
        setPanelForType(getType(), !isReviseId());
    }

    public void loadIds()
    {
        // The blank first entry is the choice for creating a new alternate id instead of revising
        // one.
        idComboBox.addItem(""); //$NON-NLS-1$

       revisePanel = (ReviseArchitecturePanel)controlWizardPanel;

        // Assumes the first paste target is an item revision; any other type throws
        // ClassCastException here, outside the try.
        TCComponentItemRevision revToLoad = (TCComponentItemRevision)revisePanel.dialog.pasteTargets[0];

        try
        {
            TCComponent[] ids = revToLoad.getRelatedComponents("altid_list"); //$NON-NLS-1$

            if (ids != null)
            {
                for (int i = 0; i < ids.length; i++)
                {
                    idComboBox.addItem(ids[i]);
                }
            }
        }
        catch (TCException e)
        {
            if (Debug.isOn("NewArchitecture")) e.printStackTrace(); //$NON-NLS-1$

            // After a failure the list keeps the blank entry plus any identifiers added before the
            // error.
            MessageBox.post(parentFrame, e);
        }
    }

    public void updatePanel()
    {
        // An identifier component locks context and type, because both are then read from that
        // identifier below; typed text or the blank entry unlocks them.
        Object item = idComboBox.getSelectedItem();

        boolean enable = true;

        if (item instanceof TCComponent)
        {
            enable = false;
        }

        contextComboBox.setEnabled(enable);
        typeComboBox.setEnabled(enable);

        TCComponentIdentifier id = getIdToRevise();

        // Returns after the enable step when the selection is not an identifier, so the combos
        // keep their current values.
        if (id == null)
        {
            return;
        }

        try
        {
            TCComponent context = id.getReferenceProperty("idcontext"); //$NON-NLS-1$
            contextComboBox.setSelectedItem(context);

            TCComponent supplIdContext = id.getReferenceProperty("suppl_context"); //$NON-NLS-1$

            // A null supplemental context or an object type with no matching type entry leaves the
            // current selection. A failed read is posted and unlocks the combos.
            String type = supplIdContext.getProperty("object_type"); //$NON-NLS-1$

            int num = typeComboBox.getItemCount();

            for (int i = 0; i < num; i++)
            {
                // Type entries are matched by their toString against the object type, and the
                // first match wins.
                if (type.equals(typeComboBox.getItemAt(i).toString()))
                {
                    typeComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        catch (TCException e)
        {
            if (Debug.isOn("NewArchitecture")) e.printStackTrace(); //$NON-NLS-1$

            contextComboBox.setEnabled(true);
            typeComboBox.setEnabled(true);

            MessageBox.post(parentFrame, e);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void getAssignedIds()
    {
        try
        {
            // True when the selection is typed text or the blank entry: the identifier type is
            // asked for fresh values, ids[0] goes to the id combo and ids[1] to the revision
            // field, each only when that field is not disabled.
            boolean reviseId = !isReviseId();

            if (reviseId)
            {
                String selectedType = getType();

                TCComponentIdentifierType type = (TCComponentIdentifierType) session.getTypeService().getTypeComponent(selectedType);

                String ids[] = type.getNewAltIds(getContext());

                if (!isIdDisabled())
                {
                    idComboBox.setSelectedItem(ids[0]);
                }

                if (!isRevDisabled())
                {
                    revTextField.setText(ids[1]);
                }
            }
            else
            {
                // For an existing identifier only the revision field changes, set to the next
                // revision id that the identifier reports.
                TCComponentIdentifier id = getIdToRevise();

                if (id != null)
                {
                    String revisedId = id.getNewAltRevId();

                    if (!isRevDisabled())
                    {
                        revTextField.setText(revisedId);
                    }
                }
            }
        }
        catch (TCException e)
        {
            if (Debug.isOn("NewArchitecture")) e.printStackTrace(); //$NON-NLS-1$

            MessageBox.post(parentFrame, e);
        }
    }

    public boolean isReviseId()
    {
        Object item = idComboBox.getSelectedItem();

        if (item instanceof TCComponent)
        {
            return true;
        }

        return false;
    }

    @Override
    public JComponent getIdField() {
        return idComboBox;
    }

    @Override
    public String getAlternateId() {
        // For an identifier, the id comes from its supplemental context's idfr_id. When that
        // context is null or the read fails, control falls through to the identifier's toString.
        // Typed text is returned as it is, and a null selection gives an empty string.
        Object selectedId = idComboBox.getSelectedItem();

        if (selectedId instanceof TCComponent)
        {
            try
            {
                TCComponent supplContext = ((TCComponent) selectedId).getReferenceProperty("suppl_context"); //$NON-NLS-1$

                if (supplContext != null)
                {
                    return supplContext.getProperty("idfr_id"); //$NON-NLS-1$
                }
            }
            catch (TCException e)
            {
                if (Debug.isOn("NewArchitecture")) e.printStackTrace(); //$NON-NLS-1$

                MessageBox.post(parentFrame, e);
            }
        }
        if (selectedId != null)
        {
            return selectedId.toString();
        }

        return ""; //$NON-NLS-1$
    }

    public TCComponentIdentifier getIdToRevise()
    {
        if (!isReviseId())
        {
            return null;
        }

        Object selectedId = idComboBox.getSelectedItem();
        // The cast assumes each component in the combo is an identifier, which holds for the
        // entries that loadIds adds.
        if (selectedId instanceof TCComponent)
        {
            return (TCComponentIdentifier)selectedId;
        }

        return null;

    }

    @Override
    public TCComponentIdContext[] getContextList(TCComponentType type) {
        TCComponentIdContext contextList[] = null;
        try
        {
            // Contexts come from the IdContextRule type's deep-copy alternates for the given type;
            // a TCException is posted and null is returned.
            TCComponentIdContextRuleType typeComp = (TCComponentIdContextRuleType) session.getTypeComponent("IdContextRule"); //$NON-NLS-1$
            contextList = typeComp.getDeepCopyAlternateContexts(type);
        }
        catch (TCException e)
        {
            MessageBox.post(parentFrame, e);

            if (Debug.isOn("NewItem")) e.printStackTrace(); //$NON-NLS-1$
        }

        return contextList;
    }

    @Override
    public TCComponentIdentifierType[] getTypeList(TCComponentType newitemType, TCComponentIdContext context)
    {
        TCComponentIdentifierType contextList[] = null;

        try
        {
            // Same lookup as getContextList, but narrowed to identifier types for the chosen
            // context; a failure also yields null.
            TCComponentIdContextRuleType typeComp = (TCComponentIdContextRuleType) session.getTypeService().getTypeComponent("IdContextRule"); //$NON-NLS-1$
            contextList = typeComp.getDeepCopyAlternateTypes(newitemType, context);
        }
        catch (TCException e)
        {
            MessageBox.post(parentFrame, e);

            if (Debug.isOn("NewItem")) e.printStackTrace(); //$NON-NLS-1$
        }

        return contextList;
    }
}
