package com.teamcenter.soa.internal.client;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;
import com.teamcenter.schemas.soa._2006_03.exceptions.InternalServerException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;

import java.io.StringWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Set;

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
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class is intended to convert inputs and outputs of service operations into an xml format.
 */

public class ReflectionSerializer {

	/**
	 * Replaced on every serialize call by createDomObject. All helpers write into whichever
	 * document is current, so one instance builds only one document at a time.
	 */
	private Document xmlDocument;

	private static Logger logger = Logger.getLogger(ReflectionSerializer.class);
	
	/**
	 * Category tags returned by getObjectType and compared with equals. Their text matters only
	 * inside this class.
	 */
	private final String BASIC = "Basic";
	private final String ARRAY = "Array";
	private final String LOCALSTRUCT = "Local Struct";
	private final String MAP = "Map";
	private final String MODELOBJECT = "ModelObject"; 
	
	private Class<?> serviceInterface;
	private Method serviceOperation;

	/**
	 * The operation is resolved once, here, so an unknown operation name fails at construction
	 * rather than at serialize time.
	 */
	public ReflectionSerializer(Class<?> serviceInterface, String operationName) throws InternalServerException {

		xmlDocument = null;

		this.serviceInterface = serviceInterface;


		// Matches by name only. For overloaded names, whichever declared method is found first is
		// used.
		findMethod(operationName);
	}


	/**
	 * This method will validate the input arguments, then use facilitate putting them in an xml format
	 * 
	 * @param inputArguments the parameters that are to be sent in the operation
	 * @return the xml string version of the parameters
	 * @throws InternalServerException 
	 */
	public String serializeInputArguments(Object[] inputArguments) throws InternalServerException{
		Element rootElement;

		// create document
		createDomObject();

		// set root element
		rootElement = setRootElement();

		// get the parameter types of the operation
		Type[] classTypes = serviceOperation.getGenericParameterTypes();
		Class[] classes = new Class[classTypes.length];

		// check if input argument types match form
		if(classTypes.length != inputArguments.length){
			// Checked before the loop so no partial document is built for a wrong argument count.
			throw new InternalServerException("Input arguments length does not match number of expected parameters");
		}

		// Argument order fixes both the InputParam name each argument gets and the order of the
		// children under the root.
		for(int i = 0; i < inputArguments.length; i ++){

			/**
			 * change class to wrapper object types if type is primitive 
			 */

			classes[i] = serviceOperation.getParameterTypes()[i];
			
				// isInstance on a primitive class such as int.class is always false, so the boxed
				// class is needed for the check below.
				classes[i] = convertPrimitive(classes[i]);
				logger.debug(classes[i].getClass());
				
			// check if arguments are null
			if(inputArguments[i] != null){
				// class instance check
				if(!classes[i].isInstance(inputArguments[i])){
					throw new InternalServerException("Input argument was not an instance of the parameter type");
				}
			}
			// process based on parameter type
			String parameterName = null;
			// The InputParam names array must have an entry for every parameter index, or the
			// lookup throws ArrayIndexOutOfBoundsException.
			parameterName = getParameterName(i);
			
			// Null arguments skip the instance check above and are still passed on. For
			// non-Calendar basic types a null adds nothing.
			addAttributeOrElement(classTypes[i], inputArguments[i], rootElement, parameterName);
			
		}

		// get xml string
		return toXMLString();


	}
	
