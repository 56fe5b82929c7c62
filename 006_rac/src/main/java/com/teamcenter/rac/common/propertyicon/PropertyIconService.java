package com.teamcenter.rac.common.propertyicon;

import com.teamcenter.rac.aifrcp.ExpressionHelper;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.propertyicon.binding.Icons;
import com.teamcenter.rac.common.propertyicon.binding.Item;
import com.teamcenter.rac.common.propertyicon.binding.OverlayIcon;
import com.teamcenter.rac.common.propertyicon.binding.PrimaryIcon;
import com.teamcenter.rac.common.propertyicon.binding.PropertyMap;
import com.teamcenter.rac.common.propertyicon.binding.VisibleWhen;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.services.IDatasetTypePreferenceService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.soa.client.model.Type;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.UnmarshalException;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionConverter;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;
import org.w3c.dom.Element;
import org.xml.sax.SAXParseException;

/**
 * The Class PropertyIconService.
 * 
 */
public class PropertyIconService implements IPropertyIconService
{
    /** The logger. */
    private static final Logger logger = Logger.getLogger(PropertyIconService.class);
    
    /** The Constant CURRENT_TC_COMPONENT. */
    private static final String CURRENT_TC_COMPONENT = "currentTcComponent";
    
    /** The Constant ICON_DATASET_NAME. */
    private static final String ICON_DATASET_NAME = "Fnd0IconResource";
    
    /** The Constant ICON_TYPE_CONSTANT. */
    private static final String ICON_TYPE_CONSTANT = "Fnd0Icon";
    
    /** The m_dataset service. */
    private IDatasetTypePreferenceService m_datasetService;
    
    /** The m_debug_ list evaluation info. */
    private boolean m_debug_ListEvaluationInfo = logger.isDebugEnabled();
    
    /** The m_debug_ list large map. */
    private boolean m_debug_ListLargeMap = logger.isDebugEnabled();
    
    /** The m_debug_ list large map report threshold. */
    private long m_debug_ListLargeMapReportThreshold = 100000L;
    
    /** The m_debug_use component cache. */
    private boolean m_debug_useComponentCache = !logger.isDebugEnabled();
    
    /** The m_map_ component key2 image icon. */
    private Map<String, ImageIcon> m_map_ComponentKey2ImageIcon = new ConcurrentHashMap<String, ImageIcon>();
    
    /** The m_map_ file2 image icon. */
    private Map<String, ImageIcon> m_map_File2ImageIcon = new ConcurrentHashMap<String, ImageIcon>();
    
    /** The m_map_ render key2 description xml. */
    private Map<String, String> m_map_RenderKey2DescriptionXML = Collections.synchronizedMap(new HashMap<String, String>());
    
    /** The m_session service. */
    private ISessionService m_sessionService;
    
    /** The m_mapData set name2 icon file. */
    private Map<String, File> m_mapDataSetName2IconFile = Collections.synchronizedMap(new HashMap<String, File>());
    
    /** The m_unmarshaller. */
    private Unmarshaller m_unmarshaller;

    /**
     * Instantiates a new property icon service.
     */
    public PropertyIconService()
    {
    }

    /**
     * Activate.
     */
    public void activate()
    {
        
    }

    /* (non-Javadoc)
     * @see com.teamcenter.rac.common.propertyicon.IPropertyIconService#generateComponentKey(com.teamcenter.rac.kernel.TCComponent, java.lang.String)
     */
    @Override
    public String generateComponentKey(TCComponent tcComponent, String propertyName)
    {
        // Both checks throw on null instead of returning.
        Assert.isNotNull(tcComponent); 
        Assert.isNotNull(propertyName);

        String componentType = tcComponent.getTypeComponent().getTypeName();
        String descriptionXML =  getDescriptionXML(tcComponent, propertyName);
        if( descriptionXML == null )
        {
        	// Without a renderer, the key is type name plus property name, e.g. "Itemobject_name".
        	return componentType + propertyName;
        }
        
        // With a renderer, the key is the type name, the property name and the string value of
        // every dependent property, each after a '/', a value led by its length: "Item",
        // "object_name", "A" and "3" give "Item/object_name/1:A/1:3". Components of one property
        // whose dependent values match share one cached icon.
        StringBuilder builder  = new StringBuilder();
        builder.append(componentType).append('/').append(propertyName);
        for( String depPropName : getDependentPropertyNames(tcComponent, descriptionXML) )
        {
            builder.append('/');
            try
			{
                TCProperty depProperty = tcComponent.getTCProperty(depPropName);
                if( depProperty != null )
                {
                    String value = depProperty.toString();
                    builder.append(value.length()).append(':').append(value);
                }
			}
			catch(TCException e)
			{
			    // A property that fails to load is logged and leaves its part of the key empty.
			    logger.error(e.getLocalizedMessage(), e);
			}
        }

        return builder.toString();
    }

