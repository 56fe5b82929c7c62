/*
 * Presentation model behind a user settings dialog: it keeps one property bean (name, choices,
 * value, visibility, enablement) per setting and fills them from a UserSettingDialogDataModel. The
 * constructor fills every bean and then attaches value listeners, so a group change recomputes
 * roles, projects, volumes and NX environment, a role change recomputes projects, and a work
 * context change recomputes group, role, projects and enablement. A session-changed event reloads
 * everything through updateModel until releaseModel removes the handler. The bind methods connect
 * widgets to the beans through Eclipse data binding. commitChanges writes each differing value
 * back to the session, the user and the person, then calls the contributors.
 */
package com.teamcenter.rac.commands.usersetting;

import com.teamcenter.rac.aif.binding.AIFDataBeanBinder;
import com.teamcenter.rac.aif.binding.AIFPropertyDataBean;
import com.teamcenter.rac.aif.binding.IObservablesFactory;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentPersonType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentVolume;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.services.rac.administration.UserManagementService;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.observable.set.ListToSetAdapter;
import org.eclipse.core.databinding.observable.value.DecoratingObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Keys given to setProperty match the getters getGroupInfo, getLoginInfo and getPersonProperties,
 * so bean-property observation in the bind methods finds those getters by name.
 */
public class UserSettingDialogPresentationModel extends AIFDataBean
{

    /**
     * Key under which computeGroupInfo stores the GroupInfo list; bindDefaultRoleSettings observes
     * it through getGroupInfo.
     */
    private static final String GROUP_CONFIGS = "groupInfo";

    /**
     * Key for the three login-info beans built by computeSessionLoginInfo and observed in
     * bindSessionInfo.
     */
    private static final String SESSION_LOGIN_INFO = "loginInfo";
    /**
     * Key for the person property beans, readable through getPersonProperties.
     */
    static final String PERSON_PROPERTIES = "personProperties";
    private static final String COLON = ":";
    /**
     * Source of all loaded data; populateModel and updateModel call loadData before any bean is
     * recomputed.
     */
    private final UserSettingDialogDataModel m_dataModel;
    private AIFPropertyDataBean<TCComponentGroup> m_Groups;
    private AIFPropertyDataBean<TCComponentRole> m_Roles;
    private AIFPropertyDataBean<TCComponentProject> m_Projects;
    private AIFPropertyDataBean<TCComponentWorkContext> m_WorkContexts;
    private AIFPropertyDataBean<TCComponentVolume> m_Volumes;
    private AIFPropertyDataBean<TCComponentVolume> m_LocalVolumes;
    private AIFPropertyDataBean<TCComponent> m_Orgs;
    private AIFPropertyDataBean<String> m_Geography;
    /**
     * Five logging toggles filled by createAdminBtnBeans in a fixed order: application logging,
     * journaling, admin logging, security logging, bypass. commitChanges and bindLoggingToggles
     * both rely on that index order.
     */
    private AIFPropertyDataBean<Boolean>[] m_adminLogging;
    private AIFPropertyDataBean<TCComponentGroup> m_DefaultGroup;
    private AIFPropertyDataBean<TCComponentVolume> m_DefaultVolume;
    private AIFPropertyDataBean m_PwdChange;
    private AIFPropertyDataBean<String> m_NXEnvironment;
    /**
     * Beans for PA1 to PA10 created by computePersonProperties; updatePersonProperties refreshes
     * these same instances so existing bindings stay attached.
     */
    private ArrayList<AIFPropertyDataBean> m_PersonProperties;
    /**
     * Registration of the session-changed handler, kept so releaseModel can remove it.
     */
    private ServiceRegistration m_SvcRegsToken;
    /**
     * Group seen at the end of the last group change; computeProjects compares the current group
     * with it to decide whether a default project is looked up.
     */
    private TCComponentGroup old_group;
    /**
     * Role seen at the end of the last role change, used like old_group by computeProjects.
     */
    private TCComponentRole old_role;
    /**
     * Project the session held at construction or at the last commit that changed the project; an
     * existing project selection is replaced only when the new project differs from it.
     */
    private TCComponentProject old_session_project;
    {
        // These run in an instance initializer before the constructor body, so every bean exists
        // when populateModel fills them; m_adminLogging gets only its array here and its slots are
        // filled later.
        m_Groups = new AIFPropertyDataBean<TCComponentGroup>();
        m_Roles = new AIFPropertyDataBean<TCComponentRole>();
        m_Projects = new AIFPropertyDataBean<TCComponentProject>();
        m_WorkContexts = new AIFPropertyDataBean<TCComponentWorkContext>();
        m_Volumes = new AIFPropertyDataBean<TCComponentVolume>();
        m_LocalVolumes = new AIFPropertyDataBean<TCComponentVolume>();
        m_Orgs = new AIFPropertyDataBean<TCComponent>();
        m_Geography = new AIFPropertyDataBean<String>();
        m_adminLogging = new AIFPropertyDataBean[5];
        m_DefaultGroup = new AIFPropertyDataBean<TCComponentGroup>();
        m_DefaultVolume = new AIFPropertyDataBean<TCComponentVolume>();
        m_PwdChange = new AIFPropertyDataBean();
        m_NXEnvironment = new AIFPropertyDataBean<String>();
    }

