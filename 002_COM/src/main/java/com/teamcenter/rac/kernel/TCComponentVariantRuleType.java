/*
 * Wraps the variant-rule server stub. Each method passes UIDs to one ICCTVariantRule operation,
 * with holder objects for its outputs, then turns the returned UID and type pairs back into
 * TCComponent objects through the component manager or getTCComponent. Every stub failure is
 * caught and rethrown as a TCException through TCComponent.handleException, so callers see one
 * exception type. No state is kept between calls, since the server holds the rule. VRuleText
 * bundles the four parallel string sequences from askVRuleText and splits each value into its
 * separate option values.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTVariantRule;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.stringValueSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_u;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.util.ArrayList;
import java.util.List;

public class TCComponentVariantRuleType extends TCComponentType {
   /**
    * Error names and numeric codes for denied access; listVRules compares exception data against
    * these same string and number values.
    */
   private static final String ACCESS_DENIED = "ACCESS_denied";
   private static final String STUB_ACCESS_DENIED = "STUB_ACCESS_denied";
   private static final int POM_ACCESS_DENIED = 515001;
   private static final int STUB_ACCESS_DENIED_VARIANT_RULE = 515177;

   /**
    * Narrows the inherited stub to the variant-rule interface; the cast assumes this type was
    * bound to an ICCTVariantRule stub.
    */
   protected ICCTVariantRule getStub() {
      return (ICCTVariantRule)super.getStub();
   }

   void apply(TCComponentVariantRule rule) throws TCException {
      try {
         this.getStub().apply(rule.getUid());
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Asks the server to copy the rule, optionally within a BOM window, and resolves the new rule
    * from the returned UID and type. A null rule is rejected with IllegalArgumentException, which
    * is thrown outside the try and so is not turned into a TCException.
    */
   TCComponentVariantRule copy(TCComponentVariantRule rule, TCComponentBOMWindow window) throws TCException {
      if (rule == null) {
         throw new IllegalArgumentException("Null rule passed to TCComponentVariantRuleType.copy");
      } else {
         try {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            // A null window is allowed and is sent as a null UID rather than dereferenced.
            String uid = (window == null) ? null : window.getUid();
            this.getStub().copy(rule.getUid(), uid, uidHolder, typeHolder);
            // The cast assumes the server reports a variant-rule type for the copy.
            return (TCComponentVariantRule)this.getTCComponent(uidHolder, typeHolder);
         } catch (Exception e) {
            throw TCComponent.handleException(e);
         }
      }
   }

   void destroy(TCComponentVariantRule rule) throws TCException {
      try {
         // A rule whose UID is not valid is skipped, so the call then does nothing and raises
         // nothing.
         if (rule.isValidUid()) {
            this.getStub().destroyRule(rule.getUid());
         }
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Resolves the component the server returns for this rule as a UID/type pair, and fills the
    * caller's flagHolder as a second output that the caller reads after the call returns.
    */
   TCComponent askVRule(TCComponentVariantRule rule, BooleanHolder flagHolder) throws TCException {
      try {
         StringHolder uidHolder = new StringHolder();
         StringHolder typeHolder = new StringHolder();
         this.getStub().askVRule(rule.getUid(), uidHolder, typeHolder, flagHolder);
         return this.getTCComponent(uidHolder, typeHolder);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Builds one OptionCompleteData per option from eleven parallel output sequences filled by a
    * single stub call, where entry i of every sequence describes option i. The count comes from
    * optionUids, so every other sequence must hold at least that many entries; a shorter one
    * raises an index error that ends up as a TCException. For example, with two options the loop
    * reads indexes 0 and 1 of every sequence and resolves two option and two revision components.
    */
   public TCComponentVariantRule.OptionCompleteData[] getCompleteOptionsData(TCComponentVariantRule rule) throws TCException {
      try {
         uidSeq_tHolder optionUids = new uidSeq_tHolder();
         uidSeq_tHolder optionTypes = new uidSeq_tHolder();
         uidSeq_tHolder revUids = new uidSeq_tHolder();
         uidSeq_tHolder revTypes = new uidSeq_tHolder();
         stringSeq_tHolder strings1 = new stringSeq_tHolder();
         stringSeq_tHolder strings2 = new stringSeq_tHolder();
         stringSeq_tHolder strings3 = new stringSeq_tHolder();
         stringValueSeq_tHolder valueSeqs = new stringValueSeq_tHolder();
         stringSeq_tHolder strings4 = new stringSeq_tHolder();
         stringSeq_tHolder strings5 = new stringSeq_tHolder();
         longSeq_tHolder longs = new longSeq_tHolder();
         this.getStub().getCompleteOptionsData(rule.getUid(), optionUids, optionTypes, revUids, revTypes, strings1, strings2, strings3, valueSeqs, strings4, strings5, longs);
         TCComponentVariantRule.OptionCompleteData[] result = new TCComponentVariantRule.OptionCompleteData[optionUids.value.length];

         for(int i = 0; i < optionUids.value.length; ++i) {
            // Option and revision are resolved from their own UID/type pairs; the option cast
            // assumes the server's type maps to TCComponentVariantOption.
            TCComponentVariantOption option = (TCComponentVariantOption)this.getComponentManager().getTCComponentGivenUid(optionUids.value[i], optionTypes.value[i]);
            TCComponent rev = this.getComponentManager().getTCComponentGivenUid(revUids.value[i], revTypes.value[i]);
            result[i] = new TCComponentVariantRule.OptionCompleteData(option, rev, strings1.value[i], strings2.value[i], strings3.value[i], valueSeqs.value[i], strings4.value[i], strings5.value[i], longs.value[i]);
         }

         return result;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Uses the same parallel-sequence pattern as getCompleteOptionsData but reads only the option
    * and revision pairs, giving one OptionAndRev per option.
    */
   TCComponentVariantRule.OptionAndRev[] askOptions(TCComponentVariantRule rule) throws TCException {
      try {
         uidSeq_tHolder optionUids = new uidSeq_tHolder();
         uidSeq_tHolder optionTypes = new uidSeq_tHolder();
         uidSeq_tHolder revUids = new uidSeq_tHolder();
         uidSeq_tHolder revTypes = new uidSeq_tHolder();
         this.getStub().askOptions(rule.getUid(), optionUids, optionTypes, revUids, revTypes);
         TCComponentVariantRule.OptionAndRev[] result = new TCComponentVariantRule.OptionAndRev[optionUids.value.length];

         for(int i = 0; i < optionUids.value.length; ++i) {
            TCComponentVariantOption option = (TCComponentVariantOption)this.getComponentManager().getTCComponentGivenUid(optionUids.value[i], optionTypes.value[i]);
            TCComponent rev = this.getComponentManager().getTCComponentGivenUid(revUids.value[i], revTypes.value[i]);
            result[i] = new TCComponentVariantRule.OptionAndRev(option, rev);
         }

         return result;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   void setOptionValue(TCComponentVariantRule rule, TCComponent option, String value) throws TCException {
      try {
         this.getStub().setOptionValue(rule.getUid(), option.getUid(), value);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Reads one option's setting as a component plus three strings and an int, all returned through
    * holders and copied into OptionValueData in the order the stub filled them.
    */
   TCComponentVariantRule.OptionValueData askOptionValue(TCComponentVariantRule rule, TCComponent option) throws TCException {
      try {
         StringHolder uidHolder = new StringHolder();
         StringHolder typeHolder = new StringHolder();
         StringHolder holder1 = new StringHolder();
         IntHolder intHolder = new IntHolder();
         StringHolder holder2 = new StringHolder();
         StringHolder holder3 = new StringHolder();
         this.getStub().askOptionValue(rule.getUid(), option.getUid(), uidHolder, typeHolder, holder1, intHolder, holder2, holder3);
         TCComponent component = this.getTCComponent(uidHolder, typeHolder);
         return new TCComponentVariantRule.OptionValueData(component, holder1.value, intHolder.value, holder2.value, holder3.value);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   void unsetOptionValue(TCComponentVariantRule rule, TCComponent option) throws TCException {
      try {
         this.getStub().unsetOptionValue(rule.getUid(), option.getUid());
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   void clearOptionValues(TCComponentVariantRule rule) throws TCException {
      try {
         this.getStub().clearOptionValues(rule.getUid());
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Sends the target component, the flag and an optional component list as a UID union; when
    * components is null the union is left in its default state rather than carrying a list.
    */
   void saveExistingRule(TCComponentVariantRule rule, TCComponent component, boolean flag, TCComponent[] components) throws TCException {
      try {
         String[] uids = null;
         if (components != null) {
            int length = components.length;
            uids = new String[length];

            // Each element must be non-null because its UID is read directly.
            for(int i = 0; i < length; ++i) {
               uids[i] = components[i].getUid();
            }
         }

         uidSeqValue_u uidSeq = new uidSeqValue_u();
         // The union is put in a defined default state first; seqValue switches it to the UID list
         // only when components were given.
         uidSeq.__default();
         if (components != null) {
            uidSeq.seqValue(uids);
         }

         this.getStub().saveExistingRule(rule.getUid(), component.getUid(), flag, uidSeq);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Creates a server rule with the given name and description under the given revision and
    * relation. The components travel as in saveExistingRule, with the union left at its default
    * when components is null; revision must be non-null because its UID is read.
    */
   void saveNewRule(TCComponentVariantRule rule, String name, String description, TCComponent[] components, TCComponentItemRevision revision, String relation) throws TCException {
      try {
         String[] uids = componentToUids(components);
         uidSeqValue_u uidSeq = new uidSeqValue_u();
         uidSeq.__default();
         if (components != null) {
            uidSeq.seqValue(uids);
         }

         this.getStub().saveNewRule(rule.getUid(), name, description, uidSeq, revision.getUid(), relation);
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Returns the boolean the server writes into resultHolder when applying the whole rule to
    * component; applyPartialVRule below does the same for the partial form.
    */
   boolean applyFullVRule(TCComponentVariantRule rule, TCComponent component) throws TCException {
      try {
         BooleanHolder resultHolder = new BooleanHolder();
         this.getStub().applyFullVRule(rule.getUid(), component.getUid(), resultHolder);
         return resultHolder.value;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   boolean applyPartialVRule(TCComponentVariantRule rule, TCComponent component) throws TCException {
      try {
         BooleanHolder resultHolder = new BooleanHolder();
         this.getStub().applyPartialVRule(rule.getUid(), component.getUid(), resultHolder);
         return resultHolder.value;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Returns the strings the server lists for the given component, unwrapped from the sequence
    * union.
    */
   public String[] listOptionRevValues(TCComponent component) throws TCException {
      try {
         stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
         this.getStub().listOptionRevValues(component.getUid(), valuesHolder);
         return valuesHolder.value.seqValue();
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Casts every component from listVRules to TCComponentSavedVariantRule. When listVRules yields
    * null or an empty array this returns null, not an empty array, so callers must check for null.
    */
   public TCComponentSavedVariantRule[] getSavedVariantRules(TCComponentItemRevision revision) throws TCException {
      TCComponentSavedVariantRule[] rules = null;
      TCComponent[] components = this.listVRules(revision);
      if (components != null && components.length > 0) {
         rules = new TCComponentSavedVariantRule[components.length];

         for(int i = 0; i < components.length; ++i) {
            rules[i] = (TCComponentSavedVariantRule)components[i];
         }

         return rules;
      } else {
         return rules;
      }
   }

   /**
    * Lists the variant rules attached to a revision, skipping those the user may not read. A
    * failed lookup is skipped only if its exception carries one of the two denied error names and
    * also one of the two denied numeric codes; any other failure is rethrown. For example, with
    * three rules where the first two are denied and the third loads, the result holds one rule; if
    * all three are denied, the last failure is thrown.
    */
   public TCComponent[] listVRules(TCComponentItemRevision revision) throws TCException {
      try {
         uidSeq_tHolder uidHolder = new uidSeq_tHolder();
         uidSeq_tHolder typeHolder = new uidSeq_tHolder();
         this.getStub().listVRules(revision.getUid(), uidHolder, typeHolder);
         int length = uidHolder.value.length;
         List list = new ArrayList();

         int accessDenied;
         for(int i = 0; i < length; ++i) {
            try {
               TCComponent component = this.getComponentManager().getTCComponentGivenUid(uidHolder.value[i], typeHolder.value[i]);
               // A lookup that yields null is dropped without error, so the result can be shorter
               // than the server's list.
               if (component != null) {
                  list.add(component);
               }
            } catch (TCException e) {
               // The error name is checked first; the numeric code check below must pass as well
               // before the failure is ignored.
               if (!e.isErrorCode("ACCESS_denied") && !e.isErrorCode("STUB_ACCESS_denied")) {
                  throw e;
               }

               // Reset on every failure so an earlier exception's result cannot carry over to this
               // one.
               accessDenied = 0;
               int[] errorCodes;
               int codeCount = (errorCodes = e.errorCodes).length;

               for(int j = 0; j < codeCount; ++j) {
                  int code = errorCodes[j];
                  if (code == 515001 || code == 515177) {
                     accessDenied = 1;
                     break;
                  }
               }

               if (accessDenied == 0) {
                  throw e;
               }

               // rules without read access are skipped unless none could be read at all
               if (i == length - 1 && list.isEmpty()) {
                  throw e;
               }
            }
         }

         // Copies into a typed array sized to the rules actually kept.
         TCComponent[] result = new TCComponent[list.size()];
         list.toArray(result);
         return result;
      } catch (Exception e) {
         // A TCException rethrown inside the loop also passes through handleException here.
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Fetches the rule text for component in the given window as four parallel string sequences;
    * here window must be non-null because its UID is read, unlike in copy.
    */
   public TCComponentVariantRuleType.VRuleText askVRuleText(TCComponent component, TCComponentBOMWindow window) throws TCException {
      try {
         stringSeqValue_uHolder itemsHolder = new stringSeqValue_uHolder();
         stringSeqValue_uHolder optionsHolder = new stringSeqValue_uHolder();
         stringSeqValue_uHolder descriptionsHolder = new stringSeqValue_uHolder();
         stringSeqValue_uHolder valuesHolder = new stringSeqValue_uHolder();
         this.getStub().askVRuleText(component.getUid(), window.getUid(), itemsHolder, optionsHolder, descriptionsHolder, valuesHolder);
         return new TCComponentVariantRuleType.VRuleText(itemsHolder.value.seqValue(), optionsHolder.value.seqValue(), descriptionsHolder.value.seqValue(), valuesHolder.value.seqValue());
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Maps a value of an option to its index as computed by the server; askOptionIndexValue below
    * performs the reverse lookup from index to value.
    */
   public int askOptionValueIndex(TCComponentVariantRule rule, TCComponent option, String value) throws TCException {
      try {
         IntHolder indexHolder = new IntHolder();
         this.getStub().askOptionValueIndex(rule.getUid(), option.getUid(), value, indexHolder);
         return indexHolder.value;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   public String askOptionIndexValue(TCComponentVariantRule rule, TCComponent option, int index) throws TCException {
      try {
         StringHolder valueHolder = new StringHolder();
         this.getStub().askOptionIndexValue(rule.getUid(), option.getUid(), index, valueHolder);
         return valueHolder.value;
      } catch (Exception e) {
         throw TCComponent.handleException(e);
      }
   }

   /**
    * Holds the parallel item, option, description and value arrays of a rule's text, where entry i
    * of each array belongs together.
    */
   public static final class VRuleText {
      public final String[] items;
      public final String[] options;
      public final String[] descriptions;
      @Deprecated
      public final String[] values;
      /**
       * Set by the constructor when any value splits into more than one part.
       */
      public boolean hasMultipleValues = false;
      /**
       * One array per entry of values, holding that value split by
       * TCComponentVariantRule.splitValues.
       */
      public String[][] optionValues;

      /**
       * Keeps the given arrays as they are and splits every value. For three values where the
       * second splits into two parts and the others into one, optionValues gets lengths 1, 2 and
       * 1, and hasMultipleValues becomes true. values must be non-null because its length sizes
       * optionValues.
       */
      public VRuleText(String[] items, String[] options, String[] descriptions, String[] values) {
         this.items = items;
         this.options = options;
         this.descriptions = descriptions;
         this.values = values;
         this.optionValues = new String[values.length][];

         for(int i = 0; i < values.length; ++i) {
            String[] split = TCComponentVariantRule.splitValues(values[i]);
            if (split.length > 1) {
               this.hasMultipleValues = true;
            }

            this.optionValues[i] = split;
         }

      }
   }
}
