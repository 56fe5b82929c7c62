/*
 * Shows the ToolsUnited browser view and loads a URL into it. If the view is not yet open on the
 * current page, it is opened, activated and given the URL. If it is already open, the URL is
 * replaced only when isNewURL is true, and then the view gets focus. All view work is queued on
 * the SWT display thread with asyncExec, so the log line at the end is written before any of it
 * runs.
 */
package com.teamcenter.rac.cme.mrm.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.cme.mrm.views.ToolsUnitedBrowserView;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class ShowToolsUnitedViewCommand extends AbstractAIFCommand {
    private static final Logger logger = Logger.getLogger(ShowToolsUnitedViewCommand.class);
    private static final String TOOLS_UNITED_VIEW_ID = "com.teamcenter.rac.classification.common.views.ToolsUnitedBrowserView";

    private String m_toolsUnitedURL = null;
    private boolean m_isNewURL = false;

    public ShowToolsUnitedViewCommand(String url, boolean isNewURL) {
        m_toolsUnitedURL = url;
        m_isNewURL = isNewURL;
    }

    @Override
    public void executeCommand() {
        final IWorkbenchPage ap = PlatformHelper.getCurrentPage();
        // A null reference means the view has not been opened on this page.
        IViewReference viewRefNQC = ap.findViewReference(TOOLS_UNITED_VIEW_ID);
        if (viewRefNQC == null) {
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    try {
                        ap.showView(TOOLS_UNITED_VIEW_ID, null, IWorkbenchPage.VIEW_ACTIVATE);
                        // The reference is looked up again after showView. The instanceof check
                        // keeps setUrl away from a part of any other type.
                        IViewPart part = ap.findViewReference(TOOLS_UNITED_VIEW_ID).getView(true);

                        if (part instanceof ToolsUnitedBrowserView) {
                            ((ToolsUnitedBrowserView) part).setUrl(m_toolsUnitedURL);
                        }
                    } catch (PartInitException e) {
                        // A failure to open is only logged. No URL is set and the user gets no
                        // message.
                        logger.error(e.getLocalizedMessage(), e);
                    }
                }
            });
        } else {
            final IViewPart toolsUnitedView = viewRefNQC.getView(true);
            // Without this flag, an open view keeps the page it already shows.
            if (m_isNewURL) {
                Display.getDefault().asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        if (toolsUnitedView instanceof ToolsUnitedBrowserView) {
                            ((ToolsUnitedBrowserView) toolsUnitedView).setUrl(m_toolsUnitedURL);
                        }
                    }
                });
            }
            // asyncExec runs the runnables in the order they were queued, so focus is set after
            // any URL change.
            Display.getDefault().asyncExec(new Runnable() {
                @Override
                public void run() {
                    if (toolsUnitedView instanceof ToolsUnitedBrowserView) {
                        toolsUnitedView.getSite().getPart().setFocus();

                    }
                }
            });

        }
        // This is logged in every case, before the queued view updates have run.
        logger.info("URL for toolsunited web page is " + m_toolsUnitedURL);
    }
}
