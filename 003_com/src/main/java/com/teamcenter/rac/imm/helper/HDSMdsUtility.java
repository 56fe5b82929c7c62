/*
 * Static helpers for a rich client that works with material data on the server: session and
 * preference access, relation lookups, a business-object query, and creation or cloning of
 * material parameters, inherited parameters, reference parameters and smart curves. Almost every
 * method goes through getSession, which caches one TCSession in a static field shared by all
 * callers. Cloning fans out: createParameter clones its reference parameters through
 * createReferenceParameter and its curves through createSmartCurve, which in turn clones the
 * curve's own reference parameters. The number helpers convert between locale-formatted strings
 * and doubles using the session locale held by Activator.
 */
package com.teamcenter.rac.imm.helper;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1SmartCurve;
import com.teamcenter.rac.kernel.KernelPlugin;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTcRelation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_09.DataManagement;
import com.teamcenter.services.rac.query.SavedQueryService;
import com.teamcenter.services.rac.query._2010_09.SavedQuery;

import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.StructuredSelection;
import org.osgi.framework.Bundle;

public class HDSMdsUtility {

	/**
	 * Used only by getSession and getResourcePath; other methods print stack traces instead.
	 */
	private static final Logger log = Logger.getLogger(HDSMdsUtility.class);

	/**
	 * Cached by getSession. Once it is non-null it is never looked up again.
	 */
	static TCSession session = null;

	/**
	 * Adapts each element of a StructuredSelection to adapterClass. A null or non-structured
	 * selection gives an empty array, never null.
	 */
	public static Object[] getSelection(Object selection, @SuppressWarnings("rawtypes") Class adapterClass, boolean allowLoad) 
	{
		ArrayList<Object> targets = new ArrayList<Object>();

		if (selection != null && selection instanceof StructuredSelection) 
		{
			Object[] objs = ((StructuredSelection) selection).toArray();
			for (Object obj : objs) 
			{
				// Whatever getAdapter returns is added as is, so the result has one slot per
				// selected element and keeps the selection's order.
				Object target = AdapterUtil.getAdapter(obj, adapterClass, allowLoad);
				targets.add(target);
			}
		}
		return targets.toArray();
	}

