/*
 * Deletes the material catalogs selected in the UI, together with the materials, parameters,
 * curves, substances and material classes tied to them, for a session whose current group name
 * contains "dba". execute asks the user to confirm, builds one background Job per selected MDS4
 * catalog, and schedules the jobs only after it has switched the session bypass off. Each job
 * collects the related objects, clears the references among them, deletes each group with one
 * deleteObjects call, and deletes the catalog last. The collected arrays live in instance fields
 * that every job writes, and all jobs carry one shared scheduling rule. When the last job ends,
 * the catalog, class and home views are refreshed on the UI thread.
 */
package com.teamcenter.rac.imm.handler;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.imm.constants.MDSConstants;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MatCatalog;
import com.teamcenter.rac.imm.views.main.MDSCatalogsFolder;
import com.teamcenter.rac.imm.views.main.MDSClassFolder;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.jobrules.SchedulingRuleAdapter;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ErrorValue;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.ArrayList;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.handlers.HandlerUtil;

public class DeleteCatalog extends AbstractHandler {

	/**
	 * Taken once, when the handler is built. The bypass switches and getWhereReferenced use it;
	 * delItems and the task deletion in cleanMaterials ask HDSMdsUtility.getSession() again
	 * instead.
	 */
	TCSession m_session = HDSMdsUtility.getSession();
	private static Logger logger = Logger.getLogger(DeleteCatalog.class);
	/**
	 * Static and reassigned for every selected target, so by the time a job runs it can hold a
	 * later catalog; the job body therefore works on its own final copy, catalog.
	 */
	private static TCComponentItem myCat;
	private TCComponentItemRevision myCatRev;
	/**
	 * These arrays are written by whichever job is running: the collect steps fill them, the clean
	 * steps assign the same arrays back, and the delete steps read them.
	 */
	private TCComponentItem[] allMaterials; 
	private TCComponent[] allParameter; 
	private TCComponent[] allParameterDescr;
	private TCComponent[] allCurves;
	private TCComponent[] allSubstances;
	private TCComponent[] allSubstancesDescr;
	private TCComponent[] allMatClasses;
	private boolean delCat;
	/**
	 * Static, so jobs from every execution of this handler, not only from one selection, get the
	 * same rule object.
	 */
	private static final SchedulingRuleAdapter ONE_AT_A_TIME = new SchedulingRuleAdapter();

	
	public DeleteCatalog() {
		super();
	}


	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		logger.debug("Starting Execution of DeleteCatalog");
		
