/*
 * Copies the components held in a named local selection to the application clipboard. The
 * namespace comes from the extension data through setInitializationData, so that call must come
 * before execute. execute then reads the selection stored under the namespace from the local
 * selection service and turns it into components. If there are any, it wraps them in an
 * AIFTransferable and puts that on the clipboard, with this handler as owner.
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
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;

public class LocalSelectionCopyHandler extends AbstractHandler implements
        ClipboardOwner, IExecutableExtension
{
    /**
     * Key into the local selection service. It stays null until setInitializationData runs, and
     * while it is null or empty, execute does nothing.
     */
    private String selectionNamespace;

    public LocalSelectionCopyHandler()
    {
    }

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException
    {
        if (selectionNamespace != null && !selectionNamespace.equals(""))
        {
            ILocalSelectionService service = OSGIUtil
                    .getService(AifrcpPlugin.getDefault(),
                            ILocalSelectionService.class);

            ISelection selection = service
                    .getSelection(selectionNamespace);

            InterfaceAIFComponent targetComponent[] = SelectionHelper.getTargetComponents(selection);

            if (targetComponent != null && targetComponent.length != 0)
            {
                List<InterfaceAIFComponent> all = Arrays
                        .asList(targetComponent);
                AIFTransferable at = new AIFTransferable(all);
                // This handler is passed as the owner, so the clipboard reports to lostOwnership
                // when other contents replace these.
                AIFPortal.getClipboard().setContents(at, this);
            }
        }
        return null;
    }

    @Override
    public void setInitializationData(IConfigurationElement element,
            String propertyName, Object data) throws CoreException
    {
        // The raw extension data becomes the namespace. A null data argument throws
        // NullPointerException here.
        selectionNamespace = data.toString();
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}
