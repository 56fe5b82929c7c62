/*
 * Links a supplier record to an existing server item found by a saved query, instead of creating
 * one, so Create only returns. asssignVendor reads the query name and its input entry from
 * preferences and runs the query with the supplier's name or identity. On exactly one hit it sets
 * the actual item and that item's latest revision.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentContextList;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentQueryType;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

public class Supplier extends MdsBase
{

	protected MaterialCatalog	catalog;
	protected String			identity;
	protected String			name;

	public static int			index				= 1000;

	public void asssignVendor() {

		final String query_name;
		final String query_input;
		try {

			query_name = HDSMdsUtility.getStringPreference(0, "IMM_QUERY_VENDOR");
			query_input = HDSMdsUtility.getStringPreference(0, "IMM_QUERY_VENDOR_INPUT");
			TCComponentQueryType typeComponent = (TCComponentQueryType) getSession().getTypeComponent("ImanQuery");

			// The query is looked up by its name among the ImanQuery objects.
			TCComponentQuery query = (TCComponentQuery) typeComponent.find(query_name);
			if (query != null) {

				TCComponentContextList queryResults = null;
				// query execution
				if (query_input.equals("imm_find_by_name")) {
					queryResults = query.getExecuteResultsList(new String[] { query_input }, new String[] { name });
				}
				if (query_input.equals("imm_find_by_id")) {

					queryResults = query.getExecuteResultsList(new String[] { query_input }, new String[] { identity });
				}
				if (query_input.equals("imm_find_by_duns")) {

					queryResults = query.getExecuteResultsList(new String[] { query_input }, new String[] { identity });
				}

				// Zero hits or several hits are only printed to the console. The single hit must
				// be a TCComponentItem so that its latest revision can be read.
				if (queryResults.toComponentArray().length == 1) {
					setActualItem((TCComponent) queryResults.toComponentArray()[0]);
					setActualRevision(((TCComponentItem) getActualItem()).getLatestItemRevision());
				} else {
					String errMsg = "no or to much results found for query " + query_name + " with input " + query_input;
					System.out.println(errMsg);
				}

			} else {
				String errMsg = query_name + "IMM_QUERY_VENDOR Query not found!";
				System.out.println(errMsg);
				// The error box is posted through asyncExec so it opens on the SWT UI thread,
				// parented to the shell that is active there.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {

						MessageBox errorDialog = new MessageBox(Display.getCurrent().getActiveShell(), SWT.ICON_ERROR | SWT.OK);

						errorDialog.setText("Assign Vendor");
						String msg = query_name + " in preference \"IMM_QUERY_VENDOR\" Query not found!";
						errorDialog.setMessage(msg);
						errorDialog.open();
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Create(IProgressMonitor monitor) throws Exception {
		if (IsCreated()) {
			return;
		}
	}

	public MaterialCatalog getCatalog() {
		return catalog;
	}

	/**
	 * Returns identity, because there is no separate prefix field.
	 */
	public String getIdPrefix() {
		return identity;
	}

	public String getName() {
		return name;
	}

	public void setCatalog(MaterialCatalog catalog) {
		this.catalog = catalog;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setName(String name) {
		this.name = name;
	}

}
