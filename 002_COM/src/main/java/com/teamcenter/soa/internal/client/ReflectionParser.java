package com.teamcenter.soa.internal.client;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.model.ModelManagerImpl;
import com.teamcenter.soa.internal.client.model.PopulateModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 
 * This class parses the operation to use the input
 * arguments and return type to create the data types.
 * Finally, these data types are stored as new objects
 * into the returned object for the service operation.
 * 
 */
public class ReflectionParser{
   
    private Class<?> serviceInterface;
    private Method serviceOperation;
    private PopulateModel modelManager;
    /**
     * Holds the document from the most recent parse. Every parse replaces it and all populate
     * methods read from it, so one instance works on one document at a time.
     */
    private Document xmlDocument = null;
    private static Logger logger = Logger.getLogger(ReflectionParser.class);
    
    //Defines what the return type of the method is
    private static final String BASIC = "Basic";
    private static final String ARRAY = "Array";
    private static final String LOCALSTRUCT = "Local Struct";
    private static final String MAP = "Map";
    private static final String MODELOBJECT = "ModelObject";
    private static final String SERVICEDATA = "ServiceData";
    
    /**
     * 
     * Constructs the parsing method
     * @param serviceInterface Class to populate operations
     * @param operationName Operation to use input arguments/return type
     */
    public ReflectionParser(Class<?> serviceInterface, String operationName)
        throws InternalServerException
    {
    	this.serviceInterface = serviceInterface;
        findMethod(operationName);
    }
    
    /**
     * 
     * Constructs the parsing method with a model manager
     * @param serviceInterface Class to populate operations
     * @param operationName Operation to use input arguments/return type, may be null
     * @param modelManager Model manager used to construct model objects
     */
    public ReflectionParser(Class<?> serviceInterface, String operationName, PopulateModel modelManager)
        throws InternalServerException   
    {
    	this.serviceInterface = serviceInterface;
        // With a null name no method is looked up and serviceOperation stays unset.
        if (operationName != null)
        {
        	findMethod(operationName);
        }
        this.modelManager = modelManager;
    }
    
    /**
     * 
     * Method to find the operation passed for the interface
     * @param operationName Name of operation to find
     * @throws InternalServerException If the operation cannot be found
     */
    private void findMethod(String operationName)
        throws InternalServerException
    {
    	
    	// getDeclaredMethods excludes inherited methods, and the first method with a matching name
    	// wins. With overloads, which one is chosen depends on reflection order, which is not
    	// specified.
    	Method[] methods = this.serviceInterface.getDeclaredMethods();
        for (int k = 0; k < methods.length; k++)
        {
            if (methods[k].getName().equals(operationName))
            {
            	this.serviceOperation = methods[k];
            	break;
            }
        }
        
        if(this.serviceOperation == null) 
        {
            throw new InternalServerException(
                    "Can't find method in the specified operation");
        }
    }

    /**
     * 
     * Parses the XML response
     * @param jsonString XML of the response
     * @return Object parsed from XML
     */
    public Object parseResponse(String jsonString)
    	throws InternalServerException
    {
    	parseXMLToDom(jsonString);
    	return this.parseDOMResponse();
    }
    
    public Object parseResponse(InputStream xmlStream) 
		throws InternalServerException
	{
		parseXMLStreamToDom(xmlStream);
		return parseDOMResponse();
	}
    
    /**
     * 
     * Builds the return object of the operation from the parsed Document
     * 
     * @throws InternalServerException 
     */
    private Object parseDOMResponse() throws InternalServerException
	{
		Object returnObject = null;
		Element rootElement = getRootElement();
		// The return type is always a Class here, so only local struct, basic or service data are
		// handled below. Arrays, maps and model objects as return types end in the exception.
		Class type = (Class)this.serviceOperation.getReturnType();
		String objectType = getObjectType(type);
		String returnVariable = null;
		Element returnElement = null;
		
		//Need to get the return type of the method and get the element based on the XML
		//if it is a local struct, the simple class name is the tag name
		//otherwise the tag is "out"
		if(objectType.equals(LOCALSTRUCT))
		{
			returnVariable = type.getSimpleName();
			logger.debug(returnVariable);
			// returnElement is always null at this point, so populateLocalStruct builds the struct
			// from the document's first child.
			returnObject = this.getAttributeOrElement(type, returnElement, returnVariable);	
		}
		else if(objectType.equals(BASIC))
		{
			returnVariable = "out";
			// A basic return value is read from the "out" attribute of the root element.
			returnObject = this.getAttributeOrElement(type, rootElement, returnVariable);
		}
		else if(objectType.equals(SERVICEDATA))
		{
			returnObject = this.populateServiceData(rootElement);
		}
		else
		{
			throw new InternalServerException( "Return type is not service data, local struct or basic data type");
		}
		
		return returnObject;
	}
    
