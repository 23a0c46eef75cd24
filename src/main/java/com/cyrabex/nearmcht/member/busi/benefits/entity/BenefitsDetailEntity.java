package com.cyrabex.nearmcht.member.busi.benefits.entity;

/** The shop's member benefit as the server holds it (Gson). */
public class BenefitsDetailEntity {
    public String id;
    /** The shop name the member card carries. */
    public String title;
    /** How long the card is valid, as the server words it. */
    public String life;
    public String content;
    /** 1 in force, 0 closed. */
    public String status;
}
