package app.qrcode.reedsolomon;

/**
 * The Galois field GF(size) used by Reed-Solomon coding, with exponent and log tables.
 */
public final class GaloisField {
    /**
     * GF(256) with the QR primitive polynomial x^8 + x^4 + x^3 + x^2 + 1 and generator base 0.
     */
    public static final GaloisField QR_CODE_FIELD_256 = new GaloisField(0x011D, 256, 0);

    private final int[] expTable;
    private final int[] logTable;
    private final GaloisPoly zero;
    private final GaloisPoly one;
    private final int size;
    private final int primitive;
    private final int generatorBase;

    public GaloisField(int primitive, int size, int generatorBase) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = generatorBase;
        expTable = new int[size];
        logTable = new int[size];
        int x = 1;
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x *= 2;
            if (x >= size) {
                x ^= primitive;
                x &= size - 1;
            }
        }
        for (int i = 0; i < size - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new GaloisPoly(this, new int[]{0});
        one = new GaloisPoly(this, new int[]{1});
    }

    public int[] getExpTable() {
        return expTable;
    }

    public GaloisPoly getZero() {
        return zero;
    }

    public GaloisPoly getOne() {
        return one;
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    public int getSize() {
        return size;
    }

    /**
     * coefficient * x^degree.
     */
    public GaloisPoly buildMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPoly(this, coefficients);
    }

    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    public int exp(int a) {
        return expTable[a];
    }

    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[size - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (size - 1)];
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }
}
