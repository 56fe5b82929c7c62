/*
 * Checks the user's mailbox in the background and turns a workbench context on while unread mail
 * exists. Login creates the check job for the session, and preference events set the check
 * interval in minutes. Each completed request response schedules the job once more than that
 * interval has passed since the last scheduling, and logout cancels the job and clears the state.
 * The job reads the read flag of each mailbox entry and passes the result to setContext, which
 * activates or deactivates the context on the UI thread. No check runs until both a login and a
 * positive interval have been seen.
 */
package com.teamcenter.rac.kernel.services.impl;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.progress.UIJob;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Check for new mail and change to or from Mailbox context.
 * 
 */
public class MailStatus implements EventHandler {

    private static final Logger logger = Logger.getLogger(MailStatus.class);
    private static final String MAIL_INTERVAL_PREF = "TC_mail_interval";
    private static final String MAIL_INTERVAL_PREF_EVENT_TOPIC = 
                                        "com/teamcenter/rac/kernel/TCPreferenceService/TC_mail_interval";
    /**
     * Used when the preference has no value.
     */
    private static final int DEFAULT_INTERVAL = 5; //Minutes.
    private Job m_job;
    /**
     * Zero turns checking off. It stays zero until a preference event arrives and is reset to zero
     * at logout.
     */
    private int m_interval = 0; //Minutes.
    /**
     * nanoTime value of the last scheduling; zero means no baseline has been taken yet. Logout
     * does not reset it.
     */
    private long m_lastCheckInboxTime;
    private IContextActivation m_context;

    /**
     * If a request completed then determine if it is time to force
     * a check of the inbox. Otherwise, handle preference and session events.
     */
    @Override
    public void handleEvent(Event event) {
        String topic = event.getTopic();
        if(topic.equals("com/teamcenter/rac/kernel/debug/RACRequest/Response")){
            if(m_job != null && m_interval > 0){
                // Elapsed nanoseconds divided by 1,000,000,000 gives whole seconds.
                long now = System.nanoTime();
                long diff = (now - m_lastCheckInboxTime) / 1000000000;
                // The first response only records a baseline and schedules nothing, so the first
                // check comes a full interval later.
                if(m_lastCheckInboxTime == 0){
                    m_lastCheckInboxTime = now;
                }else{
                    // Example: with an interval of 5, the job is scheduled once more than 300
                    // whole seconds have passed; at exactly 300 it is not.
                    if(diff > (m_interval * 60L)){
                        m_lastCheckInboxTime = now;
                        m_job.schedule();
                    }
                }
            }
        }else if(topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post")){
            TCSession session = (TCSession)event.getProperty(TCSession.class.getName());
            // The job is only created here; it runs when a later response event schedules it.
            m_job = new MonitorMailStatus(session);
        }else if(topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre")){
            if(m_job != null){
                m_job.cancel();
            }
            m_job = null;
            m_interval = 0;
        }else if(topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER")){
            getInterval(event);
        }else if(topic.equals(MAIL_INTERVAL_PREF_EVENT_TOPIC)){
            getInterval(event);
        }else{
            // Any other topic throws, so this handler must be subscribed only to the topics above.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Get the mail interval preference and cache it.
     * @param event
     *            Event containing the interval preference.
     */
    private void getInterval(Event event) {
        TCPreferenceService prefSvc = (TCPreferenceService)event.getProperty(TCPreferenceService.class.getName());
        Integer mailInterval = prefSvc.getIntegerValue(MAIL_INTERVAL_PREF);
        // A missing preference gives 5 minutes; zero or a negative value turns checking off.
        m_interval = mailInterval != null ? mailInterval : DEFAULT_INTERVAL;
        if(m_interval <= 0){
            m_interval = 0;
            logger.debug("Interval is <= 0, so don't check mail");
        }else if(logger.isDebugEnabled()){
            logger.debug("Interval for checking mail status is " + m_interval);
        }
    }

    /**
     * Activate or deactivate the mailbox context.
     * 
     * @param haveMail If mail is present, then true otherwise false.
     */
    private void setContext(final boolean haveMail){
        // The context change is run on the UI thread through a system UIJob, not on the caller's
        // thread.
        UIJob job = new UIJob(""){
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                IContextService ctxSvc = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                // m_context records the current activation, so repeated results that are the same
                // change nothing; only a change between mail and no mail activates or deactivates
                // the context.
                if(haveMail && m_context == null){
                    m_context = ctxSvc.activateContext("com.teamcenter.rac.common.handlers.Mailbox");
                        
                }else if(!haveMail && m_context != null){
                    //Deactivate.
                    ctxSvc.deactivateContext(m_context);
                    m_context = null;
                }
                return Status.OK_STATUS;
            }
        };
        job.setSystem(true);
        job.schedule();
    }
    
    /**
     * Job to check mail, scheduled on the interval specified by the preference
     * configuration.
     */
    private class MonitorMailStatus extends Job{
        private final TCSession m_session;
        
        private MonitorMailStatus(TCSession session){
            super(MonitorMailStatus.class.getSimpleName());
            m_session = session;
            setSystem(true);
            setPriority(Job.DECORATE);
            // The session's operation rule keeps this job from running at the same time as other
            // jobs that hold the same rule.
            setRule(session.getOperationJobRule());
        }

        @Override
        protected IStatus run(IProgressMonitor monitor) {
            if(!monitor.isCanceled()){
                logger.debug("Checking mail status ... ");
                try {
                    TCComponentUser user = m_session.getUser();
                    if(user != null){
                        TCComponentFolder mailbox = user.getMailBox();
                        if(mailbox != null){
                            // The folder is refreshed before its children are read, so mail that
                            // arrived since the last check is seen.
                            mailbox.refresh();
                            AIFComponentContext[] contexts = mailbox.getChildren();
                            List<TCComponent> children = new ArrayList<TCComponent>();
                            for(AIFComponentContext context : contexts){
                                children.add((TCComponent)context.getComponent());
                            }
                            boolean containsNewMail = false;
                            if(!children.isEmpty()){
                                // Returns one row per child, each holding only the
                                // envelopeReadFlag property.
                                TCProperty[][] props = TCComponentType.getTCPropertiesSet(children, new String[]{"envelopeReadFlag"});
                                for(TCProperty[] set : props){
                                    for(TCProperty prop : set){
                                        // A false flag marks an unread envelope; null entries are
                                        // skipped. The first unread entry ends both loops.
                                        if(prop != null && !prop.getLogicalValue()){
                                            containsNewMail = true;
                                            break;
                                        }
                                    }
                                    if(containsNewMail){
                                        break;
                                    }
                                }
                            }
                            // Also called with false when the mailbox is empty, so the context is
                            // switched off.
                            setContext(containsNewMail);
                        }
                    }
                } catch (TCException e) {
                    // Errors are only logged at debug level, and the context is left as it was.
                    logger.debug(e.getLocalizedMessage(), e);
                }
            }
            // Reports cancellation if the monitor was cancelled at any point during the run.
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }
    }
}
