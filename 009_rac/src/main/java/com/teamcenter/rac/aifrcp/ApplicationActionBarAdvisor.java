/*
 * Builds the main window's actions, menu bar and cool bar context menu. fillCoolBar only stores
 * the cool bar manager, and updateCoolbar needs it, so updateCoolbar must not run first.
 * updateCoolbar lazily builds one popup menu, shared by the cool bar and every toolbar, from
 * contributions under the popup URI. That menu is rebuilt whenever its SWT menu is disposed.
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

public class ApplicationActionBarAdvisor extends ActionBarAdvisor {
	private final IWorkbenchWindow window;
	/**
	 * Static handle to the preferences action that each advisor's makeActions overwrites, so it
	 * refers to the last window whose actions were made.
	 */
	public static ActionFactory.IWorkbenchAction prefAction;

	private MenuManager coolbarPopupMenuManager;
	private ICoolBarManager coolBar;
	private DisposeListener listener;

	public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
		window = configurer.getWindowConfigurer().getWindow();
	}

	/**
	 * Registering hands each action to the advisor so it is disposed along with the window and its
	 * key binding becomes active.
	 */
	protected void makeActions(IWorkbenchWindow window) {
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

		register(prefAction = ActionFactory.PREFERENCES.create(window));
	}

	/**
	 * Menus are added in display order. The "additions" marker between Tools and Window is where
	 * contributed top-level menus are inserted.
	 */
	protected void fillMenuBar(IMenuManager menubar) {
		menubar.add(new FileMenu());

		menubar.add(new EditMenu());

		menubar.add(new ViewMenu());

		menubar.add(new ToolsMenu());

		// 创建Menu分组边界线
		menubar.add(new GroupMarker("additions"));

		menubar.add(new WindowMenu(this.window));

		menubar.add(new HelpMenu());
	}

	protected void fillCoolBar(ICoolBarManager coolBar) {
		this.coolBar = coolBar;
	}

	/**
	 * Releases the contributions that were populated into the shared popup menu before the base
	 * class disposes the actions.
	 */
	public void dispose() {
		IMenuService menuService = (IMenuService) PlatformUI.getWorkbench().getService(IMenuService.class);
		menuService.releaseContributions(this.coolbarPopupMenuManager);
		super.dispose();
	}

	/**
	 * The popup menu and dispose listener are created only on the first call. Later calls hand the
	 * same manager to any toolbars that have appeared since.
	 */
	void updateCoolbar() {
		if (this.coolbarPopupMenuManager == null) {
			setupCoolbarContextMenu();
			if (this.listener == null)
				this.listener = new IC_DisposeListener();
		}
		for (IContributionItem item : this.coolBar.getItems()) {
			if (item instanceof ToolBarContributionItem) {
				ToolBarManager mgr = (ToolBarManager) ((ToolBarContributionItem) item).getToolBarManager();
				if (mgr != null) {
					ToolBar toolBar = mgr.getControl();
					if (toolBar != null) {
						// Removing before adding keeps exactly one registration of the listener
						// per toolbar, however many times this runs.
						if ((this.listener != null) && (!toolBar.isDisposed())) {
							toolBar.removeDisposeListener(this.listener);

							toolBar.addDisposeListener(this.listener);
						}
						if (!toolBar.isDisposed()) {
							mgr.setContextMenuManager(this.coolbarPopupMenuManager);
						}
					}
				}
			}
		}
	}

	/**
	 * The "additions" separator gives contributions an insertion point, and populating from the
	 * popup URI fills the manager. The dispose listener then rebuilds the menu when SWT disposes
	 * it.
	 */
	private void setupCoolbarContextMenu() {
		this.coolbarPopupMenuManager = new MenuManager("Toolbar", "com.teamcenter.rac.toolbar.popup");
		this.coolbarPopupMenuManager.add(new Separator("additions"));
		this.coolBar.setContextMenuManager(this.coolbarPopupMenuManager);
		IMenuService menuService = (IMenuService) this.window.getService(IMenuService.class);
		menuService.populateContributionManager(this.coolbarPopupMenuManager, "popup:com.teamcenter.rac.toolbar.popup");
		Menu menu = this.coolbarPopupMenuManager.getMenu();
		menu.addDisposeListener(new IC_ContextMenuDisposeListener());
	}

	/**
	 * A single stateless instance serves every toolbar. When a toolbar is disposed, it detaches
	 * the shared menu from that toolbar and unregisters itself.
	 */
	private static final class IC_DisposeListener implements DisposeListener {
		public void widgetDisposed(DisposeEvent event) {
			if ((event.getSource() instanceof ToolBar)) {
				ToolBar tb = (ToolBar) event.getSource();
				tb.setMenu(null);
				tb.removeDisposeListener(this);
			}
		}
	}

	private final class IC_ContextMenuDisposeListener implements DisposeListener {
		public void widgetDisposed(DisposeEvent event) {
			((Menu) event.getSource()).removeDisposeListener(this);

			// Deferred so the rebuild runs after the current disposal finishes. It stops unless
			// the manager still has a live menu, then clears and repopulates the contributions and
			// reattaches this listener to the resulting menu, so the cycle repeats on the next
			// disposal.
			ApplicationActionBarAdvisor.this.window.getShell().getDisplay().asyncExec(new Runnable() {
				public void run() {
					IMenuService menuService = (IMenuService) ApplicationActionBarAdvisor.this.window
							.getService(IMenuService.class);
					if ((ApplicationActionBarAdvisor.this.coolbarPopupMenuManager == null)
							|| (ApplicationActionBarAdvisor.this.coolbarPopupMenuManager.getMenu() == null)
							|| (ApplicationActionBarAdvisor.this.coolbarPopupMenuManager.getMenu().isDisposed())) {
						return;
					}
					menuService.releaseContributions(ApplicationActionBarAdvisor.this.coolbarPopupMenuManager);
					ApplicationActionBarAdvisor.this.coolbarPopupMenuManager.removeAll();
					ApplicationActionBarAdvisor.this.coolBar
							.setContextMenuManager(ApplicationActionBarAdvisor.this.coolbarPopupMenuManager);
					menuService.populateContributionManager(ApplicationActionBarAdvisor.this.coolbarPopupMenuManager,
							"popup:com.teamcenter.rac.toolbar.popup");
					Menu newMenu = ApplicationActionBarAdvisor.this.coolbarPopupMenuManager.getMenu();
					newMenu.addDisposeListener(ApplicationActionBarAdvisor.IC_ContextMenuDisposeListener.this);
				}
			});
		}
	}
}
