package com.teamcenter.rac.viewer.blockingcondition;

/**
 * Decides whether a viewer may open, and supplies the dialog text to show when it may not.
 */
public interface IBlockingConditionForViewer {

	/**
	 * This method returns the boolean value indicating whether the given viewer id is blocked or not
	 * @param viewerId
	 * @return
	 */
	public boolean checkWhetherViewerIdIsBlockedOrNot(final String viewerId);
	
	
	/**
	 * This method returns the information message to be shown when dataset is blocked from viewing
	 * @return
	 */
	public String getTheInformationMessageForTheDialog();
	
	
	
	/**
	 * This method returns the title for the dialog to be opened, when dataset is blocked
	 * @return
	 */
	public String getTheTitleForTheDialog();
}
