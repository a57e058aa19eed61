/*
 * Shows the courses of the collections from CollectionFragment.getdata() in a grid. The adapter
 * reports item key events back through setOnItemKeyListener, along with an array of per-item
 * overlay views. Arrow keys hide every overlay; a centre key-down opens the overlay of the current
 * item, wires its play and delete icons and moves focus into it. A centre key on either icon shows
 * a short toast naming the action.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CollectionImageAdapter;
import com.priritro.appstore.manager.listener.ItemKeyCourseListener;

public class CollectionCourseFragment extends BaseFragment implements ItemKeyCourseListener{
    private GridView gvCourse;
    private CollectionImageAdapter gridAdapter;
    private ImageView ivPlay, ivDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters set on the root in XML are not applied.
        View view = inflater.inflate(R.layout.includ_gridview, null);
        initView(view);
        return view;
    }
    /**
     * 获取界面上的控件
     */
    private void initView(View view) {
        gvCourse = view.findViewById(R.id.gvCourseDatails);
        // getdata() builds a fresh list on every call; the adapter receives that whole list of
        // collections.
        gridAdapter = new CollectionImageAdapter(getActivity(),CollectionFragment.getdata());
        gridAdapter.setOnItemCourseListener(this);
        gvCourse.setAdapter(gridAdapter);
    }

    @Override
    public boolean setOnItemKeyListener(View view, int keyCode, KeyEvent event,int position,View[] rlLayout) {
        System.out.println("view.id:"+view.getId()+",keyCode:"+keyCode+",event.action:"+event.getAction()+",rlLayout:"+rlLayout.length);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // A course whose row isn't shown has no overlay in rlLayout.
                for (int i = 0; i<rlLayout.length;i++){
                    if (rlLayout[i] != null) {
                        rlLayout[i].setVisibility(View.INVISIBLE);
                    }
                }
                break;
            // The case is KEYCODE_DPAD_CENTER, so the inner check always holds; only key-down is
            // handled, key-up falls through and returns false.
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {

                    } else {
                        setLayoutVisibility(position,rlLayout);
                        return true;
                    }
                }
                break;
        }
        return false;
    }
    /**
     * Consumes both key-down and key-up of the centre key but acts only on key-down; any other key
     * returns false, so arrows can move focus between the play and delete icons.
     */
    private class ItemFocusPlayListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean flag = true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {

                } else {
                    if (R.id.iv_item_collection_course_play == v.getId()){
                        Toast.makeText(getActivity(),"播放",Toast.LENGTH_SHORT).show();
                    }else if (R.id.iv_item_collection_course_delete == v.getId()){
                        Toast.makeText(getActivity(),"删除",Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                flag = false;
            }
            return flag;
        }
    }
    /**
     * The loop count comes from the course list of the first collection (8 items from getdata()),
     * so rlLayout must have at least that many entries; only the courses whose rows are shown have one set.
     */
    private void setLayoutVisibility(int position,View[] rlLayout){
        int num=CollectionFragment.getdata().get(0).getCourses().size();
        for (int i = 0; i<num;i++){
            // With position 3, overlay 3 is made visible, its icons get key listeners and it takes
            // focus, while overlays 0–2 and 4–7 are hidden wherever they exist.
            if(i == position){
                rlLayout[i].setVisibility(View.VISIBLE);
                // New listeners are attached to the icons each time the overlay is opened; this
                // replaces the previous ones on those views.
                ivPlay = (ImageView) rlLayout[i].findViewById(R.id.iv_item_collection_course_play);
                ivPlay.setOnKeyListener(new ItemFocusPlayListener());
                ivDelete = (ImageView) rlLayout[i].findViewById(R.id.iv_item_collection_course_delete);
                ivDelete.setOnKeyListener(new ItemFocusPlayListener());
                System.out.println("i --> "+i+",istrue --> "+(rlLayout[i].getVisibility() == View.VISIBLE));
                // Moving focus into the opened overlay lets its play and delete icons receive the
                // following D-pad keys.
                rlLayout[i].requestFocus();
            }else if (rlLayout[i] != null) {
                rlLayout[i].setVisibility(View.INVISIBLE);
            }
        }
    }
}
