/*
 * Moves dataset files between the local disk and the server through the FMS client cache.
 * Downloads turn file ids into read tickets, register them with the cache, fetch the files into a
 * folder and then build File objects from the local names. Uploads run in two phases: first each
 * file name is checked against a length limit, shortened if allowed, and stored in a
 * DatasetFileInfo entry; then write tickets are requested and registered, the files are uploaded
 * and the upload is committed. When a later step fails, files already uploaded are rolled back,
 * either all of them or, on a partial commit failure, only the failed ones.
 */
package com.teamcenter.rac.filetransfer;

import com.teamcenter.fms.clientcache.proxy.FileCacheProxy;
import com.teamcenter.fms.util.FMSException;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentTcFileType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TicketFileType;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.FileManagementService;
import com.teamcenter.services.loose.core._2006_03.FileManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

class FileTransferUsingFMS implements IFileManager {

  /**
   * Shared by handleException for debug output and by the commit-error report in UploadFile.
   */
  private static final Logger logger = Logger.getLogger(FileTransferUsingFMS.class);

  private static final String TC_TRUNCATE_FILE_NAME = "TC_truncate_file_name";

  /**
   * Platform separator used to join the download folder with each local file name.
   */
  private static final String fileSeparator = System.getProperty("file.separator");

  /**
   * Set again on every UploadFile call from the session's SOA connection, then used for both the
   * write-ticket request and the commit.
   */
  private FileManagementService fmsService = null;

  /**
   * Copies in 4096-byte chunks until read returns -1; both streams are closed in the finally
   * block, and an error while closing is swallowed so that it cannot hide an error raised by the
   * copy itself.
   */
  private void copyFile(String sourcePath, String targetPath) throws FileNotFoundException, IOException {
    FileInputStream input = null;
    FileOutputStream output = null;

    try {
      input = new FileInputStream(sourcePath);
      output = new FileOutputStream(targetPath);
      byte[] buffer = new byte[4096];

      int read;
      while ((read = input.read(buffer)) != -1) {
        output.write(buffer, 0, read);
      }
    } finally {
      if (input != null) {
        try {
          input.close();
        } catch (IOException closeError) {
          ;
        }
      }

      if (output != null) {
        try {
          output.close();
        } catch (IOException closeError) {
          ;
        }
      }

    }

  }

  /**
   * Passes an empty folder, so the path-joining step below is skipped and the local names are used
   * exactly as given.
   */
  public File[] DownloadFile(TCComponentDataset dataset, String[] fileIds, String[] localFileNames, TCSession session) throws TCException {
    return this.DownloadFile(dataset, fileIds, localFileNames, "", session);
  }

  /**
   * localFileNames needs at least fileIds.length entries, and its entries are rewritten in place,
   * so the caller's array holds the full paths afterwards.
   */
  public File[] DownloadFile(TCComponentDataset dataset, String[] fileIds, String[] localFileNames, String downloadFolder, TCSession session) throws TCException {
    String[] readTickets = null;
    String[] registeredTickets = null;
    File[] files = new File[fileIds.length];

    int index;
    try {
      String policy = "IMD";
      // One read ticket per file id; the tickets must be registered with the cache before the
      // download will accept them.
      readTickets = TCComponentTcFileType.getReadFileTickets(session, fileIds);
      registeredTickets = FmsFileCacheProxy.RegisterTickets(readTickets);
      FileCacheProxy cacheProxy = new FileCacheProxy();
      index = 0;

      cacheProxy.DownloadFilesToLocation(policy, (String)null, (String)null, registeredTickets, downloadFolder, localFileNames);
    } catch (FMSException | TCException error) {
      Logger.getLogger(FileTransferUsingFMS.class).error(error.getLocalizedMessage(), error);
      registeredTickets = null;
      throw new TCException(error);
    }

    for(index = 0; index < fileIds.length; ++index) {
      // Example: folder "C:\tmp" and name "a.txt" on Windows give "C:\tmp\a.txt", and that path is
      // written back into localFileNames.
      if (!downloadFolder.isEmpty()) {
        localFileNames[index] = downloadFolder + fileSeparator + localFileNames[index];
      }

      files[index] = new File(localFileNames[index]);
    }

    return files;
  }

