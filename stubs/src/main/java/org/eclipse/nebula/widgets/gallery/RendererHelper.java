/*
 * Stand-in for the Nebula gallery RendererHelper, outside code that no registry serves: fits a
 * label into a width.
 */
package org.eclipse.nebula.widgets.gallery;

import org.eclipse.swt.graphics.GC;

public class RendererHelper
{
    private static final String ELLIPSIS = "...";

    private RendererHelper()
    {
    }

    /**
     * The text as it is when it fits the width, else cut and ended with "...".
     */
    public static String createLabel(String text, GC gc, int width)
    {
        if (text == null || gc.textExtent(text).x <= width)
            return text;
        int end = text.length();
        while (end > 0 && gc.textExtent(text.substring(0, end) + ELLIPSIS).x > width)
            end--;
        return text.substring(0, end) + ELLIPSIS;
    }
}
