/*
 * Builds the children of a pseudo folder that lists note objects which are not material specific.
 * loadResults queries objects of type MDS4_Note, sorts them with a comparator on object_name,
 * drops the ones whose mds4_MaterialSpecific is true and wraps the rest in component nodes. These
 * nodes replace the placeholder that the constructor puts into results. The static singelton field
 * holds the most recently constructed folder.
 */
package com.teamcenter.rac.imm.views.main.testlab;

import com.teamcenter.rac.cm.ui.changehome.SearchConfigData;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSAbstractPseudoFolder;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.ContentNodeFactory;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;

import org.eclipse.swt.graphics.Image;

@SuppressWarnings("serial")
public class MDSMaterialNoteFolder extends MDSAbstractPseudoFolder {
	/**
	 * Each constructor call overwrites this, so getInstance returns the latest folder, or null
	 * before the first one is built.
	 */
	public static MDSMaterialNoteFolder singelton;

	boolean retrieveAll = false;

	/**
	 * Created once when the class is initialised and shared by all instances.
	 */
	static Image image = Activator.imageDescriptorFromPlugin(
			"com.teamcenter.rac.imm", "icons/Note.png").createImage();

	public void setRetrieveAll(boolean retrieveAll) {
		this.retrieveAll = retrieveAll;
	}

	public MDSMaterialNoteFolder(IContentNode parentNode, SearchConfigData searchConfig, TCSession tcSession) throws TCException {
		super(parentNode, searchConfig, tcSession);
		this.session = tcSession;
		// A single expanding placeholder stands in as the children until loadResults replaces the
		// array.
		results = new IContentNode[] { new ExpandingNode() };
		singelton = this;
	}

	@Override
	protected void loadResults() {
		resultsloaded = false;
		TCComponent[] m_MaterialNotes = null;

		// dispLimit goes to the query, and the material-specific filter runs only on what comes
		// back, so if 50 objects are returned and 10 are material specific, 40 nodes are shown.
		int numberOfObjsToRetrieve = this.dispLimit;
		try {
			m_MaterialNotes = HDSMdsUtility.queryTCObjects(
					"object_name", "==",
					"*", "MDS4_Note",
					numberOfObjsToRetrieve);

			if (m_MaterialNotes != null) {
				Arrays.sort(m_MaterialNotes, new MDSTCComponentComperator("object_name"));
			}
			ContentNodeFactory nodeFactory = ContentNodeFactory
					.getInstance();

			LinkedList<IContentNode> nodeList = new LinkedList<IContentNode>();

			HashMap<String, ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();
			if (m_MaterialNotes != null) {
				for (TCComponent component : m_MaterialNotes) {
					// A TCException from this read falls outside the inner try, so it ends the
					// whole load in the outer catch with resultsloaded still false.
					if (component.getLogicalProperty("mds4_MaterialSpecific") == false) {
						ComponentNode node = null;
						try {
							node = (ComponentNode) nodeFactory.createNode(
									component, component.getClass());
							mapUidContentNodes.put(component.getUid(), node);
							nodeList.add(node);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			results = nodeList.toArray(new IContentNode[0]);
			resultsloaded = true;
		} catch (TCException e2) {
			e2.printStackTrace();
		}
	}
	public static MDSMaterialNoteFolder getInstance() {
		return singelton;
	}

	@Override
	public Image getDisplayImage() {
		return image;
	}

	@Override
	public String toString() {
		return LocalizationMessages.MAIN_MDSMaterialNoteRootTree;
	}

	@Override
	public String getDisplayName() {
		return LocalizationMessages.MAIN_MDSMaterialNoteRootTree;
	}

}
