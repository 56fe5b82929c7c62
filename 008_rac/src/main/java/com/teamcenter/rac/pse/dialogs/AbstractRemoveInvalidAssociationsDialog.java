/*
 * Shows a modal SWT dialog that lists invalid BOM associations in a table and lets the user reveal
 * one association's two lines in the BOM tree table or remove the selected ones. The constructor
 * copies the associations into a list whose order matches the table rows, then builds the dialog
 * and runs its event loop, so it does not return until the dialog closes. Pressing Remove records
 * the selected row indices in pendingIndices, disables Remove and hands the chosen associations to
 * the subclass through startRemoveOperation. When repaintList is called, it reads the subclass's
 * per-row status flags and deletes the rows that succeeded from both the list and the table.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.core._2010_04.StructureManagement.InvalidAssociation;

import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Subclasses supply the removal itself through startRemoveOperation and report per-row success
 * through getRemoveOperationStatus.
 */
abstract class AbstractRemoveInvalidAssociationsDialog extends Dialog implements InterfaceAIFOperationListener
{
    private static final Logger logger = Logger.getLogger(AbstractRemoveInvalidAssociationsDialog.class);
    private Shell               shell;
    private AbstractBOMLineViewerApplication bomViewApp = null;
    /**
     * Element i is the association shown in table row i; repaintList removes from both at the same
     * index to keep them aligned.
     */
    private Vector<InvalidAssociation> asso1;
	/**
	 * Set once from the constructor argument and not lowered when rows are removed, so it is only
	 * meaningful while the table is first filled.
	 */
	private int assoSize=0;
	private boolean[] assocRemovalStatus;
    private Table	t;
    private Button	removeBtn;
    /**
     * Row indices selected when Remove was pressed; non-null means a removal is pending, which
     * keeps Remove disabled on selection changes until repaintList clears it.
     */
    private int[]	pendingIndices;
	
    /**
     * invalidAssociations must not be null, since its length is read directly.
     */
    AbstractRemoveInvalidAssociationsDialog(Shell parent,
            AbstractBOMLineViewerApplication bomViewApp, InvalidAssociation[] invalidAssociations)
    {
        super(parent);
        this.bomViewApp = bomViewApp;
        assoSize=invalidAssociations.length;
        asso1 = new Vector<InvalidAssociation>(invalidAssociations.length);
       
        for (int i = 0; i < invalidAssociations.length; i++)
        {
            asso1.add(invalidAssociations[i]);
        }
        initiateDialog();

    }

