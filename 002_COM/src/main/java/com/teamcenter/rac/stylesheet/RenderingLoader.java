package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.conditionalproperties.FormBehaviorImplementation;
import com.teamcenter.rac.conditionalproperties.FormFieldManager;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetType;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.log.Debug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Picks and builds the rendering for a component or type. The preference keys are the type name
 * followed by one of the suffixes below.
 */
public class RenderingLoader
{
    /**
     * Suffixes appended to a type name to form preference keys. The JAVARENDERING variants name a
     * Java class, and the others name an XML stylesheet dataset.
     */
    public static final String JAVARENDERING = ".JAVARENDERING";
    public static final String RENDERING = ".RENDERING";
    public static final String FORMJAVARENDERING = ".FORMJAVARENDERING";
    public static final String FORMRENDERING = ".FORMRENDERING";
    public static final String SUMMARYRENDERING = ".SUMMARYRENDERING2007";
    public static final String CONTAINER = ".CONTAINER";
    /**
     * Values for the renderingType argument of load. They are compared by value, and they are not
     * final.
     */
    public static short PROPERTY_TYPE= 0;
    public static short FORM_TYPE= 1;
    public static short SUMMARY_TYPE= 2;

    private static Logger logger = Logger.getLogger(RenderingLoader.class);;