    /**
     * 
     * Method to return the input arguments of the Object
     * 
     * @param xml XML of the request
     * @return parsed input arguments
     */
    public Object[] parseInputArguments(String xml) throws InternalServerException
    {
    	parseXMLToDom(xml);
    	Element rootElement = getRootElement();
    	Type[] types = this.serviceOperation.getGenericParameterTypes();
    	int numberTypes = types.length;
    	Object[] inputObjects = new Object[numberTypes];
    	String tagName = null;
    	
    	for(int i = 0; i < numberTypes; i++)
    	{
    		// Names come from the operation's InputParam annotation, indexed by parameter
    		// position. Without that annotation the name is null.
    		tagName = getParameterName(i);
    		
    		inputObjects[i] = this.getAttributeOrElement(types[i], rootElement, tagName);
    	
    	}
    	return inputObjects;
    }
    
    /**
     * 
     * Helper method to parse the XML string to a DOM Document
     * 
     * @param jsonString XML string
     */
    private void parseXMLToDom(String jsonString) throws InternalServerException 
    {
    	DocumentBuilderFactory documentBuilderFactory = null;
    	DocumentBuilder docBuilder = null;
    	InputSource xmlSource = null;
    	
    	try {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			// Any DOCTYPE declaration is rejected, so such documents fail with a SAXException and
			// surface as InternalServerException.
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilder = documentBuilderFactory.newDocumentBuilder();
			xmlSource = new InputSource(new ByteArrayInputStream (jsonString.getBytes("utf-8")));
			this.xmlDocument = docBuilder.parse(xmlSource);
		}catch (ParserConfigurationException e) {
	        throw new InternalServerException( "Parser Configuration Exception when parsing XML to DOM");	
		}catch (UnsupportedEncodingException e) {
	        throw new InternalServerException( "Unsupported Encoding Exception when parsing XML to DOM");	
		}catch (SAXException e) {
	        throw new InternalServerException( "SAXException when parsing XML to DOM");	
		}catch(IOException e) {
			throw new InternalServerException( "IOException when parsing XML to DOM");
		}
    }
    
    /**
     * 
     * Helper method to parse the xmlStream to a DOM Document
     * 
     * @param xmlStream XML response stream
     */
    private void parseXMLStreamToDom(InputStream xmlStream) throws InternalServerException 
    {
    	DocumentBuilderFactory documentBuilderFactory = null;
    	DocumentBuilder docBuilder = null;
    	InputSource xmlSource = null;
    	
    	try {
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			docBuilder = documentBuilderFactory.newDocumentBuilder();
			xmlSource = new InputSource(xmlStream);
			this.xmlDocument = docBuilder.parse(xmlSource);
			//Serialize the parsed document
			DOMSource domSource = new DOMSource(xmlDocument);
	    	StringWriter stringWriter = new StringWriter();
	    	StreamResult result = new StreamResult(stringWriter);
	    	
	    	Transformer transformer = null;
	    	TransformerFactory transformerFactory = TransformerFactory.newInstance();
	    	try{
	    		transformer = transformerFactory.newTransformer();
	    		transformer.transform(domSource, result);
	    	} catch (TransformerConfigurationException e) {
	        	throw new InternalServerException( "Transformer configuration exception when parsing XML stream to DOM");	
	        } catch (TransformerException e) {
	        	throw new InternalServerException( "Transformer exception when parsing XML stream to DOM");
	        }

			
		}catch (ParserConfigurationException e) {
	        throw new InternalServerException( "Parser Configuration Exception when parsing XML stream to DOM");	
		}catch (UnsupportedEncodingException e) {
	        throw new InternalServerException( "Unsupported Encoding Exception when parsing XML stream to DOM");	
		}catch (SAXException e) {
	        throw new InternalServerException( "SAXException when parsing XML stream to DOM");	
		}catch(IOException e) {
			throw new InternalServerException( "IOException when parsing XML stream to DOM");
		}
    }
    
