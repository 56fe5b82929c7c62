/*
 * Holds one untyped inputs list, created on the first getInputs call and then returned live for
 * callers to fill.
 */
package com.teamcenter.schemas.internal.core._2008_06.filemanagement;

import java.util.ArrayList;
import java.util.List;

public class GetRegularFileTicketsForUploadInput
{
    protected List inputs;

    public List getInputs()
    {
        if (inputs == null) {
            inputs = new ArrayList();
        }
        return inputs;
    }
}
