/*
 * Routes legacy AIF actions for the structure panels by their action command. It handles opening a
 * new BOM window and selecting below all or below leaf in the BOM panel. It also prepares cut and
 * copy before passing them to the inherited legacy execution. Any other command is ignored by this
 * override.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.handlers.LegacyHandler;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.plugin.Activator;

import org.eclipse.core.commands.ExecutionEvent;

public class PSEActionLegacyHandler extends LegacyHandler
{

    public PSEActionLegacyHandler()
    {
        super();
    }

    @Override
    protected void performLegacyAIFCommand(ExecutionEvent event, String legacyCommandClass)
    {
    	BOMPanel bomPanel = Activator.getPSEUIService().getBOMPanel();

        if (getActionCommand().equals("newBOMPanel"))
        {
        	Activator.getPSEUIService().getMainPanel().newWindow();
        }
        else if (getActionCommand().equals("com.teamcenter.rac.selectBelowAll"))
        {
        	bomPanel.selectBelowAll();
        }
        else if (getActionCommand().equals("com.teamcenter.rac.selectBelowLeaf"))
        {
        	bomPanel.selectBelowLeaf();
        }
        else if (getActionCommand().equals("cutAction"))
        {
        	// When the BOM panel has an active tab panel, the command is renamed to realCutAction
        	// before delegating, so the inherited code runs that action instead.
        	if (bomPanel.isTabPanelActive())
        	{
        		setActionCommand("realCutAction");
        		 super.performLegacyAIFCommand(event, legacyCommandClass);
        	} else
        	{
        		super.performLegacyAIFCommand(event, legacyCommandClass);
        	}
        }
        else if (getActionCommand().equals("copyAction"))
        {
        	BOMTreeTable table = Activator.getPSEUIService().getViewableTreeTable();
        	
        	if (table != null)
        	{
        		// Pending cuts on the viewable tree table are cleared before copying. Without such
        		// a table the copy still goes ahead.
        		table.clearPendingCuts();
        	}
        	
        	super.performLegacyAIFCommand(event, legacyCommandClass); 
        }
    }
}
