/*
 * Prepares and finishes a dataset's launch in an analysis tool: preProcess runs before the tool
 * opens and postProcess after it closes. preProcess finds the item revision that references the
 * dataset and its CAE analysis BOM view revision, then checks the PLMXML file in the working
 * directory against that structure's last modification date and against the NX component list
 * stored in the dataset's AIF file. From that result it re-exports PLMXML and, when the structure
 * changed, first writes a new AIF file, recording its choice in the CAE preferences. postProcess
 * imports the PLMXML file back when its recorded date no longer matches the structure, then
 * deletes scratch files. The helpers share state through fields, so order matters: getAnalysisBVR
 * must run before isSameDate and setAnalysisUserDataPreference, and getBomChildrenCount before
 * getBomChildren.
 */
package com.teamcenter.rac.cae.actions;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.cae.CAEConfirmSettings;
import com.teamcenter.rac.cae.CAEUtilities;
import com.teamcenter.rac.cae.GenerateCAEAifFile;
import com.teamcenter.rac.kernel.AEShell;
import com.teamcenter.rac.kernel.InterfaceDatasetAction;
import com.teamcenter.rac.kernel.TCCAEService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMViewRevision;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBOMWindowType;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds per-launch state in fields; preProcess and postProcess each reload the registry and the
 * analysis BOM view revision, and isSameDate resets errorMsg, so postProcess does not depend on
 * values left by preProcess.
 */
public class CAEDatasetAction implements InterfaceDatasetAction
{
    /**
     * Fixed columns of an AIF line, as getNXData slices them: characters 0 to 31 hold the item id
     * and 32 to 44 the revision id.
     */
    public static final int ITEMID_STR_INDEX = 32;
    public static final int REVID_STR_INDEX = 45;
    /**
     * Named reference under which getNXDataFromAIFile looks for the dataset's AIF file.
     */
    public static final String BULKDATA = "BulkData";

    /**
     * Flat depth-first copy of the analysis BOM built by getNXDataFromABOM; slot 0 is the top
     * line, so it is sized one more than bomChildernCount.
     */
    private TCComponentBOMLine[] bomHierarchy = null;
    /**
     * Running total added to by getBomChildrenCount; it is added to, not reset, by each count.
     */
    private int bomChildernCount = 0;
    /**
     * Next free slot in bomHierarchy; starts at 1 because slot 0 holds the top line, and
     * getBomChildren advances it once per child.
     */
    private int bomChildrenIndex = 1;
    /**
     * Set by getTopBomLine; preProcess closes topBomWindow and nulls it before returning.
     */
    private TCComponentBOMLine topBomLine = null;
    /**
     * The CAE analysis view revision found by getAnalysisBVR; both BOM windows load it as the view
     * of the item revision.
     */
    private TCComponentBOMViewRevision analysisBVR = null;
    private TCComponentBOMWindow topBomWindow = null;

    /**
     * struct_last_mod_date taken from the view revisions scanned by getAnalysisBVR; isSameDate
     * compares against it and setAnalysisUserDataPreference stores it.
     */
    private String bvr_struct_last_mod_date = null;
    /**
     * Values read from the PLMXML file by isSameDate; preProcess reads plmxml_CAE_load_geometry
     * only after isSameDate returns true.
     */
    private String plmxml_bvr_struct_last_mod_date = null;
    private String plmxml_CAE_load_geometry = null;
    private Registry registry = null;

    /**
     * Set by isSameDate when the PLMXML file lacks an expected element or value; postProcess skips
     * the import while it is true.
     */
    private boolean errorMsg = false;

    public CAEDatasetAction()
    {
    }

