package com.teamcenter.rac.testing.advanced.utils;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.testing.model.AbstractRACTestCase;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * Work that the in-application tests share on the logged-in session: relations, named references,
 * reservations, the folder that holds a test's objects, and the test data files of the bundles.
 */
public class TestingHelper
{
    private final TCSession m_session;

    public TestingHelper(TCSession session)
    {
        m_session = session;
    }

    /**
     * Relates the secondary object to the primary one under the relation type.
     *
     * @throws AssertionError when the server refuses the relation
     */
    public void createRelation(TCComponent primary, TCComponent secondary, String relationType)
    {
        try
        {
            primary.add(relationType, secondary);
        }
        catch (TCException e)
        {
            throw new AssertionError("Unable to relate " + secondary + " to " + primary + " by " + relationType + ": "
                    + e.getLocalizedMessage(), e);
        }
    }

    /**
     * The local path of a file that a bundle holds (extracted from the bundle when it is packed).
     */
    public String getFileFromBundle(String bundleName, String pathInBundle) throws TCException
    {
        Bundle bundle = Platform.getBundle(bundleName);
        if (bundle == null)
            throw new TCException("Bundle " + bundleName + " is not installed");
        URL entry = bundle.getEntry(pathInBundle);
        if (entry == null)
            throw new TCException("Bundle " + bundleName + " holds no " + pathInBundle);
        try
        {
            return new File(FileLocator.toFileURL(entry).getPath()).getAbsolutePath();
        }
        catch (IOException e)
        {
            throw new TCException(e);
        }
    }

    /**
     * Imports a local file into the dataset under a named reference.
     *
     * @param textFile true to import the file as text, false as binary
     * @param replaceExisting true to remove the files the named reference holds first
     */
    public void addNamedReference(TCComponentDataset dataset, String filePath, String namedRef, boolean textFile,
            boolean replaceExisting) throws TCException
    {
        if (!new File(filePath).isFile())
            throw new TCException("No file " + filePath + " to import");
        if (replaceExisting)
        {
            TCComponent[] existing = dataset.getNamedRefComponents(namedRef);
            if (existing != null && existing.length > 0)
                dataset.removeFiles(namedRef);
        }
        dataset.setFiles(new String[] { filePath }, new String[] { textFile ? "Text" : "Binary" }, new String[] { "" },
                new String[] { namedRef });
    }

    /**
     * Whether the object is checked out (reserved).
     */
    public Boolean isObjCheckedOut(TCComponent component) throws TCException
    {
        return Boolean.valueOf(m_session.getReservationService().isReserved(component));
    }

    /**
     * The folder in the user's home folder that holds the objects of the test, created when it is
     * not there yet.
     */
    public TCComponentFolder assureTestObjectFolder(AbstractRACTestCase test) throws TCException
    {
        String folderName = "TestObjects_" + test.getClass().getSimpleName();
        TCComponentFolder home = m_session.getUser().getHomeFolder();
        AIFComponentContext[] children = home.getChildren();
        if (children != null)
        {
            for (AIFComponentContext child : children)
            {
                if (child.getComponent() instanceof TCComponentFolder)
                {
                    TCComponentFolder folder = (TCComponentFolder) child.getComponent();
                    if (folderName.equals(folder.getProperty("object_name")))
                        return folder;
                }
            }
        }
        TCComponentFolderType folderType = (TCComponentFolderType) m_session.getTypeComponent("Folder");
        TCComponentFolder folder = folderType.create(folderName, "Objects of " + test.getBriefDescription(), "Folder");
        home.add("contents", folder);
        return folder;
    }
}
