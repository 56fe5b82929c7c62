/*
 * Declares three document operations: two take arrays of input classes and one takes item
 * revisions. Each returns its own response class.
 */
package com.teamcenter.services.strong.documentmanagement._2008_06;

import com.teamcenter.soa.client.model.strong.ItemRevision;

public interface DocumentControl
{
    public DocumentControl.GetAdditionalFilesForCheckinOutputsResponse getAdditionalFilesForCheckin(DocumentControl.GetAdditionalFilesForCheckinInputs[] getAdditionalFilesForCheckinInputss);

    public DocumentControl.GetCheckinModeAndFilesOutputsResponse getCheckinModeAndFiles(ItemRevision[] itemRevisions);

    public DocumentControl.PostCreateResponse postCreate(DocumentControl.PostCreateInputs[] postCreateInputss);

    /**
     * All five nested classes are empty and implicitly public and static, so they are built
     * without an enclosing instance.
     */
    public class GetAdditionalFilesForCheckinInputs
    {
    }

    public class GetAdditionalFilesForCheckinOutputsResponse
    {
    }

    public class GetCheckinModeAndFilesOutputsResponse
    {
    }

    public class PostCreateInputs
    {
    }

    public class PostCreateResponse
    {
    }
}
