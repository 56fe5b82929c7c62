/*
 * Defines a Metal look and feel whose theme uses one registry-configured font family at 11pt plain
 * for controls, menus, system text, user text and window titles. Sub-text always uses a fixed 8pt
 * plain Dialog font. The constructor reads the font name first and then installs the inner theme,
 * whose font fields read that name from the enclosing instance.
 */
package com.teamcenter.rac.util.laf;

import com.teamcenter.rac.util.Registry;

import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class HighVisionMetalLookAndFeel extends MetalLookAndFeel {
    /**
     * Set once in the constructor and read by the inner theme's field initializers.
     */
    private String fontName = null;

    public HighVisionMetalLookAndFeel() {
        this.fontName = Registry.getRegistry(this).getString("HighVisionMetalLaFFont.NAME", "Dialog");
        // The theme must be built after fontName is assigned, because its field initializers read
        // fontName during construction. Swapping these two lines would give every registry-based
        // font a null family. setCurrentTheme is static, so this replaces the theme for every
        // Metal look and feel in the process.
        MetalLookAndFeel.setCurrentTheme(new HighVisionMetalTheme());
    }

    public class HighVisionMetalTheme extends DefaultMetalTheme {
        private final FontUIResource controlFont = new FontUIResource(HighVisionMetalLookAndFeel.this.fontName, 0, 11);
        private final FontUIResource systemFont = new FontUIResource(HighVisionMetalLookAndFeel.this.fontName, 0, 11);
        private final FontUIResource windowTitleFont = new FontUIResource(HighVisionMetalLookAndFeel.this.fontName, 0,
                11);
        private final FontUIResource userFont = new FontUIResource(HighVisionMetalLookAndFeel.this.fontName, 0, 11);
        /**
         * The small font does not follow the registry font name.
         */
        private final FontUIResource smallFont = new FontUIResource("Dialog", 0, 8);

        public HighVisionMetalTheme() {
        }

        @Override
        public String getName() {
            return "High Vision";
        }

        @Override
        public FontUIResource getControlTextFont() {
            return this.controlFont;
        }

        @Override
        public FontUIResource getSystemTextFont() {
            return this.systemFont;
        }

        @Override
        public FontUIResource getUserTextFont() {
            return this.userFont;
        }

        @Override
        public FontUIResource getMenuTextFont() {
            return this.controlFont;
        }

        @Override
        public FontUIResource getWindowTitleFont() {
            return this.windowTitleFont;
        }

        @Override
        public FontUIResource getSubTextFont() {
            return this.smallFont;
        }
    }
}