	/**
	 * Set preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @param value
	 */
	public static void setStringPreference(int scope, String preferenceName, String value, String description)
	{
		try { 
			// On servers whose version string does not start with "V9", the location-based
			// preference API is used. Otherwise the legacy scope-based setString is used.
			if (!getSession().getServerVersion().startsWith("V9")) {

				// An existing preference instance is updated in place. When none exists at that
				// location, it is created as a single-valued string preference with the given
				// description. The description therefore matters only on this first write.
				if (getPreferenceService().isInstanceAtLocation(preferenceName, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope)))
				{
					getPreferenceService().setStringValueAtLocation(preferenceName, value, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope));
				}
				else {
					getPreferenceService().create( preferenceName, TCPreferenceService.TCPreferenceProtectionScope.convertProtectionScope(1), description, TCPreferenceService.TCPreferenceType.STRING_TYPE, false, false, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope), "", new String[]{value} );
				}
			}
			else{
				getPreferenceService().setString(scope, preferenceName, value);
			}
		}
		catch (TCException e) {
			// A failed write is printed and swallowed, so callers cannot tell whether the value
			// was stored.
			e.printStackTrace();
		}
	}

	/**
	 * Get preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @return
	 */
	public static String getStringPreference(int scope, String preferenceName)
	{
		// Either branch reads through the same getString(scope, name) call, so the result does not
		// depend on the server version.
		if (!getSession().getServerVersion().startsWith("V9")) {
			return getPreferenceService().getString(scope, preferenceName);
		}
		else
			return getPreferenceService().getString(scope, preferenceName);
	}

	/**
	 * Get preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @return
	 */
	public static String getStringPreference(int scope, String preferenceName,String defaultVal)
	{
		// The default is handed to the preference service, which returns it when the preference
		// cannot be read.
		if (!getSession().getServerVersion().startsWith("V9")) {
			return getPreferenceService().getString(scope, preferenceName, defaultVal);
		}
		else
			return getPreferenceService().getString(scope, preferenceName,defaultVal);
	}

	/**
	 * Get preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @return
	 */
	public static int getIntPreference(int scope, String preferenceName, int val)
	{
		// val is the fallback passed to getInt.
		if (!getSession().getServerVersion().startsWith("V9")) {
			return getPreferenceService().getInt(scope, preferenceName, val);
		}
		else
			return getPreferenceService().getInt(scope, preferenceName, val);
	}


	public static void setIntPreference(int scope, String preferenceName, int value)
	{
		try {
			// Unlike setStringPreference, this writes at the location without checking whether the
			// preference exists and never creates it. The int is stored as its decimal string,
			// e.g. 42 becomes "42".
			if (!getSession().getServerVersion().startsWith("V9"))
				getPreferenceService().setStringValueAtLocation(preferenceName, String.valueOf(value), TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope));
			else
				getPreferenceService().setString(scope, preferenceName, String.valueOf(value));
		}
		catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @return
	 */
	public static boolean getLogicalPreference(int scope, String preferenceName)
	{
		// The preference is read as a logical value through isTrue. Both branches make the same
		// call.
		if (!getSession().getServerVersion().startsWith("V9"))
			return getPreferenceService().isTrue(scope, preferenceName);
		else
			return getPreferenceService().isTrue(scope, preferenceName);
	}

	/**
	 * Set preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @param value
	 */
	public static void setStringArrayPreference(int scope, String preferenceName, String[] value, String description)
	{
		try {
			if (!getSession().getServerVersion().startsWith("V9")) {
				// The whole array replaces the values at the location derived from the legacy
				// scope. As with setIntPreference, there is no create step here.
				getPreferenceService().setStringValuesAtLocation(preferenceName, value, TCPreferenceService.TCPreferenceLocation.convertLocationFromLegacy(scope));
			} else
				getPreferenceService().setStringArray(scope, preferenceName, value);
		}
		catch (TCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get preference for the specified scope and for the preference's name
	 * 
	 * @param scope
	 * @param preferenceName
	 * @return
	 */
	public static String[] getStringArrayPreference(int scope, String preferenceName)
	{
		// Returns whatever getStringArray yields for the scope. The same call is made on either
		// server version.
		if (!getSession().getServerVersion().startsWith("V9"))
			return getPreferenceService().getStringArray(scope, preferenceName);
		else
			return getPreferenceService().getStringArray(scope, preferenceName);
	}

	/**
	 * Prefers the OSGi-registered TCPreferenceService and falls back to the session's own service.
	 * The result can be null when neither is available.
	 */
	public static TCPreferenceService getPreferenceService()
	{
		TCPreferenceService prefService = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
		if (prefService == null && getSession() != null) {
			prefService = getSession().getPreferenceService();
		}
		return prefService;
	}

	/**
	 * Lookup order is: the cached field, then the OSGi ISessionService, then the AIF session
	 * manager. Each lookup's exception is logged so the next one is still tried.
	 */
	public static TCSession getSession() 
	{
		if (session != null) {
			return session;
		}
		try {
			ISessionService sessionService = OSGIUtil.getService(KernelPlugin.getDefault(),ISessionService.class);
			if (sessionService != null) {
				session = (TCSession) sessionService.getSession(TCSession.class.getName());
			}

		}
		catch (Exception e) {
			log.error("Problem occured while getting the session", e);
		}

		try {
			// Runs only if the OSGi lookup returned nothing or threw.
			if (session == null) {
				session = (TCSession) AIFUtility.getSessionManager().getSession(TCSession.class.getName());
			}
		}
		catch (Exception e) {
			log.error("Problem occured while getting the session", e);
		}

		// When both lookups fail, an error box is posted and null is returned. The field stays
		// null, so the next call retries the lookups and posts the box again. Callers that chain
		// getSession().getServerVersion() will then fail with a NullPointerException.
		if (session == null) {
			Registry reg = Registry.getRegistry("com.teamcenter.rac.siemens.util.util");
			MessageBox.post(reg.getString("session.MSG"), reg.getString("ERROR.TITLE"), 1);
		}
		return session;
	}

	/**
	 * Resolves an entry of the bundle named by pluginId to a file-system path, which
	 * FileLocator may extract first. Returns null when that conversion fails with an IOException.
	 */
	public static String getResourcePath(String pluginId, String relativePathToResource) 
	{
		Bundle bundle = Platform.getBundle(pluginId);
		// getEntry resolves the path inside the bundle itself, without searching fragments or the
		// class path.
		URL fileURL = bundle.getEntry(relativePathToResource);
		try {
			return FileLocator.toFileURL(fileURL).getFile();
		}
		catch (IOException e1) {
			log.error("Problem occured while getting path to file: " + relativePathToResource, e1);
		}
		return null;
	}

	/**
	 * Returns the relation of the given type between part (primary) and materialObj (secondary), or null.
	 */
	public static TCComponentTcRelation getTCRelationObject(TCComponent part, TCComponent materialObj, String relationName) 
	{
		// Any failure in the service call or in reading the response is printed and results in
		// null, the same as "no relation found".
		try {
			DataManagementService dataService = DataManagementService.getService(getSession());

			DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();
			com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] filters = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
			TCComponentTcRelation relationObj = null;
			TCComponent secObj = null;
			int noOfRelFound=0;

			// A null part or materialObj skips the query and returns null.
			if(part != null && materialObj != null) 
			{
				TCComponent[] primaryObj = new TCComponent[1];
				primaryObj[0] = part; 

				filters[0] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
				filters[0].relationTypeName = relationName; 

				pref.info = filters;
				pref.returnRelations = true;

				// Expands only the primary side of part, filtered to the one relation type in
				// filters[0].
				DataManagement.ExpandGRMRelationsResponse2 response = dataService.expandGRMRelationsForPrimary(primaryObj, pref);

				// With a single filter, output[0].relationshipData[0] holds all relations of that
				// type for the single primary object.
				noOfRelFound =  response.output[0].relationshipData[0].relationshipObjects.length;

				for (int i = 0; i < noOfRelFound; i ++) {
					relationObj = response.output[0].relationshipData[0].relationshipObjects[i].relation;

					secObj = response.output[0].relationshipData[0].relationshipObjects[i].otherSideObject;

					// The match uses ==, not equals, so materialObj must be the same client object
					// the expansion returns. The first matching relation wins.
					if(secObj == materialObj)
						return relationObj;
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	/**
	 * Returns all secondary objects related to materialObjRev through the given relation type.
	 */
	public static List<TCComponent> getListOfSecondaryBasedOnRelationName(TCComponent materialObjRev, String relationName) 
	{
		// The list is returned even on failure, so callers get an empty list rather than null.
		List<TCComponent> secondaryObjects = new ArrayList<TCComponent>();

		try {
			DataManagementService dataService = DataManagementService.getService(getSession());

			DataManagement.ExpandGRMRelationsPref2 pref = new DataManagement.ExpandGRMRelationsPref2();
			com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[] filters = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter[1];
			TCComponent secObj = null;
			int noOfRelFound = 0;

			if(materialObjRev != null) 
			{
				TCComponent[] primaryObj = new TCComponent[1];
				primaryObj[0] = materialObjRev; 

				filters[0] = new com.teamcenter.services.rac.core._2007_06.DataManagement.RelationAndTypesFilter();
				filters[0].relationTypeName = relationName; 

				pref.info = filters;
				pref.returnRelations = true;

				// The same single-primary, single-relation-type expansion used by
				// getTCRelationObject.
				DataManagement.ExpandGRMRelationsResponse2 response = dataService.expandGRMRelationsForPrimary(primaryObj, pref);

				noOfRelFound =  response.output[0].relationshipData[0].relationshipObjects.length;

				for (int i = 0; i < noOfRelFound; i ++) {
					secObj = response.output[0].relationshipData[0].relationshipObjects[i].otherSideObject;
					// Null other-side objects are left out, so the list can be shorter than the
					// relation count.
					if(secObj != null)
						secondaryObjects.add(secObj);
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return secondaryObjects;
	}

	/**
	 * Creates a Mat1SmartCurve. When curveToBeCloned is given, its name, description, formula
	 * flag, formula, X/Y values and reference parameters are copied and the name argument is
	 * ignored. Without a clone source, name must be non-null because it is trimmed, and the
	 * description is empty.
	 */
	public static TCComponentMat1SmartCurve createSmartCurve(TCComponentMat1SmartCurve curveToBeCloned, String name ) throws Exception
	{
		TCComponentMat1SmartCurve curve = null;
		boolean isMathFormula = false;
		String desc = "";
		TCComponent[] refParameters = null;
		String mathFormula = "";
		double[] xValues = null;
		double[] yValues = null;

		if (curveToBeCloned != null) {
			name = curveToBeCloned.getStringProperty("object_name");
			desc = curveToBeCloned.getStringProperty("object_desc");
			isMathFormula = curveToBeCloned.getLogicalProperty("mat1IsMathFormula");
			mathFormula = curveToBeCloned.getStringProperty("mat1MathFormula");
			// The clone's X and Y arrays are read before the new curve exists, so later failures
			// do not depend on the source's state.
			xValues = curveToBeCloned.getTCProperty("mat1ValuesX").getDoubleValueArray();
			yValues = curveToBeCloned.getTCProperty("mat1ValuesY").getDoubleValueArray();
			refParameters = curveToBeCloned.getReferenceListProperty("mat1ListOfRefParameters");
		}

		IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(getSession(), "Mat1SmartCurve");

		CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);	

		ArrayList <ICreateInstanceInput > createList = new ArrayList<ICreateInstanceInput>(1);

		// Only the name and description go into the create input. The other values are set on the
		// created object in the step below.
		createInput.add("object_name", name.trim());	
		createInput.add("object_desc", desc.trim());

		createList.add(createInput);

		List <TCComponent> comp = SOAGenericCreateHelper.create(getSession(), createDefinition, createList);
		// The create input holds one entry, so the first returned component is the new curve.
		curve = (TCComponentMat1SmartCurve) comp.get(0);

		// The curve already exists on the server at this point. A failure while copying is passed
		// on to the caller.
		try
		{
			if (curveToBeCloned != null) {
				// Each reference parameter is cloned, not shared: a new parameter is created and
				// appended to the new curve's mat1ListOfRefParameters. References of any other
				// type are skipped.
				if (refParameters != null) {
					for (TCComponent ref : refParameters)
					{
						if (ref instanceof TCComponentMDS4_ParameterDouble)
							addDoubleReferenceParameter(ref, "", "", curve, null);
						else if (ref instanceof TCComponentMDS4_ParameterString)
							addStringReferenceParameter(ref, "", "", curve, null);
					}
				}
				curve.setLogicalProperty("mat1IsMathFormula",isMathFormula);
				curve.setStringProperty("mat1MathFormula",mathFormula);
				curve.getTCProperty("mat1ValuesX").setDoubleValueArray(xValues);
				curve.getTCProperty("mat1ValuesY").setDoubleValueArray(yValues);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return curve;
	}	

	public static TCComponentMDS4_ParameterDouble addDoubleParameter(TCComponent parameterToBeCloned, TCComponent metaParam,
			String name, String desc, String formatedValue, TCComponentMDS4_MaterialRevision matRev) throws Exception 
	{
		// Creates a double parameter, or clones one when parameterToBeCloned is set. formatedValue
		// is the string passed to setValue on the new parameter.
		return (TCComponentMDS4_ParameterDouble)createParameter("Mat1ParameterDouble", parameterToBeCloned, metaParam, name, desc,  formatedValue, matRev);
	}

	public static TCComponentMDS4_ParameterString addStringParameter(TCComponent parameterToBeCloned, TCComponent metaParam,
			String name, String desc, String formatedValue, TCComponentMDS4_MaterialRevision matRev) throws Exception 
	{
		// Creates a string parameter. The string is passed to setValue unchanged.
		return (TCComponentMDS4_ParameterString)createParameter("Mat1ParameterString", parameterToBeCloned, metaParam, name, desc,  formatedValue, matRev);
	}

	public static TCComponentMDS4_ParameterSmartTable addSmartTableParameter(TCComponent parameterToBeCloned, TCComponent metaParam,
			String name, String desc, TCComponentMDS4_MaterialRevision matRev) throws Exception 
	{
		// Smart table parameters carry no scalar value, so an empty string is passed as the value.
		return (TCComponentMDS4_ParameterSmartTable)createParameter("Mat1ParameterSmartTable", parameterToBeCloned, metaParam, name, desc,  "", matRev);
	}


	/**
	 * Creates a parameter of the given server type owned by matRev and bound to metaParam. When a
	 * clone source is given, its name, description, meta parameter and value replace the
	 * arguments. Throws when no meta parameter can be determined.
	 */
	private static TCComponentMDS4_Parameter createParameter(
			String type,
			TCComponent parameterToBeCloned, 
			TCComponent metaParam,
			String name, 
			String desc, 
			String formatedValue, 
			TCComponentMDS4_MaterialRevision matRev) throws Exception
			{

		TCComponent[] references = null;
		TCComponentMDS4_Parameter param = null;
		TCComponent[] smartCurves = null;

		if(parameterToBeCloned != null) 
		{
			name = parameterToBeCloned.getProperty ("object_name");
			desc = parameterToBeCloned.getProperty ("object_desc");
			metaParam = parameterToBeCloned.getReferenceProperty("mat1MetaParameter");

			if (parameterToBeCloned instanceof TCComponentMDS4_ParameterDouble || parameterToBeCloned instanceof TCComponentMat1InheritedParameterDouble) 
			{
				// Double values are rebuilt as "min to max" from the clone source. For example,
				// mat1Value 1.5 and mat1ValueMax 2.5 give "1.5 to 2.5".
				formatedValue = Double.toString( parameterToBeCloned.getDoubleProperty("mat1Value"))+" to "+
						Double.toString( parameterToBeCloned.getDoubleProperty("mat1ValueMax"));
			}
			else if (parameterToBeCloned instanceof TCComponentMDS4_ParameterString || parameterToBeCloned instanceof TCComponentMat1InheritedParameterString) {
				formatedValue = parameterToBeCloned.getStringProperty("mat1Value");
			}

			// Smart tables carry curves. Every other clone source carries reference parameters, so
			// exactly one of smartCurves and references can be set.
			if (parameterToBeCloned instanceof TCComponentMDS4_ParameterSmartTable || parameterToBeCloned instanceof TCComponentMat1InheritedParameterSmartTable) {
				smartCurves = parameterToBeCloned.getReferenceListProperty("mat1ListOfCurves");
			}
			else
				references = parameterToBeCloned.getReferenceListProperty("mat1ListOfRefParameters");	


		}
		if (metaParam != null) {
			// A blank or null name or description falls back to the meta parameter's own. For
			// example, cloning a parameter with an empty description takes the meta parameter's
			// object_desc.
			if(name == null || name.trim().isEmpty())
				name = metaParam.getProperty ("object_name");
			if(desc == null || desc.trim().isEmpty())
				desc = metaParam.getProperty ("object_desc");

			IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(getSession(), type);

			CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);	

			ArrayList <ICreateInstanceInput > createList = new ArrayList<ICreateInstanceInput>(1);

			createInput.add("object_name", name.trim());	
			createInput.add("object_desc", desc.trim());

			createList.add(createInput);


			List <TCComponent> comp = SOAGenericCreateHelper.create(getSession(), createDefinition, createList);
			param = (TCComponentMDS4_Parameter) comp.get(0);

			// The owning revision and meta parameter are set before the value, and setValue is
			// called with false as its second argument.
			param.setReferenceProperty("mat1OwningMaterialRevision", matRev);
			param.setReferenceProperty("mat1MetaParameter", metaParam);

			param.setValue(formatedValue, false);

			// Referenced parameters are cloned onto the new parameter through the same path
			// createSmartCurve uses for curves.
			if (references != null) {
				for (TCComponent ref : references)
				{
					if (ref instanceof TCComponentMDS4_ParameterDouble)
						addDoubleReferenceParameter(ref, "", "", param, null);
					else if (ref instanceof TCComponentMDS4_ParameterString)
						addStringReferenceParameter(ref, "", "", param, null);
				}
			}

			if (smartCurves != null && (parameterToBeCloned instanceof TCComponentMDS4_ParameterSmartTable ||
					parameterToBeCloned instanceof TCComponentMat1InheritedParameterSmartTable ))
			{
				ArrayList<TCComponentMat1SmartCurve > curveList = new ArrayList<TCComponentMat1SmartCurve>(); 
				// Each curve is deep-cloned through createSmartCurve with the source curve's name.
				// Entries that are not smart curves are skipped.
				for (TCComponent curveToBeClonedComp : smartCurves)
				{
					if (curveToBeClonedComp instanceof TCComponentMat1SmartCurve)
					{
						TCComponentMat1SmartCurve curveToBeCloned = (TCComponentMat1SmartCurve) curveToBeClonedComp;
						TCComponentMat1SmartCurve curve = HDSMdsUtility.createSmartCurve(curveToBeCloned, 
								curveToBeCloned.getStringProperty("object_name"));

						if (curve != null) {
							curveList.add(curve);
						}
					}
				}		
				// The whole curve list is written at once, then the parameter is refreshed so the
				// client object reflects the new list. If no curve was cloned, the property is
				// left untouched.
				if (!curveList.isEmpty()) {
					TCProperty curveProp = ((TCComponentMDS4_ParameterSmartTable) param).getTCProperty("mat1ListOfCurves");
					curveProp.setReferenceValueArray(curveList.toArray(new TCComponent[0]));	
					((TCComponentMDS4_ParameterSmartTable) param).refresh();
				}

				return param;
			}

		} else {
			// Reached when no meta parameter was passed and none could be taken from a clone
			// source.
			throw new Exception("Property descriptor could not be NULL to create Parameter:" + name);
		}

		return param;
			}


			/**
			 * Creates an inherited double parameter, cloning inhParameterToBeCloned when given.
			 */
			public static TCComponentMat1InheritedParameterDouble addInheritedDoubleParameter(
					TCComponent inhParameterToBeCloned, 
					TCComponent metaParam,
					String name,
					String desc,
					TCComponentMDS4_MaterialRevision matRev) throws Exception 
			{
				// The server type name passed here is what createInheritedParameter creates.
				return (TCComponentMat1InheritedParameterDouble)createInheritedParameter("Mat1InheritedParamDouble", inhParameterToBeCloned, metaParam, name, desc, matRev);
			}


			public static TCComponentMat1InheritedParameterString addInheritedStringParameter(
					TCComponent inhParameterToBeCloned, 
					TCComponent metaParam,
					String name,
					String desc,
					TCComponentMDS4_MaterialRevision matRev) throws Exception 
			{
				return (TCComponentMat1InheritedParameterString)createInheritedParameter("Mat1InheritedParamString", inhParameterToBeCloned, metaParam, name, desc, matRev);
			}

			public static TCComponentMat1InheritedParameterSmartTable addInheritedSmartTableParameter(
					TCComponent inhParameterToBeCloned, 
					TCComponent metaParam,
					String name,
					String desc,
					TCComponentMDS4_MaterialRevision matRev) throws Exception 
			{
				// Smart-table variant. The type name differs in form from the other two inherited
				// types and is passed as is.
				return (TCComponentMat1InheritedParameterSmartTable)createInheritedParameter("Mat1InheritedParamSmrtTbl", inhParameterToBeCloned, metaParam, name, desc, matRev);
			}


			/**
			 * Creates an inherited parameter through DataManagementService.createObjects rather
			 * than the create-definition helper used elsewhere. It then links it to matRev and,
			 * when cloning, to the clone's mat1Parameter. matRev must be non-null, because its UID
			 * is read unconditionally.
			 */
			private static TCComponentMat1InheritedParameter createInheritedParameter(String type, 
					TCComponent inhParameterToBeCloned, 
					TCComponent metaParam,
					String name,
					String desc,
					TCComponentMDS4_MaterialRevision matRev) throws Exception 
			{
				TCComponentMat1InheritedParameter newInhParam = null;
				TCComponent mat1Parameter = null;

				// Called for its side effect of resolving and caching the session, and of posting
				// the error box if there is none.
				getSession();  

				if (inhParameterToBeCloned != null) 
				{
					name = inhParameterToBeCloned.getProperty("object_name");
					desc = inhParameterToBeCloned.getProperty("object_desc");
					// When cloning, the meta parameter is taken from the underlying mat1Parameter
					// of the source, not from the inherited object.
					mat1Parameter = inhParameterToBeCloned.getReferenceProperty("mat1Parameter");			
					metaParam = mat1Parameter.getReferenceProperty("mat1MetaParameter");
				}

				if (metaParam != null) {
					if(name == null || name.trim().isEmpty())
						name = metaParam.getProperty ("object_name");
					if(desc == null || desc.trim().isEmpty())
						desc = metaParam.getProperty ("object_desc");

					System.out.println("name:" + name + " " + desc);

					DataManagementService dms = DataManagementService.getService(getSession());	
					Map<String, String> stringProps = new HashMap<String, String>();

					// Only object_name is sent at creation. desc is resolved above but only
					// appears in the console line.
					stringProps.put("object_name", name);

					com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[] input = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[1];
					input[0] = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn();
					input[0].clientId ="MdsImporter";
					input[0].data = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput();
					input[0].data.boName = type;
					input[0].data.stringProps = stringProps;

					com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse result = dms.createObjects(input);
					// The service data goes to IMMExceptionHandling before output[0] is read.
					IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);

					Map<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct> props = new HashMap<String, com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct>();
					// Reference properties are set by UID through setProperties, each wrapped as a
					// one-element string vector by toVecStruct.
					props.put("mat1OwningMaterialRevision", toVecStruct (matRev.getUid()));
					// mat1Parameter is set only when cloning. A freshly created inherited
					// parameter has just its owning revision linked.
					if (mat1Parameter != null)
						props.put("mat1Parameter", toVecStruct (mat1Parameter.getUid()));


					IMMExceptionHandling.throwExceptionIfAvailabe(dms.setProperties(new TCComponent[]{result.output[0].objects[0]}, props));
					TCComponent comp = result.output[0].objects[0];

					newInhParam = (TCComponentMat1InheritedParameter) comp;

				}
				else
				{
					throw new Exception("Property descriptor could not be NULL to create Inherites Parameter:" + name);	
				}

				return newInhParam;
			}



			/**
			 * Wraps one string, such as a UID, in a VecStruct whose stringVec has exactly that
			 * element.
			 */
			public static com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct toVecStruct(String input) {

				com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct result = new com.teamcenter.services.rac.core._2007_01.DataManagement.VecStruct();
				result.stringVec = new String[]{input};
				return result;
			}

			/**
			 * Creates or clones a double reference parameter and appends it to the given parameter
			 * or curve.
			 */
			public static void addDoubleReferenceParameter( 
					TCComponent refParmToBeCloned, 
					String name, 
					String value, 
					TCComponent parameterOrCurveThatRefersToTheRefParam, 
					TCComponent metaParameter)
							throws Exception 
							{
				// When refParmToBeCloned is set, its name, value and meta parameter override the
				// name, value and metaParameter arguments.
				createReferenceParameter( "Mat1ParameterDouble", refParmToBeCloned,  name, value, parameterOrCurveThatRefersToTheRefParam, metaParameter);
							}


			public static void addStringReferenceParameter( 
					TCComponent refParmToBeCloned, 
					String name, 
					String value, 
					TCComponent parameterOrCurveThatRefersToTheRefParam, 
					TCComponent metaParameter)
							throws Exception 
							{
				// String counterpart of addDoubleReferenceParameter, with the same override rules.
				createReferenceParameter("Mat1ParameterString", refParmToBeCloned,  name, value, parameterOrCurveThatRefersToTheRefParam, metaParameter);
							}

			/**
			 * Creates a reference parameter (cloned from refParmToBeCloned if given) and appends it to the
			 * "mat1ListOfRefParameters" of parameterOrCurveThatRefersToTheRefParam.
			 */
			private static void createReferenceParameter( 
					String type,
					TCComponent refParmToBeCloned, 
					String name, 
					String formatedValue, 
					TCComponent parameterOrCurveThatRefersToTheRefParam, 
					TCComponent metaParameter)
							throws Exception 
							{
				// The description stays empty unless a clone source supplies one. name must be
				// non-null, since it is trimmed below.
				String desc = "";
				TCSession tcSession = getSession();

				if( refParmToBeCloned !=null ) 
				{
					name = refParmToBeCloned.getProperty ("object_name");
					desc = refParmToBeCloned.getProperty ("object_desc");
					metaParameter = refParmToBeCloned.getReferenceProperty("mat1MetaParameter");

					if (refParmToBeCloned instanceof TCComponentMDS4_ParameterDouble )
					{
						// The same "min to max" rebuild as in createParameter. For example, 0.0
						// and 10.0 give "0.0 to 10.0".
						formatedValue = Double.toString( refParmToBeCloned.getDoubleProperty("mat1Value"))+" to "+
								Double.toString( refParmToBeCloned.getDoubleProperty("mat1ValueMax"));
					}
					else if (refParmToBeCloned instanceof TCComponentMDS4_ParameterString)
					{
						formatedValue = refParmToBeCloned.getStringProperty("mat1Value");
					}
				}

				if (metaParameter != null) {

					IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(tcSession, type);

					CreateInstanceInput createInput = new CreateInstanceInput(createDefinition);	

					ArrayList <ICreateInstanceInput > createList = new ArrayList<ICreateInstanceInput>(1);

					createInput.add("object_name", name.trim());	
					createInput.add("object_desc", desc.trim());

					createList.add(createInput);					

					List <TCComponent> comp = SOAGenericCreateHelper.create(tcSession, createDefinition, createList);		

					TCComponentMDS4_Parameter refParameter = (TCComponentMDS4_Parameter) comp.get(0);

					// Unlike createParameter, no owning material revision is set on a reference
					// parameter.
					refParameter.setReferenceProperty("mat1MetaParameter", metaParameter);

					refParameter.setValue(formatedValue, false);

					// Appends the new parameter to the referrer's list property rather than
					// replacing the list, so repeated calls accumulate entries.
					parameterOrCurveThatRefersToTheRefParam.add("mat1ListOfRefParameters", refParameter);

				}
				else
				{
					throw new Exception("Property descriptor could not be NULL to create a referenceParameter:" + name);	
				}
							}

			/**
			 * Normalizes a number typed in the session locale into a string with '.' as the only
			 * decimal mark and no grouping. valStr and Activator.currentTCLocaleString must be
			 * non-null.
			 */
			public static String transformString2JavaDoubleFormat(String valStr){
				// String can be comma separated grouping ot period separated grouping...
				valStr =valStr.trim();
				// Only ASCII spaces are removed here. Leading and trailing whitespace was already
				// trimmed.
				valStr = valStr.replace(" ", "");
				// special char handling per TC locale
				if(Activator.currentTCLocaleString.equals("en_US") || Activator.currentTCLocaleString.startsWith("en")){
					// remove comma separated grouping, if any
					valStr = valStr.replace(",", "");
				} else if(Activator.currentTCLocaleString.equals("de_DE") || Activator.currentTCLocaleString.startsWith("de")){
					// remove period separated grouping group if any.
					valStr = valStr.replace(".", "");
					// change decimal char to period.
					valStr = valStr.replace(",", ".");
				} else if(Activator.currentTCLocaleString.equals("fr_FR") || Activator.currentTCLocaleString.startsWith("fr")){
					// change decimal char to period.
					valStr = valStr.replace(",", ".");	
				}
				// more than 1 occurrence on period in the string after the above handling, can happen when
				// not sure whether the String to be converted to double is in the correct locale
				String[] tempArr = valStr.split("\\.");
				// Several periods are taken as grouping marks and all of them are removed. For
				// example, "1.234.567" splits into three parts and becomes "1234567". "1.5" splits
				// into two parts and is kept.
				if(tempArr != null && tempArr.length > 2){
					valStr = valStr.replace(".", "");
				}
				// now the valStr is essentially a pure numerical string in US locale.
				return valStr;
			}

			/**
			 * Formats with the pattern selected in the toolbar format combo, in the session
			 * locale. For example, the pattern "#,##0.00" in an English locale turns 1234.5 into
			 * "1,234.50".
			 */
			public static String transformDouble2StringInCurrentSelectedSessionFormat(Double doubleVal){
				DecimalFormat formatter = getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(FormatComboToolbarContribution.currentSessionFormat);
				return formatter.format(doubleVal);
			}

			/**
			 * Get the current session decimal format pattern string
			 * @return
			 */
			public static String getCurrentTCSessionLocaleDecimalFormatPattern(){
				String patternFormatStr = "";
				// The locale's default number format is cast to DecimalFormat so its pattern can
				// be read in localized symbols. In a German locale the grouping and decimal marks
				// in that pattern are swapped compared with English.
				NumberFormat format = DecimalFormat.getInstance(Activator.currentTCLocaleObj);
				patternFormatStr = ((DecimalFormat) format).toLocalizedPattern();

				return patternFormatStr;
			}

			/**
			 * Get the current TC session specific DecimalFormat and apply the specified Pattern
			 * 
			 * @param inputFormatPattern : String of localized decimal format pattern. If null, empty or invalid,
			 *                             the session locale's own pattern is applied
			 * 
			 * @return
			 */
			public static DecimalFormat getCurrentTCSessionLocalizedDecimalFormatAndApplyPattern(String inputFormatPattern){
				// A fresh formatter is built on each call, so applying a pattern never affects
				// other callers.
				DecimalFormat decimalFormat = null;
				NumberFormat format = DecimalFormat.getInstance(Activator.currentTCLocaleObj);
				decimalFormat = (DecimalFormat) format;
				if(inputFormatPattern != null && !inputFormatPattern.equals("")){
					// applyLocalizedPattern reads the pattern with the locale's own symbols, so
					// ',' and '.' mean different things in German and English sessions.
					try{
						decimalFormat.applyLocalizedPattern(inputFormatPattern);
					}catch(Exception ne){
						// A pattern the locale rejects falls back to the locale's default pattern
						// instead of failing.
						decimalFormat.applyLocalizedPattern(getCurrentTCSessionLocaleDecimalFormatPattern());
					}
				} else{
					decimalFormat.applyLocalizedPattern(getCurrentTCSessionLocaleDecimalFormatPattern());
				}
				return decimalFormat;
			}


			/**
			 * Runs a one-clause business-object query, e.g. propertyName "object_name", operator
			 * "=", criterion "Steel*", on objectType. It loads every hit and returns them. The
			 * result is never null: failures give whatever was collected before the error, often
			 * an empty array.
			 */
			public static TCComponent[] queryTCObjects(String propertyName, String mathOpterator, String searchCriterion, String objectType, int maxNumber)
			{
				Vector<TCComponent> objVector=new Vector<TCComponent>();
				try
				{
					com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryInput[] boQueryInp = new com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryInput[1];

					com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryClause[] clauses = new com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryClause[1];
					clauses[0] = new com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryClause();
					clauses[0].propName = propertyName;
					clauses[0].mathOperator = mathOpterator;
					clauses[0].propValue = searchCriterion;
					boQueryInp[0] = new com.teamcenter.services.rac.query._2010_09.SavedQuery.BusinessObjectQueryInput();
					boQueryInp[0].clauses = clauses;
					// -1 means no limit is passed, leaving maxNumToReturn at the input structure's
					// default.
					if(maxNumber != -1)
					{
						boQueryInp[0].maxNumToReturn=maxNumber;
					}
					boQueryInp[0].typeName= objectType;

					SavedQueryService quService = SavedQueryService.getService(getSession());
					com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse myResp = quService.executeBusinessObjectQueries(boQueryInp);

					DataManagementService dmService = DataManagementService.getService(getSession());
					// Results are loaded only when the query reports no partial errors. Otherwise
					// the service data goes to IMMExceptionHandling, and anything thrown there is
					// caught and printed below.
					if (myResp.serviceData.sizeOfPartialErrors() == 0)
					{
						for (com.teamcenter.services.rac.query._2007_09.SavedQuery.QueryResults tmpRes : myResp.arrayOfResults)
						{
							// One loadObjects call per result set turns its UIDs into client
							// components, which are appended in the order the server returns them.
							ServiceData sd = dmService.loadObjects(tmpRes.objectUIDS);
							if(sd.sizeOfPlainObjects() > 0)
							{
								for (int j = 0; j < sd.sizeOfPlainObjects(); j++)
								{
									TCComponent tmpTCC = sd.getPlainObject(j);
									objVector.add(tmpTCC);
								}
							}
						}
					}
					else {
						IMMExceptionHandling.throwExceptionIfAvailabe(myResp.serviceData);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return objVector.toArray(new TCComponent[objVector.size()]);
			}

}
