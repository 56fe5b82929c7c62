/*
 * Hosts form pages for the single Teamcenter component behind the editor input and keeps them in
 * step with that component's state. init registers a listener on the session. When the session
 * reports a non-property change event for the same component, updatePages refreshes each
 * stylesheet viewer, sets its editability from the check-out state, and re-activates the action
 * bar contributor. The pages and the initial page come from TCMultiPageEditorService, keyed by the
 * component's type. The editor is its own selection provider, creates an outline page on demand,
 * and queues component Open and Close client events when it is built and when it is disposed.
 */
package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.editors.outline.MetadataEditorOutlinePage;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.IFormPage;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * This is the base class for Teamcenter Multipage
 * editor.
 */
public class TCMultiPageEditor extends FormEditor implements ISelectionProvider
{
    /**
     * Created in init and registered with the session when one exists; dispose removes it again,
     * so the session keeps no reference after the editor closes.
     */
    private InterfaceAIFComponentEventListener m_componentEventLsnr;
    /**
     * Created on the first outline request in getAdapter and refreshed after each page change; it
     * stays null if no outline view asks for it.
     */
    private MetadataEditorOutlinePage m_metadataOutline;
    /**
     * Holds the listeners registered through the ISelectionProvider add and remove methods.
     */
    private ListenerList listeners = new ListenerList();
    private static Logger logger = Logger.getLogger(TCMultiPageEditor.class);
    /**
     * Title icon created by updatePartDetails; this editor owns it and disposes it when it is
     * replaced or when the editor is disposed.
     */
    private Image m_titleImage;

    public TCMultiPageEditor()
    {
        m_metadataOutline = null;
    }

    /**
     * super.init runs first so the site and input are set before the listener can react to events;
     * if no session is available, the listener is created but not registered.
     */
    public void init(IEditorSite site, IEditorInput input) throws PartInitException
    {
        super.init(site, input);
        m_componentEventLsnr = new IC_ComponentEventListener();
        if (RACUIUtil.getTCSession() != null)
            RACUIUtil.getTCSession().addAIFComponentEventListener(m_componentEventLsnr);
    }

    protected void addPages()
    {
        // Without a Teamcenter component behind the input, nothing else happens: no pages are
        // added, and the part name, selection provider and Open event are all skipped.
        TCComponent input = RACUIUtil.getComponent(getEditorInput());
        if (input == null)
            return;
        // The service creates new page instances on each call from the configuration that matches
        // the component's type.
        List<IFormPage> pages = TCMultiPageEditorService.getInstance().getPages(input);
        if (pages != null && pages.size() > 0)
        {
            for (IFormPage page : pages)
            {
                try
                {
                    // Each page is bound to this editor before addPage. A page that fails to
                    // initialize is logged and left out, while the remaining pages are still
                    // added.
                    page.initialize(this);
                    addPage(page);
                }
                catch (PartInitException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }

            // For example, if the type's configuration names initialPageId
            // "com.teamcenter.rac.ui.editors.PropertiesPage", that page is shown first instead of
            // the first page added.
            String activePageId = TCMultiPageEditorService.getInstance().getActivePageId(input);
            if (activePageId != null && activePageId.length() > 0)
                setActivePage(activePageId);
        }
        updatePartDetails();
        // Registering this editor as the site's selection provider lets other workbench parts read
        // the component through getSelection.
        getEditorSite().setSelectionProvider(this);
        // The Open event is queued rather than fired at once, and it carries the component plus
        // the editor perspective id; dispose sends the matching Close event.
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Open", InterfaceAIFComponent.class, input, "perspectiveId",
                "com.teamcenter.rac.ui.perspectives.EditorPerspective");
    }

    public void doSave(IProgressMonitor monitor)
    {
    }

    public void doSaveAs()
    {
    }

    public boolean isSaveAsAllowed()
    {
        return false;
    }

    /**
     * Only the content outline is handled here; every other adapter request goes to FormEditor.
     */
    public Object getAdapter(Class adapter)
    {
        if (IContentOutlinePage.class.equals(adapter))
        {
            if (m_metadataOutline == null)
                m_metadataOutline = new MetadataEditorOutlinePage(this);
            return m_metadataOutline;
        } else
        {
            return super.getAdapter(adapter);
        }
    }

