/*
 * Holds 416 public String constants and nothing else, so callers can name a kind of object with a
 * constant instead of repeating a string literal. The interface has no methods and no state
 * besides these values. A class reaches them either qualified, as ITypeName.Item, or unqualified
 * by implementing the interface. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it. A changed value therefore only takes effect in classes compiled
 * again against this file, while classes compiled earlier keep the old string.
 */
package com.teamcenter.rac.kernel;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written on each
 * constant change nothing. Renaming or removing a constant breaks any source that names it, but
 * already compiled callers still hold the inlined literal and keep running with it. Adding a new
 * constant anywhere in the body is compatible with existing callers, because nothing refers to
 * these members by position.
 */
public interface ITypeName
{
	/**
	 * For most constants the value is the identifier spelled exactly, character for character. The
	 * comments that follow mark the entries where the identifier and the value part ways. When
	 * matching a string read at runtime, compare it against the constant's value with equals, not
	 * against the identifier as text.
	 */
	public static final String AbsOccurrence = "AbsOccurrence";
	public static final String ADA_License = "ADA_License";
	public static final String AIEConnection = "AIEConnection";
	public static final String AIEConnectionFile = "AIEConnectionFile";
	public static final String AIEConnectionFileList = "AIEConnectionFileList";
	public static final String AIEEncapsulation = "AIEEncapsulation";
	public static final String AIEPersistentConnection = "AIEPersistentConnection";
	public static final String Allocation = "Allocation";
	public static final String AllocationLine = "AllocationLine";
	public static final String AllocationMap = "AllocationMap";
	public static final String AllocationMapRevision = "AllocationMapRevision";
	public static final String AllocationWindow = "AllocationWindow";
	public static final String AM_ACL = "AM_ACL";
	public static final String AM_privileges = "AM_privileges";
	public static final String AM_tree = "AM_tree";
	public static final String AppDataModelDefinition = "AppDataModelDefinition";
	public static final String Appearance = "Appearance";
	public static final String AppearanceAttrDefinition = "AppearanceAttrDefinition";
	public static final String AppearanceAttrMapping = "AppearanceAttrMapping";
	public static final String AppearanceConfigContext = "AppearanceConfigContext";
	public static final String AppearanceGroup = "AppearanceGroup";
	public static final String AppearanceRoot = "AppearanceRoot";
	public static final String AppearancesSearchResult = "AppearancesSearchResult";
	public static final String AppearanceTrackedItemInfo = "AppearanceTrackedItemInfo";
	public static final String AppGroupBOPLine = "AppGroupBOPLine";
	public static final String AppInterface = "AppInterface";
	public static final String AppInterfaceType = "AppInterfaceType";
	public static final String ApprSearchCriteria = "ApprSearchCriteria";
	public static final String ApprSearchCriteriaAttribute = "ApprSearchCriteriaAttribute";
	public static final String ApprSearchCriteriaBoxZone = "ApprSearchCriteriaBoxZone";
	public static final String ApprSearchCriteriaGroup = "ApprSearchCriteriaGroup";
	public static final String ApprSearchCriteriaInClass = "ApprSearchCriteriaInClass";
	public static final String ApprSearchCriteriaMapAttr = "ApprSearchCriteriaMapAttr";
	public static final String ApprSearchCriteriaNamedZone = "ApprSearchCriteriaNamedZone";
	public static final String ApprSearchCriteriaPlaneZone = "ApprSearchCriteriaPlaneZone";
	public static final String ApprSearchCriteriaProximity = "ApprSearchCriteriaProximity";
	public static final String ApprSearchCriteriaSavedQry = "ApprSearchCriteriaSavedQry";
	public static final String ApprSearchCriteriaSlctState = "ApprSearchCriteriaSlctState";
	public static final String Architecture = "Architecture";
	public static final String ArchitectureRevision = "ArchitectureRevision";
	public static final String AssemblyArrangement = "AssemblyArrangement";
	public static final String AuditDefinition = "AuditDefinition";
	public static final String AuditReport = "AuditReport";
	public static final String BillRate = "BillRate";
	public static final String BomChange = "BomChange";
	/**
	 * The value holds a space, "BomChange Form", where the identifier has an underscore. Code that
	 * derives the string from the identifier, or splits or trims on whitespace, will not produce
	 * this value.
	 */
	public static final String BomChange_Form = "BomChange Form";
	public static final String BOMDerivedDefault = "BOMDerivedDefault";
	public static final String BOMEdit = "BOMEdit";
	public static final String BOMFixedDefault = "BOMFixedDefault";
	public static final String BOMLine = "BOMLine";
	public static final String BOMOption = "BOMOption";
	public static final String BOMRuleCheck = "BOMRuleCheck";
	public static final String BOMSupersedure = "BOMSupersedure";
	public static final String BOMVariantExprBlock = "BOMVariantExprBlock";
	public static final String BOMVariantRule = "BOMVariantRule";
	/**
	 * The value is "BOMView Revision": mixed case and a space. The identifier is all upper case
	 * with an underscore, so neither the letter case nor the separator can be read off the name.
	 */
	public static final String BOMVIEW_REVISION = "BOMView Revision";
	public static final String BOMWindow = "BOMWindow";
	public static final String BOPWindow = "BOPWindow";
	public static final String BOSWindow = "BOSWindow";
	public static final String BusinessObject = "BusinessObject";
	public static final String BusinessRule = "BusinessRule";
	public static final String CadAttrMappingDefinition = "CadAttrMappingDefinition";
	public static final String CAEAnalysis = "CAEAnalysis";
	public static final String CAEAnalysisRevision = "CAEAnalysisRevision";
	public static final String CAEAttachmentWindow = "CAEAttachmentWindow";
	public static final String CAEBCItem = "CAEBCItem";
	public static final String CAEBCItemRevision = "CAEBCItemRevision";
	public static final String CAEConnItem = "CAEConnItem";
	public static final String CAEConnItemRevision = "CAEConnItemRevision";
	public static final String CAEGeom = "CAEGeom";
	public static final String CAEGeometry = "CAEGeometry";
	public static final String CAEGeometryRevision = "CAEGeometryRevision";
	public static final String CAEItem = "CAEItem";
	public static final String CAEItemRevision = "CAEItemRevision";
	public static final String CAELoadItem = "CAELoadItem";
	public static final String CAELoadItemRevision = "CAELoadItemRevision";
	public static final String CAEMesh = "CAEMesh";
	public static final String CAEModel = "CAEModel";
	public static final String CAEModelRevision = "CAEModelRevision";
	public static final String CAEResult = "CAEResult";
	public static final String CAEResultData = "CAEResultData";
	public static final String CAEResultRevision = "CAEResultRevision";
	public static final String CAESolution = "CAESolution";
	public static final String CCObject = "CCObject";
	public static final String CfgAbsOccAttachmentLine = "CfgAbsOccAttachmentLine";
	public static final String CfgActivityLine = "CfgActivityLine";
	public static final String CfgAttachmentLine = "CfgAttachmentLine";
	public static final String CfgAttachmentWindow = "CfgAttachmentWindow";
	public static final String CfgBlAttachmentLine = "CfgBlAttachmentLine";
	public static final String CFM_date_info = "CFM_date_info";
	public static final String CFMOverrideEntry = "CFMOverrideEntry";
	public static final String CFMRuleEntry = "CFMRuleEntry";
	public static final String ChangeItem = "ChangeItem";
	public static final String ChangeItemRevision = "ChangeItemRevision";
	public static final String ChangeTypeData = "ChangeTypeData";
	/**
	 * This and the next few Classification constants map a descriptive identifier onto a shorter
	 * stored value such as Cls0GroupNode. Search by the value, not by the word Classification,
	 * when tracing where a given string comes from.
	 */
	public static final String ClassificationGroupNode = "Cls0GroupNode";
	/**
	 * Holds the same value as the icm0 constant further down, so two identifiers resolve to one
	 * string. A single switch statement cannot use both as case labels, because javac rejects
	 * duplicate labels of equal value.
	 */
	public static final String ClassificationICO = "icm0";
	/**
	 * The value keeps the Cls0 prefix and drops the word Classification, as with the group-node
	 * constant above.
	 */
	public static final String ClassificationMasterNode = "Cls0MasterNode";
	/**
	 * The identifier says Member but the value is Cls0Object. The two words share nothing, so only
	 * the constant itself gives the right string.
	 */
	public static final String ClassificationMember = "Cls0Object";
	/**
	 * The value, smlb0, is all lower case and bears no resemblance to the identifier. String
	 * equals is case-sensitive, so a capitalised variant of this value will not match unless the
	 * caller uses equalsIgnoreCase.
	 */
	public static final String ClassificationStorageClass = "smlb0";
	/**
	 * The value carries an Fnd0 prefix that the identifier leaves out. CustomUserProfile below
	 * follows the same pattern, so the prefix must be added when looking these up by value.
	 */
	public static final String ClientSessionInfo = "Fnd0ClientSessionInfo";
	public static final String ClosureRule = "ClosureRule";
	public static final String ComponentRelation = "ComponentRelation";
	public static final String CondValAgent = "CondValAgent";
	public static final String CondValAgentRevision = "CondValAgentRevision";
	public static final String CondValResult = "CondValResult";
	public static final String ConfigurationContext = "ConfigurationContext";
	/**
	 * The identifier is upper case while the value is the lower-case word contents. Together with
	 * icm0, smlb0, representation_for and structure_revisions, it is one of the values here that
	 * start with a lower-case letter.
	 */
	public static final String CONTENTS = "contents";
	public static final String CostValue = "CostValue";
	public static final String CreateInput = "CreateInput";
	public static final String CrfQuerySource = "CrfQuerySource";
	/**
	 * Same shape as ClientSessionInfo: the identifier has no prefix, and the value is
	 * "Fnd0CustomUserProfile".
	 */
	public static final String CustomUserProfile = "Fnd0CustomUserProfile";
	public static final String Dataset = "Dataset";
	public static final String DatasetType = "DatasetType";
	public static final String Design = "Design";
	/**
	 * The value joins Design and Revision with a space, whereas values such as
	 * ArchitectureRevision and ItemRevision use no separator. Both spellings occur in this
	 * interface, so the form cannot be guessed from the word Revision.
	 */
	public static final String Design_Revision = "Design Revision";
	/**
	 * The value adds a Cpd0 prefix that the identifier lacks, giving "Cpd0DesignElement".
	 */
	public static final String DesignElement = "Cpd0DesignElement";
	public static final String DirectModel = "DirectModel";
	public static final String Discipline = "Discipline";
	public static final String DMTemplate = "DMTemplate";
	/**
	 * The value has a space, "DMTemplate Master", in place of the identifier's underscore.
	 */
	public static final String DMTemplate_Master = "DMTemplate Master";
	/**
	 * The identifier ends in a lower-case revision, but the value has a capital R,
	 * "DMTemplateRevision". Copying the identifier as a literal would give a string that fails a
	 * case-sensitive comparison.
	 */
	public static final String DMTemplaterevision = "DMTemplateRevision";
	public static final String Document = "Document";
	public static final String DocumentRevision = "DocumentRevision";
	/**
	 * The value is "Drawing Revision", with a space, unlike the underscore in the identifier.
	 */
	public static final String Drawing_Revision = "Drawing Revision";
	public static final String Effectivity = "Effectivity";
	public static final String EngChange = "EngChange";
	/**
	 * The value is "EngChange Revision", with a space. EngChange and EngineeringChange nearby are
	 * separate values, and neither contains the other.
	 */
	public static final String EngChange_Revision = "EngChange Revision";
	public static final String EngineeringChange = "EngineeringChange";
	public static final String Envelope = "Envelope";
	public static final String EPMAssignmentList = "EPMAssignmentList";
	public static final String EPMBRHandler = "EPMBRHandler";
	public static final String EPMBusinessRule = "EPMBusinessRule";
	public static final String EPMHandler = "EPMHandler";
	public static final String EPMJob = "EPMJob";
	public static final String EPMPerformSignoffTaskTemplate = "EPMPerformSignoffTaskTemplate";
	public static final String EPMSelectSignoffTaskTemplate = "EPMSelectSignoffTaskTemplate";
	public static final String EPMSignoffProfile = "EPMSignoffProfile";
	public static final String EPMTask = "EPMTask";
	public static final String EPMTaskTemplate = "EPMTaskTemplate";
	public static final String ExcelTemplate = "ExcelTemplate";
	public static final String ExcelTemplateRevision = "ExcelTemplateRevision";
	public static final String ExternalAttribute = "ExternalAttribute";
	public static final String ExternalDataSource = "ExternalDataSource";
	public static final String ExternalObject = "ExternalObject";
	public static final String Filter = "Filter";
	/**
	 * The identifier gives no hint of its value, "Mfg0TRAssignments". No change of case or
	 * separator turns one into the other, so callers must go through the constant.
	 */
	public static final String FINDTOOLREQUIREMENT = "Mfg0TRAssignments";
	/**
	 * The value keeps the underscore and mixed case exactly as written, "FND_TraceLink". This
	 * differs in case from the Fnd0 prefix used by the constants after it.
	 */
	public static final String FND_TraceLink = "FND_TraceLink";
	public static final String Fnd0AbstractNoteRevision = "Fnd0AbstractNoteRevision";
	public static final String Fnd0AuditLog = "Fnd0AuditLog";
	public static final String Fnd0AbstractMarkupSpace = "Fnd0AbstractMarkupSpace";
	public static final String Fnd0BopFastener = "Fnd0BopFastener";
	public static final String Fnd0BopFastenerGroup = "Fnd0BopFastenerGroup";
	public static final String Fnd0BvrFastener = "Fnd0BvrFastener";
	public static final String Fnd0BvrFastenerGroup = "Fnd0BvrFastenerGroup";
	public static final String Fnd0ContextMenuSuppRuleXML = "Fnd0ContextMenuSuppRuleXML";
	public static final String Fnd0CustomNote = "Fnd0CustomNote";
	public static final String Fnd0CustomNoteRevision = "Fnd0CustomNoteRevision";
	public static final String Fnd0EditContext = "Fnd0EditContext";
	public static final String Fnd0ListsParamReqments = "Fnd0ListsParamReqments";
	public static final String Fnd0LogicalObject = "Fnd0LogicalObject";
	public static final String Fnd0MarkupSpace = "Fnd0MarkupSpace";
	public static final String Fnd0NameValue = "Fnd0NameValue";
	public static final String Fnd0ParamReqmentRevision = "Fnd0ParamReqmentRevision";
	public static final String Fnd0SecondaryAudit = "Fnd0SecondaryAudit";
	public static final String Fnd0TableRow = "Fnd0TableRow";
	public static final String Fnd0WorkflowAudit = "Fnd0WorkflowAudit";
	public static final String Folder = "Folder";
	public static final String Form = "Form";
	public static final String FullText = "FullText";
	/**
	 * The value is "GCS_CP_Plug Revision". It keeps underscores and a space that the identifier
	 * drops altogether, and the socket constant below has the same form.
	 */
	public static final String GCSCPPlugRevision = "GCS_CP_Plug Revision";
	/**
	 * Mirrors the plug constant above, with the value "GCS_CP_Socket Revision".
	 */
	public static final String GCSCPSocketRevision = "GCS_CP_Socket Revision";
	public static final String GDEBOPLine = "GDEBOPLine";
	public static final String GDELine = "GDELine";
	public static final String GDELinkLine = "GDELinkLine";
	public static final String GeneralDesignElement = "GeneralDesignElement";
	public static final String GeneralDesignElementLink = "GeneralDesignElementLink";
	public static final String Group = "Group";
	public static final String GroupMember = "GroupMember";
	public static final String HTML = "HTML";
	/**
	 * Duplicates the value of ClassificationICO. Equal compile-time string constants are interned,
	 * so the two fields refer to the same String object and even == between them is true.
	 */
	public static final String icm0 = "icm0";
	public static final String IDCLine = "IDCLine";
	public static final String IDCLine_Activity = "IDCLine_Activity";
	public static final String IDCLine_Attachment = "IDCLine_Attachment";
	public static final String IDCLine_BOM = "IDCLine_BOM";
	public static final String IDCLine_BOMWRITER = "IDCLine_BOMWRITER";
	public static final String IDCLine_Dataset = "IDCLine_Dataset";
	public static final String IdContext = "IdContext";
	public static final String IdContextRule = "IdContextRule";
	public static final String IDCWindow = "IDCWindow";
	public static final String IdDispRule = "IdDispRule";
	public static final String Identifier = "Identifier";
	public static final String Image = "Image";
	/**
	 * The IMAN_ values here mix an upper-case prefix with lower-case words, such as
	 * IMAN_specification. They must be copied with exactly that case.
	 */
	public static final String IMAN_manifestation = "IMAN_manifestation";
	public static final String IMAN_Simulation = "IMAN_Simulation";
	public static final String IMAN_specification = "IMAN_specification";
	public static final String IMAN_UG_altrep = "IMAN_UG_altrep";
	public static final String IMAN_UG_scenario = "IMAN_UG_scenario";
	public static final String ImanAction = "ImanAction";
	public static final String ImanActionHandler = "ImanActionHandler";
	public static final String ImanAliasList = "ImanAliasList";
	public static final String ImanEvent = "ImanEvent";
	public static final String ImanEventType = "ImanEventType";
	public static final String ImanFile = "ImanFile";
	public static final String ImanGRM = "ImanGRM";
	public static final String ImanIDCreator = "ImanIDCreator";
	public static final String ImanItemBOPLine = "ImanItemBOPLine";
	public static final String ImanItemLine = "ImanItemLine";
	public static final String ImanPFF = "ImanPFF";
	public static final String ImanQuery = "ImanQuery";
	public static final String ImanRelation = "ImanRelation";
	public static final String ImanSubscription = "ImanSubscription";
	public static final String ImanType = "ImanType";
	public static final String ImanVolume = "ImanVolume";
	public static final String IncrementalChangeElement = "IncrementalChangeElement";
	public static final String Intent = "Intent";
	public static final String Item = "Item";
	public static final String ItemMaster = "ItemMaster";
	public static final String ItemRevision = "ItemRevision";
	/**
	 * The value is "ItemRevision Master", with a space before Master. ItemMaster above has a value
	 * with no space at all.
	 */
	public static final String ItemRevisionMaster = "ItemRevision Master";
	public static final String Job = "Job";
	public static final String JTContentForm = "JTContentForm";
	public static final String ListOfValues = "ListOfValues";
	public static final String ManagedRelation = "ManagedRelation";
	public static final String ManufacturerPart = "ManufacturerPart";
	/**
	 * The value has a space, "ManufacturerPart Revision", where the identifier has an underscore.
	 */
	public static final String ManufacturerPart_Revision = "ManufacturerPart Revision";
	public static final String MappedProperty = "MappedProperty";
	public static final String MEActivity = "MEActivity";
	public static final String MEAppearanceGroupLine = "MEAppearanceGroupLine";
	public static final String MEAppearanceLine = "MEAppearanceLine";
	public static final String MEAppearancePathNode = "MEAppearancePathNode";
	public static final String MEAppearancePathRoot = "MEAppearancePathRoot";
	public static final String MEAssemblyWindow = "MEAssemblyWindow";
	public static final String MECfgLine = "MECfgLine";
	public static final String MECfgWindow = "MECfgWindow";
	public static final String MEContext = "MEContext";
	public static final String MEContextRevision = "MEContextRevision";
	public static final String MEGenericBOP = "MEGenericBOP";
	public static final String MEGenericBOPRevision = "MEGenericBOPRevision";
	public static final String MEInspection = "MEInspection";
	public static final String MEOP = "MEOP";
	public static final String MEOPRevision = "MEOPRevision";
	public static final String MEPartition = "MEPartition";
	public static final String MEProcess = "MEProcess";
	public static final String MEProcessPartition = "MEProcessPartition";
	public static final String MEProcessRevision = "MEProcessRevision";
	public static final String MEProductBOP = "MEProductBOP";
	public static final String MEProductBOPRevision = "MEProductBOPRevision";
	public static final String Mes0BvrDCD = "Mes0BvrDCD";
	public static final String Mes0BvrSTXElement = "Mes0BvrSTXElement";
	public static final String Mes0BvrSTXFolder = "Mes0BvrSTXFolder";
	public static final String Mes0BvrSTXLibrary = "Mes0BvrSTXLibrary";
	public static final String MEViewLine = "MEViewLine";
	public static final String MEWorkarea = "MEWorkarea";
	public static final String MEWorkareaRevision = "MEWorkareaRevision";
	public static final String MEWorkpiece = "MEWorkpiece";
	public static final String Mfg0BvrBopManufacturingFeature = "Mfg0BvrBopManufacturingFeature";
	public static final String Mfg0BvrBopWeldPoint = "Mfg0BvrBopWeldPoint";
	public static final String Mfg0BvrEBopContext = "Mfg0BvrEBopContext";
	public static final String Mfg0BvrEquipment = "Mfg0BvrEquipment";
	public static final String Mfg0BvrFlow = "Mfg0BvrFlow";
	public static final String Mfg0BvrFolder = "Mfg0BvrFolder";
	public static final String Mfg0BvrGenericBOP = "Mfg0BvrGenericBOP";
	public static final String Mfg0BvrLibrary = "Mfg0BvrLibrary";
	public static final String Mfg0BvrLogicalAssignment = "Mfg0BvrLogicalAssignment";
	public static final String Mfg0BvrManufacturingFeature = "Mfg0BvrManufacturingFeature";
	public static final String Mfg0BvrMaterial = "Mfg0BvrMaterial";
	public static final String Mfg0BvrOperation = "Mfg0BvrOperation";
	public static final String Mfg0BvrPart = "Mfg0BvrPart";
	public static final String Mfg0BvrPartition = "Mfg0BvrPartition";
	public static final String Mfg0BvrProcess = "Mfg0BvrProcess";
	public static final String Mfg0BvrProcessContext = "Mfg0BvrProcessContext";
	public static final String Mfg0BvrProcessPartition = "Mfg0BvrProcessPartition";
	public static final String Mfg0BvrProductBOP = "Mfg0BvrProductBOP";
	public static final String Mfg0BvrProductLogicalAssign = "Mfg0BvrProductLogicalAssign";
	public static final String Mfg0BvrResource = "Mfg0BvrResource";
	public static final String Mfg0BvrWeldPoint = "Mfg0BvrWeldPoint";
	public static final String Mfg0MELogicalAssignment = "Mfg0MELogicalAssignment";
	public static final String MSExcel = "MSExcel";
	public static final String MSExcelX = "MSExcelX";
	public static final String MSPowerPoint = "MSPowerPoint";
	public static final String MSWord = "MSWord";
	public static final String MSWordX = "MSWordX";
	public static final String NamedVariantExpression = "NamedVariantExpression";
	public static final String NameField = "NameField";
	public static final String NameRule = "NameRule";
	public static final String NoteType = "NoteType";
	public static final String NXAgent = "NXAgent";
	public static final String NXAgentRevision = "NXAgentRevision";
	public static final String NXCheckMateRevision = "NXCheckMateRevision";
	public static final String NXMotion = "NXMotion";
	public static final String NXSimulation = "NXSimulation";
	public static final String ObjectMapping = "ObjectMapping";
	public static final String OfficeDocForm = "OfficeDocForm";
	public static final String Part = "Part";
	/**
	 * The value is "Part Revision", with a space; Part on the line above is a distinct value.
	 */
	public static final String Part_Revision = "Part Revision";
	public static final String Participant = "Participant";
	public static final String Person = "Person";
	public static final String PIEActionRule = "PIEActionRule";
	/**
	 * The POM_ values from here on keep lower-case words after the prefix, for example
	 * POM_application_object. They are matched only with the exact case shown.
	 */
	public static final String POM_application_object = "POM_application_object";
	public static final String POM_data_manager = "POM_data_manager";
	public static final String POM_group = "POM_group";
	public static final String POM_imc = "POM_imc";
	public static final String POM_member = "POM_member";
	public static final String POM_object = "POM_object";
	public static final String POM_system_class = "POM_system_class";
	public static final String POM_user = "POM_user";
	public static final String Process_Simulate = "Process_Simulate";
	public static final String ProgramView = "ProgramView";
	public static final String ProjectSmartFolder = "ProjectSmartFolder";
	public static final String ProjectTeam = "ProjectTeam";
	public static final String PropertySet = "PropertySet";
	public static final String ProxyLink = "ProxyLink";
	public static final String PSBOMView = "PSBOMView";
	public static final String PSBOMViewRevision = "PSBOMViewRevision";
	public static final String PSConnection = "PSConnection";
	public static final String PSConnectionRevision = "PSConnectionRevision";
	public static final String PseudoFolder = "PseudoFolder";
	public static final String PSOccurrenceThread = "PSOccurrenceThread";
	public static final String PSOccurrenceType = "PSOccurrenceType";
	public static final String PSSignal = "PSSignal";
	public static final String PSSignalRevision = "PSSignalRevision";
	public static final String PSViewType = "PSViewType";
	public static final String PublishedObject = "PublishedObject";
	public static final String ReleaseStatus = "ReleaseStatus";
	public static final String RemoteBOMLine = "RemoteBOMLine";
	public static final String RemoteObject = "RemoteObject";
	public static final String ReportDefinition = "ReportDefinition";
	public static final String ReportDesign = "ReportDesign";
	public static final String representation_for = "representation_for";
	public static final String Representations = "Representations";
	public static final String RequestObject = "RequestObject";
	/**
	 * The value is "Requirement Revision", with a space in place of the identifier's underscore.
	 */
	public static final String Requirement_Revision = "Requirement Revision";
	public static final String ResourceAssignment = "ResourceAssignment";
	public static final String ResourcePool = "ResourcePool";
	public static final String RevisionAnchor = "RevisionAnchor";
	public static final String RevisionRule = "RevisionRule";
	public static final String Role = "Role";
	public static final String RouteCurve = "RouteCurve";
	public static final String RouteLocation = "RouteLocation";
	public static final String RouteLocationRevision = "RouteLocationRevision";
	public static final String RouteNode = "RouteNode";
	public static final String RoutePath = "RoutePath";
	public static final String RouteSegment = "RouteSegment";
	public static final String RuntimeBusinessObject = "RuntimeBusinessObject";
	public static final String SavedSearch = "SavedSearch";
	public static final String SchDeliverable = "SchDeliverable";
	public static final String Schedule = "Schedule";
	public static final String ScheduleMember = "ScheduleMember";
	public static final String ScheduleRevision = "ScheduleRevision";
	public static final String ScheduleTask = "ScheduleTask";
	public static final String ScheduleTaskRevision = "ScheduleTaskRevision";
	public static final String SchedulingFixedCost = "SchedulingFixedCost";
	public static final String SchTaskDeliverable = "SchTaskDeliverable";
	public static final String SCMVersionObject = "SCMVersionObject";
	/**
	 * This and the following SE_ constants turn the identifier's underscore into a space in the
	 * value. This gives "SE Assembly", "SE Component" and so on through "SE Weldment".
	 */
	public static final String SE_Assembly = "SE Assembly";
	public static final String SE_Component = "SE Component";
	public static final String SE_Connection = "SE Connection";
	public static final String SE_Draft = "SE Draft";
	public static final String SE_Part = "SE Part";
	public static final String SE_SheetMetal = "SE SheetMetal";
	public static final String SE_Weldment = "SE Weldment";
	public static final String SearchCursor = "SearchCursor";
	public static final String Signoff = "Signoff";
	public static final String SnapShotViewData = "SnapShotViewData";
	public static final String SpecElementRevision = "SpecElementRevision";
	public static final String Specification_0_Revisi_alt0 = "Specification_0_Revisi_alt0";
	public static final String StorageMedia = "StorageMedia";
	public static final String StoredOptionSet = "StoredOptionSet";
	public static final String StructureContext = "StructureContext";
	public static final String StructureMap = "StructureMap";
	public static final String StructureMapRevision = "StructureMapRevision";
	/**
	 * The identifier is camel case, but the value is lower case with an underscore,
	 * "structure_revisions".
	 */
	public static final String StructureRevisions = "structure_revisions";
	public static final String Supercedure = "Supercedure";
	public static final String TaskDependency = "TaskDependency";
	public static final String TaskInbox = "TaskInbox";
	public static final String TaskType = "TaskType";
	public static final String TC_Attaches = "TC_Attaches";
	public static final String TC_Is_Represented_By = "TC_Is_Represented_By";
	public static final String TC_Primary_Design_Representation = "TC_Primary_Design_Representation";
	public static final String TC_Project = "TC_Project";
	public static final String TC_WorkContext = "TC_WorkContext";
	public static final String TCCalendar = "TCCalendar";
	public static final String TCCalendarEvent = "TCCalendarEvent";
	public static final String TCMPlmXml = "TCMPlmXml";
	public static final String TCX_SCConfig = "TCX_SCConfig";
	public static final String Text = "Text";
	public static final String Tool = "Tool";
	public static final String TransferMode = "TransferMode";
	public static final String TransferOptionSet = "TransferOptionSet";
	public static final String UGALTREP = "UGALTREP";
	public static final String UGMASTER = "UGMASTER";
	public static final String UGPART = "UGPART";
	public static final String UGSCENARIO = "UGSCENARIO";
	public static final String UnitOfMeasure = "UnitOfMeasure";
	public static final String User = "User";
	public static final String User_Inbox = "User_Inbox";
	public static final String UserSession = "UserSession";
	public static final String ValidationAgent = "ValidationAgent";
	public static final String ValidationAgentRevision = "ValidationAgentRevision";
	public static final String ValidationData = "ValidationData";
	public static final String ValidationResult = "ValidationResult";
	public static final String ValToolAgent = "ValToolAgent";
	public static final String ValToolAgentRevision = "ValToolAgentRevision";
	public static final String Variant = "Variant";
	public static final String VariantExpression = "VariantExpression";
	public static final String VariantExpressionEditor = "VariantExpressionEditor";
	public static final String VariantRevision = "VariantRevision";
	public static final String VariantRule = "VariantRule";
	public static final String VerificationRule = "VerificationRule";
	public static final String VisStructureContext = "VisStructureContext";
	/**
	 * The value is "Web Link", with a space where the identifier has an underscore.
	 */
	public static final String Web_Link = "Web Link";
	/**
	 * The value is "WeldPoint Master", with a space. This is the last constant in the interface
	 * whose value differs from its identifier.
	 */
	public static final String WeldPoint_Master = "WeldPoint Master";
	public static final String WolfObject = "WolfObject";
	public static final String WorkspaceObject = "WorkspaceObject";
	public static final String XMLRenderingStylesheet = "XMLRenderingStylesheet";
}
