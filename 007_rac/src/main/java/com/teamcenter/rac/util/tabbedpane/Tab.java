/*
 * Provides a clickable label that serves as a tab header inside an iTabbedPane. The constructor
 * adds the associated panel to the pane's contents panel under the "unbound" constraint and hides
 * it. A plain left press reports the tab to the pane through eventTabSelected, and hovering
 * recolors the text. setSelected(true) hides and deselects the pane's current tab, registers this
 * tab as current and shows its panel. When selected, paint draws a dithered background and a
 * highlight frame.
 */
package com.teamcenter.rac.util.tabbedpane;

import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class Tab extends JLabel {
    public iTabbedPane tabbedPane;

    public boolean selected;

    public Component panel;

    public Tab(String title, Icon icon, Component panel, String toolTip, iTabbedPane tabbedPane)
    {
        this.selected = false;
        this.tabbedPane = tabbedPane;
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(12));
        if(toolTip != null)
        {
            setToolTipText(toolTip);
        }
        this.panel = panel;
        this.tabbedPane.getContentsPanel().add("unbound", this.panel);
        // The panel starts hidden, so it becomes visible only through setSelected(true).
        this.panel.setVisible(false);
        // Pads 2 pixels on top, 20 on each side and none at the bottom.
        setBorder(new EmptyBorder(2, 20, 0, 20));
        setText(title);
        if(icon != null)
        {
            setIcon(icon);
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event)
            {
                // Only a plain left-button press selects the tab
                if(event.getModifiers() == 16)
                {
                    Tab.this.tabbedPane.eventTabSelected(Tab.this);
                }
            }

            @Override
            public void mouseEntered(MouseEvent event)
            {
                // The hover color is blue, and exiting always resets to black, whatever color was
                // set before.
                Tab.this.setForeground(Color.blue);
                Tab.this.repaint();
            }

            @Override
            public void mouseExited(MouseEvent event)
            {
                Tab.this.setForeground(Color.black);
                Tab.this.repaint();
            }
        });
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public iTabbedPane getTabbedPane()
    {
        return this.tabbedPane;
    }

    public Component getPanel()
    {
        return this.panel;
    }

    public void setSelected(boolean selected)
    {
        if(selected)
        {
            // The previous tab is cleared through its fields rather than setSelected(false). If it
            // is this same tab, its panel is hidden here and shown again below.
            if(this.tabbedPane.getCurrentSelectedTab() != null)
            {
                this.tabbedPane.getCurrentSelectedTab().panel.setVisible(false);
                this.tabbedPane.getCurrentSelectedTab().selected = false;
                this.tabbedPane.getCurrentSelectedTab().repaint();
            }
            this.tabbedPane.setCurrentSelectedTab(this);
            this.selected = selected;
            if(this.panel != null)
            {
                this.panel.setVisible(true);
            }
            doLayout();
            revalidate();
            validate();
            repaint();
        }
        else
        {
            // Deselecting only clears the flag and leaves panel visibility and the pane's current
            // tab unchanged.
            this.selected = selected;
        }
    }

    @Override
    public void paint(Graphics graphics)
    {
        Dimension size = getSize();
        if(this.selected)
        {
            // The background is painted before super.paint so the label's text and icon draw on
            // top of it.
            Utilities.paintDitheredBackground(graphics, this);
        }
        super.paint(graphics);
        if(this.selected)
        {
            graphics.setColor((Color)UIManager.get("controlLtHighlight"));
            graphics.drawRect(0, 0, size.width - 1, size.height - 1);
            graphics.setColor((Color)UIManager.get("controlShadow"));
            // The shadow line runs along the bottom edge from x=2 and overwrites that part of the
            // highlight rectangle.
            graphics.drawLine(2, size.height - 1, size.width - 1, size.height - 1);
        }
    }
}
