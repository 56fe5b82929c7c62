/*
 * Swing Metal look and feel that resets the shared, static current Metal theme to the default
 * theme each time one is constructed.
 */
package com.teamcenter.rac.util.laf;

import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BasicMetalLookAndFeel extends MetalLookAndFeel
{
    public BasicMetalLookAndFeel()
    {
        super();
        MetalLookAndFeel.setCurrentTheme( new DefaultMetalTheme() );       
    }
}