    /**
     * 
     * Gets the root element from the Document
     * 
     * @return root Element of the Document
     */
    private Element getRootElement()
    {
    	// The document's first child must be the root element. A comment or processing instruction
    	// ahead of it is not an Element, and the cast fails.
    	return (Element)this.xmlDocument.getFirstChild();
    }
    
    /**
     * 
     * Gets the input parameter name based on the position
     * 
     * @param position index of the input parameter to get name of
     * @return name of input parameter in position
     */
    private String getParameterName(int position)
    {
    	String name = null;
    	Annotation[] annotations = this.serviceOperation.getDeclaredAnnotations();
    	
    	for(int i = 0; i < annotations.length; i++)
    	{
    		if(annotations[i] instanceof InputParam)
    		{
    			// If more than one InputParam annotation is present, the last one wins. The
    			// position must lie within its names array.
    			name = ((InputParam) annotations[i]).names()[position];
    		}
       	}
    	
    	return name;
    }
    
    /**
     * 
     * Method to get the object type and call corresponding method
     * 
     * @param type Generic type
     * @param root Element containing attribute/element
     * @param tagName tag name to get element or attribute
     * @return returnObject Object to return
     * @throws InternalServerException 
     */
    private Object getAttributeOrElement(Type type, Element root, String tagName)
    		throws InternalServerException
    {
    	Object returnObject = null;
    	
    	String objectType = getObjectType(type);
    	
    	if(objectType.equals(BASIC))
    	{
    		returnObject = this.populateBasicDataType((Class) type, root, tagName);
    	}
    	else if(objectType.equals(ARRAY))
    	{
    		returnObject = this.populateArray((Class)type, root, tagName);
    	}
    	else if(objectType.equals(LOCALSTRUCT))
    	{
    		returnObject = this.populateLocalStruct((Class)type, root, tagName, false);
    	}
    	else if(objectType.equals(MODELOBJECT))
    	{
    		returnObject = this.populateModelObject(root, tagName);
    	}
    	else if(objectType.equals(SERVICEDATA))
    	{
    		returnObject = this.populateServiceData(root);
    	}
    	else if(objectType.equals(MAP))
    	{
    		returnObject = this.populateMap(type, root, tagName);
    	}
    	else 
    	{
        	InternalServerException e = new InternalServerException("Unexpected object type: " + type.toString());
    		logger.error(e);
    		throw e;
    	}
    	
    	return returnObject;
    }
    
    /**
     * 
     * Method to return what the object type of the input value object is
     * 
     * @param type Type to get class/type of
     * @return name of object type
     */
    private String getObjectType(Type type)
    {
    	String objectType = null;
    	String internalClass = "$";
    	Class tempClass = null;
    	
    	if(type instanceof Class)
    	{
    		tempClass = (Class) type;
    		// Arrays are tested first because an array of nested classes also has '$' in its name,
    		// e.g. "[Lpkg.Outer$Item;", and must not be taken for a local struct.
    		if(tempClass.isArray())
	    	{
	    		objectType = ARRAY;
	    	}
	    	else if(tempClass.getName().contains(internalClass))
	    	{
	    		objectType = LOCALSTRUCT;
	    	}
	    	else if(ModelObject.class.isAssignableFrom(tempClass))
	    	{
	    		objectType = MODELOBJECT;
	    	}
	    	else if(ServiceData.class.isAssignableFrom(tempClass))
	    	{
	    		objectType = SERVICEDATA;
	    	}
	    	else
	    	{
	    		objectType = BASIC;
	    	}
    	}
    	else if(type instanceof ParameterizedType)
    	{
    		objectType = MAP;
    	}
    	
    	return objectType;
    }
	
