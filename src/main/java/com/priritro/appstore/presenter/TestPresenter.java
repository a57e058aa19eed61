/*
 * Fetches a word-test question and shows it. requestTestData reads the stored session, calls
 * ApiClient.getWordQuestions on a new thread, parses the reply into EnglishVideo, then posts back
 * through the inherited handler. There it passes the first question's text and picture to the
 * Callback and starts preparing its audio. The player's listener sets prepared, which canPlay
 * reports to the caller, and release tears the player down and clears that flag.
 */
package com.priritro.appstore.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.priritro.appstore.manager.sharePer.SharedPreferencesManager;
import com.priritro.appstore.pojo.EnglishVideo;
import com.priritro.appstore.utils.JsonUtils;
import com.priritro.sdk.api.ApiClient;

import java.io.IOException;

/**
 * @ClassName: TestPresenter
 * @Description: 单词测试：题目（文字、图片、音频），子线程请求，主线程回调
 */
public class TestPresenter extends BasePresenter {

    /**
     * Receives the question text and its picture value, always in that order, and only when a
     * question arrived.
     */
    public interface Callback {
        void showText(String text);

        void showFrameImage(String word);
    }

    private Context context;
    private Callback callback;
    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared and cleared by release; callers read it through canPlay.
     */
    private boolean prepared;

    public TestPresenter(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void requestTestData(final String listId, final String wordType) {
        // The session is read on the calling thread before the worker starts.
        final String session = new SharedPreferencesManager(context).getAuthority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getWordQuestions(listId, wordType, session);
                // An empty or missing reply ends the request silently, with no callback.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // A null parse result is not handled here; the posted runnable checks it.
                final EnglishVideo data = JsonUtils.changeToObject(result, EnglishVideo.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checking released on the handler side means a presenter released while
                        // the request was in flight neither calls back nor creates a player.
                        if (!released && data != null && data.getMeTestQuestions() != null
                                && data.getMeTestQuestions().size() > 0) {
                            EnglishVideo.MeTestQuestionsBean question = data.getMeTestQuestions().get(0);
                            callback.showText(question.getContent());
                            callback.showFrameImage(question.getContentPic());
                            // Only the first question in the list is shown and voiced.
                            prepareAudio(question.getContent_audio());
                        }
                    }
                });
            }
        }).start();
    }

    private void prepareAudio(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; prepared turns true only when onPrepared fires.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public boolean canPlay() {
        return prepared;
    }

    /**
     * Precondition: canPlay() is true. mediaPlayer stays null until a question with a non-empty
     * audio value arrives.
     */
    public void play() {
        mediaPlayer.start();
    }

    @Override
    public void release() {
        super.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset so that canPlay() returns false after release.
        prepared = false;
    }
}
