/*
 * Calls server-side user methods by name, turning Java argument objects into strings for the stub
 * and the string it returns back into Java objects. On the first call for a name, call asks the
 * stub for that method's parameter type codes and return type code and caches them in a
 * synchronized map; later calls for the same name reuse the cached codes. Scalar arguments become
 * plain text. Array codes (base code plus 100) become a header of element count and per-element
 * byte sizes, followed by the joined element text. The reply is parsed the same way, with tags
 * resolved to components by uid, and failures are rethrown as TCException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTUserService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

/**
 * This class provides invocation of server side user methods registered with
 * the server. <br>
 * <b>The interface provided by this class is deprecated</b>.
 * 
 * @deprecated
 */
@Deprecated
public class TCUserService extends AbstractTCService {
	/* The base array type */
    private static final int USERARG_ARRAY_TYPE = 100;
    /* Common values */
    private static final int USERARG_VOID_TYPE = 0;
    /**
     * Base type codes shared by arguments and return values; an array of a base type is its code
     * plus USERARG_ARRAY_TYPE, so an Integer array is 105 and a String array is 108.
     */
    private static final int USERARG_CHAR_TYPE = 1;
    private static final int USERARG_DATE_TYPE = 2;
    private static final int USERARG_DOUBLE_TYPE = 3;
    private static final int USERARG_FLOAT_TYPE = 4;
    private static final int USERARG_INT_TYPE = 5;
    private static final int USERARG_LOGICAL_TYPE = 6;
    private static final int USERARG_SHORT_TYPE = 7;
    private static final int USERARG_STRING_TYPE = 8;
    private static final int USERARG_TAG_TYPE = 9;
    /**
     * Wire form of booleans: marshallValue writes "1" or "0", and unMarshallValue maps only 1 to
     * true, so any other integer reads back as false.
     */
    private static final int LOGICAL_TRUE = 1;
    private static final int LOGICAL_FALSE = 0;

    // Cached parameter information per method name
    private final Map<String, MethodParameters> methodParametersCache = new HashMap<>();

    /**
     * <p>
     * <b>The interface provided by this class is deprecated</b>.
     * </p>
     * <p>
     * This method invokes the specified method on the server. The
     * method parameter information is fetched from the server on first use.
     * Subsequent use of the same method uses the cached information.
     * </p>
     * 
     * @param methodName The name of the user written server-side method as typed
     *            during registration.
     * @param params The array of parameters.
     * @return The <code>Object</code> value returned by the method on the
     *         server.
     * @throws TCException if an error occurs.
     * @deprecated
     */
    @Deprecated
    public Object call(String methodName, Object[] params) throws TCException {
        Object returnValue = null;
        try {
            int[] parameterTypes = null;
            int returnParameterType = -1;

            // Check the cache for the parameters for this method.
            synchronized (methodParametersCache) {
                // Lookup and fill happen under one lock, so two threads making the first call for
                // the same name do not both fetch parameters and race on the put.
                MethodParameters methodParameters = methodParametersCache.get(methodName);
                if (methodParameters == null) {

                    // Get the list of parameters for this method.
                    longSeqValue_uHolder longSeqValue_uHolder = 
                        new longSeqValue_uHolder();
                    IntHolder intHolder = new IntHolder();
                    getStub().getMethodParameters(methodName,
                                                  longSeqValue_uHolder,
                                                  intHolder);

                    // The stub writes the return type code into the holder; it drives
                    // unMarshallReturnValue after the call.
                    returnParameterType = intHolder.value;
                    // If the returned union holds no sequence, the method is recorded as taking no
                    // parameters, so only an empty params array then passes the count check in
                    // marshallArguments.
                    parameterTypes = new int[0];
                    if (longSeqValue_uHolder.value.is_seqValue()) {
                        parameterTypes = longSeqValue_uHolder.value.seqValue();
                    }

                    // Cache the method parameters
                    methodParameters = 
                            new MethodParameters(parameterTypes, returnParameterType);
                    methodParametersCache.put(methodName, methodParameters);
                } else {
                    parameterTypes = methodParameters.getParameterList();
                    returnParameterType = 
                            methodParameters.getReturnParameter();
                }
            }

            // Convert the specified parameters into strings. Use the server
            // provided information to marshal the data properly.
            String[] stringParams = marshallArguments(parameterTypes, params);

            // Convert the string array to a sequence
            stringSeqValue_u stringSeqValue_u = new stringSeqValue_u();
            // The marshalled strings are wrapped in the union type the stub expects and sent; the
            // server's raw reply comes back through the StringHolder.
            stringSeqValue_u.seqValue(stringParams);
            StringHolder stringHolder = new StringHolder();
            getStub().callMethod(methodName, stringSeqValue_u, stringHolder);
            String returnString = stringHolder.value;

            // The reply string is decoded with the cached return type code; a malformed reply
            // surfaces as an exception caught below.
            returnValue = 
                    this.unMarshallReturnValue(returnParameterType, returnString);
        } 
        catch (JAXBException e) {
            // The message is the registry prefix and method name, then the exception's own message
            // if any, then the linked cause's message on a new line unless it equals the text
            // already built.
            String errorMessage =
                getSession().getRegistry().getString("user.services.marshal.error") + 
                methodName + ".";
            if (e.getMessage() != null) {
                errorMessage += e.getMessage();
            }
            Throwable t = e.getLinkedException();
            if (t != null && t.getMessage() != null && !t.getMessage().equals(errorMessage)) {
                if (errorMessage.length() > 0) {
                    errorMessage += "\n";
                }
                errorMessage += t.getMessage();
            }
            throw new TCException(errorMessage);
        } 
        catch (Exception e) {
            // Every other failure, including TCException from marshalling, is passed to
            // handleException, whose result is thrown.
            throw handleException(e);
        }

        return returnValue;
    }

