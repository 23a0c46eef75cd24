package com.cyrabex.nearmcht.person.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyrabex.essential.mvp.presenter.BasePresenter;

/**
 * Keeps the photo of the new card that the card-change screen needs for a company account: the
 * picker is started through the host (so its result comes back to the host activity, which hands
 * it here) and the picked photo is shown by the view.
 */
public class BankCardChangeInfoPresenter extends BasePresenter {

    public static final int REQUEST_PICK_CARD_PHOTO = 0x11;

    public interface View {
        void showCardPhoto(Uri photo);
    }

    private final View view;
    private Uri cardPhoto;

    public BankCardChangeInfoPresenter(View view) {
        this.view = view;
    }

    public void pickCardPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        interaction.startNearActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_CARD_PHOTO);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_CARD_PHOTO || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        cardPhoto = data.getData();
        view.showCardPhoto(cardPhoto);
    }

    /** The picked photo, or null. */
    public Uri getCardPhoto() {
        return cardPhoto;
    }
}
