/*
 * Collects the details for a new user in one wizard step: person, user ID, OS user name, password,
 * default group and role, volumes, license level, and license server and bundle. The constructor
 * lays out the form and shows the occasional and viewer radio buttons only when those license
 * features are found; the checks are cached in static flags shared by every instance. Key releases
 * and closed group or person popups call validateEntries, which sets the license radio buttons and
 * the wizard's Next and Finish buttons. Picking a license server refills the bundle list, and
 * picking a bundle can fix the license level through coordinateLicenseSelections.
 * setTargetGroupRole must run before resetAll, because resetAll reuses the stored group and calls
 * getSession on it.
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
import com.teamcenter.rac.util.Separator;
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

public class OrgUserWizardAddNewUserPanel extends AbstractWizardStepPanel {
    /**
     * Assigned only when the constructor obtains a session; updateBundleComboBox and
     * coordinateLicenseSelections read it to list bundles and map a bundle to its base feature.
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
     * Kept together with targetRole so that resetAll can restore the group and role first set by
     * setTargetGroupRole.
     */
    private TCComponentGroup targetGroup;

    private TCComponentRole targetRole;

    /**
     * All five buttons are always created, but occasional and viewer are laid out and grouped only
     * when their licenses exist; validateEntries and coordinateLicenseSelections still change
     * their enabled state either way.
     */
    private JRadioButton authorUserButton;
    private JRadioButton consumerUserButton;
    private JRadioButton occasionalUserButton;
    private JRadioButton viewerUserButton;
    private JRadioButton adminUserButton;

    private static final String TC_OCCASIONAL_FEATURE = "tc_occasional";
    private static final String TC_OCCASIONAL_AUTHOR_FEATURE = "tc_occasional_author";
    private static final String TC_VIEWER_FEATURE = "teamcenter_viewer";

    /**
     * Static caches for the license checks: once a check has run, its result is reused by every
     * instance and every later call, whatever session is passed.
     */
    private static boolean occasionalFeatureChecked = false;
    private static boolean occasionalFeatureAvailable = false;
    private static boolean viewerFeatureChecked = false;
	private static boolean viewerFeatureAvailable = false;

    private LicenseBundleComboBox licenseBundleComboBox;
    private LicenseServerComboBox licenseServerComboBox;

    public OrgUserWizardAddNewUserPanel(AbstractWizardPanel wizardpanel)
    {
        super(wizardpanel);
        Registry registry = Registry.getRegistry(this);
        FilterDocument personDocument = new FilterDocument(128);
        // Draws the required-field marker after normal painting; person, user ID, OS user name and
        // group are marked, and these are the fields validateEntries requires.
        personTextField = new JTextField(personDocument, "", 15) {
            @Override
			public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };

        personButton = new SelectButton("Person")
		{

			// When the person popup closes, the picked person's string is copied into the text
			// field, so a typed name and a picked one end up in the same place, and the form is
			// then revalidated.
			@Override
			public void beforePopupWindowGoesDown() {
				super.beforePopupWindowGoesDown();
				if(personButton.getSelectedComponent() != null) {
					personTextField.setText(personButton.getSelectedComponent().toString());
				}

				validateEntries();
			}

		};
        personButton.setMargin(new Insets(0, 0, 0, 0));
        personButton.setDisplayTextFlag(false);
        FilterDocument userIDDocument = new FilterDocument(32);
        userIDTextField = new JTextField(userIDDocument, "", 15) {
            @Override
			public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        FilterDocument osUserNameDocument = new FilterDocument(32);
        osUserNameTextField = new JTextField(osUserNameDocument, "", 15) {
            @Override
			public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }
        };
        FilterDocument passwordDocument = new FilterDocument(32);
        // The password is not marked required and has no key listener, so an empty password never
        // blocks Next or Finish.
        passwordTextField = new JPasswordField(passwordDocument, "", 15);
        JPanel groupPanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultGroupButton = new SelectButton("Default_Group") {

			@Override
			public void paint(Graphics g) {
                super.paint(g);
                Painter.paintIsRequired(this, g);
            }

			@Override
			public void beforePopupWindowGoesDown() {
				super.beforePopupWindowGoesDown();
				TCComponentGroup tcComponentGroup = (TCComponentGroup) getSelectedComponent();
				try {
					TCSession tcSession = tcComponentGroup.getSession();
					TCComponentGroupType tcComponentGroupType = (TCComponentGroupType) tcSession.getTypeComponent("Group");
					String roleNames[] = tcComponentGroupType.getRoleNames(tcComponentGroup.getFullName());
                    TCComponent tcrole = roleButton.getSelectedComponent();
					roleButton.setListComponents(roleNames, tcrole == null ? null : tcrole.toString());
				}
				catch(Exception e) { }
				validateEntries();
			}

        };
        defaultGroupButton.setMargin(new Insets(1, 1, 1, 1));
        groupPanel.add("left.bind.center.center", defaultGroupButton);
        roleButton = new SelectButton("Role")
		{

			// This override has an empty body and does not call super, so opening the role popup
			// runs none of the base behaviour; the list comes only from the setListComponents
			// calls.
			public void  asPopupWindowComesUp() {
			}
		};
        roleButton.setMargin(new Insets(1, 1, 1, 1));
        JPanel rolePanel = new JPanel(new HorizontalLayout());
        rolePanel.add("left.bind.center.center", roleButton);
        JPanel volumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultVolumeButton = new SelectButton("ImanVolume");
        defaultVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        volumePanel.add("left.bind.center.center", defaultVolumeButton);
        JPanel localVolumePanel = new JPanel(new HorizontalLayout(0, 0, 0, 0, 0));
        defaultLocalVolumeButton = new SelectButton("ImanVolume");
        defaultLocalVolumeButton.setMargin(new Insets(1, 1, 1, 1));
        localVolumePanel.add("left.bind.center.center", defaultLocalVolumeButton);
        // Each constraint begins with row and column numbers. Rows 1 to 8 hold the fields, row 9 a
        // separator, row 10 the license level, row 11 the server and row 12 the bundle.
        JPanel propertyPanel = new JPanel(new PropertyLayout());
        propertyPanel.add("1.1.right.top.preferred.preferred", new JLabel(registry.getString("personNameLabel")));
        propertyPanel.add("1.2.center.top.preferred.preferred", personTextField);
        propertyPanel.add("1.3.center.top.preferred.preferred", personButton);
        propertyPanel.add("2.1.right.top.preferred.preferred", new JLabel(registry.getString("userIDLabel")));
        propertyPanel.add("2.2.center.center.preferred.preferred", userIDTextField);
        propertyPanel.add("3.1.right.top.preferred.preferred", new JLabel(registry.getString("os_usernameLabel")));
        propertyPanel.add("3.2.center.center.preferred.preferred", osUserNameTextField);
        propertyPanel.add("4.1.right.top.preferred.preferred", new JLabel(registry.getString("passwordLabel")));
        propertyPanel.add("4.2.center.center.preferred.preferred", passwordTextField);
        propertyPanel.add("5.1.right.top.preferred.preferred", new JLabel(registry.getString("groupLabel")));
        propertyPanel.add("5.2.center.top.resizable.preferred", groupPanel);
        propertyPanel.add("6.1.right.top.preferred.preferred", new JLabel(registry.getString("roleLabel")));
        propertyPanel.add("6.2.center.top.resizable.preferred", rolePanel);
        propertyPanel.add("7.1.right.top.preferred.preferred", new JLabel(registry.getString("volumeLabel")));
        propertyPanel.add("7.2.center.top.resizable.preferred", volumePanel);
        propertyPanel.add("8.1.right.top.preferred.preferred", new JLabel(registry.getString("localVolumeLabel")));
        propertyPanel.add("8.2.center.top.resizable.preferred", localVolumePanel);

        JPanel mainPanel = new JPanel(new HorizontalLayout());
        mainPanel.add("left.bind.left.center", new JLabel(registry.getOverlayImageIcon("stepBackground.ICON",
				"addUser32.ICON", 1)));
        mainPanel.add("left.bind.center.center", propertyPanel);

        ButtonGroup buttonGroup = new ButtonGroup();
        authorUserButton = new JRadioButton(registry.getString("authorLabel"));
        consumerUserButton = new JRadioButton(registry.getString("consumerLabel"));
        occasionalUserButton = new JRadioButton(registry.getString("occasionalUserLabel"));
        viewerUserButton = new JRadioButton(registry.getString("viewerLabel"));
        adminUserButton = new JRadioButton(registry.getString("adminLabel"));

        // Separates the identity fields above from the license choices below.
        propertyPanel.add("9.1.top.bind.left.top", new Separator());

        propertyPanel.add("10.1.right.top.preferred.preferred",
                new JLabel(registry.getString("licenseLevelLabel")));
        propertyPanel.add("10.2.right.top.preferred.preferred",authorUserButton);
        propertyPanel.add("10.3.right.top.preferred.preferred",consumerUserButton);

        // The session comes from the OSGi session service. If that fails, the stack trace is
        // printed and session stays null, so only the author and consumer buttons are laid out,
        // none of the radio buttons joins the button group, and licenseServer is not set.
        TCSession session = null;
        ISessionService sessionService = (ISessionService) OSGIUtil.getService( TcappsPlugin
                .getDefault(), ISessionService.class.getName() );
        try{
            session = ( TCSession )sessionService.getSession(TCSession.class.getName());
        } catch( Exception ex ) {
            ex.printStackTrace();
        }

        if( session != null ) {
			licenseServer = LicenseServer.getInstance();

            // Optional buttons take the next free column in row 10. With both licenses, occasional
            // is at 4, viewer at 5 and admin at 6; with viewer only, viewer is at 4 and admin at
            // 5; with neither, admin is at 4. The repeated checks cost nothing after the first
            // call because the results are cached.
            if (checkOccasionalLicense(session)) {
                propertyPanel.add("10.4.right.top.preferred.preferred", occasionalUserButton);
            }
            if (checkViewerLicense(session)) {
                if (checkOccasionalLicense(session)) {
                    propertyPanel.add("10.5.right.top.preferred.preferred", viewerUserButton);
                } else {
                    propertyPanel.add("10.4.right.top.preferred.preferred", viewerUserButton);
                }
            }
            if (checkOccasionalLicense(session) && checkViewerLicense(session)) {
                propertyPanel.add("10.6.center.top.preferred.preferred", adminUserButton);
            } else if (checkOccasionalLicense(session) || checkViewerLicense(session)) {
                propertyPanel.add("10.5.center.top.preferred.preferred", adminUserButton);
            } else {
                propertyPanel.add("10.4.center.top.preferred.preferred", adminUserButton);
            }

            // Only the buttons that were laid out join the group, so the hidden occasional and
            // viewer buttons can't interfere with the single selection.
            buttonGroup.add(authorUserButton);
            buttonGroup.add(consumerUserButton);
            if (checkOccasionalLicense(session)) buttonGroup.add(occasionalUserButton);
            if (checkViewerLicense(session)) buttonGroup.add(viewerUserButton);
            buttonGroup.add(adminUserButton);
        }

        licenseServerComboBox = new LicenseServerComboBox();
        licenseServerComboBox.setEnabled(true);
        // Index -1 starts the server list with nothing selected; each later selection fires
        // updateBundleComboBox.
        licenseServerComboBox.setSelectedIndex(-1);
        licenseServerComboBox.setPreferredSize(new Dimension(130, 20));
		licenseServerComboBox.addActionListener( new ActionListener()
		{
			@Override
            public void actionPerformed (ActionEvent arg0) {
				updateBundleComboBox();
			}
		});
        propertyPanel.add("11.1.right.top.preferred.preferred",
                new JLabel(registry.getString("licenseServerLabel")));
        propertyPanel.add("11.2.center.top.preferred.preferred",licenseServerComboBox);

        licenseBundleComboBox = new LicenseBundleComboBox();
        licenseBundleComboBox.setPreferredSize(new Dimension(130, 20));

        licenseBundleComboBox.addActionListener( new ActionListener()
        {
            @Override
			public void actionPerformed (ActionEvent arg0) {
                // Switches off the bundle box's suggestive auto-complete once a bundle is chosen,
                // then lets the chosen bundle decide the license level.
                licenseBundleComboBox.setAutoCompleteSuggestive(false);
                coordinateLicenseSelections();
            }
        });
        propertyPanel.add("12.1.right.top.preferred.preferred",
                new JLabel(registry.getString("licenseBundleLabel")));
        propertyPanel.add("12.2.right.top.preferred.preferred",licenseBundleComboBox);

        setLayout(new VerticalLayout());
        add("top.nobind.left.top", new JLabel(registry.getString("addNewUserHeader"),
				registry.getImageIcon("userButton.ICON"), 0));
        add("top.bind", new Separator());
        JScrollPane scrollPane = new JScrollPane(mainPanel);
        // 30 and 20 are the Swing ScrollPaneConstants values for horizontal and vertical scroll
        // bars shown only when needed.
        scrollPane.setHorizontalScrollBarPolicy(30);
        scrollPane.setVerticalScrollBarPolicy(20);
        add("unbound.bind.left.top", scrollPane);
        // Each key release in the three required text fields rechecks the form, so Next and Finish
        // follow the typing as it happens.
        personTextField.addKeyListener(new KeyAdapter() {
			@Override
            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }
        });
        userIDTextField.addKeyListener(new KeyAdapter() {
			@Override
            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }
        });
        osUserNameTextField.addKeyListener(new KeyAdapter() {
			@Override
            public void keyReleased(KeyEvent keyevent) {
                validateEntries();
            }
        });
    }

    /**
     * Switches the identity fields and the group and volume pickers on or off together; the role
     * picker, license buttons and combo boxes are left as they are.
     */
    public void setPanelDisplay(boolean enabled)
    {
        personTextField.setEnabled(enabled);
        personButton.setEnabled(enabled);
        defaultGroupButton.setEnabled(enabled);
        defaultVolumeButton.setEnabled(enabled);
        defaultLocalVolumeButton.setEnabled(enabled);
        userIDTextField.setEnabled(enabled);
        osUserNameTextField.setEnabled(enabled);
        passwordTextField.setEnabled(enabled);
    }

    /**
     * Gives the owning group's session to every select button so their popups can query it,
     * preselects the group, and fills the role list with that group's role names, selecting the
     * target role's name. If anything throws, including a null role, the role is instead selected
     * directly as a component. targetGroup must not be null, because its session is read before
     * the try block.
     */
    public void setTargetGroupRole(TCComponentGroup tccomponentgroup, TCComponentRole tccomponentrole)
    {
        targetGroup = tccomponentgroup;
        targetRole = tccomponentrole;
        TCSession tcsession = targetGroup.getSession();
        personButton.setTCSession(tcsession);
        defaultGroupButton.setTCSession(tcsession);
        roleButton.setTCSession(tcsession);
        defaultVolumeButton.setTCSession(tcsession);
        defaultLocalVolumeButton.setTCSession(tcsession);
        defaultGroupButton.setSelectedComponent(targetGroup);
        try
        {
            TCComponentGroupType tccomponentgrouptype = (TCComponentGroupType) tcsession
					.getTypeComponent("Group");
            String roleNames[] = tccomponentgrouptype.getRoleNames(tccomponentgroup.getFullName());
            roleButton.setListComponents(roleNames, targetRole.toString());
        }
        catch(Exception e)
        {
            roleButton.setSelectedComponent(targetRole);
        }
    }

    public String getPersonName()
    {
        return personTextField.getText();
    }

    public TCComponentGroup getDefaultGroup()
    {
        return (TCComponentGroup) defaultGroupButton.getSelectedComponent();
    }

    public TCComponentRole getRole()
    {
        return (TCComponentRole) roleButton.getSelectedComponent();
    }

    public TCComponentVolume getDefaultVolume()
    {
        return (TCComponentVolume) defaultVolumeButton.getSelectedComponent();
    }

    public TCComponentVolume getDefaultLocalVolume()
    {
        return (TCComponentVolume) defaultLocalVolumeButton.getSelectedComponent();
    }

    public String getUserID()
    {
        return userIDTextField.getText();
    }

    public String getOSUserName()
    {
        return osUserNameTextField.getText();
    }

    public String getPassword()
    {
        return passwordTextField.getText();
    }

    /**
     * addNotify runs each time the panel joins a displayed hierarchy, so showing this step again
     * resets the navigation buttons and the author selection.
     */
    @Override
	public void addNotify()
    {
        super.addNotify();
        setButtons();
    }

    /**
     * Home and Back are allowed, Author is preselected, and Next and Finish stay off until
     * validateEntries finds the required fields filled.
     */
    private void setButtons()
    {
        wizardPanel.getHomeButton().setEnabled(true);
        wizardPanel.getBackButton().setEnabled(true);
        authorUserButton.setSelected(true);
        wizardPanel.getFinishButton().setEnabled(false);
        wizardPanel.getNextButton().setEnabled(false);
    }

    protected void validateEntries() {
        int personLength = personTextField.getText().length();
        int osUserNameLength = osUserNameTextField.getText().length();
        // The group button's text stands in for the chosen group; the placeholder text shown
        // before any pick is counted as empty.
        int groupLength = defaultGroupButton.getText().length();

        if (defaultGroupButton.getText().equals("    ?    ")) {
            groupLength = 0;
        }

        int userIDLength = userIDTextField.getText().length();
        String userID = userIDTextField.getText();
        // The system accounts infodba and dcproxy always get the admin license level
        if(!(userID.equals("infodba") || userID.equals("dcproxy"))) {
            authorUserButton.setEnabled(true);
            consumerUserButton.setEnabled(true);
            occasionalUserButton.setEnabled(true);
            viewerUserButton.setEnabled(true);
            adminUserButton.setEnabled(false);
            authorUserButton.setSelected(true);
        } else {
            authorUserButton.setEnabled(false);
            consumerUserButton.setEnabled(false);
            occasionalUserButton.setEnabled(false);
            viewerUserButton.setEnabled(false);
            adminUserButton.setEnabled(true);
            adminUserButton.setSelected(true);
        }

        // Next starts off on every pass and is turned on again only when the custom user profile
        // buttons are visible.
        wizardPanel.getNextButton().setEnabled(false);

        // All four required fields must be non-empty. For example, user ID "jdoe", person "J Doe",
        // OS name "jdoe" and a picked group pass; an unpicked group fails and turns Finish off.
        if(userIDLength > 0 && personLength > 0 && osUserNameLength > 0 && groupLength > 0) {
            try {
                // When the custom user profile step is visible, Next is enabled. Finish is enabled
                // at once unless user creation is restricted, in which case it waits until the
                // panel at index 3 is non-null and reports itself performable. When that step is
                // not visible, Finish is enabled directly.
                if (CustomUserProfileHelper.getButtonVisibility()) {
                    wizardPanel.getNextButton().setEnabled(true);
                    OrgUserWizardAddNewCUPPanel orgUserWizardAddNewCUPPanel =
                            (OrgUserWizardAddNewCUPPanel)
                                    wizardPanel.getPanel((short) 3);
                    if (!CustomUserProfileHelper.isUserCreationRestricted()) {
                        wizardPanel.getFinishButton().setEnabled(true);
                    } else {
                        if (orgUserWizardAddNewCUPPanel != null && orgUserWizardAddNewCUPPanel.isPerformable())
                            wizardPanel.getFinishButton().setEnabled(true);
                    }
                }
                else {
                    wizardPanel.getFinishButton().setEnabled(true);
                }
            }catch (Exception ex){
                ex.printStackTrace();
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

    public iComboBox getLicenseBundleComboBox() {
        return licenseBundleComboBox;
    }

    public iComboBox getLicenseServerComboBox() {
		return licenseServerComboBox;
    }

    /**
     * Asks the server, through SessionService.connect with the feature name and "check", whether a
     * license feature is available. It returns true only when outputVal is positive; any exception
     * counts as absent.
     */
    public static final boolean licenseExists(TCSession tcsession, String s) {
        boolean flag = false;

        try {
            SessionService sessionService = SessionService.getService(tcsession);
            if(sessionService.connect(s, "check").outputVal > 0) {
                flag = true;
            }else {
                flag = false;
            }
        }
        catch (Exception ex) {
            flag = false;
        }

        return flag;
    }

    /**
     * On the first call it checks the occasional feature and tries the occasional author feature
     * only if the first is absent. Either one counts as available, and the cached answer is
     * returned from then on.
     */
    public static final boolean checkOccasionalLicense(TCSession tcsession)
    {
        int i = 0;
        boolean flag = false;
        if(!occasionalFeatureChecked) {
			flag = licenseExists(tcsession, "tc_occasional");
			if(!flag)
				flag = licenseExists(tcsession, "tc_occasional_author");
            occasionalFeatureChecked = true;
			occasionalFeatureAvailable = flag;
        }
        return occasionalFeatureAvailable;
    }

    /**
     * The checked flag is set before the query, but because licenseExists catches every exception,
     * the cached value is always the query's result.
     */
    public static final boolean checkViewerLicense(TCSession tcsession)
    {
        if(!viewerFeatureChecked) {
            viewerFeatureChecked = true;
			viewerFeatureAvailable = licenseExists(tcsession, "teamcenter_viewer");
        }
        return viewerFeatureAvailable;
    }

    /**
     * Clears the text fields, shows the placeholder text on both volume buttons, restores the
     * stored group and role through setTargetGroupRole, and sets both license combos to the empty
     * string.
     */
    protected void resetAll() {
        personTextField.setText("");
        userIDTextField.setText("");
        osUserNameTextField.setText("");
        passwordTextField.setText("");
        defaultVolumeButton.setText("    ?    ");
        defaultLocalVolumeButton.setText("    ?    ");
        setTargetGroupRole(targetGroup, targetRole);
        licenseBundleComboBox.setSelectedItem("");
        licenseServerComboBox.setSelectedItem("");
    }

    /**
     * Lets a chosen bundle decide the license level. A non-empty bundle is looked up with the
     * selected server to get its base feature.
     */
    private void coordinateLicenseSelections() {
        String server = (String)licenseServerComboBox.getSelectedItem();
        String bundle = (String)licenseBundleComboBox.getSelectedItem();
        String base = "";

        if (bundle != null && bundle.isEmpty() == false)
            base = licenseServer.getBaseFeatureFromBundle(server, bundle);

        // When the bundle has a base feature, every radio button is disabled so the level can't be
        // changed by hand, and the button matching the feature is selected. Both occasional
        // features map to the occasional button, and an unrecognized feature selects no new
        // button.
        if (base != null && base.isEmpty() == false) {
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

            if (base.equals("teamcenter_author")) {
                authorUserButton.setSelected(true);
            } else if (base.equals("teamcenter_consumer")) {
                consumerUserButton.setSelected(true);
            } else if (base.equals("tc_occasional")) {
                    occasionalUserButton.setSelected(true);
            } else if (base.equals("tc_occasional_author")) {
                    occasionalUserButton.setSelected(true);
            } else if (base.equals("teamcenter_viewer")) {
                viewerUserButton.setSelected(true);
            } else if (base.equals("teamcenter_admin")) {
                adminUserButton.setSelected(true);
            }
        } else {
            String userID = userIDTextField.getText();
            if(!(userID.equals("infodba") || userID.equals("dcproxy"))) {
                authorUserButton.setEnabled(true);
                consumerUserButton.setEnabled(true);
                occasionalUserButton.setEnabled(true);
                viewerUserButton.setEnabled(true);
                adminUserButton.setEnabled(false);
            }
            else {
                authorUserButton.setEnabled(false);
                consumerUserButton.setEnabled(false);
                occasionalUserButton.setEnabled(false);
                viewerUserButton.setEnabled(false);
                adminUserButton.setEnabled(true);
                adminUserButton.setSelected(true);
            }
        }
    }

	/**
	 * Rebuilds the bundle list for the selected server. The leading empty string gives a blank
	 * choice, which coordinateLicenseSelections treats as no bundle, and the server's valid bundle
	 * names are then passed to setItems.
	 */
	private void updateBundleComboBox() {
        String server = (String)licenseServerComboBox.getSelectedItem();

        List bundles = licenseServer.validBundleNames(server);
        licenseBundleComboBox.removeAllItems();
        licenseBundleComboBox.addItem("");
        licenseBundleComboBox.setItems(bundles);
    }

}
