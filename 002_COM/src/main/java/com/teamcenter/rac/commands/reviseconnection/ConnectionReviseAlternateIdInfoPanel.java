/*
 * Builds the alternate-ID step of the connection revise wizard by replacing the inherited ID text
 * field with an editable combo box. The combo box holds a blank entry followed by the existing
 * identifiers of the revision being revised. Choosing an existing identifier switches the panel
 * into revise mode: the context and type combos are disabled and refreshed from that identifier,
 * and assignment asks it for a new revision ID only. Typed text or the blank entry keeps create
 * mode, where a fresh ID and revision pair is generated for the chosen type and context. initPanel
 * must run before the other methods, since they all read idComboBox.
 */
package com.teamcenter.rac.commands.reviseconnection;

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

public class ConnectionReviseAlternateIdInfoPanel extends NewItemAlternateIdInfoPanel {
	
	public ConnectionRevisePanel revisePanel;
	public iComboBox idComboBox;
	
    public ConnectionReviseAlternateIdInfoPanel(Frame parent, TCSession session, ConnectionRevisePanel wizardPanel)
    {
        super(parent, session, wizardPanel);
        this.revisePanel = wizardPanel;
    }
	
    public void initPanel() {
    	super.initPanel();
    	idComboBox = new iComboBox( true );
        idComboBox.setEditable( true );
        idComboBox.setMultipleSelect( false );
        String serverEncodingName = TCSession.getServerEncodingName(session);
        FilterDocument fd = new FilterDocument(128,serverEncodingName);  //limiting string length of entry
        idComboBox.getTextField().setDocument(fd);
        // The inherited text row is cleared and rebuilt in its usual order, with the combo box in
        // the ID field's slot, and both panels are laid out again so the swap shows.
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
    	// Items are loaded before the listener is attached, so selection changes made while
    	// filling the list reach no updatePanel call.
    	loadIds();
    	idComboBox.addActionListener(new ActionListener()
    	{
    		public void actionPerformed(ActionEvent event)
    		{
    			ConnectionReviseAlternateIdInfoPanel.this.updatePanel();
    		}
    
    	});
    }

    /**
     * The second flag is true for a typed or blank ID and false once an existing identifier is
     * chosen.
     */
    public void identifierTypeSelected() {
    	setPanelForType(getType(), !isReviseId());
    }

    /**
     * The blank first entry lets the user return to create mode, and existing identifiers follow
     * as component items. The source is the first paste target, cast to an item revision. A failed
     * fetch is posted and leaves only the blank entry.
     */
    public void loadIds() {
    	idComboBox.addItem("");
    	this.revisePanel = (ConnectionRevisePanel) controlWizardPanel;
    	TCComponentItemRevision source = (TCComponentItemRevision) revisePanel.dialog.pasteTargets[0];
    	try
    	{
    		TCComponent [] altids = source.getRelatedComponents( "altid_list" );
    		if( altids != null )
    		{
    			for(int i=0; i<altids.length; i++)
    				idComboBox.addItem( altids[i] );
    		}
    	}
    	catch( TCException exception )
		{
            if (Debug.isOn("NewConnection")) {
				exception.printStackTrace();
			} 
            MessageBox.post( parentFrame, exception );
		}
    }
    
    /**
     * Example: choosing an existing identifier disables both combos, selects its idcontext and,
     * when it has a supplementary context, the matching type. Choosing the blank entry or typed
     * text re-enables both combos and stops at the null check below.
     */
    public void updatePanel() {
    	Object selectedId = idComboBox.getSelectedItem();

        boolean enableContext  = true;
        if( selectedId instanceof TCComponent )
        {
        	enableContext  = false;
        }
        contextComboBox.setEnabled( enableContext  );
        typeComboBox.setEnabled( enableContext  );
        
        // Get the ID to revise and if null just return
        TCComponentIdentifier idToRevise = getIdToRevise() ;
        if (idToRevise == null)
        {
        	return;
        }
        try
        {
        	// The type is matched by display text against the object_type of the identifier's
        	// supplementary context, and the first match wins. A failed read is reported to the
        	// user, leaving the combos as they were.
        	TCComponent context = idToRevise.getReferenceProperty("idcontext");
        	contextComboBox.setSelectedItem(context); 
            TCComponent supplCtxtComp = idToRevise.getReferenceProperty("suppl_context");
            if (supplCtxtComp == null)
            {
                return;
            }
            String type = supplCtxtComp.getProperty("object_type");
            int size = typeComboBox.getItemCount();
            for (int i = 0; i < size; i++)
            {
                if (type.equals(typeComboBox.getItemAt(i).toString()))
                {
                    typeComboBox.setSelectedIndex(i);
                    return;
                }
            }

        }catch(TCException exception){
            if (Debug.isOn("NewConnection")) {
            	exception.printStackTrace();
            }
            MessageBox.post(parentFrame, exception);
        };
        
		
    }
    
    /**
     * In create mode the type service returns an ID at index 0 and a revision at index 1, each
     * written only when its field is not disabled. In revise mode only a new revision is requested
     * from the selected identifier, and nothing happens if none is selected.
     */
    public void getAssignedIds()
    {
        try
        {
            if(!isReviseId())
            {
                String type = getType();
                TCComponentIdentifierType idTypeComp = (TCComponentIdentifierType) session.getTypeService().getTypeComponent(type);
                String creds[] = idTypeComp.getNewAltIds(getContext());
                if(!isIdDisabled())
                    idComboBox.setSelectedItem(creds[0]);
                if(!isRevDisabled())
                    revTextField.setText(creds[1]);
            }else
            {
                TCComponentIdentifier idToRevise = getIdToRevise();
                if (idToRevise != null)
                {
                String creds = idToRevise.getNewAltRevId();
                if(!isRevDisabled())
                    revTextField.setText(creds);
                }
            }
        }
        catch(TCException tcexception)
        {
            if (Debug.isOn("NewConnection")) {
            	tcexception.printStackTrace();
            } 
            MessageBox.post(parentFrame, tcexception);
        }
    }
    
    public boolean isReviseId()
    {
        Object selectedId = idComboBox.getSelectedItem();
        if(selectedId instanceof TCComponent)
            return true;
        else
            return false;
    }
    
    public JComponent getIdField() 
    {
        return idComboBox;
    }
    
    /**
     * For an existing identifier this returns idfr_id of its supplementary context. With no
     * supplementary context, or after a posted read failure, it falls back to the identifier's
     * toString. Typed text is returned unchanged, and a null selection gives an empty string.
     */
    public String getAlternateId() 
    {
    	Object value = idComboBox.getSelectedItem();
    	if(value instanceof TCComponent)
    	{
    		try
    		{
				TCComponent supplCtxtComp = ((TCComponent) value).getReferenceProperty("suppl_context");
				if (supplCtxtComp != null)
					return supplCtxtComp.getProperty("idfr_id");
			} catch (TCException e)
			{
				if(Debug.isOn("NewConnection"))
					e.printStackTrace();
				MessageBox.post(parentFrame, e);
			}
    	}
    	return value != null ? value.toString() : "";
    }
    
    /**
     * Returns null in create mode. The cast expects every component item in the list to be a
     * TCComponentIdentifier, which loadIds takes from altid_list.
     */
    public TCComponentIdentifier getIdToRevise()
    {
        if (!isReviseId())
        {
            return null;
        } 
        Object idToRevis = idComboBox.getSelectedItem();
        if(idToRevis instanceof TCComponent)
        {
            return ((TCComponentIdentifier)idToRevis);
        }else
        {
            return null;
        }
    }
 }
