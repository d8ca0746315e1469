/*
 * Holds one license issued as a signed JWT and answers questions about its rights, app ids and
 * expiry. parse reads the claims from the token's payload without checking the signature, fills
 * the fields, collects app ids for the three platforms and runs validate, throwing with the joined
 * error text if required fields are missing. verifySignature is a separate step that checks the
 * kept JWT text against a given public key, so a caller must call it after parse before trusting
 * the token. The token is kept as its original JWT text, which toString and getJWT return
 * unchanged. empty and eq are small string helpers.
 */
package com.renreria.bootstrap.lib;

import java.io.Serializable;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.jose4j.base64url.internal.apache.commons.codec.binary.Base64;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.lang.JoseException;

/**
 * The JWT 'payload' is read for the following fields:
 *  - iss
 *  - exp NumericDate
 *  - rights StringArray - a list of strings with rights (like CDL_ACCESS)
 *  - apps_android, apps_ios, apps_windows StringArray - app ids per platform
 *  - type
 *  - renreria_id
 *  - lic_name
 *  - lic_uid
 */
public class LicenseToken implements Serializable {

    private static final long serialVersionUID = 4654805101173670540L;

    private static final String JWT_CUSTOM_FIELD_RENRERIA_ID = "renreria_id";
    private static final String JWT_CUSTOM_FIELD_LIC_NAME = "lic_name";
    private static final String JWT_CUSTOM_FIELD_LIC_UID = "lic_uid";
    private static final String JWT_CUSTOM_FIELD_TYPE = "type";
    private static final String JWT_CUSTOM_FIELD_RIGHTS = "rights";
    /**
     * The app id claim for a platform is this prefix plus the platform name, for example
     * "apps_android".
     */
    private static final String JWT_CUSTOM_FIELD_APPIDS_PREFIX = "apps_";

    public static final String PLATFORM_ANDROID = "android";
    public static final String PLATFORM_IOS = "ios";
    public static final String PLATFORM_WINDOWS = "windows";

    private String issuer;

    private List<String> rights;

    /**
     * Platform name to app ids in insertion order; addAppId keeps each list free of duplicates.
     */
    private LinkedHashMap<String, ArrayList<String>> apps = new LinkedHashMap<String, ArrayList<String>>();

    /**
     * Expiration date timestamp in millis
     */
    private long expirationDate;

    private String type;

    private String renreriaId;

    private String licName;

    private String licUid;

    /**
     * The compact JWT as received; verifySignature parses it again to check the signature.
     */
    private String jwt;

    /**
     * Null after a validate call that found no errors, otherwise the errors joined by addError.
     */
    private String validationMessage;

    /**
     *
     * @param jwt
     * @return
     */
    public static LicenseToken parse(String jwt) throws LicenseTokenException {
            // A new token is filled from the claims and returned only if validate passes.
            LicenseToken licenseToken = new LicenseToken();
        try {
            licenseToken.jwt = jwt;
            JsonWebSignature signature = new JsonWebSignature();
            signature.setCompactSerialization(licenseToken.jwt);

            // The payload segment is Base64url-decoded by hand and parsed as JSON claims, so these
            // values are read before any signature check.
            JwtClaims claims = JwtClaims.parse(new String(Base64.decodeBase64(signature.getEncodedPayload())));
            licenseToken.issuer = claims.getIssuer();
            licenseToken.rights = claims.getStringListClaimValue(JWT_CUSTOM_FIELD_RIGHTS);
            // The exp claim is in seconds and is stored here in milliseconds; validate depends on
            // this conversion.
            licenseToken.expirationDate = claims.getExpirationTime().getValueInMillis();

            licenseToken.type = claims.getStringClaimValue(JWT_CUSTOM_FIELD_TYPE);
            licenseToken.renreriaId = claims.getStringClaimValue(JWT_CUSTOM_FIELD_RENRERIA_ID);

            licenseToken.licName = claims.getStringClaimValue(JWT_CUSTOM_FIELD_LIC_NAME);
            licenseToken.licUid = claims.getStringClaimValue(JWT_CUSTOM_FIELD_LIC_UID);

            // Each platform's list is copied through addAppId, so repeated ids within one claim
            // are stored once.
            for (String platform : new String[]{PLATFORM_ANDROID, PLATFORM_IOS, PLATFORM_WINDOWS}) {
                List<String> strings = claims.getStringListClaimValue(JWT_CUSTOM_FIELD_APPIDS_PREFIX + platform);
                for (String appId : strings) {
                    licenseToken.addAppId(platform, appId);
                }
            }

            // check mandatory fields
            if (!licenseToken.validate()) {
                throw new LicenseTokenException(licenseToken.getValidationMessage());
            }

        } catch (JoseException | InvalidJwtException | MalformedClaimException e) {
            e.printStackTrace();
            throw new LicenseTokenException("Invalid license token payload data.");
        }
		return licenseToken;
    }

    /**
     *
     * @param key
     * @return True if the signature is valid
     */
    public boolean verifySignature(PublicKey key) {
        // Builds a fresh JsonWebSignature from the stored text so the check does not depend on
        // state left by parse.
        try {
            JsonWebSignature signature = new JsonWebSignature();
            signature.setCompactSerialization(jwt);
            signature.setKey(key);

            return signature.verifySignature();
        } catch (JoseException e) {
            e.printStackTrace();
        }
        // Reached only when the library throws, which is reported as an invalid signature.
        return false;
    }

