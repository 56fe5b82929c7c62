/*
 * Opens each structure held by a selected structure context in the application's main panel. It
 * posts an error box instead when nothing is selected, or when a context that is not a composition
 * has no contents. Composition contexts are passed over with no message. Each structure is opened
 * with the flag true and the context itself.
 */
package com.teamcenter.rac.pse.structurecontext;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentStructureContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.pse.Messages;
import com.teamcenter.rac.pse.services.PSEApplicationService;
import com.teamcenter.rac.util.MessageBox;

import org.apache.log4j.Logger;

public class StructureContextUtility 
{

    private static final Logger logger              = Logger.getLogger( StructureContextUtility.class );
    
    public static void structureContextHandler(PSEApplicationService applicationService, TCComponent selectedComponent) throws TCException 
    {
            
             // A null selection reports the same error as an empty context and returns before the
             // cast.
             if(selectedComponent == null)
             {
                 MessageBox.post(Messages.getString("open_structure_context.noValidStructureinSC"), Messages.getString("error.TITLE"), 1);
                 return;
             }
           
             // The cast requires the selection to be a structure context, and only a context that
             // askIsComposition reports as not a composition goes on to be opened.
             TCComponentStructureContext structureContext = ( TCComponentStructureContext ) selectedComponent;
            if(structureContext.askIsComposition() == false)
            {
                TCComponent[] structList = structureContext.getContents();
                if(structList.length > 0)
                {
                    // There is one open call per entry, in content order, and a TCException from
                    // any call ends the loop and passes to the caller.
                    for(TCComponent struct : structList)
                    {
                       applicationService.getMainPanel().openStructureFromStructureContext( struct, true, structureContext);
                    }
                    
                }
                else
                {
                    MessageBox.post(Messages.getString("open_structure_context.noValidStructureinSC"), Messages.getString("error.TITLE"), 1);                    
                }
            } 
    
    }
}
