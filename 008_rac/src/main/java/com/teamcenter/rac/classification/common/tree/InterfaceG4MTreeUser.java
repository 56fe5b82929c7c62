/*
 * Supplies a classification tree with what it reads from its owner: child and parent lookups in
 * the class hierarchy, the classification service, registry and context, the current mode, and
 * registration of instance, mode and view listeners. ICADictionaryRefAttributeContext implements
 * it by delegating almost every call to the administration context, but answers a fixed mode and
 * false for isAdminApp.
 */
package com.teamcenter.rac.classification.common.tree;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.kernel.ics.ICSHierarchyNodeDescriptor;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceListener;
import com.teamcenter.rac.classification.common.InterfaceG4MInstanceModifiedListener;
import com.teamcenter.rac.classification.common.InterfaceG4MModeListener;
import com.teamcenter.rac.classification.common.InterfaceG4MViewListener;

public interface InterfaceG4MTreeUser
{
    void addG4MInstanceListener(InterfaceG4MInstanceListener listener);
    void addG4MInstanceModifiedListener(InterfaceG4MInstanceModifiedListener listener);
    void addG4MModeListener(InterfaceG4MModeListener listener);
    void addG4MViewListener(InterfaceG4MViewListener listener);
    ICSHierarchyNodeDescriptor[] getChildren(String classId, int maxCount);
    TCClassificationService getClassificationService();
    AbstractG4MContext getContext();
    int getMode();
    String[] getParents(String classId);
    Registry getRegistry();
    /**
     * G4MTreePopupListener passes this flag to each G4MTreePopup it builds, so it shapes the
     * context menu of the tree.
     */
    boolean isAdminApp();
}
