/*
 * Holds a name, name space, version, download URL, content text and a selection flag for one list
 * entry, with plain getters and setters, on top of the Aria download library's AbsEntity base
 * class.
 */
package com.xm.plugin_browser.domain.model;

import OO0oOu236OO0oOu6abu236.O0Oo0u169O0Oo0uc92u169_2;

import android.annotation.SuppressLint;

import com.arialyy.aria.core.common.AbsEntity;

/**
 * Silences the Android lint check that reports a Parcelable subclass without its own CREATOR
 * field.
 */
@SuppressLint("ParcelCreator")
public class DownloadListModel extends AbsEntity {

    private String name;
    private String nameSpace;
    private String version;
    private String downloadUrl;
    private String content;
    private boolean isSelect;

    /**
     * Builds an object of the imported class, not of DownloadListModel, and hands each argument,
     * in parameter order, to a separate method on it before returning it.
     */
    public static O0Oo0u169O0Oo0uc92u169_2 getInstance(String name, String nameSpace, String version, String downloadUrl, String content, boolean isSelect) {
        O0Oo0u169O0Oo0uc92u169_2 downloadListModel = new O0Oo0u169O0Oo0uc92u169_2();
        downloadListModel.O0OooūO0Oooېū(name);
        downloadListModel.O0o00ŬO0o00̹Ŭ(nameSpace);
        downloadListModel.O0o0oůO0o0oͻů(version);
        downloadListModel.O0Oo0ũO0Oo0ಒũ(downloadUrl);
        downloadListModel.O0OOoŨO0OOoચŨ(content);
        downloadListModel.O0o0OŮO0o0OࢎŮ(isSelect);
        return downloadListModel;
    }

    /**
     * Leaves every String field null and isSelect false until the setters run.
     */
    public DownloadListModel(){
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }

    public void setNameSpace(String nameSpace){
        this.nameSpace = nameSpace;
    }

    public String getNameSpace(){
        return this.nameSpace;
    }

    public void setVersion(String version){
        this.version = version;
    }

    public String getVersion(){
        return this.version;
    }

    public void setDownloadUrl(String downloadUrl){
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl(){
        return this.downloadUrl;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getContent(){
        return this.content;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Returns the same constant key for every instance, whatever its fields hold.
     */
    @Override
    public String getKey() {
        return "";
    }

    /**
     * Returns 0 for every instance, independent of the stored values.
     */
    @Override
    public int getTaskType() {
        return 0;
    }

}
