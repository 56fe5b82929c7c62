/*
 * Registers reflective constructors for a set of specification-related model types in the
 * inherited objConstructorMap, keyed by exact type-name strings, after first letting
 * StrongObjectFactory.init() register its own entries. Each value is the public constructor of a
 * class in the strong package that takes a Type and a String, so code reading the map can build an
 * instance from a type name it receives. The static inited flag is checked and set under the class
 * lock, so repeat calls to init() return without work. It is set only once every constructor
 * lookup has succeeded.
 */
package com.teamcenter.soa.client.model;

/**
 * Declares no instance members, only the static flag and init(). Instance behaviour therefore
 * comes from StrongObjectFactory, and this class only adds map entries.
 */
public class StrongObjectFactorySpecmgr extends StrongObjectFactory implements ModelObjectFactory
{
	/**
	 * Guard for init(). It stays false until a full registration pass finishes without an
	 * exception. It is package-private and not volatile, so it is read and written consistently
	 * only inside the synchronized init(); any other code in the package that touched it directly
	 * would not hold that lock.
	 */
	static boolean inited = false;

	/**
	 * Initialize the Map and put all of the model objects in it.
	 */
	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	public static synchronized void init()
	{
		// init() is static synchronized, so this check and the later assignment both run under the
		// lock on StrongObjectFactorySpecmgr.class. If two threads call init() at once, only the
		// first runs the registration; the second then sees inited true and returns.
		if( !inited )
		{
			// init the parent factory first
			StrongObjectFactory.init();

			// The parameter list every registered class must declare publicly, in this order:
			// (Type, String). getConstructor matches these types exactly, so a constructor with a
			// subtype, supertype or different order, or a non-public one, is not found. The raw
			// Class array is why rawtypes is suppressed.
			Class[] cs =
			{ com.teamcenter.soa.client.model.Type.class, String.class };

			// If any lookup inside this block fails, the entries already added stay in the map but
			// inited is not set. The next init() call then runs the whole list again from the top
			// and puts the earlier keys again with the same constructors.
			try
			{

				// A key with a space maps to a class with an underscore, since a Java identifier
				// cannot hold a space. For example, "CPBOM Master" selects CPBOM_Master, which is
				// a different key and class from "CPBOMMaster" two lines below. Many groups here
				// follow this six-key shape: X Master, X, XMaster, XRevision Master, XRevision and
				// XVerMaster.
				objConstructorMap.put("CPBOM Master", com.teamcenter.soa.client.model.strong.CPBOM_Master.class.getConstructor(cs));
				objConstructorMap.put("CPBOM", com.teamcenter.soa.client.model.strong.CPBOM.class.getConstructor(cs));
				objConstructorMap.put("CPBOMMaster", com.teamcenter.soa.client.model.strong.CPBOMMaster.class.getConstructor(cs));
				objConstructorMap.put("CPBOMRevision Master", com.teamcenter.soa.client.model.strong.CPBOMRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPBOMRevision", com.teamcenter.soa.client.model.strong.CPBOMRevision.class.getConstructor(cs));
				objConstructorMap.put("CPBOMVerMaster", com.teamcenter.soa.client.model.strong.CPBOMVerMaster.class.getConstructor(cs));
				// CPCompOccAttr and its Storage variant land here only through the alphabetical
				// order of the keys. Lookups by key do not depend on the order of these puts,
				// because no key repeats in this method.
				objConstructorMap.put("CPCompOccAttr", com.teamcenter.soa.client.model.strong.CPCompOccAttr.class.getConstructor(cs));
				objConstructorMap.put("CPCompOccAttrStorage", com.teamcenter.soa.client.model.strong.CPCompOccAttrStorage.class.getConstructor(cs));
				// The CPComponent group is split. Its space key and base key come here, and its
				// Master, Revision Master, Revision and VerMaster keys follow after the whole
				// CPComponentList group.
				objConstructorMap.put("CPComponent Master", com.teamcenter.soa.client.model.strong.CPComponent_Master.class.getConstructor(cs));
				objConstructorMap.put("CPComponent", com.teamcenter.soa.client.model.strong.CPComponent.class.getConstructor(cs));
				// CPComponentList has the full six-key shape, including "CPComponentList Master"
				// mapping to CPComponentList_Master.
				objConstructorMap.put("CPComponentList Master", com.teamcenter.soa.client.model.strong.CPComponentList_Master.class.getConstructor(cs));
				objConstructorMap.put("CPComponentList", com.teamcenter.soa.client.model.strong.CPComponentList.class.getConstructor(cs));
				objConstructorMap.put("CPComponentListMaster", com.teamcenter.soa.client.model.strong.CPComponentListMaster.class.getConstructor(cs));
				objConstructorMap.put("CPComponentListRevision Master", com.teamcenter.soa.client.model.strong.CPComponentListRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPComponentListRevision", com.teamcenter.soa.client.model.strong.CPComponentListRevision.class.getConstructor(cs));
				objConstructorMap.put("CPComponentListVerMaster", com.teamcenter.soa.client.model.strong.CPComponentListVerMaster.class.getConstructor(cs));
				// Completes the CPComponent group. "CPComponentMaster" here and "CPComponent
				// Master" above are distinct keys bound to distinct classes.
				objConstructorMap.put("CPComponentMaster", com.teamcenter.soa.client.model.strong.CPComponentMaster.class.getConstructor(cs));
				objConstructorMap.put("CPComponentRevision Master", com.teamcenter.soa.client.model.strong.CPComponentRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPComponentRevision", com.teamcenter.soa.client.model.strong.CPComponentRevision.class.getConstructor(cs));
				objConstructorMap.put("CPComponentVerMaster", com.teamcenter.soa.client.model.strong.CPComponentVerMaster.class.getConstructor(cs));
				// CPFreeText follows the same six-key shape.
				objConstructorMap.put("CPFreeText Master", com.teamcenter.soa.client.model.strong.CPFreeText_Master.class.getConstructor(cs));
				objConstructorMap.put("CPFreeText", com.teamcenter.soa.client.model.strong.CPFreeText.class.getConstructor(cs));
				objConstructorMap.put("CPFreeTextMaster", com.teamcenter.soa.client.model.strong.CPFreeTextMaster.class.getConstructor(cs));
				objConstructorMap.put("CPFreeTextRevision Master", com.teamcenter.soa.client.model.strong.CPFreeTextRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPFreeTextRevision", com.teamcenter.soa.client.model.strong.CPFreeTextRevision.class.getConstructor(cs));
				objConstructorMap.put("CPFreeTextVerMaster", com.teamcenter.soa.client.model.strong.CPFreeTextVerMaster.class.getConstructor(cs));
				// Single-key types with no Master or Revision companions, each needing the same
				// public (Type, String) constructor. If CPPlant, two lines on, lacked it,
				// getConstructor would throw after the 28 puts above it had landed, and inited
				// would stay false.
				objConstructorMap.put("CPKeyword", com.teamcenter.soa.client.model.strong.CPKeyword.class.getConstructor(cs));
				objConstructorMap.put("CPManufacturer", com.teamcenter.soa.client.model.strong.CPManufacturer.class.getConstructor(cs));
				objConstructorMap.put("CPPlant", com.teamcenter.soa.client.model.strong.CPPlant.class.getConstructor(cs));
				// CPProcLine and then CPProcStage each register the six-key set.
				objConstructorMap.put("CPProcLine Master", com.teamcenter.soa.client.model.strong.CPProcLine_Master.class.getConstructor(cs));
				objConstructorMap.put("CPProcLine", com.teamcenter.soa.client.model.strong.CPProcLine.class.getConstructor(cs));
				objConstructorMap.put("CPProcLineMaster", com.teamcenter.soa.client.model.strong.CPProcLineMaster.class.getConstructor(cs));
				objConstructorMap.put("CPProcLineRevision Master", com.teamcenter.soa.client.model.strong.CPProcLineRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPProcLineRevision", com.teamcenter.soa.client.model.strong.CPProcLineRevision.class.getConstructor(cs));
				objConstructorMap.put("CPProcLineVerMaster", com.teamcenter.soa.client.model.strong.CPProcLineVerMaster.class.getConstructor(cs));
				objConstructorMap.put("CPProcStage Master", com.teamcenter.soa.client.model.strong.CPProcStage_Master.class.getConstructor(cs));
				objConstructorMap.put("CPProcStage", com.teamcenter.soa.client.model.strong.CPProcStage.class.getConstructor(cs));
				objConstructorMap.put("CPProcStageMaster", com.teamcenter.soa.client.model.strong.CPProcStageMaster.class.getConstructor(cs));
				objConstructorMap.put("CPProcStageRevision Master", com.teamcenter.soa.client.model.strong.CPProcStageRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPProcStageRevision", com.teamcenter.soa.client.model.strong.CPProcStageRevision.class.getConstructor(cs));
				objConstructorMap.put("CPProcStageVerMaster", com.teamcenter.soa.client.model.strong.CPProcStageVerMaster.class.getConstructor(cs));
				// CPProperty uses a different naming set: besides itself it has Master, MasterS,
				// RevMasterS, Revision and RevisionMaster keys. None of them contains a space, so
				// none maps to an underscore class name.
				objConstructorMap.put("CPProperty", com.teamcenter.soa.client.model.strong.CPProperty.class.getConstructor(cs));
				// The CPPropertyList keys are interleaved with the CPProperty keys only by sort
				// order.
				objConstructorMap.put("CPPropertyList Master", com.teamcenter.soa.client.model.strong.CPPropertyList_Master.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyList", com.teamcenter.soa.client.model.strong.CPPropertyList.class.getConstructor(cs));
				// Column and Format are two extra CPPropertyList members beyond its usual six
				// keys.
				objConstructorMap.put("CPPropertyListColumn", com.teamcenter.soa.client.model.strong.CPPropertyListColumn.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyListFormat", com.teamcenter.soa.client.model.strong.CPPropertyListFormat.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyListMaster", com.teamcenter.soa.client.model.strong.CPPropertyListMaster.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyListRevision Master", com.teamcenter.soa.client.model.strong.CPPropertyListRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyListRevision", com.teamcenter.soa.client.model.strong.CPPropertyListRevision.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyListVerMaster", com.teamcenter.soa.client.model.strong.CPPropertyListVerMaster.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyMaster", com.teamcenter.soa.client.model.strong.CPPropertyMaster.class.getConstructor(cs));
				// Keys that differ only by a trailing S, such as CPPropertyMaster and
				// CPPropertyMasterS, are separate entries bound to separate classes. Keys are
				// compared as whole, case-sensitive strings.
				objConstructorMap.put("CPPropertyMasterS", com.teamcenter.soa.client.model.strong.CPPropertyMasterS.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyRevMasterS", com.teamcenter.soa.client.model.strong.CPPropertyRevMasterS.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyRevision", com.teamcenter.soa.client.model.strong.CPPropertyRevision.class.getConstructor(cs));
				objConstructorMap.put("CPPropertyRevisionMaster", com.teamcenter.soa.client.model.strong.CPPropertyRevisionMaster.class.getConstructor(cs));
				// CPRefObject, then CPRefSpec and CPRefText below, each register the six-key set.
				objConstructorMap.put("CPRefObject Master", com.teamcenter.soa.client.model.strong.CPRefObject_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefObject", com.teamcenter.soa.client.model.strong.CPRefObject.class.getConstructor(cs));
				objConstructorMap.put("CPRefObjectMaster", com.teamcenter.soa.client.model.strong.CPRefObjectMaster.class.getConstructor(cs));
				objConstructorMap.put("CPRefObjectRevision Master", com.teamcenter.soa.client.model.strong.CPRefObjectRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefObjectRevision", com.teamcenter.soa.client.model.strong.CPRefObjectRevision.class.getConstructor(cs));
				objConstructorMap.put("CPRefObjectVerMaster", com.teamcenter.soa.client.model.strong.CPRefObjectVerMaster.class.getConstructor(cs));
				// Same shape as the CPRefObject group; "CPRefSpec Master" maps to
				// CPRefSpec_Master.
				objConstructorMap.put("CPRefSpec Master", com.teamcenter.soa.client.model.strong.CPRefSpec_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefSpec", com.teamcenter.soa.client.model.strong.CPRefSpec.class.getConstructor(cs));
				objConstructorMap.put("CPRefSpecMaster", com.teamcenter.soa.client.model.strong.CPRefSpecMaster.class.getConstructor(cs));
				objConstructorMap.put("CPRefSpecRevision Master", com.teamcenter.soa.client.model.strong.CPRefSpecRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefSpecRevision", com.teamcenter.soa.client.model.strong.CPRefSpecRevision.class.getConstructor(cs));
				objConstructorMap.put("CPRefSpecVerMaster", com.teamcenter.soa.client.model.strong.CPRefSpecVerMaster.class.getConstructor(cs));
				// Same shape again for CPRefText.
				objConstructorMap.put("CPRefText Master", com.teamcenter.soa.client.model.strong.CPRefText_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefText", com.teamcenter.soa.client.model.strong.CPRefText.class.getConstructor(cs));
				objConstructorMap.put("CPRefTextMaster", com.teamcenter.soa.client.model.strong.CPRefTextMaster.class.getConstructor(cs));
				objConstructorMap.put("CPRefTextRevision Master", com.teamcenter.soa.client.model.strong.CPRefTextRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPRefTextRevision", com.teamcenter.soa.client.model.strong.CPRefTextRevision.class.getConstructor(cs));
				objConstructorMap.put("CPRefTextVerMaster", com.teamcenter.soa.client.model.strong.CPRefTextVerMaster.class.getConstructor(cs));
				// CPSpecSection registers the six-key set, as CPSpecification does after
				// CPSpecType.
				objConstructorMap.put("CPSpecSection Master", com.teamcenter.soa.client.model.strong.CPSpecSection_Master.class.getConstructor(cs));
				objConstructorMap.put("CPSpecSection", com.teamcenter.soa.client.model.strong.CPSpecSection.class.getConstructor(cs));
				objConstructorMap.put("CPSpecSectionMaster", com.teamcenter.soa.client.model.strong.CPSpecSectionMaster.class.getConstructor(cs));
				objConstructorMap.put("CPSpecSectionRevision Master", com.teamcenter.soa.client.model.strong.CPSpecSectionRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPSpecSectionRevision", com.teamcenter.soa.client.model.strong.CPSpecSectionRevision.class.getConstructor(cs));
				objConstructorMap.put("CPSpecSectionVerMaster", com.teamcenter.soa.client.model.strong.CPSpecSectionVerMaster.class.getConstructor(cs));
				// A single-key type placed between the two specification groups by sort order
				// alone.
				objConstructorMap.put("CPSpecType", com.teamcenter.soa.client.model.strong.CPSpecType.class.getConstructor(cs));
				// "CPSpecification Master" maps to CPSpecification_Master, while
				// "CPSpecificationMaster" maps to a class without the underscore.
				objConstructorMap.put("CPSpecification Master", com.teamcenter.soa.client.model.strong.CPSpecification_Master.class.getConstructor(cs));
				objConstructorMap.put("CPSpecification", com.teamcenter.soa.client.model.strong.CPSpecification.class.getConstructor(cs));
				objConstructorMap.put("CPSpecificationMaster", com.teamcenter.soa.client.model.strong.CPSpecificationMaster.class.getConstructor(cs));
				objConstructorMap.put("CPSpecificationRevision Master", com.teamcenter.soa.client.model.strong.CPSpecificationRevision_Master.class.getConstructor(cs));
				objConstructorMap.put("CPSpecificationRevision", com.teamcenter.soa.client.model.strong.CPSpecificationRevision.class.getConstructor(cs));
				objConstructorMap.put("CPSpecificationVerMaster", com.teamcenter.soa.client.model.strong.CPSpecificationVerMaster.class.getConstructor(cs));
				// CPSynonym repeats the CPProperty naming set: base, Master, MasterS, RevMasterS,
				// Revision and RevisionMaster.
				objConstructorMap.put("CPSynonym", com.teamcenter.soa.client.model.strong.CPSynonym.class.getConstructor(cs));
				objConstructorMap.put("CPSynonymMaster", com.teamcenter.soa.client.model.strong.CPSynonymMaster.class.getConstructor(cs));
				objConstructorMap.put("CPSynonymMasterS", com.teamcenter.soa.client.model.strong.CPSynonymMasterS.class.getConstructor(cs));
				objConstructorMap.put("CPSynonymRevMasterS", com.teamcenter.soa.client.model.strong.CPSynonymRevMasterS.class.getConstructor(cs));
				objConstructorMap.put("CPSynonymRevision", com.teamcenter.soa.client.model.strong.CPSynonymRevision.class.getConstructor(cs));
				objConstructorMap.put("CPSynonymRevisionMaster", com.teamcenter.soa.client.model.strong.CPSynonymRevisionMaster.class.getConstructor(cs));
				// Here the underscore is part of the key itself, so "CP_Component" maps to class
				// CP_Component. Each key is written out literally rather than derived from its
				// class name.
				objConstructorMap.put("CP_Component", com.teamcenter.soa.client.model.strong.CP_Component.class.getConstructor(cs));
				objConstructorMap.put("CP_Has_Specification", com.teamcenter.soa.client.model.strong.CP_Has_Specification.class.getConstructor(cs));
				// The IS entries come in pairs: each X key has an XStorage key, and each maps to
				// its own class.
				objConstructorMap.put("ISBOMRevisionAttr", com.teamcenter.soa.client.model.strong.ISBOMRevisionAttr.class.getConstructor(cs));
				objConstructorMap.put("ISBOMRevisionAttrStorage", com.teamcenter.soa.client.model.strong.ISBOMRevisionAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISManufacturerAttr", com.teamcenter.soa.client.model.strong.ISManufacturerAttr.class.getConstructor(cs));
				objConstructorMap.put("ISManufacturerAttrStorage", com.teamcenter.soa.client.model.strong.ISManufacturerAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISPlantAttr", com.teamcenter.soa.client.model.strong.ISPlantAttr.class.getConstructor(cs));
				objConstructorMap.put("ISPlantAttrStorage", com.teamcenter.soa.client.model.strong.ISPlantAttrStorage.class.getConstructor(cs));
				// The Rev pairs are separate from their non-Rev pairs, for example
				// ISSpecSectionAttr and ISSpecSectionRevAttr.
				objConstructorMap.put("ISProcStageRevAttr", com.teamcenter.soa.client.model.strong.ISProcStageRevAttr.class.getConstructor(cs));
				objConstructorMap.put("ISProcStageRevAttrStorage", com.teamcenter.soa.client.model.strong.ISProcStageRevAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISPropertyAttr", com.teamcenter.soa.client.model.strong.ISPropertyAttr.class.getConstructor(cs));
				objConstructorMap.put("ISPropertyAttrStorage", com.teamcenter.soa.client.model.strong.ISPropertyAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecAttr", com.teamcenter.soa.client.model.strong.ISSpecAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecElementAttr", com.teamcenter.soa.client.model.strong.ISSpecElementAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecElementAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecElementAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecElementRevAttr", com.teamcenter.soa.client.model.strong.ISSpecElementRevAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecElementRevAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecElementRevAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecRevisionAttr", com.teamcenter.soa.client.model.strong.ISSpecRevisionAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecRevisionAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecRevisionAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecSectionAttr", com.teamcenter.soa.client.model.strong.ISSpecSectionAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecSectionAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecSectionAttrStorage.class.getConstructor(cs));
				objConstructorMap.put("ISSpecSectionRevAttr", com.teamcenter.soa.client.model.strong.ISSpecSectionRevAttr.class.getConstructor(cs));
				objConstructorMap.put("ISSpecSectionRevAttrStorage", com.teamcenter.soa.client.model.strong.ISSpecSectionRevAttrStorage.class.getConstructor(cs));
				// The key keeps its underscores exactly as the class name spells them.
				objConstructorMap.put("IS_property_form", com.teamcenter.soa.client.model.strong.IS_property_form.class.getConstructor(cs));
				// RefObject repeats the CPProperty naming set without the CP prefix, so
				// "RefObject" and "CPRefObject" are unrelated keys.
				objConstructorMap.put("RefObject", com.teamcenter.soa.client.model.strong.RefObject.class.getConstructor(cs));
				objConstructorMap.put("RefObjectMaster", com.teamcenter.soa.client.model.strong.RefObjectMaster.class.getConstructor(cs));
				objConstructorMap.put("RefObjectMasterS", com.teamcenter.soa.client.model.strong.RefObjectMasterS.class.getConstructor(cs));
				objConstructorMap.put("RefObjectRevMasterS", com.teamcenter.soa.client.model.strong.RefObjectRevMasterS.class.getConstructor(cs));
				objConstructorMap.put("RefObjectRevision", com.teamcenter.soa.client.model.strong.RefObjectRevision.class.getConstructor(cs));
				objConstructorMap.put("RefObjectRevisionMaster", com.teamcenter.soa.client.model.strong.RefObjectRevisionMaster.class.getConstructor(cs));
				// Last of the 124 registrations in this method. A new type needs one put with its
				// exact key and a class that has the public (Type, String) constructor.
				objConstructorMap.put("UOMWithConversion", com.teamcenter.soa.client.model.strong.UOMWithConversion.class.getConstructor(cs));
			}
			catch(NoSuchMethodException e)
			{
				// Some class above has no public (Type, String) constructor. The exception is
				// rethrown as an unchecked IllegalArgumentException carrying only its message,
				// without the original exception attached as the cause.
				throw new IllegalArgumentException(e.getMessage());
			}
			catch(SecurityException e)
			{
				// getConstructor can also throw SecurityException when a security manager denies
				// reflective access. It is rewrapped the same way, keeping only the message.
				throw new IllegalArgumentException(e.getMessage());
			}
			// Reached only when the try block finishes without an exception, meaning all 124
			// constructors were found and stored. Later calls then skip the block and return at
			// once.
			inited = true;
		}
	}
}
