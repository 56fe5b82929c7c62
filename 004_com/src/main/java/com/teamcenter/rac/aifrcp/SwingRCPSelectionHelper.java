/*
 * Bridges Swing selection events to JFace selection listeners. Tree, list and change events all
 * funnel into processSelection. It drops events from components inside a dialog. Otherwise it
 * reads the current selection from the provider given at construction and posts one
 * SelectionChangedEvent, with that provider as source, to every registered listener on the SWT
 * thread. createSelection is a separate static helper that wraps plain objects or object arrays as
 * a StructuredSelection.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class SwingRCPSelectionHelper implements TreeSelectionListener, ListSelectionListener, ChangeListener
{
    private static final TcLogger logger = TcLogger.getLogger(SwingRCPSelectionHelper.class);
    /**
     * Default-mode ListenerList compares by equality, so adding a listener that is already
     * registered has no effect.
     */
    private final ListenerList m_rcpSelectionListeners;
    /**
     * Queried for the current selection on every Swing event, and also used as the source of each
     * fired event.
     */
    private final ISelectionProvider m_sp;

    public SwingRCPSelectionHelper(ISelectionProvider sp)
    {
        m_rcpSelectionListeners = new ListenerList();
        m_sp = sp;
    }

    public void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_rcpSelectionListeners.add(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        m_rcpSelectionListeners.remove(listener);
    }

    public void valueChanged(ListSelectionEvent evt)
    {
        // A list fires many events while the user drags a selection; only the final one, with
        // getValueIsAdjusting false, is forwarded.
        if(!evt.getValueIsAdjusting())
            processSelection(evt.getSource());
    }

    public void valueChanged(TreeSelectionEvent evt)
    {
        processSelection(evt.getSource());
    }

    public void stateChanged(ChangeEvent evt)
    {
        processSelection(evt.getSource());
    }

    /**
     * The event source is used only for the dialog check; the selection itself always comes from
     * m_sp, so Swing models and the provider must already agree when the event fires.
     */
    protected void processSelection(Object source)
    {
        if(isDialog(source))
            return;
        fireSelectionChanged(m_sp.getSelection());
    }

    // Listeners are notified later on the SWT UI thread
    private void fireSelectionChanged(ISelection selection)
    {
        // The event is built here on the Swing thread, so it carries the selection as it was when
        // the Swing event fired, even though listeners run later.
        final SelectionChangedEvent event = new SelectionChangedEvent(m_sp, selection);
        Display.getDefault().asyncExec(new Runnable() {

            public void run()
            {
                if(logger.isTraceEnabled() && event.getSelection() instanceof StructuredSelection)
                    logger.trace((new StringBuilder("selection size=")).append(((StructuredSelection)event.getSelection()).size()).toString());
                // getListeners returns an array snapshot, so listeners added or removed during
                // notification do not disturb this loop.
                Object listeners[] = m_rcpSelectionListeners.getListeners();
                Object listenerArray[] = listeners;
                int count = listenerArray.length;
                for(int j = 0; j < count; j++)
                {
                    Object listener = listenerArray[j];
                    ((ISelectionChangedListener)listener).selectionChanged(event);
                }
            }
        });
    }

    /**
     * The source is adapted to a Component and each level of its parent chain is tested. For
     * example, a JTree in a panel whose parent is a JDialog returns true at the panel step. A
     * source that adapts to null skips the loop and gives false.
     */
    protected boolean isDialog(Object source)
    {
        for(Component comp = AdapterUtil.getAdapter(source, Component.class); comp != null; comp = comp.getParent())
            if(comp.getParent() instanceof JDialog)
                return true;

        return false;
    }

    /**
     * Null gives the shared empty selection, and an array gives one selection item per element.
     * The array must hold objects, because the cast to Object[] throws ClassCastException for a
     * primitive array.
     */
    public static ISelection createSelection(Object object)
    {
        if(object == null)
            return StructuredSelection.EMPTY;
        if(object.getClass().isArray())
            return new StructuredSelection((Object[])object);
        else
            return new StructuredSelection(object);
    }
}
