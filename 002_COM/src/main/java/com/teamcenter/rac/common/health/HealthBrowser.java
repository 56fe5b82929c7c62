/*
 * Shows a small standalone window with a refresh toolbar and an embedded SWT browser pointed at a
 * status page. displayBrowser starts a new named thread that creates its own Display, builds the
 * shell, toolbar and browser, loads the URL and runs the event loop until the shell closes. The
 * URL is taken from a prefix set through setURLPrefix when one is present, otherwise from a site
 * registry value. The window title is built once from the product name and a localized label and
 * cached in a static field shared by all instances.
 */
package com.teamcenter.rac.common.health;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class HealthBrowser
{
    private static final String RunningStatus_label = Messages.getString("RunningStatus_label"); //$NON-NLS-N$
    private static final String Refresh_label = Messages.getString("Refresh_label"); //$NON-NLS-N$
    private static final String refreshIconPath = Messages.getString("RefreshIconPath"); //$NON-NLS-N$
    private static final String browserIconPath = Messages.getString("BrowserIconPath"); //$NON-NLS-N$

    /**
     * Static and filled lazily by getStatusBrowserTitle, so every instance reuses the first title
     * built.
     */
    private static String m_title;
    private String m_urlPrefix;

    public static String getStatusBrowserTitle()
    {
        if (m_title == null)
        {
            // Joins the product name, a space and the running-status label, for example a product
            // name "Client" and label "Status" give "Client Status".
            m_title = new StringBuilder().append(Platform.getProduct().getName()).append(" ").append(RunningStatus_label).toString(); //$NON-NLS-N$
        }
        return m_title;
    }

    /**
     * Returns immediately; all widget work runs on the new thread, which owns the Display it
     * creates.
     */
    public void displayBrowser()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                doDisplayBrowser();
            }
        }, getClass().getSimpleName()).start();
    }

    private void doDisplayBrowser()
    {
        // A Display is created on this thread, so every widget below belongs to it and must be
        // touched only from this thread.
        Display display = new Display();

        Shell shell = new Shell(display);
        shell.setSize(350, 250);
        shell.setImage(Activator.getDefault().getImage(display, browserIconPath));
        shell.setText(getStatusBrowserTitle());
        GridLayout layout = new GridLayout();
        // Three columns, with both the toolbar and the browser spanning all three, so each fills a
        // full row.
        layout.numColumns = 3;
        shell.setLayout(layout);

        ToolBar tb = new ToolBar(shell, 32);
        ToolItem refreshToolItem = new ToolItem(tb, SWT.PUSH);
        refreshToolItem.setText(Refresh_label);
        refreshToolItem.setImage(Activator.getDefault().getImage(display, refreshIconPath));
        GridData data = new GridData();
        data.horizontalSpan = 3;
        data.horizontalAlignment = GridData.FILL;
        data.grabExcessHorizontalSpace = true;
        tb.setLayoutData(data);

        Browser browser;
        try
        {
            browser = new Browser(shell, SWT.NONE);
        }
        catch (SWTError e)
        {
            Logger.getLogger(getClass()).debug(e.getLocalizedMessage(), e);
            display.dispose();
            return;
        }
        GridData browserGrid = new GridData();
        browserGrid.horizontalAlignment = GridData.FILL;
        browserGrid.verticalAlignment = GridData.FILL;
        browserGrid.horizontalSpan = 3;
        browserGrid.grabExcessHorizontalSpace = true;
        browserGrid.grabExcessVerticalSpace = true;
        browser.setLayoutData(browserGrid);

        refreshToolItem.addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                ToolItem toolItem = (ToolItem) event.widget;
                String toolItemName = toolItem.getText();

                // The click only refreshes when the item's text matches the refresh label, the
                // only item this toolbar holds.
                if (toolItemName.equals(Refresh_label))
                {
                    browser.refresh();
                }
            }
        });

        browser.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent e)
            {
                if (e.keyCode == SWT.ESC)
                {
                    // Disposal is deferred with asyncExec so the shell is not torn down while the
                    // key event is still being delivered.
                    display.asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            shell.dispose();
                        }
                    });
                }
            }
        });
        // Fires a dispose event on the client dispatcher when the browser goes away, which also
        // happens when the shell is closed.
        browser.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/common/health/HealthBrowserDispose");
            }
        });

        shell.open();
        String url;
        // A non-empty prefix is used as given with "status" appended, so "abc/" becomes
        // "abc/status"; a null or empty prefix falls back to the registry key, with a local
        // default when the key is absent.
        if (m_urlPrefix != null && !m_urlPrefix.isEmpty())
        {
            url = new StringBuilder().append(m_urlPrefix).append("status").toString();
        }
        else
        {
            url = Registry.getRegistry("site_specific").getString("JettyBrowserURL", "http://localhost:8999/status");
        }
        browser.setUrl(url);
        // Runs this thread's event loop until the shell is disposed, by the ESC handler or by the
        // user closing it; the Display is then disposed.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        display.dispose();
    }

    public void setURLPrefix(String url)
    {
        m_urlPrefix = url;
    }

}
