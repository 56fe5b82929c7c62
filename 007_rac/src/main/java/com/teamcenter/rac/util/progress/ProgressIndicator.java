package com.teamcenter.rac.util.progress;

import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Provides a general purpose list of actions with an indication of which step is currently
 * being processed identified by displaying an image to the left of 
 * the step.
 * <P>    
 * The default behavior can be changed in two ways using the setXXXX family of methods.  These
 * are used to change spacing between items or to change the validation icon image after it has
 * been created.
 * <P>
 * The icon can also be kept next to every completed step instead of only the current one
 * using the setTrailingIcons method.
 * <P>
 * The currently processing step is drawn in a bold version of the component font, every other
 * step in the component font itself.
 */
public class ProgressIndicator extends JComponent 
{
    private String[] steps  = null;
    private int currentStep = -1;
    private boolean trailingIcons = false;
    /**
     * Loaded once per instance while the field initializers run; the icon's size only reaches the
     * layout when measure runs.
     */
    private ImageIcon completedIcon = Registry.getRegistry(this).getImageIcon("progress.ICON");
    private int verticalSpacing   = 5;
    private int horizontalSpacing = 5;

    /**
     * One entry per step, same length as steps. measure fills them in, so all points stay at (0,0)
     * until the component has been added.
     */
    private Point imageLocation[] = null;
    private Point textLocation[]  = null;

    private int maxStringWidth    = 0;
    private int iconWidth         = 0;
    private int iconHeight        = 0;

    private Dimension preferredSize = new Dimension(0,0);

    private Font font;
    private Font boldFont;

    /**
     * Becomes true only in addNotify. Until then measure does nothing and boldFont is still null.
     */
    private boolean isComponentValid = false;

    /**
     * Default constructor
     */
    public ProgressIndicator()
    {
    }

    /**
     * constructor to pass in the strings
     */
    public ProgressIndicator( String[] steps )
    {
        this();
        setSteps( steps );
    }
    
    /**
     * Sets the progress indicator font.
     */
    @Override
    public void setFont( Font newFont )
    {
        super.setFont( newFont );
        setupFonts();
        measure();
        repaint();
    }
                
    /**
     * Sets which step we're currently processing.  Displays the icon in front of the item
     * specified.   Display beyond the starting location is not supported.
     */ 
    public void setCurrentStep( int step )
    {
        // getGraphics is null before the component is displayable. The step index is still stored
        // then, and the next paint shows it.
        Graphics g = getGraphics();

        // ensure we can draw
        if( g != null )
        {                
                   
        	// If the last tracked step isn't cleared, but we are performing icons like a list
        	// above each item, clear the last one.
        	if( currentStep >=0 )
        	{
	            // The old step was drawn bold. Drawing it bold again in the background colour
	            // covers those wider glyphs before the regular text goes back on top. Reversing
	            // these two draws would leave bold traces.
	            g.setColor( getBackground() );
	            g.setFont(  boldFont );
	            g.drawString( steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y );
	            g.setFont( font );
	            
	            g.setColor( getForeground() );
	            g.drawString( steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y );
        	}
            
            //
            // If this is all the icons, clear the last one
            // set the values
            //
            if( trailingIcons == false || step < currentStep )
            {
            	// if it's not the first time and last call clear it
	            if( currentStep >= 0 )
	            {
		            g.setColor( getBackground() );
		            // The single-icon mode erases the previous icon. In trailing mode every step
		            // up to the current one keeps its icon, so only a step moved back from is erased.
		            g.fillRect( imageLocation[currentStep].x, imageLocation[currentStep].y, iconWidth, iconHeight );
	            }
            }
        }
        
		// Out-of-range steps are clamped, and a negative value selects step 0 rather than clearing
		// the step. With 5 steps, 7 becomes 4 and -3 becomes 0. steps must have been set first,
		// because steps.length is read here.
		if( step < 0 )
		{
			//
			// Set the current step to the beginning
			//
		    currentStep = 0;
		}
		else if( step >= steps.length )
		{
			currentStep = steps.length-1;
		}
		else
		{
			currentStep = step;
		}
		
    	if( g != null )
        {
            //
            // draw the icon
            //
            g.setColor( getForeground() );
            // Drawn straight onto the screen graphics, so nothing is repainted. The text is then
            // first wiped in the regular font and redrawn in bold.
            g.drawImage( completedIcon.getImage(),  imageLocation[currentStep].x, imageLocation[currentStep].y, this );

            //
    	    // clear the text
            //
    	    g.setFont( font );
    	    g.setColor( getBackground() );
    	    g.drawString( steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y );

            //
    	    // draw in the hilighted text
            //
            g.setFont( boldFont );
            g.setColor( getForeground() );
            g.drawString( steps[currentStep], textLocation[currentStep].x, textLocation[currentStep].y );
            g.dispose();
        }
    }  

