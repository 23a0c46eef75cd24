/*
 * Debug screen that speaks whatever is typed in the amount field as a PAY_SUCCESS voice alert
 * through LocalVoiceManager, once the text is not blank.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyrabex.essential.voice.LocalVoiceManager;
import com.cyrabex.essential.voice.SoundCategory;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;

/**
 * Debug screen for the payment voice: speaks a typed amount as a "payment received" alert.
 */
public class TtsTestActivity extends ComponentBaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, TtsTestActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_tts_test);
        getAppBar().setTitle(getString(R.string.person_tts_test_title));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        EditText amount = findViewById(R.id.et_tts_amount);
        findViewById(R.id.btn_tts_speak).setOnClickListener(v -> {
            // Trimmed first, so input of only spaces counts as empty; the text is not checked to
            // be a number and is spoken as typed.
            String text = amount.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                showToast(getString(R.string.person_tts_amount_empty));
                return;
            }
            // Each tap starts another speakText call with the current text.
            LocalVoiceManager.getInstance(getApplicationContext()).speakText(SoundCategory.PAY_SUCCESS, text);
        });
    }
}
