package com.dorsavel.services.strong.materialmanagement._2012_09;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
* This service returns material and substance information of objects.
* 
*
**/
@XMLNamespace("http://dorsavel.com/Schemas/MaterialManagement/2012-09/MaterialManagement")
public interface MaterialManagement {
 
 
// ==============================================
// STRUCTURE DEFINITION
// ==============================================
 
/**
* This structure groups material/substance output.
*/
public static class MaterialSubstanceInfo 
{
/**
* this field is a collection of material info objects
*/
public com.teamcenter.soa.client.model.strong.POM_object[] materialInfos;
/**
* this field is a collection of substance info objects
*/
public com.teamcenter.soa.client.model.strong.POM_object[] substanceInfos;
 public MaterialSubstanceInfo() 
 { 
 materialInfos = new com.teamcenter.soa.client.model.strong.POM_object[0];
 substanceInfos = new com.teamcenter.soa.client.model.strong.POM_object[0];
 }
}
/**
* This structure groups substance output.
*/
public static class Substance 
{
/**
* this field is the referenced substance object
*/
public com.teamcenter.soa.client.model.strong.WorkspaceObject substanceRef;
/**
* this field is the unit of measurement of the substance, like mg,g,kg
*/
public String substanceUOMTag;
/**
* this field is the substance minimum mass
*/
public double substanceMinMass;
/**
* this field is the substance maximum mass
*/
public double substanceMaxMass;
/**
* this field is true if mass in range for substance
*/
public boolean substanceMassInRange;
/**
* this field is the substance name
*/
public String substanceName;
/**
* this field is the substance CASNumber
*/
public String substanceCASNumber;
 public Substance() 
 { 
 substanceRef = null;
 substanceUOMTag = "";
 substanceName = "";
 substanceCASNumber = "";
 }
}
/**
* This structure groups material output.
*/
public static class Material 
{
/**
* this field is the referenced material revision
*/
public com.teamcenter.soa.client.model.strong.ItemRevision materialRef;
/**
* this field is the unit of measurement of the material, like mg,g,kg
*/
public String materialUOMTag;
/**
* this field is the material mass
*/
public double materialMass;
/**
* this field is the material name
*/
public String materialName;
 public Material() 
 { 
 materialRef = null;
 materialUOMTag = "";
 materialName = "";
 }
}
/**
* This structure groups material/substance output.
*/
public static class MaterialSubstance 
{
/**
* this field is a collection of materials
*/
public Material[] materials;
/**
* this field is a collection of substances
*/
public Substance[] substances;
 public MaterialSubstance() 
 { 
 materials = new Material[0];
 substances = new Substance[0];
 }
}
public static class MaterialSubstanceInfoResponse {
public ServiceData serviceData;
public MaterialSubstanceInfo[] materialSubstanceInfos;
public MaterialSubstance[] materialSubstance;
 public MaterialSubstanceInfoResponse() 
 { 
 materialSubstanceInfos = new MaterialSubstanceInfo[0];
 materialSubstance = new MaterialSubstance[0];
 }
}
 
 
 
// ==============================================
// OPERATION
// ==============================================
 
@InputParam( names = {"objs"} )
public MaterialSubstanceInfoResponse getMaterialSubstanceInfo(
com.teamcenter.soa.client.model.ModelObject[] objs) ;
 
 
}
