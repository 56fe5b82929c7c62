package com.teamcenter.rac.aifrcp.event;

import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.EventHandler;

/**
 * This utility class was required to facilitate synchronous and asynchronous eventing to various target
 * Object types on the Swing Thread, SWT UI Thread or Non-UI Thread.
 * 
 * @deprecated Refactored into the Eclipse independent component, {@link com.teamcenter.rac.util.event}.
 * 
 * @see com.teamcenter.rac.util.event.ClientEventDispatcher
 */
@Deprecated
public final class ClientEventDispatcher {

    /**
     * Static forwarding methods only; no instances.
     */
    private ClientEventDispatcher() {
        // empty
    }

    /**
     * @deprecated Refactored into the Eclipse independent component, {@link com.teamcenter.rac.util.event}.
     * 
     * @see com.teamcenter.rac.util.event.ClientEventDispatcher#fireEventNow(Object, String, Object...)
     */
    @Deprecated
    public static void fireEventNow(Object source, String topic, Object... properties) {
        // Forwards unchanged to the util dispatcher.
        com.teamcenter.rac.util.event.ClientEventDispatcher.fireEventNow(source, topic, properties);
    }

    /**
     * @deprecated Refactored into the Eclipse independent component, {@link com.teamcenter.rac.util.event}.
     * 
     * @see com.teamcenter.rac.util.event.ClientEventDispatcher#fireEventLater(Object, String, Object...)
     */
    @Deprecated
    public static void fireEventLater(Object source, String topic, Object... properties) {
        // Forwards unchanged to the util dispatcher.
        com.teamcenter.rac.util.event.ClientEventDispatcher.fireEventLater(source, topic, properties);
    }

    /**
     * @deprecated Refactored into the Eclipse independent component, {@link com.teamcenter.rac.util.event}.
     * 
     * @see com.teamcenter.rac.util.event.ClientEventDispatcher#addEventHandler
     */
    @Deprecated
    public static ServiceRegistration addEventHandler(EventHandler eventHandler, Object topic) {
        // This overload always passes null as the third argument; call the util dispatcher
        // directly to supply one.
        return com.teamcenter.rac.util.event.ClientEventDispatcher.addEventHandler(eventHandler, topic, null);
    }

    /**
     * @deprecated Refactored into the Eclipse independent component, {@link com.teamcenter.rac.util.event}.
     * 
     * @see com.teamcenter.rac.util.event.ClientEventDispatcher#removeEventHandler(ServiceRegistration)
     */
    @Deprecated
    public static void removeEventHandler(ServiceRegistration registration) {
        // Forwards unchanged to the util dispatcher.
        com.teamcenter.rac.util.event.ClientEventDispatcher.removeEventHandler(registration);
    }

}
