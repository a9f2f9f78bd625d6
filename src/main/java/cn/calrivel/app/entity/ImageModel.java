/*
 * Mutable item for an image list: state holds a CONTENT_STATE_* value and type a TYPE_* value,
 * where TYPE_ADDBTN marks the add button rather than an image.
 */
package cn.calrivel.app.entity;

public class ImageModel {
    // 内容状态
    /**正常，可预览*/
    public static final int CONTENT_STATE_SHOW = 0;
    /**正常，可删除*/
    public static final int CONTENT_STATE_CANBEDEL = 1;
    /**上传中*/
    public static final int CONTENT_STATE_UPLOADING = 2;
    /**上传失败*/
    public static final int CONTENT_STATE_ERROR = 3;


    // 内容类型
    /**这是内容*/
    public static final int TYPE_CONTENT = 0;
    /**点击添加的那个btn*/
    public static final int TYPE_ADDBTN = 1;

    /**
     * Starts at 0, the same as CONTENT_STATE_SHOW.
     */
    public int state;
    public int type;
    /**本地地址*/
    public String localUri;
    /**远程地址*/
    public String remoteUrl;
}