	public void initiateDialog()
	{
		
		Registry registry = Registry.getRegistry(this);
		final Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows while this shell is
		// open.
		shell = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER | SWT.APPLICATION_MODAL);
		shell.setSize(800,400);
		shell.setText(registry.getString("removeAssociationsDialog.TITLE"));
		Label message=new Label(shell,SWT.LEFT);
		message.setSize(100,30);
		message.setLocation(50, 50);
		message.setText(registry.getString("removeAssociationsDialog.message.LABEL"));
		final GridLayout shellGL = new GridLayout();
		shellGL.numColumns=1;
		shell.setLayout(shellGL);
		t=new Table(shell,  SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
		GridData td=new GridData(GridData.FILL_HORIZONTAL|GridData.FILL_VERTICAL);
		td.horizontalSpan=assoSize;
		t.setLayoutData(td);
		t.setHeaderVisible(true);
		TableColumn c1=new TableColumn(t,SWT.LEFT);
		TableColumn c2=new TableColumn(t,SWT.CENTER);
		TableColumn c3=new TableColumn(t,SWT.CENTER);
		TableColumn c4=new TableColumn(t,SWT.CENTER);
		c1.setText(registry.getString("removeAssociationsDialog.column1.LABEL"));
		c2.setText(registry.getString("removeAssociationsDialog.column2.LABEL"));
		c3.setText(registry.getString("removeAssociationsDialog.column3.LABEL"));
		c4.setText(registry.getString("removeAssociationsDialog.column4.LABEL")); 
		c1.setWidth(150);
		c2.setWidth(150);
		c3.setWidth(150);
		c4.setWidth(350);
		for(int i=0;i<assoSize;i++)
		{
			TableItem it=new TableItem(t,SWT.NONE);
			// Empty defaults let the row still be added if a property read throws; fields not yet
			// read when the exception hits stay empty.
			String compName = "";
			String parentName = "";
			String associationType="";
			try {
				compName = asso1.get(i).primary.getProperty("bl_indented_title");
				parentName = asso1.get(i).secondary.getProperty("bl_indented_title");
				// DependentOn rows are labelled with the display name of the primary line's
				// bl_dependentOn_lines property, and every other row with the relation's display
				// type.
				if(asso1.get(i).associationType.equals("DependentOn"))
					associationType = asso1.get(i).primary.getTCProperty("bl_dependentOn_lines").getPropertyDisplayName();
				else
					associationType = asso1.get(i).relation.getDisplayType();
               
            }
            catch (TCException e)
            {
                logger.error(e.getClass().getName(), e);
            }
			// Column order is type, component, parent, reason; the reason is itself a registry
			// key, looked up here.
			it.setText(new String[] { associationType, compName, parentName, registry.getString(asso1.get(i).reason) });
	     
		
	    }
		final Canvas footerButtonsCanvas = new Canvas(shell, SWT.NONE);
		footerButtonsCanvas.setSize(0, 0);
		final GridLayout gl = new GridLayout(3, false);
		footerButtonsCanvas.setLayout(gl);
		final GridData footerGD = new GridData(SWT.END, SWT.CENTER, false, false, 1, 1);
		footerButtonsCanvas.setLayoutData(footerGD);
		final Button showBtn = new Button(footerButtonsCanvas, SWT.PUSH | SWT.CENTER);
		showBtn.setText(registry.getString("removeAssociationsDialog.showButton.LABEL"));
		// Starts disabled; the table listener enables it only when exactly one row is selected.
		showBtn.setEnabled(false);
		showBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
            	
            	int[] tableIndices=t.getSelectionIndices();
            	if(tableIndices.length==0)
            	{
            		return;
            	}
                // Only the first selected row is shown, as its primary and secondary lines.
                InvalidAssociation n1=asso1.get(tableIndices[0]);
                final TCComponentBOMLine[] toShowNodes = new TCComponentBOMLine[2];
                toShowNodes[0] = n1.primary;
                toShowNodes[1] = n1.secondary;
    
    
                if (toShowNodes.length > 0)
                {
                    TCComponentBOMLine componentToShow = null;
                    TCComponentBOMLine parentToShow = null;
                    final Vector<com.teamcenter.rac.kernel.TCComponent> bomLines = new Vector<com.teamcenter.rac.kernel.TCComponent>(2);
    
    
                    BOMTreeTable bomTreeTable = bomViewApp.getViewableTreeTable();
                    // Clears the existing tree selection before the two lines are revealed.
                    bomTreeTable.clearSelection();
    
    
                    bomTreeTable.showNodesForLines(toShowNodes, bomLines,
                            true, true);
                    // bomLines is only an output buffer for showNodesForLines and its contents are
                    // discarded.
                    bomLines.clear();
                }
            }
        });
		
		removeBtn = new Button(footerButtonsCanvas, SWT.PUSH | SWT.CENTER);
		removeBtn.setText(registry.getString("removeAssociationsDialog.removeButton.LABEL"));
		removeBtn.setEnabled(false);
		removeBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
            	int[] tableIndices=t.getSelectionIndices();
            	// Associations are collected in selection-index order, the same order repaintList
            	// later uses to read the status flags.
            	Vector<InvalidAssociation> tobeRemoved=new Vector<InvalidAssociation>(tableIndices.length);
    			for(int i=0;i<tableIndices.length;i++)
		    	{
    				tobeRemoved.add(asso1.elementAt(tableIndices[i]));
		    	}
                	// With nothing selected the click does nothing and the button state is left
                	// unchanged.
                	if(tobeRemoved.size()>0){
                		resetButton(false);
                		// The indices are stored before the operation starts so they are already
                		// in place if repaintList runs during or right after it.
                		pendingIndices = tableIndices;
                		removeOperation(tobeRemoved);
                	}
            }
        });
		t.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
            	if(e.item.getClass()==TableItem.class)
            	{
		    		int[] tempIndex=t.getSelectionIndices();
		    		if(tempIndex.length>1)
		    		{
		    			// Remove follows any non-empty selection but stays off while a removal is
		    			// pending; Show needs exactly one row.
		    			removeBtn.setEnabled(pendingIndices == null);
		    			showBtn.setEnabled(false);
		    			
		    		}
		    		else if(tempIndex.length==1)
		    		{
		    			removeBtn.setEnabled(pendingIndices == null);
		    			showBtn.setEnabled(true);
		    		}
		    		else
		    		{
		    			removeBtn.setEnabled(false);
		    			showBtn.setEnabled(false);
		    			
		    		}
            	}
            	
            }
        });
		
		final Button cancelBtn = new Button(footerButtonsCanvas, SWT.CENTER);
		cancelBtn.setText(registry.getString("removeAssociationsDialog.cancelButton.LABEL"));
		cancelBtn.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
    	    	// Closing disposes the shell, which ends the event loop in initiateDialog.
    	    	shell.close();
            }
        });
 
		shell.open();
		Display display = parent.getDisplay();
        // Runs the SWT event loop here, so initiateDialog, and with it the constructor, blocks
        // until the shell is disposed.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
	}

    public abstract void startRemoveOperation(Vector<InvalidAssociation> toBeRemoved);
    public abstract boolean[] getRemoveOperationStatus();
    /**
     * Single entry point used by the Remove button; it delegates straight to the subclass.
     */
    public void removeOperation(Vector<InvalidAssociation> toBeRemoved)
    {
    	startRemoveOperation(toBeRemoved);
    }
   
    public void repaintList(){
    	// Flags are read by position within the rows selected when Remove was pressed, so the array
    	// needs at least one entry per such row, in the same order.
    	assocRemovalStatus =  getRemoveOperationStatus();
    	 // With no pending removal the current table selection is used instead. Example: pending
    	 // {1,3} with flags {false,true}: i=1 removes row 3 and i=0 keeps row 1.
    	 int[] tableIndices = pendingIndices != null ? pendingIndices : t.getSelectionIndices();
    	 pendingIndices = null;
    	// walk backwards so removing rows keeps the remaining indices valid
    	for(int i=tableIndices.length-1;i>=0;i--){
    	 	if(assocRemovalStatus[i]){
    		asso1.removeElementAt(tableIndices[i]);
    		t.remove(tableIndices[i]);
    		t.redraw();
    	 	}
    	 }
    	 // Re-enables Remove once the results have been applied.
    	 resetButton(true);
    	
    	 TableItem[] temp=t.getItems();
    	 // Closes the dialog when the last row has been removed.
    	 if(temp.length==0)
    	 {
    		 shell.close();
    	 }
    	
    }
        
    private void resetButton(boolean state){
    	
    	removeBtn.setEnabled(state);
    	
    }
    public Shell getShell(){
    	return shell;
    }

}
