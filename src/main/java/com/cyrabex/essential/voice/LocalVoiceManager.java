/*
 * Plays spoken alerts one after another through one process-wide instance. speakText queues a
 * category and text, and when nothing is playing it takes audio focus and calls playNext. playNext
 * polls one SpeechData and maps it to raw resource ids with resolveSoundIds; amount clips come
 * from DigitTransfer2Chinese tokens looked up by resource name. It hands the ids to a lazily built
 * MediaPlayerManager, whose completion or error callback calls onSpeechFinished. That either plays
 * the next item or clears playing and abandons focus.
 */
package com.cyrabex.essential.voice;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.R;
import com.cyrabex.essential.reactive.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Subscriber;

/**
 * <p>
 * This is voice manager
 * </p>
 */

public class LocalVoiceManager {

    /**
     * Volatile so that the double-checked locking in getInstance does not publish a partly built
     * instance to another thread.
     */
    private static volatile LocalVoiceManager instance = null;

    private Context appContext;

    private Queue<SpeechData> queue = null;

    private AudioManager audioManager;

    /**
     * True from onPlayBegin until onPlayEnd; while it is set, speakText only enqueues, and the
     * running chain picks the item up in onSpeechFinished.
     */
    private volatile boolean playing = false;

    private ExecutorTransformer executorTransformer;

