/*
 * Alternate-ID panel for save-as that replaces the inherited ID field with an editable combo. The
 * combo lists a blank entry plus the source revision's existing alternate identifiers. The
 * selected entry sets the mode: choosing an existing identifier locks the context and type combos,
 * fills them from that identifier and lets Assign produce only a new revision ID. Typed text
 * unlocks the combos, and Assign then gets both ID and revision from the identifier type. Context
 * and type choices come from the IdContextRule deep-copy lookups.
 */
package com.teamcenter.rac.commands.saveas;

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

public class SaveAsAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel
{
    /**
     * Also reassigned from controlWizardPanel when loadIds runs.
     */
    public SaveAsItemRevPanel saveAsItemRevPanel;
    /**
     * Holds either typed text or an existing identifier component; isSaveAsId, getIdToSaveAs and
     * getAlternateId all decide by which kind is selected.
     */
    public iComboBox idComboBox;
    
    public SaveAsAlternateIdInfoPanel(Frame p, TCSession s,  SaveAsItemRevPanel panel)
    {
        super(p,s,panel);
        saveAsItemRevPanel = panel;
    }

    public void initPanel()
    {
        super.initPanel();
    
        idComboBox = new iComboBox(true);
        idComboBox.setEditable(true);
        idComboBox.setMultipleSelect(false);
        
        String encodding = TCSession.getServerEncodingName(session);
        FilterDocument doc = new FilterDocument(128, encodding);
        idComboBox.getTextField().setDocument(doc);

        // The text row is rebuilt with the combo where the ID field was, keeping separators,
        // revision field, name panel and Assign button in the same order.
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
        // The listener is attached after loadIds, so filling the list does not run updatePanel.
        loadIds();

        idComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updatePanel();
            }
        });
    }
    
    public void identifierTypeSelected()
    {
        setPanelForType(getType(), !isSaveAsId());
    }
    
    public void loadIds()
    {
        // The blank first entry lets the user enter a new ID instead of an existing identifier.
        idComboBox.addItem("");
        
        saveAsItemRevPanel = (SaveAsItemRevPanel)controlWizardPanel;
        // The source revision is the dialog's first paste target; the cast fails if it is not an
        // item revision.
        TCComponentItemRevision irev = (TCComponentItemRevision)saveAsItemRevPanel.dialog.pasteTargets[0];
        
        try
        {
            // A null list returns after the blank entry; a read failure is reported and the combo
            // keeps what was already added.
            TCComponent altIds[] = irev.getRelatedComponents("altid_list");
            if(altIds == null)
            {
                return;
            }
            for(int i = 0; i < altIds.length; i++)
            {
                idComboBox.addItem(altIds[i]);
            }

        }
        catch(TCException e)
        {
            if(Debug.isOn("NewItem"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }
    
    public void updatePanel()
    {
        Object id = idComboBox.getSelectedItem();
        
        // Disable context and type selection if the identifier is saveas
        boolean editable = true;
        // An existing identifier locks the context and type combos; typed text unlocks them.
        if(id instanceof TCComponent)
        {
            editable = false;
        }
        contextComboBox.setEnabled(editable);
        typeComboBox.setEnabled(editable);
        
        TCComponentIdentifier identifier = getIdToSaveAs();
        if(identifier == null)
        {
            return;
        }
        
        try
        {
            // A missing suppl_context leaves the current type; a failed read is reported to the
            // user and unlocks the combos.
            TCComponent context = identifier.getReferenceProperty("idcontext");
            contextComboBox.setSelectedItem(context);
        
            TCComponent supplContext = identifier.getReferenceProperty("suppl_context");
            if(supplContext == null)
            {
                return;
            }
            String type = supplContext.getProperty("object_type");
        
            // Selects the first type whose text equals the object_type; with no match the type
            // selection is unchanged.
            int count = typeComboBox.getItemCount();
            for(int i = 0; i < count; i++)
            {
                Object item = typeComboBox.getItemAt(i);
                String objType = item.toString();
                if(type.equals(objType))
                {
                    typeComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        catch(TCException e)
        {
            if(Debug.isOn("NewItem"))
            {
                e.printStackTrace();
            }
            contextComboBox.setEnabled(true);
            typeComboBox.setEnabled(true);
            MessageBox.post(parentFrame, e);
        }
            
    }
    
    public void getAssignedIds()
    {
        try
        {
            // New-ID mode puts ids[0] in the combo and ids[1] in the revision field, each only
            // when that field is not disabled; save-as mode fetches just a new revision ID from
            // the chosen identifier.
            if(!isSaveAsId())
            {
                String type = getType();
                TCComponentIdentifierType idtype = (TCComponentIdentifierType)session.
                    getTypeService().getTypeComponent(type);
                String ids[] = idtype.getNewAltIds(getContext());
                if(!isIdDisabled())
                {
                    idComboBox.setSelectedItem(ids[0]);
                }
                if(!isRevDisabled())
                {
                    revTextField.setText(ids[1]);
                }
            }
            else
            {
                TCComponentIdentifier idToSaveAs = getIdToSaveAs();
                if(idToSaveAs == null)
                {
                    return;
                }
                String revId = idToSaveAs.getNewAltRevId();
                if(!isRevDisabled())
                {
                    revTextField.setText(revId);
                }
            }
        }
        catch(TCException e)
        {
            if(Debug.isOn("NewItem"))
            {
                e.printStackTrace();
            }
            MessageBox.post(parentFrame, e);
        }
    }
    
    public boolean isSaveAsId()
    {
        return idComboBox.getSelectedItem() instanceof TCComponent;
    }
    
    public JComponent getIdField()
    {
        return idComboBox;
    }
    
    public String getAlternateId()
    {
        // Example: typed "ABC" returns "ABC"; an existing identifier returns its suppl_context's
        // idfr_id.
        Object id = idComboBox.getSelectedItem();
        if(id instanceof TCComponent)
        {
            try
            {
                TCComponent supplContext = ((TCComponent)id).
                    getReferenceProperty("suppl_context");
                // A null suppl_context or a failed read falls through to the identifier's own
                // text.
                if(supplContext != null)
                {
                    return supplContext.getProperty("idfr_id");
                }
            }
            catch(TCException e)
            {
                if(Debug.isOn("NewItem"))
                {
                    e.printStackTrace();
                }
                MessageBox.post(parentFrame, e);
            }
        }
        
        if(id != null)
        {
            return id.toString();
        }
        
        // Nothing selected gives an empty string.
        return "";
    }
    
    public TCComponentIdentifier getIdToSaveAs()
    {
        if(!isSaveAsId())
        {
            return null;
        }
        Object id = idComboBox.getSelectedItem();
        if(id instanceof TCComponent)
        {
            return (TCComponentIdentifier)id;
        }
        return null;
    }
    
    /**
     * Returns null when the lookup fails, after showing the error.
     */
    public TCComponentIdContext[] getContextList(TCComponentType itemType)
    {
        TCComponentIdContext contexts[] = null;
        try
        {
        	contexts = ((TCComponentIdContextRuleType)session.getTypeComponent("IdContextRule")).
            		getDeepCopyAlternateContexts(itemType);	

        }
        catch(TCException tce)
        {
            MessageBox.post(parentFrame, tce);
            if(Debug.isOn("NewItem"))
            {
                tce.printStackTrace();
            }
        }
        return contexts;
    }

    
    /**
     * Like getContextList, this returns null when the lookup fails.
     */
    public TCComponentIdentifierType[] getTypeList(TCComponentType itemType, TCComponentIdContext context)
    {
        TCComponentIdentifierType types[] = null;
        try
        {
        	types = ((TCComponentIdContextRuleType) session.getTypeService().getTypeComponent("IdContextRule")).
            getDeepCopyAlternateTypes(itemType, context);

        }
        catch(TCException tce)
        {
            MessageBox.post(parentFrame, tce);
            if(Debug.isOn("NewItem"))
            {
                tce.printStackTrace();
            }
        }
        return types;
    }

    /**
     * Always true here, so callers treat this panel as a deep-copy operation.
     */
    public boolean isDeepCopyOperation()
    {
        return true;
    }
}
