package com.renreria.smartpad.enums;

/**
 * Class used to hold the progress of the firmware update.
 */
public enum FwUpdateState {
	/**
	 * Listed in the order an update moves through.
	 */
	REQUESTING_FIRMWARE_UPDATE,
	STARTING_UPLOAD,
	UPLOADING_FIRMWARE,
	FINISHING_UPLOAD
}
