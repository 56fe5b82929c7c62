package com.teamcenter.soaictstubs;

import com.teamcenter.soa.client.Connection;

/**
 * Stand-in for ICCTAppDataModelDefinition of the server's client library, outside code: its
 * operations hand their requests, holders included, to the server through the connection.
 */
public class ICCTAppDataModelDefinition extends ICCT
{
    public ICCTAppDataModelDefinition(Connection connection, String typeName, String uid)
    {
        super(connection, typeName, uid);
    }

    public void askAllDMSObjects(uidSeq_tHolder uidSeqHolder) throws ICCTException
    {
        invoke("askAllDMSObjects", new Object[] { uidSeqHolder });
    }

    public void askDatasettypeItemtypes(String string, String string1, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askDatasettypeItemtypes", new Object[] { string, string1, stringSeqValueHolder });
    }

    public void askDatasettypeRelations(String string, stringSeqValue_uHolder stringSeqValueHolder) throws ICCTException
    {
        invoke("askDatasettypeRelations", new Object[] { string, stringSeqValueHolder });
    }

    public void askQualifyingDatasetsUnderItemrev(String string, String string1, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("askQualifyingDatasetsUnderItemrev", new Object[] { string, string1, uidSeqValueHolder });
    }

    public void askRelatedDatasetsUnderItemrev(String string, String string1, String string2, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("askRelatedDatasetsUnderItemrev", new Object[] { string, string1, string2, uidSeqValueHolder });
    }

    public void askSupportedNRsUnderDataset(String string, uidSeqValue_uHolder uidSeqValueHolder) throws ICCTException
    {
        invoke("askSupportedNRsUnderDataset", new Object[] { string, uidSeqValueHolder });
    }
}
