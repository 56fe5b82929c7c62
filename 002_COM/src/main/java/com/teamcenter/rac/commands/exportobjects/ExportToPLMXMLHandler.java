/*
 * Handles the PLM XML export command for the current selection. A selection whose first element is
 * a BOM line with a resolvable window opens the export dialog for that window. Any other non-empty
 * selection is checked against the types in the "PLMXML_export_supported_types" preference, with
 * configuration attachment lines swapped for their underlying objects. A failure shows a message
 * and opens nothing, and execute returns null on every path.
 */
package com.teamcenter.rac.commands.exportobjects;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExportToPLMXMLHandler extends AbstractHandler
{
    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        Shell activeShell = HandlerUtil.getActiveShell(event);
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        InterfaceAIFComponent[] targetComponents = SelectionHelper.getTargetComponents(selection);
        if ((targetComponents != null) && (targetComponents.length != 0))
        {
            // Only the first selected element decides the BOM path, yet the whole selection is
            // passed to the dialog along with the window.
            if ((targetComponents[0] instanceof TCComponentBOMLine))
            {
                TCComponentBOMLine bomLine = (TCComponentBOMLine) targetComponents[0];
                TCComponentBOMWindow window = null;
                try
                {
                    // If resolving the window fails, the error is shown and control falls through
                    // to the type check below.
                    window = bomLine.window();
                }
                catch (TCException e)
                {
                    MessageBox.post(e);
                }

                if (window != null)
                {
                    ExportToPLMXMLDialogSWT.post(activeShell, window, targetComponents);
                    return null;
                }
            }
            return checkTargetTypes(targetComponents);
        }

        MessageBox.post(PlatformHelper.getCurrentShell(), Messages.ExportToPLMXMLHandler_noObjectsSelected,
                Messages.ExportToPLMXMLDialogSWT_TITLE, 4);

        return null;
    }

    /**
     * Validates every component before posting anything. The first unsupported type, or an
     * attachment line without an underlying object, aborts the whole export. Components that pass
     * land in exportComponents at the same index.
     */
    protected Object checkTargetTypes(InterfaceAIFComponent[] components)
    {
        try
        {
            InterfaceAIFComponent[] exportComponents = new InterfaceAIFComponent[components.length];
            int i = 0;
            for (InterfaceAIFComponent[] targets = components; i < targets.length; i++)
            {
                TCComponent component = (TCComponent) targets[i];
                boolean supported = false;
                TCSession session = component.getSession();
                // The preference is read from each component's own session on every iteration.
                String[] supportedTypes = session.getPreferenceService().getStringValues("PLMXML_export_supported_types");
                for (String type : supportedTypes)
                {
                    if (component.isTypeOf(type))
                    {
                        supported = true;
                        break;
                    }
                }

                if (!supported)
                {
                    String message = Messages.ExportToPLMXMLHandler_errorType;
                    // Builds the error text's list of supported types from display names, comma
                    // separated, skipping any whose lookup fails or returns empty, and ends it
                    // with a period. For supported types {A, B, C} where B has no display name,
                    // the text appended is "A, C.".
                    String typeNames = "";
                    // k becomes 0 after the increment below, so the loop visits every index.
                    int k = -1;
                    int typeCount = supportedTypes.length;
                    k++;
                    while(k < typeCount)
                    {
                        String displayName;
                        String typeName = supportedTypes[k];
                        displayName = "";
                        TCTypeService typeService = session.getTypeService();
                        try
                        {
                            displayName = typeService.getTypeComponent(typeName).getDisplayTypeName();
                        }
                        catch (Exception e)
                        {
                        }    
                        if (!displayName.isEmpty())
                        {
                            if (!typeNames.isEmpty())
                            {
                                typeNames = typeNames.concat(", ");
                            }
                            typeNames = typeNames.concat(displayName);
                        }
                        // The period is added at the last index whether or not that type
                        // contributed a name.
                        if (k == typeCount - 1)
                        {
                            typeNames = typeNames.concat(".");
                        }
                        k++;
                    }
                    message = message + typeNames;
                    MessageBox.post(PlatformHelper.getCurrentShell(), message, Messages.ExportToPLMXMLDialogSWT_TITLE, 1);
                    return null;
                }
                if ((component instanceof TCComponentCfgAttachmentLine))
                {
                    // An attachment line is exported as the object it points to.
                    TCComponent underlyingComponent = component.getUnderlyingComponent();
                    if (underlyingComponent == null)
                    {
                        MessageBox.post(PlatformHelper.getCurrentShell(), Messages.ExportToPLMXMLHandler_noAttachedObject, Messages.ExportToPLMXMLDialogSWT_TITLE, 1);
                        return null;
                    }
                    exportComponents[i] = underlyingComponent;
                }
                else
                {
                    exportComponents[i] = component;
                }
            }
            ExportToPLMXMLDialogSWT.post(PlatformHelper.getCurrentShell(), exportComponents);
        }
        catch (TCException e)
        {
            // A TCException from any lookup is shown and the method returns null without opening
            // the dialog.
            MessageBox.post(e);
        }

        return null;
    }
}
