/*
 * Runs the first step of a wizard. It collects a name and a description, lets the user import a
 * settings file, and offers a column chooser dialog and an open-on-create checkbox. An import goes
 * either through a pluggable IFilesSelector from TCFileSelectorService or, when none is available,
 * through an ImportFilesFileChooser tied to the "ProgramView" dataset definition. With the default
 * chooser, the file's first line is parsed into a ProgramMetaDataContainer. Its columns, schedule
 * IDs, groups and filters are then pushed into displayColumns and into the create panel's schedule
 * list, group dialog and filter dialog. loadTypesPerExtension then queues a session operation that
 * refills the TypesPanel with the dataset types whose named-reference templates match the file's
 * extension. isPerformable enables or disables the wizard buttons from the name text and the
 * static importing flag.
 */
package com.teamcenter.rac.schedule.commands.pgmView;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.commands.namedreferences.ImportFilesFileChooser;
import com.teamcenter.rac.commands.newdataset.IFilesSelector;
import com.teamcenter.rac.commands.newdataset.TCFileDescriptor;
import com.teamcenter.rac.commands.newdataset.TCFileSelectorService;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.pgmView.group.GroupConstants;
import com.teamcenter.rac.schedule.project.scheduling.ProgramGroup;
import com.teamcenter.rac.schedule.project.scheduling.ProgramMetaDataContainer;
import com.teamcenter.rac.schedule.project.scheduling.ProgramPreferencesUtil;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/*
 * Create/View Program Wizard
 * Step 1: Dataset name, description, import file
 */

public class ProgramviewNamePanel extends AbstractControlWizardStepPanel {
    /**
     * Used only in the custom file-selector branch of startImportFile, for debug and error traces.
     */
    private static final Logger logger = Logger
            .getLogger(ProgramviewNamePanel.class);
    protected final static Boolean isProgramView = true;
    protected final static PropertyChangeListener columnPopupMenu = null;
    public ProgramviewChooseSchedulePanel propsPage;
    /**
     * Created on the first default-path import with the ProgramView definition and reused
     * afterwards; it is re-targeted only when the looked-up definition is a different object.
     */
    public ImportFilesFileChooser fc; //class for importing
    /**
     * Set from the chooser after an approved default import; the custom branch uses it as the
     * reference type when the selector has no files yet.
     */
    public String importRefType;
    private TCSession session = null;
    /**
     * Requested from TCFileSelectorService on each import while it is null; once non-null it is
     * kept, and every later import goes through the custom branch.
     */
    private IFilesSelector filePVSelector = null;
    public JLabel infoLabel;
    public JPanel inputPanel;
    public JButton importpvButton;
    public JButton columnchooserButton;
    public JPanel importpvPanel;
    public JLabel importpvLabel;
    public JLabel columnchooserLabel;
    public String importFileType;
    public JCheckBox openPVOnCreateCheckBox;

    public JLabel datasetNameLabel;
    public JTextArea dsDescTextArea;
    public JTextArea dsNameTextArea;
    /**
     * Disabled so the user cannot type in it; it shows the imported file's absolute path, which
     * getImportFileName returns and startImportFile compares against to detect a new selection.
     */
    public JTextField filepvTextField;
    public JLabel descLabel;
    public JScrollPane dsDescScrollPane;
    public JScrollPane deNameScrollPane;
    Registry packageReg = Registry.getRegistry(this);
    private Frame parentFrame;

    public TypesPanel datasetTypes;
    /**
     * Null until an approved default import; each newly chosen file gets a fresh container, and it
     * is set back to null when reading the file fails.
     */
    public ProgramMetaDataContainer programContainer = null;

    private ProgramviewCreatePanel pvCreatePanel = null;
    /**
     * Cleared and refilled, not appended to, when an imported file carries a column order;
     * getDisplayColumns hands out this same collection.
     */
    private Collection<String> displayColumns = new ArrayList<String>();
    /**
     * Replaced by a new dialog on every OpenChooseColumnDlg call; getColNames reads from the
     * latest one.
     */
    private ProgramviewColumnChooserDialog dlg = null;
    private static final String OPENAFTERCREATEPREF = "OpenAfterCreatePref";
    /**
     * Compared case-insensitively with the preference value in initUI.
     */
    private static final String OPENONCREATE_ON = "1";
    protected DefaultListModel pgmDisplayedListModel = null;
    /**
     * Static, so it is shared by every instance; it is true only while the import button's handler
     * is running startImportFile.
     */
    private static boolean importing = false;

