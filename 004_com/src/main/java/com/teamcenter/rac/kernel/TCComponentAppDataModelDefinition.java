/*
 * Gives each application data model definition instance methods that forward to its type
 * component, so callers can query dataset types, relations and files from an instance. Every
 * method fetches the type with getTypeComponent(), casts it to
 * TCComponentAppDataModelDefinitionType and returns that type's result unchanged. The instance's
 * own identity is never passed on, so all instances of the same type give the same answers for the
 * same arguments.
 */
package com.teamcenter.rac.kernel;

public class TCComponentAppDataModelDefinition extends TCComponent
{
  public static final String POM_CLASS_NAME = "AppDataModelDefinition";

  public TCComponentAppDataModelDefinition[] askRegisteredDatasettypes()
    throws TCException
  {
    // The cast assumes the type component is a TCComponentAppDataModelDefinitionType; any other
    // type throws ClassCastException here, and the same holds in each method below.
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askRegisteredDatasettypes();
  }

  public String[] askDatasettypeRelations(TCComponentDatasetDefinition component)
    throws TCException
  {
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askDatasettypeRelations(component);
  }

  public TCComponentDataset[] askMatchingDatasetsUnderItemrev(TCSession session, String relation, TCComponentItemRevision itemRevision)
    throws TCException
  {
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askMatchingDatasetsUnderItemrev(session, relation, itemRevision);
  }

  public TCComponentDataset[] askRelatedDatasetsUnderItemrev(TCSession session, TCComponentConnection connection, TCComponentItemRevision itemRevision, TCComponentDataset dataset)
    throws TCException
  {
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askRelatedDatasetsUnderItemrev(session, connection, itemRevision, dataset);
  }

  public String[] askDatasettypeItemtypes(String relTypeName, String datasetType)
    throws TCException
  {
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askDatasettypeItemtypes(relTypeName, datasetType);
  }

  public TCComponentTcFile[] askSupportedNRsUnderDataset(TCComponentDataset dataset)
    throws TCException
  {
    TCComponentAppDataModelDefinitionType myType = (TCComponentAppDataModelDefinitionType)getTypeComponent();
    return myType.askSupportedNRsUnderDataset(dataset);
  }
}
