/*
 * Declares a service contract for wire harness data: route objects (routes, nodes, segments and
 * curves), route locations, harness trees, wire properties and links between wire protection and
 * segments. Each operation takes arrays of the nested holder classes. Each returns a response
 * class that carries a ServiceData and, for the create and get calls, an output array. The holders
 * are plain public-field classes whose arrays start at length zero, maps empty, strings empty and
 * model references null, so a caller fills only the parts it needs. Input records carry clientId
 * strings, and the output holders DataOutput and RouteLocationOutput carry a clientId next to each
 * returned object.
 */
package com.teamcenter.services.strong.wireharness._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.RouteLocation;
import com.teamcenter.soa.client.model.strong.RouteLocationRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/**
 * This WireHarness interface helps create and manage the wire harness data.
 */
@XMLNamespace("http://teamcenter.com/Schemas/WireHarness/2008-06/WireHarness")
public interface WireHarness
{
    /**
     * Like every class nested in this interface, it is implicitly public and static, so it can be
     * built with new WireHarness.AssociateWireProtectionToSegmentsResponse() without any
     * implementing instance.
     */
    public class AssociateWireProtectionToSegmentsResponse
    {
        /**
         * ServiceData fields in the response classes have no initializer, so they stay null until
         * assigned, unlike the arrays and maps beside them.
         */
        public ServiceData serviceData;
    }

    /**
     * One cable in a harness tree. Because childcables holds more CableData, cables can nest to
     * any depth, each level with its own connections, connectors, shields, devices and wires.
     */
    public class CableData
    {
        public HarnessObjectInfo cable = new HarnessObjectInfo();
        /**
         * Occurrence properties as name-value strings. The map starts empty, so a cable filled
         * without properties still holds an empty map rather than null.
         */
        public Map<String, String> cableOccProps = new HashMap<String, String>();
        public ConnectionData connections[] = new ConnectionData[0];
        public ConnectorData connectors[] = new ConnectorData[0];
        public CableData childcables[] = new CableData[0];
        public ShieldData shields[] = new ShieldData[0];
        public DeviceData devices[] = new DeviceData[0];
        public WireInfo wires[] = new WireInfo[0];
    }

    public class ColorData
    {
        public String colorType = "";
        public String color = "";
    }

    public class ConnectionData
    {
        public HarnessObjectInfo connection = new HarnessObjectInfo();
        public Map<String, String> connectionOccProps = new HashMap<String, String>();
        /**
         * These three lists only identify objects through HarnessObjectInfo and carry no
         * occurrence property maps, unlike the WireInfo and ConnectorData records.
         */
        public HarnessObjectInfo associatedPorts[] = new HarnessObjectInfo[0];
        public HarnessObjectInfo associatedWires[] = new HarnessObjectInfo[0];
        public HarnessObjectInfo associatedshilds[] = new HarnessObjectInfo[0];
    }

    public class ConnectorData
    {
        public HarnessObjectInfo connector = new HarnessObjectInfo();
        public Map<String, String> connectorOccProps = new HashMap<String, String>();
        /**
         * Ports are ItemElementData, which can hold child item elements, so a connector's ports
         * can form their own nested tree.
         */
        public ItemElementData ports[] = new ItemElementData[0];
    }

    public class ControlPoint
    {
        /**
         * Coordinates of one control point. This class fixes no length, so the number of
         * coordinates is whatever the caller supplies.
         */
        public double points[] = new double[0];
    }

    public class CreateOrUpdateHarnessResponse
    {
        public ServiceData serviceData;
        public HarnessObjectInfo output[] = new HarnessObjectInfo[0];
    }

    public class CreateOrUpdateRouteObjectsResponse
    {
        public RouteDataOutputInfo output[] = new RouteDataOutputInfo[0];
        public ServiceData serviceData;
    }

    public class CreateOrUpdateWireDataResponse
    {
        public ServiceData serviceData;
    }

