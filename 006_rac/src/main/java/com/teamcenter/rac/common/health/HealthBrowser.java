/*
 * Opens a standalone window, on its own thread and its own SWT display, that loads a status page
 * in an embedded browser. The window has a toolbar button that reloads the page, and Escape closes
 * it. displayBrowser starts the thread. doDisplayBrowser builds the shell, toolbar and browser,
 * then picks the URL: the prefix from setURLPrefix if one was given, otherwise the site-specific
 * registry entry. It then runs the event loop until the shell is disposed. The title from
 * getStatusBrowserTitle is shared with the status servlet's page heading, and the browser's
 * disposal is announced through ClientEventDispatcher.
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

public class HealthBrowser {

    private static final String RunningStatus_label = Messages.getString("RunningStatus_label");
    private static final String Refresh_label = Messages.getString("Refresh_label");
    private static final String refreshIconPath = Messages.getString("RefreshIconPath");
    private static final String browserIconPath = Messages.getString("BrowserIconPath");
    /**
     * Shared by every instance and built on the first getStatusBrowserTitle call; null until then.
     */
    private static String       m_title         = null;
    /**
     * Read only once, just before the page is loaded; a null or empty value switches to the
     * registry URL.
     */
    private String              m_urlPrefix;

    /**
     * Builds the title from the product name, one space and the running-status label, then caches
     * it so later calls return the same string.
     */
    public static String getStatusBrowserTitle() {
        if (m_title == null) {
            m_title = new StringBuilder(String.valueOf(Platform.getProduct().getName())).append(" ")
                    .append(RunningStatus_label).toString();
        }
        return m_title;
    }

    public void displayBrowser() {
        // The new thread, named after the class, owns the Display created in doDisplayBrowser and
        // becomes its UI thread, so this call returns at once.
        new Thread(new Runnable() {
            public void run() {
                doDisplayBrowser();
            }
        }, this.getClass().getSimpleName()).start();
    }

    private void doDisplayBrowser() {
        // create a shell and display
        Display display = new Display();
        final Shell shell = new Shell(display);
        shell.setSize(350, 250);
        shell.setImage(Activator.getDefault().getImage(display, browserIconPath));
        shell.setText(getStatusBrowserTitle());

        // layout for the shell
        GridLayout layout = new GridLayout();
        // The toolbar and the browser both span all three columns, so each takes a full row.
        layout.numColumns = 3;
        shell.setLayout(layout);

        ToolBar bar = new ToolBar(shell, 32);
        ToolItem item = new ToolItem(bar, SWT.PUSH);
        item.setText(Refresh_label);
        item.setImage(Activator.getDefault().getImage(display, refreshIconPath));
        GridData barData = new GridData();
        barData.horizontalSpan = 3;
        barData.horizontalAlignment = GridData.FILL;
        barData.grabExcessHorizontalSpace = true;
        bar.setLayoutData(barData);

        // create a browser instance
        final Browser browser;
        // SWTError is thrown when the native browser cannot be created. In that case only a debug
        // log is written, and disposing the display also disposes the shell, so no window stays
        // open.
        try {
            browser = new Browser(shell, SWT.NONE);
        } catch (SWTError e) {
            Logger.getLogger(this.getClass()).debug(e.getLocalizedMessage(), e);
            display.dispose();
            return;
        }

        // place layout on browser
        GridData browserData = new GridData();
        browserData.horizontalAlignment = GridData.FILL;
        browserData.verticalAlignment = GridData.FILL;
        browserData.horizontalSpan = 3;
        browserData.grabExcessHorizontalSpace = true;
        browserData.grabExcessVerticalSpace = true;
        browser.setLayoutData(browserData);

        item.addListener(SWT.Selection, new Listener() {
            public void handleEvent(Event event) {
                String string = ((ToolItem) event.widget).getText();
                // Refreshes only when the clicked item's text matches the refresh label.
                if (string.equals(Refresh_label)) {
                    browser.refresh();
                }
            }
        });

        // close the shell on Escape
        browser.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int keyCode = e.keyCode;

                if (keyCode == 27) {
                    // Disposal is deferred through asyncExec so it runs after the current key
                    // event finishes dispatching, rather than inside the browser's own listener.
                    display.asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            shell.dispose();
                        }
                    });
                }
            }
        });

        //Allow listeners interested in the HealthBrowser to know when the browser is disposed
        browser.addDisposeListener(new DisposeListener() {
            @Override
            public void widgetDisposed(DisposeEvent e) {
                // Fires synchronously with a fixed topic string. The source passed is this
                // listener object, not the HealthBrowser.
                ClientEventDispatcher.fireEventNow(this, "com/teamcenter/rac/common/health/HealthBrowserDispose");
            }
        });

        //display the browser
        shell.open();

        String url;
        // The prefix is joined directly to "status" with no separator, so "abc/" yields
        // "abc/status". Without a prefix, the JettyBrowserURL site-specific entry is read, falling
        // back to the built-in default.
        if (m_urlPrefix != null && !m_urlPrefix.isEmpty()) {
            url = new StringBuilder(m_urlPrefix).append("status").toString();
        } else {
            url = Registry.getRegistry("site_specific").getString("JettyBrowserURL", "http://localhost:8999/status");
        }
        browser.setUrl(url);

        // Returns only after the shell is disposed, whether by Escape or by the window's close
        // control; the display is then released.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) display.sleep();
        }
        display.dispose();
    }

    //If the URLPrefix is missing, the browser will use JettyBrowserURL.
    public void setURLPrefix(String urlPrefix) {
        m_urlPrefix = urlPrefix;
    }
}
