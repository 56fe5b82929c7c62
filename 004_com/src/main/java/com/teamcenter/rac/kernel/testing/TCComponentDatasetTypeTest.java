package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.advanced.operations.TestOpCreateDataset;
import com.teamcenter.rac.testing.advanced.utils.TestingHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.util.OSGIUtil;

import java.io.File;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Test;

public class TCComponentDatasetTypeTest extends AbstractRACAdvancedTestCase {

    /**
     * Parallel arrays: entry i of each describes one file, so all three must have the same length.
     * Here that is named reference "word", file "test.docx", type "binary".
     */
    public final String[] _namedRefs = { "word" };
    public final String[] _fileNames = { "test.docx" };
    public final String[] _fileTypes = { "binary" };

    /**
     * Test set export files by using setExportFile method on makes sure it has created
     * only one named reference which links to the exact same document
     */
    @Test
    public void testDatasetTypeSetExportFiles() {

        setCurrentTestMethod("testDatasetTypeSetExportFiles");

        try {
            setCurrentTestStep("Create new test Dataset");
            String dsName = "TestDatasetTypeSetExportFiles";
            String dsDesc = "DatasetTest Description";
            String dsType = "MSWord";
            String fileClass = "MSWordX";

            /* Create new empty dataset */
            TestOpCreateDataset op = new TestOpCreateDataset(fileClass, dsName, dsDesc, dsType);
            getTCSession().queueOperationAndWait(op);
            op.assertOperationErrors();
            TCComponentDataset newDs = op.getCreatedDataset();

            Assert.assertNotNull("New dataset should not be null", newDs);

            setCurrentTestStep("Assign the File as Named reference");
            String pFileNamedRef = "word";

            /* Specify existing file to be used as named reference */
            String qFileName = "com.teamcenter.rac.kernel.testing";
            String rFileExtParam = "data/files/test.docx";
            // Resolves the test document inside the kernel testing bundle to a file-system path.
            String fullFileName = new TestingHelper(getTCSession()).getFileFromBundle(qFileName, rFileExtParam);
            File fullFileParam = new File(fullFileName);

            setCurrentTestStep("Checkout the dataset");

            /* Checkout in order to make changes */
            getTCSession().getReservationService().reserve(newDs, "", "", (short) 1);

            setCurrentTestStep("Add file using setExportFiles()");
            /* Set named reference and exportfiles */
            TCComponentDatasetType aaDatasetDefView = (TCComponentDatasetType) newDs.getTypeComponent();
            // setExportFiles takes a directory plus bare file names. The parent of fullFileName
            // works because that path itself ends in test.docx, matching _fileNames.
            aaDatasetDefView.setExportFiles(newDs, fullFileParam.getParent(), _fileNames, _namedRefs, _fileTypes);

            setCurrentTestStep("Assert and Cleanup");
            /* Assert that named reference now exists */
            assertNamedRefAdded(newDs, pFileNamedRef, 1);
            newDs.delete();

        } catch (TCException e) {
            Assert.fail(e.getLocalizedMessage());
        }
    }

    /**
     * Test set files by using setFiles method on makes sure it has created
     * a dataset that has a named reference which links to the exact same document
     */
    @Test
    public void testDatasetTypeSetFiles() {

        setCurrentTestMethod("testDatasetTypeSetFiles");

        try {
            setCurrentTestStep("Find Component Types");
            TCComponentDatasetType type = (TCComponentDatasetType) OSGIUtil.getService(
                    KernelPlugin.getDefault(), TCTypeService.class).getTypeComponent("Dataset");

            setCurrentTestStep("Get a file to attach to the dataset");

            /* Specify existing file to be used as named reference */
            String qFileName = "com.teamcenter.rac.kernel.testing";
            String rFileExtParam = "data/files/test.docx";
            String fullFileName = new TestingHelper(getTCSession()).getFileFromBundle(qFileName, rFileExtParam);

            setCurrentTestStep("Create dataset and add file using setFiles()");
            // Set named reference
            TCComponentDataset ds = type.setFiles("TestDatasetTypeSetFiles", "DatasetTest Description", "MSWordX",
                    new String[] { fullFileName }, _namedRefs);

            setCurrentTestStep("Assert and cleanup");
            // Assert that named reference now exists
            Assert.assertNotNull(ds);
            // A count of 1 shows that the single file produced a single "word" reference.
            assertNamedRefAdded(ds, _namedRefs[0], 1);
            ds.delete();

        } catch (TCException e) {
            Assert.fail(e.getLocalizedMessage());
        }
    }

