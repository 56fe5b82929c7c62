/*
 * Shows the access-manager panel of a selected project in an Eclipse view by hosting a Swing
 * ProjectAMPanel in an AWT frame embedded in SWT. processSetInput hands a project to
 * setViewContent and anything else to makeViewBlank. setViewContent builds a fresh panel for each
 * newly chosen project, keeps it in a static field shared by all instances, and publishes its
 * target contexts to ProjectManager. Frame changes are queued on the AWT event thread and layout
 * changes on the SWT thread.
 */
package com.teamcenter.rac.project.views;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.AbstractTCAdminApplication;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.project.IProjectAdminApplicationPanel;
import com.teamcenter.rac.project.ProjectAMPanel;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.views.AbstractContentViewPart;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.vns.model.IContentView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

public class ProjectAMView extends AbstractContentViewPart implements IContentView
{

    public ProjectAMView()
    {
        app = ProjectManager.getApp();
        ptree = ProjectTreeView.getProjectTreeViewInstance();
        setUseInitialInputJobEnabled(false);
        setMultiSelectionSupported(false);
        setProcessNullSelectionsEnabled(true);
        setComponentEventListeningEnabled(true);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
    }

    /**
     * Stacks an embedded composite on the parent; inside it is an AWT frame with BorderLayout that
     * later takes the panel. The closing call with null does nothing, so the view opens empty.
     */
    protected void createContent(Composite parent)
    {
        session = RACUIUtil.getTCSession();
        if(app == null)
            try
            {
                // If creating the helper throws, app stays null, and that null goes to every panel
                // built later.
                app = new AbstractTCAdminApplicationViewHelper();
            }
            catch(Exception localException) { }
        m_parent = parent;
        StackLayout stackLayout = new StackLayout();
        m_parent.setLayout(stackLayout);
        m_composite = new EmbeddedComposite(m_parent, 0);
        m_composite.setLayout(new FillLayout());
        m_awtframe = SWT_AWT.new_Frame(m_composite);
        m_awtframe.setLayout(new BorderLayout());
        setViewContent(null);
    }

    /**
     * Accepts project root nodes and projects. A root node also blanks the view, which drops the
     * current project, so choosing a project afterwards rebuilds its panel.
     */
    public boolean isValidSelectedObjectForViewPart(IWorkbenchPart part, Object obj)
    {
        if(AdapterUtil.getAdapter(obj, com.teamcenter.rac.project.nodes.ProjectRootNode.class) != null)
            makeViewBlank(part, null, false);
        if(AdapterUtil.getAdapter(obj, com.teamcenter.rac.project.nodes.ProjectRootNode.class) != null || AdapterUtil.getAdapter(obj, com.teamcenter.rac.kernel.TCComponentProject.class) != null)
            return true;
        else
            return false;
    }

