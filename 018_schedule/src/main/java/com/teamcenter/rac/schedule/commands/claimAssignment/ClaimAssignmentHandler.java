/*
 * Lets the current user claim resource-pool assignments picked in the UI by running
 * ClaimAssignmentRunner in Eclipse jobs. execute gathers the assignments from the selection, and
 * validateAssignment checks each one's pool and the user's group and role membership. After the
 * user confirms, racUpdate schedules one job per assignment when a schedule view with a current,
 * unlocked project is open outside a deferred session; otherwise serverUpdate schedules the work.
 * The handler listens to every job it schedules, and done posts a success message and calls
 * cleanup to refresh inbox contents. resPools is shared state: execute clears it, validation fills
 * it, and cleanup reads it.
 */
package com.teamcenter.rac.schedule.commands.claimAssignment;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0QueryFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentResourcePool;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TaskAssignmentContext;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.deferred.ScheduleDeferredContext;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.schedule.soainterface.ClaimAssignmentRunner;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * This handler extends AbstractHandler, an IHandler base class.
 * 
 * @see org.eclipse.core.commands.IHandler
 * @see org.eclipse.core.commands.AbstractHandler
 */
public class ClaimAssignmentHandler extends AbstractHandler implements IJobChangeListener {
    /**
     * Failures raised inside job run methods are written here before being shown to the user.
     */
    private static final Logger logger = Logger.getLogger( ClaimAssignmentHandler.class );

    /**
     * Pools that passed validation in the current execute call; cleanup uses them to decide which
     * task inboxes to refresh, so it must be filled before any job finishes.
     */
    private final Set< TCComponentResourcePool > resPools = new HashSet<>();

    /**
     * the command has been executed, so extract the needed information from the
     * application context.
     */
    @Override
    public Object execute( final ExecutionEvent event ) throws ExecutionException {
        // Clearing first keeps pools from an earlier run from widening the inbox refresh done
        // after this run's jobs.
        resPools.clear();
        final List<TCComponentResourceAssignment> assignments = new ArrayList<>();
        final AIFDesktop desktop = AIFDesktop.getActiveDesktop();
        if ( desktop != null && desktop.getCurrentApplication() != null )
        {
            // Only TaskAssignmentContext entries with a non-null assignment are kept; any other
            // selected object is skipped without a message.
            AIFComponentContext[] contexts = SelectionHelper.getTargetContexts( HandlerUtil
                    .getCurrentSelection( event ) );
            if ( contexts != null && contexts.length > 0 )
            {
                for( AIFComponentContext context : contexts )
                {
                    if( context instanceof TaskAssignmentContext )
                    {
                        TCComponentResourceAssignment assign = ( ( TaskAssignmentContext )context ).getAssignment();
                        if( assign != null ){
                            assignments.add( assign );
                        }
                    }
                }
            }
        }

        // Nothing claimable was selected, so only a warning is shown and no job is scheduled.
        if( assignments.isEmpty() )
        {
            MessageBox.post(
                    Messages.ClaimAssignmentHandler_NonResPool,
                    Messages.ClaimAssignmentHandler_INVALID_TASK_WARNING_TITLE,
                    1 );
        }
        else if( assignments.size() == 1 )
        {
            // A single assignment is confirmed against the shell of the event that ran the
            // command.
            if( validateAssignment( assignments.get( 0 ) ) )
            {
                processAssignment( assignments.get( 0 ), HandlerUtil.getActiveShell( event ) );
            }
        }
        else
        {
            // Validation stops at the first failure, which has already posted its own message, and
            // then nothing is claimed. For example, with three selected assignments where the
            // second pool does not include the user, NotMember is shown, the third is never
            // checked and no confirmation appears.
            boolean proceed = false;
            for( TCComponentResourceAssignment assignment : assignments )
            {
                proceed = validateAssignment( assignment );
                if( !proceed )
                {
                    break;
                }
            }
            if( proceed ){
                processMultipleAssignments( assignments );
            }
        }
        // The handler returns no result value to the command framework.
        return null;
    }

