/*
 * Shows a "Send To" drop-down on a toolbar whose entries are the contributions registered under
 * the send-to popup menu id. fill creates the tool item and its localized text and tooltip. Each
 * click rebuilds a popup menu from getContributionItems, which fills a fresh MenuManager through
 * the workbench menu service and sorts it. The popup opens at the bottom-right corner of the tool
 * item.
 */
package com.teamcenter.rac.ui.common.menuextensions;

import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.util.UIUtilities;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.IMenuService;

public class SendToMenu extends CompoundContributionItem {

    private static final String SEND_TO_MESSAGE_KEY = "SendTo.TITLE";
    private static final String SEND_TO_TOOLTIP_KEY = "SendTo.TIP";
    private final static String SENDTO_POPUP_MENUID = "popup:com.teamcenter.rac.sendto";

    public void fill(ToolBar parent, int index) {
        final ToolItem toolItem = new ToolItem(parent, SWT.DROP_DOWN);
        toolItem.setToolTipText(Messages.getString(SEND_TO_TOOLTIP_KEY));
        toolItem.setText(Messages.getString(SEND_TO_MESSAGE_KEY));
        toolItem.addSelectionListener(new SelectionAdapter() {
            // Holds the popup built on the previous click so it can be disposed before a new one
            // is created, leaving at most one live popup per tool item.
            private Menu lastMenu;

            public void widgetSelected(SelectionEvent event) {
                if (lastMenu != null && !lastMenu.isDisposed()) {
                    lastMenu.dispose();
                }
                final Menu menu = new Menu(parent.getShell(), SWT.POP_UP);
                lastMenu = menu;
                int itemCount = 0;
                // Entries are fetched again on every click. Only enabled and visible items are
                // filled, and itemCount keeps their menu indexes contiguous.
                for (IContributionItem item : getContributionItems()) {
                    if (item.isEnabled() && item.isVisible()) {
                        item.fill(menu, itemCount++);
                    }
                }

                Rectangle rect = toolItem.getBounds();
                // This is the bottom-right corner in toolbar coordinates. For example, bounds
                // x=10, y=0, width=40, height=24 give (50, 24), which is then converted to display
                // coordinates.
                Point pt = new Point(rect.x + rect.width, rect.y + rect.height);
                menu.setLocation(parent.toDisplay(pt));
                menu.setVisible(true);
            }
        });
    }

    @Override
    public boolean isDynamic() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        IMenuService service = PlatformUI.getWorkbench().getService(IMenuService.class);
        // A new manager is made on each call, so contributions never accumulate across clicks.
        MenuManager menuManager = new MenuManager("SummarySendTo");
        service.populateContributionManager(menuManager, SENDTO_POPUP_MENUID);
        UIUtilities.sortMenuContributions(menuManager);
        return menuManager.getItems();
    }

}
