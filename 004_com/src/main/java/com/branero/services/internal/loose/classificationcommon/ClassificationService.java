/*
 * Picks the transport stub for a connection; REST is the only binding it accepts.
 */
package com.branero.services.internal.loose.classificationcommon;

import com.branero.services.internal.loose.classificationcommon._2020_12.Classification;
import com.teamcenter.soa.client.Connection;

public abstract class ClassificationService
        implements
            Classification
{

    public static ClassificationService getService(Connection conn)
    {
        // The binding name is compared ignoring case, so "rest" also matches; each call builds a
        // new stub.
        if (conn.getBinding().equalsIgnoreCase("REST"))
        {
            return new ClassificationRestBindingStub(conn);
        }
        else
        {
            throw new IllegalArgumentException("The " + conn.getBinding() + " binding is not supported.");
        }
    }
}