    /**
     * Fills all beans first and only then attaches listeners, so the setValue calls inside
     * populateModel start no cascading recomputation. The old_* fields are read after population,
     * so they start as the session's group, role and project.
     */
    public UserSettingDialogPresentationModel(UserSettingDialogDataModel dataModel)
    {
        m_dataModel = dataModel;
        populateModel();

        // Reloads every bean when the session-changed topic is raised; it is registered at the end
        // of the constructor.
        EventHandler eventHandler = new EventHandler() {
            public void handleEvent(Event event)
            {
                updateModel();
            }

        };
        old_group = m_Groups.getValue();
        old_role = m_Roles.getValue();
        old_session_project = m_Projects.getValue();
        // Order matters: role choices for the new group come first, then a role is picked among
        // them, then projects for the new pair, then volumes and NX environment. old_group is
        // updated last, so computeProjects in this pass still compares against the previous group.
        m_Groups.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                // Only changes of the value property trigger recomputation; events for name,
                // choices, visibility or enablement of the same bean are ignored.
                if (evt.getPropertyName().equals("value"))
                {
                    computeAllRoles();
                    computeSelectedRole();
                    computeProjects();
                    computeVolumes();
                    computeNXEnvironment();
                    old_group = m_Groups.getValue();
                }
            }

        });
        // The context decides group and role, then projects, then enablement from its
        // setting_modifiable flag. Setting the group value may in turn notify the group listener,
        // which also recomputes roles and volumes.
        m_WorkContexts.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("value"))
                {
                    computeSelectedGroup();
                    computeSelectedRole();
                    computeProjects();
                    computeGroupRoleProjectEnablement();
                }
            }

        });
        // old_role is updated after computeProjects, so in this pass the new role differs from
        // old_role and the default-project lookup there depends on the group still matching
        // old_group.
        m_Roles.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                if (evt.getPropertyName().equals("value"))
                {
                    computeProjects();
                    computeNXEnvironment();
                    old_role = m_Roles.getValue();
                }
            }

        });
        m_SvcRegsToken = ClientEventDispatcher.addEventHandler(eventHandler, new String[] {
            "com/teamcenter/rac/aifrcp/event/Session/Changed"
        });
    }

    /**
     * Fills every bean for the first time. Order matters because later steps read earlier beans:
     * role choices need the group, projects need group and role, volumes need the group.
     * old_group, old_role and old_session_project are still null here, so computeProjects skips
     * the default-project lookup and only fills an empty selection; the session project is then
     * set directly.
     */
    private void populateModel()
    {
        // Data must be loaded before any compute step reads the data model's getters.
        m_dataModel.loadData();
        computeWCBean();
        computeGroupBean();
        computeAllRoles();
        m_Roles.setValue(m_dataModel.getSession().getRole());
        m_Roles.setName(Messages.getString("role"));
        computeProjects();
        m_Projects.setValue(m_dataModel.getSession().getCurrentProject());
        m_Projects.setName(Messages.getStringWithSubstitution("project.LABEL", TCComponentProject
                .getDisplayName(m_dataModel.getSession())));
        // Volume choices are read for the group that computeGroupBean has just selected.
        computeVolumeBean();
        computeOrgs();
        computePasswordChangeCapability();
        computeGroupInfo();
        computeSessionLoginInfo();
        computePersonProperties();
        // Creates new toggle beans; this happens only here, while updateModel refreshes the
        // existing ones.
        computeAdminBtnBeans();
        computeGroupRoleProjectEnablement();
        computeGeography();
        computeNXEnvironment();
    }

    /**
     * Repeats populateModel after a session change but reuses the person and toggle beans so
     * widgets bound to them stay attached. Unlike populateModel, the listeners from the
     * constructor are active here, so setting group or role values may trigger their
     * recomputation.
     */
    private void updateModel()
    {
        m_dataModel.loadData();
        computeWCBean();
        computeGroupBean();
        computeAllRoles();
        m_Roles.setValue( m_dataModel.getSession().getRole());
        m_Roles.setName(Messages.getString("role"));
        computeProjects();
        TCComponentProject session_curr_project =  m_dataModel.getSession().getCurrentProject();
        // The session's project is taken only when no project is selected or the session moved
        // away from old_session_project. Example: old_session_project is P1 and the session now
        // reports P2, so P2 is set; if the session still reports P1, an existing selection stays.
        if (m_Projects.getValue() == null ||(old_session_project != null && !old_session_project.equals(session_curr_project)))
            m_Projects.setValue(session_curr_project);
        m_Projects.setName(Messages.getStringWithSubstitution("project.LABEL", TCComponentProject
                .getDisplayName(m_dataModel.getSession())));
        computeVolumeBean();
        computeOrgs();
        computePasswordChangeCapability();
        computeGroupInfo();
        computeSessionLoginInfo();
        updatePersonProperties();
        updateAdminBtnBeans();
        computeGroupRoleProjectEnablement();
        computeGeography();
        computeNXEnvironment();
    }

    /**
     * Returns the user image scaled to 50 by 50 pixels, or null when the data model has no image.
     */
    public Image getUserImage()
    {
        ImageIcon image = m_dataModel.getUserImage();
        if (image != null)
        {
            image = ImageUtilities.resize(image, 50, 50);
            return image.getImage();
        }
        else
        {
            return null;
        }
    }
    
    private void computeGroupBean()
    {
        m_Groups.setName(Messages.getString("group"));
        // Group choices come straight from the data model's group array.
        m_Groups.setChoices(Arrays.asList(m_dataModel.getGroups()));
        m_Groups.setValue(m_dataModel.getSession().getGroup());
        m_DefaultGroup.setName(Messages.getString("defaultGroup"));
        // The default group offers the same list just set on m_Groups.
        m_DefaultGroup.setChoices(m_Groups.getChoices());
        m_DefaultGroup.setValue(m_dataModel.getDefaultGroup());
    }

    private void computeWCBean()
    {
        m_WorkContexts.setName(Messages.getString("workContext.LABEL"));
        m_WorkContexts.setChoices(Arrays.asList(m_dataModel.getWorkContexts()));
        // The work context selector is hidden when the data model returns no work contexts.
        m_WorkContexts.setVisibility(!m_WorkContexts.getChoices().isEmpty());
        m_WorkContexts.setValue((TCComponentWorkContext) m_dataModel.getSession().getCurrentWorkContext());
    }

    private void computeVolumeBean()
    {
        // Reads volumes for the group currently in m_Groups, so computeGroupBean has to run first.
        TCComponentVolume[] volumes = m_dataModel.getUser().getVolumes((TCComponent) m_Groups.getValue());
        // A null result becomes an empty array so the choice list is never null.
        if (volumes == null)
            volumes = new TCComponentVolume[0];
        // One list is shared by the volume, local volume and default volume beans.
        List volumeChoices = Arrays.asList(volumes);
        m_Volumes.setChoices(volumeChoices);
        m_Volumes.setValue(m_dataModel.getSession().getVolume());
        m_Volumes.setName(Messages.getString("volume"));
        m_LocalVolumes.setChoices(volumeChoices);
        m_LocalVolumes.setValue(m_dataModel.getSession().getLocalVolume());
        // Local volume is editable only for a user who is not replicated and when
        // store-and-forward is enabled; commitChanges reads this enablement to decide whether the
        // local volume is written at all.
        m_LocalVolumes.setEnablement(!m_dataModel.isReplicatedUser() && m_dataModel.isStoreAndForwardEnabled());
        m_LocalVolumes.setName(Messages.getString("volumelocal"));
        String owning_site = null;
        try
        {
            // If reading owning_site fails, the error is logged and owning_site stays null.
            owning_site = m_dataModel.getUser().getProperty("owning_site");
        }
        catch (TCException e)
        {
            Logger.getLogger(UserSettingDialogPresentationModel.class).error(e.getLocalizedMessage(), e);
        }
        m_DefaultVolume.setChoices(volumeChoices);
        m_DefaultVolume.setValue(m_dataModel.getDefaultVolume());
        m_DefaultVolume.setName(Messages.getString("defaultVolumn"));
        // Default volume is visible only when owning_site is null or empty, which includes the
        // case where reading it failed. This visibility also drives the default-role table and
        // gates the default volume and default role writes in commitChanges.
        m_DefaultVolume.setVisibility(owning_site == null || owning_site.isEmpty());
    }

    private void computeOrgs()
    {
        TCComponent orgs[] = m_dataModel.getOrganizations();
        // A null organization array becomes an empty list, which hides the organization selector.
        List orgChoices = orgs == null ? Collections.EMPTY_LIST : Arrays.asList(orgs);
        m_Orgs.setChoices(orgChoices);
        m_Orgs.setVisibility(!orgChoices.isEmpty());
        m_Orgs.setValue(m_dataModel.getSession().getCurrentOrganization());
        m_Orgs.setName(Messages.getString("organization"));
    }

    private void computeGeography()
    {
        // The geography value is compared against the data model's geography at commit time.
        m_Geography.setValue(m_dataModel.getGeography());
    }

    /**
     * Picks the group in this order: the work context's group, else the first group holding the
     * work context's role, else the session group when no context is selected, else the current
     * selection. A result not among the choices is replaced by the session group.
     */
    private void computeSelectedGroup()
    {
        TCComponentGroup selectedGrp = null;
        // Fetch current choices of Groups and active selected WorkContext
        List groupChoices = m_Groups.getChoices();
        TCComponentWorkContext selectedWC = (TCComponentWorkContext) m_WorkContexts.getValue();
        if (selectedWC != null)
        {
            try
            {
                selectedGrp = selectedWC.getGroup();
                if (selectedGrp == null)
                {
                    // get the Group associated with the selectedWC role
                    List groupsForRole = m_dataModel.getGroupsForRoles(selectedWC.getRole());
                    // Only the first group holding the role is taken; an empty list leaves the
                    // group unresolved for the fallbacks below.
                    if (!groupsForRole.isEmpty())
                    {
                        selectedGrp = (TCComponentGroup) groupsForRole.get(0);
                    }
                }
            }
            catch (TCException tcEx)
            {
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }
        // WC NULL means: 1. return to default workcontext 2. Current group and
        // role not on the available pair list.
        if (selectedWC == null)
        {
            selectedGrp = m_dataModel.getSession().getGroup();
        }

        // No group found so far: keep the currently selected group.
        if (selectedGrp == null)
        {
            selectedGrp = (TCComponentGroup) m_Groups.getValue();
        }
        // Assumed this would be the current group of session.
        if (selectedGrp == null || !groupChoices.contains(selectedGrp))
        {
            // The session group is used here even when it is not in the choice list itself.
            selectedGrp = m_dataModel.getSession().getGroup();
        }
        // Setting the value may notify the group listener, which recomputes roles, projects and
        // volumes for it.
        m_Groups.setValue(selectedGrp);
    }

    /**
     * Applies the selected work context's setting_modifiable flag to group, role and project; when
     * no context is selected, the previous enablement is left as it was.
     */
    private void computeGroupRoleProjectEnablement()
    {
        boolean settingModifiable;
        TCComponentWorkContext selectedWC = (TCComponentWorkContext) m_WorkContexts.getValue();
        if (selectedWC != null)
        {
            try
            {
                settingModifiable = selectedWC.getLogicalProperty("setting_modifiable");
                m_Groups.setEnablement(settingModifiable);
                m_Roles.setEnablement(settingModifiable);
                m_Projects.setEnablement(settingModifiable);
                List roles = m_Roles.getChoices();
                // A context without a role re-enables role selection whenever more than one role
                // is offered. Example: setting_modifiable is false and two roles are offered, so
                // group and project stay disabled while role becomes enabled.
                if (selectedWC.getRole() == null)
                {
                    if (roles.size() > 1)
                    {
                        m_Roles.setEnablement(true);
                    }
                }
            }
            catch (TCException tcEx)
            {
                // A failure while reading the context is logged, and any enablement steps after
                // the failing call are skipped.
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }
    }

    private void computeAllRoles()
    {
        // Role choices are looked up in the group-to-role table, keyed by the selected group
        // object.
        m_Roles.setChoices((List) m_dataModel.getGrpRoleTable().get(m_Groups.getValue()));
    }

    /**
     * Picks a role that is among the current choices, trying in turn the work context's role, the
     * user's default role for the group, the session role and finally the group's own default
     * role.
     */
    private void computeSelectedRole()
    {
        TCComponentRole selectedRole = null;
        TCComponentWorkContext selectedWC = (TCComponentWorkContext) m_WorkContexts.getValue();
        List roleChoices = m_Roles.getChoices();

        if (selectedWC != null)
        {
            try
            {
                selectedRole = selectedWC.getRole();
            }
            catch (TCException tcEx)
            {
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }

        if (selectedRole == null || !roleChoices.contains(selectedRole))
        {
            // The context's role is rejected if it is not offered for this group, and the user's
            // default role for the group is tried next.
            selectedRole = m_dataModel.getUser().getDefaultRoleForGroup((TCComponentGroup) m_Groups.getValue());
        }

        // Assumed this should return the current role of session.
        if (selectedRole == null || !roleChoices.contains(selectedRole))
        {
            selectedRole = m_dataModel.getSession().getRole();

        }

        // Last resort: the group's default role; if that role is not offered, the first choice is
        // used. If the group has no default role, nothing is found and the selection stays null.
        if (selectedRole == null || !roleChoices.contains(selectedRole))

        {
            try
            {
                selectedRole = ((TCComponentGroup) m_Groups.getValue()).getDefaultRole();
                if (selectedRole != null && !roleChoices.contains(selectedRole))
                {
                    selectedRole = (TCComponentRole) roleChoices.get(0);
                }
            }
            catch (TCException tcEx)
            {
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }
        // A value is set only when a role was found, so otherwise the previous role remains
        // selected.
        if (selectedRole != null)
            m_Roles.setValue(selectedRole);
    }

    /**
     * Offers the projects for the selected group and role, then picks one from the work context, a
     * default-project lookup or the existing selections.
     */
    private void computeProjects()
    {
        TCComponentGroup group = (TCComponentGroup) m_Groups.getValue();
        TCComponentRole role = (TCComponentRole) m_Roles.getValue();
        List projectList = m_dataModel.getProjects(group, role);
        m_Projects.setChoices(projectList);
        // The project selector is hidden when the list is null or empty; commitChanges writes a
        // project only while it is visible.
        m_Projects.setVisibility(projectList != null && !projectList.isEmpty());
        TCComponentProject project = null;
        TCComponentWorkContext selectedWC = (TCComponentWorkContext) m_WorkContexts.getValue();
        if (selectedWC != null)
        {
            try
            {
                project = selectedWC.getProject();
            }
            catch (TCException tcEx)
            {
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }
        // The default project is looked up only when the work context gave none and the group or
        // the role is unchanged. Example: the user changes the role within the same group, so
        // group equals old_group and the default for the new pair is fetched. When both old values
        // are null, as during populateModel, the lookup is skipped.
        if (project == null && (group.equals(old_group) || role.equals(old_role)))
        {
            try
            {
                project = m_dataModel.getDefaultProject(m_dataModel.getUser(), group, role);
            }
            catch (TCException tcEx)
            {
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }

        // A found project is checked against the list, falling back to the current selection, then
        // the session project, then null; when no project was found, nothing is checked and it
        // stays null.
        if (project != null && projectList != null)
        {
            if (!projectList.contains(project))
                project = m_Projects.getValue();
            if (!projectList.contains(project))
                project = m_dataModel.getSession().getCurrentProject();
            if (!projectList.contains(project))
                project = null;
        }
        // An existing selection is overwritten only when it is empty or the computed project differs
        // from old_session_project, the project taken at construction or at the last commit.
        if (m_Projects.getValue() == null ||(old_session_project != null && !old_session_project.equals(project)))
            m_Projects.setValue(project);

    }

    /**
     * Called when the group changes: reloads the volume choices for the new group and picks
     * matching values.
     */
    private void computeVolumes()
    {
        TCComponentGroup selectedGroup = (TCComponentGroup) m_Groups.getValue();
        UserSettingDialogDataModel.VolumeInfoBean volumeInfo = null;
        try
        {
            volumeInfo = m_dataModel.getVolumes(selectedGroup);
        }
        catch (TCException tcEx)
        {
            Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
        }
        if (volumeInfo != null)
        {
            // Choices are replaced only when the lookup succeeded; after a failure the previous
            // group's choices remain.
            m_Volumes.setChoices(volumeInfo.getAvailableVolumes());
            m_LocalVolumes.setChoices(volumeInfo.getAvailableVolumes());
        }
        // Both values are cleared first so a volume from the previous group does not survive when
        // no replacement is found.
        m_Volumes.setValue(null);
        m_LocalVolumes.setValue(null);
        // Group identity is compared with the session's current group; switching back to it
        // restores the session's own volumes instead of the defaults.
        if (selectedGroup == m_dataModel.getSession().getCurrentGroup())
        {
            m_Volumes.setValue(m_dataModel.getSession().getVolume());
            m_LocalVolumes.setValue(m_dataModel.getSession().getLocalVolume());
        }
        else if (volumeInfo != null)
        {
            m_Volumes.setValue(volumeInfo.getDefaultVolume());
            m_LocalVolumes.setValue(volumeInfo.getDefaultLocalVolume());
        }
    }

    /**
     * Builds the toggle beans and then fills them, so the same update path also serves
     * updateModel.
     */
    private void computeAdminBtnBeans()
    {
        createAdminBtnBeans();
        updateAdminBtnBeans();
    }

    private void createAdminBtnBeans()
    {
        m_adminLogging[0] = new AIFPropertyDataBean();
        m_adminLogging[0].setName(Messages.getString("applicationLogging"));
        m_adminLogging[1] = new AIFPropertyDataBean();
        m_adminLogging[1].setName(Messages.getString("journaling"));
        m_adminLogging[2] = new AIFPropertyDataBean();
        m_adminLogging[2].setName(Messages.getString("adminLogging"));
        m_adminLogging[3] = new AIFPropertyDataBean();
        m_adminLogging[3].setName(Messages.getString("securityLogging"));
        m_adminLogging[4] = new AIFPropertyDataBean();
        // The bypass toggle takes the last slot; bindLoggingToggles binds widgets to slots in this
        // same order.
        m_adminLogging[4].setName(Messages.getString("bypass"));
    }

    private void updateAdminBtnBeans()
    {
        // The first two toggles get only values here; entries 2 to 4 are made visible only for a
        // DBA.
        m_adminLogging[0].setValue(m_dataModel.getSession().hasAppLogging());
        m_adminLogging[1].setValue(m_dataModel.getSession().hasJournalling());
        m_adminLogging[2].setVisibility(m_dataModel.isDBA(null));
        m_adminLogging[2].setValue(m_dataModel.getSession().hasAdminJournalling());
        m_adminLogging[3].setVisibility(m_dataModel.isDBA(null));
        m_adminLogging[3].setValue(m_dataModel.getSession().hasSecurityJournalling());
        m_adminLogging[4].setVisibility(m_dataModel.isDBA(null));
        m_adminLogging[4].setValue(m_dataModel.getSession().hasBypass());
    }

    /**
     * The password change entry is enabled only for a user who is not replicated.
     */
    private void computePasswordChangeCapability()
    {
        m_PwdChange.setEnablement(!m_dataModel.isReplicatedUser());
        String pwd_change_url = Registry.getRegistry(UserSettingDialogPresentationModel.class).getString(
                "TC_SSO_LOGIN_URL", null);
        // It is hidden whenever the registry gives a non-empty TC_SSO_LOGIN_URL.
        m_PwdChange.setVisibility(pwd_change_url == null || pwd_change_url.isEmpty());
        m_PwdChange.setName(Messages.getString("changePassword"));
    }
    
    /**
     * Fills the NX environment choices from the TC_NX_Environments preference and selects the
     * current environment.
     */
    private void computeNXEnvironment()
    {
    	TCPreferenceService service = m_dataModel.getSession().getPreferenceService();
    	String[] values = service.getStringValues("TC_NX_Environments");
    	// With no configured environments the bean is left untouched; its value then stays null
    	// unless set before, and commitChanges skips the environment.
    	if (values != null && values.length > 0) {
    		List<String> listValues = new ArrayList<String>(Arrays.asList(values));
    		// Example: two configured environments give three choices, the last one empty.
    		listValues.add(""); // there will be blank as an option too
    		m_NXEnvironment.setChoices(listValues);
			m_NXEnvironment.setName(Messages.getString("openInUG.Current.Environment.LABEL"));
			String currentEnv = service.getStringValue( "TC_NX_Current_Environment");
			m_NXEnvironment.setValue(currentEnv);
    	}
    }
    
    /**
     * Returns an empty list while no GroupInfo list has been stored.
     */
    public List<GroupInfo> getGroupInfo()
    {
        List groupInfoList = (List) getProperty(GROUP_CONFIGS);
        return groupInfoList == null ? Collections.EMPTY_LIST : groupInfoList;
    }

    /**
     * Builds one GroupInfo per group and replaces the stored list on every pass, so the bound
     * table gets the new list as input.
     */
    private void computeGroupInfo()
    {
        List groupInfoList = new ArrayList();
        TCComponentGroup[] groups = m_dataModel.getGroups();
        for (TCComponentGroup group : groups)
        {
            try
            {
                GroupInfo groupInfo = new GroupInfo(group);
                groupInfoList.add(groupInfo);
            }
            catch (TCException tcEx)
            {
                // A group whose GroupInfo fails to build is left out of the list; the error is
                // logged only when its code is 3, and otherwise dropped without a log entry.
                if (tcEx.getErrorCode() == 3)
                {
                   Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
                }
            }
        }
        setProperty(GROUP_CONFIGS, groupInfoList);
    }

    private void computeSessionLoginInfo()
    {
        TCSession.LoginInfo loginInfo = m_dataModel.getSession().getLoginInfo();
        // Times are formatted with the session's default date format.
        SimpleDateFormat simpleDateFmt = m_dataModel.getSession().askTCDateFormat().askDefaultDateFormat(true);
        List loginInfoBeans = new ArrayList();
        // Last Login Time
        AIFPropertyDataBean prevSessionLoginTime = new AIFPropertyDataBean();
        prevSessionLoginTime.setName(Messages.getString("prevSessionLoginTime.LABEL"));
        Date prevTime = loginInfo.getPreviousSessionLoginTime();
        // A missing previous login time is shown as an empty string, as are the IP and current
        // time below.
        prevSessionLoginTime.setValue(prevTime != null ? simpleDateFmt.format(prevTime) : "");
        loginInfoBeans.add(prevSessionLoginTime);

        // Prev Login IP
        AIFPropertyDataBean prevSessionLoginIP = new AIFPropertyDataBean();
        prevSessionLoginIP.setName(Messages.getString("prevSessionLoginIP.LABEL"));
        String prevSessionIP = loginInfo.getPreviousSessionLoginIP();
        prevSessionLoginIP.setValue(prevSessionIP != null ? prevSessionIP : "");
        loginInfoBeans.add(prevSessionLoginIP);

        // Current time
        AIFPropertyDataBean latestSessionLoginTime = new AIFPropertyDataBean();
        latestSessionLoginTime.setName(Messages.getString("latestSessionLoginTime.LABEL"));
        Date latestTime = loginInfo.getCurrentSessionLoginTime();
        latestSessionLoginTime.setValue(latestTime != null ? simpleDateFmt.format(latestTime) : "");
        loginInfoBeans.add(latestSessionLoginTime);
        // The three beans are stored in the order previous time, previous IP, current time, which
        // is the row order of the session table.
        setProperty(SESSION_LOGIN_INFO, loginInfoBeans);
    }

    /**
     * Returns an empty list while no login info has been stored.
     */
    public List<AIFPropertyDataBean> getLoginInfo()
    {
        List loginInfoBeans = (List) getProperty(SESSION_LOGIN_INFO);
        return loginInfoBeans == null ? Collections.EMPTY_LIST : loginInfoBeans;
    }

    /**
     * Returns an empty list while no person properties have been stored.
     */
    public List<AIFPropertyDataBean> getPersonProperties()
    {
        List propertyBeans = (List) getProperty(PERSON_PROPERTIES);
        return propertyBeans == null ? Collections.EMPTY_LIST : propertyBeans;
    }

    /**
     * Creates a fresh bean for each of the person attributes PA1 to PA10 and stores the list as a
     * property.
     */
    private void computePersonProperties()
    {
        TCComponentPerson person = m_dataModel.getPerson();
        TCComponentPersonType type = (TCComponentPersonType) person.getTypeComponent();
        // Requests all ten attributes in one call before the per-attribute reads below.
        populatePersonWithProperties(person);
        m_PersonProperties = new ArrayList<AIFPropertyDataBean>();
        for (int index = 1; index <= 10; index++)
        {
            try
            {
                String propName = "PA" + index;
                TCPropertyDescriptor propDescriptor = type.getPropertyDescriptor(propName);
                TCProperty tcProp = person.getTCProperty(propDescriptor.getName());
                AIFPropertyDataBean propBean = new AIFPropertyDataBean();
                // The bean name is the descriptor object itself; updatePersonProperties and
                // commitChanges read the property name back from it, and bindPersonProperty shows
                // it with a colon.
                propBean.setName(propDescriptor);
                // The value starts as a TCProperty object; an edit through the bound text field
                // replaces it, and that is how commitChanges tells edited fields from untouched
                // ones.
                propBean.setValue(tcProp);
                // bindPersonProperty reads this maximum length to restrict input.
                propBean.setMaxLength(propDescriptor.getMaxStringLength());
                // Only a DBA may edit person attributes.
                propBean.setEnablement(m_dataModel.isDBA(null));
                m_PersonProperties.add(propBean);
            }
            catch (TCException tcEx)
            {
                // A failure for one index is logged and only that attribute is skipped, so the
                // list can hold fewer than ten beans.
                Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
            }
        }
        setProperty(PERSON_PROPERTIES, m_PersonProperties);
    }

    /**
     * Refreshes the existing beans in place: for each bean it scans PA1 to PA10 for the descriptor
     * with the same name and resets the value to the fresh TCProperty, which drops any unsaved
     * edit of that field.
     */
    private void updatePersonProperties()
    {
        TCComponentPerson person = m_dataModel.getPerson();
        TCComponentPersonType type = (TCComponentPersonType) person.getTypeComponent();
        String propName;
        for (AIFPropertyDataBean propBean : m_PersonProperties)
        {
            for (int index = 1; index <= 10; index++)
            {
                try
                {
                    propName = "PA" + index;
                    TCPropertyDescriptor propDescriptor = type.getPropertyDescriptor(propName);
                    if (!propDescriptor.getName().equals(((TCPropertyDescriptor) propBean.getName()).getName()))
                        continue;
                    TCProperty tcProp = person.getTCProperty(propDescriptor.getName());
                    propBean.setValue(tcProp);
                    propBean.setEnablement(m_dataModel.isDBA(null));
                }
                catch (TCException tcEx)
                {
                    Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
                }
            }
        }
    }

    /**
     * Builds the names PA1 to PA10 and requests them from the person in one call; a failure is
     * only logged, and computePersonProperties still reads each attribute on its own.
     */
    private void populatePersonWithProperties(TCComponentPerson person)
    {
        String persnPropNames[] = new String[10];
        for (int index = 1; index <= 10; index++)
        {
            persnPropNames[index - 1] = "PA" + index;
        }
        try
        {
            person.getTCProperties(persnPropNames);
        }
        catch (TCException tcEx)
        {
            Logger.getLogger(UserSettingDialogPresentationModel.class).error(tcEx.getLocalizedMessage(), tcEx);
        }
    }

    /**
     * Applies settings in a fixed order: person attributes, logging, work context, group and role,
     * project, volumes, organization, user defaults, geography, NX environment, contributors. Each
     * value is written only when it differs. An exception propagates immediately, and writes made
     * before it stay applied.
     */
    public void commitChanges(List<IUserSettingDialogContributor> contributors) throws Exception
    {
        // //////// Setting session ////////////////////
        TCSession session = m_dataModel.getSession();
        TCComponentUser user = m_dataModel.getUser();

        // Set PA Properties
        if (m_dataModel.isDBA(null))
        {
            TCComponentPerson person = m_dataModel.getPerson();
            for (AIFPropertyDataBean propBean : m_PersonProperties)
            {
                // Only beans whose value is no longer a TCProperty, that is fields edited in the
                // dialog, and whose name is a descriptor are written.
                if (!(propBean.getValue() instanceof TCProperty) && propBean.getName() instanceof TCPropertyDescriptor)
                {
                    String propName = ((TCPropertyDescriptor) propBean.getName()).getName();
                    // The setter is found by reflection from the descriptor name: a descriptor
                    // named PA3 leads to setPA3 with a String argument. Class.getMethod throws
                    // NoSuchMethodException when no such public method exists, and that exception
                    // leaves commitChanges.
                    Method method = person.getClass().getMethod("set" + propName, new Class[] {
                        String.class
                    });
                    Object propValue = propBean.getValue();
                    // A cleared field is written as an empty string instead of null.
                    if (propValue == null)
                        propValue = "";
                    method.invoke(person, new Object[] {
                        propValue.toString()
                    });
                }
            }
        }
        // Set logging information.
        if (((Boolean) m_adminLogging[0].getValue()).booleanValue() != session.hasAppLogging())
        {
            // Each toggle calls its session setter only when its value differs from the session's
            // state; indices follow createAdminBtnBeans.
            session.enableApplicationJournaling(((Boolean) m_adminLogging[0].getValue()).booleanValue());
        }
        if (((Boolean) m_adminLogging[1].getValue()).booleanValue() != session.hasJournalling())
        {
            session.enableJournaling(((Boolean) m_adminLogging[1].getValue()).booleanValue());
        }
        // Admin Journalling, security Journalling and bypass available for DBA only
        if (m_dataModel.isDBA(null))
        {
            // The values of entries 2 to 4 are applied only for a DBA, whatever they hold
            // otherwise.
            if (((Boolean) m_adminLogging[2].getValue()).booleanValue() != session.hasAdminJournalling())
            {
                session.enableAdministrationJournaling(((Boolean) m_adminLogging[2].getValue()).booleanValue());
            }
            if (((Boolean) m_adminLogging[3].getValue()).booleanValue() != session.hasSecurityJournalling())
            {
                session.enableSecurityJournaling(((Boolean) m_adminLogging[3].getValue()).booleanValue());
            }
            if (((Boolean) m_adminLogging[4].getValue()).booleanValue() != session.hasBypass())
            {
                session.enableBypass(((Boolean) m_adminLogging[4].getValue()).booleanValue());
            }
        }
        // Set WorkContext
        TCComponentWorkContext tcWorkContext = (TCComponentWorkContext) m_WorkContexts.getValue();
        if (!Utilities.equals(tcWorkContext, session.getCurrentWorkContext()))
        {
            // The work context is applied before the group and role below.
            session.setCurrentWorkContext(tcWorkContext);
        }

        // Set Group, Role, project
        TCComponentGroup selectedGrp = (TCComponentGroup) m_Groups.getValue();
        TCComponentRole selectedRole = (TCComponentRole) m_Roles.getValue();
        TCComponentProject selectedProject = (TCComponentProject) m_Projects.getValue();
        // Group and role are set together as one group member whenever either of them differs.
        if (!Utilities.equals(selectedGrp, session.getGroup()) || !Utilities.equals(selectedRole, session.getRole()))
        {
            session.setCurrentGroupMember(selectedGrp, selectedRole);
        }
        // The project is written only while the project selector is visible; old_session_project
        // then follows it, so later recomputations use the committed project as their baseline.
        if (m_Projects.getVisibility() && !Utilities.equals(selectedProject, session.getCurrentProject()))
        {
            session.setCurrentProject(selectedProject);
            old_session_project = selectedProject;
        }
        // Set Volumes
        TCComponentVolume tcVolume = (TCComponentVolume) m_Volumes.getValue();
        // The local volume is considered only while its bean is enabled.
        if (m_LocalVolumes.getEnablement())
        {
            TCComponentVolume tcLocalVolume = (TCComponentVolume) m_LocalVolumes.getValue();

            // The two volumes are compared by identity. The same non-null volume in both throws a
            // TCException with the registry message or the built-in fallback text; the session
            // changes made above stay applied, while volumes and user settings below are not
            // written.
            if (tcVolume == tcLocalVolume && tcVolume != null)
            {
                String serverErrorMsg = Registry.getRegistry(UserSettingDialogPresentationModel.class).getString(
                        "duplicateVolumeError.MESSAGE",
                        "The default local volume must be different from " + "the default volume.");
                throw new TCException(serverErrorMsg);
            }

            if (!Utilities.equals(tcLocalVolume, session.getLocalVolume()))
            {
                session.setCurrentLocalVolume(tcLocalVolume);
            }
        }

        // The default volume is compared and set whether or not local volumes are enabled.
        if (!Utilities.equals(tcVolume, session.getVolume()))
        {
            session.setCurrentVolume(tcVolume);
        }
        if (m_Orgs.getVisibility())
        {
            // The organization is applied only while its selector is visible, and its value is
            // cast to a group.
            TCComponentGroup tcOrg = (TCComponentGroup) m_Orgs.getValue();
            if (!Utilities.equals(tcOrg, session.getCurrentOrganization()))
            {
                session.setCurrentOrganization(tcOrg);
            }
        }

        //// Setting user ///////////////////////
        TCComponentGroup origDefaultGroup = (TCComponentGroup) m_DefaultGroup.getValue();
        // The default group is compared with the value the data model loaded, not with the session
        // group.
        if (!Utilities.equals(origDefaultGroup, m_dataModel.getDefaultGroup()))
        {
            user.setDefaultGroup(origDefaultGroup);
        }

        // Default volume and per-group default roles are written only while the default volume is
        // visible, the same condition that shows the default-role table.
        if (m_DefaultVolume.getVisibility())
        {
            TCComponentVolume origDefaultVolume = (TCComponentVolume) m_DefaultVolume.getValue();
            if (!Utilities.equals(origDefaultVolume, m_dataModel.getDefaultVolume()))
            {
                user.setDefaultVolume(origDefaultVolume);
            }
            TCComponentGroupMemberType grpMemberType = (TCComponentGroupMemberType) session
                    .getTypeComponent("GroupMember");
            List<GroupInfo> grpInfoList = getGroupInfo();
            // For each group row, the role chosen in the table is compared with the user's current
            // default role for that group, and a change is written through the GroupMember type.
            for (GroupInfo grpInfo : grpInfoList)
            {
                if (!Utilities.equals(grpInfo.getDefaultRoleForGroup(), (TCComponentRole) grpInfo.getRoleForGroup()
                                .getValue()))
                {
                    grpMemberType.setDefaultRole(user, grpInfo.getGroup(),
                            (TCComponentRole) grpInfo.getRoleForGroup().getValue());
                }
            }
        }
        // Set Geography
        if (!Utilities.equals(m_Geography.getValue(), m_dataModel.getGeography()))
        {
            // A changed geography is saved through the user management service.
            ServiceData serviceData = UserManagementService.getService(session).saveAndValidateCurrentCountry(
                    (String) m_Geography.getValue());

            // Partial errors are checked only when the service data reports any.
            if (serviceData.sizeOfPartialErrors() > 0)
            {
                SoaUtil.checkPartialErrors(serviceData);
            }
        }
        String nxEnvironment = (String) m_NXEnvironment.getValue();
        // A null environment is skipped; this is the case when no environments are configured and
        // none was selected.
        if (nxEnvironment != null)
        {
        	if (!Utilities.equals(nxEnvironment, session.getCurrentEnvironment()))
            {
        		session.setCurrentEnvironment(nxEnvironment);
            }
        }
        // ///////////// Invoke all contributors
        Iterator<IUserSettingDialogContributor> iter = contributors.iterator();
        // Each contributor runs after the built-in settings. An error in one is logged and the
        // rest still run; commitChanges does not rethrow it.
        while (iter.hasNext())
        {
            IUserSettingDialogContributor contributor = iter.next();
            try
            {
                contributor.commitData(session);
            }
            catch (Throwable th)
            {
                Logger.getLogger(UserSettingsDialog.class).error(th.getLocalizedMessage(), th);
            }
        }
    }

    /**
     * Binds the work context combo and its label. The label text is also bound back to the value
     * with empty text converted to null, so clearing the text clears the work context.
     */
    public void bindWorkContext(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        DataBindingContext dbc = new DataBindingContext();
        AIFDataBeanBinder.bindMuliValueBean(dbc, m_WorkContexts, guiLabel, comboElement, comboModelFactory);
        IObservableValue target1 = BeansObservables.observeValue(m_WorkContexts, "value");
        UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(strategy, Object.class, TCComponentWorkContext.class);
        dbc.bindValue(comboModelFactory.observeText(guiLabel), target1, strategy, null);
    }

    public void bindGroup(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        // Each bind method uses its own DataBindingContext; none of them is kept by this model.
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_Groups, guiLabel, comboElement,
                comboModelFactory);
    }

    public void bindRole(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        // Role choices, value and enablement follow m_Roles, whose choices change with every group
        // change.
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_Roles, guiLabel, comboElement, comboModelFactory);
    }

    /**
     * Same pattern as bindWorkContext: empty text typed in the label becomes a null project.
     */
    public void bindProject(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        DataBindingContext dbc = new DataBindingContext();
        AIFDataBeanBinder.bindMuliValueBean(dbc, m_Projects, guiLabel, comboElement, comboModelFactory);
        IObservableValue target1 = BeansObservables.observeValue(m_Projects, "value");
        UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(strategy, Object.class, TCComponentWorkContext.class);
        dbc.bindValue(comboModelFactory.observeText(guiLabel), target1, strategy, null);
    }

    /**
     * The volume combo shows the choices set by computeVolumeBean or computeVolumes.
     */
    public void bindVolume(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_Volumes, guiLabel, comboElement,
                comboModelFactory);
    }

    /**
     * The local volume combo follows the enablement set in computeVolumeBean.
     */
    public void bindLocalVolume(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_LocalVolumes, guiLabel, comboElement,
                comboModelFactory);
    }

    /**
     * Binds the organization combo, hidden while no organizations exist.
     */
    public void bindOrgs(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_Orgs, guiLabel, comboElement, comboModelFactory);
    }

    /**
     * Binds the geography value both ways with default strategies.
     */
    public void bindGeography(Object guiLabel,
    		Object geograhyField,
    		IObservablesFactory observableFactory,
            IObservableValue geographyObservable)
    {
    	DataBindingContext dbc = new DataBindingContext();
    	IObservableValue geographatTarget = BeansObservables.observeValue(m_Geography , "value");

    	// An observable passed by the caller takes precedence over the text of the geography
    	// field.
    	if(geographyObservable == null)
    		geographyObservable   = observableFactory.observeText(geograhyField);

    	dbc.bindValue(geographyObservable, geographatTarget, null, null);
    }
    
    /**
     * Reads the current geography value through a new observable, which gives the same result as
     * m_Geography.getValue().
     */
    public Object getPreviousSelectedGeographyLOVValue(){
    	return BeansObservables.observeValue(m_Geography , "value").getValue();
    }

    /**
     * Binds the default group combo, which shares its choice list with the group combo.
     */
    public void bindDefaultGroup(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        AIFDataBeanBinder.bindMuliValueBean(new DataBindingContext(), m_DefaultGroup, guiLabel, comboElement,
                comboModelFactory);
    }

    /**
     * Same pattern as bindWorkContext: empty label text becomes a null default volume.
     */
    public void bindDefaultVolume(Object guiLabel, Object comboElement, IObservablesFactory comboModelFactory)
    {
        DataBindingContext dbc = new DataBindingContext();
        AIFDataBeanBinder.bindMuliValueBean(dbc, m_DefaultVolume, guiLabel, comboElement, comboModelFactory);
        IObservableValue target1 = BeansObservables.observeValue(m_DefaultVolume, "value");
        UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(strategy, Object.class, TCComponentWorkContext.class);
        dbc.bindValue(comboModelFactory.observeText(guiLabel), target1, strategy, null);
    }

    /**
     * Exposes the login info as a table: the returned maps give each bean's name and value, so one
     * row is shown per bean.
     */
    public IObservableMap[] bindSessionInfo(Object sessionTableWidget, IObservablesFactory sessionTableObservablesFact)
    {
        DataBindingContext dbc = new DataBindingContext();

        IValueProperty[] properties = new IValueProperty[] {
                BeanProperties.value(AIFPropertyDataBean.class, "name"),
                BeanProperties.value(AIFPropertyDataBean.class, "value") };

        // The list is observed through getLoginInfo, matching the SESSION_LOGIN_INFO key.
        IObservableList list = BeansObservables.observeList(this, SESSION_LOGIN_INFO);
        IObservableSet set = new ListToSetAdapter(list);
        IObservableMap[] tableVector = Properties.observeEach(set, properties);
        IObservableValue input = BeansObservables.observeValue(this, SESSION_LOGIN_INFO);
        // POLICY_NEVER for the widget-to-model direction means the table input only follows the
        // model.
        dbc.bindValue(sessionTableObservablesFact.observeInput(sessionTableWidget), input, new UpdateValueStrategy(
                UpdateValueStrategy.POLICY_NEVER), null);

        return tableVector;
    }

    /**
     * Binds the per-group default role table and returns maps giving each row's group and chosen
     * role.
     */
    public IObservableMap[] bindDefaultRoleSettings(Object defaultRoleTableWidget, Object instructionLabel,
            IObservablesFactory defaultRoleTableObservablesFact)
    {
        DataBindingContext dbc = new DataBindingContext();

        // Table and optional label visibility follow the default volume visibility, the same
        // condition that gates the default-role commit.
        IObservableValue target1 = BeansObservables.observeValue(m_DefaultVolume, "visibility");
        // Bind the instruction label
        dbc.bindValue(defaultRoleTableObservablesFact.observeVisible(defaultRoleTableWidget), target1);
        if (instructionLabel != null)
            dbc.bindValue(defaultRoleTableObservablesFact.observeVisible(instructionLabel), target1);

        // The second column reads the nested path roleForGroup.value, the role currently chosen
        // for that group.
        IValueProperty[] property = new IValueProperty[] {
                BeanProperties.value(GroupInfo.class, GroupInfo.GROUP),
                BeanProperties.value(GroupInfo.ROLE_FOR_GROUP).value("value") };
        IObservableList list = BeansObservables.observeList(this, GROUP_CONFIGS);
        IObservableSet set = new ListToSetAdapter(list);
        IObservableMap[] tableContent = Properties.observeEach(set, property);
        IObservableValue groupInfo = BeansObservables.observeValue(this, GROUP_CONFIGS);

        dbc.bindValue(defaultRoleTableObservablesFact.observeInput(defaultRoleTableWidget), groupInfo,
                new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);

        return tableContent;
    }

    /**
     * Pairs widgets and toggle beans by index. With fewer widgets than five, the trailing beans
     * stay unbound; widgets after the fifth are ignored. Enablement is not bound.
     */
    public void bindLoggingToggles(Object[] adminWidgets, IObservablesFactory adminWidgetsFact)
    {
        DataBindingContext dbc = new DataBindingContext();
        int cnt = 0;
        for (AIFPropertyDataBean adminBean : m_adminLogging)
        {
            if (cnt >= adminWidgets.length)
                break;
            IObservableValue target = BeansObservables.observeValue(adminBean, "name");
            dbc.bindValue(adminWidgetsFact.observeText(adminWidgets[cnt]), target);
            target = BeansObservables.observeValue(adminBean, "value");
            dbc.bindValue(adminWidgetsFact.observeSingleSelection(adminWidgets[cnt]), target);
            target = BeansObservables.observeValue(adminBean, "visibility");
            dbc.bindValue(adminWidgetsFact.observeVisible(adminWidgets[cnt]), target);
            cnt++;
        }
    }

    public void bindPassword(Object pwdWidget, Object pwdLabel, IObservablesFactory pwdObservableFact)
    {
        DataBindingContext dbc = new DataBindingContext();
        // The password widget's visibility, text and enabled state each follow the m_PwdChange
        // bean set by computePasswordChangeCapability.
        IObservableValue target = BeansObservables.observeValue(m_PwdChange, "visibility");
        dbc.bindValue(pwdObservableFact.observeVisible(pwdWidget), target);
        target = BeansObservables.observeValue(m_PwdChange, "name");
        dbc.bindValue(pwdObservableFact.observeText(pwdWidget), target);
        target = BeansObservables.observeValue(m_PwdChange, "enablement");
        dbc.bindValue(pwdObservableFact.observeEnabled(pwdWidget), target);
    }

    /**
     * Binds one person attribute bean to an edit field and an optional label.
     */
    public void bindPersonProperty(Object propEditField, Object propLabel, AIFDataBean personPropDataBean,
            IObservablesFactory personPropEditFieldFact)
    {
        DataBindingContext dbc = new DataBindingContext();
        IObservableValue lhsProp = BeansObservables.observeValue(personPropDataBean, "enablement");
        dbc.bindValue(personPropEditFieldFact.observeEnabled(propEditField), lhsProp);
        if (propLabel != null)
        {
            lhsProp = BeansObservables.observeValue(personPropDataBean, "name");
            // The label shows the name followed by a colon; since the name is a descriptor, its
            // string form is what appears.
            DecoratingObservableValue colonObserv = new DecoratingObservableValue(lhsProp, true) {
                public Object getValue()
                {
                    return super.getValue() + COLON;
                }
            };
            dbc.bindValue(personPropEditFieldFact.observeText(propLabel), colonObserv);
        }

        UpdateValueStrategy strategy = new UpdateValueStrategy();
        // The maximum length is read from the bean's generic property store; when it is absent,
        // input is not restricted.
        Integer maxStrLen = (Integer) personPropDataBean.getProperty("maxLength");
        if (maxStrLen != null)
            AIFDataBeanBinder.restrictLength(strategy, maxStrLen);
        lhsProp = BeansObservables.observeValue(personPropDataBean, "value");
        // Edited text is written into the bean value, replacing the initial TCProperty;
        // commitChanges relies on that to find edited fields.
        dbc.bindValue(personPropEditFieldFact.observeTextOnEdit(propEditField), lhsProp, strategy, null);
    }

    /**
     * Binds a role widget for one row of the default-role table; objects that are not GroupInfo
     * are ignored.
     */
    public void bindDefaultRole(Object roleWidget, Object grpInfoObj, IObservablesFactory roleWidgetFact)
    {
        if (grpInfoObj instanceof GroupInfo)
        {
            DataBindingContext dbc = new DataBindingContext();
            AIFDataBeanBinder.bindMuliValueBean(dbc, ((GroupInfo) grpInfoObj).getRoleForGroup(), roleWidget, null,
                    roleWidgetFact);
            IObservableValue target1 = BeansObservables.observeValue(((GroupInfo) grpInfoObj).getRoleForGroup(), "value");
            UpdateValueStrategy strategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
            // Empty role text is converted to null before it reaches the row's role bean.
            AIFDataBeanBinder.supportEmptyToNullConversion(strategy, Object.class, TCComponentWorkContext.class);
            dbc.bindValue(roleWidgetFact.observeText(roleWidget), target1, strategy, null);
        }
    }
    
    /**
     * Binds the NX environment field and label to m_NXEnvironment with a fresh binding context.
     */
    public void bindNXEnvironment(Object nxEnvField, Object nxEnvLabel, IObservablesFactory factory) {
    	bindMuliValueNXEnvironment(new DataBindingContext(), m_NXEnvironment, nxEnvField, nxEnvLabel, factory);
    }
    
    /**
     * Binds an environment field and optional label to any property bean: choices, visibility,
     * label text, enablement and selected value.
     */
    public static void bindMuliValueNXEnvironment(DataBindingContext bindingContext, AIFPropertyDataBean beanObj,
            Object nxEnvField, Object nxEnvLabel, IObservablesFactory proxyObservablesFactory)
    {
        IObservableValue targetObs = BeansObservables.observeValue(beanObj, "choices");
        // Choices reach the field's input one way only; the field never writes them back.
        bindingContext.bindValue(proxyObservablesFactory.observeInput(nxEnvField), targetObs, new UpdateValueStrategy(
                UpdateValueStrategy.POLICY_NEVER), null);
        IObservableValue visibilityProp = BeansObservables.observeValue(beanObj, "visibility");
        bindingContext.bindValue(proxyObservablesFactory.observeVisible(nxEnvField), visibilityProp);
        if (nxEnvLabel != null)
        {
            targetObs = BeansObservables.observeValue(beanObj, "name");
            bindingContext.bindValue(proxyObservablesFactory.observeText(nxEnvLabel), targetObs);
            bindingContext.bindValue(proxyObservablesFactory.observeVisible(nxEnvLabel), visibilityProp);
         
        }
        IObservableValue enablementProp = BeansObservables.observeValue(beanObj, "enablement");
        bindingContext.bindValue(proxyObservablesFactory.observeEnabled(nxEnvField), enablementProp);
        targetObs = BeansObservables.observeValue(beanObj, "value");
        // The single selection is bound both ways to the bean value, which commitChanges reads.
        bindingContext.bindValue(proxyObservablesFactory.observeSingleSelection(nxEnvField), targetObs);
    }
    
    /**
     * Removes the session-changed handler; after this, session changes no longer reload the beans.
     */
    void releaseModel()
    {
        ClientEventDispatcher.removeEventHandler(m_SvcRegsToken);
    }

    /**
     * One row of the default-role table: a group and a bean holding the role choices for it and
     * the role chosen.
     */
    private class GroupInfo extends AIFDataBean
    {
        static final String GROUP = "group";
        static final String ROLE_FOR_GROUP = "roleForGroup";

        public GroupInfo(TCComponentGroup grp) throws TCException
        {
            setProperty(GROUP, grp);
            List availabeleRoles = (List) m_dataModel.getGrpRoleTable().get(grp);
            // A group with no roles throws with code 1, which makes computeGroupInfo leave that
            // group out.
            if (availabeleRoles.isEmpty())
            {
                throw new TCException(new int[] {
                    1
                }, new String[] {
                    "No Roles available"
                });
            }
            // The chosen role starts as the user's default role for the group, so a row counts as
            // changed only after the user picks another role.
            TCComponentRole roleToSelect = m_dataModel.getUser().getDefaultRoleForGroup(grp);
            AIFPropertyDataBean roleBean = new AIFPropertyDataBean();
            roleBean.setChoices(availabeleRoles);
            roleBean.setValue(roleToSelect);
            setProperty(ROLE_FOR_GROUP, roleBean);
        }

        public TCComponentGroup getGroup()
        {
            return (TCComponentGroup) getProperty(GROUP);
        }

        public AIFPropertyDataBean<TCComponentRole> getRoleForGroup()
        {
            return (AIFPropertyDataBean<TCComponentRole>) getProperty(ROLE_FOR_GROUP);
        }

        /**
         * Asks the user object on each call rather than reusing the constructor's value, so
         * commitChanges compares against a fresh read.
         */
        TCComponentRole getDefaultRoleForGroup() throws TCException
        {
            TCComponentGroup grp = (TCComponentGroup) getProperty(GROUP);
            TCComponentRole role = m_dataModel.getUser().getDefaultRoleForGroup(grp);
            return role;
        }
    }
}
