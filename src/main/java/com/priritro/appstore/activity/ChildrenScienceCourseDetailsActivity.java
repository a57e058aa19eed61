/*
 * Shows one course's video list, split into pages of six that the user picks with a row of number
 * buttons. initData reads the course id from the intent, sets up the list and asks the presenter
 * for the course list and topic picture, which come back through showCourseData and showTopics.
 * When course data arrives, initTitle builds the page buttons and focuses the first one, whose
 * focus listener fills the list through showPage. The page state lives in pageOffset and in the
 * courseItems list that the adapter holds. The list's focus handler reads the presenter's selected
 * page button, keeps it highlighted and sends focus back to it.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseDetailsListAdapter;
import com.priritro.appstore.manager.listener.ItemListener;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.TopicsRes;
import com.priritro.appstore.presenter.CourseDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class ChildrenScienceCourseDetailsActivity extends BaseOneActivity implements CourseDetailsPresenter.CourseDetailsView {

    private static final int clickIntervalMs = 1000;

    private ImageView backgroundImage;
    private ImageView topicPicture;
    private RecyclerView courseList;
    /**
     * One list instance shared with the adapter; loadPageCourses refills it in place, so
     * notifyDataSetChanged shows the new page.
     */
    private List<CourseData.ResultBean> courseItems;
    private CourseDetailsListAdapter courseAdapter;
    private LinearLayout titleContainer;
    private Button[] numberButtons;
    /**
     * Full course result from the presenter; it is null until showCourseData runs, and initTitle
     * and loadPageCourses read it.
     */
    private CourseData courseData;

    private String backgroundUrl;
    private String entityId;
    private String gradeName;
    /**
     * Time of the last accepted click; it starts at 0, so the first click always passes the
     * interval check.
     */
    private long lastClickTime = 0;
    /**
     * Number of page buttons; initTitle labels only indexes 0 to 2, and the third page holds item
     * 13 onward.
     */
    private int pageCount = 3;
    /**
     * First index into the full result for the shown page; the button focus listener sets it to 0,
     * 6 or 12 before showPage reads it.
     */
    private int pageOffset = 0;

    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_children_science_course_details;
    }

    public CourseDetailsPresenter newPresenter() {
        return new CourseDetailsPresenter(this, ChildrenScienceCourseDetailsActivity.this);
    }

    @Override
    public void initData() {
        // Stores a fixed app type value in preferences for other code that reads that key.
        PreferenceHelper.put(this, "apk_type", "sekp");

        backgroundImage = findViewById(R.id.iv_children_science_course_details_bg);
        topicPicture = findViewById(R.id.iv_children_science_course_details_topic_pic);
        courseList = findViewById(R.id.rv_children_science_course_details_list);
        titleContainer = findViewById(R.id.ll_children_science_course_details_video_number_bg);

        // Extras may be absent; entityId then stays null and the loads below are skipped.
        if (getIntent() != null) {
            entityId = getIntent().getStringExtra("play_video_list_course");
            gradeName = getIntent().getStringExtra("grade_name");
        }

        courseItems = new ArrayList<>();

        // Written by the home screen's buildMenu from the config entry with id sekp_menu_hdcg; the
        // default applies if no value was ever stored.
        backgroundUrl = (String) PreferenceHelper.get(this, "sekp_home_to_course_backgroup", "");

        loadImage(backgroundImage, backgroundUrl);

        // The adapter receives courseItems itself, so later in-place changes to that list are what
        // it displays.
        courseAdapter = new CourseDetailsListAdapter(courseItems, dimenUtils);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        courseList.setLayoutManager(layoutManager);
        // Tells RecyclerView that adapter changes do not resize the list view itself.
        courseList.setHasFixedSize(true);
        courseList.setAdapter(courseAdapter);
        setItemListener();

        // Both requests need the course id; without it the screen shows only its background.
        if (!TextUtils.isEmpty(entityId)) {
            ((CourseDetailsPresenter) presenter).loadCourses(entityId);
            ((CourseDetailsPresenter) presenter).loadTopic(entityId);
        }
    }

    //item点击事件
    private void setItemListener() {
        courseAdapter.setItemListener(new ItemListener() {
            @Override
            public void onItemClick(View view, int itemPosition) {
                // Debounce: after a click accepted at 5000 ms, a click at 5600 ms is dropped (600
                // < 1000), and one at 6100 ms goes through and becomes the new reference.
                if (System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(ChildrenScienceCourseDetailsActivity.this, VideoAuthActivity.class);
                // itemPosition indexes the current page's courseItems, not the full result, so the
                // extras come from the item actually shown.
                intent.putExtra("course_play_video_id", courseItems.get(itemPosition).getSourceid());
                intent.putExtra("course_play_grade_id", courseItems.get(itemPosition).getGrade());
                intent.putExtra("list_id", courseItems.get(itemPosition).getId());
                intent.putExtra("is_free", courseItems.get(itemPosition).getIs_free());
                intent.putExtra("grade_name", gradeName);
                startActivity(intent);
            }

            @Override
            public void onItemFocusChange(View outFocusView, View endFocusView, int itemPosition, boolean isFocus) {
                // While a list item has focus, the page button keeps its highlighted look, so the
                // open page stays marked.
                if (isFocus) {
                    outFocusView.setBackgroundResource(R.drawable.sekp_course_details_list_item_check_box);
                    endFocusView.setSelected(true);
                    if (((CourseDetailsPresenter) presenter).selectedNumberView != null) {
                        ((CourseDetailsPresenter) presenter).selectedNumberView.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_true);
                        ((Button) ((CourseDetailsPresenter) presenter).selectedNumberView).setTextColor(getResources().getColor(R.color.sekp_course_video_number_text_color));
                        if (itemPosition == 0) {
                            // Only the first row sends Up to the page button; the id uses
                            // initTitle's scheme, so a selectedNumber of 1 targets 2185, the id of
                            // the second page button.
                            outFocusView.setNextFocusUpId(((CourseDetailsPresenter) presenter).selectedNumber + 2184);
                        }
                        // Left and Right from any row also jump back to that button.
                        outFocusView.setNextFocusLeftId(((CourseDetailsPresenter) presenter).selectedNumber + 2184);
                        outFocusView.setNextFocusRightId(((CourseDetailsPresenter) presenter).selectedNumber + 2184);
                    }
                } else {
                    // When the item loses focus, both the item and the page button return to their
                    // plain look.
                    outFocusView.setBackgroundResource(0);
                    endFocusView.setSelected(false);
                    if (((CourseDetailsPresenter) presenter).selectedNumberView != null) {
                        ((CourseDetailsPresenter) presenter).selectedNumberView.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_false);
                        ((Button) ((CourseDetailsPresenter) presenter).selectedNumberView).setTextColor(getResources().getColor(android.R.color.white));
                    }
                }
            }
        });
    }

    //加载标题内容
    private void initTitle() {
        // Each button gets an equal share of the width through zero width and weight 1; all three
        // share one params object.
        numberButtons = new Button[pageCount];
        LinearLayout.LayoutParams numberViewParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        numberViewParams.gravity = Gravity.CENTER;
        numberViewParams.weight = 1;
        numberViewParams.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);
        for (int i = 0; i < pageCount; i++) {
            numberButtons[i] = new Button(this);
            numberButtons[i].setLayoutParams(numberViewParams);
            numberButtons[i].setFocusable(true);
            numberButtons[i].setFocusableInTouchMode(true);
            numberButtons[i].setClickable(true);
            // Ids start at 2184, so the list's focus routing can compute a button id as the page
            // index plus 2184.
            numberButtons[i].setId(i + 2184);
            numberButtons[i].setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_26));
            numberButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
            numberButtons[i].setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_false);
            numberButtons[i].setTextColor(getResources().getColor(android.R.color.white));
            // Labels follow the page split: with 10 courses, button 0 shows 1-6, button 1 shows
            // 7-12 and button 2 is gone; with 15 courses, button 2 shows 13-15.
            if (i == 0) {
                if (courseData.getResult().size() > 0) {
                    numberButtons[i].setVisibility(View.VISIBLE);
                    numberButtons[i].setText("1-6");
                } else {
                    numberButtons[i].setVisibility(View.GONE);
                }
            } else if (i == 1) {
                if (courseData.getResult().size() > 6) {
                    numberButtons[i].setVisibility(View.VISIBLE);
                    numberButtons[i].setText("7-12");
                } else {
                    numberButtons[i].setVisibility(View.GONE);
                }
            } else if (i == 2) {
                if (courseData.getResult().size() > 12) {
                    numberButtons[i].setVisibility(View.VISIBLE);
                    numberButtons[i].setText("13-" + courseData.getResult().size());
                } else {
                    numberButtons[i].setVisibility(View.GONE);
                }
            }
            // Each listener keeps its own index, which decides the page offset when its button
            // gains focus.
            numberButtons[i].setOnFocusChangeListener(new ButtonFocusListener(i));
            titleContainer.addView(numberButtons[i]);
        }
        // Focusing the first button runs its listener, which loads page 0; nothing else fills the
        // list at first.
        numberButtons[0].requestFocus();
    }

    //方法描述：不同页展示不同的数据
    private void showPage(int currentPage) {
        // Reassigns the same list object that loadPageCourses refilled, so the adapter's reference
        // stays valid.
        courseItems = loadPageCourses(currentPage);
        courseAdapter.notifyDataSetChanged();
    }

    //方法描述：加载不同页数据
    private List<CourseData.ResultBean> loadPageCourses(int currentPage) {
        // pageEnd is the exclusive end index into the full result, not a count. With 10 items,
        // page 1 gives end 10 and offset 6, which shows items 6 to 9.
        int pageEnd = 0;
        // For a non-empty result, page 0 ends at the smaller of the size and 6, page 1 at the
        // smaller of the size and 12, and page 2 at the size; any other page leaves pageEnd at 0,
        // which gives an empty list.
        if (currentPage == 0) {
            pageEnd = (courseData.getResult().size() > 0 && courseData.getResult().size() <= 6) ?
                    courseData.getResult().size() : 6;
        } else if (currentPage == 1) {
            pageEnd = (courseData.getResult().size() > 0 && courseData.getResult().size() <= 12) ?
                    courseData.getResult().size() : 12;
        } else if (currentPage == 2) {
            pageEnd = courseData.getResult().size();
        }
        // Cleared before refilling so that pages never mix; the copy runs from pageOffset up to
        // pageEnd.
        courseItems.clear();
        for (int i = pageOffset; i < pageEnd; i++) {
            courseItems.add(courseData.getResult().get(i));
        }
        return courseItems;
    }

    //加载课程数据
    @Override
    public void showCourseData(CourseData courseData) {
        // Stored even when null or empty; the buttons, and through them the list, are built only
        // for a non-empty result.
        this.courseData = courseData;
        if (courseData != null && courseData.getResult() != null && courseData.getResult().size() > 0) {
            initTitle();
        }
    }

    //加载课程海报
    @Override
    public void showTopics(TopicsRes topicsRes) {
        // The topic image is left unloaded when the picture is null or empty.
        if (!TextUtils.isEmpty(topicsRes.getPicture())) {
            loadImage(topicPicture, topicsRes.getPicture());
        }
    }

    //按钮焦点变化
    private class ButtonFocusListener implements View.OnFocusChangeListener {
        /**
         * The page index, 0 to 2, that this button stands for.
         */
        private int number;

        public ButtonFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View view, boolean focus) {
            if (focus) {
                if (number == 0) {
                    // The offset must be set before showPage, because loadPageCourses reads it as
                    // the first index to copy.
                    pageOffset = 0;
                    showPage(number);
                } else if (number == 1) {
                    pageOffset = 6;
                    showPage(number);
                } else if (number == 2) {
                    pageOffset = 12;
                    showPage(number);
                }

                view.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_true);
                ((Button) view).setTextColor(getResources().getColor(R.color.sekp_course_video_number_text_color));
                // dispatchMessage hands the message to the presenter's handler at once on this
                // thread instead of queuing it; what 3 carries the button view and its page index.
                Message message = Message.obtain();
                message.what = 3;
                message.obj = view;
                message.arg1 = number;
                ((CourseDetailsPresenter) presenter).handler.dispatchMessage(message);
            } else {
                // A button that loses focus gets the plain look back; the list's focus handler may
                // then highlight it again.
                view.setBackgroundResource(R.drawable.children_science_course_details_video_number_shape_bg_false);
                ((Button) view).setTextColor(getResources().getColor(android.R.color.white));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((CourseDetailsPresenter) presenter).release();
    }
}
