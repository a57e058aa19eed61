package com.priritro.appstore.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.UserMessageActivity;
import com.priritro.appstore.adapter.OrderAdapter;
import com.priritro.appstore.manager.view.AnimGridView;
import com.priritro.appstore.pojo.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:支付
 */
public class OrderFragment extends BaseFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private List<Order> orders;
    private OrderAdapter adapter;
    private AnimGridView gvOrder;//gridview控件、
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        startActivity(new Intent(getActivity(), UserMessageActivity.class));
        initView(view);
        return view;
    }

    private void initView(View view){
    }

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
        Toast.makeText(getActivity(),"test:"+position,Toast.LENGTH_LONG).show();

    }
}
