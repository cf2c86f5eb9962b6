package g.k.a.h;

/**
 * Stand-in for an unidentified outside library's option, named as the code calls it.
 */
public enum d_2 {
    NONE
}
