/*
 * Supplies a three-page pager of task lists: all, completed and running. The constructor creates
 * one fragment of each kind up front, getItem hands out those same instances with the shared
 * bundle as their arguments, and getPageTitle picks a string resource per position, with the first
 * title depending on the mode util reports. setAllTaskData, setCompletedTaskData and
 * setRunningTaskData forward new lists to the held fragments, so callers can push data before or
 * after a page's view exists.
 */
package com.ixnetra.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixnetra.R;
import com.ixnetra.fragments.AllTaskFragment;
import com.ixnetra.fragments.CompletedTaskFragment;
import com.ixnetra.fragments.RunningTaskFragment;
import com.ixnetra.utils.Util;

import dbmodel.TaskData;

import java.util.ArrayList;

import static com.ixnetra.config.Constants.MODE_ONE;

public class TaskPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returned by getCount unchecked: a count above 3 makes getItem and getPageTitle return null
     * for positions 3 and up.
     */
    private int tabCount;
    private CompletedTaskFragment completedTaskFragment;
    private RunningTaskFragment runningTaskFragment;
    private AllTaskFragment allTaskFragment;
    private Bundle bundle;
    private Activity activity;
    private Util util;

    public TaskPagerAdapter(FragmentManager fm, int tabCount, Bundle bundle, Activity activity) {
        super(fm);
        this.tabCount = tabCount;
        this.bundle = bundle;
        this.activity = activity;
        util = new Util(activity);
        // Built here rather than in getItem, so the data setters below have a fragment to forward
        // to before the pager has asked for any page.
        allTaskFragment = new AllTaskFragment();
        completedTaskFragment = new CompletedTaskFragment();
        runningTaskFragment = new RunningTaskFragment();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                // Each page gets the same bundle, and it is set again on every getItem call for
                // that position.
                allTaskFragment.setArguments(bundle);
                fragment = allTaskFragment;
                break;
            case 1:
                completedTaskFragment.setArguments(bundle);
                fragment = completedTaskFragment;
                break;
            case 2:
                runningTaskFragment.setArguments(bundle);
                fragment = runningTaskFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                // The mode is compared ignoring case, so "modeOne" or "MODEONE" gives
                // R.string.all, while "modeTwo" or any other value gives R.string.tasks.
                if (util.getSelectedMode().equalsIgnoreCase(MODE_ONE))
                    title = activity.getString(R.string.all);
                else
                    title = activity.getString(R.string.tasks);
                break;
            case 1:
                title = activity.getString(R.string.completed);
                break;
            case 2:
                title = activity.getString(R.string.running);
                break;
        }
        return title;
    }

    /**
     * Each fragment keeps the list even when its view is not built yet, and uses it when the view
     * is created.
     */
    public void setAllTaskData(ArrayList<TaskData> taskData) {
        if (allTaskFragment != null) {
            allTaskFragment.setList(taskData);
        }
    }

    public void setCompletedTaskData(ArrayList<TaskData> taskData) {
        if (completedTaskFragment != null) {
            completedTaskFragment.setList(taskData);
        }
    }

    public void setRunningTaskData(ArrayList<TaskData> taskData) {
        if (runningTaskFragment != null) {
            runningTaskFragment.setList(taskData);
        }
    }


}
