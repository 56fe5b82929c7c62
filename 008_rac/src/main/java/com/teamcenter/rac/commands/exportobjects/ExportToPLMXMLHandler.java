/*
 * Runs the PLMXML export command on the current selection and opens ExportToPLMXMLDialogSWT when
 * the selection qualifies. An empty selection only shows a message. If the first selected object
 * is a BOM line whose window can be read, that window and the whole selection go straight to the
 * dialog. Otherwise checkTargetTypes checks each object against a preference list of supported
 * types and replaces attachment lines by their underlying objects before opening the dialog.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This is the common class for PLMXML Export action. This class checks whether
 * the target objects are valid for PLMXML export operation. If the target
 * objects are supported by the operation the control will be passed to
 * ExportToPLMXMLDialogSWT.
 */

public class ExportToPLMXMLHandler extends AbstractHandler {
	/**
	 * The method to pick up the target objects and pass the objects to
	 * ExportToPLMXMLDialogSWT.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		Shell shell = HandlerUtil.getActiveShell(event);
		InterfaceAIFComponent[] targetcomps = SelectionHelper.getTargetComponents(HandlerUtil.getCurrentSelection(event));

		// A null or empty target array ends the command with a message and no dialog.
		if (targetcomps == null || targetcomps.length == 0) {
			MessageBox.post(PlatformHelper.getCurrentShell(), Messages.ExportToPLMXMLHandler_noObjectsSelected,
					Messages.ExportToPLMXMLDialogSWT_TITLE, 4);
			return null;
		}

		// Only the first selected object decides the BOM path; the other targets are passed along
		// without checks.
		if (targetcomps[0] instanceof TCComponentBOMLine) {
			TCComponentBOMWindow bomWin = null;
			try {
				bomWin = ((TCComponentBOMLine) targetcomps[0]).window();
			} catch (TCException e) {
				MessageBox.post(e);
			}
			// If reading the window failed or returned null, control falls through to the
			// per-object type check below.
			if (bomWin != null) {
				ExportToPLMXMLDialogSWT.post(shell, bomWin, targetcomps);
				return null;
			}
		}
		return checkTargetTypes(targetcomps);
	}

	/**
	 * Verifies the valid target objects for PLMXML export and passes the valid
	 * objects to ExportToPLMXMLDialogSWT
	 */
	protected Object checkTargetTypes(InterfaceAIFComponent[] targetcomps) {
		try {
			// The output keeps the input's length and order, so index k in comps always matches
			// index k in targetcomps.
			InterfaceAIFComponent[] comps = new InterfaceAIFComponent[targetcomps.length];

			for (int k = 0, n = targetcomps.length; k < n; k++) {
				TCComponent targetComp = (TCComponent) targetcomps[k];
				boolean typeFound = false;
				TCPreferenceService prefServ = targetComp.getSession().getPreferenceService();
				// The supported type list is read again for each target, from that target's own
				// session.
				String[] pref_arr = prefServ.getStringValues("PLMXML_export_supported_types");

				// An object passes if it is of at least one listed type; the search stops at the
				// first match.
				for (String p : pref_arr) {
					if (((TCComponent) targetcomps[k]).isTypeOf(p)) {
						typeFound = true;
						break;
					}

				}
				// For a list of "A" and "B" the message is the error text followed by "A , B." and
				// the whole export stops at this first unsupported object.
				if (!typeFound) {
					String errMsg = Messages.ExportToPLMXMLHandler_errorType;
					for (int i = 0, length = pref_arr.length; i < length; i++) {
						errMsg = errMsg.concat(pref_arr[i]);
						if (i < length - 1)
							errMsg = errMsg.concat(" , ");
						else
							errMsg = errMsg.concat(".");
					}
					MessageBox.post(PlatformHelper.getCurrentShell(), errMsg,
							Messages.ExportToPLMXMLDialogSWT_TITLE, 1);
					return null;

				}
				// An attachment line is replaced by the object it points to; a line with no such
				// object stops the export.
				if (targetcomps[k] instanceof TCComponentCfgAttachmentLine) {
					TCComponent targetObj = ((TCComponent) targetcomps[k]).getUnderlyingComponent();
					if (targetObj != null) {

						comps[k] = targetObj;

					} else {
						MessageBox.post(PlatformHelper.getCurrentShell(),
								Messages.ExportToPLMXMLHandler_noAttachedObject,
								Messages.ExportToPLMXMLDialogSWT_TITLE, 1);
						return null;
					}

				} else
					comps[k] = targetcomps[k];
			}

			// The dialog opens only when every target has passed both checks.
			ExportToPLMXMLDialogSWT.post(PlatformHelper.getCurrentShell(), comps);
		} catch (TCException e) {
			MessageBox.post(e);
		}
		return null;
	}
}