	/**
     * 
     * Method to return the object
     * 
     * @param dType Type to return Object of
     * @param root Element containing attribute/element
     * @param tagName tag name to get element or attribute
     * @return returnObject Object to return
     * @throws InternalServerException 
     */
    private Object populateBasicDataType(Class dType, Element root, String tagName)
    	throws InternalServerException
    {

    	// Wrapper and primitive types share one builder. The value is read from the attribute
    	// named tagName on root, not from a child element.
    	if(dType.equals(Integer.class) || dType.equals(int.class))
    	{
    		return populateInteger(root, tagName);
    	}
    	else if(dType.equals(Boolean.class) || dType.equals(boolean.class))
    	{
    		return populateBoolean(root, tagName);
    	}
    	else if(dType.equals(Float.class) || dType.equals(float.class))
    	{
    		return populateFloat(root, tagName);
    	}
    	else if(dType.equals(Double.class) || dType.equals(double.class))
    	{
    		return populateDouble(root, tagName);
    	}
    	else if(dType.equals(String.class))
    	{
    		return this.populateString(root, tagName);
    	}
    	else if(dType.equals(Calendar.class))
    	{
    		return populateCalendar(root, tagName);
    	}
        else 
        {
        	InternalServerException e = new InternalServerException("Unexpected data type: " + dType.getName());
    		logger.error(e);
    		throw e;
    	}
    	
        
    }
    
    /**
     * 
     * Populates an array from the Elements with the given tag name
     * @param dType Class of Array
     * @param root Element containing the array elements
     * @param tagName Name of tag of the array elements
     * @return Object with parsed values
     * @throws InternalServerException 
     */
    private Object populateArray(Class dType, Element root, String tagName)
    	throws InternalServerException
    {
    	Object returnObject = null;
    	
    	// Wrapper and primitive array types share one builder, whose primitive result is boxed
    	// below for wrapper types. Array values come from the text of child elements, not from attributes.
    	if(dType.equals(Integer[].class) || dType.equals(int[].class))
    	{
    		returnObject = populateIntegerArray(root, tagName);
    	}
    	else if(dType.equals(Boolean[].class) || dType.equals(boolean[].class))
    	{
    		returnObject = populateBooleanArray(root, tagName);
    	}
    	else if(dType.equals(Float[].class) || dType.equals(float[].class))
    	{
    		returnObject = populateFloatArray(root, tagName);
    	}
    	else if(dType.equals(Double[].class) || dType.equals(double[].class))
    	{
    		returnObject = populateDoubleArray(root, tagName);
    	}
    	else if(dType.equals(String[].class))
    	{
    		returnObject = populateStringArray(root, tagName);
    	}
    	else if(dType.equals(Calendar[].class))
    	{
    		returnObject = populateCalendarArray(root, tagName);
    	}
     	else
    	{
    		// Any other component type becomes a model object array if it is assignable to
    		// ModelObject, and is otherwise built as an array of local structs.
    		if(ModelObject.class.isAssignableFrom(dType.getComponentType()))
    		{
    			returnObject = populateModelObjectArray(dType, root, tagName);
    		}
    		else
    		{
    		returnObject = populateLocalStructArray(dType, root, tagName);
    		}
    	}
    	if(!dType.isInstance(returnObject))
    	{
    		Object boxedArray = Array.newInstance(dType.getComponentType(), Array.getLength(returnObject));
    		for(int i = 0; i < Array.getLength(returnObject); i++)
    		{
    			Array.set(boxedArray, i, Array.get(returnObject, i));
    		}
    		returnObject = boxedArray;
    	}
        
		return returnObject;
    }
     
    /**
     * 
     * Method to populate local structs
     * @param dType Class of the local struct
     * @param root Element containing the struct, or null for the document root
     * @param tagName tag name of the struct element
     * @param recursive true to skip service data fields
     * @return Object
     * @throws InternalServerException 
     */
    
