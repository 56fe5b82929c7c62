/*
 * Registers, once per class load, the reflective (Type, String) constructors of the
 * systems-engineering model classes in the objConstructorMap inherited from StrongObjectFactory,
 * keyed by each class's simple name. The single static init method first runs the base factory's
 * init, then looks up and stores each constructor, and only then marks itself done through the
 * inited flag. Callers must run init before relying on these names being in the map. Repeated
 * calls after a successful run return at once.
 */
package com.teamcenter.soa.client.model;

import com.teamcenter.soa.client.model.strong.Seg0Alignment;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMap;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMapMaster;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMapMasterS;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMapRevMasterS;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMapRevision;
import com.teamcenter.soa.client.model.strong.Seg0AlignmentMapRevisionMaster;
import com.teamcenter.soa.client.model.strong.Seg0Allocate;
import com.teamcenter.soa.client.model.strong.Seg0Budget;
import com.teamcenter.soa.client.model.strong.Seg0BudgetDefinition;
import com.teamcenter.soa.client.model.strong.Seg0BudgetRelation;
import com.teamcenter.soa.client.model.strong.Seg0Derive;
import com.teamcenter.soa.client.model.strong.Seg0Diagram;
import com.teamcenter.soa.client.model.strong.Seg0Implements;
import com.teamcenter.soa.client.model.strong.Seg0Interaction;
import com.teamcenter.soa.client.model.strong.Seg0InteractionElement;
import com.teamcenter.soa.client.model.strong.Seg0InteractionLink;
import com.teamcenter.soa.client.model.strong.Seg0Interconnection;
import com.teamcenter.soa.client.model.strong.Seg0InterfaceElement;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpec;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpecMaster;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpecMasterS;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpecRevMasterS;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpecRevision;
import com.teamcenter.soa.client.model.strong.Seg0IntfSpecRevisionMaster;
import com.teamcenter.soa.client.model.strong.Seg0LOVBudgetTemplateTags;
import com.teamcenter.soa.client.model.strong.Seg0PerformAlignment;
import com.teamcenter.soa.client.model.strong.Seg0PerformMap;
import com.teamcenter.soa.client.model.strong.Seg0PerformMapMaster;
import com.teamcenter.soa.client.model.strong.Seg0PerformMapMasterS;
import com.teamcenter.soa.client.model.strong.Seg0PerformMapRevMasterS;
import com.teamcenter.soa.client.model.strong.Seg0PerformMapRevision;
import com.teamcenter.soa.client.model.strong.Seg0PerformMapRevisionMaster;
import com.teamcenter.soa.client.model.strong.Seg0Realize;
import com.teamcenter.soa.client.model.strong.Seg0Refine;
import com.teamcenter.soa.client.model.strong.Seg0Satisfy;

/**
 * Adds no instance members; its only role is the static registration step, and it relies on the
 * base class for the map and for the base init.
 */
public class StrongObjectFactorySystemsengineering extends StrongObjectFactory implements ModelObjectFactory
{	
   /**
    * Set only at the end of a fully successful init. It is read and written only inside the
    * synchronized init, so a second thread waiting on the lock sees true and skips the work.
    */
   static boolean inited = false;

	/**
	 * Static synchronized, so it locks this class object and concurrent first calls run the
	 * registration once. A call that throws leaves inited false, so the next call starts over.
	 */
	public static synchronized void init()
	{
		if(!inited)
		{
			// Base registration runs first, so the base entries are in place before these are
			// added; it sits inside the inited check, so it runs only while this class is not yet
			// marked done.
			StrongObjectFactory.init();

			// The exact parameter list each looked-up constructor must match: a Type followed by a
			// String UID, the same pair the strong classes in this package take in their
			// constructors.
			Class[] cArgs = {
				Type.class, // Type
				String.class };  // UID 
			try
			{
	         // getConstructor finds only a public constructor with exactly these parameter types.
	         // If one class lacks it, NoSuchMethodException ends the block, the entries already
	         // put above remain in the map, and inited stays false.
	         objConstructorMap.put("Seg0Alignment", Seg0Alignment.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMap", Seg0AlignmentMap.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMapMaster", Seg0AlignmentMapMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMapMasterS", Seg0AlignmentMapMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMapRevMasterS", Seg0AlignmentMapRevMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMapRevision", Seg0AlignmentMapRevision.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0AlignmentMapRevisionMaster", Seg0AlignmentMapRevisionMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Allocate", Seg0Allocate.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Budget", Seg0Budget.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0BudgetDefinition", Seg0BudgetDefinition.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0BudgetRelation", Seg0BudgetRelation.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Derive", Seg0Derive.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Diagram", Seg0Diagram.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Implements", Seg0Implements.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Interaction", Seg0Interaction.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0InteractionElement", Seg0InteractionElement.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0InteractionLink", Seg0InteractionLink.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Interconnection", Seg0Interconnection.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0InterfaceElement", Seg0InterfaceElement.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpec", Seg0IntfSpec.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpecMaster", Seg0IntfSpecMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpecMasterS", Seg0IntfSpecMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpecRevMasterS", Seg0IntfSpecRevMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpecRevision", Seg0IntfSpecRevision.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0IntfSpecRevisionMaster", Seg0IntfSpecRevisionMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0LOVBudgetTemplateTags", Seg0LOVBudgetTemplateTags.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformAlignment", Seg0PerformAlignment.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMap", Seg0PerformMap.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMapMaster", Seg0PerformMapMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMapMasterS", Seg0PerformMapMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMapRevMasterS", Seg0PerformMapRevMasterS.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMapRevision", Seg0PerformMapRevision.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0PerformMapRevisionMaster", Seg0PerformMapRevisionMaster.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Realize", Seg0Realize.class.getConstructor( cArgs ) );
	         objConstructorMap.put("Seg0Refine", Seg0Refine.class.getConstructor( cArgs ) );
	         // Each key is a literal string equal to the class simple name. Adding a class needs
	         // both its import and a line here with a matching key, and a misspelled key still
	         // compiles.
	         objConstructorMap.put("Seg0Satisfy", Seg0Satisfy.class.getConstructor( cArgs ) );
			}
			catch( NoSuchMethodException e)
			{
				// Reflection failures are rethrown unchecked so init declares no checked
				// exceptions; the new exception carries the original message text.
				throw new IllegalArgumentException( e.getMessage() );
			}
			catch( SecurityException e )
			{
				// SecurityException is already unchecked, but it is converted as well, so callers
				// see IllegalArgumentException for either lookup failure.
				throw new IllegalArgumentException( e.getMessage() );
			}

			// Reached only when every lookup above succeeded.
			inited = true;
		}
	}
}
