/*
 * Holds the string names used for analytics user attributes, screen events and click events. Some
 * values are shared: JOBS_PAGE and JOBS_LIST_PAGE are both "JOBS_LIST_PAGE", and PROFILE_PAGE and
 * MY_PROFILE_PAGE are both "MY_PROFILE_PAGE". Events logged under either constant of a pair
 * therefore carry the same name. The fields without final can be reassigned at runtime, which
 * changes the name for every later reader.
 */
package com.solvarex.utils;

public class AnalyticsEventsName {

    public static String MO_EMAIL = "USER_EMAIL";
    public static String MO_PHONE_NUM = "USER_MOBILE";
    public static final String MO_ENGAGE_USER_NAME = "USER_NAME";
    public static final String MO_USER_ID = "USER_ID";
    public static String USER_TYPE = "USER_TYPE";
    public static String MO_DEVICE_TYPE = "DEVICE_TYPE";
    public static String MO_USER_SOURCE = "USER_SOURCE";
    public static String MO_APP_VERSION = "APP_VERSION";

    //Page_Screen_Events_name
    public static final String HOME_PAGE = "HOME_PAGE";
    public static final String JOBS_PAGE = "JOBS_LIST_PAGE";
    public static final String PROFILE_PAGE = "MY_PROFILE_PAGE";
    /**
     * Differs from LOGIN_PAGE below, so the two are logged as separate events.
     */
    public static final String LOGIN_PAGE_VIEW   = "LOGIN_PAGE_VIEW";

    public static final String JOBS_LIST_PAGE     = "JOBS_LIST_PAGE";
    public static final String JOB_DETAILS_PAGE  = "JOB_DETAILS_PAGE";
    public static final String MY_PROFILE_PAGE  ="MY_PROFILE_PAGE";
    public static final String LOGIN_PAGE  ="LOGIN_PAGE";

    public static final String LOGIN_FORM_BUTTON_CLICK  ="LOGIN_FORM_BUTTON_CLICK";
    /**
     * These three values carry no page suffix, unlike the other page names.
     */
    public static final String ASSIGNED_PAGE      = "ASSIGNED";
    public static final String ACCEPTED_PAGE      = "ACCEPTED";
    public static final String CLOSED_PAGE        = "CLOSED";

    public static final String BOTTOM_NAVIGATION_BUTTON_CLICK       = "BOTTOM_NAVIGATION_BUTTON_CLICK";
    public static final String LOGOUT_BUTTON_CLICK        = "LOGOUT_BUTTON_CLICK";
}