    public boolean isExpired() {
        return isExpired(System.currentTimeMillis());
    }

    /**
     *
     * @param ts
     */
    public boolean isExpired(long ts) {
        // Strict comparison: at exactly the expiry timestamp the token still counts as not
        // expired.
        return expirationDate < ts;
    }

    /**
     *
     * @return
     */
    public List<String> getRights() {
        return Collections.unmodifiableList(rights);
    }

    /**
     * Never returns null!
     * @param platform
     * @return
     */
    public List<String> getAppIds(String platform) {
        // An unknown platform yields an empty read-only list instead of null.
        if (apps.containsKey(platform)) {
            return Collections.unmodifiableList(apps.get(platform));
        }
        return Collections.unmodifiableList(new ArrayList<String>());
    }

    /**
     *
     * @param platform
     * @param appId
     * @return
     */
    public boolean hasAppId(String platform, String appId) {
        return getAppIds(platform).contains(appId);
    }

    /**
     *
     * @param right
     * @return
     */
    public boolean hasRight(String right) {
        // Null-safe, so a token without a rights claim grants nothing.
        return this.rights != null && this.rights.contains(right);
    }

    /**
     * original JWT
     * @return
     */
    public String getJWT() {
        return jwt;
    }

    /**
     *
     * @return
     */
    public boolean validate() {
        // Reset first so repeated calls report only the current errors instead of piling them up.
        validationMessage = null;
        if (empty(renreriaId)) {
            addError("Invalid renreriaId");
        }
        if (empty(licName)) {
            addError("Invalid license name");
        }
        if (empty(licUid)) {
            addError("Invalid license uid");
        }
        // Values above the bound mean exp was given in milliseconds: exp 1700000000 becomes
        // 1700000000000 ms and passes, while exp 1700000000000 becomes 1.7e15 ms and fails.
        if (expirationDate == 0l || expirationDate > 32503680000000l) {
            addError("Invalid expiration date: not set or not provided in seconds");
        }
        if (!hasAtLeastOneAppId()) {
            addError("No app id");
        }
        // The message is non-empty exactly when at least one check failed.
        return empty(validationMessage);
    }

    /**
     *
     * @return
     */
    private boolean hasAtLeastOneAppId() {
        // addAppId creates a platform entry only when adding an id, so any entry means at least
        // one id is present.
        for (List appids : apps.values()) {
            if (apps.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param msg
     */
    private void addError(String msg) {
        // The first error is stored as is and later ones are appended, e.g. "Invalid renreriaId; No
        // app id".
        if (empty(this.validationMessage)) {
            this.validationMessage = msg;
        } else {
            this.validationMessage += "; " + msg;

        }
    }

    /**
     *
     * @return
     */
    public String getValidationMessage() {
        return validationMessage;
    }

    /**
     *
     * @return
     */
    public String getIssuer() {
        return issuer;
    }

    /**
     *
     * @param issuer
     * @return
     */
    public LicenseToken setIssuer(String issuer) {
        this.issuer = issuer;
        return this;
    }

    /**
     *
     * @param rights
     * @return
     */
    public LicenseToken setRights(List<String> rights) {
        this.rights = rights;
        return this;
    }

    /**
     *
     * @param expirationDate
     * @return
     */
    public LicenseToken setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    /**
     *
     * @return
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @return
     */
    public String getRenreriaId() {
        return renreriaId;
    }

    /**
     *
     * @return
     */
    public LicenseToken setRenreriaId(String renreriaId) {
        this.renreriaId = renreriaId;
        return this;
    }

    /**
     *
     * @return
     */
    public String getLicName() {
        return licName;
    }

    /**
     *
     * @param licName
     * @return
     */
    public LicenseToken setLicName(String licName) {
        this.licName = licName;
        return this;
    }

    /**
     *
     * @return
     */
    public String getLicUid() {
        return licUid;
    }

    public LicenseToken() {
    }

    /**
     *
     * @param platform
     * @param appId
     * @return
     */
    public LicenseToken addAppId(String platform, String appId) {
        // The lock makes the check-then-insert on the map and list one step when several threads
        // add ids.
        synchronized (this) {
            if (!apps.containsKey(platform)) {
                apps.put(platform, new ArrayList<String>());
            }

            ArrayList<String> ids = apps.get(platform);
            if (!ids.contains(appId)) {
                ids.add(appId);
            }
        }
        return this;
    }

    /**
     * The JWT
     * @return
     */
    @Override
    public String toString() {
        return jwt;
    }

    /**
     *
     * @param strs
     * @return
     */
    public static boolean empty(String... strs) {
        // True if any argument is null or only whitespace. empty() with no arguments is false,
        // while empty(s) with a null String is true.
        if (strs == null) {
            return true;
        }
        for (String str : strs) {
            if (str == null || str.trim().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param a
     * @param b
     * @return
     */
    public static boolean eq(String a, String b) {
        // With the two-argument form two nulls count as equal, for example eq(null, null) is true.
        return eq(a, b, true);
    }

    public static boolean eq(String a, String b, boolean nulleqnull) {
        // When nulleqnull is false, eq(null, null, false) is false; a null first argument is never
        // equal to anything else.
        if (nulleqnull && a == null && b == null) {
            return true;
        }
        return a != null && a.equals(b);
    }

}
