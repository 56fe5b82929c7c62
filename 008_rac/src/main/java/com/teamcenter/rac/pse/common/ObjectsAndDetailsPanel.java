package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.util.MessageBox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of objects (revision rules ...) with the details of the selected one beside it. The
 * {@link ObjectsAndDetailsListener} supplies the objects and their details and is told when the
 * selection changes, so that it can enable its buttons. The details are loaded a moment after the
 * selection settles, so that moving through the list does not load every object passed.
 */
public class ObjectsAndDetailsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Delay after the last selection change before the details are loaded, in milliseconds. */
    private static final int DETAILS_DELAY = 300;

    private final DefaultListModel<Object> m_objects = new DefaultListModel<>();
    private final JList<Object> m_objectList = new JList<>(m_objects);
    private final List<ObjectsAndDetailsListener> m_listeners = new ArrayList<>();
    private final Timer m_detailsTimer;
    private Object m_detailsShownFor;

    /**
     * @param owner the listener the panel is built for (added with addObjectsAndDetailsListener)
     * @param objectsTitle the title of the object list
     * @param detailsTitle the title of the details area
     * @param detailsComponents the components showing the details (lists ...)
     * @param detailsTitles a title per details component
     */
    public ObjectsAndDetailsPanel(ObjectsAndDetailsListener owner, String objectsTitle, String detailsTitle,
            Component[] detailsComponents, String[] detailsTitles)
    {
        super(new BorderLayout());
        m_detailsTimer = new Timer(DETAILS_DELAY, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                loadDetails();
            }
        });
        m_detailsTimer.setRepeats(false);

        m_objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_objectList.addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                if (!e.getValueIsAdjusting())
                    selectionChanged();
            }
        });
        JScrollPane objectsScroll = new JScrollPane(m_objectList);
        objectsScroll.setBorder(BorderFactory.createTitledBorder(objectsTitle));

        JPanel details = new JPanel(new GridLayout(0, 1, 2, 2));
        details.setBorder(BorderFactory.createTitledBorder(detailsTitle));
        for (int i = 0; detailsComponents != null && i < detailsComponents.length; i++)
        {
            JScrollPane scroll = new JScrollPane(detailsComponents[i]);
            if (detailsTitles != null && i < detailsTitles.length && detailsTitles[i] != null)
                scroll.setBorder(BorderFactory.createTitledBorder(detailsTitles[i]));
            details.add(scroll);
        }
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, objectsScroll, details), BorderLayout.CENTER);
    }

    /** A panel with one details list. */
    public ObjectsAndDetailsPanel(ObjectsAndDetailsListener owner, String objectsTitle, String detailsTitle, JList detailsList)
    {
        this(owner, objectsTitle, detailsTitle, new Component[] { detailsList }, null);
    }

    public void addObjectsAndDetailsListener(ObjectsAndDetailsListener listener)
    {
        if (listener != null && !m_listeners.contains(listener))
            m_listeners.add(listener);
    }

    public void removeObjectsAndDetailsListener(ObjectsAndDetailsListener listener)
    {
        m_listeners.remove(listener);
    }

    /**
     * Fills the list with the listeners' objects and selects the object they name as selected (the
     * current one, such as the revision rule in use).
     */
    public void initialize()
    {
        m_objects.clear();
        Object selected = null;
        for (ObjectsAndDetailsListener l : m_listeners)
        {
            Object[] objects = l.getObjects();
            if (objects != null)
                for (Object o : objects)
                    if (o != null && !m_objects.contains(o))
                        m_objects.addElement(o);
            if (selected == null)
                selected = l.getSelectedObject();
        }
        if (selected != null)
            setSelectedValue(selected);
        else
            selectionChanged();
    }

    /** Makes the list as wide as the given text. */
    public void setObjectListWidth(String prototype)
    {
        m_objectList.setPrototypeCellValue(prototype);
    }

    /** The selected object, or null. */
    public Object getSelectedValue()
    {
        return m_objectList.getSelectedValue();
    }

    /** Selects the object (when it is in the list) and shows it. */
    public void setSelectedValue(Object value)
    {
        if (value == null)
        {
            m_objectList.clearSelection();
            return;
        }
        int index = m_objects.indexOf(value);
        if (index >= 0)
        {
            m_objectList.setSelectedIndex(index);
            m_objectList.ensureIndexIsVisible(index);
        }
    }

    /** Adds an object at the end of the list (once). */
    public void addObject(Object value)
    {
        if (value != null && !m_objects.contains(value))
            m_objects.addElement(value);
    }

    /**
     * Deletes the selected object through the listeners and removes it from the list; the details
     * are cleared.
     */
    public void delete() throws Exception
    {
        Object selected = getSelectedValue();
        if (selected == null)
            return;
        for (ObjectsAndDetailsListener l : m_listeners)
            l.deleteObject(selected);
        m_objects.removeElement(selected);
        m_objectList.clearSelection();
        showDetails(null, null);
        fireObjectListChanged();
    }

    /** (Re)starts the delay after which the details of the selected object are loaded. */
    public void checkTimer()
    {
        m_detailsShownFor = null;
        m_detailsTimer.restart();
    }

    private void selectionChanged()
    {
        fireObjectListChanged();
        if (getSelectedValue() == null)
        {
            m_detailsTimer.stop();
            showDetails(null, null);
        }
        else
        {
            checkTimer();
        }
    }

    private void loadDetails()
    {
        final Object selected = getSelectedValue();
        if (selected == null || selected == m_detailsShownFor)
            return;
        m_detailsShownFor = selected;
        for (ObjectsAndDetailsListener l : new ArrayList<>(m_listeners))
        {
            try
            {
                l.setDetails(l.getDetails(selected));
            }
            catch (RuntimeException e)
            {
                MessageBox.post(SwingUtilities.getWindowAncestor(this), e);
            }
        }
    }

    private void showDetails(Object object, Vector[] details)
    {
        m_detailsShownFor = object;
        for (ObjectsAndDetailsListener l : m_listeners)
            l.setDetails(details);
    }

    private void fireObjectListChanged()
    {
        for (ObjectsAndDetailsListener l : new ArrayList<>(m_listeners))
            l.objectListChanged();
    }
}
