/*
 * Serializable model of one video's details: identity and audit fields, title, media URLs,
 * counters with separate Add values and preformatted strings, praise, collect and recordTime
 * values, and a nested SpaceVoBean. Every field is a primitive, a String or that bean, so the
 * whole graph can go through Java serialization. Accessors only store and return values, and
 * nothing here keeps fields consistent with each other.
 */
package cn.calrivel.app.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding, removing or retyping a field changes the derived
 * one, and copies stored in the old shape then fail to deserialize.
 */
public class VideoDetailBean implements Serializable {
    private String id;
    private String createUser;
    /**
     * Held as a long, unlike the int counters below; this class fixes no time unit.
     */
    private long createTime;
    private String updateUser;
    private String updateDesc;
    private int status;
    private int priority;
    private String title;
    private int vtime;
    private String image;
    private String url;
    private String desc;
    /**
     * playNum, praiseNum and commentNum are ints capped at 2,147,483,647; their Add companions are
     * separate fields that no code here adds to them.
     */
    private int playNum;
    private int playNumAdd;
    private int praiseNum;
    private int praiseNumAdd;
    private int commentNum;
    private int commentNumAdd;
    private String ownerId;
    private int ownType;
    /**
     * The Str fields are separate strings, not derived from the ints; setting playNum leaves
     * playNumsStr unchanged, so both must be set together to stay in step.
     */
    private String playNumsStr;
    private String praiseNumsStr;
    private String commentNumsStr;
    private String downloadUrl;
    private int clarity;
    private String actor;
    /**
     * auditStatus, status, clarity, ownType and vt are raw ints; the setters accept any value and
     * no range is checked here.
     */
    private int auditStatus;
    /**
     * Boolean fields with an is prefix: the accessors are isPraise and setPraise, so bean-property
     * tools see a property named praise while field-based mapping sees isPraise.
     */
    private boolean isPraise;
    private boolean isCollect;
    /**
     * An int, while VideoServices.addUserRecord sends recordTime as a long; values past
     * Integer.MAX_VALUE cannot be held here.
     */
    private int recordTime;
    /**
     * Nested SpaceVoBean; it is Serializable, which lets this whole object serialize, and it stays
     * null until set.
     */
    private SpaceVoBean spaceVo;
    private int vt;
    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public String getPlayNumsStr() {
        return playNumsStr;
    }

    public void setPlayNumsStr(String playNumsStr) {
        this.playNumsStr = playNumsStr;
    }

    public String getPraiseNumsStr() {
        return praiseNumsStr;
    }

    public void setPraiseNumsStr(String praiseNumsStr) {
        this.praiseNumsStr = praiseNumsStr;
    }

    public String getCommentNumsStr() {
        return commentNumsStr;
    }

    public void setCommentNumsStr(String commentNumsStr) {
        this.commentNumsStr = commentNumsStr;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVtime() {
        return vtime;
    }

    public void setVtime(int vtime) {
        this.vtime = vtime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getPlayNumAdd() {
        return playNumAdd;
    }

    public void setPlayNumAdd(int playNumAdd) {
        this.playNumAdd = playNumAdd;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getPraiseNumAdd() {
        return praiseNumAdd;
    }

    public void setPraiseNumAdd(int praiseNumAdd) {
        this.praiseNumAdd = praiseNumAdd;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCommentNumAdd() {
        return commentNumAdd;
    }

    public void setCommentNumAdd(int commentNumAdd) {
        this.commentNumAdd = commentNumAdd;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOwnType() {
        return ownType;
    }

    public void setOwnType(int ownType) {
        this.ownType = ownType;
    }

    public int getClarity() {
        return clarity;
    }

    public void setClarity(int clarity) {
        this.clarity = clarity;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getVt() {
        return vt;
    }

    public void setVt(int vt) {
        this.vt = vt;
    }

    /**
     * Returns the held SpaceVoBean itself, not a copy, so changes made through it show up in this
     * detail.
     */
    public SpaceVoBean getSpaceVo() {
        return spaceVo;
    }

    public void setSpaceVo(SpaceVoBean spaceVo) {
        this.spaceVo = spaceVo;
    }
}
