/*
 * Turns a TcResponse into updates of the session's component cache. handleThis first writes each
 * returned object's plain and condensed properties into the matching TCComponent, then stores the
 * response texts, then posts change and delete events for cached objects, and last throws the
 * response errors as one TCException. Condensed values are split with separator and escape strings
 * from session preferences, which loadSeparatorPrefs reads lazily before the first object data is
 * handled. One handler is kept per session in a static map. The preference-loaded flag and the BOM
 * property decompressor are static and shared by all handlers.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.kernel.tcservices.TcResponseHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soa.internal.common.utils.SoaStringConverter;
import com.ugsplm.tc.codegen.parser.newreqresp.TcBizObjsType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcCondensedPropType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcErrorType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcErrorValueType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjDataType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjDeletesType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjRefType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcObjUpdatesType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcPropType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcPropValueType;
import com.ugsplm.tc.codegen.parser.newreqresp.TcResponse;
import com.ugsplm.tc.codegen.parser.newreqresp.TcTextType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Applies the business objects, texts, events and errors of a TcResponse to the
 * client side component cache of a session.
 */
public class TcResponseHandler
{    
	/**
     * Return the TcResponseHandler for a session (singleton instance).
     */
	public static TcResponseHandler instance( TCSession session)
	{
		TcResponseHandler obj = respHandlers.get(session);
		if (obj == null)
		{
			obj = new TcResponseHandler( session);
			respHandlers.put(session, obj);
			// Creating a handler clears the shared flag, so the next object-data pass loads
			// separators into this new handler, whose separator fields start out null.
			separatorPrefsLoaded = false;
		}
		return obj;
	}
	
	/**
	 * Constructor - no one should call it because the class represents a single instance per session.
	 */
	private TcResponseHandler( TCSession session)
	{
		// A null session throws before getComponentManager is reached.
		m_session = session;
		if (m_session == null)
			throw new RuntimeException("Can't call response hander before getting an TCSession");
		m_manager = m_session.getComponentManager();
	}

	/**
	 * Remove the singleton from the shared cache.
	 */
	static void reset( TCSession session)
	{
		// The next instance call for this session builds a fresh handler.
		respHandlers.remove(session);
	}
	
	/**
	 * Applies object data, texts and events of the response; errors in the response are thrown last.
	 */
    public void handleThis ( TcResponse response)
    	throws TCException
    {    	
    	// Cache updates and events are applied before errors are thrown, so a response that
    	// carries both data and errors still updates the client cache.
    	handleTcObjData( response);
    	handleText( response);
    	handleEvents( response);
    	handleTcErrors( response);
    }
    
    /**
     * Get the Teamcenter components for the POJO
     * @param objTypes the objects of the response
     * @return the matching components, or null if the list is empty
     */
    private TCComponent[] getComponents( final List<TcObjType> objTypes)
    	throws TCException
    {
    	// Returns null rather than an empty array; handleTcObjData only calls this after it has
    	// checked that the list is non-empty.
    	if (objTypes.isEmpty())
    		return null;
    	TCComponentManager manager = m_manager;
    	TCTypeService typeService = m_session.getTypeService();
    	final int size = objTypes.size();
    	String[] uids = new String[size];
    	String[] typeUids = new String[size];
    	for (int i=0; i<size; ++i)
    	{
    		TcObjType objType = objTypes.get(i);
    		uids[i] = objType.getUid();
    		// Each object's type name is resolved to its type component's UID; uids and typeUids
    		// stay index-aligned with objTypes.
    		typeUids[i] = typeService.getTypeComponent(objType.getType()).getUid();
    	}
    	// The result is fetched in one batch and indexed like objTypes, which handleTcObjData
    	// relies on when it pairs targetComponents[index] with objTypes.get(index).
    	TCComponent[] components = manager.getTCComponents(uids, typeUids);
    	return components;
    }
    
