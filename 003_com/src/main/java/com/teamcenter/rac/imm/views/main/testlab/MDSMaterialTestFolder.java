/*
 * Fills a pseudo folder with revisions of type MDS4_CheckClassRevision whose active_seq is not
 * "0", sorted with a comparator on object_name. The constructor sets an expanding placeholder as
 * results and registers the instance as singelton. loadResults later swaps in one component node
 * per object the query returns, with dispLimit passed to that query.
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
public class MDSMaterialTestFolder extends MDSAbstractPseudoFolder {
	/**
	 * Each constructor call reassigns this, so getInstance gives the latest folder, or null if
	 * none exists yet.
	 */
	public static MDSMaterialTestFolder singelton;


	/**
	 * Created lazily on the first getDisplayImage call and then shared by all instances.
	 */
	static Image image;

	public MDSMaterialTestFolder(IContentNode parentNode, SearchConfigData searchConfig, TCSession tcSession) throws TCException {
		super(parentNode, searchConfig, tcSession);
		this.session = tcSession;
		results = new IContentNode[] { new ExpandingNode() };
		singelton = this;
	}

	@Override
	protected void loadResults() {
		resultsloaded = false;
		TCComponent[] m_TestClassesTCComps = null;

		try {
			m_TestClassesTCComps = HDSMdsUtility.queryTCObjects(
					"active_seq", "!=",
					"0",
					"MDS4_CheckClassRevision",
					this.dispLimit);

			// sort by object name
			if (m_TestClassesTCComps != null) {
				Arrays.sort(m_TestClassesTCComps,
						new MDSTCComponentComperator(
								"object_name"));
			}

			ContentNodeFactory nodeFactory = ContentNodeFactory
					.getInstance();

			LinkedList<ComponentNode> nodeList = new LinkedList<ComponentNode>();

			HashMap<String, ComponentNode> mapUidContentNodes = new HashMap<String, ComponentNode>();
			// A null query result leaves nodeList empty, so results becomes an empty array rather
			// than the placeholder.
			if (m_TestClassesTCComps != null) {
				for (TCComponent component : m_TestClassesTCComps) {
					ComponentNode node = null;
					try {
						node = (ComponentNode) nodeFactory
								.createNode(component, component.getClass());
						mapUidContentNodes.put(component.getUid(), node);
						nodeList.add(node);
					} catch (Exception e) {
						// A failure while creating one node only skips that component.
						e.printStackTrace();
					}
				}
			}

			results = nodeList.toArray(new IContentNode[0]);
			resultsloaded = true;
		} catch (Exception e) {
			// Any exception, including one from the query, leaves resultsloaded false and results
			// as they were before the call.
			e.printStackTrace();
		}
	}

	public static MDSMaterialTestFolder getInstance() {
		return singelton;
	}

	@Override
	public Image getDisplayImage() {
		if (image == null) {
			image = Activator.imageDescriptorFromPlugin(
					"com.teamcenter.rac.imm", "icons/MaterialCheck.png").createImage();
		}
		return image;
	}

	@Override
	public String toString() {
		return LocalizationMessages.MAIN_MDSMaterialTestRootTree;
	}

	@Override
	public String getDisplayName() {
		return LocalizationMessages.MAIN_MDSMaterialTestRootTree;
	}

}
