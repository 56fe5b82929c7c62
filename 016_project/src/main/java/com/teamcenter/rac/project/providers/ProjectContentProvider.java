package com.teamcenter.rac.project.providers;

import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.nodes.ProjectRootNode;
import com.teamcenter.rac.providers.TCComponentContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Content of the project tree: under the root node the user's top-level projects (those whose
 * parent project is not among the user's projects; new ones join as they are made, deleted ones
 * leave), under a project its children as the server lists them (the child projects in a pseudo
 * folder, and the project's other relations).
 */
public class ProjectContentProvider extends TCComponentContentProvider
{
    @Override
    public Object[] getChildren(Object element)
    {
        if (element instanceof ProjectRootNode)
        {
            // projects made since the root was last shown join it; deleted ones are not shown
            ProjectRootNode root = (ProjectRootNode) element;
            List<Object> held = Arrays.asList(root.getElements());
            List<TCComponentProject> topLevel = getTopLevelProjects();
            List<TCComponentProject> added = new ArrayList<TCComponentProject>();
            for (TCComponentProject project : topLevel)
                if (!held.contains(project))
                    added.add(project);
            root.addChildren(added);
            List<Object> shown = new ArrayList<Object>();
            for (Object project : root.getElements())
                if (topLevel.contains(project) && !shown.contains(project))
                    shown.add(project);
            return shown.toArray();
        }
        return super.getChildren(element);
    }

    @Override
    public boolean hasChildren(Object element)
    {
        if (element instanceof ProjectRootNode)
            return !ProjectManager.getInstance().getProjects().isEmpty();
        return super.hasChildren(element);
    }

    @Override
    public Object getParent(Object element)
    {
        if (element instanceof TCComponentProject)
            return ((TCComponentProject) element).getParent();
        return super.getParent(element);
    }

    private static List<TCComponentProject> getTopLevelProjects()
    {
        List<TCComponentProject> projects = new ArrayList<TCComponentProject>(ProjectManager.getInstance().getProjects());
        List<TCComponentProject> topLevel = new ArrayList<TCComponentProject>();
        for (TCComponentProject project : projects)
        {
            TCComponentProject parent = project.getParent();
            if (parent == null || !projects.contains(parent))
                topLevel.add(project);
        }
        return topLevel;
    }
}
