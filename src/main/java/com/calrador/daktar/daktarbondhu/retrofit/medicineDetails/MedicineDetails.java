/*
 * Holds eleven text sections of a medicine's reference information, each a String that Gson copies
 * from its snake_case JSON key, such as dosage_and_administration. There are no setters and no
 * declared constructor, so an instance is filled only by Gson and then read through the getters.
 */
package com.calrador.daktar.daktarbondhu.retrofit.medicineDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Overview sections of a medicine, one text per section.
 */
public class MedicineDetails {
    /**
     * Any section the reply omits stays null, and an empty JSON string stays empty. Display code
     * therefore has to handle both cases for each getter.
     */
    @SerializedName("indications")
    @Expose
    private String indications;
    @SerializedName("pharmacology")
    @Expose
    private String pharmacology;
    @SerializedName("therapeutic_class")
    @Expose
    private String therapeuticClass;
    @SerializedName("dosage_and_administration")
    @Expose
    private String dosageAndAdministration;
    @SerializedName("interaction")
    @Expose
    private String interaction;
    @SerializedName("contraindications")
    @Expose
    private String contraindications;
    @SerializedName("side_effects")
    @Expose
    private String sideEffects;
    @SerializedName("pregnancy_and_lactation")
    @Expose
    private String pregnancyAndLactation;
    @SerializedName("precautions_and_warnings")
    @Expose
    private String precautionsAndWarnings;
    @SerializedName("overdose_effects")
    @Expose
    private String overdoseEffects;
    @SerializedName("storage_conditions")
    @Expose
    private String storageConditions;

    public String getIndications() {
        return indications;
    }

    public String getPharmacology() {
        return pharmacology;
    }

    public String getTherapeuticClass() {
        return therapeuticClass;
    }

    public String getDosageAndAdministration() {
        return dosageAndAdministration;
    }

    public String getInteraction() {
        return interaction;
    }

    public String getContraindications() {
        return contraindications;
    }

    public String getSideEffects() {
        return sideEffects;
    }

    public String getPregnancyAndLactation() {
        return pregnancyAndLactation;
    }

    public String getPrecautionsAndWarnings() {
        return precautionsAndWarnings;
    }

    public String getOverdoseEffects() {
        return overdoseEffects;
    }

    /**
     * Adding a section takes only a new annotated field and its getter, since nothing else in the
     * class lists the sections.
     */
    public String getStorageConditions() {
        return storageConditions;
    }
}
