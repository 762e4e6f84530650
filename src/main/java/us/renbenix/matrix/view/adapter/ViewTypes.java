/*
 * Numeric view-type ids in two ranges, 1001 to 1004 and 2000 to 2004, held as public static int
 * fields whose values match their names.
 */
package us.renbenix.matrix.view.adapter;

public class ViewTypes {

    public static int TYPE_1001 = 1001;
    public static int TYPE_1002 = 1002;
    public static int TYPE_1003 = 1003;
    public static int TYPE_1004 = 1004;


    public static int TYPE_2000 = 2000;
    public static int TYPE_2001 = 2001;
    public static int TYPE_2002 = 2002;
    public static int TYPE_2003 = 2003;
    public static int TYPE_2004 = 2004;


}
