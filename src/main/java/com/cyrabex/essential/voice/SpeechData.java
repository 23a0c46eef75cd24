/*
 * Holds one queued request, its category and its text, set only in the constructor and read by
 * LocalVoiceManager to pick the clips and to log playback.
 */
package com.cyrabex.essential.voice;

/**
 * <p>
 * This is voice data class
 * </p>
 */

public class SpeechData {
    private String soundCategory;
    private String soundText;

    SpeechData(String soundCategory, String soundText) {
        this.soundCategory = soundCategory;
        this.soundText = soundText;
    }

    String getSoundCategory() {
        return soundCategory;
    }

    String getSoundText() {
        return soundText;
    }

    @Override
    public String toString() {
        // This text is used only in LocalVoiceManager's log lines.
        final StringBuilder sb = new StringBuilder("SpeechData{");
        sb.append("mSoundCategory='").append(soundCategory).append('\'');
        sb.append(", mSoundText='").append(soundText).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
