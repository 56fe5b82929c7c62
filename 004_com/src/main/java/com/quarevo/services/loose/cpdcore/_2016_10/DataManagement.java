/*
 * Declares two preview operations. One builds a preview from a mapping dataset, a revision rule
 * and a map of string inputs, and returns preview datasets plus a file ticket. The other takes an
 * array of preview datasets and returns only ServiceData. Holder constructors supply empty strings
 * and collections.
 */
package com.quarevo.services.loose.cpdcore._2016_10;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace("http://quarevo.com/Schemas/CpdCore/2016-10/DataManagement")
public interface DataManagement {
    @InputParam(names = "previewDatasets")
    public ServiceData create4GObjectsFromPreview(
            ModelObject[] previewDatasets);

    @InputParam(names = "input")
    public Create4GDPreviewFromMappingResponse create4GDPreviewFromMapping(
            Create4GDPreviewFromMappingInfo input);

    class Create4GDPreviewFromMappingInfo {
        public Create4GDPreviewFromMappingInfo() {
            this.mappingDataset = null;
            this.revisionRule = null;
            this.previewInputMap = new HashMap();
        }

        public ModelObject mappingDataset;
        public ModelObject revisionRule;
        public Map<String, String> previewInputMap;
    }

    /**
     * fileTicket is created in the constructor, so a new response never has a null ticket, even
     * when no file is returned. In that case its filename and ticket read as empty strings.
     */
    class Create4GDPreviewFromMappingResponse {
        public Create4GDPreviewFromMappingResponse() {
            this.previewDatasets = new ModelObject[0];
            this.fileTicket = new FileTicket();
        }

        public ModelObject[] previewDatasets;
        public FileTicket fileTicket;
        public ServiceData serviceData;
    }

    class FileTicket {
        public FileTicket() {
            this.filename = "";
            this.ticket = "";
        }

        public String filename;
        public String ticket;
    }
}