    protected void makeViewBlank(IWorkbenchPart part, List selected_objects, boolean suppressErrors)
    {
        // Clearing the current project lets the next project, even the same one, pass
        // setViewContent's check. The frame is emptied on the AWT event thread and the composite
        // is raised on the SWT thread.
        setCurrentProject(null);
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                m_awtframe.removeAll();
                m_awtframe.validate();
                m_awtframe.repaint();
            }

        }
);
        SWTUIUtilities.asyncExec(new Runnable() {

            public void run()
            {
                ((StackLayout)m_parent.getLayout()).topControl = m_composite;
                m_parent.layout();
            }

        }
);
    }

    protected void processSetInput(IWorkbenchPart part, List newSelectedItems)
    {
        setInputObjects(part, newSelectedItems);
        // Publishes the targets of the panel shown so far before the selection changes; this is
        // skipped until a first project has been shown.
        if(amPanel != null)
            ProjectManager.getInstance().setTargets(amPanel.getTargetContexts());
        try
        {
            // Only the first selected item counts, and an empty list is looked up as null. A
            // project becomes the input and is shown; anything else blanks the view.
            com.teamcenter.rac.kernel.TCComponent tccomponent = RACUIUtil.getComponent(newSelectedItems.isEmpty() ? ((Object) (null)) : newSelectedItems.get(0));
            if(tccomponent instanceof com.teamcenter.rac.kernel.TCComponentProject)
            {
                setInputObject(part, tccomponent);
                setViewContent(tccomponent);
            } else
            {
                makeViewBlank(part, newSelectedItems, false);
            }
        }
        catch(Exception exception)
        {
            Logger.getLogger(com.teamcenter.rac.project.views.ProjectAMView.class).error(exception.getLocalizedMessage(), exception);
        }
    }

    private void setViewContent(com.teamcenter.rac.kernel.TCComponent component)
    {
        // Compares by reference, so re-selecting the object already shown does nothing.
        if(component != null && getCurrentProject() != component)
        {
            setCurrentProject(component);
            // Looked up once and cached in a static field for all instances; if the lookup throws,
            // it stays null and is tried again for the next project.
            if(inProjectRuleName == null)
            {
                TCTextService textService = session.getTextService();
                try
                {
                    inProjectRuleName = textService.getTextValue("k_am_rule_in_project");
                }
                catch(TCException tcexception)
                {
                    Logger.getLogger(com.teamcenter.rac.project.views.ProjectAMView.class).error(tcexception.getLocalizedMessage(), tcexception);
                }
            }
            if(ptree == null)
                ptree = ProjectTreeView.getProjectTreeViewInstance();
            ptree.setInProjectRuleName(inProjectRuleName);
            // A new panel replaces the static one for each project, so getTargetContexts reports
            // the latest. It loads the tree held by the project tree view and is read-only when
            // ProjectManager says AM rules are not editable.
            amPanel = new ProjectAMPanelWrapper(session, ptree, app);
            com.teamcenter.rac.kernel.TCComponentAMTree projectAMTree = ptree.getProjectAMTree();
            amPanel.loadTree(projectAMTree);
            amPanel.setReadOnlyFlag(!ProjectManager.getInstance().isAMRuleEditable());
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    m_awtframe.removeAll();
                    m_awtframe.add(amPanel, "Center");
                    m_awtframe.validate();
                    m_awtframe.repaint();
                }
            }
);
            // Runs later on the SWT thread and publishes the targets of whatever panel amPanel
            // holds by then.
            SWTUIUtilities.asyncExec(new Runnable() {

                public void run()
                {
                    ((StackLayout)m_parent.getLayout()).topControl = m_composite;
                    m_parent.layout();
                    if(amPanel != null)
                        ProjectManager.getInstance().setTargets(amPanel.getTargetContexts());
                }
            }
);
        }
    }

    private void setCurrentProject(com.teamcenter.rac.kernel.TCComponent component)
    {
        cuurent_project = component;
    }

    private com.teamcenter.rac.kernel.TCComponent getCurrentProject()
    {
        return cuurent_project;
    }

    /**
     * Returns null until a first project panel has been built.
     */
    public static AIFComponentContext[] getTargetContexts()
    {
        if(amPanel != null)
            return amPanel.getTargetContexts();
        else
            return null;
    }

    private Frame m_awtframe;
    private TCSession session;
    private AbstractTCAdminApplicationViewHelper app;
    private ProjectTreeView ptree;
    private static ProjectAMPanel amPanel = null;
    private Composite m_parent;
    private Composite m_composite;
    /**
     * The project shown, or null after makeViewBlank; read only by setViewContent's check.
     */
    private com.teamcenter.rac.kernel.TCComponent cuurent_project;
    private static String inProjectRuleName = null;

    static class ProjectAMPanelWrapper extends ProjectAMPanel
    {

        public ProjectAMPanelWrapper(TCSession tcsession, IProjectAdminApplicationPanel iprojectadminapplicationpanel, AbstractTCAdminApplication abstracttcadminapplication)
        {
            super(tcsession, iprojectadminapplicationpanel, abstracttcadminapplication);
        }
    }

}