	@Override
	public ImageIcon getRenderedComponentIcon( TCComponent tcComponent, String propertyName,
										boolean complete, String renderer )
	{
		return getRenderedComponentIcon( tcComponent, propertyName, complete, renderer, null );
	}

    /**
     * Gets the rendered component icon.
     *
     * @param tcComponent the tc component
     * @param propertyName the property name
     * @param complete the complete
     * @param renderer the renderer
     * @param componentKey the cache key, or null to generate one
     * @return the rendered component icon
     */
	@Override
    public ImageIcon getRenderedComponentIcon( TCComponent tcComponent, String propertyName,
    											boolean complete, String renderer, String componentKey )
    {
		String key;
		
		// A caller-supplied key is used as is, in place of the generated one.
		if( componentKey != null )
			key = componentKey;
		else
			key = generateComponentKey(tcComponent, propertyName);
        
		// First search the cache to see if we have processed this icon before
		if( m_debug_useComponentCache && m_map_ComponentKey2ImageIcon.containsKey(key) )
            
			return m_map_ComponentKey2ImageIcon.get(key);
        
		// Reached on a cache miss, or always when debug logging is on, since that turns the
		// component cache off.
		ImageIcon icon = buildDescribedComponentIcon( tcComponent, propertyName );
        
        // Null icons are not cached, so components without a renderer are rebuilt on every call.
        if( m_debug_useComponentCache && icon != null )
        {
            // Above 100000 entries, a warning is logged only when the size is a multiple of 100.
            if( m_debug_ListLargeMap &&
                m_map_ComponentKey2ImageIcon.size() > m_debug_ListLargeMapReportThreshold )

                if( m_map_ComponentKey2ImageIcon.size() % 100 == 0 )

                    logger.warn("Excessive ComponentKey2ComponentIcon map size: " +
                                 m_map_ComponentKey2ImageIcon.size() );

            m_map_ComponentKey2ImageIcon.put(key, icon);
        }

        return icon;
    }
	
	/* (non-Javadoc)
	 * @see com.teamcenter.rac.common.propertyicon.IPropertyIconService#getRenderedTypeIcon(com.teamcenter.rac.kernel.TCComponentType, boolean)
	 */
	@Override
	public ImageIcon getRenderedTypeIcon( TCComponentType tcCompType, boolean complete )
	{
		// Returns null when the type is null, has no Fnd0Icon constant, has no existing image
		// file, or the file cannot be decoded.
		ImageIcon icon = null;
		File imageFile = null;

		if( tcCompType != null )
		{
			String sourceName = null;

			sourceName = tcCompType.getConstant( ICON_TYPE_CONSTANT );
			
			if( sourceName != null )
			{
				TCSession tcSession = getTcSession(tcCompType);
				imageFile = loadDataSetImageFile( sourceName, tcSession );
				
				if (imageFile != null && imageFile.exists())
				{
					try
					{
						// Keyed by canonical path, so different spellings of one file share a
						// decoded icon.
						String canonicalPath = imageFile.getCanonicalPath();
						icon = m_map_File2ImageIcon.get(canonicalPath);

						if (icon == null)
						{
							BufferedImage bufferImage = ImageIO.read(imageFile);
							
							// ImageIO.read gives null for formats it cannot decode; such files are
							// not cached and are retried on the next call.
							if( bufferImage != null )
							{
								icon = new ImageIcon(bufferImage);
								icon.setDescription( sourceName );
								m_map_File2ImageIcon.put(canonicalPath, icon);
							}
						}
					}
					catch (IOException e)
					{
						logger.error( e.getLocalizedMessage(), e );
					}
				}
			}
		}
		
		return icon;
	}
	
