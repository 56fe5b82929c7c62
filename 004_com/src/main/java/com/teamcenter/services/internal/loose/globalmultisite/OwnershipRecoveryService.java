/*
 * Abstract base for the 2020-01 ownership-recovery interface whose factory builds a new REST stub
 * on each call.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.services.internal.loose.globalmultisite._2020_01.OwnershipRecovery;
import com.teamcenter.soa.client.Connection;

public abstract class OwnershipRecoveryService implements OwnershipRecovery {

    /**
     * The binding check ignores case; any other binding raises IllegalArgumentException with the
     * binding name in its message.
     */
    public static OwnershipRecoveryService getService(Connection connection) {
        // only the REST binding is supported
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            return new OwnershipRecoveryRestBindingStub(connection);
        }

        throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");
    }

}
