/*
 * Gives a task-pane entry that points at the logged-in user's home folder. Activating the entry
 * opens that folder in a suitable perspective. Its secondary popup shows the folder as a tree, and
 * selecting an item there opens it. The folder is looked up again from the active perspective
 * session each time it is needed, so a missing login or a failed lookup gives null. Both
 * executeAction and the popup listener may switch to the default perspective before passing a
 * component to the inherited openComponent.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.SecondaryPopupShell;
import com.teamcenter.rac.aif.navigationpane.impl.OpenObjectInAppExtPointmanager;
import com.teamcenter.rac.aif.navigationpane.impl.SectionComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.TCComponentContentProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.node.ComponentRootNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.PlatformHelper;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

public class HomeSectionComponent extends SectionComponent
{

    /**
     * Binds the entry to the home folder once the inherited controls exist. With no logged-in
     * session the component stays null, and executeAction looks it up again later.
     */
    @Override
    public void createPartControl(ITaskPaneSection taskpanesection)
    {
        super.createPartControl(taskpanesection);
        this.setTCComponent(getUserHomeFolder(Activator.getDefault().getSessionService()
                .getActivePerspectiveSession()));
    }

    @Override
    public void executeAction(ActionEvent actionevent)
    {
        // The component type and the current application id together select a registered extension
        // that opens this type. The type stays null when no folder is bound yet.
        String applicationId = AIFUtility.getCurrentApplication().getApplicationId();
        String type = null;
        if (getTCComponent() != null)
        {
            type = getTCComponent().getType();
        }

        boolean found = OpenObjectInAppExtPointmanager.getInstance().tcOpenInCurrentPerspective(type, applicationId);
        // If no extension handles this type in the current application, the default perspective is
        // shown. This runs synchronously on the UI thread, so the switch is finished before the
        // folder is opened below.
        if (!found)
        {
            Display.getDefault().syncExec(new Runnable()
            {

                public void run()
                {
                    postDefaultPerspective();
                }
            });
        }
        // The comparison is by reference, so any lookup result that is a different object from the
        // stored one replaces it before opening.
        if (getTCComponent() == null
                || getTCComponent() != getUserHomeFolder(Activator.getDefault().getSessionService()
                        .getActivePerspectiveSession()))
        {
            setTCComponent(getUserHomeFolder(Activator.getDefault().getSessionService()
                    .getActivePerspectiveSession()));
        }
        if (getTCComponent() != null)
        {
            super.openComponent(getTCComponent());
        }
    }

    /**
     * Returns null unless the session is a logged-in TCSession. A failure in getUser or
     * getHomeFolder is logged and shown in an error dialog posted to the display thread, and null
     * is still returned, so every caller must handle null.
     */
    private TCComponent getUserHomeFolder(AbstractAIFSession abstractaifsession)
    {
        TCComponentFolder homeFolder = null;
        if (abstractaifsession instanceof TCSession && abstractaifsession.isLoggedIn())
        {
            TCSession session = (TCSession) abstractaifsession;
            try
            {
                homeFolder = session.getUser().getHomeFolder();
            }
            catch (Exception exception)
            {
                Logger.getLogger(HomeSectionComponent.class).error("Unable to get user's home folder", exception);
                Display.getDefault().asyncExec(new Runnable()
                {

                    public void run()
                    {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(), "Error", exception
                                .getLocalizedMessage());
                    }
                });
            }
        }
        return homeFolder;
    }

    /**
     * Delegates unchanged to the inherited popup creation.
     */
    @Override
    public SecondaryPopupShell createSecondaryPopupShell(Object input)
    {
        return super.createSecondaryPopupShell(input);
    }

    /**
     * Fills the popup with a tree over the home folder. The folder is wrapped in a
     * ComponentRootNode as input, and the tree is expanded two levels so the folder's direct
     * contents show at once.
     */
    @Override
    public void loadSecondaryPopupShellContent()
    {
        // May be null when no logged-in session is active; the tree is still built from it.
        TCComponent folder = getUserHomeFolder(Activator.getDefault().getSessionService().getActivePerspectiveSession());
        Composite composite = secondaryPopupShell.getContentComposite();
        FillLayout filllayout = new FillLayout();
        composite.setLayout(filllayout);
        TreeViewer treeviewer = new TreeViewer(composite, 768);
        treeviewer.setLabelProvider(new TCComponentLabelProvider());
        treeviewer.setContentProvider(new TCComponentContentProvider());
        treeviewer.addSelectionChangedListener(new ISelectionChangedListener()
        {

            public void selectionChanged(final SelectionChangedEvent event)
            {
                if (event.getSelection().isEmpty())
                {
                    return;
                }
                if (!(event.getSelection() instanceof IStructuredSelection))
                {
                    return;
                }
                IStructuredSelection istructuredselection = (IStructuredSelection) event.getSelection();
                TreeViewer treeviewer1 = (TreeViewer) event.getSource();
                // The first item holds the folder node itself, kept so that selecting it can be
                // told apart from selecting its contents.
                Object rootData = treeviewer1.getTree().getItem(0).getData();
                Iterator<?> iterator = istructuredselection.iterator();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    Object element = iterator.next();
                    // The top-level item (the home folder itself) is not opened
                    if (element.equals(rootData))
                    {
                        break;
                    }
                    // An element that cannot be adapted to a TCComponent stops the scan without
                    // opening anything.
                    TCComponent adaptedComponent = AdapterUtil.getAdapter(element, TCComponent.class);
                    if (adaptedComponent == null)
                    {
                        break;
                    }
                    // Shows the default perspective first so the component opens there, then
                    // closes the popup.
                    postDefaultPerspective();
                    // The qualified super reaches the inherited openComponent from inside the
                    // anonymous listener.
                    HomeSectionComponent.super.openComponent(adaptedComponent);
                    secondaryPopupShell.close();
                }
                while (true);
            }

        });
        ComponentRootNode componentrootnode = new ComponentRootNode(folder);
        treeviewer.setInput(componentrootnode);
        treeviewer.expandToLevel(2);
        secondaryPopupShell.reload();
    }

    /**
     * Passes the active page's input, if there is a page, to the perspective being shown.
     * showPerspective is called only when that perspective type is not already active, and a
     * WorkbenchException is only logged.
     */
    @Override
    public void postPerspective(String perspectiveId)
    {
        IWorkbenchWindow iworkbenchwindow = PlatformHelper.getCurrentWorkbenchWindow();
        Object input = null;
        IWorkbenchPage iworkbenchpage = iworkbenchwindow.getActivePage();
        if (iworkbenchpage != null)
        {
            input = iworkbenchpage.getInput();
        }
        try
        {
            if (!getPerspectiveDefService().isTypeOfPerspectiveActive(perspectiveId))
                PlatformUI.getWorkbench().showPerspective(perspectiveId, iworkbenchwindow, (IAdaptable) input);
        }
        catch (WorkbenchException workbenchexception)
        {
            Logger.getLogger(HomeSectionComponent.class).error(workbenchexception.getLocalizedMessage(),
                    workbenchexception);
        }
    }

}
