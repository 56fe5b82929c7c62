/*
 * Builds a pseudo folder of check and material revisions whose reminder or expiry dates lie before
 * today and that belong to the user's current group. The constructor calls loadResults directly,
 * so the four business-object queries run on the caller's thread before singelton is set.
 * loadResults merges the hits by UID into one set of nodes. On the current display it queues a
 * single message box that reports expired items or, if none expired, items that are due soon.
 * getChildren shows an expanding placeholder until a load completes.
 */
package com.teamcenter.rac.imm.views.main.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.views.main.MDSAbstractPseudoFolder;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.QueryResults;
import com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse;
import com.teamcenter.services.rac.query._2010_09.SavedQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

@SuppressWarnings("serial")
public class MDSOverDueFolder extends MDSAbstractPseudoFolder {

	public static ArrayList<TCComponent> newStuff = new ArrayList<TCComponent>();

	public static MDSOverDueFolder singelton;
	// saving instance of TCSession
	private TCSession session;
	static Image image = Activator.imageDescriptorFromPlugin(
			"com.teamcenter.rac.imm",
			"icons/newstufffoldercollapsed_16.png").createImage();

	@Override
	public IContentNode[] getChildren(ContentViewer viewer, boolean refresh) {
		// The placeholder shows while a load is running and also after a failed load, because
		// resultsloaded stays false when loadResults throws.
		if (!resultsloaded) {
			return new IContentNode[] { new ExpandingNode() };
		}

		return results;
	}

	public MDSOverDueFolder(IContentNode parentNode, SearchConfigData searchConfig, TCSession tcSession) throws TCException {
		super(parentNode, searchConfig, tcSession);
		this.session = tcSession;

		Runnable thread = new Runnable() {

			public void run() {
				loadResults();

			};
		};
		// Calling run directly starts no thread, so the constructor blocks until loading finishes.
		thread.run();
		singelton = this;

	}	
	/***
	 * Returns the singelton instance of this folder
	 * 
	 * @return the last created overdue folder
	 */
	public static MDSOverDueFolder getInstance() {
		return singelton;
	}

