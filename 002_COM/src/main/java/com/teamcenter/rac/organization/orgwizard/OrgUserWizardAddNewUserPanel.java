/*
 * Builds a wizard step that collects a new user's person name, user ID, OS user name, password,
 * default group, role, volumes, license level and license server and bundle. The constructor lays
 * out a PropertyLayout grid. When a session can be obtained, it adds the occasional and viewer
 * radio buttons only if those licenses are reported, and the results of those checks are cached in
 * static flags. Key releases and popup closes call validateEntries, which resets the license
 * buttons from the user ID and enables Next or Finish only when the four required entries are
 * filled. Choosing a server refills the bundle list, and choosing a bundle maps its base feature
 * onto one license button. setTargetGroupRole must run before resetAll, because resetAll reuses
 * the group and role it stored.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.common.SelectButton;
import com.teamcenter.rac.common.organization.LicenseBundleComboBox;
import com.teamcenter.rac.common.organization.LicenseServer;
import com.teamcenter.rac.common.organization.LicenseServerComboBox;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.wizard.AbstractWizardPanel;
import com.teamcenter.rac.util.wizard.AbstractWizardStepPanel;
import com.teamcenter.services.rac.core.SessionService;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Enter the information for a new Teamcenter user.
 * 
 */
public class OrgUserWizardAddNewUserPanel extends AbstractWizardStepPanel {
    /**
     * Obtained from LicenseServer.getInstance only when the constructor finds a session;
     * updateBundleComboBox and coordinateLicenseSelections use it to look up bundle names and base
     * features.
     */
    private LicenseServer licenseServer;

    private SelectButton personButton;
    private SelectButton defaultGroupButton;
    private SelectButton roleButton;
    private SelectButton defaultVolumeButton;
    private SelectButton defaultLocalVolumeButton;

    private JTextField personTextField;
    private JTextField userIDTextField;
    private JTextField osUserNameTextField;
    private JTextField passwordTextField;

    /**
     * Group and role given to setTargetGroupRole, kept so that resetAll can restore the same
     * defaults.
     */
    private TCComponentGroup targetGroup;
    private TCComponentRole targetRole;
    private JRadioButton authorUserButton;
    private JRadioButton consumerUserButton;
    private JRadioButton occasionalUserButton;
    private JRadioButton viewerUserButton;
    private JRadioButton adminUserButton;
    private final static String TC_OCCASIONAL_FEATURE = "tc_occasional";
    private final static String TC_OCCASIONAL_AUTHOR_FEATURE = "tc_occasional_author";
    private final static String TC_VIEWER_FEATURE = "teamcenter_viewer";
    /**
     * These four flags are static, so they are shared by every instance. The first check made
     * through any session fixes the answer for the rest of the class's life in the JVM.
     */
    private static boolean occasionalFeatureChecked = false;
    private static boolean occasionalFeatureAvailable = false;
    private static boolean viewerFeatureChecked = false;
    private static boolean viewerFeatureAvailable = false;
    private LicenseBundleComboBox licenseBundleComboBox;
    private LicenseServerComboBox licenseServerComboBox;

