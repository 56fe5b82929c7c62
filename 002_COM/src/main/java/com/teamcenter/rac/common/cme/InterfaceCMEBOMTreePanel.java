package com.teamcenter.rac.common.cme;

import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;

/**
 * A panel that shows a configured structure (a BOM window) and follows its configuration: the
 * revision rule, the variant configuration, the occurrence type filter and the display of
 * unconfigured lines.
 */
public interface InterfaceCMEBOMTreePanel
{
    TCComponentBOMWindow getActiveBOMWindow();

    TCComponentRevisionRule getRevisionRule();

    void setRevisionRule(TCComponentRevisionRule revisionRule);

    /**
     * The variant configuration of the window changed: the lines are configured again.
     */
    void variantConfigurationChanged();

    /**
     * The occurrence type filter of the window changed.
     */
    void occurrenceTypeFilterChanged();

    void applyOccurrenceTypeFilter(boolean apply);

    void showUnconfiguredChanges(boolean show);

    void showUnconfiguredVariants(boolean show);

    void showUnconfiguredAssignments(boolean show);

    void showUnconfiguredOccs(boolean show);

    /**
     * The keys of the panels that depend on the structure shown (they are refreshed with it).
     */
    String[] getStructureDependentPanelKeys();
}
