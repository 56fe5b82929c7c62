package com.teamcenter.rac.publish.commandmgt;

import com.teamcenter.rac.publish.common.WrappedFlowLayout;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.iToolBar;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

/**
 * Panel to maintain a collection of toolbars.  Once a toolbar has been added
 * to this panel it can be shown/hidden using the drop down menu.  Toggling a
 * toolbar visibility adds/removes the toolbars from this panel.  Toolbars
 * are shown by default; visibilities active after a menu toggle are saved
 * in the Cookie.
 */
public class AbstractToolBarPanel extends JPanel
{
    /** the command manager */
    protected VisPublishCommandManager manager;

    /** the toolbars */
    private Vector toolBars;

    /** the popup menu */
    private JPopupMenu popupMenu;

    /** the menu item for hiding all toolbars in the popup menu */
    private JRadioButtonMenuItem hideAllPopupItem;

    /** the menu item for showing all toolbars in the popup menu */
    private JRadioButtonMenuItem showAllPopupItem;

    /** the top level menu for the menubar */
    private JMenu menuBarMenu;

    /** the menu item for hiding all toolbars in the menubar */
    private JRadioButtonMenuItem hideAllMenubarItem;

    /** the menu item for showing all toolbars in the menubar */
    private JRadioButtonMenuItem showAllMenubarItem;

    /** the registry of properties */
    protected Registry reg;

    /** the handler for the toolbar toggles */
    private MenuItemHandler menuItemHandler;

    /** the vertical gap to put between toolbars */
    private static int VGAP = 2;

    /** the cookie key prefix to store the visibilities of the toolbars */
    private String cookieKeyPrefix;


    /**
     * Constructor
     * @param manager the command manager for the toolbars
     * @param cookieKeyPrefix the prefix of the cookie keys for the toolbar visibilities
     */
    public AbstractToolBarPanel(VisPublishCommandManager manager, String cookieKeyPrefix)
    {
        // The handler sets this vertical gap to zero while every toolbar is hidden, so the empty
        // panel collapses, and back to VGAP once any is shown.
        super(new WrappedFlowLayout(FlowLayout.LEFT, 5, VGAP));
        this.manager = manager;
        reg = Registry.getRegistry(this);
        // Keys end with the toolbar name, e.g. prefix "Vis" and toolbar "Markup" give
        // "Vis.ToolbarVisible.Markup".
        this.cookieKeyPrefix = cookieKeyPrefix + ".ToolbarVisible.";
        addMouseListener(new PopupHandler());
        menuItemHandler = new MenuItemHandler();
        setToolTipText(reg.getString("toolBar.TOOL_TIP"));
    }

    /**
     * convenience method for creating and adding a toolbar to this panel
     * @param key the registry key to the toolbar name
     * @return the created toolbar
     */
    public JToolBar addToolBar(String key)
    {
        // The name falls back to the key itself. It is also the cookie key suffix and the action
        // command the handler matches, so two toolbars with one name share a cookie entry and
        // toggle together.
        String name = reg.getString(key, key);
        iToolBar tmp = new iToolBar(name);

        if (toolBars == null)
        {
            toolBars = new Vector();
        }
        toolBars.addElement(tmp);

        // see if the toolbar should be shown initially
        boolean isShown = true;
        try
        {
            // If the cookie cannot be opened or read, the toolbar is shown by default.
            Cookie cookie = Cookie.getCookie("TCPublishing", true);
            String value = cookie.getString(cookieKeyPrefix + name);

            // Only the exact string "false" hides a toolbar; a missing key or any other value
            // leaves it shown, so toolbars default to visible.
            isShown = !(Boolean.toString(false)).equals(value);

            cookie.close();
        }
        catch (Exception e) {}

        if (isShown)
        {
            add(tmp);
        }

        return tmp;
    }

