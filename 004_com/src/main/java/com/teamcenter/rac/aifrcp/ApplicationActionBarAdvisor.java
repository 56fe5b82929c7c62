/*
 * Builds the actions, menu bar and toolbar context menu of one workbench window. The workbench
 * calls makeActions, fillMenuBar and fillCoolBar while it creates the window. fillCoolBar only
 * keeps the coolbar manager, so updateCoolbar must not run before it. updateCoolbar creates one
 * popup menu manager on first use, fills it from the toolbar popup location, sets it on every live
 * toolbar and hooks dispose listeners. These listeners detach the menu from dying toolbars and
 * refill the manager when its menu is disposed.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aifrcp.menus.EditMenu;
import com.teamcenter.rac.aifrcp.menus.FileMenu;
import com.teamcenter.rac.aifrcp.menus.HelpMenu;
import com.teamcenter.rac.aifrcp.menus.ToolsMenu;
import com.teamcenter.rac.aifrcp.menus.ViewMenu;
import com.teamcenter.rac.aifrcp.menus.WindowMenu;

import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.menus.IMenuService;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor 
{

    private final IWorkbenchWindow window;
    /**
     * Static, so each window's makeActions overwrites it with that window's preferences action.
     */
    public static ActionFactory.IWorkbenchAction prefAction;
    /**
     * Shared by the coolbar and all its toolbars; null until the first updateCoolbar call.
     */
    private MenuManager coolbarPopupMenuManager;
    
    private ICoolBarManager coolBar;
    /**
     * One listener instance serves every toolbar, which lets the remove-then-add below find and
     * replace an earlier registration.
     */
    private DisposeListener listener;
    
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) 
    {
        super(configurer);
        window = configurer.getWindowConfigurer().getWindow();
    }

    @Override
    protected void makeActions(IWorkbenchWindow window) 
    {
        // Creates the actions and registers them.
        // Registering is needed to ensure that key bindings work.
        // Registering also provides automatic disposal of the actions when
        // the window is closed.

        register(ActionFactory.CUT.create(window));
        register(ActionFactory.COPY.create(window));
        register(ActionFactory.PASTE.create(window));
        register(ActionFactory.DELETE.create(window));
        register(ActionFactory.QUIT.create(window));
        
        register(ActionFactory.OPEN_NEW_WINDOW.create(window));

        // add message window popup
        register(new MessagePopupAction("Open Message", window));

        register(ActionFactory.SHOW_VIEW_MENU.create(window));
        register(ActionFactory.SHOW_QUICK_ACCESS.create(window));

        register(ActionFactory.CLOSE_PERSPECTIVE.create(window));
        register(ActionFactory.CLOSE_ALL_PERSPECTIVES.create(window));
        register(ActionFactory.SAVE_PERSPECTIVE.create(window));
        register(ActionFactory.RESET_PERSPECTIVE.create(window));
        
		// Kept in the static field as well as registered, so code outside the advisor can reach
		// the preferences action.
		prefAction = ActionFactory.PREFERENCES.create(window);
		register(prefAction);
    }

    @Override
    protected void fillMenuBar(IMenuManager menuBar) 
    {
        menuBar.add(new FileMenu());
        menuBar.add(new EditMenu());
        menuBar.add(new ViewMenu());
        menuBar.add(new ToolsMenu());
        menuBar.add(new GroupMarker("additions"));
        menuBar.add(new WindowMenu( this.window )); 
        menuBar.add(new HelpMenu());
    }

    @Override
    protected void fillCoolBar(ICoolBarManager coolBar) 
    {
        this.coolBar = coolBar;
    }

    void updateCoolbar()
    {
    	// The manager and its listener are created once; later calls only attach them to toolbars
    	// that may have appeared since.
    	if( coolbarPopupMenuManager == null )
    	{
    		setupCoolbarContextMenu();
    		if( listener == null )
    		{
    			listener = new IC_DisposeListener();
    		}
    	}
    	for( IContributionItem item : coolBar.getItems() )
    	{
    		if(item instanceof ToolBarContributionItem )
    		{
    			ToolBarManager toolBarMgr = (ToolBarManager)((ToolBarContributionItem)item).getToolBarManager();
    			if( toolBarMgr != null )
    			{
    				ToolBar toolBar = toolBarMgr.getControl();
    				if( toolBar != null )
    				{
    					if( listener != null && !toolBar.isDisposed() )
        				{
    						// Removing first keeps a single registration when updateCoolbar runs
    						// again for a toolbar it has already handled.
    						toolBar.removeDisposeListener(listener);
    						toolBar.addDisposeListener(listener);
        				}
    					if( !toolBar.isDisposed() )
    					{
        					toolBarMgr.setContextMenuManager(coolbarPopupMenuManager);
    					}
    				}
    			}
    		}
    	}
   }
    
    /**
     * @see org.eclipse.ui.application.ActionBarAdvisor#dispose()
     */
    @Override
	public void dispose() {
    	// remove all contributions
        if (coolbarPopupMenuManager != null)
    	{
    		// Releases what setupCoolbarContextMenu and the rebuild in
    		// IC_ContextMenuDisposeListener put into the manager, before the base class disposes
    		// the registered actions.
    		IMenuService menuService = PlatformUI.getWorkbench().getService(IMenuService.class);
    		menuService.releaseContributions(coolbarPopupMenuManager);
    	}
		super.dispose();
	}
    
    private void setupCoolbarContextMenu()
    {
		// The manager id and the location URI below name the same popup, so contributions to that
		// popup fill this menu; the additions separator is where they go.
		coolbarPopupMenuManager = new MenuManager("Toolbar", "com.teamcenter.rac.toolbar.popup");
    	coolbarPopupMenuManager.add(new Separator("additions"));
    	coolBar.setContextMenuManager(coolbarPopupMenuManager);

		IMenuService menuService = window.getService(IMenuService.class);
		menuService.populateContributionManager(coolbarPopupMenuManager, "popup:com.teamcenter.rac.toolbar.popup");
    	// Once this SWT menu is disposed, the listener rebuilds the manager's contributions on a
    	// later turn of the event loop.
    	coolbarPopupMenuManager.getMenu().addDisposeListener(new IC_ContextMenuDisposeListener());
	}


    /**
     * Detaches itself from the disposed menu at once, then in a later event loop run acts only if
     * the manager holds a live menu again. In that case it releases and clears the old items, sets
     * the manager on the coolbar, repopulates it from the same popup location and attaches itself
     * to the new menu. Otherwise nothing is rebuilt and the listener stays detached.
     */
    private final class IC_ContextMenuDisposeListener implements DisposeListener {
		@Override
		public void widgetDisposed(DisposeEvent e) 
		{
				Menu m = (Menu)e.getSource();
				m.removeDisposeListener(this);
						
			ApplicationActionBarAdvisor.this.window.getShell().getDisplay().asyncExec(new Runnable()
			{
				@Override
				public void run() 
				{
					IMenuService menuService = window.getService(IMenuService.class);
					if( coolbarPopupMenuManager != null && coolbarPopupMenuManager.getMenu() != null && !coolbarPopupMenuManager.getMenu().isDisposed() )
					{
						menuService.releaseContributions(coolbarPopupMenuManager);
						coolbarPopupMenuManager.removeAll();
				    	coolBar.setContextMenuManager(coolbarPopupMenuManager);
				    	menuService.populateContributionManager(coolbarPopupMenuManager, "popup:com.teamcenter.rac.toolbar.popup");
				    	coolbarPopupMenuManager.getMenu().addDisposeListener(IC_ContextMenuDisposeListener.this);
					}
				}
			});
		}
	}


	/**
	 * Static and stateless, so the one instance kept in the listener field can serve all toolbars;
	 * on a toolbar's disposal it clears that toolbar's menu and unregisters itself.
	 */
	private static final class IC_DisposeListener implements DisposeListener
	{
		public void widgetDisposed( DisposeEvent event )
		{
			if( event.getSource() instanceof ToolBar )
			{
				ToolBar tb = (ToolBar)event.getSource(); 
		        tb.setMenu(null);			
		        tb.removeDisposeListener(this);
			}
		}
	}

}
