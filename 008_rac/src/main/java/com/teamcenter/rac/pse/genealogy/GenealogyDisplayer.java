package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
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
public class GenealogyDisplayer extends AbstractGraphDisplayer
{
    private static final long serialVersionUID = 1L;

    /** Link colour of pure adds. */
    public static Color colorAdd = new Color(0, 150, 0);
    /** Link colour of pure cancels. */
    public static Color colorCancel = new Color(200, 0, 0);
    /** Link colour of quantity supercedures. */
    public static Color colorQuantity = new Color(0, 0, 200);

    /** The supercedures on the graph, so that an expansion does not show one twice. */
    public static List<TCComponentSupercedure> displayedSupercedures = new ArrayList<>();

    /** The pure adds and cancels already drawn as central nodes. */
    public static List<TCComponentBomChange> pureAddCancelDisplayed = new ArrayList<>();

    private final TCSession session;
    private final GenealogyPanel genealogyPanel;
    private List pureAdds = Collections.emptyList();
    private List pureCancels = Collections.emptyList();
    private AbstractNodeComponent first;

    public GenealogyDisplayer(TCSession session, GenealogyPanel genealogyPanel)
    {
        this.session = session;
        this.genealogyPanel = genealogyPanel;
    }

    public TCSession getSession()
    {
        return session;
    }

    public GenealogyPanel getGenealogyPanel()
    {
        return genealogyPanel;
    }

    /** The pure adds (TCComponentBomChange) of the line shown. */
    public List getPureAdds()
    {
        return pureAdds;
    }

    /** The pure cancels (TCComponentBomChange) of the line shown. */
    public List getPureCancels()
    {
        return pureCancels;
    }

    @Override
    public AbstractNodeComponent getFirst()
    {
        return first;
    }

    /**
     * Starts a new graph for component (a BOM line): the structure of sup with redline checks
     * against item, or, without sup, an item node per pure add/cancel with the central nodes of its
     * pure changes.
     */
    public void addFirstStructure(TCComponent component, TCComponentSupercedure sup, TCComponentItem item,
            List adds, List cancels)
    {
        resetGraph();
        pureAdds = adds == null ? Collections.emptyList() : adds;
        pureCancels = cancels == null ? Collections.emptyList() : cancels;

        if (sup != null)
        {
            SupercedureNode central = new SupercedureNode(sup, (AbstractNodeComponent) null, false, this, listener,
                    session, item);
            central.isFirst = true;
            if (!displayedSupercedures.contains(sup))
                displayedSupercedures.add(sup);
            central.checkExpandebleNodes(component instanceof TCComponentBOMLine ? (TCComponentBOMLine) component : null);
            first = central;
        }
        else
        {
            addPureItemNodes(pureAdds, SupercedureNode.SUPERSEDURE_NODE);
            addPureItemNodes(pureCancels, SupercedureNode.ITEM_NODE);
            first = findFirstCentral();
        }
        if (!getAutomaticLayout())
            setInitialLaying(true);
    }

    private void addPureItemNodes(List changes, int nodeType)
    {
        for (Object o : changes)
        {
            TCComponentBomChange bc = (TCComponentBomChange) o;
            if (pureAddCancelDisplayed.contains(bc))
                continue;
            SupercedureNode node = new SupercedureNode(nodeType, bc, null, this, listener, session);
            panel.add(node);
        }
    }

    private AbstractNodeComponent findFirstCentral()
    {
        AbstractNodeComponent anyCentral = null;
        for (Component c : panel.getComponents())
        {
            if (!(c instanceof AbstractNodeComponent))
                continue;
            AbstractNodeComponent n = (AbstractNodeComponent) c;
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
