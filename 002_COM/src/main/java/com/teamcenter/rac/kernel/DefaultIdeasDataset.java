package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.log4j.Logger;

/**
 * Dataset that hands back I-DEAS files decompressed and opens through a registered send to I-DEAS
 * command when one exists.
 */
public class DefaultIdeasDataset extends TCComponentDataset
{
    private static final Logger logger = Logger.getLogger(DefaultIdeasDataset.class);
    
    private static final String SEND_TO_IDEAS_COMMAND = "sendToIdeasAction.COMMAND";

    private static final String IDEAS_ASSEMBLY_DS_TYPE = "IdeasAssembly";
    private static final String IDEAS_PART_DS_TYPE = "IdeasPart";
    private static final String IDEAS_DRAWING_DS_TYPE = "IdeasDrawing";
    private static final String IDEAS_FEM_DS_TYPE = "IdeasFem";

    private static final String COMPRESSEXTENSION = ".Z";

    /**
     * This method returns the array of <b>File</b> objects representing the file part of a dataset whose references are of specified reference type.
     * The files are left in compressed state.
     * 
     * @param relationType
     *            The reference type used to filter the references of direct file part of the dataset.
     * 
     * @return An array of File objects representing file part of the dataset whose references are of specified reference type.
     */
    public File[] getFilesLeaveCompressed(String relationType) throws TCException
    {
        return super.getFiles(relationType);
    }

    /**
     * This method returns the array of <b>File</b> objects representing the file part of a dataset whose references are of specified reference type
     * and whose file part uses the specified file format.
     * The files are left in compressed state.
     * 
     * @param relationType
     *            The reference type used to filter the references of direct file part of the dataset.
     * @param namedReferenceFormat
     *            The format of the references to be fetched.
     * 
     * @return An array of File objects representing file part of the dataset whose references are of specified reference type.
     */
    public File[] getFilesLeaveCompressed(String relationType, String namedReferenceFormat) throws TCException
    {
        return super.getFiles(relationType, namedReferenceFormat);
    }

    /**
     * This method returns the file with specified name from the file part of a dataset belonging to specified reference type in the dataset.
     * The file is left in compressed state.
     * 
     * @param relationType
     *            The reference type of file part of the dataset.
     * @param namedReferenceFormat
     *            The format of the reference.
     * @param referenceName
     *            The name of the reference in the file part of the dataset.
     * 
     * @return The file represented by it's fully qualified path.
     */
    public File getFilesLeaveCompressed(String relationType, String namedReferenceFormat, String referenceName)
            throws TCException
    {
        return super.getFile(relationType, namedReferenceFormat, referenceName);
    }

    /**
     * This method returns the array of <b>File</b> objects representing the file part of a dataset whose references
     * are of specified reference type. For I-DEAS NR types the files are returned uncompressed.
     * @param relationType
     *            The reference type used to filter the references of direct file part of the dataset.
     * @return An array of File objects representing file part of the dataset whose references are of specified
     *          reference type.
     */
    public File[] getFiles(String relationType) throws TCException
    {
        // The returned array is rewritten in place. Each decompressed entry replaces its
        // compressed file, and that file is deleted once decompression succeeds.
        File[] theFiles = super.getFiles(relationType);

        // A null or empty result is returned untouched.
        if (isIdeasNRType(relationType) && theFiles != null && theFiles.length > 0)
        {
            for (int index = 0; index < theFiles.length; index++)
            {
                File file = uncompressFile(theFiles[index]);
                theFiles[index] = file;
            }
            return theFiles;
        }
        else
        {
            return theFiles;
        }
    }

    /**
     * This method returns the array of <b>File</b> objects representing the file part of a dataset whose references
     * are of specified reference type. For I-DEAS NR types the files are returned uncompressed.
     * @param relationType
     *            The reference type used to filter the references of direct file part of the dataset.
     * @param namedReferenceName
     *            The named reference used to filter the files.
     * @return An array of File objects representing file part of the dataset whose references are of specified
     *          reference type.
     */
    public File[] getFiles(String relationType, String namedReferenceName) throws TCException
    {
        File[] theFiles = super.getFiles(relationType, namedReferenceName);

        if (isIdeasNRType(relationType) && theFiles != null && theFiles.length > 0)
        {
            for (int index = 0; index < theFiles.length; index++)
            {
                File file = uncompressFile(theFiles[index]);
                theFiles[index] = file;
            }
            return theFiles;
        }
        else
        {
            return theFiles;
        }
    }

    /**
     * This method returns the file with specified name from the file part of a dataset belonging to specified reference
     * type in the dataset. For I-DEAS NR types the file is returned uncompressed.
     * 
     * @param relationType
     *            The reference type of file part of the dataset.
     * @param namedReferenceType
     *            The type of the reference.
     * @param namedReferenceName
     *            The name of the reference in the file part of the dataset.
     * 
     * @return The file represented by it's fully qualified path.
     */
    public File getFile(String relationType, String namedReferenceType, String namedReferenceName) throws TCException
    {
        File theFile = super.getFile(relationType, namedReferenceType, namedReferenceName);

        if (isIdeasNRType(relationType))
        {
            // uncompressFile returns null unchanged, so no null check is needed here.
            return uncompressFile(theFile);
        }
        else
        {
            return theFile;
        }
    }

