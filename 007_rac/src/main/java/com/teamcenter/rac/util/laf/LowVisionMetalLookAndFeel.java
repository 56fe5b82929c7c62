/*
 * Defines a Metal look and feel with enlarged text: every theme font is 16pt. Controls, menus and
 * window titles use bold Dialog, system text and sub-text use plain Dialog, and user text uses
 * plain SansSerif. The theme also replaces the internal-frame title bar icons with 30-pixel
 * versions. Constructing the look and feel installs the theme through the static setCurrentTheme,
 * so it applies process-wide.
 */
package com.teamcenter.rac.util.laf;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LowVisionMetalLookAndFeel extends MetalLookAndFeel {
    public LowVisionMetalLookAndFeel() {
        MetalLookAndFeel.setCurrentTheme(new LowVisionMetalTheme());
    }

    public class LowVisionMetalTheme extends DefaultMetalTheme {
        /**
         * Style 1 is bold and style 0 is plain; this font also serves menu text.
         */
        private final FontUIResource controlFont = new FontUIResource("Dialog", 1, 16);
        private final FontUIResource systemFont = new FontUIResource("Dialog", 0, 16);
        private final FontUIResource windowTitleFont = new FontUIResource("Dialog", 1, 16);
        private final FontUIResource userFont = new FontUIResource("SansSerif", 0, 16);
        /**
         * Sub-text is raised to the same 16pt as the other fonts instead of being kept smaller.
         */
        private final FontUIResource smallFont = new FontUIResource("Dialog", 0, 16);

        public LowVisionMetalTheme() {
        }

        @Override
        public String getName() {
            return "Low Vision";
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

        @Override
        public void addCustomEntriesToTable(UIDefaults table) {
            // The parent call runs first so the Metal defaults are already in the table. The puts
            // below then overwrite the parent's internal-frame icon entries instead of being
            // overwritten by them.
            super.addCustomEntriesToTable(table);
            table.put("InternalFrame.closeIcon", MetalIconFactory.getInternalFrameCloseIcon(30));
            table.put("InternalFrame.maximizeIcon", MetalIconFactory.getInternalFrameMaximizeIcon(30));
            table.put("InternalFrame.iconifyIcon", MetalIconFactory.getInternalFrameMinimizeIcon(30));
            table.put("InternalFrame.minimizeIcon", MetalIconFactory.getInternalFrameAltMaximizeIcon(30));
        }
    }
}
