package com.teamcenter.services.rac.core._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import java.util.Map;

/**
 * Stand-in for PropDescriptor of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface PropDescriptor
{
    public class AttachedPropDescsResponse
    {
        public Map<String, PropDescriptor.PropDescOutput2[]> inputTypeNameToPropDescOutput;
        public ServiceData serviceData;
    }

    public class PropDesc
    {
        public TCComponentListOfValues lov;
    }

    public class PropDescOutput2
    {
        public PropDescriptor.PropDesc propertyDesc;
    }
}
