/*
 * Applies pending schedule deliverable changes to the server in a fixed order: property updates,
 * then creations, then deletions. The lists, the property map and the schedule come either from a
 * dialog's pending fields or from explicit constructor arguments. Each update is tried on its own,
 * while a failed creation throws and so skips the deletion step. Deletion runs only after the user
 * confirms a list of the deliverable names, and on success it clears the schedule's cached
 * deliverable list.
 */
package com.teamcenter.rac.schedule.commands.scheduledeliverables;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleDeliverable;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.soainterface.CreateScheduleDeliverableTemplatesRunner;
import com.teamcenter.rac.schedule.soainterface.DeleteScheduleDeliverableRunner;
import com.teamcenter.rac.schedule.soainterface.ScheduleSOAException;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Vector;

/**
 * Perform operations on the deliverables. Handles deletion, update and creation.
 */
public class ScheduleDeliverablesOperation extends AbstractAIFOperation
{
    ScheduleDeliverablesDialog dlg;

    Vector vCreate = new Vector();

    Vector vDelete = new Vector();

    Vector vUpdate = new Vector();
    
    /**
     * Maps each deliverable to the properties to write to it, keyed by the same components held in
     * vUpdate.
     */
    public HashMap<TCComponent, TCProperty[]> opUpdatedTcProps = new HashMap<TCComponent, TCProperty[]>();

    TCComponentSchedule schObj;
    Registry r = Registry.getRegistry(this);

    /**
     * Takes the dialog's own vectors and map by reference, so the operation works on whatever the
     * dialog holds when it runs.
     */
    public ScheduleDeliverablesOperation(ScheduleDeliverablesDialog dlg)
    {
        this.dlg = dlg;
        this.vCreate = dlg.delivObjToBeCreate;
        this.vDelete = dlg.delivObjToBeDelete;
        this.vUpdate = dlg.delivObjToBeUpdate;
        this.opUpdatedTcProps = dlg.updatedTcSchDelProps;
        this.schObj = dlg.theSchObj;
    }

    /**
     * Leaves dlg unset, and schObj must be a schedule or null, or the cast throws
     * ClassCastException.
     */
    public ScheduleDeliverablesOperation(Vector vCreate, Vector vUpdate, Vector vDelete, TCComponent schObj, HashMap opUpdProps)
    {
        this.vCreate = vCreate;
        this.vDelete = vDelete;
        this.vUpdate = vUpdate;
        this.opUpdatedTcProps = opUpdProps;
        this.schObj = (TCComponentSchedule)schObj;
    }    

    public void executeOperation() throws Exception
    {
        TCSession session = (TCSession) (this.getSession());

        
        // A null or empty vector skips its step, and the same guard is used for the create and
        // delete steps.
        if ( vUpdate != null && vUpdate.size()>0)
        {
        	TCProperty[] tcProps;
        	for (int i=0; i<vUpdate.size();i++ )
        	{
        		// A failure for one deliverable is posted to the user and the loop goes on with
        		// the rest.
        		try
        		{
		        	tcProps = opUpdatedTcProps.get(vUpdate.get(i));
		        	SoaPropertyHelper.setPropertiesService((TCComponentScheduleDeliverable)vUpdate.get(i),tcProps);
        		}
        		catch(Exception se)
        		{
        			MessageBox.post(se);        			
        		}
        	}
        }

        if (vCreate != null && vCreate.size() > 0)
        {
            ScheduleManagementService.getService(session);
            ScheduleManagement.ScheduleDeliverableData[] delDataArr = new ScheduleManagement.ScheduleDeliverableData[vCreate.size()];

            for (int i = 0; i < delDataArr.length; i++)
            {
                // Every vCreate element must already be a ScheduleDeliverableData, or the cast
                // throws.
                delDataArr[i] = (ScheduleManagement.ScheduleDeliverableData) vCreate.get(i);
            }

            CreateScheduleDeliverableTemplatesRunner deliverableRunner = new CreateScheduleDeliverableTemplatesRunner(
                    delDataArr);
            // A non-zero result throws, so no deletion is attempted, while updates already written
            // stay in place.
            if (deliverableRunner.execute() != 0)
            {
                throw new ScheduleSOAException();
            }
        }

        if (vDelete != null && vDelete.size() > 0)
        {
            int response;
            String delFormatStr = null;
            StringBuffer sb = new StringBuffer("");

            TCComponentScheduleDeliverable delComp;
            // Joins the names with commas and no spaces, so deliverables A, B and C give "A,B,C".
            for (int i1 = 0; i1 < vDelete.size(); i1++)
            {
                delComp = (TCComponentScheduleDeliverable) (vDelete.get(i1));

                if (i1 == vDelete.size() - 1)
                {
                    sb.append(delComp.getStringProperty("deliverable_name"));
                }
                else
                {
                    sb.append(delComp.getStringProperty("deliverable_name")).append(",");
                }
            }

            // The joined names fill the registry's message pattern for the confirmation text.
            delFormatStr = MessageFormat.format(r.getString("scheduledeliverables.DELETE_SCH_DELIVERABLE"),
                    new Object[]
                    { sb.toString() });
            // The confirmation dialog is parented on the schedule application's desktop.
            response = ConfirmationDialog.post(ScheduleViewApplication.getApplication().getDesktop(), r
                    .getString("scheduledeliverables.DELETE_SCH_DELIVERABLE_TITLE"), delFormatStr);
            // only a confirming answer (2) goes on with the deletion
            if (response != 2)
                return;

            ScheduleManagementService.getService(session);

            com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[] delObjArr = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[vDelete.size()];

            // Builds one delete container per deliverable, in vDelete order.
            for (int i1 = 0; i1 < delObjArr.length; i1++)
            {
                delObjArr[i1] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer();
                delObjArr[i1].object = (TCComponent) (vDelete.get(i1));
            }

            DeleteScheduleDeliverableRunner delRunner = new DeleteScheduleDeliverableRunner(delObjArr);

            // The cache is cleared only on a zero result, so the schedule rereads its deliverable
            // list, and a failed delete raises no exception here.
            if (delRunner.execute() == 0)
            {
                schObj.clearCache("schedule_deliverable_list");
            }
        }
    }
}
