/*
 * Wraps a lightweight BOM line component as a viewer tree-table node, reading its display name,
 * property overrides, child flag, transforms and identifiers from server properties. The
 * constructor caches several properties up front. getTransform either uses the absolute transform
 * override or multiplies the occurrence transform by the parent's absolute transform, and caches
 * the result until getUpdatedAbsTransform clears it. Dataset entries given to addDatasetInfo feed
 * the JT reference set list, the object ID and the preferred direct model file. Removing a child
 * fires a model event and pushes this node's visibility up to the nearest end-item ancestor.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.pse.common.BOMEndItemStateUtil;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.treetable.TreeTableModel;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.CompoundIcon;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Tokenizer;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.vecmath.Matrix4d;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * BOMLineLiteNode contains general code for BOMLine or BOMEndItem in new Viewer
 *
 */
public class BOMLineLiteNode extends AbstractViewableNode
{
    private static final Logger logger = Logger.getLogger(BOMLineLiteNode.class);
    /**
     * Icons shared by every instance, loaded from the registry by initStatic on the first
     * construction and left null until then.
     */
    protected static ImageIcon checkedOutByMeIcon;
    protected static ImageIcon checkedOutByOtherIcon;
    protected static ImageIcon partLoadedIcon;
    protected static ImageIcon splitSolidIcon;
    protected static ImageIcon partUnloadedIcon;
    protected static ImageIcon assyLoadedIcon;
    protected static ImageIcon assyUnloadedIcon;
    protected static ImageIcon overrideChildrenIcon;
    protected static ImageIcon absoccBomlineOverrideIcon;
    static
    {
        // Forces the class logger to DEBUG when the Debug switch named after this class's simple
        // name is on.
        if (Debug.isOn(BOMLineLiteNode.class.getSimpleName()))
        {
            if (!logger.isDebugEnabled())
            {
                logger.setLevel(Level.DEBUG);
            }
        }
    }
    /**
     * Makes initStatic load the icons only once, on the first constructor call.
     */
    private static boolean staticInitialized = false;

    /**
     * Row-major 4x4 identity, used as the default when a transform property is absent or
     * unparsable and when mergeMatrix gets a null matrix.
     */
    private static final double[] s_identityMatrix = new double[] //
    {
    1.0, 0.0, 0.0, 0.0, //
            0.0, 1.0, 0.0, 0.0, //
            0.0, 0.0, 1.0, 0.0, //
            0.0, 0.0, 0.0, 1.0 };

    /**
     * Order matters: the component must be set before any property read, and m_propertyOverrides
     * must be filled before hasAbsTransformOverride is asked.
     */
    public BOMLineLiteNode(TCComponent bomlineLite)
    {
        m_bomLineliteComponent = bomlineLite;
        initStatic(reg, getPrefService());
        // m_treePropName is still null here, so getProperty always goes to PropertyManager rather
        // than returning getName().
        viewableLineName = getProperty("bl_line_name");
        // A value such as "bl_plmxml_abs_xform,bl_line_name" gives a set of two names; a null
        // property gives an empty set.
        m_propertyOverrides = getTokenizedSet(getProperty("bl_property_overrides"), ',');
        m_hasChildren = getBooleanProperty("bl_has_children", false);
        override_children = getBooleanProperty("bl_jt_override_children", false);

        // The absolute transform property is registered with PropertyManager only when it is
        // listed as overridden, which is the case in which getTransform reads it.
        if (hasAbsTransformOverride())
        {
            PropertyManager.getInstance().registerProperty(m_bomLineliteComponent, "bl_plmxml_abs_xform");
        }
    }

    /**
     * Collects tokens until nextToken returns null; duplicates collapse in the set and a null
     * input yields an empty set.
     */
    private Set<String> getTokenizedSet(String aTokenizedString, char delimiter)
    {
        Set<String> result = new HashSet<String>();
        if (aTokenizedString != null)
        {
            Tokenizer theTokens = new Tokenizer(aTokenizedString, delimiter, false);
            String token = theTokens.nextToken();
            while (token != null)
            {
                result.add(token);
                token = theTokens.nextToken();
            }
        }
        return result;
    }

