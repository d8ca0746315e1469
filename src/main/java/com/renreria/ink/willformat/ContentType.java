/*
 * Maps part file names to the MIME content types of a WILL package. Most constants are matched by
 * file extension, and a few are matched by a fixed file path. The lookup checks the fixed-path
 * constants before any extension.
 */
package com.renreria.ink.willformat;

public enum ContentType {
	IMAGE_PNG("image/png", new String[]{"png"}),
	IMAGE_JPEG("image/jpeg", new String[]{"jpeg", "jpg"}),
	
	WILL_PATHS("application/vnd.willfileformat.path+protobuf", new String[]{"protobuf"}),
	WILL_PAINTS("application/vnd.willfileformat.paint+protobuf", Format.PAINTS_FILEPATH),

	CORE_PROPERTIES("application/vnd.openxmlformats-package.core-properties+xml", Format.CORE_PROPERTIES_FILEPATH),
	EXTENDED_PROPERTIES("application/vnd.willfileformat.extended-properties+xml", Format.EXTENDED_PROPERTIES_FILEPATH),

	SECTION("image/svg+xml", new String[]{"svg"});


	private String contentType;
	private String extension[];
	private String filenameOverride;
	
	/**
	 * Constants built here match by extension and have a null filenameOverride, so the two kinds
	 * of matching never overlap on one constant.
	 */
	private ContentType(String contentType, String[] extension) {
		this.contentType = contentType;
		this.extension = extension;
		this.filenameOverride = null;
	}
	
	private ContentType(String contentType, String filenameOverride) {
		this.contentType = contentType;
		this.extension = null;
		this.filenameOverride = filenameOverride;
	}
	
	public String getContentType() {
		return contentType;
	}
	
	public String getFilenameOverride() {
		return filenameOverride;
	}
	
	/**
	 * Returns the first listed extension, so IMAGE_JPEG yields "jpeg". Returns null for constants
	 * that match by path instead.
	 */
	public String getExtension() {
		if (extension == null) {
			return null;
		}
		return extension[0];
	}
	
	public String[] getExtensions() {
		return extension;
	}
	
	/**
	 * 
	 * @param fileName
	 * @return 	ContentType or null if not supported
	 */
	public static ContentType getContentTypeByFileName(String fileName) {

		String ext = getExtensionFromFilename(fileName);
		
		// The first pass tests only the path constants, comparing them against the end of the
		// whole file name. A name ending in one of those paths wins even if its extension also
		// matches.
		for (ContentType c: ContentType.values()) {
			if (c.getExtensions() == null) {
				if (fileName.endsWith(c.getFilenameOverride())) {
					return c;
				}
			}
		}
		
		for (ContentType contentType: ContentType.values()) {
			if (contentType.getExtensions() != null) {
				for (String e: contentType.getExtensions()) {
					// The match ignores case, so "scan.JPG" gives ext "JPG", which matches "jpg"
					// and returns IMAGE_JPEG. A name with no usable dot gives an empty ext, which
					// matches no constant, so the method returns null.
					if (ext.equalsIgnoreCase(e)) {
						return contentType;
					}
				}
			}
		}
		
		return null;
	}
	
	private static String getExtensionFromFilename(String fileName) {
		String ext = "";		
		int i = fileName.lastIndexOf('.');		
		// Requiring i > 0 means a name like ".png" is treated as having no extension.
		if (i > 0) ext = fileName.substring(i + 1);		
		return ext;
	}
}
