/*
 * Base panel for sub-viewers. It holds a Registry that supplies localized strings and font
 * settings, and a busy flag whose changes are broadcast as queued viewer events. It can also build
 * a placeholder panel that paints a faint, rotated "no image" watermark. setRegistry has to be
 * called before getEmptyImagePanel, because that method reads the registry straight away.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

public abstract class AbstractViewPanel extends JPanel implements ISubViewer {

    protected Registry registry;
    private String noImageString;
    private Font noImageStringFont;
    private boolean m_isBusy;

    public AbstractViewPanel() {
        super(true);
        m_isBusy = false;
    }

    /**
     * The default gives null, not an empty array, for the target objects.
     */
    public Object[] getTargetObjects() {
        return null;
    }

    protected JPanel getEmptyImagePanel() {
        // Both fields are shared with the anonymous panel below, so each call overwrites the text
        // and font used by every placeholder panel made earlier.
        noImageString = registry.getString("noImage", "No-Image");

        noImageStringFont = Utilities.validateFont(
                    registry.getString("NoImageStringFont.NAME", "TimesRoman"),
                    Font.BOLD,
                    registry.getInt("NoImageStringFont.SIZE", 28),
                    noImageString);
        return new JPanel(new VerticalLayout()){
            @Override
            public void paint(Graphics graphics)
            {
                Graphics2D g2 = (Graphics2D)graphics;
                // When no validated font is available, the graphics keeps its current font, and
                // that font is the one measured below.
                if(noImageStringFont != null) {
                    g2.setFont(noImageStringFont);
                }
                Font nullImageWatermarkFont = g2.getFont();

                Dimension canvasSize = getSize();
                // The origin moves to the panel centre, then rotates by -0.78 radians (about 45
                // degrees), so the text rises diagonally across the panel.
                AffineTransform at = AffineTransform.getTranslateInstance(canvasSize.getWidth()/2d,canvasSize.getHeight()/2d);
                at.rotate(-0.78);

                LineMetrics metrics = nullImageWatermarkFont.getLineMetrics(noImageString, g2.getFontRenderContext());
                Rectangle2D rect = nullImageWatermarkFont.getStringBounds(noImageString, g2.getFontRenderContext());

                g2.transform(at);
                // An alpha of 0.08 makes the watermark barely visible over whatever lies beneath
                // it.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.08f));
                float x = (float)(-rect.getWidth()/2d);
                // Height minus descent is ascent plus leading; with 33 and 7 the baseline sits 7.8
                // below the centre, which pulls the glyphs towards the middle.
                float y = (float)((metrics.getHeight()-metrics.getDescent())*0.3);
                g2.drawString(noImageString,x, y);
            }
        };
    }


    public void setRegistry(Registry registry)
    {
        this.registry = registry;
    }

    public Registry getRegistry()
    {
        return registry;
    }

    @Override
    public boolean isBusy() {
        return m_isBusy;
    }

    @Override
    public void setBusy(boolean isBusy) {
        // An event is queued only on a real change, so calling setBusy(true) twice fires BUSYSTART
        // once.
        if(m_isBusy != isBusy){
            m_isBusy = isBusy;
            new ViewerEvent(this, m_isBusy ? IViewerEvent.BUSYSTART : IViewerEvent.BUSYEND).queueEvent();
        }
    }

    @Override
    public void closeSignal() {
        SignalOnClose.close(this);
    }
}
