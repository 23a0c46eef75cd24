package com.cyrabex.nearmcht.trade.di.component;

import android.app.Application;

import com.cyrabex.essential.component.service.member.IMemberService;
import com.cyrabex.essential.di.component.BaseApplicationComponent;

/**
 * Application-wide objects of the trade module: those of the base application graph plus the
 * Application and the member service. Every TradeComponent depends on it.
 */
public interface TradeApplicationComponent extends BaseApplicationComponent {

    Application application();

    IMemberService memberService();
}
