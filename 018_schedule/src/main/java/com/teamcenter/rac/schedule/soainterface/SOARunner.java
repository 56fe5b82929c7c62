/*
 * Base class for runners that each make one schedule-management server call and then pass the
 * outcome on to the client. execute resets the status and calls the subclass's executeSOA. If a
 * ServiceData comes back, it fires delete, create, update and plain-object events, shows any
 * partial errors, runs the post-event hook and then sets the status. Any exception from the call
 * is caught in execute and shown in a modal error dialog on the UI thread. The postEvents
 * overloads let subclasses fire create and change events for objects that come back in typed
 * response containers instead of in ServiceData.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentSchedulingFixedCost;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ErrorValue;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public abstract class SOARunner implements SOAAction
{
    /**
     * Taken from the default session in the constructor. Subclasses bind their service wrapper to
     * connection, which works because super() has set it before the subclass constructor body
     * runs.
     */
    protected TCSession session = null;
    protected Connection connection = null;
    /**
     * execute sets this to 4 at the start of every run and changes it to 0 only after a call that
     * returns data with no partial errors.
     */
    protected int status = 4;
    protected Logger logger = Logger.getLogger(SOARunner.class);
    
    private Registry reg = Registry.getRegistry(this);
    /**
     * Supplies the ERROR_TITLE string used as the title of every error dialog this class opens.
     */
    private Registry schedulingErrorRegistry = 
        Registry.getRegistry("com.teamcenter.rac.schedule.project.scheduling.scheduling");
    
    private String errorTitle = null;
    
    /**
     * Resolves the session, the connection and the error title once, at construction; every later
     * call on this runner reuses them.
     */
    public SOARunner()
    {
        session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
        connection = session.getSoaConnection();
        errorTitle = schedulingErrorRegistry.getString("ERROR_TITLE");
    }
    
    public int getStatus()
    {
        return status;
    }
    
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    public void callEnded()
    {
        // place holder for derived classes.
    }
    
    
    
    /**
     * Shows the message of the exception wrapped inside the ScheduleSOAException, not the
     * wrapper's own message.
     */
    protected void sendException(ScheduleSOAException exception)
    {
        final String exceptionString = exception.getException().getMessage();
        
        // syncExec runs the dialog on the UI thread and blocks the caller until it finishes.
        // Because openError is modal, the calling thread waits until the user closes the dialog.
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run()
            {
                // The dialog is parented to the shell of the active part in the active desktop
                // window.
                MessageDialog.openError(AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getActivePart().getSite().getShell(), errorTitle, exceptionString);
            }
        });
        
    }
    
    /**
     * Used for any throwable other than ScheduleSOAException that execute catches; the dialog
     * shows that throwable's own message.
     */
    protected void sendError(final Throwable e)
    {
        final String message = e.getMessage();
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run()
            {
                MessageDialog.openError(AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getActivePart().getSite().getShell(), errorTitle, message);
            }
        });
    }
    
    /**
     * Shows in one dialog the combined partial-error text built by displayPartialErrors.
     */
    protected void sendPartialError(StringBuffer errors)
    {
        final String exceptionString = errors.toString();
        
        Display.getDefault().syncExec(new Runnable() {

            @Override
            public void run()
            {
                MessageDialog.openError(AIFUtility.getActiveDesktop().getDesktopWindow().getActivePage().getActivePart().getSite().getShell(), errorTitle, exceptionString);
            }
        });
    }

    /**
     * Final, so every runner follows the same sequence. It returns 0 only when executeSOA returns
     * data with no partial errors. It returns 4 when executeSOA returns null, reports partial
     * errors or throws.
     */
    public final int execute()
    {
        this.status = 4;
        ServiceData data = null;
        
        try
        {
            data = executeSOA();
            // A null result, such as the one the base executeSOA returns, skips all event handling
            // and leaves status at 4.
            if ( data != null )
            {
                processServiceData(data);
                // The hook runs even when partial errors were reported; the partial errors only
                // affect the status below.
                processPostCustomEvents();
                // Partial errors were already shown inside processServiceData; here they only
                // decide the status.
                if (data.sizeOfPartialErrors() > 0 )
                {
                    this.status = 4;
                }
                else
                {
                    status = 0;
                    
                    // On success inside a deferred session, the deferred context and the
                    // application are marked dirty. Runners that implement IByPassDeferredContext
                    // skip this step.
                    if ( !(this instanceof IByPassDeferredContext) &&
                         ScheduleDeferredContext.inDeferredSession() )
                    {
                        ScheduleDeferredContext.context = ScheduleDeferredContext.STATUS.DIRTY;
                        ScheduleViewApplication.getApplication().setDirty(true);
                    }
                }
            }
        }
        
        catch (ScheduleSOAException se)
        {
            // A ScheduleSOAException is caught ahead of Throwable so that its wrapped exception's
            // message is shown. In both catch branches the status stays 4.
            sendException(se);
        }
        catch ( Throwable e )
        {
            sendError(e);
        }
        
        
        return status;
    }
    
    protected void processPostCustomEvents()
    {
        //Place holder derived classes can implement as reqd.
    }
    
    /**
     * Events go in this order: deletes, creates, updates, plain objects, then partial errors.
     * Listeners therefore receive every object event before the blocking error dialog opens.
     */
    protected void processServiceData(ServiceData data)
    {
        if ( data != null )
        {
            postDeleteEvents(data);
            postCreateEvents(data);
            postUpdateEvents(data);
            postPlainEvents(data);
            processPartialErrors(data);
        }
    }
    
    /**
     * The default returns null; subclasses return the ServiceData of their last call.
     */
    public Object getResults()
    {
        return null;
    }
    
    /**
     * The package-private default returns null. Subclasses override it to make their server call
     * and wrap any failure in a ScheduleSOAException.
     */
    ServiceData executeSOA() throws ScheduleSOAException
    {
        return null;
    }
    
    
    /**
     * Fires a create event on each created object, in ServiceData order.
     */
    protected void postCreateEvents(ServiceData data)
    {
        for ( int i = 0; i < data.sizeOfCreatedObjects(); ++i )
        {
            TCComponent obj = data.getCreatedObject(i);
            obj.fireComponentCreateEvent();
        }
    }
    
    /**
     * Each updated object gets a change event. An entry that cannot be fetched is skipped, so the
     * remaining objects still get their events.
     */
    protected void postUpdateEvents(ServiceData data)
    {
        for ( int i = 0; i < data.sizeOfUpdatedObjects(); ++i )
        {
            Object info = null;
            TCComponent obj = null;
            
            try
            {
                obj = data.getUpdatedObject(i);
            }
            catch (Throwable e)
            {
                obj = null;
            }
            
            if ( obj != null )
            {
                obj.fireComponentChangeEvent(true);
            }
        }
    }
    
    protected void postDeleteEvents(ServiceData data)
    {
        for ( int i = 0; i < data.sizeOfDeletedObjects(); ++i )
        {
            data.getDeletedObject(i);
        }
    }
    
    protected void postPlainEvents(ServiceData data)
    {
        for ( int i = 0; i < data.sizeOfPlainObjects(); ++i )
        {
            // TODO : Not planned but if we want to be able to handle operations
            // on
            // plain object types we need to add methods for this.
        }
    }

    /**
     * The dialog is built and shown only when at least one partial error exists.
     */
    protected void processPartialErrors(ServiceData data)
    {
        if ( data.sizeOfPartialErrors() > 0 )
        {
            displayPartialErrors(data);
        }
    }
    
    /**
     * Joins the message of every error value of every partial error, one per line. For example,
     * two partial errors holding one and two values give three lines. The dialog opens only if
     * some text was gathered.
     */
    public void displayPartialErrors(ServiceData data)
    {
        StringBuffer errorBuffer = new StringBuffer();
        
        for ( int i = 0; i < data.sizeOfPartialErrors(); i++ )
        {
            ErrorValue[] errorValues = data.getPartialError(i).getErrorValues();
            for ( int j = 0; j < errorValues.length; j++ )
            {
                errorBuffer.append(errorValues[j].getMessage());
                // The platform line separator keeps each message on its own line in the dialog.
                errorBuffer.append(System.getProperty("line.separator"));
            }
        }
        
        if ( errorBuffer.length() > 0 )
        {
            sendPartialError(errorBuffer);
        }
    }
    
    // Fires one create or change event per returned object.
    public final void postEvents(ScheduleManagement.CreatedObjectsContainer objs)
    {
        // Null or empty arrays are skipped. Created objects get their create events before updated
        // tasks get change events.
        if ( (objs.createdObjects != null) && (objs.createdObjects.length > 0) )
        {
            for ( TCComponent obj : objs.createdObjects )
            {
                obj.fireComponentCreateEvent();
            }
        }
        
        if ( (objs.updatedTasks != null) && (objs.updatedTasks.length > 0) )
        {
            for ( TCComponentScheduleTask task : objs.updatedTasks )
            {
                task.fireComponentChangeEvent(true);
            }
        }
    }
    
    /**
     * Updated tasks and proxy tasks are handled only when at least one dependency was created.
     * Created dependencies get their create events first.
     */
    public final void postEvents(ScheduleManagement.CreatedDependenciesContainer objs)
    {
        if ( (objs.createdDependencies != null) && (objs.createdDependencies.length > 0) )
        {
            if ( objs.createdDependencies != null )
            {
                for ( TCComponentTaskDependency dep : objs.createdDependencies )
                {
                    dep.fireComponentCreateEvent();
                }
            }
            if ( objs.updatedTasks != null )
            {
                for ( TCComponentScheduleTask task : objs.updatedTasks )
                {
                    // clear cache for modified fields before firing events.
                    task.clearCache(new String[] { "start_date", "finish_date" });
                    
                    task.fireComponentChangeEvent(true);
                }
            }
            
            // Proxy tasks created along with the dependencies get create events after the task
            // change events.
            if ( objs.createdProxyTasks != null )
            {
                for ( TCComponentFnd0ProxyTask t : objs.createdProxyTasks )
                {
                    t.fireComponentCreateEvent();
                }
            }
        }
    }
    
    /**
     * For each response, the proxy task gets a create event and the schedule a change event; a
     * null task or schedule is skipped. The sub-schedule additions are then passed to the
     * CreatedObjectsContainer overload, which fires the same create and change events for them.
     */
    public final void postEvents(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponse[] response)
    {
        if ( (response != null) && (response.length > 0) )
        {
            for ( com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.ProxyTaskResponse proxyTaskResponse : response )
            {
                TCComponentFnd0ProxyTask task = proxyTaskResponse.proxyTask;
                if ( task != null )
                {
                    task.fireComponentCreateEvent();
                }
                
                TCComponentSchedule schedule = proxyTaskResponse.schedule;
                if ( schedule != null )
                {
                    schedule.fireComponentChangeEvent(true);
                }
                postEvents(proxyTaskResponse.subScheduleAdditions);
            }
        }
    }
    
    /**
     * Fires a create event for each new schedule; a null schedules array is skipped.
     */
    public final void postEvents(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.CreateScheduleResponse response)
    {
        if ( response.schedules != null )
        {
            for ( int i = 0; i < response.schedules.length; i++ )
            {
                TCComponentSchedule sched = response.schedules[i];
                sched.fireComponentCreateEvent();
            }
        }
    }
    
    public final void postEvents(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponses cr)
    {
        if ( (cr.scheduleResponse != null) && (cr.scheduleResponse.length > 0) )
        {
            for ( int i = 0; i < cr.scheduleResponse.length; i++ )
            {
                com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleCopyResponse r = cr.scheduleResponse[i];
            }
        }
    }
    
    public final void postEvents(com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.MultipleScheduleLoadResponses msr)
    {
    }
    
    /**
     * A null container or a null updated array fires nothing. Otherwise each task the deletion
     * left updated gets a change event.
     */
    public final void postEvents(ScheduleManagement.DeleteTaskContainer objs)
    {
        if ( objs != null )
        {
            if ( (objs.updated != null) )
            {
                for ( TCComponentScheduleTask task : objs.updated )
                {
                    task.fireComponentChangeEvent(true);
                }
            }
        }
    }
    
    /**
     * Fires a create event for each workflow process; a null array is ignored.
     */
    public final void postEvents(TCComponentProcess[] workflows)
    {
        if ( workflows != null )
        {
            for ( TCComponentProcess wf : workflows )
            {
                wf.fireComponentCreateEvent();
            }
        }
    }
    
    /**
     * For each cost update response, new fixed costs get create events and then the updated task
     * gets a change event. A null response, responses array, cost array or task is skipped.
     */
    public final void postEvents(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.UpdateTaskCostDataResponse scr)
    {
        if ( scr != null )
        {
            if ( scr.responses != null )
            {
                for ( com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.TaskCostUpdateResponse r : scr.responses )
                {
                    if ( r.newCosts != null )
                    {
                        for ( TCComponentSchedulingFixedCost cost : r.newCosts )
                        {
                            cost.fireComponentCreateEvent();
                        }
                    }
                    
                    if ( r.updatedTask != null )
                    {
                        r.updatedTask.fireComponentChangeEvent(true);
                    }
                }
            }
        }
    }
}
