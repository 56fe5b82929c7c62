package com.teamcenter.rac.cme.mrm.commands;

public class ICAHierarchyImportVendorCatalogCommand
{
    public void executeModal()
    {
    }
}
