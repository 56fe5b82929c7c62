package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.taskpane.dialogs.SectionListCellRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.ResizablePopupMenu;
import com.teamcenter.rac.util.Utilities;

import java.awt.Cursor;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HiddenRevsPopupMenu extends ResizablePopupMenu {
	
    private JList revisionList;
    private TCComponent components[] = null;

	/**
	 * Builds the list of revisions; selecting one opens it and hides the popup.
	 */
	private void initialize(){
		createPartControl(parent);
		
		revisionList = new JList(new DefaultListModel());
		// 0 is ListSelectionModel.SINGLE_SELECTION.
		revisionList.setSelectionMode(0);
		revisionList.addListSelectionListener(new ListSelectionListener(){				
			public void valueChanged(ListSelectionEvent arg0) {
				if(arg0.getValueIsAdjusting())
					return;
				Object objSel = revisionList.getSelectedValue();
				if(objSel instanceof TCComponent){					
					TCComponent comp = (TCComponent)objSel;
					// The open is queued on the component's session instead of running inside the
					// selection listener.
					comp.getSession().queueOperation(new AbstractAIFOperation(){
						public void executeOperation(){
							startOpenOperation((TCComponent)objSel);
						}										
					});									
				}		
				// The popup hides on every selection change, including one that selects nothing.
				HiddenRevsPopupMenu.this.setVisible(false);
			}					
		});
		revisionList.setCellRenderer(new SectionListCellRenderer());		
		// An empty array is passed as null, the same as no array.
		Utilities.setListValues(revisionList,components!=null && components.length>0 ? components : null);      
		setContents(revisionList);
	}
	
	/**
	 * Creates the popup menu containing other revisions.
	 * 
	 * @param text - the string to display as a title on the dialog
	 * @param icon - the icon to notify the user the dialog contains useful information
	 * @param compArray - the array of components to list
	 */
	public HiddenRevsPopupMenu(String text, Icon icon, TCComponent[] compArray) {
		super(text, icon); //$NON-NLS-1$
		// This must be set before initialize, which reads it to fill the list.
		components = compArray;		
		initialize();
	}


    private void startOpenOperation(final TCComponent tccomp)
    {    
    	// The wait cursor covers only the creation and start of the command. The command runs
    	// modeless, so the method returns without waiting for the open to finish.
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));  
        Registry appReg = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");        
        AIFDesktop desk = AIFDesktop.getActiveDesktop();
        // The command is built from the registry key "openCommand" with the desktop and the
        // component. If none is created, nothing opens.
        AbstractAIFCommand cmd = (AbstractAIFCommand)appReg.newInstanceFor("openCommand", new Object[] {
            desk, tccomp
        });
        if(cmd != null) 
        	cmd.executeModeless();        
      	setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));  
    }	
}