    /**
     * Confirms and claims several assignments; the prompt is opened on the current platform shell
     * because the execution event is not passed in here.
     */
    private void processMultipleAssignments( final List<TCComponentResourceAssignment> assignments )
    {
        try
        {
            // names is a list, so it keeps one entry per assignment even when pools repeat, while
            // tasks is a set, so two assignments on the same task print that task once, in no
            // fixed order.
            final List< String > names = new ArrayList<>();
            final Set< String > tasks = new HashSet<>();
            for( TCComponentResourceAssignment assignment : assignments )
            {
                names.add( assignment.getReferenceProperty( "secondary_object" ).toString() );
                tasks.add( assignment.getReferenceProperty( "primary_object" ).toString() );
            }

            final boolean performAction = MessageDialog.openConfirm( PlatformHelper.getCurrentShell(),
                    Messages.ClaimAssignmentHandler_JobName,
                    MessageFormat.format( Messages.ClaimAssignmentHandler_MultipleTaskClaimPrompt,
                            names.toString(), tasks.toString() ) );

            // If the user cancels, nothing runs; if racUpdate starts no job, for example because
            // the project is locked, the claims go through serverUpdate instead.
            if( performAction && !racUpdate( assignments ) )
            {
                serverUpdate( assignments );
            }
        }
        catch( ServiceException e )
        {
            // Failures while reading properties or building the prompt are shown to the user, and
            // no job is scheduled.
            MessageBox.post( e );
        }
        catch( TCException e )
        {
            MessageBox.post( e );
        }
        catch( Exception e )
        {
            MessageBox.post( e );
        }
    }

    /**
     * Returns true only when the assignment's secondary object is a resource pool that is not an
     * all-member pool and that the current user belongs to; each rejection posts its own message.
     */
    private boolean validateAssignment( final TCComponentResourceAssignment assignment )
    {
        boolean proceed = false;
        try
        {
            final TCComponent secondary = assignment.getReferenceProperty( "secondary_object" );
            if( secondary instanceof TCComponentResourcePool )
            {
                TCComponentResourcePool pool = ( TCComponentResourcePool )secondary;
                // An all-member pool is refused before membership is checked.
                if( pool.isAllMemberResPool() )
                {
                    MessageBox.post(
                            Messages.ClaimAssignmentHandler_NonResPoolAny,
                            Messages.ClaimAssignmentHandler_ERROR_TITLE,
                            1 );
                }
                else if( isMemberOf( pool ) )
                {
                    proceed = true;
                    // Only pools that pass are recorded, so cleanup refreshes inboxes owned by
                    // validated pools alone.
                    resPools.add( ( TCComponentResourcePool )secondary );
                }
                else
                {
                    MessageBox.post(
                            Messages.ClaimAssignmentHandler_NotMember,
                            Messages.ClaimAssignmentHandler_ERROR_TITLE,
                            1 );
                }
            }
            else
            {
                MessageBox.post(
                        Messages.ClaimAssignmentHandler_NonResPool,
                        Messages.ClaimAssignmentHandler_ERROR_TITLE,
                        1 );
            }
        }
        catch( Exception e )
        {
            // Any failure, including one from isMemberOf, is shown and leaves proceed false, so
            // the caller claims nothing.
            MessageBox.post( e );
        }
        return proceed;
    }

    /**
     * The prompt fills the message pattern with the pool and the task objects themselves, which
     * MessageFormat renders as text.
     */
    private void processAssignment( final TCComponentResourceAssignment assignment, final Shell shell )
    {
        try
        {
            final boolean performAction = MessageDialog.openConfirm( shell, Messages.ClaimAssignmentHandler_JobName,
                    MessageFormat.format( Messages.ClaimAssignmentHandler_ClaimPrompt,
                            assignment.getReferenceProperty( "secondary_object" ),
                            assignment.getReferenceProperty( "primary_object" ) ) );

            // Same fallback as the multiple case: the server path is used only when the confirmed
            // claim could not be started through racUpdate.
            if( performAction && !racUpdate( assignment ) )
            {
                serverUpdate( assignment );
            }
        }
        catch( ServiceException e )
        {
            MessageBox.post( e );
        }
        catch( TCException e )
        {
            MessageBox.post( e );
        }
        catch( Exception e )
        {
            MessageBox.post( e );
        }
    }

    /**
     * Schedules one claim job per assignment and returns whether any was started; it returns false
     * at once when there is no schedule view application, a deferred session is active, there is
     * no current project, or the project has a lock, and an empty list also yields false.
     */
    private boolean racUpdate( final List<TCComponentResourceAssignment> assignments ) throws TCException
    {
        boolean started = false;
        final ScheduleViewApplication app = ScheduleViewApplication.getApplication();
        if( app != null && !ScheduleDeferredContext.inDeferredSession() )
        {
            TCComponent proj = app.getCurrentProject();
            if( proj != null )
            {
                TCComponentScheduleTask taskComp = null;
                for( final TCComponentResourceAssignment aAssignment : assignments)
                {
                    taskComp = ( TCComponentScheduleTask )aAssignment.getReferenceProperty( "primary_object" );
                    // Final copies are needed so the anonymous job can capture this iteration's
                    // assignment and task.
                    final TCComponentResourceAssignment assignment = aAssignment;
                    final TCComponentScheduleTask task = taskComp;
                    // a locked schedule has to be updated through the server
                    if( proj.getReferenceProperty( "fnd0Schmgt_Lock" ) != null )
                    {
                        return false;
                    }
                    started = true;
                    // Each job reports to this handler, so done runs once per job and a successful
                    // batch posts one success message per assignment.
                    Job job = new Job( Messages.ClaimAssignmentHandler_JobName )
                    {
                        @Override
                        protected IStatus run( final IProgressMonitor monitor )
                        {
                            try
                            {
                                // A runner result of 4 is turned into CANCEL_STATUS, so done
                                // neither posts success nor refreshes the inboxes.
                                if( new ClaimAssignmentRunner( task, assignment ).execute() == 4 )
                                {
                                    return Status.CANCEL_STATUS;
                                }
                            }
                            catch( Exception e )
                            {
                                // Exceptions are logged and shown from inside the job, and the
                                // cancel status again suppresses the success path in done.
                                logger.error( "Exception::racUpdate", e );
                                MessageBox.post( e );
                                return Status.CANCEL_STATUS;
                            }
                            return Status.OK_STATUS;
                        }
                    };
                    job.addJobChangeListener( this );
                    job.schedule();
                }
            }
        }
        return started;
    }

