/*
 * Toggles markup mode on the structure application's BOM window and keeps the toggle's checked
 * state, the SHOW_MARKUP_MENUS property and the markup view in line with it. execute stores the
 * active shell and workbench window in fields, then queues a MarkupModeJob on the session. The job
 * checks the window, switches the mode, sets the property to match and, when markup is off, hides
 * the markup view. It then asks for its command's elements to be refreshed. updateElement reads
 * the same window to set the checked state and repeats the property and view handling, so the
 * shared shell and window fields matter only after execute has run once.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AbstractRACUtilPlugin;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.AbstractPSEApplication;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.views.BOMMarkupView;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class MarkupModeHandler extends AbstractHandler implements
		IElementUpdater {

	/**
	 * Taken once at construction from the PSE UI service's BOM panel. updateElement and the job
	 * both null-check it before reading the BOM window.
	 */
	private AbstractPSEApplication application = null;
	private Registry registry = null;

	/**
	 * Written on each execute and read later by the queued job and the view-hiding runnables. It
	 * stays null until the first execute, so updateElement skips hiding the view until then.
	 */
	private Shell m_shell;
	private static final Logger logger = Logger
			.getLogger(MarkupModeHandler.class);
	/**
	 * Captured with m_shell in execute. The asyncExec runnables use it to reach the active page.
	 */
	IWorkbenchWindow m_window;

	public MarkupModeHandler() {
		super();
		application = Activator.getPSEUIService().getBOMPanel().getApp();
		registry = Registry.getRegistry(this);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		m_shell = HandlerUtil.getActiveShell(event);
		m_window = HandlerUtil.getActiveWorkbenchWindow(event);
		// The toggle runs as a session operation, not inline. The command id is passed so the job
		// can refresh this command's UI elements when it ends.
		application.getSession().queueOperation(new MarkupModeJob(event.getCommand().getId()));

		return null;
	}

	public void updateElement(UIElement element, Map map) {
		try {
			TCComponentBOMWindow bomWindow = application != null ? application
					.getBOMWindow() : null;

			// With no window or no top line nothing is loaded, so the toggle shows unchecked and
			// the menus property is left as it is.
			if (bomWindow == null
					|| bomWindow.getTopBOMLine() == null)  {
				element.setChecked(false);
			} else {
				element.setChecked(bomWindow.getMarkupMode());
				Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MENUS", bomWindow.getMarkupMode(), this);
				if (!bomWindow.getMarkupMode() && m_shell != null) {
					// Hiding the view is posted to the display thread with asyncExec rather than
					// done inside this update call.
					m_shell.getDisplay().asyncExec(new Runnable() {
						@Override
						public void run() {
							IWorkbenchPage activePage = m_window.getActivePage();
							BOMMarkupView bomMarkupView = (BOMMarkupView) (activePage.findView("com.teamcenter.rac.pse.views.BOMMarkupView"));
							if (bomMarkupView != null) {
								activePage.hideView(bomMarkupView);
							}									
						}
					});
				}
					
			}
		} catch (TCException e) {
			// If reading the window fails, the element keeps its previous checked state.
			e.printStackTrace();
		}
	}

	private class MarkupModeJob extends AbstractAIFOperation {

		private String commandId;
		
		public MarkupModeJob(String commandId) {
			super(registry.getString("bomMarkupToggle.MSG"));
			this.commandId = commandId;
		}

		@Override
		public void executeOperation() throws Exception {
			TCComponentBOMWindow bomWindow = null;
			try {
				bomWindow = application != null ? application
						.getBOMWindow() : null;

				// Toggling needs an open structure. Otherwise the user is told and the operation
				// is cancelled without touching the mode.
				if (bomWindow == null
						|| bomWindow.getTopBOMLine() == null) {

					MessageBox
							.post(m_shell,
									registry.getString("bomMarkupToggleNotAllowed.MSG"),
									registry.getString("bomMarkupMode.TITLE"),
									1);

					cancel();
				} else {
					if (!bomWindow.getMarkupMode()) {
						// Entering markup is refused while the window has unsaved edits, so markup
						// never starts on modified data.
						if (bomWindow.isModified()) {
							MessageBox.post(m_shell,
								registry.getString("bomMarkupToggleErrorUnsavedChanges.MSG"),
								registry.getString("bomMarkupMode.TITLE"),
								1);
							cancel();
						} else {
							// Note types load before the mode is switched on. If loading throws,
							// the catch below runs and markup stays off.
							BOMMarkupHelper.loadNoteTypes(m_shell, application.getSession());
							bomWindow.setMarkupMode(true);
						}
					} else {
						bomWindow.setMarkupMode(false);
					}
				}				
			} catch (Exception e) {
				// Any failure here, including from setMarkupMode, shows the error, logs it and
				// cancels the operation.
				MessageBox
						.post(m_shell,
								registry.getString("bomMarkupToggleError.MSG"),
								registry.getString("bomMarkupMode.TITLE"),
								1);
				logger.error(registry.getString("bomMarkupToggleError.MSG"), e);
				cancel();
			} finally {
				// Runs after success, refusal and failure alike, so whenever a window was found
				// the menus property matches its real mode. For example, a refused switch-on
				// leaves the mode false, so the property goes false and the markup view is hidden.
				if (bomWindow != null) {
					if (bomWindow.getMarkupMode()) {
						Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MENUS", true, this);
					} else {
						Activator.getDefault().setToggleProperty("com.teamcenter.rac.pse.PSEApplicationPanel.SHOW_MARKUP_MENUS", false, this);
						m_shell.getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								IWorkbenchPage activePage = m_window.getActivePage();
								BOMMarkupView bomMarkupView = (BOMMarkupView) (activePage.findView("com.teamcenter.rac.pse.views.BOMMarkupView"));
								if (bomMarkupView != null) {
									activePage.hideView(bomMarkupView);
								}									
							}
						});						
					}
				}			
			}
			// Runs after the finally block and refreshes the elements of the command that queued
			// this job.
			AbstractRACUtilPlugin.refreshElements(commandId);
		}
	}
}
