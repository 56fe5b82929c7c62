/*
 * Holds three flags (whether a search is shown, whether it can go multi-application, and whether
 * the user may edit queries) and recomputes every entry's enabled and visible state from them in
 * updateItems, which the constructor and each setter call. Clicking the button only pops the menu
 * up. Each entry forwards its action to every registered handler in the order they were added. The
 * lock entry is the only one whose state comes back from the handlers.
 */
package com.teamcenter.rac.explorer.search.dialog;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

/**
 * The tools button of the search panel: it drops down a menu to lock the shown search, view or
 * change its definition, edit its options and extend it to the multi-application (classification)
 * search. The entries call the registered action handlers. Changing the definition is offered to
 * users allowed to edit queries only.
 */
public class ToolsMenu extends JButton
{
    private static final long serialVersionUID = 1L;

    private final Registry registry = Registry.getRegistry(ToolsMenu.class);
    private final List<SearchToolsActionHandler> handlers = new ArrayList<SearchToolsActionHandler>();
    private final JPopupMenu menu = new JPopupMenu();
    private final JCheckBoxMenuItem lockItem;
    private final JMenuItem viewItem;
    private final JMenuItem changeItem;
    private final JMenuItem optionsItem;
    private final JMenuItem multiAppItem;
    private boolean editQuery;
    /**
     * Starts false, so all five entries are disabled until enableMenuItems(true) is called.
     */
    private boolean itemsEnabled = false;
    private boolean multiAppEnabled = true;

    public ToolsMenu(String text, ImageIcon icon, boolean allowedToEdit)
    {
        // Given an icon, the button shows no text, and the text survives only as its tooltip.
        super(icon == null ? text : null, icon);
        setToolTipText(text);
        setMargin(new Insets(0, 2, 0, 2));
        setFocusable(false);
        this.editQuery = allowedToEdit;

        // The registry supplies the labels; the second argument is used when a key is absent.
        lockItem = new JCheckBoxMenuItem(registry.getString("lockSearch", "Lock Search"));
        viewItem = new JMenuItem(registry.getString("viewSearchDefinition", "View Search Definition"));
        changeItem = new JMenuItem(registry.getString("changeSearchDefinition", "Change Search Definition"));
        optionsItem = new JMenuItem(registry.getString("searchOptions", "Search Options..."));
        multiAppItem = new JMenuItem(registry.getString("multiAppSearch", "Extend to Multi-Application Search"));
        menu.add(lockItem);
        menu.addSeparator();
        menu.add(viewItem);
        menu.add(changeItem);
        menu.add(optionsItem);
        menu.addSeparator();
        menu.add(multiAppItem);

        lockItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Swing has already flipped the check box when this runs, so with no handlers that
                // new state is kept. Each handler's result overwrites it, so the last handler that
                // returns decides. One that throws UnsupportedOperationException gets a warning
                // box and keeps the value from before it.
                boolean locked = lockItem.isSelected();
                for (SearchToolsActionHandler handler : handlers)
                {
                    try
                    {
                        locked = handler.flipSearchLock();
                    }
                    catch (UnsupportedOperationException ex)
                    {
                        MessageBox.post(ex.getMessage(), registry.getString("tools.TITLE", "Search Tools"), MessageBox.WARNING);
                    }
                }
                lockItem.setSelected(locked);
            }
        });
        viewItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (SearchToolsActionHandler handler : handlers)
                    handler.viewSearchDefinition();
            }
        });
        changeItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (SearchToolsActionHandler handler : handlers)
                    handler.changeSearchDefinition();
            }
        });
        optionsItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (SearchToolsActionHandler handler : handlers)
                    handler.editSearchOptions();
            }
        });
        multiAppItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                for (SearchToolsActionHandler handler : handlers)
                    handler.extendMultiAppsSearch();
            }
        });
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Pops the menu up just below the button's left edge.
                menu.show(ToolsMenu.this, 0, getHeight());
            }
        });
        updateItems();
    }

    public void addToolsMenuActionHandler(SearchToolsActionHandler handler)
    {
        // Null and already-registered handlers are skipped, so each entry calls a handler once,
        // however often it was added.
        if (handler != null && !handlers.contains(handler))
            handlers.add(handler);
    }

    public void removeToolsMenuActionHandler(SearchToolsActionHandler handler)
    {
        // Removing a handler that was never added does nothing.
        handlers.remove(handler);
    }

    /** Enables the entries (they stay disabled until a search is shown). */
    public void enableMenuItems(boolean enabled)
    {
        itemsEnabled = enabled;
        updateItems();
    }

    /** Whether the shown search can be extended to the multi-application search. */
    public void enableMutliAppMenuItem(boolean enabled)
    {
        multiAppEnabled = enabled;
        updateItems();
    }

    /** Whether the user may change search definitions. */
    public void setEditQuery(boolean allowed)
    {
        editQuery = allowed;
        updateItems();
    }

    public void setLocked(boolean locked)
    {
        // Only ticks the box; setSelected fires no action event, so no handler is called.
        lockItem.setSelected(locked);
    }

    public JPopupMenu getMenu()
    {
        return menu;
    }

    private void updateItems()
    {
        lockItem.setEnabled(itemsEnabled);
        viewItem.setEnabled(itemsEnabled);
        optionsItem.setEnabled(itemsEnabled);
        // Example: with a search shown but no edit rights, the change entry is both disabled and
        // hidden; with rights but no search, it stays visible but disabled.
        changeItem.setEnabled(itemsEnabled && editQuery);
        changeItem.setVisible(editQuery);
        // Multi-application needs a shown search and its own flag, which starts true.
        multiAppItem.setEnabled(itemsEnabled && multiAppEnabled);
    }
}
