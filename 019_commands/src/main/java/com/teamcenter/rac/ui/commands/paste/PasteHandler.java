/*
 * Handles the paste command by reading the AIF clipboard's vector of components. It does nothing
 * if the clipboard is empty or unreadable, or if it holds a pseudo-folder not owned by a task.
 * Otherwise it puts the current structured selection and the clipboard components into a
 * PasteDataBean and schedules a PasteJob to do the paste in the background. Any exception on this
 * path is logged, and the command returns null in every case.
 */
package com.teamcenter.rac.ui.commands.paste;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

@SuppressWarnings("nls")
public class PasteHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Get original selection
		ISelection originalSelection = getSelection(event);
		// Only structured selections are handled; any other selection ends the command without
		// pasting.
		if (originalSelection == null
				|| !(originalSelection instanceof StructuredSelection))
			return null;
		try {
			TCSession session = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
			Transferable clipboard_data = AIFPortal.getClipboard().getContents(this);

			List fragmentList = new ArrayList();
			List clipboardList = new ArrayList();

			if (fragmentList == null || fragmentList.size() == 0) {
				if (Debug.isOn("action,copy,cut,paste"))
					Debug.println("Get pasting objs from aif clipboard.");
				// Any exception while reading the Vector flavor turns into a null list, which ends
				// the command at the check below; a null clipboard leaves the list empty instead.
				if (clipboard_data != null)
					try {
						clipboardList = (List) clipboard_data
								.getTransferData(new DataFlavor(Vector.class,
										"AIF Vector"));
					} catch (Exception e) {
						clipboardList = null;
					}
			}

			if (clipboardList == null) {
				return null;
			}

			List transientList = clipboardList;
			int objsCount = transientList.size();

			// Check for PseudoFolders that are not owned by a Task. If found,
			// disable the command.
			List<TCComponent> tcclipboardFilteredlist = new ArrayList<TCComponent>();
			// One pseudo-folder whose owner is not a task aborts the whole paste rather than being
			// skipped: clipboard entries [item, such a pseudo-folder] paste nothing.
			for (int i = 0; i < objsCount; i++) {
				InterfaceAIFComponent scComponent = (InterfaceAIFComponent) transientList
						.get(i);
				if (scComponent instanceof TCComponentPseudoFolder) {
					TCComponentPseudoFolder pseudoFolder = (TCComponentPseudoFolder) scComponent;
					if (!(pseudoFolder.getOwningComponent() instanceof TCComponentTask)) {
						return null;
					}
				}
				tcclipboardFilteredlist.add((TCComponent) scComponent);
			}

			// An empty clipboard vector stops here, so PasteJob never gets an empty children array
			// from this handler.
			if (tcclipboardFilteredlist.isEmpty()) {
				return null;
			}

			TCComponent[] clipboardFilteredArray = tcclipboardFilteredlist
					.toArray(new TCComponent[tcclipboardFilteredlist.size()]);

			PasteDataBean dataBean = new PasteDataBean(session,
					originalSelection, clipboardFilteredArray);
			PasteJob job = new PasteJob(dataBean);
			job.schedule();
		} catch (Exception exception) {
			Logger.getLogger(getClass()).error(
					exception.getClass().getName(), exception);
		}
		return null;
	}

	protected ISelection getSelection(ExecutionEvent event) {
		return HandlerUtil.getCurrentSelection(event);
	}
}
