package com.teamcenter.rac.common;

/**
 * A dialog that exports or imports translations (localized property values): the business
 * object types chosen for the transfer and the PLM XML transfer option sets offered for it.
 */
public interface InterfaceL10NImportExport
{
    /** The names of the types whose translations are transferred. */
    String[] getTypeNames();

    /** The names of the transfer option sets the user can choose from. */
    String[] getTransferOptionSets();
}
