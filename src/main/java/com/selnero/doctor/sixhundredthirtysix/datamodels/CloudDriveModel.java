package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Holds cloud drive keys and tokens as plain Strings. Each one starts as an empty string, so an
 * unset value is "" rather than null.
 */
public class CloudDriveModel
{
    /**
    gd_api_key is field used for google drive api key
    * */
    String gd_api_key = "";
    /**
     gd_client_id is field used for google drive client id
     * */
    String gd_client_id = "";
    /**
     gd_access_token is field used for google drive access token
     * */
    String gd_access_token = "";
    /**
     od_client_id is field used for one drive client id
     * */
    String od_client_id = "";
    /**
     * od_client_secret is field used for one drive client secret
     * */
    String od_client_secret = "";
    /**
     * od_access_token is field used for one drive access token
     * */
    String od_access_token = "";
    /**
     * db_api_key is field used for Dropbox api key
     * */
    String db_api_key = "";
    /**
     * db_client_secret is field used for Dropbox client secret
     * */
    String db_client_secret = "";
    /**
     * A no-argument constructor that leaves every field at its empty-string start value.
     */
    public CloudDriveModel()
    {

    }

    public String getGd_api_key() {
        return gd_api_key;
    }

    public void setGd_api_key(String gd_api_key) {
        this.gd_api_key = gd_api_key;
    }

    public String getGd_client_id() {
        return gd_client_id;
    }

    public void setGd_client_id(String gd_client_id) {
        this.gd_client_id = gd_client_id;
    }

    public String getGd_access_token() {
        return gd_access_token;
    }

    public void setGd_access_token(String gd_access_token) {
        this.gd_access_token = gd_access_token;
    }

    public String getOd_client_id() {
        return od_client_id;
    }

    public void setOd_client_id(String od_client_id) {
        this.od_client_id = od_client_id;
    }

    /**
     * Returns the stored secret as it is, without any masking.
     */
    public String getOd_client_secret() {
        return od_client_secret;
    }

    public void setOd_client_secret(String od_client_secret) {
        this.od_client_secret = od_client_secret;
    }

    public String getOd_access_token() {
        return od_access_token;
    }

    public void setOd_access_token(String od_access_token) {
        this.od_access_token = od_access_token;
    }

    public String getDb_api_key() {
        return db_api_key;
    }

    public void setDb_api_key(String db_api_key) {
        this.db_api_key = db_api_key;
    }

    public String getDb_client_secret() {
        return db_client_secret;
    }

    public void setDb_client_secret(String db_client_secret) {
        this.db_client_secret = db_client_secret;
    }
}
