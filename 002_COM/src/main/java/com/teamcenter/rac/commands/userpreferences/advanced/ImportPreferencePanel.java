/*
 * Builds a Swing panel where the user picks an XML file, a target preference location and an
 * import mode, then imports those preferences into the server. initializePanel creates the
 * controls. Typing, browsing, the mode radios and location loading all call validateButtonState,
 * which enables controls and rewrites the guidance text from the file path, its extension and
 * whether a location is loaded. The import button calls startImportOperation, which queues a
 * session operation: selective mode hands off to MergePreferencesDialog, while non-selective mode
 * uploads the file, calls importPreferencesAtLocations, fetches the report and refreshes the list
 * panel. resetImportLocationComboBoxBasedOnOrgTreeSelection replaces the combo contents from an
 * organization tree selection and fills m_importLocations, which then takes precedence over the
 * combo text in non-selective import.
 */
package com.teamcenter.rac.commands.userpreferences.advanced;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.organization.OrgObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPreferenceService.TCPreferenceLocation;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.iButton;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.iTextField;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.administration.PreferenceManagementService;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement.ImportPreferencesAtLocationsIn;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement.PreferenceLocation;
import com.teamcenter.services.rac.administration._2012_09.PreferenceManagement.PreferenceResponseWithFileTicket;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/*
 * The panel for import preferences.
 */
public class ImportPreferencePanel extends AbstractPreferenceOperationsPanel
{
	/**
	 * Shown above the action radio buttons only while non-selective import is chosen; the mode
	 * listener toggles its visibility.
	 */
	private iTextArea m_modesTextArea;
	/**
	 * Disabled, grey guidance text that validateButtonState and the org tree reset overwrite to
	 * tell the user the next step.
	 */
	private iTextArea m_detailsTextArea;
	
	/**
	 * Value getImportMode returns when the dry-run radio button is selected; startImportOperation
	 * then hands the work to MergePreferencesDialog.
	 */
	public static final int SELECTIVE_IMPORT = 1;
	/**
	 * Default value of getImportMode; it selects the direct upload and import path in
	 * startImportOperation.
	 */
	public static final int NON_SELECTIVE_IMPORT = 2;
    
	// Import file name text field.
	private iTextField m_importFileNameTextField;

	/**
	 * The chooser filter matches the name suffix as written, while validateButtonState compares
	 * the lowercased extension from getFileExtension, so a typed path ending in ".XML" is still
	 * accepted.
	 */
	private static final String IMPORT_FILE_EXTENSION = "xml";
	
	private iButton m_browseButton;
	private JRadioButton m_skipRadioButton, m_overrideRadioButton, m_mergeRadioButton;
	private JRadioButton m_importRadioButton, m_dryRunRadioButton;
	private iButton m_importButton;
	private JPanel m_nonSelectiveOptionsPanel;
	/**
	 * For admins it starts with a placeholder item and stays not loaded; for other users it holds
	 * only the user location and is disabled.
	 */
	private iComboBox m_locationComboBox;
	private JCheckBox m_openReportAfterImportCheckBox;
	/**
	 * Copied from the list panel in the constructor and applied to every component the panel
	 * creates.
	 */
	private boolean m_opacity = true;
	/**
	 * While false, validateButtonState keeps the import button and the modes panel disabled and
	 * asks the user to pick a location.
	 */
	private boolean m_isLocationComboBoxLoaded = false;
	private JPanel m_modesPanel;
	/**
	 * Null until an org tree selection is applied; once assigned, even to an empty list,
	 * non-selective import uses these components instead of the combo box location.
	 */
	private ArrayList<TCComponent> m_importLocations;

	/**
	 * These three strings are sent unchanged as the import action of the non-selective service
	 * request.
	 */
	private static final String SKIP = "SKIP";
	private static final String OVERRIDE = "OVERRIDE";
	private static final String MERGE = "MERGE";

	public ImportPreferencePanel(AbstractPreferenceListPanel listPanel)
	{
		super(listPanel);
		// Opacity must be read before initializePanel runs, because every component built there
		// uses m_opacity.
		m_opacity = preferenceListPanel.isOpaqueMode();
		initializePanel();
	}

	/**
	 * Reads the selected combo item and falls back to the combo's text field when no item is
	 * selected or it is empty; without a combo box it uses the user location. Only the first
	 * element of the converted array is returned. For a non-admin the combo holds only the user
	 * label, so this yields the user location.
	 */
	public TCPreferenceLocation getSelectedLocation()
	{
		String selectedLocation = TCPreferenceLocation.USER_LOCATION.displayName();

		if (m_locationComboBox != null)
		{
			selectedLocation = (String) m_locationComboBox.getSelectedItem();
			if (selectedLocation == null || selectedLocation.isEmpty())
			{
				selectedLocation = m_locationComboBox.getTextField().getText();
			}
		}

		return (TCPreferenceLocation.convertToLocationFromDisplayLabel(session, selectedLocation)[0]);
	}