    /**
     * Later calls, from any instance, do nothing because the flag is already set.
     */
    private static void initStatic(Registry registry, TCPreferenceService tcpreferenceservice)
    {
        if (!staticInitialized)
        {
            staticInitialized = true;
            checkedOutByMeIcon = registry.getImageIcon("checkedOutByMeState.ICON");
            checkedOutByOtherIcon = registry.getImageIcon("checkedOutByOtherState.ICON");
            partLoadedIcon = registry.getImageIcon("partLoaded.ICON");
            splitSolidIcon = registry.getImageIcon("splitsolid.ICON");
            partUnloadedIcon = registry.getImageIcon("partUnloaded.ICON");
            assyLoadedIcon = registry.getImageIcon("assyLoaded.ICON");
            assyUnloadedIcon = registry.getImageIcon("assyUnloaded.ICON");
            overrideChildrenIcon = registry.getImageIcon("overrideChildren.ICON");
            absoccBomlineOverrideIcon = registry.getImageIcon("bomlineAbsoccOverride.ICON");
        }
    }

    protected TCPreferenceService getPrefService()
    {
        return this.getSession_2().getPreferenceService();
    }

    @Override
    public Icon getIcon()
    {
        // Reuses the icon stored by setIcon unless none exists yet or the model's state-icon
        // setting changed since the icon was built.
        Icon result = super.getIcon();

        boolean showPartIcon = getModel().getShowsStateIcons();
        // For example, an icon built with state icons on is rebuilt once the model turns them off,
        // and m_showingPartIcon records the new setting.
        boolean doUpdate = (result == null) || (showPartIcon != m_showingPartIcon);
        if (doUpdate)
        {
            m_showingPartIcon = showPartIcon;

            boolean hasChildren = hasChildren();
            ImageIcon assyPartIcon = null;

            // With state icons off no compound icon is built, so the result from super, possibly
            // null, is returned.
            if (m_showingPartIcon)
            {
                if (hasChildren)
                {
                    // Override-children marker wins only for a visible assembly; otherwise the
                    // loaded flag picks the loaded or unloaded assembly icon.
                    if (override_children && visible)
                    {
                        assyPartIcon = overrideChildrenIcon;
                    }
                    else
                    {
                        assyPartIcon = loaded ? assyLoadedIcon : assyUnloadedIcon;
                    }
                }
                else
                {
                    assyPartIcon = loaded ? partLoadedIcon : partUnloadedIcon;
                }

                CompoundIcon compoundIcon = new CompoundIcon();
                if (shouldShowCheckedOutIcon())
                {
                    // Checked out by the current user takes precedence over checked out by another
                    // user.
                    if (isCheckedOutByMe())
                    {
                        compoundIcon.add(checkedOutByMeIcon);
                    }
                    else if (isCheckedOutByOther())
                    {
                        compoundIcon.add(checkedOutByOtherIcon);
                    }
                }
                if (m_showingPartIcon)
                {
                    compoundIcon.add(assyPartIcon);
                }
                if (hasAbsTransformOverride())
                {
                    compoundIcon.add(absoccBomlineOverrideIcon);
                }
                if (getModel().getShowsStateIcons())
                {
                    // The split-solid marker depends on the inherited showMonolithicJTIcon flag.
                    if (showMonolithicJTIcon)
                    {
                        compoundIcon.add(splitSolidIcon);
                    }
                }
                result = compoundIcon;
                // Stored so the next super.getIcon call returns it and the layers are not rebuilt.
                setIcon(result);
            }
        }
        return result;
    }

    public void getJTProperties()
    {
    }

    @Override
    protected void getRouteProperties()
    {
    }

    @Override
    public void replaceJTFile(String newJTFileName)
    {
    }

    public void loadChildren()
    {
    }

    public Iterator<TreeTableNode> allChildrenIterator(boolean isRecursive)
    {
        return null;
    }

    public TCComponentBOMLine getBOMLine()
    {
        return null;
    }

    @Override
    public boolean doAncestorsHaveUnits()
    {
        // Delegates up the ancestor chain; a node without a parent answers false.
        AbstractViewableNode parent = getNodeParent();
        return parent != null ? parent.doAncestorsHaveUnits() : false;
    }

    public void setLineVisible(boolean lineVisible)
    {
    }

    public Iterator<TreeTableNode> jtLines()
    {
        return null;
    }

