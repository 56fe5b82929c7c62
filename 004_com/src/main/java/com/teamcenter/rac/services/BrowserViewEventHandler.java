/*
 * Opens HTML in a browser when a launch-request event arrives, and picks how from the integer
 * preference browserWindowMode. In mode 1, raw text is written to a temporary .html file and
 * opened through iShell, while a URL is opened through AIFShell. In modes 2 and 3, a BrowserView
 * is shown through IPerspectiveLayoutService inside a Runnable handed to SWTUIUtilities.asyncExec.
 * setPreferenceService must be called before any event is handled.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.BrowserView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.iShell;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class BrowserViewEventHandler implements EventHandler {
    /**
     * Injected by setPreferenceService; if it is still null when handleEvent reads
     * browserWindowMode, that call throws NullPointerException.
     */
    private IPreferenceService m_prefSvc;

    public void setPreferenceService(IPreferenceService prefSvc) {
        m_prefSvc = prefSvc;
    }

    @Override
    public void handleEvent(Event event) {
        String topic = event.getTopic();

        // This is the only accepted topic; any other topic falls to the final else and throws
        // IllegalArgumentException.
        if ("com/teamcenter/rac/aifrcp/browser/launchRequest".equals(topic)) {
            final String urlToOpen = (String) event
                    .getProperty("com/teamcenter/rac/aifrcp/browser/urlToOpen");
            final String textToOpen = (String) event
                    .getProperty("com/teamcenter/rac/aifrcp/browser/textToOpen");
            final String title = (String) event
                    .getProperty("com/teamcenter/rac/aifrcp/browser/title");
            Integer browserWindowMode = m_prefSvc
                    .getIntegerValue("browserWindowMode");
            // A missing preference is treated as mode 1, the external-shell mode.
            if (browserWindowMode == null)
                browserWindowMode = 1;

            // Text wins over a URL only in mode 1 here; mode 1 without text falls through to the
            // AIFShell branch below, which uses urlToOpen.
            if (textToOpen != null && browserWindowMode == 1) {
                File f = null;
                FileWriter w = null;
                try {
                    f = File.createTempFile("Tcprint", ".html");
                    w = new FileWriter(f);
                    w.write(textToOpen);
                    w.flush();
                    w.close();
                } catch (IOException e) {
                    MessageBox.post(e);
                } finally {
                    try {
                        if (w != null)
                            w.close();
                    } catch (IOException ioException) {
                    }
                }
                // f stays null only if createTempFile itself failed, so in that case no shell is
                // started.
                if (f != null) {
                    iShell shell = new iShell("text/html", f.getPath());
                    shell.start();
                }
            } else {
                // The anonymous Runnable can capture only effectively final locals, and
                // browserWindowMode is reassigned above, so a final copy is needed.
                final int browserWindowModeFinal = browserWindowMode;
                if (browserWindowMode == 1) {
                    AIFShell shell = new AIFShell("text/html", urlToOpen);
                    shell.setFileExtension(".html");
                    shell.start();
                } else if (browserWindowMode >= 2 && browserWindowMode <= 3) {
                    // Mode values 2 and 3 are handled inside this Runnable; handleEvent hands it
                    // off and returns without waiting for the view.
                    SWTUIUtilities.asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                BrowserView view = null;
                                // Mode 2 calls showView with only the view id, so later requests
                                // reach the same BrowserView; mode 3 passes a secondary id and so
                                // can open separate views.
                                if (browserWindowModeFinal == 2) {
                                    IPerspectiveLayoutService perspectiveService = (IPerspectiveLayoutService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveLayoutService.class);
                                    view = (BrowserView) perspectiveService.showView(BrowserView.class.getName());
                                } else if (browserWindowModeFinal == 3) {
                                    String secondaryId = title;
                                    if (secondaryId == null) {
                                        // With no title, the current time in milliseconds becomes
                                        // the secondary id, so untitled requests in different
                                        // milliseconds open separate views, and a repeated title
                                        // reuses its view.
                                        secondaryId = Long.valueOf(System.currentTimeMillis()).toString();
                                    }
                                    IPerspectiveLayoutService perspectiveService = (IPerspectiveLayoutService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveLayoutService.class);
                                    view = (BrowserView) perspectiveService.showView(BrowserView.class.getName(), secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
                                }
                                if (view != null) {
                                    // Inside the view, text again takes precedence, and urlToOpen
                                    // is used only when no text was sent.
                                    if (textToOpen != null) {
                                        view.setText(textToOpen);
                                    } else {
                                        view.setUrl(urlToOpen);
                                    }
                                }
                            } catch (PartInitException e) {
                                // The exception is logged rather than rethrown because it arises
                                // inside the deferred Runnable, after handleEvent has returned.
                                TcLogger.getLogger(BrowserViewEventHandler.class).error(e.getLocalizedMessage(), e);
                            }
                        }
                    });
                } else {
                    // Reached synchronously for 0, negatives and values above 3, so the event
                    // sender sees this exception.
                    throw new IllegalArgumentException(
                            "Unepected value: browserWindowMode="
                                    + browserWindowMode);
                }
            }
        } else {
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }
}
