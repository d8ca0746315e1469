/*
 * Loads a signed license token once and answers later questions about which rights it grants.
 * initLicense decodes the built-in RSA public key, has LicenseToken parse and check the token
 * text, then verifies its signature, and stores the token only if all of that passes. hasRight
 * reads that stored token, so initLicense must succeed before any right is granted. Both methods
 * lock on the class, so a reader never sees a token that is half checked. readFully is a separate
 * helper for reading the token bytes from a stream.
 */
package com.renreria.bootstrap.lib;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class LicenseBootstrap {

	/**
	 * Base64 text of an X.509-encoded RSA public key, which X509EncodedKeySpec expects; it is
	 * decoded again on each initLicense call.
	 */
	private static final byte[] PUBLIC_KEY_BASE64_ENC = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvi9bZgApwqNJzd2OSUr7qNFnCZTgku67b9ZGRdAaQzjK8Pb0Pt/O1c17th6Cf0PNGOj8pRlRLokclaO+1jHYs7JJfs6BxSEBpXZv3ZObJfXGmsIi7TQZU+LJ5TzzgekCcoauFwlaCRr14A1CBcllcM9EBKVwEtayEFsSnPKNAlZL9th19MK9Bffb/ZlePBZ3pU03NAbCZtbfYvAAmKWPqkZR4N5H9/A8S5OL66yi3h6yTOXNDW+Gbpp8kJKcka2/gJN3J9vJTQ7omLzVrVBFJ6i+9F/WMNqRAm9se+N9TrHYyAX3Zqf5UQaoIKfz8CDPvRkJgxaQpkIUU4X6ECBDrQIDAQAB".getBytes();

	/**
	 * State shared by initLicense and hasRight. It is null until a token passes parsing,
	 * validation and signature checks.
	 */
	private static LicenseToken licenseToken = null;

	/**
	 * Parses the license token and keeps it for later rights checks.
	 *
	 * @param context
	 * @param licenseTokenBytes
	 * @throws LicenseTokenException
	 */
	public static synchronized void initLicense(Context context, byte[] licenseTokenBytes)
			throws LicenseTokenException {
		// Cleared first so that any failure below leaves no license in place and hasRight returns
		// false.
		licenseToken = null;
		context.getPackageName();

		// load public key
		X509EncodedKeySpec pubSpec;
		try {
			// Any decoding failure here, such as malformed Base64, is reported as a bad key rather
			// than a bad license.
			pubSpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY_BASE64_ENC, Base64.DEFAULT));
		} catch (Exception e) {
			throw new LicenseTokenException("Invalid public key.");
		}

		try {
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(pubSpec);

			// LicenseToken.parse reads and validates the payload without checking the signature,
			// so verification must follow before the token is trusted.
			LicenseToken token = LicenseToken.parse(new String(licenseTokenBytes, "UTF-8"));
			if (!token.verifySignature(publicKey)) {
				throw new LicenseTokenException("Invalid license.");
			}
			// Assigned only after the signature passes, so a rejected token is never stored.
			licenseToken = token;
		} catch (LicenseTokenException e) {
			// Rethrown as is so the specific message from parse, such as the validation errors,
			// reaches the caller.
			throw e;
		} catch (UnsupportedEncodingException e) {
			throw new LicenseTokenException("Invalid license.");
		} catch (InvalidKeySpecException e) {
			throw new LicenseTokenException("Invalid public key.");
		} catch (NoSuchAlgorithmException e) {
			throw new LicenseTokenException("Invalid public key.");
		}
	}

	/**
	 * Reads the whole stream and closes it.
	 *
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] readFully(InputStream is) throws IOException {
		// Reads in 8192-byte chunks until read returns -1, so input of any length is collected.
		byte[] buf = new byte[8192];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int n; (n = is.read(buf)) != -1;) {
			baos.write(buf, 0, n);
		}
		byte[] res = baos.toByteArray();
		// Close errors are ignored because the bytes have already been copied into res.
		try {
			is.close();
		} catch (IOException e) {
		}
		try {
			baos.close();
		} catch (IOException ex) {
		}
		return res;
	}

    /**
     *
     * @param right
     * @return
     */
    public static synchronized boolean hasRight(String right) {
        // Without a stored token every right is denied.
        return (licenseToken != null) && licenseToken.hasRight(right);
    }

}
