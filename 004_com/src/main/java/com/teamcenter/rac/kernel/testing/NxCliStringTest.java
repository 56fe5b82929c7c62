/*
 * Tests the @DB strings that NxCliString generates, against a live session. Each test creates an
 * item with revision "A" under a timestamp-suffixed id and may attach a dataset by
 * IMAN_specification. It then generates a string from the revision or from the revision and
 * dataset, and compares it with an expected literal. The helpers turn a TCException into an
 * assertion failure. The test methods turn any Error, including failed asserts, into a failure
 * prefixed "Error - ". The overrides at the end supply the descriptions, perspective and wizard
 * pages the testing framework asks for.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.NxCliString;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.advanced.utils.TestingHelper;
import com.teamcenter.rac.testing.model.TestingCriteria;

import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;
import org.junit.Test;

/**
 *  This test is intended to test the functionality of the NxCliString
 */
public class NxCliStringTest extends AbstractRACAdvancedTestCase {

    /**
     * Computed once when the instance is built, so every name made through createObjectname by the
     * same instance carries the same millisecond suffix.
     */
    private String timestamp = Long.toString(System.currentTimeMillis());

    /**
     * Appends an underscore and the timestamp, so "test_item_2" becomes "test_item_2_" followed by
     * the millisecond digits, e.g. "test_item_2_12345".
     */
    private String createObjectname(String name) {
        StringBuilder str = new StringBuilder(name);
        str.append("_");
        StringBuilder newname=new StringBuilder(str.toString());
        newname.append(timestamp);
        return newname.toString();
    }
    /**
     * The id is passed both first and fourth, and the name parameter fills the second slot, where
     * PopulateForTesting.createItem passes the revision id; the tests pass "A" here, which is the
     * revision every expected string shows.
     */
    private TCComponentItem createItem(String id, String name, String type) throws TCException {
        TCComponentItem item = null;
        try {
            TCComponentItemType itemtype = (TCComponentItemType) getTCSession().getTypeComponent(type);
            item = itemtype.create(id, name, type, id, "", null);
            Assert.assertNotNull(getCurrentTestMethod().getName()+": Get Item creation returned a null Item component",item);
        } catch (TCException e) {
            Assert.fail("Failed to successfully create item, " + id);
            throw e;
        }
        return item;
    }

    private TCComponentItemRevision getRevision(TCComponentItem item) throws TCException {
        TCComponentItemRevision rev = null;
        try {
            // A freshly created item is read here, and the single component returned for
            // revision_list is cast to an item revision.
            rev = (TCComponentItemRevision) item.getRelatedComponent("revision_list");
            Assert.assertNotNull(getCurrentTestMethod().getName()+ ": Get Item creation returned a null Item Revision component", rev);
        } catch (TCException e) {
            Assert.fail("Failed to successfully create an revions on item, " +item);
            throw e;
        }
        return rev;
    }

    private void createItemRevision(TCComponentItem item, String rev_id,
            TCComponentItemRevision itemRev) throws TCException {        
        try {
            item.revise(rev_id, rev_id, "");
            item.save();
        } catch (TCException e) {
            Assert.fail("Failed to successfully create an revions on item, " +item);
            throw e;
        }
    }
    private void createRelation(TCComponentItemRevision rev,
            TCComponentDataset dataset, String relation_type){
        // A new TestingHelper is built on the current session for each call; the relation type is
        // passed through unchanged.
        new TestingHelper(getTCSession()).createRelation(rev, dataset, relation_type);        
    }
    private TCComponentDataset createDataset(String name, String desc, String type) throws TCException {
        TCComponentDataset dataset = null;
        try {
            // The type component is looked up under the generic name "Dataset"; the specific
            // dataset type, such as UGMASTER or UGPART, is given only to create.
            TCComponentDatasetType datasetType = (TCComponentDatasetType) getTCSession().getTypeComponent("Dataset");
            Assert.assertNotNull(getCurrentTestMethod().getName()+": Get Dataset Type failed", datasetType);
            dataset = datasetType.create(name, desc, type);
            Assert.assertNotNull(getCurrentTestMethod().getName()+": Dataset creation failed", dataset);
        } catch (TCException error) {
            Assert.fail("Failed to successfully create dataset");
            throw error;
        }
        return dataset;
    }

