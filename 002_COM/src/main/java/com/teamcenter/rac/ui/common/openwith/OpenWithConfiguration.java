/*
 * Stores the type name, editor id and perspective id given to initialize, and resolves the two ids
 * to workbench descriptors from the registries on every call. Two configurations are equal when
 * their type name and editor id match, whatever their perspective.
 */
package com.teamcenter.rac.ui.common.openwith;

import java.util.Objects;

import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

public class OpenWithConfiguration implements IOpenWithConfiguration {

    private String typeName;
    private String editorId;
    private String perspectiveId;

    public OpenWithConfiguration() {
        super();
    }

    public IEditorDescriptor getEditorDescriptor() {
        // The editor descriptor is looked up on each call and not stored, so it follows the
        // current editor registry.
        return PlatformUI.getWorkbench().getEditorRegistry().findEditor(editorId);
    }

    public IPerspectiveDescriptor getPerspectiveDescriptor() {
        return PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspectiveId);
    }

    public void initialize(String typeName, String editorId, String perspectiveId) {
        this.typeName = typeName;
        this.editorId = editorId;
        this.perspectiveId = perspectiveId;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof OpenWithConfiguration) {
            OpenWithConfiguration configuration = (OpenWithConfiguration) obj;
            return configuration.getTypeName().equals(this.getTypeName())
                    && Objects.equals(configuration.editorId, this.editorId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal configurations always hash alike.
        return this.getTypeName().hashCode() + Objects.hashCode(this.editorId);
    }

}
