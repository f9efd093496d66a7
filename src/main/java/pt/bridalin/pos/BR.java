/*
 * Data-binding variable ids for this package; only _all is declared, with id 0.
 */
package pt.bridalin.pos;

public class BR {
  public static final int _all = 0;
}
