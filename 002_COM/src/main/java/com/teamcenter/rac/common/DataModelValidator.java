/*
 * Asks the server whether a dataset type's data model is supported, and whether it is valid for
 * the single selected item revision, and finds a seed folder for that type. setDatasetType must be
 * called first: it stores the type name that every server call and the unwrapping step use, and
 * runs a saved-query search for a folder named after the type. Both checks are remote calls
 * through the session's user service; server errors are shown in a message box and reported as
 * false. Search labels come from the text server, with built-in English fallbacks.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.TCUserService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class DataModelValidator
{
    /**
     * Result of the last folder search that did not throw; null until one finds a folder, and
     * unchanged when a search throws.
     */
    private TCComponentFolder seedFolder = null;
    private String dsetTypeName;
    private TCSession theSession;
    private TCUserService usrSrv;
    private TCTextService txtSrv;
    private TCComponent relation;
    private InterfaceAIFComponent[] targets;

    /**
     * If either service cannot be obtained, the error is shown and the field stays null.
     * getTextServerString tries the text service again later; the user service is not fetched
     * again.
     */
    public DataModelValidator(TCSession session, InterfaceAIFComponent[] targets)
    {
        theSession = session;
        this.targets = targets;

        // Create a user service to connect with the server.
        try
        {
            usrSrv = theSession.getUserService();
            txtSrv = theSession.getTextService();
        }
        catch (Exception ee)
        {
            MessageBox.post(ee);
        }
    }

    public boolean isDataModelSupported()
    {

        Object[] sendArgObj = new Object[1];
        // dsetTypeName is still null here unless setDatasetType ran first.
        sendArgObj[0] = dsetTypeName;

        try
        {
            // The server's boolean is returned as it is; a TCException is shown and gives false.
            boolean CallRetObj = (Boolean) usrSrv.call("isDataModelSupported", sendArgObj);
            if (CallRetObj == true)
                return true;
            else
                return false;

        }
        catch (TCException tce)
        {

            MessageBox.post(tce);

        }

        return false;
    }// End of - isDataModelSupported()

    public void setDatasetType(TCComponentDatasetType dsetType)
    {
        // Setting the type also runs the folder search at once, so this call costs a server query.
        dsetTypeName = dsetType.getTypeName();
        findSeedFileFolder();
    }

    private void findSeedFileFolder()
    {
        String[] searchAttributes =
                ( new String[] { getTextServerString("Name", "Name"), getTextServerString("Type", "Type"),
                        getTextServerString("OwningUser", "Owning User"), getTextServerString("OwningGroup", "Owning Group") });
        // Phrases pair with the attributes by position: the type name for Name, Folder for Type,
        // and the last two for owning user and owning group.
        String[] searchPhrases = ( new String[] { dsetTypeName, "Folder", "infodba", "dba" });
        // Read the name of the general query from the text server
        String searchQueryName = getTextServerString("k_find_general_name", "General...");
        // A TCException from finding or running the query is swallowed and leaves seedFolder as it
        // was.
        try
        {
            // Retrieve the query object of type "ImanQuery"
            TCComponentQueryType queryType = (TCComponentQueryType) theSession.getTypeComponent("ImanQuery");
            TCComponentQuery query = (TCComponentQuery) queryType.find(searchQueryName);
            TCComponent[] fileList = query.execute(searchAttributes, searchPhrases);
            // When several folders match, only the first hit is kept.
            if (fileList != null && fileList.length > 0)
            {
                setSeedFolder((TCComponentFolder) fileList[0]);
            }
            else
            {
                setSeedFolder(null);
            }

        }
        catch (TCException tce)
        {
        }

    }

    public boolean isDataModelValid()
    {
        Registry appReg = Registry.getRegistry(this);
        TCComponent itemRev = null;

        // An empty selection stops here and two or more selected objects stop at the next test, so
        // only exactly one target reaches the server call.
        if (targets == null || targets.length == 0)
        {
            MessageBox.post(appReg.getString("noObjectsSelected"), appReg.getString("error.TITLE"),
                    1);
            return false;
        }
        if (targets.length > 1)
        {

            MessageBox.post(appReg.getString("multipleSelectionError"), appReg.getString("error.TITLE"),
                    1);
            return false;
        }

        // The single target is unwrapped first, so for the two types handled in
        // getUnderlyingIfAttachPanel an attachment line passes when its underlying object is an
        // item revision.
        itemRev = getUnderlyingIfAttachPanel((TCComponent) targets[0]);

        if (itemRev instanceof TCComponentItemRevision == false)
        {
            MessageBox.post(appReg.getString("itemSelectionError"), appReg.getString("error.TITLE"),
                    1);
            return false;
        }

        // The server receives the type name and then the revision; its boolean answer is returned
        // unchanged, and a TCException is shown and gives false.
        Object[] sendArgObj = new Object[2];
        sendArgObj[0] = dsetTypeName;

        sendArgObj[1] = (TCComponentItemRevision) itemRev;

        try
        {
            boolean CallRetObj = (Boolean) usrSrv.call("dataModelValidation", sendArgObj);
            if (CallRetObj == false)
                return false;
            else
                return CallRetObj;

        }
        catch (TCException tce)
        {

            MessageBox.post(tce);
            return false;

        }

    }

    public TCComponentFolder getSeedFolder()
    {
        return seedFolder;
    }

    private void setSeedFolder(TCComponentFolder folder)
    {
        seedFolder = folder;
    }

    public TCComponent getValidRelation()
    {
        return relation;
    }

    public TCComponent getUnderlyingIfAttachPanel(TCComponent dsNode)
    {
        try
        {
            // Only these two type names unwrap; for any other type, or a node that is not an
            // attachment line, the node comes back as given. If setDatasetType has not run, the
            // comparison throws; the error is posted and the input is returned.
            if (dsetTypeName.equals("ACADDWG") || dsetTypeName.equals("ACADTMPL"))
            {
                if (dsNode instanceof TCComponentCfgBlAttachmentLine)
                {
                    TCComponentCfgBlAttachmentLine blAttLine = (TCComponentCfgBlAttachmentLine) dsNode;
                    // The node is replaced only after the lookup succeeds, so a failure still
                    // returns the input.
                    dsNode = blAttLine.getUnderlyingComponent();
                }
            }
        }
        catch (Exception exp)
        {
            MessageBox.post(exp);
        }

        return dsNode;
    }

    /**
     *
     * Method  :  getTextServerString(String tag, String defaultString)
     *
     * ***********************************************************************
     *                                                                        
     *        The text server is used to read standard text table entries,
     *        e.g. the actual string for the tag "k_find_general_name".
     *        The default string is returned if no text is found.
     *                                                                      
     * ***********************************************************************
     */

    public String getTextServerString(String tag, String defaultString)
    {

        // Create an interface text server object, if not yet done
        try
        {
            // Any failure to get the service counts as having no service, and every call then
            // returns the default.
            if (txtSrv == null)
                txtSrv = theSession.getTextService();
        }
        catch (Exception e)
        {
            txtSrv = null;
        }

        if (txtSrv == null)
            return defaultString;

        String result;

        try
        {
            // Get a text string from the text server, for the given "tag".
            result = txtSrv.getTextValue(tag);
        }
        catch (Exception e)
        {
            result = null;
        }

        // An empty entry is treated like a missing one; for example, an empty or missing
        // k_find_general_name gives "General...".
        if (result == null || result.length() < 1)
        {
            // Assign a default string to return, if there was no tag
            result = defaultString;
        }

        // The result set
        return result;
    }

}
