/*
 * Plain record of two level and title pairs held in public fields, with no behaviour.
 */
package happy.entity;

public class UserChange {
   public int mlevel;
   public String mtitle;
   public int slevel;
   public String stitle;
}
