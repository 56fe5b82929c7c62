/*
 * Holds one shared registry of the snapshots picked in the gallery for interop export, and of the
 * base document picked for each one. The instance is created on the first getInstance call.
 * Callers record choices through addSnapshotBaseDocPair and setSelectedSnapshots, and getBaseDoc
 * later reads and consumes that entry.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.interop.VVIGenerator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * SnapshotGalleryHelper keeps the snapshots selected for export to interop
 * and the base documents associated with them.
 * 
 */
public class SnapshotGalleryHelper implements VVIGenerator.I_SnapshotAttachmentService {

	private static final Logger logger = Logger.getLogger(SnapshotGalleryHelper.class);

	private static SnapshotGalleryHelper instance = null;
	private Vector<InterfaceAIFComponent> snapshotsForInterop = null;
	private HashMap<InterfaceAIFComponent, TCComponent> snapshotBaseDocMap;

	private SnapshotGalleryHelper() {
		snapshotsForInterop = new Vector<InterfaceAIFComponent>();
		snapshotBaseDocMap = new HashMap<InterfaceAIFComponent, TCComponent>();
	}

	public static SnapshotGalleryHelper getInstance() {
		if (instance == null) {
			instance = new SnapshotGalleryHelper();
		}
		return instance;

	}

	/**
	 * A second pair for the same snapshot replaces the earlier base document.
	 */
	public void addSnapshotBaseDocPair(InterfaceAIFComponent snapshot, TCComponent baseDoc) {
		snapshotBaseDocMap.put(snapshot, baseDoc);
	}

	public void addSnapshotBaseDocPair(InterfaceAIFComponent[] snapshot, TCComponent baseDoc) {
		for (int i = 0; i < snapshot.length; i++) {
			addSnapshotBaseDocPair(snapshot[i], baseDoc);
		}
	}

	/**
	 * Snapshots are appended without a duplicate check, so selecting one twice stores it twice.
	 */
	public void setSelectedSnapshots(InterfaceAIFComponent[] selectedSnapshots) {
		for (int i = 0; i < selectedSnapshots.length; i++) {
			snapshotsForInterop.add(selectedSnapshots[i]);
		}
	}

	public void clearSnapshotGallerySelection(InterfaceAIFComponent snapshot) {
		// Vector.removeElement drops only the first occurrence, so a snapshot added twice stays
		// listed once.
		snapshotsForInterop.removeElement(snapshot);
		snapshotBaseDocMap.remove(snapshot);
	}

	/**
	 * 2D view data uses the mapped document whenever any gallery selection exists. Otherwise it
	 * searches the related item revisions for Image datasets. SnapShotViewData and Vis_Session use
	 * only the map, and any other type returns null. Every call removes the snapshot from both the
	 * list and the map, so a second call for a map-based snapshot returns null.
	 */
	public TCComponent getBaseDoc(TCComponent snapshot) {
		TCComponent rcp = null;
		String typeStr = snapshot.getType();
		if (typeStr.equals("Vis_Snapshot_2D_View_Data")) {
			if (getSelectedSnapshotInGallery() != null) {
				rcp = snapshotBaseDocMap.get(snapshot);
				clearSnapshotGallerySelection(snapshot);
			} else {

				try {
					// A TCException here ends the search but keeps any Image dataset already
					// found.
					TCComponent[] imanRelations = snapshot.getRelatedComponents();
					for (int i = 0; i < imanRelations.length; i++) {
						if (imanRelations[i] instanceof TCComponentItemRevision) {
							/*
							 * look for an Image dataset attached to the item
							 * revision; it is used as a base document for
							 * interop
							 */
							AIFComponentContext[] relatedComponents = null;
							try {
								relatedComponents = imanRelations[i].getRelated();
							} catch (TCException e) {
								logger.error(e.getClass().getName(), e);
								continue;
							}
							for (AIFComponentContext context : relatedComponents) {
								InterfaceAIFComponent component = context.getComponent();
								TCComponent tcComp = (TCComponent) component;
								if (tcComp instanceof TCComponentDataset && tcComp.getType().equals("Image")) {
									// the last matching Image dataset wins
									rcp = tcComp;
								}
							}

						}
					}
				} catch (TCException e) {
					logger.error(e.getClass().getName(), e);
				}
			}

		} else if (typeStr.equals("SnapShotViewData") || typeStr.equals("Vis_Session")) {
			// now for base doc we use the one selected by user and set map.
			rcp = snapshotBaseDocMap.get(snapshot);

		}
		clearSnapshotGallerySelection(snapshot);
		return rcp;
	}

	/**
	 * An empty selection gives null, not an empty array, and getBaseDoc relies on that null check.
	 */
	public InterfaceAIFComponent[] getSelectedSnapshotInGallery() {
		if (snapshotsForInterop.size() > 0) {

			InterfaceAIFComponent[] snapshots = new InterfaceAIFComponent[snapshotsForInterop.size()];
			return snapshotsForInterop.toArray(snapshots);

		}
		return null;

	}

}
