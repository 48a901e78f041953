package styleable;

/**
 * Each array is in ascending order, and ColorStateListItem and GradientColorItem share the same
 * first entry. Keep entries and order as they are.
 */
public abstract class StyleableAttrs {
    public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130771971, 2130772003};

    public static final int[] FontFamily = new int[]{2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};

    public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130771989, 2130771998, 2130771999, 2130772000, 2130772036};

    public static final int[] GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] GradientColorItem = new int[]{16843173, 16844052};
}