		TCComponentGroup myGroup = m_session.getCurrentGroup();
		TCComponentRole myRole = m_session.getCurrentRole();
		ArrayList<Job> jobs = new ArrayList<Job>();
		try {
			// Only the group is tested, as a case-sensitive substring of its name; the role only
			// has to be non-null.
			if (myGroup != null && myRole != null && myGroup.getGroupName().contains("dba")) {
				logger.debug("Right Group and Right Role");
				m_session.enableBypass(true);
				logger.debug("Set Bypass enabled = true");
				
			    Object[] targets = HDSMdsUtility.getSelection((StructuredSelection) HandlerUtil.getCurrentSelection(event),InterfaceAIFComponent.class,true);
			    // The user confirms once for the whole selection. If they cancel, jobs stays empty
			    // and nothing is scheduled.
			    boolean dialogConf = MessageDialog.openConfirm(Display.getDefault().getActiveShell(), "Delete Catalog", "This will delete the selected Catalog(s). \n Are you sure to delete it?");
			    if(dialogConf) {    
			    	logger.debug("User Click ok");
				    if(targets != null && targets.length > 0) {
						for(Object myTarget:targets) {
							delCat = true;
							try {
								// Targets that are not catalogs are skipped without a message and
								// get no job.
								if(myTarget instanceof TCComponentMDS4_MatCatalog) {
							    	myCat = (TCComponentMDS4_MatCatalog) myTarget;
									myCatRev = myCat.getLatestItemRevision();
									logger.debug("Selected Catalog "+myCat.getObjectString());
									logger.debug("No. of Released Revs: "+myCat.getReleasedItemRevisions().length);

									// Each job deletes the catalog it is made for; the jobs run one at a
									// time, as they share the handler's other fields.
									final TCComponentItem catalog = myCat;
									Job job = new Job("Delete Catalog") {

										@Override
										protected IStatus run(IProgressMonitor monitor) {
											// The task is split into 26 units, and each
											// newChild(1) below advances the bar by one of them.
											SubMonitor subMonitor = SubMonitor.convert(monitor,26);
											try {
												// execute switches the bypass off before the jobs are
												// scheduled: each job holds it while it deletes
												m_session.enableBypass(true);
												subMonitor.setTaskName("Collecting Materials");
												// All collect steps run before any clean step,
												// because the collectors follow the very references
												// that the clean steps remove.
												allMaterials = getMaterials(catalog);
												logger.debug("Got Materials of  Catalog "+allMaterials.length);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Parameter Descriptors");
												allParameterDescr = getParameterDesc(catalog);	
												logger.debug("Got all Parameter Descriptors of Catalog "+allParameterDescr.length);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Parameter");
												allParameter = getParameter(allParameterDescr);
												logger.debug("Got all Parameters of Catalog "+allParameter.length);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Curves");
												// Reads mds4_ListOfCurves from the smart tables.
												// cleanParameter later empties that list, so this
												// step has to stay ahead of it or no curves would be
												// found.
												allCurves = getCurves(allParameter);
												logger.debug("Got all Curves of Catalog "+allCurves.length);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Substance Descriptors");

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Substances");
												allSubstances = getSubstances(allSubstancesDescr);
												logger.debug("Got all Curves of Catalog "+allSubstances.length);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Collecting Material Classes");
												allMatClasses = getMatClasses(catalog);
												logger.debug("Got all Curves of Catalog "+allMatClasses.length);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Catalog");
												logger.debug("Clean Catalog");
												// Detaches the catalog from folders and
												// IMAN_reference holders before any object is
												// deleted.
												cleanCatalog(catalog);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Materials");
												logger.debug("Clean Materials");
												allMaterials = cleanMaterials(allMaterials);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Parameter");
												logger.debug("Clean Parameter");
												allParameter = cleanParameter(allParameter);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Parameter Descriptors");
												logger.debug("Clean Parameter Descriptors");
												allParameterDescr = cleanParameterDescr(allParameterDescr);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Curves");
												logger.debug("Clean Curves");
												allCurves = cleanCurves(allCurves);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Substances");
												logger.debug("Clean Substances");
												allSubstances = cleanSubstances(allSubstances);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean Substance Descriptors");
												logger.debug("Clean Substance Descriptors");
												allSubstancesDescr = cleanSubstanceDescr(allSubstancesDescr);

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Clean MaterialClasses");
												logger.debug("Clean MaterialClasses");
												allMatClasses = cleanMatClasses(allMatClasses);
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Materials");
												// Delete order: materials, curves, parameters,
												// parameter descriptors, substances, substance
												// descriptors, classes, then the catalog. A false
												// result is only logged, and the later groups are
												// still deleted. For example, when a catalog has no
												// curves, delItems gets an empty array, returns
												// false, and "Not all SmartCurves..." is logged even
												// though nothing failed.
												if(delItems(allMaterials)) {
													logger.debug("All Material deleted successfully");
												} else {
													logger.debug("Not all Materials could be deleted successfully");
												}
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Curves");
												if(delItems(allCurves)) {
													logger.debug("All SmartCurves deleted successfully");
												} else {
													logger.debug("Not all SmartCurves could be deleted successfully");
												}

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Parameters");
												if(delItems(allParameter)) {
													logger.debug("All Properties deleted successfully");
												} else {
													logger.debug("Not all Properties could be deleted successfully");
												}

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Parameter Descriptors");
												if(delItems(allParameterDescr)) {
													logger.debug("All PropertyDescriptors deleted successfully");
												} else {
													logger.debug("Not all PropertyDescriptors could be deleted successfully");
												}

												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Substances");
												if(delItems(allSubstances)) {
													logger.debug("All Substances deleted successfully");
												} else {
													logger.debug("Not all Substances could be deleted successfully");
												}
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Substance Descriptors");
												if(delItems(allSubstancesDescr)) {
													logger.debug("All SubstanceDescriptors deleted successfully");
												} else {
													logger.debug("Not all SubstanceDescriptors could be deleted successfully");
												}
												
												subMonitor.newChild(1);			
												subMonitor.setTaskName("Delete Material Classes");
												if(delItems(allMatClasses)) {
													logger.debug("All Material Classes deleted successfully");
												} else {
													logger.debug("Not all Material Classes could be deleted successfully");
												}
												
												if(delCat) {
													subMonitor.newChild(1);			
													subMonitor.setTaskName("Delete Catalog");
													// The catalog goes last, after the objects that
													// pointed at it have been cleaned and deleted.
													if(delItems(new TCComponent[] {catalog})) {
														logger.debug("Catalog deleted successfully");
													} else {
														logger.debug("Catalog could not be deleted successfully");
													}													
												} 

											} catch(TCException e1) {
												// There is no catch per step, so any exception ends
												// the job at that step and skips the cleans and
												// deletes after it. The job returns an ERROR status
												// that carries the exception.
												logger.fatal(e1.getMessage());
												return new Status(IStatus.ERROR, "com.teamcenter.rac.imm", "Delete Catalog failed: " + e1.getMessage(), e1);
											} catch(Exception e2) {
												logger.fatal(e2.getMessage());
												return new Status(IStatus.ERROR, "com.teamcenter.rac.imm", "Delete Catalog failed: " + e2.getMessage(), e2);
											} finally {
												try {
													// Runs after success and after failure, so bypass is
													// off when every job ends. An error while switching
													// it off is only logged.
													m_session.enableBypass(false);
												} catch(TCException e3) {
													logger.fatal(e3.getMessage());
												}
											}
											return Status.OK_STATUS;
										}
									};
									
									// the views (catalogs and the classes they read) are refreshed once the last job has deleted
									// its catalog (a refresh in between left the next catalog selected alone, read as it went)
									job.addJobChangeListener(new JobChangeAdapter() {
										@Override
										public void done(IJobChangeEvent jobEvent) {
											// jobs is complete before any job is scheduled, so
											// when a job ends, every other job is either still
											// WAITING or RUNNING, or has finished and is NONE. For
											// example, with catalogs A, B and C: when A ends, B is
											// still waiting, so A returns here; when C ends, A and
											// B are NONE, so the refresh runs.
											for(Job other:jobs) {
												if(other != jobEvent.getJob() && other.getState() != Job.NONE) {
													return;
												}
											}
											// done can be called off the UI thread, so the view
											// refresh is posted to the display thread.
											Display.getDefault().asyncExec(new Runnable() {
												public void run() {
													MDSCatalogsFolder.getInstance().refresh();
													MDSClassFolder.getInstance().refresh();
													MDSHomeView.home_view.startRefreshFoldersJob();
												}
											});
										}
									});
									// The job is only collected here. It is scheduled after the
									// loop, in selection order.
									job.setRule(ONE_AT_A_TIME);
									jobs.add(job);
								}
							} catch (TCException e) {
								// A TCException while reading one target (for example, its latest
								// revision) leaves that target without a job, and the loop goes on
								// to the next one.
								e.printStackTrace();
							}
						}
				    }   
			    }
			} else {
				MessageDialog.openWarning(Display.getCurrent().getActiveShell(), "Wrong User Group or Role", "To perform this Delete Action you must set 'dba' as the current Group and 'DBA' as the current Role");
			}
			m_session.enableBypass(false);
		} catch(TCException e5) {
			e5.printStackTrace();
		}
		// the jobs start once execute has switched the bypass off (switched off later, it cut a running job's deletes short)
		for(Job job:jobs) {
			job.schedule();
		}
		// Returns while the jobs are still queued or running; the deletion goes on in the
		// background.
		return null;
	}

	/**
	 * Cuts the catalog out of every direct referencer: out of IMAN_reference relations whose
	 * target UID matches the catalog, and out of the contents of Folder and Newstuff Folder
	 * referencers. It then empties the catalog's meta parameter list. It returns the catalog it
	 * was given.
	 */
	private TCComponentItem cleanCatalog(TCComponentItem myCat2) throws TCException {
		ArrayList<AIFComponentContext> allRefItems = getWhereReferenced(myCat2);  
		for(AIFComponentContext myItem:allRefItems) {
			// Only the IMAN_reference entry whose UID equals the catalog's is cut. If a referencer
			// holds the catalog and two other objects under IMAN_reference, the other two stay.
			if(myItem.getContext().toString().equalsIgnoreCase("IMAN_reference")) {
				TCComponent[] myRefs = ((TCComponent) myItem.getComponent()).getRelatedComponents("IMAN_reference");
				for(TCComponent tmpRef:myRefs) {
					if(tmpRef.getUid().equalsIgnoreCase(myCat2.getUid())) {
						((TCComponent) myItem.getComponent()).cutOperation("IMAN_reference", new TCComponent[] {tmpRef},false);
					}
				}
			}
			
			TCComponent cmpItem = (TCComponent) myItem.getComponent();
			// This test is separate from the relation test above, so a folder loses the catalog
			// from its contents whatever relation whereReferenced reported.
			if(cmpItem.isTypeOf("Folder") || cmpItem.isTypeOf("Newstuff Folder")) {
				TCComponentFolder myFolder = (TCComponentFolder) cmpItem;
				myFolder.cutOperation("contents", new TCComponent[] {myCat2},false);
			}
		}
		
		// This clears the catalog's own meta parameter list, which holds references to other objects.
		myCat2.getTCProperty(MDSConstants.Attr_catalogMetaParameters).setReferenceValueArray(null);
		return myCat2;
	}

	/**
	 * For each curve, clears its two single references and empties its list of referenced
	 * parameters. An empty array changes nothing.
	 */
	private TCComponent[] cleanCurves(TCComponent[] allCurves2) throws TCException {
		for(TCComponent myComp:allCurves2) {
			myComp.setReferenceProperty("mds4_MetaParameter", null);
			myComp.setReferenceProperty("mds4_UnitAltNameRef", null);
			myComp.getTCProperty("mds4_ListOfRefParameters").setReferenceValueArray(null);
		}
		return allCurves2;
	}

	/**
	 * Only MDS4_ParameterSmartTable parameters contribute curves, and the other types are passed
	 * over. A curve listed by two tables is added twice. An empty input gives an empty array.
	 */
	private TCComponent[] getCurves(TCComponent[] allParameters) throws TCException {
		Vector<TCComponent> mySmartCurveList = new Vector<TCComponent>();
		for(TCComponent myPar:allParameters) {
			if(myPar.isTypeOf("MDS4_ParameterSmartTable")) {
				TCComponent[] tmpList = myPar.getReferenceListProperty("mds4_ListOfCurves");
				for(TCComponent cmp:tmpList) {
					mySmartCurveList.add(cmp);
				}
			}
		}
		return mySmartCurveList.toArray(new TCComponent[mySmartCurveList.size()]);
	}

	/**
	 * For each class, clears the catalog link and the parent classification. Null and empty input
	 * are both returned unchanged.
	 */
	private TCComponent[] cleanMatClasses(TCComponent[] allMatClasses2) throws TCException {
		if(allMatClasses2 != null && allMatClasses2.length > 0) {
			logger.debug("Materialklassen : "+allMatClasses2.length);
			
			for(TCComponent matClass:allMatClasses2) {
				matClass.setReferenceProperty(MDSConstants.Attr_matCatalog, null);
				matClass.setReferenceProperty(MDSConstants.Attr_parentClassification, null);
			}
		}
		return allMatClasses2;
	}

	private TCComponent[] cleanSubstanceDescr(TCComponent[] allSubstancesDescr2) {
		
		return allSubstancesDescr2;
	}

	private TCComponent[] cleanSubstances(TCComponent[] allSubstances2) {
		return allSubstances2;
	}

	/**
	 * Clears the unit alternate-name reference on each descriptor. The array must be non-null; an
	 * empty one is a no-op.
	 */
	private TCComponent[] cleanParameterDescr(TCComponent[] allParameterDescr2) throws TCException {
		for(TCComponent myComp:allParameterDescr2) {
			myComp.setReferenceProperty("mds4_UnitAltNameRef", null);
		}
		return allParameterDescr2;
	}

	/**
	 * Clears the meta parameter and unit references on every parameter, then the list or reference
	 * that belongs to its type. Other parameter types keep their type-specific properties.
	 */
	private TCComponent[] cleanParameter(TCComponent[] allParameter2) throws TCException {
		for(TCComponent myComp:allParameter2) {
			myComp.setReferenceProperty("mds4_MetaParameter", null);
			myComp.setReferenceProperty("mds4_UnitAltNameRef", null);
			
			// The branches are exclusive, so a parameter has only the first matching type's
			// property cleared.
			if(myComp.isTypeOf("MDS4_ParameterDouble") || myComp.isTypeOf("MDS4_ParameterString")) {
				myComp.getTCProperty("mds4_ListOfRefParameters").setReferenceValueArray(null);
			} else if(myComp.isTypeOf("MDS4_ParameterSmartTable")) {
				myComp.getTCProperty("mds4_ListOfCurves").setReferenceValueArray(null);
			} else if(myComp.isTypeOf("MDS4_ParameterXYTable")) {
				myComp.setReferenceProperty("mds4_XMetaParameter", null);
			}
		}
		
		return allParameter2;
	}

	/**
	 * For every revision in revision_list, this clears the parameter and material class
	 * references. It then deletes each EPMTask that directly references the revision. Task delete
	 * errors are only logged, and the material is still processed.
	 */
	private TCComponentItem[] cleanMaterials(TCComponentItem[] allmaterials2) throws TCException {
		for(TCComponentItem myMat:allmaterials2) {
			ArrayList<AIFComponentContext> myCont;
			
			// revision_list yields every revision of the material, not only the latest, so all of
			// them are cleaned.
			TCComponent[] allRevs = myMat.getRelatedComponents("revision_list");
			logger.debug("Got "+allRevs.length+" Revisions from Item");
			for(TCComponent myRev:allRevs) {
				logger.debug("Process Revision "+myRev.getObjectString());
				TCComponentItemRevision myCmpRev = ((TCComponentItemRevision) myRev);
				// Both lists are emptied on each revision before its workflows are looked up.
				myRev.getTCProperty(MDSConstants.Attr_Parameters).setReferenceValueArray(null);
				myRev.getTCProperty(MDSConstants.Attr_materialClasses).setReferenceValueArray(null);
				logger.debug("Check Rev where Referenced");
				myCont = getWhereReferenced(myCmpRev);
				if(myCont != null && myCont.size() > 0) {
					logger.debug("Rev is referenced");
					logger.debug(myCont.size()+"Elemente referenziert");
					for(AIFComponentContext myContext:myCont) {
						TCComponent myContComp = (TCComponent) myContext.getComponent();
						logger.debug("Klasse des Referenzierten Objekts : "+myContComp.getType());
						// Only EPMTask referencers are deleted here. Any other object that
						// references the revision is left as it is.
						if(myContComp.isTypeOf("EPMTask")) {
							logger.debug("Lösche Workflow");
							// Each task gets its own deleteObjects call, so one failed task does
							// not stop the others.
							DataManagementService localDMService = DataManagementService.getService(HDSMdsUtility.getSession());
							ServiceData sd = localDMService.deleteObjects(new TCComponent[] {myContComp});
							if(sd.sizeOfPartialErrors() == 0) {
								logger.debug("fehlerfrei gelöscht");
							} else {
								logger.debug("Fehler beim Löschen "+sd.sizeOfPartialErrors());
								for(int errorIndex = 0; errorIndex<sd.sizeOfPartialErrors();errorIndex++) {
									ErrorStack myStack = sd.getPartialError(errorIndex);
									for(ErrorValue myErrorValue:myStack.getErrorValues()) {
										logger.debug("Felhermessage :"+myErrorValue.getMessage());
									}
								}
							}
						}
					}
				}
			}
		}
		return allmaterials2;
	}

	/**
	 * The cast succeeds for every catalog that execute passes to a job, since execute only builds
	 * jobs for TCComponentMDS4_MatCatalog targets. A null class list becomes an empty array, so
	 * the clean and delete steps always get an array.
	 */
	private TCComponent[] getMatClasses(TCComponentItem myCat2) {
		TCComponentMDS4_MatCatalog myCatCat = (TCComponentMDS4_MatCatalog) myCat2;
		TCComponent[] delClasses = myCatCat.getMaterialClasses();
		if(delClasses != null) {
			return delClasses;
		} else {
			return new TCComponent[0];
		}
	}

	/**
	 * For each substance descriptor, collects the direct referencers of type
	 * MDS4_ParameterSubstance. A substance that references two descriptors appears twice.
	 */
	private TCComponent[] getSubstances(TCComponent[] allSubstancesDescr2) throws TCException {
		Vector<TCComponent> mySubstList = new Vector<TCComponent>();
		// substance descriptors are not collected, so the array may be null
		if(allSubstancesDescr2 == null) {
			return new TCComponent[0];
		}
		for(TCComponent mySubstd: allSubstancesDescr2) {
			ArrayList<AIFComponentContext> mSubstdRefs = getWhereReferenced(mySubstd);  
			for(AIFComponentContext mySubstdRefCon:mSubstdRefs) {
				TCComponent myProp = (TCComponent) mySubstdRefCon.getComponent();
				if(myProp.isTypeOf("MDS4_ParameterSubstance")) {
					mySubstList.add(myProp);
				}
			}
		}
		return mySubstList.toArray(new TCComponent[mySubstList.size()]);
	}

	/**
	 * For each descriptor, collects the direct referencers that are one of the four parameter
	 * types; any other referencer is ignored. A parameter that references two descriptors appears
	 * twice.
	 */
	private TCComponent[] getParameter( TCComponent[] myPropDescs) throws TCException {
		Vector<TCComponent> myPropList = new Vector<TCComponent>();
		for(TCComponent myPropd: myPropDescs) {
			ArrayList<AIFComponentContext> myPropdRefs = getWhereReferenced(myPropd);  
			for(AIFComponentContext myPropdRefCon:myPropdRefs) {
				TCComponent myProp = (TCComponent) myPropdRefCon.getComponent();
				if(myProp.isTypeOf("MDS4_ParameterDouble")) {
					myPropList.add(myProp);
				} else if(myProp.isTypeOf("MDS4_ParameterSmartTable")) {
					myPropList.add(myProp);
				} else if(myProp.isTypeOf("MDS4_ParameterXYTable")) {
					myPropList.add(myProp);
				} else if(myProp.isTypeOf("MDS4_ParameterString")) {
					myPropList.add(myProp);
				}
			}
		}
		return myPropList.toArray(new TCComponent[myPropList.size()]);
	}

	private TCComponent[] getParameterDesc(TCComponentItem myCat2) {
		TCComponentMDS4_MatCatalog myCatCat = (TCComponentMDS4_MatCatalog) myCat2;
		TCComponent[] delPropsDescr = new TCComponent[0];
		return delPropsDescr;
	}

	/**
	 * Materials are the direct referencers of the catalog with one of three item types. Each of
	 * them is cast to TCComponentItem.
	 */
	private TCComponentItem[] getMaterials(TCComponentItem myCat2) throws TCException {
		TCComponentItem[] allMaterials2;
		
		ArrayList<AIFComponentContext> allRefItems = getWhereReferenced(myCat2);  
		ArrayList<TCComponentItem> allMats = new ArrayList<TCComponentItem>(0);
		if(allRefItems != null && allRefItems.size() > 0) {
			for(AIFComponentContext refItem:allRefItems) {
				TCComponent cmpItem = (TCComponent) refItem.getComponent();
				if(cmpItem.isTypeOf(MDSConstants.objTyp_Material) || cmpItem.isTypeOf(MDSConstants.objTyp_GenMaterial) || cmpItem.isTypeOf(MDSConstants.objTyp_TNF_Material)) {
					allMats.add((TCComponentItem) cmpItem);
				}
			}
		}
		allMaterials2 = allMats.toArray(new TCComponentItem[allMats.size()]);
		return allMaterials2;
	}

	/**
	 * Runs a one-level whereReferenced on comp and wraps each referencer in an
	 * AIFComponentContext. The relation name is passed as both context arguments, and cleanCatalog
	 * reads it back through getContext(). The result is never null; an unreferenced object gives
	 * an empty list.
	 */
	private ArrayList<AIFComponentContext> getWhereReferenced(TCComponent comp) {
		ArrayList<AIFComponentContext> allRefItems = new ArrayList<AIFComponentContext>(0);
		DataManagementService localDataManagementService = DataManagementService.getService(m_session);
		// Level 1 returns direct referencers only. Objects that are reached only through an
		// intermediate object are not returned.
		DataManagement.WhereReferencedResponse myResp = localDataManagementService.whereReferenced(new TCComponent[]{comp},1);
		for(DataManagement.WhereReferencedOutput myOut:myResp.output) {
			for(DataManagement.WhereReferencedInfo localWhereReferencedInfo:myOut.info) {
				// Entries without a referencer are dropped, so every context in the list has a
				// component.
				if (localWhereReferencedInfo.referencer != null) {
					AIFComponentContext localAIFComponentContext = new AIFComponentContext(myOut.inputObject, 
							localWhereReferencedInfo.referencer,
							localWhereReferencedInfo.relation, 
							localWhereReferencedInfo.relation);
					allRefItems.add(localAIFComponentContext);
				}
			}
		}
		return allRefItems;
	}

	/**
	 * Deletes the whole array with one deleteObjects call and logs each partial error message. It
	 * returns true only when there were no partial errors and at least one object was deleted.
	 */
	private boolean delItems(TCComponent[] allComps) {
		if (allComps != null && allComps.length > 0) {
			DataManagementService localDMService = DataManagementService.getService(HDSMdsUtility.getSession()); 
			ServiceData sd = localDMService.deleteObjects(allComps);
			// Null or empty input never reaches this point and returns false. Example: two objects
			// with one partial error give false, and both error stacks' messages are logged.
			if(sd.sizeOfPartialErrors() == 0 && sd.sizeOfDeletedObjects() > 0) {
				return true;
			} else {
				logger.debug("Anzahl der Fehler: "+sd.sizeOfPartialErrors());
				for(int errorIndex = 0; errorIndex<sd.sizeOfPartialErrors();errorIndex++) {
					ErrorStack myStack = sd.getPartialError(errorIndex);
					for(ErrorValue myErrorValue:myStack.getErrorValues()) {
						logger.debug("Fehlermessage :"+myErrorValue.getMessage());
					}
				}
			}
		}	
		return false;
	}
}
