/*
 * Looks up a color for an SWT control from the active Eclipse CSS theme. The theme engine is read
 * from the default Display under a fixed data key, and its first CSS engine maps the control to a
 * CSS element. The element's computed style supplies the named property, which is converted to an
 * SWT Color. Each link in that chain is checked, so any missing piece ends the lookup with null
 * and never raises an exception.
 */
package com.teamcenter.rac.util.colorutility;

import java.util.List;

import org.eclipse.e4.ui.css.core.dom.IElementProvider;
import org.eclipse.e4.ui.css.core.engine.CSSEngine;
import org.eclipse.e4.ui.css.core.impl.dom.RGBColorImpl;
import org.eclipse.e4.ui.css.swt.dom.ControlElement;
import org.eclipse.e4.ui.css.swt.internal.theme.ThemeEngine;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.w3c.dom.css.CSSStyleDeclaration;
import org.w3c.dom.css.CSSValue;

public class SWTColorUtils
{
    private final static String KEY = "org.eclipse.e4.ui.css.swt.theme";
    
    public static Color getColorFromCSS (Control csObject, String colorPropertyId)
    {
        Color color = null;
        Display display = Display.getDefault();
        if (display == null) return null;
        
        ThemeEngine themeEngine = (ThemeEngine) display.getData (KEY);
        if (themeEngine == null) return null;
        
        CSSEngine engine = getCSSEngine(themeEngine);
        if (engine == null) return null;
        
        IElementProvider elementProvider = engine.getElementProvider();
        if (elementProvider == null) return null;
        
        ControlElement element = (ControlElement) elementProvider.getElement (csObject, engine);
        if (element == null) return null;
        
        CSSStyleDeclaration style = themeEngine.getStyle (element);
        if (style != null)
        {
            CSSValue val = style.getPropertyCSSValue (colorPropertyId);
            // Only RGB values are converted. A missing property, or a value of any other CSS type,
            // leaves the result null.
            if (val instanceof RGBColorImpl)
            {
                RGBColorImpl rgbColor = (RGBColorImpl) val;
                try
                {
                    color = (Color) engine.convert (rgbColor, Color.class, null);
                }
                catch (Exception e)
                {
                    // never mind, return null.
                }
            }
        }
        
        return color;
    }
    
    @SuppressWarnings("unchecked")
    private static CSSEngine getCSSEngine (ThemeEngine themeEngine)
    {
        // Only the first engine is used. A null or empty list yields null, which makes
        // getColorFromCSS return null.
        List<CSSEngine> listEngine = (List<CSSEngine>) themeEngine.getCSSEngines();
        if (listEngine != null && !listEngine.isEmpty()) return listEngine.get(0);
        
        return null;        
    }
}
