/*
 * Declares two revision rule service operations and the data they exchange. getRevisionRuleInfo
 * takes a rule as a string and returns its description, nested-effectivity flag and entries.
 * createOrUpdateRevisionRule takes a RevisionRuleInfo, wrapped with create-or-update and privacy
 * flags, and returns a RevisionRuleInfo with ServiceData. Entries nest: each entry holds a group,
 * and each group holds sub-entries.
 */
package com.teamcenter.services.internal.strong.structuremanagement._2020_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.HashMap;
import java.util.Map;

@XMLNamespace(value = "http://teamcenter.com/Schemas/Internal/StructureManagement/2020-05/RevisionRuleAdministration")
public interface RevisionRuleAdministration
{
    /**
     * Unlike CreateOrUpdateRevRuleResp, this response has no ServiceData field.
     */
    public static class RevRuleInfoResponse
    {
        public String description = "";

        public boolean nestedEffectivity = false;

        public RevRuleEntryInfo[] entriesInfo = new RevRuleEntryInfo[0];
    }

    public static class RevisionRuleInfo
    {
        public String uid = "";

        public String name = "";

        public String description = "";

        public RevRuleEntryInfo[] entriesInfo = new RevRuleEntryInfo[0];

        public boolean nestedEffectivity = false;

        public boolean isPrivate = false;
    }

    public static class RevRuleEntryInfo
    {
        public String displayText = "";

        public int entryType = 0;

        /**
         * Starts as an empty group rather than null, so groupByTypes and listOfSubEntries can be
         * read without null checks.
         */
        public RevRuleGroupEntryInfo groupEntryInfo = new RevRuleGroupEntryInfo();

        /**
         * Entry settings are kept as free-form string key/value pairs; the map starts empty.
         */
        public Map<String, String> revRuleEntryKeyToValue = new HashMap<String, String>();
    }

    public static class RevRuleSubEntryInfo
    {
        public int subEntryType = 0;

        public String displayText = "";

        public Map<String, String> mapOfSubEntryKeyToValue = new HashMap<String, String>();
    }

    public static class RevRuleGroupEntryInfo
    {
        public String[] groupByTypes = new String[0];

        // display text & runtime property value of the sub entries in
        // the
        // group
        public RevRuleSubEntryInfo[] listOfSubEntries = new RevRuleSubEntryInfo[0];
    }

    public static class CreateUpdateRevRuleInput
    {
        public boolean updateExisting = false;

        public boolean isPrivate = false;

        public RevisionRuleInfo revisionRuleInfo = new RevisionRuleInfo();
    }

    public static class CreateOrUpdateRevRuleResp
    {
        public RevisionRuleInfo revisionRuleInfo = new RevisionRuleInfo();

        public ServiceData serviceData = null;
    }

    @InputParam(names =
    { "revRule" })
    public RevRuleInfoResponse getRevisionRuleInfo(String revRule);

    /**
     * Both the input and the response carry a RevisionRuleInfo, so the returned uid and fields can
     * be checked against what was sent.
     */
    @InputParam(names =
    { "inputData" })
    public CreateOrUpdateRevRuleResp createOrUpdateRevisionRule(CreateUpdateRevRuleInput inputData);
}
