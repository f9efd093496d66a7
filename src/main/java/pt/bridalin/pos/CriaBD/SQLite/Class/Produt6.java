/*
 * Holds one product row made of an id, a code, five description strings and five int pedevalor
 * fields. The single constructor copies every value in as given, with no checks or defaults. Each
 * field then has its own getter and setter, and the package-private fields can also be read
 * directly within the package.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Produt6 {
    //Tabela produt6
    //Informacao de produtos
    int id;
    String codigo;
    /**
     * The numbered fields come as five descritivo strings and five pedevalor ints with no array.
     * Adding a sixth needs a new field, a constructor parameter and an accessor pair.
     */
    String descritivo_1;
    String descritivo_2;
    String descritivo_3;
    String descritivo_4;
    String descritivo_5;
    int pedevalor1;
    int pedevalor2;
    int pedevalor3;
    int pedevalor4;
    int pedevalor5;

    /**
     * Arguments are positional, five Strings and then five ints. Swapping two descritivo or two
     * pedevalor arguments still compiles and stores the value in the wrong slot.
     */
    public Produt6(int id, String codigo, String descritivo_1, String descritivo_2, String descritivo_3, String descritivo_4,
                   String descritivo_5, int pedevalor1, int pedevalor2, int pedevalor3, int pedevalor4, int pedevalor5) {
        this.id = id;
        this.codigo = codigo;
        this.descritivo_1 = descritivo_1;
        this.descritivo_2 = descritivo_2;
        this.descritivo_3 = descritivo_3;
        this.descritivo_4 = descritivo_4;
        this.descritivo_5 = descritivo_5;
        this.pedevalor1 = pedevalor1;
        this.pedevalor2 = pedevalor2;
        this.pedevalor3 = pedevalor3;
        this.pedevalor4 = pedevalor4;
        this.pedevalor5 = pedevalor5;
    }

    public int getId() {
        return id;
    }

    /**
     * setId replaces the id with no check for zero, negatives or duplicates.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getDescritivo_1() {
        return descritivo_1;
    }

    public void setDescritivo_1(String descritivo_1) {
        this.descritivo_1 = descritivo_1;
    }

    public String getDescritivo_2() {
        return descritivo_2;
    }

    public void setDescritivo_2(String descritivo_2) {
        this.descritivo_2 = descritivo_2;
    }

    public String getDescritivo_3() {
        return descritivo_3;
    }

    public void setDescritivo_3(String descritivo_3) {
        this.descritivo_3 = descritivo_3;
    }

    public String getDescritivo_4() {
        return descritivo_4;
    }

    public void setDescritivo_4(String descritivo_4) {
        this.descritivo_4 = descritivo_4;
    }

    public String getDescritivo_5() {
        return descritivo_5;
    }

    public void setDescritivo_5(String descritivo_5) {
        this.descritivo_5 = descritivo_5;
    }

    /**
     * Each pedevalor getter returns its own field; every one of them was set by the constructor,
     * which requires all five values.
     */
    public int getPedevalor1() {
        return pedevalor1;
    }

    public void setPedevalor1(int pedevalor1) {
        this.pedevalor1 = pedevalor1;
    }

    public int getPedevalor2() {
        return pedevalor2;
    }

    public void setPedevalor2(int pedevalor2) {
        this.pedevalor2 = pedevalor2;
    }

    public int getPedevalor3() {
        return pedevalor3;
    }

    public void setPedevalor3(int pedevalor3) {
        this.pedevalor3 = pedevalor3;
    }

    public int getPedevalor4() {
        return pedevalor4;
    }

    public void setPedevalor4(int pedevalor4) {
        this.pedevalor4 = pedevalor4;
    }

    public int getPedevalor5() {
        return pedevalor5;
    }

    public void setPedevalor5(int pedevalor5) {
        this.pedevalor5 = pedevalor5;
    }
}