    @Test
    public void testGenerateCliStringForMaster(){
        
        setCurrentTestMethod("testGenerateCliStringForMaster");
        TCComponentItem item=null;
        TCComponentDataset dataset=null;
        try{
           String item_id = createObjectname("test_item_2");
           String dataset_name =  createObjectname("test_dataset_2");
           
           item=createItem(item_id, "A", "Item");
           TCComponentItemRevision rev = getRevision(item);

           dataset = createDataset(dataset_name, "Test Datset", "UGMASTER");
           // The dataset is attached under IMAN_specification before the string is generated from
           // the revision and dataset pair.
           createRelation(rev, dataset, "IMAN_specification");           
           String cli_string=NxCliString.generateCliStringFromDataset(rev, dataset);
           Assert.assertNotNull(cli_string);
           Assert.assertTrue( "failed to creat CLI string", cli_string.length()!=0);
           
           System.out.println("cli_string=\""+cli_string +"\"");
           // For a UGMASTER dataset the expected string ends in "/master" after the item type and
           // revision id, with no dataset name; for id "test_item_2_12345" it ends
           // "item_id=test_item_2_12345,object_type=Item/A/master".
           Assert.assertEquals(cli_string, "@DB/%#MFK#%,=item_id="+item_id+",object_type=Item/A/master");
           // Cleanup runs only when every assertion above passed; a failure leaves the item and
           // dataset in the database.
           item.delete();
           dataset.delete();
        }catch(TCException e) {
            Assert.fail("TCException - " + e.toString());
        } catch (Error e) {
            Assert.fail("Error - " + e.toString());
        }        
    }
    
    @Test
    public void _testGenerateCliStringForDataset(){
        
        setCurrentTestMethod("_testGenerateCliStringForDataset");
        TCComponentItem item=null;
        TCComponentDataset dataset=null;
        try{
           String item_id = createObjectname("test_item_3");
           String dataset_name =  createObjectname("test_dataset_3");
           
           item=createItem(item_id, "A", "Item");
           TCComponentItemRevision rev = getRevision(item);

           dataset = createDataset(dataset_name, "Test Datset", "UGPART");
           createRelation(rev, dataset, "IMAN_specification");           
           String cli_string=NxCliString.generateCliStringFromDataset(rev, dataset);
           Assert.assertNotNull(cli_string);
           Assert.assertTrue( "failed to creat CLI string", cli_string.length()!=0);
           
           System.out.println("cli_string=\""+cli_string +"\"");
           // For a UGPART dataset the expected path ends in "/specification/" and the dataset
           // name, in place of the fixed "/master" of the UGMASTER case.
           Assert.assertEquals(cli_string, "@DB/%#MFK#%,=item_id="+item_id+",object_type=Item/A/specification/"+dataset_name);
           item.delete();
           dataset.delete();
        }catch(TCException e) {
            Assert.fail("TCException - " + e.toString());
        } catch (Error e) {
            Assert.fail("Error - " + e.toString());
        }        
    }
    
