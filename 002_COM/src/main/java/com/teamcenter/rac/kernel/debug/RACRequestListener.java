/*
 * Records each SOA request that the connection reports, pairs it with its response and publishes
 * both on the client event bus. The pre-login event supplies the session and registers this
 * listener with Connection. From then on, serviceRequest wraps each request in an IC_CallInfo and
 * queues it as pending. serviceResponse finds the pending entry by id, removes it and fills in the
 * response, so isServerCallInProgress is simply whether that queue is non-empty. Profiler
 * components queued by addProfilerComponent are claimed by the call info whose request id matches.
 * A static counter shared by all instances decides whether response XML is collected.
 */
package com.teamcenter.rac.kernel.debug;

import com.ralmeno.services.internal.loose.debugmonitor.PerformanceMonitorService;
import com.teamcenter.rac.kernel.TCComponentFnd0Profiler;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.RequestListener.Info;
import com.teamcenter.soa.client.RequestListener.RequestListener2;
import com.teamcenter.soa.internal.client.ExceptionMapper;
import com.teamcenter.soa.internal.common.XmlUtils;

import java.util.concurrent.ConcurrentLinkedQueue;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The type RAC request listener.
 */
public final class RACRequestListener implements IRACRequestListener, RequestListener2, EventHandler {
	/**
	 * The logger.
	 */
	private static final Logger logger = Logger.getLogger(RACRequestListener.class);

	/**
	 * Number of listeners needing the response xml.
	 */
	private static int sNoOfListenersNeedingResponseXml = 0;

	/**
	 * Lock for {@link #sNoOfListenersNeedingResponseXml}
	 */
	private static Object sSyncObj = new Object();

	/**
	 * Collection of all TCInfo
	 */
	private final ConcurrentLinkedQueue<IC_CallInfo> m_tcInfos = new ConcurrentLinkedQueue<IC_CallInfo>();

	/**
	 * Call index generator
	 */
	private int m_callIndex = 0;

	/**
	 * Network delay emulator in milliseconds
	 */
	private final int m_networkDelay;

	/**
	 * Session
	 */
	private TCSession m_session;

	/**
	 * Profiler Components collection
	 */
	private final ConcurrentLinkedQueue<TCComponentFnd0Profiler> m_profilerComps = new ConcurrentLinkedQueue<TCComponentFnd0Profiler>();

	/**
	 * Ctor
	 */
	public RACRequestListener() {
		// The delay comes from the site_specific registry key networkDelay and defaults to 0,
		// which turns it off; a value of 200 makes every request wait 200 ms.
		m_networkDelay = Registry.getRegistry("site_specific").getInt("networkDelay", 0);
		if(m_networkDelay > 0) {
			logger.info("Emulating network delay of " + m_networkDelay + "ms");
		}
	}

	@Override
	public void handleEvent(Event event) {
		// Only the pre-login session event is accepted. The session must be set here before any
		// request arrives, because IC_CallInfo and enableProfiler read it. Any other topic throws.
		if(event.getTopic().equals("com/teamcenter/rac/aifrcp/event/Session/Login/Pre")) {
			m_session = (TCSession) event.getProperty(TCSession.class.getName());
			Connection.addRequestListener(this);
		}
		else {
			throw new IllegalArgumentException("Unexcepted event: "+ event);
		}

	}


