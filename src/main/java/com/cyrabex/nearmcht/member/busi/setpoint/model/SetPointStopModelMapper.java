package com.cyrabex.nearmcht.member.busi.setpoint.model;

import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointStopEntity;

import javax.inject.Inject;

public class SetPointStopModelMapper {

    @Inject
    public SetPointStopModelMapper() {
    }

    /** True only when the server said it took the stop; never null. */
    public Boolean transfer(SetPointStopEntity entity) {
        return entity != null && entity.result == 1;
    }
}
