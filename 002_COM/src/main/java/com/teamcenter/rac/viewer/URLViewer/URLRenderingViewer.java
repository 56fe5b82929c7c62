/*
 * Renders a URL in an embedded browser composite as a sub-viewer. The constructor builds an outer
 * composite with no vertical margins, which holds a fill-both inner composite that hosts the
 * browser. setInput unwraps the viewable object from the viewer input and passes it to the base
 * class. inputChanged asks the content provider, which must be an IURLContentProvider, for the URL
 * and loads it later on the display thread. refresh reloads the browser, and disposal disposes the
 * outer composite together with its children. save queues an operation that reports to the
 * caller's listener.
 */
package com.teamcenter.rac.viewer.URLViewer;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aifrcp.BrowserComposite;
import com.teamcenter.rac.common.tcviewer.TCComponentViewerInput;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.viewer.view.AbstractSwtSubViewer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class URLRenderingViewer extends AbstractSwtSubViewer
{

    /**
     * Root control, returned by getControl and disposed in handleDispose; SWT disposes the inner
     * composite and browser along with it.
     */
    private Composite m_control;
    private BrowserComposite m_browser = null;

    public URLRenderingViewer(final Composite parent)
    {
        m_control = new Composite(parent, SWT.NONE);
        // Clear the grid layout's default vertical margin and spacing
        final GridLayout layout = new GridLayout();
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        m_control.setLayout(layout);

        try
        {

            // The intermediate composite takes the FILL_BOTH layout data, so the browser inside it
            // stretches to the viewer's full area.
            final Composite browserLayoutComposite = new Composite(m_control, SWT.NONE);
            final GridData layoutData_1 = new GridData(GridData.FILL_BOTH);
            browserLayoutComposite.setLayoutData(layoutData_1);

            // The BrowserComposite constructor can throw SWTError; the catch shows it and rethrows
            // it so the factory reports a load error.
            m_browser = new BrowserComposite(browserLayoutComposite, null);

            hookControl(m_control);
        }
        catch (final SWTError e)
        {
            MessageDialog.openError(null, null, e.getLocalizedMessage());
            throw e;
        }
    }

    @Override
    public Control getControl()
    {
        return m_control;
    }

    @Override
    public void inputChanged(final Object oldInput, final Object newInput)
    {
        super.inputChanged(oldInput, newInput);

        // The cast requires the content provider to implement IURLContentProvider;
        // URLViewerFactory installs URLRenderingContentProvider. The URL is computed now, and only
        // the browser call is deferred.
        final String url = ((IURLContentProvider) getContentProvider()).getURL(newInput);
        final Runnable setUrl = new Runnable()
        {
            @Override
            public void run()
            {
                m_browser.setUrl(url);
            }

        };

        // asyncExec queues the setUrl call on the UI thread to run after the current event, rather
        // than loading the page inside inputChanged.
        Display.getDefault().asyncExec(setUrl);
    }

    @Override
    public void refresh()
    {
        m_browser.getBrowser().refresh();
    }

    @Override
    protected synchronized void handleDispose(final DisposeEvent event)
    {
        super.handleDispose(event);

        // Skips disposal when the root composite is already gone, for example when its parent was
        // disposed first.
        if (!m_control.isDisposed())
        {
            m_control.dispose();
        }
    }

    @Override
    public void setInput(final Object input)
    {
        final TCComponentViewerInput castInput = AdapterUtil.getAdapter(input,
                TCComponentViewerInput.class);

        // The base class receives the unwrapped viewable object, not the wrapper, so the content
        // provider can test it directly, for example as a form.
        super.setInput(castInput.getViewableObj());
    }

    /**
     * With a null listener nothing is queued. Otherwise an operation with an empty body is queued
     * on the active session, and the listener is attached to it.
     */
    public void save(final InterfaceAIFOperationListener notify)
    {
        if (notify != null)
        {
            final AbstractAIFOperation saveTextOp = new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                }
            };
            saveTextOp.addOperationListener(notify);
            AIFDesktop.getActiveDesktop().getCurrentApplication().getSession().queueOperation(saveTextOp);
        }
    }

}
