/*
 * Applies the deliverable edits gathered by a TaskDeliverablesDialog to the server in three
 * ordered steps. It creates new deliverables through CreateTaskDeliverableTemplatesRunner, deletes
 * removed ones in one ScheduleManagementService.deleteSchedulingObjects call, then sets changed
 * properties on each updated deliverable through SoaPropertyHelper. The constructor reads the add,
 * delete and update arrays and the two property maps from the dialog. Failures are reported, not
 * thrown: each is posted as a MessageBox queued on the Swing event thread. After any add or
 * delete, the task's deliverable list cache is cleared.
 */
package com.teamcenter.rac.schedule.commands.taskdeliverables;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.SoaPropertyHelper;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskDeliverable;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.soainterface.CreateTaskDeliverableTemplatesRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement.ScheduleManagementService;
import com.teamcenter.services.rac.projectmanagement._2007_06.ScheduleManagement;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.SwingUtilities;

public class TaskDeliverablesOperation extends AbstractAIFOperation
{
    protected TCSession session = null;
    /**
     * Starts true and becomes false only in the outer catch; partial service errors and failed
     * single updates leave it true.
     */
    protected boolean successFlag = true;
    private ScheduleManagement.TaskDeliverableContainer addObjs[] = null;
    private TCComponentTaskDeliverable deleteObjs[] = null;
    private TCComponentTaskDeliverable updateObjs[] = null;
    /**
     * Keyed by task deliverable, each holding one edited property. The constructor replaces these
     * empty maps with the dialog's own map objects.
     */
    private HashMap<TCComponent, TCProperty> tcPropTaskDelSubmType = new HashMap<TCComponent, TCProperty>();
    private HashMap<TCComponent, TCProperty> tcPropTaskDelSchDelName = new HashMap<TCComponent, TCProperty>();

    Registry r = Registry.getRegistry(this);
    private TaskDeliverablesDialog taskDelvDlg = null;

    public static String ATTR_SCHEDULEDELIVERABLE_TAG = "schedule_deliverable";
    public static String ATTR_OBJECT_NAME = "object_name";
    public static String ATTR_SUBMIT_TYPE = "submit_type";

    public TaskDeliverablesOperation ( TaskDeliverablesDialog taskDelvDlg )
    {
        // Reads the dialog's session field directly; the delete step needs it to get the service.
        this.session = taskDelvDlg.session;
        this.taskDelvDlg = taskDelvDlg;
        addObjs = taskDelvDlg.getAddObjs();
        deleteObjs = taskDelvDlg.getDeleteObjs();
        updateObjs = taskDelvDlg.getUpdateObjs();
        tcPropTaskDelSubmType = taskDelvDlg.updatedTCPropTaskDelSubmType;
        tcPropTaskDelSchDelName = taskDelvDlg.updatedTCPropTaskDelSchDelName;

    }

    public boolean getSuccessFlag()
    {
        return successFlag;
    }

    /**
     * The boolean result is dropped here; callers learn the outcome through getSuccessFlag.
     */
    public void executeOperation() throws Exception
    {
        updateTaskDeliverables();
    }

