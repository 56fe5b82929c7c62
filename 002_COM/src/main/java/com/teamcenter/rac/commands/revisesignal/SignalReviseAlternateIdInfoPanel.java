/*
 * Provides the alternate-ID step of the signal revise wizard, replacing the base ID field with an
 * editable combo box. The combo holds a blank entry plus the revision's existing identifiers from
 * altid_list. Selecting an identifier component switches the panel to revise mode, as reported by
 * isReviseId. In revise mode the context and type combos are locked and synced from that
 * identifier, and getAssignedIds asks it for its next alternate revision. A blank entry or typed
 * text means new-ID mode, in which the chosen identifier type issues a new ID and revision for the
 * selected context.
 */
package com.teamcenter.rac.commands.revisesignal;

import com.teamcenter.rac.commands.newitem.NewItemAlternateIdInfoPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentIdentifierType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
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

public class SignalReviseAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel
{
    public SignalRevisePanel revisePanel;
    public iComboBox idComboBox;


    public SignalReviseAlternateIdInfoPanel(Frame parentFrame, TCSession session, SignalRevisePanel panel)
    {
        super(parentFrame, session, panel);
        this.revisePanel = panel;
    }

    @Override
    public void initPanel()
    {
        super.initPanel();

        idComboBox = new iComboBox(true);

        idComboBox.setEditable(true);
        idComboBox.setMultipleSelect(false);
        String encoding = TCSession.getServerEncodingName(session);
        // Typed IDs pass through a FilterDocument that uses the server's encoding name.
        FilterDocument idFilterDocument = new FilterDocument(128, encoding);
        idComboBox.getTextField().setDocument(idFilterDocument);
        // The text row is rebuilt so the combo box takes the place of the base ID field, followed
        // by the revision, name and Assign controls. Both panels are then laid out again.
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
        // Items are loaded before the listener is attached, so adding them never calls
        // updatePanel.
        loadIds();
        idComboBox.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent e)
            {
                updatePanel();
            }
        });
    }

    @Override
    public void identifierTypeSelected()
    {
        // The second argument is true when a new identifier is being created rather than an
        // existing one revised.
        setPanelForType(getType(), !isReviseId());
    }

    public void loadIds()
    {
        // The leading blank entry lets the user stay in new-ID mode.
        idComboBox.addItem("");
        revisePanel = (SignalRevisePanel) controlWizardPanel;

        TCComponentItemRevision rev = (TCComponentItemRevision) revisePanel.dialog.pasteTargets[0];

        TCComponent apcomponent[];
        try
        {
            // A null list leaves only the blank entry in the combo box.
            apcomponent = rev.getRelatedComponents("altid_list");
            if(apcomponent == null)
                return;
            for(int i = 0; i < apcomponent.length; i++)
                idComboBox.addItem(apcomponent[i]);

        }
        catch(TCException e)
        {
            if(Debug.isOn("NewSignal"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * Context and type combos are locked while an existing identifier is selected, then synced
     * from its idcontext and suppl_context. A failed read is reported to the user and unlocks the
     * combos.
     */
    public void updatePanel()
    {
        Object selected = idComboBox.getSelectedItem();
        boolean unlocked = true;
        if(selected instanceof TCComponent)
            unlocked = false;
        contextComboBox.setEnabled(unlocked);
        typeComboBox.setEnabled(unlocked);
        // Nothing more is done in new-ID mode, so the combos stay unlocked.
        TCComponentIdentifier idToRevise = getIdToRevise();
        if(idToRevise == null)
            return;
        try
        {
            TCComponent context = idToRevise.getReferenceProperty("idcontext");
            contextComboBox.setSelectedItem(context);
            // The type combo is synced by matching the supplementary context's object_type against
            // each item's toString, and the first match is selected. Without a supplementary
            // context or a match, the current type selection stays unchanged.
            TCComponent type = idToRevise.getReferenceProperty("suppl_context");
            if(type == null)
                return;
            String tempstring = type.getProperty("object_type");
            int itemCount = typeComboBox.getItemCount();
            for(int j = 0; j < itemCount; j++)
            {
                if(!tempstring.equals(typeComboBox.getItemAt(j).toString()))
                    continue;
                typeComboBox.setSelectedIndex(j);
                break;
            }

        }
        catch(TCException exception)
        {
            if(Debug.isOn("NewSignal"))
            {
                exception.printStackTrace();
            }
            contextComboBox.setEnabled(true);
            typeComboBox.setEnabled(true);
            MessageBox.post(parentFrame, exception);
        }
    }

    @Override
    public void getAssignedIds()
    {
        try
        {
            // In new-ID mode, getNewAltIds returns the ID at index 0 and the revision at index 1.
            // Each value is written only if its field is not disabled.
            if(!isReviseId())
            {
                String typeName = getType();
                TCComponentIdentifierType tcidentifiertype = (TCComponentIdentifierType)session.getTypeService().getTypeComponent(typeName);
                com.teamcenter.rac.kernel.TCComponentIdContext context = getContext();
                String newIds[] = tcidentifiertype.getNewAltIds(context);
                if(!isIdDisabled())
                    idComboBox.setSelectedItem(newIds[0]);
                if(!isRevDisabled())
                    revTextField.setText(newIds[1]);
            }
            else
            {
                // In revise mode, only the revision field is filled, with the next revision of the
                // selected identifier.
                TCComponentIdentifier tccomponentidentifier = getIdToRevise();
                if(tccomponentidentifier == null)
                    return;
                String newRevId = tccomponentidentifier.getNewAltRevId();
                if(!isRevDisabled())
                    revTextField.setText(newRevId);
            }
        }
        catch(TCException tc)
        {
            if(Debug.isOn("NewSignal"))
                tc.printStackTrace();
            MessageBox.post(parentFrame, tc);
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
        // For a selected identifier, this returns the supplementary context's idfr_id. If there is
        // no context or the read fails, it falls back to the selection's toString, and it returns
        // "" when nothing is selected.
        Object selected = idComboBox.getSelectedItem();
        if(selected instanceof TCComponent)
        {
            try
            {
                TCComponent item = ((TCComponent)selected).getReferenceProperty("suppl_context");
                if(item != null)
                {
                    return item.getProperty("idfr_id");
                }
            }
            catch(TCException tcexception)
            {
                if(Debug.isOn("NewSignal"))
                {
                    tcexception.printStackTrace();
                }
                MessageBox.post(parentFrame,tcexception);
            }
        }
        if(selected != null)
        {
            return selected.toString();
        }
        else
        {
            return "";
        }
    }

    public TCComponentIdentifier getIdToRevise()
    {
        // Returns null in new-ID mode; otherwise it returns the selected identifier.
        if(!isReviseId())
            return null;
        Object selected = idComboBox.getSelectedItem();
        if(selected instanceof TCComponent)
            return (TCComponentIdentifier)selected;
        else
            return null;
    }
}
