/*
 * Type-level operations for application data model definitions. Each calls the
 * ICCTAppDataModelDefinition stub and turns server failures into TCException through
 * TCComponent.handleException. String results are returned straight from the holder, while UID
 * results are resolved into dataset or file components through the component manager.
 * askRegisteredDatasettypes also drops definitions whose dataset type name repeats and sorts the
 * rest by that name.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppDataModelDefinition;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.Comparator;
import java.util.TreeSet;

public class TCComponentAppDataModelDefinitionType extends TCComponentConnectionType
{
  /**
   * Fetches every definition UID and resolves each one. Resolution, property reads and sorting all
   * sit inside the try, so any failure along the way goes through handleException.
   */
  public TCComponentAppDataModelDefinition[] askRegisteredDatasettypes()
    throws TCException
  {
    uidSeq_tHolder uids = new uidSeq_tHolder();
    ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
    try {
      stub.askAllDMSObjects(uids);
      TreeSet datasets = new TreeSet();
      // Orders definitions by exact, case-sensitive dataset_type_name, so the returned array comes
      // out sorted by that name.
      TreeSet comparedValues = new TreeSet(new Comparator<TCComponentAppDataModelDefinition>()
      {
        public int compare(TCComponentAppDataModelDefinition tccomponentappdatamodeldefinition, TCComponentAppDataModelDefinition tccomponentappdatamodeldefinition1)
        {
          int result = 0;
          try {
            result = tccomponentappdatamodeldefinition.getStringProperty("dataset_type_name").compareTo(tccomponentappdatamodeldefinition1.getStringProperty("dataset_type_name"));
          } catch (Exception e) {
            // If either name cannot be read, the two definitions compare as equal, so the TreeSet
            // keeps only the one added first.
            return result;
          }
          return result;
        }
      });
      // keep only the first definition of each dataset type name, ignoring case
      int added = 0;
      for (int i = 0, total = uids.value.length; i < total; i++) {
        // getUid() here is this type's own UID, passed to the component manager alongside each
        // definition's UID.
        TCComponentAppDataModelDefinition dataform = (TCComponentAppDataModelDefinition)getComponentManager().getTCComponentGivenUid(uids.value[i], getUid());
        datasets.add(dataform.getStringProperty("dataset_type_name").toUpperCase());
        // The size check tells whether the uppercased name was new. For names Text, TEXT and PDF,
        // the sizes go 1, 1, 2 against added 0, 1, 1, so Text and PDF are kept and TEXT is
        // skipped.
        if (datasets.size() > added) {
          comparedValues.add(dataform);
          added++;
        }
      }

      // The array is sized from datasets, which has one entry per kept definition, and toArray
      // fills it in comparator order.
      TCComponentAppDataModelDefinition result[] = new TCComponentAppDataModelDefinition[datasets.size()];
      comparedValues.toArray(result);
      return result;
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Returns the relation names exactly as the server sends them. A null component fails inside the
   * try and goes through handleException.
   */
  public String[] askDatasettypeRelations(TCComponentDatasetDefinition component)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder relmap = new stringSeqValue_uHolder();
      ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
      stub.askDatasettypeRelations(component.getUid(), relmap);
      return relmap.value.seqValue();
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Each returned UID is resolved through the component manager and cast to TCComponentDataset.
   * This loop is outside the try, so errors during resolution are not routed through
   * handleException.
   */
  public TCComponentDataset[] askMatchingDatasetsUnderItemrev(TCSession session, String relation, TCComponentItemRevision tccomponentitemrevision)
    throws TCException
  {
    uidSeqValue_uHolder datasets = new uidSeqValue_uHolder();
    ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
    try {
      stub.askQualifyingDatasetsUnderItemrev(relation, tccomponentitemrevision.getUid(), datasets);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    int total = datasets.value.seqValue().length;
    TCComponentDataset base[] = new TCComponentDataset[total];
    for (int i = 0; i < total; i++)
      base[i] = (TCComponentDataset)getComponentManager().getTCComponent(datasets.value.seqValue()[i]);

    return base;
  }

  /**
   * Passes s and s1 straight to the server; the instance method that calls this names them
   * relTypeName and datasetType.
   */
  public String[] askDatasettypeItemtypes(String s, String s1)
    throws TCException
  {
    try
    {
      stringSeqValue_uHolder relmap = new stringSeqValue_uHolder();
      ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
      stub.askDatasettypeItemtypes(s, s1, relmap);
      return relmap.value.seqValue();
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
  }

  /**
   * Sends the connection, item revision and dataset UIDs in one call, then resolves the returned
   * UIDs into datasets in server order.
   */
  public TCComponentDataset[] askRelatedDatasetsUnderItemrev(TCSession session, TCComponentConnection tccomponentconnection, TCComponentItemRevision tccomponentitemrevision, TCComponentDataset tccomponentdataset)
    throws TCException
  {
    uidSeqValue_uHolder datasets = new uidSeqValue_uHolder();
    ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
    try {
      stub.askRelatedDatasetsUnderItemrev(tccomponentconnection.getUid(), tccomponentitemrevision.getUid(), tccomponentdataset.getUid(), datasets);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    String uids[] = datasets.value.seqValue();
    int total = uids.length;
    TCComponentDataset base[] = new TCComponentDataset[total];
    for (int i = 0; i < total; i++)
      base[i] = (TCComponentDataset)getComponentManager().getTCComponent(uids[i]);

    return base;
  }

  /**
   * Each returned UID is resolved and cast to TCComponentTcFile, keeping server order; an empty
   * sequence yields an empty array.
   */
  public TCComponentTcFile[] askSupportedNRsUnderDataset(TCComponentDataset tccomponentdataset)
    throws TCException
  {
    uidSeqValue_uHolder nrs = new uidSeqValue_uHolder();
    ICCTAppDataModelDefinition stub = (ICCTAppDataModelDefinition)getStub();
    try {
      stub.askSupportedNRsUnderDataset(tccomponentdataset.getUid(), nrs);
    } catch (Exception ex) {
      throw TCComponent.handleException(ex);
    }
    String uids[] = nrs.value.seqValue();
    int total = uids.length;
    TCComponentTcFile base[] = new TCComponentTcFile[total];
    for (int i = 0; i < total; i++)
      base[i] = (TCComponentTcFile)getComponentManager().getTCComponent(uids[i]);

    return base;
  }
}