    /**
     * Single-assignment form of racUpdate with the same preconditions; true means a job was
     * scheduled, and false makes the caller fall back to serverUpdate.
     */
    private boolean racUpdate( final TCComponentResourceAssignment assignment ) throws TCException
    {
        boolean started = false;
        final ScheduleViewApplication app = ScheduleViewApplication.getApplication();
        if( app != null && !ScheduleDeferredContext.inDeferredSession() )
        {
            TCComponent proj = app.getCurrentProject();
            if( proj != null )
            {
                final TCComponentScheduleTask taskComp = ( TCComponentScheduleTask )assignment
                        .getReferenceProperty( "primary_object" );
                // The job is created only when the project carries no lock reference.
                if( proj.getReferenceProperty( "fnd0Schmgt_Lock" ) == null )
                {
                    started = true;
                    Job job = new Job( Messages.ClaimAssignmentHandler_JobName )
                    {
                        @Override
                        protected IStatus run( final IProgressMonitor monitor )
                        {
                            try
                            {
                                if( new ClaimAssignmentRunner( taskComp, assignment ).execute() == 4 )
                                {
                                    return Status.CANCEL_STATUS;
                                }
                            }
                            catch( Exception e )
                            {
                                logger.error( "Exception::racUpdate", e );
                                MessageBox.post( e );
                                return Status.CANCEL_STATUS;
                            }
                            return Status.OK_STATUS;
                        }
                    };
                    job.addJobChangeListener( this );
                    job.schedule();
                }
            }
        }
        return started;
    }

    /**
     * Runs every claim in one job regardless of a lock or deferred session, so done is called once
     * for the whole list.
     */
    private void serverUpdate( final List<TCComponentResourceAssignment> assignments ) throws Exception
    {
        Job job = new Job( Messages.ClaimAssignmentHandler_JobName )
        {
            @Override
            protected IStatus run( final IProgressMonitor monitor )
            {
                try
                {
                    // Claims run in list order and stop at the first TCException or return value of
                    // 4; earlier claims stay done, later ones are not tried, and done() sees
                    // CANCEL_STATUS.
                    for( final TCComponentResourceAssignment aAssignment : assignments )
                    {

                        // proceed with save
                        try {
                            // The task is read and cast inside the job, so a failing read or cast
                            // ends the job there instead of reaching the caller.
                            final TCComponentScheduleTask taskComp = ( TCComponentScheduleTask ) aAssignment
                                                .getReferenceProperty( "primary_object" );
                            final int rv = new ClaimAssignmentRunner( taskComp, aAssignment ).execute();
                            if( rv == 4 )
                            {
                                return Status.CANCEL_STATUS;
                            }
                        }
                        catch ( TCException e )
                        {
                            logger.error( "Exception::racUpdate", e );
                            MessageBox.post( e );
                            return Status.CANCEL_STATUS;
                        }
                    }
                }
                catch( Exception e )
                {
                    logger.error( "Exception::racUpdate", e );
                    MessageBox.post( e );
                    return Status.CANCEL_STATUS;
                }
                return Status.OK_STATUS;
            }
        };
        job.addJobChangeListener( this );
        job.schedule();
    }

    /**
     * Single-assignment server path; the task is read on the calling thread, so a failure there
     * reaches processAssignment and no job is created.
     */
    private void serverUpdate( final TCComponentResourceAssignment assignment ) throws Exception
    {
        final TCComponentScheduleTask taskComp = ( TCComponentScheduleTask )assignment
                .getReferenceProperty( "primary_object" );
        Job job = new Job( Messages.ClaimAssignmentHandler_JobName )
        {
            @Override
            protected IStatus run( final IProgressMonitor monitor )
            {
                try
                {
                    final int rv = new ClaimAssignmentRunner( taskComp, assignment ).execute();
                    if( rv == 4 )
                    {
                        return Status.CANCEL_STATUS;
                    }
                }
                catch( Exception e )
                {
                    logger.error( "Exception::racUpdate", e );
                    MessageBox.post( e );
                    return Status.CANCEL_STATUS;
                }
                return Status.OK_STATUS;
            }
        };
        job.addJobChangeListener( this );
        job.schedule();
    }

