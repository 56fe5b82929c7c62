/*
 * Builds each workbench window's actions and menu bar, and one right-click menu that the cool bar
 * and all of its toolbars share. makeActions registers the standard workbench actions and
 * fillMenuBar sets the menu order. fillCoolBar only stores the cool bar manager, which
 * updateCoolbar and setupCoolbarContextMenu later use, so those must run after it. The first
 * updateCoolbar call builds the popup menu manager from menu-service contributions, and each call
 * attaches it to the toolbars present at that time. The nested listeners clear a disposed
 * toolbar's menu and rebuild the popup after its SWT menu is disposed.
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
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.menus.IMenuService;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 * 
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor
{
    /**
     * Taken from the configurer at construction; fillMenuBar passes it to WindowMenu, and the
     * popup code asks it for the menu service and its shell's display.
     */
    private final IWorkbenchWindow window;

    // Actions

    public static ActionFactory.IWorkbenchAction prefAction;

    /**
     * Null until the first updateCoolbar call; after that the same manager is shared by the cool
     * bar and every toolbar it reaches.
     */
    private MenuManager coolbarPopupMenuManager;

    /**
     * Stored by fillCoolBar and dereferenced without a null check by the popup code, so that code
     * depends on fillCoolBar having run first.
     */
    private ICoolBarManager coolBar;

    /**
     * A single instance is reused so that updateCoolbar's remove-then-add can keep at most one
     * registration per toolbar.
     */
    private DisposeListener listener;

    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer)
    {
        super(configurer);
        this.window = configurer.getWindowConfigurer().getWindow();
    }

    /**
     * Registering the actions lets the advisor manage their lifetime. The preferences action is
     * also kept in a static field, which each newly created window overwrites.
     */
    @Override
    protected void makeActions(final IWorkbenchWindow window)
    {
        register(ActionFactory.CUT.create(window));
        register(ActionFactory.COPY.create(window));
        register(ActionFactory.PASTE.create(window));
        register(ActionFactory.DELETE.create(window));
        register(ActionFactory.QUIT.create(window));
        register(ActionFactory.OPEN_NEW_WINDOW.create(window));
        register(new MessagePopupAction("Open Message", window));
        register(ActionFactory.SHOW_VIEW_MENU.create(window));
        register(ActionFactory.SHOW_QUICK_ACCESS.create(window));
        register(ActionFactory.CLOSE_PERSPECTIVE.create(window));
        register(ActionFactory.CLOSE_ALL_PERSPECTIVES.create(window));
        register(ActionFactory.SAVE_PERSPECTIVE.create(window));
        register(ActionFactory.RESET_PERSPECTIVE.create(window));
        prefAction = ActionFactory.PREFERENCES.create(window);
        register(prefAction);
    }

    /**
     * Create the menus for the menu bar
     */
    @Override
    protected void fillMenuBar(IMenuManager menu)
    {
        // Add custom menus as well as standard Eclipse ones.
        menu.add(new FileMenu());
        menu.add(new EditMenu());
        menu.add(new ViewMenu());
        menu.add(new ToolsMenu());
        // The additions marker sits between Tools and Window, so menus contributed to that group
        // appear between those two menus.
        menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
        menu.add(new WindowMenu(window));
        menu.add(new HelpMenu());
    }

    /**
     * Keeps the cool bar manager for setting up the toolbar context menu later.
     */
    @Override
    protected void fillCoolBar(ICoolBarManager coolBar)
    {
        // Nothing is added to the cool bar here; its context menu is attached later by
        // updateCoolbar.
        this.coolBar = coolBar;
    }

    @Override
    public void dispose()
    {
        // Releases what populateContributionManager added to the popup manager so the menu service
        // stops tracking it before the advisor is disposed.
        IMenuService menuService =
            (IMenuService) PlatformUI.getWorkbench().getService(IMenuService.class);
        menuService.releaseContributions(coolbarPopupMenuManager);
        super.dispose();
    }

    /**
     * Safe to call repeatedly. The popup manager and listener are created only once, but every
     * call walks the current cool bar items, so toolbars added since the last call also receive
     * the shared context menu.
     */
    void updateCoolbar()
    {
        if (coolbarPopupMenuManager == null)
        {
            setupCoolbarContextMenu();
            if (listener == null)
            {
                listener = new IC_DisposeListener();
            }
        }
        IContributionItem[] toolbarContribs = coolBar.getItems();
        for (IContributionItem ci : toolbarContribs)
        {
            if (ci instanceof ToolBarContributionItem)
            {
                ToolBarManager toolBarManager =
                    (ToolBarManager) ((ToolBarContributionItem) ci).getToolBarManager();
                if (toolBarManager != null)
                {
                    ToolBar toolBar = toolBarManager.getControl();
                    if (toolBar != null)
                    {
                        // Removing before adding means a toolbar seen on several calls still holds
                        // only one registration of the listener.
                        if (listener != null && !toolBar.isDisposed())
                        {
                            toolBar.removeDisposeListener(listener);
                            toolBar.addDisposeListener(listener);
                        }
                        if (!toolBar.isDisposed())
                        {
                            toolBarManager.setContextMenuManager(coolbarPopupMenuManager);
                        }
                    }
                }
            }
        }
    }

    private void setupCoolbarContextMenu()
    {
        // The id matches the "popup:" location URI used when populating, so contributions declared
        // for that location fill this menu.
        coolbarPopupMenuManager = new MenuManager("Toolbar", //$NON-NLS-1$
            "com.teamcenter.rac.toolbar.popup"); //$NON-NLS-1$
        // The separator gives contributions an additions group to insert into when the manager is
        // otherwise empty.
        coolbarPopupMenuManager.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
        coolBar.setContextMenuManager(coolbarPopupMenuManager);
        IMenuService menuService = (IMenuService) window.getService(IMenuService.class);
        menuService.populateContributionManager(coolbarPopupMenuManager,
            "popup:com.teamcenter.rac.toolbar.popup"); //$NON-NLS-1$
        // Once this SWT menu is disposed, the listener rebuilds the contents, so the popup is
        // regenerated instead of staying empty.
        coolbarPopupMenuManager.getMenu().addDisposeListener(new IC_ContextMenuDisposeListener());
    }

    /**
     * When a tracked toolbar is disposed, this listener drops the toolbar's menu reference and
     * unregisters itself; events from any other source are ignored.
     */
    private static final class IC_DisposeListener implements DisposeListener
    {

        public void widgetDisposed(DisposeEvent event)
        {
            if (event.getSource() instanceof ToolBar)
            {
                ToolBar tb = (ToolBar) event.getSource();
                tb.setMenu(null);
                tb.removeDisposeListener(this);
            }
        }
    }

    /**
     * Unregisters from the disposed menu, then defers the rebuild through asyncExec so it runs
     * later on the UI thread, after the dispose has finished.
     */
    private final class IC_ContextMenuDisposeListener implements DisposeListener
    {
        public void widgetDisposed(DisposeEvent event)
        {
            Menu menu = (Menu) event.getSource();
            menu.removeDisposeListener(this);
            window.getShell().getDisplay().asyncExec(new Runnable()
            {
                public void run()
                {
                    IMenuService menuService =
                        (IMenuService) window.getService(IMenuService.class);
                    // If the manager or its menu is gone by the time this runs, nothing is
                    // rebuilt, and the listener stays detached because it was already removed
                    // above.
                    if (coolbarPopupMenuManager == null || coolbarPopupMenuManager.getMenu() == null
                        || coolbarPopupMenuManager.getMenu().isDisposed())
                        return;
                    // The order matters here: old contributions are released, the manager is
                    // emptied, the manager is reattached to the cool bar, contributions are
                    // repopulated, and then this listener is re-registered on the newly created
                    // menu.
                    menuService.releaseContributions(coolbarPopupMenuManager);
                    coolbarPopupMenuManager.removeAll();
                    coolBar.setContextMenuManager(coolbarPopupMenuManager);
                    menuService.populateContributionManager(coolbarPopupMenuManager,
                        "popup:com.teamcenter.rac.toolbar.popup"); //$NON-NLS-1$
                    coolbarPopupMenuManager.getMenu().addDisposeListener(
                        IC_ContextMenuDisposeListener.this);
                }
            });
        }
    }
}
