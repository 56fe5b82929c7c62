package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Carries the events of the properties of a stylesheet page to the widgets that listen to them
 * ("listensTo" elements): "valueChanged" (the value of the notifier's widget changed) and
 * "focusLost" (the notifier's widget lost the focus). For each observer its handler class is
 * made (a {@link Handler}, with a public no-argument constructor) and told; an observer without a
 * handler that is a property component loads its property descriptor again, so that what depends
 * on the notifier (its list of values, whether it is enabled) is read again.
 */
public class TCPropertyEventDispatcher
{
    /** The notifier's value changed. */
    public static final String VALUE_CHANGED = "valueChanged";

    /** The notifier's widget lost the focus. */
    public static final String FOCUS_LOST = "focusLost";

    private static final Logger logger = Logger.getLogger(TCPropertyEventDispatcher.class);

    /**
     * Handles an event of a notifier for an observer.
     */
    public interface Handler
    {
        /**
         * @param event the event
         * @param info the notifier, with its widget and the type rendered
         * @param observer the widget that listens
         * @param containerPanel the page the widgets are on
         */
        void handleEvent(String event, TCPropertyListenerInfo info, JComponent observer, JPanel containerPanel);
    }

    private JPanel m_containerPanel;

    private final List<TCPropertyListenerInfo> m_listeners = new ArrayList<TCPropertyListenerInfo>();

    private final Map<String, Handler> m_handlers = new HashMap<String, Handler>();

    /** Set while an event is carried, so that an observer's change does not bounce back. */
    private boolean m_dispatching;

    public void setContainerPanel(JPanel panel)
    {
        m_containerPanel = panel;
    }

    public JPanel getContainerPanel()
    {
        return m_containerPanel;
    }

    /**
     * Starts listening to the notifier's widget for the events its observers listen to.
     */
    public void addListener(final TCPropertyListenerInfo info)
    {
        if (info == null || info.getWidget() == null || m_listeners.contains(info))
        {
            return;
        }
        m_listeners.add(info);
        JComponent widget = info.getWidget();
        boolean valueChanged = false;
        boolean focusLost = false;
        for (TCPropertyListenerInfo.Observer observer : info.getObservers())
        {
            valueChanged |= VALUE_CHANGED.equalsIgnoreCase(observer.getEvent()) || observer.getEvent() == null;
            focusLost |= FOCUS_LOST.equalsIgnoreCase(observer.getEvent());
        }
        if (valueChanged)
        {
            listenToValue(info, widget);
        }
        if (focusLost)
        {
            widget.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent event)
                {
                    dispatch(info, FOCUS_LOST);
                }
            });
        }
    }

    private void listenToValue(final TCPropertyListenerInfo info, JComponent widget)
    {
        if (widget instanceof JTextComponent)
        {
            ((JTextComponent) widget).getDocument().addDocumentListener(new DocumentListener()
            {
                public void insertUpdate(DocumentEvent event)
                {
                    dispatch(info, VALUE_CHANGED);
                }

                public void removeUpdate(DocumentEvent event)
                {
                    dispatch(info, VALUE_CHANGED);
                }

                public void changedUpdate(DocumentEvent event)
                {
                    dispatch(info, VALUE_CHANGED);
                }
            });
        }
        else if (widget instanceof JComboBox)
        {
            ((JComboBox) widget).addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent event)
                {
                    if (event.getStateChange() == ItemEvent.SELECTED)
                    {
                        dispatch(info, VALUE_CHANGED);
                    }
                }
            });
        }
        else if (widget instanceof AbstractButton)
        {
            ((AbstractButton) widget).addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    dispatch(info, VALUE_CHANGED);
                }
            });
        }
        else
        {
            widget.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    String name = event.getPropertyName();
                    if (name != null && (name.equals("value") || name.equals("date") || name.equals("selectedValue")
                            || name.equals("text")))
                    {
                        dispatch(info, VALUE_CHANGED);
                    }
                }
            });
        }
    }

    /**
     * Tells the observers of the notifier that listen to the event.
     */
    public void dispatch(TCPropertyListenerInfo info, String event)
    {
        if (m_dispatching)
        {
            return;
        }
        m_dispatching = true;
        try
        {
            for (TCPropertyListenerInfo.Observer observer : info.getObservers())
            {
                String observed = observer.getEvent() == null ? VALUE_CHANGED : observer.getEvent();
                if (!observed.equalsIgnoreCase(event))
                {
                    continue;
                }
                Handler handler = getHandler(observer.getHandlerClassName());
                try
                {
                    if (handler != null)
                    {
                        handler.handleEvent(event, info, observer.getWidget(), m_containerPanel);
                    }
                    else
                    {
                        reloadDescriptor(info.getTCComponentType(), observer.getWidget());
                    }
                }
                catch (Exception e)
                {
                    logger.error("The listener of " + info.getNotifier() + " failed", e);
                }
            }
        }
        finally
        {
            m_dispatching = false;
        }
    }

    private Handler getHandler(String className)
    {
        if (className == null || className.trim().isEmpty())
        {
            return null;
        }
        Handler handler = m_handlers.get(className);
        if (handler == null)
        {
            try
            {
                Object instance = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
                if (instance instanceof Handler)
                {
                    handler = (Handler) instance;
                    m_handlers.put(className, handler);
                }
                else
                {
                    logger.error(className + " does not handle stylesheet property events");
                }
            }
            catch (Exception e)
            {
                logger.error("Cannot make the stylesheet event handler " + className, e);
            }
        }
        return handler;
    }

    private static void reloadDescriptor(TCComponentType type, JComponent observer) throws Exception
    {
        if (type == null || !(observer instanceof InterfacePropertyComponent))
        {
            return;
        }
        InterfacePropertyComponent component = (InterfacePropertyComponent) observer;
        String property = component.getProperty();
        if (property != null)
        {
            TCPropertyDescriptor descriptor = type.getPropertyDescriptor(property);
            if (descriptor != null)
            {
                component.load(descriptor);
            }
        }
    }
}
