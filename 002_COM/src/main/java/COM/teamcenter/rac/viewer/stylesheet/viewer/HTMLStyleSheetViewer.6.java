package com.teamcenter.rac.viewer.stylesheet.viewer;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.siemens.splm.browserinterop.infrastructure.controls.WebHostControl;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.PreferenceObject;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.stylesheet.LocalizePopupDialog;
import com.teamcenter.rac.stylesheet.RenderingLoader;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.StopWatch;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.CommandEvent;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.service.event.EventHandler;

/**
 * Content viewer that shows a stylesheet either in a browser or in a stylesheet viewer. Selection
 * listeners are forwarded to the stylesheet viewer, and command enablement changes are pushed to
 * the browser.
 */
public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener, IObjectSelectionListener {
	private static final Logger logger           = Logger.getLogger(HTMLStyleSheetViewer.class);
	private Browser             m_browser;
	private ViewType			m_viewTypeControl;
	private WebHostControl      m_webHostControl;
	private StylesheetRenderingViewer  m_ssViewer;
	protected AbstractRendering m_customRendering;
	private Composite  			m_swingComposite;

   	protected StylesheetCombinedContentProvider m_ssCombinedContentProvider;

	private final Set<String>   m_interestedProperties = new HashSet<>();
	private boolean             m_useHTML              = true;
	private boolean             m_disableDefaultHeader = false;
	/**
	 * Custom rendering is considered only for types 0 and 1, so this default value of 2 leaves it
	 * off.
	 */
	private short               m_ssType               = 2;

	private JsonArray           m_jsonOSFactoryOrders;
	/**
	 * A value above 0 turns on logging of the input and of the timing results.
	 */
	private int                 m_debug_LogJSONDetailsLevel = 0;	
	/**
	 * Command ids that are always reported to the browser as enabled
	 */
	private Set<String>         m_alwaysEnabledCommandIDs;

	private Gson m_gsonPlain;
	/**
	 * Listeners added before m_ssViewer exists wait here.
	 */
	private List<ISelectionChangedListener> m_pendingSelectionChangedListeners = new ArrayList<>();
	private String              m_parentViewID;
	private String              m_parentSeconaryViewID;
	private IStructuredSelection m_currentSelection;

	@Override
	public ISelection getSelection() {
		// A non-empty selection from m_ssViewer is returned but not cached. Only the fallback
		// built from the input is cached, until setInput clears it. Returns null when there is no
		// input or the input does not adapt.
		if (null == m_currentSelection) {
			if (null != m_ssViewer) {
				ISelection currentSelection = m_ssViewer.getSelection();
				if (null != currentSelection && !currentSelection.isEmpty()) {
					return currentSelection;
				}
			}
			Object input = getInput();
			if (null != input) {
				Object adapter = AdapterUtil.getAdapter(input, AIFComponentContext.class);
				if (null != adapter) {
					m_currentSelection = new StructuredSelection(adapter);
				}
			}
		}
		return m_currentSelection;
	}

	/**
	 * Opens the localize dialog for one property of the current input. The argument is a JSON
	 * string literal, for example "\"object_name\"", which gives object_name.
	 */
	public void popUpLocalizeDialog(String inJsonSting){
		validateAndLogJSONContent(">>>>> popUpLocalizeDialog", null, inJsonSting, false);
		JsonParser parser = new JsonParser();
		JsonElement jsonElement = parser.parse(inJsonSting);
		
		// property name was put in double-quotes, need to get as String and not Json
		String inPropName = jsonElement.getAsString();
		
		if(inPropName != null) {
			Object input = getInput();
			if(input != null){
				TCComponent tcComp = getComponent(input);
				TCProperty propertytoLocalize;
				try {
					propertytoLocalize = tcComp.getTCProperty(inPropName);
					if(propertytoLocalize != null) {
						// Display.getCurrent() is non-null only on the SWT UI thread, so this must
						// be called from that thread.
						Display display = Display.getCurrent();
						Shell shell = display.getActiveShell();
						LocalizePopupDialog localDlg = new LocalizePopupDialog(shell, propertytoLocalize, tcComp);
						if(localDlg != null){
							localDlg.open();
						}
						
					}
				} catch (TCException e) {
					Logger.getLogger(HTMLStyleSheetViewer.class).error(e.getLocalizedMessage(),e);
				}
				
			}
		}		
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		// The listener is always registered on this viewer too. On m_ssViewer it is registered
		// now, or queued until m_ssViewer exists.
		super.addSelectionChangedListener(listener);
		if (null != m_ssViewer) {
			m_ssViewer.addSelectionChangedListener(listener);
		} else {
			m_pendingSelectionChangedListeners.add(listener);
		}
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		super.removeSelectionChangedListener(listener);
		if (null != m_ssViewer) {
			m_ssViewer.removeSelectionChangedListener(listener);
		} else {
			m_pendingSelectionChangedListeners.remove(listener);
		}
	}

	/**
	 * Returns the text as a JSON string literal. A non-empty title found through titleKey comes
	 * first, then the raw "title", then "text", localized when a localized value is found. When
	 * nothing matches or parsing fails, only the pair of quotes is returned.
	 */
	public String getL10N(String jsonString) {
		StringBuilder localizedTextJSON = new StringBuilder("\"");
		try {
			JsonParser parser = new JsonParser();
			JsonElement jsonElement = parser.parse(jsonString);
			JsonObject jsonObject = jsonElement.getAsJsonObject();
			boolean gotString = false;

			if (jsonObject.has("titleKey")) {
				JsonElement titleKeyJsonElement = jsonObject.get("titleKey");
				String key = titleKeyJsonElement.getAsString();
				if (null != key && !key.isEmpty()) {
					String title = TCUtilities.getXRTValue(key);
					if (null != title && !title.isEmpty()) {
						localizedTextJSON.append(title);
						gotString = true;
					}
				}
			} 
			
			if (!gotString) {
				if (jsonObject.has("title")) {
					JsonElement titleJsonElement = jsonObject.get("title");
					String title = titleJsonElement.getAsString();
					if (null != title && !title.isEmpty()) {
						localizedTextJSON.append(title);
						gotString = true;
					}
				} 
				if (!gotString) {
					if (jsonObject.has("text")) {
						JsonElement textElement = jsonObject.get("text");
						String text = textElement.getAsString();
						if (null != text && !text.isEmpty()) {
							String localText = TCUtilities.getXRTValue(text);
							if (null != localText && !localText.isEmpty()) {
								localizedTextJSON.append(localText);
							} else {
								localizedTextJSON.append(text);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		
		localizedTextJSON.append("\"");
		return localizedTextJSON.toString();
	}

	/**
	 * Returns the value of the given preference as JSON.
	 */
	private String getPreference(String prefId) {
		// The preference service must be non-null here.
		TCPreferenceService prefServ = getPreferenceService();
		PreferenceObject prefObj = prefServ.getPreferenceObjectAtLocation(prefId, null);
		if (prefObj != null) {
			TCPreferenceService.TCPreferenceType prefType = prefObj.getPreferenceType();

			// Arrays are returned as JSON arrays, for example ["a","b"]. Scalars are returned as
			// JSON values, for example true.
			switch (prefType) {
			case STRING:
				if (prefObj.isArray()) {
					String[] strings = prefServ.getStringValues(prefId);
					return m_gsonPlain.toJson(strings).toString();
				}
				String string = prefServ.getStringValue(prefId);
				return m_gsonPlain.toJson(string).toString();
			case LOGICAL:
				if (prefObj.isArray()) {
					boolean[] booleans = prefServ.getLogicalValues(prefId);
					return m_gsonPlain.toJson(booleans).toString();
				}
				boolean bool = prefServ.getLogicalValue(prefId);
				return m_gsonPlain.toJson(bool).toString();
			case INTEGER:
				if (prefObj.isArray()) {
					Integer[] ints = prefServ.getIntegerValues(prefId);
					return m_gsonPlain.toJson(ints).toString();
				}
				// A scalar integer is read through getStringValue, so it is returned quoted, for
				// example "5", while integer arrays are returned as numbers.
				String intString = prefServ.getStringValue(prefId);
				return m_gsonPlain.toJson(intString).toString();
			case DOUBLE:
				if (prefObj.isArray()) {
					Double[] doubles = prefServ.getDoubleValues(prefId);
					return m_gsonPlain.toJson(doubles).toString();
				}
				double d = prefServ.getDoubleValue(prefId);
				return m_gsonPlain.toJson(d).toString();
			default:
				break;
			}
		}
		// Unknown preferences and other preference types return an empty JSON string literal.
		return "\"\"";
	}

	/**
	 * Returns the text "true" or "false". It is "false" only for the page key
	 * tc_xrt_impactanalysis, compared ignoring case. Parse errors keep "true".
	 */
	public String isHostSupported(String pageKey) {
		Boolean isSupported = true;
		try {
			JsonElement pageKeySJsonElement = new JsonParser().parse(pageKey);
			JsonObject pageKeyObject = pageKeySJsonElement.getAsJsonObject();
			if (pageKeyObject.has("pageKey")) {
				JsonElement pageKeyJsonElement = pageKeyObject.get("pageKey");
				String keyString = pageKeyJsonElement.getAsString();
				if (null != keyString && !keyString.isEmpty() && keyString.equalsIgnoreCase("tc_xrt_impactanalysis")) {
					isSupported = false;
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return isSupported.toString();
	}

	/**
	 * Answers a batch request from the page. Only objects whose uid equals the current input's uid
	 * get their requested properties written into "objects"; all other objects are skipped. The
	 * request must contain "objects" and "objectSets", or the get(...) calls throw.
	 */
	public void finishBatch(String jsonArgs) {
		validateAndLogJSONContent(">>>>> finishBatch", null, jsonArgs, false);
		StopWatch timer = new StopWatch();
		timer.start();
		StringBuilder builder = new StringBuilder();
		builder.append("{");

		builder.append("\"objects\":");
		builder.append("[");

		JsonElement element = new JsonParser().parse(jsonArgs);
		JsonObject jsonObject = element.getAsJsonObject();
		boolean includeClassificationTrace = false;
		boolean includeClassificationProperties = false;

		if (jsonObject.has("classificationProperties")) {
			JsonElement classificationPropertiesElement = jsonObject.get("classificationProperties");
			includeClassificationProperties = classificationPropertiesElement.getAsBoolean();
		}
		if (jsonObject.has("classificationTrace")) {
			JsonElement sourceArray = jsonObject.get("classificationTrace");
			includeClassificationTrace = sourceArray.getAsBoolean();
		}

		JsonArray objects = jsonObject.get("objects").getAsJsonArray();
		Iterator<JsonElement> objectsIte = objects.iterator();
		while (objectsIte.hasNext()) {
			List<String> propertyNames = new ArrayList<>();
			JsonElement objectJsonElement = objectsIte.next();
			JsonObject objectAsJsonObject = objectJsonElement.getAsJsonObject();
			JsonObject tcPropsObject = objectAsJsonObject.get("properties").getAsJsonObject();

			for (Map.Entry<String, JsonElement> entry : tcPropsObject.entrySet()) {
				propertyNames.add(entry.getKey());
				// Requested property names build up in m_interestedProperties across batches;
				// nothing shown here removes them.
				m_interestedProperties.add(entry.getKey());
			}

			String uid = objectAsJsonObject.get("uid").getAsString();
			if (uid != null && !uid.isEmpty()) {
				Object input = getInput();
				if (input != null) {
					TCComponent tcComponent = getComponent(input);
					if (null != tcComponent && uid.equals(tcComponent.getUid())) {
						String[] propertyNameArray = propertyNames.toArray(new String[propertyNames.size()]);
						appendModelObjectJSON(tcComponent, propertyNameArray, builder, "32");
					}
				}

			}
		}
		builder.append("]");
		builder.append(",");

		// The object sets and classification arrays are sent empty. The update calls below run
		// only after refreshViewModel has been sent.
		builder.append("\"objectSets\":");
		builder.append("[]");

		if (includeClassificationTrace) {
			builder.append(",");
			builder.append("\"classificationTrace\":");
			builder.append("[]");
		}
		if (includeClassificationProperties) {
			builder.append(",");
			builder.append("\"classificationProperties\":");
			builder.append("[]");
		}
		builder.append("}");
		String viewModelJSON = builder.toString();
		timer.stop();
		long propertyDuration = timer.getInterval();

		validateAndLogJSONContent("finishBatch >>>>>", null, viewModelJSON, false);
		timer.start();
		// Gson turns the view model text into a quoted, escaped JavaScript string literal, so it
		// reaches refreshViewModel as one string argument.
		m_browser.execute("refreshViewModel(" + new Gson().toJson(viewModelJSON) + ");");
		timer.stop();
		long refreshViewModelDuration = timer.getInterval();

		// The object set orders of this request are kept until the next setInput clears them.
		m_jsonOSFactoryOrders = jsonObject.get("objectSets").getAsJsonArray();
		timer.start();
		updateObjectSets(m_jsonOSFactoryOrders);
		timer.stop();
		long objectSetsDuration = timer.getInterval();
		
		// -1 marks a step that was not run in this batch.
		long classificationTraceDuration = -1;
		long classificationPropertyDuration = -1;
		if (includeClassificationTrace) {
			timer.start();
			updateClassificationTrace();
			timer.stop();
			classificationTraceDuration = timer.getInterval();
		}
		
		if (includeClassificationProperties) {
			timer.start();
			updateClassificationProperties();
			timer.stop();
			classificationPropertyDuration = timer.getInterval();
		}
		timer.start();
		refreshClipboard();
		timer.stop();
		long refreshClipboardDuration = timer.getInterval();
		if(m_debug_LogJSONDetailsLevel > 0) {
			logger.info("Timing Results:\n" +
					"PropertyLoadTime:               " + timer.formatInterval(6, propertyDuration,"sec") + "\n" +
					"refreshViewModel:               " + timer.formatInterval(6, refreshViewModelDuration,"sec") + "\n" +
					"updateObjectSets:               " + timer.formatInterval(6, objectSetsDuration,"sec") + "\n" + 
					"updateClassificationTrace:      " + timer.formatInterval(6, classificationTraceDuration,"sec") + "\n" + 
					"updateClassificationProperties: " + timer.formatInterval(6, classificationPropertyDuration,"sec") + "\n" + 
					"refreshClipboard:               " + timer.formatInterval(6, refreshClipboardDuration,"sec") + "\n" + 
					"Object Count:                   " + objects.size()
					);                                       
		}
	}

	private void updateObjectSets(JsonArray osFactoryOrders) {
		try {
			if (null != osFactoryOrders) {
				int factoryCount = osFactoryOrders.size();
				for (int i = 0; i < factoryCount; ++i) {
					JsonElement osFactoryElement = osFactoryOrders.get(i);
					JsonObject osFactoryJsonObject = osFactoryElement.getAsJsonObject();
					getObjectSetData(osFactoryJsonObject);
				}
			}
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	private void updateClassificationTrace() {
		try {
			getClassificationTrace();
		} catch (Exception e) {
			logger.error(e.getLocalizedMessage(), e);
		}

	}

	private void updateClassificationProperties() {
		try {
			getClassificationProperties();
	} catch (Exception e) {
		logger.error(e.getLocalizedMessage(), e);
	}

}
		

	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		if (selection instanceof IStructuredSelection) {
			if (!(selection.isEmpty() || null == ((IStructuredSelection) selection).getFirstElement()) ) {
				fireSelectionChanged(new SelectionChangedEvent(this, selection));
			}
		}
	}

	@Override
	public void commandChanged(final CommandEvent commandEvent) {
		// Only enablement changes are reported. m_alwaysEnabledCommandIDs must be set once the
		// browser exists.
		if (null != m_browser && !m_browser.isDisposed() && commandEvent.isEnabledChanged()) {
			Command command = commandEvent.getCommand();
			if (command != null) {
				String commandId = command.getId();
				// commands registered as always enabled are reported enabled whatever their own state.
				boolean enabled = m_alwaysEnabledCommandIDs.contains(commandId) ? true : command.isEnabled();
				// The page receives the command id and 'true' or 'false' as quoted string
				// arguments.
				m_browser.execute("updateCommand('" + commandId + "', '" + enabled + "');");
			}
		}
	}

	/**
	 * Requires the keys dlgType, dlgTitleKey and dlgMessageKey. If the text service fails, the raw
	 * keys are shown. If it fails on the second lookup, the title is localized and the message is
	 * not.
	 */
	public void messageBox(String jsonArgs) {

	if(m_debug_LogJSONDetailsLevel > 0){
		logger.info("messagBox Input JSON " + jsonArgs);
	}
		JsonElement jsonElement = new JsonParser().parse(jsonArgs);
		JsonObject jsonObject = jsonElement.getAsJsonObject();
		
		int inDlgType = jsonObject.get("dlgType").getAsInt();
		String inDlgTitleKey = jsonObject.get("dlgTitleKey").getAsString();
		String inDlgMessageKey = jsonObject.get("dlgMessageKey").getAsString();
		
		String dlgTitle = inDlgTitleKey, dlgMessage = inDlgMessageKey;
		try {
			dlgTitle = getTextService().getTextValue(inDlgTitleKey);
			dlgMessage = getTextService().getTextValue(inDlgMessageKey);
		} catch (TCException e) {
			logger.error(e.getLocalizedMessage(),e);
		}
		MessageBox.post(dlgMessage, dlgTitle, inDlgType);
	}

	protected void updateXRTView(Object object) {
		if (null == m_ssViewer) {
			return;
		}
        // The header is shown only when it is both enabled and visible. Input that is not a
        // TCComponent leaves the header as it is.
        if (object != null && object instanceof TCComponent) {           
            boolean headerOption = m_ssViewer.getIsHeaderEnabled();
            boolean n = m_ssViewer.getIsHeaderVisible();
            m_ssViewer.showHideHeader(headerOption && n);
        }
	}

	public StylesheetRenderingViewer getXRTViewer() {
		return m_ssViewer;
	}

	/**
	 * Switches to the stylesheet viewer while a live browser exists, and to HTML otherwise. It
	 * then re-runs inputChanged with the same input to rebuild the display.
	 */
	public void switchView() {
		if (null != m_browser && !m_browser.isDisposed()) {
			m_useHTML = false;
		} else {
			m_useHTML = true;
		}
		// now force layout/rendering of the data.
		Object input = getInput();
		inputChanged(input, input);
	}

	/**
	 * The stylesheet type also decides whether custom rendering applies; see
	 * isCustomRenderingDefined.
	 */
	public void setSSType(short type) {
		this.m_ssType = type;
		if (null != m_ssCombinedContentProvider) {
			m_ssCombinedContentProvider.setSSType(type);
		}
	}

	public void setUseHTMLFlag(boolean use) {
		m_useHTML = use;
	}

	public boolean getUseHTMLFlag() {
		return m_useHTML;
	}

	public void postXRTActivePage() {
		updateXRTView(m_ssViewer.getTargetComponent());
	}

	public void setDisableDefaultHeader(boolean flag) {
		m_disableDefaultHeader = flag;
	}

	public void setInput(IWorkbenchPart part, Object element) {
		// Per-input state is cleared before the new input is set, so getSelection and object set
		// updates do not use the previous object.
		m_jsonOSFactoryOrders = null;
		m_currentSelection = null;
		if (null != m_webHostControl) {
			// When hosted in a web host control, the parent view, found by id and secondary id, is
			// also sent to the show-object location for the element. setInput(element) below runs
			// in every case.
			if (null != m_parentViewID) {
				IWorkbenchWindow workbenchWindow = PlatformHelper.getCurrentWorkbenchWindow();
				if (null != workbenchWindow) {
					IWorkbenchPage workbenchPage = workbenchWindow.getActivePage();
					if (null != workbenchPage) {
						IViewReference swtAnalyzerViewRef = workbenchPage.findViewReference(m_parentViewID, m_parentSeconaryViewID);
						if (null != swtAnalyzerViewRef) {
							IViewPart impactAnalyzerViewPart = swtAnalyzerViewRef.getView(false);
							if (null != impactAnalyzerViewPart) {
								ArrayList interopObjectRefs = new ArrayList<>(1);
								HostInterOpHelper.addInteropObjectRef(element, interopObjectRefs);
								String innerBrowserLocation = "com.siemens.splm.clientfx.tcui.xrt.showObject";
								this.processSetBrowserLocation(impactAnalyzerViewPart, innerBrowserLocation, interopObjectRefs);
							}
						}
					}
				}
			}
		}
		setInput(element);
	}

	public void setTheme(String theme) {
		if (null != m_browser) {
			String tempTheme = theme;
			// A null theme falls back to "rac-base". The content provider must be non-null
			// whenever the browser exists.
			if (null == tempTheme) {
				tempTheme = "rac-base";
			}

			m_ssCombinedContentProvider.setTheme(tempTheme);
			m_browser.execute("setTheme('"+tempTheme+"');");
		}
		
	}
	private boolean isCustomRenderingDefined(TCComponent tcComponent) {
		boolean result = false;
		// custom rendering only applies to stylesheet types 0 and 1 (1 is the form type)
		if (m_ssType == 1 || m_ssType == 0) {
			// first find the key for
			String keyPostFix = ".JAVARENDERING";
					
			// Key suffix example: type 1 uses ".FORMJAVARENDERING" and type 0 uses
			// ".JAVARENDERING". All other types return false.
			if (m_ssType == 1) {
				keyPostFix = ".FORMJAVARENDERING";
			} 
			String key = RenderingLoader.getStyleSheetKey(tcComponent, keyPostFix);
			result = RenderingLoader.isCustomRenderingDefined(key, tcComponent);
					
		}
		return result;
	}
	
	/*
	 * Create the custom rendering on the Swing thread and embed it on the UI thread
	 *
	 */
	public void getCustomRendering(final Composite composite, final TCComponent component) {	
		if (!isCustomRenderingDefined(component)) {
			return;
		}
		
		GridLayout layout = SWTUIUtilities.tightGridLayout(1);
		composite.setLayout(layout);
		
		// We should create the Swing composite before we create
		// our custom rendering. 
		m_swingComposite = new Composite(composite, SWT.EMBEDDED);
		// The grab flags let the embedded area take the free space until the rendering sets its
		// size hints.
		GridData gd = new GridData(SWT.FILL,SWT.FILL, true, true);   
		m_swingComposite.setLayoutData(gd);
        
        m_swingComposite.setLayout(new FillLayout());
        // The rendering is built on the Swing thread, and its embedding is handed back to the SWT
        // thread through asyncExec. The composite above is created on the calling thread first, so
        // it already exists when the SWT runnable uses it.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// get the right preference key
				String keyPostFix =".JAVARENDERING";
				if (m_ssType == 1) {
					keyPostFix = ".FORMJAVARENDERING";
				}
					
				String key = RenderingLoader.getStyleSheetKey(component, keyPostFix);
				
				// Need to pass the component as well as its type. For example this
				// function gets called for form in which case the passed in component
				// type would be type of the form.
				m_customRendering = RenderingLoader.getCustomRendering(key, component, component.getTypeComponent());
				
				// If no rendering is returned, the embedded composite stays empty and no view type
				// is created.
				if (m_customRendering != null) {
					// Create the view type here.
					m_viewTypeControl = new CustomViewType(m_customRendering);
 			        
					final Dimension d = m_customRendering.getPreferredSize();
					final DefaultLegacySelectionProvider provider = new DefaultLegacySelectionProvider(PlatformHelper.getCurrentViewPart());
					
					Runnable renderingRunnable = new Runnable() {
						@Override
						public void run() {
							SWTUIUtilities.embed(m_swingComposite, m_customRendering, false);
					        
					        GridData gridData = (GridData)m_swingComposite.getLayoutData();
					        // The layout size hints come from the rendering's preferred size,
					        // which was read on the Swing thread.
					        gridData.heightHint = d.height;
					        gridData.widthHint = d.width;

					        m_swingComposite.layout(true);
					        composite.layout(true);
					        composite.redraw();

					        m_customRendering.updateRendering();
					        new RecursiveSwingListener(m_customRendering, provider, HTMLStyleSheetViewer.this.getClass().getName());
					        provider.setViewFocus(m_customRendering);
						}
					};
					
			        Display display = Display.getDefault();
		            display.asyncExec(renderingRunnable);				}
			}
        });       
	}
}
