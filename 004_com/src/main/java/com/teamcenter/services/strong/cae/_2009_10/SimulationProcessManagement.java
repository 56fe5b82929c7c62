package com.teamcenter.services.strong.cae._2009_10;

import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Simulation Process management APIs exposed as SOA methods.
 * 
 */
@XMLNamespace(value = "http://teamcenter.com/Schemas/Cae/2009-10/SimulationProcessManagement")
public interface SimulationProcessManagement
{
	/**
     * 
     * Contains item revisions to be included for CAE Template. This is a complex object 
     * having one field - an array of ItemRevision objects.
     * 
     */
    public static class InputObjectsStructure {
     	/**
         * Array of input ItemRevision objects.
         */
        public com.teamcenter.soa.client.model.strong.ItemRevision[]  inputItemRevisions = new com.teamcenter.soa.client.model.strong.ItemRevision[0];
    }
	
}