    /**
     * Built by the first speakText that starts playback; setPlaySpeed called before then has no
     * effect because of its null check.
     */
    private MediaPlayerManager mediaPlayerManager = null;

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static LocalVoiceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalVoiceManager.class) {
                if (instance == null) {
                    instance = new LocalVoiceManager(context);
                }
            }
        }
        return instance;
    }

    private LocalVoiceManager(Context context) {
        // Keeps the application context so the long-lived singleton does not hold a caller's
        // Activity or Service.
        appContext = context.getApplicationContext();
        queue = new ConcurrentLinkedQueue<>();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.executorTransformer = new AsyncExecutorTransformer();
    }


    public void setPlaySpeed(float speed) {
        if (mediaPlayerManager != null) {
            mediaPlayerManager.setSpeed(speed);
        }
    }

    /**
     * 将需要播放的音频信息放入到播放队列中
     *
     * @param soundCategory 声音的类型，用于后期按照不同类型处理
     * @param soundText     声音内容，根据声音内容取出对应的音频
     */
    public synchronized void speakText(String soundCategory, String soundText) {
        // Both values must be non-empty, which also guarantees resolveSoundIds a non-null category
        // to switch on.
        if (TextUtils.isEmpty(soundCategory) || TextUtils.isEmpty(soundText)) {
            NearLogger.e("speakText(): soundCategory/soundText must not be null, just return.");
            return;
        }

        queue.add(new SpeechData(soundCategory, soundText));

        if (playing) {
            NearLogger.w("there is playing audio file now, just return.");
            return;
        }

        if (mediaPlayerManager == null) {
            mediaPlayerManager = new MediaPlayerManager(appContext);
        }

        // Focus is requested and playing set before the first item is dequeued; onPlayEnd
        // reverses both once the queue drains.
        onPlayBegin();
        playNext();
    }

    /**
     * 从播放队列中取出信息进行播放，播放完成后会自动通知播放下一个音频文件
     */
    private void playNext() {
        final SpeechData speechData = queue.poll();
        if (speechData != null) {
            // The subscriber completes as soon as playSoundIds has handed the ids to the player,
            // not when the audio ends. The next item is started by the player listener through
            // onSpeechFinished instead.
            Observable.unsafeCreate((Subscriber<? super Object> subscriber) -> {
                List<Integer> files = resolveSoundIds(appContext, speechData);
                playSoundIds(files, speechData);
                subscriber.onCompleted();
            }).compose(executorTransformer.transformer())
                    .subscribe(new DefaultSubscriber<Object>(appContext) {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            NearLogger.e(e, "play voice error.");
                        }

                        @Override
                        protected void onFinally() {
                            super.onFinally();
                            unsubscribe();
                            NearLogger.i("speakInternal(): play audio file '%s' completed.", speechData.toString());
                        }
                    });
        }
    }

    private void playSoundIds(List<Integer> ids, final SpeechData speechData) {
        NearLogger.i("play sequence map3");
        if (ids != null && ids.size() > 0) {
            mediaPlayerManager.playIds(ids, new MediaPlayerManager.MediaPlayerListener() {
                @Override
                public void onStart() {
                    NearLogger.d("start play....speech data is %s", speechData.getSoundText());
                }

                @Override
                public void onComplete() {
                    NearLogger.i("play complete....speech data is %s", speechData.getSoundText());
                    onSpeechFinished();
                }

                @Override
                public void onError(Exception e) {
                    NearLogger.e("play error....speech data is %s, error is %s", speechData.getSoundText(), e.getMessage());
                    // An error is handled like a completion, so one failing item does not halt the
                    // rest of the queue.
                    onSpeechFinished();
                }
            });

        } else {
            // An empty id list, as for a category matching no case in resolveSoundIds, moves
            // straight on, so the queue keeps draining.
            onSpeechFinished();
        }
    }

    /**
     * Synchronized with speakText, so a request queued while the last item ends is either seen
     * here or finds playing already false and starts playback itself.
     */
    private synchronized void onSpeechFinished() {
        if (!queue.isEmpty()) {
            playNext();
        } else {
            onPlayEnd();
        }
    }

    /**
     * 当语音文件全部播放结束之后的操作
     */
    private void onPlayEnd() {
        NearLogger.d("onPlayEnd(): audio file queue is empty.");
        playing = false;
        // Passes the same null listener that onPlayBegin used in its request.
        audioManager.abandonAudioFocus(null);
    }

    /**
     * 当开始播放语音文件之前的操作
     */
    private void onPlayBegin() {
        NearLogger.d("onPlayBegin(): start speak local audio file.");
        playing = true;
        // Transient focus on the music stream, the same stream MediaPlayerManager plays on.
        int result = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        NearLogger.i("requestAudioFocus result is %s", result);
    }

    /**
     * 根据声音类型解析播放的音频文件id，
     * 如果是定状态的声音，直接返回对应的id
     * 如果是动态音频，则需要根据动态音频内容去寻找id
     *
     * @param context
     * @param speechData
     * @return 音频文件id数组
     */
    private List<Integer> resolveSoundIds(Context context, SpeechData speechData) {
        String category = speechData.getSoundCategory();
        List<Integer> ids = new ArrayList<>();

        // Categories without a case yield an empty list, which playSoundIds skips.
        switch (category) {
            case SoundCategory.PAY_SUCCESS:
                ids.addAll(payVoiceIds(context, speechData));
                break;
            case SoundCategory.NEW_MEAL_ORDER:
                ids.add(R.raw.new_meal_order);
                break;
            case SoundCategory.NEW_TAKEOUT_ORDER:
                ids.add(R.raw.new_takeout_order);
                break;
            case SoundCategory.STAGE_PAY_SUCCESS:
                ids.addAll(stagePayVoiceIds(context, speechData));
                break;
            case SoundCategory.PRINTER_ERROR:
                ids.add(R.raw.printer_error);
                break;
            case SoundCategory.PRINTER_PAPER_OUT:
                ids.add(R.raw.printer_paper_out);
                break;
            default:
                break;
        }

        return ids;
    }


    private List<Integer> payVoiceIds(Context context, SpeechData speechData) {
        List<Integer> idList = new ArrayList<>();

        try {
            String content = speechData.getSoundText();

            if (TextUtils.isEmpty(content)) {
                idList.add(R.raw.pay_success);
                return idList;
            }

            // For "收款12.50元" this gives "12.50", and the list becomes the 收款 clip followed by ten,
            // two, point, five, yuan.
            String money = keepDigits(content);
            NearLogger.d("parsePaySucSound(): money is %s.", money);
            if (TextUtils.isEmpty(money)) {
                idList.add(R.raw.pay_success);
                return idList;
            }

            Integer orderStatusSoundId = null;
            // The prefix clip depends on the leading text and, for 收款, on ApkUtil.isPackageMain;
            // other texts get only the amount clips.
            if (content.startsWith("收款")) {
                orderStatusSoundId = ApkUtil.isPackageMain(context) ? R.raw.near_pay : R.raw.pay;
            } else if (content.startsWith("储值扣款")) {
                orderStatusSoundId = R.raw.prepay_consum;
            }

            if (orderStatusSoundId != null) {
                idList.add(orderStatusSoundId);
            }

            List<String> transfer = new DigitTransfer2Chinese().transfer(money);
            for (String s : transfer) {
                // Each token is looked up as a raw resource of that name; getIdentifier returns 0
                // when no such resource exists.
                int id = context.getResources().getIdentifier(s, "raw", context.getPackageName());
                idList.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常则按原来那样播放，保证即使有异常也能播放成功
            idList.clear();
            // Any exception, for example transfer refusing "123456789" for its nine integer
            // digits, discards the partial ids and leaves only the generic clip.
            idList.add(R.raw.pay_success);
        }

        return idList;
    }

    private List<Integer> stagePayVoiceIds(Context context, SpeechData speechData) {
        List<Integer> idList = new ArrayList<>();

        try {
            String content = speechData.getSoundText();
            if (TextUtils.isEmpty(content)) {
                idList.add(R.raw.stage_pay_success);
            } else {
                idList.add(ApkUtil.isPackageMain(context) ? R.raw.near_stage_pay : R.raw.stage_pay);

                String money = keepDigits(content);
                // Text with no digits, such as "分期成功", leaves "" here, so transfer throws and the
                // catch replaces even the prefix clip with stage_pay_success.
                List<String> transfer = new DigitTransfer2Chinese().transfer(money);
                for (String s : transfer) {
                    int id = context.getResources().getIdentifier(s, "raw", context.getPackageName());
                    idList.add(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 如果异常则按原来那样播放，保证即使有异常也能播放成功
            idList.clear();
            idList.add(R.raw.stage_pay_success);
        }

        return idList;
    }

    /**
     * 保留数字字符串
     *
     * @param content
     * @return 去掉数字、. 和括号以外字符后的字符串
     */
    private String keepDigits(String content) {
        // "收款12.50元" gives "12.50"; text with two numbers keeps both, so "1.5和2" gives "1.52", and
        // kept parentheses make transfer throw.
        return content.replaceAll("[^(0-9).]", "");
    }
}