	/**
	 * This method converts the returned object from a service operation into an xml string format.
	 * 
	 * @param returnObject the return value that is to be packaged into an xml string.
	 * @return the xml string version of the return object
	 * @throws InternalServerException 
	 */
	public String serializeReturnObject(Object returnObject) throws InternalServerException{
		
		/** create the xml document and set the root element **/
		// create document
		createDomObject();

		// set root element
		Element rootElement = setReturnRootElement();
		
		/** handle the objects based on their type **/

		Type objectType = serviceOperation.getReturnType();
		logger.debug(objectType.getClass());
		
		// convert primitive to object version for class instance check
		Class checkClass = convertPrimitive((Class) objectType);
		
		// get type of object
		String type = getObjectType(objectType);
		
		// process data basing on type
		if(type.equals(LOCALSTRUCT)){ // local struct processing
			
			// get root element name for the returnobject
			String rootElementName = ((Class) objectType).getSimpleName();
			logger.debug(rootElementName);
			
			// isInstance is false for null, so a null return value throws here.
			if(checkClass.isInstance(returnObject)){
				
				// A null parent makes processLocalStruct fill the root already built by
				// setReturnRootElement instead of adding a child. rootElementName is then not used
				// as an element name.
				processLocalStruct((Class) objectType, returnObject, null, rootElementName);
			}else{
				throw new InternalServerException("type does not match object");
			}
			
		}else if(type.equals(BASIC)){ // regular data type processing
			
			// set name for elements
			String setName= "out";
			
			// data type check
			if(checkClass.isInstance(returnObject)){
				// A null basic return value also throws, because the check above fails for null.
				addAttributeOrElement(objectType, returnObject, rootElement, setName);
			}else{
				throw new InternalServerException("type does not match object");
			}	
		}else{
			// Arrays, maps and model objects are not accepted as return types.
			throw new InternalServerException("not basic or local struct");
		}
		return toXMLString();
	}
	
	
	
	/**
	 * This method creates an XML document object
	 * 
	 * @return an XML document object
	 * @throws InternalServerException 
	 */
	private Document createDomObject() throws InternalServerException {
		// Each call starts a fresh document, discarding the one from the previous call.
		try{
			// creates a new xml document.
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			xmlDocument = dBuilder.newDocument();	
		}catch(ParserConfigurationException e){
			throw new InternalServerException("Problem configuring the DOM Object");
		}
		return xmlDocument;

	}

	/**
	 * This method sets the root element based on the name of the method in the service interface
	 * @throws InternalServerException 
	 */
	private Element setRootElement() throws InternalServerException{

		Element rootElement = null;

		// from the method, the rootElement then becomes [method name]Input
		String upperCaseFirstLetter = "";
		String name = "";

		// Example: operation "getItems" gives root element "GetItemsInput". The suffix means
		// charAt(0) always has a character.
		name = serviceOperation.getName() + "Input";
		upperCaseFirstLetter = String.valueOf(Character.toUpperCase(name.charAt(0)));
		name = upperCaseFirstLetter + name.substring(1);

		// get the parent interface
		Class<?> parentInterface = this.serviceInterface;		
		// The namespace comes from XMLNamespace on the interface or on its directly enclosing
		// class.
		String classNsPath = getNamespace(parentInterface);
		rootElement = xmlDocument.createElementNS(classNsPath,name);

		xmlDocument.appendChild(rootElement);

		return rootElement;
	}
	
	/**
	 * This method sets the root element for the return xml
	 * 
	 * @return the root element for the returning xml
	 * @throws InternalServerException 
	 */
	private Element setReturnRootElement() throws InternalServerException{
		Element rootElement = null;
		String name =  "";
		String dollar = "$";
		Class<?> cl = null;
		Class<?> parentInterface = null;
		String nsPath = null;
		
		/* set element name depending on the return type */
		cl = serviceOperation.getReturnType();
		// Nested classes have a "$" in their binary name, e.g. "Outer$Inner"; getSimpleName then
		// gives "Inner". This is the same test getObjectType uses for LOCALSTRUCT.
		if(cl.getName().contains(dollar)){ // if there is a $ sign, the return object is a local struct
			name = cl.getSimpleName();
		}else{ // if no dollar sign, the return type would be elementary, so we'll generate the element name using the method's name
			 
			// computing element name
			name = serviceOperation.getName() + "Response";
			// Example: "getItems" gives "GetItemsResponse".
			String first = String.valueOf(Character.toUpperCase(name.charAt(0)));
			name = first + name.substring(1);
		
		}
		

		/* set up the element's namespace */
		// get the parent interface
		parentInterface = this.serviceInterface;
		nsPath = getNamespace(parentInterface);
		
		/* create the root element */
		rootElement = xmlDocument.createElementNS(nsPath, name);
		// append root element to document
		xmlDocument.appendChild(rootElement);
		
		return rootElement;
	}
	
