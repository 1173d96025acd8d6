/*
 * Sugar ORM record for one task: a firebaseId string, a randomId number, the task name, a date
 * string, and running and open flags.
 */
package dbmodel;

import com.orm.SugarRecord;

public class TaskData extends SugarRecord{
    public String firebaseId;
    public int randomId;
    public String taskName;
    public String date;
    public boolean isRunning;
    public boolean isOpen;

    /**
     * Sugar ORM needs this empty constructor to create instances when it reads rows.
     */
    public TaskData() {
    }

    public TaskData(String firebaseId, int randomId, String taskName, String date, boolean isRunning, boolean isOpen) {
        this.firebaseId = firebaseId;
        this.randomId = randomId;
        this.taskName = taskName;
        this.date = date;
        this.isRunning = isRunning;
        this.isOpen = isOpen;
    }
}
