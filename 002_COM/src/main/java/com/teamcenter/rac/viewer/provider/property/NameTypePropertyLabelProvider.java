package com.teamcenter.rac.viewer.provider.property;

import com.teamcenter.rac.common.PropertyValueRenderer;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * The default label provider of Name & Type property. It supplies the type
 * image as pre image and the images of configured overlay properties as post
 * image.
 * 
 */
@Deprecated
public class NameTypePropertyLabelProvider extends TextPropertyLabelProvider
{
    private static final Logger logger = Logger
            .getLogger(NameTypePropertyLabelProvider.class);
    /**
     * Overlay properties are checked in list order. That order also sets the order of the icons
     * inside a compound image.
     */
    private final List<String> m_postImageProperties = new ArrayList<String>();
    /**
     * Keys are held weakly, so any entry can disappear between calls. Every lookup must treat a
     * miss as a reason to fetch the value again.
     */
    private final Map<String, Map<String, ImageIcon>> m_iconCache = new WeakHashMap<String, Map<String, ImageIcon>>();
    private final Map<String, Map<String, Image>> m_imageCache = new WeakHashMap<String, Map<String, Image>>();
    /**
     * Keyed by component uid and overlay values. The compound image built for a uid and its
     * overlay values is reused on later calls with the same uid and values.
     */
    private final Map<String, Image> m_compoundImageCache = new HashMap<String, Image>();
    
    /**
     * Constructor of <code>NameTypePropertyLabelProvider</code>.
     */
    public NameTypePropertyLabelProvider()
    {
        super();
        // By default every component is checked for release status and process stage overlays
        // until these are removed.
        m_postImageProperties.add("release_status_list"); //$NON-NLS-1$
        m_postImageProperties.add("process_stage_list"); //$NON-NLS-1$
    }
    
    /**
     * Add an overlay property to the check list, if it is not already there.
     * 
     * @param propertyName is the overlay property to be checked.
     */
    public void addPostImageProperty(String propertyName)
    {
        // Keeps each property name once, so one property contributes at most one icon per call.
        if (!m_postImageProperties.contains(propertyName))
        {
            m_postImageProperties.add(propertyName);
        }
    }
    
    /**
     * Remove the property from the check list.
     * 
     * @param propertyName is the overlay property configure by code.
     */
    public void removePostImageProperty(String propertyName)
    {
        // Removing a name that is not in the list does nothing. Images already cached for it stay
        // until dispose().
        m_postImageProperties.remove(propertyName);
    }
    
    /*
     * If the super method returns no text, the element's string
     * representation is used instead.
     */
    @Override
    public String getText(Object element, String property)
    {
        // Only a null text triggers the fallback. An empty string from super is returned as is,
        // and a null element yields whatever super returned.
        String text = super.getText(element, property);
        if (element != null && text == null)
        {
            text = element.toString();
        }
        return text;
    }
    
    /**
     * Get core image of property.
     */
    @Override
    public Image getPreImage(Object element, String property)
    {
        // Expanding placeholder nodes have no component, so they get a fixed shared image that
        // this provider does not dispose.
        if (element instanceof ExpandingNode)
        {
            return ExpandingNode.EXPANDING_NODE_IMAGE;
        }
        TCComponent comp = getComponent(element);
        return TCTypeRenderer.getComponentImage(comp, false, "32"); //$NON-NLS-1$
    }
    
