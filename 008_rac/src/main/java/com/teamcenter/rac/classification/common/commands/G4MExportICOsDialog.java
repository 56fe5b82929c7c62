/*
 * Modal dialog that exports the classification objects given by a UID array, either as PLMXML
 * through a chosen transfer mode or as XML through a target application read from preferences. The
 * constructor builds both tabs and an OK/Cancel bar. OK looks at the selected tab and queues the
 * matching operation on the session, with this dialog as its listener, so endOperation and
 * exceptionThrown close the dialog and report the outcome. When localization display is enabled,
 * the PLMXML tab shows a language list. It is seeded from a per-transfer-mode preference and can
 * be replaced through a language selection dialog that reports back through propertyChange. The
 * last chosen directory and file name live in static fields, so they carry over between dialog
 * instances.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.operations.G4MExportICOsOperation;
import com.teamcenter.rac.classification.common.operations.G4MExportPLMXMLOperation;
import com.teamcenter.rac.commands.exportobjects.languagesselection.LanguagesSelectionDialog;
import com.teamcenter.rac.kernel.TCComponentTransferMode;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.plmxmlexportimportadministration.PLMXMLAdminService;
import com.teamcenter.rac.plmxmlexportimportadministration.SchemaFormatValues;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.rac.businessmodeler.ConstantsService;
import com.teamcenter.services.rac.businessmodeler._2007_06.Constants;
import com.teamcenter.services.rac.core.LanguageInformationService;
import com.teamcenter.services.rac.core._2010_04.LanguageInformation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Listens to the export operations it queues and to property changes from the language selection
 * dialog it opens.
 */
