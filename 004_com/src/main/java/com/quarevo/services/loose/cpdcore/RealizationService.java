/*
 * Ties the 2011-06 and 2017-05 Realization interfaces into one abstract type. Its factory returns
 * a new REST stub when the binding equals "REST" ignoring case, and otherwise throws
 * IllegalArgumentException.
 */
package com.quarevo.services.loose.cpdcore;

import com.quarevo.services.loose.cpdcore._2011_06.Realization;
import com.teamcenter.soa.client.Connection;

public abstract class RealizationService implements Realization, com.quarevo.services.loose.cpdcore._2017_05.Realization {
    public static RealizationService getService(Connection connection) {
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            RealizationRestBindingStub restBindingStub = new RealizationRestBindingStub(connection);
            return restBindingStub;
        }
        throw  new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
