package app.detector;

/**
 * The centre of an alignment pattern and its estimated module size.
 */
public final class AlignmentPattern extends Point {
    public final float moduleSize;

    public AlignmentPattern(float x, float y, float moduleSize) {
        super(x, y);
        this.moduleSize = moduleSize;
    }

    public boolean aboutEquals(float size, float i, float j) {
        if (Math.abs(i - y) <= size && Math.abs(j - x) <= size) {
            float diff = Math.abs(size - moduleSize);
            return diff <= 1.0f || diff <= moduleSize;
        }
        return false;
    }

    public AlignmentPattern combine(float i, float j, float newModuleSize) {
        return new AlignmentPattern((x + j) / 2.0f, (y + i) / 2.0f, (moduleSize + newModuleSize) / 2.0f);
    }
}