    // Marshals the values into a list of strings using the given parameter
    // types. The list of parameter types is passed in the method in order to
    // avoid numerous getMethodParameters calls
    private String[] marshallArguments(int[] methodParms, Object[] params) throws TCException {
        // The output is sized from params, and the count check below ensures methodParms has the
        // same length, so indexing both by idx is in range.
        String[] strings = new String[params.length];
        
        if (methodParms.length != params.length) {
            String msg = getSession().getRegistry().getString("marshallingParameterCountMismatch");
            throw handleException(msg);
        }

        // Marshall all parameters
        for (int idx=0; idx<strings.length; idx++) {
            // Each argument is encoded by its own declared code, so a mixed list such as {5, 108}
            // sends an Integer as text and a String array in the sized-header form.
            if (isArrayType(methodParms[idx]) == true) {
                strings[idx] = marshallArrayValue(methodParms[idx], params[idx]);
            } else {
                strings[idx] = marshallValue(methodParms[idx], params[idx]);
            }
        } 
        return strings;
    }

    /**
     * Converts session tags to components; an entry whose uid is null, empty, or equal to the
     * filtered constant stays null in the result, keeping positions aligned with the input tags.
     */
    private TCComponent[] unmarshalTags(final int[] tags) throws TCException {
        // Type uids are fetched in one batch for only the usable uids, not one call per tag.
        TCTypeService tServ = getSession().getTypeService();

        TCComponent[] returnValue = new TCComponent[tags.length];

        // Get the uids for the tags
        String[] uids = getSession().convertTagsToUids(tags);
        
        // Get only those uids that are not null and are not an empty tag.
        List<String>list = new ArrayList<String>();
        // The same three-part test is repeated in the walk below; the two must stay identical or
        // typeIndex would drift out of step with typeUids.
        for (String uid : uids) {
            if (uid != null && uid.length() > 0 && !uid.equals("AAAAAAAAAAAAAA")) {
                list.add(uid);
            }
        }

        // Get the type uids for the known uids
        String[] typeUids = tServ.getObjectTypeUids(list.toArray(new String[list.size()]));
        // typeIndex walks the compact typeUids array. For tags {a, b, c} where b has an empty uid,
        // list holds two uids, a takes typeUids[0] and c takes typeUids[1], and result[1] is null.
        int typeIndex = 0;

        // Walk the tag list
        for (int idx=0; idx<tags.length; idx++) {
            // Check for a valid uid (they have a uid)
            if (uids[idx] != null && uids[idx].length() > 0 && !uids[idx].equals("AAAAAAAAAAAAAA")) {
                // Original array is created. Now create and set the component
                returnValue[idx] = 
                    getSession().getComponentManager().getTCComponentGivenUid(uids[idx], typeUids[typeIndex]);
                typeIndex++;
            } else {
                // Empty tag
                returnValue[idx] = null;
            }
        }

        return returnValue;
    }

