/*
 * Holds the string keys, the two mode values that selected-mode checks compare against, and the
 * integer task type codes each fragment gives its TaskAdapter.
 */
package com.ixnetra.config;

/**
 * Class to add constants
 */
public class Constants {
    public static final String TITLE = "title";
    public static final String SELECTED_MODE = "selectedMode";
    public static final String MODE_ONE = "modeOne";
    public static final String MODE_TWO = "modeTwo";
    public static final int TASK_TYPE_ALL = 1;
    public static final int TASK_TYPE_COMPLETED = 2;
    public static final int TASK_TYPE_RUNNING = 3;


}
