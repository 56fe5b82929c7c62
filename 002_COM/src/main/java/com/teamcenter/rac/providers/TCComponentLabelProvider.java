package com.teamcenter.rac.providers;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.providers.delegates.AbstractOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.IOwnerDrawLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.property.NameTypeLabelProviderDelegate;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.OwnerDrawLabelProvider;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.IPropertySourceProvider;

/**
 * Owner-draw label provider for one property of each element, "object_string" by default. For
 * every call it resolves a delegate from the element's property source and forwards measuring,
 * painting, erasing, text, image and tooltip to it.
 */
public class TCComponentLabelProvider extends OwnerDrawLabelProvider implements ILabelProvider
{
    /**
     * Elements that do not adapt to IPropertySource get no delegate, so nothing is measured or
     * painted for them and text, image and tooltip are null.
     */
    private final static IPropertySourceProvider propertySourceProvider = new IPropertySourceProvider()
    {
        @Override
        public IPropertySource getPropertySource( Object object )
        {
            return AdapterUtil.getAdapter( object, IPropertySource.class );
        }
    };

    /**
     * These two fallbacks are static and shared by every provider instance. getLP re-initializes
     * them with this provider's viewer, column, source and property before each use, so they hold
     * only the settings of the last call.
     */
    private final static NameTypeLabelProviderDelegate m_nameTypeLp = new NameTypeLabelProviderDelegate();
    private final static AbstractOwnerDrawLabelProviderDelegate m_emptyLp = new AbstractOwnerDrawLabelProviderDelegate()
    {
        @Override
        public String getText( Object object )
        {
            return "";
        }
    };

    private final String m_propName;

    private ColumnViewer m_viewer;
    private ViewerColumn m_column;
    /**
     * Returns the ViewerColumn.
     * 
     * @return the ViewerColumn
     */
    public ViewerColumn getViewerColumn()
    {
        return m_column;
    }

    /**
     * Uses "object_string", which also selects the name/type fallback in getLP.
     */
    public TCComponentLabelProvider()
    {
        this( "object_string" );
    }

    public TCComponentLabelProvider( String propName )
    {
        m_propName = propName;
    }

    /**
     * Keeps the viewer and column for getLP and for the image and color provider accessors. Those
     * accessors dereference the viewer, so they must not be called before this runs.
     */
    @Override
    protected void initialize( ColumnViewer viewer, ViewerColumn column )
    {
        super.initialize( viewer, column );
        m_viewer = viewer;
        m_column = column;
    }

    /**
     * Injects a property image label provider into the viewer.
     * 
     * @param provider
     *            the image provider
     */
    public void setImageProvider( IPropertyImageLabelProvider provider )
    {
        // Stored as viewer data under the interface's class name, so every label provider and
        // delegate on the same viewer shares one image provider. Delegates read this key when
        // initializing, appending images and disposing.
        m_viewer.setData( IPropertyImageLabelProvider.class.getName(), provider );
    }

    /**
     * Gets the injected image provider.
     * 
     * @return the image provider
     */
    public IPropertyImageLabelProvider getImageProvider()
    {
        return (IPropertyImageLabelProvider) m_viewer.getData( IPropertyImageLabelProvider.class
                .getName() );
    }

    /**
     * Injects a color provider into the viewer. It is only consulted after the label provider
     * decorators.
     * 
     * @param provider
     *            the color provider
     */
    public void setColorProvider( IColorProvider provider )
    {
        // Stored under the same kind of key. Delegates read it in getBackground and getForeground
        // only when no decorator returns a color.
        m_viewer.setData( IColorProvider.class.getName(), provider );
    }

    /**
     * Gets the injected color provider.
     * 
     * @return the color provider
     */
    public IColorProvider getColorProvider()
    {
        return (IColorProvider) m_viewer.getData( IColorProvider.class.getName() );
    }

