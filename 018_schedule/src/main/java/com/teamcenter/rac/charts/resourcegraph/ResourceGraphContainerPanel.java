/*
 * Wraps one ResourceGraphBasePanel in a border layout panel and, when showBorder is set and a
 * target is given, frames it with a titled border that names the target, or the target and the
 * group. The shorter constructor passes a null group. Building the base panel draws the chart at
 * once.
 */
package com.teamcenter.rac.charts.resourcegraph;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Holds the resource graph of one resource (a user, a discipline, a role within a group, a
 * group), titled with that resource.
 */
public class ResourceGraphContainerPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final ResourceGraphBasePanel basePanel;

    public ResourceGraphContainerPanel(TCSession session, Component owner, TCComponent target, Date startDate, Date endDate,
            IAdapterJFreeChart chart, boolean showLegend, boolean showBorder)
    {
        this(session, owner, target, null, startDate, endDate, chart, showLegend, showBorder);
    }

    public ResourceGraphContainerPanel(TCSession session, Component owner, TCComponent target, TCComponentGroup group, Date startDate,
            Date endDate, IAdapterJFreeChart chart, boolean showLegend, boolean showBorder)
    {
        super(new BorderLayout());
        // The adapter, the dates and the legend flag go straight to the base panel, which draws
        // its first chart in its own constructor.
        basePanel = new ResourceGraphBasePanel(chart, startDate, endDate, showLegend);
        add(basePanel, BorderLayout.CENTER);
        if (showBorder && target != null)
        {
            // Example: a target shown as "user1" and a group shown as "dept" give the title "user1
            // / dept"; with no group, the title is the target alone.
            setBorder(BorderFactory.createTitledBorder(group == null ? target.toString() : target + " / " + group));
        }
    }

    public ResourceGraphBasePanel getBasePanel()
    {
        return basePanel;
    }
}
