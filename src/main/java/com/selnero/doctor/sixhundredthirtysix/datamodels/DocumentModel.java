/*
 * Holds one document listing as four separate lists plus an id and a name, each with a plain
 * getter and setter pair. Nothing is computed or checked. The lists stay null until a setter or a
 * deserializer fills them, and the getters return the stored list itself rather than a copy, so
 * edits made through a returned list change this model.
 */
package com.selnero.doctor.sixhundredthirtysix.datamodels;

import java.io.Serializable;
import java.util.ArrayList;

public class DocumentModel  implements Serializable {
    /**
     * The four list fields are package-private and share their names with their element types;
     * three of the accessors below spell those element types with the full package name.
     */
    ArrayList<DocumentPrivateGroupModel> ChannelList;
    ArrayList<MyFolderList> MyFolderList;
    ArrayList<ShareFileList> ShareFileList;
    ArrayList<ShareFolderList> ShareFolderList;

    /**
     * Primitive int, so an id that was never set reads 0 rather than null.
     */
    private int id;
    private String name;



    public int getId() {
        return id;
    }

    public ArrayList<DocumentPrivateGroupModel> getChannelList() {
        return ChannelList;
    }

    public void setChannelList(ArrayList<DocumentPrivateGroupModel> channelList) {
        ChannelList = channelList;
    }

    public ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.MyFolderList> getMyFolderList() {
        return MyFolderList;
    }

    public void setMyFolderList(ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.MyFolderList> myFolderList) {
        MyFolderList = myFolderList;
    }

    public ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFolderList> getShareFolderList() {
        return ShareFolderList;
    }

    public void setShareFolderList(ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFolderList> shareFolderList) {
        ShareFolderList = shareFolderList;
    }

    public ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFileList> getShareFileList() {
        return ShareFileList;
    }

    public void setShareFileList(ArrayList<com.selnero.doctor.sixhundredthirtysix.datamodels.ShareFileList> shareFileList) {
        ShareFileList = shareFileList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name; 
    }

    public void setName(String name) {
        this.name = name;
    }
}
