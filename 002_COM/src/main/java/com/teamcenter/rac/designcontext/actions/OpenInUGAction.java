/*
 * Sends the current selection to the interop tool configured under the registry key
 * INTEROP.DefaultUG (header "UGMGR" if unset), or starts that tool with no data when nothing is
 * selected. Each constructor calls init(), which loads the design-context registry, sets debug and
 * logging levels and looks up the TCSession that later calls hand to InteropSessionManager. run()
 * branches to startUG() or openInUG(). openInUG() classifies only the first target: items and item
 * revisions go through ItemRevSelection, UG and JT datasets are opened directly with the tool
 * name, and BOM lines go through PSESelection. The two inner classes supply the PLMXML payload and
 * command-line options that InteropSession.interoperate() asks for.
 */
package com.teamcenter.rac.designcontext.actions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.designcontext.InterfaceDesignContext;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InterfaceInteropOptionAdder;
import com.teamcenter.rac.interop.InteropSession;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.interop.TCComponentJTDataset;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.util.List;

import org.apache.log4j.Logger;

public class OpenInUGAction extends AbstractAIFAction implements InterfaceDesignContext
{

	/**
	 * Interop payload for an item-revision selection: PLMXML built from the navigator objects,
	 * with user action flags 0x0.
	 */
	private class ItemRevSelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
	{

		private TCComponentItemRevision item_rev;
		private TCComponentItem item;

		public ItemRevSelection(TCComponentItem item, TCComponentItemRevision item_rev)
		{
			this.item = item;
			this.item_rev = item_rev;
		}

		public StringBuilder generateInteropData(TCInteropService interopService, int flag) throws TCException
		{
			// The item goes first and its revision second; both are always passed together to the
			// navigator PLMXML writer.
			TCComponent objects[] = new TCComponent[2];
			objects[0] = item;
			objects[1] = item_rev;
			return interopService.generatePlmxmlforNXFromNav(objects);
		}

		/**
		 * Adds the same two fixed options on every call, so the caller must supply a fresh options
		 * list to avoid duplicates.
		 */
		public void addOptions(TCInteropService interopService, List seliList, List optionsList) throws TCException
		{
			optionsList.add("-application_id=TcEng");
			optionsList.add("-user_action_flags=0x0");
		}

	}

	/**
	 * Interop payload for a structure selection: PLMXML written from the BOM window and the chosen
	 * lines, with user action flags 0x1 instead of the 0x0 used for item revisions.
	 */
	private class PSESelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
	{

		private TCComponentBOMWindow bom_window;
		private TCComponentBOMLine bomlines[];

		public PSESelection(TCComponentBOMWindow bom_window, TCComponentBOMLine bomlines[])
		{
			this.bom_window = bom_window;
			this.bomlines = bomlines;
		}

		public StringBuilder generateInteropData(TCInteropService interopService, int flag) throws TCException
		{
			StringBuilder buffer = null;
			// The preference DesignContextBOMWriterNoDescendantsInPLMXML is read on every call
			// rather than cached, so a changed preference takes effect on the next open.
			boolean noDescendants = OSGIUtil.getService(Activator.getDefault(), TCPreferenceService.class).isTrue(4, "DesignContextBOMWriterNoDescendantsInPLMXML");
			buffer = interopService.generatePlmxmlforNXFromBom(bom_window, bomlines, noDescendants);
			return buffer;
		}

		public void addOptions(TCInteropService interopService, List seliList, List optionsList) throws TCException
		{
			optionsList.add("-application_id=TcEng");
			optionsList.add("-user_action_flags=0x1");
		}

	}

	/**
	 * Stays null if the session lookup in init() fails; the interop calls then receive null.
	 */
	private TCSession tc_session;
	private Registry appReg;
	/**
	 * Set once in init(); when true, dialog titles get a "[class.method()]" suffix naming where
	 * the error arose.
	 */
	private boolean debug;
	private static final Logger logger = Logger.getLogger(OpenInUGAction.class);

    @Deprecated
	public OpenInUGAction(AbstractAIFApplication app, Frame frame, String name)
	{
		super(app, frame, name);
		init();
	}

	public OpenInUGAction(Registry registry, Frame frame, String name)
	{
		super(registry, frame, name);
		init();
	}

	@Deprecated
	public OpenInUGAction(AbstractAIFUIApplication app, String name)
	{
		super(app, name);
		init();
	}

	/**
	 * Uses the active desktop as the parent frame, so it must be built while a desktop is active.
	 */
	public OpenInUGAction(Registry registry, String name)
	{
		super(registry, AIFDesktop.getActiveDesktop(), name);
		init();
	}

