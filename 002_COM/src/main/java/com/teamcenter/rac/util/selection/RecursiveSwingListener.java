/*
 * Puts focus, mouse, key, hierarchy, container and property-change listeners on a Swing component
 * and each descendant that is not skipped. A mouse press, a key release or a
 * SELECTION_FOCUS_CHANGED property change on any of them then tells the
 * DefaultLegacySelectionProvider which component has selection focus. The first walk runs after
 * construction through Utilities.invokeLater, and is repeated when components are added or the
 * hierarchy changes; a tracking set keeps listeners from being added twice. Mouse presses count
 * only when the pressed component lies under the root component this instance was built for.
 */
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.CellRendererPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class RecursiveSwingListener extends MouseAdapter implements FocusListener, HierarchyListener, ContainerListener, PropertyChangeListener
{
	private static final Logger logger = Logger.getLogger(RecursiveSwingListener.class);
    private static final String SELECTION_FOCUS_CHANGED = "SELECTION_FOCUS_CHANGED";
    private boolean m_isDisposing = false;
    private final String m_ownerName;
    /**
     * Components already wired; add returning false is what stops listeners being attached twice.
     */
    private final Set<Component> m_trackedComps = new WeakHashSet<Component>();
    private final DefaultLegacySelectionProvider m_provider;
    private final Component m_comp;
    /**
     * One key adapter instance is shared by all tracked components.
     */
    private IC_SwingSelectionKeyAdapter m_swingSelectionKeyAdapter = new IC_SwingSelectionKeyAdapter();
    public RecursiveSwingListener(final Component comp, DefaultLegacySelectionProvider provider, String ownerName)
	{
		Assert.isNotNull(comp);
		Assert.isNotNull(provider);
		m_comp = comp;
		this.m_provider = provider;
		m_ownerName = ownerName;

		// The first walk is queued through Utilities.invokeLater and does not run in the
		// constructor.
		Utilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				startRecursion(comp);
			}
		});
	}

    private void startRecursion(Component c)
    {
    	// Debug text is built only when debug logging is on, and is logged only if at least one
    	// component line was added after the header.
    	StringBuilder debugInfo = null;
    	int beforeLen = 0; 
    	if(logger.isDebugEnabled()) {
    		debugInfo = new StringBuilder();
    		debugInfo.append("View: ").append(m_ownerName).append('\n');
    		beforeLen = debugInfo.length();
    	}
    	recursivelyAddListeners(c, debugInfo);
    	if(debugInfo != null && beforeLen < debugInfo.length()) {
    		logger.debug(debugInfo);
    	}
    }

    private final void recursivelyAddListeners(Component c, StringBuilder debugInfo)
    {
    	/*
    	 * Nothing is tracked while disposing or for skipped components;
    	 * listeners are added only once per component.
    	 */
        if(m_isDisposing || c == null || skip(c)) {
            return;
        }
        // Children are visited even when c was already tracked, so new descendants of a known
        // container still get wired.
        if(m_trackedComps.add(c)) {
    		if(debugInfo != null) {
    			debugInfo.append(" - ").append(c.getClass().getName()).append('\n');
    		}
        	c.addFocusListener(this);
        	c.addMouseListener(this);
            c.addKeyListener(m_swingSelectionKeyAdapter);
        	c.addHierarchyListener(this);
            c.addPropertyChangeListener(this);
        	if(c instanceof Container) {
        		((Container)c).addContainerListener(this);
        	}
            // Newly tracked focus listeners outside dialogs and popups start in the lost state.
            if(c instanceof ISelectionFocusListener && !DefaultLegacySelectionProvider.isDialogOrPopup(c)) {
                ((ISelectionFocusListener) c).selectionFocusLost();
            }
        }
        if(c instanceof Container) {
            for(Component child : getChildren((Container) c)) {
                recursivelyAddListeners(child, debugInfo);
            }
        }
    }

    /*
     * Override this method if you don't want listeners on certain components...
     */
    protected boolean skip(Component c)
    {
        // Skipped components return before recursion, so their children are skipped as well.
        return (c instanceof AbstractButton ||
                c instanceof TableCellRenderer ||
                c instanceof TreeCellRenderer ||
                c instanceof CellRendererPane ||
                c instanceof BasicSplitPaneDivider);
    }

    /*
     * Override this method to supply a different set of children to recurse into.
     */
    protected Component[] getChildren(Container comp)
    {
        return comp.getComponents();
    }

    private final void setProvider(Component c)
    {
        m_provider.setProvider(c);
    }

    @Override
    public void focusGained(FocusEvent e)
    {
    }

    @Override
    public void focusLost(FocusEvent e)
    {
    }

    @Override
    public final void mousePressed(MouseEvent e)
    {
    	/*
    	 * If Mouse events happen in other parts that are showing
    	 * the same panel e.g. View then we don't want to consider
    	 * them, it must be new selection focus in this the event
    	 * was created in.
    	 */
    	Component tmp = e.getComponent();
    	// Climbs from the pressed component; only presses under m_comp make this view's part
    	// active and switch the provider.
    	while(tmp != null) {
    		if(tmp == m_comp) {
    			m_provider.ensureMyViewPartActive();
    			setProvider(e.getComponent());
    			return;
    		}
    		tmp = tmp.getParent();
    	}
    }

    @Override
    public final void hierarchyChanged(HierarchyEvent e)
    {
        // Rewalks from the changed parent; tracked components are not wired again, so only new
        // ones get listeners, and a null parent returns at once.
        startRecursion(e.getChangedParent());
    }

    @Override
    public void componentAdded(ContainerEvent e)
    {
        startRecursion(e.getContainer());
    }

    @Override
    public void componentRemoved(ContainerEvent e)
    {
        // nothing to do
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
    	String propName = event.getPropertyName();
    	if(propName.equals(SELECTION_FOCUS_CHANGED)) {
    		setProvider((Component) event.getSource());
    	}
    }

    public static void setSelectionFocus(Component c)
    {
        // The old and new values, 0 and 1, differ, so firePropertyChange does not suppress the
        // event; only listeners on c itself receive it.
        c.firePropertyChange(SELECTION_FOCUS_CHANGED, 0L, 1L);
    }

    public static void addListenersFromFosterParent(Component surrogateParent, Component component)
    {
    	RecursiveSwingListener rsl = null;
    	Component tmpComp = surrogateParent;
    	// Searches the foster parent and then its ancestors for a RecursiveSwingListener among the
    	// hierarchy listeners; if one component has several, the last one in its array wins.
    	while(tmpComp != null && rsl == null) {
	    	HierarchyListener[] hlArray = tmpComp.getHierarchyListeners();
	    	for(HierarchyListener hl : hlArray) {
	    		if(hl instanceof RecursiveSwingListener) {
	    			rsl = (RecursiveSwingListener)hl;
	    		}
	    	}
	    	tmpComp = tmpComp.getParent();
    	}
    	if(rsl != null) {
    		// Wires the component with the found listener, so it reports to the same provider even
    		// though it sits outside that listener's tree.
    		rsl.startRecursion(component);
    	}
    }

    private class IC_SwingSelectionKeyAdapter extends KeyAdapter
    {
        @Override
        public void keyReleased(KeyEvent event)
        {
            // Any key release on a tracked component makes that component the candidate for the
            // provider.
            setProvider(event.getComponent());
        }
    }
}
