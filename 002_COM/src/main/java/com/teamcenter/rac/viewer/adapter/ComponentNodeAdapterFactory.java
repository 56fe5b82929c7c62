/*
 * Eclipse adapter factory for component nodes. An object that is already of the requested type is
 * returned as it is. For a ComponentNode, requests for a 2D or 3D thumbnail provider are answered
 * by wrapping the node's underlying component in a new provider, and every other request is passed
 * on to the node's own getAdapter. Any other object yields null. getAdapterList advertises the two
 * thumbnail provider types and a set of component types.
 */
package com.teamcenter.rac.viewer.adapter;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAMTree;
import com.teamcenter.rac.kernel.TCComponentAllocationLine;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCComponentBOPLine;
import com.teamcenter.rac.kernel.TCComponentBomChange;
import com.teamcenter.rac.kernel.TCComponentCfgActivityLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentMEAppearanceGroupLine;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentWolfObject;
import com.teamcenter.rac.viewer.provider.node.ComponentNode;
import com.teamcenter.rac.viewer.thumbnail.IThumbnail2DFileProvider;
import com.teamcenter.rac.viewer.thumbnail.IThumbnail3DFileProvider;
import com.teamcenter.rac.viewer.thumbnail.TCThumbnail2DFileProvider;
import com.teamcenter.rac.viewer.thumbnail.TCThumbnail3DFileProvider;

import org.eclipse.core.runtime.IAdapterFactory;

public class ComponentNodeAdapterFactory implements IAdapterFactory {

	@Override
	public Object getAdapter(Object adaptableObject, Class adapterType) {

		Object retValue = null;

		// Checked first, so a request for a type the object already implements returns the object
		// itself, before any node handling.
		if (adapterType.isInstance(adaptableObject)) {
			retValue = adaptableObject;
		} else if (adaptableObject instanceof ComponentNode) {
			ComponentNode castObject = (ComponentNode) adaptableObject;

			// isAssignableFrom matches a request for IThumbnail2DFileProvider or any subtype of
			// it. Each call builds a new provider, and a node with no underlying component gives
			// null.
			if (IThumbnail2DFileProvider.class.isAssignableFrom(adapterType)) {
				TCComponent refComponent = (TCComponent) castObject.getAdapter(TCComponent.class);

				if (refComponent != null) {
					retValue = new TCThumbnail2DFileProvider(refComponent);
				}
			} else if (IThumbnail3DFileProvider.class.isAssignableFrom(adapterType)) {
				// Same as the 2D case, but for 3D thumbnails; a node without a component gives
				// null.
				TCComponent refComponent = (TCComponent) castObject.getAdapter(TCComponent.class);

				if (refComponent != null) {
					retValue = new TCThumbnail3DFileProvider(refComponent);
				}
			} else {
				// Component types such as TCComponentBOMLine and every other unlisted type are
				// resolved by the node itself.
				retValue = castObject.getAdapter(adapterType);
			}
		}

		return retValue;
	}

	@Override
	public Class[] getAdapterList() {
		// Builds a fresh array of 19 adapter types on each call: the two thumbnail providers,
		// TCComponent and 16 component subtypes.
		Class[] retValue = new Class[] { 
				IThumbnail2DFileProvider.class, 
				IThumbnail3DFileProvider.class, 
				TCComponent.class,
				TCComponentAMTree.class, 
				TCComponentAllocationLine.class, 
				TCComponentBOMLine.class, 
				TCComponentBOMView.class,
				TCComponentBOPLine.class, 
				TCComponentBomChange.class, 
				TCComponentCfgActivityLine.class,
				TCComponentCfgAttachmentLine.class, 
				TCComponentChangeItemRevision.class, 
				TCComponentItem.class,
				TCComponentItemRevision.class, 
				TCComponentMEAppearanceGroupLine.class, 
				TCComponentMECfgLine.class,
				TCComponentSchedule.class, 
				TCComponentScheduleTask.class, 
				TCComponentWolfObject.class };
		return retValue;
	}

}
