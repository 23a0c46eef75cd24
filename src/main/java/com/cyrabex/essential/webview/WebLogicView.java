package com.cyrabex.essential.webview;

import com.cyrabex.essential.mvp.NearWebLogicView;

/**
 * The web screen: what the bridge may show on it, plus the pay guide a page may ask for
 * (hjsh://ppay/guide).
 */
public interface WebLogicView extends NearWebLogicView {
    void showPpayGuide();
}
