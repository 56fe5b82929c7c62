package com.teamcenter.rac.util.selection;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.WeakHashSet;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

/**
 * Recursively track focus, mouse, hierarchy, container and property change events in the given
 * component hierarchy and its descendants.  This is needed to discover changes in the selection
 * focus that might occur when components are added or the hierarchy changes, when the user
 * clicks a component, or when selection focus is set programmatically.
 * <p> 
 * Recursion is started on the Swing Event Dispatch Thread (EDT).
 * 
 */
public class RecursiveSwingListener extends MouseAdapter implements FocusListener,
                                                                    HierarchyListener,
                                                                    ContainerListener,
                                                                    PropertyChangeListener
{
    private static final Logger logger = Logger.getLogger(RecursiveSwingListener.class);
    
    private static final String SELECTION_FOCUS_CHANGED = "SELECTION_FOCUS_CHANGED";
    
    private final DefaultLegacySelectionProvider m_provider;
    /**
     * Weak, so being tracked does not keep a component alive. A failed add means its listeners are
     * already registered and are not added again.
     */
    private final Set<Component> m_trackedComps = new WeakHashSet<Component>();
    private final String m_ownerName;
    private boolean m_isDisposing = false;
    
    /**
     * Recursively explore the component collection, adding selection listener
     * 
     * @param comp the root of the component hierarchy to track
     * @param provider the provider to update when the selection focus changes
     * @param ownerName the name of the enclosing component for debugging purposes only
     */
    public RecursiveSwingListener(final JComponent comp, DefaultLegacySelectionProvider provider, String ownerName)
    {
        Assert.isNotNull(comp);
        Assert.isNotNull(provider);
        
        m_provider = provider;
        m_ownerName = ownerName;
        
        // The first walk is queued through Utilities.invokeLater, not run in the constructor.
        Utilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                startRecursion(comp);
            }
        });
    }
    
    private void startRecursion(Component comp)
    {
        StringBuilder sb = null;
        int start = 0;
        if (logger.isDebugEnabled())            
        {
            sb = new StringBuilder();
            sb.append("View: ").append(m_ownerName).append('\n');
            start = sb.length();
        }
        recursivelyAddListeners(comp, sb);
        // Logs only if the walk appended at least one component after the header.
        if (sb != null && start < sb.length())
            logger.debug(sb);
    }
    
    private final void recursivelyAddListeners(Component comp, StringBuilder sb)
    {
        // A skipped component's children are not walked either.
        if (m_isDisposing || comp == null || skip(comp))
            return;
        
        // Make sure that we do not do something twice
        if (m_trackedComps.add(comp))
        {
            // dump some interesting debugging info
            if (sb != null)
                sb.append(" - ").append(comp.getClass().getName()).append('\n');

            // Track focus changes
            comp.addFocusListener(this);

            // Track mouse press
            comp.addMouseListener(this);

            // Track hierarchy changes
            comp.addHierarchyListener(this);
            
            // add a listener that will work whether or not the component has focus.
            comp.addPropertyChangeListener(this);

            if (comp instanceof Container) {
                ((Container) comp).addContainerListener(this);
            }
            
            // Tracked components that follow the convention start out without selection focus,
            // except inside dialogs and popups.
            if (comp instanceof ISelectionFocusListener && !DefaultLegacySelectionProvider.isDialogOrPopup(comp)) {
                // The component implements the Teamcenter convention, so we can
                // assume the component does not have selection focus and
                // synchronize with it.
                ((ISelectionFocusListener) comp).selectionFocusLost();
            }
        }

        // Children are walked even when this component was already tracked, so descendants added
        // later are picked up.
        if (comp instanceof Container)
        {
            Component[] children = getChildren((Container) comp);
            
            for (Component c : children)
            {
                recursivelyAddListeners(c, sb);
            }
        }
    }
    
    /**
     * Allow subclasses to eliminate elements from consideration.
     * 
     * @param comp the component in question
     * @return true iff the component should be skipped for tracking
     */
    protected boolean skip(Component comp) {
    	// A press on these never changes the provider, since they get no listeners.
    	return comp instanceof AbstractButton || 
    			comp instanceof TableCellRenderer ||
    			comp instanceof TreeCellRenderer ||
    			comp instanceof CellRendererPane ||
                comp instanceof BasicSplitPaneDivider;
	}

    /**
     * Allow elimination of components from the hierarchy through subclass.
     * 
     * @param container the container
     * @return the children components of the container that should be used
     */
    protected Component[] getChildren(Container container) {
        return container.getComponents();
    }

    private final void setProvider(Component focusOwner)
    {
        m_provider.setProvider(focusOwner);
    }

    @Override
	public void focusGained(FocusEvent e)
    {
        // Focus changes do not update the provider.
    }

    @Override
	public void focusLost(FocusEvent e)
    {
        // Focus changes do not update the provider.
    }
    
    @Override
	public final void mousePressed(MouseEvent e)
    {
        setProvider(e.getComponent());
    }
    
    @Override
    public final void hierarchyChanged(HierarchyEvent e)
    {
        // Track any components that became part of the hierarchy.
        startRecursion(e.getChangedParent());
    }

    @Override
    public void componentAdded(ContainerEvent e)
    {
        // The whole container is walked again; components already tracked only have their children
        // visited.
        startRecursion(e.getContainer());
    }

    @Override
    public void componentRemoved(ContainerEvent e)
    {
        // this is deliberate: we do not need to keep track of things.
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if (evt.getPropertyName().equals(SELECTION_FOCUS_CHANGED))
        {
            Component comp = (Component) evt.getSource();
            setProvider(comp);
        }
    }
    
    public static void setSelectionFocus(Component l)
    {
        // Old and new values differ, so the event is always delivered; property change support
        // drops events whose old and new values are equal.
        l.firePropertyChange(SELECTION_FOCUS_CHANGED, 0L, 1L);
    }
    
    /**
     * Make sure that the given recipient component and its children get tracked by the
     * RecursiveSwingListener registered on the host component or its nearest ancestor
     * that has one.  Nothing happens if no such listener is found.
     * 
     * @param hostComp the component from which to search upward for a registered listener
     * @param recipient the component (and children) that can be added to the hierarchy
     */
    public static void addListenersFromFosterParent(Component hostComp, Component recipient)
    {
        RecursiveSwingListener listener = null;
        Component parent = hostComp;
        
        // Stops at the nearest component that carries a listener; if it has several, the last one
        // found is used.
        while (parent != null && listener == null)
        {
            HierarchyListener[] hLsnrs = parent.getHierarchyListeners();
            
            for (HierarchyListener hl : hLsnrs)
            {
                if (hl instanceof RecursiveSwingListener)
                {
                    listener = (RecursiveSwingListener) hl;
                }
            }
            
            parent = parent.getParent(); // keep trying
        }
        
        if (listener != null)
        {
            // Runs on the caller's thread, not through invokeLater.
            listener.startRecursion(recipient);
        }
    }
}
