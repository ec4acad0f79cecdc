/*
 * Shows one month's days as a vertical RecyclerView list. Callers pass in the month data and day
 * click listener through setters before onViewCreated, which reads them once.
 */
package com.teldeto.xiaovo.fragment.classFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldeto.xiaovo.R;
import com.teldeto.xiaovo.adapter.classAdapter.MothAdapter;
import com.teldeto.xiaovo.bean.studentClass.MothBean;

public class MothFragment extends Fragment {
    private RecyclerView recyclerView;
    private MothAdapter adapter;
    private MothBean mothBean;
    private MothAdapter.DayClickListener dayClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root is not attached here; the returned view is what the
        // fragment shows.
        View view = inflater.inflate(R.layout.layout_moth_calendar, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        setupRecyclerView(recyclerView);
    }
    public void setMothBean(MothBean mothBean) {
        this.mothBean = mothBean;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        // With no month data or no day list, the list gets no layout manager or adapter and stays
        // empty.
        if(mothBean==null||mothBean.dayNumbers==null)
            return;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new MothAdapter(mothBean.dayNumbers);
        // Only the listener held at this point reaches the adapter; a later setDayClickListener
        // call does not.
        adapter.setDayClickListener(dayClickListener);
        recyclerView.setAdapter(adapter);
    }
    public void setDayClickListener(MothAdapter.DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }
    // 更新数据的方法
    public void refresh() {
        // Needs the adapter built during setup.
        adapter.notifyDataSetChanged();
    }
}
