/*
 * Shows one home-screen tab by asking the server for the child items of its menu entry and laying
 * them out in one of two designs. getData runs the request on a worker thread and posts the reply
 * to the main-thread handler. A reply with no page number is a plain JSON array, which init lays
 * out as big image tiles plus a small-image grid. A paged reply goes to initModel9, which for
 * module_9 adds one three-column GridView per page to a ViewFlipper, builds a numbered page bar,
 * and requests the next page, so pages load one after another. Key callbacks from the adapter,
 * vertical drags and page-number clicks all flip pages and share indexPage as the shown page.
 */
package com.priritro.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.activity.EnglishSubjectCourseListActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.adapter.HomeSmallAdapter;
import com.priritro.appstore.adapter.PinyinAdapter;
import com.priritro.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.priritro.appstore.manager.preference.PreferenceHelper;
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.utils.AnimUtils;
import com.priritro.appstore.utils.DimenUtils;
import com.priritro.sdk.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import com.priritro.appstore.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads its tab index and menu entry from the "position" and "config" arguments.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, ItemKeyCourseFragmentListener, View.OnFocusChangeListener, View.OnClickListener, View.OnTouchListener {
    private View view;
    /**
     * 大图Layout
     */
    private LinearLayout llBigImage;
    /**
     * 小图Layout
     */
    private LinearLayout llGvImage;
    /**
     * LayoutParams
     */
    private LinearLayout.LayoutParams params;
    /**
     * 小图
     */
    private GridView gvSmallImage;
    /**
     * 小图资源适配器
     */
    private HomeSmallAdapter adapter;
    /**
     * 大图
     */
    private CenterImage[] ivBigImage;
    /**
     * Holds the big-image and small-grid design; initModel9 hides it when module_9 pages are
     * shown.
     */
    private LinearLayout llOdlModel;
    /**
     * Holds the paged design; init hides it for every non-paged kind.
     */
    private LinearLayout rlNewModel;
    /**
     * 页数条Layout
     */
    private LinearLayout llPageNO;
    /**
     * 页数条
     */
    private TextView[] textViews;
    /**
     * 拼音样式的GridView适配器
     */
    private PinyinAdapter pinyinAdapter;
    /**
     * 拼音样式的GridView v2
     */
    private ViewFlipper vfGridViewPage;
    /**
     * One GridView per page, indexed by page number minus one; a slot stays null until its page's
     * reply has arrived.
     */
    private GridView gridViews[];
    /**
     * 当前服务器传的数据是什么
     */
    private String result;
    /**
     * 当前请求的页数
     */
    private String pageNo = null;
    /**
     * 点击传递过来的资源
     */
    private Config config;
    /**
     * 当前点击是第几个item
     */
    private int position;
    /**
     * 是否是第一加载
     */
    private boolean loadStarted = false;
    /**
     * Last paged reply parsed; its total page count bounds the loops in the key, touch and click
     * handlers.
     */
    private ConfigResultRes resultRes;
    /**
     * Created on each drag move for the current page; touchUp shortens any leftover drag animation
     * to 100 ms.
     */
    private TranslateAnimation curAnimation;
    private TranslateAnimation nextAnimation;
    private TranslateAnimation prevAnimation;
    /**
     * Release animations: outAnimation moves the current page away and inAnimation brings the
     * neighbour in, both over 800 ms.
     */
    private TranslateAnimation outAnimation;
    private TranslateAnimation inAnimation;
    /**
     * Read from preferences in onViewCreated; it decides whether requests are paged and is also
     * sent to the server.
     */
    private String apkType;
    /**
     * Items of the latest reply only; each reply replaces the list, so in paged mode it holds just
     * the newest page.
     */
    private List<Config> configs;
    /**
     * Zero-based index of the page the flipper shows; the focus and click handlers use it to tell
     * the current page number apart.
     */
    private int indexPage = 0;
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Values read from the arguments replace any set by the two-argument constructor.
        position = getArguments().getInt("position");
        config = (Config) getArguments().getSerializable("config");
        view = inflater.inflate(R.layout.fragment_home_course, container, false);
        llOdlModel = view.findViewById(R.id.ll_odl_model);
        rlNewModel = view.findViewById(R.id.ll_new_model);
        llBigImage = view.findViewById(R.id.ll_home_activity_bigImage);
        llGvImage = view.findViewById(R.id.ll_fragment_home_small_gridview);
        gvSmallImage = view.findViewById(R.id.gv_home_activity_smallImage);
        vfGridViewPage = view.findViewById(R.id.vf_home_fragment_viewflipper_v2);
        llPageNO = view.findViewById(R.id.ll_home_fragment_pageNo_v2);
        // Focus goes to the flipper so the first D-pad keys reach the paged grid.
        vfGridViewPage.requestFocus();
        // A new layout starts with an empty page number bar, which initModel9 builds again.
        textViews = null;
        // Page tracking restarts at the first page to match the new, empty flipper.
        indexPage = 0;
        return view;
    }

    /**
     * A null pageNo asks for the unpaged list; a number asks for that page of the paged format.
     */
    private void getData(final String pageNo) {
        //开始请求网络获取数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The blocking call runs on this worker thread; the reply is stored in the shared
                // result field, and handleMessage reads that field rather than msg.obj.
                result = ApiClient.getConfigs(config.getEntityId(), apkType, null, pageNo, "9", 0, null);
                handler.obtainMessage(101, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Y of the previous touch event; 0 means no baseline yet, and touchMove then only records the
     * position.
     */
    private float mPosY;
    private float mCurPosY;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults to "" when the preference was never stored.
        apkType = (String) PreferenceHelper.get(getActivity(), "apk_type", "");
        // Only these two types use paged requests, starting at page 1; every other type leaves
        // pageNo null and gets the plain list.
        if ("pyd_v2".equals(apkType) || "zk_yw".equals(apkType)) {
            pageNo = "1";
        }
        getData(pageNo);
        loadStarted = true;
    }

    /**
     * 当Fragment可见时标记为已加载
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only sets the flag; the data request is made in onViewCreated whatever the visibility.
        if (isVisibleToUser) {
            if (!loadStarted) {
                loadStarted = true;
            }
        }
    }

    @SuppressLint("InflateParams")
    private void initModel9(ConfigResultRes resultRes) {
        // Pages with no items or no total page count are ignored.
        if (resultRes.getConfigs() != null && resultRes.getTotalPages() > 0) {
            if ("module_9".equals(config.getKind())) {
                llOdlModel.setVisibility(View.GONE);
                vfGridViewPage.requestFocus();
                // The array is sized once, from the first page's total; later pages reuse it.
                if (gridViews == null) {
                    gridViews = new GridView[resultRes.getTotalPages()];
                }
                // Page numbers start at 1, so page 3 goes into slot 2.
                gridViews[resultRes.getPageNo() - 1] = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.item_gridview_home_fragment_v2, null);
                gridViews[resultRes.getPageNo() - 1].setNumColumns(3);
                // Each page gets its own adapter; the field keeps only the last one.
                pinyinAdapter = new PinyinAdapter(getActivity(), config, resultRes, position, 3);
                // The adapter reports paging keys back through setOnItemKeyListener.
                pinyinAdapter.setOnCourseKeyListener(this);
                gridViews[resultRes.getPageNo() - 1].setAdapter(pinyinAdapter);
                gridViews[resultRes.getPageNo() - 1].setOnTouchListener(this);
                // Pages join the flipper in arrival order; because the next page is requested only
                // after this one is handled, child order matches page order.
                vfGridViewPage.addView(gridViews[resultRes.getPageNo() - 1]);
                //页数展示界面
                if (textViews == null) {
                    // The page bar is built once, on the first page, with one number per page.
                    DimenUtils dimenUtils = new DimenUtils(getActivity());
                    textViews = new TextView[resultRes.getTotalPages()];
                    for (int i = 0; i < resultRes.getTotalPages(); i++) {
                        textViews[i] = new TextView(getActivity());
                        textViews[i].setText(i + 1 + "");
                        // Ids 1365 plus the index let onClick and onFocusChange map a view back to
                        // its page; the third number gets 1367.
                        textViews[i].setId(1365 + i);
                        textViews[i].setFocusable(true);
                        textViews[i].setOnFocusChangeListener(this);
                        textViews[i].setTextColor(Color.parseColor("#888888"));
                        textViews[i].setTextSize(dimenUtils.dimenOfFloatAct(R.dimen.w_22));
                        textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
                        textViews[i].setOnClickListener(this);
                        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 5, 5, 5);
                        textViews[i].setLayoutParams(params);
                        llPageNO.addView(textViews[i]);
                    }
                    // Up from the first number leads to view id position plus 2184, the same
                    // target the big images use.
                    textViews[0].setNextFocusUpId(position + 2184);
                    // Marked current because the flipper starts on the first page.
                    textViews[0].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
                }
                //判断是否有下页
                if (resultRes.isHasNext()) {
                    // Each reply requests the next page, so loading continues until a reply says
                    // there is no next page.
                    pageNo = resultRes.getNextPage() + "";
                    getData(pageNo);
                }
            }
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * fragment, where the view work in handleMessage runs.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the user left the screen finds the fragment detached
            // and is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    // Empty replies or ones of two characters or fewer, such as "[]" or "{}",
                    // count as a failure and show a toast.
                    if (!TextUtils.isEmpty(result) && result.length() > 2) {
                        // pageNo picks the reply format: empty means a bare array, otherwise an
                        // object with paging data and a "result" array.
                        if (TextUtils.isEmpty(pageNo)) {
                            try {
                                configs = new ArrayList<>();
                                Config config;
                                // A parse failure is only logged and leaves the tab empty.
                                JSONArray array = new JSONArray(result);
                                for (int i = 0; i < array.length(); i++) {
                                    config = JsonUtils.changeToObject(array.optString(i), Config.class);
                                    configs.add(config);
                                }
                                //图片展示
                                init(configs);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // Paging data comes from the whole object; the items are parsed
                                // separately from its "result" array below.
                                resultRes = JsonUtils.changeToObject(result, ConfigResultRes.class);
                                configs = new ArrayList<>();
                                Config config;
                                // A missing "result" key throws JSONException, which the catch
                                // below logs.
                                JSONArray array = new JSONObject(result).getJSONArray("result");
                                if (array != null) {
                                    for (int i = 0; i < array.length(); i++) {
                                        config = JsonUtils.changeToObject(array.optString(i), Config.class);
                                        configs.add(config);
                                    }
                                    // The parsed items are attached to the page object before it
                                    // is laid out.
                                    resultRes.setConfigs(configs);
                                    //图片展示
                                    initModel9(resultRes);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                        return;
                    }
                    break;
            }
        }
    };

    //初始化图片展示效果
    private void init(List<Config> configs) {
        //获取当前机顶盒分辨率参数值
        width = (int) PreferenceHelper.get(getActivity(), "tv_width", 0);
        height = (int) PreferenceHelper.get(getActivity(), "tv_height", 0);
        // An empty list lays out nothing.
        if (configs != null && configs.size() > 0) {
            if ("module_8".equals(config.getKind())) {
                // At most two items become big images and the rest fill the small grid; 7 items
                // give 2 big and 5 small.
                initBigImage(configs.size() > 2 ? 2 : configs.size());
                initSmallImage(configs.size() > 2 ? configs.size() - 2 : 0);
                rlNewModel.setVisibility(View.GONE);
            } else if ("module_4".equals(config.getKind())) {
                // Up to four big images and no small grid.
                initBigImage(configs.size() > 4 ? 4 : configs.size());
                llGvImage.setVisibility(View.GONE);
                rlNewModel.setVisibility(View.GONE);
            } else {
                // Any other kind is laid out like module_8.
                initBigImage(configs.size() > 2 ? 2 : configs.size());
                initSmallImage(configs.size() > 2 ? configs.size() - 2 : 0);
                rlNewModel.setVisibility(View.GONE);
            }
        }
    }

    //小图展示
    private void initSmallImage(final int smallImageNumber) {
        // Columns are half the count rounded up, so the items fill two rows; 5 gives 3 columns, 4
        // gives 2, and 0 gives 0.
        int number = smallImageNumber % 2 == 1 ? smallImageNumber / 2 + 1 : smallImageNumber / 2;
        gvSmallImage.setNumColumns(number);
        // The adapter receives the whole configs list, not only the small-image part.
        adapter = new HomeSmallAdapter(getActivity(), config, configs, position, number);
        gvSmallImage.setAdapter(adapter);
    }

    //大图展示
    private void initBigImage(final int number) {
        // Big images take the first number items of configs, in order.
        ivBigImage = new CenterImage[number];
        for (int i = 0; i < number; i++) {
            // A final copy of the index for the click listener to capture.
            final int current = i;
            ivBigImage[i] = new CenterImage(getActivity());
            // Zero width with weight 1 splits the row equally among the big images.
            params = new LinearLayout.LayoutParams(0, (int) getResources().getDimension(R.dimen.w_391), 1);
            params.setMargins((int) getResources().getDimension(R.dimen.w_13), (int) getResources().getDimension(R.dimen.w_13), (int) getResources().getDimension(R.dimen.w_13), (int) getResources().getDimension(R.dimen.w_13));
            ivBigImage[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            ivBigImage[i].setImageWH((int) getResources().getDimension(R.dimen.w_290), (int) getResources().getDimension(R.dimen.h_405));
            AnimUtils.setAnim(ivBigImage[i], 1.05f);
            ivBigImage[i].setLayoutParams(params);
            // Ids 1911 plus the index give each big image a distinct id.
            ivBigImage[i].setId(1911 + i);
            ivBigImage[i].setClickable(true);
            ivBigImage[i].setFocusable(true);
            // Up navigation leads to the same id as the first page number.
            ivBigImage[i].setNextFocusUpId(position + 2184);
            ivBigImage[i].setTopImageId(R.drawable.kuang1_05);
            ivBigImage[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.requestFocus();
                    start(current);
                }
            });
            initImage(ivBigImage[i], configs.get(i).getPicture());
            llBigImage.addView(ivBigImage[i]);
        }
    }

    /**
     * Kind "testid" opens the answer screen; any other kind opens the course list for the item's
     * id.
     */
    private void start(int i) {
        if ("testid".equals(configs.get(i).getKind())) {
            intent = new Intent(getActivity(), TopicAnswerActivity.class);
            intent.putExtra("start_activity_zt_id", configs.get(i).getEntityId());
            getActivity().startActivity(intent);
        } else {
            intent = new Intent(getActivity(), EnglishSubjectCourseListActivity.class);
            intent.putExtra("start_activity_zt_id", configs.get(i).getEntityId());
            intent.putExtra("start_activity_zt_string", "start_activity_zt_string");
            getActivity().startActivity(intent);
            // Only the course-list branch stores the tab picture, and only when it is not empty.
            if (!TextUtils.isEmpty(config.getPicture())) {
                PreferenceHelper.put(getActivity(), "home_to_course_backgroup", config.getPicture());
            }
        }
    }

    /**
     * 新版本演示界面 按键上下翻页效果
     */
    @Override
    public boolean setOnItemKeyListener(View view, int nextScreen, KeyEvent event, int selected, boolean forward) {
        // Focus moves to the page bar before the pages switch.
        llPageNO.requestFocus();
        // nextScreen is the 1-based number of the target page; forward with nextScreen 3 moves
        // index 1 out and index 2 in, and backward with nextScreen 2 brings index 1 in and moves
        // index 2 out.
        if (forward) {
            // Needs nextScreen >= 2 when forward, and nextScreen < gridViews.length otherwise, or the
            // array index fails.
            gridViews[nextScreen - 2].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_up));
            gridViews[nextScreen - 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_down));
            vfGridViewPage.showNext();
        } else {
            gridViews[nextScreen - 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_up));
            gridViews[nextScreen].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_down));
            vfGridViewPage.showPrevious();
        }
        // The new page takes focus, and indexPage follows it as a zero-based index.
        gridViews[nextScreen - 1].requestFocus();
        indexPage = nextScreen - 1;
        // Only the target page's number gets the current background; the others are reset.
        for (int i = 0; i < resultRes.getTotalPages(); i++) {
            if (i == nextScreen - 1 && textViews[i] != null) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (textViews[i] != null) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
        return true;
    }

    /**
     * The focused number shows the focus background; when focus leaves, the current page's number
     * goes back to the current background and any other to the plain one.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource(R.drawable.fragment_home_grid_view_page_focus);
        } else {
            if (textViews[indexPage].getId() == view.getId()) {
                view.setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else {
                view.setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }

        }
    }

    /**
     * 当前拖动累计的纵向偏移量
     */
    private float currentHeight = 0;

    /**
     * Returns true to consume every touch on a page grid, so drags are handled only here;
     * ACTION_DOWN just records the start Y.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event);
                break;
        }
        return true;
    }

    /**
     * 抬起
     */
    private void touchUp(MotionEvent event) {
        // Drags under 200 pixels either way change no page and only reset the drag state below.
        if (currentHeight > 200) {// 往下拉，显示上一页
            if (indexPage - 1 >= 0 && gridViews[indexPage - 1] != null) {
                // The current page slides from its dragged offset to one page height down; with a
                // drag of 250 and height 600, the previous page slides in from -450 to 0.
                outAnimation = new TranslateAnimation(0, 0, currentHeight, gridViews[indexPage].getHeight());
                outAnimation.setDuration(800);
                gridViews[indexPage].setAnimation(outAnimation);
                inAnimation = new TranslateAnimation(0, 0, currentHeight - gridViews[indexPage - 1].getHeight() - 100, 0);
                inAnimation.setDuration(800);
                gridViews[indexPage - 1].setAnimation(inAnimation);
                vfGridViewPage.showPrevious();
                // Keeps the index from going below zero.
                indexPage = indexPage - 1 >= 0 ? indexPage - 1 : 0;
            }
        } else
            if (currentHeight < -200) {
                // The next page is shown only if it exists and its reply has arrived.
                if (indexPage + 1 <= resultRes.getTotalPages() - 1 && gridViews[indexPage + 1] != null) {
                    outAnimation = new TranslateAnimation(0, 0, currentHeight, -gridViews[indexPage].getHeight());
                    outAnimation.setDuration(800);
                    gridViews[indexPage].setAnimation(outAnimation);
                    // With a drag of -250 and height 600, the next page slides in from 450 to 0.
                    inAnimation = new TranslateAnimation(0, 0, gridViews[indexPage].getHeight() + currentHeight + 100, 0);
                    inAnimation.setDuration(800);
                    gridViews[indexPage + 1].setAnimation(inAnimation);
                    vfGridViewPage.showNext();
                    indexPage = indexPage + 1 <= resultRes.getTotalPages() - 1 ? indexPage + 1 : indexPage;
                }
            }
        // Resetting mPosY to 0 makes the next move record a fresh baseline instead of jumping.
        currentHeight = 0;
        mPosY = 0;
        // Leftover drag animations are cut to 100 ms so they finish quickly after release.
        if (curAnimation != null) {
            curAnimation.setDuration(100);
        }
        if (nextAnimation != null) {
            nextAnimation.setDuration(100);
        }
        if (prevAnimation != null) {
            prevAnimation.setDuration(100);
        }
        //设置聚焦
        for (int i = 0; i < resultRes.getTotalPages(); i++) {
            // Marks the page shown after the release as current in the page bar.
            if (i == indexPage) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (textViews[i] != null) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    /**
     * 移动
     */
    private void touchMove(MotionEvent event) {
        // Each move shifts the pages by the Y change since the previous event and accumulates it
        // in currentHeight.
        mCurPosY = event.getY();
        // Without a baseline the move only records its Y at the end.
        if (mPosY != 0) {
            // On the first page a downward drag stops growing near 200: at 190, a move of +20
            // would give 210, so it is not added and the previous-page threshold is never passed.
            if (indexPage == 0) {
                if (currentHeight + (mCurPosY - mPosY) < 200) {
                    currentHeight += (mCurPosY - mPosY);
                }
                // Restarted on every move, so its 3000 ms length is rarely played out.
                curAnimation = new TranslateAnimation(0, 0, currentHeight, currentHeight + (mCurPosY - mPosY));
                curAnimation.setDuration(3000);
                gridViews[indexPage].startAnimation(curAnimation);
            } else {
                currentHeight += (mCurPosY - mPosY);
                curAnimation = new TranslateAnimation(0, 0, currentHeight, currentHeight + (mCurPosY - mPosY));
                curAnimation.setDuration(3000);
                gridViews[indexPage].startAnimation(curAnimation);
            }
            // Loaded neighbours follow the drag, offset by the first page's height plus 100 above
            // or below.
            if (indexPage + 1 <= resultRes.getTotalPages() - 1 && gridViews[indexPage + 1] != null) {
                nextAnimation = new TranslateAnimation(0, 0, currentHeight + 100 + gridViews[0].getHeight(), gridViews[0].getHeight() + 100 + currentHeight + (mCurPosY - mPosY));
                nextAnimation.setDuration(3000);
                gridViews[indexPage + 1].startAnimation(nextAnimation);
            }
            if (indexPage - 1 >= 0 && gridViews[indexPage - 1] != null) {
                prevAnimation = new TranslateAnimation(0, 0, currentHeight - 100 - gridViews[0].getHeight(), currentHeight + (mCurPosY - mPosY) - gridViews[0].getHeight() - 100);
                prevAnimation.setDuration(3000);
                gridViews[indexPage - 1].startAnimation(prevAnimation);
            }
        }
        // The current Y becomes the baseline for the next move.
        mPosY = mCurPosY;
    }

    /**
     * A page-number click steps the flipper one page at a time toward the target, at most once per
     * page, then records the target; from index 0, clicking index 2 calls showNext twice.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < resultRes.getTotalPages(); i++) {
            if (v.getId() == textViews[i].getId() && i != indexPage) {
                for (int m = 0; m < resultRes.getTotalPages(); m++) {
                    if (i < indexPage) {
                        vfGridViewPage.showPrevious();
                        gridViews[indexPage].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_down));
                        gridViews[indexPage - 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_up));
                        indexPage = indexPage - 1 >= 0 ? indexPage - 1 : 0;
                    } else
                        if (i > indexPage) {
                            vfGridViewPage.showNext();
                            gridViews[indexPage].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.out_view_flipper_course_up));
                            gridViews[indexPage + 1].setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.in_view_flipper_course_down));
                            indexPage = indexPage + 1 <= resultRes.getTotalPages() - 1 ? indexPage + 1 : indexPage;
                        }
                }
                indexPage = i;
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page_current);
            } else if (v.getId() != textViews[i].getId()) {
                textViews[i].setBackgroundResource(R.drawable.fragment_home_grid_view_page);
            }
        }
    }

    /**
     * Opens the video screen with the id, grade and link rule of the configs entry at the
     * fragment's tab position, not at the selected index i.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        intent = new Intent(context, VideoAuthActivity.class);
        intent.putExtra("course_play_video_id", configs.get(position).getEntityId());
        intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
        intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
        context.startActivity(intent);
        System.out.println("ztId:" + configs.get(position).getLinkrule() + "/gradeID:" + configs.get(position).getEntitygrade());
        // Saves the tab picture under the same key as start, only when it is not empty.
        if (!TextUtils.isEmpty(config.getPicture())) {
            PreferenceHelper.put(context, "home_to_course_backgroup", config.getPicture());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * The no-argument constructor lets the system recreate the fragment, which then reads its
     * fields from the arguments.
     */
    public HomeFragment() {

    }

    /**
     * onCreateView overwrites both fields from the arguments.
     */
    public HomeFragment(int position, Config config) {
        this.config = config;
        this.position = position;
    }

}
