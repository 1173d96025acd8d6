/*
 * Lists running tasks using a TaskAdapter of type TASK_TYPE_RUNNING. setList stores each new list.
 * Once the adapter exists, setList also gives the list to the adapter and triggers a full redraw.
 * Before that, the list waits in the field until onCreateView builds the adapter from it. A later
 * view reuses the same adapter.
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

import static com.ixnetra.config.Constants.TASK_TYPE_RUNNING;

public class RunningTaskFragment extends Fragment {
    private RecyclerView recyclerView;
    private TaskAdapter taskAdapter;
    private Util util;
    /**
     * Initialised empty so a page shown before setList renders no rows instead of handing null to
     * TaskAdapter.
     */
    private ArrayList<TaskData> taskData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragLayout = inflater.inflate(R.layout.fragment_runningtask, container, false);
        util = new Util(getActivity());
        recyclerView = fragLayout.findViewById(R.id.recyclerView);
        // The adapter is built only on the first view creation, from the most recently stored
        // list, or the empty one. Every view created for this page is given it.
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(getActivity(), taskData, TASK_TYPE_RUNNING);
        } else {
            // Redraws the kept adapter for the new view; its data came from setList calls made
            // while no view existed.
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
            // Without this, rows already on screen would keep showing the previous list.
            taskAdapter.notifyDataSetChanged();
        }
    }
}
