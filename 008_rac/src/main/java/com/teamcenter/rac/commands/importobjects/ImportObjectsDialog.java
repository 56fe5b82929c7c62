package com.teamcenter.rac.commands.importobjects;

import com.teamcenter.rac.commands.exportobjects.ExportObjectsDialog;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.plmxmlexportimportadministration.ScopeValues;

/**
 * The object import from PLM XML. Its callers read the names of the transfer modes an import can
 * use (import scope) from it.
 */
public class ImportObjectsDialog
{
    private ImportObjectsDialog()
    {
    }

    /**
     * The names of the PLM XML transfer modes of import scope, or null when there are none or the
     * query fails.
     */
    public static String[] getPLMXMLContexts(TCSession session)
    {
        return ExportObjectsDialog.getPLMXMLContexts(session, false, ScopeValues.scope_import);
    }
}
