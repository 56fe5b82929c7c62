package com.teamcenter.rac.aifrcp;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * 
 * This class defines a buffer panel class, provides the panel with a buffer.
 */
public class BufferPanel extends Panel
{
    /**
     * Created lazily in paint at the panel's size at that moment. invalidate drops it, so a resize
     * gets a new buffer.
     */
    Image offscreen;

    /**
     * Invalidates the panel and drops the offscreen buffer.
     */
    public void invalidate()
    {
        super.invalidate();
        offscreen = null;
    }

    /**
     * Update method; paints without clearing the background.
     * <p>
     * @param g graphics to paint into
     */
    public void update(Graphics g)
    {
        // Skips the default background clear; with the offscreen buffer this avoids flicker.
        paint(g);
    }

    public void paint(Graphics g)
    {
        if (offscreen == null)
        {
            offscreen = createImage(getSize().width, getSize().height);
        }
        Graphics buffg = offscreen.getGraphics();
        // Clips to the whole panel so every child is redrawn into the buffer.
        buffg.setClip(0, 0, getSize().width, getSize().height);
        super.paint(buffg);
        g.drawImage(offscreen, 0, 0, null);
        buffg.dispose();
    }

}