	private void init()
	{
		// Starts at interop_warn, then the registry LOGLEVEL may replace it, and a nonzero
		// designContextDebug replaces it again.
		String level = "interop_warn";
		appReg = Registry.getRegistry("com.teamcenter.rac.designcontext.designcontext");
		level = appReg.getString("LOGLEVEL", level);
		// Positive and negative values of the same size act alike; 0 or any value outside -3..3
		// leaves the Debug channels as they are and keeps LOGLEVEL. For example,
		// designContextDebug=2 enables four DesignContext channels and sets the level to
		// interop_debug.
		switch (appReg.getInt("designContextDebug", 0))
		{
		case -3:
		case 3:
			Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info,DesignContext_Debug");
			level = "interop_debug";
			break;

		case -2:
		case 2:
			Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info");
			level = "interop_debug";
			break;

		case -1:
		case 1:
			Debug.on("DesignContext_Error,DesignContext,DesignContext_Warn");
			level = "interop_info";
			break;
		}
		// Whatever Debug.isOn reports for the full five-channel list, so this may differ from the
		// switch above when channels were already enabled elsewhere.
		debug = Debug.isOn("DesignContext_Error,DesignContext,DesignContext_Warn,DesignContext_Info,DesignContext_Debug");
		// Logging starts before the session lookup, so the chosen level applies to everything the
		// interop layer does afterwards.
		InteropSessionManager.startLogging(level);
		try
		{
			tc_session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
		}
		catch (Exception ex)
		{
                	logger.error(ex.getClass().getName(),ex); 	
		}
	}