    /**
     * returns the step we're currently processing
     */
    public int getCurrentStep()
    {
        return currentStep;
    }  

    /**
     * Called to increment the step to the next position.  Can also be accomplished using setCurrentStep(getCurrentStep()+1);
     */
    public void setNextStep()
    {
        // At the last step this stays on the last step because of the clamping in setCurrentStep.
        setCurrentStep( currentStep+1 );
    }    
    
    /**
     * Sets a list of steps we wish to display.
     */
    public void setSteps( String[] steps )
    {
        //
        // Null out the current step
        //
        currentStep = -1;
        
        // A null array throws at steps.length and the exception is ignored here. The old steps and
        // locations then stay in place, while currentStep is already -1.
        try
        {
            int stepCount   = steps.length;
            this.steps      = new String[stepCount];
            imageLocation   = new Point[stepCount];
            textLocation    = new Point[stepCount];

            for( int index = 0; index < stepCount; ++ index )
            {
                // The array is copied, so later changes to the caller's array do not reach this
                // component. The strings themselves are shared.
                this.steps[index] = steps[index];
                
                imageLocation[index] = new Point(0,0);
                textLocation[index]  = new Point(0,0);
            }

            // Has an effect only after addNotify. Before that the layout is computed when the
            // component is added.
            measure();
        }
        catch( Exception exception ) {;}
    }

    /**
     * Returns an array of all the different possible steps
     */
    public String[] getSteps()
    {
        // Returns the internal array, so changes made by the caller show up in the next paint.
        return steps;
    }

    /**
     * Sets whether or not it's a list in front of the items like a master/detail or a
     * progress indicator.  In progress indicator mode (default) only the current step shows
     * the image.  The others show just the text.  Changing this value will require you
     * to redraw the component completely after the change.
     */
    public void setTrailingIcons( boolean trailingIcons )  
    {
        // Nothing is repainted or remeasured here. The icons drawn so far stay on screen until the
        // next full paint.
        this.trailingIcons = trailingIcons;
    }
    
    /**
     * Returns the flag indicating whether or not multiple icons are active.
     */
    public boolean getTrailingIcons()
    {
        return trailingIcons;
    }  

    /**
     * What image to display.  The default image is produced as the image is loaded the first time
     * as "progress.ICON" through the String Registry mechanism.  Changing this value after the
     * component has been made visible requires that setCurrentStep be called to ensure the display
     * is up to date.
     */
    public void setCompletedIcon( ImageIcon completedIcon )  
    {
        // The icon size is not remeasured here, so a different size takes effect only at the next
        // measure.
        this.completedIcon = completedIcon;
    }
    
    /**
     * Returns the icon being used ot display the completed step.
     */
    public ImageIcon getCompletedIcon()
    {
        return completedIcon;
    }  

