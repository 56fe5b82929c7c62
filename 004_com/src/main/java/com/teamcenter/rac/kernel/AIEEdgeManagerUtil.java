/*
 * Builds a key=value launch file from the active session, a selected object and its related
 * datasets, writes it under the export directory, and opens it through an AIFShell. Each public
 * entry point first resolves an item revision and item, either from where a dataset's first
 * version is referenced or from the revision or item passed in. It then collects related datasets
 * of the wanted types and calls one of three writers, which produce teamcenter.par, teamcenter.qsd
 * or teamcenter.qsm in the same TcRichClientSEEC folder. The returned path goes to the matching
 * launchSolidEdge* method with a MIME type. All state is static and final, so every call rewrites
 * its target file from scratch.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AIFShell;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.services.internal.loose.core.SessionService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class AIEEdgeManagerUtil
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger( AIEEdgeManagerUtil.class );

    /**
     * Type names matched with isTypeOf when gathering related datasets for the .par file, both in
     * getRelatedSEDatasets and in the private revision overload of launchEdgeManager. The list is
     * narrower than the one isSupportedType accepts: "SE Component", "SE Connection" and
     * "UGMASTER" are absent.
     */
    private static final String[] supported_SE_DatasetTypes = { "SE Assembly", "SE Part", "SE Draft",
            "SE SheetMetal", "SE Weldment", "DirectModel" };

    /**
     * Sole type gathered by getRelatedSE3DPublishingDatasets for the .qsd file.
     */
    private static final String[] supportedSE_3D_Publishing_DatasetTypes = { "SE0_3D_Publishing_Document" };

    /**
     * Sole type gathered by getRelatedSEIllustratorDatasets for the .qsm file.
     */
    private static final String[] supportedSE_Illustrations_DatasetTypes = { "SE0_Illustrations_Model" };

    /**
     * Folder name under FileUtility.getExportDir() that all three writers use, so the .par, .qsd
     * and .qsm files sit side by side and each overwrites its own earlier copy.
     */
    public static final String TcRichClientSEEC = "TcRichClientSEEC";

    /**
     * File names of the three launch files; the writers build the same names from literals.
     */
    public static final String TcParFileName = "teamcenter.par";

    public static final String TcQsdFileName = "teamcenter.qsd";
    public static final String TcQsmFileName = "teamcenter.qsm";

    /**
     * MIME types handed to AIFShell for each launch kind; the launch methods pass the same strings
     * as literals.
     */
    private static final String MIMEType_EM_SE = "application/iman-em_se";

    private static final String MIMEType_EM_SE_3DPublishing = "application/iman-se_qsd";

    private static final String MIMEType_EM_SE_Illustrator = "application/iman-se_qsm";

    /**
     * Key prefixes of the lines in the launch files. Each key is written as "Key=" followed by a
     * value and "\n", and a key with no value still gets its line.
     */
    private static final String IIOPHOST = "IIOPHOST=";
    private static final String LOCALHOST = "localhost";
    private static final String ItemType = "ItemType=";
    private static final String ItemID = "ItemID=";
    private static final String RevID = "RevID=";
    private static final String ItemUid = "ItemUid=";
    private static final String RevUid = "RevUid=";
    private static final String RevHasBVR = "RevHasBVR=";
    private static final String DSName = "DSName=";
    private static final String DSType = "DSType=";
    private static final String DSDesc = "DSDesc=";
    private static final String DSUid = "DSUid=";
    private static final String ZeroDSUid = "ZeroDSUid=";
    private static final String ISLatestDSVer = "isLatestDSVer=";
    private static final String TwoTierURI = "2TierURI=";
    private static final String FourTierURI = "4TierURI=";
    private static final String IIOPURI = "IIOPURI=";
    private static final String TCCS_ENV_NAME = "TCCS_Environment_Name=";
    private static final String TCCS_TRANSPORT = "tccs";
    private static final String User = "User=";
    private static final String Group = "Group=";
    private static final String Role = "Role=";
    private static final String VolumeUID = "VolumeUID=";
    private static final String ProjectUID = "ProjectUID=";
    private static final String Discriminator = "Discriminator=";
    private static final String Token = "Token=";
    private static final String readFileTicketForStructureData = "readFileTicketForStructureData=";

    /**
     * Finds the dataset file whose original_file_name equals the given name. When the name is
     * null, it falls back to the first entry of getPrimaryFileNames for the tool and action. The
     * first match in getTcFiles order is returned. If nothing matches, or there are no primary
     * names at all, a TCException with the registry text "noPrimaryNamedRef" is thrown, so the
     * result is never null.
     */
    public static TCComponentTcFile getAIEPrimaryFile( TCComponentDataset aieDataset, TCComponentTool tool,
            int datasetFileAction, String aiePrimaryNameRefPropStringValue ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getAIEPrimaryFile" );
        if( aiePrimaryNameRefPropStringValue == null )
        {
            // An empty array is handled like null here, so a dataset type without a primary named
            // reference fails before any file lookup.
            String[] primaryFileNames = aieDataset.getPrimaryFileNames( tool, datasetFileAction );
            if( primaryFileNames == null || primaryFileNames.length == 0 )
                throw new TCException( Registry.getRegistry( aieDataset ).getString( "noPrimaryNamedRef" ) );
            aiePrimaryNameRefPropStringValue = primaryFileNames[0];
        }

        TCComponentTcFile[] tcFiles;
        int length = ( tcFiles = aieDataset.getTcFiles() ).length;
        for( int i = 0; i < length; i++ )
        {
            TCComponentTcFile dsFile = tcFiles[i];
            // The comparison is exact and case-sensitive, so a stored name that differs only in
            // case is not found.
            if( dsFile.getStringProperty( "original_file_name" ).equals( aiePrimaryNameRefPropStringValue ) )
                return dsFile;
        }
        throw new TCException( Registry.getRegistry( aieDataset ).getString( "noPrimaryNamedRef" ) );
    }

    /**
     * Launches from a dataset. The MIME type normally comes from the dataset type's primary named
     * reference. The owning revision and item are found through the dataset's first version, and
     * the dataset becomes the selected dataset in the .par file (isDatasetSelection true). Only
     * DirectModel and UGMASTER datasets also get sibling datasets from the revision and the fixed
     * em_se MIME type.
     */
    public static void launchEdgeManager( TCComponentDataset dataset, TCComponentTool tool ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager(dataset, tool)" );

        // The 3 is passed unchanged to getPrimaryNamedRefInfo. For DirectModel and UGMASTER the
        // MIME type found here is later replaced.
        String mimetype = ( (TCComponentDatasetType) dataset.getTypeComponent() )
                .getPrimaryNamedRefInfo( dataset, tool, 3 ).getMimeType();

        String parString = "";

        try
        {
            TCComponentItem item = null;
            TCComponentItemRevision rev = null;
            // Element 0 of getAllVersions is used, the same version whose uid getParString writes
            // as ZeroDSUid. Searching from it, rather than from the dataset itself, means any
            // version of the dataset resolves to the same revision.
            TCComponentDataset[] previousDatasets = dataset.getAllVersions();
            TCComponentDataset testDS = null;
            if( previousDatasets.length > 0 )
                testDS = previousDatasets[0];

            AIFComponentContext[] refs = null;
            if( testDS != null )
            {
                // When there are no versions, testDS stays null and rev and item remain null, so
                // the .par file gets empty ItemID, RevID, ItemUid, RevUid and ItemType values.
                refs = testDS.whereReferenced();
            }
            if( ( refs != null ) && ( refs.length > 0 ) )
            {
                AIFComponentContext[] contexts;
                int length = ( contexts = refs ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext ref = contexts[i];
                    // The first referencing context that adapts to an item revision wins, and the
                    // loop stops there. Contexts that do not adapt leave rev null for the next
                    // pass.
                    rev = AdapterUtil.getAdapter( ref, TCComponentItemRevision.class );
                    if( rev != null )
                    {
                        item = rev.getItem();
                        break;
                    }
                }
            }

            String typeStr = dataset.getType();
            m_tcLogger.debug( "launchEdgeManager(dataset, tool)  : Dataset Type = " + typeStr );

            TCSession session = dataset.getSession();

            ArrayList<TCComponent> relatedDS = null;

            // Only these two types collect sibling datasets. For any other type, relatedDS stays
            // null, no related blocks are written, and the named-reference MIME type is kept.
            if( ( typeStr.equals( "DirectModel" ) ) || ( typeStr.equals( "UGMASTER" ) ) )
            {
                relatedDS = new ArrayList( 0 );

                if( rev != null )
                {
                    getRelatedSEDatasets( rev, relatedDS );
                    // The launched dataset is already written as SelectedDatasetUid with its own
                    // block. Removing it from the sibling list keeps it from being written a
                    // second time.
                    relatedDS.remove( dataset );
                }

                // Forces the em_se MIME type whatever the named reference said, so DirectModel and
                // UGMASTER open the same way as the native types.
                mimetype = "application/iman-em_se";
            }

            TCComponentDataset[] selRelatedDatasets = null;
            // An empty list is passed on as null, which makes writeParFile skip the related loop.
            if( ( relatedDS != null ) && ( !relatedDS.isEmpty() ) )
            {
                m_tcLogger.debug( "launchEdgeManager : relatedDS is not empty" );
                selRelatedDatasets = relatedDS
                        .toArray( new TCComponentDataset[relatedDS.size()] );
            }

            // No read ticket is passed, so the readFileTicketForStructureData line is left out of
            // this file.
            parString = writeParFile( session, item, rev, true, dataset, selRelatedDatasets, null );
        }
        catch( TCException e )
        {
            throw e;
        }

        // Runs only after writeParFile returned normally, so the shell always gets the path of a
        // file that was just written.
        launchSolidEdge( parString, mimetype );
    }

    /**
     * Same revision lookup as the dataset overload of launchEdgeManager, but it always gathers
     * sibling SE0_3D_Publishing_Document datasets when a revision is found. It always uses the qsd
     * MIME type and writes teamcenter.qsd instead of the .par file.
     */
    public static void launch3DPublishingManager( TCComponentDataset dataset, TCComponentTool tool ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launch3DPublishingManager(dataset, tool)" );

        String mimetype = ( (TCComponentDatasetType) dataset.getTypeComponent() )
                .getPrimaryNamedRefInfo( dataset, tool, 3 ).getMimeType();

        String parString = "";

        try
        {
            TCComponentItem item = null;
            TCComponentItemRevision rev = null;
            TCComponentDataset[] previousDatasets = dataset.getAllVersions();
            TCComponentDataset testDS = null;
            if( previousDatasets.length > 0 )
                testDS = previousDatasets[0];

            AIFComponentContext[] refs = null;
            if( testDS != null )
            {
                refs = testDS.whereReferenced();
            }
            if( ( refs != null ) && ( refs.length > 0 ) )
            {
                AIFComponentContext[] contexts;
                int length = ( contexts = refs ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext ref = contexts[i];
                    rev = AdapterUtil.getAdapter( ref, TCComponentItemRevision.class );
                    if( rev != null )
                    {
                        item = rev.getItem();
                        break;
                    }
                }
            }

            String typeStr = dataset.getType();
            m_tcLogger.debug( "launch3DPublishingManager(dataset, tool)  : Dataset Type = " + typeStr );

            TCComponentDataset[] selRelatedDatasets = null;
            // The list is created here unconditionally, unlike the .par path, so the non-null
            // check below always holds and only emptiness decides.
            ArrayList<TCComponent> relatedDS = new ArrayList( 0 );

            if( rev != null )
            {
                getRelatedSE3DPublishingDatasets( rev, relatedDS );
                relatedDS.remove( dataset );
            }

            // The named-reference MIME type computed at the top is always overridden for this
            // launch kind.
            mimetype = "application/iman-se_qsd";

            TCSession session = dataset.getSession();

            if( ( relatedDS != null ) && ( !relatedDS.isEmpty() ) )
            {
                m_tcLogger.debug( "launch3DPublishingManager : relatedDS is not empty" );
                selRelatedDatasets = relatedDS
                        .toArray( new TCComponentDataset[relatedDS.size()] );
            }

            // The .qsd writer takes no read ticket and writes no Discriminator or Token lines.
            parString = writeQSDFile( session, item, rev, true, dataset, selRelatedDatasets );
        }
        catch( TCException e )
        {
            throw e;
        }

        launchSolidEdge3DPublishing( parString, mimetype );
    }

    /**
     * Mirror of launch3DPublishingManager for SE0_Illustrations_Model datasets. It writes
     * teamcenter.qsm and launches with the qsm MIME type.
     */
    public static void launchIllustratorManager( TCComponentDataset dataset, TCComponentTool tool ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchIllustratorManager(dataset, tool)" );

        String mimetype = ( (TCComponentDatasetType) dataset.getTypeComponent() )
                .getPrimaryNamedRefInfo( dataset, tool, 3 ).getMimeType();

        String parString = "";

        try
        {
            TCComponentItem item = null;
            TCComponentItemRevision rev = null;
            TCComponentDataset[] previousDatasets = dataset.getAllVersions();
            TCComponentDataset testDS = null;
            if( previousDatasets.length > 0 )
                testDS = previousDatasets[0];

            AIFComponentContext[] refs = null;
            if( testDS != null )
            {
                refs = testDS.whereReferenced();
            }
            if( ( refs != null ) && ( refs.length > 0 ) )
            {
                AIFComponentContext[] contexts;
                int length = ( contexts = refs ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext ref = contexts[i];
                    rev = AdapterUtil.getAdapter( ref, TCComponentItemRevision.class );
                    if( rev != null )
                    {
                        item = rev.getItem();
                        break;
                    }
                }
            }

            String typeStr = dataset.getType();
            m_tcLogger.debug( "launchIllustratorManager(dataset, tool)  : Dataset Type = " + typeStr );

            TCComponentDataset[] selRelatedDatasets = null;
            ArrayList<TCComponent> relatedDS = new ArrayList( 0 );

            if( rev != null )
            {
                getRelatedSEIllustratorDatasets( rev, relatedDS );
                relatedDS.remove( dataset );
            }

            // Always overrides the MIME type read from the named reference above.
            mimetype = "application/iman-se_qsm";

            TCSession session = dataset.getSession();

            if( ( relatedDS != null ) && ( !relatedDS.isEmpty() ) )
            {
                m_tcLogger.debug( "launchIllustratorManager : relatedDS is not empty" );
                selRelatedDatasets = relatedDS
                        .toArray( new TCComponentDataset[relatedDS.size()] );
            }

            // The output lines match the .qsd file. Only the file name and the dataset type filter
            // differ.
            parString = writeQSMFile( session, item, rev, true, dataset, selRelatedDatasets );
        }
        catch( TCException e )
        {
            throw e;
        }

        launchSolidEdgeIllustrator( parString, mimetype );
    }

    /**
     * Launches for a revision with no dataset selected (isDatasetSelection false, empty
     * SelectedDatasetUid). Every related component whose type matches supported_SE_DatasetTypes is
     * written as a dataset block.
     */
    private static void launchEdgeManager( TCComponentItemRevision rev ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( itemRev )" );

        TCComponent[] relatedDS = rev.getRelatedComponents();
        ArrayList relatedSEDS = new ArrayList( 0 );
        for( int i = 0; i < relatedDS.length; i++ )
        {
            // The filter is applied inline here instead of through getRelatedSEDatasets. The
            // effect is the same, but no exception wrapping is done.
            if( relatedDS[i].getTypeComponent().isTypeOf( supported_SE_DatasetTypes ) )
            {
                relatedSEDS.add( relatedDS[i] );
            }
        }
        TCComponentDataset[] selRelatedDatasets = null;
        if( ( relatedSEDS != null ) && ( !relatedSEDS.isEmpty() ) )
        {
            // The cast assumes every matching component is a dataset. toArray into a
            // TCComponentDataset array needs that for each element.
            selRelatedDatasets = (TCComponentDataset[]) relatedSEDS
                    .toArray( new TCComponentDataset[relatedSEDS.size()] );
        }
        String mimetype = "application/iman-em_se";

        TCSession session = rev.getSession();

        // The item is taken from the revision itself, so ItemID and ItemUid are filled even though
        // no dataset lookup happens.
        String parString = writeParFile( session, rev.getItem(), rev, false, null, selRelatedDatasets, null );
        launchSolidEdge( parString, mimetype );
    }

    /**
     * Same as the single-argument revision overload, except that a non-null readFileTicket adds a
     * readFileTicketForStructureData line to the .par file.
     */
    private static void launchEdgeManager( TCComponentItemRevision rev, String readFileTicket ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( itemRev )" );

        TCComponent[] relatedDS = rev.getRelatedComponents();
        ArrayList relatedSEDS = new ArrayList( 0 );
        for( int i = 0; i < relatedDS.length; i++ )
        {
            if( relatedDS[i].getTypeComponent().isTypeOf( supported_SE_DatasetTypes ) )
            {
                relatedSEDS.add( relatedDS[i] );
            }
        }
        TCComponentDataset[] selRelatedDatasets = null;
        if( ( relatedSEDS != null ) && ( !relatedSEDS.isEmpty() ) )
        {
            selRelatedDatasets = (TCComponentDataset[]) relatedSEDS
                    .toArray( new TCComponentDataset[relatedSEDS.size()] );
        }
        String mimetype = "application/iman-em_se";

        TCSession session = rev.getSession();

        String parString = writeParFile( session, rev.getItem(), rev, false, null, selRelatedDatasets, readFileTicket );
        launchSolidEdge( parString, mimetype );
    }

    /**
     * An item alone is resolved to one revision with the session's default revision rule, and then
     * launched exactly like a selected revision.
     */
    private static void launchEdgeManager( TCComponentItem item ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( item )" );

        TCComponentRevisionRuleType revisionRuleType = (TCComponentRevisionRuleType) item.getSession()
                .getTypeComponent( "RevisionRule" );
        TCComponentRevisionRule revisionRule = revisionRuleType.getDefaultRule();
        // Whatever revision the default rule configures is used, and the revision passed on
        // depends entirely on that rule.
        TCComponentItemRevision itemRev = item.getConfiguredItemRevision( revisionRule );

        launchEdgeManager( itemRev );
    }

    /**
     * Main entry point that dispatches on the runtime type of comp. It first requires an active
     * perspective session and throws a TCException with the "AIE.SESSION_OBJECT_IS_NULL" message
     * when there is none. The home folder and a null comp launch with session data only. Datasets,
     * items and revisions use their own overloads. Any other folder, and any other component type,
     * returns without launching.
     */
    public static void launchEdgeManager( TCComponent comp, TCComponentTool tool ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( comp, tool, session )" );

        ISessionService sessionService = OSGIUtil.getService( KernelPlugin.getDefault(),
                ISessionService.class );

        // The session comes from the active perspective, not from comp, so even a null comp can be
        // launched.
        TCSession session = (TCSession) sessionService.getActivePerspectiveSession();
        if( session == null )
        {
            m_tcLogger.info( "AIEEdgeManagerUtil::launchEdgeManager(dataset, tool) - unable to get the TCSession object" );
            String message = Messages.getString( "AIE.SESSION_OBJECT_IS_NULL" );
            throw new TCException( message );
        }

        // There is no else here. After the session-only launch, the instanceof chain below still
        // runs, but null matches none of its branches, so only one launch happens.
        if( comp == null )
        {
            launchEdgeManager( session );
        }
        if( ( comp instanceof TCComponentFolder ) )
        {
            // A folder other than the user's home folder falls through silently.
            if( isHOMEFolder( comp ) )
            {
                m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager : comp is a Home Folder " );
                launchEdgeManager( session );
            }
        }
        else if( ( comp instanceof TCComponentDataset ) )
        {
            m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager : comp is a Dataset" );
            // The tool is only passed on for datasets, where it selects the primary named
            // reference and MIME type.
            launchEdgeManager( (TCComponentDataset) comp, tool );
        }
        else if( ( comp instanceof TCComponentItem ) )
        {
            m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager comp is an Item" );
            launchEdgeManager( (TCComponentItem) comp );
        }
        else if( ( comp instanceof TCComponentItemRevision ) )
        {
            m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager is an ItemRevision" );
            launchEdgeManager( (TCComponentItemRevision) comp );
        }
    }

    /**
     * Ticket-aware variant. Only a null comp (session-only launch) and an item revision (launch
     * with the ticket) do anything. Datasets, items and folders are ignored here, and the tool is
     * not used.
     */
    public static void launchEdgeManager( TCComponent comp, TCComponentTool tool, String readFileTicket )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( comp, tool, session )" );

        ISessionService sessionService = OSGIUtil.getService( KernelPlugin.getDefault(),
                ISessionService.class );

        TCSession session = (TCSession) sessionService.getActivePerspectiveSession();

        if( session == null )
        {
            m_tcLogger.info( "AIEEdgeManagerUtil::launchEdgeManager(dataset, tool) - unable to get the TCSession object" );
            String message = Messages.getString( "AIE.SESSION_OBJECT_IS_NULL" );
            throw new TCException( message );
        }

        if( comp == null )
        {
            launchEdgeManager( session );
        }
        if( ( comp instanceof TCComponentItemRevision ) )
        {
            launchEdgeManager( (TCComponentItemRevision) comp, readFileTicket );
            m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager is an ItemRevision" );
        }
    }

    /**
     * Writes a .par file with session and server lines, blank item and revision fields,
     * IsDatasetSelection=false and no dataset blocks, then opens it with the em_se MIME type.
     */
    public static void launchEdgeManager( TCSession session ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchEdgeManager( session )" );

        String parString = writeParFile( session, null, null, false, null, null, null );
        launchSolidEdge( parString, "application/iman-em_se" );
    }

    /**
     * Opens the launch file through an AIFShell. The file path is the single command element, the
     * action is "O" and the search mode is "MIME". A null or empty MIME type is simply not set on
     * the shell.
     */
    public static void launchSolidEdge( String parString, String mimetype ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchSolidEdge( parFile, mimeType)" );

        // A new shell is built for each launch, and start() is called at the end only after every
        // setting is applied.
        AIFShell shell = new AIFShell( "" );

        shell.setCommand( new String[] { parString } );
        if( ( mimetype != null ) && ( !mimetype.isEmpty() ) )
        {
            shell.setMimeType( mimetype );
        }
        shell.setAction( "O" );
        shell.setSearchBy( "MIME" );

        shell.start();
    }

    /**
     * Same shell setup as launchSolidEdge, used for the .qsd file.
     */
    public static void launchSolidEdge3DPublishing( String parString, String mimetype ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchSolidEdge3DPublishing( parFile, mimeType)" );

        AIFShell shell = new AIFShell( "" );

        shell.setCommand( new String[] { parString } );
        if( ( mimetype != null ) && ( !mimetype.isEmpty() ) )
        {
            shell.setMimeType( mimetype );
        }
        shell.setAction( "O" );
        shell.setSearchBy( "MIME" );

        shell.start();
    }

    /**
     * Same shell setup as launchSolidEdge, used for the .qsm file.
     */
    public static void launchSolidEdgeIllustrator( String parString, String mimetype ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::launchSolidEdgeIllustrator( parFile, mimeType)" );

        AIFShell shell = new AIFShell( "" );

        shell.setCommand( new String[] { parString } );
        if( ( mimetype != null ) && ( !mimetype.isEmpty() ) )
        {
            shell.setMimeType( mimetype );
        }
        shell.setAction( "O" );
        shell.setSearchBy( "MIME" );

        shell.start();
    }

    /**
     * Reports whether comp can be launched through this class. A null comp counts as supported,
     * which matches the session-only launch in launchEdgeManager. Items and revisions are always
     * supported, datasets only for the listed type names, and folders only when they are the
     * user's home folder. Other components return false.
     */
    public static boolean isSupportedType( TCComponent comp )
    {
        if( comp == null )
            return true;

        m_tcLogger.debug( "AIEEdgeManagerUtil::isSupportedType; comp: " + comp.getDisplayType() );

        boolean support = false;
        if( ( comp instanceof TCComponentItem ) || ( comp instanceof TCComponentItemRevision ) )
        {
            m_tcLogger.debug( "AIEEdgeManagerUtil::isSupportedType; TCComponentItem/TCComponentItemRevision" );
            support = true;
        }
        else
        {
            if( ( comp instanceof TCComponentDataset ) )
            {
                String dsType = comp.getType();
                m_tcLogger.debug( "AIEEdgeManagerUtil::isSupportedType; TCComponentDataset dsType : " + dsType );

                // Type names are compared exactly. A subtype of one of these types with its own
                // name is not accepted, unlike the isTypeOf checks used for related datasets.
                if( ( dsType.equals( "SE Assembly" ) ) || ( dsType.equals( "SE Draft" ) )
                        || ( dsType.equals( "SE Part" ) ) || ( dsType.equals( "SE SheetMetal" ) )
                        || ( dsType.equals( "SE Weldment" ) ) || ( dsType.equals( "SE Component" ) )
                        || ( dsType.equals( "SE Connection" ) ) || ( dsType.equals( "UGMASTER" ) )
                        || ( dsType.equals( "DirectModel" ) ) )
                {
                    support = true;
                }
            }
            else if( isHOMEFolder( comp ) )
            {
                m_tcLogger.debug( "AIEEdgeManagerUtil::isSupportedType; comp is Home Folder" );
                support = true;
            }
        }

        return support;
    }

    /**
     * Builds the .par text in this order: user lines, server lines, item and revision lines,
     * IsDatasetSelection, SelectedDatasetUid plus the selected dataset's block, related dataset
     * blocks, then Discriminator, Token and the optional readFileTicketForStructureData line. It
     * writes this text to <exportDir>/TcRichClientSEEC/teamcenter.par and returns that path. Any
     * failure, including the TCExceptions raised inside, is rethrown as a new TCException that
     * keeps only the message. When that happens, no path is returned and nothing is launched.
     */
    private static String writeParFile( TCSession session, TCComponentItem item, TCComponentItemRevision itemRev,
            boolean isDatasetSelection, TCComponentDataset secDataset, TCComponentDataset[] related,
            String readFileTicket ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getParString(session, item, itemRev...)" );

        String parFileNameStr = "";

        BufferedWriter out = null;

        StringBuilder parFileString = new StringBuilder();
        try
        {
            // Session lines come first, so User, Group, Role, VolumeUID and ProjectUID always lead
            // the file whether or not an item is given.
            getParString( session, parFileString );

            getServerString( session, parFileString );

            String revID = "";
            String revUID = "";
            String revHasBVR = "false";
            if( itemRev != null )
            {
                // The revision ID is the display value of item_revision_id, not the raw stored
                // value.
                revID = itemRev.getTCProperty( "item_revision_id" ).getUIFValue();
                revUID = itemRev.getUid();

                // RevHasBVR becomes "true" if any structure_revisions context adapts to a BOM view
                // revision. The loop does not stop early, but later matches cannot change the
                // result.
                AIFComponentContext[] revBvrContext = itemRev.getRelated( "structure_revisions" );

                AIFComponentContext[] contexts;
                int length = ( contexts = revBvrContext ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext context = contexts[i];
                    TCComponentBOMViewRevision bvr = AdapterUtil.getAdapter( context,
                            TCComponentBOMViewRevision.class );
                    if( bvr != null )
                    {
                        revHasBVR = "true";
                    }
                }
            }

            String itemID = "";
            String itemUID = "";
            String itemType = "";
            // A null item leaves ItemID, ItemUid and ItemType empty. The revision fields depend
            // only on itemRev, so a revision without an item would still fill RevID and RevUid.
            if( item != null )
            {
                itemID = item.getStringProperty( "item_id" );
                itemUID = item.getUid();
                itemType = item.getType();
            }

            parFileString.append( "ItemID=" );
            parFileString.append( itemID );
            parFileString.append( "\n" );

            parFileString.append( "RevID=" );
            parFileString.append( revID );
            parFileString.append( "\n" );

            parFileString.append( "ItemUid=" );
            parFileString.append( itemUID );
            parFileString.append( "\n" );

            parFileString.append( "RevUid=" );
            parFileString.append( revUID );
            parFileString.append( "\n" );

            parFileString.append( "RevHasBVR=" );
            parFileString.append( revHasBVR );
            parFileString.append( "\n" );

            parFileString.append( "ItemType=" );
            parFileString.append( itemType );
            parFileString.append( "\n" );

            // The flag is written independently of secDataset. Callers pass true exactly when they
            // also pass a selected dataset.
            if( isDatasetSelection )
            {
                parFileString.append( "IsDatasetSelection=true\n" );
            }
            else
            {
                parFileString.append( "IsDatasetSelection=false\n" );
            }

            if( secDataset == null )
            {
                parFileString.append( "SelectedDatasetUid=\n" );
            }
            else
            {
                String dsUID = secDataset.getUid();
                parFileString.append( "SelectedDatasetUid=" );
                parFileString.append( dsUID );
                parFileString.append( "\n" );

                // The selected dataset's DSName, DSType, DSDesc, DSUid, ZeroDSUid and
                // isLatestDSVer block follows its uid line directly. Related blocks are appended
                // after it with no separator, so a reader has to split them on the repeating
                // DSName key.
                getParString( secDataset, parFileString );
            }

            if( related != null )
            {
                TCComponentDataset[] datasets = related;
                int length = related.length;
                for( int i = 0; i < length; i++ )
                {
                    TCComponentDataset ds = datasets[i];
                    getParString( ds, parFileString );
                }
            }

            // The directory and file paths are validated only after all item and dataset lookups
            // have run, so a bad export path fails after the server calls.
            String exportDir = "";

            exportDir = FileUtility.getExportDir();

            String parFileDirStr = exportDir + File.separator + "TcRichClientSEEC";

            if( !FileUtility.isValidPathString( parFileDirStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createDirVCFailure" )
                        + " " + parFileDirStr + "\n\n";

                throw new TCException( message );
            }
            File parFileDir = new File( parFileDirStr );

            // mkdirs creates any missing parents. An existing directory is reused, and failing to
            // create one aborts with the "CreateDirFailed" text and the path.
            if( ( !parFileDir.exists() ) && ( !parFileDir.mkdirs() ) )
            {
                throw new TCException( Registry.getRegistry( session ).getString( "CreateDirFailed" ) + " "
                        + parFileDirStr + "\n\n" );
            }

            parFileNameStr = parFileDirStr + File.separator + "teamcenter.par";

            if( !FileUtility.isValidPathString( parFileNameStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createFileVCFailure" )
                        + " " + parFileNameStr + "\n\n";

                throw new TCException( message );
            }

            File parFile = null;

            // These lines are appended after the path checks but still before the file is opened,
            // so they end up in the written text.
            String discriminator = session.getSoaConnection().getDiscriminator();
            parFileString.append( "Discriminator=" );
            parFileString.append( discriminator );
            parFileString.append( "\n" );

            SessionService sessionService = SessionService.getService( session.getSoaConnection() );
            // The token comes from the SOA SessionService of the session's connection, and the
            // argument 900 is passed through unchanged. A fresh token is requested on every write.
            String securityToken = sessionService.getSecurityToken( 900 );
            parFileString.append( "Token=" );
            parFileString.append( securityToken );
            parFileString.append( "\n" );

            // Only the ticket overloads of launchEdgeManager pass a non-null ticket. Every other
            // caller gets a file without this key.
            if( readFileTicket != null )
            {
                parFileString.append( "readFileTicketForStructureData=" );
                parFileString.append( readFileTicket );
                parFileString.append( "\n" );
            }

            parFile = new File( parFileNameStr );
            // FileWriter truncates any existing teamcenter.par and writes with the platform
            // default charset.
            out = new BufferedWriter( new FileWriter( parFile ) );
            out.write( parFileString.toString() );
        }
        catch( Exception e )
        {
            // TCExceptions thrown above, such as the path and directory failures, land here too
            // and are rebuilt from their message, so their registry text survives.
            throw new TCException( e.getMessage() );
        }
        finally
        {
            // The writer is closed in finally so the file handle is released even when write
            // fails. A close failure is only logged, so the path is still returned.
            if( out != null )
            {
                try
                {
                    out.close();
                }
                catch( IOException e )
                {
                    m_tcLogger.error( e.getLocalizedMessage(), e );
                }
            }
        }

        return parFileNameStr;
    }

    /**
     * Same text as writeParFile up to the related dataset blocks, but with no Discriminator, Token
     * or ticket lines. It writes to teamcenter.qsd in the shared TcRichClientSEEC folder and
     * returns that path.
     */
    private static String writeQSDFile( TCSession session, TCComponentItem item, TCComponentItemRevision itemRev,
            boolean isDatasetSelection, TCComponentDataset secDataset, TCComponentDataset[] related )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getParString(session, item, itemRev...)" );

        String parFileNameStr = "";

        BufferedWriter out = null;

        StringBuilder parFileString = new StringBuilder();
        try
        {
            getParString( session, parFileString );

            getServerString( session, parFileString );

            String revID = "";
            String revUID = "";
            String revHasBVR = "false";
            if( itemRev != null )
            {
                revID = itemRev.getTCProperty( "item_revision_id" ).getUIFValue();
                revUID = itemRev.getUid();

                AIFComponentContext[] revBvrContext = itemRev.getRelated( "structure_revisions" );

                AIFComponentContext[] contexts;
                int length = ( contexts = revBvrContext ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext context = contexts[i];
                    TCComponentBOMViewRevision bvr = AdapterUtil.getAdapter( context,
                            TCComponentBOMViewRevision.class );
                    if( bvr != null )
                    {
                        revHasBVR = "true";
                    }
                }
            }

            String itemID = "";
            String itemUID = "";
            String itemType = "";
            if( item != null )
            {
                itemID = item.getStringProperty( "item_id" );
                itemUID = item.getUid();
                itemType = item.getType();
            }

            parFileString.append( "ItemID=" );
            parFileString.append( itemID );
            parFileString.append( "\n" );

            parFileString.append( "RevID=" );
            parFileString.append( revID );
            parFileString.append( "\n" );

            parFileString.append( "ItemUid=" );
            parFileString.append( itemUID );
            parFileString.append( "\n" );

            parFileString.append( "RevUid=" );
            parFileString.append( revUID );
            parFileString.append( "\n" );

            parFileString.append( "RevHasBVR=" );
            parFileString.append( revHasBVR );
            parFileString.append( "\n" );

            parFileString.append( "ItemType=" );
            parFileString.append( itemType );
            parFileString.append( "\n" );

            if( isDatasetSelection )
            {
                parFileString.append( "IsDatasetSelection=true\n" );
            }
            else
            {
                parFileString.append( "IsDatasetSelection=false\n" );
            }

            if( secDataset == null )
            {
                parFileString.append( "SelectedDatasetUid=\n" );
            }
            else
            {
                String dsUID = secDataset.getUid();
                parFileString.append( "SelectedDatasetUid=" );
                parFileString.append( dsUID );
                parFileString.append( "\n" );

                getParString( secDataset, parFileString );
            }

            if( related != null )
            {
                TCComponentDataset[] datasets = related;
                int length = related.length;
                for( int i = 0; i < length; i++ )
                {
                    TCComponentDataset ds = datasets[i];
                    getParString( ds, parFileString );
                }
            }

            String exportDir = "";

            exportDir = FileUtility.getExportDir();

            String parFileDirStr = exportDir + File.separator + "TcRichClientSEEC";

            if( !FileUtility.isValidPathString( parFileDirStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createDirVCFailure" )
                        + " " + parFileDirStr + "\n\n";

                throw new TCException( message );
            }
            File parFileDir = new File( parFileDirStr );

            if( ( !parFileDir.exists() ) && ( !parFileDir.mkdirs() ) )
            {
                throw new TCException( Registry.getRegistry( session ).getString( "CreateDirFailed" ) + " "
                        + parFileDirStr + "\n\n" );
            }

            // Only the file name differs from the .par writer, so the .par and .qsd files never
            // overwrite each other.
            parFileNameStr = parFileDirStr + File.separator + "teamcenter.qsd";

            if( !FileUtility.isValidPathString( parFileNameStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createFileVCFailure" )
                        + " " + parFileNameStr + "\n\n";

                throw new TCException( message );
            }

            File parFile = null;

            parFile = new File( parFileNameStr );
            out = new BufferedWriter( new FileWriter( parFile ) );
            out.write( parFileString.toString() );
        }
        catch( Exception e )
        {
            throw new TCException( e.getMessage() );
        }
        finally
        {
            if( out != null )
            {
                try
                {
                    out.close();
                }
                catch( IOException e )
                {
                    m_tcLogger.error( e.getLocalizedMessage(), e );
                }
            }
        }

        return parFileNameStr;
    }

    /**
     * Same text and flow as writeQSDFile, written to teamcenter.qsm in the shared folder.
     */
    private static String writeQSMFile( TCSession session, TCComponentItem item, TCComponentItemRevision itemRev,
            boolean isDatasetSelection, TCComponentDataset secDataset, TCComponentDataset[] related )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getParString(session, item, itemRev...)" );

        String parFileNameStr = "";

        BufferedWriter out = null;

        StringBuilder parFileString = new StringBuilder();
        try
        {
            getParString( session, parFileString );

            getServerString( session, parFileString );

            String revID = "";
            String revUID = "";
            String revHasBVR = "false";
            if( itemRev != null )
            {
                revID = itemRev.getTCProperty( "item_revision_id" ).getUIFValue();
                revUID = itemRev.getUid();

                AIFComponentContext[] revBvrContext = itemRev.getRelated( "structure_revisions" );

                AIFComponentContext[] contexts;
                int length = ( contexts = revBvrContext ).length;
                for( int i = 0; i < length; i++ )
                {
                    AIFComponentContext context = contexts[i];
                    TCComponentBOMViewRevision bvr = AdapterUtil.getAdapter( context,
                            TCComponentBOMViewRevision.class );
                    if( bvr != null )
                    {
                        revHasBVR = "true";
                    }
                }
            }

            String itemID = "";
            String itemUID = "";
            String itemType = "";
            if( item != null )
            {
                itemID = item.getStringProperty( "item_id" );
                itemUID = item.getUid();
                itemType = item.getType();
            }

            parFileString.append( "ItemID=" );
            parFileString.append( itemID );
            parFileString.append( "\n" );

            parFileString.append( "RevID=" );
            parFileString.append( revID );
            parFileString.append( "\n" );

            parFileString.append( "ItemUid=" );
            parFileString.append( itemUID );
            parFileString.append( "\n" );

            parFileString.append( "RevUid=" );
            parFileString.append( revUID );
            parFileString.append( "\n" );

            parFileString.append( "RevHasBVR=" );
            parFileString.append( revHasBVR );
            parFileString.append( "\n" );

            parFileString.append( "ItemType=" );
            parFileString.append( itemType );
            parFileString.append( "\n" );

            if( isDatasetSelection )
            {
                parFileString.append( "IsDatasetSelection=true\n" );
            }
            else
            {
                parFileString.append( "IsDatasetSelection=false\n" );
            }

            if( secDataset == null )
            {
                parFileString.append( "SelectedDatasetUid=\n" );
            }
            else
            {
                String dsUID = secDataset.getUid();
                parFileString.append( "SelectedDatasetUid=" );
                parFileString.append( dsUID );
                parFileString.append( "\n" );

                getParString( secDataset, parFileString );
            }

            if( related != null )
            {
                TCComponentDataset[] datasets = related;
                int length = related.length;
                for( int i = 0; i < length; i++ )
                {
                    TCComponentDataset ds = datasets[i];
                    getParString( ds, parFileString );
                }
            }

            String exportDir = "";

            exportDir = FileUtility.getExportDir();

            String parFileDirStr = exportDir + File.separator + "TcRichClientSEEC";

            if( !FileUtility.isValidPathString( parFileDirStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createDirVCFailure" )
                        + " " + parFileDirStr + "\n\n";

                throw new TCException( message );
            }
            File parFileDir = new File( parFileDirStr );

            if( ( !parFileDir.exists() ) && ( !parFileDir.mkdirs() ) )
            {
                throw new TCException( Registry.getRegistry( session ).getString( "CreateDirFailed" ) + " "
                        + parFileDirStr + "\n\n" );
            }

            // A separate file name, so a .qsm launch leaves any earlier .par or .qsd file in
            // place.
            parFileNameStr = parFileDirStr + File.separator + "teamcenter.qsm";

            if( !FileUtility.isValidPathString( parFileNameStr ) )
            {
                String message = Registry.getRegistry( session ).getString( "createFileVCFailure" )
                        + " " + parFileNameStr + "\n\n";

                throw new TCException( message );
            }

            File qsmFile = null;

            qsmFile = new File( parFileNameStr );
            out = new BufferedWriter( new FileWriter( qsmFile ) );
            out.write( parFileString.toString() );
        }
        catch( Exception e )
        {
            throw new TCException( e.getMessage() );
        }
        finally
        {
            if( out != null )
            {
                try
                {
                    out.close();
                }
                catch( IOException e )
                {
                    m_tcLogger.error( e.getLocalizedMessage(), e );
                }
            }
        }

        return parFileNameStr;
    }

    /**
     * Appends one dataset block (DSName, DSType, DSDesc, DSUid, ZeroDSUid, isLatestDSVer) to the
     * builder. Name and description lookups that fail are logged and written as empty values.
     * Failures on type, uid, revision numbers or versions abort the whole block as a TCException
     * carrying only the message, possibly after part of the block was appended.
     */
    private static void getParString( TCComponentDataset secDataset, StringBuilder parFileString ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getParString(Dataset)" );
        try
        {
            String dsName = "";
            try
            {
                dsName = secDataset.getStringProperty( "object_name" );
            }
            catch( Exception e )
            {
                m_tcLogger
                        .error( "AIEEdgeManagerUtil::getParString(Dataset) - getStringProperty( IPropertyName.OBJECT_NAME ) has exception : "
                                + e.getMessage() );
            }

            String dsDesc = "";
            try
            {
                dsDesc = secDataset.getStringProperty( "object_desc" );
            }
            catch( Exception e )
            {
                m_tcLogger
                        .error( "AIEEdgeManagerUtil::getParString(Dataset) - getStringProperty( IPropertyName.OBJECT_DESC ) has exception : "
                                + e.getMessage() );
            }

            String dsType = secDataset.getType();

            String dsUID = secDataset.getUid();

            // Stays null when getAllVersions is empty, and StringBuilder then writes the text
            // "null" as the ZeroDSUid value.
            String zeroDSUID = null;

            boolean isLatestVer = true;

            int dsRevNumber = secDataset.getIntProperty( "revision_number" );

            // Compares this dataset's revision_number with the highest revision reported by
            // latest(). For example, revision 2 against a highest of 5 is older, while 5 against 5
            // is not.
            int latestRevNumber = secDataset.latest().getHighestRevision();

            TCComponentDataset[] allVersions = secDataset.getAllVersions();
            if( allVersions.length > 0 )
                zeroDSUID = allVersions[0].getUid();

            // An older revision is only reported as non-latest when it is not the zero revision itself
            if( ( latestRevNumber > dsRevNumber ) && ( !dsUID.equals( zeroDSUID ) ) )
            {
                // Example: revision 2 of 5 whose uid differs from the zero version's uid gives
                // isLatestDSVer=false. The same numbers for the zero version itself keep true.
                isLatestVer = false;
            }

            parFileString.append( "DSName=" );
            parFileString.append( dsName );
            parFileString.append( "\n" );

            parFileString.append( "DSType=" );
            parFileString.append( dsType );
            parFileString.append( "\n" );

            parFileString.append( "DSDesc=" );
            parFileString.append( dsDesc );
            parFileString.append( "\n" );

            parFileString.append( "DSUid=" );
            parFileString.append( dsUID );
            parFileString.append( "\n" );

            parFileString.append( "ZeroDSUid=" );
            parFileString.append( zeroDSUID );
            parFileString.append( "\n" );

            // The boolean is appended as the text "true" or "false".
            parFileString.append( "isLatestDSVer=" );
            parFileString.append( isLatestVer );
            parFileString.append( "\n" );
        }
        catch( Exception e )
        {
            throw new TCException( e.getMessage() );
        }
    }

    /**
     * Appends the User, Group, Role, VolumeUID and ProjectUID lines. Each key is always written,
     * with an empty value when the session has no group, role, volume or current project, so these
     * five lines are always present. Any lookup exception is rethrown as a TCException with only
     * its message.
     */
    private static void getParString( TCSession session, StringBuilder parFileString ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getParString(session)" );

        try
        {
            // A null user name would be appended as the text "null", since StringBuilder does that
            // for a null String.
            String userID = session.getUserName();
            parFileString.append( "User=" );
            parFileString.append( userID );
            parFileString.append( "\n" );

            parFileString.append( "Group=" );
            String groupName = "";
            TCComponentGroup group = session.getGroup();
            if( group != null )
            {
                // The group's localized full name is written, not its uid, while the volume and
                // project lines below carry uids.
                groupName = group.getLocalizedFullName();
                parFileString.append( groupName );
            }
            parFileString.append( "\n" );

            parFileString.append( "Role=" );
            String roleName = "";
            TCComponentRole role = session.getRole();
            if( role != null )
            {
                roleName = role.getProperty( "role_name" );
                parFileString.append( roleName );
            }
            parFileString.append( "\n" );

            parFileString.append( "VolumeUID=" );
            String volUID = "";
            TCComponentVolume volume = session.getVolume();
            if( volume != null )
            {
                volUID = volume.getUid();
                parFileString.append( volUID );
            }
            parFileString.append( "\n" );

            parFileString.append( "ProjectUID=" );
            String projUID = "";
            TCComponentProject proj = session.getCurrentProject();
            if( proj != null )
            {
                projUID = proj.getUid();
                parFileString.append( projUID );
            }
            parFileString.append( "\n" );
        }
        catch( Exception e )
        {
            throw new TCException( e.getMessage() );
        }
    }

    /**
     * Appends the connection lines, and their layout depends on the connection class. A CORBA
     * gateway connection writes IIOPHOST and a 2TierURI. A web service gateway connection writes
     * blank IIOPHOST, 2TierURI and IIOPURI lines, a 4TierURI and TCCS_Environment_Name. Any other
     * connection type appends nothing, so the file then has no server lines.
     */
    private static void getServerString( TCSession session, StringBuilder parFileString ) throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getServerString" );

        try
        {
            InterfaceServerConnection sc = session.getServerConnection();

            if( ( sc instanceof TcServiceGatewayCorbaConnection ) )
            {
                TcServiceGatewayCorbaConnection corbaConnection = (TcServiceGatewayCorbaConnection) sc;
                parFileString.append( "IIOPHOST=" );
                String iiopHost = corbaConnection.getHost();
                // A host of exactly "localhost" is replaced by this machine's host name, so the
                // written value names a real machine. If the local name cannot be resolved, the
                // original "localhost" is kept.
                if( iiopHost.contentEquals( "localhost" ) )
                {
                    try
                    {
                        iiopHost = InetAddress.getLocalHost().getHostName();
                    }
                    catch( UnknownHostException e )
                    {
                        iiopHost = corbaConnection.getHost();
                    }
                }
                parFileString.append( iiopHost );
                parFileString.append( "\n" );

                // The session's server IOR is preferred. Only when it is null or empty is a URI
                // built from host, port and marker server name, for example host h, port p and
                // name m give "iiop:h:p/m". The fallback uses the unreplaced host, so it can still
                // read "localhost".
                String twoTierURI = session.getTcServerIOR();
                if( ( twoTierURI != null ) && ( !twoTierURI.isEmpty() ) )
                {
                    parFileString.append( "2TierURI=" );
                    parFileString.append( twoTierURI );
                }
                else
                {
                    parFileString.append( "2TierURI=" );
                    parFileString.append( "iiop:" );
                    parFileString.append( corbaConnection.getHost() );
                    parFileString.append( ":" );
                    parFileString.append( corbaConnection.getPort() );
                    parFileString.append( "/" );
                    parFileString.append( session.getMarkerServerName() );
                }
                parFileString.append( "\n" );
            }
            else if( ( sc instanceof TcServiceGatewayWebServiceConnection ) )
            {
                TcServiceGatewayWebServiceConnection webServiceConnection = (TcServiceGatewayWebServiceConnection) sc;
                String protocol = webServiceConnection.getProtocol();
                String tccsEnvName = "";

                // The environment name is taken only when the protocol ends with "tccs". Otherwise
                // the TCCS_Environment_Name line is written empty.
                if( ( protocol != null ) && ( protocol.endsWith( "tccs" ) ) )
                {
                    tccsEnvName = webServiceConnection.getName();
                }

                String fourTierURI = webServiceConnection.getHost();

                // Exactly one trailing slash is removed. Since the string ends with "/",
                // lastIndexOf finds that final character, so "a/b/" becomes "a/b" and "a/b//"
                // becomes "a/b/".
                if( ( fourTierURI != null ) && ( fourTierURI.endsWith( "/" ) ) )
                {
                    fourTierURI = fourTierURI.substring( 0, fourTierURI.lastIndexOf( '/' ) );
                }

                // The CORBA keys are still written with empty values, so a reader finds the same
                // keys for both connection types.
                parFileString.append( "IIOPHOST=" );
                parFileString.append( "\n" );
                parFileString.append( "2TierURI=" );
                parFileString.append( "\n" );
                parFileString.append( "IIOPURI=" );
                parFileString.append( "\n" );
                parFileString.append( "4TierURI=" );
                if( fourTierURI != null )
                {
                    parFileString.append( fourTierURI );
                }
                parFileString.append( "\n" );

                parFileString.append( "TCCS_Environment_Name=" );
                if( tccsEnvName != null )
                {
                    parFileString.append( tccsEnvName );
                }
                parFileString.append( "\n" );
            }
        }
        catch( TCException e )
        {
            throw e;
        }
    }

    /**
     * Appends to the caller's list each related component of the revision whose type matches
     * supported_SE_DatasetTypes, keeping the order of getRelatedComponents. The list is not
     * cleared first, and any failure is wrapped in a TCException with the original exception as
     * its cause.
     */
    private static void getRelatedSEDatasets( TCComponentItemRevision itemRev, ArrayList relatedSEDS )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getRelatedSEDatasets" );
        try
        {
            TCComponent[] relatedDS = itemRev.getRelatedComponents();
            for( int i = 0; i < relatedDS.length; i++ )
            {
                if( relatedDS[i].getTypeComponent().isTypeOf( supported_SE_DatasetTypes ) )
                {
                    relatedSEDS.add( relatedDS[i] );
                }
            }
        }
        catch( Exception e )
        {
            throw new TCException( e );
        }
    }

    /**
     * Same filtering as getRelatedSEDatasets, restricted to
     * supportedSE_3D_Publishing_DatasetTypes.
     */
    private static void getRelatedSE3DPublishingDatasets( TCComponentItemRevision itemRev, ArrayList relatedSEDS )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getRelatedSE3DPublishingDatasets" );
        try
        {
            TCComponent[] relatedDS = itemRev.getRelatedComponents();
            for( int i = 0; i < relatedDS.length; i++ )
            {
                if( relatedDS[i].getTypeComponent().isTypeOf( supportedSE_3D_Publishing_DatasetTypes ) )
                {
                    relatedSEDS.add( relatedDS[i] );
                }
            }
        }
        catch( Exception e )
        {
            throw new TCException( e );
        }
    }

    /**
     * Same filtering as getRelatedSEDatasets, restricted to
     * supportedSE_Illustrations_DatasetTypes.
     */
    private static void getRelatedSEIllustratorDatasets( TCComponentItemRevision itemRev, ArrayList relatedSEDS )
            throws TCException
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::getRelatedSEIllustratorDatasets" );
        try
        {
            TCComponent[] relatedDS = itemRev.getRelatedComponents();
            for( int i = 0; i < relatedDS.length; i++ )
            {
                if( relatedDS[i].getTypeComponent().isTypeOf( supportedSE_Illustrations_DatasetTypes ) )
                {
                    relatedSEDS.add( relatedDS[i] );
                }
            }
        }
        catch( Exception e )
        {
            throw new TCException( e );
        }
    }

    /**
     * True only for a folder equal to the home folder of the component's session user. Non-folders
     * and null return false without any server call, and lookup failures are logged and also give
     * false, so callers never see an exception from here.
     */
    private static boolean isHOMEFolder( TCComponent comp )
    {
        m_tcLogger.debug( "AIEEdgeManagerUtil::isHOMEFolder" );

        try
        {
            if( ( comp instanceof TCComponentFolder ) )
            {
                if( comp.equals( comp.getSession().getUser().getHomeFolder() ) )
                {
                    return true;
                }
            }
        }
        catch( Exception e )
        {
            m_tcLogger.error( "AIEEdgeManagerUtil::isHOMEFolder - exception : " + e.getMessage() );
        }

        return false;
    }
}
