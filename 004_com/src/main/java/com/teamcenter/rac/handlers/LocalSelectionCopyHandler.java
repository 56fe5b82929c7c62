/*
 * The platform calls setInitializationData when it creates the handler, and that call stores the
 * namespace; execute depends on it having happened first. Execute then asks the local selection
 * service for that namespace's selection, turns it into target components and, when there are any,
 * replaces the AIF clipboard contents with them. A null or empty namespace makes the command
 * return at once without touching the clipboard.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.Transferable;
import java.util.Arrays;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;

/**
 * Copies the selection of a local selection namespace to the AIF clipboard.
 * The namespace identifier is supplied as initialization data; the selection
 * for it is fetched from the local selection service, and its target
 * components are placed on the AIF clipboard.
 */
public class LocalSelectionCopyHandler extends AbstractHandler implements ClipboardOwner, IExecutableExtension {
    /**
     * This field starts as null and is assigned only in setInitializationData, so execute treats
     * null the same as an empty string.
     */
    private String selectionNamespace;

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        if (this.selectionNamespace == null || this.selectionNamespace.equals("")) {
            return null;
        }
        ILocalSelectionService localSelectionService = (ILocalSelectionService) OSGIUtil.getService(AifrcpPlugin.getDefault(), ILocalSelectionService.class);
        InterfaceAIFComponent[] targetComponents = SelectionHelper.getTargetComponents(localSelectionService.getSelection(selectionNamespace));
        // When the selection yields a null or empty array, the previous clipboard contents are
        // left in place rather than cleared.
        if (targetComponents != null && targetComponents.length != 0) {
            AIFTransferable transferable = new AIFTransferable(Arrays.asList(targetComponents));
            // Registering this handler as owner is why the class implements ClipboardOwner; when
            // another owner later takes the clipboard, lostOwnership is called and needs no action
            // here.
            AIFPortal.getClipboard().setContents(transferable, this);
        }
        return null;
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable transferable) {
    }

    @Override
    public void setInitializationData(IConfigurationElement config, String propertyName, Object data) throws CoreException {
        // The namespace is whatever the configuration data yields through toString, with no
        // trimming or splitting.
        this.selectionNamespace = data.toString();
    }
}