    /**
     * The array reply format is "count,size1,...,sizeN,payload", where the sizes are byte counts
     * in the server encoding. For code 108 and reply "2,3,2,abcde", the count is 2, the sizes are
     * 3 and 2, and the result is {"abc", "de"}. Non-array replies are decoded directly.
     */
    private Object unMarshallReturnValue(int returnParm, String returnValue) throws Exception {
        Object value = null;
        if (isArrayType(returnParm)) {
        	//Strip the array modifier
            returnParm -= USERARG_ARRAY_TYPE;
            
            //Parse the string returned by the server.
            String workString = returnValue;
            
            //First string (comma delimited) is always the length
            String intString = subString(workString, 0, ',');
            // If no comma follows the start, subString returns an empty string and Integer.valueOf
            // throws NumberFormatException, which call passes to handleException.
            int arrayLength = Integer.valueOf(intString);
            
            //Setup array to receive the sizes of the values.
            int[] sizeArray = new int[arrayLength];
            // loc now points just past the first comma; each size token below advances it by its
            // length plus one for its comma.
            int loc = intString.length() + 1;
            
            //Parse the strings with the information for each value in the array
            for (int idx=0; idx<arrayLength; idx++) {
                String value1 = subString(workString, loc, ',');
                // loc must land exactly on the first payload character after the last size,
                // because everything from there on is taken as payload.
                loc+=(value1.getBytes().length + 1);
                sizeArray[idx] = Integer.valueOf(value1);
            }
            
            //Use the entire remainder of the return string regardless of type
            //Get the incoming bytes for the values
            byte[] incBytes = subStringBytes(workString, loc);
            
            Object[] objectValues = null;
            
            //Create the correct unmarshalled return value.
            loc = 0;
            // Each case slices incBytes using the sizes in order; loc is a byte offset, not a char
            // offset, so multi-byte characters in the server encoding are cut at the right place.
            switch (returnParm) { 
	            case USERARG_VOID_TYPE:
	                objectValues = new Object[0];
	                value = objectValues;
	                break;
	
	            case USERARG_CHAR_TYPE:
	            	objectValues = new Character[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                	
	                    // endIdx is inclusive: a 3-byte value at loc 0 covers bytes 0..2 and the
	                    // next starts at 3. A size of 0 gives endIdx = loc - 1 and yields an empty
	                    // string.
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Character)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_DATE_TYPE:
	            	objectValues = new Date[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Date)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_DOUBLE_TYPE:
	            	objectValues = new Double[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Double)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_FLOAT_TYPE:
	            	objectValues = new Float[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Float)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_INT_TYPE:
	            	objectValues = new Integer[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                	
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Integer)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_LOGICAL_TYPE:
	            	objectValues = new Boolean[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Boolean)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_SHORT_TYPE:
	            	objectValues = new Short[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    objectValues[idx] = (Short)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            case USERARG_STRING_TYPE:
	            	objectValues = new String[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                	
	                	
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    
	                    objectValues[idx] = (String)unMarshallValue(returnParm, tempVal);
	                    loc = endIdx + 1;
	                }
	                value = objectValues;
	                break;
	
	            // Tag elements arrive as integer tag text rather than uids, so they are parsed to
	            // ints and resolved in one batch through unmarshalTags.
	            case USERARG_TAG_TYPE:
	            	int[] tags = new int[arrayLength];
	                for (int idx=0; idx<arrayLength; idx++) {
	                    int endIdx = loc + sizeArray[idx] - 1;
	                    String tempVal = subString(incBytes, loc, endIdx);
	                    tags[idx] = Integer.valueOf(tempVal);
	                    loc = endIdx + 1;
	                }
	                
	                //Unmarshal the tags
	    			TCComponent[] tComponents = unmarshalTags(tags);
	                value = tComponents;
	                break;
	
	            // Any base code outside 0..9 is rejected with the registry's invalid-type message.
	            default:
	                String msg = getSession().getRegistry().getString("marshallingParameterInvalidType");
	                throw handleException(msg);
            }
            
        } else { // Not an array.
            //If it is a tag type, just lookup uid
			if (returnParm == USERARG_TAG_TYPE)
			{
				// A scalar tag reply is also integer text; it is wrapped in a one-element array so
				// the same batch lookup can be used, and a null component comes back for an empty
				// tag.
				int tag = Integer.valueOf(returnValue);
				int[] tags = new int[] {tag};
				//Unmarshal the tags
				TCComponent[] tComponents = unmarshalTags(tags);
				value = tComponents[0]; // Only the one.
			} else {
				// All other scalars, including void, go through unMarshallValue.
				value = unMarshallValue(returnParm, returnValue);
			}
        }
        return value;
    }

    /**
     * Only codes strictly above 100 count as arrays, so 101 to 109 are arrays of the base codes 1
     * to 9.
     */
    private boolean isArrayType(int type) {
        boolean isArray = false;
        if (type > USERARG_ARRAY_TYPE) {
            isArray = true;
        }
        return isArray;
    }

    /**
     * Produces the same layout that unMarshallReturnValue parses. For code 108 and {"ab", "c"},
     * the result is "2,2,1,abc": the count, each element's byte length in the server encoding,
     * then the elements joined with no separator.
     */
    private String marshallArrayValue(int type, Object value) throws TCException {
        String string = "";

        //Make sure the value is an array.
        if (value.getClass().isArray() == false) {
            // A null value fails here with NullPointerException from getClass, not with the
            // mismatch message.
            String msg = getSession().getRegistry().getString("marshallingParameterTypeMismatch");
            throw handleException(msg);
        }

        // Primitive arrays such as int[] pass isArray but are rejected here, because elements must
        // be boxed objects to match marshallValue's instanceof checks.
        if (value instanceof Object[] == false) {
            String msg = getSession().getRegistry().getString("marshallingParameterTypeMismatch");
            throw handleException(msg);
        }

        //Array is correct
        TCException errorException = null;
        // Any failure inside, including an unsupported server encoding, is converted once by
        // handleException and thrown after the block.
        try {
        	//Perform some housekeeping
            Object[] objectValues = (Object[])value;
        	String[] encodedValues = new String[objectValues.length];
        	
        	//Get the base type
            int arrayType = type - USERARG_ARRAY_TYPE;
            
            //Encode all of the values to get the sizes.
            for (int idx=0; idx<objectValues.length; idx++) {
            	// All elements are encoded first because the header needs every element's size
            	// before any element text is written.
            	encodedValues[idx] = marshallValue(arrayType, objectValues[idx]);
            }
            
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(Integer.toString(objectValues.length));
            sBuilder.append(',');
            
            for (int idx=0; idx<objectValues.length; idx++) {
            	// Sizes are measured in the server encoding, not the JVM default, so that the
            	// server's byte-based slicing matches the reader side.
            	sBuilder.append(Integer.toString(encodedValues[idx].getBytes(getSession().getServerEncodingName()).length));
            	sBuilder.append(',');
			}
            
            //Now add the encoded type
            for (int idx=0; idx<objectValues.length; idx++) {
            	sBuilder.append(encodedValues[idx]);
            }
            
            string = sBuilder.toString();
        }
        catch (Exception x) {
            // Element mismatch errors already thrown by marshallValue are TCExceptions and still
            // pass through handleException here.
            errorException = handleException(x);
        }
        if (errorException != null) {
            throw errorException;
        }
        return string;
    }
    
    /**
     * Requires the Java type to match the code exactly: Integer for 5, Short for 7, and so on,
     * with no widening, so passing an Integer for a short parameter throws the mismatch error.
     */
    private String marshallValue(int type, Object value) throws TCException {
        String string = "";

        // The mismatch exception is built before the switch and thrown from whichever branch
        // fails, so the registry lookup runs even when the value is valid.
        TCException errorException = handleException(getSession().getRegistry().getString("marshallingParameterTypeMismatch"));
        switch (type) {
            case USERARG_CHAR_TYPE:
            	//Is it an Character
                if (value instanceof Character) {
                    string = ((Character)value).toString();
                } else {
                    throw errorException;
                }
                break;

            case USERARG_DATE_TYPE:
                //Is it a Date
                if (value instanceof Date) {
                    // Dates use TCDateEncoder's string form; unMarshallValue reverses it with
                    // TCDateEncoder.getDate.
                    string = TCDateEncoder.getDateString((Date)value);
                } else {
                    throw errorException;
                }
                break;

            case USERARG_DOUBLE_TYPE:
                //Is it an double
                if (value instanceof Double) {
                    string = ((Double)value).toString();
                } else {
                    throw errorException;
                }
                break;

            case USERARG_FLOAT_TYPE:
                //Is it a float
                if (value instanceof Float) {
                    string = ((Float)value).toString();
                } else {
                    throw errorException;
                }
                break;

            case USERARG_INT_TYPE:
                //Is it a Integer
                if (value instanceof Integer) {
                    string = ((Integer)value).toString();
                } else {
                    throw errorException;
                }
                break;

            case USERARG_LOGICAL_TYPE:
                //Is it a Boolean
                if (value instanceof Boolean) {
                	boolean bTemp = (Boolean)value;
                    if (bTemp == true)
                    {
                    	// true becomes "1" and false becomes "0", matching the server's integer
                    	// logical form.
                    	string = Integer.valueOf(LOGICAL_TRUE).toString();
                    }
                    else
                    {
                    	string = Integer.valueOf(LOGICAL_FALSE).toString();
                    }
                } else {
                    throw errorException;
                }
                break;

            case USERARG_SHORT_TYPE:
                //Is it a Short
                if (value instanceof Short) {
                    string = ((Short)value).toString();
                } else {
                    throw errorException;
                }
                break;

            case USERARG_STRING_TYPE:
                //Is it a String
                if (value instanceof String) {
                    string = (String)value;
                } else {
                    throw errorException;
                }
                break;
                
            case USERARG_TAG_TYPE:
                //Is it a TCComponent
				if (value instanceof TCComponent) {
					// A component is sent as its uid; a null uid is sent as an empty string rather
					// than failing.
					String uid = ((TCComponent) value).getUid();
					if (uid != null) {
						string = uid;
					} else {
						string = "";
					}
				} else {
					throw errorException;
				}
				break;

            // The void code 0 and any unknown code land here, so a void argument can never be
            // marshalled.
            default:
                throw errorException;
        }

        return string;
    }

    /**
     * Decodes one scalar from its text; parse failures surface as NumberFormatException from the
     * boxed parse calls.
     */
    private Object unMarshallValue(int type, String string) throws TCException {
        Object value = null;
        
        switch (type) {
            // Void yields a fresh placeholder Object so call returns non-null for a void method.
            case USERARG_VOID_TYPE:
                value = new Object();
                break;

            case USERARG_CHAR_TYPE:
                // Only the first character is kept; an empty string throws
                // StringIndexOutOfBoundsException.
                char cTemp = string.charAt(0);
                value = Character.valueOf(cTemp);
                break;

            case USERARG_DATE_TYPE:
                Date anotherTemp = TCDateEncoder.getDate(string);
                value = anotherTemp;
                break;

            case USERARG_DOUBLE_TYPE:
                double dTemp = Double.valueOf(string);
                value = Double.valueOf(dTemp);
                break;

            case USERARG_FLOAT_TYPE:
                float fTemp = Float.valueOf(string);
                value = Float.valueOf(fTemp);
                break;

            case USERARG_INT_TYPE:
                int iTemp = Integer.valueOf(string);
                value = Integer.valueOf(iTemp);
                break;

            case USERARG_LOGICAL_TYPE:
                boolean bTemp = false;
                // Any integer other than 1 reads as false, and non-numeric text throws
                // NumberFormatException.
                if (Integer.valueOf(string) == LOGICAL_TRUE)
                {
                	bTemp = true;
                }
                value = Boolean.valueOf(bTemp);
                break;

            case USERARG_SHORT_TYPE:
                short sTemp = Short.valueOf(string);
                value = Short.valueOf(sTemp);
                break;

            case USERARG_STRING_TYPE:
                value = string;
                break;

            case USERARG_TAG_TYPE:
                TCComponent tComp;
                // Here the text is passed straight to the component manager; tag returns from
                // unMarshallReturnValue never reach this case because they are resolved through
                // unmarshalTags first.
                tComp = getSession().getComponentManager().getTCComponent(string);
                value = tComp;
                break;

            default:
                String msg = getSession().getRegistry().getString("marshallingParameterInvalidType");
                throw handleException(msg);
        }

        return value;
    }
    
    
    @SuppressWarnings("unchecked")
	@Override
    protected ICCTUserService fetchStub() {
        // Builds a user-service stub on the session's SOA connection; getStub below casts the base
        // class's stub to this type.
        return new ICCTUserService(getSession().getSoaConnection());
    }

    /* Get the stub */
    @SuppressWarnings("unchecked")
	@Override
    protected ICCTUserService getStub() {
        // The cast ties getStub to the type built by fetchStub; the two must stay in agreement.
        return (ICCTUserService) super.getStub();
    }

    /**
     * Holds the parameter types and the return type of a user method.
     * 
     */
    private class MethodParameters {
        /**
         * The array from the stub is stored as given and returned as is by getParameterList, so it
         * must not be modified by callers.
         */
        private int[] parameterList;
        private int returnParameter;

        private MethodParameters(int[] parameterList, int returnParameter) {
            this.parameterList = parameterList;
            this.returnParameter = returnParameter;
        }

        /**
         * Returns the returnParameter.
         * @return int
         */
        public int getReturnParameter() {
            return returnParameter;
        }

        /**
         * Returns the parameterList.
         * @return int[]
         */
        public int[] getParameterList() {
            return parameterList;
        }

    }
    
    /**
     * Returns the text from startIdx up to but not including the next delimiter. If no delimiter
     * is found, it returns an empty string, which the callers' Integer.valueOf then rejects.
     */
    private String subString(String incString, int startIdx, char sizeDelim) {
    	String outString = "";
    	
    	//Find the next location of delimiter.
    	int endIdx = incString.indexOf(sizeDelim, startIdx);
    	// indexOf returns -1 or a position at or after startIdx, so this test only separates found
    	// from not found.
    	if (endIdx >= startIdx) {
    		//Found something
    		outString = incString.substring(startIdx, endIdx);
    	}
    	else {
    		//Shouldn't happen.  Unless problem with delimiter or startIndex
    	}
    	
    	return outString;
    }

    /**
     * Encodes everything from startIdx to the end in the server encoding, so that byte offsets
     * line up with the byte sizes in the header.
     */
    private byte[] subStringBytes(String incString, int startIdx) throws TCException {
    	byte[] outBytes = null;
    	String encoding = getSession().getServerEncodingName();
    	try {
    		outBytes = incString.substring(startIdx).getBytes(encoding);
		} catch (UnsupportedEncodingException x) {
			// An encoding the JVM does not support is reported with the registry message, with the
			// encoding name substituted in.
			String msg = getSession().getRegistry().getStringWithSubstitution("marshallingUnsupportedEncoding", encoding);
            throw handleException(msg);
		}
    	return outBytes;
    }
    
    /**
     * Decodes the inclusive byte range startIdx..endIdx in the server encoding; a range with
     * endIdx = startIdx - 1 has length zero and yields an empty string.
     */
    private String subString(byte[] incBytes, int startIdx, int endIdx) throws TCException {
    	String outString = null;
    	
    	String encoding = getSession().getServerEncodingName();
    	try {
    		outString = new String(incBytes, startIdx, endIdx - startIdx + 1, encoding);
		} catch (UnsupportedEncodingException x) {
			String msg = getSession().getRegistry().getStringWithSubstitution("marshallingUnsupportedEncoding", encoding);
            throw handleException(msg);
		}
    	return outString;
    }

}