	/**
	 * This method converts the document object model(dom) to a string representation
	 * of xml
	 * 
	 * @return a String representation of xml
	 * @throws InternalServerException 
	 */
	private String toXMLString() throws InternalServerException {
		String convertedString = "";
		
		// Create dom source for the document
		DOMSource domSource = new DOMSource(xmlDocument);

		// Create a StringWriter to receive the output.
		StringWriter writer = new StringWriter();

		// Create a StreamResult based the StringWriter object
		StreamResult result = new StreamResult(writer);

		// configure a transformer factory
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer transformer = null;
		try{
			// create transformer object
			transformer = tf.newTransformer();
			// apply transformer and to store information to the stream result object
			transformer.transform(domSource, result);
		}catch (TransformerConfigurationException e) {
			throw new InternalServerException("Transformer configuration exception");
			
		} catch (TransformerException e) {
			throw new InternalServerException("Transformer exception");
		}
	
		// Get string from StringWriter object
		convertedString = writer.toString();
		
		return convertedString;
	}
	
	/**
	 * This method converts a primitive data type to its proper object type
	 */
	private Class convertPrimitive(Class cl){
		// Only these four primitives are boxed. Any other primitive class comes back unchanged.
		if(cl.equals(int.class)){
			return Integer.class;
		}else if(cl.equals(boolean.class)){
			return Boolean.class;
		}else if(cl.equals(float.class)){
			return Float.class;
		}else if(cl.equals(double.class)){
			return Double.class;
		}else{
			return cl;
		}		
	}
		
	/**
	 * This method gets what the parameter name is in order to name the element
	 */
	private String getParameterName(int index) throws InternalServerException{
		Annotation[] annotations = null;
		InputParam inputParam = null;

		// get all the annotations
		annotations = serviceOperation.getDeclaredAnnotations();

		// find the InputParam annotation among the method's annotations
		for(int i = 0; i < annotations.length; i ++){
			// Reads the method-level annotation, not parameter annotations. The first InputParam
			// found supplies all the names.
			if(annotations[i] instanceof InputParam){
				inputParam = (InputParam) annotations[i];
				logger.debug("name of annotation: " + inputParam.names()[index]);
				return inputParam.names()[index];
			}
		}

		throw new InternalServerException("Input Parameter Annotation not found");
	}
	
	/**
	 * This method finds method from an interface using the name of the method
	 */
	private void findMethod( String methodName) throws InternalServerException{
		
		// getDeclaredMethods returns methods in no particular order and excludes inherited ones.
		Method[] methods = serviceInterface.getDeclaredMethods();
		
		for(int i = 0; i < methods.length; i ++){
			if(methods[i].getName().equals(methodName)){
				serviceOperation = methods[i];
				return;
			}
		}
		
		throw new InternalServerException("Can't find the target method in the specified service interface");
	}
	
	/**
	 * This method gets the name space of the service class and returns it as a string
	 */
	private String getNamespace(Class cl) throws InternalServerException{
		Annotation[] annotations = null;
		Object anno = null;
		String nsPath = null;
		XMLNamespace xmlNamespace = null;
		
		// Looks at the class itself, then at most one enclosing level.
		if(cl.isAnnotationPresent(XMLNamespace.class)){
			xmlNamespace = (XMLNamespace) cl.getAnnotation(XMLNamespace.class);
		}
		else if (cl.getEnclosingClass() != null){
			if(cl.getEnclosingClass().isAnnotationPresent(XMLNamespace.class)){
				xmlNamespace = (XMLNamespace) cl.getEnclosingClass().getAnnotation(XMLNamespace.class);
				// cl moves to the enclosing class so that the loop below reads that class's
				// annotations.
				cl = cl.getEnclosingClass();
			}
		}
		
		if(xmlNamespace != null){
			annotations = cl.getDeclaredAnnotations();
			for(int i = 0; i < annotations.length; i ++){
				if(annotations[i] instanceof XMLNamespace){
					anno = annotations[i];
					nsPath = ((XMLNamespace) anno).value();
					return nsPath;
				}
			}
		}
		
		
		// Thrown when neither the class nor its direct enclosing class carries XMLNamespace.
		throw new InternalServerException("Namespace Parameter Annotation not found");
	}
	
