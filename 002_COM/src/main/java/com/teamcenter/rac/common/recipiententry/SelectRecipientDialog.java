/*
 * Builds a modal dialog for picking message recipients. The user types a search pattern, runs a
 * search for users, groups or alias lists with one of three buttons, and moves chosen results into
 * a To list and, when enabled, a CC list. Each search button calls loadList, which maps the search
 * kind to a class name and attribute names and runs a LoadListOperation through the session; that
 * operation queries the class service and refills the shared selectionListModel. The To and CC
 * buttons copy selected results into their list models as Recipient objects. OK packs both lists
 * into a SelectRecipientEvent for every registered listener and then disposes the dialog, while
 * setToList and setCcList let callers preload recipients after construction.
 */
package com.teamcenter.rac.common.recipiententry;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/*
 *  <p>The SelectRecipientDialog is used to display dialog which provides option to search users, groups and address lists to select recipient.</p>
 *
 */

public class SelectRecipientDialog extends AbstractAIFDialog {
	/**
	 * Used only to log failures of the bulk property load at the end of addToList.
	 */
	private final static Logger logger = Logger.getLogger(SelectRecipientDialog.class);
    /**
     * Owner frame for error message boxes and for the address list command; it stays null when a
     * constructor without a frame is used.
     */
    protected Frame parent = null;
    private JButton addrListButton;
    /**
     * Back the To and CC lists and hold only Recipient objects, which getToList and getCcList cast
     * back without checks.
     */
    private DefaultListModel toListModel, ccListModel;
    private JList toList, ccList;
    private JButton toButton, toRemoveButton, ccButton, ccRemoveButton;
    private JButton okButton;
    private JTextField findField;
    private JButton userButton, groupButton, aliasButton;
    /**
     * Shows raw search results, which are TCComponents put there by LoadListOperation; addToList
     * also accepts String entries here and resolves them through UserList.
     */
    private JList selectionList;
    private DefaultListModel selectionListModel;
    /**
     * Holds SelectRecipientListener objects; adding and removing are synchronized, and
     * fireSelectRecipients iterates over a clone.
     */
    protected Vector listeners = new Vector();

    // Search types
    private static final short USER_TYPE = 1, GROUP_TYPE = 2, ALIAS_TYPE = 3;

    /**
     * Supplies the class service for searches, runs the load operation, and is handed to the
     * address list command and to UserList lookups.
     */
    protected TCSession session = null;
    /**
     * Read once in initializeDialog to choose the layout and again on OK to decide whether CC
     * recipients are collected, so constructors must set it before initializeDialog runs.
     */
    private boolean showCC = true;

    /**
     * Class names passed to findByClass; the User and Group names also switch on special handling
     * inside LoadListOperation.
     */
    private static final String USER_CLASS_NAME = "User", GROUP_CLASS_NAME = "Group", LIST_CLASS_NAME = "ImanAliasList";

    /**
     * Search job run through the session; it captures the class, attributes and pattern when
     * created, so editing the find field afterwards does not change a search already queued.
     */
    private class LoadListOperation extends AbstractAIFOperation {
        private String className;
        private String attributeName;
        private String searchString;
        private String secondaryAttributeName;

        /**
         * secondaryAttributeName is read only for the User class; loadList passes null for the
         * other classes.
         */
        public LoadListOperation(String opName, String className, String attributeName, String searchString, String secondaryAttributeName) {
            super(opName);
            this.className = className;
            this.attributeName = attributeName;
            this.searchString = searchString;
            this.secondaryAttributeName = secondaryAttributeName;
        }

