package com.teamcenter.rac.viewer.stylesheet.viewer;
import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.common.InterfaceSavable2;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.services.IRenderIconObjectService;
import com.teamcenter.rac.commonclient.common.CommonClientHelper;
import com.teamcenter.rac.kernel.BOCreatePropertyDescriptor;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPerson;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.kernel.services.ITcSoaClassificationService;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.hostinterop.listeners.IObjectSelectionListener;
import com.teamcenter.rac.viewer.thumbnail.TCThumbnail2DFileService;
import com.teamcenter.soa.client.model.Property;
import java.io.File;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ICommandListener;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.service.event.EventHandler;

/**
 * Renders Teamcenter components as JSON pushed into an embedded SWT browser. Services, image
 * locations and the date format are looked up lazily and cached per viewer.
 */
public class HTMLStyleSheetViewer extends ContentViewer implements InterfaceSavable2, IAdaptable, EventHandler,
        ICommandListener, IObjectSelectionListener {
    private static final Logger logger = Logger.getLogger(HTMLStyleSheetViewer.class);
    private Browser m_browser;
    private StylesheetRenderingViewer m_ssViewer;
    private final Set<String> m_interestedProperties = new HashSet<>();
    private File m_commonImageDir;
    private String m_imageUrlPrefix;

    private IRenderIconObjectService m_iconService;
    private TCTextService m_textService;
    private TCThumbnail2DFileService m_thumbnail2DFileService;
    private TCPreferenceService m_tcPrefService;
    private ICommandService m_cmdService;
    private IHandlerService m_handlerService;
    private ITcSoaClassificationService m_classificationService;
    private AIFClipboard m_clipboard;
    /**
     * Boolean.getBoolean reads a JVM system property, not an environment variable. It is true only
     * for the text "true", ignoring case.
     */
    private boolean m_debug_UseLocalSource = Boolean.getBoolean("HtmlUseLocalSource");
    private DateFormat m_user2ServerDataFormat;

    /**
     * Null until a stylesheet rendering viewer has been set.
     */
    public List<ICreateInstanceInput> getCreateInputs() {
        return (m_ssViewer != null) ? m_ssViewer.getCreateInputs() : null;
    }

    /**
     * Resolves the session through ISessionService on first use. If that fails, the error is
     * logged and null is returned, and the lookup is tried again on the next call.
     */
    private File getImageDirectory() {
        if (m_commonImageDir == null) {
            try {
                final ISessionService locator = (ISessionService) OSGIUtil.getService(
                        Activator.getDefault(), ISessionService.class);
                TCSession tcSess = (TCSession) locator.getSession(TCSession.class.getName());
                return getImageDirectory(tcSess);
            } catch (Exception exp) {
                logger.error(exp.getLocalizedMessage(), exp);
            }
        }
        return m_commonImageDir;
    }

    private File getImageDirectory(TCComponent targetObject) {
        if (m_commonImageDir == null) {
            return getImageDirectory(targetObject.getSession());
        }
        return m_commonImageDir;
    }

    /**
     * The directory is fixed by the first session seen; later calls return it whatever session
     * they pass. mkdir's result is not checked, so a directory that already exists is simply
     * reused.
     */
    private File getImageDirectory(TCSession tcSess) {
        if (m_commonImageDir == null) {
            if (m_debug_UseLocalSource) {
                m_commonImageDir = getLocalSourceImageDir();
            } else {
                final File localDir = CommonClientHelper.getLocalRootDirectory(tcSess);
                final String imageDirName = "imageCache";
                m_commonImageDir = new File(localDir, imageDirName);
                m_commonImageDir.mkdir();
            }
        }
        return m_commonImageDir;
    }

    @Override
    public void postLoadView() {
    }


    /**
     * Cached after the first success. In local-source mode a MalformedURLException leaves the
     * prefix null, so it is rebuilt on the next call. Otherwise the servlet prefix P gives
     * "PimageCache/", matching the folder name used for the image directory.
     */
    private String getImageUrlPrefix() {
        if (m_imageUrlPrefix == null) {
            if (m_debug_UseLocalSource) {
                try {
                    m_imageUrlPrefix = getLocalSourceImageDir().toURI().toURL().toString();
                } catch (MalformedURLException e) {
                    logger.error(e.getLocalizedMessage(), e);
                }
            } else {
                final String prefix = CommonClientHelper.getServletProtocolPrefix();
                m_imageUrlPrefix = new StringBuilder(String.valueOf(prefix)).append("imageCache").append("/").toString();
            }
        }

        return m_imageUrlPrefix;
    }

    private File getLocalSourceImageDir() {
        // The local-source path is built from the ROOT environment variable plus
        // /src/commonclient/imageCache/.
        final String root = System.getenv("ROOT");
        final File localSrcImageDir = new File(new StringBuilder(String.valueOf(root)).append("/src/commonclient/")
                .append("imageCache").append("/").toString());

        if (!localSrcImageDir.exists()) {
            localSrcImageDir.mkdir();
        }

        return localSrcImageDir;
    }

    /**
     * Service getters cache the first non-null lookup. A null result is not cached and is looked
     * up again next time.
     */
    private IRenderIconObjectService getRenderIconService() {
        if (m_iconService == null) {
            m_iconService = (IRenderIconObjectService) OSGIUtil.getService(Activator.getDefault(),
                    IRenderIconObjectService.class);
        }
        return m_iconService;
    }

    private TCThumbnail2DFileService getThumbnail2DFileService() {
        if (m_thumbnail2DFileService == null) {
            m_thumbnail2DFileService = (TCThumbnail2DFileService) OSGIUtil.getService(Activator.getDefault(),
                    TCThumbnail2DFileService.class);
        }
        return m_thumbnail2DFileService;
    }

    /*
     * Pushes the components currently on the AIFClipboard to the browser page as a JSON array.
     */
    void refreshClipboard() {

        Vector clipboardComponents = getClipboardService().toVector();

        // A null or empty clipboard sends nothing, so the page keeps whatever list it last
        // received rather than being cleared.
        if (clipboardComponents != null && !clipboardComponents.isEmpty()) {
            final StringBuilder builder = new StringBuilder();
            builder.append("[ ");

            int index = 0;

            for (final Iterator itor = clipboardComponents.iterator(); itor.hasNext(); ) {
                final Object vnt = itor.next();
                if (vnt instanceof TCComponent) {
                    final TCComponent vc = (TCComponent) vnt;
                    // The index counts only TCComponent entries, so the comma goes before every
                    // component except the first. Other entries are skipped without leaving gaps,
                    // e.g. [A, "x", B] gives "[ A,B]".
                    if (index++ > 0) {
                        builder.append(",");
                    }
                    appendModelObjectJSON(vc, new String[0], builder, "32");
                }
            }
            builder.append("]");

            final String jsonString = builder.toString();

            // Browser.execute must run on the UI thread, so the script is queued with asyncExec.
            // The browser may be disposed or unset by the time the runnable runs, so it is checked
            // again inside.
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    if (m_browser != null && !m_browser.isDisposed()) {
                        try {
                            // The JSON reaches the page as a string argument, not as an object
                            // literal, so the page must parse it. Without escaping, any quote,
                            // backslash or line break in the JSON text would end or alter the
                            // single-quoted literal.
                            m_browser.execute(new StringBuilder("refreshClipboard('")
                                    .append(escapeJavaScriptString(jsonString)).append("');").toString());
                        } catch (Exception exp) {
                            logger.error(exp.getLocalizedMessage(), exp);
                        }
                    }
                }
            });
        }
    }

    /**
     * Escapes text for a single-quoted JavaScript string literal, e.g. a'b\c becomes a\'b\\c.
     * Double quotes pass through because the literal is single-quoted. U+2028 and U+2029 are
     * escaped because JavaScript treats them as line terminators, which would end the literal
     * early. Other control characters such as tab are copied as they are.
     */
    private static String escapeJavaScriptString(String value) {
        final StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    private AIFClipboard getClipboardService() {
        if (m_clipboard == null) {
            m_clipboard = (AIFClipboard) OSGIUtil.getService(Activator.getDefault(), AIFClipboard.class);
        }
        return m_clipboard;
    }

    private TCTextService getTextService() {
        if (m_textService == null) {
            m_textService = (TCTextService) OSGIUtil.getService(Activator.getDefault(), TCTextService.class);
        }
        return m_textService;
    }

    private TCPreferenceService getPreferenceService() {
        if (m_tcPrefService == null) {
            m_tcPrefService = (TCPreferenceService) OSGIUtil.getService(Activator.getDefault(),
                    TCPreferenceService.class);
        }
        return m_tcPrefService;
    }

    private ICommandService getCommandService() {
        if (m_cmdService == null) {
            m_cmdService = (ICommandService) PlatformUI.getWorkbench().getService(ICommandService.class);
        }
        return m_cmdService;
    }

    private ITcSoaClassificationService getClassificationService() {
        if (m_classificationService == null) {
            m_classificationService = (ITcSoaClassificationService) OSGIUtil.getService(Activator.getDefault(),
                    ITcSoaClassificationService.class);
        }
        return m_classificationService;
    }

    private IHandlerService getHandlerService() {
        if (m_handlerService == null) {
            m_handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
        }
        return m_handlerService;
    }

    /**
     * The format is taken from the first session passed and reused for all later calls, whatever
     * session they pass.
     */
    DateFormat getDateFormat4Locale(TCSession tcSession) {
        if (m_user2ServerDataFormat == null) {
            m_user2ServerDataFormat = tcSession.askTCDateFormat().askDefaultDateFormat();
        }
        return m_user2ServerDataFormat;
    }

    /**
     * Returns an empty string when the user has no person, or when reading it throws.
     */
    private String getUserEmail(TCComponentUser owner) {

        try {
            final TCComponentPerson person = (TCComponentPerson) owner.getRelatedComponent("person");

            if (person == null) {
                return "";
            } else {
                return person.getProperty("PA9");
            }
        } catch (TCException exp) {
            logger.error(exp.getLocalizedMessage(), exp);
        }
        return "";
    }

    void appendJSONProperty(TCComponent vc, TCProperty prop, String propName, StringBuilder builder) {

        TCComponent targetObject = vc;
        Object input = getInput();
        // When no component is passed, the viewer input is resolved to one instead.
        if (targetObject == null && input != null) {
            targetObject = getComponent(input);
        }

        // With no component but a create definition, the create-descriptor form is written
        // instead. That method writes its own braces, which is why this one returns before its own
        // "{". With neither, the output is just "{}".
        if (targetObject == null) {
            final IBOCreateDefinition createDefinition = (IBOCreateDefinition) AdapterUtil.getAdapter(input,
                    IBOCreateDefinition.class);
            if (createDefinition != null) {
                appendJSONProperty(createDefinition, propName, builder);
                return;
            }
        }

        builder.append("{");

        if (targetObject != null) {
            try {
                TCProperty property = prop;
                if (prop == null) {
                    property = targetObject.getTCProperty(propName);
                }

                if (property != null) {

                    TCPropertyDescriptor propertyDiscriptor = property.getDescriptor();
                    int clientPropertyType = resolveClientPropertyType(propertyDiscriptor);
                    // Every property rendered here is recorded. In this class the set only grows.
                    m_interestedProperties.add(propName);
                    boolean isArray = propertyDiscriptor.isArray();

                    builder.append("\"displayName\":");
                    appendJSONStringValue(property.getPropertyDisplayName(), builder);

                    builder.append(",");
                    builder.append("\"name\":");
                    builder.append("\"").append(propName).append("\"");

                    // "value" is the display string from the component. The typed value, when
                    // present, follows later as realValue.
                    String stringValue = targetObject.getProperty(propName);

                    // Always false on this path; the create-definition path always sends true.
                    boolean isModified = false;
                    builder.append(",");
                    builder.append("\"value\":");

                    appendJSONStringValue(stringValue, builder);

                    builder.append(",");
                    builder.append("\"isEditable\":");
                    builder.append(property.isModifiable());

                    builder.append(",");
                    builder.append("\"isArray\":");
                    builder.append(isArray);

                    builder.append(",");
                    builder.append("\"maxLength\":");
                    builder.append(propertyDiscriptor.getMaxLength());

                    builder.append(",");
                    builder.append("\"maxArraySize\":");
                    builder.append(propertyDiscriptor.getMaxArraySize());

                    builder.append(",");
                    builder.append("\"isModified\":");
                    builder.append(isModified);

                    builder.append(",");
                    builder.append("\"isLocalizable\":");
                    builder.append(property.isLocalizable());

                    builder.append(",");
                    builder.append("\"hasLov\":");
                    builder.append(propertyDiscriptor.hasLOVAttached());

                    builder.append(",");
                    builder.append("\"timeEnabled\":");
                    builder.append(propertyDiscriptor.isTimeVisible());

                    builder.append(",");
                    builder.append("\"defaultTemplate\":");
                    builder.append("\"").append("string-template").append("\"");
                    builder.append(",");
                    builder.append("\"dataType\":");
                    builder.append(clientPropertyType);

                    Object valueObject = null;
                    // Only object references (code 9) need model objects. Every other type takes
                    // getPropertyValue, whose runtime type must match the casts made when the real
                    // values are written.
                    switch (clientPropertyType) {
                        case 9: // object reference
                            valueObject = (isArray) ? property.getModelObjectArrayValue() : property
                                    .getModelObjectValue();
                            break;
                        default:
                            valueObject = property.getPropertyValue();
                            break;
                    }

                    appendJSONPropertyRealValuesFromValueObject(clientPropertyType, isArray, valueObject, stringValue,
                            builder);
                }
            } catch (TCException exp) {
                logger.error(exp.getLocalizedMessage(), exp);
            }
        }
        builder.append("}");
    }

    /**
     * Appends a ",\"realValue\":..." member after the fields already written, so the caller must
     * have written at least one member first. A null value object, or a type code not listed here,
     * adds nothing. Empty char and date arrays omit the key entirely, while empty boolean, double,
     * float, int, short and string arrays emit []. Casts assume the runtime type matches the type
     * code, e.g. int[] for an int array.
     */
    void appendJSONPropertyRealValuesFromValueObject(int clientPropertyType, boolean isArray, Object valueObject,
                                                     String stringValue, StringBuilder builder) {
        if (valueObject == null) {
            return;
        }
        switch (clientPropertyType) {
            case 6: // boolean
                if (isArray) {
                    boolean[] bStrings = ((boolean[]) valueObject);
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    for (int ix = 0; ix < bStrings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(bStrings[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 1: // char
                if (isArray) {
                    char[] chars = (char[]) valueObject;
                    if (chars != null && chars.length > 0) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        builder.append("[");

                        for (int ix = 0; ix < chars.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            builder.append(Property.toCharString(chars[ix]));
                        }
                        builder.append("]");
                    }
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(Property.toCharString((Character) valueObject));
                }
                break;
            case 2: // date
                if (isArray) {
                    Date[] dates;
                    // Date arrays may arrive either as a Collection or as a Date[], so both forms
                    // are accepted.
                    if (valueObject instanceof Collection) {
                        Collection<Date> dateCollection = (Collection<Date>) valueObject;
                        dates = dateCollection.toArray(new Date[dateCollection.size()]);
                    } else {
                        dates = (Date[]) valueObject;
                    }
                    if (dates != null && dates.length > 0) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        builder.append("[");

                        for (int ix = 0; ix < dates.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            appendJSONStringValue(Property.toDateString(dates[ix]), builder);
                        }
                        builder.append("]");
                    }
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    appendJSONStringValue(Property.toDateString((Date) valueObject), builder);
                }
                break;
            case 3: // double
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    double[] doubles = (double[]) valueObject;

                    for (int ix = 0; ix < doubles.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(doubles[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 4: // float
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    float[] floats = (float[]) valueObject;

                    for (int ix = 0; ix < floats.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(floats[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 5: // int
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    int[] intStrings = (int[]) valueObject;

                    for (int ix = 0; ix < intStrings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(intStrings[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 9: // object reference
                if (isArray) {
                    // Object arrays always carry an empty iconUri. They still emit "realValue":[]
                    // when the array is null.
                    final TCComponent[] components = (TCComponent[]) valueObject;
                    builder.append(",");
                    builder.append("\"iconUri\":");
                    builder.append("\"\"");
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    if (components != null) {
                        for (int ix = 0; ix < components.length; ++ix) {
                            if (ix != 0) {
                                builder.append(",");
                            }
                            appendModelObjectJSON(components[ix], new String[]{"object_type"}, builder, "");
                        }
                    }

                    builder.append("]");
                } else {
                    try {
                        TCComponent component = null;
                        if (valueObject instanceof TCComponent) {
                            component = (TCComponent) valueObject;
                        } else if (valueObject instanceof String) {
                            component = (TCComponent) getSession().getComponentManager().getTCComponent(
                                    (String) valueObject);
                        }
                        if (component != null) {
                            builder.append(",");
                            builder.append("\"iconUri\":");
                            builder.append("\"").append(getComponentTypeIconUri(component, "")).append("\"");
                            builder.append(",");
                            builder.append("\"realValue\":");
                            appendModelObjectJSON(component, new String[0], builder, "");
                        }
                    } catch (TCException e) {
                        Logger.getLogger(HTMLStyleSheetViewer.class).error(e.getLocalizedMessage(), e);
                    }
                }
                break;
            case 7: // short
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    short[] shorts = (short[]) valueObject;

                    for (int ix = 0; ix < shorts.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        builder.append(shorts[ix]);
                    }
                    builder.append("]");
                } else {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append(valueObject);
                }
                break;
            case 8: // string
                if (isArray) {
                    builder.append(",");
                    builder.append("\"realValue\":");
                    builder.append("[");
                    String[] strings = (String[]) valueObject;
                    for (int ix = 0; ix < strings.length; ++ix) {
                        if (ix != 0) {
                            builder.append(",");
                        }
                        appendJSONStringValue(strings[ix], builder);
                    }
                    builder.append("]");
                } else {
                    // A scalar string property may still arrive as an array; its first element is
                    // used, and an empty array yields no value.
                    String stringValueObj = null;
                    if (valueObject.getClass().isArray()) {
                        if (((String[]) valueObject).length > 0) {
                            stringValueObj = ((String[]) valueObject)[0];
                        }
                    } else {
                        stringValueObj = (String) valueObject;
                    }
                    // realValue is written only when it differs from the display string already
                    // sent as "value", e.g. "A" and "A" add nothing. The page must therefore fall
                    // back to "value" when realValue is absent.
                    if (stringValueObj != null && !stringValueObj.equals(stringValue)) {
                        builder.append(",");
                        builder.append("\"realValue\":");
                        appendJSONStringValue(stringValueObj, builder);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void appendJSONProperty(IBOCreateDefinition bo, String propName, StringBuilder builder) {

        builder.append("{");

        if (bo != null) {
            Map<BOCreatePropertyDescriptor, IBOCreateDefinition> descriptors = getCreatePropertyDescriptor(bo, propName);
            // Only the first descriptor key is used. A null map is logged as an invalid property,
            // and no fields are written.
            BOCreatePropertyDescriptor cpd = descriptors == null ? null : descriptors.keySet().iterator().next();
            if (cpd == null) {
                logger.error(new StringBuilder("Invalid property: ").append(propName).toString());
            } else {
                TCPropertyDescriptor propertyDiscriptor = cpd.getPropertyDescriptor();
                try {
                    if (propertyDiscriptor != null) {
                        m_interestedProperties.add(propertyDiscriptor.getName());
                        String initialValue = propertyDiscriptor.getInitialValue();

                        builder.append("\"displayName\":");
                        appendJSONStringValue(propertyDiscriptor.getDisplayName(), builder);

                        // The name comes from the descriptor rather than the requested propName.
                        // That same name is the one recorded in the interested set.
                        builder.append(", ").append("\"name\": \"").append(propertyDiscriptor.getName()).append("\"");
                        // A null initial value is sent as an empty string.
                        builder.append(", ").append("\"value\": \"")
                                .append(initialValue == null ? "" : initialValue).append("\"");
                        builder.append(", ").append("\"isEditable\": ").append(propertyDiscriptor.isModifiable());
                        // dataType here is the descriptor's own type code. The other path maps it
                        // through resolveClientPropertyType.
                        builder.append(", ").append("\"dataType\": ").append(propertyDiscriptor.getType());
                        builder.append(", ").append("\"maxLength\": ").append(propertyDiscriptor.getMaxLength())
                                .append("");
                        builder.append(", ")
                                .append("\"defaultTemplate\": ")
                                .append("\"").append("string-template")
                                .append("\"");
                        // Create inputs are always reported as modified.
                        builder.append(", ").append("\"isModified\": ").append("true");
                    }
                } catch (Exception exp) {
                    logger.error(exp.getLocalizedMessage(), exp);

                }

            }
        }

        builder.append("}");
    }

}
