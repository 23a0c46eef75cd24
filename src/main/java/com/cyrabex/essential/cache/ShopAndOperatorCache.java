/*
 * Holds shops, and each shop's operators, in memory in one process-wide instance that the holder
 * class creates on first getInstance(). Shops are one list that can be replaced or appended to.
 * Operators are a map from shop id to list. Readers get new lists holding the cached elements, so
 * changing a returned list leaves the cache as it was. Nothing here writes to storage, so the data
 * lasts only as long as the process.
 */
package com.cyrabex.essential.cache;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.data.entity.ShopEntity;
import com.cyrabex.essential.data.entity.operatror.Operator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 这个类是用来缓存门店以及门店下收银员的数据
 */

public class ShopAndOperatorCache {

    private List<ShopEntity> cachedShops = new ArrayList<>(0);
    private Map<String, List<Operator>> operatorsByShopId = new HashMap<>();

    private ShopAndOperatorCache() {

    }

    public static ShopAndOperatorCache getInstance() {
        return InstanceHolder.instance;
    }

    public void saveShops(List<ShopEntity> shopEntities) {
        saveShops(shopEntities, true);
    }

    /**
     * With override false the new shops go after the cached ones, so the same shop can appear
     * twice. A null or empty list is logged and ignored even when override is true, so it cannot
     * clear the cache; clearShops() does that.
     */
    public void saveShops(List<ShopEntity> shopEntities, boolean override) {
        if (shopEntities == null || shopEntities.size() == 0) {
            NearLogger.e("saveShops(): the param 'shopEntities' must not be null.");
            return;
        }
        if (override) cachedShops.clear();

        cachedShops.addAll(shopEntities);
    }

    public List<ShopEntity> getShops() {
        List<ShopEntity> shops = new ArrayList<>(0);
        shops.addAll(cachedShops);
        return shops;
    }

    public void clearShops() {
        if (cachedShops.size() > 0) cachedShops.clear();
    }

    public void saveOperators(String shopId, List<Operator> operators) {
        if (TextUtils.isEmpty(shopId)) {
            NearLogger.e("saveOperators(): the param 'shopId' must not be null.");
            return;
        }
        if (operators == null || operators.size() == 0) {
            NearLogger.e("saveOperators(): the param 'operators' must not be null.");
            return;
        }
        // Stores the caller's list object itself and replaces any list already saved under this
        // shop id.
        operatorsByShopId.put(shopId, operators);
    }

    public List<Operator> getOperatorsByShopId(String shopId) {
        List<Operator> operators = new ArrayList<>(0);

        if (TextUtils.isEmpty(shopId)) {
            NearLogger.e("getOperatorsByShopId(): the param 'shopId' must not be null.");
            return operators;
        }
        // An unknown shop id gives an empty list, not null.
        if (operatorsByShopId.containsKey(shopId)) {
            operators.addAll(operatorsByShopId.get(shopId));
        }
        return operators;
    }

    public void clearOperators() {
        if (!operatorsByShopId.isEmpty()) operatorsByShopId.clear();
    }

    public void clearAllCache() {
        clearShops();
        clearOperators();
    }

    public int getCachedShopsSize() {
        return cachedShops.size();
    }

    /**
     * Counts the shop ids that have saved operators, not the operators themselves.
     */
    public int getCachedOperatorsSize() {
        return operatorsByShopId.size();
    }

    /**
     * The JVM initialises this holder class only on first access, so the singleton is built once,
     * lazily and with no explicit lock.
     */
    static class InstanceHolder {
        private static final ShopAndOperatorCache instance = new ShopAndOperatorCache();
    }
}