    private List<TcPropType> getProps( final TcObjType pojo)
    {
    	// A null list becomes the shared empty list, so callers can iterate without a null check.
    	List<TcPropType> propTypes = pojo.getTcProps();
    	if (propTypes == null)
    		propTypes = emptyPropTypeArray;
    	return propTypes;
    }
    
    private List<TcCondensedPropType> getCondensedProps( final TcObjType pojo)
    {
    	List<TcCondensedPropType> propTypes = pojo.getTcCondensedProps();
    	if (propTypes == null)
    		propTypes = emptyCondensedPropTypeArray;
    	return propTypes;
    }
    
    private List<String> getCondensedStrings( final TcCondensedPropType pojo)
    {
    	final String condensedString = pojo.getPropValues();
    	// Splits the condensed value string on the property separator; escapes inside each value
    	// are handled later by makeTCProperty.
    	return stringToArray( condensedString, m_propSep, m_escape);
    }
    
    private List<String> getCondensedPropNames( final TcCondensedPropType pojo,
    		final Map<String, String> condensedPropNames)
    {
    	// The identifier selects a separator-joined list of property names from the descriptor
    	// map. With no entry, stringToArray receives null and returns an empty list, so no value
    	// of this set is applied.
    	final String condensedString = condensedPropNames.get(pojo.getIdentifier());
    	List<String> arrayOfStr
    		= stringToArray( condensedString, m_propNameSep, m_escape);
		int inx = 0;
		for (int size=arrayOfStr.size(); inx < size; ++inx)
		{
			final String oldStr = arrayOfStr.get(inx);
			// Each name is unescaped and swapped for the cached metadata string; the slot is only
			// overwritten when the result differs.
			String newStr = SoaStringConverter.getCachedMetaDataString(removeEscapes(oldStr, m_escape));
			if (!Utilities.equals(oldStr, newStr))
				arrayOfStr.set(inx, newStr);
		}
    	return arrayOfStr;
    }
    
    private Map<String, String> getCondensedDescriptors( final TcResponse pojo)
    {
    	final TcResponseHelper helper = new TcResponseHelper(pojo,m_session);
    	// Looks for the pseudo object whose id is CondensedPropNames; its properties map condensed
    	// set identifiers to name lists. Without it an empty map is returned.
    	TcResponseHelper.TcPseudoObj[] pseudoObjs = helper.getPseudoObjects();
    	for (TcResponseHelper.TcPseudoObj pseudoObj : pseudoObjs)
    	{
    		if (pseudoObj.id.equals(condensedPropNamesObjId))
    			return pseudoObj.properties;
    	}
    	return new HashMap<String,String>();
    }
    
    private List<TcObjType> getTcObjData( final TcResponse pojo)
    {
    	List<TcObjType> result = null;
    	TcBizObjsType bizObjs = pojo.getTcBizObjs();
    	if (bizObjs != null)
    	{
    		TcObjDataType p = bizObjs.getTcObjData();
    		if (p != null)
    			result = p.getTcObjs();
    	}
    	// A missing level (no business objects, no object data or no object list) yields the
    	// shared empty list, never null.
    	if (result == null)
    		result = emptyObjTypeArray;
    	return result;
    }
    
