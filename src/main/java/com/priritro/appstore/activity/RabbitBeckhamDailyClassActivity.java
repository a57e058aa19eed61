/*
 * Shows a seven-day grid of daily practice entries, with one label image and one practice button
 * per weekday. initData binds the views, reads four string extras from the launching intent and
 * paints every day as unopened. When an apk_type extra is present, it asks DailyClassPresenter for
 * the list. The presenter answers through onDailyClassesLoaded, which stores the list in
 * dailyClassList and either binds it or shows a toast. After that, onClick and onFocusChange read
 * the stored list by fixed index, so each button's image follows publish state, the current date
 * and focus; onDestroy releases the presenter.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.presenter.DailyClassPresenter;
import com.priritro.appstore.pojo.DailyClassDateFreeEntity;

import java.util.List;

/**
 * Serves as the presenter's DailyClassView and as the click and focus listener for all seven
 * practice buttons, so one onClick and one onFocusChange dispatch on the view id.
 */
public class RabbitBeckhamDailyClassActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, DailyClassPresenter.DailyClassView {

    /**
     * Container whose background comes from the background_image extra; it keeps the layout's own
     * background when that extra is absent.
     */
    private RelativeLayout backgroundLayout;
    /**
     * Each weekday has a label image (mondayView and so on) that switches between an unopened and
     * an opened drawable, and a practice button (mondayPracticeView and so on) that takes focus
     * and clicks and shows the state images.
     */
    private ImageView mondayView;
    private ImageView mondayPracticeView;
    private ImageView tuesdayView;
    private ImageView tuesdayPracticeView;
    private ImageView wednesdayView;
    private ImageView wednesdayPracticeView;
    private ImageView thursdayView;
    private ImageView thursdayPracticeView;
    private ImageView fridayView;
    private ImageView fridayPracticeView;
    private ImageView saturdayView;
    private ImageView saturdayPracticeView;
    private ImageView sundayView;
    private ImageView sundayPracticeView;
    /**
     * Last list delivered by the presenter. It is null until the first delivery and may be empty
     * afterwards, and each handler checks for that before indexing. An entry's position, not any
     * of its fields, decides its weekday.
     */
    private List<DailyClassDateFreeEntity> dailyClassList;
    private String backgroundImageUrl;
    /**
     * Sent to the presenter as the request argument; when it is null, no request is made.
     */
    private String apkType;
    /**
     * Compared with each entry's date_str through TextUtils.equals to pick the current day.
     * TextUtils.equals treats two nulls as equal, so a missing current_time extra marks as current
     * every published entry whose date_str is also null.
     */
    private String currentTime;
    /**
     * Only forwarded to the course details screen on click; nothing on this screen displays it.
     */
    private String gradeName;

