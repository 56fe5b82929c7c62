/*
 * Gathers the selected contexts for a purge command. run swaps each configured attachment line for
 * its underlying component and keeps only the contexts whose component is a dataset or an item
 * revision. It then passes the filtered contexts, together with the parent frame, to the command
 * built for the action's command key and runs it modally. A null or empty selection gives a modal
 * warning, while a null key or a null command ends the action without any message.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class PurgeAction extends AbstractAIFAction
{

    public PurgeAction(AbstractAIFUIApplication application, String sActionName)
    {
        super(application, sActionName);
    }

    public PurgeAction(AbstractAIFApplication application, Frame frame, String sActionName)
    {
        super(application, frame, sActionName);
    }

    public void run()
    {
        try
        {
            AIFComponentContext targetContexts[] = getTargetContexts();
            if(targetContexts == null || targetContexts.length == 0)
            {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"), registry.getString("purgeNoSelection.TITLE"), MessageBox.WARNING);
                box.setModal(true);
                box.setVisible(true);
                return;
            }
            int length = targetContexts.length;
            // Replace attachment lines by their underlying components
            for(int j = 0; j < length; j++)
            {
                // The replacement is written back into targetContexts[j], so the filter below
                // checks the underlying component and not the line.
                InterfaceAIFComponent component = targetContexts[j].getComponent();
                if(component instanceof TCComponentCfgAttachmentLine)
                    try
                    {
                        targetContexts[j].setComponent(((TCComponentCfgAttachmentLine)component).getUnderlyingComponent());
                    }
                    catch(TCException tcexception)
                    {
                        // A failed lookup is reported without stopping the loop. That context
                        // keeps its attachment line, and the filter below decides whether it
                        // stays.
                        MessageBox.post(parent, tcexception);
                    }
            }

            // Keep only datasets and item revisions
            AIFComponentContext contexts[] = new AIFComponentContext[length];
            // count ends as the number of contexts kept. For example, a selection of a dataset, a
            // folder and an item revision gives count 2, with the dataset and the revision kept in
            // their order.
            int count = 0;
            for(int l = 0; l < length; l++)
                if((targetContexts[l].getComponent() instanceof TCComponentDataset) || (targetContexts[l].getComponent() instanceof TCComponentItemRevision))
                    contexts[count++] = targetContexts[l];

            // Copying into an exactly sized array means the trailing null slots of contexts never
            // reach the command.
            AIFComponentContext purgeContexts[] = new AIFComponentContext[count];
            for(int i1 = 0; i1 < count; i1++)
                purgeContexts[i1] = contexts[i1];

            String commandKey = getCommandKey();
            if(commandKey == null)
                return;
            AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(commandKey, new Object[] {
                parent, purgeContexts
            });
            if(command != null)
                command.executeModal();
            return;
        }
        catch(Exception exception)
        {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