	/**
	 * Same lookup as getSelectedLocation, but returns the converted string form that the
	 * single-location service input needs; startImportOperation treats a null result as an invalid
	 * selection.
	 */
	public String getSelectedLocationString()
	{
		String selectedLocation = TCPreferenceLocation.USER_LOCATION.displayName();

		if (m_locationComboBox != null)
		{
			selectedLocation = (String) m_locationComboBox.getSelectedItem();
			if (selectedLocation == null || selectedLocation.isEmpty())
			{
				selectedLocation = m_locationComboBox.getTextField().getText();
			}
		}

		return (TCPreferenceLocation.convertToLocationFromDisplayLabel(session, selectedLocation)[0].convertLocation());
	}

	protected String getSelectedFileName()
	{
		// Trimmed the same way as in validateButtonState, so surrounding spaces do not change
		// which file is imported.
		return m_importFileNameTextField.getText().trim();
	}

	protected int getImportMode()
	{
		// Both mode radios share one ButtonGroup and the non-selective one starts selected, so the
		// default here only applies if neither is selected.
		int importMode = NON_SELECTIVE_IMPORT;

		if (m_dryRunRadioButton.isSelected())
		{
			importMode = SELECTIVE_IMPORT;
		}
		else if (m_importRadioButton.isSelected())
		{
			importMode = NON_SELECTIVE_IMPORT;
		}

		return importMode;
	}
	
	protected String getImportAction()
	{
		// SKIP is only the fallback; initializePanel preselects the override button, so OVERRIDE
		// is returned unless the user changes it.
		String importAction = SKIP;
		if (m_overrideRadioButton.isSelected())
		{
			importAction = OVERRIDE;
		}
		else if (m_mergeRadioButton.isSelected())
		{
			importAction = MERGE;
		}
		
		return importAction;
	}

