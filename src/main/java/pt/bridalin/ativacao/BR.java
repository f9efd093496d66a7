/*
 * Integer ids for bindable properties; InnerBrLookup in DataBinderMapperImpl maps the same numbers
 * back to names.
 */
package pt.bridalin.ativacao;

public class BR {
  public static final int _all = 0;

  public static final int appName = 1;

  public static final int dataVersao = 2;

  public static final int registo = 3;

  public static final int user = 4;

  public static final int versionCode = 5;

  public static final int versionName = 6;
}
