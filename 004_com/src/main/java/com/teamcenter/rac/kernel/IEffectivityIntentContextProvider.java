package com.teamcenter.rac.kernel;

/**
 * For Effectivity Intent Solve process, use this interface to return relevant item revision based context
 */

public interface IEffectivityIntentContextProvider extends IEffectivityInfo {
	
	/**
	 * For Effectivity Intent Solve process, this method is used to return a top level item revision
	 * @return TCComponentItemRevision   item revision that will be used for solving intent expression
	 * @throws TCException
	 */
	public TCComponentItemRevision getContextItemRevisionForIntent() throws TCException;

}
