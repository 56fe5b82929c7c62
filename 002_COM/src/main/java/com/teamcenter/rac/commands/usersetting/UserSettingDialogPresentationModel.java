/*
 * Turns the user and session data held by a UserSettingDialogDataModel into observable property
 * beans that dialog controls bind to, and writes the user's choices back to the session and user
 * when the dialog is committed. Each setting is an AIFPropertyDataBean with choices, value, name,
 * visibility and enablement. The constructor fills every bean through populateModel and then
 * attaches listeners, so a change of work context, group or role recomputes the settings that
 * depend on it. A session-changed event reruns the same computation through updateModel. The bind
 * methods attach controls, commitChanges pushes only the differing values, and releaseModel ends
 * the event subscription. The old_group, old_role and old_session_project snapshots are shared by
 * the listeners and computeProjects to decide when a project selection may be replaced.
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
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeanProperties;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.set.ListToSetAdapter;
import org.eclipse.core.databinding.observable.value.DecoratingObservableValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class UserSettingDialogPresentationModel extends AIFDataBean {

	/**
	 * Key under which the GroupInfo list is stored with setProperty; bindDefaultRoleSettings
	 * observes the same key, so the two must stay identical.
	 */
	private static final String GROUP_CONFIGS = "groupInfo";
  	/**
  	 * Key for the login-info bean list built by computeSessionLoginInfo and observed by
  	 * bindSessionInfo.
  	 */
  	private static final String SESSION_LOGIN_INFO = "loginInfo";
  	/**
  	 * Package-visible key for the person attribute bean list.
  	 */
  	static final String PERSON_PROPERTIES = "personProperties";
  	/**
  	 * Suffix appended to each person property label by bindPersonProperty.
  	 */
  	private static final String COLON = ":";
  	
  	/**
  	 * Source of the session, user and lookup data; loadData is called on it before each full
  	 * recompute.
  	 */
  	private final UserSettingDialogDataModel m_dataModel;
  	/**
  	 * Handle returned when subscribing to session-changed events; releaseModel hands it back to
  	 * unsubscribe, so it must be kept for the model's whole lifetime.
  	 */
  	private ServiceRegistration m_SvcRegsToken;
  	
  	/**
  	 * Group selection; a change of its value drives the recomputation of roles, projects, volumes
  	 * and NX settings through the listener added in the constructor.
  	 */
  	private AIFPropertyDataBean<TCComponentGroup> m_Groups = new AIFPropertyDataBean<TCComponentGroup>();
  	private AIFPropertyDataBean<TCComponentRole> m_Roles = new AIFPropertyDataBean<TCComponentRole>();
  	private AIFPropertyDataBean<TCComponentProject> m_Projects = new AIFPropertyDataBean<TCComponentProject>();
  	private AIFPropertyDataBean<TCComponentWorkContext> m_WorkContexts = new AIFPropertyDataBean<TCComponentWorkContext>();
  	private AIFPropertyDataBean<TCComponentVolume> m_Volumes = new AIFPropertyDataBean<TCComponentVolume>();
  	private AIFPropertyDataBean<TCComponentVolume> m_LocalVolumes = new AIFPropertyDataBean<TCComponentVolume>();
  	private AIFPropertyDataBean<TCComponent> m_Orgs = new AIFPropertyDataBean<TCComponent>();
  	private AIFPropertyDataBean<String> m_Geography = new AIFPropertyDataBean<String>();
  	/**
  	 * Five logging toggles by index: 0 application logging, 1 journaling, 2 admin logging, 3
  	 * security logging, 4 bypass. The slots hold null until createAdminBtnBeans runs.
  	 */
  	private AIFPropertyDataBean<Boolean>[] m_adminLogging  = new AIFPropertyDataBean[5];
  	private AIFPropertyDataBean<TCComponentGroup> m_DefaultGroup = new AIFPropertyDataBean<TCComponentGroup>();
  	private AIFPropertyDataBean<TCComponentVolume> m_DefaultVolume = new AIFPropertyDataBean<TCComponentVolume>();
  	/**
  	 * Raw-typed bean that only carries name, visibility and enablement for the password-change
  	 * control; no value is ever set on it.
  	 */
  	private AIFPropertyDataBean m_PwdChange = new AIFPropertyDataBean();  	
  	private AIFPropertyDataBean<String> m_NXEnvironment = new AIFPropertyDataBean<String>();
  	private AIFPropertyDataBean<String> m_NXApplication = new AIFPropertyDataBean<String>();

  	/**
  	 * Beans for the person attributes PA1 to PA10 in creation order; built once by
  	 * computePersonProperties, then refreshed in place and read back by commitChanges.
  	 */
  	private ArrayList<AIFPropertyDataBean> m_PersonProperties;
	/**
	 * Group that was selected before the latest group change; computeProjects compares the current
	 * group against it before looking up a default project.
	 */
	private TCComponentGroup old_group;
	private TCComponentRole old_role;
	/**
	 * Project last known to be current in the session; recomputes replace the project selection
	 * only when their candidate differs from it, and commitChanges updates it after setting a new
	 * project.
	 */
	private TCComponentProject old_session_project;

  	/**
  	 * populateModel runs before any listener is attached, so its setValue calls do not trigger the
  	 * recompute cascade. The snapshots are taken next, giving computeProjects a baseline group and
  	 * role for the first change.
  	 */
  	public UserSettingDialogPresentationModel(final UserSettingDialogDataModel dataModel) {
  		super();

  		this.m_dataModel = dataModel;
  		populateModel();
		// Runs updateModel for each session-changed event; it only starts receiving events once
		// registered at the end of the constructor.
		EventHandler handler = new EventHandler() {
			@Override
			public void handleEvent(Event event) {
				updateModel();
			}
		};
		
		old_group = m_Groups.getValue();
		old_role = m_Roles.getValue();
		old_session_project = m_Projects.getValue();
		// Roles are replaced first because computeSelectedRole accepts only candidates found among
		// the role choices. Projects are then computed for the new group and role. old_group is
		// updated last so that computeProjects still compares against the previous group.
		m_Groups.addPropertyChangeListener(new PropertyChangeListener() 
        {
         public void propertyChange(PropertyChangeEvent evt)  
         {
        	 // Events carrying any other property name are ignored.
        	 if (evt.getPropertyName().equals("value"))
        	 {
        		 computeAllRoles();
        		 {
        			 // Setting the role here may fire the role listener below, which also
        			 // recomputes projects and NX settings and updates old_role.
        			 computeSelectedRole();
        			 computeProjects();
        			 computeVolumes();
        			 computeNXEnvironment();
        			 computeNXApplication();
        			 old_group = m_Groups.getValue();
        		 }
        	 }
         } 
        });
		// A new work context first moves the group, which through the group listener also
		// refreshes roles, volumes and NX settings. Role and project are then chosen again against
		// the work context, and editability follows its setting_modifiable flag.
		m_WorkContexts.addPropertyChangeListener(new PropertyChangeListener() 
        {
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
		// Projects depend on both group and role, so they are recomputed here. old_role is updated
		// only after computeProjects so that the comparison there still sees the previous role.
		m_Roles.addPropertyChangeListener(new PropertyChangeListener() 
        {
         public void propertyChange(PropertyChangeEvent evt)  
         {
        	 if (evt.getPropertyName().equals("value"))
        	 {
        		 {
	        		 computeProjects();	
	        		 computeNXEnvironment();
	    			 computeNXApplication();
	        		 old_role = m_Roles.getValue();
        		 }
        	 }
         } 
        });
		// Subscribed last, so no session event can call updateModel before the listeners and
		// snapshots exist.
		m_SvcRegsToken = ClientEventDispatcher.addEventHandler(handler, new String[] {"com/teamcenter/rac/aifrcp/event/Session/Changed"});
  	}

  	/**
  	 * Order matters: data is loaded first; groups come before roles because computeAllRoles reads
  	 * the selected group; roles come before projects because computeProjects reads both; volumes
  	 * follow groups because computeVolumeBean uses the selected group. createAdminBtnBeans and the
  	 * person beans are created here only once.
  	 */
  	private void populateModel() {
  		this.m_dataModel.loadData();
  		
  		computeWCBean();
  		computeGroupBean();
  		computeAllRoles();
  		// The role is taken straight from the session here rather than through the
  		// computeSelectedRole fallback chain.
  		m_Roles.setValue(m_dataModel.getSession().getRole());
  		m_Roles.setName(Messages.getString("role"));	
  		computeProjects();
  		// set the session's project to property
  		m_Projects.setValue(m_dataModel.getSession().getCurrentProject());
  		m_Projects.setName(Messages.getStringWithSubstitution("project.LABEL", 
        		TCComponentProject.getDisplayName(m_dataModel.getSession())));
  		computeVolumeBean();
  		computeOrgs();
  		computePasswordChangeCapability();
  		computeGroupInfo();
  		computeSessionLoginInfo();
  		computePersonProperties();
  		// Creates the five toggle beans and then fills them; updateModel only refills them and
  		// relies on their creation here.
  		computeAdminBtnBeans();
  		computeGroupRoleProjectEnablement();
  		computeGeography();
  		computeNXEnvironment();
  		computeNXApplication();
  	}
  	
  	/**
  	 * Mirrors populateModel, but person and logging beans are refreshed in place instead of being
  	 * recreated, so controls already bound to those bean instances keep working. Because the
  	 * listeners are attached by now, the setValue calls here can also trigger the group and role
  	 * cascades.
  	 */
  	private void updateModel() {
  		this.m_dataModel.loadData();

  		computeWCBean();
  		computeGroupBean();
  		computeAllRoles();
  		m_Roles.setValue(m_dataModel.getSession().getRole());
  		m_Roles.setName(Messages.getString("role"));	
  		computeProjects();	
  		// set the session's project to property, only if the session's project is not equal to the ui's project
		TCComponentProject cp = m_dataModel.getSession().getCurrentProject();
  		// The pending project is kept unless nothing is selected or the session's project differs
  		// from the last known one. Example: old_session_project P1 and session now P2 gives P2;
  		// session still P1 keeps the user's choice. old_session_project itself is not updated
  		// here.
  		if(m_Projects.getValue() == null || (old_session_project != null && !old_session_project.equals(cp))) {
  			m_Projects.setValue(cp);
  		}
  		m_Projects.setName(Messages.getStringWithSubstitution("project.LABEL", 
        		TCComponentProject.getDisplayName(m_dataModel.getSession())));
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
  		computeNXApplication();
  	}	  	
  	
  	/**
  	 * Scales the user's image to 50 by 50 pixels; returns null when the data model has no image.
  	 */
  	public Image getUserImage() {
  		ImageIcon userImgIcon = m_dataModel.getUserImage();

  		if(userImgIcon != null) {
  			ImageIcon resized = ImageUtilities.resize(userImgIcon, 50, 50);
  			return resized.getImage();
  		}
  		else {
  			return null;
  		}
  	}  	
  	
  	/**
  	 * The default-group chooser offers exactly the same choices as the group chooser, and the
  	 * session's group starts as the selection.
  	 */
  	private void computeGroupBean() {  		
  		m_Groups.setName(Messages.getString("group"));
  		m_Groups.setChoices(Arrays.asList(m_dataModel.getGroups()));
  		m_Groups.setValue(m_dataModel.getSession().getGroup());
  		m_DefaultGroup.setName(Messages.getString("defaultGroup"));
  		m_DefaultGroup.setChoices(m_Groups.getChoices());
  		m_DefaultGroup.setValue(m_dataModel.getDefaultGroup());
  	}
  	
  	private void computeWCBean() {
  		m_WorkContexts.setName(Messages.getString("workContext.LABEL"));
  		m_WorkContexts.setChoices(Arrays.asList(m_dataModel.getWorkContexts()));
  		// The work-context chooser is hidden when the user has no work contexts.
  		m_WorkContexts.setVisibility(!m_WorkContexts.getChoices().isEmpty());
  		m_WorkContexts.setValue(m_dataModel.getSession().getCurrentWorkContext());
  	}
  	
  	private void computeVolumeBean() {
  		// Volumes offered for the selected group; a null array becomes an empty list, and the same
  		// list serves the volume, local volume and default volume beans.
  		TCComponentVolume[] volumes = m_dataModel.getUser().getVolumes(m_Groups.getValue());
  		
  		List<TCComponentVolume> volumeList = Arrays.asList((volumes == null) ? new TCComponentVolume[0] : volumes);
  		
  		m_Volumes.setChoices(volumeList);
  		m_Volumes.setValue(m_dataModel.getSession().getVolume());
  		m_Volumes.setName(Messages.getString("volume"));
  		
  		m_LocalVolumes.setChoices(volumeList);
  		m_LocalVolumes.setValue(m_dataModel.getSession().getLocalVolume());
  		// The local volume is editable only for a non-replicated user with store-and-forward
  		// enabled; commitChanges writes the local volume only while this holds.
  		m_LocalVolumes.setEnablement(!m_dataModel.isReplicatedUser() && m_dataModel.isStoreAndForwardEnabled());
  		m_LocalVolumes.setName(Messages.getString("volumelocal"));
  		
		String owningSite = null;
		try {
			// If reading owning_site fails, the error is logged and owningSite stays null, which
			// leaves the default volume visible.
			owningSite = m_dataModel.getUser().getProperty("owning_site");
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogPresentationModel.class)
					.error(e.getLocalizedMessage(), e);
		}
  		m_DefaultVolume.setChoices(volumeList);
  		m_DefaultVolume.setValue(m_dataModel.getDefaultVolume());
  		m_DefaultVolume.setName(Messages.getString("defaultVolumn"));
  		// Shown only when the user's owning_site is null or empty. commitChanges writes the
  		// default volume and per-group default roles only while this is visible, and
  		// bindDefaultRoleSettings ties the role table's visibility to it.
  		m_DefaultVolume.setVisibility(owningSite == null || owningSite.isEmpty());
  	}  	
  	
  	private void computeOrgs() {
  		TCComponent[] orgs = m_dataModel.getOrganizations();
  		// A null array becomes an empty list, which hides the organization chooser; commitChanges
  		// skips organizations while hidden.
  		List<TCComponent> choices = (orgs == null) ? Collections.<TCComponent>emptyList() : Arrays.asList(orgs);
  		m_Orgs.setChoices(choices);
  		m_Orgs.setVisibility(!choices.isEmpty());
  		m_Orgs.setValue(m_dataModel.getSession().getCurrentOrganization());
  		m_Orgs.setName(Messages.getString("organization"));
  	} 
  	
  	private void computeGeography(){
  		m_Geography.setValue(m_dataModel.getGeography());
  	}
  	
  	/**
  	 * Picks the group for a newly selected work context, in this order: the work context's group;
  	 * else the first group returned for the work context's role; with no work context, the session
  	 * group; then the current selection. A candidate not among the group choices is replaced by
  	 * the session group, which is not checked itself. Example: a work context with no group whose
  	 * role belongs to G2 and G3 gives G2.
  	 */
  	private void computeSelectedGroup() {
  		TCComponentGroup grp = null;
  		
  		List groupsList = (List)m_Groups.getChoices();
  		TCComponentWorkContext wc = m_WorkContexts.getValue();
  		if (wc != null) {
  			try {
				grp = wc.getGroup();
				
				if (grp == null) {
					TCComponentRole wcRole = wc.getRole();
					List rolesList = m_dataModel.getGroupsForRoles(wcRole);	
					
					if (!rolesList.isEmpty()) {
						grp = (TCComponentGroup)rolesList.get(0);
					}
				}
			} catch (TCException e1) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e1.getLocalizedMessage(), e1);
			}
  		}
  		// A separate test from the one above; a lookup failure with a work context present leaves
  		// grp null and falls through to the current selection.
  		if (wc == null) {
  			grp = m_dataModel.getSession().getGroup();
  		}
  		if (grp == null)
  			grp = m_Groups.getValue();
  		
  		if (grp == null || !groupsList.contains(grp))
  		{
  			grp = m_dataModel.getSession().getGroup();
  		}
  		
  		m_Groups.setValue(grp);
  	}
  	
  	/**
  	 * Group, role and project become editable only when the work context's setting_modifiable is
  	 * true. With no work context, or when reading it fails, the previous enablement is left as it
  	 * was.
  	 */
  	private void computeGroupRoleProjectEnablement() {
  		TCComponentWorkContext wc = m_WorkContexts.getValue();
  	
  		if (wc != null) {           
  			try {           
  				boolean enable = wc.getLogicalProperty("setting_modifiable");
                m_Groups.setEnablement(enable);  
                m_Roles.setEnablement(enable);           
                m_Projects.setEnablement(enable);
                
                // keep the role selectable when the work context has no role and there is a choice
                List roleChoices = m_Roles.getChoices();
                // Applied after the flag: for example, setting_modifiable false, no role on the
                // work context and three role choices still leaves the role editable.
                if (wc.getRole() == null && roleChoices.size() > 1) {
                    m_Roles.setEnablement(true);
                }
            } catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e.getLocalizedMessage(), e);
			}
  		}
  	}
  	
  	
  	private void computeAllRoles() {
  		// The role choices are the group-to-roles table entry for the selected group, used as is.
  		List<TCComponentRole> checkRole = m_dataModel.getGrpRoleTable().get(m_Groups.getValue());  		
  		m_Roles.setChoices(checkRole);
  	}  	
  	
  	/**
  	 * Each candidate must appear among the role choices: the work context's role, the user's
  	 * default role for the group, the session role, and the group's default role. If that last one
  	 * is not null but also not offered, the first choice is used. Example: choices [R1, R2] with
  	 * candidates R3, R4, R5 and group default R6 gives R1.
  	 */
  	private void computeSelectedRole() {
  		TCComponentRole role = null;
  		
  		TCComponentWorkContext wc = m_WorkContexts.getValue();
  		List roleList = (List)m_Roles.getChoices();
  
  		if (wc != null) {
  			try {
				role = wc.getRole();
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e.getLocalizedMessage(), e);
			}
  		}
  		
  		if (role == null || !roleList.contains(role))
  			role = m_dataModel.getUser().getDefaultRoleForGroup(m_Groups.getValue());
  		
  		if (role == null || !roleList.contains(role))
  			role = m_dataModel.getSession().getRole();
  		
  		if (role == null || !roleList.contains(role))
  		{
  			try 
  			{
  				role = m_Groups.getValue().getDefaultRole();		
			
				// fall back to the first role the user has access to
				if (role != null && !roleList.contains(role))
  				{
  					role = roleList.isEmpty() ? null : (TCComponentRole)roleList.get(0);
  				}
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e.getLocalizedMessage(), e);
			}
  		}
  		// A null result leaves the previous selection in place instead of clearing it.
  		if(role != null)
  			m_Roles.setValue(role);  
  	}
  	
  	/**
  	 * Choices come from the selected group and role, and the chooser is hidden when that list is
  	 * null or empty. The candidate is the work context's project, else the default project for
  	 * user, group and role, then validated against the choices.
  	 */
  	private void computeProjects() {
		TCComponentProject defProject = null;

		TCComponentProject defaultProject = null;
  		TCComponentGroup grp = m_Groups.getValue();
  		TCComponentRole role = m_Roles.getValue();
  		
  		List projList = (List)m_dataModel.getProjects(grp, role);
  		m_Projects.setChoices(projList);
  		m_Projects.setVisibility(projList != null && !projList.isEmpty());
  		
  		TCComponentWorkContext wc = m_WorkContexts.getValue();
  		if (wc != null) {
			try {
				defProject = wc.getProject();
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e.getLocalizedMessage(), e);
			}
  		}
  		
  		// The default project is looked up only while the group or the role still equals its
  		// snapshot. Example: group changed G1 to G2 with the role still R1 triggers the lookup; if
  		// both have changed, the candidate stays null.
  		if (defProject == null && (grp.equals(old_group) || role.equals(old_role)))
  		{
  			try {
				defaultProject = m_dataModel.getDefaultProject(m_dataModel.getUser(), grp, role);
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class)
						.error(e.getLocalizedMessage(), e);
			}
  			
  			defProject = defaultProject;
  		}
  		
  		// A non-null candidate that is not offered falls back to the current selection, then to
  		// the session project, then to null. A null candidate skips these checks.
  		if (defProject != null && projList != null)
  		{
  			if (!projList.contains(defProject))
  				defProject = m_Projects.getValue();
  			if (!projList.contains(defProject))
  				defProject = m_dataModel.getSession().getCurrentProject();
  			if (!projList.contains(defProject))
  				defProject = null;
  		}

  		// The candidate is applied only when nothing is selected or it differs from the last known
  		// session project. Example: old_session_project P1 and candidate P2 selects P2; candidate
  		// P1 keeps the current selection.
  		if(m_Projects.getValue() == null || (old_session_project != null && !old_session_project.equals(defProject))) {
  			m_Projects.setValue(defProject);  
  		}
  	}
  	
  	/**
  	 * Called on a group change. Volume choices are replaced with the group's available volumes; if
  	 * the lookup fails they stay as they were. Both values are then cleared and set again. The
  	 * default-volume bean is not touched here.
  	 */
  	private void computeVolumes() {
  		UserSettingDialogDataModel.VolumeInfoBean selectedGroupVolInfo = null;
  		
  		TCComponentGroup grp = m_Groups.getValue();
  		
		try {
			selectedGroupVolInfo = m_dataModel.getVolumes(grp);
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogPresentationModel.class)
					.error(e.getLocalizedMessage(), e);
		}
  
  		if (selectedGroupVolInfo != null)
  		{
  			m_Volumes.setChoices(selectedGroupVolInfo.getAvailableVolumes());
  			m_LocalVolumes.setChoices(selectedGroupVolInfo.getAvailableVolumes());
  		}
  		m_Volumes.setValue(null);
  		m_LocalVolumes.setValue(null);
  		
  		// Identity comparison: for the session's current group the session volumes are shown,
  		// otherwise the group's default volume and default local volume.
  		if (grp == m_dataModel.getSession().getCurrentGroup()){
  			m_Volumes.setValue(m_dataModel.getSession().getVolume());
  			m_LocalVolumes.setValue(m_dataModel.getSession().getLocalVolume());
  		}
  		else if (selectedGroupVolInfo != null) {
  			m_Volumes.setValue(selectedGroupVolInfo.getDefaultVolume());
  			m_LocalVolumes.setValue(selectedGroupVolInfo.getDefaultLocalVolume());
  		}
  	}  
  	
  	private void computeAdminBtnBeans() {
  		createAdminBtnBeans();
  		updateAdminBtnBeans();
  	}
  	
	/**
	 * The index order must match commitChanges and bindLoggingToggles, which pair beans with
	 * session flags and controls by position.
	 */
	private void createAdminBtnBeans() {
		m_adminLogging[0] = new AIFPropertyDataBean<Boolean>();
		m_adminLogging[0].setName(Messages.getString("applicationLogging"));
		m_adminLogging[1] = new AIFPropertyDataBean<Boolean>();
		m_adminLogging[1].setName(Messages.getString("journaling"));
		m_adminLogging[2] = new AIFPropertyDataBean<Boolean>();
		m_adminLogging[2].setName(Messages.getString("adminLogging"));
		m_adminLogging[3] = new AIFPropertyDataBean<Boolean>();
		m_adminLogging[3].setName(Messages.getString("securityLogging"));
		m_adminLogging[4] = new AIFPropertyDataBean<Boolean>();
		m_adminLogging[4].setName(Messages.getString("bypass"));
	}
	
	private void updateAdminBtnBeans() {
  	m_adminLogging[0].setValue(m_dataModel.getSession().hasAppLogging());
		m_adminLogging[1].setValue(m_dataModel.getSession().hasJournalling());
		// Entries 0 and 1 keep their default visibility; entries 2 to 4 are visible only to a DBA,
		// matching the DBA-only writes in commitChanges.
		m_adminLogging[2].setVisibility(m_dataModel.isDBA(null));
		m_adminLogging[2].setValue(m_dataModel.getSession().hasAdminJournalling());
		m_adminLogging[3].setVisibility(m_dataModel.isDBA(null));
		m_adminLogging[3].setValue(m_dataModel.getSession().hasSecurityJournalling());
		m_adminLogging[4].setVisibility(m_dataModel.isDBA(null));
		m_adminLogging[4].setValue(m_dataModel.getSession().hasBypass());
	}
	
	private void computePasswordChangeCapability() {
  	// Disabled for a replicated user and hidden whenever the registry gives a non-empty
  	// TC_SSO_LOGIN_URL.
  	m_PwdChange.setEnablement(!m_dataModel.isReplicatedUser());
  	
  	String ssoLoginUrl = Registry.getRegistry(UserSettingDialogPresentationModel.class).getString("TC_SSO_LOGIN_URL",
  																																											 null);
  	m_PwdChange.setVisibility(ssoLoginUrl == null || ssoLoginUrl.isEmpty());
  	m_PwdChange.setName(Messages.getString("changePassword"));
	}

	/**
	 * Choices are the TC_NX_Environments preference values plus a trailing empty string, which
	 * lets the user pick no environment. Example: ["A", "B"] becomes ["A", "B", ""]. A missing or
	 * empty preference, or one holding only "No Environment", leaves the bean unchanged.
	 */
	private void computeNXEnvironment() {
		TCPreferenceService prefService = m_dataModel.getSession().getPreferenceService();
		String[] nx_environment_names =  prefService.getStringValues("TC_NX_Environments");
		
		if (nx_environment_names != null && nx_environment_names.length > 0 ) {			
			if(!(nx_environment_names.length == 1 && "No Environment".equals(nx_environment_names[0]))){
		    List nx_environment_names_list = new ArrayList(	Arrays.asList(nx_environment_names));
		    nx_environment_names_list.add("");
				m_NXEnvironment.setChoices(nx_environment_names_list);
				m_NXEnvironment.setName(Messages.getString("openInUG.Current.Environment.LABEL"));
				String currentEnvironment = prefService.getStringValue("TC_NX_Current_Environment");
				m_NXEnvironment.setValue(currentEnvironment);
			}		
		}
		
	}
	
	/**
	 * Same as computeNXEnvironment for TC_NX_Applications, without the single-entry exception.
	 */
	private void computeNXApplication() {
		TCPreferenceService prefService = m_dataModel.getSession().getPreferenceService();
		String[] nx_application_names =  prefService.getStringValues("TC_NX_Applications");
		
		if (nx_application_names != null && nx_application_names.length > 0 ) {			
		    List nx_application_names_list = new ArrayList(	Arrays.asList(nx_application_names));
		    nx_application_names_list.add("");
			m_NXApplication.setChoices(nx_application_names_list);
			m_NXApplication.setName(Messages.getString("openInUG.Current.Application.LABEL"));	
			String currentApplication = prefService.getStringValue("TC_NX_Current_Application");
			m_NXApplication.setValue(currentApplication);
		}
	}
	

  	/**
  	 * Returns an empty list until computeGroupInfo has stored one.
  	 */
  	public List<GroupInfo> getGroupInfo() {
  		List<GroupInfo> beans = (List<GroupInfo>)getProperty(GROUP_CONFIGS);
  		return beans == null ? Collections.<GroupInfo>emptyList() : beans;
  	}  	
	
	/**
	 * Builds one GroupInfo per group the user belongs to. A group whose GroupInfo constructor
	 * throws is left out; only error code 3 is logged, and other codes are dropped silently.
	 */
	private void computeGroupInfo() {
		List<GroupInfo> groupInfos = new ArrayList<GroupInfo>();
		for (TCComponentGroup grp : m_dataModel.getGroups()) {
			try {
				groupInfos.add(this.new GroupInfo(grp));
			} catch (TCException tce) {
				if (tce.getErrorCode() == 3) {
					Logger.getLogger(UserSettingDialogPresentationModel.class)
							.error(tce.getLocalizedMessage(), tce);
				}
			}
		}
		// The whole list is replaced as one property value, which the bound role table observes.
		setProperty(GROUP_CONFIGS, groupInfos);
	}  		

	/**
	 * Builds three display rows in a fixed order: previous login time, previous login IP and
	 * current login time. Dates use the session's default format, and missing values are shown as
	 * empty strings.
	 */
	private void computeSessionLoginInfo() {
		TCSession.LoginInfo loginInfo = m_dataModel.getSession().getLoginInfo();
		SimpleDateFormat dateFormat = m_dataModel.getSession().askTCDateFormat().askDefaultDateFormat(true);

		List<AIFPropertyDataBean> loginBeans = new ArrayList<AIFPropertyDataBean>();

		AIFPropertyDataBean prevLoginTimeBean = new AIFPropertyDataBean();
		prevLoginTimeBean.setName(Messages.getString("prevSessionLoginTime.LABEL"));
		Date prevLoginTime = loginInfo.getPreviousSessionLoginTime();
		prevLoginTimeBean.setValue(prevLoginTime != null ? dateFormat.format(prevLoginTime) : "");
		loginBeans.add(prevLoginTimeBean);

		AIFPropertyDataBean prevLoginIPBean = new AIFPropertyDataBean();
		prevLoginIPBean.setName(Messages.getString("prevSessionLoginIP.LABEL"));
		String prevLoginIP = loginInfo.getPreviousSessionLoginIP();
		prevLoginIPBean.setValue(prevLoginIP != null ? prevLoginIP : "");
		loginBeans.add(prevLoginIPBean);

		AIFPropertyDataBean currentLoginTimeBean = new AIFPropertyDataBean();
		currentLoginTimeBean.setName(Messages.getString("latestSessionLoginTime.LABEL"));
		Date currentLoginTime = loginInfo.getCurrentSessionLoginTime();
		currentLoginTimeBean.setValue(currentLoginTime != null ? dateFormat.format(currentLoginTime) : "");
		loginBeans.add(currentLoginTimeBean);

		setProperty(SESSION_LOGIN_INFO, loginBeans);
	}	  	

	/**
	 * Returns an empty list until computeSessionLoginInfo has stored one.
	 */
	public List<AIFPropertyDataBean> getLoginInfo() {
		List<AIFPropertyDataBean> beans = (List)getProperty(SESSION_LOGIN_INFO);
  		return beans == null ? Collections.<AIFPropertyDataBean>emptyList() : beans;
	}
	
	public List<AIFPropertyDataBean> getPersonProperties() {
		List<AIFPropertyDataBean> beans = (List<AIFPropertyDataBean>)getProperty(PERSON_PROPERTIES);
  		return beans == null ? Collections.<AIFPropertyDataBean>emptyList() : beans;
	}

	/**
	 * Creates one bean per attribute PA1 to PA10. Its name is the property descriptor, which
	 * updatePersonProperties and commitChanges use to find the property again. Its value starts as
	 * the TCProperty, and it is editable only for a DBA. An attribute whose lookup throws gets no
	 * bean, so the list can hold fewer than ten.
	 */
	private void computePersonProperties() {
		TCComponentPerson person = m_dataModel.getPerson();
		TCComponentPersonType personType = (TCComponentPersonType) person.getTypeComponent();
		populatePersonWithProperties(person);

		m_PersonProperties = new ArrayList<AIFPropertyDataBean>();		
		for (int i = 1; i <= 10; i++) {
			try {
				TCPropertyDescriptor descriptor = personType.getPropertyDescriptor("PA" + i);
				TCProperty propValue = person.getTCProperty(descriptor.getName());

				AIFPropertyDataBean bean = new AIFPropertyDataBean();
				bean.setName(descriptor);
				bean.setValue(propValue);
				bean.setMaxLength(descriptor.getMaxStringLength());
				bean.setEnablement(m_dataModel.isDBA(null));

				m_PersonProperties.add(bean);
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class).error(e.getLocalizedMessage(), e);
			}
		}
	    
		setProperty(PERSON_PROPERTIES, m_PersonProperties);
	}
	
	/**
	 * Refreshes values and enablement of the existing beans, finding each property by the
	 * descriptor kept as the bean's name; no beans are added or removed.
	 */
	private void updatePersonProperties() {
		TCComponentPerson person = m_dataModel.getPerson();
		
		for (AIFPropertyDataBean bean : m_PersonProperties) {
			// each bean is named by the descriptor of its own person property
			if (!(bean.getName() instanceof TCPropertyDescriptor))
				continue;
			try {
				TCPropertyDescriptor descriptor = (TCPropertyDescriptor) bean.getName();
				TCProperty propValue = person.getTCProperty(descriptor.getName());
				
				bean.setValue(propValue);
				bean.setEnablement(m_dataModel.isDBA(null));
			} catch (TCException e) {
				Logger.getLogger(UserSettingDialogPresentationModel.class).error(e.getLocalizedMessage(), e);
			}
		}
	}
	
	/**
	 * Requests all ten attributes in one call before the per-attribute reads in
	 * computePersonProperties. The returned array is not kept, and a failure is only logged.
	 */
	private void populatePersonWithProperties(TCComponentPerson person) {
		String[] propNames = new String[10];
		
		for (int i = 1; i <= 10; i++)
			propNames[i - 1] = "PA" + i;
		
		try {
			person.getTCProperties(propNames);
		} catch (TCException e) {
			Logger.getLogger(UserSettingDialogPresentationModel.class).error(e.getLocalizedMessage(), e);
		}
	}

  	
  	/**
  	 * Applies changes in this order: person attributes, logging, work context, group and role,
  	 * project, volumes, organization, default group, default volume and roles, geography, NX
  	 * settings, contributors. Each session or user setter is called only when the bean differs
  	 * from the current value. An exception from any step ends the commit and leaves the earlier
  	 * steps applied.
  	 */
  	public void commitChanges(List<IUserSettingDialogContributor> contributors) throws Exception {

		TCSession session = m_dataModel.getSession();
		TCComponentUser user = m_dataModel.getUser();

		if (m_dataModel.isDBA(null)) {
			TCComponentPerson person = m_dataModel.getPerson();
			for (AIFPropertyDataBean bean : m_PersonProperties) {
				// A bean whose value is still the TCProperty set by compute or
				// updatePersonProperties was never edited and is skipped. Edited values are
				// written as strings, with null becoming an empty string.
				if (!(bean.getValue() instanceof TCProperty)
						&& bean.getName() instanceof TCPropertyDescriptor) {
					String propName = ((TCPropertyDescriptor) bean.getName()).getName();
					// edited person properties are written through the matching setter
					Method method = person.getClass().getMethod("set" + propName, new Class<?>[] { String.class });
					Object value = bean.getValue();
					method.invoke(person, new Object[] {value == null ? "" : value.toString()});
				}
			}
		}

		if (m_adminLogging[0].getValue() !=  session.hasAppLogging())
			session.enableApplicationJournaling(m_adminLogging[0].getValue());

		if (m_adminLogging[1].getValue() !=  session.hasJournalling())
  			session.enableJournaling(m_adminLogging[1].getValue());
		
		// The admin, security and bypass toggles are applied only for a DBA, the same condition
		// that makes them visible.
		if (m_dataModel.isDBA(null))
		{
			if (m_adminLogging[2].getValue() !=  session.hasAdminJournalling())
				session.enableAdministrationJournaling(m_adminLogging[2].getValue());
			
			if (m_adminLogging[3].getValue() !=  session.hasSecurityJournalling())
				session.enableSecurityJournaling(m_adminLogging[3].getValue());
			
			if (m_adminLogging[4].getValue() !=  session.hasBypass())
				session.enableBypass(m_adminLogging[4].getValue());
		}
		
  		TCComponentWorkContext newWC = m_WorkContexts.getValue();
  		if (!Utilities.equals(newWC, session.getCurrentWorkContext())) 
  			session.setCurrentWorkContext(newWC);

  		TCComponentGroup newGroup = m_Groups.getValue();
  		TCComponentRole newRole = m_Roles.getValue();
  		
  		TCComponentProject newProject = m_Projects.getValue();
  		
  		// Group and role are sent together in one setCurrentGroupMember call when either of them
  		// differs.
  		if (!Utilities.equals(newGroup, session.getGroup()) || !Utilities.equals(newRole, session.getRole()))
  			session.setCurrentGroupMember(newGroup, newRole);

  		// The project is written only while its chooser is visible. old_session_project is then
  		// moved so that later recomputes treat the new project as the session baseline.
  		if (m_Projects.getVisibility() && !Utilities.equals(newProject, session.getCurrentProject()))
  		{
  			session.setCurrentProject(newProject);
  			old_session_project = newProject;
  		}
  		
  		TCComponentVolume newVolume = m_Volumes.getValue();
  		
		// While the local volume is editable, choosing the same non-null volume for both throws
		// before any volume is written. By then, logging, work context, group, role and project
		// have already been applied.
		if (m_LocalVolumes.getEnablement()) {
			TCComponentVolume newLocalVolume = m_LocalVolumes.getValue();
			if(newVolume == newLocalVolume && newVolume != null) {
				String msg = Registry.getRegistry(UserSettingDialogPresentationModel.class).getString("duplicateVolumeError.MESSAGE", "The default local volume must be different from the default volume.");
				TCException tce = new TCException(msg);
				throw tce;
			}

			if (!Utilities.equals(newLocalVolume, session.getLocalVolume()))
				session.setCurrentLocalVolume(newLocalVolume);
		}
		
  		if (!Utilities.equals(newVolume, session.getVolume()))
  			session.setCurrentVolume(newVolume);
  		
  		if (m_Orgs.getVisibility()) {
  			// The organization value is cast to a group before it is compared and set.
  			TCComponentGroup newOrg = (TCComponentGroup) m_Orgs.getValue();
  			if (!Utilities.equals(newOrg, session.getCurrentOrganization()))
  				session.setCurrentOrganization(newOrg);
  		}

  		// default group
  		TCComponentGroup newDefaultGroup = m_DefaultGroup.getValue();
  		// Compared with the default group loaded by the data model, not with the session group.
  		if (!Utilities.equals(newDefaultGroup, m_dataModel.getDefaultGroup()))
  			user.setDefaultGroup(newDefaultGroup);

  		// default volume
  		if (m_DefaultVolume.getVisibility()) {
  			TCComponentVolume newDefaultVolume = m_DefaultVolume.getValue();
  			if (!Utilities.equals(newDefaultVolume, m_dataModel.getDefaultVolume())) {
  				user.setDefaultVolume(newDefaultVolume);
  			}
  			

	  		// Default roles are written only inside the default-volume visibility check, which is
	  		// the same condition that shows the role table. For each group, the role currently
	  		// stored for the user is compared with the selection in its row.
	  		TCComponentGroupMemberType tcGroupMemberType = (TCComponentGroupMemberType)session.getTypeComponent("GroupMember");
	
	  		for (GroupInfo gi : getGroupInfo()) {
	  			// set default role
	  			if (!Utilities.equals(gi.getDefaultRoleForGroup(), gi.getRoleForGroup().getValue())) {
	  				tcGroupMemberType.setDefaultRole(user, gi.getGroup(), gi.getRoleForGroup().getValue());
	  			}
	  		
	  		}
  		}
  		
  		// change geography
  		final String newGeography = m_Geography.getValue();
  		// A changed geography is saved through the user management service, and any partial errors
  		// are passed to SoaUtil.checkPartialErrors.
  		if(!Utilities.equals(newGeography, m_dataModel.getGeography())) {
			UserManagementService umSvc = UserManagementService.getService(session);
			ServiceData serviceData = umSvc.saveAndValidateCurrentCountry(newGeography);
			if(serviceData.sizeOfPartialErrors() > 0) {
				SoaUtil.checkPartialErrors(serviceData);
			}
  		}
  		
  		// TC_NX_Environment 
  		final String newNXEnvironment = m_NXEnvironment.getValue();
  		// An empty environment is always sent, even when it equals the session's value; any other
  		// value is sent only on change. The application check has no such exception.
  		if(newNXEnvironment != null && (!Utilities.equals(newNXEnvironment, session.getCurrentEnvironment()) || newNXEnvironment.equals("")))
  			session.setCurrentEnvironment(newNXEnvironment);

  		// TC_NX_Application 
  		final String newNXApplication = m_NXApplication.getValue();
  		if(newNXApplication != null && !Utilities.equals(newNXApplication, session.getCurrentApplication()))
  			session.setCurrentApplication(newNXApplication);
  		
  		// Contributors run last. A Throwable from one of them is logged and the next contributor
  		// still runs.
  		for (IUserSettingDialogContributor ctr : contributors) {
  			try {
  				ctr.commitData(session);
  			} catch (Throwable t) {
  				Logger.getLogger(UserSettingsDialog.class).error(t.getLocalizedMessage(), t);
  			}
  		}
  	}

	/**
	 * Adds a second binding on top of the standard multi-value binding: control text to bean value
	 * with POLICY_UPDATE, using AIFDataBeanBinder's empty-to-null support. Each bind method
	 * creates its own DataBindingContext and does not keep it.
	 */
	public void bindWorkContext(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_WorkContexts, control, label, factory);
		
  		IObservableValue observePropWC = BeansObservables.observeValue(m_WorkContexts, "value");
        UpdateValueStrategy updateStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(updateStrategy, Object.class, TCComponentWorkContext.class);
        dbc.bindValue(factory.observeText(control), observePropWC, updateStrategy, null);	}

	/**
	 * Standard multi-value binding only; group changes then reach the model through the listener
	 * in the constructor.
	 */
	public void bindGroup(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_Groups, control, label, factory);
	}  		
  	
  	public void bindRole(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_Roles, control, label, factory);
  	}
  	
	/**
	 * Same two-part binding as bindWorkContext, with the same conversion arguments.
	 */
	public void bindProject(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_Projects, control, label, factory);
  		
  		IObservableValue observePropProj = BeansObservables.observeValue(m_Projects, "value");
        UpdateValueStrategy updateStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(updateStrategy, Object.class, TCComponentWorkContext.class);
        
        dbc.bindValue(factory.observeText(control), observePropProj, updateStrategy, null);
  	}  	
  	
	public void bindVolume(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_Volumes, control, label, factory);
	}  	 	
  	
  	public void bindLocalVolume(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_LocalVolumes, control, label, factory);
  	}  		
  	
  	public void bindOrgs(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_Orgs, control, label, factory);
  	} 	
  	
	/**
	 * The caller may pass its own text observable; otherwise the control's text is observed. Both
	 * directions use default strategies.
	 */
	public void bindGeography(Object control, Object label, IObservablesFactory factory, IObservableValue observeText) {
          DataBindingContext dbc =  new DataBindingContext();
          IObservableValue obValue = BeansObservables.observeValue(m_Geography, "value");
          if(observeText == null)
        	  observeText = factory.observeText(control);
          
          dbc.bindValue(observeText, obValue, null, null);
	}
	
	
	public Object getPreviousSelectedGeographyLOVValue() {
		// Reads the current geography through a fresh observable on m_Geography's value.
		return BeansObservables.observeValue(m_Geography, "value").getValue();
	}
	
  	public void bindDefaultGroup(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_DefaultGroup, control, label, factory);
	}  	
  	
  	
  	/**
  	 * Same two-part binding as bindWorkContext, applied to the default volume.
  	 */
  	public void bindDefaultVolume(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		AIFDataBeanBinder.bindMuliValueBean(dbc, m_DefaultVolume, control, label, factory);
  		
  		
  		IObservableValue observePropWC = BeansObservables.observeValue(m_DefaultVolume, "value");
        UpdateValueStrategy updateStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
        AIFDataBeanBinder.supportEmptyToNullConversion(updateStrategy, Object.class, TCComponentWorkContext.class);
        dbc.bindValue(factory.observeText(control), observePropWC, updateStrategy, null);	}  	
  	
	/**
	 * The control's input follows the login-info list from model to control only, because
	 * POLICY_NEVER stops the control from writing back. The returned maps give each row's name and
	 * value for the table columns.
	 */
	public IObservableMap[] bindSessionInfo(Object control, IObservablesFactory factory) {
		DataBindingContext dbc = new DataBindingContext();
		
	    IValueProperty[] values = new IValueProperty[] {BeanProperties.value(AIFPropertyDataBean.class, "name"),
	    		BeanProperties.value(AIFPropertyDataBean.class, "value")};

		IObservableList observeMasterList = BeansObservables.observeList(this, SESSION_LOGIN_INFO);

	    IObservableMap[] obsFeatures = Properties.observeEach(new ListToSetAdapter(observeMasterList), values);

	    IObservableValue observePropContent = BeansObservables.observeValue(this, SESSION_LOGIN_INFO);
        dbc.bindValue(factory.observeInput(control), observePropContent, 
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		
		return obsFeatures;
	}  	
	
	/**
	 * The role table, and the optional required-role control, are shown or hidden with the default
	 * volume, which matches the condition under which commitChanges writes default roles. The
	 * columns are each row's group and the nested roleForGroup value.
	 */
	public IObservableMap[] bindDefaultRoleSettings(Object control, Object requiredDefaultRoleCtrl, IObservablesFactory factory) {
		DataBindingContext dbc = new DataBindingContext();
		
		// bind visibility
  		IObservableValue observeProp = BeansObservables.observeValue(m_DefaultVolume, "visibility");
        dbc.bindValue(factory.observeVisible(control), observeProp);
	
        if (requiredDefaultRoleCtrl != null)
        	dbc.bindValue(factory.observeVisible(requiredDefaultRoleCtrl), observeProp);        
        
	    IValueProperty[] values = new IValueProperty[] {BeanProperties.value(GroupInfo.class, "group"),
	    		BeanProperties.value("roleForGroup").value("value")};
	    
	    IObservableList observeMasterList = BeansObservables.observeList(UserSettingDialogPresentationModel.this, GROUP_CONFIGS);

	    IObservableMap[] obsFeatures = Properties.observeEach(new ListToSetAdapter(observeMasterList), values);
	    
        IObservableValue observePropContent = BeansObservables.observeValue(UserSettingDialogPresentationModel.this, GROUP_CONFIGS);
        dbc.bindValue(factory.observeInput(control), observePropContent, 
        		new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);
		
		return obsFeatures;
	}  	
	
	/**
	 * Controls are paired with m_adminLogging by position; beans beyond the number of controls
	 * stay unbound. Each control gets its label, a two-way selection and its visibility.
	 */
	public void bindLoggingToggles(Object[] controls, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		
  		int i = 0;
  		
  		for (AIFPropertyDataBean bean : m_adminLogging) {
  			if (i >= controls.length)
  				break;
  			
            IObservableValue observePropText = BeansObservables.observeValue(bean, "name");
            dbc.bindValue(factory.observeText(controls[i]), observePropText);  			
            
    		// bind selection
            IObservableValue observePropValue = BeansObservables.observeValue(bean, "value");
            dbc.bindValue(factory.observeSingleSelection(controls[i]), observePropValue);
	
            
    		// bind visibility
            IObservableValue observeProp = BeansObservables.observeValue(bean, "visibility");
            dbc.bindValue(factory.observeVisible(controls[i]), observeProp);
            
            i++;
  		}
  	}  	
	
	/**
	 * Binds the control's visibility, label and enabled state; there is no value to bind.
	 */
	public void bindPassword(Object control, Object label, IObservablesFactory factory) {
		DataBindingContext dbc = new DataBindingContext();
		
  		IObservableValue observeProp = BeansObservables.observeValue(m_PwdChange, "visibility");
        dbc.bindValue(factory.observeVisible(control), observeProp);
        
        IObservableValue observePropText = BeansObservables.observeValue(m_PwdChange, "name");
        dbc.bindValue(factory.observeText(control), observePropText);
        
  		IObservableValue observePropValue = BeansObservables.observeValue(m_PwdChange, "enablement");
        dbc.bindValue(factory.observeEnabled(control), observePropValue);
	}
	
	/**
	 * Binds enablement, a label with a colon appended (name "X" shows "X:"), and the value through
	 * text-on-edit. A maxLength property on the bean, if present, limits the input length.
	 */
	public void bindPersonProperty(Object control, Object label, AIFDataBean bean, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		
		IObservableValue observePropValue = BeansObservables.observeValue(bean, "enablement");
        dbc.bindValue(factory.observeEnabled(control), observePropValue);
		
        if (label != null) {
    		IObservableValue observePropText = BeansObservables.observeValue(bean, "name");
    		IObservableValue observePropTextWithColon = new DecoratingObservableValue(observePropText, true) {
    			@Override
    			public Object getValue() {
    				return super.getValue() + COLON;
    			}
    		};
            dbc.bindValue(factory.observeText(label), observePropTextWithColon);
        }
        
        UpdateValueStrategy strategy = new UpdateValueStrategy();
	    
	    Integer maxLength = (Integer)bean.getProperty("maxLength");
	    if (maxLength != null) {
	    	AIFDataBeanBinder.restrictLength(strategy, maxLength);
	    }
	    
        IObservableValue observePropContent = BeansObservables.observeValue(bean, "value");
        dbc.bindValue(factory.observeTextOnEdit(control), 
        		observePropContent, strategy, null);
	}
	
	/**
	 * Arguments that are not GroupInfo are ignored. Otherwise the group's role bean gets the
	 * standard binding plus the same text-to-value binding as bindWorkContext.
	 */
	public void bindDefaultRole(Object control, Object groupInfo, IObservablesFactory factory) {
		if (groupInfo instanceof GroupInfo) {
	  		DataBindingContext dbc = new DataBindingContext();
	  		AIFDataBeanBinder.bindMuliValueBean(dbc, ((GroupInfo) groupInfo).getRoleForGroup(), control, null, factory);
	  		
            IObservableValue observePropWC = BeansObservables.observeValue(((GroupInfo)groupInfo).getRoleForGroup(), "value");
	        UpdateValueStrategy updateStrategy = new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE);
	        AIFDataBeanBinder.supportEmptyToNullConversion(updateStrategy, Object.class, TCComponentWorkContext.class);
            dbc.bindValue(factory.observeText(control), observePropWC, updateStrategy, null);		}
	}
	