    /**
     * Returns -1 when the confirm dialog is cancelled, 0 when the item revision has no CAE
     * analysis view revision (nothing is generated), and 1 otherwise, even after an error has been
     * shown in a message box.
     */
    public int preProcess(TCComponentDataset dataset, AEShell shell, int requestType)
    {
        TCComponentItemRevision itemRev = null;
        File plmxmlFile = null;
        TCComponentDatasetDefinitionType toolSession = null;
        TCComponent[] componentTool = null;
        // Registry strings supply the error titles and messages used by isSameDate and
        // removeFiles.
        registry = Registry.getRegistry("com.teamcenter.rac.cae.cae");
        String toolType = dataset.getType();
        TCSession session = dataset.getSession();
        String analysisTool = CAEUtilities.analysisToolName(session);

        try
        {
            String datasetType = dataset.getType();
            // The dataset type's definition lists its tools; that array goes to
            // processAutomationDataset and its first entry later names the primary file to open.
            toolSession = (TCComponentDatasetDefinitionType) session.getTypeComponent("DatasetType");
            TCComponentDatasetDefinition datasetDefinition =
                    toolSession.find(datasetType);
            componentTool = datasetDefinition.getTools();

            // Only datasets whose type equals the configured analysis tool name, ignoring case, go
            // through the confirm and tool selection step.
            if (toolType.equalsIgnoreCase(analysisTool))
            {
                if (!processAutomationDataset(dataset, shell, analysisTool, componentTool))
                {
                    return -1;
                }
            }
        }
        catch (TCException e)
        {
            // A failure while looking up tools is shown but does not stop the file preparation
            // below.
            MessageBox.post(e);
        }
        try
        {
            itemRev = getItemRev(dataset);

            analysisBVR = getAnalysisBVR( itemRev );

            // No analysis view revision means there is no structure to export, so the method stops
            // before opening any BOM window.
            if ( analysisBVR == null )
            {
                return 0;
            }
            // Opens the BOM window kept in topBomWindow, which is closed at the end of this
            // method.
            getTopBomLine( itemRev );
            plmxmlFile = getPLMXMLFile( itemRev, dataset );

            // Decision: when the file exists and the dates match, PLMXML is re-exported only if
            // the file says CAE_load_geometry is YES; when the dates differ but the AIF file lists
            // the same NX components, PLMXML is re-exported with the preference NO; otherwise,
            // including when no file exists, a new AIF file is written and PLMXML exported with
            // YES.
            if ( plmxmlFile.exists() )
            {
                if ( isSameDate( plmxmlFile ) )
                {
                    // Not null here, because isSameDate returns true only after reading this value
                    // and checking it is present.
                    if ( plmxml_CAE_load_geometry.compareToIgnoreCase("YES") == 0 )
                    {
                        setAnalysisUserDataPreference(dataset, "NO");
                        generateCAEFiles( itemRev, topBomLine, dataset, plmxmlFile, true );
                    }
                }
                else if ( isSameAif(dataset, itemRev) )
                {
                    // Query BOM and check if the BOM is the same
                    // with the previous aif file
                    setAnalysisUserDataPreference(dataset, "NO");
                    generateCAEFiles( itemRev, topBomLine, dataset, plmxmlFile, true );
                }
                else
                {
                    setAnalysisUserDataPreference(dataset, "YES");
                    generateCAEFiles( itemRev, topBomLine, dataset, plmxmlFile, false );
                }
            }
            else
            {
                setAnalysisUserDataPreference(dataset, "YES");
                generateCAEFiles( itemRev, topBomLine, dataset, plmxmlFile, false );
            }
            // The first tool's primary file name, joined to the working directory, becomes the
            // file the shell opens.
            String aPrimaryFileNames[] = dataset.getPrimaryFileNames(componentTool[0],requestType);
            String workingDir = dataset.getCurrentWorkingDir();
            shell.setSelectedFileName((new StringBuilder(String.valueOf(workingDir))).append(File.separator).append(aPrimaryFileNames[0]).toString());
        }
        catch(Exception e)
        {
            MessageBox.post(e);
        }
        // The early returns above happen before getTopBomLine, so any window opened in this call
        // is closed here; clearing the field lets the next call start fresh.
        if ( topBomWindow != null )
        {
            try
            {
                topBomWindow.close();
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
            topBomWindow = null;
        }
        return 1;
    }


    /**
     * Always returns true; errors are shown in a message box. The PLMXML file is imported only
     * when it exists, its recorded date differs from the structure's and isSameDate found no
     * format error; scratch files are then removed either way.
     */
    public boolean postProcess(TCComponentDataset dataset, String workingDirectory, int requestType)
    {
        TCComponentItemRevision itemRev = null;
        File plmxmlFile = null;

        try
        {
            registry = Registry.getRegistry("com.teamcenter.rac.cae.cae");

            itemRev = getItemRev(dataset);
            analysisBVR = getAnalysisBVR( itemRev );
            plmxmlFile = getPLMXMLFile( itemRev, dataset );
            // isSameDate runs only when the file exists, and it sets errorMsg, which the next
            // check reads.
            if ( plmxmlFile.exists()  && ( !isSameDate( plmxmlFile ) ) )
            {
                if (errorMsg == false)
                {
                    String fullFileName = plmxmlFile.getPath();
                    
                    TCSession session = dataset.getSession();
                    TCCAEService cae = session.getCAEService();                    
                    // Imports the PLMXML file written in the working directory into the item
                    // revision.
                    cae.importXML( fullFileName, itemRev );
                }

            }
            // Runs whether or not an import took place.
            removeFiles( workingDirectory );
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return true;
    }

    /**
     * Gets the dataset's BulkData files into the working directory and reads the first one whose
     * name contains ".aif" anywhere, for example "model.aif.bak" as well. Returns null when there
     * are no files or none matches; isSameAif treats null as a changed structure.
     */
    private String[] getNXDataFromAIFile( TCComponentDataset dataset ) throws Exception
    {
        File[] files = null;
        File aifFile = null;
        String aifExt = ".aif";
        String relationName = BULKDATA;
        String[] aBomAIFData = null;

        try
        {
            files = dataset.getFiles(relationName, dataset.getCurrentWorkingDir() );
        }
        catch( Exception e )
        {
            throw e;
        }
        if ( files != null )
        {
            for ( int i = 0; i < files.length; i++ )
            {
                File file =  files[i];
                String name = file.getName();
                if ( name.indexOf( aifExt ) >= 0 )
                {
                    aifFile= file;
                    break;
                }
            }
        }
        if ( aifFile != null  )
        {
            aBomAIFData = getNXData( aifFile );
        }
        return aBomAIFData;
    }

    /**
     * Opens a separate BOM window on the analysis view, flattens every line below the top into
     * bomHierarchy, and returns "itemId_revId" for each line whose revision has a UGMASTER
     * specification dataset, in depth-first order with duplicates kept. The local topBomLine hides
     * the field of the same name, which this method leaves unchanged.
     */
    private String[] getNXDataFromABOM( TCComponentItemRevision itemRevision ) throws Exception 
    {
        TCComponentBOMWindowType bomWindowType = null;
        TCComponentBOMWindow bomWindow = null;
        Vector vec = new Vector( 10 );

        TCSession session = itemRevision.getSession();
        bomWindowType = (TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
        bomWindow = bomWindowType.create(null);
        bomWindow.setWindowTopLine(null, itemRevision, null, analysisBVR);
        TCComponentBOMLine topBomLine = bomWindow.getTopBOMLine();
        // The count must come before the array is created; the extra slot is for the top line.
        getBomChildrenCount(topBomLine);
        bomHierarchy = new TCComponentBOMLine[bomChildernCount + 1];

        bomHierarchy[0] = topBomLine;

        getBomChildren(topBomLine);

        String txItemId = topBomLine.getProperty("bl_item_item_id");
        String txRevId = topBomLine.getProperty("bl_rev_item_revision_id");
        StringBuilder prefixBuffer =  new StringBuilder(txItemId.trim()).append("_").append( txRevId.trim() );
        // Starts at 1 to skip the top assembly, matching getNXData, which drops the first AIF
        // line.
        for (int k = 1; k < bomHierarchy.length; k++)
        {
            if (isNXData(bomHierarchy[k]))
            {
                txItemId = bomHierarchy[k].getProperty("bl_item_item_id");
                txRevId = bomHierarchy[k].getProperty("bl_rev_item_revision_id");
                // Example: item id "P100 " and revision " A" give "P100_A" after trimming.
                StringBuilder buffer =  new StringBuilder(txItemId.trim()).append("_").append( txRevId.trim() );
                vec.addElement(buffer.toString());
            }
        }

        vec.trimToSize(); // reduce the size of the Vector

        int componentCount = vec.size();
        String[] aBomNXData = new String[componentCount];
        for ( int index = 0; index < componentCount; index++ )
        {
            aBomNXData[index] = (String)vec.get(index);
        }

        bomWindow.close();
        return aBomNXData;
    }

    /**
     * Each line must be at least 45 characters long: a line whose first 32 characters are "P100"
     * padded with spaces and next 13 are "A" padded gives "P100_A". A shorter line throws
     * StringIndexOutOfBoundsException, which reaches isSameAif and counts as a mismatch.
     */
    private String[] getNXData(File aifFile ) throws Exception
    {
        BufferedReader objFile = null;
        ArrayList<String> fvec = new ArrayList();
        try
        {
            objFile = new BufferedReader(new FileReader(aifFile));
            String tempLine;
            while ((tempLine = objFile.readLine()) != null)
            {
                String itemIdString = tempLine.substring(0, ITEMID_STR_INDEX);
                String revIdString = tempLine.substring(ITEMID_STR_INDEX, REVID_STR_INDEX);
                StringBuilder  prefixBuffer =  new StringBuilder(itemIdString.trim()).append("_").append( revIdString.trim());
                fvec.add(prefixBuffer.toString());
            }
            fvec.trimToSize(); // reduce the size of the list

        }
        finally
        {
            if ( objFile != null )
            {
                objFile.close();
            }
        }
        // The first line is the top assembly. An empty file leaves nothing to remove and throws
        // here, which isSameAif also treats as a mismatch.
        fvec.remove(0); // Remove the top assembly
        int componentCount = fvec.size();
        return fvec.toArray(new String[componentCount]);
    }

    /**
     * Recursively adds the number of direct children at each level, giving all descendants.
     * Example: a top line with two children, one of which has three, adds 2 then 3, so
     * bomHierarchy gets 6 slots.
     */
    private void getBomChildrenCount(TCComponentBOMLine bomLine) throws Exception
    {
        AIFComponentContext[] children = null;
        TCComponentBOMLine child = null;

        if (bomLine.hasChildren())
        {
            children = bomLine.getChildren();
            bomChildernCount += children.length;

            for (int i = 0; i < children.length; i++)
            {
                child = (TCComponentBOMLine) children[i].getComponent();
                getBomChildrenCount(child);
            }
            children = null;
            child = null;
        }
        return;
    }

    /**
     * Writes each child before its own children, in the same order getBomChildrenCount visits
     * them. Example: children A (with a1, a2) and B fill slots 1 to 4 as A, a1, a2, B.
     */
    private void getBomChildren(TCComponentBOMLine bomLine) throws Exception
    {
        TCComponentBOMLine child = null;
        AIFComponentContext[] children = null;

        if (bomLine.hasChildren())
        {
            children = bomLine.getChildren();

            for (int i = 0; i < children.length; i++)
            {
                child = (TCComponentBOMLine) children[i].getComponent();
                bomHierarchy[bomChildrenIndex] = child;
                bomChildrenIndex++;
                getBomChildren(child);
            }
            children = null;
            child = null;
        }
        return;
    }

    /**
     * True when any IMAN_specification object of the line's item revision is a dataset whose type
     * is exactly "UGMASTER", with case significant.
     */
    private boolean isNXData(TCComponentBOMLine bomLine) throws Exception
    {
        TCComponentItemRevision bomLineIR = null;
        TCComponent[] componentSpec = null;
        TCComponentDataset cDataset = null;
        boolean isNX = false;

        bomLineIR = bomLine.getItemRevision();
        componentSpec = bomLineIR.getRelatedComponents("IMAN_specification");
        if (componentSpec == null)
        {
            return isNX;
        }
        for (int i = 0; i < componentSpec.length; i++)
        {
            if (componentSpec[i] instanceof TCComponentDataset)
            {
                cDataset = (TCComponentDataset) componentSpec[i];
                if (cDataset != null)
                {
                        if (cDataset.getType().equals("UGMASTER"))
                    {
                        isNX = true;
                       break;
                    }
                }
            }
        }

        componentSpec = null;
        cDataset = null;
        return isNX;
    }

    /**
     * True only when an AIF list exists, it has as many entries as the BOM list, and each BOM
     * entry appears somewhere in it. Order is ignored and only membership is checked, so BOM [X,
     * X] against AIF [X, Y] passes, and two empty lists also pass. Any exception is shown and
     * gives false.
     */
    private boolean isSameAif( TCComponentDataset dataset, TCComponentItemRevision itemRev )
    {
        boolean isSame = true;
        boolean found = false;

        try
        {
            String[] aBomAIFData = getNXDataFromAIFile( dataset );
            // The BOM is queried before the null check, so its window is opened even when no AIF
            // file was found.
            String[] aBomNXData = getNXDataFromABOM( itemRev );

            if ( aBomAIFData == null  )
            {
                return false;
            }

            if ( aBomAIFData.length == aBomNXData.length )
            {
                for ( int j = 0; j < aBomNXData.length; j++ )
                {
                    for ( int k = 0; k < aBomAIFData.length; k++ )
                    {
                        if ( aBomNXData[j].equals( aBomAIFData[k] ) )
                        {
                            found = true;
                            break;
                        }
                        else
                        {
                            found = false;
                        }
                    }
                    if ( found == false )
                    {
                        isSame = false;
                        break;
                    }
                }
            }
            else
            {
                return false;
            }
        }
        catch ( Exception e)
        {
            MessageBox.post(e);
            isSame = false;
        }

        return isSame;
    }

    /**
     * Follows PLMXML, then the AttribOwner whose attributeRefs is "CAE Global Preferences", then
     * the UserData of type "CAE Analysis Data", then the UserValue entries titled
     * CAE_load_geometry and CAE_last_structure_modified_date, and reads their value attributes. A
     * missing step shows the invalid PLMXML message, sets errorMsg and returns false; otherwise
     * the stored date is compared with bvr_struct_last_mod_date.
     */
    private boolean isSameDate(File plmxmlFile)
    {
        boolean isSame = false;

        // Cleared on each call so errorMsg reflects only this parse.
        errorMsg = false;
        Document xmldoc = getXmlDocument(plmxmlFile);
        // an unparsable file yields no document and is reported as invalid below
        NodeList childs = (xmldoc == null) ? null : xmldoc.getChildNodes();
        String pltag = "PLMXML";
        String plmxmltag = "AttribOwner";
        String rootkey = "attributeRefs";
        String rootvalue = "CAE Global Preferences";
        String usertag = "UserData";
        String userkey = "type";
        String structure_last_mod_date = "CAE_last_structure_modified_date";
        String basegeo = "CAE_load_geometry";
        String uservalue = "UserValue";
        String userval_key = "title";


        // Only the document's own children are searched, so PLMXML must be the root element.
        Node rootnode = getElement(childs, pltag);

        if ( rootnode == null)
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );

            return isSame;
        }

        childs = rootnode.getChildNodes();
        rootnode = getElement(childs, plmxmltag, rootkey, rootvalue);

        if ( rootnode == null )
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );

            return isSame;
        }