    public OrgUserWizardAddNewUserPanel(AbstractWizardPanel aWizardPanel) {
        super(aWizardPanel);
        Registry registry = Registry.getRegistry(this);

        FilterDocument fd1 = new FilterDocument(128);
        // The four inputs painted with Painter.paintIsRequired (person, user ID, OS user name and
        // default group) are exactly the four that validateEntries insists are non-empty.
        personTextField = new JTextField(fd1, "", 15) {
            @Override
            public void paint(java.awt.Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        personButton = new SelectButton("Person") {
            @Override
            public void beforePopupWindowGoesDown() {
                super.beforePopupWindowGoesDown();

                // The selection's string is copied into the text field here because setting text
                // from code fires no keyReleased event. validateEntries is therefore called
                // directly afterwards.
                if (personButton.getSelectedComponent() != null) {
                    personTextField.setText(personButton.getSelectedComponent().toString());
                }
                validateEntries();
            }
        };
        personButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        personButton.setDisplayTextFlag(false);

        FilterDocument fd2 = new FilterDocument(32);
        userIDTextField = new JTextField(fd2, "", 15) {
            @Override
            public void paint(java.awt.Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };

        FilterDocument fd3 = new FilterDocument(32);
        osUserNameTextField = new JTextField(fd3, "", 15) {
            @Override
            public void paint(java.awt.Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };

        FilterDocument fd4 = new FilterDocument(32);
        passwordTextField = new JPasswordField(fd4, "", 15);

        JPanel defaultGroupPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultGroupButton = new SelectButton("Default_Group") {
            @Override
            public void paint(java.awt.Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

            @Override
            public void beforePopupWindowGoesDown() {
                super.beforePopupWindowGoesDown();

                // If no group is selected, group.getSession throws, and the catch below swallows
                // the failure. The role list then stays as it was, and validation still runs.
                TCComponentGroup group = (TCComponentGroup) defaultGroupButton.getSelectedComponent();
                try {
                    TCSession session = group.getSession();
                    TCComponentGroupType groupType = (TCComponentGroupType) session.getTypeComponent("Group");
                    // Role names are looked up by the group's full name. The current role, if one
                    // is set, is passed as the preselected name so that a matching role survives a
                    // group change.
                    String[] roleNames = groupType.getRoleNames(group.getFullName());

                    TCComponent role = roleButton.getSelectedComponent();
                    roleButton.setListComponents(roleNames, (role == null ? null : role.toString()));
                } catch (Exception re) {
                    // Never mind
                }

                validateEntries();
            }
        };
        defaultGroupButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        defaultGroupPanel.add("left.bind.center.center", defaultGroupButton);

        roleButton = new SelectButton("Role") {
            // Overridden with an empty body, so nothing runs in this step when the role popup
            // opens. Its list comes only from the setListComponents calls in the group button and
            // in setTargetGroupRole.
            @Override
            public void asPopupWindowComesUp() {
            }
        };
        roleButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        JPanel rolePanel = new JPanel(new HorizontalLayout());
        rolePanel.add("left.bind.center.center", roleButton);

        JPanel defaultVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultVolumeButton = new SelectButton("ImanVolume");
        defaultVolumeButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        defaultVolumePanel.add("left.bind.center.center", defaultVolumeButton);

        JPanel defaultLocalVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultLocalVolumeButton = new SelectButton("ImanVolume");
        defaultLocalVolumeButton.setMargin(new java.awt.Insets(1, 1, 1, 1));
        defaultLocalVolumePanel.add("left.bind.center.center", defaultLocalVolumeButton);

        JPanel addUserPanel = new JPanel(new PropertyLayout());

        // Each PropertyLayout constraint starts with row.column. Rows 1 to 8 hold a label in
        // column 1 and its input in column 2 (and the person picker in column 3). The license
        // controls follow from row 9.
        addUserPanel.add("1.1.right.top.preferred.preferred", new JLabel(registry.getString("personNameLabel")));
        addUserPanel.add("1.2.center.top.preferred.preferred", personTextField);
        addUserPanel.add("1.3.center.top.preferred.preferred", personButton);

        addUserPanel.add("2.1.right.top.preferred.preferred", new JLabel(registry.getString("userIDLabel")));
        addUserPanel.add("2.2.center.center.preferred.preferred", userIDTextField);

        addUserPanel.add("3.1.right.top.preferred.preferred", new JLabel(registry.getString("os_usernameLabel")));
        addUserPanel.add("3.2.center.center.preferred.preferred", osUserNameTextField);

        addUserPanel.add("4.1.right.top.preferred.preferred", new JLabel(registry.getString("passwordLabel")));
        addUserPanel.add("4.2.center.center.preferred.preferred", passwordTextField);

        addUserPanel.add("5.1.right.top.preferred.preferred", new JLabel(registry.getString("groupLabel")));
        addUserPanel.add("5.2.center.top.resizable.preferred", defaultGroupPanel);

        addUserPanel.add("6.1.right.top.preferred.preferred", new JLabel(registry.getString("roleLabel")));
        addUserPanel.add("6.2.center.top.resizable.preferred", rolePanel);

        addUserPanel.add("7.1.right.top.preferred.preferred", new JLabel(registry.getString("volumeLabel")));
        addUserPanel.add("7.2.center.top.resizable.preferred", defaultVolumePanel);

        addUserPanel.add("8.1.right.top.preferred.preferred", new JLabel(registry.getString("localVolumeLabel")));
        addUserPanel.add("8.2.center.top.resizable.preferred", defaultLocalVolumePanel);

        // Main panel
        JPanel mainPanel = new JPanel(new HorizontalLayout());
        mainPanel.add("left.bind.left.center",
                new JLabel(registry.getOverlayImageIcon("stepBackground.ICON", "addUser32.ICON", 1)));
        mainPanel.add("left.bind.center.center", addUserPanel);

        // License level buttons
        ButtonGroup group = new ButtonGroup();

        authorUserButton = new JRadioButton(registry.getString("authorLabel"));
        consumerUserButton = new JRadioButton(registry.getString("consumerLabel"));
        occasionalUserButton = new JRadioButton(registry.getString("occasionalUserLabel"));
        viewerUserButton = new JRadioButton(registry.getString("viewerLabel"));
        adminUserButton = new JRadioButton(registry.getString("adminLabel"));

        addUserPanel.add("9.1.top.bind.left.top", new com.teamcenter.rac.util.Separator());
        addUserPanel.add("10.1.right.top.preferred.preferred", new JLabel(registry.getString("licenseLevelLabel")));
        addUserPanel.add("10.2.right.top.preferred.preferred", authorUserButton);
        addUserPanel.add("10.3.right.top.preferred.preferred", consumerUserButton);

        TCSession session = null;
        // The session comes from the OSGi session service. If getSession throws, the trace is
        // printed and session stays null. In that case licenseServer is never set and only the
        // author and consumer buttons are placed.
        ISessionService sessionService = (ISessionService) OSGIUtil.getService(TcappsPlugin.getDefault(),
                ISessionService.class.getName());

        try {
            session = (TCSession) sessionService.getSession(TCSession.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (session != null) {

            licenseServer = LicenseServer.getInstance();

            // Column placement depends on which optional licenses exist. If both exist: occasional
            // 10.4, viewer 10.5, admin 10.6. If only viewer exists: viewer 10.4, admin 10.5. If
            // neither exists: admin 10.4. Repeated calls are cheap because of the cached static
            // flags.
            if (checkOccasionalLicense(session)) {
                addUserPanel.add("10.4.right.top.preferred.preferred", occasionalUserButton);
            }
            if (checkViewerLicense(session)) {
                if (checkOccasionalLicense(session)) {
                    addUserPanel.add("10.5.right.top.preferred.preferred", viewerUserButton);
                } else {
                    addUserPanel.add("10.4.right.top.preferred.preferred", viewerUserButton);
                }
            }
            if (checkOccasionalLicense(session) && checkViewerLicense(session)) {
                addUserPanel.add("10.6.center.top.preferred.preferred", adminUserButton);
            } else if (!checkOccasionalLicense(session) && !checkViewerLicense(session)) {
                addUserPanel.add("10.4.center.top.preferred.preferred", adminUserButton);
            } else {
                addUserPanel.add("10.5.center.top.preferred.preferred", adminUserButton);
            }

            // Only buttons that were placed are added to the ButtonGroup. This grouping happens
            // only inside the session branch, so selecting one button deselects the others only
            // when a session was found.
            group.add(authorUserButton);
            group.add(consumerUserButton);
            if (checkOccasionalLicense(session)) {
                group.add(occasionalUserButton);
            }
            if (checkViewerLicense(session)) {
                group.add(viewerUserButton);
            }
            group.add(adminUserButton);
        }

        licenseServerComboBox = new LicenseServerComboBox();
        licenseServerComboBox.setEnabled(true);
        // An index of -1 starts with no server chosen. The bundle list is filled only once a
        // server is picked and its action listener calls updateBundleComboBox.
        licenseServerComboBox.setSelectedIndex(-1);
        licenseServerComboBox.setPreferredSize(new Dimension(130, 20));
        licenseServerComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateBundleComboBox();
            }
        });

        addUserPanel.add("11.1.right.top.preferred.preferred", new JLabel(registry.getString("licenseServerLabel")));
        addUserPanel.add("11.2.center.top.preferred.preferred", licenseServerComboBox);

        licenseBundleComboBox = new LicenseBundleComboBox();
        licenseBundleComboBox.setPreferredSize(new Dimension(130, 20));
        licenseBundleComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Every bundle selection first turns off suggestive auto-complete, then lets
                // coordinateLicenseSelections set the license buttons from the bundle.
                licenseBundleComboBox.setAutoCompleteSuggestive(false);
                coordinateLicenseSelections();
            }
        });

        addUserPanel.add("12.1.right.top.preferred.preferred", new JLabel(registry.getString("licenseBundleLabel")));
        addUserPanel.add("12.2.right.top.preferred.preferred", licenseBundleComboBox);

        // Layout ------------------------------------------
        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("addNewUserHeader"),
                registry.getImageIcon("userButton.ICON"), JLabel.CENTER));
        add("top.bind", new com.teamcenter.rac.util.Separator());

