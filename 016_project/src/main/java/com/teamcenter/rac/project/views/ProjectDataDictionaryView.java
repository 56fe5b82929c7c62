/*
 * Shows the data dictionary of a selected project in an Eclipse view by hosting a Swing
 * ProjectDictionaryPanel in an AWT frame embedded in SWT under a StackLayout. processSetInput
 * passes a selected project to setViewContent and blanks the view for anything else. Unlike the
 * access-manager view, one panel is created per view instance, registered with the admin
 * application, and reused for every later project. Frame and layout changes run in the calling
 * thread, except in makeViewBlank, which waits on the SWT display thread.
 */
package com.teamcenter.rac.project.views;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.ProjectDictionaryPanel;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.views.AbstractContentViewPart;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.EmbeddedComposite;
import com.teamcenter.rac.vns.model.IContentView;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPart;

public class ProjectDataDictionaryView extends AbstractContentViewPart implements IContentView
{

    public ProjectDataDictionaryView()
    {
        // The app is left null here and fetched in createContent.
        app = null;
        dataDictionaryPanel = null;
        setUseInitialInputJobEnabled(false);
        setMultiSelectionSupported(false);
        setProcessNullSelectionsEnabled(true);
        setComponentEventListeningEnabled(true);
        setUISupportsAssociate(true);
        setUISupportsSetScope(true);
        setUISupportsViewLocking(true);
    }

    protected void createContent(Composite parent)
    {
        session = RACUIUtil.getTCSession();
        try
        {
            // Exceptions from getApp are logged, which leaves app null.
            app = ProjectManager.getApp();
        }
        catch(Exception localException)
        {
            Logger.getLogger(com.teamcenter.rac.project.views.ProjectDataDictionaryView.class).error(localException.getLocalizedMessage(), localException);
        }
        m_parent = parent;
        StackLayout stackLayout = new StackLayout();
        m_parent.setLayout(stackLayout);
        m_composite = new EmbeddedComposite(m_parent, 0);
        m_composite.setLayout(new FillLayout());
        m_awtframe = SWT_AWT.new_Frame(m_composite);
        m_awtframe.setLayout(new BorderLayout());
        setViewContent(null);
    }

    protected void processSetInput(IWorkbenchPart part, List newSelectedItems)
    {
        setInputObjects(part, newSelectedItems);
        try
        {
            // Only the first selected item is used; an empty list is looked up as null.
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

    /**
     * Accepts project root nodes and projects, and a root node also blanks the view.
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
        // Empties the frame and raises the composite inside one syncExec, so the caller waits
        // until both are done. The dictionary panel keeps its last project until the next project
        // selection sets a new one on it.
        Display.getDefault().syncExec(new Runnable() {

            public void run()
            {
                m_awtframe.removeAll();
                m_awtframe.validate();
                m_awtframe.repaint();
                ((StackLayout)m_parent.getLayout()).topControl = m_composite;
                m_parent.layout();
            }

        }
);
    }

    private void setViewContent(com.teamcenter.rac.kernel.TCComponent component)
    {
        // With null this does nothing, so createContent opens the view empty. An app that could
        // not be had at creation is asked for again; without one it also does nothing.
        if(component != null && app == null)
            app = ProjectManager.getApp();
        if(component != null && app != null)
        {
            // The panel is built once, on the first project, and registered as the application
            // panel; later projects reuse it.
            if(dataDictionaryPanel == null)
            {
                dataDictionaryPanel = new ProjectDictionaryPanel(session, app);
                app.setApplicationPanel(dataDictionaryPanel);
            }
            // Each call sets the project and repopulates the libraries, even for the project
            // already shown, since nothing compares it with the previous one.
            dataDictionaryPanel.setProject(component);
            dataDictionaryPanel.populatedLibraries();
            // The same panel is removed and re-added under BorderLayout's center each time, then
            // validated and repainted.
            m_awtframe.removeAll();
            m_awtframe.add(dataDictionaryPanel, "Center");
            m_awtframe.validate();
            m_awtframe.repaint();
            ((StackLayout)m_parent.getLayout()).topControl = m_composite;
            m_parent.layout();
        }
    }

    /**
     * The frame hosts the panel inside m_composite, which is the top control of the StackLayout on
     * m_parent.
     */
    private Frame m_awtframe;
    private TCSession session;
    private AbstractTCAdminApplicationViewHelper app;
    private ProjectDictionaryPanel dataDictionaryPanel;
    private Composite m_parent;
    private Composite m_composite;
}
