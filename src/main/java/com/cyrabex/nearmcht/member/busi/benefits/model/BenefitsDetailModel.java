package com.cyrabex.nearmcht.member.busi.benefits.model;

/** What the benefits detail screen shows. */
public class BenefitsDetailModel {
    public String id;
    public String title;
    public String life;
    public String content;
    public boolean running;
}
