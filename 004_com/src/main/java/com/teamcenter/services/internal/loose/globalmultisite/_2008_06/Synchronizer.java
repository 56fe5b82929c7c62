/*
 * Declares three newer synchronizer operations without checked exceptions. Two reuse the 2007
 * SyncResponse and ObjectsByClass while adding this version's own TransferFormula. The third
 * returns its own exported-objects response.
 */
package com.teamcenter.services.internal.loose.globalmultisite._2008_06;

public interface Synchronizer
{
    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForClasseswOpts(int int0, String[] strings, Synchronizer.TransferFormula transferFormula);

    public com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.SyncResponse getCandidatesForObjectswOpts(int int0, com.teamcenter.services.internal.loose.globalmultisite._2007_06.Synchronizer.ObjectsByClass[] objectsByClasss, Synchronizer.TransferFormula transferFormula);

    public Synchronizer.GetExportedObjectsResponse getExportedObjects(int int0, String[] strings);

    public class GetExportedObjectsResponse
    {
    }

    public class TransferFormula
    {
    }
}
