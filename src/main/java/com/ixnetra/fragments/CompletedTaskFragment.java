/*
 * Shows completed tasks in a vertical list, backed by a TaskAdapter of type TASK_TYPE_COMPLETED.
 * The list passed to setList is always stored. If the adapter already exists, setList also passes
 * the list to it and refreshes it. Otherwise onCreateView builds the adapter from the stored list.
 * Keeping the adapter in a field lets a new view pick up the latest data.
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

import static com.ixnetra.config.Constants.TASK_TYPE_COMPLETED;

public class CompletedTaskFragment extends Fragment {
    private TaskAdapter taskAdapter;
    private Util util;
    private RecyclerView recyclerView;
    /**
     * Empty rather than null, so the first view shows no rows until data is pushed.
     */
    private ArrayList<TaskData> taskData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragLayout = inflater.inflate(R.layout.fragment_completed_task, container, false);
        util = new Util(getActivity());
        recyclerView = fragLayout.findViewById(R.id.recyclerView);
        // The adapter is created only once, from the list stored so far. Before any setList call,
        // that list is empty. A view recreated for this page is given it too.
        if (taskAdapter == null) {
            taskAdapter = new TaskAdapter(getActivity(), taskData, TASK_TYPE_COMPLETED);

        } else {
            // This branch runs only for a recreated view. The adapter keeps whatever setList last
            // gave it.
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
            // The refresh is needed so the rows already bound show the new list.
            taskAdapter.notifyDataSetChanged();
        }
    }
}
