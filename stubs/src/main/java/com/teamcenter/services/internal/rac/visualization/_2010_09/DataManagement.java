package com.teamcenter.services.internal.rac.visualization._2010_09;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;

import java.util.Map;

/**
 * Stand-in for DataManagement (2010_09) of the server's client library, outside code: the
 * structures of this service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class Snapshot3DInfoInput
    {
        public String clientId = "";
        public TCComponentDataset snapshot3DDataset;
    }

    /** A line visible in a snapshot, by its occurrence uid of the snapshot's uid type. */
    public class VisibleLine
    {
        public String uidString = "";
    }

    /** A file of a dataset related to a visible line, to be read by the viewer. */
    public class StaticFileInfo
    {
        public TCComponentTcFile tcFile;
    }

    public class Snapshot3DVisibleLines
    {
        public String uidType = "";
        public Map<String, VisibleLine> visibleLinesMap;
        public Map<String, StaticFileInfo> relDatasetInfoMap;
    }

    public class Snapshot3DInfoOutput
    {
        public Snapshot3DVisibleLines snapshot3DVisibleLines;
    }

    public class Snapshot3DInfoResponse
    {
        public Map<String, Snapshot3DInfoOutput> snapshot3DInfoMap;
        public ServiceData serviceData;
    }
}
