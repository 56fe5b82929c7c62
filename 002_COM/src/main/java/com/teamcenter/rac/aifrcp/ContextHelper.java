/*
 * Activates and deactivates one workbench context id through the IContextService, keeping the
 * activation token so it can be released later. Both changes are queued with Display.asyncExec, so
 * the token field is read and written only inside those runnables. toggleContext checks the
 * service's active ids at call time to decide which change to queue, so a context activated
 * elsewhere also counts as active.
 */
package com.teamcenter.rac.aifrcp;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;

public class ContextHelper {

	/**
	 * Token returned by activateContext; null means nothing is held, which blocks a second
	 * activation and makes deactivation a no-op.
	 */
	private IContextActivation m_contextActivationId;
	private String m_contextId;

	public ContextHelper(String contextId) {
		m_contextId = contextId;
	}

	public void activateContext() {

		if(m_contextId != null) {

			Display display = Display.getDefault();

			display.asyncExec(new Runnable() {

				public void run() {

					// Multiple calls to this method could result in multiple defaultContext activations.

					if (m_contextId != null && m_contextActivationId == null) {

						IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);

						if (contextService != null) {
							m_contextActivationId = contextService.activateContext(m_contextId);
						}
					}
				}
			});
		}
	}

	public void deactivateContext() {

		Display display = Display.getDefault();

		display.asyncExec(new Runnable() {

			public void run() {

				if (m_contextActivationId != null) {

					IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);

					if (contextService != null) {
						contextService.deactivateContext(m_contextActivationId);
						m_contextActivationId = null;
					}
				}
			}
		});
	}

	/**
	 * Compares the id by equals against every active context id; a null id or a missing service
	 * gives false.
	 */
	public static boolean isContextActive(String contextId) {

		if (contextId != null) {

			IContextService contextService = PlatformUI.getWorkbench().getAdapter(IContextService.class);

			if (contextService != null) {

				for (Object activeContextId : contextService.getActiveContextIds()) {

					if (contextId.equals(activeContextId)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public void toggleContext() {
		
		if(isContextActive(m_contextId)) {
			deactivateContext();
		}
		else {
			activateContext();
		}
	}
}
