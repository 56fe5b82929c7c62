/*
 * Builds request, response and value objects from several schema packages, among them session,
 * file management and object property policy types, each through a no-argument constructor. The
 * factory holds no fields, so calls need no order and every call returns a new object. Many method
 * names differ from the class they build, and several names share one class, such as TicketMap or
 * GetAvailableServicesInput. The declared return type, not the method name, decides what the
 * caller receives.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFileInfo;
import com.teamcenter.schemas.core._2006_03.filemanagement.CommitDatasetFilesInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetDatasetWriteTicketsInput;
import com.teamcenter.schemas.core._2006_03.filemanagement.GetFileReadTicketsInput;
import com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesInput;
import com.teamcenter.schemas.core._2006_03.session.GetAvailableServicesResponse;
import com.teamcenter.schemas.core._2006_03.session.GetPreferencesInput;
import com.teamcenter.schemas.core._2006_03.session.PrefSetting;
import com.teamcenter.schemas.core._2006_03.session.SetPreferencesInput;
import com.teamcenter.schemas.core._2007_01.session.ExtraInfo;
import com.teamcenter.schemas.core._2007_01.session.GetTCSessionInfoResponse;
import com.teamcenter.schemas.core._2007_12.session.SetAndEvaluateIdDisplayRuleInput;
import com.teamcenter.schemas.core._2007_12.session.SetUserSessionStateInput;
import com.teamcenter.schemas.core._2007_12.session.StateNameValue;
import com.teamcenter.schemas.core._2010_04.session.GetPreferences2Input;
import com.teamcenter.schemas.core._2010_04.session.GetShortcutsInput;
import com.teamcenter.schemas.core._2010_04.session.LHNNonTcObjectSectionComponent;
import com.teamcenter.schemas.core._2010_04.session.LHNTcObjectSectionComponentMap;
import com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitRegularFilesInput;
import com.teamcenter.schemas.internal.core._2008_06.filemanagement.CommitUploadedRegularFilesInput;
import com.teamcenter.schemas.internal.core._2008_06.filemanagement.GetFileTransferTicketsInput;
import com.teamcenter.schemas.internal.core._2008_06.filemanagement.TicketMap;
import com.teamcenter.schemas.internal.core._2008_06.filemanagement.UpdateImanFileCommitsInput;
import com.teamcenter.schemas.soa.objectpropertypolicy.ObjectType;

public class ObjectFactory
{

    public CommitDatasetFileInfo createCommitDatasetFileInfo()
    {
        return new CommitDatasetFileInfo();
    }

    public CommitDatasetFilesInput createCommitDatasetFilesInput()
    {
        return new CommitDatasetFilesInput();
    }

    public CommitRegularFilesInput createCommitRegularFilesInput()
    {
        return new CommitRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createCommitUploadedRegularFilesInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    /**
     * Returns a CommitDatasetFileInfo, the same class that createCommitDatasetFileInfo and
     * createDatasetFileTicketInfo build.
     */
    public CommitDatasetFileInfo createDatasetFileInfo()
    {
        return new CommitDatasetFileInfo();
    }

    public CommitDatasetFileInfo createDatasetFileTicketInfo()
    {
        return new CommitDatasetFileInfo();
    }

    /**
     * Builds a TicketMap. createImanFilesMap, createTicketMap, createTransferTicketMap and
     * createWriteTicketsMap return that class too, each as its own fresh instance.
     */
    public TicketMap createDelayMap()
    {
        return new TicketMap();
    }


    public ExtraInfo createExtraInfo()
    {
        return new ExtraInfo();
    }

    /**
     * Yields a CommitUploadedRegularFilesInput, as do createFileInfoTicket,
     * createGetRegularFileWriteTicketsInput, createRegularFileInfo and createWriteTicketsInput.
     */
    public CommitUploadedRegularFilesInput createFileInfo()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createFileInfoTicket()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public GetAvailableServicesInput createGetAvailableServicesInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesResponse createGetAvailableServicesResponse()
    {
        return new GetAvailableServicesResponse();
    }

    public GetDatasetWriteTicketsInput createGetDatasetWriteTicketsInput()
    {
        return new GetDatasetWriteTicketsInput();
    }

    /**
     * Returns a CommitDatasetFileInfo, the class behind several dataset-related method names in
     * this factory.
     */
    public CommitDatasetFileInfo createGetDatasetWriteTicketsInputData()
    {
        return new CommitDatasetFileInfo();
    }

    public GetFileReadTicketsInput createGetFileReadTicketsInput()
    {
        return new GetFileReadTicketsInput();
    }

    public GetFileTransferTicketsInput createGetFileTransferTicketsInput()
    {
        return new GetFileTransferTicketsInput();
    }

    /**
     * Builds a GetAvailableServicesInput. createGetSessionGroupMemberInput, createLoginInput,
     * createLoginSSOInput and createLogoutInput return that class as well.
     */
    public GetAvailableServicesInput createGetGroupMembershipInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetPreferences2Input createGetPreferences2Input()
    {
        return new GetPreferences2Input();
    }

    public GetPreferencesInput createGetPreferencesInput()
    {
        return new GetPreferencesInput();
    }


    /**
     * Returns a CommitRegularFilesInput, the same class that createCommitRegularFilesInput and
     * createGetWriteTicketsInput build.
     */
    public CommitRegularFilesInput createGetRegularFileTicketsForUploadInput()
    {
        return new CommitRegularFilesInput();
    }

    public CommitUploadedRegularFilesInput createGetRegularFileWriteTicketsInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public GetAvailableServicesInput createGetSessionGroupMemberInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetShortcutsInput createGetShortcutsInput()
    {
        return new GetShortcutsInput();
    }


    public CommitRegularFilesInput createGetWriteTicketsInput()
    {
        return new CommitRegularFilesInput();
    }

    public TicketMap createImanFilesMap()
    {
        return new TicketMap();
    }



    /**
     * This method and the six directly below each return a LHNNonTcObjectSectionComponent, as
     * createReturnedPreferences2 does. createLHNTcObjectSectionComponentMap is the one LHN-named
     * method that builds a different class.
     */
    public LHNNonTcObjectSectionComponent createLHNNonTcObjectSectionComponent()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNNonTcObjectSectionComponentMap()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNSectionComponentDetails()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNSectionComponents()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNSectionComponentsMap()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNShortcutInputs()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNNonTcObjectSectionComponent createLHNTcObjectSectionComponent()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public LHNTcObjectSectionComponentMap createLHNTcObjectSectionComponentMap()
    {
        return new LHNTcObjectSectionComponentMap();
    }

    public GetAvailableServicesInput createLoginInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesInput createLoginSSOInput()
    {
        return new GetAvailableServicesInput();
    }

    public GetAvailableServicesInput createLogoutInput()
    {
        return new GetAvailableServicesInput();
    }

    /**
     * The returned ModelObject has a null class name, type and uid, and builds its property lists
     * on first access.
     */
    public ModelObject createModelObject()
    {
        return new ModelObject();
    }

    public Modifiers createModifiers()
    {
        return new Modifiers();
    }

    /**
     * ObjectPropertyPolicy, PolicyProperty and PolicyType are used without an import, so they
     * resolve within this package.
     */
    public ObjectPropertyPolicy createObjectPropertyPolicy()
    {
        return new ObjectPropertyPolicy();
    }

    /**
     * ObjectType comes from the objectpropertypolicy package imported above.
     */
    public ObjectType createObjectType()
    {
        return new ObjectType();
    }

    public PolicyProperty createPolicyProperty()
    {
        return new PolicyProperty();
    }

    public PolicyType createPolicyType()
    {
        return new PolicyType();
    }

    /**
     * PrefSetting is the session type whose value list is created on first access.
     */
    public PrefSetting createPrefSetting()
    {
        return new PrefSetting();
    }

    /**
     * The fully qualified name separates this Property, from the objectpropertypolicy package,
     * from the Property of this package that ModelObject lists.
     */
    public com.teamcenter.schemas.soa.objectpropertypolicy.Property createProperty()
    {
        return new com.teamcenter.schemas.soa.objectpropertypolicy.Property();
    }


    public CommitUploadedRegularFilesInput createRegularFileInfo()
    {
        return new CommitUploadedRegularFilesInput();
    }

    /**
     * Builds a GetTCSessionInfoResponse, the class that createScopedPreferenceNames and
     * createTextInfo also return.
     */
    public GetTCSessionInfoResponse createReturnedPreferences()
    {
        return new GetTCSessionInfoResponse();
    }

    /**
     * Returns a LHNNonTcObjectSectionComponent, not the GetTCSessionInfoResponse that
     * createReturnedPreferences builds.
     */
    public LHNNonTcObjectSectionComponent createReturnedPreferences2()
    {
        return new LHNNonTcObjectSectionComponent();
    }

    public GetTCSessionInfoResponse createScopedPreferenceNames()
    {
        return new GetTCSessionInfoResponse();
    }

    public SetAndEvaluateIdDisplayRuleInput createSetAndEvaluateIdDisplayRuleInput()
    {
        return new SetAndEvaluateIdDisplayRuleInput();
    }


    public SetPreferencesInput createSetPreferencesInput()
    {
        return new SetPreferencesInput();
    }


    public SetUserSessionStateInput createSetUserSessionStateInput()
    {
        return new SetUserSessionStateInput();
    }

    /**
     * The new StateNameValue starts with a null name and a null value.
     */
    public StateNameValue createStateNameValue()
    {
        return new StateNameValue();
    }

    public GetTCSessionInfoResponse createTextInfo()
    {
        return new GetTCSessionInfoResponse();
    }

    /**
     * Returns a new TicketMap whose value list is created on the first getValue call.
     */
    public TicketMap createTicketMap()
    {
        return new TicketMap();
    }

    public TicketMap createTransferTicketMap()
    {
        return new TicketMap();
    }

    /**
     * UpdateImanFileCommitsInput builds its cleanupInfo list lazily, so the new object starts with
     * no list allocated.
     */
    public UpdateImanFileCommitsInput createUpdateImanFileCommitsInput()
    {
        return new UpdateImanFileCommitsInput();
    }

    public CommitUploadedRegularFilesInput createWriteTicketsInput()
    {
        return new CommitUploadedRegularFilesInput();
    }

    public TicketMap createWriteTicketsMap()
    {
        return new TicketMap();
    }
}
