/*
 * Picks the REST stub for a connection and declares the abstract digital signing save, which the
 * concrete stub must supply.
 */
package com.teamcenter.services.strong.documentmanagement;

import com.teamcenter.services.strong.documentmanagement._2010_04.DigitalSignature;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class DigitalSignatureService implements com.teamcenter.services.strong.documentmanagement._2010_04.DigitalSignature
{
    /**
     * Only the REST binding is served.
     */
    public static DigitalSignatureService getService(Connection connection)
    {
        // Case-insensitive; each call builds a new stub, and other bindings throw
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DigitalSignatureRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes one input object rather than an array.
     */
    public abstract DigitalSignature.DigtalSigningSaveResponse digitalSigningSave(DigitalSignature.DigitalSignSaveInput inputs);
}
