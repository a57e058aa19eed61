/*
 * Shows a course details screen in one of two modes chosen by intent extras: a daily class mode
 * that lists courses for an entity id, and a topic mode that lists topics for a topics id.
 * initData reads the extras, binds the views and two horizontal RecyclerViews, registers listeners
 * and asks the presenter for data. The presenter answers through showCourseDetailsList and
 * showCourseData, which refill the shared lists in place and notify the adapters. Depending on the
 * presenter's channel type, item clicks either update the note and picture preview and post the
 * position to the presenter's handler, or open VideoAuthActivity. One lastClickTime, shared by
 * every click path, drops clicks that come less than a second apart.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.RabbitBeckhamCourseAdapter;
import com.priritro.appstore.manager.listener.OnItemClickFocusListener;
import com.priritro.appstore.pojo.CourseData;
import com.priritro.appstore.pojo.CourseDetailsDateFreeListEntity;
import com.priritro.appstore.presenter.RabbitBeckhamCourseDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

//兔小贝课程详情页
public class RabbitBeckhamCourseDetailsActivity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener, RabbitBeckhamCourseDetailsPresenter.CourseDetailsView {

    /**
     * Minimum gap in milliseconds between two handled clicks, checked against lastClickTime by
     * item clicks, the more-topics button and the picture.
     */
    private static final int CLICK_INTERVAL_MS = 1000;
    private String topicsId;
    /**
     * Backing list held by courseAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list object.
     */
    private List<CourseDetailsDateFreeListEntity> freeEntityList;
    /**
     * Backing list held by topicAdapter, refilled in place by showCourseData for the same reason.
     */
    private List<CourseData.ResultBean> resultList;
    private RabbitBeckhamCourseAdapter courseAdapter;
    private RabbitBeckhamCourseAdapter topicAdapter;
    /**
     * Last CourseData the presenter delivered; topic focus and click read the shared note and each
     * topic's picture from it.
     */
    private CourseData courseData;
    private String gradeName;
    private boolean isDailyClass;
    /**
     * Stays -1 when the "entity_id" extra is missing, and then no course details request is made.
     */
    private int entityId;
    /**
     * Time of the last accepted click: a click at 5000 ms is taken, one at 5600 ms is dropped
     * since 600 < 1000, and one at 6000 ms is taken again.
     */
    private long lastClickTime = 0;

    private RelativeLayout bgLayout;
    private ImageView introBgView, moreTopicsView, pictureView;
    private TextView noteView;
    private RecyclerView listRecyclerView, topicRecyclerView;


    @Override
    public int getLayoutId() {
        return R.layout.activity_rabbit_beckham_course_details;
    }

    @Override
    public RabbitBeckhamCourseDetailsPresenter createPresenter() {
        return new RabbitBeckhamCourseDetailsPresenter(this, this);
    }

    @Override
    public void initData() {
        // Without an intent the fields keep their defaults, so entityId is 0, isDailyClass is
        // false and topicsId is null, and initData then makes no request.
        if (getIntent() != null) {
            entityId = getIntent().getIntExtra("entity_id", -1);
            isDailyClass = getIntent().getBooleanExtra("is_daily_class", false);
            topicsId = getIntent().getStringExtra("topics_id");
            gradeName = getIntent().getStringExtra("grade_name");
        }

        // The lists must exist before the adapters are built, because each adapter is given these
        // exact list objects.
        freeEntityList = new ArrayList<>();
        resultList = new ArrayList<>();

        bgLayout = findViewById(R.id.rl_rabbit_beckham_course_details_bg);
        introBgView = findViewById(R.id.iv_rabbit_beckham_course_details_introduction_bg);
        moreTopicsView = findViewById(R.id.iv_rabbit_beckham_course_details_more_topics);
        noteView = findViewById(R.id.tv_rabbit_beckham_course_details_note);
        pictureView = findViewById(R.id.iv_rabbit_beckham_course_details_picture);
        listRecyclerView = findViewById(R.id.rv_rabbit_beckham_course_details_list);
        topicRecyclerView = findViewById(R.id.rv_rabbit_beckham_course_details_topic_list);

        // 背景底图
        loadBackground(bgLayout, "https://assets.example/upload/pics/course_details_page_bg.jpg", DiskCacheStrategy.ALL);
        loadImage(introBgView, R.drawable.iv_rabbit_beckham_introduction_bg);
        loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_default);
        // The note text size is taken from a dimension resource scaled by the screen density.
        noteView.setTextSize(dimenUtils.dimenOfFloatAct(densityDpi, R.dimen.w_24));

        courseAdapter = new RabbitBeckhamCourseAdapter(this, freeEntityList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager.setSmoothScrollbarEnabled(true);
        listRecyclerView.setLayoutManager(manager);
        // Fixed size lets the RecyclerView skip relayout of itself when its content changes.
        listRecyclerView.setHasFixedSize(true);
        listRecyclerView.setAdapter(courseAdapter);

        topicAdapter = new RabbitBeckhamCourseAdapter(this, resultList);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        manager1.setSmoothScrollbarEnabled(true);
        topicRecyclerView.setLayoutManager(manager1);
        topicRecyclerView.setHasFixedSize(true);
        topicRecyclerView.setAdapter(topicAdapter);

        moreTopicsView.setOnClickListener(this);
        moreTopicsView.setOnFocusChangeListener(this);

        pictureView.setOnClickListener(this);

        setItemListeners();

        // Daily class mode starts on the course list with the more-topics button shown; topic mode
        // starts on the topic list and never shows that button.
        if (isDailyClass) {
            moreTopicsView.setVisibility(View.VISIBLE);
            topicRecyclerView.setVisibility(View.GONE);
            if (entityId != -1) {
                ((RabbitBeckhamCourseDetailsPresenter) presenter).requestCourseDetailsList(entityId);
            }
        } else {
            moreTopicsView.setVisibility(View.GONE);
            topicRecyclerView.setVisibility(View.VISIBLE);
            if (topicsId != null) {
                ((RabbitBeckhamCourseDetailsPresenter) presenter).requestCourseData(topicsId);
            }
        }

    }

    /**
     * item监听事件
     */
    private void setItemListeners() {
        // Course items: a click within the interval is dropped, otherwise it either previews the
        // course or opens the player for it.
        courseAdapter.setOnItemListener(new OnItemClickFocusListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // For this channel type a click does not leave the screen; it posts message code 4
                // with the position in arg1 and shows the item's note and picture.
                if ("3jidi_BOE".equals(((RabbitBeckhamCourseDetailsPresenter) presenter).channelType)) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 4;
                    ((RabbitBeckhamCourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    noteView.setText(freeEntityList.get(position).getNote());
                    loadImage(pictureView, freeEntityList.get(position).getPicture_hd());
                } else {
                    // Course playback sends is_free as 0 and the course's list id and zhztinfoid,
                    // unlike topic playback.
                    Intent playDetailsIntent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
                    playDetailsIntent.putExtra("course_play_video_id", freeEntityList.get(position).getSourceid());
                    playDetailsIntent.putExtra("list_id", freeEntityList.get(position).getList_id());
                    playDetailsIntent.putExtra("is_free", 0);
                    playDetailsIntent.putExtra("play_video_list_course", freeEntityList.get(position).getZhztinfoid());
                    playDetailsIntent.putExtra("grade_name", gradeName);
                    startActivity(playDetailsIntent);
                }
            }

            // Focus posts message code 3 with the position on every channel and updates the
            // preview; losing focus clears the highlight background.
            @Override
            public void onItemFocusChange(View view, int position, boolean hasFocus) {
                if (hasFocus) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 3;
                    ((RabbitBeckhamCourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    noteView.setText(freeEntityList.get(position).getNote());
                    loadImage(pictureView, freeEntityList.get(position).getPicture_hd());
                    view.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });

        // Topic items follow the same pattern as course items, but read from resultList and
        // courseData.
        topicAdapter.setOnItemListener(new OnItemClickFocusListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // For this channel type the click posts message code 5 with the position and shows
                // the shared note plus this topic's picture.
                if ("3jidi_BOE".equals(((RabbitBeckhamCourseDetailsPresenter) presenter).channelType)) {
                    Message msg = Message.obtain();
                    msg.arg1 = position;
                    msg.what = 5;
                    ((RabbitBeckhamCourseDetailsPresenter) presenter).handler.sendMessage(msg);
                    noteView.setText(courseData.getParams().getNote());
                    loadImage(pictureView, courseData.getResult().get(position).getPictureHd());
                } else {
                    // Topic playback passes the topic's own grade, id and free flag instead of a
                    // fixed is_free of 0.
                    Intent playDetailsIntent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
                    playDetailsIntent.putExtra("course_play_video_id", resultList.get(position).getSourceid());
                    playDetailsIntent.putExtra("course_play_grade_id", resultList.get(position).getGrade());
                    playDetailsIntent.putExtra("list_id", resultList.get(position).getId());
                    playDetailsIntent.putExtra("is_free", resultList.get(position).getIs_free());
                    playDetailsIntent.putExtra("grade_name", gradeName);
                    startActivity(playDetailsIntent);
                }
            }

            @Override
            public void onItemFocusChange(View view, int position, boolean hasFocus) {
                // Topic focus posts no message; it only updates the preview and the highlight.
                if (hasFocus) {
                    noteView.setText(courseData.getParams().getNote());
                    loadImage(pictureView, courseData.getResult().get(position).getPictureHd());
                    view.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
                } else {
                    view.setBackgroundResource(0);
                }
            }
        });

        // The picture acts as a play button only for this channel type; for the others it is set
        // not clickable.
        if ("3jidi_BOE".equals(((RabbitBeckhamCourseDetailsPresenter) presenter).channelType)) {
            pictureView.setClickable(true);
        } else {
            pictureView.setClickable(false);
        }
    }

    @Override
    public void showCourseDetailsList(List<CourseDetailsDateFreeListEntity> entities) {
        // A null or empty result is ignored, so the previous courses stay on screen.
        if (entities != null && entities.size() > 0) {
            freeEntityList.clear();
            freeEntityList.addAll(entities);
            courseAdapter.notifyDataSetChanged();
            // For this channel type the first course is shown in the preview right away, before
            // any item gets focus.
            if ("3jidi_BOE".equals(((RabbitBeckhamCourseDetailsPresenter) presenter).channelType)) {
                noteView.setText(freeEntityList.get(0).getNote());
                loadImage(pictureView, freeEntityList.get(0).getPicture_hd());
            }
        }
    }

    @Override
    public void showCourseData(CourseData courseData) {
        if (courseData != null) {
            // In daily class mode, topic data arriving after a more-topics click switches the
            // screen from the course list to the topic list and hides the button.
            if (isDailyClass) {
                topicRecyclerView.setVisibility(View.VISIBLE);
                listRecyclerView.setVisibility(View.GONE);
                moreTopicsView.setVisibility(View.GONE);
            }
            this.courseData = courseData;
            resultList.clear();
            // courseData is stored before the list is refilled, so topic listeners that read it
            // see the same data as the adapter.
            resultList.addAll(courseData.getResult());
            topicAdapter.notifyDataSetChanged();
            if ("3jidi_BOE".equals(((RabbitBeckhamCourseDetailsPresenter) presenter).channelType)) {
                noteView.setText(courseData.getParams().getNote());
                // An empty result list has no first topic to preview, so the picture stays as it was.
                if (!resultList.isEmpty()) {
                    loadImage(pictureView, resultList.get(0).getPictureHd());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // More topics loads the topics of one course; the index comes from the presenter's
        // courseIndex for this channel type and from its position field otherwise.
        if (id == R.id.iv_rabbit_beckham_course_details_more_topics) {
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            RabbitBeckhamCourseDetailsPresenter detailsPresenter = (RabbitBeckhamCourseDetailsPresenter) presenter;
            if ("3jidi_BOE".equals(detailsPresenter.channelType)) {
                detailsPresenter.requestCourseData(freeEntityList.get(detailsPresenter.courseIndex).getZhztinfoid());
            } else {
                detailsPresenter.requestCourseData(freeEntityList.get(detailsPresenter.position).getZhztinfoid());
            }
        } else if (id == R.id.iv_rabbit_beckham_course_details_picture) {
            if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            RabbitBeckhamCourseDetailsPresenter detailsPresenter = (RabbitBeckhamCourseDetailsPresenter) presenter;
            // Outside daily class mode an empty topic list leaves nothing to play.
            if (!isDailyClass && resultList.isEmpty()) {
                return;
            }
            // For example, daily class mode with no topics loaded plays freeEntityList at
            // courseIndex; after showCourseData it plays resultList at topicIndex.
            Intent playDetailsIntent = new Intent(RabbitBeckhamCourseDetailsActivity.this, VideoAuthActivity.class);
            // The daily class mode plays from the course list, and sends is_free as 0, while it has
            // no topics; once they are loaded it plays, as the other modes do, the selected topic
            // with its own free flag and grade.
            if (isDailyClass && resultList.isEmpty()) {
                playDetailsIntent.putExtra("course_play_video_id", freeEntityList.get(detailsPresenter.courseIndex).getSourceid());
                playDetailsIntent.putExtra("list_id", freeEntityList.get(detailsPresenter.courseIndex).getList_id());
                playDetailsIntent.putExtra("is_free", 0);
                playDetailsIntent.putExtra("play_video_list_course", freeEntityList.get(detailsPresenter.courseIndex).getZhztinfoid());
            } else {
                playDetailsIntent.putExtra("course_play_video_id", resultList.get(detailsPresenter.topicIndex).getSourceid());
                playDetailsIntent.putExtra("course_play_grade_id", resultList.get(detailsPresenter.topicIndex).getGrade());
                playDetailsIntent.putExtra("list_id", resultList.get(detailsPresenter.topicIndex).getId());
                playDetailsIntent.putExtra("is_free", resultList.get(detailsPresenter.topicIndex).getIs_free());
            }
            // grade_name is passed on every playback path, taken from the extra read in initData.
            playDetailsIntent.putExtra("grade_name", gradeName);
            startActivity(playDetailsIntent);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.iv_rabbit_beckham_course_details_more_topics) {
            // The more-topics button swaps its image between the focus and default drawables.
            if (hasFocus) {
                loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_focus);
            } else {
                loadImage(moreTopicsView, R.drawable.iv_rabbit_beckham_more_topics_default);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after the base class teardown, once this screen is destroyed.
        super.onDestroy();
        ((RabbitBeckhamCourseDetailsPresenter) presenter).release();
    }

}
