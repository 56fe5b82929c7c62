/*
 * Modal dialog that picks an input file and starts one of two imports: a PLMXML import under a
 * chosen transfer mode, or a classification XML import with update, related-object and object-type
 * options. The OK button picks the import by the selected tab, validates the file, then queues the
 * operation on the session with this dialog as its listener. startOperation and endOperation
 * switch the busy cursor and buttons, and endOperation detaches the listener and disposes the
 * dialog. Two static fields carry the last file path and transfer mode index from one dialog
 * instance to the next.
 */
package com.teamcenter.rac.classification.icadmin.xmlutil;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.importobjects.ImportObjectsDialog;
import com.teamcenter.rac.commands.importobjects.ImportObjectsOperation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

public class ICAdminXmlImportDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener
{ 
	protected Registry m_appReg;
	protected TCSession m_session;
	protected Frame m_parent;
	protected AIFDesktop m_desktop;
	
	private JButton m_okButton;
	private JButton m_cancelButton;
	private JTabbedPane m_tabbedPane;
	private JTextField m_fileNameField;
	private JTextField m_xmlFileNameField;
	private JButton importButton;
	/**
	 * Shared by all instances: set to the export directory at first use, then updated by browsing
	 * (selected path) and by validation (absolute path). It seeds the chooser directory and the
	 * prefill of both file fields.
	 */
	private static String m_lastFilePath;
	private JCheckBox cbUpdObjects;
	private JCheckBox cbRelObjects;
	private JCheckBox cbKeyLov;
	private JCheckBox cbAttribute;
	private JCheckBox cbClass;
	private JCheckBox cbView;
	private JCheckBox cbInstance;
	private ICAdminXmlImportOperation m_xmlImportOp;
	
	private JComboBox m_transferModeComboBox;
	private JTextField m_plmxmlFileNameField;
	private JButton m_plmxmlBrowseButton;
	private ImportObjectsOperation m_plmxmlImportOp;

	/**
	 * Format codes: PLMXML_FORMAT is passed as the format argument of ImportObjectsOperation, and
	 * m_importFormat tells endOperation which queued operation to detach from.
	 */
	protected static final int PLMXML_FORMAT = 3;
	protected static final int XML_FORMAT = 4;
	/**
	 * Set by the OK handler before an import starts, so endOperation sees the format of the
	 * operation that is running.
	 */
	private int m_importFormat = PLMXML_FORMAT;
	/**
	 * Combo box index kept across dialogs; 0 counts as "nothing saved", so choosing the first
	 * entry is restored as "incremental_import" instead.
	 */
	private static int m_lastUsedTransferMode = 0;

	/**
	 * Constructs the <code>ICAdminXmlImportDialog</code> class
	 * @param parent <code>Frame</code> frame for this dialog
	 * @param session Session object for this application.
	 */
	public ICAdminXmlImportDialog(Frame parent, TCSession session)
	{
		// The dialog is modal, which run relies on to save the transfer mode only after the dialog
		// closes.
		super(parent, true); 
		m_parent = parent;
		// m_desktop stays null for any other frame type, and that null is what the XML operation
		// receives through setDesktop.
		if(parent instanceof AIFDesktop)
			m_desktop = (AIFDesktop)parent;
		m_session = session;		
		// The registry must exist before initializeDialog, because every label, default and icon
		// is read from it.
		m_appReg = Registry.getRegistry(this); 
		initializeDialog();
	}

