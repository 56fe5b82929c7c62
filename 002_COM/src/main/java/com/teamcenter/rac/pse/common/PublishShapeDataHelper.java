/*
 * Loads the JT shape data of a BOMLineNode as ProxyJTComponentNodes. loadProxyJTComponents picks a
 * source from the node's proxyShapeDataFlag. A PLMXML assembly override or a primary
 * representation assembly is opened as an IDCWindow through the PublishByLink service. A primary
 * representation JT becomes a single proxy node carrying the line's transform. For a window, an
 * IDCLine property policy is in place during traversal; the root and its direct children become
 * proxy nodes, and their DirectModel datasets get properties and cached file names in batches. The
 * DakID helpers parse bl_jt_dataset_dakid to reach a dataset or a downloaded file.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentIDCWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.psebase.common.ProxyJTComponentNode;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.internal.rac.structuremanagement.PublishByLinkService;
import com.teamcenter.services.internal.rac.structuremanagement._2007_06.PublishByLink;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This helper class is encapsulating the logic needed to load 
 * with JT data asssociated with a bomline. This logic involves 
 * initializing the ProxyJTComponentNodes (see implementation) for
 * the BOMLineNode.
 * 
 *  This will contain all PLMXML / IDCWindow related code as well.
 *
 */

public class PublishShapeDataHelper
{
    private static final Logger logger = Logger.getLogger(PublishShapeDataHelper.class);
    
