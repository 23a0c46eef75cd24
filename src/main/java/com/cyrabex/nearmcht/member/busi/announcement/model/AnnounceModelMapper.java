package com.cyrabex.nearmcht.member.busi.announcement.model;

import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;

import javax.inject.Inject;

public class AnnounceModelMapper {

    @Inject
    public AnnounceModelMapper() {
    }

    /** The period reads "start - end" as the draft gives the dates. */
    public AnnounceModel transfer(AnnounceCreateEntity entity) {
        return new AnnounceModel(entity.getContent(), entity.getStart_time() + " - " + entity.getEnd_time());
    }
}
