/*
 * Static helpers that adjust AWT colours and turn CSS colour values into SWT colours. contrast
 * moves each channel away from or toward the mid value 128, and lighten and darken shift every
 * channel by a fraction of 255; every result is clamped to 0..255. For CSS, getColorFromCSSValue
 * calls getRGBA(CSSPrimitiveValue). That method parses string types through CSS2ColorHelper and
 * reads RGB colour types component by component, and alpha is always 255. The SWT colour is then
 * created by a resource manager built from the JFace resources and the widget.
 */
package com.teamcenter.rac.util;

import java.awt.Color;

import org.eclipse.e4.ui.css.core.css2.CSS2ColorHelper;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.RGBA;
import org.eclipse.swt.widgets.Widget;
import org.w3c.dom.css.CSSPrimitiveValue;
import org.w3c.dom.css.CSSValue;
import org.w3c.dom.css.RGBColor;

public class ColorUtilities
{

    public static Color contrast(Color color, double factor)
    {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Scales the distance from 128 by 1 + factor, then adds 0.5 before truncating; e.g. red
        // 200 with factor 0.5 gives 72*1.5+128+0.5 = 236.5, cast to 236. A factor of -1 collapses
        // every channel to 128.
        int r = (int)(((double)(red - 128) * (1.0D + factor) + 128D) + 0.5D);
        int g = (int)(((double)(green - 128) * (1.0D + factor) + 128D) + 0.5D);
        int b = (int)(((double)(blue - 128) * (1.0D + factor) + 128D) + 0.5D);
        // Clamping is needed because a positive factor can push values past either end of 0..255.
        if(r > 255)
            r = 255;
        if(r < 0)
            r = 0;
        if(g > 255)
            g = 255;
        if(g < 0)
            g = 0;
        if(b > 255)
            b = 255;
        if(b < 0)
            b = 0;
        return new Color(r, g, b);
    }

    public static Color contrast(Color color, double redFactor, double greenFactor, double blueFactor)
    {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Same mapping as the single-factor version, but each channel has its own factor, so e.g.
        // greenFactor -1 fixes green at 128 while red and blue still change.
        int r = (int)(((double)(red - 128) * (1.0D + redFactor) + 128D) + 0.5D);
        int g = (int)(((double)(green - 128) * (1.0D + greenFactor) + 128D) + 0.5D);
        int b = (int)(((double)(blue - 128) * (1.0D + blueFactor) + 128D) + 0.5D);
        if(r > 255)
            r = 255;
        if(r < 0)
            r = 0;
        if(g > 255)
            g = 255;
        if(g < 0)
            g = 0;
        if(b > 255)
            b = 255;
        if(b < 0)
            b = 0;
        return new Color(r, g, b);
    }

    public static Color lighten(Color color, double factor)
    {
        int red = color.getRed();
        int green = color.getGreen();
        int blue = color.getBlue();
        // Adds factor*255 to each channel; e.g. blue 100 with factor 0.2 gives 100+51+0.5 = 151.5,
        // cast to 151.
        int r = (int)((double)red + 255D * factor + 0.5D);
        int g = (int)((double)green + 255D * factor + 0.5D);
        int b = (int)((double)blue + 255D * factor + 0.5D);
        if(r > 255)
            r = 255;
        if(r < 0)
            r = 0;
        if(g > 255)
            g = 255;
        if(g < 0)
            g = 0;
        if(b > 255)
            b = 255;
        if(b < 0)
            b = 0;
        return new Color(r, g, b);
    }

    public static Color darken(Color color, double factor)
    {
        // Negating the factor reuses lighten's arithmetic and clamping; darken(c, 0.2) subtracts
        // 51 from each channel, floored at 0.
        return lighten(color, -1D * factor);
    }

    public static org.eclipse.swt.graphics.Color getColorFromCSSValue(CSSValue cssvalue, Widget widget)
    {
        // The manager is built from the global JFace resources and the widget, and it is created
        // even when the method then returns null.
        ResourceManager manager = new LocalWidgetResourceManager(JFaceResources.getResources(), widget);
        // Type 1 is CSSValue.CSS_PRIMITIVE_VALUE in the W3C CSS DOM, so inherited values and value
        // lists yield null.
        if(cssvalue.getCssValueType() != 1)
            return null;
        RGBA rgba = getRGBA((CSSPrimitiveValue)cssvalue);
        if(rgba != null)
            return manager.createColor(new RGB(rgba.rgb.red, rgba.rgb.green, rgba.rgb.blue));
        else
            return null;
    }

    public static RGBA getRGBA(CSSPrimitiveValue csspv)
    {
        RGBA rgba = null;
        // Types 19 and 21 are CSS_STRING and CSS_IDENT, and 25 is CSS_RGBCOLOR; any other type
        // leaves rgba null.
        switch(csspv.getPrimitiveType())
        {
        case 21: // '\025'
        case 19: // '\023'
            String s = csspv.getStringValue();
            rgba = getRGBA(s);
            break;

        case 25: // '\031'
            RGBColor rgbcolor = csspv.getRGBColorValue();
            if(rgbcolor != null)
                rgba = getRGBA(rgbcolor);
            break;
        }
        return rgba;
    }

    public static RGBA getRGBA(String s)
    {
        // Returns null when CSS2ColorHelper cannot parse s as a colour.
        RGBColor rgbcolor = CSS2ColorHelper.getRGBColor(s);
        if(rgbcolor == null)
            return null;
        else
            return getRGBA(rgbcolor);
    }

    public static RGBA getRGBA(RGBColor rgbcolor)
    {
        // Unit 1 is CSS_NUMBER, so each component is read as a plain number and truncated to int;
        // alpha is fixed at 255, fully opaque.
        return new RGBA((int)rgbcolor.getRed().getFloatValue((short)1), (int)rgbcolor.getGreen().getFloatValue((short)1), (int)rgbcolor.getBlue().getFloatValue((short)1), 255);
    }
}
