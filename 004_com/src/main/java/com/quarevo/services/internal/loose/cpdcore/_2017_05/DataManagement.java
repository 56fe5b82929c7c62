package com.quarevo.services.internal.loose.cpdcore._2017_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * The dated namespace matches the dated package name of this interface.
 */
@XMLNamespace(value = "http://quarevo.com/Schemas/Internal/CpdCore/2017-05/DataManagement")
public interface DataManagement {

    /**
     * This operation searches the given items within their product context.
     *
     * @param productContextSearchInfos
     * array of ProductContextSearchInfo input structures, each with a client id and the list of objects to search.
     *
     * @return
     * A list of ProductContextSearhData (contains configuration context and its contents) per client id, and service
     * data.
     */
    @SuppressWarnings("deprecation")
	@InputParam(names = "productContextSearchInfos")
    public ProductContextResponse productContextSearch(ProductContextSearchInfo[] productContextSearchInfos);

    /**
     * clientIdMap starts as an empty map, so a response with no results still has a map to read;
     * serviceData stays null until set.
     */
    public class ProductContextResponse {
        public Map<String, ProductContextSearhData[]> clientIdMap = new HashMap<String, ProductContextSearhData[]>();
        public ServiceData serviceData;
    }

    /**
     * A new search info starts with an empty client id and an empty array, not nulls.
     */
    public class ProductContextSearchInfo {
        public String clientId = "";
        public ModelObject[] searchObjects = new ModelObject[0];
    }

    /**
     * configurationContext starts null, while contents starts as an empty array.
     */
    public class ProductContextSearhData {
        public ModelObject configurationContext = null;
        public ModelObject[] contents = new ModelObject[0];
    }
}
