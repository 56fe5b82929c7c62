package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.ApplicationWorkbenchWindow;
import com.teamcenter.rac.services.IAspectService;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Timeout dialog. OK always closes it and, unless server reassignment is supported, exits the
 * client. Cancel exists only when the user may override the logout.
 */
public class ServerReassignmentDialog extends Dialog {

	/**
	 * Indicator whether loggin out to reassign to another 4tier is supported by
	 * the client
	 */
	private final boolean m_serverReassignmentSupported;
	/**
	 * Indicator whether the user is allowed to override the system logout
	 */
	private final boolean m_allowUserOverride;
	/**
	 * References of the aspect services held while the settings are evaluated
	 */
	private final Set<ServiceReference> m_aspectServiceRefs = new HashSet<ServiceReference>();

	public ServerReassignmentDialog(Shell parentShell, TCSession session) {
		super(parentShell);
		int defaultOrientation = Window.getDefaultOrientation();
		// The dialog is application modal and follows the default window orientation.
		setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.TITLE | SWT.RESIZE | defaultOrientation);

		TCPreferenceService preferenceService = session.getPreferenceService();
		// Check whether the client supports logging out to reassign to another
		// 4tier
		m_serverReassignmentSupported = isServerReassignmentSupported(preferenceService
				.getStringValues("TCSession_ServerReassignment_SupportedAppIds"));
		// Check whether the user is allowed to override the logout
		Boolean allowOverride = preferenceService
				.getLogicalValue("TCSession_ServerReassignment_AllowUserOverrideOfLogOut");
		// A missing preference counts as false, so the Cancel button and its message are not
		// shown.
		m_allowUserOverride = allowOverride != null && allowOverride;
	}

	@Override
	protected Control createContents(Composite parent) {
		super.createContents(parent);
		Registry registry = Registry.getRegistry(this);
		getShell().setImage(registry.getImage("warning.ICON"));
		getShell().setText(registry.getString("serverTimeout.TITLE"));

		Composite dialogAreaComposite = (Composite) getDialogArea();
		Label imageLabel = new Label(dialogAreaComposite, SWT.WRAP);
		imageLabel.setImage(registry.getImage("warning.ICON"));
		// When reassignment is supported, one message is shown and the OK and Cancel explanations
		// are left out.
		if (m_serverReassignmentSupported) {
			imageLabel.setText(registry.getString("serverTimeout.TEXT4"));
		} else {
			imageLabel.setText(registry.getString("serverTimeout.TEXT"));
			Label spaceLabel = new Label(dialogAreaComposite, SWT.WRAP);
			spaceLabel.setText(MessageFormat.format(
					registry.getString("serverTimeout.TEXT2"),
					IDialogConstants.OK_LABEL));
			if (m_allowUserOverride) {
				Label messageLabel = new Label(dialogAreaComposite, SWT.WRAP);
				messageLabel.setText(MessageFormat.format(
						registry.getString("serverTimeout.TEXT3"),
						IDialogConstants.CANCEL_LABEL));
			}
		}
		return dialogAreaComposite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is always present and is the default button.
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
		if (m_allowUserOverride) {
			createButton(parent, IDialogConstants.CANCEL_ID,
					IDialogConstants.CANCEL_LABEL, false);
		}
	}

	@Override
	protected void buttonPressed(int buttonId) {
		// if the client does not support logging out to server reassignment,
		// and the user clicks OK forces the exit of the client
		close();
		// close() above runs for every button. Only OK without reassignment support goes on to
		// exit.
		if (!m_serverReassignmentSupported && buttonId == IDialogConstants.OK_ID) {
			try {
				Shell currentShell = PlatformHelper.getCurrentShell();

				/*
				 * close shell at this time. If workbench is available for us in
				 * that scenario this will be overridden.
				 */
				if (currentShell != null && !currentShell.isDisposed()) {
					int style = currentShell.getStyle();
					// Only a modal current shell is closed here. A non-modal shell is left for the
					// workbench exit.
					if ((SWT.APPLICATION_MODAL == (style & SWT.APPLICATION_MODAL))
							|| (SWT.PRIMARY_MODAL == (style & SWT.PRIMARY_MODAL))
							|| (SWT.SYSTEM_MODAL == (style & SWT.SYSTEM_MODAL))) {
						currentShell.close();
					}
				}

				IWorkbenchWindow window = PlatformHelper
						.getCurrentWorkbenchWindow();
				// The force-exit flag is set before the exit command runs.
				if (window instanceof ApplicationWorkbenchWindow) {
					((ApplicationWorkbenchWindow) window).setForceExit();
				}

			
				
				IHandlerService handlerService = (IHandlerService) PlatformUI
						.getWorkbench().getService(IHandlerService.class);
				// If the exit command fails, the error is only logged and the client stays open.
				handlerService.executeCommand("org.eclipse.ui.file.exit", null);

			} catch (ExecutionException e) {
				Logger
						.getLogger(ServerReassignmentDialog.class).error(e.getLocalizedMessage(), e);
			} catch (NotDefinedException e) {
				Logger
						.getLogger(ServerReassignmentDialog.class).error(e.getLocalizedMessage(), e);
			} catch (NotEnabledException e) {
				Logger
						.getLogger(ServerReassignmentDialog.class).error(e.getLocalizedMessage(), e);
			} catch (NotHandledException e) {
				Logger
						.getLogger(ServerReassignmentDialog.class).error(e.getLocalizedMessage(), e);
			}
		}
	}

	/**
	 * Determines whether or not logging out to reassign to another 4tier is
	 * supported by the client.
	 * 
	 * @param supportedAppIds
	 *            the supported application IDs
	 * @return a boolean indicating whether or not logging out to reassign to
	 *         another 4tier is supported by the client
	 */
	private boolean isServerReassignmentSupported(String[] supportedAppIds) {
		// A null preference gives an empty set, so any aspect that has a perspective makes the
		// result false.
		HashSet<String> appIds = new HashSet<String>();
		if (supportedAppIds != null) {
			appIds.addAll(Arrays.asList(supportedAppIds));
		}

		Set<IAspectService> aspectServices = getAspectServices();
		for (IAspectService aspectService : aspectServices) {
			try {
				IPerspectiveDef perspectiveDef = aspectService
						.getPerspectiveDef();
				// Every aspect with a perspective must have its legacy app ID listed, and one
				// missing ID means false. With no aspects, the result is true.
				if (perspectiveDef == null
						|| !appIds.contains(perspectiveDef.getLegacyAppId())) {
					releaseAspectServices();
					return false;
				}
			} catch (UnsupportedOperationException e) {
				// In case the aspect does not have a perspective defined
				continue;
			}
		}

		releaseAspectServices();
		return true;
	}

	/**
	 * Releases the aspect services obtained by getAspectServices.
	 */
	private void releaseAspectServices() {
		if (m_aspectServiceRefs.isEmpty()) {
			return;
		}
		BundleContext bundleContext = AifrcpPlugin.getDefault().getBundle().getBundleContext();
		for (ServiceReference reference : m_aspectServiceRefs) {
			bundleContext.ungetService(reference);
		}
		m_aspectServiceRefs.clear();
	}

	/**
	 * Retrieves the list of installed aspect services.
	 * 
	 * @return the list of installed aspects
	 */
	private Set<IAspectService> getAspectServices() {
		Set<IAspectService> aspectServices = new HashSet<IAspectService>();

		try {
			AifrcpPlugin plugin = AifrcpPlugin.getDefault();
			Bundle bundle = plugin.getBundle();
			BundleContext bundleContext = bundle.getBundleContext();

			ServiceReference[] references = bundleContext
					.getAllServiceReferences(null, null);
			if (references != null) {
				for (ServiceReference reference : references) {
					// Only services of active bundles that implement the
					// aspect service interface are of interest
					if (((reference.getBundle().getState() & Bundle.ACTIVE) != 0)) {
						Object service = bundleContext.getService(reference);
						if (service instanceof IAspectService) {
							aspectServices.add((IAspectService) service);
							m_aspectServiceRefs.add(reference);
						} else if (service != null) {
							bundleContext.ungetService(reference);
						}
					}
				}
			}
		} catch (Throwable e) {
			Logger
					.getLogger(ServerReassignmentDialog.class).error(e.getLocalizedMessage(), e);
		}

		return aspectServices;
	}

}
