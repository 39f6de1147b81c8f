package fendebex.framework.enumtype;

/**
 * No share type is named by this channel: its share plugin ignores the type.
 */
public enum ShareType {
}
