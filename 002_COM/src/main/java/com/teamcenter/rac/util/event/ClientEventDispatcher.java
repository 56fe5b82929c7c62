package com.teamcenter.rac.util.event;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UtilPlugin;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;
import org.osgi.service.event.EventHandler;

/**
 * Use this class to deliver events.
 * <p>
 * {@link #fireEventNow(Object, String, Object...)} delivers synchronously.
 * {@link #fireEventLater(org.osgi.service.event.Event)} posts the event, or,
 * while an {@link IEventQueueListener} is set, queues it for a background
 * dispatch thread. Setting the listener to null stops that thread, which
 * posts any remaining events.
 *
 * <p>Event properties are built from the source and then the additional arguments.
 * The event source is added both as "event.source" and under the source's class name.
 * Subsequent objects are paired as key, value, where the name of the key is
 * either the class name (if the key is a class) or the key's toString().
 */
public final class ClientEventDispatcher {

    private static final Logger logger = Logger.getLogger(ClientEventDispatcher.class);

    /**
     * Looked up once at class load. While it is null and no dispatch thread runs, fireEventLater
     * posts nothing.
     */
    private static final EventAdmin eventAdminSvc = (EventAdmin) OSGIUtil.getService(UtilPlugin.getDefault(),
            EventAdmin.class);
    private static IC_Thread asyncThread;
    private static volatile IEventQueueListener lsnr;
    /**
     * Matches any character outside the allowed set. '*' is outside it too, so subscribe topics
     * containing '*' go through the rewrite loop, which keeps the '*'.
     */
    private static final Pattern validTopicName = Pattern.compile("[^0-9A-Za-z/_-]"); //$NON-NLS-1$

    /**
     * Synchronously sends an event to registered event handlers.
     *
     * @param source
     *            used to identify the dispatcher event to all listeners, may
     *            be null. If non-null, then the class name is also added as an property.
     * @param topic
     *            A '/' separated topic string, for example "MyDispatcher/Action"
     * @param args
     *            optional set of values to provide additional information about the event
     */
    public static void fireEventNow(Object source, String topic, Object ...args) {
        Event event = createEvent(source, topic, false, args);
        eventAdminSvc.sendEvent(event);
    }

    /**
     * Posts an event to be dispatched sometime in the future.
     * See {@link #fireEventNow(Object, String, Object...)} for more details
     * about the other properties contained within Event.
     *
     * @param source
     *            used to identify the dispatcher event to all listeners, may
     *            be null. If not null, then the class name is also added as an property.
     * @param topic
     *            A '/' separated topic string, for example "MyDispatcher/Action"
     * @param args
     *            optional set of values to provide additional information about the event
     */
    public static void fireEventLater(Object source, String topic, Object ...args) {
        fireEventLater(createEvent(source, topic, true, args));
    }

    /**
     * Posts an event to be dispatched sometime in the future, through the
     * internal dispatch thread if one is running.
     */
    public static synchronized void fireEventLater(final Event event) {
        // While a listener is set, events go through the dispatch thread's queue and are delivered
        // there one at a time in arrival order.
        if (asyncThread != null) {
            // Let the dispatch thread deliver this event
            asyncThread.addEventToQueue(event);
        } else if (eventAdminSvc != null) {
            if (Thread.currentThread() != null) {
                eventAdminSvc.postEvent(event);
            } else {
                new Thread() {

                    @Override
                    public void run() {
                        eventAdminSvc.postEvent(event);
                    }

                }.start();
            }
        }
    }

    private static Event createEvent(Object source, String topic, boolean create, Object ...args) {
        topic = normalizeTopic(topic, false);
        int len = args.length;
        Map<String, Object> props = new HashMap<String, Object>(4 + (len % 2));
        if (source != null) {
            // Add the class name, since that can be used as a filter
            props.put(source.getClass().getName(), source);
        }
        // Always present, holding null when there is no source.
        props.put("event.source", source);
        // Arguments must come in key/value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key, and a null key throws
        // NullPointerException. A later duplicate key, including one equal to the source class
        // name or "event.source", overwrites the earlier value.
        for (int idx = 0; idx < len; idx += 2) {
            Object key = args[idx];
            props.put(key instanceof Class<?> ? ((Class<?>) key).getName() : key.toString(), args[idx + 1]);
        }

        // Only events built for fireEventLater reach the listener. It runs before the Event is
        // built, so properties it adds become part of the event.
        IEventQueueListener listener = lsnr;
        if (create && listener != null) {
            listener.createEvent(props);
        }
        return new Event(topic, props);
    }

