/*
 * Each overridden call goes to one target Graphics2D, and the target's result comes back
 * unchanged. The interceptor keeps no drawing state of its own: colour, font, clip, transform and
 * hints all live on the target. They therefore carry over between calls and switch along with the
 * target whenever setGraphics installs another one. setGraphics must come before any other call.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that hands every call to the graphics given by setGraphics. A subclass overrides
 * the calls it wants to watch or change (e.g. drawImage) and calls super for the drawing itself.
 */
public class GraphicsInterceptor extends Graphics2D
{
    /**
     * The field is null until setGraphics is called, so any call before that throws
     * NullPointerException.
     */
    private Graphics2D m_graphics;

    public GraphicsInterceptor()
    {
    }

    /**
     * The graphics that the calls go to from now on.
     */
    public void setGraphics(Graphics graphics)
    {
        // A Graphics that is no Graphics2D fails this cast with ClassCastException. The reference
        // itself is kept, so state changed through the interceptor shows on the caller's graphics,
        // and the reverse.
        m_graphics = (Graphics2D) graphics;
    }

    @Override
    public void scale(double a0, double a1)
    {
        // Like rotate, shear, translate and transform, this builds on the target's current
        // transform, so it affects every later call until setTransform replaces it.
        m_graphics.scale(a0, a1);
    }

    @Override
    public void fill(Shape a0)
    {
        m_graphics.fill(a0);
    }

    @Override
    public void transform(AffineTransform a0)
    {
        m_graphics.transform(a0);
    }

    @Override
    public void rotate(double a0, double a1, double a2)
    {
        m_graphics.rotate(a0, a1, a2);
    }

    @Override
    public void rotate(double a0)
    {
        m_graphics.rotate(a0);
    }

    @Override
    public boolean hit(Rectangle a0, Shape a1, boolean a2)
    {
        // The test uses the target's clip, transform and stroke; with a2 true, the shape's stroked
        // outline is tested rather than its interior.
        return m_graphics.hit(a0, a1, a2);
    }

    @Override
    public Paint getPaint()
    {
        return m_graphics.getPaint();
    }

    @Override
    public void setPaint(Paint a0)
    {
        m_graphics.setPaint(a0);
    }

    @Override
    public void draw(Shape a0)
    {
        m_graphics.draw(a0);
    }

    @Override
    public boolean drawImage(Image a0, AffineTransform a1, ImageObserver a2)
    {
        // Each drawImage variant passes the observer straight to the target. Loading updates for
        // an image not yet complete therefore reach that observer and not this interceptor, and
        // the false such a call returns reaches the caller as is.
        return m_graphics.drawImage(a0, a1, a2);
    }

    @Override
    public void drawImage(BufferedImage a0, BufferedImageOp a1, int a2, int a3)
    {
        m_graphics.drawImage(a0, a1, a2, a3);
    }

    @Override
    public void drawRenderedImage(RenderedImage a0, AffineTransform a1)
    {
        m_graphics.drawRenderedImage(a0, a1);
    }

    @Override
    public void drawRenderableImage(RenderableImage a0, AffineTransform a1)
    {
        m_graphics.drawRenderableImage(a0, a1);
    }

    @Override
    public void drawString(String a0, float a1, float a2)
    {
        m_graphics.drawString(a0, a1, a2);
    }

    @Override
    public void drawString(String a0, int a1, int a2)
    {
        m_graphics.drawString(a0, a1, a2);
    }

    @Override
    public void drawString(AttributedCharacterIterator a0, float a1, float a2)
    {
        m_graphics.drawString(a0, a1, a2);
    }

    @Override
    public void drawString(AttributedCharacterIterator a0, int a1, int a2)
    {
        m_graphics.drawString(a0, a1, a2);
    }

