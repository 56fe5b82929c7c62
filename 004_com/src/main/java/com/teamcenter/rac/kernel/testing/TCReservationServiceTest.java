/*
 * Tests reserving (checking out) and unreserving (checking in) a newly created dataset through the
 * rich client session. Each test queues an operation on the session, waits for it, asserts it
 * raised no errors, and then asks a TestingHelper whether the dataset is checked out. The export
 * test also attaches a small text file to the dataset before reserving it, then reads the file
 * back from a platform-dependent path and compares it with what was written. Server and I/O
 * exceptions become test failures, and the overrides at the end supply the framework's
 * descriptions and host perspective.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.advanced.operations.TestOpCheckIn;
import com.teamcenter.rac.testing.advanced.operations.TestOpCheckOut;
import com.teamcenter.rac.testing.advanced.operations.TestOpCreateDataset;
import com.teamcenter.rac.testing.advanced.utils.TestingHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Test;

public class TCReservationServiceTest extends AbstractRACAdvancedTestCase
{

    /**
     * Each step relies on the one before it: the check-in check only means something once the
     * reservation was confirmed.
     */
    @Test
    public void testReserve()
    {
        try
        {

            setCurrentTestMethod("testReserve");

            setCurrentTestStep("Create new test Dataset ");
            TestOpCreateDataset createOp = new TestOpCreateDataset("MSWordX", "DatasetTest",
                    "DatasetTest Description", "MSWord");
            // The call waits for the operation, so the error assertion and getCreatedDataset run
            // after it has finished.
            getTCSession().queueOperationAndWait(createOp);
            createOp.assertOperationErrors();
            TCComponentDataset createdDataset = createOp.getCreatedDataset();
            Assert.assertNotNull("New dataset should not be null", createdDataset);

            setCurrentTestStep(" Reserve the Dataset ");
            // One helper serves both state queries below.
            TestingHelper th = new TestingHelper(getTCSession());
            TestOpCheckOut checkOutOp = new TestOpCheckOut(createdDataset);
            getTCSession().queueOperationAndWait(checkOutOp);
            checkOutOp.assertOperationErrors();

            setCurrentTestStep(" Validate Dataset if Reserved ");
            Boolean isCheckedOut = th.isObjCheckedOut(createdDataset);
            // The null check runs first, so a missing answer fails with its own message rather
            // than inside assertEquals.
            Assert.assertNotNull("datset is Reseved", isCheckedOut);
            Assert.assertEquals(Boolean.valueOf(true), isCheckedOut);

            setCurrentTestStep(" Unreserve the dataset ");
            TestOpCheckIn checkInOp = new TestOpCheckIn(createdDataset);
            getTCSession().queueOperationAndWait(checkInOp);
            checkInOp.assertOperationErrors();

            setCurrentTestStep(" Validate Dataset if UnReserved ");
            // The same checked-out query is reused, so false here means the dataset is no longer
            // reserved.
            Boolean isCheckedIn = th.isObjCheckedOut(createdDataset);
            Assert.assertNotNull("datset is UnReseved", isCheckedIn);
            Assert.assertEquals(Boolean.valueOf(false), isCheckedIn);

        }
        catch (TCException e)
        {
            // A TCException from any step fails the test with its localized message instead of
            // ending it with an error.
            Assert.fail(e.getLocalizedMessage());
        }
    }

    @Test
    public void testReserveWithExport()
    {

        setCurrentTestMethod("testReserveWithExport");

        try
        {

            setCurrentTestStep("Create new test Dataset ");
            TestOpCreateDataset createOp = new TestOpCreateDataset("Text", "DatasetTest", "DatasetTest Description",
                    "Notepad");
            getTCSession().queueOperationAndWait(createOp);
            createOp.assertOperationErrors();
            TCComponentDataset createdDataset = createOp.getCreatedDataset();
            Assert.assertNotNull("New dataset should not be null", createdDataset);

            // The relative name puts the file in the process's working directory.
            File file = new File("testReserveWithExport.txt");
            FileOutputStream fos = new FileOutputStream(file);
            String inStr = "temporary text file for testing testReserveWithExport";
            // getBytes uses the platform default charset, and the String built from the read bytes
            // decodes with the same default, so the text round-trips.
            fos.write(inStr.getBytes());
            fos.close();

            String[] filePathArray = new String[1];
            String[] fileTypeArray = new String[1];
            filePathArray[0] = file.getAbsolutePath();
            fileTypeArray[0] = "Text";
            // One path paired with one type: the two arrays are matched by index.
            createdDataset.setFiles(filePathArray, fileTypeArray);

            String exportLocation = null;
            // A "/" separator marks a Unix-like system, where the export is expected under /tmp;
            // anywhere else the test reads the absolute path of the file it wrote.
            if ("/".equals(File.separator))
            {
                exportLocation = "/tmp/testReserveWithExport.txt";
            }
            else
            {
                exportLocation = file.getAbsolutePath();
            }

            setCurrentTestStep(" Reserve the Dataset ");
            TestingHelper th = new TestingHelper(getTCSession());
            TestOpCheckOut checkOutOp = new TestOpCheckOut(createdDataset);
            getTCSession().queueOperationAndWait(checkOutOp);
            checkOutOp.assertOperationErrors();

            setCurrentTestStep(" Validate Dataset if Reserved ");
            Boolean isCheckedOut = th.isObjCheckedOut(createdDataset);
            Assert.assertNotNull("datset is Reseved", isCheckedOut);
            Assert.assertEquals(Boolean.valueOf(true), isCheckedOut);

            File expValidist = new File(exportLocation);
            FileInputStream fis = new FileInputStream(expValidist);
            // The 53 ASCII bytes of inStr fit in the 80-byte buffer, so a single read is expected
            // to return all of them.
            byte[] buf = new byte[80];
            int numOfBytesRead = 0;
            numOfBytesRead = fis.read(buf, 0, 80);
            fis.close();
            // Only the bytes actually read are decoded, so unused zero bytes at the end of the
            // buffer do not enter the comparison.
            String bufStr = new String(buf, 0, numOfBytesRead);
            Assert.assertEquals(": File export failed", bufStr, inStr);

            setCurrentTestStep(" Unreserve the dataset ");
            TestOpCheckIn checkInOp = new TestOpCheckIn(createdDataset);
            getTCSession().queueOperationAndWait(checkInOp);
            checkInOp.assertOperationErrors();

            setCurrentTestStep(" Validate Dataset if UnReserved ");
            Boolean isCheckedIn = th.isObjCheckedOut(createdDataset);
            Assert.assertNotNull("datset is UnReseved", isCheckedIn);
            Assert.assertEquals(Boolean.valueOf(false), isCheckedIn);

        }
        catch (TCException e)
        {
            Assert.fail(e.getLocalizedMessage());
        }
        catch (FileNotFoundException e)
        {
            Assert.fail(e.getLocalizedMessage());
        }
        catch (IOException e)
        {
            Assert.fail(e.getLocalizedMessage());
        }
    }

    @Override
    public List<IWizardPage> getWizardPages(TestingCriteria criteria)
    {
        // Returning null supplies no wizard pages for this test.
        return null;
    }

    @Override
    public String getBriefDescription()
    {
        return "Tc Reservation Service Test";
    }

    @Override
    public String getFullDescription()
    {
        StringBuilder sbDesc = new StringBuilder();
        // The text names the group membership and login the tests need, then lists the two test
        // methods.
        sbDesc.append("NOTE: User MUST BE in both Engineering and DBA group. Login as non-DBA user. \n"
                + "This test contains following set of basic function tests for My Teamcenter:");
        sbDesc.append("\n        testReserve Test");
        sbDesc.append("\n        testReserveWithExport Test");

        sbDesc.append("\n");
        sbDesc.append("\n");
        return sbDesc.toString();
    }

    @Override
    public String getHostPluginPerspectiveID()
    {
        // The test uses the base class's default host perspective unchanged.
        return super.getDefaultHostPerspectiveID();

    }

}
