/*
 * Runs a level-by-level quiz over a list of levels passed in the launching intent. Each level is
 * fetched from the presenter one page at a time, and only the first question of each page is
 * shown. A clicked choice is checked one second later, and the result appears in an overlay with
 * stop and next buttons. The methods share levelIndex, pageNo, correctCount, advanceState and
 * specialExercises: initData starts the first load, the presenter's callback calls showQuestion, a
 * choice calls submitAnswer, and next either keeps the question, loads the next page or moves to
 * the next level. Stop and back return the current level number (levelIndex + 1) to the caller.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.presenter.SpecialExercisesPresenter;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.appstore.pojo.SpecialExercisesEntity;
import com.priritro.appstore.utils.ChineseNumberUtils;
import com.priritro.appstore.pojo.User;

import java.util.List;

public class ChildrenScienceBreakthroughTestActivity extends BaseOneActivity
        implements View.OnClickListener, View.OnFocusChangeListener, SpecialExercisesPresenter.ExercisesView {

    private ImageView backgroundImage;
    private Button energyCoinsButton;
    private TextView levelText;
    private TextView contentText;
    private TextView choiceATextView;
    private TextView choiceBTextView;
    private TextView choiceCTextView;
    private TextView choiceDTextView;
    private ImageView finishTipBackground;
    private ImageView finishTipImage;
    private ImageView stopButton;
    private ImageView nextButton;
    private ImageView progressImage;
    private TextView progressText;
    private ImageView progressBackground;
    private ImageView levelProgressImage;
    private TextView levelProgressText;
    private ImageView levelProgressBackground;

    /**
     * Levels read from the intent. Each item's id is sent to the presenter to fetch that level's
     * pages, and the list size is the total shown in the level progress.
     */
    private List<ChildrenScienceInteractiveBarrierListBean> barrierList;
    /**
     * Index into barrierList of the level being played. It starts at the intent's position extra,
     * only next() increases it, and it is shown and returned as levelIndex + 1.
     */
    private int levelIndex;
    /**
     * Entry level from the intent. Comparing levelIndex with it decides whether a score is
     * submitted and which result stop or back return, and it is drawn as the first level progress.
     */
    private int startLevel;
    /**
     * One-based page within the current level. Each page shows one question, and the page number
     * is reset to 1 when the level changes.
     */
    private int pageNo = 1;
    /**
     * Correct answers in the current level. The level is passed once this reaches getTotalPages(),
     * and only a level change resets it.
     */
    private int correctCount;
    /**
     * Letter "A" to "D" set by onClick and compared with the question's answer by
     * TextUtils.equals.
     */
    private String selectedAnswer = "";
    /**
     * True while a check is waiting for its one-second delay, so a second click does not count
     * the same answer again.
     */
    private boolean answerPending;
    /**
     * Last page delivered by the presenter. It stays null until the first load, which is why
     * submitAnswer checks it.
     */
    private SpecialExercisesEntity specialExercises;
    private String backgroundUrl;
    /**
     * Submitted score is correctCount times this value: a five-page level with five correct
     * answers sends 50.
     */
    private int pointsPerQuestion = 10;
    /**
     * Lets the first showQuestion draw the level progress from startLevel instead of from
     * levelIndex.
     */
    private boolean firstLoad = true;
    // -1: nothing reloaded yet, 1: a question set was reloaded, 0: just moved on to the next level
    private int advanceState = -1;

    /**
     * The returned object is stored as presenter, and every use below casts it to
     * SpecialExercisesPresenter.
     */
    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_break_through_test;
    }

    public SpecialExercisesPresenter newPresenter() {
        return new SpecialExercisesPresenter(this, this);
    }

    /**
     * Binds views, reads the intent extras, loads the background and sizes, and sets the listeners
     * before any load is started, so callbacks find every view ready.
     */
    @Override
    public void initData() {
        backgroundImage = findViewById(R.id.iv_children_science_break_through_test_bg);
        energyCoinsButton = findViewById(R.id.bt_children_science_break_through_test_energy_coins);
        levelText = findViewById(R.id.tv_children_science_break_through_test_level);
        contentText = findViewById(R.id.tv_children_science_break_through_test_content);
        choiceATextView = findViewById(R.id.tv_children_science_break_through_test_choiceA);
        choiceBTextView = findViewById(R.id.tv_children_science_break_through_test_choiceB);
        choiceCTextView = findViewById(R.id.tv_children_science_break_through_test_choiceC);
        choiceDTextView = findViewById(R.id.tv_children_science_break_through_test_choiceD);
        finishTipBackground = findViewById(R.id.iv_children_science_break_through_test_finish_tip_bg);
        finishTipImage = findViewById(R.id.iv_children_science_break_through_test_finish_tip);
        stopButton = findViewById(R.id.iv_children_science_break_through_test_stop);
        nextButton = findViewById(R.id.iv_children_science_break_through_test_next);

        progressImage = findViewById(R.id.iv_children_science_break_through_test_progress);
        progressText = findViewById(R.id.tv_children_science_break_through_test_progress_text);
        progressBackground = findViewById(R.id.iv_children_science_break_through_test_progress_bg);

        levelProgressImage = findViewById(R.id.iv_progress);
        levelProgressText = findViewById(R.id.tv_progress_text);
        levelProgressBackground = findViewById(R.id.iv_progress_bg);

        // Without extras, levelIndex and startLevel stay 0 and barrierList stays null, so no
        // exercises are requested below.
        if (getIntent() != null) {
            levelIndex = getIntent().getIntExtra("sekp_hdcg_test_pos", 0);
            barrierList = (List<ChildrenScienceInteractiveBarrierListBean>) getIntent().getSerializableExtra("sekp_hdcg_test_list");
            startLevel = getIntent().getIntExtra("sekp_hdcg_test_level", 0);
        }

        // The background URL comes from preferences, with an empty string as the default.
        backgroundUrl = (String) PreferenceHelper.get(this,"sekp_home_to_course_backgroup","");
        loadBackground(backgroundImage, backgroundUrl);

        // Text sizes are scaled through dimenUtils with densityDpi, both taken from the base
        // activity.
        energyCoinsButton.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
        levelText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_50));
        contentText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        choiceATextView.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        choiceBTextView.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        choiceCTextView.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        choiceDTextView.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_38));
        progressText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));
        levelProgressText.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_22));

        // The buttons and the four choices all share this activity as click and focus listener;
        // onClick and onFocusChange tell them apart by view id.
        stopButton.setOnClickListener(this);
        stopButton.setOnFocusChangeListener(this);
        nextButton.setOnClickListener(this);
        nextButton.setOnFocusChangeListener(this);
        choiceATextView.setOnClickListener(this);
        choiceBTextView.setOnClickListener(this);
        choiceCTextView.setOnClickListener(this);
        choiceDTextView.setOnClickListener(this);
        choiceATextView.setOnFocusChangeListener(this);
        choiceBTextView.setOnFocusChangeListener(this);
        choiceCTextView.setOnFocusChangeListener(this);
        choiceDTextView.setOnFocusChangeListener(this);

        ((SpecialExercisesPresenter) presenter).loadLevels();

        // levelIndex is used as given; only an empty or null list skips the first load.
        if (barrierList != null && barrierList.size() > 0) {
            ((SpecialExercisesPresenter) presenter).loadExercises(barrierList.get(levelIndex).getId(), pageNo);
        }
    }

    /**
     * Sizes the page bar from pageNo and the page count. With a 300 px background and 4 pages,
     * page 2 gives 2 * (300 / 4) = 150 px. The last page takes the full width and is aligned
     * right, so the bar fills even when the division leaves a remainder. It reads getWidth(),
     * which is 0 until the background is laid out.
     */
    private void updatePageProgress() {
        int progressHeight = (int) getResources().getDimension(R.dimen.h_32);
        int progressWidth = 0;
        if (specialExercises.getTotalPages() == 0) {
            progressWidth = 0;
        } else if (pageNo == specialExercises.getTotalPages()) {
            progressWidth = progressBackground.getWidth();
        } else {
            progressWidth = pageNo * (progressBackground.getWidth() / specialExercises.getTotalPages());
        }
        RelativeLayout.LayoutParams progressImageLayoutParams = new RelativeLayout.LayoutParams(
                progressWidth, progressHeight);
        // The 4-unit margins on both sides keep the bar inside the background's frame.
        progressImageLayoutParams.setMargins((int) getResources().getDimension(R.dimen.w_4), 0,
                (int) getResources().getDimension(R.dimen.w_4), 0);
        progressImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressImageLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_children_science_break_through_test_progress_bg);
        if (pageNo == specialExercises.getTotalPages()) {
            progressImageLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_children_science_break_through_test_progress_bg);
        }
        progressImage.setLayoutParams(progressImageLayoutParams);
        // Label shows pageNo over the level's total pages, for example 2/4.
        progressText.setText("当前题目数：" + pageNo + "/" + specialExercises.getTotalPages());
    }

    /**
     * Sizes the level bar for currentLevel passed levels. Division comes first: with a 300 px
     * background and 7 levels, 3 passed levels give 300 / 7 * 3 = 42 * 3 = 126 px. Zero gives an
     * empty bar, and a count of at least the list size fills it and aligns it right.
     */
    private void updateLevelProgress(int currentLevel) {
        levelProgressText.setText("当前闯关成功关卡数：" + currentLevel + "/" + barrierList.size());
        int progressHeight = (int) getResources().getDimension(R.dimen.h_32);
        int progressWidth = 0;
        if (currentLevel == 0) {
            progressWidth = 0;
        } else if (currentLevel >= barrierList.size()) {
            progressWidth = levelProgressBackground.getWidth();
        } else {
            progressWidth = levelProgressBackground.getWidth() / barrierList.size() * currentLevel;
        }
        RelativeLayout.LayoutParams progressImageLayoutParams = new RelativeLayout.LayoutParams(
                progressWidth, progressHeight);
        progressImageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressImageLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.iv_progress_bg);
        if (currentLevel >= barrierList.size()) {
            progressImageLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_progress_bg);
        }
        levelProgressImage.setLayoutParams(progressImageLayoutParams);
    }

    /**
     * Presenter callback for both the first load and every later page or level load; the new page
     * replaces the old one before it is drawn.
     */
    @Override
    public void onExercisesLoaded(SpecialExercisesEntity exercises) {
        specialExercises = exercises;
        showQuestion();
    }

    /**
     * Does nothing when no page has arrived or the page has no questions, leaving the previous
     * question on screen.
     */
    private void showQuestion() {
        if (specialExercises != null && specialExercises.getResult().size() > 0) {
            // Title shows levelIndex + 1 as a Chinese numeral, so index 0 reads as level one.
            levelText.setText("第" + ChineseNumberUtils.toChineseNumber(levelIndex + 1) + "关");
            updatePageProgress();

            // After the first load, every page load sets advanceState to 1. The 0 set by next() on
            // a level change therefore lasts only until that level's data arrives. Level progress
            // is redrawn only for levels past startLevel, and those show levelIndex passed levels.
            if (firstLoad) {
                updateLevelProgress(startLevel);
                firstLoad = false;
            } else {
                advanceState = 1;
                if (levelIndex > startLevel) {
                    updateLevelProgress(levelIndex);
                }
            }
            // Null or empty content and choices clear the view, so text from the previous question
            // is not left behind.
            if (TextUtils.isEmpty(specialExercises.getResult().get(0).getContent())) {
                contentText.setText("");
            } else {
                contentText.setText(specialExercises.getResult().get(0).getContent());
            }
            if (TextUtils.isEmpty(specialExercises.getResult().get(0).getChoiceA())) {
                choiceATextView.setText("");
            } else {
                choiceATextView.setText(specialExercises.getResult().get(0).getChoiceA());
            }
            if (TextUtils.isEmpty(specialExercises.getResult().get(0).getChoiceB())) {
                choiceBTextView.setText("");
            } else {
                choiceBTextView.setText(specialExercises.getResult().get(0).getChoiceB());
            }
            if (TextUtils.isEmpty(specialExercises.getResult().get(0).getChoiceC())) {
                choiceCTextView.setText("");
            } else {
                choiceCTextView.setText(specialExercises.getResult().get(0).getChoiceC());
            }
            if (TextUtils.isEmpty(specialExercises.getResult().get(0).getChoiceD())) {
                choiceDTextView.setText("");
            } else {
                choiceDTextView.setText(specialExercises.getResult().get(0).getChoiceD());
            }
        }
    }

    /**
     * The coin button shows the fixed text 100; the user argument is not read.
     */
    @Override
    public void onUserLoaded(User user) {
        energyCoinsButton.setText("100");
    }

    /**
     * The presenter is released after the base class's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((SpecialExercisesPresenter) presenter).release();
    }

    @Override
    public void onClick(View v) {
        // At or after the entry level, the result carries the back flag and levelIndex + 1, so
        // index 2 returns 3. Below it, a result is set only when advanceState is 1; otherwise none
        // is set. The screen closes in every case.
        if (v.getId() == R.id.iv_children_science_break_through_test_stop) {
            if (levelIndex >= startLevel) {
                Intent intent = new Intent();
                intent.putExtra("sekp_hdcg_test_is_back", true);
                intent.putExtra("sekp_hdcg_test_current_level_number", levelIndex + 1);
                setResult(RESULT_OK, intent);
            } else {
                if (advanceState == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("sekp_hdcg_test_current_level_number", levelIndex + 1);
                    setResult(RESULT_OK, intent);
                }
            }
            finish();
        } else if (v.getId() == R.id.iv_children_science_break_through_test_next) {
            next();
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceA) {
            // Each choice stores its letter first, because the delayed check reads selectedAnswer
            // when it runs.
            selectedAnswer = "A";
            submitAnswer();
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceB) {
            selectedAnswer = "B";
            submitAnswer();
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceC) {
            selectedAnswer = "C";
            submitAnswer();
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceD) {
            selectedAnswer = "D";
            submitAnswer();
        }
    }

    /**
     * On the level's last page with fewer correct answers than pages ("try again"), only the
     * overlay is hidden. The same question stays up and correctCount keeps its value. Before the
     * last page, next always moves on to the next question.
     */
    private void next() {
        if (correctCount < specialExercises.getTotalPages() && !specialExercises.isHasNext()) {
            finishTipBackground.setVisibility(View.GONE);
            finishTipImage.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else {
            finishTipBackground.setVisibility(View.GONE);
            finishTipImage.setVisibility(View.GONE);
            stopButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            // Within a level, this fetches the next page: from page 3 of 5, pageNo becomes 4. The
            // view is redrawn when onExercisesLoaded fires.
            if (specialExercises.isHasNext() && pageNo + 1 <= specialExercises.getTotalPages()) {
                pageNo++;
                ((SpecialExercisesPresenter) presenter).loadExercises(barrierList.get(levelIndex).getId(), pageNo);
            } else {
                // Moving on resets the page and the correct count. advanceState is 0 until the new
                // level's page arrives, and barrierList is indexed without a range check.
                pageNo = 1;
                levelIndex++;
                correctCount = 0;
                advanceState = 0;
                ((SpecialExercisesPresenter) presenter).loadExercises(barrierList.get(levelIndex).getId(), pageNo);
            }
        }
    }

    /**
     * Stop and next show a yellow box while focused, and the choices show an answer shape. A
     * resource id of 0 removes the background when focus leaves.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.iv_children_science_break_through_test_stop) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.yellow_box);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.iv_children_science_break_through_test_next) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.yellow_box);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceA) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceB) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceC) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        } else if (v.getId() == R.id.tv_children_science_break_through_test_choiceD) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.sekp_test_answer_shape_bg);
            } else {
                v.setBackgroundResource(0);
            }
        }
    }

    /**
     * The check runs one second later on the presenter's root view, so it reads selectedAnswer
     * when the runnable runs, not when the choice was clicked. Only the first item of the result
     * list is checked, matching the single question showQuestion draws. A click while a check is
     * pending only changes selectedAnswer.
     */
    private void submitAnswer() {
        // The check runs only when no check is pending and a page with questions is loaded.
        if (!answerPending && specialExercises != null && specialExercises.getResult().size() > 0) {
            answerPending = true;
            ((SpecialExercisesPresenter) presenter).rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Cleared first, so a click made after the overlay appears starts a new check.
                    answerPending = false;
                    finishTipBackground.setVisibility(View.VISIBLE);
                    finishTipImage.setVisibility(View.VISIBLE);
                    stopButton.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                    // These focus targets keep D-pad movement on the two buttons: right from stop
                    // goes to next, left from next goes to stop, and every other direction stays
                    // put. Next gets focus, so the select key continues.
                    stopButton.setNextFocusLeftId(R.id.iv_children_science_break_through_test_stop);
                    stopButton.setNextFocusUpId(R.id.iv_children_science_break_through_test_stop);
                    stopButton.setNextFocusRightId(R.id.iv_children_science_break_through_test_next);
                    stopButton.setNextFocusDownId(R.id.iv_children_science_break_through_test_stop);
                    nextButton.setNextFocusLeftId(R.id.iv_children_science_break_through_test_stop);
                    nextButton.setNextFocusUpId(R.id.iv_children_science_break_through_test_next);
                    nextButton.setNextFocusRightId(R.id.iv_children_science_break_through_test_next);
                    nextButton.setNextFocusDownId(R.id.iv_children_science_break_through_test_next);
                    nextButton.requestFocus();

                    // The overlay background and the stop image are loaded on every check,
                    // whatever the outcome.
                    loadImage(finishTipBackground,R.drawable.sekp_hdcg_test_tip_bg);
                    loadImage(stopButton,R.drawable.sekp_hdcg_test_stop_btn);

                    // On a correct answer the count rises. The right-answer image and the
                    // next-question button are set only when another page follows; on the last
                    // page the block below picks the images.
                    if (TextUtils.equals(selectedAnswer, specialExercises.getResult().get(0).getAnswer())) {
                        correctCount++;

                        nextButton.setVisibility(View.VISIBLE);

                        if (specialExercises.isHasNext() && pageNo <= specialExercises.getTotalPages()) {
                            loadImage(finishTipImage,R.drawable.sekp_hdcg_test_answer_pic);
                            loadImage(nextButton,R.drawable.sekp_hdcg_test_next_question_btn);
                        }
                    } else {
                        // On a wrong answer before the last page, the wrong-answer image and the
                        // next-question button are shown.
                        if (specialExercises.isHasNext() && pageNo <= specialExercises.getTotalPages()) {
                            nextButton.setVisibility(View.VISIBLE);
                            loadImage(finishTipImage,R.drawable.sekp_hdcg_test_wrong_answer_pic);
                            loadImage(nextButton,R.drawable.sekp_hdcg_test_next_question_btn);
                        }
                    }
                    // A level is passed once correct answers reach the page count: five pages with
                    // five correct. Because correctCount is not reset on a retry, correct answers
                    // from earlier attempts still count.
                    if (correctCount >= specialExercises.getTotalPages()) {
                        // On the last level both buttons are hidden, so next() cannot be reached
                        // to step levelIndex past the end of barrierList. As for the other
                        // levels, the score is sent for levels at or after the entry level.
                        if (levelIndex == barrierList.size() - 1) {
                            stopButton.setVisibility(View.GONE);
                            nextButton.setVisibility(View.GONE);
                            loadImage(finishTipImage,R.drawable.sekp_hdcg_test_clearance_pic);
                            if (levelIndex >= startLevel) {
                                ((SpecialExercisesPresenter) presenter).submitScore(correctCount * pointsPerQuestion, levelIndex + 1);
                            }
                        } else {
                            // Any level but the last shows the success image with a next-level
                            // button. Because correctCount now reaches the page count, next()
                            // takes its advance branch and goes to the following level.
                            stopButton.setVisibility(View.VISIBLE);
                            nextButton.setVisibility(View.VISIBLE);
                            loadImage(finishTipImage,R.drawable.sekp_hdcg_test_break_through_success_pic);
                            loadImage(nextButton,R.drawable.sekp_hdcg_test_next_level_btn);
                            if (levelIndex >= startLevel) {
                                ((SpecialExercisesPresenter) presenter).submitScore(correctCount * pointsPerQuestion, levelIndex + 1);
                            }
                        }
                    } else if (!specialExercises.isHasNext()) {
                        // Only the level's last page reports a failed level; earlier pages keep
                        // the right/wrong overlay chosen above.
                        nextButton.setVisibility(View.VISIBLE);
                        // The fail image and the try-again button make next() only hide the
                        // overlay, because correctCount is below the page count and no page
                        // follows.
                        loadImage(finishTipImage,R.drawable.sekp_hdcg_test_break_through_fail_pic);
                        loadImage(nextButton,R.drawable.sekp_hdcg_test_try_again_btn);
                    }
                }
            }, 1000);
        }
    }

    /**
     * Sets the same result as the stop button, under the same rules, before the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (levelIndex >= startLevel) {
            Intent intent = new Intent();
            intent.putExtra("sekp_hdcg_test_is_back", true);
            intent.putExtra("sekp_hdcg_test_current_level_number", levelIndex + 1);
            setResult(RESULT_OK, intent);
        } else {
            if (advanceState == 1) {
                Intent intent = new Intent();
                intent.putExtra("sekp_hdcg_test_current_level_number", levelIndex + 1);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
        super.onBackPressed();
    }
}
