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
 * Menu of the perspectives in the workbench, sorted by label, followed by an "Other..." item that executes the
 * command <code>com.teamcenter.rac.openOther</code>.
 * <p>
 * Perspectives filtered out by the activities in the system are not shown.
 * </p>
 */
public class RACPerspectiveMenu extends PerspectiveMenu {

	protected static final String RAC_OPEN_OTHER_ID = "com.teamcenter.rac.openOther";

	private static final String NO_TARGETS_MSG = WorkbenchMessages.Workbench_showInNoPerspectives;

    /**
     * The window containing the shortcuts.
     */
    private IWorkbenchWindow window;
     /**
     * The reg.
     */
    private IPerspectiveRegistry reg;

    /**
     * Indicates the menu items need to be recreated.
     */
    private boolean dirty = true;
    
    /**
     * The menu listener to update this menu.
     */
    private IMenuListener menuListener = new IMenuListener() {
		// Marking dirty on every show rebuilds the perspective list each time the parent menu
		// opens.
		public void menuAboutToShow(IMenuManager manager) {
			manager.markDirty();
			dirty = true;
		}
    };

    /**
     * The map of cached actions.
     */
    private Map actions = new HashMap();
    
    /**
     * runWithEvent is overridden so the Other item runs the openOther command rather than plain
     * Action behaviour.
     */
    private Action racOpenOtherAction = new Action(WorkbenchMessages.PerspectiveMenu_otherItem) {
		public final void runWithEvent(Event event) {
			runOpenOther(new SelectionEvent(event));
		}
	};

    /**
     * Comparator for sorting perspectives by label.
     */
    private final Comparator comparator = new Comparator() {
		// The Collator uses the default locale at creation, so labels sort by that locale's rules
		// rather than by character code.
		private Collator collator = Collator.getInstance();
    	
        public int compare(Object obj1, Object obj2) {
        	IPerspectiveDescriptor left = (IPerspectiveDescriptor)obj1;
        	IPerspectiveDescriptor right = (IPerspectiveDescriptor)obj2;
            return collator.compare(left.getLabel(), right.getLabel());
        }
    };

    /**
     * Create a new contribution item for the reg.
     *
     * @param window The window to contribute to.
     * @param id
     */
    public RACPerspectiveMenu(IWorkbenchWindow window, String id) {
    	super(window, id);
        this.window = window;
        this.reg = window.getWorkbench().getPerspectiveRegistry();
        //Bind this action to the command com.teamcenter.rac.openOther
        racOpenOtherAction.setActionDefinitionId(RAC_OPEN_OTHER_ID);
    }

    /**
     * Runs the given perspective; does nothing here and is overridden by subclasses.
     *
     * @param desc
     */
    protected void run(IPerspectiveDescriptor desc) {}

	private void runOpenOther(SelectionEvent event) {
		//Programmatically execute the command
		IHandlerService hs = (IHandlerService) window.getService(IHandlerService.class);
		try {
			// The command is run without a trigger event; any exception is printed and swallowed.
			hs.executeCommand(RAC_OPEN_OTHER_ID,  null);
		}  catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * The sub menu is about to be shown. Default impl is to fill using the
     * contribution items.
     *
     * @param parent the parent of the submenu
     * @param index The current index of parent in its menu
     */
    public void fill(Menu parent, int index) {
    	// Hooking the parent's show event is what sets dirty again, so the next opening refills
    	// the items.
    	if (getParent() instanceof MenuManager) {
    		((MenuManager)getParent()).addMenuListener(menuListener);
    	}

    	// Only update if the menu is "dirty"
    	if (!dirty) {
    		return;
    	}

    	// Create menu manager.
    	MenuManager menuManager = new MenuManager();
    	fillMenu(menuManager);

        // create menu items from contributions
        IContributionItem[] items = menuManager.getItems();
        if (items.length == 0) {
            // index++ keeps the created SWT items consecutive from this item's position in the
            // parent.
            MenuItem menuItem = new MenuItem(parent, SWT.NULL, index++);
            menuItem.setText(NO_TARGETS_MSG);
            menuItem.setEnabled(false);
        } else {
            for (int i = 0; i < items.length; i++) {
            	items[i].fill(parent, index++);
            }
        }        
        dirty = false;
    }
    
	/**
     * Fill the menu with perspective actions.
     * 
     * @param menu The menu to fill.
     */
    private final void fillMenu(MenuManager menu) {
        // Remove all.
        menu.removeAll();

        // Get visible perspectives.
        List perspectives = getPerspectiveItems();

        // Sort perspectives.
        Collections.sort(perspectives, comparator);
        
        // Collect all perspective which are not filtered.
        List list = new ArrayList(perspectives.size());
		// Actions come from the cache in label order; perspectives hidden by activities are
		// skipped.
		for (Iterator i = perspectives.iterator(); i.hasNext();) {
			IPerspectiveDescriptor descriptor = (IPerspectiveDescriptor) i.next();			
			IAction action = getAction(descriptor.getId());
			if (action != null && !WorkbenchActivityHelper.filterItem(action))
				list.add(action);
		}

		// Insert all perspectives, with separator if needed.
		for (Iterator i = list.iterator(); i.hasNext();) {
			menu.add((IAction) i.next());
		}
        // add Other item.

        if (list.size() > 0)
        	menu.add(new Separator());
        
        // The Other item is always added; the separator before it appears only when at least one
        // perspective is listed.
        menu.add(racOpenOtherAction);
    }
    
    /**
     * Actions are cached per perspective ID. An ID missing from the registry returns null and is
     * not cached, so it is looked up again next time.
     */
    private final IAction getAction(String id) {
		// Find or build action to the menu item.
		IAction action = (IAction) actions.get(id);
		if (action == null) {
			IPerspectiveDescriptor desc = reg.findPerspectiveWithId(id);
			if (desc == null) {
				return null;
			}
			
			action = new OpenPerspectiveAction(window, desc, this);
            //Bind this action to the command ID
            action.setActionDefinitionId(id);
			actions.put(id, action);
		}
		return action;
    }
}
