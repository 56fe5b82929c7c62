/*
 * Stand-in for WindowBuilder's SWTResourceManager, outside code that no registry serves: the
 * colors, fonts, images and cursors that the client's dialogs ask for by value, made once per
 * display and kept until the last registered resource user is disposed. Written from the calls
 * the client makes. An image that cannot be loaded is a blank placeholder.
 */
package org.eclipse.wb.swt;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager
{
    private static final Map<RGB, Color> COLORS = new HashMap<RGB, Color>();
    private static final Map<String, Font> FONTS = new HashMap<String, Font>();
    private static final Map<String, Image> IMAGES = new HashMap<String, Image>();
    private static final Map<Integer, Cursor> CURSORS = new HashMap<Integer, Cursor>();
    private static int s_resourceUsers = 0;

    protected static Display getDisplay()
    {
        Display display = Display.getCurrent();
        return display != null ? display : Display.getDefault();
    }

    /**
     * A system color (SWT.COLOR_...); the display owns it.
     */
    public static Color getColor(int systemColorId)
    {
        return getDisplay().getSystemColor(systemColorId);
    }

    public static synchronized Color getColor(int r, int g, int b)
    {
        RGB rgb = new RGB(r, g, b);
        Color color = COLORS.get(rgb);
        if (color == null)
        {
            color = new Color(getDisplay(), rgb);
            COLORS.put(rgb, color);
        }
        return color;
    }

    public static synchronized Font getFont(String name, int size, int style)
    {
        String key = name + '|' + size + '|' + style;
        Font font = FONTS.get(key);
        if (font == null)
        {
            font = new Font(getDisplay(), new FontData(name, size, style));
            FONTS.put(key, font);
        }
        return font;
    }

    public static synchronized Cursor getCursor(int id)
    {
        Cursor cursor = CURSORS.get(id);
        if (cursor == null)
        {
            cursor = new Cursor(getDisplay(), id);
            CURSORS.put(id, cursor);
        }
        return cursor;
    }

    /**
     * An image from a file path.
     */
    public static synchronized Image getImage(String path)
    {
        String key = "file:" + path;
        Image image = IMAGES.get(key);
        if (image == null)
        {
            try (InputStream in = new FileInputStream(path))
            {
                image = new Image(getDisplay(), in);
            }
            catch (Exception e)
            {
                image = createBlankImage();
            }
            IMAGES.put(key, image);
        }
        return image;
    }

    /**
     * An image from a resource of the class's class loader (a path relative to its package, or
     * absolute with a leading "/").
     */
    public static synchronized Image getImage(Class<?> clazz, String path)
    {
        String key = clazz.getName() + '|' + path;
        Image image = IMAGES.get(key);
        if (image == null)
        {
            image = loadImage(clazz.getResourceAsStream(path));
            IMAGES.put(key, image);
        }
        return image;
    }

    protected static Image loadImage(InputStream in)
    {
        if (in == null)
            return createBlankImage();
        try
        {
            return new Image(getDisplay(), new ImageData(in));
        }
        catch (Exception e)
        {
            return createBlankImage();
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
                // nothing more to free
            }
        }
    }

    /**
     * The placeholder for an image that is not there: 16 x 16, fully transparent.
     */
    protected static Image createBlankImage()
    {
        ImageData data = new ImageData(16, 16, 24, new org.eclipse.swt.graphics.PaletteData(0xFF0000, 0xFF00, 0xFF));
        data.alphaData = new byte[16 * 16];
        return new Image(getDisplay(), data);
    }

    /**
     * The control uses the resources; when the last such control is disposed, all of them are
     * freed.
     */
    public static synchronized void registerResourceUser(Control control)
    {
        s_resourceUsers++;
        control.addDisposeListener(e -> {
            synchronized (SWTResourceManager.class)
            {
                if (--s_resourceUsers == 0)
                    dispose();
            }
        });
    }

    public static synchronized void dispose()
    {
        for (Color c : COLORS.values())
            c.dispose();
        COLORS.clear();
        for (Font f : FONTS.values())
            f.dispose();
        FONTS.clear();
        for (Image i : IMAGES.values())
            i.dispose();
        IMAGES.clear();
        for (Cursor c : CURSORS.values())
            c.dispose();
        CURSORS.clear();
    }
}