    /**
     * Returns null only when the element has no property source; otherwise it always returns an
     * initialized delegate. The descriptor's label provider is tried first, then the provider
     * registered for the property, then a fallback. A found provider that is not an owner-draw
     * delegate is replaced by the fallback. The lookup and initialization run again on every
     * measure, paint, erase, text, image and tooltip call.
     */
    private IOwnerDrawLabelProviderDelegate getLP( Object element )
    {
        IOwnerDrawLabelProviderDelegate lp = null;
        IPropertySource source = propertySourceProvider.getPropertySource( element );
        if( source != null )
        {
            TCTypeService ts = OSGIUtil.getService(
                    Activator.getDefault(), TCTypeService.class );
            // The comparator from the type service decides how the descriptor for the property
            // name is matched.
            IPropertyDescriptor descriptor = PropertySourceHelper.getPropertyDescriptor( source,
                    m_propName, ts.getPropertyComparator() );
            Object delegate = descriptor == null ? null : descriptor.getLabelProvider();
            if( delegate == null )
            {
                // fall back to the label provider registered for the property
                delegate = PropertySourceHelper.getLabelProvider( source, m_propName );
            }
            if( delegate instanceof IOwnerDrawLabelProviderDelegate )
            {
                lp = (IOwnerDrawLabelProviderDelegate) delegate;
            }
            if( lp == null )
            {
                // no owner draw delegate: use the name/type provider for object_string,
                // otherwise an empty label provider
                lp = "object_string".equals( m_propName ) ? m_nameTypeLp : m_emptyLp;
            }
            if( lp != null )
            {
                // Binds the shared or looked-up delegate to this viewer, column and source right
                // before use.
                lp.initialize( m_viewer, m_column, source, m_propName );
            }
        }
        return lp;
    }

    @Override
    protected void measure( Event event, Object element )
    {
        IOwnerDrawLabelProviderDelegate lp = getLP( element );
        if( lp != null )
        {
            // Any Throwable from the delegate is logged and swallowed, so one failing cell does
            // not abort measuring the rest of the viewer.
            try
            {
                lp.measure( event, element );
            }
            catch( Throwable t )
            {
                Logger.getLogger( TCComponentLabelProvider.class ).error(
                        t.getLocalizedMessage(), t );
            }
        }
    }

    @Override
    protected void paint( Event event, Object element )
    {
        IOwnerDrawLabelProviderDelegate lp = getLP( element );
        if( lp != null )
        {
            // Failures are logged and swallowed, as in measure, so other cells still paint.
            try
            {
                lp.paint( event, element );
            }
            catch( Throwable t )
            {
                Logger.getLogger( TCComponentLabelProvider.class ).error(
                        t.getLocalizedMessage(), t );
            }
        }
    }

    @Override
    protected void erase( Event event, Object element )
    {
        IOwnerDrawLabelProviderDelegate lp = getLP( element );
        if( lp != null )
        {
            // Failures are logged and swallowed, as in measure.
            try
            {
                lp.erase( event, element );
            }
            catch( Throwable t )
            {
                Logger.getLogger( TCComponentLabelProvider.class ).error(
                        t.getLocalizedMessage(), t );
            }
        }
    }

    @Override
    public String getToolTipText( Object element )
    {
        IOwnerDrawLabelProviderDelegate delegate = getLP( element );
        // Only delegates that adapt to the abstract owner-draw type give a tooltip; any other
        // delegate gives none.
        AbstractOwnerDrawLabelProviderDelegate lp = AdapterUtil.getAdapter( delegate,
                AbstractOwnerDrawLabelProviderDelegate.class );
        if( lp == null )
        {
            return null;
        }
        String tooltip = lp.getText( element );
        // Null and empty text both yield no tooltip, so the empty fallback delegate never shows
        // one.
        return tooltip == null || tooltip.isEmpty() ? null : tooltip;
    }

    public String getPropertyName()
    {
        return m_propName;
    }

    @Override
    public Image getImage( Object element )
    {
        // Returns null when there is no delegate or it does not adapt to ILabelProvider.
        ILabelProvider lp = AdapterUtil.getAdapter( getLP( element ), ILabelProvider.class );
        return lp == null ? null : lp.getImage( element );
    }

    @Override
    public String getText( Object element )
    {
        // Returns null when there is no delegate or it does not adapt to ILabelProvider.
        ILabelProvider lp = AdapterUtil.getAdapter( getLP( element ), ILabelProvider.class );
        return lp == null ? null : lp.getText( element );
    }

    /**
     * Property image provider.
     * 
     */
    public interface IPropertyImageLabelProvider
    {
        /**
         * Initializes the image provider.
         * 
         * @param viewer
         *            the viewer
         * @param column
         *            the column
         * @param propertySource
         *            the property source
         * @param propertyName
         *            the property name
         */
        public void initialize( ColumnViewer viewer, ViewerColumn column,
                IPropertySource propertySource, String propertyName );

        /**
         * Appends the leading images to be used for the property.
         * 
         * @param event
         *            the SWT event
         * @param element
         *            the element
         * @param images
         *            the images to append to
         */
        public void appendLeadingImages( Event event, Object element, List<Image> images );

        /**
         * Appends the trailing images to be used for the property
         * 
         * @param event
         *            the SWT event
         * @param element
         *            the element
         * @param images
         *            the images to append to
         */
        public void appendTrailingImages( Event event, Object element, List<Image> images );

        /**
         * Disposes the image provider.
         */
        public void dispose();
    }
}