    /**
     * Load the form rendering definition for component and create a rendering for it.
     * Preferences are looked up by the type of the component (e.g. DocumentRevision.FORMRENDERING).
     * If no rendering definition can be found, automatic rendering is used.
     * @param component the component to render
     * @return AbstractRendering.
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(TCComponent component) throws Exception
    {
        return load(component, Boolean.TRUE);
    }

    /**
     * Load the rendering definition for component and create a rendering for it.
     * Preferences are looked up by the type of the component (e.g. DocumentRevision.FORMRENDERING or
     * DocumentRevision.RENDERING); for property renderings the parent types and the class hierarchy are
     * searched as well. If no rendering definition can be found, automatic rendering is used.
     * @param component the component to render
     * @param showForm true if form rendering should be loaded.
     * @return AbstractRendering.
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(TCComponent component, Boolean showForm) throws Exception
    {
        return load(component, showForm, null);
    }

    /**
     * Load the rendering definition for component and create a rendering for it.
     * Preferences are looked up by the type of the component (e.g. DocumentRevision.FORMRENDERING or
     * DocumentRevision.RENDERING); for property renderings the parent types and the class hierarchy are
     * searched as well. If no rendering definition can be found, automatic rendering is used.
     * @param window The parent Dialog or Frame of the rendering
     * @param component the component to render
     * @param showForm true if form rendering should be loaded.
     * @return AbstractRendering.
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(TCComponent component, Boolean showForm, Window window) throws Exception
    {
        return load(component, showForm, window, 1);
    }

    /**
     * Load the rendering definition for component and create a rendering for it.
     * Preferences are looked up by the type of the component (e.g. DocumentRevision.FORMRENDERING or
     * DocumentRevision.RENDERING); for property renderings the parent types and the class hierarchy are
     * searched as well. If no rendering definition can be found, automatic rendering is used.
     * @param window The parent Dialog or Frame of the rendering
     * @param component the component to render
     * @param showForm true to load the form rendering, false to load the property rendering
     * @param usingTabs tab mode passed on to the XML or automatic rendering
     * @return AbstractRendering.
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(TCComponent component, Boolean showForm, Window window, int usingTabs) throws Exception
    {
        // A null showForm is treated as TRUE, the same default as the shorter overloads.
        if(showForm == null)
        {
            showForm = Boolean.TRUE;
        }

        String javaKey = null;
        String renderingKey = null;

        if(showForm)
        {
            javaKey = getStyleSheetKey(component, FORMJAVARENDERING);
            renderingKey = getStyleSheetKey(component, FORMRENDERING);
        }
        else
        {
            javaKey = getStyleSheetKey(component, JAVARENDERING);
            renderingKey = getStyleSheetKey(component, RENDERING);
        }

        return loadStyleSheet(javaKey, renderingKey, component, component.getTypeComponent(), showForm, window, usingTabs);
    }
    /**
     * Load the rendering definition of the given rendering type for component and create a rendering for it.
     * Preferences are looked up by the type of the component (e.g. DocumentRevision.FORMRENDERING,
     * DocumentRevision.RENDERING or DocumentRevision.SUMMARYRENDERING2007). If no rendering definition
     * can be found, automatic rendering is used.
     * @param window The parent Dialog or Frame of the rendering
     * @param component the component to render
     * @param renderingType can be PROPERTY_TYPE, FORM_TYPE or SUMMARY_TYPE; null means FORM_TYPE
     * @param aifApp is an AbstractAIFUIApplication
     * @return AbstractRendering.
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(TCComponent component, Short renderingType, Window window, AbstractAIFUIApplication aifApp) throws Exception
    {
        Boolean showForm = Boolean.FALSE;
        if(renderingType == null)
        {
            renderingType = FORM_TYPE;
        }

        String javaKey = null;
        String renderingKey = null;

        // Only 1 selects the form rendering and only 2 the summary. Any other value, including
        // PROPERTY_TYPE, loads the property rendering with showForm false. The tab mode is always
        // 1.
        if(renderingType.shortValue() == FORM_TYPE)
        {
            javaKey = getStyleSheetKey(component, FORMJAVARENDERING);
            renderingKey = getStyleSheetKey(component, FORMRENDERING);
            showForm = Boolean.TRUE;
        }
        else if (renderingType.shortValue() == SUMMARY_TYPE)
        {
            // A summary has no Java rendering key of its own, so only the summary XML definition
            // or automatic rendering can apply.
            javaKey = "";
            renderingKey = getStyleSheetKey(component, SUMMARYRENDERING);
        }
        else
        {
            javaKey = getStyleSheetKey(component, JAVARENDERING);
            renderingKey = getStyleSheetKey(component, RENDERING);
        }

        return loadStyleSheet(javaKey, renderingKey, component, component.getTypeComponent(),
                showForm, window, aifApp, 1);
    }
    /**
     * Load the rendering definition for the passed in class and create rendering for it.
     * treat passed in object as form surface area.
     * @param compClass class that has previously defined rendering definition.
     * @param session TCSession to load preference service from.
     * @return AbstractRendering
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(String compClass, TCSession session) throws Exception
    {
        return load(compClass, session, Boolean.TRUE);
    }

    /**
     * Load the rendering definition for the passed in class and create rendering for it.
     * @param compClass class that has previously defined rendering definition.
     * @param session TCSession to load preference service from.
     * @param showForm true to view rendering as form definition.
     * @return AbstractRendering
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(String compClass, TCSession session, Boolean showForm) throws Exception
    {
        return load(compClass, session, showForm, null);
    }

    /**
     * Load the rendering definition for the passed in class and create rendering for it.
     * @param window The parent Dialog or Frame of the rendering
     * @param compClass class that has previously defined rendering definition.
     * @param session TCSession to load preference service from.
     * @param showForm true to view rendering as form definition.
     * @return AbstractRendering
     * @exception Exception when fail to construct AbstractRendering.
     */
    public static AbstractRendering load(String compClass, TCSession session, Boolean showForm, Window window) throws Exception
    {
        if(showForm == null)
        {
            showForm = Boolean.TRUE;
        }
        String javaKey = null;
        String renderingKey = null;

        if(showForm)
        {
            javaKey = getStyleSheetKey(compClass, FORMJAVARENDERING);
            renderingKey = getStyleSheetKey(compClass, FORMRENDERING);
        }
        else
        {
            javaKey = getStyleSheetKey(compClass, JAVARENDERING);
            renderingKey = getStyleSheetKey(compClass, RENDERING);
        }

        TCComponentType typeComp = null;

        // Without a class name or a session there is no type. Preferences are then not read, and
        // only the registry or automatic rendering can apply.
        if (compClass != null && session != null)
        {
            typeComp = session.getTypeComponent(compClass);
        }

        return loadStyleSheet(javaKey, renderingKey, null, typeComp, showForm, window, 1);
    }

    private static AbstractRendering loadStyleSheet(String javaKey, String renderingKey, TCComponent comp,
                                                    TCComponentType typeComp, Boolean showForm, Window window, int usingTabs) throws Exception
    {
        return loadStyleSheet(javaKey, renderingKey, comp, typeComp, showForm, window, null, usingTabs);
    }

