/*
 * Builds a non-modal dialog that shows which privileges a chosen user, group and role hold on one
 * target component. Construction lays out the window, builds a grid of disabled privilege labels
 * from the names the server returns, and queues an operation that seeds the three combos with the
 * session's own user, group and role and runs a first check. The full user, group and role lists
 * load lazily the first time each combo is opened, always through operations queued on the
 * session. Picking a user reloads groups, picking a group reloads roles, and picking a role queues
 * a new check. displayACLInformation remembers the last user/group/role triple and queues
 * DisplayACLInformationOperation, which asks the access control service for flags and enables or
 * disables the matching labels.
 */
package com.teamcenter.rac.commands.access;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentCreateEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.acl.ACLDialog;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.CellLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Picture;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.scombobox.SearchableComboBox;
import com.teamcenter.services.rac.administration.IRMService;
import com.teamcenter.services.rac.administration._2010_04.IRM;
import com.teamcenter.services.rac.core.DataManagementService;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Registered as a session component listener in initializeDialog and removed again by the close
 * button, so user create/delete events and changes to the target reach processComponentEvents
 * while the window is open.
 */
public class AccessDialog extends AbstractAIFDialog implements
        InterfaceAIFComponentEventListener {

    // ##### state variables
    private InterfaceAIFComponent target = null;
    /**
     * Taken from the target in every constructor and used for all server calls and for queueing
     * background operations.
     */
    private TCSession session = null;
    private Window parent = null;
    protected Registry appReg;

    // ##### buttons
    private JButton closeButton;
    private JButton aclButton;
    private JButton extraButton;

    // ##### CENTER panel
    private TitledBorder panelBorder;
    /**
     * Maps each privilege internal name to its JLabel; its keys are also the privilege list sent
     * to the server in each access check.
     */
    private Hashtable privilegeTable;

    // ##### NORTH panel
    private javax.swing.JPanel labelPanel;
    private SearchableComboBox userCombo;
    private SearchableComboBox groupCombo;
    private SearchableComboBox roleCombo;

    // ##### Picture and image
    private JPanel pictureLabelPanel;
    private TCAccessControlService accessControlService;
    /**
     * Lazy-load guards for the three combos; they are only ever set to true, so each combo's full
     * list is fetched at most once by the open-triggered path.
     */
    private boolean isUserIdsLoaded = false;
    private boolean isGroupsLoaded = false;
    private boolean isRolesLoaded = false;
    /**
     * Cached sorted user list from getUserIds; it stays null after a failed load, so a later call
     * tries again.
     */
    private String[] userIds = null;
    /**
     * String form of the selected user; UserList.getUser resolves it back to a TCComponentUser
     * where a component is needed.
     */
    private String currentUser = null;
    private Picture picture = null;
    /**
     * True when the searchable combo has no arrow button, in which case the lists load on the
     * combo's action event instead of on popup open.
     */
    private boolean getButtonFails = false;
    /**
     * The triple for which a check was last queued; compared by reference so an unchanged
     * selection does not query the server again.
     */
    private TCComponentUser saved_user = null;
    private TCComponentGroup saved_group = null;
    private TCComponentRole saved_role = null;
    /**
     * Privilege internal name to display name, filled alongside privilegeTable and read for
     * tooltips.
     */
    private HashMap privilegeNameMap = new HashMap();
    private DataManagementService dmService;
    /**
     * Combo display name to component; the first component stored under a name is kept, so two
     * groups with the same display name both resolve to the first.
     */
    private HashMap groupMap = new HashMap();
    private HashMap roleMap = new HashMap();
    /**
     * Orders privilege entries by display name with String.compareTo, which is case-sensitive, so
     * "Write" sorts before "change".
     */
    private Comparator sortByName = new Comparator() {
        public int compare(Object object1, Object object2) {
            IRM.DisplayNameInfo o1 = (IRM.DisplayNameInfo) object1;
            IRM.DisplayNameInfo o2 = (IRM.DisplayNameInfo) object2;
            return o1.displayName.compareTo(o2.displayName);
        }
    };


    /**
     * Every constructor sets session and dmService before initializeDialog and populateDialog,
     * because both use them and populateDialog needs the combos that initializeDialog creates.
     */
    public AccessDialog(Frame frame, InterfaceAIFComponent intercomponent) {
        super(frame, true);
        parent = frame;
        target = intercomponent;
        session = (TCSession) target.getSession();
        dmService = DataManagementService.getService(session);
        initializeDialog();
        populateDialog();
    }

    public AccessDialog(Dialog dialog, InterfaceAIFComponent intercomponent) {
        super(dialog, true);
        parent = dialog;
        target = intercomponent;
        session = (TCSession) target.getSession();
        dmService = DataManagementService.getService(session);
        initializeDialog();
        populateDialog();
    }

    /**
     * No owner window is recorded here, so getParentWindow returns null for dialogs built this
     * way.
     */
    public AccessDialog(InterfaceAIFComponent intercomponent) {
        super(true);
        target = intercomponent;
        session = (TCSession) target.getSession();
        dmService = DataManagementService.getService(session);
        initializeDialog();
        populateDialog();
    }


    private void initializeDialog() {
        JPanel contentPane, targetPanel, privilegeDisplayPanel, buttonPanel,
                keyPanel;

        // ##### read in the property bundle
        appReg = Registry.getRegistry(this);

        // ##### install event listener
        session.addAIFComponentEventListener(this);

        // ##### setup main panel for the dialog
        setModal(false);

        // The registry read just above must come first, as every label, icon and tooltip in this
        // method comes from it.
        setTitle(appReg.getString("command.TITLE"));

        // add and/or construct the components
        labelPanel = new javax.swing.JPanel(new PropertyLayout(20, 2, 2, 2, 2,
                2));
        pictureLabelPanel = new javax.swing.JPanel(new HorizontalLayout());
        buttonPanel = new javax.swing.JPanel(new ButtonLayout());
        targetPanel = new javax.swing.JPanel(new HorizontalLayout());
        // Needs appReg already loaded, because the panel's title and privilege icons are registry
        // entries.
        privilegeDisplayPanel = buildPrivilegePanel();
        keyPanel = new javax.swing.JPanel(new HorizontalLayout());
        contentPane = new javax.swing.JPanel(new VerticalLayout(2, 2, 2, 2, 2));
        getContentPane().add(contentPane);

        String userMnemonic = appReg.getString("userID");
        String groupMnemonic = appReg.getString("group");
        String roleMnemonic = appReg.getString("role");

        JLabel userLabel = new JLabel(userMnemonic);
        JLabel groupLabel = new JLabel(groupMnemonic);
        JLabel roleLabel = new JLabel(roleMnemonic);
        userCombo = new SearchableComboBox();
        groupCombo = new SearchableComboBox();
        roleCombo = new SearchableComboBox();

        // Probes one combo only and applies the result to all three, assuming they behave alike.
        if (userCombo.getButton() == null) {
            getButtonFails = true;
        }

        if (getButtonFails == false) {
            // Opening the list triggers the one-time user load; the button listener below can fire
            // for the same click, and the isUserIdsLoaded check in the queued operation makes any
            // later request return at once.
            userCombo.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeInvisible(
                        PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeVisible(
                        PopupMenuEvent popupmenuevent) {
                    addUserComboActionListener();
                }

            });

            userCombo.getButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionevent) {
                    addUserComboActionListener();
                }
            });
        }
        else {
            // When getButton() returns null, the popupMenuListener
            // doesn't work.
            userCombo.addActionListener(new ActionListener() {

                // Fallback path: without a button the load is tied to the combo's own action
                // event.
                public void actionPerformed(ActionEvent actionevent) {
                    addUserComboActionListener();
                }

            });
        }

        // Same wiring for groups; addGroupComboActionListener returns immediately once
        // isGroupsLoaded is set.
        if (getButtonFails == false) {
            groupCombo.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeInvisible(
                        PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeVisible(
                        PopupMenuEvent popupmenuevent) {
                    addGroupComboActionListener();
                }

            });

            groupCombo.getButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionevent) {
                    addGroupComboActionListener();
                }
            });
        }
        else {
            // When getButton() returns null, the popupMenuListener
            // doesn't work.
            groupCombo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    addGroupComboActionListener();
                }

            });
        }

        // Same wiring for roles; addRoleComboActionListener does nothing until a group selection
        // resolves through groupMap.
        if (getButtonFails == false) {
            roleCombo.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeInvisible(
                        PopupMenuEvent popupmenuevent) {
                }

                public void popupMenuWillBecomeVisible(
                        PopupMenuEvent popupmenuevent) {
                    addRoleComboActionListener();
                }

            });

            roleCombo.getButton().addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionevent) {
                    addRoleComboActionListener();
                }
            });
        }
        else {
            // When getButton() returns null, the popupMenuListener
            // doesn't work.
            roleCombo.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    addRoleComboActionListener();
                }
            });
        }


        // Each label and its combo share the same first index, with the label at position 1 and
        // the combo at position 2, giving three label/combo rows.
        labelPanel.add("1.1.right.center.preferred.preferred", userLabel);
        labelPanel.add("1.2.left.center", userCombo);
        labelPanel.add("2.1.right.center.preferred.preferred", groupLabel);
        labelPanel.add("2.2.left.center", groupCombo);
        labelPanel.add("3.1.right.center.preferred.preferred", roleLabel);
        labelPanel.add("3.2.left.center", roleCombo);

        // Starts with the registry's default image; loadUserImage swaps in the selected user's
        // picture later.
        picture = new Picture(appReg.getImageIcon("image.ICON"));
        pictureLabelPanel.add("left.bind.left.center", picture);
        pictureLabelPanel.add("left.nobind.center.center", labelPanel);

        // add target object and icon label
        ImageIcon targetImage = TCTypeRenderer.getIcon(target, false);
        // The caption is the target's toString text with its type icon.
        targetPanel.add("left.bind.center.top", new JLabel(target.toString(),
                targetImage, SwingConstants.CENTER));

        // Icon and tooltip tell the user the window does not block the rest of the application,
        // matching setModal(false) above.
        JLabel modelessLabel = new JLabel(appReg.getImageIcon("modeless.ICON"));
        modelessLabel.setToolTipText(appReg.getString("modeless.TOOLTIP"));
        targetPanel.add("right", modelessLabel);

        ImageIcon infoIcon = appReg.getImageIcon("information.ICON");
        Insets insets = new Insets(1, 1, 1, 1);

        // add the extra protection information button
        extraButton = new JButton(infoIcon);
        extraButton.setMargin(insets);
        extraButton.setToolTipText(appReg.getString("extraProtection.TIP"));
        // Any exception while building or showing the extra-protection dialog is swallowed, so the
        // click simply has no visible effect.
        extraButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    new ExtraProtectionDialog(AccessDialog.this).setVisible(
                            true);
                }
                catch (Exception e) {
                }
            }
        });
        keyPanel.add("left", extraButton);

        // add the launch ACL button
        aclButton = new JButton(appReg.getImageIcon("accessControl.ICON"));
        aclButton.setMargin(insets);
        aclButton.setToolTipText(appReg.getString("accessControl.TIP"));
        // The ACL dialog is created inside a queued session operation and then run on its own
        // thread, so this dialog stays responsive while it loads.
        aclButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                session
                        .queueOperation(new AbstractAIFOperation(
                                appReg.getString("loadingACLDialog")) {
                            public void executeOperation() throws Exception {
                                ACLDialog aclDlg = new ACLDialog(Utilities
                                        .getCurrentFrame(), target);
                                Thread aclThread = new Thread(aclDlg);
                                aclThread.start();
                            }
                        });
            }
        });
        keyPanel.add("left", aclButton);

        // add the close button
        closeButton = new JButton(appReg.getString("close"));
        // The first character of the registry value becomes the mnemonic, so "close.MNEMONIC" must
        // be a non-empty string.
        closeButton.setMnemonic((appReg.getString("close.MNEMONIC"))
                .charAt(0));
        // Unregistering before disposal stops session events from reaching a disposed dialog.
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // ##### remove the event listener
                session.removeAIFComponentEventListener(AccessDialog.this);

                // ##### exit app
                disposeDialog();
            }
        });

        // To place the close button at the center of the dialog.
        buttonPanel.add(closeButton);

        // ##### NOTE: all windows should always have this behavior for
        // the close operation
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        // Window-close is routed through the close button so both exits run the same listener
        // removal and disposal.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                // the close button is tied to the main action so simply
                // fire that button
                closeButton.doClick();
            }
        });

        // ##### build main layout
        contentPane.add("top", targetPanel);
        // Layout order top to bottom: target caption, separator, picture and combos, privilege
        // grid, key buttons; the close button and its separator sit at the bottom.
        contentPane.add("top.bind", new Separator());
        contentPane.add("top.nobind.left.center", pictureLabelPanel);
        contentPane.add("top.bind.left.center", privilegeDisplayPanel);
        contentPane.add("top.nobind.right.bottom", keyPanel);
        contentPane.add("bottom.bind.center.top", buttonPanel);
        contentPane.add("bottom.bind", new Separator());

        // Packing first gives the dialog a real size before it is centred.
        this.pack();

        // ##### place dialog in center of screen
        centerToScreen(0.85, 0.75);

        session.setReadyStatus();
    }

    // The panel grows with the number of privileges, laid out in a roughly
    // square grid.
    private JPanel buildPrivilegePanel() {
        // Labels are placed by the loop below with a first index nColumn and a second index nRow.
        JPanel privilegeAccessDisplayPanel = new JPanel(new CellLayout(5, 14,
                5, 5, 5, 5));

        String panelLabel = appReg.getString("accessName");
        panelBorder = new TitledBorder(BorderFactory.createEtchedBorder(),
                panelLabel + " ");
        privilegeAccessDisplayPanel.setBorder(panelBorder);

        privilegeTable = new Hashtable();

        // Any failure leaves the panel and privilegeTable empty; getPrivilegeNamesFromTable then
        // returns null and no access check is ever sent.
        try {
            IRMService irmService = IRMService.getService(session);

            // get all supported privilege internal names and display names
            IRM.DisplayNameInfo[] displayNmaeInfo = irmService
                    .getPrivilegeNames().privNameInfos;

            // sort these names
            Arrays.sort(displayNmaeInfo, sortByName);

            // Grid shape: nRowNum is the square root rounded to nearest, and nColumnNum is how
            // many labels share one nColumn value. For 10 names, dRoot is about 3.16, nRowNum = 3,
            // nColumnNum = 10/3 + 1 = 4, giving groups of 4, 4 and 2; for 9 names the root is
            // exact and the grid is 3 by 3.
            int privilegeSize = displayNmaeInfo.length;

            double dRoot = Math.sqrt(privilegeSize);
            int nMax = privilegeSize;

            int nRow = 1;

            int nColumn = 1;

            int nColumnNum = 0;

            int nRowNum = (int) (dRoot + 0.5);

            // Zero names give dRoot 0, so nColumnNum becomes 0 and the loop below places nothing.
            if (dRoot - Math.floor(dRoot) > 0) {
                nColumnNum = nMax / nRowNum;
                nColumnNum++;
            }
            else {
                nColumnNum = nRowNum;
            }

            // nRow counts 1..nColumnNum and then wraps to 1 while nColumn advances, filling one
            // group at a time in sorted order.
            for (int x = 0; x < privilegeSize; x++) {
                JLabel label = null;
                IRM.DisplayNameInfo currentDisplayNameInfo = displayNmaeInfo[x];

                // The icon key is the internal name plus ".ICON", so each privilege needs its own
                // registry image entry.
                label = new JLabel(currentDisplayNameInfo.displayName, appReg
                        .getImageIcon(currentDisplayNameInfo.internalName
                                + ".ICON"), SwingConstants.CENTER);
                // Every label starts disabled; only a successful access check turns a label on for
                // a granted privilege.
                label.setEnabled(false);

                // The same internal name keys both maps, which keeps labels and display names
                // aligned for later lookups.
                privilegeTable.put(currentDisplayNameInfo.internalName, label);
                privilegeAccessDisplayPanel.add(nColumn + "." + nRow
                        + ".left.center", label);
                privilegeNameMap.put(currentDisplayNameInfo.internalName,
                        currentDisplayNameInfo.displayName);
                nRow++;

                if (nRow > nColumnNum) {
                    nColumn++;
                    nRow = 1;
                }
            }
        }
        catch (Exception e) {

        }
        return privilegeAccessDisplayPanel;
    }


    /**
     * All seeding runs in one queued operation, and the combo listeners are attached only after
     * it, whether or not seeding succeeded.
     */
    private void populateDialog() {
        String message = appReg.getString("loadingAccessDialog");

        // If any step in the try block throws, the remaining seeding is skipped silently, and the
        // combos may be left partly filled.
        session.queueOperation(new AbstractAIFOperation(message) {
            public void executeOperation() {
                TCComponentUser tcuser = null;
                TCComponentGroup tcgroup = null;
                TCComponentRole tcrole = null;

                try {
                    // The initial selection is the logged-in user's current user, group and role.
                    tcuser = session.getUser();
                    tcgroup = session.getGroup();
                    tcrole = session.getRole();
                    loadUserImage(tcuser);
                    // currentUser must be set before anything calls UserList.getUser with it,
                    // including the lazy group load.
                    currentUser = tcuser.toString();
                    userCombo.addItem(currentUser);
                    addItemToGroupComboBox(tcgroup);
                    addItemToRoleComboBox(tcrole);
                    // Runs the first access check with the seeded selection.
                    displayACLInformation();
                }
                catch (Exception e) {
                }

                // Selecting a user resolves it from its display string, queues a group reload
                // without showing the popup, and updates the picture straight away.
                userCombo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionevent) {
                        try {
                            currentUser = userCombo.getSelectedItem()
                                    .toString();

                            TCComponentUser user = UserList.getUser(session,
                                    currentUser);
                            // updateGroupCombo only queues its work, so the picture update below
                            // can run before the new groups are shown.
                            updateGroupCombo(user, false);

                            loadUserImage(user);
                        }
                        catch (Exception e) {

                        }
                    }

                });


                // A null or blank group selection is ignored; otherwise the group found in
                // groupMap is handed to updateRoleCombo.
                groupCombo.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent actionevent) {
                        Object selectedGrpObject = groupCombo.getSelectedItem();
                        if ((selectedGrpObject != null)
                                && (!selectedGrpObject.toString().trim()
                                        .equals(""))) {
                            TCComponentGroup grp = (TCComponentGroup) groupMap
                                    .get(selectedGrpObject);
                            updateRoleCombo(grp, false);
                        }
                    }
                });


                // A role change queues a background operation whose body, displayACLInformation,
                // queues the actual check in turn.
                roleCombo.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent actionevent) {
                        session
                                .queueOperation(new AbstractAIFOperation(
                                        "Loading the privileges...") {
                                    public void executeOperation()
                                            throws Exception {
                                        displayACLInformation();
                                    }
                                });
                    }
                });
            }
        });
    }


    /**
     * Reads the current selection, skips the server call when it matches the last triple, and
     * otherwise queues a check.
     */
    private void displayACLInformation() {
        TCComponentUser user = null;
        TCComponentGroup group = null;
        TCComponentRole role = null;

        // get user, group and role
        try {
            // A user lookup failure jumps to the catch and leaves group and role null, since they
            // are read after it.
            user = UserList
                    .getUser(session, userCombo.getSelectedItem().toString());
            Object selectedGrpObject = groupCombo.getSelectedItem();
            // A blank entry, such as the " " placeholder at the top of the role list, is treated
            // as no selection and leaves the component null.
            if ((selectedGrpObject != null)
                    && (!selectedGrpObject.toString().trim().equals(""))) {
                group = (TCComponentGroup) groupMap.get(selectedGrpObject);
            }

            Object selectedRoleObject = roleCombo.getSelectedItem();
            if ((selectedRoleObject != null)
                    && (!selectedRoleObject.toString().trim().equals(""))) {
                role = (TCComponentRole) roleMap.get(selectedRoleObject);
            }
        }
        catch (Exception exp) {
        }

        // Reference comparison on the three components. On the first call the saved values are all
        // null, so if nothing could be resolved the triple (null, null, null) matches and nothing
        // is queued.
        if ((saved_user == user) && (saved_group == group)
                && (saved_role == role)) {
            return;
        }

        // Saved before the operation runs, so a second call with the same selection returns early
        // even if the first check has not finished.
        saved_user = user;
        saved_group = group;
        saved_role = role;

        DisplayACLInformationOperation op = new DisplayACLInformationOperation(
                user, group, role);
        session.queueOperation(op);
    }

    // ##### utility function to get the privilege names as a sorted
    // String array.
    public String[] getPrivilegeNamesFromTable() {
        // Builds the list from the table's keys, which are the privilege internal names.
        Enumeration keys = privilegeTable.keys();
        int size = privilegeTable.size();

        // Returns null instead of an empty array; DisplayACLInformationOperation skips the server
        // call in that case.
        if (size == 0) {
            return null;
        }

        String[] returnKeys = new String[size];
        int index = 0;

        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            returnKeys[index++] = key;
        }

        // ##### sort alphabetically
        ArraySorter.sort(returnKeys);
        return returnKeys;
    }

    // ##### interface InterfaceAIFComponentEventListener

    public void processComponentEvents(AIFComponentEvent[] evt) {
        TCComponent targetObject = null;
        boolean isCurrentUserDeleted = false;

        // Each event is judged on its own; isCurrentUserDeleted is reset per event so one deletion
        // does not carry over to the next.
        for (int x = 0; x < evt.length; x++) {
            targetObject = (TCComponent) evt[x].getComponent();
            isCurrentUserDeleted = false;

            if (targetObject != null) {
                if (targetObject instanceof TCComponentUser) {
                    // On delete, the event component is compared by reference with the component
                    // for the currently selected user name, and the user's string is then removed
                    // from the combo.
                    if (evt[x] instanceof AIFComponentDeleteEvent) {
                        try {
                            TCComponentUser tcUser = UserList.getUser(session,
                                    currentUser);
                            if (targetObject == tcUser) {
                                isCurrentUserDeleted = true;
                            }
                        }
                        catch (Exception exp) {
                        }
                        userCombo.removeItem(targetObject.toString());
                    }
                    else if (evt[x] instanceof AIFComponentCreateEvent) {
                        // A newly created user is added by its display string and the list
                        // re-sorted.
                        userCombo.addItem(targetObject.toString());
                        userCombo.sort();
                    }
                }
            }

            // Calls displayACLInformation when the target itself changed or the selected user was
            // deleted; that method still queues a new check only if the re-read triple differs
            // from the last one.
            if (targetObject == target || isCurrentUserDeleted) {
                displayACLInformation();
            }
        }
    }


    /**
     * Replaces the group list with the given user's groups in a queued operation and picks which
     * group to select.
     */
    private void updateGroupCombo(final TCComponentUser userComp,
            final boolean isShowPopup) {
        String message = appReg.getString("loadingGroups") + " " + userComp
                + " ...";

        session.queueOperation(new AbstractAIFOperation(message) {
            public void executeOperation() throws Exception {
                TCComponentGroup[] groups = null;
                String[] groupNames = null;

                // A null user, as when the selected name could not be resolved, leaves the combo
                // untouched.
                if (userComp == null) {
                    return;
                }

                groups = userComp.getGroups();

                TCComponent[] arrayInput = groups;
                String propNames[] = { "object_full_name", "full_name" };

                // Loads the two full-name properties for every group in one service call ahead of
                // the per-group name lookups below.
                dmService.getProperties(arrayInput, propNames);

                // for defaultGroup.
                TCProperty defaultGroupProp = userComp
                        .getTCProperty("default_group");
                TCComponentGroup defaultGroup = (TCComponentGroup) defaultGroupProp
                        .getReferenceValue();
                TCComponentGroup tempGroup = null;

                String selectedGroup = "";
                String grpName = "";// fullName.
                int size = groups.length;
                groupNames = new String[size];
                String temp = "";

                // Every group name is added to groupMap if not already there, so later selections
                // can map a name back to a component.
                for (int x = 0; x < size; x++) {
                    tempGroup = groups[x];

                    // get the temp group display name.
                    temp = getGroupDisplayName(tempGroup);

                    grpName = temp;
                    groupNames[x] = grpName;
                    if (groupMap.get(grpName) == null) {
                        groupMap.put(grpName, tempGroup);
                    }
                    // Remembers the display name of the user's default group; if none matches,
                    // selectedGroup stays "".
                    if (tempGroup == defaultGroup) {
                        selectedGroup = grpName;
                    }
                }

                // Sorting names only, not components, is enough because lookup goes through
                // groupMap by name.
                ArraySorter.sort(groupNames);
                DefaultComboBoxModel model = new DefaultComboBoxModel(
                        groupNames);
                groupCombo.setModel(model);
                // For another user the default group is selected; when the selected user is the
                // logged-in user, the session's current group is selected instead. For example, a
                // user whose default is "A" but who is logged in under "B" sees "B" for
                // themselves.
                if (!userCombo.getSelectedItem().toString().equalsIgnoreCase(
                        session.getUser().toString())) {
                    groupCombo.setSelectedItem(selectedGroup);
                }
                else {
                    String currentGroupName = getGroupDisplayName(session.getGroup());
                    groupCombo.setSelectedItem(currentGroupName);
                }

                // Marks groups as loaded so the open-triggered lazy path does not fetch them
                // again.
                isGroupsLoaded = true;

                if (isShowPopup == false) {
                    return;
                }

                // The popup is shown later on the event thread, after the new model is in place.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        groupCombo.showPopup();
                    }
                });
            }
        });
    }
    
    /**
     * Uses the localized full name, falling back to object_full_name when that property exists and
     * to full_name otherwise. addItemToGroupComboBox follows the same rule, so both paths produce
     * the same groupMap keys.
     */
    private String getGroupDisplayName(TCComponentGroup grp) throws Exception {
    	 String temp = grp.getLocalizedFullName();
         if (temp.length() == 0 || temp.trim().equals("")) {
             if (grp.isValidPropertyName("object_full_name")) {
                 temp = grp.getTCProperty("object_full_name").getPropertyValue().toString();
             }
             else {
                 temp = grp.getTCProperty("full_name").getPropertyValue().toString();
             }
         }
         return temp;
    }

    /**
     * Replaces the role list with the selected user's roles in the given group and selects the
     * first role by name.
     */
    private void updateRoleCombo(final TCComponentGroup grp,
            final boolean isShowPopup) {
        String message = appReg.getString("loadingRoles") + " " + grp + " ...";

        session.queueOperation(new AbstractAIFOperation(message) {
            public void executeOperation() throws Exception {
                if (grp == null)
                    return;

                TCComponentUser userComp = null;

                // The selected user item may be a component or a display string, depending on
                // which model filled the combo; both are handled.
                Object selectedUserObject = userCombo.getSelectedItem();
                if (selectedUserObject instanceof TCComponentUser) {
                    userComp = (TCComponentUser) selectedUserObject;
                }
                else if (selectedUserObject instanceof String) {
                    String userName = selectedUserObject.toString();
                    userComp = UserList.getUser(session, userName);
                }

                // An unresolved user leaves the role combo as it was.
                if (userComp == null)
                    return;

                // A null array from getRoles leads to the else branch, which leaves only the blank
                // entry.
                TCComponentRole[] roles = userComp.getRoles(grp);

                DefaultComboBoxModel model = null;
                String selectedRoleName = "";

                if (roles != null) {
                    // load the role names of these roles.
                    TCComponent[] arrayInput = roles;
                    String propNames[] = { "role_name" };

                    // Loads role_name for all roles in one call before the per-role reads below.
                    dmService.getProperties(arrayInput, propNames);

                    int size = roles.length;
                    String[] roleNames = new String[size];

                    TCComponentRole tempRole = null;
                    String tempRoleName = "";

                    for (int x = 0; x < size; x++) {
                        tempRole = roles[x];

                        // The UI value is preferred, with the raw property value as fallback when
                        // it is empty or blank.
                        tempRoleName = tempRole.getTCProperty("role_name").getUIFValue();
                        if (tempRoleName.length() == 0 || tempRoleName.trim().equals("")) {
                            tempRoleName = tempRole.getTCProperty("role_name").getPropertyValue().toString();
                        }
                        roleNames[x] = tempRoleName;

                        // First role stored under a name wins, as with groupMap.
                        if (roleMap.get(tempRoleName) == null)
                            roleMap.put(tempRoleName, tempRole);
                    }
                    // After sorting, the first name becomes the selection. For roles "Engineer"
                    // and "Analyst" the model becomes " ", "Analyst", "Engineer" with "Analyst"
                    // selected.
                    ArraySorter.sort(roleNames);

                    // Update the combox's Current Selected ItemObject
                    selectedRoleName = roleNames[0] != null ? roleNames[0] : "";
                    model = new DefaultComboBoxModel(roleNames);
                }
                else {
                    model = new DefaultComboBoxModel();
                }

                // The leading blank entry lets the user choose no role; displayACLInformation
                // treats it as a null role.
                model.insertElementAt(" ", 0);
                roleCombo.setModel(model);
                roleCombo.setSelectedItem(selectedRoleName);

                // Marks roles as loaded so opening the combo does not trigger another fetch.
                isRolesLoaded = true;

                if (isShowPopup == false) {
                    return;
                }

                // As for groups, the popup is shown on the event thread once the model is set.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        roleCombo.showPopup();
                    }
                });
            }
        });
    }

    /**
     * Returns every group of the Group type when no user is given, otherwise the user's distinct
     * groups from their memberships, sorted either way; any exception yields null.
     */
    public TCComponent[] getGroups(TCComponentUser tcuser) {

        try {
            if (tcuser == null) {
                TCComponentGroupType groupType = (TCComponentGroupType) session
                        .getTypeComponent("Group");
                TCComponent[] groups_name = groupType.extent();
                ArraySorter.sort(groups_name);
                return groups_name;
            }
            else {
                TCComponentGroupMember[] members = tcuser.getGroupMembers();

                // A user without membership data gives null, not an empty array.
                if (members == null)
                    return null;

                Vector groupVector = new Vector();

                // For a user, get it's groups.
                for (int x = 0; x < members.length; x++) {
                    TCComponentGroup group = members[x].getGroup();

                    // skip groups that are already collected
                    if (group != null && !groupVector.contains(group)) {
                        groupVector.add(group);
                    }
                }

                //Sort it.
                TCComponentGroup[] tcgroup = (TCComponentGroup[]) groupVector
                        .toArray(new TCComponentGroup[groupVector.size()]);
                ArraySorter.sort(tcgroup);
                return tcgroup;
            }
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the cached list when present; otherwise loads it once, sorts it and caches it.
     */
    public String[] getUserIds() {
        if (userIds != null)
            return userIds;

        try {
            TCComponentUserType userType = (TCComponentUserType) session
                    .getTypeComponent("User");
            // A null argument to getUserListByUser asks for the unrestricted list, formatted as
            // display strings matching what the user combo shows.
            userIds = userType.getUserListByUser(null).getFormattedList();
            ArraySorter.sort(userIds);
        }
        catch (Exception e) {
        }
        return userIds;
    }


    // get the currently selected user
    public String getCurrentUser() {
        // Display string of the user last seeded or picked in the user combo.
        return currentUser;
    }


    // Whether the user ids have been loaded into the user combo box.
    public boolean getLoadedStatus() {
        // True only after addUserComboActionListener has put the full user list into the combo.
        return isUserIdsLoaded;
    }

    public TCSession getSession() {
        return session;
    }

    /**
     * Null when the dialog was built with no owner.
     */
    public Window getParentWindow() {
        return parent;
    }

    public InterfaceAIFComponent getTargetObject() {
        return target;
    }


    // This will be called whenever the user combo is selected.
    private void loadUserImage(TCComponentUser user) {
        ImageIcon image = null;

        if (user != null) {
            try {
                // Users without their own image get the registry default image.
                image = user.getUserImage();

                if (image == null) {
                    image = appReg.getImageIcon("image.ICON");
                }

                picture.setImage(image);

                if (image != null) {
                    int x, y;
                    int width = image.getIconWidth();
                    int height = image.getIconHeight();

                    // Each side is capped at 60 pixels on its own, so a 120 by 45 image gets a
                    // preferred size of 60 by 45.
                    x = width > 60 ? 60 : width;
                    y = height > 60 ? 60 : height;
                    picture.setPreferredSize(new Dimension(x, y));
                }
            }
            catch (TCException e) {
                // A server error prints a stack trace only with the "userimage" debug flag on, and
                // falls back to the default image.
                if (Debug.isOn("userimage")) {
                    e.printStackTrace();
                }
                picture.setImage(appReg.getImageIcon("image.ICON"));
            }
        }
    }


    // Load the user ids into the userCombo box once.
    private void addUserComboActionListener() {
        String msg = appReg.getString("loadingUserIds");

        // The loaded check runs inside the queued operation, so every call queues an operation but
        // only the first successful one does any work.
        session.queueOperation(new AbstractAIFOperation(msg) {
            public void executeOperation() {
                DefaultComboBoxModel model = null;

                if (isUserIdsLoaded == true) {
                    //already loaded
                    return;
                }

                // The wait cursor is shown for the duration of the load and restored on both the
                // failure and the success path.
                userCombo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                userIds = getUserIds();
                // On failure the flag stays false, so the next opening of the combo tries again.
                if (userIds == null) {
                    userCombo.setCursor(Cursor.getDefaultCursor());
                    return;
                }
                model = new DefaultComboBoxModel(userIds);
                userCombo.setModel(model);
                // Keeps the previously shown user selected after the full model replaces the
                // single seeded item.
                userCombo.setSelectedItem(currentUser);

                // When getButton() returns null, the popupMenuListener
                // doesn't work.
                if (getButtonFails == false) {
                    // The popup is reopened only in button mode; in fallback mode the load was
                    // started by an action event rather than a popup opening.
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            userCombo.showPopup();
                        }
                    });
                }

                isUserIdsLoaded = true;
                userCombo.setCursor(Cursor.getDefaultCursor());
            }
        });
    }

    /**
     * Starts the one-time group load for the current user; the flag is set as soon as the work is
     * queued, before the groups arrive.
     */
    private void addGroupComboActionListener() {
        if (isGroupsLoaded == true) {
            return;
        }

        groupCombo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TCComponentUser user = null;
        try {
            // If the lookup throws, the flag stays false and the next opening retries.
            user = UserList.getUser(session, currentUser);

            if (getButtonFails == false) {
                updateGroupCombo(user, true);
            }
            else {
                updateGroupCombo(user, false);
            }
            isGroupsLoaded = true;
        }
        catch (Exception exp) {
        }

        // The cursor is reset once updateGroupCombo has queued its work, so it does not cover the
        // load itself.
        groupCombo.setCursor(Cursor.getDefaultCursor());

    }


    /**
     * Starts the one-time role load, but only after a non-blank group selection resolves through
     * groupMap; otherwise the flag stays false.
     */
    private void addRoleComboActionListener() {
        if (isRolesLoaded == true) {
            return;
        }
        roleCombo.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        TCComponentGroup grp = null;

        try {
            Object selectedGroupObject = groupCombo.getSelectedItem();
            if ((selectedGroupObject != null)
                    && (!selectedGroupObject.toString().trim().equals(""))) {
                grp = (TCComponentGroup) groupMap.get(selectedGroupObject);
            }
            if (grp != null) {
                if (getButtonFails == false) {
                    updateRoleCombo(grp, true);
                }
                else {
                    updateRoleCombo(grp, false);
                }
                isRolesLoaded = true;
            }
        }
        catch (Exception exp) {
        }

        roleCombo.setCursor(Cursor.getDefaultCursor());

    }

    // This method is used to return the privilege display name by its privilege internal name.
    public String getPrivilegeDisplayName(String privilegeInternal) {
        // Returns null for a name not in the map; callers then fall back to the internal name.
        return (String) privilegeNameMap.get(privilegeInternal);
    }


    /**
     * Adds a single group to the combo during seeding, named by the same rule as
     * getGroupDisplayName so its groupMap key matches later lookups.
     */
    private void addItemToGroupComboBox(TCComponentGroup grp) throws TCException {
        TCComponent[] arrayInput = new TCComponent[1];
        String propNames[] = { "object_full_name", "full_name" };
        arrayInput[0] = grp;
        // Loads both name properties up front, the same way updateGroupCombo does for a whole
        // list.
        dmService.getProperties(arrayInput, propNames);

        String temp = "";
        String grpName = "";

        if (grp.isValidPropertyName("object_full_name")) {
            temp = grp.getLocalizedFullName();
            if (temp.length() == 0 || temp.trim().equals("")) {
                temp = grp.getTCProperty("object_full_name").getPropertyValue().toString();
            }
        }
        else {
            temp = grp.getLocalizedFullName();
            if (temp.length() == 0 || temp.trim().equals("")) {
                temp = grp.getTCProperty("full_name").getPropertyValue().toString();
            }
        }

        grpName = temp;
        groupCombo.addItem(grpName);
        if (groupMap.get(grpName) == null) {
            groupMap.put(grpName, grp);
        }
    }

    /**
     * Adds and selects a single role during seeding, using the same UI-value-then-raw-value naming
     * as updateRoleCombo.
     */
    private void addItemToRoleComboBox(TCComponentRole role) throws TCException {
        TCComponent[] arrayInput = new TCComponent[1];
        arrayInput[0] = role;
        String propNames[] = { "role_name" };
        dmService.getProperties(arrayInput, propNames);

        String tempRoleName = "";
        tempRoleName = role.getTCProperty("role_name").getUIFValue();
        if (tempRoleName.length() == 0 || tempRoleName.trim().equals("")) {
            tempRoleName = role.getTCProperty("role_name").getPropertyValue().toString();
        }

        roleCombo.addItem(tempRoleName);
        if (roleMap.get(tempRoleName) == null) {
            roleMap.put(tempRoleName, role);
        }
        roleCombo.setSelectedItem(tempRoleName);
    }

    /**
     * Queued background check for one user/group/role triple; any of the three may be null.
     */
    private class DisplayACLInformationOperation extends AbstractAIFOperation {
        private TCComponentUser user = null;
        private TCComponentGroup group = null;
        private TCComponentRole role = null;
        /**
         * Readable label for the triple, used for the start message and the panel title.
         */
        private String groupRoleName = null;

        public DisplayACLInformationOperation(String msg, TCComponentUser user,
                TCComponentGroup group, TCComponentRole role) {
            super(msg);
            this.user = user;
            this.group = group;
            this.role = role;

            // Null parts show as "?", so a user with a group but no role reads like "user1 -
            // groupA/?".
            groupRoleName = (this.user == null ? "?" : this.user.toString())
                    + " - " + (this.group == null ? "?" : this.group.toString())
                    + "/" + (this.role == null ? "?" : this.role.toString());

            // A start message is built only when none was passed in, which is always the case for
            // the three-argument constructor.
            if (getStartMessage() == null) {
                String startMsg = appReg.getString("getACLInfo") + " "
                        + groupRoleName;

                setStartMessage(startMsg);
            }
        }

        /**
         * Used by displayACLInformation; passes a null message so the registry-based one above is
         * built.
         */
        public DisplayACLInformationOperation(TCComponentUser user,
                TCComponentGroup group, TCComponentRole role) {
            this(null, user, group, role);
        }

        /**
         * Both buttons stay disabled while the check runs, and are disabled again if the check
         * throws.
         */
        public void executeOperation() throws Exception {
            // disable the buttons
            aclButton.setEnabled(false);
            extraButton.setEnabled(false);

            // get the server-based access information
            if (user != null) {
                // set the panel title

                panelBorder.setTitle(appReg.getString("accessName") + " "
                        + groupRoleName);

                // The group or role slot may be null when nothing is selected there.
                TCComponent[] accessors = new TCComponent[] { user, group,
                        role };
                // Sorted names; their positions must match the flag array returned by the server.
                String[] privilegeNames = getPrivilegeNamesFromTable();
                boolean[] returnFlags = null;

                // The service is fetched on first use and kept for later checks.
                if (accessControlService == null) {
                    accessControlService = session
                            .getTCAccessControlService();
                }

                try {
                    // With no privilege names the server is not called, returnFlags stays null,
                    // and the labels keep their previous state.
                    if (privilegeNames != null) {
                        // normal operation
                        returnFlags = accessControlService
                                .checkAccessorsPrivileges(accessors,
                                        (TCComponent) target, privilegeNames);
                    }
                }
                catch (Exception e) {
                    // On failure the view is refreshed, the buttons stay disabled, and the
                    // exception is rethrown so the operation itself fails.
                    validate();
                    repaint();

                    // disable the buttons
                    aclButton.setEnabled(false);
                    extraButton.setEnabled(false);

                    e.printStackTrace();

                    // ##### re-throw exception
                    throw e;
                }

                // display the privilege information
                int size = privilegeNames == null ? 0 : privilegeNames.length;

                // An empty or null result leaves every label as it was.
                if (returnFlags != null && returnFlags.length > 0) {
                    for (int x = 0; x < size; x++) {
                        JLabel label = (JLabel) privilegeTable
                                .get(privilegeNames[x]);
                        // Enabled means the server granted that privilege to this triple on the
                        // target.
                        label.setEnabled(returnFlags[x]);

                        // ##### check for a label to display instead of the internal name
                        String privilegeDisplayName = getPrivilegeDisplayName(privilegeNames[x]);

                        // Falls back to the internal name when no display name is known.
                        if (privilegeDisplayName == null
                                || privilegeDisplayName.trim().equals("")) {
                            privilegeDisplayName = privilegeNames[x];
                        }

                        // The tooltip pairs the privilege name with the registry's permitted or
                        // denied text.
                        if (returnFlags[x]) {
                            label.setToolTipText(privilegeDisplayName + " "
                                    + appReg.getString("AccessPermitted"));
                        }
                        else {
                            label.setToolTipText(privilegeDisplayName + " "
                                    + appReg.getString("AccessDenied"));
                        }

                    }
                }
            }

            // Reached when the check succeeds or when no user was given; the buttons are
            // re-enabled in both cases.
            validate();
            repaint();
            aclButton.setEnabled(true);
            extraButton.setEnabled(true);

        }
    }

}
