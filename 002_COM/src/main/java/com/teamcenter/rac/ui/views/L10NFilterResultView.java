/*
 * Configures a DetailsView with no header, no initial-input job and no associate, scope or lock
 * support. Its single- and multi-selection handlers only call syncSelections, and only while
 * syncing selections from external parts is enabled. Double clicks are ignored.
 */
package com.teamcenter.rac.ui.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.IWorkbenchPart;

public class L10NFilterResultView extends DetailsView {
    public static final String ID = "com.teamcenter.rac.ui.views.L10NFilterResultView";

    public L10NFilterResultView() {
        setShowHeader(false);

        setUseInitialInputJobEnabled(false);

        setUISupportsAssociate(false);
        setUISupportsSetScope(false);
        setUISupportsViewLocking(false);
    }

    protected void processMultiSelection(IWorkbenchPart sourcePart, List<Object> selectedObjects) {
        if (isSyncSelectionsFromExternalPartsEnabled()) {
            // A null or empty list is skipped, so the current selection stays as it is.
            if ((selectedObjects == null) || (selectedObjects.isEmpty())) return;

            syncSelections(selectedObjects);
        }
    }

    protected void processSingleSelection(IWorkbenchPart sourcePart, Object selectedObject) {
        if (isSyncSelectionsFromExternalPartsEnabled() && selectedObject != null) {
            // The single object is wrapped in a one-element list so that syncSelections receives
            // the same form as in the multi-selection path; a null object is skipped.
            List<Object> temp = new ArrayList(1);
            temp.add(selectedObject);
            syncSelections(temp);
        }
    }

    protected void processDoubleClick(List<Object> selectedObjects) {
    }
}