	protected void startImportOperation()
	{
		// The import runs inside a session operation; any TCException from the upload, the service
		// call or the dialog is caught at the end and shown in a MessageBox.
		AbstractAIFOperation importPreferencesOperation = new AbstractAIFOperation(registry.getString("importingPreferences.MESSAGE"))
		{
			@Override
			public void executeOperation()
			{
				try
				{
					// The preference service is obtained from the session only when the inherited
					// field was not already set.
					if (preferenceService == null)
					{
						preferenceService = ImportPreferencePanel.this.session.getPreferenceService();
					}

					int importMode = getImportMode();

					// Check for the selected import mode
					if (importMode == SELECTIVE_IMPORT)
					{
						// Selective import is done entirely by the merge dialog with the chosen
						// file and location; only a result of 2 leads to a table refresh here.
						int result = MergePreferencesDialog.post(ImportPreferencePanel.this, ImportPreferencePanel.this.session, getSelectedFileName(), getSelectedLocation());
						if (result == 2)
						{
							// Refresh preferences table now
							preferenceListPanel.refreshPreferences();
						}
					}
					else if (importMode == NON_SELECTIVE_IMPORT)
					{
						PreferenceManagementService service = PreferenceManagementService.getService(ImportPreferencePanel.this.session);
						ImportPreferencesAtLocationsIn input = new ImportPreferencesAtLocationsIn();

						// Import at the locations selected in the organization tree, if any.
						if (m_importLocations != null)
						{
							// Each org component becomes its own PreferenceLocation with only the
							// object set, so one request can import at several users, roles or
							// groups.
							PreferenceLocation[] importLocations = new PreferenceLocation[m_importLocations.size()];
							for (int i = 0; i < m_importLocations.size(); i++)
							{
								importLocations[i] = new PreferenceLocation();
								importLocations[i].object = m_importLocations.get(i);
							}

							input.locations = importLocations;
						}
						else
						{
							// Without org tree locations, the request targets the single location
							// string derived from the combo box.
							PreferenceLocation importLocations = new PreferenceLocation();
							importLocations.location = getSelectedLocationString();
							PreferenceLocation[] importLocationsInput = new PreferenceLocation[1];
							importLocationsInput[0] = importLocations;
							input.locations = importLocationsInput;
						}

						// If combobox selection is not done correctly, this will be null.
						if (getSelectedLocationString() == null)
						{
							MessageBox.post(getCurrentDesktop(), ImportPreferencePanel.this.registry.getString("importError.TITLE"), ImportPreferencePanel.this.registry.getString("importInvalidLocationError.MESSAGE"), 1);
							return;
						}

						// Get the import action
						input.importAction = getImportAction();

						// A null or empty ticket makes the later check skip the service call,
						// report handling and refresh without a message.
						String clientFileTicket = null;
						try
						{
							// Upload the import file to the server
							clientFileTicket = preferenceService.putFileToImportToServer(getSelectedFileName());
						}
						catch (TCException e1)
						{
							// Rethrown to be reported by the outer handler.
							throw e1;
						}

						if (clientFileTicket != null && !clientFileTicket.equals(""))
						{
							input.fileTicket = clientFileTicket;

							// The response carries a ticket for the server's report file and
							// service data describing partial errors.
							PreferenceResponseWithFileTicket importResponse = service.importPreferencesAtLocations(input);

							// We need to get the report file associated with the import operation
							String reportFileTicket = importResponse.fileTicket;
							String reportFileName = "";
							File reportFile = null;
							// The report is saved beside the import file with "_report.txt"
							// appended, for example C:\prefs\a.xml becomes
							// C:\prefs\a.xml_report.txt. With no ticket, reportFileName stays
							// empty and is substituted as such into the messages below.
							if (!reportFileTicket.isEmpty())
							{
								File f = new File(getSelectedFileName() + "_report.txt"); // Name of the report file
								reportFileName = f.getAbsolutePath();
								reportFile = preferenceService.getExportedFileToClient(reportFileTicket, reportFileName);
							}

							// Check the service data for import operation - how the file has been handled
							if (importResponse.serviceData.sizeOfPartialErrors() > 0)
							{
								Frame frame = AIFUtility.getActiveDesktop().getFrame();
								String title = ImportPreferencePanel.this.registry.getString("importError.TITLE");
								String message = ImportPreferencePanel.this.registry.getStringWithSubstitution("importPartialFailure.MESSAGE", reportFileName);

								ConfirmationDialog dlg = new ConfirmationDialog(frame, title, message, false, null, null, null);
								dlg.setYesButtonText(ImportPreferencePanel.this.registry.getString("ok.NAME"));
								dlg.setNoButtonText(ImportPreferencePanel.this.registry.getString("cancel.NAME"));

								dlg.setVisible(true);

								if (dlg.getAnswer() == 2 && reportFile != null && reportFile.exists())
								{
									openReportAfterImport(reportFile);
								}
							}
							else
							{
								// Successful import operation.
								if (m_openReportAfterImportCheckBox.isSelected() == false)
								{
									String infoMessage = ImportPreferencePanel.this.registry.getStringWithSubstitution("importSuccess.MESSAGE", reportFileName);
									MessageBox.post(infoMessage, ImportPreferencePanel.this.registry.getString("importSuccess.TITLE"), 2);								
								}
								
								if (m_openReportAfterImportCheckBox.isSelected() && reportFile != null && reportFile.exists() )
								{
									openReportAfterImport(reportFile);
								}
							}
							
							// Refresh preferences table.
							preferenceListPanel.refreshPreferences();
						}
					}
				}
				catch (TCException tcException)
				{
					// The stack trace is printed only when the "prefsindb" debug flag is on; the
					// error message is always posted.
					if (Debug.isOn("prefsindb"))
					{
						tcException.printStackTrace();
					}
					MessageBox.post(tcException);
				}
			}
		};
		
		// The import button only builds and queues the operation; the work runs when the session
		// executes it.
		session.queueOperation(importPreferencesOperation);
	}
	