    /**
     * createPresenter is declared to return Object, so it delegates to buildPresenter, which keeps
     * the concrete type. The casts of presenter further down assume presenter holds this object.
     */
    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_daily_class;
    }

    public DailyClassPresenter buildPresenter() {
        // The activity is passed for both constructor arguments; as a DailyClassView it is the
        // receiver of onDailyClassesLoaded.
        return new DailyClassPresenter(this, this);
    }

    @Override
    public void initData() {
        // All views are looked up first because the rest of initData and the later callbacks use
        // these fields without null checks.
        backgroundLayout = findViewById(R.id.rl_rabbit_beckham_daily_class_bg);
        mondayView = findViewById(R.id.iv_rabbit_beckham_daily_class_monday);
        mondayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_monday_practice);
        tuesdayView = findViewById(R.id.iv_rabbit_beckham_daily_class_tuesday);
        tuesdayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_tuesday_practice);
        wednesdayView = findViewById(R.id.iv_rabbit_beckham_daily_class_wednesday);
        wednesdayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_wednesday_practice);
        thursdayView = findViewById(R.id.iv_rabbit_beckham_daily_class_thursday);
        thursdayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_thursday_practice);
        fridayView = findViewById(R.id.iv_rabbit_beckham_daily_class_friday);
        fridayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_friday_practice);
        saturdayView = findViewById(R.id.iv_rabbit_beckham_daily_class_saturday);
        saturdayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_saturday_practice);
        sundayView = findViewById(R.id.iv_rabbit_beckham_daily_class_sunday);
        sundayPracticeView = findViewById(R.id.iv_rabbit_beckham_daily_class_sunday_practice);
        // Any missing extra stays null, and each null is handled differently below.
        if (getIntent() != null) {
            // apk_type drives the request, background_image the backdrop, current_time the
            // current-day match and grade_name the click extra; these keys must match what the
            // launching screen puts.
            apkType = getIntent().getStringExtra("apk_type");
            backgroundImageUrl = getIntent().getStringExtra("background_image");
            currentTime = getIntent().getStringExtra("current_time");
            gradeName = getIntent().getStringExtra("grade_name");
        }
        // DiskCacheStrategy.ALL has Glide keep both the fetched and the transformed image on disk,
        // so reopening the screen can reuse them.
        if (backgroundImageUrl != null) {
            loadBackground(backgroundLayout, backgroundImageUrl, DiskCacheStrategy.ALL);
        }
        // Every label starts unopened before any data arrives. Binding later swaps the label only
        // for published days, so unpublished days and days past the list's end keep this image.
        loadImage(mondayView, R.drawable.iv_rabbit_beckham_monday_unopen);
        loadImage(tuesdayView, R.drawable.iv_rabbit_beckham_tuesday_unopen);
        loadImage(wednesdayView, R.drawable.iv_rabbit_beckham_wednesday_unopen);
        loadImage(thursdayView, R.drawable.iv_rabbit_beckham_thursday_unopen);
        loadImage(fridayView, R.drawable.iv_rabbit_beckham_friday_unopen);
        loadImage(saturdayView, R.drawable.iv_rabbit_beckham_saturday_unopen);
        loadImage(sundayView, R.drawable.iv_rabbit_beckham_sunday_unopen);
        // Without apk_type nothing is requested. onDailyClassesLoaded then never runs, no
        // listeners are attached and the screen stays unopened with no toast.
        if (apkType != null) {
            ((DailyClassPresenter) presenter).requestDailyClasses(apkType);
        }
    }

    @Override
    public void onDailyClassesLoaded(List<DailyClassDateFreeEntity> dailyClassList) {
        // The list is stored before the size check, so the click and focus handlers see the same
        // value, including null or an empty list, which they treat as no data.
        this.dailyClassList = dailyClassList;
        if (dailyClassList != null && dailyClassList.size() > 0) {
            bindDailyClassViews();
        } else {
            // A null or empty result gets a short toast telling the user the page cannot load data
            // and to leave and retry, and no view is bound.
            Toast.makeText(this, "该页面暂时请求不到数据，请退出重试~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Applies the stored list to the grid with one branch per index from 0 to 6. Entries past
     * index 6 match no branch and are ignored, and a list shorter than seven leaves the later days
     * untouched. An is_publish of 0 shows the unopened images. Any other value opens the label and
     * enables the button, then picks its image by comparing date_str with currentTime.
     */
    private void bindDailyClassViews() {
        // The check repeats the caller's, so a direct call with no list does nothing.
        if (dailyClassList != null && dailyClassList.size() > 0) {
            // Listeners are attached before the loop on purpose. The requestFocus calls inside the
            // loop then fire onFocusChange, which paints the current day's focused image. Attached
            // after the loop, that first focus change would be missed. All seven buttons get
            // listeners whatever the list size; the click handler skips days past the list's end.
            mondayPracticeView.setOnClickListener(this);
            tuesdayPracticeView.setOnClickListener(this);
            wednesdayPracticeView.setOnClickListener(this);
            thursdayPracticeView.setOnClickListener(this);
            fridayPracticeView.setOnClickListener(this);
            saturdayPracticeView.setOnClickListener(this);
            sundayPracticeView.setOnClickListener(this);
            mondayPracticeView.setOnFocusChangeListener(this);
            tuesdayPracticeView.setOnFocusChangeListener(this);
            wednesdayPracticeView.setOnFocusChangeListener(this);
            thursdayPracticeView.setOnFocusChangeListener(this);
            fridayPracticeView.setOnFocusChangeListener(this);
            saturdayPracticeView.setOnFocusChangeListener(this);
            sundayPracticeView.setOnFocusChangeListener(this);
            // list index 0..6 maps to Monday..Sunday
            for (int i = 0; i < dailyClassList.size(); i++) {
                // Example: if entry 0 has is_publish 1 and a date_str equal to currentTime,
                // Monday's button requests focus; otherwise it shows the finished image. If
                // several published entries match currentTime, each requests focus in loop order,
                // and the one with the highest index ends up focused.
                if (i == 0) {
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(mondayView, R.drawable.iv_rabbit_beckham_monday_unopen);
                        // Both flags are cleared so directional navigation skips this day and the
                        // button cannot be pressed. Its listeners from above stay attached.
                        mondayPracticeView.setFocusable(false);
                        mondayPracticeView.setClickable(false);
                    } else {
                        // Both flags are set again because a view that is not focusable refuses
                        // focus, and the requestFocus below needs this button to accept it.
                        mondayPracticeView.setFocusable(true);
                        mondayPracticeView.setClickable(true);
                        // For the current day, nothing is loaded here unless the channel matches.
                        // Its image otherwise comes only from onFocusChange, so if focus is not
                        // granted the button keeps the layout's image.
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            mondayPracticeView.requestFocus();
                            // When the presenter's channelType equals this exact literal, the
                            // focused current image is also loaded directly after requestFocus, so
                            // the image does not depend on the focus callback alone.
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            // Published days that are not current get the finished image at once,
                            // since they are not focused at this point.
                            loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        // The opened label is loaded for every published day, current or not.
                        loadImage(mondayView, R.drawable.iv_rabbit_beckham_monday);
                    }
                } else if (i == 1) {
                    // Tuesday through Sunday repeat Monday's branch with their own views and label
                    // drawables; only the index changes.
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(tuesdayView, R.drawable.iv_rabbit_beckham_tuesday_unopen);
                        tuesdayPracticeView.setFocusable(false);
                        tuesdayPracticeView.setClickable(false);
                    } else {
                        tuesdayPracticeView.setFocusable(true);
                        tuesdayPracticeView.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            tuesdayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(tuesdayView, R.drawable.iv_rabbit_beckham_tuesday);
                    }
                } else if (i == 2) {
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(wednesdayView, R.drawable.iv_rabbit_beckham_wednesday_unopen);
                        wednesdayPracticeView.setFocusable(false);
                        wednesdayPracticeView.setClickable(false);
                    } else {
                        wednesdayPracticeView.setFocusable(true);
                        wednesdayPracticeView.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            wednesdayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(wednesdayView, R.drawable.iv_rabbit_beckham_wednesday);
                    }
                } else if (i == 3) {
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(thursdayView, R.drawable.iv_rabbit_beckham_thursday_unopen);
                        thursdayPracticeView.setFocusable(false);
                        thursdayPracticeView.setClickable(false);
                    } else {
                        thursdayPracticeView.setFocusable(true);
                        thursdayPracticeView.setClickable(true);
                        // Only Thursday sets an explicit right-key target, Friday's button, and
                        // only when Thursday is published. The other days use the default focus
                        // search.
                        thursdayPracticeView.setNextFocusRightId(R.id.iv_rabbit_beckham_daily_class_friday_practice);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            thursdayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(thursdayView, R.drawable.iv_rabbit_beckham_thursday);
                    }
                } else if (i == 4) {
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(fridayView, R.drawable.iv_rabbit_beckham_friday_unopen);
                        fridayPracticeView.setFocusable(false);
                        fridayPracticeView.setClickable(false);
                    } else {
                        fridayPracticeView.setFocusable(true);
                        fridayPracticeView.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            fridayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(fridayView, R.drawable.iv_rabbit_beckham_friday);
                    }
                } else if (i == 5) {
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(saturdayView, R.drawable.iv_rabbit_beckham_saturday_unopen);
                        saturdayPracticeView.setFocusable(false);
                        saturdayPracticeView.setClickable(false);
                    } else {
                        saturdayPracticeView.setFocusable(true);
                        saturdayPracticeView.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            saturdayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(saturdayView, R.drawable.iv_rabbit_beckham_saturday);
                    }
                } else if (i == 6) {
                    // Index 6 is the last one handled. Any further entries are ignored here and in
                    // both handlers.
                    if (dailyClassList.get(i).getIs_publish() == 0) {
                        loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_unopen);
                        loadImage(sundayView, R.drawable.iv_rabbit_beckham_sunday_unopen);
                        sundayPracticeView.setFocusable(false);
                        sundayPracticeView.setClickable(false);
                    } else {
                        sundayPracticeView.setFocusable(true);
                        sundayPracticeView.setClickable(true);
                        if (TextUtils.equals(currentTime, dailyClassList.get(i).getDate_str())) {
                            sundayPracticeView.requestFocus();
                            if ("3jidi_BOE".equals(((DailyClassPresenter) presenter).channelType)) {
                                loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                            }
                        } else {
                            loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                        loadImage(sundayView, R.drawable.iv_rabbit_beckham_sunday);
                    }
                }
            }
        }
    }

    /**
     * Opens course details for the pressed day with the entry id at that day's fixed index. A day
     * past the end of a shorter list opens nothing. grade_name is forwarded as received and may be
     * null.
     */
    @Override
    public void onClick(View v) {
        // Dispatch is by view id because this activity listens to all seven buttons.
        int id = v.getId();
        // Clicks that arrive before data or after an empty result do nothing, and so do clicks on
        // days the list does not reach.
        if (dailyClassList != null && dailyClassList.size() > 0) {
            // Monday needs no extra size check because the enclosing check already guarantees
            // index 0. Each later day adds size() > index before reading its entry.
            if (id == R.id.iv_rabbit_beckham_daily_class_monday_practice) {
                // Every launch carries the entry id, is_daily_class set to true and gradeName;
                // only the index differs between days.
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(0).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_tuesday_practice && dailyClassList.size() > 1) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(1).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_wednesday_practice && dailyClassList.size() > 2) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(2).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_thursday_practice && dailyClassList.size() > 3) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(3).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_friday_practice && dailyClassList.size() > 4) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(4).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_saturday_practice && dailyClassList.size() > 5) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(5).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            } else if (id == R.id.iv_rabbit_beckham_daily_class_sunday_practice && dailyClassList.size() > 6) {
                startActivity(new Intent(this, RabbitBeckhamCourseDetailsActivity.class)
                        .putExtra("entity_id", dailyClassList.get(6).getId())
                        .putExtra("is_daily_class", true)
                        .putExtra("grade_name", gradeName));
            }
        }
    }

    /**
     * Repaints a practice button when it gains or loses focus, choosing among four images: current
     * or finished, each in a focused and an unfocused form. Example: a published past day shows
     * the finished focus image while focused and the finished image once focus moves on. The
     * current day switches between the current focus image and the current image, and that
     * unfocused current image appears only after the day first loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Dispatch is by view id because every practice button shares this listener.
        int id = v.getId();
        if (dailyClassList != null && dailyClassList.size() > 0) {
            if (id == R.id.iv_rabbit_beckham_daily_class_monday_practice) {
                // Only an is_publish of exactly 1 is repainted here. Unpublished days keep the
                // unopened image from binding and cannot take focus after it.
                if (dailyClassList.get(0).getIs_publish() == 1) {
                    // The same TextUtils.equals test as in binding decides current versus
                    // finished, so both methods agree on which day is current.
                    if (TextUtils.equals(currentTime, dailyClassList.get(0).getDate_str())) {
                        if (hasFocus) {
                            loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(mondayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_tuesday_practice) {
                // Each later branch mirrors Monday's, with its own index and button.
                if (dailyClassList.get(1).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(1).getDate_str())) {
                        if (hasFocus) {
                            loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(tuesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_wednesday_practice) {
                if (dailyClassList.get(2).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(2).getDate_str())) {
                        if (hasFocus) {
                            loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(wednesdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_thursday_practice) {
                if (dailyClassList.get(3).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(3).getDate_str())) {
                        if (hasFocus) {
                            loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(thursdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_friday_practice) {
                if (dailyClassList.get(4).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(4).getDate_str())) {
                        if (hasFocus) {
                            loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(fridayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_saturday_practice) {
                if (dailyClassList.get(5).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(5).getDate_str())) {
                        if (hasFocus) {
                            loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(saturdayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            } else if (id == R.id.iv_rabbit_beckham_daily_class_sunday_practice) {
                if (dailyClassList.get(6).getIs_publish() == 1) {
                    if (TextUtils.equals(currentTime, dailyClassList.get(6).getDate_str())) {
                        if (hasFocus) {
                            loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_current_focus);
                        } else {
                            loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_current);
                        }
                    } else {
                        if (hasFocus) {
                            loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish_focus);
                        } else {
                            loadImage(sundayPracticeView, R.drawable.iv_rabbit_beckham_practice_finish);
                        }
                    }
                }
            }
        }
    }

    /**
     * The base teardown runs first and then the presenter is released. The cast assumes presenter
     * still holds the DailyClassPresenter that createPresenter built.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((DailyClassPresenter) presenter).release();
    }
}
