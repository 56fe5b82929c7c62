/*
 * Forwards Swing list, tree and change events to JFace selection listeners so Swing views can act
 * as a selection source in the workbench. Each event asks the wrapped provider for its current
 * selection and posts it to every registered listener on the SWT display thread. Events whose
 * source sits inside a JDialog are dropped. createSelection wraps plain objects or arrays as a
 * StructuredSelection.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.util.AdapterUtil;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;

public class SwingRCPSelectionHelper implements TreeSelectionListener, ListSelectionListener, ChangeListener {

    private static final Logger logger = Logger.getLogger(SwingRCPSelectionHelper.class);

    /**
     * Supplies the selection that is fired and is named as the source of every
     * SelectionChangedEvent.
     */
    private final ISelectionProvider m_sp;

    /**
     * Listener registry; Eclipse's ListenerList ignores a listener that is already present.
     */
    private final ListenerList m_rcpSelectionListeners = new ListenerList();

    public SwingRCPSelectionHelper(ISelectionProvider sp) {
        m_sp = sp;
    }

    public void addSelectionChangedListener(ISelectionChangedListener l) {
        m_rcpSelectionListeners.add(l);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener l) {
        m_rcpSelectionListeners.remove(l);
    }

    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Skips the interim events sent while the user is still changing the list selection, so a
        // drag fires once, at the end.
        if (!evt.getValueIsAdjusting()) {
            processSelection(evt.getSource());
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        processSelection(evt.getSource());
    }

    @Override
    public void stateChanged(ChangeEvent evt) {
        processSelection(evt.getSource());
    }

    protected void processSelection(Object selectedObj) {
        // only fire SWT SelectionChangedEvent if not within dialog
        if (isDialog(selectedObj)) {
            return;
        }
        // The event source is used only for the dialog check; the fired selection always comes
        // from the provider.
        fireSelectionChanged(m_sp.getSelection());
    }

    private void fireSelectionChanged(final ISelection sel) {
        // The event is built now on the calling thread, so it holds the selection as it was when
        // the Swing event arrived.
        final SelectionChangedEvent evt = new SelectionChangedEvent(m_sp, sel);
        Display.getDefault().asyncExec(new Runnable() {
            @Override
            public void run() {
                if (logger.isTraceEnabled() && evt.getSelection() instanceof StructuredSelection) {
                    logger.trace("selection size=" + ((StructuredSelection) evt.getSelection()).size());
                }
                // getListeners returns an array snapshot, so a listener that registers or
                // unregisters during dispatch does not disturb this loop.
                for (Object o : m_rcpSelectionListeners.getListeners()) {
                    ISelectionChangedListener listener = (ISelectionChangedListener) o;
                    listener.selectionChanged(evt);
                }
            }
        });
    }

    protected boolean isDialog(Object selectedObj) {
        // A source that cannot adapt to a Component gives null and the method returns false.
        Component c = (Component) AdapterUtil.getAdapter(selectedObj, Component.class);
        while (c != null) {
            // Tests each parent, not the component itself, walking up the hierarchy, e.g. a tree
            // in a scroll pane in a dialog returns true.
            if (c.getParent() instanceof JDialog) {
                return true;
            }
            else {
                c = c.getParent();
            }
        }
        return false;
    }
    // helper to create structured selection from java objects

    public static ISelection createSelection(Object obj) {
        if (obj == null) {
            return StructuredSelection.EMPTY;
        }
        else if (obj.getClass().isArray()) {
            return new StructuredSelection((Object[]) obj);
        }
        else {
            return new StructuredSelection(obj);
        }
    }
}