    public class CreateRouteLocationsResponse
    {
        public ServiceData serviceData;
        public RouteLocationOutput output[] = new RouteLocationOutput[0];
    }

    public class CurveData
    {
        public String clientId = "";
        public String name = "";
        public ControlPoint controlPoints[] = new ControlPoint[0];
        public double knots[] = new double[0];
        public int multiplicities[] = new int[0];
        public Map<String, String> curveAttributes = new HashMap<String, String>();
        public ModelObject curve = null;
    }

    public class DataOutput
    {
        public String clientId = "";
        public ModelObject object = null;
    }

    /**
     * Groups the objects for one deleteRouteObjects input under a shared context object.
     */
    public class DeleteRouteObjectsInfo
    {
        public ModelObject context = null;
        /**
         * Primitive flag, false unless set, so an input built with new holds false here.
         */
        public boolean deleteAll;
        public ModelObject routes[] = new ModelObject[0];
        public ModelObject nodes[] = new ModelObject[0];
        public ModelObject segments[] = new ModelObject[0];
        public ModelObject curves[] = new ModelObject[0];
    }

    public class DeleteRouteObjectsResponse
    {
        public ServiceData serviceData;
    }

    public class DeleteWireDataResponse
    {
        public ServiceData serviceData;
    }

    public class DeviceData
    {
        public HarnessObjectInfo device = new HarnessObjectInfo();
        public Map<String, String> deviceOccProps = new HashMap<String, String>();
        public ConnectorData connectors[] = new ConnectorData[0];
        public ItemElementData ports[] = new ItemElementData[0];
        public HarnessObjectInfo associatedConnectors[] = new HarnessObjectInfo[0];
    }

    /**
     * font and width use Java primitive defaults of 0 and 0.0, and rgbValues starts empty, so an
     * untouched DisplayData holds zeros and no color values.
     */
    public class DisplayData
    {
        public int font;
        public double width;
        public double rgbValues[] = new double[0];
    }

    /**
     * Pairs an object type name with free-form string attributes. RouteLocationProperties holds an
     * array of these.
     */
    public class ExtendedAttributes
    {
        public String objectType = "";
        public Map<String, String> attributes = new HashMap<String, String>();
    }

    public class GetWireDataResponse
    {
        public ServiceData serviceData;
        public WireData wireData[] = new WireData[0];
    }

    public class GetWireProtectionSegmentResponse
    {
        public ServiceData serviceData;
        public WireProtectionData output[] = new WireProtectionData[0];
    }

    /**
     * Root of one harness tree. It holds the same kinds of child lists as CableData and
     * ShieldData, and those two can recurse further below it.
     */
    public class HarnessData
    {
        public HarnessObjectInfo harness = new HarnessObjectInfo();
        public Map<String, String> harnessOccProps = new HashMap<String, String>();
        public ConnectionData connections[] = new ConnectionData[0];
        public ConnectorData connectors[] = new ConnectorData[0];
        public CableData cables[] = new CableData[0];
        public ShieldData shields[] = new ShieldData[0];
        public DeviceData devices[] = new DeviceData[0];
        public WireInfo wires[] = new WireInfo[0];
    }

    /**
     * Groups one or more harness trees under a single parent model object. The clientId labels
     * this input entry.
     */
    public class HarnessInfo
    {
        public String clientId = "";
        public ModelObject parent = null;
        public HarnessData harnessData[] = new HarnessData[0];
    }

    /**
     * Reference record used throughout the harness data: the object, its occurrence and an
     * occurrence thread, each null by default, plus a clientId string.
     */
    public class HarnessObjectInfo
    {
        public String clientId = "";
        public ModelObject object = null;
        public ModelObject objectOcc = null;
        public ModelObject objectOccThread = null;
    }

