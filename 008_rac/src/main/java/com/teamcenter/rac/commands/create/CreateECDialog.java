/*
 * Builds and shows a non-modal Swing dialog that creates an engineering change object, either from
 * scratch or based on an existing change for revise and save-as. Each constructor calls
 * initializeDialog, which builds the attributes tab and the folders tab, and adds project,
 * effectivity and intent tabs when they apply. The attributes tab holds the change-type list, the
 * ID, revision, name and description fields, and one tab per form. The folders tab holds a folder
 * tree with cut, copy and paste through the shared clipboard. Picking a change type reloads its
 * processes and creates fresh form objects, deleting the ones made earlier. OK and Apply queue a
 * validate-and-save operation that ends by queueing a CreateECOperation with this dialog as its
 * listener, so startOperation and endOperation lock the buttons and then reset or close the
 * dialog.
 */
package com.teamcenter.rac.commands.create;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.commands.open.OpenCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTable;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.TypesPanel;
import com.teamcenter.rac.common.ic.ICEffectivityPanel;
import com.teamcenter.rac.common.lov.LOVUIComponent;
import com.teamcenter.rac.common.tcviewer.TCViewerPanel;
import com.teamcenter.rac.ecmanagement.ECMAffectedItems;
import com.teamcenter.rac.effectivity.UnitDateRangePanel;
import com.teamcenter.rac.form.AbstractTCForm;
import com.teamcenter.rac.form.AutomaticTCForm;
import com.teamcenter.rac.form.FormLoader;
import com.teamcenter.rac.form.LoadFormProgressPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentChangeType;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentEngineeringChangeType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemRevisionType;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTcId;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.project.ProjectSelectionPanel;
import com.teamcenter.rac.pse.common.IntentListPanel;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.Tab;
import com.teamcenter.rac.util.tabbedpane.iTabbedPane;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

/**
 * Serves as the operation listener of the queued create operation, which calls startOperation and
 * endOperation, and as the clipboard owner named by pasteInClipboard, so clipboard writes from the
 * folder tree belong to this dialog.
 */
public class CreateECDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener, ClipboardOwner {
    /**
     * May be null when the target-only constructor is used; initializeDialog then sizes the dialog
     * from the desktop or the screen, and saveEC passes it to CreateECOperation as an AIFDesktop.
     */
    private Frame parent;                //  to keep track of the parent
    private AIFDesktop desktop;
    private TCSession session;
    /**
     * Component the dialog was opened on; its session is used by three constructors, and it stays
     * null with the session constructor. refreshTarget refreshes it, or its item when it is a
     * revision, and getBasedOnECType reads it for a based change.
     */
    private InterfaceAIFComponent target;
    private Registry appReg;
    /**
     * Set to true only by safeToDispose; once true, both run methods skip packing and showing the
     * dialog.
     */
    private boolean disposable;

    private JTextField nameText;
    private LOVUIComponent nameLOVUI;
    private JTextField idText;
    private JTextField revIdText;

    protected ChangeTypesPanel ecTypesPanel;
    private JComboBox procBox;
    private JTextArea descText;
    private ECMAffectedItems assignAffDialog;
    private JPanel attrPanel;
    private JTabbedPane attrTabPane;
    private JPanel optAttrPanel;
    protected ECTree tree;
    private JTabbedPane mainTabPane;
    private JTabbedPane tabbedPane;

    private JPanel descPanel;
    private JPanel namePanel;

    /**
     * One entry per form created for the current change type: a two-element Vector with the form
     * type component at index 0 and the new TCComponentForm at index 1. Cancel and loadECForms
     * queue deletes of the index-1 forms, and saveEC renames and saves them.
     */
    private Vector forms;

    private JComboBox basedOnRevID;
    private JCheckBox isProcToCreate;
    private JCheckBox openOnCreate;
    /**
     * Chosen by the caller; when true, a Based On panel is added, the dialog is made taller, and
     * saveEC passes the selected based-on revision to the create operation.
     */
    protected boolean isBased = false;
    protected boolean bOpenOnCreate = false;
    /**
     * Item of the target, set by addBasedPanel; currentRev is set only when the target is a
     * revision, and saveEC uses currentRev being null to look the based-on revision up in
     * itemRevTable instead.
     */
    private TCComponentItem currentItem;
    private TCComponentItemRevision currentRev;
    /**
     * Latest revision of the target, or the target revision itself, set by getBasedOnECType only
     * when the target's item type is EngChange. When set, populateFields copies its values and
     * folder contents, and createForm tries to copy its forms first.
     */
    private TCComponentItemRevision nonBasedRev;
    /**
     * Tells endOperation whether OK (close the dialog) or Apply (reset for another change) started
     * the create operation.
     */
    protected boolean okClicked = false;
    /**
     * Set by saveEC when a form fails to save and by setErrorOccured; endOperation reads it and
     * always resets it to false.
     */
    protected boolean error_occured = false;
    protected boolean openOnCreateFlag = true;
    /**
     * Stays false after populateFields copies a based change, so the first type-change event keeps
     * the copied ID, revision and name; each later event clears them. With no based revision it
     * starts true.
     */
    protected boolean typeChanged = false;

    protected JButton okButton, applyButton, cancelButton;
    /**
     * Maps revision ID strings to revisions of the target item; filled by addBasedPanel only when
     * the target is an item, and read by saveEC for the revision chosen in basedOnRevID.
     */
    private Hashtable itemRevTable;
    /**
     * Revision ID string preselected in basedOnRevID: the latest revision for an item target, or
     * the target revision's own ID.
     */
    private Object selectedRev;

    /**
     * Read once by getOpenOnCreate; setOpenOnCreatePreference writes the preference back only when
     * the checkbox state disagrees with this value.
     */
    private String openOnCreatePref;  // one preference shared by all EC types

    protected static final String OPENAFTERCREATEPREFERENCE = "OpenAfterCreatePref";
    /**
     * The only preference value that turns opening after creation off is "0"; getOpenOnCreate
     * treats every other value as on.
     */
    protected static final String OPENONCREATE_ON = "1";
    protected static final String OPENONCREATE_OFF = "0";
    protected String oldECType;
    private TCTable ECMPropertyTable;
    /**
     * Set at the end of each constructor to this dialog and passed to CreateECOperation by saveEC.
     */
    private CreateECDialog thisclass;
    private JPanel projectPanel;
    private ProjectSelectionPanel projSelPanel;
    /**
     * The project list loads only the first time its tab is shown; this flag keeps later tab
     * switches from loading it again.
     */
    private boolean projPanelLoaded = false;
    public static final String COLUMN_SHOWN_KEY = "NavigatorColumnShown";
    public static final String COLUMN_SHOWN_WIDTH_KEY = "NavigatorColumnWidths";
    private JLabel tableLabelPart1;
    private JLabel tableLabelPart2;
    private TCViewerPanel viewComp;
    private EventHandler eventHandler;
    /**
     * formScrollPanels and formComps are parallel: the scroll pane at index i shows the form at
     * formComps index i, and it sits at tab index i + 1 in formTabPane because the description tab
     * stays at index 0.
     */
    private Vector formScrollPanels = new Vector();
    /**
     * Holds the AbstractTCForm or AbstractRendering panels loaded so far; saveEC saves each one
     * and validateFormProps checks each one, while unloaded forms are checked through their
     * properties.
     */
    private Vector loadedFormPanels = new Vector();
    private Vector formComps = new Vector();  // Keep orders of the forms for effective checking
    private iTabbedPane formTabPane;           // The new tab pane for forms.
    /**
     * Read from a preference in createECAttrPanel; it decides whether the name field sits on the
     * basic tab or the more-attributes tab, whether it paints as required, and whether
     * validateEntries demands a name.
     */
    boolean isNameMandatory = true;    // ECM_change_name_is_mandatory
    boolean isDescMandatory = false;   // object_desc Required
    /**
     * Preference strings of the form "relation:type", or "relation:*", naming what not to copy
     * from a based change; null means every folder item and form is copied.
     */
    private String[] deepCopyRules;
    /**
     * Static, so it is shared by every dialog: it maps folder names to relation names from
     * "folder/relation" preference lines and is filled only once, by the first call of
     * readDeepCopyRules that finds the preference.
     */
    private static Hashtable relationsTable;
    /**
     * Static cache of the EngChange Revision type, loaded on first use by getECChildren or
     * fillTreeNodes and reused for display names.
     */
    private static TCComponentItemRevisionType irType;

    // operation the dialog was opened for (create, revise or save as)
    private int opType = 0;

    /**
     * opType is 0 for a plain create; these two values select revise or save-as behaviour in the
     * titles, the status text, the description check and populateFields.
     */
    public static final int EC_REVISE = 1;
    public static final int EC_SAVEAS = 2;
    private JButton assignRevButton;
    private JButton assignButton;

    private boolean modifyIDFlag = true; // ECM_change_id_modifiable pref. default is true

    /**
     * Amount of time to wait before executing a selection
     */
    protected static long selectionDelay = 400;

    // incremental change management
    private ICEffectivityPanel effectivityPanel;

    /**
     * Created only when incremental change management and intents are enabled; saveEC and the
     * intents tab read it only when it is not null.
     */
    private IntentListPanel intentList;
    private AbstractAIFUIApplication theApp;
    /**
     * Item ID whose intents are currently shown; updateIntents reloads the list only when the ID
     * text differs from this, ignoring case.
     */
    private String loadedIntentsForItemId;


    // Constructor
    public CreateECDialog(Frame p, InterfaceAIFComponent target, boolean is_based)
    {
        // The dialog is built as modal but switched to non-modal before run(true) shows it, so the
        // constructor returns while the dialog stays open.
        super(p, true);
        this.parent = p;
        this.target = target;
        this.isBased = is_based;
        this.forms = new Vector();   // Initialize the vector
        // The target must not be null here, since its session drives every later server call.
        session = (TCSession) this.target.getSession();

        if (this.parent instanceof AIFDesktop)
        {
            desktop = (AIFDesktop) this.parent;
            // The desktop stays busy until loadFormOperation calls setIdle, either on an early
            // return or after a form has loaded.
            desktop.setBusy();
        }
        appReg = Registry.getRegistry(this);

        if (isBased)
        {
            session.setStatus(appReg.getString("dialogOpenSaveAs.MSG"));
        }

        // initializeDialog builds every panel; if it reports failure, the dialog is disposed after
        // being shown.
        boolean tmpValue = initializeDialog();


        setModal(false);
        disposable = false;
        run(true);
        thisclass = this;
        // Clears the status text set above once the dialog is up.
        session.setReadyStatus();

        if (!tmpValue)
            disposeDialog();

    }

    // Constructor
    public CreateECDialog(Frame p, InterfaceAIFComponent target, boolean is_based, int operation_type)
    {
        super(p, true);
        this.parent = p;
        this.target = target;
        this.isBased = is_based;
        this.forms = new Vector();   // Initialize the vector
        // opType must be set before initializeDialog, because the title, the description-required
        // check and populateFields all read it.
        this.opType = operation_type;
        session = (TCSession) this.target.getSession();

        if (this.parent instanceof AIFDesktop)
        {
            desktop = (AIFDesktop) this.parent;
            desktop.setBusy();
        }
        appReg = Registry.getRegistry(this);

        if (isBased)
        {
            // The status text follows the operation type; an opType other than revise or save-as
            // leaves the status unchanged.
            if (opType == EC_REVISE) {
                session.setStatus(appReg.getString("dialogOpenRevise.MSG"));
            } else if (opType == EC_SAVEAS) {
                session.setStatus(appReg.getString("dialogOpenSaveAs.MSG"));
            }
        }

        boolean tmpValue = initializeDialog();


        setModal(false);
        disposable = false;
        run(true);
        thisclass = this;
        session.setReadyStatus();

        if (!tmpValue)
            disposeDialog();

    }


    // Constructor
    public CreateECDialog(InterfaceAIFComponent target, boolean is_based)
    {
        // No parent frame here: the desktop comes from the active desktop and is not set busy, and
        // the status text is left as it is.
        super(true);
        this.parent = null;
        this.target = target;
        this.isBased = is_based;

        desktop = AIFDesktop.getActiveDesktop();

        this.forms = new Vector();   // Initialize the vector
        session = (TCSession) this.target.getSession();

        boolean tmpValue = initializeDialog();
        setModal(false);
        run(true);
        thisclass = this;
        session.setReadyStatus();
        if (!tmpValue)
            disposeDialog();
    }

    // Constructor
    public CreateECDialog(Frame p, TCSession sess, boolean is_based)
    {
        // No target here, so getBasedOnECType finds no based change and refreshTarget has nothing
        // to refresh; the session comes straight from the caller.
        super(p, true);

        this.parent = p;
        this.isBased = is_based;

        if (this.parent instanceof AIFDesktop)
        {
            desktop = (AIFDesktop) this.parent;
            desktop.setBusy();
        }

        this.forms = new Vector();   // Initialize the vector
        session = sess;
        boolean tmpValue = initializeDialog();


        setModal(false);
        disposable = false;
        run(true);
        thisclass = this;
        session.setReadyStatus();

        if (!tmpValue)
            disposeDialog();

    }

    public void startOperation(String commandName)
    {
        // Called when the queued create operation starts; disabling all three buttons keeps a
        // second creation from being started while it runs.
        okButton.setEnabled(false);
        applyButton.setEnabled(false);
        cancelButton.setEnabled(false);

        // The open-after-create choice is stored in the user's preferences at the start of each
        // creation.
        setOpenOnCreatePreference();

        validate();
    }

    public void setErrorOccured(boolean state)
    {
        // Lets the create operation mark a failure so that endOperation keeps the dialog open
        // after OK.
        error_occured = state;
    }

