/*
 * Runs the save-as for a schedule revision. It first captures the modified values of the master
 * and revision master form renderings when the dialog supplies them. It then checks the new ID and
 * revision, copies, and pastes the new component. Unless an abort was requested, it opens the
 * component or sets the session ready, then classifies it.
 */
package com.teamcenter.rac.schedule.commands.saveas;

import com.teamcenter.rac.commands.saveas.SaveAsItemRevOperation;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.apache.log4j.Logger;

public class SaveAsScheduleRevOperation extends SaveAsItemRevOperation
{

    private static final Logger logger = Logger.getLogger(SaveAsScheduleRevOperation.class);
    private Map smExtendedAttributes;
    private Map srmExtendedAttributes;
    
    public SaveAsScheduleRevOperation(SaveAsScheduleRevDialog saveasrevdialog)
    {
        super(saveasrevdialog);
    }

    public void executeOperation()
        throws Exception
    {
    	AbstractRendering smPanel = dialog.getItemMasterFormStyleSheetPanel();
    	// Null renderings are skipped, so a map stays null when the dialog offers no such form
    	// panel.
    	if (smPanel != null) {
    	        smExtendedAttributes = smPanel.getRenderingModified();
    	    }

    	    AbstractRendering srmPanel = dialog.getItemRevMasterFormStyleSheetPanel();
    	    if (srmPanel != null) {
    	        srmExtendedAttributes = srmPanel.getRenderingModified();
    	    }
    	    checkItemIdAndRev();
    	    copySchedule();
    	    pasteNewComponent();
            // Abort is checked only after the paste, so an abort leaves the earlier steps done and
            // only shows the registry's abort text as session status.
            if(!isAbortRequested() )
            {
                if(openOnCreateFlag)
                    openNewComponent();
                else
                    getSession().setReadyStatus();
                classifyNewComponent();
            }
        else
        {
            Registry registry = Registry.getRegistry(this);
            getSession().setStatus(registry.getString("abort"));
        }
    }

    public void copySchedule()throws Exception
    {		
    		
    }
}
