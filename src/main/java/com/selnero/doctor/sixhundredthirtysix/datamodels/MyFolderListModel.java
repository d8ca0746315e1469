package com.selnero.doctor.sixhundredthirtysix.datamodels;

/**
 * Entry of the list in ResposneMyFolderList; no present caller reads its fields.
 */
public class MyFolderListModel {
}