    public ProgramviewNamePanel(Frame parentFrame, TCSession aSession,
            ProgramviewCreatePanel pvCreatePanel) {
        super(pvCreatePanel);
        this.pvCreatePanel = pvCreatePanel;
        this.parentFrame = parentFrame;
        this.session = aSession;
        // initUI reads session for type lookups and encodings, so the assignments above must come
        // first.
        initUI();

    }

    /**
     * A width of 0 or less falls back to 10 columns, and a null initial text becomes "". maxLength is the
     * length limit given to FilterDocument with the server encoding.
     */
    public JTextField createTextField(String initialText, int columns, int maxLength, boolean required) {
        byte defaultColumns = 10;
        if (columns <= 0)
            columns = defaultColumns;
        String text = initialText;
        if (text == null)
            text = "";
        // The document enforces maxLength using the session's server encoding name, the same way
        // the name and description areas in initUI are limited.
        FilterDocument filterdocument = new FilterDocument(maxLength,
                TCSession.getServerEncodingName(session));
        JTextField jtextfield;
        // When required is true, the required-field marker is painted over the field.
        if (required)
            jtextfield = new JTextField(filterdocument, text, columns) {

                public void paint(Graphics g) {
                    super.paint(g);
                    // Drawn after super.paint so the marker sits on top of the field's normal
                    // rendering.
                    Painter.paintIsRequired(this, g);
                }

            };
        else
            jtextfield = new JTextField(filterdocument, text, columns);
        return jtextfield;
    }