    /**
     * Test replace files by using replaceFiles method on makes sure it has replaced
     * named reference
     */
    @Test
    public void testDatasetTypeReplaceFiles() {

        setCurrentTestMethod("testDatasetTypeReplaceFiles");

        try {
            setCurrentTestStep("Create new test Dataset");
            String dsName = "TestDatasetTypeReplaceFiles";
            String dsDesc = "DatasetTest Description";
            String dsType = "MSWord";
            String fileClass = "MSWordX";

            /* Create new empty dataset */
            TestOpCreateDataset op = new TestOpCreateDataset(fileClass, dsName, dsDesc, dsType);
            getTCSession().queueOperationAndWait(op);
            op.assertOperationErrors();
            TCComponentDataset newDs = op.getCreatedDataset();

            Assert.assertNotNull("New dataset should not be null", newDs);

            setCurrentTestStep("Assign the File as Named reference");

            /* Specify existing file to be used as named reference */
            TestingHelper helper = new TestingHelper(getTCSession());
            String qFileName = "com.teamcenter.rac.kernel.testing";
            String rFileExtParam = "data/files/test.docx";
            String fullFileName = helper.getFileFromBundle(qFileName, rFileExtParam);
            setCurrentTestStep("Add a named reference");
            // A "word" reference is added first so that replaceFiles has an existing one to
            // replace.
            helper.addNamedReference(newDs, fullFileName, "word", false, false);
            setCurrentTestStep("Replace the named reference");
            newDs.replaceFiles(new File[] { new File(fullFileName) }, _fileNames, _fileTypes, _namedRefs);

            setCurrentTestStep("Assert and Cleanup");
            // Assert that named reference now exists
            assertNamedRefAdded(newDs, _namedRefs[0], 1);
            newDs.delete();

        } catch (TCException e) {
            Assert.fail(e.getLocalizedMessage());
        }
    }

    /**
     * Fail with an assertion with the number of NamedRefComponents found for the namedRefName given.
     *
     * @param dataset
     * @param namedRefName
     * @param expectedcount
     */
    private void assertNamedRefAdded(TCComponentDataset dataset, String namedRefName, int expectedcount) {
        try {
            Assert.assertNotNull(": Passed dataset was null", dataset);
            Assert.assertNotNull(": Passed named reference was null", namedRefName);
            // Any TCException from the lookup becomes a test failure carrying its localized
            // message.
            TCComponent[] refComps = dataset.getNamedRefComponents(namedRefName);
            Assert.assertNotNull(this.getName() + ": got back a null list of named Reference", refComps);
            Assert.assertEquals(": Reference count of the files in the dataset does not match", refComps.length,
                    expectedcount);
        } catch (TCException e) {
            Assert.fail(e.getLocalizedMessage());
        }
    }

    @Override
    public String getBriefDescription() {
        return "Dataset Type test for My Teamcenter.";
    }

    @Override
    public String getFullDescription() {
        StringBuilder sb = new StringBuilder();
        sb.append("NOTE: User MUST BE in both Engineering and DBA group. Login as non-DBA user.");
        sb.append("\nThis test contains functional tests for testing TcComponentDatasetType"); //$NON-NLS-1$
        sb.append("\n"); //$NON-NLS-1$
        return sb.toString();
    }

    @Override
    public String getHostPluginPerspectiveID() {
        return super.getDefaultHostPerspectiveID();
    }

    @Override
    public List<IWizardPage> getWizardPages(TestingCriteria criteria) {
        return null;
    }
}
