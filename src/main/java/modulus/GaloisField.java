package modulus;

/**
 * The prime field GF(modulus) with exp and log tables built from generator (PDF417 uses 929
 * and 3).
 */
public final class GaloisField {
    public static final GaloisField PDF417 = new GaloisField(929, 3);

    public final int[] expTable;
    public final int[] logTable;
    public final int modulus;

    /**
     * The zero polynomial {0} over this field (a mode-1 TaskDispatcher), which multiply and scale
     * return for a zero operand.
     */
    public final app.browser.history.TaskDispatcher zero;

    public GaloisField(int modulus, int generator) {
        this.modulus = modulus;
        expTable = new int[modulus];
        logTable = new int[modulus];
        int x = 1;
        for (int i = 0; i < modulus; i++) {
            expTable[i] = x;
            x = (x * generator) % modulus;
        }
        for (int i = 0; i < modulus - 1; i++) {
            logTable[expTable[i]] = i;
        }
        zero = new app.browser.history.TaskDispatcher(this, new int[]{0});
    }

    public int add(int a, int b) {
        return (a + b) % modulus;
    }

    public int subtract(int a, int b) {
        return (modulus + a - b) % modulus;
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
        return expTable[modulus - logTable[a] - 1];
    }

    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        return expTable[(logTable[a] + logTable[b]) % (modulus - 1)];
    }
}
