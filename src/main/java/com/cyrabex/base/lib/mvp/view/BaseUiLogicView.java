/*
 * Re-declares the inherited loading show and hide methods so that UI logic views state them
 * explicitly.
 */
package com.cyrabex.base.lib.mvp.view;

public interface BaseUiLogicView extends BaseLogicView {
    @Override
    void showLoading();

    @Override
    void hideLoading();
}
