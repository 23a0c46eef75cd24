// Stand-in for the Sobot chat SDK's user information (com.sobot.chat.api.model.Information), which no
// registry serves: a plain holder of what the app sets.
package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.Map;

/**
 * Holds each value exactly as it is set, with no checks and no defaults beyond Java's own (null,
 * false, 0); being Serializable, it can be put into an Intent or Bundle.
 */
public class Information implements Serializable {

    private String appkey;
    private String tel;
    private String uname;
    private String remark;
    private boolean artificialIntelligence;
    private int titleImgId;
    private boolean useVoice;
    private boolean showSatisfaction;
    private Map<String, String> customerFields;
    private String skillSetId;
    private String uid;

    public String getAppkey() { return appkey; }
    public void setAppkey(String appkey) { this.appkey = appkey; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public boolean isArtificialIntelligence() { return artificialIntelligence; }
    public void setArtificialIntelligence(boolean value) { this.artificialIntelligence = value; }
    public int getTitleImgId() { return titleImgId; }
    public void setTitleImgId(int titleImgId) { this.titleImgId = titleImgId; }
    public boolean isUseVoice() { return useVoice; }
    public void setUseVoice(boolean useVoice) { this.useVoice = useVoice; }
    public boolean isShowSatisfaction() { return showSatisfaction; }
    public void setShowSatisfaction(boolean value) { this.showSatisfaction = value; }
    public Map<String, String> getCustomerFields() { return customerFields; }
    public void setCustomerFields(Map<String, String> fields) { this.customerFields = fields; }
    public String getSkillSetId() { return skillSetId; }
    public void setSkillSetId(String skillSetId) { this.skillSetId = skillSetId; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
}