	/**
	 * This method determines the type of the passed object into one of the defined
	 * types: BASIC, ARRAY, LOCALSTRUCT, MAP, MODELOBJECT and adds the data as an attribute to
	 * the passed element or creates a new element for it
	 * 
	 * @param type - the declared type of the data
	 * @param obj - the object being processed
	 * @param rootElement - the element in which the data is being placed
	 * @param setName - the name of the attribute or element
	 */
	private void addAttributeOrElement(Type type, Object obj, Element rootElement, String setName) throws InternalServerException{
		logger.debug(type);
		
		// get type of object
		String objectType = getObjectType(type);
		
		// The Class casts hold because getObjectType returns these tags only for Class types. MAP
		// is returned only for ParameterizedType.
		if(objectType.equals(BASIC)){ // regular data type processing
			
			processBasicDataType((Class) type, obj, rootElement, setName);
		} else if(objectType.equals(ARRAY)){ // array processing
			processArray((Class) type, obj, rootElement, setName);
			
		}else if(objectType.equals(LOCALSTRUCT)){ // local struct processing
			processLocalStruct((Class)type, obj, rootElement, setName);
			
		}else if(objectType.equals(MAP)){ // map processing
			processMap((ParameterizedType) type, obj, rootElement, setName);
			
		}else if(objectType.equals(MODELOBJECT)){ // modelObject processing
			processModelObject((Class) type, obj, rootElement, setName);
		}
	}
	
	
	/**
	 * This method uses the passed type and checks the type against the defined object groups to 
	 * determine which type of object it is. It also verifies the type
	 * 
	 * @param type - the type of the object being checked
	 * @return the name of the object group
	 * @throws InternalServerException 
	 */
	private String getObjectType(Type type) throws InternalServerException{
		String objectType = null;
		Class cl;
		String dollar = "$";
		// check what kind of generic: localstruct, modelobj, regular data type (bool, string, char, etc), array map
		if(type instanceof Class){
			cl = (Class) type;
			if(cl.isArray()){
				objectType = ARRAY;
			} else if(cl.getName().contains(dollar)){
				objectType = LOCALSTRUCT;
			} else if(ModelObject.class.isAssignableFrom(cl)){ 
				objectType = MODELOBJECT;
			} else{
				objectType = BASIC;
			}	
		}else if(type instanceof ParameterizedType){
			// Every parameterized type is classified as MAP, whatever its raw type.
			objectType = MAP;
		}else{
			// Type variables, wildcards and generic array types end here.
			throw new InternalServerException("Class type: " + type + " is not supported");
		}
		
		return  objectType;
	}
	
	
	/**
	 * This method adds the entries of the map to the respective element
	 * 
	 * @throws InternalServerException 
	 */
	private void processMap(ParameterizedType type, Object mapSet,
			Element rootElement, String setName) throws InternalServerException {

		// element to store the map element
		Element mapElement =null;
		
		//Get the key type and value type of the map
		Class key =  (Class) type.getActualTypeArguments()[0];
		// Both type arguments must be plain classes. A nested generic such as Map<String, List<X>>
		// fails this cast.
		Class value = (Class) type.getActualTypeArguments()[1];

		// check key type, if key type is not valid, throw error
		if(key.equals(String.class) || key.equals(ModelObject.class)){
			Map<Object, Object> map = (Map<Object, Object>) mapSet;

			Set<Map.Entry<Object, Object>> entrySet = map.entrySet();
			// create then process each element
			for(Map.Entry<Object, Object> e: entrySet){
				// Each entry gets its own setName element. For String to String this is e.g.
				// <setName key="a" value="b"/>.
				mapElement = addChildElement(setName, rootElement);
				
				addAttributeOrElement(key, e.getKey(), mapElement, "key");
				addAttributeOrElement(value, e.getValue(), mapElement, "value");
			}
		}else{
			throw new InternalServerException("Map Key type is not String or Model Object");
		}	
	}
	
