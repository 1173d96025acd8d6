/*
 * Sugar ORM record for app-wide settings: the pro flag, the selected mode and the day of year at
 * install.
 */
package dbmodel;

import com.orm.SugarRecord;

public class AppData extends SugarRecord{

    /**
     * Sugar ORM uses the no-argument constructor when it builds loaded rows.
     */
    public AppData() {

    }

    public boolean isPro;
    public String selectedMode;
    public int dayOfYearOnInstall;

    public AppData(boolean isPro, String selectedMode, int dayOfYearOnInstall) {
        this.isPro = isPro;
        this.selectedMode = selectedMode;
        this.dayOfYearOnInstall = dayOfYearOnInstall;
    }
}
