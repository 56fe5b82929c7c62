package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.common.AIFIdentifier;
import com.teamcenter.rac.aif.common.FindingList;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.VariantCondition;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.soa.common.ObjectPropertyPolicy;
import com.teamcenter.soa.common.PolicyType;
import java.awt.Cursor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements TableColumnCustomizationListener, InterfaceFindWithProperties, TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener, InterfaceAIFComponentEventListener, InterfaceSignalOnClose {

    private static final Logger logger;
    /**
     * Both column fields stay -1 until set.
     */
    private int editInPlaceColumn = -1;
    private int clickedColumn = -1;
    /**
     * Holds a copy of the names from the last column insert or replace.
     */
    public String[] selectedProps = null;
    private static volatile Map<String, String> propertyPolicies;
    
    static {
        logger = Logger.getLogger(BOMTreeTable.class);
    }

    /**
     * Returns the node that actually shows this BOM line in the tree, or null if there is none.
     * When flag is true, a collapsed parent is expanded to reveal it; when false, a line under a
     * collapsed parent gives null.
     */
    public BOMLineNode getVisibleAppearance(BOMLineNode bomlinenode,
            boolean flag) {
        if (bomlinenode.getBOMLine() == getRoot()) {
            return bomlinenode;
        }
        // A parent that is null or a BOMLineNode is replaced by the visible appearance of the BOM
        // parent, found recursively up to the root. Any other kind of tree parent is used as it
        // is.
        TreeTableNode treetablenode = (TreeTableNode) bomlinenode.getParent();
        if (treetablenode == null || (treetablenode instanceof BOMLineNode)) {
            BOMLineNode bomlinenode1 = bomlinenode.getBOMParent();
            if (bomlinenode1 == null) {
                return null;
            }
            treetablenode = getVisibleAppearance(bomlinenode1, flag);
        }
        if (treetablenode == null) {
            return null;
        }
        boolean flag1 = false;
        if (isCollapsed(treetablenode)) {
            if (!flag) {
                return null;
            }
            flag1 = true;
        }
        BOMLineNode bomlinenode2 = bomlinenode;
        // The line is not a direct child of the visible parent, so its appearance is searched for
        // by occurrence tag. This covers both the children themselves and each child's packed
        // siblings.
        if (bomlinenode.getParent() != treetablenode) {
            Iterator iterator = treetablenode.childIterator();
            int i = bomlinenode.getOccurrenceTag();
            bomlinenode2 = null;
            do {
                if (!iterator.hasNext() || bomlinenode2 != null) {
                    break;
                }
                Object obj = iterator.next();
                if (obj instanceof BOMLineNode) {
                    BOMLineNode bomlinenode3 = (BOMLineNode) obj;
                    if (bomlinenode3.getOccurrenceTag() == i) {
                        bomlinenode2 = bomlinenode3;
                        break;
                    }
                    Iterator iterator1 = bomlinenode3.getPackedSiblings();
                    do {
                        if (!iterator1.hasNext()) {
                            break;
                        }
                        BOMLineNode bomlinenode4 = (BOMLineNode) iterator1
                                .next();
                        if (bomlinenode4.getOccurrenceTag() == i) {
                            // A match inside a packed group yields the group's visible child, not
                            // the hidden sibling. The outer loop then stops because bomlinenode2
                            // is no longer null.
                            bomlinenode2 = bomlinenode3;
                            break;
                        }
                    } while (true);
                }
            } while (true);
        }
        if (bomlinenode2 != null) {
            if (treetablenode instanceof BOMLineNode) {
                ((BOMLineNode) treetablenode).show(bomlinenode2, false);
            }
            // Expansion happens only after a match is found. A missing line therefore leaves a
            // collapsed parent collapsed.
            if (flag1) {
                expandNode(treetablenode);
            }
        }
        return bomlinenode2;
    }
    
    @Override
    public void expansionComplete(TreeTableNode node) {
        expandNode(node);
    }
    
    @Override
    public void expandToSelected() {
        for (Viewable viewable : getViewerSelectionModel()) {
            if (viewable instanceof TreeTableNode) {
                TreeTableNode treeTableNode = (TreeTableNode) viewable;
                ensureNodeIsVisible(treeTableNode);
            }
        }
    }
    
    @Override
    public TreeTableNode ensureNodeIsVisible(TreeTableNode node) {
        TreeTableNode node2 = node;
        if (node2 instanceof BOMLineNode) {
            node2 = getVisibleAppearance((BOMLineNode) node2, true);
        }
        if (node2 == null) {
            if (BOMTreeTable.logger.isDebugEnabled()) {
                BOMTreeTable.logger
                        .debug("BOMTreeTable: ensureNodeIsVisible: could not find node for: "
                                + node);
            }
            return node2;
        }
        return super.ensureNodeIsVisible(node2);
    }

    @Override
    public void paste(TCComponent[] source, TCComponent[] target,
            String attribute) {
        // Only a single copied source is accepted. Anything else posts an error and pastes
        // nothing.
        if (source.length != 1) {
            MessageBox.post(getRegistry().getString("multipleClip"),
                    getRegistry().getString("clipError"), 1);
            return;
        } else {
            // Every attribute except the three condition attributes is copied as a property onto
            // each target. A failure on one target is reported, and the loop goes on with the
            // rest.
            if (!attribute.equals("bl_variant_condition")
                    && !attribute.equals("bl_condition_tag")
                    && !attribute.equals("bl_formula")) {
                TCComponent atccomponent1[] = target;
                int k1 = atccomponent1.length;
                String attrToPaste = attribute;
                // Occurrence effectivity is read and written through bl_has_date_effectivity
                // rather than under its own name.
                if(attrToPaste.equals("bl_occ_effectivity")){
                    attrToPaste = "bl_has_date_effectivity";
                }
                for (int l1 = 0; l1 < k1; l1++) {
                    TCComponent tccomponent = atccomponent1[l1];
                    try {
                        TCProperty tcproperty = source[0]
                                .getTCProperty(attrToPaste);
                        tccomponent.setTCProperty(tcproperty);
                    } catch (TCException tcexception) {
                        MessageBox.post(tcexception);
                    }
                }

                return;
            }
            // Condition attributes are pasted only onto the first target.
            try {
                TCComponentBOMLine newBomline = (TCComponentBOMLine) source[0];
                TCComponentBOMLine pasteBomline = (TCComponentBOMLine) target[0];
                boolean pcaApp = false;
                if(AIFUtility.getCurrentApplication() instanceof AbstractBOMLineViewerApplication){
                    pcaApp=PCASupportHelper.hasProductConfiguratorContext(getBOMWindow());
                }
                
                // In a product configurator context only bl_formula is pasted, and a null formula
                // leaves the target unchanged. The other two condition attributes do nothing here.
                if(pcaApp){
                    if(attribute.equals("bl_formula")){
                        String formula= newBomline.getFormula();
                        if(formula!=null){
                            pasteBomline.setFormula(formula);
                        }
                    }
                }else{
                    TCComponent conditionComponent = newBomline.getReferenceProperty("bl_condition_tag");
                    // A source without a condition object has its textual bl_variant_condition
                    // applied as an MVL condition. Otherwise the condition is rebuilt from the
                    // source's window and set on the target.
                    if (conditionComponent == null) {
                        String condition = newBomline
                                .getProperty("bl_variant_condition");
                        pasteBomline.getSession().getVariantService()
                                .setLineMvlCondition(pasteBomline, condition);
                    }else {
                        VariantCondition varcondition=VariantCondition.create(conditionComponent,newBomline.window());
                        pasteBomline.setReferenceProperty(
                                        "bl_condition_tag", varcondition.toCondition());
                        
                    }
                }
                
                

            } catch (TCException e) {
                MessageBox.post(e);
            }
        }
    }

    protected void handleBOMMouseListnerMousePressed() {
    }

    public int getEditInPlaceCol() {
        return editInPlaceColumn;
    }
    
    public int getClickedColumn() {
        return clickedColumn;
    }
    
    @Override
    public void insertColumnAction(int i, String[] s) {
        selectedProps = new String[s.length];
        System.arraycopy(s, 0, selectedProps, 0, s.length);
        int k = getColumnModel().getColumnCount();
        addColumns(s, null);
        if (i > -1) {
            int i1 = i;
            // New columns are appended at the end and then moved one at a time into place from
            // view index i. For example, with 5 columns, inserting 2 at index 1 moves column 5 to
            // 1 and then column 6 to 2. An i of -1 leaves them at the end.
            while (i1 < i + s.length) {
                getColumnModel().moveColumn(k, i1);
                i1++;
                k++;
            }

        }
        saveTreeConfigurationToPreferences();
    }

    public void replaceColumnAction(String[] news, String[] olds) {
        // A null or empty list of new names leaves the columns as they are.
        if (news == null || news.length == 0) {
            return;
        }
        this.selectedProps = new String[news.length];
        System.arraycopy(news, 0, this.selectedProps, 0, news.length);
        int i = getColumnModel().getColumnCount();
        TableColumnModel temp = getTableHeader().getColumnModel();
        // Old names are passed on only when they pair one-to-one with the new names.
        boolean flag = olds != null && olds.length == news.length;
        String[] oldnames = flag ? olds : null;
        String[] newnames = news;
        addColumns(newnames, oldnames);
        // Only the columns that existed before the call are removed, from the highest index down,
        // so earlier indices do not shift. With 3 old and 2 new columns, indices 2, 1 and 0 are
        // removed and the new pair remains.
        for (int j = i - 1; j > -1; j--) {
            temp.removeColumn(temp.getColumn(j));
        }

        handleReplaceColumnAction(temp);
        saveTreeConfigurationToPreferences();
    }

    protected void handleReplaceColumnAction(TableColumnModel tablecolumnmodel) {
        // Hook for subclasses.
    }

    public void removeColumnAction(int i) {
        TableColumnModel tablecolumnmodel = getTableHeader()
                .getColumnModel();
        tablecolumnmodel.removeColumn(tablecolumnmodel.getColumn(i));
        saveTreeConfigurationToPreferences();
    }

    public FindingList getSearchableComponents() {
        // 3 is Cursor.WAIT_CURSOR. The default cursor is restored once the list is built.
        setCursor(new Cursor(3));
        FindingList findinglist = new FindingList();
        HashSet<BOMLineNode> set = new HashSet<BOMLineNode>();
        BOMLineNode bomlinenode = getRootBOMLineNode();
        if (bomlinenode != null) {
            // The traversal is depth-first, so a parent is visited before its children. A node
            // whose parent is in the set is itself added and skipped, which carries an exclusion
            // through the whole subtree.
            for (Iterator iterator = bomlinenode.depthFirstIterator(); iterator
                    .hasNext();) {
                TreeTableNode treetablenode = (TreeTableNode) iterator.next();
                if (treetablenode instanceof BOMLineNode) {
                    if (!shouldIncludeSearchableComponent((BOMLineNode)treetablenode)) {
                        set.add((BOMLineNode) treetablenode);
                    }
                    if (set.contains(treetablenode.getParent())) {
                        set.add((BOMLineNode) treetablenode);
                        continue;
                    }
                    TCComponentBOMLine tccomponentbomline = ((BOMLineNode) treetablenode)
                            .getBOMLine();
                    findinglist.add(tccomponentbomline);
                    // Lines hidden inside a packed line are searchable as well. If reading them
                    // fails, the error is only logged and the packed line alone stays in the list.
                    if (tccomponentbomline.isPacked()) {
                        try {
                            for (TCComponentBOMLine tccomponentbomline1 : tccomponentbomline
                                    .getPackedLines())
                                findinglist.add(tccomponentbomline1);

                        } catch (TCException tcexception) {
                            logger.error(
                                    tcexception.getLocalizedMessage(),
                                    tcexception);
                        }
                    }
                }
            }

        }
        setCursor(Cursor.getDefaultCursor());
        return findinglist;
    }
    
    protected boolean shouldIncludeSearchableComponent(BOMLineNode node) {
        return true;
    }

    /**
     * Returns null when the table has no columns.
     */
    public AIFIdentifier[] getSearchableProperties() {
        int i = getColumnCount();
        AIFIdentifier[] aaifidentifier = (AIFIdentifier[]) null;
        if (i > 0) {
            aaifidentifier = handleGetSearchableProperties(
                    (BOMTreeTableModel) getTreeTableModel(), i);
        }
        return aaifidentifier;
    }

    protected AIFIdentifier[] handleGetSearchableProperties(
            BOMTreeTableModel bomtreetablemodel, int i) {
        AIFIdentifier aaifidentifier[] = new AIFIdentifier[i];
        for (int j = 0; j < i; j++) {
            // The header text comes from the view column j, while the property comes from the
            // model column it maps to, so reordered columns still pair correctly.
            int k = convertColumnIndexToModel(j);
            aaifidentifier[j] = new AIFIdentifier(getColumnModel().getColumn(j)
                    .getHeaderValue().toString(), bomtreetablemodel
                    .getPropertyForIndex(k), null);
        }

        return aaifidentifier;
    }

    /**
     * A null array clears the selection. Otherwise only BOM lines that have a node in the model
     * are selected.
     */
    public void setSearchedComponents(Object aobj[]) {
        if (aobj != null) {
            List<TreePath> treepaths = new ArrayList<TreePath>();
            BOMTreeTableModel bomtreetablemodel = (BOMTreeTableModel) getTreeTableModel();
            Object aobj1[] = aobj;
            int i = aobj1.length;
            for (int j = 0; j < i; j++) {
                Object obj = aobj1[j];
                if (obj instanceof TCComponentBOMLine) {
                    TCComponentBOMLine tccomponentbomline = (TCComponentBOMLine) obj;
                    TCComponentBOMLine tccomponentbomline1 = null;
                    // For a line not reported as packed, the node of its pack master is selected
                    // when there is one. If getPackMaster fails, the line's own node is used.
                    if (!tccomponentbomline.isPacked()) {
                        try {
                            tccomponentbomline1 = tccomponentbomline
                                    .getPackMaster();
                        } catch (TCException tcexception) {
                            logger.error(
                                    tcexception.getLocalizedMessage(),
                                    tcexception);
                        }
                    }
                    BOMLineNode bomlinenode = bomtreetablemodel
                            .getNode(tccomponentbomline);
                    if (tccomponentbomline1 != null) {
                        bomlinenode = bomtreetablemodel
                                .getNode(tccomponentbomline1);
                    }
                    if (bomlinenode != null) {
                        treepaths.add(bomlinenode.getTreePath());
                    }
                }
            }

            setSelectionPaths((TreePath[]) treepaths
                    .toArray(new TreePath[treepaths.size()]));
            // Only the first selected path is scrolled into view.
            if (!treepaths.isEmpty()) {
                ensureNodeIsVisible((TreeTableNode) ((TreePath) treepaths.get(0))
                        .getLastPathComponent());
            }
        } else {
            clearSelection();
        }
    }

    public String getColumnIdentify(int columnIndex) {
        BOMTreeTableModel model = (BOMTreeTableModel) getTreeTableModel();
        String property = model.getPropertyForIndex(getModelIndex(columnIndex));

        // For example, "a.b.c" is tried as "b.c" and then as "c". A name with no dot, or whose
        // suffixes are not valid, is returned unchanged.
        int index = property.indexOf(".");
        if (index > -1) {
            TCComponentType type = getBOMRoot().getTypeComponent();
            // Use the part after the first dot if it names a valid property
            if (type.isValidPropertyName(property.substring(index + 1)))
                property = property.substring(index + 1);
            else {
                // Otherwise try the part after the last dot
                if (index != property.lastIndexOf(".")
                        && type.isValidPropertyName(property
                                .substring(property.lastIndexOf(".") + 1)))
                    property = property.substring(property.lastIndexOf(".") + 1);
            }
        }
        return property;
    }
    
    public int getModelIndex(int columnIndex) {
        return convertColumnIndexToModel(columnIndex);
    }
    
    /**
     * Reads a BOM line property together with its modifiability by switching to a property policy
     * that includes isModifiable. It returns null if the read fails.
     */
    private TCProperty getTCPropertyWithModifiability(
			TCComponentBOMLine bomLine, TCComponent component, String columnId) {
		TCProperty tccproperty = null;
		if (propertyPolicies == null) {
			propertyPolicies = new HashMap<String, String>();
		}
		IPropertyPolicyService policyService = (IPropertyPolicyService) OSGIUtil
				.getService(TcappsPlugin.getDefault(),
						IPropertyPolicyService.class);

		try {
			String policyId = null;

			// One policy is created per column id and reused on later calls.
			if (propertyPolicies.containsKey(columnId) == false) {
				ObjectPropertyPolicy policy = new ObjectPropertyPolicy();

				policy.addType(new PolicyType("BOMLine",
						new String[] { columnId },
						new String[] { "includeIsModifiable" }));
				policyId = policyService.createPropertyPolicy(policy);
				propertyPolicies.put(columnId, policyId);
			}
			// The cached value is cleared so the property is fetched again under the new policy.
			bomLine.clearCache(columnId);
			policyService.setPropertyPolicy(propertyPolicies.get(columnId));
			TCComponentType.getTCPropertiesViaSOA(component.getSession(),
					component, new String[] { columnId }, false);
			tccproperty = bomLine.getTCProperty(columnId);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(), e);
		} finally {
			// The previous policy is restored even when the read fails.
			policyService.restorePropertyPolicy();
		}
		return tccproperty;
	}
}