    /**
     * Fill in the Java object model POJO's from the response of a SOA call
     * 
     */
    @SuppressWarnings("deprecation")
	private void handleTcObjData( final TcResponse pojo)
    	throws TCException
    {
    	List<TcObjType> objTypes = getTcObjData(pojo);
    	if ((objTypes == null) || objTypes.isEmpty())
    		return;

    	// Separators are loaded on first use, or when this handler's escape is still unset
    	// although the shared flag is already true.
    	if (!separatorPrefsLoaded || m_escape == null)
    		loadSeparatorPrefs();
    	TCComponent[] targetComponents = getComponents(objTypes);
    	Map<String, String> descriptorMap = getCondensedDescriptors(pojo);
    	// The decompressor is static, so it is built once from the first session that handles
    	// object data.
    	if (bomResponseHandlerObj == null)
    		bomResponseHandlerObj = new BomPropsDecompressor(m_session);
    	
    	// These lists hold one object's updates and are cleared after that object is flushed, so
    	// they are reused across iterations; names and values stay index-aligned.
    	final List<TCProperty> updateList = new ArrayList<TCProperty>(0);
    	final List<String> updatePropNames = new ArrayList<String>(0);
    	final List<String> updatePropValues = new ArrayList<String>(0);
    	int index = 0;
		for (int size=objTypes.size(); index < size; ++index)
		{
			final TcObjType pojoKey = objTypes.get(index);
			TCComponent oKey = targetComponents[index];
			TCComponentType targetComponentType = m_session.getTypeComponent(pojoKey.getType());
		
			// Use property arrays to stash values - expedite property updates at end of objTypes loop.
			{
				List<TcPropType> props = getProps(pojoKey);
				for (TcPropType prop : props)
				{
					try
					{
						// Plain properties become full TCProperty objects; a failure skips only
						// that property.
						makeTCProperty( m_manager, targetComponentType, oKey, prop, updateList);
					}
					catch (TCException ex)
					{
						// Properties that cannot be created are skipped.
					}
				}
			}
			
			List<TcCondensedPropType> condensedProps = getCondensedProps(pojoKey);
    		for ( final TcCondensedPropType propSetObj : condensedProps)
    		{
    			List<String> condensedValues = getCondensedStrings(propSetObj);
    			List<String> condensedLabels = getCondensedPropNames( propSetObj, descriptorMap);
    			int sz = condensedValues.size();
    			if (sz > 0)
    			{
    				// Values and names are paired by position, and pairing stops at the shorter
    				// list. Example: values [a, b, c] with names [x, y] apply x=a and y=b only.
    				for (int inx=0; inx<sz && inx<condensedLabels.size(); ++inx)
    				{
    					final String sLocalPropName = condensedLabels.get(inx);
    					if (!targetComponentType.isValidPropertyName(sLocalPropName))
    					{
    						Logger.getLogger(TcResponseHandler.class).info("Invalid property name (" + sLocalPropName + ") on " + targetComponentType);
    						continue; // There may be several invalid property names in a TcPropertiesData set
    					}
    				
    					final String tcValue = condensedValues.get(inx);
    					try
    					{
    						// A value with an unescaped field separator becomes a TCProperty with
    						// a display value; any other value is queued as a plain name/value
    						// pair.
    						makeTCProperty( m_manager, targetComponentType, oKey,
    										tcValue, sLocalPropName, updateList,
    										updatePropNames, updatePropValues);
    					}
    					catch (Exception ex)
    					{
    						Logger.getLogger(TcResponseHandler.class).error("Unable to create TCProperty for condensed property (" + sLocalPropName + "=" + tcValue + ")", ex);
    						continue; // There may be several failed properties in a data set
    					}
    				}
    			}
    		}
			
    		// Update the cache for the object, if there are properties to update.
    		if (!updateList.isEmpty() || !updatePropNames.isEmpty())
    		{
    			// Marks the component dirty while both kinds of update are applied, then clears
    			// the dirty state with false.
    			oKey.markCacheDirty();
    			int sz = updatePropNames.size();
    			if (sz > 0)
    			{
					// Plain name/value pairs are written first, then the collected TCProperty
					// objects.
					oKey.updateProperties(updatePropNames.toArray( new String[sz]), updatePropValues.toArray( new String[updatePropValues.size()]));
					updatePropNames.clear();
					updatePropValues.clear();
    			}
				oKey.updateTCProperties(updateList);
				updateList.clear();
				oKey.clearDirtyCache(false);
    		}
		}
    }
    
    private void handleText( final TcResponse pojo)
    {
    	List<TcTextType> texts = pojo.getTcTexts(); 
    	if ((texts == null) || texts.isEmpty())
    		return;
    	TCTextService tcTextSvc = m_session.getTextService();
    	for ( final TcTextType text : texts)
    	{
    		String str = text.getValue();
    		// Each text value is handed to the session text service under its id.
    		tcTextSvc.setTextValue(text.getId(), str);
    	}
    }

