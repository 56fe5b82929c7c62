/*
 * Collects an export directory, a package file name ending in bcz and a transfer option set, then
 * queues a remote export of the selected components on the session. The constructor keeps only the
 * option sets whose opt_bulk_extract_bcz option starts as True, and createDialogArea fills the
 * combo from that list, restoring the last directory and option set from cookies. okPressed
 * validates the input, confirms the options through OptionSetOptionsDialogSWT, saves cookies,
 * disables OK and Cancel and calls doExport, which turns the confirmed options into name/value
 * arrays and queues RemoteExportGmsOperation. The dialog listens to that operation: endOperation
 * re-enables the buttons and closes the shell unless the operation flagged an error, and close is
 * refused while Cancel is disabled.
 */
package com.teamcenter.rac.commands.send;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTransferOptionSet;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;
import com.teamcenter.services.rac.globalmultisite._2007_06.ImportExport;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for Bulk Extract Export
 * 
 * 
 * 
 */
public class BulkExtractDialog extends Dialog implements InterfaceAIFOperationListener
{
	private Text txtDir;
	private Text txtFileName;
	private Combo cmbOptionSet;
	private Button btnOptions;

	/**
	 * Option sets shown in the combo, in the same order as its items, so a combo selection index
	 * is used directly as an index into this vector.
	 */
	private Vector<TCComponentTransferOptionSet> optionSetComps;
	
	/**
	 * Operation queued by doExport; endOperation detaches from it and reads its error flag.
	 */
	private RemoteExportGmsOperation expOperation;

	protected TCSession session;
	
	/**
	 * Selected objects cast to TCComponent; the first one supplies the session and the default
	 * package name.
	 */
	private TCComponent components[];
	/**
	 * Options dialog cached for the current combo selection; set back to null whenever the
	 * selection changes so it is rebuilt for the new set, and doExport reads the confirmed option
	 * names and values from it.
	 */
	private OptionSetOptionsDialogSWT optionSetDlg;

	/**
	 * Required package extension, compared case-insensitively in validateInput.
	 */
	public final static String BULK_EXTRACT_PACKAGE_EXTENSION_BCZ = "bcz";
	
	private Registry registry;
	
	/**
	 * Whether the component list under the more/less link is visible; flipped each time the link
	 * is clicked.
	 */
	protected boolean showCompList;

