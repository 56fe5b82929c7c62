package com.teamcenter.rac.psebase.visreports;

import com.teamcenter.rac.common.openbyname.OpenByNameDialog;
import com.teamcenter.rac.common.openbyname.OpenByNamePanel;
import com.teamcenter.rac.kernel.TCSession;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * This is just a dialog wrapper class for VisOpenByNamePanel in order to display
 * to user.
 * 
 */
public class VisOpenByNameDialog extends OpenByNameDialog
{
    static Logger logger=Logger.getLogger(VisOpenByNameDialog.class);
    
    private TCSession   m_session       = null;
    private boolean     m_filterByApp   = false;
    private String      m_appVisPrefix  = null;

    /**
     * Constructor
     * @param session
     * @param filterByApp
     * @param prefix
     */
    public VisOpenByNameDialog( TCSession session, boolean filterByApp, String prefix )
    {
        // Display.getCurrent() is null off the SWT UI thread, so this dialog has to be constructed
        // on that thread.
        super( Display.getCurrent().getActiveShell(), session, "VisualReportDefinition", 65648 );
        this.m_session = session;
        this.m_filterByApp = filterByApp;
        this.m_appVisPrefix = prefix;
    }
    
    /**
    * Called by super class constructor. Create the 'open by name' panel.
    */
   @Override
   protected OpenByNamePanel createOpenByNamePanel()
   {
       // Create panel.
       OpenByNamePanel panel=null;
           
       // The panel is given the same "VisualReportDefinition" type name as the superclass, so the
       // dialog and its panel search the same type.
       panel = new VisOpenByNamePanel( this.m_session, "VisualReportDefinition", this.m_filterByApp, this.m_appVisPrefix );
       
       return panel;
   }

}
