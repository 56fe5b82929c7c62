/*
 * Builds a Swing panel with a header strip above one optional contents component. The inner Header
 * lays out a title icon and a bold title on the left, and close and expand labels on the right.
 * Clicking the expand label calls the outer collapse or expand, which swap that label's icon and
 * hide or show the contents. Header.paint draws its background from the outer panel's style and
 * color fields. The outer paint draws an outline around the contents area. Setters only store
 * values, so they can be called in any order after construction, and paint reads the current
 * fields each time.
 */
package com.teamcenter.rac.util.header;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel
{
    /**
     * Color-scheme codes read by setColorScheme. Any value other than BLUE, GREEN, DARKBLUE or
     * GREY takes the DEFAULT branch.
     */
    public static final int BLUE = 0;
    public static final int GREEN = 1;
    public static final int GREY = 2;
    public static final int DARKBLUE = 3;
    public static final int DEFAULT = 4;
    /**
     * Header background style codes. They form a separate set from the scheme codes, so PINSTRIPE
     * and GREEN share the value 1 without conflict. A style outside 1 to 4 paints no background.
     */
    public static final int PINSTRIPE = 1;
    public static final int VERTICALGRADIENT = 2;
    public static final int HORIZONTALGRADIENT = 3;
    public static final int SOLID = 4;

    protected Header header;
    private JComponent contents;
    private Color shadowColor;
    private Color highlightColor;
    private Color textColor;

    private int style;

    protected class Header extends JPanel
    {
        private JLabel titleIcon;
        private JLabel titleLabel;
        private JLabel closeButton;
        private JLabel expandButton;

        private ImageIcon collapseIcon;
        private ImageIcon expandIcon;

        public Header()
        {
            init();
        }

        public Header( String title, boolean canExpand, boolean canClose )
        {
            // Runs init first so the labels exist before the setters below touch them.
            this();
            setTitle( title );
            setExpandable( canExpand );
            setCloseable( canClose );
        }

        public void setExpandable( boolean canExpand )
        {
            expandButton.setVisible( canExpand );
        }

        /**
         * The icon shows what a click would do: when expanded it shows collapseIcon, and when
         * collapsed it shows expandIcon.
         */
        public void setExpanded( boolean flag )
        {
            if ( flag )
            {
                expandButton.setIcon( collapseIcon );
            }
            else
            {
                expandButton.setIcon( expandIcon );
            }
        }

        public void setCloseable( boolean canClose )
        {
            closeButton.setVisible( canClose );
        }

        public void setTitle( String title )
        {
            titleLabel.setText( title );
        }

        public void setTitle( String title, ImageIcon icon )
        {
            titleLabel.setText( title );
            titleIcon.setIcon( icon );
        }

        @Override
        public void paint( Graphics g )
        {
            Graphics2D g2 = ( Graphics2D ) g;
            Dimension size = getSize();
            if ( style == PINSTRIPE )
            {
                // The gradient runs from highlight, at a start point below the strip at four times
                // its height, to shadow at the top right corner.
                g2.setPaint( new GradientPaint( 0, size.height * 4, highlightColor, size.width, 0, shadowColor ) );
                g.fillRect( 0, 0, size.width, size.height );
                g.setColor( highlightColor );
                // Draws a highlight line every height/6 pixels, starting at height/6 - 1. For a
                // height of 24 the step is 4, so lines fall at 3, 7, 11, 15, 19 and 23. The height
                // >= 6 test ends the loop at once when height/6 is 0, since a step of 0 would
                // never advance i.
                for ( int i = ( size.height / 6 ) - 1; size.height >= 6 && i < size.height; i += size.height / 6 )
                    g.drawLine( 0, i, size.width - 2, i );
            }
            else if ( style == VERTICALGRADIENT )
            {
                Painter.paintVerticalGradient( this, g, highlightColor, shadowColor );
            }
            else if ( style == HORIZONTALGRADIENT )
            {
                Painter.paintHorizontalGradient( this, g, highlightColor, shadowColor );
            }
            else if ( style == SOLID )
            {
                g.setColor( highlightColor );
                g.fillRect( 0, 0, size.width, size.height );
            }
            // Set before super.paint draws the children, so a new scheme's text color shows on the
            // next repaint.
            titleLabel.setForeground( textColor );
            super.paint( g );
            // Drawn after super.paint so the shadow line along the bottom edge lies over the
            // children.
            g.setColor( shadowColor );
            g.drawLine( 0, size.height - 1, size.width, size.height - 1 );
        }

        private void init()
        {
            // Icons come from the registry found for this component, by the keys below.
            Registry registry = Registry.getRegistry( this );

            collapseIcon = registry.getImageIcon( "collapse.ICON" );
            expandIcon = registry.getImageIcon( "expand.ICON" );

            titleIcon = new JLabel();

            titleLabel = new JLabel();
            titleLabel.setFont( RACFonts.DEFAULT_TEXT_BOLD );
            titleLabel.setForeground( RACColors.TITLE_BAR_FOREGROUND );

            closeButton = new JLabel( registry.getImageIcon( "close7.ICON" ) );
            closeButton.setOpaque( false );

            closeButton.addMouseListener( new MouseAdapter()
            {
                @Override
                public void mouseClicked( MouseEvent e )
                {
                    close();
                }
            } );

            // Starts on the collapse icon, which matches contents that are visible when added.
            expandButton = new JLabel( collapseIcon );
            expandButton.setOpaque( false );

            expandButton.addMouseListener( new MouseAdapter()
            {
                @Override
                public void mouseClicked( MouseEvent e )
                {
                    // The comparison is exact, so a left click with a modifier key held, or a
                    // click with another button, is ignored.
                    if ( e.getModifiers() != MouseEvent.BUTTON1_MASK )
                    {
                        return;
                    }
                    // With no contents the click always collapses, which only sets the expand
                    // icon.
                    if ( contents == null || contents.isVisible() )
                    {
                        collapse();
                    }
                    else
                    {
                        expand();
                    }
                }
            } );

            setLayout( new HorizontalLayout( 5, 2, 5, 3, 3 ) );

            add( "left", titleIcon );
            add( "left", titleLabel );

            add( "right.nobind.center.center", closeButton );
            add( "right.nobind.center.center", expandButton );

            // Left non-opaque so super.paint does not fill the background over what paint has just
            // drawn.
            setOpaque( false );
        }

        public JLabel getCloseButton()
        {
            return closeButton;
        }

        public JLabel getExpandButton()
        {
            return expandButton;
        }

        public JLabel getTitleIconLabel()
        {
            return titleIcon;
        }
    }

    public HeaderPanel()
    {
        // The header goes at the top with the "top.bind" constraint, and setContents adds the
        // contents below it.
        setLayout( new VerticalLayout( 0, 0, 0, 0, 0 ) );
        header = new Header();
        add( "top.bind", header );
        setOpaque( false );
        setBackground( Color.white );
        // The default look is the grey scheme with the pinstripe style.
        setColorScheme( GREY );
        style = PINSTRIPE;
    }

    public HeaderPanel( String title )
    {
        this();
        setTitle( title );
    }

    public HeaderPanel( String title, ImageIcon icon )
    {
        this();
        header.setTitle( title, icon );
    }

    public void setTitle( String title )
    {
        header.setTitle( title );
    }

    public void setTitle( String title, ImageIcon icon )
    {
        header.setTitle( title, icon );
    }

    public void setContents( JComponent comp )
    {
        // Removes the previous contents first, so the panel holds at most one contents component
        // besides the header.
        if ( contents != null )
        {
            remove( contents );
        }
        contents = comp;
        add( "unbound", contents );
    }

    public JComponent getContents()
    {
        return contents;
    }

    public void setStyle( int newStyle )
    {
        style = newStyle;
    }

    /**
     * Sets all three colors together. Nothing here repaints, so the change shows at the next paint
     * of the header.
     */
    public void setColorScheme( int newScheme )
    {
        if ( newScheme == BLUE )
        {
            shadowColor = new Color( 160, 191, 245 );
            highlightColor = new Color( 193, 216, 249 );
            textColor = Color.black;
        }
        else if ( newScheme == GREEN )
        {
            shadowColor = new Color( 76, 134, 91 );
            highlightColor = new Color( 234, 239, 232 );
            textColor = new Color( 76, 134, 91 );
        }
        else if ( newScheme == DARKBLUE )
        {
            shadowColor = new Color( 87, 87, 231 );
            highlightColor = new Color( 129, 97, 201 );
            textColor = Color.black;
        }
        else if ( newScheme == GREY )
        {
            shadowColor = new Color( 170, 170, 170 );
            highlightColor = new Color( 234, 239, 232 );
            textColor = new Color( 10, 10, 10 );
        }
        else
        {
            shadowColor = RACColors.MENU_ITEM_LIGHT_BACKGROUND;
            highlightColor = RACColors.MENU_ITEM_DARK_BACKGROUND;
            textColor = new Color( 10, 10, 10 );
        }
    }

    public void setExpandable( boolean expandable )
    {
        header.setExpandable( expandable );
    }

    public void setHeaderVisible( boolean visible )
    {
        header.setVisible( visible );
    }

    public void setCloseable( boolean closeable )
    {
        header.setCloseable( closeable );
    }

    /**
     * Hides the contents and sets the expand icon. With no contents, only the icon changes.
     */
    public void collapse()
    {
        header.setExpanded( false );
        if ( contents != null )
        {
            contents.setVisible( false );
        }
    }

    public void expand()
    {
        header.setExpanded( true );
        if ( contents != null )
        {
            contents.setVisible( true );
        }
    }

    public void close()
    {
    }

    @Override
    public void paint( Graphics g )
    {
        Dimension size = getSize();
        super.paint( g );

        // When the header is shown, the side lines start at y = 20. When it is hidden, the border
        // moves to 1 and a top line closes the box. All lines are drawn after super.paint, so they
        // lie over the children.
        int border = 20;
        g.setColor( new Color( 234, 234, 234 ) );

        if ( !header.isVisible() )
        {
            border = 1;
            g.drawLine( 1, border, size.width - 2, border );
        }

        g.drawLine( 1, border, 1, size.height - 1 );
        g.drawLine( 1, size.height - 1, size.width - 2, size.height - 1 );
        g.drawLine( size.width - 2, size.height - 1, size.width - 2, border );
    }

    /**
     * Demo that shows a titled panel with no contents in a 400 by 300 frame.
     */
    public static void main( String[] args )
    {
        JFrame frame = new JFrame();
        HeaderPanel panel = new HeaderPanel( "Priority To Do List" );
        frame.getContentPane().add( "Center", panel );
        frame.setSize( 400, 300 );
        frame.setVisible( true );
    }
}