    @Test
    public void _testGenerateCliStringForDatasetVersion(){
        
        setCurrentTestMethod("_testGenerateCliStringForDatasetVersion");
        TCComponentItem item=null;
        TCComponentDataset dataset=null;
        try{
           String item_id = createObjectname("test_item_4");
           String dataset_name =  createObjectname("test_dataset_4");
           
           item=createItem(item_id, "A", "Item");
           TCComponentItemRevision rev = getRevision(item);

           dataset = createDataset(dataset_name, "Test Datset", "UGPART");
           // revise returns a new dataset version, which replaces the local reference; its
           // revision_number is the value the search below looks for.
           dataset=dataset.revise();
           int rev_num=dataset.getIntProperty("revision_number");
           createRelation(rev, dataset, "IMAN_specification");
           // The result of this second revise is discarded; dataset still refers to the version
           // revised above, and that is the one deleted at the end.
           dataset.revise();
           TCComponentDataset[] versions=dataset.getAllVersions();
           TCComponentDataset version=null;
           // Takes the first version whose revision_number equals rev_num; if none matches,
           // version stays null, cli_string stays empty and the length assertion fails.
           for(TCComponentDataset tcdataset: versions){
               if(tcdataset.getIntProperty("revision_number")== rev_num){
                   version=tcdataset;
                   break;
               }
           }
           
           String cli_string="";
           if(version!=null){
               cli_string=NxCliString.generateCliStringFromDataset(rev, version);
           }
           Assert.assertNotNull(cli_string);
           Assert.assertTrue( "failed to creat CLI string", cli_string.length()!=0);
           
           System.out.println("cli_string=\""+cli_string +"\"");
           // The version form appends "/" and the revision number, e.g. rev_num 1 gives a string
           // ending "/specification/test_dataset_4_12345/1".
           Assert.assertEquals(cli_string, "@DB/%#MFK#%,=item_id="+item_id+",object_type=Item/A/specification/"+dataset_name+"/"+rev_num);
           item.delete();
           dataset.delete();
        }catch(TCException e) {
            Assert.fail("TCException - " + e.toString());
        } catch (Error e) {
            Assert.fail("Error - " + e.toString());
        }        
    }
    
    @Test
    public void _testGenerateCliStringForRev(){
        
        setCurrentTestMethod("_testGenerateCliStringForRev");
        TCComponentItem item=null;
        TCComponentItemRevision rev=null;
        try{
           String item_id = createObjectname("test_item_5");
           
           item=createItem(item_id, "A", "Item");
           rev = getRevision(item);
           
           String cli_string=NxCliString.generateCliStringFromRev(rev);
           Assert.assertNotNull(cli_string);
           Assert.assertTrue( "failed to creat CLI string", cli_string.length()!=0);
           
           System.out.println("cli_string=\""+cli_string +"\"");
           // A revision alone is expected to yield only the item type and revision id, with no
           // dataset part.
           Assert.assertEquals(cli_string, "@DB/%#MFK#%,=item_id="+item_id+",object_type=Item/A");
           item.delete();
        }catch(TCException e) {
            Assert.fail("TCException - " + e.toString());
        } catch (Error e) {
            Assert.fail("Error - " + e.toString());
        }        
    }
    
    @Test
    public void _testGenerateCliStringForRevUsingAlternateDelimiter(){
        
        setCurrentTestMethod("_testGenerateCliStringForRevUsingAlternateDelimiter");
        TCComponentItem item=null;
        TCComponentItemRevision rev=null;
        try{
           // The slash inside this id makes the expected string use "@" as its separator instead
           // of "/", e.g. ending "object_type=Item@A" for id "test_item/6_12345".
           String item_id = createObjectname("test_item/6");
           
           item=createItem(item_id, "A", "Item");
           rev = getRevision(item);
           
           String cli_string=NxCliString.generateCliStringFromRev(rev);
           Assert.assertNotNull(cli_string);
           Assert.assertTrue( "failed to creat CLI string", cli_string.length()!=0);
           
           System.out.println("cli_string=\""+cli_string +"\"");
           Assert.assertEquals(cli_string, "@DB@%#MFK#%,=item_id="+item_id+",object_type=Item@A");
           item.delete();
        }catch(TCException e) {
            Assert.fail("TCException - " + e.toString());
        } catch (Error e) {
            Assert.fail("Error - " + e.toString());
        }        
    }
    
    @Override
    public String getBriefDescription() {
        return "Tests for com.teamcenter.rac.kernel.NxCliString";
    }

    @Override
    public String getFullDescription() {
        StringBuilder bld = new StringBuilder();
        bld.append("This test tests the NxCliString in the kernel package.");
        bld.append("\n");
        bld.append("NxCliString utility provides the ability to compose and parse the @DB strings used by NX utilities");
        bld.append("\n");
        return bld.toString();

    }

    @Override
    public String getHostPluginPerspectiveID() {
        return super.getDefaultHostPerspectiveID();
    }

   
      @Override
      public List<IWizardPage> getWizardPages(TestingCriteria criteria) {
          // Returns null rather than a list, since this test reads no parameters from wizard
          // pages.
          return null;
      }
    

}
