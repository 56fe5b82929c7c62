/*
 * Wraps a remote stub for persistent-connection import, export, analysis and related calls,
 * passing the UIDs of the given components along with the plain arguments. Every stub call sits in
 * a try block, and handleException turns any exception there into a TCException. Null array
 * arguments are rejected earlier with IllegalArgumentException. Results come back through holder
 * objects and are unpacked into arrays or appended to lists the caller supplies. The export,
 * import and connection-data update calls also get an offset into the connection's transaction
 * log, and getOperationMessages reads that file to return the lines after it.
 */
package com.teamcenter.rac.kernel;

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

import org.apache.log4j.Logger;

public class TCAIEPersistentConnService extends AbstractTCService
{
  /**
   * Builds a new stub bound to the current session's SOA connection.
   */
  @Override
protected ICCTAIEPersistentConnService fetchStub()
  {
    return new ICCTAIEPersistentConnService(getSession().getSoaConnection());
  }

  /**
   * Narrows the stub held by the superclass to this service's stub type so the typed remote
   * methods below can be called.
   */
  @Override
protected ICCTAIEPersistentConnService getStub()
  {
    return (ICCTAIEPersistentConnService)super.getStub();
  }

  public void initializeExport(TCComponentConnection connection, int option)
    throws TCException
  {
    try
    {
      getStub().initializeExport(connection.getUid(), option);
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * The stub sets logOffset to a position in the transaction log. After the export returns, the
   * log lines past that position are read and returned.
   */
  public String[] performExport(TCComponentConnection connection, String firstArg, String secondArg, boolean flag)
    throws TCException
  {
    try
    {
      IntHolder logOffset = new IntHolder();

      getStub().performExport(connection.getUid(), firstArg, secondArg, flag, logOffset);
      return getOperationMessages(connection, logOffset.value);
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * Same flow as performExport, with the batch arguments passed on to the stub in order.
   */
  public String[] performBatchExport(TCComponentConnection connection, String firstArg, String secondArg, boolean flag, String batchArg1, String batchArg2, String batchArg3, String batchArg4, String batchArg5, boolean batchFlag)
    throws TCException
  {
    try
    {
      IntHolder logOffset = new IntHolder();

      getStub().performBatchExport(connection.getUid(), firstArg, secondArg, flag, batchArg1, batchArg2, batchArg3, batchArg4, batchArg5, batchFlag, logOffset);

      return getOperationMessages(connection, logOffset.value);
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  public void cancelExport(TCComponentConnection connection)
    throws TCException
  {
    try
    {
      getStub().cancelExport(connection.getUid());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * The null check on files sits before the try block, so the caller gets an
   * IllegalArgumentException rather than a TCException. A null connection, revision or dataset
   * fails inside the try and is wrapped by handleException.
   */
  public void analyzeRoot(TCComponentConnection connection, TCComponentItemRevision revision, TCComponentDataset dataset, boolean flag, TCComponentTcFile[] files, String text, int option)
    throws TCException
  {
    if (files == null) {
      throw new IllegalArgumentException();
    }
    try
    {
      getStub().analyzeRoot(connection.getUid(), revision.getUid(), dataset.getUid(), flag, componentToUids(files), text, option);
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  /**
   * Same null check as analyzeRoot, here on the dataset definitions.
   */
  public void analyzePSERoot(TCComponentConnection connection, TCComponentBOMWindow window, TCComponentBOMLine line, TCComponentItemRevision revision, TCComponentDatasetDefinition[] definitions, String text, int option)
    throws TCException
  {
    if (definitions == null) {
      throw new IllegalArgumentException();
    }
    try
    {
      getStub().analyzePSERoot(connection.getUid(), window.getUid(), line.getUid(), revision.getUid(), componentToUids(definitions), text, option);
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  public void setComponentInfo(TCComponentConnection connection, TCComponentBOMLine line, TCComponentBOMLine otherLine, TCComponentDatasetDefinition[] definitions)
    throws TCException
  {
    if (definitions == null) {
      throw new IllegalArgumentException();
    }
    try
    {
      getStub().setComponentInfo(connection.getUid(), line.getUid(), otherLine.getUid(), componentToUids(definitions));
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  public void setExportInfo(TCComponentConnection connection, TCComponentBOMLine line, TCComponentBOMLine otherLine, boolean flag1, boolean flag2, boolean flag3, boolean flag4)
    throws TCException
  {
    try
    {
      getStub().setExportInfo(connection.getUid(), line.getUid(), otherLine.getUid(), flag1, flag2, flag3, flag4);
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * The five string arrays and the flags go straight to the stub; their lengths are not checked
   * here.
   */
  public void updateImportInfo(TCComponentConnection connection, String[] values1, String[] values2, String[] values3, String[] values4, String[] values5, boolean[] flags)
    throws TCException
  {
    try
    {
      getStub().updateImportInfo(connection.getUid(), values1, values2, values3, values4, values5, flags);
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  /**
   * Results are appended to the three caller lists without clearing them, so entries already in
   * the lists stay in front.
   */
  public String[] performImport(TCComponentConnection connection, String[] names, TCComponentFolder folder, String firstArg, String secondArg, String thirdArg, boolean[] flags, ArrayList resultNames, ArrayList components1, ArrayList components2)
    throws TCException
  {
    try
    {
      IntHolder logOffset = new IntHolder();
      IntHolder resultCount = new IntHolder();
      stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
      uidSeqValue_uHolder componentsHolder1 = new uidSeqValue_uHolder();
      uidSeqValue_uHolder componentsHolder2 = new uidSeqValue_uHolder();
      // A null folder is sent as a null UID and also skips the refresh below.
      String folderUid = folder == null ? null : folder.getUid();
      getStub().performImport(connection.getUid(), names, folderUid, firstArg, secondArg, thirdArg, flags, logOffset, resultCount, namesHolder, componentsHolder1, componentsHolder2);

      // Each returned UID sequence is turned back into components before it is appended.
      Collections.addAll(components1, getTCComponents(componentsHolder1));
      Collections.addAll(components2, getTCComponents(componentsHolder2));
      String[] returnedNames = namesHolder.value.seqValue();
      // Only the first resultCount names are copied. If the count is larger than the returned
      // array, the index error is wrapped by handleException like a stub failure. Example: count 2
      // with names a, b, c adds a and b.
      for (int i = 0; i < resultCount.value; i++)
      {
        resultNames.add(returnedNames[i]);
      }
      // The folder is refreshed after the import and before the log is read.
      if (folder != null)
        folder.refresh();
      return getOperationMessages(connection, logOffset.value);
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  /**
   * Same flow as performImport, but without the flags array and with the batch arguments passed
   * after the output holders.
   */
  public String[] performBatchImport(TCComponentConnection connection, String[] names, TCComponentFolder folder, String firstArg, String secondArg, String thirdArg, ArrayList resultNames, ArrayList components1, ArrayList components2, boolean batchFlag, String batchArg1, String batchArg2, String batchArg3, String batchArg4, String batchArg5, boolean batchFlag2, String batchArg6)
    throws TCException
  {
    IntHolder logOffset = new IntHolder();
    IntHolder resultCount = new IntHolder();
    stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
    uidSeqValue_uHolder componentsHolder1 = new uidSeqValue_uHolder();
    uidSeqValue_uHolder componentsHolder2 = new uidSeqValue_uHolder();

    try
    {
      String folderUid = folder == null ? null : folder.getUid();
      getStub().performBatchImport(connection.getUid(), names, folderUid, firstArg, secondArg, thirdArg, logOffset, resultCount, namesHolder, componentsHolder1, componentsHolder2, batchFlag, batchArg1, batchArg2, batchArg3, batchArg4, batchArg5, batchFlag2, batchArg6);

      Collections.addAll(components1, getTCComponents(componentsHolder1));
      Collections.addAll(components2, getTCComponents(componentsHolder2));
      String[] returnedNames = namesHolder.value.seqValue();
      for (int i = 0; i < resultCount.value; i++) {
        resultNames.add(returnedNames[i]);
      }
      if (folder != null)
        folder.refresh();
      return getOperationMessages(connection, logOffset.value);
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * Unpacks fourteen holders into fourteen caller lists. The first eleven string arrays and the
   * two boolean arrays are read as parallel columns, one row per index; the last string array
   * stands alone.
   */
  public void getPreImportFileInfo(TCComponentConnection connection, boolean flag, String text, ArrayList infoList1, ArrayList infoList2, ArrayList infoList3, ArrayList infoList4, ArrayList infoList5, ArrayList infoList6, ArrayList infoList7, ArrayList infoList8, ArrayList infoList9, ArrayList infoList10, ArrayList infoList11, ArrayList infoList12, ArrayList infoList13, ArrayList infoList14)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder stringHolder1 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder2 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder3 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder4 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder5 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder6 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder7 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder8 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder9 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder10 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder11 = new stringSeqValue_uHolder();
      stringSeqValue_uHolder stringHolder12 = new stringSeqValue_uHolder();
      booleanSeqValue_uHolder booleanHolder1 = new booleanSeqValue_uHolder();
      booleanSeqValue_uHolder booleanHolder2 = new booleanSeqValue_uHolder();

      // The stub takes the two boolean holders before the twelfth string holder, and that holder's
      // values go to infoList14.
      getStub().getPreImportInfo(connection.getUid(), flag, text, stringHolder1, stringHolder2, stringHolder3, stringHolder4, stringHolder5, stringHolder6, stringHolder7, stringHolder8, stringHolder9, stringHolder10, stringHolder11, booleanHolder1, booleanHolder2, stringHolder12);

      String[] strings1 = stringHolder1.value.seqValue();

      String[] strings2 = stringHolder2.value.seqValue();
      String[] strings3 = stringHolder3.value.seqValue();
      String[] strings4 = stringHolder4.value.seqValue();
      String[] strings5 = stringHolder5.value.seqValue();
      String[] strings6 = stringHolder6.value.seqValue();
      String[] strings7 = stringHolder7.value.seqValue();
      String[] strings8 = stringHolder8.value.seqValue();
      String[] strings9 = stringHolder9.value.seqValue();
      String[] strings10 = stringHolder10.value.seqValue();
      String[] strings11 = stringHolder11.value.seqValue();
      boolean[] booleans1 = booleanHolder1.value.seqValue();
      boolean[] booleans2 = booleanHolder2.value.seqValue();
      String[] extraStrings = stringHolder12.value.seqValue();

      // The row count comes only from strings1. A shorter column makes the loop throw, and
      // handleException wraps the error after the earlier rows have been appended. Example:
      // strings1 of length 3 and booleans2 of length 2 gives two full rows and part of a third
      // before the failure.
      for (int i = 0; i < strings1.length; i++)
      {
        infoList1.add(strings1[i]);
        infoList2.add(strings2[i]);
        infoList3.add(strings3[i]);
        infoList4.add(strings4[i]);
        infoList5.add(strings5[i]);
        infoList6.add(strings6[i]);
        infoList7.add(strings7[i]);
        infoList8.add(strings8[i]);
        infoList9.add(strings9[i]);
        infoList10.add(strings10[i]);
        infoList11.add(strings11[i]);
        // The boolean columns are boxed so they fit the untyped lists.
        infoList12.add(Boolean.valueOf(booleans1[i]));
        infoList13.add(Boolean.valueOf(booleans2[i]));
      }
      // Appended in full, whatever the row count above.
      for (String extra : extraStrings) {
        infoList14.add(extra);
      }
    }
    catch (Exception exception) {
      throw handleException(exception);
    }
  }

  public void startRMOperation(TCComponentConnection connection)
    throws TCException
  {
    try
    {
      getStub().startRMOperation(connection.getUid());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  public void finishRMOperation(TCComponentConnection connection)
    throws TCException
  {
    try
    {
      getStub().finishRMOperation(connection.getUid());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * One result string is appended for each string the stub returns, in the stub's order. As in
   * analyzeRoot, the null check sits outside the try.
   */
  public void checkDatasetLicenses(TCComponentConnection connection, TCComponentDataset[] datasets, ArrayList results)
    throws TCException
  {
    if (datasets == null) {
      throw new IllegalArgumentException();
    }
    try
    {
      stringSeqValue_uHolder resultsHolder = new stringSeqValue_uHolder();

      getStub().checkDatasetLicenses(connection.getUid(), componentToUids(datasets), resultsHolder);

      String[] returnedResults = resultsHolder.value.seqValue();
      for (String result : returnedResults) {
        results.add(result);
      }
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  /**
   * messages is set only inside the try, and a failure there throws, so a normal return always
   * carries the lines read from the log.
   */
  public String[] performConnDataUpdate(TCComponentConnection connection, int option) throws TCException
  {
    IntHolder logOffset = new IntHolder();

    String[] messages = null;
    try
    {
      getStub().updateConnData(connection.getUid(), option, logOffset);

      messages = getOperationMessages(connection, logOffset.value);
    } catch (Exception exception) {
      throw handleException(exception);
    }

    return messages;
  }

  // Returns the transaction log lines that start past the given character offset.
  private String[] getOperationMessages(TCComponentConnection connection, long logOffset)
    throws TCException
  {
    String[] messages = null;
    BufferedReader reader = null;
    try
    {
      // The log is read from the start on every call; the whole file is scanned, though only the
      // lines past the offset are kept.
      File logFile = connection.getTransactionLogFile("");
      FileReader fileReader = new FileReader(logFile);
      reader = new BufferedReader(fileReader);
      long position = 0L;
      ArrayList lines = new ArrayList();
      String line;
      while ((line = reader.readLine()) != null)
      {
        // Each line counts as its length plus two characters, which assumes a CR LF terminator.
        // With any other terminator the count drifts away from the offset the stub reported.
        position += line.length() + 2;
        // position is the end of the current line, so a line that crosses the offset is kept.
        // Example: offset 10 with lines abc and defgh gives positions 5 and 12, so only defgh is
        // returned.
        if (position > logOffset) {
          lines.add(line);
        }
      }
      messages = (String[])lines.toArray(new String[0]);
    } catch (Exception exception) {
      throw handleException(exception);
    } finally {
      // An IOException from close is only logged, so it does not replace the result or an
      // exception already on its way out.
      if (reader != null)
        try {
          reader.close();
        } catch (IOException closeException) {
          Logger.getLogger(TCAIEPersistentConnService.class).error(closeException.getLocalizedMessage(), closeException);
        }
    }
    return messages;
  }

  public void cancelAllUnmodifiedCheckouts(TCComponentConnection connection)
    throws TCException
  {
    try
    {
      getStub().cancelAllUnmodifiedCheckouts(connection.getUid());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * Names and values go into two separate lists, and their lengths are not compared.
   */
  public void getChildren(TCComponentConnection connection, String text, ArrayList<String> childNames, ArrayList<Integer> childValues)
    throws TCException
  {
    stringSeqValue_uHolder namesHolder = new stringSeqValue_uHolder();
    IntHolder countHolder = new IntHolder();
    longSeqValue_uHolder valuesHolder = new longSeqValue_uHolder();
    try
    {
      getStub().getChildren(connection.getUid(), text, countHolder, valuesHolder, namesHolder);

      Collections.addAll(childNames, namesHolder.value.seqValue());

      // The values come back from the long-sequence holder as an int array and are boxed one at a
      // time.
      int[] values = valuesHolder.value.seqValue();
      for (int value : values) {
        childValues.add(Integer.valueOf(value));
      }
    }
    catch (Exception exception)
    {
      throw handleException(exception);
    }
  }

  public void endImportOperation(TCComponentConnection connection)
    throws TCException
  {
    try
    {
      getStub().endImportOperation(connection.getUid());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }

  /**
   * Appends every user name the stub returns to the given list, keeping the entries already there.
   */
  public void getAllSupplierUsers(ArrayList<String> users) throws TCException
  {
    try {
      stringSeqValue_uHolder usersHolder = new stringSeqValue_uHolder();
      getStub().getAllSupplierUsers(usersHolder);
      Collections.addAll(users, usersHolder.value.seqValue());
    } catch (Exception exception) {
      throw handleException(exception);
    }
  }
}
