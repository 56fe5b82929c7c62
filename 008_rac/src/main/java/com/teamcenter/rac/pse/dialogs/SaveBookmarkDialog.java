/*
 * Builds a Swing dialog that collects a target file path, an item ID, a description and a scope
 * choice, then queues a bookmark-save operation on the application panel's session. The path field
 * is read-only and filled through a file chooser. The OK button stays disabled until
 * validateEntries sees non-blank path and item text, which it checks on each key release in the
 * item field. Pressing OK runs startSaveBookmarkOperation, which checks the path with
 * validateFileName, appends the registry extension if it is missing, disposes the dialog and
 * queues the operation built by the overridable createSaveBookmarkOperation. The static location
 * is shared by all instances: it holds the last saved path and seeds the chooser's starting
 * directory.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.pse.operations.SaveBookmarkOperation;
import com.teamcenter.rac.psebase.InterfaceBOMLineViewerApplicationPanel;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class SaveBookmarkDialog extends AbstractAIFDialog {
	private InterfaceBOMLineViewerApplicationPanel theAppPanel;
	private Registry reg;
	private JButton ok, cancel, browse;
	private JTextField directory;
	private JTextField itemName;
	private JTextArea description;
	private JRadioButton allInViewer;
	private JRadioButton allSelected;
	private JRadioButton bkmFormat;
	private JRadioButton eXTFormat;
	private Frame frame;
	protected static final short OK_BUTTON_CLICKED = 0;
	/**
	 * OK writes OK_BUTTON_CLICKED here before starting the save. The field begins with that same
	 * value, so it reads the same whether or not OK was pressed.
	 */
	protected short okaySelect = OK_BUTTON_CLICKED;
	/**
	 * Static, so it survives across dialogs. The first construction seeds it from user.dir, and
	 * startSaveBookmarkOperation then overwrites it with the chosen path text.
	 */
	private static String location = null;

	/**
	 * Constructor of the dialog for saving a bookmark.
	 */
	public SaveBookmarkDialog(Frame f, InterfaceBOMLineViewerApplicationPanel appPanel) {
		super(f, false);
		this.frame = f;
		this.theAppPanel = appPanel;
		if (location == null) {
			location = System.getProperty("user.dir");
		}
		// createDialog must run after theAppPanel is assigned, because it asks the panel for its
		// viewer to decide which scope options are allowed.
		createDialog();
	}

	/*
	 * Create components of the dialog and layout them
	 */
	private void createDialog() {
		reg = Registry.getRegistry(this);
		setTitle(reg.getString("saveBookmark.title"));
		JPanel cpanel = new JPanel(new VerticalLayout(5,2,2,2,2));
		getContentPane().add(cpanel);

		JPanel d = new JPanel(new HorizontalLayout());
		JPanel w = new JPanel(new HorizontalLayout());
		JPanel z = new JPanel(new HorizontalLayout());

		final JPanel y = new JPanel(new VerticalLayout());
		JPanel x = new JPanel(new VerticalLayout());
		JPanel c = new JPanel(new GridLayout(1,2));
		JPanel b = new JPanel(new ButtonLayout());

		JLabel l = new JLabel(reg.getString("saveBkmDir"));
		FilterDocument f = new FilterDocument(241);
		directory = new JTextField(f, "", 20);
		final JFileChooser fileDlg = new JFileChooser(location);
		fileDlg.setApproveButtonText(reg.getString("fileChooserConfirmButton"));
		fileDlg.setDialogTitle(reg.getString("fileChooser.TITLE"));
		fileDlg.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileDlg.setFileFilter(new SaveBookmarkFileFilter());
		// The field starts as the chooser's current directory with a separator appended, for
		// example C:\work becomes C:\work\, so it names a directory until a file is picked.
		String dirPath = fileDlg.getCurrentDirectory().toString() + File.separator;
		directory.setText(dirPath);
		// Only the browse button and its chooser can change the path.
		directory.setEditable(false);
		browse = new JButton(reg.getImageIcon("saveBookmark.browse.ICON"));
		browse.setMargin(new Insets(0, 0, 0, 0));
		browse.setToolTipText(reg.getString("browse.TIP"));
		browse.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String initialPath = directory.getText();
				// Each time it opens, the chooser starts at whatever path the field holds now,
				// which may be a file chosen earlier.
				fileDlg.setCurrentDirectory(new File(initialPath));
				int returnVal = fileDlg.showOpenDialog(frame);
				
				// On cancel the field keeps its old text. Any other return value goes on to read
				// the selected file, if there is one.
				if (returnVal == JFileChooser.CANCEL_OPTION) {
					return;
				}
				File file = fileDlg.getSelectedFile();
				if(file != null) {
					String filePath = file.getAbsolutePath();
					directory.setText(filePath);
				}
			}			
		});
		
		// An action event on the path field is forwarded to the browse button, so it opens the
		// chooser as a click would.
		directory.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				browse.doClick();
			}			
		});
		
		browse.addFocusListener(new FocusListener(){

			public void focusGained(FocusEvent e) {				
			}

			public void focusLost(FocusEvent e) {
				e.isTemporary();
			}
			
		});
		
		d.add("left.bind", l);
		d.add("right.nobind", browse);
		d.add("unbound.bind", directory);
		allInViewer = new JRadioButton(reg.getString("saveBookmark.allInViewer"), true);
		allSelected = new JRadioButton(reg.getString("saveBookmark.allSelected"), false);
		// Without a viewer, the "all in viewer" scope cannot apply, so it is disabled and the
		// "selected" scope is forced on.
		if (theAppPanel.getAbstractViewer() == null) {
			allInViewer.setSelected(false);
			allInViewer.setEnabled(false);
			allSelected.setSelected(true);
		}

		bkmFormat = new JRadioButton(reg.getString("saveBookmark.bkmFormat"), false);
		eXTFormat = new JRadioButton(reg.getString("saveBookmark.eXTFormat"), true);
		// Two separate groups keep the scope pair and the format pair each mutually exclusive.
		ButtonGroup bgrp = new ButtonGroup();
		bgrp.add(allInViewer);
		bgrp.add(allSelected);
		ButtonGroup bgrp2 = new ButtonGroup();
		bgrp2.add(bkmFormat);
		bgrp2.add(eXTFormat);

		y.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
						reg.getString("saveBookmark.format")));
		y.add("top.bind", eXTFormat);
		y.add("1.1.right.top.preferred.preferred", bkmFormat);

		x.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(),
						reg.getString("saveBookmark.include")));
		x.add("top.bind", allInViewer);
		x.add("1.1.right.top.preferred.preferred", allSelected);

		c.add(x);

		JLabel itemLabel = new JLabel(reg.getString("saveBookmark.itemName"));
        FilterDocument numdoc = new FilterDocument(257);
		// The placeholder text is non-blank, so isValidString would accept it as an item ID. OK
		// stays off only until a key is released in this field.
		itemName = new JTextField(numdoc, "<Item ID>/<ItemRevision ID>", 20);
		itemName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent key) {
				// This is the only place validateEntries is called, so editing the path alone
				// never re-enables or disables OK.
				validateEntries();
			}			
		});

		w.add("left.bind", itemLabel);
		w.add("unbound.bind", itemName);

		JLabel discLabel = new JLabel(reg.getString("saveBookmark.desc"));

		description = new JTextArea("", 3, 20);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		JScrollPane discPane = new JScrollPane();
		discPane.getViewport().add(description);

		z.add("left.bind", discLabel);
		z.add("unbound.bind", discPane);

		ok = new JButton(reg.getString("ok"));
		// Starts disabled. validateEntries turns it on once both the path and item texts contain
		// non-whitespace characters.
		ok.setEnabled(false);
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okaySelect = OK_BUTTON_CLICKED;
				// All checks and the queueing happen in startSaveBookmarkOperation. If validation
				// fails there, the dialog stays open.
				startSaveBookmarkOperation();
			}
		});
		cancel = new JButton(reg.getString("cancel"));
		cancel.addActionListener(new IC_DisposeActionListener(this));
		b.add(ok);
		b.add(cancel);

		cpanel.add("top.nobind.left", new JLabel(reg.getImageIcon("saveBookmark.ICON")));
		cpanel.add("center.center.preferred.preferred", new Separator());
		cpanel.add("top.bind", d);
		cpanel.add("1.1.center.center.preferred.preferred", w);
		cpanel.add("1.2.center.center.preferred.preferred", c);
		cpanel.add("1.3.right.center.preferred.preferred", z);
		cpanel.add("1.4.center.center.preferred.preferred", new Separator());
		cpanel.add("bottom.bind.center.top", b);

		// Packing sizes the dialog to its components before it is centred.
		pack();
		validate();
		centerToScreen(1.4, 1.0);
	}

	/**
	 * Check to see whether the parameter string is valid. It is invalid if it
	 * contains only white space (including empty string)
	 */
	protected boolean isValidString(String str) {
		boolean valid = false;
		// Trimming first means a string of spaces or tabs yields length 0 and is rejected, like an
		// empty string.
		String s = str.trim();
		if( s != null && s.length() > 0) {
			valid = true;
		}
		return valid;
	}

	/**
	 * Check for the non empty string
	 */
	private void validateEntries() {
		String entry = directory.getText();
		String entry_name = itemName.getText();
		// Both texts must contain non-whitespace. For example, a path of "C:\work\" with an item
		// field of "   " leaves OK disabled.
		if (isValidString(entry) && isValidString(entry_name)) {
			ok.setEnabled(true);
		} else {
			ok.setEnabled(false);
		}
	}

	/*
	 * Checking for null, read only, existing filename
	 */
	private boolean validateFileName() {
		File file = null;
        String fileName = directory.getText();
		
		// Take the text after the last '.' as the extension
		StringTokenizer t = new StringTokenizer(fileName, ".");
		String dbname="";
		// Keeps the last '.'-separated token. "C:\a\plan.Xyz" gives "Xyz", while a path with no
		// dot gives the whole path back.
		while(t.hasMoreTokens())
			dbname=t.nextToken();
		
		
		// If the extension is missing and the path names an existing directory, the user has not
		// chosen a file, so an error is shown instead of appending the extension to the directory
		// name.
		if ( !(dbname.equalsIgnoreCase(reg.getString("saveBookmark.extension")))){
			if( !(fileName.equals("")))
				file = new File(fileName);
			
			if(file.isDirectory()){
				MessageBox.post(
						reg.getString("saveBookmark.errorNoFileName"),
				 		reg.getString("saveBookmark.title"),		          		          	            		
				 		4);
				return false;
			}
			// The extension is appended only to the local copy used for the checks below.
			// startSaveBookmarkOperation appends it again to its own copy.
			fileName = fileName.concat("." + reg.getString("saveBookmark.extension"));
		}
		
		
		if( !(fileName.equals("")))
			file = new File(fileName);
		
		
		if ( file.isFile() && file.exists()){
			file.canWrite();
		}
		
        // An existing but read-only target is rejected, with its name in the message.
        if (file.exists() && !file.canWrite()) {
			MessageBox.post(reg.getString("saveBookmark.errorCannotWrite")+ " " +
					        fileName,
					        reg.getString("saveBookmark.title"),
							4);
			return false;
		}
        // A parent directory that exists but is not writable is rejected as well. If the parent
        // does not exist, this check does not reject the path.
        if (file.getParentFile().exists() && !file.getParentFile().canWrite()) {
			MessageBox.post(reg.getString("saveBookmark.errorCannotWrite")+ " " +
					        file.getParentFile().getAbsolutePath(),
			        reg.getString("saveBookmark.title"),
					4);
			return false;
			}
		return true;
	}

	/**
	 * Creates a SaveBookmarkOperation object and queues it.
	 */
	private void startSaveBookmarkOperation() {
		// On failure the dialog stays open, so the user can correct the path.
		if (!validateFileName())
			return;
		String fileName = directory.getText();
		// The item text is sent with the "@DB/" prefix, for example "123/A" becomes "@DB/123/A".
		String itemId ="@DB/" + itemName.getText();
		String descr = description.getText();
		// The raw field text, without any appended extension, becomes the starting location for
		// the next dialog.
		location = directory.getText(); 
		// 1: all roots in the viewer, 2: selected items only
		int includeInBKM = 1;
		if (allInViewer.isSelected()) {
			includeInBKM = 1;
		} else if (allSelected.isSelected()) {
			includeInBKM = 2;
		}
		// Every field is read before disposal. Only reg and theAppPanel are used afterwards.
		disposeDialog();
		
		// Append the extension to the entered filename if it is missing
		StringTokenizer t = new StringTokenizer(fileName, ".");
		String dbname="";
		while(t.hasMoreTokens())
			dbname=t.nextToken();
		
		// This check matches the one in validateFileName, so the name sent to the operation
		// carries the same extension that was checked.
		if ( !(dbname.equalsIgnoreCase(reg.getString("saveBookmark.extension")))){
			fileName = fileName.concat("." + reg.getString("saveBookmark.extension"));
		}
		
		SaveBookmarkOperation operation = createSaveBookmarkOperation(fileName, itemId, descr, includeInBKM);
		try {
			// Queueing failures are reported in a message box. By then the dialog is already
			// disposed, so it cannot be retried from here.
			this.theAppPanel.getBOMLineViewerApplication().getSession().queueOperation(operation);
		} catch (Exception e){
			MessageBox.post(e);
		}
	}

	/**
	 * A protected factory, so a subclass can supply a different SaveBookmarkOperation while
	 * reusing the dialog's validation.
	 */
	protected SaveBookmarkOperation createSaveBookmarkOperation(String fileName,
	        String itemId, String desc, int includeInBKM) {
		return new SaveBookmarkOperation(this.theAppPanel, fileName, itemId,
		        desc, includeInBKM);
	}

	public void run() {
		// Shows the dialog, which was already built and packed in the constructor.
		setVisible(true);
	}

	public InterfaceBOMLineViewerApplicationPanel getApplicationPanel() {
		return this.theAppPanel;
	}
	
	/**
	 * The chooser lists directories so the user can navigate. A file is listed only if its
	 * extension matches the registry extension, ignoring case.
	 */
	private class SaveBookmarkFileFilter extends FileFilter {

		public boolean accept(File f) {
			if (f != null) {
				if(f.isDirectory()){
					return true;
				}
				String extension = getExtension(f);
				if (extension != null && extension.equalsIgnoreCase(reg.getString("saveBookmark.extension"))) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}

		public String getExtension(File f) {
			if (f != null) {
				String filename = f.getName();
				int i = filename.lastIndexOf('.');
				
				// Requires a dot that is neither the first nor the last character. "plan.Xyz"
				// gives "xyz", while ".Xyz" and "plan." give null, so those files are filtered
				// out.
				if (i > 0 && i < filename.length() - 1) {
					return filename.substring(i + 1).toLowerCase();
				}
			}
			return null;
		}
	
		public String getDescription() {
			return reg.getString("saveBookmarkFileDescription");
		}

	}
}
