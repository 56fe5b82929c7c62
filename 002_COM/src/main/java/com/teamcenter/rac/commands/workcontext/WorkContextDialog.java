/*
 * Modal dialog for creating a new work context, or for viewing, editing and making current an
 * existing one. A work context ties a name and description to an optional group, role, user and
 * project, plus two flags. Each constructor records the session and parent and sets okToModify,
 * then calls initializeDialog, which builds the widgets and queues loadingData on the session to
 * fill the four combo boxes and, for an existing context, the stored values. The combos cascade
 * through shared selection fields: a group refills roles and users, a role refills users, and a
 * user refills projects. For an existing context, the propsChanged flags decide whether OK and
 * Apply are enabled and which properties ModifyOperation writes back; a new context is made by a
 * queued NewWorkContextOperation whose start, end and stop signals drive the Stop button.
 */
package com.teamcenter.rac.commands.workcontext;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentRoleType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

/**
 * Serves as the operation listener of the create operation, which calls startOperation and
 * endOperation on it. It also serves as that operation's property change listener, so a stop
 * request raised by the operation reaches propertyChange.
 */
public class WorkContextDialog extends AbstractAIFDialog implements InterfaceAIFOperationListener,
        PropertyChangeListener {
    private static final int MAX_COMBO_ROWS = 10; //max number of rows for combo lists
    private JButton okButton;
    private JButton applyButton;
    private JButton cancelButton;
    private JButton stopButton;
    private JButton setButton;
    private JTextField workcontextName;
    private JTextArea workcontextDesc;
    /**
     * okOrApply records which button started the current create or modify. When the work finishes,
     * OK means close the dialog and Apply means keep it open for further edits.
     */
    private final static short OK_BUTTON_CLICKED = 0;
    private final static short APPLY_BUTTON_CLICKED = 1;
    private short okOrApply = OK_BUTTON_CLICKED;
    private TCSession session = null;
    private java.awt.Frame parent = null;
    private InterfaceAIFComponent[] pasteTargets = null;
    private AIFDesktop desktop = null;
    private TCComponentWorkContext workContext = null;
    /**
     * Eight properties of an existing context, loaded in loadingData in this order: name,
     * description, group, role, user, project, allow subgroups and setting modifiable. It stays
     * null for a new context and until loading completes, and every validate method skips its
     * comparison while it is null.
     */
    private TCProperty[] workContextProps = null;
    /**
     * propsChanged[i] is true when the widget for workContextProps[i] differs from the loaded
     * value. The validate methods set the flags, OK and Apply are enabled when any flag is set,
     * and saveWorkContext writes only the flagged properties.
     */
    private boolean[] propsChanged = new boolean[8];
    private NewWorkContextOperation createWorkContextOperation = null;
    protected iComboBox comboGroup;
    protected iComboBox comboRole;
    protected iComboBox comboUser;
    protected iComboBox comboProject;
    protected JCheckBox allowSubgroupsCB;
    protected JCheckBox settingModifiableCB;
    /**
     * Caches of every role name and every user, each fetched from the server the first time a list
     * without a group or role filter is needed, and then reused for the life of this dialog.
     */
    private String[] allroles = null;
    private UserList allusers = null;
    /**
     * Group and role names chosen in the combos; null means nothing chosen, because the handlers
     * turn the blank entry into null.
     */
    private String selectedGroup = null;
    private String selectedRole = null;
    /**
     * Index into the user combo, where 0 is the leading blank entry meaning no user. A value n
     * greater than 0 maps to entry n-1 of currentUserList, so index 3 selects the third user.
     */
    private int selectedUserIndex = 0;
    /**
     * The list whose entries fill the user combo right now: either the cached allusers or a list
     * built from group members in setUsers.
     */
    private UserList currentUserList = null;
    private TCComponentProject selectedProject = null;
    /**
     * okToModify decides whether lists are fetched and blank entries offered. setCurrMode swaps OK
     * and Apply for the Set Current button and makes every field read-only.
     */
    private boolean okToModify = false;
    private boolean setCurrMode = false;

    /**
     * Batch size for fetching group member properties in setUsers, so that a large group is read
     * in chunks of at most this many objects per request.
     */
    private final static int NUM_OF_OBJECTS_TO_ASK_PROPS = 500;
    private static final String TC_SHOW_ALL_USER_PROJECTS = "TC_show_all_user_projects";

    /**
     * Static, so one preference read is shared by every dialog of this class. prefValueRead
     * becomes true only after a read succeeds, so a failed read is retried on the next call.
     */
    private static String show_all_user_projects = null;
    private static boolean prefValueRead = false;

    /**
     * WorkContectDialog Constructor.
     * 
     * @param desktop
     *            The parent AIFDesktop.
     * @param pasteTargets
     *            the paste targets
     */
    public WorkContextDialog(AIFDesktop desktop, InterfaceAIFComponent[] pasteTargets) {
        // pasteTargets must hold at least one element, because the session is taken from the first
        // one. New contexts made from this constructor are passed these targets when created.
        super(desktop, true);
        this.desktop = desktop;
        this.parent = desktop;
        this.pasteTargets = pasteTargets;
        session = (TCSession) pasteTargets[0].getSession();
        okToModify = true;
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param desktop
     *            The parent AIFDesktop.
     * @param theSession
     *            the TCSession.
     */
    public WorkContextDialog(AIFDesktop desktop, TCSession theSession) {
        super(desktop, true);
        session = theSession;
        this.desktop = desktop;
        this.parent = desktop;
        okToModify = true;
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param parent
     *            the parent frame
     * @param pasteTargets
     *            the paste targets
     */
    public WorkContextDialog(java.awt.Frame parent, InterfaceAIFComponent[] pasteTargets) {
        super(parent, true);
        this.parent = parent;
        // When the parent frame is not an AIFDesktop, desktop stays null and is handed to
        // NewWorkContextOperation as null.
        if (this.parent instanceof AIFDesktop) {
            desktop = (AIFDesktop) this.parent;
        }
        this.pasteTargets = pasteTargets;
        session = (TCSession) pasteTargets[0].getSession();
        okToModify = true;
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param parent
     *            the parent frame
     * @param theSession
     *            the TCSession.
     */
    public WorkContextDialog(java.awt.Frame parent, TCSession theSession) {
        super(parent, true);
        this.parent = parent;
        if (this.parent instanceof AIFDesktop) {
            desktop = (AIFDesktop) this.parent;
        }
        session = theSession;
        okToModify = true;
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param desktop
     *            The parent AIFDesktop.
     * @param theWorkContext
     *            the TCComponentWorkContext.
     */
    public WorkContextDialog(AIFDesktop desktop, TCComponent theWorkContext) {
        super(desktop, true);
        this.desktop = desktop;
        this.parent = desktop;
        // The component must be a TCComponentWorkContext, or this cast throws a
        // ClassCastException.
        workContext = (TCComponentWorkContext) theWorkContext;
        session = workContext.getSession();
        // initOkToModify queries the server and must run before initializeDialog, because the
        // button set, the read-only state and the blank combo entries all depend on okToModify.
        initOkToModify();
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param parent
     *            the parent frame
     * @param theWorkContext
     *            the TCComponentWorkContext.
     */
    public WorkContextDialog(java.awt.Frame parent, TCComponent theWorkContext) {
        super(parent, true);
        this.parent = parent;
        if (this.parent instanceof AIFDesktop) {
            desktop = (AIFDesktop) this.parent;
        }
        workContext = (TCComponentWorkContext) theWorkContext;
        session = workContext.getSession();
        initOkToModify();
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param desktop
     *            The parent AIFDesktop.
     * @param theWorkContext
     *            the TCComponentWorkContext.
     * @param mode
     *            If the mode is set to 'true', the option to set the workcontext as current is enabled.
     */
    public WorkContextDialog(AIFDesktop desktop, TCComponentWorkContext theWorkContext, boolean mode) {
        super(desktop, true);
        this.desktop = desktop;
        this.parent = desktop;
        workContext = theWorkContext;
        // With mode true the dialog shows a Set Current button instead of OK and Apply, and
        // initializeDialog makes every field read-only.
        setCurrMode = mode;
        session = workContext.getSession();
        initOkToModify();
        initializeDialog();
    }

    /**
     * WorkContectDialog Constructor.
     * 
     * @param parent
     *            the parent frame
     * @param theWorkContext
     *            the TCComponentWorkContext.
     * @param mode
     *            If the mode is set to 'true', the option to set the workcontext as current is enabled.
     */
    public WorkContextDialog(java.awt.Frame parent, TCComponentWorkContext theWorkContext, boolean mode) {
        super(parent, true);
        this.parent = parent;
        setCurrMode = mode;
        if (this.parent instanceof AIFDesktop) {
            desktop = (AIFDesktop) this.parent;
        }
        workContext = theWorkContext;
        session = workContext.getSession();
        initOkToModify();
        initializeDialog();
    }

    /**
     * Initializes dialog.
     */
    private void initializeDialog() {
        Registry workcontextRegistry = Registry.getRegistry(this);

        // The title tells creation apart from viewing an existing context; the second argument of
        // getString is the fallback text when the registry has no entry.
        if (workContext == null) {
            setTitle(workcontextRegistry.getString("newWorkcontext.TITLE", "New Work Context"));
        } else {
            setTitle(workcontextRegistry.getString("workcontext.TITLE", "Work Context"));
        }

        //Put everything together
        JPanel workcontextPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
        getContentPane().add(workcontextPanel);
        JPanel contentPanel = new JPanel(new com.teamcenter.rac.util.PropertyLayout());
        JPanel buttonPanel = new JPanel(new com.teamcenter.rac.util.ButtonLayout());

        //Icon Section
        JLabel workcontextIcon = new JLabel(workcontextRegistry.getImageIcon("newWorkContext.ICON"), SwingConstants.CENTER);

        //Name Section
        JLabel workcontextNameLabel = new JLabel(workcontextRegistry.getString("name.LABEL"));
        // The limits 32 and 240 for name and description are handed to FilterDocument together
        // with the server's encoding name, which does the filtering of typed text.
        FilterDocument workcontextNameDoc = new FilterDocument(32, (TCSession.getServerEncodingName(session)));
        // Subclassed only to draw the required-field marker over the normal painting, because the
        // name is the one field that must always be filled.
        workcontextName = new JTextField(workcontextNameDoc, "", 20) {
            public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        workcontextName.setBorder(new EtchedBorder());
        // Revalidating on each key release keeps OK and Apply in step with the text; setText calls
        // from code do not fire key events, so loading does not trigger this.
        workcontextName.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent) {
                WorkContextDialog.this.validateEntries();
            }
        });

        //Description Section
        JLabel workcontextDescLabel = new JLabel(workcontextRegistry.getString("desc.LABEL"));
        FilterDocument workcontextDescDoc = new FilterDocument(240, (TCSession.getServerEncodingName(session)));
        workcontextDesc = new JTextArea(workcontextDescDoc, "", 3, 30);
        workcontextDesc.setLineWrap(true);
        workcontextDesc.setWrapStyleWord(true);
        JScrollPane workcontextDescScroll = new JScrollPane();
        workcontextDescScroll.getViewport().add(workcontextDesc);
        workcontextDesc.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent) {
                WorkContextDialog.this.validateEntries();
            }
        });

        //Group Section
        JLabel groupLabel = new JLabel(workcontextRegistry.getString("group.LABEL", "Group:"));
        // The four combos are not editable and start empty; loadingData fills them and attaches
        // their handlers once the data is in.
        comboGroup = new iComboBox();
        comboGroup.setAutoCompleteSuggestive(true);
        comboGroup.setEditable(false);
        comboGroup.setMultipleSelect(false);
        comboGroup.setMaximumRowCount(MAX_COMBO_ROWS);

        //Role Section
        JLabel roleLabel = new JLabel(workcontextRegistry.getString("role.LABEL", "Role:"));
        comboRole = new iComboBox();
        comboRole.setAutoCompleteSuggestive(true);
        comboRole.setEditable(false);
        comboRole.setMultipleSelect(false);
        comboRole.setMaximumRowCount(MAX_COMBO_ROWS);

        //User Section
        JLabel UserLabel = new JLabel(workcontextRegistry.getString("user.LABEL", "User:"));
        comboUser = new iComboBox();
        comboUser.setAutoCompleteSuggestive(true);
        comboUser.setEditable(false);
        comboUser.setMultipleSelect(false);
        comboUser.setMaximumRowCount(MAX_COMBO_ROWS);

        //Project Section
        Object[] args = new Object[1];
        // The project label is a MessageFormat pattern whose {0} is replaced by the display name
        // the session uses for project objects.
        args[0] = TCComponentProject.getDisplayName(session);
        JLabel projectLabel = new JLabel(MessageFormat.format(workcontextRegistry.getString("project.LABEL", "Project:"),
                args));
        comboProject = new iComboBox();
        comboProject.setAutoCompleteSuggestive(true);
        comboProject.setEditable(false);
        comboProject.setMultipleSelect(false);
        comboProject.setMaximumRowCount(MAX_COMBO_ROWS);

        //create the buttons
        okButton = new JButton(workcontextRegistry.getString("ok"));
        okButton.setMnemonic((workcontextRegistry.getString("ok.MNEMONIC")).charAt(0));
        // OK and Apply start disabled; validateEntries and the other validate methods enable them
        // once there is a name or a change.
        okButton.setEnabled(false);
        // OK and Apply share one behaviour and differ only in okOrApply: with no context loaded
        // they create one, otherwise they save changes to the loaded one.
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {
                okOrApply = OK_BUTTON_CLICKED;
                if (workContext == null) {
                    startCreateOperation();
                } else {
                    startModifyOperation();
                }
            }
        });
        applyButton = new JButton(workcontextRegistry.getString("apply"));
        applyButton.setMnemonic((workcontextRegistry.getString("apply.MNEMONIC")).charAt(0));
        applyButton.setEnabled(false);
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {
                okOrApply = APPLY_BUTTON_CLICKED;
                if (workContext == null) {
                    startCreateOperation();
                } else {
                    startModifyOperation();
                }
            }
        });
        cancelButton = new JButton(workcontextRegistry.getString("cancel"));
        cancelButton.setMnemonic((workcontextRegistry.getString("cancel.MNEMONIC")).charAt(0));
        cancelButton.addActionListener(new IC_DisposeActionListener());
        stopButton = new JButton(workcontextRegistry.getString("stop"));
        // Stop stays hidden until startOperation shows it, and it is only placed in the panel for
        // a new context.
        stopButton.setVisible(false);
        stopButton.setMnemonic((workcontextRegistry.getString("stop.MNEMONIC")).charAt(0));
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {
                // Only the create operation can be aborted this way. Whether or not it has
                // finished, the handler then shows the aborted message, fires the stop and closes
                // the dialog.
                if (createWorkContextOperation != null)
                    createWorkContextOperation.setAbortRequested(true);

                Registry workcontextRegistry = Registry.getRegistry(this);
                stopButton.setText(workcontextRegistry.getString("aborting"));
                stopButton.setEnabled(false);
                workcontextName.setEnabled(false);
                workcontextDesc.setEnabled(false);
                MessageBox aborted = new MessageBox(parent, workcontextRegistry.getString("aborted"),
                        workcontextRegistry.getString("aborted.TITLE"), 4);
                aborted.setModal(true);
                aborted.setVisible(true);

                fireStopOperation();
                disposeDialog();
            }
        });
        // Closing the window is routed through the buttons instead of the default close, so
        // closing during a running create aborts it just as Stop does, and otherwise acts like
        // Cancel.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent evt) {
                if (workContext == null && stopButton.isVisible()) {
                    stopButton.doClick();
                } else {
                    cancelButton.doClick();
                }
            }
        });

        String setButtonLabel = workcontextRegistry.getString("setCurrent.LABEL");
        String setButtonMnemonic = workcontextRegistry.getString("setCurrent.MNEMONIC");
        setButton = new JButton(setButtonLabel);
        setButton.setMnemonic(setButtonMnemonic.charAt(0));
        setButton.setEnabled(true);
        // Makes the loaded context current and closes the dialog; this button is only present when
        // setCurrMode is on.
        setButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {
                setCurrentWorkContext();
                disposeDialog();
            }
        });

        workcontextPanel.add("top.nobind.left", workcontextIcon);
        workcontextPanel.add("top.bind", new Separator());
        contentPanel.add("1.1.right.top.preferred.preferred", workcontextNameLabel);
        contentPanel.add("1.2.left.top.preferred.preferred", workcontextName);
        contentPanel.add("2.1.right.top.preferred.preferred", workcontextDescLabel);
        contentPanel.add("2.2.left.top.preferred.preferred", workcontextDescScroll);
        contentPanel.add("3.1.right.top.preferred.preferred", groupLabel);
        contentPanel.add("3.2.left.top.preferred.preferred", comboGroup);
        contentPanel.add("4.1.right.top.preferred.preferred", roleLabel);
        contentPanel.add("4.2.left.top.preferred.preferred", comboRole);
        contentPanel.add("5.1.right.top.preferred.preferred", UserLabel);
        contentPanel.add("5.2.left.top.preferred.preferred", comboUser);
        contentPanel.add("6.1.right.top.preferred.preferred", projectLabel);
        contentPanel.add("6.2.left.top.preferred.preferred", comboProject);
        // OK and Apply are shown except for an existing context in set-current mode; Set Current
        // appears only in that mode; Stop only for a new context.
        if (workContext == null || !setCurrMode) {
            buttonPanel.add(okButton);
            buttonPanel.add(applyButton);
        }
        if (setCurrMode) {
            buttonPanel.add(setButton);
        }
        buttonPanel.add(cancelButton);
        if (workContext == null) {
            buttonPanel.add(stopButton);
        }
        // default check box values from the site preferences
        boolean indicatorBoolVal = true;
        boolean settingModifiableVal = false;
        if (session != null && workContext == null) {
            try {
                TCPreferenceService prefService = session.getPreferenceService();
                String preferenceValue = prefService.getString(4, "TC_wc_allow_subgroup_default");

                // An empty preference value leaves allow subgroups at true; only a nonempty value
                // is interpreted through isTrue.
                if (preferenceValue.length() > 0)
                    indicatorBoolVal = prefService.isTrue(4, "TC_wc_allow_subgroup_default");

                settingModifiableVal = prefService.isTrue(4, "TC_wc_setting_modifiable_default");
            } catch (Exception e) {
                MessageBox.post(e);
            }
        }

        allowSubgroupsCB = new JCheckBox(workcontextRegistry.getString("allowSubgroups.LABEL", "Subgroup Members Allowed"));
        allowSubgroupsCB.setSelected(indicatorBoolVal);
        // Toggling subgroups switches the group list between all groups and root groups only, so
        // every combo is refilled with no selection before flags 6 and 7 are recomputed.
        allowSubgroupsCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {

                WorkContextDialog.this.setGroups(null);
                WorkContextDialog.this.setRoles(null);
                WorkContextDialog.this.setUsers(null, null, null);
                WorkContextDialog.this.setProjects(null);

                WorkContextDialog.this.validateCheckBoxEntries();
            }
        });

        settingModifiableCB = new JCheckBox(workcontextRegistry.getString("userSettingModifiable.LABEL",
                "User Setting Modifiable"));
        settingModifiableCB.setSelected(settingModifiableVal);
        settingModifiableCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent theAction) {
                WorkContextDialog.this.validateCheckBoxEntries();
            }
        });

        workcontextPanel.add("unbound.bind.center.top", contentPanel);
        workcontextPanel.add("bottom.bind.center.top", buttonPanel);
        workcontextPanel.add("bottom.bind", new Separator());
        workcontextPanel.add("bottom.nobind.left", settingModifiableCB);
        workcontextPanel.add("bottom.nobind.left", allowSubgroupsCB);

        // An existing context is locked when the server denies modification, or when the dialog
        // only exists to set it current.
        if ((workContext != null) && (!okToModify || setCurrMode)) {
            setReadOnly();
        }
        pack();
        centerToScreen(1.5, 1);
        // Focus goes to the name field so typing can start at once; loading then runs in the
        // background without taking the focus away.
        workcontextName.requestFocusInWindow();

        // Data is loaded only when a session is known, because every lookup below goes through it.
        if (session != null) {
            loadingData();
        }
    }

    /**
     * Loading Data.
     */
    private void loadingData() {
        Registry workcontextRegistry = Registry.getRegistry(this);
        // Fills the fields and combos as a session operation. For an existing context it first
        // loads the eight stored properties, then fills group, role, user and project in cascade
        // order, since each list depends on the selection above it.
        final AbstractAIFOperation loadingDataOperation = new AbstractAIFOperation(workcontextRegistry.getString(
                "loadingData.MESSAGE", "Loading Data")) {
            public void executeOperation() {
                try {
                    TCComponent groupComponent = null;
                    TCComponent roleComponent = null;
                    TCComponent userComponent = null;
                    TCComponent projectComponent = null;
                    if (workContext != null) {
                        // The attribute order here sets the index meaning of workContextProps and
                        // propsChanged used across the class, so both must change together.
                        String[] attrNames = new String[8];
                        attrNames[0] = "workcontext_name";
                        attrNames[1] = "workcontext_desc";
                        attrNames[2] = "group";
                        attrNames[3] = "role";
                        attrNames[4] = "user";
                        attrNames[5] = "project";
                        attrNames[6] = "allow_subgroups";
                        attrNames[7] = "setting_modifiable";
                        workContextProps = workContext.getTCProperties(attrNames);
                        workcontextName.setText((workContextProps[0]).getStringValue());
                        workcontextDesc.setText((workContextProps[1]).getStringValue());
                        allowSubgroupsCB.setSelected((workContextProps[6]).getLogicalValue());
                        settingModifiableCB.setSelected((workContextProps[7]).getLogicalValue());
                        // A missing property entry is read as no reference, so a context without a
                        // stored group, role, user or project behaves as if that value were blank.
                        groupComponent = workContextProps[2] != null ? workContextProps[2].getReferenceValue() : null;
                        roleComponent = workContextProps[3] != null ? workContextProps[3].getReferenceValue() : null;
                        userComponent = workContextProps[4] != null ? workContextProps[4].getReferenceValue() : null;
                        projectComponent = workContextProps[5] != null ? workContextProps[5].getReferenceValue() : null;
                    }
                    // The stored group's display string becomes the initial selection; setGroups
                    // keeps it only when a list was fetched, and null leaves the blank entry
                    // selected.
                    if (groupComponent != null) {
                        setGroups(groupComponent.toString());
                    } else {
                        setGroups(null);
                    }
                    // Handlers are attached only after the first fill, so the selections made in
                    // code above do not run them and do not mark anything as changed.
                    comboGroup.addKeyListener(new KeyAdapter() {
                        public void keyReleased(KeyEvent keyevent) {
                            WorkContextDialog.this.validateEntries();
                        }
                    });
                    // A blank pick becomes null. Roles are then refilled, keeping the current role
                    // only if the new group has it, and users are refilled for the group and role,
                    // keeping the current user if still listed.
                    comboGroup.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent theAction) {
                            iComboBox cb = (iComboBox) theAction.getSource();
                            Object theObject = (cb).getSelectedItem();
                            selectedGroup = theObject.toString();
                            if (selectedGroup.equals("")) {
                                selectedGroup = null;
                            }
                            setRoles(selectedGroup);
                            setUsers(selectedGroup, selectedRole, getSelectedUserID());

                            validateGroupEntry();
                        }
                    });

                    // A locked context shows only its stored role, or nothing; an editable one
                    // gets the full role list for the selected group, where the stored role stays
                    // selected if that group has it.
                    selectedRole = null;
                    if (roleComponent != null) {
                        selectedRole = roleComponent.toString();
                    }
                    if (workContext != null && !okToModify) {
                        if (roleComponent != null) {
                            comboRole.addItem(selectedRole);
                        }
                    } else {
                        setRoles(selectedGroup);
                    }
                    comboRole.addKeyListener(new KeyAdapter() {
                        public void keyReleased(KeyEvent keyevent) {
                            WorkContextDialog.this.validateEntries();
                        }
                    });
                    // Users are refilled only when a role is actually chosen; picking the blank
                    // entry clears the role but leaves the user list as it is.
                    comboRole.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent theAction) {
                            iComboBox cb = (iComboBox) theAction.getSource();
                            Object theObject = (cb).getSelectedItem();
                            selectedRole = theObject.toString();
                            if (selectedRole.equals("")) {
                                selectedRole = null;
                            }
                            if (selectedRole != null) {
                                setUsers(selectedGroup, selectedRole, null);
                            }

                            validateRoleEntry();
                        }
                    });

                    // A locked context shows a single user entry, either the stored user or a
                    // blank, and selects it, so selectedUserIndex stays 0.
                    if (workContext != null && !okToModify) {
                        if (userComponent == null) {
                            comboUser.addItem("");
                        } else {
                            comboUser.addItem(userComponent.toString());
                        }
                        comboUser.setSelectedIndex(0);
                    } else {
                        // An editable context passes the stored user's display string as the
                        // initial selection, and setUsers selects the matching entry if one
                        // exists.
                        if (userComponent != null) {
                            setUsers(selectedGroup, selectedRole, userComponent.toString());
                        } else {
                            setUsers(selectedGroup, selectedRole, null);
                        }
                    }
                    comboUser.addKeyListener(new KeyAdapter() {
                        public void keyReleased(KeyEvent keyevent) {
                            WorkContextDialog.this.validateEntries();
                        }
                    });
                    // Index 0 is the blank entry, so it and any index past the user list give a
                    // null user, and projects are then listed for the current group and role only.
                    comboUser.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent theAction) {
                            iComboBox cb = (iComboBox) theAction.getSource();
                            selectedUserIndex = cb.getSelectedIndex();
                            String selectedUser = null;
                            String[] uids = currentUserList.getUserIds();
                            if (selectedUserIndex > 0 && selectedUserIndex <= uids.length) {
                                selectedUser = uids[selectedUserIndex - 1];
                            }
                            setProjects(selectedUser);

                            validateUserEntry();
                        }
                    });

                    // Projects are fetched only when the context is new or editable; a locked
                    // context shows just its stored project.
                    TCComponentProject[] projects = null;
                    if (workContext == null || okToModify) {
                        projects = getProjects(userComponent, groupComponent, roleComponent);
                    }

                    comboProject.removeAllItems();
                    if (workContext != null && !okToModify) {
                        if (projectComponent != null) {
                            comboProject.addItem(projectComponent);
                        } else {
                            comboProject.addItem("");
                        }
                    } else {
                        // The leading blank entry lets an editable context have no project; it is
                        // index 0, selected below when nothing is stored.
                        comboProject.addItem("");
                    }
                    if (projects != null && projects.length > 0) {
                        comboProject.addItems(projects);
                    }

                    // A stored project is selected by the component itself; the project handler is
                    // not attached yet, so selectedProject is still null at this point.
                    if (projectComponent == null) {
                        comboProject.setSelectedIndex(0);
                    } else {
                        comboProject.setSelectedItem(projectComponent);
                    }

                    comboProject.addKeyListener(new KeyAdapter() {
                        public void keyReleased(KeyEvent keyevent) {
                            WorkContextDialog.this.validateEntries();
                        }
                    });
                    // The blank entry is a String, so the instanceof test turns it into a null
                    // project, while a real entry yields the project component.
                    comboProject.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent theAction) {
                            iComboBox cb = (iComboBox) theAction.getSource();
                            Object theObject = (cb).getSelectedItem();
                            if (theObject instanceof TCComponentProject) {
                                selectedProject = (TCComponentProject) theObject;
                            } else {
                                selectedProject = null;
                            }

                            validateProjectEntry();
                        }
                    });

                    // The status is reset on both success and failure so the session stops showing
                    // the loading message either way.
                    if (session != null)
                        session.setReadyStatus();
                } catch (TCException e) {
                    if (session != null)
                        session.setReadyStatus();
                    MessageBox.post(e);
                }
            }
        };
        // Loading runs as a session operation rather than inside the constructor, so the dialog
        // can be shown while server calls are still running.
        session.queueOperation(loadingDataOperation);
    }

    /**
     * Read the show all user projects preference value.
     * 
     * 
     * @return true unless the preference is set to a value other than "true"
     */
    private boolean showAllUserProjects() {
        // Reads the preference once for the whole class. A null, empty or any-case "true" value
        // gives true, so "TRUE" gives true and "false" gives false; if reading throws, the stack
        // trace is printed and the default of true applies.
        if (!prefValueRead) {
            try {
                show_all_user_projects = session.getPreferenceService().getString(4, TC_SHOW_ALL_USER_PROJECTS);
                prefValueRead = true;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        if (show_all_user_projects == null || show_all_user_projects.equalsIgnoreCase("")
                || show_all_user_projects.equalsIgnoreCase("true")) {
            return true;
        }

        return false;
    }

  

    /**
     * Checks if OK to modify workcontext.
     */
    protected void initOkToModify() {
        // A new context is always modifiable; for an existing one the server decides, and any
        // failure is reported and treated as not modifiable.
        if (workContext != null) {
            try {
                okToModify = workContext.okToModify();
            } catch (Exception e) {
                MessageBox.post(e);
                okToModify = false;
            }
        } else {
            okToModify = true;
        }
    }

    /**
     * Starts create operation.
     */
    private void startCreateOperation() {
        TCComponentGroup selectedTcGroup = null;
        TCComponentRole selectedTcRole = null;
        TCComponentUser selectedTcUser = null;

        Registry workcontextRegistry = Registry.getRegistry(this);

        // Checked before any lookups; the error text is a MessageFormat pattern with the project
        // display name as its argument.
        if (!validateAllInputCompleteness()) {
            Object[] args = new Object[1];
            args[0] = TCComponentProject.getDisplayName(session);

            String Title = workcontextRegistry.getString("inputIncompleteness.TITLE");
            String msg = MessageFormat.format(workcontextRegistry.getString("inputIncompleteness.MESSAGE",
                    "Project:"), args);

            MessageBox.post(parent, msg, Title, MessageBox.ERROR);
            return;
        }

        try {
            // The chosen names are turned back into server components here, because the combos
            // hold only display strings.
            if (selectedGroup != null && !selectedGroup.equals("")) {
                TCComponentGroupType tcGroupType = (TCComponentGroupType) session.getTypeComponent("Group");
                selectedTcGroup = tcGroupType.find(selectedGroup);
            }

            if (selectedRole != null && !selectedRole.equals("")) {
                TCComponentRoleType tcRoleType = (TCComponentRoleType) session.getTypeComponent("Role");
                selectedTcRole = tcRoleType.find(selectedRole);
            }

            // selectedUserIndex counts the blank entry, so index 2 maps to uids[1]; an index past
            // the list leaves the user null.
            if (selectedUserIndex > 0) {
                String[] uids = currentUserList.getUserIds();
                if (selectedUserIndex <= uids.length) {
                    String selectedUser = uids[selectedUserIndex - 1];
                    TCComponentUserType tcUserType = (TCComponentUserType) session.getTypeComponent("User");
                    selectedTcUser = tcUserType.find(selectedUser);
                }
            }

            // The operation receives every field value as captured now, plus the paste targets,
            // which are null when the dialog was opened from a session alone.
            createWorkContextOperation = new NewWorkContextOperation(session, desktop, getName(), getDescription(),
                    selectedTcGroup, selectedTcRole, selectedTcUser, selectedProject, isAllowSubgroups(),
                    isUserSettingModifiable(), pasteTargets);

            // Registering this dialog means the operation will call startOperation and
            // endOperation on it and send it property changes such as a stop request.
            createWorkContextOperation.addOperationListener(this);
            createWorkContextOperation.addPropertyChangeListener(this);
            session.queueOperation(createWorkContextOperation);
        } catch (com.teamcenter.rac.kernel.TCException te) {
            MessageBox mbox = new MessageBox(te);
            mbox.setVisible(true);
        }

    }

    /**
     * Checks the completeness of all inputs.
     */
    private boolean validateAllInputCompleteness() {
        // Requires a name and at least one of group, role, user or project. A name with nothing
        // selected fails; a name with just a project passes.
        if ((workcontextName.getText()).length() <= 0) {
            return false;
        }

        if (selectedGroup == null && selectedRole == null && selectedUserIndex <= 0 && selectedProject == null) {
            return false;
        }

        return true;
    }

    /**
     * Validates workname and description.
     */
    private void validateEntries() {
        // For a new context only the name matters: a nonempty name enables OK and Apply.
        if (workContext == null) {
            if ((workcontextName.getText()).length() > 0) {
                okButton.setEnabled(true);
                applyButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
                applyButton.setEnabled(false);
            }
            return;
        }

        // For an existing context only flags 0 and 1 are recomputed here; the other six keep the
        // values set by their own validate methods, and any set flag enables OK and Apply as long
        // as the name is not empty.
        if (workContextProps != null) {
            propsChanged[0] = !getName().equals(workContextProps[0].getStringValue());
            propsChanged[1] = !getDescription().equals(workContextProps[1].getStringValue());

            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges && getName().length() > 0);
            applyButton.setEnabled(hasChanges && getName().length() > 0);
        }
    }

    /**
     * Validates group entry.
     */
    private void validateGroupEntry() {
        if (workContextProps != null) {
            // Compares the chosen group name with the stored group's display string. A stored
            // group with a blank selection counts as changed, as does a new group where none was
            // stored.
            TCComponent tempComp = workContextProps[2] != null ? workContextProps[2].getReferenceValue() : null;
            propsChanged[2] = (tempComp == null && selectedGroup != null)
                    || (tempComp != null && selectedGroup == null)
                    || (selectedGroup != null && !selectedGroup.equals(tempComp.toString()));
            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges);
            applyButton.setEnabled(hasChanges);
        }
    }

    /**
     * Validate role entry.
     */
    private void validateRoleEntry() {
        if (workContextProps != null) {
            TCComponent tempComp = workContextProps[3] != null ? workContextProps[3].getReferenceValue() : null;
            // The role is compared the same way as the group: by the role's display string, with
            // null on either side counting as a change when the other side is set.
            propsChanged[3] = (tempComp == null && selectedRole != null)
                    || (tempComp != null && selectedRole == null)
                    || (selectedRole != null && !selectedRole.equals(tempComp.toString()));
            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges);
            applyButton.setEnabled(hasChanges);
        }
    }

    /**
     * Validates User Entry.
     */
    private void validateUserEntry() {
        if (workContextProps != null) {
            TCComponent tempComp = workContextProps[4] != null ? workContextProps[4].getReferenceValue() : null;
            // The stored user is compared with the formatted list entry at selectedUserIndex-1;
            // index 0 against a stored user, or any index above 0 with no stored user, also counts
            // as a change.
            propsChanged[4] = (tempComp == null && selectedUserIndex > 0)
                    || (tempComp != null && selectedUserIndex == 0)
                    || (selectedUserIndex > 0
                            && selectedUserIndex <= currentUserList.getUserIds().length && !currentUserList
                            .getFormattedList()[selectedUserIndex - 1].equals(tempComp.toString()));
            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges);
            applyButton.setEnabled(hasChanges);
        }
    }

    /**
     * Validates Project Entry.
     */
    private void validateProjectEntry() {
        if (workContextProps != null) {
            TCComponent tempComp = workContextProps[5] != null ? workContextProps[5].getReferenceValue() : null;
            // Projects are compared as components with equals, not by name, because the combo
            // holds project objects.
            propsChanged[5] = (tempComp == null && selectedProject != null)
                    || (tempComp != null && selectedProject == null)
                    || (selectedProject != null && !selectedProject.equals(tempComp));
            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges);
            applyButton.setEnabled(hasChanges);
        }
    }

    /**
     * Validates the Allow Subgroup and Modifiable Setting Boxes.
     */
    private void validateCheckBoxEntries() {
        try {
            // Returns early for a new context, or before loading has filled workContextProps,
            // because there is nothing to compare against.
            if (workContext == null || workContextProps == null) {
                return;
            }

            // Flags 6 and 7 follow the two checkboxes directly, so ticking a box and then
            // unticking it again clears the change.
            if (allowSubgroupsCB.isSelected() != workContextProps[6].getLogicalValue()) {
                propsChanged[6] = true;
            } else {
                propsChanged[6] = false;
            }

            if (settingModifiableCB.isSelected() != workContextProps[7].getLogicalValue()) {
                propsChanged[7] = true;
            } else {
                propsChanged[7] = false;
            }

            boolean hasChanges = false;
            for (int i = 0; i < 8; ++i) {
                if (propsChanged[i]) {
                    hasChanges = true;
                    break;
                }
            }

            okButton.setEnabled(hasChanges);
            applyButton.setEnabled(hasChanges);
        } catch (TCException e) {
            MessageBox.post(e);
        }
    }

    /**
     * Gets work context name.
     * 
     * @return work name.
     */
    public String getName() {
        return workcontextName.getText();
    }

    /**
     * Gets work context description.
     * 
     * @return work description.
     */
    public String getDescription() {
        return workcontextDesc.getText();
    }

    /**
     * @return true if checked, false otherwise.
     */
    public boolean isAllowSubgroups() {
        return allowSubgroupsCB.isSelected();
    }

    /**
     * @return true if checked, false otherwise.
     */
    public boolean isUserSettingModifiable() {
        return settingModifiableCB.isSelected();
    }

    /**
     * Shows the dialog.
     */
    public void run() {
        setVisible(true);
    }

    /**
     * Switches the dialog to the running state when an operation starts.
     * 
     * @param message
     *            Operation message.
     */
    public void startOperation(String message) {
        // Puts the dialog into its running state: only Stop is visible and the text fields are
        // locked, so the inputs cannot change while the create is in progress.
        okButton.setVisible(false);
        applyButton.setVisible(false);
        cancelButton.setVisible(false);
        stopButton.setVisible(true);
        stopButton.setEnabled(true);
        stopButton.requestFocusInWindow();
        workcontextName.setEnabled(false);
        workcontextDesc.setEnabled(false);
        validate();
    }

    /**
     * When the operation ends without abort, restores the buttons and closes the dialog if the OK button was
     * clicked and the creation succeeded.
     */
    public void endOperation() {
        // The dialog stops listening first, since each create registers afresh. When an abort was
        // requested nothing is restored, because the Stop handler already closes the dialog.
        createWorkContextOperation.removeOperationListener(this);
        if (!createWorkContextOperation.isAbortRequested()) {
            stopButton.setVisible(false);
            okButton.setVisible(true);
            applyButton.setVisible(true);
            cancelButton.setVisible(true);
            workcontextName.setEnabled(true);
            workcontextDesc.setEnabled(true);
            workcontextName.requestFocusInWindow();
            workcontextName.selectAll();
            validate();
            // OK with a successful create closes the dialog; Apply or a failed create leaves the
            // form open with the name selected, ready for the next entry.
            if (okOrApply == OK_BUTTON_CLICKED && createWorkContextOperation.getSuccessFlag()) {
                disposeDialog();
            }
        }
    }

    @Override
    /**
     * Listens for tc stop operation property change.
     * 
     * @param pce the property change event
     */
    public void propertyChange(PropertyChangeEvent pce) {
        // Runs the click on the Swing event thread. Stop is enabled first because a click on a
        // disabled button does nothing, and the click then performs the whole abort path.
        if (pce.getPropertyName().equals("Tc Stop Operation")) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    stopButton.setEnabled(true);
                    stopButton.doClick();
                }
            });
        }
    }

    /**
     * Sets the group names into group combo box.
     * 
     * @param initSelection
     *            The initial selection (group name).
     */
    private void setGroups(String initSelection) {
        // Group names are fetched only when the context is new or editable: every group name when
        // subgroups are allowed, and only root group names when they are not.
        String[] groups = null;
        try {
            if (workContext == null || okToModify) {
                TCComponentGroupType aGroupType = (TCComponentGroupType) session.getTypeComponent("Group");
                if (isAllowSubgroups()) {
                    groups = aGroupType.getGroupNames();
                } else {
                    groups = aGroupType.getRootGroupNames();
                }
            }
        } catch (TCException te) {
            MessageBox mbox = new MessageBox(te);
            mbox.setVisible(true);
            selectedGroup = null;
        }

        // Selection rules: a current selection is kept only if it is in the fetched list; an
        // initial selection is taken when nothing is selected yet; a null initial selection clears
        // it. With groups [A, B], selectedGroup null and initSelection "B", B is selected.
        if (groups == null || groups.length <= 0) {
            selectedGroup = null;
        } else if (initSelection != null && selectedGroup != null) {
            boolean found = false;
            for (String groupName : groups) {
                if (selectedGroup.equals(groupName)) {
                    found = true;
                    break;
                }
            }

            if (found == false) {
                selectedGroup = null;
            }
        } else if (initSelection != null) {
            selectedGroup = initSelection;
        } else {
            selectedGroup = null;
        }

        comboGroup.removeAllItems();
        // The blank entry is left out only for a locked context shown with its stored group.
        if (workContext == null || okToModify || initSelection == null) {
            comboGroup.addItem("");
        }
        comboGroup.addItems(groups);

        if (selectedGroup != null) {
            comboGroup.setSelectedItem(selectedGroup);
        } else {
            comboGroup.setSelectedIndex(0);
        }
    }

    /**
     * Sets the roles names into combo box.
     * 
     * @param selectedGroupName
     *            the group name
     */
    private void setRoles(String selectedGroupName) {
        String[] roles = null;
        try {
            // With a group given, the list is that group's role names read from the role_name
            // property; without one it is every role name, cached in allroles.
            if (selectedGroupName != null) {
                TCComponentGroupType aGroupType = (TCComponentGroupType) session.getTypeComponent("Group");
                TCComponentGroup selectedTcGroup = aGroupType.find(selectedGroupName);
                TCComponentRole[] tcRoles = selectedTcGroup.getRoles();
                int iRole = 0;
                roles = new String[tcRoles.length];
                for (TCComponentRole role : tcRoles) {
                    roles[iRole] = role.getProperty("role_name");
                    iRole++;
                }
            } else {
                if (allroles == null) {
                    TCComponentRoleType roleType = (TCComponentRoleType) session.getTypeComponent("Role");
                    allroles = roleType.getRoleNames();
                }
                roles = allroles;
            }
        } catch (TCException te) {
            MessageBox mbox = new MessageBox(te);
            mbox.setVisible(true);
            selectedRole = null;
        }

        // A role survives only when a group is given and the role is among that group's roles.
        // Moving from a group with [Designer, Manager] to one with [Designer] while Manager is
        // selected clears the role and selects the blank entry.
        if (roles == null || roles.length <= 0) {
            selectedRole = null;
        } else if (selectedGroupName != null && selectedRole != null) {
            boolean found = false;
            for (String role : roles) {
                if (selectedRole.equals(role)) {
                    found = true;
                    break;
                }
            }

            if (found == false) {
                selectedRole = null;
            }
        } else {
            selectedRole = null;
        }

        comboRole.removeAllItems();
        if (workContext == null || okToModify) {
            comboRole.addItem("");
        }
        comboRole.addItems(roles);
        if (selectedRole != null) {
            comboRole.setSelectedItem(selectedRole);
        } else {
            comboRole.setSelectedIndex(0);
        }
    }

    /**
     * Sets Projects.
     * 
     * @param userId
     *            the user ID.
     */
    private void setProjects(String userId) {
        // Refills projects for the given user and the current group and role. The previous project
        // is reselected only when both a user and a project are set; otherwise the first entry is
        // selected.
        TCComponentProject[] projects = getProjects(userId, selectedGroup, selectedRole);

        comboProject.removeAllItems();
        if (workContext == null || okToModify) {
            comboProject.addItem("");
        }
        comboProject.addItems(projects);
        if (selectedProject != null && userId != null) {
            comboProject.setSelectedItem(selectedProject);
        } else {
            comboProject.setSelectedIndex(0);
        }
    }

    /**
     * Gets projects.
     * 
     * @param userId
     *            the user ID
     * @param groupName
     *            the group name
     * @param roleName
     *            the role name
     * @return the projects, or null if a lookup failed
     */
    private TCComponentProject[] getProjects(String userId, String groupName, String roleName) {
        // Resolves names to components before delegating. If any lookup throws, the error is shown
        // and null is returned, so the combo then gets no project entries.
        TCComponentProject[] projects = null;
        TCComponentGroup selectedTcGroup = null;
        TCComponentRole selectedTcRole = null;
        TCComponentUser selectedTcUser = null;

        try {
            if (groupName != null) {
                TCComponentGroupType tcGroupType = (TCComponentGroupType) session.getTypeComponent("Group");
                selectedTcGroup = tcGroupType.find(groupName);
            }

            if (roleName != null) {
                TCComponentRoleType tcRoleType = (TCComponentRoleType) session.getTypeComponent("Role");
                selectedTcRole = tcRoleType.find(roleName);
            }

            if (userId != null) {
                TCComponentUserType tcUserType = (TCComponentUserType) session.getTypeComponent("User");
                selectedTcUser = tcUserType.find(userId);
            }
        } catch (TCException e) {
            MessageBox mbx = new MessageBox(e);
            mbx.setVisible(true);
            return projects;
        }

        return getProjects(selectedTcUser, selectedTcGroup, selectedTcRole);
    }

    /**
     * Sort the projects based upon project names.
     */
    private Comparator sortByName = new Comparator() {
        public int compare(Object o1, Object o2) {
            TCComponent p1 = (TCComponent) o1;
            TCComponent p2 = (TCComponent) o2;
            return (p1.toString()).compareTo(p2.toString());
        }
    };

    /**
     * Gets projects.
     * 
     * @param userComponent
     *            the user component
     * @param groupComponent
     *            the group component
     * @param roleComponent
     *            the role component
     * @return all applicable projects for the selected userComponent, groupComponent and roleComponent combination.
     */
    private TCComponentProject[] getProjects(TCComponent userComponent, TCComponent groupComponent,
            TCComponent roleComponent) {

        TCComponentProject[] projects = null;
        TCComponentRole selectedTcRole = null;
        TCComponentUser selectedTcUser = null;
        TCComponentGroup selectedTcGroup = null;

        // The group, role and user triple is needed for the project-level security lookup. When
        // the show-all preference is on, the user's active projects are used even when all three
        // are known.
        if (userComponent != null && groupComponent != null && roleComponent != null) { // Project for the user
            selectedTcUser = (TCComponentUser) userComponent;
            selectedTcGroup = (TCComponentGroup) groupComponent;
            selectedTcRole = (TCComponentRole) roleComponent;

            if (showAllUserProjects()) {
                projects = getUserActiveProjects(selectedTcUser);
            } else {
                // Fetch the projects applicable to the user, group and role combination
                ProjectLevelSecurityService perService = ProjectLevelSecurityService.getService(session);
                projects = perService.loadProjectDataForUser(selectedTcUser, selectedTcGroup,
                        selectedTcRole).applicableProjects;
            }
        } else { // All projects
            // Without a full triple the group and role are ignored: the user's active projects are
            // listed if a user is given, and otherwise getUserActiveProjects is called with a null
            // user.
            if (userComponent != null) {
                selectedTcUser = (TCComponentUser) userComponent;
                projects = getUserActiveProjects(selectedTcUser);
            } else {
                projects = getUserActiveProjects(null);
            }
        }

        // sort the projects based upon project names.
        if (projects != null) {
            Arrays.sort(projects, sortByName);
        }

        return projects;

    }

    /**
     * Gets all active projects for the selected user.
     * 
     * 
     * @param selectedTcUser
     *            user whose projects to fetch
     * @return the active projects of the user
     */
    private TCComponentProject[] getUserActiveProjects(TCComponentUser selectedTcUser) {
        // Asks for active projects only and not just privileged ones; the strict hierarchy
        // preference decides whether only programs are returned.
        boolean activeProjectInfo = true;
        boolean privilegedProjectsOnly = false;
        boolean strictHierarchicalMode = showStrictHierarchicalMode();

        return getProjectsForUser(selectedTcUser, activeProjectInfo, privilegedProjectsOnly, strictHierarchicalMode);
    }

    /**
     * Executes the getUserProjects operation for a single user and returns the projects of the first returned
     * project info.
     * 
     * @param vsUser
     *            the user whose projects to fetch
     * @param activeProjectInfo
     *            only active projects
     * @param privilegedProjectsOnly
     *            only privileged projects
     * @param strictHierarchicalMode
     *            only programs
     * @return the projects, or null on a partial error or an empty response
     */
    public final TCComponentProject[] getProjectsForUser(TCComponentUser vsUser, boolean activeProjectInfo,
            boolean privilegedProjectsOnly, boolean strictHierarchicalMode) {
        // Sends a single input, so the response carries at most one user entry. On a partial
        // error, or when the response holds no user entry, this returns null.
        TCComponentProject[] projects = null;

        ProjectLevelSecurity.UserProjectsInfoInput input = new ProjectLevelSecurity.UserProjectsInfoInput();
        input.user = vsUser;
        input.activeProjectsOnly = activeProjectInfo;
        input.privilegedProjectsOnly = privilegedProjectsOnly;
        input.programsOnly = strictHierarchicalMode;
        input.clientId = "a";
        ProjectLevelSecurityService perService = ProjectLevelSecurityService.getService(session);
        ProjectLevelSecurity.UserProjectsInfoResponse userProjectsInfoRes = perService
                .getUserProjects(new ProjectLevelSecurity.UserProjectsInfoInput[] { input });

        // Only the first partial error's messages are printed and shown; the projects are then
        // left null even if some data came back.
        if (userProjectsInfoRes.serviceData.sizeOfPartialErrors() != 0) {

            String message[] = userProjectsInfoRes.serviceData.getPartialError(0).getMessages();
            for (int k = 0; k < message.length; k++) {
                System.err.println(message[k]);
            }
            MessageBox.post(this, new TCException(message));
        } else if (userProjectsInfoRes.userProjectInfos.length > 0) {
            // Projects are copied out of the project infos in the order the service returned them;
            // callers sort them afterwards.
            ProjectLevelSecurity.ProjectInfo[] projInfo = userProjectsInfoRes.userProjectInfos[0].projectsInfo;
            projects = new TCComponentProject[projInfo.length];

            for (int ii = 0; ii < projInfo.length; ii++) {
                projects[ii] = projInfo[ii].project;
            }
        }
        return projects;
    }

    /**
     * Sets the users names into combo box.
     * 
     * @param selectedGroupName
     *            the group name
     * @param selectedRoleName
     *            the role name
     * @param initSelection
     *            the initial selection
     */
    private void setUsers(String selectedGroupName, String selectedRoleName, String initSelection) {
        // Fills the user combo from one of two sources and sets currentUserList to match, since
        // selectedUserIndex is read against that list everywhere else.
        String[] uids = null;
        try {
            // With neither a group nor a role, every user is listed once from the cache, and the
            // combo shows the list's formatted entries.
            if (selectedGroupName == null && selectedRoleName == null) {
                if (allusers == null) {
                    TCComponentUserType uType = (TCComponentUserType) session.getTypeComponent("User");
                    allusers = uType.getUserListByUser(null);
                }
                currentUserList = allusers;
                uids = allusers.getFormattedList();
            } else {
                // Otherwise group members are fetched filtered by the group, the role, or both,
                // because either may be null.
                TCComponentGroupMemberType gmType = (TCComponentGroupMemberType) session
                        .getTypeComponent(TCComponentGroupMemberType.TYPE_NAME);
                TCComponentGroupType gType = (TCComponentGroupType) session.getTypeComponent("Group");
                TCComponentGroup selectedTcGroup = null;
                if (selectedGroupName != null) {
                    selectedTcGroup = gType.find(selectedGroupName);
                }
                TCComponentRoleType rType = (TCComponentRoleType) session.getTypeComponent("Role");
                TCComponentRole selectedTcRole = null;
                if (selectedRoleName != null) {
                    selectedTcRole = rType.find(selectedRoleName);
                }
                TCComponentGroupMember[] gmembers = gmType.getGroupMembers(null, selectedTcGroup, selectedTcRole);

                // Cache the user properties.
                if (gmembers != null && gmembers.length > 0) {
                    // Loads user_name and the_user for all members in batches, so the getProperty
                    // calls below can be answered from loaded values. With 1234 members: two
                    // batches cover indexes 0-499 and 500-999, and 234 remain.
                    String user_name_val = "user_name";
                    String user_id_val = "the_user";
                    String[] ps = new String[2];
                    ps[0] = user_name_val;
                    ps[1] = user_id_val;
                    int startIndex = 0, endIndex = 0, actualQty = gmembers.length;
                    int remainedObjects = actualQty;

                    // Set properties of many objects at a time
                    while (startIndex < actualQty && remainedObjects >= NUM_OF_OBJECTS_TO_ASK_PROPS) {
                        List<TCComponent> lv = new ArrayList<TCComponent>();
                        for (int i = startIndex; i < startIndex + NUM_OF_OBJECTS_TO_ASK_PROPS; i++) {
                            lv.add(gmembers[i]);

                        }
                        TCComponentType.getTCPropertiesSet(lv, ps);

                        startIndex += NUM_OF_OBJECTS_TO_ASK_PROPS;
                        endIndex = startIndex;
                        remainedObjects = actualQty - endIndex;
                    }
                    // Set props of left over objects.

                    if (remainedObjects > 0) {
                        List<TCComponent> lv = new ArrayList<TCComponent>();
                        for (int i = 1; i <= remainedObjects; i++) {
                            lv.add(gmembers[actualQty - i]);
                        }
                        TCComponentType.getTCPropertiesSet(lv, ps);
                    }
                    int iUser = 0;
                    uids = new String[gmembers.length];
                    String[] unames = new String[gmembers.length];
                    for (TCComponentGroupMember gmember : gmembers) {
                        // uids holds the_user values and unames the user_name values, paired by
                        // position into a new UserList that becomes currentUserList.
                        uids[iUser] = gmember.getProperty(ps[1]);
                        unames[iUser] = gmember.getProperty(ps[0]);
                        iUser++;
                    }
                    currentUserList = new UserList(session, uids, unames);
                }
            }
        } catch (TCException te) {
            MessageBox mbox = new MessageBox(te);
            mbox.setVisible(true);
            return;
        }

        // Finds initSelection in uids and adds one for the blank entry: with uids [a, b, c] and
        // initSelection "b" the index is 2. No match, or no initial selection, selects index 0.
        if (uids == null || uids.length <= 0) {
            selectedUserIndex = 0;
        } else if (initSelection != null) {
            boolean found = false;
            int index = 1;
            for (String uid : uids) {
                if (initSelection == uid || initSelection.equals(uid)) {
                    found = true;
                    selectedUserIndex = index;
                    break;
                }
                index++;
            }

            if (found == false) {
                selectedUserIndex = 0;
            }
        } else {
            selectedUserIndex = 0;
        }

        comboUser.removeAllItems();
        if (workContext == null || okToModify) {
            comboUser.addItem("");
        }
        if (uids != null && uids.length > 0) {
            comboUser.addItems(uids);
        }
        // The selection is set last, after the list is rebuilt, because removing and adding items
        // changes what each index refers to.
        comboUser.setSelectedIndex(selectedUserIndex);
    }

    /**
     * Sets the work context to be current.
     * 
     */
    private void setCurrentWorkContext() {
        try {
            // The comparison is by reference, so the call is skipped only when this exact context
            // object is already the current one.
            if (workContext != null && session != null && workContext != session.getCurrentWorkContext()) {
                session.setCurrentWorkContext(workContext);
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }
    }

    /**
     * Starts modify operation.
     */
    private void startModifyOperation() {
        // Saving runs as a session operation; validation and the button state changes happen
        // inside ModifyOperation once it executes.
        final AbstractAIFOperation modifyWorkContextOperation = new ModifyOperation();
        session.queueOperation(modifyWorkContextOperation);
    }

    /**
     * Sets read only.
     */
    private void setReadOnly() {
        // Text fields become non-editable but stay enabled so their text can still be selected,
        // while combos and checkboxes are disabled outright.
        workcontextName.setEditable(false);
        workcontextDesc.setEditable(false);
        comboGroup.setEnabled(false);
        comboRole.setEnabled(false);
        comboUser.setEnabled(false);
        comboProject.setEnabled(false);
        settingModifiableCB.setEnabled(false);
        allowSubgroupsCB.setEnabled(false);
    }

    /**
     * Reset the state to make the dialog function properly after other actions.
     */
    protected void resetState() {
        // Called after an Apply save: Cancel is enabled again and permission is checked anew,
        // because it may differ after the save. A context that can no longer be changed is locked
        // with OK and Apply hidden.
        if (cancelButton != null) {
            cancelButton.setEnabled(true);
        }

        initOkToModify();

        if (okToModify) {
            if (okButton != null) {
                okButton.setEnabled(true);
            }
            if (applyButton != null) {
                applyButton.setEnabled(true);
            }
        } else {
            setReadOnly();
            if (okButton != null) {
                okButton.setVisible(false);
            }
            if (applyButton != null) {
                applyButton.setVisible(false);
            }
        }
    }

    /**
     * Gets the selected userID.
     * 
     * @return the user ID
     */
    private String getSelectedUserID() {
        // Returns the formatted list entry at selectedUserIndex-1, not the raw user id, and null
        // when the blank entry is selected.
        String userId = null;

        if (selectedUserIndex > 0) {
            userId = currentUserList.getFormattedList()[selectedUserIndex - 1];
        }

        return userId;
    }

    /**
     * Checks workcontext strict hierarchical preference.
     * 
     * @return true if strict hierarchical preference is set
     */
    private boolean showStrictHierarchicalMode() {
        boolean strictHierarchicalMode = false;

        // Read through the OSGi preference service; a missing value is treated as false.
        TCPreferenceService prefService = OSGIUtil.getService(
                com.teamcenter.rac.common.Activator.getDefault(), TCPreferenceService.class);

        Boolean showOnlyPrace = prefService.getLogicalValue("TC_use_strict_program_project_hierarchy");
        if (showOnlyPrace != null && showOnlyPrace) {
            strictHierarchicalMode = true;
        }
        return strictHierarchicalMode;
    }

    /**
     * Modify work context operation. Checks whether input is complete, disables the ok, apply and cancel buttons
     * and saves the changed properties. The dialog is closed afterwards if the OK button was clicked, otherwise its
     * state is reset.
     */
    private class ModifyOperation extends AbstractAIFOperation {

        public ModifyOperation() {
        }

        public void executeOperation() {
            Registry workcontextRegistry = Registry.getRegistry(this);

            // Validation runs again here because the fields may change between the click and the
            // start of this queued operation.
            if (!validateAllInputCompleteness()) {
                Object[] args = new Object[1];
                args[0] = TCComponentProject.getDisplayName(session);

                String Title = workcontextRegistry.getString("inputIncompleteness.TITLE");
                String msg = MessageFormat.format(workcontextRegistry.getString("inputIncompleteness.MESSAGE",
                        "Project:"), args);

                MessageBox.post(parent, msg, Title, 1);
                return;
            }

            // OK, Apply and Cancel are disabled while saving, so a second save cannot be started
            // before this one finishes.
            if (okButton != null) {
                okButton.setEnabled(false);
            }
            if (applyButton != null) {
                applyButton.setEnabled(false);
            }
            if (cancelButton != null) {
                cancelButton.setEnabled(false);
            }

            session.setStatus(workcontextRegistry.getString("saveWorkContext.MESSAGE"));
            saveWorkContext();
            session.setReadyStatus();
            // OK closes the dialog after saving; Apply resets the button state on the Swing event
            // thread, since this code runs as a session operation.
            if (okOrApply == OK_BUTTON_CLICKED) {
                disposeDialog();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        resetState();
                    }
                });
            }
        }

        /**
         * Builds a list of only the changed properties, each a copy of the loaded property given
         * the new value, and writes them in a single setTCProperties call.
         */
        private void saveWorkContext() {
            try {
                int index = 0;
                TCProperty[] tempProps = new TCProperty[8];
                if (propsChanged[0]) {
                    tempProps[index] = workContextProps[0].copy();
                    tempProps[index].setStringValueData(workcontextName.getText());
                    index++;
                }

                if (propsChanged[1]) {
                    tempProps[index] = workContextProps[1].copy();
                    tempProps[index].setStringValueData(getDescription());
                    index++;
                }

                if (propsChanged[2]) {
                    // When the stored property was missing, a null-valued property of the right
                    // name stands in for it so it can carry the new reference.
                    if (workContextProps[2] != null) {
                        tempProps[index] = workContextProps[2].copy();
                    } else {
                        tempProps[index] = workContext.createNullValueTCProperty("group");
                    }

                    TCComponentGroup group = null;
                    if (selectedGroup != null) {
                        TCComponentGroupType gType = (TCComponentGroupType) session.getTypeComponent("Group");
                        group = gType.find(selectedGroup);
                    }
                    tempProps[index].setReferenceValueData(group);
                    index++;
                }

                if (propsChanged[3]) {
                    if (workContextProps[3] != null) {
                        tempProps[index] = workContextProps[3].copy();
                    } else {
                        tempProps[index] = workContext.createNullValueTCProperty("role");
                    }

                    TCComponentRole role = null;
                    if (selectedRole != null) {
                        TCComponentRoleType rType = (TCComponentRoleType) session.getTypeComponent("Role");
                        role = rType.find(selectedRole);
                    }
                    tempProps[index].setReferenceValueData(role);
                    index++;
                }

                if (propsChanged[4]) {
                    if (workContextProps[4] != null) {
                        tempProps[index] = workContextProps[4].copy();
                    } else {
                        tempProps[index] = workContext.createNullValueTCProperty("user");
                    }

                    TCComponentUser user = null;
                    // The user is resolved from the raw user ids of currentUserList at
                    // selectedUserIndex-1; index 0 or past the list writes a null user.
                    String[] uids = currentUserList.getUserIds();
                    if (selectedUserIndex > 0 && selectedUserIndex <= uids.length) {
                        String selectedUser = uids[selectedUserIndex - 1];
                        TCComponentUserType uType = (TCComponentUserType) session.getTypeComponent("User");
                        user = uType.find(selectedUser);
                    }
                    tempProps[index].setReferenceValueData(user);
                    index++;
                }

                if (propsChanged[5]) {
                    if (workContextProps[5] != null) {
                        tempProps[index] = workContextProps[5].copy();
                    } else {
                        tempProps[index] = workContext.createNullValueTCProperty("project");
                    }

                    tempProps[index].setReferenceValueData(selectedProject);
                    index++;
                }

                if (propsChanged[6]) {
                    tempProps[index] = workContextProps[6].copy();
                    tempProps[index].setLogicalValueData(isAllowSubgroups());
                    index++;
                }

                if (propsChanged[7]) {
                    tempProps[index] = workContextProps[7].copy();
                    tempProps[index].setLogicalValueData(isUserSettingModifiable());
                    index++;
                }

                // tempProps is packed from index 0, so the used part is copied out. If only the
                // description and the project changed, tempProps[0] and tempProps[1] are filled,
                // index is 2 and two properties are written.
                TCProperty[] finalProps = new TCProperty[index];
                System.arraycopy(tempProps, 0, finalProps, 0, index);
                workContext.setTCProperties(finalProps);

                // The flags are cleared only after a successful write; on an exception they stay
                // set, so the next save writes the same properties again.
                propsChanged[5] = propsChanged[4] = propsChanged[3] = propsChanged[2] = propsChanged[1] = propsChanged[0] = propsChanged[6] = propsChanged[7] = false;
            } catch (TCException te) {
                MessageBox.post(te);
            }
        }
    }
}
