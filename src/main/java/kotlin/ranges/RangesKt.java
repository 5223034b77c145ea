package kotlin.ranges;

/**
 * Each method only forwards to the part classes, which hold the actual logic.
 */
public final class RangesKt extends RangesKt___RangesKt {
    public static ClosedFloatingPointRange<Float> rangeTo(float start, float endInclusive) {
        return RangesKt__RangesKt.rangeTo(start, endInclusive);
    }

    public static <T extends Comparable<? super T>> ClosedRange<T> rangeTo(T start, T endInclusive) {
        return RangesKt__RangesKt.rangeTo(start, endInclusive);
    }

    public static IntProgression reversed(IntProgression progression) {
        return RangesKt___RangesKt.reversed(progression);
    }

    /**
     * Step must be positive, else IllegalArgumentException; direction comes from the progression,
     * e.g. step(10 downTo 0, 3) gives 10, 7, 4, 1.
     */
    public static IntProgression step(IntProgression progression, int step) {
        return RangesKt___RangesKt.step(progression, step);
    }

    public static IntProgression downTo(int from, int to) {
        return RangesKt___RangesKt.downTo(from, to);
    }

    /**
     * Excludes the end: until(0, 3) gives 0, 1, 2, and to <= from yields an empty range.
     */
    public static IntRange until(int from, int to) {
        return RangesKt___RangesKt.until(from, to);
    }

    public static int coerceAtLeast(int value, int minimum) {
        return RangesKt___RangesKt.coerceAtLeast(value, minimum);
    }

    public static double coerceAtMost(double value, double maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    public static float coerceAtMost(float value, float maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    public static long coerceAtMost(long value, long maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    public static long coerceAtLeast(long value, long minimum) {
        return RangesKt___RangesKt.coerceAtLeast(value, minimum);
    }

    /**
     * Throws IllegalArgumentException when minimum > maximum; coerceIn(15, 0, 10) returns 10.
     */
    public static int coerceIn(int value, int minimum, int maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    public static long coerceIn(long value, long minimum, long maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    public static int coerceAtMost(int value, int maximum) {
        return RangesKt___RangesKt.coerceAtMost(value, maximum);
    }

    public static int coerceIn(int value, ClosedRange<Integer> range) {
        return RangesKt___RangesKt.coerceIn(value, range);
    }

    public static double coerceIn(double value, double minimum, double maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }

    public static float coerceAtLeast(float value, float minimum) {
        return RangesKt___RangesKt.coerceAtLeast(value, minimum);
    }

    public static float coerceIn(float value, float minimum, float maximum) {
        return RangesKt___RangesKt.coerceIn(value, minimum, maximum);
    }
}
