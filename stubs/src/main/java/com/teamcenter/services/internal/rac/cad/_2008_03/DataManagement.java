package com.teamcenter.services.internal.rac.cad._2008_03;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class ExportConfiguredNXAssemblyInfo
    {
        public TCComponentBOMLine bomline;
        public String namingFormat;
    }

    public class ExportConfiguredNXAssemblyOutput
    {
        public TCComponentBOMLine bomline;
        public String transientLogFileReadTicket = "";
        public String transientZipFileReadTicket = "";
    }

    public class ExportConfiguredNXAssemblyResponse
    {
        public ExportConfiguredNXAssemblyOutput[] output = new ExportConfiguredNXAssemblyOutput[0];
        public ServiceData serviceData;
    }
}
