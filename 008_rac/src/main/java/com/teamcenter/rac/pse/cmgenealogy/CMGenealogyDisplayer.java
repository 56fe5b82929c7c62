package com.teamcenter.rac.pse.cmgenealogy;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMEdit;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentBOMSupersedure;
import com.teamcenter.rac.kernel.TCSession;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The graph of the supercedures (genealogy) of a BOM line: the first structure is the supercedure
 * the line takes part in (or, without one, the line's pure adds and cancels); double clicks on the
 * item nodes expand further supercedures of the same items.
 */
public class CMGenealogyDisplayer extends AbstractCMGraphDisplayer
{
    private static final long serialVersionUID = 1L;

    /** Link colour of pure adds. */
    public static Color colorAdd = new Color(0, 150, 0);
    /** Link colour of pure cancels. */
    public static Color colorCancel = new Color(200, 0, 0);
    /** Link colour of quantity supercedures. */
    public static Color colorQuantity = new Color(0, 0, 200);

    /** The supercedures on the graph, so that an expansion does not show one twice. */
    public static List<TCComponentBOMSupersedure> displayedSupercedures = new ArrayList<>();

    /** The pure adds and cancels already drawn as central nodes. */
    public static List<TCComponentBOMEdit> pureAddCancelDisplayed = new ArrayList<>();

    private final TCSession session;
    private final CMGenealogyPanel genealogyPanel;
    private List pureAdds = Collections.emptyList();
    private List pureCancels = Collections.emptyList();
    private AbstractCMNodeComponent first;

    public CMGenealogyDisplayer(TCSession session, CMGenealogyPanel genealogyPanel)
    {
        this.session = session;
        this.genealogyPanel = genealogyPanel;
    }

    public TCSession getSession()
    {
        return session;
    }

    public CMGenealogyPanel getGenealogyPanel()
    {
        return genealogyPanel;
    }

    /** The pure adds (TCComponentBOMEdit) of the line shown. */
    public List getPureAdds()
    {
        return pureAdds;
    }

    /** The pure cancels (TCComponentBOMEdit) of the line shown. */
    public List getPureCancels()
    {
        return pureCancels;
    }

    @Override
    public AbstractCMNodeComponent getFirst()
    {
        return first;
    }

    /**
     * Starts a new graph for component (a BOM line): the structure of sup with redline checks
     * against item, or, without sup, an item node per pure add/cancel with the central nodes of its
     * pure changes.
     */
    public void addFirstStructure(TCComponent component, TCComponentBOMSupersedure sup, TCComponentItem item,
            List adds, List cancels)
    {
        resetGraph();
        pureAdds = adds == null ? Collections.emptyList() : adds;
        pureCancels = cancels == null ? Collections.emptyList() : cancels;

        if (sup != null)
        {
            CMSupersedureNode central = new CMSupersedureNode(sup, (AbstractCMNodeComponent) null, false, this, listener,
                    session, item);
            central.isFirst = true;
            if (!displayedSupercedures.contains(sup))
                displayedSupercedures.add(sup);
            central.checkExpandebleNodes(component instanceof TCComponentBOMLine ? (TCComponentBOMLine) component : null);
            first = central;
        }
        else
        {
            addPureItemNodes(pureAdds, CMSupersedureNode.SUPERSEDURE_NODE);
            addPureItemNodes(pureCancels, CMSupersedureNode.ITEM_NODE);
            first = findFirstCentral();
        }
        if (!getAutomaticLayout())
            setInitialLaying(true);
    }

    private void addPureItemNodes(List changes, int nodeType)
    {
        for (Object o : changes)
        {
            TCComponentBOMEdit bc = (TCComponentBOMEdit) o;
            if (pureAddCancelDisplayed.contains(bc))
                continue;
            CMSupersedureNode node = new CMSupersedureNode(nodeType, bc, null, this, listener, session);
            panel.add(node);
        }
    }

    private AbstractCMNodeComponent findFirstCentral()
    {
        AbstractCMNodeComponent anyCentral = null;
        for (Component c : panel.getComponents())
        {
            if (!(c instanceof AbstractCMNodeComponent))
                continue;
            AbstractCMNodeComponent n = (AbstractCMNodeComponent) c;
            if (n.isCentral && n.isFirst)
                return n;
            if (n.isCentral && anyCentral == null)
                anyCentral = n;
        }
        return anyCentral;
    }

    @Override
    public void resetGraph()
    {
        super.resetGraph();
        first = null;
        pureAddCancelDisplayed.clear();
        pureAdds = Collections.emptyList();
        pureCancels = Collections.emptyList();
    }
}
