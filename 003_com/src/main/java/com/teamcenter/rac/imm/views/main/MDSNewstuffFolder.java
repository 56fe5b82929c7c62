/*
 * Pseudo folder that lists recently created materials. The constructor reads the day count and the
 * current-user-only flag from preferences, starts with a placeholder ExpandingNode, and stores
 * itself as the static instance, so getInstance returns the last folder constructed. loadResults
 * sets a cutoff date that many days back and formats it with the session's default date format. It
 * then runs either the __IMMNewMaterials query for the current user or a Mat1Material
 * creation_date query, and wraps the hits as content nodes.
 */
package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.helper.HDSQueryHelper;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCDateFormat;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

public class MDSNewstuffFolder extends MDSAbstractPseudoFolder {
    public static final String       DATE_FORMAT_NOW = "dd-MMM-yyyy HH:mm";
    public static ArrayList<TCComponent> newStuff    = new ArrayList<TCComponent>();
    public static MDSNewstuffFolder  singelton       = null;
    public static final Image        image           = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/newstufffoldercollapsed_16.png").createImage();

    private int recentlyCreatedDays = -1;
    private boolean showCurrentUser = true;
    
    public MDSNewstuffFolder(IContentNode paramIContentNode, SearchConfigData paramSearchConfigData, TCSession paramTCSession) throws TCException {
        super(paramIContentNode, paramSearchConfigData, paramTCSession);
        // Both preferences are read only here, so later changes apply only to a newly built
        // folder.
        recentlyCreatedDays = HDSMdsUtility.getIntPreference(0, "IMM_RECENTLY_CREATED_DAYS", 0);
        showCurrentUser = HDSMdsUtility.getLogicalPreference(0, "IMM_SHOW_ONLY_CURRENT_USER");
        results = (new IContentNode[] { new ExpandingNode() });
        singelton = this;
    }

    public static MDSNewstuffFolder getInstance() {
        return singelton;
    }

    protected void loadResults() {
    	// Stays false while loading and becomes true only after results is replaced. An exception
    	// leaves it false and keeps the previous results.
    	resultsloaded = false;
    	Calendar cal = Calendar.getInstance();
		TCDateFormat format = null;
		try {
			format = HDSMdsUtility.getSession().askTCDateFormat();
			SimpleDateFormat sdf = null;
			if (format != null) {
				sdf = format.askDefaultDateFormat();
			}
			// For example, 7 days at 10:00 on the 15th gives a cutoff of 10:00 on the 8th.
			cal.add(Calendar.DAY_OF_MONTH, (recentlyCreatedDays * (-1)));
			HDSQueryHelper newQuery = new HDSQueryHelper("__IMMNewMaterials", session);
			String userName = session.getUserName();
			TCComponent newMaterials[] = null;
			// When the session has no date format, no query runs, newMaterials stays null, and the
			// folder ends up empty but marked loaded.
			if (sdf != null) {
				if (showCurrentUser) {
					newMaterials = newQuery.findComponents(new String[] {"mat_date", "mat_owning_user"}, new String[] {sdf.format(cal.getTime()), userName});
				} else {
					// All users' materials created on or after the cutoff, capped at dispLimit and
					// sorted by name. The user-only query results keep whatever order the query
					// returns.
					newMaterials = HDSMdsUtility.queryTCObjects("creation_date", ">=", sdf.format(cal.getTime()), "Mat1Material", dispLimit);
					if (newMaterials != null) {
						Arrays.sort(newMaterials, new MDSTCComponentComperator("object_name"));
					}
				}
			}
			
			ContentNodeFactory localContentNodeFactory = ContentNodeFactory.getInstance();
			LinkedList<IContentNode> localLinkedList = new LinkedList<IContentNode>();
	    	if (newMaterials != null) {
		        for (TCComponent localTCComp: newMaterials)
		        {
		            // Each node is built from a context holding only the component. Unlike the
		            // content provider, no parent is set.
		            IContentNode localIContentNode = localContentNodeFactory.createNode(new AIFComponentContext(null, localTCComp, null), localTCComp.getClass());
		            if(localIContentNode != null) { localLinkedList.add(localIContentNode); }
		        }
	    	}
	    	
		    results = (new IContentNode[] { new ExpandingNode() });
			results = localLinkedList.toArray(new IContentNode[0]);
			resultsloaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public Image getDisplayImage() {
        return image;
    }

    @Override
    public String getDisplayName() {
    	// Fixed English names. "(User)" marks the mode that shows only the current user's
    	// materials.
    	String folderName = "Recently created Materials";
    	if (showCurrentUser) {
        	folderName = "Recently created Materials(User)";
    	}
        return folderName;
    }

    public String toString() {
        return "Newstuff";
    }
}