    public String getCheckedOutUser()
    {
        return null;
    }

    public boolean isCheckedOut()
    {
        return false;

    }

    @Override
    public Object getAdapter(Class aClass)
    {
        // Asks the wrapped component first and falls back to the superclass only when that yields
        // null.
        Object result = AdapterUtil.getAdapter(m_bomLineliteComponent, aClass);
        if (result != null)
        {
            return result;
        }
        return super.getAdapter(aClass);
    }

    @Override
    public boolean isVisible()
    {
        Visibility myVisible = getVisibility();
        // Any other Visibility value, including null, counts as not visible.
        if ((myVisible == Visibility.FULLY_VISIBLE) || (myVisible == Visibility.MAXIMALLY_VISIBLE)
                || (myVisible == Visibility.PARTIALLY_VISIBLE))
        {
            return true;
        }
        return false;
    }

    public String[] getJTRefsets()
    {
        Vector<String> refset = new Vector<String>();
        // Keeps names of "ImanFile" references with a non-null object from datasets attached by
        // "IMAN_Rendering", in insertion order; returns an empty array when none match.
        for (DatasetInfo datasetInfo : m_datasetInfos)
        {
            if ("IMAN_Rendering".equals(datasetInfo.relationName))
            {
                for (NamedRefInfo namedRefInfo : datasetInfo.namedRefInfos)
                {
                    if ("ImanFile".equals(namedRefInfo.type) && (namedRefInfo.object != null))
                    {
                        refset.add(namedRefInfo.name);
                    }
                }
            }
        }
        return refset.toArray(new String[refset.size()]);
    }

    public TCComponent getLineComponent()
    {
        return null;
    }

    @Override
    public BOMTreeTableModel getModel()
    {
        return (BOMTreeTableModel) super.getModel();
    }

    @Override
    public String getProperty(String name)
    {
        // When the requested name is the model's tree property, set in setParent, the node name is
        // returned instead of the server value.
        if ((m_treePropName != null) && m_treePropName.equals(name))
        {
            return getName();
        }

        try
        {
            // Returns null when the property is missing, its value is null, or the read throws
            // TCException, which is logged.
            TCProperty property = PropertyManager.getInstance().getTCProperty(m_bomLineliteComponent, name);
            if (property == null)
            {
                return null;
            }

            Object value = property.getPropertyValue();
            return value != null ? value.toString() : null;
        }
        catch (TCException e)
        {
            logger.error("Failed to get the property value for: " + name, e);
        }
        return null;
    }

    private boolean getBooleanProperty(String propertyName, boolean defaultValue)
    {
        try
        {
            // Reads straight from the component rather than PropertyManager; a missing property, a
            // non-Boolean value such as the string "true", or an error all yield the default.
            TCProperty property = m_bomLineliteComponent.getTCProperty(propertyName);
            if (property == null)
            {
                return defaultValue;
            }

            Object value = property.getPropertyValue();
            return value != null && value instanceof Boolean ? ((Boolean) value).booleanValue() : defaultValue;
        }
        catch (TCException e)
        {
            logger.error("Failed to get the property value for: " + propertyName, e);
            return defaultValue;
        }
    }

    @Override
    synchronized public double[] getTransform()
    {
        // Computed lazily under the node lock; with no parent the parent transform is null and
        // mergeMatrix substitutes identity.
        if (m_absTransform == null)
        {
            if (hasAbsTransformOverride())
            {
                m_absTransform = getTransformMatixArray("bl_plmxml_abs_xform", s_identityMatrix);
            }
            else
            {
                double[] occTransform = getTransformMatixArray("bl_plmxml_occ_xform", s_identityMatrix);
                AbstractViewableNode parent = getNodeParent();
                double[] parentTransform = parent != null ? parent.getTransform() : null;
                // Multiplies occurrence by parent as occTransform × parentTransform; the operand
                // order matters because matrix products do not commute.
                m_absTransform = mergeMatrix(occTransform, parentTransform);
            }
        }
        // Returns a copy so callers cannot alter the cached matrix.
        return m_absTransform != null ? m_absTransform.clone() : null;
    }

