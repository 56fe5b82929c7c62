/*
 * Provides a double-buffered Swing base panel for sub-viewers, holding a Registry, a busy flag and
 * a placeholder panel shown when there is no image. The placeholder reads its text and font from
 * the registry, so setRegistry must be called before getEmptyImagePanel. Changes to the busy flag
 * are published as queued ViewerEvents, and closeSignal passes the panel to SignalOnClose.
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

public abstract class AbstractViewPanel extends JPanel implements ISubViewer
{

    protected Registry registry;
    private String noImageString;
    private Font noImageStringFont;
    /**
     * Starts false; it changes only through setBusy, which also emits the matching event.
     */
    private boolean m_isBusy;

    public AbstractViewPanel()
    {
        super(true);
        m_isBusy = false;
    }

    public Object[] getTargetObjects()
    {
        return null;
    }

    protected JPanel getEmptyImagePanel()
    {
        noImageString = registry.getString("noImage", "No-Image");
        // The text defaults to "No-Image" and the font falls back to the TimesRoman name at size
        // 28 when the registry has no entry.
        noImageStringFont = Utilities.validateFont(registry.getString("NoImageStringFont.NAME", "TimesRoman"), 1, registry.getInt("NoImageStringFont.SIZE", 28), noImageString);
        JPanel emptyImagePanel = new JPanel(new VerticalLayout())
        {

            public void paint(Graphics g)
            {
                Graphics2D g2 = (Graphics2D)g;
                // If no font was resolved, the painter keeps the Graphics font already in use.
                if(noImageStringFont != null)
                    g2.setFont(noImageStringFont);
                Font font = g2.getFont();
                Dimension dim = getSize();
                // Moves the origin to the panel centre and rotates there, so the text pivots about
                // the middle.
                AffineTransform tx = AffineTransform.getTranslateInstance(dim.getWidth() / 2D, dim.getHeight() / 2D);
                tx.rotate(-0.78000000000000003D);
                LineMetrics metrics = font.getLineMetrics(noImageString, g2.getFontRenderContext());
                Rectangle2D rect = font.getStringBounds(noImageString, g2.getFontRenderContext());
                g2.transform(tx);
                // Draws with alpha 0.08, which makes the text very faint.
                g2.setComposite(AlphaComposite.getInstance(3, 0.08F));
                float xoff = (float)(-rect.getWidth() / 2D);
                // Centres the text horizontally and shifts it down by 30% of the
                // ascent-plus-leading part of the line height: a height of 30 with descent 6 gives
                // (30 - 6) * 0.3 = 7.2.
                float yoff = (float)((metrics.getHeight() - metrics.getDescent()) * 0.3D);
                g2.drawString(noImageString, xoff, yoff);
            }

        }
;
        return emptyImagePanel;
    }

    public void setRegistry(Registry registry)
    {
        this.registry = registry;
    }

    public Registry getRegistry()
    {
        return registry;
    }

    public boolean isBusy()
    {
        return m_isBusy;
    }

    public void setBusy(boolean busy)
    {
        // A call with the current value does nothing, so listeners get one BusyStart and one
        // BusyEnd per transition, not one per call.
        if(m_isBusy != busy)
        {
            m_isBusy = busy;
            (new ViewerEvent(this, m_isBusy ? "com/teamcenter/rac/util/viewer/BusyStart" : "com/teamcenter/rac/util/viewer/BusyEnd")).queueEvent();
        }
    }

    public void closeSignal()
    {
        SignalOnClose.close(this);
    }
}