	/**
	 * Builds the five object-type check boxes whose states getObjTypes folds into a bit mask; the
	 * PropertyLayout strings give row.column followed by alignment and sizing.
	 */
	private JPanel ObjTypeFilterPanel(){		
		TitledBorder tb =
				new TitledBorder(m_appReg.getString(
						"icaXmlImportObjTypeFilterLabel.NAME", 
						"!!!Import Related Objects"));
		JPanel objFilterPanel = new JPanel(new 
				PropertyLayout());
		objFilterPanel.setBorder(tb);
		String keyLOV = m_appReg.getString("icaXmlObjTypeKeyLOVLabel.NAME");
		cbKeyLov = new JCheckBox(keyLOV);		
		String attribute = m_appReg.getString("icaXmlObjTypeAttributeLabel.NAME");
		cbAttribute = new JCheckBox(attribute); 
		String classLabel = m_appReg.getString("icaXmlObjTypeClassLabel.NAME");
		cbClass = new JCheckBox(classLabel); 
		String view	= m_appReg.getString("icaXmlObjTypeViewLabel.NAME");
		cbView = new JCheckBox(view);
		String instance = m_appReg.getString("icaXmlObjTypeInstanceLabel.NAME"); 
		cbInstance = new JCheckBox(instance);	
		objFilterPanel.add("1.1.right.top.preferred.preferred", cbKeyLov);
		objFilterPanel.add("1.2.center.center.preferred.preferred", cbAttribute);
		objFilterPanel.add("2.1.left.top.preferred.preferred", cbClass);
		objFilterPanel.add("2.2.center.center.preferred.preferred", cbView);
		objFilterPanel.add("2.3.center.center.preferred.preferred", cbInstance);

		// One registry boolean sets the starting state of all five boxes, false when the key is
		// absent.
		boolean checked=m_appReg.getBoolean("icaXmlImportObjTypesState.DEFAULT",false);
		cbAttribute.setSelected(checked);				
		cbKeyLov.setSelected(checked);
		cbClass.setSelected(checked);
		cbView.setSelected(checked);
		cbInstance.setSelected(checked);
		return objFilterPanel;	

	}

	private void initializeDialog()
	{
		// Must run before the panels are built, since both file fields and the chooser start from
		// this path.
		if (m_lastFilePath == null) {
			m_lastFilePath = FileUtility.getExportDir();
		}
		// set the title 
		setTitle(m_appReg.getString("icaXmlImportDialog.TITLE"));
		JPanel xmlPanel = createXMLPanel();
		JPanel plmxmlPanel = createPLMXMLPanel();
		
		m_tabbedPane = new JTabbedPane(); 
		
		// Tab order matters: the OK handler treats index 0 as PLMXML and any other index as XML.
		m_tabbedPane.add("PLMXML", plmxmlPanel);
		m_tabbedPane.add("XML", xmlPanel);
	
		JPanel buttonPanel = createOKCancelPanel();

		JPanel mainPanel = new JPanel(new BorderLayout()); 
		mainPanel.add("North", m_tabbedPane);
		mainPanel.add("South", buttonPanel);
		getContentPane().add(mainPanel);	
		pack();
		
		centerToScreen();
		m_xmlFileNameField.requestFocusInWindow();
	}