    synchronized public double[] getUpdatedAbsTransform()
    {
        // Only this node's cache is cleared; the parent's transform comes from its own cache, so a
        // parent must be refreshed first for its change to reach here.
        m_absTransform = null;
        return getTransform();
    }

    private double[] mergeMatrix(double[] t1, double[] t2)
    {
        // Null operands are replaced by identity, so merging two nulls gives identity; the result
        // is always a new 16-element array.
        if (t1 == null)
        {
            t1 = s_identityMatrix;
        }
        if (t2 == null)
        {
            t2 = s_identityMatrix;
        }

        Matrix4d d1 = new Matrix4d(t1);
        Matrix4d d2 = new Matrix4d(t2);

        Matrix4d result = new Matrix4d();
        result.mul(d1, d2);

        double[] resultArray = new double[16];
        result.get(resultArray);
        return resultArray;
    }

    private double[] getTransformMatixArray(String propertyName, double[] defaultValue)
    {
        String xform_str = getProperty(propertyName);
        double[] result = new double[16];
        // Strings of 30 characters or fewer go straight to the default; "1 0 0 0 0 1 0 0 0 0 1 0 0
        // 0 0 1" has 31 characters and is parsed.
        if (xform_str != null && xform_str.length() > 30)
        {
            try
            {
                StringTokenizer st = new StringTokenizer(xform_str);
                int index = 0;
                while (st.hasMoreTokens())
                {
                    String token = st.nextToken();
                    // Counting continues past 16 so that 17 tokens fail the length check just as
                    // 12 do, for example with "Invalid array length: 12".
                    if (index < result.length)
                    {
                        // A non-numeric token throws NumberFormatException, which is caught below
                        // and logged like the length error.
                        result[index] = Double.valueOf(token);
                    }
                    index++;
                }
                if (index != result.length)
                {
                    throw new TCException("Invalid array length: " + index);
                }
                return result;
            }
            catch (Exception e)
            {
                logger.error("Failed to parse transform matrix from property: " + propertyName + ", value: "
                        + xform_str, e);
            }
        }

        if (defaultValue != null)
        {
            // Copies the default into a new array so callers cannot change s_identityMatrix; a
            // null default yields null.
            System.arraycopy(defaultValue, 0, result, 0, result.length);
            return result;
        }
        return null;
    }

    private boolean hasAbsTransformOverride()
    {
        // Depends on m_propertyOverrides having been filled by the constructor.
        return m_propertyOverrides.contains("bl_plmxml_abs_xform");
    }

    public TCComponent getComponent()
    {
        // Goes through getAdapter on this node, which tries the wrapped component first.
        return AdapterUtil.getAdapter(this, TCComponent.class);
    }

    @Override
    public boolean hasChildren()
    {
        return m_hasChildren;
    }

    @Override
    public boolean overrideChildren()
    {
        return override_children;
    }

    @Override
    public String getPSOccThreadUID()
    {
        // The result is cached after the first read, null included, and an empty string is
        // normalized to null.
        if (isOccThreadUIDSet)
        {
            return PSOccThreadUID;
        }

        isOccThreadUIDSet = true;
        PSOccThreadUID = getProperty("bl_clone_stable_occurrence_id");
        if (PSOccThreadUID != null)
        {
            if (PSOccThreadUID.length() == 0)
            {
                PSOccThreadUID = null;
            }
        }

        return PSOccThreadUID;
    }

    @Override
    public String getBOMViewUIDString()
    {
        // Cached after the first read like the other identifiers, but an empty string is returned
        // as is.
        if (isBVUIDStrSet)
        {
            return BVUIDStr;
        }

        isBVUIDStrSet = true;
        BVUIDStr = getProperty("bl_bomview_uid");
        return BVUIDStr;
    }

    @Override
    public String getAOUIDString()
    {
        if (isAOUIDStringSet)
        {
            return AOUIDString;
        }

        // An empty value becomes null before the flag is set, so later calls return the normalized
        // value.
        AOUIDString = getProperty("bl_absocc_uid_in_topline_context");
        if (AOUIDString != null)
        {
            if (AOUIDString.isEmpty())
            {
                AOUIDString = null;
            }
        }
        isAOUIDStringSet = true;
        return AOUIDString;
    }