    /**
     * builds the toolbar menu for this panel which can be added to
     * a top level menubar.
     * @return the toolbar menu
     */
    public JMenu getMenuBarMenus()
    {
        // Built once; toolbars added after the first call get no item in this menu.
        if (menuBarMenu != null)
        {
            return menuBarMenu;
        }

        menuBarMenu = new JMenu(reg.getString("toolBar.NAME"));

        // add a menu item for each toolbar
        if (toolBars != null)
        {
            for (int i = 0; i < toolBars.size(); i++)
            {
                JToolBar tmp = (JToolBar)toolBars.elementAt(i);

                JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(tmp.getName());
                menuBarMenu.add(menuItem);
                menuItem.addActionListener(menuItemHandler);
            }
        }

        menuBarMenu.add(new JSeparator());

        // add the hide all menu item
        hideAllMenubarItem = new JRadioButtonMenuItem(reg.getString("hideAll"));
        menuBarMenu.add(hideAllMenubarItem);
        hideAllMenubarItem.addActionListener(menuItemHandler);

        // add the show all menu item
        showAllMenubarItem = new JRadioButtonMenuItem(reg.getString("showAll"));
        menuBarMenu.add(showAllMenubarItem);
        showAllMenubarItem.addActionListener(menuItemHandler);

        // set the toggle states
        updateToggles();

        return menuBarMenu;
    }

    /**
     * update the built-in menu/popup toggle buttons to reflect the visibility
     * state of the associated toolbars, without saving the cookie
     */
    private void updateToggles()
    {
    	// Building the menus does not write the cookie, so visibilities are only stored after a
    	// menu toggle.
    	updateToggles(false);
    }

    /**
     * update the built-in menu/popup toggle buttons to reflect the visibility
     * state of the associated toolbars
     * @param saveCookie if true then save the cookie
     */
    private void updateToggles(boolean saveCookie)
    {
        if (toolBars == null)
        {
            return;
        }

        boolean isAnyShown = false;
        boolean isAllShown = true;

        // loop thru and set the states of each indiviual toolbar toggle item
        for (int i = 0; i < toolBars.size(); i++)
        {
            JToolBar tmp = (JToolBar)toolBars.elementAt(i);
            // Shown means currently a child of this panel; no separate flag is kept.
            boolean isShown = (tmp.getParent() != null);

            // Item i of both menus must be the toolbar at index i, which holds because toolbar
            // items are added first, in list order.
            if (popupMenu != null)
            {
                ((JRadioButtonMenuItem)popupMenu.getComponent(i)).setSelected(isShown);
            }

            if (menuBarMenu != null)
            {
                menuBarMenu.getItem(i).setSelected(isShown);
            }

            // Every toolbar's state is written, not only the toggled one, each with its own cookie
            // open and close.
            if (saveCookie)
            {
	            try
	            {
	                // save the visibility state in the cookie
	                Cookie cookie = Cookie.getCookie("TCPublishing", true);
	                cookie.setString(cookieKeyPrefix + tmp.getName(), Boolean.toString(isShown));
	                cookie.close();
	            }
	            catch (Exception e) {}
            }

            if (isShown)
            {
                isAnyShown = true;
            }
            else
            {
                isAllShown = false;
            }
        }

        // update the hide/show all menu items
        if (popupMenu != null)
        {
            hideAllPopupItem.setSelected(isAnyShown == false);
            showAllPopupItem.setSelected(isAllShown);
        }

        if (menuBarMenu != null)
        {
            hideAllMenubarItem.setSelected(isAnyShown == false);
            showAllMenubarItem.setSelected(isAllShown);
        }
    }

