/*
 * An item revision type for test data that gathers parameter components from its reference
 * properties, filters them by class, creates double, string and smart-table parameters on the
 * server, and handles paste and removal. getAllChildsAsList is the central reader: the typed
 * getters, the category list and getProperty("test") all call it, so each call re-reads the server
 * properties and re-sorts them. The creation methods follow one pattern: create through
 * SOAGenericCreateHelper with a trimmed object_name, set the value and meta reference, then append
 * the new component to a named relation array. Paste handling redirects classification components
 * to a reference, copies array references for material-data pastes, and then refreshes pseudo
 * folders and MDS views on the SWT display thread.
 */
package com.teamcenter.rac.imm.kernel.testlab;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.common.create.BOCreateDefinitionFactory;
import com.teamcenter.rac.common.create.CreateInstanceInput;
import com.teamcenter.rac.common.create.IBOCreateDefinition;
import com.teamcenter.rac.common.create.ICreateInstanceInput;
import com.teamcenter.rac.common.create.SOAGenericCreateHelper;
import com.teamcenter.rac.imm.kernel.MDSTCComponentComperator;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.views.main.MDSHomeView;
import com.teamcenter.rac.imm.views.main.MDSNewstuffFolder;
import com.teamcenter.rac.imm.views.main.MDSSearchResultsView;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;

public class TCComponentMDS4_TestRevision extends TCComponentItemRevision {
    public TCComponentMDS4_TestRevision()
    {
    }

    public String getProperty(String arg0)
        throws TCException
    {
        // "test" yields the value of the first double parameter
        if(arg0.equals("test")){
            // getAllDoubleAsList is called twice here, and each call re-reads and re-sorts the
            // children; with no double parameters, including inherited ones, the result is the
            // string "0" rather than null.
            if(this.getAllDoubleAsList(true).size()==0){
                return "0";
            }else{
                return this.getAllDoubleAsList(true).get(0).getProperty("mat1Value");
            }
        }
        return super.getProperty(arg0);
    }
    
    public Map<String,String> getProperties()throws TCException{
        
        return super.getProperties();
    }

    public List<TCPropertyDescriptor> getDisplayablePropertyDescriptors(){
        
        return super.getDisplayablePropertyDescriptors();
    }
    
