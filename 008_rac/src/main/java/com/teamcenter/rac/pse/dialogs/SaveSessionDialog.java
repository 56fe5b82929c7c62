/*
 * Shows an SWT dialog for choosing a session file path and a description, then queues a
 * session-save operation on the application panel's session. open builds the shell and runs its
 * own event loop until the shell is disposed, so the caller blocks until Cancel, the close box, or
 * a finished OK closes it. Pressing OK runs startSaveSessionOperation, which validates the path
 * and the description, appends the registry extension if it is missing, queues the operation from
 * the overridable creatingOperation with save mode 1, and closes the shell. The static location is
 * shared by all instances: it starts as the workspace instance path and then holds the last path
 * entered.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.pse.operations.SaveSessionOperation;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.awt.Frame;
import java.io.File;
import java.util.StringTokenizer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class SaveSessionDialog extends Dialog {

	private InterfaceBOMLineViewerApplicationPanel theAppPanel;
	private Registry reg;
	private Text description;
	private Text fileName;
	private Shell shell;
	protected static final short OK_BUTTON_CLICKED = 0;
	protected short okaySelect = OK_BUTTON_CLICKED;
	/**
	 * Static, so every dialog opens with the last path that passed validation. Before any save, it
	 * holds the Eclipse instance location's URL path.
	 */
	private static String location = null;

	/**
	 * Constructor of the dialog for saving a session.
	 */
	public SaveSessionDialog(Shell shell, Frame f, InterfaceBOMLineViewerApplicationPanel appPanel) {
		super(shell);
		this.theAppPanel = appPanel;
		if (location == null) {
			// Only the first construction seeds the location. Later instances keep whatever the
			// last save stored.
			location = Platform.getInstanceLocation().getURL().getPath();
		}
	}

	public void open() {
		// The registry and all widgets are created here, not in the constructor, so every method
		// that reads them depends on open being called first.
		reg = Registry.getRegistry(this);
		Shell parent = getParent();
        shell = new Shell(parent, SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL | SWT.RESIZE | SWT.CLOSE | SWT.MODELESS);
        shell.setText(reg.getString("saveSession.title"));
        shell.setSize(400, 200);
        // Three columns: path label, path field and browse button on one row; description label
        // and a two-column description below it; then a full-width separator and buttons.
        shell.setLayout(SWTUIUtilities.defaultGridLayout(3));
        
        Label nameLabel = new Label(shell, SWT.SHADOW_NONE);
        nameLabel.setText(reg.getString("saveBkmDir"));
		
		
		int maxLength = 241;
		 fileName = new Text(shell, SWT.BORDER);
		fileName.setText(location);
		fileName.setTextLimit( maxLength);
		fileName.setLayoutData(SWTUIUtilities.defaultGridData(1, true, false));
		Button browse = new Button(shell, SWT.PUSH);
		browse.setImage(reg.getImage("saveBookmark.browse.ICON"));
		browse.setToolTipText(reg.getString("browse.TIP"));

		browse.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// A save-style dialog filtered to the registry extension, pre-filled with the
				// current text. open() returns null on cancel, which leaves the field as it was.
				FileDialog dialog = new FileDialog(shell,SWT.SAVE);
				dialog.setFilterExtensions(new String[]{"*."+reg.getString("saveSession.extension")});
				dialog.setFileName(fileName.getText());
				String absoltePath =dialog.open();
				if(absoltePath !=null)
				fileName.setText(absoltePath);
				}
		});
		
	
		
		Label discLabel = new Label(shell, SWT.SHADOW_NONE);
        discLabel.setText(reg.getString("saveBookmark.desc"));
        discLabel.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));

		description = new Text(shell, SWT.BORDER|SWT.WRAP|SWT.V_SCROLL|SWT.MULTI);
		// The description spans two columns, filling the row beside its label, and grows in both
		// directions.
		GridData discData  = SWTUIUtilities.defaultGridData(2, true, true);
        discData.widthHint=200;
        discData.heightHint=80;
        description.setLayoutData(discData);
		
        Label imageLabel = new Label(shell, SWT.SEPARATOR | SWT.HORIZONTAL);
        imageLabel.setLayoutData(SWTUIUtilities.defaultGridData(3, true, false));
       
        Composite buttonComposite= new Composite(shell, SWT.SHADOW_NONE);
        buttonComposite.setLayout(new GridLayout(2,false));
        // The button row spans all three columns and is right-aligned.
        GridData layoutData=new GridData(GridData.HORIZONTAL_ALIGN_END);
        layoutData.horizontalSpan=3;
        buttonComposite.setLayoutData(layoutData);
        
		final Button ok = new Button(buttonComposite, SWT.PUSH);
		ok.setText(reg.getString("ok"));
		GridData okButtonLayout = new GridData();
		okButtonLayout.widthHint=70;
		ok.setLayoutData(okButtonLayout);
		ok.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				okaySelect = OK_BUTTON_CLICKED;
				// Only a successful save closes the shell. A failed check shows a message and
				// leaves the dialog open.
				startSaveSessionOperation();
			}
			
		});
		final Button cancel = new Button(buttonComposite, SWT.PUSH);
		cancel.setText(reg.getString("cancel"));
		GridData cancelButtonLayout = new GridData();
		cancelButtonLayout.widthHint=70;
		cancel.setLayoutData(cancelButtonLayout);
		cancel.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {
				// Closing disposes the shell, which ends the event loop in open.
				shell.close();
			} 		 		
		});

		shell.pack();
        shell.open();
        Display display = parent.getDisplay();
        // Pumps events until the shell is disposed, so open returns only after the dialog has
        // gone.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch())
                display.sleep();
        }

	}

	

	
    
	/**
	 * Check to see whether the parameter string is valid. It is invalid if it
	 * contains only white space (including empty string)
	 */
	protected boolean isValidString(String input) {
		boolean valid = false;
		// Whitespace-only input trims to length 0 and is rejected, like an empty string.
		String s = input.trim();
		if( s != null && s.length() > 0) {
			valid = true;
		}
		return valid;
	}

	
	/*
	 * Checking for null, read only, existing filename
	 */
	private boolean validateFileName() {
		File file = null;
		String userInputFileName = fileName.getText();

		StringTokenizer tokenizer = new StringTokenizer(userInputFileName, ".");
		String fileExtension= "";
		// Takes the last '.'-separated token as the extension. "C:\s\run.Abc" gives "Abc", and a
		// path with no dot gives the whole path.
		while (tokenizer.hasMoreTokens()){
			fileExtension = tokenizer.nextToken();
		}	
		if (!fileExtension.equalsIgnoreCase(reg.getString("saveSession.extension"))) {
			if (!userInputFileName.equals(""))
				file = new File(userInputFileName);

			// An empty path leaves file null, and an existing directory is not a file name. Both
			// post an error instead of appending the extension.
			if (file== null || file.isDirectory()) {
				MessageBox.post(shell,
				        reg.getString("saveBookmark.errorNoFileName"), reg
				                .getString("saveSession.title"),
				        4);
				return false;
			}
			userInputFileName = userInputFileName
			        .concat("." + reg.getString("saveSession.extension"));
		}

		if (!userInputFileName.equals(""))
			file = new File(userInputFileName);

		// An existing writable target asks for overwrite confirmation. Declining returns false and
		// keeps the dialog open.
		if (file.isFile() && file.exists() && file.canWrite()) {
			if (!MessageDialog.openConfirm(shell, reg.getString("saveSession.title"), reg.getString("saveBookmark.errorFileExists")+"\n"+userInputFileName)){
				return false;
			}
		}
		// An existing read-only target is rejected, with the full name in the message.
		if (file.exists() && !file.canWrite()) {
			MessageBox.post(shell, reg
			        .getString("saveBookmark.errorCannotWrite")
			        + " \n" + userInputFileName, reg
			        .getString("saveSession.title"), 4);
			return false;
		}
		// This condition holds only when the parent is non-null, exists and is writable. A bare
		// name such as "run" has a null parent, so it fails with an empty path in the message.
		if (file.getParentFile() != null
		        && file.getParentFile().exists()
		        && (!file.getParentFile().exists() || file.getParentFile()
		                .canWrite())) {
			return true;
		} else {
			MessageBox
			        .post(shell, reg.getString("saveBookmark.errorCannotWrite")
			                + " \n"
			                + (file.getParentFile() == null ? "" : file
			                        .getParentFile()
			                        .getAbsolutePath()), reg
			                .getString("saveSession.title"),
			                4);
			return false;
		}
	}
	
	
	private boolean validateDescription(){
		boolean isAscii= true;
		String inputDescription = description.getText();
		// Any char above 127 fails the check. For example, 'é' (233) rejects the description. An
		// empty description passes.
		for (int i=0; i<inputDescription.length(); i++){
			if(inputDescription.charAt(i)>127){
				isAscii = false;
				break;
			}
		}
		
		if (isAscii == false){
			MessageBox
            .post(shell, reg.getString("saveBookmark.errorNonASCIICh")
                    + " \n"
                    + inputDescription, reg
                    .getString("saveSession.title"),
                    4);
		}
		return isAscii;
	}

	/**
	 * Creates a SaveSessionOperation object and queues it.
	 */
	private void startSaveSessionOperation() {
		// Short-circuit evaluation checks the description only after the path passes, so the user
		// sees at most one error per click.
		if (!validateFileName() || !validateDescription()){
			return;
		}
		String userInputFileName = fileName.getText();
		String desc = description.getText();
		// The raw text, before the extension is added, is stored for the next dialog's path field.
		location = fileName.getText();
		
		StringTokenizer tokenizer = new StringTokenizer(userInputFileName, ".");
		String fileExtension= "";
		while (tokenizer.hasMoreTokens()){
			fileExtension = tokenizer.nextToken();
		}	
		
		// This repeats the extension check from validateFileName, because that method appended the
		// extension only to its local copy.
		if ( !fileExtension.equalsIgnoreCase(reg.getString("saveSession.extension"))) {
			userInputFileName = userInputFileName.concat("." + reg.getString("saveSession.extension"));
		}
		
		// Save mode is always 1 from this dialog.
		SaveSessionOperation operation = creatingOperation(theAppPanel, userInputFileName, desc, 1);
		try {
			this.theAppPanel.getBOMLineViewerApplication().getSession().queueOperation(operation);
		} catch (Exception e){
			// A queueing failure is reported, but the shell is still closed on the next line.
			MessageBox.post(shell, e, true);
		}
		shell.close();
	}

	/**
	 * A protected factory, so a subclass can return a different SaveSessionOperation while reusing
	 * this dialog's validation and queueing.
	 */
	protected SaveSessionOperation creatingOperation(
			InterfaceBOMLineViewerApplicationPanel appPanel, String fileName,
			String desc, int saveMode) {
		return new SaveSessionOperation(appPanel, fileName, desc, saveMode);
	}

	
}
