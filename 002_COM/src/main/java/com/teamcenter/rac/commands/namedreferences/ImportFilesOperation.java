/*
 * Attaches one or more local files to a dataset as named references, run as an AIF operation. The
 * constructor fixes one of two modes: a single file with its type and reference, or a file
 * selector whose descriptors give path, reference type and file type per file. Either mode becomes
 * parallel arrays indexed by file, which are validated against the dataset, handed to the
 * dataset's file transfer, and followed by a ref_list child-count change. The session shows an
 * importing status during the run and is set ready on every exit; errors are shown in a modal box
 * and rethrown.
 */
package com.teamcenter.rac.commands.namedreferences;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.commands.newdataset.IFilesSelector;
import com.teamcenter.rac.commands.newdataset.TCFileDescriptor;
import com.teamcenter.rac.filetransfer.FileTransferFactory;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.io.File;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ImportFilesOperation extends AbstractAIFOperation
{
    private static final Logger logger = Logger.getLogger( ImportFilesOperation.class );
    /**
     * Code searched for among a failed transfer's error codes to show the specific already-exists
     * message instead of the generic error.
     */
    private static final int AE_reference_already_exists = 9036;

    protected TCComponentDataset component = null;
    protected File file = null;
    protected String fileType = null;
    protected String toolUsed = null;
    protected String refType = null;
    private Frame parent = null;
    /**
     * When set, executeOperation reads the files from here and ignores file, fileType and refType.
     */
    IFilesSelector filesSelector = null;

    /**
     * Single-file mode. file must be non-null when the operation runs, since its path is read
     * without a check.
     */
    public ImportFilesOperation(TCComponentDataset component,File file,String fileType,String toolUsed,String refType,Frame parent)
    {
        this.component = component;
        this.file = file;
        this.fileType = fileType;
        this.toolUsed = toolUsed;
        this.refType = refType;
        this.parent = parent;
    }//end of constructor()

    /**
     * Selector mode. The selector is queried only when the operation executes, not here.
     */
    public ImportFilesOperation(TCComponentDataset component,IFilesSelector filesSelector,String toolUsed,Frame parent)
    {
        this.component = component;
        this.toolUsed = toolUsed;
        this.parent = parent;
        this.filesSelector = filesSelector;
    }//end of constructor()

    public void executeOperation() throws Exception
    {
        String[] filesAsStrings = null;
        String[] refTypes = null;
        String[] fileTypes = null;
        String[] fileSubTypes = null;

        AbstractAIFSession session = component.getSession();
        Registry registry = Registry.getRegistry(this);
        session.setStatus(registry.getString("importingFiles"));

        if( filesSelector != null)
        {
            try
            {
                logger.debug("Inside operation class; Checking for files to be imported from file selector object");
                // Each element must be a TCFileDescriptor; any other type fails the cast below and
                // goes to the catch.
                List _fileToFileDescriptorsInforList = filesSelector.getSelectedFiles();

                // An empty or null selection leaves the arrays null, so the transfer block is
                // skipped and the operation just resets the status.
                if(_fileToFileDescriptorsInforList == null || _fileToFileDescriptorsInforList.isEmpty() == true)
                {
                    logger.debug("No files received from file selector object. Looks like user has not selected any files");

                    if(_fileToFileDescriptorsInforList == null)
                        logger.debug("getSelectedFiles returned null");
                    else
                        logger.debug("getSelectedFiles returned empty list");
                }
                else
                {
                    // Prepare parameters for FMS APIs
                    int filesCount = _fileToFileDescriptorsInforList.size();
                    logger.debug("Number of files to be imported: " + filesCount);
                    filesAsStrings = new String[filesCount];
                    refTypes = new String[filesCount];
                    fileTypes = new String[filesCount];
                    fileSubTypes = new String[filesCount];

                    for(int i = 0; i < filesCount; i++)
                    {
                        final TCFileDescriptor _fileNamedRefInfo = (TCFileDescriptor) _fileToFileDescriptorsInforList.get(i);
                        filesAsStrings[i] = _fileNamedRefInfo.getFile().getPath();
                        refTypes[i] = _fileNamedRefInfo.getFileReferenceType();
                        fileTypes[i] = _fileNamedRefInfo.getFileType();
                        // Every file gets the subtype Plain, in both modes.
                        fileSubTypes[i] = "Plain";

                        logger.debug("Parameters to FMS APIs for file at index: " + i);
                        logger.debug("File path: " + filesAsStrings[i]);
                        logger.debug("File reference type: " + refTypes[i]);
                        logger.debug("File type: " + fileTypes[i]);
                        logger.debug("File subtype: " + fileSubTypes[i]);
                    }
                }
            }
            catch(Exception e)
            {
                MessageBox mbox = new MessageBox(parent, (Throwable) e);
                mbox.setModal(true);
                mbox.setVisible(true);
                // The status is reset before rethrowing so the session does not stay in the
                // importing state.
                session.setReadyStatus();
                throw e;
            }
        }
        else
        {
            filesAsStrings = new String[1];
            fileTypes = new String[1];
            fileSubTypes = new String[1];
            refTypes = new String[1];

            filesAsStrings[0] = file.getPath();
            fileTypes[0] = fileType;
            fileSubTypes[0] = "Plain";
            refTypes[0] = refType;
        }
        if( filesAsStrings != null)
        {
            try
            {
                Vector files = new Vector();
                // The array holds one element for each file to be imported, in either mode.
                for( int i = 0; i < filesAsStrings.length; i++ )
                    files.addElement( new File( filesAsStrings[i] ) );
                File fileArray[] = new File[files.size()];
                files.toArray( fileArray );
                // Validation runs before any transfer, and a failure here goes to the same
                // handlers, so no file is sent.
                component.validateFiles( component, fileArray );
                
                // The four arrays are parallel: index i of each describes the same file, for
                // example its path, Text, Plain and its reference name.
                component.setFilesforFileTransfer(filesAsStrings, fileTypes, fileSubTypes, refTypes, FileTransferFactory.getFileManagerforTransfer(FileTransferFactory.FILE_TRANSFER_TYPE.DATASHARE_MANGER_MODE));
                
                // Runs only after a successful transfer, reporting the changed ref_list of the
                // dataset.
                component.fireChildCountChange("ref_list");
            }//end of try
            catch(TCException tce)
            {
                boolean isSameRefExist = false;
                int errorCodes[] = tce.getErrorCodes();
                // One matching code anywhere in the exception is enough to choose the specific
                // message.
                for(int i=0;i<errorCodes.length;i++)
                {
                    if(errorCodes[i]==AE_reference_already_exists)
                    {
                        isSameRefExist = true;
                        break;
                    }
                }//end of for(int i=0;i<errorCodes.length;i++)
                if(isSameRefExist)
                {
                    MessageBox mbox = new MessageBox(parent,registry.getString("sameReferenceAlreadyExists"),registry.getString("importFailure.TITLE"), 4 );
                    mbox.setModal(true);
                    mbox.setVisible(true);
                }
                else
                {
                    MessageBox mbox = new MessageBox(parent, (Throwable) tce);
                    mbox.setModal(true);
                    mbox.setVisible(true);
                }//end of else
                session.setReadyStatus();
                throw tce;
            }//end of catch(TCException tce)
            catch(Exception e)
            {
                MessageBox mbox = new MessageBox(parent, (Throwable) e);
                mbox.setModal(true);
                mbox.setVisible(true);
                session.setReadyStatus();
                throw e;
            }//end of catch(Exception e)

        }//end of if( filesAsStrings != null)


        // Reached after a successful import or an empty selection.
        session.setReadyStatus();
    }

}
