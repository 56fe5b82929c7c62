/*
 * Two pieces of state are kept across calls: the form provider this viewer listens to, swapped on
 * each input change, and an ordered set of its own listeners that receive every event heard from
 * that provider. closeSignal undoes both, so no events reach those listeners after it, even if the
 * XRT viewer lives on.
 */
package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.teamcenter.rac.common.tcviewer.TCComponentViewerInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Composite;

/**
 * The style sheet viewer as a sub viewer of the viewer views: it takes a viewer input (showing its
 * viewable object), reports busy state as viewer events, and forwards the property changes of the
 * XRT form provider to its own listeners.
 */
public class ExtendedHTMLStylesheetViewer extends HTMLStyleSheetViewer implements ISubViewer, IPropertyChangeListener
{
    /**
     * Insertion ordered, so listeners are called in registration order and adding the same
     * listener twice has no effect.
     */
    private final Set<IPropertyChangeListener> m_listeners = new LinkedHashSet<IPropertyChangeListener>();
    /**
     * Only a StylesheetRenderingFormProvider is observed; any other provider type leaves this
     * null.
     */
    private StylesheetRenderingFormProvider    m_observedProvider;
    private boolean                            m_isBusy;

    public ExtendedHTMLStylesheetViewer(Composite parent, boolean addCICOComposite)
    {
        super(parent, addCICOComposite);
    }

    @Override
    public Object[] getTargetObjects()
    {
        Object input = getInput();
        // A fresh array on each call; with no input it is empty rather than null.
        return input == null ? new Object[0] : new Object[] { input };
    }

    /** A viewer input shows its viewable object; a component is shown as it is; anything else finds no view data. */
    @Override
    public void setInput(Object input)
    {
        // Unwrapping comes first, so an input that adapts to both a viewer input and a component
        // shows its viewable object.
        TCComponentViewerInput viewerInput = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
        if (viewerInput != null)
        {
            super.setInput(viewerInput.getViewableObj());
        }
        else if (input == null || AdapterUtil.getAdapter(input, TCComponent.class) != null)
        {
            super.setInput(input);
        }
        else
        {
            // The current input is left unchanged here; only the queued event tells the views that
            // nothing can be shown.
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    @Override
    protected void inputChanged(Object input, Object oldInput)
    {
        // The provider is read after the superclass has handled the change, so it reflects the XRT
        // viewer as it stands when that call returns.
        super.inputChanged(input, oldInput);
        StylesheetRenderingViewer xrtViewer = getXRTViewer();
        IFormProvider provider = xrtViewer == null ? null : xrtViewer.getFormProvider();
        // Nothing is re-registered while the provider stays the same, so this viewer is never
        // added to one provider twice.
        if (provider != m_observedProvider)
        {
            if (m_observedProvider != null)
            {
                m_observedProvider.removePropertyChangeListener(this);
            }
            m_observedProvider = provider instanceof StylesheetRenderingFormProvider ? (StylesheetRenderingFormProvider) provider : null;
            if (m_observedProvider != null)
            {
                m_observedProvider.addPropertyChangeListener(this);
            }
        }
    }

    @Override
    public boolean isBusy()
    {
        return m_isBusy;
    }

    /** Only a change of state queues an event (BusyStart or BusyEnd). */
    @Override
    public void setBusy(boolean busy)
    {
        if (m_isBusy != busy)
        {
            m_isBusy = busy;
            new ViewerEvent(this, busy ? "com/teamcenter/rac/util/viewer/BusyStart" : "com/teamcenter/rac/util/viewer/BusyEnd").queueEvent();
        }
    }

    @Override
    public void closeSignal()
    {
        if (m_observedProvider != null)
        {
            m_observedProvider.removePropertyChangeListener(this);
            m_observedProvider = null;
        }
        m_listeners.clear();
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        // A snapshot is iterated so a listener may add or remove listeners during dispatch without
        // a concurrent modification error.
        for (IPropertyChangeListener listener : m_listeners.toArray(new IPropertyChangeListener[m_listeners.size()]))
        {
            listener.propertyChange(event);
        }
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        m_listeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
        m_listeners.remove(listener);
    }
}