    /***
     * Normalizes the provided topic name to replace any characters
     * that are not A-Z, a-z, 0-9, '/', '_' or '-' by underscore.
     *
     * @param topic
     *            the event topic.
     * @param isSubscribeTopic
     *            whether to allow the asterisk in the topic string.
     * @return the normalized topic, may match the original topic.
     */
    public static String normalizeTopic(String topic, boolean isSubscribeTopic) {
        if (validTopicName.matcher(topic).find()) {
            StringBuilder sb = new StringBuilder();
            for (char ch : topic.toCharArray()) {
                // For example, "a.b/c*" becomes "a_b/c_" as a post topic and "a_b/c*" as a
                // subscribe topic.
                if (ch == '/' || 'A' <= ch && ch <= 'Z' || 'a' <= ch && ch <= 'z' || '0' <= ch && ch <= '9' || ch == '_'
                        || ch == '-' || (isSubscribeTopic && ch == '*')) {
                    // allowed characters
                    sb.append(ch);
                } else {
                    sb.append('_');
                }
            }
            topic = sb.toString();
        }
        return topic;
    }

    public static ServiceRegistration addEventHandler(EventHandler handler, Object topics) {
        return addEventHandler(handler, topics, null);
    }

    public static ServiceRegistration addEventHandler(EventHandler handler, Object topics, String filter) {

        if (topics instanceof String) {
            // Topics are asserted to be already normalized rather than rewritten; "a.b" fails.
            // Only String or String[] is accepted.
            Assert.isTrue(topics.equals(normalizeTopic((String) topics, true)));
        } else if (topics instanceof String[]) {
            for (String topic : (String[]) topics) {
                Assert.isTrue(topic.equals(normalizeTopic(topic, true)));
            }
        } else {
            Assert.isTrue(false);
        }

        Hashtable<String, Object> props = new Hashtable<String, Object>(1);
        props.put("event.topics", topics);
        if (filter != null)
            props.put("event.filter", filter);
        return UtilPlugin.getDefault().getBundle().getBundleContext().registerService(EventHandler.class.getName(),
                handler, props);
    }

    public static void removeEventHandler(ServiceRegistration reg) {
        if (reg != null)
            reg.unregister();
    }

    /**
     * Sets a background thread for handling asynchronous event dispatch.
     * When you are done with asynchronous dispatch, set this to null.
     */
    public static synchronized void addEventQueueListener(IEventQueueListener listener) {
        // The null marker makes the thread drain and exit. The field is cleared at once, so later
        // fireEventLater calls post directly. A new non-null listener keeps any running thread.
        if (listener == null && asyncThread != null) {
            // Tell the dispatch thread to shut down once its queue is empty
            asyncThread.addEventToQueue(null);
            asyncThread = null;
        } else if (listener != null && asyncThread == null) {
            asyncThread = new IC_Thread();
        }
        lsnr = listener;
    }

    private static final class IC_Thread extends Thread {

        private final ConcurrentLinkedQueue<Event> m_queue;
        private volatile boolean m_sleeping;
        private volatile boolean m_shuttingdown;

        private IC_Thread() {
            super(ClientEventDispatcher.class.getSimpleName());
            m_queue = new ConcurrentLinkedQueue<Event>();
            m_sleeping = false;
            m_shuttingdown = false;
            // A daemon thread does not keep the JVM alive.
            setDaemon(true);
            setPriority(NORM_PRIORITY - 1);
            start();
        }

        /**
         * Consume as many events as possible
         */
        @Override
        public void run() {
            // Exits only once shutdown is flagged and the queue is empty. Events still queued at
            // that point are posted instead of sent.
            while (!(m_shuttingdown && m_queue.isEmpty())) {
                while (!m_queue.isEmpty()) {
                    Event event = m_queue.poll();
                    // While shutting down, hand the remaining events to the event admin
                    if (m_shuttingdown) {
                        eventAdminSvc.postEvent(event);
                        continue;
                    }

                    IEventQueueListener listener = lsnr;
                    if (listener != null)
                        listener.dispatchAsyncEventStart(event);
                    try {
                        // Throwable is caught so a failing handler does not end the dispatch
                        // thread. The end notification runs even when sending fails.
                        eventAdminSvc.sendEvent(event);

                    } catch (Throwable ex) {
                        logger.error(ex.getLocalizedMessage(), ex);
                    } finally {
                        if (listener != null)
                            listener.dispatchAsyncEventEnd(event);
                    }
                }

                try {
                    m_sleeping = true;
                    // Polls once a second. addEventToQueue interrupts the sleep so new events are
                    // delivered promptly.
                    sleep(1000L);
                } catch (InterruptedException expected) {
                } finally {
                    m_sleeping = false;
                }
            }
        }

        private void addEventToQueue(Event event) {
            if (event == null) {
                // We are shutting down with null
                m_shuttingdown = true;
            } else {
                m_queue.add(event);
            }

            // Interrupting only while sleeping avoids interrupting a sendEvent in progress.
            if (m_sleeping) {
                interrupt();
            }
        }
    }

    /**
     * Notified when events are created and dispatched asynchronously.
     */
    public interface IEventQueueListener {
        /**
         * Allows information to be added to the event.
         *
         * @param props
         *            the uncommitted set of properties for an event.
         */
        void createEvent(Map<String, Object> props);

        void dispatchAsyncEventStart(Event event);

        void dispatchAsyncEventEnd(Event event);
    }

    private ClientEventDispatcher() {
    }
}
