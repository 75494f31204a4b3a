/*
 * Holds app-wide constants: user-facing error messages, date patterns, a preference file name,
 * state strings, request codes and HTTP status codes. The static block loads native-lib when the
 * class initializes, and the String-returning native methods at the end are linked from that
 * library. Literal String and int constants are inlined where they are used and do not load the
 * class. Reading an Integer field or calling a native method does initialize it, and if loading
 * fails that first access throws UnsatisfiedLinkError.
 */
package com.solvarex.utils;

public class Constant {
    public static final String NO_INTERNET_AVAILABLE = "No Internet Connection Available";
    public static final String SERVER_NOT_RESPONDING = "Server is not responding.Please try again later.";
    public static final String CONNECTION_TIMEOUT = "Connection Timeout";
    public static final String SOMETHING_WENT_WRONG = "Something went wrong.Please try again later.";
    /**
     * Year-month-day order, in contrast to the day-month-year pattern below.
     */
    public static final String API_DATE_FORMATTER = "yyyy-MM-dd";
    public static final String API_DATE_DD_MM_YYYY = "dd-MM-yyyy";
    public static final String PREFERENCE_NAME = "ZALROVEX_PM_PREF";
    public static final String UNEXPECTED_RESULT = "Unexpected result. Unable to parse response from server";

    public static final String OPENSTATE = "OPEN";
    public static final String CLOSEDSTATE = "CLOSED";
    public static final String USERCATEGORY = "EMPLOYEE";

    public static final String API_URL = "https://api.example/api/v1/";
    public static final String OFFLINE_DATA_MSG = "Date is not cache for offline. Please enable internet and visit this screen again for offline use.";
    public static final String POST_OFFLINE_DATA_MSG = "Post request are not allowed to cache. Please enable internet";

    //    Request codes

    public static final int SECTION_ITEMOBJ = 606;
    //FILE
    public static final int ADD_IMAGE = 603;
    public static final int ADD_PDF = 604;
    public static final int ADD_IMAGE_SECTION = 605;

    static {
        // Runs once, on the first access that initializes this class, before any native method
        // below can be called.
        System.loadLibrary("native-lib");
    }

    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1001;
    public static final int REQUEST_CODE_ASK_LOCATION_PERMISSION = 1003;

    /**
     * These are boxed Integers, and 200 through 422 lie outside the -128..127 range that Integer
     * caches. Comparing two Integer objects with == can therefore be false for equal values; use
     * equals, or compare against an int so the value is unboxed.
     */
    public static final Integer SUCCESSPOST = 200;
    public static final Integer SUCCESSGET = 201;
    public static final Integer AUTHFAILURE = 403;
    public static final Integer AUTHFAILURELOGOUT = 401;
    public static final Integer NORECORDFOUND = 404;
    public static final Integer BADREQUEST = 400;

    public static final Integer VALIDATIONFAILED = 422;

    public static final int REQUEST_CODE_PICK_IMAGE = 902;
    public static final int REQUEST_CODE_PICK_VIDEO = 903;
    public static final int REFRESH_SERVICEREQUEST = 800;
    public static final int REFRESH_SERVICEREQUESTDETAIL = 801;
    public static final int REFRESH_INVOICES = 802;
    public static final int REFRESH_RENT = 803;
    public static final int REFRESH_BANKLIST = 807;
    public static final int REFRESH_INVOICEDETAIL = 804;
    public static final int REFRESH_PROPERTYDETAIL = 805;
    public static final int REFRESH_PROFILE = 808;
    public static final int REFRESH_DOCUMENTS_PROFILE = 809;
    public static final int REFRESH_DOCUMENTS = 810;
    public static final int REFRESH_PROPERTY = 811;

    /**
     * Implemented in native-lib. Each method returns a String and takes no arguments.
     */
    public static native String doLogin();

    public static native String getUserProfile();

    public static native String getJobDetail();

    public static native String getJobs();

    public static native String syncApiReport();

    public static native String getReport();

    public static native String saveJobDetail();

    public static native String logoutApi();

    public static native String syncReport();

    public static native String callDeviceSyncApi();

    public static native String updateRequestPhoto();

}
