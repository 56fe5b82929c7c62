/*
 * Creates a BOM view through the BOM view stub from a view type, a reference string, a name and an
 * item. It then resolves the uid and class name the stub writes back into a TCComponentBOMView.
 * viewType and item must be non-null; a null one fails inside the try and is rethrown via
 * handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTBomView;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentBOMViewType extends TCComponentType {
    public TCComponentBOMView create(TCComponentViewType viewType, String objectRefString, String bvName, TCComponentItem item) throws TCException {
        StringHolder bomViewUid = new StringHolder();
        StringHolder bomViewClassName = new StringHolder();
        try {
            ((ICCTBomView) getStub()).create(viewType.getUid(), objectRefString, bvName, item.getUid(), bomViewUid, bomViewClassName);
        } catch (Exception exception) {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentBOMView) getTCComponent(bomViewUid, bomViewClassName);
    }
}
