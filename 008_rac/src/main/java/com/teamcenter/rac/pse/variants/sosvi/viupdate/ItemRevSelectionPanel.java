package com.teamcenter.rac.pse.variants.sosvi.viupdate;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.MultiLineWrappedTextLabel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Font;
import java.awt.Frame;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Wizard step in which the user selects a revision of the Generic item
 * from a list.
 */

public class ItemRevSelectionPanel extends AbstractControlWizardStepPanel {
	/**
	 * The item's revision_list in the order the server returns it. loadGenericItemRevisions fills
	 * it and reads it.
	 */
	TCComponentItemRevision[] revisions;

    public Frame parentFrame = null;
    public TCSession session = null;
    public JLabel infoLabel = null;
    public JPanel listPanel = null;
    public JLabel infoLabel1 = null;
    public JPanel listPanel1 = null;
    public JList typeListBox = null;
    public DefaultListModel typeListModel = null;
    public JScrollPane typeListScrollPane = null;
    public TCComponentBOMLine selectedBOMLine = null;
    public JComboBox itemRevComboBox;
  
    /**
     * Constructor
     * 
     * @param parentFrame
     *            the parent Frame
     * @param session
     *            the TCSession
     * @param viUpdatePanel
     *            the wizard panel container
     * 
     */
    public ItemRevSelectionPanel(Frame parentFrame,TCSession session,VariantItemUpdatePanel viUpdatePanel) {
        super(viUpdatePanel);

        this.parentFrame = parentFrame;
        this.session = session;
        // Read once here. initPanel runs straight after and uses it for both the item name and the
        // revision list, so the container must set selectedBOMLine before it builds this step.
        this.selectedBOMLine = viUpdatePanel.selectedBOMLine;

        initPanel();
    }

    /**
     * Method initPanel. sets up the layout for the step
     */
    public void initPanel() {
        Registry registry = Registry.getRegistry(this);

        setLayout( new VerticalLayout(5,2,2,2,2));

        JPanel panel1 = new JPanel(new VerticalLayout(5,2,2,2,2));
        Font font1 = new Font("SansSerif", Font.BOLD, 15);
        panel1.add( "top.bind.left.top", new MultiLineWrappedTextLabel( registry.getString("giSelectStep.WELCOME"), font1));
        panel1.add("top.bind.left.top", new Separator());
        panel1.add("top.bind.left.bottom",new MultiLineWrappedTextLabel(registry.getString("giSelectStep.DESC")));
        panel1.add("top.bind.left.bottom", new Separator());

        JPanel panel3 = new JPanel(new VerticalLayout(5,2,2,2,2));
        // The label reads message1, a space, the item name, a space, then message2. If the name
        // lookup fails, Java concatenation inserts the text "null".
        String message1 =  registry.getString("giSelectStepMessage1");
        message1 += " ";
        message1 += getItemName();
        message1 += " ";
        message1 += registry.getString("giSelectStepMessage2");

        panel3.add( "top.bind.left.top", new MultiLineWrappedTextLabel( message1 ));
        
        itemRevComboBox = new JComboBox();
        
        
        panel3.add( "top.bind.left.top", itemRevComboBox );
       
        add("top.bind.left.top", panel1);
        add("center.bind.center.center", panel3);

        // Must follow the creation of itemRevComboBox, which this call fills.
        loadGenericItemRevisions();
    }

    /**
     * Method loadGenericItemRevisions
     *
     * This method loads the Generic Item Revisions listed before the current Generic item revision,
     * most recent first.
     * 
     */