	/**
     * Checks for renderer.
     * 
     * @param tcComponent
     *            the tc component
     * @param propertyName
     *            the property name
     * @return true, if successful
     */
    @Override
    public boolean hasRenderer(TCComponent tcComponent, String propertyName)
    {
        if (tcComponent == null || propertyName == null)
            
            return false;
        
        // Type objects never report a renderer.
        if( tcComponent instanceof TCComponentType )
        {
            return false;
        }
        
        // True whenever description XML exists, from the property's renderer or a bundle file,
        // whether or not an icon can be built from it.
        String descriptionXML = getDescriptionXML( tcComponent, propertyName );
        if( descriptionXML == null )
        {
        	return false;
        }
        
        return true;
    }

    /**
     * Sets the dataset service.
     * 
     * @param datasetService
     *            the new dataset service
     */
    public void setDatasetService(IDatasetTypePreferenceService datasetService)
    {
        m_datasetService = datasetService;
    }

    /**
     * Sets the session.
     * 
     * @param session
     *            the new session
     */
    public void setSession(ISessionService session)
    {
        m_sessionService = session;
    }
    
    /**
     * Builds the described component icon.
     *
     * @param tcComponent the tc component
     * @param propertyName the property name
     * @return the image icon
     */
    private ImageIcon buildDescribedComponentIcon(TCComponent tcComponent, String propertyName)
    {
        String descriptionXML = getDescriptionXML(tcComponent, propertyName);
        if( descriptionXML == null )
        {
        	return null;
        }
        
        // Type constants and the dependent properties' values become variables for the visibleWhen
        // expressions.
        List<File> imageFileList = getImageFiles(tcComponent, propertyName, descriptionXML,
        					getPropertiesAndMetadata( tcComponent, getDependentPropertyNames(tcComponent, descriptionXML)) );
        
        // return if the imageFiles for the prior step are not available 
        if( imageFileList.isEmpty() )
            
            return null;
        
        ImageIcon cachedImageIcon = null;
        String iconFileKey = null;
        
        try
        {
            // The key joins the files' canonical paths in order, so the same files in the same
            // order reuse one composite. If a path cannot be resolved, the key stays null and the
            // composite is built but not cached.
            iconFileKey = getKey(imageFileList);
            cachedImageIcon = m_map_File2ImageIcon.get(iconFileKey);
        }
        catch (IOException ex)
        {
            logger.error(ex.getLocalizedMessage(), ex);
        }

        // check if we already have an icon for the resolved list of file
        if( cachedImageIcon == null )
        {
            // Create a composite icon image
            BufferedImage bufferedImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

            Graphics2D graphics = bufferedImage.createGraphics();

            // Images are drawn at 0,0 onto the 16x16 canvas in list order, primary first and
            // overlays on top. Larger images are cropped, and missing or undecodable files are
            // skipped.
            for( File imageFile : imageFileList )
            {
                if( imageFile.exists() )
                {
                    try
                    {
                        BufferedImage tmpBufferedImage = ImageIO.read(imageFile);
                        
                        if( tmpBufferedImage != null )
                        {
                            graphics.drawImage(tmpBufferedImage, 0, 0, null);
                        }
                    }
                    catch (IOException ex)
                    {
                        logger.error(ex.getLocalizedMessage(), ex);
                    }
                }
            }

            graphics.dispose();

            cachedImageIcon = new ImageIcon(bufferedImage);
            if (iconFileKey != null)
                m_map_File2ImageIcon.put(iconFileKey, cachedImageIcon);
        }
        
        return cachedImageIcon;
    }
    
    /**
     * Gets the key.
     *
     * @param iconFiles the icon files
     * @return the key
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private String getKey(List<File> iconFiles)
        throws IOException
    {
        // Paths are joined without a separator.
        StringBuilder builder = new StringBuilder();

        for (File iconFile : iconFiles)
        {
            builder.append(iconFile.getCanonicalPath());
        }
        return builder.toString();
    }

    /**
     * Gets the list of the component's property names that are used in 'descriptionXML' 
     * that can be used to represent the Component Type's 'cached' key.
     *
     * @param tcComponent the tc component
     * @param descriptionXML the description xml
     * @return the dependent property names
     */
    private List<String> getDependentPropertyNames(TCComponent tcComponent, String descriptionXML)
    {
        List<String> depPropNameList = new ArrayList<String>();
        
        for( String propName : tcComponent.getPropertyNames() )
        {
            // Plain substring test on the whole XML text: a name counts if it appears anywhere,
            // even inside a longer name, so "name" matches within "object_name". The order follows
            // getPropertyNames and fixes the order of values in the component key.
            if( descriptionXML.contains(propName) )
            {
                depPropNameList.add(propName);
            }
        }
        
        return depPropNameList;
    }

