package com.teamcenter.rac.common.architecturemodeler;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNodeType;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.tabbedpane.AbstractStepPanel;
import com.teamcenter.rac.util.tabbedpane.StepPanelManager;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Variant condition step of the add and replace wizards. The XO chart lists the named variant
 * expressions (NVEs) the new component may be authorized for; the rows selected are the
 * authorized NVEs. When a line is replaced, its own authorized NVEs are preselected, and those
 * left unselected split off with the line being replaced.
 */
public class SelectVariantConditionPanel extends AbstractStepPanel
{
    protected Registry registry = Registry.getRegistry(this);

    protected TCSession session;

    /** The ID step of the add and replace-design wizards; null in the replace-part wizard. */
    protected SelectComponentIDPanel componentIDPanel;

    /** The part step of the replace-part wizard; null in the other wizards. */
    protected SelectComponentPanel itemPanel;

    protected StepPanelManager wizard;

    /** The appearance path node the component goes to. */
    protected TCComponentMEAppearancePathNode archAPN;

    /** The NVEs authorized on the line(s) being replaced; empty when adding. */
    protected Vector authNVEsFromBOMLineVector = new Vector();

    protected VariantXOChartDataPanel topXOChartTablePanel;

    protected JLabel chartLabel;

    public SelectVariantConditionPanel(TCSession session, SelectComponentIDPanel componentIDPanel, StepPanelManager wizard)
    {
        this(session, wizard);
        this.componentIDPanel = componentIDPanel;
    }

