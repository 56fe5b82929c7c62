package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

/**
 * What a stylesheet's "listensTo" elements say about one property (the notifier): the widget of
 * the property, the type of the object the stylesheet renders, and the widgets that listen to it
 * (the observers), each for an event and with the class that handles it.
 */
public class TCPropertyListenerInfo
{
    /**
     * One observer: a widget listening to an event of the notifier, with the class of its
     * handler (null for the default handling).
     */
    public static class Observer
    {
        private final String m_event;

        private final JComponent m_widget;

        private final String m_handlerClassName;

        public Observer(String event, JComponent widget, String handlerClassName)
        {
            m_event = event;
            m_widget = widget;
            m_handlerClassName = handlerClassName;
        }

        public String getEvent()
        {
            return m_event;
        }

        public JComponent getWidget()
        {
            return m_widget;
        }

        public String getHandlerClassName()
        {
            return m_handlerClassName;
        }
    }

    private String m_notifier;

    private JComponent m_widget;

    private TCComponentType m_componentType;

    private final List<Observer> m_observers = new ArrayList<Observer>();

    /**
     * @param notifier the name of the property listened to
     */
    public void setNotifier(String notifier)
    {
        m_notifier = notifier;
    }

    public String getNotifier()
    {
        return m_notifier;
    }

    /**
     * @param widget the widget of the property listened to
     */
    public void setWidget(JComponent widget)
    {
        m_widget = widget;
    }

    public JComponent getWidget()
    {
        return m_widget;
    }

    public void setTCComponentType(TCComponentType type)
    {
        m_componentType = type;
    }

    public TCComponentType getTCComponentType()
    {
        return m_componentType;
    }

    /**
     * Adds a widget that listens to an event of the property.
     *
     * @param event the event, such as "valueChanged" or "focusLost"
     * @param widget the widget that listens
     * @param handlerClassName the class that handles the event for the widget; null for the
     *            default handling
     */
    public void addObservers(String event, JComponent widget, String handlerClassName)
    {
        if (widget != null && !hasObserver(widget, event))
        {
            m_observers.add(new Observer(event, widget, handlerClassName));
        }
    }

    /**
     * True when the widget listens to the event of the property.
     */
    public boolean hasObserver(JComponent widget, String event)
    {
        for (Observer observer : m_observers)
        {
            if (observer.getWidget() == widget && (event == null ? observer.getEvent() == null : event.equals(observer.getEvent())))
            {
                return true;
            }
        }
        return false;
    }

    public List<Observer> getObservers()
    {
        return Collections.unmodifiableList(m_observers);
    }
}
