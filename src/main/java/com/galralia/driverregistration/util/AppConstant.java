/*
 * Holds the fixed text and numbers used to reach the partner web API: a base address, short action
 * names, three full script addresses on the same host, the app's store listing address and three
 * network timeout values.
 */
package com.galralia.driverregistration.util;

public class AppConstant {
    //SIGN UP, SIGN IN
    public static final String APPURL = "https://www.partner-portal.example/administrator/user_api/Ondemand_Partner/";
    /**
     * Store listing address of this app, keyed by its package name; the trailing language
     * parameter requests the English page.
     */
    public static final String PLAYSTORELINK = "https://play.google.com/store/apps/details?id=com.galralia.driverregistration&hl=en";
    /**
     * Short action names with no host or path, unlike the full script addresses further down.
     */
    public static final String SIGNIN = "partner_login";
    public static final String SIGNUP = "partner_registration";
    /**
     * These fields are not final, so they are not compile-time constants and their current value
     * is read at each use.
     */
    public static String PARTNER_REGISTRATION_OTP_VERIFY = "partner_registration_otp_verify";
    public static String RESENDOTP = "partner_resendOtp";
    public static String PARTNER_REGISTRATION_LIST = "partner_registration_list";
    public static String PARTNER_CHAT_CALLCENTER = "partner_chat_callcenter";
    public static String SERVICESLIST = "servicesList";
    public static String ADD_DRIVER_DETAILS_FROM_APP_PART_THREE = "add_driver_details_from_app_part_three";
    public static String UPDATE_FCM_ID = "update_FCM_id";
    /**
     * Full addresses sharing the host and path of APPURL, written out whole rather than built from
     * it.
     */
    public static final String ONDEMAND_PARTNER_FCM = "https://www.partner-portal.example/administrator/user_api/Ondemand_Partner/onDemand_Partner_FCM.php";
    public static final String ONDEMAND_PARTNER_CONTACT_US = "https://www.partner-portal.example/administrator/user_api/Ondemand_Partner/onDemand_Partner_contact_us.php";
    public static final String ONDEMAND_PARTNER_PARTNERDRIVERPROCESS = "https://www.partner-portal.example/administrator/user_api/Ondemand_Partner/onDemand_Partner_PartnerDriverProcess.php";
    public static String ENQUIRY_SEND = "Enquiry_Send";

    /**
     * Names for the multi-part driver form; part three is ADD_DRIVER_DETAILS_FROM_APP_PART_THREE
     * above.
     */
    public static final String DRIVERREGISTRATION = "add_driver_details_from_app";
    public static final String PERSONAL_DETAILS = "add_driver_details_from_app_part_one";
    public static final String VEHICLE_DETAILS = "add_driver_details_from_app_part_two";

    /**
     * Connection and general timeouts share 15000, while the socket timeout allows 25000, 10000
     * more.
     */
    public static final int NETWORK_CONNECTION_TIMEOUT_CONSTANT = 15000;
    public static final int NETWORK_TIMEOUT_CONSTANT = 15000;
    public static final int NETWORK_SOCKET_TIMEOUT_CONSTANT = 25000;
}
