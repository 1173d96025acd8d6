/*
 * Seeds four TaskData rows, then checks what a Util built on the shared app reads back: the list
 * under each tab in each user mode, the completed, running and total counts, and the running check
 * for a given day. A second test sets the pro flag and then the mode, and expects both to read
 * back.
 */
package com.ixnetra;

import com.ixnetra.config.Constants;
import com.ixnetra.utils.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import dbmodel.TaskData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the tabs, the progress counts and the one-pick-a-day check. */
public class UtilRulesTest extends AppTestCase {

    /**
     * Keeps the order of the list, so the equality checks below also pin down the order Util
     * returns.
     */
    private static List<String> names(List<TaskData> tasks) {
        List<String> names = new ArrayList<>();
        for (TaskData task : tasks) names.add(task.taskName);
        return names;
    }

    @Test
    public void tabQueriesFollowTheTypeTheModeAndTheDay() {
        Util util = new Util(app);
        new TaskData("1", 0, "unpicked", null, true, false).save();
        new TaskData("2", TODAY - 1, "running", null, true, true).save();
        new TaskData("3", TODAY - 2, "completed", null, false, true).save();
        new TaskData("4", TODAY + 1, "tomorrow", null, true, false).save();
        // With no mode set yet, the query gives null rather than an empty list.
        assertNull(util.getDataByRandomId(TODAY, 1));

        util.setUserMode(Constants.MODE_ONE);
        // The dates TODAY-1, TODAY-2 and 0 come back newest first, and the TODAY+1 row is left
        // out.
        assertEquals(List.of("running", "completed", "unpicked"), names(util.getDataByRandomId(TODAY, 1)));
        util.setUserMode(Constants.MODE_TWO);
        assertEquals(List.of("unpicked"), names(util.getDataByRandomId(TODAY, 1)));
        assertEquals(List.of("completed"), names(util.getDataByRandomId(TODAY, 2)));
        assertEquals(List.of("running"), names(util.getDataByRandomId(TODAY, 3)));

        assertEquals(1, util.getCompletedTask());
        assertEquals(1, util.getRunningTask());
        // All four rows count, the TODAY+1 one included, though none of the lists above holds it.
        assertEquals(4, util.getTotalTask());
        assertTrue(util.checkCurrentDayTaskRunning(TODAY - 1));
        assertFalse(util.checkCurrentDayTaskRunning(TODAY));
    }

    @Test
    public void theModeAndProFlagShareOneRow() {
        Util util = new Util(app);
        util.setUserProValue(true, null);
        util.setUserMode(Constants.MODE_TWO);
        assertTrue(util.getUserIsPro());
        assertEquals(Constants.MODE_TWO, util.getSelectedMode());
    }
}