        /**
         * Queries the class service, merges or filters the results, then replaces the contents of
         * selectionListModel.
         */
        public void executeOperation() {
            TCComponent[] components = null;

            // Every exit path below restores the default cursor and returns focus to the find
            // field.
            selectionList.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                if (className.equals(USER_CLASS_NAME)) {
                    TCClassService classService = session.getClassService();
                    TCComponent[] primaryComponents = null, secondaryComponents = null;
                    // Users are matched on the primary attribute first and, unless the pattern is
                    // exactly "*", on the secondary attribute as well, so a user can be found by
                    // either value.
                    primaryComponents = classService.findByClass(className, attributeName, searchString);

                    if (!searchString.equals("*")) {
                        secondaryComponents = classService.findByClass(className, secondaryAttributeName, searchString);
                    }

                    // Merge keeps primary results in order and appends secondary ones not already
                    // contained by equals; for example primary [A, B] and secondary [B, C] give
                    // [A, B, C]. With no primary hits and no secondary search, components stays
                    // null.
                    if (primaryComponents.length > 0) {
                        if (secondaryComponents != null && secondaryComponents.length > 0) {
                            List combinedUsers = new ArrayList();
                            Collections.addAll(combinedUsers, primaryComponents);
                            for (TCComponent secondaryComponent : secondaryComponents) {
                                if (!combinedUsers.contains(secondaryComponent)) {
                                    combinedUsers.add(secondaryComponent);
                                }
                            }
                            components = (TCComponent[]) combinedUsers.toArray(new TCComponent[combinedUsers.size()]);
                        } else
                            components = primaryComponents;
                    } else if (secondaryComponents != null && secondaryComponents.length > 0)
                        components = secondaryComponents;
                } else {
                    TCClassService classService = session.getClassService();
                    components = classService.findByClass(className, attributeName, searchString);
                }
            } catch (Exception exception) {
                // Returning here, before the model is cleared, leaves the previous results visible
                // after a failed search.
                MessageBox.post(parent, exception);
                selectionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                findField.requestFocus();
                return;
            }

            // The list is cleared only after a successful query, so a null or empty result leaves
            // it empty.
            selectionListModel.removeAllElements();
            if (components == null || components.length == 0) {
                selectionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                findField.requestFocus();
                return;
            }

            int count = components.length;
            // Groups whose type is ProjectTeam are left out; if the type check itself throws, the
            // error is shown and that group is still added.
            if (className.equals(GROUP_CLASS_NAME)) {
                for (int i = 0; i < count; i++) {
                    TCComponentGroup group = (TCComponentGroup) components[i];
                    TCComponentGroupType grouptype = (TCComponentGroupType) group.getTypeComponent();

                    try {
                        if (grouptype.isTypeOf("ProjectTeam"))
                            continue;
                    } catch (TCException tcexception) {
                        MessageBox.post(parent, tcexception);
                    }

                    selectionListModel.addElement(components[i]);
                }

            } else {
                for (int i = 0; i < count; i++) {
                    selectionListModel.addElement(components[i]);
                }
            }

