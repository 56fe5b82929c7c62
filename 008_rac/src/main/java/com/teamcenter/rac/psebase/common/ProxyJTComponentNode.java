/*
 * Wraps either an item revision or an IDC line as a Viewable, so that a JT viewer can show it.
 * Revisions get an identity transform, and IDC lines take theirs from PublishShapeDataHelper.
 * getJTUrl finds the component's DirectModel dataset and returns the local cached path of its JT
 * file, and getDakObid hands back the same value.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.common.tcviewer.JTFileCache;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.PublishShapeDataHelper;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.AdapterUtil;

import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Class ProxyJTComponentNode is an encapsulation for an ItemRevision or an
 * IDC line that shows how it looks in the JTViewer
 * 
 */
public class ProxyJTComponentNode extends TreeTableNode implements Viewable {
	private static final Logger logger = Logger.getLogger(ProxyJTComponentNode.class);
	private TCComponent comp;
	private double[] transform;
	private BOMLineNode blNode;

	/**
	 * All four constructors reject a null component, so comp is never null afterwards.
	 */
	public ProxyJTComponentNode(TCComponentItemRevision comp) {
		if (comp == null) {
			throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
		}
		this.comp = comp;
		// These 16 values form a 4x4 identity matrix, with 1 at positions 0, 5, 10 and 15, so the
		// revision is drawn with no offset or rotation.
		transform = new double[] { 1, 0.0, 0.0, 0.0, 0.0, 1, 0.0, 0.0, 0.0, 0.0, 1, 0.0, 0.0, 0.0, 0.0, 1 };
	}

	public ProxyJTComponentNode(TCComponentItemRevision comp, BOMLineNode blNode) {
		if (comp == null) {
			throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
		}
		this.comp = comp;
		this.blNode = blNode;
		transform = new double[] { 1, 0.0, 0.0, 0.0, 0.0, 1, 0.0, 0.0, 0.0, 0.0, 1, 0.0, 0.0, 0.0, 0.0, 1 };
	}

	public ProxyJTComponentNode(TCComponentIDCLine comp) {
		if (comp == null) {
			throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
		}
		this.comp = comp;
		transform = PublishShapeDataHelper.askTransform(comp);
	}

	public ProxyJTComponentNode(TCComponentIDCLine comp, BOMLineNode blNode) {
		if (comp == null) {
			throw new IllegalArgumentException("ERROR: ProxyJTComponentNode() does not accept null arguments");
		}
		this.comp = comp;
		this.blNode = blNode;
		transform = PublishShapeDataHelper.askTransform(comp);
	}

	/**
	 * A revision takes its newest DirectModel dataset over the IMAN_Rendering relation, and an IDC
	 * line asks the helper. Any other dataset type, an empty file list or a TCException gives
	 * null.
	 */
	public String getJTUrl() {
		TCComponent pComp = comp;
		TCComponentDataset jtDataset = null;
		try {
			if (pComp instanceof TCComponentItemRevision) {
				jtDataset = getRelatedComponent("IMAN_Rendering", "DirectModel");
			} else if (pComp instanceof TCComponentIDCLine) {
				jtDataset = PublishShapeDataHelper.getJTDatasetFromIDCLine((TCComponentIDCLine) pComp);
			}

			if (jtDataset != null) {
				String datasetType = jtDataset.getType();
				if (datasetType.equals("DirectModel")) {
					TCComponentTcFile[] datasetfiles = jtDataset.getTcFiles();

					if (datasetfiles != null && datasetfiles.length > 0) {
						for (TCComponentTcFile file : datasetfiles) {
							// The first file whose name contains ".jt" wins. Without such a file
							// the first file is used.
							if (file != null && file.toString().contains(".jt")) {
								return JTFileCache.getCachedFile(file);
							}
						}
						return JTFileCache.getCachedFile(datasetfiles[0]);
					}
				}
			}
		} catch (TCException e) {
			logger.error(e.getClass().getName(), e);
		}
		return null;
	}

	/**
	 * Among datasets of the given type, the one with the later creation_date is kept. If either
	 * date is missing, or the dates are equal, the dataset found earlier stays.
	 */
	private TCComponentDataset getRelatedComponent(String relation, String datasetType) throws TCException {
		TCComponentDataset ds = null;
		TCComponent[] rends = comp.getRelatedComponents(relation);
		if (rends != null) {
			for (TCComponent datasetcomp : rends) {
				if (datasetcomp instanceof TCComponentDataset) {
					if (datasetcomp.getType().equals(datasetType))
					{
						// keep the most recently created dataset
						if (ds != null) {
							Date d1 = ds.getDateProperty("creation_date");
							Date d2 = ((TCComponentDataset) datasetcomp).getDateProperty("creation_date");
							if (d1 != null && d2 != null && d1.before(d2))
								ds = (TCComponentDataset) datasetcomp;
						} else {
							ds = (TCComponentDataset) datasetcomp;
						}
					}
				}
			}
		}
		return ds;
	}

	public double[] getTransform() {
		return transform;
	}

	public String toString() {
		return "ProxyJTComponentNode: " + comp;
	}

	public String getName() {
		return comp.toString();
	}

	public void setTransform(double[] transform) {
		this.transform = transform;
	}

	public TCSession getSession_2() {
		return comp.getSession();
	}

	public TCComponent getComponent() {
		return comp;
	}

	public Type getViewableType() {
		return Viewable.Type.DATASET;
	}

	public void setLoaded(boolean loaded) {
	}

	public void setVisible(boolean visible) {
	}

	public String getRoute() {
		return null;
	}

	public String getDakObid() {
		return getJTUrl();
	}

	public BOMLineNode getBOMLineNode() {
		return blNode;
	}

	/**
	 * Adapters of the wrapped component come first, and the tree-node adapter is asked only when
	 * none is found.
	 */
	public Object getAdapter(Class adapter) {
		Object retObj = AdapterUtil.getAdapter(comp, adapter);
		if (retObj != null)
			return retObj;
		else
			return super.getAdapter(adapter);
	}
}