    private Object populateLocalStruct(Class dType, Element root, String tagName, boolean recursive)
    	throws InternalServerException
    {
    	Object localStructObject = null;
    	Element curRootElement = null;
    	
    	/*This method is called the first time, then calls itself for
    	 * all secondary objects. In the recursive case we will already
    	 * have the correct root element
    	 */
    	if(root == null)
    	{
    		// A null root means the document's first child is the struct element itself. Otherwise
    		// the first direct child named tagName is used, and at least one must exist.
    		curRootElement = (Element) this.xmlDocument.getFirstChild();
    	}
    	else
    	{
    		curRootElement = (Element) this.getElementsByTagName(root, tagName).get(0);
    	}
    	
    	//Create new instance of the class to return
    	try{
	    	// Requires an accessible no-argument constructor.
	    	localStructObject = dType.newInstance();
    	} catch (IllegalArgumentException e){
    		throw new InternalServerException("Illegal Argument Exception when creating an instance of the object in populateLocalStruct");
    	} catch (InstantiationException e){
    		throw new InternalServerException("Illegal Argument Exception when creating an instance of the object in populateLocalStruct");
    	} catch (IllegalAccessException e){
    		throw new InternalServerException("Illegal Argument Exception when creating an instance of the object in populateLocalStruct");
    	}
    	
    	if(recursive == true)
    	{
    		// getDeclaredFields excludes inherited fields and includes private ones. set() fails
    		// on fields that are not accessible, which surfaces as InternalServerException. Each
    		// field is read under its own Java name as tag.
    		Field[] fields = dType.getDeclaredFields();
    	   	for(int i = 0; i < fields.length; i++){
    	   		//Populate each field of the struct
    			Object tempObject = null;
    			// In the recursive pass, service data fields keep their default value.
    			if(getObjectType(fields[i].getGenericType()).equals(SERVICEDATA))
    			{
    				//Service data fields are skipped
    			}else 
    			{
    				tempObject = this.getAttributeOrElement(fields[i].getGenericType(), curRootElement, fields[i].getName());
    	    		try{
    	    			fields[i].set(localStructObject, tempObject);
    	    		} catch (IllegalArgumentException e){
    	        		throw new InternalServerException("Illegal Argument Exception when setting field object to current object");
    				} catch (IllegalAccessException e){
    					throw new InternalServerException("Illegal Access Exception when setting field object to current object");
    				}
    			}
    		}

    	}else
    	{
    		Field[] fields = dType.getDeclaredFields();
    	   	for(int i = 0; i < fields.length; i++){
    	   		//Populate each field of the struct
    			Object tempObject = null;
    			tempObject = this.getAttributeOrElement(fields[i].getGenericType(), curRootElement, fields[i].getName());
    	    	try{
    	    		fields[i].set(localStructObject, tempObject);
    	    	} catch (IllegalArgumentException e){
    	    		throw new InternalServerException("Illegal Argument Exception when setting field object to current object");
    	    	} catch (IllegalAccessException e){
    	    		throw new InternalServerException("Illegal Access Exception when setting field object to current object");
    	    	}
    	        
    	        /**Local struct types may contain locals structs with Model objects*/
    	        if(getObjectType(fields[i].getGenericType()).equals(SERVICEDATA))
    	        {
    		        populateLocalStruct(dType, root, tagName, true);
    	        }

    	    }
    	}

    	return localStructObject;
    }
    
    /**
     * 
     * Method to populate Model Objects from the XML
     * 
     * @param root Element containing the model object element
     * @param tagName tag name of the model object element
     * @return the model object, or null for an empty uid
     */
    private Object populateModelObject(Element root, String tagName)
    {
    	// Only the first direct child named tagName is used, and it must exist.
    	Element modelElement = (Element) this.getElementsByTagName(root, tagName).get(0);
    	
    	return modelObjectFromElement(modelElement);
    }
    
    /**
     * 
     * Service data is not populated from the XML; always returns null.
     */
    private Object populateServiceData(Element root)
    {
    	Object tempObject = null;
    	
    	return tempObject;
    }
    
