/*
 * Checks the selected BOM lines for the Insert Level command and starts the insert level wizard
 * through NewBOHandler only if every check passes. execute sets the wizard id before passing
 * control to the superclass. launchWizard runs its checks in order: every selection is a BOM line,
 * the selection is not empty, the first line has a visible parent, and then, for each line, it is
 * not a GDE line, has no pending cut, shares that parent, and passes the markup edit check. The
 * first failure posts a message and returns without launching the wizard.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.ui.commands.handlers.NewBOHandler;
import com.teamcenter.rac.util.MessageBox;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * This class handles the 'Insert Level' command in the 2-tier.
 * 
 * It validates the selected BOM lines and then launches the insert level wizard.
 * 
 * @see com.teamcenter.rac.ui.commands.handlers.NewBOHandler
 */
public class SWTInsertLevelHandler extends NewBOHandler {

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException {
		// The id is assigned before super.execute so the superclass sees the insert level wizard.
		wizardId = "com.teamcenter.rac.pse.wizards.NewInsertLevelWizard"; //$NON-NLS-1$
        return super.execute( event );
	}

	public String getWizardTitle() {
		return Messages.getString( "NewInsertLevelDialog.Title" ); //$NON-NLS-1$
	}

	@Override
	public void launchWizard( ExecutionEvent aEvent ) {
		 try{
	    	 // Check to see if the user selected the right kind of objects
	         for ( InterfaceAIFComponent i : selectedCmps ){
	             if ( !( i instanceof TCComponentBOMLine ) ){
                     MessageBox.post( Messages.getString( "insertLevelWrongTree.ERRORMSG" ),
                             Messages.getString( "insertLevelAction.ERROR" ), 1 );
	                    return;
	             }
	         }
	         if ( selectedCmps.length == 0 ){
	        	 MessageBox.post( Messages.getString( "noObjectsSelected" ),
	        			 Messages.getString( "error.TITLE" ), 1 );
	        	 return;
	         }
 			// The first line's visible parent is the reference that every other line must share. A
 			// null parent means that line has no visible parent, so the command is refused.
 			TCComponentBOMLine commonParent = ( ( TCComponentBOMLine ) selectedCmps[ 0 ] ).visibleParent();
			if ( commonParent == null ){
                MessageBox.post( Messages.getString( "insertLevelRootLine.ERRORMSG" ),
                        Messages.getString( "insertLevelAction.ERROR" ), 4 );
				return;
			}
            for ( InterfaceAIFComponent anInterfaceAIFComponent : selectedCmps ){
                TCComponentBOMLine bomline = ( TCComponentBOMLine ) anInterfaceAIFComponent;
                if ( ( ( Object ) bomline ) instanceof TCComponentGDELine ){
                    MessageBox.post( Messages.getString( "insertLevelAction.ERRORMSG" ),
                            Messages.getString( "insertLevelAction.ERROR" ), 4 );
                    return;
                }
                if ( bomline.getPendingCut() ){
                    MessageBox.post( Messages.getString( "restructureNotAllowedOnCut" ),
                            Messages.getString( "insertLevelAction.ERROR" ), 1 );
                    return;
                }
                // The parents are compared by reference: lines under two different parent objects
                // are rejected.
                if ( bomline.visibleParent() != commonParent ){
                    MessageBox.post( Messages.getString( "insertLevelAction.ERRORMSG" ),
                            Messages.getString( "insertLevelAction.ERROR" ), 1 );
                    return;
                }
                // allowStructureEdit receives the desktop shell. A false result ends the command
                // without a further message from this method.
                if ( !BOMMarkupHelper.allowStructureEdit( AIFUtility.getActiveDesktop().getShell(),
                        bomline ) ){
                    return;
                }
            }
	         // selectedCmps is replaced by the result of checkComponents, which is null when a GDE
	         // line is found.
	         selectedCmps = checkComponents( selectedCmps );
       	} catch( Exception ex ){
    		MessageBox.post( ex );
    		return;
    	}
        super.launchWizard( aEvent );
    	return;
	}
	
    /*
     * Make sure the args are valid...no null objects and no GDE lines
     */
	private InterfaceAIFComponent[] checkComponents(InterfaceAIFComponent aobjs[]) throws Exception
	{
		// A null array is passed through unchanged.
		if(aobjs == null)
			return null;
		for(InterfaceAIFComponent i : aobjs)
		{
			// A single null element rejects the whole array by throwing.
			if(i == null)
				throw new Exception(Messages.getString("invainfodbalidObjects"));
		}
		for ( InterfaceAIFComponent i : aobjs ){
			// A GDE line shows a modal error and makes the method return null instead of the
			// array.
			if(i instanceof TCComponentGDELine ){
			       MessageBox msgbox = new MessageBox(Messages.getString("invalidParentObject"), Messages.getString("newItemError.TITLE"), 1);
			       msgbox.setModal(true);
			       msgbox.setVisible(true);
			       return null;
			}
		}
		return aobjs;
	}
}