    /**
     * Gets the description xml.
     *
     * @param tcComponent the tc component
     * @param propertyName the property name
     * @return the description xml
     */
    private String getDescriptionXML(TCComponent tcComponent, String propertyName)
    {
        TCComponentType tcCompType = tcComponent.getTypeComponent();
        String typeName = tcCompType.getName();
        // The cache key is type name plus property name: "Item" and "object_name" give
        // "Itemobject_name". Null results are cached too, so a missing description is resolved
        // only once. An unknown property name returns null without caching and is checked again on
        // each call.
        String renderKey = typeName + propertyName;
        
        // First search the cache to see if we have processed this icon before.
        if( m_map_RenderKey2DescriptionXML.containsKey(renderKey) )
            
            return m_map_RenderKey2DescriptionXML.get(renderKey);

        // Return if the type has no such property.
        if (!tcCompType.isValidPropertyName( propertyName ))
        	return null;

        String descriptionXML = null;

        try
		{
			TCPropertyDescriptor propDescriptor = tcCompType.getPropertyDescriptor( propertyName );
			
			if( propDescriptor != null )
			{
				// Once the type has a descriptor, its renderer, null included, is cached and
				// returned. The bundle file below is only read when no descriptor exists or the
				// lookup throws.
				descriptionXML = propDescriptor.getRenderer();
				
				m_map_RenderKey2DescriptionXML.put(renderKey, descriptionXML);
				
				return descriptionXML;
			}
		}
		catch(TCException e)
		{
            logger.error( e.getLocalizedMessage(), e );
		}
		
		// Fall back to a <typeName>.xml file shipped in the bundle
        URL uriXML = null;
        // The fallback file is <typeName>.xml, searched without recursion at the bundle root and
        // then in the xml folder; the first match is used.
        String fileName = typeName + ".xml";
        Bundle bundle = Activator.getDefault().getBundle();
        
        // Search at the root of the bundle.
        Enumeration<URL> entries = bundle.findEntries( ".", fileName, false );
        if( entries != null && entries.hasMoreElements() )
        {
            uriXML = entries.nextElement();
        }

        // If not found, search the "xml" folder of the bundle.
        if( uriXML == null )
        {
            entries = bundle.findEntries( "xml", fileName, false );
            if( entries != null && entries.hasMoreElements() )
            {
                uriXML = entries.nextElement();
            }
        }

        if( uriXML != null )
        {
            InputStream inputStream = null;

            // A read failure leaves descriptionXML null, and that null is cached below.
            try
            {
            	inputStream = uriXML.openStream();
				descriptionXML = getStringFromStream( inputStream );
            }
            catch( IOException e )
            {
            	
            }
			finally
            {
				try
				{
					if( inputStream != null )
						inputStream.close();
				}
				catch( IOException e )
				{
				}
            }
        }

        m_map_RenderKey2DescriptionXML.put(renderKey, descriptionXML);

        return descriptionXML;
    }

    /**
     * Returns the source value as an icon file name, otherwise return the source string.
     *
     * @param source the source
     * @param tcComponent the tc component
     * @param map the optional value map
     * @return the icon source dataset name
     */
    private String getIconSourceDatasetName(String source, TCComponent tcComponent, PropertyMap map)
    {
        // A null or empty source gives null. Otherwise the name resolves in order: the component's
        // value of a declared property named source, then a type constant named source, then
        // source itself. An empty value falls through to the next step, and a Type skips the
        // property step.
        String iconDSName = null;

        if( source == null || source.isEmpty() )
        	return null;
        
        // $type constant uses complete set of type metadata
        // $XYZ attributes use declared attributes
        Type tcCompType = null;
        if( tcComponent instanceof Type )
        {
        	tcCompType = (Type) tcComponent;
        }
        else
        {
			tcCompType = tcComponent.getTypeObject();

			if( tcCompType.getPropDesc(source) != null )
			{
				try
				{
					iconDSName = tcComponent.getTCProperty(source).getStringValue();
				}
				catch(TCException e)
				{
					logger.error( e.getLocalizedMessage(), e );
				}
			}
        }
        
        if( iconDSName == null || iconDSName.isEmpty() )
        {
        	iconDSName = tcCompType.getConstant(source);
        }
        
        if( iconDSName == null || iconDSName.isEmpty() )
        {
			iconDSName = source;  // $XYZ value not found as an attribute
        }
        
        // The first map item whose key equals the resolved name replaces it; with no match the
        // name is kept. Source "x" with no such property or constant resolves to "x", and an item
        // keyed "x" would substitute its value.
        if( map != null )
        {
        	// map expected in style sheet icon source file:
			// <Item key="dsGhost" value="Fnd0IconResource Obsolete--"/>
        	 List<Item> items = map.getItem();
        	 for( int i = 0; i < items.size(); i++ )
        	 {
				 Item item = items.get(i);
				 if( item.getKey().equals(iconDSName) )
				 {
					 iconDSName = item.getValue();
					 break;
				 }
        	 }
        }

        return iconDSName;
    }

