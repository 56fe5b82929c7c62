// Stand-in for com.teamcenter.soa.internal.client.model.CachedClientMetaModel, outside code: the client
// library's meta model: the types loaded so far, by name; a type not held yet is loaded from the
// server's type descriptions (Session.getTypeDescriptions) with its parents.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core.SessionService;
import com.teamcenter.soa.common.utils.JaxBUtilities;
import com.teamcenter.soa.common.utils.XmlMarshalException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ClientMetaModel;
import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.Lov;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ObjectFactory;
import com.teamcenter.soa.client.model.PropertyDescription;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

public class CachedClientMetaModel implements ClientMetaModel
{
    private static final Logger logger = Logger.getLogger(CachedClientMetaModel.class);

    private final Connection connection;
    private final TypeCache cache = new TypeCache();
    private final Map<String, LovInfo> lovs = new ConcurrentHashMap<String, LovInfo>();
    private DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

    public CachedClientMetaModel(Connection connection)
    {
        this.connection = connection;
    }

    /**
     * Loads the types of the cached type descriptions that the server handed out as files (XML
     * documents of type schemas, plain or zipped), by the name of their cache.
     */
    public synchronized void initialize(Map<String, File> cacheFiles, Connection conn)
    {
        for (File f : cacheFiles.values())
        {
            try
            {
                for (String xml : readDocuments(f))
                {
                    Object o = JaxBUtilities.deserialize("com.teamcenter.schemas.soa._2011_06.metamodel", xml);
                    if (o instanceof com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema)
                    {
                        add((com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema) o);
                    }
                }
            }
            catch (IOException e)
            {
                logger.warn("The type cache " + f + " cannot be read: " + e.getMessage());
            }
            catch (XmlMarshalException e)
            {
                logger.warn("The type cache " + f + " holds no type descriptions: " + e.getMessage());
            }
        }
    }

