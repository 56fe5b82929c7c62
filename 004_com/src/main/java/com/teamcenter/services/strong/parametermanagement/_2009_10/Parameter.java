/*
 * Declares paired reads and writes of bit definitions and bit values. The two getters take arrays
 * of the strong objects and return response classes; the two setters take info arrays and return
 * ServiceData.
 */
package com.teamcenter.services.strong.parametermanagement._2009_10;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BitDef;
import com.teamcenter.soa.client.model.strong.BitValue;

public interface Parameter
{
    public Parameter.GetBitDefinitionPropertiesResponse getBitDefinitionProperties(BitDef[] bitDefs);

    public Parameter.GetBitValuePropertiesResponse getBitValueProperties(BitValue[] bitValues);

    public ServiceData setBitDefinitionProperties(Parameter.BitDefinitionInfo[] bitDefinitionInfos);

    public ServiceData setBitValueProperties(Parameter.BitValueInfo[] bitValueInfos);

    /**
     * All four nested data classes are empty and implicitly static.
     */
    public class BitDefinitionInfo
    {
    }

    public class BitValueInfo
    {
    }

    public class GetBitDefinitionPropertiesResponse
    {
    }

    public class GetBitValuePropertiesResponse
    {
    }
}
