package com.teamcenter.rac.schedule.wizardpages;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * Combo that can hold one ScheduleDeliverableTreeModel next to its items; the model stays null
 * until setSdm is called.
 */
public class DeliverableCombo extends CCombo
{
	private ScheduleDeliverableTreeModel sdm = null;

	public DeliverableCombo(Composite parent, int style)
	{
		super(parent, style);
	}

	/**
	 * @return the sdm
	 */
	public ScheduleDeliverableTreeModel getSdm()
	{
		return sdm;
	}

	/**
	 * @param sdm the sdm to set
	 */
	public void setSdm(ScheduleDeliverableTreeModel sdm)
	{
		this.sdm = sdm;
	}

	/**
	 * Without this override, SWT throws when a subclass of CCombo is constructed.
	 */
	@Override
	protected void checkSubclass()
	{
		// Disable the check that prevents subclassing of SWT components
	}	

}
