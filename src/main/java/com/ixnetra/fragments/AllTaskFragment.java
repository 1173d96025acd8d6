/*
 * Shows every task in a vertical list. setList can arrive before or after the view is made.
 * Before, it only stores the list, which onCreateView uses to build a TaskAdapter of type
 * TASK_TYPE_ALL. After, it also hands the list to the adapter and asks it to redraw. The adapter
 * lives as long as the fragment, not the view.
 */
package com.ixnetra.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnetra.R;
import com.ixnetra.adapters.TaskAdapter;
import com.ixnetra.utils.Util;

import dbmodel.TaskData;

import java.util.ArrayList;

import static com.ixnetra.config.Constants.TASK_TYPE_ALL;

public class AllTaskFragment extends Fragment {
    private TaskAdapter taskAdapter;
    private RecyclerView recyclerView;
    private Util util;
    /**
     * Starts as an empty list rather than null, so a page shown before any setList has no rows and
     * the adapter is not given null.
     */
    private ArrayList<TaskData> taskData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragLayout = inflater.inflate(R.layout.fragment_all_task, container, false);
        util = new Util(getActivity());
        recyclerView = fragLayout.findViewById(R.id.recyclerView);
        // The adapter is built once, from whatever list the latest setList call stored. Until then
        // it is the empty list. Each new view of this page gets it again.
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(getActivity(), taskData, TASK_TYPE_ALL);
        } else {
            // The existing adapter already has the data from later setList calls, so only a redraw
            // is needed.
            taskAdapter.notifyDataSetChanged();
        }
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return fragLayout;
    }

    public void setList(ArrayList<TaskData> taskData) {
        this.taskData = taskData;
        if (taskAdapter != null) {
            taskAdapter.setList(taskData);
            // Replacing the list alone does not update the rows on screen, so the adapter is told
            // the whole data set changed.
            taskAdapter.notifyDataSetChanged();
        }
    }
}
