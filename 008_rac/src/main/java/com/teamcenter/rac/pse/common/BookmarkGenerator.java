/*
 * Builds the pieces of a viewer bookmark for an array of viewable BOM nodes: per-node transform
 * matrices, occurrence and appearance UID paths, sub-file IDs, NX part strings and JT download
 * URLs, each looked up by the node's index in bomLineNodes. generateBookmarkFile first resolves
 * the web server name into a static field and then passes all of its settings to a new
 * BKMGenerator, which the assignment shows is a BookmarkGenerator subtype. The preference service
 * is fetched lazily from the session or from the first node's component, then cached in
 * prefService for later helpers. The static webServer, appName and uniqueTag values are shared by
 * every instance, so getJTUrl only builds server URLs once checkWebServer has filled webServer.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.NxCliString;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPVViewerService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.ReferenceJTNode;
import com.teamcenter.rac.psebase.common.SubSolidLineNode;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.util.GetDoubleValue;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class BookmarkGenerator {
    private static final Logger logger = Logger.getLogger(BookmarkGenerator.class);

    /**
     * Selection modes; getTransform compares its ifv argument against ALL_IN_VIEWER and
     * SESSION_FORMAT, even though these come from different constant groups.
     */
    public static final int ALL_IN_VIEWER = 1;
    public static final int ALL_SELECTED = 2;
    /**
     * Geometry choices for geometryContent: JT URLs are built for BOTH_JT_PRT or JT_ONLY, and NX
     * part names for BOTH_JT_PRT or PRT_ONLY.
     */
    public static final int BOTH_JT_PRT = 1;
    public static final int JT_ONLY = 2;
    public static final int PRT_ONLY = 3;
    /**
     * Output formats held in sessionFormat; several share numeric values with the constants above
     * (eXT_FORMAT equals ALL_IN_VIEWER, SESSION_FORMAT equals PRT_ONLY).
     */
    public static final int eXT_FORMAT = 1;
    public static final int BKM_FORMAT = 2;
    public static final int SESSION_FORMAT = 3;
    /**
     * Counter shared by all instances; getSubFileID hands out the next value for each node that is
     * not a BOMLineNode.
     */
    private static int uniqueTag = 1;

    /**
     * Shared by all instances; set by generateBookmarkFile through checkWebServer and read by
     * getJTUrl, where an empty value means no URL is built.
     */
    protected static String webServer = "";

    /**
     * Shared by all instances; overwritten on each checkAppName call that has a preference
     * service.
     */
    protected static String appName = "";

    protected int sessionFormat;
    protected Registry reg;
    protected final int bkmFormat =BKM_FORMAT;
    protected Viewable bomLineNodes[];
    protected String bkmFileName;
    protected String bkmItemName;
    protected String bkmDescription = "";
    protected String bkmRevisionRule;
    protected TCComponentRevisionRule bkmRevisionRuleObject;
    protected TCSession session;
    protected String bkmVariantRule;
    protected int geometryContent = BOTH_JT_PRT;
    protected ISubViewer viewer;
    private BOMTreeTable bomTree;
    private TCPreferenceService prefService;
    private TCPVViewerService pvvservice;

    /**
     * Leaves reg, bomLineNodes, viewer and session null; only the constructors that take arguments
     * set reg.
     */
    public BookmarkGenerator() {
        sessionFormat = BKM_FORMAT;
        bkmFileName = "";
        bkmItemName = "";
        bkmDescription = "";
        bkmRevisionRule = "";
        bkmVariantRule = "";
        geometryContent = BOTH_JT_PRT;
    }

    /**
     * Resets every field to its default first, then overwrites it with the arguments; the other
     * argument-taking constructors chain here and then add viewer, session or tree.
     */
    public BookmarkGenerator(Viewable bomLineNodes[], String bkmFileName, String bkmItemName, String bkmDescription, int geometryContent, String bkmRevisionRule) {
        sessionFormat = BKM_FORMAT;
        this.bkmFileName = "";
        this.bkmItemName = "";
        this.bkmDescription = "";
        this.bkmRevisionRule = "";
        bkmVariantRule = "";
        this.geometryContent = BOTH_JT_PRT;
        this.bomLineNodes = bomLineNodes;
        this.bkmFileName = bkmFileName;
        this.bkmItemName = bkmItemName;
        this.bkmDescription = bkmDescription;
        this.geometryContent = geometryContent;
        this.bkmRevisionRule = bkmRevisionRule;
        this.reg = Registry.getRegistry(this);
    }

    public BookmarkGenerator(Viewable bomLineNodes[], String bkmFileName, String bkmItemName, String bkmDescription, int geometryContent, String bkmRevisionRule, ISubViewer viewer, BOMTreeTable bomTree) {
        this(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, bkmRevisionRule);
        this.viewer = viewer;
        this.bomTree = bomTree;
    }

    public BookmarkGenerator(Viewable bomLineNodes[], String bkmFileName, String bkmItemName, String bkmDescription, int geometryContent, String bkmRevisionRule, ISubViewer viewer) {
        this(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, bkmRevisionRule);
        this.viewer = viewer;
    }

    /**
     * The session argument must be a TCSession or the cast throws ClassCastException; only this
     * constructor and the next set session, which getRevisionRulePLMXML needs.
     */
    public BookmarkGenerator(Viewable bomLineNodes[], String bkmFileName, String bkmItemName, String bkmDescription, int geometryContent, int sessionFormat, String bkmRevisionRule, TCComponentRevisionRule bkmRevisionRuleObject,
            String bkmVariantRule, ISubViewer viewer, AbstractAIFSession session) {
        this(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, bkmRevisionRule);
        this.viewer = viewer;
        this.sessionFormat = sessionFormat;
        this.bkmVariantRule = bkmVariantRule;
        this.bkmRevisionRuleObject = bkmRevisionRuleObject;
        this.session = (TCSession) session;
    }

    public BookmarkGenerator(Viewable bomLineNodes[], String bkmFileName, String bkmItemName, String bkmDescription, int geometryContent, int sessionFormat, String bkmRevisionRule, TCComponentRevisionRule bkmRevisionRuleObject,
            String bkmVariantRule, ISubViewer viewer, AbstractAIFSession session, BOMTreeTable bomTree) {
        this(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, bkmRevisionRule);
        this.viewer = viewer;
        this.sessionFormat = sessionFormat;
        this.bkmVariantRule = bkmVariantRule;
        this.bkmRevisionRuleObject = bkmRevisionRuleObject;
        this.session = (TCSession) session;
        this.bomTree = bomTree;
    }

    /**
     * Resolves webServer before delegating so the delegate's JT URL building sees it. A
     * TCException from either step is shown in a message box rather than thrown.
     */
    public void generateBookmarkFile() throws TCException {
        logger.debug("Start generateBookmarkFile");
        BookmarkGenerator bookmarkgenerator = new BKMGenerator(bomLineNodes, bkmFileName, bkmItemName, bkmDescription, geometryContent, sessionFormat, bkmRevisionRule, bkmRevisionRuleObject, bkmVariantRule, viewer, session, bomTree);
        try {
            webServer = checkWebServer();
            bookmarkgenerator.generateBookmarkFile();
        } catch (TCException e) {
            MessageBox.post(e);
        }
    }

    /**
     * Returns the deployed application name used as a URL path segment, defaulting to "tc" when
     * the preference is empty. Without nodes or a preference service it returns whatever appName
     * already holds, and it returns "" when the first node is null and no session is set.
     */
    protected String checkAppName() {
        if (bomLineNodes != null && prefService == null)
            if (session != null) {
                prefService = session.getPreferenceService();
            } else {
                if (bomLineNodes[0] == null)
                    return "";
                prefService = bomLineNodes[0].getComponent().getSession().getPreferenceService();
            }
        if (prefService != null) {
            appName = prefService.getString(0, "WEB_default_site_deployed_app_name");
            if (appName.equalsIgnoreCase(""))
                appName = "tc";
        }
        logger.debug((new StringBuilder()).append("checkAppName :: ").append(appName).toString());
        return appName;
    }

    /**
     * Returns the web server preference only when geometryContent includes JT data; for PRT_ONLY,
     * or when no preference service can be found, it returns "". An empty preference is only
     * logged.
     */
    protected String checkWebServer() {
        if (bomLineNodes != null && prefService == null)
            if (session != null) {
                prefService = session.getPreferenceService();
            } else {
                if (bomLineNodes[0] == null)
                    return "";
                prefService = bomLineNodes[0].getComponent().getSession().getPreferenceService();
            }
        String webServerName = "";
        if (geometryContent == BOTH_JT_PRT || geometryContent == JT_ONLY)
            if (prefService != null) {
                webServerName = prefService.getString(0, "WEB_default_site_server");
                if (webServerName.equalsIgnoreCase(""))
                    logger.debug(reg.getString("bookmarkGenerator.errorNoWebServer"));
            }
        logger.debug((new StringBuilder()).append("checkWebServer :: ").append(webServerName).toString());
        return webServerName;
    }

    /**
     * Returns the 4x4 matrix of node i as 16 space-separated numbers. For a BOMLineNode,
     * ALL_IN_VIEWER gives the raw PLMXML absolute transform, SESSION_FORMAT reads the viewer's
     * matrix, and any other value such as 2 converts the PLMXML matrix to legacy form. Any
     * exception, including a number that fails to parse, yields the identity matrix string.
     */
    protected String getTransform(int i, int ifv) {
        StringBuilder xformBuffer = new StringBuilder();
        try {
            if (bomLineNodes[i] instanceof BOMLineNode) {
                if (ifv == ALL_IN_VIEWER) {
                    String abs_xform = ((BOMLineNode) bomLineNodes[i]).getBOMLine().getTCProperty("bl_plmxml_abs_xform").getStringValue();
                    xformBuffer.append(abs_xform);
                } else if (ifv == SESSION_FORMAT) {
                    // With no viewer nothing is appended, so this case returns an empty string.
                    if (viewer != null) {
                        float[] fa = ((BOMLineViewer) viewer).getStandardMatrix(bomLineNodes[i]);
                        for (int j = 0; j < 16; j++)
                            xformBuffer.append(fa[j]).append(" ");

                        logger.debug((new StringBuilder()).append("Picking up Matrix from Viewer :: ").append(xformBuffer).toString());
                    }
                } else {
                    // Legacy conversion: translation is rescaled from metres to assembly units,
                    // and the matrix is then transposed.
                    double[] plmxmlTransform = getDoubleArray(((BOMLineNode) bomLineNodes[i]).getBOMLine().getTCProperty("bl_plmxml_abs_xform").getStringValue());
                    double assyUnit = 0.0D;
                    // Without a BOM tree the units come from the top line's BOM view revision; a
                    // TCException while reading them leaves assyUnit at 0 so that the preference
                    // fallback below applies.
                    if (bomTree == null) {
                        // Walk up to the top line to read the assembly units of its BOM view revision
                        TCComponentBOMLine bomLine = null;
                        for (TCComponentBOMLine line = ((BOMLineNode) bomLineNodes[i]).getBOMLine(); line != null; line = line.parent())
                            bomLine = line;

                        if (bomLine != null)
                            try {
                                TCComponent bomViewRev = bomLine.getRelatedComponent("bl_bomview_rev");
                                if (bomViewRev != null)
                                    assyUnit = GetDoubleValue.valueOf(((TCComponentBOMViewRevision) bomViewRev).getTCProperty("assy_units").getUIFValue());
                            } catch (TCException _ex) {
                            }
                    } else {
                        assyUnit = bomTree.getAssemblyUnits();
                    }
                    // Zero means the units are unknown, so the legacy units preference decides;
                    // any value other than INCHES or MILLIMETERS (case-insensitive) returns the
                    // identity matrix and no conversion is done.
                    if (assyUnit == 0.0D) {
                        if (prefService == null)
                            prefService = ((AbstractViewableNode) bomLineNodes[0]).getSession_2().getPreferenceService();
                        String assumeUnits = prefService.getString(0, "PS_assume_legacy_transform_units");
                        if (assumeUnits.toUpperCase().equals("INCHES"))
                            assyUnit = 0.0254D;
                        else if (assumeUnits.toUpperCase().equals("MILLIMETERS"))
                            assyUnit = 0.001D;
                        else
                            return "1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1";
                    }
                    if (assyUnit != 0.0D) {
                        // Elements 12 to 14 hold the translation. With MILLIMETERS, assyUnit is
                        // 0.001, so a PLMXML offset of 0.5 becomes 500.
                        plmxmlTransform[12] /= assyUnit;
                        plmxmlTransform[13] /= assyUnit;
                        plmxmlTransform[14] /= assyUnit;
                    }
                    // Index map that transposes the 4x4 matrix
                    int[] matrixMap = new int[16];
                    // Entry l reads source index (l mod 4) times 4 plus l div 4; entry 0 keeps its
                    // default of 0. For example, origmatrix[3] takes plmxmlTransform[12], so the
                    // translation moves from 12, 13, 14 to 3, 7, 11.
                    matrixMap[1] = 4;
                    matrixMap[2] = 8;
                    matrixMap[3] = 12;
                    matrixMap[4] = 1;
                    matrixMap[5] = 5;
                    matrixMap[6] = 9;
                    matrixMap[7] = 13;
                    matrixMap[8] = 2;
                    matrixMap[9] = 6;
                    matrixMap[10] = 10;
                    matrixMap[11] = 14;
                    matrixMap[12] = 3;
                    matrixMap[13] = 7;
                    matrixMap[14] = 11;
                    matrixMap[15] = 15;
                    int[] indices = matrixMap;
                    double origmatrix[] = new double[16];
                    for (int l = 0; l < 16; l++)
                        origmatrix[l] = plmxmlTransform[indices[l]];

                    for (int j = 0; j < 16; j++)
                        xformBuffer.append(origmatrix[j]).append(" ");

                    logger.debug((new StringBuilder()).append("Converting matrix to legacy :: ").append(xformBuffer).toString());
                }
            } else if (ifv == SESSION_FORMAT) {
                float[] mat = ((BOMLineViewer) viewer).getStandardMatrix(bomLineNodes[i]);
                for (int j = 0; j < 16; j++)
                    xformBuffer.append(mat[j]).append(" ");

            } else {
                // Every other node type supplies its own transform, which must have at least 16
                // entries.
                double mat[] = bomLineNodes[i].getTransform();
                for (int j = 0; j < 16; j++)
                    xformBuffer.append(mat[j]).append(" ");

            }
        } catch (Exception e) {
            return "1 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1";
        }
        logger.debug((new StringBuilder()).append("Transform Matrix :: ").append(xformBuffer).toString());
        return xformBuffer.toString().trim();
    }

    /**
     * Returns the BOM line's appearance UID. For a sub-solid it uses the owning BOM line's UID
     * plus "/SUBSOLID_n", where n is the node's ID minus the sub-solid tree root's ID, so the root
     * itself (n = 0) gets no suffix; for example, IDs 7 and 5 give "/SUBSOLID_2". Other node types
     * return "".
     */
    protected String getAppearanceUid(int i) {
        String alutUid = "";
        int subsolid_index = 0;
        SubSolidLineNode node = null;
        try {
            if (bomLineNodes[i] instanceof BOMLineNode) {
                alutUid = ((BOMLineNode) bomLineNodes[i]).getBOMLine().getTCProperty("bl_appearance_uid").getStringValue();
            } else if (bomLineNodes[i] instanceof SubSolidLineNode) {
                node = (SubSolidLineNode) bomLineNodes[i];
                BOMLineNode bomLineNode = (BOMLineNode) ((SubSolidLineNode) bomLineNodes[i]).getBOMLineNode();
                SubSolidTree subSolidTree = ((BOMLineViewer) viewer).getSolidTreeMap().get(bomLineNode);
                // The viewer must be a BOMLineViewer whose solid-tree map holds an entry for the
                // owning BOM line node.
                subsolid_index = node.getNodeId().intValue() - subSolidTree.getRootNode().getNodeId().intValue();
                alutUid = bomLineNode.getBOMLine().getTCProperty("bl_appearance_uid").getStringValue();
                if (subsolid_index != 0)
                    alutUid = (new StringBuilder(String.valueOf(alutUid))).append("/SUBSOLID_").append(subsolid_index).toString();
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }
        logger.debug((new StringBuilder()).append("BOMLine Appearance UID :: ").append(alutUid).toString());
        return alutUid;
    }

    /**
     * Builds an occurrence path from clone stable occurrence IDs, starting at the top BOM parent
     * and skipping empty IDs. For example, top "A", a middle line with "" and this line "C" give
     * "/A/C", or "/A/C/SUBSOLID_2" for a sub-solid at offset 2. Other node types leave node null
     * and return "".
     */
    protected String getBOMLineUid(int i) {
        StringBuilder bomlineUid = new StringBuilder();
        List uidList = new ArrayList();
        String uid = "";
        BOMLineNode node = null;
        SubSolidTree subSolidTree = null;
        int subsolid_index = 0;
        try {
            if (bomLineNodes[i] instanceof BOMLineNode) {
                node = (BOMLineNode) bomLineNodes[i];
            } else if (bomLineNodes[i] instanceof SubSolidLineNode) {
                SubSolidLineNode subSolidNode = (SubSolidLineNode) bomLineNodes[i];
                node = (BOMLineNode) ((SubSolidLineNode) bomLineNodes[i]).getBOMLineNode();
                subSolidTree = ((BOMLineViewer) viewer).getSolidTreeMap().get(node);
                subsolid_index = subSolidNode.getNodeId().intValue() - subSolidTree.getRootNode().getNodeId().intValue();
            }
            // Collects IDs from this line upward, so the list runs from leaf to root and must be
            // read backwards.
            for (BOMLineNode tempBOMLineNode = node; tempBOMLineNode != null;) {
                uid = tempBOMLineNode.getBOMLine().getTCProperty("bl_clone_stable_occurrence_id").getStringValue();
                uidList.add(uid);
                tempBOMLineNode = tempBOMLineNode.getBOMParent();
            }

            if (!uidList.isEmpty()) {
                // Build the path from the top line down to this line
                int size = uidList.size();
                for (int j = size - 1; j >= 0; j--)
                    if (((String) uidList.get(j)).length() > 0)
                        bomlineUid.append("/").append(uidList.get(j));

                if (subsolid_index != 0)
                    bomlineUid.append("/SUBSOLID_").append(subsolid_index);
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }
        logger.debug((new StringBuilder()).append("BOMLine Occurrence UID :: ").append(bomlineUid).toString());
        return bomlineUid.toString();
    }

    /**
     * A BOMLineNode gets "//" plus its component string without its first four characters. Any
     * other node gets "//" and the next shared counter value, so successive calls give "//1",
     * "//2", and so on across all instances.
     */
    protected String getSubFileID(int i) {
        String subFileID = "";
        try {
            if (bomLineNodes[i] instanceof BOMLineNode) {
                String idString = ((AbstractViewableNode) bomLineNodes[i]).getSession_2().componentToString(((BOMLineNode) bomLineNodes[i]).getBOMLine());
                subFileID = (new StringBuilder("//")).append(idString.substring(4)).toString();
            } else {
                subFileID = (new StringBuilder("//")).append(uniqueTag++).toString();
            }
        } catch (TCException e) {
            MessageBox.post(e);
        }
        return subFileID;
    }

    /**
     * Returns the first character of the candidate list that does not occur in str. For example,
     * "a/b@c" contains '/' and '@' but not '#', so the result is "#". If str contains all of them,
     * a fixed control character is used instead.
     */
    protected String getUGSpearator(String str) {
        String tempSep = "";
        String sParms = "/@#$^&()|[]{}";
        Boolean spearatorfound = Boolean.valueOf(false);
        int iSepFoundIndex = 0;
        int index = -1;
        // Pick the first candidate character that does not occur in str
        while (!spearatorfound.booleanValue() && iSepFoundIndex < sParms.length()) {
            index = str.indexOf(sParms.charAt(iSepFoundIndex));
            if (index == -1)
                spearatorfound = Boolean.valueOf(true);
            else
                iSepFoundIndex++;
        }
        if (spearatorfound.booleanValue())
            tempSep = sParms.substring(iSepFoundIndex, iSepFoundIndex + 1);
        else
            tempSep = "\003";
        return tempSep;
    }

    /**
     * Returns the NX CLI string of the node's item revision, or "" when geometryContent excludes
     * PRT data. A BOMLineNode with no item revision is logged and gives "".
     */
    protected String getUGPartName(int i, TCComponentItemRevision rev, TCComponentDataset dataSet) {
        String ugPartName = "";
        try {
            if (geometryContent == BOTH_JT_PRT || geometryContent == PRT_ONLY)
                if (bomLineNodes[i] instanceof BOMLineNode) {
                    TCComponentItemRevision theItemRevision = ((BOMLineNode) bomLineNodes[i]).getBOMLine().getItemRevision();
                    if (theItemRevision != null) {
                        ugPartName = NxCliString.generateCliStringFromRev(theItemRevision);
                    } else {
                        StringBuilder errorMessageBuf = new StringBuilder();
                        errorMessageBuf.append("Failed to obtain ItemRevision for BOMLine \"");
                        errorMessageBuf.append(((BOMLineNode) bomLineNodes[i]).getBOMLine().toString());
                        errorMessageBuf.append("\" while attemnpting to build UG part name. ");
                        logger.error(errorMessageBuf.toString());
                    }
                } else if (bomLineNodes[i] instanceof ReferenceComponentNode && dataSet == null) {
                    ugPartName = NxCliString.generateCliStringFromRev(rev);
                } else if (bomLineNodes[i] instanceof SubSolidLineNode) {
                    BOMLineNode bomLineNode = (BOMLineNode) ((SubSolidLineNode) bomLineNodes[i]).getBOMLineNode();
                    TCComponentItemRevision theItemRevision = bomLineNode.getBOMLine().getItemRevision();
                    if (theItemRevision != null) {
                        ugPartName = NxCliString.generateCliStringFromRev(theItemRevision);
                    } else {
                        StringBuilder errorMessageBuf = new StringBuilder();
                        errorMessageBuf.append("Failed to obtain ItemRevision for BOMLine \"");
                        errorMessageBuf.append(bomLineNode.getBOMLine().toString());
                        errorMessageBuf.append("\" while attemnpting to build UG part name. ");
                        logger.error(errorMessageBuf.toString());
                    }
                }
        } catch (TCException e) {
            MessageBox.post(e);
        }
        logger.debug((new StringBuilder()).append("UG Part Name :: ").append(ugPartName).toString());
        return ugPartName;
    }

    /**
     * Returns "" unless geometryContent includes JT data. The registry flag for local JTs takes
     * priority over everything else. Server URLs also need webServer to be set, which
     * generateBookmarkFile does before delegating.
     */
    protected String getJTUrl(int i, TCComponentItemRevision rev, TCComponentDataset dataSet) {
        String JTUrl = "";
        try {
            if (geometryContent == BOTH_JT_PRT || geometryContent == JT_ONLY)
                if (reg.getBoolean("PortalViewer_Bookmark_Use_Local_JTs", false)) {
                    return bomLineNodes[i].getJTUrl();
                } else if ((bomLineNodes[i] instanceof BOMLineNode) && !((BOMLineNode) bomLineNodes[i]).hasJTDataset()) {
                    String notJTStr = (new StringBuilder(String.valueOf(reg.getString("bookmarkGenerator.errorNoJTFile")))).append(" ").append(((BOMLineNode) bomLineNodes[i]).getProperty("bl_formatted_title")).toString();
                    logger.debug(notJTStr);
                    return JTUrl;
                } else if (webServer.length() == 0)
                    return JTUrl;
                else {
                    // Refreshes the shared appName, which becomes the path segment after the
                    // server name.
                    appName = checkAppName();
                    if (bomLineNodes[i] instanceof BOMLineNode)
                        JTUrl = (new StringBuilder(String.valueOf(reg.getString("bookmarkGenerator.urlFragment1")))).append(webServer).append("/").append(appName).append(reg.getString("bookmarkGenerator.urlFragment2")).append(((BOMLineNode) bomLineNodes[i]).getDakObid()).toString();
                    else if (bomLineNodes[i] instanceof ReferenceJTNode)
                        JTUrl = ((ReferenceJTNode) bomLineNodes[i]).getJTUrl();
                    else if (bomLineNodes[i] instanceof ReferenceComponentNode) {
                        TCComponentDataset renderingDataSet = null;
                        // A passed dataset takes priority; otherwise the revision's IMAN_Rendering
                        // relation supplies one, so rev must be non-null in that case.
                        if (dataSet != null)
                            renderingDataSet = dataSet;
                        else
                            renderingDataSet = (TCComponentDataset) rev.getRelatedComponent("IMAN_Rendering");
                        String dataSetStr = renderingDataSet.getSession().componentToString(renderingDataSet);
                        // Only the first POMTagStringLength characters of the dataset string are
                        // used, 14 when the kernel registry has no value.
                        JTUrl = (new StringBuilder(String.valueOf(reg.getString("bookmarkGenerator.urlFragment1")))).append(webServer).append("/").append(appName).append(reg.getString("bookmarkGenerator.urlFragment2")).append(dataSetStr.substring(0, Registry
                                .getRegistry("com.teamcenter.rac.kernel.kernel").getInt("POMTagStringLength", 14))).append(reg.getString("bookmarkGenerator.urlFragment3")).toString();
                    }
                }
        } catch (TCException e) {
            MessageBox.post(e);
        }
        logger.debug((new StringBuilder(" JT URL :: ")).append(JTUrl).toString());
        return JTUrl;
    }

    /**
     * Parses a space-separated matrix string into doubles, logging each entry; null input returns
     * null, and a non-numeric token throws NumberFormatException to the caller.
     */
    private double[] getDoubleArray(String strMatrix) {
        double matrix[] = null;
        if (strMatrix != null) {
            StringBuilder strMatrixBuf = new StringBuilder(strMatrix);
            String matrixArray[] = getStringArrayFromStringBuilder(strMatrixBuf, " ");
            matrix = new double[matrixArray.length];
            StringBuilder outStr = new StringBuilder();
            for (int i = 0; i < matrixArray.length; i++) {
                matrix[i] = Double.parseDouble(matrixArray[i]);
                outStr.append("Matrix[");
                outStr.append(i);
                outStr.append("]");
                outStr.append(matrix[i]);
                outStr.append("\n");
            }

            outStr.append("\n");
            logger.debug(outStr);
        }
        return matrix;
    }

    /**
     * StringTokenizer treats runs of delimiters as one, so "1  0" yields two tokens and empty
     * fields never appear.
     */
    private String[] getStringArrayFromStringBuilder(StringBuilder result, String delimiter) {
        String inString = result.toString();
        StringTokenizer st = new StringTokenizer(inString, delimiter);
        int len = st.countTokens();
        String retStringA[] = new String[len];
        for (int i = 0; i < len; i++)
            retStringA[i] = st.nextToken().trim();

        return retStringA;
    }

    /**
     * Caches the PV viewer service on first use and returns the revision rule as PLMXML text. It
     * returns null when the service is unavailable or a TCException was shown to the user, and it
     * needs session to be set.
     */
    String getRevisionRulePLMXML() {
        try {
            if (pvvservice == null)
                pvvservice = session.getPVViewerService();
            if (pvvservice == null) {
                return null;
            }
            return pvvservice.getRevisionRuleXML(bkmRevisionRuleObject).toString();
        } catch (TCException e) {
            MessageBox.post(e);
        }
        return null;
    }

    int getSessionFormat() {
        return sessionFormat;
    }

    /**
     * Parse errors are logged inside the parser's constructor rather than thrown, so callers get
     * whatever document the parser holds.
     */
    Document convertXMLStringToNode(String xml) {
        return (new XMLDOMParser(xml)).getXMLDocument();
    }

    public Viewable[] getViewableNodes() {
        return bomLineNodes;
    }

    static {
        // Raises this logger to DEBUG when the "BookmarkGenerator" debug flag is on and debug
        // output is not already enabled.
        if (Debug.isOn("BookmarkGenerator") && !logger.isDebugEnabled())
            logger.setLevel(Level.DEBUG);
    }

    /**
     * Parses the given XML string once, during construction.
     */
    class XMLDOMParser extends DOMParser {

        XMLDOMParser(String xml) {
            try {
                InputSource is = new InputSource(new StringReader(xml));
                // Builds the full DOM at once, and turns off external general and parameter
                // entities and external DTD loading, so only the given string is read.
                setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
                setFeature("http://xml.org/sax/features/external-general-entities", false);
                setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                parse(is);
            } catch (Exception ex) {
                logger.error(ex.getClass().getName(), ex);
            }
        }

        public Document getXMLDocument() {
            return getDocument();
        }

    }

}