    /**
     * Gets the image files.
     * 
     * @param tcComponent
     *            the tc component
     * @param propertyName
     *            the property name
     * @param descriptionXML
     *            the description xml
     * @param map
     *            the properties and metadata
     * 
     * @return the image files
     */
    private synchronized List<File> getImageFiles(TCComponent tcComponent, String propertyName, String descriptionXML, Map<String,String> map)
    {
        // Synchronized, so the single reused Unmarshaller is used by one thread at a time. Any
        // exception ends the parse and returns the files collected so far, possibly none.
        TCSession session = getTcSession(tcComponent);
        File imageFile = null;
        List<File> imageFiles = new ArrayList<File>();
        
        try
        {
            Unmarshaller m = getUnmarshaller();
            StringReader sr = new StringReader(descriptionXML);
            // The XML root must bind to Icons. Anything else fails the cast and lands in the
            // generic catch, giving an empty list.
            Icons icons = (Icons) m.unmarshal(sr);
            
            List<OverlayIcon> overlayIcons = new ArrayList<OverlayIcon>();
            List<PrimaryIcon> primaryIcons = icons.getPrimaryIcon();
            IEvaluationContext context = initContext( map );
            if( context != null )
            {
            	// visibleWhen expressions can refer to the component as currentTcComponent, next
            	// to the string variables built from the map.
            	context.addVariable( CURRENT_TC_COMPONENT, tcComponent );
            }
            
            // find the first valid primary image
            for( PrimaryIcon primaryIcon : primaryIcons )
            {
                PropertyMap pMap = (PropertyMap) primaryIcon.getMapName();
                String source = getIconSourceDatasetName(primaryIcon.getSource(), tcComponent, pMap);
                // The resolved dataset name serves as both the debug label and the name to load;
                // overlays use propertyName as their label instead.
                imageFile = getValidIconFile("PrimaryIcon", source,
                							primaryIcon.getVisibleWhen(), source, pMap, context, session );
                if( imageFile != null )
                {
                    imageFiles.add(imageFile);
                    overlayIcons.addAll(primaryIcon.getOverlayIcon());
                    // Without a visible primary, no overlay is evaluated and the list stays empty.
                    break;
                }
            }
            
            // return if there is no valid primary image
            if( imageFiles.isEmpty() )
                
                return imageFiles;
            
            // add the icons' overlay icons and then collect all valid overlay icons
            overlayIcons.addAll( icons.getOverlayIcon() );
            // Overlays are taken in order: the chosen primary's own, then the top-level ones.
            // Every visible overlay with a loadable file is kept, and this order is the drawing
            // order.
            for( OverlayIcon overlayIcon : overlayIcons )
            {
                PropertyMap pMap = (PropertyMap) overlayIcon.getMapName();
                String source = getIconSourceDatasetName(overlayIcon.getSource(), tcComponent, pMap);
                imageFile = getValidIconFile("OverlayIcon", propertyName,
                							overlayIcon.getVisibleWhen(), source, pMap, context, session );
                if( imageFile != null )
                {
                    imageFiles.add(imageFile);
                }
            }
        }
        catch (UnmarshalException ex)
        {
            Throwable linkedException = ex.getLinkedException();
            if( linkedException instanceof SAXParseException )
            {
                SAXParseException xmlex = (SAXParseException) linkedException;
                // Parse errors log the line and column together with the full description XML.
                logger.error( xmlex.getLocalizedMessage() + "\n" +
                                "Line: " + xmlex.getLineNumber() +
                                " Col: " + xmlex.getColumnNumber() + "\n" +
                                descriptionXML );
            }
            else
            {
                logger.error( ex.getLocalizedMessage(), ex );
            }
        }
        catch (JAXBException ex)
        {
            logger.error( ex.getLocalizedMessage(), ex );
        }
        catch (Exception ex)
        {
            logger.error( ex.getLocalizedMessage(), ex );
        }
        return imageFiles;
    }

