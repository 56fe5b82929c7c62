/*
 * Tests dataset creation, lookup by name, file import and named-reference handling against the
 * current session. Most steps queue a TestOp operation on the session, wait for it, check its
 * errors, then read the created object. The negative tests instead expect creation or import to
 * fail and check the failure message or that nothing was stored. A lazily created TestingHelper is
 * shared by the import tests for loading bundled files and adding named references. The private
 * helpers assert named-reference counts and that a reference type is allowed by the dataset
 * definition. Several tests delete what they create, so that later runs and name-based lookups
 * start from the same state.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.advanced.operations.TestOpAddChildToParent;
import com.teamcenter.rac.testing.advanced.operations.TestOpCreateDataset;
import com.teamcenter.rac.testing.advanced.operations.TestOpCreateForm;
import com.teamcenter.rac.testing.advanced.operations.TestOpCreateItem;
import com.teamcenter.rac.testing.advanced.operations.TestOpDelete;
import com.teamcenter.rac.testing.advanced.utils.TestingHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Test;

public class TCComponentDatasetTest extends AbstractRACAdvancedTestCase {
	
	/**
	 * Stays null until an import test first needs it; it is built then from the current session
	 * and reused by later tests on this instance.
	 */
	private TestingHelper m_testingHelper = null;
	
	
	/**
     * Test create dataset in My Teamcenter.
     * Test will check for null dataset component reference.
     */
	@Test
	public void testDatasetCreate()
	{
		setCurrentTestMethod("testDatasetCreate");
		TestOpCreateDataset op = null;
		
		setCurrentTestStep("Create Dataset");
		// Arguments are dataset type, name, description and tool, in that order; the same order is
		// spelled out by the variables in the import tests.
		op = new TestOpCreateDataset("MSWordX","DatasetTest","DatasetTest Description","MSWord");
		getTCSession().queueOperationAndWait(op);
		// Operation errors are checked before the created dataset is read, so a failed create
		// reports its own error rather than only a null dataset.
		op.assertOperationErrors();
		
		TCComponentDataset dataset = op.getCreatedDataset();
		Assert.assertNotNull("New dataset should not be null", dataset);
	}
	
	/**
     * Test creates a new data set with bad type name, for negative testing.
     */
	@Test
	public void testDatasetBadTypeCreate()
	{
		setCurrentTestMethod("testDatasetBadTypeCreate");
		TestOpCreateDataset op = null;
		
		setCurrentTestStep("Create new test Dataset ");
		op = new TestOpCreateDataset("HomerSimpson", "DatasetTest_HomerSimpson", "Dataset Bad Type", "MSWord");
		getTCSession().queueOperationAndWait(op);
		
		// A non-null dataset means the unknown type name was accepted, which this negative test
		// treats as failure.
		if(op.getCreatedDataset()!=null) {
			Assert.fail("Able to create Dataset with bad type");
		}

		// The message must match exactly. getAssertionError() must also return an error here, or
		// the call on it throws.
		Assert.assertEquals("Unable to find to load dataset type HomerSimpson", op.getAssertionError().getMessage());
	}
	
	/**
     * Test creates a new data set with long name, for negative testing.
     */
	@Test
	public void testDatasetLongNameCreate()
	{
		setCurrentTestMethod("testDatasetLongNameCreate");
		TestOpCreateDataset op = null;
		
		String preference = "TC_Allow_Longer_ID_Name";
		boolean flag = false;
		// When this preference is true, long names are allowed, so the test skips the creation and
		// checks nothing.
		flag = getTCSession().getPreferenceService().getLogicalValue(preference);
		if ( !flag )
		{
			setCurrentTestStep("Create new test Dataset with long name ");
			// The name is split across string pieces only for line length; joined, it is far
			// longer than the 32-character limit named in the expected message.
			op = new TestOpCreateDataset("MSWordX", "DatasetTest_long_name1234"+
					"567890_abcdefghijklmnopqrstuvwxyz_AABBCCDDEEFF", "Dataset nam"+
					"e too long", "MSWord");
			getTCSession().queueOperationAndWait(op);
			
			if(op.getCreatedDataset()!=null) {
				Assert.fail("Able to create Dataset with bad name");
			}

			// The expected text embeds both the full name and the limit of 32, so changing the
			// name above means changing this string as well.
			Assert.assertEquals("The name 'DatasetTest_long_name1234567890_abcdefghijkl"+
					"mnopqrstuvwxyz_AABBCCDDEEFF' exceeds the allowed length of "+
					"'32'.", op.getAssertionError().getMessage());
		}
		else
		{
			// TC_Allow_Longer_ID_Name preference is true and no error will be seen
		}
		
	}
	
	/**
     * Test import of a file to a dataset and created using
     * in My Teamcenter, using My Teamcenter APIs.
     */
	@Test
	public void testDatasetImport()
	{
		try
		{
			setCurrentTestMethod("testDatasetImport");
			String file = null;
			String namedReferenceName = "word";
			
			setCurrentTestStep("Create Item");
			TestOpCreateItem op = new TestOpCreateItem("Item","Item_Test","Item Test");
			getTCSession().queueOperationAndWait(op);
			
			op.assertOperationErrors();
			Assert.assertNotNull(op.getCreatedItem());
			
			// The earliest revision of the new item becomes the parent that the dataset is
			// attached to.
			TCComponentItemRevision rev = op.getEarliestItemRevision();
			Assert.assertNotNull(rev);

			setCurrentTestStep("Create Dataset");
			TCComponentDataset dataset = null;
			if(m_testingHelper==null){
				m_testingHelper = new TestingHelper(getTCSession());
			}
			TestOpCreateDataset datasetOp = new TestOpCreateDataset("MSWordX","Dataset_XYZ","XYZ_Dataset description","MSWord");
			getTCSession().queueOperationAndWait(datasetOp);
			
			datasetOp.assertOperationErrors();
			
			dataset = datasetOp.getCreatedDataset();
			Assert.assertNotNull("New dataset shuld not be null",dataset);
			
			setCurrentTestStep("Add Dataset to ItemRev with Specification relation");

			setCurrentTestStep("Add Dataset to ItemRev with Specification relation");
			// The dataset is attached under the IMAN_specification relation; the delete operation
			// at the end names the same parent and relation.
			TestOpAddChildToParent addOp = new TestOpAddChildToParent(rev, dataset, "IMAN_specification");
			getTCSession().queueOperationAndWait(addOp);
			
			addOp.assertOperationErrors();
			
			setCurrentTestStep("Assign the File as Named referencet");
			// Resolves a file shipped inside the testing bundle to a path that can be imported.
			file = m_testingHelper.getFileFromBundle("com.teamcenter.rac.kernel.testing",	"data/files/test.docx");
			
			setCurrentTestStep("Assign the File as Named referencet");
			// The file is added under the reference name "word"; the two trailing flags are passed
			// as false.
			m_testingHelper.addNamedReference(dataset, file, namedReferenceName, false, false);
			
			setCurrentTestStep("Assign the File as Named reference");
			// Expects exactly one component under the reference name, equal to the one that
			// getNamedRefComponent returns for it.
			assertNamedRefAdded(dataset, namedReferenceName, dataset.getNamedRefComponent(namedReferenceName), 1);
			
			setCurrentTestStep("Assign the File as Named referencet");
			// The named reference is removed before the delete operation runs.
			dataset.removeNamedReference(namedReferenceName);
			
			setCurrentTestStep("Delete the created Dataset during test");
			TestOpDelete delOp = new TestOpDelete(rev,dataset,"IMAN_specification");
			getTCSession().queueOperationAndWait(delOp);
			
			delOp.assertOperationErrors();
		}
		catch(TCException e)
		{
			// A TCException from any step becomes a test failure that carries its message.
			Assert.fail(e.getLocalizedMessage());
		}
		
	}
	
	/**
     * Test find all dataset in My Teamcenter , using My Teamcenter APIs.
     * This test method covers following test API's findAll(String Name).
     */
	@Test
	public void testDatasetFindAll()
    {
        try
        {
            setCurrentTestMethod("testDatasetFindAll");
            
            setCurrentTestStep("Get the Dataset Type Component");
            TCComponentDatasetType datasetComponentType = null;
            // The generic Dataset type component provides findAll, the name lookup used below.
            datasetComponentType = (TCComponentDatasetType)
                getTCSession().getTypeComponent("Dataset");
            Assert.assertNotNull("Get Dataset Type failed", datasetComponentType);
            
            TCComponentDataset[] datasetArray = new TCComponentDataset[2];
            TCComponentDataset[] foundDatasetArray = null;
            
            setCurrentTestStep("Create Dataset");
            // Creates two datasets with the same name, so the lookup must return both.
            for (int i = 0; i < datasetArray.length; i++)
            {
            	TestOpCreateDataset op =
            			new TestOpCreateDataset(	"MSWordX","Dataset_FindAll",
            										"a valid dataset description",
            										"MSWord");
            	getTCSession().queueOperationAndWait(op);
            	
            	op.assertOperationErrors();
            	datasetArray[i] = op.getCreatedDataset();
            }
            
            // Expected count is the 2 created here, so no other datasets named
            // Dataset_FindAll may already exist.
            int dataSetCount = datasetArray.length;
            setCurrentTestStep("find the dataset created");
            // Returns every dataset named Dataset_FindAll, whether or not this test created it.
            foundDatasetArray = datasetComponentType.findAll("Dataset_FindAll");
            
            setCurrentTestStep("Check the count of the dataset created and found");
            int datasetFoundCount = foundDatasetArray.length;
            Assert.assertEquals("findAll didn't return expected count",dataSetCount,datasetFoundCount);
            for (int i=0; i < datasetFoundCount; i++) 
            {
            	if (i!=dataSetCount)
            	{
            		Assert.assertNotNull("Dataset findAll failed!", foundDatasetArray[i]);
            	}
            }

            setCurrentTestStep("Delete the created Dataset during test");
            // Deletes every dataset that findAll returned, not only the two references kept in
            // datasetArray.
            for (int i = 0; i < datasetFoundCount; i++)
            {
            	foundDatasetArray[i].delete();
            }
        }
        catch(TCException e)
        {
        	Assert.fail(e.getLocalizedMessage());
        }
    }
	
	/**
     * Test importing a file with as a bad named reference in My Teamcenter - Dataset.
     */
	@Test
	public void testDatasetImportOnBadNamedRef ()
	{
		setCurrentTestMethod("testDatasetImportOnBadNamedRef");
		TCComponentDataset dataset = null;
		// The expected path is an exception from the import. Assert.fail throws an AssertionError,
		// which is an Error rather than an Exception, so an import that succeeds is not swallowed
		// by the catch below.
		try {

            setCurrentTestStep("Create Dataset");
            
            // A plain Text dataset gives a definition whose valid reference types exclude the bad
            // type used below.
            String validatedDatasetType = "Text";
        	String validatedDatasetName =  "GoodDataset";
        	String validadedDatasetDescription = "Valid DatasetTest Description";
        	String application = "TextEditor";
        	
        	TestOpCreateDataset datasetOp = 
        			new TestOpCreateDataset(validatedDatasetType, validatedDatasetName, 
        					validadedDatasetDescription, application);
        	getTCSession().queueOperationAndWait(datasetOp);
        	
        	datasetOp.assertOperationErrors();
        	dataset = datasetOp.getCreatedDataset();
        	
            // define import files
        	String importedFile;
        		
			setCurrentTestStep("Get text files from bundle");
			if(m_testingHelper==null){
				m_testingHelper = new TestingHelper(getTCSession());
			}
        	importedFile = m_testingHelper.getFileFromBundle(
							"com.teamcenter.rac.kernel.testing", 
							"data/files/import_test_one.txt");
        	
			// provide a bad refType - to check exception
        	setCurrentTestStep("Import bad named reference");
			importFile(dataset, importedFile, "BAD_Named_Reference_Type");	
			Assert.fail("Was able to import file using bad named reference");
			
        }catch (Exception e){ 
        	
        	// After the failed import, nothing may be stored under the "Text" reference type; the
        	// dataset is then deleted for cleanup.
        	assertNamedRefNotAdded(dataset, "Text");
			try {
				dataset.delete();
			} catch (TCException e1) {
				Assert.fail("Cleanup dataset failed");
			}			
        }
	}
	
	/**
     * Test importing a missing file.
     */
	@Test
	public void testDatasetImportOfMissingFile()
	{
		setCurrentTestMethod("testDatasetImportOfMissingFile");
		TCComponentDataset dataset = null;
		
		try {

            setCurrentTestStep("Create Dataset");
            
            String validatedDatasetType = "Text";
        	String validatedDatasetName = "GoodDataset";
        	String validadedDatasetDescription = "Valid DatasetTest Description";
        	String application = "TextEditor";
        	
        	TestOpCreateDataset datasetOp = 
        			new TestOpCreateDataset(validatedDatasetType, validatedDatasetName, 
        					validadedDatasetDescription, application);
        	getTCSession().queueOperationAndWait(datasetOp);
        	
        	datasetOp.assertOperationErrors();
        	dataset = datasetOp.getCreatedDataset();
        	
        	// define import files
        	String importedFile;
			setCurrentTestStep("Import bad non-existing file");
			// A relative name that does not exist, so setFiles is expected to throw.
			importedFile = "badFileNotExists.txt";
			// The dataset type name "Text" is reused as the named-reference type, so only the
			// missing file should cause the failure.
			importFile(dataset, importedFile, validatedDatasetType);
			Assert.fail("Was able to import a non-existing named reference.");
			
		} catch (Exception e)
		{	
        	assertNamedRefNotAdded(dataset, "Text");

			try {
				dataset.delete();
			} catch (TCException e1) {
				Assert.fail("Cleanup dataset failed");
			}
		}
	}
	
	/**
	 * setFiles takes parallel arrays: the file at index i is stored under the reference type at
	 * index i. Here each array has one element.
	 */
	private void importFile (TCComponentDataset firstObject, String firstFile, String fileRefTypeFirst) throws TCException 
	{
		firstObject.setFiles(new String[] {firstFile},new String[] {fileRefTypeFirst});				
	}
	
	/**
     * Test RemoveNamedReference(String objectType)
     */
	@Test
    public void testDatasetRemoveNamedReferenceByObject()
    {
		setCurrentTestMethod("testDatasetRemoveNamedReferenceByObject");
    	
        try
        {
        	/*
        	 * Create dataset    
        	 */
            setCurrentTestStep("Create Dataset");
            
             
        	// Unlike the file imports, this test stores a form object, not a file, under the
        	// UGPART-ATTR reference of a UGMASTER dataset.
        	String validatedDatasetType = "UGMASTER";
        	String validatedDatasetName = "ugMasterDatasetName";
        	String validadedDatasetDescription = "This is a valid dataset description";
        	String application = "TextEditor";
        	String namedRefType = "UGPART-ATTR";
        	
        	TestOpCreateDataset datasetOp = 
        			new TestOpCreateDataset(validatedDatasetType, validatedDatasetName, 
        					validadedDatasetDescription, application);
        	getTCSession().queueOperationAndWait(datasetOp);
        	
        	datasetOp.assertOperationErrors();
        	
        	TCComponentDataset tcDataset = datasetOp.getCreatedDataset();
        	
        	setCurrentTestStep("Validate the provided namedReferenceType is allowed for given dataset");
        	// Fails early if the dataset definition does not list UGPART-ATTR, so a missing
        	// definition is not reported as an add failure.
        	checkNamedReferenceTypeValid(tcDataset, namedRefType);
        	
        	String formType = "Form";
    		String formName = "ugForm";
    		String formDescription = "This is a valid Form description";
    		
    		TestOpCreateForm formOp = 
    				new TestOpCreateForm(formType, formName, formDescription );
    		getTCSession().queueOperationAndWait(formOp);
    		
    		formOp.assertOperationErrors();
    		
    		TCComponent tcForm = formOp.getForm();
    		Assert.assertNotNull("Creating Dataset failed",	tcForm);
    		
    		// The form component itself is attached as the named reference.
    		tcDataset.addNamedReference(tcForm, namedRefType);
        	
        	// Exactly one component must now be stored under the reference type, and it must equal
        	// the form.
        	assertNamedRefAdded(tcDataset, namedRefType, tcForm, 1);
        	
        	tcDataset.removeNamedReference(namedRefType);
        	
        	// After removal, the lookup must return an empty array, not null.
        	Assert.assertEquals("Object count didn't match expectation", 0, tcDataset.getNamedRefComponents(namedRefType).length);
        	
        	tcForm.delete();
        	tcDataset.delete();
        }
        catch(Exception e){
        	// Any exception, including TCException, becomes a failure that shows its toString
        	// text.
        	Assert.fail("Got excepton: " + e.toString());
        }
    }
	
	
	//##  Helper functions

	private void assertNamedRefAdded(TCComponentDataset tcDataset, String namedReference, TCComponent namedRefComp, int expectedCount)
	{
		// Fails on a null dataset or name, a null result array, or a count other than
		// expectedCount. It also fails if any returned component is not equal to namedRefComp.
		try
		{
			Assert.assertNotNull(": Passed dataset was null", tcDataset);
			Assert.assertNotNull(": Passed named reference was null", namedReference);
			
	        setCurrentTestStep(" Compare exported Dataset Components");
	
	        TCComponent[] exportedNamedRefComp = tcDataset.getNamedRefComponents(namedReference);
	        
	        Assert.assertNotNull(getName() + ": got back a null list of named Reference", exportedNamedRefComp);
	        
	        int length = exportedNamedRefComp.length;
			Assert.assertEquals("Got back named reference object count not match expected", expectedCount, length);
	        
	        for (int i=0; i<length; i++) {
				// Compares with equals, so every stored component must equal the same single
				// object; with expectedCount above 1 this can only pass if all entries are equal.
				if(!exportedNamedRefComp[i].equals(namedRefComp)) {
					Assert.fail("The Named Reference Object does not match with the Input Object");
				}
			}
			
		}
		catch (TCException e)
		{
			Assert.fail(e.getLocalizedMessage());
		}
	}	
	
	/**
	 * Passes only when the lookup returns a non-null, empty array; a TCException from the lookup
	 * becomes a failure.
	 */
	private void assertNamedRefNotAdded(TCComponentDataset tcDataset, String namedReference)
	{
		try
		{
	        setCurrentTestStep(" Compare exported Dataset Components");
	
	        TCComponent[] exportedNamedRefComp = tcDataset.getNamedRefComponents(namedReference);
	        
	        Assert.assertNotNull("Got back a null list of named Reference", exportedNamedRefComp);
	        
	        int length = exportedNamedRefComp.length;
			Assert.assertEquals("Got back more file references than expected", 0, length);   
		}
		catch (TCException e)
		{
			Assert.fail(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Validate if the namedReferenceType is allowed for given dataset
	 * 
	 * @param tcDataset
	 * @param namedReferenceType
	 * 
	 * @throws TCException
	 */
	private void checkNamedReferenceTypeValid(
			TCComponentDataset tcDataset,
			String namedReferenceType) throws TCException {
		
        TCComponentDatasetDefinition tcDatasetDefinition = tcDataset.getDatasetDefinitionComponent();
        
        Assert.assertNotNull("Unable to find the dataset definition",	tcDatasetDefinition);

    	// A null or empty list of allowed types fails the test before the membership check runs.
    	String[] allowedNameRefTypes = tcDatasetDefinition.getNamedReferences();
    	    	
    	if (allowedNameRefTypes == null || allowedNameRefTypes.length==0)
    	{
    		Assert.fail("Unable to get a list of defined named references for given DatasetType");
    	}
    	
    	// contains uses String.equals, so the type name must match case and spelling exactly.
    	ArrayList <String> namedReferences = new ArrayList<String>(Arrays.asList(allowedNameRefTypes));
    	
    	Assert.assertTrue("Provided named reference type doesn't exists", 
    			namedReferences.contains(namedReferenceType));    
	}
	

	@Override
	public String getBriefDescription() {
		return "Dataset test for My Teamcenter.";
	}

	@Override
	public String getFullDescription() {
		StringBuilder builder = new StringBuilder();
		
		// The description lists test names; testDatasetImportOnBadNamedRef,
		// testDatasetImportOfMissingFile and testDatasetRemoveNamedReferenceByObject are not
		// listed.
		builder.append("NOTE: User MUST BE in both Engineering and DBA group. Login as non-DBA user. \nThis test contains following set of basic function tests for My Teamcenter:");
        builder.append("\n        DatasetBadTypeCreate Test");
        builder.append("\n        DatasetCreate Test");
        builder.append("\n        DatasetFindAll Test");
        builder.append("\n        DatasetImport Test");
        builder.append("\n        DatasetLongNameCreate Test");
        builder.append("\n");
        builder.append("\n");      
        return builder.toString();
	}

	@Override
	public String getHostPluginPerspectiveID() {		
		return super.getDefaultHostPerspectiveID();
	}

	@Override
	public List<IWizardPage> getWizardPages(TestingCriteria criteria) {
		// Null is returned, so the framework gets no wizard pages for this test.
		return null;
	}
}
