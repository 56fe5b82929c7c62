package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.Debug;

/**
 * A BOM line for a GDE link. It overrides the item, substitute, packing, predecessor and replace
 * operations of TCComponentGDELine so that they do nothing, return an empty or false result, or
 * throw. Each override logs only when the "bomline,gdeline" debug key is on.
 */
public class TCComponentGDELinkLine
		extends TCComponentGDELine {

	/**
	 * Overloaded method - adding a new item line under a GDELinkLine is not
	 * allowed, so nothing is added.
	 * 
	 * @param the_item
	 *            TCComponentItem
	 * @param the_rev
	 *            TCComponentItemRevision
	 * @param the_bvr
	 *            TCComponent
	 * @param inherit_bv
	 *            boolean
	 * @return TCComponentBOMLine always null
	 * @exception TCException
	 */
	public TCComponentBOMLine add(TCComponentItem the_item,
			TCComponentItemRevision the_rev, TCComponent the_bvr,
			boolean inherit_bv) throws TCException {

		// All arguments are ignored and nothing is sent to the server, so callers must handle a
		// null result rather than a new line.
		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("Adding a new Item line under a GDELinkLine is not allowed");
		return null;
	}

	/**
	 * Overloaded method - adding a new item line under a GDELinkLine is not
	 * allowed, so nothing is added.
	 * 
	 * @param the_item
	 *            TCComponentItem
	 * @param the_rev
	 *            TCComponentItemRevision
	 * @param the_bvr
	 *            TCComponent
	 * @param inherit_bv
	 *            boolean
	 * @param the_lineclass
	 *            String
	 * @return TCComponentBOMLine always null
	 * @exception TCException
	 */
	public TCComponentBOMLine add(TCComponentItem the_item,
			TCComponentItemRevision the_rev, TCComponent the_bvr,
			boolean inherit_bv, String the_lineclass) throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("Adding a new Item line under a GDELinkLine is not allowed");
		return null;
	}

	/**
	 * Adds the given line through the superclass unless it is a GDELinkLine
	 * or not a GDELine.
	 * 
	 * @param component_in
	 *            TCComponentBOMLine
	 * @param begin
	 *            boolean
	 * @return TCComponentBOMLine always null
	 * @throws TCException
	 */
	public TCComponentBOMLine add(TCComponentBOMLine component_in, boolean begin)
			throws TCException {

		// This is never reassigned, so the method returns null on both branches.
		TCComponentBOMLine bomLine = null;

		// Link lines and anything that is not a GDE line are refused. A null line fails this test
		// and goes on to super.add.
		if (component_in != null
				&& (component_in instanceof TCComponentGDELinkLine
				|| !(component_in instanceof TCComponentGDELine))) {

			if (Debug.isOn("bomline,gdeline"))
				Debug
						.println("Adding a new Item line under a GDELinkLine is not allowed");
		} else {
			// Only non-link GDE lines reach the superclass.
			super.add(component_in, begin);
		}

		return bomLine;

	}

	/**
	 * Method addPredecessor
	 * 
	 * @param the_line
	 *            TCComponentBOMLine
	 * @throws TCException
	 */
	public void addPredecessor(TCComponentBOMLine the_line) throws TCException {

		// This is a silent no-op: nothing is recorded and no exception is raised.
		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
	}

	/**
	 * Method removePredecessor
	 * 
	 * @param the_line
	 *            TCComponentBOMLine
	 * @throws TCException
	 */
	public void removePredecessor(TCComponentBOMLine the_line)
			throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
	}

	/**
	 * Method isReplaceable
	 * 
	 * @return boolean
	 * @throws TCException
	 */
	public boolean isReplaceable() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		// Returning false keeps callers from offering replace, which throws on a link line.
		return false;
	}

	/**
	 * Method replace
	 * 
	 * @param the_item
	 *            TCComponentItem
	 * @param the_rev
	 *            TCComponentItemRevision
	 * @param the_bvr
	 *            TCComponent
	 * @throws TCException
	 */
	public void replace(TCComponentItem the_item,
			TCComponentItemRevision the_rev, TCComponent the_bvr)
			throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");

		// Unlike the other unsupported operations, replace fails with a TCException instead of
		// returning quietly.
		throw TCComponent
				.handleException("This functionality is not supported for a GDELinkLine");
	}

	/**
	 * Packing is not supported for a GDELinkLine.
	 * 
	 * @exception TCException
	 */

	public void pack() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
	}

	/**
	 * Unpacking is not supported for a GDELinkLine.
	 * 
	 * @exception TCException
	 */
	public void unpack() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
	}

	/**
	 * Substitutes are not supported for a GDELinkLine; returns an empty
	 * array.
	 * 
	 * @exception TCException
	 */
	public TCComponentBOMLine[] listSubstitutes() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		// An empty array rather than null lets callers iterate without a null check. It agrees
		// with hasSubstitutes returning false.
		TCComponentBOMLine[] array = new TCComponentBOMLine[0];
		return array;
	}

	/**
	 * Not supported for a GDELinkLine.
	 * 
	 * @return TCComponentItem always null
	 * @exception TCException
	 */
	public TCComponentItem getItem() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		// Callers that need the item of a line must handle null for link lines.
		return null;
	}

	/**
	 * Not supported for a GDELinkLine.
	 * 
	 * @return always null
	 * @exception TCException
	 */
	public TCComponentItemRevision getItemRevision() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		return null;
	}

	/**
	 * Not supported for a GDELinkLine; returns null.
	 * 
	 * @exception TCException
	 */
	public TCComponentBOMLine getPackMaster() throws TCException {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		return null;
	}

	/**
	 * Unlike the overrides around it, this declares no TCException. It only logs and reports no
	 * substitutes.
	 */
	public boolean hasSubstitutes() {

		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		return false;
	}

	public boolean isVariant() {
		if (Debug.isOn("bomline,gdeline"))
			Debug
					.println("This functionality is not supported for a GDELinkLine");
		return false;
	}

}
