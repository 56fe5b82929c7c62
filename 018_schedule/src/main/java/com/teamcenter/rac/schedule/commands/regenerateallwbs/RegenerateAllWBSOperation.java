/*
 * Asks the user to confirm, then regenerates the WBS codes of the whole task tree of the open
 * schedule. The work starts in the constructor, which queues a Runnable on the Swing event thread
 * when a schedule view application exists. That Runnable reads the panel, the selection and the
 * current project into the fields. executeOperation runs the regeneration again from those fields,
 * so it relies on that Runnable having run first.
 */
package com.teamcenter.rac.schedule.commands.regenerateallwbs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import javax.swing.SwingUtilities;

public class RegenerateAllWBSOperation  extends AbstractAIFOperation{

    private Registry	 reg					= Registry.getRegistry(this);
    
    private ScheduleViewApplicationPanel smPanel;
    private InterfaceAIFComponent        comp;
    private TCComponentSchedule selectedSchedule;
    
    public RegenerateAllWBSOperation()
    {
    	
        // Without a running schedule view application nothing is queued, and the fields stay null.
        if (ScheduleViewApplication.getApplication() != null)
        {
               
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    smPanel = (ScheduleViewApplicationPanel)
                            ScheduleViewApplication.getApplication().getApplicationPanel();
                    comp = smPanel.getSelectedComponent();
                         
                    selectedSchedule = smPanel.getCurrentProject();
                    // A selection only has to exist: the codes are regenerated for
                    // getCurrentProject, not for the selected component.
                    if (comp == null)
                    {
                        MessageBox.post(reg.getString("selectSchedule"), reg.getString("dialog.TITLE"),
                                1);
                    }
                    else
                    {
                        selectedSchedule = smPanel.getCurrentProject();
                        
                        int ret = ConfirmationDialog.post(Registry.getRegistry(this)
                                .getString("regenerateWBS.TITLE"), Registry.getRegistry(this).getString(
                                "regenerateWBS.CONFIRMATION"));
                        
                        // A dialog result of 1 leaves the codes unchanged; any other result goes
                        // on to regenerate them.
                        if(ret == 1){
                        	return;
                        }

                        smPanel.getTreeTable().regenerateWbsCodes(selectedSchedule);
                       
                    }
                }
            });
        }
    }
    

	@Override
	public void executeOperation() throws Exception {
		smPanel.getTreeTable().regenerateWbsCodes(selectedSchedule);
	}

}