class G4MExportICOsDialog extends AbstractAIFDialog implements
		InterfaceAIFOperationExecutionListener, PropertyChangeListener {
	private AbstractG4MContext m_context;

	private Registry m_appReg;

	/**
	 * Passed unchanged to whichever export operation OK queues.
	 */
	private String[] m_icoUids;

	private JTabbedPane m_tabbedPane;

	private JTextField m_plmxmlFileNameField;

	private JButton m_plmxmlBrowseButton;

	private JComboBox m_plmxmlTargetApps;

	private JTextField m_xmlFileNameField;

	private JButton m_xmlBrowseButton;

	private JCheckBox m_exportToServerOption;

	private JCheckBox m_exportClassOption;

	private JComboBox m_xmlTargetApps;

	/**
	 * Index 0 is an empty entry meaning no target application; the remaining entries are the
	 * PLMXMLApplications preference values in order.
	 */
	private String[] m_xmlTargetAppNames;

	/**
	 * Static, so shared by every dialog instance; seeded with the export directory on the first
	 * generateFileName call and updated by browseForFile after an approved choice.
	 */
	private static String m_lastFilePath;

	private static String m_lastFilespec;

	/**
	 * Set by exceptionThrown so endOperation skips the success message.
	 */
	private boolean m_failed = false;

	/**
	 * A selected configuration equal to this value is sent to the operations as an empty string.
	 */
	private static final String DEFAULT_NO_APPLICATION = " <DEFAULT> "; //$NON-NLS-1$

	/**
	 * Transfer mode name last reported by the language dialog; while the same mode stays selected,
	 * the language button reopens with the current list instead of preference defaults.
	 */
	private String preTransfermode;

	private LanguageInformation.Language[] allLanguages;

	private String[] allDisplayLangs;

	/**
	 * Both maps pair a language code with its display string "name [code]" and are filled together
	 * in initLanguages.
	 */
	private HashMap allLangsCode2Disp = new HashMap();

	private HashMap allLangsDisp2Code = new HashMap();

	/**
	 * Built lazily by the first getTransfermodeLangs call, then reused for the rest of the
	 * dialog's life.
	 */
	private HashMap<String, String[]> transfermodeLangs = null;

	private LanguagesSelectionDialog languageDialog;

	private JList listLanguage;

	private Frame m_parent;

	/**
	 * Site master language; its code is left out of every per-mode default list.
	 */
	LanguageInformation.Language sml = null;

	private String smlDisplay;

	/**
	 * True once the user has picked languages; while true, changing the transfer mode combo no
	 * longer overwrites the list.
	 */
	private boolean languageChanged = false;

	private static final Logger logger = Logger.getLogger(G4MExportICOsDialog.class);

	static {
		// Raises this class's logger to DEBUG when the G4M debug flag is on and it is not already
		// at that level.
		if (Debug.isOn("G4M") && !logger.isDebugEnabled()) { //$NON-NLS-1$
			logger.setLevel(Level.DEBUG);
		}
	}

	public G4MExportICOsDialog(AbstractG4MContext context, String[] icoUids) {
		// Desktop as owner; true makes the dialog modal.
		super(context.getApplication().getDesktop(), true);
		UIUtilities.enableSwingDialogForSWTModality(this);
		m_parent = context.getApplication().getDesktop();
		m_context = context;
		m_appReg = m_context.getRegistry();
		m_icoUids = icoUids;
		// Must run after the fields above are set, because every panel builder reads m_appReg and
		// m_context.
		createLayout();
	}

	private void createLayout() {
		try {
			setTitle(m_appReg.getString("icaXmlExportDialog.TITLE")); //$NON-NLS-1$
			// The XML panel creates m_xmlFileNameField, which gets focus at the end. Building the
			// PLMXML panel calls initLanguages before the language list is made.
			JPanel xmlPanel = createXMLPanel();
			JPanel plmxmlPanel = createPLMXMLPanel();
			JPanel buttonPanel = createOKCancelPanel();
			m_tabbedPane = new JTabbedPane();
			// Tab index 0 is PLMXML and 1 is XML; the OK handler depends on this order.
			m_tabbedPane.add("PLMXML", plmxmlPanel); //$NON-NLS-1$
			m_tabbedPane.add("XML", xmlPanel); //$NON-NLS-1$
			JPanel combinedPanel = new JPanel(new BorderLayout());
			combinedPanel.add("North", m_tabbedPane); //$NON-NLS-1$
			combinedPanel.add("South", buttonPanel); //$NON-NLS-1$

			getContentPane().add(combinedPanel);
			pack();
			centerToScreen();
			m_xmlFileNameField.requestFocusInWindow();
		} catch (Exception exception) {
			// Any failure is only logged, so the dialog may show partly built.
			logger.error(exception.getClass().getName(), exception);
		}
	}

	private JPanel createXMLPanel() {
		JPanel panel = new JPanel(new PropertyLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		m_xmlFileNameField = new JTextField(25);
		m_xmlFileNameField.setText(generateFileName());
		m_xmlBrowseButton = new JButton(m_appReg.getString("icaXmlExportOutFileBrowseLabel.NAME"), m_appReg.getImageIcon("Text.ICON")); //$NON-NLS-1$ //$NON-NLS-2$
		m_xmlBrowseButton.setMargin(new Insets(0, 0, 0, 0));
		m_xmlBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				browseForFile(m_xmlFileNameField);
			}
		});
		m_exportToServerOption = new JCheckBox(m_appReg.getString("icaXmlExport.ExportToServerOption.NAME"), false); //$NON-NLS-1$
		// Exporting to the server disables the local file field and browse button; unchecking
		// enables them again.
		m_exportToServerOption.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					m_xmlFileNameField.setEnabled(false);
					m_xmlBrowseButton.setEnabled(false);
				} else {
					m_xmlFileNameField.setEnabled(true);
					m_xmlBrowseButton.setEnabled(true);
				}
			}
		});
		m_exportClassOption = new JCheckBox(m_appReg.getString("icaXmlExport.ExportClassOption.NAME"), true); //$NON-NLS-1$
		TCPreferenceService preferences = m_context.getSession().getPreferenceService();
		String[] preferenceValues = preferences.getStringValues("PLMXMLApplications"); //$NON-NLS-1$
		if (preferenceValues == null)
			preferenceValues = new String[0];
		// One extra slot for the leading empty entry, so an absent preference still gives a
		// one-item combo.
		m_xmlTargetAppNames = new String[preferenceValues.length + 1];
		m_xmlTargetAppNames[0] = ""; //$NON-NLS-1$
		for (int idx = 0; idx < preferenceValues.length; idx++)
			m_xmlTargetAppNames[idx + 1] = preferenceValues[idx];

		m_xmlTargetApps = new JComboBox(m_xmlTargetAppNames);
		// Index 0 restores editable defaults. Unselecting the server option also re-enables the
		// file field through the item listener above. Any other entry derives a file name from
		// that application's preferences and forces both server and class export, with their
		// controls locked.
		m_xmlTargetApps.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (m_xmlTargetApps.getSelectedIndex() == 0) {
					m_exportToServerOption.setSelected(false);
					m_exportToServerOption.setEnabled(true);
					m_exportClassOption.setEnabled(true);
					m_exportClassOption.setSelected(true);
				} else {
					String sFile = generateXMLFileName();
					m_xmlFileNameField.setText(sFile);
					m_xmlFileNameField.setEnabled(false);
					m_xmlBrowseButton.setEnabled(false);
					m_exportToServerOption.setSelected(true);
					m_exportToServerOption.setEnabled(false);
					m_exportClassOption.setSelected(true);
					m_exportClassOption.setEnabled(false);
				}
			}
		});

		panel.add("1.1.left.center.preferred.preferred", new JLabel(m_appReg.getString("icaXmlExport.Target.NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add("1.2.left.center.preferred.preferred", m_xmlTargetApps); //$NON-NLS-1$
		panel.add("1.3.right.center.preferred.preferred", m_exportToServerOption); //$NON-NLS-1$
		panel.add("2.1.left.center.preferred.preferred", new JLabel(m_appReg.getString("icaXmlExportOutputFileLabel.NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add("2.2.right.center.preferred.preferred", m_xmlFileNameField); //$NON-NLS-1$
		panel.add("2.3.right.center.preferred.preferred", m_xmlBrowseButton); //$NON-NLS-1$
		panel.add("3.1.left.center.preferred.preferred", m_exportClassOption); //$NON-NLS-1$
		return panel;
	}

	private JPanel createPLMXMLPanel() {
		// Must come first: the language list panel needs smlDisplay, and the language button needs
		// allDisplayLangs.
		initLanguages();
		JPanel panel = new JPanel(new PropertyLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		m_plmxmlFileNameField = new JTextField(25);
		m_plmxmlFileNameField.setText(generateFileName());
		m_plmxmlBrowseButton = new JButton(m_appReg.getString("icaXmlExportOutFileBrowseLabel.NAME"), //$NON-NLS-1$
				m_appReg.getImageIcon("Text.ICON")); //$NON-NLS-1$
		m_plmxmlBrowseButton.setMargin(new Insets(0, 0, 0, 0));
		m_plmxmlBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				browseForFile(m_plmxmlFileNameField);
			}
		});
		// Transfer modes are listed once per name. If the service call fails, the exception is
		// logged and the combo starts empty.
		Vector vector = new Vector(10);
		try {
			PLMXMLAdminService plmxmlAdminService = PLMXMLAdminService.getInstance(m_context.getSession());
			TCComponentTransferMode[] configList = plmxmlAdminService.getTransferModes(ScopeValues.scope_all,
					SchemaFormatValues.plmxml_schema);
			for (TCComponentTransferMode code : configList) {
				if (vector.indexOf(code.getName()) == -1) {
					vector.add(code.getName());
				}
			}
		} catch (Exception ex) {
			logger.error(ex.getClass().getName(), ex);
		}
		m_plmxmlTargetApps = new JComboBox(vector);
		// Preselects this mode when the service returned it. The item listener is added
		// afterwards, so this selection does not load default languages.
		m_plmxmlTargetApps.setSelectedItem("ICSExportICOs"); //$NON-NLS-1$
		m_plmxmlTargetApps.addItemListener(new ItemListener() {
			// Runs for both the deselected and the selected item and reloads the selected mode's
			// preference defaults, unless the user has already chosen languages.
			public void itemStateChanged(ItemEvent ie) {
				String config_name = (String) m_plmxmlTargetApps.getSelectedItem();
				if (m_context.islocalizationDisplayEnabled() && !languageChanged)
					setLanguageList(getTransfermodeLangs(config_name));
			}
		});
		panel.add("1.1.left.center.preferred.preferred", new JLabel(m_appReg.getString("icaXmlExport.Target.NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add("1.2.left.center.preferred.preferred", m_plmxmlTargetApps); //$NON-NLS-1$
		panel.add("2.1.left.center.preferred.preferred", new JLabel(m_appReg.getString("icaXmlExportOutputFileLabel.NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
		panel.add("2.2.right.center.preferred.preferred", m_plmxmlFileNameField); //$NON-NLS-1$
		panel.add("2.3.right.center.preferred.preferred", m_plmxmlBrowseButton); //$NON-NLS-1$
		// The language row exists only under this flag, and startExportPLMXMLOperation reads the
		// list only under the same flag.
		if (m_context.islocalizationDisplayEnabled()) {
			panel.add("3.1.left.center.preferred.preferred", new JLabel(m_appReg.getString("icaXmlExportLanguagesLabel.NAME"))); //$NON-NLS-1$ //$NON-NLS-2$
			panel.add("3.2.right.center", createLanguageListPanel()); //$NON-NLS-1$
		}
		return panel;
	}

	private void initLanguages() {
		LanguageInformationService lis = LanguageInformationService.getService(m_context.getSession());
		allLanguages = lis.getLanguagesList("supportedLanguages").languageList; //$NON-NLS-1$
		// An empty or missing list only shows a modal message. The dialog keeps going, and
		// allDisplayLangs stays unset.
		if (allLanguages == null || allLanguages.length == 0) {
			MessageBox mb = new MessageBox(m_parent, m_appReg.getString("icaXmlExportErrorNoLanguages.MSG"), //$NON-NLS-1$
					m_appReg.getString("icaXmlExportErrorNoLanguages.TITLE"), 1); //$NON-NLS-1$
			mb.setModal(true);
			mb.setVisible(true);
		}
		if (allLanguages != null && allLanguages.length > 0) {
			// setup display strings
			allDisplayLangs = new String[allLanguages.length];
			String disp;
			for (int i = 0; i < allLanguages.length; i++) {
				// For a language named A with code aa, this gives "A [aa]", which is the key
				// stored in allLangsDisp2Code.
				disp = allLanguages[i].languageName + " [" + allLanguages[i].languageCode + "]"; //$NON-NLS-1$ //$NON-NLS-2$
				allDisplayLangs[i] = disp;
				allLangsCode2Disp.put(allLanguages[i].languageCode, disp);
				allLangsDisp2Code.put(disp, allLanguages[i].languageCode);
			}
		}
		ConstantsService cs = ConstantsService.getService(m_context.getSession());
		// Only the first returned value of the SiteMasterLanguage constant is compared below.
		Constants.GlobalConstantValue[] smls = cs.getGlobalConstantValues(new String[] { "SiteMasterLanguage" }).constantValues; //$NON-NLS-1$
		if (smls != null && smls.length > 0 && allLanguages != null) {
			for (int i = 0; i < allLanguages.length; i++) {
				if (allLanguages[i].languageCode.equals(smls[0].value)) {
					sml = allLanguages[i];
					break;
				}
			}
		}
		// When the site master code was not matched above, the supported list is fetched again and
		// searched, and the display string is built from its name and code directly.
		if (sml == null) {
			LanguageInformation.Language[] allInstallLanguages = lis.getLanguagesList("supportedLanguages").languageList; //$NON-NLS-1$
			for (int i = 0; i < allInstallLanguages.length; i++) {
				if (smls != null && allInstallLanguages[i].languageCode.equals(smls[0].value)) {
					sml = allInstallLanguages[i];
					smlDisplay = allInstallLanguages[i].languageName + "[" + allInstallLanguages[i].languageCode //$NON-NLS-1$
							+ "]"; //$NON-NLS-1$
					break;
				}
			}
		} else {
			// The display string comes from the map filled above, so it matches the list entries.
			smlDisplay = (String) allLangsCode2Disp.get(sml.languageCode);
		}
	}

	private JPanel createLanguageListPanel() {
		DefaultListModel listModel = new DefaultListModel();
		listLanguage = new JList(listModel);
		listLanguage.setCellRenderer(new LanguageCellRenderer());
		listLanguage.setVisibleRowCount(4);
		// The list starts empty and is filled later by transfer mode changes or by the language
		// dialog.
		setLanguageList(null);
		JScrollPane listPanel = new JScrollPane(listLanguage);
		listPanel.setAutoscrolls(true);
		// The registry pattern gets the site master language display string as its argument.
		String smlDisplay1 = " " //$NON-NLS-1$
				+ MessageFormat.format((m_appReg.getString("icaXmlExportLanguages.DPT")), smlDisplay); //$NON-NLS-1$
		MLabel smlLabel = new MLabel(smlDisplay1);
		smlLabel.setTextAlignment(0);
		JButton langButton = new JButton(m_appReg.getString("icaXmlExportLanguageSelection.TIP")); //$NON-NLS-1$
		langButton.setToolTipText(m_appReg.getString("icaXmlExportLanguageSelection.TIP")); //$NON-NLS-1$
		langButton.setMnemonic(KeyEvent.VK_S);
		langButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String config_name = (String) m_plmxmlTargetApps.getSelectedItem();
				// Same mode as the dialog last reported gives the current list. Otherwise the
				// mode's preference defaults are used, or the current list if there are none. With
				// no mode selected, null is passed.
				String[] exportingLanguages = null;
				if (config_name != null) {
					if (config_name.equals(preTransfermode)) {
						exportingLanguages = getExportinglanguages();
					} else {
						exportingLanguages = getTransfermodeLangs(config_name);
						if ((exportingLanguages == null || exportingLanguages.length == 0)) {
							exportingLanguages = getExportinglanguages();
						}
					}
				}
				if (m_parent == null)
					languageDialog = new LanguagesSelectionDialog(allDisplayLangs, exportingLanguages, config_name);
				else
					languageDialog = new LanguagesSelectionDialog(m_parent, allDisplayLangs, exportingLanguages, config_name);
				// Registering here makes the chosen languages and the transfer mode come back
				// through propertyChange.
				languageDialog.addPropertyChangeListener(G4MExportICOsDialog.this);
				languageDialog.setVisible(true);
			}
		});
		JPanel p1 = new JPanel(new VerticalLayout());
		p1.add("left.nobind.center.top", smlLabel); //$NON-NLS-1$
		p1.add("right.nobind.right.bottom", langButton); //$NON-NLS-1$
		langButton.setFocusPainted(false);
		langButton.setMargin(new Insets(1, 1, 1, 1));

		JPanel panel = new JPanel(new HorizontalLayout());
		panel.add("left", listPanel); //$NON-NLS-1$
		panel.add("right", p1); //$NON-NLS-1$

		return panel;
	}

	/**
	 * Returns the list's display strings in list order, as an array of length zero when the list
	 * is empty.
	 */
	protected String[] getExportinglanguages() {
		int size = listLanguage.getModel().getSize();
		String[] lans = new String[size];
		for (int i = 0; i < size; i++) {
			lans[i] = (String) listLanguage.getModel().getElementAt(i);
		}

		return lans;
	}

	private JPanel createOKCancelPanel() {
		JPanel panel = new JPanel(new ButtonLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JButton okButton = new JButton(m_appReg.getString("g4mOK.NAME")); //$NON-NLS-1$
		okButton.setEnabled(true);
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Index 0 is the PLMXML tab, as added in createLayout.
				if (m_tabbedPane.getSelectedIndex() == 0) {
					startExportPLMXMLOperation();
				} else {
					startExportXMLOperation();
				}
			}
		});
		JButton cancelButton = new JButton(m_appReg.getString("g4mCancel.NAME")); //$NON-NLS-1$
		// Cancel closes the dialog without queuing anything.
		cancelButton.addActionListener(new IC_DisposeActionListener(this));
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}

	/**
	 * Creates a real temporary file named "ics_" plus a unique part plus ".plmxml" in the last
	 * directory and deletes it at once, keeping only the unique path. If the deletion fails, that
	 * is only logged. Any exception, such as a missing directory, gives an empty string.
	 */
	private String generateFileName() {
		String filePath = null;
		if (m_lastFilePath == null) {
			m_lastFilePath = FileUtility.getExportDir();
		}
		try {
			File tempFile = File.createTempFile("ics_", ".plmxml", new File(m_lastFilePath)); //$NON-NLS-1$ //$NON-NLS-2$
			filePath = tempFile.getAbsolutePath();
			if (!tempFile.delete())
				Debug.println("File deletion failed! " + filePath); //$NON-NLS-1$
		} catch (Exception e) {
			Debug.println("G4M", "\nException in generateFileName: " + e); //$NON-NLS-1$ //$NON-NLS-2$
			return ""; //$NON-NLS-1$
		}
		return filePath;
	}

	/**
	 * Reads "<app>.RootPath" and "<app>.FileExtension" for the selected target app, defaulting to
	 * the export directory and "plmxml". It then finds the first N for which rootPath/plmxmlN does
	 * not exist. If plmxml0 exists and plmxml1 does not, with no extension preference, the result
	 * is rootPath/plmxml1/ics_plmxml1.plmxml.
	 */
	private String generateXMLFileName() {
		int idx = 0;
		TCPreferenceService preferences = m_context.getSession().getPreferenceService();
		String destApp = (String) m_xmlTargetApps.getSelectedItem();
		String rootPath = preferences.getStringValue(destApp + ".RootPath"); //$NON-NLS-1$
		if (rootPath == null)
			rootPath = FileUtility.getExportDir();
		String container = preferences.getStringValue(destApp + ".FileExtension"); //$NON-NLS-1$
		if (container == null || container.equals("")) //$NON-NLS-1$
			container = "plmxml"; //$NON-NLS-1$
		StringBuffer temp = new StringBuffer();
		temp = temp.append("plmxml").append(idx); //$NON-NLS-1$
		File file = new File(rootPath, temp.toString());
		// N starts at 0 and goes up by one until no file or directory of that name exists under
		// rootPath.
		while (file.exists()) {
			idx++;
			temp = new StringBuffer();
			temp = temp.append("plmxml").append(idx); //$NON-NLS-1$
			file = new File(rootPath, temp.toString());
		}
		String sFileName = "ics_" + temp + "." + container; //$NON-NLS-1$ //$NON-NLS-2$
		file = new File(file, sFileName);
		return file.toString();
	}

	private void browseForFile(JTextField field) {
		// Registry list split on commas, defaulting to .plmxml and .xml.
		String[] extensions = m_appReg.getStringArray("icaXmlFileType.EXTENSION", ",", ".plmxml,.xml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		JFileChooser chooser = new JFileChooser(m_lastFilePath);
		chooser.setDialogTitle(m_appReg.getString("icaXmlExportSelFileDialog.TITLE")); //$NON-NLS-1$
		chooser.setApproveButtonToolTipText(m_appReg.getString("icaXmlExportSelFileApproveButton.TOOLTIP")); //$NON-NLS-1$
		chooser.setApproveButtonMnemonic(m_appReg.getChar("icaXmlExportSelFileApproveButton.MNEUMONIC", 'S')); //$NON-NLS-1$
		FileFilter xmlFileFilter = new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory())
					return true;
				for (String extension : extensions) {
					// Case-sensitive suffix match; directories always pass so the user can
					// navigate.
					if (f.getName().endsWith(extension))
						return true;
				}
				return false;
			}

			public String getDescription() {
				return m_appReg.getString("icaXmlFileType.DESCRIPTION"); //$NON-NLS-1$
			}
		};
		chooser.addChoosableFileFilter(xmlFileFilter);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// When the last chosen file still exists, the chooser opens on the accept-all filter
		// instead of the XML filter.
		if (m_lastFilespec != null && new File(m_lastFilespec).isFile())
			chooser.setFileFilter(chooser.getAcceptAllFileFilter());
		int retVal = chooser.showDialog(this, m_appReg.getString("icaXmlExportSelFileApproveButton.NAME")); //$NON-NLS-1$
		File selectedFile = chooser.getSelectedFile();
		// Only an approved, non-null choice updates the field and the static directory and name
		// memory.
		if ((selectedFile != null) && (retVal == JFileChooser.APPROVE_OPTION)) {
			field.setText(selectedFile.getAbsolutePath());
			m_lastFilePath = selectedFile.getParent();
			m_lastFilespec = selectedFile.getName();
		}
	}

	public void startExportXMLOperation() {
		String sFileName = m_xmlFileNameField.getText();
		// option bits: 1 = export class, 65536 = export to server, 131072 always set
		int options = (m_exportClassOption.isSelected() ? 1 : 0)
				+ (m_exportToServerOption.isSelected() ? 65536 : 0) + 131072;
		Debug.println("G4M", "startExportXMLOperation:  " + options); //$NON-NLS-1$ //$NON-NLS-2$
		G4MExportICOsOperation operation = new G4MExportICOsOperation(m_context, m_icoUids);
		operation.setFileName(sFileName);
		String config_name = (String) m_xmlTargetApps.getSelectedItem();
		// The empty index 0 entry is not this constant, so it reaches setConfig as an empty string
		// unchanged.
		if (config_name.equals(DEFAULT_NO_APPLICATION))
			config_name = ""; //$NON-NLS-1$
		operation.setConfig(config_name);
		operation.setOptions(options);
		operation.addOperationListener(this);
		// Only queued here. The dialog stays open until the session calls endOperation.
		m_context.getSession().queueOperation(operation);
	}

	public void startExportPLMXMLOperation() {
		String sFileName = m_plmxmlFileNameField.getText();
		Debug.println("G4M", "startExportPLMXMLOperation:  "); //$NON-NLS-1$ //$NON-NLS-2$
		// Stays an empty array when localization display is off or no languages are listed.
		// Otherwise the display strings are turned back into codes through allLangsDisp2Code.
		String[] valueLan = new String[0];
		if (m_context.islocalizationDisplayEnabled()) {
			String[] exportingLanguages = getExportinglanguages();
			if (exportingLanguages != null && exportingLanguages.length > 0) {
				valueLan = new String[exportingLanguages.length];
				for (int i = 0; i < exportingLanguages.length; i++) {
					valueLan[i] = (String) allLangsDisp2Code.get(exportingLanguages[i]);
				}
			}
		}
		G4MExportPLMXMLOperation operation = new G4MExportPLMXMLOperation(m_context, m_icoUids);
		operation.setFileName(sFileName);
		String config_name = (String) m_plmxmlTargetApps.getSelectedItem();
		// The selection is null when the combo is empty, which happens when the transfer mode
		// lookup failed.
		if (config_name == null || config_name.equals(DEFAULT_NO_APPLICATION))
			config_name = ""; //$NON-NLS-1$
		operation.setConfig(config_name);
		operation.setExportDispLangCodes(valueLan);
		operation.addOperationListener(this);
		m_context.getSession().queueOperation(operation);
	}

	/**
	 * Nothing to do when an operation starts.
	 */
	public void startOperation(String operationName) {
	}

	public void endOperation() {
		// Disposes the dialog first. The success message appears only if exceptionThrown has not
		// run on this dialog.
		disposeDialog();
		if (!m_failed)
			MessageBox.post(PlatformHelper.getCurrentShell(),
					m_appReg.getString("g4mExportSuccessfully.MSG", "!!!Exported Successfully"), //$NON-NLS-1$ //$NON-NLS-2$
					m_appReg.getString("g4mExportIco.NAME", "!!!Export ICO"), MessageBox.INFORMATION); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void exceptionThrown(Exception exception) {
		// Records the failure before posting the error, so a later endOperation shows no success
		// message.
		m_failed = true;
		MessageBox.post(PlatformHelper.getCurrentShell(), "Export failed \n" + exception, "Export ICOs", //$NON-NLS-1$ //$NON-NLS-2$
				MessageBox.ERROR);
	}

	/**
	 * One label is reused for every cell, with a fixed 256x15 preferred size and system highlight
	 * colors when selected.
	 */
	private static class LanguageCellRenderer extends JLabel implements ListCellRenderer {

		private Color m_DefaultForeground;

		private Color m_DefaultBackground;

		public LanguageCellRenderer() {
			m_DefaultForeground = getForeground();
			// Unselected cells use the system window color as background, not the list's own
			// background.
			m_DefaultBackground = SystemColor.window;
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setText(value.toString());
			Dimension dimension = new Dimension(256, 15);
			setPreferredSize(dimension);
			if (isSelected) {
				setBackground(SystemColor.textHighlight);
				setForeground(SystemColor.textHighlightText);
			} else {
				setBackground(m_DefaultBackground);
				setForeground(m_DefaultForeground);
			}
			return this;
		}
	}

	/**
	 * Replaces the list contents in the given order; null just clears the list.
	 */
	private void setLanguageList(String[] languages) {
		DefaultListModel listModel = (DefaultListModel) listLanguage.getModel();
		listModel.removeAllElements();
		if (languages != null)
			for (int i = 0; i < languages.length; i++) {
				listModel.addElement(languages[i]);
			}

	}

	/**
	 * Find the initial languages for this transfermode.
	 * 
	 * @return String[] of language display strings, or null if none.
	 */
	private String[] getTransfermodeLangs(String transfermodeName) {
		// Parses the "PIE_transfermode_languages" values once. Each value has the form "mode:
		// code1, code2". Values without ':' are skipped, and a later value for the same mode
		// replaces an earlier one. For example, "M: aa, bb" with bb as site master and A known for
		// aa maps M to ["A [aa]"].
		if (transfermodeLangs == null) {
			transfermodeLangs = new HashMap<String, String[]>();
			String langPrefKey = "PIE_transfermode_languages"; //$NON-NLS-1$
			TCPreferenceService pref = m_context.getSession().getPreferenceService();
			String[] langPrefVal = pref.getStringValues(langPrefKey);
			String transferModes;
			if (langPrefVal != null) {
				for (int i = 0; i < langPrefVal.length; i++) {
					transferModes = null;
					int idx = langPrefVal[i].indexOf(':');
					if (idx != -1) {
						transferModes = langPrefVal[i].substring(0, idx);
					}
					if (transferModes != null) {
						// remove whitespace at beginning and end of string
						transferModes = transferModes.trim();
						// get comma-separated list of languages, ignore ':'
						String modeLangs = langPrefVal[i].substring(idx + 1);
						modeLangs = modeLangs.trim();
						StringTokenizer langTokens = new StringTokenizer(modeLangs, ",");
						int count = 0;
						String[] langs = null;
						// Sized to the token count; dropped codes leave trailing slots that the
						// copy below trims away.
						langs = new String[langTokens.countTokens()];
						String nextToken = null;
						while (langTokens.hasMoreTokens()) {
							nextToken = langTokens.nextToken();
							if (nextToken != null) {
								// remove white-space at beginning and end
								nextToken = nextToken.trim();
							}
							// Skips the site master code and, through the null lookup below, any
							// code not in the supported language list.
							if (nextToken != null && !(sml != null && nextToken.equals(sml.languageCode))) {
								String disp = (String) allLangsCode2Disp.get(nextToken);
								if (disp != null) {
									langs[count] = disp;
									count++;
								}
							}
						}
						String[] temp = new String[count];
						for (int j = 0; j < count; j++) {
							temp[j] = langs[j];
						}
						transfermodeLangs.put(transferModes, temp);
					}
				}
			}
		}
		// Returns null for a mode with no entry, including when the preference has no values.
		return transfermodeLangs.get(transfermodeName);
	}

	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		// The chosen display strings replace the list and lock it against transfer mode changes.
		if (propertyName.equals("SelectedLanguanges")) { //$NON-NLS-1$
			// set language list
			setLanguageList((String[]) e.getNewValue());
			languageChanged = true;
		} else if (propertyName.equals("transfermode")) { //$NON-NLS-1$
			// A reported transfer mode is remembered for the language button and unlocks automatic
			// reloading; other property names are ignored.
			this.preTransfermode = (String) e.getNewValue();
			languageChanged = false;
		}

	}
}