    /**
     * Private constructor, since every member is static.
     */
    private PublishShapeDataHelper()
    {}
    
    
    /**
     * Fills bomLineNode.proxyJTNodeSet and updates its JTDatasetState. It does nothing when the
     * node is null, when getProxyJTComponentsItr already returns non-null, or when
     * isValidProxyShapeData rejects the flag. A TCException from any step is logged and swallowed,
     * so the set may be left partly filled or unset.
     */
    public static void loadProxyJTComponents(BOMLineNode bomLineNode)
    {
        try
        {
            // if shape data needs exploded, and the ProxyJTComponentNodes have not
            // already been retrieved, and there's a chance to find them later 
            // if they aren't here yet--go find them!
            if (bomLineNode != null 
                && bomLineNode.getProxyJTComponentsItr() == null
                && bomLineNode.isValidProxyShapeData(bomLineNode.proxyShapeDataFlag)) 
            {
                // Stays null for HAS_PRIMARY_REP_JT and for an empty representation list, so the
                // window branch below is skipped in those cases.
                TCComponentIDCWindow window = null;

                // GET THE IDCWINDOW IF IT EXISTS FOR THIS BOMLineNode's TCComponent
                if (bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PLMXML_ASM_OVERRIDE)
                    window = PublishShapeDataHelper.createIDCWindow(bomLineNode.getComponent());
                // OR GET THE IDCWINDOW IF IT EXISTS IN THE TC_Primary_Design_Representation REF OF ITEM REV
                if (bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_ASM 
                    || bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_JT) 
                {
                    TCComponentTcFile tcFile = null;
                    String defaultDatasetName = null;
                    // The line's revision is read through bl_revision, and only the first of its
                    // TC_Primary_Design_Representation references is used.
                    TCComponentItemRevision revision = (TCComponentItemRevision) bomLineNode.getComponent().getReferenceProperty("bl_revision");
                    TCComponent[] comp = ((TCComponentItemRevision)revision).getTCProperty(
                                                "TC_Primary_Design_Representation").getReferenceValueArray();
                    // An empty reference array leaves window null and adds no proxy node.
                    if (comp.length > 0) 
                    {
                        if (bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_ASM) 
                        {
                            window = PublishShapeDataHelper.createIDCWindow(comp[0]);
                        } 
                        else if(bomLineNode.proxyShapeDataFlag == AbstractViewableNode.ProxyShapeData.HAS_PRIMARY_REP_JT) 
                        {
                            
                            // No IDCWindow here: the primary design representation becomes a single
                            // ProxyJTComponentNode carrying the transform of the BOM line.
                            ProxyJTComponentNode proxyJTNode = new ProxyJTComponentNode((TCComponentItemRevision) comp[0], bomLineNode);
                            // askTransform gives the identity matrix when both transform
                            // properties are empty, or null when the string does not hold exactly
                            // 16 numbers.
                            double proxyJTNodeTransf[] = PublishShapeDataHelper.askTransform(bomLineNode.getComponent());
                            proxyJTNode.setTransform(proxyJTNodeTransf);
                            // The set is created lazily, so it stays null until the first proxy
                            // node is added.
                            if (bomLineNode.proxyJTNodeSet == null) 
                                bomLineNode.proxyJTNodeSet = new HashSet<ProxyJTComponentNode>();
                            bomLineNode.proxyJTNodeSet.add(proxyJTNode);
                            
                            // This path marks the node HAS_DATASET, whereas the window path below
                            // resets the state to UNKNOWN.
                            bomLineNode.JTDatasetState = AbstractViewableNode.DatasetState.HAS_DATASET;
                        }
                    }
                } 
                if (window != null) 
                {
                    // Before traversal, a property policy for IDCLine is registered for the
                    // transform, DakID and child count properties, so these are requested together
                    // with the lines.
                    IPropertyPolicyService ps = (IPropertyPolicyService) OSGIUtil.getService(KernelPlugin.getDefault(), IPropertyPolicyService.class);
                    Collection<String> array = new ArrayList<String>();
                    array.add("bl_plmxml_abs_xform");
                    array.add("bl_jt_dataset_dakid");
                    array.add("idcline_quick_num_children");
                    Map<String, Collection<String>> map = new HashMap<String, Collection<String>>();
                    map.put("IDCLine", array);
                    IPropertyPolicyService.IPropertyPolicyRegistration policyRegistration = null;
                    // The registration is kept so that the finally block can dispose it after
                    // restorePropertyPolicy, which runs even when traversal throws.
                    policyRegistration = ps.updatePropertyPolicy(null, "IDCLine", map, null);
                    try
                    {
                        TCComponentIDCLine[] roots = window.getRoots();
                        // Exactly one root is required. Zero or several roots raise a
                        // RuntimeException, which the TCException handler does not catch, so it
                        // reaches the caller after the policy is restored.
                        if (roots.length == 1) 
                        {
                            traverseAndLoadProxyJTComponents(roots[0], bomLineNode);
                        }
                        else
                        {
                            throw new RuntimeException("Internal Error. BOMLIneNode loadProxyJTComponents IDCWindow returns zero or more than one root lines");
                        }
                    }
                    finally
                    {
                        // TRAVERSAL IS OVER ... REMOVE PROPERTY POLICY
                        ps.restorePropertyPolicy();
                        
                        if (policyRegistration != null) 
                        {
                            policyRegistration.dispose();
                            policyRegistration = null;
                        }
                    }
                    // Reached only when a window was traversed without an exception; the
                    // HAS_PRIMARY_REP_JT path never sets isOverrideType.
                    bomLineNode.isOverrideType = true;
                    // THE PRIMARY DESIGN REPRESENTATION MUST BE REDONE DYNAMICALLY
                    bomLineNode.JTDatasetState = AbstractViewableNode.DatasetState.UNKNOWN;
                }
            }
        }
        catch (TCException ex)
        {
            logger.error(ex.getClass().getName(),ex);
        }

    }
    
    
    /**
     * Adds one proxy node for the root line and one for each direct child; grandchildren are not
     * visited. Only the child nodes go into proxyNodeList, so the root gets no file tickets or
     * cached names. The DirectModel datasets of the children are gathered for one batched property
     * load.
     */
    private static void traverseAndLoadProxyJTComponents(TCComponentIDCLine idcLine, BOMLineNode bomLineNode) throws TCException
    {
        // The ROOT IDCLINE GETS INITIALIZED AS ProxyJTCOmponentNode FIRST
        ProxyJTComponentNode proxyJTNode = new ProxyJTComponentNode(idcLine, bomLineNode);
        if (bomLineNode.proxyJTNodeSet == null) 
            bomLineNode.proxyJTNodeSet = new HashSet<ProxyJTComponentNode>();
        bomLineNode.proxyJTNodeSet.add(proxyJTNode);

        // CHILDREN IDCLINES GET BLENDED ON IN...
        List<TCComponentDataset> datasets = new ArrayList<TCComponentDataset>();
        List<ProxyJTComponentNode> proxyNodeList = new ArrayList<ProxyJTComponentNode>();
        TCComponentIDCLine[] childIDCLines = idcLine.listChildren();

        for (TCComponentIDCLine temp : childIDCLines) 
        {
            proxyJTNode = new ProxyJTComponentNode(temp, bomLineNode);
            if (bomLineNode.proxyJTNodeSet == null) 
                bomLineNode.proxyJTNodeSet = new HashSet<ProxyJTComponentNode>();
            bomLineNode.proxyJTNodeSet.add(proxyJTNode);
            proxyNodeList.add(proxyJTNode);
            
            // FIND THE JT DATASET ASSOCIATED WITH THIS IDCLINE
            TCComponentDataset tmpDS = null;
            tmpDS = PublishShapeDataHelper.getJTDatasetFromIDCLine(temp);
            // Only DirectModel datasets are gathered. A child with another dataset type, or with
            // no DakID, still keeps its proxy node in the set.
            if (tmpDS != null && tmpDS.getType().equals("DirectModel")) 
            {
                datasets.add(tmpDS);
            }
        }

        // FETCH ALL THE DATASET PROPERTIES FOUND IN ONE HIT
        if (datasets.size() > 0) {

            // loadPropertiesForComponents reads its descriptors from the first dataset's type,
            // which fits every entry because all of them are DirectModel.
            PublishShapeDataHelper.loadPropertiesForComponents(datasets);
            
        }

        // FETCH ALL THE COMPONENT FILE TICKETS FOUND IN ONE HIT
        PublishShapeDataHelper.getReadFileTicketsInBatch(proxyNodeList);

        return;
    }
    
    
    /**
     * First pass: collects the .jt files of each IDCLine proxy's DirectModel dataset and records
     * each file on its node with an empty name. Second pass: asks JTFileCache for all cached names
     * in one call and writes them back to every node whose getFileCache map has the file as a key.
     * A TCException ends the work and is logged, and nodes already handled keep the empty name.
     */
    private static void getReadFileTicketsInBatch(List<ProxyJTComponentNode> proxyJTComponents)
    {
        List<TCComponent> tcFileList = new ArrayList<TCComponent>();
        String[] names = null;
        try 
        {
            
            for (ProxyJTComponentNode proxyJTNode : proxyJTComponents) 
            {
                TCComponent proxyComponent = proxyJTNode.getComponent();
                if (proxyComponent instanceof TCComponentIDCLine) 
                {

                    TCComponentDataset tmpDS = null;
                    tmpDS = getJTDatasetFromIDCLine((TCComponentIDCLine) proxyComponent);

                    if (tmpDS != null && tmpDS.getType().equals("DirectModel")) 
                    {
                        TCComponentTcFile[] files = tmpDS.getTcFiles();
                        if (files != null && files.length > 0) 
                        {
                            for (TCComponentTcFile tmpFile : files) 
                            {
                                // Matching is a substring test on toString, not a suffix check.
                                if (tmpFile != null && tmpFile.toString().contains(".jt"))
                                {
                                    tcFileList.add(tmpFile);
                                    // Registers the file with an empty name, which the batch
                                    // lookup below overwrites with the cached name.
                                    proxyJTNode.setCachedFile(tmpFile, "");
                                }
                            }
                        }
                    }
                }
            }
            
            //Put all IDCLine files into the fileCache
            if (tcFileList.size() > 0) 
            {
                // The returned array is indexed like tcFileList, so names[j] belongs to
                // tcFileList.get(j).
                names = JTFileCache.getCachedFileNames(tcFileList);
                for (int i=0; i<proxyJTComponents.size(); i++)
                {
                    ProxyJTComponentNode node = proxyJTComponents.get(i);
                    // Every node is checked against every file, so the cost grows with nodes times
                    // files.
                    for (int j=0; j<tcFileList.size(); j++)
                    {
                        if(node.getFileCache().containsKey(tcFileList.get(j)))
                        {
                            node.setCachedFile((TCComponentTcFile)tcFileList.get(j), names[j]);
                        }
                    }
                }               
            }

        } 
        catch (TCException ex) 
        {
            logger.error(ex.getClass().getName(),ex);
        }
 
    }
    
    
    /**
     * Caches the properties in one call for all datasets. It keeps each displayable property whose
     * descriptor matches type code 14, 13, 9, 10 or 11, using the descriptor list of the first
     * dataset's type. Callers must pass a non-empty list, because get(0) throws on an empty one.
     */
    private static void loadPropertiesForComponents(List<TCComponentDataset> tmpDatasets)
    {
        List<String> propertyDisplayNames = new ArrayList<String>();
        TCPropertyDescriptor[] pds = tmpDatasets.get(0).getTypeComponent().getPropertyDescriptors();
        for (TCPropertyDescriptor pd : pds) 
        {
            if(pd.isType(14)
                    || pd.isType(13)
                    || pd.isType(9)
                    || pd.isType(10)
                    || pd.isType(11)) 
            {


                String property_name = pd.getName();
                if(pd.isDisplayable()) 
                {
                    propertyDisplayNames.add(property_name);
                }

            }
        }

        
        // No cache call is made when no descriptor qualifies.
        if (propertyDisplayNames.size() > 0) 
        {
            TCComponentType.cacheTCPropertiesSet(tmpDatasets.toArray(), propertyDisplayNames.toArray(
                    new String[propertyDisplayNames.size()]), false);
        }
    }
    

