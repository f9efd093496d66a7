/*
 * Carries one login candidate: four values set once in the constructor and only read through
 * getters, with no logic of its own.
 */
package pt.bridalin.pos.Main.Classes;

/**
 * User offered on the login screen; the id is kept as text.
 */
public class UtilizadoresClass {

    /**
     * Text, not a number, so comparing it with a numeric id needs a conversion.
     */
    private final String userid;
    private final String username;
    private final String password;
    /**
     * Exposed as isFirst_login; the class only carries the flag.
     */
    private final boolean first_login;

    public UtilizadoresClass(String userid, String username, String password, boolean first_login) {
        this.userid = userid;
        this.username = username;
        this.password = password;
        this.first_login = first_login;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isFirst_login() {
        return first_login;
    }
}
