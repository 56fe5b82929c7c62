package com.teamcenter.rac.cm;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.pse.PSEApplicationPanel;
import com.teamcenter.rac.pse.common.BOMPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * The BOM panel that shows the base structure of a change beside the structure being changed.
 * It keeps the view revision it is the base for and every base revision the change names.
 */
public class CMBOMPanel extends BOMPanel
{
    private final TCComponentBOMViewRevision changedViewRevision;
    private final List<TCComponent> baseComponents = new ArrayList<>();

    public CMBOMPanel(PSEApplicationPanel pseAppPanel, TCComponentBOMViewRevision changedViewRevision)
    {
        super(pseAppPanel);
        this.changedViewRevision = changedViewRevision;
    }

    /**
     * The view revision whose base this panel shows.
     */
    public TCComponentBOMViewRevision getChangedViewRevision()
    {
        return changedViewRevision;
    }

    /**
     * Adds a base revision of the change; each is listed once.
     */
    public void addComponentToList(TCComponent component)
    {
        if (component != null && !baseComponents.contains(component))
            baseComponents.add(component);
    }

    public List<TCComponent> getBaseComponents()
    {
        return baseComponents;
    }
}
