/*
 * Holds one warehouse stock reading: arm, local, a date string and a quantity. All four fields are
 * final, so instances never change.
 */
package pt.bridalin.pos.Main.Classes;

public class StockArmClass {

    private final String arm;
    private final String local;
    private final String data;
    private final double qt;

    public StockArmClass(String arm, String local, String data, double qt) {
        this.arm = arm;
        this.local = local;
        this.data = data;
        this.qt = qt;
    }

    public String getArm() {
        return arm;
    }

    public String getLocal() {
        return local;
    }

    public String getData() {
        return data;
    }

    public double getQt() {
        return qt;
    }
}