    private Object populateMap(Type type, Element root, String tagName)
    	throws InternalServerException
    {
    	NodeList nodeEntries = null;
    	Type returnKeyType = null;
    	Type returnValueType = null;
    	HashMap myMapReturn = new HashMap();
    	
    	//Get the type of the arguments inside the map
    	ParameterizedType pType = (ParameterizedType) type;
    	returnKeyType = pType.getActualTypeArguments()[0];
    	returnValueType = pType.getActualTypeArguments()[1];
    	
    	// DOM getElementsByTagName searches all descendants, not only direct children, and matches
    	// the exact qualified name. The helper at the end of this class also accepts a namespace
    	// prefix.
    	nodeEntries = root.getElementsByTagName(tagName);
    	
    	for(int i = 0; i < nodeEntries.getLength(); i++)
    	{	
    		Element element = (Element) nodeEntries.item(i);
    		Object key = null;
    		Object value = null;
    		
    		// Each entry element holds its key and value under "key" and "value". For basic types
    		// these are attributes of the entry.
    		key = this.getAttributeOrElement(returnKeyType, element, "key");
    		value = this.getAttributeOrElement(returnValueType, element, "value");

    		// Entries with equal keys overwrite one another, so the last one in document order
    		// wins.
    		myMapReturn.put(key, value);
    	}
    	
    	return myMapReturn;
    }
    
    /**
     * 
     * Method to create an Integer object
     */
    private Object populateInteger(Element root, String tagName)
    {
    	String integerString = this.getBasicAttribute(root, tagName);
    	// The attribute string is handed to Property.parseInt, and a missing attribute arrives as
    	// "".
    	Integer integerObj = new Integer(Property.parseInt(integerString));
    	return integerObj;
    }
    
    /**
     * 
     * Method to create an Boolean object
     */
    private Object populateBoolean(Element root, String tagName)
    {
    	String booleanString = this.getBasicAttribute(root, tagName);
    	Object booleanObj = Property.parseBoolean(booleanString);
    	return booleanObj;
    }
    
    /**
     * 
     * Method to create an Float object
     */
    private Object populateFloat(Element root, String tagName)
    {
    	String floatString = this.getBasicAttribute(root, tagName);
    	Object floatObj = Property.parseFloat(floatString);
    	return floatObj;
    }
    
    /**
     * 
     * Method to create an Double object
     */
    private Object populateDouble(Element root, String tagName)
    {
    	String doubleString = this.getBasicAttribute(root, tagName);
    	Object doubleObj = Property.parseDouble(doubleString);
    	return doubleObj;
    }
    
    /**
     * 
     * Method to create an String object
     */
    private Object populateString(Element root, String tagName)
    {
    	String stringObj = this.getBasicAttribute(root, tagName);
    	return stringObj;
    }
    
    /**
     * 
     * Method to create an Calendar object
     */
    private Object populateCalendar(Element root, String tagName)
    {
    	String dateString = this.getBasicAttribute(root, tagName);
    	Calendar dateObject = Property.parseDate(dateString);
    	return dateObject;
    }
    
    /**
     * 
     * Method to create an Integer array
     */
    private Object populateIntegerArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	int[] integerArrayObj = new int[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		// Each element's whole text content is parsed, including the text of any nested
    		// elements.
    		integerArrayObj[i] = Property.parseInt(nodeList.get(i).getTextContent());
    	}
    	