        childs = rootnode.getChildNodes();
        rootnode = getElement(childs, usertag, userkey, "CAE Analysis Data");

        if ( rootnode == null )
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );
            
            return isSame;
        }


        childs = rootnode.getChildNodes();
        rootnode = getElement(childs, uservalue, userval_key, basegeo);
        if (rootnode == null)
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );
            
            return isSame;
        }

        plmxml_CAE_load_geometry = getUserValue(rootnode);
        // Both UserValue lookups search the same children of the UserData element.
        rootnode = getElement(childs, uservalue, userval_key,structure_last_mod_date);
        if (rootnode == null || plmxml_CAE_load_geometry == null)
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );
            
            return isSame;
        }

        plmxml_bvr_struct_last_mod_date = getUserValue(rootnode);
        if (plmxml_bvr_struct_last_mod_date == null)
        {
            errorMsg = true;
            String invalidMsg = registry.getString("caeDatasetAction.INVALIDPLMXML");
            String groupName = registry.getString("error.TITLE");
            MessageBox.post( invalidMsg, groupName, MessageBox.ERROR );
            
            return isSame;
        }

        // Exact, case-sensitive string comparison: any difference in the text, including
        // formatting, counts as a changed structure.
        if (plmxml_bvr_struct_last_mod_date.compareTo(bvr_struct_last_mod_date) == 0)
        {
            isSame = true;
        }
        else
        {
            isSame = false;
        }
        return isSame;
    }

    /**
     * Only builds the path <working dir>/<item id>_<revision>_Analysis_PLMXML.xml; for item P100
     * revision A the name is P100_A_Analysis_PLMXML.xml. The file is not created here.
     */
    private File getPLMXMLFile( TCComponentItemRevision itemRevision, TCComponentDataset iDataset ) throws Exception
    {
        String txRevision = itemRevision.getProperty("item_revision_id");
        String txItemId = itemRevision.getItem().getProperty("item_id");

        String fileSeparator = System.getProperty("file.separator");
        String directoryLoc = iDataset.getCurrentWorkingDir();
        StringBuilder fileNameBuffer = new StringBuilder(directoryLoc).append(fileSeparator).append(txItemId).append("_").append(txRevision).append("_Analysis_PLMXML.xml");
        String plmxmlFileName = fileNameBuffer.toString();
        File plmxmlFile = new File(plmxmlFileName);

        return plmxmlFile;
    }

    /**
     * Returns the first related view revision whose object_type is "CAEAnalysis BOMView Revision",
     * or null. Each view revision checked overwrites bvr_struct_last_mod_date, so it holds the
     * matched one's date when found, the last checked one's otherwise, and is unchanged when none
     * exist.
     */
    private TCComponentBOMViewRevision getAnalysisBVR(TCComponentItemRevision itemRev) throws TCException
    {
        AIFComponentContext[] children = itemRev.getRelated("structure_revisions");
        if (children == null)
        {
            return null;
        }
        TCComponentBOMViewRevision bomViewRevision = null;
        String objectType = null;

        for (int i = 0; i < children.length; i++)
        {
            if (children[i].getComponent() instanceof TCComponentBOMViewRevision)
            {
                bomViewRevision = (TCComponentBOMViewRevision) children[i].getComponent();
                objectType = bomViewRevision.getProperty("object_type");
                bvr_struct_last_mod_date = bomViewRevision.getProperty("struct_last_mod_date");

                if (objectType.equals("CAEAnalysis BOMView Revision"))
                {
                    return bomViewRevision;
                }
            }
        }
        return null;
    }

    /**
     * Always exports PLMXML to the given path; when bGeneratePLMXML is false it first writes a new
     * AIF file from topBomLine. Errors are shown rather than thrown, so preProcess carries on.
     */
    private void generateCAEFiles( TCComponentItemRevision itemRevision,
                                   TCComponentBOMLine topBomLine,
                                   TCComponentDataset dataset,
                                   File file,
                                   boolean bGeneratePLMXML )
    {
        try
        {
            String fullFileName = file.getPath();
            
            TCSession session = dataset.getSession();
            TCCAEService cae = session.getCAEService();
            
            if ( bGeneratePLMXML == true )                        
            {
                cae.exportXML( itemRevision, dataset, fullFileName );
            }
            else
            {
                GenerateCAEAifFile caeAifFile = new GenerateCAEAifFile(topBomLine, dataset);
                caeAifFile.generateAifFile();
                cae.exportXML( itemRevision, dataset, fullFileName );
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * The window is stored before the top line is set, so preProcess can still close it if
     * setWindowTopLine fails; on any failure topBomLine keeps its earlier value.
     */
    private void getTopBomLine(TCComponentItemRevision itemRevision)
    {
        TCComponentBOMWindowType bomWindowType = null;
        TCComponentBOMWindow bomWindow = null;
        try
        {
            TCSession session = itemRevision.getSession();
            bomWindowType =(TCComponentBOMWindowType)session.getTypeComponent("BOMWindow");
            bomWindow = bomWindowType.create(null);
            topBomWindow = bomWindow;
            bomWindow.setWindowTopLine(null, itemRevision, null, analysisBVR);
            topBomLine = bomWindow.getTopBOMLine();

        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Writes both values at scope 0 under the same names isSameDate looks up in PLMXML; the date
     * comes from bvr_struct_last_mod_date, so getAnalysisBVR must run first. preProcess calls it
     * just before each generateCAEFiles call.
     */
    private void setAnalysisUserDataPreference( TCComponentDataset dataset, String val)
    {
        try
        {
            TCSession session = dataset.getSession();
            TCPreferenceService prefService = session.getPreferenceService();

            String basegeo = "CAE_load_geometry";
            String structure_modified = "CAE_last_structure_modified_date";

            prefService.setString(0, basegeo, val);
            prefService.setString(0, structure_modified, bvr_struct_last_mod_date);
        }
        catch ( TCException e)
        {
            MessageBox.post(e);
        }

    }


    /**
     * The three features stop the parser from loading external general entities, external
     * parameter entities and external DTDs. Any parse failure is printed and gives null, which
     * isSameDate reports as invalid PLMXML.
     */
    private Document getXmlDocument(File fname)
    {
        DOMParser parser = new DOMParser();
        try
        {
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            parser.parse(fname.getCanonicalPath());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
        return parser.getDocument();
    }

    /**
     * Returns the first element in the list whose tag equals key exactly; only that list is
     * searched, not deeper levels. Null on a null list or no match.
     */
    private Node getElement(NodeList nodelist, String key)
    {
        Node node = null;
        if (nodelist == null)
            return null;
        try
        {
            for (int index = 0; index < nodelist.getLength(); index++)
            {
                Node current = nodelist.item(index);
                if (current.getNodeType() == Node.ELEMENT_NODE)
                {
                    if (current.getNodeName().compareTo(key) == 0)
                    {
                        return current;
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return node;
    }

    /**
     * Returns the first element named tagname whose attribute atr equals key exactly, or null.
     */
    private Node getElement(NodeList nodelist, String tagname, String atr, String key)
    {
        Node node = null;
        if (nodelist == null)
            return null;

        try
        {
            for (int index = 0; index < nodelist.getLength(); index++)
            {
                Node current = nodelist.item(index);
                if (current.getNodeType() == Node.ELEMENT_NODE)
                {
                    if (current.getNodeName().compareTo(tagname) == 0)
                    {
                        node = getAttribute(current, atr, key);
                        if (node != null)
                        {
                            return node;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return node;
    }

    /**
     * Returns the element itself, not the attribute, when attribute atr is present and equals key;
     * otherwise null.
     */
    private Node getAttribute(Node node, String atr, String key)
    {
        Node attrValue = null;
        if (node == null)
            return null;
        try
        {
            NamedNodeMap namemap = node.getAttributes();
            Node atrnode = namemap.getNamedItem(atr);

            if (atrnode != null)
            {

                if (atrnode.getNodeValue().compareTo(key) == 0)
                {
                    attrValue = node;
                }

            }
            return attrValue;
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return attrValue;
    }

    /**
     * Returns the element's value attribute, or null when it is absent.
     */
    private String getUserValue(Node node)
    {
        String uservalue = null;
        if (node == null)
            return null;
        try
        {
            NamedNodeMap namemap = node.getAttributes();
            Node valnode = namemap.getNamedItem("value");

            if (valnode != null)
            {
                uservalue = valnode.getNodeValue();
            }
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return uservalue;
    }

    /**
     * Returns the first item revision among the objects that reference the dataset; null when
     * there is none or the lookup fails, after showing the error.
     */
    private TCComponentItemRevision getItemRev(TCComponentDataset dataset)
    {
        AIFComponentContext[] conCont = null;
        TCComponent component = null;
        try
        {

            conCont = dataset.whereReferenced();
            if (conCont == null)
            {
                return null;
            }
            for (int i = 0; i < conCont.length; i++)
            {
                component = (TCComponent) conCont[i].getComponent();
                if (component instanceof TCComponentItemRevision)
                {
                    return (TCComponentItemRevision) component;
                }
            }
            conCont = null;
            component = null;
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
        return null;
    }

    /**
     * Deletes each entry whose whole canonical path, not only its extension, contains ".aif",
     * ".txt", ".cmf" or ".log". A false result from delete is ignored; only a SecurityException
     * shows a message. A path that is not a directory lists as null and nothing is done.
     */
    private void removeFiles( String directory ) throws Exception
    {
        File file = new File( directory );
        String[] test = file.list();

        if ( test == null )
        {
            return;
        }

        int flength = test.length;
        for ( short i = 0; i < flength; i++ )
        {
            File access_file = new File(file, test[i]);
            String fullname = access_file.getCanonicalPath();

            try
            {
                if ( fullname.indexOf(".aif") >= 0 )
                {
                    access_file.delete();
                }
                else if ( fullname.indexOf(".txt") >= 0 )
                {
                    access_file.delete();
                }
                else if ( fullname.indexOf(".cmf") >= 0 )
                {
                    access_file.delete();
                }
                else if ( fullname.indexOf(".log") >= 0 )
                {
                    access_file.delete();
                }
            }
            catch ( SecurityException se )
            {
                StringBuilder deleteFileBuf = new StringBuilder(fullname).append(registry.getString("file.DELELE"));
                String strFileExist = deleteFileBuf.toString();
                String groupName = registry.getString("error.TITLE");
                MessageBox.post( strFileExist, groupName, MessageBox.ERROR );
            }
        }
    }

    /**
     * When CAE_confirm_settings is "true", shows the settings dialog and returns false for a
     * result of 0 or less, which makes preProcess return -1. When the current application is
     * "simulation", selects the tool whose name matches the preferred simulation tool, ignoring
     * case; if several match, the last one is selected.
     */
    public boolean processAutomationDataset( TCComponentDataset dataset, AEShell shell, String analysisTool, TCComponent[]  component )
    {
        TCSession session = dataset.getSession();
        TCPreferenceService prefService = session.getPreferenceService();
        String confirm = prefService.getStringValue("CAE_confirm_settings");

        if (confirm.equalsIgnoreCase("true"))
        {
                CAEConfirmSettings sett =new CAEConfirmSettings(session, true);
                if (sett != null)
                {
                        sett.setVisible(true);
                        int result=sett.confirm();
                        if (result <= 0)
                                return false;
                }
        }

        String application = prefService.getStringValue("CAE_current_application");
        String workTool = "";

        if (application.equalsIgnoreCase("simulation"))
        {
                workTool = CAEUtilities.getAvailableSimulationToolPreference( analysisTool, session );
                if( workTool != null && workTool.length() > 0 )
                {
                        for(int i=0;i< component.length;i++)
                        {
                                if(component[i].toString().equalsIgnoreCase(workTool))
                                {
                                        shell.setSelectedTool(component[i]);
                                }

                        }
                }
        }
        return true;
    }
}
