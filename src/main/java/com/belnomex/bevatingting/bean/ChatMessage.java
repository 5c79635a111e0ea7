/*
 * Models one chat message: sender id, dsn, device, command id, creation and update times, read
 * flag, send state and an inner Content with audio url, local path, duration and extra text.
 * setExtra is the only method with logic; it writes the extra text and creates a Content with
 * empty paths and zero duration when none exists yet. Content is a non-static inner class, so each
 * one is bound to an enclosing ChatMessage.
 */
package com.belnomex.bevatingting.bean;

public class ChatMessage {
    
    /**
     * 额外信息的状态
     */
    public static class ExtraState{
        /**
         * These values match the state field's 0 failed, 1 success and 2 sending.
         */
        public static final int STATE_SEND_FAILED=0;
        public static final int STATE_SEND_SUCCESS=1;
        public static final int STATE_SENDING=2;
    }

    /**内存数据库中主键id*/
    private int id;
    private String userId;
    private String dsn;
    private int device;
    private String commandId;
    private long cTime;
    /**0:已读   1:未读 */
    private int unRead;
    /**0:失败   1:成功  2:进行中*/
    private int state;
    private long updateTime;
    
    private Content content;
    
    
    
    /**
     * If content is null, creates a Content with empty audio url and path, duration 0 and extraMsg
     * as its only data; otherwise it overwrites just extra and leaves the audio fields as they
     * were. Passing null stores null as the extra text.
     */
    public void setExtra(String extraMsg) {

        if(content==null){
            // Created through this instance, since Content is an inner class and needs an
            // enclosing ChatMessage.
            content=new Content("","",0,extraMsg);
        }else{
            content.extra=extraMsg;
        }
    }
    /**
     * Leaves content null, so getContent returns null until setExtra or setContent runs.
     */
    public ChatMessage() {
        super();
    }
    /**
     * Takes every field except id, which stays 0 until setId; the content reference is stored as
     * passed.
     */
    public ChatMessage(String userId, String dsn, int device, String commandId, long cTime, int unRead, int state,
            long updateTime, Content content) {
        super();
        this.userId = userId;
        this.dsn = dsn;
        this.device = device;
        this.commandId = commandId;
        this.cTime = cTime;
        this.unRead = unRead;
        this.state = state;
        this.updateTime = updateTime;
        this.content = content;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getUserId() {
        return userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getDsn() {
        return dsn;
    }
    public void setDsn(String dsn) {
        this.dsn = dsn;
    }
    public int getDevice() {
        return device;
    }
    public void setDevice(int device) {
        this.device = device;
    }
    public String getCommandId() {
        return commandId;
    }
    public void setCommandId(String commandId) {
        this.commandId = commandId;
    }
    public long getcTime() {
        return cTime;
    }
    public void setcTime(long cTime) {
        this.cTime = cTime;
    }
    public int getUnRead() {
        return unRead;
    }
    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public Content getContent() {
        return content;
    }
    public void setContent(Content content) {
        this.content = content;
    }



    /**
     * Non-static inner class: code outside ChatMessage must create it as message.new Content(...),
     * and each instance keeps a reference to that message.
     */
    public class Content{
        
        public String audioUrl;
        public String audioLocalPath;
        
        /**时长*/
        public int duration;
        /**额外信息*/
        public String extra;

        public Content(String audioUrl, String audioLocalPath, int duration, String extra) {
            super();
            this.audioUrl = audioUrl;
            this.audioLocalPath = audioLocalPath;
            this.duration = duration;
            this.extra = extra;
        }


    }


}
