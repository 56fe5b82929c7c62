package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.G4MInClassDialog;
import com.teamcenter.rac.classification.common.InterfaceG4MInClassDialogListener;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;

/**
 * The classification search that Add Signal opens (DDAddSignalHandler) on a line of the structure: the classified
 * objects chosen in its result table (several at a time with selection mode 2) are added under that line, e.g. the
 * signals of a signal class under the structure's top line.
 */
public class DDInClassDialog extends G4MInClassDialog implements InterfaceG4MInClassDialogListener
{
    private static final long serialVersionUID = 1L;

    private final TCComponentBOMLine bomLine;

    public DDInClassDialog(AbstractAIFUIApplication application, TCComponentBOMLine bomLine, int selectionMode)
    {
        super(application, selectionMode, false);
        this.bomLine = bomLine;
        // the chosen objects exist already: no item is created for a classification object without one
        setEnableItemCreation(false);
        addG4MInClassDialogListener(this);
    }

    /**
     * Adds the chosen items and item revisions under the line, one after the other on the session's queue.
     */
    @Override
    public void inClassDialogInstanceSelected(AIFComponentContext[] details, G4MInClassDialog dialog)
    {
        final List<InterfaceAIFComponent> chosen = new ArrayList<InterfaceAIFComponent>();
        for (AIFComponentContext context : details == null ? new AIFComponentContext[0] : details)
        {
            if (context != null && (context.getComponent() instanceof TCComponentItem || context.getComponent() instanceof TCComponentItemRevision))
            {
                chosen.add(context.getComponent());
            }
        }
        bomLine.getSession().queueOperation(new AbstractAIFOperation()
        {
            @Override
            public void executeOperation()
            {
                for (InterfaceAIFComponent component : chosen)
                {
                    try
                    {
                        if (component instanceof TCComponentItemRevision)
                        {
                            TCComponentItemRevision revision = (TCComponentItemRevision) component;
                            bomLine.add(revision.getItem(), revision, null, false);
                        }
                        else
                        {
                            bomLine.add((TCComponentItem) component, null, null, false);
                        }
                    }
                    catch (TCException e)
                    {
                        MessageBox.post(e);
                    }
                }
            }
        });
    }
}
