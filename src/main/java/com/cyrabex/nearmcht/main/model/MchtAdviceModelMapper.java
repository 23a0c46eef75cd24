/*
 * Copies a MerchantAdviceEntity field by field into a MchtAdviceModel, turning any failure into
 * ParseDomainDataException.
 */
package com.cyrabex.nearmcht.main.model;

import com.cyrabex.base.lib.exception.ParseDomainDataException;
import com.cyrabex.nearmcht.main.data.entity.MerchantAdviceEntity;

import javax.inject.Inject;

public class MchtAdviceModelMapper {
    @Inject
    public MchtAdviceModelMapper() {
    }

    /**
     * A null entity throws NullPointerException on the first getter; it is rethrown as
     * ParseDomainDataException carrying that exception's message, which may be null.
     */
    public MchtAdviceModel map(MerchantAdviceEntity merchantAdviceEntity) {
        try {
            MchtAdviceModel mchtAdviceModel = new MchtAdviceModel();
            mchtAdviceModel.setTitle(merchantAdviceEntity.getTitle());
            mchtAdviceModel.setButton(merchantAdviceEntity.getButton());
            mchtAdviceModel.setColor(merchantAdviceEntity.getColor());
            mchtAdviceModel.setDesc(merchantAdviceEntity.getDesc());
            mchtAdviceModel.setLink(merchantAdviceEntity.getLink());
            mchtAdviceModel.setIndex(merchantAdviceEntity.getIndex());
            return mchtAdviceModel;
        } catch (Exception e) {
            throw new ParseDomainDataException(e.getMessage());
        }
    }
}
