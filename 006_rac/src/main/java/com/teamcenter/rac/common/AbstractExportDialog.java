package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.dialog.AbstractSWTDialog;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

/**
 * Common base for Export Data dialogs.
 * <H3>Purpose:</H3> The common framework enables to reuse code.
 * <H3>Usage:</H3> Export dialogs extend this class to share its checks.
 */
public class AbstractExportDialog extends AbstractSWTDialog{

	
	/**
	 * Takes the parent Shell and the style of the dialog and calls the super class constructor.
	 * 
	 * @param parentShell
	 *            Shell which is parent to the current dialog.
	 *            
	 * @param style
	 *            Style of the Dialog.
	 */
    public AbstractExportDialog(Shell parentShell, int style)
    {
        super(parentShell, style);
       
        
    }

	/**
	 * Takes the parent Shell and calls the super class constructor.
	 * 
	 * @param shell
	 *            Shell which is parent to the current dialog.
	 */
    public AbstractExportDialog(Shell shell)
    {
        super(shell);
    }
    
	/**
	 * Checks whether all targets are checked out by the logged in user.
	 * 
	 * @param targets
	 *            The components to check.
	 * 
	 * @param flags
	 *            Not used.
	 * 
	 * @param session
	 *            The session whose user must hold the check-outs.
	 * 
	 * @return true if every target is checked out by the session user.
	 */
    public boolean isExportable(InterfaceAIFComponent[] targets, int flags, TCSession session){
    // The loop below reads every slot of comps, so each entry must be filled from targets; only
    // the type of the first target decides whether any copying happens.
    TCComponent[] comps = new TCComponent[targets.length];
    if (targets != null && targets.length > 0) { //fill list with target components in case they are TCComponents
        if (targets[0] instanceof TCComponent) {
            for (int i = 0; i < targets.length; i++) {
                comps[i] = (TCComponent) targets[i];
            }
            try {
                // Loads the three properties the loop reads for all components in one call; a
                // failure is only logged, and the loop still reads each property on its own.
                TCComponentType.getTCPropertiesSet(Arrays.asList(comps), new String[]{"checked_out", "bl_rev_checked_out_user", "checked_out_user"});
            } catch (TCException e) {
               Logger.getLogger(AbstractExportDialog.class).error(e.getLocalizedMessage(), e);;
            }
        }
    }
    for(TCComponent comp:comps){
        boolean validUser = false;
        // One target that is not checked out makes the whole selection non-exportable.
        if(comp == null || !comp.isCheckedOut()){ // 1. Target component should be checked out
            return false; 
        }
        // 2. Logged User should be same as checked out user. 
        String userInfo = ""; 
        try{
            // BOM lines keep the check-out user under a different property name than other
            // components.
            if(comp instanceof TCComponentBOMLine){
                userInfo = comp.getProperty("bl_rev_checked_out_user");
            }else{
                userInfo = comp.getProperty("checked_out_user");
            }
        }catch (TCException te) {
               Logger.getLogger(AbstractExportDialog.class).error(te.getLocalizedMessage(), te);;
        }
        // A null or blank user value leaves validUser false, so that target fails the check.
        if(userInfo!=null && !userInfo.trim().isEmpty()){
            // The user name is taken from the last parenthesised group, which must end the string:
            // for "Doe (abc)" ')' is at 8, '(' is at 4, and substring(5, 8) gives "abc".
            int firstOcurr = userInfo.lastIndexOf(')');
            int secondOcur = userInfo.lastIndexOf('(',firstOcurr);
            if(secondOcur!=-1 && firstOcurr!=-1 && firstOcurr==(userInfo.length()-1)){
                String modUserString = userInfo.substring(secondOcur+1, firstOcurr);
                // The name is trimmed and compared with the session user name, ignoring case.
                validUser = modUserString.trim().equalsIgnoreCase(session.getUserName());
            }
        }
        if(!validUser) return false;
    }
       return true;
    }
}
