/*
 * Abstract base that joins the 2010-02 and 2010-09 ownership-transfer interfaces in one type and
 * picks the implementation from the connection's binding name.
 */
package com.teamcenter.services.internal.loose.globalmultisite;

import com.teamcenter.services.internal.loose.globalmultisite._2010_02.LowlevelOwnershipTransfer;
import com.teamcenter.soa.client.Connection;

public abstract class LowlevelOwnershipTransferService implements LowlevelOwnershipTransfer, com.teamcenter.services.internal.loose.globalmultisite._2010_09.LowlevelOwnershipTransfer {
    /**
     * The binding is matched ignoring case, so "rest" or "Rest" each yield a new REST stub; any
     * other binding throws IllegalArgumentException naming it.
     */
    public static LowlevelOwnershipTransferService getService(Connection connection) {
        // only the REST binding is supported
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            return new LowlevelOwnershipTransferRestBindingStub(connection);
        }

        throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");
    }

}