    private void handleEvents( final TcResponse pojo)
    {
    	TcBizObjsType bizObjs = pojo.getTcBizObjs(); 
    	{
    		if (bizObjs == null)
    			return;
    		TcObjUpdatesType updates = bizObjs.getTcObjUpdates();
    		if (updates != null)
    		{
    			List<TcObjRefType> refs = updates.getTcObjReves();
    			if ((refs != null) && !refs.isEmpty())
    			{
    				for ( final TcObjRefType ref : refs)
    				{
    					final String uid = ref.getUid();
    					// Only objects already in the client cache get a change event, created
    					// with an empty string as its second argument; unknown UIDs are ignored.
    					TCComponent obj = m_manager.getCachedComponent(uid);
    					if (obj != null)
						{
    						AIFComponentChangeEvent event = new AIFComponentChangeEvent( obj,
											      		  "");
    						m_manager.getEventDispatcher().addEvent(event);
						}
    	    		}
    			}
    		}
    		TcObjDeletesType deletes = bizObjs.getTcObjDeletes();
    		if (deletes != null)
    		{
    			List<TcObjRefType> refs = deletes.getTcObjReves();
    			if ((refs != null) && !refs.isEmpty())
    			{
    				List<TCComponent> deleteList = new ArrayList<TCComponent>();
    				for ( final TcObjRefType ref : refs)
    				{
    					final String uid = ref.getUid();
    					TCComponent obj = m_manager.getCachedComponent(uid);
    					if (obj != null)
						{
    						// Delete events are queued for each cached object; all of them are
    						// then removed from the cache in one call.
    						deleteList.add(obj);
    						AIFComponentDeleteEvent event = new AIFComponentDeleteEvent(obj);
    						m_manager.getEventDispatcher().addEvent(event);
						}
    	    		}
    				if (!deleteList.isEmpty())
    				{
    					TCComponent[] cachedObjects = deleteList.toArray(new TCComponent[deleteList.size()]);
    					m_manager.removeComponents(cachedObjects);
    				}
    			}
    		}
    	}
    }

    
    private void handleTcErrors( final TcResponse pojo)
    	throws TCException
    {
    	// Both the set flag and a non-null error element are needed; an error element with no
    	// values throws nothing.
    	if (!pojo.isSetTcError())
    		return;
    	TcErrorType errorType = pojo.getTcError();
    	if (errorType == null)
    		return;
    	List<TcErrorValueType> errorValues = errorType.getTcErrorValues();
    	if ((errorValues != null) && !errorValues.isEmpty())
    	{
    		// The arrays are filled in list order, so index i describes the i-th error. All errors
    		// go into one TCException, which handleException logs before it is thrown.
    		int[] severitys = new int[errorValues.size()];
    		int[] codes = new int[errorValues.size()];
    		String[] messages = new String[errorValues.size()];
    		int index = 0;
    		for ( final TcErrorValueType value : errorValues)
    		{
    			severitys[index] = value.getLevel().intValue();
    			codes[index] = value.getCode().intValue();
    			messages[index] = value.getMessage();
    			++index;
    		}
    		throw handleException(new TCException(severitys, codes, messages));
    	}
    }

