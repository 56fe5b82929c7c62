/*
 * Creates a dataset as a queued test step. It first looks up the dataset type by name, then
 * creates the dataset through the Dataset type component and keeps it for the test to read after
 * the wait.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinitionType;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Creates a dataset of a dataset type (definition) with a name, a description and a tool.
 */
public class TestOpCreateDataset extends AbstractTestOperation
{
    private final String m_datasetType;
    private final String m_name;
    private final String m_description;
    private final String m_toolName;
    private TCComponentDataset m_dataset;

    public TestOpCreateDataset(String datasetType, String name, String description, String toolName)
    {
        super("Create dataset " + name);
        m_datasetType = datasetType;
        m_name = name;
        m_description = description;
        m_toolName = toolName;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        TCComponentDatasetDefinitionType definitionType = (TCComponentDatasetDefinitionType) session.getTypeComponent("DatasetType");
        TCComponentDatasetDefinition definition;
        // A TCException from the lookup counts the same as a type that was not found, so both end
        // in the assertion error below.
        try
        {
            definition = definitionType.find(m_datasetType);
        }
        catch (TCException e)
        {
            definition = null;
        }
        if (definition == null)
            throw new AssertionError("Unable to find to load dataset type " + m_datasetType);

        TCComponentDatasetType datasetType = (TCComponentDatasetType) session.getTypeComponent("Dataset");
        // The result is stored before it is checked, so a null return leaves getCreatedDataset
        // returning null while the step fails.
        m_dataset = datasetType.create(m_name, m_description, m_toolName, null, m_datasetType);
        if (m_dataset == null)
            throw new AssertionError("Dataset " + m_name + " of type " + m_datasetType + " was not created");
    }

    /**
     * The new dataset, or null when the creation failed.
     */
    public TCComponentDataset getCreatedDataset()
    {
        // This is also null before the step has run; read it only after the wait and after
        // assertOperationErrors passes.
        return m_dataset;
    }
}
