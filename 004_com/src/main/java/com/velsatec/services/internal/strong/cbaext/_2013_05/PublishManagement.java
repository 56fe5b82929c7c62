package com.velsatec.services.internal.strong.cbaext._2013_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://velsatec.com/Schemas/Internal/CbaExt/2013-05/PublishManagement")
public interface PublishManagement {

    /**
     * Both publish methods name their only input publishInfo, whatever the Java parameter is
     * called.
     */
    @InputParam(names="publishInfo")
    ServiceData publishItems(final ItemRevPublishInfo[] itemRevs);
    @InputParam(names="publishInfo")
    ServiceData publishCadOccurrences(final CADOccPublishInfo[] cadOccs);

    class ItemRevPublishInfo
    {
        public ItemRevision itemRev = null;                        // ItemRevision to be published.
        /**
         * Defaults to an empty string, not null, when the caller does not set it.
         */
        public String clientId = "";                               //A sample of client ID which can be used to identify the input

    }
    class CADOccPublishInfo
    {
        public BOMLine bomLine = null;                             // BOMLine to be published.
        public String clientId = "";                               //A sample of client ID which can be used to identify the input

    }
}
