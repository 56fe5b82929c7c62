/*
 * Base class for kernel tests, with helpers that create folders, datasets and items in the session
 * and check that their properties match the inputs. It also asserts children, relation members,
 * related counts and property values. Components a helper is told to delete are collected in a
 * list, and doLocalTearDown deletes them through cleanUp before the superclass tear-down runs.
 * Most assertion messages start with the current test method's name.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentFolderType;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentUnitOfMeasure;
import com.teamcenter.rac.testing.advanced.model.AbstractRACAdvancedTestCase;
import com.teamcenter.rac.testing.model.TestingCriteria;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

import org.eclipse.jface.wizard.IWizardPage;

public class AbstractKernelTest extends AbstractRACAdvancedTestCase
{
	/**
	 * Used only to build the text returned by getFullDescription.
	 */
	private final String m_className;
    /**
     * Deleted in insertion order by cleanUp. Entries stay in the list after cleanUp runs.
     */
    protected final List<TCComponent> m_componentsToDelete = new ArrayList<TCComponent>();

	public AbstractKernelTest(String className)
	{
		m_className = className;
	}

	/**
	 * The folder is registered for deletion only after its name, description and type are checked.
	 * If that check fails, the folder is not queued for cleanup.
	 */
	public TCComponentFolder createFolder(String folderName, String folderDesc, String folderType, boolean deleteOnFinish) throws Exception
	{
        TCComponentFolderType t = (TCComponentFolderType) this.getTCSession().getTypeComponent("Folder");
        Assert.assertNotNull("Get Folder Type failed", t);
        
        TCComponentFolder folder = t.create(folderName, folderDesc, folderType);
        String[] propertyNames = new String[] { "object_name", "object_desc", "object_type" };
        String[] propertyValues = new String[] { folderName, folderDesc, folderType };
        
        assertPropertyValues(folder, propertyNames, propertyValues);
        if (deleteOnFinish)
        	this.addObjectToDestroy(folder);
        
        return folder;        
	}

	@Override
	public String getBriefDescription()
	{
		return "Test TCComponent methods";
	}

	@Override
	public String getFullDescription()
	{
		return "Test " + m_className + " methods";
	}

	@Override
	public String getHostPluginPerspectiveID()
	{
		return super.getDefaultHostPerspectiveID();
	}
	
	@Override
	public List<IWizardPage> getWizardPages(TestingCriteria criteria)
	{
		// This test contributes no wizard pages.
		return null;
	}

    /**
     * Add an object to the list of objects to be deleted in tear down.
     */
	protected void addObjectToDestroy(TCComponent object)
    {
		// Null is ignored, so callers can pass a creation result without checking it first.
		if (object != null)
			m_componentsToDelete.add(object);
    }

    protected void assertChildCount(TCComponent componentToCheck, int count) throws Exception
    {
        Assert.assertNotNull(this.getCurrentTestMethod().getName()+": object is null",componentToCheck);
        Assert.assertEquals(componentToCheck.getChildrenCount(),count);
    }
    
    protected void assertComponentIsChild(TCComponent componentToCheck, TCComponent childComp) throws Exception
    {
    	Assert.assertNotNull("componentToCheck is null",componentToCheck);
    	Assert.assertNotNull("relatedComponent is null!",childComp);
    	
        // Each child context is unwrapped and cast to TCComponent. A child of another kind throws
        // ClassCastException.
        AIFComponentContext[] contexts = componentToCheck.getChildren();
        Assert.assertNotNull("Children Are Null!", contexts);
        
        int len = contexts.length;
        TCComponent[] comps = new TCComponent[len];
        for (int i = 0; i < len; i++)
        	comps[i] = (TCComponent) contexts[i].getComponent();
        
        this.assertComponentIsInList(childComp, comps);
    }

    /**
     * A linear search using comp.equals. Since comp is asserted non-null, null entries in the list
     * are simply skipped. An empty list always fails.
     */
    protected void assertComponentIsInList(TCComponent comp, TCComponent[] listToCheck) throws Exception
    {
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": component to check is null",comp);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": component list is null",listToCheck);
    	
    	boolean found = false;
        for (TCComponent c : listToCheck)
    	{
        	if (comp.equals(c))
        	{
        		found = true;
        		break;
        	}        	        	
    	}
        
        if (!found)
        	Assert.fail(this.getCurrentTestMethod().getName()+": component not found in list to check");        	
    }
    
    protected void assertComponentIsRelated(TCComponent componentToCheck, String relationName, TCComponent relatedComponent) throws Exception
    {
    	Assert.assertNotNull("componentToCheck is null",componentToCheck);
    	Assert.assertNotNull("propertyName is null!",relationName);
    	Assert.assertNotNull("relatedComponent is null!",relatedComponent);
    	
    	TCComponent[] comps = componentToCheck.getRelatedComponents(relationName);    	
    	
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": returned components are null",comps);

    	boolean found = false;
    	int len = comps.length;
    	for (int i = 0; i < len; i++)
    	{
    		TCComponent c = comps[i];
    		if (relatedComponent.equals(c)) {
    			found = true;
    			// Setting i to len ends the loop after the first match, just as break would.
    			i = len;
    		}
    	}
    	
    	if (!found)
    		Assert.fail("Unable to validate component as a value in the " + relationName + " property");
    }

    /**
     * Fails whenever the component has no children, even if childrenComps is empty. Otherwise,
     * each expected child must appear among the actual children.
     */
    protected void assertComponentsAreChildren(TCComponent componentToCheck, TCComponent[] childrenComps) throws Exception
    {
    	Assert.assertNotNull("componentToCheck is null",componentToCheck);
    	Assert.assertNotNull("childrenComps is null!",childrenComps);
    	
        AIFComponentContext[] contexts = componentToCheck.getChildren();
        Assert.assertNotNull("Children Are Null!", contexts);
        
        int len = contexts.length;
        if (len < 1)
        	Assert.fail("No Children found on component");
        
        TCComponent[] comps = new TCComponent[len];
        for (int i = 0; i < len; i++)
        	comps[i] = (TCComponent) contexts[i].getComponent();
        
        for (TCComponent c : childrenComps)
        	this.assertComponentIsInList(c, comps);    	  
    }
    
    /**
     * The counts must match exactly, and then each expected component must appear in the actual
     * list. Duplicates are not told apart: expected {A, A} against actual {A, B} passes.
     */
    protected void assertComponentsAreRelated(TCComponent objectToCheck, String relationName, TCComponent[] comps) throws Exception
    {
    	Assert.assertNotNull("componentToCheck is null",objectToCheck);
    	Assert.assertNotNull("propertyName is null!",relationName);
    	Assert.assertNotNull("relatedComponents is null!",comps);
    	
    	TCComponent[] related = objectToCheck.getRelatedComponents(relationName);
    	Assert.assertNotNull("related components were null!",related);
    	
    	int len = related.length;
    	Assert.assertEquals("Number return differs from the expected amount",comps.length,len);
    	
    	for (int i = 0; i < len; i++)
    		this.assertComponentIsInList(comps[i], related);
    }    
    
    /**
     * Compares the string form that getProperty returns, so valueToCheck must match that string
     * exactly.
     */
    protected void assertPropertyValue(TCComponent objectToCheck, String propertyNameToCheck, String valueToCheck) throws Exception
    {
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": object is null",objectToCheck);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": propertyName is null",propertyNameToCheck);

		String propValue = objectToCheck.getProperty(propertyNameToCheck);
		Assert.assertEquals(this.getCurrentTestMethod().getName()+": expected property value and real property value don't match", propValue, valueToCheck);
    }

    /**
     * Checks the lengths and every name for null before making one getProperties call. The values
     * are then compared by index.
     */
    protected void assertPropertyValues(TCComponent objectToCheck, String[] propertyNamesToCheck, String[] valuesToCheck) throws Exception
    {
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": object is null",objectToCheck);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": propertyNames cannot by null",propertyNamesToCheck);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": expectedValues cannot be null",valuesToCheck);
    	
    	int len = propertyNamesToCheck.length;
    	Assert.assertEquals(this.getCurrentTestMethod().getName()+": propertyNames and expectedValues have different lengths",len, valuesToCheck.length);
    	for (int i = 0; i < len; i++)
    		Assert.assertNotNull(this.getCurrentTestMethod().getName()+": propertyName is null",propertyNamesToCheck[i]);    	    	
    	
    	String[] propValues = objectToCheck.getProperties(propertyNamesToCheck);
		for (int i = 0; i < len; i++)
		{
			String studpid = propValues[i];
			Assert.assertEquals(this.getCurrentTestMethod().getName()+": expected property value and real property value don't match", studpid, valuesToCheck[i]);    		
		}
    }
    
    /**
     * A count of zero is accepted. The relation's actual length must equal it exactly.
     */
    protected void assertRelatedCount(TCComponent objectToCheck, String relationName, int relatedCount) throws Exception
    {
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": passed component is null",objectToCheck);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": property name passed is null", relationName);
    	Assert.assertTrue(this.getCurrentTestMethod().getName()+": expectedRelatedCount must be a positive number",relatedCount >= 0);
    	
    	Assert.assertEquals(objectToCheck.getRelatedComponents(relationName).length,relatedCount);
    }
    
    /**
     * Each delete has its own try block. A failure is logged as a warning and does not stop the
     * remaining deletions or the tear-down.
     */
    protected void cleanUp()
    {
        for (TCComponent c : m_componentsToDelete) {
            try {
                c.delete();
            } catch (Exception err) {
            	TcLogger.getLogger(AbstractKernelTest.class).warn(err.getLocalizedMessage(), err);
            }

        }
    }
    
    /**
     * Unlike createFolder, the dataset is queued for deletion before its properties are checked,
     * so a failed check still leaves it to be cleaned up.
     */
    protected TCComponentDataset createDataset(String datasetName, String datasetDesc, String typeName, boolean deleteOnFinish) throws Exception
    {
        TCComponentDatasetType t = (TCComponentDatasetType) this.getTCSession().getTypeComponent("Dataset");
        Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Get Dataset Type failed", t);
        
        TCComponentDataset dataset = t.create(datasetName, datasetDesc, typeName);
        Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Dataset creation failed", dataset);
        if (deleteOnFinish)
        	this.addObjectToDestroy(dataset);
        
        String[] propertyNames = new String[] { "object_name", "object_desc", "object_type" };
        String[] propertyValues = new String[] { datasetName, datasetDesc, typeName };
        
        assertPropertyValues(dataset,propertyNames,propertyValues);
        return dataset;
    }
    
    /**
     * typeName serves both to look up the type component, which must be an item type for the cast
     * to work, and as the type passed to create. The revision taken from "revision_list" must
     * carry revID and share the item's name and description.
     */
    protected TCComponentItem createItem(String itemID, String revID, String name, String desc, String typeName, TCComponentUnitOfMeasure uom, boolean deleteOnFinish) throws Exception
    {
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Item id passed was null",itemID);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Item name passed was null",name);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Item desc passed was null",desc);
    	Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Item type passed was null",typeName);
    	
        TCComponentItemType t = (TCComponentItemType) this.getTCSession().getTypeComponent(typeName);
        TCComponentItem item = t.create(itemID, revID, typeName, name, desc, uom);
        if (deleteOnFinish)
        	this.addObjectToDestroy(item);                
        
        Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Get Item creation returned a null Item component", item);

        String[] propertyNames = new String[] { "item_id", "object_name", "object_desc", "object_type" };
        String[] propertyValues = new String[] { itemID, name, desc, typeName };
        
        assertPropertyValues(item,propertyNames,propertyValues);
        
        TCComponentItemRevision itemRev = (TCComponentItemRevision)item.getRelatedComponent("revision_list");

        Assert.assertNotNull(this.getCurrentTestMethod().getName()+": Get Item creation returned a null Item Revision component", itemRev);
        
        assertPropertyValues(itemRev,new String[]{"item_revision_id","object_name","object_desc"},new String[]{revID, name, desc});
        
        return item;     
    }
    
	/**
	 * Created components are deleted before the superclass tear-down runs.
	 */
	@Override
	protected void doLocalTearDown(String methodName)
	{
        cleanUp();
		super.doLocalTearDown(methodName);
	}
}
