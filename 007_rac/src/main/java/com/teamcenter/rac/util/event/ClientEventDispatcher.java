package com.teamcenter.rac.util.event;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UtilPlugin;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Assert;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventConstants;
import org.osgi.service.event.EventHandler;

/**
 * This class provides a <code>static</code> method to fire a <i>Client Event.</I>
 * 
 * What is a <i>Client Event</i> ? <p>
 * 
 * <pre>
 * A simple event delivery mechanism is provided to fire and handle events. 
 * <b>The event delivery mechanism encourages applications and bundles to decouple themselves.</b> 
 * A producer fires an event to an event channel and one or more consumers that are registered with the channel are notified.
 * Handlers can also monitor other aspects of an event, such as the properties and the name.
 * The event delivery mechanism permits the handler to specify a filter to monitor one or more properties with the event. 
 * This is commonly referred to as the publish/subscribe communication model.
 * </pre>
 * 
 */
 public final class ClientEventDispatcher {

	private final static TcLogger logger = TcLogger.getLogger(ClientEventDispatcher.class);
	/**
	 * Resolved once, when the class loads. fireEventLater checks it for null, but fireEventNow and
	 * the dispatch thread call it directly.
	 */
	private final static EventAdmin eventAdminSvc = 
		OSGIUtil.getService(UtilPlugin.getDefault(), EventAdmin.class);
	
	private static IC_Thread asyncThread;
	private static volatile IEventQueueListener lsnr;

	/**
	 * Matches any character outside the publisher set, including '*'. A subscriber topic with '*'
	 * therefore still goes through the character loop, which keeps it.
	 */
	private final static Pattern validTopicName = Pattern.compile("[^0-9A-Za-z/_-]");

	private ClientEventDispatcher()
	{}
	
	/**
	 * Fire a Client Event.
	 * @param eventSource the object that originated the event.
	 * @param topic the client event topic.
	 * @param eventArgs optional event arguments. The optional arguments come in pairs, 
	 * where the first argument in the pair is the <i>name</i> (<code>Object</code>
	 * or <code>Class</code>) associated with the second argument, the <i>value</i><p>
	 * 
	 * This method will send a synchronous Event using the {@link EventAdmin} service.
	 */
	public static void fireEventNow(final Object eventSource, final String topic, Object... eventArgs)
	{
		Event eventToFire = createEvent(eventSource, topic, false, eventArgs);
		// Synchronous: handlers run before this returns. This call bypasses the queue thread and
		// the queue listener.
		eventAdminSvc.sendEvent(eventToFire);
	}

	/**
	 * Fire a Client Event.
	 * @param eventSource the object that originated the event.
	 * @param topic the client event topic.
	 * @param eventArgs optional event arguments. The optional arguments come in pairs, 
	 * where the first argument in the pair is the <i>name</i> (<code>Object</code>
	 * or <code>Class</code>) associated with the second argument, the <i>value</i><p>
	 * 
	 * This method will send an asynchronous Event using the {@link EventAdmin} service.
	 */
	public static void fireEventLater(final Object eventSource, final String topic, Object... eventArgs)
	{
		// notifyListener is true, so the queue listener may add properties before the Event is
		// built.
		fireEventLater(createEvent(eventSource, topic, true, eventArgs));
	}

	/**
	 * This method will send an asynchronous Event using the {@link EventAdmin} service.
	 */
	public static synchronized void fireEventLater(final Event eventToFire)
	{
		// the dispatch thread exists while an event queue listener is registered
		if (asyncThread != null)
			asyncThread.addEventToQueue(eventToFire);

		// otherwise post the event directly to the EventAdmin service
		else if (eventAdminSvc != null)
		{
			if (Thread.currentThread() != null)
				eventAdminSvc.postEvent(eventToFire);
			else
			{
				new Thread() {
					@Override
					public void run()
					{
						eventAdminSvc.postEvent(eventToFire);
					}
				}.start();
			}
		}

		// without an EventAdmin service the event is dropped
	}

	/**
	 * Normalizes the specified input topic using the global OSGI EventAdmin topic constraints for
	 * alphanumerics and non-special characters<P>
	 * Valid characters include <code>"/"</code> <code>'a'</code> to <code>'z'</code>
	 * <code>'A'</code> to <code>'Z'</code> and <code>'0'</code> to <code>'9'</code> as well as the
	 * underscore <code>'_'</code> and dash <code>'-'</code> characters along with an optional
	 * wildcard character of the asterisk <code>'*'</code> that is only applicable to Event <i>subscribers</i>.
	 * All other characters will be replaced by an underscore '_' character. The <i>publisher</i> topic
	 * names are normalized by the <code>ClientEventDispatcher::createEvent(...)</code> method.
	 * @param topic the topic string to verify
	 * @param subscriber set <code>true</code> to allow the wildcard asterisk <code>'*'</code> character
	 * for an Event <i>Subscriber</i>, or set <code>false</code> for an Event <i>publisher</i>
	 * @return the same <code>String</code> instance (<code>topic</code>) if it contains only valid
	 * characters or a new normalized <code>String</code> instance if at least one character in the
	 * <code>topic</code> parameter was replaced by an underscore <code>'_'</code> character
	 * @throws NullPointerException if <code>topic</code> parameter is <code>null</code>
	 */
	public static String normalizeTopic(String topic, boolean subscriber)
	{
		// only build a StringBuilder if the topic contains invalid characters.
		if (validTopicName.matcher(topic).find())
		{
			final StringBuilder sb = new StringBuilder();
			// Each invalid character becomes exactly one underscore, keeping the length. For
			// example, "a.b c" becomes "a_b_c".
			for (char ch : topic.toCharArray())
			{
				// The ranges are ASCII only, so non-ASCII letters such as 'é' are replaced too.
				if (ch == '/' ||
					(('A' <= ch) && (ch <= 'Z')) ||
					(('a' <= ch) && (ch <= 'z')) ||
					(('0' <= ch) && (ch <= '9')) ||
					(ch == '_') || (ch == '-') ||
					(subscriber && (ch == '*')))
				{
					sb.append(ch);
				}
				else
				{
					sb.append('_');
				}
			}

			topic = sb.toString();
		}

		return topic;
	}

	/**
	 * Creates a Client Event.
	 * @param eventSource the object that originated the event.
	 * @param topic the client event topic.
     * @param notifyListener notifies the event object listener that the
     * Event may be modified if set <code>true</code>
	 * @param eventArgs optional event arguments. The optional arguments come in pairs, 
	 * where the first argument in the pair is the <i>name</i> (<code>Object</code>
	 * or <code>Class</code>) associated with the second argument, the <i>value</i><p>
	 */
	
	private static Event createEvent(final Object eventSource,
									 final String topic, final boolean notifyListener,
									 Object... eventArgs)
	{
		// the Event Admin Service requires a valid topic
		final String topicName = normalizeTopic(topic, false);

		// Arguments are read in pairs. An odd count makes eventArgs[++i] throw
		// ArrayIndexOutOfBoundsException, and a null name throws NullPointerException.
		final int evtArgsLength = eventArgs.length;
		final Map<String, Object>properties = new HashMap<String, Object>(4 + (evtArgsLength % 2));	
		
		// A non-null source is stored twice, under its class name and under "event.source". A null
		// source appears only as a null "event.source" value.
		if (eventSource != null)
			properties.put(eventSource.getClass().getName(), eventSource);
		properties.put("event.source", eventSource);

		for (int i=0; i < evtArgsLength; i++)
		{
			Object nameOrClass = eventArgs[i];
			String name = (nameOrClass instanceof Class)
							? ((Class<?>) nameOrClass).getName()
							: nameOrClass.toString();

			// A later pair with the same name overwrites an earlier one. A name equal to the
			// source's class name or "event.source" replaces the source entry.
			properties.put(name, eventArgs[++i]);
		}

		// The listener gets the map before the Event is built from it, so it can still add or
		// change properties.
		IEventQueueListener listener = lsnr;
		if (notifyListener && listener != null)
			listener.createEvent(properties);
			
		return new Event(topicName, properties);
	}

	/**
	 * Registers an <code>EventHandler</code> with the OSGi <code>Bundle Context</code>.
	 * 
	 * @param evtHandler the <code>EventHandler</code> to register with the Bundle Context
	 * @param eventTopics a topic, or an array of Topics
	 * 
	 * The following code fragment subscribes to the <i>Topic</i> of "TopicOne"
	 * with a filter on the <code>Float</code> event property "andTwelve".
	 * <pre>
	 *  ServiceRegistration sRegistry =  addEventHandler(handler, "TopicOne", "(Float.andTwelve=12.0)");
	 * </pre>
	 * @return the service registration
	 */
	public static ServiceRegistration addEventHandler(EventHandler evtHandler, Object eventTopics)
	{
		return addEventHandler(evtHandler, eventTopics, null);
	}
	
	/**
	 * Registers an <code>EventHandler</code> with the OSGi <code>Bundle Context</code>.
	 * 
	 * @param evtHandler the <code>EventHandler</code> to register with the Bundle Context
	 * @param eventTopics a topic, or an array of Topics
	 * @param eventFilter an optional filter string for the application <i>Topic(s)</i><p>
	 * 
	 * The following code fragment subscribes to the <i>Topic</i> of "TopicOne"
	 * with a filter on the <code>Float</code> event property "andTwelve".
	 * <pre>
	 *  ServiceRegistration sRegistry =  addEventHandler(handler, "TopicOne", "(Float.andTwelve=12.0)");
	 * </pre>
	 * @return the service registration
	 */
	public static ServiceRegistration addEventHandler(EventHandler evtHandler,
	                                                  Object eventTopics,
	                                                  String eventFilter)
	{
		// subscriber topics must already be normalized
		if (eventTopics instanceof String)
		{
			final String topic = ((String) eventTopics);
			// Fails with an Assert exception unless the topic is already normalized. '*' is
			// allowed here because subscriber rules are used.
			Assert.isTrue(topic.equals(normalizeTopic(topic, true)));
		}
		else if (eventTopics instanceof String[])
		{
			for (String topic : ((String[]) eventTopics))
			{
				Assert.isTrue(topic.equals(normalizeTopic(topic, true)));
			}
		}
		else
		{
			// no topics or invalid object for EventConstants.EVENT_TOPIC property
			Assert.isTrue(false);
		}
		
		// the value of the EventConstants.EVENT_TOPIC property can be either a String or String[]
		final Hashtable<String, Object> temp = new Hashtable<String, Object>(1);
		// The array, or the single String, is passed unchanged as the topic property value.
		temp.put(EventConstants.EVENT_TOPIC, eventTopics);

		if (eventFilter != null)
			temp.put(EventConstants.EVENT_FILTER, eventFilter);

		// Registered under UtilPlugin's bundle context, not the caller's bundle. Undo it with
		// removeEventHandler.
		return  UtilPlugin.getDefault().getBundle().getBundleContext()
		                  .registerService(EventHandler.class.getName(), evtHandler, temp);
	}

	/**
	 * Unregisters the registered event handler.
	 * @param serviceReg the registration object
	 */
	public static void removeEventHandler(ServiceRegistration serviceReg)
	{
		// A null registration is ignored, so callers may pass one that was never assigned.
		if (serviceReg != null)
			serviceReg.unregister();
	}

	public interface IEventQueueListener
	{
		public void createEvent(Map<String, Object> mapProps);
		public void dispatchAsyncEventStart(Event event);
		public void dispatchAsyncEventEnd(Event event);
	}

	/**
	 * Sets the event queue listener. A non-null listener starts the thread that
	 * dispatches asynchronous client events; a null listener shuts that thread down.
	 */
	public static synchronized void addEventQueueListener(IEventQueueListener listener)
	{
		// The old thread gets the shutdown signal before the reference is cleared, and it drains
		// its remaining events itself. A non-null listener while a thread already exists only
		// replaces the listener.
		if ((listener == null) && (asyncThread != null))
		{
			asyncThread.addEventToQueue(null);
			asyncThread = null;
		}
		else if ((listener != null) && (asyncThread == null))
		{
			asyncThread = new IC_Thread();
		}

		// Read by createEvent and by the dispatch thread, which both check it for null.
		lsnr = listener;
	}

	/** 
	 * Daemon thread that dispatches queued asynchronous client events.
	 */
	private static final class IC_Thread extends Thread
	{
		private final ConcurrentLinkedQueue<Event> m_queue = new ConcurrentLinkedQueue<Event> ();
		private volatile boolean m_sleeping = false;
		private volatile boolean m_shuttingdown = false;

		private IC_Thread()
		{
			super(ClientEventDispatcher.class.getSimpleName());
			// As a daemon, this thread never keeps the JVM alive. Its priority is MIN_PRIORITY +
			// 3, which is 4, just below NORM_PRIORITY.
			setDaemon(true);
			setPriority(Thread.MIN_PRIORITY + 3);
			start();
		}

		@Override
		public void run()
		{
			// Exits only once shutdown is requested and the queue is empty, so no queued event is
			// dropped.
			while ( ! m_shuttingdown || ! m_queue.isEmpty())
			{
				while ( ! m_queue.isEmpty())
				{
					Event event = m_queue.poll();
					// After shutdown, the remaining events go to EventAdmin's asynchronous
					// postEvent without listener callbacks, so draining does not wait on handlers.
					if (m_shuttingdown)
					{
						eventAdminSvc.postEvent(event);
					}
					else
					{
						IEventQueueListener listener = lsnr;
						if (listener != null)
							listener.dispatchAsyncEventStart(event);

						// A handler failure is logged rather than ending the thread. The end
						// callback runs even on failure, so every start callback is paired.
						try { eventAdminSvc.sendEvent(event); }
						catch (Throwable th) {
							logger.error(th.getLocalizedMessage(), th); }
						finally {
							if (listener != null)
								listener.dispatchAsyncEventEnd(event);
						}
					}
				}

				try {
					// short nap - waiting to be interrupted ...
					m_sleeping = true;
					// Waits at most one second. An event added while the queue is being drained is
					// picked up by the inner loop or by the next pass.
					Thread.sleep(1000);
				}
				catch (InterruptedException ie) {
					// woken up to process new events
				}
				finally {
					synchronized (this) {
						m_sleeping = false;
						Thread.interrupted();
					}
				}
			}
		}

		private void addEventToQueue(Event event)
		{
			// Null is the shutdown signal and is never queued.
			if (event == null)
				m_shuttingdown = true;
			else
				m_queue.add(event);

			// Interrupts only a sleeping thread, so a pass in progress is never interrupted,
			// including a handler running inside sendEvent.
			synchronized (this) {
				if (m_sleeping)
					interrupt();
			}
		}
	}
}
