package com.selnero.doctor.sixhundredthirtysix.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The app's fonts, loaded once from assets ("fonts/NAME" or "NAME") and kept by file name. A font
 * missing from the assets falls back to the system font of the same weight.
 */
public class FontTypeface {

	private static final String[] APP_FONTS = {"Roboto-Regular.ttf", "Roboto-Light.ttf", "Roboto-Medium.ttf", "Roboto-Bold.ttf"};
	private static final HashMap<String, Typeface> fonts = new HashMap<>();

	public static void loadAppFonts(Context context) {
		for (String name : APP_FONTS)
			getTypeFace(context, name);
	}

	public static synchronized Typeface getTypeFace(Context context, String name) {
		Typeface typeface = fonts.get(name);
		if (typeface != null)
			return typeface;
		typeface = fromAssets(context, "fonts/" + name);
		if (typeface == null)
			typeface = fromAssets(context, name);
		if (typeface == null)
			typeface = fallback(name);
		fonts.put(name, typeface);
		return typeface;
	}

	private static Typeface fromAssets(Context context, String path) {
		try {
			String dir = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
			String file = path.substring(path.lastIndexOf('/') + 1);
			String[] list = context.getAssets().list(dir);
			if (list == null)
				return null;
			for (String entry : list) {
				if (entry.equals(file))
					return Typeface.createFromAsset(context.getAssets(), path);
			}
		} catch (Exception e) {
			// not in the assets
		}
		return null;
	}

	private static Typeface fallback(String name) {
		String lower = name.toLowerCase();
		if (lower.contains("bold"))
			return Typeface.create("sans-serif", Typeface.BOLD);
		if (lower.contains("medium"))
			return Typeface.create("sans-serif-medium", Typeface.NORMAL);
		if (lower.contains("light"))
			return Typeface.create("sans-serif-light", Typeface.NORMAL);
		return Typeface.create("sans-serif", Typeface.NORMAL);
	}
}