    @Override
    public void drawGlyphVector(GlyphVector a0, float a1, float a2)
    {
        m_graphics.drawGlyphVector(a0, a1, a2);
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration()
    {
        return m_graphics.getDeviceConfiguration();
    }

    @Override
    public void setComposite(Composite a0)
    {
        m_graphics.setComposite(a0);
    }

    @Override
    public void setStroke(Stroke a0)
    {
        m_graphics.setStroke(a0);
    }

    @Override
    public void setRenderingHint(RenderingHints.Key a0, Object a1)
    {
        m_graphics.setRenderingHint(a0, a1);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key a0)
    {
        return m_graphics.getRenderingHint(a0);
    }

    @Override
    public void setRenderingHints(Map a0)
    {
        // setRenderingHints replaces the target's hints as a whole, while addRenderingHints below
        // merges the given ones into them.
        m_graphics.setRenderingHints(a0);
    }

    @Override
    public void addRenderingHints(Map a0)
    {
        m_graphics.addRenderingHints(a0);
    }

    @Override
    public RenderingHints getRenderingHints()
    {
        return m_graphics.getRenderingHints();
    }

    @Override
    public void translate(double a0, double a1)
    {
        m_graphics.translate(a0, a1);
    }

    @Override
    public void translate(int a0, int a1)
    {
        m_graphics.translate(a0, a1);
    }

    @Override
    public void shear(double a0, double a1)
    {
        m_graphics.shear(a0, a1);
    }

    @Override
    public void setTransform(AffineTransform a0)
    {
        // The target's transform is replaced outright, which undoes earlier scale, rotate, shear
        // and translate calls.
        m_graphics.setTransform(a0);
    }

    @Override
    public AffineTransform getTransform()
    {
        return m_graphics.getTransform();
    }

    @Override
    public Composite getComposite()
    {
        return m_graphics.getComposite();
    }

    @Override
    public void setBackground(Color a0)
    {
        m_graphics.setBackground(a0);
    }

    @Override
    public Color getBackground()
    {
        return m_graphics.getBackground();
    }

    @Override
    public Stroke getStroke()
    {
        return m_graphics.getStroke();
    }

    @Override
    public void clip(Shape a0)
    {
        m_graphics.clip(a0);
    }

    @Override
    public FontRenderContext getFontRenderContext()
    {
        return m_graphics.getFontRenderContext();
    }

    /**
     * The new graphics comes from the target, not from this class, so drawing on it bypasses
     * whatever a subclass intercepts.
     */
    @Override
    public Graphics create(int a0, int a1, int a2, int a3)
    {
        return m_graphics.create(a0, a1, a2, a3);
    }

    @Override
    public Graphics create()
    {
        return m_graphics.create();
    }

    @Override
    public void setColor(Color a0)
    {
        m_graphics.setColor(a0);
    }

    @Override
    public void dispose()
    {
        // This disposes the target itself, so the graphics given to setGraphics is finished for
        // its owner too, and a new setGraphics is needed before drawing again.
        m_graphics.dispose();
    }

    @Override
    public Color getColor()
    {
        return m_graphics.getColor();
    }

    @Override
    public void fillRect(int a0, int a1, int a2, int a3)
    {
        // The inherited Graphics2D.fill3DRect fills through fillRect, so an override of this
        // method also sees those rectangles.
        m_graphics.fillRect(a0, a1, a2, a3);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, ImageObserver a9)
    {
        // The source rectangle a5,a6 to a7,a8 of the image is scaled into the destination a1,a2 to
        // a3,a4; for example, source 0,0 to 10,10 into 0,0 to 20,20 doubles the image's size.
        return m_graphics.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, ImageObserver a3)
    {
        return m_graphics.drawImage(a0, a1, a2, a3);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, Color a3, ImageObserver a4)
    {
        // a3 is painted under the image's transparent pixels.
        return m_graphics.drawImage(a0, a1, a2, a3, a4);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, ImageObserver a5)
    {
        return m_graphics.drawImage(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, ImageObserver a10)
    {
        return m_graphics.drawImage(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10);
    }

    @Override
    public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, ImageObserver a6)
    {
        return m_graphics.drawImage(a0, a1, a2, a3, a4, a5, a6);
    }

    @Override
    public void clipRect(int a0, int a1, int a2, int a3)
    {
        // clipRect narrows the target's clip to its intersection with the rectangle, whereas
        // setClip below replaces it.
        m_graphics.clipRect(a0, a1, a2, a3);
    }

    @Override
    public Font getFont()
    {
        return m_graphics.getFont();
    }

    @Override
    public FontMetrics getFontMetrics(Font a0)
    {
        // The inherited getFontMetrics() without an argument calls this method with getFont(), so
        // both reach the target.
        return m_graphics.getFontMetrics(a0);
    }

    @Override
    public void drawLine(int a0, int a1, int a2, int a3)
    {
        // The inherited Graphics.drawRect draws its outline with drawLine, so an override of this
        // method also sees rectangles drawn that way.
        m_graphics.drawLine(a0, a1, a2, a3);
    }

    @Override
    public void drawPolygon(int[] a0, int[] a1, int a2)
    {
        // a2 is the number of points taken from the two arrays. drawPolygon closes the outline
        // from the last point back to the first, while drawPolyline at the end leaves it open.
        m_graphics.drawPolygon(a0, a1, a2);
    }

    @Override
    public void fillPolygon(int[] a0, int[] a1, int a2)
    {
        m_graphics.fillPolygon(a0, a1, a2);
    }

    @Override
    public Rectangle getClipBounds()
    {
        return m_graphics.getClipBounds();
    }

    @Override
    public void setPaintMode()
    {
        m_graphics.setPaintMode();
    }

    @Override
    public void setXORMode(Color a0)
    {
        // XOR mode stays on the target until setPaintMode is called; drawing the same thing twice
        // in this mode restores the pixels.
        m_graphics.setXORMode(a0);
    }

    @Override
    public void setFont(Font a0)
    {
        m_graphics.setFont(a0);
    }

    @Override
    public void setClip(int a0, int a1, int a2, int a3)
    {
        m_graphics.setClip(a0, a1, a2, a3);
    }

    @Override
    public void setClip(Shape a0)
    {
        m_graphics.setClip(a0);
    }

    @Override
    public Shape getClip()
    {
        return m_graphics.getClip();
    }

    @Override
    public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        m_graphics.copyArea(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public void clearRect(int a0, int a1, int a2, int a3)
    {
        m_graphics.clearRect(a0, a1, a2, a3);
    }

    @Override
    public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        m_graphics.drawRoundRect(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        m_graphics.fillRoundRect(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public void drawOval(int a0, int a1, int a2, int a3)
    {
        m_graphics.drawOval(a0, a1, a2, a3);
    }

    @Override
    public void fillOval(int a0, int a1, int a2, int a3)
    {
        m_graphics.fillOval(a0, a1, a2, a3);
    }

    @Override
    public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        // a4 is the start angle and a5 the extent, in degrees, counter-clockwise from three
        // o'clock.
        m_graphics.drawArc(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5)
    {
        m_graphics.fillArc(a0, a1, a2, a3, a4, a5);
    }

    @Override
    public void drawPolyline(int[] a0, int[] a1, int a2)
    {
        m_graphics.drawPolyline(a0, a1, a2);
    }

}
