package com.beldetia.services.internal.strong.tcincpd._2015_07;

import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

/** 
 *     This set of operations supports query of the state of the geometric constraints. 
 */
@XMLNamespace( "http://beldetia.com/Schemas/Internal/TcinCpd/2015-07/Geometricconstraints" )
public interface Geometricconstraints
{
    /**
     * Returned inside UpToDateResult.outOfDateGeometricConstraintContainers. The int and boolean
     * fields have no initializer, so an unset instance reads iteration 0, latestIteration 0 and
     * all flags false.
     */
    public static class ConstraintContainerInfo
    {
        public ConstraintContainerInfo()
        {
        }

        /** 
         * the corresponding Mdl0PositionedModelElement, Mdl0Node... for which the result is calculated 
         */
        public com.teamcenter.soa.client.model.strong.Mdl0ModelElement owner = null;

        /** 
         *  Locking iteration of the constraint container, in which changes were recorded. 
         */
        public int iteration;

        /** 
         *  Latest iteration of the constraint container. 
         */
        public int latestIteration;

        /** 
         *        This field indicates if the latest iteration of the constraint container is putatively valid, or 
         *        invalid. 
         */
        public boolean isLatestIterationWorking;

        /** 
         *          The members of the constraint container. 
         */
        public com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.Membership [] memberList = new com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.Membership [0];

        /** 
         *          The dataset containing the constraint data. 
         */
        public com.teamcenter.soa.client.model.strong.Dataset constraintData = null;

        /** 
         *        A map from string (code or csid) to named reference ticket. 
         */
        public Map<java.lang.String, java.lang.String > nameReferenceTicketMap = new HashMap<java.lang.String, java.lang.String >();

        /** 
         *          This field is true iff. all constraints were solved completely. 
         */
        public boolean areConstraintsFullySolved;

        /** 
         *  True iff. the contents are managed by the system. 
         */
        public boolean systemManaged;
    }

    /**
     * One constraint container to check. If iteration is not set, it is sent as 0.
     */
    public static class ContainerToCheckInputInfo
    {
        public ContainerToCheckInputInfo()
        {
        }

        /** 
          *  Root Mdl0ModelElement or Mdl0Node for which the uptodate status is calculated. 
         */
        public com.teamcenter.soa.client.model.strong.Mdl0ModelElement owner = null;

        /** 
          *  The locking iteration of the ConstraintContainer in which changes were recorded. 
         */
        public int iteration;
    }

    /**
     * One positioned element to check, plus optional pending data.
     */
    public static class ElementToCheckInputInfo
    {
        public ElementToCheckInputInfo()
        {
        }

        /** 
           *  The element whose up to date status is checked. 
         */
        public com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement inputElement = null;

        /**
         * Empty by default, so an unset field is sent as an empty array rather than null.
         */
        public java.lang.String [] pendingChecksum = new java.lang.String [0];

        /**
         * Empty by default, and no length is checked on this side.
         */
        public double [] pendingTransform = new double [0];
    }

    /**
     * The map is keyed by model element, so two inputs with the same owner collapse into one
     * entry. get returns null, not false, for a key that is absent, so check for it before
     * unboxing.
     */
    public static class GetContainersUpToDateStatusResponse
    {
        public GetContainersUpToDateStatusResponse()
        {
        }

        /** 
            This indicates if the given constraint container is up to date. 
         */
        public Map<com.teamcenter.soa.client.model.strong.Mdl0ModelElement, java.lang.Boolean > containerUpToDate = new HashMap<com.teamcenter.soa.client.model.strong.Mdl0ModelElement, java.lang.Boolean >();

        /** 
         *  Partial errors. Provides additional or partial information in addition to the standard information 
         *  that is part of the partial error. 
         */
        public com.teamcenter.soa.client.model.ServiceData serviceData;
    }

    /**
     * Keyed by the positioned element, so duplicate inputs for one element yield one entry. A
     * missing key gives null from get.
     */
    public static class GetUpToDateStatusResponse
    {
        public GetUpToDateStatusResponse()
        {
        }

        /** 
            This result contains for a given input the up to date status. 
         */
        public Map<com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement, com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.UpToDateResult> upToDate = new HashMap<com.teamcenter.soa.client.model.strong.Mdl0PositionedModelElement, com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.UpToDateResult>();

        /** 
         *  Partial errors. Provides additional or partial information in addition to the standard information 
         *  that is part of the partial error. 
         */
        public com.teamcenter.soa.client.model.ServiceData serviceData;
    }

    /**
     * The csid string is the same kind of value (csid or code) used as the key in
     * ConstraintContainerInfo.nameReferenceTicketMap.
     */
    public static class Membership
    {
        public Membership()
        {
        }

        /** 
         *                 the member object 
         */
        public com.teamcenter.soa.client.model.strong.POM_object member = null;

        /** 
         *                 either the .csid or the .code 
         */
        public java.lang.String csid = "";

        /** 
         *                 set to true if the member object is on foreground 
         */
        public boolean isForeground;
    }

    /**
     * mode starts empty. A null configContextObject means the operation has no explicit
     * ConfigurationContext.
     */
    public static class NavigationOptions
    {
        public NavigationOptions()
        {
        }

        /** 
          *  Branch of operation to execute. 
         */
        public java.lang.String mode = "";

        /** 
           *  Explicit ConfigurationContext of the operation, or null if the operation doesn't have one. 
         */
        public com.teamcenter.soa.client.model.strong.ConfigurationContext configContextObject = null;
    }

    /**
     * elementStatus defaults to false. The container list is empty when the input is up to date.
     */
    public static class UpToDateResult
    {
        public UpToDateResult()
        {
        }

        /** 
            The up to date status of the given input. 
         */
        public boolean elementStatus;

        /** 
            The constraint containers which are out of date. Empty if the input is uptodate. 
         */
        public com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.ConstraintContainerInfo [] outOfDateGeometricConstraintContainers = new com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.ConstraintContainerInfo [0];
    }

    /**
     *  Returns the up to date status of the given positioned elements. 
       */
    @InputParam (names = {"inputs", "navOptions", "linearTolerance", "angularTolerance"})
    public com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.GetUpToDateStatusResponse getUpToDateStatus( com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.ElementToCheckInputInfo[] inputs, com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.NavigationOptions navOptions, double linearTolerance, double angularTolerance );

    /**
     *  Returns the up to date status of the given constraint containers. 
       */
    @InputParam (names = {"containers", "navOptions", "linearTolerance", "angularTolerance"})
    public com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.GetContainersUpToDateStatusResponse getContainersUpToDateStatus( com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.ContainerToCheckInputInfo[] containers, com.beldetia.services.internal.strong.tcincpd._2015_07.Geometricconstraints.NavigationOptions navOptions, double linearTolerance, double angularTolerance );

}
