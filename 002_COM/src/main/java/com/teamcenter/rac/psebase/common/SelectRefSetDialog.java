/*
 * Shows a resizable JFace dialog listing reference set names so the user can choose which one the
 * BOM line viewer loads its JT data from. Clicking an entry in the single-selection list records
 * the matching name, and the buttons decide what happens next: OK applies the choice and closes,
 * Apply applies it and keeps the dialog open, and Close just closes. Applying asks the viewer to
 * load the chosen reference set only when it differs from the one already in use.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.util.Registry;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 @ingroup JT2GOCFD
 The class defines a dialog to select a referencing reference set.
 */
public class SelectRefSetDialog extends Dialog
{
    protected Registry registry;
    private List      m_listRefsets;
    private String [] m_refsets;
    private String m_selectedJTRef;
    private BOMLineViewer m_bomViewer;
    
    /**
     * In JFace, CLIENT_ID is 1024, the first id free for custom buttons, which is the literal that
     * buttonPressed compares against.
     */
    public static final int APPLY_ID = IDialogConstants.CLIENT_ID;

    public SelectRefSetDialog(Shell parentShell, BOMLineViewer bomViewer, String [] refsets)
    {
        super(parentShell);
        // SHELL_TRIM gives a title bar with close, minimize and maximize, and lets the user resize
        // the dialog.
        setShellStyle(SWT.SHELL_TRIM);
        registry = Registry.getRegistry(this);
        m_bomViewer = bomViewer;
        m_refsets = refsets;
    }


    @Override
    protected Point getInitialSize()
    {
        return new Point(300, 280);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        getShell().setText( registry.getString("SelectRefSetDialog.title") );
        parent.setLayout(new GridLayout());

        // The list's fill layout data lets it take up any extra space when the shell grows.
        Composite composite = (Composite) super.createDialogArea(parent);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        GridLayout layout = new GridLayout();
        layout.marginLeft = 5;
        layout.marginRight = 5;
        composite.setLayout(layout);
        
        Label lblRefsets = new Label( composite, SWT.NONE );
        lblRefsets.setText( registry.getString("SelectRefSetDialog.availableRefsets") );
        
        lblRefsets.setLayoutData( new GridData(SWT.FILL, SWT.BEGINNING, true, false) );
        
        m_listRefsets = new List(composite, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        m_listRefsets.setLayoutData( layoutData );
        
        // A null array leaves the list empty, so no selection event can ever set a name.
        if ( m_refsets != null)
        {
	        for( String refset : m_refsets)
	        {
	            m_listRefsets.add(refset);
	        }
        }
        
        m_listRefsets.addListener(SWT.Selection, new Listener() {
            public void handleEvent( Event event )
            {

            	// List indices match array indices because entries were added in array order; the
            	// bounds check keeps an out-of-range index from reaching the array.
            	int [] sel = m_listRefsets.getSelectionIndices();
            	if( sel != null && sel.length > 0)
            	{
            		int selectedIdx = sel[0];
            		if( selectedIdx >= 0 &&
            			selectedIdx <  m_refsets.length)
            		{
            			m_selectedJTRef =  m_refsets[selectedIdx];
            		}
            	}
            }
        });
        
        return composite;

    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // OK is the default button, so pressing Enter applies and closes.
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, APPLY_ID, registry.getString("SelectRefSetDialog.applyButtonLabel"), false);
        createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, false);
    }

    @Override
    protected void buttonPressed(int buttonId)
    {
        // 1024 is APPLY_ID: it applies without closing, unless nothing is selected, in which case
        // replaceJTRefsetAction closes the dialog itself.
        if (buttonId == 1024)
        {
            replaceJTRefsetAction(m_selectedJTRef);
        } else if (buttonId == IDialogConstants.OK_ID)
        {
            replaceJTRefsetAction(m_selectedJTRef);
            close();
        } else
        {
            close();
        }
    }
    
    private void replaceJTRefsetAction(String jtRef)
    {
    	// When no entry has been picked yet or no viewer was given, applying just closes the
    	// dialog.
    	if( jtRef == null || m_bomViewer == null )
    	{
    		close();
    	}
    	else
        {
	    	// The name is compared with the reference set the viewer reports as in use, so
	    	// choosing the current one causes no reload.
	    	if( !jtRef.equals(m_bomViewer.getRefsetInUse()))
	    	{
	    		m_bomViewer.loadJTFileRefset( jtRef );
	    	}
	    	else
	    	{
	    		// already loaded nothing to do
	    	}
        }
    }
}
