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
 * Perspective menu that lists only registered perspectives the activity filter allows, sorted by
 * label, and ends with an Other... item that runs a command through the handler service.
 */
public class RACPerspectiveMenu extends PerspectiveMenu {
	
	/**
	 * Command identifier for the Other... menu item.
	 */
	protected static final String RAC_OPEN_OTHER_ID = "com.teamcenter.rac.openOther"; //$NON-NLS-1$
	
	 private static final String NO_TARGETS_MSG =
	        WorkbenchMessages.Workbench_showInNoPerspectives;
	 
	 private IWorkbenchWindow window;
	  /**
     * The perspective registry of the workbench.
     */
    private IPerspectiveRegistry reg;
    
    /**
     * Starts true so the first fill builds the items; the listener below sets it again before
     * every show, so the list is rebuilt each time the menu opens.
     */
    private boolean dirty = true; 
    /**
     * The menu listener.
     */
    private IMenuListener menuListener = new IMenuListener() {
        public void menuAboutToShow(IMenuManager manager) {
            manager.markDirty();
            dirty = true;
        }
    };
    /**
     * Map from perspective ID (String) to IAction.
     */
    private Map actions = new HashMap();

    /**
     * Action to open other perspectives.
     */
    private Action racOpenOtherAction = new Action(
            WorkbenchMessages.PerspectiveMenu_otherItem) {
        public final void runWithEvent(Event event) {
            runOpenOther(new SelectionEvent(event));
        }
    };
	/**
     * Creates a new instance of the receiver.
     * 
     * @param window
     *            the window containing the menu
     * @param id
     *            The id of the contribution.
     */
    public RACPerspectiveMenu(IWorkbenchWindow window, String id) {
        super(window, id);
        this.window = window;
        this.reg =
                window.getWorkbench().getPerspectiveRegistry();
        // Binding the Other... action to this command id is what lets runOpenOther execute it by
        // the same id.
        racOpenOtherAction.setActionDefinitionId(RAC_OPEN_OTHER_ID);

    }
    
    /**
     * Does nothing; perspectives are opened by the menu's actions.
     */
    protected void run(IPerspectiveDescriptor desc) {
   }
	
	/**
     * Runs the Other ... action.
     */
    private void runOpenOther(SelectionEvent event) {
        IHandlerService service = window
                .getService(IHandlerService.class);
        // Attempt to execute the command.
        try {
            // A failure is only printed, so the menu stays usable when the command has no handler
            // or throws.
            service.executeCommand(RAC_OPEN_OTHER_ID, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void fill(Menu menu, int index) {
        if (getParent() instanceof MenuManager) {
            MenuManager parent = (MenuManager) getParent();
            parent.addMenuListener(menuListener);
        }

        // Nothing is added when clean; the items from the previous fill are still in the menu.
        if (!dirty) {
            return;
        }

        // fill the menu from scratch
        MenuManager manager = new MenuManager();
        fillMenu(manager);
        IContributionItem[] items = manager.getItems();

        // redirect the items to the real menu
        if (items.length == 0) {
            MenuItem mi = new MenuItem(menu, SWT.NONE, index++);
            mi.setText(NO_TARGETS_MSG);
            mi.setEnabled(false);
        } else {
            for (int i = 0; i < items.length; i++) {
                IContributionItem item = items[i];
                item.fill(menu, index++);
            }
        }

        // clear dirty flag
        dirty = false;
    }
    
    /**
     * Fills the menu with the perspective actions.
     */
    private final void fillMenu(MenuManager manager) {
        // Remove all.
        manager.removeAll();

     
        List perspectives =  getPerspectiveItems();
        // Sorted by label with the default-locale collator, not by id, so the order matches what
        // the user reads.
        Collections.sort(perspectives,comparator);
        
        List internalActions = new ArrayList(perspectives.size());
        Iterator i = perspectives.iterator();
        while (i.hasNext()) {
            IPerspectiveDescriptor desc = (IPerspectiveDescriptor) i.next();
            IAction action = getAction(desc.getId());
            // Null means the registry no longer knows this id; such perspectives are skipped
            // instead of failing.
            if (action != null) {
                // Filter by activity.
                if (!WorkbenchActivityHelper.filterItem(action)) {
                    internalActions.add(action);
                }                
            }
        }

        
        // Add all perspectives known to the workbench.
       i = internalActions.iterator();
        while (i.hasNext()) {
            IAction action = (IAction) i.next();
            manager.add(action);
        }        
                        
        // Add the Other... action.
        if (internalActions.size() > 0) {
            manager.add(new Separator());
        }
        manager.add(racOpenOtherAction);
    }

    /**
     * Compares labels only; two perspectives with equal labels keep no defined order between them.
     */
    private Comparator comparator = new Comparator(){
    		private Collator collator = Collator.getInstance();
			public int compare(Object arg0, Object arg1) {
				IPerspectiveDescriptor p1 = (IPerspectiveDescriptor)arg0;	
				IPerspectiveDescriptor p2 = (IPerspectiveDescriptor)arg1;
				// Use a collator to compare the perspective labels.
				return collator.compare(p1.getLabel(),p2.getLabel());
			}
    };

	/**
     * Finds or creates a perspective action for the given perspective.
     */
    private final IAction getAction(String id) {
        //All perspective actions are kept in a map keyed by id.
        IAction action = (IAction) actions.get(id);
        // Actions are created once per id and reused, so repeated rebuilds keep the same action
        // objects.
        if (action == null) {
            // Not found so we create a new action and add it to the map
            IPerspectiveDescriptor desc = reg.findPerspectiveWithId(id);
            if (desc != null) {
                action = new OpenPerspectiveAction(window, desc, this);
                // The perspective id doubles as the action's command id.
                action.setActionDefinitionId(id);
                actions.put(id, action);           
            }
        }
        return action;
    }

  
}
