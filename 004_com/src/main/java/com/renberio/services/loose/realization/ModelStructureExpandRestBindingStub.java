/*
 * Sends model-structure expansion requests through the connection's sender, one method per
 * interface version. Each call pushes a request id, records start and end marks with Monitor,
 * wraps the input as the only argument and calls invoke3 with a port name, an operation name and
 * that version's interface class. It then empties the client data model unless object caching is
 * on. The request id is popped in a finally block, so it is released on both normal return and
 * exception.
 */
package com.renberio.services.loose.realization;

import com.renberio.services.loose.realization._2015_07.ModelStructureExpand;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ModelStructureExpandRestBindingStub extends ModelStructureExpandService {
    private Sender restSender;
    private Connection localConnection;

    /**
     * Each name equals the port literal passed to invoke3 by the method for that version.
     */
    static final String MODELSTRUCTUREEXPAND_201507_PORT_NAME = "Realization-2015-07-ModelStructureExpand";
    static final String MODELSTRUCTUREEXPAND_201605_PORT_NAME = "Realization-2016-05-ModelStructureExpand";

    public ModelStructureExpandRestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    public ModelStructureExpand.ModelStructureExpandResponse expandModelStructure(ModelStructureExpand.ModelExpandControls[] expandControls) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.ModelStructureExpandRestBindingStub.expandModelStructure");
            Object[] args = new Object[1];
            args[0] = expandControls;
            ModelStructureExpand.ModelStructureExpandResponse aggrResponse = (ModelStructureExpand.ModelStructureExpandResponse) restSender.invoke3("Realization-2015-07-ModelStructureExpand", "expandModelStructure", args, ModelStructureExpand.class);
            // Only the exact string "true" keeps cached objects; any other option value clears
            // every object from the client data model after the response is read.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.ModelStructureExpandRestBindingStub.expandModelStructure");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Takes the 2016-05 control type and posts to the 2016-05 port, but casts the reply to the
     * 2015-07 response type, so both methods return the same class.
     */
    public ModelStructureExpand.ModelStructureExpandResponse expandModelStructure2(com.renberio.services.loose.realization._2016_05.ModelStructureExpand.ModelExpandControls2[] expandCtrl2) {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.renberio.services.loose.realization.ModelStructureExpandRestBindingStub.expandModelStructure2");
            Object[] args = new Object[1];
            args[0] = expandCtrl2;
            ModelStructureExpand.ModelStructureExpandResponse aggrResponse = (ModelStructureExpand.ModelStructureExpandResponse) restSender.invoke3("Realization-2016-05-ModelStructureExpand", "expandModelStructure2", args, com.renberio.services.loose.realization._2016_05.ModelStructureExpand.class);
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd("com.renberio.services.loose.realization.ModelStructureExpandRestBindingStub.expandModelStructure2");
            return aggrResponse;
        } finally {
            restSender.popRequestId();
        }
    }
}
