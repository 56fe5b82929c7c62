/*
 * Opens the object produced by an object-creation wizard. The created object is read from the
 * event's parameter map and adapted to a TCComponent. It is then checked against the types the
 * structure application can show. Supported types are opened through the PSE application service.
 * Other types are opened through the session's own open command. Both paths depend on the
 * "CheckboxSelected" parameter.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.pse.plugin.Activator;
import com.teamcenter.rac.pse.services.IPSEUIService;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import javax.swing.SwingUtilities;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class PSEOpenOnCreateHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		if (event == null)
			throw new IllegalArgumentException("Event can't be null");

		// Without the creation-result key, nothing is opened and null is returned.
		if (event.getParameters() != null
				&& event.getParameters().containsKey(
						"com/teamcenter/rac/wizard/resultOfObjectCreation")) {

			Object object = event.getParameters().get(
					"com/teamcenter/rac/wizard/resultOfObjectCreation");

			// True only when the parameter's value is exactly "CheckboxSelected". A missing
			// parameter gives false.
			boolean doNotOpenEnabled = "CheckboxSelected"
					.equals(event.getParameter("CheckboxSelected"));

			TCComponent createdComp = AdapterUtil.getAdapter(
					object, TCComponent.class);

			IPSEUIService uiService = Activator.getDefault().getUIService();

			// A null service, or an object that cannot be adapted to TCComponent, ends the command
			// without any message.
			if (uiService != null && createdComp != null) {
				boolean createOpenSupported = checkOpenActionSupportedInBOMView(
						createdComp, doNotOpenEnabled);

				if (createOpenSupported) {
					// A supported object opens when the flag is set. With the flag unset, it opens
					// only if the current BOM panel has no window loaded. For example, flag false
					// with an empty panel still opens it, while flag false with a loaded structure
					// does not.
					if (doNotOpenEnabled
							|| ((PSEApplicationService) uiService).getCurrentBOMPanel().getBOMWindow() == null) {
						((PSEApplicationService) uiService).open(createdComp);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Determine if open/create is supported in Structure Manager. Pseudo
	 * folders, items, item revisions, BOM lines, BOM views and BOM view
	 * revisions are supported; other types are opened with their own open
	 * command when requested.
	 *
	 * @param createdComp
	 * @return return true if supported or otherwise false.
	 */
	private boolean checkOpenActionSupportedInBOMView(
			final TCComponent createdComp, boolean doNotOpen) {
		boolean createOpenSupported = false;
		if (createdComp instanceof TCComponentPseudoFolder
				|| createdComp instanceof TCComponentItemRevision
				|| createdComp instanceof TCComponentItem
				|| createdComp instanceof TCComponentBOMLine
				|| createdComp instanceof TCComponentBOMView
				|| createdComp instanceof TCComponentBOMViewRevision) {
			createOpenSupported = true;
		} else {
			// Unsupported types open only when the flag is set. The method still returns false, so
			// execute does not try to open them again.
			if (doNotOpen) {
				try {
					createdComp.getSession()
							.getOpenCommand(
									new Object[] {
											AIFUtility.getCurrentApplication()
													.getDesktop(),
											createdComp }).executeModeless();
				} catch (Exception e) {
					e.printStackTrace();
					// The error dialog is posted on the Swing event thread, with the object's type
					// filled into the message pattern.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							Object[] objs = new Object[1];
							objs[0] = createdComp.getType();
							Registry localRegistry = Registry
									.getRegistry(this);
							MessageBox.post(MessageFormat.format(localRegistry
									.getString("OpenOnCreateNotAllowed.MSG"),
									objs), localRegistry
									.getString("OpenOnCreate.TITLE"),
									4);
						}

					});
				}
			}
		}
		return createOpenSupported;
	}
}