	/**
	 * This method adds the fields of the local struct to the respective element
	 * 
	 * @throws InternalServerException 
	 */
	private void processLocalStruct(Class cl, Object localStruct,
			Element rootElement, String setName) throws InternalServerException {

		// element to store local struct data elements in
		Element localElement = null;
		
		/* get element for the local struct*/
		// use the document root if no parent element is given, otherwise create a new element
		if(rootElement == null){
			// Relies on the document's first child being the root element created by
			// setReturnRootElement.
			localElement = (Element) xmlDocument.getFirstChild();
		}else{
			// The namespace comes from the struct's runtime class, which must carry XMLNamespace
			// itself or on its enclosing class.
			localElement = addChildElementNS(setName, rootElement, localStruct.getClass());
		}
		
		/* process the content of the local struct */
		// this block adds the content of the local struct
		try{
			// get all the fields of the local struct class
			for(Field f : cl.getDeclaredFields()){ 
				// get data from field
				Object obj = f.get(localStruct);
				
				// add content to element
				addAttributeOrElement(f.getGenericType(), obj, localElement, f.getName());
			}	
		}catch(IllegalArgumentException e){
			throw new InternalServerException("Illegal Argument Exception when processing local struct");
		}catch(IllegalAccessException e){
			throw new InternalServerException("IllegalAccessException when processing local struct");
		}
	}

	
	/**
	 * This method adds the modelobject data to the respective element 
	 */
	private void processModelObject(Class cl, Object modelObj,
			Element rootElement, String setName) {
	
		// element for modelobject
		Element modelObjectElement = null;
		String uidString = "";
		
		// create new element for modelobject
		modelObjectElement = addChildElement(setName, rootElement);
		
		// add uid as an attribute to the modelobject's element
		if(modelObj == null){
			// A null model object still gets an element, with this fixed uid string.
			uidString = "AAAAAAAAAAAAAA";
		}else{
			uidString = ((ModelObject) modelObj).getUid();
		}
		
		addNewAttribute("uid", uidString, modelObjectElement);
	}

	/**
	 * This method processes array data and determines the type of the array before handing it off
	 * to other methods to process accordingly
	 * 
	 * @param arrayType the type of array (String[], Integer[], etc)
	 * @param arrayObject the array that is being processed
	 * @param parentElement the element in which the array elements are placed as value nodes
	 * @param setName the name of each value node
	 * @throws InternalServerException 
	 */
	private void processArray(Class arrayType, Object arrayObject, Element parentElement,
			String setName) throws InternalServerException {
		
		if(arrayObject == null){
			return;
		}
		if(arrayType.equals(int[].class)|| arrayType.equals(Integer[].class)){ // integer data type
			handleIntegerArray(arrayObject, parentElement, setName);
		}else if(arrayType.equals(boolean[].class)|| arrayType.equals(Boolean[].class)){ // boolean
			handleBooleanArray(arrayObject, parentElement, setName);
		}else if(arrayType.equals(float[].class)|| arrayType.equals(Float[].class)){ // float
			handleFloatArray(arrayObject, parentElement, setName);
		}else if( arrayType.equals(double[].class)|| arrayType.equals(Double[].class)){ // double
			handleDoubleArray(arrayObject, parentElement, setName);
		}else if(arrayType.equals(String[].class)){ // string type
			handleStringArray(arrayObject, parentElement, setName);
		}else if(arrayType.equals(Calendar[].class) || arrayType.equals(GregorianCalendar[].class)){ // date type
			handleCalendarArray(arrayObject, parentElement, setName);
		} else if(ModelObject.class.isAssignableFrom(arrayType.getComponentType())){ // model object type
			handleModelObjectArray(arrayObject, parentElement, setName);
		}  else{ // if not any of these types, it should be a local struct type
			// Every remaining component type is treated as a struct.
			handleLocalStructArray(arrayObject, parentElement, setName);
		}
	}
	
