package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.PropertyChangeEventHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.soa.client.model.Property;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.browser.Browser;
import org.osgi.service.event.EventHandler;

/**
 * Viewer that shows a component's properties in an SWT Browser and turns JSON property edits sent
 * back from the HTML page into property values for that component.
 */
public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener, IObjectSelectionListener
{

	private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);

	/************************* Member Variables ****************************/

	private Browser m_browser;

	/**
	 * Debug level for logging JSON property details; values above 2 log every property value that is set.
	 */
	private int m_debug_LogJSONDetailsLevel = 0;

	/**
	 * Writes one scalar JSON entry into prop. Nothing is done unless the entry has a "value" key,
	 * so a missing key leaves the property as it was instead of clearing it. Parse errors from the
	 * number and date conversions propagate to the caller.
	 */
	private void setPropertyValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		String strVal;
		if( jsValue.has( "value" ) )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : " + jsValue.get( "value" ).getAsString() );
			}

			strVal = jsValue.get( "value" ).getAsString();

			// realValStr is set only when realValue is a JSON primitive. An object or array
			// realValue leaves it null, so the date and string cases fall back to "value".
			JsonElement realValEle = jsValue.has( "realValue" ) ? jsValue.get( "realValue" ) : null;

			String realValStr = null;
			if( realValEle != null && realValEle.isJsonPrimitive() )
			{
				realValStr = realValEle.getAsString();
			}

			// Each case sets this flag instead of writing when its input is empty. It is applied
			// once after the switch, so a branch that writes a value never also marks the property
			// null.
			boolean isNullVerdict = false;

			switch( prop.getPropertyType() )
			{
				// Reference property types: the real value holds the uid of the referenced object
				case 0:
				case 9:
				case 10:
				case 11:
				case 13:
				{

					// The reference branch expects realValue to be a JSON object carrying a "uid"
					// string. An empty uid, or a uid that resolves to no accessible component,
					// marks the property null instead of keeping the old reference.
					JsonObject realValObj = jsValue.get( "realValue" ).getAsJsonObject();
					if( realValObj != null )
					{
						String uid = realValObj.get( "uid" ).getAsString();
						if( uid != null && !uid.isEmpty() )
						{

							TCComponent[] comps = session.getComponentManager().getAccessibleComponentsGivenUids( new String[]{ uid }, null );
							if( comps != null && comps.length > 0 )
							{
								prop.setReferenceValueData( comps[0] );

								if( m_debug_LogJSONDetailsLevel > 2 )
								{
									logger.info( " Prop name: " + prop.getName() + " : " + comps[0] );
								}
							}
							else
							{
								isNullVerdict = true;
							}
						}
						else
						{
							isNullVerdict = true;
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 1:
				{

					if( !strVal.isEmpty() )
					{
						// Only the first character is kept, so "abc" stores 'a'.
						char v = strVal.charAt( 0 );
						prop.setCharValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 2:
				{

					// realValue takes priority. It is tried with the Property date format first
					// and then with the session's locale format. "value" is read only when
					// realValue is absent or empty, and only in the locale format.
					if( realValStr != null && !realValStr.isEmpty() )
					{
						Date v = null;

						// Try the Property date format first, then fall back to the locale date format
						try
						{
							Calendar cal = Property.parseDate( realValStr );
							v = cal.getTime();
						}
						catch( IllegalArgumentException exp )
						{
							v = getDateFormat4Locale( session ).parse( realValStr );
						}

						if( v != null )
						{
							prop.setDateValue( v );
						}

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						Date v = getDateFormat4Locale( session ).parse( strVal );
						if( v != null )
						{
							prop.setDateValueData( v );
						}

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 3:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Double v = Double.valueOf( strVal );
						prop.setDoubleValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 4:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Float v = Float.valueOf( strVal );
						prop.setFloatValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 5:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Integer v = Integer.valueOf( strVal );
						prop.setIntValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 6:
				{

					// This case does not check for an empty value. realValue must be present and
					// convertible to a boolean, and the property is always written.
					boolean v = jsValue.get( "realValue" ).getAsBoolean();
					prop.setLogicalValueData( v );

					if( m_debug_LogJSONDetailsLevel > 2 )
					{
						logger.info( " Prop name: " + prop.getName() + " : " + v );
					}

					break;
				}
				case 7:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Short v = Short.valueOf( strVal );
						prop.setShortValue( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 8:
				{
					// As with dates, realValue wins over "value". An empty string in both marks
					// the property null rather than storing "".
					if( realValStr != null && !realValStr.isEmpty() )
					{
						String v = realValStr;
						prop.setStringValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						prop.setStringValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}

					break;
				}
				case 12:
				{

					if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						prop.setNoteValueData( v );

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						isNullVerdict = true;
					}
					break;
				}
				// Property types not listed here are left unchanged and are never marked null.
				default:
				{
					// Nothing to do
					break;
				}
			}

			if( isNullVerdict )
			{
				prop.setNullVerdict( true );
				if( m_debug_LogJSONDetailsLevel > 2 )
				{
					logger.info( " Prop name: " + prop.getName() + " : null" );
				}
			}
		}
	}

	/**
	 * Writes a JSON array entry into an array property. realValue must be a JSON array. A missing
	 * or empty array marks the whole property null.
	 */
	private void setPropertyArrayValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		JsonArray valArr = null;
		if( jsValue.get( "realValue" ) != null )
		{
			valArr = jsValue.get( "realValue" ).getAsJsonArray();
		}

		if( valArr != null && valArr.size() != 0 )
		{
			int arrSize = valArr.size();

			switch( prop.getPropertyType() )
			{

				// Reference property types: each element holds the uid of a referenced object
				case 9:
				case 10:
				case 11:
				case 13:
				case 14:
				{
					String[] uids = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						JsonObject v = valArr.get( jj ).getAsJsonObject();
						if( v != null )
						{
							uids[jj] = v.get( "uid" ).getAsString();
						}
					}

					// All uids are resolved in one call, and the result is stored as returned.
					prop.setReferenceValueArrayData( session.getComponentManager().getAccessibleComponentsGivenUids( uids, null ) );

					break;
				}
				case 1:
				{
					char[] blPro = new char[valArr.size()];
					for( int jj = 0; jj < valArr.size(); jj++ )
					{
						// Elements are read as integer character codes, so 65 becomes 'A'.
						int charInt = valArr.get( jj ).getAsInt();
						blPro[jj] = (char) charInt;
					}
					prop.setCharValueArrayData( blPro );
					break;
				}
				case 2:
				{
					Date[] blPro = new Date[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strDate = valArr.get( jj ).getAsString();

						// Empty elements leave the default in their slot: null for dates, 0 for
						// numbers. The array length therefore always matches the JSON array.
						if( strDate != null && !strDate.isEmpty() )
						{
							Date v = null;
							// Try the Property date format first, then fall back to the locale date format
							try
							{
								Calendar cal = Property.parseDate( strDate );
								v = cal.getTime();
							}
							catch( IllegalArgumentException exp )
							{
								v = getDateFormat4Locale( session ).parse( strDate );
							}

							blPro[jj] = v;
						}
					}
					prop.setDateValueArrayData( blPro );
					break;
				}
				case 3:
				{
					double[] blPro = new double[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Double v = Double.valueOf( strVal );
							blPro[jj] = v;
						}

					}
					prop.setDoubleValueArrayData( blPro );
					break;
				}
				case 4:
				{
					// Float values are widened into a double array because setFloatValueArrayData
					// takes that type.
					double[] blPro = new double[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Float v = Float.valueOf( strVal );
							blPro[jj] = v.floatValue();
						}
					}
					prop.setFloatValueArrayData( blPro );
					break;
				}
				case 5:
				{
					int[] blPro = new int[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Integer v = Integer.valueOf( strVal );
							blPro[jj] = v;
						}
					}
					prop.setIntValueArrayData( blPro );
					break;
				}
				case 6:
				{
					boolean[] blPro = new boolean[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						boolean v = valArr.get( jj ).getAsBoolean();
						blPro[jj] = v;
					}
					prop.setLogicalValueArrayData( blPro );
					break;
				}
				case 8:
				{
					String[] blPro = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String v = valArr.get( jj ).getAsString();
						blPro[jj] = v;
					}
					prop.setStringValueArrayData( blPro );
					break;
				}
				case 12:
				{
					String[] blPro = new String[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String v = valArr.get( jj ).getAsString();
						blPro[jj] = v;
					}
					prop.setNoteValueArrayData( blPro );
					break;
				}
				case 7:
				{
					short[] blPro = new short[arrSize];
					for( int jj = 0; jj < arrSize; jj++ )
					{
						String strVal = valArr.get( jj ).getAsString();

						if( strVal != null && !strVal.isEmpty() )
						{
							Short v = Short.valueOf( strVal );
							blPro[jj] = v;
						}
					}
					prop.setShortValueArrayData( blPro );
					break;
				}
				default:
				{
					// Nothing to do
					break;
				}
			}
		}
		else
		{
			prop.setNullVerdict( true );

			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : null" );
			}
		}
	}

	/**
	 * Converts the modified properties in the JSON content to property values and checks them against the change event. When the browser is
	 * available, the change event is also processed for the HTML view.
	 * 
	 * @param jsonContent
	 *            json content string received from html
	 * @param changedEvent
	 *            original changed event instance
	 * 
	 */
	public void processModifiedProps( String jsonContent, AIFComponentPropertyChangeEvent changedEvent )
	{
		// This returns before any JSON is parsed, so a null event never touches the component.
		if( changedEvent == null )
		{
			return;
		}

		validateAndLogJSONContent( ">>>>> getModifiedProps", null, jsonContent, false );

		JsonObject rootObj = new JsonParser().parse( jsonContent ).getAsJsonObject();

		TCComponent changeComp = null;
		try
		{
			// A failed lookup is only logged. The null check below then ends processing.
			changeComp = resolveTCComponent( rootObj );
		}
		catch( TCException e )
		{
			Logger.getLogger( HTMLStyleSheetViewer.class ).error( e.getLocalizedMessage(), e );
		}

		if( changeComp == null )
		{
			return;
		}

		TCSession tcsession = changeComp.getSession();

		JsonArray props = rootObj.get( "properties" ).getAsJsonArray();
		Map<String, Object> changeMap = new HashMap<String, Object>();

		Iterator<JsonElement> iter = props.iterator();
		while( iter.hasNext() )
		{
			JsonElement jsElm = iter.next();
			JsonObject jsValue = jsElm.getAsJsonObject();

			String modifiedPropName = jsValue.get( "name" ).getAsString();

			// Each property is converted in its own try block. A bad name or unparsable value
			// drops only that entry from changeMap, and the rest still reach the change check.
			try
			{
				TCProperty prop = changeComp.getTCProperty( modifiedPropName );
				// Only modifiable properties go into changeMap. Read-only ones in the JSON are
				// skipped without notice.
				if( prop.isModifiable() )
				{
					Object propVal;
					// Array properties expect realValue as a JSON array. Scalar properties expect
					// a "value" key.
					if( prop.getPropertyDescription().isArray() )
					{
						propVal = convertToPropertyArrayValue( tcsession, prop, jsValue );
					}
					else
					{
						propVal = covertToPropertyValue( tcsession, prop, jsValue );
					}

					changeMap.put( modifiedPropName, propVal );
				}
			}
			catch( Exception e )
			{
				logger.error( e.getLocalizedMessage(), e );
			}
		}

		// The change check always runs. The HTML refresh runs only while the browser widget exists
		// and is not disposed.
		PropertyChangeEventHelper.checkForPropertyChangeEvent( changeComp, changedEvent, changeMap );
		if( m_browser != null && !m_browser.isDisposed() )
		{
			processCompChangeEventHTML( changedEvent, changeComp );
		}

	}

	/**
	 * Converts one scalar JSON entry into the value to compare, without writing to prop. It
	 * mirrors setPropertyValue's parsing rules. Where that method would mark the property null,
	 * this one returns null, except that empty string and note values return "". A missing "value"
	 * key also returns null.
	 */
	private Object covertToPropertyValue( TCSession session, TCProperty prop, JsonObject jsValue ) throws Exception
	{
		String strVal;
		Object propVal = null;
		if( jsValue.has( "value" ) )
		{
			if( m_debug_LogJSONDetailsLevel > 2 )
			{
				logger.info( " Prop name: " + prop.getName() + " : " + jsValue.get( "value" ).getAsString() );
			}

			strVal = jsValue.get( "value" ).getAsString();

			JsonElement realValEle = jsValue.has( "realValue" ) ? jsValue.get( "realValue" ) : null;
			String realValStr = null;
			if( realValEle != null && realValEle.isJsonPrimitive() )
			{
				realValStr = realValEle.getAsString();
			}

			switch( prop.getPropertyType() )
			{
				// Reference property types: the real value holds the uid of the referenced object
				case 0:
				case 9:
				case 10:
				case 11:
				case 13:
				{
					Object rData = null;

					// realValue must be a JSON object with a "uid". An unresolved or empty uid
					// leaves propVal null.
					JsonObject realValObj = jsValue.get( "realValue" ).getAsJsonObject();
					if( realValObj != null )
					{
						String uid = realValObj.get( "uid" ).getAsString();
						if( uid != null && !uid.isEmpty() )
						{

							TCComponent[] comps = session.getComponentManager().getAccessibleComponentsGivenUids( new String[]{ uid }, null );
							if( comps != null && comps.length > 0 )
							{
								rData = comps[0];
								propVal = rData;

								if( m_debug_LogJSONDetailsLevel > 2 )
								{
									logger.info( " Prop name: " + prop.getName() + " : " + comps[0] );
								}
							}
						}
					}

					break;
				}
				case 1:
				{

					// Only the first character is returned. An empty value yields null.
					if( !strVal.isEmpty() )
					{
						char v = strVal.charAt( 0 );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					break;
				}
				case 2:
				{

					// The order matches setPropertyValue: realValue through the Property date
					// format, then the locale format, then "value" through the locale format only.
					if( realValStr != null && !realValStr.isEmpty() )
					{
						Date v = null;

						// Try the Property date format first, then fall back to the locale date format
						try
						{
							Calendar cal = Property.parseDate( realValStr );
							v = cal.getTime();
						}
						catch( IllegalArgumentException exp )
						{
							v = getDateFormat4Locale( session ).parse( realValStr );
						}

						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						Date v = getDateFormat4Locale( session ).parse( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 3:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Double v = Double.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 4:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Float v = Float.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 5:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Integer v = Integer.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 6:
				{

					// realValue must be present and boolean-convertible. This case never yields
					// null.
					boolean v = jsValue.get( "realValue" ).getAsBoolean();
					propVal = v;

					if( m_debug_LogJSONDetailsLevel > 2 )
					{
						logger.info( " Prop name: " + prop.getName() + " : " + v );
					}

					break;
				}
				case 7:
				{
					if( strVal != null && !strVal.isEmpty() )
					{
						Short v = Short.valueOf( strVal );
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}

					break;
				}
				case 8:
				{
					if( realValStr != null && !realValStr.isEmpty() )
					{
						String v = realValStr;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						// An empty string is returned instead of null, unlike the numeric and date
						// cases.
						propVal = "";
					}

					break;
				}
				case 12:
				{

					if( strVal != null && !strVal.isEmpty() )
					{
						String v = strVal;
						propVal = v;

						if( m_debug_LogJSONDetailsLevel > 2 )
						{
							logger.info( " Prop name: " + prop.getName() + " : " + v );
						}
					}
					else
					{
						propVal = "";
					}

					break;
				}
				default:
					break;
			}
		}
		return propVal;
	}

}
