package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.List;

/**
 * This command is used to launch the addDialog
 */

public class PasteAsPSECommand extends AbstractAIFCommand
{
	
    /**
     * Constructor. The command is created when pasting objects
     * <br>
     *@param bomLine - a target bomline that objects will be
     * pasted to
     *@param frame - the frame instance
     *@param componentList - a list of objects for paste
     */
	
	public PasteAsPSECommand(TCComponentBOMLine bomLine, Frame frame, List<TCComponent> componentList)
	{
		super();
		
		TCComponent[] objs = new TCComponent[componentList.size()];
		objs = componentList.toArray(objs);
		
		// Only the first pasted object decides the type check. A GDE line target accepts only GDE
		// objects or GDE lines. The component list must not be empty.
		if(bomLine instanceof TCComponentGDELine && !(objs[0] instanceof TCComponentGDE) && !(objs[0] instanceof TCComponentGDELine))
		{
			// not supported different types
			MessageBox.post(Registry.getRegistry(this).getString("notAItemBOMLine"), 
					Registry.getRegistry(this).getString("PasteSpecialError.TITLE"), 1);
			
			// Returning here sets no runnable, so dialogResult must not be called on a command
			// that stopped at this check.
			return;
		}
		AIFDesktop desktop = AIFDesktop.getActiveDesktop();
		com.teamcenter.rac.aif.AbstractAIFUIApplication application = desktop.getCurrentApplication();
		Registry registry = application.getRegistry();
		// The dialog comes from the current application's registry under "addDialog". The argument
		// order (line, frame, objects) must match what that dialog accepts.
		AbstractAIFDialog dialog = (AbstractAIFDialog)registry.newInstanceFor("addDialog", new Object[] { bomLine ,
	    		frame, objs });
	    setRunnable(dialog);
	}

    /**
     * Constructor. The command is created when pasting objects
     * <br>
     *@param bomLines - the target bomlines that objects will be
     * pasted to
     *@param frame - the frame instance
     *@param componentList - a list of objects for paste
     */
    public PasteAsPSECommand(TCComponentBOMLine[] bomLines, Frame frame, List<TCComponent> componentList)
    {
        super();
        
        TCComponent[] objs = new TCComponent[componentList.size()];
		objs = componentList.toArray(objs);
		
		 // With several targets, only the first line and the first object are tested.
		 if(bomLines[0] instanceof TCComponentGDELine && !(objs[0] instanceof TCComponentGDE) && !(objs[0] instanceof TCComponentGDELine))
		{
			// not supported different types
			MessageBox.post(Registry.getRegistry(this).getString("notAItemBOMLine"), 
					Registry.getRegistry(this).getString("PasteSpecialError.TITLE"), 1);
			
			return;
		}
      
        // The same "addDialog" key is used, but it is resolved through m_reg and given the whole
        // line array.
        AbstractAIFDialog dialog = (AbstractAIFDialog)m_reg.newInstanceFor("addDialog", new Object[] { bomLines ,
            		frame, objs });
        setRunnable(dialog);
    }
    
    /**
     * Method to return result of the Paste Operation
     * <br>
     *@return the result
     */
    public int dialogResult() {
        // Valid only after a constructor has set the dialog as the runnable.
        return ((AbstractAIFDialog) getRunnable()).dialogResult();
    }
}