	/**
	 * Initialize panel.
	 */
	private void initializePanel()
	{		
		setOpaque(m_opacity);
		setLayout(new VerticalLayout(0, 0, 0, 0, 0));

		// Holds the details text, file name, location and options; it is wrapped in a scroll pane
		// near the end of this method.
		JPanel topPanel = new JPanel(new VerticalLayout(5, 10, 5, 5, 5));
		topPanel.setOpaque(m_opacity);
		topPanel.setBorder(BorderFactory.createEmptyBorder());


		/*
		 *  Create details text area.
		 */
		m_detailsTextArea = new iTextArea(4,1);
		// The area is disabled and greyed so it reads as static guidance text rather than an
		// input.
		m_detailsTextArea.setLineWrap(true);
		m_detailsTextArea.setWrapStyleWord(true);
		m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n" + registry.getString("importSelectFileHeader.NAME"));
		m_detailsTextArea.setEnabled(false);
		m_detailsTextArea.setDisabledTextColor(Color.GRAY);
		m_detailsTextArea.setMargin(new Insets(0,2,0,0));
		setReadOnlyComponents(m_detailsTextArea, false);
		JScrollPane detailsTextAreaScrollPane = new JScrollPane(m_detailsTextArea);
		detailsTextAreaScrollPane.setOpaque(m_opacity);
		detailsTextAreaScrollPane.getViewport().setOpaque(m_opacity);
		topPanel.add("top.bind.top.left", detailsTextAreaScrollPane);
		/*
		 * Create Import Preference Controls
		 */

		// Create and add the file name text field.
		FilterDocument doc = new FilterDocument(1024, session.getServerEncodingName());
		// Both the document and the field are given 1024 as their length argument, and the
		// document also gets the session's server encoding name.
		m_importFileNameTextField = new iTextField(doc, "", 32, 1024, true, null);
		m_importFileNameTextField.setToolTipText(registry.getString("importFileName.TOOLTIP"));
		// Revalidating on every key release lets the button state follow a path typed by hand.
		m_importFileNameTextField.addKeyListener(new KeyAdapter()
		{
			/* (non-Javadoc)
			 * @see java.awt.event.KeyAdapter#keyReleased(java.awt.event.KeyEvent)
			 */
			@Override
			public void keyReleased(KeyEvent event)
			{
				validateButtonState();
			}
		});

		// Create the filter on the file dialog for the import file - only xml files and directories
		final JFileChooser fileDlg = new JFileChooser();
		fileDlg.setApproveButtonText(registry.getString("import.NAME"));
		fileDlg.setDialogTitle(registry.getString("importPreference.TITLE"));
		fileDlg.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
				// Directories must be accepted so the user can navigate into them; other files
				// show only with the ".xml" suffix.
				if (f == null)
				{
					return false;
				}
				if (f.getName() == null)
				{
					return false;
				}
				if (f.getName().endsWith("." + IMPORT_FILE_EXTENSION))
				{
					return true;
				}
				else if (f.isDirectory())
				{
					return true;
				}
				return false;
			}

