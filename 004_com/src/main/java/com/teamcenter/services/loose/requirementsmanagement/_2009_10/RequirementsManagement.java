/*
 * Declares openStdNote and setStdNote over arrays of nested, field-less input types. openStdNote
 * declares no checked exception, while setStdNote declares ServiceException, so only calls to
 * setStdNote must handle or propagate it.
 */
package com.teamcenter.services.loose.requirementsmanagement._2009_10;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;

public interface RequirementsManagement
{
    public RequirementsManagement.OpenStdNoteResponse openStdNote(RequirementsManagement.StdNoteInput[] inputs);

    public RequirementsManagement.SetStdNoteResponse setStdNote(RequirementsManagement.SetStdNoteDetails[] setStdnoteDetails) throws ServiceException;

    public class OpenStdNoteResponse
    {
    }

    public class SetStdNoteDetails
    {
    }

    public class SetStdNoteResponse
    {
    }

    public class StdNoteInput
    {
    }
}