    /**
     * Create a TCProperty from a POJO whose data will be used to fill the TCProperty values
     * @throws TCException 
     */
    private void makeTCProperty(final TCComponentManager manager,
    							final TCComponentType targetComponentType,
                                final TCComponent oKey,
                                final TcPropType pojoObj,
                                List<TCProperty> updatedProperties)
    	throws TCException
    {
    	try
    	{
	    	// Properties without a name are skipped.
	    	String propName = pojoObj.getName();
	    	if (propName == null || propName.isEmpty())
	    		return;
	    	TCPropertyDescriptor descriptor = targetComponentType.getPropertyDescriptor(propName);
	    	
	    	List<String> propValues = new ArrayList<String>( pojoObj.getTcPropValues().size());
	    	for (TcPropValueType value : (List<TcPropValueType>) pojoObj.getTcPropValues())
	    	{
	    		// A value is null only when isNull is both set and true; otherwise its text is
	    		// kept, even when it is empty.
	    		if (value.isSetIsNull() && value.isIsNull())
	    			propValues.add(null);
	    		else
	    			propValues.add(value.getValue());
	    	}
    		// The BOM decompressor sees the raw values and may add its own entries to the same
    		// update list before this property is added.
    		bomResponseHandlerObj.handleBomProperties(propName, manager, targetComponentType, oKey, propValues, updatedProperties);
	    	String displayValue = pojoObj.getUiValue();
	    	boolean isModifiable = pojoObj.isModifiable();
			TCProperty tcPropObj = new TCProperty(oKey, descriptor, propValues, isModifiable,
												  new String[]{displayValue});
			updatedProperties.add(tcPropObj);
    	}
    	catch (Exception ex)
    	{
    		// Any failure, runtime ones included, is logged and rethrown as a TCException;
    		// handleTcObjData then skips this property.
    		throw handleException(ex);
    	}
    }
    
    /**
     * Create a TCProperty from a text representation of a property value. Values without a field
     * separator are collected as plain name/value pairs instead.
     * @throws TCException 
     */
    private void makeTCProperty(final TCComponentManager manager,
    							final TCComponentType targetComponentType,
                                final TCComponent oKey,
                                final String pojoObj,
                                final String propName,
                                List<TCProperty> updatedProperties,
                                List<String> propNames, List<String> propValues)
    	throws TCException
    {
       	TCPropertyDescriptor descriptor = targetComponentType.getPropertyDescriptor(propName);
        // If the field separator were '|' and the array separator ',', then 'Part A|a,b' gives the
        // display value 'Part A' and the values [a, b]. Text after a second field separator is not
        // used.
        if (isFieldSeparatorPresent(pojoObj))
        {
        	List<String> pair = stringToArray( pojoObj, m_fieldSep, m_escape);
        	String displayValue = removeEscapes(pair.get(0), m_escape);
        	displayValue = SoaStringConverter.parseString(displayValue);
        	List<String> values = stringToArray(pair.get(1), m_arraySep, m_escape);
        	int inx=0;
        	final int size = values.size();
        	for (; inx<size; ++inx)
        	{
        		String oldStr = values.get(inx);
        		String newStr = SoaStringConverter.parseString(removeEscapes(oldStr, m_escape));
        		if (!Utilities.equals(oldStr, newStr))
        			values.set(inx, newStr);
        	}
            // An empty first value counts as null. Example: 'X|' on an array property gives the
            // value list [""] of size 1, which becomes an empty list rather than one empty string.
            boolean isNull = (size == 0) || values.get(0).isEmpty();
            if (descriptor.isArray() && isNull && (size == 1))
            	values = emptyStringArray;

            String property = propName;
            bomResponseHandlerObj.handleBomProperties(property, manager, targetComponentType, oKey, values, updatedProperties);
        	TCProperty tcObject = new TCProperty(oKey, descriptor, displayValue, values);
        	updatedProperties.add(tcObject);           
        }
        else
        {
    		// Without a field separator, the whole string is unescaped and parsed, and it stays a
    		// name/value pair that handleTcObjData writes through updateProperties.
    		String parsedValue = SoaStringConverter.parseString(removeEscapes(pojoObj, m_escape));
           	propNames.add(propName);
           	propValues.add(parsedValue);
        }
    }
    