    /**
     * Returns the 16-value transform of a BOM or IDC line. It uses the absolute transform, or the
     * occurrence transform when the absolute one is empty, or the identity matrix when both are
     * empty. For other component types, or after a logged TCException, transformString stays null
     * and the result is null. For example, "1 0 0 0 0 1 0 0 0 0 1 0 10 20 30 1" parses to 16
     * doubles, while a string of 12 tokens gives null.
     */
    public static double[] askTransform(TCComponent tcComponent)
    {
        String transformString = null;
        try 
        {
            if (tcComponent instanceof TCComponentBOMLine || tcComponent instanceof TCComponentIDCLine) 
            {
                // FIRST ASK FOR ABS
                transformString = tcComponent.getStringProperty("bl_plmxml_abs_xform");
                // Falls back only on an empty string; a null value goes straight to conversion.
                if (transformString != null && transformString.compareTo("") == 0)
                {
                    // .. ELSE TRY THE OCC
                    transformString = tcComponent.getStringProperty("bl_plmxml_occ_xform");
                }
                if (transformString != null && transformString.compareTo("") == 0) 
                {
                    // NO TRANSFORM FOUND -- RETURN THE IDENTITY MATRIX
                    double[] identityMAtrix =  {1.0, 0.00, 0.00, 0.00,
                                                0.00, 1.00, 0.00, 0.00, 
                                                0.00, 0.00, 1.00, 0.00, 
                                                0.00, 0.00, 0.00, 1.00};
                    return identityMAtrix;
                }
            }
        } 
        catch (TCException ex) 
        {
            logger.error(ex.getClass().getName(), ex);
        }

        return PublishShapeDataHelper.convertTransformToDouble(transformString);
    }


