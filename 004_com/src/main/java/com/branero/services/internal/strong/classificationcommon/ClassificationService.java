/*
 * Factory that picks a client implementation of Classification from the connection's binding; only
 * REST is supported.
 */
package com.branero.services.internal.strong.classificationcommon;

import com.branero.services.internal.strong.classificationcommon._2020_12.Classification;
import com.teamcenter.soa.client.Connection;

public abstract class ClassificationService implements Classification {

    public static ClassificationService getService(Connection conn) {
        // Matched ignoring case, so "rest" works; any other binding, such as "SOAP", throws "The
        // SOAP binding is not supported."
        if (conn.getBinding().equalsIgnoreCase("REST")) {
            return new ClassificationRestBindingStub(conn);
        } else {
            throw new IllegalArgumentException(new StringBuilder().append("The ").append(conn.getBinding())
                    .append(" binding is not supported.").toString());
        }
    }

}
