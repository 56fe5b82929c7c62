/*
 * Keeps its own sorted list of external wizard pages and uses it for Back, Next and the completion
 * check, so the page order follows the pages' ordering rather than the order they were added. A
 * busy flag, set by Finish and cleared on the UI thread when the queued PerformFinish operation
 * reports back through asyncExec, blocks both Finish and Cancel while the save as runs. Success
 * closes the dialog before the creation event fires. A TCException puts its details on the current
 * page. Any other exception re-enables the buttons and is rethrown. Cancel stores the shell bounds
 * in a cookie.
 */
package com.teamcenter.rac.ui.commands.saveas;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.genericsaveas.ISaveAsService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.graphics.Rectangle;

/**
 * The Save As wizard (wizard id com.teamcenter.rac.ui.commands.saveas.SaveAsWizard): its pages come
 * from the page generators registered for it (properties of the copy, deep copy rules, and the
 * property pages of the objects copied along, which are replaced whenever the deep copy choices
 * change). Finish hands the save as to the Save As service in the background; on success the
 * dialog closes and the copy is announced (topic com/teamcenter/rac/newObjectCreated), on a failure
 * the error shows on the current page and Finish is offered again.
 */
public class SaveAsWizard extends BaseExternalWizard
{
    public static final String DEFAULT_WIZARD_ID = "com.teamcenter.rac.ui.commands.saveas.SaveAsWizard";
    private static final Logger logger = Logger.getLogger(SaveAsWizard.class);

    /**
     * Sorted by the pages' natural ordering; navigation and canFinish read only this list, not the
     * base wizard's.
     */
    private final List<BaseExternalWizardPage> m_saveAsPages = new ArrayList<BaseExternalWizardPage>();
    /**
     * True from performFinish until a runnable posted by PerformFinish clears it on the UI thread.
     */
    private boolean m_performingOperation;

    public SaveAsWizard(String wizardId)
    {
        super(wizardId);
    }

    public SaveAsWizard()
    {
        this(DEFAULT_WIZARD_ID);
    }

    /**
     * Pages are kept in their ordinal order, whenever they are added.
     */
    @Override
    public void addPage(IWizardPage page)
    {
        // A page of any other type is dropped, and is not added to the base wizard either.
        if (page instanceof BaseExternalWizardPage)
        {
            m_saveAsPages.add((BaseExternalWizardPage) page);
            // Sorting after every add places pages added late, such as secondary pages, at their
            // ordinal position.
            Collections.sort(m_saveAsPages);
            super.addPage(page);
        }
    }

    @Override
    public void addPages()
    {
        addCustomPages(new ArrayList<BaseExternalWizardPage>());
    }

    @Override
    public IWizardPage getPreviousPage(IWizardPage page)
    {
        int index = m_saveAsPages.indexOf(page);
        // The first page, or a page not in the list, has no previous page, which disables Back.
        return index > 0 ? m_saveAsPages.get(index - 1) : null;
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page)
    {
        int index = m_saveAsPages.indexOf(page);
        // The last page, or a page not in the list, gives null, which disables Next.
        return index != -1 && index < m_saveAsPages.size() - 1 ? m_saveAsPages.get(index + 1) : null;
    }

    /**
     * Takes pages out of the wizard (the secondary pages of a former deep copy choice). When the
     * current page is one of them, the nearest page before it that stays is shown, else the first.
     */
    void removeWizardPages(List<IWizardPage> pages)
    {
        if (pages == null || pages.isEmpty())
            return;
        IWizardContainer container = getContainer();
        IWizardPage showPage = container != null ? container.getCurrentPage() : null;
        // The walk back has to happen before the removal, because getPreviousPage searches the
        // list. Example: pages A, B, C, D with D current, and C and D removed, gives B.
        while (showPage != null && pages.contains(showPage))
            showPage = getPreviousPage(showPage);
        m_saveAsPages.removeAll(pages);
        // The caller's list is emptied as well.
        pages.clear();
        if (container instanceof WizardDialog)
        {
            if (showPage == null && !m_saveAsPages.isEmpty())
                showPage = m_saveAsPages.get(0);
            // The page is switched only when it differs from the one already shown.
            if (showPage != null && showPage != container.getCurrentPage())
                container.showPage(showPage);
            container.updateButtons();
        }
    }

