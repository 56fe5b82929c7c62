/*
 * Shows a modal SWT dialog that exports the given Teamcenter components to an XML file. Three
 * radio buttons pick the target: a file the user names, or the path in the IMM_NX_USER_LIB
 * environment variable, which is either written with ExportToFile or extended with AddToFile. The
 * Save button's listener reads the radios, runs the chosen exporter, shows the message it returns
 * and disposes the shell, which ends the event loop in open(). saveFile and getFile parent their
 * file dialogs on the shell that open() creates, so they belong after open().
 */
package com.teamcenter.rac.imm.export.ansys.view;

import com.teamcenter.rac.imm.export.ansys.modules.AddToFile;
import com.teamcenter.rac.imm.export.ansys.modules.ExportToFile;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;

public class ExportDialog extends Dialog {
	
    private StyledText meTextArea;
    private StyledText meID;
    @SuppressWarnings("unused")
	private boolean meRunProgressBar;
    /**
     * Passed whole to the exporter; in the first mode its element 0 also names the default file,
     * so that mode needs a non-empty array.
     */
    private TCComponent[] meComponent;
    /**
     * Created in open(); parent of the message and file dialogs and the widget whose disposal ends
     * the event loop.
     */
    private Shell dialog;

    public ExportDialog(Shell parent, int style, TCComponent[] paComponent) 
    {
        super(parent, style);     
        meComponent = paComponent;
    }

    public String open() 
    {
		// Create the dialog window
        Shell parent = getParent();
		// APPLICATION_MODAL blocks input to the application's other windows until this shell is
		// disposed.
		dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		dialog.setSize(200, 170);
		dialog.setText("Export to ANSYS MatML (Deprecated)");
		
					
		// SWT groups radio buttons that share a parent, so only one can be selected; the first
		// starts selected.
		final Button[] radios = new Button[3];		
		
		radios[0] = new Button (dialog, SWT.RADIO);		
		radios[0].setSelection(true);
		radios[0].setText("New file ...");
		radios[0].setBounds(10,5,180,30);
				
		radios[1] = new Button (dialog, SWT.RADIO);
		radios[1].setText("Create new lib ...");
		radios[1].setBounds(10,30,180,30);
		
		radios[2] = new Button (dialog, SWT.RADIO);
		radios[2].setText("Update library ...");
		radios[2].setBounds(10,55,180,30);
		
		final Button loButton = new Button(dialog, SWT.NONE);
		loButton.setBounds(10,110,180,30);
		loButton.setText("Save ... ");
		loButton.setSelection(false);		
		loButton.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {				
			}
			
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				
				meRunProgressBar = true;
				
				// Since the radios are grouped, at most one of these three branches runs per
				// click.
				if (radios[0].getSelection() && radios[1].getSelection() == false && radios[2].getSelection() == false) {
					
					// new file ...
					String loReturnMessage;
					String loPath;
					
					try {
						// getProperty may throw TCException, caught below; an object string
						// "Steel" gives the default name "Steel.xml".
						loPath = saveFile( meComponent[0].getProperty("object_string")+".xml");											
						// saveFile returns "c:\\" when the dialog is cancelled, so choosing that
						// exact path also aborts.
						if ("c:\\".equals(loPath)) {
							return;
						}
						ExportToFile loExportToFile = new ExportToFile(meComponent, loPath);
						loReturnMessage = loExportToFile.start( true );
						meRunProgressBar = false;
						
						// ... message
						MessageDialog.openInformation( dialog, "Export material ...", loReturnMessage );
						dialog.dispose();
						
					} catch (TCException e) {
						// On failure only the stack trace is printed and the dialog stays open.
						e.printStackTrace();
					}					

				} else if ( radios[1].getSelection() && radios[0].getSelection() == false && radios[2].getSelection() == false) {
					
					// create new lib ...
					
					String user_mat_path = System.getenv("IMM_NX_USER_LIB");
					String loFileName = user_mat_path;
					String loReturnMessage;
					
					ExportToFile loExportToFile = new ExportToFile(meComponent, loFileName);
					loReturnMessage = loExportToFile.start( true );
					meRunProgressBar = false;
					
					// ... message
					MessageDialog.openInformation( dialog, "Export material ...", loReturnMessage );
					dialog.dispose();

				} else if ( radios[2].getSelection() && radios[0].getSelection() == false && radios[1].getSelection() == false) {
					
					// update library ....
					
					String user_mat_path = System.getenv("IMM_NX_USER_LIB");
					String loFileName = user_mat_path;
					String loReturnMessage;
					
					AddToFile loAddToFile = new AddToFile(meComponent, loFileName);
					loReturnMessage = loAddToFile.start( false );
					meRunProgressBar = false;
					
					// ... message
					MessageDialog.openInformation( dialog, "Export material ...", loReturnMessage );
					dialog.dispose();
					
				}				
			}			
		});
		
				
		dialog.open();		
		Display display = parent.getDisplay();
        // Pumps events until the Save handler disposes the shell or the user closes it.
        while (!dialog.isDisposed()) 
        {
            if (!display.readAndDispatch()) display.sleep();
        }
        dialog.dispose();  
        // Returns an empty string whichever action was taken.
        return "";
    }
    
	public String getFile() {
		FileDialog fd = new FileDialog( dialog, SWT.OPEN);
		fd.setText("Open");
		fd.setFilterPath("C:/");
		String[] filterExt = { "*.XML", "*.xml", "*.*" };
		fd.setFilterExtensions(filterExt);
		// FileDialog.open returns null when the user cancels.
		String selected = fd.open();
		
		return selected;
	}
    
	public String saveFile( String defaultName ) {
		FileDialog fd = new FileDialog( dialog, SWT.SAVE );
		fd.setText("Save to file");
		fd.setFilterPath("C:/");
		// An object string such as "MAT-0001/A;1-Steel" holds characters no file name may hold.
		fd.setFileName(defaultName.replaceAll("[\\\\/:*?\"<>|]", "_"));		
		String[] filterExt = { "*.xml", "*.XML", "*.matml", "*.*" };
		fd.setFilterExtensions(filterExt);
		String dir = fd.open();
		
		if (dir != null) 
			return dir;
		else 
			return "c:\\";
	}
	
	private String getDateTime() {
		// Hyphens instead of colons keep the timestamp usable in file names and sortable as text.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		Date date = new Date();
		return dateFormat.format(date);
	}

	
}