    /**
     * Returns true when all three steps finish without an exception reaching the outer catch, even
     * if partial errors were posted. Returns false otherwise, which also skips any later steps.
     */
    public boolean updateTaskDeliverables()
    {
        boolean isUpdatedDelv = false;
        try
        {
            String partialFailMessages[] = null;
            if( addObjs != null && addObjs.length > 0 )
            {
                // Set before the service call so that the finally block clears the cache even when
                // creation throws.
                isUpdatedDelv = true;
                CreateTaskDeliverableTemplatesRunner createDelverables = new CreateTaskDeliverableTemplatesRunner(addObjs);
                int status = createDelverables.execute();
                ServiceData serviceData = (ServiceData) createDelverables.getResults();

                // Partial errors are checked only when the status is 0, and only the last partial
                // error is shown. Its last message becomes the headline and the earlier ones are
                // joined into the details. For example, messages {"A","B","C"} give headline "C"
                // and details "AB".
                if( (status == 0) && (serviceData != null) && (serviceData.sizeOfPartialErrors() > 0) )
                {
                    partialFailMessages = serviceData.getPartialError(serviceData.sizeOfPartialErrors() - 1).getMessages();
                    // Final copies are needed because the anonymous Runnable below captures them.
                    final String errStrings[] = partialFailMessages;
                    final StringBuffer detailMsg = new StringBuffer();
                    for( int j = 0; j < partialFailMessages.length - 1; j++ )
                    {
                        detailMsg.append(partialFailMessages[j]);
                    }

                    // invokeLater queues the box on the Swing event thread and returns at once, so
                    // this operation goes on to the delete and update steps without waiting.
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            MessageBox.post(errStrings[errStrings.length - 1], detailMsg, r.getString("taskdeliverables.UPDATE_ERR"), 1);
                        }
                    });

                }
            }
            if( deleteObjs != null && deleteObjs.length > 0 )
            {
                isUpdatedDelv = true;

                ScheduleManagementService scheduleManagementService = ScheduleManagementService.getService(session);

                // One delete container per deliverable, in the same order, so the whole delete is
                // a single service call.
                com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer scheduleObjToDelete[] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[deleteObjs.length];
                for( int i = 0; i < deleteObjs.length; i++ )
                {
                    scheduleObjToDelete[i] = new com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer();
                    scheduleObjToDelete[i].object = deleteObjs[i];
                }
                ServiceData serviceData = scheduleManagementService.deleteSchedulingObjects(scheduleObjToDelete);

                // Reports the last partial error the same way as the add step: the last message is
                // the headline and the earlier ones are the details.
                if( serviceData.sizeOfPartialErrors() > 0 )
                {

                    final String messages[] = serviceData.getPartialError(serviceData.sizeOfPartialErrors() - 1).getMessages();
                    final StringBuffer buffer = new StringBuffer();
                    for( int m = 0; m < messages.length - 1; m++ )
                    {
                        buffer.append(messages[m]);
                    }
                    SwingUtilities.invokeLater(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            MessageBox.post(messages[messages.length - 1], buffer, r.getString("taskdeliverables.UPDATE_ERR"), 1);
                        }
                    });
                }

            }
            // Updates do not set isUpdatedDelv, so a run with only updates leaves the cached
            // deliverable list in place.
            if( updateObjs != null && updateObjs.length > 0 )
            {
                for( int m = 0; m < updateObjs.length; m++ )
                {
                    TCComponentTaskDeliverable taskDelverable = updateObjs[m];
                    // Holds zero, one or two properties, depending on which maps contain this
                    // deliverable. A deliverable in neither map is still sent with an empty
                    // property array.
                    final ArrayList<TCProperty> tcPropsList = new ArrayList<TCProperty>();
                    if( tcPropTaskDelSubmType.keySet().contains(taskDelverable) )
                    {
                        TCProperty prop = tcPropTaskDelSubmType.get(taskDelverable);
                        tcPropsList.add(prop);
                    }
                    if( tcPropTaskDelSchDelName.keySet().contains(taskDelverable) )
                    {
                        TCProperty prop = tcPropTaskDelSchDelName.get(taskDelverable);
                        tcPropsList.add(prop);
                    }
                    // A failure here is reported for this deliverable only; the loop goes on to
                    // the next, and successFlag is not changed.
                    try
                    {
                        SoaPropertyHelper.setPropertiesService(taskDelverable, tcPropsList.toArray(new TCProperty[tcPropsList.size()]));
                    }
                    catch( Exception e )
                    {
                        final String message = e.getMessage();
                        final StringBuffer buffer = new StringBuffer();
                        buffer.append(message);
                        SwingUtilities.invokeLater(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                MessageBox.post(message, buffer, r.getString("taskdeliverables.UPDATE_ERR"), 1);
                            }
                        });
                    }
                }
            }
            // Reached even when partial errors from the add or delete step were posted.
            return true;
        }
        catch( Exception e )
        {
            // Exceptions from the add or delete step end up here and skip the later steps. For
            // example, a throwing delete call leaves every update unapplied.
            successFlag = false;
            final String message = e.getMessage();
            final StringBuffer buffer = new StringBuffer();
            buffer.append(message);
            SwingUtilities.invokeLater(new Runnable()
            {

                @Override
                public void run()
                {
                    MessageBox.post(message, buffer, r.getString("taskdeliverables.UPDATE_ERR"), 1);
                }
            });
            return false;
        }
        finally
        {
            // Deliverables were added or deleted, so the cached list is stale
            if( isUpdatedDelv )
                taskDelvDlg.getTaskObj().clearCache("sch_task_deliverable_list");
        }
    }
}