    @Override
    public boolean canFinish()
    {
        // Finish stays unavailable while a save as runs, so it cannot be queued twice.
        if (m_performingOperation)
            return false;
        // Every page in the sorted list must be complete, secondary pages included.
        for (BaseExternalWizardPage page : m_saveAsPages)
            if (!page.isPageComplete())
                return false;
        return true;
    }

    /**
     * Queues the save as; the wizard stays open until it has run.
     */
    @Override
    public boolean performFinish()
    {
        ISaveAsService saveAsService = OSGIUtil.getService(Activator.getDefault(), ISaveAsService.class);
        // Without the service nothing changes, and the wizard stays open.
        if (saveAsService == null)
            return false;
        m_performingOperation = true;
        // updateButtons calls canFinish again, which now returns false.
        getContainer().updateButtons();
        IOperationService operationService = OSGIUtil.getService(RACUICommandsActivator.getDefault(),
                IOperationService.class);
        operationService.queueOperation(new PerformFinish(saveAsService));
        // Returning false keeps the dialog open; PerformFinish closes it on success.
        return false;
    }

    @Override
    public boolean performCancel()
    {
        // Cancel is refused while the operation runs, so the dialog cannot close under it.
        if (m_performingOperation)
            return false;
        if (getContainer() != null && getContainer().getShell() != null)
            saveDisplayParameters(getContainer().getShell().getBounds());
        return super.performCancel();
    }

    /**
     * Keeps the dialog's bounds for the next Save As (read by the handler).
     */
    protected void saveDisplayParameters(Rectangle rect)
    {
        String className = getClass().getName();
        try
        {
            // Keys are the runtime class name plus .x, .y, .w and .h, so a subclass stores its own
            // bounds.
            Cookie cookie = Cookie.getCookie("DialogParameters", true);
            cookie.setString(className + ".x", rect.x);
            cookie.setString(className + ".y", rect.y);
            cookie.setString(className + ".w", rect.width);
            cookie.setString(className + ".h", rect.height);
            cookie.close();
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    private class PerformFinish extends AbstractAIFOperation
    {
        private final ISaveAsService saveAsService;

        PerformFinish(ISaveAsService saveAsService)
        {
            this.saveAsService = saveAsService;
        }

        @Override
        public void executeOperation() throws Exception
        {
            // The source is read from the operation's context before the save as runs, so the
            // event can carry both the copy and its source.
            final InterfaceAIFComponent source = AdapterUtil.getAdapter(getContext(),
                    InterfaceAIFComponent.class);
            try
            {
                // A null copy counts as nothing created: the flag is cleared and the buttons are
                // refreshed, but the dialog stays open.
                final TCComponent copy = saveAsService.performSaveAsOperation();
                // Widget work is posted to the UI thread, since this queued operation does not run
                // there.
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    public void run()
                    {
                        m_performingOperation = false;
                        IWizardContainer container = getContainer();
                        if (copy != null && container instanceof WizardDialog)
                            ((WizardDialog) container).close();
                        else if (container != null)
                            container.updateButtons();
                        // The event fires after the dialog is closed, with the wizard id as the
                        // sender.
                        if (copy != null)
                            ClientEventDispatcher.fireEventNow(getWizardId(), "com/teamcenter/rac/newObjectCreated",
                                    "com/teamcenter/rac/wizard/resultOfObjectCreation", copy,
                                    "com/teamcenter/rac/wizard/sourceobject", source);
                    }
                });
            }
            catch (final TCException e)
            {
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    public void run()
                    {
                        m_performingOperation = false;
                        IWizardContainer container = getContainer();
                        if (container == null)
                            return;
                        if (container.getCurrentPage() instanceof WizardPage)
                            ((WizardPage) container.getCurrentPage()).setMessage(e.getDetailsMessage(), IMessageProvider.ERROR);
                        container.updateButtons();
                    }
                });
            }
            catch (final Exception e)
            {
                SWTUIUtilities.asyncExec(new Runnable()
                {
                    public void run()
                    {
                        m_performingOperation = false;
                        IWizardContainer container = getContainer();
                        if (container != null)
                            container.updateButtons();
                    }
                });
                // Rethrown after the button reset is posted, so the operation itself ends in
                // failure; no message is set on the page.
                throw e;
            }
        }
    }
}
