/*
 * Declares three boolean callbacks on access manager rule tree nodes: adding an application icon,
 * enabling rule creation and rule modifiability.
 */
package com.teamcenter.rac.accessmanager;

import com.teamcenter.rac.kernel.TCComponentAMTree;

public interface InterfaceAMApplication
{
    boolean addAMApplicationIcon();
    boolean enableRuleCreate(TCComponentAMTree selectedNode[], TCComponentAMTree rootTree, String typeName, String baseType);
    boolean isRuleModifiable(TCComponentAMTree node[], TCComponentAMTree rootTree);
}