    /**
     * return the popup menu for this panel
     * @return the popup menu for this panel
     */
    private JPopupMenu getPopup()
    {
        if (popupMenu == null)
        {
            popupMenu = new JPopupMenu();
            // A heavyweight popup can appear over heavyweight components, which would hide a
            // lightweight one.
            popupMenu.setLightWeightPopupEnabled(false);

            // add a menu item for each toolbar
            if (toolBars != null)
            {
                // With no toolbars added yet the popup stays empty, without hide-all or show-all
                // items.
                for (int i = 0; i < toolBars.size(); i++)
                {
                    JToolBar tmp = (JToolBar)toolBars.elementAt(i);

                    JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(tmp.getName());
                    popupMenu.add(menuItem);
                    menuItem.addActionListener(menuItemHandler);
                }

                popupMenu.add(new JSeparator());

                // add the hide all menu item
                hideAllPopupItem = new JRadioButtonMenuItem(reg.getString("hideAll"));
                popupMenu.add(hideAllPopupItem);
                hideAllPopupItem.addActionListener(menuItemHandler);

                // add the show all menu item
                showAllPopupItem = new JRadioButtonMenuItem(reg.getString("showAll"));
                popupMenu.add(showAllPopupItem);
                showAllPopupItem.addActionListener(menuItemHandler);
            }

            // set the toggle states
            updateToggles();
        }

        return popupMenu;
    }

    /**
     * handles <code>ActionEvents</code> fired from the toggle buttons
     */
    private class MenuItemHandler implements ActionListener
    {
        /**
         * called when a toggle button is pressed (Show/Hide).
         * @param e the <code>ActionEvent</code>
         */
        @Override
        public void actionPerformed(ActionEvent e)
        {
            String command = e.getActionCommand();
            boolean isAnyShown = false;

            // loop thru and toggle each toolbar that was effected
            for (int i = 0; i < toolBars.size(); i++)
            {
                JToolBar tmp = (JToolBar)toolBars.elementAt(i);

                // A menu item's action command defaults to its label, which is the toolbar name; a
                // name match is tested before the hide-all and show-all labels.
                if (command.equals(tmp.getName()))
                {
                    if (tmp.getParent() != null)
                    {
                        remove(tmp);
                    }
                    else
                    {
                        // Adding appends at the end, so panel order follows the order toolbars
                        // were shown; show all re-adds every toolbar and so restores list order.
                        add(tmp);
                    }
                }
                else if (command.equals(reg.getString("hideAll")))
                {
                    // Removing a toolbar that is not shown changes nothing.
                    remove(tmp);
                }
                else if (command.equals(reg.getString("showAll")))
                {
                    add(tmp);
                }

                // Visibility is read back after the change; being a child of this panel is the
                // only record of a toolbar being shown.
                if (tmp.getParent() != null)
                {
                    isAnyShown = true;
                }
            }

            // no vertical gap when no toolbar is shown
            if (isAnyShown)
            {
                ((FlowLayout)getLayout()).setVgap(VGAP);
            }
            else
            {
                ((FlowLayout)getLayout()).setVgap(0);
            }

            // fix the toggle buttons and cookie values
            updateToggles(true);

            // redisplay everything
            validate();
            // The validate above lays out the added and removed toolbars; repaint clears the area
            // of removed ones.
            repaint();
        }
    }

    /**
     * handles the popup trigger event and displays the popup menu
     */
    private class PopupHandler implements MouseListener
    {
        /**
         * show the popup.
         * @param e the <code>mouseEvent</code>
         */
        @Override
        public void mousePressed(MouseEvent e) {checkPopup(e);}

        /**
         * show the popup.
         * @param e the <code>mouseEvent</code>
         */
        @Override
        public void mouseClicked(MouseEvent e) {checkPopup(e);}

        /**
         * does nothing.
         * @param e the <code>mouseEvent</code>
         */
        @Override
        public void mouseEntered(MouseEvent e) {}

        /**
         * does nothing.
         * @param e the <code>mouseEvent</code>
         */
        @Override
        public void mouseExited(MouseEvent e) {}

        /**
         * show the popup.
         * @param e the <code>mouseEvent</code>
         */
        @Override
        public void mouseReleased(MouseEvent e) {checkPopup(e);}

        /**
         * Pops up the menu panel if the mouse event was the popup trigger.
         * @param e the <code>mouseEvent</code>
         */
        private void checkPopup(MouseEvent e)
        {
            // The trigger is checked on press, release and click because platforms fire it on
            // different events.
            if (e.isPopupTrigger())
            {
                // Coordinates are relative to this panel, matching the event source.
                getPopup().show(AbstractToolBarPanel.this, e.getX(), e.getY());
            }
        }
    }
}
