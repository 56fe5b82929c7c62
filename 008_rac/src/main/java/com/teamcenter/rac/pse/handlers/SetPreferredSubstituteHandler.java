/*
 * Marks the substitute whose display name matches the command parameter as preferred on the
 * currently selected BOM line. execute takes the line from the workbench selection through
 * getCurrentlySelectedBOMLine, then checks that the parent line's BOM view revision may be
 * modified. Next it goes through the line's substitutes, lists any related substitutes of a match
 * in a message and calls preferSubstitute on that match. Any TCException from these steps is
 * logged and shown, and the handler always returns null.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.kernel.RelatedSubstituteComp;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Utilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.PlatformUI;

public class SetPreferredSubstituteHandler extends AbstractHandler{
	private Logger logger = Logger.getLogger(SetPreferredSubstituteHandler.class);
	public static final String SUBSTITUTE_ID = "com.teamcenter.rac.setPreferredSubstituteID"; //$NON-NLS-1$
	public static final int BOM_cant_prefer_when_packed = 46075;
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// display name of the substitute to prefer
		String id = event.getParameter(SUBSTITUTE_ID);
		
		// The line comes from the active window's selection service, not from the event, so it
		// reflects whatever that service reports when the command runs.
		TCComponentBOMLine sourceBOMLine = 
			getCurrentlySelectedBOMLine();
		if(sourceBOMLine == null){
			return null;
		}
		try {
			if (sourceBOMLine.hasSubstitutes()) {
				// Substitutes are checked against the parent line's BOM view revision. The cast
				// assumes the "bl_bomview_rev" property holds one.
				TCComponentBOMViewRevision currBomViewRev = (TCComponentBOMViewRevision) sourceBOMLine.parent()
						.getRelatedComponent("bl_bomview_rev");
				// Without modify access a message is posted and nothing is preferred.
				if (!currBomViewRev.okToModify()) {
					String msg = com.teamcenter.rac.pse.Messages.getString("NoAccessToPreferSubstitutes.MSG");
					String title = com.teamcenter.rac.pse.Messages.getString("hasRelatedSubs.TITLE");
					MessageBox.post(msg, title, 4);
					return null;
				}
				TCComponentBOMLine[] substitutes = sourceBOMLine
						.listSubstitutes();
				// The loop does not stop at the first match. Every substitute whose string form
				// equals the parameter is preferred, and a null parameter matches none.
				for (TCComponentBOMLine currentSubstitute : substitutes) {
					
					if (currentSubstitute.toString().equals(id)) {
						RelatedSubstituteComp[] before = currentSubstitute.getRelatedSubstitutes();
						// The message lists each related substitute's display string on its own
						// line below the heading text. It is informational only, and preferring
						// still goes ahead afterwards.
						if (before != null && before.length > 0) {
							StringBuilder sb = new StringBuilder();
							for (RelatedSubstituteComp currBefore : before) {
								sb.append(currBefore.toDisplayString());
								sb.append("\n");
							}
							
							MessageBox.post(com.teamcenter.rac.pse.Messages
									.getString("listRelatedSubs.MESSAGE")
									+ "\n" + sb.toString(), com.teamcenter.rac.pse.Messages
									.getString("hasRelatedSubs.TITLE"), 2);
						}
						currentSubstitute.preferSubstitute();
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
			// Every TCException, including BOM_cant_prefer_when_packed, is shown to the user.
			MessageBox.post(Utilities.getParentFrame(null), e);
		}
		return null;
	}

	/**
	 * Returns null when there is no structured selection, when the selection is empty, or when its
	 * first element does not adapt to a BOM line. Elements after the first are ignored.
	 */
	public static TCComponentBOMLine getCurrentlySelectedBOMLine(){
		// getActiveWorkbenchWindow can return null when no workbench window is active, so this
		// call needs an active window.
		ISelection selection = PlatformUI.getWorkbench()
		.getActiveWorkbenchWindow().getSelectionService().getSelection();
		Object currentObj = null;
		if(selection instanceof IStructuredSelection){
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			currentObj = structuredSelection.getFirstElement();
		}
		if(currentObj == null){
			return null;
		}
		TCComponent selectedObject = Platform.getAdapterManager().getAdapter(currentObj, TCComponent.class);
		
		TCComponentBOMLine sourceBOMLine = null;
		sourceBOMLine = selectedObject instanceof TCComponentBOMLine ? (TCComponentBOMLine) selectedObject : null;
		if(sourceBOMLine == null){
			return null;
		}
		return sourceBOMLine;
	}
}
