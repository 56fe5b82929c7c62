/*
 * Resolves on-disk paths for two XSD schemas, the BOM material data schema and the regulation list
 * schema, by asking HDSMdsUtility for resources in the com.teamcenter.rac.imm bundle, and turns
 * material relation unit strings into CPM Unit values.
 */
package com.teamcenter.rac.imm.cpm;

import com.calrivik.cpm.model.Unit;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;

public class MDSCPMProperties {

    private static String BOM_MDS_SCHEMA_RELATIVE_PATH = "resource/cpm/schema/bom_MDS.xsd";
    private static String REGULATION_LIST_SCHEMA_RELATIVE_PATH = "resource/cpm/schema/regulationlist.xsd";

    public static String getPathToXsdSchema_BOMMDS() {
        return HDSMdsUtility.getResourcePath("com.teamcenter.rac.imm", BOM_MDS_SCHEMA_RELATIVE_PATH);
    }

    public static String getPathToXsdSchema_RegulationList() {
        // the list's schema imports the BOM schema beside it, so that one is unpacked too
        getPathToXsdSchema_BOMMDS();
        return HDSMdsUtility.getResourcePath("com.teamcenter.rac.imm", REGULATION_LIST_SCHEMA_RELATIVE_PATH);
    }



    /**
     * Matching is exact and case-sensitive, so "KG" or " kg" returns null like any other unknown
     * unit; a null argument throws NullPointerException because equals is called on it.
     */
    public static Unit convertMaterialRelationUnitToCPMUnit(String relationUnit) {
        if (relationUnit.equals("kg")) {
            return Unit.KG;
        } else if (relationUnit.equals("g")) {
            return Unit.G;
        } else if (relationUnit.equals("ppm")) {
            return Unit.PPM;
        } else if (relationUnit.equals("percent")) {
            return Unit.PERCENT;
        }

        return null;
    }

}
