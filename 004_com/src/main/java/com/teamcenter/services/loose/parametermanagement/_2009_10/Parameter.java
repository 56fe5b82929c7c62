package com.teamcenter.services.loose.parametermanagement._2009_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * This service handles operations based on BitDefinitions and BitValues.
 */
@XMLNamespace("http://teamcenter.com/Schemas/ParameterManagement/2009-10/Parameter")
public interface Parameter
{
    /**
     * This operation accepts an array of bit definitions and exposes high-level
     * information. It returns the meaning of both bit values (0 and 1).
     * 
     * 
     * @param bitDefinitions
     * The input bit definition objects for which information is requested.
     * 
     * @return bitDefinitionInfo
     * The BitDefinitionInfo objects contains the following members:
     * bitDefinitionObject - Bit definition objects
     * name - Name of the bit definition
     * meaningOf0 - The meaning of the bit definition when set at 0
     * meaningOf1 - The meaning of the bit definition when set at 1
     * bitNum- Position of the bit within the byte, along with byte number
     * byteNum - Location of the bit within the byte collection 
     */
    @InputParam(names="bitDefinitions")
    public GetBitDefinitionPropertiesResponse getBitDefinitionProperties(ModelObject[] bitDefinitions);
    
    /**
     * The operation accepts an array of bit definition child values of an
     * active range and returns an array of bit value objects.
     * 
     * 
     * @param bitValues
     * The input ActiveRange objects contain at least one bit definition.
     * 
     * @return bitValueInfo
     * The BitValueInfo objects contains the following members:
     * bitValueObject - Bit value objects
     * value - True if the bit is set to 1, or, false if the bit is set to 0
     * bitDefinition - Bit definition
     */
    @InputParam(names="bitValues")
    public GetBitValuePropertiesResponse getBitValueProperties(ModelObject[] bitValues);
    
    /**
     * Modifies the meaning of the bit definitions.
     * 
     * 
     * @param bitDefinitionInfo
     * Meaning of both values, 0 and 1, of the bit definition
     * 
     * @return
     * Data that may contain partial errors or the modified
     * bit definition objects.
     */
    @InputParam(names="bitDefinitionInfo")
    public ServiceData setBitDefinitionProperties(BitDefinitionInfo[] bitDefinitionInfo);
    
    /**
     * This operation modifies the meaning of the active range bit value
     * child, These are to be modified with proper bit definition details.
     * 
     * 
     * @param bitValInfo
     * The BitDefinitionInfo objects contains the following members:
     * name - Name of the bit definition
     * meaningOf0 - The meaning of the bit definition when set at 0
     * meaningOf1 - The meaning of the bit definition when set at 1
     * 
     * @return
     * Data that may contain partial errors or the modified
     * bit value objects.
     */
    @InputParam(names="bitValInfo")
    public ServiceData setBitValueProperties(BitValueInfo[] bitValInfo);


    /**
     * This structure represents one or more properties of the
     * BitDefinition class.
     *
     */
	public static class BitDefinitionInfo
	{
		/** The bit definition object. */
		public ModelObject bitDefinitionObject;

		/** The name of the bit definition. */
		public String name;

		/** The meaning of the bit definition when the value is zero. */
		public String meaningOf0;

		/** The meaning of the bit definition when the value is one. */
		public String meaningOf1;

		/** The bit position in byteNum */
		public int bitNum;

		/** The byte collection that holds the byte location of the bit */
		public int byteNum;


		/**
		 * Zero-arg constructor.
		 */
		public BitDefinitionInfo()
		{
			// A new instance starts with no object reference, and bitNum and byteNum keep Java's
			// default of 0. An unfilled position therefore reads as bit 0 of byte 0, not as
			// missing.
			bitDefinitionObject = null;
			// The text fields start as empty strings rather than null, so reading a structure that
			// has not been filled never needs a null check.
			name = "";
			meaningOf0 = "";
			meaningOf1 = "";
		}
	}

	/**
	 * This structure represents one or more properties of the
	 * BitValue class.
	 *
	 */
	public static class BitValueInfo
	{
		/** The bit value object. */
		public ModelObject bitValueObject;

		/**
		 * Will be <code>true</code> if the bit is set; <code>false</code> if not.
		 */
		public boolean value;

		/** The bit definition. */
		public BitDefinitionInfo bitDefinition;

		/**
		 * Zero-arg constructor.
		 */
		public BitValueInfo()
		{
			// The value field keeps its default of false, so a new BitValueInfo reports the bit as
			// 0 until it is set.
			bitValueObject = null;
			// The nested definition is created up front, so bitDefinition is never null on a new
			// instance. Its fields start empty and at position 0 as described above.
			bitDefinition = new BitDefinitionInfo();
		}
	}

	/**
	 * Response of getBitDefinitionProperties.
	 *
	 */
	public static class GetBitDefinitionPropertiesResponse
	{
		/** The bit definition information. */
		public BitDefinitionInfo[] bitDefinitionInfo;

		/** Contains a list of error codes and messages. */
		public ServiceData serviceData;

		/**
		 * Zero-arg constructor.
		 */
		public GetBitDefinitionPropertiesResponse()
		{
			// The result list starts as an empty array, not null, so a response with no results
			// can be looped over directly. serviceData stays null until it is assigned.
			bitDefinitionInfo = new BitDefinitionInfo[0];
		}
	}

	/**
	 * Response of getBitValueProperties.
	 *
	 */
	public static class GetBitValuePropertiesResponse
	{
		/** The bit value information. */
		public BitValueInfo[] bitValueInfo;

		/**
		 * Contains a list of error codes and messages.
		 */
		public ServiceData serviceData;

		/**
		 * Zero-arg constructor.
		 */
		public GetBitValuePropertiesResponse()
		{
			// The result list starts as an empty array, not null, so a response with no entries
			// can be looped over directly. serviceData stays null until it is assigned.
			bitValueInfo = new BitValueInfo[0];
		}
	}
}
