/*
 * Launches the SobotApi customer-service chat instead of showing a screen of its own. onCreate
 * reads the app key from manifest meta-data and starts the SDK with a user id. It then clears the
 * unread counter, fills an Information object from the cached user and shop data, starts the chat
 * and finishes itself. The getCallingIntent overloads chain down to the three-argument form, which
 * sets the union id and skill-set id extras.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.receiver.RobotMsgReceiver;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

public class CustomerServiceActivity extends ComponentBaseActivity {

    public static final String ARG_UNION_ID = "arg_union_id";
    public static final String ARG_SKILL_SET_ID = "arg_skill_set_id";

    /**
     * Uses the cached user id joined with the operator id as the union id; for example, user id
     * "12" and operator id "3" give "123".
     */
    public static Intent getCallingIntent(Context context) {
        UserCache userCache = UserCache.getInstance(context);
        return getCallingIntent(context, userCache.getUserId() + userCache.getOpId());
    }

    /**
     * Passes an empty skill-set id, which onCreate later treats as no skill set.
     */
    public static Intent getCallingIntent(Context context, String unionId) {
        return getCallingIntent(context, unionId, "");
    }

    public static Intent getCallingIntent(@NonNull Context context, @NonNull String unionId, @NonNull String skillSetId) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        intent.putExtra(ARG_UNION_ID, unionId);
        intent.putExtra(ARG_SKILL_SET_ID, skillSetId);
        return intent;
    }

    /**
     * No fragment is hosted, because the activity finishes once the chat has started.
     */
    @Override
    protected BaseFragment onCreateFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * 提示错误信息
         */
        String sobotAppKey = ApkUtil.getMetaValue(CustomerServiceActivity.this, "SOBOT_APP_KEY");
        // Without a key the SDK cannot be started, so the activity logs, closes and returns before
        // any SDK call.
        if (TextUtils.isEmpty(sobotAppKey)) {
            NearLogger.e("the 'SOBOT_APP_KEY' is empty, check it in the 'presentation' file.");
            finishActivity();
            return;
        }
        UserCache userCache = UserCache.getInstance(CustomerServiceActivity.this);
        String userId = userCache.getUserId();
        String opId = userCache.getOpId();
        String thirdUid = null;
        String skillSetId = null;
        Intent sourceIntent  = getIntent();
        if (sourceIntent != null) {
            skillSetId = sourceIntent.getStringExtra(ARG_SKILL_SET_ID);
            thirdUid = sourceIntent.getStringExtra(ARG_UNION_ID);
            // An empty union-id extra falls back to the same user id plus operator id joining used
            // by the one-argument getCallingIntent.
            if (TextUtils.isEmpty(thirdUid)) {
                thirdUid = userId + opId;
            }
        }
        // The SDK is started with thirdUid before the chat opens below, and the same id is set as
        // the Information uid.
        SobotApi.initSobotSDK(getApplicationContext(), sobotAppKey, thirdUid);
        // Resets the unread customer-service count to zero, both through RobotMsgReceiver and in
        // the stored preference.
        RobotMsgReceiver.sendZoreMsgNotify();
        SpManager.getInstance(CustomerServiceActivity.this).save("unread_customer_service_count", 0);
        /**
         * 构造机器人需要的参数
         */
        Information info = new Information();
        info.setAppkey(sobotAppKey);
        info.setTel(userCache.getMobile());
        info.setUname(userCache.getShopName());
        info.setRemark("https://callcenter.example/callcenter/?merchant=" + userId);
        UserLoginEntity.ShopInfoEntity shopInfo = userCache.getShopInfo();
        info.setArtificialIntelligence(false);
        info.setTitleImgId(R.color.primary);
        info.setUseVoice(true);
        info.setShowSatisfaction(false);
        // The address stays empty when no shop info is cached. Otherwise province, city and street
        // are joined with no separator.
        String address = "";
        if (shopInfo != null) {
            address = shopInfo.getProvince() + shopInfo.getCity() + shopInfo.getAddress();
        }
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("customField1", address);
        customInfo.put("customField2", opId);
        info.setCustomerFields(customInfo);
        // Only a non-empty skill-set id is set, so the default "" from the shorter overloads
        // leaves it unset on info.
        if (!TextUtils.isEmpty(skillSetId)) {
            info.setSkillSetId(skillSetId);
        }
        info.setUid(thirdUid);
        SobotApi.setNotificationFlag(getApplicationContext(), false, 0, 0);
        SobotApi.setEvaluationCompletedExit(getApplicationContext(), true);
        SobotApi.startSobotChat(CustomerServiceActivity.this, info);
        // Closes this launcher activity once the chat has been started.
        finishActivity();
    }
}