    /**
     * Null input gives the shared empty list. The escape-aware scan below uses only the first
     * character of each argument.
     */
    public static List<String> stringToArray( final String str, final String arraySep, final String escape)
    {
    	if (str == null)
    		return emptyStringArray;
    	int escCh = str.indexOf(escape);
    	if (escCh == -1)
    	{
     		// String.split treats the separator as a regular expression; limit -1 keeps trailing
     		// empty tokens, so with ',' the string 'a,,b,' gives four tokens [a, "", b, ""].
     		String[] tokens = str.split(arraySep, -1);
    		if (tokens.length == 0)
    			return emptyStringArray;
    		return Arrays.asList(tokens);
    	}

    	final List<String> ret = new ArrayList<String>();
    	final int strLen = str.length();
    	StringBuilder dataLine = new StringBuilder();
    	// strHeap holds the current token. It cannot overflow, because each step writes at most as
    	// many characters as it consumes, so ofs never exceeds pos.
    	final char[] strHeap = new char[strLen];
    	final char escChar = escape.charAt(0);
    	final char separatorChar = arraySep.charAt(0);
    	int ofs = 0, pos=0;
    	char ch;
		while (pos < strLen)
		{
			ch = str.charAt(pos++);
			if (ch == escChar)
			{
				// An escape character at the end of the string is dropped
				if (pos >= strLen)
					break;
				// With escape '\' and separator ',', 'a\,b,c\d' gives ["a,b", "c\d"]. An escaped
				// separator loses its escape and stays in the token; any other escaped pair is
				// kept whole for removeEscapes to handle later.
				ch = str.charAt(pos++);
				// Copy both separator and escape char, if the escaped character is not a separator.
				if (ch != separatorChar)
					strHeap[ofs++] = escChar;
				// 	Copy only the un-escaped character
				strHeap[ofs++] = ch;
			}
			else if (ch == separatorChar)
			{
				dataLine.append(strHeap, 0, ofs);
				ofs = 0;
				ret.add(dataLine.toString());
				dataLine = new StringBuilder();
			}
			else
				strHeap[ofs++] = ch;
		}
		// The last token is always added, even if it is empty
		dataLine.append(strHeap, 0, ofs);
		ret.add(dataLine.toString());
		return ret;
    }

    /**
     * Null becomes the empty string. Each escape character is dropped and the next character is
     * kept literally, so with escape '\' the string 'a\\b\,c' becomes 'a\b,c'.
     */
    public static String removeEscapes( final String PropValue, final String escape) 
    {
        if (PropValue == null)
    		return "";
        final int index = PropValue.indexOf(escape);
        if(index == -1)
            return PropValue;
        else
        {
        	final char escChar = escape.charAt(0);
        	final int len = PropValue.length();
        	final char[] str = PropValue.toCharArray(); 
        	StringBuilder buf = new StringBuilder(len);
        	int pos = 0;
        	while (pos < len)
        	{
        		char ch = str[pos++];
        		if (ch == escChar)
        			ch = str[pos++];
        		buf.append(ch);
        	}
        	return buf.toString();
        }
    }
    
    private void loadSeparatorPrefs()
    	throws TCException
    {
    	final TCPreferenceService prefSvc = m_session.getPreferenceService();
    	final Boolean loadCondensedProps = prefSvc.getLogicalValue("RAC_use_condensed_xml_props");
    	// The property, field and property name separators are read only when the condensed-props
    	// preference is true; otherwise they keep their previous values.
    	if ((loadCondensedProps != null) && loadCondensedProps.booleanValue())
    	{
	    	String propSep = prefSvc.getStringValue("TcServices_property_separator");
	    	String fieldSep = prefSvc.getStringValue("TcServices_field_separator");
	    	String propNameSep = prefSvc.getStringValue("TcServices_property_name_separator");
	    	// The three fields are assigned only after all three preferences pass the empty check.
	    	if (propSep.isEmpty() || fieldSep.isEmpty() || propNameSep.isEmpty())
	    	{
	    		throw handleException(
	    			m_session.getRegistry().getString("TcServicesMissingPrefs.MSG"));
	    	}
	    	m_propSep = propSep;
	    	m_fieldSep = fieldSep;
	    	m_propNameSep = propNameSep;
    	}
    	// The shared flag is set before the array separator and escape are checked; if that check
    	// throws, m_escape stays as it was.
    	separatorPrefsLoaded = true;
    	String arraySep = prefSvc.getStringValue("TcServices_array_separator");
    	String escape = prefSvc.getStringValue("TcServices_escape_character");
    	if (arraySep.isEmpty() || escape.isEmpty())
    	{
    		throw handleException(
    			m_session.getRegistry().getString("TcServicesMissingPrefs.MSG"));
    	}
    	m_arraySep = arraySep;
    	m_escape = escape;
    }