    public void initUI() {
        // Clears the panel first, so calling initUI again rebuilds the step instead of adding a
        // second set of components.
        removeAll();
        String nameLabel = "Name";
        String descriptionLabel = "Description";
        // If the Dataset type lookup throws, the labels keep the plain "Name" and "Description"
        // defaults set above.
        try {
            TCComponentType datasettype = session
                    .getTypeComponent("Dataset");
            nameLabel = datasettype.getPropertyDescriptor("object_name")
                    .getDisplayName();
            descriptionLabel = datasettype
                    .getPropertyDescriptor("object_desc").getDisplayName();
        } catch (TCException e) {
            e.printStackTrace();
        }
        datasetNameLabel = new JLabel(nameLabel);
        descLabel = new JLabel(descriptionLabel);

        String encoding = TCSession.getServerEncodingName(session);
        // Each area gets its own FilterDocument, each limited to 240; a Swing document shared by
        // both areas would make them show the same text.
        FilterDocument filterdocument1 = new FilterDocument(240, encoding);
        FilterDocument filterdocument2 = new FilterDocument(240, encoding);
        dsNameTextArea = new JTextArea(filterdocument2, "", 3, 30);
        dsNameTextArea.setLineWrap(true);
        dsNameTextArea.setWrapStyleWord(true);
        deNameScrollPane = new JScrollPane(dsNameTextArea);
        dsDescTextArea = new JTextArea(filterdocument1, "", 3, 30);
        dsDescTextArea.setLineWrap(true);
        dsDescTextArea.setWrapStyleWord(true);
        dsDescScrollPane = new JScrollPane(dsDescTextArea);
        // The types panel always paints the required marker, like a required field from
        // createTextField.
        datasetTypes = new TypesPanel(session, "Dataset",
                new String[] { "Dataset" }) {

            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

        };

        importpvLabel = new JLabel(packageReg.getString("importLabel"));
        importpvPanel = new JPanel(new HorizontalLayout());
        columnchooserLabel = new JLabel(packageReg.getString("ChooseColumn"));

        filepvTextField = new JTextField(20);
        filepvTextField.setEnabled(false);
        importpvButton = new JButton(
                packageReg.getImageIcon("importButton.ICON"));
        importpvButton.setMargin(new Insets(0, 0, 0, 0));
        importpvButton.setToolTipText(packageReg.getString("importButton.TIP"));
        importpvButton.setFocusPainted(false);
        // While startImportFile runs, including its modal dialogs, isPerformable reports false, so
        // a wizard refresh during the import keeps Next disabled.
        importpvButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
            	importing = true;
                startImportFile();
                importing = false;
            }

        });
        importpvButton.setEnabled(true);

        columnchooserButton = new JButton(
                packageReg.getImageIcon("genericDisplay.ICON"));
        columnchooserButton.setMargin(new Insets(0, 0, 0, 0));
        columnchooserButton.setToolTipText(packageReg.getString("ProgramviewColumnChooser.TOOLTIP"));
        columnchooserButton.setFocusPainted(false);
        columnchooserButton.setEnabled(true);
        // Each click builds a new column chooser dialog.
        columnchooserButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                OpenChooseColumnDlg();
            }
        });

        openPVOnCreateCheckBox = new JCheckBox(
                packageReg.getString("OpenOnCreate"));
        // select openafterCreate if preference set
        boolean result = false;
        // Any exception, including a missing preference that leaves a null value for
        // equalsIgnoreCase, leaves the box unchecked; a value of "1" checks it, any other value
        // leaves it clear.
        try {
            String openAfterCreatePreference = session
                    .getPreferenceService().getString(
                            0,
                            OPENAFTERCREATEPREF);
            result = openAfterCreatePreference
                    .equalsIgnoreCase(OPENONCREATE_ON);
        } catch (Exception e1) {
        }
        openPVOnCreateCheckBox.setSelected(result);
        // The leading numbers in each constraint give row and column: labels go in column 1 and
        // their controls in column 2 across rows 1 to 4, and the checkbox sits alone in row 5.
        inputPanel = new JPanel(new PropertyLayout());
        // The import button comes first, and the path field takes the remaining width of the row.
        importpvPanel.add("right.nobind.left.center", importpvButton);
        importpvPanel.add("unbound.nobind.left.center", filepvTextField);

        inputPanel.add("1.1.left.top.preferred.preferred", datasetNameLabel);
        inputPanel.add("1.2.center.center.preferred.preferred",
                deNameScrollPane);
        inputPanel.add("2.1.left.top.preferred.preferred", descLabel);
        inputPanel.add("2.2.center.center.preferred.preferred",
                dsDescScrollPane);
        inputPanel.add("3.1.left.top.preferred.preferred",
                importpvLabel);
        inputPanel.add("3.2.right.top.preferred.preferred", importpvPanel);
        inputPanel.add("4.1.left.top.preferred.preferred",
                columnchooserLabel);
        inputPanel.add("4.2.right.top.preferred.preferred", columnchooserButton);

        inputPanel
                .add("5.1.left.bottom.preferred.preferred",
                        openPVOnCreateCheckBox);
        add("unbound.bind", inputPanel);
    }

    public boolean getOpenOnCreateFlag() {
        return openPVOnCreateCheckBox.isSelected();
    }

    /**
     * Takes the text after the last period, and only when that period is not the first character.
     * Examples: "C:/d/plan.txt" gives "txt", ".hidden" gives "", "noext" gives "" and null gives
     * "".
     */
    protected String getFileExtension(String sFile) {
        String sExtension = "";
        if (sFile != null) {
            int iPeriod = sFile.lastIndexOf('.');
            if (iPeriod > 0) {
                sExtension = sFile.substring(iPeriod + 1, sFile.length());
                if (sExtension == null || sExtension.length() == 0) {
                    sExtension = "";
                }
            }
        }

        return sExtension;
    }

    // return a list of file extensions in all given files
    protected String[] getFileExtensions(List<TCFileDescriptor> files) {
        // Returns null rather than an empty array, which loadTypesPerExtension treats as nothing
        // to load.
        if (files == null || files.size() == 0) {
            return null;
        }

        List<String> fileExtList = new ArrayList<String>();
        // Keeps the first occurrence of each extension in order; the contains check is
        // case-sensitive, so a.txt, b.TXT, c.txt yields ["txt", "TXT"].
        for (TCFileDescriptor fd : files) {
            String ext = getFileExtension(fd.getFile().getAbsolutePath());
            if (!fileExtList.contains(ext)) {
                fileExtList.add(ext);
            }
        }

        return fileExtList.toArray(new String[fileExtList.size()]);
    }

    // load all types qualified for given extensions
    protected void loadTypesPerExtension(final String[] fileExts,
            final String preSelect) {
        // With no extensions the types panel is left as it was, and prepareForLoading is not
        // called.
        if (fileExts == null || fileExts.length == 0) {
            return;
        }

        datasetTypes.prepareForLoading();
        // The lookup runs as a queued session operation, not on the calling thread, so the panel
        // is reloaded later from that operation.
        session.queueOperation(new AbstractAIFOperation() {

            public void executeOperation() {
                ArrayList<String> validTypes = new ArrayList<String>();
                try {
                    TCComponentDatasetDefinitionType dsdefType = (TCComponentDatasetDefinitionType) session
                            .getTypeComponent("DatasetType");

                    String[] allTypes = datasetTypes.loadAllTypes();
                    for (int i = 0; i < allTypes.length; i++) {
                        String type = allTypes[i];
                        TCComponentDatasetDefinition dsdef = dsdefType.find(type);
                        NamedReferenceContext[] refContexts = dsdef
                                .getNamedReferenceContexts();
                        if (refContexts != null && refContexts.length > 0) {
                            // A type is added once, at its first reference template that findMatch
                            // accepts for any of the extensions; the break skips its remaining
                            // templates.
                            for (int j = 0; j < refContexts.length; j++) {
                                String fileTpl = refContexts[j]
                                        .getFileTemplate();
                                if (ImportFilesFileChooser.findMatch(fileTpl, fileExts, session)) {
                                    validTypes.add(type);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // After an error the panel is still reloaded, with only the types collected
                    // before the failure.
                    MessageBox.post(parentFrame, e);
                }

                String[] datasetTypeArray = validTypes
                        .toArray(new String[validTypes.size()]);
                datasetTypes.reload(datasetTypeArray);
                // The preselection applies only when that type survived the filtering; otherwise
                // the panel keeps its default selection.
                if (preSelect != null && validTypes.contains(preSelect)) {
                    datasetTypes.setSelectedType(preSelect);
                }

            }
        });
    }

    public void startImportFile() { // this is for importing

        Registry localRegistry = Registry.getRegistry(this);
        // datasetName is the fixed "ProgramView", so the null check below always passes and the
        // definition lookup always runs.
        String datasetName = "ProgramView";
        TCComponentDatasetDefinition datasetType = null;

        NamedReferenceContext[] namedRefContexts = null; // array of reference
                                                         // types
        // geting dataset type definition
        if (datasetName != null) {
            try {
                TCComponentDatasetDefinitionType localTCComponentDatasetDefinitionType = (TCComponentDatasetDefinitionType) session
                        .getTypeComponent("DatasetType");
                datasetType = localTCComponentDatasetDefinitionType
                        .find(datasetName);
                namedRefContexts = datasetType.getNamedReferenceContexts();
            } catch (TCException e) {
                // When the lookup throws, namedRefContexts stays null, and the no-reference
                // message below ends the import.
                MessageBox.post(parentFrame, e);
            }

            // no named references, nothing can be imported
            if (namedRefContexts == null || namedRefContexts.length == 0) {
                MessageBox.post(parentFrame,
                        localRegistry.getString("noRefTypeFound"),
                        localRegistry.getString("noRefTypeFound.TITLE"),
                        4);
                // Returns before any chooser or selector is shown.
                return;
            }
        }

        TCFileSelectorService fileSelectorService = TCFileSelectorService
                .getInstance();

        if (filePVSelector == null) {
            filePVSelector = fileSelectorService.getFileSelector();
        }

        // use default implementation
        if (filePVSelector == null) {
            // The first default import creates the chooser; later ones reuse it.
            if (fc == null) {
                fc = new ImportFilesFileChooser(datasetType, parentFrame);
            } else {
                String fName = getImportFileName();
                String defaultExt = null;
                // Derives a default extension from the current path, for example "C:/d/plan.pv"
                // gives "pv"; an empty path leaves defaultExt null, and it is still passed as a
                // one-element array.
                if (fName != null && fName.length() > 0
                        && fName.lastIndexOf('.') > 0) {
                    defaultExt = fName.substring(fName
                            .lastIndexOf('.') + 1);
                }

                // Compared by reference, so the chooser is re-targeted only when find returned a
                // different definition object.
                if (datasetType != fc.getDatasetDefinition()) {
                    fc.setDatasetDefinition(datasetType, new String[] { defaultExt },
                            importRefType);
                }
            }

            // Import Dialog
            if (fc.showDialog(this, null) == JFileChooser.APPROVE_OPTION) {

                String oldFile = filepvTextField.getText();
                File newFile = fc.getSelectedFile();
                importFileType = fc.getType();
                importRefType = fc.getReferenceType();
                String fileName;

                // Picking the same path again does nothing: no re-parse, no type reload and no
                // warning.
                if (newFile != null
                        && !newFile.getAbsolutePath().equals(oldFile)) {
                    filepvTextField.setText(newFile.getAbsolutePath());
                    // Stores the chosen file's parent directory under DatasetImport.DIR, and the
                    // custom branch stores the same key.
                    Utilities.setCookie("filechooser", new Boolean(true),
                            "DatasetImport.DIR", newFile.getParent());

                    // fileName receives the extension of the new file, which is later passed as
                    // the single extension for type filtering.
                    fileName = getFileExtension(newFile.getAbsolutePath());
                    Object pvProp = null;
                    if (newFile != null) {

                    	programContainer = new ProgramMetaDataContainer();

						 BufferedReader br = null;
						 try
						   {
							  // Decodes the file with the server encoding; only its first line is
							  // handed to createProgramMetaData.
							  br =
							  new BufferedReader(new
							  InputStreamReader(new FileInputStream(newFile.toString()), TCSession.getServerEncodingName(session)));
							  String line="";
							  line = br.readLine();
							  programContainer = ProgramPreferencesUtil.createProgramMetaData(line);
							  // A container without a dataset UID clears the path field and shows
							  // a message, but the column, schedule, group and filter steps below
							  // still run on it.
							  if(programContainer.getDataSetUID() == null ||programContainer.getDataSetUID().isEmpty()){

								  filepvTextField.setText("");
								  MessageBox.post(packageReg.getString("importXMLNotSupport.MSG"), localRegistry.getString("importXMLNotSupport.TITLE"), 1);


							  }
							  if(programContainer.getColumnOrder() != null){
								  // Columns from an earlier import are replaced by this file's columns.
								  displayColumns.clear();
								  displayColumns.addAll(programContainer.getColumnOrder());
							  }
							  // The schedule IDs are copied into a list and added to the selected
							  // list of the create panel's schedule chooser.
							  if(programContainer.getScheduleIDs().size() > 0){
								  ArrayList<String> selScheduleList = new ArrayList<String>();
								  selScheduleList.addAll(programContainer.getScheduleIDs());
								  setSelectedSchedules(selScheduleList);

							  }
							  if(programContainer.getGroupSet() != null && programContainer.getGroupSet().size()>0){
								  Vector<Object> preGroupSelect = new Vector<Object>();

								  Collection<ProgramGroup> grpSet = null;
								  grpSet = programContainer.getGroupSet();
								  if(grpSet != null)
								  {
									  ArrayList<ProgramGroup> selectedGroups = new ArrayList<ProgramGroup>();
									  selectedGroups.addAll(grpSet);
									 // Saved groups are turned into group data and
									 // preselected in the create panel's group dialog.
									 preGroupSelect =  GroupConstants.getPreviousGroupData(selectedGroups, session);
									 pvCreatePanel.getGrpDialog().preGrpSelect(preGroupSelect);
								  }

							  }
							  // Imported filters are applied through the create panel's filter
							  // dialog only when at least one is present.
							  if(programContainer.getProgramFilter() != null && programContainer.getProgramFilter().size() > 0)
							  {
								  pvCreatePanel.getPVFilterDialog().setFilterByImport(programContainer.getProgramFilter());
							  }

							  br.close();

						   }
						    catch (IOException e) {
						  
						  // On a read failure the path is cleared and programContainer becomes
						  // null, so getPVMetaDataContainer then returns null.
						  e.printStackTrace();
						  filepvTextField.setText("");
						  programContainer = null;
						  MessageBox.post(parentFrame, e); }
						    finally {
						      // Also closes the reader when an IOException skipped the close in
						      // the try block.
						      if (br != null) {
						        try { br.close(); } catch (IOException e) { e.printStackTrace(); }
						      }
						    }
						 
                    }
                    // Runs after both a successful read and a read failure, reloading types for
                    // the new file's extension with "ProgramView" as the preselection.
                    loadTypesPerExtension(new String[] { fileName },
                            datasetName);
                } else if (newFile == null) {
                    // Reached only when the chooser was approved without a file; an unchanged path
                    // falls through silently.
                    new MessageBox(
                            parentFrame,
                            localRegistry
                                    .getString("noImportFileSelection"),
                            "",
                            localRegistry.getString("warning.TITLE"),
                            4, true).setVisible(true);
                }
            }
        } else { // use custom implementation

            // Reads the selector's current files before initialize, so their extensions and
            // reference type describe the previous selection.
            List<TCFileDescriptor> selectedFiles = filePVSelector
                    .getSelectedFiles();
            String[] exts = getFileExtensions(selectedFiles);
            String refType = importRefType; // initially from chooser
            if (selectedFiles != null && selectedFiles.size() > 0) {
                // The first previously selected file's reference type takes precedence over
                // importRefType.
                refType = selectedFiles.get(0).getFileReferenceType();
            }

            try {
                logger.debug("Delegating file selection to "
                        + "extensionPointImplementation class: "
                        + filePVSelector.getClass());

                // get selected files from custom code
                filePVSelector.initialize(datasetType, exts, refType);
                selectedFiles = filePVSelector.getSelectedFiles();

                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    logger.debug("File descriptor information for files selected "
                            + "by custom code");
                    for (TCFileDescriptor descriptor : selectedFiles) {
                        logger.debug(descriptor);
                    }

                    // The formatted text decides whether the types panel reloads with
                    // preselection; the field is then cleared, so after this branch
                    // getImportFileName returns "".
                    filepvTextField.setText(filePVSelector.getFormattedText());
                    importpvButton.setEnabled(true);
                    if (!filepvTextField.getText().equalsIgnoreCase("")) {
                        // loads and selects the indicated type
                        datasetTypes.setPreSelectFlag(true);
                        datasetTypes.reload();
                    }
                    filepvTextField.setText("");

                    // refresh dataset type panel
                    String[] newExts = getFileExtensions(selectedFiles);
                    // Types are refiltered only when the extension set changed, for example
                    // ["txt"] to ["xml"]; ["txt"] to ["txt"] keeps the current list.
                    if (!Utilities.isSame(newExts, exts)) {
                        // file types changed, refresh types
                        loadTypesPerExtension(newExts, datasetName);
                    }

                    // Only the first selected file's directory is remembered.
                    TCFileDescriptor fd = selectedFiles.get(0);
                    if (fd != null) {
                        File file = fd.getFile();
                        if (file != null) {
                            Utilities.setCookie("filechooser", new Boolean(true),
                                    "DatasetImport.DIR", file.getParent());
                        } else {
                            logger.error("File object in TCFileDescriptor "
                                    + "return by custom code is null");
                        }
                    } else {
                        logger.error("TCFileDescriptor object in List<TCFileDescriptor>"
                                + " returned by custom code is null");
                    }
                } else {
                    logger.debug("Custom code did not return any information about "
                            + "selected files. Looks like user has not selected "
                            + "any files");
                    if (selectedFiles == null) {
                        logger.debug("getSelectedFiles returned null");
                    } else {
                        logger.debug("getSelectedFiles returned empty list");
                    }
                }
            } catch (Exception e) {
                // Any failure in the custom branch is shown in a modal message box, and the method
                // returns normally.
                MessageBox createMsgBox = new MessageBox(parentFrame, e);
                createMsgBox.setModal(true);
                createMsgBox.setVisible(true);
            }
        }
    }

    public void OpenChooseColumnDlg() {
        // Passes this panel to the dialog, which can then work with this step's collections; a new
        // dialog each time means an earlier one's column names are no longer returned.
        dlg = new ProgramviewColumnChooserDialog(parentFrame, session,
                "ScheduleTask", Boolean.valueOf(true), Boolean.valueOf(true), this);
        dlg.setVisible(true);
    }

    public void setSelectedSchedules(ArrayList<String> schedules) {
        // Depends on the create panel's schedule step and its chooser already existing when an
        // import applies schedules.
        pvCreatePanel.programviewChooseSchedulePanel.chschedule
                .addAllScheduleToSelectedList(schedules.toArray());
    }

    public boolean isPerformable() {
    	boolean performable = true;
        String descriptionName = null;
        // i serves both as the minimum name length and as the index of this step, 0.
        int i = 0;
        if (dsNameTextArea != null && dsNameTextArea.getText() != null)
        {
            // The name is trimmed, so "  " becomes "" and fails the length check; a null text area
            // leaves descriptionName null and passes unless an import is running.
            descriptionName = dsNameTextArea.getText().trim();
        }
        if ((descriptionName != null && descriptionName.length() <= i)||importing)
        {
            performable = false;
        }
        // The Next, Back and Home buttons are changed only while the wizard is on this first step;
        // on other steps only the return value matters.
        if (controlWizardPanel.step == i)
         {
            controlWizardPanel.getNextButton().setEnabled(performable);
        }
        if (controlWizardPanel.step == i) {
            controlWizardPanel.getBackButton().setEnabled(false);
        }
        if (controlWizardPanel.step == i) {
            controlWizardPanel.getHomeButton().setEnabled(false);
        }
        return performable;
    }

    public String getToolTip() {
        // Looks up "<fully qualified class name>.TIP" first, and uses ProgramviewNameStep.TOOLTIP
        // when that key is missing or empty.
        String key = (new StringBuilder()).append(getClass().getName())
                .append(".").append("TIP").toString();
        String toolTip = packageReg.getString(key, null);
        if (toolTip == null || toolTip.length() <= 0)
            toolTip = packageReg.getString("ProgramviewNameStep.TOOLTIP");
        return toolTip;
    }

    public String getControlName() {
        return packageReg.getString("ProgramviewNameStep.NAME");
    }

    public void setPanelDisplay(boolean flag) {
    }

    public JTextArea getDsDescTextArea() {
        return dsDescTextArea;
    }

    public void setDsDescTextArea(JTextArea dsDescTextArea) {
        this.dsDescTextArea = dsDescTextArea;
    }

    public JScrollPane getDsDescScrollPane() {
        return dsDescScrollPane;
    }

    public void setDsDescScrollPane(JScrollPane dsDescScrollPane) {
        this.dsDescScrollPane = dsDescScrollPane;
    }

    public JTextArea getDsNameTextArea() {
        return dsNameTextArea;
    }

    public void setDsNameTextArea(JTextArea dsNameTextArea) {
        this.dsNameTextArea = dsNameTextArea;
    }

    public String getImportFileName() {
        // Returns "" after a failed read, a missing dataset UID or any custom-selector import,
        // since those paths clear the field.
        return filepvTextField.getText();
    }

    public String getImportReferenceType() {
        return importRefType;
    }

    public String getImportFileType() {
        return importFileType;
    }

    public void setImportFileType(String importFileType) {
        this.importFileType = importFileType;
    }

    public IFilesSelector getFilePVSelector() {
        return filePVSelector;
    }

    public ProgramMetaDataContainer getPVMetaDataContainer() {
        return programContainer;
    }

    public Collection<String> getDisplayColumns() {
        return displayColumns;
    }

    /**
     * Without a column chooser dialog opened yet, the result is a new empty list.
     */
    public Collection<String> getColNames() {

        ArrayList<String> colNames = new ArrayList<String>();
        if (dlg != null)
            return dlg.getColNames();

        return colNames;
    }

    public DefaultListModel getPgmDisplayedListModel() {
        return pgmDisplayedListModel;
    }

    public void setPgmDisplayedListModel(DefaultListModel pgmDisplayedListModel) {
        this.pgmDisplayedListModel = pgmDisplayedListModel;
    }

}