    public void endOperation()
    {
        // Called when the create operation ends, for OK and Apply alike.
        cancelButton.setEnabled(true);

        // set the id/revid fields to blank, as if the dialog is just opened
        idText.setText("");
        // With the ID and revision blank, validateEntries disables OK and Apply and re-enables
        // both assign buttons.
        revIdText.setText("");

        validateEntries();
        validate();
        refreshTarget();

        // Three outcomes: OK without error closes the dialog; OK with an error keeps it open with
        // the fields cleared; Apply without error prepares it for another change.
        if (okClicked && !error_occured)
        {
            disposeDialog();
        }
        else if (okClicked && error_occured)
        {
            error_occured = false;
            // dont do anything
        }
        else
        {
            if(!error_occured)
            {
                // The forms were handed to the create operation, so the vectors are emptied before
                // loadECForms(true); otherwise its deletion loop would queue deletes of the forms
                // now attached to the new change. Fresh forms for the same type are then created.
                forms.removeAllElements();
                formComps.removeAllElements();
                formScrollPanels.removeAllElements();
                loadedFormPanels.removeAllElements();
                loadECForms(true);
            }

            // enable assign buttons after EC is created
            assignButton.setEnabled(true);
            assignRevButton.setEnabled(true);

            error_occured = false;

        }
    }

