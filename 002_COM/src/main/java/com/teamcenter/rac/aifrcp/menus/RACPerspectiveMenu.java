/*
 * Fills the perspective list of a workbench window menu and rebuilds it whenever it is marked
 * dirty. A rebuild sorts the perspectives by label, maps each to a cached OpenPerspectiveAction
 * and drops those filtered by workbench activities. An "Other" action follows, which runs the
 * com.teamcenter.rac.openOther command through the window's handler service. The parent menu's
 * about-to-show listener sets the dirty flag and fill clears it, so each rebuild is tied to the
 * menu being shown.
 */
package com.teamcenter.rac.aifrcp.menus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveRegistry;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.OpenPerspectiveAction;
import org.eclipse.ui.actions.PerspectiveMenu;
import org.eclipse.ui.activities.WorkbenchActivityHelper;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchMessages;

/**
 * RAC supports a specialization of the Eclipse menu for perspectives.  This
 * class has been derived from
 * {@link org.eclipse.ui.actions.PerspectiveMenu }
 * to implement it.
 */
public class RACPerspectiveMenu extends PerspectiveMenu
{
    protected static final String RAC_OPEN_OTHER_ID = "com.teamcenter.rac.openOther";  //$NON-NLS-1$

	private static final String NO_TARGETS_MSG = WorkbenchMessages.Workbench_showInNoPerspectives; 
	private IWorkbenchWindow window;
	private IPerspectiveRegistry reg;
	private boolean dirty = true;
    /**
     * Registered on the parent MenuManager in fill. It marks the menu dirty before each show, so
     * the next fill rebuilds the items.
     */
    private IMenuListener menuListener = new IMenuListener() 
    {
		@Override
		public void menuAboutToShow(IMenuManager manager) 
		{
            manager.markDirty();
            dirty = true;
        }
    };
    
    /**
     * Maps a perspective id to its OpenPerspectiveAction, so each action is created once and
     * reused across rebuilds.
     */
    private Map actions = new HashMap();
    private Action racOpenOtherAction = new Action(WorkbenchMessages.PerspectiveMenu_otherItem) 
    {
		@Override
		public final void runWithEvent(Event event) 
		{
			// Selecting Other does not open anything here; it is delegated to the command whose id
			// is RAC_OPEN_OTHER_ID.
			runOpenOther(new SelectionEvent(event));
		}
	};
	
 	private Comparator comparator = new Comparator() 
 	{
		// Locale-sensitive comparison of labels, used for the sort in fillMenu.
		private Collator collator = Collator.getInstance();
		public int compare(Object o1, Object o2) 
		{
			IPerspectiveDescriptor desc1 = (IPerspectiveDescriptor) o1;
			IPerspectiveDescriptor desc2 = (IPerspectiveDescriptor) o2;
			return collator.compare(desc1.getLabel(), desc2.getLabel());
		}
	};
	
    public RACPerspectiveMenu(IWorkbenchWindow window, String id) 
    {
        super(window, id);
        this.window = window;
        reg = window.getWorkbench().getPerspectiveRegistry();
        // Gives the Other action the same definition id as the command it runs.
        racOpenOtherAction.setActionDefinitionId(RAC_OPEN_OTHER_ID);
    }

 	/**
 	 * Empty override, so PerspectiveMenu's own run for a descriptor does nothing in this menu.
 	 */
 	protected void run(final IPerspectiveDescriptor desc) 
    {
 	}
 	
 	private void runOpenOther(SelectionEvent selection)
 	{
		IHandlerService handlerService = (IHandlerService)window.getService(IHandlerService.class);
		try 
		{
			handlerService.executeCommand(RAC_OPEN_OTHER_ID, null);
		} 
		catch (Exception e) 
		{
			// Any failure while executing the command is only printed.
			e.printStackTrace();
		}
 	}
    
    public void fill(Menu menu, int index) 
    {
        if (getParent() instanceof MenuManager) 
        	((MenuManager) getParent()).addMenuListener(menuListener);

        // When the menu is not dirty, this call adds nothing to the SWT menu.
        if (!dirty)
            return;
        
        MenuManager manager = new MenuManager();
        fillMenu(manager);
        IContributionItem[] items = manager.getItems();
        if (items.length == 0)
        {
            // The index++ places each inserted SWT item directly after the previous one.
            MenuItem menuItem = new MenuItem(menu, SWT.NONE, index++);
            menuItem.setText(NO_TARGETS_MSG);
            menuItem.setEnabled(false);
        } 
        else
        {
        	for (IContributionItem item : items) 
        		item.fill(menu, index++);
        }
        dirty = false;
    }
    
  	private final void fillMenu(MenuManager manager) 
	{
		manager.removeAll();
		// Get the perspective list.
		List perspectives = getPerspectiveItems();
		Collections.sort(perspectives, comparator);
		
		List<IAction> pActions = new ArrayList<IAction>(perspectives.size());
		for (Iterator<IPerspectiveDescriptor> i = perspectives.iterator(); i.hasNext();) 
		{
			IPerspectiveDescriptor persp = (IPerspectiveDescriptor) i.next();
			// getAction returns null for ids not found in the perspective registry, and such
			// perspectives are left out.
			IAction action = getAction(persp.getId()); 
			// filterItem drops actions that workbench activities have filtered out.
			if (action != null && !WorkbenchActivityHelper.filterItem(action)) 
				pActions.add(action);
		}
		
		for (IAction eachAction : pActions) 
			manager.add(eachAction);

		// Conditionally add separator.
		if (pActions.size() > 0)
			manager.add(new Separator());
		
        manager.add(racOpenOtherAction);
	}

	/**
	 * Finds or creates an action for the perspective with the given id.
	 * 
	 * @param id
	 *            the id of the perspective
	 * @return the action, or <code>null</code> if no such perspective could be
	 *         found
	 */
	private final IAction getAction(String id) 
	{
		IAction action = (IAction)actions.get(id);
		// Nothing is cached for an unknown id, so the registry is asked again on the next rebuild.
		if (action == null) 
		{
			IPerspectiveDescriptor target = reg.findPerspectiveWithId(id);
			if (target != null) 
			{
				action = new OpenPerspectiveAction(window, target, this);
				action.setActionDefinitionId(id);
				actions.put(id, action);
			} 
		}
		return action;
	}
}
