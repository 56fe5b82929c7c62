package com.teamcenter.rac.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class Painter
{
	/**
	 * Paints something to the upper right corner of a component to indicate that
	 * the component's value is required.  
	 * @param <code>comp</code> A swing Component which will be tested to see if it 
	 * has its required value.
	 * @param <code>gc</code> The Graphics context to paint on.
	 */
    public static void paintIsRequired( Component comp, Graphics gc )
    {
        Dimension size = comp.getSize();
        
        gc.setColor( Color.red );
        
        // Star centred 6px from the right edge and 4px from the top. For width 100, centre x is
        // 94: the horizontal arm spans 91 to 97 and the diagonals span 92 to 96.
        int centerX = size.width - 6;
        int centerY = 4;
        int distance = 3;
        int diagDistance = 2;
        
        gc.drawLine( centerX-distance, centerY, centerX+distance, centerY );
        gc.drawLine( centerX, centerY-distance, centerX, centerY+distance );
        gc.drawLine( centerX-diagDistance, centerY-diagDistance, centerX+diagDistance, centerY+diagDistance );
        gc.drawLine( centerX-diagDistance, centerY+diagDistance, centerX+diagDistance, centerY-diagDistance );
    }

    /**
     * A helper function to paint a gradient from one pre-defined gradiant
     * startColor at the top to another gradiant endColor at the bottom of the
     * component.
     * @param <code>comp</code> Swing component to paint.
     * @param <code>gc</code> Awt graphics content to paint on.
     * @param <code>startColor</code> Color of the source gradient defined as a generic pre-defined Color
     * @param <code>endColor</code> Color of the destination gradient color defined as a generic pre-defined Color
     */
    public static void paintVerticalGradient( Component comp, Graphics gc, Color startColor, Color endColor )
    {
        Graphics2D gc2d = (Graphics2D)gc;
        Dimension size = comp.getSize();
        
        // The gradient axis runs top to bottom at mid-width. The paint is non-cyclic, so colours
        // beyond the endpoints hold their end colour.
        gc2d.setPaint( new GradientPaint( size.width / 2f, 0, startColor, size.width / 2f, size.height, endColor ) );
        gc.fillRect( 0, 0, size.width - 1, size.height - 1 );
    }

    /**
     * A helper function to paint a gradient from one pre-defined gradiant
     * startColor at the left to another gradiant endColor at the right of the
     * component.
     * @param <code>comp</code> Swing component to paint.
     * @param <code>gc</code> Awt graphics content to paint on.
     * @param <code>startColor</code> Color of the source gradient defined as a generic pre-defined Color
     * @param <code>endColor</code> Color of the destination gradient color defined as a generic pre-defined Color
     */
    public static void paintHorizontalGradient( Component comp, Graphics gc, Color startColor, Color endColor )
    {
        Graphics2D gc2d = (Graphics2D)gc;
        Dimension size = comp.getSize();
        
        // Axis runs left to right at mid-height.
        gc2d.setPaint( new GradientPaint( 0, size.height / 2f, startColor, size.width, size.height / 2f, endColor ) );
        gc.fillRect( 0, 0, size.width - 1, size.height - 1 );
    }
    
	/**
	 * Method paintAngledGradient.
	 * @param comp Component to paint
	 * @param gc Graphics content to paint on
	 * @param startColor Source gradient color
	 * @param endColor Destination gradiant color
	 */
    public static void paintAngledGradient( Component comp, Graphics gc, Color startColor, Color endColor )
    {
        Graphics2D gc2d = (Graphics2D)gc;
        Dimension size = comp.getSize();
        
        // Both end coordinates use width, giving a 45-degree axis. For width 200 the end point is
        // (100,100); everything past that diagonal is endColor.
        gc2d.setPaint( new GradientPaint( 0, 0, startColor, size.width/2f, size.width/2f, endColor ) );
        gc.fillRect( 0, 0, size.width - 1, size.height - 1 );
    }

	/**
	  * Method paintAngledGradient.
	 * @param comp Component to paint
	 * @param gc Graphics content to paint on
	 * @param startColor Source gradient color
	 * @param endColor Destination gradiant color
	 * @param orientation Orientation of the gradient
 	 */
    public static void paintAngledGradient( Component comp, Graphics gc, Color startColor, Color endColor, int orientation )
    {
        Graphics2D gc2d = (Graphics2D)gc;
        Dimension size = comp.getSize();
        GradientPaint gradient = null;
        
        // Only 2 (top-left toward the middle) and 4 (bottom-left toward the middle) build a
        // gradient.
        if( orientation == 2 )
            gradient = new GradientPaint( 0, 0, startColor, size.width / 2f, size.width / 2f, endColor );
        else if( orientation == 4 )
            gradient = new GradientPaint( 0, size.height, startColor, size.width / 2f, size.height / 2f, endColor );
        
        gc2d.setPaint( gradient );
        gc.fillRect( 0, 0, size.width - 1, size.height - 1 );
    }

    /**
	 * Method paintWatermark.
	 * @param comp Component to paint
	 * @param gc Graphics content to paint on
	 * @param text Text of the watermark
	 */
	public static void paintWatermark( Component comp, Graphics gc, String text )
    {
        Graphics2D gc2d = (Graphics2D)gc;

        String fontName = "TimesRoman";
        int fontSize = 54;
        int fontStyle = Font.PLAIN;
        
        // A null result means the requested font is not used.
        Font font = Utilities.validateFont( fontName, fontStyle, fontSize, text );
        
        if( font != null )
        {
            gc2d.setFont( font );
        }
        else
        {
            // The fallback keeps the context's font family at the same size, plain style.
            Font systemFont =  gc2d.getFont();
            if ( systemFont != null )
            {
            	fontName = systemFont.getName();
            	int alternateFontStyle = Font.PLAIN;
            	int alternateFontSize = fontSize;
                gc2d.setFont(  new Font( fontName, alternateFontStyle, alternateFontSize ) );
            }
        }
        
        Dimension size = comp.getSize();
        // Translating to the centre first makes the rotation pivot about the component's middle.
        AffineTransform rotation = AffineTransform.getTranslateInstance( size.getWidth() / 2.0, size.getHeight() / 2.0 );        	
        // -0.78 radians is about 45 degrees. With y pointing down, the text runs up from lower
        // left to upper right.
        rotation.rotate( -0.78 );
        
        // Text is drawn only when validateFont returned a font, because the metrics below come
        // from that font.
        if ( font != null )
        {
	        LineMetrics lineMetrics = font.getLineMetrics( text, gc2d.getFontRenderContext() );
	        Rectangle2D bounds = font.getStringBounds( text, gc2d.getFontRenderContext() );
	        
	        gc2d.transform( rotation );
	        // 8% opacity. The transform and composite stay on gc after return, so callers should
	        // pass a context they no longer need as is.
	        gc2d.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, 0.08f ) );
	        
	        // x = -width/2 centres the string on the origin. The baseline sits 0.3 of (height
	        // minus descent) below it: height 62 and descent 13 give about 14.7.
	        gc2d.drawString( text, (float)( -bounds.getWidth() / 2.0 ), (float)( ( lineMetrics.getHeight() - lineMetrics.getDescent() ) * 0.3 ) );
        }
    }
}