    /**
     * childItemElements makes item elements recursive, and realizedPorts lists further references
     * beside the nested children.
     */
    public class ItemElementData
    {
        public HarnessObjectInfo itemElement = new HarnessObjectInfo();
        public Map<String, String> itemElementOccProps = new HashMap<String, String>();
        public ItemElementData childItemElements[] = new ItemElementData[0];
        public HarnessObjectInfo realizedPorts[] = new HarnessObjectInfo[0];
    }

    /**
     * A typed length value. WireData holds an array of these, so one wire can carry several
     * lengths, each under its own lengthType string.
     */
    public class LengthData
    {
        public String lengthType = "";
        public double length;
    }

    public class NodeData
    {
        public String clientId = "";
        public String name = "";
        public Map<String, String> nodeAttributes = new HashMap<String, String>();
        public ModelObject node = null;
    }

    public class RemoveWireProtectionAssociationResponse
    {
        public ServiceData serviceData;
    }

    /**
     * A route contains its own nodes, segments and curve. Each SegmentData in turn holds a start
     * node, an end node and a center curve, so node and curve records appear both at route level
     * and inside segments.
     */
    public class RouteData
    {
        public String clientId = "";
        public String name = "";
        public DisplayData displayData = new DisplayData();
        public NodeData nodeData[] = new NodeData[0];
        public SegmentData segmentData[] = new SegmentData[0];
        public CurveData curveData = new CurveData();
        public Map<String, String> routeAttributes = new HashMap<String, String>();
        public ModelObject route = null;
    }

    public class RouteDataOutput
    {
        public DataOutput route = new DataOutput();
        public SegmentDataOutput segments[] = new SegmentDataOutput[0];
        public DataOutput nodes[] = new DataOutput[0];
        public DataOutput curve = new DataOutput();
    }

    /**
     * Mirrors RouteInfo slot for slot: route, segment, node and curve results, each already
     * initialized so none is null on a new instance.
     */
    public class RouteDataOutputInfo
    {
        public RouteDataOutput route = new RouteDataOutput();
        public SegmentDataOutput segment = new SegmentDataOutput();
        public DataOutput node = new DataOutput();
        public DataOutput curve = new DataOutput();
    }

    /**
     * One input to createOrUpdateRouteObjects. It carries a route, a node, a segment and a curve
     * slot, all pre-initialized, under a single context object.
     */
    public class RouteInfo
    {
        public ModelObject context = null;
        public RouteData routeData = new RouteData();
        public NodeData nodeData = new NodeData();
        public SegmentData segmentData = new SegmentData();
        public CurveData curveData = new CurveData();
    }

    /**
     * Result of createRouteLocations, pairing a clientId with the created RouteLocation and
     * RouteLocationRevision references.
     */
    public class RouteLocationOutput
    {
        public String clientId = "";
        public RouteLocation routeLoc = null;
        public RouteLocationRevision routeLocRev = null;
    }

    /**
     * Every string field defaults to empty, so unset properties hold an empty string rather than
     * null.
     */
    public class RouteLocationProperties
    {
        public String clientId = "";
        public String routeLocId = "";
        public String name = "";
        public String type = "";
        public String revId = "";
        public String uom = "";
        public String description = "";
        public ExtendedAttributes extendedAttributes[] = new ExtendedAttributes[0];
    }

    public class SegmentData
    {
        public String clientId = "";
        public String name = "";
        public NodeData startNode = new NodeData();
        public NodeData endNode = new NodeData();
        public CurveData centerCurve = new CurveData();
        public Map<String, String> segmentAttributes = new HashMap<String, String>();
        public ModelObject segment = null;
    }

    public class SegmentDataOutput
    {
        public DataOutput segment = new DataOutput();
        public DataOutput nodes[] = new DataOutput[0];
        public DataOutput curve = new DataOutput();
    }

    public class ShieldData
    {
        public HarnessObjectInfo shield = new HarnessObjectInfo();
        public Map<String, String> shieldOccProps = new HashMap<String, String>();
        public ConnectionData connections[] = new ConnectionData[0];
        public ConnectorData connectors[] = new ConnectorData[0];
        public CableData cables[] = new CableData[0];
        public ShieldData childshields[] = new ShieldData[0];
        public DeviceData devices[] = new DeviceData[0];
        public WireInfo wires[] = new WireInfo[0];
    }

