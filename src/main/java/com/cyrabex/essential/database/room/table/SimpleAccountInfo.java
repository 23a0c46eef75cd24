package com.cyrabex.essential.database.room.table;

/**
 * A row of the saved login accounts (table "user"): user name, operator id and the Base64 form of
 * the password ("" when it was not to be remembered).
 */
public class SimpleAccountInfo {

    private long id;
    private String userName;
    private String operatorId;
    private String passWord;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