    public SelectVariantConditionPanel(TCSession session, SelectComponentPanel itemPanel, ReplacePartPanel wizard)
    {
        this(session, wizard);
        this.itemPanel = itemPanel;
        // The line being replaced is known from the start, and the wizard reads its appearance
        // path node whether or not this step was shown.
        if (wizard.bomLineToBeReplaced != null)
        {
            try
            {
                archAPN = ((TCComponentMEAppearancePathNodeType)session.getTypeComponent("MEAppearancePathNode"))
                        .findOrCreateMEAppearancePathNode(wizard.bomLineToBeReplaced);
            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
        }
    }

    private SelectVariantConditionPanel(TCSession session, StepPanelManager wizard)
    {
        super(new VerticalLayout());
        this.session = session;
        this.wizard = wizard;
        setTitle(registry.getString("selectVariantCondition", "Select the Variant Conditions"));
        setInfo(registry.getString("selectVariantCondition.INFO", "Select the Named Variant Expressions to authorize"));
        setToolTip(registry.getString("selectVariantCondition.TIP", "Select the Named Variant Expressions to authorize"));
        chartLabel = new JLabel(registry.getString("authorizedNVEs", "Authorized Named Variant Expressions:"));
        add("top", chartLabel);
    }

    public String getInfo()
    {
        String info = super.getInfo();
        if (itemPanel != null && itemPanel.getItemRevision() != null)
            info = info + " " + registry.getString("for", "for") + " " + itemPanel.getItemRevision();
        return info;
    }

    /**
     * Reads the appearance path node, the NVEs to offer and the line's authorized NVEs, and
     * rebuilds the chart when the NVEs to offer have changed.
     */
    public void loadingData() throws Exception
    {
        TCComponentNamedVariantExpression[] offered;
        TCComponentBOMLine[] replacedLines = null;
        if (componentIDPanel != null)
        {
            archAPN = componentIDPanel.getArchApn();
            offered = componentIDPanel.getNVEs();
            if (wizard instanceof ReplaceComponentPanel)
                replacedLines = ((ReplaceComponentPanel)wizard).bomLinesToBeReplaced;
        }
        else
        {
            ReplacePartPanel partWizard = (ReplacePartPanel)wizard;
            if (partWizard.bomLineToBeReplaced != null)
                replacedLines = new TCComponentBOMLine[] { partWizard.bomLineToBeReplaced };
            offered = partWizard.topArch == null ? null
                    : session.getRDVService().getNamedVariantExpressions(partWizard.topArch);
        }

        authNVEsFromBOMLineVector = new Vector();
        for (int i = 0; replacedLines != null && i < replacedLines.length; i++)
        {
            TCComponent[] nves = replacedLines[i].getTCProperty("bl_all_nves").getReferenceValueArray();
            for (int j = 0; nves != null && j < nves.length; j++)
            {
                if (nves[j] instanceof TCComponentNamedVariantExpression && !authNVEsFromBOMLineVector.contains(nves[j]))
                    authNVEsFromBOMLineVector.add(nves[j]);
            }
        }

        final TCComponentNamedVariantExpression[] chartNVEs = offered == null ? new TCComponentNamedVariantExpression[0] : offered;
        if (topXOChartTablePanel == null || !Arrays.equals(chartNVEs, topXOChartTablePanel.getNVEs()))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    showChart(chartNVEs);
                }
            });
        }
        super.loadingData();
    }

    /**
     * Replaces the chart; the line's authorized NVEs are preselected, or every NVE when the line
     * has none of them (adding authorizes all NVEs of the element unless the user narrows them).
     */
    protected void showChart(TCComponentNamedVariantExpression[] nves)
    {
        if (topXOChartTablePanel != null)
            remove(topXOChartTablePanel);
        topXOChartTablePanel = new VariantXOChartDataPanel(nves, session);
        add("unbound", topXOChartTablePanel);

        Vector preselect = new Vector();
        for (TCComponentNamedVariantExpression nve : nves)
        {
            if (authNVEsFromBOMLineVector.contains(nve))
                preselect.add(nve);
        }
        if (preselect.isEmpty())
            preselect.addAll(Arrays.asList(nves));
        topXOChartTablePanel.selectRowsForNVEsInXOChartTable(preselect);
        revalidate();
        repaint();
    }

    /**
     * Drops the chart, so the next visit rebuilds it for the new choice of component.
     */
    public void refreshVariantPanel()
    {
        if (topXOChartTablePanel != null)
        {
            remove(topXOChartTablePanel);
            topXOChartTablePanel = null;
        }
        authNVEsFromBOMLineVector = new Vector();
        setLoaded(false);
        revalidate();
        repaint();
    }

    /**
     * The NVEs selected in the chart; null before the chart is shown.
     */
    public TCComponentNamedVariantExpression[] getAuthorizedNVEs()
    {
        return topXOChartTablePanel == null ? null : topXOChartTablePanel.getSelectedNVEs();
    }

    /**
     * The line's authorized NVEs that are not selected in the chart: they stay with the line
     * being replaced. Null when there are none.
     */
    public TCComponentNamedVariantExpression[] getSplittingNVEs()
    {
        if (topXOChartTablePanel == null || authNVEsFromBOMLineVector.isEmpty())
            return null;
        TCComponentNamedVariantExpression[] selected = topXOChartTablePanel.getSelectedNVEs();
        Vector splitting = new Vector();
        for (Object nve : authNVEsFromBOMLineVector)
        {
            if (selected == null || !Arrays.asList(selected).contains(nve))
                splitting.add(nve);
        }
        return splitting.isEmpty() ? null
                : (TCComponentNamedVariantExpression[])splitting.toArray(new TCComponentNamedVariantExpression[splitting.size()]);
    }

    public String selectedStatus()
    {
        TCComponentNamedVariantExpression[] selected = getAuthorizedNVEs();
        if (selected == null)
            return null;
        StringBuilder sb = new StringBuilder(registry.getString("authorizedNVEs", "Authorized Named Variant Expressions:"));
        for (TCComponentNamedVariantExpression nve : selected)
        {
            try
            {
                sb.append(' ').append(nve.getCode());
            }
            catch (TCException e)
            {
                sb.append(' ').append(nve);
            }
        }
        return sb.toString();
    }

    /**
     * The wizard reads the choice through the getters; this step runs nothing itself.
     */
    public void performAction(StepPanelManager manager) throws Exception
    {
    }
}