	/**
	 * This method adds a basic data type to the specified element
	 * 
	 * @throws InternalServerException 
	 */
	private void processBasicDataType(Class returnType, Object obj,
			Element rootElement, String setName) throws InternalServerException {
			
		// Calendar values are passed on even when null. All other types write nothing for null.
		if(returnType.equals(Calendar.class) || returnType.equals(GregorianCalendar.class)){ // date type
			addNewAttribute(setName, Property.toDateString((Calendar) obj), rootElement);
		} else{
			if(obj != null){
				if(returnType.equals(int.class)|| returnType.equals(Integer.class)){ // integer data type
					addNewAttribute(setName, Property.toIntString((Integer) obj), rootElement);
				}else if(returnType.equals(boolean.class)|| returnType.equals(Boolean.class)){ // boolean
					addNewAttribute(setName, Property.toBooleanString((Boolean) obj), rootElement);
				}else if(returnType.equals(float.class)|| returnType.equals(Float.class)){ // float
					addNewAttribute(setName, Property.toFloatString((Float) obj), rootElement);
				}else if(returnType.equals(double.class)|| returnType.equals(Double.class)){ // double
					addNewAttribute(setName, Property.toDoubleString((Double) obj), rootElement);
				}else if(returnType.equals(String.class)){ // string type
					// Strings are written as attributes unchanged.
					addNewAttribute(setName, (String) obj, rootElement);
				}else{ // if not any of these types, it should be bad input
					throw new InternalServerException("Target class: " + returnType.getName() + " is not a supported type");
				}
			}	
		}
	}

