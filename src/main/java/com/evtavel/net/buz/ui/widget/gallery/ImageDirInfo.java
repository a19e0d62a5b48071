package com.evtavel.net.buz.ui.widget.gallery;

/**
 * 一个含有图片的文件夹：MediaStore 中的 bucket。
 */
public class ImageDirInfo {

    private final String dirId;
    private final String dirName;
    private final String firstPicPath;
    private int picCount;

    public ImageDirInfo(String dirId, String dirName, String firstPicPath) {
        this.dirId = dirId;
        this.dirName = dirName;
        this.firstPicPath = firstPicPath;
    }

    public String getDirId() {
        return dirId;
    }

    public String getDirName() {
        return dirName;
    }

    /**
     * The folder's newest picture, used as its thumbnail.
     */
    public String getFirstPicPath() {
        return firstPicPath;
    }

    public int getPicCount() {
        return picCount;
    }

    void addPic() {
        picCount++;
    }
}