    @Override
    public String findOrCreateAOUIDStr()
    {
        // Otherwise falls back to getAOUIDString, which reads the property only on its first call.
        if (isValidAOUIDString())
        {
            return AOUIDString;
        }

        return getAOUIDString();
    }

    /**
     * One dataset with the relation it was found through; an empty relationName marks the
     * preferred JT dataset used by addDatasetInfo and getObjectID.
     */
    public static class DatasetInfo
    {
        public TCComponentDataset dataset;
        public String relationName;
        public List<NamedRefInfo> namedRefInfos = new Vector<NamedRefInfo>();
    }

    public static class NamedRefInfo
    {
        public TCComponent object;
        public String type;
        public String name;
        public String fileTicket;
        public String originalFileName;
    }

    protected TCComponent m_bomLineliteComponent = null;
    /**
     * Filled by addDatasetInfo and read by getJTRefsets and getObjectID.
     */
    protected List<DatasetInfo> m_datasetInfos = new ArrayList<DatasetInfo>();

    /**
     * Records the state-icon setting the cached icon was built for, so getIcon can tell when to
     * rebuild.
     */
    protected boolean m_showingPartIcon = false;

    protected Set<String> m_propertyOverrides = new HashSet<String>();

    protected boolean m_hasChildren = false;

    /**
     * Refreshed on each setParent; getProperty compares requested names against it.
     */
    protected String m_treePropName = null;

    /**
     * Cached absolute transform; null means getTransform must recompute it.
     */
    protected double[] m_absTransform = null;
    /**
     * Nearest BOMLineNode ancestor, found by updateVisibility on first use and kept afterwards.
     */
    protected AbstractViewableNode endItemNode = null;

    public void addDatasetInfo(DatasetInfo datasetInfo)
    {
        m_datasetInfos.add(datasetInfo);
        // relationName must be non-null here; an empty one makes this dataset the source of the
        // direct model file.
        if (datasetInfo.relationName.isEmpty())
        {
            setupPreferredJTFileInfo(datasetInfo);
        }
    }

    private boolean setupPreferredJTFileInfo(DatasetInfo prefDatasetInfo)
    {
        // The repeated if-check below keeps behavior the same when assertions are disabled.
        assert ((prefDatasetInfo.namedRefInfos != null) && (prefDatasetInfo.namedRefInfos.size() == 1));
        boolean result = false;

        if ((prefDatasetInfo.namedRefInfos != null) && (prefDatasetInfo.namedRefInfos.size() == 1))
        {
            NamedRefInfo namedRefInfo = prefDatasetInfo.namedRefInfos.get(0);

            assert (namedRefInfo.object instanceof TCComponentTcFile);
            // Exactly one named reference whose object is a TcFile sets up the direct model file
            // and marks the node as having a JT dataset.
            if (namedRefInfo.object instanceof TCComponentTcFile)
            {
                DirectModelFileList.DirectModelFile directModelFile = new DirectModelFileList.DirectModelFile(
                        (TCComponentTcFile) namedRefInfo.object);
                directModelFile.setOriginalJTFileName(namedRefInfo.originalFileName);
                directModelFile.setCachedReadFileTicket(namedRefInfo.fileTicket);
                setDirectModelFile(directModelFile);
                JTDatasetState = DatasetState.HAS_DATASET;
                result = true;
                isDMFileChanged = false;
            }
        }

        if (result == false)
        {
            // Any other shape clears the direct model file and marks the node as having no
            // dataset.
            setDirectModelFile(null);
            JTDatasetState = DatasetState.DOES_NOT_HAVE_DATASET;
        }

        return result;
    }

