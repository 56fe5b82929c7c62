/*
 * Reserves an object as a queued test step. For a dataset, it then exports the files of each named
 * reference that holds any to the JVM's temporary directory.
 */
package com.teamcenter.rac.testing.advanced.operations;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCSession;

/**
 * Checks an object out (reserves it). A dataset's files are then exported to the temporary
 * directory, as a check-out for editing does.
 */
public class TestOpCheckOut extends AbstractTestOperation
{
    private final TCComponent m_component;

    public TestOpCheckOut(TCComponent component)
    {
        super("Check out");
        m_component = component;
    }

    @Override
    protected void doOperation(TCSession session) throws Exception
    {
        if (m_component == null)
            throw new AssertionError("No object given to check out");
        session.getReservationService().reserve(m_component);
        // Only datasets go on to the export; other objects stop once they are reserved.
        if (m_component instanceof TCComponentDataset)
        {
            TCComponentDataset dataset = (TCComponentDataset) m_component;
            TCComponentDatasetDefinition definition = dataset.getDatasetDefinitionComponent();
            String[] namedRefs = definition == null ? null : definition.getNamedReferences();
            // A dataset without a definition, or without named references, ends here and stays
            // reserved.
            if (namedRefs == null)
                return;
            String exportDir = System.getProperty("java.io.tmpdir");
            for (String namedRef : namedRefs)
            {
                TCComponent[] refs = dataset.getNamedRefComponents(namedRef);
                // Named references with no components are skipped: with references A and B where
                // only A holds files, getFiles runs once, for A.
                if (refs != null && refs.length > 0)
                    dataset.getFiles(namedRef, exportDir);
            }
        }
    }
}
