package com.teamcenter.rac.classification.icadmin.hierarchy;

import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;

public interface ICAClassCopyDialog
{
    void startDialog(ICSHierarchyNodeDescriptor iCSHierarchyNodeDescriptor, String text, String text2, String text3);
}
