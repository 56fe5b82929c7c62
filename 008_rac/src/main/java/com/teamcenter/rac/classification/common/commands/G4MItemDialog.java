/*
 * Collects an item ID, revision, name, description, item type and two option flags in a dialog and
 * hands them to registered InterfaceG4MItemDialogListener objects rather than creating anything.
 * Construction builds the components and queues a LoadTypesOperation, which reads type names off
 * the Event Dispatch Thread and fills the combo box with display names through invokeLater tasks,
 * ending with populateFields. getItemType maps the chosen display name back to an internal type
 * name through m_itemTypeList. validateEntries runs after key releases, type changes and Assign,
 * and decides whether OK is enabled. OK fires the entered values; Cancel fires nulls and aborts
 * loading.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.classification.common.InterfaceG4MItemDialogListener;
import com.teamcenter.rac.cme.mrm.helper.MRMHelper;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.lov.view.components.LOVDisplayer;
import com.teamcenter.rac.kernel.TCAttribute;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCFormProperty;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class G4MItemDialog extends AbstractAIFDialog
{
    /**
     * Header fields for item ID, revision and name; each paints the required marker and calls
     * validateEntries on every key release, so OK follows their content.
     */
    private JTextField id;
    private JTextField rev;
    private JTextField name;
    private JTextArea descriptionText;
    /**
     * Holds display type names, not internal names, so the selection must go through getItemType
     * before use; it stays disabled until the load operation has filled it.
     */
    private JComboBox itemTypes;
    /**
     * Added to the layout only when a targetting context was passed to the constructor; the stop
     * action and startOperation disable it.
     */
    private JCheckBox assignAsTargetCheckBox;
    private JPanel assignAsTargetPanel;
    private JButton okButton;
    private JButton cancelButton;
    private JButton assignButton;
    /**
     * Hidden until startOperation swaps it in for OK and Cancel; while it is visible, closing the
     * window clicks it instead of Cancel.
     */
    private JButton stopButton;
    /**
     * The two option check boxes; their states reach listeners as the copyDatasets and importModel
     * arguments when OK is clicked.
     */
    private JCheckBox copyAssociatedDatasetsCheckBox;
    private JLabel copyAssociatedDatasetsLabel;
    private JCheckBox importModelCheckBox;
    private JLabel importModelLabel;
    protected JPanel baseTcPanel;
    protected JPanel customPanel;
    JPanel addAttrPanel;
    TCComponentForm itemRevMaster = null;
    TCComponentForm itemMaster = null;
    TCComponent itemFormClass = null;
    TCComponent revFormClass = null;
    /**
     * JTextField entries that must all be non-empty before OK is enabled; emptied whenever the
     * selected item type changes, and an empty vector counts as all filled.
     */
    private Vector mandatoryFields = new Vector();
    /**
     * Parallel to maxSizeVector: validateTextFields finds a field's index here and reads the
     * Integer limit at the same index there, so both vectors must be kept in step.
     */
    private Vector textFieldVector = new Vector();
    private Vector maxSizeVector = new Vector();
    File attrFile = null;
    /**
     * Internal name of the current item type; getFormType builds form type names from it, the load
     * operation sets it to the first loaded type and the combo listener updates it on each real
     * change.
     */
    protected String currentItemType = "";
    protected String[] fieldNames;
    protected String[] fieldValues;
    protected String[] targetClasses;
    protected Object[] field;
    boolean unGreyFlag = true;
    protected static final short OK_BUTTON_CLICKED = 0;
    protected TCSession session;
    /**
     * populateFields prefills the dialog only when this holds exactly one context.
     */
    protected AIFComponentContext[] pasteTargets = null;
    AIFComponentContext targetterProcess;
    protected AIFDesktop desktop;
    protected Frame parent;
    /**
     * Set when the load operation is queued; Cancel uses it to request an abort.
     */
    protected LoadTypesOperation loadOp;
    protected TCPreferenceService prefService;
    private Registry appReg;
    /**
     * Existing item found from the paste target or by ID lookup in getAssignedIds; passed to
     * getNewRev so the revision continues that item, and returned by getBaseItem.
     */
    private TCComponentItem itemComponent;
    /**
     * Internal type of a pasted item; when it is set before the load operation checks it, that
     * operation selects its display name.
     */
    private String oldItemType;
    /**
     * Preference names whose values are shown as separator labels between the ID and revision and
     * between the revision and name, in both header rows.
     */
    protected static final String IDREV_SEPARATOR_PREF = "FLColumnCatIVFSeparatorPref";
    protected static final String REVNAME_SEPARATOR_PREF = "FLColumnCatObjSeparatorPref";
    /**
     * Created on the first addG4MItemDialogListener call; while it is null, firing does nothing.
     */
    private EventListenerList m_listenerList;
    private String m_classID;
    private String m_className;
    /**
     * volatile because the load operation writes it on its own thread while getRealNameForUIFName
     * reads it on the Event Dispatch Thread; it holds internal names with duplicates removed.
     */
    private volatile String[] m_itemTypeList;
    /**
     * True while the loading placeholder sits in the combo box; the combo listener ignores
     * selection changes during that time so the placeholder is never taken as a type.
     */
    private boolean m_loadingIsActive;
    private static final Logger logger = Logger.getLogger(G4MItemDialog.class);
    
    /**
     * Raises the logger to DEBUG when the G4M debug flag is on and debug output is not already
     * enabled.
     */
    static
    {
        if (Debug.isOn("G4M") && !logger.isDebugEnabled()) {
            logger.setLevel(Level.DEBUG);
        }
    }
    
    /**
     * Stores the session, context and optional target class, then calls initializeDialog, which
     * also queues type loading, so loading starts as soon as the dialog is constructed.
     */
    public G4MItemDialog(Frame frame, TCSession tcSession, AIFComponentContext context, String classID, String className) {
        super(frame, true);
        session = null;
        pasteTargets = null;
        desktop = null;
        parent = null;
        loadOp = null;
        itemComponent = null;
        oldItemType = null;
        m_classID = null;
        m_className = null;
        m_itemTypeList = null;
        m_loadingIsActive = false;
        session = tcSession;
        targetterProcess = context;
        parent = frame;
        // desktop stays null unless the owner frame is an AIFDesktop.
        if (frame instanceof AIFDesktop) {
            desktop = (AIFDesktop)frame;
        }
        m_classID = classID;
        m_className = className;
        initializeDialog();
    }
    
    /**
     * Opens the dialog without a target class, so no mapping label is added.
     */
    public G4MItemDialog(Frame frame, TCSession session, AIFComponentContext context) {
        this(frame, session, context, null, null);
    }
    
    /**
     * Builds every panel and listener, packs and centres the dialog, and queues the type load last
     * so the combo box and buttons exist before the operation's invokeLater tasks touch them.
     */
    private void initializeDialog() {
        appReg = Registry.getRegistry(this);
        setTitle(appReg.getString("newItem", "!!!New Item"));
        final JPanel mainPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(mainPanel);
        final JPanel buttonsPanel = new JPanel(new ButtonLayout());
        final JPanel headerPanel = new JPanel(new HorizontalLayout());
        final JPanel headerInfoPanel = new JPanel(new HorizontalLayout());
        final JPanel originInfoPanel = new JPanel(new VerticalLayout());
        final JPanel fieldsPanel = new JPanel(new PropertyLayout());
        final JPanel optionsPanel = new JPanel(new HorizontalLayout());
        baseTcPanel = new JPanel(new VerticalLayout());
        final JLabel imageLabel = new JLabel(appReg.getImageIcon("newItem.ICON"));
        final JLabel idLabel = new JLabel(appReg.getString("itemId"));
        final JLabel revLabel = new JLabel(appReg.getString("rev"));
        final JLabel nameLabel = new JLabel(appReg.getString("name"));
        // The anonymous subclass draws the required marker over the normal painting; the same is
        // done for rev, name and the type combo box.
        id = new JTextField(15) {
            public void paint(final Graphics graphics) {
                super.paint(graphics);
                Painter.paintIsRequired(this, graphics);
            }
        };
        id.addKeyListener(new KeyAdapter() {
            // Key listeners run before the typed character is inserted, so at 128 characters or
            // more the text is cut to 127 and the key then brings it back to 128.
            public void keyTyped(final KeyEvent keyEvent) {
                final JTextField textField = (JTextField)keyEvent.getSource();
                final String text = textField.getText();
                final int maxLength = 128;
                if (text.length() >= maxLength) {
                    textField.setText(text.substring(0, maxLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            
            @Override
            public void keyReleased(final KeyEvent keyEvent) {
                G4MItemDialog.this.validateEntries();
            }
        });
        rev = new JTextField(4) {
            public void paint(final Graphics graphics) {
                super.paint(graphics);
                Painter.paintIsRequired(this, graphics);
            }
        };
        rev.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent keyEvent) {
                final JTextField textField = (JTextField)keyEvent.getSource();
                final String text = textField.getText();
                // Same limit scheme as the ID field with a limit of 32 characters.
                final int maxLength = 32;
                if (text.length() >= maxLength) {
                    textField.setText(text.substring(0, maxLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            
            @Override
            public void keyReleased(final KeyEvent keyEvent) {
                G4MItemDialog.this.validateEntries();
            }
        });
        name = new JTextField(10) {
            public void paint(final Graphics graphics) {
                super.paint(graphics);
                Painter.paintIsRequired(this, graphics);
            }
        };
        name.addKeyListener(new KeyAdapter() {
            public void keyTyped(final KeyEvent keyEvent) {
                final JTextField textField = (JTextField)keyEvent.getSource();
                final String text = textField.getText();
                // Same limit scheme as the ID field with a limit of 128 characters.
                final int maxLength = 128;
                if (text.length() >= maxLength) {
                    textField.setText(text.substring(0, maxLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
            
            @Override
            public void keyReleased(final KeyEvent keyEvent) {
                G4MItemDialog.this.validateEntries();
            }
        });
        assignButton = new JButton(appReg.getString("assign"));
        assignButton.setEnabled(true);
        assignButton.setMargin(new Insets(0, 0, 0, 0));
        // Assign fills an empty ID with a generated one, looks up an existing item, fills the next
        // revision, then revalidates and moves focus to the name field.
        assignButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                G4MItemDialog.this.getAssignedIds();
                G4MItemDialog.this.validateEntries();
                G4MItemDialog.this.name.requestFocus();
            }
        });
        final JLabel descriptionLabel = new JLabel(appReg.getString("description"));
        descriptionText = new JTextArea(3, 30);
        descriptionText.setLineWrap(true);
        descriptionText.setWrapStyleWord(true);
        descriptionText.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(final KeyEvent keyEvent) {
                final JTextArea textArea = (JTextArea)keyEvent.getSource();
                final String text = textArea.getText();
                // Same limit scheme for the description, at 240 characters; the area does not take
                // part in validateEntries.
                final int maxLength = 240;
                if (text.length() >= maxLength) {
                    textArea.setText(text.substring(0, maxLength - 1));
                    Toolkit.getDefaultToolkit().beep();
                }
            }
        });
        final JScrollPane descriptionPane = new JScrollPane();
        descriptionPane.getViewport().add(descriptionText);
        final JLabel itemTypeLabel = new JLabel(appReg.getString("itemType", "!!!Item Type"));
        itemTypes = new JComboBox() {
            @Override
            public void paint(final Graphics graphics) {
                super.paint(graphics);
                Painter.paintIsRequired(this, graphics);
            }
        };
        // Disabled until the final task of the load operation enables it.
        itemTypes.setEnabled(false);
        final String defaultIdRevSeparator = "/";
        String revNameSeparator = "-";
        prefService = session.getPreferenceService();
        // The separator preference values only label the header layout; they are not used when
        // reading the ID or revision.
        final String idRevSeparator = prefService.getString(0, "FLColumnCatIVFSeparatorPref");
        revNameSeparator = prefService.getString(0, "FLColumnCatObjSeparatorPref");
        okButton = new JButton(appReg.getString("ok"));
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        // Starts disabled; only validateEntries enables it.
        okButton.setEnabled(false);
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                // Reads every value at click time; the type passed on is the internal name from
                // getItemType, not the shown display name.
                G4MItemDialog.this.fireItemDialogDataEntered(G4MItemDialog.this.getItemID(), G4MItemDialog.this.getRevID(), G4MItemDialog.this.getItemName(), G4MItemDialog.this.getItemType(), G4MItemDialog.this.getDescription(), G4MItemDialog.this.getCopyAssociatedDatasets(), G4MItemDialog.this.getImportModelStatus());
                // Listeners have already run when the dialog is disposed.
                G4MItemDialog.this.disposeDialog();
            }
        });
        stopButton = new JButton(appReg.getString("stop"));
        stopButton.setMnemonic(appReg.getString("stop.MNEMONIC").charAt(0));
        stopButton.setVisible(false);
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                // Disables all inputs and shows a modal message first, then calls
                // fireStopOperation and disposes, so nothing can be edited after the stop was
                // requested.
                G4MItemDialog.this.stopButton.setText(G4MItemDialog.this.appReg.getString("aborting"));
                G4MItemDialog.this.stopButton.setEnabled(false);
                G4MItemDialog.this.id.setEnabled(false);
                G4MItemDialog.this.rev.setEnabled(false);
                G4MItemDialog.this.name.setEnabled(false);
                G4MItemDialog.this.descriptionText.setEnabled(false);
                G4MItemDialog.this.itemTypes.setEnabled(false);
                G4MItemDialog.this.assignButton.setEnabled(false);
                G4MItemDialog.this.assignAsTargetCheckBox.setEnabled(false);
                final MessageBox messageBox = new MessageBox(G4MItemDialog.this.parent, G4MItemDialog.this.appReg.getString("aborted"), G4MItemDialog.this.appReg.getString("aborted.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                G4MItemDialog.this.fireStopOperation();
                G4MItemDialog.this.disposeDialog();
            }
        });
        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                // loadOp is set during construction, so Cancel normally sends listeners a call
                // with null strings and false flags, asks the load to abort and resets the session
                // status before closing.
                if (G4MItemDialog.this.loadOp != null) {
                    G4MItemDialog.this.fireItemDialogDataEntered(null, null, null, null, null, false, false);
                    G4MItemDialog.this.loadOp.setAbortRequested(true);
                    G4MItemDialog.this.session.setReadyStatus();
                }
                G4MItemDialog.this.disposeDialog();
            }
        });
        // 0 is WindowConstants.DO_NOTHING_ON_CLOSE, so closing does nothing by itself and the
        // listener below decides what happens.
        setDefaultCloseOperation(0);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(final WindowEvent windowEvent) {
                // While an operation is running, Stop is visible and closing acts like Stop;
                // otherwise closing acts like Cancel.
                if (G4MItemDialog.this.stopButton.isVisible()) {
                    G4MItemDialog.this.stopButton.doClick();
                }
                else {
                    G4MItemDialog.this.cancelButton.doClick();
                }
            }
        });
        itemTypes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent actionEvent) {
                final String itemType = G4MItemDialog.this.getItemType();
                // Acts only on a real change outside loading: the placeholder added during loading
                // is skipped through m_loadingIsActive, and reselecting the same type keeps the
                // mandatory fields.
                if (itemType != null && !itemType.equals(G4MItemDialog.this.currentItemType) && !G4MItemDialog.this.m_loadingIsActive) {
                    // Mandatory fields belong to the previous type, so they are dropped before
                    // revalidation.
                    G4MItemDialog.this.mandatoryFields.removeAllElements();
                    G4MItemDialog.this.currentItemType = G4MItemDialog.this.getItemType();
                    G4MItemDialog.this.validateEntries();
                }
            }
        });
        buttonsPanel.add(okButton);
        buttonsPanel.add(cancelButton);
        buttonsPanel.add(stopButton);
        headerPanel.add("left", idLabel);
        // The header labels use the same separators as the field row below so the two rows line
        // up.
        headerPanel.add("left", new JLabel(idRevSeparator));
        headerPanel.add("left", revLabel);
        headerPanel.add("left", new JLabel(revNameSeparator));
        headerPanel.add("left.nobind", nameLabel);
        headerInfoPanel.add("left.nobind", id);
        headerInfoPanel.add("left", new JLabel(idRevSeparator));
        headerInfoPanel.add("left.nobind", rev);
        headerInfoPanel.add("left", new JLabel(revNameSeparator));
        headerInfoPanel.add("left.nobind", name);
        headerInfoPanel.add("left.nobind", assignButton);
        fieldsPanel.add("1.1.right.top", descriptionLabel);
        fieldsPanel.add("1.2.center.center.resizable.resizable", descriptionPane);
        originInfoPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), appReg.getString("itemInformation")));
        originInfoPanel.add("top", headerPanel);
        originInfoPanel.add("top.bind", headerInfoPanel);
        fieldsPanel.add("2.1.right.top", itemTypeLabel);
        fieldsPanel.add("2.2", itemTypes);
        copyAssociatedDatasetsCheckBox = new JCheckBox();
        copyAssociatedDatasetsLabel = new JLabel(appReg.getString("copyAssociatedDatasetsLabel", "!!!Copy Associated Datasets"));
        optionsPanel.add("left", copyAssociatedDatasetsCheckBox);
        optionsPanel.add("left", copyAssociatedDatasetsLabel);
        importModelCheckBox = new JCheckBox();
        importModelLabel = new JLabel(appReg.getString("importCatalog3DModelLabel"));
        optionsPanel.add("left", importModelCheckBox);
        optionsPanel.add("left", importModelLabel);
        baseTcPanel.add("top.bind.resizable.resizeable", originInfoPanel);
        baseTcPanel.add("top.bind.resizable.resizable", fieldsPanel);
        assignAsTargetCheckBox = new JCheckBox();
        assignAsTargetPanel = new JPanel(new HorizontalLayout());
        assignAsTargetPanel.add("left", assignAsTargetCheckBox);
        // The target check box is shown only when a targetting context was given.
        if (targetterProcess != null) {
            baseTcPanel.add("top.nobind.right", assignAsTargetPanel);
        }
        mainPanel.add("top.nobind.left", imageLabel);
        // The mapping label appears only when a target class ID was passed.
        if (m_classID != null) {
            mainPanel.add("top.bind", new JLabel("Map ICO into target class " + m_classID + " - " + m_className));
        }
        mainPanel.add("top.bind", new Separator());
        mainPanel.add("unbound.bind.center.top", baseTcPanel);
        mainPanel.add("bottom.bind.center.top", buttonsPanel);
        mainPanel.add("bottom.bind", new Separator());
        mainPanel.add("bottom.bind.left.top", optionsPanel);
        pack();
        centerToScreen();
        id.requestFocus();
        // Queued last; all of the operation's Swing changes are posted back with invokeLater.
        startLoadTypesOperation();
    }
    
    /**
     * Called on the Event Dispatch Thread after types are loaded, so the type selection can match
     * combo entries. It acts only for exactly one paste target; a revision is replaced by its
     * item, and any other component leaves the fields alone. A TCException keeps whatever was
     * filled so far.
     */
    private void populateFields() {
        if (pasteTargets != null && pasteTargets.length == 1) {
            TCComponent component = (TCComponent)pasteTargets[0].getComponent();
            try {
                if (pasteTargets[0].getComponent() instanceof TCComponentItemRevision) {
                    component = ((TCComponentItemRevision)pasteTargets[0].getComponent()).getItem();
                }
                if (pasteTargets[0].getComponent() instanceof TCComponentItem) {
                    component = (TCComponentItem)pasteTargets[0].getComponent();
                }
                if (component instanceof TCComponentItem) {
                    itemComponent = (TCComponentItem)component;
                    // Properties are read by their internal names item_id, object_name,
                    // object_desc and object_type.
                    final String itemId = component.getProperty("item_id");
                    final String itemName = component.getProperty("object_name");
                    final String itemDesc = component.getProperty("object_desc");
                    oldItemType = component.getProperty("object_type");
                    id.setText(itemId);
                    itemTypes.setSelectedItem(oldItemType);
                    name.setText(itemName);
                    descriptionText.setText(itemDesc);
                    validateEntries();
                }
            }
            catch (TCException e) {}
        }
    }
    
    /**
     * Works in three stages, each with its own error handling: generate an ID when the field is
     * empty, look up an existing item with the entered ID and copy its name, description and type,
     * then generate a revision. A failure in the first stage shows a message and returns; a failed
     * lookup clears itemComponent; a failed revision shows a message.
     */
    private void getAssignedIds() {
        TCComponentItemType tcComponentItemType = null;
        String itemID;
        try {
            // The type component is looked up by the internal name of the selected type.
            tcComponentItemType = (TCComponentItemType)session.getTypeComponent(getItemType());
            itemID = this.getItemID();
            if (itemID.length() == 0) {
                final String newID = tcComponentItemType.getNewID();
                final boolean idModifiable = tcComponentItemType.isNewIDModifiable(newID);
                id.setText(newID);
                // A generated ID is locked when the type does not allow changing it; no method in
                // this class makes it editable again.
                if (!idModifiable) {
                    id.setEditable(false);
                }
            }
        }
        catch (TCException e) {
            final MessageBox messageBox = new MessageBox(parent, e);
            messageBox.setModal(true);
            messageBox.setVisible(true);
            return;
        }
        try {
            // the ID entered before a new one was assigned is used for the lookup
            if (itemComponent != null && !itemComponent.getProperty("item_id").equals(itemID)) {
                itemComponent = null;
            }
            // When an ID was just generated, itemID still holds the empty text read before, so no
            // lookup happens. E.g. a pasted item with ID A and the user typing B: itemComponent is
            // dropped above, B is looked up, and if found its name, description and type replace
            // the fields.
            if (itemID.length() > 0 && itemComponent == null) {
                itemComponent = tcComponentItemType.find(itemID);
                if (itemComponent != null) {
                    final String itemName = itemComponent.getProperty("object_name");
                    final String itemDesc = itemComponent.getProperty("object_desc");
                    final String itemType = itemComponent.getProperty("object_type");
                    itemTypes.setSelectedItem(itemType);
                    name.setText(itemName);
                    descriptionText.setText(itemDesc);
                }
            }
        }
        catch (TCException e) {
            itemComponent = null;
        }
        try {
            // itemComponent is null when no existing item was found, and is passed as is to
            // request the revision.
            final String newRev = tcComponentItemType.getNewRev(itemComponent);
            final boolean revModifiable = tcComponentItemType.isNewRevModifiable(itemComponent, newRev);
            rev.setText(newRev);
            if (!revModifiable) {
                rev.setEditable(false);
            }
        }
        catch (TCException e) {
            final MessageBox messageBox2 = new MessageBox(parent, e);
            messageBox2.setModal(true);
            messageBox2.setVisible(true);
        }
    }
    
    /**
     * Keeps the operation in loadOp so Cancel can request an abort.
     */
    private void startLoadTypesOperation() {
        session.queueOperation(loadOp = new LoadTypesOperation());
    }
    
    /**
     * Switches to busy mode: wait cursor, OK and Cancel hidden, Stop shown but disabled and
     * focused, header inputs and type disabled. endOperation only restores the cursor and status,
     * not these controls.
     */
    public void startOperation(final String text) {
        this.setCursor(Cursor.getPredefinedCursor(3));
        okButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(false);
        stopButton.requestFocus();
        id.setEnabled(false);
        rev.setEnabled(false);
        name.setEnabled(false);
        assignAsTargetCheckBox.setEnabled(false);
        itemTypes.setEnabled(false);
        this.validate();
    }
    
    /**
     * Sets the populating status text and then the ready status in turn, after restoring the
     * default cursor.
     */
    public void endOperation() {
        this.setCursor(Cursor.getPredefinedCursor(0));
        final Registry registry = Registry.getRegistry(this);
        session.setStatus(registry.getString("populatingTheForm"));
        session.setReadyStatus();
    }
    
    public String getItemName() {
        return name.getText();
    }
    
    public String getItemID() {
        return id.getText();
    }
    
    public String getRevID() {
        return rev.getText();
    }
    
    public String getDescription() {
        return descriptionText.getText();
    }
    
    public TCComponent getUnitofMeasure() {
        return null;
    }
    
    /**
     * Maps the selected display name to the internal type name; when nothing matches, such as
     * while the placeholder is selected, the display text itself is returned, and null when
     * nothing is selected. Each call may query the session once per loaded type.
     */
    public String getItemType() {
        final String realNameForUIFName = this.getRealNameForUIFName((String)itemTypes.getSelectedItem());
        return realNameForUIFName;
    }
    
    public boolean getCopyAssociatedDatasets() {
        return copyAssociatedDatasetsCheckBox.isSelected();
    }
    
    public boolean getImportModelStatus() {
        return importModelCheckBox.isSelected();
    }
    
    /**
     * The existing item taken from the paste target or found by ID, or null.
     */
    public TCComponentItem getBaseItem() {
        return itemComponent;
    }
    
    public String getTextFieldData(final JTextField textField) {
        return textField.getText();
    }
    
    /**
     * Returns the shown display value of the LOV, not its internal value.
     */
    public String getTextFieldData(final LOVDisplayer lovDisplayer) {
        return lovDisplayer.getSelectedDisplayValue();
    }
    
    /**
     * OK needs non-empty ID, name and revision, every mandatory field non-empty and any combo
     * selection. The loop resets mandatoryFilled at each field and stops at the first empty one;
     * e.g. with two fields where the second is empty, the first sets 1, the second resets it to 0
     * and breaks.
     */
    private void validateEntries() {
        final int idLength = id.getText().length();
        final int nameLength = name.getText().length();
        final int revLength = rev.getText().length();
        // This only enables Assign; disabling it is done by the load operation and the stop
        // action.
        if (itemTypes.getItemCount() > 0) {
            assignButton.setEnabled(true);
        }
        final int size = mandatoryFields.size();
        int mandatoryFilled = 0;
        if (size == 0) {
            mandatoryFilled = 1;
        }
        for (int i = 0; i < size; ++i) {
            mandatoryFilled = 0;
            if (((JTextField)mandatoryFields.elementAt(i)).getText().length() <= 0) {
                break;
            }
            mandatoryFilled = 1;
        }
        // During loading the placeholder is the selected entry, so the index check alone does not
        // block OK then.
        if (idLength > 0 && nameLength > 0 && revLength > 0 && mandatoryFilled != 0 && itemTypes.getSelectedIndex() != -1) {
            okButton.setEnabled(true);
        }
        else {
            okButton.setEnabled(false);
        }
    }
    
    /**
     * Makes the dialog visible when it is run as a Runnable.
     */
    @Override
    public void run() {
        this.setVisible(true);
    }
    
    /**
     * Rejects '*' and '?' by removing each of them from the text with a beep.
     */
    void validateTextFields(final KeyEvent keyEvent) {
        final JTextField textField = (JTextField)keyEvent.getSource();
        String text = textField.getText();
        // Removing a character shifts the rest left, so i is stepped back to recheck the same
        // position; e.g. a**b loses both stars at index 1 and becomes ab.
        for (int i = 0; i < text.length(); ++i) {
            if (text.charAt(i) == '*' || text.charAt(i) == '?') {
                textField.setText(null);
                text = text.substring(0, i) + text.substring(i + 1);
                textField.setText(text);
                --i;
                Toolkit.getDefaultToolkit().beep();
            }
        }
        final int size = textFieldVector.size();
        int index = 0;
        int found = 0;
        // Finds the field's position in textFieldVector so its limit can be read from
        // maxSizeVector at the same index; a field not found gets no limit.
        for (int j = 0; j < size; ++j) {
            if (textField.equals(textFieldVector.elementAt(j))) {
                found = 1;
                index = j;
                break;
            }
        }
        if (found != 0) {
            final int intValue = (Integer)maxSizeVector.elementAt(index);
            // A limit of 0 or less means no limit; at or above the limit the text is cut to the
            // limit minus one, the same scheme as the header fields.
            if (text.length() >= intValue && intValue > 0) {
                textField.setText(text.substring(0, intValue - 1));
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }
    
    /**
     * Splits on # into entries and keeps the token after the first = of each; an entry without
     * such a token yields an empty string, so the result has one element per entry. E.g. a=1#b#c=3
     * gives 1, empty, 3; because StringTokenizer skips leading delimiters, =5 yields an empty
     * string too.
     */
    Vector parse_string_array(final String str) {
        final Vector<String> vector = new Vector<String>();
        try {
            final StringTokenizer stringTokenizer = new StringTokenizer(str, "#");
            String s = "";
            while (stringTokenizer.hasMoreTokens()) {
                s = stringTokenizer.nextToken();
                try {
                    final StringTokenizer stringTokenizer2 = new StringTokenizer(s, "=");
                    stringTokenizer2.nextToken();
                    s = stringTokenizer2.nextToken();
                    vector.addElement(s);
                }
                catch (NoSuchElementException e) {
                    vector.addElement("");
                }
            }
        }
        catch (NoSuchElementException e) {
            vector.addElement("");
        }
        return vector;
    }
    
    /**
     * Finds the master form type for key through getFormType, then the named attribute on that
     * form's definition class, and returns its maximum string length only when the attribute type
     * equals 2008; any other type, no form type or a TCException gives 0, which validateTextFields
     * treats as no limit.
     */
    int getMaxSizeOfString(final String key, final String name) {
        final int n = 0;
        int attributeMaxStringLength = n;
        try {
            final TCComponentFormType formType = this.getFormType(key);
            if (formType != null) {
                final String definitionClassName = formType.getFormDefinitionInfo(formType).getDefinitionClassName();
                final TCAttribute tcAttribute = session.getClassService().find(definitionClassName).getTCAttribute(name);
                if (tcAttribute.getAttributeType() == 2008) {
                    attributeMaxStringLength = tcAttribute.getAttributeMaxStringLength();
                }
            }
        }
        catch (TCException e) {
            attributeMaxStringLength = n;
        }
        return attributeMaxStringLength;
    }
    
    /**
     * Builds a form type name from text service prefix and suffix values around currentItemType
     * and asks the type service for it. Empty master and revision suffixes default to " Master"
     * and " Revision". IM gives prefix, type, master suffix; any other kind gives prefix, revision
     * prefix, type, revision suffix, master suffix; e.g. type Part with the default suffixes and
     * no prefixes yields Part Master or Part Revision Master.
     */
    TCComponentFormType getFormType(final String formKind) {
        TCComponentFormType tcComponentFormType = null;
        TCTypeService typeService = null;
        String masterPrefix = null;
        String masterSuffix = null;
        String revPrefix = null;
        String typeName = null;
        try {
            typeService = this.session.getTypeService();
            final TCTextService textService = this.session.getTextService();
            final String emptyString = "";
            masterPrefix = textService.getTextValue("gk_master_prefix");
            masterSuffix = textService.getTextValue("gk_master_suffix");
            revPrefix = textService.getTextValue("gk_item_rev_type_name_prefix");
            String revSuffix = textService.getTextValue("gk_item_rev_type_name_suffix");
            if (masterSuffix.compareTo(emptyString) == 0) {
                masterSuffix = " Master";
            }
            if (revSuffix.compareTo(emptyString) == 0) {
                revSuffix = " Revision";
            }
            if (formKind.compareTo("IM") == 0) {
                typeName = masterPrefix.concat(currentItemType).concat(masterSuffix);
            }
            else {
                typeName = masterPrefix.concat(revPrefix).concat(currentItemType).concat(revSuffix).concat(masterSuffix);
            }
            tcComponentFormType = (TCComponentFormType)typeService.getTypeComponent(typeName);
        }
        catch (TCException e) {
            tcComponentFormType = null;
        }
        // Fallbacks apply only to IRM: retry with Revision without the leading space, or with the
        // bare type name when a text value was never read, then the fixed type ItemRevision
        // Master. Other kinds return null after the first failure.
        if (tcComponentFormType == null && formKind.compareTo("IRM") == 0) {
            final String revisionName = "Revision";
            if (masterPrefix != null && revPrefix != null && masterSuffix != null) {
                typeName = masterPrefix.concat(revPrefix).concat(currentItemType).concat(revisionName).concat(masterSuffix);
            }
            else {
                typeName = currentItemType;
            }
            try {
                tcComponentFormType = (TCComponentFormType)typeService.getTypeComponent(typeName);
            }
            catch (TCException e) {
                tcComponentFormType = null;
            }
            if (tcComponentFormType == null && formKind.compareTo("IRM") == 0) {
                final String defaultTypeName = "ItemRevision Master";
                try {
                    tcComponentFormType = (TCComponentFormType)typeService.getTypeComponent(defaultTypeName);
                }
                catch (TCException e) {
                    tcComponentFormType = null;
                }
            }
        }
        return tcComponentFormType;
    }
    
    /**
     * Builds a path under the export directory from the user name, the shell manager count and the
     * current time in milliseconds, creates it when missing and returns the path even if creation
     * failed, which is only logged.
     */
    String getWorkingDir() {
        final long time = new Date().getTime();
        final String exportDir = FileUtility.getExportDir();
        final String userName = session.getUserName();
        final int size = session.getAEShellManager().size();
        final String string = String.valueOf(exportDir) + File.separator + "tc_" + userName + "_" + size + "_" + time;
        final File file = new File(string);
        if (!file.exists() && !file.mkdir()) {
            G4MItemDialog.logger.debug("Directory creation failed! " + string);
        }
        return string;
    }
    
    /**
     * Deletes the directory's direct entries and then the directory itself; the results of the
     * entry deletes are not checked, a failed final delete is only logged, and a SecurityException
     * is rethrown as a TCException.
     */
    void removeWorkingDir(final String pathname) throws TCException {
        final File file = new File(pathname);
        final String[] list = file.list();
        for (int length = list.length, i = 0; i < length; ++i) {
            final File file2 = new File(file, list[i]);
            try {
                file2.delete();
            }
            catch (SecurityException e) {
                throw new TCException(e);
            }
        }
        if (!file.delete()) {
            G4MItemDialog.logger.debug("File deletion failed! " + pathname);
        }
    }
    
    /**
     * Sets the property from text; on any failure it shows a message chosen by the property type
     * code, and none for codes outside the switch. The method returns normally in both cases.
     */
    public void setStringToPropertyValue(final TCFormProperty tcFormProperty, final String text) {
        try {
            tcFormProperty.setValueFromStringWithException(text);
        }
        catch (Exception e) {
            String key = null;
            // Each type code selects a registry message key, e.g. code 5 selects notValidInt and
            // code 2 selects notValidDate.
            switch (tcFormProperty.getPropertyType()) {
                case 1: {
                    key = "notValidChar";
                    break;
                }
                case 5: {
                    key = "notValidInt";
                    break;
                }
                case 7: {
                    key = "notValidShort";
                    break;
                }
                case 3: {
                    key = "notValidDouble";
                    break;
                }
                case 4: {
                    key = "notValidFloat";
                    break;
                }
                case 8: {
                    key = "notValidString";
                    break;
                }
                case 6: {
                    key = "notValidLogical";
                    break;
                }
                case 2: {
                    key = "notValidDate";
                    break;
                }
            }
            if (key != null) {
                final Registry registry = Registry.getRegistry(this);
                final MessageBox messageBox = new MessageBox(registry.getString(key), registry.getString("notValidType.TITLE"), 4);
                messageBox.setModal(true);
                messageBox.setVisible(true);
            }
        }
    }
    
    /**
     * The listener list is created on first use, so a dialog with no listeners never allocates
     * one.
     */
    public void addG4MItemDialogListener(final InterfaceG4MItemDialogListener interfaceG4MItemDialogListener) {
        if (m_listenerList == null) {
            m_listenerList = new EventListenerList();
        }
        m_listenerList.add(InterfaceG4MItemDialogListener.class, interfaceG4MItemDialogListener);
    }
    
    /**
     * Does nothing when no listener was ever added.
     */
    public void removeG4MItemDialogListener(final InterfaceG4MItemDialogListener interfaceG4MItemDialogListener) {
        if (m_listenerList != null) {
            m_listenerList.remove(InterfaceG4MItemDialogListener.class, interfaceG4MItemDialogListener);
        }
    }
    
    /**
     * EventListenerList stores class and listener in pairs, so the loop steps by 2 from the last
     * pair and calls later listeners first; e.g. with A added before B the array is class, A,
     * class, B, and i = 2 calls B before i = 0 calls A.
     */
    public void fireItemDialogDataEntered(final String itemId, final String revId, final String itemName, final String itemType, final String description, final boolean copyDatasets, final boolean importModel) {
        if (m_listenerList != null) {
            final Object[] listenerList = m_listenerList.getListenerList();
            for (int i = listenerList.length - 2; i >= 0; i -= 2) {
                if (listenerList[i] == InterfaceG4MItemDialogListener.class) {
                    ((InterfaceG4MItemDialogListener)listenerList[i + 1]).itemDialogDataEntered(itemId, revId, itemName, itemType, description, copyDatasets, importModel);
                }
            }
        }
    }
    
    /**
     * Queries the session for the type on every call, so callers looping over types make one query
     * per type; a failed lookup propagates as TCException.
     */
    private String getUIFName(final String typeName) throws TCException {
        final TCComponentType typeComponent = session.getTypeComponent(typeName);
        G4MItemDialog.logger.debug("Name " + typeComponent.getTypeName() + "   Display Name " + typeComponent.getDisplayTypeName());
        return typeComponent.getDisplayTypeName();
    }
    
    /**
     * Linear search over the loaded types comparing each type's display name with uifName; a type
     * whose lookup fails gets an empty display name. Returns the input unchanged when nothing
     * matches or when types are not loaded yet.
     */
    private String getRealNameForUIFName(final String uifName) {
        if (m_itemTypeList != null) {
            for (int i = 0; i < m_itemTypeList.length; ++i) {
                final String typeName = m_itemTypeList[i];
                String displayName = "";
                try {
                    displayName = this.getUIFName(typeName);
                }
                catch (TCException e) {}
                if (displayName.equals(uifName)) {
                    G4MItemDialog.logger.debug("Display Name " + typeName + "   Name " + typeName);
                    return typeName;
                }
            }
        }
        G4MItemDialog.logger.debug("Nothing found - returning: " + uifName);
        return uifName;
    }
    
    /**
     * Runs on the session's operation queue, off the Event Dispatch Thread; every Swing change it
     * makes is posted through invokeLater, so those tasks run in the order posted: placeholder,
     * type names, selection, then enabling and populateFields.
     */
    private class LoadTypesOperation extends AbstractAIFOperation
    {
        /**
         * Raw type list as returned, possibly with duplicates; its count decides whether
         * currentItemType gets a first value.
         */
        String[] tempItemTypeList;
        int tempItemTypeCount;
        
        LoadTypesOperation() {
            tempItemTypeList = null;
            tempItemTypeCount = 0;
        }
        
        @Override
        public void executeOperation() {
            final Registry r = Registry.getRegistry(this);
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    G4MItemDialog.this.session.setStatus(r.getString("loadingItemTypes"));
                    // Set inside the first posted task, so it is true before the placeholder
                    // selection reaches the combo listener.
                    G4MItemDialog.this.m_loadingIsActive = true;
                    G4MItemDialog.this.itemTypes.addItem(G4MItemDialog.this.appReg.getString("loadingItemTypes"));
                    G4MItemDialog.this.itemTypes.setSelectedItem(G4MItemDialog.this.appReg.getString("loadingItemTypes"));
                    G4MItemDialog.this.itemTypes.setCursor(Cursor.getPredefinedCursor(3));
                    G4MItemDialog.this.assignButton.setEnabled(false);
                }
            });
            try {
                this.tempItemTypeList = TCUtilities.getDisplayableTypeNames(G4MItemDialog.this.session, "Item");
                if (this.tempItemTypeList != null) {
                    this.tempItemTypeCount = this.tempItemTypeList.length;
                }
                // An abort requested by this point returns before the final task is posted,
                // leaving the placeholder in place and the combo box disabled.
                if (this.isAbortRequested()) {
                    return;
                }
                // remove duplicate type names
                final List list = Arrays.asList(this.tempItemTypeList);
                // A null raw list makes Arrays.asList throw, which the catch below reports.
                // HashSet order is unspecified, so m_itemTypeList[0], which becomes
                // currentItemType, is not a fixed choice; the shown order comes from the sort
                // further down.
                final Set set = new HashSet(list);
                final String[] typeList = new String[set.size()];
                set.toArray(typeList);
                G4MItemDialog.this.m_itemTypeList = typeList;
                if (G4MItemDialog.this.m_itemTypeList != null && this.tempItemTypeCount > 0) {
                    G4MItemDialog.this.currentItemType = G4MItemDialog.this.m_itemTypeList[0];
                }
            }
            catch (final Exception e) {
                // On any failure a message with the exception text is shown on the Event Dispatch
                // Thread and the method returns before any types are added.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        final MessageBox messageBox = new MessageBox(G4MItemDialog.this.parent, String.valueOf(r.getString("itemTypeError")) + " - " + e.toString(), null, r.getString("error.TITLE"), 1, true);
                        messageBox.setVisible(true);
                        G4MItemDialog.this.itemTypes.setCursor(Cursor.getPredefinedCursor(0));
                        G4MItemDialog.this.assignButton.setEnabled(true);
                        G4MItemDialog.this.session.setReadyStatus();
                    }
                });
                return;
            }
            int length = 0;
            if (G4MItemDialog.this.m_itemTypeList != null) {
                length = G4MItemDialog.this.m_itemTypeList.length;
            }
            // Display names are resolved here on the worker thread, one session query per type; a
            // failing lookup gives Unknown item type, so several failures give repeated entries.
            final String[] uifNames = new String[length];
            for (int i = 0; i < length; ++i) {
                final int index = i;
                final int count = length;
                try {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // index starts at 0, so with 5 types the status runs from (0/5) to
                            // (4/5).
                            G4MItemDialog.this.session.setStatus("Loading item type user interface names (" + index + "/" + count + ")");
                        }
                    });
                    uifNames[i] = G4MItemDialog.this.getUIFName(G4MItemDialog.this.m_itemTypeList[i]);
                }
                catch (TCException e) {
                    uifNames[i] = "Unknown item type";
                }
            }
            // Sorting the display names, not the internal names, sets the order shown in the combo
            // box.
            Arrays.sort(uifNames);
            // The placeholder is still present and selected while the names are added, and
            // m_loadingIsActive is still true, so these additions are not treated as a type
            // choice.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < uifNames.length; ++i) {
                        G4MItemDialog.this.itemTypes.addItem(uifNames[i]);
                    }
                    G4MItemDialog.this.session.setReadyStatus();
                }
            });
            // A known old type is selected by its display name; otherwise the default type for
            // m_classID is used, falling back to the display name of Item, with the failure of
            // that last lookup only logged.
            if (G4MItemDialog.this.oldItemType != null) {
                String uifName;
                try {
                    uifName = G4MItemDialog.this.getUIFName(G4MItemDialog.this.oldItemType);
                }
                catch (TCException e) {
                    uifName = "Unknown item type";
                }
                final String finalUifName = uifName;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        G4MItemDialog.this.itemTypes.setSelectedItem(finalUifName);
                    }
                });
            }
            else {
                final String defaultItemType = MRMHelper.getDefaultItemType(G4MItemDialog.this.m_classID);
                String uifNameFinal = "";
                try {
                    uifNameFinal = G4MItemDialog.this.getUIFName(defaultItemType);
                }
                catch (Exception e) {
                    try {
                        uifNameFinal = G4MItemDialog.this.getUIFName("Item");
                    }
                    catch (TCException e1) {
                        G4MItemDialog.logger.error(e1.getClass().getName(), e1);
                    }
                }
                final String finalUifNameFinal = uifNameFinal;
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        G4MItemDialog.this.itemTypes.setSelectedItem(finalUifNameFinal);
                    }
                });
            }
            // Posted last, so it runs after all tasks above. The placeholder is removed while
            // m_loadingIsActive is still true, so any selection change it causes is ignored; only
            // then is loading cleared and populateFields called against the loaded list.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (G4MItemDialog.this.itemTypes.getItemCount() > 0) {
                        G4MItemDialog.this.itemTypes.setEnabled(true);
                        G4MItemDialog.this.assignButton.setEnabled(true);
                    }
                    G4MItemDialog.this.assignButton.setEnabled(true);
                    G4MItemDialog.this.itemTypes.removeItem(G4MItemDialog.this.appReg.getString("loadingItemTypes"));
                    G4MItemDialog.this.itemTypes.setCursor(Cursor.getPredefinedCursor(0));
                    G4MItemDialog.this.session.setReadyStatus();
                    G4MItemDialog.this.m_loadingIsActive = false;
                    G4MItemDialog.this.populateFields();
                }
            });
        }
    }
}
