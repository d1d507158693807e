/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package jp.melvoza.girlspic.plus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "jp.melvoza.girlspic.plus.permission.C2D_MESSAGE";
  }
}