            // Forces the list to lay out and repaint after the model has been refilled.
            selectionList.doLayout();
            selectionList.validate();
            selectionList.repaint();
            selectionList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            findField.requestFocus();
        }
    }

    /**
     * Each constructor stores session, and parent or showCC where given, before initializeDialog,
     * because the layout reads showCC and the listeners use session and parent.
     */
    public SelectRecipientDialog(Frame parent, TCSession session) {
        super(parent, true);
        this.parent = parent;
        this.session = session;
        initializeDialog();
    }

    public SelectRecipientDialog(TCSession session) {
        // Without a frame, parent stays null for message boxes and the address list command.
        super(true); // modal
        this.session = session;
        initializeDialog();
    }

    /**
     * showCC is unboxed here, so it must not be null.
     */
    public SelectRecipientDialog(Frame parent, TCSession session, Boolean showCC) {
        super(parent, true);
        this.parent = parent;
        this.session = session;
        this.showCC = showCC.booleanValue();
        initializeDialog();
    }

    public SelectRecipientDialog(TCSession session, Boolean showCC) {
        super(true); // modal
        this.session = session;
        this.showCC = showCC.booleanValue();
        initializeDialog();
    }

    /**
     * Builds the whole widget tree and wires every listener; all widget fields are assigned here,
     * so the other methods assume it has run.
     */
    private void initializeDialog() {
        Registry registry = Registry.getRegistry(this);

        setTitle(registry.getString("selectRecipient.TITLE"));

        // panel for entire contents
        JPanel contentsPanel = new JPanel(new VerticalLayout(5, 5, 5, 2, 2));
        getContentPane().add(contentsPanel);

        // OK/CANCEL BUTTONS
        JPanel okCancelPanel = new JPanel(new ButtonLayout());

        SplitPane mainSplitPane = new SplitPane(0);
        mainSplitPane.setDividerLocation(0.5d);
        mainSplitPane.setDividerSize(2);

        // search controls and results
        JPanel searchPane = new JPanel(new VerticalLayout());

        // buttons for user/group/alias
        JPanel searchPanel = new JPanel(new HorizontalLayout(2, 2, 2, 2, 2));

        userButton = new JButton(registry.getImageIcon("user.ICON"));
        userButton.setToolTipText(registry.getString("userButton.TOOLTIP"));
        userButton.setFocusPainted(false);
        userButton.setMargin(new Insets(0, 0, 0, 0));

        groupButton = new JButton(registry.getImageIcon("group.ICON"));
        groupButton.setToolTipText(registry.getString("groupButton.TOOLTIP"));
        groupButton.setFocusPainted(false);
        groupButton.setMargin(new Insets(0, 0, 0, 0));

        aliasButton = new JButton(registry.getImageIcon("alias.ICON"));
        aliasButton.setToolTipText(registry.getString("aliasButton.TOOLTIP"));
        aliasButton.setFocusPainted(false);
        aliasButton.setMargin(new Insets(0, 0, 0, 0));

        // field to type name to search for
        findField = new JTextField("*", 20);
        findField.setToolTipText(registry.getString("find.TOOLTIP"));

        // multiple components contained in subpanel
        searchPanel.add("left.nobind.left.center", new JLabel(registry.getString("search", "Search:")));
        searchPanel.add("unbound.bind.left.center", findField);
        searchPanel.add("right.nobind.left.center", aliasButton);
        searchPanel.add("right.nobind.left.center", groupButton);
        searchPanel.add("right.nobind.left.center", userButton);

        // list to show search results
        selectionListModel = new DefaultListModel();
        // Search results come from LoadListOperation; its model is shared with that operation and
        // with addToList.
        selectionList = new JList(selectionListModel);
        JScrollPane srcListScrollPane = new JScrollPane(selectionList);
        srcListScrollPane.setPreferredSize(new Dimension(100, 300));

        // button to open up Address List viewer
        addrListButton = new JButton(registry.getImageIcon("addressList.ICON"));
        addrListButton.setToolTipText(registry.getString("addressListButton.TOOLTIP"));
        addrListButton.setFocusPainted(false);
        addrListButton.setMargin(new Insets(0, 0, 0, 0));

        searchPane.add("top.bind.left.top", searchPanel);
        searchPane.add("bottom.nobind.right.center", addrListButton);
        searchPane.add("unbound.bind.left.center", srcListScrollPane);

        // Splitpane will contain selected users
        SplitPane destSplitPane = new SplitPane(1);
        destSplitPane.setDividerLocation(0.5d);
        destSplitPane.setDividerSize(2);

        // for the selected To users
        JPanel toPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        toButton = new JButton(registry.getString("toButton"));
        toButton.setMnemonic(registry.getString("toButton.MNEMONIC").charAt(0));

        // subpanel to display button to remove element from the To list
        toRemoveButton = new JButton(registry.getImageIcon("remove.ICON"));
        toRemoveButton.setFocusPainted(false);
        toRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        // Remove buttons start disabled and are enabled only when their list becomes non-empty, by
        // the To/CC handlers or by setToList and setCcList.
        toRemoveButton.setEnabled(false);

        JPanel tempPanel = new JPanel(new VerticalLayout());
        tempPanel.add("top.nobind.right.top", toButton);
        tempPanel.add("bottom.nobind.right.bottom", toRemoveButton);

        toListModel = new DefaultListModel();
        toList = new JList(toListModel);
        // Both recipient lists use the renderer below so each Recipient shows its own icon.
        toList.setCellRenderer(new RecipientCellRenderer());
        JScrollPane toListScrollPane = new JScrollPane(toList);
        toListScrollPane.setPreferredSize(new Dimension(150, 150));

        // populate subpanel
        toPanel.add("left.nobind.left.top", tempPanel);
        toPanel.add("unbound.bind.left.top", toListScrollPane);

        destSplitPane.setTopComponent(toPanel);

        // for the selected CC users
        JPanel ccPanel = new JPanel(new HorizontalLayout(5, 2, 2, 2, 2));
        ccButton = new JButton(registry.getString("ccButton"));
        ccButton.setMnemonic(registry.getString("ccButton.MNEMONIC").charAt(0));

        // subpanel to display button to remove element from the CC list
        ccRemoveButton = new JButton(registry.getImageIcon("remove.ICON"));
        ccRemoveButton.setFocusPainted(false);
        ccRemoveButton.setMargin(new Insets(0, 0, 0, 0));
        ccRemoveButton.setEnabled(false);

        tempPanel = new JPanel(new VerticalLayout());
        tempPanel.add("top.nobind.right.top", ccButton);
        tempPanel.add("bottom.nobind.right.bottom", ccRemoveButton);

        ccListModel = new DefaultListModel();
        ccList = new JList(ccListModel);
        ccList.setCellRenderer(new RecipientCellRenderer());
        JScrollPane ccListScrollPane = new JScrollPane(ccList);
        ccListScrollPane.setPreferredSize(new Dimension(150, 150));

        // now populate subpanel
        ccPanel.add("left.nobind.left.top", tempPanel);
        ccPanel.add("unbound.bind.left.top", ccListScrollPane);

        destSplitPane.setBottomComponent(ccPanel);

        // With CC hidden, the To panel goes straight into the main split pane; the CC widgets are
        // still built but never shown.
        if (showCC == false) {
            mainSplitPane.setLeftComponent(searchPane);
            mainSplitPane.setRightComponent(toPanel);
        } else {
            mainSplitPane.setLeftComponent(searchPane);
            mainSplitPane.setRightComponent(destSplitPane);
        }

        // main buttons okay/cancel
        okButton = new JButton(registry.getString("ok"));
        okButton.setMnemonic(registry.getString("ok.MNEMONIC").charAt(0));

        JButton cancelButton = new JButton(registry.getString("cancel"));
        cancelButton.setMnemonic(registry.getString("cancel.MNEMONIC").charAt(0));

        okCancelPanel.add(okButton);
        okCancelPanel.add(cancelButton);

        // now populate contents
        contentsPanel.add("top.nobind.left", new JLabel(registry.getImageIcon("selectRecipient.ICON"), SwingConstants.CENTER));
        contentsPanel.add("top.bind", new Separator());
        contentsPanel.add("unbound.bind", mainSplitPane);
        contentsPanel.add("bottom.bind.center.top", okCancelPanel);
        contentsPanel.add("bottom.bind", new Separator());

        // double-click on a search result adds it to the To list
        selectionList.addMouseListener(new MouseAdapter() {
            // Double-clicking reuses the To button through doClick, so the remove button enabling
            // logic runs exactly as for a button press.
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && selectionList.getSelectedValue() != null) {
                    toButton.doClick();
                }
            }
        });

        // listener for addresslist button press
        addrListButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The address list command is created from the actions registry by key with
                // session and parent, then run modally; its result is not read here and any
                // failure is shown in a message box.
                AbstractAIFCommand addrListCommand = (AbstractAIFCommand) Registry.getRegistry("com.teamcenter.rac.common.actions.actions").newInstanceFor(
                        "addressListCommand", new Object[]{session, parent});
                try {
                    addrListCommand.executeModal();
                } catch (Exception exception) {
                    MessageBox.post(parent, exception);
                }
            }
        });

        // listener for textfield that accepts user input to search for
        findField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Pressing Enter in the find field runs a user search.
                userButton.doClick();
            }
        });

        // listener for the user button click
        userButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sFind = findField.getText();
                loadList(USER_TYPE, sFind);
            }
        });

        // listener for the group button click
        groupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sFind = findField.getText();
                loadList(GROUP_TYPE, sFind);
            }
        });

        // listener for the alias button click
        aliasButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String sFind = findField.getText();
                loadList(ALIAS_TYPE, sFind);
            }
        });

        // listener for the To button click
        toButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After adding, the remove button is enabled once the list holds anything; it is
                // never disabled here.
                addToList(toList, toListModel);

                if (!toListModel.isEmpty())
                    toRemoveButton.setEnabled(true);
            }
        });

        // listener for the ToRemove button click
        toRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Removing may empty the list, in which case the remove button is disabled so it
                // cannot act on nothing.
                removeFromList(toList, toListModel);

                if (toListModel.isEmpty()) {
                    toRemoveButton.setEnabled(false);
                }
            }
        });

        // listener for the CC button click
        ccButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addToList(ccList, ccListModel);

                if (!ccListModel.isEmpty())
                    ccRemoveButton.setEnabled(true);
            }
        });

        // listener for the CCRemove button click
        ccRemoveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeFromList(ccList, ccListModel);

                if (ccListModel.isEmpty())
                    ccRemoveButton.setEnabled(false);
            }
        });

        // listener for the okay button
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK is the only path that fires a SelectRecipientEvent.
                getReturnInfoAndCloseDlg();
            }
        });

        // Cancel does not go through getReturnInfoAndCloseDlg, so no SelectRecipientEvent is fired
        // from this button.
        cancelButton.addActionListener(new IC_DisposeActionListener());

        // Sizing happens only after every component is in place; focus then goes to the find field
        // so the user can type at once.
        pack();
        centerToScreen(1.7, 1.0);
        findField.requestFocus();
    }

    /**
     * Removes each selected value by its first equal match in the model; an empty selection does
     * nothing, and the caller updates the remove button.
     */
    private void removeFromList(JList usersList, DefaultListModel defListModel) {
        Object selectedObj[] = usersList.getSelectedValues();
        if (selectedObj == null || selectedObj.length == 0)
            return;

        for (int i = 0; i < selectedObj.length; i++) {
            defListModel.removeElement(selectedObj[i]);
        }

        usersList.invalidate();
        usersList.doLayout();
        usersList.repaint();
    }

    /**
     * Copies the selected search results into the given recipient model as Recipient objects,
     * skipping components already present, then prefetches display properties for the newly added
     * components in one call.
     */
    private void addToList(JList usersList, DefaultListModel defListModel) {
        Object selectedObjs[] = selectionList.getSelectedValues();
        if (selectedObjs == null || selectedObjs.length == 0)
            return;

        TCComponent component = null;
        List componentsToLoad = new ArrayList();
        try {
            boolean bAddRecipient = true;
            // count is taken before the loop, so the identity scan only covers recipients present
            // before this call; duplicates within the same selection are left to the contains
            // check on r2.
            int count = defListModel.size();
            TCComponent comp = null;
            Recipient r = null, r2 = null;
            for (int i = 0; i < selectedObjs.length; i++) {
                if (selectedObjs[i] instanceof String) {
                    // String entries are resolved to a user through UserList; a null result skips
                    // the entry.
                    component = UserList.getUser(session, (String) selectedObjs[i]);
                } else {
                    component = (TCComponent) selectedObjs[i];
                }
                if (component != null) {
                    r = null;
                    r2 = null;
                    for (int j = 0; j < count; j++) {
                        r = (Recipient) defListModel.get(j);
                        if (r != null) {
                            comp = r.getComponent();
                            // Comparison is by reference, not equals; setting j to count ends the
                            // scan early, and the else branch below resets the flag so the next
                            // selection starts fresh.
                            if (component == comp) {
                                bAddRecipient = false;
                                j = count;
                            }
                            r = null;
                            comp = null;
                        }
                    } // end loop sequences inside the list
                    if (bAddRecipient) {
                        if (!componentsToLoad.contains(component)) {
                            componentsToLoad.add(component);
                        }
                        // New recipients are marked as not edited.
                        r2 = new Recipient(component);
                        r2.setEdited(false);
                        if (!defListModel.contains(r2))
                            defListModel.addElement(r2);
                    } else {
                        bAddRecipient = true;
                    }
                } // selected comp is not null
            } // iterate all selected objects

        } catch (Exception e) {
        }
        // Gathers property names to prefetch: the whole User set for users and the to-string
        // property of any other component, with the set removing duplicates.
        Set propNames = new HashSet();
        for (int i = 0, n = componentsToLoad.size(); i < n; i++) {
            TCComponent comp = (TCComponent) componentsToLoad.get(i);

            if (comp instanceof TCComponentUser) {
                Collections.addAll(propNames, TCComponentUser.USER_TOSTRING_PROPERTIES);
            } else {
                propNames.add(comp.getToStringProperty());
            }
        }

        try {
            // One bulk call loads those properties for all newly added components; a failure is
            // only logged, and the recipients stay in the list.
            TCComponentType.getPropertiesSet(componentsToLoad, (String[]) propNames.toArray(new String[propNames.size()]));
        } catch (TCException e) {
            logger.error(e.getClass().getName(), e);
        }
        
        // Refreshes the target list after its model has grown.
        usersList.validate();
    }

    /**
     * to is null when the To list is empty, and cc is null when CC is hidden or empty; listeners
     * run synchronously before the dialog is disposed.
     */
    protected void getReturnInfoAndCloseDlg() {
        Recipient to[] = getToList();
        Recipient cc[] = null;

        if (showCC == true)
            cc = getCcList();

        fireSelectRecipients(new SelectRecipientEvent(to, cc));

        disposeDialog();
    }

    public synchronized void addSelectRecipientListener(SelectRecipientListener listener) {
        // A listener already registered is not added twice.
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    public synchronized void removeSelectRecipientListener(SelectRecipientListener listener) {
        if (listeners.contains(listener))
            listeners.removeElement(listener);
    }

    private void fireSelectRecipients(SelectRecipientEvent event) {
        // Iterating a clone means listeners that add or remove themselves during dispatch do not
        // disturb the current loop.
        Vector targets = (Vector) listeners.clone();

        for (int i = 0; i < targets.size(); i++) {
            SelectRecipientListener target = (SelectRecipientListener) targets.elementAt(i);
            target.processSelectRecipient(event);
        }
    }

    /**
     * Maps the search kind to class and attribute names; any type other than user or group falls
     * to alias lists. For example GROUP_TYPE with "eng*" gives class Group, attribute name and no
     * secondary attribute.
     */
    private void loadList(short type, String searchText) {
        String primaryAttribute = null;
        String secondaryAttribute = null;
        String className = null;

        if (type == USER_TYPE) {
            primaryAttribute = "user_name";
            secondaryAttribute = "user_id";
            className = USER_CLASS_NAME;
        } else if (type == GROUP_TYPE) {
            primaryAttribute = "name";
            className = GROUP_CLASS_NAME;
        } else {
            primaryAttribute = "alName";
            className = LIST_CLASS_NAME;
        }
        // Description for the operation comes from the registry.
        String opDesc = Registry.getRegistry(this).getString("loadingMembers");
        LoadListOperation operation = new LoadListOperation(opDesc, className, primaryAttribute, searchText, secondaryAttribute);
        try {
            // Exceptions from performOperation are ignored here; errors raised inside the
            // operation are reported by the operation itself.
            session.performOperation(operation);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null, not an empty array, when the To list is empty; order matches the display.
     */
    public Recipient[] getToList() {
        Object[] objs = toListModel.toArray();


        if (objs == null || objs.length == 0)
            return null;

        int count = objs.length;
        Recipient[] recipients = new Recipient[count];

        for (int i = 0; i < count; i++) {
            recipients[i] = (Recipient) objs[i];
        }

        return recipients;
    }

    /**
     * Same contract as getToList, for the CC model.
     */
    public Recipient[] getCcList() {
        Object[] objs = ccListModel.toArray();

        if (objs == null || objs.length == 0)
            return null;

        int count = objs.length;
        Recipient[] ccrecipients = new Recipient[count];

        for (int i = 0; i < count; i++) {
            ccrecipients[i] = (Recipient) objs[i];
        }

        return ccrecipients;
    }


    /**
     * Appends rather than replaces, skipping entries the model already contains; null or empty
     * input returns early and leaves the button state as it was.
     */
    public void setToList(Recipient[] recipient) {
        if (recipient == null || recipient.length == 0)
            return;

        for (int i = 0; i < recipient.length; i++) {
            if (!toListModel.contains(recipient[i]))
                toListModel.addElement(recipient[i]);
        }

        toList.validate();
        toRemoveButton.setEnabled(!toListModel.isEmpty());
    }

    /**
     * Fills the CC model the same way, even when CC is hidden, in which case
     * getReturnInfoAndCloseDlg never reads it.
     */
    public void setCcList(Recipient[] recipient) {
        if (recipient == null || recipient.length == 0)
            return;

        for (int i = 0; i < recipient.length; i++) {
            if (!ccListModel.contains(recipient[i]))
                ccListModel.addElement(recipient[i]);
        }

        ccList.validate();
        ccRemoveButton.setEnabled(!ccListModel.isEmpty());
    }

    /**
     * Keeps the default text rendering and adds the recipient's icon; any value that is not a
     * Recipient renders as the default.
     */
    private static class RecipientCellRenderer extends DefaultListCellRenderer {
        public RecipientCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if (value instanceof Recipient) {
                Recipient recipient = (Recipient) value;
                setIcon(recipient.getIcon());
            }

            return this;
        }
    }

}
