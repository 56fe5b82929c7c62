package com.teamcenter.rac.schedule.commands.pgmView.group;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A BasicArrowButton with its own border painting and an arrow scaled to
 * the button size.
 */

public class ArrowButton extends BasicArrowButton {

    public ArrowButton(int direction) {
        super(direction);
    }

    public void paint(Graphics g) {

        Dimension dim = getSize();
        int width = dim.width;
        int height = dim.height;

        Color origColor;
        boolean isPressed, isEnabled;
        int bsize;

        origColor = g.getColor();
        isPressed = getModel().isPressed();
        isEnabled = isEnabled();

        g.setColor(getBackground());
        // Fills inside a 1-pixel margin so the border lines drawn next don't overlap the fill.
        g.fillRect(1, 1, width - 2, height - 2);

        /// Draw the proper Border
        if (isPressed) {
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawRect(0, 0, width - 1, height - 1);
        } else {
            // A "3D" border
            g.setColor(UIManager.getColor("controlLtHighlight"));
            g.drawLine(0, 0, 0, height - 1);
            g.drawLine(1, 0, width - 2, 0);
            g.setColor(UIManager.getColor("controlShadow"));
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, height - 1, width - 1, 0);
        }
        // If there's no room for the arrow, don't paint it
        if (height < 5 || width < 5) {
            g.setColor(origColor);
            return;
        }

        // Shifts the arrow 1 pixel while pressed. It is translated back afterwards so later
        // painting is not offset.
        if (isPressed) g.translate(1, 1);

        // Size of the arrow
        bsize = Math.max(Math.min((height - 4) / 3, (width - 4) / 3), 2);

        // Paint the arrow
        paintTriangle(g, (width - bsize) / 2, (height - bsize) / 2, bsize, direction, isEnabled);

        if (isPressed) g.translate(-1, -1);

        // Reset the Graphics back to it's original settings
        g.setColor(origColor);
    }
}
