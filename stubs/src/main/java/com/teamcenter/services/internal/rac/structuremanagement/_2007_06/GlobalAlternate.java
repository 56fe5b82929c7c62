package com.teamcenter.services.internal.rac.structuremanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentItem;

/**
 * Stand-in for GlobalAlternate of the server's client library, outside code: the structures of this
 * service release, filled by the caller and by the server.
 */
public interface GlobalAlternate
{
    public class GlobalAlternateListInput
    {
        public TCComponentItem[] gAltItems = new TCComponentItem[0];
        public Object item;
    }

    /** The global alternates of one item. */
    public class GlobalAlternateList
    {
        public TCComponentItem item;
        public TCComponentItem[] globalAlternates = new TCComponentItem[0];
    }

    public class GlobalAlternateResponse
    {
        public GlobalAlternateList[] globalAlternateLists = new GlobalAlternateList[0];
        public ServiceData serviceData;
    }

    public class PreferredGlobalAlternateInput
    {
        public TCComponentItem gAltItem;
        public Object item;
    }
}
