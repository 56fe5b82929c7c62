/*
 * Builds property beans by turning the factory id into a message key, reading a definition string
 * under that key, and asking the stylesheet rendering service obtained through OSGi to create an
 * instance from that definition and the given arguments.
 */
package com.teamcenter.rac.viewer.stylesheet.beans.factory;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.stylesheet.StylesheetRenderingService;
import com.teamcenter.rac.viewer.stylesheet.viewer.Messages;

import org.apache.log4j.Logger;

/**
 * Class PropertyBeanFactory to get the properties 
 */
public class PropertyBeanFactory implements IBeanFactory
{
     private static final Logger logger = Logger.getLogger(PropertyBeanFactory.class);

    /**
     * Single shared instance, created eagerly when the class loads; the private constructor keeps
     * others from making more.
     */
    private static final PropertyBeanFactory instance = new PropertyBeanFactory();

    
    private PropertyBeanFactory()
    {
    }

    
    /**
     * @return instance of the factory.
     */
    public static IBeanFactory getInstance()
    {
        return instance;
    }

    
    /**
     * @see com.teamcenter.rac.viewer.stylesheet.beans.factory.IBeanFactory#getPropertyBean(java.lang.Object[],
     *      java.lang.String, java.lang.String)
     */
    @Override
    public Object getPropertyBean(Object[] args, String factoryId, String role)
    {
        Object bean = null;
        
        StringBuilder builder = new StringBuilder();
        // The key is the lowercased id plus a suffix, e.g. "Part" gives "part.SWTDEFINITION"; this
        // runs outside the try, so a null factoryId throws rather than returning null.
        builder.append(factoryId.toLowerCase()).append(".SWTDEFINITION"); //$NON-NLS-1$
        
        try
        {
            String definition = Messages.getString(builder.toString());

            StylesheetRenderingService stylesheetRenderingService = OSGIUtil.getService(Activator.getDefault(), StylesheetRenderingService.class);

            bean = stylesheetRenderingService.newInstance(definition, args);
        }
        catch (Exception e)
        {
        	// A failure in the lookup, the service retrieval or the instantiation is logged and
        	// leaves the result null, so callers must handle null.
        	logger.error(e.getClass().getName(), e);
        }
        return bean;
    }
}
