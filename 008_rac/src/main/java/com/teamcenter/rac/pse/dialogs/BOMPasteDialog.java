package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteDialog;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.IProgressCheckingService;
import com.teamcenter.rac.util.OSGIUtil;

import java.awt.Frame;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The paste dialog of the structure applications: pastes the clipboard contents under the
 * selected BOM lines like the common paste dialog, and when it is done tells the BOM windows of
 * the targets that their lines changed and releases the progress flag that the move/paste command
 * set before running it.
 */
public class BOMPasteDialog extends PasteDialog
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(BOMPasteDialog.class);

    private final AIFComponentContext[] m_contexts;

    /**
     * @param contexts the pairs (target BOM line, component to paste under it)
     * @param parent the frame of the application
     * @param confirmation TRUE to ask the user before pasting
     */
    public BOMPasteDialog(AIFComponentContext[] contexts, Frame parent, Boolean confirmation)
    {
        super(contexts, parent, confirmation != null && confirmation.booleanValue());
        m_contexts = contexts;
    }

    @Override
    protected void getOperations(AIFComponentContext context)
    {
        getOperations(null, new AIFComponentContext[] { context });
    }

    /**
     * The contexts are pasted together by their target line's pasteOperation, which in markup mode
     * proposes them as markup adds.
     */
    @Override
    protected void getOperations(TCComponent parent, AIFComponentContext[] contexts)
    {
        addOperation(new PasteOperation(contexts)
        {
            @Override
            protected AIFComponentContext processPaste(AIFComponentContext context, List<AIFComponentContext> collected)
            {
                collected.add(context);
                return context;
            }

            @Override
            protected void pasteInChunk(List<AIFComponentContext> collected) throws TCException
            {
                ((TCComponent) collected.get(0).getParentComponent()).pasteOperation(collected.toArray(new AIFComponentContext[collected.size()]));
            }
        });
    }

    @Override
    public void endExecute()
    {
        try
        {
            super.endExecute();
            for (TCComponentBOMWindow window : getTargetWindows())
            {
                window.fireComponentChangeEvent();
            }
        }
        finally
        {
            releaseProgress();
        }
    }

    @Override
    public void dispose()
    {
        // The dialog may be closed without pasting (No/Cancel): the command must be able to run again.
        releaseProgress();
        super.dispose();
    }

    /**
     * The BOM windows of the target lines (each once).
     */
    protected Set<TCComponentBOMWindow> getTargetWindows()
    {
        Set<TCComponentBOMWindow> windows = new LinkedHashSet<TCComponentBOMWindow>();
        if (m_contexts == null)
        {
            return windows;
        }
        for (AIFComponentContext context : m_contexts)
        {
            InterfaceAIFComponent target = context.getParentComponent();
            if (target instanceof TCComponentBOMLine)
            {
                try
                {
                    TCComponentBOMWindow window = ((TCComponentBOMLine) target).window();
                    if (window != null)
                    {
                        windows.add(window);
                    }
                }
                catch (TCException e)
                {
                    logger.error("Cannot get the window of " + target, e);
                }
            }
        }
        return windows;
    }

    private void releaseProgress()
    {
        IProgressCheckingService service = OSGIUtil.getService(Activator.getDefault(), IProgressCheckingService.class);
        if (service != null)
        {
            service.setProgressing(false);
        }
    }
}