	@Override
	public void run()
	{
		try
		{
			// A null array, an empty array or a single null element all count as "no selection"
			// and just start the tool; && binds tighter than ||, so the last test only applies
			// when length is 1.
			InterfaceAIFComponent targets[] = getTargetComponents();
			if (targets == null || targets.length == 0 || targets.length == 1 && targets[0] == null)
				startUG();
			else
				openInUG(targets);
		}
		catch (Exception e)
		{
			Debug.printStackTrace("interop_warn", e);
			String err_msg = appReg.getString("noComponentsPresent", "No Components are present in the application");
			// With app title "DC" and label "Open", the title is "DC:Open", or "DC:Open[class
			// ...OpenInUGAction.run()]" when debug is true.
			String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE")))).append(":")
					.append(appReg.getString("openInUGLabel.TITLE")).append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".run()]").toString()).toString();
			MessageBox.post(parent, err_msg, err_title, 1);
		}
	}

	/**
	 * Passing null to interoperate launches the default tool with no payload; failures inside
	 * interoperate are reported here, while failures in the manager or tool lookups propagate to
	 * run().
	 */
	public void startUG() throws TCException
	{
		Debug.println("interop_debug", (new StringBuilder("> ")).append(getClass().getName()).append(":startUG()").toString());
		// The same header lookup and default repeat in every open path, so changing the default
		// means changing each copy.
		String header = appReg.getString("INTEROP.DefaultUG", "UGMGR");
		InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
		String tool = isManager.getDefaultTool(header);
		InteropSession iSession = isManager.getSession(tool);
		try
		{
			iSession.interoperate(null);
		}
		catch (Exception e)
		{
			String err_msg = appReg.getString("startFailed.MESSAGE");
			err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(tool).toString();
			Debug.println("interop_warn", (new StringBuilder("ERROR: ")).append(err_msg).toString());
			Debug.printStackTrace("interop_warn", e);
			String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE")))).append(":")
					.append(appReg.getString("openInUGLabel.TITLE")).append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".startUG()]").toString()).toString();
			MessageBox.post(parent, err_msg, err_title, 1);
		}
		Debug.println("interop_debug", (new StringBuilder("< ")).append(getClass().getName()).append(":startUG()").toString());
	}

	/**
	 * Only targets[0] decides which branch runs; the BOM branch is the only one that reads the
	 * other targets.
	 */
	private void openInUG(InterfaceAIFComponent targets[]) throws TCException
	{
		int i = 0;

		Debug.println("interop_debug", (new StringBuilder("> ")).append(getClass().getName()).append(":openInUG()").toString());
		// A multi-selection that starts with a UG dataset only warns; processing continues and
		// just the first dataset is opened.
		if (targets.length > 1 && (targets[0] instanceof TCComponentUGDataset))
		{
			String err_msg = appReg.getString("multipleSelection.MESSAGE");
			err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(targets[0].toString()).toString();
			Debug.println("interop_warn", err_msg);
			String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE")))).append(":")
					.append(appReg.getString("openInUGLabel.TITLE"))
					.append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".openInUG()]").toString()).toString();
			MessageBox.post(parent, err_msg, err_title, 4);
		}
		InterfaceAIFComponent target = targets[0];
		boolean valid = false;
		boolean invalid = false;
		TCComponentItem item = null;
		TCComponentItemRevision item_rev = null;
		// An item is replaced by its latest revision and falls through into the revision branch;
		// the item itself is kept so getItem() is not called again.
		if ((target instanceof TCComponentItem))
		{
			item = (TCComponentItem)target;
			target = ((TCComponentItem)target).getLatestItemRevision();
		}
		if ((target instanceof TCComponentItemRevision))
		{
			valid = true;
			item_rev = (TCComponentItemRevision)target;
			if (item == null)
				item = item_rev.getItem();
			// Listing the revision's children is diagnostic only and costs a server round trip, so
			// it runs only when debugging is on.
			if (Debug.isOn())
			{
				AIFComponentContext children[] = ((TCComponentItemRevision)target).getChildren();
				for (i = 0; i < children.length; i++)
				{
					Object component = children[i].getContextDisplayName();
					Debug.println((new StringBuilder("Item rev child ")).append(i).append(" name is ").append(component).toString());
				}

			}
			String header = appReg.getString("INTEROP.DefaultUG", "UGMGR");
			InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
			String tool = isManager.getDefaultTool(header);
			InteropSession iSession = isManager.getSession(tool);
			// target is already a revision here, so the cast cannot fail; the item comes from the
			// original selection or from getItem().
			ItemRevSelection itemRevSelection = new ItemRevSelection(item, (TCComponentItemRevision)target);
			try
			{
				iSession.interoperate(itemRevSelection);
			}
			catch (Exception e)
			{
				String err_msg = appReg.getString("startFailed.MESSAGE");
				err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(tool).toString();
				Debug.println("interop_warn", (new StringBuilder("ERROR: ")).append(err_msg).toString());
				Debug.printStackTrace("interop_warn", e);

				// Unlike the other failure dialogs, this one uses the startFailed title and passes
				// the exception to the message box.
				String err_title = appReg.getString("startFailed.TITLE");
				MessageBox.post(parent, err_msg, e, err_title, 1);

			}
		}

		// A configuration attachment line counts as valid in itself and is swapped for its
		// underlying component, which then goes through the dataset and BOM checks below; if none
		// match, no invalid-type message appears because valid is already true.
		if ((target instanceof TCComponentCfgAttachmentLine))
		{
			valid = true;
			target = ((TCComponentCfgAttachmentLine)target).getUnderlyingComponent();
		}
		// Warns only when the unwrapped component is a UG dataset and the first selection was not
		// one, so the earlier multi-selection warning is not repeated.
		if (targets.length > 1 && (target instanceof TCComponentUGDataset) && !(targets[0] instanceof TCComponentUGDataset))
		{
			String err_msg = appReg.getString("multipleSelection.MESSAGE");
			err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(target.toString()).toString();
			Debug.println("interop_warn", err_msg);

			String err_title = appReg.getString("multipleSelection.TITLE");
			MessageBox.post(parent, err_msg, err_title, 4);
		}
		if ((target instanceof TCComponentUGDataset))
		{
			valid = true;
			Debug.println("interop_debug", "OpenInUGAction on TCComponentUGDataset");
			TCComponentUGDataset target_dataset = (TCComponentUGDataset)target;
			// Hands the dataset whatever item and revision were resolved above, which may be null.
			target_dataset.setItem(item);
			target_dataset.setItemRev(item_rev);
			String header = appReg.getString("INTEROP.DefaultUG", "UGMGR");
			String prop_tool = InteropSessionManager.getSessionManager(tc_session).getDefaultTool(header);
			// An empty default tool means no interop setup was found; the early return also skips
			// the invalid-type check and the exit trace.
			if (prop_tool.length() < 1)
			{
				String err_msg = appReg.getString("noInteropPropsFile.MESSAGE");
				String err_title = appReg.getString("openFailed.TITLE");
				MessageBox.post(parent, err_msg, err_title, 1);
				return;

			}
			else
			{
				try
				{
					target_dataset.open(prop_tool);
				}
				catch (Exception e)
				{
					// The openFailed.MESSAGE array must hold at least two strings; the message
					// reads "<part 0> <tool> <part 1> <target>".
					String err_msg[] = appReg.getStringArray("openFailed.MESSAGE");
					err_msg[0] = (new StringBuilder(String.valueOf(err_msg[0]))).append(" ").append(prop_tool).append(" ").append(err_msg[1]).append(" ").append(target.toString())
							.toString();

					Debug.println("interop_warn", (new StringBuilder("ERROR: ")).append(err_msg[0]).toString());
					Debug.printStackTrace("interop_warn", e);
					String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE"))))
							.append(":").append(appReg.getString("openInUGLabel.TITLE"))
							.append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".openInUG()]").toString()).toString();
					MessageBox.post(parent, err_msg[0], err_title, 4);
				}
			}
		} else

			if ((target instanceof TCComponentJTDataset))
			{
				valid = true;
				Debug.println("interop_debug", "OpenInUGAction on DirectModel Dataset");
				TCComponentJTDataset target_dataset = (TCComponentJTDataset)target;
				target_dataset.setItem(item);
				target_dataset.setItemRev(item_rev);
				String header = appReg.getString("INTEROP.DefaultUG", "UGMGR");
				String prop_tool = InteropSessionManager.getSessionManager(tc_session).getDefaultTool(header);
				if (prop_tool.length() < 1)
				{
					String err_msg = appReg.getString("noInteropPropsFile.MESSAGE");
					String err_title = appReg.getString("openFailed.TITLE");
					MessageBox.post(parent, err_msg, err_title, 1);
					return;

				}
				else
				{
					try
					{
						target_dataset.open(prop_tool);
					}
					catch (Exception e)
					{
						String err_msg[] = appReg.getStringArray("openFailed.MESSAGE");
						err_msg[0] = (new StringBuilder(String.valueOf(err_msg[0]))).append(" ").append(prop_tool).append(" ").append(err_msg[1]).append(" ").append(target.toString())
								.toString();

						Debug.println("interop_warn", (new StringBuilder("ERROR: ")).append(err_msg[0]).toString());
						Debug.printStackTrace("interop_warn", e);
						String err_title = appReg.getString("openFailed.TITLE");
						MessageBox.post(parent, err_msg[0], e, err_title, 1);


					}
				}
			} else

				if ((target instanceof TCComponentBOMLine) && !(target instanceof TCComponentGDELine))
				{
					valid = true;
					Debug.println("interop_debug", "OpenInUGAction on TCComponentBOMLine");
					// Every selected target is cast to a BOM line and the window comes from the
					// first, so the whole selection must be BOM lines from one window.
					TCComponentBOMLine bom_lines[] = new TCComponentBOMLine[targets.length];
					TCComponentBOMWindow bom_window = ((TCComponentBOMLine)target).window();
					for (i = 0; i < targets.length; i++)
						bom_lines[i] = (TCComponentBOMLine)targets[i];

					PSESelection bomSelection = new PSESelection(bom_window, bom_lines);
					String header = appReg.getString("INTEROP.DefaultUG", "UGMGR");
					InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
					String tool = isManager.getDefaultTool(header);
					InteropSession iSession = isManager.getSession(tool);
					try
					{
						iSession.interoperate(bomSelection);
					}
					catch (Exception e)
					{
						String err_msg = appReg.getString("startFailed.MESSAGE");
						err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(tool).toString();
						Debug.println("interop_warn", (new StringBuilder("ERROR: ")).append(err_msg).toString());
						Debug.printStackTrace("interop_warn", e);
						String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE"))))
								.append(":").append(appReg.getString("openInUGLabel.TITLE"))
								.append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".openInUG()]").toString()).toString();
						MessageBox.post(parent, err_msg, err_title, 1);
					}
				}
		// Shown when no branch accepted the first target; the message ends with that target's type
		// name.
		if (!valid || invalid)
		{
			String err_msg = appReg.getString("invalidComponentType.MESSAGE");
			err_msg = (new StringBuilder(String.valueOf(err_msg))).append(" ").append(target.getType()).toString();
			Debug.println("interop_warn", err_msg);
			String err_title = (new StringBuilder(String.valueOf(appReg.getString("com.teamcenter.rac.designcontext.DesignContextApplication.TITLE")))).append(":")
					.append(appReg.getString("openInUGLabel.TITLE"))
					.append(!debug ? "" : (new StringBuilder("[")).append(getClass()).append(".openInUG()]").toString()).toString();
			MessageBox.post(parent, err_msg, err_title, 4);
		}
		Debug.println("interop_debug", (new StringBuilder("< ")).append(getClass().getName()).append(":openInUG()").toString());
	}
}
