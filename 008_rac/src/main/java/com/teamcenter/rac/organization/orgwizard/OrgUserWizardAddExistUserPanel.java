/*
 * Runs one wizard step that lets the operator pick existing users to add to a target group and
 * role. The left list holds users who are not yet members of that group in that role, and the
 * right list holds the users picked so far. Entries move between the lists through the arrow
 * buttons or a double-click, and the wizard's Finish button stays on only while the right list has
 * entries. setTargetGroupRole must be called before loadPossibleUsers, the search handlers or
 * getSelectedUsers, because each of them reads targetGroup and targetRole. loadPossibleUsers fills
 * allUserList, which search then filters, and getSelectedUsers turns the picked entries into user
 * components by looking up each user id.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.common.organization.OrgIconHelper;
import com.teamcenter.rac.common.organization.OrgUserNodeInfo;
import com.teamcenter.rac.kernel.NameIconIdStruct;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Step panel whose left list offers candidate users and whose right list collects the chosen ones,
 * with wizard buttons driven from the contents of the right list.
 */
public class OrgUserWizardAddExistUserPanel extends AbstractWizardStepPanel {
    /**
     * Candidate list, filled with OrgUserNodeInfo entries by loadPossibleUsers and replaced
     * wholesale by search.
     */
    private JList definedList;
    /**
     * Chosen list; addToList copies into it the same entry objects that the left list shows.
     */
    private JList selectedList;
    private DefaultListModel definedListModel;
    private DefaultListModel selectedListModel;
    private JButton addButton;
    private JButton removeButton;
    /**
     * Stays null until setTargetGroupRole is called; the member lookups and getSelectedUsers read
     * it for the session.
     */
    private TCComponentGroup targetGroup;
    /**
     * Its toString() is passed as the role name to the group member lookup.
     */
    private TCComponentRole targetRole;
    private static final Logger logger = Logger.getLogger(OrgUserWizardAddExistUserPanel.class);
    private JTextField searchText = null;
    private Registry r = null;
    private JButton userButton = null;
    private JButton resetButton = null;
    private Frame parentFrame = null;
    private static final String USER = "User";
    /**
     * Loaded once by loadPossibleUsers and reused by search for both pattern and "*" queries, so
     * search depends on a prior load.
     */
    private UserList allUserList = null;
    private final String PREF_SUPPRESS_INACTIVE_MEMBER = "TC_suppress_inactive_group_members";