	@Override
	public void serviceRequest(Info aInfo) {
		// The call info is built on the thread that issues the request, so its thread flags and
		// name describe that thread. It is queued before the event fires, so its response can find
		// it.
		final IC_CallInfo tcInfo = new IC_CallInfo(aInfo);
		m_tcInfos.add(tcInfo);
		callMade(tcInfo);
		// The sleep runs on the requesting thread after the request event is queued, so the
		// emulated delay holds up the call itself. An interrupt ends the wait early and restores
		// the interrupt flag.
		if(m_networkDelay > 0) {
			try {
				Thread.sleep(m_networkDelay);
			} catch (Exception e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Fires event on the event bus
	 * @param aInfo
	 */
	private void callMade(IC_CallInfo aInfo) {
		ClientEventDispatcher.fireEventLater(this, EVENT_TOPIC_REQ, ICallInfo.class, aInfo);
	}


	@Override
	public void serviceResponse(Info aInfo) {
		// Requests are matched by id. A response whose id was never queued, or was already
		// matched, is only logged and fires no event.
		final IC_CallInfo tcInfo = getTCInfoForSoaInfo(aInfo);
		if(tcInfo != null) {
			tcInfo.captureResponse(aInfo);
			replyRecieved(tcInfo);
		}
		else {
			logger.error("Unable to locate request: " + aInfo.id +
					" " + aInfo.service + ":" + aInfo.operation);
		}
	}

	/**
	 * Fires event on the event bus
	 * @param aInfo
	 */
	private void replyRecieved(IC_CallInfo aInfo) {
		ClientEventDispatcher.fireEventLater(this, EVENT_TOPIC_RESP,
				ICallInfo.class, aInfo);
	}

	/**
	 * Identifies IC_CallInfo for a given soa info object
	 * @param aInfo
	 * @return the matching call info, removed from the pending calls, or null
	 */
	private IC_CallInfo getTCInfoForSoaInfo(Info aInfo) {
		// A linear scan over pending calls. Removing inside the for-each is fine because
		// ConcurrentLinkedQueue iterators are weakly consistent and the loop returns at once.
		for (IC_CallInfo tcInfo : m_tcInfos) {
			if(tcInfo.getFullId().equals(aInfo.id)) {
				m_tcInfos.remove(tcInfo);
				return tcInfo;
			}
		}
		return null;
	}

	@Override
	public void enableProfiler(boolean aEnable) {
		// This needs the session set by handleEvent. "serviceDataonly" turns monitoring on and
		// "off" turns it off; either way, stored performance information is cleared afterwards.
		final PerformanceMonitorService service = PerformanceMonitorService.getService(m_session.getSoaConnection());
		if(aEnable) {
			service.monitorPerformance("serviceDataonly");
		}
		else {
			service.monitorPerformance("off");
		}
		service.clearPerformanceInformation();

	}


	@Override
	public void addProfilerComponent(TCComponentFnd0Profiler pProfiler) {
		// The component stays queued until a call info with the same request id claims it in
		// getProfiler.
		m_profilerComps.add(pProfiler);
		ClientEventDispatcher.fireEventLater(this, EVENT_TOPIC_PROFILER_COMP_ADDED,
				TCComponentFnd0Profiler.class, pProfiler);
	}


	@Override
	public boolean isServerCallInProgress() {
		return !m_tcInfos.isEmpty();
	}


	@Override
	public boolean collectResponse() {
		// Response xml is collected only while at least one listener asks for it.
		boolean result = false;
		// Because the counter is static, calls from every listener instance add up. For example,
		// two calls with true and one with false leave 1, so collection stays on.
		synchronized ( sSyncObj )
		{
			result = sNoOfListenersNeedingResponseXml > 0;
		}
		return result;
	}

	@Override
	public void collectResponseXml( boolean willCollect )
	{
		synchronized ( sSyncObj )
		{
			if ( willCollect )
			{
				sNoOfListenersNeedingResponseXml++;
			}
			else
			{
				sNoOfListenersNeedingResponseXml--;
			}
		}
	}


	/**
	 * Store for Info objects from Soa Client
	 */
	private final class IC_CallInfo implements ICallInfo, Comparable<ICallInfo>{
		private final int index;
		private Info infoRequest;
		private Info infoResponse;
		private final long requestTime;
		private long responseTime = 0;
		private Throwable callstack;
		private Exception caughtException;
		private Exception caughtExceptionRef;
		private final boolean m_isOnOperationThread;
		private final boolean m_isOnSwingUIThread;
		private final boolean m_isOnSWTUIThread;
		private final String m_threadName;
		private TCComponentFnd0Profiler m_profiler;

		private IC_CallInfo(Info aInfo) {
			// Indexes start at 0 for each listener and are taken under the outer instance's lock,
			// so concurrent requests get distinct values.
			synchronized (RACRequestListener.this) {
				index = m_callIndex++;
			}
			requestTime = System.nanoTime();
			infoRequest = aInfo;
			callstack = aInfo.callStack;

			final Thread thread = Thread.currentThread();
			// The thread checks exclude each other: the operation thread wins, then the SWT
			// display thread, then the Swing event dispatch thread. Any other thread has all three
			// flags false.
			m_isOnOperationThread = m_session.isOperationThread(thread);
			final Display display = PlatformHelper.getCurrentDisplay();
			m_isOnSWTUIThread = !m_isOnOperationThread && display != null && display.getThread() == thread;
			m_isOnSwingUIThread = !m_isOnOperationThread && !m_isOnSWTUIThread && SwingUtilities.isEventDispatchThread();
			m_threadName = thread.getName();

		}

		private void captureResponse(Info aInfo) {
			this.infoResponse = aInfo;
			responseTime = System.nanoTime();
			// The omitted-document placeholder skips exception parsing. For exception XML, any
			// exception thrown while parsing it is kept and later returned by getCaughtThrowable;
			// if parsing completes without throwing, nothing is stored.
			if (!"XML document omitted.".equals(aInfo.xmlDocument)) {
				if(XmlUtils.isException(aInfo.xmlDocument)) {
					ExceptionMapper exMapper = new ExceptionMapper();
					try {
						exMapper.parseExceptionString(aInfo.xmlDocument);
					} catch (Exception e) {
						caughtException = e;
						caughtExceptionRef = caughtException;
					}
				}
			}
		}

		@Override
		public int getIndex() {
			return index;
		}

		@Override
		public String getFullId() {
			return infoRequest.id;
		}

		@Override
		public String getService() {
			return infoRequest.service;
		}

		@Override
		public String getOperation() {
			// Each comma followed by a space becomes a dot, so "a, b" is returned as "a.b".
			return infoRequest.operation.replace(", ", ".");
		}

		@Override
		public String getServiceAndOperation() {
			return getService() + ":" + getOperation();
		}

		@Override
		public String getRequest() {
			return infoRequest.xmlDocument;
		}

		@Override
		public String getResponse() {
			return infoResponse == null ? null : infoResponse.xmlDocument;
		}

		@Override
		public Throwable getCallStack() {
			return callstack;
		}

		@Override
		public Exception getCaughtThrowable() {
			return caughtExceptionRef;
		}

		@Override
		public long getRequestTime() {
			return requestTime;
		}

		@Override
		public long getResponseTime() {
			return responseTime;
		}

		@Override
		public long getTotalTime() {
			// responseTime stays 0 until captureResponse runs, so this difference is only
			// meaningful once a response has arrived.
			return (responseTime - requestTime);
		}

		@Override
		public boolean isOperationThread() {
			return m_isOnOperationThread;
		}

		@Override
		public boolean isSWTUIhread() {
			return m_isOnSWTUIThread;
		}

		@Override
		public boolean isSwingUIThread() {
			return m_isOnSwingUIThread;
		}

		@Override
		public int hashCode() {
			// Hash, equality and ordering all use the request id, so two call infos with the same
			// id count as equal.
			return getFullId().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if(obj instanceof ICallInfo) {
				return getFullId().equals(((ICallInfo)obj).getFullId());
			}
			return false;
		}

		@Override
		public int compareTo(ICallInfo o) {
			return getFullId().compareTo(o.getFullId());
		}

		@Override
		public String getThreadName() {
			return m_threadName;
		}

		@Override
		public TCComponentFnd0Profiler getProfiler() {

			// The profiler is claimed lazily. The first lookup that finds a queued component with
			// the same request id caches it here and removes it from the shared queue, so each
			// component belongs to at most one call. Until one arrives, each call rescans and
			// returns null.
			if (m_profiler == null) {
				for (TCComponentFnd0Profiler profRef : m_profilerComps) {
					if (getFullId().equals(profRef.getRequestId())) {
						m_profiler = profRef;
						RACRequestListener.this.m_profilerComps.remove(profRef);
						break;
					}
				}
			}

			return m_profiler;

		}

	}

}