    public void loadGenericItemRevisions()
    {
    
    	TCComponentItemRevision genericSelectedItemRev = null;
    	
    	    	   
        try
        {
        	genericSelectedItemRev = selectedBOMLine.getItemRevision();
        	TCComponent[] compArray = selectedBOMLine.getItem().getRelatedComponents("revision_list");
        	revisions = new TCComponentItemRevision[compArray.length];
        	
            for (int k=0; k < compArray.length; k++)
            {
            	revisions[k] = (TCComponentItemRevision) compArray[k];
            }
        }
        catch(TCException e)
        {
            MessageBox.post(e, false);
            return;
        }
    	
    	LinkedList<TCComponentItemRevision> revisionList = null;
    	// Walks revision_list up to the selected BOM line's revision, which is matched by
    	// identity, and keeps only the revisions before it. addFirst reverses them, so the newest
    	// comes first. Example: list [A, B, C, D] with C selected gives [B, A]. If the selected
    	// revision is first, nothing is added. If no element matches, every revision is added in
    	// reverse order.
    	if(revisions.length > 0) {
    		for(TCComponentItemRevision revision : revisions) {
    			if(revision == genericSelectedItemRev) break;
    			if(revisionList == null) revisionList = new LinkedList<TCComponentItemRevision>();
    			revisionList.addFirst(revision);
    		}
    		
    		// The list is created only once an earlier revision is found, so it is still null when
    		// there is none.
    		if(revisionList != null) {
    			for(int index = 0; index < revisionList.size(); index++) {
    				itemRevComboBox.addItem(revisionList.get(index));
    			}
    		}
    		itemRevComboBox.revalidate();
    		itemRevComboBox.repaint();
    	}
    }


      /**
     * Method getSelectedItemRevisionAsString
     *
     *
     * @return String
     */
    public String getSelectedItemRevisionAsString()
    {
    	// Null while the combo is empty, for example when no earlier revision exists.
    	Object selectedItemRev = itemRevComboBox.getSelectedItem();
        if ( selectedItemRev != null )
        {
            return selectedItemRev.toString();
        }

        return null;
    }

    
    public TCComponentItemRevision getSelectedItemRevision()
    {
    	// The combo only ever holds TCComponentItemRevision entries, so the cast holds. Returns
    	// null when nothing is selected.
    	return (TCComponentItemRevision) itemRevComboBox.getSelectedItem();
    }
  
    /**
     * Method getItemName
     * Gets property object_name from the selected Generic BOMLine
     *
     *
     * @return String
     */
    protected String getItemName()
    {
        // Stays null when the property fetch throws; the error has already been posted.
        String genericItemName = null;

        try{
            genericItemName = selectedBOMLine.getItem().getProperty("object_name");
        }
        catch (TCException tce)
        {
            MessageBox.post( tce, false );
        }

        return genericItemName;
    }

    /**
     * Method addNotify sets up the buttons to be displayed
     */
    public void addNotify(){
        // Runs every time the step joins a displayable hierarchy, so the button state is set each
        // time it is shown.
        super.addNotify();

        setButtons();
    }

    /**
     *
     * This method sets up the buttons when the step is display
     *
     */
    public void setButtons()
    {
        // Only Back and Home are set here. Next is left to isPerformable, which depends on the
        // selection.
        controlWizardPanel.getBackButton().setEnabled(true);

        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    /**
     * Method isPerformable
     *
     * returns true when a revision is selected; enables or disables the next button
     * while this step is shown
     *
     * @return boolean
     */
    public boolean isPerformable()
    {
    	// Besides answering, this toggles Next. It only does so while this step is the current
    	// one, so other steps' Next state is not overwritten. The cast requires controlWizardPanel
    	// to be a VariantItemUpdatePanel.
    	if(getSelectedItemRevision() != null)
    	{
	    	if(controlWizardPanel.step ==  ( (VariantItemUpdatePanel) controlWizardPanel).getItemRevSelectStep())
	        {
	    		controlWizardPanel.getNextButton().setEnabled(true);
	        }
	    	return true;
    	}
    	else
    	{
            if(controlWizardPanel.step ==  ( (VariantItemUpdatePanel) controlWizardPanel).getItemRevSelectStep())
            {
            	controlWizardPanel.getNextButton().setEnabled(false);
            }
            return false;
    	}
    }

      /**
     * Method isRequired
     *
     * the step is required
     *
     * @return boolean
     */
    public boolean isRequired()
    {
        return true;
    }

    /**
     * Does nothing.
     *
     * @param arg0
     */

	public void setPanelDisplay(boolean arg0)
    {
    }

    /**
     * Method getControlName
     *
     * name of the step
     *
     * @return String
     */
    public String getControlName()
    {
        Registry registry = Registry.getRegistry(this);

        String str1 = registry.getString("giSelectStep.NAME");

        return str1;
    }

    /**
     * Method getToolTip
     *
     * tooltip to be displayed for the step
     *
     * @return String
     */
    public String getToolTip()
    {
        Registry registry = Registry.getRegistry(this);

        String str1 = registry.getString("giSelectStep.TOOLTIP");

        return str1;
    }
}