	/**
	 * Top row holds the label, file field and browse button; below it are the update flag and the
	 * object-type filter panel.
	 */
	private JPanel createXMLPanel(){	
		JPanel mainPanel = new JPanel(new VerticalLayout(5,2,2,2,2));	
		getContentPane().add(mainPanel);
		JPanel westPanel = new JPanel(new HorizontalLayout());
		m_xmlFileNameField =createFileTextField(m_lastFilePath,20);
		importButton = new JButton( m_appReg.getString("icaXmlImportOutFileBrowseLabel.NAME"));
		importButton.setMargin(new Insets(0, 0, 0, 0));
		importButton.setFocusPainted(false);
		importButton.setEnabled(true);
		importButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent action)
			{
				browseInputFile(m_xmlFileNameField);
			}
		});
		JLabel inputFileLabel = new JLabel( m_appReg.getString("icaXmlImportInputFileLabel.NAME"));
		westPanel.add("right.unbound.left.center", importButton);
		westPanel.add("left.unbound.left.center", inputFileLabel);
		westPanel.add("center.unbound.left.center", m_xmlFileNameField);
		JPanel southPanel = new JPanel(new VerticalLayout());
		cbUpdObjects = new JCheckBox(m_appReg.getString("icaXmlImportUpdFlagLabel.NAME"));
		southPanel.add("top.bind.center.top", cbUpdObjects);
		cbRelObjects = new JCheckBox(m_appReg.getString("icaXmlImportRelObjFlagLabel.NAME"));
		cbRelObjects.setSelected(false);
		JPanel objFilterPanel = ObjTypeFilterPanel();
		if(objFilterPanel != null)
			southPanel.add("bottom.bind.center.top", objFilterPanel);				
		mainPanel.add("top.bind.center.top", westPanel);
		mainPanel.add("center.bind.center.top", southPanel);
		return mainPanel;
	}
	
	/**
	 * Two-row grid: input file with browse button, then the transfer mode combo box.
	 */
	private JPanel createPLMXMLPanel() {
		JPanel panel = new JPanel(new PropertyLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		m_plmxmlFileNameField = createFileTextField(m_lastFilePath, 20);
		m_plmxmlBrowseButton = new JButton(
				m_appReg.getString("icaXmlImportOutFileBrowseLabel.NAME"),
				m_appReg.getImageIcon("Text.ICON"));
		m_plmxmlBrowseButton.setMargin(new Insets(0, 0, 0, 0));
		m_plmxmlBrowseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				browseInputFile(m_plmxmlFileNameField);
			}
		});
		
		m_transferModeComboBox = new JComboBox();
		updateTransferModeComboBox();
		
		panel.add("1.1.left.center.preferred.preferred",
				new JLabel(m_appReg.getString("icaXmlImportInputFileLabel.NAME")));
		panel.add("1.2.right.center.preferred.preferred", m_plmxmlFileNameField);
		panel.add("1.3.right.center.preferred.preferred", m_plmxmlBrowseButton);
		panel.add("2.1.left.center.preferred.preferred",
				new JLabel(m_appReg.getString("icaXmlImportTransferModeLabel.NAME","!!!Transfer Mode Name")));
		panel.add("2.2.right.center.preferred.preferred", m_transferModeComboBox);
		
		return panel;
	}
	
	/**
	 * Refills the combo box from the session's PLMXML contexts; with none, the box stays empty, no
	 * selection is restored, and a later PLMXML import gets a null context.
	 */
	private void updateTransferModeComboBox() {
		m_transferModeComboBox.removeAllItems();		
		String[] plmxmlContextNames = ImportObjectsDialog.getPLMXMLContexts(m_session);
		if (plmxmlContextNames == null ||  plmxmlContextNames.length == 0)
			return;

		for (String contextName : plmxmlContextNames)
			m_transferModeComboBox.addItem(contextName);
		
		// Runs only after the items exist, since restoring selects by index or by item text.
		restorePreviousTransferModeSelection();
	}
	
	private JPanel createOKCancelPanel()
	{
		JPanel okCancelPanel	=	new JPanel(new ButtonLayout());
		okCancelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		m_okButton = new JButton(m_appReg.getString("icaXmlImportButtonLabel.NAME"));
		m_okButton.setMnemonic(m_appReg.getChar("icaXmlImportButtonLabel.MNEMONIC", 'o'));
		m_okButton.setEnabled(true);

		m_okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// m_fileNameField is switched first because validateEntries reads the input file
				// from it, not from its own argument.
				if (m_tabbedPane.getSelectedIndex() == 0) {
					m_fileNameField = m_plmxmlFileNameField;
					m_importFormat = PLMXML_FORMAT;
					// start plmxml import
					startImportPLMXMLOperation();
				} else {
					m_fileNameField = m_xmlFileNameField;
					m_importFormat = XML_FORMAT;
					// start xml import
					startImportXMLOperation();
				}
			}
		});

		m_cancelButton = new JButton(m_appReg.getString( "icaXmlCancelButtonLabel.NAME"));
		m_cancelButton.setMnemonic(m_appReg.getChar("icaXmlCancelButtonLabel.MNEMONIC", 'C'));
		m_cancelButton.addActionListener(new IC_DisposeActionListener(this));
		okCancelPanel.add(m_okButton);
		okCancelPanel.add(m_cancelButton);
		return okCancelPanel;
	}


	/**
	 * Creates a required text field for entering the input file.
	 */
	public JTextField createFileTextField(String wordtoAdd, int size)
	{
		// Paints the normal field, then draws the required-field marker over it.
		JTextField jtf = new JTextField(size) {

			@Override
			public void paint(Graphics g) 
			{
				super.paint(g); 
				Painter.paintIsRequired(this, g); 
			}
		};

		jtf.setEnabled(true);
		// The text is set only when the argument names an existing regular file.
		File file = new File(wordtoAdd);
		// isFile is false for a directory, so on first use, when the path is the export directory,
		// the field starts empty; after a file such as a.xml was picked, the next dialog opens
		// with that path filled in.
		if (file.isFile())
			jtf.setText(wordtoAdd);
		return jtf;
	}

	private void browseInputFile(JTextField textField) 
	{
		// Extensions come from a comma-separated registry value, defaulting to ".plmxml,.xml".
		String xmlExts[] = m_appReg.getStringArray("icaXmlFileType.EXTENSION",",",".plmxml,.xml");

		// Start the file chooser at the default directory.
		JFileChooser fc = new JFileChooser(m_lastFilePath);

		// Set the dialog title.
		fc.setDialogTitle(m_appReg.getString("icaXmlImportSelFileDialog.TITLE"));

		// Set the approve button mnemonic and tooltip.
		fc.setApproveButtonMnemonic(m_appReg.getChar("icaXmlImportSelFileApproveButton.MNEUMONIC",'S'));
		fc.setApproveButtonToolTipText(m_appReg.getString("icaXmlImportSelFileApproveButton.TOOLTIP"));

		// Set  the file filter.
		class XmlFileFilter extends FileFilter 
		{
			@Override
			public boolean accept(File file) 
			{
				// Directories are always accepted so the user can navigate; file names are matched
				// with a case-sensitive endsWith, so "A.XML" fails the default list.
				if (file.isDirectory())
					return true;
				else {
					for(String tempExt : xmlExts)
						if(file.getName().endsWith(tempExt))
							return true;	 
				}
				return false;
			}

			@Override
			public String getDescription() 
			{
				return m_appReg.getString("icaXmlFileType.DESCRIPTION");
			}
		}

		fc.addChoosableFileFilter(new XmlFileFilter());

		// Set the dialog type to "Open".
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		// Once the stored path is a file from an earlier pick, the chooser opens with the
		// accept-all filter selected instead of the XML filter.
		if(new File(m_lastFilePath).isFile())
			fc.setFileFilter(fc.getAcceptAllFileFilter());
		// Show the file chooser
		int returnValue = fc.showDialog(this,m_appReg.getString("icaXmlImportSelFileApproveButton.NAME"));

		// get the selected file
		File selFile = fc.getSelectedFile();
		// Only an approved selection updates the stored path and the field; cancelling leaves both
		// unchanged.
		if(selFile != null && returnValue == JFileChooser.APPROVE_OPTION)
		{
			m_lastFilePath = selFile.getPath();
			textField.setText(selFile.getAbsolutePath());
		}
	}

	/**
	 * Checks the text of m_fileNameField; the argument only receives focus when a check fails. An
	 * empty name or an unreadable or missing file posts a message and returns false.
	 */
	private boolean validateEntries(JTextField textField)
	{		
		String inputFile = getInputFile( );
		// Make sure the input file is specified
		if (inputFile == null || inputFile.length() == 0)
		{
			MessageBox.post(m_parent,
					m_appReg.getString("icaXmlErrFilespecReq"),
					m_appReg.getString("icaXmlErrIncompleteInput"), 1);
			textField.requestFocusInWindow();
			return false;
		}
		// Check the file is readable
		File file = new File(inputFile);
		if(! file.canRead())
		{
			MessageBox.post(m_parent,
					m_appReg.getString("icsXmlErrFileRead"),
					m_appReg.getString("icaXmlErrFileAccess"), 1);
			textField.requestFocusInWindow();
			return false;
		}
		// The absolute path saved here is what startImportXMLOperation passes to its operation.
		m_lastFilePath = file.getAbsolutePath();
		return true;
	}

	/**
	 * Called when a queued import starts; greys out OK and Cancel, shows the wait cursor and posts
	 * the importing status. The UI work goes through Utilities.invokeLater and any exception from
	 * posting it is ignored.
	 */
	@Override
	public void startOperation(String arg0)
	{
		try{
			Utilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					m_okButton.setEnabled(false);		
					m_cancelButton.setEnabled(false);
					m_session.setStatus(m_appReg.getString("icaXmlImportingObjects.MSG"));

				}
			});
		}
		catch(Exception e){}
	}

	/**
	 * Detaches from the operation matching m_importFormat, posts a reset of cursor and buttons,
	 * then disposes the dialog and sets the session back to ready.
	 */
	@Override
	public void endOperation()
	{
		if (m_importFormat==XML_FORMAT) {
			m_xmlImportOp.removeOperationListener(this);
		} else {
			m_plmxmlImportOp.removeOperationListener(this);
		}
		try{
			Utilities.invokeLater(new Runnable()
			{

				@Override
				public void run()
				{		
					setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					m_okButton.setEnabled(true);
					m_cancelButton.setEnabled(true);							
				}
			});
		}
		catch(Exception e){}
		disposeDialog();
		m_session.setReadyStatus();	
	}

	/**
	 * The XML operation receives the validated absolute path, the update and related-object flags,
	 * and the object-type mask.
	 */
	private void startImportXMLOperation() {
		if( ! validateEntries(m_xmlFileNameField))
			return;
		
		m_xmlImportOp = new ICAdminXmlImportOperation(m_session, m_lastFilePath, getUpdFlag(),
				getRelObjFlag(), getObjTypes());
		m_xmlImportOp.addOperationListener(this);
		m_xmlImportOp.setDesktop(m_desktop);
		try {
			// An exception from queueOperation is discarded and no message is shown.
			m_session.queueOperation(m_xmlImportOp);
		} catch (Exception err) {
		}
	}
	
	
	private void startImportPLMXMLOperation() {
		if (!validateEntries(m_plmxmlFileNameField))  {
			return;
		}
		
	    // Unlike the XML path, the field text is passed as typed; m_importFormat is PLMXML_FORMAT
	    // here because the OK handler set it just before.
	    String filename = m_plmxmlFileNameField.getText();
		String context = (String)m_transferModeComboBox.getSelectedItem();
		m_plmxmlImportOp = new ImportObjectsOperation(m_session,
				filename, m_importFormat, context, true,
				m_appReg.getString("icaXmlImportingObjects.MSG", "!!!Importing Objects..."), null);
		
		m_plmxmlImportOp.addOperationListener(this);
		try {
			m_session.queueOperation(m_plmxmlImportOp);
		} catch (Exception err) {
		}
	}
	
	/**
	 * setVisible on a modal dialog blocks until it closes, so the transfer mode saved next is the
	 * user's final choice.
	 */
	@Override
	public void run()
	{
		setVisible(true);	
		saveCurrentTransferModeSelection();
	}
	
	private void saveCurrentTransferModeSelection() {
		// Stores -1 when the box has no selection, for example when there were no contexts.
		m_lastUsedTransferMode = m_transferModeComboBox.getSelectedIndex();
	}
	
	private void restorePreviousTransferModeSelection() {		
		// Any non-zero saved index, including -1, is applied directly; otherwise the item named
		// "incremental_import" is selected if present.
		if (m_lastUsedTransferMode != 0) 
			m_transferModeComboBox.setSelectedIndex(m_lastUsedTransferMode);
		else
			m_transferModeComboBox.setSelectedItem("incremental_import");
	}

	private String getInputFile( ){
		return m_fileNameField.getText();
	}
	/**
	 * Each box adds one bit: key LOV 1, attribute 2, class 4, view 8, instance 16. Attribute and
	 * view give 2 + 8 = 10; all five give 31; none gives 0.
	 */
	public int getObjTypes() {
		int objFilter = 0;
		if(cbKeyLov.isSelected())
			objFilter = objFilter + 1;
		if(cbAttribute.isSelected())
			objFilter = objFilter + 2;
		if(cbClass.isSelected())
			objFilter = objFilter + 4;
		if(cbView.isSelected())
			objFilter = objFilter + 8;
		if(cbInstance.isSelected())
			objFilter = objFilter + 16;	
		return objFilter;
	}

	/**
	 * Passed to the XML operation as its update flag.
	 */
	public boolean getUpdFlag() {
		return cbUpdObjects.isSelected();
	}
	/**
	 * Passed to the XML operation as its related-object flag; the box starts unselected.
	 */
	public boolean getRelObjFlag() {
		return cbRelObjects.isSelected();
	}

}