    /**
     * Gets the properties and metadata.
     * 
     * @param tcComponent
     *            the tc component
     * @param dependentPropNames
     *            the dependent prop names
     * 
     * @return the properties and metadata
     */
    private Map<String,String> getPropertiesAndMetadata(TCComponent tcComponent, List<String> dependentPropNames)
    {
        Map<String,String> map = new HashMap<String,String>();

        // Type objects get an empty map, so no constants and no property values reach the
        // evaluation context.
        if( tcComponent instanceof Type )
            
            return map;

        // Add all the constants from the type
        map.putAll( tcComponent.getTypeComponent().getConstants() );
        
        // Add all the properties that are actually used in the prop render
        for( String propName : dependentPropNames )
        {
            // Property values go in after the type constants, so a property whose name matches a
            // constant replaces its value. A property that fails to load is logged and left out.
            try
			{
                TCProperty tcProperty = tcComponent.getTCProperty(propName);
                if( tcProperty != null )
                {
                    map.put(propName, tcProperty.toString());
                }
			}
			catch(TCException e)
			{
			    logger.error(e.getLocalizedMessage(), e);
			}
        }

        return map;
    }
    
    /**
     * Reads the whole stream into a string.
     *
     * @param inputStream the input stream
     * @return the stream contents
     */
    private String getStringFromStream( InputStream inputStream )
    {
        // Decodes with the platform default charset in chunks of 5000 chars; on a read error, the
        // text read so far is returned.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        char[] buffer = new char[5000];
        StringBuilder builder = new StringBuilder(buffer.length);
        try
        {
            int len = inputStreamReader.read(buffer, 0, buffer.length);
            
            while( len != -1 )
            {
                builder.append(buffer, 0, len);
                len = inputStreamReader.read(buffer, 0, buffer.length);
            }
        }
        catch (IOException e)
        {
        }

        return builder.toString();
    }