	/**
	 * This method takes in the generic object and processes it into an integer array and adds it into the
	 * respective element as a child element
	 */
	private void handleIntegerArray(Object obj, Element rootElement, String setName) {
		int length = Array.getLength(obj);
		// create then process each element
		for(int i = 0; i < length; i ++){
			addChildElement(setName, Property.toIntString((Integer) Array.get(obj, i)), rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a boolean array and adds it into the
	 * respective element as a child element
	 */
	private void handleBooleanArray(Object obj, Element rootElement, String setName) {
		int length = Array.getLength(obj);
		// create then process each element
		for(int i = 0; i < length; i ++){
			addChildElement(setName, Property.toBooleanString((Boolean) Array.get(obj, i)), rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a float array and adds it into the
	 * respective element as a child element
	 */
	private void handleFloatArray(Object obj, Element rootElement, String setName) {
		int length = Array.getLength(obj);
		// create then process each element
		for(int i = 0; i < length; i ++){
			addChildElement(setName, Property.toFloatString((Float) Array.get(obj, i)), rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a double array and adds it into the
	 * respective element as a child element
	 */
	private void handleDoubleArray(Object obj, Element rootElement, String setName) {
		int length = Array.getLength(obj);
		// create then process each element
		for(int i = 0; i < length; i ++){
			addChildElement(setName, Property.toDoubleString((Double) Array.get(obj, i)), rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a string array and adds it into the
	 * respective element as a child element
	 */
	private void handleStringArray(Object obj, Element rootElement, String setName) {
		String[] array = (String[]) obj;
		// create then process each element
		for(int i = 0; i < array.length; i ++){
			addChildElement(setName, array[i], rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a date array and adds it into the
	 * respective element as a child element
	 */
	private void handleCalendarArray(Object obj, Element rootElement, String setName) {
		Calendar[] array = (Calendar[]) obj;
		// create then process each element
		for(int i = 0; i < array.length; i ++){
			addChildElement(setName, Property.toDateString(array[i]), rootElement);
		}
	}
	
	/**
	 * This method takes in the generic object and processes it into a local struct array and adds it into the
	 * respective element as a child element
	 * 
	 * @param arrayObject the data that was passed in the object variable
	 * @param parentElement the element in which the array is to be placed a child node
	 * @param setName what is name each value node shall be
	 * @throws InternalServerException 
	 */
	private void handleLocalStructArray(Object arrayObject, Element parentElement, String setName) throws InternalServerException {
		Class cl;
		Object obj = null;
		Element subElement = null;
		//Get the length of the array//
		int length = Array.getLength(arrayObject);
		// create then process each element
		for(int i = 0; i < length; i ++){
			obj = Array.get(arrayObject, i);
			cl = obj.getClass();
			// Each struct gets a setName wrapper element, and inside it an element named by its
			// simple class name, e.g. <items><Item .../></items>.
			subElement = addChildElement(setName, parentElement);
			addAttributeOrElement(cl, obj, subElement, cl.getSimpleName());
		}
		
	}
	
	/**
	 * This method takes in the generic object and processes it into a modelobject array and adds it into the
	 * respective element as a child element
	 * 
	 * @throws InternalServerException 
	 */
	private void handleModelObjectArray(Object arrayObject, Element parentElement, String setName) throws InternalServerException {
		Class cl;
		Object obj = null;
		
		//Get the length of the array//
		int length = Array.getLength(arrayObject);
		// create then process each element
		for(int i = 0; i < length; i ++){
			obj = Array.get(arrayObject, i);
			cl = (obj == null) ? ModelObject.class : obj.getClass();
			// Unlike struct arrays, there is no wrapper: each object becomes its own setName
			// element directly under the parent.
			addAttributeOrElement(cl, obj, parentElement, setName);
		}
				
	}
	
	
	/**
	 * This method create a new attribute called setName to an element
	 * 
	 * @param setName the name of the attribute
	 * @param value the value or data of the attribute
	 * @param rootElement the element of which the attribute is a part of
	 */
	private void addNewAttribute(String setName, String value, Element rootElement){
		// create the attribute and attach it to the element
		Attr newAtt = xmlDocument.createAttribute(setName);
		// setAttributeNode replaces any attribute of the same name already on the element.
		newAtt.setValue(value);
		rootElement.setAttributeNode(newAtt);
	}

	/**
	 * This method creates an element with the passed element name and sets the content of the element
	 * to be the value passed. This element is placed as a child node to the rootelement passed
	 * 
	 * @param elementName the tag/element name of the element
	 * @param value the element's content
	 * @param rootElement the element of which the new element is a child of
	 * @return the element created
	 */
	private Element addChildElement(String elementName, String value, Element rootElement) {
		Element childElement = addChildElement(elementName, rootElement);
		// setTextContent replaces any existing children with a single text node.
		childElement.setTextContent(value);
		return childElement;
	}
	
	/**
	 * This method creates an element with the element name passed. The element is then placed as a child node
	 * in the passed rootElement
	 * 
	 * @param elementName the name of the element to be created
	 * @param rootElement the element in which the element is to be placed
	 * @return the new element created 
	 */
	private Element addChildElement(String elementName, Element rootElement) {
		Element childElement = null;
		// create the element and append it to the parent
		childElement = xmlDocument.createElement(elementName);
		rootElement.appendChild(childElement);
		return childElement;
	}
	
	/**
	 * This method creates an element with the element name passed. The newly created element is given an
	 * namespace determined by the class passed. The element is then placed as a child node in the passed rootElement
	 * 
	 * @param elementName the name of the element to be created
	 * @param rootElement the element in which the element is to be placed
	 * @param cl the class that is used to determine the namespace 
	 * @return the new element created 
	 * @throws InternalServerException 
	 */
	private Element addChildElementNS(String elementName, Element rootElement, Class cl) throws InternalServerException {
		Element childElement = null;
		// Throws unless the class or its enclosing class carries XMLNamespace.
		String nsPath = getNamespace(cl);
		// create the namespaced element and append it to the parent
		childElement = xmlDocument.createElementNS(nsPath, elementName);
		rootElement.appendChild(childElement);
		return childElement;
	}
	
}
