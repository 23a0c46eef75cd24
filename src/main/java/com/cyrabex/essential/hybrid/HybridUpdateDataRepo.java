package com.cyrabex.essential.hybrid;

import com.cyrabex.essential.hybrid.entity.HybridUpdateEntity;

import rx.Observable;

/**
 * Server requests a page makes through the app (old bridge, scheme near-merchant-offlineAPIJS://),
 * so that they carry the app's session.
 */
public interface HybridUpdateDataRepo {
    /** Emits the response body of the request the call describes. */
    Observable<String> doRequest(HybridUpdateEntity entity);
}