//bind nx environment
	public void bindNXEnvironment(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		bindMuliValueNXEnvironment(dbc, m_NXEnvironment, control, label, factory);
	}
	
	/**
	 * Choices flow one way into the control's input; visibility is shared by control and label;
	 * enablement follows the bean; and the selection is bound in both directions.
	 */
	public static void bindMuliValueNXEnvironment(DataBindingContext dbc, AIFPropertyDataBean aDataBean, Object control, Object label, IObservablesFactory factory) {
  		IObservableValue observePropChoices = BeansObservables.observeValue(aDataBean, "choices");
        dbc.bindValue(factory.observeInput(control), observePropChoices, 
        		new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);

  		IObservableValue observePropVisibility = BeansObservables.observeValue(aDataBean, "visibility");
        dbc.bindValue(factory.observeVisible(control), observePropVisibility);

        // bind label
        if (label != null) {
            IObservableValue observePropLabel = BeansObservables.observeValue(aDataBean, "name");
            dbc.bindValue(factory.observeText(label), observePropLabel);        		
        	dbc.bindValue(factory.observeVisible(label), observePropVisibility);
        }
        
  		IObservableValue observePropEnablement = BeansObservables.observeValue(aDataBean, "enablement");
      dbc.bindValue(factory.observeEnabled(control), observePropEnablement);

        IObservableValue observePropValue = BeansObservables.observeValue(aDataBean, "value");
        dbc.bindValue(factory.observeSingleSelection(control), observePropValue);
	}
