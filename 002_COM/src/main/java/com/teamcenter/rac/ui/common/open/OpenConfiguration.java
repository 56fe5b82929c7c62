/*
 * Holds one open configuration, made of a type name, a perspective id and a legacy application id.
 * It resolves these to a perspective definition through the perspective-definition service
 * obtained via OSGi.
 */
package com.teamcenter.rac.ui.common.open;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.util.OSGIUtil;

public class OpenConfiguration {
    private String typeName;
    private String perspectiveId;
    private String applicationId;

    public OpenConfiguration(String typeName, String perspectiveId, String applicationId) {
        super();
        this.typeName = typeName;
        this.perspectiveId = perspectiveId;
        this.applicationId = applicationId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPerspectiveId() {
        return perspectiveId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    /**
     * Looks up the perspective id first. Only if that lookup finds nothing and the application id
     * is non-empty does it fall back to the legacy application id. If both miss, it returns null.
     */
    public IPerspectiveDef getPerspectiveDef() {
        IPerspectiveDef retVal = null;
        IPerspectiveDefService perspectiveDefService = OSGIUtil.getService(
                RACUIPlugin.getDefault(), IPerspectiveDefService.class);
        retVal = perspectiveDefService.findByPerspectiveId(perspectiveId);
        if (retVal == null && applicationId != null && applicationId.length() > 0) {
            retVal = perspectiveDefService.findByLegacyAppId(applicationId);
        }
        return retVal;
    }

}
