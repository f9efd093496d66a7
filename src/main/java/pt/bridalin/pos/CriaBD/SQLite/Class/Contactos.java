/*
 * Keeps contact details in static fields, so every Contactos instance shares one set of values.
 * Each constructor call replaces what earlier instances showed, and the static getters and setters
 * read and write that same shared state.
 */
package pt.bridalin.pos.CriaBD.SQLite.Class;

public class Contactos {
    static int codigo;
    static String nome;
    static String funcao;
    /**
     * The phone numbers are ints, so they are limited to the int range and cannot keep leading
     * zeros.
     */
    static int telef;
    static int fax;
    static int telem;
    static String email;
    /**
     * Assigns through this, but every target field is static. The new values therefore replace the
     * shared ones for all instances.
     */
    public Contactos(int codigo, String nome, String funcao, int telef, int fax, int telem, String email) {
        this.codigo = codigo;
        this.nome = nome;
        this.funcao = funcao;
        this.telef = telef;
        this.fax = fax;
        this.telem = telem;
        this.email = email;
    }

    public static int getCodigo() {
        return codigo;
    }

    public static void setCodigo(int codigo) {
        Contactos.codigo = codigo;
    }

    public static String getNome() {
        return nome;
    }

    public static void setNome(String nome) {
        Contactos.nome = nome;
    }

    public static String getFuncao() {
        return funcao;
    }

    public static void setFuncao(String funcao) {
        Contactos.funcao = funcao;
    }

    public static int getTelef() {
        return telef;
    }

    public static void setTelef(int telef) {
        Contactos.telef = telef;
    }

    public static int getFax() {
        return fax;
    }

    public static void setFax(int fax) {
        Contactos.fax = fax;
    }

    public static int getTelem() {
        return telem;
    }

    public static void setTelem(int telem) {
        Contactos.telem = telem;
    }

    public static String getEmail() {
        return email;
    }

    public static void setEmail(String email) {
        Contactos.email = email;
    }
}
