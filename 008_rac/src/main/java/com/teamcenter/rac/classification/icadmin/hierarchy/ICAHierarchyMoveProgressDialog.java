package com.teamcenter.rac.classification.icadmin.hierarchy;

public interface ICAHierarchyMoveProgressDialog
{
    void startDialog(String text, String text2, String text3);
}
