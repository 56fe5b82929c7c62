/*
 * Stand-in for draw2d's Dimension (GEF), outside code that no registry serves: a width and a
 * height, as the client's image helpers and combo renderer use them.
 */
package org.eclipse.draw2d.geometry;

public class Dimension
{
    public int width;
    public int height;

    public Dimension()
    {
    }

    public Dimension(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public Dimension(Dimension d)
    {
        this(d.width, d.height);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Dimension && ((Dimension) o).width == width && ((Dimension) o).height == height;
    }

    @Override
    public int hashCode()
    {
        return width * 31 + height;
    }

    @Override
    public String toString()
    {
        return "Dimension(" + width + ", " + height + ")";
    }
}
