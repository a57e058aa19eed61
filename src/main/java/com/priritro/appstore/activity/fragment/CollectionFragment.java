/*
 * Builds a vertical column of radio buttons, one for each collection returned by getdata(). A
 * button that gains focus is checked, and a check shows a toast with the button's text and index.
 * getdata() also serves as the sample data source for CollectionCourseFragment, and it rebuilds
 * the static list on every call.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,View.OnFocusChangeListener{
    /**
     * Replaced with a new list on every getdata() call; callers use the returned list.
     */
    private static List<Collection> datas;
    //定义界面上的控件
    private RadioGroup rgCourse;
    private RadioButton[] rbCourseName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collection, container,
                false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rgCourse = view.findViewById(R.id.lv_Collection_fragment_course);
        // Each getdata() call in this method builds a new list, and every one of them has 3
        // entries, so the array and the loop agree.
        rbCourseName = new RadioButton[getdata().size()];
        for (int i = 0; i<getdata().size();i++){
            rbCourseName[i] = new RadioButton(getActivity());
            // The button created on the line above is discarded at once in favour of the inflated
            // layout.
            rbCourseName[i] = (RadioButton) LayoutInflater.from(getActivity()).inflate(
                    R.layout.item_collection_subjects, null);
            // Ids run 1638, 1639, 1640 for the three buttons; the up and down links chain them,
            // with no up link on the first button and no down link on the last.
            rbCourseName[i].setId(1638+i);
            if(i>0){
                rbCourseName[i].setNextFocusUpId((1638+i-1));
            }
            if(i<getdata().size()-1){
                rbCourseName[i].setNextFocusDownId((1638+i+1));
            }
            rbCourseName[i].setText(""+getdata().get(i).getName());
            rbCourseName[i].setOnFocusChangeListener(this);
            rgCourse.addView(rbCourseName[i]);
        }
        // The checked-change listener is attached only after this focus request, so any check it
        // causes here shows no toast.
        rbCourseName[0].requestFocus();
        rgCourse.setOnCheckedChangeListener(this);
    }
    /**
     * 返回一个集合对象
     *
     * @return
     */
    public static List<Collection> getdata() {
        datas = new ArrayList<>();
        // Produces 3 collections, each named "语文" and each holding 8 courses that share one image
        // URL; every course in collection i is named "text " + i, so all eight courses in
        // collection 1 are "text 1".
        for (int i = 0; i < 3; i++) {
            Collection course = new Collection();
            List<Collection.MyCourse> courses = new ArrayList<>();
            course.setName("语文");
            for (int j = 0; j < 8; j++) {
                Collection.MyCourse myCourse = course.new MyCourse();
                myCourse.setImage("http://www.jikedaohang.com/images/gold.png");
                myCourse.setName("text " + i);
                courses.add(myCourse);
                // The same list object is set on each pass, so the collection ends up holding all
                // 8 courses.
                course.setCourses(courses);
            }
            datas.add(course);
        }
        return datas;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i<rbCourseName.length;i++) {
            if(rbCourseName[i].getId() == checkedId){
                // The toast shows the button's text followed by its index; for the second button,
                // that is its name followed by 1.
                Toast.makeText(getActivity(),""+rbCourseName[i].getText()+i,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((RadioButton)v).setChecked(true);
        }
    }
}
