package com.teamcenter.services.internal.rac.visualization._2010_09;

/**
 * Stand-in for DataManagement of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface DataManagement
{
    public class Snapshot3DInfoInput
    {
        public Object clientId;
        public Object snapshot3DDataset;
    }

    public class Snapshot3DInfoOutput
    {
        public Object snapshot3DVisibleLines;
    }

    public class StaticFileInfo
    {
    }

    public class VisibleLine
    {
        public Object uidString;
    }
}
