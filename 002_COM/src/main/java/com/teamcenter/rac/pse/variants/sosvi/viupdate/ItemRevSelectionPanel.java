/*
 * Provides a wizard step where the user picks an earlier revision of the item behind the BOM line
 * taken from the update panel. loadGenericItemRevisions reads the item's revision_list, walks it
 * up to the line's own revision and fills the combo box with the revisions before it, newest
 * first. isPerformable reports whether a revision is picked, and it sets the Next button to match
 * only while this panel is the wizard's current step. If a Teamcenter call fails, the error is
 * posted in a message box, and the combo box or label may be left empty or read "null".
 */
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

public class ItemRevSelectionPanel extends AbstractControlWizardStepPanel {
	public Frame parentFrame;
	public TCSession session;
	public JLabel infoLabel;
	public JPanel listPanel;
	public JLabel infoLabel1;
	public JPanel listPanel1;
	public JList typeListBox;
	public DefaultListModel typeListModel;
	public JScrollPane typeListScrollPane;
	public TCComponentBOMLine selectedBOMLine;
	
    TCComponentItemRevision[] revisions;
    public JComboBox itemRevComboBox;

	public ItemRevSelectionPanel(Frame parentFrame, TCSession session, VariantItemUpdatePanel updatePanel) {
		super(updatePanel);
		this.parentFrame = parentFrame;
		this.session = session;
		// Copied before initPanel, because getItemName and loadGenericItemRevisions both
		// dereference it.
		this.selectedBOMLine = updatePanel.selectedBOMLine;
		this.initPanel();
	}
	
	public void initPanel() {
		Registry reg = Registry.getRegistry(this);
		this.setLayout(new VerticalLayout(5, 2, 2, 2, 2));
		JPanel welcomePanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		Font fontArial1 = new Font("SansSerif", Font.BOLD, 15);
		welcomePanel.add("top.bind.left.top", new MultiLineWrappedTextLabel(
				reg.getString("giSelectStep.WELCOME"), fontArial1));
		welcomePanel.add("top.bind.left.top", new Separator());
		welcomePanel.add("top.bind.left.bottom", new MultiLineWrappedTextLabel(reg.getString("giSelectStep.DESC")));
		welcomePanel.add("top.bind.left.bottom", new Separator());
		JPanel itemRevPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		String itemRevMsg0 = reg.getString("giSelectStepMessage1");
		// The label text is message1 + " " + item name + " " + message2; if getItemName returned
		// null, concatenation inserts the text "null".
		String itemRevMsg1 = String.valueOf(String.valueOf(itemRevMsg0)) + " ";
		String itemRevMsg2 = String.valueOf(String.valueOf(itemRevMsg1)) + getItemName();
		String itemRevMsg3 = String.valueOf(String.valueOf(itemRevMsg2)) + " ";
		String itemRevMsg4 = String.valueOf(String.valueOf(itemRevMsg3)) + reg.getString("giSelectStepMessage2");
		itemRevPanel.add("top.bind.left.top", new MultiLineWrappedTextLabel(itemRevMsg4));
		this.itemRevComboBox = new JComboBox();
		itemRevPanel.add("top.bind.left.top", itemRevComboBox);
		this.add("top.bind.left.top", welcomePanel);
		this.add("center.bind.center.center", itemRevPanel);
		// Must run after the combo box is created above, since it adds items to it.
		this.loadGenericItemRevisions();
	}
	
    public void loadGenericItemRevisions() {
        TCComponentItemRevision itemRevision = null;

        try {
        	// Kept for the identity check in the loop below, which compares by reference, not
        	// equals.
        	itemRevision = selectedBOMLine.getItemRevision();
            TCComponent[] revisionList = selectedBOMLine.getItem().getRelatedComponents("revision_list");
            revisions = new TCComponentItemRevision[revisionList.length];

            for(int i=0;i<revisionList.length;i++){
                revisions[i] = (TCComponentItemRevision)revisionList[i];
            }

        } catch (TCException e) {
            // If the lookup fails on the first load, revisions stays null and the combo box stays
            // empty, so isPerformable returns false.
            MessageBox.post(e, false);
        }


        LinkedList<TCComponentItemRevision> conList = null;
        if(revisions != null && revisions.length > 0 ) {
            for (TCComponentItemRevision revision : revisions) {
            	// Only revisions preceding the selected line's revision, newest first
                if (revision == itemRevision) break;
                // Created lazily, so it stays null when the line's own revision is first in the
                // list and nothing is added.
                if(conList==null)
                    conList = new LinkedList<TCComponentItemRevision>();

                // addFirst reverses the order: for revision_list A, B, C, D with the line at C, A
                // then B are added, giving [B, A], so B shows first; if no entry matches, all
                // revisions are added in reverse.
                conList.addFirst(revision);
            }
            if (conList != null) {
                for(int i=0; i< conList.size(); i++)
                    itemRevComboBox.addItem(conList.get(i));
            }

            // Revalidate and repaint so the new items show if the box is already on screen.
            itemRevComboBox.revalidate();
            itemRevComboBox.repaint();

        }

    }
    
    public String getSelectedItemRevisionAsString(){
    	Object obj=this.itemRevComboBox.getSelectedItem();
    	// An empty combo box has no selection, so null is returned.
    	if(obj!=null)
    		return obj.toString();
    	return null;
    }
    public TCComponentItemRevision getSelectedItemRevision(){
    	// Casting null is allowed, so this returns null when nothing is selected.
    	return (TCComponentItemRevision)this.itemRevComboBox.getSelectedItem();
    }
    
    protected String getItemName() {
        String itemName  = null;
        try {
			itemName  = this.selectedBOMLine.getItem().getProperty("object_name");
		} catch (TCException e) {
			MessageBox.post(e, false);
		}
        // Returns null when the property read fails, after the error is posted.
        return itemName;
        
    }

	@Override
	public void addNotify() {
		// Re-enables Back and Home each time the panel is added to a displayed hierarchy.
		super.addNotify();
		this.setButtons();
	}

	public void setButtons() {
		this.controlWizardPanel.getBackButton().setEnabled(true);
		this.controlWizardPanel.getHomeButton().setEnabled(true);
	}

	@Override
	public boolean isPerformable() {
		if (getSelectedItemRevision() != null) {
			 // Next is changed only when the wizard's current step is this one, so a check made
			 // from another step leaves that step's Next alone; the return value does not depend
			 // on the current step.
			 if (this.controlWizardPanel.step == ((VariantItemUpdatePanel) this.controlWizardPanel).getItemRevSelectStep()) {
				this.controlWizardPanel.getNextButton().setEnabled(true);  
			 }
			return true;
		} else {
			if (this.controlWizardPanel.step == ((VariantItemUpdatePanel) this.controlWizardPanel).getItemRevSelectStep()) {
				this.controlWizardPanel.getNextButton().setEnabled(false);  
			}
			return false;
		}
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public void setPanelDisplay(boolean val) {
	}

	@Override
	public String getControlName() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("giSelectStep.NAME");
	}

	@Override
	public String getToolTip() {
		Registry reg = Registry.getRegistry(this);
		return reg.getString("giSelectStep.TOOLTIP");
	}
}
