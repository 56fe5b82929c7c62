/*
 * Declares the BOM alignment operations of two interface versions in one abstract client, and
 * hands out the REST stub through getService, which accepts a binding named REST in any case and
 * throws IllegalArgumentException otherwise. The 2017_05 input types are written with full package
 * names because the import brings in only the 2016_10 AlignmentManagement.
 */
package com.bratalio.services.internal.loose.bomcore;

import com.bratalio.services.internal.loose.bomcore._2016_10.AlignmentManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import java.util.Map;

public abstract class AlignmentManagementService implements com.bratalio.services.internal.loose.bomcore._2016_10.AlignmentManagement, com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement
{
    /**
     * Only the REST binding is served.
     */
    public static AlignmentManagementService getService(Connection connection)
    {
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new AlignmentManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract GetAlignedDesignElementsResponse getAlignedDesignElements(ModelObject bomline, ModelObject[] designs);

    /**
     * Of the four operations taking 2017_05 input arrays, two return ServiceData and two return
     * their own response types.
     */
    public abstract ServiceData alignPartAndDesigns( com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartDesignAlignmentInput[] inputs);

    public abstract AlignPartOccurrenceResponse alignPartOccurrences( com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartOccurrenceAlignmentInput[] inputs);

    public abstract GetAlignedPartOccurrenceResponse getAlignedPartOccurrences( com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.GetAlignedPartOccInputStructure[] inputs);

    /**
     * Maps each key object to one model object, whereas the two Map-based unalign methods below
     * map each key to an array.
     */
    public abstract ServiceData markPrimaryDesignOnPart(Map<ModelObject, ModelObject> objs);

    public abstract ServiceData unAlignPartAndDesigns(Map<ModelObject, ModelObject[]> objs);

    public abstract ServiceData unAlignPartOccurrences( com.bratalio.services.internal.loose.bomcore._2017_05.AlignmentManagement.PartOccurrenceUnAlignmentInput[] inputs);

    public abstract ServiceData unAlignPartUsageAndDesignElements(Map<ModelObject, ModelObject[]> objs);
}
