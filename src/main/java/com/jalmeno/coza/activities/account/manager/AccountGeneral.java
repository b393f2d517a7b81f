package com.jalmeno.coza.activities.account.manager;

/**
 * This class is using as main class of setting account
 */
public class AccountGeneral {

    /**
     * Account name
     */
    public static final String ACCOUNT_NAME = "JalmeNo";

    /**
     * UserData field when specifying the user object id of authtoken
     */
    public static final String USERDATA_USER_OBJ_ID = "userObjectId";

    /**
     * Type of Auth token (Full access)
     */
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS = "Full access";

    /**
     * Human readable Full Access type
     */
    public static final String AUTHTOKEN_TYPE_FULL_ACCESS_LABEL = "Full access to a Examplecorp account";

    /**
     * Type of auth token (Read only)
     */
    public static final String AUTHTOKEN_TYPE_READ_ONLY  = "Read only";

    /**
     * Human readable Read only access type
     */
    public static final String AUTHTOKEN_TYPE_READ_ONLY_LABEL  = "Read only access to a Examplecorp account";

    /**
     * Account type id
     */
    public static final String ACCOUNT_TYPE = "com.jalmeno.coza";


    /**
     * refreshtoken constant
     */
    public static final String PARAM_REFRESH_TOKEN = "REFRESH_TOKEN";


    /**
     * error message constant
     */
    public static final String KEY_ERROR_MESSAGE = "ERR_MSG";

    /**
     * username and password constant
     */
    public static final String PARAM_USER_PASS = "USER_PASS";


    /**
     * Account manager constants
     */
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * Each value here is the literal string stored and looked up under that name, so changing it
     * changes the key for every place that uses the constant.
     */
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    public static final String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";
    /**
     * The value is "IS_ADDING_ACCOUNT", not the constant's name, so code that matches the literal
     * string must use this value.
     */
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";

}