    /**
     * Gets the tc session.
     * 
     * @param tcComponent
     *            the tc component
     * 
     * @return the tc session
     */
    private TCSession getTcSession(TCComponent tcComponent)
    {
        // The component's own session is preferred, then the session service; if neither gives
        // one, the assertion throws.
        TCSession session = null;
        if( tcComponent != null )
        {
            session = tcComponent.getSession();
        }
        
        if (session == null)
        {
            try
            {
                session = (TCSession) m_sessionService.getSession(TCSession.class.getName());
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        Assert.isNotNull(session, "Unable to determine TCSession");
        return session;
    }

    /**
     * Gets the unmarshaller.
     * 
     * @return the unmarshaller
     * @throws JAXBException
     *             the jAXB exception
     */
    private Unmarshaller getUnmarshaller() throws JAXBException
    {
        // Created once from the binding package and reused; it is only reached under the lock of
        // getImageFiles.
        if (m_unmarshaller == null)
        {
            JAXBContext jc = JAXBContext.newInstance("com.teamcenter.rac.common.propertyicon.binding");
            m_unmarshaller = jc.createUnmarshaller();
        }

        return m_unmarshaller;
    }

    /**
     * Gets the valid icon file.
     * 
     * @param visualUnit
     * 			 the visual unit "PrimaryIcon", "OverlayIcon", etc. 
     * @param source
     *            the source
     * @param visibleWhen
     *            the visible when
     * @param srcName
     *            the source dataset name
     * @param propertyMap
     *            the property map
     * @param context
     *            the context
     * @param tcSession
     *            the session
     * 
     * @return the valid icon file
     */
    private File getValidIconFile(String visualUnit,
    							String source,
    							VisibleWhen visibleWhen, 
    							String srcName,
                                PropertyMap propertyMap,
                                IEvaluationContext context, 
                                TCSession tcSession )
                                
    {
        boolean isVisible = false;

        // A unit without visibleWhen is always shown. With one, only EvaluationResult.TRUE shows
        // it; FALSE, NOT_LOADED, a failed conversion and a failed evaluation all hide it.
        if( visibleWhen == null )
        {
        	isVisible = true;
        }
        else
        {
			Element node = visibleWhen.getAny();
			Expression evalExpr = null;

			try
			{
				// The expression is converted again on every call.
				evalExpr = ExpressionConverter.getDefault().perform(node);
				if( evalExpr == null )
				{
					logger.error("Unable to convert 'visibleWhen' Expresion");
				}
				else
				{
					try
					{
						isVisible = (evalExpr.evaluate(context) == EvaluationResult.TRUE);

						if( m_debug_ListEvaluationInfo )
						{
							String evalInfo = ExpressionHelper.buildExpressionInfo(
									visualUnit,
									source,
									evalExpr,
									isVisible);
							logger.info(evalInfo);
						}
					}
					catch(CoreException re)
					{
						logger.error(re.getLocalizedMessage(), re);

						if( m_debug_ListEvaluationInfo )
						{
							String evalInfo = ExpressionHelper.buildExpressionInfo(
									"Expresion evaluation failed",
									re.getLocalizedMessage(),
									evalExpr,
									false);
							logger.info(evalInfo);
						}
					}
				}
			}
			catch(CoreException e)
			{
				logger.error( e.getLocalizedMessage(), e );
			}
        }
        
        File imageFile = null;
        // Hidden units never reach the dataset lookup.
        if (isVisible)
        {
            imageFile = loadDataSetImageFile(srcName, tcSession);
        }

        return imageFile;
    }

    /**
     * Inits the context.
     * 
     * @return the i evaluation context
     */
    private IEvaluationContext initContext( Map<String,String> map )
    {
    	String key;
    	String value;
    	
        IHandlerService handlerService =
    				PlatformUI.getWorkbench().getService( IHandlerService.class );
        
        IEvaluationContext evalContext = handlerService.getCurrentState();
        // The new context has no parent, so only the workbench's default variable carries over,
        // plus the map entries added below as string variables. Without a running workbench the
        // lookup above throws, and getImageFiles returns an empty list.
        IEvaluationContext context = new EvaluationContext(null, evalContext.getDefaultVariable());
        // Lets property testers from bundles not yet started activate them during evaluation.
        context.setAllowPluginActivation(true);
        
        for( Map.Entry entry : map.entrySet() )
        {
        	key = (String)entry.getKey();
        	value = (String)entry.getValue();
        	context.addVariable( key, value );
        }

        return context;
    }
    
    /**
     * Load data set image file.
     * 
     * @param imageName
     *            the image name
     * @param session
     *            the session
     * 
     * @return the file
     */
    private File loadDataSetImageFile(String imageName, TCSession session)
    {
        File file = m_mapDataSetName2IconFile.get(imageName);
        // Any name already in the map ends the lookup, so a recorded null or a registered file is
        // returned as stored without querying datasets again. Only absent names reach the queries
        // below.
        if (file != null && file.exists() || m_mapDataSetName2IconFile.containsKey(imageName))
            
            return file;
        
        // The Fnd0IconResource dataset type is tried before Image.
        TCComponentDataset dataset = m_datasetService.getDataset(session, ICON_DATASET_NAME, imageName);
        if (dataset == null) 
        {
            dataset = m_datasetService.getDataset(session, "Image", imageName);
        }
        
        if (dataset != null)
        {
            try
			{
                String[] refs = dataset.getFileNames("");
                if (refs != null && refs.length > 0)
                {
                    // The first referenced file that exists on disk wins and is cached.
                    for (String ref : refs)
                    {
                        file = dataset.getFile("", ref);
                        if (file != null && file.exists())
                        {
                            m_mapDataSetName2IconFile.put(imageName, file);
                            return file;
                        }
                    }
                }
			}
			catch(TCException e)
			{
				logger.error(e.getLocalizedMessage(), e);
			}
        }
        else
        {
            logger.debug("Dataset " + imageName + " was not found.");
        }
        // Failures are recorded as null so the dataset queries run once per name;
        // registerIconFileForDatasetName can later replace the entry.
        m_mapDataSetName2IconFile.put(imageName, null);
        return null;
    }

	/* (non-Javadoc)
	 * @see com.teamcenter.rac.common.propertyicon.IPropertyIconService#registerIconFileForDatasetName(java.lang.String, java.io.File)
	 */
	@Override
	public File registerIconFileForDatasetName( String datasetName, File fileCacheFile )
	{
        // Overwrites any entry, a recorded null included, so registered files take precedence over
        // dataset lookup. Returns the previous value.
        return m_mapDataSetName2IconFile.put(datasetName, fileCacheFile);
	}
}
