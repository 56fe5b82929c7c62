/*
 * Panel that wraps a child component with a title bar and a close button, and hides itself inside
 * a split pane by collapsing the divider. The shown or hidden state is kept in the plug-in dialog
 * settings under TransientPaneStateChanged, restored on construction and published as a toggle
 * property. The pane listens both to those toggle changes and to its own close button, and each
 * change goes through setState. setState saves the divider location when hiding and puts it back
 * when showing, for both a Swing JSplitPane and the RAC SplitPane.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.PopupTriggerAdapter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SplitPane;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iPopupMenu;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class TCTransientPane extends javax.swing.JPanel implements PropertyChangeListener
{
    /**
     * Header row with the title label on the left and the close button on the right, painted over
     * a vertical gradient. A popup on the label offers a close item that acts like pressing the
     * button.
     */
    protected class TitleBar extends JPanel
    {
        private JLabel titleLabel;
        private CloseButton closeButton;

        public TitleBar()
        {
            init();
        }

        public TitleBar(String s)
        {
            this();
            setTitle(s);
        }

        public void setTitle(String s)
        {
            setTitle(s, null);
        }

        /**
         * A null icon falls back to header.ICON from the registry, and the tooltip carries the
         * same text as the label.
         */
        public void setTitle(String text, ImageIcon icon)
        {
            titleLabel.setText(text);
            ImageIcon icon2 = icon;
            if (icon2 == null)
                icon2 = Registry.getRegistry(this).getImageIcon("header.ICON");
            titleLabel.setIcon(icon2);
            titleLabel.setToolTipText(text);
        }
        
        public CloseButton getCloseButton()
        {
            return closeButton;
        }

        public void paint(Graphics graphics)
        {
            // The gradient is drawn first and the children paint on top; init sets the bar
            // non-opaque.
            Painter.paintVerticalGradient(this, graphics, RACColors.TITLE_BAR_DARK_BACKGROUND, Color.white);
            super.paint(graphics);
        }

        private void init()
        {
            Registry registry = Registry.getRegistry(this);
            // Until setTitle is called, the label shows folders.TITLE with Folder.ICON.
            titleLabel = new JLabel(registry.getString("folders.TITLE"), registry.getImageIcon("Folder.ICON"), 2);
            titleLabel.setFont(RACFonts.DEFAULT_TEXT);
            closeButton = new CloseButton();
            closeButton.setVisible(true);
            setLayout(new HorizontalLayout(5, 2, 2, 5, 2));
            final iPopupMenu pMenu = new iPopupMenu();
            JMenuItem menuItem = new JMenuItem(registry.getString("close"));
            menuItem.addActionListener(new ActionListener()
            {
            	public void actionPerformed(ActionEvent ex)
            	{
                    // Goes through doClick, so a disabled button ignores the menu item as well.
                    closeButton.doClick();
            	}
            });
            pMenu.add(menuItem);
            titleLabel.addMouseListener(new PopupTriggerAdapter() {
            
                public void processPopupEvent(MouseEvent e)
                {
                    pMenu.show(TitleBar.this, e.getX(), e.getY());
                }
            });
            add("unbound.bind", titleLabel);
            add("right.bind.center.center", closeButton);
            setOpaque(false);
        }
    }

    /**
     * Label drawn as a small cross. It reports clicks as a TransientPaneStateChanged property
     * change from true to false rather than through action listeners.
     */
    public class CloseButton extends JLabel
    {

        public Dimension getPreferredSize()
        {
            return new Dimension(12, 12);
        }

        public void doClick()
        {
            // The change is fired on this label. TCTransientPane registers itself as its listener,
            // so a click reaches propertyChange with false and hides the pane.
            if(isEnabled())
                firePropertyChange("TransientPaneStateChanged", true, false);
        }

        public void paint(Graphics g)
        {
            Dimension d = getSize();
            super.paint(g);
            g.setColor(Color.black);
            // The cross reaches arm pixels to each side of the centre; at the preferred 12 by 12
            // size the centre is (6,6), and the lines run from (4,8) to (8,4) and from (4,4) to
            // (8,8).
            int arm = 2;
            int centerY = d.height / 2;
            int centerX = d.width / 2;
            g.drawLine(centerX - arm, centerY + arm, centerX + arm, centerY - arm);
            g.drawLine(centerX - arm, centerY - arm, centerX + arm, centerY + arm);
        }

        public CloseButton()
        {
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
                        // Hovering draws a one-pixel frame straight onto the screen outside the
                        // normal paint cycle; mouseExited calls repaint to erase it.
                        Dimension d = getSize();
                        Graphics g = getGraphics();
                        g.setColor(Color.black);
                        g.drawLine(d.width - 1, 0, d.width - 1, d.height - 1);
                        g.drawLine(d.width - 1, d.height - 1, 0, d.height - 1);
                        g.drawLine(0, 0, d.width - 1, 0);
                        g.drawLine(0, d.height - 1, 0, 0);
                        g.dispose();
                    }
                }

                public void mouseExited(MouseEvent e)
                {
                    repaint();
                }
            }

		    );
        }
    }


    public static final String TRANSIENT_PANE_STATE_PROPERTY = "TransientPaneStateChanged";
    /**
     * child is the wrapped component shown under the title bar; parent is the split pane whose
     * divider setState moves.
     */
    protected JComponent child = null;
    protected JComponent parent = null;
    private TCTransientPane.TitleBar titleBar = null;
    private JPanel contents = null;
    /**
     * Divider position recorded when the pane hides and applied again when it shows.
     */
    private double dividerLocation = 0.0D;
    /**
     * Current visibility; setState acts only when it is asked for a different value.
     */
    private boolean paneVisible = true;
	/**
	 * When false, the pane does not subscribe to toggle property changes, and only its close
	 * button changes its state.
	 */
	private boolean listenToPropertyChanges = true;
	
    public TCTransientPane(JComponent childComponent, com.teamcenter.rac.util.SplitPane splitPane)
    {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        child = childComponent;
        parent = splitPane;
        init();
    }

    public TCTransientPane(JComponent childComponent, com.teamcenter.rac.util.SplitPane splitPane, boolean listen)
    {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        child = childComponent;
        parent = splitPane;
		listenToPropertyChanges = listen;
        init();
    }


    public TCTransientPane(JComponent childComponent, JSplitPane splitPane, String s)
    {
        super(new VerticalLayout(0, 0, 0, 0, 0));
        child = childComponent;
        parent = splitPane;
        init();
    }

    private void init()
    {
        // The saved state is read first and then written back and published as the toggle
        // property, so settings, toggle and pane agree from the start.
        restoreFromPersistence();
        AifrcpPlugin.getDefault().getDialogSettings().put("TransientPaneStateChanged", paneVisible);
        Activator.getDefault().setToggleProperty("TransientPaneStateChanged", paneVisible, this);
        if (listenToPropertyChanges)
        	Activator.getDefault().addTogglePropertyChangeListener(this);
        setBackground(Color.white);
        contents = new JPanel(new VerticalLayout(0, 0, 0, 0, 0));
        contents.setOpaque(false);
        titleBar = new TitleBar();
        add("top.bind", titleBar);
        add("unbound.bind", contents);
        if(child != null)
            contents.add("unbound.bind", child);
        titleBar.getCloseButton().addPropertyChangeListener(this);
        // A saved hidden state is applied to the child and divider once the pane is built, unless
        // the pane ignores toggle changes and so could never be shown again.
        if(!paneVisible && child != null && listenToPropertyChanges)
        {
            // Set to true first because setState does nothing when the requested state equals the
            // current one.
            paneVisible = true;
            setState(false);
        }
    }

    public void propertyChange(PropertyChangeEvent ev)
    {
        // Both the close button and the toggle property use this name, and the Boolean new value
        // decides visibility.
        if(ev.getPropertyName().equals("TransientPaneStateChanged"))
        {
            Boolean bool = (Boolean)ev.getNewValue();
            setState(bool.booleanValue());
        }
    }

    /**
     * Hiding records the divider location, hides the child and the divider, and moves the divider
     * to 0. Showing reverses this with the recorded location. Asking for the current state does
     * nothing.
     */
    public void setState(boolean visible)
    {
        if(visible != paneVisible)
        {
            paneVisible = visible;
            if(!paneVisible)
                if(parent instanceof com.teamcenter.rac.util.SplitPane)
                    dividerLocation = ((com.teamcenter.rac.util.SplitPane)parent).getDividerLocation();
                else
                if(parent instanceof JSplitPane)
                    dividerLocation = ((JSplitPane)parent).getDividerLocation();
            child.setVisible(paneVisible);
            // Showing restores the saved location; a pane hidden before its split pane was laid out
            // saved -1 and leaves the divider where it is. Hiding moves the divider to 0.
            double newDividerLocation = paneVisible ? dividerLocation : 0.0D;
            if(parent instanceof JSplitPane)
            {
                JSplitPane jsplitpane = (JSplitPane)parent;
                ((BasicSplitPaneUI)jsplitpane.getUI()).getDivider().setVisible(paneVisible);
                if(newDividerLocation >= 0)
                    jsplitpane.setDividerLocation((int)newDividerLocation);
            } else
            if(parent instanceof com.teamcenter.rac.util.SplitPane)
            {
                com.teamcenter.rac.util.SplitPane splitpane = (com.teamcenter.rac.util.SplitPane)parent;
                if(newDividerLocation >= 0)
                    splitpane.setDividerLocation(newDividerLocation);
                splitpane.getDivider().setVisible(paneVisible);
            }
            // Both the split pane and the contents are revalidated and repainted so the layout
            // reflects the new child visibility.
            parent.validate();
            parent.repaint();
            contents.validate();
            contents.repaint();
        }
    }

    private void restoreFromPersistence()
    {
        // A missing setting keeps the default of true. Any stored text other than true, in any
        // letter case, reads as hidden.
        String s = AifrcpPlugin.getDefault().getDialogSettings().get("TransientPaneStateChanged");
        if(s != null)
            paneVisible = Boolean.parseBoolean(s);
    }

    public void setTitle(String s, ImageIcon icon)
    {
        titleBar.setTitle(s, icon);
    }

    public void setTitle(String s)
    {
        setTitle(s, null);
    }
 }
