package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTMEAppearanceGroupLine;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentMEAppearanceGroupLineType extends TCComponentMECfgLineType {
    /**
     * Appearances and BOMLines are turned into path nodes first, found or created. From
     * TCComponentMEAppearanceGroupLine.add, a BOMLine arrives here only when it has no product
     * appearance. A null line or component sends a null uid.
     */
    public TCComponentMECfgLine add(TCComponentMEAppearanceGroupLine tccomponentmeappearancegroupline, TCComponent tccomponent) throws TCException {
        TCComponent tccomponent1 = tccomponent;
        try
        {
            TCComponentMEAppearancePathNodeType tccomponentmeappearancepathnodetype = (TCComponentMEAppearancePathNodeType)getSession().getTypeComponent("MEAppearancePathNode");
            if(tccomponent1 instanceof TCComponentAppearance)
                tccomponent1 = tccomponentmeappearancepathnodetype.findOrCreateMEAppearancePathNode((TCComponentAppearance)tccomponent1);
            if(tccomponent1 instanceof TCComponentBOMLine)
                tccomponent1 = tccomponentmeappearancepathnodetype.findOrCreateMEAppearancePathNode((TCComponentBOMLine)tccomponent1);
            StringHolder stringholder = new StringHolder();
            StringHolder stringholder1 = new StringHolder();
            String s = tccomponentmeappearancegroupline != null ? tccomponentmeappearancegroupline.getUid() : null;
            String s1 = tccomponent1 != null ? tccomponent1.getUid() : null;
            ((ICCTMEAppearanceGroupLine)getStub()).add(s, s1, "TC_Component", stringholder, stringholder1);
            return (TCComponentMECfgLine)getTCComponent(stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    /**
     * Both lines are passed by uid. Any stub failure is rethrown as TCException.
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
