/*
 * Fetches application data model definitions and the dataset, relation and item type data tied to
 * them, through the server stub of this type. Each query fills a holder with UIDs or strings, and
 * the UIDs are then resolved into client components through the component manager.
 * askRegisteredDatasettypes also reduces the definitions to one per dataset type name. Every stub
 * failure is converted with TCComponent.handleException, so callers only see TCException.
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
     * Fetches every definition UID from the server, keeps one definition per dataset type name,
     * and returns them ordered by that name.
     */
    public TCComponentAppDataModelDefinition[] askRegisteredDatasettypes()
    throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
        try
        {
            cctadmd.askAllDMSObjects(uids);

            TreeSet distinctNames = new TreeSet();
            // Orders definitions by their exact "dataset_type_name". If reading either name
            // throws, the pair compares as equal, and the TreeSet then drops the second one as a
            // duplicate.
            TreeSet distinctObjs = new TreeSet(new Comparator<TCComponentAppDataModelDefinition>()
            {
                @Override
                public int compare(TCComponentAppDataModelDefinition a, TCComponentAppDataModelDefinition b)
                {
                    try
                    {
                        return a.getStringProperty("dataset_type_name").compareTo(b.getStringProperty("dataset_type_name"));
                    }
                    catch(Exception e)
                    {
                        return 0;
                    }
                }

            });
            // keep only the first definition for each dataset type name, ignoring case
            int index = 0;
            // distinctNames only grows when an upper-cased name is new, so index tracks how many
            // names have been seen. For names "CAD", "cad", "Text" the sizes are 1, 1, 2, so only
            // the first and third definitions reach distinctObjs.
            for(int i = 0; i < uids.value.length; i++)
            {
                // Each UID is resolved in the context of this type's own UID, and the name is read
                // from the resolved component.
                TCComponentAppDataModelDefinition compDef = (TCComponentAppDataModelDefinition)getComponentManager().getTCComponentGivenUid(uids.value[i], getUid());
                distinctNames.add(compDef.getStringProperty("dataset_type_name").toUpperCase());
                if(distinctNames.size() > index)
                {
                    index++;
                    distinctObjs.add(compDef);
                }
            }

            // The array is sized by the count of distinct upper-cased names, and toArray fills it
            // in the comparator's name order.
            TCComponentAppDataModelDefinition finalDefs[] = new TCComponentAppDataModelDefinition[distinctNames.size()];
            distinctObjs.toArray(finalDefs);
            return finalDefs;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Returns the relation type names the server reports for the given dataset definition, taken
     * from its UID.
     */
    public String[] askDatasettypeRelations(TCComponentDatasetDefinition dsType)
    throws TCException
    {
        try
        {
            ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
            stringSeqValue_uHolder relTypes = new stringSeqValue_uHolder();
            cctadmd.askDatasettypeRelations(dsType.getUid(), relTypes);
            return relTypes.value.seqValue();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Asks the server for datasets under the item revision that qualify for the named relation
     * type, then resolves each returned UID into a dataset. The session argument is not read.
     */
    public TCComponentDataset[] askMatchingDatasetsUnderItemrev(TCSession session, String relTypeName, TCComponentItemRevision itemrev)
    throws TCException
    {
        uidSeqValue_uHolder datasetTags = new uidSeqValue_uHolder();
        ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
        try
        {
            cctadmd.askQualifyingDatasetsUnderItemrev(relTypeName, itemrev.getUid(), datasetTags);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentDataset datasetArray[] = new TCComponentDataset[datasetTags.value.seqValue().length];
        for(int i = 0; i < datasetArray.length; i++)
            datasetArray[i] = (TCComponentDataset)getComponentManager().getTCComponent(datasetTags.value.seqValue()[i]);

        return datasetArray;
    }

    /**
     * Returns the item type names the server links to the given relation type and dataset type
     * pair.
     */
    public String[] askDatasettypeItemtypes(String relTypeName, String datasetType)
    throws TCException
    {
        stringSeqValue_uHolder relTypes = new stringSeqValue_uHolder();
        try
        {
            ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
            cctadmd.askDatasettypeItemtypes(relTypeName, datasetType, relTypes);
            return relTypes.value.seqValue();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    /**
     * Sends the relation, item revision and dataset UIDs to the server and resolves each returned
     * UID into a dataset. An empty answer gives an empty array.
     */
    public TCComponentDataset[] askRelatedDatasetsUnderItemrev(TCSession session, TCComponentConnection relation, TCComponentItemRevision itemrev, TCComponentDataset dataset)
    throws TCException
    {
        uidSeqValue_uHolder datasetTags = new uidSeqValue_uHolder();
        ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
        try
        {
            cctadmd.askRelatedDatasetsUnderItemrev(relation.getUid(), itemrev.getUid(), dataset.getUid(), datasetTags);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String uidsArray[] = datasetTags.value.seqValue();
        TCComponentDataset datasetArray[] = new TCComponentDataset[uidsArray.length];
        for(int i = 0; i < datasetArray.length; i++)
            datasetArray[i] = (TCComponentDataset)getComponentManager().getTCComponent(uidsArray[i]);

        return datasetArray;
    }

    /**
     * Resolves each UID returned for the dataset into a TcFile component, in server order.
     */
    public TCComponentTcFile[] askSupportedNRsUnderDataset(TCComponentDataset dataset)
    throws TCException
    {
        uidSeqValue_uHolder tagArray = new uidSeqValue_uHolder();
        ICCTAppDataModelDefinition cctadmd = (ICCTAppDataModelDefinition)getStub();
        try
        {
            cctadmd.askSupportedNRsUnderDataset(dataset.getUid(), tagArray);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        String uidsArray[] = tagArray.value.seqValue();
        TCComponentTcFile tcfArray[] = new TCComponentTcFile[uidsArray.length];
        for(int i = 0; i < tcfArray.length; i++)
            tcfArray[i] = (TCComponentTcFile)getComponentManager().getTCComponent(uidsArray[i]);

        return tcfArray;
    }
}
