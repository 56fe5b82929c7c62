/*
 * Builds an ExportToExcelDialog and opens it straight away, so constructing either command shows
 * the dialog. The first constructor works from a BOM window and switches the dialog into
 * data-panel mode when any of its targets is a configuration attachment line. The second
 * constructor has no BOM window and gets the session from the session service, falling back to the
 * default session if that lookup throws.
 */
package com.teamcenter.rac.commands.exporttoexcel;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Shell;

public class ExportToExcelCommand extends AbstractAIFCommand {
    
    /**
     * Still false when it is passed to the dialog's constructor; it is only set to true
     * afterwards, through setFromDataPanel.
     */
    private boolean fromDataPanel = false;
    /**
     * Set only by the second constructor.
     */
    private TCSession tcSession = null;
    /**
     * Logger for this class
     */
    private Logger logger = Logger.getLogger(getClass());
    
    /**create Export to Excel Dialog for From BOM Configuration Data Panel.
     * @param shell
     */
    public ExportToExcelCommand(Shell shell, TCComponentBOMWindow bwindow, TCSession session, String windowTitle)  {
        
        ExportToExcelDialog exeBOM = new ExportToExcelDialog(shell,bwindow, session, windowTitle, fromDataPanel);        
        
        if(null!=exeBOM) {
            
            // Targets come from the dialog itself, so the data-panel check can only run after the
            // dialog has been constructed.
            InterfaceAIFComponent[] targets = exeBOM.getTargets();
            if (targets!=null && targets.length>0)
            {
                for (int i=0; i<targets.length; i++)
                {
                    // A single matching target is enough to set the flag. The loop keeps running,
                    // and any further matches repeat the same setter call with true.
                    if (targets[i] instanceof TCComponentCfgAttachmentLine) {
                        fromDataPanel = true;
                        exeBOM.setFromDataPanel(fromDataPanel);
                    }
                }
            }
            
            // The dialog is opened only after the flag may have been changed, so it opens already
            // in the right mode.
            exeBOM.open();
            
        }
        
    }
    
    /**create Export to Excel Dialog for From Formulation/Composition Panel.
     * @param shell
     * @param targetComp
     */
    public ExportToExcelCommand(Shell shell, InterfaceAIFComponent[] targetComp, String windowTitle)  {
           
        try{
            // If the session-service lookup or the cast throws, the default session is used
            // instead and the exception is logged.
            tcSession = (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
        }catch(Exception ex){
            tcSession = (TCSession) AIFUtility.getDefaultSession();
            logger.error("Error in getting TCSession object : " + ex.getClass().getName(),ex);
        }
        
        // A null BOM window is passed here, and unlike the first constructor this path never calls
        // setFromDataPanel.
        ExportToExcelDialog exeBOM = new ExportToExcelDialog(shell, null,tcSession, windowTitle);        
        
        if(null!=exeBOM) {
            exeBOM.open();
        }
        
    }   
}