    /**
     * Checks the current session user's group members against the pool. A pool with neither group
     * nor role, a null user, or a null member array yields false.
     */
    private boolean isMemberOf( final TCComponentResourcePool pool ) throws Exception
    {
        final TCSession session = ( ( TCSession )Activator.getDefault().getSession() );
        final TCComponentGroup curPoolGroup = pool.getGroup();
        final TCComponentRole curPoolRole = pool.getRole();
        final TCComponentUser user = session.getUser();

        if( ! ( curPoolRole == null && curPoolGroup == null ) && user != null )
        {
            final TCComponentGroupMember[] gms = user.getGroupMembers();
            if( gms != null )
            {
                final int length = gms.length;
                boolean foundMemberOfPool = false;
                // A pool with only a group matches any member in that group whatever its role. For
                // example, a pool of group G and no role matches a user with a member in group G
                // and role R1.
                if( curPoolRole == null )
                {
                    for( int j = 0; j < length; ++j )
                    {
                        if( curPoolGroup.equals( gms[ j ].getGroup() ) )
                        {
                            foundMemberOfPool = true;
                            break;
                        }
                    }
                }
                else if( curPoolGroup == null )
                {
                    for( int k = 0; k < length; ++k )
                    {
                        if( curPoolRole.equals( gms[ k ].getRole() ) )
                        {
                            foundMemberOfPool = true;
                            break;
                        }
                    }
                }
                else
                {
                    // With both set, one single group member must match the pool's role and group
                    // together; a role from one member and a group from another do not count.
                    for( int i = 0; i < length; ++i )
                    {
                        if( curPoolRole.equals( gms[ i ].getRole() ) && curPoolGroup.equals( gms[ i ].getGroup() ) )
                        {
                            foundMemberOfPool = true;
                            break;
                        }
                    }
                }
                return foundMemberOfPool;
            }
        }
        return false;
    }

    /**
     * Refreshes the user's task inboxes after a successful claim so the claimed work shows up;
     * errors are shown rather than thrown, since this runs from the job listener.
     */
    private void cleanup()
    {
        try
        {
            final TCSession session = ( ( TCSession )Activator.getDefault().getSession() );

            // Sets avoid refreshing a folder or firing an inbox twice.
            final Set< TCComponent > refresh = new HashSet<>();
            final Set< TCComponent > fire = new HashSet<>();

            final TCComponentUser user = session.getUser();
            for ( final TCComponent inbox : user.getUserInBox().getReferenceListProperty( "contents" ) )
            {
                if ( inbox instanceof TCComponentTaskInBox )
                {
                    final TCComponent owner = inbox.getReferenceProperty( "owner" );
                    // Only task inboxes owned by the user or by a pool validated in this run are
                    // touched.
                    if ( this.resPools.contains( owner ) || user.equals( owner ) )
                    {
                        // The inbox's schedule-task query folder is collected for refresh, and the
                        // inbox itself is collected for the child-count notice.
                        refresh.add( ( TCComponentFnd0QueryFolder ) inbox.getReferenceProperty( "fnd0ScheduleTasks" ) );
                        fire.add( inbox );

                    }
                }
            }
            // All collected folders are refreshed in one call before any inbox is notified.
            TCComponentType.refreshThese( refresh.toArray( new TCComponent[ 0 ] ) );

            for ( final TCComponent component : fire )
            {
                component.fireChildCountChange( "" );
            }

        }
        catch ( final TCException e )
        {
            MessageBox.post( e );
        }
        catch ( final Exception e )
        {
            MessageBox.post( e );
        }
    }

    /**
     * Runs for each job this handler scheduled; the result is compared by identity with the
     * constant the run methods return on success, so a cancelled or failed claim shows nothing and
     * skips cleanup.
     */
    @Override
    public void done( IJobChangeEvent event )
    {
        if( event.getResult() == Status.OK_STATUS )
        {
            MessageBox.post( Messages.ClaimAssignmentHandler_ClaimSuccess, Messages.ClaimAssignmentHandler_JobName,
                    2 );
            cleanup();
        }
    }

    /**
     * The remaining listener callbacks are left empty because only completion matters here.
     */
    @Override
    public void aboutToRun( IJobChangeEvent event )
    {}

    @Override
    public void awake( IJobChangeEvent event )
    {}

    @Override
    public void running( IJobChangeEvent event )
    {}

    @Override
    public void scheduled( IJobChangeEvent event )
    {}

    @Override
    public void sleeping( IJobChangeEvent event )
    {}
}
