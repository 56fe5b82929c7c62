/*
 * Builds a Swing dialog that creates a dataset of type TCPublishingPage and then runs and tracks
 * the operation that creates it. Each constructor sets the session, the paste targets and the
 * static validator, then calls initUI. initUI lays out the name, description and open-on-create
 * fields, plus the id and revision row and the attach-file panel when they apply.
 * startCommandOperation saves the page file, builds either a copy-from-template operation or a
 * new-dataset operation and queues it on the session. startOperation, endOperation, propertyChange
 * and stopPressed swap the OK, Apply and Cancel buttons for Stop and back while it runs.
 */
package com.teamcenter.rac.publish.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newdataset.NewDatasetCommand;
import com.teamcenter.rac.commands.newdataset.NewDatasetOperation;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.common.DataModelValidator;
import com.teamcenter.rac.common.PropertyConstantHelper;
import com.teamcenter.rac.common.cme.InterfaceUseTemplateDialog;
import com.teamcenter.rac.kernel.DatasetName;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.publish.AbstractLinePublishingPagePanel;
import com.teamcenter.rac.publish.PublishingPagePanel;
import com.teamcenter.rac.publish.operations.CopyDatasetOperation;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class NewPageDatasetDialog extends AbstractTCCommandDialog implements InterfaceAIFOperationListener, PropertyChangeListener,
	InterfaceUseTemplateDialog
{
    /**
     * Set in initUI from the AE_dataset_id_usage preference; when false, idTextField,
     * revTextField, assignButton, textPanel and infoPanel are never built and stay null, so code
     * touching them checks this flag or tests for null.
     */
    public boolean							bDatasetId;
    public JTextField						idTextField;
    public JTextField						revTextField;
    public JTextField						dsNameTextField;
    public JTextArea						dsDescTextArea;
    public JScrollPane						dsDescScrollPane;
    public JPanel							inputPanel;
    public AttachPageFilePanel				pageFilePanel;
    public JPanel							textPanel;
    public JPanel							infoPanel;
    public JPanel							leftPanel;
    public JLabel							datasetNameLabel;
    public JCheckBox						openOnCreateCheckBox;
    public JButton							stopButton;
    public JButton							assignButton;
    public TCSession						session					= null;
    /**
     * Stays null after the Frame and TCSession constructor, which is why setUserDatasetName and
     * assignID test it before indexing.
     */
    public InterfaceAIFComponent[]			pasteTargets			= null;
    /**
     * Set by startCommandOperation when no template is used; stopPressed and endOperation act on
     * whichever of the two operation fields is non-null.
     */
    private NewDatasetOperation				newDatasetOp;
    private CopyDatasetOperation			copyDatasetOp;
    /**
     * True by default; getUserOperation clears it so startCommandOperation builds the operation
     * but disposes the dialog instead of queuing it.
     */
    private boolean							performOperation		= true;
    public String							openOnCreatePref		= null;
    /**
     * Static, so every constructor replaces the single validator that all instances of this dialog
     * see.
     */
    public static DataModelValidator		dataModel				= null;
    /**
     * Only when this is true does startCommandOperation consult the validator before starting.
     */
    public boolean							dataModelSupported		= false;
    public DatasetName						userDatasetName			= null;
    /**
     * Set only by the two page-panel constructors; when non-null, initUI removes Apply and
     * saveFileInBean writes the panel's sheet to a file.
     */
    PublishingPagePanel						pagePanel;
    /**
     * Path computed at the start of each operation and handed back by getImportFileName.
     */
    String									savedLocalFileName;
    /**
     * Preference name and the two stored values that back the open-on-create check box.
     */
    private static final String				OPENAFTERCREATEPREF		= "OpenAfterCreatePref";
    private static final String				OPENONCREATE_ON			= "1";
    private static final String				OPENONCREATE_OFF		= "0";

    /**
     * Static memory of the last initial value applied to the name and description, so a field
     * still showing that default is treated like an empty one and refreshed.
     */
    private static String					prevObjectNameInitValue	= "";
    private static String					prevObjectDescInitValue	= "";

    /**
     * Create a new page dataset.
     * 
     * @param command
     *            the command supplying the parent frame, session and paste targets.
     */
    public NewPageDatasetDialog(NewDatasetCommand command) {
        // The command supplies the parent frame, the session and the target array.
        super(command.parentFrame, command);
        session = (command).session;
        pasteTargets = (command).targetArray;
        dataModel = new DataModelValidator(session, pasteTargets);
        initUI(false, null);
    }

    /**
     * Create a new page dataset.
     * 
     * @param parentFrame
     *            the parent frame.
     * @param targets
     *            an array containing the paste targets.
     */
    public NewPageDatasetDialog(Frame parentFrame, InterfaceAIFComponent[] targets) {
        super(parentFrame, null);
        // The session comes from the first target, so targets must hold at least one element or
        // indexing throws.
        this.session = (TCSession) targets[0].getSession();
        this.pasteTargets = targets;
        dataModel = new DataModelValidator(session, this.pasteTargets);
        initUI(false, null);
    }

    /**
     * Create a new page dataset.
     * 
     */
    public NewPageDatasetDialog(AbstractLinePublishingPagePanel pagePanel) {
        // Parents to the active desktop and uses the panel's top line as the sole paste target;
        // attachFile is true, so the attach-file panel is always built.
        super(AIFUtility.getActiveDesktop(), null);
        this.pagePanel = pagePanel;
        this.session = pagePanel.getSession();
        pasteTargets = new InterfaceAIFComponent[] { pagePanel.getTopLine() };
        dataModel = new DataModelValidator(session, pasteTargets);
        initUI(true, null);
    }

    /**
     * Create a new page dataset.
     * 
     */
    public NewPageDatasetDialog(boolean attachFile, AbstractLinePublishingPagePanel pagePanel, String title) {
        // Same as the single-argument panel constructor, but the caller chooses whether to attach
        // a file and may override the title.
        super(AIFUtility.getActiveDesktop(), null);
        this.pagePanel = pagePanel;
        this.session = pagePanel.getSession();
        pasteTargets = new InterfaceAIFComponent[] { pagePanel.getTopLine() };
        dataModel = new DataModelValidator(session, pasteTargets);
        initUI(attachFile, title);
    }

    /**
     * Create a new Published Page Dataset.
     * 
     * @param frame
     *            the parent frame.
     * @param session
     *            the session.
     */
    public NewPageDatasetDialog(Frame frame, TCSession session) {
        super(frame, null);
        this.session = session;
        // No paste targets: the validator receives null and pasteTargets stays null, so name
        // generation and id assignment run without a target component.
        dataModel = new DataModelValidator(this.session, null);
        initUI(false, null);
    }

    /**
     * Builds the whole form; a null contextTitle falls back to the registry title, and attachFile
     * true needs pagePanel set because its role relation is passed to the file panel.
     */
    public void initUI(boolean attachFile, String contextTitle) {
        super.initUI();
        // Paired with startTimer at the end of this method, which brackets the building of the
        // components.
        stopTimer();

        // A dialog tied to a page panel offers only OK and Cancel.
        if (pagePanel != null) {
            buttonPanel.remove(applyButton);
        }
        // Check preference
        this.bDatasetId = isDatasetIdAvailable(session);

        Registry registry = Registry.getRegistry(this);
        if (contextTitle != null) {
            setTitle(contextTitle);
        }
        else {
            setTitle(registry.getString("command.TITLE"));
        }
        inputPanel = new JPanel(new PropertyLayout());
        if (attachFile) {
            // The file panel also receives the OK and Cancel buttons.
            pageFilePanel = new AttachPageFilePanel(parentFrame, session, this, true, pagePanel.getRoleRelation(), okButton,cancelButton);
        }
        dialogIcon.setIcon(registry.getImageIcon("newDataset.ICON"));

        infoPanel = new JPanel(new VerticalLayout());

        // In id mode the name sits in a titled row with id, revision and Assign; otherwise a plain
        // name label and field go into the input grid.
        if (bDatasetId) {
            String label = registry.getString("datasetId") + " / " + registry.getString("revId") + " - " + registry.getString("name");
            datasetNameLabel = new JLabel(label);

            // Limits: id 128, revision 32, name 128 characters; only the name field is painted as
            // required.
            idTextField = createTextField(null, 15, 128, false);
            revTextField = createTextField(null, 6, 32, false);

            dsNameTextField = createTextField(null, 10, 128, true);

            assignButton = new JButton(registry.getString("assign"));
            // Starts disabled; isPerformable enables it while id or revision is empty.
            assignButton.setEnabled(false);
            assignButton.setMargin(new Insets(0, 0, 0, 0));
            assignButton.setFocusable(false);
            assignButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assignPressed();
                }
            });

            textPanel = new JPanel(new HorizontalLayout());

            textPanel.add("left.nobind", idTextField);
            textPanel.add("left", new JLabel("/"));
            textPanel.add("left.nobind", revTextField);
            textPanel.add("left", new JLabel("-"));
            textPanel.add("left.nobind", dsNameTextField);
            textPanel.add("left.nobind", assignButton);

            infoPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), registry.getString("datasetInformation")));
            infoPanel.add("top", datasetNameLabel);
            infoPanel.add("top.bind", textPanel);
        }
        else {
            datasetNameLabel = new JLabel(registry.getString("name"));
            dsNameTextField = createTextField("", 20, 128, true);
        }
        JLabel dsDescLabel = new JLabel(registry.getString("description"));
        
        // The description uses the same FilterDocument setup as createTextField, with a limit of
        // 240 and the server encoding name.
        String charSet = TCSession.getServerEncodingName(session);
        FilterDocument document = new FilterDocument(240,charSet);
        dsDescTextArea = new JTextArea(document,"", 3, 30);
        
        dsDescTextArea.setLineWrap(true);
        dsDescTextArea.setWrapStyleWord(true);
        dsDescScrollPane = new JScrollPane(dsDescTextArea);
        // Makes the name editable before setUserDatasetName, which may lock it again when the
        // generated name may not be modified.
        if (!this.dsNameTextField.isEditable()) {
            this.dsNameTextField.setEditable(true);
        }
        setUserDatasetName(getDatasetType());

        // Element 0 holds the initial value for object_name and element 1 the one for object_desc;
        // either may be null.
        final String[] INITIAL_PROPERTY_VALUES = PropertyConstantHelper.getInitialValueOnProperties(session, getDatasetType(), new String[] {
                "object_name", "object_desc" });
        
        // Replaces the name only when it is empty or still equals the last default applied. For
        // example, if prevObjectNameInitValue is Page and the field shows Page, a new initial
        // value overwrites it, but a generated name that differs is kept.
        if (getDatasetName().equals("") || getDatasetName().equals(prevObjectNameInitValue)) {
        	if(INITIAL_PROPERTY_VALUES[0] != null) {
        		dsNameTextField.setText(INITIAL_PROPERTY_VALUES[0]);
        		prevObjectNameInitValue = INITIAL_PROPERTY_VALUES[0];
        	}
        }
        if (getDatasetDescription().equals("") || getDatasetDescription().equals(prevObjectDescInitValue) ) {
        	if(INITIAL_PROPERTY_VALUES[1] != null) {
        		dsDescTextArea.setText(INITIAL_PROPERTY_VALUES[1]);
        		prevObjectDescInitValue = INITIAL_PROPERTY_VALUES[1];
        	}
        }
        this.openOnCreateCheckBox = new JCheckBox(registry.getString("openOnCreate"));
        boolean checked = false;
        // Any exception while reading or comparing the preference leaves the box unchecked.
        try {
            checked = session.getPreferenceService()
                    .getString(0, OPENAFTERCREATEPREF).equalsIgnoreCase(OPENONCREATE_ON);
        }
        catch (Exception e) {
        }
        this.openOnCreateCheckBox.setSelected(checked);

        JPanel labelPanel = new JPanel(new HorizontalLayout());
        labelPanel.add("right", this.openOnCreateCheckBox);

        stopButton = new JButton(registry.getString("stop"));
        stopButton.setVisible(false);
        // The mnemonic is the first character of the registry string.
        stopButton.setMnemonic(registry.getString("stop.MNEMONIC").charAt(0));
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopPressed();
            }
        });
        // In id mode the name is already in the info panel, so the description takes grid row 1;
        // otherwise name is row 1 and description row 2.
        if (bDatasetId) {
            inputPanel.add("1.1.right.top.preferred.preferred", dsDescLabel);
            inputPanel.add("1.2.center.center.preferred.preferred", dsDescScrollPane);
        }
        else {
            inputPanel.add("1.1.right.top.preferred.preferred", datasetNameLabel);
            inputPanel.add("1.2.center.center.preferred.preferred", dsNameTextField);

            inputPanel.add("2.1.right.top.preferred.preferred", dsDescLabel);
            inputPanel.add("2.2.center.center.preferred.preferred", dsDescScrollPane);
        }
        // Added hidden; startOperation makes it the only visible button while an operation runs.
        buttonPanel.add(stopButton);

        leftPanel = new JPanel(new VerticalLayout());
        if (bDatasetId) {
            leftPanel.add("top.bind", infoPanel);
        }
        leftPanel.add("unbound.bind.center.top", inputPanel);
        leftPanel.add("bottom.nobind.right", labelPanel);

        mainPanel.setLayout(new VerticalLayout());
        if (pageFilePanel != null) {
            mainPanel.add("top.bind", pageFilePanel);
        }
        mainPanel.add("bottom.bind.center.center", leftPanel);

        pack();
        centerToScreen(1.0, 0.75);

        // Focus starts in the name field, which is the one that isPerformable requires.
        dsNameTextField.requestFocus();
        startTimer();
    }

    @Override
    public void okPressed() {
        // The check box state is stored as a preference before the base class handles the press.
        saveOpenOnCreateSetting();
        super.okPressed();
    }

    @Override
    public void applyPressed() {
        saveOpenOnCreateSetting();
        super.applyPressed();
    }

    /**
     * Requests an abort on whichever operations exist, locks the inputs, warns the user, fires the
     * stop event and closes the dialog. An abort is only a request; when the operation ends,
     * endOperation sees it and skips restoring the form.
     */
    public void stopPressed() {
        if (newDatasetOp != null) {
            newDatasetOp.setAbortRequested(true);
        }

        if (copyDatasetOp != null) {
            copyDatasetOp.setAbortRequested(true);
        }

        Registry registry = Registry.getRegistry(this);
        stopButton.setText(registry.getString("aborting"));
        stopButton.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (revTextField != null) {
            revTextField.setEnabled(false);
        }
        if (idTextField != null) {
            idTextField.setEnabled(false);
        }
        dsNameTextField.setEnabled(false);
        dsDescTextArea.setEnabled(false);
        openOnCreateCheckBox.setEnabled(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        MessageBox.post(parentFrame, registry.getString("aborted"), registry.getString("aborted.TITLE"), MessageBox.WARNING);
        fireStopOperation();
        setVisible(false);
        dispose();
    }

    public void assignPressed() {
        assignID();
        dsNameTextField.requestFocus();
    }

    /**
     * Closing the window while an operation runs acts as Stop; otherwise as Cancel.
     */
    public void windowClosingPressed() {
        if (stopButton.isVisible()) {
            stopButton.doClick();
        }
        else {
            cancelButton.doClick();
        }
    }

    /**
     * Called to begin creation: checks the validator when supported, saves the page file, then
     * picks the copy operation if the file panel's template option is selected, else the
     * new-dataset operation.
     */
    public void startCommandOperation() {
        if (dataModelSupported && !dataModel.isDataModelValid()) {
            return;
        }
        // Saved before the operation is built so the new-dataset operation, given this dialog, can
        // read the path back through getImportFileName.
        savedLocalFileName = saveFileInBean(getDatasetName());
        Registry registry = Registry.getRegistry(this);
        if (pageFilePanel != null && pageFilePanel.useTemplateSelected()) {
            // The registry key resolves the operation class; arguments are the file panel, name,
            // description, a constant true, the open-on-create flag, the page panel and the
            // desktop.
            copyDatasetOp = (CopyDatasetOperation) registry.newInstanceFor("copyDatasetOperation", new Object[] { pageFilePanel,
                getDatasetName(), getDatasetDescription(), new Boolean(true), new Boolean(getOpenOnCreateFlag()), pagePanel, desktop });
            if (performOperation) {
                // Both listeners are attached before queuing so startOperation, endOperation and
                // the stop property event reach this dialog.
                copyDatasetOp.addOperationListener(this);
                copyDatasetOp.addPropertyChangeListener(this);
                session.queueOperation(copyDatasetOp);
            }
            else {
                disposeDialog();
            }
        }
        else {
            // The operation gets the whole dialog and reads name, type, id, revision and file
            // details through the getters below.
            newDatasetOp = (NewDatasetOperation) registry.newInstanceFor("newPageDatasetOperation", new Object[] { this });
            if (performOperation) {
                newDatasetOp.addOperationListener(this);
                newDatasetOp.addPropertyChangeListener(this);
                session.queueOperation(newDatasetOp);
            }
            else {
                disposeDialog();
            }
        }
    }

    /**
     * Tells the caller not to show a Close button.
     */
    public boolean showCloseButton() {
        return false;
    }

    /**
     * Hides OK, Apply and Cancel, shows and focuses Stop, and disables every input so the values
     * cannot change while the operation runs.
     */
    @Override
    public void startOperation(String commandId) {
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocus();

        dsNameTextField.setEnabled(false);
        dsDescTextArea.setEnabled(false);
        if (revTextField != null) {
            revTextField.setEnabled(false);
        }
        if (idTextField != null) {
            idTextField.setEnabled(false);
        }
        openOnCreateCheckBox.setEnabled(false);
        if (pageFilePanel != null) {
            pageFilePanel.startOperation();
        }
        validate();
    }

    /**
     * Removes the operation listeners (property listeners stay) and restores the form only if an
     * operation finished without an abort request.
     */
    @Override
    public void endOperation() {
        if (newDatasetOp != null) {
            newDatasetOp.removeOperationListener(this);
        }
        if (copyDatasetOp != null) {
            copyDatasetOp.removeOperationListener(this);
        }
        if ((newDatasetOp != null && !newDatasetOp.isAbortRequested()) || (copyDatasetOp != null && !copyDatasetOp.isAbortRequested())) {
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);
            dsNameTextField.setEnabled(true);
            dsDescTextArea.setEnabled(true);
            if (revTextField != null) {
                revTextField.setEnabled(true);
                // Id and revision are cleared so the next creation must assign new ones, while the
                // name is kept and selected for editing.
                revTextField.setText("");
            }
            if (idTextField != null) {
                idTextField.setEnabled(true);
                idTextField.setText("");
            }
            openOnCreateCheckBox.setEnabled(true);
            dsNameTextField.requestFocus();
            dsNameTextField.selectAll();
            if (pageFilePanel != null) {
                pageFilePanel.endOperation();
            }
            validate();

            // Closes only when okOrApply is 0 and an operation reports success; otherwise the
            // dialog stays open for another entry.
            if ((okOrApply == 0) && ((newDatasetOp!=null && newDatasetOp.getSuccessFlag())||(copyDatasetOp!=null && copyDatasetOp.getSuccessFlag()))) {
                setVisible(false);
                dispose();
            }
        }
    }

    /**
     * Writes 1 or 0 to the preference; any failure is ignored.
     */
    public void saveOpenOnCreateSetting() {
        try {
            String value = this.openOnCreateCheckBox.isSelected() ? OPENONCREATE_ON : OPENONCREATE_OFF;
            session.getPreferenceService().setString(0, OPENAFTERCREATEPREF, value);
        }
        catch (Exception e) {
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // An operation can ask to stop through this property event. Stop is re-enabled and clicked
        // on the event thread, which runs stopPressed.
        if (evt.getPropertyName().equals("Tc Stop Operation")) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }
            });
        }
    }

    public String getDatasetName() {
        return dsNameTextField.getText();
    }

    public String getDatasetDescription() {
        return dsDescTextArea.getText();
    }

    /**
     * Fixed type, used for the type lookup, name generation and initial property values.
     */
    public String getDatasetType() {
        return "TCPublishingPage";
    }

    /**
     * Returns null when id mode is off, otherwise the field text, which may be empty.
     */
    public String getDatasetId() {
        String id = null;
        if (bDatasetId) {
            id = idTextField.getText();
        }
        return id;
    }

    public String getDatasetRev() {
        String rev = null;
        if (bDatasetId) {
            rev = revTextField.getText();
        }
        return rev;
    }

    public PublishingPagePanel getPagePanel() {
        return pagePanel;
    }

    public boolean getOpenOnCreateFlag() {
        return openOnCreateCheckBox.isSelected();
    }

    /**
     * Ignores the argument and returns the path saved when the operation started, which can be
     * null.
     */
    public String getImportFileName(String datasetName) {
        return savedLocalFileName;
    }

    /**
     * Without a file panel the import defaults to type Binary and reference PAGE, and
     * isViewBeingSaved reports true.
     */
    public String getImportFileType() {
        if (pageFilePanel == null) {
            return "Binary";
        }
        return pageFilePanel.getImportFileType();
    }

    public String getImportReferenceType() {
        if (pageFilePanel == null) {
            return "PAGE";
        }
        return pageFilePanel.getImportReferenceType();
    }
    
    public boolean isViewBeingSaved() {
        if (pageFilePanel == null) {
            return true;
        }
        return pageFilePanel.isViewBeingSaved();
    }

    public boolean isDataModelSupported() {
        return dataModelSupported;
    }

    /**
     * Also toggles Assign as a side effect: in id mode it is enabled while id or revision is
     * empty. The result needs a non-empty name and, when present, a performable file panel; for
     * example name Page with no file panel gives true.
     */
    public boolean isPerformable() {
        boolean performable = false;
        if (bDatasetId) {
            String id = idTextField.getText();
            String rev = revTextField.getText();

            if (id != null && id.length() > 0 && rev != null && rev.length() > 0) {
                assignButton.setEnabled(false);
            }
            else {
                assignButton.setEnabled(true);
            }
        }
        if (dsNameTextField.getText().length() > 0) {
            performable = true;
        }
        if (pageFilePanel != null) {
            performable = performable && pageFilePanel.isPerformable();
        }
        return performable;
    }

    @Override
    public void run() {
        setVisible(true);
    }

    /**
     * Non-positive column counts become 10 and a null initial value becomes empty; a required
     * field paints a marker after its normal paint.
     */
    public JTextField createTextField(String initialValue, int nColumns, int maxLength, boolean required) {
        final int DEFAULT_COLUMNS = 10;
        int columns = nColumns;
        if (columns <= 0) {
            columns = DEFAULT_COLUMNS;
        }

        String value = initialValue;
        if (value == null) {
            value = "";
        }
        String charSet = TCSession.getServerEncodingName(session);
        FilterDocument document = new FilterDocument(maxLength,charSet);
        JTextField textField;

        if (required) {
            textField = new JTextField(document, value, columns) {
                @Override
                public void paint(Graphics g) {
                    super.paint(g);
                    Painter.paintIsRequired(this, g);
                }
            };
        }
        else {
            textField = new JTextField(document, value, columns);
        }
        return textField;
    }

    /**
     * Check if dataset id is available or not
     * 
     * @param session
     * @return available
     */
    public boolean isDatasetIdAvailable(TCSession session) {
        boolean available = false;
        if (session == null) {
            return available;
        }
        try {
            String preference = session.getPreferenceService().getString(4, "AE_dataset_id_usage");
            if (preference != null && preference.length() > 0) {
                if (preference.equalsIgnoreCase("ON")) {
                    available = true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    /**
     * Fetches a new id only when the id field is empty, then always asks for a revision for the
     * entered or generated id. A TCException is shown in a message box, and an id already written
     * to the field stays there.
     */
    public void assignID() {
        String id = idTextField.getText();

        try {
            TCComponentDatasetType type = (TCComponentDatasetType) session.getTypeComponent(getDatasetType());
            TCComponent targetComp = null;

            // The id request gets a target component only when there is exactly one paste target
            // and it is an item or item revision; in every other case it gets null.
            if (id == null || id.length() <= 0) {
                // only a single item or item revision target is passed on for the new id
                targetComp = (pasteTargets == null ? null : (pasteTargets.length == 0 ? null
                        : (pasteTargets.length > 1 ? null : ((pasteTargets[0] instanceof TCComponentItemRevision || pasteTargets[0] instanceof TCComponentItem) ? (TCComponent) pasteTargets[0]
                                : null))));
                id = type.getNewID(targetComp);
                idTextField.setText(id);
            }

            String rev = type.getNewRev(id);
            revTextField.setText(rev);
        }
        catch (TCException e) {
            MessageBox.post(parentFrame, e);
        }
    }

    /**
     * Generates a name from the first paste target and the type. A failed lookup is shown and
     * leaves the field alone while userDatasetName is null. A null or empty name, or one
     * containing a slash, also leaves the field alone and editable.
     */
    public void setUserDatasetName(String type) {
        TCComponent compForDs = null;
        if (pasteTargets != null) {
            compForDs = (TCComponent) pasteTargets[0];
        }
        try {
            TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent("Dataset");
            userDatasetName = datasetType.newDatasetName(compForDs, type, null, null);
        }
        catch (Exception e) {
            MessageBox.post(parentFrame, e);
        }
        if (userDatasetName == null || userDatasetName.getDatasetName() == null || userDatasetName.getDatasetName().contains("/")) {
            return;
        }

        if (userDatasetName.getDatasetName() == null || userDatasetName.getDatasetName().equals("")) {
            return;
        }

        // An empty field takes the generated name; a differing one is overwritten too, with an
        // information message first when the name may not be modified.
        if (!this.getDatasetName().equals("") && this.getDatasetName() != null) {
            if (!this.getDatasetName().equals(userDatasetName.getDatasetName())) {
                if (!userDatasetName.isNameModifiable()) {
                    Registry reg = Registry.getRegistry(this);
                    MessageBox.post(parentFrame, reg.getString("overrideName.MSG"), reg.getString("overrideName.TITLE"), MessageBox.INFORMATION);
                    this.dsNameTextField.setText(userDatasetName.getDatasetName());
                }
                else {
                    this.dsNameTextField.setText(userDatasetName.getDatasetName());
                }
            }
        }
        else {
            this.dsNameTextField.setText(userDatasetName.getDatasetName());
        }
        // Locks the field when the generated name may not be modified.
        this.dsNameTextField.setEditable(userDatasetName.isNameModifiable());
    }

	/**
	 * Fills the name from the chosen favourite only when the field is empty; the property is read
	 * on the calling thread and the text is set later on the event thread.
	 */
	public void favoriteSelected(TCComponent target) {
		if (dsNameTextField.getText() == null || dsNameTextField.getText().length()==0) {
			try {
				final String faveName = target.getStringProperty("object_name");
		        SwingUtilities.invokeLater(new Runnable() {
		            @Override
		            public void run() {
		                dsNameTextField.setText(faveName);
		            } });
			} catch (TCException e) {
				// object_name could not be read, name stays empty
			}
		}
	}

	/**
	 * Shows the dialog with queuing turned off and returns the operation that
	 * startCommandOperation built, preferring the new-dataset one; it is null if none was built.
	 */
	public AbstractAIFOperation getUserOperation() {
		this.performOperation = false;
		run();
		if (newDatasetOp != null) {
			return newDatasetOp;
		} else {
			return copyDatasetOp;
		}
	}

	/**
	 * Save the active sheet to the cache directory and return
	 * the full path to the file, or null if a failure. When a
	 * page file panel is present, its import file name is returned.
	 * 
	 * @return the full path to the saved file.
	 */
	private String saveFileInBean(String datasetName) {
        // With no file panel the sheet can only be saved from a page panel, so a missing one
        // yields null.
        if (pageFilePanel == null) {
	        if(pagePanel == null) return null;
	        // The folder comes from the PortalViewer_Cache registry entry, with the JVM temp
	        // directory as default.
	        String defaultFolder = Registry.getRegistry(this).getString("PortalViewer_Cache", System.getProperty("java.io.tmpdir"));
	        String fileName = datasetName;
	        // An empty or null name becomes save; a name failing the command-string check yields
	        // null.
	        if (fileName==null || fileName.length()==0) fileName = "save";
	        if (!Utilities.isValidCommandString(new String[] { fileName })) return null;
	        // For a name that passes the check, each of \ / : * ? " < > | and every control
	        // character becomes an underscore, so a:b would turn into a_b.vsd under the folder.
	        fileName = fileName.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
	        fileName = defaultFolder + File.separator + fileName + ".vsd";
	        String dbPath = new File(fileName).getPath();
	        pagePanel.saveSheetToDBFile(dbPath);
	        return dbPath;
        }
        // With a file panel present, the panel decides the file, given the current name text and
        // the page panel.
        return pageFilePanel.getImportFileName(getDatasetName(),pagePanel);
	}
}
