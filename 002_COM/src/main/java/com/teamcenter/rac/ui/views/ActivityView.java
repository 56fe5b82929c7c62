/*
 * Shows the activity service's activities in a three-column tree (name, status, description) and
 * keeps it current. createPartControl builds the tree, gives it the service as input, and
 * registers the view with the service and with the SHOW_SUCCEEDS toggle; dispose unregisters both.
 * Activity changes are posted to the UI thread, where the tree is refreshed and re-expanded. A
 * toggle change either installs a filter that hides successful activity details or clears all
 * filters.
 */
package com.teamcenter.rac.ui.views;

import com.teamcenter.rac.activity.ActivityChangeEvent;
import com.teamcenter.rac.activity.IActivityChangeListener;
import com.teamcenter.rac.activity.IActivityService;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.ui.views.providers.ActivityDetailFilter;
import com.teamcenter.rac.ui.views.providers.ActivityLabelProvider;
import com.teamcenter.rac.ui.views.providers.ActivityTreeContentProvider;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.UIUtilities;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.part.ViewPart;

public class ActivityView extends ViewPart implements IActivityChangeListener, PropertyChangeListener
{

    /**
     * Set in createPartControl; setFocus, both listener callbacks and the context menu all
     * dereference it, so they rely on the part control having been created first.
     */
    private TreeViewer m_viewer;
	private MenuManager popupMenuMgr;

    public ActivityView()
    {

    }

    @Override
	public void createPartControl(Composite parent)
    {
    	Tree tree;
    	tree = new Tree(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION);
    	tree.setHeaderVisible(true);

    	TreeColumn treeColumn1 = new TreeColumn(tree, SWT.NONE);
    	treeColumn1.setWidth(250);
    	treeColumn1.setText("Name");

    	TreeColumn treeColumn2 = new TreeColumn(tree, SWT.NONE);
    	treeColumn2.setWidth(100);
    	treeColumn2.setText("Status");

    	TreeColumn treeColumn3 = new TreeColumn(tree, 4);
    	treeColumn3.setWidth(400);
    	treeColumn3.setText("Description");

    	//
    	// Create a viewer for the activity service.
    	//

    	m_viewer = new TreeViewer(tree);
    	m_viewer.setLabelProvider(new ActivityLabelProvider());
		m_viewer.setContentProvider(new ActivityTreeContentProvider());

		IActivityService service = OSGIUtil.getService(RacViewsPlugin.getDefault(),IActivityService.class);

		// Set before setInput so the first population already opens two levels; activityChanged
		// re-expands to the same depth after each refresh.
		m_viewer.setAutoExpandLevel(2);
		m_viewer.setInput(service);
		// From here until dispose, every service change reaches activityChanged.
		service.addActivityChangeListener(this);

		// Publishes the tree's selection to the workbench, which the registered context menu
		// contributions also read.
		this.getSite().setSelectionProvider(m_viewer);

		hookContextMenu();

		// add filter property change listener.
		Activator.getDefault().setToggleProperty("SHOW_SUCCEEDS", true, this);
		// The toggle is reset to true, matching the unfiltered viewer just built, before the view
		// subscribes, so later toggles arrive in propertyChange.
		Activator.getDefault().addTogglePropertyChangeListener(this);
    }

    @Override
	public void setFocus()
    {
    	m_viewer.getControl().setFocus();
    }

    @Override
	public void dispose()
    {
		// Both subscriptions are removed before the base dispose so no later event touches the
		// disposed viewer.
		IActivityService service = OSGIUtil.getService(RacViewsPlugin.getDefault(),IActivityService.class);
		service.removeActivityChangeListener(this);
		Activator.getDefault().removeTogglePropertyChangeListener(this);
		super.dispose();
    }

    protected void hookContextMenu()
	{
		// The "#PopupMenu" id and the "additions" group follow the Eclipse convention that lets
		// other plug-ins contribute items once registerContextMenu runs.
		popupMenuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		popupMenuMgr.add(new Separator("additions")); //$NON-NLS-1$
		Menu menu = popupMenuMgr.createContextMenu(m_viewer.getControl());
		m_viewer.getControl().setMenu(menu);
		getSite().registerContextMenu(popupMenuMgr, m_viewer);

		UIUtilities.sortSendToMenu(popupMenuMgr);
	}

	// begin com.teamcenter.rac.activity.IActivityChangeListener.
	@Override
	public void activityChanged(ActivityChangeEvent ace)
	{
		// asyncExec queues the refresh on the tree's display thread and returns at once, so the
		// notifier never waits for the UI.
		m_viewer.getControl().getDisplay().asyncExec(new Runnable()
		{
			@Override
			public void run()
			{
				m_viewer.refresh();
				// Re-applies the two-level expansion set by setAutoExpandLevel, so new activities
				// appear opened to the same depth.
				m_viewer.expandToLevel(2);
			}
		});
	}

	// end com.teamcenter.rac.activity.IActivityChangeListener.

	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		if (event.getPropertyName().equals("SHOW_SUCCEEDS"))
        {
            // The event's new value must be a Boolean; any other type fails the cast.
            boolean bNewValue = ((Boolean)event.getNewValue()).booleanValue();

            // An empty array clears every filter, so a true value shows all rows, including
            // successful details.
            ViewerFilter[] filters = new ViewerFilter[] {};
            if (!bNewValue)
            {
            	// hide the successful activity details.
            	filters = new ViewerFilter[] { new ActivityDetailFilter() };
            }
            // Final copy so the anonymous Runnable can capture it.
            final ViewerFilter[] ffilters = filters;

            // Filters are applied on the display thread because the property event may be fired
            // from any thread.
            m_viewer.getControl().getDisplay().asyncExec(new Runnable()
            {
    			@Override
    			public void run()
    			{
    				m_viewer.setFilters(ffilters);
    			}
    		});
        }
	}
}