    public String getObjectID()
    {
        // format: /datasetUID,fileUID/fileName
        for (DatasetInfo datasetInfo : m_datasetInfos)
        {
            // The first qualifying dataset wins; dataset UID "A", file UID "B" and file name
            // "x.jt" give "/A,B/x.jt", and null is returned when none qualify.
            if (datasetInfo.relationName.isEmpty())
            {
                if (datasetInfo.dataset != null)
                {
                    if (datasetInfo.namedRefInfos != null && datasetInfo.namedRefInfos.size() == 1)
                    {
                        NamedRefInfo namedRefInfo = datasetInfo.namedRefInfos.get(0);
                        if (namedRefInfo.object instanceof TCComponentTcFile)
                        {
                            if (namedRefInfo.originalFileName != null)
                            {
                                String uid = datasetInfo.dataset.getUid();
                                String fileuid = namedRefInfo.object.getUid();
                                return "/" + uid + "," + fileuid + "/" + namedRefInfo.originalFileName;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    public boolean getJTDataCachedState()
    {
        return hasJtFilesDownloaded();
    }

    private boolean hasJtFilesDownloaded()
    {
        // False if the single direct model file or any file in the list lacks a readable local
        // copy; true when there are no files at all.
        DirectModelFileList.DirectModelFile directModelFile = getDirectModelFile();
        if (directModelFile != null)
        {
            File jtfile = directModelFile.getDirectModelFCCFile();
            if (jtfile == null || !jtfile.canRead())
            {
                return false;
            }
        }
        Iterator<?> listDMFiles = getDirectModelFileList().iterator();

        while (listDMFiles.hasNext())
        {
            DirectModelFileList.DirectModelFile currFile = (DirectModelFileList.DirectModelFile) listDMFiles.next();
            File jtfile = currFile.getDirectModelFCCFile();
            if (jtfile == null || !jtfile.canRead())
            {
                return false;
            }
        }

        return true;
    }

    public String toString()
    {
        return getName();
    }

    @Override
    public void setParent(MutableTreeNode value)
    {
        super.setParent(value);
        TreeTableModel model = getModel();
        // The model may be null while the node is detached, leaving the tree property name null.
        m_treePropName = model != null ? model.getTreeProperty() : null;
    }

    public void remove(int index)
    {
        // The child is found through getChildAt but removed at the position the base class
        // reports, while the removal event carries the index passed in.
        TreeNode child = getChildAt(index);
        if (child == null)
        {
            return;
        }

        int childIndex = super.getIndex(child);
        super.remove(childIndex);
        BOMTreeTableModel model = getModel();
        // Requires the node to belong to a model, since the event is fired on it directly.
        model.fireTreeNodesRemoved(model, getPath(), new int[] { index }, new Object[] { child });

        if (super.getChildCount() == 0)
            setChildrenForReload();
        updateVisibility();
    }

    public void remove(MutableTreeNode aChild)
    {
        // Non-children are rejected with IllegalArgumentException before any index lookup.
        if (!isNodeChild(aChild))
        {
            throw new IllegalArgumentException("argument is not a child");
        }

        int index = getIndex(aChild);
        if (index >= 0)
        {
            remove(index);
        }
        else
        {
            // When getIndex reports no position the child is removed through the base class
            // without firing a model event.
            super.remove(super.getIndex(aChild));
        }
    }

    /**
     * Updates the visibility of the nearest end item ancestor node to match this node's visibility.
     */
    @Override
    public void updateVisibility()
    {// Update visibility for end-items
        // get parent line, until parent becomes NULL or line is instance of BOMLineNode class
        if (null == endItemNode)
        {
            // Walks up until a BOMLineNode or the root; if none is found endItemNode stays null
            // and the search repeats on the next call.
            AbstractViewableNode line = getNodeParent();
            while (null != line && !(line instanceof BOMLineNode))
                line = line.getNodeParent();
            endItemNode = line;
        }
        // specific parent is end item
        if (endItemNode instanceof BOMLineNode)
        {
            // Acts only when the ancestor's BOM line is classified as an end item; any other state
            // leaves it untouched.
            BOMEndItemStateUtil.BOMEndItemStateEnum endItemStateEnum = BOMEndItemStateUtil
                    .getEndItemState(((BOMLineNode) endItemNode).getBOMLine());
            // Check for End-Item Type and update visibility for corresponding end-item
            if (BOMEndItemStateUtil.BOMEndItemStateEnum.EndItem == endItemStateEnum)
            {
                // Maps this node's visible flag onto the end item as FULLY_VISIBLE or NOT_VISIBLE
                // and its checked state, then lets it propagate further up.
                endItemNode.setVisible(visible);
                if (visible)
                    endItemNode.setVisibility(Visibility.FULLY_VISIBLE);
                else
                    endItemNode.setVisibility(Visibility.NOT_VISIBLE);
                endItemNode.setChecked(visible);
                endItemNode.updateVisibility();
            }
        }
    }
}
