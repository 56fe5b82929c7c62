/*
 * Contract for binding a type name to an editor and an optional perspective: the binding is set up
 * from ids by initialize and then exposes the matching workbench descriptors.
 */
package com.teamcenter.rac.ui.common.openwith;

import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;

public interface IOpenWithConfiguration {
    public void initialize(String typeName, String editorId, String perspectiveId);
    public String getTypeName();
    public IEditorDescriptor getEditorDescriptor();
    public IPerspectiveDescriptor getPerspectiveDescriptor();

}