        JScrollPane scrPane = new JScrollPane(mainPanel);
        scrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add("unbound.bind.left.top", scrPane);

        // Listeners ---------------------------------------
        personTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent ke) {
                validateEntries();
            }
        });

        userIDTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent ke) {
                validateEntries();
            }
        });

        osUserNameTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent ke) {
                validateEntries();
            }
        });
    }

    // Implement extended interface -----------------------
    @Override
    public void setPanelDisplay(boolean aDisplayed) {
        // Enables or disables the text inputs and the person, group and volume pickers together.
        // The role button and the license controls are not touched here.
        personTextField.setEnabled(aDisplayed);
        personButton.setEnabled(aDisplayed);
        defaultGroupButton.setEnabled(aDisplayed);
        defaultVolumeButton.setEnabled(aDisplayed);
        defaultLocalVolumeButton.setEnabled(aDisplayed);
        userIDTextField.setEnabled(aDisplayed);
        osUserNameTextField.setEnabled(aDisplayed);
        passwordTextField.setEnabled(aDisplayed);
    }

    public void setTargetGroupRole(TCComponentGroup targetGroup, TCComponentRole targetRole) {
        this.targetGroup = targetGroup;
        this.targetRole = targetRole;

        // targetGroup must be non-null, because its session is read here and then shared with
        // every select button before any of them is filled.
        TCSession session = targetGroup.getSession();

        personButton.setTCSession(session);
        defaultGroupButton.setTCSession(session);
        roleButton.setTCSession(session);
        defaultVolumeButton.setTCSession(session);
        defaultLocalVolumeButton.setTCSession(session);

        defaultGroupButton.setSelectedComponent(this.targetGroup);
        try {
            TCComponentGroupType groupType = (TCComponentGroupType) session.getTypeComponent("Group");
            String[] roleNames = groupType.getRoleNames(targetGroup.getFullName());
            // Fills the role list for the target group and preselects the target role's name. If
            // the lookup fails, the catch selects the target role object directly instead, so some
            // role is still shown.
            roleButton.setListComponents(roleNames, this.targetRole.toString());
        } catch (Exception re) {
            roleButton.setSelectedComponent(this.targetRole);
        }
    }

    public String getPersonName() {
        return personTextField.getText();
    }

    public TCComponentGroup getDefaultGroup() {
        TCComponentGroup group = (TCComponentGroup) defaultGroupButton.getSelectedComponent();
        return group;
    }

    public TCComponentRole getRole() {
        TCComponentRole role = (TCComponentRole) roleButton.getSelectedComponent();
        return role;
    }

    public TCComponentVolume getDefaultVolume() {
        TCComponentVolume volume = (TCComponentVolume) defaultVolumeButton.getSelectedComponent();
        return volume;
    }

    public TCComponentVolume getDefaultLocalVolume() {
        TCComponentVolume volume = (TCComponentVolume) defaultLocalVolumeButton.getSelectedComponent();
        return volume;
    }

    public String getUserID() {
        return userIDTextField.getText();
    }

    public String getOSUserName() {
        return osUserNameTextField.getText();
    }

    public String getPassword() {
        // passwordTextField is declared as a JTextField but built as a JPasswordField, so getText
        // returns the typed characters as a plain String.
        return passwordTextField.getText();
    }

    // Helper functions ----------------------------------
    @Override
    public void addNotify() {
        // Runs each time the panel joins a displayed hierarchy. setButtons then resets the wizard
        // buttons until validation runs again.
        super.addNotify();
        setButtons();
    }

    private void setButtons() {
        // Home and Back are enabled, while Finish and Next are disabled and author is preselected.
        // Nothing can be completed until validateEntries finds the required entries.
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        authorUserButton.setSelected(true);
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(false);

    }

    // Listeners ---------------------------------------
    @Override
    protected void validateEntries() {
        int personNameLen = personTextField.getText().length();
        int osUIDLen = osUserNameTextField.getText().length();

        // The group counts as missing when its button text is empty or equals the same padded
        // placeholder that resetAll writes into the volume buttons.
        int defaultGroupLen = defaultGroupButton.getText().length();
        if (defaultGroupButton.getText().equals("    ?    ")) {
            defaultGroupLen = 0;
        }

        int userIDLen = userIDTextField.getText().length();

        String userIDTextStr = userIDTextField.getText();
        // Only these two exact user IDs switch the level to admin and lock the other choices.
        // Every other ID disables admin and reselects author on each call, so an earlier manual
        // choice of level is overwritten whenever validation runs.
        if (userIDTextStr.equals("infodba") || userIDTextStr.equals("dcproxy")) {
            authorUserButton.setEnabled(false);
            consumerUserButton.setEnabled(false);
            occasionalUserButton.setEnabled(false);
            viewerUserButton.setEnabled(false);
            adminUserButton.setEnabled(true);
            adminUserButton.setSelected(true);
        } else {
            authorUserButton.setEnabled(true);
            consumerUserButton.setEnabled(true);
            occasionalUserButton.setEnabled(true);
            viewerUserButton.setEnabled(true);
            adminUserButton.setEnabled(false);
            authorUserButton.setSelected(true);
        }

        // Next is disabled first and only re-enabled below. If any of the four required lengths is
        // zero, Finish is disabled too.
        wizardPanel.getNextButton().setEnabled(false);
        if ((userIDLen > 0) && (personNameLen > 0) && (osUIDLen > 0) && (defaultGroupLen > 0)) {
            try {
                // When the custom user profile option is shown, Next leads to that step. Finish is
                // enabled at once unless user creation is restricted. If it is restricted, Finish
                // waits until wizard panel 3 exists and reports isPerformable. When the option is
                // hidden, Finish alone is enabled.
                boolean showCustomUserProfileOption = CustomUserProfileHelper.getButtonVisibility();
                if (showCustomUserProfileOption) {
                    wizardPanel.getNextButton().setEnabled(true);
                    OrgUserWizardAddNewCUPPanel myPanel = (OrgUserWizardAddNewCUPPanel) wizardPanel
                            .getPanel((short) 3);
                    if (!CustomUserProfileHelper.isUserCreationRestricted()) {
                        wizardPanel.getFinishButton().setEnabled(true);
                    } else if (myPanel != null) {
                        if (myPanel.isPerformable()) {
                            wizardPanel.getFinishButton().setEnabled(true);
                        }
                    }
                } else {
                    wizardPanel.getFinishButton().setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            wizardPanel.getFinishButton().setEnabled(false);
        }
    }

    public JRadioButton getauthorUserButton() {
        return authorUserButton;
    }

    public JRadioButton getconsumerUserButton() {
        return consumerUserButton;
    }

    public JRadioButton getoccasionalUserButton() {
        return occasionalUserButton;
    }

    public JRadioButton getviewerUserButton() {
        return viewerUserButton;
    }

    public JRadioButton getadminUserButton() {
        return adminUserButton;
    }

    /*
     * Returns the license bundle combo box.
     */

    public iComboBox getLicenseBundleComboBox() {
        return licenseBundleComboBox;
    }

    /**
     * Returns the license server combo box.
     */

    public iComboBox getLicenseServerComboBox() {
        return licenseServerComboBox;
    }

    /**
     * Checks to see if a license exists for a given tcSession and feature.
     * 
     */
    public final static boolean licenseExists(TCSession tcSession, String feature) {
        try {
            SessionService sessionService = SessionService.getService(tcSession);
            // A feature counts as licensed when the "check" connect call returns an outputVal
            // greater than zero. A zero result, a negative result, or any exception (including
            // failure to get the service) yields false.
            if (sessionService.connect(feature, "check").outputVal > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks to see if tc_occasional or tc_occasional_author license exists.
     * 
     */
    public final static boolean checkOccasionalLicense(TCSession tcSession) {
        // tc_occasional is checked first, and tc_occasional_author is queried only when it is
        // absent. Either one makes the occasional level available. The result is cached for all
        // later calls, whatever session they pass.
        if (!occasionalFeatureChecked) {
            boolean isOccasional = licenseExists(tcSession, TC_OCCASIONAL_FEATURE);
            boolean isOccasionalAuthor = false;
            if (!isOccasional) {
                isOccasionalAuthor = licenseExists(tcSession, TC_OCCASIONAL_AUTHOR_FEATURE);
            }
            occasionalFeatureChecked = true;
            occasionalFeatureAvailable = (isOccasional || isOccasionalAuthor);
        }
        return occasionalFeatureAvailable;
    }

    /**
     * Checks to see if teamcenter_viewer is available.
     * 
     */
    public final static boolean checkViewerLicense(TCSession tcSession) {
        if (!viewerFeatureChecked) {
            // The flag is set before the query, and licenseExists never throws. The viewer query
            // therefore runs at most once, and a false result is cached just like a true one.
            viewerFeatureChecked = true;
            viewerFeatureAvailable = licenseExists(tcSession, TC_VIEWER_FEATURE);
        }
        return viewerFeatureAvailable;
    }

    // Reset all the input information to blank.
    protected void resetAll() {
        // Clears the text inputs and volume pickers, then restores the stored target group and
        // role. It requires setTargetGroupRole to have run first, so that targetGroup is non-null.
        personTextField.setText("");
        userIDTextField.setText("");
        osUserNameTextField.setText("");
        passwordTextField.setText("");
        defaultVolumeButton.setText("    ?    ");
        defaultLocalVolumeButton.setText("    ?    ");
        setTargetGroupRole(targetGroup, targetRole);
        // Both combo boxes are set to an empty item. The license radio buttons are not reset here;
        // they change again the next time validation or a bundle selection runs.
        licenseBundleComboBox.setSelectedItem("");
        licenseServerComboBox.setSelectedItem("");
    }

    // Set authorize license buttons automatically based on license server and
    // bundle selections.

    private void coordinateLicenseSelections() {
        // A null or empty bundle skips the lookup, so baseFeature stays empty and the user-ID
        // branch below decides. This happens, for example, after the blank bundle entry is chosen.
        String server = (String) licenseServerComboBox.getSelectedItem();
        String bundle = (String) licenseBundleComboBox.getSelectedItem();
        String baseFeature = "";

        // Look for base feature.
        if (bundle != null && !bundle.isEmpty()) {
            baseFeature = licenseServer.getBaseFeatureFromBundle(server, bundle);
        }

        // If there is a base feature, use it to select correct radio button.
        if (baseFeature != null && !baseFeature.isEmpty()) {
            // With a base feature, all five buttons are locked and only the matching one is set.
            // For example, "teamcenter_consumer" selects consumer. Both occasional features map to
            // the occasional button. An unlisted feature leaves every button disabled and selects
            // none of them.
            authorUserButton.setEnabled(false);
            consumerUserButton.setEnabled(false);
            occasionalUserButton.setEnabled(false);
            viewerUserButton.setEnabled(false);
            adminUserButton.setEnabled(false);
            authorUserButton.setSelected(false);
            consumerUserButton.setSelected(false);
            occasionalUserButton.setSelected(false);
            viewerUserButton.setSelected(false);
            adminUserButton.setSelected(false);
            if (baseFeature.equals("teamcenter_author")) {
                authorUserButton.setSelected(true);
            } else if (baseFeature.equals("teamcenter_consumer")) {
                consumerUserButton.setSelected(true);
            } else if (baseFeature.equals("tc_occasional")) {
                occasionalUserButton.setSelected(true);
            } else if (baseFeature.equals("tc_occasional_author")) {
                occasionalUserButton.setSelected(true);
            } else if (baseFeature.equals("teamcenter_viewer")) {
                viewerUserButton.setSelected(true);
            } else if (baseFeature.equals("teamcenter_admin")) {
                adminUserButton.setSelected(true);
            }

        } else {
            // Otherwise enable the buttons based on the user ID
            String userIDTextStr = userIDTextField.getText();
            // These are the same two user IDs and the same enabling rule as in validateEntries,
            // except that ordinary IDs keep the current selection here instead of being forced
            // back to author.
            if (userIDTextStr.equals("infodba") || userIDTextStr.equals("dcproxy")) {
                authorUserButton.setEnabled(false);
                consumerUserButton.setEnabled(false);
                occasionalUserButton.setEnabled(false);
                viewerUserButton.setEnabled(false);
                adminUserButton.setEnabled(true);
                adminUserButton.setSelected(true);
            } else {
                authorUserButton.setEnabled(true);
                consumerUserButton.setEnabled(true);
                occasionalUserButton.setEnabled(true);
                viewerUserButton.setEnabled(true);
                adminUserButton.setEnabled(false);
                // Leave the current selection unchanged.
            }
        }
    }

    /*
     * Update bundle combo box based on server selection
     */

    private void updateBundleComboBox() {
        // Rebuilds the bundle list for the chosen server from licenseServer's valid bundle names.
        // The blank item is added first, so clearing the bundle remains possible and leads
        // coordinateLicenseSelections to its user-ID branch.
        String server = (String) licenseServerComboBox.getSelectedItem();
        List bundleList = licenseServer.validBundleNames(server);
        licenseBundleComboBox.removeAllItems();
        licenseBundleComboBox.addItem("");
        licenseBundleComboBox.setItems(bundleList);
    }
}
