/*
 * Exposes the properties of the component held in an AIFComponentContext, plus an extra "relation"
 * property for how that component is attached to its parent. Ordinary reads and writes go to the
 * component's own property source, which the constructor finds through adapter lookup. Setting
 * "relation" instead queues a session operation that changes the relation on the parent component.
 * During that operation the shell shows a wait cursor, and any failure is reported in a message
 * box on the UI thread. While the operation runs, reads of its id return the value being written
 * and the property counts as set.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.UIUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySource2;

public class AIFComponentContextPropertySource implements IPropertySource2, IAdaptable
{

    /**
     * Returns the wrapped component when it is asked for a TCComponent type the component is an
     * instance of. Requests for an AIFComponentContext type get the context itself, and anything
     * else gets null.
     */
    @Override
    public Object getAdapter(Class adapter)
    {
        
        if (TCComponent.class.isAssignableFrom(adapter) && adapter.isInstance(m_context.getComponent()))
        {
            return m_context.getComponent();
        }
        else if (m_context != null & AIFComponentContext.class.isAssignableFrom(adapter))
        {
            return m_context;
        }
        else
            return null;
    }

    public AIFComponentContextPropertySource(AIFComponentContext context)
    {
        m_context = context;
        // Prefers an IPropertySource2 adapter and falls back to a plain IPropertySource; the other
        // methods call m_compPS without checking it, so the component must adapt to one of them.
        m_compPS = (IPropertySource)AdapterUtil.getAdapter(m_context.getComponent(), IPropertySource2.class, true);
        if (m_compPS == null)
            m_compPS = AdapterUtil.getAdapter(m_context.getComponent(), IPropertySource.class, true);
    }

    @Override
    public IPropertyDescriptor[] getPropertyDescriptors()
    {
        // Built once and cached: the component's descriptors followed by the relation descriptor,
        // so later changes to the component's descriptor list are not picked up.
        if (m_pds == null)
        {
            m_pds = new ArrayList<IPropertyDescriptor>();
            m_pds.addAll(Arrays.asList(m_compPS.getPropertyDescriptors()));
            m_pds.add(getRelationPropertyDescriptor());
        }

        return m_pds.toArray(new IPropertyDescriptor[m_pds.size()]);
    }

    @Override
    public Object getPropertyValue(Object id)
    {
        // During a queued relation change, reads of its id return the value being written rather
        // than the stored one.
        if (id.equals(m_pendingPropName))
            return m_pendingValue;
        if ("relation".equals(id))
        {
            RelationPropertyDescriptor rd = getRelationPropertyDescriptor();
            // The relation's value is whatever the descriptor currently marks as selected.
            return rd.getSelected();
        }
        else
            return m_compPS.getPropertyValue(id);
    }
    
    @Override
    public boolean isPropertySet(Object id)
    {
        if (id.equals(m_pendingPropName))
            return true;
        else if ("relation".equals(id))
        {
            // The relation counts as set whenever a context is present.
            if (m_context != null)
                return true;
            return false;
        }
        else
            return m_compPS.isPropertySet(id);
    }

    @Override
    public Object getEditableValue()
    {
        return m_compPS.getEditableValue();
    }

    @Override
    public void resetPropertyValue(Object id)
    {
        m_compPS.resetPropertyValue(id);
    }

    @Override
    public void setPropertyValue(final Object id, final Object value)
    {
        if (!"relation".equals(id))
        {
            m_compPS.setPropertyValue(id, value);
        }
        else
        {
            // The wait cursor is created on first use and kept in a field; the finally block below
            // disposes it and clears the field, so the next change creates a new one.
            if (m_busyCursor == null)
                m_busyCursor = new Cursor(Display.getDefault(), SWT.CURSOR_WAIT);
            // The shell is captured here so that the cursor reset later targets the same shell
            // that received the wait cursor.
            final Shell shell = PlatformHelper.getCurrentShell();
            shell.setCursor(m_busyCursor);
            TCSession session = (TCSession) m_context.getComponent().getSession();
            // The change runs as a queued session operation, so this method can return before the
            // relation is changed.
            session.queueOperation(new AbstractAIFOperation()
            {
                @Override
                public void executeOperation() throws Exception
                {
                    // The pending value is published only once the operation starts running, so
                    // until then reads still return the stored value.
                    m_pendingValue = value;
                    m_pendingPropName = id;
                    try
                    {
                        RelationPropertyDescriptor rd = getRelationPropertyDescriptor();
                        
                        // The new relation type is read from the descriptor rather than from
                        // value; if it is null, no change is made.
                        String relationTypeName = (String)rd.getValue();
                        if (relationTypeName != null)
                        {
                            TCComponent parent = (TCComponent)m_context.getParentComponent();
                            // Changes the relation on the parent, from the context's current
                            // relation to relationTypeName, for this one component.
                            parent.changeRelation(
                                    (String)m_context.getContext(), 
                                    relationTypeName, 
                                    new TCComponent[]{(TCComponent)m_context.getComponent()});
                       }
                    }
                    catch (final Exception ex)
                    {
                        // The error is shown from a UIJob so that the message box opens on the UI
                        // thread, parented to the modal shell when there is one.
                        new UIJob("")
                        {
                            @Override
                            public IStatus runInUIThread(IProgressMonitor monitor)
                            {
                                Shell theShell = UIUtilities.getCurrentModalShell();
                                if (theShell == null)
                                    theShell = PlatformHelper.getCurrentShell();
                                MessageBox.post(theShell, ex, false);
                                return Status.OK_STATUS;
                            }
                        }.schedule();
                        // Returning here still runs the finally block, so the pending state and
                        // cursor are cleared after a failure as well.
                        return;
                        
                    }
                    finally
                    {
                        m_pendingPropName = null;
                        m_pendingValue = null;
                        // The cursor is changed through asyncExec because SWT widgets may only be
                        // touched on the UI thread.
                        Display.getDefault().asyncExec(new Runnable(){

                            @Override
                            public void run()
                            {
                                // The cursor is reset on the shell that received it, then
                                // disposed.
                                if (!shell.isDisposed())
                                    shell.setCursor(null);
                                if (m_busyCursor != null)
                                {
                                    m_busyCursor.dispose();
                                    m_busyCursor = null;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean isPropertyResettable(Object id)
    {
        // Sources without IPropertySource2 count as resettable exactly when the property is set.
        if (m_compPS instanceof IPropertySource2)
            return ((IPropertySource2)m_compPS).isPropertyResettable(id);
        return m_compPS.isPropertySet(id);
    }
    
    private RelationPropertyDescriptor getRelationPropertyDescriptor()
    {
        // Created lazily once and shared by getPropertyDescriptors, getPropertyValue and the
        // queued operation, so all of them see the same selection.
        if (m_relationPD == null)
            m_relationPD = new RelationPropertyDescriptor(this);
        return m_relationPD;
    }
    
    private IPropertySource m_compPS;
    private AIFComponentContext m_context;
    private RelationPropertyDescriptor m_relationPD;
    /**
     * Volatile so that a property read on another thread sees the latest value written by the
     * queued operation.
     */
    private volatile Object m_pendingPropName;
    private volatile Object m_pendingValue;
    private Cursor m_busyCursor;
    private List<IPropertyDescriptor> m_pds;
}