    public OrgUserWizardAddExistUserPanel(AbstractWizardPanel panel) {
        super(panel);

        // Every label, tooltip, message and icon in this panel is resolved from this registry by
        // key.
        this.r = Registry.getRegistry(this);

        JPanel listsPanel = new JPanel(new HorizontalLayout());

        JPanel definedPanel = new JPanel(new VerticalLayout());
        JLabel existUsersLabel = new JLabel(this.r.getString("existUsers.LABEL"));
        this.definedListModel = new DefaultListModel();
        this.definedList = new JList(this.definedListModel);
        JScrollPane definedScrollPane = new JScrollPane(this.definedList);
        // Both list viewports get the same 150 by 150 preferred size, so the two columns start out
        // equal.
        definedScrollPane.setPreferredSize(new Dimension(150, 150));
        definedPanel.add("unbound.bind.left.top", definedScrollPane);

        JPanel selectedPanel = new JPanel(new VerticalLayout());
        this.selectedListModel = new DefaultListModel();
        this.selectedList = new JList(this.selectedListModel);
        JScrollPane selectedScrollPane = new JScrollPane(this.selectedList);
        selectedScrollPane.setPreferredSize(new Dimension(150, 150));
        selectedPanel.add("unbound.bind.left.top", selectedScrollPane);

        JPanel buttonPanel = new JPanel(new ButtonLayout(2));
        this.addButton = new JButton(this.r.getString("selectIcon"));
        this.addButton.setToolTipText(this.r.getString("selectUser.TIP"));
        // Starts disabled; it turns on only when the left list has a selection, through the mouse
        // listener or validateEntries.
        this.addButton.setEnabled(false);
        this.addButton.setFocusPainted(false);
        this.addButton.setMargin(new Insets(0, 0, 0, 0));
        this.removeButton = new JButton(this.r.getString("deselectIcon"));
        this.removeButton.setToolTipText(this.r.getString("deselectUser.TIP"));
        this.removeButton.setEnabled(false);
        this.removeButton.setFocusPainted(false);
        this.removeButton.setMargin(new Insets(0, 0, 0, 0));

        buttonPanel.add(this.addButton);
        buttonPanel.add(this.removeButton);

        JPanel searchPanel = new JPanel(new HorizontalLayout(1));
        this.userButton = new JButton(this.r.getImageIcon("UserSearch.ICON"));
        this.searchText = new JTextField(5);
        this.searchText.setToolTipText(this.r.getString("searchUser.TIP"));
        // Pressing Enter in the search field clicks the search button, so typed and clicked
        // searches take the same path.
        this.searchText.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                OrgUserWizardAddExistUserPanel.this.userButton.doClick();
            }
        });
        this.userButton.setFocusPainted(false);
        this.userButton.setToolTipText(this.r.getString("searchUserButton.TIP"));
        this.userButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // Text made only of blanks trims to "", which gets the prompt dialog instead
                    // of a query.
                    String searchString = OrgUserWizardAddExistUserPanel.this.searchText.getText().trim();
                    if (searchString.length() == 0) {
                        String message = OrgUserWizardAddExistUserPanel.this.r.getString("userSearch.Msg");
                        MessageBox.post(OrgUserWizardAddExistUserPanel.this.parentFrame, message, OrgUserWizardAddExistUserPanel.this.r.getString("search.TITLE"), 2);

                        return;
                    }
                    if (searchString.length() > 0) {
                        // The session comes from the target group, so this handler needs
                        // setTargetGroupRole to have run.
                        TCSession session = OrgUserWizardAddExistUserPanel.this.targetGroup.getSession();
                        TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");

                        TCPreferenceService preferenceService = session.getPreferenceService();
                        String suppressValue = preferenceService.getString(1, "TC_suppress_inactive_group_members");

                        // Temporarily include inactive members, then restore the preference
                        if ((suppressValue != null) && (!suppressValue.equals("0"))) {
                            preferenceService.setString(1, "TC_suppress_inactive_group_members", "0");
                        }

                        NameIconIdStruct[] members;
                        try {
                            // Gets the members of the target group that hold the target role;
                            // their names are later compared as plain strings with formatted user
                            // names.
                            members = groupMemberType.getGroupMemberAndIconIdList(OrgUserWizardAddExistUserPanel.this.targetGroup.getFullName(), OrgUserWizardAddExistUserPanel.this.targetRole.toString());
                        } finally {
                            // The saved value decides the restore: null means no entry existed, so the
                            // entry is removed rather than written; "0" was never changed, so nothing
                            // is written back. This restore runs whether or not the member fetch above
                            // returns normally.
                            if (suppressValue == null) {
                                preferenceService.removeEntry(1, "TC_suppress_inactive_group_members");
                            } else if (!suppressValue.equals("0")) {
                                preferenceService.setString(1, "TC_suppress_inactive_group_members", suppressValue);
                            }
                        }

                        Vector memberNames = new Vector();

                        // Only the display names are kept, because search excludes users by string
                        // equality against this vector.
                        for (int i = 0; i < members.length; i++) {
                            memberNames.addElement(members[i].getObjectName());
                        }
                        // The trimmed text is passed on as the pattern, so search matches it
                        // against allUserList.
                        OrgUserWizardAddExistUserPanel.this.search("User", memberNames, searchString);
                    }
                } catch (Exception ex) {
                    // Any failure here is only logged; no dialog is shown.
                    OrgUserWizardAddExistUserPanel.logger.error(ex.getClass().getName(), ex);
                }
            }
        });
        this.resetButton = new JButton(this.r.getImageIcon("UserReset.ICON"));
        this.resetButton.setFocusPainted(false);
        this.resetButton.setToolTipText(this.r.getString("userReset.TIP"));
        this.resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                try {
                    // "*" makes search take the full formatted user list without a pattern, which
                    // restores the left list to all non-members.
                    String searchString = "*";

                    TCSession session = OrgUserWizardAddExistUserPanel.this.targetGroup.getSession();
                    TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");
                    // The member list is fetched again so that the reset view still leaves out the
                    // current members of the group in this role.
                    NameIconIdStruct[] members = groupMemberType.getGroupMemberAndIconIdList(OrgUserWizardAddExistUserPanel.this.targetGroup.getFullName(), OrgUserWizardAddExistUserPanel.this.targetRole.toString());

                    Vector memberNames = new Vector();

                    for (int i = 0; i < members.length; i++) {
                        memberNames.addElement(members[i].getObjectName());
                    }
                    OrgUserWizardAddExistUserPanel.this.search("User", memberNames, searchString);
                } catch (Exception ex) {
                    OrgUserWizardAddExistUserPanel.logger.error(ex.getClass().getName(), ex);
                }
            }
        });
        // The field takes the spare width, while the reset and search buttons keep their size at
        // the right edge.
        searchPanel.add("unbound.bind.center.center", this.searchText);
        searchPanel.add("right.bind.center.center", this.resetButton);
        searchPanel.add("right.bind.center.center", this.userButton);

        JPanel definedColumnPanel = new JPanel(new VerticalLayout());
        definedColumnPanel.add("top.bind.center.center", existUsersLabel);
        definedColumnPanel.add("top.bind.center.center", searchPanel);
        definedColumnPanel.add("unbound.bind.center.center", definedPanel);

        JPanel leftPanel = new JPanel(new HorizontalLayout());
        leftPanel.add("unbound.bind", definedColumnPanel);
        leftPanel.add("right.bind.center.center", buttonPanel);
        JLabel selectedUsersLabel = new JLabel(this.r.getString("selectedUsers.LABEL"));
        JPanel selectedColumnPanel = new JPanel(new VerticalLayout());

        selectedColumnPanel.add("top.bind.center.center", selectedUsersLabel);
        selectedColumnPanel.add("unbound.bind.center.center", selectedPanel);

        listsPanel.add("unbound.bind.left", leftPanel);
        listsPanel.add("unbound.bind", selectedColumnPanel);

        JPanel contentPanel = new JPanel(new HorizontalLayout());
        contentPanel.add("unbound.bind.center.center", listsPanel);

        setLayout(new VerticalLayout());
        // The header label shows text with an icon; the third argument is the JLabel horizontal
        // alignment.
        add("top.nobind.left.top", new JLabel(this.r.getString("addExistUserHeader"), this.r.getImageIcon("userButton.ICON"), 0));

        add("top.bind", new Separator());
        add("unbound.bind.left.top", contentPanel);

        // The add button is updated from the current selection before a double-click adds it, so
        // the button matches what the list shows.
        this.definedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                int[] selectedIndices = OrgUserWizardAddExistUserPanel.this.definedList.getSelectedIndices();

                if ((selectedIndices == null) || (selectedIndices.length <= 0)) {
                    OrgUserWizardAddExistUserPanel.this.addButton.setEnabled(false);
                } else {
                    OrgUserWizardAddExistUserPanel.this.addButton.setEnabled(true);
                }

                int clickCount = event.getClickCount();
                if (clickCount == 2) {
                    OrgUserWizardAddExistUserPanel.this.addToList(OrgUserWizardAddExistUserPanel.this.definedList, OrgUserWizardAddExistUserPanel.this.selectedListModel);
                }
            }
        });
        // A double-click removes first, and the remove button is set afterwards from the selection
        // that is left, so it reflects the list after removal.
        this.selectedList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent event) {
                int clickCount = event.getClickCount();

                if (clickCount == 2) {
                    OrgUserWizardAddExistUserPanel.this.removeFromList(OrgUserWizardAddExistUserPanel.this.selectedList, OrgUserWizardAddExistUserPanel.this.selectedListModel);
                }
                int[] selectedIndices = OrgUserWizardAddExistUserPanel.this.selectedList.getSelectedIndices();

                if ((selectedIndices == null) || (selectedIndices.length <= 0)) {
                    OrgUserWizardAddExistUserPanel.this.removeButton.setEnabled(false);
                } else {
                    OrgUserWizardAddExistUserPanel.this.removeButton.setEnabled(true);
                }
            }
        });
        this.addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                OrgUserWizardAddExistUserPanel.this.addToList(OrgUserWizardAddExistUserPanel.this.definedList, OrgUserWizardAddExistUserPanel.this.selectedListModel);
            }
        });
        // After removal the remaining selection decides the button state, just as the double-click
        // path does.
        this.removeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                OrgUserWizardAddExistUserPanel.this.removeFromList(OrgUserWizardAddExistUserPanel.this.selectedList, OrgUserWizardAddExistUserPanel.this.selectedListModel);

                int[] selectedIndices = OrgUserWizardAddExistUserPanel.this.selectedList.getSelectedIndices();

                if ((selectedIndices == null) || (selectedIndices.length <= 0))
                    OrgUserWizardAddExistUserPanel.this.removeButton.setEnabled(false);
                else
                    OrgUserWizardAddExistUserPanel.this.removeButton.setEnabled(true);
            }
        });
    }

    /**
     * Only the two lists are switched; the buttons and the search field keep their current state.
     */
    public void setPanelDisplay(boolean enabled) {
        this.definedList.setEnabled(enabled);
        this.selectedList.setEnabled(enabled);
    }

    /**
     * Must precede loadPossibleUsers, search and getSelectedUsers, which all read these two
     * fields.
     */
    public void setTargetGroupRole(TCComponentGroup targetGroup, TCComponentRole targetRole) {
        this.targetGroup = targetGroup;
        this.targetRole = targetRole;
    }

    /**
     * Returns null when nothing is picked or when any lookup throws TCException, so callers never
     * get a partial array. For example, three picked entries give a three-element array in the
     * order shown.
     */
    public TCComponentUser[] getSelectedUsers() {
        if (this.selectedListModel.isEmpty()) {
            return null;
        }

        int size = this.selectedListModel.size();
        TCComponentUser[] users = new TCComponentUser[size];

        TCSession session = this.targetGroup.getSession();

        try {
            TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User");

            for (int i = 0; i < size; i++) {
                // The cast holds because the right list only ever gets entries copied from the
                // left list, which stores OrgUserNodeInfo objects.
                OrgUserNodeInfo info = (OrgUserNodeInfo) this.selectedListModel.elementAt(i);
                users[i] = userType.find(info.getUserId());
            }

            return users;
        } catch (TCException ex) {
        }
        return null;
    }

    /**
     * Runs each time the panel joins a shown component tree, so the wizard buttons are reset
     * whenever this step appears.
     */
    public void addNotify() {
        super.addNotify();
        setButtons();
    }

    /**
     * Home and Back stay usable, and Finish and Next start off; Finish is turned on later once a
     * user is picked.
     */
    private void setButtons() {
        this.wizardPanel.getHomeButton().setEnabled(true);
        this.wizardPanel.getBackButton().setEnabled(true);
        this.wizardPanel.getFinishButton().setEnabled(false);
        this.wizardPanel.getNextButton().setEnabled(false);
    }

    /**
     * Recomputes all three button states: Finish from whether the right list has entries, add and
     * remove from each list's selection.
     */
    protected void validateEntries() {
        if (this.selectedListModel.isEmpty())
            this.wizardPanel.getFinishButton().setEnabled(false);
        else {
            this.wizardPanel.getFinishButton().setEnabled(true);
        }

        Object[] selectedValues = this.definedList.getSelectedValues();
        if ((selectedValues == null) || (selectedValues.length == 0))
            this.addButton.setEnabled(false);
        else {
            this.addButton.setEnabled(true);
        }

        selectedValues = this.selectedList.getSelectedValues();
        if ((selectedValues == null) || (selectedValues.length == 0))
            this.removeButton.setEnabled(false);
        else
            this.removeButton.setEnabled(true);
    }

    protected void loadPossibleUsers() {
        // The old candidates are cleared first, so a lookup failure below leaves the left list
        // empty rather than stale.
        if (!this.definedListModel.isEmpty()) {
            this.definedListModel.removeAllElements();
        }

        String[] memberNames = null;
        try {
            TCSession session = this.targetGroup.getSession();
            TCComponentGroupMemberType groupMemberType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");

            TCPreferenceService preferenceService = session.getPreferenceService();
            // The stored value is read before any change so that the finally block below can
            // restore it exactly.
            String suppressValue = preferenceService.getString(1, "TC_suppress_inactive_group_members");

            // Temporarily include inactive members, then restore the preference
            if ((suppressValue != null) && (!suppressValue.equals("0"))) {
                preferenceService.setString(1, "TC_suppress_inactive_group_members", "0");
            }

            NameIconIdStruct[] members;
            try {
                members = groupMemberType.getGroupMemberAndIconIdList(this.targetGroup.getFullName(), this.targetRole.toString());
            } finally {
                if (suppressValue == null) {
                    preferenceService.removeEntry(1, "TC_suppress_inactive_group_members");
                } else if (!suppressValue.equals("0")) {
                    preferenceService.setString(1, "TC_suppress_inactive_group_members", suppressValue);
                }
            }

            // memberNames stays null when the group has no members in this role; the filter below
            // then treats every user as a candidate.
            if ((members != null) && (members.length > 0)) {
                memberNames = new String[members.length];
                for (int i = 0; i < members.length; i++) {
                    memberNames[i] = members[i].getObjectName();
                }
            }

            ArraySorter.sort(memberNames);

            TCComponentUserType userType = (TCComponentUserType) session.getTypeComponent("User");

            // The null argument to getUserListByUser is kept as is; the result is cached in
            // allUserList for later searches.
            this.allUserList = userType.getUserListByUser(null);

            NameIconIdStruct[] userIcons = userType.getUserAndIconIdListByUser(null);

            if ((userIcons != null) && (userIcons.length > 0)) {
                // The user icon ids are passed to OrgIconHelper only when the lookup returned some
                // entries.
                OrgIconHelper.addNameIconIdStruct(3, userIcons);
            }
        } catch (TCException ex) {
            // Any TCException stops the load with an error dialog, and the left list stays empty.
            MessageBox.post(((OrgUserWizardPanel) this.wizardPanel).getParentFrame(), ex);

            return;
        }

        // The formatted strings are the same form that search compares with member names, so
        // exclusion works by exact text match.
        final String[] allUsers = this.allUserList.getFormattedList();
        ArraySorter.sort(allUsers);

        // With no users at all, the left list is left empty and no UI update is queued.
        if ((allUsers == null) || (allUsers.length == 0)) {
            return;
        }

        // Members are copied into a final Vector so that the deferred runnable can use contains()
        // for the exclusion test.
        final Vector memberVector = new Vector();
        if ((memberNames != null) && (memberNames.length > 0)) {
            String[] names = memberNames;

            int length = names.length;
            for (int i = 0; i < length; i++) {
                String name = names[i];
                memberVector.addElement(name);
            }
        }

        // Show only users that are not already members
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                String[] users = allUsers;
                int length = users.length;
                for (int i = 0; i < length; i++) {
                    String user = users[i];
                    if (!memberVector.contains(user)) {
                        OrgUserNodeInfo info = new OrgUserNodeInfo(user);
                        OrgUserWizardAddExistUserPanel.this.definedListModel.addElement(info);
                    }
                }

                OrgUserWizardAddExistUserPanel.this.definedList.validate();
                OrgUserWizardAddExistUserPanel.this.definedList.repaint();
            }
        });
    }

    /**
     * Copies the selected entries into the model, skipping any it already contains, so a user
     * appears at most once. The entries stay in the source list as well.
     */
    private void addToList(JList list, DefaultListModel model) {
        Object[] selectedValues = list.getSelectedValues();

        if ((selectedValues == null) || (selectedValues.length == 0)) {
            return;
        }

        for (Object value : selectedValues) {
            if (model.contains(value)) {
                continue;
            }

            model.addElement(value);
        }

        // Any successful add leaves the model non-empty, which is enough to allow Finish.
        if (!model.isEmpty())
            this.wizardPanel.getFinishButton().setEnabled(true);
    }

    /**
     * Removes each selected entry by equality and turns Finish off once the right list becomes
     * empty.
     */
    private void removeFromList(JList list, DefaultListModel model) {
        Object[] selectedValues = list.getSelectedValues();

        if ((selectedValues == null) || (selectedValues.length == 0)) {
            return;
        }

        for (Object value : selectedValues) {
            model.removeElement(value);
        }

        // The list is re-laid out and repainted so that the removed rows disappear right away.
        list.invalidate();
        list.doLayout();
        list.repaint();

        if (model.isEmpty())
            this.wizardPanel.getFinishButton().setEnabled(false);
    }

    /**
     * Filters allUserList by the pattern, leaves out existing members and replaces the left list
     * with the rest. A null or empty pattern does nothing.
     */
    protected void search(String type, Vector existingMembers, String searchString) {
        if (searchString == null) {
            return;
        }

        if (searchString.length() == 0) {
            return;
        }

        Object result = null;

        try {
            List userList;
            // "*" takes the full formatted list with no pattern matching; any other text goes to
            // the user list's own pattern lookup.
            if (searchString.equals("*")) {
                userList = Arrays.asList(this.allUserList.getFormattedList());
            } else {
                userList = this.allUserList.getUserList(searchString);
            }

            String text;
            // No match at all shows the not-found dialog and leaves the left list unchanged.
            if ((userList == null) || (userList.size() == 0)) {
                text = this.r.getString("userNotFound");
                MessageBox.post(this.parentFrame, text, this.r.getString("search.TITLE"), 2);

                return;
            }

            Vector candidates = new Vector();

            for (int i = 0; i < userList.size(); i++) {
                text = (String) userList.get(i);
                // Users whose formatted name equals a member name are skipped. For example,
                // matches [a, b] with member b give the candidate list [a].
                if ((existingMembers == null) || (existingMembers.contains(text))) {
                    continue;
                }
                candidates.addElement(text);
            }

            // Every match was already a member, so the left list is left as it was and the
            // operator is told why.
            if (candidates.size() == 0) {
                text = this.r.getString("existingGroupMember");
                MessageBox.post(this.parentFrame, text, this.r.getString("search.TITLE"), 2);

                return;
            }

            if (candidates.size() > 0) {
                // The left list is replaced, not merged; entries already moved to the right list
                // stay there.
                if (!this.definedListModel.isEmpty()) {
                    this.definedListModel.removeAllElements();
                }

                for (int i = 0; i < candidates.size(); i++) {
                    this.definedListModel.addElement(new OrgUserNodeInfo((String) candidates.elementAt(i)));
                }

                this.definedList.validate();
                this.definedList.repaint();
            }
        } catch (Exception ex) {
            logger.error(ex.getClass().getName(), ex);
        }
    }

    /**
     * Takes users out of both lists after they have been added elsewhere, rebuilding each entry
     * from name and id so the removal matches by equality. An empty list returns at once.
     */
    protected void removeAddedUsers(List<TCComponentUser> users) {
        if (users.isEmpty()) {
            return;
        }

        try
        {
            for (TCComponentUser user : users) {
                OrgUserNodeInfo info = new OrgUserNodeInfo(user.getUserName(), user.getUserId());
                this.selectedListModel.removeElement(info);
                this.definedListModel.removeElement(info);
            }
        } catch (Exception ex) {
            // A failure partway is logged; users handled before it stay removed, and both lists
            // are still refreshed below.
            logger.error(ex.getClass().getName(), ex);
        }

        this.selectedList.validate();
        this.selectedList.repaint();
        this.definedList.validate();
        this.definedList.repaint();
    }
}
