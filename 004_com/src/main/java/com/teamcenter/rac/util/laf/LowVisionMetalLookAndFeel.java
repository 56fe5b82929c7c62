/*
 * Swing Metal look and feel with larger text. Constructing it installs a theme in which every font
 * is 16 point, with bold used for control, menu and window-title text. The theme also uses
 * 30-pixel internal-frame title-bar icons. The theme is set on the static current Metal theme, so
 * it stays in force until another theme is set.
 */
package com.teamcenter.rac.util.laf;

import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class LowVisionMetalLookAndFeel extends MetalLookAndFeel
{
    public LowVisionMetalLookAndFeel()
    {
        super();
        // The theme is a static, process-wide setting of MetalLookAndFeel, not a field of this
        // instance.
        MetalLookAndFeel.setCurrentTheme( new LowVisionMetalTheme() );
    }

    /**
     * An inner, non-static class, so creating it anywhere else needs an enclosing
     * LowVisionMetalLookAndFeel instance.
     */
    public class LowVisionMetalTheme extends DefaultMetalTheme
    {
		private final FontUIResource controlFont = new FontUIResource( "Dialog",
                Font.BOLD, 16 );

		private final FontUIResource systemFont = new FontUIResource( "Dialog",
                Font.PLAIN, 16 );

		private final FontUIResource windowTitleFont = new FontUIResource(
                "Dialog", Font.BOLD, 16 );

		private final FontUIResource userFont = new FontUIResource( "SansSerif",
                Font.PLAIN, 16 );

		/**
		 * Despite its name, the sub-text font is the same 16-point size as the others.
		 */
		private final FontUIResource smallFont = new FontUIResource( "Dialog",
                Font.PLAIN, 16 );
        
        public String getName()
        {
            return "Low Vision";
        }
        
        public FontUIResource getControlTextFont()
        {
            return controlFont;
        }

        public FontUIResource getSystemTextFont()
        {
            return systemFont;
        }

        public FontUIResource getUserTextFont()
        {
            return userFont;
        }

        public FontUIResource getMenuTextFont()
        {
            // Menu text shares the bold control font.
            return controlFont;
        }

        public FontUIResource getWindowTitleFont()
        {
            return windowTitleFont;
        }

        public FontUIResource getSubTextFont()
        {
            return smallFont;
        }

        public void addCustomEntriesToTable( UIDefaults table )
        {
            super.addCustomEntriesToTable( table );
            // These entries are put after the defaults are added, so they replace the standard
            // title-bar icons with 30-pixel ones. The minimizeIcon key receives the alternate
            // maximize icon.
            table.put("InternalFrame.closeIcon", MetalIconFactory.getInternalFrameCloseIcon(30));
            table.put("InternalFrame.maximizeIcon", MetalIconFactory.getInternalFrameMaximizeIcon(30));
            table.put("InternalFrame.iconifyIcon", MetalIconFactory.getInternalFrameMinimizeIcon(30));
            table.put("InternalFrame.minimizeIcon", MetalIconFactory.getInternalFrameAltMaximizeIcon(30));
        }
    }
}
