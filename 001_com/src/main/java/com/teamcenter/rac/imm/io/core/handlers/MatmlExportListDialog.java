/*
 * Lets the user choose between a filtered MatML export, which uses one row of the
 * IMM_EXPORT_FILTERS preference, and a full export without transformation. createDialogArea builds
 * the container and calls createExportFormatList, which adds two radio buttons around a
 * single-selection filter table and fills the table from the preference. The radio listener keeps
 * exportType in step with the buttons, and enableDisable enables the table only for the filtered
 * choice. On OK, okPressed stores the selected row, and the caller reads the result through
 * getExportType and getSelectedRaw after open returns.
 */
package com.teamcenter.rac.imm.io.core.handlers;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class MatmlExportListDialog extends Dialog {
	/**
	 * 1 selects a filtered export and 2 a full one. The field is public, so a caller may set 2
	 * before open; createExportFormatList then starts with the second radio selected and the table
	 * disabled.
	 */
	public int exportType = 1; //1=filtered
	private Composite composite;
	/**
	 * The chosen filter row exactly as read from the preference. It stays empty for a full export.
	 */
	private String selectedRaw = "";

	TableViewer m_substancesViewer = null;

	/**
	 * For a filtered export, an empty table selection shows a warning and returns before
	 * super.okPressed. The dialog therefore stays open until a row is picked or the type is
	 * switched. In single selection mode the first element is the only one.
	 */
	@Override
	protected void okPressed() {
		
    if(exportType == 1) 
    { 	
    	if(m_substancesViewer != null && m_substancesViewer.getSelection() instanceof IStructuredSelection) 
    	{ 
		        IStructuredSelection selection = (IStructuredSelection) m_substancesViewer.getSelection();
		       
		        if(selection == null || selection.isEmpty()) {
			    	
		        	MessageDialog.openWarning(Display.getDefault().getActiveShell(), 
		        							 "Export Filters",
		        							 "Select one export filter to apply the corresponding Stylesheet!");
				    return;
		
		        } 
		        
		        Object objs = selection.getFirstElement();
		        selectedRaw = (String) objs;
    	}
    }
    super.okPressed();
		
	}

	public int getExportType(){
		return exportType;
	}
	
	public String getSelectedRaw(){
		return selectedRaw;
	}
	/**
	 * Create the dialog.
	 * @param parentShell
	 */
	public MatmlExportListDialog(Shell parentShell) {
		super(parentShell);
	}

    /* (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(LocalizationMessages.ImmExportFilters);

    }
	  
	/**
	 * Create contents of the dialog.
	 * @param parent
	 */
    protected Control createDialogArea(Composite parent) {
		
		// Without a parent, no area is built and null is returned.
		if (parent == null)
		{
			return null;
		}
			
        GridData mainLayoutData = new GridData();
        mainLayoutData.grabExcessHorizontalSpace = true;
        mainLayoutData.grabExcessVerticalSpace = true;
        mainLayoutData.horizontalAlignment = GridData.FILL;
        mainLayoutData.verticalAlignment = GridData.FILL;
		
        // The composite must exist before createExportFormatList runs, because that method adds
        // every widget to it. The one-column layout and fill layout data set afterwards replace
        // the ones that method set.
        composite = new Composite(parent, SWT.NONE);
        createExportFormatList();
		GridLayout layout = new GridLayout(1, false);
		composite.setLayout(layout);
		
		GridData containerLayoutData = new GridData();
        containerLayoutData.grabExcessHorizontalSpace = true;
        containerLayoutData.grabExcessVerticalSpace = true;
        containerLayoutData.horizontalAlignment = GridData.FILL;
        containerLayoutData.verticalAlignment = GridData.FILL;
        composite.setLayoutData(containerLayoutData);

		return composite;
	}
   	

	/**
	 * Clearing defaultButton keeps any button from being made the shell's default button.
	 */
	@Override
	protected Button createButton(Composite parent, int id, String label, boolean defaultButton) {
		defaultButton = false;
		return super.createButton(parent, id, label, defaultButton);
	}

	public Composite getComposite() {
        return composite;
    }
	
	public void createExportFormatList()
    {
		
		
        GridData gd = null;
         
        
        GridLayout layout = new GridLayout(1,false);
        
        
		
        // The same GridData, with a 355 by 160 size hint, is given to the composite and to the
        // table control.
        gd = new GridData(GridData.FILL_HORIZONTAL);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 355;
        gd.heightHint = 160;
        composite.setLayoutData(gd); 
        
        // Create the radio buttons and add them to the composite.       
        final Button radio1 = new Button(composite, SWT.RADIO);
        radio1.setText("Apply transformation by selecting one export filter:");     
        
        
        // Created between the two radio buttons, so the one-column grid shows it under the
        // filtered option. It starts disabled; the switch at the end enables it for type 1.
        m_substancesViewer = new TableViewer(composite,SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.SINGLE);
        
        // Create the radio buttons and add them to the composite.       
        final Button radio2 = new Button(composite, SWT.RADIO);
        radio2.setText("Generate full Matml with no transformation.");
        
      
        
        m_substancesViewer.getTable().setLayoutData(gd);
        m_substancesViewer.getTable().setEnabled(false);
        m_substancesViewer.getControl().setLayoutData(gd);
        
        
        composite.setLayout(layout);
        
           
        TableViewerColumn col = new TableViewerColumn(m_substancesViewer, SWT.NONE);
        col.getColumn().setText("Base Source");
        col.getColumn().setWidth(120);
        col.getColumn().setResizable(true);
  
      
	    col = new TableViewerColumn(m_substancesViewer, SWT.NONE);
	    col.getColumn().setText("Target Format(ID)");
	    col.getColumn().setWidth(130);
	    col.getColumn().setResizable(true);
      
       
	    col = new TableViewerColumn(m_substancesViewer, SWT.NONE);
	    col.getColumn().setText("Export Name");
	    col.getColumn().setWidth(120);
	    col.getColumn().setResizable(true);
        
         
        m_substancesViewer.getTable().setHeaderVisible(true);
        m_substancesViewer.getTable().setLinesVisible(true);
        m_substancesViewer.setContentProvider(new ArrayContentProvider());
        m_substancesViewer.setLabelProvider(new ExportListLabelProvider());
        m_substancesViewer.setUseHashlookup(true);
       
        
       
        String [] exportFilters = null;
        String readError = null;
		try {
			// A failing preference read is kept in readError. exportFilters then stays null and an
			// error naming the cause is shown below.
			exportFilters = HDSMdsUtility.getStringArrayPreference(0,"IMM_EXPORT_FILTERS");
			m_substancesViewer.setInput(exportFilters);
		} catch (Exception e) {
			readError = e.toString();
		}
          
		
		// Both messages open while the dialog is still being built, parented to the active shell.
		// The dialog then shows an empty table.
		if(exportFilters != null && exportFilters.length > 0)
		{
			m_substancesViewer.setInput(exportFilters);
		}
		else if(readError != null)
		{
			MessageDialog.openError(Display.getDefault().getActiveShell(), 
										"Export Filters",
										"The export filters could not be read.\n" + readError);
		}
		else
		{
			MessageDialog.openWarning(Display.getDefault().getActiveShell(), 
										"Export Filters",
										"There are no export filters to apply.\n check if the TC preference for Export Filters exists and properly set.");
		}
        

        // When a radio is selected by the user, set the export type to match
        // (1 = filtered, 2 = full) and enable or disable the filter table.
        Listener radioListener = new Listener () {
            // Whichever button raised the event is marked selected and the other cleared.
            // exportType is set to 1 or 2 to match before the table state is updated.
            public void handleEvent (Event p_event) {
            	
            	Button button = (Button) p_event.widget;
            	          
                if (radio1.equals (button)) {
                	
                    radio1.setSelection(true);
                    exportType = 1;
                    radio2.setSelection(false);
                                        
                } else if (radio2.equals (button)){
                	
                    radio1.setSelection(false);
                    radio2.setSelection(true);
                    exportType = 2;
                    
                }
                
                enableDisable();
            }
        };
        
        
        
        radio1.addListener (SWT.Selection, radioListener);
        radio2.addListener (SWT.Selection, radioListener);
    
        
        // Applies the starting type. Type 1 enables the table and selects the first radio; type 2
        // selects the second and leaves the table disabled. Any other value leaves both radios
        // unselected and the table disabled.
        switch ( exportType ) {
        
	        case 1: {
	        		enableDisable();
	            radio1.setSelection ( true );
	            radio2.setSelection ( false );
	        	}
	            break;
	        case 2:
	            radio1.setSelection ( false );
	            radio2.setSelection ( true );
	            enableDisable();
	            break;
        }	
    }
	
	/**
	 * Only types 1 and 2 change the table. The null checks let this run before the viewer exists.
	 */
	void enableDisable()
	{
		
		switch(exportType)
		{
			case 1: 
				if(m_substancesViewer != null) {m_substancesViewer.getTable().setEnabled(true);} 
				break;
			
			case 2: 
				if(m_substancesViewer != null) { m_substancesViewer.getTable().setEnabled(false);}
				
				break;
				
				
				
		}
	}
}
