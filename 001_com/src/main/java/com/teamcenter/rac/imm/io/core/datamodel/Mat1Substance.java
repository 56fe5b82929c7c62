/*
 * Represents one substance for import and creates it through the DataManagement service when it
 * does not yet exist. Create first calls collectData, which splits the values in two. Name,
 * description and CAS number go into the create call, while external source, identifier and import
 * flag are applied after creation. Create then makes an object of type substanceType, binds it
 * with setActualItem and sets the remaining properties on it. setActualItem also works the other
 * way, reloading the fields from an existing component. Equality and hash code depend on the CAS
 * number alone.
 */
package com.teamcenter.rac.imm.io.core.datamodel;

import com.teamcenter.rac.imm.exceptionHandling.IMMExceptionHandling;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2007_01.DataManagement;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

public class Mat1Substance extends MdsBase
{
  /**
   * Business object name passed to createObjects; setSubstanceType trims it and stores null
   * unchanged.
   */
  private String substanceType = "Mat1Substance";
  private String name = null;
  private String unit = null;
  private String description = null;
  /**
   * Default category; collectData does not write it into any property.
   */
  private String category = "Substances";
  private String dataSource = null;
  private String cas = null;
  private String externalId = null;
  private boolean externalImportFlag = false;
  
  public Mat1Substance() {}
  
  public void setSubstanceType(String substanceType)
  {
    if (substanceType != null) {
      substanceType = substanceType.trim();
    }
    this.substanceType = substanceType;
  }
  
  /**
   * Unit stays null and category keeps its default with this constructor.
   */
  public Mat1Substance(String name, String cas, String description, String dataSource, String externalId, boolean externalImportFlag)
  {
    setName(name);
    setDescription(description);
    setExternalId(externalId);
    setExternalImportFlag(externalImportFlag);
    setDataSource(dataSource);
    setCas(cas);
  }
  
  @Override
  public void setActualItem(TCComponent compound)
  {
    // The base class receives the component first. A TCException on any read is printed and
    // swallowed, so fields read before the failing property get new values and later ones keep
    // their old values.
    super.setActualItem(compound);
    try
    {
       this.name=compound.getProperty("object_name");
       this.cas = compound.getProperty("mat1cas_number");
       this.description=compound.getProperty("object_desc");
       this.externalId = compound.getProperty("mat1external_identifier");
       this.externalImportFlag = compound.getLogicalProperty("mat1external_import");
       // mat1ExternalSource is read only when the component's type defines it; otherwise
       // dataSource is left as it was.
       if(compound.isValidPropertyName("mat1ExternalSource")){
    	   this.dataSource =  compound.getProperty("mat1ExternalSource");
       }
    } catch (TCException e)
    {
      e.printStackTrace();
    }
}
  /**
   * Fills two maps supplied by Create: initialMap holds the values the object is created with, and
   * stringprops holds values applied afterwards. Optional fields are skipped when null, and the
   * import flag is written only when true, as the string "true".
   */
  void collectData(Map<String, DataManagement.VecStruct> stringprops, Map<String, String> initialMap)
  {
    if (dataSource != null) {
      stringprops.put("mat1ExternalSource", toVecStruct(dataSource));
    }
    if (externalId != null) {
      stringprops.put("mat1external_identifier", toVecStruct(externalId));
    }
    if (externalImportFlag) {
      stringprops.put("mat1external_import", toVecStruct("true"));
    }
    // Truncation changes the field itself, so a 200-character name keeps only its first 127
    // characters, and later getName calls return the shortened value.
    if (name.length() > 127) {
      name = name.substring(0, 127);
    }
    initialMap.put("object_name", name);
    // A null description is sent as an empty string, so the key is always present in the create
    // input.
    if (description == null) {
      initialMap.put("object_desc", "");
    } else {
      initialMap.put("object_desc", description);
    }
    if ((cas == null) || (cas.isEmpty()))
    {
      // substances without CAS number get the single-character wildcard from the preference
      String wildcard = "-";
      try
      {
        wildcard = HDSMdsUtility.getStringPreference(0, "MATERIALMGMT_wild_card_substance_cas_numbers");
        System.out.println("Preference MATERIALMGMT_wild_card_substance_cas_numbers has wildcard for CAS number:" + wildcard);
        if ((wildcard != null) && (wildcard.isEmpty())) {
          System.out.println("wildcard for CAS number is Empty causes substance with NO CAS number not to be created");
        }
      }
      catch (Exception e)
      {
        System.err.println("problem with getting preference MATERIALMGMT_wild_card_substance_cas_numbers ");
        e.printStackTrace();
      }
      // Only a one-character preference value is kept: "*" is used as is, while null, "" or "**"
      // fall back to "-".
      if ((wildcard == null) || (wildcard.isEmpty()) || (wildcard.length() > 1)) {
        wildcard = "-";
      }
      initialMap.put("mat1cas_number", wildcard);
    } else {
      // A non-empty CAS number is sent without trimming.
      initialMap.put("mat1cas_number", cas);
    }
  }
  