    private static AbstractRendering loadStyleSheet(String javaKey, String renderingKey, TCComponent comp,
                      TCComponentType typeComp, Boolean showForm, Window window, AbstractAIFUIApplication aifApp, int usingTabs) throws Exception
    {
        AbstractRendering rendering = null;
        FormBehaviorImplementation fieldImpl = null;
        JPanel xmlRendering = null;

        // Callers that pass only a component get the type from it, so the preference service can
        // still be reached.
        if(comp != null && typeComp == null)
        {
            typeComp = comp.getTypeComponent();
        }

        String javaRendering = null;
        String xmlRenderingDefinition = null;
        String customerContainer = null;

        if(typeComp != null)
        {
            TCPreferenceService prefs = typeComp.getSession().getPreferenceService();

            javaRendering = prefs.getStringValue(javaKey);
            xmlRenderingDefinition = prefs.getStringValue(renderingKey);
            // The container class name for the type. When it is set, it replaces
            // PropertyBeanContainer as the wrapper on both the Java and the XML path.
            customerContainer = XMLRendering.getRenderingDefinition(typeComp, CONTAINER);

            // The inherited lookups below run only for property and summary keys. ".RENDERING"
            // never occurs inside ".FORMRENDERING", ".JAVARENDERING" or ".FORMJAVARENDERING",
            // because no dot comes right before RENDERING there. So form renderings never inherit
            // a definition. "> 0" also needs at least one character of type name before the
            // suffix.
            if((xmlRenderingDefinition == null || xmlRenderingDefinition.length() == 0) &&
                (renderingKey.indexOf(RENDERING) > 0 || renderingKey.indexOf(SUMMARYRENDERING) > 0))
            {
                AIFComponentContext[] parents = null;
                try
                {
                    if(comp != null)
                    {
                        parents = comp.getRelated("parent_types");
                    }
                }
                catch (TCException e1)
                {
                }
                if(parents != null && parents.length > 0)
                {
                    String tmpRenderingKey = RENDERING;
                    if(renderingKey.indexOf(SUMMARYRENDERING) > 0)
                    {
                        tmpRenderingKey = SUMMARYRENDERING;
                    }

                    // Parents are tried in the order getRelated returns them, and the first
                    // non-empty definition wins. A parent's toString() is taken as its type name
                    // when the key is built.
                    for(AIFComponentContext parent : parents)
                    {
                        TCComponent tcParent = (TCComponent)parent.getComponent();
                        String parentName = tcParent.toString();
                        String tmpKey = getStyleSheetKey(parentName, tmpRenderingKey);
                        String tmpXmlRendering = prefs.getStringValue(tmpKey);
                        if(tmpXmlRendering != null && tmpXmlRendering.length() > 0)
                        {
                            xmlRenderingDefinition = tmpXmlRendering;
                            // The key is replaced with the parent's key so that the summary checks
                            // and the equality test below are made against the key that actually
                            // produced the definition.
                            renderingKey = tmpKey;
                            break;
                        }
                    }

                }
            }

            // The class hierarchy is searched only if the parent types gave nothing. Loads by
            // class name have no component and so no parent types, and they come straight here.
            if((xmlRenderingDefinition == null || xmlRenderingDefinition.length() == 0) &&
                (renderingKey.indexOf(RENDERING) > 0 || renderingKey.indexOf(SUMMARYRENDERING) > 0))
            {
                Object ancestors = null;
                String[] ancestorNames = typeComp.getClassNameHierarchy();
                if(ancestorNames != null && ancestorNames.length > 0)
                {
                    String tmpRenderingKey = RENDERING;
                    if(renderingKey.indexOf(SUMMARYRENDERING) > 0)
                    {
                        tmpRenderingKey = SUMMARYRENDERING;
                    }
                    for(String ancestorName : ancestorNames)
                    {
                        String tmpKey = getStyleSheetKey(ancestorName, tmpRenderingKey);
                        String tmpXmlRendering = prefs.getStringValue(tmpKey);
                        if(tmpXmlRendering != null && tmpXmlRendering.length() > 0)
                        {
                            xmlRenderingDefinition = tmpXmlRendering;
                            renderingKey = tmpKey;
                            break;
                        }
                    }
                }
            }
        }

        Registry reg = Registry.getRegistry(RenderingLoader.class);

        if(javaRendering == null || javaRendering.length() == 0)
        {
            // The registry is asked with the key itself as the default. A result equal to javaKey
            // therefore means "no Java rendering defined", and the check further down relies on
            // exactly that equality.
            javaRendering = reg.getString(javaKey, javaKey);
        }

        // Type names that get the default summary when none is defined.
        String types[] = reg.getStringArray("DEFAULT_SUMMARY_TYPES");

        // If a summary has no definition, a component whose type is listed in
        // DEFAULT_SUMMARY_TYPES gets the "DefaultSummary" dataset. Any other component gets null,
        // which leads to automatic rendering.
        if(renderingKey.indexOf(SUMMARYRENDERING) > 0 &&
            (xmlRenderingDefinition == null || xmlRenderingDefinition.length() == 0))
        {
            if(comp != null && comp.isTypeOf(types))
            {
                xmlRenderingDefinition = "DefaultSummary";
            }
            else
            {
                xmlRenderingDefinition = null;
            }
        }
        // Queries and pseudo folders do not load any summary rendering
        if(renderingKey.indexOf(SUMMARYRENDERING) > 0 &&
            (comp instanceof TCComponentQuery || comp instanceof TCComponentPseudoFolder))
        {
            xmlRenderingDefinition = null;
        }

        if (Debug.isOn("stylesheet,form,property,properties"))
        {
            Debug.print("RenderingLoader: " + javaKey + "=" + javaRendering);
            Debug.print("  " + renderingKey + "=" + xmlRenderingDefinition);
            Debug.println("  typeComp=" + typeComp + "  comp=" + comp + " showForm=" + showForm);
        }

        // Label for the error message: the component name, else the type name, else the registry's
        // error title.
        String err = comp != null ? comp.toString() : (typeComp != null ? typeComp.getTypeName() : reg.getString("error.TITLE"));

        // Precedence is: custom Java rendering, then XML definition, then automatic rendering. An
        // XML value equal to its own key counts as undefined, just as for the Java key.
        if(javaRendering != null && javaRendering.equals(javaKey) == false)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("RenderingLoader: Found javarendering key, call custom rendering");
            }
            try
            {
                Object renderingInstance = null;
                // The constructor taking the component (or the type when there is no component) is
                // tried first. Any exception falls back to the no-argument constructor, and if
                // that also fails the outer catch takes over.
                try
                {
                    if(comp != null)
                    {
                        renderingInstance = Instancer.newInstanceEx(javaRendering, comp);
                    }
                    else
                    {
                        renderingInstance = Instancer.newInstanceEx(javaRendering, typeComp);
                    }
                }
                catch(Exception e)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: fail to contruct custom rendering with comp/type, use default constructor.");
                    }
                    renderingInstance = Instancer.newInstanceEx(javaRendering);
                }
                if(renderingInstance instanceof AbstractRendering)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: Custom rendering is a AbstractRendering.");
                    }
                    rendering = (AbstractRendering)renderingInstance;
                }
                else
                if(renderingInstance instanceof JPanel)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: Custom rendering is a JPanel, now load java beans.");
                    }
                    // A plain JPanel is wrapped in a scroll pane and then in a BorderLayout panel.
                    // Everything is made non-opaque so that the surrounding background shows
                    // through, and the scroll pane has no border.
                    JPanel tabPanel = (JPanel)renderingInstance;
                    tabPanel.setOpaque(false);
                    JScrollPane scrollPane = new JScrollPane(tabPanel);
                    scrollPane.setOpaque(false);
                    scrollPane.setBorder(null);
                    scrollPane.getViewport().setOpaque(false);
                    JPanel xmlpanel = new JPanel(new BorderLayout());
                    xmlpanel.setOpaque(false);
                    xmlpanel.add("Center", scrollPane);

                    if(comp != null)
                    {
                        if(customerContainer != null && customerContainer.length() != 0)
                        {
                            // A custom container class must provide a constructor taking (JPanel,
                            // TCComponent), and (JPanel, TCComponentType) for loads by type.
                            rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[]{xmlpanel, comp});
                        }
                        else
                        {
                            rendering = new PropertyBeanContainer(xmlpanel, comp);
                        }
                    }
                    else
                    {
                        if(customerContainer != null && customerContainer.length() != 0)
                        {
                            rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[]{xmlpanel, typeComp});
                        }
                        else
                        {
                            rendering = new PropertyBeanContainer(xmlpanel, typeComp);
                        }
                    }
                }
                else
                {
                    // An object that is neither an AbstractRendering nor a JPanel is not used;
                    // automatic rendering is created instead.
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: Custom rendering is a unknown type, use AutomaticRendering.");
                    }
                    if(comp != null)
                    {
                        rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[]{comp, showForm});
                    }
                    else
                    {
                        rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[]{typeComp, showForm});
                    }

                }
            }
            catch(Exception e)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    e.printStackTrace();
                }
                final Exception err0 = e;
                final String err1 = err;
                // The custom Java rendering failed, so an automatic rendering is built instead.
                // Its class name comes from the registry key AutomaticRendering.JAVARENDERING, and
                // here it is given only the component or type and showForm.
                if(comp != null)
                {
                    rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[]{comp, showForm});
                }
                else
                {
                    rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[]{typeComp, showForm});
                }

                final AbstractRendering renderingCopy = rendering;
                // The message box is posted later on the event thread, after this method has
                // returned, so the parent dialog is looked up from wherever the caller has placed
                // the rendering by then.
                SwingUtilities.invokeLater(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        MessageBox.post(UIUtilities.getParentDialog((Component)renderingCopy),
                                        reg.getString("failToLoadCustomRendering"), err0, err1, 2);
                    }

                });
            }
        }
        else
        if(xmlRenderingDefinition != null && xmlRenderingDefinition.length() > 0 &&
           xmlRenderingDefinition.equals(renderingKey) == false)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("RenderingLoader: Found rendering key, call XMLRendering");
            }
            try
            {
                // The application is set before parse so that the parser can use it. When the
                // overload without an application is used, this is null.
                XMLRendering.setCurrentApp(aifApp);
                Object comps = null;
                try
                {
                    if(typeComp != null)
                    {
                        String xmlFile = getXMLFileName(xmlRenderingDefinition, typeComp.getSession());
                        // The behaviour implementation is looked up per type name and XML file. It
                        // is attached at the end, and only if the result is a
                        // PropertyBeanContainer.
                        fieldImpl = FormFieldManager.getImplementor(typeComp.getTypeName(), xmlFile);
                        xmlRendering = XMLRendering.parse(xmlFile, typeComp, comp, usingTabs);
                    }
                }
                catch(TCException e)
                {
                    // Only a summary falls back to the built-in DEFAULT_SUMMARY_XML when the
                    // stylesheet cannot be loaded. Any other TCException is rethrown to the outer
                    // catch, which switches to automatic rendering.
                    if(renderingKey.indexOf(SUMMARYRENDERING) > 0 && xmlRenderingDefinition != null)
                    {
                        if (Debug.isOn("stylesheet,form,property,properties"))
                        {
                            Debug.println("RenderingLoader: Cannot load summary using defined style sheet, now try hardcoded summary xml.");
                        }
                        xmlRendering = XMLRendering.parse(new StringReader(SummaryPanel.DEFAULT_SUMMARY_XML), typeComp, comp);
                    }
                    else
                    {
                        throw e;
                    }
                }
                if(comp != null)
                {
                    Object properties = null;
                    HashMap propMap = null;
                    HashMap visibilityMap = null;

                    // propNameList is static state in XMLRendering. It is read after parse so that
                    // it holds the property names of the sheet just parsed, and it must not be
                    // read before the parse call.
                    List propList = XMLRendering.propNameList;
                    if(propList != null && propList.isEmpty() == false)
                    {
                        String propNameArr[] = (String[])propList.toArray(new String[propList.size()]);
                        TCProperty tempProps[];
                        try
                        {
                            // All properties named in the sheet are fetched in one call. A
                            // TCException here is not fatal: the rendering is then built without
                            // the property map.
                            tempProps = comp.getTCProperties(propNameArr);
                        }
                        catch(TCException e)
                        {
                            if (Debug.isOn("stylesheet,form,property,properties"))
                            {
                                Debug.printStackTrace(e);
                            }
                            tempProps = null;
                        }
                        if(tempProps != null && tempProps.length > 0)
                        {
                            propMap = new HashMap();
                            visibilityMap = new HashMap();
                            // If the component cannot be modified, every fetched property is
                            // entered in visibilityMap with Boolean false. Null entries in the
                            // fetched array are skipped in both maps.
                            boolean stripOff = !comp.okToModify();
                            TCProperty props[] = tempProps;
                            int count = tempProps.length;
                            for(int i = 0; i < count; i++)
                            {
                                TCProperty property = props[i];
                                if(property != null)
                                {
                                    propMap.put(property.getPropertyName(), property);
                                    if(stripOff)
                                    {
                                        visibilityMap.put(property.getPropertyName(), Boolean.valueOf(false));
                                    }
                                }
                            }

                        }
                    }
                    if(propMap != null)
                    {
                        if(customerContainer != null && customerContainer.length() != 0)
                        {
                            // Have a container, pass all the data necessary to its constructor
                            rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[] {
                                    xmlRendering, comp, propMap, null, visibilityMap
                            });
                        }
                        else
                        {
                            // No container defined, create a property bean container
                            rendering = new PropertyBeanContainer(xmlRendering, comp, propMap, null, visibilityMap);
                        }
                    }
                    else if (customerContainer != null && customerContainer.length() != 0)
                    {
                        // No prop map, but a customer container specified
                        rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[] {
                                xmlRendering, comp
                        });
                    }
                    else
                    {
                        // No prop map and no customer container
                        rendering = new PropertyBeanContainer(xmlRendering, comp);
                    }
                }
                else
                if(customerContainer != null && customerContainer.length() != 0)
                {
                    rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[] {
                            xmlRendering, typeComp
                    });
                }
                else
                {
                    rendering = new PropertyBeanContainer(xmlRendering, typeComp);
                }
                // Applied after construction whatever container was built, so custom containers
                // are made read-only under the same rule.
                if(!rendering.isModifiable())
                {
                    rendering.setRenderingReadOnly();
                }
            }
            catch(Exception e)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println("RenderingLoader: failed to use rendering definition, use AutomaticRendering");
                }
                // Any failure on the XML path ends in automatic rendering, with the tab mode
                // passed on. It is logged only at debug level, and no message is shown.
                if(comp != null)
                {
                    rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[] {
                            comp, showForm, Integer.valueOf(usingTabs)
                    });
                }
                else
                {
                    rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[] {
                            typeComp, showForm, Integer.valueOf(usingTabs)
                    });
                }
                logger.debug(reg.getString("failToLoadXMLRendering"), e);
            }
        }
        else
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("RenderingLoader: no rendering definition, use AutomaticRendering");
            }
            if(comp != null)
            {
                rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[] {
                        comp, showForm, Integer.valueOf(usingTabs)
                });
            }
            else
            {
                rendering = (AbstractRendering)Instancer.newInstanceEx(reg.getString("AutomaticRendering.JAVARENDERING"), new Object[] {
                        typeComp, showForm, Integer.valueOf(usingTabs)
                });
            }
        }

        if(fieldImpl != null && rendering instanceof PropertyBeanContainer)
        {
            rendering.setController(fieldImpl);
            FormFieldManager.configureConditionalPropertyFields(fieldImpl, (PropertyBeanContainer)rendering, typeComp);
        }

        new AutomaticScroller().autoScrollToChildren(xmlRendering);

        return rendering;
    }

    /**
     * Get the key which is used to retrieve the rendering definition from preferences for the component.
     * The key is the type name of the component followed by the suffix, e.g. DocumentRevision.FORMRENDERING.
     * @param comp a component to be used to retrive rendering.
     * @param suffix postfix such as RENDERING, FORMRENDERING, JAVARENDERING, FORMJAVARENDERING
     * @return the preference key, or null if the type of the component cannot be read
     */
    public static String getStyleSheetKey(TCComponent comp, String suffix)
    {
        // Any exception while reading the type is swallowed and null is returned.
        String definition = null;
        try
        {
            definition = getStyleSheetKey(comp.getType(), suffix);

        }
        catch(Exception ex)
        {
        }

        return definition;
    }

    /**
     * Get the key which is used to retrieve the rendering definition from preferences for the class.
     * The key is the class name followed by the suffix, e.g. DocumentRevision.FORMRENDERING.
     * @param className Name of a class.
     * @param suffix postfix such as FORMRENDERING, RENDERING.
     * @return name string.
     */
    public static String getStyleSheetKey(String className, String suffix)
    {
        // String.valueOf makes a null class name give "null" plus the suffix. For example
        // ("DocumentRevision", FORMRENDERING) gives "DocumentRevision.FORMRENDERING".
        StringBuilder key = new StringBuilder(String.valueOf(className));
        key.append(suffix);

        return key.toString();
    }


    /**
     * Resolves a rendering preference value to a local XML file path. The value may be a dataset
     * name, a "name (other)" form, or a UID. Throws TCException when neither a dataset nor a file
     * is found.
     */
    public static String getXMLFileName(String xmlkey, TCSession session) throws Exception
    {
        Registry reg = Registry.getRegistry(RenderingLoader.class);

        TCComponentDataset xmlds = null;
        TCComponentDatasetType xmlDsType = (TCComponentDatasetType)session.getTypeComponent("XMLRenderingStylesheet");
        try
        {
            // The dataset is looked up by the preference value as a name first. If nothing is
            // found and the value holds parentheses, the text before "(" is tried, then the text
            // between "(" and ")". For example "Sheet (S1)" tries "Sheet (S1)", then "Sheet " with
            // its trailing space, then "S1".
            TCComponentDataset xmlDataset[] = xmlDsType.findAll(xmlkey);
            if(xmlDataset == null || xmlDataset.length <= 0)
            {
                // It is possible that the pref may have a longer format and doesn't match the dataset name
                // In this case the dataset name (not pref), is between the parenthesis (name)
                // or if its a  UID it will contain a specific string
                if (xmlkey.indexOf( "(") >= 0 && xmlkey.indexOf( ")") >= 0)
                {
                    // A ")" placed before the first "(" makes substring throw
                    // StringIndexOutOfBoundsException. That is not a TCException, so it escapes
                    // this method.
                    xmlDataset = xmlDsType.findAll(xmlkey.substring(0, xmlkey.indexOf( "(")));
                    if (xmlDataset == null || xmlDataset.length == 0)
                    {
                        xmlDataset = xmlDsType.findAll(xmlkey.substring(xmlkey.indexOf( "(") + 1, xmlkey.indexOf( ")")));
                    }
                }
            }
            if(xmlDataset != null && xmlDataset.length > 0)
            {
                TCComponentDataset dsA[] = xmlDataset;
                int count = xmlDataset.length;
                for(int i = 0; i < count; i++)
                {
                    TCComponentDataset dataset = dsA[i];
                    // Only a dataset of type exactly XMLRenderingStylesheet is accepted. The first
                    // one in the returned order wins.
                    if(dataset.getType().equals("XMLRenderingStylesheet"))
                    {
                        xmlds = dataset;
                        break;
                    }
                }

            }
        }
        catch(TCException e1)
        {
        }
        // No dataset was found by name, so the key, or its text in parentheses, is treated as a
        // UID. The marker string is appended when it is missing, and stringToComponent is tried
        // only if the marker sits after at least one character.
        if(xmlds == null)
        {
            // is it a UID?
            String uid = xmlkey;
            if (uid.indexOf( "(") >= 0 && uid.indexOf( ")") >= 0)
            {
                uid = xmlkey.substring(xmlkey.indexOf( "(") + 1, xmlkey.indexOf( ")"));
            }
            if( uid.indexOf("AAAAAAAAAAAAAA") < 0 )
            {
                StringBuilder uidBuilder = new StringBuilder(uid);
                uidBuilder.append("AAAAAAAAAAAAAA");
                uid = uidBuilder.toString();
            }

            if( uid.indexOf("AAAAAAAAAAAAAA") > 0 )
            {
                TCComponent component = null;
                try
                {
                    // A lookup failure leaves component null, which ends in the
                    // "failToFindXMLDataset" exception below.
                    component = session.stringToComponent( uid );
                }
                catch (TCException e)
                {
                }
                xmlds = (TCComponentDataset) component;
            }
        }
        if(xmlds != null)
        {
            // The files of the XMLRendering named reference are exported to the user export
            // directory, and the path of the first one is returned. A dataset with no such file
            // raises a TCException naming the dataset.
            File xmlfiles[] = xmlds.getFiles("XMLRendering", FileUtility.getUserExportDir());
            if(xmlfiles != null && xmlfiles.length > 0)
            {
                return xmlfiles[0].getAbsolutePath();
            }
            else
            {
                String errMsg = reg.getString("failToFindXMLFile");
                errMsg = (new StringBuilder(String.valueOf(errMsg))).append(" ").append(xmlds.toString()).toString();
                throw new TCException(errMsg);
            }
        } else
        {
            String errMsg = reg.getString("failToFindXMLDataset");
            throw new TCException(errMsg);
        }
    }

    /**
     * Returns the AbstractRendering for a key if defined, otherwise null.
     */
    static public AbstractRendering getCustomRendering(String key, TCComponent comp, TCComponentType typeComp)
    {
        AbstractRendering rendering = null;

        if(comp != null && typeComp == null)
        {
            typeComp = comp.getTypeComponent();
        }

        // comp must not be null, because the session for the preference lookup is taken from it.
        String javaRendering = getCustomerRenderingDefinition(key, comp);

        String customerContainer = null;
        if(typeComp != null)
        {
            customerContainer = XMLRendering.getRenderingDefinition(typeComp, CONTAINER);
        }
        Registry reg = Registry.getRegistry(RenderingLoader.class);

        if(javaRendering == null || javaRendering.length() == 0)
        {
            javaRendering = reg.getString(key, key);
        }

        if(javaRendering != null && javaRendering.equals(key) == false)
        {
            if (Debug.isOn("stylesheet,form,property,properties"))
            {
                Debug.println("RenderingLoader::getCustomRendering: Found javarendering key, call custom rendering");
            }
            try
            {
                Object renderingInstance = null;
                try
                {
                    if(comp != null)
                    {
                        renderingInstance = Instancer.newInstanceEx(javaRendering, comp);
                    }
                    else
                    {
                        renderingInstance = Instancer.newInstanceEx(javaRendering, typeComp);
                    }
                }
                catch(Exception e)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: fail to contruct custom rendering with comp/type, use default constructor.");
                    }
                    renderingInstance = Instancer.newInstanceEx(javaRendering);
                }
                if(renderingInstance instanceof AbstractRendering)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: Custom rendering is a AbstractRendering.");
                    }
                    rendering = (AbstractRendering)renderingInstance;
                }
                else
                if(renderingInstance instanceof JPanel)
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println("   RenderingLoader: Custom rendering is a JPanel, now load java beans.");
                    }
                    JPanel tabPanel = (JPanel)renderingInstance;
                    tabPanel.setOpaque(false);
                    JScrollPane scrollPane = new JScrollPane(tabPanel);
                    scrollPane.setOpaque(false);
                    scrollPane.setBorder(null);
                    scrollPane.getViewport().setOpaque(false);
                    JPanel xmlpanel = new JPanel(new BorderLayout());
                    xmlpanel.setOpaque(false);
                    xmlpanel.add("Center", scrollPane);
                    if(comp != null)
                    {
                        if(customerContainer != null && customerContainer.length() != 0)
                        {
                            rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[]{xmlpanel, comp});
                        }
                        else
                        {
                            rendering = new PropertyBeanContainer(xmlpanel, comp);
                        }
                    }
                    else
                    {
                        if(customerContainer != null && customerContainer.length() != 0)
                        {
                            rendering = (AbstractRendering)Instancer.newInstanceEx(customerContainer, new Object[]{xmlpanel, typeComp});
                        }
                        else
                        {
                            rendering = new PropertyBeanContainer(xmlpanel, typeComp);
                        }
                    }
                }
            }
            catch(Exception e)
            {
                logger.error(e);
            }
        }

        return rendering;
    }

    /**
     * Returns true if a value could be retrieved for a specified key, otherwise, false.
     * It does not create an actual renderer.
     */
    static public boolean isCustomRenderingDefined(String key, TCComponent comp)
    {
        // Only reads the definition; no class is loaded or instantiated.
        String javaRendering = getCustomerRenderingDefinition(key, comp);

        if(javaRendering != null && javaRendering.equals(key) == false)
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the customer rendering definition parameter
     */
    static private String getCustomerRenderingDefinition(String key, TCComponent comp)
    {
        // Get the value for the specified key from the preferences, falling back to the registry.
        String javaRendering = comp.getSession().getPreferenceService().getStringValue(key);
        if(javaRendering == null || javaRendering.length() == 0)
        {
            javaRendering = Registry.getRegistry(RenderingLoader.class).getString(key, key);
        }

        // Return it if it's real
        if(javaRendering != null && javaRendering.equals(key) == false)
        {
            return javaRendering;
        }

        return null;
    }
}
