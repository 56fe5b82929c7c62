package com.ugs.plmvis.components;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Part of the stand-in for the 3D/2D viewer library: writes what a stand-in view shows into an image
 * file (the format by the file's extension where the JDK writes it, else PNG).
 */
final class StandInImages
{
    private StandInImages()
    {
    }

    /** Paints the view at the given size (its own size where a size is 0 or less) into the file. */
    static boolean write(JComponent view, String file, int width, int height)
    {
        if (file == null)
            return false;
        int w = width > 0 ? width : Math.max(1, view.getWidth());
        int h = height > 0 ? height : Math.max(1, view.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try
        {
            g.setColor(view.getBackground() != null ? view.getBackground() : java.awt.Color.WHITE);
            g.fillRect(0, 0, w, h);
            if (view.getWidth() > 0 && view.getHeight() > 0)
                g.scale(w / (double) view.getWidth(), h / (double) view.getHeight());
            view.printAll(g);
        }
        finally
        {
            g.dispose();
        }
        String name = new File(file).getName();
        int dot = name.lastIndexOf('.');
        String format = dot >= 0 ? name.substring(dot + 1).toLowerCase() : "png";
        if (format.equals("jpg") || format.equals("jpeg") || format.equals("bmp") || format.equals("gif") || format.equals("png"))
            format = format.equals("jpg") ? "jpeg" : format;
        else
            format = "png";
        try
        {
            return ImageIO.write(image, format, new File(file));
        }
        catch (IOException e)
        {
            return false;
        }
    }
}
