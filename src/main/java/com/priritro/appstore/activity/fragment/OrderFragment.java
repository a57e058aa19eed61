/*
 * Shows a payment order screen: onCreateView inflates the fragment_order layout. getData builds a
 * list of three Order items, each holding only a drawable for the 30, 180 and 360 pictures. Grid
 * selection is passed on to the GridViewTV's own onItemSelected, and a click shows a long toast
 * with the clicked position.
 */
package com.priritro.appstore.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.SetPricePictureAdapter;
import com.open.androidtvwidget.view.GridViewTV;
import com.priritro.appstore.pojo.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:支付
 */
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * getData replaces this with a fresh list on every call, so Order objects from an earlier call
     * are dropped.
     */
    private List<Order> orders;
    private SetPricePictureAdapter adapter;
    private GridViewTV gvOrder;//gridview控件、
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        initView(view);
        return view;
    }

    private void initView(View view){
    }

    /**
     * One local variable is reused for all three orders. Each add stores the current object before
     * the variable is reassigned, so the list holds three distinct entries in the order 30, 180,
     * 360.
     */
    private List getData(){
         orders = new ArrayList<Order>();

        Order order = new Order();
        order.setImageR(R.drawable.order_30);
        orders.add(order);

        order = new Order();
        order.setImageR(R.drawable.order_180);
        orders.add(order);

        order = new Order();
        order.setImageR(R.drawable.order_360);
        orders.add(order);
        return orders;
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        gvOrder.onItemSelected(parent,view,position,id);
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The toast text is "test:" followed by the grid index, for example "test:2" for the third
        // item.
        Toast.makeText(getActivity(),"test:"+position,Toast.LENGTH_LONG).show();

    }
}
