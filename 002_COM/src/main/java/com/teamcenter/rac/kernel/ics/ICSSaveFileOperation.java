/*
 * Wraps the upload of one file into a dataset as a runnable operation. The constructor fills four
 * one-element arrays with the path, the named reference, the format looked up through the
 * classification service and a fixed subtype. executeOperation then hands all four arrays to the
 * dataset's setFiles in one call.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.log.Debug;

@SuppressWarnings("serial")
public class ICSSaveFileOperation extends AbstractAIFOperation
{
    TCComponentDataset m_dataset;
    String[]           m_filePathNames;
    String[]           m_fileTypes, m_fileSubTypes, m_namedRefs;

    public ICSSaveFileOperation(TCClassificationService tccs, TCComponentDataset dataset, String filePathName, String namedRef) throws TCException
    {
        m_dataset = dataset;
        m_filePathNames = new String[1];
        m_namedRefs = new String[1];
        m_fileTypes = new String[1];
        m_fileSubTypes = new String[1];

        m_filePathNames[0] = filePathName;
        m_namedRefs[0] = namedRef;
        // The format is looked up once, here, so a failed lookup makes the constructor throw and
        // the operation is never built.
        m_fileTypes[0] = tccs.getFileFormat(m_dataset, namedRef);
        m_fileSubTypes[0] = "Plain";
        setStartMessage("Save File " + filePathName + " ...");
    }

    @Override
    public void executeOperation()
    {
        try
        {
            Debug.println("G4M", "ICSSaveFileOperation.executeOperation() " + m_filePathNames[0] + " " + m_fileTypes[0] + " " + m_fileSubTypes[0] + " " + m_namedRefs[0]);
            m_dataset.setFiles(m_filePathNames, m_fileTypes, m_fileSubTypes, m_namedRefs);
        }
        catch (TCException e)
        {
            // executeOperation cannot declare TCException, so the failure is rethrown unchecked
            // with the original exception as its cause.
            throw new RuntimeException(e);
        }
    }

}
