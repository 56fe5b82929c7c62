/*
 * Resets the primary relation for a single selected context. Its parent must be a valid part
 * revision and its component a valid design revision. The command the registry builds for the
 * action's key then runs modally with the parent frame and the context array. A null, empty or
 * multiple selection, or a pair that fails the helpers' type checks, gets a warning and stops;
 * exceptions are posted.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.commands.newpart.PartHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class ResetPrimaryAction extends AbstractAIFAction
{
    public ResetPrimaryAction(AbstractAIFApplication app, Frame frame, String name)
    {
        super(app, frame, name);
    }

    public ResetPrimaryAction(AbstractAIFUIApplication app, String name)
    {
        super(app, name);
    }

    public void run()
    {
        try
        {
            AIFComponentContext ctxs[] = getTargetContexts();
            // This local registry, taken from the action's own class, supplies the messages; the
            // command itself is built from the inherited this.registry further down.
            Registry registry = Registry.getRegistry(this);
            if(ctxs == null)
            {
                MessageBox msgBox = new MessageBox(parent, registry.getString("resetPrimaryInvalidSelection"), registry.getString("resetPrimary.TITLE"), MessageBox.WARNING);
                msgBox.setModal(true);
                msgBox.setVisible(true);
                return;
            }
            if(ctxs.length < 1)
            {
                MessageBox.post(parent, registry.getString("resetPrimaryInvalidSelection"), registry.getString("resetPrimary.TITLE"), 4);
                return;
            }
            // Exactly one context is required; selecting two rows, for example, gives the
            // multiple-selection message.
            if(ctxs.length > 1)
            {
                MessageBox.post(parent, registry.getString("multipleSelectionError"), registry.getString("resetPrimary.TITLE"), 4);
                return;
            }
            TCComponent child = (TCComponent)ctxs[0].getComponent();
            // This local parent shadows the inherited parent frame, so the frame is reached as
            // this.parent below; the catch block lies outside this scope and uses the field.
            TCComponent parent = (TCComponent)ctxs[0].getParentComponent();
            // When the selection sits under a pseudo folder, the folder's owning component is
            // checked as the parent instead.
            if(parent instanceof TCComponentPseudoFolder)
                parent = ((TCComponentPseudoFolder)parent).getOwningComponent();
            // The parent must pass the part check and the child the design check; a design under a
            // non-part revision, for example, is rejected.
            if(!PartHelper.isValidRevisionType(parent) || !DesignHelper.isValidRevisionType(child))
            {
                MessageBox.post(this.parent, registry.getString("resetPrimaryInvalidSelection"), registry.getString("resetPrimary.TITLE"), 4);
                return;
            }
            String cmdName = getCommandKey();
            AbstractAIFCommand resetPrimaryCommand = (AbstractAIFCommand)this.registry.newInstanceFor(cmdName, new Object[] {
                this.parent, ctxs
            });
            resetPrimaryCommand.executeModal();
        }
        catch(Exception ex)
        {
            MessageBox.post(parent, ex);
        }
    }
}