    /**
     * The value of this property decides in getAllChildsAsList whether inherited parameters are
     * kept or cleared.
     */
    public static final String MDS_Material_Data_Ref = "mat1ExtendsMaterial";
    public static final String MDS_PARAMETER_ID="mat1ParameterID";
    
    
    
    
    /**
     * Returns own parameters from mds4_TestProperties plus, when ref_also is true and
     * mat1InheritedParameters exists, the inherited ones, sorted by object_name. A TCException
     * while reading is only printed, so a failure gives a partial or empty list rather than an
     * exception.
     */
    public Vector<TCComponent> getAllChildsAsList(boolean ref_also){
        Vector<TCComponent> tcComponents=new Vector<TCComponent>();
        TCComponent[] para = null;
        TCComponent[] para_ref = null;
        Object obj = null;
        try {
            para = this.getTCProperty("mds4_TestProperties").getReferenceValueArray();

            TCProperty prop = this.getTCProperty(this.MDS_Material_Data_Ref);
            if(prop!=null){
               obj = prop.getPropertyValue();
            }
            if(ref_also){
              if (this.isValidPropertyName("mat1InheritedParameters")) {
                  para_ref= this.getTCProperty("mat1InheritedParameters").getReferenceValueArray();
              }
            }
        } catch (TCException e) {
            e.printStackTrace();
        }
        if(para!=null){
          tcComponents.addAll(Arrays.asList(para));
        }
        if(para_ref!=null){
            // Inherited parameters are used only when there is at least one and the material-data
            // value is non-null. Example: three inherited parameters and a null value gives only
            // the own parameters, and the server is left untouched.
            if(para_ref.length>0 && obj!=null){
                if(!obj.toString().equalsIgnoreCase("")){
                    tcComponents.addAll(Arrays.asList(para_ref));
                }else{
                    try {
                        this.getTCProperty("mat1InheritedParameters").setReferenceValueArray(new TCComponent[0]);
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Collections.sort(tcComponents,new MDSTCComponentComperator("object_name"));

        return tcComponents;
    }
    
    /**
     * The list is converted and sorted again by object_name; getAllChildsAsList returns a non-null
     * Vector, so the result is never null.
     */
    public TCComponent[] getAllChildsAsArray(boolean ref_also){
        
        Vector<TCComponent> tcComponents=this.getAllChildsAsList(ref_also);
        TCComponent[] tccomps = tcComponents.toArray(new TCComponent[0]);
        java.util.Arrays.sort(tccomps, new MDSTCComponentComperator(
        "object_name"));

        return tcComponents==null ? null:tccomps;
    }
    
    /**
     * Distinct mat1Category values in first-seen order, following the object_name sort of the
     * children; a component whose lookup throws is skipped after printing, and a null category is
     * kept at most once.
     */
    public ArrayList<String> getAllChildsCategoriesAsList(boolean ref_also){
        Vector<TCComponent> tcComponents=this.getAllChildsAsList(ref_also);
        ArrayList<String> categories = new ArrayList<String>();
        for(TCComponent tc:tcComponents){
            try {
                if(!categories.contains(tc.getProperty("mat1Category"))){
                    categories.add(tc.getProperty("mat1Category"));
                }
            } catch (TCException e) {
                e.printStackTrace();
            }
        }
        return categories;
    }
    
    /**
     * Filtering is by runtime class, so children of other classes, such as smart tables, are left
     * out; the same holds for getAllStringsAsList.
     */
    public Vector<TCComponentMDS4_ParameterDouble> getAllDoubleAsList(boolean ref_also){
        Vector<TCComponentMDS4_ParameterDouble> tcComponents=new Vector<TCComponentMDS4_ParameterDouble>();
        
        for(TCComponent tcComponent:this.getAllChildsAsList(ref_also)){
            if(tcComponent instanceof TCComponentMDS4_ParameterDouble)
                tcComponents.add((TCComponentMDS4_ParameterDouble)tcComponent);
        }
        
        return tcComponents;
    }
    public Vector<TCComponentMDS4_ParameterString> getAllStringsAsList(boolean ref_also){
        Vector<TCComponentMDS4_ParameterString> tcComponents=new Vector<TCComponentMDS4_ParameterString>();
        
        for(TCComponent tcComponent:this.getAllChildsAsList(ref_also)){
            if(tcComponent instanceof TCComponentMDS4_ParameterString)
                tcComponents.add((TCComponentMDS4_ParameterString)tcComponent);
        }
        
        return tcComponents;
    }
    
    
    /**
     * Creates a Mat1ParameterDouble named by the trimmed name, sets mat1Value, sets
     * mat1MetaParameter only when meta is non-null, and appends the new component to the relation
     * array. A null name throws NullPointerException at trim, and relation must name a
     * reference-array property of this revision.
     */
    public TCComponent addDoubleParameter(String name, double value, TCComponent meta, String relation) throws TCException{
        IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(this.getSession(), "Mat1ParameterDouble");
        CreateInstanceInput createInstanceInput = new CreateInstanceInput(createDefinition);
        ArrayList<ICreateInstanceInput> createInputList = new ArrayList<ICreateInstanceInput>(1);

        
        createInstanceInput.add("object_name", (new StringBuilder(String.valueOf(name.trim()))).toString());
        createInputList.add(createInstanceInput);
        List<TCComponent> comp=SOAGenericCreateHelper.create(this.getSession(), createDefinition, createInputList);
        comp.get(0).setDoubleProperty("mat1Value",value);
        if(meta!=null)
        comp.get(0).setReferenceProperty("mat1MetaParameter",meta);
        TCComponent[]  ca =  getTCProperty(relation).getReferenceValueArray();
        // The whole array is written back with the new component at the end, so an array of two
        // references becomes three; the contains check keeps an already present component from
        // being added twice.
        if(!Arrays.asList(ca).contains(comp.get(0))){
            Vector<TCComponent> caV = new Vector<TCComponent>();
            caV.addAll(Arrays.asList(ca));
            caV.add(comp.get(0));
            getTCProperty(relation).setReferenceValueArray(caV.toArray(new TCComponent[0]));
        }
        return comp.get(0);
    }

    
    /**
     * Uses mat1Parameters as the target relation.
     */
    public TCComponent addStringParameter(String name, String value, TCComponent metaPara) throws TCException{
        return addStringParameter(name, value, metaPara, "mat1Parameters");
    }
    
    /**
     * Walks every object that references this revision and forwards the parameter to each other
     * TCComponentMDS4_TestRevision among them.
     */
    private void addReferenceParameterToMaterialChildren( TCComponentMDS4_Parameter parameter) throws TCException
    {
        AIFComponentContext[] referencedComponentsArray = this.whereReferenced();
        AIFComponentContext[] contexts = referencedComponentsArray;
        int length = referencedComponentsArray.length;
        for(int i = 0; i < length; i++)
        {
            AIFComponentContext referencedComponent = contexts[i];
            if(referencedComponent.getComponent() instanceof TCComponentMDS4_TestRevision)
            {
                TCComponentMDS4_TestRevision materialRevision = (TCComponentMDS4_TestRevision)referencedComponent.getComponent();
                // Identity comparison skips this revision when it appears among its own
                // referencers.
                if(materialRevision != this)
                    materialRevision.addReferenceParameter(parameter);
            }
        }

    }
    
    /**
     * A null value leaves mat1Value unset, while mat1MetaParameter is set even when metaPara is
     * null, unlike addDoubleParameter.
     */
    public TCComponent addStringParameter(String name, String value, TCComponent metaPara, String relation) throws TCException{
        IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(this.getSession(), "Mat1ParameterString");
        CreateInstanceInput createInstanceInput = new CreateInstanceInput(createDefinition);
        ArrayList<ICreateInstanceInput> createInputList = new ArrayList<ICreateInstanceInput>(1);

        createInstanceInput.add("object_name", (new StringBuilder(String.valueOf(name.trim()))).toString());
        createInputList.add(createInstanceInput);
        List<TCComponent> comp=SOAGenericCreateHelper.create(this.getSession(), createDefinition, createInputList);
        if(value!=null){
            comp.get(0).setStringProperty("mat1Value", (new StringBuilder(String.valueOf(value))).toString());
        }
        comp.get(0).setReferenceProperty("mat1MetaParameter",metaPara);
        
        TCComponent[]  ca =  getTCProperty(relation).getReferenceValueArray();
        if(!Arrays.asList(ca).contains(comp.get(0))){
            Vector<TCComponent> caV = new Vector<TCComponent>();
            caV.addAll(Arrays.asList(ca));
            caV.add(comp.get(0));
            getTCProperty(relation).setReferenceValueArray(caV.toArray(new TCComponent[0]));
        }
        
        return comp.get(0);
    }
    
    /**
     * The smart table is attached to mds4_TestProperties through add rather than by rewriting the
     * array, with no duplicate check; the cast requires the created component to be a
     * TCComponentMDS4_ParameterSmartTable.
     */
    public TCComponentMDS4_ParameterSmartTable addSmartTableParameter(String paraName, TCComponent metaPara) throws TCException{
        IBOCreateDefinition createDefinition = BOCreateDefinitionFactory.getInstance().getCreateDefinition(this.getSession(), "Mat1ParameterSmartTable");
        CreateInstanceInput createInstanceInput = new CreateInstanceInput(createDefinition);
        ArrayList<ICreateInstanceInput> createInputList = new ArrayList<ICreateInstanceInput>(1);

        createInstanceInput.add("object_name", paraName.trim());
        createInputList.add(createInstanceInput);
        List<TCComponent> comp=SOAGenericCreateHelper.create(this.getSession(), createDefinition, createInputList);

        TCComponentMDS4_ParameterSmartTable smartTable = (TCComponentMDS4_ParameterSmartTable)comp.get(0);

        smartTable.setReferenceProperty("mat1MetaParameter",metaPara);
        
        this.add("mds4_TestProperties",smartTable);
        return smartTable;
    }

    /**
     * A pasted Mat1MaterialClassification gets a back-reference to this revision and the method
     * returns null without calling the superclass. Otherwise, for the mds4_MaterialDataRef context
     * and a test revision source, copyArrayRefs runs before the superclass paste.
     */
    public AIFComponentContext pasteOperation(
        AIFComponentContext context)
        throws TCException
    {
        TCComponent component = (TCComponent)context.getComponent();
        if(component.getType().equals("Mat1MaterialClassification")){
            component.setReferenceProperty("mds4_MaterialClassRef", this);
            return null;
       }
        else{
            if(context.getContext().equals("mds4_MaterialDataRef")){
                if(component instanceof TCComponentMDS4_TestRevision){
                    this.copyArrayRefs((TCComponentMDS4_TestRevision)component);
                }
            }
            return super.pasteOperation(context);
        }
    }
    
    /**
     * Only the first context is examined, and an empty array goes straight to the superclass. A
     * classification component has its context renamed to mds4_MaterialClassRef before the
     * superclass paste.
     */
    public Object pasteOperation(AIFComponentContext context[]) throws TCException
    {
        
        if(context.length>0){
            TCComponent component=null;
            boolean copying=false;
            try{
                component = (TCComponent)context[0].getComponent();
                if(component!=null){ 
                    if(component.getType().equals("Mat1MaterialClassification")){
                            context[0].setContext("mds4_MaterialClassRef");
                            
                    }
                }
                if(context[0]!=null){
                    if(context[0].getContext().equals("mds4_MaterialDataRef")){
                        if(component instanceof TCComponentMDS4_TestRevision){
                            if(this.isValidPropertyName("mds4_MaterialDataRef")){
                                context[0].setContext("mds4_MaterialDataRef");
                                // The flag is true only while copyArrayRefs runs; an exception
                                // thrown from it leaves the flag set, so the catch rethrows it,
                                // while other exceptions are printed and the paste continues.
                                copying=true;
                                this.copyArrayRefs((TCComponentMDS4_TestRevision)component);
                                copying=false;
                            }
                        }
                    }
                }
                
           // Pseudo folders below this revision and then the revision itself are refreshed so
           // displayed children match the server after the paste.
           AIFComponentContext[] children = getChildren();
           AIFComponentContext[] contexts =children;
           int length = contexts.length;
           for(int i=0;i<length;i++){
                    AIFComponentContext child = contexts[i];
                    Object object = child.getComponent();
                    if(object!=null && object instanceof TCComponentPseudoFolder) {
                            TCComponentPseudoFolder folder = (TCComponentPseudoFolder)object;
                            folder.refresh();
                    }
                }
                this.refresh();
                // View refreshes are posted to the SWT display thread and run after this method
                // returns; the search results view is refreshed only when its static instance
                // exists.
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        MDSNewstuffFolder.getInstance().refresh();
                        MDSHomeView.home_view.startRefreshFoldersJob();
                        
                       if(MDSSearchResultsView.mdsSearchResultView!=null){
                           MDSSearchResultsView.mdsSearchResultView.startRefreshMDSSearchResultViewJob();
                       }
                    }
                });
            }catch(Exception ex){
                ex.printStackTrace();
                if(copying)
                    throw ex;
            }
        }
        // The superclass paste runs after the handling above in every case that does not rethrow,
        // including an empty context array.
        return super.pasteOperation(context);
    }
    
    /**
     * Editability is the WRITE privilege on this revision; a failed check is printed and reported
     * as false.
     */
    public boolean isParameterEditable()
    {
        boolean editable = false;

            try {
                editable = this.getSession().getTCAccessControlService().checkPrivilege(this,      "WRITE");
            } catch (TCException e) {
                e.printStackTrace();
            }
        return editable;
    }
    
    /**
     * The parameter argument is not consulted, so the result equals that of isParameterEditable().
     */
    public boolean isParameterEditable(TCComponentMDS4_Parameter parameter)
    {
        boolean editable = false;

            try {
                editable = this.getSession().getTCAccessControlService().checkPrivilege(this,      "WRITE");
            } catch (TCException e) {
                e.printStackTrace();
            }
            if(!editable)
                return false;
       
        return true;
    }
    
    
    
    /**
     * True only when mds4_MaterialDataRef exists with a non-empty value and para is in
     * mds4_ParameterArrayRef or mds4_SubstanceArrayRef. Example: data reference set and para
     * listed only among substances gives true; a TCException gives false.
     */
    public boolean isParameterReferenced(Object para)
    {
        if(!this.isValidPropertyName("mds4_MaterialDataRef"))
            return false;
        try
        {
            TCProperty prop = this.getTCProperty("mds4_MaterialDataRef");
            Object obj = prop.getPropertyValue();
            if(obj == null || obj.toString().equalsIgnoreCase(""))
                return false;
            if(!this.isValidPropertyName("mds4_ParameterArrayRef"))
                return false;
            boolean ref = false;
            TCComponent[] paras = this.getTCProperty("mds4_ParameterArrayRef").getReferenceValueArray();
            TCComponent[] subst = this.getTCProperty("mds4_SubstanceArrayRef").getReferenceValueArray();
            if(Arrays.asList(paras).contains(para))
                ref = true;
            if(Arrays.asList(subst).contains(para))
                ref = true;
            if(!ref)
                return false;
            else
                return true;
        }
        catch(TCException e)
        {
            e.printStackTrace();
        }
        return false;
    }
    
    public void copyArrayRefs(TCComponentMDS4_TestRevision md) throws TCException{
        Vector<TCComponent> v_para = new Vector<TCComponent>();
        Vector<TCComponent> v_subs = new Vector<TCComponent>();
        TCComponent[] para = null;
        TCComponent[] para_ref=null;
        
        
        // A TCException from reading the source revision propagates to the paste methods, which
        // pass it on.
        para = md.getTCProperty("mds4_TestProperties").getReferenceValueArray();
        v_para.addAll(Arrays.asList(para));
        if (para_ref != null) {
            v_para.addAll(Arrays.asList(para_ref));
        }
        
    }
    
    public void removeReferenceParameter(TCComponentMDS4_Parameter parameter) throws TCException
    {
    }
    
    public void addReferenceParameter(TCComponentMDS4_Parameter parameter) throws TCException
    {
        parameter.getType();
    }
    
    public void addReferenceSubstance(TCComponentMDS4_Parameter parameter) throws TCException
    {
    }
    
    
    /**
     * Copies a parameter into this revision unless isParameterReferenced reports it as referenced.
     * A double copy goes to mds4_TestProperties, a string copy to mat1Parameters through
     * addStringParameter; values come from the source's mds4_Value and the meta reference from
     * mds4_MetaParameter. Creation failures are printed and leave newPara null.
     */
    public void copyParameter(TCComponentMDS4_Parameter para)throws TCException {
        TCComponent newPara = null;
        String target_array = "mds4_TestProperties";
        
        if(this.isParameterReferenced(para)){
            return;
        }
        
        
        if(para instanceof TCComponentMDS4_ParameterDouble){
                try {
                    newPara=this.addDoubleParameter(para.getProperty("object_name"),((TCComponentMDS4_ParameterDouble)para).getTCProperty("mds4_Value").getDoubleValue(),para.getReferenceProperty("mds4_MetaParameter"),"mds4_TestProperties");
                    if(para.getType().equals("MDS4_ParameterSubstance"))
                        target_array="mds4_TestProperties";
                } catch (TCException e) {
                    e.printStackTrace();
                }
            }
        if(para instanceof TCComponentMDS4_ParameterString){
            try {
                newPara=this.addStringParameter(para.getProperty("object_name"),((TCComponentMDS4_ParameterString)para).getProperty("mds4_Value"),para.getReferenceProperty("mds4_MetaParameter"));
            } catch (TCException e) {
                e.printStackTrace();
            }
        }
        // The original is removed from mds4_TestProperties only when a copy was created. Example:
        // a double named X is appended and then the original X removed, so the array length stays
        // the same; if para was absent, the array is rewritten unchanged.
        if(newPara!=null){
            Vector<TCComponent> v_para = new Vector<TCComponent>();
            v_para.addAll(Arrays.asList(this.getTCProperty(target_array).getReferenceValueArray()));
            v_para.remove(para);
            this.getTCProperty(target_array).setReferenceValueArray(v_para.toArray(new TCComponent[0]));
        }

    }
    
    /**
     * Detaches the parameter from mds4_TestProperties and mat1Parameters where it is attached, then
     * deletes it on the server.
     */
    public void remove(TCComponentMDS4_Parameter para) throws TCException{
        // Each array is detached from only when it contains the parameter, and mat1Parameters only
        // when that property exists; the delete runs even when the parameter was found in neither
        // array.
        if(Arrays.asList(this.getTCProperty("mds4_TestProperties").getReferenceValueArray()).contains(para)){
            this.remove("mds4_TestProperties", para);
        }
        if(this.isValidPropertyName("mat1Parameters") && Arrays.asList(this.getTCProperty("mat1Parameters").getReferenceValueArray()).contains(para)){
            this.remove("mat1Parameters", para);
        }
        para.delete();
    }

    
    /**
     * Writes a line to standard output before the superclass notifies listeners.
     */
    @Override
    public void fireComponentChangeEvent()
    {
        System.out.println("Fire Event");
        super.fireComponentChangeEvent();
    }

}