			@Override
			public String getDescription()
			{
				return "XML (*.xml)";
			}
		});		

		// Create the browse button and register the action listener.
		m_browseButton = new iButton(registry.getImageIcon("browse.ICON"));
		m_browseButton.setOpaque(m_opacity);
		m_browseButton.setToolTipText(registry.getString("importBrowse.TOOLTIP"));
		m_browseButton.setMargin(new Insets(0, 0, 0, 0));
		m_browseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Frame frame = Utilities.getCurrentFrame();

				// Cancelling the dialog leaves the current path and button state untouched.
				if (fileDlg.showOpenDialog(frame) != JFileChooser.APPROVE_OPTION)
				{
					return;
				}

				File file = fileDlg.getSelectedFile();
				if (file == null)
				{
					return;
				}

				// setText does not fire the key listener, so the state is revalidated explicitly.
				m_importFileNameTextField.setText(file.getAbsolutePath());
				validateButtonState();
			}
		});
		
		// Add the file name text field and the browse button.
		final JPanel fileNamePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
		fileNamePanel.setOpaque(m_opacity);
		fileNamePanel.add("right.bind", m_browseButton);
		fileNamePanel.add("unbound.bind", m_importFileNameTextField);
		fileNamePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), registry.getString("importFileName.NAME")));
		topPanel.add("top.bind.top.left", fileNamePanel);

		JPanel combinedLocationPanel = new JPanel(new HorizontalLayout(0,0,0,0,0));
		// The override rebuilds the choices from the user's rights: user location always, role and
		// group for group admins, overlay for system admins. It then selects the first item, locks
		// editing, marks the combo loaded and revalidates, which is what finally allows an admin
		// to import.
		m_locationComboBox = new iComboBox()
		{
			/**
			 * Load possible Locations to the selection panel
			 */
			@Override
			public void loadSelectionItems()
			{				
				m_locationComboBox.removeAllItems();
				m_locationComboBox.addItem(TCPreferenceLocation.convertToDisplayedLabel(session, TCPreferenceService.TCPreferenceLocation.USER_LOCATION));
				if (isGroupAdministrator())
				{
					m_locationComboBox.addItem(TCPreferenceLocation.convertToDisplayedLabel(session, TCPreferenceService.TCPreferenceLocation.ROLE_LOCATION));
					m_locationComboBox.addItem(TCPreferenceLocation.convertToDisplayedLabel(session, TCPreferenceService.TCPreferenceLocation.GROUP_LOCATION));
				}
				if (isSystemAdministrator())
				{
					m_locationComboBox.addItem(TCPreferenceLocation.convertToDisplayedLabel(session, TCPreferenceService.TCPreferenceLocation.OVERLAY_LOCATION));
				}
				m_locationComboBox.setSelectedIndex(0);
				m_locationComboBox.setAutoCompleteSuggestive(false);
				m_locationComboBox.setEditable(false);
				m_isLocationComboBoxLoaded = true;
				validateButtonState();
			}

		};
		
		m_locationComboBox.setAutoCompleteSuggestive(false);
		m_locationComboBox.setEditable(false);
		m_locationComboBox.setMandatory(true);

		JLabel locationComboBoxLabel = new JLabel(registry.getString("importToLocation.NAME"));
		locationComboBoxLabel.setBorder(BorderFactory.createEmptyBorder(10,6,10,10));
		locationComboBoxLabel.setOpaque(m_opacity);
		locationComboBoxLabel.repaint();
		m_locationComboBox.setOpaque(m_opacity);
		m_locationComboBox.setPreferredSize(new Dimension(150, 20));
		
		// Check whether group/system administrator
		// If not, only the user location is offered.
		if(!isSystemAdministrator() && !isGroupAdministrator())
		{
			m_locationComboBox.addItem(TCPreferenceLocation
					.convertToDisplayedLabel(session, TCPreferenceService.TCPreferenceLocation.USER_LOCATION));						
			m_locationComboBox.getTextField().setDisabledTextColor(Color.GRAY);
			m_locationComboBox.setEnabled(false);
			m_isLocationComboBoxLoaded = true;
		}
		else
		{
			m_locationComboBox.addItem(registry.getString("selectALocation.NAME"));
			m_locationComboBox.getTextField().setDisabledTextColor(Color.GRAY);
			m_isLocationComboBoxLoaded = false;
		}
		
		m_locationComboBox.setSelectedIndex(0);
		locationComboBoxLabel.setLabelFor(m_locationComboBox);
		locationComboBoxLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		combinedLocationPanel.add("left.nobind",locationComboBoxLabel);
		combinedLocationPanel.add("left.nobind",m_locationComboBox);
		combinedLocationPanel.setOpaque(m_opacity);

		topPanel.add("left.nobind.left",combinedLocationPanel);

			
		// Panel for import option
		JPanel optionsPanel = new JPanel(new HorizontalLayout(0, 10, 0, 0, 0));
		optionsPanel.setOpaque(m_opacity);
		optionsPanel.setBorder(BorderFactory.createTitledBorder(registry.getString("importOptions.TITLE")));
		// Enabling or disabling this panel cascades to its direct children; since the options
		// panel below overrides setEnabled the same way, the action radio buttons follow too.
		m_modesPanel = new JPanel(new GridBagLayout())
        {
            /* (non-Javadoc)
             * @see javax.swing.JComponent#setEnabled(boolean)
             */
            @Override
            public void setEnabled(boolean enabled)
            {
                super.setEnabled(enabled);

                for (Component comp : getComponents())
                {
                    comp.setEnabled(enabled);
                }
            }       	
        };
        m_modesPanel.setOpaque(m_opacity);
		
        m_modesTextArea = new iTextArea(1, 10);
        // Switching modes shows the action options, the modes text and the report check box only
        // for non-selective import, and relabels the import button as dry run for selective
        // import.
        ActionListener enableDisableComponentsActionListener = new ActionListener() 
        {
        	/* (non-Javadoc)
        	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
        	 */
        	@Override
			public void actionPerformed(ActionEvent e) 
        	{            	
				if (m_importRadioButton.isSelected())
				{
					m_nonSelectiveOptionsPanel.setVisible(true);
					m_importButton.setText(registry.getString("import.NAME"));
		    		m_importButton.setToolTipText(registry.getString("importPreference.TOOLTIP"));
					m_modesTextArea.setVisible(true);
					
					// If non-selective import is selected, then only "Open Report after Import" should be shown.
					m_openReportAfterImportCheckBox.setVisible(true);
				}
				else
				{
					m_nonSelectiveOptionsPanel.setVisible(false);
					m_modesTextArea.setVisible(false);
					m_importButton.setText(registry.getString("dryRun.NAME"));
		    		m_importButton.setToolTipText(registry.getString("dryRun.TOOLTIP"));
		    		
		    		// If selective import is selected, then no need to show "Open Report after Import".
		    		m_openReportAfterImportCheckBox.setVisible(false);
				}
				
				m_importButton.validate();
				m_importButton.repaint();			
				validateButtonState();
			}
        };
        
        /* Create radio buttons.
         * Non-selective import radio button
         */
        m_importRadioButton = new JRadioButton(registry.getString("nonSelectiveImport.NAME"));
        m_importRadioButton.setToolTipText(registry.getString("nonSelectiveImport.TOOLTIP"));
        m_importRadioButton.setOpaque(m_opacity);
        m_importRadioButton.setSelected(true);
        m_importRadioButton.addActionListener(enableDisableComponentsActionListener);

        // Selective import radio button
        m_dryRunRadioButton = new JRadioButton(registry.getString("selectiveImport.NAME"));
        m_dryRunRadioButton.setToolTipText(registry.getString("selectiveImport.TOOLTIP"));
        m_dryRunRadioButton.setOpaque(m_opacity);
        m_dryRunRadioButton.addActionListener(enableDisableComponentsActionListener);
        
        // The group makes the two modes mutually exclusive, which getImportMode relies on.
        ButtonGroup modesButtonGroup = new ButtonGroup();
        modesButtonGroup.add(m_importRadioButton);
        modesButtonGroup.add(m_dryRunRadioButton);
        
        // Grid rows used in this panel: row 0 the mode radios, row 1 the modes text, row 3 the
        // action options, row 4 the report check box.
        GridBagConstraints gbcNonSelected = new GridBagConstraints();
        gbcNonSelected.gridx = 0;
        gbcNonSelected.gridy = 0;
        gbcNonSelected.ipady = 20;
        gbcNonSelected.anchor = GridBagConstraints.LINE_START;
        gbcNonSelected.gridwidth = 2;
        m_modesPanel.add(m_importRadioButton, gbcNonSelected);

        GridBagConstraints gbcSelected = new GridBagConstraints();
        gbcSelected.gridx = 3;
        gbcSelected.gridy = 0;
        gbcSelected.anchor = GridBagConstraints.LINE_START;
        m_modesPanel.add(m_dryRunRadioButton, gbcSelected);
        
        // Add the panel
        topPanel.add("left.bind" ,optionsPanel);
        optionsPanel.add("left.nobind.top" ,m_modesPanel);

        m_modesTextArea.setLineWrap(false);
        m_modesTextArea.setWrapStyleWord(true);
        m_modesTextArea.setText(registry.getString("importActions.NAME"));
        m_modesTextArea.setDisabledTextColor(Color.GRAY);
        m_modesTextArea.setEnabled (true);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.ipadx = 20;
        gbc.ipady = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.LAST_LINE_END;
        m_modesPanel.add(m_modesTextArea, gbc); 

        // Overwrite radio button       
        m_overrideRadioButton = new JRadioButton(registry.getString("importOverrideOption.NAME"));
        m_overrideRadioButton.setToolTipText(registry.getString("importOverrideOption.TOOLTIP"));
        m_overrideRadioButton.setOpaque(m_opacity);
        // Override starts selected, making it the action sent when the user changes nothing.
        m_overrideRadioButton.setSelected(true);
        
        // Skip radio button
        m_skipRadioButton = new JRadioButton(registry.getString("importSkipOption.NAME"));
        m_skipRadioButton.setToolTipText(registry.getString("importSkipOption.TOOLTIP"));
        m_skipRadioButton.setOpaque(m_opacity);

        // Merge radio button
        m_mergeRadioButton = new JRadioButton(registry.getString("importMergeOption.NAME"));
        m_mergeRadioButton.setToolTipText(registry.getString("importMergeOption.TOOLTIP"));
        m_mergeRadioButton.setOpaque(m_opacity);
        
        // Keeps exactly one of override, merge and skip selected, so getImportAction sees at most
        // one match.
        final ButtonGroup actionsButtonGroup = new ButtonGroup();
        actionsButtonGroup.add(m_overrideRadioButton);
        actionsButtonGroup.add(m_mergeRadioButton);
        actionsButtonGroup.add(m_skipRadioButton);

        m_nonSelectiveOptionsPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2))
        {
            /* (non-Javadoc)
             * @see javax.swing.JComponent#setEnabled(boolean)
             */
            @Override
            public void setEnabled(boolean enabled)
            {
                super.setEnabled(enabled);

                for (Component comp : getComponents())
                {
                    comp.setEnabled(enabled);
                }
            }
        };
        m_nonSelectiveOptionsPanel.setOpaque(m_opacity);
        m_nonSelectiveOptionsPanel.add("top.bind", m_overrideRadioButton);
        m_nonSelectiveOptionsPanel.add("top.bind", m_mergeRadioButton);
        m_nonSelectiveOptionsPanel.add("top.bind", m_skipRadioButton);

		/*
		 * use GridBagConstraints to achieve the multi-dimension JPanels
		 * and JRadioButton layout.  
		*/
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0,30,0,0);
        m_modesPanel.add(m_nonSelectiveOptionsPanel, gbc);
        
        // Add the new check box "Open report on import"
        m_openReportAfterImportCheckBox = new JCheckBox(registry.getString("importReport.NAME"));
        m_openReportAfterImportCheckBox.setOpaque(m_opacity);
        m_openReportAfterImportCheckBox.setToolTipText(registry.getString("openReportAfterImport.TOOLTIP"));

        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 4;
        gbc.ipady = 10;
        gbc.anchor = GridBagConstraints.LINE_START;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        m_modesPanel.add(m_openReportAfterImportCheckBox, gbc); 


		// Create import button
		m_importButton = new iButton(registry.getString("import.NAME"), registry.getImageIcon("importFile.ICON"));
		m_importButton.setToolTipText(registry.getString("importPreference.TOOLTIP"));
		m_importButton.setOpaque(m_opacity);
		m_importButton.setMargin(new Insets(0, 5, 0, 5));
		// The button is only enabled by validateButtonState once a readable XML file and a loaded
		// location are present.
		m_importButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				startImportOperation();
			}
		});
		

		JPanel buttonPanel = new JPanel(new ButtonLayout());
		buttonPanel.setOpaque(m_opacity);
		buttonPanel.add(m_importButton);
		
		final JScrollPane topPanelScrollPane = new JScrollPane(topPanel);
		topPanelScrollPane.setOpaque(m_opacity);
		topPanelScrollPane.getViewport().setOpaque(m_opacity);
		topPanelScrollPane.setBorder(BorderFactory.createEmptyBorder());

		add("unbound.bind", topPanelScrollPane);
		add("bottom.bind", buttonPanel);

		setOpaque(m_opacity);
		// With the path still empty, this first call disables the combo, import button and modes
		// panel and shows the select-file prompt.
		validateButtonState();
	}

	/**
	 * @param file File to obtain the file extension
	 * @return file extension such as xml or xlm or txt
	 */
	private String getFileExtension(File file)
	{
		// Returns the lowercased text after the last dot, or null when there is no dot, the dot is
		// first or the dot is last. For example "prefs.XML" gives "xml", while ".xml" and "prefs."
		// both give null.
		String fileExtension = null;
		String filename = file.getName();
		int fileExtensionIndex = filename.lastIndexOf('.');

		if (fileExtensionIndex > 0 && fileExtensionIndex < filename.length() - 1)
		{
			fileExtension = filename.substring(fileExtensionIndex + 1).toLowerCase();
		}

		return fileExtension;
	}
	
	/*
	 *  Enables and disables the components based on the user's selections.
	 */
	private void validateButtonState()
	{
		// Three outcomes: an empty path or a path that is not an existing file disables everything
		// with the select-file prompt; an existing file goes on to the extension and location
		// checks below.
		String importFileName = m_importFileNameTextField.getText().trim();
		if (importFileName == null || importFileName.length() <= 0)
		{
			m_locationComboBox.setEnabled(false);
			m_importButton.setEnabled(false);
			m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n" + registry.getString("importSelectFileHeader.NAME"));
			m_modesPanel.setEnabled(false);
		}
		else
		{
			File importFile = new File(importFileName);
			if (importFile.isFile() && importFile.exists())
			{
				// The button is disabled first, so a file with any extension other than xml leaves
				// it off.
				m_importButton.setEnabled(false);
				String fileExtension = getFileExtension(importFile);
				if (fileExtension != null && fileExtension.equals(IMPORT_FILE_EXTENSION))
				{
					m_importButton.setEnabled(true);

					// Enable the combobox for group and system admins only.
					if ((isSystemAdministrator() || isGroupAdministrator()) && !(preferenceListPanel instanceof PreferenceTreePanel))
					{
						m_locationComboBox.setEnabled(true);
					}
				}

				// This check runs after the extension check and can turn the import button back
				// off, so an XML file alone is not enough for an admin who has not chosen a
				// location.
				if (!m_isLocationComboBoxLoaded)
				{
					m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n" + registry.getString("importSelectLocationHeader.NAME"));
					m_modesPanel.setEnabled(false);
					m_importButton.setEnabled(false);
				}
				else
				{
					// The guidance line names the dry-run or import button to match the label the
					// mode listener gave it.
					if (m_dryRunRadioButton.isSelected())
					{
						m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n"
								+ registry.getString("importSelectAdditionalOptionsHeader.NAME") + "\n"
								+ registry.getString("importClickDryRunButtonHeader.NAME"));

					}
					else
					{
						m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n"
								+ registry.getString("importSelectAdditionalOptionsHeader.NAME") + "\n"
								+ registry.getString("importClickImportButtonHeader.NAME"));
					}

					m_modesPanel.setEnabled(true);
				}
			}
			else
			{
				m_locationComboBox.setEnabled(false);
				m_importButton.setEnabled(false);
				m_detailsTextArea.setText(registry.getString("importHeader.NAME") + "\n" + registry.getString("importSelectFileHeader.NAME"));
				m_modesPanel.setEnabled(false);
			}
		}
	}
	
	/**
	 * @param reportFile Report file to be opened using AIFShell
	 */
	private void openReportAfterImport(final File reportFile)
	{
		// Nothing happens when the report was not downloaded; otherwise an AIFShell for the report
		// is started later on the Swing event thread with the "text/plain" type and the file's
		// absolute path.
		if( reportFile != null && reportFile.exists())
    	{
    		// We have a report file to open. So use a runnable and launch a shell.
    		SwingUtilities.invokeLater( new Runnable() 
    		{
    			@Override
				public void run ()
    			{
    				AIFShell shell = new AIFShell("text/plain", reportFile.getAbsolutePath());
    				shell.start();
    			}
    		} );
    	}		
	}
	
	/**
	 * @param orgObjects Selected Org tree objects 
	 * @throws TCException
	 */
	public void resetImportLocationComboBoxBasedOnOrgTreeSelection(OrgObject[] orgObjects) throws TCException
	{
		// Each call clears the combo box and starts a new location list, so earlier org tree
		// selections never carry over.
		m_locationComboBox.removeAllItems();		
		m_importLocations = new ArrayList<TCComponent>();
		m_isLocationComboBoxLoaded = false;
		
		// A null selection restores the placeholder and leaves the location list empty and not
		// loaded.
		if (orgObjects == null )
		{
			m_isLocationComboBoxLoaded = false;
			validateButtonState();
			String defaultLocationValue = registry.getString("selectALocation.NAME");
			m_locationComboBox.addItem(defaultLocationValue);
			m_locationComboBox.setSelectedItem(defaultLocationValue);
		}
		else if( orgObjects.length != 1 )
		{
			m_locationComboBox.addItem(registry.getString("multipleOrgTreeSelection.NAME"));
			m_locationComboBox.setSelectedItem(registry.getString("multipleOrgTreeSelection.NAME"));
			
			for( int i = 0; i < orgObjects.length; i++ )
			{
				if( orgObjects[i].getComponent() instanceof TCComponentGroupMember || orgObjects[i].getComponent() instanceof TCComponentRole|| orgObjects[i].getComponent() instanceof TCComponentGroup)
				{
					m_importLocations.add((orgObjects[i].getComponent() instanceof TCComponentGroupMember) ? ((TCComponentGroupMember)orgObjects[i].getComponent()).getUser() : orgObjects[i].getComponent());
					m_isLocationComboBoxLoaded = true;
				} 			
			}
			validateButtonState();
		}
		else
		{
			String displayedLabel = registry.getString("selectALocation.NAME");
			TCComponent component = orgObjects[0].getComponent();
			
			// The browse button is re-enabled on every single selection so a previous no-privilege
			// disable does not persist.
			m_browseButton.setEnabled(true);
			
			// A group member maps to its user; roles and groups are accepted only for group or
			// system administrators, and anything else keeps the placeholder label.
			if( component instanceof TCComponentGroupMember )
			{
				displayedLabel = TCPreferenceLocation.convertToDisplayedLabel(session, component);
				m_importLocations.add(((TCComponentGroupMember)component).getUser());
				m_isLocationComboBoxLoaded = true;
			}
			else if( component instanceof TCComponentRole && (isGroupAdministrator() || isSystemAdministrator()))
			{
				displayedLabel = TCPreferenceLocation.convertToDisplayedLabel(session, component);
				m_importLocations.add(component);
				m_isLocationComboBoxLoaded = true;
			}
			else if( component instanceof TCComponentGroup && (isGroupAdministrator() || isSystemAdministrator()))
			{
				displayedLabel = TCPreferenceLocation.convertToDisplayedLabel(session, component);
				m_importLocations.add(component);
				m_isLocationComboBoxLoaded = true;
			}
			
			m_locationComboBox.addItem(displayedLabel);
			m_locationComboBox.setSelectedItem(displayedLabel);
			// validateButtonState runs before the no-privilege message is written, so that message
			// replaces the guidance text it just set.
			validateButtonState();
			if( !m_isLocationComboBoxLoaded )
			{
				m_detailsTextArea.setText(registry.getString("noGroupAdminPrivilegeForImport.MESSAGE"));
				m_browseButton.setEnabled(false);
			}
		}
		
		// Here when selecting a node from the Org tree - we should disable the combo box as combo box is the only path for making selection.
		m_locationComboBox.setEnabled(false);
		// The combo is flagged mandatory only when no valid location was found in the selection.
		m_locationComboBox.setMandatory(!m_isLocationComboBoxLoaded);
		m_locationComboBox.getTextField().setCaretPosition(0);
	}
}
