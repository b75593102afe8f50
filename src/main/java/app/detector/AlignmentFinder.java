package app.detector;

import java.util.ArrayList;
import java.util.List;

import app.matrix.BitMatrix;

/**
 * State of the search for an alignment pattern (a 1:1:1 run of unset, set, unset modules) in the
 * area of the image from (startX, startY), width by height. check tests run lengths, confirm
 * checks a candidate vertically and returns it once it was seen twice.
 */
public final class AlignmentFinder {
    public final BitMatrix image;
    public final List<AlignmentPattern> centers = new ArrayList<>(5);
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    public final float moduleSize;

    public AlignmentFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize) {
        this.image = image;
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
    }

    public boolean check(int[] stateCount) {
        float maxVariance = moduleSize / 2.0f;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
                return false;
            }
        }
        return true;
    }

    public AlignmentPattern confirm(int i, int j, int[] stateCount) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = (j - stateCount[2]) - stateCount[1] / 2.0f;
        float centerI = crossCheckVertical(i, (int) centerJ, 2 * stateCount[1], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (AlignmentPattern center : centers) {
                if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                    return center.combine(centerI, centerJ, estimatedModuleSize);
                }
            }
            centers.add(new AlignmentPattern(centerJ, centerI, estimatedModuleSize));
        }
        return null;
    }

    private float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        int maxI = image.height;
        int[] stateCount = new int[3];
        int i = startI;
        while (i >= 0 && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i--;
        }
        if (i < 0 || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
            stateCount[0]++;
            i--;
        }
        if (stateCount[0] > maxCount) {
            return Float.NaN;
        }
        i = startI + 1;
        while (i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1]++;
            i++;
        }
        if (i == maxI || stateCount[1] > maxCount) {
            return Float.NaN;
        }
        while (i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
            stateCount[2]++;
            i++;
        }
        if (stateCount[2] > maxCount) {
            return Float.NaN;
        }
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        if (5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal) {
            return Float.NaN;
        }
        return check(stateCount) ? (i - stateCount[2]) - stateCount[1] / 2.0f : Float.NaN;
    }
}