    /**
     * After FormEditor switches pages, the outline, if one exists, is refreshed to match the page
     * now shown.
     */
    protected void pageChange(int newPageIndex)
    {
        super.pageChange(newPageIndex);
        updateContentOutline(getActivePageInstance());
    }

    protected void updatePartDetails()
    {
        IEditorInput input = getEditorInput();
        if (input != null)
        {
            setPartName(input.getName());
            setTitleToolTip(input.getToolTipText());
            TCComponent cmp = RACUIUtil.getComponent(getEditorInput());
            // Starts from the missing-image descriptor, so the title still gets an icon when there
            // is no component or the type renderer returns no icon.
            ImageDescriptor descriptor = ImageDescriptor.getMissingImageDescriptor();
            if (cmp != null)
            {
                ImageIcon temp = TCTypeRenderer.getIcon(cmp);
                if (temp != null)
                    descriptor = ImageUtilities.getImageDescriptor(temp);
            }
            if (descriptor != null)
            {
                // The new image is set on the title before the old one is disposed, so the title
                // never points at a disposed image.
                Image oldImage = m_titleImage;
                m_titleImage = descriptor.createImage();
                setTitleImage(m_titleImage);
                if (oldImage != null)
                    oldImage.dispose();
            }
        }
    }

    /**
     * The Close event is queued before teardown, while the editor input can still be resolved to
     * its component.
     */
    public void dispose()
    {
        TCComponent input = RACUIUtil.getComponent(getEditorInput());
        ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/aifrcp/component/Close", InterfaceAIFComponent.class, input,
                "perspectiveId", "com.teamcenter.rac.ui.perspectives.EditorPerspective");
        if (m_componentEventLsnr != null)
        {
            TCSession sess = RACUIUtil.getTCSession();
            if (sess != null)
                sess.removeAIFComponentEventListener(m_componentEventLsnr);
        }
        // The title image is disposed only after super.dispose, once the part no longer shows it.
        super.dispose();
        if (m_titleImage != null)
        {
            m_titleImage.dispose();
            m_titleImage = null;
        }
    }

    /**
     * Called by the component listener after a change. It recomputes editability and pushes it to
     * the stylesheet viewers and, for the active editor, to the toolbar.
     */
    protected void updatePages(TCComponent cmp)
    {
        if (cmp == null)
            return;
        TCSession tcSession = cmp.getSession();
        ViewEditHelper veHelper = new ViewEditHelper(tcSession);
        boolean isCheckoutable = veHelper.isCheckoutable(cmp);
        boolean isModifiable = false;
        // The component is modifiable only when it supports check-out and is checked out by the
        // current user. Example: checked out by another user gives isCheckedOut true and
        // checkedOutByUser false, so isModifiable is false; a component that is not checked out
        // gives false either way.
        if (isCheckoutable)
        {
            boolean isCheckedOut = veHelper.isCheckedOut(cmp);
            boolean checkedOutByUser = true;
            if (isCheckedOut)
                checkedOutByUser = veHelper.isCheckedOutByUser(cmp);
            isModifiable = isCheckedOut && checkedOutByUser;
        }
        StylesheetRenderingViewer stylesheetRenderingViewer[] = getStylesheetRenderingViewers();
        if (stylesheetRenderingViewer != null)
        {
            StylesheetRenderingViewer viewers[] = stylesheetRenderingViewer;
            int length = viewers.length;
            for (int i = 0; i < length; i++)
            {
                StylesheetRenderingViewer srv = viewers[i];
                if (srv != null)
                {
                    // The viewer is flagged for update before refresh so that it rereads the
                    // changed component; its editable state is then set to the recomputed value.
                    srv.setUpdateNeeded(true);
                    srv.refresh();
                    srv.setRenderingModifiable(isModifiable);
                }
            }

        }
        IEditorInput input = getEditorInput();
        if (input != null)
        {
            // The name and tooltip are refreshed because the change may alter them; the title icon
            // is not rebuilt here.
            setPartName(input.getName());
            setTitleToolTip(input.getToolTipText());
        }
        // the active editor's toolbar (Check-Out and Edit, Save and Check-In ...) follows the new state too
        if (getSite().getPage().getActiveEditor() == this && getEditorSite().getActionBarContributor() != null)
            getEditorSite().getActionBarContributor().setActiveEditor(this);
    }

    /**
     * Collects the viewer of each summary and properties page in page order; other page kinds add
     * nothing. Returns null rather than an empty array when there are none, and callers check each
     * element for null as well.
     */
    public StylesheetRenderingViewer[] getStylesheetRenderingViewers()
    {
        int pageCount = getPageCount();
        List<StylesheetRenderingViewer> viewers = new ArrayList<StylesheetRenderingViewer>();
        if (pageCount > 0)
        {
            for (int i = 0; i < pageCount; i++)
            {
                // pages is FormEditor's own list of added pages, indexed the same way as
                // getPageCount.
                Object currPage = pages.get(i);
                if (currPage instanceof SummaryFormPage)
                    viewers.add(((SummaryFormPage) currPage).getStylesheetRenderingViewer());
                else
                if (currPage instanceof PropertiesFormPage)
                    viewers.add(((PropertiesFormPage) currPage).getStylesheetRenderingViewer());
            }

        }
        StylesheetRenderingViewer srViewers[] = viewers.toArray(new StylesheetRenderingViewer[viewers.size()]);
        if (srViewers.length == 0)
            srViewers = null;
        return srViewers;
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        listeners.add(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        listeners.remove(listener);
    }

    public void setSelection(ISelection selection)
    {
    }

    /**
     * Reads the active editor of the active workbench window, which need not be this editor, and
     * wraps its component as a one-element selection. Returns null when there is no window, page,
     * active editor or component.
     */
    public ISelection getSelection()
    {
        IEditorPart editorPart = null;
        IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        if (activeWindow != null)
        {
            IWorkbenchPage activePage = activeWindow.getActivePage();
            if (activePage != null)
                editorPart = activePage.getActiveEditor();
        }
        if (editorPart != null)
        {
            TCComponent cmp = RACUIUtil.getComponent(editorPart.getEditorInput());
            if (cmp != null)
                return new StructuredSelection(cmp);
        }
        return null;
    }

    /**
     * Keeps only the form pages from FormEditor's page list, skipping plain controls; returns an
     * empty array when there are none.
     */
    public IFormPage[] getPages()
    {
        List<IFormPage> fpages = new ArrayList<IFormPage>();
        for (int i = 0; pages != null && i < pages.size(); i++)
        {
            Object currPage = pages.get(i);
            if (currPage instanceof IFormPage)
                fpages.add((IFormPage) currPage);
        }

        return fpages.toArray(new IFormPage[fpages.size()]);
    }

    /**
     * Refreshes the outline only if getAdapter has already created it.
     */
    private void updateContentOutline(IFormPage activePage)
    {
        if (m_metadataOutline == null)
        {
            return;
        } else
        {
            m_metadataOutline.refresh();
            return;
        }
    }

    /**
     * Registered with the session in init; it reacts only to events about the component this
     * editor shows.
     */
    private class IC_ComponentEventListener implements InterfaceAIFComponentEventListener
    {

        public void processComponentEvents(AIFComponentEvent events[])
        {
            // The editor's component is re-read for each batch and compared by reference, so only
            // events on that same object count.
            TCComponent cmp = RACUIUtil.getComponent(getEditorInput());
            // Sorts the caller's array in place before scanning it.
            Arrays.sort(events);
            AIFComponentEvent sortedEvents[] = events;
            int length = sortedEvents.length;
            for (int i = 0; i < length; i++)
            {
                AIFComponentEvent event = sortedEvents[i];
                if (cmp != event.getComponent())
                    continue;
                // Property change events are ignored. Any other component change event triggers a
                // full updatePages, once for each matching event in the batch.
                if (!(event instanceof AIFComponentPropertyChangeEvent) && (event instanceof AIFComponentChangeEvent))
                {
                    updatePages(cmp);
                }
            }

        }

        private IC_ComponentEventListener()
        {
        }
    }
}