    /**
     * Opens the dataset through the send to I-DEAS command if one is registered,
     * otherwise through the default dataset open.
     */
    public void open(boolean disableModifications) throws TCException, IOException
    {
        // The command is resolved again on every open. No caching takes place.
        AbstractAIFUIApplication theApp = AIFUtility.getCurrentApplication();

        AbstractAIFCommand theSendToIdeasCmd = getSendToIdeasCommand(theApp);

        if (theSendToIdeasCmd == null)
        {
            super.open(disableModifications);
        }
        else
        {
            try
            {
                theSendToIdeasCmd.executeModal();
            }
            catch (Exception e)
            {
                // Any failure is converted to a TCException built from the message only.
                throw TCComponent.handleException(e.getMessage());
            }
        }
    }

    /**
     * Gets the send to ideas command associated with the specified application.
     * 
     * @param ideasApplication The application passed to the send to ideas
     *            command.
     * 
     * @throws TCException
     */
    private AbstractAIFCommand getSendToIdeasCommand(AbstractAIFUIApplication ideasApplication) throws TCException
    {
        AbstractAIFCommand result = null;
        try
        {
            // The command class comes from this registry. A missing key gives null, and the caller
            // then falls back to the default open.
            final Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");

            String cmd = registry.getString(SEND_TO_IDEAS_COMMAND, null);
            if (cmd != null)
            {
                // The command is constructed with the application and Boolean.TRUE. A failed
                // lookup or construction surfaces as a TCException.
                result = (AbstractAIFCommand) registry.newInstanceFor(cmd, new Object[] { ideasApplication,
                        Boolean.TRUE });

            }
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e.getMessage());
        }

        return result;
    }

    /**
     * This method extracts and returns the file in uncompressed form.
     * 
     * @param compressedFile can be any valid file.
     * 
     * @return the uncompressed file. If the file is not a compressed file or if the decompression operation fails then the original file is returned.
     */
    private File uncompressFile(File compressedFile)
    {
        if (compressedFile == null)
        {
            return compressedFile;
        }

        // set the compressed file itself as the default value in case of any exception
        File uncompressedFile = compressedFile;

        String outputFileName = compressedFile.getAbsolutePath();

        FileInputStream fins = null;
        GZIPInputStream ins = null;
        OutputStream outs = null;

        try
        {
            // Only names whose last extension is exactly ".Z" are handled. The match is
            // case-sensitive, so "a.prt.z" is returned as is.
            int index1 = outputFileName.lastIndexOf(".");
            if (index1 == -1)
            {
                return compressedFile;
            }

            if (!(outputFileName.substring(index1, outputFileName.length()).equals(COMPRESSEXTENSION)))
            {
                return compressedFile;
            }

            outputFileName = compressedFile.getAbsolutePath();
            // The content is read as gzip. A file not in that format throws here and the original
            // is returned.
            fins = new FileInputStream(outputFileName);
            ins = new GZIPInputStream(fins);
            int index2 = outputFileName.lastIndexOf(".Z");
            if (index2 != -1)
            {
                // Strips the suffix, so "/tmp/a.prt.Z" is written to "/tmp/a.prt".
                outputFileName = outputFileName.substring(0, index2);
            }
            outs = new FileOutputStream((uncompressedFile = new File(outputFileName)));
            byte buf[] = new byte[1024];
            int rd;
            while ((rd = ins.read(buf)) > 0)
            {
                outs.write(buf, 0, rd);
            }
            // The compressed file is removed only after the full copy. A failed delete is just
            // logged, and both files are left in place.
            if (!compressedFile.delete())
            {
                logger.debug("Unable to delete file: " + compressedFile.getAbsolutePath());
            }
        }
        catch (IOException exp)
        {
            logger.error(exp.getClass().getName(), exp);
            // uncompressedFile may already name the new output, so it is reset to hand the caller
            // the original file.
            uncompressedFile = compressedFile;
        }
        finally
        {
            // Each stream is closed in its own try, so a failure closing one still closes the
            // other.
            if (ins != null)
            {
                try
                {
                    ins.close();
                }
                catch (IOException exp)
                {
                    logger.error(exp.getClass().getName(), exp);
                }
            }
            else if (fins != null)
            {
                try
                {
                    fins.close();
                }
                catch (IOException exp)
                {
                    logger.error(exp.getClass().getName(), exp);
                }
            }
            if (outs != null)
            {
                try
                {
                    outs.close();
                }
                catch (IOException exp)
                {
                    logger.error(exp.getClass().getName(), exp);
                }
            }

        }

        return uncompressedFile;
    }

    /**
     * True when the name equals one of the four I-DEAS types. The match is case-sensitive, and
     * null throws NullPointerException.
     */
    private boolean isIdeasNRType(String inString)
    {
        return !((!inString.equals(IDEAS_ASSEMBLY_DS_TYPE) && !inString.equals(IDEAS_PART_DS_TYPE)) && (!inString.equals(IDEAS_DRAWING_DS_TYPE) && !inString
                .equals(IDEAS_FEM_DS_TYPE)));
    }
}
