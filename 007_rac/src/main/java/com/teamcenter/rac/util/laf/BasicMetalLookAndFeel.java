/*
 * Installs Swing's stock default Metal theme on construction, replacing any earlier theme
 * process-wide.
 */
package com.teamcenter.rac.util.laf;

import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BasicMetalLookAndFeel extends MetalLookAndFeel {
    public BasicMetalLookAndFeel() {
        MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
    }
}