    /**
     * Sets the vertical blank space between steps.   Must be called before the component is made visible to cause
     * recalculation of the layout.
     */
    public void setVerticalSpacing( int verticalSpacing )
    {
        // Negative values are stored as 0. The layout is not recomputed here, only at the next
        // addNotify, setFont or setSteps.
        if( verticalSpacing >= 0)
        {
            this.verticalSpacing = verticalSpacing;
        }
        else
        {
            this.verticalSpacing = 0;
        }
    }

    /**
     * Returns the vertical spacing value between steps
     */
    public int getVerticalSpacing()
    {
        return verticalSpacing;
    }

    /**
     * Sets the horizontal blank space between the icon and the step text.  Must be called before the component is made 
     * visible to cause recalculation of the layout.
     */
    public void setHorizontalSpacing( int horizontalSpacing )
    {
        if( horizontalSpacing >= 0)
        {
            this.horizontalSpacing = horizontalSpacing;
        }
        else
        {
            this.horizontalSpacing = 0;
        }

    }

    public int getHorizontalSpacing()
    {
        return horizontalSpacing;
    }

    //
    // measure ourselves to make sure we've sized up correctly.
    //
    @Override
    public void addNotify()
    {
        super.addNotify();

        // Must be set before measure, which returns early while it is false.
        isComponentValid = true;

        // The fonts must be built before measure, which reads boldFont metrics.
        setupFonts();
        measure();
    }
    
    /**
     * Return the preferred size of the component
     * 
     * @return      the preferred size of the component
     */
    @Override
    public Dimension getPreferredSize()
    {
        // Returns the same Dimension object that measure updates in place. It stays 0x0 until the
        // first measure after addNotify.
        return preferredSize;
    }

    /**
     * Return the minimum size of the component
     * 
     * @return      the minimum size of the component
     */
    @Override
    public Dimension getMinimumSize()
    {
        return getPreferredSize();
    }


    /**
     * paints the component.  Paints each of the steps with the appropriate font settings
     * and location along with a completed step icon in some cases.
     */
    @Override
    public void paint( Graphics g )
    {
        super.paint( g );

        //
        // ensure we have steps
        //
        if( steps == null )
        {
            return;
        }

        // One colour serves all text and icons, so a step only looks different by its font and its
        // icon.
        g.setColor( getForeground() );
        
        for( int index = 0; index < steps.length; ++ index )
        {
            //
            // pick a font based on whether or not it's
            // the current step.
            //
            if( index == currentStep )
            {
                g.setFont( boldFont );
            }
            else
            {
                g.setFont( font );
            }

            //
            // draw the text
            //
            g.drawString( steps[index], textLocation[index].x, textLocation[index].y );

            //
            // Paint based on how we want to do this...
            //
            if( trailingIcons )
            {
                // With currentStep at -1, no icon is drawn in either mode.
                if( index <= currentStep )
                {
                    g.drawImage( completedIcon.getImage(),  imageLocation[index].x, imageLocation[index].y, this );
                }
            }
            else if( index == currentStep )
            {
                g.drawImage( completedIcon.getImage(),  imageLocation[index].x, imageLocation[index].y, this );
            }
        }
    }