    private static List<String> readDocuments(File f) throws IOException
    {
        List<String> docs = new ArrayList<String>();
        if (f.getName().toLowerCase().endsWith(".zip"))
        {
            ZipFile zip = new ZipFile(f);
            try
            {
                for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements();)
                {
                    ZipEntry e = en.nextElement();
                    if (!e.isDirectory())
                    {
                        InputStream in = zip.getInputStream(e);
                        try
                        {
                            docs.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        }
                        finally
                        {
                            in.close();
                        }
                    }
                }
            }
            finally
            {
                zip.close();
            }
        }
        else
        {
            docs.add(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return docs;
    }

    public synchronized boolean containsType(String name)
    {
        return cache.containsType(name);
    }

    public Type getType(String name, Connection conn)
    {
        if (name == null || name.isEmpty())
        {
            return null;
        }
        if (!containsType(name))
        {
            load(new String[] { name }, conn);
        }
        synchronized (this)
        {
            try
            {
                return cache.getType(name);
            }
            catch (NotLoadedException e)
            {
                return null;
            }
        }
    }

    public List<Type> getTypes(List<String> names, Connection conn)
    {
        List<String> missing = new ArrayList<String>();
        for (String n : names)
        {
            if (!containsType(n))
            {
                missing.add(n);
            }
        }
        if (!missing.isEmpty())
        {
            load(missing.toArray(new String[missing.size()]), conn);
        }
        List<Type> types = new ArrayList<Type>();
        synchronized (this)
        {
            for (String n : names)
            {
                if (cache.containsType(n))
                {
                    try
                    {
                        types.add(cache.getType(n));
                    }
                    catch (NotLoadedException e)
                    {
                        // cannot happen: contained
                    }
                }
            }
        }
        return types;
    }

    public boolean isTypeValid(String name, Connection conn)
    {
        return getType(name, conn) != null;
    }

    /**
     * Loads the types' descriptions from the server and builds them, parents first. The server call
     * is made outside this model's lock: a service call holds the data model's lock until its
     * answer's types are found here, so waiting for it while holding this one could never end.
     */
    private void load(String[] names, Connection conn)
    {
        com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema schema = SessionService.getService(conn == null ? connection : conn).getTypeDescriptions(names);
        synchronized (this)
        {
            add(schema);
        }
    }

    private void add(com.teamcenter.schemas.soa._2011_06.metamodel.TypeSchema schema)
    {
        if (schema == null)
        {
            return;
        }
        Map<String, com.teamcenter.schemas.soa._2011_06.metamodel.Type> byName = new LinkedHashMap<String, com.teamcenter.schemas.soa._2011_06.metamodel.Type>();
        for (com.teamcenter.schemas.soa._2011_06.metamodel.Type t : schema.getTypes())
        {
            byName.put(t.getName(), t);
        }
        for (String n : byName.keySet())
        {
            build(n, byName);
        }
    }

    private Type build(String name, Map<String, com.teamcenter.schemas.soa._2011_06.metamodel.Type> byName)
    {
        if (cache.containsType(name))
        {
            try
            {
                return cache.getType(name);
            }
            catch (NotLoadedException e)
            {
                return null;
            }
        }
        com.teamcenter.schemas.soa._2011_06.metamodel.Type wire = byName.get(name);
        if (wire == null)
        {
            return null;
        }
        Type parent = null;
        String parentName = wire.getParentTypeName();
        if (parentName != null && !parentName.isEmpty())
        {
            parent = build(parentName, byName);
        }
        ObjectFactory factory = ObjectFactory.getObjectFactory();
        Map<String, PropertyDescription> descs = new LinkedHashMap<String, PropertyDescription>();
        for (com.teamcenter.schemas.soa._2011_06.metamodel.PropertyDescriptor pd : wire.getPropertyDescriptors())
        {
            Map<String, String> constants = new HashMap<String, String>();
            for (com.teamcenter.schemas.soa._2011_06.metamodel.Constant c : pd.getConstants())
            {
                constants.put(c.getName(), c.getValue());
            }
            if (pd.getMinValue() != null)
            {
                constants.put("minValue", pd.getMinValue());
            }
            if (pd.getMaxValue() != null)
            {
                constants.put("maxValue", pd.getMaxValue());
            }
            int valueType = pd.getValueType() == null ? PropertyDescription.CLIENT_PROP_TYPE_string : pd.getValueType().intValue();
            int maxLength = pd.getMaxLength() == null ? 0 : pd.getMaxLength().intValue();
            int maxArraySize = pd.getMaxArraySize() == null ? -1 : pd.getMaxArraySize().intValue();
            int propertyType = pd.getPropertyType() == null ? 0 : pd.getPropertyType().intValue();
            String displayName = pd.getDisplayName() == null ? pd.getName() : pd.getDisplayName();
            // a list of values attached to the property is loaded when first used
            ConditionChoices<Lov> lovChoices = null;
            for (com.teamcenter.schemas.soa._2011_06.metamodel.LovReference ref : pd.getLovs())
            {
                lovChoices = lovChoices == null ? new ConditionChoices<Lov>() : lovChoices;
                lovChoices.addChoice(new DynamicLov(ref.getLovUid(), null, 0, Arrays.asList(pd.getName()), Arrays.asList(Lov.Style.Standard),
                        wire.getName(), pd.getName(), connection));
            }
            descs.put(pd.getName(), factory.constructPropertyDescription(wire.getName(), pd.getName(), displayName, valueType, propertyType, maxLength,
                    pd.isAnArray(), maxArraySize, 0, pd.getCompoundObjType(), 0, constants, lovChoices, null, null, PropertyDescription.RuleCategory.None,
                    pd.getMinValue(), pd.getMaxValue(), null));
        }
        Map<String, String> typeConstants = new HashMap<String, String>();
        for (com.teamcenter.schemas.soa._2011_06.metamodel.Constant c : wire.getConstants())
        {
            typeConstants.put(c.getName(), c.getValue());
        }
        List<String> parentNames = new ArrayList<String>();
        for (Type p = parent; p != null; p = p.getParent())
        {
            parentNames.add(p.getName());
        }
        // the client takes this argument as the owning type of an operation input type (its
        // constant OwningType), empty for other types
        String owningType = typeConstants.containsKey("OwningType") ? typeConstants.get("OwningType") : "";
        Type type = factory.constructType(wire.getUid(), wire.getUid(), name, wire.getDisplayName(), wire.getClassName(),
                parentNames.toArray(new String[parentNames.size()]), parent, owningType, descs, typeConstants, null, Type.RevisionRuleCategory.None,
                new ArrayList<String>(), !wire.isAbstract(), false);
        cache.addType(type);
        return type;
    }

    /**
     * Builds the definition of the list of values from the LOV object's properties (lov_name,
     * lov_usage, lov_values, lov_value_descriptions, lov_value_displays, lov_filters), as the server
     * loaded them.
     */
    public LovInfo getLovInfo(String lovUid, Type lovType, Connection conn)
    {
        LovInfo info = lovs.get(lovUid);
        if (info != null)
        {
            return info;
        }
        Connection c = conn == null ? connection : conn;
        ModelObject lov = c.getClientDataModel().getObject(lovUid);
        if (lov == null)
        {
            // a list attached to a property is known by its UID only: load it from the server
            DataManagementService.getService(c).loadObjects(new String[] { lovUid });
            lov = c.getClientDataModel().getObject(lovUid);
        }
        if (lov == null)
        {
            return null;
        }
        try
        {
            lov.getPropertyObject("lov_values");
            lov.getPropertyObject("lov_filters");
            lov.getPropertyObject("lov_type");
        }
        catch (NotLoadedException e)
        {
            // the list's properties are not in the data model yet: read from the server
            DataManagementService.getService(c).getProperties(new ModelObject[] { lov },
                    new String[] { "lov_name", "lov_type", "lov_usage", "lov_values", "lov_value_descriptions", "lov_value_displays", "lov_filters" });
        }
        try
        {
            String name = lov.getPropertyObject("lov_name").getStringValue();
            String usage = lov.getPropertyObject("lov_usage").getStringValue();
            String[] values = lov.getPropertyObject("lov_values").getStringArrayValue();
            String[] descriptions = lov.getPropertyObject("lov_value_descriptions").getStringArrayValue();
            // a value is shown by its display value where the list has one, and may be filtered by a
            // list of values of its own (a cascading list: lov_filters, by the value's index)
            String[] displays = lov.getPropertyObject("lov_value_displays").getStringArrayValue();
            ModelObject[] filters = lov.getPropertyObject("lov_filters").getModelObjectArrayValue();
            ObjectFactory factory = ObjectFactory.getObjectFactory();
            ConditionChoices<LovValue> choices = new ConditionChoices<LovValue>();
            for (int i = 0; i < values.length; i++)
            {
                ConditionChoices<LovInfo> filter = null;
                if (i < filters.length && filters[i] != null)
                {
                    filter = new ConditionChoices<LovInfo>();
                    filter.addChoice(getLovInfo(filters[i].getUid(), lovType, c));
                }
                // the values of an integer list (ListOfValuesInteger, e.g. a signoff's decisions) are numbers
                Object value = "ListOfValuesInteger".equals(lov.getPropertyObject("lov_type").getStringValue()) ? (Object) Integer.valueOf(values[i]) : values[i];
                choices.addChoice(factory.constructLovValue(value, i < displays.length ? displays[i] : values[i],
                        i < descriptions.length ? descriptions[i] : "", lovUid, filter));
            }
            LovInfo.Usage u = "Suggestive".equalsIgnoreCase(usage) ? LovInfo.Usage.Suggestive
                    : "Range".equalsIgnoreCase(usage) ? LovInfo.Usage.Range : LovInfo.Usage.Exhaustive;
            info = factory.constructLovInfo(lovUid, name, "", lovType == null ? "" : lovType.getName(), "string", lovType, 0, u,
                    new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Integer>(), choices);
            lovs.put(lovUid, info);
            return info;
        }
        catch (NotLoadedException e)
        {
            return null;
        }
    }

    public void setDateDisplayFormat(DateFormat format)
    {
        dateFormat = format;
    }

    public DateFormat getDateDisplayFormat()
    {
        return dateFormat;
    }
}
