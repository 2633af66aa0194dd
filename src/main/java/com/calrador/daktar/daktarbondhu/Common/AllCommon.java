package com.calrador.daktar.daktarbondhu.Common;

import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.MedicineHomepageProduct;
import com.calrador.daktar.daktarbondhu.retrofit.department.Department;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Doctor;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;

import java.util.ArrayList;
import java.util.List;

/**
 * State shared between screens for the life of the process. The lists start empty, never null,
 * because screens add to them or read their size before anything assigns them.
 */
public class AllCommon {

    /** Session token, copied from SharedPreferences "MY_PREFS_NAME"/"token"; RetrofitClient sends it. */
    public static String token;
    public static String referral;

    // Patient profile
    public static String id;
    public static String name;
    public static String sex;
    public static String age;
    public static String address;
    public static String phone;
    public static String image;

    // Consultation booking
    public static String department;
    public static String department2;
    public static List<Department> departments = new ArrayList<>();
    public static List<com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.Doctor> doctors = new ArrayList<>();
    public static Integer doctorId;
    public static Doctor doctor;
    public static String appointmentDate;
    public static String appointmentTime;
    public static String appointmentDateShow;
    public static List<String> times = new ArrayList<>();
    /** int, so that the screens' {@code getId() == appointment_id} compares values. */
    public static int appointment_id;
    public static MyAppointment myAppointment;
    public static String presVideoLink;
    public static String videoCallDoctorId;
    public static List<Prescription> prescriptions = new ArrayList<>();

    // Payment result, as the gateway reported it
    public static String tran_status;
    public static String tran_date;
    public static String tran_id;
    public static String val_id;
    public static String amount;
    public static String store_amount;
    public static String card_type;
    public static String value_a;

    // Medicine orders
    /** int, so that the screens' {@code getId() == order_id} compares values. */
    public static int order_id;
    public static Integer addressId;
    public static String remarks;
    public static boolean needs_reminder;
    public static Double payableTotal;
    public static List<BestSellingProduct> commonBestSellingProducts = new ArrayList<>();
    public static List<MedicineHomepageProduct> orderMedicineUpdates = new ArrayList<>();
    public static List<MedicineTopSlider> medicineTopSliders = new ArrayList<>();

    // Diagnostics
    public static List<Result> results = new ArrayList<>();
    public static Integer itemPosition;
}