    /**
     * Splits the string on whitespace and parses each token as a double. A non-numeric token
     * throws NumberFormatException, which neither this method nor askTransform catches.
     */
    private static double[] convertTransformToDouble(String transformString)
    {
        double[] s = null;
        //convert the tokens to a double and grab em in an array
        if (transformString != null && transformString != "") 
        {
            StringTokenizer xrft = new StringTokenizer(transformString);
            s = new double[16];
            double value = 0;
            int index = 0;
            while (xrft.hasMoreTokens()) 
            {
                String str = xrft.nextToken();
                value = Double.valueOf(str);
                s[index] = value;
                index++;
            }
            // With fewer than 16 tokens, such as 12, the partly filled array is dropped and null
            // is returned.
            if (index != 16) 
            {    // TRANSFORM DIDNT GET SET RIGHT!
                
                s = null;
            } 

        }
        return s;
    }
    
    
    /**
     * Creates an IDCWindow for a single design assembly through the PublishByLink service. Any
     * partial error becomes a TCException; otherwise the window of the first output entry is
     * returned.
     */
    public static TCComponentIDCWindow createIDCWindow(TCComponent asmDesgn) throws TCException
    {
        PublishByLinkService pblService = PublishByLinkService.getService(asmDesgn.getSession());
        PublishByLink.CreateIDCWindowResponse createIDCWindowResponse = new PublishByLink.CreateIDCWindowResponse();

        createIDCWindowResponse = pblService.createIDCWindowForDesignAsm(new TCComponent[] { asmDesgn });

        PublishShapeDataHelper.throwIfPartialErrors(createIDCWindowResponse.serviceData);

        return createIDCWindowResponse.output[0].idcWindow;
    }