	/**
	 * Constructor
	 * 
	 * @param shell
	 * @param selectedComps
	 */
	public BulkExtractDialog(Shell shell, InterfaceAIFComponent[] selectedComps)
	{
		super(shell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// Any selected object that is not a TCComponent throws ClassCastException here.
		components = new TCComponent[selectedComps.length];
		for (int i = 0; i < selectedComps.length; i++)
		{
			components[i] = (TCComponent) selectedComps[i];
		}
		// Needs at least one selected component; an empty array fails here with an index
		// exception.
		session = (TCSession) selectedComps[0].getSession();
		registry = Registry.getRegistry(this);
		
		// initialize optionSets to show in combo box
		initializeOptionSets();
		
	}

	/*
	 * Get all options sets and check if they are valid for BulkExtractExport. Add to optionSetComps list to be used later.
	 */
	private void initializeOptionSets()
	{
		// Created before the try so that on a service failure the list is empty rather than null
		// and the combo simply shows no entries.
		optionSetComps = new Vector<TCComponentTransferOptionSet>();
		try
		{
			ImportExportService igService = ImportExportService.getService(session);
			TCComponentTransferOptionSet[] optionSet = igService.getAllTransferOptionSets().optionSetObjects;
			for (int i = 0; i < optionSet.length; i++)
			{
				String[] optionCB = optionSet[i].getRealNames();
				String[] optionCBVal = optionSet[i].getInitialValues();
				for (int j = 0; j < optionCB.length; j++)
				{
					// A set qualifies only if its opt_bulk_extract_bcz option has the initial
					// value True in any letter case; the break ends the inner loop so a set is
					// added at most once.
					if (optionCB[j].compareTo( "opt_bulk_extract_bcz" ) == 0)
					{
						// validate the value
						if (optionCBVal[j].compareToIgnoreCase("True") == 0)
						{
							optionSetComps.add(optionSet[i]);
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Debug.printStackTrace("gtc", e); //$NON-NLS-1$
			// The parent shell is used because the dialog's own shell does not exist yet during
			// construction.
			MessageDialog.openError(getParentShell(), null, e.getMessage());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent)
	{
		getShell().setText(registry.getString("BulkExtractDialog.TITLE")); //$NON-NLS-1$
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gl_composite = (GridLayout) composite.getLayout();
		// Three columns per row: label, field, and a button or filler.
		gl_composite.numColumns = 3;
		
		// add directory selection controls
		Label lblDir = new Label(composite, SWT.NONE);
		lblDir.setText(registry.getString("BulkExtractDialog.Directory.LABEL"));

		txtDir = new Text(composite, SWT.BORDER);
		txtDir.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// get the directory from cookie file
		String str = Utilities.getCookie(
				"BulkExtractExport", "BulkExtractExport.DIR", true);

		// With no saved directory the field falls back to the user's home directory.
		if (str == null || str.isEmpty())
		{
			str = new File(System.getProperty("user.home")).getPath();
		}

		txtDir.setText(str);

		Button btnBrowse = new Button(composite, SWT.NONE);
		btnBrowse.setImage(registry.getImage("browse.ICON")); //$NON-NLS-1$
		btnBrowse.setToolTipText(registry.getString("directoryChooser.TIP")); //$NON-NLS-1$
		btnBrowse.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				DirectoryDialog dlg = new DirectoryDialog(getShell());
				dlg.setFilterPath(txtDir.getText());
				String dirName = dlg.open();
				// The directory dialog returns null on cancel, which leaves the field unchanged.
				if( dirName!=null )
					txtDir.setText( dirName );
			}
		});
		
		// add briefcase file name 
		Label lblFileName = new Label(composite, SWT.NONE);
		lblFileName.setText(registry.getString("BulkExtractDialog.PackageName.LABEL")); //$NON-NLS-1$
		txtFileName = new Text(composite, SWT.BORDER);
		// The name field spans two columns because its row has no button.
		txtFileName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,false, 2, 1));

		// Must run after txtFileName exists, since it writes the default name into it.
		setOfflineFileName();
		
		// add option set combo box control
		Label lblOptionSet = new Label(composite, SWT.NONE);
		lblOptionSet.setText(registry.getString("BulkExtractDialog.OptionSet.LABEL")); //$NON-NLS-1$

		cmbOptionSet = new Combo(composite, SWT.READ_ONLY);
		cmbOptionSet.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// populate optionset combo box
		int defIndex = -1;
		// Name of the option set used last time, or null on first use.
		String sDefOptionSet = Utilities.getCookie( "BulkExtractExport", "BulkExtractExport.OptionSet", true );
		String[] desc = new String[optionSetComps.size()];
		for (int i = 0; i < optionSetComps.size(); i++)
		{
			String optionSetName = optionSetComps.get(i).getName();
			if( sDefOptionSet != null )
			{
				// The first combo entry whose name equals the saved one becomes the default; if
				// none matches, defIndex stays -1 and select(-1) is ignored, leaving the combo
				// empty.
				if( defIndex < 0 && optionSetName.compareTo(sDefOptionSet) == 0 )
					defIndex = i;
			}
			cmbOptionSet.add(optionSetName);
			// for infoDialog
			desc[i] = optionSetComps.get(i).getDescription();
		}
		// Select the default option set
		cmbOptionSet.select(defIndex);
		// Descriptions stored on the combo in item order so the info button can pass them to the
		// list dialog.
		cmbOptionSet.setData(desc); // for infoDialog
		cmbOptionSet.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent event)
			{
				// The cached options dialog belongs to the previous set, so it is dropped here.
				optionSetDlg = null;
				if (cmbOptionSet.getSelectionIndex() != -1)
				{
					// btnOptions is created further down this method, but the listener only runs
					// once the dialog is shown, by which time it exists.
					btnOptions.setEnabled(true);
				}
			}
		});

		Button btnOptionSetsList = new Button(composite, SWT.None);
		btnOptionSetsList.setImage(registry.getImage("info.ICON")); //$NON-NLS-1$
		btnOptionSetsList.setToolTipText(registry.getString("optionSetListButton.Tooltip")); //$NON-NLS-1$

		btnOptionSetsList.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The list dialog receives the names, descriptions and current index, and reports
				// the user's choice after it closes.
				OptionSetListDialogSWT optionSetListDlg = new OptionSetListDialogSWT(getShell(),
						cmbOptionSet.getItems(), (String[]) cmbOptionSet.getData(), cmbOptionSet.getSelectionIndex());
				optionSetListDlg.open();

				int sel = optionSetListDlg.getSelectionIndex();
				// A negative index means nothing was chosen, so the current selection stays.
				if (sel >= 0)
				{
					cmbOptionSet.select(sel);
					optionSetDlg = null;
					btnOptions.setEnabled(true);
				}
			}
		});
		
		// Add more widgets into dialog.
		addMoreControls(composite);
		
		// Two empty labels fill the first two columns so the options button lands in the third
		// column.
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		
		// add Edit Option Set button
		btnOptions = new Button(composite, SWT.NONE);
		btnOptions.setImage(registry.getImage("exportSettings.ICON")); //$NON-NLS-1$
		btnOptions.setToolTipText(registry.getString("remoteExportPrefIconToolTip"));

		// The options button reads the set at the selection index, so it stays disabled while
		// nothing is selected.
		if( defIndex < 0 )
		{
			btnOptions.setEnabled(false);
		}

		btnOptions.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// The options dialog is built for the current selection and is then reused here
				// and in okPressed until the selection changes.
				if (optionSetDlg == null)
				{
					// For edit option set
					optionSetDlg = new OptionSetOptionsDialogSWT(getShell(), session, optionSetComps.get(cmbOptionSet.getSelectionIndex()));
				}
				// Opening the same cached instance again shows the options as last edited for this
				// set.
				optionSetDlg.open();
			}
		});

		Label separatorLabel = new Label(composite, SWT.HORIZONTAL | SWT.SEPARATOR);
		// The separator spans all three columns.
		separatorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true,false, 3, 1));
		
		return composite;
	}
	
	/**
	 * Add more controls into upper part of dialog.
	 * 
	 * @param parent
	 */
	protected void addMoreControls(Composite parent) {
		final String moreText = "<a>"+registry.getString("more")+"</a>";
		final String lessText = "<a>"+registry.getString("less")+"</a>";
		// Despite its name, this holds the column count, so the link and the scroll area each span
		// the full width.
		int row = ((GridLayout) parent.getLayout()).numColumns;		
		
		final Link lnkMore = new Link(parent, SWT.NONE);
		GridData gdLnk = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
		gdLnk.horizontalSpan = row;
		lnkMore.setLayoutData(gdLnk);
		// The link text matches the current visibility: less when the list is shown, more when
		// hidden.
		if (showCompList){
			lnkMore.setText(lessText);
		}else{
			lnkMore.setText(moreText);
		}
		
		final ScrolledComposite scrollComposite = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		GridData gdScrolledCom = new GridData(SWT.FILL, SWT.FILL, true, true);
		gdScrolledCom.horizontalSpan = row;
		scrollComposite.setLayoutData(gdScrolledCom);
		if (!showCompList){
			scrollComposite.setVisible(false);
		}
		
		final Composite composite = new Composite(scrollComposite, SWT.NONE);
		GridLayout gl_composite = new GridLayout();
		gl_composite.verticalSpacing = 1;
		gl_composite.marginHeight = 1;
		gl_composite.marginBottom = 1;
		composite.setLayout(gl_composite);	
		// One icon and label per selected component, in selection order.
		for (int i = 0; i < components.length; i++)
		{
			CLabel imageLabel = new CLabel(composite, SWT.NONE);
			Image icon = TCTypeRenderer.getImage(components[i]);
			imageLabel.setImage(icon);
			imageLabel.setText(components[i].toString());
		}
		
		scrollComposite.setContent(composite);
		scrollComposite.setExpandHorizontal(true);
		scrollComposite.setExpandVertical(true);
		Point minSize = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// Setting a minimum size makes the scroll area show scroll bars once it is smaller than
		// the list.
		scrollComposite.setMinSize(minSize);
		
		lnkMore.addSelectionListener( new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				showCompList = !showCompList;
				
				if( showCompList )
				{
					lnkMore.setText(lessText);
					scrollComposite.setVisible(true);
					// diff is the scroll area's preferred height minus the content's preferred
					// height, minus 5; for example 120 - 100 - 5 = 15, so a shell preferring 400
					// pixels gives heightSize 385.
					int diff = scrollComposite.computeSize(-1,-1).y - scrollComposite.getContent().computeSize(-1,-1).y - 5;
					int heightSize = getShell().computeSize(-1,-1).y - diff;
					Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
					// The height is capped at three quarters of the screen, e.g. 810 on a
					// 1080-pixel-high screen.
					if(heightSize > 0.75 * dimension.getHeight()){
						heightSize = (int) (0.75 * dimension.getHeight());
					}
					Rectangle rect = getShell().getBounds();
					// The shell is only grown here, never shrunk; hiding the list keeps the
					// current size.
					if (rect.height < heightSize)
					{
						rect.height = heightSize;
						getShell().setBounds(rect);
						
					}
				}
				else
				{
					lnkMore.setText(moreText);
					scrollComposite.setVisible(false);
				}
			}
		});
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize()
	{
		// Fixed starting size; the more link can enlarge the shell later.
		return new Point(450, 265);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed()
	{
		// Each failed check has already shown its own message, so the dialog just stays open.
		if( !validateInput() )
		{
			return;
		}
		
		// If the user never opened the options dialog it is built now for the selected set;
		// validateInput has already ensured the selection index is not negative.
		if (optionSetDlg == null)
		{
			optionSetDlg = new OptionSetOptionsDialogSWT(getShell(), session, optionSetComps.get(cmbOptionSet.getSelectionIndex()));
		}
		// The export goes ahead only when the user confirms the options with OK.
		if (optionSetDlg.openConfirm() != Window.OK)
		{
			return;
		}
		
		// The file name may already have been given the .bcz extension by validateInput.
		String path = txtDir.getText()+File.separator+txtFileName.getText();
		File f = new File( path );
		if( f.exists() )
		{
			boolean rsp = MessageDialog.openQuestion(getShell(), registry.getString("FileAlreadyExists.TITLE"), registry.getString("OverwriteExistingFile.MESSAGE") );
			if( !rsp )
				return;
		}

		// Save path and options in cookie file.
		Utilities.setCookie("BulkExtractExport", true, "BulkExtractExport.DIR", txtDir.getText());
		// These cookies are read back by createDialogArea the next time the dialog opens.
		Utilities.setCookie("BulkExtractExport", true, "BulkExtractExport.OptionSet", cmbOptionSet.getText() );
		
		// With Cancel disabled, close refuses to close the window until endOperation re-enables
		// the buttons.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		getButton(IDialogConstants.CANCEL_ID).setEnabled(false);
		
		doExport();
	}
	
	/**
	 * Runs the checks in order and stops at the first failure with a message; as side effects it
	 * may create the directory and append the extension to the name field.
	 */
	protected boolean validateInput()
	{
		// Get export directory
		if( txtDir.getText().isEmpty() )
		{
			MessageDialog.openError( getShell(), registry.getString("error.TITLE"), 
					registry.getString("briefcaseExport.MissingRequiredDirectory"));
			return false;
		}

		String strDir = txtDir.getText().trim();
		File f = new File( strDir );
		if( !f.exists() )
		{
			if( !MessageDialog.openQuestion(getShell(), registry.getString("BulkExtractMsgDlg.DirNotExistTitle"), registry.getString("BulkExtractMsgDlg.DirNotExist") ) )
			{
				return false;
			}
			
			// mkdirs also creates missing parent directories; a false result stops validation with
			// an error naming the path.
			if( !f.mkdirs() )
			{
				MessageDialog.openError(getShell(), registry.getString("error.TITLE"),
						MessageFormat.format( registry.getString("BulkExtractError.CreateDirFailed"), f.getPath() ));
				return false;
			}
		}
		
		// Validate the briefcase package name
		String strFileName = txtFileName.getText().trim();	
		String extension = null;
		// The extension is the text after the last dot: "pkg.v2.BCZ" gives BCZ and passes,
		// "pkg.zip" fails, and "pkg." gives an empty extension and fails.
		if( strFileName.lastIndexOf('.') > -1 )
		{
			extension = strFileName.substring( strFileName.lastIndexOf('.') + 1 );
		}
		if( strFileName.isEmpty() || ( extension!=null && !extension.equalsIgnoreCase( BULK_EXTRACT_PACKAGE_EXTENSION_BCZ ) ) )
		{
			MessageDialog.openError(getShell(), registry.getString("error.TITLE"), 
						registry.getString("briefcaseExport.MissingRequiredFileName"));
			return false;
		}
		
		// With no dot at all, e.g. "pkg", the name becomes "pkg.bcz" and is written back so
		// okPressed uses it.
		if( extension==null )
		{
			MessageDialog.openInformation(getShell(), registry.getString("information.TITLE"), 
					registry.getString("briefcaseExport.MissingFileExtension"));
			strFileName += ".";
			strFileName += BULK_EXTRACT_PACKAGE_EXTENSION_BCZ;
			txtFileName.setText( strFileName );
		}
		
		// Checked after the extension is added, against the same characters setOfflineFileName
		// replaces.
		if( !isFileNameValid( strFileName ) )
		{
			MessageDialog.openError(getShell(), registry.getString("error.TITLE"), 
					registry.getString("invalidFileName.MSG"));
			return false;
		}
		
		// Validate option set
		if( cmbOptionSet.getSelectionIndex() < 0 )
		{
			MessageDialog.openError(getShell(), registry.getString("error.TITLE"), 
					registry.getString("briefcaseExport.MissingRequiredOptionSet"));
			return false;
		}

		// Reaching this point guarantees a non-negative combo index, which okPressed and doExport
		// use without checking again.
		return true;
	}
	
	/**
	 * Builds the default package name from the first component, shaped by the
	 * Briefcase_pkg_file_name preference when it is set.
	 */
	private void setOfflineFileName()
	{
		TCComponent comp = components[0];
		StringBuffer defaultName = new StringBuffer();
		try
		{
			Date d = new Date();
			// Pattern fields are not zero-padded, so a single-digit hour, minute or second stays
			// one digit.
			SimpleDateFormat df = new SimpleDateFormat("d-MMM-yyyy-H_m_s"); //$NON-NLS-1$
			String timeStamp = df.format(d);

			String fileName = this.session.getPreferenceService().getStringValue( "Briefcase_pkg_file_name" );
			if( fileName != null && fileName.trim().length() > 0 )
			{
				String itemID = "";
				String revID = "";
				String itemName = "";

				if (comp instanceof TCComponentItem)
				{
					itemID += comp.getProperty("item_id");
					itemName += comp.getProperty("object_name");
				}
				else if (comp instanceof TCComponentItemRevision)
				{
					TCComponentItem item = ((TCComponentItemRevision) comp).getItem();
					itemID += item.getProperty("item_id");
					revID = comp.getProperty("item_revision_id");
					itemName += comp.getProperty("object_name");
				}
				else
				{
					itemID += comp.getProperty("object_string");
				}

				// The preference is a colon-separated token list: ItemId, ItemName, RevId and
				// TimeStamp are replaced with values, TargetSite adds nothing, and any other token
				// is copied as written; for a revision with item id 000123 and revision A,
				// "ItemId:RevId:TimeStamp" gives 000123_A_ followed by the timestamp.
				String[] fileNameSegments = fileName.split(":");

				for (int i = 0; i < fileNameSegments.length; i++)
				{
					String token = fileNameSegments[i];

					if (token.equals("ItemId"))
					{
						defaultName.append(itemID);
					}
					else if (token.equals("ItemName"))
					{
						defaultName.append(itemName);
					}
					else if (token.equals("RevId"))
					{
						defaultName.append(revID);
					}
					else if (token.equals("TimeStamp"))
					{
						defaultName.append(timeStamp);
					}
					else if (token.equals("TargetSite"))
					{
						// continue also skips the separator step, so this token contributes no
						// underscore of its own.
						continue;
					}
					else if( token.equals( "BCZ" ) )
					{
						defaultName.append( "BCZ" );
					}
					else if( token.equals( "PDX" ) )
					{
						defaultName.append( "PDX" );
					}
					else
					{
						defaultName.append(token);
					}

					// A separator follows each non-blank token except the last, even when its
					// value is empty; for an item, "ItemId:RevId:TimeStamp" gives 000123__
					// followed by the timestamp.
					if (token.trim().length() > 0)
					{
						if (i < fileNameSegments.length - 1)
						{
							defaultName.append("_");
						}
					}
				}
			}
			else
			{
				// Without the preference the name is the item id, then _revision id for a
				// revision, then _timestamp.
				if (comp instanceof TCComponentItem)
				{
					TCComponentItem item = (TCComponentItem) comp;
					defaultName.append(item.getProperty("item_id"));
				}
				else if (comp instanceof TCComponentItemRevision)
				{
					TCComponentItem item = ((TCComponentItemRevision) comp).getItem();
					defaultName.append(item.getProperty("item_id"));
					defaultName.append("_").append(comp.getProperty("item_revision_id"));
				}
				else
				{
					defaultName.append(comp.getProperty("object_string"));
				}

				defaultName.append("_");
				defaultName.append(timeStamp);
			}

			// add extension
			defaultName.append(".").append(BULK_EXTRACT_PACKAGE_EXTENSION_BCZ);

			// Each character that isFileNameValid rejects is replaced by an underscore, so the
			// default name passes that check.
			String newDefaultName = defaultName.toString().replace('/', '_').replace('\\', '_').replace(':', '_').replace('*', '_')
					.replace('?', '_').replace('"', '_').replace('<', '_').replace('>', '_').replace('|', '_').replace(';', '_')
					.replace(' ', '_').replace('#', '_');
			txtFileName.setText(newDefaultName);
		}
		catch( TCException e )
		{
			Debug.printStackTrace("gtc", e); //$NON-NLS-1$
			MessageDialog.openError(getShell(), null, e.getMessage());
		}
	}

	/**
	 * Returns false as soon as the name contains any of twelve characters; the checks are
	 * independent, so their order does not matter.
	 */
	private boolean isFileNameValid( String fileName )
	{
		int   iChar = 0;
		
		iChar = fileName.indexOf('/');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('\\');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf(':');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('*');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('?');
		if( iChar >= 0 )
		{
			return false;
		}
		
		
		iChar = fileName.indexOf('\"');
		if( iChar >= 0 )
		{
			return false;
		}		
		
		iChar = fileName.indexOf('<');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('>');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('|');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf(';');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf(' ');
		if( iChar >= 0 )
		{
			return false;
		}
		
		iChar = fileName.indexOf('#');
		if( iChar >= 0 )
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Create the remote export GMS operation and add it to the TCSession
	 */
	protected void doExport() {
		try {
			// validateInput has already ensured this index is valid.
			int optionSetIndex = cmbOptionSet.getSelectionIndex();
			// selected option set
			TCComponentTransferOptionSet exportOptionSet = optionSetComps.get(optionSetIndex);
			
			// optionSetDlg is never null here because okPressed builds it before calling doExport;
			// names and values are paired by index.
			String [] optionNames = optionSetDlg.getOptionNames();
			String [] optionValues = optionSetDlg.getOptionValues();
			
			// One name/value entry per option confirmed in the options dialog.
			ImportExport.NamesAndValue[] gmsOpsetOpts = new ImportExport.NamesAndValue[optionNames.length];
			for (int index = 0; index < gmsOpsetOpts.length; index++){
				gmsOpsetOpts[index] = new ImportExport.NamesAndValue();
			}
			for (int index = 0; index < optionNames.length; ++index) {
				gmsOpsetOpts[index].name = optionNames[index];
				gmsOpsetOpts[index].value = optionValues[index];
			}
			
			// Three fixed flags, all set to True, passed alongside the option set values.
			ImportExport.NamesAndValue[] remoteNsv = new ImportExport.NamesAndValue[3];
			for (int index = 0; index < remoteNsv.length; index++){
				remoteNsv[index] = new ImportExport.NamesAndValue();
			}
			// add offline flag
			remoteNsv[0].name = "offline";
			remoteNsv[0].value = "True";
			// add Fast stream flag for Opt_offline
			remoteNsv[1].name = "fastStream";
			remoteNsv[1].value = "True";
			
			// add force retraverse flag for Opt_offline
			remoteNsv[2].name = "forceRetraverse";
			remoteNsv[2].value = "True";
			
			// Save path and options in cookie file.

			Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.OptionSet", cmbOptionSet.getText());
			// Stored under the GmsOfflineExport keys as well as the BulkExtractExport keys saved
			// in okPressed.
			Utilities.setCookie("GmsOfflineExport", true, "GmsOfflineExport.DIR", txtDir.getText());
			
			expOperation = new RemoteExportGmsOperation(components, exportOptionSet, gmsOpsetOpts, remoteNsv,
					txtDir.getText(), txtFileName.getText());
			
			// The listener is added before queueing so startOperation and endOperation reach this
			// dialog.
			expOperation.addOperationListener(this);
			session.queueOperation(expOperation);
		}
		catch (Exception e) {
			MessageDialog.openError(getShell(), null, e.getMessage());
			// Re-enabling both buttons lets the user retry or cancel; otherwise close would keep
			// refusing.
			getButton(IDialogConstants.OK_ID).setEnabled(true);
			getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#startOperation(java.lang.String)
	 */
	public void startOperation(String arg0)
	{
		// Shows the operation's status text in the session.
		session.setStatus(arg0);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.teamcenter.rac.aif.InterfaceAIFOperationListener#endOperation()
	 */
	public void endOperation()
	{
		// May run outside the UI thread, which is why the widget work below goes through syncExec.
		session.setReadyStatus();
		expOperation.removeOperationListener(this);

		// Should run in runloop thread
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				getButton(IDialogConstants.OK_ID).setEnabled(true);
				getButton(IDialogConstants.CANCEL_ID).setEnabled(true);
				// On an export error the shell stays open with its buttons enabled so the user can
				// change inputs and retry.
				if( !expOperation.getIsErrorOnExportFlag() )
				{
					// The buttons are enabled first because close checks whether Cancel is
					// enabled.
					getShell().close();
				}
			}
		});
	}
	
	@Override
	public boolean close()
	{
		// Cancel is disabled only while an export is running, so closing the window is refused
		// during that time.
		if( getButton(IDialogConstants.CANCEL_ID).isEnabled() ) 
		{
			return super.close();
		}
		else
		{
			return false;
		}
	}
}
