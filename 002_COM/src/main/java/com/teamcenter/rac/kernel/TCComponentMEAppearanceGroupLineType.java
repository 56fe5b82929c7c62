/*
 * Type-level operations for appearance group lines: add converts appearances and BOM lines into
 * path nodes, asks the stub to add the result under the group line, and rebuilds the returned line
 * from UID and type holders; remove passes two line UIDs to the stub.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAppearanceGroupLine;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEAppearanceGroupLineType extends TCComponentMECfgLineType {
    public TCComponentMECfgLine add(TCComponentMEAppearanceGroupLine groupLine, TCComponent component) throws TCException {
        TCComponent addedComponent = component;
        try
        {
            // Appearances and BOM lines are not added directly; the "MEAppearancePathNode" type
            // finds an existing path node for them or creates one.
            TCComponentMEAppearancePathNodeType pathNodeType = (TCComponentMEAppearancePathNodeType)getSession().getTypeComponent("MEAppearancePathNode");
            if(addedComponent instanceof TCComponentAppearance)
                addedComponent = pathNodeType.findOrCreateMEAppearancePathNode((TCComponentAppearance)addedComponent);
            if(addedComponent instanceof TCComponentBOMLine)
                addedComponent = pathNodeType.findOrCreateMEAppearancePathNode((TCComponentBOMLine)addedComponent);
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            // A null group line or component is sent as a null UID instead of failing here.
            String groupLineUid = groupLine != null ? groupLine.getUid() : null;
            String addedUid = addedComponent != null ? addedComponent.getUid() : null;
            ((ICCTMEAppearanceGroupLine)getStub()).add(groupLineUid, addedUid, "TC_Component", uidHolder, typeHolder);
            return (TCComponentMECfgLine)getTCComponent(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Package-private; both UIDs go to the stub and any failure is rethrown through
     * handleException.
     */
    void remove(TCComponentMECfgLine tccomponentmecfgline, TCComponentMECfgLine tccomponentmecfgline1) throws TCException {
        try
        {
            ((ICCTMEAppearanceGroupLine)getStub()).remove(tccomponentmecfgline.getUid(), tccomponentmecfgline1.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }
}
