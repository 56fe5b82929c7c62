/*
 * Base type for parameter components that belong to a material revision, which is reached through
 * a reference property. Editing is allowed only when that owning revision reports itself editable.
 * Deleting first checks that the owner can be modified, then deletes the parameter. It then
 * refreshes the owner and its parameter pseudo folders, posts a folder refresh to the home view,
 * and reselects the owner in the parameter view.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.parameter.MDSParameterView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.SWTUIUtilities;

public abstract class TCComponentCommonClassParameter extends TCComponent {

	/**
	 * Relation on the owning revision whose pseudo-folder children are refreshed after a delete;
	 * subclasses can assign another name.
	 */
	protected String paramsAttribute = "mat1Parameters";	//$NON-NLS-1$

	public TCComponentCommonClassParameter() {
		super();

	}

	public TCComponentMDS4_MaterialRevision getOwningMaterialRevision() throws TCException {
		return (TCComponentMDS4_MaterialRevision) getReferenceProperty("mat1OwningMaterialRevision"); //$NON-NLS-1$
	}

	/**
	 * A parameter with no owning revision is reported as not modifiable rather than raising an
	 * exception.
	 */
	public boolean okToModify() throws TCException {
		boolean canModify = false;
		TCComponentMDS4_MaterialRevision matRev = null;
		matRev = getOwningMaterialRevision();
		if (matRev != null)
			canModify = matRev.isMaterialRevisionEditable();

		return canModify;
	}


	@Override
	public void delete() throws TCException {
		
		TCComponentMDS4_MaterialRevision owningRev = getOwningMaterialRevision();

		// With no owning revision nothing happens: the component is not deleted and no error is
		// raised.
		if (owningRev != null) {
				if( !owningRev.isModifiable() ) {
					String message = LocalizationMessages.ACTION_IS_BLOCKED_BECAUSE_MATERIAL_REVISION_NOT_MODIFIABLE;
					throw new TCException(message);
				}
				try {
					super.delete();

					owningRev.refresh();
					
					// refresh the parameter folders of the owning revision
					AIFComponentContext[] contx = owningRev.getChildren(paramsAttribute);
					for (AIFComponentContext ctx :contx)
					{
						if( ctx.getComponent() instanceof   TCComponentPseudoFolder)
						{
							TCComponentPseudoFolder params = (TCComponentPseudoFolder) ctx.getComponent();
							params.refresh();
						}
							
					}
					// Runs later on the UI thread, possibly after this method returns; the null
					// check covers the case where no home view instance is set.
					SWTUIUtilities.asyncExec(new Runnable() {
						public void run()
						{
							if( MDSHomeView.home_view != null )
								MDSHomeView.home_view.startRefreshFoldersJob();
						}
					});

					MDSParameterView.selectMaterialRevision(owningRev, false,false);

				}
				catch (TCException e) {
					e.printStackTrace();
					// Rethrown with only the message. If the delete succeeded but a refresh
					// failed, the caller still gets an exception although the component is gone.
					throw new TCException( e.getMessage() );
				}
		}
	}// end-of-delete



}
