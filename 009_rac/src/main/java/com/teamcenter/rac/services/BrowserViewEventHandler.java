/*
 * Handles the OSGi browser launch-request event by showing a URL or HTML text in an external shell
 * or inside a workbench BrowserView. The browserWindowMode preference chooses the route. Mode 1,
 * which is also used when the preference is unset, hands off to a shell launcher. Mode 2 shows the
 * single view, mode 3 opens one view per secondary id, and any other value throws.
 * setPreferenceService must be called before the first event arrives.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.IPreferenceService;
import com.teamcenter.rac.aifrcp.BrowserView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.iShell;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class BrowserViewEventHandler implements EventHandler {

	private IPreferenceService m_prefSvc;

	public void setPreferenceService(IPreferenceService prefSvc)
	{
		m_prefSvc = prefSvc;
	}

	public void handleEvent(Event event) 
	{
		// Any other topic is rejected with an IllegalArgumentException in the else branch.
		if ("com/teamcenter/rac/aifrcp/browser/launchRequest".equals(event.getTopic()))
		{
			final String urlToOpen = (String) event.getProperty("com/teamcenter/rac/aifrcp/browser/urlToOpen");
			final String textToOpen = (String) event.getProperty("com/teamcenter/rac/aifrcp/browser/textToOpen");
			final String secondaryId = (String) event.getProperty("com/teamcenter/rac/aifrcp/browser/title");

			Integer browserWindowMode = m_prefSvc.getIntegerValue("browserWindowMode");

			if (browserWindowMode == null) {
				browserWindowMode = 1;
			}

			// In mode 1 the text is written to a temporary .html file so the shell can open it by
			// path. The method then returns without using urlToOpen.
			if ((textToOpen != null) && (browserWindowMode.intValue() == 1)) {
				File fileToOpen = null;
				FileWriter fw = null;
				try {
					fileToOpen = File.createTempFile("Tcprint", ".html");
					fw = new FileWriter(fileToOpen);
					fw.write(textToOpen);
					fw.flush();
					fw.close();
				} catch (IOException e) {
					MessageBox.post(e);
					try {
						if (fw != null) {
							fw.close();
						}
					} catch (IOException e2) {
					}
				}
				if (fileToOpen != null) {
					iShell shell = new iShell("text/html", fileToOpen.getPath());
					shell.start();
				}

				return;
			}

			// The anonymous Runnable can capture only effectively final locals, and
			// browserWindowMode is reassigned above.
			final int browserWindowModeFinal = browserWindowMode.intValue();
			if (browserWindowMode.intValue() == 1) {
				AIFShell shell = new AIFShell("text/html", urlToOpen);
				shell.setFileExtension(".html");
				shell.start();
			} else if ((browserWindowMode.intValue() < 2) || (browserWindowMode.intValue() > 3)) {
				throw new IllegalArgumentException("Unepected value: browserWindowMode=" + browserWindowMode);
			} else {
				// showView must run on the UI thread, so the view is opened later; handleEvent
				// returns before the view exists.
				SWTUIUtilities.asyncExec(new Runnable() {

					@Override
					public void run() {
						try {

							BrowserView browserView = null;
							IWorkbenchPage page = PlatformHelper.getCurrentPage();
							if (browserWindowModeFinal == 2) {
								browserView = (BrowserView) page.showView(BrowserView.class.getName());
							} else if (browserWindowModeFinal == 3) {

								// The title serves as the secondary id. Without a title, the
								// current time in milliseconds gives a fresh id, so each request
								// opens its own view instance.
								String id = secondaryId;
								if (id == null) {
									id = Long.valueOf(System.currentTimeMillis()).toString();
								}
								browserView = (BrowserView) page.showView(BrowserView.class.getName(), id, 1);
							}

							if (browserView != null) {
								// When both are set, text takes precedence over the URL.
								if (textToOpen != null) {
									browserView.setText(textToOpen);
								} else {
									browserView.setUrl(urlToOpen);
								}
							}
						} catch (PartInitException e) {
							// A view that fails to open is only logged and is not reported to the
							// user.
							Logger l = Logger.getLogger(BrowserViewEventHandler.class);

							l.error(e.getLocalizedMessage(), e);
						}
					}

				});
			}
		}
		else
		{
			throw new IllegalArgumentException("Unexcepted event: " + event);
		}
	}
}
