/*
 * BOM view revision component. saveAs and getUnreleasedComponents pass this revision, with the
 * caller's arguments, to its type object. getTypeComponent narrows the inherited type to
 * TCComponentBOMViewRevisionType, so those calls need no cast.
 */
package com.teamcenter.rac.kernel;

public class TCComponentBOMViewRevision extends TCComponent {
    @Override
    public TCComponentBOMViewRevisionType getTypeComponent() {
        return (TCComponentBOMViewRevisionType) super.getTypeComponent();
    }

    public TCComponentBOMViewRevision saveAs(String name, String description, TCComponentViewType viewType) throws TCException {
        return getTypeComponent().saveAs(this, name, description, viewType);
    }

    public TCComponent[] getUnreleasedComponents(TCComponentRevisionRule revisionRule, boolean refAltAttachFlag, boolean noBVR) throws TCException {
        return getTypeComponent().getUnreleasedComponents(this, revisionRule, refAltAttachFlag, noBVR);
    }
}
