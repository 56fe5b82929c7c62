/*
 * Dataset type that hands back I-DEAS files uncompressed. The getFiles and getFile overrides fetch
 * files through the base class and, when the reference name is one of four I-DEAS types, replace
 * each ".Z" file with a gunzipped copy. The getFilesLeaveCompressed methods call the base methods
 * directly and so skip that step. open looks up a send-to command in the actions registry and runs
 * it, falling back to the base open when none is configured.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.TcLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class DefaultIdeasDataset extends TCComponentDataset {

    private static final TcLogger m_tcLogger = TcLogger.getLogger(DefaultIdeasDataset.class);
    private static final String SEND_TO_IDEAS_COMMAND = "sendToIdeasAction.COMMAND";
    private static final String IDEAS_ASSEMBLY_DS_TYPE = "IdeasAssembly";
    private static final String IDEAS_PART_DS_TYPE = "IdeasPart";
    private static final String IDEAS_DRAWING_DS_TYPE = "IdeasDrawing";
    private static final String IDEAS_FEM_DS_TYPE = "IdeasFem";
    private static final String COMPRESSEXTENSION = ".Z";

    /**
     * Returns the files exactly as the base class gives them, still compressed, for any reference
     * name.
     */
    public File[] getFilesLeaveCompressed(String referenceName) throws TCException {
        return super.getFiles(referenceName);
    }

    public File[] getFilesLeaveCompressed(String referenceName, String format) throws TCException {
        return super.getFiles(referenceName, format);
    }

    public File getFilesLeaveCompressed(String referenceName, String format, String oldFileName) throws TCException {
        return super.getFile(referenceName, format, oldFileName);
    }

    public File[] getFiles(String referenceName) throws TCException {
        File files[] = super.getFiles(referenceName);
        // Replaces array entries in place; a file that is not ".Z" or fails to decompress keeps
        // its original File.
        if (isIdeasNRType(referenceName) && files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++)
                files[i] = uncompressFile(files[i]);
        }
        return files;
    }

    public File[] getFiles(String referenceName, String format) throws TCException {
        File files[] = super.getFiles(referenceName, format);
        if (isIdeasNRType(referenceName) && files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++)
                files[i] = uncompressFile(files[i]);
        }
        return files;
    }

    public File getFile(String referenceName, String format, String oldFileName) throws TCException {
        File file = super.getFile(referenceName, format, oldFileName);
        return isIdeasNRType(referenceName) ? uncompressFile(file) : file;
    }

    public void open(boolean flag) throws TCException, IOException {
        AbstractAIFUIApplication currentApplication = AIFUtility.getCurrentApplication();
        AbstractAIFCommand sendToIdeasCommand = getSendToIdeasCommand(currentApplication);
        // When no command is configured in the registry, the base open handles the dataset; the
        // flag is passed on only in that case.
        if (sendToIdeasCommand == null) {
            super.open(flag);
        } else {
            try {
                sendToIdeasCommand.executeModal();
            } catch (Exception exception) {
                // Any exception from the command is rethrown as a TCException built from its
                // message.
                throw TCComponent.handleException(exception.getMessage());
            }
        }
    }

    private AbstractAIFCommand getSendToIdeasCommand(AbstractAIFUIApplication application) throws TCException {
        AbstractAIFCommand command = null;
        try {
            Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
            // The null default makes a missing registry key yield null instead of an error, which
            // open treats as no command.
            String commandName = registry.getString("sendToIdeasAction.COMMAND", null);
            if (commandName != null) {
                // Builds the command through the registry, with the current application and
                // Boolean.TRUE as constructor arguments.
                command = (AbstractAIFCommand)registry.newInstanceFor(commandName, new Object[]{
                        application, Boolean.TRUE
                });
            }
            return command;
        } catch (Exception exception) {
            throw TCComponent.handleException(exception.getMessage());
        }
    }

    // Gunzips a ".Z" file next to itself and deletes the compressed original; on failure the original is returned.
    private File uncompressFile(File file) {
        if (file == null)
            return file;
        File file1 = file;
        String path = file.getAbsolutePath();
        int i = path.lastIndexOf(".");
        // The suffix after the last dot must be exactly ".Z", case-sensitive; for example
        // "wing.prt.Z" qualifies but "wing.prt.z" and "wing.Z.bak" do not.
        if (i != -1 && path.substring(i, path.length()).equals(".Z")) {
            GZIPInputStream instream = null;
            OutputStream os = null;
            try {
                String compressedPath = file.getAbsolutePath();
                instream = new GZIPInputStream(new FileInputStream(compressedPath));
                // Finds the same index as i, since the suffix check passed, so "wing.prt.Z"
                // becomes the output path "wing.prt".
                int j = compressedPath.lastIndexOf(".Z");
                String s = j != -1 ? compressedPath.substring(0, j) : compressedPath;
                file1 = new File(s);
                os = new FileOutputStream(file1);
                byte buffer[] = new byte[1024];
                int bytesRead;
                while ((bytesRead = instream.read(buffer)) > 0)
                    os.write(buffer, 0, bytesRead);
                // The compressed original is deleted only after the whole stream was copied; a
                // failed delete is only logged at debug level.
                if (!file.delete())
                    m_tcLogger.debug((new StringBuilder("Unable to delete file: ")).append(file.getAbsolutePath()).toString());
            } catch (IOException ioexception) {
                m_tcLogger.error(ioexception.getClass().getName(), ioexception);
                // Hands the compressed input path back to the caller.
                file1 = file;
            } finally {
                // Each stream is closed in its own try, so a failure closing one still lets the
                // other close.
                if (instream != null)
                    try {
                        instream.close();
                    } catch (IOException ioexception1) {
                        m_tcLogger.error(ioexception1.getClass().getName(), ioexception1);
                    }
                if (os != null)
                    try {
                        os.close();
                    } catch (IOException ioexception2) {
                        m_tcLogger.error(ioexception2.getClass().getName(), ioexception2);
                    }
            }
        }
        return file1;
    }

    /**
     * Case-sensitive match against the four I-DEAS reference names; any other name leaves files
     * untouched.
     */
    private boolean isIdeasNRType(String s) {
        return s.equals("IdeasAssembly") || s.equals("IdeasPart") || s.equals("IdeasDrawing") || s.equals("IdeasFem");
    }

}
