/*
 * Declares a two-operation service contract in the given XML namespace, along with the plain data
 * classes it takes in and gives back. getTargetPlans takes a perspective object, a plan type
 * string, validity windows and models, and answers with TargetPlanInfo records that pair a model
 * with target plans. getTargetPlanDetails takes target plans and answers with TargetPlanDetails
 * records. Both responses carry a ServiceData next to their payload array.
 */
package com.ixnonix.services.loose.featureplanning._2020_12;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://ixnonix.com/Schemas/Featureplanning/2020-12/FeaturePlanningManagement")
public interface FeaturePlanningManagement
{
   public class TargetPlanInfo
   {
       public ModelObject model = null;
       /**
        * Defaults to an empty array, not null, so a record that was never filled reads as having
        * zero plans.
        */
       public ModelObject[] targetPlans = new ModelObject[0];
   }

   public class PlanValidity
   {
       public Calendar validFrom = null;
       public Calendar validTo = null;
   }
   
   public class TargetPlanDetails
   {
       public ModelObject targetPlan = null;
       public ModelObject rootTarget = null;
       public ModelObject rootModel = null;
       
       /**
        * Starts as an empty HashMap, so a record without entries yields an empty map rather than
        * null.
        */
       public Map<ModelObject, ModelObject[]> targetInfo = new HashMap<ModelObject, ModelObject[]>();
   }

    @InputParam(names={"confPerspecitve", "targetPlans"})
    public GetTargetPlanDetailsResponse getTargetPlanDetails(ModelObject objConfPerspective, ModelObject [] modelTargetPlans);

    public class GetTargetPlanDetailsResponse 
    {
        public TargetPlanDetails[] targetPlanDetails = new TargetPlanDetails[0];
        public ServiceData serviceData = null;
    }

    
    @InputParam(names={"confPerspective", "planType", "planValidity", "models"})
    public GetTargetPlansResponse getTargetPlans(ModelObject objConfPerspective, String strType, PlanValidity[] validity, ModelObject [] models);

    public class GetTargetPlansResponse 
    {
        public TargetPlanInfo[] targetPlansInfo = new TargetPlanInfo[0];
        public ServiceData serviceData = null;
    }
}
