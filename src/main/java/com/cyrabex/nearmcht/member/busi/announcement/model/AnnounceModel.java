package com.cyrabex.nearmcht.member.busi.announcement.model;

/** What the preview screen shows of a draft announcement. */
public class AnnounceModel {
    private final String content;
    private final String period;

    public AnnounceModel(String content, String period) {
        this.content = content;
        this.period = period;
    }

    public String getContent() {
        return content;
    }

    public String getPeriod() {
        return period;
    }
}
