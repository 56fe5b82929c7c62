/*
 * Stand-in for draw2d's Graphics (GEF), outside code that no registry serves: the drawing calls a
 * figure makes while it paints (the client's combo renderer and the Label stand-in).
 */
package org.eclipse.draw2d;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public abstract class Graphics
{
    public abstract void setBackgroundColor(Color color);

    public abstract void setForegroundColor(Color color);

    public abstract void fillRectangle(int x, int y, int width, int height);

    public abstract void drawRectangle(int x, int y, int width, int height);

    public abstract void drawImage(Image image, int x, int y);

    public abstract void drawText(String text, int x, int y);
}
