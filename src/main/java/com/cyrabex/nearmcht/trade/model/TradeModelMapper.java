/*
 * Builds trade list rows in two steps. entityToModel turns a page of trade records into
 * NewTradeModels. transferByUserInfo then copies avatar and nickname from member records onto rows
 * with the same customer id. Both forms tolerate null input: entityToModel returns an empty list,
 * and the list form of transferByUserInfo does nothing. The index window of the list form lets a
 * caller fill only a slice of the rows.
 */
package com.cyrabex.nearmcht.trade.model;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.entity.MemberEntity;
import com.cyrabex.essential.data.entity.TradeConfigEntity;
import com.cyrabex.nearmcht.trade.entity.TradeListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps trade list pages to list rows and fills in the customers' names and avatars.
 */
public class TradeModelMapper {

    /**
     * The pay type name comes from the configured trade type with the trade's code; the code is
     * shown when none matches.
     */
    public static List<NewTradeModel> entityToModel(TradeListEntity entity, List<TradeConfigEntity> configs) {
        // A new list on each call. A null entity or null records leaves it empty rather than
        // returning null.
        List<NewTradeModel> models = new ArrayList<>();
        if (entity == null || entity.records == null) {
            return models;
        }
        for (TradeListEntity.Trade trade : entity.records) {
            NewTradeModel model = new NewTradeModel();
            model.setTradeCode(trade.syssn);
            model.setBusinessCode(trade.busicd);
            model.setTradeType(trade.trade_type);
            model.setAmount(trade.txamt);
            model.setSystemTime(trade.sysdtm);
            model.setCustomerId(trade.customer_id);
            model.setCanceled(trade.cancel != 0);
            model.setNote(trade.note);
            model.setPayTypeLogo(trade.logo_url);
            // Defaults the name to the business code so that a trade still shows a label when no
            // config matches. For example, a code X with no config of code X keeps the label X.
            model.setPayTypeName(trade.busicd);
            if (configs != null) {
                for (TradeConfigEntity config : configs) {
                    // Configs with an empty code are skipped, so the all-pay-types entry that
                    // TradeConfigModelMapper adds with code "" never names a trade. The first
                    // matching config wins.
                    if (!TextUtils.isEmpty(config.getCode()) && config.getCode().equals(trade.busicd)) {
                        model.setPayTypeName(config.getName());
                        break;
                    }
                }
            }
            models.add(model);
        }
        return models;
    }

    public static void transferByUserInfo(NewTradeModel model, MemberEntity member) {
        // Copies avatar and nickname only when the member's customer_id equals the row's
        // customerId. Otherwise the row is left untouched.
        if (model != null && member != null && TextUtils.equals(model.getCustomerId(), member.customer_id)) {
            model.setUserIcon(member.avatar);
            model.setUserName(member.nickname);
        }
    }

    /**
     * Fills the rows in [from, to) of the list whose customer is among the members.
     */
    public static void transferByUserInfo(List<NewTradeModel> models, List<MemberEntity> members, int from, int to) {
        if (models == null || members == null) {
            return;
        }
        // Clamps the window to the list. For example, from = -2 and to = 25 on a 20-row list
        // visits indexes 0 to 19. A window with from >= to visits nothing.
        for (int i = Math.max(from, 0); i < Math.min(to, models.size()); i++) {
            NewTradeModel model = models.get(i);
            // The first member with a matching id wins, and later members with the same id are
            // ignored.
            for (MemberEntity member : members) {
                if (TextUtils.equals(model.getCustomerId(), member.customer_id)) {
                    transferByUserInfo(model, member);
                    break;
                }
            }
        }
    }
}
