/*
 * Imports the test results of one check into the server and rewires the check's links. Create
 * follows mds4_CheckClass from the check revision to its checking directive revision and maps that
 * directive's existing tests by name. For each selected IMMTestResult it reuses or creates the
 * test, creates the result and gathers both UIDs. It then replaces mds4_ListTestResults on the
 * check revision, deleting the results it listed before, and replaces mds4_ListTests on the
 * directive. Create needs the actual revision set and a non-null monitor.
 */
package com.teamcenter.rac.imm.io.core.datamodel.testlab;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.io.core.datamodel.MdsBase;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

public class IMMCheck extends MdsBase {	
	private String name;	
	private String description;	
	/**
	 * Can grow during Create, when a result matches more than one existing item.
	 */
	private List<IMMTestResult> testResults = new LinkedList<IMMTestResult>();
	/**
	 * Name to test revision map, refilled at the start of Create and extended as tests are
	 * created, so two results naming the same test share one revision.
	 */
	private HashMap<String, TCComponent> createdAndExistingTestRevisions = new HashMap<String, TCComponent>();
	
	public String getName() {
		return name;
	}	
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}
	
	public void setTestResults(List<IMMTestResult> testresults) {
		this.testResults = testresults;
	}
	
	public List<IMMTestResult> getTestResults() {
		return testResults;
	}		
		
	/**
	 * Maps object_name to each component in the item's mat1MetaParameters; the map is empty when
	 * the check is not created or the read fails, and a repeated name keeps the last component.
	 */
	public HashMap<String, TCComponent> getExistingPropertyDescriptorsUidsAsMap() throws TCException
	{	
	  HashMap<String, TCComponent> oMap = new HashMap<String, TCComponent>();		
	  if (this.IsCreated()) {
	    try {
	    	TCComponent[] loPropertyDesc = null;		  
		  loPropertyDesc = this.getActualItem().getReferenceListProperty("mat1MetaParameters");
		  for (TCComponent tcComponent : loPropertyDesc) {
		     oMap.put(tcComponent.getStringProperty("object_name"), tcComponent );
		  }		
	    }
	    catch (TCException e) {
		  e.printStackTrace();
	    }
	  }
	  return oMap;
	}
	
	
	@Override
	public void Create(IProgressMonitor monitor) throws Exception {	
		DataManagementService dms 	= DataManagementService.getService(this.getSession());
		// The actual revision must already be set, since the next line reads a reference from it.
		TCComponentItemRevision checkRevision = this.getActualRevision();
		TCComponentItemRevision checkingDirectiveRevision = (TCComponentItemRevision)checkRevision.getReferenceProperty("mds4_CheckClass");			
		//prüfen, welche Test revisionen unter der CheckingDirective bereits zur Verfügung stehen
		createdAndExistingTestRevisions = getExistingTestRevisionsAsMap();
		
		monitor.subTask("Create TestResults and their Tests References");

         Vector<String> testresultsUids = new Vector<String>();
         Vector<String> testRevisionUids = new Vector<String>();
         
        // Loops over a copy because the body appends to testResults; results added that way are
        // created inside the body and not visited here.
        for (IMMTestResult selectedTestResult : new LinkedList<IMMTestResult>(testResults))
		{
		  // Cancelling returns before any link list is rewritten, so the check and directive keep
		  // their old lists, while results created so far stay on the server.
		  if(monitor.isCanceled()) return;
		  
	      try
		  {	    	
			IMMTest testRef;
			if (selectedTestResult.isSelectedForImport()) {
		    	if (selectedTestResult.getFoundComponents()!= null) {
		    		TCComponent[] foundComponents = selectedTestResult.getFoundComponents();		    			    		
		    		// The first found item is reused by the selected result through its latest
		    		// revision. Each further item gets a new result copying type, check, test,
		    		// description, properties and name, marked for a new revision and created at
		    		// once. With three found items the selected result takes item 0 and two copies
		    		// take items 1 and 2.
		    		for (int i=0; i < foundComponents.length; i++) {
		    			if (i==0) {
		    			  //erstes Ergebnis wird ersetzt
			    		  selectedTestResult.setActualItem((TCComponentItem)foundComponents[0]);  
			    		  TCComponentItemRevision rev = ((TCComponentItem)foundComponents[0]).getLatestItemRevision();
			    		  selectedTestResult.setActualRevision(rev);		 			    		  
		    			} else {		    			  
			    		  IMMTestResult otherExistingTestResults = new IMMTestResult();
			    		  otherExistingTestResults.setTestResultType(selectedTestResult.getTestResultType());
			    		  otherExistingTestResults.setCheck(selectedTestResult.getCheck());
			    		  otherExistingTestResults.setTest(selectedTestResult.getTest());
			    		  otherExistingTestResults.setCreateNewRevision(true);
			    		  otherExistingTestResults.setDescription(selectedTestResult.getDescription());
			    		  otherExistingTestResults.getProperties().addAll(selectedTestResult.getProperties());
			    		  otherExistingTestResults.setName(selectedTestResult.getName());
			    		  testResults.add(otherExistingTestResults);	
			    		  otherExistingTestResults.setSelectedForImport(true);  
			    		  otherExistingTestResults.setActualItem((TCComponentItem)foundComponents[i]);  
			    		  TCComponentItemRevision rev = ((TCComponentItem)foundComponents[i]).getLatestItemRevision();
			    		  otherExistingTestResults.setActualRevision(rev);	
			    		  otherExistingTestResults.setCheck(this);
			    		  this.getSession().refresh();
			    		  otherExistingTestResults.Create(null);
		    			}		    			
		    		}
		    	}
				testRef = selectedTestResult.getTest();
				//Hier prüfen, ob Test bereits verwendbar ist
				if (createdAndExistingTestRevisions.containsKey(testRef.getName())) {
				   testRef.setActualRevision((TCComponentItemRevision)createdAndExistingTestRevisions.get(testRef.getName()));
				} else {		 
				  testRef.Create(null);
				  createdAndExistingTestRevisions.put(testRef.getName(), testRef.getActualRevision());
				}
				if(testRef.getActualRevision()!= null && testRef.getActualRevision().getUid()!= null)
				        testRevisionUids.add(testRef.getActualRevision().getUid());				
				
				// The result is pointed at this check and the session refreshed before its Create.
				selectedTestResult.setCheck(this);
				this.getSession().refresh();
				selectedTestResult.Create(null);	
				if(selectedTestResult.getActualRevision() != null && selectedTestResult.getActualRevision().getUid() != null)
				  testresultsUids.add(selectedTestResult.getActualRevision().getUid());
				
			}
	      }
		  catch (Exception e) {
		    // A failing result is printed and the loop goes on; its UIDs may be missing from both
		    // lists.
		    e.printStackTrace();
	      }
	      
		  // Progress advances by one for every result, selected or not.
		  monitor.worked(1);
		  monitor.subTask(selectedTestResult.getName());
		}  	
        
	Map<String, DataManagement.VecStruct> testResultsHashtable = new HashMap<String, DataManagement.VecStruct>();
	DataManagement.VecStruct vs = new DataManagement.VecStruct();
	vs.stringVec = testresultsUids.toArray(new String[] {});
	
	testResultsHashtable.put("mds4_ListTestResults", vs);
	// The list is replaced by only the result UIDs gathered in this run.
	if (checkRevision != null && checkRevision.isValidPropertyName("mds4_ListTestResults"))
	{
		//Die alten TestResults müssen gelöscht werden
		TCComponent[] oldTestResults = null;
		// The old list is read before the overwrite so those results can be deleted afterwards;
		// each failed delete is printed and the rest continue.
		oldTestResults = this.getActualRevision().getReferenceListProperty("mds4_ListTestResults");
		
		IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[]{ checkRevision },  testResultsHashtable));
		
		if (oldTestResults != null)
		{
		   for( TCComponent oldTestResult : oldTestResults)
		   {
			   try {
				   oldTestResult.delete();
				   System.out.println("testresult deleted");
			   } catch(Exception e) {
				   e.printStackTrace();
			   }
		   }
		}
	}
	
	//das Verbindungsupdate für die Tests
	Map<String, DataManagement.VecStruct> testRefsHashtable = new HashMap<String, DataManagement.VecStruct>();
	DataManagement.VecStruct vsTestRefs = new DataManagement.VecStruct();
	// The directive's test list is replaced by the tests used in this run, so tests no selected
	// result used are dropped from it.
	vsTestRefs.stringVec = testRevisionUids.toArray(new String[] {});		
	testRefsHashtable.put("mds4_ListTests", vsTestRefs);
	
	if(checkingDirectiveRevision != null && checkingDirectiveRevision.isValidPropertyName("mds4_ListTests")) 
        {
	      IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[]{ checkingDirectiveRevision },  testRefsHashtable));			      	    	
        }	
			
    // Refreshing reloads the client's cached properties after the server writes.
    checkRevision.refresh();
    if (checkingDirectiveRevision != null) checkingDirectiveRevision.refresh();
       
    monitor.done();
	}
	
	/**
	 * Maps object_name to each revision in the checking directive revision's mds4_ListTests, used
	 * to reuse tests by name. Empty when not created; a repeated name keeps the last revision.
	 */
	public HashMap<String, TCComponent> getExistingTestRevisionsAsMap() throws TCException
	{
	  HashMap<String, TCComponent> oMap = new HashMap<String, TCComponent>();		
	  if (this.IsCreated()) {
	    try {
	        TCComponent checkingDirectiveRevision = this.getActualRevision().getReferenceProperty("mds4_CheckClass");
	        if (checkingDirectiveRevision != null) {
	        TCComponent[] loTestRevisions = checkingDirectiveRevision.getReferenceListProperty("mds4_ListTests");
		     for (TCComponent testRevision : loTestRevisions) {
		        oMap.put(testRevision.getStringProperty("object_name"), testRevision );
		     }		
	        }
	    }
	    catch (TCException e) {
		  e.printStackTrace();
	    }
	  }
	  return oMap;
	}
}
