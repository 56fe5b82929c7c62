package com.teamcenter.rac.imm.io.core.helper;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2006_03.DataManagement;

import java.math.BigInteger;
import java.util.logging.Logger;

/**
 *
 * IoCore Helper class
 *
 */
public class IoCoreHelper
{

    /**
     * Every method here is static, and the logger is shared by the whole class.
     */
    private static final Logger LOGGER = Logger.getLogger(IoCoreHelper.class.getCanonicalName());;

    /**
     * Create a single item and revision id.
     *
     * @param p_type
     *            the item type to generate the ids for
     * @return the generated item and revision ids, or null if the service could not be obtained
     * @throws ServiceException
     *             if the id generation returned a partial error
     */
    public static DataManagement.ItemIdsAndInitialRevisionIds createSingleItemAndRevisionId(String p_type) throws ServiceException
    {
        DataManagementService dms = null;
        /*
         * Get the data management service.
         */
        try
        {
            // If the session or the service cannot be obtained, the method returns null instead of
            // throwing, so callers must check for null before using the result.
            dms = DataManagementService.getService(HDSMdsUtility.getSession());
        }
        catch (Exception e)
        {

            e.printStackTrace();
            return null;
        }
        // The service takes an array of requests. One request with a count of 1 asks for exactly
        // one item id and its initial revision id.
        DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[] newIdInputs = new DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties[1];
        DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties properties = new DataManagement.GenerateItemIdsAndInitialRevisionIdsProperties();
        properties.itemType = p_type;
        properties.count = 1;
        newIdInputs[0] = properties;
        DataManagement.GenerateItemIdsAndInitialRevisionIdsResponse newIds = dms.generateItemIdsAndInitialRevisionIds(newIdInputs);
        // Any partial error ends the call with an exception, and no ids are returned.
        if (newIds.serviceData.sizeOfPartialErrors() > 0)
        {
            throw new ServiceException(
                    "DataManagementService.generateItemIdsAndInitialRevisionIds returned a partial error.");
        }
        // The output map is keyed by request index as a BigInteger, so ZERO selects the answer to
        // the single request. Its value is an array of id pairs, and only the first is returned.
        Object result = newIds.outputItemIdsAndInitialRevisionIds.get(BigInteger.ZERO);
        DataManagement.ItemIdsAndInitialRevisionIds[] revision = (DataManagement.ItemIdsAndInitialRevisionIds[]) result;
        return revision[0];
    }
}
