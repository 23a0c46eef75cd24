/*
 * Declares the benefits data operations as RxJava Observables: fetching the rule list, creating,
 * modifying by id and status, and loading the detail.
 */
package com.cyrabex.nearmcht.member.busi.benefits.repository;

import com.cyrabex.nearmcht.member.busi.benefits.entity.BenefitsDetailEntity;

import java.util.List;

import rx.Observable;

public interface BenefitsRepo {
    Observable<List<String>> memberRightRule(String content);

    Observable memberRightCreate(String content);

    Observable memberRightModify(String id, String status, String content);

    Observable<BenefitsDetailEntity> memberRightDetail();
}
