package media;

public final class MediaConstantC extends MediaConstantBaseB {
    /**
     * All nine options are built with 3, so the argument alone cannot tell them apart. Each is a
     * separate instance.
     */
    public static final MediaConstantC optionA = new MediaConstantC(3);
    public static final MediaConstantC optionB = new MediaConstantC(3);
    public static final MediaConstantC optionC = new MediaConstantC(3);
    public static final MediaConstantC optionD = new MediaConstantC(3);
    public static final MediaConstantC optionE = new MediaConstantC(3);
    public static final MediaConstantC optionF = new MediaConstantC(3);
    public static final MediaConstantC optionG = new MediaConstantC(3);
    public static final MediaConstantC optionH = new MediaConstantC(3);
    public static final MediaConstantC optionI = new MediaConstantC(3);

    public MediaConstantC(int i) {
        super(i);
    }
}
