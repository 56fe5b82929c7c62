package com.teamcenter.rac.project;

import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2009_10.ProjectLevelSecurity;

import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

/**
 * The project selection of the dialogs and wizards that assign a new object to projects: the
 * projects the user may assign to (ProjectUtil.getUserPrivilegedProjects) on the left, the chosen
 * ones on the right, moved with the two buttons. Projects given to disableProjectSelection (the
 * auto-assign project) stay chosen. With a source object (save as), its projects are chosen at the
 * first load as ProjectUtil.getProjectsAssignedForSourceObject gives them.
 * <p>
 * It also holds the project lookups: the projects of a user as the server lists them, and the
 * strict program hierarchy (preference TC_use_strict_program_project_hierarchy) under which a
 * child project is offered only together with its program.
 */
public class ProjectSelectionPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(ProjectSelectionPanel.class);

    private final TCSession session;
    private final boolean assignHierarchicalMode;
    private final List<TCComponentProject> available = new ArrayList<TCComponentProject>();
    private final List<TCComponentProject> selected = new ArrayList<TCComponentProject>();
    private final List<TCComponentProject> locked = new ArrayList<TCComponentProject>();
    private final DefaultListModel<String> availableModel = new DefaultListModel<String>();
    private final DefaultListModel<String> selectedModel = new DefaultListModel<String>();
    private final JList<String> availableList = new JList<String>(availableModel);
    private final JList<String> selectedList = new JList<String>(selectedModel);
    private TCComponent source;
    private boolean sourceApplied;

    /**
     * @param assignHierarchicalMode projects are listed without the strict program hierarchy filter
     * @param flag kept as the callers pass it (false); this panel reads no more than the first flag
     */
    public ProjectSelectionPanel(TCSession session, boolean assignHierarchicalMode, boolean flag)
    {
        this(session, "", null, null, assignHierarchicalMode, flag);
    }

    /**
     * @param title the caption over the lists (none when empty)
     * @param lockedProjects the projects that stay chosen, or null
     * @param assignHierarchicalMode projects are listed without the strict program hierarchy filter
     */
    public ProjectSelectionPanel(TCSession session, String title, TCComponentProject[] lockedProjects, boolean assignHierarchicalMode,
            boolean flag, boolean flag2)
    {
        this(session, title, lockedProjects, lockedProjects, assignHierarchicalMode, flag);
    }

    /**
     * @param title the caption over the lists (none when empty)
     * @param lockedProjects the projects that stay chosen, or null
     * @param selectedProjects the projects chosen at the start, or null
     * @param assignHierarchicalMode projects are listed without the strict program hierarchy filter
     */
    public ProjectSelectionPanel(TCSession session, String title, TCComponentProject[] lockedProjects,
            TCComponentProject[] selectedProjects, boolean assignHierarchicalMode, boolean flag)
    {
        super(new BorderLayout(5, 5));
        this.session = session;
        this.assignHierarchicalMode = assignHierarchicalMode;
        if (title != null && title.length() > 0)
            setBorder(BorderFactory.createTitledBorder(title));
        disableProjectSelection(lockedProjects);
        setSelectedProjects(selectedProjects);

        JButton add = new JButton(">");
        add.setToolTipText(text("ProjectPage.ADD", "Assign to the selected projects"));
        add.addActionListener(e -> {
            List<TCComponentProject> rest = getUnselectedProjects();
            for (int index : availableList.getSelectedIndices())
                if (index >= 0 && index < rest.size())
                    selected.add(rest.get(index));
            refreshLists();
        });
        JButton remove = new JButton("<");
        remove.setToolTipText(text("ProjectPage.REMOVE", "Do not assign to the selected projects"));
        remove.addActionListener(e -> {
            List<TCComponentProject> drop = new ArrayList<TCComponentProject>();
            for (int index : selectedList.getSelectedIndices())
                if (index >= 0 && index < selected.size() && !locked.contains(selected.get(index)))
                    drop.add(selected.get(index));
            selected.removeAll(drop);
            refreshLists();
        });
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        buttons.add(Box.createVerticalGlue());
        buttons.add(add);
        buttons.add(Box.createVerticalStrut(5));
        buttons.add(remove);
        buttons.add(Box.createVerticalGlue());
        buttons.setMaximumSize(buttons.getPreferredSize());
        JPanel lists = new JPanel();
        lists.setLayout(new BoxLayout(lists, BoxLayout.X_AXIS));
        lists.add(column(text("ProjectPage.AVAILABLE", "Available"), availableList));
        lists.add(Box.createHorizontalStrut(5));
        lists.add(buttons);
        lists.add(Box.createHorizontalStrut(5));
        lists.add(column(text("ProjectPage.SELECTED", "Selected"), selectedList));
        add(lists, BorderLayout.CENTER);
        refreshLists();
    }

    /** The text of the project registry, or the default where the registry has none. */
    private static String text(String key, String defaultText)
    {
        try
        {
            return Registry.getRegistry(ProjectSelectionPanel.class).getString(key, defaultText);
        }
        catch (MissingResourceException e)
        {
            return defaultText;
        }
    }

    private static JPanel column(String label, JList<String> list)
    {
        JPanel panel = new JPanel(new BorderLayout(2, 2));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /** Lists the projects the user may assign to; a source object's projects are chosen the first time. */
    @SuppressWarnings("unchecked")
    public void loadProjects()
    {
        available.clear();
        for (Object project : ProjectUtil.getUserPrivilegedProjects(session, assignHierarchicalMode))
            if (project instanceof TCComponentProject && !available.contains(project))
                available.add((TCComponentProject) project);
        if (source != null && !sourceApplied)
        {
            sourceApplied = true;
            try
            {
                TCComponentProject[] projects = ProjectUtil.getProjectsAssignedForSourceObject(source);
                if (projects != null)
                    for (TCComponentProject project : projects)
                        if (project != null && !selected.contains(project))
                            selected.add(project);
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        refreshLists();
    }

    /** The object the new one is saved from; its projects are chosen at the next load. */
    public void setSource(TCComponent component)
    {
        source = component;
        sourceApplied = false;
    }

    public void setSelectedProjects(TCComponentProject[] projects)
    {
        selected.clear();
        selected.addAll(locked);
        if (projects != null)
            for (TCComponentProject project : projects)
                if (project != null && !selected.contains(project))
                    selected.add(project);
        refreshLists();
    }

    /** These projects stay chosen: they can't be taken off the selection. */
    public void disableProjectSelection(TCComponentProject[] projects)
    {
        locked.clear();
        if (projects != null)
            locked.addAll(Arrays.asList(projects));
        for (TCComponentProject project : locked)
            if (project != null && !selected.contains(project))
                selected.add(project);
        refreshLists();
    }

    /** The projects the new object will be assigned to. */
    public TCComponentProject[] getSelectedProjects()
    {
        return selected.toArray(new TCComponentProject[selected.size()]);
    }

    /** Whether a project is chosen for the new object (read by the new-item wizard's project step). */
    public boolean getProjectSelected()
    {
        return !selected.isEmpty();
    }

    private List<TCComponentProject> getUnselectedProjects()
    {
        List<TCComponentProject> rest = new ArrayList<TCComponentProject>();
        for (TCComponentProject project : available)
            if (!selected.contains(project))
                rest.add(project);
        return rest;
    }

    private void refreshLists()
    {
        availableModel.clear();
        for (TCComponentProject project : getUnselectedProjects())
            availableModel.addElement(getLabel(project));
        selectedModel.clear();
        for (TCComponentProject project : selected)
            selectedModel.addElement(getLabel(project) + (locked.contains(project) ? " *" : ""));
    }

    private static String getLabel(TCComponentProject project)
    {
        String id = project.getProjectID();
        String name = project.getProjectName();
        if (id != null && id.length() > 0 && name != null && name.length() > 0 && !id.equals(name))
            return id + " - " + name;
        if (id != null && id.length() > 0)
            return id;
        return project.toString();
    }

    /**
     * The projects of the user: only active ones (activeProjectsOnly), only those the user may add
     * objects to (privilegedProjectsOnly, else all the user may refer to), only programs
     * (programsOnly). Partial errors are logged; the projects returned are still used.
     */
    public static TCComponentProject[] getProjectsForUser(TCComponentUser user, boolean activeProjectsOnly,
            boolean privilegedProjectsOnly, boolean programsOnly, TCSession session)
    {
        ProjectLevelSecurity.UserProjectsInfoInput input = new ProjectLevelSecurity.UserProjectsInfoInput();
        input.user = user;
        input.activeProjectsOnly = activeProjectsOnly;
        input.privilegedProjectsOnly = privilegedProjectsOnly;
        input.programsOnly = programsOnly;
        input.clientId = "Call getProjectsForUser() at " + new Date();
        ProjectLevelSecurity.UserProjectsInfoResponse response = ProjectLevelSecurityService.getService(session).getUserProjects(
                new ProjectLevelSecurity.UserProjectsInfoInput[] { input });
        List<TCComponentProject> projects = new ArrayList<TCComponentProject>();
        if (response == null)
            return new TCComponentProject[0];
        if (response.serviceData != null && response.serviceData.sizeOfPartialErrors() > 0)
            logger.error(SoaUtil.checkPartialErrorsNoThrow(response.serviceData));
        for (ProjectLevelSecurity.UserProjectsInfo info : response.userProjectInfos)
            for (ProjectLevelSecurity.ProjectInfo projectInfo : info.projectsInfo)
                if (projectInfo.project != null && !projects.contains(projectInfo.project))
                    projects.add(projectInfo.project);
        return projects.toArray(new TCComponentProject[projects.size()]);
    }

    /**
     * Whether projects are offered in the strict program hierarchy; off when the preference is unset.
     */
    public static boolean showStrictHierarchicalMode()
    {
        try
        {
            TCSession session = com.teamcenter.rac.project.common.ProjectManager.getInstance().getTCSession();
            Boolean strict = session != null ? session.getPreferenceService().getLogicalValue("TC_use_strict_program_project_hierarchy") : null;
            return strict != null && strict.booleanValue();
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Copies into hierarchicalProjects the projects of allProjects that stand in the strict
     * hierarchy: programs (no parent) and child projects whose program is among allProjects too.
     */
    public static void populateProjectsForHierarchicalMode(TCSession session, List<TCComponent> allProjects,
            List<TCComponent> hierarchicalProjects)
    {
        for (TCComponent component : allProjects)
        {
            if (!(component instanceof TCComponentProject))
                continue;
            TCComponentProject parent = ((TCComponentProject) component).getParent();
            if ((parent == null || allProjects.contains(parent)) && !hierarchicalProjects.contains(component))
                hierarchicalProjects.add(component);
        }
    }
}
