/*
 * Shows several components in one panel, one at a time, under a header placed at the top or
 * bottom. The manager keeps an ordered list of pane records (title, icon, tooltip, enabled flag,
 * custom controls, component), and setSelectedIndex moves the chosen record's component into the
 * content panel and hands the record to the header. In drop-down mode the header offers a popup
 * menu of the panes; otherwise it shows a close button that removes the selected pane. Adding
 * panes does not display anything until a pane is selected, and change and pane-empty listeners
 * are notified through separate lists.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TCDataPaneManager extends JPanel
{
    /**
     * Plain record for one pane; the manager's list of these is the only place pane metadata is
     * kept, and the header and popup menu read it when they are rebuilt.
     */
    private static class TCDataPane
    {

        public Component getComponent()
        {
            return componentPane;
        }

        public Icon getIcon()
        {
            return icon;
        }

        public String getTitle()
        {
            return title;
        }

        public String getToolTipText()
        {
            return tooltip;
        }

        public boolean isEnabled()
        {
            return enabled;
        }

        public void setEnabled(boolean flag)
        {
            enabled = flag;
        }

        public void setIcon(Icon icon1)
        {
            icon = icon1;
        }

        public void setTitle(String title1)
        {
            title = title1;
        }

        public void setToolTipText(String tooltip)
        {
            this.tooltip = tooltip;
        }

        /**
         * Duplicates are ignored and insertion order is kept, which is the order
         * setSelectedDataPane adds the controls to the header.
         */
        public void addCustomControl(Component control)
        {
            if(!customControls.contains(control))
                customControls.add(control);
        }

        public void removeCustomControl(Component control)
        {
            if(customControls.contains(control))
                customControls.remove(control);
        }

        public void clearAllCustomControls()
        {
            customControls.clear();
        }

        /**
         * Returns the record's own list, not a copy, so changes made through it show up the next
         * time the pane is selected.
         */
        public List<Component> getCustomControls()
        {
            return customControls;
        }

		
        private Component componentPane;
        private String title;
        private Icon icon;
        private String tooltip;
        private boolean enabled;
        private List<Component> customControls;

        public TCDataPane(String title, Icon icon, Component component, String tip)
        {
            enabled = true;
            customControls = null;
            this.title = title;
            this.icon = icon;
            componentPane = component;
            tooltip = tip;
            customControls = new ArrayList<Component>();
        }
    }

    /**
     * Header widget for drop-down mode: a title label plus a down-arrow icon label that shows a
     * hover border and reports mouse releases through postPopupEvent.
     */
    private class MultiIconLabel extends JPanel
    {

        /**
         * Does nothing here; the drop-down header overrides it to open the pane menu.
         */
        public void postPopupEvent(MouseEvent e)
        {
        }

        /**
         * A null icon leaves the previous icon in place rather than clearing it.
         */
        public void setTitle(String title, Icon icon)
        {
            primaryLabel.setText(title);
            if(icon != null)
                primaryLabel.setIcon(icon);
        }

        /**
         * Sizes come from preferred sizes, not the actual bounds. With a panel 120 wide and a
         * title label 80 wide, the box spans x 0 to 118 and the divider sits at x 90.
         */
        public void paint(Graphics graphics)
        {
            Graphics2D g2d = (Graphics2D)graphics;
            Dimension size = getPreferredSize();
            Dimension size2 = primaryLabel.getPreferredSize();
            Color grayBorder = Color.GRAY;
            if(mouseInside)
            {
                g2d.setColor(grayBorder);
                g2d.drawLine(0, 0, size.width - 2, 0);
                g2d.drawLine(0, 0, 0, size.height - 1);
                g2d.drawLine(size.width - 2, 0, size.width - 2, size.height - 1);
                g2d.drawLine(0, size.height - 1, size.width - 2, size.height - 1);
                g2d.drawLine(size2.width + 10, 0, size2.width + 10, size.height - 1);
            }
            // The border is drawn before the children, so the labels paint on top of it.
            super.paint(graphics);
        }

        private void init()
        {
            Registry registry = Registry.getRegistry(this);
            setOpaque(false);
            primaryLabel = new JLabel("");
            primaryLabel.setFont(RACFonts.DEFAULT_TEXT);
            primaryLabel.setOpaque(false);
            secondaryLabel = new JLabel();
            secondaryLabel.setIcon(registry.getImageIcon("down.ICON", 12, 12));
            secondaryLabel.setOpaque(false);
            // One listener is shared by the panel and both labels, so hovering or releasing on any
            // part drives the same hover flag and popup call.
            MouseAdapter mouseListener = new MouseAdapter() {

                public void mouseEntered(MouseEvent event)
                {
                    mouseInside = true;
                    repaint();
                }

                public void mouseExited(MouseEvent event)
                {
                    mouseInside = false;
                    repaint();
                }

                public void mouseReleased(MouseEvent event)
                {
                    postPopupEvent(event);
                }
            
            };
            primaryLabel.addMouseListener(mouseListener);
            secondaryLabel.addMouseListener(mouseListener);
            addMouseListener(mouseListener);
            add("right.bind", secondaryLabel);
            add("right.bind", primaryLabel);
        }

        private JLabel primaryLabel;
        private JLabel secondaryLabel;
        private boolean mouseInside;

        public MultiIconLabel()
        {
            super(new HorizontalLayout(10, 5, 5, 2, 2));
            mouseInside = false;
            init();
        }
    }

    /**
     * Header strip that shows the selected pane's title, the selected pane's custom controls, and
     * either the drop-down label or a close button.
     */
    protected class DataPanesHeader extends JPanel
    {

        /**
         * The gradient colors swap with orientation, so the dark side follows whether the header
         * sits at the top (orientation 1) or bottom.
         */
        public void paint(Graphics graphics)
        {
            if(getHeaderOrientation() == 1)
                Painter.paintVerticalGradient(this, graphics, RACColors.TITLE_BAR_DARK_BACKGROUND, Color.white);
            else
                Painter.paintVerticalGradient(this, graphics, Color.white, RACColors.TITLE_BAR_DARK_BACKGROUND);
            super.paint(graphics);
        }

        /**
         * In drop-down mode only the drop-down label gets the pane's title and icon; otherwise the
         * main title label does.
         */
        public void setSelectedDataPane(TCDataPane dataPane)
        {
            if(dropDown)
                selectedPaneLabel.setTitle(dataPane.getTitle(), dataPane.getIcon());
            else
                setTitle(dataPane.getTitle(), dataPane.getIcon());
            // Custom controls are rebuilt from scratch on every selection, so controls added to a
            // pane after it was selected only appear when it is selected again.
            customControlsPanel.removeAll();
            List<Component> customControls = dataPane.getCustomControls();
            if(customControls != null && customControls.size() > 0)
            {
                Component c;
                for(Iterator<Component> iterator = customControls.iterator(); iterator.hasNext(); customControlsPanel.add("right.bind", c))
                    c = iterator.next();

            }
            // Needed after removing and adding children so the layout is recomputed before the
            // repaint.
            validate();
            repaint();
        }

        public void clearCustomControlPanel()
        {
            customControlsPanel.removeAll();
            validate();
            repaint();
        }

        public void setTitle(String title)
        {
            setTitle(title, null);
        }

        /**
         * A null icon falls back to the registry's header icon, so clearing the title still leaves
         * that icon shown.
         */
        public void setTitle(String title, Icon icon)
        {
            titleLabel.setText(title);
            Icon runIcon = icon;
            if(runIcon == null)
                runIcon = registry.getImageIcon("header.ICON");
            titleLabel.setIcon(runIcon);
            // Setting a tooltip registers the label with Swing's tooltip manager; the text
            // actually shown comes from the overridden getToolTipText, which asks the header.
            titleLabel.setToolTipText(title);
        }

        public void setIcon(Icon icon)
        {
            Icon runIcon = icon;
            if(runIcon == null)
                runIcon = registry.getImageIcon("header.ICON");
            titleLabel.setIcon(runIcon);
        }

        public JLabel getTitleLabel()
        {
            return titleLabel;
        }

        /**
         * Prefers the selected pane's tooltip; with no selected pane (for example while nothing is
         * showing) it falls back to the panel's own tooltip.
         */
        public String getToolTipText()
        {
            String toolTip = null;
            TCDataPane dataPane = getSelectedDataPane();
            if(dataPane != null)
                toolTip = dataPane.getToolTipText();
            else
                toolTip = super.getToolTipText();
            return toolTip;
        }

        private void init()
        {
            setOpaque(false);
            // Alignment 2 is SwingConstants.LEFT. The override makes hovering the title show the
            // selected pane's tooltip.
            titleLabel = new JLabel("", 2) {

                public String getToolTipText()
                {
                    return DataPanesHeader.this.getToolTipText();
                }
            
            };
            titleLabel.setFont(RACFonts.DEFAULT_TEXT_BOLD);
            titleLabel.setForeground(RACColors.TITLE_BAR_FOREGROUND);
            titleLabel.setOpaque(false);
            setLayout(new HorizontalLayout(2, 5, 5, 2, 0));
            customControlsPanel = new JPanel(new HorizontalLayout(2, 0, 5, 0, 0));
            customControlsPanel.setOpaque(false);
            // The drop-down label is added only in drop-down mode; in the other mode it is created
            // but never added, and the close button takes its place.
            if(dropDown)
            {

                selectedPaneLabel = new MultiIconLabel() {

                    // Builds the pane menu on each use and shows it at the click position
                    public void postPopupEvent(MouseEvent e)
                    {
                        // The menu is rebuilt on every click from the panes present at that
                        // moment. Titles, icons, enabled flags and tooltips are copied then.
                        popupMenu = null;
                        if(popupMenu == null)
                        {
                            popupMenu = new iPopupMenu() {

                                public void paint(Graphics graphics)
                                {
                                    Painter.paintHorizontalGradient(this, graphics, RACColors.MENU_ITEM_DARK_BACKGROUND, RACColors.MENU_ITEM_LIGHT_BACKGROUND);
                                    super.paint(graphics);
                                }
            
                            };
                            int count = dataPanes.size();
                            for(int i = 0; i < count; i++)
                            {
                                final int index = i;
                                TCDataPane dataPane = dataPanes.get(index);
                                JMenuItem menuItem = new JMenuItem(dataPane.getTitle(), dataPane.getIcon()) {

                                    public void paint(Graphics graphics)
                                    {
                                        Painter.paintHorizontalGradient(this, graphics, RACColors.MENU_ITEM_DARK_BACKGROUND, RACColors.MENU_ITEM_LIGHT_BACKGROUND);
                                        super.paint(graphics);
                                    }
                            
                                };
                                menuItem.setFont(RACFonts.DEFAULT_TEXT);
                                menuItem.setOpaque(false);
                                menuItem.setEnabled(dataPane.isEnabled());
                                menuItem.setToolTipText(dataPane.getToolTipText());
                                menuItem.addActionListener(new ActionListener() {

                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // Selecting the pane that is already shown does nothing.
                                        // Because setSelectedIndex does not fire in drop-down
                                        // mode, the explicit fireStateChanged gives listeners
                                        // exactly one event per real change.
                                        if(getSelectedIndex() != index)
                                        {
                                            setSelectedIndex(index);
                                            fireStateChanged();
                                        }
                                    }
                                });
                                popupMenu.add(menuItem);
                            }

                        }
                        popupMenu.show(this, e.getX(), e.getY());
                    }
        
                };
                add("right.bind", selectedPaneLabel);
            } else
            {
                selectedPaneLabel = new MultiIconLabel();
                closeButton = new CloseButton();
                closeButton.setVisible(true);
                add("right.bind", closeButton);
            }
            add("right.bind", customControlsPanel);
            add("unbound.bind", titleLabel);
        }

        private iPopupMenu popupMenu;
        private boolean dropDown;
        private JLabel titleLabel;
        private MultiIconLabel selectedPaneLabel;
        private CloseButton closeButton;
        private JPanel customControlsPanel;

        public DataPanesHeader()
        {
            this(true);
        }

        public DataPanesHeader(boolean dropDown1)
        {
            customControlsPanel = null;
            dropDown = true;
            dropDown = dropDown1;
            init();
        }
    }

    /**
     * Small label drawn as a cross that closes the selected pane when the mouse is released on it.
     */
    public class CloseButton extends JLabel
    {

        /**
         * Fixed at 12 by 12 pixels whatever the label's text or icon.
         */
        public Dimension getPreferredSize()
        {
            return new Dimension(12, 12);
        }

        /**
         * Does nothing while disabled. The selected component is told before its pane is removed,
         * so it can still act while it is in the manager.
         */
        public void doClick()
        {
            if(isEnabled())
            {
                Object selectedComponent = getSelectedComponent();
                if(selectedComponent instanceof InterfaceSignalOnClose)
                    ((InterfaceSignalOnClose)selectedComponent).closeSignaled();
                // Both this index and the component above come from the visibility-based lookup,
                // so if no pane is showing the result is -1, no signal is sent and removePaneAt
                // ignores it.
                int index = getSelectedIndex();
                removePaneAt(index);
            }
        }

        public void paint(Graphics g)
        {
            Dimension size = getSize();
            super.paint(g);
            g.setColor(Color.black);
            int offset = 2;
            int y = size.height / 2;
            int x = size.width / 2;
            // Draws an X of half-width 2 around the centre; at 12 by 12 the lines run from (4,8)
            // to (8,4) and from (4,4) to (8,8).
            g.drawLine(x - offset, y + offset, x + offset, y - offset);
            g.drawLine(x - offset, y - offset, x + offset, y + offset);
        }

        public CloseButton()
        {
            // Cursor type 12 is Cursor.HAND_CURSOR.
            setCursor(Cursor.getPredefinedCursor(12));
            addMouseListener(new MouseAdapter() {

                public void mouseReleased(MouseEvent e)
                {
                    doClick();
                }

                public void mouseEntered(MouseEvent e)
                {
                    if(isEnabled())
                    {
                        Dimension size = getSize();
                        // The hover border is drawn straight onto the screen rather than in paint,
                        // so any repaint erases it; mouseExited relies on that to remove it.
                        Graphics graphics = getGraphics();
                        graphics.setColor(Color.black);
                        graphics.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
                        graphics.drawLine(size.width - 1, size.height - 1, 0, size.height - 1);
                        graphics.drawLine(0, 0, size.width - 1, 0);
                        graphics.drawLine(0, size.height - 1, 0, 0);
                        graphics.dispose();
                    }
                }

                public void mouseExited(MouseEvent e)
                {
                    repaint();
                }
            
            });
        }
    }
	


    /**
     * Defaults to orientation 1 (header on top) and drop-down mode.
     */
    public TCDataPaneManager()
    {
        this(1);
    }

    public TCDataPaneManager(int headerOrientation)
    {
        this(headerOrientation, true);
    }

    /**
     * Both settings must be stored before createPartControl, which reads them to build and place
     * the header.
     */
    public TCDataPaneManager(int headerOrientation, boolean dropDown)
    {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        this.headerOrientation = 1;
        headerDropDown = true;
        changeEvent = null;
        aifApplication = null;
        selectedIndex = -1;
        this.headerOrientation = headerOrientation;
        headerDropDown = dropDown;
        createPartControl();
    }

    public void addPane(String title, Icon icon, Component component)
    {
        addPane(title, icon, component, null);
    }

    /**
     * Appends the pane without selecting it. Callers must call setSelectedIndex to display it.
     */
    public void addPane(String title, Icon icon, Component component, String tip)
    {
        insertPaneAt(title, icon, component, tip, -1);
        // Fires a non-empty event on every add, not only when the list goes from empty to one
        // pane.
        fireDataPaneEmptyEvent(false);
    }

    /**
     * Linear scan comparing titles with equals, so matching is case sensitive and the first of
     * duplicate titles wins.
     */
    public TCDataPane getDataPaneForTitle(String title)
    {
        int paneCount = getPaneCount();
        for(int i = 0; i < paneCount; i++)
        {
            TCDataPane tcDataPane = getDataPaneAt(i);
            if(tcDataPane != null && tcDataPane.getTitle().equals(title))
                return tcDataPane;
        }

        return null;
    }

    /**
     * Only updates the stored list; the header shows the new control once this pane is selected
     * again.
     */
    public void addCustomControlToPane(String tabName, Component control)
    {
        TCDataPane tcDataPane = getDataPaneForTitle(tabName);
        if(tcDataPane != null)
            tcDataPane.addCustomControl(control);
    }

    public void removeCustomControlFromPane(String tabName, Component control)
    {
        int paneCount = getPaneCount();
        for(int i = 0; i < paneCount; i++)
        {
            TCDataPane tcDataPane = getDataPaneAt(i);
            if(tcDataPane != null && tcDataPane.getTitle().equals(tabName))
            {
                tcDataPane.removeCustomControl(control);
                break;
            }
        }

    }

    /**
     * With isHeader set, the header's control panel is emptied at once; otherwise the header keeps
     * showing the old controls until the next selection.
     */
    public void removeAllCustomControlsFromPane(String tabName, boolean isHeader)
    {
        int paneCount = getPaneCount();
        for(int i = 0; i < paneCount; i++)
        {
            TCDataPane tcDataPane = getDataPaneAt(i);
            if(tcDataPane.getTitle().equals(tabName))
            {
                tcDataPane.clearAllCustomControls();
                if(isHeader)
                {
                    header.clearCustomControlPanel();
                }
                break;
            }
        }
        
    }

    public int getHeaderOrientation()
    {
        return headerOrientation;
    }

    public int getPaneCount()
    {
        return dataPanes.size();
    }

    /**
     * Goes through the visibility-based selection, so it returns null when no pane component is
     * showing.
     */
    public Component getSelectedComponent()
    {
        Component component = null;
        TCDataPane dataPane = getSelectedDataPane();
        if(dataPane != null)
            component = dataPane.getComponent();
        return component;
    }

    public Component getComponentAt(int index)
    {
        TCDataPane dataPane = getDataPaneAt(index);
        if(dataPane != null)
            return dataPane.getComponent();
        else
            return null;
    }

    // With useVisibility set, the first pane whose component is showing and visible counts as selected
    public int getSelectedIndex(boolean useVisibility)
    {
        if(!useVisibility)
            return selectedIndex;
        int selectedIndex1 = -1;
        int count = getPaneCount();
        for(int i = 0; i < count; i++)
        {
            TCDataPane pane = dataPanes.get(i);
            if(!pane.getComponent().isShowing() || !pane.getComponent().isVisible())
            {
                if(Debug.isOn("datapanemanager"))
                    System.out.println((new StringBuilder("Title : ")).append(pane.getTitle()).append(" not selected").toString());
                continue;
            }
            selectedIndex1 = i;
            if(Debug.isOn("datapanemanager"))
                System.out.println((new StringBuilder("Selected Index : ")).append(selectedIndex1).append(", Title : ").append(pane.getTitle()).toString());
            break;
        }

        return selectedIndex1;
    }

    /**
     * Uses visibility rather than the stored field. Because isShowing needs the whole parent chain
     * on screen, this returns -1 while the manager is not displayed.
     */
    public int getSelectedIndex()
    {
        return getSelectedIndex(true);
    }

    /**
     * Walks up the parent chain starting with the component itself and returns the nearest
     * enclosing manager, or null at the top.
     */
    public static TCDataPaneManager getDataPaneManager(Component component)
    {
        TCDataPaneManager manager = null;
        while(component != null) 
            if(component instanceof TCDataPaneManager)
            {
                manager = (TCDataPaneManager)component;
                break;
            } else
            {
                component = component.getParent();
            }
        return manager;
    }

    /**
     * Compares by identity, not equals, and returns the first match or -1; callers pass that -1
     * on, and the range checks elsewhere turn it into a no-op or null.
     */
    public int indexOfComponent(Component component)
    {
        int index = -1;
        int count = getPaneCount();
        for(int i = 0; i < count; i++)
            if(getDataPaneAt(i) != null && getDataPaneAt(i).getComponent() == component)
            {
                index = i;
                break;
            }

        return index;
    }

    public void insertPaneAt(String title, Icon icon, Component component, String toolTip, int index)
    {
        TCDataPane tcDataPane = new TCDataPane(title, icon, component, toolTip);
        // Only indexes 0 through size insert in place; a negative index such as the -1 from
        // addPane, or one past the end, appends.
        if(index >= 0 && index <= dataPanes.size())
            dataPanes.add(index, tcDataPane);
        else
            dataPanes.add(tcDataPane);
    }

    public void removePaneAt(int index)
    {
        int count = getPaneCount();
        if(index >= 0 && index < count)
        {
            // The selection is read before removal and uses visible panes; if it is the last pane
            // (or past it), or an earlier pane is removed, it steps back one so it stays on the same
            // pane and in range once the list shrinks. With 3 panes and pane 2 selected, removing
            // any pane leaves selection 1.
            int selected = getSelectedIndex();
            if(selected >= count - 1 || index < selected)
            {
                selected--;
            }
            dataPanes.remove(index);
            // When the visibility lookup gave -1, for example while hidden, selected stays -1 or
            // becomes -2 and setSelectedIndex falls back to pane 0.
            if(getPaneCount() != 0)
                setSelectedIndex(selected);
            else
            {
                // Listeners are told before the header and content are cleared. The title reset
                // also puts back the default header icon.
                fireDataPaneEmptyEvent(true);
                header.setTitle("", null);
                contentPane.removeAll();
                contentPane.validate();
                contentPane.repaint();
            }
        }
    }

    /**
     * A listener already present is not added twice.
     */
    public void addDataPaneEmptyListener(TcDataPaneEmptyListener l)
    {
        if(dataPaneEmptyListeners == null)
            dataPaneEmptyListeners = new ArrayList();
        if(!dataPaneEmptyListeners.contains(l))
            dataPaneEmptyListeners.add(l);
    }

    public void removeDataPaneEmptyListener(TcDataPaneEmptyListener l)
    {
        if(dataPaneEmptyListeners != null)
            dataPaneEmptyListeners.remove(l);
    }

    /**
     * Listeners run in the order they were added; entries that are not pane-empty listeners are
     * skipped.
     */
    private void fireDataPaneEmptyEvent(boolean isEmpty)
    {
        TcDataPaneEmptyEvent event = new TcDataPaneEmptyEvent(this, isEmpty);
        if(dataPaneEmptyListeners == null)
            return;
        for(int i = 0; i < dataPaneEmptyListeners.size(); i++)
        {
            EventListener l = (EventListener)dataPaneEmptyListeners.get(i);
            if(l instanceof TcDataPaneEmptyListener)
                ((TcDataPaneEmptyListener)l).tcDataPaneEmptied(event);
        }

    }

    /**
     * A component that is not in any pane gives index -1, which removePaneAt ignores.
     */
    public void removeDataPane(Component component)
    {
        int index = indexOfComponent(component);
        removePaneAt(index);
    }

    /**
     * Removes from the end down so earlier indexes stay valid. Unlike removePaneAt, it sends no
     * pane-empty event.
     */
    public void removeAllDataPanes()
    {
		int index;
        for(index = getPaneCount() - 1; index >= 0; index--)
            dataPanes.remove(index);

        header.setTitle("", null);
        contentPane.removeAll();
        contentPane.validate();
        contentPane.repaint();
    }

    /**
     * The flag is read only when the drop-down menu is built, where it greys out the menu item; it
     * does not stop setSelectedIndex.
     */
    public void setEnabledAt(int index, boolean enable)
    {
        TCDataPane dataPane = getDataPaneAt(index);
        if(dataPane != null)
            dataPane.setEnabled(enable);
    }

    /**
     * Header placement is fixed in createPartControl, so a later change only flips the header
     * gradient on its next paint.
     */
    public void setHeaderOrientation(int headerOrientation)
    {
        this.headerOrientation = headerOrientation;
    }

    // An index out of range selects the first pane
    public void setSelectedIndex(int index)
    {
        TCDataPane dataPane = null;
        if(index >= 0 && index < getPaneCount())
        {
            dataPane = getDataPaneAt(index);
        } else
        {
            index = 0;
            dataPane = getDataPaneAt(0);
        }
        // With no panes, dataPane stays null and nothing is shown or stored; in non-drop-down mode
        // a state change is still fired below.
        if(dataPane != null)
        {
            header.setSelectedDataPane(dataPane);
            contentPane.removeAll();
            contentPane.add("unbound.bind", dataPane.getComponent());
            contentPane.validate();
            contentPane.repaint();
            selectedIndex = index;
        }
        if(!headerDropDown)
            fireStateChanged();
    }

    /**
     * Ignores components that are not in any pane.
     */
    public void setSelectedComponent(Component component)
    {
        int index = indexOfComponent(component);
        if(index >= 0)
            setSelectedIndex(index);
    }

    public void setTitle(String title, Icon icon)
    {
        header.setTitle(title, icon);
    }

    /**
     * The header is updated only when the renamed pane is the one currently showing.
     */
    public void setDataPaneTitle(Component component, String title)
    {
        int index = indexOfComponent(component);
        TCDataPane dataPane = getDataPaneAt(index);
        if(dataPane != null)
        {
            dataPane.setTitle(title);
            if(index == getSelectedIndex())
                setTitle(title, dataPane.getIcon());
        }
    }

    public String getDataPaneTitle(Component component)
    {
        TCDataPane pane = getDataPaneAt(indexOfComponent(component));
        if(pane != null)
            return pane.getTitle();
        else
            return null;
    }

    public String getDataPaneTitleAt(int index)
    {
        TCDataPane pane = getDataPaneAt(index);
        if(pane != null)
            return pane.getTitle();
        else
            return null;
    }

    /**
     * Like setDataPaneTitle, the header is refreshed only when this pane is the one currently
     * showing.
     */
    public void setDataPaneIcon(Component component, Icon icon)
    {
        int index = indexOfComponent(component);
        TCDataPane dataPane = getDataPaneAt(index);
        if(dataPane != null)
        {
            dataPane.setIcon(icon);
            if(index == getSelectedIndex())
                setTitle(dataPane.getTitle(), icon);
        }
    }

    /**
     * Stored only; the header reads it when the tooltip is requested, and the menu copies it when
     * next built.
     */
    public void setToolTipTextAt(int index, String toolTipText)
    {
        TCDataPane dataPane = getDataPaneAt(index);
        if(dataPane != null)
            dataPane.setToolTipText(toolTipText);
    }

    /**
     * The title label gets the listener as well, because it handles its own mouse events (it is
     * registered for tooltips), so presses on it would not reach the header.
     */
    public void addMouseListenerForHeader(MouseAdapter ml)
    {
        header.addMouseListener(ml);
        header.getTitleLabel().addMouseListener(ml);
    }

    public void addChangeListener(ChangeListener l)
    {
        listenerList.add(javax.swing.event.ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l)
    {
        listenerList.remove(javax.swing.event.ChangeListener.class, l);
    }

    public ChangeListener[] getChangeListeners()
    {
        return listenerList.getListeners(javax.swing.event.ChangeListener.class);
    }

    /**
     * Listeners are stored as class/listener pairs and walked from the end. A single ChangeEvent
     * with this manager as source is created on first need and reused.
     */
    public void fireStateChanged()
    {
        Object listeners[] = listenerList.getListenerList();
        for(int i = listeners.length - 2; i >= 0; i -= 2)
            if(listeners[i] == javax.swing.event.ChangeListener.class)
            {
                if(changeEvent == null)
                    changeEvent = new ChangeEvent(this);
                ((ChangeListener)listeners[i + 1]).stateChanged(changeEvent);
            }

    }

    /**
     * Called once from the constructor. The header goes to the top for orientation 1 and to the
     * bottom for any other value, each followed by a separator, and the content panel takes the
     * remaining space.
     */
    protected void createPartControl()
    {
        registry = Registry.getRegistry(this);
        dataPanes = new ArrayList(5);
        dataPaneEmptyListeners = new ArrayList();
        setBackground(Color.white);
        contentPane = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        contentPane.setOpaque(false);
        header = new DataPanesHeader(headerDropDown);
        if(headerOrientation == 1)
        {
            add("top.bind", header);
            add("top.bind", new Separator());
        } else
        {
            add("bottom.bind", header);
            add("bottom.bind", new Separator());
        }
        add("unbound.bind", contentPane);
    }

    /**
     * Returns null for any index outside 0 to count minus 1; most public lookups rely on this for
     * bad or -1 indexes.
     */
    private TCDataPane getDataPaneAt(int index)
    {
        TCDataPane dataPane = null;
        int count = getPaneCount();
        if(index >= 0 && index < count)
            dataPane = dataPanes.get(index);
        return dataPane;
    }

    /**
     * Goes through the visibility-based index, not the stored field.
     */
    private TCDataPane getSelectedDataPane()
    {
        return getDataPaneAt(getSelectedIndex());
    }

    /**
     * Both gradient colors are white, so this fills the panel with plain white before the children
     * paint.
     */
    public void paint(Graphics graphics)
    {
        Painter.paintVerticalGradient(this, graphics, Color.white, Color.white);
        super.paint(graphics);
    }

    /**
     * Stored for callers; nothing else in this class reads it.
     */
    public AbstractAIFUIApplication getAifApplication()
    {
        return aifApplication;
    }

    public void setAifApplication(AbstractAIFUIApplication aifApplication)
    {
        this.aifApplication = aifApplication;
    }

    private transient Registry registry;
    /**
     * Holds only the selected pane's component; setSelectedIndex swaps it.
     */
    private JPanel contentPane;
    private DataPanesHeader header;
    /**
     * Pane order here is the index order used by every index-based method and by the drop-down
     * menu.
     */
    private transient List<TCDataPane> dataPanes;
    private List dataPaneEmptyListeners;
    /**
     * Chooses the header style and also decides whether setSelectedIndex fires change events.
     */
    private boolean headerDropDown;
    private int headerOrientation;
    protected transient ChangeEvent changeEvent;
    protected transient AbstractAIFUIApplication aifApplication;
    /**
     * Last index stored by setSelectedIndex; read only by getSelectedIndex(false).
     */
    private int selectedIndex;

}
