/*
 * Keeps one markup layer of a 3D JT viewer or a 2D viewer as a tree node, and keeps its name,
 * index, flags and on-disk file in step with the viewer and the markup dataset. For 3D nodes most
 * queries go live to the viewer, and 2D nodes fall back to the stored fields. Saving and renaming
 * both run the same sequence: deleteLayerFile drops the old file from the dataset and from disk,
 * then createNewMarkupLayer has the viewer write a fresh file into workingDir, waits for it, and
 * attaches it to the dataset. Loading, hiding and reloading a layer go through loadMarkupLayer and
 * setLayerVisible.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.common.AbstractAIFTreeNode;
import com.teamcenter.rac.common.tcviewer.JTViewer;
import com.teamcenter.rac.common.tcviewer.TCTwoDViewer;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

// Each tree node represents one markup layer
public class MarkupLayerTreeNode extends AbstractAIFTreeNode {

	private static final Logger logger = Logger.getLogger(MarkupLayerTreeNode.class);

	public static int VIEWER_3D_TYPE = 1;

	public static int VIEWER_2D_TYPE = 0;
	protected String layerName;
	protected int layerIndex;
	protected ISubViewer viewer = null;
	protected ISubViewer treeViewer = null;
	protected TCComponentDataset mkDataSet = null;
	protected File layerFile = null;
	protected String workingDir = null;
	private boolean checked = false;
	private boolean isLayerLoaded = false;
	private boolean isRoot = false;
	private boolean isActiveLayer = false;
	private int nodeType;
	private Registry reg = null;

	/**
	 * A BOMLineViewer argument is kept as treeViewer, so it can reload anchor parts after a save,
	 * and its JT viewer becomes the one that all layer calls use. Any other viewer is used
	 * directly. A layerIndex of -2 or lower makes the node the root, while -1 does not.
	 */
	public MarkupLayerTreeNode(ISubViewer viewer2, TCComponentDataset mkDataSet, String workingDir, String layerName,
			File layerFile, int layerIndex, int nodeType) {
		super(mkDataSet);
		if (viewer2 instanceof BOMLineViewer) {
			treeViewer = viewer2;
			viewer = ((BOMLineViewer) viewer2).getJtViewer();
		} else {
			viewer = viewer2;
		}
		this.mkDataSet = mkDataSet;
		reg = Registry.getRegistry(this);
		this.workingDir = workingDir;
		this.nodeType = nodeType;
		// a layer index below -1 marks the root node
		if (layerIndex < -1)
			isRoot = true;
		// layer file
		this.layerFile = layerFile;
		this.layerIndex = layerIndex;
		this.layerName = layerName;
		setUserObject(this.layerName);

	}

	/**
	 * The root node's parent must carry the TreeModel as its user object. Any other node is
	 * expected to sit directly under the root, so the model is taken from its grandparent.
	 */
	public TreeModel getTreeModel() {
		if (isRoot) {
			return (TreeModel) ((DefaultMutableTreeNode) this.getParent()).getUserObject();
		} else {
			return (TreeModel) ((DefaultMutableTreeNode) this.getParent().getParent()).getUserObject();
		}
	}

	/**
	 * Only layerName changes here, so toString follows the new name, but the user object and the
	 * viewer keep the old one.
	 */
	public void setNodeName(String nodeName) {
		layerName = nodeName;
	}

	/**
	 * A 3D layer with no unsaved edits is renamed inside the viewer through its current index. A
	 * dirty layer keeps its viewer name. In both cases the old file is removed and a new file is
	 * written under the new name before the node adopts it.
	 */
	public void renameLayerName(String nodeLayerName) {
		boolean isdirty = false;
		if (nodeType == VIEWER_3D_TYPE)
			isdirty = ((JTViewer) viewer).getDirtyLayer(layerName);
		if (!isdirty && nodeType == VIEWER_3D_TYPE) {
			layerIndex = ((JTViewer) viewer).getLayerIndex(layerName);
			((JTViewer) viewer).setLayerName(layerIndex, nodeLayerName);
		}
		deleteLayerFile();
		createNewMarkupLayer(nodeLayerName);
		layerName = nodeLayerName;
		setUserObject(layerName);
	}

	public boolean isNodeDirty() {
		if (nodeType == VIEWER_3D_TYPE)
			return ((JTViewer) viewer).getDirtyLayer(layerName);
		return false;
	}

	/**
	 * For 2D nodes the active name stays null, so the result is always false. The cached flag is
	 * refreshed on every call.
	 */
	public boolean isNodeActive() {
		String ActiveLayerName = null;
		if (nodeType == VIEWER_3D_TYPE)
			ActiveLayerName = ((JTViewer) viewer).getActiveLayer();

		if (layerName != null && layerName.equals(ActiveLayerName))
			isActiveLayer = true;
		else
			isActiveLayer = false;
		return isActiveLayer;
	}

	/**
	 * For a 3D node and true, the viewer is asked to make this layer active. The stored flag then
	 * takes the argument's value.
	 */
	public void setNodeActive(boolean isActiveLayer2) {
		if (isActiveLayer2 && nodeType == VIEWER_3D_TYPE) {
			isActiveLayer = ((JTViewer) viewer).setActiveLayer(layerName);
		}
		isActiveLayer = isActiveLayer2;

	}

	public TreePath getTreePath() {
		return new TreePath(this.getPath());
	}

	public String getLayerName() {
		return layerName;
	}

	public File getLayerFile() {
		return layerFile;
	}

	/**
	 * A 3D node asks the viewer by name, so the result can differ from the index set through
	 * setLayerIndex.
	 */
	public int getLayerIndex() {
		if (nodeType == VIEWER_3D_TYPE)
			return ((JTViewer) viewer).getLayerIndex(layerName);
		return layerIndex;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	// **************************************************************************
	// DESCRIPTION: This will delete the old markup layer file from the dataset
	// and from disk.
	// **************************************************************************

	public void deleteLayerFile() {
		// The call is a no-op once the file has already been deleted, because layerFile is set to
		// null at the end.
		if (layerFile == null)
			return;

		// The named reference must match the one used when the file was attached in
		// createNewMarkupLayer: "3DMarkup" for 3D and "Markup" for 2D.
		String[] fileNamedRef = null;
		if (nodeType == VIEWER_3D_TYPE) {
			fileNamedRef = new String[1];
			fileNamedRef[0] = "3DMarkup";
		} else if (nodeType == VIEWER_2D_TYPE) {
			fileNamedRef = new String[1];
			fileNamedRef[0] = "Markup";
		}
		String oldName = layerFile.getName();
		String oldfilename[] = { oldName };
		try {
			if (mkDataSet != null)
				mkDataSet.removeFiles(oldfilename, fileNamedRef);
		} catch (TCException e1) {
			// A failure to detach the file is only logged, and the local file is still deleted
			// below.
			logger.error(e1.getClass().getName(), e1);
		}
		// delete the markup file for saving disk
		layerFile.delete();
		layerFile = null;

	}

	// **************************************************************************
	// DESCRIPTION: This will create a new markup file for the current layer.
	// **************************************************************************

	public File createNewMarkupLayerFile(String filename) {
		String dotPath = null;

		if (nodeType == VIEWER_3D_TYPE) {
			dotPath = JTViewer.modifyFileNameExt(filename);
		} else if (nodeType == VIEWER_2D_TYPE) {
			dotPath = TCTwoDViewer.modifyFileNameExt(filename);
		}

		// The target path is workingDir, then the platform separator, then the filename with the
		// extension the viewer type expects.
		StringBuilder localbuilderFullPath = new StringBuilder(String.valueOf(workingDir));
		localbuilderFullPath.append(File.separator).append(dotPath);
		String fullPath = localbuilderFullPath.toString();

		File tempfile = null;

		Assert.isTrue(FileUtility.isValidPathString(fullPath),
				Registry.getRegistry(FileUtility.class).getString(FileUtility.getInvalidPathMessage()) + " - "
						+ fullPath);
		tempfile = new File(fullPath);

		// An older file at this path is removed first, so the wait loop below cannot mistake it
		// for the new save.
		if (tempfile.exists() == true) {
			tempfile.delete();
			tempfile = null;
		}

		// Only a 3D viewer is asked to write the layer here. For 2D the loop waits for a file that
		// something else must write.
		if (nodeType == VIEWER_3D_TYPE)
			((JTViewer) viewer).saveLayer(filename, fullPath);

		try {
			// Save time out variables
			long saveStartTime = (long) 0;
			long saveCurTime = (long) 0;
			long saveTimeout = (long) 0;
			// Polling every 250 ms gives about 120 checks before the 30 000 ms limit is reached.
			saveTimeout = (long) 30000; // 30 seconds

			saveStartTime = System.currentTimeMillis();
			saveCurTime = saveStartTime;

			if (tempfile == null) {
				tempfile = new File(fullPath);
				tempfile.deleteOnExit();
			}

			// wait until the viewer has written the layer file
			while (tempfile.exists() == false || tempfile.length() < 1) {
				Thread.sleep(250);
				saveCurTime = System.currentTimeMillis();
				if ((saveCurTime - saveStartTime) > saveTimeout) {
					MessageBox.post(reg.getString("Time_out_for_create_dataset"), reg.getString("Error"), 1);
					// On timeout the error is shown, but the File is still returned, and the
					// caller attaches it to the dataset.
					return tempfile;
				}
			}
		} catch (Exception localException) {
			if (Debug.isOn("JTViewer"))
				logger.info("Timing Error - Can not create temporary file" + fullPath);
			return tempfile;
		}
		// Anchor parts are reloaded only after a successful wait and only when the node was built
		// from a BOMLineViewer.
		if (treeViewer != null && treeViewer instanceof BOMLineViewer)
			((BOMLineViewer) treeViewer).reloadAnchorParts();
		return tempfile;
	}

	// **************************************************************************
	// DESCRIPTION: The user is saving the markup layer.
	// **************************************************************************

	public void saveLayer() {
		// A clean 3D layer only triggers a warning, and the file is rewritten anyway.
		if (nodeType == VIEWER_3D_TYPE) {
			boolean isdirty = ((JTViewer) viewer).getDirtyLayer(layerName);
			if (!isdirty) {
				MessageBox.post(reg.getString("There_is_no_new_markup_to_save"), reg.getString("Warning"), 4);
			}
		}
		// delete the old layer file
		this.deleteLayerFile();
		// save layer
		this.createNewMarkupLayer(layerName);
	}

	// **************************************************************************
	// DESCRIPTION: This will create a new markup layer in 3D/2D viewer.
	// **************************************************************************
	public void createNewMarkupLayer(String filename) {
		// Create a New MarkupLayer File
		layerFile = createNewMarkupLayerFile(filename);

		// only when the current file exists can we set the dataset.
		if (layerFile == null)
			return;
		// mkDataSet must be non-null here, because its type is read unconditionally.
		String sPath = layerFile.getPath();
		String filenames[] = { sPath };
		String datasetType[] = { mkDataSet.getType() };
		// Set the ref type to the Plain ref.
		String references[] = null;
		if (nodeType == VIEWER_3D_TYPE) {
			references = new String[1];
			references[0] = "Plain";
		} else if (nodeType == VIEWER_2D_TYPE) {
			references = new String[1];
			references[0] = "Plain";

		}
		// Add the new markup file to the dataset.
		try {
			String[] fileNamedRef = null;
			if (nodeType == VIEWER_3D_TYPE) {
				fileNamedRef = new String[1];
				fileNamedRef[0] = "3DMarkup";
			} else if (nodeType == VIEWER_2D_TYPE) {
				fileNamedRef = new String[1];
				fileNamedRef[0] = "Markup";
			}
			// Any failure to attach the file is shown to the user and is not rethrown, so
			// layerFile still points at the new file.
			mkDataSet.setFiles(filenames, datasetType, references, fileNamedRef);
		} catch (Exception tce) {
			MessageBox.post(tce);
		}

	}

	// **************************************************************************
	// DESCRIPTION: This load the MarkupLayer file to the 3D/2D viewer.
	// **************************************************************************
	public void loadMarkupLayer(boolean state) {
		// Loading runs later through invokeLater, so layerName and layerIndex only take the
		// viewer's active layer after the runnable has run. Both load and unload do nothing for 2D
		// nodes.
		if (state) {
			// Load MarkupLayer File
			if (layerFile != null) {
				if (nodeType == VIEWER_3D_TYPE) {
					Utilities.invokeLater(new Runnable() {
						public void run() {
							try {
								((JTViewer) viewer).loadLayerFile3D(layerFile.getAbsoluteFile().getAbsolutePath());
								layerName = ((JTViewer) viewer).getActiveLayer();
								layerIndex = ((JTViewer) viewer).getLayerIndex(layerName);
							} catch (Exception ex) {
								logger.error(ex.getClass().getName(), ex);
								MessageBox.post(ex);
							}
						}
					});

				}
			}
		} else {
			// Unload MarkupLayer
			if (nodeType == VIEWER_3D_TYPE) {
				((JTViewer) viewer).setLayerVisibility(layerName, false);
				((JTViewer) viewer).removeLayer(layerName);
			}
		}
	}

	/**
	 * A dirty layer is only shown again, which keeps its unsaved edits. A clean layer is removed
	 * and reloaded from its file.
	 */
	public void setLayerVisible(boolean visible) {
		if (nodeType != VIEWER_3D_TYPE)
			return;
		if (visible) {
			if (((JTViewer) viewer).getDirtyLayer(layerName))
				((JTViewer) viewer).setLayerVisibility(layerName, visible);
			else {
				((JTViewer) viewer).removeLayer(layerName);
				loadMarkupLayer(true);
			}
		} else {
			((JTViewer) viewer).setLayerVisibility(layerName, false);
		}
	}

	public boolean isLoaded() {
		return isLayerLoaded;
	}

	public void setLayerLoaded(boolean layerLoaded) {
		isLayerLoaded = layerLoaded;
	}

	public boolean getChecked()

	{
		return checked;
	}

	public void setChecked(boolean ischecked) {
		checked = ischecked;
	}

	public boolean isRoot() {
		return isRoot;
	}

	public String toString() {
		return layerName;
	}
}
