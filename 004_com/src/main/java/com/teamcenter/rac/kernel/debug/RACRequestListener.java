/*
 * Tracks every SOA server call from request to response and publishes each step as a client event.
 * The pre-login event supplies the session and registers this listener with the connection. Each
 * request is wrapped in a call info, queued as pending and announced, and the calling thread may
 * then sleep to emulate network delay. Each response is matched to its pending entry by id, which
 * is removed from the queue, given the response and announced. Profiler components wait in their
 * own queue until a call info with the same request id claims them.
 */
package com.teamcenter.rac.kernel.debug;

import com.ralmeno.services.internal.loose.debugmonitor.PerformanceMonitorService;
import com.teamcenter.rac.kernel.TCComponentFnd0Profiler;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.RequestListener;
import com.teamcenter.soa.internal.client.ExceptionMapper;
import com.teamcenter.soa.internal.common.XmlUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public final class RACRequestListener
  implements IRACRequestListener, RequestListener.RequestListener2, EventHandler
{
  private static final TcLogger m_tcLogger = TcLogger.getLogger(RACRequestListener.class);
  /**
   * Shared by all listener instances and guarded by sSyncObj: collectResponseXml adds or subtracts
   * one, and collectResponse reports true while the count is above zero.
   */
  private static int sNoOfListenersNeedingResponseXml = 0;
  private static Object sSyncObj = new Object();
  
  /**
   * Pending calls: added when a request goes out and removed when its response is matched, so a
   * non-empty queue means at least one call is still waiting for a reply.
   */
  private final ConcurrentLinkedQueue<IC_CallInfo> m_tcInfos = new ConcurrentLinkedQueue();
  /**
   * Incremented only inside the IC_CallInfo constructor while holding this listener's lock, so
   * indexes run 0, 1, 2, ... in request order even across threads.
   */
  private int m_callIndex = 0;
  
  private final int m_networkDelay;
  private TCSession m_session;
  /**
   * Profiler components not yet claimed; getProfiler on the call info with the same request id
   * removes one from here.
   */
  private final ConcurrentLinkedQueue<TCComponentFnd0Profiler> m_profilerComps = new ConcurrentLinkedQueue();
  
  public RACRequestListener()
  {
    // Delay in milliseconds from the site_specific registry, defaulting to 0; any value of zero or
    // below turns the emulation off.
    this.m_networkDelay = Registry.getRegistry("site_specific").getInt("networkDelay", 0);
    if (this.m_networkDelay > 0) {
      m_tcLogger.info("Emulating network delay of " + this.m_networkDelay + "ms");
    }
  }
  
  /**
   * Only the pre-login topic is accepted, and any other topic throws. The session has to be stored
   * before any request is tracked, because each new call info asks the session whether the current
   * thread is the operation thread.
   */
  public void handleEvent(Event event)
  {
    if (event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre"))
    {
      this.m_session = ((TCSession)event.getProperty(TCSession.class.getName()));
      Connection.addRequestListener(this);
    }
    else
    {
      throw new IllegalArgumentException("Unexcepted event: " + event);
    }
  }
  
  /**
   * The call is queued and announced before the delay, so isServerCallInProgress already reports
   * true while the calling thread sleeps.
   */
  public void serviceRequest(RequestListener.Info info)
  {
    IC_CallInfo tcInfo = new IC_CallInfo(info);
    this.m_tcInfos.add(tcInfo);
    callMade(tcInfo);
    if (this.m_networkDelay > 0) {
      try
      {
        // An interrupted sleep ends the delay; the interrupt flag is restored and the request goes ahead.
        Thread.sleep(this.m_networkDelay);
      }
      catch (Exception localException)
      {
        Thread.currentThread().interrupt();
      }
    }
  }
  
  private void callMade(IC_CallInfo tcInfo)
  {
    // The call info is published under the ICallInfo type and delivered later, not inside this
    // call.
    ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/kernel/debug/RACRequest/Request", ICallInfo.class, tcInfo);
  }
  
  public void serviceResponse(RequestListener.Info info)
  {
    IC_CallInfo tcRequestInfo = getTCInfoForSoaInfo(info);
    
    // Null when no pending entry has this id, for example a response whose request was never
    // recorded or was already matched.
    if (tcRequestInfo != null)
    {
      tcRequestInfo.captureResponse(info);
      replyRecieved(tcRequestInfo);
    }
    else
    {
      m_tcLogger.error("Unable to locate request: " + info.id + " " + info.service + ":" + info.operation);
    }
  }
  
  private void replyRecieved(IC_CallInfo tcRequestInfo)
  {
    ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/kernel/debug/RACRequest/Response", ICallInfo.class, tcRequestInfo);
  }
  
  /**
   * A linear scan of the pending queue that removes the first entry whose id equals the response
   * id, so each request is matched at most once.
   */
  private IC_CallInfo getTCInfoForSoaInfo(RequestListener.Info info)
  {
    for (IC_CallInfo tcRequestInfo : this.m_tcInfos)
    {
      if (tcRequestInfo.getFullId().equals(info.id))
      {
        this.m_tcInfos.remove(tcRequestInfo);
        return tcRequestInfo;
      }
    }
    return null;
  }
  
  /**
   * Relies on the session stored at login. Passing true selects "serviceDataonly" monitoring and
   * false selects "off"; in both cases the stored performance information is then cleared.
   */
  public void enableProfiler(boolean bEnable)
  {
    PerformanceMonitorService monitor = PerformanceMonitorService.getService(this.m_session.getSoaConnection());
    if (bEnable) {
      monitor.monitorPerformance("serviceDataonly");
    } else {
      monitor.monitorPerformance("off");
    }
    monitor.clearPerformanceInformation();
  }
  
  /**
   * The component is queued first and announced afterwards, so listeners of the event can already
   * find it through a call info's getProfiler.
   */
  public void addProfilerComponent(TCComponentFnd0Profiler comp)
  {
    this.m_profilerComps.add(comp);
    ClientEventDispatcher.fireEventLater(this, "com/teamcenter/rac/kernel/debug/RACRequest/ProfilerCompAdded", TCComponentFnd0Profiler.class, comp);
  }
  
  public boolean isServerCallInProgress()
  {
    return !this.m_tcInfos.isEmpty();
  }
  
  /**
   * The count is static, so a request from any one listener turns collection on for every
   * instance.
   */
  public boolean collectResponse()
  {
    synchronized (sSyncObj)
    {
      return sNoOfListenersNeedingResponseXml > 0;
    }
  }
  
  public void collectResponseXml(boolean collect)
  {
    synchronized (sSyncObj)
    {
      if (collect) {
        sNoOfListenersNeedingResponseXml += 1;
      } else {
        sNoOfListenersNeedingResponseXml -= 1;
      }
    }
  }
  
  /**
   * One record per request. Request data and thread flags are fixed in the constructor, while the
   * response fields stay empty until captureResponse runs.
   */
  private final class IC_CallInfo
    implements ICallInfo, Comparable<ICallInfo>
  {
    private final int index;
    private RequestListener.Info infoRequest;
    private RequestListener.Info infoResponse;
    private final long requestTime;
    private long responseTime = 0L;
    private Throwable callstack;
    private Exception caughtException;
    private Exception caughtExceptionRef;
    private final boolean m_isOnOperationThread;
    private final boolean m_isOnSwingUIThread;
    private final boolean m_isOnSWTUIThread;
    private final String m_threadName;
    private TCComponentFnd0Profiler m_profiler;
    
    /**
     * Takes its index under the outer listener's lock; the timestamp and thread checks run on the
     * thread that made the request.
     */
    private IC_CallInfo(RequestListener.Info info)
    {
      synchronized (RACRequestListener.this)
      {
        this.index = RACRequestListener.this.m_callIndex++;
      }
      
      // Nanosecond timestamp; getTotalTime subtracts it from responseTime. A request at 1,000,000
      // ns answered at 4,000,000 ns gives 3,000,000 ns, but before the response arrives
      // responseTime is 0 and the total is negative.
      this.requestTime = System.nanoTime();
      this.infoRequest = info;
      this.callstack = info.callStack;
      Thread currentThread = Thread.currentThread();
      
      // The flags are checked in order: the operation thread first, then the SWT display thread
      // only if it is not the operation thread, then the Swing event thread only if neither
      // matched. At most one flag is true, and both UI flags are false when the workbench is not
      // running.
      this.m_isOnOperationThread = RACRequestListener.this.m_session.isOperationThread(currentThread);
      boolean isSaceplateInitialized = PlatformUI.isWorkbenchRunning();
      if (isSaceplateInitialized)
      {
        Display display = PlatformHelper.getCurrentDisplay();
        this.m_isOnSWTUIThread = ((!this.m_isOnOperationThread) && (display != null) && (display.getThread() == currentThread));
        this.m_isOnSwingUIThread = ((!this.m_isOnOperationThread) && (!this.m_isOnSWTUIThread) && (SwingUtilities.isEventDispatchThread()));
      }
      else
      {
        this.m_isOnSWTUIThread = false;
        this.m_isOnSwingUIThread = false;
      }
      this.m_threadName = currentThread.getName();
    }
    
    private void captureResponse(RequestListener.Info info)
    {
      this.infoResponse = info;
      this.responseTime = System.nanoTime();
      // Parsing is skipped when the response XML was replaced by the omission text or is not an
      // exception document.
      if ((!"XML document omitted.".equals(this.infoResponse.xmlDocument)) && 
        (XmlUtils.isException(this.infoResponse.xmlDocument)))
      {
        ExceptionMapper mapper = new ExceptionMapper();
        try
        {
          mapper.parseExceptionString(this.infoResponse.xmlDocument);
        }
        catch (Exception exception)
        {
          // the mapper throws the exception described by the response
          this.caughtException = exception;
          this.caughtExceptionRef = this.caughtException;
        }
      }
    }
    
    public int getIndex()
    {
      return this.index;
    }
    
    public String getFullId()
    {
      return this.infoRequest.id;
    }
    
    public String getService()
    {
      return this.infoRequest.service;
    }
    
    public String getOperation()
    {
      // Each ", " becomes ".", so an operation of "a, b" is reported as "a.b".
      return this.infoRequest.operation.replace(", ", ".");
    }
    
    public String getServiceAndOperation()
    {
      return getService() + ":" + getOperation();
    }
    
    public String getRequest()
    {
      return this.infoRequest.xmlDocument;
    }
    
    public String getResponse()
    {
      // Null until captureResponse has stored the response.
      return this.infoResponse == null ? null : this.infoResponse.xmlDocument;
    }
    
    public Throwable getCallStack()
    {
      return this.callstack;
    }
    
    public Exception getCaughtThrowable()
    {
      return this.caughtExceptionRef;
    }
    
    public long getRequestTime()
    {
      return this.requestTime;
    }
    
    public long getResponseTime()
    {
      return this.responseTime;
    }
    
    public long getTotalTime()
    {
      return this.responseTime - this.requestTime;
    }
    
    public boolean isOperationThread()
    {
      return this.m_isOnOperationThread;
    }
    
    public boolean isSWTUIhread()
    {
      return this.m_isOnSWTUIThread;
    }
    
    public boolean isSwingUIThread()
    {
      return this.m_isOnSwingUIThread;
    }
    
    /**
     * Hash code, equals and compareTo all use only the full id, so two records with the same id
     * count as equal.
     */
    public int hashCode()
    {
      return getFullId().hashCode();
    }
    
    public boolean equals(Object arg0)
    {
      if ((arg0 instanceof ICallInfo)) {
        return getFullId().equals(((ICallInfo)arg0).getFullId());
      }
      return false;
    }
    
    public int compareTo(ICallInfo o)
    {
      return getFullId().compareTo(o.getFullId());
    }
    
    public String getThreadName()
    {
      return this.m_threadName;
    }
    
    /**
     * Claims a profiler lazily by request id and removes it from the shared queue so that no other
     * call can take it. If none matches yet, the field stays null and the search runs again on the
     * next call.
     */
    public TCComponentFnd0Profiler getProfiler()
    {
      if (this.m_profiler == null) {
        for (TCComponentFnd0Profiler profiler : RACRequestListener.this.m_profilerComps) {
          if (getFullId().equals(profiler.getRequestId()))
          {
            this.m_profiler = profiler;
            RACRequestListener.this.m_profilerComps.remove(profiler);
            break;
          }
        }
      }
      return this.m_profiler;
    }
  }
}