	@Override
	protected void loadResults() {
		// These flags are set while results are merged, and an expired hit outranks a reminder
		// when the message is chosen.
		boolean remItems=false, warnItems=false;
		this.resultsloaded = false;

		Calendar cal = Calendar.getInstance();
		TCDateFormat format=null;
		try
		{
			
			format=HDSMdsUtility.getSession().askTCDateFormat();
			SimpleDateFormat sdf=null;
			if(format!=null)
				sdf=format.askDefaultDateFormat();
			// Later compared, ignoring case, with each object's displayed owning_group so that
			// only objects of the current group are kept.
			String groupName=this.session.getCurrentGroup().getFullName();
			// Today's date in the session's default format is the bound for every clause, so the <
			// comparisons select dates before now.
			String tmpDate=sdf.format(cal.getTime());

			TCComponent[] overDueChecks = null;
			// Order matters: results at positions 0 and 2 count as reminders, 1 and 3 as expired.
			SavedQuery.BusinessObjectQueryInput boQueryInp[] = new SavedQuery.BusinessObjectQueryInput[4];

			SavedQuery.BusinessObjectQueryClause boClauses0[] = new SavedQuery.BusinessObjectQueryClause[1];
			boClauses0[0] = new SavedQuery.BusinessObjectQueryClause();
			boClauses0[0].propName = "mds4_ReminderDate";
			boClauses0[0].mathOperator = "<";
			boClauses0[0].propValue = tmpDate;
			boQueryInp[0] = new SavedQuery.BusinessObjectQueryInput();
			boQueryInp[0].clauses = boClauses0;
			boQueryInp[0].typeName = "MDS4_CheckRevision";

			SavedQuery.BusinessObjectQueryClause boClauses1[] = new SavedQuery.BusinessObjectQueryClause[1];
			boClauses1[0] = new SavedQuery.BusinessObjectQueryClause();
			boClauses1[0].propName = "mds4_ValidityDate";
			boClauses1[0].mathOperator = "<";
			boClauses1[0].propValue = tmpDate;
			boQueryInp[1] = new SavedQuery.BusinessObjectQueryInput();
			boQueryInp[1].clauses = boClauses1;
			boQueryInp[1].typeName = "MDS4_CheckRevision";

			SavedQuery.BusinessObjectQueryClause boClauses2[] = new SavedQuery.BusinessObjectQueryClause[1];
			boClauses2[0] = new SavedQuery.BusinessObjectQueryClause();
			boClauses2[0].propName = "mds4_ReminderDate";
			boClauses2[0].mathOperator = "<";
			boClauses2[0].propValue = tmpDate;
			boQueryInp[2] = new SavedQuery.BusinessObjectQueryInput();
			boQueryInp[2].clauses = boClauses2;
			boQueryInp[2].typeName = "Mat1MaterialRevision";
			
			SavedQuery.BusinessObjectQueryClause boClauses3[] = new SavedQuery.BusinessObjectQueryClause[1];
			boClauses3[0] = new SavedQuery.BusinessObjectQueryClause();
			boClauses3[0].propName = "mds4_Auslaufdatum";
			boClauses3[0].mathOperator = "<";
			boClauses3[0].propValue = tmpDate;
			boQueryInp[3] = new SavedQuery.BusinessObjectQueryInput();
			boQueryInp[3].clauses = boClauses3;
			boQueryInp[3].typeName = "Mat1MaterialRevision";

			SavedQueryService quService = SavedQueryService.getService(this.session);
			SavedQueriesResponse myResp = quService.executeBusinessObjectQueries(boQueryInp);
			DataManagementService dmService = DataManagementService.getService(this.session);
			HashMap<String, TCComponent> allOverElements=new HashMap<String, TCComponent>();
			
			// If any partial error comes back, no result is used: the folder ends up empty with
			// resultsloaded set to true and no message is shown.
			if (myResp.serviceData.sizeOfPartialErrors() == 0) {
				for (QueryResults tmpRes:myResp.arrayOfResults){
					// Each query's UIDs are loaded into full objects before their properties are
					// read.
					ServiceData sd=dmService.loadObjects(tmpRes.objectUIDS);
					if(sd.sizeOfPlainObjects()>0){
						boolean reminder=false;
						if(tmpRes.equals(myResp.arrayOfResults[0])|| tmpRes.equals(myResp.arrayOfResults[2]))
							reminder=true; 
						for(int j=0; j<sd.sizeOfPlainObjects(); j++){
							TCComponent tmpTCC=sd.getPlainObject(j);
							if(tmpTCC.getPropertyDisplayableValue("owning_group").equalsIgnoreCase(groupName)){
								// A UID is kept and counted only under the first query that
								// returns it, so an object found by query 0 and again by query 1
								// raises only the reminder flag.
								if(!allOverElements.containsKey(tmpTCC.getUid())){
									if(reminder){
										remItems=true;
									}
									else{
										warnItems=true;
									}
									allOverElements.put(tmpTCC.getUid(), tmpTCC);
								}
							}
						}
					}
				}
			}
			// The values come from a HashMap, so the node order is unspecified.
			overDueChecks=allOverElements.values().toArray(new TCComponent[0]);

			ContentNodeFactory nodeFactory = ContentNodeFactory
					.getInstance();

			LinkedList<IContentNode> nodeList = new LinkedList<IContentNode>();
			if (overDueChecks != null) {
				for (TCComponent component : overDueChecks) {
					IContentNode node = nodeFactory.createNode(
							new AIFComponentContext(null, component, null),
							component.getClass());
					// Nodes that the factory returns as null are left out.
					if (node != null) {
						nodeList.add(node);
					}
				}
			}
			// Taken from the calling thread, and asyncExec queues the box to run later on that
			// display's UI thread, after this load returns.
			Display display=Display.getCurrent();
			if (warnItems) {

				display.asyncExec(new Runnable() {
					public void run() {
						MessageBox msgBox=new MessageBox(Display.getDefault().getActiveShell(), 16385 );
						msgBox.setText("Elements have expired!");
						msgBox.setMessage("Some Elements have expired. \n Please review the \"Overdue Elements\" Folder");
						msgBox.open();
					}
				});

			}
			else if (remItems) {

				// This box is reached only when no item expired, so the two boxes never appear
				// together in one load.
				display.asyncExec(new Runnable() {
					public void run() {
						MessageBox msgBox=new MessageBox(Display.getDefault().getActiveShell(), 16386 );
						msgBox.setText("Elements will expire soon!");
						msgBox.setMessage("Some Elements will expire soon. \n Please review the \"Overdue Elements\" Folder");
						msgBox.open();
					}
				});

			}
			// These are set only after the message is queued, and any exception above skips both
			// assignments.
			results = nodeList.toArray(new IContentNode[0]);
			resultsloaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Image getDisplayImage() {
		return image;
	}

	@Override
	public String getDisplayName() {
		// A fixed English label, while toString returns a different fixed string.
		String folderName = "Overdue Elements";

		return folderName;
	}


	@Override
	public String toString() {
		return "Newstuff";
	}

}
