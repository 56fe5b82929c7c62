/*
 * Builds the entries of an "open with" menu from the editors configured for the component selected
 * in the active workbench window. getContributionItems follows a chain: active window, then the
 * open-with service, then the first element of a structured selection, then the TCComponent behind
 * it, then the service's configured editors for that component. Each configuration becomes a push
 * item through createCommandContributionItem. Every item runs the same editor-opening command and
 * passes the editor id and perspective id as parameters. If any link in the chain is null or
 * empty, the method returns an empty array.
 */
package com.teamcenter.rac.ui.common.menuextensions;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.openwith.IOpenWithConfiguration;
import com.teamcenter.rac.ui.services.IOpenWithService;
import com.teamcenter.rac.util.PlatformHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class OpenWithCompoundContributionItem extends CompoundContributionItem {

    public OpenWithCompoundContributionItem() {
    }

    public OpenWithCompoundContributionItem(String id) {
        super(id);
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        IWorkbenchWindow activeWindow = PlatformHelper.getCurrentWorkbenchWindow();
        if (activeWindow != null) {
            final IOpenWithService service = RACUIUtil.getOpenWithService(RACUIUtil.getApplicationServiceFilter());
            if (service != null) {
                ISelection selection = activeWindow.getSelectionService().getSelection();
                if (selection instanceof StructuredSelection) {
                    // Only the first element of a multi-selection is used, so the menu reflects a
                    // single component.
                    Object selected = ((StructuredSelection) selection).getFirstElement();
                    // The selected object may be a wrapper, so it is resolved to a TCComponent; if
                    // nothing resolves, no items are offered.
                    TCComponent selectedComponent = RACUIUtil.getComponent(selected);
                    if (selectedComponent != null) {
                        List<IOpenWithConfiguration> configuredEditors = service.getConfiguredEditors(selectedComponent);
                        if (configuredEditors != null && configuredEditors.size() > 0) {
                            CommandContributionItem[] commandContributionItems = new CommandContributionItem[configuredEditors
                                    .size()];
                            // idx moves forward only when an item was actually created.
                            int idx = 0;
                            for (IOpenWithConfiguration configuration : configuredEditors) {
                                IContributionItem item = createCommandContributionItem(activeWindow, configuration);
                                if (item != null)
                                    commandContributionItems[idx++] = (CommandContributionItem) item;
                            }
                            return commandContributionItems;
                        }
                    }
                }
            }
        }
        return new IContributionItem[0];
    }

    /**
     * Returns null for a null configuration. Otherwise it returns a push item whose label and icon
     * come from the configuration's editor descriptor.
     */
    private IContributionItem createCommandContributionItem(IWorkbenchWindow window,
            IOpenWithConfiguration openWithConfiguration) {
        CommandContributionItem retVal = null;
        if (openWithConfiguration != null) {
            String id = openWithConfiguration.getEditorDescriptor().getId();
            String name = openWithConfiguration.getEditorDescriptor().getLabel();
            ImageDescriptor imageDescriptor = openWithConfiguration.getEditorDescriptor().getImageDescriptor();
            // When no perspective descriptor is resolved, an empty id is still put into the
            // parameters, so the command always receives both keys.
            String perspectiveId = "";
            if (openWithConfiguration.getPerspectiveDescriptor() != null)
                perspectiveId = openWithConfiguration.getPerspectiveDescriptor().getId();
            HashMap<String, String> parms = new HashMap<String, String>(0);
            parms.put("editorId", id);
            parms.put("perspectiveId", perspectiveId);
            // The command id is fixed for all entries, and only the parameter map tells the
            // entries apart.
            retVal = new CommandContributionItem(new CommandContributionItemParameter(window, null,
                    "com.teamcenter.rac.openEditorCommand", parms, imageDescriptor, null, null, name, null, null,
                    CommandContributionItem.STYLE_PUSH, null, false));
        }
        return retVal;
    }
}
