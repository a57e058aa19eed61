/*
 * Drives the course details screen against the OttServer, opened either for one day of the daily
 * class (entity_id with is_daily_class) or straight on a topic (topics_id). The tests click or
 * focus its course list, topic list and picture, then check the VideoAuthActivity intent that
 * Screens.nextStarted returns, where null means nothing was started. Each test builds a fresh
 * activity on top of the preferences that @Before stores. The two picture tests overwrite
 * channel_type before building, and on that channel a list click only previews and the picture
 * becomes the play button.
 */
package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.tvzt.common.czyw001.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.OttServer;

/**
 * getChildCount counts only rows that were laid out, so the fixed landscape TV size here is what
 * makes the child counts below hold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class RabbitBeckhamCourseDetailsActivityTest {

    @Before
    public void server() {
        // Runs before every test, so each one starts from a reset OttServer and the same
        // channel_type and apk_type values.
        OttServer.start().reset();
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "doMyBox");
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "apk_type", "zk_yw");
    }

    /** Day 1 (2024-09-02) of the week, as its practice button opens it. */
    private static RabbitBeckhamCourseDetailsActivity day(int entityId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RabbitBeckhamCourseDetailsActivity.class)
                .putExtra("entity_id", entityId)
                .putExtra("is_daily_class", true)
                .putExtra("grade_name", "一年级");
        // setup() runs create through resume, and the settle after it means the lists and note are
        // read only once the screen has been given time to load.
        RabbitBeckhamCourseDetailsActivity activity = Robolectric.buildActivity(RabbitBeckhamCourseDetailsActivity.class, intent).setup().get();
        Screens.settle(1500);
        return activity;
    }

    private static RecyclerView list(RabbitBeckhamCourseDetailsActivity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    private static String note(RabbitBeckhamCourseDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_rabbit_beckham_course_details_note)).getText().toString();
    }

    @Test
    public void aCourseClickOpensVideoAuth() {
        RabbitBeckhamCourseDetailsActivity activity = day(1);
        RecyclerView courses = list(activity, R.id.rv_rabbit_beckham_course_details_list);
        // Day 1 has two course rows; child 1, the second, carries video v106 in list grp_7a_2.
        assertEquals(2, courses.getChildCount());
        // Off the BOE channel the big picture is no button the remote can reach.
        assertFalse(activity.findViewById(R.id.iv_rabbit_beckham_course_details_picture).isFocusable());

        courses.getChildAt(1).performClick();
        Intent play = Screens.nextStarted();
        assertEquals(VideoAuthActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v106", play.getSerializableExtra("course_play_video_id"));
        assertEquals("grp_7a_2", play.getStringExtra("list_id"));
        assertEquals("grp_7a_2", play.getStringExtra("play_video_list_course"));
        // The default given is 1, so reading 0 proves the intent carried an is_free extra of 0.
        assertEquals(0, play.getIntExtra("is_free", 1));
        assertEquals("一年级", play.getStringExtra("grade_name"));

        // A second press within the second after it is dropped.
        courses.getChildAt(0).performClick();
        assertNull(Screens.nextStarted());
    }

    @Test
    public void moreTopicsSwapsToTheFocusedCoursesTopics() {
        RabbitBeckhamCourseDetailsActivity activity = day(1);
        RecyclerView courses = list(activity, R.id.rv_rabbit_beckham_course_details_list);
        // Only focus moves here, with no click, yet the note text follows the focused course.
        courses.getChildAt(1).requestFocus();
        Screens.settle(100);
        assertEquals("第二单元", note(activity));

        // The more-topics button swaps the course list for the focused course's topics and hides
        // itself; that topic plays v107 with grade g_yw_7 but keeps the course's list id grp_7a_2.
        activity.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).performClick();
        Screens.settle(1500);
        RecyclerView topics = list(activity, R.id.rv_rabbit_beckham_course_details_topic_list);
        assertEquals(View.GONE, courses.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).getVisibility());
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals(1, topics.getChildCount());

        topics.getChildAt(0).performClick();
        Intent play = Screens.nextStarted();
        assertEquals(VideoAuthActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v107", play.getSerializableExtra("course_play_video_id"));
        assertEquals("g_yw_7", play.getStringExtra("course_play_grade_id"));
        assertEquals("grp_7a_2", play.getStringExtra("list_id"));
    }

    @Test
    public void topicModeListsTheTopicsCoursesWithTheirOwnFreeFlag() {
        // With topics_id and no entity_id the screen starts in topic mode, so the more-topics
        // button stays gone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RabbitBeckhamCourseDetailsActivity.class)
                .putExtra("topics_id", "zt_yw_7a");
        RabbitBeckhamCourseDetailsActivity activity = Robolectric.buildActivity(RabbitBeckhamCourseDetailsActivity.class, intent).setup().get();
        Screens.settle(1500);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).getVisibility());
        RecyclerView topics = list(activity, R.id.rv_rabbit_beckham_course_details_topic_list);
        // getItemCount counts all four topics, whether or not each has a laid-out row.
        assertEquals(4, topics.getAdapter().getItemCount());

        topics.getChildAt(2).performClick();
        Intent play = Screens.nextStarted();
        assertEquals("v103", play.getSerializableExtra("course_play_video_id"));
        // Here the default is 0, so reading 1 proves the third topic's course was sent with
        // is_free set to 1.
        assertEquals(1, play.getIntExtra("is_free", 0));
    }

    @Test
    public void onTheBoeChannelAClickPreviewsAndThePicturePlays() {
        // Written after @Before and before the activity is built, so this channel value is in
        // force from creation.
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "3jidi_BOE");
        RabbitBeckhamCourseDetailsActivity activity = day(1);
        assertEquals("第一单元", note(activity));
        View picture = activity.findViewById(R.id.iv_rabbit_beckham_course_details_picture);
        assertTrue(picture.isFocusable());

        // On this channel a course click only previews: nothing is started and the note switches
        // to the clicked course.
        list(activity, R.id.rv_rabbit_beckham_course_details_list).getChildAt(1).performClick();
        Screens.settle(1100);
        assertNull(Screens.nextStarted());
        assertEquals("第二单元", note(activity));

        // The picture plays the course the last click selected, here v106 from the second row.
        picture.performClick();
        Intent play = Screens.nextStarted();
        assertEquals(VideoAuthActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v106", play.getSerializableExtra("course_play_video_id"));
        assertEquals("grp_7a_2", play.getStringExtra("play_video_list_course"));

        // the course's topics take its place, and the picture plays the topic it now shows
        Screens.settle(1100);
        // Once the topics replace the courses, the same picture plays the shown topic's v107
        // instead of the course.
        activity.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).performClick();
        Screens.settle(1500);
        assertEquals("第二单元 专题", note(activity));
        picture.performClick();
        play = Screens.nextStarted();
        assertEquals("v107", play.getSerializableExtra("course_play_video_id"));
        assertEquals("g_yw_7", play.getStringExtra("course_play_grade_id"));
    }

    @Test
    public void onTheBoeChannelATopicWithNoCoursesLeavesThePictureAsItWas() {
        PreferenceHelper.put(RuntimeEnvironment.getApplication(), "channel_type", "3jidi_BOE");
        // Day 2 is used because its topic list comes back empty, as the item count check below
        // shows.
        RabbitBeckhamCourseDetailsActivity activity = day(2);
        activity.findViewById(R.id.iv_rabbit_beckham_course_details_more_topics).performClick();
        Screens.settle(1500);
        assertEquals("名师精讲 专题", note(activity));
        assertEquals(0, list(activity, R.id.rv_rabbit_beckham_course_details_topic_list).getAdapter().getItemCount());
        // the picture still shows the day's course and plays it
        activity.findViewById(R.id.iv_rabbit_beckham_course_details_picture).performClick();
        // With no topic to show, the picture keeps the day's course and still starts v201.
        assertEquals("v201", Screens.nextStarted().getSerializableExtra("course_play_video_id"));

        // opened on that topic directly, there is nothing to play
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RabbitBeckhamCourseDetailsActivity.class)
                .putExtra("topics_id", "grp_8a_1");
        // The variable now holds a second activity opened in topic mode on grp_8a_1; with nothing
        // in that topic, the picture click starts nothing.
        activity = Robolectric.buildActivity(RabbitBeckhamCourseDetailsActivity.class, intent).setup().get();
        Screens.settle(1500);
        activity.findViewById(R.id.iv_rabbit_beckham_course_details_picture).performClick();
        assertNull(Screens.nextStarted());
    }
}
