/*
 * Reads and changes CAE result data objects. The readers work from the object's own properties:
 * the external flag, the plmxml_file reference, the internal_files reference list and the
 * external_files path list. The writers send dataset and result data uids to the ICCTCAEResultData
 * stub and convert failures with handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTCAEResultData;
import com.teamcenter.soaictstubs.stringSeqValue_u;

import java.io.File;

public class TCComponentCAEResultDataType extends TCComponentType
{
  /**
   * Reads the "external" logical property directly, with no stub call.
   */
  public boolean isExternal(TCComponentCAEResultData resultData)
    throws TCException
  {
    return resultData.getLogicalProperty("external");
  }

  public File getXMLFile(TCComponentCAEResultData resultData, String directory)
    throws TCException
  {
    // Returns null when plmxml_file holds no file. The cast requires the reference to be a
    // TCComponentTcFile.
    TCComponentTcFile tcFile = (TCComponentTcFile)resultData.getReferenceProperty("plmxml_file");
    File file = null;
    if (tcFile != null) {
      file = tcFile.getFile(directory);
    }
    return file;
  }

  public File[] getDataFiles(TCComponentCAEResultData resultData, String directory)
    throws TCException
  {
    // A missing property or null array yields an empty File array, never null. Each reference is
    // cast to TCComponentTcFile and getFile is called with directory.
    TCProperty property = resultData.getTCProperty("internal_files");
    TCComponent[] components = (property == null) ? null : property.getReferenceValueArray();
    int count = (components == null) ? 0 : components.length;
    File[] files = new File[count];
    for (int j = 0; j < count; j++) {
      files[j] = ((TCComponentTcFile)components[j]).getFile(directory);
    }
    return files;
  }

  public String getExternalDir(TCComponentCAEResultData resultData)
    throws TCException
  {
    TCProperty property = resultData.getTCProperty("external_files");
    String[] paths = (property == null) ? null : property.getStringValueArray();
    int count = (paths == null) ? 0 : paths.length;
    // Directory of the first non-empty external file path
    for (int j = 0; j < count; j++) {
      // Null and empty paths are skipped. For paths ["", "/runs/r1/out.dat"] the result is
      // "/runs/r1". A path with no parent gives null, and if no usable path exists the result is
      // an empty string.
      if ((paths[j] == null) || (paths[j].length() <= 0)) continue;
      return new File(paths[j]).getParent();
    }
    return "";
  }

  public void create(TCComponentDataset dataset, String name, String description, String location, String format, boolean external, String[] externalFiles)
    throws TCException
  {
    ICCTCAEResultData stub = (ICCTCAEResultData)getStub();
    try
    {
      stringSeqValue_u fileValues = new stringSeqValue_u();
      // A null or empty externalFiles array leaves fileValues without a value set before it is
      // sent.
      if ((externalFiles != null) && (externalFiles.length > 0)) {
        fileValues.seqValue(externalFiles);
      }
      stub.create(dataset.getUid(), name, description, location, format, external, fileValues);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void remove(TCComponentDataset dataset, TCComponentCAEResultData resultData, boolean deleteFiles)
    throws TCException
  {
    ICCTCAEResultData stub = (ICCTCAEResultData)getStub();
    try
    {
      stub.remove(dataset.getUid(), resultData.getUid(), deleteFiles);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void importFiles(TCComponentCAEResultData resultData, boolean overwrite)
    throws TCException
  {
    ICCTCAEResultData stub = (ICCTCAEResultData)getStub();
    try
    {
      stub.importFiles(resultData.getUid(), overwrite);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }

  public void setStringAttr(TCComponentDataset dataset, TCComponentCAEResultData resultData, String attrName, String attrValue, boolean flag)
    throws TCException
  {
    ICCTCAEResultData stub = (ICCTCAEResultData)getStub();
    try
    {
      stub.setStringAttr(dataset.getUid(), resultData.getUid(), attrName, attrValue, flag);
    }
    catch (Exception exception) {
      throw TCComponent.handleException(exception);
    }
  }
}