    //
    // measure our steps and assign locations of items
    //
    private void measure()
    {
        //
        // Make sure we're valid before measuring.
        //
        if( isComponentValid == false )
        {
            return;
        }
        
        // Bold metrics are used for every step, so each row is wide enough for whichever step
        // becomes current.
        FontMetrics fm = getFontMetrics( boldFont );
        if( (fm != null) && (steps != null) )
        {
            int height = fm.getHeight();
            int ascent = fm.getAscent();

            //
            // reset the maxWidth string measurement value
            //
            maxStringWidth = 0;

            for( String activeString : steps)
            {
                int stringWidth = fm.stringWidth( activeString );
                if( stringWidth > maxStringWidth )
                {
                    maxStringWidth = stringWidth;
                }
            }

            //
            // Now take care of the icon.  It might not exist
            //
            if( completedIcon != null )
            {
                // A null icon leaves the previous sizes, which start at 0, so the text then starts
                // at horizontalSpacing.
                iconWidth  = completedIcon.getIconWidth();
                iconHeight = completedIcon.getIconHeight();
            }

            //
            // Build the locations of each of the items
            //
            int xLocation = 0;
            int yLocation = 0;
            
            //
            // Locate the items as part of our measurements.
            //
            int maximumHeight = Math.max( height, iconHeight );
            // The taller of the text and the icon sets the row height, and the shorter one is
            // centred within it. Example: font height 16, ascent 12, icon 10 high. The icon goes
            // at y+3, the baseline at y+12, and rows start 21 apart with spacing 5.
            for( int index = 0; index < steps.length; ++ index )
            {
                imageLocation[index].x = xLocation;
                textLocation[index].x  = xLocation + iconWidth + horizontalSpacing;

                if( height > iconHeight )
                {
                    //
                    // center the icon
                    //
                    imageLocation[index].y = yLocation + ((height - iconHeight)/2);
                    textLocation[index].y  = (yLocation + ascent);
                }
                else
                {
                    //
                    // center the text
                    //
                    imageLocation[index].y = yLocation;

                    // Example: icon 20 high, font height 16, ascent 12. The baseline goes at
                    // y+2+12 = y+14, and rows are 25 apart.
                    textLocation[index].y = yLocation + ((iconHeight - height)/2) + ascent;
                }

                //
                // Add on the maximum item height and calculate the
                // next location for the next iteration through the display.
                //
                yLocation += maximumHeight + verticalSpacing;
            }

            //
            // Size based on our measurement calculations
            //
            preferredSize.width = iconWidth + horizontalSpacing + maxStringWidth;
            // Spacing is added only between rows. Five rows of 16 with spacing 5 give 5*16 + 4*5 =
            // 100.
            preferredSize.height = (steps.length * maximumHeight) + ((steps.length-1) * verticalSpacing);
        }
    }
    
    //
    // Set up the font used for display
    //
    private void setupFonts()
    {
    	// getFont may be inherited from the parent. The bold font keeps that font's name and size.
    	font = getFont();
        boldFont = new Font( font.getName(), Font.BOLD, font.getSize() );
    }
    
    /**
     * Test harness.
     */
    public static void main( String[] args )
    {
        //
        // Test harness
        //
        final JFrame frame = new JFrame();
        frame.setTitle( "Progress Indicator Test Harness" );
        frame.getContentPane().setLayout( new BorderLayout() );
        
        //
        // Create some steps
        //
        String steps[] = {
                        "Create the Class files",
                        "Locate the portal.properties",
                        "Register the application",
                        "Add the application to the group",
                        "Smile!"
                    };
        
        //
        // Set up the steps
        //
        final ProgressIndicator indicator = new ProgressIndicator();
        // Set before the indicator is added to the frame. The layout is measured when pack adds
        // it, so pack sees the real preferred size.
        indicator.setSteps( steps );
        frame.getContentPane().add( "Center", indicator );
        
        // 
        // Add increment and decrement buttons
        //
        JButton increment = new JButton( "+" );
        increment.addActionListener( new ActionListener()
        {
        	@Override
        	public void actionPerformed( ActionEvent e )
        	{
        		//
        		// step forward
        		//
        		indicator.setNextStep();
        	}
        });
        
        JButton decrement = new JButton( "-" );
        decrement.addActionListener( new ActionListener()
        {
        	@Override
        	public void actionPerformed( ActionEvent e )
        	{
        		//
        		// step backwards
        		//
        		indicator.setCurrentStep(indicator.getCurrentStep()-1);
        	}
        });
        
        //
        // Add the button
        //
        frame.getContentPane().add( "East", increment );
        // Pressing "-" at step 0 stays at 0, because negative steps are clamped.
        frame.getContentPane().add( "West", decrement );
        
        //
        // Show the frame 
        //
        frame.pack();
        frame.validate();
        frame.setVisible( true );
    }
}
