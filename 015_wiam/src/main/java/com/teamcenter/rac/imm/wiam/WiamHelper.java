/*
 * Holds shared string constants for search type names, XML root element names, default file names
 * and extensions, character set names and operation codes, along with an enum of search types.
 */
package com.teamcenter.rac.imm.wiam;

public class WiamHelper 
{
	
	public static String wiamSearchByIdType = "byid";
	public static String wiamAdvancedSearchType = "advanced";	

	public static String wiamPropertiesSearchType = "properties";
	
	
	/**
	 * Holds only the advanced and by-id types, in that order, so properties and byname do not
	 * appear in this table.
	 */
	public static String wiamSearchTypesTable[] = {wiamAdvancedSearchType, wiamSearchByIdType};
	
	public static String wiamSearchNameIdentityPattern = "searchterm";
	
	public static String SPACE = " ";
	
	public static String VDA_231_200_Root = "VDA_231_200";
	
	public static String VDA_231_200_Entry_Root = "VDA_231_200_Entry";
	
	public static String defaultVdaFileName = "wiam_vda";
	public static String defaultWiamPropFileName = "wiam_props";
	
	public static String wiamXmlFileExtention = ".xml";
	public static String wiamTxtFileExtention = ".txt";
	
	/**
	 * UTF8 is the Java charset alias, and String and stream APIs accept it as well as UTF-8.
	 */
	public static String charSetUTF8EncoderFormat = "UTF8";
	public static String charSetISOEncoderFormat = "ISO-8859-1";	
	
	/**
	 * The byid, advanced and properties constants match the string values above, so valueOf on
	 * those strings returns the enum constant. byname has no string constant here.
	 */
	public enum wiamSearchTypes {
		  byid, 
		  advanced,
		  byname,
		  properties
		}
	
	public static String wiamDummyCatalog = "WIAM_Properties";
	
	/**
	 * Operation codes are stored as decimal strings, not as ints.
	 */
	public static String wiamOperationLike= "13";
	public static String wiamOperationUnLike= "15";
	
	public static String wiamOperationRange= "4";
	public static String wiamOperationEqual= "0";
	
	public static String wiamOperationBiggerThan= "3";
	public static String wiamOperationSmallerThan= "2";
	public static String wiamOperationDifferentFrom= "1";

}
