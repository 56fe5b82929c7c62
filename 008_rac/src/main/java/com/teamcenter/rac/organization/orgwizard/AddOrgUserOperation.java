/*
 * Adds users to a target group under a target role for an organization wizard, either by creating
 * one new user through the user-management SOA service or by creating group members for existing
 * users picked on another wizard page. executeOperation chooses the path from the panel's add-new
 * flag; createUser checks privileges, reads the new-user page, may ask before reusing a person,
 * sends one create request, reports partial errors and fires client events for the new objects.
 * Dialogs go through MessageBoxPost on the Swing event thread with invokeAndWait, so the operation
 * blocks until each modal dialog is closed. Afterwards the wizard either returns home or
 * re-enables Back and Home.
 */
package com.teamcenter.rac.organization.orgwizard;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentUserType;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.UserList;
import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.services.rac.administration.UserManagementService;
import com.teamcenter.services.rac.administration._2015_07.UserManagement;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class AddOrgUserOperation extends AbstractAIFOperation {

    /**
     * Resource lookup for the localized message and title keys used in the dialogs below.
     */
    private final Registry r = Registry.getRegistry(this);

    /**
     * Wizard container; its pages are fetched by index (1 existing users, 2 new user, 3 custom
     * profile) and its buttons are re-enabled here when the operation ends.
     */
    private OrgUserWizardPanel m_panel;
    private TCComponentGroup targetGroup;
    private TCComponentRole targetRole;

    public AddOrgUserOperation(OrgUserWizardPanel m_panel, TCComponentGroup targetGroup, TCComponentRole targetRole) {
        this.m_panel = m_panel;
        this.targetGroup = targetGroup;
        this.targetRole = targetRole;
    }

    @Override
    public void executeOperation() throws Exception {
        // Stays null on the new-user path when createUser returns null, which sends control to the
        // Back/Home re-enable block below.
        TCComponentUser[] users = null;
        if (m_panel.getAddNewUserFlag()) {
            TCComponentUser user = createUser();
            // A created user already belongs to its default group through the service call, so the
            // wizard goes home and no group member is created here for it.
            if (user != null) {
                m_panel.home();
                m_panel.getNextButton().setEnabled(true);
                return;
            }

        } else {
            OrgUserWizardAddExistUserPanel panel =
                    (OrgUserWizardAddExistUserPanel) m_panel.getPanel((short) 1);
            users = panel.getSelectedUsers();
        }

        // Reached when user creation failed or was declined, or when the existing-user page
        // returned no selection.
        if (users == null) {
            m_panel.getBackButton().setEnabled(true);
            m_panel.getHomeButton().setEnabled(true);
            return;
        }

        TCSession session = targetGroup.getSession();
        boolean insufficient_priv = false;
        // Holds only users whose GroupMember creation succeeded; if the third create of five
        // throws, the first two stay in the list and are still reported below.
        List<TCComponentUser> existingUser = new ArrayList();

        try {
            TCComponentGroupMemberType gMemType = (TCComponentGroupMemberType) session.getTypeComponent("GroupMember");

            for (TCComponentUser user : users) {
                gMemType.create(user, targetGroup, targetRole, false);
                existingUser.add(user);
            }
        } catch (TCException e) {
            e.printStackTrace();

            try {
                // Null message and title make MessageBoxPost take both, and the dialog type, from
                // the exception.
                SwingUtilities.invokeAndWait(new MessageBoxPost(null, null, e));
            } catch (Exception _ex) {
                _ex.printStackTrace();
            }

            // Set for any TCException thrown by the member loop, which stops the loop at the
            // failing user.
            insufficient_priv = true;
        }

        m_panel.getHomeButton().setEnabled(true);
        if (!insufficient_priv) {
            m_panel.home();
            m_panel.getNextButton().setEnabled(true);
        } else {
            try {
                SwingUtilities
                        .invokeAndWait(new MessageBoxPost(r.getString("userNotAdded.MESSAGE"), r.getString("userAdded.TITLE"), null));
            } catch (Exception e) {
                e.printStackTrace();
            }
            m_panel.getBackButton().setEnabled(true);
            m_panel.getHomeButton().setEnabled(true);
        }

        // Called on both the success and failure paths so the panel learns about users added
        // before any failure.
        m_panel.existingUsersAdded(existingUser);

    }

    /**
     * Returns the created user, or null when privileges are lacking, the person reuse is declined,
     * or the service returns no user object for the requested ID.
     */
    private TCComponentUser createUser() {
        OrgUserWizardAddNewUserPanel panel =
                (OrgUserWizardAddNewUserPanel) m_panel.getPanel((short) 2);
        TCSession session = targetGroup.getSession();

        try {
            // Creation is allowed for a system administrator or for a user authorized for the
            // Organization application.
            if (!session.isUserSystemAdmin() && !session.isUserAuthorizedForApplication("Organization")) {
                SwingUtilities.invokeAndWait(new MessageBoxPost(r.getString("insuffpriviliges.MESSAGE"),
                        r.getString("userNotAdded.MESSAGE"), null));

                return null;
            }
        } catch (Exception e) {
            MessageBox.post(Utilities.getParentFrame(panel), e.getMessage(), r.getString("userNotAdded.MESSAGE"),
                    1);
            return null;
        }

        String personName = panel.getPersonName();
        String userID = panel.getUserID();
        String password = panel.getPassword();
        String os_username = panel.getOSUserName();
        TCComponentGroup default_group = panel.getDefaultGroup();
        TCComponentVolume dft_volume = panel.getDefaultVolume();
        TCComponentVolume dft_local_volume = panel.getDefaultLocalVolume();
        TCComponentRole dft_role = panel.getRole();

        TCComponentPersonType personType = null;
        TCComponentUserType userType = null;
        TCComponentPerson matchedPerson = null;
        TCComponentUser returnedUser = null;

        // A failed lookup is ignored and leaves matchedPerson null, so no reuse confirmation is
        // asked.
        try {
            personType = (TCComponentPersonType) session.getTypeComponent("Person");
            matchedPerson = personType.find(personName);
        } catch (TCException excp) {
        }

        // if duplicate person is found then ask user if they want to replace the current user use for this person
        // with a new user
        if (matchedPerson != null) {
            try {
                userType = (TCComponentUserType) session.getTypeComponent("User");
                UserList userList = userType.getUserListByUser(personName);
                // Confirmation is only asked when the existing person already has at least one
                // user ID; a result of 1 from the dialog abandons creation.
                if (userList.getUserIds() != null && userList.getUserIds().length > 0) {
                    String msg = MessageFormat.format(r.getString("confirmSetPerson.MESSAGE"), personName);
                    int rt = ConfirmationDialog.post(Utilities.getParentFrame(panel), r.getString("confirmSetPerson.TITLE"), msg);
                    if (rt == 1) {
                        return null;
                    }
                }
            } catch (TCException excp) {
            }
        }

        try {
            // The radio buttons map to codes as consumer 1, occasional 2, viewer 3, admin 5; when
            // none of the four is selected the code sent is 0.
            int license_level = 0;
            if (panel.getconsumerUserButton().isSelected()) {
                license_level = 1;
            } else if (panel.getoccasionalUserButton().isSelected()) {
                license_level = 2;
            } else if (panel.getviewerUserButton().isSelected()) {
                license_level = 3;
            } else if (panel.getadminUserButton().isSelected()) {
                license_level = 5;
            }


            // get additional property usage selections from combo box
            // and get license server from additional property combo box
            // if any
            String licBundleUsg = (String) panel.getLicenseBundleComboBox().getSelectedItem();
            String licServer = (String) panel.getLicenseServerComboBox().getSelectedItem();

            UserManagementService userSOAService = UserManagementService.getService(session);

            // Prepare the Input data
            UserManagement.CreateOrUpdateUserInputs[] createOrUpdateUserInp =
                    new UserManagement.CreateOrUpdateUserInputs[1];
            // Exactly one input is sent, and its userId is later the key used to find the created
            // user in the response map.
            createOrUpdateUserInp[0] = new UserManagement.CreateOrUpdateUserInputs();
            createOrUpdateUserInp[0].userId = userID;
            createOrUpdateUserInp[0].password = password;
            createOrUpdateUserInp[0].person = personName;
            // The default group is passed by its full name rather than as an object.
            createOrUpdateUserInp[0].defaultGroup = default_group.getFullName();

            // The service takes every property value as a String array, so each single value is
            // wrapped in a one-element array.
            Map<String, String[]> propertyMap = new HashMap();
            propertyMap.put("os_username", new String[] {os_username});
            // Marks the combined create-or-update call as a create.
            propertyMap.put("SOA_operation", new String[] {"CREATE"});
            propertyMap.put("license_level", new String[] {Integer.toString(license_level)});

            // Volume, local volume and role entries are added only when chosen on the page, so
            // unset choices are left out of the request.
            if (dft_volume != null) {
                propertyMap.put("volume", new String[] {dft_volume.toString()});
            }
            if (dft_local_volume != null) {
                propertyMap.put("local_volume", new String[] {dft_local_volume.toString()});
            }
            if (dft_role != null) {
                propertyMap.put("role", new String[] {dft_role.getProperty("role_name")});
            }

            // add licsense bundle and license server
            if (licBundleUsg != null && licBundleUsg.length() > 0) {
                propertyMap.put("license_bundle", new String[] {licBundleUsg});
            }
            if (licServer != null && licServer.length() > 0) {
                propertyMap.put("license_server", new String[] {licServer});
            }

            createOrUpdateUserInp[0].userPropertyMap = propertyMap;

            // send the additional property for custom user profile panel
            if (m_panel.getAddNewCUPFlag()) {
                // Page 3 holds the custom user profile fields, read only when the wizard flags
                // that page as used.
                OrgUserWizardAddNewCUPPanel customuserproppanel =
                        (OrgUserWizardAddNewCUPPanel) m_panel.getPanel((short) 3);
                Map<JLabel, InterfacePropertyComponent> propCompMap = customuserproppanel.getPropertyCompMap();
                Map<String, String> propertyNameVsValusMap = CustomUserProfileHelper.getUIValuesFromComponents(session,
                        propCompMap, null);
                createOrUpdateUserInp[0].userAddlPropertyMap = propertyNameVsValusMap;
                // the component values have been read, so clear the cached components
                customuserproppanel.flushComponents();
            }

            // call the service
            UserManagement.CreateOrUpdateUserResponse createOrUpdateUserResponse =
                    userSOAService.createOrUpdateUser(createOrUpdateUserInp);

            try {
                // Partial errors are passed to checkPartialErrors, and a TCExceptionPartial it
                // raises is handled by the catch below; otherwise the service data still goes
                // through handlePartialErrors with the warning title.
                if (createOrUpdateUserResponse.serviceData.sizeOfPartialErrors() > 0) {
                    // Check Partial Errors got from the service data
                    SoaUtil.checkPartialErrors(createOrUpdateUserResponse.serviceData);
                } else {
                    // Handle Partial Errors got from the service data
                    SoaUtil.handlePartialErrors(createOrUpdateUserResponse.serviceData,
                            Utilities.getParentFrame(panel), r.getString("warningMessage.TITLE"), true);
                }
            } catch (TCExceptionPartial excptn) {
                // these error codes are shown as license errors
                int errcode = excptn.getErrorCode();
                // For these four codes the exception text is shown with the boolean MessageBoxPost
                // constructor set to true, which gives JOptionPane's error type; any other code
                // goes back to handlePartialErrors with false.
                if (errcode == 515246 || errcode == 515245 || errcode == 515254 || errcode == 515255) {
                    try {
                        SwingUtilities.invokeAndWait(
                                new MessageBoxPost(excptn.getMessage(), r.getString("TCLicenseError"), true));
                    } catch (Exception _ex) {
                        _ex.printStackTrace();
                    }
                } else {
                    // for other kind of exceptions
                    SoaUtil.handlePartialErrors(createOrUpdateUserResponse.serviceData,
                            Utilities.getParentFrame(panel), r.getString("warningMessage.TITLE"), false);
                }

            }
            // Get the newly added user
            UserManagement.UserObjectStructure userobjStructure =
                    createOrUpdateUserResponse.userObjectMap
                            .get(createOrUpdateUserInp[0].userId);
            // A missing entry leaves returnedUser null, which makes executeOperation re-enable
            // Back and Home instead of going home.
            if (userobjStructure != null) {
                returnedUser = userobjStructure.user;
                // Create and change events tell client-side component listeners about the new
                // user, its first group membership and that membership's role.
                returnedUser.fireComponentCreateEvent();
                TCComponentGroupMember[] group_member = returnedUser.getGroupMembers();
                if (group_member != null && group_member.length > 0) {
                    // Only the first group member is announced, and its role only when one is set.
                    group_member[0].fireComponentCreateEvent();
                    TCComponentRole tcrole = group_member[0].getRole();
                    if (tcrole != null) {
                        tcrole.fireComponentChangeEvent();
                    }
                }
            }

        } catch (TCException e) {
            // If the exception is thrown after returnedUser was assigned, for example while
            // reading group members, the user is still returned after this dialog.
            try {
                MessageBox.post(Utilities.getParentFrame(panel), e.getMessage(), r.getString("userNotAdded.MESSAGE"),
                        1);
            } catch (Exception exp) {
                exp.printStackTrace();
            }

        }

        return returnedUser;
    }

    /**
     * Runnable that shows one modal JOptionPane; message and title may be given directly or
     * derived lazily from a TCException.
     */
    private class MessageBoxPost implements Runnable {

        private String m_message;
        private String m_title;
        /**
         * Starts at JOptionPane's information type (1); the boolean constructor or getTitle may
         * change it to error (0) or warning (2).
         */
        private int m_type = 1;
        private final TCException m_exception;

        private MessageBoxPost(String msg, String title, TCException err) {
            m_message = msg;
            m_title = title;
            m_exception = err;
        }


        /**
         * Passing true selects the error type (0); false keeps the information default.
         */
        private MessageBoxPost(String msg, String title, boolean error) {
            this(msg, title, null);
            if (error)
                m_type = 0;
        }


        /**
         * Title and type are derived only when no title was given; severities 1 and 4 give the
         * information title, 2 the warning title, and any other value the error title, with the
         * type set to match.
         */
        public String getTitle() {
            if (m_title == null && m_exception != null) {
                Registry descCfg = Registry.getRegistry(com.teamcenter.rac.util.MessageBox.class);
                int sev = m_exception.getErrorSeverities()[0];
                switch (sev) {
                case 1:
                case 4:
                    m_type = 1;
                    m_title = descCfg.getString("information.TITLE");
                    break;

                case 2:
                    m_type = 2;
                    m_title = descCfg.getString("warning.TITLE");
                    break;

                default:
                    m_type = 0;
                    m_title = descCfg.getString("error.TITLE");
                    break;
                }
            }
            return m_title;
        }


        /**
         * Uses the first entry of the exception's error stack, falling back to its localized
         * message when the stack is empty or its first entry is null.
         */
        public String getMessage() {
            if (m_message == null && m_exception != null) {
                String[] errors = m_exception.getErrorStack();
                if (errors != null && errors.length > 0) {
                    m_message = errors[0];
                }
                if (m_message == null) {
                    m_message = m_exception.getLocalizedMessage();
                }
            }
            return m_message;
        }


        @Override
        public void run() {
            // Java evaluates arguments left to right, so getTitle runs before m_type is read and a
            // type it derives from the exception severity is the one shown.
            JOptionPane.showMessageDialog(m_panel, getMessage(), getTitle(), m_type);
        }
    }

}