	 /**
     * This method creates a TCException instance and at the same time it logs exception information
     * to the log4j log files.
     */
    private static TCException handleException(String msgId)
    {
    	return handleException(new TCException(msgId));
    }

    /**
     * This method returns the exception as a TCException and at the same time it logs exception information
     * to the log4j log files.
     */
    private static TCException handleException( Exception ex)
    {
    	// Every exception is logged at error level under its class name. A TCException is returned
    	// unchanged and anything else is wrapped.
    	Logger.getLogger(TcResponseHandler.class).error(ex.getClass().getName(), ex);
    	if (ex instanceof TCException)
    		return (TCException) ex;
    	return new TCException(ex);
    }

    public char getEscChar()
    {
    	// Requires loadSeparatorPrefs to have run, since m_escape starts out null.
    	return m_escape.toCharArray()[0];
    }
    
    /**
     * Looks for a field separator not directly preceded by the escape character. With '|' and '\':
     * 'a|b' gives true, 'a\|b' gives false, and '|' gives true.
     */
    private boolean isFieldSeparatorPresent( final String str)
    {
    	boolean ret = false;
    	final char[] strHeap = str.toCharArray();
    	final int strLen = strHeap.length;
    	final char escChar = m_escape.charAt(0);
    	final char separatorChar = m_fieldSep.charAt(0);
    	for (int pos=0; pos<strLen; ++pos)
    	{
    		if (strHeap[pos] == separatorChar) 
    		{
    			if ((pos == 0) || (strLen == 1))
    				return true; // First character cannot be an escape
    			if (strHeap[pos-1] != escChar)
    				return true;
    		}
    	}
    	return ret;
    }
    
	/**
	 * One handler per session; the map synchronizes each single get, put and remove.
	 */
	private static final Map<TCSession,TcResponseHandler> respHandlers
		= Collections.synchronizedMap( new HashMap<TCSession,TcResponseHandler>());
	/**
	 * Static, so one flag is shared by every session's handler, while the separator fields it
	 * guards belong to each instance.
	 */
	private static boolean separatorPrefsLoaded = false;
	private final TCSession m_session;
	private final TCComponentManager m_manager;
	/**
	 * Separator and escape strings from preferences. The character scans use only their first
	 * character, while stringToArray's split path uses the whole array separator.
	 */
	private String m_propSep;
	private String m_arraySep;
	private String m_fieldSep;
	private String m_propNameSep;
	private String m_escape;
    /**
     * Shared empty lists that stand in for null results; this class never adds to them.
     */
    private static final List<TcPropType> emptyPropTypeArray = new ArrayList<TcPropType>(0);
    private static final List<TcCondensedPropType> emptyCondensedPropTypeArray  = new ArrayList<TcCondensedPropType>(0);
    private static final List<TcObjType> emptyObjTypeArray = new ArrayList<TcObjType>(0);
    private static final String emptyString = "";
    private static final List<String> emptyStringArray = new ArrayList<String>(0);
	/**
	 * Created once by handleTcObjData and shared by every handler.
	 */
	private static BomPropsDecompressor bomResponseHandlerObj;
	/**
	 * Id of the pseudo object that holds the condensed property name lists.
	 */
	private static final String condensedPropNamesObjId = "CondensedPropNames";
}