    	return integerArrayObj;
    }
    
    /**
     * 
     * Method to create an Boolean array
     */
    private Object populateBooleanArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	boolean[] booleanArrayObj = new boolean[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		booleanArrayObj[i] = Property.parseBoolean(nodeList.get(i).getTextContent());
    	}
    	
    	return booleanArrayObj;
    }
    
    /**
     * 
     * Method to create an Float array
     */
    private Object populateFloatArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	float[] floatArrayObj = new float[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		floatArrayObj[i] = Property.parseFloat(nodeList.get(i).getTextContent());
    	}
    	
    	return floatArrayObj;
    }
    
    /**
     * 
     * Method to create an Double array
     */
    private Object populateDoubleArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	double[] doubleArrayObj = new double[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		doubleArrayObj[i] = Property.parseDouble(nodeList.get(i).getTextContent());
    	}
    	
    	return doubleArrayObj;
    }
    
    /**
     * 
     * Method to create an String array
     */
    private Object populateStringArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	String[] stringArrayObj = new String[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		stringArrayObj[i] = nodeList.get(i).getTextContent();
    	}
    	
    	return stringArrayObj;
    }
    
    
    /**
     * 
     * Method to create an Calendar array
     */
    private Object populateCalendarArray(Element root, String tagName)
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	Calendar[] calendarArrayObj = new Calendar[nodeList.size()];
    	
    	for(int i = 0; i < nodeList.size(); i++)
    	{
    		calendarArrayObj[i] = Property.parseDate(nodeList.get(i).getTextContent());
    	}
    	
    	return calendarArrayObj;
    }
    
    
    
    /**
     * 
     * Method to build localstruct array from XML 
     * 
     * @throws InternalServerException 
     */
    private Object populateLocalStructArray(Class dType, Element root, String tagName)
    	throws InternalServerException
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	// The array length equals the number of direct children named tagName, so having none
    	// gives an empty array.
    	Object[] objectArrayObj = (Object[]) Array.newInstance(dType.getComponentType(), nodeList.size());
    	//Return type will be the same for all
    	Type returnType = dType.getComponentType();
    	// Each array entry element is treated as a container holding the struct under the
    	// component's simple name. For example, component Outer$Item is looked up as a child
    	// "Item" or "ns:Item" inside each entry.
    	String typeName = ((Class) returnType).getSimpleName();
    	
    	for(int i = 0; i < objectArrayObj.length; i++)
    	{
    		Array.set(objectArrayObj, i, this.getAttributeOrElement(returnType, ((Element) nodeList.get(i)), typeName));
    	}
    	
    	return objectArrayObj;
    }
    
    /**
     * 
     * Method to build Model Object array from XML 
     * 
     * @throws InternalServerException
     */
    private Object populateModelObjectArray(Class dType, Element root, String tagName)
    throws InternalServerException
    {
    	List<Node> nodeList = getElementsByTagName(root, tagName);
    	Object[] modelObjectArrayObj = (Object[]) Array.newInstance(dType.getComponentType(), nodeList.size());
    	
    	for(int i = 0; i < modelObjectArrayObj.length; i++)
    	{
    		Array.set(modelObjectArrayObj, i , modelObjectFromElement((Element) nodeList.get(i)));
    	}
    	
    	return modelObjectArrayObj;
    }
    
    /**
     * 
     * Method to build one model object from its own element
     */
    private Object modelObjectFromElement(Element modelElement)
    {
    	Object modelObject = null;
    	// The object's type and uid are read as attributes of the element.
    	String type = this.getBasicAttribute(modelElement, "type");
    	String uid = this.getBasicAttribute(modelElement, "uid");
    	
    	// A uid equal to this constant yields null instead of a constructed object.
    	if(uid.equals("AAAAAAAAAAAAAA"))
    	{
    		modelObject = null;
    	}else
    	{
    		// The model manager must be a ModelManagerImpl for this cast.
    		modelObject = ((ModelManagerImpl) this.modelManager).constructObject(type, uid);
    	}
    	
    	return modelObject;
    }
    
    /**
     * 
     * Method to get a basic Attribute from the tag name
     */
    private String getBasicAttribute(Element root, String tagName)
    {
    	// DOM returns an empty string, not null, for a missing attribute.
    	String tagValue = root.getAttribute(tagName);
    	
		return tagValue;
    }
    
    /**
     * 
     * Method to manually get the child Elements by tag name, with or without a namespace prefix
     */
    private List<Node> getElementsByTagName(Element root, String tagName)
    {
    	List<Node> elements = new ArrayList<Node>();
    	// Only direct children are scanned, in document order. A name matches when it equals
    	// tagName or ends with ":" plus tagName. For example, "out" matches "out" and "ns1:out"
    	// but not "ns1:output", and text nodes never match.
    	Node childNode = root.getFirstChild();
    	String childNodeName = null;
    	String tabNameEnd = ":"+tagName;
    	
    	while(childNode != null)
    	{
    		childNodeName = childNode.getNodeName();
    		if(childNodeName.equals(tagName) || childNodeName.endsWith(tabNameEnd))
    		{	
    			elements.add(childNode);
    		}
    		childNode = childNode.getNextSibling();
    		
    	}
    	
    	return elements;
    }
}
