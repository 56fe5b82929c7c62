/*
 * Makes the substitute named by the command parameter the preferred one on the currently selected
 * BOM line. The line comes from the workbench selection service rather than from the event. A line
 * without substitutes ends the command, and a parent BOM view revision the user cannot modify ends
 * it with a message. Each listed substitute whose toString equals the parameter is preferred,
 * after any related substitutes it has are shown in one message. TCExceptions are logged, and only
 * the one whose error code equals BOM_cant_prefer_when_packed is also shown to the user.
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
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.PlatformUI;

public class SetPreferredSubstituteHandler extends AbstractHandler {
    private Logger logger = Logger.getLogger(SetPreferredSubstituteHandler.class);
    /**
     * Name of the command parameter that holds the substitute's display text; execute reads it
     * with the same literal.
     */
    public static final String SUBSTITUTE_ID = "com.teamcenter.rac.setPreferredSubstituteID";
    /**
     * Error code that execute compares with TCException.getErrorCode to decide whether to show the
     * exception.
     */
    public static final int BOM_cant_prefer_when_packed = 46075;

    public SetPreferredSubstituteHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        String sub_id = event.getParameter("com.teamcenter.rac.setPreferredSubstituteID");
        TCComponentBOMLine selectedBOMLine = getCurrentlySelectedBOMLine();
        if(selectedBOMLine == null) {
            return null;
        } else if(!selectedBOMLine.hasSubstitutes()) {
            return null;
        } else {
            try {
                // Write access is checked on the BOM view revision related to the parent line, not
                // on the selected line itself.
                TCComponentBOMViewRevision bvr = (TCComponentBOMViewRevision)selectedBOMLine.parent().getRelatedComponent("bl_bomview_rev");
                if(!bvr.okToModify()) {
                    MessageBox.post(com.teamcenter.rac.pse.Messages.getString("NoAccessToPreferSubstitutes.MSG"), com.teamcenter.rac.pse.Messages.getString("hasRelatedSubs.TITLE"), 4);
                    return null;
                }

                TCComponentBOMLine[] subs = selectedBOMLine.listSubstitutes();
                TCComponentBOMLine[] subLines = subs;
                int subCount = subs.length;

                // The loop does not stop at the first match, so every substitute whose text equals
                // sub_id is preferred.
                for(int i = 0; i < subCount; ++i) {
                    TCComponentBOMLine sub = subLines[i];
                    if(sub.toString().equals(sub_id)) {
                        RelatedSubstituteComp[] subComps = sub.getRelatedSubstitutes();
                        // Related substitutes are listed one per line under the listRelatedSubs
                        // heading, and preferSubstitute still runs after the message is posted.
                        if(subComps != null && subComps.length > 0) {
                            StringBuilder sbMessage = new StringBuilder();
                            RelatedSubstituteComp[] comps = subComps;
                            int compCount = subComps.length;

                            for(int j = 0; j < compCount; ++j) {
                                RelatedSubstituteComp com = comps[j];
                                sbMessage.append(com.toDisplayString());
                                sbMessage.append("\n");
                            }

                            MessageBox.post((new StringBuilder(String.valueOf(com.teamcenter.rac.pse.Messages.getString("listRelatedSubs.MESSAGE")))).append("\n").append(sbMessage.toString()).toString(), com.teamcenter.rac.pse.Messages.getString("hasRelatedSubs.TITLE"), 2);
                        }

                        sub.preferSubstitute();
                    }
                }
            } catch (TCException ex) {
                this.logger.error(ex.getClass().getName(), ex);
                // Exceptions with any other error code are only logged.
                if(ex.getErrorCode() == 46075) {
                    MessageBox.post(Utilities.getParentFrame((Object)null), ex);
                }
            }

            return null;
        }
    }

    /**
     * Adapts the first element of the active workbench window's current selection to a TCComponent
     * and returns it only if it is a BOM line. A non-structured or empty selection, or any other
     * component type, gives null.
     */
    public static TCComponentBOMLine getCurrentlySelectedBOMLine() {
        ISelectionService service = (ISelectionService)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();
        Object target = service.getSelection();
        if(target instanceof IStructuredSelection) {
            target = ((IStructuredSelection)target).getFirstElement();
        } else {
            target = null;
        }

        if(target == null) {
            return null;
        } else {
            TCComponent targetTCComponent = (TCComponent)Platform.getAdapterManager().getAdapter(target, TCComponent.class);
            TCComponentBOMLine component = null;
            if(targetTCComponent instanceof TCComponentBOMLine) {
                component = (TCComponentBOMLine)targetTCComponent;
            }

            return component == null?null:component;
        }
    }
}
