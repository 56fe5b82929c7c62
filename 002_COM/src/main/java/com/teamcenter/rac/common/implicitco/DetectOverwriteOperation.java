/*
 * Writes property changes for several components in one batch call with overwrite detection,
 * keeping per-component failures instead of failing the whole operation. executeOperation hands
 * the stored input map, plus the options when any were given, to
 * TCComponentType.setPropertiesAndDetectOverwrite; a partial error map from that call replaces the
 * failed-target map, which callers read afterwards through getPartialFailedTargets.
 */
package com.teamcenter.rac.common.implicitco;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.PropertyDetectOverwriteModel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Operation that sets properties on multiple components with overwrite detection.
 * Targets that failed partially are collected and available through
 * {@link #getPartialFailedTargets()}.
 */
public final class DetectOverwriteOperation extends AbstractAIFOperation implements IMultiTarget {
    private final AIFComponentContext[] m_targets;
    private final Map<TCComponent, List<PropertyDetectOverwriteModel>> m_inputMap;
    private final TCComponentType.DetectOverwriteOptions[] m_options;
    /**
     * Not final because a partial error map from the batch call replaces it; it starts empty and
     * is never set to null.
     */
    private Map<TCComponent, TCException> m_partialFailedTargets;

    public DetectOverwriteOperation(AIFComponentContext[] targets, Map<TCComponent, List<PropertyDetectOverwriteModel>> inputMap
            , TCComponentType.DetectOverwriteOptions[] options) {
        super(Registry.getRegistry(DetectOverwriteOperation.class).getString("saveProperties.TITLE"));
        m_partialFailedTargets = new HashMap<>(0);
        m_targets = targets;
        m_inputMap = inputMap;
        m_options = options;
    }

    @Override
    public AIFComponentContext[] getTargetContexts() {
        return m_targets;
    }

    @Override
    public Map<TCComponent,TCException> getPartialFailedTargets() {
        return m_partialFailedTargets;
    }

    @Override
    public void executeOperation() throws Exception {
        try {
            // Null or empty options fall back to the boolean overload, called with true.
            if (m_options != null && m_options.length > 0) {
                TCComponentType.setPropertiesAndDetectOverwrite(m_inputMap, m_options);
            } else {
                TCComponentType.setPropertiesAndDetectOverwrite(m_inputMap, true);
            }
        } catch (TCException tcException) {
            // A TCException without a partial error map is a full failure and is rethrown; with
            // one, the exception is absorbed and only the components in that map count as failed.
            Object partialErrorMap = tcException.getInformation("partial_error_map");
            if (partialErrorMap == null) {
                throw tcException;
            }
            m_partialFailedTargets = (Map<TCComponent, TCException>)partialErrorMap;
        }

    }

}
