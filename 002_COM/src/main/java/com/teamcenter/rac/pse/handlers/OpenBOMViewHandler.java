/*
 * Opens the BOM view of the selected line's item whose displayed name matches the command
 * parameter. The first selected element is adapted to a TCComponent and must be a BOM line with
 * both a BOM view revision and an item. The item's "bom_view_tags" components are then scanned,
 * and the first one whose toString equals the parameter is opened through the open service of the
 * perspective definition for the current perspective. The matched component is returned, and every
 * other outcome returns null.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenBOMViewHandler extends AbstractHandler {
    private static final Logger logger = Logger.getLogger(OpenBOMViewHandler.class);
    /**
     * Id of the command parameter whose value names the BOM view to open; execute reads the
     * parameter with the same literal.
     */
    public static final String VIEW_ID = "com.teamcenter.rac.OpenBOMViewID";

    public OpenBOMViewHandler() {
    }

    public Object execute(ExecutionEvent event) throws ExecutionException {
        String view_type_id = event.getParameter("com.teamcenter.rac.OpenBOMViewID");
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        Object target = null;
        // A selection that is not structured leaves target null and ends the command.
        if(selection instanceof IStructuredSelection) {
            IStructuredSelection structuredSelection = (IStructuredSelection)selection;
            target = structuredSelection.getFirstElement();
        }

        if(target == null) {
            return null;
        } else {
            TCComponent targetTCComponent = Platform.getAdapterManager().getAdapter(target, TCComponent.class);
            TCComponentBOMLine component = null;
            // Anything that adapts to a TCComponent other than a BOM line is ignored.
            if(targetTCComponent instanceof TCComponentBOMLine) {
                component = (TCComponentBOMLine)targetTCComponent;
            }

            if(component == null) {
                return null;
            } else {
                try {
                    TCComponentItem item;
                    if(component.getBOMViewRevision() != null && (item = component.getItem()) != null) {
                        TCComponent[] bvrComps = item.getRelatedComponents("bom_view_tags");
                        TCComponent[] comps = bvrComps;
                        int count = bvrComps.length;

                        for(int i = 0; i < count; ++i) {
                            TCComponent comp = comps[i];
                            // Matching is on the component's display text, so for a parameter
                            // "view" only a BOM view whose toString is exactly "view" is opened.
                            if(comp.toString().equals(view_type_id)) {
                                if(PlatformHelper.getCurrentPerspective() != null) {
                                    IPerspectiveDescriptor desc = PlatformHelper.getCurrentPerspective();
                                    IPerspectiveDefService bomViewDefService = OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
                                    IPerspectiveDef mpviewDef = bomViewDefService.findByPerspective(desc);
                                    // If the current perspective has no definition or no open
                                    // service, nothing is opened for this component and the loop
                                    // moves on to the next one.
                                    if(mpviewDef != null && mpviewDef.getOpenService() != null) {
                                        mpviewDef.getOpenService().open(comp);
                                        return comp;
                                    }
                                }
                            }
                        }
                    }
                } catch (TCException ex) {
                    // A TCException from the item or relation lookups is only logged, and the
                    // command still returns null.
                    logger.error(ex.getLocalizedMessage(), ex);
                }

                return null;
            }
        }
    }
}
