/*
 * Wraps a remote stub for connection-based export, import, analysis and data-update operations so
 * that callers work with client components and lists. Each public method turns its component
 * arguments into UIDs, makes one stub call, and converts any failure into a TCException through
 * handleException. Output values arrive in holder objects, and their contents are appended to
 * caller-supplied lists. The export, import and data-update calls also receive an offset from the
 * server. getOperationMessages then uses that offset to return only the transaction-log lines
 * written past it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.soaictstubs.ICCTAIEPersistentConnService;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.booleanSeqValue_uHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TCAIEPersistentConnService extends AbstractTCService
{
    /**
     * Used only to record a failure while closing the transaction-log reader.
     */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCAIEPersistentConnService.class);

    /**
     * Builds the typed stub on the session's SOA connection; getStub below narrows the inherited
     * stub back to this type.
     */
    @Override
    protected ICCTAIEPersistentConnService fetchStub()
    {
        return new ICCTAIEPersistentConnService( getSession().getSoaConnection() );
    }

    /**
     * The cast throws ClassCastException if the inherited stub is of any other type.
     */
    @Override
    protected ICCTAIEPersistentConnService getStub()
    {
        return ( ICCTAIEPersistentConnService ) super.getStub();
    }

    /**
     * Forwards the connection UID and option unchanged; a null connection fails inside the try, so
     * it too reaches the caller as a TCException.
     */
    public void initializeExport(TCComponentConnection connection, int initLocOption) throws TCException
    {
        try
        {
            getStub().initializeExport(connection.getUid(), initLocOption);
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    public String[] performExport(TCComponentConnection connection,
            String localFile, String remoteFile, boolean overwrite) throws TCException
    {
        try
        {
            // The server fills this with the log offset at which this export's messages begin.
            IntHolder offsetHolder = new IntHolder();
            getStub().performExport(connection.getUid(), localFile, remoteFile, overwrite, offsetHolder);

            // Only log lines past the returned offset are read back, so messages from earlier
            // operations on the same log are left out.
            return getOperationMessages(connection, offsetHolder.value);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Same pattern as performExport; the rule, date and directory strings are passed through
     * without any client-side checks.
     */
    public String[] performBatchExport(TCComponentConnection connection,
            String exportID, String localFile, boolean overwrite, String remoteDir,
            String revRule, String variantRule, String startDate, String endDate,
            boolean wipNeeded) throws TCException
    {
        try
        {
            IntHolder offsetHolder = new IntHolder();
            getStub().performBatchExport(connection.getUid(), exportID, localFile, overwrite, remoteDir,
                    revRule, variantRule, startDate, endDate, wipNeeded, offsetHolder);

            return getOperationMessages(connection, offsetHolder.value);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    public void cancelExport(TCComponentConnection connection) throws TCException
    {
        try
        {
            getStub().cancelExport(connection.getUid());
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }


    /**
     * A null namedRefs array is rejected before the try, so it surfaces as
     * IllegalArgumentException rather than TCException; a null revision or dataset fails inside
     * the try and is wrapped.
     */
    public void analyzeRoot(TCComponentConnection connection,
                                TCComponentItemRevision rev, TCComponentDataset dataset,
                                boolean locked, TCComponentTcFile[] namedRefs, String revRule, int newOrig)
        throws TCException
    {
        if ( namedRefs == null )
        {
            throw new IllegalArgumentException();
        }
        try
        {
            getStub().analyzeRoot(connection.getUid(),
                                    rev.getUid(), dataset.getUid(), locked,
                                    componentToUids(namedRefs), revRule, newOrig);
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * As in analyzeRoot, only the dataset-definition array is null-checked up front; every other
     * null argument becomes a wrapped TCException.
     */
    public void analyzePSERoot(TCComponentConnection connection,
                                   TCComponentBOMWindow window, TCComponentBOMLine parentLine,
                                   TCComponentItemRevision rev, TCComponentDatasetDefinition[] datasetDefs,
                                   String revRule, int newOrig)
        throws TCException
    {
        if ( datasetDefs == null )
        {
            throw new IllegalArgumentException();
        }
        try
        {
            getStub().analyzePSERoot(connection.getUid(),
                                        window.getUid(), parentLine.getUid(),
                                        rev.getUid(), componentToUids(datasetDefs),
                                        revRule, newOrig);
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }


    /**
     * A null datasetDefs raises IllegalArgumentException directly; the two BOM lines are sent only
     * as UIDs.
     */
    public void setComponentInfo(TCComponentConnection connection,
                                    TCComponentBOMLine bomline, TCComponentBOMLine child,
                                    TCComponentDatasetDefinition[] datasetDefs)
        throws TCException
    {
        if ( datasetDefs == null )
        {
            throw new IllegalArgumentException();
        }
        try
        {
            getStub().setComponentInfo(connection.getUid(),
                                        bomline.getUid(), child.getUid(),
                                        componentToUids(datasetDefs));
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * The four flags go to the server exactly as given, and no argument is null-checked
     * beforehand.
     */
    public void setExportInfo(TCComponentConnection connection,
                                       TCComponentBOMLine bomline,
                                       TCComponentBOMLine context,
                                       boolean continuePrevExport,
                                       boolean isLastInBatch, boolean createFoldr, boolean wipNeeded)
        throws TCException
    {
        try
        {
            getStub().setExportInfo(connection.getUid(),
                                        bomline.getUid(), context.getUid(),
                                        continuePrevExport, isLastInBatch, createFoldr,
                                        wipNeeded);
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * The parallel arrays are forwarded as they are, and nothing here checks that their lengths
     * match.
     */
    public void updateImportInfo(TCComponentConnection connection,
                                  String[] checkedOutFiles, String[] fileFullPath, String[] importDatasets,
                                  String[] fnrList, String[] fileOriginator,
                                  boolean[] bRTError)
        throws TCException
    {
        try
        {
            getStub().updateImportInfo(connection.getUid(), checkedOutFiles,
                                         fileFullPath, importDatasets, fnrList,
                                         fileOriginator, bRTError);
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }


    /**
     * Runs the import on the server, then appends the server's results to the three caller lists
     * and returns the new log messages.
     */
    public String[] performImport(TCComponentConnection connection,
                                  String[] selectedFiles, TCComponentFolder checkedOutFolder,
                                  String partitionSchemeName, String inputKind, String revClause,
                                  boolean[] bPSEHasReturnMsg,
                                  ArrayList importedObjectsCOFiles,
                                  ArrayList importedObjectsCOList,
                                  ArrayList importedObjectsFromFolder)
        throws TCException
    {
        try
        {
            // Offset into the transaction log where this operation's messages start
            IntHolder psePasstedHolder = new IntHolder();
            // The number of checked-out file names the loop below copies.
            IntHolder checkedOutListSeqHolder = new IntHolder();
            stringSeqValue_uHolder checkedOutFileNamesHolder = new stringSeqValue_uHolder();
            uidSeqValue_uHolder importedObjectsListHolder = new uidSeqValue_uHolder();
            uidSeqValue_uHolder importedFromFolderObjectsListHolder = new uidSeqValue_uHolder();
            // With no folder, a null UID is sent, and the refresh step further down is skipped.
            String folderUid = checkedOutFolder == null ? null : checkedOutFolder.getUid();

            getStub().performImport(connection.getUid(),
                                             selectedFiles, folderUid,
                                             partitionSchemeName, inputKind, revClause,
                                             bPSEHasReturnMsg,
                                             psePasstedHolder, checkedOutListSeqHolder,
                                             checkedOutFileNamesHolder, importedObjectsListHolder,
                                             importedFromFolderObjectsListHolder);

            // Resolved components are appended, so anything already in the caller's list is kept.
            Collections.addAll(importedObjectsCOList,
                               getTCComponents(importedObjectsListHolder));

            Collections.addAll(importedObjectsFromFolder,
                               getTCComponents(importedFromFolderObjectsListHolder));

            String[] fileNametemp = checkedOutFileNamesHolder.value.seqValue();
            // Only the first count entries are copied. For example, a count of 2 with three names
            // copies two. A count larger than the array throws ArrayIndexOutOfBoundsException,
            // which is wrapped as TCException.
            for ( int tempCount = 0; tempCount < checkedOutListSeqHolder.value; tempCount++ )
            {
                importedObjectsCOFiles.add(fileNametemp[tempCount]);
            }
            if ( checkedOutFolder != null )
            {
                // Reloads the folder after the server has changed its contents, and before the
                // messages are read.
                checkedOutFolder.refresh();
            }
            return getOperationMessages(connection, psePasstedHolder.value);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }


    /**
     * Batch form of performImport; the include and exclude attribute filters are passed through.
     * The output lists are appended to in the same way and the file-name copy is bounded by the
     * count the same way, and the checked-out folder is refreshed afterwards in the same way.
     */
    public String[] performBatchImport(TCComponentConnection connection,
                                  String[] selectedFiles, TCComponentFolder checkedOutFolder,
                                  String partitionSchemeName, String inputKind, String revClause,
                                  ArrayList checkedOutFileNames,
                                  ArrayList importedObjectsCOList,
                                  ArrayList importedObjectsFromFolder,
                                  boolean allowPartialImports,
                                  String ids2Include , String revAttrs2Inc,
                                  String revAttrs2NotInc, String itemAttrs2Inc,
                                  String itemAttrs2NotInc,
                                  boolean generatePS,  String biKmatRule )
        throws TCException
    {
        // Offset into the transaction log where this operation's messages start
        IntHolder psePasstedHolder = new IntHolder();
        // These holders are built outside the try, but the calls that fill them and the copying
        // from them stay inside it.
        IntHolder checkedOutListSeqHolder = new IntHolder();
        stringSeqValue_uHolder checkedOutFileNamesHolder = new stringSeqValue_uHolder();
        uidSeqValue_uHolder importedObjectsListHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder importedFromFolderObjectsListHolder = new uidSeqValue_uHolder();

        try
        {
            String folderUid = checkedOutFolder == null  ? null : checkedOutFolder.getUid();

            // Unlike performImport, no per-file return-message flag array is passed; the filter
            // strings, partial-import flag, generatePS and biKmatRule go to the server unchanged.
            getStub().performBatchImport(connection.getUid(), selectedFiles, folderUid,
                    partitionSchemeName, inputKind, revClause, psePasstedHolder,
                    checkedOutListSeqHolder, checkedOutFileNamesHolder,
                    importedObjectsListHolder,importedFromFolderObjectsListHolder,
                    allowPartialImports,
                    ids2Include ,  revAttrs2Inc,  revAttrs2NotInc,  itemAttrs2Inc,
                    itemAttrs2NotInc, generatePS,  biKmatRule);

            Collections.addAll(importedObjectsCOList, getTCComponents(importedObjectsListHolder));

            Collections.addAll(importedObjectsFromFolder, getTCComponents(importedFromFolderObjectsListHolder));

            String[] fileNametemp = checkedOutFileNamesHolder.value.seqValue();
            for ( int tempCount = 0; tempCount < checkedOutListSeqHolder.value; tempCount++ )
            {
                checkedOutFileNames.add(fileNametemp[tempCount]);
            }
            if ( checkedOutFolder != null )
            {
                checkedOutFolder.refresh();
            }

            return getOperationMessages(connection, psePasstedHolder.value);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Fills fifteen caller lists from one server call. The first thirteen lists receive one entry
     * per file found, and the partition-scheme list is filled separately.
     */
    public void getPreImportFileInfo(TCComponentConnection connection,
                                       boolean isDirOrFile, String selectedFilePathOrDir,
                                       ArrayList fileNameListFound,
                                       ArrayList fileFullPathListFound,
                                       ArrayList datasetNameListFound,
                                       ArrayList datasetTypeListFound,
                                       ArrayList tooltipListFound,
                                       ArrayList ownerListFound, ArrayList createDateListFound,
                                       ArrayList workFlowActionListFound,
                                       ArrayList workFlowUserTypeListFound,
                                       ArrayList workFlowAssigneeListFound,
                                       ArrayList itemRevBaseItemTypeListFound,
                                       ArrayList InReuseRepositoryListFound,
                                       ArrayList inKnowledgeSourceListFound,
                                       ArrayList partitionSchemeUidList) throws TCException
    {
        try
        {

            stringSeqValue_uHolder fileNameListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder fileFullPathListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder dsNameListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder dsTypeListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder tooltipListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder ownerListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder createDateListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder workFlowActionListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder workFlowUserTypeListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder workFlowAssigneeListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder itemRevBaseItemTypeListFoundHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder partitionSchemeUidListHolder = new stringSeqValue_uHolder();

            // These two per-file flags come back as boolean arrays and are boxed when copied.
            booleanSeqValue_uHolder inReuseRepositoryListFoundHolder = new booleanSeqValue_uHolder();
            booleanSeqValue_uHolder inKnowledgeSourceListFoundHolder = new booleanSeqValue_uHolder();

            getStub().getPreImportInfo(connection.getUid(), isDirOrFile,
                    selectedFilePathOrDir,fileNameListFoundHolder,fileFullPathListFoundHolder,
                    dsNameListFoundHolder,dsTypeListFoundHolder,tooltipListFoundHolder,
                    ownerListFoundHolder,createDateListFoundHolder,
                    workFlowActionListFoundHolder,workFlowUserTypeListFoundHolder,
                    workFlowAssigneeListFoundHolder,itemRevBaseItemTypeListFoundHolder,
                    inReuseRepositoryListFoundHolder,inKnowledgeSourceListFoundHolder,
                    partitionSchemeUidListHolder);


            String[] fileNameListFoundtemp = fileNameListFoundHolder.value.seqValue();
            String[] fileFullPathListFoundtemp = fileFullPathListFoundHolder.value.seqValue();
            String[] datasetNameListFoundtemp = dsNameListFoundHolder.value.seqValue();
            String[] datasetTypeListFoundtemp = dsTypeListFoundHolder.value.seqValue();
            String[] tooltipListFoundtemp = tooltipListFoundHolder.value.seqValue();
            String[] ownerListFoundtemp = ownerListFoundHolder.value.seqValue();
            String[] createDateListFoundtemp = createDateListFoundHolder.value.seqValue();
            String[] workFlowActionListFoundtemp = workFlowActionListFoundHolder.value.seqValue();
            String[] workFlowUserTypeListFoundtemp = workFlowUserTypeListFoundHolder.value.seqValue();
            String[] workFlowAssigneeListFoundtemp = workFlowAssigneeListFoundHolder.value.seqValue();
            String[] itemRevBaseItemTypeListFoundtemp = itemRevBaseItemTypeListFoundHolder.value
                    .seqValue();
            String[] partitionSchemeUidListtemp = partitionSchemeUidListHolder.value.seqValue();
            boolean[] inReuseRepositoryListFoundtemp = inReuseRepositoryListFoundHolder.value
                    .seqValue();
            boolean[] inKnowledgeSourceListFoundtemp = inKnowledgeSourceListFoundHolder.value
                    .seqValue();

            // The file-name count drives the loop, so every other per-file array must be at least
            // that long. For three names, indexes 0 to 2 are read from each array, and a shorter
            // array throws, which is wrapped as TCException.
            for ( int tempCount = 0; tempCount < fileNameListFoundtemp.length; tempCount++ )
            {

                fileNameListFound.add(fileNameListFoundtemp[tempCount]);
                fileFullPathListFound.add(fileFullPathListFoundtemp[tempCount]);
                datasetNameListFound.add(datasetNameListFoundtemp[tempCount]);
                datasetTypeListFound.add(datasetTypeListFoundtemp[tempCount]);
                tooltipListFound.add(tooltipListFoundtemp[tempCount]);
                ownerListFound.add(ownerListFoundtemp[tempCount]);
                createDateListFound.add(createDateListFoundtemp[tempCount]);
                workFlowActionListFound.add(workFlowActionListFoundtemp[tempCount]);
                workFlowUserTypeListFound.add(workFlowUserTypeListFoundtemp[tempCount]);
                workFlowAssigneeListFound.add(workFlowAssigneeListFoundtemp[tempCount]);
                itemRevBaseItemTypeListFound.add(itemRevBaseItemTypeListFoundtemp[tempCount]);
                // Boolean.valueOf boxes each flag so it can go into the untyped list.
                InReuseRepositoryListFound.add(Boolean.valueOf(inReuseRepositoryListFoundtemp[tempCount]));
                inKnowledgeSourceListFound.add(Boolean.valueOf(inKnowledgeSourceListFoundtemp[tempCount]));
            }

            // Partition-scheme UIDs are copied in full, regardless of how many files were found.
            for ( String element : partitionSchemeUidListtemp )
            {
                partitionSchemeUidList.add(element);
            }
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }

    }

    /**
     * No client-side state records that an operation has started, so nothing here makes callers
     * follow it with finishRMOperation.
     */
    public void startRMOperation(TCComponentConnection connection) throws TCException
    {
        try
        {
            getStub().startRMOperation(connection.getUid());
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    public void finishRMOperation(TCComponentConnection connection) throws TCException
    {
        try
        {
            getStub().finishRMOperation(connection.getUid());
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }


    /**
     * A null array is rejected before the try; the user strings returned by the server are
     * appended in server order.
     */
    public void checkDatasetLicenses(TCComponentConnection connection,
                                          TCComponentDataset[] datasets, ArrayList datasetUserList)
        throws TCException
    {
        if ( datasets == null )
        {
            throw new IllegalArgumentException();
        }
        try
        {
            stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
            getStub().checkDatasetLicenses(connection.getUid(),
                                                 componentToUids(datasets), holder);
            String datasetUser[] = holder.value.seqValue();
             for (String element : datasetUser) {
					datasetUserList.add(element);
				}
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

   
   
    /**
     * Like the export calls, this gets a log offset from the server and returns only the messages
     * written after it.
     */
    public String[] performConnDataUpdate(TCComponentConnection connection, int importOrExport) throws TCException
    {
        IntHolder offsetHolder = new IntHolder();
        String msg[] = null;
        try
        {
            getStub().updateConnData(connection.getUid(), importOrExport, offsetHolder);
            msg = getOperationMessages(connection, offsetHolder.value);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
        // msg is set only when both calls succeed; otherwise the method has already thrown.
        return msg;
    }

    // Returns the transaction log lines that lie past the given offset
    private String[] getOperationMessages(TCComponentConnection connection, long offset) throws TCException
    {
        BufferedReader is = null;
        try
        {
            // The whole log is read from its start on every call, and lines before the offset are
            // skipped.
            File fLog = connection.getTransactionLogFile("");
            FileReader reader = new FileReader(fLog);
            is = new BufferedReader(reader);

            long ioffsetTmp = 0;

            ArrayList<String> msgList = new ArrayList<String>();
            String rdMsg = null;
            while ( ( rdMsg = is.readLine() ) != null )
            {
                // Each line counts as its characters plus two for a terminator. With offset 10,
                // "abc" brings the running total to 5 and is skipped, and "defgh" brings it to 12
                // and is returned.
                ioffsetTmp = ioffsetTmp + rdMsg.length() + 2;
                if ( ioffsetTmp > offset )
                {
                    msgList.add(rdMsg);
                }
            }
            // When no line lies past the offset, the result is an empty array, never null.
            return msgList.toArray(new String[0]);
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
        finally
        {
            // A close failure is only logged, so it can replace neither the returned messages nor
            // an exception already thrown.
            if ( is != null )
            {
                try
                {
                    is.close();
                }
                catch ( IOException e )
                {
                    m_tcLogger.error(e.getLocalizedMessage(), e);
                }
            }
        }
    }


    /**
     * Forwards only the connection UID; any refresh of affected client components is left to the
     * caller.
     */
    public void cancelAllUnmodifiedCheckouts(TCComponentConnection connection) throws TCException
    {
        try
        {
            getStub().cancelAllUnmodifiedCheckouts(connection.getUid());
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

  
    /**
     * Appends the child UIDs and the child levels from two separate server arrays, so pairing them
     * by index assumes that the server returns both arrays with the same length.
     */
    public void getChildren(TCComponentConnection connection,
    						 String parentUid,
    						 ArrayList<String> chids_uids,
    					     ArrayList<Integer> children_levels)
        throws TCException
    {
        stringSeqValue_uHolder holder = new stringSeqValue_uHolder();
        IntHolder p_no_children = new IntHolder();
        longSeqValue_uHolder p_children_levels = new longSeqValue_uHolder();


        try
        {
            getStub().getChildren(connection.getUid(), parentUid, p_no_children,
                    			   p_children_levels, holder);

            Collections.addAll(chids_uids, holder.value.seqValue());
            // The level sequence is read as an int array, and each value is boxed into the Integer
            // list.
            int levels[] = p_children_levels.value.seqValue();
            for (int level : levels) {
				children_levels.add(level);
			}
            return;
        }
        catch ( Exception e )
        {
            throw handleException( e );
        }
    }

    /**
     * Forwards only the connection UID; failures are wrapped like every other call in this class.
     */
    public void endImportOperation(TCComponentConnection connection)
    throws TCException
{
  try
  {
      getStub().endImportOperation(connection.getUid());
      return;
  }
  catch ( Exception e )
  {
      throw handleException( e );
  }
}
	
	
	/**
	 * Needs no connection; the server's user UIDs are appended to the caller's list.
	 */
	public void getAllSupplierUsers(ArrayList<String> users_uids)
    throws TCException
	{
    stringSeqValue_uHolder holder = new stringSeqValue_uHolder();

		try
    {
     getStub().getAllSupplierUsers(holder);
     Collections.addAll(users_uids, holder.value.seqValue());
     return;
    }
    catch ( Exception e )
    {
      throw handleException( e );
    }
	}
	
	 
}