  @Override
  public void Create(IProgressMonitor monitor)
    throws Exception
  {
    // Returns without any service call when the object already exists, so repeated calls create
    // nothing new.
    if (IsCreated()) {
      return;
    }
    DataManagementService dms = DataManagementService.getService(getSession());
    Map<String, DataManagement.VecStruct> stringprops = new HashMap<>();
    Map<String, String> initialMap = new HashMap<>();
    collectData(stringprops, initialMap);
    
    com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[] cis = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn[1];
    com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn ci = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateIn();
    // A single input is sent, so the created object is read from output index 0.
    ci.clientId = "IMMImporter";
    ci.data = new com.teamcenter.services.rac.core._2008_06.DataManagement.CreateInput();
    ci.data.boName = substanceType;
    ci.data.stringProps = initialMap;
    cis[0] = ci;
    com.teamcenter.services.rac.core._2008_06.DataManagement.CreateResponse result = dms.createObjects(cis);
    // Creation errors are thrown before setActualItem runs, so a failed create binds no item and
    // sets no post-create properties.
    IMMExceptionHandling.throwExceptionIfAvailabe(result.serviceData);
    // Binding the new object also reloads the fields from it through the override, so name, CAS
    // number and description now reflect the stored values.
    setActualItem(result.output[0].objects[0]);
    // Post-create properties are set in a second call; if this call reports errors, the object
    // already exists and stays bound.
    ServiceData setPropertiesResult = dms.setProperties(result.output[0].objects, stringprops);
    IMMExceptionHandling.throwExceptionIfAvailabe(setPropertiesResult);
   
  }
  
  @Override
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof Mat1Substance)) {
      return false;
    }
    Mat1Substance that = (Mat1Substance)other;
    // Two substances with the same CAS number are equal whatever their names, and two with null
    // CAS numbers are also equal.
    return this.cas == null ? that.cas == null : this.cas.equals(that.cas);
  }
  
  @Override
  public int hashCode()
  {
    // Consistent with equals: a null CAS number hashes to 0.
    return this.cas == null ? 0 : this.cas.hashCode();
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public String getCategory()
  {
    return this.category;
  }
  
  public void setCategory(String category)
  {
    this.category = category;
  }
  
  public String getDataSource()
  {
    return this.dataSource;
  }
  
  public void setDataSource(String dataSource)
  {
    this.dataSource = dataSource;
  }
  
  public String getCas()
  {
    return this.cas;
  }
  
  public void setCas(String cas)
  {
    this.cas = cas;
  }
  
  public String getExternalId()
  {
    return this.externalId;
  }
  
  public void setExternalId(String externalId)
  {
    this.externalId = externalId;
  }
  
  public boolean isExternalImportFlag()
  {
    return this.externalImportFlag;
  }
  
  public void setExternalImportFlag(boolean externalImportFlag)
  {
    this.externalImportFlag = externalImportFlag;
  }
  
  public String getUnit()
  {
    return this.unit;
  }
  
  public void setUnit(String unit)
  {
    this.unit = unit;
  }
}
