/*
 * Reads four logical preferences through TCPreferenceService on first use and caches them in
 * static fields, so later calls skip the service lookup. Each preference has a Boolean cache in
 * which null means not yet read, and three of them also have a primitive that holds the effective
 * value, with a default applied when the preference is unset.
 */
package com.teamcenter.rac.kernel.bom;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.util.OSGIUtil;

public class BOMLineViewerHelper {
    private static final String TCVIS_allow_NGC_expand = "TCVIS_allow_NGC_expand";
    private static Boolean m_AllowNGCExpand = null;
    /**
     * The default of true is in effect until the preference is read, and an unset preference also
     * yields true.
     */
    private static boolean m_TCVIS_allow_NGC_expand = true;

    private static final String TCVIS_enable_NGC_feature = "TCVIS_enable_NGC_feature";
    private static Boolean m_EnableNGCFeature = null;
    private static boolean m_TCVIS_enable_NGC_feature = true;

    private static final String TCVIS_ForceReloadJT_After_ApplyBOMConfiguration = "TCVIS_ForceReloadJT_After_ApplyBOMConfiguration";
    private static Boolean m_prefForceReloadJTAfterApplyBOMConfig = null;

    private static final String CopyJTWhenPublishData = "CopyJTWhenPublishData";
    private static Boolean m_CopyJTWhenPublishData = null;
    private static boolean m_bCopyJTWhenPublishData = false;

    public static boolean getTcVisAllowNGCExpand() {
        // If the service returns null, the Boolean cache stays null, so the preference is queried
        // again on the next call.
        if (m_AllowNGCExpand == null) {
            TCPreferenceService prefs = OSGIUtil.getService(KernelPlugin.getDefault(),
                TCPreferenceService.class);

            m_AllowNGCExpand = prefs.getLogicalValue(TCVIS_allow_NGC_expand);
            m_TCVIS_allow_NGC_expand = (m_AllowNGCExpand == null) ? true : m_AllowNGCExpand.booleanValue();
        }

        return m_TCVIS_allow_NGC_expand;
    }

    public static boolean getTcVisNGCFeatureEnabled() {
        if (m_EnableNGCFeature == null) {
            TCPreferenceService prefs = OSGIUtil.getService(KernelPlugin.getDefault(),
                TCPreferenceService.class);

            m_EnableNGCFeature = prefs.getLogicalValue(TCVIS_enable_NGC_feature);
            m_TCVIS_enable_NGC_feature = (m_EnableNGCFeature == null) ? true : m_EnableNGCFeature.booleanValue();
        }

        return m_TCVIS_enable_NGC_feature;
    }

    public static boolean getTcVisForceReloadJTAfterApplyBOMConfig() {
        if (m_prefForceReloadJTAfterApplyBOMConfig == null) {
            TCPreferenceService prefs = OSGIUtil.getService(KernelPlugin.getDefault(),
                TCPreferenceService.class);

            m_prefForceReloadJTAfterApplyBOMConfig =
                prefs.getLogicalValue(TCVIS_ForceReloadJT_After_ApplyBOMConfiguration);

            // Unlike the others, this preference has no primitive cache: the first call returns
            // the value computed here with false as the default, and later calls unbox the cached
            // Boolean directly.
            return (m_prefForceReloadJTAfterApplyBOMConfig == null) ? false : m_prefForceReloadJTAfterApplyBOMConfig.booleanValue();
        }

        return m_prefForceReloadJTAfterApplyBOMConfig;
    }

    public static boolean getPrefCopyJTWhenPublishData() {
        if (m_CopyJTWhenPublishData == null) {
            TCPreferenceService prefs = OSGIUtil.getService(KernelPlugin.getDefault(),
                TCPreferenceService.class);
            m_CopyJTWhenPublishData = prefs.getLogicalValue(CopyJTWhenPublishData);
            // An unset preference means false here, whereas the two NGC preferences default to
            // true.
            m_bCopyJTWhenPublishData = (m_CopyJTWhenPublishData == null) ? false : m_CopyJTWhenPublishData.booleanValue();
        }

        return m_bCopyJTWhenPublishData;

    }

}