    /**
     * Get overlay image of property if element is a component and user
     * configure overlay property. Found images are cached per property and
     * value. If more than one overlay property has an image, a compound image
     * is returned.
     */
    @Override
    public Image getPostImage(Object element, String property)
    {
        Image image = null;
        boolean bImage = false;
        boolean bOverlayImage = false;
        TCComponent comp = getComponent(element);
        // Returns null when the element has no component or no overlay property is configured.
        if (comp != null && !m_postImageProperties.isEmpty())
        {
            int index = 0;
            for (; index < m_postImageProperties.size(); index++)
            {
                String propertyName = m_postImageProperties.get(index);
                try
                {
                    String value = comp.getProperty(propertyName);
                    // A property with a null or empty value adds no image and does not count
                    // toward the compound decision.
                    if (value != null && !value.isEmpty())
                    {
                        Map<String, Image> images = m_imageCache.get(propertyName);
                        Image valueImage = null;
                        if (images != null)
                        {
                            valueImage = images.get(value);
                        }
                        if (valueImage == null)
                        {
                            // The value-specific key uses the trimmed value, e.g.
                            // "release_status_list" with "Released" gives
                            // "release_status_list.Released.ICON". If that key has no image,
                            // "release_status_list.AnyValue.ICON" is used.
                            valueImage = PropertyValueRenderer.r.getImage(propertyName
                                    + "." + value.trim() + ".ICON"); //$NON-NLS-1$ //$NON-NLS-2$
                            if (valueImage == null)
                            {
                                valueImage = PropertyValueRenderer.r.getImage(propertyName
                                        + ".AnyValue.ICON"); //$NON-NLS-1$
                            }
                        }
                        if (valueImage != null)
                        {
                            image = valueImage;
                            if (images == null)
                            {
                                images = new HashMap<String, Image>();
                            }
                            // The cache key is the untrimmed value, while the resource key above
                            // uses the trimmed one.
                            images.put(value, valueImage);
                            m_imageCache.put(propertyName, images);
                            // The first property with an image sets bImage and the second sets
                            // bOverlayImage. A single image is returned directly; two or more
                            // switch to the compound path.
                            if (bImage)
                            {
                                bOverlayImage = true;
                            }
                            else
                            {
                                bImage = true;
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
        }
        if (bOverlayImage)
        {
            // The compound image is built from Swing icons fetched separately, not from the SWT
            // images found above.
            image = getCompoundImage(comp, property);
        }
        return image;
    }
    
    /**
     * Dispose cache resources when provider is disposed.
     */
    @Override
    public void dispose()
    {
        // Disposes only the images this provider created or cached. The pre images come from
        // elsewhere and are not touched.
        Iterator<Map<String, Image>> iterator = m_imageCache.values().iterator();
        while (iterator.hasNext())
        {
            Map<String, Image> images = iterator.next();
            for (Image i : images.values())
            {
                i.dispose();
                i = null;
            }
            images.clear();
        }
        m_imageCache.clear();
        
        for (Image i : m_compoundImageCache.values())
        {
            i.dispose();
            i = null;
        }
        m_compoundImageCache.clear();
        
        // The super class is disposed last, after all cached images are released.
        super.dispose();
    }
    
    /**
     * Compound the icons of all overlay properties that have a value into one
     * image. The created image is cached per component uid and overlay values.
     * 
     * @param comp
     * @param property
     * 
     * @return Image compound image if we exist overlay property, such as 
     *          release status.
     */
    private Image getCompoundImage(TCComponent comp, String property)
    {
        // Returns null when no overlay property yields an icon or the icon cannot be converted to
        // an image.
        Image image = null;
        if (!m_postImageProperties.isEmpty())
        {
            CompoundIcon compoundIcon = null;
            StringBuilder iconKey = new StringBuilder();
            Iterator<String> iterator = m_postImageProperties.iterator();
            while (iterator.hasNext())
            {
                String propertyName = iterator.next();
                try
                {
                    String value = comp.getProperty(propertyName);
                    if (value != null && value.length() > 0)
                    {
                        ImageIcon icon = null;
                        Map<String, ImageIcon> icons = m_iconCache.get(propertyName);
                        if (icons != null)
                        {
                            icon = icons.get(value);
                        }
                        if (icon == null)
                        {
                            icon = PropertyValueRenderer
                                    .getIcon(propertyName, value);
                        }
                        if (icon != null)
                        {
                            iconKey.append(propertyName).append('=').append(value).append(';');
                            // The first icon found starts the compound and later icons are
                            // appended, so icons appear in m_postImageProperties order.
                            if (compoundIcon == null)
                            {
                                compoundIcon = new CompoundIcon(icon);
                                // Sets a gap of 5 between adjacent icons.
                                compoundIcon.setGap(5);
                            }
                            else
                            {
                                compoundIcon.add(icon);
                            }
                        }
                    }
                }
                catch (TCException e)
                {
                    logger.error(e.getClass().getName(), e);
                }
            }
            if (compoundIcon != null)
            {
                String cacheKey = comp.getUid() + "|" + iconKey; //$NON-NLS-1$
                if (m_compoundImageCache.containsKey(cacheKey))
                {
                    image = m_compoundImageCache.get(cacheKey);
                }
                else
                {
                    ImageDescriptor descriptor = ImageUtilities
                            .getImageDescriptor(compoundIcon);
                    // With no descriptor nothing is cached, so the next call tries the conversion
                    // again.
                    if (descriptor != null)
                    {
                        // The created image belongs to this provider and is disposed in dispose().
                        image = descriptor.createImage();
                        m_compoundImageCache.put(cacheKey, image);
                    }
                }
            }
        }
        return image;
    }
}
