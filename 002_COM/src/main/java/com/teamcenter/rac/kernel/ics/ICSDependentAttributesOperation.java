/*
 * Asks the classification service which key-LOV entries remain valid for a class's attributes
 * after one attribute value changes, and turns the reply into ICSConfiguredKeyLov objects.
 * executeOperation sends a single request holding the class id, the changed attribute and its
 * value, and the current value of each property. The results are kept for the two getters, which
 * need a completed executeOperation because the array is null until then. Any failure clears the
 * success flag and is rethrown as a TCException.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.loose.classification.ClassificationService;
import com.teamcenter.services.loose.classification._2015_03.Classification;

public class ICSDependentAttributesOperation extends AbstractAIFOperation
{
  private TCSession m_session;

  private boolean m_isSuccess = false;

  private ICSProperty[] m_properties;
  private String m_classID;
  private ICSProperty m_changedProperty;

  private ICSConfiguredKeyLov[] m_configuredKeyLOV;

  /**
   * Constructor for the dependent attributes operation
   */

  public ICSDependentAttributesOperation(TCSession session,
   ICSProperty[] properties, ICSProperty changedProperty, String classID)
  {
    m_session = session;
    m_properties = properties;
    m_classID = classID;
    m_changedProperty = changedProperty;
  }

  @Override
  public void executeOperation() throws Exception
  {
    try
    {
      // One request structure per call, describing a single changed attribute.
      Classification.DependencyAttributeStruct[] struct = new Classification.DependencyAttributeStruct[1];
      struct[0] = new Classification.DependencyAttributeStruct();

      struct[0].classID = m_classID;
      struct[0].selectedAttributeID = m_changedProperty.getId();
      struct[0].selectedValue = m_changedProperty.getValue();

      // One id/value pair per property, in array order, so the server sees the full current state.
      Classification.DependencyAttributeValue[] values = new Classification.DependencyAttributeValue[m_properties.length];
      for (int i = 0; i < m_properties.length; i++)
      {
        values[i] = new Classification.DependencyAttributeValue();
        values[i].attributeID = m_properties[i].getId();
        values[i].value = m_properties[i].getValue();
      }

      struct[0].attributeValues = values;

      ClassificationService service = ClassificationService.getService(m_session
       .getSoaConnection());
      Classification.GetDependencyKeyLOVsResponse response = service
       .getKeyLOVsForDependentAttributes(struct);

      // One configured LOV per returned descriptor, stored in reply order.
      m_configuredKeyLOV = new ICSConfiguredKeyLov[response.dependencyKeyLOVs.length];

      int ii=0;
      
      for (Classification.DependencyKeyLOVDescriptor keyLovDesc : response.dependencyKeyLOVs)
      {
        ICSKeyLov.KeyLov[] entries = new ICSKeyLov.KeyLov[keyLovDesc.keyLOVDefinition.keyLovEntries.length];

        // Bit 0 of options marks the entries as ordered. For example, options 3 means ordered and
        // options 2 means not.
        boolean entriesAreOrdered = (keyLovDesc.keyLOVDefinition.options & 1) == 1;

        // A non-numeric LOV id makes parseInt throw, which the catch below rethrows as a
        // TCException.
        ICSConfiguredKeyLov configuredKeyLov = new ICSConfiguredKeyLov(
         keyLovDesc.keyLOVDefinition.name, Integer
          .parseInt(keyLovDesc.keyLOVDefinition.id), keyLovDesc.attributeID,
         entriesAreOrdered);

        for (int jj = 0; jj < keyLovDesc.keyLOVDefinition.keyLovEntries.length; jj++)
        {
          com.teamcenter.services.loose.classification._2009_10.Classification.KeyLOVEntry lovEntry = keyLovDesc.keyLOVDefinition.keyLovEntries[jj];

          // Each entry is an inner-class instance bound to the configuredKeyLov being built.
          entries[jj] = configuredKeyLov.new ConfiguredKeyLov(lovEntry.lovKey,
           lovEntry.lovValue, lovEntry.deprecatedSatus, entriesAreOrdered);

        }

        // The server's selected keys are stored together with the entries.
        configuredKeyLov.setEntries(entries, keyLovDesc.selectedKeys);

        m_configuredKeyLOV[ii++] = configuredKeyLov;
      }

      m_isSuccess = true;
    }
    catch (Exception e)
    {
      m_isSuccess = false;
      throw new TCException(e);
    }
  }

  public ICSConfiguredKeyLov[] getConfiguredKeyLOVs()
  {
    return m_configuredKeyLOV;
  }
  
  public ICSConfiguredKeyLov getConfiguredKeyLOV(int attrID)
  {
    // A linear search returning the first LOV whose attribute id matches, or null when none does.
    for (ICSConfiguredKeyLov configuredKeyLOV : m_configuredKeyLOV) {
    	if(configuredKeyLOV.getAttributeID() == attrID) {
    		return configuredKeyLOV;
    	}
    }
    
    return null;
  }

  public boolean isOperationSucess()
  {
    return m_isSuccess;
  }
}
