/*
 * Polls the server session for changed components and refreshes them in the client, driven
 * entirely by the OSGi events passed to handleEvent. Login creates two Eclipse jobs. A pull job
 * fetches the server's update and notify lists into a shared RefreshNotifyData queue. An automatic
 * job queues a RefreshNotifyOp that refreshes queued components. Each server-response event
 * advances nanoTime-based timers that decide when either job is scheduled, while preference events
 * set the minute intervals and toggle a UI context. Listeners learn of queue changes through
 * property-change events named New, Remaining and None.
 */
package com.teamcenter.rac.kernel.services;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEvent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.schemas.soa._2006_03.exceptions.InvalidCredentialsException;
import com.teamcenter.soaictstubs.booleanSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.awt.Toolkit;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class RefreshNotifyService implements EventHandler
{
    private static final Logger logger = Logger.getLogger(RefreshNotifyService.class);
    /**
     * Preference keys read by getInterval; the enable flag is read at the scope named by
     * ENABLED_SCOPE_PREF.
     */
    public static final String ENABLED_PREF = "TC_refresh_notify";
    private static final String ENABLED_SCOPE_PREF = "TC_refresh_notify"
            + "_scope";
    public static final String INTERVAL_PREF = "TC_refresh_notify"
            + "_pull_time_interval";
    public static final String AUTO_REFRESH_WAITING_PREF = "TC_automatic_refresh_waiting_time";
    public static final String AUTO_REFRESH_INTERVAL_PREF = "TC_automatic_refresh_time_interval";
    private static final String REFRESH_NOTIFY_REFRESH_MAX_PREF = "TC_automatic_refresh_list_maximum";
    /**
     * Preference-change topics; handleEvent matches the same strings, built by the same
     * concatenation, and routes each one to getInterval.
     */
    private static final String ENABLED_PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify";
    private static final String ENABLED_SCOPE_PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify"
            + "_scope";
    private static final String INTERVAL_PREF_EVENT_TOPIC = "com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify"
            + "_pull_time_interval";
    private static final int DEFAULT_INTERVAL = 15;
    /**
     * Property names fired through RefreshNotifyData's PropertyChangeSupport with null old and new
     * values, so listeners must switch on the name alone.
     */
    public static final String PROPERTY_EVENT_NAME_NONE = "Refresh Notify None";
    public static final String PROPERTY_EVENT_NAME_NEW = "Refresh Notify New";
    public static final String PROPERTY_EVENT_NAME_REMAINING = "Refresh Notify Remaining";
    public static final String PROPERTY_EVENT_NAME_ON = "Refresh Notify Is On";
    public static final String PROPERTY_EVENT_NAME_OFF = "Refresh Notify Is Off";
    /**
     * Bit values of the RefreshNotifyData state; the code writes and tests the literals 0, 1 and 2
     * directly.
     */
    private static final int STATE_NONE = 0;
    private static final int STATE_NEW = 1;
    private static final int STATE_REMAINING = 2;
    /**
     * Flag bit passed to getUpdatedComponents asking the server to also return the notify lists;
     * it is the 0x4 tested there.
     */
    private static final int UPDATE_RETURN_NOTIFY = 4;
    /**
     * Topic fired synchronously by RefreshNotifyJob after each successful pull.
     */
    public static final String COMPONENTS_UPDATED = "com/teamcenter/rac/kernel/services/RefreshNotifyService/ComponentsUpdated";
    /**
     * Pull job and automatic refresh job; both are set by Login/Post and nulled by Logout/Pre.
     */
    private Job m_job;
    private Job m_refreshJob;
    /**
     * Pull interval in minutes; 0 or less means refresh notify is off, which the response branch,
     * isRefreshNotifyEnabled and setContext all test.
     */
    private int m_interval = 0;
    private int m_refreshInterval = 0;
    private int m_refreshWaitInterval = 0;
    private int m_autoRefreshLimit = 0;
    /**
     * Timestamps from System.nanoTime. m_lastCheckInboxTime of 0 means no response has been seen
     * yet; m_lastRefreshTime of 0 disarms the periodic refresh until the first refresh after a
     * pull.
     */
    private long m_lastCheckInboxTime = 0L;
    private long m_lastRefreshWaitTime = 0L;
    private long m_lastRefreshTime = 0L;
    private TCSession m_session;
    private final RefreshNotifyData m_refreshNotifyData = new RefreshNotifyData();
    private boolean m_workbenchStarted = false;
    private IContextActivation m_context;

    /**
     * Dispatches by topic; any topic outside the handled set throws, so the event subscription
     * must list exactly these topics.
     */
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/kernel/debug/RACRequest/Response"))
        {
            // Server responses drive the timers, so nothing is scheduled while no requests are
            // made. Skipped before login and while the pull interval is 0.
            if ((m_job != null) && (m_interval > 0))
            {
                long currentTime = System.nanoTime();
                // Whole seconds since the last pull; meaningless on the first response, which only
                // records the time.
                long elapsedTime = (currentTime - m_lastCheckInboxTime) / 1000000000L;
                if (m_lastCheckInboxTime == 0L)
                    m_lastCheckInboxTime = currentTime;
                else if (elapsedTime > m_interval * 60L)
                {
                    // Example: with a 15-minute interval, the first response after 900 seconds
                    // schedules the pull, restarts the wait timer and disarms the periodic refresh
                    // by zeroing m_lastRefreshTime.
                    m_lastCheckInboxTime = currentTime;
                    m_job.schedule();
                    m_lastRefreshWaitTime = m_lastCheckInboxTime;
                    m_lastRefreshTime = 0L;
                }
                // First automatic refresh: once m_refreshWaitInterval minutes pass since the last
                // pull or refresh and items are queued, the refresh job is scheduled and the
                // periodic timer is armed by setting m_lastRefreshTime.
                if ((currentTime / 1000000000L > m_lastRefreshWaitTime / 1000000000L + m_refreshWaitInterval * 60L)
                        && (m_refreshNotifyData != null) && (m_refreshNotifyData.m_refreshNotifyComponents != null)
                        && (m_refreshNotifyData.m_refreshNotifyComponents.length > 0))
                {
                    m_refreshJob.schedule();
                    m_lastRefreshWaitTime = currentTime;
                    m_lastRefreshTime = m_lastRefreshWaitTime;
                }
                // Follow-up refreshes run every m_refreshInterval minutes while items remain, but
                // only once armed; e.g. with a 5-minute interval they repeat on the first response
                // after each 300 seconds, until a pull zeroes m_lastRefreshTime.
                if ((currentTime / 1000000000L > m_lastRefreshTime / 1000000000L + m_refreshInterval * 60L)
                        && (m_refreshNotifyData != null) && (m_refreshNotifyData.m_refreshNotifyComponents != null)
                        && (m_refreshNotifyData.m_refreshNotifyComponents.length > 0) && (m_lastRefreshTime != 0L))
                {
                    m_refreshJob.schedule();
                    m_lastRefreshTime = currentTime;
                }
            }
        }
        else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Login/Post"))
        {
            // The session must be stored before the jobs are built, because both job constructors
            // read its operation job rule.
            m_session = ((TCSession) event.getProperty(TCSession.class.getName()));
            m_job = new RefreshNotifyJob();
            m_refreshJob = new AutomaticRefreshJob();
        }
        else if (topic.equals("com/teamcenter/rac/aifrcp/event/Session/Logout/Pre"))
        {
            // Cancels pending runs of both jobs, then drops them; m_interval of 0 makes the
            // response branch skip all scheduling until preferences are read again.
            if (m_job != null)
                m_job.cancel();
            if (m_refreshJob != null)
                m_refreshJob.cancel();
            m_job = null;
            m_refreshJob = null;
            m_interval = 0;
            m_refreshWaitInterval = 0;
            m_session = null;
        }
        else if (topic.equals("org/eclipse/ui/Workbench/PostStartup"))
        {
            // Context activation is deferred until the workbench is up; getInterval also calls
            // setContext once this flag is set, so whichever event comes last applies the current
            // interval.
            m_workbenchStarted = true;
            setContext();
        }
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/PREFERENCES_LOADED_FROM_SERVER"))
            getInterval(event);
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify"))
            getInterval(event);
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify" + "_scope"))
            getInterval(event);
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/TC_refresh_notify" + "_pull_time_interval"))
            getInterval(event);
        else
        {
            // Reached for any topic not listed above.
            throw new IllegalArgumentException("Unexcepted event: " + event);
        }
    }

    /**
     * Recomputes the enable state and the four interval values from the preference service carried
     * in the event, then syncs the UI context.
     */
    private void getInterval(Event event)
    {
        TCPreferenceService prefService = (TCPreferenceService) event
                .getProperty(TCPreferenceService.class.getName());

        String scopeString = prefService.getStringValue("TC_refresh_notify" + "_scope");
        if (scopeString == null)
            scopeString = "site";
        // Scope codes: site 4, group 3, role 2, user 1; any other string, including a missing one
        // defaulted to site, stays 4.
        int scope = 4;
        if (scopeString.equalsIgnoreCase("group"))
            scope = 3;
        else if (scopeString.equalsIgnoreCase("role"))
            scope = 2;
        else if (scopeString.equalsIgnoreCase("user"))
            scope = 1;
        boolean refreshNotify = prefService.isTrue(scope, "TC_refresh_notify");
        // Above user scope the unscoped logical value must also be true; null or false turns the
        // feature off, e.g. true at group scope but false here leaves it off.
        if ((refreshNotify) && (scope != 1))
        {
            Boolean allowReset = prefService.getLogicalValue("TC_refresh_notify");
            if ((allowReset == null) || (!allowReset.booleanValue()))
            {
                refreshNotify = false;
            }
        }
        if (refreshNotify)
        {
            Integer result = prefService.getIntegerValue("TC_refresh_notify" + "_pull_time_interval");

            // Each missing integer preference falls back to 15 (minutes for the three intervals,
            // entries for the refresh limit).
            m_interval = (result != null ? result.intValue() : 15);
            result = prefService.getIntegerValue("TC_automatic_refresh_waiting_time");
            m_refreshWaitInterval = (result != null ? result.intValue() : 15);
            result = prefService.getIntegerValue("TC_automatic_refresh_time_interval");
            m_refreshInterval = (result != null ? result.intValue() : 15);
            result = prefService.getIntegerValue("TC_automatic_refresh_list_maximum");
            m_autoRefreshLimit = (result != null ? result.intValue() : 15);
        }
        else
            m_interval = 0;
        // When disabled only m_interval is zeroed; the other values keep their last settings. A
        // configured interval of 0 or less also counts as off, though here that only affects the
        // log line.
        if (m_interval <= 0)
            refreshNotify = false;
        // Before PostStartup the context is left alone; that handler calls setContext itself.
        if (m_workbenchStarted)
            setContext();
        if (logger.isDebugEnabled())
            logger.debug("scope=" + scopeString + " flag=" + refreshNotify + " intervel=" + m_interval + " minutes");
    }

    /**
     * Runs on the display thread via asyncExec, so m_interval is read when the runnable runs, not
     * when it is queued. Both branches check m_context, so repeated calls hold at most one
     * activation.
     */
    private void setContext()
    {
        PlatformHelper.getCurrentDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                IContextService svc = PlatformUI.getWorkbench().getAdapter(IContextService.class);
                if ((svc != null) && (m_interval > 0) && (m_context == null))
                    m_context = svc.activateContext("com.teamcenter.rac.refreshNotify");
                else if ((svc != null) && (m_interval <= 0) && (m_context != null))
                {
                    svc.deactivateContext(m_context);
                    m_context = null;
                }
            }
        });
    }

    /**
     * Asks the server stub for its change lists through out-parameter holders and resolves them to
     * cached components. Flag 4 also requests notify lists, which go to addRefreshNotifyComponents
     * for queueing. Any failure of the stub call is converted by handleException and rethrown.
     * Returns three arrays in fixed order: deleted components, updated components, and update
     * events aligned with the updated ones; RefreshNotifyJob ignores the list.
     */
    private List<Object> getUpdatedComponents(int iFlags) throws TCException
    {
        String[] notifyUids = null;
        String[] updateUids = null;
        String[] deleteUids = null;
        String[] notifyTypes = null;
        String[] notifyEvents = null;
        String[] updateEvents = null;
        boolean[] refreshFlags = null;
        try
        {
            uidSeqValue_uHolder updateUid = new uidSeqValue_uHolder();
            stringSeqValue_uHolder updateEvent = new stringSeqValue_uHolder();
            uidSeqValue_uHolder deleteUid = new uidSeqValue_uHolder();
            uidSeqValue_uHolder notifyUid = new uidSeqValue_uHolder();
            uidSeqValue_uHolder notifyType = new uidSeqValue_uHolder();
            stringSeqValue_uHolder notifyEvent = new stringSeqValue_uHolder();
            booleanSeqValue_uHolder refreshFlag = new booleanSeqValue_uHolder();
            m_session.getSessionStub()
                    .getUpdatedComponents(iFlags, updateUid, updateEvent, deleteUid, notifyUid, notifyType, notifyEvent,
                            refreshFlag);
            updateUids = updateUid.value.seqValue();
            deleteUids = deleteUid.value.seqValue();
            updateEvents = updateEvent.value.seqValue();
            // Notify holders are read only when requested; otherwise notifyUids stays null and
            // nothing is queued below.
            if ((iFlags & 0x4) > 0)
            {
                notifyUids = notifyUid.value.seqValue();
                notifyTypes = notifyType.value.seqValue();
                notifyEvents = notifyEvent.value.seqValue();
                refreshFlags = refreshFlag.value.seqValue();
                if (logger.isDebugEnabled())
                {
                    logger.debug("notify count= " + notifyUids.length);
                }
            }
        }
        catch (Exception e)
        {
            throw handleException(e);
        }
        int updatecount = updateUids.length;
        int deletecount = deleteUids.length;

        List _updateComps = new ArrayList();
        List _updateEvents = new ArrayList();
        // UIDs absent from the client cache are skipped, so the result covers only components this
        // client already holds; events stay paired because both lists grow together.
        for (int i = 0; i < updatecount; i++)
        {
            TCComponent comp = m_session.getComponentManager().getCachedComponent(updateUids[i]);
            if (comp != null)
            {
                _updateComps.add(comp);
                // A null events array yields a null event for each entry.
                _updateEvents.add(updateEvents == null ? null : updateEvents[i]);
            }
        }
        List _deleteComps = new ArrayList();
        for (int i = 0; i < deletecount; i++)
        {
            TCComponent comp = m_session.getComponentManager().getCachedComponent(deleteUids[i]);
            if (comp != null)
            {
                _deleteComps.add(comp);
            }
        }
        if ((iFlags & 0x4) > 0)
        {
            if ((notifyUids != null) && (notifyUids.length > 0))
            {
                addRefreshNotifyComponents(notifyUids, notifyTypes, notifyEvents, refreshFlags);
            }
        }
        // Deleted first, updated second, events third; callers index the list by this order.
        List arraylist = new ArrayList(3);
        arraylist.add(_deleteComps.toArray(new InterfaceAIFComponent[_deleteComps.size()]));
        arraylist.add(_updateComps.toArray(new InterfaceAIFComponent[_updateComps.size()]));
        arraylist.add(_updateEvents.toArray(new String[_updateEvents.size()]));
        return arraylist;
    }

    /**
     * Turns the server's notify lists into components and merges them into the shared queue.
     * Cached components are used directly; an uncached UID is fetched only if its refresh flag is
     * set and its type name is non-empty, otherwise it is dropped. The four arrays are read by the
     * same index, so they must have equal length.
     */
    private void addRefreshNotifyComponents(String[] uids, String[] types, String[] events, boolean[] refreshFlags)
    {
        List loadedComps = new ArrayList();
        List loadedEvents = new ArrayList();
        List unloadedUids = new ArrayList();
        List unloadedTypes = new ArrayList();
        List unloadedEvents = new ArrayList();

        int size = uids.length;
        for (int i = 0; i < size; i++)
        {
            TCComponent comp = m_session.getComponentManager().getCachedComponent(uids[i]);
            if (comp != null)
            {
                loadedComps.add(comp);
                loadedEvents.add(events[i]);
            }
            else if ((refreshFlags[i]) && (types[i] != null) && (types[i].length() > 0))
            {
                unloadedUids.add(uids[i]);
                unloadedTypes.add(types[i]);
                unloadedEvents.add(events[i]);
            }
        }

        if (unloadedUids.size() > 0)
        {
            String[] uidArray = (String[]) unloadedUids.toArray(new String[unloadedUids.size()]);
            String[] typeArray = (String[]) unloadedTypes.toArray(new String[unloadedTypes.size()]);

            String[] eventArray = (String[]) unloadedEvents.toArray(new String[unloadedEvents.size()]);
            // Fetched components are paired with events by position, so the i-th result takes the
            // i-th collected event; if fewer come back, the trailing events are not used.
            TCComponent[] components = m_session.getComponentManager()
                    .getAccessibleComponentsGivenUids(uidArray, typeArray);

            if (logger.isDebugEnabled())
            {
                logger.debug("unloaded uid count= " + uidArray.length + " loaded comp count= " + components.length);
            }
            for (int i = 0; i < components.length; i++)
            {
                loadedComps.add(components[i]);
                loadedEvents.add(eventArray[i]);
            }
        }
        InterfaceAIFComponent[] comps = (InterfaceAIFComponent[]) loadedComps
                .toArray(new InterfaceAIFComponent[loadedComps.size()]);

        String[] eventArray = (String[]) loadedEvents.toArray(new String[loadedEvents.size()]);
        // Queued as one batch: cached components first, then fetched ones, each with its event.
        m_refreshNotifyData.add(comps, eventArray);
    }

    /**
     * Normalises a failure to TCException: an existing one is returned unchanged, anything else is
     * wrapped. For invalid credentials the server error's code and level are copied into the first
     * slot of the wrapper's arrays.
     */
    private TCException handleException(Exception e)
    {
        if (logger.isDebugEnabled())
            logger.debug(e.getLocalizedMessage(), e);
        TCException tce = null;
        if ((e instanceof TCException))
        {
            return (TCException) e;
        }
        tce = new TCException(e);
        if ((e instanceof InvalidCredentialsException))
        {
            tce.errorCodes[0] = ((InvalidCredentialsException) e).getError().code;
            tce.errorSeverities[0] = ((InvalidCredentialsException) e).getError().level;
        }
        return tce;
    }

    /**
     * True exactly when m_interval is positive.
     */
    public boolean isRefreshNotifyEnabled(boolean ignorecase)
    {
        boolean enabled = false;
        if (m_interval > 0)
            enabled = true;
        return enabled;
    }

    /**
     * Listeners receive the New, Remaining and None property events fired by the queue and by
     * RefreshNotifyOp.
     */
    public void addRefreshNotifyListener(PropertyChangeListener l)
    {
        m_refreshNotifyData.addRefreshNotifyListener(l);
    }

    public void removeRefreshNotifyListener(PropertyChangeListener l)
    {
        m_refreshNotifyData.removeRefreshNotifyListener(l);
    }

    /**
     * Delegates to the queue: null flags refresh up to limit entries from the front, while a flags
     * array picks entries by index.
     */
    public void refreshNotifiedComponents(boolean[] refreshFlags, int limit)
    {
        m_refreshNotifyData.refreshNotifiedComponents(refreshFlags, limit);
    }

    /**
     * Returns components then events while anything is flagged new or remaining, else an empty
     * list.
     */
    public List<Object> getRefreshNotifyComponents()
    {
        return m_refreshNotifyData.getRefreshNotifyComponents();
    }

    /**
     * Forces an immediate pull with the same timer resets as the timed one, so the automatic
     * refresh then waits a full m_refreshWaitInterval. m_job is set only after Login/Post, so this
     * must not be called before login or after logout.
     */
    public void refreshNotifyPull()
    {
        m_lastCheckInboxTime = System.nanoTime();
        m_job.schedule();
        m_lastRefreshWaitTime = m_lastCheckInboxTime;
        m_lastRefreshTime = 0L;
    }

    /**
     * Session operation that processes some or all queued components and replaces the queue with
     * those left over. With flags, entry i is processed when flags[i] is true; without, entries
     * are processed from the front until refreshCount non-deleted ones are done.
     */
    private class RefreshNotifyOp extends AbstractAIFOperation
    {
        private final boolean[] m_refreshFlags;
        private final int m_limit;
        private final RefreshNotifyService.RefreshNotifyData m_data;

        private RefreshNotifyOp(RefreshNotifyService.RefreshNotifyData data,
                boolean[] refreshFlags, int limit)
        {
          super(null);

          this.m_data = data;
          this.m_refreshFlags = refreshFlags;
          this.m_limit = limit;
        }

        public void executeOperation() throws Exception
        {
          // An empty queue is a no-op, so listeners get no event in that case.
          if ((this.m_data.m_refreshNotifyComponents == null) || (this.m_data.m_refreshNotifyComponents.length <= 0))
          {
            return;
          }
          try
          {
            int refreshCount = 0;
            // With flags the count is only the number of true entries and serves logging;
            // selection below goes by index.
            if (this.m_refreshFlags != null) {
              boolean[] flags = this.m_refreshFlags; int flagCount = flags.length;
              for (int f = 0; f < flagCount; f++) { boolean selected = flags[f];
                if (selected)
                {
                  refreshCount++;
                }
              }
            } else if (this.m_limit > 0)
            {
              // Example: 10 queued with limit 4 gives 4; a limit of 0 or less takes all.
              if (this.m_data.m_refreshNotifyComponents.length > this.m_limit)
                refreshCount = this.m_limit;
              else
                refreshCount = this.m_data.m_refreshNotifyComponents.length;
            }
            else {
              refreshCount = this.m_data.m_refreshNotifyComponents.length;
            }
            if (RefreshNotifyService.logger.isDebugEnabled()) {
              RefreshNotifyService.logger.debug("refrech count= " + refreshCount + " notify length=" + this.m_data.m_refreshNotifyComponents.length);
            }
            int counter = 0;
            List arraylist = new ArrayList();
            List left = new ArrayList();
            List leftEvents = new ArrayList();
            // The flags array must be at least as long as the queue; a shorter one throws inside
            // the try, is logged, and leaves the queue arrays unchanged, though earlier entries
            // may already have been processed.
            for (int i = 0; i < this.m_data.m_refreshNotifyComponents.length; i++)
              if (((this.m_refreshFlags == null) && (counter < refreshCount)) || ((this.m_refreshFlags != null) && (this.m_refreshFlags[i])))
              {
                // Action 1 clears the cache, fires a change event and adds to the refresh batch;
                // action 2 fires a delete event and removes the component; any other action adds
                // to the batch without clearing.
                int action = TCComponentEvent.askRefreshAction(this.m_data.m_refreshNotifyEvents[i]);
                if (RefreshNotifyService.logger.isDebugEnabled())
                  RefreshNotifyService.logger.debug("comp= " + this.m_data.m_refreshNotifyComponents[i].toString() + ", event=" + this.m_data.m_refreshNotifyEvents[i]);
                if (action == 1)
                {
                  ((TCComponent)this.m_data.m_refreshNotifyComponents[i]).clearCache();
                  arraylist.add(this.m_data.m_refreshNotifyComponents[i]);
                  counter++;
                  ((TCComponent)this.m_data.m_refreshNotifyComponents[i]).fireComponentChangeEvent();
                }
                else if (action == 2)
                {
                  ((TCComponent)this.m_data.m_refreshNotifyComponents[i]).fireComponentDeleteEvent();
                  // Deleted components leave the queue without counting toward refreshCount; e.g.
                  // limit 2 over A with action 2 and B, C, D with action 1 removes A, refreshes B
                  // and C, and keeps D.
                  getSession().getComponentManager().removeComponent(this.m_data.m_refreshNotifyComponents[i]);
                }
                else
                {
                  arraylist.add(this.m_data.m_refreshNotifyComponents[i]);
                  counter++;
                }
              }
              else
              {
                left.add(this.m_data.m_refreshNotifyComponents[i]);
                leftEvents.add(this.m_data.m_refreshNotifyEvents[i]);
              }
            // Unprocessed entries keep their order and events and become the new queue.
            this.m_data.m_refreshNotifyComponents = ((InterfaceAIFComponent[])left.toArray(new InterfaceAIFComponent[left.size()]));
            this.m_data.m_refreshNotifyEvents = ((String[])leftEvents.toArray(new String[leftEvents.size()]));
            TCComponent[] components = (TCComponent[])arraylist.toArray(new TCComponent[arraylist.size()]);
            if ((components != null) && (components.length > 0)) {
              // Refreshed as one batch, after the per-component change events above have fired.
              TCComponentType.refreshThese(components);
            }
            if (RefreshNotifyService.logger.isDebugEnabled()) {
              RefreshNotifyService.logger.debug("remaining count= " + this.m_data.m_refreshNotifyComponents.length);
            }
            // Remaining sets the state to 2 outright, clearing the new bit; a pass driven by flags
            // also schedules another pull.
            if (this.m_data.m_refreshNotifyComponents.length > 0) {
              this.m_data.m_refreshNotifyState = 2;
              this.m_data.m_refreshNotifyPropertySupport.firePropertyChange("Refresh Notify Remaining", null, null);
              if (this.m_refreshFlags != null)
                RefreshNotifyService.this.m_job.schedule();
            } else {
              this.m_data.m_refreshNotifyState = 0;
              this.m_data.m_refreshNotifyPropertySupport.firePropertyChange("Refresh Notify None", null, null);
            }
          }
          catch (Exception e)
          {
            // Exceptions are logged and not rethrown, so the operation itself ends normally.
            RefreshNotifyService.logger.error(e.getLocalizedMessage(), e);
          }
        }
    }

    /**
     * Queue of components awaiting refresh with a parallel array of event strings, plus a state
     * bitmask and the listener support. add and RefreshNotifyOp replace both arrays with new ones
     * rather than editing them.
     */
    private class RefreshNotifyData
    {
        /**
         * Bit 1 means new entries arrived, bit 2 means entries remain after a refresh; 0 means
         * nothing to report.
         */
        private int m_refreshNotifyState = 0;
        private final PropertyChangeSupport m_refreshNotifyPropertySupport = new PropertyChangeSupport(this);
        private InterfaceAIFComponent[] m_refreshNotifyComponents;
        private String[] m_refreshNotifyEvents;

        private RefreshNotifyData()
        {
        }

        /**
         * Merges a batch into the queue, newest first. A new entry is dropped when an existing
         * entry has an equal component and an equal event; duplicates within the batch itself are
         * kept. Example: held [A/x], batch [A/x, B/y] gives [B/y, A/x]; the size rises from 1 to
         * 2, so the new bit is set, New is fired and the default toolkit beeps.
         */
        private void add(InterfaceAIFComponent[] comps, String[] events)
        {
            int newSize = comps != null ? comps.length : 0;

            int oldSize = m_refreshNotifyComponents != null ? m_refreshNotifyComponents.length : 0;

            if (newSize <= 0)
            {
                if (RefreshNotifyService.logger.isDebugEnabled()) {
                    RefreshNotifyService.logger.debug("new count is 0, returning, (old count=" + oldSize + ")");
                }
                return;
            }
            // Only logged; the real count comes from the merged list below.
            int size = newSize + oldSize;
            if (RefreshNotifyService.logger.isDebugEnabled()) {
                RefreshNotifyService.logger.debug("new count= " + newSize + " old count=" + oldSize + " total count="
                        + size);
            }
            List arraylist = new ArrayList();
            List eventList = new ArrayList();
            for (int i = 0; i < newSize; i++)
            {
                boolean alreadyRegistered = false;
                for (int j = 0; j < oldSize; j++) {
                    if ((m_refreshNotifyComponents[j].equals(comps[i])) && (m_refreshNotifyEvents[j].equals(events[i]))) {
                        alreadyRegistered = true;
                    }
                }
                if (!alreadyRegistered)
                {
                    arraylist.add(comps[i]);
                    eventList.add(events[i]);
                }
            }
            for (int i = 0; i < oldSize; i++)
            {
                arraylist.add(m_refreshNotifyComponents[i]);
                eventList.add(m_refreshNotifyEvents[i]);
            }
            int newCount = arraylist.size();
            // Listeners hear New and the beep sounds only when the queue grew.
            if (newCount > oldSize)
            {
                m_refreshNotifyState |= 1;

                if (RefreshNotifyService.logger.isDebugEnabled()) {
                    RefreshNotifyService.logger.debug("firing new event. count=" + newCount);
                }
                m_refreshNotifyPropertySupport.firePropertyChange(PROPERTY_EVENT_NAME_NEW, null, null);
                Toolkit.getDefaultToolkit().beep();
            }
            InterfaceAIFComponent[] arr = (InterfaceAIFComponent[]) arraylist
                    .toArray(new InterfaceAIFComponent[arraylist.size()]);

            String[] earr = (String[]) eventList.toArray(new String[eventList.size()]);
            m_refreshNotifyComponents = arr;
            m_refreshNotifyEvents = earr;
        }

        /**
         * Hands out the held arrays themselves, components first then events, while either state
         * bit is set; otherwise the list is empty.
         */
        private List<Object> getRefreshNotifyComponents()
        {
            List arraylist = new ArrayList();
            if (((m_refreshNotifyState & 1) > 0) || ((m_refreshNotifyState & 0x2) > 0))
            {
                arraylist.add(m_refreshNotifyComponents);
                arraylist.add(m_refreshNotifyEvents);
            }
            if (RefreshNotifyService.logger.isDebugEnabled()) {
                RefreshNotifyService.logger.debug("size=" + arraylist.size());
            }
            return arraylist;
        }

        /**
         * An empty queue returns at once. The automatic path (null flags) goes through
         * queueExcludedOperation and a caller's flag selection through queueOperation; both run a
         * RefreshNotifyOp over this queue.
         */
        private void refreshNotifiedComponents(boolean[] refreshFlags, int limit)
        {
            if ((m_refreshNotifyComponents == null) || (m_refreshNotifyComponents.length <= 0))
            {
                return;
            }
            if (RefreshNotifyService.logger.isDebugEnabled()) {
                RefreshNotifyService.logger.debug("refreshFlags="
                        + (refreshFlags != null ? Integer.toString(refreshFlags.length) : "0") + " limit=" + limit);
            }
            if (refreshFlags == null)
                m_session.queueExcludedOperation(new RefreshNotifyService.RefreshNotifyOp(this, refreshFlags, limit));
            else
                m_session.queueOperation(new RefreshNotifyService.RefreshNotifyOp(this, refreshFlags, limit));
        }

        private void addRefreshNotifyListener(PropertyChangeListener l)
        {
            m_refreshNotifyPropertySupport.addPropertyChangeListener(l);
        }

        private void removeRefreshNotifyListener(PropertyChangeListener l)
        {
            m_refreshNotifyPropertySupport.removePropertyChangeListener(l);
        }
    }

    /**
     * System job that only queues an automatic refresh pass limited to m_autoRefreshLimit entries;
     * the refresh work happens later in the RefreshNotifyOp.
     */
    private class AutomaticRefreshJob extends Job
    {
        private AutomaticRefreshJob()
        {
            super(Registry.getRegistry(RefreshNotifyService.class).getString("loadingRefreshNotify.MESSAGE"));

            setSystem(true);
            // Priority 50 is Job.LONG; the rule comes from the session, so the session must be set
            // when this is built.
            setPriority(50);
            setRule(m_session.getOperationJobRule());
        }

        protected IStatus run(IProgressMonitor monitor)
        {
            if (!monitor.isCanceled())
            {
                RefreshNotifyService.logger.debug("Checking for refresh notify events... ");
                m_refreshNotifyData.refreshNotifiedComponents(null, m_autoRefreshLimit);
            }

            // A cancel that arrives after queueing still reports CANCEL_STATUS, though the
            // operation is already queued.
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }
    }

    /**
     * System job that performs the pull: fetches updates with the notify flag, which queues
     * notified components, then fires ComponentsUpdated synchronously.
     */
    private class RefreshNotifyJob extends Job
    {
        private RefreshNotifyJob()
        {
            super(Registry.getRegistry(RefreshNotifyService.class).getString("loadingRefreshNotify.MESSAGE"));

            setSystem(true);
            setPriority(50);
            setRule(m_session.getOperationJobRule());
        }

        protected IStatus run(IProgressMonitor monitor)
        {
            if (!monitor.isCanceled())
            {
                RefreshNotifyService.logger.debug("Checking for refresh notify events... ");
                try
                {
                    getUpdatedComponents(4);
                    ClientEventDispatcher.fireEventNow(RefreshNotifyService.this, "com/teamcenter/rac/kernel/services/RefreshNotifyService/ComponentsUpdated");
                }
                catch (TCException e)
                {
                    // A failed pull is logged and ComponentsUpdated is not fired; the timer
                    // schedules the next pull as usual.
                    RefreshNotifyService.logger.error(e.getLocalizedMessage(), e);
                }
            }
            return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
        }
    }
    /**
     * Raises the logger to DEBUG when the RefreshNotify debug switch is on and debug is not
     * already enabled; logger is already set because its field precedes this block.
     */
    static
    {
        if ((!logger.isDebugEnabled()) && (Debug.isOn("RefreshNotify")))
            logger.setLevel(Level.DEBUG);
    }
}
