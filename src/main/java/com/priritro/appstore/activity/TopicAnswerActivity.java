/*
 * Runs a quiz. onCreate fetches a test's questions on a background thread, and the Handler stores
 * them or closes the screen when none came back. Each option click scores the current question and
 * moves on. index and correctCount carry the state between clicks, and after the last question the
 * score replaces the options.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.sdk.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答题：按试卷id（start_activity_zt_id）读取题目，每题A–D四个选项，答完显示得分（百分制）
 */
public class TopicAnswerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Order matches optionButtons; each letter also names the JSON keys option_a to option_d and
     * is compared with the answer value.
     */
    private static final String[] OPTIONS = {"A", "B", "C", "D"};
    private TextView numberText;
    private TextView titleText;
    private TextView scoreText;
    private Button[] optionButtons;
    private JSONArray questions;
    /**
     * Zero-based position of the question on screen.
     */
    private int index;
    private int correctCount;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            canelDialog();
            handleQuestions((String) msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_answer);
        numberText = findViewById(R.id.tv_topic_answer_number);
        titleText = findViewById(R.id.tv_topic_answer_title);
        scoreText = findViewById(R.id.tv_topic_answer_score);
        optionButtons = new Button[]{findViewById(R.id.btn_topic_answer_a), findViewById(R.id.btn_topic_answer_b),
                findViewById(R.id.btn_topic_answer_c), findViewById(R.id.btn_topic_answer_d)};
        for (Button button : optionButtons) {
            button.setOnClickListener(this);
        }
        final String testId = getIntent().getStringExtra("start_activity_zt_id");
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getTestQuestions(testId, preferencesManager.getAuthority());
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
    }

    private void handleQuestions(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                // Empty or invalid JSON leaves questions null, which the check below handles.
                questions = new JSONArray(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (questions == null || questions.length() == 0) {
            Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showQuestion();
    }

    private void showQuestion() {
        JSONObject question = questions.optJSONObject(index);
        // Shown one-based, e.g. index 0 of 10 questions gives 1 and 10 to the format.
        numberText.setText(getString(R.string.topic_answer_number, index + 1, questions.length()));
        titleText.setText(question.optString("title"));
        for (int i = 0; i < OPTIONS.length; i++) {
            optionButtons[i].setText(OPTIONS[i] + ". " + question.optString("option_" + OPTIONS[i].toLowerCase()));
        }
        optionButtons[0].requestFocus();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < optionButtons.length; i++) {
            // Letters are compared ignoring case, so an answer "b" counts for the second button; a
            // wrong pick only advances.
            if (optionButtons[i] == v && OPTIONS[i].equalsIgnoreCase(questions.optJSONObject(index).optString("answer"))) {
                correctCount++;
            }
        }
        // Every click advances, so each question is answered once and cannot be changed.
        index++;
        if (index < questions.length()) {
            showQuestion();
        } else {
            showScore();
        }
    }

    private void showScore() {
        for (Button button : optionButtons) {
            // Hiding the buttons stops further clicks once the last question is done.
            button.setVisibility(View.GONE);
        }
        titleText.setText("");
        numberText.setText("");
        scoreText.setVisibility(View.VISIBLE);
        // Multiplying before dividing gives an integer percent rounded down, e.g. 2 right of 3
        // gives 200 / 3 = 66; the length is at least 1 here, since an empty list finished earlier.
        scoreText.setText(getString(R.string.topic_answer_score, correctCount * 100 / questions.length(), correctCount, questions.length()));
    }
}