  public void UploadFile(TCComponentDataset dataset, String[] filePaths, String[] fileTypes, String[] refTypes, String[] namedRefs, int mode, TCSession session) throws TCException {
    int fileCount = filePaths.length;
    FileManagement.DatasetFileInfo[] fileInfos = new FileManagement.DatasetFileInfo[fileCount];
    String[] tickets = null;
    String[] uploadedFiles = null;
    if (Debug.isOn("Dataset")) {
      Debug.println(this + ".setFiles() for dataset [" + dataset + "], " + fileCount + " files");
      Debug.println("  FmsFileCacheProxy.isFccEnabled(): " + FmsFileCacheProxy.isFccEnabled());
    }

    try {
      // Upload depends on the client cache, so without it the method fails before making any
      // server call.
      if (!FmsFileCacheProxy.isFccEnabled()) {
        throw handleException(Registry.getRegistry(this).getString("noFCC"));
      }

      // The preference value "TRUE" gives a 30-character limit; any other value, or no value,
      // gives 132.
      int maxNameLength = 30;
      String truncateSetting = null;
      truncateSetting = session.getPreferenceService().getStringValue("TC_truncate_file_name");
      if (truncateSetting != null && truncateSetting.equals("TRUE")) {
        maxNameLength = 30;
      } else {
        maxNameLength = 132;
      }

      if (Debug.isOn("Dataset")) {
        Debug.println("    filename length limit " + maxNameLength);
      }

      for(int fileIndex = 0; fileIndex < fileCount; ++fileIndex) {
        int separatorIndex = filePaths[fileIndex].lastIndexOf(File.separatorChar);
        String originalName = separatorIndex != -1 ? filePaths[fileIndex].substring(separatorIndex + 1) : filePaths[fileIndex];
        if (Debug.isOn("Dataset")) {
          Debug.println(" processing file [" + originalName + "]");
        }

        int nameLength = originalName.length();
        String fileName;
        if (nameLength > maxNameLength) {
          // Long names are shortened when the preference is unset or "TRUE"; any other value, such
          // as "FALSE", makes a long name an error. With the preference unset, a 140-character
          // name without a dot keeps its first 132 characters.
          if (truncateSetting == null || truncateSetting.equals("TRUE")) {
            if (Debug.isOn("Dataset")) {
              Debug.println("    truncating filename [" + originalName + "]");
            }

            // Shorten the part before the first dot and keep the rest as the extension
            String extensionPart = null;
            int dotIndex = originalName.indexOf(".");
            String baseName;
            // indexOf returns -1 when there is no dot, so the whole name becomes the base.
            if (dotIndex > nameLength - maxNameLength) {
              extensionPart = originalName.substring(dotIndex, nameLength);
              StringTokenizer tokenizer = new StringTokenizer(originalName, ".");
              baseName = tokenizer.nextToken();
            } else {
              baseName = originalName;
            }

            int start = 0;
            // Removes the excess from the end of the base name. Example: a 36-character base plus
            // ".prt" is 40 characters; 40 - 30 = 10, so the base keeps 26 and the result is 30
            // characters. The base is the text before the first dot, and everything from that dot
            // on is kept, unless the base is no longer than the excess, when the whole name is cut.
            String truncatedBase = baseName.substring(start, baseName.length() - (nameLength - maxNameLength));
            if (extensionPart != null) {
              fileName = truncatedBase + extensionPart;
            } else {
              fileName = truncatedBase;
            }

            if (Debug.isOn("Dataset")) {
              Debug.println("    got truncated filename [" + fileName + "]");
            }
          } else {
            String message = MessageFormat.format(session.getRegistry().getString("FILE_NAME_LENGTH_EXCEEDED"), new Object[]{originalName, Integer.valueOf(maxNameLength)});
            throw new TCException(message);
          }
        } else {
          fileName = originalName;
        }

        // The entry in fileTypes decides whether the file is flagged as text.
        TicketFileType ticketFileType = TicketFileType.convert(fileTypes[fileIndex]);
        // 46 is the character code of '.'. The extension is taken after the last dot, and "dat" is
        // used when there is no dot or the name ends with one.
        int extensionIndex = fileName.lastIndexOf(46);
        String extension = null;
        if (extensionIndex != -1) {
          extension = fileName.substring(extensionIndex + 1);
        }

        if (extension == null || extension.isEmpty()) {
          extension = "dat";
        }

        if (Debug.isOn("Dataset")) {
          Debug.println("    file ext [" + extension + "], namedRef [" + namedRefs[fileIndex] + "] Construct the new WriteTicketInfo");
        }

        fileInfos[fileIndex] = new FileManagement.DatasetFileInfo();
        // Client ids "File 0", "File 1" and so on tell apart the entries of one request, and
        // allowReplace is false for every entry.
        fileInfos[fileIndex].clientId = "File " + fileIndex;
        fileInfos[fileIndex].fileName = fileName;
        fileInfos[fileIndex].namedReferencedName = namedRefs[fileIndex];
        fileInfos[fileIndex].isText = ticketFileType == TicketFileType.TEXT;
        fileInfos[fileIndex].allowReplace = false;
      }
    } catch (TCException error) {
      // Name errors are wrapped by handleException before any ticket is requested, so nothing
      // needs to be rolled back.
      if (!Debug.isOn("tcexception")) {
        Debug.printStackTrace("dataset", error);
      }

      throw handleException(error);
    }

    boolean uploaded = false;
    TCException commitError = null;

    try {
      this.fmsService = FileManagementService.getService(session.getSoaConnection());
      FileManagement.GetDatasetWriteTicketsInputData[] inputData = new FileManagement.GetDatasetWriteTicketsInputData[1];
      inputData[0] = new FileManagement.GetDatasetWriteTicketsInputData();
      inputData[0].dataset = dataset;
      // This request asks for a new version. Its first partial error is thrown before any upload,
      // so uploaded is still false and the catch rethrows it without a rollback.
      inputData[0].createNewVersion = true;
      inputData[0].datasetFileInfos = fileInfos;
      FileManagement.GetDatasetWriteTicketsResponse response = this.fmsService.getDatasetWriteTickets(inputData);
      if (response.serviceData.sizeOfPartialErrors() != 0) {
        throw new TCException(response.serviceData.getPartialError(0).getCodes(), response.serviceData.getPartialError(0).getMessages());
      }

      FileManagement.CommitDatasetFileInfo[] commitInfo = response.commitInfo;
      FileManagement.DatasetFileTicketInfo[] ticketInfos = commitInfo[0].datasetFileTicketInfos;
      if (Debug.isOn("Dataset")) {
        Debug.println("  calling FmsFileCacheProxy.RegisterTickets(" + response.commitInfo[0] + ")");
      }

      // Tickets come only from the first commit info, in its order, and uploadFilesToPlm pairs
      // them with filePaths by position.
      tickets = new String[ticketInfos.length];

      for(int ticketIndex = 0; ticketIndex < ticketInfos.length; ++ticketIndex) {
        tickets[ticketIndex] = ticketInfos[ticketIndex].ticket;
      }

      tickets = FmsFileCacheProxy.RegisterTickets(tickets);
      if (Debug.isOn("Dataset")) {
        Debug.println("  calling FmsFileCacheProxy.uploadFilesToPlm() using pathname [" + filePaths[0] + "]");
      }

      uploadedFiles = FmsFileCacheProxy.uploadFilesToPlm(tickets, (String)null, (String)null, filePaths);
      // From this point on, any failure must roll back the uploaded files.
      uploaded = true;
      if (Debug.isOn("Dataset")) {
        Debug.println("  calling FileManagementService.commitDatasetFiles");
      }

      // The new version was already requested with the tickets, so the commit turns
      // createNewVersion off.
      commitInfo[0].createNewVersion = false;
      SoaUtil.checkPartialErrors(this.fmsService.commitDatasetFiles(commitInfo));
    } catch (TCException error) {
      if (Debug.isOn("tcexception")) {
        Debug.printStackTrace("dataset", error);
      }

      if (!uploaded) {
        throw error;
      }

      if (Debug.isOn("Dataset")) {
        Debug.println("  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM");
      }

      // Error codes are matched to tickets by index, so when their counts differ a partial
      // rollback is impossible and everything is rolled back.
      if (tickets != null && tickets.length != error.getErrorCodes().length) {
        logger.error("Inconsistent errorCodes information received from commitDatasetFiles\nAttempted to commit: " + tickets.length + " files \n" + "Error codes count: " + Arrays.toString(error.getErrorCodes()));
        FmsFileCacheProxy.RollBackFilesUploadedToPLM(tickets, uploadedFiles);
        throw error;
      }

      int[] errorCodes = error.getErrorCodes();
      int successCount = 0;

      int codeIndex;
      for(codeIndex = 0; codeIndex < errorCodes.length; ++codeIndex) {
        if (errorCodes[codeIndex] == 0) {
          ++successCount;
        }
      }

      // Example: three tickets with codes [0, 7, 0] give successCount 2 and failedCount 1, so only
      // tickets[1] and its uploaded file are rolled back. With one ticket, or with no successes,
      // everything is rolled back.
      if (tickets.length <= 1 || successCount == 0) {
        FmsFileCacheProxy.RollBackFilesUploadedToPLM(tickets, uploadedFiles);
        throw error;
      }

      // Only roll back the files whose commit failed
      int failedCount = errorCodes.length - successCount;
      String[] failedTickets = new String[failedCount];
      String[] failedFiles = new String[failedCount];
      int failedIndex = 0;

      int index;
      for(index = 0; index < errorCodes.length; ++index) {
        if (errorCodes[index] != 0) {
          failedTickets[failedIndex] = tickets[index];
          if (uploadedFiles != null) {
            failedFiles[failedIndex] = uploadedFiles[index];
          }

          ++failedIndex;
        }
      }

      FmsFileCacheProxy.RollBackFilesUploadedToPLM(failedTickets, failedFiles);
      // The partial failure is held back until the caches are refreshed, so the dataset shows the
      // committed files before the error reaches the caller.
      commitError = error;
    } catch (Exception error) {
      if (!Debug.isOn("tcexception")) {
        Debug.printStackTrace("dataset", error);
      }

      // Any other error after the upload rolls back all uploaded files before it is wrapped and
      // thrown.
      if (uploaded) {
        if (Debug.isOn("Dataset")) {
          Debug.println("  calling FmsFileCacheProxy.RollBackFilesUploadedToPLM");
        }

        FmsFileCacheProxy.RollBackFilesUploadedToPLM(tickets, uploadedFiles);
      }

      throw handleException(error);
    }

    // The cached reference lists are cleared so that the next read fetches the committed files,
    // and listeners are notified even after a partial failure.
    dataset.clearCache("ref_list");
    dataset.clearCache("ref_names");
    dataset.fireComponentChangeEvent();
    if (commitError != null) {
      throw commitError;
    }
  }

  /**
   * Returns the exception instead of throwing it, so callers write "throw handleException(...)". A
   * TCException is passed through unchanged; any other exception is wrapped.
   */
  protected static TCException handleException(Exception error) {
    if (logger.isDebugEnabled()) {
      logger.debug(error.getLocalizedMessage(), error);
    }

    return error instanceof TCException ? (TCException)error : new TCException(error);
  }

  /**
   * Wraps the message in a TCException; it is logged only when debug logging is on.
   */
  protected static TCException handleException(String message) {
    return handleException(new TCException(message));
  }
}