    /**
     * Used both as the input of createOrUpdateWireData and as the element type of
     * GetWireDataResponse.
     */
    public class WireData
    {
        public ModelObject wire = null;
        public LengthData lengthData[] = new LengthData[0];
        public ColorData colorData[] = new ColorData[0];
        public WireProperties properties = new WireProperties();
    }

    public class WireInfo
    {
        public HarnessObjectInfo wire = new HarnessObjectInfo();
        public Map<String, String> wireOccProps = new HashMap<String, String>();
    }

    /**
     * All four values are strings, including multiplier and offset, so numeric values travel as
     * text.
     */
    public class WireProperties
    {
        public String wireNumber = "";
        public String multiplier = "";
        public String offset = "";
        public String separationCode = "";
    }

    /**
     * Serves as the input of associateWireProtectionToSegments and as the output element of
     * getWireProtectionSegments, linking one BOMLine to segment objects plus area data as strings.
     */
    public class WireProtectionData
    {
        public BOMLine wireProtectionLine = null;
        public ModelObject segments[] = new ModelObject[0];
        public Map<String, String> protectionAreaData = new HashMap<String, String>();
    }

    /**
     * InputParam lists the parameter names in declaration order. This call takes one RouteInfo per
     * array entry and returns RouteDataOutputInfo entries in output.
     */
    @InputParam(names = "inputs")
    public CreateOrUpdateRouteObjectsResponse createOrUpdateRouteObjects( 
        RouteInfo[] inputs );

    /**
     * The annotation names all three parameters in the order they are declared. A single container
     * and relationType apply to every RouteLocationProperties entry in the call.
     */
    @InputParam(names = { "properties", "container", "relationType" })
    public CreateRouteLocationsResponse createRouteLocations( 
        RouteLocationProperties[] properties,
        ModelObject container, String relationType );

    /**
     * Each DeleteRouteObjectsInfo entry carries its own context and deleteAll flag.
     */
    @InputParam(names = "inputs")
    public DeleteRouteObjectsResponse deleteRouteObjects( 
        DeleteRouteObjectsInfo[] inputs );

    @InputParam(names = "inputs")
    public AssociateWireProtectionToSegmentsResponse associateWireProtectionToSegments( 
        WireProtectionData[] inputs );

    /**
     * bomViewTypeName and precise are given once for all HarnessInfo entries. precise is a
     * primitive boolean, so it cannot be left null.
     */
    @InputParam(names = { "inputs", "bomViewTypeName", "precise" })
    public CreateOrUpdateHarnessResponse createOrUpdateHarness( 
        HarnessInfo[] inputs,
        String bomViewTypeName,
        boolean precise );

    @InputParam(names = "inputs")
    public CreateOrUpdateWireDataResponse createOrUpdateWireData( 
        WireData[] inputs );

    /**
     * Takes bare wire model objects, whereas createOrUpdateWireData takes full WireData records.
     */
    @InputParam(names = "wires")
    public DeleteWireDataResponse deleteWireData( ModelObject[] wires );

    /**
     * Results come back as WireData entries in GetWireDataResponse.
     */
    @InputParam(names = "wires")
    public GetWireDataResponse getWireData( ModelObject[] wires );

    /**
     * Takes wire protection BOMLines and returns WireProtectionData entries in output.
     */
    @InputParam(names = "inputs")
    public GetWireProtectionSegmentResponse getWireProtectionSegments( 
        BOMLine[] inputs );

    /**
     * Takes the same BOMLine input as getWireProtectionSegments, but its response holds only
     * ServiceData.
     */
    @InputParam(names = "inputs")
    public RemoveWireProtectionAssociationResponse removeWireProtectionAssociation( 
        BOMLine[] inputs );
}
