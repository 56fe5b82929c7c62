/*
 * Links a material revision to a substance by creating a Mat1UsesSubstance relation that carries a
 * minimum and maximum composition and an in-range flag. Callers set the revision, the substance
 * and both compositions, and then Create queues an inner operation on the session. That operation
 * normalises the compositions, builds the create input and makes the relation through the generic
 * create helper. A relation that cannot be created is reported by the operation throwing an
 * exception.
 */
package com.teamcenter.rac.imm.io.core.datamodel.matproperties;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.io.core.datamodel.Mat1Substance;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;

public class Mat1SubstanceRelation
	extends BaseProperty
{
	/**
	 * Becomes the primary object of the relation, while the substance's actual item becomes the
	 * secondary one.
	 */
	private TCComponentItemRevision mat1MaterialRevision;
	private Mat1Substance mat1Substance;
	private String boName = "Mat1UsesSubstance";
	/**
	 * Both compositions start at 0 and are read as percentages from 0 to 100. Values outside that
	 * range are replaced during creation.
	 */
	private double mat1composition = 0;
	private double mat1max_composition = 0;
	

	/**
	 * Unlike the other properties, no created check is made here, so each call queues a new
	 * operation.
	 */
	public void Create(IProgressMonitor monitor) throws Exception
	{
		TCSession  m_session = HDSMdsUtility.getSession();
	    CreateMat1UsesSubstanceRelationOperation operation = new CreateMat1UsesSubstanceRelationOperation(m_session);
	    m_session.queueOperation(operation);
	}
	
	public void setMat1Substance(Mat1Substance a_mat1Substance)
	{
		this.mat1Substance = a_mat1Substance;
	}
	
	public void setMat1composition(Double a_value)
	{
		mat1composition = a_value;
	}
	
	public void setMat1max_composition(Double a_value)
	{
		mat1max_composition = a_value;
	}

	public Mat1Substance getMat1Substance()
	{
		return mat1Substance;
	}

	public Double getMat1composition()
	{

		return mat1composition;
	}

	public Double getMat1max_composition()
	{

		return mat1max_composition;
	}


	public void setMat1MaterialRevision(TCComponentItemRevision a_mat1MaterialRevision)
	{
		this.mat1MaterialRevision = a_mat1MaterialRevision;
	}
	
    class CreateMat1UsesSubstanceRelationOperation extends AbstractAIFOperation
    {
      TCSession m_session = null;
      
      CreateMat1UsesSubstanceRelationOperation(TCSession session)
      {
        this.m_session = session;
      }
      
      public void executeOperation()
        throws Exception
      {
        // A null result means creation failed and its exception was already printed. Throwing here
        // makes the failure visible to whoever runs the operation.
        if (createMat1UsesSubstanceRelation() == null)
          throw new Exception("Mat1UsesSubstance relation was not created");
      }
      
      /**
       * Creates a relation between a Mat1MaterialRevision & Mat1Substance
       * Each created relation has a composition of min = 1 (if not set correctly) 
       * 
       * @return tccomponent relation
       * @throws TCException
       */
      public TCComponent createMat1UsesSubstanceRelation() throws TCException
      {
    	    try
    	    {
	    	    IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().
	    	    	    getCreateDefinition(m_session, Mat1SubstanceRelation.this.boName);
	    	    	    
	    	    CreateInstanceInput localCreateInstanceInput = new CreateInstanceInput(createDefinition);
	    	    ArrayList<ICreateInstanceInput> localArrayList = new ArrayList<ICreateInstanceInput>(1);
	    	    
	    	    // Normalisation writes back to the outer fields. For example, 150 and 20 become 1
	    	    // and 20, and 30 and 10 are swapped to 10 and 30. If both values are out of range,
	    	    // both become 1, which then marks the relation as not a range.
	    	    if(Mat1SubstanceRelation.this.mat1composition < 0 || Mat1SubstanceRelation.this.mat1composition > 100.00)
	    	    	Mat1SubstanceRelation.this.mat1composition = 1;
	    	    
	    	    if(Mat1SubstanceRelation.this.mat1max_composition < 0 || Mat1SubstanceRelation.this.mat1max_composition > 100.00)
	    	    	Mat1SubstanceRelation.this.mat1max_composition = 1;
	    	    
	    	    if(Mat1SubstanceRelation.this.mat1max_composition < Mat1SubstanceRelation.this.mat1composition){
	    	    	
	    	    	final double temp = Mat1SubstanceRelation.this.mat1composition;
	    	    	Mat1SubstanceRelation.this.mat1composition = Mat1SubstanceRelation.this.mat1max_composition;
		    	    Mat1SubstanceRelation.this.mat1max_composition = temp;
	    	    
	    	    }
	    	    
	    	    localCreateInstanceInput.add("mat1composition", Mat1SubstanceRelation.this.mat1composition);
	    	    localCreateInstanceInput.add("mat1max_composition", Mat1SubstanceRelation.this.mat1max_composition);
	    	    
	    	    // Equal bounds mean a single composition value, so in-range is false. For example,
	    	    // 10 and 10 give false, while 10 and 30 give true.
	    	    if(Mat1SubstanceRelation.this.mat1composition == Mat1SubstanceRelation.this.mat1max_composition){
	    	    	
	    	    		localCreateInstanceInput.add("mat1composition_in_range", false);	    	
	    	    }
	    	    else{
	    	    	
	    	    		localCreateInstanceInput.add("mat1composition_in_range", true);
	    	    }
	    	    
	    	    localCreateInstanceInput.add("primary_object", Mat1SubstanceRelation.this.mat1MaterialRevision);	    	    
	    	    // A null substance throws here. Like any failure in this block, the exception is
	    	    // printed and the method returns null.
	    	    localCreateInstanceInput.add("secondary_object", Mat1SubstanceRelation.this.mat1Substance.getActualItem());
	
	    	    localArrayList.add(localCreateInstanceInput);
	    	    List<TCComponent> comp = SOAGenericCreateHelper.create(m_session, createDefinition, localArrayList);
	    	    		
	    	    TCComponent rel = comp.get(0);
	    	    rel.refresh();	    	    
	    	    
	    	    return rel;
    	    }
    	    catch(Exception nfEx)
    	    {
    	    		nfEx.printStackTrace();
    	    }
    	    return null;
    	    }
      }

}
