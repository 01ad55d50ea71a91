package android.databinding.library.baseAdapters;

/**
 * Generated ids of the bindable variables. _all stands for every property; the other ids are the
 * layout variables in name order, and setVariable in each binding matches on these values.
 */
public class BR {
    public static final int _all = 0;
    public static final int address = 1;
    public static final int addressType = 2;
    public static final int data = 3;
    public static final int isFirst = 4;
    public static final int periodInfo = 5;
    public static final int product = 6;
}
