package pt.bridalin.pos.CriaBD.SQLite.Class;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the server's DbInfoService: the years that have data on the server.
 */
public class DbInfo {
    @SerializedName("Years")
    private int[] years;

    public int[] getYears() {
        return years;
    }
}
