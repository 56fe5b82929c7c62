/*
 * A column chooser for the program-view wizard that works on the name panel's list of displayed
 * columns. When opened, it clears its inherited displayed list and copies in the name panel's
 * entries. On apply, it hands its displayed model back to the name panel and disposes itself.
 * getColNames returns the chooser's displayed column names as a new list.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.common.tree.ColumnChooserDialog;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListModel;

public class ProgramviewColumnChooserDialog extends ColumnChooserDialog {

	private Collection<String> shownColumns = new ArrayList<String>();

	private String[] colNames = new String[1];
	private ProgramviewNamePanel programviewNamePanel = null;
    private DefaultListModel pgmDisplayedListModel = new DefaultListModel();
	
	
	public ProgramviewColumnChooserDialog(Frame parent, TCSession session, String arg, Boolean bPrimary) {
		super(parent, session, arg, bPrimary);
	}
	
	public ProgramviewColumnChooserDialog(Frame parent, TCSession session, String arg, Boolean bPrimary, Boolean isScheduling, ProgramviewNamePanel programviewNamePanel) {
		super(parent, session, arg, bPrimary, isScheduling);
		this.programviewNamePanel = programviewNamePanel;
		pgmDisplayedListModel = programviewNamePanel.getPgmDisplayedListModel();
		
        // The inherited list is emptied first, so the dialog opens showing exactly the name
        // panel's columns and nothing the superclass loaded.
        displayedListModel.removeAllElements();
        if(pgmDisplayedListModel != null)
            loadDisplayedAttrList();
	}
	
	public void loadDisplayedAttrList() 
	{
		

        // Entries are copied in order, and any entry already present is skipped, so a duplicate in
        // the source model appears only once.
        for (int i = 0; i < pgmDisplayedListModel.size(); i++) {
            if (!displayedListModel.contains(pgmDisplayedListModel.getElementAt(i))) {
                displayedListModel.addElement(pgmDisplayedListModel.getElementAt(i));
            }
        }

	}
	
	@Override
	public void applyConfiguration() 
	{
        // The name panel receives this dialog's own model instance, not a copy, and only after
        // that is the dialog disposed.
        programviewNamePanel.setPgmDisplayedListModel(displayedListModel);
        this.dispose();
	}
	
	/**
	 * Builds a fresh list on each call from getDisplayedColumns, so earlier results are not
	 * changed by later calls.
	 */
	public Collection<String> getColNames() 
	{
		colNames = getDisplayedColumns();
		shownColumns = new ArrayList<String>();
		for(String colName : colNames)
		{
			shownColumns.add(colName);
		}
		return shownColumns;
	}

}
