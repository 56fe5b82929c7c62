/*
 * Builds a dialog that lists the files attached to an item revision and lets the user download
 * chosen ones into a local directory, optionally opening each one afterwards. Construction reads
 * the revision's fms_tickets property, groups its comma-separated parts in threes, and creates one
 * row of widgets per group. The arrays fmstickets and readTicket and the list widgets share one
 * index per row. okPressed checks the selected rows, downloads each selected dataset's file
 * through its dataset type and then starts the requested launches. The OK button starts disabled,
 * and only the row listeners enable it.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.newitem.NewItemDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.AssertionFailedException;

public class DownloadDatasetDialog extends AbstractAIFDialog
{
	public JPanel mainPanel;
	public JPanel inputPanel;
	public JCheckBox launchAppCb;
	public JCheckBox downloadFilesCb;
	public JButton browseButton;
	public JFileChooser fc;
	public iTextField textField;
	public iTextField fileName;
	/**
	 * The third field of each row's entry, at the same index as fmstickets and widgets; it is
	 * passed as the ticket when the file is fetched in okPressed.
	 */
	public String readTicket[];
	public iTextField duplicate;
	public TCSession session;
	public TCComponent newComp;
	/**
	 * Set only by the first constructor; with the second constructor it stays null, and it is
	 * still what the error messages are posted against.
	 */
	public NewItemDialog dialog; 
	public boolean openOnCreateFlag;
	public JPanel downloadPanel;
	
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;
	private JLabel itemRevInfoLabel;

	private Registry r;
	private JPanel parentPanel; 
	/**
	 * One row object per entry of fmstickets, in the same order, so index i in either refers to
	 * the same file.
	 */
	private List<IC_DownloadFilesWidgetRow> widgets;
	
	/**
	 * Stays null until initUI parses the revision, and is replaced by an empty array when nothing
	 * was read; each entry is three fields joined again with ", ".
	 */
	String fmstickets[] = null;
	
	/**
	 * openOnCreate is passed to the superclass and also gates initUI's reading of the revision's
	 * files; when it is false, only the header row is built.
	 */
	public DownloadDatasetDialog(NewItemDialog d, TCComponent temp, boolean openOnCreate)
	{
		super( d.getParent(), openOnCreate);

		newComp =temp;
		dialog = d;
		session = d.getSession();
		openOnCreateFlag = openOnCreate;
		initUI();
	}
	
	/**
	 * With no parent dialog, the session is taken from the component itself.
	 */
	public DownloadDatasetDialog( TCComponent temp, boolean openOnCreate)
	{
		super( openOnCreate);

		newComp =temp;
		session = temp.getSession();
		openOnCreateFlag = openOnCreate;
		initUI();
	}

	/**
	 * The registry must be loaded first because every label and button text comes from it, and the
	 * entries must be parsed before the layout loop because they decide how many rows are added.
	 */
	public void initUI()
	{
		r = Registry.getRegistry(this);
		
		parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
		getContentPane().add(parentPanel);
		
		mainPanel = new JPanel();
		mainPanel.setPreferredSize(new Dimension(600, 280));
		mainPanel.setLayout(new PropertyLayout(30, 5, 20, 20, 2, 2));
		setTitle(r.getString("DownloadDatasetDialog.downloadDataset"));
		buttonPanel = new JPanel(new ButtonLayout());
		
		itemRevInfoLabel = new JLabel( );
		
		okButton = new JButton(r.getString("ok"));
		okButton.setMnemonic(r.getString("ok.MNEMONIC").charAt(0));
		// Stays disabled until a row's download box or browse button enables it.
		okButton.setEnabled(false);
		
		okButton.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				okPressed();
			}

        });
		
		cancelButton = new JButton(r.getString("cancel"));
		cancelButton.setMnemonic(r.getString("cancel.MNEMONIC").charAt(0));
		
		cancelButton.addActionListener(new ActionListener()
        {
			@Override
			public void actionPerformed(ActionEvent actionevent)
			{
				cancelPressed();
			}

        });
		
		// Closing the window does nothing by itself; the listener routes it through the Cancel
		// button, so both paths share one cleanup.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
        {
			@Override
			public void windowClosing(WindowEvent actionevent)
			{
				windowClosingPressed();
			}

        });

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		
		JLabel launchAppLabel = new JLabel(r.getString("DownloadDatasetDialog.launchApp"));
	    JLabel downloadLabel = new JLabel(r.getString("DownloadDatasetDialog.download"));
	    JLabel pathLabel = new JLabel(r.getString("DownloadDatasetDialog.path"));
	    JLabel browseLabel = new JLabel(r.getString("DownloadDatasetDialog.browse"));
	    JLabel fileNameLabel = new JLabel(r.getString("DownloadDatasetDialog.filename"));
	    JLabel duplicateLabel = new JLabel(r.getString("DownloadDatasetDialog.duplicate"));

	    
	    /*
	     *  Obtain FMS ticket to call file download service
		 */
		TCComponentItemRevision itemRevision = null;
		TCComponentItem componentItem;

		if (openOnCreateFlag && newComp != null) {
			/*
			 *  user has selected a item or item revision
			 */
			
			if(newComp instanceof TCComponentItem) {
				componentItem = (TCComponentItem) newComp;
				
				try {
					// On failure itemRevision stays null, and the assertion below reports that.
					itemRevision = componentItem.getLatestItemRevision();
				} catch (TCException tce) {
					MessageBox.post(dialog, tce);
				}
			}
			else if (newComp instanceof TCComponentItemRevision) {
				itemRevision = (TCComponentItemRevision) newComp;
			}
			
			try {
				// The item revision must be set by this point. If the component is neither an item
				// nor a revision, or the latest revision lookup failed, this throws an unchecked
				// assertion, which is reported by its own handler below.
				Assert.isNotNull(itemRevision);
				
				itemRevInfoLabel.setIcon(r.getImageIcon("ItemRevision.ICON"));
				itemRevInfoLabel.setText(itemRevision.toString());
				
				String fms = null;
				
				fms = itemRevision.getTCProperty("fms_tickets").toString();
				
				// Every three consecutive parts form one entry, e.g. "A,B,C,D,E,F" gives 6 parts,
				// nTickets 2, and entries "A, B, C" and "D, E, F". Integer division drops leftover
				// parts: 7 parts still give 2 entries and the seventh is ignored. Rejoining with
				// ", " lets the row class and okPressed split each entry again on that same
				// separator.
				String strArray[] = fms.split(",");
				int nTickets = strArray.length / 3;
				fmstickets=new String[nTickets];
				int j = 0;
				for (int i = 0; i < nTickets; i++)
				{
					fmstickets[i] = strArray[j] + ", " + strArray[j + 1] + ", " + strArray[j + 2];
					j = j + 3;
				}
			} catch (TCException tce) {
				MessageBox.post(dialog, tce);
			} catch (AssertionFailedException afe) {
				MessageBox.post(dialog, afe);
			}
		}

		// Ensures the arrays below can be sized even when no revision was read.
		if (fmstickets == null) {
			fmstickets = new String[0];
		}

		readTicket = new String[fmstickets.length];
		widgets = new ArrayList<IC_DownloadFilesWidgetRow>(fmstickets.length);
		
		// Row 1 holds the six column headers; each constraint string starts with the row and
		// column number, so file rows start at row 2.
		int row = 1;
		mainPanel.add(row + ".1.left.top.RESIZABLE.preferred", launchAppLabel);
		mainPanel.add(row + ".2.left.top.RESIZABLE.preferred", downloadLabel);
		mainPanel.add(row + ".3.left.top.RESIZABLE.preferred", pathLabel);
		mainPanel.add(row + ".4.left.top.RESIZABLE.preferred", browseLabel);
		mainPanel.add(row + ".5.left.top.RESIZABLE.preferred", fileNameLabel);
		mainPanel.add(row + ".6.left.top.RESIZABLE.preferred", duplicateLabel);
		
		row++;
		
		
		for( int i = 0; fmstickets != null && i < fmstickets.length; i++) {
			IC_DownloadFilesWidgetRow tempRow = new IC_DownloadFilesWidgetRow(fmstickets[i]);
			// Index 2 of the split entry is the ticket and index 1 is the file name shown in the
			// row.
			readTicket[i] = tempRow.result[2];
			widgets.add(tempRow);
			mainPanel.add(row + ".1.left.top.RESIZABLE.preferred", tempRow.getLaunchAppCheckBox());
			mainPanel.add(row + ".2.left.top.RESIZABLE.preferred", tempRow.getDownloadFilesCheckBox());
			mainPanel.add(row + ".3.left.top.RESIZABLE.preferred", tempRow.getPathTextField());
			mainPanel.add(row + ".4.left.top.RESIZABLE.preferred", tempRow.getBrowseButton());
			mainPanel.add(row + ".5.left.top.RESIZABLE.preferred", tempRow.getFileNameTextField());
			mainPanel.add(row + ".6.left.top.RESIZABLE.preferred", tempRow.getDuplicateFileTextField());
			
			row++;
		}
		
        parentPanel.add("top.nobind.left", itemRevInfoLabel);
        parentPanel.add("top.bind", new Separator());
        parentPanel.add("unbound.bind.left.top", mainPanel);
        parentPanel.add("bottom.bind.center.top", buttonPanel);
        parentPanel.add("bottom.bind", new Separator());
        parentPanel.setMinimumSize(new Dimension(350, 200));
        setResizable(true);
        pack();
        centerToScreen(1.0D, 1.0D);
	}

	/**
	 * doClick runs the Cancel listener just as a real click would.
	 */
	public void windowClosingPressed() {
		cancelButton.doClick();
	}

	/**
	 * Runs three validation passes, each posting a message and returning with the dialog still
	 * open, then downloads every selected row and queues the launches.
	 */
	public void okPressed()
	{
		/* Check if any duplicates exist */
		for( int i = 0; i < fmstickets.length; i++) {
			// Only text equal to "Yes", ignoring case, blocks the download. The browse handler
			// fills this field from the registry key DownloadDatasetDialog.Yes. Only rows whose
			// download box is selected are checked.
			if( widgets.get(i).getDownloadFilesCheckBox().isSelected() && widgets.get(i).getDuplicateFileTextField().getText().equalsIgnoreCase("Yes")) {
				MessageBox.post(this, r.getString("DownloadDatasetDialogDuplicates.Msg"), r.getString("DownloadDatasetDialogDuplicates.Details"), r.getString("DownloadDatasetDialogDuplicates.Title"), 2,false );
				return;
			}
		}
		/* Check if any of the file entries are null */
		boolean isEmpty = true;
		// Unselected rows are skipped; isEmpty becomes false as soon as one selected row is seen,
		// whether or not its path is filled.
		for( int i = 0; i < fmstickets.length; i++) {
			String filePath = widgets.get(i).getPathTextField().getText();
			if( !widgets.get(i).getDownloadFilesCheckBox().isSelected() ) {
				continue;
			}
			isEmpty = false;
			if( filePath == null || filePath.length() == 0 ) {
				MessageBox.post(this, r.getString("DownloadDatasetDialogIncompleteInputs.Msg"), r.getString("DownloadDatasetDialogIncompleteInputs.Details"), r.getString("DownloadDatasetDialogIncompleteInputs.Title"), 2,false );
				return;
			}
			else {
				/* check if the path is writable */
				File filepath = new File(filePath);
				try {
					// Probe for writability: createTempFile throws IOException when it cannot
					// create a file in that directory, for example when the directory is missing
					// or read-only, and the probe file is deleted at once.
					File.createTempFile("pattern",".suffix", filepath).delete();
				}
				catch(IOException ioe)
				{
					MessageBox.post(this, MessageFormat.format( r.getString("DownloadDatasetDialogReadonlyDirError.Msg"), filePath ),
							MessageFormat.format( r.getString("DownloadDatasetDialogReadonlyDirError.Details"), filePath ), 
							r.getString("DownloadDatasetDialogIncompleteInputs.Title"), 2, false );
					return;				
				}
			}
			
		}
		
		// No row was selected, so there is nothing to download.
		if( isEmpty ) {
			MessageBox.post(this, r.getString("DownloadDatasetDialogIncompleteInputs.Title"), r.getString("DownloadDatasetDialogCannotDownload.Msg"), 
					r.getString("DownloadDatasetDialogIncompleteInputs.Title"), 2,false );
			return;
		}
		
        /* Download the file */
		String message = null;
		// A single-element array, refilled with each dataset before its display property is set.
		TCComponent tempTCcomp[] = new TCComponent[1];
		DataManagementService dms = DataManagementService.getService(session);
		List<String> lStrings = new ArrayList<String>();
		try {
			
			for( int i = 0; i < fmstickets.length; i++) {
				String obj_details[] = fmstickets[i].split(", ");
				// The first field of the entry is resolved through the session's component
				// manager; entries that do not resolve to a dataset are skipped without a message.
				TCComponent tccomp = session.getComponentManager().getTCComponent(obj_details[0]);
				if (tccomp instanceof TCComponentDataset) {
					
					String ticket[] = new String[1];
					ticket[0] = readTicket[i];
					
					String fileNames[] = new String[1];
					fileNames[0] = widgets.get(i).getFileNameTextField().getText();
					
					if( widgets.get(i).getDownloadFilesCheckBox().isSelected() ) {
						TCComponentDatasetType type = (TCComponentDatasetType) tccomp.getTypeComponent();
						// Writes the row's file, fetched with its ticket under the shown name,
						// into the chosen directory; the first returned file is the one later
						// opened.
						java.io.File[] filesPath = type.getFiles(ticket, fileNames, widgets.get(i).getPathTextField().getText());
						Map<String,String> propertyMap = new HashMap<String,String>();
						// Records where the file was written: the row's directory, the platform
						// separator and the file name.
						propertyMap.put("local_path",widgets.get(i).getPathTextField().getText() + 
								File.separator + fileNames[0]);
						for( int j = 0; j < tempTCcomp.length; j++) {
							tempTCcomp[j] = tccomp;
						}
						
						dms.setDisplayProperties(tempTCcomp, propertyMap);
						if( widgets.get(i).getLaunchAppCheckBox().isSelected() ) {
							/* Add this to a list of files to be opened */
							lStrings.add(filesPath[0].getAbsolutePath());
						}
					}
				}
			}
			// Launches start only after every download has finished; a TCException during
			// downloading jumps past this loop, so no file is opened in that case.
			AIFShell shells[] = new AIFShell[lStrings.size()];
			
			for( int i = 0; i < lStrings.size(); i++) {
				shells[i] = new AIFShell(lStrings.get(i));
				final String fileName = lStrings.get(i);
				shells[i].registerListener(new InterfaceShellListener()
	            {
					@Override
					public void shellCompleted(int x)
					{
						// A nonzero exit code reports the file name and the code; zero posts
						// nothing.
						if( x != 0 ){
							MessageBox.post(DownloadDatasetDialog.this,MessageFormat.format( r.getString("DownloadDatasetDialogLaunchError.Msg"), fileName ),
									MessageFormat.format( r.getString("DownloadDatasetDialogLaunchError.Details"), x ), 
									r.getString("DownloadDatasetDialogLaunchError.Title"), 1, false );
						}
					}
	            });
				shells[i].setAction("O");
				shells[i].start();
			}
		} catch (TCException tce) {
			MessageBox.post(dialog, tce);
		}

		// Reached both after success and after a TCException has been posted, so the dialog closes
		// either way; only the validation failures above keep it open.
		disposeDialog();
	}


	/**
	 * Closes the dialog without downloading anything.
	 */
	public void cancelPressed() {
		super.dispose();
		try {
			this.finalize();
		} catch (Throwable e) {
			
		}		
	}

	// Enclosed class containing the UI elements for one downloadable file
	private class IC_DownloadFilesWidgetRow
	{
		private JCheckBox launchAppCb;
		private JCheckBox downloadFilesCb;
		private JButton browseButton;
		private JFileChooser fc;
		private iTextField textField;
		private iTextField fileName;
		private iTextField duplicate;
		/**
		 * Fields of one entry after splitting on ", ": index 1 is the default file name and index
		 * 2 the ticket copied into readTicket.
		 */
		String result[] = null;
		
		
		public IC_DownloadFilesWidgetRow(String fmsticket_attr )
		{
			result = fmsticket_attr.split(", ");
			constructWidgets();
		}
		
		private void constructWidgets()
		{
			// The launch box stays unusable until the download box is checked, so a file can only
			// be opened if it is also downloaded.
			launchAppCb = new JCheckBox();
			launchAppCb.setSelected(false);	
			launchAppCb.setEnabled(false);
			
			
			downloadFilesCb = new JCheckBox();
			downloadFilesCb.setSelected(false);

					
			// The path field can't be typed in; only the browse handler fills it.
			textField = new iTextField(12, TCConstants.getDefaultMaxNameSize(session), false);
			textField.setEnabled(false);
			
			
			browseButton = new JButton(r.getString("DownloadDatasetDialog.browseButton"));
			
			fileName = new iTextField(10, TCConstants.getDefaultMaxNameSize(session), false);
			fileName.setText(this.result[1]);		
			fileName.setEnabled(false);
			
			
			duplicate = new iTextField(8, TCConstants.getDefaultMaxNameSize(session), false);
			duplicate.setEnabled(false);
			
			
			// Unchecking download also clears and disables launch. OK is judged from this row
			// alone, e.g. checking a row with an empty path disables OK even if another row is
			// ready.
			downloadFilesCb.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
				
					if( downloadFilesCb.isSelected() ) {
						launchAppCb.setEnabled(true);
					}
					else {
						launchAppCb.setEnabled(false);
						launchAppCb.setSelected(false);
					}
					if( downloadFilesCb.isSelected() && (textField.getText() == null || textField.getText().length() == 0 ) ) {
						okButton.setEnabled(false);
					}
					else {
						okButton.setEnabled(true);
					}
				}

			});

			
			// The chooser opens in the directory saved under the DatasetImport.DIR cookie, and an
			// approved choice is saved back, so the next browse starts there.
			browseButton.addActionListener(new ActionListener() {

				@Override
                public void actionPerformed(ActionEvent e) {
					
					/*
					 *  Launch the file chooser.
					 */
					Registry registry = Registry.getRegistry(this);
					fc= new JFileChooser(Utilities.getCookie("filechooser", "DatasetImport.DIR", true));
					fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					fc.setMultiSelectionEnabled(false);
					int returnVal = fc.showDialog(getParent(), null);
					// 0 is JFileChooser.APPROVE_OPTION; cancelling leaves the row unchanged.
					if(returnVal == 0)
					{
						File directory = fc.getSelectedFile();
						Utilities.setCookie("filechooser", true, "DatasetImport.DIR", directory.getPath());
						String path = directory.getPath();
						textField.setText(path);
						// The duplicate check joins the chosen directory with the row's current
						// file name and tests whether that file already exists.
						String fullpath = path + File.separator; 
						fullpath = fullpath.concat(fileName.getText());
						File f = new File(fullpath);
						if( f.exists() ) {
							// Either branch enables OK; an existing file is caught later by
							// okPressed's duplicate pass.
							duplicate.setText(registry.getString("DownloadDatasetDialog.Yes"));
							okButton.setEnabled(true);
						}
						else {
							duplicate.setText(registry.getString("DownloadDatasetDialog.No"));
							okButton.setEnabled(true);
						}
							
					}
	                
                }
				
			});
		}
		
		public iTextField getPathTextField() {
	 			return textField;
	 	 }
		
		public iTextField getFileNameTextField() {
				return fileName;	
		}
		
		public iTextField getDuplicateFileTextField() {
				return duplicate;	
		}

		public JCheckBox getLaunchAppCheckBox() {
				return launchAppCb;	
		}

		public JCheckBox getDownloadFilesCheckBox() {
				return downloadFilesCb;	
		}

		public JButton getBrowseButton() {
				return browseButton;	
		}
	}
}
