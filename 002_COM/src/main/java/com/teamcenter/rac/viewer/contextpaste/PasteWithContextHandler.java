/*
 * Command handler that pastes the clipboard's objects under target parents, using relation rules
 * taken from the command's parameters. When the clipboard is empty it posts a warning. Otherwise
 * it takes the parents from the active content view's root objects, falling back to the current
 * selection. It casts each clipboard entry to a TCComponent and passes children, parents, the
 * 'source' and 'relationName' parameters and the active desktop frame to PerformContextPaste,
 * whose startContextPaste does the rest.
 */
package com.teamcenter.rac.viewer.contextpaste;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.vns.model.IContentView;

import java.awt.Frame;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class PasteWithContextHandler extends AbstractHandler {

	/**
	 * Parameter ids: 'source' holds the comma-separated relation.Type list parsed by
	 * PerformContextPaste, and 'relationName' replaces every relation in that list.
	 */
	private static final String RELATION_NAME = "relationName";
	private static final String SOURCE = "source";

	public PasteWithContextHandler() {
	}

	@Override
	public Object execute(ExecutionEvent exeEvent) throws ExecutionException {

		InterfaceAIFComponent parent[] = null;
		Vector<?> pasteObjectsVect = AIFPortal.getClipboard().toVector();

		if (pasteObjectsVect == null) {
            final String titleMessage = Messages.getString("noItemSelected.TITLE");
            Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// The shell is looked up inside the runnable because Display.getCurrent
					// returns a display only on the UI thread.
					Shell shell = Display.getCurrent().getActiveShell();
                    MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
                    msgBox.setMessage(Messages.getString("noItemSelected"));
                    msgBox.setText(titleMessage);
					msgBox.open();
				}
			});

		} else {
			IContentView ole = HandlerUtil.getActivePart(exeEvent).getAdapter(IContentView.class);
			// When the active part adapts to a content view with at least one root object, those
			// roots become the paste targets and the selection is ignored.
			if (ole != null) {
				List pCompnts = ole.getInputRootObjects();
				if (pCompnts != null && pCompnts.size() > 0) {
					parent = new InterfaceAIFComponent[pCompnts.size()];
					int count = 0;
					for (Object obj : pCompnts) {
						parent[count++] = AdapterUtil.getAdapter(obj,
								InterfaceAIFComponent.class);
					}
				}
			}
			// Reached when there is no content view or it has no roots.
			if (parent == null) {
				ISelection iselection = HandlerUtil.getCurrentSelection(exeEvent);
				parent = SelectionHelper.getTargetComponents(iselection);
			}

			String relName = null;
			String source = null;
			// Unset parameters stay null; a null source makes PerformContextPaste do nothing at
			// all.
			if (exeEvent.getParameter(RELATION_NAME) != null) {
				relName = exeEvent.getParameter(RELATION_NAME);
			}
			if (exeEvent.getParameter(SOURCE) != null) {
				source = exeEvent.getParameter(SOURCE);

			}
			TCComponent childObjs[] = new TCComponent[pasteObjectsVect.size()];
			for (int i = 0; i < pasteObjectsVect.size(); i++) {
				// Every clipboard entry must be a TCComponent; any other entry makes this cast
				// throw ClassCastException.
				childObjs[i] = (TCComponent) ((InterfaceAIFComponent) pasteObjectsVect.elementAt(i));
			}
			Frame frame = AIFDesktop.getActiveDesktop().getFrame();
			PerformContextPaste perform = new PerformContextPaste(childObjs, parent, source, relName, frame);
			perform.startContextPaste();
		}
		return null;
	}

}