//bind nx application	
	
	public void bindNXApplication(Object control, Object label, IObservablesFactory factory) {
  		DataBindingContext dbc = new DataBindingContext();
  		bindMuliValueNXApplication(dbc, m_NXApplication, control, label, factory);
	}
	
	/**
	 * Same binding steps as bindMuliValueNXEnvironment, used for the NX application bean.
	 */
	public static void bindMuliValueNXApplication(DataBindingContext dbc, AIFPropertyDataBean aDataBean, Object control, Object label, IObservablesFactory factory) {
  		IObservableValue observePropChoices = BeansObservables.observeValue(aDataBean, "choices");
        dbc.bindValue(factory.observeInput(control), observePropChoices, 
        		new UpdateValueStrategy(UpdateValueStrategy.POLICY_NEVER), null);

  		IObservableValue observePropVisibility = BeansObservables.observeValue(aDataBean, "visibility");
        dbc.bindValue(factory.observeVisible(control), observePropVisibility);

        // bind label
        if (label != null) {
            IObservableValue observePropLabel = BeansObservables.observeValue(aDataBean, "name");
            dbc.bindValue(factory.observeText(label), observePropLabel);        		
        	dbc.bindValue(factory.observeVisible(label), observePropVisibility);
        }
        
  		IObservableValue observePropEnablement = BeansObservables.observeValue(aDataBean, "enablement");
      dbc.bindValue(factory.observeEnabled(control), observePropEnablement);

        IObservableValue observePropValue = BeansObservables.observeValue(aDataBean, "value");
        dbc.bindValue(factory.observeSingleSelection(control), observePropValue);
	}

	  /**
	   * Must be called when the dialog is closed; it unsubscribes the handler so updateModel no
	   * longer runs on session changes.
	   */
	  void releaseModel() {
		ClientEventDispatcher.removeEventHandler(m_SvcRegsToken);
	  }
	  
	  /**
	   * One row of the default-role table: a group plus a role bean whose choices are the group's
	   * roles and whose initial value is the user's default role for that group.
	   */
	  private class GroupInfo extends AIFDataBean {
		static final String GROUP = "group";
		static final String ROLE_FOR_GROUP = "roleForGroup";
		
		public GroupInfo(TCComponentGroup grp) throws TCException {
			setProperty(GROUP, grp);
			
			List<TCComponentRole> roles = m_dataModel.getGrpRoleTable().get(grp);
			
			// A group with no roles is rejected, so computeGroupInfo leaves it out of the table.
			if (roles.isEmpty())
				throw new TCException(new int[] {1}, new String[] {"No Roles available"});
			
			TCComponentRole role = m_dataModel.getUser().getDefaultRoleForGroup(grp);
			
			AIFPropertyDataBean<TCComponentRole> roleForGroup = new AIFPropertyDataBean<TCComponentRole>();
			roleForGroup.setChoices(roles);
			roleForGroup.setValue(role);
			
			setProperty(ROLE_FOR_GROUP, roleForGroup);
		}
		
		public TCComponentGroup getGroup() {
			return (TCComponentGroup) getProperty(GROUP);
		}
		
		public AIFPropertyDataBean<TCComponentRole> getRoleForGroup() {
			return (AIFPropertyDataBean<TCComponentRole>) getProperty(ROLE_FOR_GROUP);
		}
		
		/**
		 * Queries the user's stored default role each time instead of reading the row's bean, so
		 * commitChanges can compare the stored role with the edited selection.
		 */
		TCComponentRole getDefaultRoleForGroup() throws TCException {
			TCComponentGroup grp = (TCComponentGroup) getProperty(GROUP);
			return m_dataModel.getUser().getDefaultRoleForGroup(grp);
		}
	}
}
