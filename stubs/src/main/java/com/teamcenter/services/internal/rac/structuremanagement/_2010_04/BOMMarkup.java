package com.teamcenter.services.internal.rac.structuremanagement._2010_04;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for BOMMarkup of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface BOMMarkup
{
    public class ApplyBOMMarkupParam
    {
        public TCComponentBOMLine bomLine;
        public boolean evaluate;
        public boolean recursive;
    }

    public class CreateBOMMarkupParam
    {
        public TCComponentBOMLine bomLine;
        public Object context;
        public Object inputObject;
        public Object markupType;
        public Object note;
        public String propertyName = "";
        public String propertyValue = "";
    }

    public class CreateBOMMarkupResponse
    {
        public Object[] createBOMMarkupsList = new Object[0];
        public ServiceData serviceData;
    }
}
