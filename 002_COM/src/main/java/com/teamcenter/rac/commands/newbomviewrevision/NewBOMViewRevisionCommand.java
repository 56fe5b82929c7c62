/*
 * Turns the user's selection into the item or item revision that a new BOM view revision will be
 * made for, and hands it to a NewBOMViewRevisionDialog that becomes the command's runnable. The
 * selection constructor validates through checkComponent, which posts a message and returns null
 * on each rejected case; the session constructor builds the dialog from the session without any
 * selection.
 */
package com.teamcenter.rac.commands.newbomviewrevision;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;

public class NewBOMViewRevisionCommand extends AbstractAIFCommand
{
    public NewBOMViewRevisionCommand(Frame frame, InterfaceAIFComponent[] components)
    {
        TCComponent component = checkComponent(components, frame);
        // A null result means checkComponent has already posted the error, so no runnable is set.
        if(component != null)
        {
            NewBOMViewRevisionDialog dialog = new NewBOMViewRevisionDialog(frame, component);
            setRunnable(dialog);
        }
    }

    public NewBOMViewRevisionCommand(TCSession session, Frame frame)
    {
        NewBOMViewRevisionDialog dialog = new NewBOMViewRevisionDialog(frame, session);
        setRunnable(dialog);
    }

    /**
     * Accepts exactly one selected component and narrows it step by step: a non-GDE BOM line
     * becomes its bl_revision related component, a configured attachment line becomes its
     * underlying component, and whatever remains must be an item or an item revision. For example,
     * selecting a BOM line yields its revision, which passes the final check.
     */
    private TCComponent checkComponent(InterfaceAIFComponent[] components, Frame frame)
    {
        Registry registry = Registry.getRegistry(this);
        TCComponent component;

        if(components == null || components.length == 0)
        {
            MessageBox.post(frame, registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 4);
            return null;
        }
        if(components.length > 1)
        {
            MessageBox.post(frame, registry.getString("multipleSelectionError"), registry.getString("error.TITLE"), 1);
            return null;
        }
        // The cast assumes every selected component is a TCComponent; any other type throws
        // ClassCastException here.
        component = (TCComponent)components[0];
        // GDE lines are BOM lines too, but they are excluded here and reach the later checks
        // unconverted.
        if ( (component instanceof TCComponentBOMLine) && !(component instanceof TCComponentGDELine) )
        {
            try
            {
                component = ((TCComponentBOMLine)component).getRelatedComponent("bl_revision");
            }
            catch(TCException e)
            {
                MessageBox.post(frame, e);
                return null;
            }
        }

        // This runs on the result of the BOM line step, so the checks apply in sequence rather
        // than as alternatives.
        if (component instanceof TCComponentCfgAttachmentLine)
        {
            try
            {

                component = component.getUnderlyingComponent();

            }
            catch(TCException e)
            {
                MessageBox.post(frame, e);
                return null;
            }
        }

        if(!(component instanceof TCComponentItem) && !(component instanceof TCComponentItemRevision))
        {
            MessageBox.post(frame, registry.getString("itemSelectionError"), registry.getString("error.TITLE"), 1);
            return null;
        }
        return component;
    }
}
