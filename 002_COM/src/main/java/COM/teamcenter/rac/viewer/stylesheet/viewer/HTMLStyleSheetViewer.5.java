package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.stylesheet.AbstractRendering;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.xmlstylesheet.ClassificationProperties;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler, ICommandListener,
        IObjectSelectionListener
{
    private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);

    private Browser m_browser;
    private StylesheetRenderingViewer m_ssViewer;

    protected AbstractRendering m_customRendering;

    protected StylesheetCombinedContentProvider m_ssCombinedContentProvider;

    private final List<TCProperty> m_modifiedPropList = new ArrayList<TCProperty>();

    private final Set<String> m_interestedProperties = new HashSet<String>();

    private boolean m_useHTML = true;
    private JsonArray m_jsonOSFactoryOrders;

    private boolean m_debug_LogImageCacheDetails = Boolean.getBoolean("HtmlLogImageCacheDetails");

    private boolean m_debug_LogBrowserUpdateDetails = Boolean.getBoolean("HtmlLogBrowserUpdateDetail");

    private IOperationService m_operationService;

    private static final Map<String, Long> m_map_ThumbnailId2CRC = new HashMap<>();

    private final Map<String, Map<String, AIFComponentContext>> m_map_Source2MapChildUID2Ctx = new HashMap<>();

    private Set<String> m_alwaysEnabledCommandIDs;

    /** While set, component events are ignored. */
    private boolean m_suspendEventHandling = false;

    public void executeCommand(String commandJson)
    {
        try
        {
            Map<String, String> params = new HashMap<>();
            JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(commandJson).getAsJsonObject();
            String commandId = json.get("commandId").getAsString();
            String source = null;
            IEvaluationContext context = getHandlerService().getCurrentState();

            if (m_alwaysEnabledCommandIDs.contains(commandId))
            {
                Object input = getInput();
                if (input != null)
                {
                    TCComponent component = getComponent(input);
                    StructuredSelection sel = new StructuredSelection(component);
                    if (context.getParent() != null)
                        context.getParent().addVariable("selection", sel);
                    context.addVariable("selection", sel);

                    if (context instanceof EvaluationContext)
                    {
                        EvaluationContext evalContext = (EvaluationContext) context;
                        List<TCComponent> selectedComponents = new ArrayList<>();
                        selectedComponents.add(component);
                        Utilities.setPrivateField(evalContext, "fDefaultVariable", selectedComponents);
                    }
                }
            }
            else
            {
                if (json.has("parameters"))
                {
                    JsonObject cmdParams = json.getAsJsonObject("parameters");

                    if (cmdParams.has("source"))
                    {
                        source = cmdParams.get("source").getAsString();
                    }

                    if (cmdParams.has("cmdFactoryOrder"))
                    {
                        JsonObject cmdFactoryOrder = cmdParams.getAsJsonObject("cmdFactoryOrder");
                        if (cmdFactoryOrder.has("parameters"))
                        {
                            JsonObject cmdFactoryOrderParams = cmdFactoryOrder.getAsJsonObject("parameters");
                            if (cmdFactoryOrderParams.has("source"))
                            {
                                source = cmdFactoryOrderParams.get("source").getAsString();
                            }

                            for (Map.Entry<String, JsonElement> facOrderParam : cmdFactoryOrderParams.entrySet())
                            {
                                params.put(facOrderParam.getKey(), facOrderParam.getValue().getAsString());
                            }
                        }
                    }

                    if (cmdParams.has("selection"))
                    {
                        JsonObject selectionJSON = null;
                        try
                        {
                            selectionJSON = cmdParams.getAsJsonObject("selection");
                        }
                        catch (ClassCastException error)
                        {
                            JsonArray selectionArray = cmdParams.getAsJsonArray("selection");
                            if (selectionArray.size() > 0)
                            {
                                selectionJSON = selectionArray.get(0).getAsJsonObject();
                            }
                        }

                        if (selectionJSON != null)
                        {
                            String uid = selectionJSON.get("uid").getAsString();

                            Object input = getInput();
                            if (input != null)
                            {
                                TCComponent component = getComponent(input);
                                if (component != null)
                                {
                                    // Get the component from the tag
                                    TCComponent[] childComp = component.getSession().getComponentManager()
                                            .getAccessibleComponentsGivenUids(new String[] { uid }, null);

                                    if (childComp != null && childComp.length > 0)
                                    {
                                        StructuredSelection sel = null;
                                        AIFComponentContext childCtx = null;

                                        if (source != null)
                                        {
                                            Map<String, AIFComponentContext> mapChildUIDs2Ctx = m_map_Source2MapChildUID2Ctx.get(source);
                                            if (mapChildUIDs2Ctx != null)
                                            {
                                                // Get the component context for the command
                                                childCtx = mapChildUIDs2Ctx.get(childComp[0].getUid());
                                            }
                                        }

                                        if (childCtx != null)
                                        {
                                            sel = new StructuredSelection(childCtx);
                                        }
                                        else
                                        {
                                            sel = new StructuredSelection(childComp[0]);
                                        }

                                        if (context.getParent() != null)
                                            context.getParent().addVariable("selection", sel);
                                        else context.addVariable("selection", sel);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (commandId.equals("com.teamcenter.rac.properties"))
            {
                // Pass the current theme on to the properties command handler
                String themeName = m_ssCombinedContentProvider.getTheme();
                params.put("themeName", themeName);
            }

            Command cmd = getCommandService().getCommand(commandId);
            cmd.executeWithChecks(new ExecutionEvent(cmd, params, null, context));
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    private void notifyProperty(String propertyName, String propertyValue)
    {
        Object input = getInput();
        if (input != null && propertyName != null && !propertyName.isEmpty())
        {
            TCComponent component = getComponent(input);
            try
            {
                TCProperty tcProperty = component.getTCProperty(propertyName);
                if (tcProperty != null)
                {
                    // 8 is the string property type
                    if (tcProperty.getPropertyDescription().getType() == 8 && tcProperty.isModifiable())
                    {
                        tcProperty.setStringValue(propertyValue);
                        if (!m_modifiedPropList.contains(tcProperty))
                        {
                            m_modifiedPropList.add(tcProperty);
                        }
                    }
                }
            }
            catch (TCException e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

    private void getObjectSetData(String jsonData)
    {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(jsonData).getAsJsonObject();

        getObjectSetData(jsonObject);
    }

    private void getObjectSetData(JsonObject jsonObject)
    {
        Object input = getInput();
        if (input != null)
        {
            TCComponent component = getComponent(input);
            if (component != null)
            {
                String relationType = jsonObject.get("name").getAsString();
                String id = jsonObject.get("source").getAsString();
                JsonArray jsonArray = jsonObject.get("columnNames").getAsJsonArray();
                String[] colNames = new String[jsonArray.size()];
                for (int indx = 0; indx < colNames.length; indx++)
                {
                    colNames[indx] = jsonArray.get(indx).getAsString();
                }

                IC_LoadChildrenOperation loadOP = new IC_LoadChildrenOperation(component, colNames, relationType, id);
                getOperationService().queueOperation(loadOP);
            }
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        String topic = event.getTopic();
        if (topic.equals("com/teamcenter/rac/aif/kernel/AIFComponentEvent"))
        {
            @SuppressWarnings("unchecked")
            List<AIFComponentEvent> events = (List<AIFComponentEvent>)event.getProperty("com/teamcenter/rac/aif/kernel/AIFComponentEvents");
            processComponentEvents(events);
        }
        else if (topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Change") || topic.equals("com/teamcenter/rac/aif/Clipboard/Content/Deleted"))
        {
            if (m_useHTML)
            {
                refreshClipboard();
            }
        }
        else if (topic.equals("com/teamcenter/rac/kernel/TCPreferenceService/UsePropertyStylesheetPlatformRenderer"))
        {
            SWTUIUtilities.asyncExec(new Runnable()
            {
                @Override
                public void run()
                {
                    setInput(getInput());
                }
            });
        }
    }

    private void processComponentEvents(List<AIFComponentEvent> allEvents)
    {
        if (m_suspendEventHandling) return;

        // Get the current component
        Object input = getInput();
        if (input == null)
            return;

        TCComponent component = getComponent(input);
        if (component == null)
            return;

        // Build a list of all events for this component
        List<AIFComponentEvent> compChangeEvents = new ArrayList<>();

        for (AIFComponentEvent event : allEvents)
        {
            if (component == event.getComponent())
            {
                compChangeEvents.add(event);
            }
        }

        // Process the events one by one
        for (AIFComponentEvent event : compChangeEvents)
        {
            if (event instanceof AIFComponentChangeEvent)
            {
                if (event instanceof AIFComponentChildCountChangeEvent)
                {
                    if (m_jsonOSFactoryOrders != null && m_jsonOSFactoryOrders.size() > 0)
                    {
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                updateObjectSets(m_jsonOSFactoryOrders);
                            }
                        });
                    }
                }

                if (event instanceof AIFComponentPropertyChangeEvent)
                {
                    if (checkForPropertyChangeEvent(component, (AIFComponentPropertyChangeEvent)event) == false)
                        continue;
                }
                else
                {
                    if (m_browser != null && !m_browser.isDisposed())
                    {
                        processCompChangeEventHTML(event, component);
                        continue;
                    }
                    else if (m_ssViewer == null)
                    {
                        if (m_customRendering != null)
                        {
                            m_customRendering.updateRendering();
                        }
                        continue;
                    }

                    checkBeforeRefresh();
                }

                break;
            }
        }
    }

    private void processCompChangeEventHTML(AIFComponentEvent event, TCComponent component)
    {
        String eventStrings[] = event.getEventStrings();

        final StringBuilder jsonBuilder = new StringBuilder();
        jsonBuilder.append("{");

        jsonBuilder.append("\"uid\":");
        jsonBuilder.append("\"");
        jsonBuilder.append(component.getUid());
        jsonBuilder.append("\"");
        jsonBuilder.append(",");

        jsonBuilder.append("\"properties\":");
        jsonBuilder.append("[");

        boolean noModifiedProperties = true;

        try
        {
            TCProperty tcProperties[] = component.getTCProperties(eventStrings);
            for (int index = 0; index < eventStrings.length; index++)
            {
                String propertyName = eventStrings[index];
                if (m_interestedProperties.contains(propertyName))
                {
                    if (noModifiedProperties == false)
                    {
                        jsonBuilder.append(",");
                    }
                    noModifiedProperties = false;
                    appendJSONProperty(component, tcProperties[index], propertyName, jsonBuilder);
                }
            }
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }

        jsonBuilder.append("]");
        jsonBuilder.append("}");

        if (noModifiedProperties == false)
        {
            final String jsonString = jsonBuilder.toString();
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (m_browser != null && !m_browser.isDisposed())
                    {
                        try
                        {
                            if (m_debug_LogBrowserUpdateDetails)
                            {
                                logger.info("updateProperties: " + jsonString);
                            }
                            m_browser.execute("updateProperties('" + jsonString + "');");
                        }
                        catch (Exception e)
                        {
                            logger.error(e.getLocalizedMessage(), e);
                        }
                    }
                }
            });
        }
    }

    private String getImageFileName(TCComponent component, ImageDescriptor imgDescrip)
    {
        String fileName;
        ImageData imgData = null;
        String thumbnailId = imgDescrip.toString();
        Long imgDataCRC = m_map_ThumbnailId2CRC.get(thumbnailId);
        if (imgDataCRC == null)
        {
            imgData = imgDescrip.getImageData();
            CRC32 crc32 = new CRC32();
            crc32.update(imgData.data);
            imgDataCRC = crc32.getValue();
            m_map_ThumbnailId2CRC.put(thumbnailId, imgDataCRC);
        }

        fileName = "thumbnail_" + FileUtility.normalizeFilename(component.getUid()) + "_" + imgDataCRC + ".png";
        File imgFile = new File(getImageDirectory(component), fileName);
        if (!imgFile.exists())
        {
            // The CRC file name was not found to exist. Create it.
            if (imgData == null)
            {
                imgData = imgDescrip.getImageData();
                CRC32 crc32 = new CRC32();
                crc32.update(imgData.data);
                imgDataCRC = crc32.getValue();
                m_map_ThumbnailId2CRC.put(thumbnailId, imgDataCRC);
            }

            ImageLoader imgLoader = new ImageLoader();
            imgLoader.data = new ImageData[] { imgData };
            imgLoader.save(imgFile.getPath(), SWT.IMAGE_PNG);

            if (m_debug_LogImageCacheDetails)
            {
                logger.info("Wrote Image: " + fileName);
            }
        }

        return fileName;
    }

    private IOperationService getOperationService()
    {
        if (m_operationService == null)
        {
            m_operationService = (IOperationService) OSGIUtil.getService(Activator.getDefault(), IOperationService.class);
        }

        return m_operationService;
    }

    private static String toJsonString(String value)
    {
        return new JsonPrimitive(value).toString();
    }

    private String getRelationDisplayName()
    {
        String relationDisplayName;
        try
        {
            relationDisplayName = getTextService().getTextValue("relation");
        }
        catch (TCException error)
        {
            relationDisplayName = "Relation";
            logger.error(error.getLocalizedMessage(), error);
        }

        return relationDisplayName;
    }

    private void getClassificationTrace()
    {
        Object input = getInput();
        if (input != null)
        {
            final TCComponent tcInputComp = getComponent(input);
            AbstractAIFOperation op = new AbstractAIFOperation(false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        List<String[]> classHierarchyDisplayStrings = getClassificationService().getHierarchiesList(tcInputComp);

                        StringBuilder sb = new StringBuilder();
                        sb.append("{ \"classificationTrace\" :  [ ");
                        for (int indx = 0; indx < classHierarchyDisplayStrings.size(); indx++)
                        {
                            String[] displayValues = classHierarchyDisplayStrings.get(indx);
                            StringBuilder nodeValue = new StringBuilder();
                            for (int valuesIndx = 2; valuesIndx < displayValues.length; valuesIndx++) // Skip the first two display values.
                            {
                                nodeValue.append(displayValues[valuesIndx].replace("&", "&&"));
                                if (valuesIndx < displayValues.length - 1)
                                {
                                    nodeValue.append(">");
                                }
                            }
                            if (nodeValue.length() > 0)
                            {
                                sb.append(toJsonString(nodeValue.toString()));
                            }
                            if (indx < classHierarchyDisplayStrings.size() - 1)
                            {
                                sb.append(",");
                            }
                        }
                        sb.append("]");
                        sb.append("}");
                        final String jsonString = sb.toString();
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                if (m_browser != null && !m_browser.isDisposed())
                                {
                                    m_browser.execute("updateClassificationTrace( " + toJsonString(jsonString) + " );");
                                }
                            }
                        });
                    }
                    catch (Exception error)
                    {
                        HTMLStyleSheetViewer.logger.error(error.getLocalizedMessage(), error);
                        MessageBox.post(error.getLocalizedMessage(), Messages.getString("propertiesError.TITLE"),
                                1);
                    }
                }
            };

            IOperationService operationService = getOperationService();
            operationService.queueOperation(op);
        }
    }

    private void getClassificationProperties()
    {
        Object input = getInput();
        if (input != null)
        {
            final TCComponent tcInputComp = getComponent(input);
            AbstractAIFOperation op = new AbstractAIFOperation(false)
            {
                @Override
                public void executeOperation() throws Exception
                {
                    try
                    {
                        List<String[]> hierarchies = new ArrayList<>();
                        List<String[]> names = new ArrayList<>();
                        List<String[]> values = new ArrayList<>();
                        List<boolean[]> deprecatedStrList = new ArrayList<>();

                        getClassificationService().getClassificationProperties(tcInputComp, hierarchies, names, values, deprecatedStrList);

                        StringBuilder sb = new StringBuilder();
                        sb.append("{ \"classificationProperties\" :  [");
                        for (int hierarchyIndx = 0; hierarchyIndx < hierarchies.size(); hierarchyIndx++)
                        {
                            sb.append("{");

                            String[] classHierarchyDisplayStrings = hierarchies.get(hierarchyIndx);
                            StringBuilder hierarchy = new StringBuilder();
                            for (int valuesIndx = 2; valuesIndx < classHierarchyDisplayStrings.length; valuesIndx++) // Skip the first two display values.
                            {
                                hierarchy.append(classHierarchyDisplayStrings[valuesIndx].replace("&", "&&"));
                                if (valuesIndx < classHierarchyDisplayStrings.length - 1)
                                {
                                    hierarchy.append(">");
                                }
                            }

                            // Add the hierarchy to the JSON string
                            sb.append("\"hierarchy\":");
                            sb.append(toJsonString(hierarchy.toString()));

                            String[] propertyName = names.get(hierarchyIndx);
                            String[] vlaString = values.get(hierarchyIndx);
                            boolean[] deprecatedStrs = deprecatedStrList.get(hierarchyIndx);

                            if (propertyName != null && propertyName.length > 0)
                            {
                                sb.append(",");

                                sb.append("\"properties\":");
                                sb.append("[");

                                for (int propIndx = 0; propIndx < propertyName.length; propIndx++)
                                {
                                    sb.append("{");
                                    String tmpPropName = propertyName[propIndx];
                                    String tmpValue = vlaString[propIndx];
                                    boolean isDeprecated = deprecatedStrs[propIndx];
                                    boolean firstComma = true;

                                    if (tmpPropName != null)
                                    {
                                        firstComma = false;
                                        sb.append("\"name\":");
                                        sb.append(toJsonString(tmpPropName.replace("&", "&&")));
                                    }

                                    if (tmpValue != null)
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }

                                        firstComma = false;
                                        sb.append("\"values\":");
                                        sb.append("[");
                                        List<String> vlaValueArr = ClassificationProperties.splitVLA(tmpValue);
                                        for (int indx = 0; indx < vlaValueArr.size(); indx++)
                                        {
                                            String vlaValue = vlaValueArr.get(indx);
                                            sb.append(toJsonString(vlaValue.replace("&", "&&")));
                                            if (indx < vlaValueArr.size() - 1)
                                            {
                                                sb.append(",");
                                            }
                                        }
                                        sb.append("]");
                                    }

                                    if (isDeprecated)
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }
                                        firstComma = false;
                                        sb.append("\"deprecatedStr\":\"true\"");
                                    }
                                    else
                                    {
                                        if (firstComma == false)
                                        {
                                            sb.append(",");
                                        }
                                        firstComma = false;
                                        sb.append("\"deprecatedStr\":\"false\"");
                                    }
                                    sb.append("}");
                                    if (propIndx < propertyName.length - 1)
                                    {
                                        sb.append(",");
                                    }
                                }
                                sb.append("]");
                                sb.append("}");

                                if (hierarchyIndx < hierarchies.size() - 1)
                                {
                                    sb.append(",");
                                }
                            }
                            else
                            {
                                sb.append("}");

                                if (hierarchyIndx < hierarchies.size() - 1)
                                {
                                    sb.append(",");
                                }
                            }
                        }
                        sb.append("]");
                        sb.append("}");

                        final String jsonString = sb.toString();
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            public void run()
                            {
                                if (m_browser != null && !m_browser.isDisposed())
                                {
                                    m_browser.execute("updateClassificationProperties( " + toJsonString(jsonString) + " );");
                                }
                            }
                        });
                    }
                    catch (Exception error)
                    {
                        HTMLStyleSheetViewer.logger.error(error.getLocalizedMessage(), error);
                        MessageBox.post(error.getLocalizedMessage(), Messages.getString("propertiesError.TITLE"),
                                1);
                    }
                }
            };

            IOperationService operationService = getOperationService();
            operationService.queueOperation(op);
        }
    }
}
