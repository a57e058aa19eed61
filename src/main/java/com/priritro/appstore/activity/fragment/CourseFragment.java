/*
 * Shows a group's course list as a stack of paged grids inside a ViewFlipper, with a row of
 * numbered page buttons below it. The first time the fragment becomes visible it fetches page 1 on
 * a background thread. The handler parses each JSON reply into the shared course field, builds one
 * GridView for that page and then requests the next page, so grids are added in page order. The
 * page buttons are built once, from the first page's total. Pages change in three ways: key events
 * reported back by the adapter, vertical finger drags seen in onTouch, and clicks on a page
 * number. All three move the flipper and update indexPage and the highlighted button.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseAdapter;
import com.priritro.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Coursekind;
import com.priritro.appstore.pojo.Ztgroup;
import com.priritro.appstore.utils.DimenUtils;
import com.priritro.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "InflateParams"})
public class CourseFragment extends BaseFragment implements
        ItemKeyCourseFragmentListener, View.OnClickListener, View.OnTouchListener {
    // Its getZhztinfoid() value is the id sent with every page request and is also passed to each
    // page's adapter.
    private Ztgroup ztgroup;
    private String gradeId;
    // Passed to each CourseAdapter; also used to compute the id that focus moves to when going up
    // from the first page button.
    private int position;
    // Cached so that repeated onCreateView calls return the same view and its children are looked
    // up only once.
    private View view;

    // Holds only the most recently parsed page and is replaced by each reply, so getPageNo and
    // getTotalPages always describe the latest page received.
    private Course course;
    // Written on the worker thread in getData; the handler reads the string from the message
    // instead.
    private String result;
    private boolean needsLoad = true;

    private ViewFlipper flipper;
    private Animation inAnimation;
    private Animation outAnimation;
    private GridView[] gridViews;
    private CourseAdapter courseAdapter;
    private float mCurPosY; // 当前触摸点的Y坐标

    // Drag offset in pixels accumulated since the finger went down; touchUp compares it with plus
    // or minus 200 and then resets it to 0.
    private float currentHeight = 0;
    // A value of 0 means no drag is in progress; touchMove skips its animations until ACTION_DOWN
    // sets a nonzero value.
    private float mPosY; // 上一次触摸点的Y坐标
    private TranslateAnimation curAnimation;
    private TranslateAnimation nextAnimation; // 下一个
    private TranslateAnimation prevAnimation; // 前一个

    // Zero-based index of the grid the flipper is showing; stays null until initView builds the
    // first page.
    private Integer indexPage;

    private LinearLayout llPageNO;
    private LinearLayout.LayoutParams params;
    // Page buttons with ids 1638 plus their index, so onClick can map a button id back to a page.
    private TextView[] textViews;

    public CourseFragment() {
    }

    // Stores the values directly; the setArguments path below fills the same fields from a Bundle
    // instead.
    public CourseFragment(Ztgroup ztgroup, int position, String gradeId) {

        this.ztgroup = ztgroup;
        this.position = position;
        this.gradeId = gradeId;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        ztgroup = (Ztgroup) args.getSerializable("groupLists");
        position = args.getInt("position");
        gradeId = args.getString("gradeId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_course_datails, container, false);
            flipper = view.findViewById(R.id.vf_course_datails_viewflipper);
            llPageNO = view.findViewById(R.id.ll_home_fragment_pageNo_v2);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only once, the first time the fragment becomes visible. After that, `needsLoad`
        // stays false, even if the request fails.
        if (isVisibleToUser && needsLoad && course == null) {
            getData("1", 201);
            needsLoad = false;
        }
    }

    // Runs the blocking ApiClient call off the main thread and posts the reply under the code
    // `what`, so parsing and view changes happen on the handler's thread. The page number is
    // passed as a string.
    private void getData(final String page, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                result = ApiClient.getCourseList(ztgroup.getZhztinfoid(), page);
                handler.obtainMessage(what, result).sendToTarget();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the fragment has left its screen is dropped, which also
            // ends the page chain.
            if (getActivity() == null) {
                return;
            }
            String jsonResult = (String) msg.obj;
            switch (msg.what) {
                case 201:
                    changeData(jsonResult);
                    // Each reply fetches the next page, so pages arrive one after another and in
                    // order. This keeps flipper children in page order. For example, with 3 pages,
                    // requests for "1", "2" and "3" are made in turn, and each starts only after
                    // the previous one is handled. A null or empty reply ends the chain.
                    if (!TextUtils.isEmpty(jsonResult) && course != null && course.isHasNext()) {
                        getData("" + course.getNextPage(), 201);
                    }
                    break;
            }

        }

        // Parses the reply twice: once as a whole into Course, then each "result" entry into a
        // CourseResultRes. A Coursekind is attached only when an entry has a "coursekind" object
        // containing "kindname". A grid is added only when the reply has a "result" key. Parse
        // errors are printed and skipped.
        private void changeData(String jsonResult) {
            if (!TextUtils.isEmpty(jsonResult)) {
                Log.i("TAG", "" + jsonResult.toString());
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Course is replaced before the "result" check, so a reply without results
                    // still decides whether the handler requests a next page.
                    course = JsonUtils.changeToObject(jsonResult, Course.class);
                    if (jsonObject.has("result")) {
                        List<CourseResultRes> courseResults = new ArrayList<CourseResultRes>();
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CourseResultRes courseResultsRes = JsonUtils.changeToObject(jsonArray.get(i).toString(), CourseResultRes.class);
                            JSONObject object = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                            if (object != null && object.has("kindname")) {
                                Coursekind coursekind = JsonUtils.changeToObject(object.toString(), Coursekind.class);
                                courseResultsRes.setCoursekind(coursekind);
                            }
                            courseResults.add(courseResultsRes);
                        }
                        // The page's parsed entries go onto the same course object that this
                        // page's adapter is built from.
                        course.setResultRes(courseResults);
                        initView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    // Adds one grid for the page held in course at the slot for its page number. For example, with
    // 3 pages, the reply for page 2 fills gridViews[1] and becomes the flipper's second child.
    private void initView() {
        // The array is sized from the first page's total count and never resized. Later pages are
        // assumed to report the same total. The first page is the one shown at the start.
        if (gridViews == null) {
            gridViews = new GridView[course.getTotalPages()];
            indexPage = 0;
        }

        gridViews[course.getPageNo() - 1] = (GridView) (LayoutInflater.from(getActivity())).inflate(R.layout.course_datails_gridview, null);
        // A new adapter is made for each page and bound to that page's course object; the field
        // keeps only the last one.
        courseAdapter = new CourseAdapter(getContext(), course, position, gradeId, ztgroup.getZhztinfoid());
        courseAdapter.setOnCourseKeyListener(this);
        gridViews[course.getPageNo() - 1].setNumColumns(4);
        gridViews[course.getPageNo() - 1].setAdapter(courseAdapter);
        // Every grid gets this fragment as its touch listener, so a drag on any page reaches
        // onTouch.
        gridViews[course.getPageNo() - 1].setOnTouchListener(this);
        flipper.addView(gridViews[course.getPageNo() - 1]);

        // Buttons are built on the first page only, one per page in the first page's total,
        // including pages not loaded yet.
        if (textViews == null) {
            DimenUtils dimenUtils = new DimenUtils(getActivity());
            textViews = new TextView[course.getTotalPages()];
            for (int i = 0; i < course.getTotalPages(); i++) {
                textViews[i] = new TextView(getActivity());
                textViews[i].setText(i + 1 + "");
                // For example, the third button gets id 1640, and onClick subtracts 1638 to get
                // index 2.
                textViews[i].setId(1638 + i);
                textViews[i].setFocusable(true);
                textViews[i].setOnClickListener(this);
                textViews[i].setTextColor(Color.parseColor("#888888"));
                textViews[i].setTextSize(dimenUtils.dimenOfFloatAct(R.dimen.w_22));
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 5, 5, 5);
                textViews[i].setLayoutParams(params);
                llPageNO.addView(textViews[i]);
            }

            textViews[0].setNextFocusUpId(position + 2184); // 设置上边回转
            // The first button starts highlighted, to match indexPage being 0.
            textViews[0].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
        }
    }

    // Here page is the 1-based page to show. When forward is true the move comes from page - 1,
    // otherwise from page + 1. For example, forward with page 3 calls showNext, animates
    // gridViews[1] out upward and gridViews[2] in, and sets indexPage to 2. It always returns
    // true, so the key event is consumed even when the target page is not loaded.
    @Override
    public boolean setOnItemKeyListener(View view, int page, KeyEvent event,
                                        int selected, boolean forward) {
        if (gridViews[page - 1] == null) { // 该页尚未加载
            return true;
        }
        if (forward) { // 下一屏
            flipper.showNext();
            gridViews[page - 2].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_up));
            gridViews[page - 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_down));
        } else {
            gridViews[page - 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_up));
            gridViews[page].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_down));
            flipper.showPrevious();
        }
        indexPage = page - 1;
        // Highlights the button of the new page and resets the rest.
        for (int i = 0; i < course.getTotalPages(); i++) {
            if (i == page - 1 && textViews[i] != null) { // button背景
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (textViews[i] != null) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
        return true;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指按下
                mPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event); // 手指抬起
                break;
            case MotionEvent.ACTION_MOVE: // 手指按下移动
                touchMove(event);
                break;
        }
        return true;
    }

    // Each move event adds delta = current Y minus previous Y to the offset and animates the shown
    // grid from the old offset to the new one. On the first page the offset grows only while it
    // stays below 200. For example, from 190 a delta of 15 would give 205, so the offset stays
    // 190. Upward drags are always added.
    private void touchMove(MotionEvent event) {
        mCurPosY = event.getY();
        if (mPosY != 0) {
            if (indexPage == 0) { // 第一个
                if (currentHeight + (mCurPosY - mPosY) < 200) { // 滑动200以内
                    currentHeight = currentHeight + (mCurPosY - mPosY);
                }
                curAnimation = new TranslateAnimation(0, 0, currentHeight, currentHeight + (mCurPosY - mPosY));
                curAnimation.setDuration(3000);
                gridViews[indexPage].startAnimation(curAnimation);
            } else { // 滑动之后
                currentHeight = currentHeight + (mCurPosY - mPosY);
                curAnimation = new TranslateAnimation(0, 0, currentHeight, currentHeight + (mCurPosY - mPosY));
                curAnimation.setDuration(3000);
                gridViews[indexPage].startAnimation(curAnimation);
            }

            // The next grid, if loaded, follows 100 px below the shown one, using the first grid's
            // height for every page.
            if (indexPage + 1 <= course.getTotalPages() - 1 &&
                    gridViews[indexPage + 1] != null) {
                nextAnimation = new TranslateAnimation(0, 0, currentHeight + 100 +
                        gridViews[0].getHeight(), gridViews[0].getHeight() + 100 +
                        currentHeight + (mCurPosY - mPosY));
                nextAnimation.setDuration(3000);
                gridViews[indexPage + 1].startAnimation(nextAnimation);
            }

            // The previous grid, if loaded, follows one grid height plus 100 px above the shown
            // one.
            if (indexPage - 1 >= 0 && gridViews[indexPage - 1] != null) {
                prevAnimation = new TranslateAnimation(0, 0, currentHeight -
                        100 - gridViews[0].getHeight(), currentHeight +
                        (mCurPosY - mPosY) - gridViews[0].getHeight() - 100);
                prevAnimation.setDuration(3000);
                gridViews[indexPage - 1].startAnimation(prevAnimation);
            }
        }
        // Saves the current Y so the next move event measures only its own delta.
        mPosY = mCurPosY;
    }

    // An offset above 200 means a downward drag and goes back one page; below -200 goes forward
    // one page; anything in between keeps the page. For example, an offset of -250 on page index 1
    // of 3, with page 3 loaded, slides the current grid up and out, slides the next grid in from
    // its height minus 150, calls showNext and sets indexPage to 2.
    private void touchUp(MotionEvent event) { // 手指抬起
        if (currentHeight > 200) { // 上一屏
            if (indexPage - 1 >= 0 && gridViews[indexPage - 1] != null) {
                outAnimation = new TranslateAnimation(0, 0, currentHeight, gridViews[indexPage].getHeight());
                outAnimation.setDuration(800);
                gridViews[indexPage].setAnimation(outAnimation);

                inAnimation = new TranslateAnimation(0, 0,
                        currentHeight - gridViews[indexPage - 1].getHeight() - 100, 0);
                inAnimation.setDuration(800);
                gridViews[indexPage - 1].setAnimation(inAnimation);
                flipper.showPrevious();
                indexPage = indexPage - 1 >= 0 ? (indexPage - 1) : 0;
            }
        } else if (currentHeight < -200) { // 下一屏
            if (indexPage + 1 <= course.getTotalPages() - 1 && gridViews[indexPage + 1] != null) {
                outAnimation = new TranslateAnimation(0, 0, currentHeight, -gridViews[indexPage].getHeight());
                outAnimation.setDuration(800);
                gridViews[indexPage].setAnimation(outAnimation);

                inAnimation = new TranslateAnimation(0, 0,
                        gridViews[indexPage].getHeight() + currentHeight + 100, 0);
                inAnimation.setDuration(800);
                gridViews[indexPage + 1].setAnimation(inAnimation);
                flipper.showNext();
                indexPage = (indexPage + 1 <= course.getTotalPages() - 1) ? (indexPage + 1) : indexPage;
            }
        }
        // Reset so the next gesture starts from zero and touchMove waits for a new ACTION_DOWN.
        currentHeight = 0;
        mPosY = 0;

        // Drag animations that are still set are shortened to 100 ms.
        if (curAnimation != null) {
            curAnimation.setDuration(100);
        }

        if (nextAnimation != null) {
            nextAnimation.setDuration(100);
        }

        if (prevAnimation != null) {
            prevAnimation.setDuration(100);
        }

        // Highlights the button for the final indexPage, whether or not the page changed.
        for (int i = 0; i < course.getTotalPages(); i++) { // 设置“数字分页”
            if (i == indexPage) { // button背景
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (textViews[i] != null) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    /**
     * 跳转到指定页面
     */
    @Override
    public void onClick(View v) {
        // The button id minus 1638 gives the page index; a click on a page that is not loaded does
        // nothing.
        if (gridViews[v.getId() - 1638] == null) { // 该页尚未加载
            return;
        }
        // For the clicked button, the inner loop moves the flipper one page per pass toward the
        // target, with animations on each pass. Passes after indexPage reaches the target do
        // nothing. For example, from index 0, clicking page 3 moves to 1, then to 2, and the third
        // pass is idle. Clicking the current page changes nothing.
        for (int i = 0; i < course.getTotalPages(); i++) {// 根据ID选择页面
            if (v.getId() == textViews[i].getId() && i != indexPage) {
                for (int j = 0; j < course.getTotalPages(); j++) {
                    if (i < indexPage) { // 上一屏
                        flipper.showPrevious();
                        gridViews[indexPage].setAnimation(AnimationUtils.loadAnimation(
                                getActivity(), R.anim.out_view_flipper_course_down));
                        gridViews[indexPage - 1].setAnimation(AnimationUtils.loadAnimation(
                                getActivity(), R.anim.in_view_flipper_course_up));
                        indexPage = (indexPage - 1 >= 0) ? (indexPage - 1) : 0;
                    } else if (i > indexPage) { // 下一屏
                        flipper.showNext();
                        gridViews[indexPage].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_up));
                        gridViews[indexPage + 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_down));
                        indexPage = (indexPage + 1 <= course.getTotalPages() - 1) ? (indexPage + 1) : indexPage;
                    }
                }
                indexPage = i;
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (v.getId() != textViews[i].getId()) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

}
