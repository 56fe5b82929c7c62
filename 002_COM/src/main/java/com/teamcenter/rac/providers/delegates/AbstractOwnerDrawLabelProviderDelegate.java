package com.teamcenter.rac.providers.delegates;

import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.providers.IImageLabelProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider;
import com.teamcenter.rac.providers.TCComponentLabelProvider.IPropertyImageLabelProvider;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.controls.IColumnBasedControl;
import com.teamcenter.rac.util.controls.IColumnControl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Provides an abstract implementation of the {@link IOwnerDrawLabelProviderDelegate} which is
 * itself a {@link OwnerDrawLabelProvider} implementation.
 * <p>
 * To use this class extend this type and override the {@link #getText(Object)} method and
 * {@link #getImage(Object)} method as needed. This class provides a simple paint and measure
 * implementation which will be used by the {@link TCComponentLabelProvider}.
 * <p>
 * You may also override the {@link #getFont(Object)}, {@link #getForeground(Object)} and
 * {@link #getBackground(Object)} methods as needed. By default this class deals with the leading
 * and trailing images and the text. Images can also be added through an
 * IPropertyImageLabelProvider.
 * <p>
 * For more complex implementations you can override {@link #getTextLayout(Display)},
 * {@link #appendLeadingImages(List, Object)} and {@link #getTrailingImages(Object)}.
 * 
 * @see IColorProvider
 * @see IFontProvider
 * @see TCComponentLabelProvider
 */
public abstract class AbstractOwnerDrawLabelProviderDelegate extends OwnerDrawLabelProvider
        implements IOwnerDrawLabelProviderDelegate, ITCLabelProviderDelegate, IImageLabelProvider
{
    /**
     * The x offset to pad leading and trailing images.
     */
    private static final int IMAGE_OFFSET_X = 3;

    /**
     * The empty images shared instance.
     */
    private static final Image[] EMPTY_IMAGES = new Image[] {};

    /**
     * Cached on first lookup and shared by all delegates.
     */
    private static TCLabelProviderDelegateService lpdSvc;

    /**
     * The property source.
     */
    protected IPropertySource m_propertySource;
    /**
     * The qualified property name.
     */
    private String m_qualifiedPropertyName;
    /**
     * The property name.
     */
    private String m_propertyName;
    /**
     * The current event.
     */
    private Event m_currentEvent;
    /**
     * The column viewer.
     */
    private ColumnViewer m_viewer;

    /**
     * Decorators are consulted in list order, and the first non-null text, image, color or font
     * wins. The list is set only when initialize receives a viewer.
     */
    private List<Object> m_lpDecorators;

    @Override
    public String toString()
    {
        return this.getClass().getSimpleName() + ": " + this.m_propertyName;
    }

    /**
     * With a null viewer only the property source and name are set. Decorators and the viewer's
     * image provider are then not initialized.
     */
    @Override
    public void initialize( ColumnViewer viewer, ViewerColumn column,
            IPropertySource propertySource, String property )
    {
        m_viewer = viewer;
        if( m_viewer != null )
        {
            super.initialize( m_viewer, column );
            // The decorators supply text, images, colors and fonts.
            m_lpDecorators = getLPDelegateService().getLabelProviderDecorators( propertySource );
            if( m_lpDecorators != null )
            {
                Iterator<Object> iter = m_lpDecorators.iterator();
                while( iter.hasNext() )
                {
                    // initialize the decorators that supply images
                    Object decorator = iter.next();
                    // Only image decorators need initializing. Because TCComponentLabelProvider
                    // re-initializes delegates per element, this runs for each element.
                    if( decorator instanceof IPropertyImageLabelProvider )
                    {
                        ( (IPropertyImageLabelProvider) decorator ).initialize( m_viewer, column,
                                propertySource, property );
                    }
                }
            }
            // Initialize the image provider injected into the viewer
            IPropertyImageLabelProvider provider = (IPropertyImageLabelProvider)m_viewer.getData( IPropertyImageLabelProvider.class.getName() );
            if( provider != null )
            {
                provider.initialize( m_viewer, column, propertySource, property );
            }
        }
        m_propertySource = propertySource;
        setProperty( property );
    }

    @Override
    public void dispose( ColumnViewer viewer, ViewerColumn column )
    {
        if( viewer != null )
        {
            // Disposes image decorators and the viewer-wide image provider. That provider is
            // shared through viewer data, so this disposes it for every delegate on the viewer.
            if( m_lpDecorators != null )
            {
                Iterator<Object> iter = m_lpDecorators.iterator();
                while( iter.hasNext() )
                {
                    Object decorator = iter.next();
                    if( decorator instanceof IPropertyImageLabelProvider )
                    {
                        ( (IPropertyImageLabelProvider) decorator ).dispose();
                    }
                }
            }
            // Dispose the injected image provider
            IPropertyImageLabelProvider provider = (IPropertyImageLabelProvider)viewer.getData( IPropertyImageLabelProvider.class.getName() );
            if( provider != null )
            {
                provider.dispose();
            }
        }
        super.dispose( viewer, column );
    }

    private TCLabelProviderDelegateService getLPDelegateService()
    {
        if( lpdSvc == null )
        {
            lpdSvc = OSGIUtil.getService(
                    Activator.getDefault(),
                    TCLabelProviderDelegateService.class );
        }
        return lpdSvc;
    }

    @Override
    public void setProperty( String property )
    {
        m_qualifiedPropertyName = property;
        // getProperty returns this extracted name; the full name stays available through
        // getQualifiedPropertyName.
        m_propertyName = Utilities.extractPropertyName( m_qualifiedPropertyName );
    }

    /**
     * Gets the qualified property name.
     * 
     * @return the qualified property name
     */
    protected String getQualifiedPropertyName()
    {
        return m_qualifiedPropertyName;
    }

    @Override
    public String getProperty()
    {
        return m_propertyName;
    }

    /**
     * Returns the text of the first decorator that gives non-null text. It returns null when no
     * decorator does, or when initialize never received a viewer.
     */
    @Override
    public String getText( Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object lp = iter.next();
                if( lp instanceof ILabelProvider )
                {
                    String text = ( (ILabelProvider) lp ).getText( element );
                    if( text != null )
                    {
                        return text;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public Image getImage( Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object lp = iter.next();
                if( lp instanceof ILabelProvider )
                {
                    Image image = ( (ILabelProvider) lp ).getImage( element );
                    if( image != null )
                    {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Decorators take precedence over the viewer's color provider. Whatever the viewer's provider
     * returns, including null, is final.
     */
    @Override
    public Color getBackground( Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object lp = iter.next();
                if( lp instanceof IColorProvider )
                {
                    Color color = ( (IColorProvider) lp ).getBackground( element );
                    if( color != null )
                    {
                        return color;
                    }
                }
            }
        }
        // If no decorator provides the background, use the color provider of the viewer
        if( m_viewer != null )
        {
            IColorProvider cp = (IColorProvider) m_viewer.getData( IColorProvider.class.getName() );
            if( cp != null )
            {
                Color color = cp.getBackground( element );
                return color;
            }
        }
        return null;
    }

    /**
     * Same precedence as getBackground.
     */
    @Override
    public Color getForeground( Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object lp = iter.next();
                if( lp instanceof IColorProvider )
                {
                    Color color = ( (IColorProvider) lp ).getForeground( element );
                    if( color != null )
                    {
                        return color;
                    }
                }
            }
        }
        // If no decorator provides the foreground, use the color provider of the viewer
        if( m_viewer != null )
        {
            IColorProvider cp = (IColorProvider) m_viewer.getData( IColorProvider.class.getName() );
            if( cp != null )
            {
                Color color = cp.getForeground( element );
                return color;
            }
        }
        return null;
    }

    /**
     * There is no viewer fallback for fonts. A null result makes measure and paint reset the GC to
     * its default font.
     */
    @Override
    public Font getFont( Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object lp = iter.next();
                if( lp instanceof IFontProvider )
                {
                    Font font = ( (IFontProvider) lp ).getFont( element );
                    if( font != null )
                    {
                        return font;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets the text layout which should be drawn. If the text layout is null, the text from
     * {@link #getText(Object)} is drawn instead.
     * 
     * @param display
     *            the display
     * @return the text layout
     */
    protected TextLayout getTextLayout( Display display )
    {
        // When a layout is returned, measure and paint only reserve its width; paint does not draw
        // it.
        return null;
    }

    /**
     * Gets the current SWT event.
     * 
     * @return the current SWT event. Along with other info the SWT Event contains a gc.
     */
    protected Event getCurrentEvent()
    {
        // Set only while measure, paint or erase runs, and null otherwise. For example, it is null
        // when getText is called for a tooltip, and image decorators then receive a null event.
        return m_currentEvent;
    }

    @Override
    public boolean isLabelProperty( Object element, String property )
    {
        // No property change ever causes a relabel through this provider.
        return false;
    }

    @Override
    public final Image[] getLeadingImages( Object element )
    {
        List<Image> images = new ArrayList<Image>( 1 );
        appendLeadingImages( images, element );
        // Empty results share one zero-length array instead of allocating a new one.
        return images.isEmpty() ? EMPTY_IMAGES : images.toArray( new Image[images.size()] );
    }

    /**
     * Appends the leading images to be use in the label.
     * 
     * @param images
     *            the images to append to
     */
    protected void appendLeadingImages( List<Image> images, Object element )
    {
        // Order is fixed: the delegate's own image, then image decorators, then the viewer's image
        // provider. paint draws them left to right in this order.
        Image image = getImage( element );
        if( image != null )
        {
            images.add( image );
        }
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object decorator = iter.next();
                if( decorator instanceof IPropertyImageLabelProvider )
                {
                    ( (IPropertyImageLabelProvider) decorator ).appendLeadingImages(
                            getCurrentEvent(), m_propertySource, images );
                }
            }
        }
        // Images from the provider injected into the viewer
        if( m_viewer != null )
        {
            IPropertyImageLabelProvider provider = (IPropertyImageLabelProvider) m_viewer.getData( IPropertyImageLabelProvider.class.getName() );
            if( provider != null )
            {
                provider.appendLeadingImages( getCurrentEvent(), m_propertySource, images );
            }
        }
    }

    @Override
    public Image[] getTrailingImages( Object element )
    {
        // Trailing images come only from decorators and the viewer's provider, never from
        // getImage.
        List<Image> images = new ArrayList<Image>( 0 );
        appendTrailingImages( images, element );
        return images.isEmpty() ? EMPTY_IMAGES : images.toArray( new Image[images.size()] );
    }

    /**
     * Appends the trailing images to be used in the label.
     * 
     * @param images
     *            the images to append to
     */
    protected void appendTrailingImages( List<Image> images, Object element )
    {
        if( m_lpDecorators != null )
        {
            Iterator<Object> iter = m_lpDecorators.iterator();
            while( iter.hasNext() )
            {
                Object decorator = iter.next();
                if( decorator instanceof IPropertyImageLabelProvider )
                {
                    ( (IPropertyImageLabelProvider) decorator ).appendTrailingImages(
                            getCurrentEvent(), m_propertySource, images );
                }
            }
        }
        // Images from the provider injected into the viewer
        if( m_viewer != null )
        {
            IPropertyImageLabelProvider provider = (IPropertyImageLabelProvider) m_viewer.getData( IPropertyImageLabelProvider.class.getName() );
            if( provider != null )
            {
                provider.appendTrailingImages( getCurrentEvent(), m_propertySource, images );
            }
        }
    }

    @Override
    public boolean showTextWithImage()
    {
        return true;
    }

    /**
     * This method will calculate the height and width of the label using an SWT event Object.
     * The event object will contain the graphics context used later to render the label with
     * colors.
     * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#measure(org.eclipse.swt.widgets.Event, java.lang.Object)
     */
    @Override
    public final void measure( Event event, Object element )
    {
        // Kept during measuring so image decorators can reach the event and its GC, and cleared at
        // the end.
        m_currentEvent = event;
        Image[] images = getLeadingImages( element );
        Image[] trailingImages = getTrailingImages( element );

        // Width accumulates onto the incoming event width. Each image adds a 3 px gap plus its
        // width, and the row must be at least 2 px taller than the image. Example: one 16x16 image
        // and text 40x15 add 3+16 + 3+40 + 3 = 65 px, and the height becomes at least 18.
        for( int i = 0; i < images.length; i++ )
        {
            Rectangle iBounds = images[i].getBounds();
            event.width += IMAGE_OFFSET_X + iBounds.width;
            event.height = Math.max( event.height, iBounds.height + 2 );
        }

        TextLayout tl = getTextLayout( event.display );
        if( tl != null )
        {
            Rectangle tlBounds = tl.getBounds();
            event.width += tlBounds.width;
            event.height = Math.max( event.height, tlBounds.height );
        }
        else
        {
            // The font is set before measuring so the text extent matches what paint draws with
            // the same font.
            event.gc.setFont( getFont( element ) );
            String text = getText( element );
            if( text != null )
            {
                Point pt = event.gc.stringExtent( text );
                event.width += IMAGE_OFFSET_X + pt.x;
                event.height = Math.max( event.height, pt.y );
            }
        }

        for( int i = 0; i < trailingImages.length; i++ )
        {
            Rectangle iBounds = trailingImages[i].getBounds();
            event.width += IMAGE_OFFSET_X + iBounds.width;
            event.height = Math.max( event.height, iBounds.height + 2 );
        }
        // A final 3 px gap on the right.
        event.width += IMAGE_OFFSET_X;
        m_currentEvent = null;
    }

    /**
     * Paints the background, the leading images, the text and the trailing images using the
     * graphics context of the event.
     * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#paint(org.eclipse.swt.widgets.Event, java.lang.Object)
     */
    @Override
    public final void paint( Event event, Object element )
    {
        // Kept during painting for image decorators, and cleared at the end.
        m_currentEvent = event;
        Color background = getBackground( element );
        if( background != null )
        {
            event.gc.setBackground( background );

            // Fill width when there is no viewer or no column control for this column.
            int width = 200;
            if( m_viewer != null )
            {
                // If there is a viewer get the width of the column.
                IColumnBasedControl cbc = AdapterUtil.getAdapter( m_viewer.getControl(), IColumnBasedControl.class );
                IColumnControl  cc = AdapterUtil.getAdapter( cbc.getColumn( event.index ), IColumnControl.class );
                if( cc != null )
                {
                    width = cc.getWidth();
                }
            }
            // The fill starts at the cell's x and uses the column width, not the measured width.
            event.gc.fillRectangle( event.x, event.y, width, event.height );
        }

        Image[] builtInOrMarkupImages = getLeadingImages( element );
        Image[] trailingImages = getTrailingImages( element );

        int x = event.x + event.width;

        for( int i = 0; i < builtInOrMarkupImages.length; i++ )
        {
            // The first leading image gets no left gap; each later one is preceded by 3 px.
            if( i > 0 )
            {
                x += IMAGE_OFFSET_X;
            }
            Image image = builtInOrMarkupImages[i];
            // Centers the image vertically. The clamp keeps images taller than the row
            // top-aligned. Example: row 20, image 16 gives an offset of 2.
            int offset = Math.max( 0, ( event.height - image.getBounds().height ) / 2 );
            event.gc.drawImage( image, x, event.y + offset );
            x += image.getBounds().width;
        }

        TextLayout textLayout = getTextLayout( event.display );
        if( textLayout != null )
        {
            x += textLayout.getBounds().width;
        }
        else
        {
            event.gc.setFont( getFont( element ) );
            Color foreground = getForeground( element );
            if( foreground != null )
            {
                event.gc.setForeground( foreground );
            }

            // A 3 px gap always precedes the text, even with no leading images.
            x += IMAGE_OFFSET_X;
            String text = getText( element );
            if( text != null )
            {
                Point pt = event.gc.stringExtent( text );
                int offset = Math.max( 0, ( event.height - pt.y ) / 2 );
                // Transparent drawing keeps the background filled above, or the alternate row
                // color from erase.
                event.gc.drawString( text, x, event.y + offset, true );
                x += pt.x;
            }
        }
        for( int i = 0; i < trailingImages.length; i++ )
        {
            // Each trailing image, including the first, is preceded by 3 px.
            x += IMAGE_OFFSET_X;
            Image image = trailingImages[i];
            int offset = Math.max( 0, ( event.height - image.getBounds().height ) / 2 );
            event.gc.drawImage( image, x, event.y + offset );
            x += image.getBounds().width;
        }
        m_currentEvent = null;
    }

    /**
     * Clears the foreground detail flag of the event and fills odd table rows with the
     * alternate row background color.
     * 
     * @see org.eclipse.jface.viewers.OwnerDrawLabelProvider#erase(org.eclipse.swt.widgets.Event, java.lang.Object)
     */
    @Override
    public final void erase( Event event, Object element )
    {
        m_currentEvent = event;

        // Suppress the default foreground drawing.
        event.detail &= ~SWT.FOREGROUND;

        if( event.widget instanceof Table
                && event.item instanceof TableItem )
        {
            // Odd indices (second, fourth, … row) get the alternate color. An item not found gives
            // -1, which is also filled because -1 % 2 is -1.
            int index = ( (Table) event.widget ).indexOf( (TableItem) event.item );
            if( index % 2 != 0 )
            {
                Rectangle bounds = event.getBounds();
                // Shifts the fill 3 px to the left; the width is unchanged.
                bounds.x -= IMAGE_OFFSET_X;
                event.gc.setBackground( AppThemeHelper.getViewAlternateRowBackgroundColor() );
                event.gc.fillRectangle( bounds );
            }
        }

        m_currentEvent = null;
    }

    /**
     * Gets the column viewer.
     * 
     * @return the column viewer
     */
    protected ColumnViewer getViewer()
    {
        return m_viewer;
    }
}
