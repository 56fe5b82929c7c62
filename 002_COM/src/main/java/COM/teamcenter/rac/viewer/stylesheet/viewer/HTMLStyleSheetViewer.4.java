package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.commonclient.common.CommonClientHelper;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.soa.client.model.Property;
import java.io.File;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.CRC32;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.osgi.service.event.EventHandler;

public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener, IObjectSelectionListener
{
    private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);
    /**
     * At level above 0 an empty create input is logged. Above 1 properties are sorted by name.
     * Above 2 per-property details are logged and each object's JSON goes to
     * validateAndLogJSONContent.
     */
    private int m_debug_LogJSONDetailsLevel = 0;
    /**
     * This is set by the system property HtmlLogImageCacheDetails, and is true only when its value
     * is "true", ignoring case.
     */
    private boolean m_debug_LogImageCacheDetails = Boolean.getBoolean("HtmlLogImageCacheDetails");
    
    /**
     * Shared by every viewer instance, this maps an icon URL to the checksum of its pixels. An
     * icon already seen by URL then needs no decoding just to choose its file name.
     */
    private static final Map<URL, Long> m_map_TypeIconUrl2CRC = new HashMap<>();
    
    /**
     * This must be assigned before getCommand runs, because both of its branches read it.
     */
    private Set<String>         m_alwaysEnabledCommandIDs;
    private final Map<String, String> m_map_commandId2ImageFileName = new HashMap<String, String>();
    
    /**
     * This orders properties by name for debug output, and equals is true only for the same
     * comparator instance. A TreeSet built with it keeps one property per name.
     */
    private static class IC_TCPropertyNameComparator implements Comparator<TCProperty>, Serializable
    {
		@Override
        public int compare(TCProperty lhs, TCProperty rhs)
		{			
			return lhs.getPropertyName().compareTo(rhs.getPropertyName());
		}
		
		@Override
        public boolean equals(Object rhs)
		{
			if( this == rhs )
		    {
		        return true;
			}
			
			return false;
		}
    }
         
    /**
	 * Converts the "realValue" JSON array of the passed in object into an array of values
	 * typed after the type of the passed in property.
	 *  
	 * @param session
	 * @param tcProp
	 * @param jsonObject
	 * @return the typed values, or null if the array is empty
	 * @throws Exception
	 */
	private Object[] convertToPropertyArrayValue( TCSession session, TCProperty tcProp, JsonObject jsonObject) throws Exception
	{
		Object[] vals = null;
		
		JsonElement jsonRealArrayValue = jsonObject.get("realValue");
		JsonArray jArray = jsonRealArrayValue.getAsJsonArray();
		// An empty "realValue" array yields null rather than an empty typed array. The key itself
		// must be present.
		if( jArray == null || jArray.size() == 0 )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
			    logger.info(" Prop name: " + tcProp.getName() + " : null");
			}
			
			return null;
		}
		
		int arraySize = jArray.size();
		
		// The element type of the returned array follows the property type code; any code not
		// listed returns null.
		switch( tcProp.getPropertyType() )
		{
        		case 1:
        		{
        			vals = new Character[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    // Values arrive as integers and are narrowed to char, keeping the low 16
        			    // bits, so 65601 becomes 65.
        			    Integer intValue = jArray.get(index).getAsInt();
        			    
        			    vals[index] = (char)(intValue.intValue());
                	}
        			
        			break;
        		}
		
                case 2:
                {
                    vals = new Date[arraySize];
                    
                    for( int index = 0; index < arraySize; index++ ) 
                    {	
                        String stringValue = jArray.get(index).getAsString();
                        // An empty string leaves a null element, so the array keeps its length and
                        // the positions of the other values.
                        if( stringValue != null && stringValue.isEmpty() == false )
                        {
                            Date date = null;
                            try
                            {
                                // The client date format is tried first. Only an
                                // IllegalArgumentException falls back to the session's locale
                                // format, and a failure there leaves the method.
                                date = Property.parseDate(stringValue).getTime();
                            }
                            catch( IllegalArgumentException ire )
                            {
                                try
                                {
                                    date = getDateFormat4Locale(session).parse(stringValue);
                                }
                                catch( Exception e )
                                {
                                    throw e;
                                }
                            }
                            
                            vals[index] = date;
                        }
                    }
                    
                    break;
                }
				
        		case 3:
        		{
        			vals = new Double[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    // An empty string leaves a null element, here and in the float, integer
        			    // and short cases below. Text that does not parse as a number throws
        			    // NumberFormatException out of the method.
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
    	    			    Double dVal = Double.valueOf( stringValue );		    
    	    			    vals[index] = dVal.doubleValue();
        			    }
                	}
        			
        			break;
        		}
		
        		case 4:
        		{
        			vals = new Float[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        Float fVal = Float.valueOf( stringValue );
        			        vals[index] = fVal.floatValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 5:
        		{
        			vals = new Integer[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        Integer val = Integer.valueOf( stringValue );
        			        vals[index] = val.intValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 6:
        		{
        			vals = new Boolean[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    vals[index] = jArray.get(index).getAsBoolean();
                	}
        			
        			break;
        		}
			
        		case 7:
        		{
        			vals = new Short[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    if( stringValue != null && stringValue.isEmpty() == false )
        			    {
        			        // Short.valueOf also throws for values outside -32768..32767.
        			        Short shVal = Short.valueOf( stringValue );
        			        vals[index] = shVal.shortValue();
        			    }
                	}
        			
        			break;
        		}
				
        		case 8:
        		{
        			vals = new String[arraySize];
        			
        			for( int index = 0; index < arraySize; index++ ) 
                	{    
        			    String stringValue = jArray.get(index).getAsString();
        			    vals[index] = stringValue;
                	}
        			
        			break;
        		}
				
        		// These codes are read as objects carrying a "uid". All uids are resolved in a
        		// single call, and the array returned by that call becomes the result.
        		case 9:
        		case 10:
        		case 11:
        		case 13:
        		case 14:
        		{
        			String[] uidVals = new String[arraySize];
        			
                    for( int index = 0; index < arraySize; index++ ) 
                    {    
                        JsonObject objectValue = jArray.get(index).getAsJsonObject();
                        if( objectValue != null )
                        {
                            JsonElement element = objectValue.get("uid");
                            uidVals[index] = element.getAsString();
                        }
                    }
        			
        			vals = session.getComponentManager().getAccessibleComponentsGivenUids(uidVals, null);
        			
        			break;
        		}
        		
        		case 12:
        		{
                    vals = new String[arraySize];
                    
                    for( int index = 0; index < arraySize; index++ ) 
                    {    
                        String stringValue = jArray.get(index).getAsString();
                        vals[index] = stringValue;
                    }
                    
                    break;
        		}

        		default: 
        		    break;
		}
		
		return vals;
	}
	
   
    /**
     * Resolves a colon separated property path to its create property descriptor and
     * the create definition that owns it.
     * 
     * @param rootCreateDefinition
     * @param attrName
     * @return a single entry map from the descriptor to its create definition
     */
    private Map<BOCreatePropertyDescriptor, IBOCreateDefinition> getCreatePropertyDescriptor( IBOCreateDefinition rootCreateDefinition, String attrName )
    {
        if( rootCreateDefinition == null )
        {
            return null;
        }
        
        BOCreatePropertyDescriptor descriptor = null;
        
        String fullPropName = attrName;
        
        // This splits a colon separated path, where every segment but the last names a secondary
        // create definition. For example, "a:b:c" gives the path [a, b] and the property "c".
        int pos = fullPropName.indexOf(":");
        
        List<String> list = new ArrayList<String>();
        
        while( pos != -1 )
        {
            String firstProp = fullPropName.substring(0, pos);
            list.add(firstProp);
            
            fullPropName = fullPropName.substring(pos + 1);
            pos = fullPropName.indexOf(":");
        }
        
        // The last element is the desired property.
        String propName = fullPropName;
        
        IBOCreateDefinition createDef = rootCreateDefinition;
        for( int index = 0; index < list.size(); index++ )
        {
           String secondaryPropName = list.get(index);
           
           List<IBOCreateDefinition> list2 = createDef.getSecondaryCreateDefinition(secondaryPropName);
           // A segment without secondary definitions leaves the current definition in place; when
           // several exist, only the first is followed.
           if( list2 != null )
           {
               createDef = list2.get(0);
           }
        }
        
        // Now find the property descriptor.
        List<BOCreatePropertyDescriptor> list3 = createDef.getCreatePropertyDescriptors();
        
        // Names are compared exactly; if none matches, the descriptor stays null.
        for( BOCreatePropertyDescriptor attrDescriptor : list3 )
        {
            if( attrDescriptor.getPropertyDescriptor().getName().equals(propName) == true )
            {
                descriptor = attrDescriptor;
                break;
            }
        }
        
        // Both values are returned in one map. With no match the single key is null, which callers
        // must check before use.
        Map<BOCreatePropertyDescriptor, IBOCreateDefinition> map = new HashMap<>(1);
        map.put(descriptor, createDef);
        
        return map;
    }
    
    
    /**
     * Appends the JSON representation of the passed in model object with the requested properties.
     * 
     * @param modelObj
     * @param propNames
     * @param sb
     * @param strIconSize
     */
    private void appendModelObjectJSON( TCComponent modelObj, String[] propNames, StringBuilder sb, String strIconSize )
    {
        // This is the start of this object's text, so the debug check below sees only the JSON
        // added by this call even when sb already holds other content.
        int startPos = sb.length();
        
        sb.append("{");
            
        // uid
        sb.append("\"uid\":");
        sb.append("\"");
        sb.append(modelObj.getUid());
        sb.append("\"");
        
        // display name
        sb.append(",");
        sb.append("\"displayName\":");
        String dispName = modelObj.toDisplayString();
        appendJSONStringValue(dispName, sb);
        
        // BEGIN: Icon URI
        sb.append(",");
        sb.append("\"iconUri\":");
        sb.append("\"");
        String iconUri = getComponentTypeIconUri(modelObj, strIconSize); 
        sb.append(iconUri);
        sb.append("\"");
        // END: Icon URI
        
        // BEGIN: ThumbnailImageUri
        ImageDescriptor imageDesc = this.getThumbnail2DFileService().getCachedImageForComponent(modelObj);
        // "previewImageUri" is written only when a thumbnail is already cached for the component,
        // so readers must treat the key as optional.
        if( imageDesc != null )
        {
            String imageFileName = this.getImageFileName(modelObj, imageDesc);
            String imageUri = this.getImageUrlPrefix() + imageFileName;
            
            sb.append(",");
            sb.append("\"previewImageUri\":");
            sb.append("\"");
            sb.append(imageUri);
            sb.append("\"");
        }        
        // END: ThumbnailImageUri
        
        // BEGIN: user attribute
        if( modelObj instanceof TCComponentUser )
        {
            TCComponentUser user = (TCComponentUser) modelObj;
            
            sb.append(",");
            sb.append("\"email\":");
            sb.append("\"");
            String strEmail = this.getUserEmail(user);
            sb.append(strEmail);
            sb.append("\"");
        }
        // END: user attribute

        // properties
        try
        {
            sb.append(",");
            sb.append("\"properties\":");
            sb.append("{");
            
            // A null or empty name list still yields an empty "properties" object.
            if( propNames != null && propNames.length > 0 )
            {
                TCProperty[] tcProps = modelObj.getTCProperties(propNames);
                if( m_debug_LogJSONDetailsLevel > 1 )
                {
                    // Sorting by name happens only at debug level above 1; otherwise properties
                    // stay in the order getTCProperties returns them. Null entries are dropped
                    // here.
                    Set<TCProperty> treeSet = new TreeSet<TCProperty>( new IC_TCPropertyNameComparator() );
                    for( TCProperty tcProp : tcProps )
                    {
                        if( tcProp != null )
                        {
                            treeSet.add(tcProp);
                        }
                    }
                    
                    // When the sorted set is smaller than the array, toArray reuses the array and
                    // sets the slot after the last element to null. The loop below skips null
                    // slots.
                    tcProps = treeSet.toArray(tcProps);
                }
                
                // Tracking the first written property means skipped null properties never produce
                // a leading or doubled comma.
                boolean isFirst = true;
                
                for( TCProperty tcProp : tcProps )
                {
                    if( tcProp != null )
                    {
                        if( isFirst == false )
                        {
                            sb.append(",");
                        }
                        isFirst = false;
                        
                        String strPropName = tcProp.getPropertyName();
                        sb.append("\"");
                        sb.append(strPropName);
                        sb.append("\":");
                        
                        appendJSONProperty(modelObj, tcProp, strPropName, sb);
                    }
                }
            }
            
            sb.append("}"); // end of the "properties" object.
        }
        catch( TCException tcException )
        {
            logger.error( tcException.getLocalizedMessage(), tcException);
        }
        
        sb.append("}");
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            validateAndLogJSONContent(
                    "appendModelObjectJSON >>>>>: For Object: " + modelObj,
                    null,
                    sb.substring(startPos),
                    false
                    );
        }
    }
    
    /**
     * Append the passed in values as the JSON string properties.
     * 
     * @param propertyName
     * @param alwaysAppendAsArray
     * @param propValues
     * @param appendComma
     * @param sb
     */
    void appendJSONStringArray( String propertyName, boolean alwaysAppendAsArray, String[] propValues, boolean appendComma, StringBuilder sb )
    {
        // Null or empty values write nothing, not even the name or the leading comma, so the
        // caller's next appendComma must not assume this key was written.
        if( propValues == null || propValues.length <= 0 )
        {
            return;
        }
        
        if( appendComma == true )
        {
            sb.append(",");
        }
        
        sb.append("\"");
        sb.append(propertyName);
        sb.append("\"");
        sb.append(":");

        // Unless forced, a single value is written as a bare string and several as an array, e.g.
        // "k":"x" versus "k":["x","y"].
        if( alwaysAppendAsArray == true )
        {
            sb.append("[");
            
            boolean isFirst = true;
            
            for( String strVal : propValues )
            {
                if( isFirst == false )
                {
                    sb.append(",");
                }
                isFirst = false;
                
                appendJSONStringValue(strVal, sb);
            }
            
            sb.append("]");
        }
        else
        {
            if( propValues.length == 1 )
            {
                String strVal = propValues[0];
                appendJSONStringValue(strVal, sb);
            }
            else
            {
                sb.append("[");
                
                boolean isFirst = true;
                
                for( String strVal : propValues )
                {
                    if( isFirst == false )
                    {
                        sb.append(",");
                    }
                    isFirst = false;
                    
                    appendJSONStringValue(strVal, sb);
                }
                
                sb.append("]");
            }
        }
    }
    
    /**
     * A create definition has no model object yet, so the fixed uid "CREATE_DEF" marks it and no
     * icon or preview is written. Every create property descriptor becomes a property.
     */
    private void appendModelObjectJSON( IBOCreateDefinition createDefinition, StringBuilder sb, String iconSize )
    {
        int startPos = sb.length();
        
        sb.append("{");
            
        // uid
        sb.append("\"uid\":");
        sb.append("\"");
        sb.append("CREATE_DEF");
        sb.append("\"");
        
        // display name
        sb.append(",");
        sb.append("\"displayName\":");
        String displayName = createDefinition.getDisplayTypeName();
        appendJSONStringValue(displayName, sb);
          
        // properties
        try
        {
            List<BOCreatePropertyDescriptor> attributes = createDefinition.getCreatePropertyDescriptors();
    
            sb.append(",");
            sb.append("\"properties\":{ ");
            for( int indx = 0; indx < attributes.size(); indx++ )
            {
                if( indx != 0 )
                {
                    sb.append(",");
                }
                BOCreatePropertyDescriptor attribDescriptor = attributes.get(indx);
                String attributeName = attribDescriptor.getPropertyDescriptor().getName();
    
                sb.append("\"");                
                sb.append(attributeName);
                sb.append("\": ");
                
                appendJSONProperty(createDefinition, attributeName, sb);
            }
            sb.append("}");
        }
        catch( Exception e )
        {
            logger.error( e.getLocalizedMessage(), e);
        }
            
        sb.append("}");
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            validateAndLogJSONContent(
                    "",
                    null,
                    sb.substring(startPos),
                    false
                    ); 
        }
    }

    /**
     * This returns JSON for the current input with an empty "properties" object. Adaptation to a
     * component is tried before adaptation to a create definition. The result is an empty string
     * when there is no input or it adapts to neither.
     */
    public String getActiveModelObject()
    {
        Object modelObj = getInput();
        StringBuilder sb = new StringBuilder();
        
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            if( tcComp != null )
            {
                String[] astrProperties = new String[0];
                
                appendModelObjectJSON(tcComp, astrProperties, sb, "32");
            }
            else
            {
                Object createDefObj = AdapterUtil.getAdapter(modelObj, IBOCreateDefinition.class);
                if( createDefObj != null )
                {
                    IBOCreateDefinition createDef = (IBOCreateDefinition) createDefObj;
                    appendModelObjectJSON(createDef, sb, "32");
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * This returns the names of the subdirectories of the local themes directory as a JSON string
     * array, or "[]" when that directory is absent. Plain files there are ignored.
     */
    public String getAvailableThemes()
    {
        StringBuilder sb = new StringBuilder();
        
        File rootDir = CommonClientHelper.getLocalRootDirectory(getSession());
        File themesDir = new File( rootDir.getAbsoluteFile() + File.separator + "teamcenter/html_common/style/themes");
        
        sb.append("[");
        
        if( themesDir.isDirectory() )
        {
            File[] themeDirs = themesDir.listFiles();
            boolean isFirst = true;
            
            for( File themeDir : themeDirs )
            {
                if( themeDir.isDirectory() )
                {
                    if( isFirst == false )
                    {
                        sb.append(",");
                    }
                    isFirst = false;
                    
                    appendJSONStringValue(themeDir.getName(), sb);
                }
            }
        }
        
        sb.append("]");
        
        String json = sb.toString();
        
        validateAndLogJSONContent(
                "getAvailableThemes >>>>>",
                null,
                json,
                true
                );
        
        return json;
    }
    
    /**
     * This describes the session's logged-in user, not the input. The input only supplies the
     * session, and an input that is not a component gives an empty string.
     */
    public String getUserModelObject()
    {
        Object modelObj = getInput();
        StringBuilder sb = new StringBuilder();
        
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            if( tcComp != null )
            {
                TCSession session = (TCSession) ( tcComp.getSession() );
                TCComponentUser user = session.getUser();

                String[] astrProperties = new String[0];
                
                appendModelObjectJSON(user, astrProperties, sb, "32");
            }
        }
        
        return sb.toString();
    }
    
    
    /**
     * Collects the create inputs of the passed in JSON formatted properties per create definition.
     * 
     * @param jsonInput
     */
    private void getCreateInputs( String jsonInput )
    {   
        // Posted property values are grouped into one create input per create definition. Nothing
        // happens unless the input adapts to a create definition.
        IBOCreateDefinition createDefinition = null;
        
        Object modelObj = getInput();
        if( modelObj != null )
        {        
            createDefinition = (IBOCreateDefinition) AdapterUtil.getAdapter(modelObj, IBOCreateDefinition.class);
        }
        
        if( createDefinition == null )
        {
            return;
        }
        
        // The extracted input properties.
        Map<IBOCreateDefinition, ICreateInstanceInput> hashMap_CreateInputs = new HashMap<>();

        JsonParser Parser = new JsonParser();
        // Parsing and the "properties" lookup sit outside the per-property try, so malformed JSON
        // or a missing key leaves the method as an exception.
        JsonElement rootElement = Parser.parse(jsonInput);
        JsonObject jsonObject = rootElement.getAsJsonObject();
        JsonObject propsObject = jsonObject.get("properties").getAsJsonObject();
        
        if( m_debug_LogJSONDetailsLevel > 2 )
        {
            logger.info("UID: " + jsonObject.get("uid").getAsString());
        }
        
        for( Map.Entry<String, JsonElement> entry : propsObject.entrySet() ) 
        {
            // A failure on one property is logged, and only that property is skipped.
            try
            {
                String propName = entry.getKey();
                JsonObject valueObject = entry.getValue().getAsJsonObject();
                String propValue = valueObject.get("value").getAsString();
    
                if( m_debug_LogJSONDetailsLevel > 2 )
                {
                    logger.info(" Prop name: " + propName + " : " + propValue);
                }
                
                // Property names may be colon paths that reach into secondary create definitions.
                Map<BOCreatePropertyDescriptor, IBOCreateDefinition> map = getCreatePropertyDescriptor(createDefinition, propName);
                
                BOCreatePropertyDescriptor createPropDescriptor = (map == null ? null : map.keySet().iterator().next());
                IBOCreateDefinition propCreateDefinition = (map == null ? null : map.get(createPropDescriptor));
                
                if( propCreateDefinition != null && createPropDescriptor != null )
                {
                    ICreateInstanceInput createInstanceInput;
                    
                    // The input is fetched or created and then put back, so several properties of
                    // the same definition accumulate in one input.
                    createInstanceInput = hashMap_CreateInputs.get(propCreateDefinition);
                    if( createInstanceInput == null )
                    {
                        createInstanceInput = new CreateInstanceInput(propCreateDefinition);
                    }
                    
                    createInstanceInput.add(
                            createPropDescriptor.getPropertyDescriptor().getName(),
                            propValue
                            );
                    
                    hashMap_CreateInputs.put(propCreateDefinition, createInstanceInput);
                }
            }
            catch( Exception e )
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        
        if( hashMap_CreateInputs.isEmpty() == true )
        {
            if( m_debug_LogJSONDetailsLevel > 0 )
            {
                logger.info("The input is empty.");
            }
            
            return;
        }

        ArrayList<ICreateInstanceInput> createInputs = new ArrayList<>(hashMap_CreateInputs.size());
        createInputs.addAll(hashMap_CreateInputs.values());
    }
    
    
    /**
     * Returns the TCComponent adapted from the passed in object.
     * 
     * @param obj
     * @return
     */
    public TCComponent getComponent(Object obj)
    {
        // A null object gives null without calling the adapter.
        if( obj == null )
        {
            return null;
        }
        
        TCComponent comp = (TCComponent) AdapterUtil.getAdapter(obj, com.teamcenter.rac.kernel.TCComponent.class);
        
        return comp;
    }
    
    public String getInputTypeIconUri()
    {
        Object modelObj = getInput();
        if( modelObj != null )
        {
            TCComponent tcComp = getComponent(modelObj);
            return getComponentTypeIconUri(tcComp, "32");
        }
        
        return null;
    }
    
    /**
     * The file name combines the component type with a CRC32 of the icon's pixel data. A type
     * whose icon pixels change gets a new file, while an unchanged icon reuses the file already
     * written. For example, type "Item" with checksum 305419896 gives "type_Item_305419896.png".
     */
    private String getComponentTypeIconUri( TCComponent tcComp, String strIconSize )
    {
        ImageIcon imgIcon = this.getRenderIconService().getIcon(tcComp, false, strIconSize);
        
        URL iconUrl4True = null;
        Long iconCRC4True = null;
        
        if( imgIcon instanceof Registry.ConvertibaleImageIcon )
        {
            Registry.ConvertibaleImageIcon imageIcon = (Registry.ConvertibaleImageIcon) imgIcon;
            
            iconUrl4True = imageIcon.getURL();
            if( iconUrl4True != null )
            {
                iconCRC4True = m_map_TypeIconUrl2CRC.get(iconUrl4True);
            }
        }
        
        ImageData iconImageData = null;
        
        // No cached checksum exists here, either because the URL is new or because the icon has no
        // URL. The pixels are decoded and checksummed, and the result is cached only when a URL is
        // known to key it.
        if( iconCRC4True == null )
        {
            ImageDescriptor iconImageDesc = ImageUtilities.getImageDescriptor(imgIcon);
            iconImageData = iconImageDesc.getImageData();
            
            CRC32 iconCRC = new CRC32();
            iconCRC.update(iconImageData.data);
            
            iconCRC4True = iconCRC.getValue();
            
            if( iconUrl4True != null )
            {
                m_map_TypeIconUrl2CRC.put(iconUrl4True, iconCRC4True);
            }
        }
        
        String iconImageFileName = "type_" + tcComp.getType() + "_" + iconCRC4True + ".png";
        File img_file = new File( this.getImageDirectory(tcComp), iconImageFileName);        
        
        if( img_file.exists() == false )
        {
            // On the cached path the pixels were never decoded, so they must be loaded before the
            // PNG can be written. The checksum is then recomputed and stored again for the URL,
            // while the file name chosen above is kept.
            if( iconImageData == null )
            {
                ImageDescriptor iconImageDesc = ImageUtilities.getImageDescriptor(imgIcon);
                iconImageData = iconImageDesc.getImageData();
                
                if( iconUrl4True != null )
                {
                    CRC32 iconCRC = new CRC32();
                    iconCRC.update(iconImageData.data);
                    
                    iconCRC4True = iconCRC.getValue();
                    
                    m_map_TypeIconUrl2CRC.put(iconUrl4True, iconCRC4True);
                }
            }
            
            // The icon is written only once; later calls find the file and return the same URI
            // without touching the image.
            ImageLoader leptonImageLoader = new ImageLoader();
            leptonImageLoader.data = new ImageData[] { iconImageData };
            
            leptonImageLoader.save(img_file.getPath(), SWT.IMAGE_PNG);
            
            if( m_debug_LogImageCacheDetails == true )
            {
                logger.info("Wrote Image: " + iconImageFileName);
            }
        }

        return (this.getImageUrlPrefix() + iconImageFileName);
    }
    
    private String getCommandIconUri( String commandId )
    {
        // The normalized file name is computed once per command ID and remembered for the life of
        // this viewer.
        String iconImageFileName = m_map_commandId2ImageFileName.get(commandId);
        if( iconImageFileName == null )
        {
            iconImageFileName = "command_" + FileUtility.normalizeFilename(commandId) + ".png";
            m_map_commandId2ImageFileName.put(commandId, iconImageFileName);
        }
        
        File img_file = new File( this.getImageDirectory(), iconImageFileName);
        
        if( img_file.exists() == false )
        {
            Image iconImage = UIUtilities.getImageForCommandId(commandId);
            // When the command has no image, an empty URI is returned and nothing is written, so a
            // later call tries again.
            if( iconImage == null )
            {
                return "";
            }
    
            ImageLoader leptonImageLoader = new ImageLoader();
            leptonImageLoader.data = new ImageData[] { iconImage.getImageData() };
            
            leptonImageLoader.save(img_file.getPath(), SWT.IMAGE_PNG);
            
            if( m_debug_LogImageCacheDetails == true )
            {
                logger.info("Wrote Image: " + iconImageFileName);
            }
        }
        
        return (this.getImageUrlPrefix() + iconImageFileName);
    }
    
    /**
     * This reads "commandId" from the JSON input and returns a JSON description of that command,
     * rendered as a button.
     */
    public String getCommand( String jsonInput )
    {
        StringBuilder sb = new StringBuilder();
        
        try
        {
            JsonParser parser = new JsonParser();
            JsonElement rootElement = parser.parse(jsonInput);
            JsonObject jsonObject = rootElement.getAsJsonObject();
            
            String commandId = jsonObject.get("commandId").getAsString();

            Command command = this.getCommandService().getCommand(commandId);
            // An unknown or undefined command still gets a description, using its ID as name and
            // tooltip, with no icon. It is enabled only when listed in m_alwaysEnabledCommandIDs.
            if( command == null || command.isDefined() == false )
            {
                sb.append("{");
    
                    sb.append("\"commandId\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"displayName\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"iconUri\": \"");
                    sb.append("");
                    sb.append("\",");
    
                    sb.append("\"renderStyle\": \"button\",");
                    
                    sb.append("\"isEnabled\": ");
                    sb.append(m_alwaysEnabledCommandIDs.contains(commandId));
                    sb.append(",");
                    
                    sb.append("\"toolTip\": \"");
                    sb.append(commandId);
                    sb.append("\"");
                    
                sb.append("}");
            }
            else
            {
                // This registers the viewer through ICommandListener for changes to this command.
                command.addCommandListener(this);
                
                sb.append("{");
    
                    sb.append("\"commandId\": \"");
                    sb.append(commandId);
                    sb.append("\",");
    
                    sb.append("\"displayName\": \"");
                    String displayName = TCUtilities.getCommandDisplayText(this.getTextService(), commandId);
                    // The command's own name is used when the text service gives no display text.
                    sb.append( displayName == null || displayName.isEmpty() ? command.getName() : displayName );
                    sb.append("\",");
    
                    sb.append("\"iconUri\": \"");
                    String iconUri = this.getCommandIconUri(commandId);
                    sb.append(iconUri);
                    sb.append("\",");
    
                    sb.append("\"renderStyle\": \"button\",");
                    
                    sb.append("\"isEnabled\": ");
                    // IDs in the always-enabled set report true whatever the command's own state.
                    boolean isEnabled = ( m_alwaysEnabledCommandIDs.contains(commandId) ? true : command.isEnabled() );
                    sb.append(isEnabled);
                    sb.append(",");
                    
                    sb.append("\"toolTip\": \"");
                    sb.append(command.getName());
                    sb.append("\"");
                    
                sb.append("}");
            }
        }
        catch( NotDefinedException ndException )
        {
            // getName throws NotDefinedException for a command that is not defined; the error is
            // logged and the text built so far is returned.
            logger.error( ndException.getLocalizedMessage(), ndException);
        }
        
        return sb.toString();
    }
    

}
