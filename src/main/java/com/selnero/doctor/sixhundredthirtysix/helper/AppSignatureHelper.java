package com.selnero.doctor.sixhundredthirtysix.helper;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's SMS Retriever hash: the first 11 Base64 characters of the SHA-256 of
 * "package signature", one per signing certificate. The server appends it to the one-time-code
 * SMS so the app can read that SMS by itself.
 */
public class AppSignatureHelper extends ContextWrapper {

	private static final String TAG = AppSignatureHelper.class.getSimpleName();
	private static final String HASH_TYPE = "SHA-256";
	private static final int NUM_HASHED_BYTES = 9;
	private static final int NUM_BASE64_CHAR = 11;

	public AppSignatureHelper(Context context) {
		super(context);
	}

	/**
	 * One hash per signing certificate of the installed app; empty when none can be read.
	 */
	@SuppressWarnings("deprecation")
	public ArrayList<String> getAppSignatures() {
		ArrayList<String> hashes = new ArrayList<>();
		try {
			String packageName = getPackageName();
			Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
			if (signatures == null)
				return hashes;
			for (Signature signature : signatures) {
				String hash = hash(packageName, signature.toCharsString());
				if (hash != null)
					hashes.add(hash);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "package not found", e);
		}
		return hashes;
	}

	private static String hash(String packageName, String signature) {
		String appInfo = packageName + " " + signature;
		try {
			MessageDigest digest = MessageDigest.getInstance(HASH_TYPE);
			digest.update(appInfo.getBytes(StandardCharsets.UTF_8));
			byte[] hashBytes = Arrays.copyOfRange(digest.digest(), 0, NUM_HASHED_BYTES);
			String base64 = Base64.encodeToString(hashBytes, Base64.NO_PADDING | Base64.NO_WRAP);
			return base64.substring(0, NUM_BASE64_CHAR);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "no " + HASH_TYPE, e);
			return null;
		}
	}
}