    // Method createToolBar()
    //    Create toolbar buttons for ECTree in the dialog
    private JPanel createToolBar()
    {
        // Each button is 25 by 25 pixels with no margin and runs one tree action: cut, copy,
        // paste, clear, or create a new item and paste it into the tree.
        JPanel toolbarPanel = new JPanel(new HorizontalLayout(5,2,2,2,2));
        ImageIcon cutImage = appReg.getImageIcon("cutAction.ICON");
        ImageIcon copyImage = appReg.getImageIcon("copyAction.ICON");
        ImageIcon pasteImage = appReg.getImageIcon("pasteAction.ICON");
        ImageIcon clearImage = appReg.getImageIcon("clearAction.ICON");
        ImageIcon newItemImage = appReg.getImageIcon("newItemAction.ICON");
        String cutAction = appReg.getString("cutAction.TIP");
        String copyAction = appReg.getString("copyAction.TIP");
        String pasteAction = appReg.getString("pasteAction.TIP");
        String clearAction = appReg.getString("clearAction.TIP");
        String newItemAction = appReg.getString("newItemAction.TIP");
        JButton cutBtn = new JButton(cutImage);
        cutBtn.setToolTipText(cutAction);
        cutBtn.setMargin(new Insets(0, 0, 0, 0));
        cutBtn.setPreferredSize(new Dimension(25, 25));
        cutBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                cutData();
            }
        });
        JButton copyBtn = new JButton(copyImage);
        copyBtn.setToolTipText(copyAction);
        copyBtn.setMargin(new Insets(0, 0, 0, 0));
        copyBtn.setPreferredSize(new Dimension(25, 25));
        copyBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                copyData();
            }
        });
        JButton pasteBtn = new JButton(pasteImage);
        pasteBtn.setToolTipText(pasteAction);
        pasteBtn.setMargin(new Insets(0, 0, 0, 0));
        pasteBtn.setPreferredSize(new Dimension(25, 25));
        pasteBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                pasteData();
            }
        });

        JButton clearBtn = new JButton(clearImage);
        clearBtn.setToolTipText(clearAction);
        clearBtn.setMargin(new Insets(0, 0, 0, 0));
        clearBtn.setPreferredSize(new Dimension(25, 25));
        clearBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                clearAllNodes();
            }
        });

        JButton newItemBtn = new JButton(newItemImage);
        newItemBtn.setToolTipText(newItemAction);
        newItemBtn.setMargin(new Insets(0, 0, 0, 0));
        newItemBtn.setPreferredSize(new Dimension(25, 25));
        newItemBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                createNewItem();
            }
        });

        toolbarPanel.add("left.nobind", cutBtn);
        toolbarPanel.add("left.nobind", copyBtn);
        toolbarPanel.add("left.nobind", pasteBtn);
        toolbarPanel.add("left.nobind", clearBtn);
        toolbarPanel.add("left.nobind", newItemBtn);
        return toolbarPanel;
    }

    // Method createECTreePanel()
    //    Create ECTreePanel top attach toolbar panel and tab panel together
    private SplitPane createECTreePanel()
    {
        // The tree must already exist, because it is wrapped in the scroll pane below;
        // initializeDialog creates it before calling this method.
        JPanel northPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = createToolBar();
        tabbedPane = new JTabbedPane();
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Index 2 is the referencers tab, the third one added below; switching to it loads
                // the affected-items view for the component selected in the tree.
                if (tabbedPane.getSelectedIndex() == 2)
                {
                    if (tree.getSelectedComponent() != null)
                    {
                        assignAffDialog.setTree(null, tree.getSelectedComponent());
                    }
                }
            }
        });
        JScrollPane scrollPane = new JScrollPane(tree);
        scrollPane.setMinimumSize(new Dimension(0, 0));
        northPanel.add("North", buttonPanel);
        northPanel.add("Center", scrollPane);
        northPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        northPanel.setPreferredSize(new Dimension(300, 300));
        // One handler serves the tree and the property table; its list listener is detached and
        // reattached around clearSelection in valueChanged.
        eventHandler = new EventHandler();

        tree.addTreeSelectionListener(eventHandler);
        tree.addMouseListener(eventHandler);

        SplitPane splitPane = new SplitPane(JSplitPane.VERTICAL_SPLIT);
        // The tree takes the top fifth of the split, and the property, viewer and referencers tabs
        // take the rest.
        splitPane.setDividerLocation(0.2);
        splitPane.setLeftComponent(northPanel);
        JPanel labelPanel = new JPanel(new HorizontalLayout(15, 5, 2, 2, 2));
        labelPanel.setBorder(BorderFactory.createLoweredBevelBorder());
        tableLabelPart1 = new JLabel(appReg.getString("tableLabelOneSelection"));
        tableLabelPart2 = new JLabel();
        labelPanel.add("left", tableLabelPart1);
        labelPanel.add("left", tableLabelPart2);
        viewComp = new TCViewerPanel();
        ECMPropertyTable = new TCTable(session, COLUMN_SHOWN_KEY, COLUMN_SHOWN_WIDTH_KEY);

        // Registers the table for the session's component events; the null check guards the
        // session constructor path.
        if (session != null)
            session.addAIFComponentEventListener(ECMPropertyTable);

        ECMPropertyTable.getSelectionModel().addListSelectionListener(eventHandler);
        ECMPropertyTable.addMouseListener(eventHandler);

        JPanel propPanel = ECMPropertyTable.getThreshHoldManagerPanel();
        propPanel.add("North", labelPanel);
        tabbedPane.addTab(appReg.getString("propertiesTab"), appReg.getImageIcon("propertiesTab.ICON"), propPanel, appReg.getString("propertiesTab.TIP"));
        tabbedPane.addTab(appReg.getString("browseTab"), appReg.getImageIcon("browseTab.ICON"), viewComp, appReg.getString("browseTab.TIP"));
        assignAffDialog = new ECMAffectedItems(null, session);
        tabbedPane.addTab(appReg.getString("referencersTab"), appReg.getImageIcon("referencersTab.ICON"), assignAffDialog, appReg.getString("referencersTab.TIP"));
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                JTabbedPane tp = (JTabbedPane) evt.getSource();
                int curIndex = tp.getSelectedIndex();

                // Index 1 is the browse tab; the viewer is made visible and displayable only when
                // that tab is chosen.
                if (curIndex == 1)
                {
                    viewComp.setVisible(true);
                    viewComp.addNotify();
                }
            }
        });
        splitPane.setRightComponent(tabbedPane);
        splitPane.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        return splitPane;
    }

    private void createECTypesPanel(String selectedType)
    {
        // The panel lists change types, with the based-on type first when there is one.
        ecTypesPanel = new ChangeTypesPanel(session, "ChangeTypeData", selectedType);
        ecTypesPanel.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // The listener runs only after ChangeTypesPanel's timer has seen the selection
                // settle and the type actually differ from the last one forwarded.
                loadProcesses();
                // Deletes the forms made for the previous type and creates blank or copied forms
                // for the new one.
                loadECForms(true);

                // typeChanged is false only for the first event after a based change was copied,
                // so those copied values survive the initial selection.
                if (typeChanged)
                {
                    // if any type change after creating items and forms, clear all data
                    idText.setText("");
                    revIdText.setText("");
                    // The name is cleared only when it is optional; a mandatory name keeps what
                    // the user typed.
                    if (!isNameMandatory)
                    {
                        if (namePanel.getComponent(0) instanceof LOVUIComponent)
                        {
                            nameLOVUI.setText("");
                        }
                        else
                        {
                            nameText.setText("");
                        }
                    }
                }
                // From now on every type change clears the fields.
                typeChanged = true;

                validateEntries();
            }
        });
    }
    private JTabbedPane createECAttrPanel()
    {
        // Builds the basic and more-attributes tabs; it reads the name and description rules
        // first, because the name field's paint method and the layout chosen below both depend on
        // them.
        JPanel attrBasePanel = new JPanel(new HorizontalLayout());
        idText = new JTextField(new FilterDocument(128), "", 10)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        // Every key release in the ID field rechecks the entries, so OK and Apply enable as soon
        // as all required fields are filled.
        idText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        assignButton = new JButton(appReg.getString("assignId"));
        assignButton.setPreferredSize(new Dimension(85, 25));

        // The revision field uses the same required marker and re-validation as the ID field.
        revIdText = new JTextField(new FilterDocument(32), "", 5)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        revIdText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        assignRevButton = new JButton(appReg.getString("assignRevId"));
        assignRevButton.setPreferredSize(new Dimension(85, 25));

        assignButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                assignECID();
            }
        });
        assignRevButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                assignECRevID();
            }
        });
        JPanel idPanel = new JPanel(new PropertyLayout());
        JPanel namePanel2 = new JPanel(new PropertyLayout());
        idPanel.add("1.1.left.center", new JLabel(appReg.getString("ecid")));
        JPanel idTemp1 = new JPanel(new HorizontalLayout());
        idTemp1.add("left.unbound", idText);
        idTemp1.add("left.unbound", assignButton);
        idPanel.add("1.2.left.center", idTemp1);
        JPanel idTemp2 = new JPanel(new HorizontalLayout());
        idTemp2.add("left.unbound", revIdText);
        idTemp2.add("left.unbound", assignRevButton);
        openOnCreate = new JCheckBox(appReg.getString("openOnCreate"));
        // The checkbox must exist before getOpenOnCreate sets its initial state from the
        // preference.
        getOpenOnCreate();
        openOnCreate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bOpenOnCreate = openOnCreate.isSelected();
            }
        });

        try
        {
            // Check ECM_change_name_is_mandatory pref. If not exists default is TRUE.
            TCPreferenceService prefService = session.getPreferenceService();
            // Both preference reads and the descriptor lookups share one try block, so a failure
            // in any of them resets the name rule to mandatory and the description rule to
            // optional, even if the name preference was read.
            isNameMandatory = prefService.isTrue(4,
                    "ECM_change_name_is_mandatory");

            // Check ECM_change_id_modifiable preference
            modifyIDFlag = prefService.isTrue(4,
                    "ECM_change_id_modifiable");

            TCPropertyDescriptor propDesc = null;

            // Check obj_desc is mandatory for revision.
            TCComponentItemRevisionType itemRevType = (TCComponentItemRevisionType)session.getTypeComponent("EngChange Revision");
            // The description is mandatory when the revision type's object_desc property is
            // required.
            propDesc = itemRevType.getPropertyDescriptor("object_desc");
            isDescMandatory = propDesc.isRequired();

            // If still not mandatory, check the item type too (except on revise)
            if(!isDescMandatory && opType != CreateECDialog.EC_REVISE)
            {
                // For create and save-as, a required object_desc on the item type also makes the
                // description mandatory; revise checks only the revision type.
                TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent("EngChange");
                propDesc = itemType.getPropertyDescriptor("object_desc");
                isDescMandatory = propDesc.isRequired();
            }
        }
        catch (Exception ex)
        {
            // If prefernce not avaiable then it is mandatory default case.
            isNameMandatory = true;
            isDescMandatory = false;
            ex.printStackTrace();
        }

        // Unlike the ID and revision fields, the name field paints the required marker only while
        // the name is mandatory.
        nameText = new JTextField(new FilterDocument(128), "", 15)
        {
            public void paint(Graphics g)
            {
                super.paint(g);
                if (isNameMandatory)
                    Painter.paintIsRequired(this, g);
            }
        };
        nameText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        JLabel nameLabel = null;

        TCComponentListOfValues lovItem = null;
        namePanel = new JPanel(new HorizontalLayout());

        try
        {
            // Check to see if an LOV is attached.
            TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent("EngChange");
            // An LOV on the item type's object_name property makes the name a pick-list instead of
            // a plain text field.
            TCPropertyDescriptor propDesc = itemType.getPropertyDescriptor("object_name");
            lovItem = propDesc.getLOV();

            // There is an LOV.
            if (lovItem != null)
            {
                nameLOVUI = new LOVUIComponent(lovItem, "", -1, isNameMandatory);

                // Add action listener
                nameLOVUI.addActionListener(new ActionListener()
                {
                    // Choosing a value from the LOV re-validates at once.
                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        validateEntries();
                    }
                });

                // For LOV usage 2, revalidate shortly after each key press.
                if (nameLOVUI.getLovComponent().getListOfValuesUsage() == 2)
                {
                    // keyPressed fires before the typed character reaches the field, so validation
                    // is deferred with invokeLater and a 50 ms pause, letting validateEntries see
                    // the updated text.
                    nameLOVUI.addKeyListener(
                            new KeyAdapter()
                            {
                                @Override
                                public void keyPressed(KeyEvent event)
                                {
                                    Runnable validate = new Thread()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    try
                                                    {
                                                        Thread.sleep(50L);
                                                    }
                                                    catch (InterruptedException interruptedexception)
                                                    {
                                                        interruptedexception.printStackTrace();
                                                    }
                                                    validateEntries();
                                                }
                                            };
                                    SwingUtilities.invokeLater(validate);
                                }
                            });
                }

                // namePanel always holds exactly one child, the LOV or the text field; other
                // methods test getComponent(0) to decide which one holds the name.
                namePanel.removeAll();
                namePanel.add("left.bind.left.center", nameLOVUI);
            }
            else
            {
                // There is no LOV.
                namePanel.removeAll();
                namePanel.add("left.bind.left.center", nameText);
            }
            namePanel.revalidate();
            namePanel.repaint();
        }
        catch (TCException ex)
        {
            // There is no LOV.
            namePanel.removeAll();
            namePanel.add("left.bind.left.center", nameText);
        }

        // A mandatory name goes on the basic tab beside the ID, with the revision and open
        // checkbox on the right; otherwise the revision goes under the ID, and the name moves to
        // the more-attributes tab.
        if (isNameMandatory)
        {
            namePanel2.add("1.1.right.center", new JLabel(appReg.getString("ecrevid")));
            namePanel2.add("1.2", idTemp2);
            namePanel2.add("2.1.right.center", new JLabel("   "));
            namePanel2.add("2.2.right.center", openOnCreate);
            idPanel.add("2.1.right.center", new JLabel(appReg.getString("ecname")));
            idPanel.add("2.2.left.nobind", namePanel);
            attrBasePanel.add("left.bind", idPanel);
            attrBasePanel.add("right.unbound", namePanel2);
        }
        else
        {
            idPanel.add("2.1.right.center", new JLabel(appReg.getString("ecrevid")));
            idPanel.add("2.2", idTemp2);
            JPanel namePlus = new JPanel(new HorizontalLayout());
            namePlus.add("right.bind", openOnCreate);
            attrBasePanel.add("left.bind", idPanel);
            attrBasePanel.add("right.bind", namePlus);
        }

        attrBasePanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        optAttrPanel = new JPanel(new PropertyLayout());
        procBox = new JComboBox();
        procBox.setPreferredSize(new Dimension(250, 25));
        // The process list and its checkbox both start enabled or checked only when the registry's
        // checkStatus value is "TRUE".
        procBox.setEnabled("TRUE".equals(appReg.getString("checkStatus")));
        // loadProcesses reads ecTypesPanel, so createECTypesPanel must run before this method, as
        // createECAttributesPanel arranges.
        loadProcesses();
        isProcToCreate = new JCheckBox("", "TRUE".equals(appReg.getString("checkStatus")));
        isProcToCreate.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The process combo box is usable only while the create-process checkbox is
                // checked.
                if (!isProcCheckBoxSeleceted())
                    procBox.setEnabled(false);
                else
                    procBox.setEnabled(true);
            }
        });

        JPanel procToCreate = new JPanel(new HorizontalLayout());
        procToCreate.add("left.unbound", procBox);
        procToCreate.add("left.bind", isProcToCreate);
        procToCreate.add("left.unbound", isProcToCreate);

        // namePanel joins only one parent: the more-attributes tab here when the name is optional,
        // or idPanel above when it is mandatory.
        if (!isNameMandatory)
        {
            optAttrPanel.add("1.1.left.center", new JLabel(appReg.getString("ecname")));
            optAttrPanel.add("1.2.left.center", namePanel);
            optAttrPanel.add("2.1.left.center", new JLabel(appReg.getString("isProcToCreate")));
            optAttrPanel.add("2.2.left.center", procToCreate);
        }
        else
        {
            optAttrPanel.add("1.1.left.center", new JLabel(appReg.getString("isProcToCreate")));
            optAttrPanel.add("1.2.left.center", procToCreate);
        }

        attrTabPane = new JTabbedPane();
        attrTabPane.addTab(appReg.getString("baseAttrTabLabel"), null, attrBasePanel);
        attrTabPane.addTab(appReg.getString("moreAttrTabLabel"), null, optAttrPanel);
        return attrTabPane;
    }

    private JPanel createDescPanel()
    {
        // The description field wraps at word boundaries, and every key release re-validates,
        // since the description may be mandatory.
        JPanel descPanel1 = new JPanel(new BorderLayout());
        descPanel1.add("North", new JLabel(appReg.getString("descriptionLabel")));
        descText = new JTextArea(new FilterDocument(240), "", 7, 30);
        descText.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                validateEntries();
            }
        });

        JScrollPane scrollPane = new JScrollPane(descText);
        descText.setLineWrap(true);
        descText.setWrapStyleWord(true);
        descPanel1.add("Center", scrollPane);
        descPanel1.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        return descPanel1;
    }

    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel(new FlowLayout());
        // OK and Apply start disabled; validateEntries enables them once the required fields are
        // filled.
        okButton = new JButton(appReg.getString("ok"));
        okButton.setEnabled(false);
        okButton.setMnemonic(appReg.getString("ok.MNEMONIC").charAt(0));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // okClicked is what later lets endOperation tell OK from Apply, since both go
                // through createEC.
                okClicked = true;
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                cancelButton.setEnabled(false);

                createEC();
            }
        });

        applyButton = new JButton(appReg.getString("apply"));
        applyButton.setEnabled(false);
        applyButton.setMnemonic(appReg.getString("apply.MNEMONIC").charAt(0));
        applyButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                okClicked = false;
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
                cancelButton.setEnabled(false);

                createEC();

            }}
        );

        cancelButton = new JButton(appReg.getString("cancel"));
        cancelButton.setMnemonic(appReg.getString("cancel.MNEMONIC").charAt(0));
        cancelButton.addActionListener(
                new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        // Forms are created on the server as soon as a type is chosen, before any
                        // change exists, so cancelling queues a delete of each one; a null form
                        // from a failed create is skipped.
                        for (int i = 0; i < forms.size(); i++)
                        {
                            final TCComponentForm f = (TCComponentForm) ((Vector) forms.elementAt(i)).elementAt(1);
                            if (f != null)
                            {
                                session.queueOperation(new AbstractAIFOperation()
                                {
                                    public void executeOperation()
                                            throws Exception
                                    {
                                        f.delete();
                                    }

                                });
                            }
                        }

                        // Refreshes the target's item before disposing of the dialog; the queued
                        // deletes run afterwards on the session queue.
                        refreshTarget();

                        disposeDialog();
                    }

                });

        buttonPanel.add(okButton);
        buttonPanel.add(applyButton);
        buttonPanel.add(cancelButton);
        buttonPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        return buttonPanel;
    }

    private JPanel createECAttributesPanel()
    {
        // Builds the right-hand part: the title bar, the type list above the attribute and form
        // tabs, and the buttons.
        BorderLayout layout = new BorderLayout();
        layout.setVgap(12);

        JPanel rightPanel = new JPanel(layout);

        // Forms load lazily: selecting a tab passes its index to loadFormOperation, which
        // subtracts one for the description tab at index 0.
        formTabPane = new iTabbedPane()
        {
            @Override
            public void tabSelected(Tab tab)
            {
                super.tabSelected(tab);
                int index = indexOfTab(tab);
                loadFormOperation(index);
            }
        };
        formTabPane.setPreferredSize(new Dimension(180, 485));

        // The description panel must exist before loadECForms runs, because that method keeps it
        // as the first tab and adds it when absent.
        descPanel = createDescPanel();

        JPanel UpperPanel = new JPanel(new HorizontalLayout());
        UpperPanel.add("left.bind", new JLabel(appReg.getImageIcon("ecmItem.ICON")));
        UpperPanel.add("left.bind", new JLabel(appReg.getString("label.TITLE")));
        UpperPanel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED));
        // getBasedOnECType sets nonBasedRev and the deep-copy rules; it must run before the type
        // panel, the attribute fields and populateFields read them.
        String basedECType = getBasedOnECType();
        createECTypesPanel(basedECType);

        JTabbedPane TopPanel = createECAttrPanel();

        JPanel Ed3Form = new JPanel(new BorderLayout());


        Ed3Form.add("North", TopPanel);

        Ed3Form.add("Center", formTabPane);

        // The Based On panel is added only for a based dialog, below the form tabs.
        if (isBased)
        {
            JPanel Based = addBasedPanel();
            Ed3Form.add("South", Based);
        }

        SplitPane rightEastPanel = new SplitPane(JSplitPane.VERTICAL_SPLIT);
        // The type list takes the top 12 percent of the split.
        rightEastPanel.setDividerLocation(0.12);
        rightEastPanel.setLeftComponent(ecTypesPanel);
        rightEastPanel.setRightComponent(Ed3Form);
        Border etched1 = new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.LOWERED);
        rightEastPanel.setBorder(etched1);

        JPanel buttonPanel = createButtonPanel();
        rightPanel.add("North", UpperPanel);
        rightPanel.add("Center", rightEastPanel);
        rightPanel.add("South", buttonPanel);
        return rightPanel;
    }

    private boolean initializeDialog()
    {
        // Sets up the title, the main tab pane and its panels, and then populateFields; the
        // constructors dispose of the dialog when this returns false.
        appReg = Registry.getRegistry(this);
        theApp = AIFUtility.getCurrentApplication();

        // The title follows opType: revise, save-as, or plain create for any other value.
        if (opType == EC_REVISE)
            setTitle(appReg.getString("reviseCommand.TITLE"));
        else if (opType == EC_SAVEAS)
            setTitle(appReg.getString("saveAsCommand.TITLE"));
        else
            setTitle(appReg.getString("command.TITLE"));
        JPanel cardContainer = new JPanel();
        cardContainer.setLayout(new BorderLayout());
        mainTabPane = new JTabbedPane();

        // Load the project list or the intents when their tab is shown
        mainTabPane.addChangeListener(new ChangeListener() {
            // Selecting the project tab loads projects once. The auto-assign project, when there
            // is one, is passed to disableProjectSelection and setSelectedProjects before loading.
            // Selecting the intents tab reloads the intents for the current ID.
            @Override
            public void stateChanged(ChangeEvent ev) {
                Component selectedComp = mainTabPane.getSelectedComponent();
                if (projectPanel != null && selectedComp != null && projectPanel.equals(selectedComp) && !projPanelLoaded) {
                    TCComponentProject defaultProj = getAutoAssignProject();
                    if (defaultProj != null) {
                        TCComponentProject[] elements = new TCComponentProject[1];
                        elements[0] = defaultProj;
                        projSelPanel.disableProjectSelection(elements);
                        projSelPanel.setSelectedProjects(elements);
                    }
                    projSelPanel.loadProjects();
                    projPanelLoaded = true;
                } else if (selectedComp != null && intentList != null && selectedComp.equals(intentList)) {
                    updateIntents();
                }
            }   // END stateChanged()
        });

        // The size comes from the parent, then the desktop, then the screen. For example, a parent
        // of 1000 by 800 gives 720 wide, and 624 high for a based dialog or 544 otherwise.
        Dimension dim = (parent != null) ? parent.getSize() : (desktop != null ? desktop.getSize() : getToolkit().getScreenSize());
        dim.width = (int) Math.round(dim.width * 0.72);
        if (isBased)  // Enlarge the dialog for the BasedOn Section
            dim.height = (int) Math.round(dim.height * 0.78);
        else
            dim.height = (int) Math.round(dim.height * 0.68);

        mainTabPane.setPreferredSize(dim);

        attrPanel = createECAttributesPanel();

        if (attrPanel == null)
        {
            return false;
        }

        // The tree gets one node per change folder, labelled with the folder's display name from
        // getECChildren.
        tree = new ECTree(getECChildren());

        cardContainer.add(mainTabPane,BorderLayout.CENTER);

        // Add into main card panel
        mainTabPane.addTab(appReg.getString("changeAttrTab"), null, attrPanel);
        // Attributes sit at tab 0 and folders at tab 1 at first; insertAssignToProjectTab later
        // puts the project tab at index 1, in front of the folders.
        mainTabPane.addTab(appReg.getString("foldersTab"), null, createECTreePanel());

        boolean isIncremental = false;

    // add effectivity and intents if incremental change management is enabled
    try {
        // Any failure reading the preference counts as incremental change management being off.
        TCPreferenceService prefSrv = session.getPreferenceService();
        isIncremental = prefSrv.isTrue(4, "Incremental_Change_Management");
    }
    catch (Exception except) {
        isIncremental = false;
    }

    // The effectivity and intent tabs also need a current application, since addIntentsPanel asks
    // it whether intents are enabled.
    if (isIncremental && null != theApp)
    {
        addEffectivityPanel();
        addIntentsPanel();
    }

    getContentPane().add(cardContainer);

    // Runs last, because it fills fields and the tree built above.
    populateFields();

    return true;

    }

    private void addEffectivityPanel()
    {
    // check if the release status pref is set
    TCPreferenceService prefSrv = session.getPreferenceService();
    // The effectivity tab is added only when the release-status preference has a non-empty value.
    String releaseStatusPref = prefSrv.getString(0,"Incremental_Change_ReleaseStatus");

        if (releaseStatusPref.length() != 0)
        {
            effectivityPanel = new ICEffectivityPanel(session, this, null);
            mainTabPane.addTab(appReg.getString("ICEffectivity"), null, effectivityPanel);
        }
    }

    /*
     * creates the intents panel
     */
        private void addIntentsPanel()
        {
        // Intents get a tab only when the current application reports them enabled; otherwise
        // intentList stays null and saveEC passes no intents.
        if (theApp.isIntentsEnabled())
        {
            intentList = new IntentListPanel(AIFUtility.getActiveDesktop(), session, false);
            mainTabPane.addTab(appReg.getString("ICIntent"), null, intentList);
        }
    }


    /**
     * Fills the ID from the selected change type's id_format counter and the revision from its
     * rev_id_format initial value, and makes both fields editable according to the
     * ECM_change_id_modifiable preference.
     */
    private void assignECID()
    {
        // first get the type of the EC from the ChangeTypesPanel
        try
        {
            TCComponentChangeType compType = (TCComponentChangeType) ecTypesPanel.getSelectedComponent();
            TCProperty propID = null;
            TCComponentTcId ecID = null;
            TCProperty propRevID = null;
            TCComponentTcId ecRevID = null;
            if (compType != null)
            {
                propID = compType.getTCProperty("id_format");
                ecID = (TCComponentTcId) propID.getReferenceValue();
                if (ecID != null)
                {
                    // getNextValue is called on each click, so each assign takes a new ID from the
                    // format.
                    String tmpString = ecID.getNextValue();
                    idText.setText(tmpString);
                    if (modifyIDFlag)
                    {
                        idText.setEditable(true);
                    }
                    else
                    {
                        idText.setEditable(false);
                    }
                }
                propRevID = compType.getTCProperty("rev_id_format");
                ecRevID = (TCComponentTcId) propRevID.getReferenceValue();
                if (ecRevID != null)
                {
                    String tmpRevString = ecRevID.getInitialValue();
                    revIdText.setText(tmpRevString);
                    if (modifyIDFlag)
                        revIdText.setEditable(true);
                    else
                        revIdText.setEditable(false);
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as a type without a selection, shows the exception in a modal box;
            // validation still runs afterwards.
            MessageBox msg = new MessageBox(e);
            msg.setModal(true);
            msg.setVisible(true);
        }
        // Filled fields make validateEntries disable the assign buttons again.
        validateEntries();
    }    //assignECID()

    //this action resets rev id value based on the changetype selected and enables edit state if requried
    private void assignECRevID()
    {
        // first get the type of the EC from the ChangeTypesPanel
        try
        {
            // Two cases: with text in the revision field, it advances that value; with an empty
            // field, it starts from the format's initial value, or, when an item with the typed ID
            // exists, from the value after that item's highest revision ID.
            TCProperty propRevID = null;
            TCComponentTcId ecRevID = null;
            TCComponentChangeType compType = (TCComponentChangeType) ecTypesPanel.getSelectedComponent();

            if (compType != null)
            {
                propRevID = compType.getTCProperty("rev_id_format");
                ecRevID = (TCComponentTcId) propRevID.getReferenceValue();
                if (ecRevID != null)
                {
                    String tmpRevString;
                    //first check if any modification has happened on the revision before resetting it's value
                    if(revIdText.getText().length() > 0)
                    {
                        // For example, with "A" typed, the field becomes whatever the format gives
                        // as the value after "A".
                        tmpRevString = ecRevID.getNextValue(revIdText.getText());
                        revIdText.setText(tmpRevString);
                        if (modifyIDFlag)
                            revIdText.setEditable(true);
                        else
                            revIdText.setEditable(false);
                    }
                    else
                    {
                        tmpRevString = ecRevID.getInitialValue();
                        String cid = idText.getText();
                        if(cid.length() > 0)
                        {
                            // The lookup goes through the generic Item type, so any item with this
                            // ID counts, not only changes.
                            TCComponentItemType itemType = (TCComponentItemType)session.getTypeComponent("Item");
                            TCComponentItem itemComp = itemType.find(cid);
                            if (itemComp != null)
                            {
                                int tmpInt;
                                TCComponent[] revisions = itemComp.getRelatedComponents("revision_list");
                                String revisionValueAry[] = new String[revisions.length];
                                for (tmpInt = 0; tmpInt < revisions.length; tmpInt++)
                                {
                                    revisionValueAry[tmpInt] = revisions[tmpInt].getProperty("item_revision_id");
                                }
                                // Revision IDs are sorted as plain strings, and the last one in
                                // that order is used as the base for the next value.
                                Arrays.sort(revisionValueAry);
                                tmpRevString = ecRevID.getNextValue(revisionValueAry[revisionValueAry.length - 1]);
                            }
                        }
                        revIdText.setText(tmpRevString);
                        if (modifyIDFlag)
                            revIdText.setEditable(true);
                        else
                            revIdText.setEditable(false);
                        // The assign-revision button is disabled only in this branch; the branch
                        // above leaves its state to validateEntries.
                        assignRevButton.setEnabled(false);

                    }// else
                }
            }
        }
        catch (Exception e)
        {
            MessageBox msg = new MessageBox(e);
            msg.setModal(true);
            msg.setVisible(true);
        }
        validateEntries();
    }    //assignECRevID()



    private void getOpenOnCreate()
    {
        // get the open-after-create preference
        openOnCreatePref = session.getPreferenceService().getString(0,
                OPENAFTERCREATEPREFERENCE);
        // Any stored value other than "0" selects the checkbox.
        bOpenOnCreate = !(openOnCreatePref.equals(OPENONCREATE_OFF));
        openOnCreate.setSelected(bOpenOnCreate);

    }

    private JPanel addBasedPanel()
    {
        // Sets currentItem, selectedRev and either itemRevTable (item target) or currentRev (any
        // other target), and builds the read-only "ID / revision - name" row.
        String itemId = "";
        String itemName = "";
        if (target instanceof TCComponentItem)
        {
            currentItem = (TCComponentItem) target;
            itemRevTable = new Hashtable();
            try
            {
                // For an item target, the latest revision is preselected, and every revision is
                // offered in the combo box.
                selectedRev = currentItem.getLatestItemRevision().getProperty("item_revision_id");
                itemId = currentItem.getProperty("item_id");
                itemName = currentItem.getProperty("object_name");

                // Get all revisions of the item
                TCComponent[] revs = currentItem.getRelatedComponents("revision_list");

                int sz = revs.length;
                String idStr;
                for (int j = 0; j < sz; j++)
                {
                    idStr = ((TCComponentItemRevision) revs[j]).getProperty("item_revision_id");
                    itemRevTable.put(idStr, (TCComponentItemRevision) revs[j]);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Any target that is not an item is cast to an item revision here.
            currentRev = (TCComponentItemRevision) (target);
            try
            {
                currentItem = currentRev.getItem();
                selectedRev = currentRev.getProperty("item_revision_id");
                itemId = currentItem.getProperty("item_id");
                itemName = currentRev.getProperty("object_name");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        JPanel based1 = new JPanel(new HorizontalLayout());
        JPanel based2 = new JPanel(new HorizontalLayout());

        JPanel basedPanel = new JPanel(new VerticalLayout());

        String idActionName = appReg.getString("ecid");
        String rvidActionName = appReg.getString("ecrevid");
        String nameActionName = appReg.getString("ecname");

        String idAction = idActionName + " / " + rvidActionName + " - " + nameActionName;
        based1.add("left", new JLabel(idAction));

        JTextField field1 = new JTextField(itemId, 15);
        field1.setEnabled(false);

        basedOnRevID = new JComboBox();
        if (currentRev == null)
        {
            // Hashtable keys come back in no defined order, so the revision choices are not
            // sorted.
            Enumeration enum1 = itemRevTable.keys();
            while (enum1.hasMoreElements())
                basedOnRevID.addItem(enum1.nextElement());
            basedOnRevID.setSelectedItem(selectedRev);
        }
        else
        {
            // Immoble in this case, used as a Label.
            basedOnRevID.addItem(selectedRev);
            // For a revision target, the combo box holds only that revision and is disabled, so it
            // works as a label.
            basedOnRevID.setSelectedItem(selectedRev);
            basedOnRevID.setEnabled(false);
        }

        JTextField field2 = new JTextField(itemName, 25);

        field2.setEnabled(false);

        based2.add("left.nobind", field1);
        based2.add("left", new JLabel("/"));
        based2.add("left.nobind", basedOnRevID);
        based2.add("left", new JLabel("-"));
        based2.add("left.nobind", field2);

        // The panel title is the literal text "Based On", not a registry string.
        basedPanel.setBorder(new TitledBorder(BorderFactory.createEtchedBorder(), "Based On"));
        basedPanel.add("top", based1);
        basedPanel.add("top.bind", based2);
        return basedPanel;
    }

    private TCComponentForm saveAsForm(String rel_name)
    {
        // Looks on the based change revision, through the change type's form relation, for the
        // first form whose type name equals rel_name. It copies that form with saveAs unless the
        // deep-copy rules exclude it, and returns null when no form matches or it is not copied,
        // so createForm then creates a blank one.
        Object obj = null;
        TCComponentForm f = null;
        try
        {
            TCComponentEngineeringChangeType ecType = (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");
            String formRelation = ecType.getFormRelation();


            AIFComponentContext components[] = nonBasedRev.getRelated(formRelation);
            for (int i = 0; i < components.length; i++)
            {
                TCComponent c = (TCComponent) components[i].getComponent();
                if (c instanceof TCComponentForm)
                {
                    TCComponentForm f2 = (TCComponentForm) c;
                    if (rel_name.equals(f2.getType()))
                    {
                        if (isFormCopyRequired(formRelation, rel_name))
                            f = f2.saveAs("Tmp Name");
                        break;
                    }
                }
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        return f;
    }

    private void loadECForms(boolean anyDeletion)
    {
        // The type list is disabled while forms load, so a type change cannot start during the
        // reload; it is re-enabled at the end, even after an error.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        session.setStatus(appReg.getString("loadingForm"));

        ecTypesPanel.setEnabled(false);

        TCComponentChangeType compType = (TCComponentChangeType) ecTypesPanel.getSelectedComponent();
        if (compType != null)
        {
            try
            {
                // With anyDeletion, every form made for the previous type is deleted on the
                // session queue and all four parallel vectors are emptied together, keeping their
                // indices in step.
                if (anyDeletion && forms != null)
                {
                    for (int i = 0; i < forms.size(); i++)
                    {
                        final TCComponentForm f = (TCComponentForm) ((Vector) forms.elementAt(i)).elementAt(1);
                        session.queueOperation(new AbstractAIFOperation()
                        {
                            @Override
                            public void executeOperation()
                                    throws Exception
                            {
                                f.delete();
                            }
                        });
                    }
                    forms.removeAllElements();
                    formComps.removeAllElements();
                    formScrollPanels.removeAllElements();
                    loadedFormPanels.removeAllElements();
                }

                // The description tab is kept, and every other tab is removed from the end
                // backwards, so removals do not shift the indices still to be visited.
                int descTabIndex = formTabPane.indexOfComponent(descPanel);

                // remove all tabs except the description tab
                for (int i = formTabPane.getTabCount() - 1; i >= 0; i--)
                {
                    if (i != descTabIndex)
                    {
                        Tab temp = formTabPane.getTabAt(i);
                        formTabPane.remove(temp);
                    }
                }

                // The description tab is added only when absent, which makes it index 0 on the
                // first load and leaves it there afterwards.
                if (descTabIndex == -1) //Desc Tab not present
                    formTabPane.addTab(appReg.getString("descTabLabel"), null, descPanel, appReg.getString("descTabLabel"), isDescMandatory);

                // Each entry in the type's form_types property yields a new form and a tab, except
                // the two entries named ECMAttributesTab and ECMReferencersTab.
                TCProperty tcp = compType.getTCProperty("form_types");
                TCComponent result[] = tcp.getReferenceValueArray();
                if (result != null)
                {
                    for (int i = 0; i < result.length; i++)
                    {
                        // skip property tab
                        boolean skip = false;
                        if (result[i].toString().equals("ECMAttributesTab"))
                        {
                            skip = true;
                        }
                        // skip related referencers tab
                        if (result[i].toString().equals("ECMReferencersTab"))
                        {
                            skip = true;
                        }
                        if (!skip)
                        {
                            // createForm creates the form on the server at once, which is why type
                            // changes and Cancel have to delete these forms.
                            TCComponentForm newForm = createForm(result[i]);
                            Vector newCompositId = new Vector();
                            JScrollPane scrollPane = new JScrollPane();
                            scrollPane.getVerticalScrollBar().setUnitIncrement(15);
                            scrollPane.getHorizontalScrollBar().setUnitIncrement(15);
                            String name = "";
                            if (result[i] instanceof TCComponentType)
                            {
                                name = ((TCComponentType) result[i]).getDisplayTypeName();
                            }
                            else
                            {
                                name = result[i].toString();
                            }

                            // The tab label is the type's display name when it is a type
                            // component, or its string value otherwise.
                            formTabPane.addTab(name, null, scrollPane, null);
                            formScrollPanels.addElement(scrollPane);
                            formComps.addElement(newForm);

                            // The type and form are stored together so that saveEC can build the
                            // form name from the type later.
                            newCompositId.addElement(result[i]);
                            newCompositId.addElement(newForm);
                            forms.addElement(newCompositId);
                        }
                    }
                    // Called on every reload; insertAssignToProjectTab adds the tab only when it
                    // is not already at index 1.
                    insertAssignToProjectTab();
                }

                //select first form
                if (formComps.size() != 0)
                {
                    // Shows the first form tab when any form exists, or the description tab
                    // otherwise.
                    formTabPane.setSelectedComponent((Component) formScrollPanels.get(0));
                }
                else
                {
                    formTabPane.setSelectedComponent(descPanel);
                }
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }
        ecTypesPanel.setEnabled(true);
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    private boolean isProcCheckBoxSeleceted()
    {
        // Reads the checkbox that decides whether a process is started with the change.
        return isProcToCreate.isSelected();
    }

    private void loadProcesses()
    {
        // Replaces the combo box contents with the process names from the selected change type's
        // processes property; a type with no value for it leaves the old entries in place.
        TCComponentChangeType compType = null;
        compType = (TCComponentChangeType) ecTypesPanel.getSelectedComponent();
        if (compType != null)
        {
            try
            {
                TCProperty tcp = compType.getTCProperty("processes");
                String processes[] = tcp.getStringValueArray();
                if (processes != null)
                {
                    if (procBox != null)
                        procBox.removeAllItems();

                    for (int i = 0; i < processes.length; i++)
                    {
                        procBox.addItem(processes[i]);
                    }
                }
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }
    }

    private void createNewItem()
    {
        // Uses a temporary folder as the paste target for the new-item command, then copies the
        // resulting items into the tree's solution items node and the user's Newstuff folder, and
        // finally queues deletion of the temporary folder.
        TCComponentFolder emptyFolder = null;
        try
        {
            TCComponentFolderType folderType = (TCComponentFolderType) session.getTypeComponent("Folder");
            emptyFolder = folderType.create("DummyFolder", "Fun of it", "Folder");
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }

        if (emptyFolder != null)
        {
            InterfaceAIFComponent newTarget[] = new InterfaceAIFComponent[1];
            newTarget[0] = emptyFolder;

            AbstractAIFCommand cmd = null;
            try
            {
                // The command is built from the registry entry newItemCommand with the parent
                // frame and the temporary folder; the folder's children are read right after run()
                // returns.
                cmd = (AbstractAIFCommand) appReg.newInstanceForEx("newItemCommand", new Object[]
            {parent, newTarget});
                cmd.run();
            }
            catch (Exception e)
            {
                MessageBox msg = new MessageBox(e);
                msg.setModal(true);
                msg.setVisible(true);
            }

            try
            {
                AIFComponentContext tmp[] = emptyFolder.getChildren();
                if (tmp != null)
                {
                    Vector itemRevs = new Vector();
                    for (int i = 0; i < tmp.length; i++)
                    {
                        // Every child of the folder is taken as an item, and its latest revision
                        // is what goes on the clipboard for the tree.
                        TCComponentItem tcItem = (TCComponentItem) tmp[i].getComponent();
                        TCComponentItemRevision rev = tcItem.getLatestItemRevision();

                        itemRevs.addElement(rev);
                    }
                    pasteInClipboard(itemRevs);
                    // Selects the row labelled with the registry's solutionItems string before
                    // pasting, so the pasted revisions go under that folder node.
                    tree.setSelectedRow(appReg.getString("solutionItems"));
                    pasteData();

                    // Also paste the new items into the user's Newstuff folder
                    TCComponentFolder newStuffFolder = session.getUser().getNewStuffFolder();
                    InterfaceAIFComponent tmpTarget[] = new InterfaceAIFComponent[1];
                    tmpTarget[0] = newStuffFolder;

                    TCComponent comp[] = null;
                    Vector comps = new Vector();
                    for (int i = 0; i < tmp.length; i++)
                    {
                        comps.addElement(((TCComponentItem) tmp[i].getComponent()));
                    }
                    comp = (TCComponent[]) comps.toArray(new TCComponent[comps.size()]);
                    try
                    {
                        // The items themselves, not their revisions, are pasted into Newstuff
                        // through the registry's pasteCommand; any failure here is ignored.
                        cmd = (AbstractAIFCommand) appReg.newInstanceForEx("pasteCommand", new Object[]
                            {comp, tmpTarget, Boolean.TRUE});
                        cmd.executeModeless();
                    }
                    catch (Exception e)
                    {
                    }
                }
                // Now delete the folder and it's contents
                final TCComponentFolder folder = emptyFolder;
                // The folder is deleted on the session queue after the pastes above.
                session.queueOperation(new AbstractAIFOperation()
                {

                    public void executeOperation()
                            throws Exception
                    {
                        folder.delete();
                    }

                });
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }
    }

    private void populateFields()
    {
        // Copies the based change into the fields; with no based revision, it only sets
        // typeChanged so that the first type event clears the fields.
        try
        {
            if (nonBasedRev != null)
            {
                TCComponentItemRevision latestRev = nonBasedRev;
                TCComponentItem item = latestRev.getItem();
                String id = item.getProperty("item_id");
                String name = latestRev.getProperty("object_name");
                String desc = latestRev.getProperty("object_desc");

                // ID rules: revise and plain create keep the based change's ID and disable Assign,
                // while save-as leaves the ID blank for a new one.
                if (opType == EC_REVISE)
                    idText.setText(id);
                else
                    idText.setText("");

                if (opType != EC_SAVEAS)
                {
                    idText.setText(id);
                    if(modifyIDFlag)
                    {
                        idText.setEditable(true);
                    }
                    else
                    {
                        idText.setEditable(false);
                    }

                    assignButton.setEnabled(false); // keep the ID of the based-on change
                }

                // For revise, the revision field is still empty, so assignECRevID looks up the
                // item with this ID and fills in the value after its highest revision ID.
                if (opType == EC_REVISE)
                {
                    assignECRevID();
                }
                else
                    revIdText.setText("");

                // The name goes into whichever component namePanel holds, LOV or text field.
                if (namePanel.getComponent(0) instanceof LOVUIComponent)
                    nameLOVUI.setText(name);
                else
                    nameText.setText(name);

                descText.setText(desc);

                // Copies the based change's folder contents into the tree, filtered by the
                // deep-copy rules.
                populateTree();
            }
            else
                typeChanged = true;
        } // try
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    private String getBasedOnECType()
    {
        // Returns the change type name of the target only when the target, or the item of a target
        // revision, has item type EngChange; it also sets nonBasedRev and then reads the deep-copy
        // rules for that type. It returns null otherwise.
        String ecType = null;
        if (this.target != null)
        { // Populate Item Id and Revision Id using BasedOn target
            TCComponentItem item = null;
            TCComponentItemRevision rev = null;
            TCComponent comp = (TCComponent) this.target;
            try
            {
                if (comp instanceof TCComponentItemRevision)
                {
                    item = ((TCComponentItemRevision) comp).getItem();
                    rev = (TCComponentItemRevision) comp;
                }
                if (this.target instanceof TCComponentItem)
                {
                    item = (TCComponentItem) comp;
                    // For an item target, the latest revision becomes the based-on revision.
                    rev = item.getLatestItemRevision();
                }
                if ((item != null) && (rev != null) && item.getType().equals("EngChange"))
                {
                    nonBasedRev = rev;

                    // now based on the nonBasedRev get the ECType
                    TCComponentEngineeringChange ecComp = nonBasedRev.getECComponent();
                    ecType = ecComp.getECType();
                }
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
            // Deep-copy rules are read only for a based change, using the change type found above.
            if (nonBasedRev != null)
            {
                readDeepCopyRules(ecType);
            }
        }

        return ecType;

    }

  public void populateTree() {
   Object obj = null;
   try {
    // For each change folder name, this reads the based change's contents and adds them to the
    // tree, either all of them or only those the deep-copy rules allow; empty folders are skipped.
    TCComponentEngineeringChange ec = nonBasedRev.getECComponent();

    String[] pseudoFoldersOnBasedRev = ((TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange")).getECFolderNames();

    if (pseudoFoldersOnBasedRev == null || pseudoFoldersOnBasedRev.length == 0)
     return;
    for (int i = 0; i < pseudoFoldersOnBasedRev.length; i++) {
     obj = null;
     TCComponent[] pfItemsOnBasedRev = ec.getContents(pseudoFoldersOnBasedRev[i]);
     if (pfItemsOnBasedRev != null && pfItemsOnBasedRev.length > 0) {
      if (deepCopyRules == null) {
       fillTreeNodes(pseudoFoldersOnBasedRev[i], pfItemsOnBasedRev);
      }  else {
       // The folder name is mapped to its relation name through relationsTable, and that relation
       // selects the rules.
       String relationName = (String) relationsTable.get(pseudoFoldersOnBasedRev[i]);
       TCComponent[] shallowCopyItems = itemsTobeCopied(relationName, pfItemsOnBasedRev);
       if (shallowCopyItems != null && shallowCopyItems.length > 0)
        fillTreeNodes(pseudoFoldersOnBasedRev[i], shallowCopyItems);
      }
     }
    }
   }  catch (TCException e) {
    MessageBox.post(e);
   }
 }

 private void fillTreeNodes(final String displayName, final TCComponent[] targetItems) throws TCException {
  try {
   if (irType == null)
    irType = (TCComponentItemRevisionType) session.getTypeComponent("EngChange Revision");
   // Folder names are property names on the revision type, so the tree label is that property's
   // display name, matching the labels getECChildren gave the nodes; a blank display name adds
   // nothing.
   String name = irType.getPropertyDescriptor(displayName).getDisplayName();
   if (name != null && name.length() > 0) {
    tree.fillNodes(name, targetItems);
   }
  }  catch (TCException e) {
   throw e;
  }
 }

 private TCComponent[] itemsTobeCopied(String refernceType, TCComponent[] pfItems) {
  Object obj = null;
  // Returns the folder items to copy for a relation. Rules whose text starts with the relation
  // name contribute the part after ":", and items whose type is listed are dropped. For relation R
  // with rule "R:T1", items of type T1 are left out and the rest kept; a rule "R:*" returns null,
  // so nothing is copied.
  if (deepCopyRules == null)
   return pfItems;  
  
  Vector<String> tokens = new Vector<String>();
  // Match Refernce type only and add it to vector tokens
  for (int i = 0; i < deepCopyRules.length; i++) {
   // Matching is by prefix, and a null or empty relation name matches no rule, so every item is
   // kept.
   if (refernceType != null && refernceType.length() != 0 && deepCopyRules[i].startsWith(refernceType)) {
    String[] arr = deepCopyRules[i].split(":");
    // Rules without exactly one ":" are skipped.
    if (arr.length == 2) {
     tokens.add(arr[1]);
    }
   }
  }
  
  TCComponent[] itemsTobeCopied = null;
  if (!tokens.contains("*")) { // based on shallow copy property revisions are to be copied
   // Vector to hold items to be copied
   Vector<TCComponent> pfItemsVec = new Vector<TCComponent>();
   // if the Item Revision Type is not contained in vector add corrsponding item to pfItemsVec
   for (int i = 0; i < pfItems.length; i++) {
    if (!tokens.contains(pfItems[i].getType())) {
     pfItemsVec.add(pfItems[i]);
    }
   }
   
   // copy the elements of pfItemsVec to itemsTobeCopied
   itemsTobeCopied = new TCComponent[pfItemsVec.size()];
   pfItemsVec.toArray(itemsTobeCopied);
  } else //make copy means deep copy
  {
   itemsTobeCopied = null;
  }
  
  return itemsTobeCopied;
 }

    public void run()
    {
        // Packs, validates, centres and shows the dialog unless safeToDispose was called.
        if (!disposable)
        {
            pack();
            validate();
            centerToScreen();
            setVisible(true);
        }
    }

    public void run(boolean cond)
    {
        if (!disposable)
        {
            pack();
            validate();
            centerToScreen();
            setVisible(cond);
        }
    }

    protected boolean safeToDispose()
    {
        // Marks the dialog disposable and always returns true, which stops both run methods from
        // showing it again.
        disposable = true;
        return disposable;
    }

    // Method cutData()
    //     CUT operation for ECT Dialog
    void cutData()
    {
        // Removes the selected leaf from the tree and puts its component on the clipboard; with no
        // leaf selected, nothing changes.
        Vector v = new Vector();
        // get selected object first
        TCComponent c = null;
        if ((c = tree.removeSelectedNode()) != null)
        {
            v.addElement(c);
            pasteInClipboard(v);
            updatePanels();
        }
    }

    // Method copyData()
    //     COPY operation for ECT Dialog
    void copyData()
    {
        // Copies the selected component to the clipboard without changing the tree.
        Vector v = new Vector();
        // get selected object first
        TCComponent c = tree.getSelectedComponent();
        if (c != null)
        {
            v.addElement(c);
            pasteInClipboard(v);
        }
    }

    void clearAllNodes()
    {
        // Clears every node under the selected label.
        tree.clearNodes(tree.getSelectedString());
    }

    // Method pasteData()
    //     PASTE operation for ECT Dialog
    private void pasteData()
    {
        // Reads a Vector from the clipboard and adds each component to the tree. BOM lines become
        // their item revisions, and a component already in any folder triggers a message instead
        // of being added.
        Transferable contents;
        contents = AIFPortal.getClipboard().getContents(this);
        if (contents == null)
            return;
        Vector vect = new Vector();
        try
        {
            // The data is asked for as a Vector flavor; a failure shows a message and adds
            // nothing.
            vect = (Vector) contents.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));
        }
        catch (Exception e)
        {
            MessageBox msg = new MessageBox(parent, e);
            msg.setModal(true);
            msg.setVisible(true);
            return;
        }
        TCComponent c = null;

        for (int i = 0; i < vect.size(); i++)
        {
            c = (TCComponent) vect.elementAt(i);

            // BOM lines are converted to their item revision
            if (c instanceof TCComponentBOMLine)
            {
                try
                {
                    c = ((TCComponentBOMLine)c).getItemRevision();
                }
                catch(TCException e)
                {
                    MessageBox.post(e);
                    // A BOM line without a readable revision ends the paste; components added
                    // before it stay in the tree.
                    return;
                }
            }	
            
            if (notAlreadyPasted(c))
                tree.addTreeNode(c);
            else
            {
                MessageBox msg = new MessageBox(appReg.getString("AlreadyPasted.MESSAGE"), appReg.getString("ChgType_TITLE"), 2);
                msg.setModal(true);
                msg.setVisible(true);
            }
        }
        // Refreshes the property, viewer and referencer panels for the new tree state.
        updatePanels();
    }

    private boolean notAlreadyPasted(TCComponent c)
    {
        // Returns false when the same object, compared by reference, is already in any folder of
        // the tree; with no folders it returns true.
        boolean tag = true;
        Vector Folders = tree.getPseudoFolders();
        if (Folders == null || Folders.size() == 0)
            return true;
        for (int i = 0; i < Folders.size() && tag; i++)
        {
            String folder = (String) Folders.elementAt(i);
            Vector components = tree.getFolderComponents(folder);
            if (components != null && components.size() > 0)
                for (int j = 0; j < components.size() && tag; j++)
                {
                    if (c == (TCComponent) components.elementAt(j))
                    {
                        tag = false;
                        break;
                    }
                }
        }
        return tag;
    }

    private void saveEC()
    {
        // Runs on the session queue from createEC. If a change with this ID and revision already
        // exists, it creates nothing. Otherwise it saves the loaded form panels, renames and saves
        // every form, gathers the folders, name, effectivity and intents, and queues a
        // CreateECOperation.
        TCComponentEngineeringChangeType changeType;
        boolean found = false;
        String PEfolder = null;

        try
        {
            changeType = (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");
            // Any failure in the lookup is treated as no existing change.
            found = changeType.find(idText.getText(), revIdText.getText()) != null;
        }
        catch (Exception ex)
        {
            found = false;
        }

        Vector pseudoFolders = null;
        try
        {
            pseudoFolders = tree.getPseudoFolders();
        }
        catch (Exception ex)
        {
        }

        Vector tmpFolderItems = new Vector();
        // tmpFolderItems is parallel to pseudoFolders: element i is the component Vector of folder
        // i.
        if (!pseudoFolders.isEmpty())
        {
            for (int i = 0; i < pseudoFolders.size(); i++)
            {
                PEfolder = (String) pseudoFolders.elementAt(i);
                tmpFolderItems.addElement(tree.getFolderComponents(PEfolder));
            }
        }

        if (found == false)
        {
            TCComponentItemRevision basedOnRev = null;
            if (isBased)
            {
                // The based-on revision is the one picked in the combo box for an item target, or
                // the target revision itself.
                if (currentRev == null)
                {
                    Object selectedRevId = basedOnRevID.getSelectedItem();
                    basedOnRev = (TCComponentItemRevision) itemRevTable.get(selectedRevId);
                }
                else
                {
                    basedOnRev = currentRev;
                }
            }

            boolean error = false;

            // Save the loaded form panels; stop on the first error
            for (int i = 0; i < loadedFormPanels.size(); i++)
            {
                // The loaded panels are saved in order; the first one that reports an error shows
                // a message naming its form, re-enables the three buttons and stops the creation.
                Object panel = loadedFormPanels.elementAt(i);
                AbstractTCForm form = null;
                AbstractRendering render = null;
                error = false;
                if (panel instanceof AbstractTCForm)
                {
                    form = (AbstractTCForm) panel;
                    form.saveForm();
                    error = form.getErrorFlag();
                }
                else
                {
                    render = (AbstractRendering) panel;
                    render.saveRendering();
                    error = render.getErrorFlag();
                }

                if (error)
                {
                    String messagePattern = appReg.getString("NoChange.MESSAGE");
                    Object args[] = null;
                    if (form != null)
                        args = new Object[]{form.getFormComponent().toString()};
                    else
                        args = new Object[]{render.getComponent().toString()};

                    String message = MessageFormat.format(messagePattern, args);
                    MessageBox.post(message, appReg.getString("ChangeError.TITLE"), MessageBox.ERROR);
                    if (okButton != null)
                        okButton.setEnabled(true);
                    if (applyButton != null)
                        applyButton.setEnabled(true);
                    if (cancelButton != null)
                        cancelButton.setEnabled(true);
                    error = false;
                    return;
                }
            }

            //Set the Form composits with formNames and save the forms
            Vector savedForms = new Vector();
            // Every form is renamed to "ID/revision-type" and saved under a lock, and it is added
            // to savedForms for the create operation even if its save fails.
            if (!forms.isEmpty())
            {
                for (int i = 0; i < forms.size(); i++)
                {
                    try
                    {
                        Vector tmpComposit = (Vector) forms.elementAt(i);
                        TCComponent formType_obj = (TCComponent) tmpComposit.elementAt(0);
                        TCComponentForm ecForm = (TCComponentForm) tmpComposit.elementAt(1);
                        savedForms.addElement(ecForm);

                        String tmpFormName = idText.getText() + "/" + revIdText.getText() + "-" + formType_obj.toString();

                        // A name longer than 32 bytes in the default encoding is cut to its first
                        // 32 bytes; for example, a 40-byte name keeps bytes 0 to 31.
                        if (tmpFormName.getBytes().length > 32) // String uses 16-bit Unicode,so String.length != byte length
                            tmpFormName = new String(tmpFormName.getBytes(), 0, 32);

                        ecForm.lock();
                        try
                        {
                            ecForm.setProperty("object_name", tmpFormName);
                            ecForm.save();
                        }
                        finally
                        {
                            // The finally block unlocks the form even when setProperty or save
                            // throws.
                            ecForm.unlock();
                        }
                    }
                    catch (TCException e)
                    {

                        MessageBox.post(e);
                        e.printStackTrace();
                        // A failed form does not stop the loop or the creation; endOperation reads
                        // the flag later.
                        error_occured = true;
                    }
                }
            }

            Object obj;
            String objectName = null;
            if (namePanel.getComponent(0) instanceof LOVUIComponent)
                objectName = nameLOVUI.getText();
            else
                objectName = nameText.getText();

            // An optional name left blank is replaced by the ID, so the change always gets a
            // non-empty name once an ID is set.
            if (!isNameMandatory)
            {
                if (objectName.length() == 0)
                    objectName = idText.getText();
            }

            // pass the date range panel and end item if effectivity is shown
            TCComponentItem endItem = null;
            // Effectivity data is passed only when the effectivity tab exists; the chosen end item
            // is also added to its most-recently-used list.
            UnitDateRangePanel rangeTable = null;
            if (null != effectivityPanel)
            {
                rangeTable = effectivityPanel.getRangePanel();
                endItem = effectivityPanel.getSelectedEndItem();

                // adds this to the MRU
                if (null != endItem)
                {
                    effectivityPanel.addEndItemToMRUList(endItem);
                }
            }

            // this is the list of objects which were pasted into intent list tab
            TCComponent[] intentTmp = null;
            // The intents are reloaded for the current ID before being read, so they match the ID
            // being created.
            if(null != intentList)
            {
                updateIntents();
                intentTmp = intentList.getIntentList();
            }
            
            try
            {
                    TCComponentChangeType changeTypeComp = (TCComponentChangeType) ecTypesPanel.getSelectedComponent();
                    // The operation gets the change type's name property and an empty process name
                    // when the combo box has no selection.
                    String type = changeTypeComp.getTCProperty("name").getStringValue();

                    CreateECOperation createOp = null;

                    createOp = new CreateECOperation(session, (AIFDesktop) parent, basedOnRev, objectName, idText.getText(), revIdText.getText(), descText.getText(),
                                                    type, isProcCheckBoxSeleceted(), (procBox.getSelectedItem() == null) ? "" : procBox.getSelectedItem().toString(), pseudoFolders, tmpFolderItems, savedForms,
                                                    bOpenOnCreate, new InterfaceAIFComponent[]
                        {target}, null, thisclass, (projSelPanel == null) ? null : projSelPanel.getSelectedProjects(), endItem, rangeTable, intentTmp);
                    if (createOp != null)
                    {
                        // Registering this dialog is what makes the operation call startOperation
                        // and endOperation.
                        createOp.addOperationListener(this);
                        session.queueOperation(createOp);
                    }
            }
            catch (TCException e)
            {
                MessageBox.post(e);
            }
        }
    }  //saveEC

    // Method updatePanels()
    //     Called when component index in the tree changes, to update the AttributesPanel with the
    //     attributes of the selected component
    private void updatePanels()
    {
        // For a leaf, this shows the component in the property table, viewer and referencers
        // panel. For a folder node, it lists the folder's components in the table and shows a
        // no-viewer message; with no selection, it blanks the labels and the table.
        try
        {
            TCComponent comp = tree.getSelectedComponent();
            // The table's root is cleared first, so a failure further down cannot leave the
            // previous component shown.
            ECMPropertyTable.setRoot((AIFComponentContext) null);
            if (comp != null) //if leaf node
            {
                tableLabelPart2.setText(comp.toString());
                tableLabelPart2.setIcon(TCTypeRenderer.getIcon(comp));

                ECMPropertyTable.setRoot(comp);
                viewComp.setInput(comp);
                viewComp.revalidate();
                assignAffDialog.setTree(null, comp);
                assignAffDialog.revalidate();
            }
            else  //found a parent node
            {
                assignAffDialog.resetPanels();
                assignAffDialog.revalidate();
                assignAffDialog.repaint();
                viewComp.removeAll();
                String myMessage = appReg.getString("noviewer.MESSAGE");
                JLabel jLabel1 = new JLabel(myMessage, JLabel.CENTER);
                viewComp.add("Center", jLabel1);
                viewComp.validate();
                viewComp.repaint();
                if (tree.getSelectionCount() != 0)
                {
                    // The folder node's label is also the key for getFolderComponents.
                    TreeNode node = (TreeNode) tree.getSelectionPath().getLastPathComponent();
                    Vector folderComps = tree.getFolderComponents(node.toString());

                    tableLabelPart1.setText(appReg.getString("tableLabelOneSelection"));
                    tableLabelPart2.setText(node.toString());
                    tableLabelPart2.setIcon(null);


                    if (folderComps.size() > 0)
                    {
                        // The folder's components are copied into an array and shown as table
                        // rows; an empty folder clears the table.
                        TCComponent[] tempComps = new TCComponent[folderComps.size()];
                        folderComps.toArray(tempComps);
                        TCComponent[] myVector = new TCComponent[tempComps.length];
                        for (int i = 0; i < tempComps.length; i++)
                        {
                            myVector[i] = tempComps[i];
                        }
                        // Show in the properties panel.
                        ECMPropertyTable.clearSelection();
                        ECMPropertyTable.clear();
                        ECMPropertyTable.addRows(myVector);
                    }
                    else
                    {
                        ECMPropertyTable.clearSelection();
                        ECMPropertyTable.clear();
                        ECMPropertyTable.setRoot((AIFComponentContext) null);
                    }

                }
                else
                {
                    tableLabelPart1.setText(appReg.getString("tableLabelOneSelection"));
                    tableLabelPart2.setText("");
                    tableLabelPart2.setIcon(null);
                    ECMPropertyTable.clearSelection();
                    ECMPropertyTable.clear();
                    ECMPropertyTable.setRoot((AIFComponentContext) null);
                }
            }
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }  //updatePanels

    //	Added the following code to implement the ClipboardOwner interface
    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }

    private void pasteInClipboard(Vector Vecnodes)
    {
        // Wraps the vector in an AIFTransferable and names this dialog as clipboard owner;
        // pasteData reads it back as a Vector flavor.
        AIFTransferable v = new AIFTransferable(Vecnodes);
        AIFPortal.getClipboard().setContents(v, this);
    }

    Vector getECChildren()
    {
        // Returns the display names of the change folders, ordered by their property names; an
        // unreadable display name adds a null entry, and an unreadable folder list gives an empty
        // Vector.
        String[] names = null;
        String name;
        Vector vect = new Vector();
        TCComponentEngineeringChangeType type;

        try
        {
            type = (TCComponentEngineeringChangeType) session.getTypeComponent("EngineeringChange");
            if (irType == null)
                irType = (TCComponentItemRevisionType) session.getTypeComponent("EngChange Revision");
            names = type.getECFolderNames();
            // Sorting happens on property names, before they are turned into display names.
            Arrays.sort(names);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        if (names != null)
        {
            for (int i = 0; i < names.length; i++)
            {
                name = null;
                try
                {
                    name = irType.getPropertyDescriptor(names[i]).getDisplayName();
                }
                catch (TCException e)
                {
                    e.printStackTrace();
                }
                vect.addElement(name);
            }
            return vect;
        } // if Array is not null
        else
            return vect;
    }    //getECChildren

    private void validateEntries()
    {
        // OK and Apply are enabled only when ID, revision, name and description are all non-empty,
        // but an optional name or description counts as filled. For example, with an optional name
        // and description, ID "X" and an empty revision, they stay disabled, Assign Revision is
        // enabled and Assign ID is disabled.
        int idSize = idText.getText().length();
        int revIdSize = revIdText.getText().length();
        int nameSize = 0;
        if (namePanel.getComponent(0) instanceof LOVUIComponent)
            nameSize = nameLOVUI.getText().length();
        else
            nameSize = nameText.getText().length();
        int descSize = descText.getText().length();

        // if Name is NOT mandatory, set it to 1 always
        if (!isNameMandatory)
            nameSize = 1;

        if (!isDescMandatory)  // If Description not mandatory, set it to 1 always.
            descSize = 1;

        if (idSize > 0 && nameSize > 0 && revIdSize > 0 && descSize > 0)
        {
            okButton.setEnabled(true);
            applyButton.setEnabled(true);
        }
        else
        {
            okButton.setEnabled(false);
            applyButton.setEnabled(false);
        }
        // Cancel is always re-enabled here, which undoes the lock set when an operation starts.
        cancelButton.setEnabled(true);

        // disable assign buttons when id and rev_id already have values
        assignRevButton.setEnabled((revIdSize > 0) ? false : true);
        // Each assign button is available only while its own field is empty.
        assignButton.setEnabled((idSize > 0) ? false : true);
    }

    TCComponentForm createForm(TCComponent myType)
    {
        // Returns a form of the given type, named after the type and cut to 32 bytes. For a based
        // change it first tries a copy of the matching form; it returns null when creation fails.
        TCComponentForm tmpForm = null; // to be returned
        TCComponentFormType formType;
        String tmpName = myType.toString();
        // Truncate the form name to 32 bytes
        if (tmpName.getBytes().length > 32)  //String uses 16-bit Unicode,so String.length != byte length
            tmpName = new String(tmpName.getBytes(), 0, 32);

        try
        {
            formType = (TCComponentFormType) session.getTypeComponent("Form");
            if (nonBasedRev != null)
            {
                tmpForm = saveAsForm(myType.toString());
            }
            if (tmpForm == null)
            {
                // The blank form gets the truncated name and an empty description, and its type is
                // the full string of myType.
                tmpForm = formType.create(tmpName, "", myType.toString());
            }
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
        return tmpForm;
    }  //createForm

    // use one preference for all EC types
    protected void setOpenOnCreatePreference()
    {
        // Writes "1" or "0" only when the checkbox disagrees with the value read at dialog start;
        // errors are posted to the user.
        try
        {
            TCPreferenceService prefService = session.getPreferenceService();
            if (bOpenOnCreate && openOnCreatePref.equals(OPENONCREATE_OFF))
            {
                prefService.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_ON);
            }
            else if (!bOpenOnCreate && !openOnCreatePref.equals(OPENONCREATE_OFF))
            {
                prefService.setString(0, OPENAFTERCREATEPREFERENCE, OPENONCREATE_OFF);
            }
        }
        catch (TCException ex)
        {
            MessageBox.post(parent, ex);
        }
    }

    private void refreshTarget()
    {
        // Refreshes the target item, or the item of a target revision, so that it shows what was
        // created or deleted; with no target there is nothing to refresh.
        TCComponent tcComp = (TCComponent) target;
        TCComponent tcItem = tcComp;
        if (tcComp instanceof TCComponentItemRevision)
        {
            TCComponentItemRevision itemRev = (TCComponentItemRevision) tcComp;
            try
            {
                tcItem = itemRev.getItem();
            }
            catch (TCException tce)
            {
                MessageBox.post(tce);
            }
        }

        if (tcItem != null)
        {
            try
            {
                tcItem.refresh();
            }
            catch (TCException ex)
            {
                ex.printStackTrace();
            }
        }
    }  //refreshTarget


    protected void loadFormOperation(int index)
    {
        // Tab index 0 is the description tab, so tab i loads the form at formComps index i - 1;
        // for example, tab 2 loads form 1. The description tab and an empty form list only set the
        // desktop idle.
        index--;
        if (formComps.size() == 0 || index < 0)
        {
            if (desktop != null)
                desktop.setIdle();
            return;
        }
        if (!(formComps.elementAt(index) instanceof TCComponentForm))
        {
            return;
        }
        final TCComponentForm formComp = (TCComponentForm) formComps.elementAt(index);

        // A form whose panel is already in loadedFormPanels is not loaded again.
        for (int i = 0; i < loadedFormPanels.size(); i++)
        {
            Object temp = loadedFormPanels.elementAt(i);
            if (temp instanceof AbstractTCForm)
            {
                if (((AbstractTCForm) temp).getFormComponent() == formComp)
                {
                    return;
                }
            }
            else
            {
                if (((AbstractRendering) temp).getComponent() == formComp)
                {
                    return;
                }
            }
        }

        // Loading runs as a queued session operation. formComp is captured now and its scroll pane
        // is looked up when the load runs, so a later tab switch does not change which scroll pane
        // gets filled, and a form that is no longer listed is skipped.
        session.queueOperation(new AbstractAIFOperation("Loading Form" + formComp + " ... ")
        {
            @Override
            public void executeOperation()
            {
                // Looking the form up again covers a reload that ran between queueing and running
                // this operation.
                int curIndex = formComps.indexOf(formComp);
                if (curIndex < 0)
                {
                    if (desktop != null)
                        desktop.setIdle();
                    return;
                }
                JScrollPane tmpPanel = (JScrollPane) formScrollPanels.elementAt(curIndex);
                // A progress panel fills the scroll pane while the form loads and is removed
                // before the real panel is added.
                LoadFormProgressPanel bar = new LoadFormProgressPanel(750L);
                tmpPanel.getViewport().add(bar);
                try
                {
                    AbstractRendering rendering = null;
                    AbstractTCForm tmp = null;
                    // With no stylesheet rendering, the form loader's panel is used. With a
                    // rendering, a custom panel from the form loader wins, and an automatic one is
                    // dropped in favour of the rendering.
                    rendering = RenderingLoader.load(formComp);
                    Object formRendering_obj = null;
                    if (rendering == null)
                    {
                        tmp = FormLoader.load(formComp);
                    }
                    else
                    {
                        if (rendering != null)
                            tmp = FormLoader.load(formComp);

                        // prefer the rendering over an automatic form
                        if (tmp instanceof AutomaticTCForm)
                            tmp = null;
                    }
                    tmpPanel.getViewport().remove(bar);
                    bar.stopUpdateThread();
                    tmpPanel.getViewport().setOpaque(false);
                    if (tmp != null)
                    {
                        tmpPanel.getViewport().add(tmp);
                    }
                    else
                    {
                        tmpPanel.setBackground(Color.WHITE);
                        tmpPanel.getViewport().add(rendering);
                    }

                    // The panel is recorded only if the form is still listed, so a reload during
                    // loading does not leave panels for deleted forms in loadedFormPanels.
                    if (formComps.contains(formComp))
                    {
                        if (tmp != null)
                            loadedFormPanels.addElement(tmp);
                        else
                            loadedFormPanels.addElement(rendering);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (desktop != null)
                    desktop.setIdle();
            }
        });
    }  //loadFormOperation

    private void insertAssignToProjectTab()
    {
        // The project panel is created once and reused on later reloads.
        if (projectPanel == null)
        {
            projectPanel = new JPanel(new VerticalLayout());
            projSelPanel = new ProjectSelectionPanel(session, false, false);
            projectPanel.add("unbound.bind.left.center", projSelPanel);
        }

        int numTabs = mainTabPane.getTabCount();
        // Inserts the tab at index 1 unless it is already there. For example, tabs [attributes,
        // folders] become [attributes, project, folders]; the next reload finds the project panel
        // at index 1 and adds nothing.
        if (numTabs > 0 && (numTabs == 1 || (mainTabPane.getComponentAt(1) != projectPanel)))
        {
            // The tab title and tooltip get the project type's display name, with "Assign to
            // Project" as the fallback title pattern.
            Object[] objs = {TCComponentProject.getDisplayName(session)};
            mainTabPane.insertTab(MessageFormat.format(appReg.getString("project" + ".TITLE",
                    "Assign to Project"), objs), null, projectPanel, MessageFormat.format(appReg.getString("projectToolTip"), objs), 1);
        }
    }  //insertAssignToProjectTab

    protected TCComponentProject getAutoAssignProject()
    {

        // Returns the session's current project only when the user is a privileged member of it
        // and the auto-assign extension is configured for the relevant EngChange operations;
        // otherwise it returns null, and a server error is posted and also gives null.
        TCComponentProject defaultproject = null;
        try
        {
            TCComponentProjectType projectTypeComponent = null;
            TCComponentProject tcproject = session.getCurrentProject();
            if (tcproject != null)
            {
                projectTypeComponent = (TCComponentProjectType) session.getTypeComponent("TC_Project");
                if (projectTypeComponent.isPrivilegedMember(tcproject, session.getUser()))
                {
                    if (!isBased)
                    {
                        // A new change checks the create and create-revision operations, and a
                        // based change checks the three copy and create-from-revision operations.
                        if (!isAutoAssignConfigured(new String[]{"EngChange", "EngChange Revision"}, new String[]{"ITEM_create", "ITEM_create_rev"}))
                        tcproject = null;
                    }
                    else
                    {
                        if (! isAutoAssignConfigured(new String[]{"EngChange", "EngChange Revision", "EngChange Revision"}, new String[]{"ITEM_create_from_rev", "ITEM_copy_rev_to_existing", "ITEM_copy_rev"}))
                            tcproject = null;
                    }
                }
                else
                {
                    tcproject = null;

                }
            }
            defaultproject = tcproject;
        }
        catch (TCException tcexception)
        {
            MessageBox.post(tcexception);
        }
        return defaultproject;
    }   // getAutoAssignProject

    private boolean isAutoAssignConfigured(String[] typeNames, String[] operationNames)
    {
        // The two arrays are parallel: pair i asks whether the autoAssignToProject post-action is
        // attached to operation i of type i. The answer is true when any pair is configured.
        int noOfTypeNames = typeNames.length;

        DataManagementService dmService = DataManagementService.getService(session);
        DataManagement.VerifyExtensionInfo[] verifyExtInfo = new DataManagement.VerifyExtensionInfo[noOfTypeNames];
        for (int i = 0; i < noOfTypeNames; i++)
        {
            verifyExtInfo[i] = new DataManagement.VerifyExtensionInfo();
            verifyExtInfo[i].typeName = typeNames[i];
            verifyExtInfo[i].operationName = operationNames[i];
            verifyExtInfo[i].extensionName = "autoAssignToProject";
            verifyExtInfo[i].extensionType = (TCTypeService.ExtensionType.EXTENSION_TYPE_POST_ACTION).toInt();
        }
        DataManagement.VerifyExtensionResponse resp = dmService.verifyExtension(verifyExtInfo);

        boolean result = false;
        for (int i = 0; i < noOfTypeNames; i++)
        {
            if (resp.output[i])
            {
                result = true;
                break;
            }
        }

        return result;
    }   // isAutoAssignConfigured

    private void readDeepCopyRules(String objType)
    {
        // Rules are read only when the registry value use_deepcopy_rules is exactly "true";
        // otherwise deepCopyRules stays null and everything is copied.
        String useDeepCopyRules = appReg.getString("use_deepcopy_rules");

        if (useDeepCopyRules.compareTo("true") == 0)
        {

            try
            {
                TCPreferenceService prefServ = session.getPreferenceService();

                // rules are defined in revision only,we have not to deep copy too many relations.
                String ruleName = "EngChange Revision" + "_" + objType + "_Revise_no_copy";
                // The preference name is built from the change type; for type T it is "EngChange
                // Revision_T_Revise_no_copy".
                deepCopyRules = prefServ.getStringArray(4, ruleName);
                if (relationsTable == null)
                {
                    String prefName = "ECM_pseudofolder_names";
                    String[] pseudoFolders = prefServ.getStringArray(4, prefName);
                    if (pseudoFolders != null)
                    {
                        relationsTable = new Hashtable();
                        for (int i = 0; i < pseudoFolders.length; i++)
                        {
                            // Lines of the folder preference split on "/" into folder and
                            // relation; lines without exactly one "/" are ignored.
                            String[] arr = pseudoFolders[i].split("/");
                            if (arr.length == 2)
                                relationsTable.put(arr[0], arr[1]);
                        }
                    }
                }

            }
            catch (Exception e)
            {
                // Failures are printed to standard output, leaving whatever rules were read so far
                // in place.
                System.out.println(e.toString());
            }
        } // IF
    }  //readDeepCopyRules

    private boolean isFormCopyRequired(String refernceType, String formName)
    {
        // Returns whether a form of type formName should be copied from the based change: always
        // without rules, and never when a rule for the relation names "*" or this form type. For
        // example, the rule "R:F" for relation R stops form F from being copied but not form G.
        if (deepCopyRules == null)
            return true;  // form will be copied always
        // Vector to hold Batch rules for tokens starting with refernceType
        Vector<String> tokens = new Vector<String>();
        for (int i = 0; i < deepCopyRules.length; i++)
        {
            // Copy only rules matching with refernce type started with
            if (deepCopyRules[i].startsWith(refernceType))
            {
                String[] arr = deepCopyRules[i].split(":");
                if (arr.length == 2)
                {
                    tokens.add(arr[1]);
                }
            }
        }

        boolean copyForm = true;

        if (tokens.contains("*") || tokens.contains(formName))
            copyForm = false; // Form specified for shallow copy
        return copyForm;
    }   //isFormCopyRequired

    private boolean validateFormProps()
    {
        // Returns false as soon as a loaded panel cannot be saved or an unloaded form has a
        // required property whose display value is blank; it shows a message naming that form, or
        // its missing properties, in most of these cases.
        if (!(forms.isEmpty()) )
        {
            try
            {
                int loadedFormPanelsSize = loadedFormPanels.size();
                Vector<TCComponent> loadedForms = new Vector<TCComponent>();
                for (int i = 0; i < loadedFormPanelsSize; i++)
                {
                    Object panel = loadedFormPanels.elementAt(i);
                    AbstractTCForm form = null;
                    AbstractRendering rendering = null;

                    if (panel instanceof AbstractTCForm)
                    {
                        form = (AbstractTCForm) panel;
                        if (!form.isFormSavable())
                        {
                            return false;
                        }
                        loadedForms.add(form.getFormComponent());
                    }
                    else
                    {
                        rendering = (AbstractRendering) panel;
                        if (!rendering.isObjectSavable())
                        {
                            Registry compReg = Registry.getRegistry(this);
                            MessageBox.post(Utilities.getParentFrame(this), rendering.getComponent().toString() + ":  " + compReg.getString("notValidInput.MSG"), compReg.getString("notValidInput.TITLE"), MessageBox.INFORMATION);
                            return false;
                        }
                        loadedForms.add(rendering.getComponent());
                    }
                }
                // If all forms are not loaded, then go thru the forms array elements and check if the form
                // elements are properly filled and present in loadedForms.
                if (loadedFormPanelsSize < forms.size())
                {
                    for (int i = 0; i < forms.size(); i++)
                    {
                        Vector tmpComposit = (Vector) forms.elementAt(i);
                        // Get form type and form.
                        TCComponent formType_obj = (TCComponent) tmpComposit.elementAt(0);
                        TCComponentForm form = (TCComponentForm) tmpComposit.elementAt(1);
                        // if form is not loaded in loadFormPanels
                        if (!loadedForms.contains(form))
                        {
                            try
                            {
                                ArrayList<String> propsDisplayNames = new ArrayList<String>();
                                TCProperty[] propDescs = form.getFormTCProperties();
                                for (int j = 0; j < propDescs.length; j++)
                                {
                                    if (propDescs[j].isRequired())
                                    {
                                        String propValue = propDescs[j].getUIFValue();
                                        // Whitespace-only values count as empty.
                                        if (propValue.trim().length() == 0)
                                        {
                                            propsDisplayNames.add(propDescs[j].getPropertyDisplayName());
                                        }
                                    }
                                }

                                if (!propsDisplayNames.isEmpty())
                                {
                                    Registry compReg = Registry.getRegistry(this);
                                    MessageBox.post(Utilities.getParentFrame(this), compReg.getString("notValidInput.MSG") + Utilities.getStringForArray(propsDisplayNames.toArray(), ",") + ".", formType_obj.toString() + ":  " + compReg.getString("notValidInput.TITLE"), MessageBox.INFORMATION);
                                    return false;
                                }
                            } // try
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }// if
                    }// for
                }// if mismatch
                loadedForms.removeAllElements();
                loadedForms = null;
                return true;
            } // try
            catch (Exception ex)
            {
                ex.printStackTrace();
                // An unexpected failure during the check lets the creation go ahead.
                return true;
            }
        } // if

        return true;

    }  //validateFormProps

    private void createEC()
    {
        // Validation and saving run as one operation on the session queue, after any form loads
        // already queued.
        AbstractAIFOperation op = new AbstractAIFOperation(appReg.getString("validatingInputs"))
        {
            @Override
            public void executeOperation()
                    throws Exception
            {
                if (validateFormProps())
                {
                    saveEC();
                    String type = ecTypesPanel.getSelectedType(true);
                    // for effectivity
                    if (null !=  effectivityPanel)
                    {
                        // Effectivity input is cleared after each save so that the next Apply
                        // starts fresh.
                        effectivityPanel.resetData();
                    }
                }
                else
                {
                    // On failed validation, the buttons that OK or Apply disabled are restored
                    // according to the field contents.
                    validateEntries();
                }
            }
        };

        session.queueOperation(op);
    }
    
    /**
     * Update the intents list to reflect the new 'item id'
     */
    private void updateIntents()
    {
        // Does nothing without an intents tab; otherwise it shows the intents related to the
        // EngChange item with the typed ID, an empty list when no such item is found, and skips
        // reloading when the ID has not changed.
        if(intentList == null)
        {
            return;
        }

        String itemId = idText.getText();
        if(itemId == null)
        {
            return;
        }

        try
        {
            if(loadedIntentsForItemId == null || (itemId.compareToIgnoreCase(loadedIntentsForItemId) != 0))
            {
                TCComponentItem item = null;
                TCComponentItemType type = null;
                try
                {
                    type = (TCComponentItemType) session.getTypeComponent("EngChange");
                    item = type.find(itemId);
                }
                catch(Exception ex)
                {
                    // item not found
                }

                if(item == null)
                {
                    // An unknown ID clears the list instead of keeping the intents of a previous
                    // ID.
                    intentList.setIntentList(new TCComponent[0]);
                }
                else
                {
                    intentList.setIntentList(item.getRelatedComponents("IMAN_ic_intent"));
                }

                loadedIntentsForItemId = itemId;
            }
        }
        catch (TCException ex)
        {
            MessageBox.post(appReg.getString("errorUpdatingIntents") + " - "+ ex.toString(), appReg.getString("error" + ".TITLE"), MessageBox.ERROR);
        }
    }

    /**
     * Change-type picker that lists the given type first and forwards selection events to its own
     * listeners only after the selection has settled on a new type.
     */
    public class ChangeTypesPanel extends TypesPanel
    {
        /**
         * Type component whose name equals the type passed in, found in the constructor;
         * getSelectedComponent falls back to it when the current selection names no type.
         */
        private TCComponent selectedComp = null;
        private TCComponent ecComponents[] = null;
        String selectedType = null;
        /**
         * Created on the first selection event and reused afterwards; it ticks every 100 ms until
         * it forwards or discards the pending event.
         */
        protected Timer selectionListenerTimer = null;
        // The tree needs to remember what its last selection was so that
        // on tab change it can immediatly notify changes in the selection
        private String previousSelectedType = null;
        // The amount of time since the last selection change.
        protected long treeSelectionEventTimeStamp = -1;
        /**
         * Listeners added through this class's addActionListener; firingActionListener is a copy
         * taken at each event, so listeners added or removed meanwhile do not affect that
         * delivery.
         */
        protected ArrayList actionListeners = new ArrayList();
        protected ArrayList firingActionListener = null;
        protected ActionEvent event = null;

        public ChangeTypesPanel(TCSession session, String stringC, String type)
        {
            super(session, stringC, type);
            this.selectedType = type;
            // Override the method to put the selected type first in the list
            typeListPanel = new TypeListPanel(this)
          {
              // The favs argument is not used: all change types are listed, the selected type is
              // moved or added to the front, and options are added while currentListTypes holds at
              // most 4 entries, so at most 5 options appear.
              public void loadTypes(String[] favs)
              {
                  Vector<ComparableType> favVect = new Vector<ComparableType>();
                  int maxListTypes = 4;

                  if (favVect.isEmpty())
                  {
                      try
                      {
                          String typesAvailable[] = loadAllTypes();
                          String types[] = removeExcludedTypes(typesAvailable);
                          if (types != null)
                          {
                              for (int i = 0; i < types.length; i++)
                              {
                                  ComparableType tmpComType = new ComparableType(types[i], 0,
                                              false);
                                  favVect.add(tmpComType);
                              } // for
                          } // if
                      } // try
                      catch (Exception e)
                      {
                          e.printStackTrace();
                      }
                  }

                  // Now insert the selected type at the top
                  if (selectedType != null && selectedType.trim().length() > 0)
                  {
                      // A selected type missing from the list is still put first, as a new entry.
                      int count = favVect.size();
                      ComparableType selectComType = null;
                      for (int i = 0; i < count; i++)
                      {
                          ComparableType tmpComType = favVect.elementAt(i);
                          String tmpTarget = tmpComType.getTypeObject();
                          if (tmpTarget.toString().equals(selectedType))
                          {
                              selectComType = tmpComType;
                              favVect.removeElement(tmpComType);
                              break;
                          } // if
                      } // for
                      selectComType = (null != selectComType) ? selectComType : new ComparableType(selectedType, 0, false);
                      favVect.insertElementAt(selectComType, 0);
                  }

                  // Now populate the panel
                  int count = favVect.size();
                  if (!favVect.isEmpty())
                  {
                      for (int i = 0; currentListTypes.size() <= maxListTypes && i < count; i++)
                      {
                          ComparableType comtype = favVect.elementAt(i);
                          String tmpTarget = comtype.getTypeObject();
                          try
                          {
                              TCComponent typeComp;
                              if ((Object) tmpTarget instanceof TCComponent)
                              typeComp = (TCComponent) (Object) tmpTarget;
                              else if (tmpTarget != null)
                              typeComp = getType(tmpTarget.toString());
                              else
                              typeComp = null;
                              // Types that cannot be resolved to a component are not shown.
                              if (typeComp != null)
                              {
                                  TypeOption option = new TypeOption(typeComp, typeName);
                                  option.setIcon(TCTypeRenderer.getTypeIcon((String) null, "ChangeTypeData"));
                                  currentListTypes.add(option);
                                  add("top", option);
                              }
                          }
                          catch (Exception e)
                          {
                              // When building an option fails, this type's usage key is removed
                              // from the cookie, along with the latest-type key when it names this
                              // type, and the cookie is closed.
                              cookie.removeKey(tmpTarget + TYPE_USED);
                              String latestType = cookie.getString(LATEST_TYPE);
                              if (latestType != null && tmpTarget != null && latestType.equals( tmpTarget))
                              cookie.removeKey(LATEST_TYPE);
                              try
                              {
                                  cookie.close();
                              }
                              catch (Exception ce)
                              {
                                  ce.printStackTrace();
                              }
                          }
                      }
                  }    // favVect not empty
                  parent.loadCompleted();
              }    // loadTypes()
          };

            try
            {
                // Loads every change type once; loadAllTypes and getType reuse the array.
                ecComponents = super.session.getTypeComponent("ChangeTypeData").extent();
                for (int i = 0; i < ecComponents.length; i++)
                {
                    TCComponentChangeType comp = (TCComponentChangeType) ecComponents[i];
                    if (selectedType != null && selectedType.equals(comp.askName()))
                    {
                        selectedComp = ecComponents[i];
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                MessageBox.post(e);
            }
            // The super type panel contains a tree that fires events too quickly to
            // be captured and processed. The following action listener is actually
            // forwarded a valid action event but delays issuing it until the
            // the changes to selection cease for
            // CreateECDialog.selectionDelay milli seconds
            super.addActionListener(new ActionListener()
      {
          public void actionPerformed(ActionEvent ae)
          {
              // Each event restarts the quiet period. On each tick, the event is forwarded only
              // once more than selectionDelay (400 ms) has passed since the last event, and only
              // if the type differs from the last one forwarded. Events at 0, 150 and 300 ms
              // forward once, at the first tick after 700 ms; then the timer stops.
              if (selectionListenerTimer == null)
              {
                  ActionListener selectionTimerListener = new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        // The comparison with 1000 only tells a real timestamp apart from the -1
                        // that marks "no pending event".
                        if (event != null && treeSelectionEventTimeStamp > 1000 && (System.currentTimeMillis() - treeSelectionEventTimeStamp) > selectionDelay)
                        {
                            String selType = event == null ? null : ecTypesPanel.getSelectedType(false);
                            // get last selection type
                            // compare to see if a change has occured from last fire event
                            // if a change has occured forward the event and update the last selected type
                            // if no change has occured stop the timer from firing and notifying CRD
                            if (!Utilities.isEqual(previousSelectedType, selType))
                            {
                                fireActionEvent(event);
                                previousSelectedType = selType;
                            }
                            treeSelectionEventTimeStamp = -1;
                            event = null;

                            if (selectionListenerTimer != null)
                            {
                                selectionListenerTimer.stop();
                            }

                        }
                    }
                };
                  selectionListenerTimer = new Timer(100, selectionTimerListener);
              }
              event = ae;
              // The listener list is copied at event time, and fireActionEvent delivers to that
              // copy.
              firingActionListener = (ArrayList) actionListeners.clone();
              treeSelectionEventTimeStamp = System.currentTimeMillis();
              if (!selectionListenerTimer.isRunning())
              {
                  selectionListenerTimer.start();
              }
          }
            });
        }    //ChangeTypesPanel

        public ChangeTypesPanel(TCSession session, String stringC, String[] types)
        {
            // This constructor and the next skip the custom list, the debounce and the lookup of
            // selectedComp.
            super(session, stringC, types);
        }

        public ChangeTypesPanel(TCSession session, String stringC)
        {
            super(session, stringC, (String) null);
        }

        public void paint(Graphics g)
        {
            super.paint(g);
            // The panel always paints the required marker, since a change type must be chosen.
            Painter.paintIsRequired(this, g);
        }

        public String[] loadAllTypes()
                throws Exception
        {
            // Returns the names of all change types, in the order of the loaded components; if
            // loading fails, it returns null.
            String types[] = null;
            try
            {
                if (ecComponents == null)
                {
                    ecComponents = super.session.getTypeComponent("ChangeTypeData").extent();
                }
                types = new String[ecComponents.length];
                for (int i = 0; i < ecComponents.length; i++)
                {
                    TCComponentChangeType comp = (TCComponentChangeType) ecComponents[i];

                    types[i] = comp.askName();
                }
            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
            return types;
        }  //loadAllTypes

        protected TCComponent getType(String type)
                throws TCException
        {
            // Finds the change type component whose name equals type, or returns null; a null type
            // matches nothing.
            TCComponent retComponent = null;
            try
            {
                if (ecComponents == null)
                {
                    ecComponents = super.session.getTypeComponent("ChangeTypeData").extent();
                }
                for (int i = 0; i < ecComponents.length; i++)
                {
                    TCComponentChangeType comp = (TCComponentChangeType) ecComponents[i];
                    if (type != null && type.equals(comp.askName()))
                    {
                        retComponent = ecComponents[i];
                        break;
                    }
                }
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
            return retComponent;
        }  //getType

        public TCComponent getSelectedComponent()
        {
            // A lookup failure or an unknown name falls back to the type chosen at construction,
            // which can itself be null.
            TCComponent entry = null;

            try
            {
                entry = getType(getSelectedType(false));

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            if (entry == null)
                entry = selectedComp;
            return entry;
        }  //getSelectedComponent

        @Override
        public void addActionListener(ActionListener al)
        {
            // Listeners are kept here instead of being passed on, so they hear only the debounced
            // events; null and duplicates are ignored.
            if (al != null && !actionListeners.contains(al))
                actionListeners.add(al);
        }

        protected void fireActionEvent(ActionEvent ae)
        {
            // Delivers to the snapshot taken at the last event, skipping entries that are not
            // ActionListeners.
            if (firingActionListener == null || firingActionListener.isEmpty())
                return;
            int size = firingActionListener.size();
            for (int i = 0; i < size; i++)
            {
                Object listener = firingActionListener.get(i);
                if (listener instanceof ActionListener)
                {
                    ((ActionListener) listener).actionPerformed(ae);
                }
            }
        } //fireActionEvent

        public void removeActionListener(ActionListener al)
        {
            // Removes only from this class's list; a snapshot already taken still delivers to the
            // removed listener.
            if (al != null)
                actionListeners.remove(al);
        }
    }   //ChangeTypesPanel

    /**
     * Listens to the tree for selection and double-clicks and to the property table, where list
     * selection changes do nothing.
     */
    private class EventHandler extends MouseAdapter implements TreeSelectionListener, ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent event)
        {
        }

        @Override
        @SuppressWarnings("deprecation")
        public void valueChanged(TreeSelectionEvent tse)
        {
            try
            {
                // The list listener is detached while the table selection is cleared, so this
                // programmatic clear does not notify it, and is then attached again.
                updatePanels();
                ListSelectionModel selectionModel = ECMPropertyTable.getSelectionModel();
                selectionModel.removeListSelectionListener(eventHandler);
                ECMPropertyTable.clearSelection();
                selectionModel.addListSelectionListener(eventHandler);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public synchronized void mousePressed(MouseEvent mouseevent)
        {
            try
            {
                // A double click on a tree leaf opens its component modelessly; folder nodes and
                // single clicks do nothing.
                int clicks = mouseevent.getClickCount();
                if (mouseevent.getSource() == tree)
                {
                    TCComponent component = tree.getSelectedComponent();
                    if (clicks != 1)
                    {
                        if (clicks >= 2)
                        {
                            if (component != null && !(component instanceof TCComponentPseudoFolder))
                                new OpenCommand(desktop, component).executeModeless();

                        }
                    }
                }
            }
            catch (Exception e)
            {
                new MessageBox(e).setVisible(true);
            }

        }

    }

    class ItemListCellRenderer extends DefaultListCellRenderer
    {
        /**
         * Renders the element at the list index from this vector rather than the value given, with
         * its type icon, so the vector must stay parallel to the list's model.
         */
        Vector components = null;

        ItemListCellRenderer(Vector componentsArr)
        {
            components = componentsArr;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            Component renderer = null;
            TCComponent comp = (TCComponent) components.elementAt(index);
            this.setIcon(TCTypeRenderer.getIcon(comp, false));

            renderer = super.getListCellRendererComponent(list, comp.toString(), index, isSelected, cellHasFocus);
            return renderer;
        }
    }
};
