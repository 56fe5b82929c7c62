package com.teamcenter.rac.kernel;

public class TCComponentBOMViewRevision extends TCComponent {
    /**
     * Narrows the return type so the methods below can call the revision-specific type operations
     * without a cast.
     */
    @Override
    public TCComponentBOMViewRevisionType getTypeComponent() {
        return (TCComponentBOMViewRevisionType) super.getTypeComponent();
    }

    public TCComponentBOMViewRevision saveAs(String name, String description, TCComponentViewType tccomponentviewtype) throws TCException {
        return getTypeComponent().saveAs(this, name, description, tccomponentviewtype);
    }

    public TCComponent[] getUnreleasedComponents(TCComponentRevisionRule tccomponentrevisionrule, boolean flag, boolean flag1) throws TCException {
        return getTypeComponent().getUnreleasedComponents(this, tccomponentrevisionrule, flag, flag1);
    }
}
