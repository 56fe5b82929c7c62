package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.BrowserFunction;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.EventHandler;

public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener, IObjectSelectionListener
{
    private final static Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);

    private Browser m_browser;
    private boolean m_debug_LogBrowserUpdateDetails = Boolean.getBoolean("HtmlLogBrowserUpdateDetail");
    private final Map<String, Map<String, AIFComponentContext>> m_map_Source2MapChildUID2Ctx = new HashMap<>();

    private static class IC_BrowserDispatchFunction extends BrowserFunction
    {
        private HTMLStyleSheetViewer m_htmlStyleSheetViewer;
        private HTMLStyleSheetLOVViewer m_htmlStyleSheetLOVViewer;

        private IC_BrowserDispatchFunction(Browser browser, String aName, HTMLStyleSheetViewer aHtmlStyleSheetViewer)
        {
            super(browser, aName);
            m_htmlStyleSheetViewer = aHtmlStyleSheetViewer;
            m_htmlStyleSheetLOVViewer = new HTMLStyleSheetLOVViewer(aHtmlStyleSheetViewer, browser);
        }

        @Override
        public Object function(Object[] arguments)
        {
            Object result = null;
            if (arguments != null && arguments.length > 0)
            {
                try
                {
                    String command = arguments[0].toString();
                    if (command.equalsIgnoreCase("GetL10N") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getL10N((String) arguments[1]);
                    }
                    else if (command.equals("GetProperty") && arguments.length > 1)
                    {
                        StringBuilder builder = new StringBuilder();
                        m_htmlStyleSheetViewer.appendJSONProperty(null, null, (String) arguments[1], builder);
                        result = builder.toString();
                    }
                    else if (command.equals("RequestInitialLOVValues") && arguments.length > 1) // LOV support
                    {
                        m_htmlStyleSheetLOVViewer.requestInitialLOVValues((String) arguments[1]);
                    }
                    else if (command.equals("RequestNextLOVValues") && arguments.length > 1) // LOV support
                    {
                        m_htmlStyleSheetLOVViewer.requestNextLOVValues((String) arguments[1]);
                    }
                    else if (command.equals("RequestValidateLOVValueSelections") && arguments.length > 1) // LOV
                                                                                                          // support
                    {
                        m_htmlStyleSheetLOVViewer.requestValidateLOVValueSelections((String) arguments[1]);
                    }
                    else if (command.equals("GetCurrentlySelected"))
                    {
                        result = m_htmlStyleSheetViewer.getActiveModelObject();
                    }
                    else if (command.equals("GetUser"))
                    {
                        result = m_htmlStyleSheetViewer.getUserModelObject();
                    }
                    else if (command.equalsIgnoreCase("getTypeIconUrl"))
                    {
                        result = m_htmlStyleSheetViewer.getInputTypeIconUri();
                    }
                    else if (command.equalsIgnoreCase("IsHostViewModelImpl"))
                    {
                        result = true;
                    }
                    else if (command.equalsIgnoreCase("getCommandIconUrl") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getCommandIconUri((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getCommand") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getCommand((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getThumbnailUrl"))
                    {
                        logger.error("getThumbnailUrl is no longer supported.");
                    }
                    else if (command.equalsIgnoreCase("executeCommand") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.executeCommand((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("notifyProperty") && arguments.length > 1)
                    {
                        String commandStr = (String) arguments[1];
                        StringTokenizer strTok = new StringTokenizer(commandStr, ":=");
                        String property = strTok.nextToken();
                        String value = strTok.nextToken();
                        m_htmlStyleSheetViewer.notifyProperty(property, value);
                    }
                    else if (command.equalsIgnoreCase("getObjectSetData") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.getObjectSetData((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("getActiveModelObject") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getActiveModelObject();
                    }
                    else if (command.equalsIgnoreCase("SetProperties") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.setProperties((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("GetPreference") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.getPreference((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("isHostSupported") && arguments.length > 1)
                    {
                        result = m_htmlStyleSheetViewer.isHostSupported((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("GetCreateInputs") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.getCreateInputs((String) arguments[1]);
                    }
                    else if (command.equalsIgnoreCase("FinishBatch") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.finishBatch((String) arguments[1]);
                    }
                    else if (command.equals("MessageBox") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.messageBox((String) arguments[1]);
                    }
                    else if (command.equals("PopUpLocalizeDialog") && arguments.length > 1)
                    {
                        m_htmlStyleSheetViewer.popUpLocalizeDialog((String) arguments[1]);
                    }
                    else if (command.equals("SetLocalSelection"))
                    {
                        // nothing to do for this command
                    }
                    else if (command.equals("GetAvailableThemes"))
                    {
                        result = m_htmlStyleSheetViewer.getAvailableThemes();
                    }
                    else
                    {
                        logger.error("Unknown Command: " + command);
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                }
            }

            if (result != null)
            {
                return result;
            }
            else
            {
                return true;
            }
        }
    }

    private final class IC_LoadChildrenOperation extends AbstractAIFOperation
    {
        private TCComponent m_tcComp;
        private String[] m_objectSetPropNames;
        private String m_objectSetName;
        private String m_objectSetSource;
        private String m_jsonPropTitles;

        private IC_LoadChildrenOperation(TCComponent aTCComponent, String[] aObjectSetPropNames,
                String aObjectSetName, String aObjectSetSource)
        {
            m_tcComp = aTCComponent;
            m_objectSetPropNames = aObjectSetPropNames;
            m_objectSetName = aObjectSetName;
            m_objectSetSource = aObjectSetSource;
        }

        // TCObjectSet Source List is a comma separated list of "property.type" entries. We will sort out
        // which are properties and which are relations.
        private void loadChildren_server(TCComponent aParentTCComp, String aObjectSetSource, String[] aObjectSetPropNames,
                List<TCComponent> out, StringBuilder aJSONarray)
        {
            aJSONarray.append("[");
            try
            {
                List<AIFComponentContext> complexChld = new ArrayList<AIFComponentContext>();

                if (aObjectSetSource == null || aObjectSetSource.isEmpty())
                {
                    aJSONarray.append("]");
                    return;
                }
                String objectSetParameters[] = aObjectSetSource.split(",");
                if (objectSetParameters == null || objectSetParameters.length == 0)
                {
                    aJSONarray.append("]");
                    return;
                }

                Set<String> existingRefTypes = new LinkedHashSet<String>();
                Set<String> matchingRefProps = new LinkedHashSet<String>();
                Set<String> singleRefTypes = new LinkedHashSet<String>();
                Set<String> singleRefProps = new LinkedHashSet<String>();
                Set<String> relatedTypes = new LinkedHashSet<String>();
                Set<String> relatedProps = new LinkedHashSet<String>();
                Set<String> grmTypes = new LinkedHashSet<String>();
                Set<String> grmProps = new LinkedHashSet<String>();

                for (String sourceText : objectSetParameters)
                {
                    int firstDotIndex = sourceText.indexOf(".");
                    if (firstDotIndex <= 0)
                        continue;
                    String type = sourceText.substring(0, firstDotIndex).trim();
                    String propertyStr = sourceText.substring(firstDotIndex + 1).trim();

                    TCPropertyDescriptor propDesc = null;
                    try
                    {
                        propDesc = aParentTCComp.getTypeComponent().getPropertyDescriptor(type);
                    }
                    catch (TCException e) // not a property of the type, treated as a GRM relation
                    {
                        grmTypes.add(type);
                        grmProps.add(propertyStr);
                        continue;
                    }

                    if (propDesc.getType2() == 3) // relation property
                    {
                        relatedTypes.add(type);
                        relatedProps.add(propertyStr);
                    }
                    else if (propDesc.isArray())
                    {
                        existingRefTypes.add(type);
                        matchingRefProps.add(propertyStr);
                    }
                    else
                    {
                        singleRefTypes.add(type);
                        singleRefProps.add(propertyStr);
                    }
                }

                List<TCComponent> childrenComplex = new ArrayList<TCComponent>();
                TCSession session = aParentTCComp.getSession();
                if (!existingRefTypes.isEmpty())
                {
                    String[] properties = matchingRefProps.toArray(new String[matchingRefProps.size()]);
                    for (String prop : existingRefTypes)
                    {
                        TCComponent[] children = aParentTCComp.getReferenceListProperty(prop);
                        for (TCComponent child : children)
                        {
                            if (child.isTypeOf(properties))
                            {
                                TCPropertyDescriptor descr = aParentTCComp.getTypeComponent()
                                        .getPropertyDescriptor(prop);
                                AIFComponentContext ctx = new AIFComponentContext(aParentTCComp, child, prop,
                                        descr.getDisplayName());
                                childrenComplex.add(child);
                                complexChld.add(ctx);
                            }
                        }
                    }
                }

                // source list contains singular
                if (!singleRefTypes.isEmpty())
                {
                    String[] properties = singleRefProps.toArray(new String[singleRefProps.size()]);
                    for (String prop : singleRefTypes)
                    {
                        TCComponent parTCComp = aParentTCComp.getReferenceProperty(prop);
                        if (parTCComp != null && parTCComp.isTypeOf(properties))
                        {
                            TCPropertyDescriptor descr = aParentTCComp.getTypeComponent().getPropertyDescriptor(prop);
                            AIFComponentContext ctx = new AIFComponentContext(aParentTCComp, parTCComp, prop, descr
                                    .getDisplayName());
                            childrenComplex.add(parTCComp);
                            complexChld.add(ctx);
                        }
                    }
                }

                if (!relatedTypes.isEmpty()) // source list contains secondary
                {
                    AIFComponentContext[] children = aParentTCComp.getRelated(relatedTypes.toArray(new String[relatedTypes
                            .size()]));
                    if (children != null)
                    {
                        for (AIFComponentContext child : children)
                        {
                            if (relatedProps.isEmpty()) // * wildcard, all related
                            {
                                complexChld.add(child);
                            }
                            else
                            {
                                for (String prop : relatedProps)
                                {
                                    if (((TCComponent) child.getComponent()).isTypeOf(prop))
                                    {
                                        complexChld.add(child);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                if (!grmTypes.isEmpty()) // validate source types/properties against GRM relations
                {
                    String[] relations = grmTypes.toArray(new String[grmTypes.size()]);
                    TCComponent[] primaryObjects = new TCComponent[1];
                    primaryObjects[0] = aParentTCComp;
                    DataManagementService dmService = DataManagementService.getService(session);
                    DataManagement.ExpandGRMRelationsPref2 expandPref = new DataManagement.ExpandGRMRelationsPref2();
                    com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] infoArr = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[grmTypes.size()];
                    for (int i = 0; i < grmTypes.size(); ++i)
                    {
                        infoArr[i] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
                        infoArr[i].relationTypeName = relations[i];
                    }

                    expandPref.info = infoArr;
                    expandPref.returnRelations = true;

                    DataManagement.ExpandGRMRelationsResponse2 relObjCtx = dmService.expandGRMRelationsForPrimary(primaryObjects,
                            expandPref);
                    int nRelChildren = relObjCtx.output[0].relationshipData.length;
                    if (nRelChildren > 0)
                    {
                        String[] relObjProperties = grmProps.toArray(new String[grmProps.size()]);
                        for (int i = 0; i < nRelChildren; ++i)
                        {
                            DataManagement.ExpandGRMRelationship[] ralObj = relObjCtx.output[0].relationshipData[i].relationshipObjects;
                            for (DataManagement.ExpandGRMRelationship r : ralObj)
                            {
                                if (r.otherSideObject != null && r.otherSideObject.isTypeOf(relObjProperties))
                                {
                                    AIFComponentContext ctx = new AIFComponentContext(aParentTCComp,
                                            r.otherSideObject, r.relation.getType(), r.relation
                                                    .getDisplayType());
                                    childrenComplex.add(r.otherSideObject);
                                    complexChld.add(ctx);
                                }
                            }
                        }
                    }
                }

                TCTypeService typeService = aParentTCComp.getSession().getTypeService();
                String[] propTitles = new String[aObjectSetPropNames.length];
                for (int i = 0; i < aObjectSetPropNames.length; ++i)
                {
                    // first search references
                    boolean foundProp = false;
                    String propName = aObjectSetPropNames[i];
                    for (String type : matchingRefProps)
                    {
                        TCComponentType typeComponent = (TCComponentType) typeService.getTypeComponent(type);
                        if (typeComponent == null)
                        {
                            continue; // data fault in property/source
                        }

                        // Only valid if a property
                        if (typeComponent.isValidPropertyName(propName))
                        {
                            TCPropertyDescriptor tcPropertyDescriptor = typeComponent.getPropertyDescriptor(propName);
                            if (tcPropertyDescriptor != null)
                            {
                                propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                foundProp = true;
                                break;
                            }
                        }
                    }

                    if (!foundProp) // search complex
                    {
                        for (String type : singleRefProps)
                        {
                            TCComponentType typeComponent = (TCComponentType) typeService.getTypeComponent(type);
                            if (typeComponent == null)
                            {
                                continue; // data fault in property/source
                            }

                            // Only valid if a property
                            if (typeComponent.isValidPropertyName(propName))
                            {
                                try
                                {
                                    TCPropertyDescriptor tcPropertyDescriptor = typeComponent
                                            .getPropertyDescriptor(propName);
                                    if (tcPropertyDescriptor != null)
                                    {
                                        propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                        foundProp = true;
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                        }
                    }

                    if (!foundProp) // search related
                    {
                        for (String type : relatedProps)
                        {
                            TCComponentType typeComponent = (TCComponentType) typeService.getTypeComponent(type);

                            // Only valid if a property
                            if (typeComponent != null && typeComponent.isValidPropertyName(propName))
                            {
                                if (aObjectSetPropNames[i].equalsIgnoreCase("relation"))
                                {
                                    propTitles[i] = getRelationDisplayName();
                                    foundProp = true;
                                    break;
                                }
                                try
                                {
                                    TCPropertyDescriptor tcPropertyDescriptor = typeComponent
                                            .getPropertyDescriptor(propName);
                                    if (tcPropertyDescriptor != null)
                                    {
                                        propTitles[i] = tcPropertyDescriptor.getDisplayName();
                                        foundProp = true;
                                        break;
                                    }
                                }
                                catch (Exception e)
                                {
                                    logger.error(e.getLocalizedMessage(), e);
                                }
                            }
                            else
                            {
                                if (aObjectSetPropNames[i].equalsIgnoreCase("relation"))
                                {
                                    propTitles[i] = getRelationDisplayName();
                                    foundProp = true;
                                    break;
                                }
                                logger.error("Unknown property name: " + aObjectSetPropNames[i]);
                            }
                        }
                    }
                }

                StringBuilder strArr = new StringBuilder("[");
                for (int i = 0; i < propTitles.length; i++)
                {
                    if (i != 0)
                        strArr.append(",");
                    strArr.append("\"");
                    strArr.append(propTitles[i]);
                    strArr.append("\"");
                }
                strArr.append("]");
                m_jsonPropTitles = strArr.toString();

                boolean firstSibling = true; // first sibling child needs no comma for a previous sibling
                Map<String, AIFComponentContext> genChld2Ctx = m_map_Source2MapChildUID2Ctx.get(m_objectSetSource);
                if (genChld2Ctx == null)
                {
                    genChld2Ctx = new HashMap<String, AIFComponentContext>();
                    m_map_Source2MapChildUID2Ctx.put(m_objectSetSource, genChld2Ctx);
                }

                for (AIFComponentContext cmpCtx : complexChld)
                {
                    if (!firstSibling)
                        aJSONarray.append(",");
                    firstSibling = false;
                    TCComponent tcComp = (TCComponent) cmpCtx.getComponent();
                    out.add(tcComp);
                    genChld2Ctx.put(tcComp.getUid(), cmpCtx);
                    appendModelObjectJSON(tcComp, aObjectSetPropNames, aJSONarray, "16");
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
            aJSONarray.append("]");
        }

        @Override
        public void executeOperation() throws Exception
        {
            try
            {
                StringBuilder jsonArray = new StringBuilder();
                List<TCComponent> addedList = new ArrayList<TCComponent>();

                loadChildren_server(m_tcComp, m_objectSetSource, m_objectSetPropNames, addedList, jsonArray);
                final String jsonContent = jsonArray.toString();

                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (m_browser != null && !m_browser.isDisposed())
                        {
                            if (m_debug_LogBrowserUpdateDetails)
                            {
                                logger.info("updateObjectSet: " + jsonContent);
                            }
                            validateAndLogJSONContent("updateObjectSet >>>>>", m_objectSetName, jsonContent, false);
                            // Hand the loaded object set and its column titles to the page script.
                            m_browser.execute("updateObjectSet('" + '"' + m_objectSetName + '"' + "', '" + jsonContent
                                    + "', '" + m_jsonPropTitles + "' );");
                        }
                    }
                });
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    private static class IC_TCPropertyNameComparator implements Comparator<TCProperty>, Serializable
    {
        @Override
		public int compare(TCProperty tcProperty, TCProperty tcProperty2)
        {
            String propName = tcProperty.getPropertyName();
            String propName2 = tcProperty2.getPropertyName();
            return propName.compareTo(propName2);
        }

        @Override
		public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            else
                return false;
        }
    }

}
