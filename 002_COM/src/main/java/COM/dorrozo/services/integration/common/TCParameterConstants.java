package COM.dorrozo.services.integration.common;

/***************************************************************
 * This interface is used by all classes that need to get/set
 * TCParameterContainer parameters
 ****************************************************************/

public interface TCParameterConstants
{

	 /**
	  * Interface fields are implicitly public static final. These strings are what a container's
	  * type field holds.
	  */
	 static final  String TYPE_STRING = "string";
	 static final  String TYPE_INTEGER = "integer";
	 static final  String TYPE_LONG = "long";
	 static final  String TYPE_FLOAT = "float";
	 static final  String TYPE_DOUBLE = "double";
	 static final  String TYPE_BIG_DECIMAL = "bigDecimal";

	 static final  String TYPE_COMPOUND = "compound";


  //default value for the VALUE of a TCParameterContainer
	 static final  String VALUE_EMPTY = null;

  //default value for SUBPARAMETERS, indicating that there are
  //NO SUBCOMPONENTS (for non-compound type).
	 static final  TCParameterContainer[]  SUBPARAMETERS_EMPTY =
  new TCParameterContainer[0];


}
