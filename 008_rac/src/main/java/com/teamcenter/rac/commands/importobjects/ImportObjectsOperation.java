package com.teamcenter.rac.commands.importobjects;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.workflow.commands.importtemplate.ImportTemplateOperation;

/**
 * Imports objects from a PLM XML file with the given transfer mode: the file goes up through FMS,
 * the import service reads it, and the log comes back and can be shown. The workflow template
 * import runs exactly these steps, so this operation is that one under the name the object import
 * callers use. Without a user option an empty one is sent.
 */
public class ImportObjectsOperation extends ImportTemplateOperation
{
    public ImportObjectsOperation(TCSession session, String importFileName, int importFormat, String transferMode, boolean replaceModifiedObjects,
            String message, String userOption)
    {
        super(session, importFileName, importFormat, transferMode, replaceModifiedObjects, message, userOption == null ? "" : userOption);
    }
}
