package pt.bridalin.pos.utils;

public class Strings {

    private Strings() {}

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
