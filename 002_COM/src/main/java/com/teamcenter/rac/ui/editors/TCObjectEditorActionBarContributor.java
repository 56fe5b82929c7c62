/*
 * Keeps four check-out related toolbar actions in step with the component of the active Teamcenter
 * editor. Each time an editor becomes active, setActiveEditor works out whether the component can
 * be edited now and whether it can be checked out. It pushes editability into the editor's
 * stylesheet viewers, and updateToolBar adds any missing action, then enables and targets each
 * one. TCMultiPageEditor calls setActiveEditor again after a component change, so the toolbar
 * follows the new state.
 */
package com.teamcenter.rac.ui.editors;

import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.common.actions.CancelCheckoutAction;
import com.teamcenter.rac.ui.common.actions.CheckoutEditAction;
import com.teamcenter.rac.ui.common.actions.SaveCheckInAction;
import com.teamcenter.rac.ui.common.actions.SaveCheckoutAction;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.MultiPageEditorActionBarContributor;

/**
 * This class is a contributor class for the Teamcenter object editors. This class adds
 * save, cancel and start-edit tool bar actions.
 *
 */
public class TCObjectEditorActionBarContributor extends MultiPageEditorActionBarContributor {

	private IAction ciAction;
	private IAction saveCOAction;
	private IAction cancelCOAction;	
	private IAction coEditAction;
	
	/**
	 * Every action starts disabled. Its id is how updateToolBar tells whether the action is
	 * already on the toolbar.
	 */
	public TCObjectEditorActionBarContributor() {
		ciAction = new SaveCheckInAction();
		ciAction.setId("savecheckin");
		ciAction.setEnabled(false);
		saveCOAction = new SaveCheckoutAction();
		saveCOAction.setId("savecheckout");
		saveCOAction.setEnabled(false);
		cancelCOAction = new CancelCheckoutAction();
		cancelCOAction.setId("cancelcheckout");
		cancelCOAction.setEnabled(false);
		coEditAction = new CheckoutEditAction();
		coEditAction.setId("checkoutedit");
		coEditAction.setEnabled(false);
	}

	/**
	 * Kept empty, so switching pages inside an editor leaves the toolbar state alone.
	 */
	public void setActivePage(IEditorPart part) {

	}

	public void setActiveEditor(IEditorPart part) {
		super.setActiveEditor(part);
		TCComponent cmp = RACUIUtil.getComponent(part.getEditorInput());

		// Defaults for an input without a component: not modifiable but checkoutable, so Check-Out
		// and Edit is enabled with a null component.
		boolean isModifiable = false;
        boolean isCheckoutable = true;
        if(cmp != null)
        {
			TCSession tcSession = cmp.getSession();
			ViewEditHelper veHelper = new ViewEditHelper(tcSession);			
			if(veHelper.isCheckoutable(cmp))
			{
				boolean isCheckedOut = veHelper.isCheckedOut(cmp);
				boolean checkedOutByUser = true;
				if(isCheckedOut)
				{
					checkedOutByUser = veHelper.isCheckedOutByUser(cmp);
				}
				isModifiable = isCheckedOut && checkedOutByUser;
				// Not checked out leaves checkedOutByUser true, so only check-out is enabled.
				// Checked out by another user makes both flags false, disabling every action.
				// Checked out by the current user makes the component modifiable, so the save and
				// cancel actions are enabled and check-out is not.
				isCheckoutable = checkedOutByUser;

			}
			else
			{
				isModifiable = false;
				isCheckoutable = false;
			}
        }
        StylesheetRenderingViewer stylesheetRenderingViewers[] = null;
        if(part instanceof TCMultiPageEditor)
        	stylesheetRenderingViewers	= ((TCMultiPageEditor)part).getStylesheetRenderingViewers();
		if(stylesheetRenderingViewers != null)
		{
			StylesheetRenderingViewer viewers[] = stylesheetRenderingViewers;
			int length = viewers.length;
			for(int i = 0; i < length; i++)
			{
				StylesheetRenderingViewer srv = viewers[i];
				if(srv != null)
				{
					srv.refresh();
					srv.setRenderingModifiable(isModifiable);
				}
			}
		}
		updateToolBar(isModifiable, isCheckoutable, cmp, stylesheetRenderingViewers);
	}

	public void updateToolBar(boolean isModifiable, boolean isCheckoutable, TCComponent cmp, StylesheetRenderingViewer stylesheetRenderingViewers[])
	{
		// Each action is added only once, found by id, so repeated activations reuse the same
		// toolbar entries.
		IToolBarManager toolBar = getActionBars().getToolBarManager();					
		if(toolBar.find(coEditAction.getId()) == null)
			toolBar.add(coEditAction);
		// Check-out is enabled only when the component is not modifiable and is checkoutable. The
		// other three actions follow isModifiable, and the casts below depend on the concrete
		// types created in the constructor.
		coEditAction.setEnabled(!isModifiable && isCheckoutable);
		((CheckoutEditAction)coEditAction).setTCComponent(cmp);
		
		if(toolBar.find(ciAction.getId()) == null)
			toolBar.add(ciAction);
		ciAction.setEnabled(isModifiable);
		((SaveCheckInAction)ciAction).setTCComponent(cmp);
		((SaveCheckInAction)ciAction).setStylesheetRenderingViewer(stylesheetRenderingViewers);
		
		if(toolBar.find(saveCOAction.getId()) == null)
			toolBar.add(saveCOAction);
		saveCOAction.setEnabled(isModifiable);
		((SaveCheckoutAction)saveCOAction).setStylesheetRenderingViewer(stylesheetRenderingViewers);
		
		if(toolBar.find(cancelCOAction.getId()) == null)
			toolBar.add(cancelCOAction);
		cancelCOAction.setEnabled(isModifiable);
		((CancelCheckoutAction)cancelCOAction).setTCComponent(cmp);
	}
}
