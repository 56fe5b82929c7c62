/*
 * Shows a part's primary design as an IDC BOM panel inside a viewer panel. The constructor gets
 * the session and keeps the current application only when it is a TC application. It creates a JT
 * viewer only when the viewer licence level is positive. setInput resolves the input to a part
 * revision, takes its first primary design, and checks that design's rendering dataset and
 * revision type. It then stores the design in comp and calls setAssemblyComponent, which builds an
 * IDC window and passes the first root line to loadToplineTagIntoIDCWindow. That method swaps in a
 * panel from getPLMXMLViewerPanel, which reads comp, and queues a reload event.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.newdesign.DesignHelper;
import com.teamcenter.rac.commands.newpart.PartHelper;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.idc.IDCBOMPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentIDCLine;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.pse.common.PublishShapeDataHelper;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

public class PartViewer extends AbstractViewPanel {

	public static final String jtClassName = "PARTJT";

	/**
	 * Stays null when the licence level is zero or below, or when the session lookup fails; it is
	 * added to the layout only when non-null.
	 */
	protected JTViewer jtViewer;

	private static final Registry reg = Registry.getRegistry(PartViewer.class);

	/**
	 * Rebuilt on every load, and set back to null when building the panel throws.
	 */
	private IDCBOMPanel idcPanel = null;
	protected TCSession session = null;
	private int licLevel;
	private AbstractAIFUIApplication application;
	/**
	 * Primary design chosen by setInput; getPLMXMLViewerPanel builds the IDC panel only when this
	 * is non-null, so setInput must run before a top line is loaded.
	 */
	private TCComponent comp = null;
	private static HashMap cachedParts = new HashMap();

	private String viewableInfo = null;

	/**
	 * Context name passed to every IDCBOMPanel built here.
	 */
	private static final String BOMWRITER_PLMXML_CONTEXT = "BOMWRITER";

	private String BOMWRITER_ALIAS_PREFERENCE = "Bomwriter_Alias_File";

	public PartViewer() {

		ISessionService ss = (ISessionService) OSGIUtil.getService(
				TcappsPlugin.getDefault(), ISessionService.class.getName());

		try
		{
			this.session = (TCSession) ss.getSession(TCSession.class.getName(),
					false);
		}
		catch (Exception e)
		{
			Logger.getLogger(PartViewer.class).error(
					e.getLocalizedMessage(), e);
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
					.queueEvent();
			// Without a session the constructor stops here after queueing NoViewDataFound, so no
			// layout is set and no viewer is added.
			return;

		}

		AbstractAIFUIApplication activeApp = AIFUtility.getCurrentApplication();
		// application stays null for any other kind of application, and that null is then passed
		// on to IDCBOMPanel.
		if (activeApp instanceof AbstractTCApplication) {
			this.application = activeApp;
		}

		// Read from ViewerPanel's registry, not this class's, and passed twice to the JTViewer
		// constructor.
		boolean fTreeVisible = Registry.getRegistry(ViewerPanel.class)
				.getBoolean("PART_MARKUP_TREE_VISIBLE", false);

		licLevel = session.getPVViewerService().getPVModuleLevel();

		// A level of zero or below means no viewer licence, so no JTViewer is made and
		// NoPortalViewerLicense is queued instead.
		if (licLevel > 0) {
			jtViewer = new JTViewer(licLevel, true, fTreeVisible,
					fTreeVisible, null);
			jtViewer.setMotionEnabled(false);
		} else {
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoPortalViewerLicense")
					.queueEvent();

		}

		setLayout(new BorderLayout());

		if (jtViewer != null) {
			add("Center", jtViewer);
		}

		validate();

	}

	@Override
	public void setInput(Object obj) {

		// Any object adaptable to TCComponentViewerInput is accepted; anything else queues
		// NoViewDataFound.
		TCComponentViewerInput input = AdapterUtil.getAdapter(obj,
				TCComponentViewerInput.class);

		if (input != null) {
			TCComponent component = (TCComponent) input.getViewableObj();
			TCComponent primaryTypeComp = null;
			TCProperty primaryTypeComp_prop = null;
			// Only valid part revisions go on; any other component returns silently, with no event
			// and the view unchanged.
			if (PartHelper.isValidRevisionType(component)) {

				try {
					primaryTypeComp_prop = component
							.getTCProperty("TC_Primary_Design_Representation");

					TCComponent[] tccomp = primaryTypeComp_prop
							.getReferenceValueArray();

					// An empty primary-design list ends the method; when there are several
					// designs, only the first is used.
					if (tccomp.length > 0) {
						primaryTypeComp = tccomp[0];
					} else
						return;
					TCComponent rendertextComp = primaryTypeComp
							.getRelatedComponent("IMAN_Rendering");
					// The design is shown only if its IMAN_Rendering dataset has type Text and the
					// design is itself a valid design revision; every other case returns without
					// changing the view.
					if (rendertextComp instanceof TCComponentDataset) {
						if (((TCComponentDataset) rendertextComp).getType()
								.equals("Text")) {
							if (!DesignHelper
									.isValidRevisionType(primaryTypeComp))
								return;
						} else
							return;
					} else
						return;
				} catch (TCException e) {
					// TC errors here are only logged; no viewer event is queued and the previous
					// view stays.
					Logger.getLogger(PartViewer.class).error(
							e.getLocalizedMessage(), e);
					return;
				}
			}

			else
				return;

			// Stored before loading because getPLMXMLViewerPanel reads this field to build the IDC
			// panel.
			comp = primaryTypeComp;

			// The cast relies on the validated design being an item revision.
			setAssemblyComponent((TCComponentItemRevision) primaryTypeComp);

		} else
			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
					.queueEvent();

	}

	private void setAssemblyComponent(TCComponentItemRevision itemRev) {

		try {

			// Only the first root line is loaded, and a null or empty root array leaves the view
			// as it was.
			TCComponentIDCLine[] idcline = PublishShapeDataHelper
					.createIDCWindow(itemRev).getRoots();

			if (idcline != null && idcline.length > 0) {

				loadToplineTagIntoIDCWindow(idcline[0]);

			}

		} catch (TCException e) {
			e.printStackTrace();

			new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
					.queueEvent();

		}

	}

	/**
	 * Also callable directly; if the component is not an IDC line, the cast inside
	 * getPLMXMLViewerPanel throws there, is caught, and an empty bevelled panel is shown.
	 */
	public void loadToplineTagIntoIDCWindow(TCComponent component) {

		Object tagFile = null;
		JPanel uiPanel = getPLMXMLViewerPanel(component);

		// Removing everything drops the JT viewer and any earlier IDC panel, so the new panel
		// fills the centre alone.
		removeAll();
		add("Center", uiPanel);

		new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();

	}

	private JPanel getPLMXMLViewerPanel(TCComponent component) {

		JPanel uiPanel = new JPanel(new VerticalLayout());

		uiPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// With no comp, the bordered panel is returned empty.
		if (comp != null) {

			try {
				idcPanel = new IDCBOMPanel(application, comp,
						BOMWRITER_PLMXML_CONTEXT, (TCComponentIDCLine) component);
				idcPanel.setDataPanelStatus(true);
				uiPanel.add("unbound.bind.center.center", idcPanel);

			} catch (Exception e) {
				// Any construction failure leaves idcPanel null and the returned panel empty.
				idcPanel = null;
				e.printStackTrace();
			}
		}

		return uiPanel;

	}

	/**
	 * Deletes only a file that exists and is writable; the result of delete is ignored, so a
	 * failed delete goes unreported, and exceptions are printed rather than thrown.
	 */
	public static void deleteFile(String filePath) {

		File file = new File(filePath);
		try {

			if (file.exists() && file.canWrite())
				file.delete();

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

}
