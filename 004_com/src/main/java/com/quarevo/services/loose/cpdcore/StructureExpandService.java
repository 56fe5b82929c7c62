/*
 * Joins the 2011-06, 2014-10, 2016-05 and 2017-05 StructureExpand interfaces into one abstract
 * type, so a single object answers every numbered variant. getService returns a new REST stub when
 * the binding equals "REST" in any case, and otherwise throws IllegalArgumentException.
 */
package com.quarevo.services.loose.cpdcore;

import com.quarevo.services.loose.cpdcore._2011_06.StructureExpand;
import com.teamcenter.soa.client.Connection;

public abstract class StructureExpandService implements StructureExpand, com.quarevo.services.loose.cpdcore._2014_10.StructureExpand, com.quarevo.services.loose.cpdcore._2016_05.StructureExpand, com.quarevo.services.loose.cpdcore._2017_05.StructureExpand{
    public static StructureExpandService getService(Connection connection) {
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            StructureExpandRestBindingStub restBindingStub = new StructureExpandRestBindingStub(connection);
            return restBindingStub;
        }
        throw  new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