    /**
     * Joins the messages of every partial error, each followed by a newline, and throws them as
     * one TCException. It returns true only when there are no errors. For example, two errors with
     * messages a and b give "a\nb\n".
     */
    private static boolean throwIfPartialErrors(ServiceData response) throws TCException
    {
        String errorMsg = "";

        for (int i = 0; i < response.sizeOfPartialErrors(); i++)
        {
            for (String msg : response.getPartialError(i).getMessages())
            {
                errorMsg += msg + "\n";
            }
        }
        if (response.sizeOfPartialErrors() > 0)
        {
            throw new TCException(errorMsg);
        } 
        else
        {
            return true;
        }

    }
    
    
    /**
     * Resolves the dataset named in the parsed DakID. Returns null when the DakID property is
     * missing or empty, or when the resolved component is not a dataset.
     */
    public static TCComponentDataset getJTDatasetFromIDCLine(TCComponentIDCLine idcLine)
    throws TCException
    {
        
        String parsedDakId = PublishShapeDataHelper.getParsedDakId(idcLine);
        
        if (parsedDakId == null) 
            return null;
        // The first comma separated token of the DakID identifies the dataset
        StringTokenizer dakid_obj = new StringTokenizer(parsedDakId, ",");
        String obidString = dakid_obj.nextToken();
        
        if(obidString != null)
        {
            TCSession jtDatasetSession = idcLine.getSession();
            // The token is resolved within the session of this IDCLine.
            TCComponent obidComp = jtDatasetSession.stringToComponent(obidString);
            if(obidComp instanceof TCComponentDataset)
                return (TCComponentDataset) obidComp;            
        }
        
        return null;
    }

    /**
     * Takes the second comma-separated DakID token, gets a read ticket for it, registers the
     * ticket and downloads the file through FmsFileCacheProxy, returning the name it reports.
     * Returns null when there is no DakID or no ticket comes back.
     */
    public static String getFilePathFromIDCLine(TCComponentIDCLine idcLine)
    throws TCException
    {
        String parsedDakId = PublishShapeDataHelper.getParsedDakId(idcLine);
        if (parsedDakId == null) 
            return null;
        // The second comma separated token of the DakID holds the file information
        StringTokenizer dakid_obj = new StringTokenizer(parsedDakId, ",");
        String fileinfo = null;
        // The loop stops right after reading index 1; for "A,B,C", fileinfo becomes B.
        for(int index=0; dakid_obj.hasMoreTokens(); index++)
        {
            if(index == 1){fileinfo = dakid_obj.nextToken();break;}
            else dakid_obj.nextToken();
        }
        String[] fields = { fileinfo };
        if (fields != null && fields.length > 0) 
        {// GET TICKET
            String[] tickets = TCComponentTcFileType.getReadFileTickets(idcLine.getSession(), fields);
            if (tickets.length == 0) 
                return null;


            String indexFileName = null;
            
          
                // Only the first ticket is registered and used for the download.
                indexFileName = FmsFileCacheProxy.DownLoadFileFromPLM("IMD",
                                                                       null,
                                                                       null,
                                                                                FmsFileCacheProxy.RegisterTicket(tickets[0]));
       
            
            return indexFileName;
        }

        return null;
    }
    
    /**
     * Reads bl_jt_dataset_dakid and returns null when the property is missing or empty. For
     * example, "X,Y/Z" becomes "X,Y". Because StringTokenizer skips leading delimiters, "/X"
     * yields "X".
     */
    private static String getParsedDakId(TCComponentIDCLine idcLine)
    throws TCException
    {
        Object parsedDakId = null;
        
        TCProperty dakIdProperty = idcLine.getTCProperty("bl_jt_dataset_dakid");
        
        if(dakIdProperty == null)
            return null;
        
        String dakIdPropertyTmp = dakIdProperty.getStringValue();
        if(dakIdPropertyTmp == null || dakIdPropertyTmp.length() == 0) 
            return null;
        StringTokenizer date_obj = new StringTokenizer(dakIdPropertyTmp, "/");// keep the part before the first "/"
        parsedDakId = date_obj.nextToken();

        return (String) parsedDakId;
    }
}
